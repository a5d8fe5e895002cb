package it.dao.data.entity;

public class FrwEnLicenza extends it.dao.data.DaoEntity {
}
