/*
 * Declares the database layout of the competitor-site module by adding three table definitions to
 * the container it receives and returning that same container. CMP_SITE holds per-site settings
 * such as crawl limits, the price list to compare, notification switches, and reserved-area and
 * proxy access. CMP_SITE_URL holds one row per scanned page with its product data, and
 * CMP_SITE_URLDETAIL holds dated price and availability readings for each page. Every table
 * registers its company-code column as the filter field and puts it first in the primary key. Each
 * key extends the one above it, so a page row sits under a site and a reading sits under a page.
 */
package it.dao.atlantis.cmpadv.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

public class Schema implements DaoSchemaInterface {
  public Schema() {
  }

  public DaoSchemaTableContainer getSchemaTableContainer(
    DaoSchemaTableContainer c) {
    // tbl and pk are reused for each table in turn, and each table is added to c after its key is
    // set and before the variables are reassigned.
    DaoSchemaTable tbl;
    DaoSchemaPK pk;

    tbl = new DaoSchemaTable("CMP_SITE", "Sito Competitor");
    // The filter field is the column labelled as the company code, which also leads this table's
    // key.
    tbl.setFilterField("CP_FILTER");
    tbl.addField(new DaoSchemaField("CP_FILTER", "Codice azienda", Types.VARCHAR,
        4));
    tbl.addField(new DaoSchemaField("CP_CODICE", "Codice sito competitor",
        Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_DESCR", "Descrizione sito competitor",
        Types.VARCHAR, 50, "''"));
    tbl.addField(new DaoSchemaField("CP_SITEURL", "Url sito", Types.VARCHAR, 128,
        "''"));
    tbl.addField(new DaoSchemaField("CP_CRAWL_DRV", "Crawler driver",
        Types.VARCHAR, 128, "''"));
    tbl.addField(new DaoSchemaField("CP_CRAWL_DEEP",
        "Livello profondità scansione", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_CRAWL_MAXURL", "N. max link",
        Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_CRAWL_PAUSA",
        "Pausa scansione (millisecondi)", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_CRAWL_NTHRD",
        "N. thread", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_NSCANSIONI",
        "N. scansioni complete da conservare", Types.INTEGER, 10));
    tbl.
        addField(new DaoSchemaField("CP_CODLIST",
            "Codice listino da confrontare", Types.VARCHAR, 14));
    tbl.
        addField(new DaoSchemaField("CP_MAGEURL_MODE",
            "Modalità standard url CMS S/N",
            Types.VARCHAR, 1));
    // Per its label, '0' sends the email after every automatic scan and '1' only when changes were
    // found; new rows default to '0'.
    tbl.addField(new DaoSchemaField("CP_EML_NOTIFICA",
        "Modalità notifica email dopo scansione automatica '0'=sempre '1'=solo se presenti modifiche",
        Types.VARCHAR, 1, "'0'"));
    tbl.
        addField(new DaoSchemaField("CP_LASTID",
            "Ultimo id (usato da scansione su url CMS)",
            Types.INTEGER, 10));
    // Every CP_NT_ S/N switch defaults to 'N', so a newly inserted site starts with all change
    // notifications off.
    tbl.
        addField(new DaoSchemaField("CP_NT_NUOVI", "Notifica nuovi prodotti S/N",
            Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_NT_DISP_SI",
        "Notifica di nuovo in disponibilità S/N", Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_NT_DISP_NO",
        "Notifica non più disponibilità S/N", Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_NT_OFF_SI", "Notifica in offerta S/N",
        Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_NT_OFF_NO",
        "Notifica non più offerta S/N", Types.VARCHAR, 1, "'N'"));
    tbl.
        addField(new DaoSchemaField("CP_NT_PRZ_VAR",
            "Notifica variazione prezzo S/N",
            Types.VARCHAR, 1, "'N'"));
    // The percentage columns are DOUBLE with default 0 and sit next to the price-variation and
    // lowest-price switches they qualify.
    tbl.addField(new DaoSchemaField("CP_NT_PRZ_VARPERC",
        "Notifica variazione prezzo percentuale",
        Types.DOUBLE, 10, "0"));
    tbl.addField(new DaoSchemaField("CP_NT_PRZ_BASSO",
        "Notifica prezzo più basso S/N", Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_NT_PRZ_BASSOPERC",
        "Notifica prezzo più basso percentuale",
        Types.DOUBLE, 10, "0"));
    tbl.addField(new DaoSchemaField("CP_NT_PRZ_BASSOINT",
        "Notifica prezzo più basso del prezzo interno S/N",Types.VARCHAR, 1, "'N'"));
    tbl.addField(new DaoSchemaField("CP_URLFILTER",
        "Filtro url estrazione sotto parti sito ",Types.VARCHAR, 100));
    // The reserved-area and proxy columns are declared without a default argument; CP_PROXY_PORT
    // is an integer while the other proxy settings are text.
    tbl.addField(new DaoSchemaField("CP_ACCESS_ACTIVE",
        "Connetti ad area riservata S/N",Types.VARCHAR, 1));
    tbl.addField(new DaoSchemaField("CP_ACCESS_USER",
        "Utente per accesso area riservata",Types.VARCHAR, 50));
    tbl.addField(new DaoSchemaField("CP_ACCESS_PWD",
        "Password per accesso area riservata",Types.VARCHAR, 50));
    tbl.addField(new DaoSchemaField("CP_PROXY_ACTIVE",
        "Usa proxy S/N",Types.VARCHAR, 1));
    tbl.addField(new DaoSchemaField("CP_PROXY_HOST",
        "Host per connessione via proxy",Types.VARCHAR, 128));
    tbl.addField(new DaoSchemaField("CP_PROXY_PORT",
        "Porta per connessione via proxy",Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CP_PROXY_USER",
        "Utente per connessione via proxy",Types.VARCHAR, 50));
    tbl.addField(new DaoSchemaField("CP_PROXY_PWD",
        "Password per connession via proxy",Types.VARCHAR, 50));
    // The site key is company code plus site code, so a site code only has to be unique within one
    // company.
    pk = new DaoSchemaPK("PK_CMP_SITE");
    pk.addField(new DaoSchemaField("CP_FILTER", "", Types.VARCHAR, 4));
    pk.addField(new DaoSchemaField("CP_CODICE", "", Types.INTEGER, 10));
    tbl.setPK(pk);
    c.addTable(tbl);

    tbl = new DaoSchemaTable("CMP_SITE_URL", "Url sito");
    tbl.setFilterField("SU_FILTER");
    tbl.addField(new DaoSchemaField("SU_FILTER", "Codice azienda", Types.VARCHAR,
        4));
    tbl.addField(new DaoSchemaField("SU_CODICE", "Codice sito competitor",
        Types.INTEGER, 10));
    // SU_UID_URL, 64 characters, identifies a page within a site; together with company and site
    // it keys the page row and links it to its readings.
    tbl.addField(new DaoSchemaField("SU_UID_URL", "Id univoco url", Types.VARCHAR,
        64));
    tbl.addField(new DaoSchemaField("SU_URL", "Url", Types.VARCHAR, 256));
    tbl.addField(new DaoSchemaField("SU_PID", "Id prodotto", Types.VARCHAR, 32));
    tbl.addField(new DaoSchemaField("SU_PCODE", "Codice prodotto", Types.VARCHAR,
        32));
    tbl.addField(new DaoSchemaField("SU_PRODCODE", "Codice produttore",
        Types.VARCHAR, 32));
    tbl.addField(new DaoSchemaField("SU_MARCA", "Marca", Types.VARCHAR, 50));
    tbl.addField(new DaoSchemaField("SU_BARCODE", "Codice a barre", Types.VARCHAR,
        50));
    tbl.addField(new DaoSchemaField("SU_TITLE", "Titolo pagina", Types.VARCHAR, 256));
    tbl.addField(new DaoSchemaField("SU_IMGURL", "Url immagine", Types.VARCHAR, 256));
    tbl.addField(new DaoSchemaField("SU_SHORTDESC",
        "Descrizione breve", Types.VARCHAR, 8096));
    tbl.addField(new DaoSchemaField("SU_LONGDESC", "Descrizione lunga",
        Types.VARCHAR, 32000));
    tbl.addField(new DaoSchemaField("SU_ALERT_PRZ", "Avvisa cambio prezzo",
        Types.VARCHAR, 1));
    // Key fields repeat the column definitions above with empty labels; their types and sizes
    // match those columns.
    pk = new DaoSchemaPK("PK_CMP_SITE_URL");
    pk.addField(new DaoSchemaField("SU_FILTER", "", Types.VARCHAR, 4));
    pk.addField(new DaoSchemaField("SU_CODICE", "", Types.INTEGER, 10));
    pk.addField(new DaoSchemaField("SU_UID_URL", "", Types.VARCHAR, 64));
    tbl.setPK(pk);
    c.addTable(tbl);

    tbl = new DaoSchemaTable("CMP_SITE_URLDETAIL", "Url sito (dettaglio)");
    tbl.setFilterField("SUD_FILTER");
    tbl.addField(new DaoSchemaField("SUD_FILTER", "Codice azienda", Types.VARCHAR,
        4));
    tbl.addField(new DaoSchemaField("SUD_CODICE", "Codice sito competitor",
        Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("SUD_UID_URL", "Id univoco url", Types.VARCHAR,
        64));
    // SUD_DATA is a DATE and is part of the key, so a page can hold at most one reading per date,
    // and a second reading for the same page on the same date collides on the key.
    tbl.addField(new DaoSchemaField("SUD_DATA", "Data", Types.DATE, 10));
    tbl.addField(new DaoSchemaField("SUD_PRZLORDO", "Prezzo lordo",
        Types.DECIMAL, 52));
    tbl.addField(new DaoSchemaField("SUD_PRZNETTO", "Prezzo netto",
        Types.DECIMAL, 52));
    tbl.addField(new DaoSchemaField("SUD_DISP", "Quantità disponibile",
        Types.DECIMAL, 52));
    tbl.addField(new DaoSchemaField("SUD_DISPTXT",
        "Quantità disponibile testuale", Types.VARCHAR, 30));
    // Each reading keeps the HTTP status of the page fetch, such as 200 or 404, alongside its
    // prices and availability.
    tbl.addField(new DaoSchemaField("SUD_HTTPCODE",
        "Codice http risposta", Types.INTEGER, 10));
    pk = new DaoSchemaPK("PK_CMP_SITE_URLDETAIL");
    pk.addField(new DaoSchemaField("SUD_FILTER", "", Types.VARCHAR, 4));
    pk.addField(new DaoSchemaField("SUD_CODICE", "", Types.INTEGER, 10));
    pk.addField(new DaoSchemaField("SUD_UID_URL", "", Types.VARCHAR, 64));
    pk.addField(new DaoSchemaField("SUD_DATA", "", Types.DATE, 10));
    tbl.setPK(pk);
    c.addTable(tbl);
    // The container passed in is returned, now holding the three added tables.
    return c;
  }
}
