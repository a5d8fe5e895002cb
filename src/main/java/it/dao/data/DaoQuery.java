package it.dao.data;

public class DaoQuery {
}
