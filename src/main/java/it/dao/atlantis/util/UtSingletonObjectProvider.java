package it.dao.atlantis.util;

public class UtSingletonObjectProvider {
}
