/*
 * Transforms a report's DaoList data, given the report file name.
 */
package it.dao.report;

import it.dao.util.DaoList;

public interface DaoReportDataWorker
{
	DaoList processData(String repFile, DaoList data);
}
