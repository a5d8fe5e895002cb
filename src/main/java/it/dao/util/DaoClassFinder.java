package it.dao.util;

public class DaoClassFinder {
}
