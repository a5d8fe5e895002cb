package it.dao.util;

public class DaoSimplePacking {
}
