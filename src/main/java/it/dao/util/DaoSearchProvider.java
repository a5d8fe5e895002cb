package it.dao.util;

public class DaoSearchProvider
{
}
