package it.dao.data;

public class DaoSafeTransaction {
}
