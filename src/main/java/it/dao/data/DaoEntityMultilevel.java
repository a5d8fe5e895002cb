package it.dao.data;

public class DaoEntityMultilevel {
}
