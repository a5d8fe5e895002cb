package it.dao.data;

public class DaoEntityCollection {
}
