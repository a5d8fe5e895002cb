package it.dao.util;

public class DaoColor {
}
