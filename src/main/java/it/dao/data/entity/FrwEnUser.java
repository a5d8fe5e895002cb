package it.dao.data.entity;

public class FrwEnUser extends it.dao.data.DaoEntity {
}
