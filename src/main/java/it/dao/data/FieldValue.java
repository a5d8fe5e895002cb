package it.dao.data;

public class FieldValue {
}
