package it.dao.data;

public class DaoDataLinkPCChild {
}
