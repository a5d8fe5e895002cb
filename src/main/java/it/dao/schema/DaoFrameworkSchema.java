/*
 * Declares the framework's system tables (SYS_* and UPDATE_DATA) as schema metadata.
 * getSchemaTableContainer builds one DaoSchemaTable per table, adds its columns in the order
 * written, attaches a primary key where the table has one, and registers the table in the
 * container it is given. DaoApplicationSchemaContainer calls it first on a fresh container, so
 * these tables are added before the base module schema and the classes listed in SYS_SCHEMA. No
 * state is kept between calls: each call builds new table, column and key objects.
 */
package it.dao.schema;

import java.sql.Types;

/**
 * Tabelle di sistema del framework (SYS_*, UPDATE_DATA): moduli e schemi installati, setup,
 * contatori, licenza, utenti e gruppi, menu, ricerche, script, query, report, log.
 */
public class DaoFrameworkSchema implements DaoSchemaInterface {

	/**
	 * Has no fields; every definition is built inside getSchemaTableContainer, so a new instance
	 * per use costs only the object itself.
	 */
	public DaoFrameworkSchema() {
	}

	/**
	 * Fills the caller's container and returns that same object, not a copy, so a caller may
	 * ignore the return value, as DaoApplicationSchemaContainer does; tables are added one after
	 * another in the order written below.
	 */
	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		// Both locals are reused for every table, but each block assigns a new table and, where it
		// has one, a new key, so no key object is shared between two tables.
		DaoSchemaTable tbl;
		DaoSchemaPK pk;

		// moduli installati e relative classi di schema
		tbl = new DaoSchemaTable("SYS_MODULE", "Moduli installati");
		// Each column is a name, a description, a java.sql.Types code and a size; an INTEGER size
		// of 10 matches the ten digits of the largest int, 2,147,483,647.
		tbl.addField(new DaoSchemaField("MO_IDMODULE", "Codice modulo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MO_NAME", "Descrizione modulo", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_MODULE");
		// Key columns are separate DaoSchemaField objects with an empty description that repeat
		// the column's name, type and size; editing the column line above does not change this
		// copy, so a change to a key column must be made in both places.
		pk.addField(new DaoSchemaField("MO_IDMODULE", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		// DaoApplicationSchemaContainer reads SC_CLASS from this table ordered by SC_ID and loads
		// each non-blank class by name; since SC_ID is the only key column, a module code can
		// register one schema class.
		tbl = new DaoSchemaTable("SYS_SCHEMA", "Classi di schema dei moduli");
		tbl.addField(new DaoSchemaField("SC_ID", "Codice modulo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SC_CLASS", "Classe dello schema", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_SCHEMA");
		pk.addField(new DaoSchemaField("SC_ID", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		// setup di sistema per azienda (l'ordine delle colonne e' usato da INSERT ... VALUES)
		tbl = new DaoSchemaTable("SYS_SETUP", "Setup di sistema");
		// The filter field names the column holding the company code; SYS_COUNTER, SYS_SCHEDULE
		// and SYS_APP_LOG set one too, and in all four it is the first column, and the first key
		// column where there is a key.
		tbl.setFilterField("SU_FILTER");
		tbl.addField(new DaoSchemaField("SU_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SU_ID", "Codice setup", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SU_NAME", "Descrizione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SU_VALUE", "Valore", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_SETUP");
		// The key is company plus setup number, so the same SU_ID can hold a different value for
		// each company: (01, 5) and (02, 5) are two separate rows.
		pk.addField(new DaoSchemaField("SU_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SU_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// contatori di numerazione
		tbl = new DaoSchemaTable("SYS_COUNTER", "Contatori");
		tbl.setFilterField("CN_FILTER");
		tbl.addField(new DaoSchemaField("CN_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CN_ID", "Nome contatore", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CN_HIDDENSERIE", "Esercizio", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CN_SERIE", "Serie", Types.VARCHAR, 20));
		// A BIGINT size of 19 matches the nineteen digits of the largest long,
		// 9,223,372,036,854,775,807, so the counter can run far past the int range used by INTEGER
		// columns.
		tbl.addField(new DaoSchemaField("CN_COUNTER", "Ultimo numero", Types.BIGINT, 19));
		// All four columns form the key, so two rows that differ only in CN_SERIE, or only in
		// CN_HIDDENSERIE, are two independent counters for the same company and name.
		pk = new DaoSchemaPK("PK_SYS_COUNTER");
		pk.addField(new DaoSchemaField("CN_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CN_ID", "", Types.VARCHAR, 50));
		pk.addField(new DaoSchemaField("CN_HIDDENSERIE", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("CN_SERIE", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		// licenza: testata (riga LT_ID = 1) e moduli concessi
		tbl = new DaoSchemaTable("SYS_LICENCE_T", "Licenza");
		tbl.addField(new DaoSchemaField("LT_ID", "Numero licenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LT_RAGSOC", "Ragione sociale", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("LT_PIVACOE", "Partita IVA / COE", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("LT_KEY", "Chiave di licenza", Types.VARCHAR, 1024));
		// DATE and TIME columns pass -1 as size, while the CLOB and TIMESTAMP columns further down
		// use the constructor that takes no size at all.
		tbl.addField(new DaoSchemaField("LT_SCADENZA", "Scadenza", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("LT_EXTDATA", "Dati estesi della licenza (JSON)", Types.VARCHAR, 4096));
		pk = new DaoSchemaPK("PK_SYS_LICENCE_T");
		pk.addField(new DaoSchemaField("LT_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_LICENCE_C", "Licenza - moduli");
		tbl.addField(new DaoSchemaField("LC_ID", "Numero licenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LC_MODULE", "Codice modulo", Types.VARCHAR, 20));
		// Licence number plus module code form the key, so each module appears at most once per
		// licence and a licence grants as many modules as it has rows.
		pk = new DaoSchemaPK("PK_SYS_LICENCE_C");
		pk.addField(new DaoSchemaField("LC_ID", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("LC_MODULE", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		// utenti, gruppi, aziende consentite, menu
		tbl = new DaoSchemaTable("SYS_USER", "Utenti");
		tbl.addField(new DaoSchemaField("US_ID", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("US_NAME", "Nome", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_PWD", "Password", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_IDGRP", "Gruppo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("US_LANG", "Lingua", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("US_EMAIL", "Indirizzo e-mail", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_EMAIL_NAME", "Nome mittente e-mail", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_FIRMA_EMAIL", "Firma e-mail", Types.VARCHAR, 4096));
		tbl.addField(new DaoSchemaField("US_SMTP_HOST", "Server SMTP", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_SMTP_PORT", "Porta SMTP", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("US_SMTP_AUTH", "Autenticazione SMTP S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("US_SMPT_SECURE", "Sicurezza SMTP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("US_AUTH_USER", "Utente SMTP", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_AUTH_PWD", "Password SMTP", Types.VARCHAR, 100));
		// The fifth argument is a default written as an SQL literal: text defaults carry their own
		// single quotes ('N', 'S'), while numeric defaults such as SCH_NOTIFY's are given bare, as
		// "0".
		tbl.addField(new DaoSchemaField("US_RECEIPT", "Ricevuta di lettura S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("US_VERIFYBYCC", "Copia al mittente S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("US_REPORT_DIR", "Cartella di copia delle stampe", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_USER");
		pk.addField(new DaoSchemaField("US_ID", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_USER_GRP", "Gruppi utenti");
		tbl.addField(new DaoSchemaField("UG_ID", "Codice gruppo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("UG_DESCR", "Descrizione", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_USER_GRP");
		pk.addField(new DaoSchemaField("UG_ID", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_USER_GRP_MENU", "Gruppi utenti - voci di menu");
		tbl.addField(new DaoSchemaField("UGM_IDGRP", "Codice gruppo", Types.VARCHAR, 20));
		// UGM_IDMENU has the same type and size as ME_ID in SYS_MENU; no foreign key is declared
		// here, so the two are linked only by equal values.
		tbl.addField(new DaoSchemaField("UGM_IDMENU", "Voce di menu", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_ENABLED", "Abilitata S/N", Types.VARCHAR, 1));
		pk = new DaoSchemaPK("PK_SYS_USER_GRP_MENU");
		pk.addField(new DaoSchemaField("UGM_IDGRP", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("UGM_IDMENU", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_USER_AZ", "Utenti - aziende consentite");
		tbl.addField(new DaoSchemaField("UA_IDUSER", "Codice utente", Types.VARCHAR, 20));
		// UA_IDAZ uses the same VARCHAR 4 as every company code column in this method (SU_FILTER,
		// CN_FILTER, SAZ_ID, SCH_FILTER, SAL_FILTER), so a code that fits one fits them all.
		tbl.addField(new DaoSchemaField("UA_IDAZ", "Codice azienda", Types.VARCHAR, 4));
		pk = new DaoSchemaPK("PK_SYS_USER_AZ");
		pk.addField(new DaoSchemaField("UA_IDUSER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("UA_IDAZ", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_TMP_AZIENDE", "Copia delle aziende per la gestione utenti");
		tbl.addField(new DaoSchemaField("SAZ_ID", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SAZ_NAME", "Nome azienda", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_TMP_AZIENDE");
		pk.addField(new DaoSchemaField("SAZ_ID", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_MENU", "Voci di menu");
		tbl.addField(new DaoSchemaField("ME_ID", "Voce di menu", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_DESCR", "Titolo", Types.VARCHAR, 200));
		// ME_ACTIVE defaults to 'S', so a menu row inserted without a value for it starts active.
		tbl.addField(new DaoSchemaField("ME_ACTIVE", "Attiva S/N", Types.VARCHAR, 1, "'S'"));
		tbl.addField(new DaoSchemaField("ME_GROUP", "Percorso nel menu (Modulo/Gruppo)", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("ME_CLASS", "Classe della finestra", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_MENU");
		pk.addField(new DaoSchemaField("ME_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_USERWINDOWSSETUP", "Impostazioni delle finestre per utente");
		tbl.addField(new DaoSchemaField("UWS_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("UWS_CLASS", "Finestra", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("UWS_SETUP", "Impostazioni", Types.VARCHAR, 16000));
		pk = new DaoSchemaPK("PK_SYS_USERWINDOWSSETUP");
		pk.addField(new DaoSchemaField("UWS_IDUSER", "", Types.VARCHAR, 20));
		// The key is user plus window class, so each user keeps one settings text per window, up
		// to the 16000 length of UWS_SETUP.
		pk.addField(new DaoSchemaField("UWS_CLASS", "", Types.VARCHAR, 255));
		tbl.setPK(pk);
		c.addTable(tbl);

		// No setPK call follows: this table has no primary key, so several rows for the same user,
		// date and time are not excluded by a key; SYS_APP_LOG and UPDATE_DATA are keyless in the
		// same way.
		tbl = new DaoSchemaTable("SYS_LOG_USER", "Accessi degli utenti");
		tbl.addField(new DaoSchemaField("LU_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("LU_DATA", "Data", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("LU_ORA", "Ora", Types.TIME, -1));
		tbl.addField(new DaoSchemaField("LU_EVENTO", "Evento", Types.VARCHAR, 50));
		c.addTable(tbl);

		// ricerche (DaoSearchProvider)
		tbl = new DaoSchemaTable("SYS_SEARCH", "Ricerche");
		tbl.addField(new DaoSchemaField("IDRICERCA", "Codice ricerca", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("NUMRICERCA", "Numero variante", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TITOLO", "Titolo", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("WINDOWSSTATE", "Stato finestra", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RESULTFIELDS", "Campi restituiti", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("DESCRICERCA", "Descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SQLSEARCH", "Query", Types.VARCHAR, 16000));
		tbl.addField(new DaoSchemaField("COLWIDTH", "Larghezze colonne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("COLFORMAT", "Formati colonne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("COLNAME", "Intestazioni colonne", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("GESTCLASS", "Classe della gestione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FIRSTFILTERCOLNAME", "Colonna del primo filtro", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("PERSONAL", "Personalizzata S/N", Types.VARCHAR, 1, "'N'"));
		pk = new DaoSchemaPK("PK_SYS_SEARCH");
		pk.addField(new DaoSchemaField("IDRICERCA", "", Types.VARCHAR, 50));
		// Search code plus variant number form the key, so one IDRICERCA can hold several
		// definitions, e.g. (code, 1) and (code, 2), each with its own query, columns and title.
		pk.addField(new DaoSchemaField("NUMRICERCA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// script
		tbl = new DaoSchemaTable("SYS_SCRIPT", "Script");
		tbl.addField(new DaoSchemaField("SR_CODICE", "Codice script", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SR_DESCR", "Descrizione", Types.VARCHAR, 100));
		// CLOB columns are built with the three-argument constructor, without a size.
		tbl.addField(new DaoSchemaField("SR_SCRIPT", "Sorgente", Types.CLOB));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT");
		pk.addField(new DaoSchemaField("SR_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_SCRIPT_EVT", "Eventi degli script");
		tbl.addField(new DaoSchemaField("SE_ID", "Codice evento", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SE_NAME", "Descrizione", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT_EVT");
		pk.addField(new DaoSchemaField("SE_ID", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_SCRIPT_FLD", "Script dei campi");
		tbl.addField(new DaoSchemaField("SSF_TABLE", "Tabella", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SSF_FIELD", "Campo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SSF_SCRIPT", "Codice script", Types.VARCHAR, 30));
		// The key is table plus field, so at most one script is attached to each field; SSF_SCRIPT
		// matches SR_CODICE's type and length of 30.
		pk = new DaoSchemaPK("PK_SYS_SCRIPT_FLD");
		pk.addField(new DaoSchemaField("SSF_TABLE", "", Types.VARCHAR, 50));
		pk.addField(new DaoSchemaField("SSF_FIELD", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// campi personalizzati delle importazioni
		tbl = new DaoSchemaTable("SYS_CUSTOMFIELD_C", "Campi personalizzati");
		tbl.addField(new DaoSchemaField("SCFC_TABLE", "Tabella", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCFC_NRIGA", "Riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SCFC_NOME", "Nome campo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCFC_DESCRIZIONE", "Descrizione", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_CUSTOMFIELD_C");
		pk.addField(new DaoSchemaField("SCFC_TABLE", "", Types.VARCHAR, 50));
		// The key is table name plus row number, so custom fields of one table are told apart by
		// SCFC_NRIGA, not by SCFC_NOME.
		pk.addField(new DaoSchemaField("SCFC_NRIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// query utente (gadget della dashboard)
		tbl = new DaoSchemaTable("SYS_QUERY", "Query utente");
		tbl.addField(new DaoSchemaField("SQ_CODICE", "Codice query", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SQ_DESCR", "Descrizione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SQ_QUERY", "Query", Types.VARCHAR, 16000));
		pk = new DaoSchemaPK("PK_SYS_QUERY");
		pk.addField(new DaoSchemaField("SQ_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		// report (DaoReport)
		tbl = new DaoSchemaTable("SYS_REPORT", "Report");
		tbl.addField(new DaoSchemaField("RP_CODICE", "Codice stampa", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("RP_ID", "Numero layout", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RP_DESCR", "Descrizione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("RP_FILE", "File del layout", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_REPORT");
		pk.addField(new DaoSchemaField("RP_CODICE", "", Types.VARCHAR, 50));
		pk.addField(new DaoSchemaField("RP_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_REPORT_USER", "Layout di stampa per utente");
		tbl.addField(new DaoSchemaField("RU_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("RU_CODICE", "Codice stampa", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("RU_ID", "Numero layout", Types.INTEGER, 10));
		// RU_ID is left out of the key, so each user stores one chosen layout number per report
		// code; RU_ID and RU_CODICE match the types of RP_ID and RP_CODICE in SYS_REPORT.
		pk = new DaoSchemaPK("PK_SYS_REPORT_USER");
		pk.addField(new DaoSchemaField("RU_IDUSER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("RU_CODICE", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_REPORT_FILE", "Layout di stampa nel database");
		tbl.addField(new DaoSchemaField("RPF_FILE", "Nome del layout", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("RPF_DATA", "Testo del layout (jrxml)", Types.CLOB));
		pk = new DaoSchemaPK("PK_SYS_REPORT_FILE");
		pk.addField(new DaoSchemaField("RPF_FILE", "", Types.VARCHAR, 255));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_REPORT_FILE_H", "Layout di stampa nel database - versioni precedenti");
		tbl.addField(new DaoSchemaField("RPFH_FILE", "Nome del layout", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("RPFH_DATAORA", "Data e ora della versione", Types.TIMESTAMP));
		tbl.addField(new DaoSchemaField("RPFH_DATA", "Testo del layout (jrxml)", Types.CLOB));
		pk = new DaoSchemaPK("PK_SYS_REPORT_FILE_H");
		pk.addField(new DaoSchemaField("RPFH_FILE", "", Types.VARCHAR, 255));
		// Layout name plus timestamp form the key, so every saved version of a layout is its own
		// row, and two versions of the same layout stored with the same timestamp would share one
		// key.
		pk.addField(new DaoSchemaField("RPFH_DATAORA", "", Types.TIMESTAMP));
		tbl.setPK(pk);
		c.addTable(tbl);

		// testi delle e-mail
		tbl = new DaoSchemaTable("SYS_EMAIL_CONTENTS", "Testi delle e-mail");
		tbl.addField(new DaoSchemaField("EC_ID", "Codice testo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("EC_OGGETTO", "Oggetto", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("EC_TESTO", "Testo", Types.CLOB));
		pk = new DaoSchemaPK("PK_SYS_EMAIL_CONTENTS");
		pk.addField(new DaoSchemaField("EC_ID", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// processi pianificati (DaoScheduledProcessInterface)
		tbl = new DaoSchemaTable("SYS_SCHEDULE", "Processi pianificati");
		tbl.setFilterField("SCH_FILTER");
		tbl.addField(new DaoSchemaField("SCH_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SCH_ID", "Nome del processo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCH_CLASS", "Classe del processo", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SCH_PARAM", "Parametro", Types.VARCHAR, 2048));
		// Both numeric defaults are written as "0" without quotes, unlike the quoted 'S' default
		// of SCH_ATTIVO below.
		tbl.addField(new DaoSchemaField("SCH_NOTIFY", "Notifica dell'esito", Types.INTEGER, 10, "0"));
		tbl.addField(new DaoSchemaField("SCH_ATTIVO", "Attivo S/N", Types.VARCHAR, 1, "'S'"));
		tbl.addField(new DaoSchemaField("SCH_ORA", "Ora della prima esecuzione", Types.TIME, -1));
		tbl.addField(new DaoSchemaField("SCH_INTERVALLO", "Intervallo in minuti (0: una volta al giorno)", Types.INTEGER, 10, "0"));
		pk = new DaoSchemaPK("PK_SYS_SCHEDULE");
		// Company plus process name form the key, so the same SCH_ID can be scheduled with
		// different classes, parameters and times for each company.
		pk.addField(new DaoSchemaField("SCH_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SCH_ID", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// log applicativo (DaoAppLoggerDb)
		tbl = new DaoSchemaTable("SYS_APP_LOG", "Log applicativo");
		tbl.setFilterField("SAL_FILTER");
		tbl.addField(new DaoSchemaField("SAL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SAL_DATA", "Data", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("SAL_ORA", "Ora", Types.TIME, -1));
		tbl.addField(new DaoSchemaField("SAL_LEVEL", "Livello", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("SAL_USER", "Utente", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SAL_CLASS", "Classe", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SAL_KEY", "Chiave del record", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SAL_MSG", "Messaggio", Types.VARCHAR, 1000));
		c.addTable(tbl);

		// ultimo aggiornamento eseguito e dati dell'installazione
		tbl = new DaoSchemaTable("UPDATE_DATA", "Dati di aggiornamento");
		// UPDATE_DATA has no filter field and no key, so nothing here ties its rows to a company
		// or limits their number.
		tbl.addField(new DaoSchemaField("UD_NPROGR", "Ultima utility di aggiornamento eseguita", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UD_INSTUID", "Identificativo dell'installazione", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("UD_LITENAME", "Nome registrazione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("UD_LITEEMAIL", "E-mail registrazione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("UD_LITEEMAIL_NKO", "Tentativi di invio della registrazione", Types.INTEGER, 10, "0"));
		c.addTable(tbl);

		// The same container that was passed in, now holding every table defined above.
		return c;
	}
}
