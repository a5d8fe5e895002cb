package it.dao.data;

public class DaoTransferTableFilter {
}
