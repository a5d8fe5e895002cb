/*
 * Runs VmPrSyncroSS against the shop's tables in a MariaDB database and against a ShopTestDb
 * database. setUp recreates and fills the shop tables, queues the products, customer and order in
 * the sync_ tables, then builds the POS tables and the company's sync settings. The main test runs
 * the job twice, queuing everything again before the second run, and checks the returned counts,
 * the emptied queues, and that nothing is doubled. The other test queues an order with a date the
 * job cannot read and removes it afterwards, because both tests share the shop tables.
 */
package it.dao.atlantis.vmart.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import it.dao.atlantis.ShopTestDb;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Solution Software sync through VmPrSyncroSS as the scheduler runs it, against the shop's tables
 * in the MariaDB database sstest on 127.0.0.1:3306 (user atlantis, README): a category, a brand,
 * two products, a customer and an order of both come in as group, brand, articles with their
 * price, customer and counter sale (POS), the queues emptied; queued again, nothing is doubled.
 * Skipped when no MariaDB server answers.
 */
class VmPrSyncroSSTest {

	/**
	 * The same URL is written into FS_SS_MYSQLURL, so the job reads the very database the test
	 * fills.
	 */
	private static final String URL = "jdbc:mariadb://127.0.0.1:3306/sstest";
	private static Connection conn;
	/**
	 * Direct connection to the shop database, used to build and fill its tables and to count its
	 * queues.
	 */
	private static Connection shop;

	@BeforeAll
	static void setUp() throws Exception {
		try {
			// A failed connection becomes a skipped run through assumeTrue, so the rest of setUp
			// and the tests do not run.
			shop = DriverManager.getConnection(URL, "atlantis", "atlantis");
		} catch (SQLException e) {
			assumeTrue(false, "no MariaDB on 127.0.0.1:3306: " + e.getMessage());
		}
		// id and txt are column type fragments reused in the DDL. oggi is today in the dd.MM.yy
		// form the job reads, so the order's date parses.
		String id = " BIGINT NOT NULL", txt = " VARCHAR(100)", oggi = new SimpleDateFormat("dd.MM.yy").format(new Date());
		// Dropping first lets every run start from empty tables, whatever a previous run left.
		shopExec("DROP TABLE IF EXISTS sync_prod, sync_user, sync_orditem, prodotti, macrocategorie, categorie, sottocategorie, marche, kit,"
				+ " caricakitprodotti, utenti, province, nazioni, ordini",
				"CREATE TABLE sync_prod (id INT AUTO_INCREMENT PRIMARY KEY, op CHAR(1), product_id" + id + ", product_sku" + txt + ")",
				"CREATE TABLE sync_user (id INT AUTO_INCREMENT PRIMARY KEY, op CHAR(1), user_id" + id + ")",
				"CREATE TABLE sync_orditem (id INT AUTO_INCREMENT PRIMARY KEY, op CHAR(1), order_id" + id + ")",
				"CREATE TABLE prodotti (pr_IDProdotto" + id + " PRIMARY KEY, pr_codice" + txt + ", pr_nomeI" + txt + ", pr_prezzoscontato" + txt
						+ ", pr_IDMacrocategoria" + id + ", pr_IDCategoria" + id + ", pr_IDSottocategoria" + id + ", pr_IDMacrocategoria1" + id
						+ ", pr_IDCategoria1" + id + ", pr_IDSottocategoria1" + id + ", pr_IDMarca" + id + ", pr_IDKit" + id + ")",
				"CREATE TABLE macrocategorie (ca_IDMacrocategoria" + id + " PRIMARY KEY, ca_DescrizioneI" + txt + ")",
				"CREATE TABLE categorie (ca_IDCategoria" + id + " PRIMARY KEY, ca_IDMacrocategoria" + id + ", ca_DescrizioneI" + txt + ")",
				"CREATE TABLE sottocategorie (sc_IDSottocategoria" + id + " PRIMARY KEY, sc_IDCategoria" + id + ", sc_DescrizioneI" + txt + ")",
				"CREATE TABLE marche (IDMarca" + id + " PRIMARY KEY, nome" + txt + ")",
				"CREATE TABLE kit (kt_IDKit" + id + " PRIMARY KEY, kt_Descrizione" + txt + ", kt_Note" + txt + ")",
				"CREATE TABLE caricakitprodotti (ktp_IDKit" + id + ", ktp_IDProdotto" + id + ", ktp_Quantita DECIMAL(10,2))",
				"CREATE TABLE province (IDProvincia" + id + " PRIMARY KEY, Provincia" + txt + ")",
				"CREATE TABLE nazioni (IDNazione" + id + " PRIMARY KEY, Nazione" + txt + ")",
				"CREATE TABLE utenti (ut_IDUtente" + id + " PRIMARY KEY, ut_ragionesociale" + txt + ", ut_cognome" + txt + ", ut_nome" + txt
						+ ", ut_indirizzo" + txt + ", ut_numerocivico" + txt + ", ut_cap" + txt + ", ut_localita" + txt + ", ut_IDProvincia BIGINT"
						+ ", ut_nazione" + txt + ", ut_IDNazione BIGINT, ut_telefono" + txt + ", ut_cellulare" + txt + ", ut_mail" + txt + ", ut_piva" + txt
						+ ", ut_cf" + txt + ", ut_indirizzod" + txt + ", ut_numerocivicod" + txt + ", ut_capd" + txt + ", ut_localitad" + txt
						+ ", ut_IDProvinciad BIGINT, ut_IDNazioned BIGINT)",
				// the order's rows, one a product, grouped by order; dates and amounts are text
				"CREATE TABLE ordini (or_Raggruppamento" + id + ", or_IDUtente" + id + ", or_IDProdotto" + id + ", or_Data" + txt
						+ ", or_Quantita" + txt + ", or_Prezzo" + txt + ", or_scontistiche" + txt + ", or_scontoeuro" + txt + ", or_Spedizione" + txt + ", or_pagamento" + txt + ")",
				"INSERT INTO macrocategorie VALUES (4, 'Cancelleria')", "INSERT INTO categorie VALUES (12, 4, 'Penne')",
				"INSERT INTO marche VALUES (7, 'Bic')", "INSERT INTO province VALUES (1, 'RN')", "INSERT INTO nazioni VALUES (1, 'Italia')",
				"INSERT INTO prodotti VALUES (101, 'S1', 'Penna rossa', '1,50', 4, 12, 0, 0, 0, 0, 7, 0),"
						+ " (102, 'S2', 'Matita', '0,80', 4, 0, 0, 0, 0, 0, 7, 0)",
				"INSERT INTO utenti VALUES (255, '', 'Rossi', 'Mario', 'Via Roma', '1', '47921', 'Rimini', 1, 'Italia', 1, '0541 1', '', 'mario@example.com',"
						+ " '', 'RSSMRA80A01H294X', '', '', '', '', NULL, NULL)",
				"INSERT INTO ordini (or_Raggruppamento, or_IDUtente, or_IDProdotto, or_Data, or_Quantita, or_Prezzo, or_scontistiche, or_scontoeuro,"
						+ " or_Spedizione, or_pagamento) VALUES (123, 255, 101, '" + oggi + "', '2', '1,50', '', '', '', 'BON'),"
						+ " (123, 255, 102, '" + oggi + "', '5', '0,80', '', '', '', 'BON')");
		// Queued only after products, customer and order exist, so every queued id points at a
		// row.
		accoda();

		// The test database is opened after the shop side is ready; its settings below point the
		// job at that shop.
		conn = ShopTestDb.open("test-shop-ss");
		// the counter sale's tables (POS module)
		ShopTestDb.exec(conn, "INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES ('POS', 'it.dao.atlantis.pos.schema.Schema')");
		// Built from the application schemas of the connection, now including POS.
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		// Each generate call must succeed; the assertion message names the table that failed.
		for (String t : c.getTableNameArray())
			assertTrue(DaoSchemaGenerateTable.generate(conn, conn.getCatalog(), conn.getSchema(), c, t, false), t);
		// company settings of the Solution Software page, the customer who stands for the site
		ShopTestDb.exec(conn,
				"UPDATE COD_FISSI SET FS_SS_ATTIVA = 'S', FS_SS_MYSQLDRIVER = 'org.mariadb.jdbc.Driver', FS_SS_MYSQLURL = '" + URL + "',"
						+ " FS_SS_USER = 'atlantis', FS_SS_PWD = 'atlantis', FS_SS_CAUVEN = 'SS', FS_SS_CODDEP = 'D1', FS_SS_CODLIST = 'L1',"
						+ " FS_SS_CODPAG = 'BON;RD;', FS_SS_CODIVA = '22', FS_SS_CODMONO = '0', FS_SS_ARTUM = 'PZ', FS_SS_NREP = 1,"
						+ " FS_SS_IDCONTR = 0, FS_SS_CHKDISPON = 'N', FS_SS_CHKGIAC = 'N'",
				"INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR, PG_TIPO) VALUES ('01', 'RD', 'Rimessa diretta', 'RD')",
				"INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'C0', 'CLIENTE WEB')",
				"INSERT INTO CLIENTI (CL_FILTER, CL_CODICE, CL_CODPAG) VALUES ('01', 'C0', 'RD')",
				// the causal as Base / Archivi / Causali documenti saves it: a blank second depot is ''
				"INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP1, CDC_CODDEP2)"
						+ " VALUES ('01', 'POS', 'SS', 'Vendita web', 'C', '', 'IMP', 'D1', '')",
				"INSERT INTO CAUSALI_DOC_POS (CD_POS_FILTER, CD_POS_TIPDOC, CD_POS_CODICE, CD_POS_CODCLI, CD_POS_SCAMAG) VALUES ('01', 'POS', 'SS', 'C0', 'N')");
	}

	/** The shop queues its products, customer and order as its triggers do. */
	private static void accoda() throws SQLException {
		// Products 101 and 102, customer 255 and order 123 are all queued with op 'I'.
		shopExec("INSERT INTO sync_prod (op, product_id, product_sku) VALUES ('I', 101, 's1'), ('I', 102, 's2')",
				"INSERT INTO sync_user (op, user_id) VALUES ('I', 255)", "INSERT INTO sync_orditem (op, order_id) VALUES ('I', 123)");
	}

	/**
	 * Runs the statements in order on one Statement and stops at the first SQLException.
	 */
	private static void shopExec(String... sql) throws SQLException {
		try (Statement st = shop.createStatement()) {
			for (String s : sql)
				st.executeUpdate(s);
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Null when setUp was skipped because no MariaDB server answered.
		if (shop != null)
			shop.close();
		// the job set this thread's connection and company (UtSingletonObjectProvider) to the test's db
		UtSingletonObjectProvider.setConnection(null);
		// Cleared together with the connection, so later tests on this thread do not inherit the
		// job's company.
		UtSingletonObjectProvider.setDitta(null);
		ShopTestDb.close(null);
	}

	@Test
	void articoliClientiOrdini() throws Exception {
		// The second run follows a fresh accoda, so it sees the same items queued again.
		for (int giro = 0; giro < 2; giro++) {
			if (giro == 1)
				accoda();
			// PROD, USER and ORDER count the items handled in this run, so each run expects 2, 1
			// and 1.
			HashMap<String, Object> r = new VmPrSyncroSS(conn, "01", true, "admin").execute();
			assertEquals(Boolean.TRUE, r.get("SUCCESS"), r.toString());
			assertEquals(2, r.get("PROD"));
			assertEquals(1, r.get("USER"));
			assertEquals(1, r.get("ORDER"));
			// A sum of 0 shows that the run emptied all three queues.
			assertEquals(0, ShopTestDb.count(shop, "sync_prod") + ShopTestDb.count(shop, "sync_user") + ShopTestDb.count(shop, "sync_orditem"));
		}
		// The group code joins macrocategory 4 and category 12, each padded to three digits and
		// separated by a dot. The brand is kept as its shop id 7.
		assertEquals(1, ShopTestDb.count(conn, "ART_ANAG WHERE AR_CODICE = 'S1' AND AR_DESCR = 'Penna rossa' AND AR_CODGRP = '004.012' AND AR_IDMARCA = '7'"));
		// The price text '0,80' with a decimal comma is stored as 0.8.
		assertEquals(1, ShopTestDb.count(conn, "LISTINI_ART WHERE LA_CODICE = 'L1' AND LA_CODART = 'S2' AND LA_PREZZO = 0.8"));
		// Both the macrocategory group and its child group exist once each, even after two runs.
		assertEquals(2, ShopTestDb.count(conn, "GRUPPI_MERC WHERE GR_CODICE IN ('004', '004.012')"));
		assertEquals(1, ShopTestDb.count(conn, "SOGGETTI WHERE SO_CODICE = '00000FF' AND SO_RAGSOC = 'ROSSI MARIO' AND SO_CITTA = 'Rimini'"));
		assertEquals(1, ShopTestDb.count(conn, "CLIENTI WHERE CL_CODICE = '00000FF'"));
		// Order 123 becomes sale number '0000123', padded to seven digits, with the imported
		// customer and the mapped payment RD.
		assertEquals(1, ShopTestDb.count(conn, "POS WHERE DC_NUMDOC = '0000123' AND DC_SOGGETTO = '00000FF' AND DC_CODPAG = 'RD'"));
		// One body row for each order row: product 101 and product 102.
		assertEquals(2, ShopTestDb.count(conn, "POS_CORPO"));
		// Goods total 2 × 1.50 + 5 × 0.80 = 3.00 + 4.00 = 7.
		assertEquals(1, ShopTestDb.count(conn, "POS_TOT WHERE DCTT_TOTMERCE = 7"));
	}

	/** An order whose date is not dd.MM.yy is not imported: the run fails and the order stays queued. */
	@Test
	void ordineConDataNonLeggibileRestaInCoda() throws Exception {
		// The date is written as dd/MM/yy, not the dd.MM.yy form the job reads.
		shopExec("INSERT INTO ordini (or_Raggruppamento, or_IDUtente, or_IDProdotto, or_Data, or_Quantita, or_Prezzo, or_scontistiche, or_scontoeuro,"
				+ " or_Spedizione, or_pagamento) VALUES (124, 255, 101, '31/05/24', '1', '1,50', '', '', '', 'BON')",
				"INSERT INTO sync_orditem (op, order_id) VALUES ('I', 124)");
		try {
			HashMap<String, Object> r = new VmPrSyncroSS(conn, "01", true, "admin").execute();
			assertEquals(Boolean.FALSE, r.get("SUCCESS"), r.toString());
			// The queue row is kept, so a later run tries the order again.
			assertEquals(1, ShopTestDb.count(shop, "sync_orditem WHERE order_id = 124"));
		} finally {
			// Removed even when an assertion fails, because the other test reads the same shop
			// tables.
			shopExec("DELETE FROM sync_orditem WHERE order_id = 124", "DELETE FROM ordini WHERE or_Raggruppamento = 124");
		}
	}
}
