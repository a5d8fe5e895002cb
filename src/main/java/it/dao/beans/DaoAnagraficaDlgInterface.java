package it.dao.beans;

public interface DaoAnagraficaDlgInterface {
}
