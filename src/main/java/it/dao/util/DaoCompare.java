package it.dao.util;

public class DaoCompare {
}
