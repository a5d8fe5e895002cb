package it.dao.util;

public class DaoCollectionUtil {
}
