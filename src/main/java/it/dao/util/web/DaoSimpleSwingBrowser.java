package it.dao.util.web;

public class DaoSimpleSwingBrowser {
}
