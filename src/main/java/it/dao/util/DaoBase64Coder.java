package it.dao.util;

public class DaoBase64Coder {
}
