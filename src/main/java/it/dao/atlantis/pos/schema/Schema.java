/*
 * Fills a caller-supplied DaoSchemaTableContainer with table, primary key, index and join
 * definitions for point-of-sale documents, then returns that same container. The root table POS
 * and six tables linked to it (totals, rows, destination, expenses, carriers, taxable amounts)
 * come from separate SchemaDoc instances and are renamed with a POS prefix. The specific-data,
 * due-date, receipt-log, receipt-row, store, register and cashier tables are built column by
 * column instead. Document children join POS on four pairs (filter, number, series, fiscal year),
 * and lookup joins pair a local code with a master table's code, always after the filter pair. The
 * class holds no fields, so all state lives in the container passed in.
 */
package it.dao.atlantis.pos.schema;

import java.sql.Types;

import it.dao.atlantis.base.schema.SchemaDoc;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

/**
 * getSchemaTableContainer is the single method here. It takes the container to populate and hands
 * the same instance back after adding fourteen tables and their joins. A null container fails with
 * a NullPointerException at the first addTable call.
 */
public class Schema implements DaoSchemaInterface{
	
	// ----------------------------------------------------------------------
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer tableContainer){
		
		// The four locals are reused for every section and reassigned at the start of each one. A
		// table, key, index or join must therefore be complete and passed to the container before
		// the variable moves on, because the earlier reference is lost once it is overwritten.
		DaoSchemaTable tbl;
		DaoSchemaJoin j;
		DaoSchemaIndex i;
		DaoSchemaPK pk;
		
		// ------------------------------------------------------------------------
		// Document header --------------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Principale = new SchemaDoc();
		// The header table comes from a fresh SchemaDoc with its columns already defined. Only the
		// name, description and key name are set here, so changes to the header's columns belong
		// in SchemaDoc rather than in this method.
		tbl = schDoc_Principale.getTable_Principale();    // simple table
		tbl.setTableName("POS");
		tbl.setTableDescription("Pos");
		// The key comes from the same SchemaDoc instance as the table. It is renamed and attached
		// before addTable, so the container receives the table already carrying PK_POS.
		pk = schDoc_Principale.getPK_Principale();
		pk.setName("PK_POS");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);
		// join with tipi doc
		j = new DaoSchemaJoin("POS", "CAUSALI_DOC_C"); 
		j.setCreateForeignKeyConstraint(false);
		// Each lookup join lists the filter pair before the code pair. A code such as a reason
		// code therefore matches a master row only when both the company code and the code itself
		// are equal.
		j.addJoinFields("DC_FILTER", "CDC_FILTER");
		j.addJoinFields("DC_CODCAU", "CDC_CODICE");
		tableContainer.addJoin(j);
		// join with anag - soggetto
		j = new DaoSchemaJoin("POS", "SOGGETTI"); 
		// The pattern repeats for every master table: DC_FILTER against the master's own filter
		// column, then the header's code column against the master's code column.
		j.addJoinFields("DC_FILTER",   "SO_FILTER");
		j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
		tableContainer.addJoin(j);
		// join with anag - valuta
		j = new DaoSchemaJoin("POS", "VALUTE");
		j.addJoinFields("DC_FILTER", "VA_FILTER");
		j.addJoinFields("DC_VALUTA", "VA_CODICE");
		tableContainer.addJoin(j);
		// join with anag - lingua
		j = new DaoSchemaJoin("POS", "LINGUE");
		j.addJoinFields("DC_FILTER", "LG_FILTER");
		j.addJoinFields("DC_LINGUA", "LG_CODICE");
		tableContainer.addJoin(j);
		// join with anag - codice iva
		j = new DaoSchemaJoin("POS", "COD_IVA");
		j.addJoinFields("DC_FILTER", "CI_FILTER");
		j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
		tableContainer.addJoin(j);
		// join with anag - contropartite iva
		j = new DaoSchemaJoin("POS", "CONTROP_AV");
		j.addJoinFields("DC_FILTER", "CAV_FILTER");
		j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
		tableContainer.addJoin(j);
		// join with pagamenti testata
		j = new DaoSchemaJoin("POS", "PAGAMENTI_T"); 
		j.addJoinFields("DC_FILTER", "PG_FILTER");
		j.addJoinFields("DC_CODPAG", "PG_CODICE");
		tableContainer.addJoin(j);
		// join with anag - listini/prezzi
		j = new DaoSchemaJoin("POS", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");
		j.addJoinFields("DC_CODLIST", "LS_CODICE");
		tableContainer.addJoin(j);
		// LISTINI is joined a second time from the same table. This join uses DC_CODLISTPERS
		// instead of DC_CODLIST, and the two join objects differ only in the local column. SCONTI,
		// DEPOSITI and AGENTI below use the same pattern.
		j = new DaoSchemaJoin("POS", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");
		j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
		tableContainer.addJoin(j);
		// join with anag - sconti
		j = new DaoSchemaJoin("POS", "SCONTI"); 
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCON", "SC_CODICE");
		tableContainer.addJoin(j);
		// The second SCONTI join reads DC_CODSCONPERS. Both joins target SC_CODICE under the same
		// filter, so one header can point to two different discount records.
		j = new DaoSchemaJoin("POS", "SCONTI"); 
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
		tableContainer.addJoin(j);
		// join with anag - abi
		j = new DaoSchemaJoin("POS", "BANCHE_ABI");
		j.addJoinFields("DC_FILTER", "BA_FILTER");
		j.addJoinFields("DC_CODABI", "BA_CODABI");
		tableContainer.addJoin(j);
		// join with anag - cab
		j = new DaoSchemaJoin("POS", "BANCHE_CAB");
		j.addJoinFields("DC_FILTER", "BC_FILTER");
		j.addJoinFields("DC_CODABI", "BC_CODABI");
		j.addJoinFields("DC_CODCAB", "BC_CODCAB");
		tableContainer.addJoin(j);		
		// join with modalita consegna
		j = new DaoSchemaJoin("POS", "TRASPORTO");
		j.addJoinFields("DC_FILTER", "TR_FILTER");
		j.addJoinFields("DC_CODTRASP", "TR_CODICE");
		tableContainer.addJoin(j);
		// join with modalita porto
		j = new DaoSchemaJoin("POS", "PORTO");
		j.addJoinFields("DC_FILTER", "PO_FILTER");
		j.addJoinFields("DC_CODPORTO", "PO_CODICE");
		tableContainer.addJoin(j);
		// join with aspetto beni
		j = new DaoSchemaJoin("POS", "ASPETTO_BENI");
		j.addJoinFields("DC_FILTER", "AB_FILTER");
		j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
		tableContainer.addJoin(j);
		// join with anag - causali trasporto
		j = new DaoSchemaJoin("POS", "CAUSALI_TRASP");
		j.addJoinFields("DC_FILTER", "CT_FILTER");
		j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
		tableContainer.addJoin(j);
		// join with anag - causali magazzino
		j = new DaoSchemaJoin("POS", "CAUSALI_MAG");
		j.addJoinFields("DC_FILTER", "CM_FILTER");
		j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
		tableContainer.addJoin(j);
		// join with anag - depositi
		j = new DaoSchemaJoin("POS", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP1", "DP_CODICE");
		tableContainer.addJoin(j);
		// DEPOSITI is joined twice, through DC_CODDEP1 and DC_CODDEP2. Each join is a separate
		// object with the same target columns, so both deposit codes resolve against DP_CODICE
		// under the same company.
		j = new DaoSchemaJoin("POS", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP2", "DP_CODICE");
		tableContainer.addJoin(j);
		// join with anag - agenti
		j = new DaoSchemaJoin("POS", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE1", "AG_CODICE");
		tableContainer.addJoin(j);
		// AGENTI follows the same two-join pattern as DEPOSITI, with DC_CODAGE1 and DC_CODAGE2
		// both matched to AG_CODICE.
		j = new DaoSchemaJoin("POS", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE2", "AG_CODICE");
		tableContainer.addJoin(j);


		// ------------------------------------------------------------------------
		// Document totals --------------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Tot = new SchemaDoc();
		// Each section builds its own SchemaDoc and takes only the getter that matches it, here
		// the totals table. The columns again come from SchemaDoc, and only the name, description
		// and key name are set here.
		tbl = schDoc_Tot.getTable_Totali();
		tbl.setTableName("POS_TOT");
		tbl.setTableDescription("Pos (Totali)");
		pk = schDoc_Tot.getPK_Totali();
		pk.setName("PK_POS_TOT");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);		
		// join with root table
		j = new DaoSchemaJoin("POS_TOT", "POS"); 
		j.addJoinFields("DCTT_FILTER", "DC_FILTER");
		j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);

		// ------------------------------------------------------------------------
		// Document rows ----------------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Corpo = new SchemaDoc();
		tbl = schDoc_Corpo.getTable_Corpo();
		tbl.setTableName("POS_CORPO");
		tbl.setTableDescription("Pos (Corpo)");
		pk = schDoc_Corpo.getPK_Corpo();
		pk.setName("PK_POS_CORPO");
		tbl.setPK(pk);
		// IDX_POS_CORPO_ORIG covers the company and the *_OR columns plus DCCO_UID_RIGA_OR. This
		// indexes rows by the document and row they were taken from. It is added to tbl before
		// addTable, like every index in this method.
		i = new DaoSchemaIndex("IDX_POS_CORPO_ORIG",false);
		i.addField(new DaoSchemaField("DCCO_FILTER", "",       Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "",  Types.INTEGER, 20));
		i.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "",    Types.CHAR, 7));
		i.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "",  Types.CHAR, 5));
		i.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", Types.CHAR, 4));
		i.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "",  Types.CHAR, 18));
		tbl.addIndex(i);		
		tableContainer.addTable(tbl);
		// join with root table
		j = new DaoSchemaJoin("POS_CORPO", "POS"); 
		j.addJoinFields("DCCO_FILTER",    "DC_FILTER");
		j.addJoinFields("DCCO_NUMDOC",    "DC_NUMDOC");
		j.addJoinFields("DCCO_SERIEDOC",  "DC_SERIEDOC");
		j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);
		// join with anag -  articoli
		j = new DaoSchemaJoin("POS_CORPO", "ART_ANAG");
		j.addJoinFields("DCCO_FILTER", "AR_FILTER");
		j.addJoinFields("DCCO_CODART", "AR_CODICE");
		tableContainer.addJoin(j);
		// join with anag - lotti
		j = new DaoSchemaJoin("POS_CORPO", "ANAG_LOTTO");
		j.addJoinFields("DCCO_FILTER", "AL_FILTER");
		j.addJoinFields("DCCO_CODART", "AL_CODART");
		j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
		tableContainer.addJoin(j);
		// join with anag - codici aliquota iva
		j = new DaoSchemaJoin("POS_CORPO", "COD_IVA");
		j.addJoinFields("DCCO_FILTER", "CI_FILTER");
		j.addJoinFields("DCCO_CODIVA", "CI_CODICE");		
		tableContainer.addJoin(j);
		// join with anag - piano dei conti
		j = new DaoSchemaJoin("POS_CORPO", "PDC");
		j.addJoinFields("DCCO_FILTER", "PC_FILTER");
		j.addJoinFields("DCCO_CONTO", "PC_CODICE");		
		tableContainer.addJoin(j);
		// join with anag - listini/prezzi
		j = new DaoSchemaJoin("POS_CORPO", "LISTINI");
		j.addJoinFields("DCCO_FILTER", "LS_FILTER");
		j.addJoinFields("DCCO_CODLIST", "LS_CODICE");		
		tableContainer.addJoin(j);
		// join with anag - sconti
		j = new DaoSchemaJoin("POS_CORPO", "SCONTI");
		j.addJoinFields("DCCO_FILTER", "SC_FILTER");
		j.addJoinFields("DCCO_CODSCON", "SC_CODICE");		
		tableContainer.addJoin(j);
		// join with anag - depositi
		j = new DaoSchemaJoin("POS_CORPO", "DEPOSITI");
		j.addJoinFields("DCCO_FILTER", "DP_FILTER");
		j.addJoinFields("DCCO_CODDEP", "DP_CODICE");		
		tableContainer.addJoin(j);


		// ------------------------------------------------------------------------
		// Document destinazione --------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Dest = new SchemaDoc();
		// The destination, expenses, carriers and taxable-amount sections below all follow the
		// same steps. Each takes a table and key from its own SchemaDoc, renames them, adds the
		// table, and joins it to POS on the four-pair document key.
		tbl = schDoc_Dest.getTable_Destinazione();
		tbl.setTableName("POS_DEST");
		tbl.setTableDescription("POS (Destinazione Merce)");
		pk = schDoc_Dest.getPK_Destinazione();
		pk.setName("PK_POS_DEST");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);		
		// join with root table
		j = new DaoSchemaJoin("POS_DEST", "POS");
		j.addJoinFields("DCDE_FILTER", "DC_FILTER");
		j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);

		// ------------------------------------------------------------------------
		// Document spese ---------------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Spese = new SchemaDoc();
		tbl = schDoc_Spese.getTable_Spese();
		tbl.setTableName("POS_SPESE");
		tbl.setTableDescription("Pos (Spese)");
		pk = schDoc_Spese.getPK_Spese();
		pk.setName("PK_POS_SPESE");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);		
		// join with root table
		j = new DaoSchemaJoin("POS_SPESE", "POS"); 
		j.addJoinFields("DCSP_FILTER",    "DC_FILTER");
		j.addJoinFields("DCSP_NUMDOC",    "DC_NUMDOC");
		j.addJoinFields("DCSP_SERIEDOC",  "DC_SERIEDOC");
		j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);
		
		// ------------------------------------------------------------------------
		// Document vettori -------------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Vett = new SchemaDoc();
		tbl = schDoc_Vett.getTable_Vettori();
		tbl.setTableName("POS_VETTORI");
		tbl.setTableDescription("Pos (Vettori)");
		pk = schDoc_Vett.getPK_Vettori();
		pk.setName("PK_POS_VETTORI");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);		
		// join with root table
		j = new DaoSchemaJoin("POS_VETTORI", "POS"); 
		j.addJoinFields("DCVE_FILTER", "DC_FILTER");
		j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);
				
		// ------------------------------------------------------------------------
		// Document imponibili ----------------------------------------------------
		// ------------------------------------------------------------------------
		SchemaDoc schDoc_Impon = new SchemaDoc();
		tbl = schDoc_Impon.getTable_Imponibili();
		tbl.setTableName("POS_IMPON");
		tbl.setTableDescription("Pos (Imponibili)");
		pk = schDoc_Impon.getPK_Imponibili();
		pk.setName("PK_POS_IMPON");
		tbl.setPK(pk);
		tableContainer.addTable(tbl);		
		// join with root table
		j = new DaoSchemaJoin("POS_IMPON", "POS"); 
		j.addJoinFields("DCIM_FILTER", "DC_FILTER");
		j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);	
		
		// ------------------------------------------------------------------------
		// Document other info ----------------------------------------------------
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_SPEC", "Pos (Dati specifici)");
		tbl.setFilterField("DCS_FILTER");
		tbl.addField(new DaoSchemaField("DCS_FILTER",     "Codice azienda",               Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_NUMDOC",     "Numero documento",             Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCS_SERIEDOC",   "Serie doc",                    Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCS_ESERCIZIO",  "Esercizio",                    Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_SCAMAG",     "Scarica magazzino (S/N)",      Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_SCADMAN",    "Scadenze manuali (S/N)",       Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_STPCASSA",   "Stampato su scontrino fiscale (S/N)",       Types.CHAR, 1));
		// Payments are held in separate columns per method: cash, cheque, card, credit and POS
		// terminal. The change given is in DCS_RESTO, and all of these use the same 52 size.
		tbl.addField(new DaoSchemaField("DCS_CASH",       "Importo pagato cash",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCS_CHEQ",       "Importo pagato assegno",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCS_CARD",       "Importo pagato carta di credito",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCS_CRED",       "Importo pagato a credito",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCS_POS",        "Importo pagato tramite POS/Bancomat",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCS_RESTO",      "Resto",  Types.DOUBLE, 8+4+40));
		// The fifth constructor argument is a default value, written with the single quotes inside
		// the Java string. DCS_STATO, DCS_DACONTAB, DCS_SCO_SERVIZIO and the S/N flags of later
		// tables are written the same way.
		tbl.addField(new DaoSchemaField("DCS_FATTURARE",  "Vendita da fatturare (S/N)",  Types.CHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("DCS_POSTAZIONE", "Codice postazione",    Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_TIPMERCE",   "Tipo merce",    Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCS_TIPMERCE_MANUALE",   "Tipo merce forzato in manuale",    Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_NUMFATT",    "Numero fattura",               Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_SERIEFATT",  "Serie fattura",                Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_ESERFATT",   "Esercizio fattura",            Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_DATFATT",    "Data fattura",                 Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCS_UTENTE",      "Utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCS_STATO",       "Stato vendita '0'=normale  1='Sospesa'", Types.VARCHAR, 1, "'0'"));
		tbl.addField(new DaoSchemaField("DCS_ORA_CREA",    "Ora creazione", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("DCS_ORA_MOD",     "Ora modifica", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("DCS_CODLOTTERIA", "Codice lotteria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCS_CODFISC_PIVA",  "Codice fiscale/p.iva", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCS_NR_SCONTRINO",  "Nr. scontrino", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCS_DACONTAB",      "Da contabilizzare (S/N)", Types.CHAR, 1, "'S'")); // default
		tbl.addField(new DaoSchemaField("DCS_REGCONT",       "Registrata in contabilità (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_ESERCONT",      "Esercizio registrazione contabile",	Types.VARCHAR, 4));
		// The accounting registration number is a BIGINT of size 19. Its fiscal year and date are
		// kept in separate columns, so a document can carry its own series and year as well as the
		// registration's year.
		tbl.addField(new DaoSchemaField("DCS_NUMREGCONT",    "Numero registrazione contabile",	Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DCS_DATREGCONT",    "Data registrazione contabile",	Types.DATE, -1));
		// Smart Receipts / E-Receipts
		tbl.addField(new DaoSchemaField("DCS_SCO_SERVIZIO",  "Servizio scontrino elettronico ''=nessuno R=Smart Receipts E=E-Receipts",	Types.VARCHAR, 1, "''"));
		tbl.addField(new DaoSchemaField("DCS_SCO_ID",        "Id documento assegnato dal servizio",	Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_SCO_TIPO",      "Tipo documento sale/return/void",	Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DCS_SCO_STATO",     "Stato del documento presso il servizio",	Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("DCS_SCO_NUMDOC",    "Numero documento commerciale",	Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCS_SCO_DATDOC",    "Data documento commerciale",	Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCS_SCO_DTINVIO",   "Data invio",	Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCS_SCO_ORAINVIO",  "Ora invio",	Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("DCS_SCO_PARENT",    "Id documento di origine (reso/annullo)",	Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_SCO_PV",        "Codice punto vendita",	Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DCS_SCO_STOREID",   "Id punto vendita presso il servizio",	Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_SCO_CRID",      "Id cassa presso il servizio",	Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_SCO_CASHIERID", "Id cassiere presso il servizio",	Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DCS_SCO_ERRCODE",   "Codice errore ultimo tentativo",	Types.VARCHAR, 20));
		// LONGVARCHAR fields use the constructor without a size argument, here and in POS_SCO_LOG.
		tbl.addField(new DaoSchemaField("DCS_SCO_ERRMSG",    "Messaggio errore ultimo tentativo",	Types.LONGVARCHAR));
		// IDX_POS_SPEC_SCOID indexes company plus DCS_SCO_ID. This lets a document be found from
		// an id returned by the service, which is not part of the primary key.
		i = new DaoSchemaIndex("IDX_POS_SPEC_SCOID",false);
		i.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DCS_SCO_ID", "", Types.VARCHAR, 40));
		tbl.addIndex(i);
		// The primary key uses the same four columns as the join to POS. Each POS_SPEC row is
		// therefore unique per document key.
		pk = new DaoSchemaPK("PK_POS_SPEC");
		pk.addField(new DaoSchemaField("DCS_FILTER", "",    Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCS_NUMDOC", "",    Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_SERIEDOC", "",  Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		tableContainer.addTable(tbl);
		j = new DaoSchemaJoin("POS_SPEC", "POS");
		j.addJoinFields("DCS_FILTER", "DC_FILTER");
		j.addJoinFields("DCS_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCS_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCS_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);
		// Besides the root join, POS_SPEC resolves DCS_TIPMERCE against TIPI_MERCE within the same
		// company.
		j = new DaoSchemaJoin("POS_SPEC", "TIPI_MERCE");
		j.addJoinFields("DCS_FILTER",  "TM_FILTER");
		j.addJoinFields("DCS_TIPMERCE", "TM_CODICE");
		tableContainer.addJoin(j);
		
		// ------------------------------------------------------------------------
		// Document scadenze ------------------------------------------------------
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_SCAD", "Pos (Scadenze)");
		tbl.setFilterField("DCSC_FILTER");
		tbl.addField(new DaoSchemaField("DCSC_FILTER",    "Codice azienda",   Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCSC_NUMDOC",    "Numero documento", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCSC_SERIEDOC",  "Serie doc",        Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCSC_ESERCIZIO", "Esercizio",        Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCSC_RIGA",     "Riga", 			  Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DCSC_DATSCAD",  "Data Scadenza",	  Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCSC_IMPSCAD",  "Importo scadenza",  Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("DCSC_IMPSCADV", "Importo scadenza valuta", Types.DOUBLE, 8+4+40));
		pk = new DaoSchemaPK("PK_POS_SCAD");
		pk.addField(new DaoSchemaField("DCSC_FILTER",    "",    Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCSC_NUMDOC",    "",    Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCSC_SERIEDOC",  "",    Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCSC_ESERCIZIO", "",    Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCSC_RIGA",      "",    Types.INTEGER, 10));
		tbl.setPK(pk);
		tableContainer.addTable(tbl);
		j = new DaoSchemaJoin("POS_SCAD", "POS");
		j.addJoinFields("DCSC_FILTER", "DC_FILTER");
		j.addJoinFields("DCSC_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCSC_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCSC_ESERCIZIO", "DC_ESERCIZIO");
		tableContainer.addJoin(j);

		
		// ------------------------------------------------------------------------
		// Ricezione scontrini elettronici: log trasmissioni
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_SCO_LOG", "Log trasmissioni scontrini elettronici");
		tbl.setFilterField("PSL_FILTER");
		tbl.addField(new DaoSchemaField("PSL_FILTER",        "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PSL_ID",            "Progressivo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PSL_SERVIZIO",      "Servizio R=Smart Receipts E=E-Receipts", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PSL_OPERAZIONE",    "Operazione richiesta al servizio", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("PSL_NUMDOC",        "Numero documento", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PSL_SERIEDOC",      "Serie doc", Types.VARCHAR,5));
		tbl.addField(new DaoSchemaField("PSL_ESERCIZIO",     "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PSL_SCOID",         "Id documento assegnato dal servizio", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PSL_PARENT",        "Id documento di origine", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PSL_TIPO",          "Tipo documento sale/return/void", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PSL_STATO",         "Stato restituito dal servizio", Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("PSL_NUMDOCFISC",    "Numero documento commerciale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PSL_TOTALE",        "Totale documento", Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("PSL_PV",            "Codice punto vendita", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PSL_STOREID",       "Id punto vendita presso il servizio", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PSL_CRID",          "Id cassa presso il servizio", Types.VARCHAR, 40));
		// The request and response bodies and the error message are LONGVARCHAR. PSL_ESITO is
		// limited to two characters and holds the outcome.
		tbl.addField(new DaoSchemaField("PSL_REQUEST",       "Contenuto inviato", Types.LONGVARCHAR));
		tbl.addField(new DaoSchemaField("PSL_RESPONSE",      "Risposta ricevuta", Types.LONGVARCHAR));
		tbl.addField(new DaoSchemaField("PSL_ESITO",         "Esito OK/KO", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PSL_ERRCODE",       "Codice errore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PSL_ERRMSG",        "Messaggio errore", Types.LONGVARCHAR));
		tbl.addField(new DaoSchemaField("PSL_DATA",          "Data", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("PSL_ORA",           "Ora", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("PSL_UTENTE",        "Utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PSL_POSTAZIONE",    "Postazione", Types.VARCHAR, 40));

		pk = new DaoSchemaPK("PK_POS_SCO_LOG");
		pk.addField(new DaoSchemaField("PSL_FILTER",     	"",    Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PSL_ID",          "",    Types.BIGINT, 19));
		tbl.setPK(pk);
		// Three indexes serve the lookups the key does not cover: by document, by the service's
		// id, and by the parent id of a return or void. The document index lists fiscal year, then
		// series, then number, which is a different order from the field definitions.
		i = new DaoSchemaIndex("IDX_POS_SCO_LOG_DOC", false);
		i.addField(new DaoSchemaField("PSL_FILTER",    "", Types.VARCHAR,  4));
		i.addField(new DaoSchemaField("PSL_ESERCIZIO", "", Types.VARCHAR,  4));
		i.addField(new DaoSchemaField("PSL_SERIEDOC",  "", Types.VARCHAR,  5));
		i.addField(new DaoSchemaField("PSL_NUMDOC",    "", Types.VARCHAR,  7));
		tbl.addIndex(i);
		i = new DaoSchemaIndex("IDX_POS_SCO_LOG_SCOID", false);
		i.addField(new DaoSchemaField("PSL_FILTER", "", Types.VARCHAR,  4));
		i.addField(new DaoSchemaField("PSL_SCOID",  "", Types.VARCHAR, 40));
		tbl.addIndex(i);
		i = new DaoSchemaIndex("IDX_POS_SCO_LOG_PARENT", false);
		i.addField(new DaoSchemaField("PSL_FILTER", "", Types.VARCHAR,  4));
		i.addField(new DaoSchemaField("PSL_PARENT", "", Types.VARCHAR, 40));
		tbl.addIndex(i);
		tableContainer.addTable(tbl);

		// ------------------------------------------------------------------------
		// Ricezione scontrini elettronici: righe scontrino
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_SCO_RIGHE", "Righe scontrino elettronico");
		tbl.setFilterField("PSR_FILTER");
		tbl.addField(new DaoSchemaField("PSR_FILTER", 		"Codice azienda", 	   	Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PSR_NUMDOC",   	"Numero documento", 	Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PSR_SERIEDOC",     "Serie doc", 	  		Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PSR_ESERCIZIO",  	"Esercizio", 			Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PSR_ITEM", 		"Progressivo riga scontrino", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PSR_RIGA", 		"Riga del documento",Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PSR_UID_RIGA", 	"Identificativo riga del documento", Types.VARCHAR, 18));
		// PSR_TIPO defaults to 'A' for article rows. PSR_QTA_RESA sits next to PSR_QTA so the
		// quantity already returned can be compared against the quantity sold.
		tbl.addField(new DaoSchemaField("PSR_TIPO", 		"Origine A=articolo S=spesa", Types.VARCHAR, 1, "'A'"));
		tbl.addField(new DaoSchemaField("PSR_CODART", 		"Codice articolo", 	 	Types.VARCHAR, 	20));
		tbl.addField(new DaoSchemaField("PSR_DESCR", 		"Descrizione", 			Types.VARCHAR, 	1000));
		tbl.addField(new DaoSchemaField("PSR_ITEMID", 		"Id riga assegnato dal servizio", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PSR_QTA",   		"Quantita'",		 	Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("PSR_PRZ_LORDO", 	"Prezzo unitario IVA inclusa", Types.DOUBLE, 8+4+40));
		tbl.addField(new DaoSchemaField("PSR_QTA_RESA", 	"Quantita' gia' resa",	Types.DOUBLE, 8+4+40));
		
		pk = new DaoSchemaPK("PK_POS_SCO_RIGHE");
		pk.addField(new DaoSchemaField("PSR_FILTER", 		"", Types.VARCHAR, 	4));
		pk.addField(new DaoSchemaField("PSR_NUMDOC", 		"", Types.VARCHAR, 	7));
		pk.addField(new DaoSchemaField("PSR_SERIEDOC", 		"", Types.VARCHAR, 	5));
		pk.addField(new DaoSchemaField("PSR_ESERCIZIO", 	"", Types.VARCHAR, 	4));
		pk.addField(new DaoSchemaField("PSR_ITEM", 			"", Types.INTEGER, 	10));
		tbl.setPK(pk);
		tableContainer.addTable(tbl);
		j = new DaoSchemaJoin("POS_SCO_RIGHE", "POS");
		j.addJoinFields("PSR_FILTER", 	"DC_FILTER");
		j.addJoinFields("PSR_NUMDOC", 	"DC_NUMDOC");
		j.addJoinFields("PSR_SERIEDOC", 	"DC_SERIEDOC");
		j.addJoinFields("PSR_ESERCIZIO", 	"DC_ESERCIZIO");
		tableContainer.addJoin(j);
		
		// ------------------------------------------------------------------------
		// POS PV: punti vendita
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_PV", "Punti vendita");
		tbl.setFilterField("PPV_FILTER");
		tbl.addField(new DaoSchemaField("PPV_FILTER", 		"Codice azienda", 	   	Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PPV_CODICE",   	"Codice punto vendita", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PPV_DESCR",       	"Descrizione", 	  		Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PPV_INDIR",  		"Indirizzo", 			Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("PPV_CIVICO",  		"Numero civico", 		Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PPV_CAP",  		"CAP", 					Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PPV_CITTA",  		"Città", 				Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("PPV_PROV",  		"Provincia", 			Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PPV_CODDEP",  		"Codice deposito collegato",Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PPV_SERIEDOC",  	"Serie documento collegata",Types.VARCHAR, 5));
		// PPV_DEFAULT defaults to 'N' and PPV_ATTIVO to 'S', so a newly inserted store is active
		// but not the default one.
		tbl.addField(new DaoSchemaField("PPV_DEFAULT",  	"Punto vendita predefinito (S/N)", 		Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("PPV_ATECO",  		"Codice ATECO", 		Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PPV_STOREID",  	"Id punto vendita presso il servizio",Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PPV_PEMSERIAL",  	"Matricola registratore telematico",Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PPV_STATO",  		"Stato presso il servizio",Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("PPV_STATO_OPER",   "Stato operativo (apertura giornata)",Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PPV_ATTIVO",  		"Attivo (S/N)",Types.VARCHAR, 1, "'S'"));
		tbl.addField(new DaoSchemaField("PPV_PAID_UNTIL",   "Scadenza canone annuo",Types.DATE, -1));
		tbl.addField(new DaoSchemaField("PPV_DISATT_MOTIVO","Motivo disattivazione",Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PPV_ULTSYNC",  	"Data ultimo allineamento",		Types.DATE, -1));
		
		pk = new DaoSchemaPK("PK_POS_PV");
		pk.addField(new DaoSchemaField("PPV_FILTER", 		"", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PPV_CODICE", 		"", Types.VARCHAR, 6));
		tbl.setPK(pk);
		tableContainer.addTable(tbl);
				
		// ------------------------------------------------------------------------
		// POS PV Casse: casse dei punti vendita
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_PV_CASSE", "Casse punto vendita");
		tbl.setFilterField("PPC_FILTER");
		tbl.addField(new DaoSchemaField("PPC_FILTER", 		"Codice azienda", 		Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PPC_CODPV",   		"Codice punto vendita", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PPC_CODICE",   	"Codice cassa", 		Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PPC_DESCR",       	"Descrizione", 	  		Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PPC_POSTAZIONE",   "Postazione collegata", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PPC_CRID",  		"Id cassa presso il servizio",Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PPC_STATO",  		"Stato presso il servizio",Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PPC_DEFAULT",  	"Cassa predefinita (S/N)", Types.VARCHAR, 1, "'N'"));
		
		// The register key includes PPC_CODPV, so the same register code can exist under different
		// stores. IDX_POS_PV_CASSE_POST indexes company plus workstation to find the register
		// linked to a given workstation.
		pk = new DaoSchemaPK("PK_POS_PV_CASSE");
		pk.addField(new DaoSchemaField("PPC_FILTER", 		"", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PPC_CODPV", 		"", Types.VARCHAR, 6));
		pk.addField(new DaoSchemaField("PPC_CODICE", 		"", Types.VARCHAR, 6));
		tbl.setPK(pk);
		i = new DaoSchemaIndex("IDX_POS_PV_CASSE_POST", false);
		i.addField(new DaoSchemaField("PPC_FILTER",      "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("PPC_POSTAZIONE",  "", Types.VARCHAR, 40));
		tbl.addIndex(i);				
		tableContainer.addTable(tbl);
		
		// Join dettaglio casse con pv
		j = new DaoSchemaJoin("POS_PV_CASSE", "POS_PV");
		j.addJoinFields("PPC_FILTER", 	"PPV_FILTER");
		j.addJoinFields("PPC_CODPV", 	"PPV_CODICE");
		tableContainer.addJoin(j);


		// ------------------------------------------------------------------------
		// POS Cassieri: cassieri scontrino elettronico
		// ------------------------------------------------------------------------
		tbl = new DaoSchemaTable("POS_SCO_CASSIERI", "Cassieri scontrino elettronico");
		tbl.setFilterField("PSC_FILTER");
		tbl.addField(new DaoSchemaField("PSC_FILTER", 		"Codice azienda", 		Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PSC_UTENTE",   	"Utente", 	Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PSC_NOME",   	    "Nome cassiere", 	    Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("PSC_EMAIL",        "Indirizzo e-Mail", 	Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("PSC_CASHIERID",  	"Id cassiere presso il servizio",Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PSC_STATO",  		"Stato presso il servizio",Types.VARCHAR, 12));
			
		pk = new DaoSchemaPK("PK_POS_SCO_CASSIERI");
		pk.addField(new DaoSchemaField("PSC_FILTER", 		"", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PSC_UTENTE", 		"", Types.VARCHAR, 20));
		tbl.setPK(pk);
		// This is the last table added, bringing the container to fourteen tables before the
		// method returns it.
		tableContainer.addTable(tbl);	

		
		
		// ------------------------------------------------------------------------		
		return tableContainer;
	}

}
