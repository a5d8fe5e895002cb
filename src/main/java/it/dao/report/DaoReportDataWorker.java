package it.dao.report;

public interface DaoReportDataWorker
{
}
