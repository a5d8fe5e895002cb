package it.dao.data;

public class DaoData {
}
