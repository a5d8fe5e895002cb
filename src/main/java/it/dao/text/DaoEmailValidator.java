package it.dao.text;

public class DaoEmailValidator {
}
