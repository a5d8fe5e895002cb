package it.dao.util;

public class DaoMath {
}
