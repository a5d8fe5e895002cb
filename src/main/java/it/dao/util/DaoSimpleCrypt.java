package it.dao.util;

public class DaoSimpleCrypt {
}
