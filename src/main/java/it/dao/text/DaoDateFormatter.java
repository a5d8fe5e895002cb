package it.dao.text;

public class DaoDateFormatter {
}
