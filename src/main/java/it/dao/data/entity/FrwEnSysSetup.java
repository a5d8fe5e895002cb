package it.dao.data.entity;

public class FrwEnSysSetup extends it.dao.data.DaoEntity {
}
