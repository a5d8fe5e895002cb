/*
 * Defines the database layout for e-commerce site configuration by filling a schema container with
 * table definitions and the joins between those tables. Each table is built in the same steps:
 * create it, name its filter column, add its columns, build its primary key, attach the key, and
 * then register the table. The joins are registered only after the table they start from. Every
 * table's filter column is its first key column and the first column pair of each of its joins, so
 * rows always link within one value of that column. The child tables are keyed by the filter
 * column, the site code and a third column, and each one joins back to the site table through the
 * first two.
 */
package it.dao.atlantis.ecommwc.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

/**
 * Implements the schema interface so that the site tables and their links can be merged into a
 * container that other schema providers may also fill.
 */
public class Schema implements DaoSchemaInterface {
	/**
	 * Appends the tables and joins to the container it receives and returns that same container,
	 * so callers can chain providers. A null container throws a NullPointerException at the first
	 * addTable call, before any join is added. The method keeps no state, so each call appends a
	 * new set of definitions.
	 */
	@Override
public DaoSchemaTableContainer getSchemaTableContainer (DaoSchemaTableContainer c) {
		// These three locals are reused for every table, key and join. Each one is assigned a new
		// object before it is filled, so a later definition never changes one that is already
		// registered.
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaJoin j;

		// Main table with one row per site, holding connection settings, catalogue links and
		// synchronisation options. Every child table below points back to it.
		tbl=new DaoSchemaTable("SITI_WC", "Siti e-commerce (WC)");
		// The filter column must also be declared as a field and used as the first key column. The
		// child tables follow the same pattern, each with its own prefix.
		tbl.setFilterField("WC_FILTER");
		tbl.addField(new DaoSchemaField ("WC_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WC_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_TIPO", "Tipo sito", 12, 3));
		tbl.addField(new DaoSchemaField ("WC_DESCR", "Descrizione sito", 12, 50));
		tbl.addField(new DaoSchemaField ("WC_ATTIVO", "Attivo S/N", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_URL", "Url", 12, 200));
		tbl.addField(new DaoSchemaField ("WC_TOKEN", "Token", 12, 200));
		// The optional fifth argument is a quoted literal such as '' or 'N' for text columns.
		// Numeric columns, such as the decimal counts further down, take a bare 0 instead.
		tbl.addField(new DaoSchemaField ("WC_MODO", "Modalità prodotti", 12, 1, "''"));
		tbl.addField(new DaoSchemaField ("WC_TIPO_CONN", "Tipo connessione Ftp / SFtp", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_FTPHOST", "Ftp Host", 12, 200));
		tbl.addField(new DaoSchemaField ("WC_FTPPORT", "Ftp porta", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_FTPPASSIVE", "Ftp passivo S/N", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_FTUSER", "Ftp User", 12, 50));
		tbl.addField(new DaoSchemaField ("WC_FTUPWD", "Ftp Password", 12, 50));
		tbl.addField(new DaoSchemaField ("WC_FTPFOLDER", "Ftp cartella", 12, 200));
		tbl.addField(new DaoSchemaField ("WC_CODLIST", "Codice Listino", 12, 14));
		tbl.addField(new DaoSchemaField ("WC_CODLISTPERS", "Codice Listino personalizzato", 12, 14)); 
		tbl.addField(new DaoSchemaField ("WC_CODLISTPERS_OFF", "Codice Listino personalizzato per offerte", 12, 14)); 
		tbl.addField(new DaoSchemaField ("WC_UM", "Unità di misura", 12, 3));
		tbl.addField(new DaoSchemaField ("WC_CODGRP", "Codice gruppo", 12, 30));
		tbl.addField(new DaoSchemaField ("WC_CODMONO", "Codice iva per monofase", 12, 3));
		tbl.addField(new DaoSchemaField ("WC_IDCONTR", "Codice contropartita", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_CODDEP", "Codice deposito giacenze", 12, 20));
		tbl.addField(new DaoSchemaField ("WC_CHKGIAC", "Controllo su giacenze", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_CHKDISPON", "Controllo su disponibilità", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_NUMREP", "Numero reparto", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_GG_ART", "Numero giorni da sincronizzare per prodotti", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_GG_ORD", "Numero giorni da sincronizzare per ordini", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_CODVAR", "Codice struttura varianti", 12, 20));
		tbl.addField(new DaoSchemaField ("WC_CODART_DEF", "Codice articolo prodotti non riconosciuti", 12, 20));
		tbl.addField(new DaoSchemaField ("WC_CODSPESA_SPED", "Codice spesa spedizione", 12, 6));
		tbl.addField(new DaoSchemaField ("WC_NDECPREZZI", "Numero decimali prezzi", 4, 10, "0"));
		tbl.addField(new DaoSchemaField ("WC_NDECQTA", "Numero decimali quantita", 4, 10, "0"));
		tbl.addField(new DaoSchemaField ("WC_TIPOQTA", "Tipo quantità da sincronizzare (E)Esistenza/(D)disponibilità", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_TIPOPREZZI", "Tipo aggiornamento prezzi", 12, 1));
		// This threshold is given the literal 0. When a maintainer renames or retypes any column,
		// the join pairs and key fields that name it as a string must be changed as well, because
		// nothing links them at compile time.
		tbl.addField(new DaoSchemaField ("WC_LIMITEQTA", "Pubblica se qta maggiore o uguale a", 8, 10, "0"));
		tbl.addField(new DaoSchemaField ("WC_STATO_ORDINI", "Stato ordini da importare", 12, 255));
		tbl.addField(new DaoSchemaField ("WC_STATO_ORDINI_DEL", "Stato ordini da cancellare", 12, 255));
		tbl.addField(new DaoSchemaField ("WC_CAUDOC_IMP", "Causale documento impegno cliente", 12, 8));
		tbl.addField(new DaoSchemaField ("WC_PREF_NSOGG", "Prefisso numerazione clienti", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_PDCCLI", "Conto contabilie clienti", 12, 30));
		tbl.addField(new DaoSchemaField ("WC_CODCAT", "Categoria cliente", 12, 30));
		tbl.addField(new DaoSchemaField ("WC_SDI_CLI", "Valore default per SDI nuovi clienti", 12, 7));
		tbl.addField(new DaoSchemaField ("WC_CODCONTROP", "Codice tabella contropartite cliente", 12, 5));
		tbl.addField(new DaoSchemaField ("WC_CODCATP", "Codice categoria provvigionale", 12, 10));
		// This column is declared with a single numeric argument and no length, as are WC_OPZ1 and
		// WC_DTORDINI_DA.
		tbl.addField(new DaoSchemaField ("WC_TABELLE", "Tabelle di corrispondenza", 2005));
		tbl.addField(new DaoSchemaField ("WC_MEM_LIMIT", "Memory limit (MB)", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_TIME_LIMIT", "Time limit (Sec)", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_NRECORD", "Nr. record da per chiamata", 4, 10));
		tbl.addField(new DaoSchemaField ("WC_CODCAT_IMGPRI", "Codice Categoria immagine principale", 12, 30));
		tbl.addField(new DaoSchemaField ("WC_CODCAT_IMGALTRE", "Codice Categoria altre immagini", 12, 30));
		tbl.addField(new DaoSchemaField ("WC_FILE_WATERMARK", "File immagine watermark", 12, 255));
		// Unlike the other S/N flags, this flag is declared with numeric arguments 1 and 1 and no
		// literal.
		tbl.addField(new DaoSchemaField ("WC_IMG_WATERMARK", "Usa watermark su immagini prodotti S/N", 1, 1));
		tbl.addField(new DaoSchemaField ("WC_CODCOSTO", "Codice costo", 12, 15));
		tbl.addField(new DaoSchemaField ("WC_PATH_IMAGE", "Path immagini su sito", 12, 120));
		tbl.addField(new DaoSchemaField ("WC_STATO_NEWART", "Stato nuovi prodotti", 12, 1));
		// The label records the value encoding: an empty string selects the main description and
		// 'S' selects the short description. WC_NOTE_ORDINE and WC_MODO_VAR use the same style.
		tbl.addField(new DaoSchemaField ("WC_GEST_DESCR", "Gestione descrizione ''=descrizione principale 'S'=short description", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_WC_ATTR_TAGLIA", "Nome attributo taglia (WooCommerce)", 12, 40));
		tbl.addField(new DaoSchemaField ("WC_WC_ATTR_COLORE", "Nome attributo colores (WooCommerce)", 12, 40));
		// The S/N flags from here onward start from the literal 'N'.
		tbl.addField(new DaoSchemaField ("WC_BLOCCO_SYNCRO", "Blocco sincronizzazione S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_GUEST_EMAIL", "Cerca clienti guest per email S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_GUEST_UPDATE", "Se trova soggetto guest per email seleziona se aggiornare dati S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_FINDBYEMAIL", "Cerca clienti per email S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_FINDBYEMAIL_UPDATE", "Se trova soggetto per email seleziona se aggiornare dati S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_METAKEY_CODFISC", "Post meta codice fiscale", 12, 50, "''"));
		tbl.addField(new DaoSchemaField ("WC_METAKEY_PIVA", "Post meta partita IVA", 12, 50, "''"));
		tbl.addField(new DaoSchemaField ("WC_METAKEY_SDI", "Post meta codice SDI", 12, 50, "''"));
		tbl.addField(new DaoSchemaField ("WC_METAKEY_PEC", "Post meta email Pec", 12, 50, "''"));
		tbl.addField(new DaoSchemaField ("WC_METAKEY_BARCODE", "Post meta codice a barre", 12, 50, "''"));
		tbl.addField(new DaoSchemaField ("WC_GENERIC_VAR", "Nuova gestione varianti generiche S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_WEB_ASYNC", "Attiva chiamate asincrone S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_RICALC_PREZZI", "Ricalcola prezzi con condizioni commerciali cliente S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_CODPAG_CLI", "Usa condizione pagamento cliente in scaricamento ordini S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_CODVAR_DESCR", "Aggiungi codice variazione prodotto WooCommerce a descr. articolo in scaricamento ordini S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_SCRIPT_PRODUPL", "Script prodotto upload", 12, 15));
		tbl.addField(new DaoSchemaField ("WC_SCRIPT_ANAG", "Script inserimento/aggiornamento clienti", 12, 15));
		tbl.addField(new DaoSchemaField ("WC_UPL_NOIMG", "Disattiva collegamento immagini in prod. upload S/N", 12, 1, "'N'"));
		tbl.addField(new DaoSchemaField ("WC_NOTE_ORDINE", "Settaggio destinazione note ordine ''=Interne 'S'=note stampate", 12, 1, "''"));
		tbl.addField(new DaoSchemaField ("WC_DTORDINI_DA", "Non scaricare ordini prima della data", 91));
		tbl.addField(new DaoSchemaField ("WC_LORDOIVA", "Scarica documento lordo IVA", 12, 1, "'N'"));
 		tbl.addField(new DaoSchemaField ("WC_CODPAG_DEF", "Codice Pagamento default se non presente pagamento su ordine", 12, 10));
  		tbl.addField(new DaoSchemaField ("WC_MODO_VAR", "Modalità scaricamento varianti T=tutte ''=solo disponibili", 12, 1));
		tbl.addField(new DaoSchemaField ("WC_OPZ1", "Opzioni 1", 2005));
		tbl.addField(new DaoSchemaField ("WC_LISTAART_EXCL", "Codice lista articoli esclusi", 12, 30));
		// The site key is the pair of filter and site code. Key fields repeat each column's name
		// and numeric arguments with an empty label, so any change to a column's arguments must be
		// made in both places.
		pk=new DaoSchemaPK("PK_SITI_WC");
		pk.addField(new DaoSchemaField ("WC_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WC_CODICE", "", 4, 10));
		// The key is attached before the table is registered, so the container receives the table
		// with its key already set.
		tbl.setPK(pk);
		c.addTable(tbl);

		// Each join pairs the filter column with the other table's filter column and then one site
		// setting with that table's code column. A site row links to a price list only where both
		// values match.
		j=new DaoSchemaJoin("SITI_WC", "LISTINI");
		j.addJoinFields("WC_FILTER", "LS_FILTER");
		j.addJoinFields("WC_CODLIST", "LS_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "GRUPPI_MERC");
		j.addJoinFields("WC_FILTER", "GR_FILTER");
		j.addJoinFields("WC_CODGRP", "GR_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "COD_IVA");
		j.addJoinFields("WC_FILTER", "CI_FILTER");
		j.addJoinFields("WC_CODMONO", "CI_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "DEPOSITI");
		j.addJoinFields("WC_FILTER", "DP_FILTER");
		j.addJoinFields("WC_CODDEP", "DP_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "STRUT_VAR");
		j.addJoinFields("WC_FILTER", "SV_FILTER");
		j.addJoinFields("WC_CODVAR", "SV_CODICE");
		c.addJoin(j);
		// This join links the fallback article code for unrecognised products to the article
		// table, using the same filter-first pattern.
		j=new DaoSchemaJoin("SITI_WC", "ART_ANAG");
		j.addJoinFields("WC_FILTER", "AR_FILTER");
		j.addJoinFields("WC_CODART_DEF", "AR_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "PAGAMENTI_T");
		j.addJoinFields("WC_FILTER", "PG_FILTER");
		j.addJoinFields("WC_CODPAG_DEF", "PG_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "PDC");
		j.addJoinFields("WC_FILTER", "PC_FILTER");
		j.addJoinFields("WC_PDCCLI", "PC_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC", "CAT_CLI");
		j.addJoinFields("WC_FILTER", "CT_FILTER");
		j.addJoinFields("WC_CODCAT", "CT_CODICE");
		c.addJoin(j);

		// ARTICOLI
		tbl=new DaoSchemaTable("SITI_WC_ART", "Impostazioni Siti e-commerce (WC) - Articoli");
		// This child table lists article lists per site, with a flag that marks whether each list
		// is excluded.
		tbl.setFilterField("WCA_FILTER");
		tbl.addField(new DaoSchemaField ("WCA_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCA_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WCA_CODLISTA", "Codice lista", 12, 30));
		tbl.addField(new DaoSchemaField ("WCA_ESCLUDI", "Escludi articoli da lista S/N", 12, 1));
		// Because the list code is part of the key, a site can hold several lists but each list
		// only once. For example, site 3 may hold lists A and B, but not A twice.
		pk=new DaoSchemaPK("PK_SITI_WC_ART");
		pk.addField(new DaoSchemaField ("WCA_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCA_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCA_CODLISTA", "", 12, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		// This join links back to the site through both of its key columns, filter and site code.
		j=new DaoSchemaJoin("SITI_WC_ART", "SITI_WC");
		j.addJoinFields("WCA_FILTER", "WC_FILTER");
		j.addJoinFields("WCA_CODICE", "WC_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC_ART", "LISTA_ART_T");
		j.addJoinFields("WCA_FILTER", "LA_FILTER");
		j.addJoinFields("WCA_CODLISTA", "LA_CODICE");
		c.addJoin(j);
		
		// ARTICOLI (DEPOSITI)
		tbl=new DaoSchemaTable("SITI_WC_ARTDEP", "Impostazioni Siti e-commerce (WC) - Articoli / deposito");
		// This table assigns a deposit to an article for one site.
		tbl.setFilterField("WCAD_FILTER");
		tbl.addField(new DaoSchemaField ("WCAD_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCAD_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WCAD_CODART", "Codice articolo", 12, 20));
		tbl.addField(new DaoSchemaField ("WCAD_CODDEP", "Codice deposito", 12, 20));
		// The deposit column is not part of the key, so each article has at most one deposit per
		// site. A second row for article X on site 3 with another deposit would repeat the key.
		pk=new DaoSchemaPK("PK_SITI_WC_ARTDEP");
		pk.addField(new DaoSchemaField ("WCAD_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCAD_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCAD_CODART", "", 12, 20));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		j=new DaoSchemaJoin("SITI_WC_ARTDEP", "SITI_WC");
		j.addJoinFields("WCAD_FILTER", "WC_FILTER");
		j.addJoinFields("WCAD_CODICE", "WC_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC_ARTDEP", "DEPOSITI");
		j.addJoinFields("WCAD_FILTER", "DP_FILTER");
		j.addJoinFields("WCAD_CODDEP", "DP_CODICE");
		c.addJoin(j);		
		// The article join uses the same filter-first pattern as the deposit join above.
		j=new DaoSchemaJoin("SITI_WC_ARTDEP", "ART_ANAG");
		j.addJoinFields("WCAD_FILTER", "AR_FILTER");
		j.addJoinFields("WCAD_CODART", "AR_CODICE");
		c.addJoin(j);
		
		// ALTRI DEPOSITI GIACENZE
		tbl=new DaoSchemaTable("SITI_WC_DEPGIAC", "Impostazioni Siti e-commerce (WC) - Altri depositi giacenze");
		// This table holds extra stock deposits per site, listed beyond the single WC_CODDEP value
		// on the site row.
		tbl.setFilterField("WCD_FILTER");
		tbl.addField(new DaoSchemaField ("WCD_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCD_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WCD_CODDEP", "Codice deposito", 12, 20));
		// Here the deposit is part of the key, so one site may list many deposits, each of them
		// only once.
		pk=new DaoSchemaPK("PK_SITI_WC_DEPGIAC");
		pk.addField(new DaoSchemaField ("WCD_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCD_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCD_CODDEP", "", 12, 20));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		j=new DaoSchemaJoin("SITI_WC_DEPGIAC", "SITI_WC");
		j.addJoinFields("WCD_FILTER", "WC_FILTER");
		j.addJoinFields("WCD_CODICE", "WC_CODICE");
		c.addJoin(j);
		j=new DaoSchemaJoin("SITI_WC_DEPGIAC", "DEPOSITI");
		j.addJoinFields("WCD_FILTER", "DP_FILTER");
		j.addJoinFields("WCD_CODDEP", "DP_CODICE");
		c.addJoin(j);	

		// ARTICOLO (CATEGORIE)
		tbl=new DaoSchemaTable("SITI_WC_ART_CATE", "Impostazioni Siti e-commerce (WC) - Articoli / Categorie");
		// This table links articles to category identifiers for each site. The article and
		// category columns are ordinary columns here.
		tbl.setFilterField("WCAC_FILTER");
		tbl.addField(new DaoSchemaField ("WCAC_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCAC_CODICE", "Codice sito", 4, 10));
		// The row number is declared with one numeric argument and no length, as are the category
		// and tag identifiers.
		tbl.addField(new DaoSchemaField ("WCAC_RIGA", "Num. riga", 4));
		tbl.addField(new DaoSchemaField ("WCAC_CODART", "Codice articolo", 12, 20));
		tbl.addField(new DaoSchemaField ("WCAC_IDCATE", "Codice categoria", 4));
		// The key ends with the row number instead of the article, so one article can appear on
		// several rows, one per category.
		pk=new DaoSchemaPK("PK_SITI_WC_ART_CATE");
		pk.addField(new DaoSchemaField ("WCAC_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCAC_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCAC_RIGA", "", 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		// This is the only join registered for the category table. Its article and category
		// columns have no join here.
		j=new DaoSchemaJoin("SITI_WC_ART_CATE", "SITI_WC");
		j.addJoinFields("WCAC_FILTER", "WC_FILTER");
		j.addJoinFields("WCAC_CODICE", "WC_CODICE");
		c.addJoin(j);
		
		// ARTICOLO (TAG)
		tbl=new DaoSchemaTable("SITI_WC_ART_TAG", "Impostazioni Siti e-commerce (WC) - Articoli / Tag");
		// This table has the same layout and key as the category table, but it holds tag
		// identifiers.
		tbl.setFilterField("WCAT_FILTER");
		tbl.addField(new DaoSchemaField ("WCAT_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCAT_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WCAT_RIGA", "Num. riga", 4));
		tbl.addField(new DaoSchemaField ("WCAT_CODART", "Codice articolo", 12, 20));
		tbl.addField(new DaoSchemaField ("WCAT_IDTAG", "Codice Tag", 4));
		// Rows are told apart by row number within a site, so duplicate article and tag pairs are
		// not excluded by the key.
		pk=new DaoSchemaPK("PK_SITI_WC_ART_TAG");
		pk.addField(new DaoSchemaField ("WCAT_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCAT_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCAT_RIGA", "", 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		// As with categories, only the link back to the site is registered.
		j=new DaoSchemaJoin("SITI_WC_ART_TAG", "SITI_WC");
		j.addJoinFields("WCAT_FILTER", "WC_FILTER");
		j.addJoinFields("WCAT_CODICE", "WC_CODICE");
		c.addJoin(j);
						
		// ARTICOLO (CORRELATI)
		tbl=new DaoSchemaTable("SITI_WC_ART_RELATED", "Impostazioni Siti e-commerce (WC) - Articoli correlati");
		// This table pairs each article with a related article per site, again with one row number
		// per pair.
		tbl.setFilterField("WCAR_FILTER");
		tbl.addField(new DaoSchemaField ("WCAR_FILTER", "Codice azienda", 12, 4));
		tbl.addField(new DaoSchemaField ("WCAR_CODICE", "Codice sito", 4, 10));
		tbl.addField(new DaoSchemaField ("WCAR_RIGA", "Num. riga", 4));
		tbl.addField(new DaoSchemaField ("WCAR_CODART", "Codice articolo", 12, 20));
		tbl.addField(new DaoSchemaField ("WCAR_CODART_REL", "Codice articolo correlato", 12, 20));
		// Because the key omits both article columns, the same pair can be stored on two rows, and
		// the reverse pair is a separate row.
		pk=new DaoSchemaPK("PK_SITI_WC_ART_RELATED");
		pk.addField(new DaoSchemaField ("WCAR_FILTER", "", 12, 4));
		pk.addField(new DaoSchemaField ("WCAR_CODICE", "", 4, 10));
		pk.addField(new DaoSchemaField ("WCAR_RIGA", "", 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		
		j=new DaoSchemaJoin("SITI_WC_ART_RELATED", "SITI_WC");
		j.addJoinFields("WCAR_FILTER", "WC_FILTER");
		j.addJoinFields("WCAR_CODICE", "WC_CODICE");
		c.addJoin(j);
		
		// The same container is returned after the nine tables and their joins have been added.
		return c;
	}
}
