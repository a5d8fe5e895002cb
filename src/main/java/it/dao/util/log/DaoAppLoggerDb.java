package it.dao.util.log;

public class DaoAppLoggerDb {
}
