/*
 * Defines the schema for two tables and a join, and registers them on the container it is given.
 * TIPI_LOTTO holds lot types and ANAG_LOTTO holds lots per article. Each table gets its columns
 * with type, length and optional SQL default, a filter column holding the company code, and a
 * composite primary key that starts with that filter column. The join links ANAG_LOTTO to ART_ANAG
 * on company and article code. The same container is returned once everything is added.
 */
package it.dao.atlantis.magav.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Schema tabelle primarie
 */
public class Schema implements DaoSchemaInterface {

  /**
   * Builds each table fully (fields, filter, key) before adding it to the container. The join is
   * added only after both tables, and ART_ANAG is not defined in this method.
   */
  public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer container) {
    DaoSchemaTable tbl = new DaoSchemaTable("TIPI_LOTTO", "Tipi lotto");
    // The filter column is the company code and also leads the key, so each company keeps its own
    // set of lot type codes.
    tbl.setFilterField("TL_FILTER");
    tbl.addField(new DaoSchemaField("TL_FILTER", "Codice azienda", Types.VARCHAR, 4));
    tbl.addField(new DaoSchemaField("TL_CODICE", "Codice tipo lotto", Types.VARCHAR, 8));
    // Defaults are SQL literals: quoted for text ("''", "'M'") and bare for numbers ("0"). Fields
    // built without the fifth argument, such as the key columns, get no default here.
    tbl.addField(new DaoSchemaField("TL_DESCR", "Descrizione tipo lotto", Types.VARCHAR, 50, "''"));
    tbl.addField(new DaoSchemaField("TL_MODOCREA", "Modalità creazione codice lotto M=manuale A=automatico", Types.VARCHAR, 1, "'M'"));
    tbl.addField(new DaoSchemaField("TL_CHKGIAC", "Controllo giacenza N=nessuno A=avvisa B=blocca evasione", Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("TL_MODOEVADI", "Modalità selezione evasione lotto M=manuale S=più vicino scad. V=più vecchio", Types.VARCHAR, 1, "'M'"));
    tbl.addField(new DaoSchemaField("TL_MASCHERA_CODICE", "Maschera creazione codice", Types.VARCHAR, 100, "''"));
    // Per its label, TL_MODO_SCADENZA picks the unit for TL_NPERIODI: months for M, days for G,
    // and no expiry for N, which is also the default.
    tbl.addField(new DaoSchemaField("TL_MODO_SCADENZA", "Modalità calcolo scadenza N=no scadenza M=mesi G=giorni", Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("TL_NPERIODI", "Numero periodi calcolo scadenza", Types.INTEGER, 10, "0"));
    tbl.addField(new DaoSchemaField("TL_NPROGR", "Numero progressivo", Types.BIGINT, 10, "0"));
    tbl.addField(new DaoSchemaField("TL_CLS_SELECT", "Classe di selezione parsonalizzata", Types.VARCHAR, 100, "''"));
    tbl.addField(new DaoSchemaField("TL_DOC_STP", "Riporta lotto su documento S/N", Types.VARCHAR, 1, "'S'"));
    tbl.addField(new DaoSchemaField("TL_DOC_DESC", "Prefisso n. lotto su documento", Types.VARCHAR, 30, "''"));
    tbl.addField(new DaoSchemaField("TL_DOC_STP_SCAD", "Riporta scad. lotto su documento S/N", Types.VARCHAR, 1, "'S'"));
    tbl.addField(new DaoSchemaField("TL_DOC_DESC_SCAD", "Prefisso scadenza lotto su documento", Types.VARCHAR, 30, "''"));
    tbl.addField(new DaoSchemaField("TL_DOC_STP_LTFOR", "Riporta lotto fornitore su documento S/N", Types.VARCHAR, 1, "'S'"));
    tbl.addField(new DaoSchemaField("TL_DOC_DESC_LTFOR", "Prefisso lotto fornitore su documento", Types.VARCHAR, 30, "''"));
    // The key repeats column definitions with empty labels, so type and length must stay in step
    // with the fields above: TL_FILTER 4, TL_CODICE 8.
    DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_LOTTO");
    pk.addField(new DaoSchemaField("TL_FILTER", "", Types.VARCHAR, 4));
    pk.addField(new DaoSchemaField("TL_CODICE", "", Types.VARCHAR, 8));
    tbl.setPK(pk);
    container.addTable(tbl);
    // The tbl and pk variables are reused for the second table, since the first one has already
    // been handed to the container.
    tbl = new DaoSchemaTable("ANAG_LOTTO", "Anagrafica lotti");
    tbl.setFilterField("AL_FILTER");
    tbl.addField(new DaoSchemaField("AL_FILTER", "Codice azienda", Types.VARCHAR, 4));
    tbl.addField(new DaoSchemaField("AL_CODART", "Codice articolo", Types.VARCHAR, 20));
    tbl.addField(new DaoSchemaField("AL_CODLOTTO", "Codice lotto", Types.VARCHAR, 20));
    // AL_STATO is the only CHAR column here; the others are VARCHAR. It defaults to 'A'.
    tbl.addField(new DaoSchemaField("AL_STATO", "Stato lotto A=attivo N=non disponibile C=chiuso", Types.CHAR, 1, "'A'"));
    tbl.addField(new DaoSchemaField("AL_DTCREAZ", "Data creazione", Types.DATE, 10));
    tbl.addField(new DaoSchemaField("AL_DTSCAD", "Data scadenza", Types.DATE, 10));
    tbl.addField(new DaoSchemaField("AL_LOTTO_FORN", "Codice lotto fornitore", Types.VARCHAR, 50));
    pk = new DaoSchemaPK("PK_ANAG_LOTTO");
    pk.addField(new DaoSchemaField("AL_FILTER", "", Types.VARCHAR, 4));
    pk.addField(new DaoSchemaField("AL_CODART", "", Types.VARCHAR, 20));
    // Key length here matches the AL_CODLOTTO column, declared with 20.
    pk.addField(new DaoSchemaField("AL_CODLOTTO", "", Types.VARCHAR, 20));
    tbl.setPK(pk);
    container.addTable(tbl);

    // The columns are paired in the order given: AL_FILTER with AR_FILTER, then AL_CODART with
    // AR_CODICE.
    DaoSchemaJoin j = new DaoSchemaJoin("ANAG_LOTTO", "ART_ANAG");
    j.addJoinFields("AL_FILTER", "AR_FILTER");
    j.addJoinFields("AL_CODART", "AR_CODICE");
    container.addJoin(j);

    return container;
  }
}
