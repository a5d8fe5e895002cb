/*
 * Builds the declarative description of the sales-side database tables in one method. For each
 * table it creates a DaoSchemaTable with its columns, primary key and optional indexes or unique
 * constraints, and adds it to the container passed in. It then registers DaoSchemaJoin objects
 * that pair child columns with parent columns, company code first. Headers and child tables of the
 * DDT_OUT and FATT_OUT document families come from SchemaDoc templates that are renamed;
 * everything else is spelled out column by column. Five local variables are reused by every block,
 * so each object must be complete before the next block reassigns its variable.
 */
package it.dao.atlantis.vend.schema;

import it.dao.atlantis.base.schema.SchemaDoc;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

import java.sql.Types;

/**
 * Implements DaoSchemaInterface with one method and no fields. Each call therefore builds new
 * DaoSchemaTable, DaoSchemaPK, DaoSchemaJoin, DaoSchemaIndex and DaoSchemaUniqueConstraint
 * objects. Nothing is kept in the class between calls or shared between containers.
 */
public class Schema implements DaoSchemaInterface {

    /**
     * Fills the given container and returns that same reference, so a caller may chain on the
     * result or ignore it. The container must not be null, because the first c.addTable call would
     * throw NullPointerException. Nothing checks what the container already holds, so a second
     * call repeats every addTable and addJoin. Joins are registered in the same pass as tables and
     * sometimes name a table this method adds only later. For example, DDT_OUT is joined to
     * LISTINI, SCONTI, PORTO, TRASPORTO and VETTORI before any of those blocks runs.
     */
    @Override
    public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {

        // Working variables shared by every block, together with cos, which is declared further
        // down. Each block assigns a new object to tbl, pk, j or i at its start. Any call that
        // must reach the previous table, such as an extra index or a unique constraint, therefore
        // has to run before that reassignment, or it lands on the next table.
        DaoSchemaTable tbl;
        DaoSchemaPK pk;
        DaoSchemaJoin j;
        DaoSchemaIndex i;


        //ASPETTO_BENI
        tbl = new DaoSchemaTable("ASPETTO_BENI", "Aspetto beni");
        // Each table defined column by column here, except TIPI_DOC and CAUSALI_FATT_FE, names its
        // company-code column as the filter field. That column is also its first column and the
        // first column of its primary key. Every join in this method opens with the pair of such
        // columns, so a match stays inside one company code.
        tbl.setFilterField("AB_FILTER");
        tbl.addField(new DaoSchemaField("AB_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("AB_CODICE", "Codice aspetto beni", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("AB_DESCR", "Descrizione aspetto beni", Types.VARCHAR, 30));
        // Composite key of company code plus a three-character code, so the same code can exist
        // once in each company. DDT_OUT and FATT_OUT reach this table through DC_FILTER and
        // DC_CODASPETTO, which cover both key columns.
        pk = new DaoSchemaPK("PK_ASPETTO_BENI");
        // The key gets new DaoSchemaField objects that repeat the name, type and length with an
        // empty description. The key refers to the columns by name and does not reuse the field
        // objects added to the table.
        pk.addField(new DaoSchemaField("AB_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("AB_CODICE", "", Types.VARCHAR, 3));
        // The key is attached before c.addTable. Every explicit block in this method keeps that
        // order; only unique constraints and some indexes are attached after the table has been
        // handed to the container.
        tbl.setPK(pk);
        c.addTable(tbl);

        //CAUSALI_TRASP
        tbl = new DaoSchemaTable("CAUSALI_TRASP", "Causali trasporto");
        // Same two-column key as ASPETTO_BENI: company code plus a three-character code. The
        // document headers point here through DC_CODCAUTRASP.
        tbl.setFilterField("CT_FILTER");
        tbl.addField(new DaoSchemaField("CT_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CT_CODICE", "Codice causale trasporto", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("CT_DESCR", "Descrizione casusale trasporto", Types.VARCHAR, 30));
        pk = new DaoSchemaPK("PK_CAUSALI_TRASP");
        pk.addField(new DaoSchemaField("CT_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CT_CODICE", "", Types.VARCHAR, 3));
        tbl.setPK(pk);
        c.addTable(tbl);

        //CONTROP_AV
        tbl = new DaoSchemaTable("CONTROP_AV", "Contropartite acquisto/vendita");
        // CONTROP_AV holds only a five-character code and a description per company. The detail
        // rows live in CONTROP_ACQ and CONTROP_VEN, which both join back on filter plus code. The
        // DDT_OUT and FATT_OUT headers also reference it through DC_CODCONTROP.
        tbl.setFilterField("CAV_FILTER");
        tbl.addField(new DaoSchemaField("CAV_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CAV_CODICE", "Codice tabella", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("CAV_DESCR", "Descrizione", Types.VARCHAR, 30));
        pk = new DaoSchemaPK("PK_CONTROP_AV");
        pk.addField(new DaoSchemaField("CAV_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CAV_CODICE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);

        //CONTROP_ACQ
        tbl = new DaoSchemaTable("CONTROP_ACQ", "Contropartite acquisto");
        tbl.setFilterField("CA_FILTER");
        tbl.addField(new DaoSchemaField("CA_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CA_CODICE", "Codice tabella", Types.VARCHAR, 5));
        // CA_IDCONTR is the third key column, so one CONTROP_AV code can own many purchase rows.
        // Code "MERCI" could have rows numbered 1 and 2, each with its own CA_CONTO. Without this
        // column in the key, a second row for the same code would violate the primary key.
        tbl.addField(new DaoSchemaField("CA_IDCONTR", "Codice contropartita", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("CA_CONTO", "Conto contropartita", Types.VARCHAR, 30));
        pk = new DaoSchemaPK("PK_CONTROP_ACQ");
        pk.addField(new DaoSchemaField("CA_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CA_CODICE", "", Types.VARCHAR, 5));
        pk.addField(new DaoSchemaField("CA_IDCONTR", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Joins the first two key columns of CONTROP_ACQ to the whole key of CONTROP_AV. This
        // makes a many-to-one link from the numbered rows to their header. The pairs follow key
        // order, filter first and then code, and the target columns have the same lengths, four
        // and five.
        j = new DaoSchemaJoin("CONTROP_ACQ", "CONTROP_AV");
        j.addJoinFields("CA_FILTER", "CAV_FILTER");
        j.addJoinFields("CA_CODICE", "CAV_CODICE");
        c.addJoin(j);

        // CA_CONTO, up to thirty characters, is matched to PC_CODICE of PDC together with the
        // company filter. CONTROP_VEN, both spese tables and both body tables link to PDC with the
        // same filter-plus-account pairing.
        j = new DaoSchemaJoin("CONTROP_ACQ", "PDC");
        j.addJoinFields("CA_FILTER", "PC_FILTER");
        j.addJoinFields("CA_CONTO", "PC_CODICE");
        c.addJoin(j);

        //CONTROP_VEN
        tbl = new DaoSchemaTable("CONTROP_VEN", "Contropartite vendita");
        // Built exactly like CONTROP_ACQ with the CV_ prefix: same column types, same three-column
        // key and the same two joins. Both tables hang off CONTROP_AV through a five-character
        // code matching CAV_CODICE, so a change to one block's shape usually needs the same change
        // in the other.
        tbl.setFilterField("CV_FILTER");
        tbl.addField(new DaoSchemaField("CV_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CV_CODICE", "Codice tabella", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("CV_IDCONTR", "Codice contropartita", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("CV_CONTO", "Conto contropartita", Types.VARCHAR, 30));
        pk = new DaoSchemaPK("PK_CONTROP_VEN");
        pk.addField(new DaoSchemaField("CV_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CV_CODICE", "", Types.VARCHAR, 5));
        pk.addField(new DaoSchemaField("CV_IDCONTR", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Sales rows reach their CONTROP_AV header on company plus code, just as the purchase rows
        // do two blocks above.
        j = new DaoSchemaJoin("CONTROP_VEN", "CONTROP_AV");
        j.addJoinFields("CV_FILTER", "CAV_FILTER");
        j.addJoinFields("CV_CODICE", "CAV_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("CONTROP_VEN", "PDC");
        j.addJoinFields("CV_FILTER", "PC_FILTER");
        j.addJoinFields("CV_CONTO", "PC_CODICE");
        c.addJoin(j);

//DDT_OUT
        SchemaDoc schDoc_Principale = new SchemaDoc();

        // The DDT_OUT header columns and key come from a SchemaDoc instance rather than being
        // listed here. This block sets only the table name, the description and the key name.
        // Every join that follows uses the DC_ column names that this template table carries.
        // FATT_OUT is built later from the same getter on a fresh SchemaDoc and joined with the
        // same DC_ names.
        tbl = schDoc_Principale.getTable_Principale();
        tbl.setTableName("DDT_OUT");
        tbl.setTableDescription("DDT Emessi");
        // The template key is renamed before setPK so the constraint is called PK_DDT_OUT. Each
        // SchemaDoc-based block does the same with its own PK_ name.
        pk = schDoc_Principale.getPK_Principale();
        pk.setName("PK_DDT_OUT");
        tbl.setPK(pk);
        c.addTable(tbl);

        // This is the only DDT_OUT join that calls setCreateForeignKeyConstraint(false); the other
        // joins keep whatever the join object defaults to. The column pairing DC_FILTER to
        // CDC_FILTER and DC_CODCAU to CDC_CODICE is still registered with the container.
        j = new DaoSchemaJoin("DDT_OUT", "CAUSALI_DOC_C");
        j.setCreateForeignKeyConstraint(false);
        j.addJoinFields("DC_FILTER", "CDC_FILTER");
        j.addJoinFields("DC_CODCAU", "CDC_CODICE");
        c.addJoin(j);

        // Each header join pairs DC_FILTER with the target's filter column and then one code
        // column. For a document of company "0001" whose DC_SOGGETTO is "C000123", the match is
        // SO_FILTER = "0001" and SO_CODICE = "C000123".
        j = new DaoSchemaJoin("DDT_OUT", "SOGGETTI");
        j.addJoinFields("DC_FILTER", "SO_FILTER");
        j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "VALUTE");
        j.addJoinFields("DC_FILTER", "VA_FILTER");
        j.addJoinFields("DC_VALUTA", "VA_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "LINGUE");
        j.addJoinFields("DC_FILTER", "LG_FILTER");
        j.addJoinFields("DC_LINGUA", "LG_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "COD_IVA");
        j.addJoinFields("DC_FILTER", "CI_FILTER");
        j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "CONTROP_AV");
        j.addJoinFields("DC_FILTER", "CAV_FILTER");
        j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "PAGAMENTI_T");
        j.addJoinFields("DC_FILTER", "PG_FILTER");
        j.addJoinFields("DC_CODPAG", "PG_CODICE");
        c.addJoin(j);

        // DDT_OUT joins LISTINI twice, once from DC_CODLIST and once from DC_CODLISTPERS. The two
        // join objects have the same table pair and differ only in the source column. Both target
        // LS_CODICE, which is outside the LISTINI primary key but is covered, with LS_FILTER, by
        // the COS_LISTINI_CODICE unique constraint declared later.
        j = new DaoSchemaJoin("DDT_OUT", "LISTINI");
        j.addJoinFields("DC_FILTER", "LS_FILTER");
        j.addJoinFields("DC_CODLIST", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "LISTINI");
        j.addJoinFields("DC_FILTER", "LS_FILTER");
        j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
        c.addJoin(j);

        // The same doubled pattern as the price lists: DC_CODSCON and DC_CODSCONPERS both point at
        // SC_CODICE. That column is made unique per company by COS_SCONTI_CODICE; it is not part
        // of the LIV-based primary key of SCONTI.
        j = new DaoSchemaJoin("DDT_OUT", "SCONTI");
        j.addJoinFields("DC_FILTER", "SC_FILTER");
        j.addJoinFields("DC_CODSCON", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "SCONTI");
        j.addJoinFields("DC_FILTER", "SC_FILTER");
        j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
        c.addJoin(j);

        // DC_CODABI feeds two joins. Here it is paired with the filter alone to reach BANCHE_ABI.
        // In the next block it is paired together with DC_CODCAB to reach BANCHE_CAB.
        j = new DaoSchemaJoin("DDT_OUT", "BANCHE_ABI");
        j.addJoinFields("DC_FILTER", "BA_FILTER");
        j.addJoinFields("DC_CODABI", "BA_CODABI");
        c.addJoin(j);

        // Pairs are listed in the order they are matched: DC_FILTER to BC_FILTER, DC_CODABI to
        // BC_CODABI, DC_CODCAB to BC_CODCAB. A header row links to a branch only when all three
        // columns agree.
        j = new DaoSchemaJoin("DDT_OUT", "BANCHE_CAB");
        j.addJoinFields("DC_FILTER", "BC_FILTER");
        j.addJoinFields("DC_CODABI", "BC_CODABI");
        j.addJoinFields("DC_CODCAB", "BC_CODCAB");
        c.addJoin(j);

        // TRASPORTO, like PORTO in the next block, is defined further down in this method. These
        // joins name it only by string before that table is built.
        j = new DaoSchemaJoin("DDT_OUT", "TRASPORTO");
        j.addJoinFields("DC_FILTER", "TR_FILTER");
        j.addJoinFields("DC_CODTRASP", "TR_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "PORTO");
        j.addJoinFields("DC_FILTER", "PO_FILTER");
        j.addJoinFields("DC_CODPORTO", "PO_CODICE");
        c.addJoin(j);

        // Targets the ASPETTO_BENI table from the top of this method and covers both of its key
        // columns, AB_FILTER and AB_CODICE.
        j = new DaoSchemaJoin("DDT_OUT", "ASPETTO_BENI");
        j.addJoinFields("DC_FILTER", "AB_FILTER");
        j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "CAUSALI_TRASP");
        j.addJoinFields("DC_FILTER", "CT_FILTER");
        j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "CAUSALI_MAG");
        j.addJoinFields("DC_FILTER", "CM_FILTER");
        j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
        c.addJoin(j);

        // Two warehouse joins, from DC_CODDEP1 and DC_CODDEP2, both to DP_CODICE. The agent joins
        // just below are doubled the same way with DC_CODAGE1 and DC_CODAGE2.
        j = new DaoSchemaJoin("DDT_OUT", "DEPOSITI");
        j.addJoinFields("DC_FILTER", "DP_FILTER");
        j.addJoinFields("DC_CODDEP1", "DP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "DEPOSITI");
        j.addJoinFields("DC_FILTER", "DP_FILTER");
        j.addJoinFields("DC_CODDEP2", "DP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "AGENTI");
        j.addJoinFields("DC_FILTER", "AG_FILTER");
        j.addJoinFields("DC_CODAGE1", "AG_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT", "AGENTI");
        j.addJoinFields("DC_FILTER", "AG_FILTER");
        j.addJoinFields("DC_CODAGE2", "AG_CODICE");
        c.addJoin(j);

////////
// DDT_OUT_DEST
////////
        SchemaDoc schDoc_Dest = new SchemaDoc();

        // The destination table is again a template from its own SchemaDoc instance, renamed to
        // DDT_OUT_DEST with key PK_DDT_OUT_DEST.
        tbl = schDoc_Dest.getTable_Destinazione();
        tbl.setTableName("DDT_OUT_DEST");
        tbl.setTableDescription("DDT Emessi (Destinazione Merce)");
        pk = schDoc_Dest.getPK_Destinazione();
        pk.setName("PK_DDT_OUT_DEST");
        tbl.setPK(pk);
        c.addTable(tbl);

        // Every DDT_OUT child table joins back to the header on the same four columns, in this
        // order: company, document number, series and fiscal year. Only the prefix changes: DCDE_,
        // DCTT_, DCSP_, DCVE_, DCIM_, DCS_ or DCCO_. A destination row for number "0000015",
        // series "A" matches the header with the same company, number, series and year.
        j = new DaoSchemaJoin("DDT_OUT_DEST", "DDT_OUT");
        j.addJoinFields("DCDE_FILTER", "DC_FILTER");
        j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

//DDT_OUT_TOT
        SchemaDoc schDoc_Tot = new SchemaDoc();

        // Totals table from its own SchemaDoc, renamed to DDT_OUT_TOT. It joins the header on the
        // four document columns, and the FATT_OUT section repeats this as FATT_OUT_TOT.
        tbl = schDoc_Tot.getTable_Totali();
        tbl.setTableName("DDT_OUT_TOT");
        tbl.setTableDescription("DDT Emessi (Totali)");
        pk = schDoc_Tot.getPK_Totali();
        pk.setName("PK_DDT_OUT_TOT");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_OUT_TOT", "DDT_OUT");
        j.addJoinFields("DCTT_FILTER", "DC_FILTER");
        j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

////////
// DDT_OUT_SPESE
////////
        SchemaDoc schDoc_Spese = new SchemaDoc();

        // Expense rows of a DDT. Besides the header join, each row links to SPESE by DCSP_CODICE,
        // to PDC by DCSP_CONTO and to COD_IVA by DCSP_CODIVA, each within the same company filter.
        tbl = schDoc_Spese.getTable_Spese();
        tbl.setTableName("DDT_OUT_SPESE");
        tbl.setTableDescription("DDT Emessi (Spese)");
        pk = schDoc_Spese.getPK_Spese();
        pk.setName("PK_DDT_OUT_SPESE");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_OUT_SPESE", "DDT_OUT");
        j.addJoinFields("DCSP_FILTER", "DC_FILTER");
        j.addJoinFields("DCSP_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCSP_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_SPESE", "SPESE");
        j.addJoinFields("DCSP_FILTER", "SP_FILTER");
        j.addJoinFields("DCSP_CODICE", "SP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_SPESE", "PDC");
        j.addJoinFields("DCSP_FILTER", "PC_FILTER");
        j.addJoinFields("DCSP_CONTO", "PC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_SPESE", "COD_IVA");
        j.addJoinFields("DCSP_FILTER", "CI_FILTER");
        j.addJoinFields("DCSP_CODIVA", "CI_CODICE");
        c.addJoin(j);

////////
// DDT_OUT_VETTORI
////////
        SchemaDoc schDoc_Vett = new SchemaDoc();

        // The carrier table comes from schDoc_Vett. The key on the following lines is obtained
        // through getPK_Vettori and renamed to PK_DDT_OUT_VETTORI before setPK.
        tbl = schDoc_Vett.getTable_Vettori();
        tbl.setTableName("DDT_OUT_VETTORI");
        tbl.setTableDescription("DDT Emessi (Vettori)");
        pk = schDoc_Spese.getPK_Vettori();
        pk.setName("PK_DDT_OUT_VETTORI");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_OUT_VETTORI", "DDT_OUT");
        j.addJoinFields("DCVE_FILTER", "DC_FILTER");
        j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        // Links each carrier row to VETTORI through DCVE_CODICE. VETTORI is defined further down
        // with a five-character VE_CODICE.
        j = new DaoSchemaJoin("DDT_OUT_VETTORI", "VETTORI");
        j.addJoinFields("DCVE_FILTER", "VE_FILTER");
        j.addJoinFields("DCVE_CODICE", "VE_CODICE");
        c.addJoin(j);


////////
// DDT_OUT_IMPON
////////
        SchemaDoc schDoc_Impon = new SchemaDoc();

        // Taxable-amount rows from the SchemaDoc template. Each row is linked both to the header
        // and, through DCIM_CODIVA, to COD_IVA.
        tbl = schDoc_Impon.getTable_Imponibili();
        tbl.setTableName("DDT_OUT_IMPON");
        tbl.setTableDescription("DDT Emessi (Imponibili)");
        pk = schDoc_Impon.getPK_Imponibili();
        pk.setName("PK_DDT_OUT_IMPON");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_OUT_IMPON", "DDT_OUT");
        j.addJoinFields("DCIM_FILTER", "DC_FILTER");
        j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_IMPON", "COD_IVA");
        j.addJoinFields("DCIM_FILTER", "CI_FILTER");
        j.addJoinFields("DCIM_CODIVA", "CI_CODICE");
        c.addJoin(j);

        //DDT_OUT_SPEC
        tbl = new DaoSchemaTable("DDT_OUT_SPEC", "DDT Emessi (Dati specifici)");
        // Unlike the other DDT_OUT child tables, this one is written out column by column. Its key
        // is the same four document columns as the header, and its join matches all four, so there
        // is at most one specific-data row per document.
        tbl.setFilterField("DCS_FILTER");
        tbl.addField(new DaoSchemaField("DCS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCS_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCS_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        // S/N flags are single CHAR columns here. DCS_NUMFATT, DCS_SERIEFATT, DCS_ESERFATT and
        // DCS_DATFATT record an invoice number, series, year and date, the same triple of
        // identifying values that keys a FATT_OUT header.
        tbl.addField(new DaoSchemaField("DCS_FATTURARE", "Da Fatturare (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_SCAMAG", "Scarica magazzino (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_FATTSING", "Fattura singolarmente (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_NUMFATT", "Numero fattura", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("DCS_SERIEFATT", "Serie fattura", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("DCS_ESERFATT", "Esercizio fattura", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_DATFATT", "Data fattura", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_REGCONT", "Registrata in contabilità (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCS_TIPMERCE_MANUALE", "Tipo merce forzato in manuale", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_STPPREZDDT", "Stampa prezzo su DDT", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_ACCCONT", "Acconto registrato in contabilità (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_ESERCACC", "Esercizio registrazione acconto", Types.VARCHAR, 4));
        // Counters such as DCS_NUMREGACC are BIGINT with length 19. DCS_NREGPROV uses the
        // three-argument constructor with no length.
        tbl.addField(new DaoSchemaField("DCS_NUMREGACC", "Numero registrazione acconto", Types.BIGINT, 19));
        tbl.addField(new DaoSchemaField("DCS_DATREGACC", "Data registrazione acconto", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_NREGPROV", "Numero registrazione provvigioni", Types.BIGINT));
        // The five-argument constructor passes the quoted SQL literal 'N' after the length. The
        // same form appears on other flags, such as DCS_RAPPFISC and DCS_DACONTAB in FATT_OUT_SPEC
        // and TR_STPVETT in TRASPORTO.
        tbl.addField(new DaoSchemaField("DCS_GENPROV", "Genera provvigioni S/N", Types.CHAR, 1, "'N'"));
        // DCS_CODGRPFATT has five characters, the length of GF_CODICE in GRUPPI_FATTURE defined
        // near the end of this method.
        tbl.addField(new DaoSchemaField("DCS_CODGRPFATT", "Codice gruppo fatturazione", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCS_NLETT", "Numero lettera intento", Types.INTEGER));
        tbl.addField(new DaoSchemaField("DCS_ANNOLETT", "Anno lettera intento", Types.VARCHAR, 4));

        pk = new DaoSchemaPK("PK_DDT_OUT_SPEC");
        pk.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCS_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCS_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCS_ESERCIZIO", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("DDT_OUT_SPEC", "DDT_OUT");
        j.addJoinFields("DCS_FILTER", "DC_FILTER");
        j.addJoinFields("DCS_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCS_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCS_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        // DCS_TIPMERCE, three characters, is matched to TM_CODICE within the company.
        // FATT_OUT_SPEC and FATT_IN_FE_RSM link to TIPI_MERCE the same way.
        j = new DaoSchemaJoin("DDT_OUT_SPEC", "TIPI_MERCE");
        j.addJoinFields("DCS_FILTER", "TM_FILTER");
        j.addJoinFields("DCS_TIPMERCE", "TM_CODICE");
        c.addJoin(j);

////////
// DDT_OUT_CORPO
////////
        SchemaDoc schDoc_Corpo = new SchemaDoc();

        // Line table of the DDT from the SchemaDoc body template. The key and the columns come
        // from the template; this block sets the name, the description, the key name and one
        // secondary index.
        tbl = schDoc_Corpo.getTable_Corpo();
        tbl.setTableName("DDT_OUT_CORPO");
        tbl.setTableDescription("DDT Emessi (Corpo)");
        pk = schDoc_Corpo.getPK_Corpo();
        pk.setName("PK_DDT_OUT_CORPO");
        tbl.setPK(pk);

        // Indexes the company filter and the six _OR columns, in that order. Like any composite
        // index, it serves lookups that fix the leading columns, such as filter plus
        // DCCO_DOCTABLE_OR plus DCCO_NUMDOC_OR, rather than a search on DCCO_UID_RIGA_OR alone. It
        // is added before c.addTable. Its constructor passes false, whereas most other indexes
        // here use the one-argument form.
        i = new DaoSchemaIndex("IDX_DDT_OUT_CORPO_ORIG", false);
        i.addField(new DaoSchemaField("DCCO_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "", Types.INTEGER, 20));
        i.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "", Types.CHAR, 7));
        i.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "", Types.CHAR, 5));
        i.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", Types.CHAR, 4));
        i.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "", Types.CHAR, 18));
        tbl.addIndex(i);
        c.addTable(tbl);

        // The body rows join the header on the four document columns. Further joins tie each row
        // to article, lot, VAT code, account, price list, discount class and warehouse.
        j = new DaoSchemaJoin("DDT_OUT_CORPO", "DDT_OUT");
        j.addJoinFields("DCCO_FILTER", "DC_FILTER");
        j.addJoinFields("DCCO_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCCO_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "ART_ANAG");
        j.addJoinFields("DCCO_FILTER", "AR_FILTER");
        j.addJoinFields("DCCO_CODART", "AR_CODICE");
        c.addJoin(j);

        // The lot join matches three pairs: company, article code and lot code. DCCO_CODART also
        // feeds the ART_ANAG join just above, so one column takes part in both joins.
        j = new DaoSchemaJoin("DDT_OUT_CORPO", "ANAG_LOTTO");
        j.addJoinFields("DCCO_FILTER", "AL_FILTER");
        j.addJoinFields("DCCO_CODART", "AL_CODART");
        j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "COD_IVA");
        j.addJoinFields("DCCO_FILTER", "CI_FILTER");
        j.addJoinFields("DCCO_CODIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "PDC");
        j.addJoinFields("DCCO_FILTER", "PC_FILTER");
        j.addJoinFields("DCCO_CONTO", "PC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "LISTINI");
        j.addJoinFields("DCCO_FILTER", "LS_FILTER");
        j.addJoinFields("DCCO_CODLIST", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "SCONTI");
        j.addJoinFields("DCCO_FILTER", "SC_FILTER");
        j.addJoinFields("DCCO_CODSCON", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("DDT_OUT_CORPO", "DEPOSITI");
        j.addJoinFields("DCCO_FILTER", "DP_FILTER");
        j.addJoinFields("DCCO_CODDEP", "DP_CODICE");
        c.addJoin(j);


//FATT_OUT
        schDoc_Principale = new SchemaDoc();
        // A new SchemaDoc is created for FATT_OUT, so its table and key come from an instance not
        // used for DDT_OUT. The joins that follow repeat the 22 DDT_OUT header joins one for one,
        // with only the source table name changed. A change to one header's joins usually needs
        // the same change in the other.
        tbl = schDoc_Principale.getTable_Principale();
        tbl.setTableName("FATT_OUT");
        tbl.setTableDescription("Fatture Emesse");
        pk = schDoc_Principale.getPK_Principale();
        pk.setName("PK_FATT_OUT");
        tbl.setPK(pk);
        c.addTable(tbl);

        // As for DDT_OUT, the join to CAUSALI_DOC_C is the only header join built with
        // setCreateForeignKeyConstraint(false).
        j = new DaoSchemaJoin("FATT_OUT", "CAUSALI_DOC_C");
        j.setCreateForeignKeyConstraint(false);
        j.addJoinFields("DC_FILTER", "CDC_FILTER");
        j.addJoinFields("DC_CODCAU", "CDC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "SOGGETTI");
        j.addJoinFields("DC_FILTER", "SO_FILTER");
        j.addJoinFields("DC_SOGGETTO", "SO_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "VALUTE");
        j.addJoinFields("DC_FILTER", "VA_FILTER");
        j.addJoinFields("DC_VALUTA", "VA_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "LINGUE");
        j.addJoinFields("DC_FILTER", "LG_FILTER");
        j.addJoinFields("DC_LINGUA", "LG_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "COD_IVA");
        j.addJoinFields("DC_FILTER", "CI_FILTER");
        j.addJoinFields("DC_CODESEIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "CONTROP_AV");
        j.addJoinFields("DC_FILTER", "CAV_FILTER");
        j.addJoinFields("DC_CODCONTROP", "CAV_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "PAGAMENTI_T");
        j.addJoinFields("DC_FILTER", "PG_FILTER");
        j.addJoinFields("DC_CODPAG", "PG_CODICE");
        c.addJoin(j);

        // FATT_OUT also joins LISTINI twice, once through DC_CODLIST and once through
        // DC_CODLISTPERS, and SCONTI twice just below, both through LS_CODICE and SC_CODICE.
        j = new DaoSchemaJoin("FATT_OUT", "LISTINI");
        j.addJoinFields("DC_FILTER", "LS_FILTER");
        j.addJoinFields("DC_CODLIST", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "LISTINI");
        j.addJoinFields("DC_FILTER", "LS_FILTER");
        j.addJoinFields("DC_CODLISTPERS", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "SCONTI");
        j.addJoinFields("DC_FILTER", "SC_FILTER");
        j.addJoinFields("DC_CODSCON", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "SCONTI");
        j.addJoinFields("DC_FILTER", "SC_FILTER");
        j.addJoinFields("DC_CODSCONPERS", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "BANCHE_ABI");
        j.addJoinFields("DC_FILTER", "BA_FILTER");
        j.addJoinFields("DC_CODABI", "BA_CODABI");
        c.addJoin(j);

        // A three-pair match on company, ABI and CAB, as in the DDT_OUT header.
        j = new DaoSchemaJoin("FATT_OUT", "BANCHE_CAB");
        j.addJoinFields("DC_FILTER", "BC_FILTER");
        j.addJoinFields("DC_CODABI", "BC_CODABI");
        j.addJoinFields("DC_CODCAB", "BC_CODCAB");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "TRASPORTO");
        j.addJoinFields("DC_FILTER", "TR_FILTER");
        j.addJoinFields("DC_CODTRASP", "TR_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "PORTO");
        j.addJoinFields("DC_FILTER", "PO_FILTER");
        j.addJoinFields("DC_CODPORTO", "PO_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "ASPETTO_BENI");
        j.addJoinFields("DC_FILTER", "AB_FILTER");
        j.addJoinFields("DC_CODASPETTO", "AB_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "CAUSALI_TRASP");
        j.addJoinFields("DC_FILTER", "CT_FILTER");
        j.addJoinFields("DC_CODCAUTRASP", "CT_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "CAUSALI_MAG");
        j.addJoinFields("DC_FILTER", "CM_FILTER");
        j.addJoinFields("DC_CODCAUMAG", "CM_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "DEPOSITI");
        j.addJoinFields("DC_FILTER", "DP_FILTER");
        j.addJoinFields("DC_CODDEP1", "DP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "DEPOSITI");
        j.addJoinFields("DC_FILTER", "DP_FILTER");
        j.addJoinFields("DC_CODDEP2", "DP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "AGENTI");
        j.addJoinFields("DC_FILTER", "AG_FILTER");
        j.addJoinFields("DC_CODAGE1", "AG_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT", "AGENTI");
        j.addJoinFields("DC_FILTER", "AG_FILTER");
        j.addJoinFields("DC_CODAGE2", "AG_CODICE");
        c.addJoin(j);


////////
// FATT_OUT_DEST
////////
        schDoc_Dest = new SchemaDoc();

        // Destination table for invoices, taken from a fresh SchemaDoc and joined to FATT_OUT on
        // the four document columns.
        tbl = schDoc_Dest.getTable_Destinazione();
        tbl.setTableName("FATT_OUT_DEST");
        tbl.setTableDescription("Fatture Emesse (Destinazione Merce)");
        pk = schDoc_Dest.getPK_Destinazione();
        pk.setName("PK_FATT_OUT_DEST");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_DEST", "FATT_OUT");
        j.addJoinFields("DCDE_FILTER", "DC_FILTER");
        j.addJoinFields("DCDE_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCDE_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCDE_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

//FATT_OUT_TOT
        schDoc_Tot = new SchemaDoc();

        // Invoice totals, built like DDT_OUT_TOT but renamed for FATT_OUT.
        tbl = schDoc_Tot.getTable_Totali();
        tbl.setTableName("FATT_OUT_TOT");
        tbl.setTableDescription("Fatture Emesse (Totali)");
        pk = schDoc_Tot.getPK_Totali();
        pk.setName("PK_FATT_OUT_TOT");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_TOT", "FATT_OUT");
        j.addJoinFields("DCTT_FILTER", "DC_FILTER");
        j.addJoinFields("DCTT_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCTT_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCTT_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);


////////
// FATT_OUT_SPESE
////////
        schDoc_Spese = new SchemaDoc();

        // Invoice expense rows, linked like the DDT ones to the header, SPESE, PDC and COD_IVA.
        tbl = schDoc_Spese.getTable_Spese();
        tbl.setTableName("FATT_OUT_SPESE");
        tbl.setTableDescription("Fatture Emesse (Spese)");
        pk = schDoc_Spese.getPK_Spese();
        pk.setName("PK_FATT_OUT_SPESE");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_SPESE", "FATT_OUT");
        j.addJoinFields("DCSP_FILTER", "DC_FILTER");
        j.addJoinFields("DCSP_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCSP_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCSP_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_SPESE", "SPESE");
        j.addJoinFields("DCSP_FILTER", "SP_FILTER");
        j.addJoinFields("DCSP_CODICE", "SP_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_SPESE", "PDC");
        j.addJoinFields("DCSP_FILTER", "PC_FILTER");
        j.addJoinFields("DCSP_CONTO", "PC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_SPESE", "COD_IVA");
        j.addJoinFields("DCSP_FILTER", "CI_FILTER");
        j.addJoinFields("DCSP_CODIVA", "CI_CODICE");
        c.addJoin(j);

////////
// FATT_OUT_VETTORI
////////
        schDoc_Vett = new SchemaDoc();

        // Invoice carriers; the key comes from getPK_Vettori and is renamed to
        // PK_FATT_OUT_VETTORI.
        tbl = schDoc_Vett.getTable_Vettori();
        tbl.setTableName("FATT_OUT_VETTORI");
        tbl.setTableDescription("Fatture Emesse (Vettori)");
        pk = schDoc_Spese.getPK_Vettori();
        pk.setName("PK_FATT_OUT_VETTORI");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_VETTORI", "FATT_OUT");
        j.addJoinFields("DCVE_FILTER", "DC_FILTER");
        j.addJoinFields("DCVE_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCVE_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCVE_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_VETTORI", "VETTORI");
        j.addJoinFields("DCVE_FILTER", "VE_FILTER");
        j.addJoinFields("DCVE_CODICE", "VE_CODICE");
        c.addJoin(j);

////////
// FATT_OUT_IMPON
////////
        schDoc_Impon = new SchemaDoc();

        // Invoice taxable amounts per VAT code, linked to FATT_OUT and to COD_IVA.
        tbl = schDoc_Impon.getTable_Imponibili();
        tbl.setTableName("FATT_OUT_IMPON");
        tbl.setTableDescription("Fatture Emesse (Imponibili)");
        pk = schDoc_Impon.getPK_Imponibili();
        pk.setName("PK_FATT_OUT_IMPON");
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_IMPON", "FATT_OUT");
        j.addJoinFields("DCIM_FILTER", "DC_FILTER");
        j.addJoinFields("DCIM_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCIM_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCIM_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_IMPON", "COD_IVA");
        j.addJoinFields("DCIM_FILTER", "CI_FILTER");
        j.addJoinFields("DCIM_CODIVA", "CI_CODICE");
        c.addJoin(j);


        //FATT_OUT_SPEC
        tbl = new DaoSchemaTable("FATT_OUT_SPEC", "Fatture Emesse (Dati specifici)");
        // At most one row per invoice, because the key is the four document columns of FATT_OUT.
        // The row carries accounting registration data, deposit data, e-invoice data and archiving
        // data. The DDT_OUT_SPEC block uses the same DCS_ column prefix, but the two tables have
        // different column sets.
        tbl.setFilterField("DCS_FILTER");
        tbl.addField(new DaoSchemaField("DCS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCS_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCS_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_SCAMAG", "Scarica magazzino (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_REGCONT", "Registrata in contabilità (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_ESERCONT", "Esercizio registrazione contabile", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_NUMREGCONT", "Numero registrazione contabile", Types.BIGINT, 19));
        tbl.addField(new DaoSchemaField("DCS_DATREGCONT", "Data registrazione contabile", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCS_TIPMERCE_MANUALE", "Tipo merce forzato in manuale", Types.VARCHAR, 1));
        // DCS_TIPO is two characters; its description names FA, NA and ND as the codes it holds.
        tbl.addField(new DaoSchemaField("DCS_TIPO", "Fattura/Nota Accredito/Nota Addebito (FA/NA/ND)", Types.CHAR, 2));
        tbl.addField(new DaoSchemaField("DCS_NUMELE", "Numero elenco", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCS_SCADMAN", "Scadenze manuali (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_ACCCONT", "Acconto registrato in contabilità (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_ESERCACC", "Esercizio registrazione acconto", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCS_NUMREGACC", "Numero registrazione acconto", Types.BIGINT, 19));
        tbl.addField(new DaoSchemaField("DCS_DATREGACC", "Data registrazione acconto", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_FATTDIFF", "Fattura differita (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("DCS_RAPPFISC", "Rappresentante fiscale (S/N)", Types.CHAR, 1, "'N'"));
        tbl.addField(new DaoSchemaField("DCS_DACONTAB", "Da contabilizzare (S/N)", Types.CHAR, 1, "'S'"));
        tbl.addField(new DaoSchemaField("DCS_NREGPROV", "Numero registrazione provvigioni", Types.BIGINT));
        tbl.addField(new DaoSchemaField("DCS_GENPROV", "genera provvigioni S/N", Types.CHAR, 1, "'N'"));
        tbl.addField(new DaoSchemaField("DCS_NLETT", "Numero lettera intento", Types.INTEGER));
        tbl.addField(new DaoSchemaField("DCS_ANNOLETT", "Anno lettera intento", Types.VARCHAR, 4));
        // DCS_FE_CAUS allows up to 2000 characters and DCS_FE_ALTRI up to 32000. The XML is held
        // in DCS_FE_XML, declared as a CLOB without a length argument.
        tbl.addField(new DaoSchemaField("DCS_FE_CAUS", "Causale (fatt. elettronica)", Types.VARCHAR, 2000));
        tbl.addField(new DaoSchemaField("DCS_SCONTO121", "Sconto art. 21 DL 34/2020 (S/N)", Types.VARCHAR, 1, "'N'"));
        tbl.addField(new DaoSchemaField("DCS_FE_TIPORIF", "Tipo riferimento (fatt. elettronica)", Types.VARCHAR, 2));
        tbl.addField(new DaoSchemaField("DCS_FE_NDOC", "N. doc. riferimento (fatt. elettronica)", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCS_FE_DTDOC", "Data doc. riferimento (fatt. elettronica)", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_FE_CIG", "CIG doc. riferimento (fatt. elettronica)", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("DCS_FE_CUP", "CUP doc. riferimento (fatt. elettronica)", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("DCS_FE_STATO", "Stato (fatt. elettronica)", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCS_FE_XML", "Xml (fatt. elettronica)", Types.CLOB));
        tbl.addField(new DaoSchemaField("DCS_FE_NOMEFILE", "Nome file Xml (fatt. elettronica)", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DCS_FE_BOLLO_SN", "Bollo virtuale assolto S/N", Types.VARCHAR, 1, "'N'"));
        // DCS_FE_BOLLO_IMP is a DOUBLE with no length argument, and DCS_FE_BOLLO_SN next to it
        // carries the quoted 'N' literal.
        tbl.addField(new DaoSchemaField("DCS_FE_BOLLO_IMP", "Importo bollo virtuale", Types.DOUBLE));
        tbl.addField(new DaoSchemaField("DCS_DTCOMPIVA", "Data competenza IVA", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCS_FE_ALTRI", "Altri dati fattura elettronica", Types.VARCHAR, 32000));
        tbl.addField(new DaoSchemaField("DCS_FE_TIPODOC", "Tipo documento FE", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCS_FE_HASH", "Codice Hash fattura", Types.VARCHAR, 128));
        tbl.addField(new DaoSchemaField("DCS_FE_MEDIA", "Tipo media XML fattura elettronica", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DCS_PROG_ARC", "Progressivo archiviazione", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCS_ID_ARC", "ID archiviazione", Types.VARCHAR, 20));
        // These archive DATE columns use the three-argument constructor. FATT_IN_FE declares the
        // same four archive columns with its DCFR_ prefix.
        tbl.addField(new DaoSchemaField("DCS_DATA_ARC", "Data archiviazione", Types.DATE));
        tbl.addField(new DaoSchemaField("DCS_DATA_CHKESITO", "Data prossimo check esito", Types.DATE));
        tbl.addField(new DaoSchemaField("DCS_FE_CANALE", "Canale HUB-SM fattura elettronica (EXP/RSM)", Types.VARCHAR, 3));

        pk = new DaoSchemaPK("PK_FATT_OUT_SPEC");
        pk.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCS_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCS_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCS_ESERCIZIO", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_SPEC", "FATT_OUT");
        j.addJoinFields("DCS_FILTER", "DC_FILTER");
        j.addJoinFields("DCS_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCS_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCS_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_SPEC", "TIPI_MERCE");
        j.addJoinFields("DCS_FILTER", "TM_FILTER");
        j.addJoinFields("DCS_TIPMERCE", "TM_CODICE");
        c.addJoin(j);

        // Both indexes are attached after c.addTable(tbl) for this table. They must stay before
        // the tbl assignment for FATT_OUT_SCAD, or they would go onto that table. The first covers
        // company, letter number and letter year; the second covers company and the e-invoice file
        // name.
        i = new DaoSchemaIndex("IDX_LETT_INT_FATT");
        i.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("DCS_NLETT", "", Types.INTEGER));
        i.addField(new DaoSchemaField("DCS_ANNOLETT", "", Types.VARCHAR, 4));
        tbl.addIndex(i);

        i = new DaoSchemaIndex("IDX_XML_FILE_FATT");
        i.addField(new DaoSchemaField("DCS_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("DCS_FE_NOMEFILE", "", Types.VARCHAR, 30));
        tbl.addIndex(i);

        //FATT_OUT_SCAD
        tbl = new DaoSchemaTable("FATT_OUT_SCAD", "Fatture Emesse (Scadenze)");
        // Due-date rows. The key adds DCSC_RIGA to the four document columns, while the join to
        // FATT_OUT uses only those four. An invoice with three instalments therefore has rows 1, 2
        // and 3 that share the document columns. Each amount is stored twice, in DCSC_IMPSCAD and
        // in DCSC_IMPSCADV, which is labelled as the currency amount.
        tbl.setFilterField("DCSC_FILTER");
        tbl.addField(new DaoSchemaField("DCSC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCSC_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCSC_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCSC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCSC_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCSC_DATSCAD", "Data Scadenza", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCSC_IMPSCAD", "Importo scadenza", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DCSC_IMPSCADV", "Importo scadenza valuta", Types.DOUBLE, 52));

        pk = new DaoSchemaPK("PK_FATT_OUT_SCAD");
        pk.addField(new DaoSchemaField("DCSC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCSC_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCSC_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCSC_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCSC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_SCAD", "FATT_OUT");
        j.addJoinFields("DCSC_FILTER", "DC_FILTER");
        j.addJoinFields("DCSC_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCSC_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCSC_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        //FATT_OUT_CASSA_PREV
        tbl = new DaoSchemaTable("FATT_OUT_CASSA_PREV", "Fatture Emesse (Cassa previdenziale)");
        // Same row-numbered shape as the due dates. Each row holds a five-character fund code, a
        // taxable amount, a three-character VAT code and the resulting amount, and joins FATT_OUT
        // on the four document columns.
        tbl.setFilterField("DCCP_FILTER");
        tbl.addField(new DaoSchemaField("DCCP_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCCP_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCCP_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCCP_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCCP_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCCP_CODCASSPREV", "Codice cassa previdenziale", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCCP_IMPON", "Imponibile", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DCCP_CODIVA", "Codice IVA", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCCP_IMPORTO", "Importo", Types.DOUBLE, 52));

        pk = new DaoSchemaPK("PK_FATT_OUT_CASSA_PREV");
        pk.addField(new DaoSchemaField("DCCP_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCCP_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCCP_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCCP_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCCP_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_CASSA_PREV", "FATT_OUT");
        j.addJoinFields("DCCP_FILTER", "DC_FILTER");
        j.addJoinFields("DCCP_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCCP_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCCP_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);


       //FATT_OUT_INCASSI
       tbl = new DaoSchemaTable("FATT_OUT_INCASSI", "Fatture Emesse (incassi)");
       // Receipt rows numbered by DCIN_RIGA under each invoice, with the amount in DCIN_IMPORTO
       // and in DCIN_IMPORTOV. DCIN_CODMODOINC holds a five-character code, the length of
       // MI_CODICE in MODO_INCASSO defined below.
       tbl.setFilterField("DCIN_FILTER");
        tbl.addField(new DaoSchemaField("DCIN_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCIN_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCIN_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCIN_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCIN_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCIN_DATA", "Data Incasso", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCIN_IMPORTO", "Importo incassato", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DCIN_IMPORTOV", "Importo incassato valuta", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DCIN_CODMODOINC", "Codice modalità incasso", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCIN_NOTE", "Note incasso", Types.VARCHAR, 1024));

        pk = new DaoSchemaPK("PK_FATT_OUT_INCASSI");
        pk.addField(new DaoSchemaField("DCIN_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCIN_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCIN_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCIN_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCIN_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_INCASSI", "FATT_OUT");
        j.addJoinFields("DCIN_FILTER", "DC_FILTER");
        j.addJoinFields("DCIN_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCIN_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCIN_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);




////////
// FATT_OUT_CORPO
////////
        schDoc_Corpo = new SchemaDoc();

        // Starts from getTable_Corpo of a fresh SchemaDoc, the same getter used for DDT_OUT_CORPO.
        // It then appends four e-invoice columns: DCCO_FE_ALTRI, DCCO_FE_RIFAMM, DCCO_FE_DTINI and
        // DCCO_FE_DTFIN. They are added before setPK and c.addTable, so the table already has them
        // when the container receives it.
        tbl = schDoc_Corpo.getTable_Corpo();
        tbl.setTableName("FATT_OUT_CORPO");
        tbl.setTableDescription("Fatture Emesse (Corpo)");
        tbl.addField(new DaoSchemaField("DCCO_FE_ALTRI", "Altri dati fattura elettronica", Types.VARCHAR, 32000));
        tbl.addField(new DaoSchemaField("DCCO_FE_RIFAMM", "Riferimento amministrazione", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCCO_FE_DTINI", "Data inizio periodo", Types.DATE));
        tbl.addField(new DaoSchemaField("DCCO_FE_DTFIN", "Data fine periodo", Types.DATE));
        pk = schDoc_Corpo.getPK_Corpo();
        pk.setName("PK_FATT_OUT_CORPO");
        tbl.setPK(pk);

        // The same origin index as on DDT_OUT_CORPO, over the filter and the six _OR columns. It
        // is named IDX_FATT_OUT_CORPO_ORIG so it does not reuse the DDT_OUT_CORPO index name.
        i = new DaoSchemaIndex("IDX_FATT_OUT_CORPO_ORIG", false);
        i.addField(new DaoSchemaField("DCCO_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("DCCO_DOCTABLE_OR", "", Types.INTEGER, 20));
        i.addField(new DaoSchemaField("DCCO_NUMDOC_OR", "", Types.CHAR, 7));
        i.addField(new DaoSchemaField("DCCO_SERIEDOC_OR", "", Types.CHAR, 5));
        i.addField(new DaoSchemaField("DCCO_ESERCIZIO_OR", "", Types.CHAR, 4));
        i.addField(new DaoSchemaField("DCCO_UID_RIGA_OR", "", Types.CHAR, 18));
        tbl.addIndex(i);
        c.addTable(tbl);

        // The invoice line joins repeat the DDT body joins: header, article, lot, VAT code,
        // account, price list, discount class and warehouse.
        j = new DaoSchemaJoin("FATT_OUT_CORPO", "FATT_OUT");
        j.addJoinFields("DCCO_FILTER", "DC_FILTER");
        j.addJoinFields("DCCO_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCCO_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCCO_ESERCIZIO", "DC_ESERCIZIO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "ART_ANAG");
        j.addJoinFields("DCCO_FILTER", "AR_FILTER");
        j.addJoinFields("DCCO_CODART", "AR_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "ANAG_LOTTO");
        j.addJoinFields("DCCO_FILTER", "AL_FILTER");
        j.addJoinFields("DCCO_CODART", "AL_CODART");
        j.addJoinFields("DCCO_CODLOTTO", "AL_CODLOTTO");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "COD_IVA");
        j.addJoinFields("DCCO_FILTER", "CI_FILTER");
        j.addJoinFields("DCCO_CODIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "PDC");
        j.addJoinFields("DCCO_FILTER", "PC_FILTER");
        j.addJoinFields("DCCO_CONTO", "PC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "LISTINI");
        j.addJoinFields("DCCO_FILTER", "LS_FILTER");
        j.addJoinFields("DCCO_CODLIST", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "SCONTI");
        j.addJoinFields("DCCO_FILTER", "SC_FILTER");
        j.addJoinFields("DCCO_CODSCON", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_OUT_CORPO", "DEPOSITI");
        j.addJoinFields("DCCO_FILTER", "DP_FILTER");
        j.addJoinFields("DCCO_CODDEP", "DP_CODICE");
        c.addJoin(j);


//LISTINI
        tbl = new DaoSchemaTable("LISTINI", "Listini");
        // Price lists form a hierarchy. The key is the company plus the three level codes LS_LIV1
        // to LS_LIV3, while LS_NODO and LS_LIVELLO describe each node. The business code LS_CODICE
        // is kept outside the key. A list can be derived from another list through LS_CODLISTRIF
        // and LS_PERCLISTRIF, or from a cost through LS_COSTORIF and LS_PERCCOSTORIF. Each route
        // has its own rounding column: LS_ARROTONDA for the first, LS_ARROTONDA_COSTI for the
        // second.
        tbl.setFilterField("LS_FILTER");
        tbl.addField(new DaoSchemaField("LS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV1", "Codice Livello 1", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV2", "Codice Livello 2", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV3", "Codice Livello 3", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_CODICE", "Codice Listino", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("LS_DESCR", "Descrizione Listino", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("LS_TIPO_AV", "Listino acquisto/vendita (A/V)", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("LS_TIPO_SP", "Listino standard/personalizzato (S/P)", Types.VARCHAR, 1));
        // LS_VALUTA is an INTEGER and is joined below to VA_CODICE of VALUTE, the same target as
        // DC_VALUTA in the document headers.
        tbl.addField(new DaoSchemaField("LS_VALUTA", "Valuta", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LS_DATINI", "Data inizio validità", Types.DATE, 10));
        tbl.addField(new DaoSchemaField("LS_DATFIN", "Data fine validità", Types.DATE, 10));
        tbl.addField(new DaoSchemaField("LS_CODLISTRIF", "Codice Listino di riferimenti (base altro listino)", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("LS_PERCLISTRIF", "Percentuale variazione da listino riferimento (base altro listino)", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LS_NODO", "Flag nodo", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("LS_LIVELLO", "N. Livello", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LS_LORDOIVA", "Listino ivato S/N", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("LS_ARROTONDA", "Arrotonda a (base altro listino)", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LS_COSTORIF", "Costo di riferimento (base costo)", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("LS_PERCCOSTORIF", "Percentuale variazione da costo riferimento (base costo)", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LS_ARROTONDA_COSTI", "Arrotonda a (base costo)", Types.DOUBLE, 52));
        pk = new DaoSchemaPK("PK_LISTINI");
        pk.addField(new DaoSchemaField("LS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV1", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV2", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV3", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("LISTINI", "VALUTE");
        j.addJoinFields("LS_FILTER", "VA_FILTER");
        j.addJoinFields("LS_VALUTA", "VA_CODICE");
        c.addJoin(j);

        // COS_LISTINI_CODICE makes company plus LS_CODICE unique. These are exactly the columns
        // that the DDT_OUT, FATT_OUT, body, LISTINI_ART and LISTINI_RIC joins target, rather than
        // the LIV-based key. It is attached after c.addTable and must stay before tbl is
        // reassigned for LISTINI_ART.
        DaoSchemaUniqueConstraint cos = new DaoSchemaUniqueConstraint("COS_LISTINI_CODICE");
        cos.addField(new DaoSchemaField("LS_FILTER", "", Types.VARCHAR, 4));
        cos.addField(new DaoSchemaField("LS_CODICE", "", Types.VARCHAR, 14));
        tbl.addUniqueConstraint(cos);



//LISTINI_ART
        tbl = new DaoSchemaTable("LISTINI_ART", "Listini Articoli");
        // Article rows of a price list. The key is the list code plus a row number, so one article
        // may appear on several rows, for instance for different units or different LA_QTAMIN to
        // LA_QTAMAX ranges. Unlike the FATT_OUT_SPEC block, the key and both indexes are set
        // before c.addTable further down.
        tbl.setFilterField("LA_FILTER");
        tbl.addField(new DaoSchemaField("LA_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LA_CODICE", "Codice Listino", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("LA_RIGA", "Numero riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LA_CODART", "Codice articolo", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("LA_CODVAR1", "Codice variante 1", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LA_CODVAR2", "Codice variante 2", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LA_CODVAR3", "Codice variante 3", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LA_CODVAR4", "Codice variante 4", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LA_UM", "Unità di misura", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("LA_QTAMIN", "Quantità minima", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LA_QTAMAX", "Quantità massima", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LA_SCONTO1", "Sconto 1", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LA_SCONTO2", "Sconto 2", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LA_SCONTO3", "Sconto 3", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("LA_PREZZO", "Prezzo", Types.DOUBLE, 52));
        pk = new DaoSchemaPK("PK_LISTINI_ART");
        pk.addField(new DaoSchemaField("LA_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LA_CODICE", "", Types.VARCHAR, 14));
        pk.addField(new DaoSchemaField("LA_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);

        // IDX_LIST_ART covers ten columns in this order: company, list, article, the four
        // variants, unit, then the quantity range. A query helped by it must fix the leading
        // columns, starting with LA_FILTER and LA_CODICE. Searches by company and article alone
        // are covered by IDX_LIST_ART_ART below.
        i = new DaoSchemaIndex("IDX_LIST_ART");
        i.addField(new DaoSchemaField("LA_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("LA_CODICE", "", Types.VARCHAR, 14));
        i.addField(new DaoSchemaField("LA_CODART", "", Types.VARCHAR, 20));
        i.addField(new DaoSchemaField("LA_CODVAR1", "", Types.VARCHAR, 30));
        i.addField(new DaoSchemaField("LA_CODVAR2", "", Types.VARCHAR, 30));
        i.addField(new DaoSchemaField("LA_CODVAR3", "", Types.VARCHAR, 30));
        i.addField(new DaoSchemaField("LA_CODVAR4", "", Types.VARCHAR, 30));
        i.addField(new DaoSchemaField("LA_UM", "", Types.VARCHAR, 3));
        i.addField(new DaoSchemaField("LA_QTAMIN", "", Types.DOUBLE, 52));
        i.addField(new DaoSchemaField("LA_QTAMAX", "", Types.DOUBLE, 52));
        tbl.addIndex(i);

        i = new DaoSchemaIndex("IDX_LIST_ART_ART");
        i.addField(new DaoSchemaField("LA_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("LA_CODART", "", Types.VARCHAR, 20));
        tbl.addIndex(i);

        c.addTable(tbl);


        // Article rows join their list on company plus LS_CODICE, the columns made unique by
        // COS_LISTINI_CODICE, not on the LIV key.
        j = new DaoSchemaJoin("LISTINI_ART", "LISTINI");
        j.addJoinFields("LA_FILTER", "LS_FILTER");
        j.addJoinFields("LA_CODICE", "LS_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("LISTINI_ART", "ART_ANAG");
        j.addJoinFields("LA_FILTER", "AR_FILTER");
        j.addJoinFields("LA_CODART", "AR_CODICE");
        c.addJoin(j);

//LISTINI_RIC
        tbl = new DaoSchemaTable("LISTINI_RIC", "Listini Ricarichi");
        // Mark-up rows per list, numbered by LR_RIGA. Each row carries a supplier code and a
        // product-group code, and one index below covers each of them together with company and
        // list. LR_PERCRIC and LR_ARROTONDA are declared DECIMAL, unlike the DOUBLE percentage and
        // rounding columns in LISTINI.
        tbl.setFilterField("LR_FILTER");
        tbl.addField(new DaoSchemaField("LR_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LR_CODICE", "Codice Listino", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("LR_RIGA", "Numero riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LR_CODFOR", "Codice fornitore", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("LR_CODGRP", "Codice Gruppo Merceologico", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LR_PERCRIC", "Percentuale ricarico", Types.DECIMAL, 52));
        tbl.addField(new DaoSchemaField("LR_ARROTONDA", "Arrotonda a", Types.DECIMAL, 52));
        pk = new DaoSchemaPK("PK_LISTINI_RIC");
        pk.addField(new DaoSchemaField("LR_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LR_CODICE", "", Types.VARCHAR, 14));
        pk.addField(new DaoSchemaField("LR_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);

        // The first index leads with company and list, then the supplier; the next index uses the
        // same two leading columns and then the group code.
        i = new DaoSchemaIndex("IDX_LISTINI_RIC_FOR");
        i.addField(new DaoSchemaField("LR_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("LR_CODICE", "", Types.VARCHAR, 14));
        i.addField(new DaoSchemaField("LR_CODFOR", "", Types.VARCHAR, 7));
        tbl.addIndex(i);

        i = new DaoSchemaIndex("IDX_LISTINI_RIC_GRP");
        i.addField(new DaoSchemaField("LR_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("LR_CODICE", "", Types.VARCHAR, 14));
        i.addField(new DaoSchemaField("LR_CODGRP", "", Types.VARCHAR, 30));
        tbl.addIndex(i);

        c.addTable(tbl);


        // Mark-up rows reach their list on company plus LS_CODICE, like LISTINI_ART.
        j = new DaoSchemaJoin("LISTINI_RIC", "LISTINI");
        j.addJoinFields("LR_FILTER", "LS_FILTER");
        j.addJoinFields("LR_CODICE", "LS_CODICE");
        c.addJoin(j);

        // LR_CODICE is a price-list code, joined to LISTINI. Its join to SOGGETTI stays
        // descriptive only: no foreign key and no check before a subject is deleted.
        j = new DaoSchemaJoin("LISTINI_RIC", "SOGGETTI");
        j.setForeignKeyConstraintCheckEnabled(false);
        j.addJoinFields("LR_FILTER", "SO_FILTER");
        j.addJoinFields("LR_CODICE", "SO_CODICE");
        c.addJoin(j);

        // Supplier link: LR_CODFOR, seven characters, is matched to SO_CODICE within the company.
        // LSC_SOGGETTO in LISTA_SOGG_C has the same length.
        j = new DaoSchemaJoin("LISTINI_RIC", "SOGGETTI");
        j.addJoinFields("LR_FILTER", "SO_FILTER");
        j.addJoinFields("LR_CODFOR", "SO_CODICE");
        c.addJoin(j);

        // Group link through LR_CODGRP to GR_CODICE; SCONTI_GRP uses the same pairing for
        // SG_CODGRP.
        j = new DaoSchemaJoin("LISTINI_RIC", "GRUPPI_MERC");
        j.addJoinFields("LR_FILTER", "GR_FILTER");
        j.addJoinFields("LR_CODGRP", "GR_CODICE");
        c.addJoin(j);

////////
// PIANOFATT_T
////////
        tbl = new DaoSchemaTable("PIANOFATT_T", "Piano di fatturazione testa");
        // Billing-plan header keyed by company, fiscal year and a BIGINT plan code, so the same
        // PF_CODICE may appear again in a different year.
        tbl.setFilterField("PF_FILTER");
        tbl.addField(new DaoSchemaField("PF_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PF_ESERCIZIO", "Codice esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PF_CODICE", "Codice piano fatturazione", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("PF_DESCR", "Descrizione piano fatturazione", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("PF_DATA", "Data creazione", Types.DATE, -1));

        pk = new DaoSchemaPK("PK_PIANOFATT_T");
        pk.addField(new DaoSchemaField("PF_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PF_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PF_CODICE", "", Types.BIGINT, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// PIANOFATT_C
////////
        tbl = new DaoSchemaTable("PIANOFATT_C", "Piano di fatturazione corpo");
        // Plan rows, numbered by PFC_RIGA. Each row records an invoice number, series and year,
        // with lengths seven, five and four like the document key columns.
        tbl.setFilterField("PFC_FILTER");
        tbl.addField(new DaoSchemaField("PFC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PFC_ESERCIZIO", "Codice esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PFC_CODICE", "Codice piano fatturazione", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("PFC_RIGA", "N. riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("PFC_NUMFATT", "Numero fattura", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("PFC_SERIEFATT", "Serie fattura", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("PFC_ESERFATT", "Serie fattura", Types.VARCHAR, 4));

        pk = new DaoSchemaPK("PK_PIANOFATT_C");
        pk.addField(new DaoSchemaField("PFC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PFC_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PFC_CODICE", "", Types.BIGINT, 10));
        pk.addField(new DaoSchemaField("PFC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Rows join the plan header on all three of its key columns. Omitting PFC_ESERCIZIO would
        // let a row match plans with the same code in other years.
        j = new DaoSchemaJoin("PIANOFATT_C", "PIANOFATT_T");
        j.addJoinFields("PFC_FILTER", "PF_FILTER");
        j.addJoinFields("PFC_ESERCIZIO", "PF_ESERCIZIO");
        j.addJoinFields("PFC_CODICE", "PF_CODICE");
        c.addJoin(j);

//PORTO
        tbl = new DaoSchemaTable("PORTO", "Tipi porto");
        // Port terms per company: a three-character code referenced by DC_CODPORTO in both
        // document headers, plus a description and an INCOTERMS code.
        tbl.setFilterField("PO_FILTER");
        tbl.addField(new DaoSchemaField("PO_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PO_CODICE", "Codice porto", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("PO_DESCR", "Descrizione porto", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("PO_INCOTERMS", "Codice INCOTERMS", Types.VARCHAR, 15));
        pk = new DaoSchemaPK("PK_PORTO");
        pk.addField(new DaoSchemaField("PO_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PO_CODICE", "", Types.VARCHAR, 3));
        tbl.setPK(pk);
        c.addTable(tbl);

//TIPI_DOC
        tbl = new DaoSchemaTable("TIPI_DOC", "Tipi documento");
        // Not split by company: no filter field is set, and the key is TD_CODICE alone.
        // SERIE_DOC_T and COLLI_DOC store an eight-character document type code of the same width
        // as TD_CODICE.
        tbl.addField(new DaoSchemaField("TD_CODICE", "Codice tipo documento", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("TD_DESCR", "Descrizione tipodocumento", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("TD_IN_OUT", "Documento ingresso/uscita (I/O)", Types.VARCHAR, 1));
        pk = new DaoSchemaPK("PK_TIPI_DOC");
        pk.addField(new DaoSchemaField("TD_CODICE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);

//CAUSALI_FATT_FE
        tbl = new DaoSchemaTable("CAUSALI_FATT_FE", "Causali fatturazione FE");
        // Also global, keyed only by the INTEGER CF_CODICE, with a causal text of up to 200
        // characters and a description of up to 500.
        tbl.addField(new DaoSchemaField("CF_CODICE", "Codice progressivo", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("CF_CAUS", "Causale", Types.VARCHAR, 200));
        tbl.addField(new DaoSchemaField("CF_DESCR", "Descrizione causale", Types.VARCHAR, 500));
        pk = new DaoSchemaPK("PK_CAUSALI_FATT_FE");
        pk.addField(new DaoSchemaField("CF_CODICE", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

//SCONTI
        tbl = new DaoSchemaTable("SCONTI", "Classi di Sconto");
        // Discount classes follow the LISTINI layout. The key is the company plus three level
        // codes, LIV1 to LIV3, and the business code SC_CODICE is outside the key. SC_TIPO_AV and
        // SC_TIPO_SP carry the same A/V and S/P flags as the price lists.
        tbl.setFilterField("SC_FILTER");
        tbl.addField(new DaoSchemaField("SC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SC_LIV1", "Codice Livello 1", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SC_LIV2", "Codice Livello 2", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SC_LIV3", "Codice Livello 3", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SC_CODICE", "Codice Classe di Sconto", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("SC_DESCR", "Descrizione Classe di Sconto", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("SC_TIPO_AV", "Sconti acquisto/vendita (A/V)", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("SC_TIPO_SP", "Sconti standard/personalizzati (S/P)", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("SC_DATINI", "Data inizio validità", Types.DATE, 10));
        tbl.addField(new DaoSchemaField("SC_DATFIN", "Data fine validità", Types.DATE, 10));
        tbl.addField(new DaoSchemaField("SC_NODO", "Flag nodo", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("SC_LIVELLO", "N. Livello", Types.INTEGER, 10));
        pk = new DaoSchemaPK("PK_SCONTI");
        pk.addField(new DaoSchemaField("SC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SC_LIV1", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SC_LIV2", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SC_LIV3", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Makes company plus SC_CODICE unique; the joins from the headers, the body tables and
        // SCONTI_GRP all target these columns. It is attached after c.addTable, before tbl moves
        // on to SCONTI_GRP.
        cos = new DaoSchemaUniqueConstraint("COS_SCONTI_CODICE");
        cos.addField(new DaoSchemaField("SC_FILTER", "", Types.VARCHAR, 4));
        cos.addField(new DaoSchemaField("SC_CODICE", "", Types.VARCHAR, 14));
        tbl.addUniqueConstraint(cos);

//SCONTI_GRP
        tbl = new DaoSchemaTable("SCONTI_GRP", "Sconti per Gruppo");
        // Per-group discount rows for a class, numbered by SG_RIGA, with up to five discount
        // percentages per row. The index below covers company, class code and group code.
        tbl.setFilterField("SG_FILTER");
        tbl.addField(new DaoSchemaField("SG_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SG_CODICE", "Codice Classe di Sconto", Types.VARCHAR, 14));
        tbl.addField(new DaoSchemaField("SG_RIGA", "Numero riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("SG_CODGRP", "Codice Gruppo Merceologico", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("SG_SCONTO1", "Sconto 1", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("SG_SCONTO2", "Sconto 2", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("SG_SCONTO3", "Sconto 3", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("SG_SCONTO4", "Sconto 4", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("SG_SCONTO5", "Sconto 5", Types.DOUBLE, 52));
        pk = new DaoSchemaPK("PK_SCONTI_GRP");
        pk.addField(new DaoSchemaField("SG_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SG_CODICE", "", Types.VARCHAR, 14));
        pk.addField(new DaoSchemaField("SG_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);

        i = new DaoSchemaIndex("IDX_SCONTI_GRP");
        i.addField(new DaoSchemaField("SG_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("SG_CODICE", "", Types.VARCHAR, 14));
        i.addField(new DaoSchemaField("SG_CODGRP", "", Types.VARCHAR, 30));
        tbl.addIndex(i);

        c.addTable(tbl);

        // Rows reach their class on company plus SC_CODICE, the columns made unique by
        // COS_SCONTI_CODICE.
        j = new DaoSchemaJoin("SCONTI_GRP", "SCONTI");
        j.addJoinFields("SG_FILTER", "SC_FILTER");
        j.addJoinFields("SG_CODICE", "SC_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("SCONTI_GRP", "GRUPPI_MERC");
        j.addJoinFields("SG_FILTER", "GR_FILTER");
        j.addJoinFields("SG_CODGRP", "GR_CODICE");
        c.addJoin(j);

//SERIE_DOC_T
        tbl = new DaoSchemaTable("SERIE_DOC_T", "Serie documenti testa");
        // Header of document series: one row per company and document type, holding nothing but
        // its key.
        tbl.setFilterField("SD_FILTER");
        tbl.addField(new DaoSchemaField("SD_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SD_TIPDOC", "Codice tipo documento", Types.VARCHAR, 8));
        pk = new DaoSchemaPK("PK_SERIE_DOC_T");
        pk.addField(new DaoSchemaField("SD_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SD_TIPDOC", "", Types.VARCHAR, 8));
        tbl.setPK(pk);
        c.addTable(tbl);

//SERIE_DOC_C
        tbl = new DaoSchemaTable("SERIE_DOC_C", "Serie documenti corpo");
        // Series codes per document type, with the five-character SDC_CODSERIE matching the width
        // of the DC_SERIEDOC-style columns used elsewhere in this method. The join below ties each
        // series to its header on company and type.
        tbl.setFilterField("SDC_FILTER");
        tbl.addField(new DaoSchemaField("SDC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("SDC_TIPDOC", "Codice tipo documento", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("SDC_CODSERIE", "Codice serie", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("SDC_DESCR", "Descrizione serie", Types.VARCHAR, 30));
        pk = new DaoSchemaPK("PK_SERIE_DOC_C");
        pk.addField(new DaoSchemaField("SDC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("SDC_TIPDOC", "", Types.VARCHAR, 8));
        pk.addField(new DaoSchemaField("SDC_CODSERIE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("SERIE_DOC_C", "SERIE_DOC_T");
        j.addJoinFields("SDC_FILTER", "SD_FILTER");
        j.addJoinFields("SDC_TIPDOC", "SD_TIPDOC");
        c.addJoin(j);

//TRASPORTO
        tbl = new DaoSchemaTable("TRASPORTO", "Tipi trasporto");
        // Transport types per company, joined from DC_CODTRASP. TR_STPVETT carries the quoted 'S'
        // literal as its fifth argument.
        tbl.setFilterField("TR_FILTER");
        tbl.addField(new DaoSchemaField("TR_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("TR_CODICE", "Codice trasporto", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("TR_DESCR", "Descrizione trasporto", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("TR_STPVETT", "Stampa vettore su DDT/Fatt. accomp.", Types.VARCHAR, 1, "'S'"));
        pk = new DaoSchemaPK("PK_TRASPORTO");
        pk.addField(new DaoSchemaField("TR_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("TR_CODICE", "", Types.VARCHAR, 3));
        tbl.setPK(pk);
        c.addTable(tbl);

//VETTORI
        tbl = new DaoSchemaTable("VETTORI", "Vettori");
        // Carriers per company, referenced by DCVE_CODICE in both carrier child tables and by
        // VES_CODVET in VETTORI_SERV. Besides the name and address, there are separate name and
        // surname columns, registry identifiers and tracking data. The VE_URL_TRACKING description
        // names a {tracking} placeholder for the number.
        tbl.setFilterField("VE_FILTER");
        tbl.addField(new DaoSchemaField("VE_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("VE_CODICE", "Codice vettore", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("VE_NOME", "Nome vettore", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("VE_NOME_PF", "Nome (pers. fisica)", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("VE_COGNOME_PF", "cognome (pers. fisica)", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("VE_INDIR", "Indirizzo", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("VE_CAP", "CAP", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("VE_CITTA", "Città", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("VE_PROV", "Provincia", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("VE_NAZIONE","Nazione", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("VE_TELEFONO", "Telefono", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("VE_FAX", "FAX", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("VE_EMAIL", "e-Mail", Types.VARCHAR, 100));
        tbl.addField(new DaoSchemaField("VE_PIVACOE", "Partita Iva/COE", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("VE_CODFISC", "Codice fiscale", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("VE_ISCRIZ", "Numero iscrizione albo", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("VE_CORRIERE", "Nome corriere per il tracciamento", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("VE_URL_TRACKING", "URL di tracciamento ({tracking} = numero)", Types.VARCHAR, 255));
        pk = new DaoSchemaPK("PK_VETTORI");
        pk.addField(new DaoSchemaField("VE_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("VE_CODICE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);

//VETTORI_SERV
        tbl = new DaoSchemaTable("VETTORI_SERV", "Vettori Servizi");
        // Services offered by a carrier, keyed by company, carrier code and a ten-character
        // service code. They join VETTORI on the first two key columns.
        tbl.setFilterField("VES_FILTER");
        tbl.addField(new DaoSchemaField("VES_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("VES_CODVET", "Codice Vettore", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("VES_CODSERV", "Codice servizio vettore", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("VES_DESCR", "Descrizione servizio vettore", Types.VARCHAR, 40));
        pk = new DaoSchemaPK("PK_VETTORI_SERV");
        pk.addField(new DaoSchemaField("VES_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("VES_CODVET", "", Types.VARCHAR, 5));
        pk.addField(new DaoSchemaField("VES_CODSERV", "", Types.VARCHAR, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("VETTORI_SERV", "VETTORI");
        j.addJoinFields("VES_FILTER", "VE_FILTER");
        j.addJoinFields("VES_CODVET", "VE_CODICE");
        c.addJoin(j);

//LISTA_SOGG_T
        tbl = new DaoSchemaTable("LISTA_SOGG_T", "Lista soggetti");
        // A hierarchy of subject lists six levels deep, keyed by the company plus LS_LIV1 to
        // LS_LIV6. Its column names reuse the LS_ prefix of LISTINI; each join names its target
        // table explicitly, so the two sets of LS_ columns are told apart by table. LS_SELEZIONI
        // allows 32672 characters for the selections of a dynamic list.
        tbl.setFilterField("LS_FILTER");
        tbl.addField(new DaoSchemaField("LS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV1", "Codice Livello 1", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV2", "Codice Livello 2", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV3", "Codice Livello 3", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV4", "Codice Livello 4", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV5", "Codice Livello 5", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_LIV6", "Codice Livello 6", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LS_CODICE", "Codice lista", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LS_DESCR", "Descrizione lista", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("LS_NODO", "Flag nodo", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("LS_LIVELLO", "N. Livello", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LS_DINAMICA", "Lista dinamica (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("LS_SELEZIONI", "Selezioni per lista dinamica", Types.VARCHAR, 32672));
        pk = new DaoSchemaPK("PK_LISTA_SOGG_T");
        pk.addField(new DaoSchemaField("LS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV1", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV2", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV3", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV4", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV5", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LS_LIV6", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Makes company plus LS_CODICE unique in LISTA_SOGG_T; LISTA_SOGG_C joins these columns.
        // It is added after c.addTable and before tbl moves on.
        cos = new DaoSchemaUniqueConstraint("COS_LISTA_SOGG_CODICE");
        cos.addField(new DaoSchemaField("LS_FILTER", "", Types.VARCHAR, 4));
        cos.addField(new DaoSchemaField("LS_CODICE", "", Types.VARCHAR, 30));
        tbl.addUniqueConstraint(cos);


//LISTA_SOGG_C
        tbl = new DaoSchemaTable("LISTA_SOGG_C", "Lista soggetti - Corpo");
        // Members of a list: one row per subject, numbered by LSC_RIGA under company plus list
        // code.
        tbl.setFilterField("LSC_FILTER");
        tbl.addField(new DaoSchemaField("LSC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("LSC_CODLISTA", "Codice lista", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("LSC_RIGA", "Numero riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("LSC_SOGGETTO", "Codice soggetto", Types.VARCHAR, 7));
        pk = new DaoSchemaPK("PK_LISTA_SOGG_C");
        pk.addField(new DaoSchemaField("LSC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LSC_CODLISTA", "", Types.VARCHAR, 30));
        pk.addField(new DaoSchemaField("LSC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("LISTA_SOGG_C", "LISTA_SOGG_T");
        j.addJoinFields("LSC_FILTER", "LS_FILTER");
        j.addJoinFields("LSC_CODLISTA", "LS_CODICE");
        c.addJoin(j);

////////
// GRUPPI_FATTURE
////////
        tbl = new DaoSchemaTable("GRUPPI_FATTURE", "Gruppi fatturazione DDT");
        // Billing groups for DDTs per company, with a five-character code and a description.
        tbl.setFilterField("GF_FILTER");
        tbl.addField(new DaoSchemaField("GF_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("GF_CODICE", "Codice raggruppamento", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("GF_DESCR", "Descrizione raggruppamento", Types.VARCHAR, 40));
        pk = new DaoSchemaPK("PK_GRUPPI_FATTURE");
        pk.addField(new DaoSchemaField("GF_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("GF_CODICE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);


////////
// FATT_OUT_FE
////////
        tbl = new DaoSchemaTable("FATT_OUT_FE", "Fatture Emesse (Messaggi fatt. elettronica)");
        // At most one e-invoice message header per invoice, because the key is the four document
        // columns. The ID columns for the invoice, the upload, the key and the SDI invoice ID each
        // pass a quoted literal as their fifth argument.
        tbl.setFilterField("DCFE_FILTER");
        tbl.addField(new DaoSchemaField("DCFE_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFE_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCFE_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCFE_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFE_ID_FATTURA", "ID fattura", Types.VARCHAR, 300, "''"));
        tbl.addField(new DaoSchemaField("DCFE_ID_UPLOAD", "ID upload", Types.VARCHAR, 30, "''"));
        tbl.addField(new DaoSchemaField("DCFE_KEY", "Chiave (Key)", Types.VARCHAR, 30, "''"));
        tbl.addField(new DaoSchemaField("DCFE_ID_FATTURA_SDI", "ID fattura SDI", Types.VARCHAR, 30, "''"));

        pk = new DaoSchemaPK("PK_FATT_OUT_FE");
        pk.addField(new DaoSchemaField("DCFE_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFE_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCFE_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCFE_ESERCIZIO", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_FE", "FATT_OUT");
        j.addJoinFields("DCFE_FILTER", "DC_FILTER");
        j.addJoinFields("DCFE_NUMDOC", "DC_NUMDOC");
        j.addJoinFields("DCFE_SERIEDOC", "DC_SERIEDOC");
        j.addJoinFields("DCFE_ESERCIZIO", "DC_ESERCIZIO");
        // setForeignKeyConstraintCheckEnabled(false) is called after the join pairs are set and
        // before c.addJoin. This is the only join in the FATT_OUT family that turns it off; the
        // other is the LISTINI_RIC to SOGGETTI join on LR_CODICE.
        j.setForeignKeyConstraintCheckEnabled(false);
        c.addJoin(j);

        // Added after both c.addTable and c.addJoin, but before tbl is reassigned for
        // FATT_OUT_FE_C. It covers company plus DCFE_ID_FATTURA.
        i = new DaoSchemaIndex("IDX_ID_FATTURA");
        i.addField(new DaoSchemaField("DCFE_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("DCFE_ID_FATTURA", "", Types.VARCHAR, 30));
        tbl.addIndex(i);

////////
// FATT_OUT_FE_C
////////
        tbl = new DaoSchemaTable("FATT_OUT_FE_C", "Fatture Emesse (Messaggi fatt. elettronica - dettaglio)");
        // Message rows per invoice, numbered by DCFEC_RIGA. They join FATT_OUT_FE rather than
        // FATT_OUT, which gives the chain FATT_OUT, then FATT_OUT_FE, then FATT_OUT_FE_C, each
        // level matching on the four document columns.
        tbl.setFilterField("DCFEC_FILTER");
        tbl.addField(new DaoSchemaField("DCFEC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFEC_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("DCFEC_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCFEC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFEC_RIGA", "Numero riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCFEC_ID_MSG", "Id messaggio", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("DCFEC_DATA_ORA", "Data ora messaggio", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFEC_TIPO", "Tipo messaggio SDI", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFEC_NOTIFICA", "Notifica", Types.VARCHAR, 20));

        // The HTML and XML forms of a message are stored as LONGVARCHAR without a length; the read
        // flag and file name follow as short VARCHAR columns.
        tbl.addField(new DaoSchemaField("DCFEC_DATA", "Messaggio html", Types.LONGVARCHAR));
        tbl.addField(new DaoSchemaField("DCFEC_ORIG_DATA", "Messaggio xml", Types.LONGVARCHAR));

        tbl.addField(new DaoSchemaField("DCFEC_LETTO", "Letto S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DCFEC_NOMEFILE", "Nome file fattura elettronica", Types.VARCHAR, 30));

        pk = new DaoSchemaPK("PK_FATT_OUT_FE_C");
        pk.addField(new DaoSchemaField("DCFEC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFEC_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCFEC_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("DCFEC_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFEC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_OUT_FE_C", "FATT_OUT_FE");
        j.addJoinFields("DCFEC_FILTER", "DCFE_FILTER");
        j.addJoinFields("DCFEC_NUMDOC", "DCFE_NUMDOC");
        j.addJoinFields("DCFEC_SERIEDOC", "DCFE_SERIEDOC");
        j.addJoinFields("DCFEC_ESERCIZIO", "DCFE_ESERCIZIO");
        c.addJoin(j);



////////
// FATT_IN_FE
////////
        tbl = new DaoSchemaTable("FATT_IN_FE", "Fatture ricevute (fatt. elettronica)");
        // Received e-invoices are keyed by company plus an ID string, not by number, series and
        // year as outgoing documents are. A row holds the received XML and two metadata XML texts,
        // the sender's identity and address, the document data, and the registration number and
        // date. It also holds RSM integration data and the same archive columns as FATT_OUT_SPEC.
        tbl.setFilterField("DCFR_FILTER");
        tbl.addField(new DaoSchemaField("DCFR_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFR_ID_FATTURA", "ID fattura", Types.VARCHAR, 60, "''"));
        tbl.addField(new DaoSchemaField("DCFR_ID_FATTURA_SDI", "ID fattura SDI", Types.VARCHAR, 30, "''"));
        tbl.addField(new DaoSchemaField("DCFR_ID_MSG", "Id messaggio", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("DCFR_DATA_RIC", "Data ricezione", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCFR_ORA_RIC", "Data ora ricezione", Types.TIME, -1));
        tbl.addField(new DaoSchemaField("DCFR_ORIG_DATA", "Messaggio xml", Types.LONGVARCHAR));
        tbl.addField(new DaoSchemaField("DCFR_META_FE", "Messaggio xml metadata specifiche fatt. elettronica", Types.LONGVARCHAR));
        tbl.addField(new DaoSchemaField("DCFR_META_SOGEI", "Messaggio xml metadata cassetto fiscale (Sogei)", Types.LONGVARCHAR));
        tbl.addField(new DaoSchemaField("DCFR_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFR_NUMREG", "Numero registrazione", Types.BIGINT, 19));
        tbl.addField(new DaoSchemaField("DCFR_DATREG", "Data registrazione", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCFR_NDOC", "N.doc", Types.VARCHAR, 25));
        tbl.addField(new DaoSchemaField("DCFR_DTDOC", "Data doc,", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("DCFR_ID_FISCALE", "Id fiscale", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFR_RAGSOC", "Ragione sociale", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("DCFR_INDIR", "Indirizzo", Types.VARCHAR, 60));
        tbl.addField(new DaoSchemaField("DCFR_CAP", "CAP", Types.VARCHAR, 6));
        tbl.addField(new DaoSchemaField("DCFR_CITTA", "Citta", Types.VARCHAR, 60));
        tbl.addField(new DaoSchemaField("DCFR_PROV", "Provincia", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCFR_NAZIONE", "Nazione", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCFR_TIPODOC", "Tipo documento", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFR_FORMATO", "Formato fattura", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("DCFR_TOTDOC", "Totale documento", Types.DECIMAL, 1));
        tbl.addField(new DaoSchemaField("DCFR_STATO", "Stato fattura", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCFR_FILENAME", "Nome file", Types.VARCHAR, 120));
        tbl.addField(new DaoSchemaField("DCFR_RIF_DIST_RSM", "Riferimento distinta", Types.VARCHAR, 100));
        tbl.addField(new DaoSchemaField("DCFR_CANALE", "Canale HUB-SM di provenienza (EXP/RSM)", Types.VARCHAR, 3));

        tbl.addField(new DaoSchemaField("DCFR_XML_RSM", "XML integrazione RSM", Types.LONGVARCHAR));

        // DCFR_NUMBODY is an INTEGER with the literal 0 as its fifth argument. Its description
        // ties it to the position of the invoice body inside the XML file.
        tbl.addField(new DaoSchemaField("DCFR_NUMBODY", "Numero fattura in XML (FatturaElettronicaBody)", Types.INTEGER, 10, "0"));
        tbl.addField(new DaoSchemaField("DCFR_DOC_COLLEG", "Documenti collegati", Types.LONGVARCHAR));
        tbl.addField(new DaoSchemaField("DCFR_CLAV_RIF", "Riferimento conto lavoro per RSM", Types.VARCHAR, 200));
        tbl.addField(new DaoSchemaField("DCFR_CLAV_ULTIMO", "Valore S/N. S=avvenuto ingresso merci N=restare in attesa di ulteriori documenti", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DCFR_VAR_CONTRATT", "Documento per variazioni contrattuali S/N (Solo per documenti note di variazione)", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DCFR_PROG_INVIO", "Progressivo invio", Types.INTEGER, 10));

        tbl.addField(new DaoSchemaField("DCFR_PROG_ARC", "Progressivo archiviazione", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFR_ID_ARC", "ID archiviazione", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFR_DATA_ARC", "Data archiviazione", Types.DATE));
        tbl.addField(new DaoSchemaField("DCFR_DATA_CHKESITO", "Data prossimo check esito", Types.DATE));

        // The key uses only company and DCFR_ID_FATTURA. Both child tables below join on exactly
        // these two columns and add their own row number to their key.
        pk = new DaoSchemaPK("PK_FATT_IN_FE");
        pk.addField(new DaoSchemaField("DCFR_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFR_ID_FATTURA", "", Types.VARCHAR, 30, "''"));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// FATT_IN_FE_RSM
////////
        tbl = new DaoSchemaTable("FATT_IN_FE_RSM", "Fatture ricevute dati integrazione RSM (fatt. elettronica)");
        // RSM detail rows of a received invoice, numbered by DCFRS_RIGA. Each row stores the FE
        // line number, article, description, taxable amount, goods type, VAT code, nomenclature
        // and cost account.
        tbl.setFilterField("DCFRS_FILTER");
        tbl.addField(new DaoSchemaField("DCFRS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFRS_ID_FATTURA", "ID fattura", Types.VARCHAR, 60, "''"));
        tbl.addField(new DaoSchemaField("DCFRS_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCFRS_NR_LINEA", "Nr linea FE", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCFRS_CODART", "Articolo", Types.VARCHAR, 60));
        tbl.addField(new DaoSchemaField("DCFRS_DESCR", "Descrizione", Types.VARCHAR, 255));
        tbl.addField(new DaoSchemaField("DCFRS_IMPON", "Imponibile", Types.DECIMAL, 1));
        tbl.addField(new DaoSchemaField("DCFRS_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCFRS_CODIVA", "Codice IVA/Monofase", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DCFRS_NOMENCLATURA", "Nomenclatura", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DCFRS_CODPDC", "Cod. conto costo", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DCFRS_NOTASM", "Nota SM import", Types.VARCHAR, 200));
        tbl.addField(new DaoSchemaField("DCFRS_TELAIO", "Nr. telaio", Types.VARCHAR, 50));

        pk = new DaoSchemaPK("PK_FATT_IN_FE_RSM");
        pk.addField(new DaoSchemaField("DCFRS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFRS_ID_FATTURA", "", Types.VARCHAR, 30, "''"));
        pk.addField(new DaoSchemaField("DCFRS_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // Rows reach their invoice on company plus ID; the next two joins link the VAT code to
        // COD_IVA and the goods type to TIPI_MERCE.
        j = new DaoSchemaJoin("FATT_IN_FE_RSM", "FATT_IN_FE");
        j.addJoinFields("DCFRS_FILTER", "DCFR_FILTER");
        j.addJoinFields("DCFRS_ID_FATTURA", "DCFR_ID_FATTURA");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_IN_FE_RSM", "COD_IVA");
        j.addJoinFields("DCFRS_FILTER", "CI_FILTER");
        j.addJoinFields("DCFRS_CODIVA", "CI_CODICE");
        c.addJoin(j);

        j = new DaoSchemaJoin("FATT_IN_FE_RSM", "TIPI_MERCE");
        j.addJoinFields("DCFRS_FILTER", "TM_FILTER");
        j.addJoinFields("DCFRS_TIPMERCE", "TM_CODICE");
        c.addJoin(j);

////////
//  FATT_IN_FE_LOG
////////
        tbl = new DaoSchemaTable("FATT_IN_FE_LOG", "Fatture ricevute log");
        // Log rows for a received invoice, numbered by DCFRL_RIGA, with a timestamp kept as text,
        // a message type and a LONGVARCHAR message body.
        tbl.setFilterField("DCFRL_FILTER");
        tbl.addField(new DaoSchemaField("DCFRL_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DCFRL_ID_FATTURA", "ID fattura", Types.VARCHAR, 60, "''"));
        tbl.addField(new DaoSchemaField("DCFRL_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("DCFRL_DATA_ORA", "Data ora", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DCFRL_TIPO", "Tipo messggio", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DCFRL_TESTO", "Messaggio", Types.LONGVARCHAR));

        pk = new DaoSchemaPK("PK_FATT_IN_FE_LOG");
        pk.addField(new DaoSchemaField("DCFRL_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DCFRL_ID_FATTURA", "", Types.VARCHAR, 30, "''"));
        pk.addField(new DaoSchemaField("DCFRL_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        j = new DaoSchemaJoin("FATT_IN_FE_LOG", "FATT_IN_FE");
        j.addJoinFields("DCFRL_FILTER", "DCFR_FILTER");
        j.addJoinFields("DCFRL_ID_FATTURA", "DCFR_ID_FATTURA");
        c.addJoin(j);

////////
// COMMESSE
////////
        tbl = new DaoSchemaTable("COMMESSE", "Archivio commesse");
        // Work orders per company, keyed by an INTEGER order code. They carry an amount, S/N flags
        // for statistics and closure, notes, and the e-invoice reference data, including the CIG
        // and CUP codes, that can be added to invoices.
        tbl.setFilterField("CO_FILTER");
        tbl.addField(new DaoSchemaField("CO_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CO_CODCOMM", "Codice commessa", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("CO_DESCR", "Descrizione commessa", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("CO_DATA", "Data commessa", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("CO_IMPORTO", "Importo commessa", Types.DOUBLE, 10));
        tbl.addField(new DaoSchemaField("CO_IMPORTO_STAT", "Consera importo in statitiche come ricavo S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("CO_CHIUSA", "Chiusa S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("CO_NOTE", "Note", Types.VARCHAR, 8192));

        tbl.addField(new DaoSchemaField("CO_FE_ADD", "Aggiungi dati su FE S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("CO_FE_TIPO_RIF", "Tipo riferimento in FE", Types.VARCHAR, 2));
        tbl.addField(new DaoSchemaField("CO_FE_IDDOC", "Identificativo documento FE", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("CO_FE_DTDOC", "Data documento", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("CO_FE_COMMESSA", "Commessa", Types.VARCHAR, 100));
        tbl.addField(new DaoSchemaField("CO_FE_CIG", "Codice CIG", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("CO_FE_CUP", "Codic CUP", Types.VARCHAR, 15));

        pk = new DaoSchemaPK("PK_COMMESSE");
        pk.addField(new DaoSchemaField("CO_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CO_CODCOMM", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// STATI_COMMESSE
////////
        tbl = new DaoSchemaTable("STATI_COMMESSE", "Stati commesse");
        // Order states: a three-character code and a name per company.
        tbl.setFilterField("CS_FILTER");
        tbl.addField(new DaoSchemaField("CS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CS_CODICE", "Codice", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("CS_NOME", "Descrizione", Types.VARCHAR, 50));
        pk = new DaoSchemaPK("PK_STATI_COMMESSE");
        pk.addField(new DaoSchemaField("CS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CS_CODICE", "", Types.VARCHAR, 3));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// COLLI_DOC
////////
        tbl = new DaoSchemaTable("COLLI_DOC", "Dettaglio colli per documento");
        // The package header is keyed by document type as well as number, series and year, so one
        // table serves packages of any document type. Two documents of different types with the
        // same number, series and year are separate rows.
        tbl.setFilterField("COL_FILTER");
        tbl.addField(new DaoSchemaField("COL_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("COL_TIPODOC", "Tipo documento", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("COL_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("COL_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("COL_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        pk = new DaoSchemaPK("PK_COLLI_DOC");
        pk.addField(new DaoSchemaField("COL_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("COL_TIPODOC", "", Types.VARCHAR, 8));
        pk.addField(new DaoSchemaField("COL_NUMDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("COL_SERIEDOC", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("COL_ESERCIZIO", "", Types.VARCHAR, 4));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// COLLI_DOC_C
////////
        tbl = new DaoSchemaTable("COLLI_DOC_C", "Dettaglio colli per documento - corpo");
        // Package rows under a document, numbered by COLD_RIGA. Each row has a package code, a
        // web-send flag, three note columns and a delivery-state code.
        tbl.setFilterField("COLD_FILTER");
        tbl.addField(new DaoSchemaField("COLD_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("COLD_TIPODOC", "Tipo documento", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("COLD_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("COLD_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("COLD_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("COLD_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("COLD_CODE", "Codice collo", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("COLD_WEB_SEND", "Inviato a procedura Web S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("COLD_NOTE1", "Note 1", Types.VARCHAR, 1024));
        tbl.addField(new DaoSchemaField("COLD_NOTE2", "Note 2", Types.VARCHAR, 1024));
        tbl.addField(new DaoSchemaField("COLD_NOTE3", "Note 3", Types.VARCHAR, 1024));
        tbl.addField(new DaoSchemaField("COLD_STATO_CONS", "Stato consegna", Types.VARCHAR, 3));
        pk = new DaoSchemaPK("PK_COLLI_DOC_C");
        pk.addField(new DaoSchemaField("COLD_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("COLD_TIPODOC", "", Types.VARCHAR, 8));
        pk.addField(new DaoSchemaField("COLD_NUMDOC", "", Types.VARCHAR, 7));
        pk.addField(new DaoSchemaField("COLD_SERIEDOC", "", Types.VARCHAR, 5));
        pk.addField(new DaoSchemaField("COLD_ESERCIZIO", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("COLD_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // The join matches all five header key columns, including the document type, in key order.
        j = new DaoSchemaJoin("COLLI_DOC_C", "COLLI_DOC");
        j.addJoinFields("COLD_FILTER", "COL_FILTER");
        j.addJoinFields("COLD_TIPODOC", "COL_TIPODOC");
        j.addJoinFields("COLD_NUMDOC", "COL_NUMDOC");
        j.addJoinFields("COLD_SERIEDOC", "COL_SERIEDOC");
        j.addJoinFields("COLD_ESERCIZIO", "COL_ESERCIZIO");
        c.addJoin(j);

        // Both indexes are attached after c.addTable and before tbl is reassigned for
        // MODO_INCASSO. The first is built with false and covers the document columns. The second
        // is built with true and covers company plus COLD_CODE.
        i = new DaoSchemaIndex("IDX_COLLI_DOC_C_DOC", false);
        i.addField(new DaoSchemaField("COLD_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("COLD_TIPODOC", "", Types.INTEGER, 8));
        i.addField(new DaoSchemaField("COLD_NUMDOC", "", Types.CHAR, 7));
        i.addField(new DaoSchemaField("COLD_SERIEDOC", "", Types.CHAR, 5));
        i.addField(new DaoSchemaField("COLD_ESERCIZIO", "", Types.CHAR, 4));
        tbl.addIndex(i);

        i = new DaoSchemaIndex("IDX_COLLI_DOC_C_CODE", true);
        i.addField(new DaoSchemaField("COLD_FILTER", "", Types.VARCHAR, 4));
        i.addField(new DaoSchemaField("COLD_CODE", "", Types.VARCHAR, 30));
        tbl.addIndex(i);

////////
// MODO_INCASSO
////////
        tbl = new DaoSchemaTable("MODO_INCASSO", "Modalità incasso");
        // Payment methods per company, with a five-character code of the same width as
        // DCIN_CODMODOINC in FATT_OUT_INCASSI.
        tbl.setFilterField("MI_FILTER");
        tbl.addField(new DaoSchemaField("MI_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("MI_CODICE", "Codice modalità", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("MI_DESCR", "Descrizione modalità incasso", Types.VARCHAR, 80));
        pk = new DaoSchemaPK("PK_MODO_INCASSO");
        pk.addField(new DaoSchemaField("MI_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("MI_CODICE", "", Types.VARCHAR, 5));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// PACK_LIST_T
////////
        tbl = new DaoSchemaTable("PACK_LIST_T", "Packing-list (testa)");
        // Packing-list header keyed by company and a BIGINT import code. The notes column is
        // LONGVARCHAR and the data column is a CLOB.
        tbl.setFilterField("PL_FILTER");
        tbl.addField(new DaoSchemaField("PL_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PL_CODICE", "Codice importazione", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("PL_DESCR", "Descrizione", Types.VARCHAR, 255));
        tbl.addField(new DaoSchemaField("PL_NOTE", "Note", Types.LONGVARCHAR, 10));
        tbl.addField(new DaoSchemaField("PL_DATA","DATA", Types.CLOB, 10));

        pk = new DaoSchemaPK("PK_PACK_LIST_T");
        pk.addField(new DaoSchemaField("PL_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PL_CODICE", "", Types.BIGINT, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

////////
// PACK_LIST_C
////////
        tbl = new DaoSchemaTable("PACK_LIST_C", "Packing-list (corpo - documenti)");
        // Packing-list rows numbered by PLC_RIGA. Each row names a document by type, number,
        // series and year, the same four values that key COLLI_DOC under a company.
        tbl.setFilterField("PLC_FILTER");
        tbl.addField(new DaoSchemaField("PLC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PLC_CODICE", "Codice importazione", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("PLC_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("PLC_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("PLC_NUMDOC", "Numero documento", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("PLC_SERIEDOC", "Serie doc", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("PLC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CHK_PACK_LIST_C", "Controllo modifiche", Types.VARCHAR, 10));

        pk = new DaoSchemaPK("PK_PACK_LIST_C");
        pk.addField(new DaoSchemaField("PLC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PLC_CODICE", "", Types.BIGINT, 10));
        pk.addField(new DaoSchemaField("PLC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        c.addTable(tbl);

        // The container is returned with every table, key, index, unique constraint and join above
        // already added to it.
        return c;
    }

}
