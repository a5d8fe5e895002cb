package it.dao.beans;

public class DaoZoomGridColumnDefinition {
}
