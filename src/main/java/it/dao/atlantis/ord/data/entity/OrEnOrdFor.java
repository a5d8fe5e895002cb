package it.dao.atlantis.ord.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;

import java.sql.Connection;

/**
 * Ordine a un fornitore: un BaEnDoc della tabella ORD_FOR, identificato da esercizio, numero e serie.
 */
public class OrEnOrdFor extends BaEnDoc {

	/**
	 * With an explicit ditta; the overloads below pass none, and the last one no connection
	 * either.
	 */
	public OrEnOrdFor(Connection conn, String ditta, String esercizio, String num, String serie) {
		super(conn, ditta, "ORD_FOR", esercizio, num, serie);
	}

	public OrEnOrdFor(Connection conn, String esercizio, String num, String serie) {
		super(conn, "ORD_FOR", esercizio, num, serie);
	}

	public OrEnOrdFor(String esercizio, String num, String serie) {
		super("ORD_FOR", esercizio, num, serie);
	}
}
