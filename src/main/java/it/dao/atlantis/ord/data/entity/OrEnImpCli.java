package it.dao.atlantis.ord.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;

import java.sql.Connection;

/**
 * Impegno di un cliente (ordine cliente): un BaEnDoc della tabella IMP_CLI, identificato da esercizio, numero e serie.
 */
public class OrEnImpCli extends BaEnDoc {

	/**
	 * With an explicit ditta; the overloads below pass none, and the last one no connection
	 * either.
	 */
	public OrEnImpCli(Connection conn, String ditta, String esercizio, String num, String serie) {
		super(conn, ditta, "IMP_CLI", esercizio, num, serie);
	}

	public OrEnImpCli(Connection conn, String esercizio, String num, String serie) {
		super(conn, "IMP_CLI", esercizio, num, serie);
	}

	public OrEnImpCli(String esercizio, String num, String serie) {
		super("IMP_CLI", esercizio, num, serie);
	}
}
