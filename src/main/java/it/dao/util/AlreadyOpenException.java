package it.dao.util;

public class AlreadyOpenException extends Exception {
}
