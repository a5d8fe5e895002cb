package it.dao.data;

public class DaoDataCounter {
}
