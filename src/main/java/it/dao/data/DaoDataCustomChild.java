package it.dao.data;

public class DaoDataCustomChild {
}
