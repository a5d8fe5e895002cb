package it.dao.util;

public class DaoJPanelUtil
{
}
