package it.dao.data;

public interface DaoEntityCollectionInterface {
}
