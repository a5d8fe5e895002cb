package it.dao.util;

public class DaoListDb {
}
