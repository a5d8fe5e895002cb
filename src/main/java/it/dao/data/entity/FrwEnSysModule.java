package it.dao.data.entity;

public class FrwEnSysModule extends it.dao.data.DaoEntity {
}
