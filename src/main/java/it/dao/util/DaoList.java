package it.dao.util;

public class DaoList {
}
