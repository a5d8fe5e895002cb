package it.dao.beans;

public interface DaoZoomNavigationInterface {
}
