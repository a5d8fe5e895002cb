package it.dao.util;

public class DaoExporter
{
}
