package it.dao.util;

public class DaoHtmlTableBuilder
{
}
