package it.dao.util.log;

public class DaoAppLogger {
}
