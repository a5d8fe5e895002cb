package it.dao.text;

public class DaoNumberFormatter {
}
