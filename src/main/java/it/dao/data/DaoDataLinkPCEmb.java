package it.dao.data;

public class DaoDataLinkPCEmb {
}
