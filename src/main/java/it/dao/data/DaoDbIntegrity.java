package it.dao.data;

public class DaoDbIntegrity {
}
