package it.dao.util;

public class DaoLaunchClass
{
}
