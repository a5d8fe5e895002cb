package it.dao.util;

public class DaoSimpleCache {
}
