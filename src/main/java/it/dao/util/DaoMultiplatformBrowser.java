package it.dao.util;

public class DaoMultiplatformBrowser
{
}
