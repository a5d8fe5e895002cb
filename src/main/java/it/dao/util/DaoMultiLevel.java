package it.dao.util;

public class DaoMultiLevel {
}
