package it.dao.tree;

public class DaoTreeUtil {
}
