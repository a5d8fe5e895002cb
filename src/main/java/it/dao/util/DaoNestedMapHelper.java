package it.dao.util;

public class DaoNestedMapHelper {
}
