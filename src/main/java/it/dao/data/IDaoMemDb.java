package it.dao.data;

public interface IDaoMemDb {
}
