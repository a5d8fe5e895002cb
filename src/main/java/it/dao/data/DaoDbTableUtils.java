package it.dao.data;

public class DaoDbTableUtils {
}
