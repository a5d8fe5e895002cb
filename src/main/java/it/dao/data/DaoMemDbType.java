/*
 * Defines an enum with exactly two constants, DERBY and H2, and no other members.
 */
package it.dao.data;

public enum DaoMemDbType {
	DERBY, H2
}
