package it.dao.util;

public class SFTPClient {
}
