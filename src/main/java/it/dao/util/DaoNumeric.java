package it.dao.util;

public class DaoNumeric {
}
