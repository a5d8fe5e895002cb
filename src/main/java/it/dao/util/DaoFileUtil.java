package it.dao.util;

public class DaoFileUtil {
}
