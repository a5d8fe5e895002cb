package it.dao.beans;

public class DaoChildGridColumnDefinition {
}
