package it.dao.data;

public class KeyValue {
}
