package it.dao.util;

public interface DaoUtility
{
}
