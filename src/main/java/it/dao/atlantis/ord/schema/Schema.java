/*
 * Builds the schema description for two document families, the IMP_CLI tables and the ORD_FOR
 * tables, by filling the container passed in and returning it. Most tables come from a fresh
 * SchemaDoc, which supplies a prebuilt table and primary key; each is then renamed, given a
 * description, sometimes extended with extra fields or an index, and registered. The two SPEC
 * tables are instead built column by column. After each table, DaoSchemaJoin objects link its
 * columns either to lookup tables or to its header table, and are added to the same container.
 * Both families follow the same order: header, totals, body, destination, expenses, carriers,
 * taxable amounts, specific data.
 */
package it.dao.atlantis.ord.schema;

import it.dao.atlantis.base.schema.SchemaDoc;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Has no fields; all the work happens in the single interface method, so one instance can serve
 * any number of calls.
 */
public class Schema implements DaoSchemaInterface {

	/**
	 * Adds to the caller's container and returns that same instance rather than a new one. A null
	 * container fails with a NullPointerException at the first addTable call, since nothing checks
	 * it.
	 */
	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		// These locals are reassigned block after block. Every setter for a table, key, index or
		// join is applied before the object goes to the container, so once a variable is
		// reassigned, the earlier object is reachable only through the container.
		SchemaDoc schDoc;
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaIndex i;
		DaoSchemaJoin j;

		//IMP_CLI
		schDoc = new SchemaDoc();
		// A new SchemaDoc is created before every templated table, so each table and its key come
		// from their own instance rather than one shared with an earlier table.
		tbl = schDoc.getTable_Principale();
		tbl.setTableName("IMP_CLI");
		tbl.setTableDescription("Impegno Cliente");
		// The key comes from the same SchemaDoc as the table and is renamed. The ORD_FOR header
		// below uses the same template, so the name is what keeps the two constraints apart.
		pk = schDoc.getPK_Principale();
		pk.setName("PK_IMP_CLI");
		tbl.setPK(pk);
		// The table is registered only after its key is set. Joins naming IMP_CLI follow
		// afterwards.
		c.addTable(tbl);

		//IMP_CLI -> CAUSALI_DOC_C
		j = new DaoSchemaJoin("IMP_CLI", "CAUSALI_DOC_C");
		// In the whole method, only the two joins to CAUSALI_DOC_C turn this flag off; every other
		// join keeps the DaoSchemaJoin default.
		j.setCreateForeignKeyConstraint(false); //viene creata ma non ha la constraint
		// Pairs are given as source column then target column. The filter pair comes first in
		// every join here, so a code such as DC_CODCAU is matched to CDC_CODICE only among rows
		// with the same filter value.
		j.addJoinFields("DC_FILTER", "CDC_FILTER");
		j.addJoinFields("DC_CODCAU", "CDC_CODICE");
		c.addJoin(j);

		//IMP_CLI -> SOGGETTI
		j = new DaoSchemaJoin("IMP_CLI", "SOGGETTI");
		// Same two-column pattern as above: filter pair plus one code column, here the subject
		// code against SO_CODICE.
		j.addJoinFields("DC_FILTER", "SO_FILTER");
		j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
		c.addJoin(j);

		//IMP_CLI -> VALUTE
		j = new DaoSchemaJoin("IMP_CLI", "VALUTE");
		j.addJoinFields("DC_FILTER", "VA_FILTER");
		j.addJoinFields("DC_VALUTA", "VA_CODICE");
		c.addJoin(j);

		//IMP_CLI -> LINGUE
		j = new DaoSchemaJoin("IMP_CLI", "LINGUE");
		j.addJoinFields("DC_FILTER", "LG_FILTER");
		j.addJoinFields("DC_LINGUA", "LG_CODICE");
		c.addJoin(j);

		//IMP_CLI -> COD_IVA
		j = new DaoSchemaJoin("IMP_CLI", "COD_IVA");
		j.addJoinFields("DC_FILTER", "CI_FILTER");
		// The source column name differs from the pattern used elsewhere (DC_CODESEIVA rather than
		// a plain code), but it still targets the COD_IVA key column CI_CODICE.
		j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
		c.addJoin(j);

		//IMP_CLI -> CONTROP_AV
		j = new DaoSchemaJoin("IMP_CLI", "CONTROP_AV");
		j.addJoinFields("DC_FILTER", "CAV_FILTER");
		j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
		c.addJoin(j);

		//IMP_CLI -> PAGAMENTI_T
		j = new DaoSchemaJoin("IMP_CLI", "PAGAMENTI_T");
		j.addJoinFields("DC_FILTER", "PG_FILTER");
		j.addJoinFields("DC_CODPAG", "PG_CODICE");
		c.addJoin(j);

		//IMP_CLI -> LISTINI
		j = new DaoSchemaJoin("IMP_CLI", "LISTINI");
		// Two joins to LISTINI are built from the same header. They differ only in the code
		// column, DC_CODLIST here and DC_CODLISTPERS in the next block.
		j.addJoinFields("DC_FILTER", "LS_FILTER");;
		j.addJoinFields("DC_CODLIST", "LS_CODICE");
		c.addJoin(j);

		//IMP_CLI -> LISTINI (ALTRA_RIGA)
		j = new DaoSchemaJoin("IMP_CLI", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");;
		j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
		c.addJoin(j);

		//IMP_CLI -> SCONTI
		j = new DaoSchemaJoin("IMP_CLI", "SCONTI");
		// SCONTI is likewise joined twice, through DC_CODSCON here and DC_CODSCONPERS below, each
		// with its own join object.
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCON", "SC_CODICE");
		c.addJoin(j);

		//IMP_CLI -> SCONTI (ALTRA_RIGA)
		j = new DaoSchemaJoin("IMP_CLI", "SCONTI");
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
		c.addJoin(j);

		//IMP_CLI -> BANCHE_ABI
		j = new DaoSchemaJoin("IMP_CLI", "BANCHE_ABI");
		// DC_CODABI is used here alone and again in the next join as the first half of a composite
		// key.
		j.addJoinFields("DC_FILTER", "BA_FILTER");
		j.addJoinFields("DC_CODABI", "BA_CODABI");
		c.addJoin(j);

		//IMP_CLI -> BANCHE_CAB
		j = new DaoSchemaJoin("IMP_CLI", "BANCHE_CAB");
		// This is the only three-pair header join. BANCHE_CAB is keyed by filter, ABI and CAB
		// together, so DC_CODABI and DC_CODCAB must both match.
		j.addJoinFields("DC_FILTER", "BC_FILTER");
		j.addJoinFields("DC_CODABI", "BC_CODABI");
		j.addJoinFields("DC_CODCAB", "BC_CODCAB");
		c.addJoin(j);

		//IMP_CLI -> TRASPORTO
		j = new DaoSchemaJoin("IMP_CLI", "TRASPORTO");
		j.addJoinFields("DC_FILTER", "TR_FILTER");
		j.addJoinFields("DC_CODTRASP", "TR_CODICE");
		c.addJoin(j);

		//IMP_CLI -> PORTO
		j = new DaoSchemaJoin("IMP_CLI", "PORTO");
		j.addJoinFields("DC_FILTER", "PO_FILTER");
		j.addJoinFields("DC_CODPORTO", "PO_CODICE");
		c.addJoin(j);

		//IMP_CLI -> ASPETTO_BENI
		j = new DaoSchemaJoin("IMP_CLI", "ASPETTO_BENI");
		j.addJoinFields("DC_FILTER", "AB_FILTER");
		j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
		c.addJoin(j);

		//IMP_CLI -> CAUSALI_TRASP
		j = new DaoSchemaJoin("IMP_CLI", "CAUSALI_TRASP");
		j.addJoinFields("DC_FILTER", "CT_FILTER");
		j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
		c.addJoin(j);

		//IMP_CLI -> CAUSALI_MAG
		j = new DaoSchemaJoin("IMP_CLI", "CAUSALI_MAG");
		j.addJoinFields("DC_FILTER", "CM_FILTER");
		j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
		c.addJoin(j);

		//IMP_CLI -> DEPOSITI
		j = new DaoSchemaJoin("IMP_CLI", "DEPOSITI");
		// The two DEPOSITI joins differ only in DC_CODDEP1 and DC_CODDEP2; both point at the same
		// DP_CODICE column.
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP1", "DP_CODICE");
		c.addJoin(j);

		//IMP_CLI -> DEPOSITI (ALTRA_RIGA)
		j = new DaoSchemaJoin("IMP_CLI", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP2", "DP_CODICE");
		c.addJoin(j);

		//IMP_CLI -> AGENTI
		j = new DaoSchemaJoin("IMP_CLI", "AGENTI");
		// The AGENTI joins follow the same doubling, with DC_CODAGE1 here and DC_CODAGE2 in the
		// next block.
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE1", "AG_CODICE");
		c.addJoin(j);

		//IMP_CLI -> AGENTI (ALTRA_RIGA)
		j = new DaoSchemaJoin("IMP_CLI", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE2", "AG_CODICE");
		c.addJoin(j);

		//IMP_CLI_TOT
		schDoc = new SchemaDoc();
		// Switches to the totals template of a fresh SchemaDoc. No extra fields are added, so its
		// columns are exactly those the template defines.
		tbl = schDoc.getTable_Totali();
		tbl.setTableName("IMP_CLI_TOT");
		tbl.setTableDescription("Impegni Clienti (Totali)");
		pk = schDoc.getPK_Totali();
		pk.setName("PK_IMP_CLI_TOT");
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_TOT -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_TOT", "IMP_CLI");
		// Child tables join to their header through four columns: filter, document number, series
		// and fiscal year. Only the column prefix changes from child to child (DCTT, DCCO, DCDE,
		// DCSP, DCVE, DCIM, DCS).
		j.addJoinFields("DCTT_FILTER", "DC_FILTER");
		j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_CORPO
		schDoc = new SchemaDoc();
		// The body template is extended with five extra columns, added after the template columns.
		// DATE columns pass -1 as length, while VARCHAR columns pass their size, for example 10
		// for DCCO_CODPAG_PER.
		tbl = schDoc.getTable_Corpo();
		tbl.setTableName("IMP_CLI_CORPO");
		tbl.setTableDescription("Impegni Clienti (Corpo)");
		tbl.addField(new DaoSchemaField("DCCO_DTCONS", "Data consegna", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCCO_CODPAG_PER", "Codice pagamento calcolo periodicità", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCCO_DTINI_PER", "Data inizio validità periodicità", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCCO_DTFIN_PER", "Data fine validità periodicità", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCCO_CODCAU_PER", "Codice causale fatturazione periodicità", Types.VARCHAR, 8));
		pk = schDoc.getPK_Corpo();
		pk.setName("PK_IMP_CLI_CORPO");
		tbl.setPK(pk);
		// The index covers DCCO_FILTER and the five DCCO_*_OR columns. Like key fields, its fields
		// are passed as DaoSchemaField objects with an empty description, and the constructor
		// receives false as its flag.
		i = new DaoSchemaIndex("IDX_IMP_CLI_CORPO_ORIG", false);
		i.addField(new DaoSchemaField("DCCO_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "", Types.INTEGER, 20));
		i.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "", Types.CHAR, 7));
		i.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "", Types.CHAR, 5));
		i.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", Types.CHAR, 4));
		i.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "", Types.CHAR, 18));
		tbl.addIndex(i);
		// The index is attached before the table is registered, matching the rule that all setup
		// ends before the container hand-off.
		c.addTable(tbl);

		//IMP_CLI_CORPO -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "IMP_CLI");
		j.addJoinFields("DCCO_FILTER", "DC_FILTER");
		j.addJoinFields("DCCO_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCCO_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_CORPO -> ART_ANAG
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "ART_ANAG");
		// Body rows link to article data by DCCO_CODART. The ANAG_LOTTO joins below reuse that
		// column together with DCCO_CODLOTTO as a two-part code.
		j.addJoinFields("DCCO_FILTER", "AR_FILTER");
		j.addJoinFields("DCCO_CODART", "AR_CODICE");
		c.addJoin(j);

		//IMP_CLI_CORPO -> ANAG_LOTTO
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "ANAG_LOTTO");
		j.addJoinFields("DCCO_FILTER", "AL_FILTER");
		j.addJoinFields("DCCO_CODART", "AL_CODART");
		j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
		c.addJoin(j);

		//IMP_CLI_CORPO -> ANAG_LOTTO
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "ANAG_LOTTO");
		j.addJoinFields("DCCO_FILTER", "AL_FILTER");
		j.addJoinFields("DCCO_CODART", "AL_CODART");
		j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
		c.addJoin(j);

		//IMP_CLI_CORPO -> COD_IVA
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "COD_IVA");
		j.addJoinFields("DCCO_FILTER", "CI_FILTER");
		j.addJoinFields("DCCO_CODIVA", "CI_CODICE");
		c.addJoin(j);

		//IMP_CLI_CORPO -> PDC
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "PDC");
		// DCCO_CONTO is matched against PC_CODICE within the same filter, the same shape as the
		// code lookups on the header.
		j.addJoinFields("DCCO_FILTER", "PC_FILTER");
		j.addJoinFields("DCCO_CONTO", "PC_CODICE");
		c.addJoin(j);

		//IMP_CLI_CORPO -> LISTINI
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "LISTINI");
		j.addJoinFields("DCCO_FILTER", "LS_FILTER");;
		j.addJoinFields("DCCO_CODLIST", "LS_CODICE");
		c.addJoin(j);

		//IMP_CLI_CORPO -> SCONTI
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "SCONTI");
		j.addJoinFields("DCCO_FILTER", "SC_FILTER");
		j.addJoinFields("DCCO_CODSCON", "SC_CODICE");
		c.addJoin(j);

		//IMP_CLI_CORPO -> DEPOSITI
		j = new DaoSchemaJoin("IMP_CLI_CORPO", "DEPOSITI");
		// The body has a single deposit column, DCCO_CODDEP, unlike the header's two.
		j.addJoinFields("DCCO_FILTER", "DP_FILTER");
		j.addJoinFields("DCCO_CODDEP", "DP_CODICE");
		c.addJoin(j);

		//IMP_CLI_DEST
		schDoc = new SchemaDoc();
		// The destination, expenses, carriers and taxable-amount tables use their matching
		// template and key getters unchanged, apart from name and description.
		tbl = schDoc.getTable_Destinazione();
		tbl.setTableName("IMP_CLI_DEST");
		tbl.setTableDescription("Impegno Clienti (Destinazione Merce)");
		pk = schDoc.getPK_Destinazione();
		pk.setName("PK_IMP_CLI_DEST");
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_DEST -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_DEST", "IMP_CLI");
		// Same four-column link to the header, here with the DCDE prefix.
		j.addJoinFields("DCDE_FILTER", "DC_FILTER");
		j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_SPESE
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Spese();
		tbl.setTableName("IMP_CLI_SPESE");
		tbl.setTableDescription("Impegno Clienti (Spese)");
		pk = schDoc.getPK_Spese();
		pk.setName("PK_IMP_CLI_SPESE");
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_SPESE -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_SPESE", "IMP_CLI");
		// Expense rows point back to their document through the DCSP prefix columns.
		j.addJoinFields("DCSP_FILTER", "DC_FILTER");
		j.addJoinFields("DCSP_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCSP_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_VETTORI
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Vettori();
		tbl.setTableName("IMP_CLI_VETTORI");
		tbl.setTableDescription("Impegno Clienti (Vettori)");
		pk = schDoc.getPK_Vettori();
		pk.setName("PK_IMP_CLI_VETTORI");
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_VETTORI -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_VETTORI", "IMP_CLI");
		// Carrier rows use the DCVE prefix for the same four-column document key.
		j.addJoinFields("DCVE_FILTER", "DC_FILTER");
		j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_IMPON
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Imponibili();
		tbl.setTableName("IMP_CLI_IMPON");
		tbl.setTableDescription("Impegno Clienti (Imponibili)");
		pk = schDoc.getPK_Imponibili();
		pk.setName("PK_IMP_CLI_IMPON");
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_IMPON -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_IMPON", "IMP_CLI");
		// Taxable-amount rows use the DCIM prefix for the same four-column document key.
		j.addJoinFields("DCIM_FILTER", "DC_FILTER");
		j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//IMP_CLI_SPEC
		tbl = new DaoSchemaTable("IMP_CLI_SPEC", "Impegno Clienti (Dati specifici)");
		tbl.setFilterField("DCS_FILTER");
		// The first four columns repeat the document key. The flags below hold one S/N character
		// each, such as DCS_SCAMAG and DCS_CONFERMATO.
		tbl.addField(new DaoSchemaField("DCS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_NUMDOC", "Numero documento", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCS_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCS_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_SCAMAG", "Scarica magazzino (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_CONFERMATO", "Confermato (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_DTCONS", "Data consegna", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCS_RIFCLI", "Riferimento cliente", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("DCS_ACCCONT", "Acconto registrato in contabilità (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_ESERCACC", "Esercizio registrazione acconto", Types.VARCHAR, 4));
		// DCS_NUMREGACC is a BIGINT given length 19, which is exactly the number of digits of the
		// largest signed 64-bit value.
		tbl.addField(new DaoSchemaField("DCS_NUMREGACC", "Numero registrazione acconto", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DCS_DATREGACC", "Data registrazione acconto", Types.DATE, -1));
		// This is the only column added through the four-argument constructor with no length.
		tbl.addField(new DaoSchemaField("DCS_NREGPROV", "Numero registrazione provvigioni", Types.BIGINT));
		// This is the only column in the method that receives a fifth argument, the quoted SQL
		// text 'N'.
		tbl.addField(new DaoSchemaField("DCS_GENPROV", "genera provvigioni S/N", Types.CHAR, 1, "'N'"));
		// The invoice and counter-sale references each come as number, series, year and date,
		// mirroring the document key shape.
		tbl.addField(new DaoSchemaField("DCS_NUMFATT", "Numero fattura", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_SERIEFATT", "Serie fattura", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_ESERFATT", "Esercizio fattura", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_DATFATT", "Data fattura", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("DCS_NUMPOS", "Numero vendita al banco", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_SERIEPOS", "Serie vendita al banco", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DCS_ESERPOS", "Esercizio vendita al banco", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_DATPOS", "Data vendita al banco", Types.DATE, -1));
		// The key is exactly the four document key columns that the join below uses. As a result,
		// a given header key can match at most one IMP_CLI_SPEC row.
		pk = new DaoSchemaPK("PK_IMP_CLI_SPEC");
		pk.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCS_NUMDOC", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_SERIEDOC", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		//IMP_CLI_SPEC -> IMP_CLI
		j = new DaoSchemaJoin("IMP_CLI_SPEC", "IMP_CLI");
		j.addJoinFields("DCS_FILTER", "DC_FILTER");
		j.addJoinFields("DCS_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCS_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCS_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR
		schDoc = new SchemaDoc();
		// The ORD_FOR header reuses the principal template and repeats every IMP_CLI header join
		// with the same columns. Only table, description and constraint names differ.
		tbl = schDoc.getTable_Principale();
		tbl.setTableName("ORD_FOR");
		tbl.setTableDescription("Ordine Fornitore");
		pk = schDoc.getPK_Principale();
		pk.setName("PK_ORD_FOR");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR -> CAUSALI_DOC_C
		j = new DaoSchemaJoin("ORD_FOR", "CAUSALI_DOC_C");
		// As with IMP_CLI, this flag marks the CAUSALI_DOC_C join as the exception among the
		// header joins.
		j.setCreateForeignKeyConstraint(false); //viene creata ma non ha la constraint
		j.addJoinFields("DC_FILTER", "CDC_FILTER");
		j.addJoinFields("DC_CODCAU", "CDC_CODICE");
		c.addJoin(j);

		//ORD_FOR -> SOGGETTI
		j = new DaoSchemaJoin("ORD_FOR", "SOGGETTI");
		j.addJoinFields("DC_FILTER", "SO_FILTER");
		j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
		c.addJoin(j);

		//ORD_FOR -> VALUTE
		j = new DaoSchemaJoin("ORD_FOR", "VALUTE");
		j.addJoinFields("DC_FILTER", "VA_FILTER");
		j.addJoinFields("DC_VALUTA", "VA_CODICE");
		c.addJoin(j);

		//ORD_FOR -> LINGUE
		j = new DaoSchemaJoin("ORD_FOR", "LINGUE");
		j.addJoinFields("DC_FILTER", "LG_FILTER");
		j.addJoinFields("DC_LINGUA", "LG_CODICE");
		c.addJoin(j);

		//ORD_FOR -> COD_IVA
		j = new DaoSchemaJoin("ORD_FOR", "COD_IVA");
		j.addJoinFields("DC_FILTER", "CI_FILTER");
		j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
		c.addJoin(j);

		//ORD_FOR -> CONTROP_AV
		j = new DaoSchemaJoin("ORD_FOR", "CONTROP_AV");
		j.addJoinFields("DC_FILTER", "CAV_FILTER");
		j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
		c.addJoin(j);

		//ORD_FOR -> PAGAMENTI_T
		j = new DaoSchemaJoin("ORD_FOR", "PAGAMENTI_T");
		j.addJoinFields("DC_FILTER", "PG_FILTER");
		j.addJoinFields("DC_CODPAG", "PG_CODICE");
		c.addJoin(j);

		//ORD_FOR -> LISTINI
		j = new DaoSchemaJoin("ORD_FOR", "LISTINI");
		j.addJoinFields("DC_FILTER", "LS_FILTER");;
		j.addJoinFields("DC_CODLIST", "LS_CODICE");
		c.addJoin(j);

		//ORD_FOR -> LISTINI (ALTRA_RIGA)
		j = new DaoSchemaJoin("ORD_FOR", "LISTINI");
		// The second LISTINI join again uses DC_CODLISTPERS, so ORD_FOR carries the same doubled
		// lookups as IMP_CLI for LISTINI, SCONTI, DEPOSITI and AGENTI.
		j.addJoinFields("DC_FILTER", "LS_FILTER");;
		j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
		c.addJoin(j);

		//ORD_FOR -> SCONTI
		j = new DaoSchemaJoin("ORD_FOR", "SCONTI");
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCON", "SC_CODICE");
		c.addJoin(j);

		//ORD_FOR -> SCONTI (ALTRA_RIGA)
		j = new DaoSchemaJoin("ORD_FOR", "SCONTI");
		j.addJoinFields("DC_FILTER", "SC_FILTER");
		j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
		c.addJoin(j);

		//ORD_FOR -> BANCHE_ABI
		j = new DaoSchemaJoin("ORD_FOR", "BANCHE_ABI");
		j.addJoinFields("DC_FILTER", "BA_FILTER");
		j.addJoinFields("DC_CODABI", "BA_CODABI");
		c.addJoin(j);

		//ORD_FOR -> BANCHE_CAB
		j = new DaoSchemaJoin("ORD_FOR", "BANCHE_CAB");
		// Composite ABI plus CAB key, as on the IMP_CLI header.
		j.addJoinFields("DC_FILTER", "BC_FILTER");
		j.addJoinFields("DC_CODABI", "BC_CODABI");
		j.addJoinFields("DC_CODCAB", "BC_CODCAB");
		c.addJoin(j);

		//ORD_FOR -> TRASPORTO
		j = new DaoSchemaJoin("ORD_FOR", "TRASPORTO");
		j.addJoinFields("DC_FILTER", "TR_FILTER");
		j.addJoinFields("DC_CODTRASP", "TR_CODICE");
		c.addJoin(j);

		//ORD_FOR -> PORTO
		j = new DaoSchemaJoin("ORD_FOR", "PORTO");
		j.addJoinFields("DC_FILTER", "PO_FILTER");
		j.addJoinFields("DC_CODPORTO", "PO_CODICE");
		c.addJoin(j);

		//ORD_FOR -> ASPETTO_BENI
		j = new DaoSchemaJoin("ORD_FOR", "ASPETTO_BENI");
		j.addJoinFields("DC_FILTER", "AB_FILTER");
		j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
		c.addJoin(j);

		//ORD_FOR -> CAUSALI_TRASP
		j = new DaoSchemaJoin("ORD_FOR", "CAUSALI_TRASP");
		j.addJoinFields("DC_FILTER", "CT_FILTER");
		j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
		c.addJoin(j);

		//ORD_FOR -> CAUSALI_MAG
		j = new DaoSchemaJoin("ORD_FOR", "CAUSALI_MAG");
		j.addJoinFields("DC_FILTER", "CM_FILTER");
		j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
		c.addJoin(j);

		//ORD_FOR -> DEPOSITI
		j = new DaoSchemaJoin("ORD_FOR", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP1", "DP_CODICE");
		c.addJoin(j);

		//ORD_FOR -> DEPOSITI (ALTRA_RIGA)
		j = new DaoSchemaJoin("ORD_FOR", "DEPOSITI");
		j.addJoinFields("DC_FILTER", "DP_FILTER");
		j.addJoinFields("DC_CODDEP2", "DP_CODICE");
		c.addJoin(j);

		//ORD_FOR -> AGENTI
		j = new DaoSchemaJoin("ORD_FOR", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE1", "AG_CODICE");
		c.addJoin(j);

		//ORD_FOR -> AGENTI (ALTRA_RIGA)
		j = new DaoSchemaJoin("ORD_FOR", "AGENTI");
		j.addJoinFields("DC_FILTER", "AG_FILTER");
		j.addJoinFields("DC_CODAGE2", "AG_CODICE");
		c.addJoin(j);

		//ORD_FOR_TOT
		schDoc = new SchemaDoc();
		// Totals template again; renaming the key to PK_ORD_FOR_TOT keeps it distinct from
		// PK_IMP_CLI_TOT, which comes from the same template getter.
		tbl = schDoc.getTable_Totali();
		tbl.setTableName("ORD_FOR_TOT");
		tbl.setTableDescription("Ordini fornitori (Totali)");
		pk = schDoc.getPK_Totali();
		pk.setName("PK_ORD_FOR_TOT");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_TOT -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_TOT", "ORD_FOR");
		// Same four-column document link, now targeting ORD_FOR instead of IMP_CLI.
		j.addJoinFields("DCTT_FILTER", "DC_FILTER");
		j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_CORPO
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Corpo();
		tbl.setTableName("ORD_FOR_CORPO");
		tbl.setTableDescription("Ordini fornitori (Corpo)");
		// Only the delivery date is added here, so ORD_FOR_CORPO has four fewer extra columns than
		// IMP_CLI_CORPO.
		tbl.addField(new DaoSchemaField("DCCO_DTCONS", "Data consegna", Types.DATE, -1));
		pk = schDoc.getPK_Corpo();
		pk.setName("PK_ORD_FOR_CORPO");
		tbl.setPK(pk);
		// The index uses the same columns and flag as IDX_IMP_CLI_CORPO_ORIG; only the name
		// changes.
		i = new DaoSchemaIndex("IDX_ORD_FOR_CORPO_ORIG", false);
		i.addField(new DaoSchemaField("DCCO_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "", Types.INTEGER, 20));
		i.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "", Types.CHAR, 7));
		i.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "", Types.CHAR, 5));
		i.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", Types.CHAR, 4));
		i.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "", Types.CHAR, 18));
		tbl.addIndex(i);
		c.addTable(tbl);

		//ORD_FOR_CORPO -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "ORD_FOR");
		// Body rows attach to the supplier order header through the four DCCO key columns.
		j.addJoinFields("DCCO_FILTER", "DC_FILTER");
		j.addJoinFields("DCCO_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCCO_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_CORPO -> ART_ANAG
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "ART_ANAG");
		j.addJoinFields("DCCO_FILTER", "AR_FILTER");
		j.addJoinFields("DCCO_CODART", "AR_CODICE");
		c.addJoin(j);

		//ORD_FOR_CORPO -> ANAG_LOTTO
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "ANAG_LOTTO");
		// Article plus lot composite join, matching the IMP_CLI_CORPO pattern.
		j.addJoinFields("DCCO_FILTER", "AL_FILTER");
		j.addJoinFields("DCCO_CODART", "AL_CODART");
		j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
		c.addJoin(j);

		//ORD_FOR_CORPO -> COD_IVA
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "COD_IVA");
		j.addJoinFields("DCCO_FILTER", "CI_FILTER");
		j.addJoinFields("DCCO_CODIVA", "CI_CODICE");
		c.addJoin(j);

		//ORD_FOR_CORPO -> PDC
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "PDC");
		j.addJoinFields("DCCO_FILTER", "PC_FILTER");
		j.addJoinFields("DCCO_CONTO", "PC_CODICE");
		c.addJoin(j);

		//ORD_FOR_CORPO -> LISTINI
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "LISTINI");
		// The price list, discount and deposit lookups mirror those on IMP_CLI_CORPO, one join
		// each.
		j.addJoinFields("DCCO_FILTER", "LS_FILTER");;
		j.addJoinFields("DCCO_CODLIST", "LS_CODICE");
		c.addJoin(j);

		//ORD_FOR_CORPO -> SCONTI
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "SCONTI");
		j.addJoinFields("DCCO_FILTER", "SC_FILTER");
		j.addJoinFields("DCCO_CODSCON", "SC_CODICE");
		c.addJoin(j);

		//ORD_FOR_CORPO -> DEPOSITI
		j = new DaoSchemaJoin("ORD_FOR_CORPO", "DEPOSITI");
		j.addJoinFields("DCCO_FILTER", "DP_FILTER");
		j.addJoinFields("DCCO_CODDEP", "DP_CODICE");
		c.addJoin(j);

		//ORD_FOR_DEST
		schDoc = new SchemaDoc();
		// The destination, expenses, carriers and taxable-amount blocks repeat the IMP_CLI
		// sequence with ORD_FOR names.
		tbl = schDoc.getTable_Destinazione();
		tbl.setTableName("ORD_FOR_DEST");
		tbl.setTableDescription("Ordini fornitori (Destinazione Merce)");
		pk = schDoc.getPK_Destinazione();
		pk.setName("PK_ORD_FOR_DEST");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_DEST -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_DEST", "ORD_FOR");
		j.addJoinFields("DCDE_FILTER", "DC_FILTER");
		j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_SPESE
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Spese();
		tbl.setTableName("ORD_FOR_SPESE");
		tbl.setTableDescription("Ordini fornitori (Spese)");
		pk = schDoc.getPK_Spese();
		pk.setName("PK_ORD_FOR_SPESE");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_SPESE -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_SPESE", "ORD_FOR");
		j.addJoinFields("DCSP_FILTER", "DC_FILTER");
		j.addJoinFields("DCSP_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCSP_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_VETTORI
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Vettori();
		tbl.setTableName("ORD_FOR_VETTORI");
		tbl.setTableDescription("Ordini fornitori (Vettori)");
		pk = schDoc.getPK_Vettori();
		pk.setName("PK_ORD_FOR_VETTORI");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_VETTORI -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_VETTORI", "ORD_FOR");
		j.addJoinFields("DCVE_FILTER", "DC_FILTER");
		j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_IMPON
		schDoc = new SchemaDoc();
		tbl = schDoc.getTable_Imponibili();
		tbl.setTableName("ORD_FOR_IMPON");
		tbl.setTableDescription("Ordini fornitori (Imponibili)");
		pk = schDoc.getPK_Imponibili();
		pk.setName("PK_ORD_FOR_IMPON");
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_IMPON -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_IMPON", "ORD_FOR");
		j.addJoinFields("DCIM_FILTER", "DC_FILTER");
		j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		//ORD_FOR_SPEC
		tbl = new DaoSchemaTable("ORD_FOR_SPEC", "Ordini fornitori (Dati specifici)");
		tbl.setFilterField("DCS_FILTER");
		tbl.addField(new DaoSchemaField("DCS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_NUMDOC", "Numero documento", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DCS_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DCS_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCS_SCAMAG", "Scarica magazzino (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_CONFERMATO", "Confermato (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DCS_DTCONS", "Data consegna", Types.DATE, -1));
		// The key repeats the four-column layout and lengths used for PK_IMP_CLI_SPEC.
		pk = new DaoSchemaPK("PK_ORD_FOR_SPEC");
		pk.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCS_NUMDOC", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_SERIEDOC", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("DCS_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		//ORD_FOR_SPEC -> ORD_FOR
		j = new DaoSchemaJoin("ORD_FOR_SPEC", "ORD_FOR");
		// As with IMP_CLI_SPEC, the join columns equal the key columns, so each supplier order has
		// at most one specific-data row.
		j.addJoinFields("DCS_FILTER", "DC_FILTER");
		j.addJoinFields("DCS_NUMDOC", "DC_NUMDOC");
		j.addJoinFields("DCS_SERIEDOC", "DC_SERIEDOC");
		j.addJoinFields("DCS_ESERCIZIO", "DC_ESERCIZIO");
		c.addJoin(j);

		// Returns the container received, now holding both document families' tables and joins.
		return c;
	}

}
