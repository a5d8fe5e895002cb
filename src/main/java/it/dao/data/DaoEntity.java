package it.dao.data;

public class DaoEntity {
}
