package it.dao.util;

public class DaoDerbyBackup
{
}
