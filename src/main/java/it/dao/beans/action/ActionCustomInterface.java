package it.dao.beans.action;

public interface ActionCustomInterface {
}
