package it.dao.util;

public class DaoGenerateSchemas
{
}
