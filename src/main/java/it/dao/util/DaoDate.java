package it.dao.util;

public class DaoDate {
}
