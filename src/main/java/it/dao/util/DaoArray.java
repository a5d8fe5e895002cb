package it.dao.util;

public class DaoArray {
}
