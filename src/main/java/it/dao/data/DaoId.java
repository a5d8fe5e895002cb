package it.dao.data;

public class DaoId {
}
