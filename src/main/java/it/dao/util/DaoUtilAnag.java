package it.dao.util;

public class DaoUtilAnag
{
}
