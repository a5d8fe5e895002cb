/*
 * Each constructor forwards year, number and series to BaEnDoc together with the fixed document
 * type DDT_OUT; the overloads differ only in whether a connection and ditta are supplied.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;

import java.sql.Connection;

public class VeEnDDTOut extends BaEnDoc {

	public VeEnDDTOut(Connection conn, String ditta, String esercizio,	String num, String serie) {
		super(conn, ditta, "DDT_OUT", esercizio, num, serie);
	}

	public VeEnDDTOut(Connection conn, String esercizio,String num, String serie) {
		super(conn, "DDT_OUT", esercizio, num, serie);
	}

	public VeEnDDTOut(String esercizio, String num, String serie) {
		super("DDT_OUT", esercizio, num, serie);
	}

}
