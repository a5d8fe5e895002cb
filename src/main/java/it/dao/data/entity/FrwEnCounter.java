package it.dao.data.entity;

public class FrwEnCounter extends it.dao.data.DaoEntity {
}
