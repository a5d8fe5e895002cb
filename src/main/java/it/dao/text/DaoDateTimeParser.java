package it.dao.text;

public class DaoDateTimeParser {
}
