package it.dao.data;

public class DaoQueryDML {
}
