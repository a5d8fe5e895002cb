package it.dao.util;

public interface DaoCallbackInterface {
}
