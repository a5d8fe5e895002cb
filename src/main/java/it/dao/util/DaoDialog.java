package it.dao.util;

public class DaoDialog
{
}
