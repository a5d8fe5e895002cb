/*
 * Fills a caller-supplied container with the table layout for incoming transport documents (DDT_IN
 * and seven companion tables) and for purchase-invoice checking (FATTACQ_CHK and three detail
 * tables), each table followed by the joins that link it to other tables by column pairs. Seven
 * DDT_IN tables reuse column layouts from a fresh SchemaDoc per section, changing only the table
 * name, description and key name. DDT_IN_SPEC and the FATTACQ_CHK group are declared field by
 * field. Every join lists the company filter pair first. The single method changes and returns the
 * container it receives.
 */
package it.dao.atlantis.acq.schema;

import it.dao.atlantis.base.schema.SchemaDoc;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

/**
 * Has no fields, so each call builds new table, key and join objects and shares nothing between
 * calls.
 */
public class Schema implements DaoSchemaInterface {

	// ============================================================================
	// getSchemaTableContainer
	// ============================================================================
	public DaoSchemaTableContainer getSchemaTableContainer(
		DaoSchemaTableContainer c) {

		// -- DDT
		SchemaDoc schDoc_Principale = new SchemaDoc();
		// The columns of the header table come entirely from SchemaDoc. Here only the table name
		// and description are set, which is how the shared layout becomes DDT_IN.
		DaoSchemaTable tbl = schDoc_Principale.getTable_Principale();
		tbl.setTableName("DDT_IN");
		tbl.setTableDescription("DDT in entrata");
		// The key comes from the same SchemaDoc instance as the table. It is renamed PK_DDT_IN
		// before being attached, so the key name follows the table name.
		DaoSchemaPK pk = schDoc_Principale.getPK_Principale();
		pk.setName("PK_DDT_IN");
		tbl.setPK(pk);
		c.addTable(tbl);

		// setCreateForeignKeyConstraint(false) is called on this join only. Every other join in
		// the method keeps whatever DaoSchemaJoin does by default.
		DaoSchemaJoin j = new DaoSchemaJoin("DDT_IN", "CAUSALI_DOC_C");
		j.setCreateForeignKeyConstraint(false);
		// Pairs are (source column, target column). The filter pair, described elsewhere as the
		// company code, always comes first, so a lookup matches only rows of the same company.
		j.addJoinFields("DC_FILTER", "CDC_FILTER");
		j.addJoinFields("DC_CODCAU", "CDC_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "SOGGETTI");
		j.addJoinFields("DC_FILTER", "SO_FILTER");
		j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "VALUTE");
		j.addJoinFields("DC_FILTER", "VA_FILTER");
		j.addJoinFields("DC_VALUTA", "VA_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "LINGUE");
		j.addJoinFields("DC_FILTER", "LG_FILTER");
		j.addJoinFields("DC_LINGUA", "LG_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "COD_IVA");
		j.addJoinFields("DC_FILTER", "CI_FILTER");
		j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "CONTROP_AV");
		j.addJoinFields("DC_FILTER", "CAV_FILTER");
		j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "PAGAMENTI_T");
		j.addJoinFields("DC_FILTER", "PG_FILTER");
		j.addJoinFields("DC_CODPAG", "PG_CODICE");
		c.addJoin(j);

		// LISTINI is joined twice, from DC_CODLIST here and from DC_CODLISTPERS next. Each is its
		// own DaoSchemaJoin with the same table pair but a different source column.
		j = new DaoSchemaJoin("DDT_IN", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");
		j.addJoinFields("DC_CODLIST", "LS_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");
		j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "SCONTI");
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCON", "SC_CODICE");
		c.addJoin(j);

		// Same double-join pattern as LISTINI, and it repeats below for DEPOSITI (DC_CODDEP1,
		// DC_CODDEP2) and AGENTI (DC_CODAGE1, DC_CODAGE2).
		j = new DaoSchemaJoin("DDT_IN", "SCONTI");
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "BANCHE_ABI");
		j.addJoinFields("DC_FILTER", "BA_FILTER");
		j.addJoinFields("DC_CODABI", "BA_CODABI");
		c.addJoin(j);

		// Three pairs: DC_CODABI, already matched to BA_CODABI above, is matched again here to
		// BC_CODABI next to DC_CODCAB. The CAB lookup is therefore keyed by both codes within the
		// company.
		j = new DaoSchemaJoin("DDT_IN", "BANCHE_CAB");
		j.addJoinFields("DC_FILTER", "BC_FILTER");
		j.addJoinFields("DC_CODABI", "BC_CODABI");
		j.addJoinFields("DC_CODCAB", "BC_CODCAB");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "TRASPORTO");
		j.addJoinFields("DC_FILTER", "TR_FILTER");
		j.addJoinFields("DC_CODTRASP", "TR_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "PORTO");
		j.addJoinFields("DC_FILTER", "PO_FILTER");
		j.addJoinFields("DC_CODPORTO", "PO_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "ASPETTO_BENI");
		j.addJoinFields("DC_FILTER", "AB_FILTER");
		j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "CAUSALI_TRASP");
		j.addJoinFields("DC_FILTER", "CT_FILTER");
		j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "CAUSALI_MAG");
		j.addJoinFields("DC_FILTER", "CM_FILTER");
		j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP1", "DP_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP2", "DP_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE1", "AG_CODICE");
		c.addJoin(j);

		j = new DaoSchemaJoin("DDT_IN", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE2", "AG_CODICE");
		c.addJoin(j);

		// -- DDT_TOT
		SchemaDoc schDoc_Tot = new SchemaDoc();
		// A new SchemaDoc is created for each section, and only the getter pair for that section
		// (table and key) is used from it.
		tbl = schDoc_Tot.getTable_Totali();
		tbl.setTableName("DDT_IN_TOT");
		tbl.setTableDescription("DDT in ingresso (Totali)");
		pk = schDoc_Tot.getPK_Totali();
		pk.setName("PK_DDT_IN_TOT");
		tbl.setPK(pk);
		c.addTable(tbl);

		// Child tables link back to the header on four columns: company filter, document number,
		// series and fiscal year. The same four-pair join is repeated for the CORPO, DEST, SPESE,
		// VETTORI, IMPON and SPEC tables.
		j = new DaoSchemaJoin("DDT_IN_TOT", "DDT_IN");
		j.addJoinFields("DCTT_FILTER", "DC_FILTER");
		j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// -- DDT_CORPO

		SchemaDoc schDoc_Corpo = new SchemaDoc();
		tbl = schDoc_Corpo.getTable_Corpo();
        tbl.setTableName("DDT_IN_CORPO");
        tbl.setTableDescription("DDT in ingresso (Corpo)");

		pk = schDoc_Corpo.getPK_Corpo();
		pk.setName("PK_DDT_IN_CORPO");
		tbl.setPK(pk);

        // Secondary index on the body table over the filter column plus five DCCO_*_OR columns.
        // Its fields carry an empty description, as key fields do throughout this method.
        DaoSchemaIndex index = new DaoSchemaIndex("IDX_DDT_IN_CORPO_ORIG", false);
		index.addField(new DaoSchemaField("DCCO_FILTER", "", 12, 4));
        index.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "", 4, 20));
        index.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "", 1, 7));
	    index.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "", 1, 5));
	    index.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", 1, 4));
	    index.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "", 1, 18));
        // The index and the key are both attached to tbl before c.addTable, the same order every
        // section uses.
        tbl.addIndex(index);
		c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "DDT_IN");
		j.addJoinFields("DCCO_FILTER", "DC_FILTER");
		j.addJoinFields("DCCO_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCCO_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "ART_ANAG");
		j.addJoinFields("DCCO_FILTER", "AR_FILTER");
		j.addJoinFields("DCCO_CODART", "AR_CODICE");
        c.addJoin(j);

        // The lot lookup needs both DCCO_CODART and DCCO_CODLOTTO. DCCO_CODART is also the only
        // code column in the ART_ANAG join just above.
        j = new DaoSchemaJoin("DDT_IN_CORPO", "ANAG_LOTTO");
		j.addJoinFields("DCCO_FILTER", "AL_FILTER");
		j.addJoinFields("DCCO_CODART", "AL_CODART");
		j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "COD_IVA");
        j.addJoinFields("DCCO_FILTER", "CI_FILTER");
        j.addJoinFields("DCCO_CODIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "PDC");
        j.addJoinFields("DCCO_FILTER", "PC_FILTER");
        j.addJoinFields("DCCO_CONTO", "PC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "LISTINI");
        j.addJoinFields("DCCO_FILTER", "LS_FILTER");
        j.addJoinFields("DCCO_CODLIST", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "SCONTI");
		j.addJoinFields("DCCO_FILTER", "SC_FILTER");
		j.addJoinFields("DCCO_CODSCON", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_IN_CORPO", "DEPOSITI");
		j.addJoinFields("DCCO_FILTER", "DP_FILTER");
		j.addJoinFields("DCCO_CODDEP", "DP_CODICE");
        c.addJoin(j);

		// -- DDT_DEST
		SchemaDoc schDoc_Dest = new SchemaDoc();
		tbl = schDoc_Dest.getTable_Destinazione();
		tbl.setTableName("DDT_IN_DEST");
		tbl.setTableDescription("DDT in ingresso (Destinazione Merce)");
		pk = schDoc_Dest.getPK_Destinazione();
		pk.setName("PK_DDT_IN_DEST");
		tbl.setPK(pk);
		c.addTable(tbl);

		j = new DaoSchemaJoin("DDT_IN_DEST", "DDT_IN");
		j.addJoinFields("DCDE_FILTER", "DC_FILTER");
		j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// -- DDT_SPESE
		SchemaDoc schDoc_Spese = new SchemaDoc();
		tbl = schDoc_Spese.getTable_Spese();
		tbl.setTableName("DDT_IN_SPESE");
		tbl.setTableDescription("DDT in ingresso (Spese)");
		pk = schDoc_Spese.getPK_Spese();
		pk.setName("PK_DDT_IN_SPESE");
		tbl.setPK(pk);
		c.addTable(tbl);

		j = new DaoSchemaJoin("DDT_IN_SPESE", "DDT_IN");
		j.addJoinFields("DCSP_FILTER", "DC_FILTER");
		j.addJoinFields("DCSP_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCSP_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// -- DDT_VETTORI
		SchemaDoc schDoc_Vett = new SchemaDoc();
		tbl = schDoc_Vett.getTable_Vettori();
		tbl.setTableName("DDT_IN_VETTORI");
		tbl.setTableDescription("DDT in ingresso (Vettori)");
		pk = schDoc_Vett.getPK_Vettori();
		pk.setName("PK_DDT_IN_VETTORI");
		tbl.setPK(pk);
		c.addTable(tbl);
		j = new DaoSchemaJoin("DDT_IN_VETTORI", "DDT_IN");
		j.addJoinFields("DCVE_FILTER", "DC_FILTER");
		j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// -- DDT_IMPONIBILI
		SchemaDoc schDoc_Impon = new SchemaDoc();
		tbl = schDoc_Impon.getTable_Imponibili();
		tbl.setTableName("DDT_IN_IMPON");
		tbl.setTableDescription("DDT in ingresso (Imponibili)");
		pk = schDoc_Impon.getPK_Imponibili();
		pk.setName("PK_DDT_IN_IMPON");
		tbl.setPK(pk);
		c.addTable(tbl);
		j = new DaoSchemaJoin("DDT_IN_IMPON", "DDT_IN");
		j.addJoinFields("DCIM_FILTER", "DC_FILTER");
		j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// -- DDT_IN_SPEC
		tbl=new DaoSchemaTable("DDT_IN_SPEC", 
			"DDT in ingresso (Dati specifici)");

        // DDT_IN_SPEC has no SchemaDoc layout, so its filter column is named explicitly with
        // setFilterField. Every hand-built table in this method does the same before adding its
        // fields.
        tbl.setFilterField("DCS_FILTER");
		tbl.addField(new DaoSchemaField(
			"DCS_FILTER", "Codice azienda", 
			12,
			4));
		// The first four fields repeat the header's document key, so the table can be joined to
		// DDT_IN and keyed on the same values.
		tbl.addField(new DaoSchemaField(
			"DCS_NUMDOC", "Numero documento", 
			12,
			7));
		tbl.addField(new DaoSchemaField(
			"DCS_SERIEDOC", "Serie doc", 
			12,
			5));
		tbl.addField(new DaoSchemaField(
			"DCS_ESERCIZIO", "Esercizio", 
			12,
			4));

		// According to their descriptions, the DCS_RIF* columns hold the number, series and date
		// of a reference document, and the DCS_*FATT columns below hold the same kind of data for
		// an invoice.
		tbl.addField(new DaoSchemaField(
			"DCS_RIFNUMDOC", 
			"Numero documento doc. di riferimento", 
			12,
			12));
		tbl.addField(new DaoSchemaField(
			"DCS_RIFSERIEDOC",
			"Serie documento doc. di riferimento",
			12,
			5));
		tbl.addField(new DaoSchemaField(
			"DCS_RIFDATDOC",
			"Data documento doc. di riferimento",
			91,
			-1));

		tbl.addField(new DaoSchemaField(
			"DCS_SCAMAG",
			"Movimenta/carica magazzino (S/N)",
			1,
			1));
		tbl.addField(new DaoSchemaField(
			"DCS_FATTURARE", "Da Fatturare (S/N)",
			1,
			1));
		tbl.addField(new DaoSchemaField(
			"DCS_FATTSING", "Fattura singolarmente (S/N)",
			1,
			1));

		tbl.addField(new DaoSchemaField(
			"DCS_NUMFATT", "Numero fattura",
			12,
			10));
		tbl.addField(new DaoSchemaField(
			"DCS_SERIEFATT", "Serie fattura",
			12,
			10));
		tbl.addField(new DaoSchemaField(
			"DCS_ESERFATT", "Esercizio fattura",
			12,
			4));
		tbl.addField(new DaoSchemaField(
			"DCS_DATFATT", "Data fattura",
			91,
			-1));

		// This is the only field in the method built with a fifth constructor argument, here the
		// string "0".
		tbl.addField(new DaoSchemaField(
			"DCS_NREGQUADRA", "N. registrazione quadratura",
			4,
			10,
			"0"));

		// The key uses the same four columns as the join to DDT_IN, so each document header has at
		// most one row of specific data.
		pk=new DaoSchemaPK("PK_DDT_IN_SPEC");
		pk.addField(new DaoSchemaField(
			"DCS_FILTER", "",
			12,
			4));
		pk.addField(new DaoSchemaField(
			"DCS_NUMDOC", "",
			12,
			10));
		pk.addField(new DaoSchemaField(
			"DCS_SERIEDOC", "",
			12,
			10));
		pk.addField(new DaoSchemaField(
			"DCS_ESERCIZIO", "",
			12,
			4));
		tbl.setPK(pk);
		c.addTable(tbl);

		j=new DaoSchemaJoin(
			"DDT_IN_SPEC", 
			"DDT_IN");
		j.addJoinFields("DCS_FILTER", 
			"DC_FILTER");
		j.addJoinFields("DCS_NUMDOC",
			"DC_NUMDOC");
		j.addJoinFields("DCS_SERIEDOC", 
			"DC_SERIEDOC");
		j.addJoinFields("DCS_ESERCIZIO", 
			"DC_ESERCIZIO");
		c.addJoin(j);

		// ----------------------------------------
		// -- FATTACQ_CHK
		// ----------------------------------------
		tbl=new DaoSchemaTable("FATTACQ_CHK", "Quadratura fatture di acquisto");
		// FATTACQ_CHK is the header of the purchase-invoice check group. Its key is the company
		// filter plus QF_NREG, it declares no joins of its own, and the three detail tables below
		// join to it.
		tbl.setFilterField("QF_FILTER");
		tbl.addField(new DaoSchemaField("QF_FILTER",
			"Codice azienda", 12,
			4));
		tbl.addField(new DaoSchemaField("QF_NREG",
			"Numero registrazione", 4,
			10));

		tbl.addField(new DaoSchemaField("QF_RIFNUMDOC",
			"Numero documento doc. di riferimento", 
			12,
			7));
		tbl.addField(new DaoSchemaField(
			"QF_RIFSERIEDOC",
			"Serie documento doc. di riferimento",
			12,
			5));
		tbl.addField(new DaoSchemaField(
			"QF_RIFDATDOC",
			"Data documento doc. di riferimento",
			91,
			-1));
		tbl.addField(new DaoSchemaField(
			"QF_SOGGETTO", "Codice soggetto",
			12,
			7));

		// The two key columns, filter and QF_NREG, are exactly the pair each detail table matches
		// in its join.
		pk=new DaoSchemaPK("PK_FATTACQ_CHK");
		pk.addField(new DaoSchemaField("QF_FILTER",
			"", 12,
			4));
		pk.addField(new DaoSchemaField("QF_NREG", "",
			4,
			8));
		tbl.setPK(pk);
		c.addTable(tbl);

		// ----------------------------------------
		// -- FATTACQ_CHK_IMPON
		// ----------------------------------------
		tbl=new DaoSchemaTable("FATTACQ_CHK_IMPON", "Quadratura fatture di acquisto - imponibili");
		tbl.setFilterField("QFI_FILTER");
		tbl.addField(new DaoSchemaField(
			"QFI_FILTER",
			"Codice azienda",
			12,
			4));
		tbl.addField(new DaoSchemaField(
			"QFI_NREG",
			"Numero registrazione",
			4,
			10));
		tbl.addField(new DaoSchemaField(
			"QFI_RIGA",
			"Riga",
			4,
			10));
		tbl.addField(new DaoSchemaField("QFI_CODIVA",
			"Codice Iva", 12,
			3));
		tbl.addField(new DaoSchemaField("QFI_IMPON",
			"Imponibile", 8,
			52));
		tbl.addField(new DaoSchemaField("QFI_IMPOSTA",
			"Imposta", 8,
			52));
			// Each detail table keys on filter, registration number and row. One registration can
			// therefore hold many rows: for example, (filter, 15, 1) and (filter, 15, 2) both
			// belong to header (filter, 15).
			pk=new DaoSchemaPK("PK_FATTACQ_CHK_IMPON");
			pk.addField(new DaoSchemaField("QFI_FILTER",
				"",
				12,
				4));
			pk.addField(new DaoSchemaField(
				"QFI_NREG", "",
				4,
				10));
			pk.addField(new DaoSchemaField(
				"QFI_RIGA", "",
				4,
				10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The join uses only the first two of the three key columns, which together make up the
		// whole key of FATTACQ_CHK.
		j=new DaoSchemaJoin(
			"FATTACQ_CHK_IMPON",
			"FATTACQ_CHK");
		j.addJoinFields("QFI_FILTER",
			"QF_FILTER");
		j.addJoinFields("QFI_NREG",
			"QF_NREG");
		c.addJoin(j);

		// ----------------------------------------
		// -- FATTACQ_CHK_SPESE
		// ----------------------------------------
		tbl=new DaoSchemaTable("FATTACQ_CHK_SPESE", 
			"Quadratura fatture di acquisto - spese");
		tbl.setFilterField("QFS_FILTER");
		tbl.addField(new DaoSchemaField(
			"QFS_FILTER", "Codice azienda",
			12,
			4));
		tbl.addField(new DaoSchemaField("QFS_NREG",
			"Numero registrazione", 4,
			10));
		tbl.addField(new DaoSchemaField("QFS_RIGA",
			"Riga", 4, 
			10));
		tbl.addField(new DaoSchemaField("QFS_CODICE",
			"Codice spesa", 12,
			6));
		tbl.addField(new DaoSchemaField(
			"QFS_IMPORTO",
			"Importo", 8,
			52));
		tbl.addField(new DaoSchemaField(
			"QFS_IMPOSTA", "Imposta",
			8,
			52));
		tbl.addField(new DaoSchemaField("QFS_CODPDC",
			"Codice conto", 12,
			30));
		tbl.addField(new DaoSchemaField("QFS_CODIVA",
			"Codice Iva", 12,
			3));
		// Same three-column key shape as FATTACQ_CHK_IMPON, with QFS_RIGA numbering the expense
		// rows of one registration.
		pk=new DaoSchemaPK("PK_FATTACQ_CHK_SPESE");
		pk.addField(new DaoSchemaField(
			"QFS_FILTER", "",
			12,
			4));
			pk.addField(new DaoSchemaField(
				"QFS_NREG", "",
				4,
				10));
			pk.addField(new DaoSchemaField(
				"QFS_RIGA", "",
				4,
				10));
			tbl.setPK(pk);
		c.addTable(tbl);
		// Links expense rows to their header on filter and QFS_NREG only, like the imponibili join
		// above.
		j=new DaoSchemaJoin("FATTACQ_CHK_SPESE",
			"FATTACQ_CHK");
		j.addJoinFields("QFS_FILTER", 
			"QF_FILTER");
		j.addJoinFields("QFS_NREG", 
			"QF_NREG");
		c.addJoin(j);

		// ----------------------------------------
		// -- FATTACQ_CHK_DDT
		// ----------------------------------------
		tbl=new DaoSchemaTable("FATTACQ_CHK_DDT", "Quadratura fatture di acquisto - DDT");
		// The rows of FATTACQ_CHK_DDT identify a document by QFD_NUMDOC, QFD_SERIEDOC and
		// QFD_ESERDOC under one check registration.
		tbl.setFilterField("QFD_FILTER");
		tbl.addField(new DaoSchemaField(
			"QFD_FILTER", "Codice azienda",
			12,
			4));
		tbl.addField(new DaoSchemaField(
			"QFD_NREG", "Numero registrazione",
			4,
			10));
		tbl.addField(new DaoSchemaField(
			"QFD_RIGA",
			"Riga", 4, 
			10));
		tbl.addField(new DaoSchemaField(
			"QFD_NUMDOC", "Numero documento",
			12,
			7));
		tbl.addField(new DaoSchemaField(
			"QFD_SERIEDOC", "Serie documento",
			12,
			5));
		tbl.addField(new DaoSchemaField(
			"QFD_ESERDOC", "Esercizion documento",
			12,
			4));
		// Key is filter, registration and row, matching the other two detail tables, so rows of
		// one registration are told apart by QFD_RIGA.
		pk=new DaoSchemaPK("PK_FATTACQ_CHK_DDT");
		pk.addField(new DaoSchemaField
			("QFD_FILTER",
			"",
			12,
			4));
		pk.addField(new DaoSchemaField("QFD_NREG",
			"", 4,
			10));
		pk.addField(new DaoSchemaField(
			"QFD_RIGA", "", 
			4,
			10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Last join added. Like the other detail tables, it matches the header on filter and
		// registration number.
		j=new DaoSchemaJoin("FATTACQ_CHK_DDT",
			"FATTACQ_CHK");
		j.addJoinFields("QFD_FILTER",
			"QF_FILTER");
		j.addJoinFields("QFD_NREG",
			"QF_NREG");
		c.addJoin(j);

		// Returns the same container that was passed in, now holding every table and join
		// registered above.
		return c;

	}

}
