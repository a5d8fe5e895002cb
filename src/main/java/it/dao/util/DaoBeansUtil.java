package it.dao.util;

public class DaoBeansUtil
{
}
