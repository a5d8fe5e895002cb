package it.dao.data;

public class DaoDataChild {
}
