package it.dao.util.zip;

public class DaoZipFile {
}
