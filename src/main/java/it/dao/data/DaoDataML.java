package it.dao.data;

public class DaoDataML {
}
