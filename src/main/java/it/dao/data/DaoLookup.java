package it.dao.data;

public class DaoLookup {
}
