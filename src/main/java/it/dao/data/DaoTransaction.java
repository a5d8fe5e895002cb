package it.dao.data;

public class DaoTransaction {
}
