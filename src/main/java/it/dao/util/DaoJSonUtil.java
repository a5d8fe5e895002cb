package it.dao.util;

public class DaoJSonUtil {
}
