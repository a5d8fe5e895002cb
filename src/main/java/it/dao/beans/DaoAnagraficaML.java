package it.dao.beans;

public class DaoAnagraficaML extends DaoAnagrafica {
}
