/*
 * Fills a caller-supplied DaoSchemaTableContainer with table definitions and the joins between
 * them. The tables are DIS_BASE_T/C, PRESTAZIONI_DB, LAVORAZIONI_DB_T/C, ODP_T/C, TIPI_ODP,
 * IMPEGNO_COMP and CARICO_PROD. Each table is built the same way: its columns are added in order,
 * one column is marked as the filter field, a separate DaoSchemaPK lists the key columns, and the
 * finished table is then added to the container. Joins pair columns of a source table with columns
 * of a target table by name, and every join here pairs the two tables' filter columns first. The
 * container that was passed in is also the one returned, and the class keeps no state between
 * calls.
 */
package it.dao.atlantis.dbase.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import java.sql.Types;

/**
 * Has no fields; the whole schema is produced by getSchemaTableContainer, so any instance gives
 * the same result.
 */
public class Schema implements DaoSchemaInterface {

    /**
     * Changes c and returns it. A null c throws a NullPointerException at the first addTable call.
     * The locals tbl, pk and j are reused for every table, key and join. Each object must
     * therefore be handed to the container before its variable is reassigned, or that definition
     * never reaches c.
     */
    public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
        // TABELLA DIS_BASE_T
        // Distinte base
        DaoSchemaTable tbl = new DaoSchemaTable("DIS_BASE_T", "Distinta base");
        // In every table built here, the filter column is the first column added and the first key
        // column. Every join also pairs it with the other table's filter column, so linked rows
        // always share the same filter value.
        tbl.setFilterField("DB_FILTER");
        tbl.addField(new DaoSchemaField("DB_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DB_CODICE", "Codice distinta", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DB_DESCR", "Descrizione", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("DB_CODLAVOR", "Codice lavorazione", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("DB_NOTE", "Note", Types.VARCHAR, 8192));
        // The key repeats the column names using new DaoSchemaField objects with empty labels.
        // Because these objects are separate from the table's columns, a change to a key column's
        // type or size has to be made in both places.
        DaoSchemaPK pk = new DaoSchemaPK("PK_DIS_BASE_T");
        pk.addField(new DaoSchemaField("DB_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DB_CODICE", "", Types.VARCHAR, 20));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // TABELLA DIS_BASE_C
        // Distinta base articoli
        tbl = new DaoSchemaTable("DIS_BASE_C", "Distinta base articoli");
        tbl.setFilterField("DBC_FILTER");
        tbl.addField(new DaoSchemaField("DBC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("DBC_CODICE", "Codice distinta", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DBC_RIGA", "Num. riga", Types.INTEGER));
        tbl.addField(new DaoSchemaField("DBC_CODART", "Codice articolo", Types.VARCHAR, 20));
        // Uses the five-argument constructor, passing a quoted literal as the last argument.
        // TO_DEFAULT does the same with 'N'; every other column uses the shorter forms.
        tbl.addField(new DaoSchemaField("DBC_DESCR", "Descrizione articolo", Types.VARCHAR, 2048, "''"));
        tbl.addField(new DaoSchemaField("DBC_UM", "Unità di misura", Types.VARCHAR, 3));
        // Quantities and percentages in this table, and OPC_QTA in ODP_C, use Types.DOUBLE with
        // 52. The cost and quantity columns of PRESTAZIONI_DB and LAVORAZIONI_DB_* use
        // Types.DECIMAL with the same 52.
        tbl.addField(new DaoSchemaField("DBC_QTA", "Quantità", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DBC_UM_UMB", "Unità di misura base", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("DBC_QTA_UMB", "Quantità in unità misura base", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DBC_CODSTRUVAR", "Codice struttura varianti", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DBC_CODVAR1", "Codice variante 1", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_CODVAR2", "Codice variante 2", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_CODVAR3", "Codice variante 3", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_CODVAR4", "Codice variante 4", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_ESPL_COMPON", "Esplodi componenti S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("DBC_PERCSCARTO", "Percentuale scarto", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DBC_PERCSFRIDO", "Percentuale sfrido", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("DBC_FCODART", "Filtro codice articolo", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DBC_FCODVAR", "Filtro codice struttura varianti", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("DBC_FCODVAR1", "Filtro codice variante 1", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_FCODVAR2", "Filtro codice variante 2", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_FCODVAR3", "Filtro codice variante 3", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_FCODVAR4", "Filtro codice variante 4", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("DBC_NOTE", "Note", Types.VARCHAR, 8192));
        // Lines are keyed by filter, parent code and line number, so one DIS_BASE_T header can own
        // many lines. The join below uses the first two key columns to reach that header. For
        // example, a line with DBC_FILTER 'A', DBC_CODICE 'K1' and DBC_RIGA 3 maps to the
        // DIS_BASE_T row with DB_FILTER 'A' and DB_CODICE 'K1'.
        pk = new DaoSchemaPK("PK_DIS_BASE_C");
        pk.addField(new DaoSchemaField("DBC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("DBC_CODICE", "", Types.VARCHAR, 20));
        pk.addField(new DaoSchemaField("DBC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // JOIN
        DaoSchemaJoin j = new DaoSchemaJoin("DIS_BASE_C", "DIS_BASE_T");
        // Pairs are given source column first, then target column. Both pairs match in type and
        // size on each side (VARCHAR 4 and VARCHAR 20), and that alignment has to be kept if
        // either table changes.
        j.addJoinFields("DBC_FILTER", "DB_FILTER");
        j.addJoinFields("DBC_CODICE", "DB_CODICE");
        c.addJoin(j);
        // TABELLA PRESTAZIONI_DB
        // Prestazioni Distinta base
        tbl = new DaoSchemaTable("PRESTAZIONI_DB", "Prestazioni Distinta base");
        tbl.setFilterField("PD_FILTER");
        tbl.addField(new DaoSchemaField("PD_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("PD_CODICE", "Codice prestazione", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("PD_DESCR", "Descrizione", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("PD_UM", "Unità mosura", Types.VARCHAR, 3));
        tbl.addField(new DaoSchemaField("PD_COSTO", "Costo unitario", Types.DECIMAL, 52));
        tbl.addField(new DaoSchemaField("PD_COSTOFISSO", "Costo fisso", Types.DECIMAL, 52));
        tbl.addField(new DaoSchemaField("PD_NOTE", "Note", Types.VARCHAR, 8192));
        pk = new DaoSchemaPK("PK_PRESTAZIONI_DB");
        pk.addField(new DaoSchemaField("PD_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("PD_CODICE", "", Types.VARCHAR, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // TABELLA LAVORAZIONI_DB_T
        // Lavorazioni
        tbl = new DaoSchemaTable("LAVORAZIONI_DB_T", "Lavorazioni");
        tbl.setFilterField("LD_FILTER");
        tbl.addField(new DaoSchemaField("LD_FILTER", "Codice azienda", Types.VARCHAR, 4));
        // LD_CODICE carries the same label as PD_CODICE, but it is the key of LAVORAZIONI_DB_T,
        // and LDP_CODICE joins to it below.
        tbl.addField(new DaoSchemaField("LD_CODICE", "Codice prestazione", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("LD_DESCR", "Descrizione", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("LD_COSTOFISSO", "Costo fisso", Types.DECIMAL, 52));
        tbl.addField(new DaoSchemaField("LD_NOTE", "Note", Types.VARCHAR, 8192));
        pk = new DaoSchemaPK("PK_LAVORAZIONI_DB_T");
        pk.addField(new DaoSchemaField("LD_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LD_CODICE", "", Types.VARCHAR, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- TABELLA LAVORAZIONI_DB_C
        // Lavorazioni prestazioni
        tbl = new DaoSchemaTable("LAVORAZIONI_DB_C", "Lavorazioni prestazioni");
        tbl.setFilterField("LDP_FILTER");
        tbl.addField(new DaoSchemaField("LDP_FILTER", "Codice azienda", Types.VARCHAR, 4));
        // LDP_CODICE and LDP_CODPREST share a label, but the joins tell them apart. LDP_CODICE
        // points to the parent LAVORAZIONI_DB_T row, and LDP_CODPREST points to a PRESTAZIONI_DB
        // row. Both are VARCHAR 10, matching the columns they join to.
        tbl.addField(new DaoSchemaField("LDP_CODICE", "Codice prestazione", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("LDP_RIGA", "Num. riga", Types.INTEGER));
        tbl.addField(new DaoSchemaField("LDP_CODPREST", "Codice prestazione", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("LDP_QTA", "Quantità", Types.DECIMAL, 52));
        // The key is filter, parent code and line number, following the same header and line
        // layout as DIS_BASE_C. LDP_CODPREST is outside the key, so the same PRESTAZIONI_DB code
        // may appear on several lines of one parent.
        pk = new DaoSchemaPK("PK_LAVORAZIONI_DB_C");
        pk.addField(new DaoSchemaField("LDP_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("LDP_CODICE", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("LDP_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- JOIN LAVORAZIONI_DB_C -> LAVORAZIONI_DB_T
        j = new DaoSchemaJoin("LAVORAZIONI_DB_C", "LAVORAZIONI_DB_T");
        j.addJoinFields("LDP_FILTER", "LD_FILTER");
        j.addJoinFields("LDP_CODICE", "LD_CODICE");
        c.addJoin(j);
        // --- JOIN LAVORAZIONI_DB_C -> PRESTAZIONI_DB
        j = new DaoSchemaJoin("LAVORAZIONI_DB_C", "PRESTAZIONI_DB");
        j.addJoinFields("LDP_FILTER", "PD_FILTER");
        j.addJoinFields("LDP_CODPREST", "PD_CODICE");
        c.addJoin(j);
        // TABELLA ODP_T
        // Ordini di produzione
        tbl = new DaoSchemaTable("ODP_T", "Ordine di produzione");
        tbl.setFilterField("OP_FILTER");
        tbl.addField(new DaoSchemaField("OP_FILTER", "Codice azienda", Types.VARCHAR, 4));
        // The order number is BIGINT with 10. OPC_NUMODP, IC_NUMODP and CP_NUMODP use the same
        // type and size, and the IMPEGNO_COMP and CARICO_PROD joins pair their columns with this
        // one.
        tbl.addField(new DaoSchemaField("OP_NUMODP", "Numero ordine", Types.BIGINT, 10));
        // Every DATE column in this method passes -1 as the fourth argument, where text columns
        // pass a length.
        tbl.addField(new DaoSchemaField("OP_DATODP", "Data documento", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("OP_DESCR", "Descrizione", Types.VARCHAR, 80));
        tbl.addField(new DaoSchemaField("OP_CODTIPO", "Codice tipo ordine di produzione", Types.VARCHAR, 6));
        tbl.addField(new DaoSchemaField("OP_CODDEP_PF", "Deposito carico prodotto fininito", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("OP_CODDEP_CMP", "Deposito scarico componenti", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("OP_NOTE", "Note", Types.VARCHAR, 8192));
        tbl.addField(new DaoSchemaField("OP_DOCTABLE_OR", "Nome tabella documento origine", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("OP_NUMDOC_OR", "Numero documento origine", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("OP_SERIEDOC_OR", "Serie doc origine", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("OP_ESERCIZIO_OR", "Esercizio origine", Types.VARCHAR, 4));
        pk = new DaoSchemaPK("PK_ODP_T");
        pk.addField(new DaoSchemaField("OP_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("OP_NUMODP", "", Types.BIGINT, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // TABELLA ODP_C
        // Ordini di produzione - righe articoli
        tbl = new DaoSchemaTable("ODP_C", "Ordine di produzione - prodotti");
        tbl.setFilterField("OPC_FILTER");
        tbl.addField(new DaoSchemaField("OPC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("OPC_NUMODP", "Numero ordine", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("OPC_RIGA", "Riga", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("OPC_CODART", "Codice articolo", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("OPC_QTA", "Quantità", Types.DOUBLE, 52));
        tbl.addField(new DaoSchemaField("OPC_CODSTRUVAR", "Codice struttura varianti", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("OPC_CODVAR1", "Codice variante 1", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("OPC_CODVAR2", "Codice variante 2", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("OPC_CODVAR3", "Codice variante 3", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("OPC_CODVAR4", "Codice variante 4", Types.VARCHAR, 30));
        // Lines are keyed by filter, order number and OPC_RIGA, the same header and line layout as
        // DIS_BASE_T and DIS_BASE_C.
        pk = new DaoSchemaPK("PK_ODP_C");
        pk.addField(new DaoSchemaField("OPC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("OPC_NUMODP", "", Types.BIGINT, 10));
        pk.addField(new DaoSchemaField("OPC_RIGA", "", Types.INTEGER, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- JOIN ODP_C -> ART_ANAG
        j = new DaoSchemaJoin("ODP_C", "ART_ANAG");
        j.addJoinFields("OPC_FILTER", "AR_FILTER");
        j.addJoinFields("OPC_CODART", "AR_CODICE");
        c.addJoin(j);
        // TABELLA TIPI_ODP
        tbl = new DaoSchemaTable("TIPI_ODP", "Tipi Ordini di produzione");
        tbl.setFilterField("TO_FILTER");
        tbl.addField(new DaoSchemaField("TO_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("TO_CODICE", "Codice tipo ordine", Types.VARCHAR, 6));
        tbl.addField(new DaoSchemaField("TO_MODO", "Modalità gestione C=Carico prod. finito e scar. comp, I=Carico prod. finito e scarico comp. con impegno componenti", Types.VARCHAR, 1));
        // Passes the quoted literal 'N' as the fifth argument, the same constructor form as
        // DBC_DESCR.
        tbl.addField(new DaoSchemaField("TO_DEFAULT", "Causale predefinita S/N", Types.VARCHAR, 1, "'N'"));
        tbl.addField(new DaoSchemaField("TO_DESCR", "Descrizione tipo ordine produzione", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("TO_CAU_CARFIN", "Codice causale carico prodotto finito", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("TO_CAU_SCACOMP", "Codice causale scarico componenti", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("TO_CAU_IMPCOMP", "Codice causale impegno componenti", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("TO_CAU_ORDFIN", "Codice causale ordine prodotto finito", Types.VARCHAR, 8));
        tbl.addField(new DaoSchemaField("TO_CODCOSTO", "Codice costo predefinito", Types.VARCHAR, 15));
        pk = new DaoSchemaPK("PK_TIPI_ODP");
        pk.addField(new DaoSchemaField("TO_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("TO_CODICE", "", Types.VARCHAR, 6));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- JOIN TIPI_ODP -> CAUSALI_DOC_C  [TO_CAU_CARFIN]
        j = new DaoSchemaJoin("TIPI_ODP", "CAUSALI_DOC_C");
        j.addJoinFields("TO_FILTER", "CDC_FILTER");
        j.addJoinFields("TO_CAU_CARFIN", "CDC_CODICE");
        c.addJoin(j);
        // --- JOIN TIPI_ODP -> CAUSALI_DOC_C  [TO_CAU_SCACOMP]
        j = new DaoSchemaJoin("TIPI_ODP", "CAUSALI_DOC_C");
        j.addJoinFields("TO_FILTER", "CDC_FILTER");
        j.addJoinFields("TO_CAU_SCACOMP", "CDC_CODICE");
        c.addJoin(j);
        // --- JOIN TIPI_ODP -> CAUSALI_DOC_C  [TO_CAU_IMPCOMP]
        j = new DaoSchemaJoin("TIPI_ODP", "CAUSALI_DOC_C");
        j.addJoinFields("TO_FILTER", "CDC_FILTER");
        j.addJoinFields("TO_CAU_IMPCOMP", "CDC_CODICE");
        c.addJoin(j);
        // --- JOIN TIPI_ODP -> CAUSALI_DOC_C  [TO_CAU_ORDFIN]
        j = new DaoSchemaJoin("TIPI_ODP", "CAUSALI_DOC_C");
        j.addJoinFields("TO_FILTER", "CDC_FILTER");
        j.addJoinFields("TO_CAU_ORDFIN", "CDC_CODICE");
        c.addJoin(j);
        // TABELLA IMPEGNO COMPONENTI
        tbl = new DaoSchemaTable("IMPEGNO_COMP", "Impegno componenti");
        tbl.setFilterField("IC_FILTER");
        tbl.addField(new DaoSchemaField("IC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        // IC_NUMIMP, not the order number, is the key column after the filter. IC_NUMODP is an
        // ordinary column, so several commitments can carry the same order number.
        tbl.addField(new DaoSchemaField("IC_NUMIMP", "Numero impegno", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("IC_DATIMP", "Data impegno componenti", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("IC_NUMODP", "Numero ODP", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("IC_CODCOSTO", "Codice costo", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("IC_NUMDOC_IMP", "Numero documento impegno componenti", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("IC_SERIEDOC_IMP", "Serie doc impegno componenti", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("IC_ESERCIZIO_IMP", "Esercizio impegno componenti", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("IC_NUMDOC_ORD", "Numero documento ordine prodotti", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("IC_SERIEDOC_ORD", "Serie doc ordine prodotti", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("IC_ESERCIZIO_ORD", "Esercizio ordine prodotti", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("IC_NOTE", "Note", Types.VARCHAR, 8192));
        pk = new DaoSchemaPK("PK_IMPEGNO_COMP");
        pk.addField(new DaoSchemaField("IC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("IC_NUMIMP", "", Types.BIGINT, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- JOIN IMPEGNO_COMP -> ODP_T
        j = new DaoSchemaJoin("IMPEGNO_COMP", "ODP_T");
        j.addJoinFields("IC_FILTER", "OP_FILTER");
        j.addJoinFields("IC_NUMODP", "OP_NUMODP");
        c.addJoin(j);
        // --- JOIN IMPEGNO_COMP -> DOC_MAG  [documento di impegno componenti]
        j = new DaoSchemaJoin("IMPEGNO_COMP", "DOC_MAG");
        j.addJoinFields("IC_FILTER", "DC_FILTER");
        j.addJoinFields("IC_NUMDOC_IMP", "DC_NUMDOC");
        j.addJoinFields("IC_SERIEDOC_IMP", "DC_SERIEDOC");
        j.addJoinFields("IC_ESERCIZIO_IMP", "DC_ESERCIZIO");
        c.addJoin(j);
        // --- JOIN IMPEGNO_COMP -> DOC_MAG  [documento di ordine prodotti]
        j = new DaoSchemaJoin("IMPEGNO_COMP", "DOC_MAG");
        j.addJoinFields("IC_FILTER", "DC_FILTER");
        j.addJoinFields("IC_NUMDOC_ORD", "DC_NUMDOC");
        j.addJoinFields("IC_SERIEDOC_ORD", "DC_SERIEDOC");
        j.addJoinFields("IC_ESERCIZIO_ORD", "DC_ESERCIZIO");
        c.addJoin(j);
        // TABELLA CARICO PRODUZIONE
        tbl = new DaoSchemaTable("CARICO_PROD", "Carico produzione");
        tbl.setFilterField("CP_FILTER");
        tbl.addField(new DaoSchemaField("CP_FILTER", "Codice azienda", Types.VARCHAR, 4));
        // Follows the same layout as IMPEGNO_COMP: its own number CP_NUMCAR as key, CP_NUMODP
        // outside the key, and two document column groups told apart by the _SCA and _CAR
        // suffixes.
        tbl.addField(new DaoSchemaField("CP_NUMCAR", "Numero carico produzione", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("CP_DATCAR", "Data carico produzione", Types.DATE, -1));
        tbl.addField(new DaoSchemaField("CP_NUMODP", "Numero ODP", Types.BIGINT, 10));
        tbl.addField(new DaoSchemaField("CP_CODCOSTO", "Codice costo", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("CP_NUMDOC_SCA", "Numero documento scarico componenti", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("CP_SERIEDOC_SCA", "Serie doc scarico componenti", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("CP_ESERCIZIO_SCA", "Esercizio scarico componenti", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CP_NUMDOC_CAR", "Numero documento carico prodotti", Types.VARCHAR, 7));
        tbl.addField(new DaoSchemaField("CP_SERIEDOC_CAR", "Serie doc carico prodotti", Types.VARCHAR, 5));
        tbl.addField(new DaoSchemaField("CP_ESERCIZIO_CAR", "Esercizio carico prodotti", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("CP_NOTE", "Note", Types.VARCHAR, 8192));
        pk = new DaoSchemaPK("PK_CARICO_PROD");
        pk.addField(new DaoSchemaField("CP_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("CP_NUMCAR", "", Types.BIGINT, 10));
        tbl.setPK(pk);
        // --- fine tabella
        c.addTable(tbl);
        // --- JOIN CARICO_PROD -> ODP_T
        j = new DaoSchemaJoin("CARICO_PROD", "ODP_T");
        j.addJoinFields("CP_FILTER", "OP_FILTER");
        j.addJoinFields("CP_NUMODP", "OP_NUMODP");
        c.addJoin(j);
        // --- JOIN CARICO_PROD -> DOC_MAG  [documento di scarico componenti]
        j = new DaoSchemaJoin("CARICO_PROD", "DOC_MAG");
        j.addJoinFields("CP_FILTER", "DC_FILTER");
        j.addJoinFields("CP_NUMDOC_SCA", "DC_NUMDOC");
        j.addJoinFields("CP_SERIEDOC_SCA", "DC_SERIEDOC");
        j.addJoinFields("CP_ESERCIZIO_SCA", "DC_ESERCIZIO");
        c.addJoin(j);
        // --- JOIN CARICO_PROD -> DOC_MAG  [documento di carico prodotti]
        j = new DaoSchemaJoin("CARICO_PROD", "DOC_MAG");
        j.addJoinFields("CP_FILTER", "DC_FILTER");
        j.addJoinFields("CP_NUMDOC_CAR", "DC_NUMDOC");
        j.addJoinFields("CP_SERIEDOC_CAR", "DC_SERIEDOC");
        j.addJoinFields("CP_ESERCIZIO_CAR", "DC_ESERCIZIO");
        c.addJoin(j);
        // Returns the same container that was passed in, now also holding every table and join
        // added above.
        return c;
    }

}
