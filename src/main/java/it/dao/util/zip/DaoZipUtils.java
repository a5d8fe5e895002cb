package it.dao.util.zip;

public class DaoZipUtils {
}
