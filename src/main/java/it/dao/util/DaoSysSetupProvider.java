package it.dao.util;

public class DaoSysSetupProvider
{
}
