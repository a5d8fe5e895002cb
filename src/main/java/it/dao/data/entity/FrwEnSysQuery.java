package it.dao.data.entity;

public class FrwEnSysQuery extends it.dao.data.DaoEntity {
}
