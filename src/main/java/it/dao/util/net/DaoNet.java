package it.dao.util.net;

public class DaoNet {
}
