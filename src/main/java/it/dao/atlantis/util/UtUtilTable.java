/*
 * Declares an empty class with no fields or methods.
 */
package it.dao.atlantis.util;

public class UtUtilTable {

}
