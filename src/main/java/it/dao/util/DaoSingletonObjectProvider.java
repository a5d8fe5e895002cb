package it.dao.util;

public class DaoSingletonObjectProvider
{
}
