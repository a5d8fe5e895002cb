package it.dao.data;

public class DaoDataCustom {
}
