/*
 * Declares, in code, the columns and primary keys of seven tables (Principale, Destinazione,
 * Spese, Vettori, Imponibili, Totali and Corpo) that share one document key. Each getTable_ method
 * builds a new DaoSchemaTable, names its company-code column as the filter field and adds one
 * DaoSchemaField per column with name, label, java.sql.Types code, size and, for some columns, a
 * SQL default literal. Each matching getPK_ method builds a DaoSchemaPK that repeats the names,
 * types and sizes of the key columns. Every key starts with company, number, series and year; the
 * Spese, Vettori, Imponibili and Corpo keys add an integer row number. Nothing is cached or
 * shared, so each call returns fresh objects and the methods may be called in any order.
 */
package it.dao.atlantis.base.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;

/**
 * The class has no fields, so one instance can serve any caller. Each getTable_X and getPK_X pair
 * must be changed together, because the key repeats column names, types and sizes that the table
 * also declares.
 */
public class SchemaDoc {
	
	
	
	/**
	 * The first four columns here are the ones getPK_Principale lists as the key. Every other
	 * table in this class begins with the same four columns under its own prefix and with the same
	 * types and sizes, so a row elsewhere can be matched to a row here by those four values.
	 */
	public DaoSchemaTable getTable_Principale() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		// The filter field is always the table's first column, the one labelled as the company
		// code. Renaming that column means changing both this call and the addField below it.
		tbl.setFilterField("DC_FILTER");
		
		// Sizes follow one pattern across the class: VARCHAR and CHAR take a length, INTEGER takes
		// 10, DOUBLE takes 52, and DATE or TIME take -1. A new column should use the same value
		// for its type. Company, number, series and year are VARCHAR 4, 7, 5 and 4 in every table
		// and key.
		tbl.addField(new DaoSchemaField("DC_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DC_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_DATDOC", "Data documento",java.sql.Types.DATE,-1));
		tbl.addField(new DaoSchemaField("DC_CODCAU", "Codice causale",java.sql.Types.VARCHAR, 8));
		// A one-character CHAR meant for one of the letters in its label (C, F or N). This class
		// only declares the column and does not check what is written to it.
		tbl.addField(new DaoSchemaField("DC_TIPOANA", "Tipo anagrafica (C/F/N)",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DC_SOGGETTO", "Codice soggetto",java.sql.Types.VARCHAR, 7));
		
		// DC_VALUTA is declared INTEGER, while the other code columns in this table are VARCHAR.
		// Values bound to it, or compared with it, must be numbers.
		tbl.addField(new DaoSchemaField("DC_VALUTA", "Valuta",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DC_CAMBIO", "Cambio",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DC_CAMBIOFISSO", "Cambio fissato (S/N)",java.sql.Types.CHAR, 1));
		
		tbl.addField(new DaoSchemaField("DC_LINGUA", "Codice Lingua",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DC_CODESEIVA", "Codice Esenzione Iva",java.sql.Types.VARCHAR, 3));
		
		tbl.addField(new DaoSchemaField("DC_CODCONTROP", "Codice tabella contropartite",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_CODPAG", "Codice Pagamento",java.sql.Types.VARCHAR, 10));
		// The one-letter flags here do not all share a type: DC_NOSPESEPAG and DC_BANCAAZI are
		// VARCHAR(1), while DC_CAMBIOFISSO, DC_CIN and DC_SCORPOROIVA are CHAR(1). Keep each
		// column's declared type code when binding values.
		tbl.addField(new DaoSchemaField("DC_NOSPESEPAG", "Non addebitare spese pagamento",java.sql.Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DC_SCONTOPAG", "Sconto pagamento",java.sql.Types.DOUBLE, 52));
		// Amounts that have a currency form are declared twice, as a plain column and a twin with
		// a V suffix, e.g. DC_ACCONTO and DC_ACCONTOV. The same pairing recurs in the Spese,
		// Imponibili, Totali and Corpo tables, so adding one side of a pair usually means adding
		// the other.
		tbl.addField(new DaoSchemaField("DC_ACCONTO", "Acconto",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DC_ACCONTOV", "Acconto in valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DC_CODLIST", "Codice Listino",java.sql.Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("DC_CODLISTPERS", "Codice ListinoPpersonalizzato",java.sql.Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("DC_CODSCON", "Codice Classe Sconto",java.sql.Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("DC_CODSCONPERS", "Codice Classe Sconto Personalizzata",java.sql.Types.VARCHAR, 14));

		tbl.addField(new DaoSchemaField("DC_CODAGE1", "Codice Agente 1",java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DC_CODAGE2", "Codice Agente 2",java.sql.Types.VARCHAR, 6));
		
		tbl.addField(new DaoSchemaField("DC_BANCAAZI", "Banca azienda S/N",java.sql.Types.VARCHAR, 1));
		// Bank details are kept both in parts (ABI, CAB, account number, CIN) and whole. The
		// lengths fit the IBAN layout: a 4-character prefix plus a 23-character BBAN gives the 27
		// characters of DC_IBAN. A separate 40-character column holds a foreign IBAN.
		tbl.addField(new DaoSchemaField("DC_CODABI", "Codice Abi banca cliente",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_CODCAB", "Codice Cab banca cliente",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_NUMCC", "Numero conto corrente",java.sql.Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("DC_CIN", "Codice CIN",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DC_PREFIBAN", "Prefisso IBAN",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_BBAN", "Codice BBAN",java.sql.Types.VARCHAR, 23));
		tbl.addField(new DaoSchemaField("DC_IBAN", "Codice IBAN",java.sql.Types.VARCHAR, 27));
		tbl.addField(new DaoSchemaField("DC_IBANEST", "Codice IBAN estero",java.sql.Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("DC_BIC", "Codice BIC",java.sql.Types.VARCHAR, 11));
		
		tbl.addField(new DaoSchemaField("DC_CODTRASP", "Tipo trasporto",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DC_CODPORTO", "Tipo porto",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DC_CODASPETTO", "Aspetto beni",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DC_CODCAUTRASP", "Codice causale trasporto",java.sql.Types.VARCHAR, 3));
		
		tbl.addField(new DaoSchemaField("DC_CODCAUMAG", "Codice causale magazzino",java.sql.Types.VARCHAR, 6));
		// The two deposit codes are VARCHAR 20, the same width as DCCO_CODDEP and DCCO_CODDEPCOL
		// in getTable_Corpo. Keep the widths equal if values move between the header and its
		// lines.
		tbl.addField(new DaoSchemaField("DC_CODDEP1", "Codice deposito 1",java.sql.Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DC_CODDEP2", "Codice deposito 2",java.sql.Types.VARCHAR, 20));
		
		tbl.addField(new DaoSchemaField("DC_NCOLLI", "Numero colli",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DC_PESO", "Peso",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DC_PESONETTO", "Peso netto",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DC_VOLUME", "Volume",java.sql.Types.DOUBLE, 52));

		// The start of transport is split into a DATE column and a TIME column instead of one
		// timestamp, so readers and writers must handle the two parts separately.
		tbl.addField(new DaoSchemaField("DC_DATATRAS", "Data inizio trasporto",java.sql.Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DC_ORATRAS", "Ora inizio trasporto",java.sql.Types.TIME, -1));
		
		
		// Free-text notes take 2048 characters here and in getTable_Corpo. DC_AUTOMEZZO_NOTE
		// further down takes 32000, the widest column in the class.
		tbl.addField(new DaoSchemaField("DC_NOTETRASP", "Note trasporto",java.sql.Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("DC_NOTESTAMPA", "Note stampate",java.sql.Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("DC_NOTEINTERNE", "Note interne",java.sql.Types.VARCHAR, 2048));
		
		tbl.addField(new DaoSchemaField("DC_SCORPOROIVA", "Scorporo IVA a piede documento",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DC_SCORPMONOF", "Scorporo con Monofase",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DC_SCONTOVAL", "Sconto valore",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DC_SCONTOVALV", "Sconto valore in valuta",java.sql.Types.DOUBLE, 52));
		
		
		// Three withholding codes share one label. They sit alongside the three totals
		// DCTT_RITENUTA, DCTT_RITENUTA2 and DCTT_RITENUTA3 in getTable_Totali.
		tbl.addField(new DaoSchemaField("DC_CODRITENUTA", "Codice tipo ritenuta",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_CODRITENUTA2", "Codice tipo ritenuta",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DC_CODRITENUTA3", "Codice tipo ritenuta",java.sql.Types.VARCHAR, 5));
		
		// Only DC_CODSTATO and DC_GENODP in this table pass a fifth argument, the default as SQL
		// literal text with its quotes included, e.g. 'N'. Text defaults are quoted; numeric
		// defaults elsewhere in the class are bare, as with 0 in getTable_Corpo.
		tbl.addField(new DaoSchemaField("DC_CODSTATO", "Codice stato documento",java.sql.Types.VARCHAR, 3,"''"));
		tbl.addField(new DaoSchemaField("DC_GENODP", "Generati ODP",java.sql.Types.VARCHAR,1,"'N'"));
		// The job code is INTEGER here and in DCCO_CODCOMMESSA. Line rows also give it a default
		// of 0, which this header column does not.
		tbl.addField(new DaoSchemaField("DC_CODCOMMESSA", "Codice commessa",java.sql.Types.INTEGER, 10));
		
		tbl.addField(new DaoSchemaField("DC_CODAUTOMEZZO", "Codice automezzo",java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DC_AUTOMEZZO_KM", "Chilometri automezzo",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DC_AUTOMEZZO_NOTE", "Note automezzo",java.sql.Types.VARCHAR, 32000));
		
		return tbl;
	}
	
	/**
	 * The four key columns are listed in the same order in which the table declares them.
	 */
	public DaoSchemaPK getPK_Principale() {
		DaoSchemaPK pk = new DaoSchemaPK();
		// Key fields repeat the name, type and size from getTable_Principale with an empty label.
		// A size changed in the table must also be changed here, or the two definitions will
		// disagree.
		pk.addField(new DaoSchemaField("DC_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DC_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DC_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DC_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		return pk;
	}

	
	/**
	 * The column set mirrors the header's four key columns plus the destination address, contact
	 * and agent data. The matching key has no row column, so a document key selects one row here,
	 * unlike in the Spese or Corpo tables.
	 */
	public DaoSchemaTable getTable_Destinazione() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCDE_FILTER");
		
		tbl.addField(new DaoSchemaField("DCDE_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCDE_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCDE_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCDE_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		
		// The destination code is an INTEGER, unlike the text codes of the header.
		tbl.addField(new DaoSchemaField("DCDE_DESTCOD", "Codice destinaz. merce",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DCDE_DESTNOME", "Nome destinazione",java.sql.Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("DCDE_DESTINDIR", "Indirizzo destinazione",java.sql.Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("DCDE_DESTCAP", "CAP destinazione",java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCDE_DESTCITTA", "Città destinazione",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCDE_DESTPROV", "Provincia destinazione",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCDE_DESTNAZIONE", "Nazione destinazione",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCDE_DESTTELEFONO", "Telefono destinazione",java.sql.Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("DCDE_DESTFAX", "FAX destinazione",java.sql.Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("DCDE_EMAIL", "Email destinazione",java.sql.Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("DCDE_CONTATTO", "Nome contatto",java.sql.Types.VARCHAR, 100));
		
		// The agent codes keep the width 6 of DC_CODAGE1 and DC_CODAGE2, so an agent can be copied
		// between header and destination without truncation.
		tbl.addField(new DaoSchemaField("DCDE_CODAGE1", "Codice agente 1",java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DCDE_CODAGE2", "Codice agente 2",java.sql.Types.VARCHAR, 6));
		
		return tbl;
	}
	
	/**
	 * This key is the same four columns as getPK_Principale under the DCDE_ prefix, with no row
	 * number.
	 */
	public DaoSchemaPK getPK_Destinazione() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCDE_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCDE_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCDE_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCDE_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		return pk;
	}
	

	
	/**
	 * A document can have many expense rows, told apart by DCSP_RIGA, which getPK_Spese adds to
	 * the four document columns.
	 */
	public DaoSchemaTable getTable_Spese() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCSP_FILTER");
				
		tbl.addField(new DaoSchemaField("DCSP_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCSP_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCSP_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCSP_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		
		tbl.addField(new DaoSchemaField("DCSP_RIGA", "Riga",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DCSP_CODICE", "Codice spesa",java.sql.Types.VARCHAR, 6));
		// The expense amount and its currency twin follow the plain/V pattern used by the header
		// and totals.
		tbl.addField(new DaoSchemaField("DCSP_IMPORTO", "Importo Spesa",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCSP_IMPORTOV", "Importo Spesa valuta",java.sql.Types.DOUBLE, 52));
		// The ledger account column is VARCHAR 30, the same width as DCCO_CONTO on body lines.
		tbl.addField(new DaoSchemaField("DCSP_CONTO", "Contropartita PDC",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCSP_CODIVA", "Codice IVA",java.sql.Types.VARCHAR, 3));
		// A one-character flag limited by its label to S or N. No check on it appears in this
		// class.
		tbl.addField(new DaoSchemaField("DCSP_SPESAPAG", "Spesa per pagamenti (S/N)",java.sql.Types.CHAR, 1));
		
		return tbl;
	}
	
	/**
	 * The key has five columns. For example, two expenses on the same document share company,
	 * number, series and year and differ only in DCSP_RIGA, say 1 and 2; a repeated row number
	 * under the same document would clash on this key.
	 */
	public DaoSchemaPK getPK_Spese() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCSP_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCSP_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCSP_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCSP_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCSP_RIGA", "",java.sql.Types.INTEGER,10));
		return pk;
	}
	

	/**
	 * One row per carrier entry on a document. The tracking number and note are free text of up to
	 * 100 characters.
	 */
	public DaoSchemaTable getTable_Vettori() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCVE_FILTER");
				
		tbl.addField(new DaoSchemaField("DCVE_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCVE_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCVE_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCVE_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		
		tbl.addField(new DaoSchemaField("DCVE_RIGA", "Riga",java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DCVE_CODICE", "Codice vettore",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCVE_CODSERV", "Codice servizio",java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCVE_NOTE", "Note vettore",java.sql.Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("DCVE_TRACKING", "Numero tracking",java.sql.Types.VARCHAR, 100));
		return tbl;
	}
	
	/**
	 * The key follows the same five-column form as getPK_Spese, with the prefix DCVE_ and
	 * DCVE_RIGA as the row number.
	 */
	public DaoSchemaPK getPK_Vettori() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCVE_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCVE_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCVE_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCVE_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCVE_RIGA", "",java.sql.Types.INTEGER,10));
		return pk;
	}

	
	/**
	 * Each row pairs a VAT code with its taxable amount and tax, in both plain and currency forms,
	 * so a document with two VAT codes would take two rows with different DCIM_RIGA values.
	 */
	public DaoSchemaTable getTable_Imponibili() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCIM_FILTER");
				
		tbl.addField(new DaoSchemaField("DCIM_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCIM_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCIM_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCIM_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		
		tbl.addField(new DaoSchemaField("DCIM_RIGA", "Riga",java.sql.Types.INTEGER, 10));
		
		// The VAT code is VARCHAR 3 here, in DCSP_CODIVA and in DCCO_CODIVA, so a code taken from
		// any of them fits in the others.
		tbl.addField(new DaoSchemaField("DCIM_CODIVA", "Codice IVA",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCIM_IMPON", "Imponibile",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCIM_IVA", "Imposta IVA",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCIM_IMPONV", "Imponibile in valuta",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCIM_IVAV", "Imposta IVA in valuta ",java.sql.Types.DOUBLE, 52));
		
		return tbl;
	}
	
	/**
	 * The row number is part of the key, so the key does not by itself stop two rows of one
	 * document from carrying the same VAT code.
	 */
	public DaoSchemaPK getPK_Imponibili() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCIM_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCIM_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCIM_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCIM_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCIM_RIGA", "",java.sql.Types.INTEGER,10));
		return pk;
	}
	
	/**
	 * One row of totals per document: the key has only the four document columns. Every amount
	 * except the three withholding totals has a V-suffixed currency twin.
	 */
	public DaoSchemaTable getTable_Totali() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCTT_FILTER");
				
		tbl.addField(new DaoSchemaField("DCTT_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCTT_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCTT_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCTT_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		
		
		//Totali capitolo merce
		tbl.addField(new DaoSchemaField("DCTT_TOTMERCE", "Totale merce",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTMERCEV", "Totale merce valuta",java.sql.Types.DOUBLE, 52));
		
		//Totali spese
		tbl.addField(new DaoSchemaField("DCTT_TOTSPESE", "Totale spese",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTSPESEV", "Totale spese valuta",java.sql.Types.DOUBLE, 52));
		
		//Totali
		tbl.addField(new DaoSchemaField("DCTT_TOTIMP", "Totale imponibile",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTIMPV", "Totale imponibile valuta",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTIVA", "Totale iva",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTIVAV", "Totale iva valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCTT_SCONTO", "Sconto",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_SCONTOV", "Sconto valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCTT_TOTDOC", "Totale documento",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTDOCV", "Totale documento valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCTT_ACCONTI", "Acconti",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_ACCONTIV", "Acconti valuta",java.sql.Types.DOUBLE, 52));
		// Split payment is kept as its own amount next to the advance payments, with a currency
		// twin like the columns around it.
		tbl.addField(new DaoSchemaField("DCTT_SPLITPAY", "Split payment",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_SPLITPAYV", "Split payment valuta",java.sql.Types.DOUBLE, 52));
		
		
		tbl.addField(new DaoSchemaField("DCTT_TOTPAG", "Totale a pagare",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTPAGV", "Totale a pagare valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCTT_TOTOMAGGI", "Totale omaggi",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_TOTOMAGGIV", "Totale omaggi valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCTT_IVAOMAGGI", "Iva omaggi",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_IVAOMAGGIV", "Iva omaggi valuta",java.sql.Types.DOUBLE, 52));
		
		// The three withholding totals have no currency twin, unlike every other amount in this
		// table. They sit alongside the three DC_CODRITENUTA codes in the header.
		tbl.addField(new DaoSchemaField("DCTT_RITENUTA", "Totale ritenuta",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_RITENUTA2", "Totale ritenuta 2",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCTT_RITENUTA3", "Totale ritenuta 3",java.sql.Types.DOUBLE, 52));
		
		return tbl;
	}
	
	/**
	 * This key is the same four columns as getPK_Principale under the DCTT_ prefix. It has no row
	 * column because there is one totals row per document.
	 */
	public DaoSchemaPK getPK_Totali() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCTT_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCTT_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCTT_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCTT_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		
		return pk;
	}
	
	
	/**
	 * Builds the widest table in the class, one row per document line. The key columns come first,
	 * then article, quantities, prices, discounts, fiscal amounts, stock movement data, links to
	 * an origin document, commissions and job.
	 */
	public DaoSchemaTable getTable_Corpo() {
		DaoSchemaTable tbl = new DaoSchemaTable();
		tbl.setFilterField("DCCO_FILTER");
		tbl.addField(new DaoSchemaField("DCCO_FILTER", "Codice azienda",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCCO_NUMDOC", "Numero documento",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCCO_SERIEDOC", "Serie doc",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCCO_ESERCIZIO", "Esercizio",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCCO_RIGA", "Riga",java.sql.Types.INTEGER, 10));
		
		tbl.addField(new DaoSchemaField("DCCO_CODART", "Codice articolo",java.sql.Types.VARCHAR, 20));
		// The description defaults to a quoted SQL literal, as do DCCO_CODLOTTO and
		// DCCO_LOTTOCREATO below. The quotes are part of the string passed in.
		tbl.addField(new DaoSchemaField("DCCO_DESCR", "Descrizione articolo",java.sql.Types.VARCHAR, 2048, "''"));

		tbl.addField(new DaoSchemaField("DCCO_UM", "Unità di misura",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCCO_QTA", "Quantità",java.sql.Types.DOUBLE, 52));
		
		// Quantity is held twice: in the line's unit (DCCO_UM, DCCO_QTA) and in the base unit
		// (DCCO_UM_UMB, DCCO_QTA_UMB). Both unit codes are VARCHAR 3.
		tbl.addField(new DaoSchemaField("DCCO_UM_UMB", "Unità di misura base",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCCO_QTA_UMB", "Quantità in unità misura base",java.sql.Types.DOUBLE, 52));
		
		// A line can name one variant structure and up to four variant codes of 30 characters
		// each.
		tbl.addField(new DaoSchemaField("DCCO_CODSTRUVAR", "Codice struttura varianti",java.sql.Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCCO_CODVAR1", "Codice variante 1",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCCO_CODVAR2", "Codice variante 2",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCCO_CODVAR3", "Codice variante 3",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCCO_CODVAR4", "Codice variante 4",java.sql.Types.VARCHAR, 30));
		
		tbl.addField(new DaoSchemaField("DCCO_CODLOTTO", "Codice lotto",java.sql.Types.VARCHAR, 20,"''"));
		tbl.addField(new DaoSchemaField("DCCO_TIPOLOTTO", "Codice tipo lotto",java.sql.Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("DCCO_LOTTOCREATO", "Codice lotto creato al volo",java.sql.Types.VARCHAR, 1, "'N'"));
		
		tbl.addField(new DaoSchemaField("DCCO_PRZ_LORDO", "Prezzo lordo",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_PRZ_LORDOV", "Prezzo lordo valuta",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_PRZMANUALE", "Prezzo manuale S/N",java.sql.Types.VARCHAR, 1));
		
		// Five separate discount columns are kept per line, plus a manual flag. How they combine
		// into the net price is not set here.
		tbl.addField(new DaoSchemaField("DCCO_SC1", "Sconto 1",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_SC2", "Sconto 2",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_SC3", "Sconto 3",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_SC4", "Sconto 4",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_SC5", "Sconto 5",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_SCONTOMANUALE", "Sconto manuale S/N",java.sql.Types.VARCHAR, 1));
		
		tbl.addField(new DaoSchemaField("DCCO_PRZ_NETTO", "Prezzo netto",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_PRZ_NETTOV", "Prezzo netto valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCCO_IMPORTO", "Importo riga",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_IMPORTOV", "Importo riga valuta",java.sql.Types.DOUBLE, 52));
		
		// The fiscal amount and fiscal net price are stored apart from the plain amount and price,
		// each with a currency twin.
		tbl.addField(new DaoSchemaField("DCCO_IMPORTOFISC", "Importo fiscale riga",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_IMPORTOFISCV", "Importo fiscale riga valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCCO_PRZNETTOFISC", "Prezzo netto fiscale riga",java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DCCO_PRZNETTOFISCV", "Prezzo netto fiscale riga valuta",java.sql.Types.DOUBLE, 52));
		
		tbl.addField(new DaoSchemaField("DCCO_CODIVA", "Codice IVA",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCCO_CODMONO", "Codice Monofase",java.sql.Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DCCO_CONTO", "Codice conto",java.sql.Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DCCO_CODLIST", "Codice Listino",java.sql.Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("DCCO_CODSCON", "Codice Tabella Sconti",java.sql.Types.VARCHAR, 14));
		
		tbl.addField(new DaoSchemaField("DCCO_NOTESTAMPA", "Note stampate",java.sql.Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("DCCO_NOTEINTERNE", "Note interne",java.sql.Types.VARCHAR, 2048));

		tbl.addField(new DaoSchemaField("DCCO_OMAGGIO", "Omaggio N=no O=omaggio no iva I=omaggio add. iva C=campione",java.sql.Types.VARCHAR, 1));
		
		// Each stock reason and deposit has a linked counterpart of the same width (6 and 20),
		// giving one line two stock sides.
		tbl.addField(new DaoSchemaField("DCCO_CODCAUMAG", "Causale di magazzino",java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DCCO_CODCAUMAGCOL", "Causale di magazzino collegata",java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("DCCO_CODDEP", "Codice deposito",java.sql.Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCCO_CODDEPCOL", "Codice deposito collegato",java.sql.Types.VARCHAR, 20));
		
		tbl.addField(new DaoSchemaField("DCCO_MUOVIMAG", "Movimenta magazzino (S/N)",java.sql.Types.CHAR, 1));
		
		tbl.addField(new DaoSchemaField("DCCO_RIF", "Riferimento",java.sql.Types.VARCHAR, 30));
		// The unique line code is VARCHAR 18, the same width as DCCO_UID_RIGA_OR below, so a
		// line's code fits the origin-reference column of another line.
		tbl.addField(new DaoSchemaField("DCCO_UID_RIGA", "Codice univoco riga",java.sql.Types.VARCHAR, 18));
		
		tbl.addField(new DaoSchemaField("DCCO_DATDOC", "Data documento",java.sql.Types.DATE, -1));
		
		tbl.addField(new DaoSchemaField("DCCO_SCORPIVA", "Scorporare IVA",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCCO_COLLIRIGA", "N. colli di riga",java.sql.Types.INTEGER, 10));
		
		
		
		//Campi MM
		tbl.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "Nome tabella documento origine",java.sql.Types.VARCHAR, 20));
		// The origin reference copies the document key widths (number 7, series 5, year 4) and
		// adds the origin table name and line code. No company column is included.
		tbl.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "Numero documento origine",java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "Serie doc origine",java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "Esercizio origine",java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "Codice univoco riga origine",java.sql.Types.VARCHAR, 18));
		
		tbl.addField(new DaoSchemaField("DCCO_EVASO", "Articolo evaso S/N",java.sql.Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCCO_EVADI_OR", "Evadi articolo origine S/N",java.sql.Types.CHAR, 1));

		//Provvigioni
		tbl.addField(new DaoSchemaField("DCCO_PROV1", "% provv. agente 1",java.sql.Types.DOUBLE, 52,"0"));
		tbl.addField(new DaoSchemaField("DCCO_MANUAL_PROV1", "Percentuale manuale agente 1 S/N",java.sql.Types.CHAR, 1,"'N'"));
		tbl.addField(new DaoSchemaField("DCCO_PROV2", "% provv. agente 2",java.sql.Types.DOUBLE, 52,"0"));
		tbl.addField(new DaoSchemaField("DCCO_MANUAL_PROV2", "Percentuale manuale agente 2 S/N",java.sql.Types.CHAR, 1,"'N'"));
		
		//Ritenuta d'acconto
		tbl.addField(new DaoSchemaField("DCCO_RITENUTA", "Soggetto a ritenuta S/N",java.sql.Types.VARCHAR, 1));
		//Commessa
		tbl.addField(new DaoSchemaField("DCCO_CODCOMMESSA", "Codice commessa",java.sql.Types.INTEGER, 10,"0"));
		return tbl;
	}

	
	/**
	 * The key has five columns, the four document columns plus DCCO_RIGA, in the same order as in
	 * getPK_Spese, getPK_Vettori and getPK_Imponibili.
	 */
	public DaoSchemaPK getPK_Corpo() {
		DaoSchemaPK pk = new DaoSchemaPK();
		pk.addField(new DaoSchemaField("DCCO_FILTER", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCCO_NUMDOC", "",java.sql.Types.VARCHAR,7));
		pk.addField(new DaoSchemaField("DCCO_SERIEDOC", "",java.sql.Types.VARCHAR,5));
		pk.addField(new DaoSchemaField("DCCO_ESERCIZIO", "",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("DCCO_RIGA", "",java.sql.Types.INTEGER,10));
		return pk;
	}
	
	
	
}
