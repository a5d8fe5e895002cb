/*
 * Builds the database schema for a Shopify integration by filling the container passed in with
 * seven tables and the joins between them. SITI_SHOPIFY holds one configuration row per site, and
 * SITI_SHOPIFY_ART, SITI_SHOPIFY_DEP, SHOPIFY_LINK, SHOPIFY_SYNC_STATE, SHOPIFY_SYNC_LOG and
 * SHOPIFY_CODA each join back to it on company code plus site code. For every table the same steps
 * run in order: create the table, set its filter field, add its columns, set the primary key, add
 * any unique constraint or index, register it with the container, then add the joins that start
 * from it.
 */
package it.dao.atlantis.shopify.schema;

import java.sql.Types;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

/**
 * Implements the schema interface with a single method and keeps no fields, so each call adds the
 * same tables and joins to whichever container it is given.
 */
public class Schema implements DaoSchemaInterface {
	
	/**
	 * Reuses one local variable per builder kind (table, key, constraint, join, index) for all
	 * seven tables. Each one is reassigned with new before use, so an object already passed to the
	 * container is never changed afterwards.
	 */
	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaUniqueConstraint cos;
		DaoSchemaJoin j;
		DaoSchemaIndex i;
		
		/*
		 •	FILTER → codice azienda
			•	CODICE
			•	DESCR
			•	ATTIVO S/N
			•	DOMINIO → xxx.myshopify.com
			•	API_VER → default 2026-07
			•	CLIENT_ID, CLIENT_SECRET → il secret e' cifrato
			•	LOCATION_GID/LOCATION_DESCR → location per le giacenze
			•	CODLIST, CODLIST_OFF → listino e listino offerte
			•	CAUDOC_IMP, SERIEDOC
			•	CODSPESA_SPED → codice spesa di spedizione
			•	PDCCLI, CODCAT, CODPAG_DEF, PREF_NSOGG → per i clienti nuovi
			•	ATTR_SDI → attributo checkout del codice SDI
			•	SCORTA → scorta sottratta alla disponibilita' (default 0)
			•	ESCLUDI_TEST S/N, ORDINI_DAL → filtri sugli ordini da importare
		*/
		
		tbl = new DaoSchemaTable("SITI_SHOPIFY", "Siti e-commerce Shopify");
		// Every table names its company code column as the filter field. That column is also the
		// first column of each primary key and of each join, so the rows of each company stay
		// apart.
		tbl.setFilterField("SHY_FILTER");
		
		// filtro = codice azienda
		tbl.addField(new DaoSchemaField("SHY_FILTER", "Codice azienda", Types.VARCHAR, 4));
		// The site code is unique only within a company, because the primary key below pairs it
		// with SHY_FILTER. Code 1 can therefore exist once for each company.
		tbl.addField(new DaoSchemaField("SHY_CODICE", "Codice sito", Types.INTEGER, 10));
		
		tbl.addField(new DaoSchemaField("SHY_DESCR", "Descrizione sito", Types.VARCHAR, 50));
		// Text defaults are written with single quotes inside the Java string ('N', 'S',
		// 'ACCODATO'), while numeric defaults such as "0" have none. The default appears to be
		// passed as SQL literal text, so a new text default needs the quotes.
		tbl.addField(new DaoSchemaField("SHY_ATTIVO", "Attivo S/N", Types.VARCHAR, 1, "'N'"));
		
		tbl.addField(new DaoSchemaField("SHY_DOMINIO", "Dominio negozio (xxx.myshopify.com)", Types.VARCHAR, 200));
		tbl.addField(new DaoSchemaField("SHY_API_VER", "Versione API", Types.VARCHAR, 10, "'2026-07'"));
		
		tbl.addField(new DaoSchemaField("SHY_CLIENT_ID", "Client ID", Types.VARCHAR, 100));
		// The label says the secret is stored encrypted. Any code that writes this column must
		// store the encrypted form, not the plain value.
		tbl.addField(new DaoSchemaField("SHY_CLIENT_SECRET", "Client secret (cifrato)", Types.VARCHAR, 250));
		
		tbl.addField(new DaoSchemaField("SHY_LOCATION_GID", "Location Shopify per le giacenze", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SHY_LOCATION_DESCR", "Descrizione location Shopify", Types.VARCHAR, 100));
		
		tbl.addField(new DaoSchemaField("SHY_CODLIST", "Codice listino", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("SHY_CODLIST_OFF", "Codice listino offerte", Types.VARCHAR, 14));
		// Declared as DOUBLE with a default of 0. According to its label it is subtracted from the
		// available quantity, so the default leaves availability unchanged.
		tbl.addField(new DaoSchemaField("SHY_SCORTA", "Scorta sottratta alla disponibilita'", Types.DOUBLE, 10, "0"));
		
		tbl.addField(new DaoSchemaField("SHY_CAUDOC_IMP", "Causale documento ordini", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("SHY_SERIEDOC", "Serie documento ordini", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("SHY_CODSPESA_SPED", "Codice spesa di spedizione", Types.VARCHAR, 6));
		
		tbl.addField(new DaoSchemaField("SHY_PDCCLI", "Sottoconto clienti nuovi", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SHY_CODCAT", "Categoria clienti nuovi", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SHY_CODPAG_DEF", "Pagamento predefinito", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("SHY_PREF_NSOGG", "Prefisso codice clienti nuovi", Types.VARCHAR, 1));
		
		tbl.addField(new DaoSchemaField("SHY_ATTR_SDI", "Attributo checkout con il codice SDI", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SHY_ESCLUDI_TEST", "Escludi ordini di prova S/N", Types.VARCHAR, 1, "'S'"));
		tbl.addField(new DaoSchemaField("SHY_ORDINI_DAL", "Importa solo gli ordini creati da questa data", Types.DATE));
		// Defaults to 'N' like the other S/N flags. It is not listed in the block comment above,
		// which covers only part of the columns.
		tbl.addField(new DaoSchemaField("SHY_ALLINEATO", "Primo allineamento eseguito S/N", Types.VARCHAR, 1, "'N'"));
		
		//	config degli articoli creati e del carico iniziale
		tbl.addField(new DaoSchemaField("SHY_UM", "Unita' di misura articoli creati", Types.VARCHAR, 3));
		// This column and the next four are codes into lookup tables. Each has a matching join
		// further down, all except SHY_CAUDOC_CARICO, which, like SHY_CAUDOC_IMP and SHY_SERIEDOC,
		// gets no join here.
		tbl.addField(new DaoSchemaField("SHY_CODIVA", "Codice iva articoli creati", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SHY_CODGRP", "Gruppo merceologico articoli creati", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SHY_CODLISTA_IMPORT", "Lista articoli a cui aggiungere gli articoli creati", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SHY_CAUDOC_CARICO", "Causale documento di carico iniziale", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("SHY_CODDEP_CARICO", "Deposito del carico iniziale", Types.VARCHAR, 20));
		
		//	MAPPE GENERICHE (JSON)
		tbl.addField(new DaoSchemaField("SHY_TABELLE", "Tabelle di transcodifica (JSON)", Types.LONGVARCHAR));
		// Both JSON columns are LONGVARCHAR with no length given, unlike the sized VARCHAR
		// columns.
		tbl.addField(new DaoSchemaField("SHY_OPZ", "Opzioni (JSON)", Types.LONGVARCHAR));
		
		//	SEMAFORI
		tbl.addField(new DaoSchemaField("SHY_BLOCCO_SYNCRO", "Sincronizzazione in corso S/N", Types.VARCHAR, 1, "'N'"));
		// Together with SHY_BLOCCO_SYNCRO and SHY_BLOCCO_DA, this column records whether a sync is
		// running for the site, since when and by whom. The start time is in milliseconds in a
		// BIGINT of 19 digits, which is wide enough for any Java long.
		tbl.addField(new DaoSchemaField("SHY_BLOCCO_DAL", "Sincronizzazione in corso dal (millisecondi)", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("SHY_BLOCCO_DA", "Sincronizzazione in corso da (utente/postazione)", Types.VARCHAR, 100));
		
		//	Primary key
		pk = new DaoSchemaPK("PK_SITI_SHOPIFY");
		// Key columns are declared again with empty labels. Their names, types and lengths repeat
		// the table's own column definitions, so a change to a column must be made in both places.
		pk.addField(new DaoSchemaField("SHY_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHY_CODICE", "", Types.INTEGER, 10));
		
		// The key is set only after all columns have been added, and the table is registered
		// before any join that names it is built.
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		//	join
		j = new DaoSchemaJoin("SITI_SHOPIFY", "LISTINI");
		// Every join pairs the company code columns first and then the code column, so a lookup
		// only finds rows of the same company. SHY_CODLIST_OFF gets no join of its own, even
		// though it refers to a price list like SHY_CODLIST.
		j.addJoinFields("SHY_FILTER", "LS_FILTER");
		j.addJoinFields("SHY_CODLIST", "LS_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "SPESE");
		j.addJoinFields("SHY_FILTER", "SP_FILTER");
		j.addJoinFields("SHY_CODSPESA_SPED", "SP_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "PDC");
		j.addJoinFields("SHY_FILTER", "PC_FILTER");
		j.addJoinFields("SHY_PDCCLI", "PC_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "CAT_CLI");
		j.addJoinFields("SHY_FILTER", "CT_FILTER");
		j.addJoinFields("SHY_CODCAT", "CT_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "PAGAMENTI_T");
		j.addJoinFields("SHY_FILTER", "PG_FILTER");
		j.addJoinFields("SHY_CODPAG_DEF", "PG_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "UNITA_MIS");
		j.addJoinFields("SHY_FILTER", "UM_FILTER");
		j.addJoinFields("SHY_UM", "UM_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "COD_IVA");
		j.addJoinFields("SHY_FILTER", "CI_FILTER");
		j.addJoinFields("SHY_CODIVA", "CI_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "GRUPPI_MERC");
		j.addJoinFields("SHY_FILTER", "GR_FILTER");
		j.addJoinFields("SHY_CODGRP", "GR_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY", "LISTA_ART_T");
		j.addJoinFields("SHY_FILTER", "LA_FILTER");
		j.addJoinFields("SHY_CODLISTA_IMPORT", "LA_CODICE");
		c.addJoin(j);
		
		
		// SHY_CODDEP_CARICO joins DEPOSITI here. SITI_SHOPIFY_DEP below joins the same table
		// through its own depot column.
		j = new DaoSchemaJoin("SITI_SHOPIFY", "DEPOSITI");
		j.addJoinFields("SHY_FILTER", "DP_FILTER");
		j.addJoinFields("SHY_CODDEP_CARICO", "DP_CODICE");
		c.addJoin(j);
		
		/*
		 	LISTE ARTICOLI DEL SITO
		 */
		
		tbl = new DaoSchemaTable("SITI_SHOPIFY_ART", "Siti Shopify - Liste articoli");
		// Each site can have several item lists. Because SHYA_CODLISTA is part of the key, a list
		// appears at most once per site, and SHYA_ESCLUDI defaults to 'N'.
		tbl.setFilterField("SHYA_FILTER");
		
		tbl.addField(new DaoSchemaField("SHYA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHYA_CODICE", "Codice sito", Types.INTEGER, 10));
		
		tbl.addField(new DaoSchemaField("SHYA_CODLISTA", "Codice lista", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SHYA_ESCLUDI", "Escludi articoli della lista S/N", Types.VARCHAR, 1, "'N'"));
		
		pk = new DaoSchemaPK("PK_SITI_SHOPIFY_ART");
		pk.addField(new DaoSchemaField("SHYA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHYA_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SHYA_CODLISTA", "", Types.VARCHAR, 30));
		
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		// Child tables join to the site on company plus site code. Here that is SHYA_CODICE
		// against SHY_CODICE, which is how a list row belongs to one site.
		j = new DaoSchemaJoin("SITI_SHOPIFY_ART", "SITI_SHOPIFY");
		j.addJoinFields("SHYA_FILTER", "SHY_FILTER");
		j.addJoinFields("SHYA_CODICE", "SHY_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY_ART", "LISTA_ART_T");
		j.addJoinFields("SHYA_FILTER", "LA_FILTER");
		j.addJoinFields("SHYA_CODLISTA", "LA_CODICE");
		c.addJoin(j);
		
		/*
		 	DEPOSITI CHE DANNO DISPONIBILITA' (PER LE GIACENZE)
		 */
		
		tbl = new DaoSchemaTable("SITI_SHOPIFY_DEP", "Siti Shopify - Depositi disponibilita'");
		// One row per depot for each site, with no other columns. The key of company, site and
		// depot stops the same depot from being added twice to one site.
		tbl.setFilterField("SHYD_FILTER");
		
		tbl.addField(new DaoSchemaField("SHYD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHYD_CODICE", "Codice sito", Types.INTEGER, 10));
		
		tbl.addField(new DaoSchemaField("SHYD_CODDEP", "Codice deposito", Types.VARCHAR, 20));
		
		pk = new DaoSchemaPK("PK_SITI_SHOPIFY_DEP");
		pk.addField(new DaoSchemaField("SHYD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHYD_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SHYD_CODDEP", "", Types.VARCHAR, 20));
		
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY_DEP", "SITI_SHOPIFY");
		j.addJoinFields("SHYD_FILTER", "SHY_FILTER");
		j.addJoinFields("SHYD_CODICE", "SHY_CODICE");
		c.addJoin(j);
		
		j = new DaoSchemaJoin("SITI_SHOPIFY_DEP", "DEPOSITI");
		j.addJoinFields("SHYD_FILTER", "DP_FILTER");
		j.addJoinFields("SHYD_CODDEP", "DP_CODICE");
		c.addJoin(j);
		
		/*
		 	COLLEGAMENTI SHOPIFY <-> ENTITA' GESTIONALI
		 */
		
		tbl = new DaoSchemaTable("SHOPIFY_LINK", "Shopify - Collegamenti con le entita' del negozio");
		// The primary key allows one row per local key for each company, site and entity type. The
		// unique constraint below allows one row per Shopify GID for the same three values, so the
		// mapping can be looked up in both directions.
		tbl.setFilterField("SHL_FILTER");
		
		tbl.addField(new DaoSchemaField("SHL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHL_SITO", "Codice sito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SHL_TIPO", "Tipo entita' (PRODOTTO, VARIANTE, INVENTORY_ITEM, CLIENTE, ORDINE, RIGA_ORDINE, IMMAGINE)", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SHL_IDLOC", "Chiave locale", Types.VARCHAR, 250));
		
		tbl.addField(new DaoSchemaField("SHL_GID", "Id Shopify (GID)", Types.VARCHAR, 100));
		// Besides the two identifiers, each link keeps the last hash, the last quantity, and the
		// date and time of the last sync. Date and time are split into DATE and TIME columns, as
		// in the other tables.
		tbl.addField(new DaoSchemaField("SHL_HASH", "Hash dell'ultimo dato inviato", Types.VARCHAR, 64));
		tbl.addField(new DaoSchemaField("SHL_QTA", "Ultima quantita' inviata/letta", Types.DOUBLE, 10));
		tbl.addField(new DaoSchemaField("SHL_DTSYNC", "Data ultima sincronizzazione", Types.DATE));
		tbl.addField(new DaoSchemaField("SHL_ORASYNC", "Ora ultima sincronizzazione", Types.TIME));
		
		pk = new DaoSchemaPK("PK_SHOPIFY_LINK");
		pk.addField(new DaoSchemaField("SHL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHL_SITO", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SHL_TIPO", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("SHL_IDLOC", "", Types.VARCHAR, 250));
		tbl.setPK(pk);
		
		cos = new DaoSchemaUniqueConstraint("COS_SHOPIFY_LINK_GID");
		cos.addField(new DaoSchemaField("SHL_FILTER", "", Types.VARCHAR, 4));
		cos.addField(new DaoSchemaField("SHL_SITO", "", Types.INTEGER, 10));
		cos.addField(new DaoSchemaField("SHL_TIPO", "", Types.VARCHAR, 20));
		cos.addField(new DaoSchemaField("SHL_GID", "", Types.VARCHAR, 100));
		// The constraint lists SHL_GID last, after the same three leading columns as the primary
		// key. The same GID may appear under a different entity type or site.
		tbl.addUniqueConstraint(cos);
		
		c.addTable(tbl);
		
		j = new DaoSchemaJoin("SHOPIFY_LINK", "SITI_SHOPIFY");
		j.addJoinFields("SHL_FILTER", "SHY_FILTER");
		j.addJoinFields("SHL_SITO", "SHY_CODICE");
		c.addJoin(j);
		
		/*
		 	STATO DELLE SINCRONIZZAZIONI (chiave/valore)
		 */
		tbl = new DaoSchemaTable("SHOPIFY_SYNC_STATE", "Shopify - Stato sincronizzazioni");
		// Key/value storage per site. Because SHS_CHIAVE is in the primary key, each key holds
		// only one value per site, and its label gives ORDINI_UPDATED_AT as an example.
		tbl.setFilterField("SHS_FILTER");
		
		tbl.addField(new DaoSchemaField("SHS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHS_SITO", "Codice sito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SHS_CHIAVE", "Chiave (es. ORDINI_UPDATED_AT)", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SHS_VALORE", "Valore", Types.VARCHAR, 250));
		tbl.addField(new DaoSchemaField("SHS_DTAGG", "Data aggiornamento", Types.DATE));
		tbl.addField(new DaoSchemaField("SHS_ORAAGG", "Ora aggiornamento", Types.TIME));
		
		pk = new DaoSchemaPK("PK_SHOPIFY_SYNC_STATE");
		pk.addField(new DaoSchemaField("SHS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHS_SITO", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SHS_CHIAVE", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		j = new DaoSchemaJoin("SHOPIFY_SYNC_STATE", "SITI_SHOPIFY");
		j.addJoinFields("SHS_FILTER", "SHY_FILTER");
		j.addJoinFields("SHS_SITO", "SHY_CODICE");
		c.addJoin(j);
		
		/*
		 	LOG DELLE SINCRONIZZAZIONI
		 */
		
		tbl = new DaoSchemaTable("SHOPIFY_SYNC_LOG", "Shopify - Log sincronizzazioni");
		// The primary key is company plus SHG_ID only, without the site. SHG_ID must therefore be
		// unique across all sites of a company, and any code that assigns it must number over the
		// whole company.
		tbl.setFilterField("SHG_FILTER");
		
		tbl.addField(new DaoSchemaField("SHG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHG_ID", "Progressivo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("SHG_SITO", "Codice sito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SHG_DATA", "Data", Types.DATE));
		tbl.addField(new DaoSchemaField("SHG_ORA", "Ora", Types.TIME));
		tbl.addField(new DaoSchemaField("SHG_FLUSSO", "Flusso (CONNESSIONE, PRODOTTI, GIACENZE, ORDINI, EVASIONI, ALLINEAMENTO)", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SHG_ENTITA", "Tipo entita'", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SHG_IDLOC", "Chiave locale", Types.VARCHAR, 250));
		tbl.addField(new DaoSchemaField("SHG_GID", "Id Shopify (GID)", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SHG_ESITO", "Esito (OK, AVVISO, ERRORE)", Types.VARCHAR, 10));
		// The message is limited to 1024 characters. Longer text, such as the userErrors or the
		// response named in its label, belongs in SHG_DETTAGLIO, which is LONGVARCHAR.
		tbl.addField(new DaoSchemaField("SHG_MSG", "Messaggio", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("SHG_DETTAGLIO", "Dettaglio (userErrors / risposta)", Types.LONGVARCHAR));
		tbl.addField(new DaoSchemaField("SHG_IDUSER", "Utente", Types.VARCHAR, 20));
		
		pk = new DaoSchemaPK("PK_SHOPIFY_SYNC_LOG");
		pk.addField(new DaoSchemaField("SHG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHG_ID", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		
		// A non-unique index, because false is passed, on company, site and date. It matches
		// reading the log of one site over a date range.
		i = new DaoSchemaIndex("IDX_SHOPIFY_SYNC_LOG_DATA", false);
		i.addField(new DaoSchemaField("SHG_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("SHG_SITO", "", Types.INTEGER, 10));
		i.addField(new DaoSchemaField("SHG_DATA", "", Types.DATE));
		tbl.addIndex(i);
		
		c.addTable(tbl);
		
		j = new DaoSchemaJoin("SHOPIFY_SYNC_LOG", "SITI_SHOPIFY");
		j.addJoinFields("SHG_FILTER", "SHY_FILTER");
		j.addJoinFields("SHG_SITO", "SHY_CODICE");
		c.addJoin(j);
		
		/*
		 * CODA DI SINCRONIZZAZIONE PRODOTTI/GIACENZE
			(stato, numero tentativi, ultimo errore e chiave di idempotenza del lotto)
		 */
		
		tbl = new DaoSchemaTable("SHOPIFY_CODA", "Shopify - Coda di sincronizzazione");
		// A queue keyed by company, site, type and local key. Queueing the same product or stock
		// item again for a site cannot add a second row, because only one row exists per key.
		tbl.setFilterField("SHQ_FILTER");
		
		tbl.addField(new DaoSchemaField("SHQ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SHQ_SITO", "Codice sito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SHQ_TIPO", "Tipo (PRODOTTO, GIACENZA)", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SHQ_IDLOC", "Chiave locale", Types.VARCHAR, 250));
		
		// A new row starts in ACCODATO with 0 attempts unless the insert sets other values. The
		// label lists ACCODATO, IN_CORSO and ERRORE, and the longest of these fits the width of
		// 12.
		tbl.addField(new DaoSchemaField("SHQ_STATO", "Stato (ACCODATO, IN_CORSO, ERRORE)", Types.VARCHAR, 12, "'ACCODATO'"));
		tbl.addField(new DaoSchemaField("SHQ_TENTATIVI", "Numero tentativi", Types.INTEGER, 10, "0"));
		tbl.addField(new DaoSchemaField("SHQ_ERRORE", "Ultimo errore", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("SHQ_IDEMP", "Chiave di idempotenza del lotto", Types.VARCHAR, 40));
		
		tbl.addField(new DaoSchemaField("SHQ_DTINS", "Data accodamento", Types.DATE));
		tbl.addField(new DaoSchemaField("SHQ_ORAINS", "Ora accodamento", Types.TIME));
		
		pk = new DaoSchemaPK("PK_SHOPIFY_CODA");
		pk.addField(new DaoSchemaField("SHQ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SHQ_SITO", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SHQ_TIPO", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("SHQ_IDLOC", "", Types.VARCHAR, 250));
		tbl.setPK(pk);
		
		// A non-unique index on company, site and status. It supports picking the rows of one site
		// that are in a given state, for example those still ACCODATO.
		i = new DaoSchemaIndex("IDX_SHOPIFY_CODA_STATO", false);
		i.addField(new DaoSchemaField("SHQ_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("SHQ_SITO", "", Types.INTEGER, 10));
		i.addField(new DaoSchemaField("SHQ_STATO", "", Types.VARCHAR, 12));
		tbl.addIndex(i);
		
		c.addTable(tbl);
		
		j = new DaoSchemaJoin("SHOPIFY_CODA", "SITI_SHOPIFY");
		j.addJoinFields("SHQ_FILTER", "SHY_FILTER");
		j.addJoinFields("SHQ_SITO", "SHY_CODICE");
		c.addJoin(j);
		
		
		// Returns the same container it received, now holding the seven added tables and their
		// joins.
		return c;
	}
}
