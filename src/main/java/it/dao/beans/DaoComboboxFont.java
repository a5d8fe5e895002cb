package it.dao.beans;

public class DaoComboboxFont extends DaoCombobox {
}
