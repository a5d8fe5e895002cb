package it.dao.data.entity;

public class FrwEnSysSchema extends it.dao.data.DaoEntity {
}
