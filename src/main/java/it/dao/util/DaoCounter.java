package it.dao.util;

public class DaoCounter {
}
