package it.dao.util;

public interface DaoEventClassInterface {
}
