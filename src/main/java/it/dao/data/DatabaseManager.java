package it.dao.data;

public class DatabaseManager {
}
