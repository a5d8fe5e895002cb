package it.dao.util;

public class DaoFilterParam {
}
