package it.dao.util;

public class DaoImagePanel
{
}
