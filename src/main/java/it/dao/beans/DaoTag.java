package it.dao.beans;

public class DaoTag  {
}
