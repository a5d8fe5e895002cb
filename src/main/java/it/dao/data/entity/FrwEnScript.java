package it.dao.data.entity;

public class FrwEnScript extends it.dao.data.DaoEntity {
}
