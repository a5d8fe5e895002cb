package it.dao.beans;

public interface DaoAnagraficaInterface {
}
