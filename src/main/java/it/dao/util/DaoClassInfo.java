package it.dao.util;

public class DaoClassInfo {
}
