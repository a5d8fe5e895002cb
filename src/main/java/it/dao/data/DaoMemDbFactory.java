package it.dao.data;

public class DaoMemDbFactory {
}
