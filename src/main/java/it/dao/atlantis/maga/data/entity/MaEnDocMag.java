package it.dao.atlantis.maga.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;

import java.sql.Connection;

/**
 * Warehouse document: a BaEnDoc bound to the DOC_MAG table, identified by year, number and series.
 */
public class MaEnDocMag extends BaEnDoc {
	
		/**
		 * Costruttore da Classe estesa
		 * @param conn
		 * @param ditta
		 * @param esercizio
		 * @param num
		 * @param serie
		 */
		public MaEnDocMag(Connection conn, String ditta, String esercizio, String num, String serie) {
			// Every constructor passes the fixed table name DOC_MAG; only the ditta and the
			// connection differ.
			super(conn, ditta, "DOC_MAG", esercizio, num, serie);
		}
		
		/**
		 * Costruttore da classe estesa
		 * @param conn
		 * @param esercizio
		 * @param num
		 * @param serie
		 */
		public MaEnDocMag(Connection conn, String esercizio, String num, String serie) {
			super(conn, "DOC_MAG", esercizio, num, serie);
		}

		/**
		 * CostruttoreClasse estesa
		 * @param esercizio
		 * @param num
		 * @param serie
		 */
		public MaEnDocMag(String esercizio, String num, String serie) {
			super("DOC_MAG", esercizio, num, serie);
		}

}
