package it.dao.util;

public class DaoErrorInfo {
}
