package it.dao.report;

public class DaoReport
{
}
