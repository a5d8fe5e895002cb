package it.dao.beans;

public class DaoAnagraficaDlg extends DaoAnagrafica {
}
