/*
 * Describes to the DAO schema layer the tables used by the web users and web menu functions: their
 * columns with labels, SQL types and sizes, their primary keys, the column acting as company
 * filter, and the joins between them. getSchemaTableContainer adds each table, and the joins that
 * start from it, into the container it receives and returns that same container. The menu part has
 * four tables: WMENU holds the menu entries, WMENU_GRP and WMENU_GRP_DETT define groups and their
 * include or exclude rules, and WMENU_GRP_ESPL holds the codes expanded per group, as filled by
 * WwMkEsplodiGruppiMenu. SOGGETTI and AGENTI appear here only as join targets.
 */
package it.dao.atlantis.web.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Tabelle.
 */
public class Schema implements DaoSchemaInterface {

    /**
     * Get schema delle tabelle e viste.
     *
     * @param c contenitore.
     * @return contenitore.
     */
    public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
        // tabella utenti applicazioni web builder
        DaoSchemaTable tbl = new DaoSchemaTable("WUSER", "Utenti web");
        // The filter field names the company-code column of the table; WMENU_GRP_ESPL uses
        // WMS_FILTER the same way, and the rebuild dialog deletes by it.
        tbl.setFilterField("WU_FILTER");
        tbl.addField(new DaoSchemaField("WU_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WU_USER", "Nome utente", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WU_PASSWORD", "Password", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WU_NOME", "Nome", Types.VARCHAR, 40));
        tbl.addField(new DaoSchemaField("WU_ATTIVO", "Account attivo S/N", Types.CHAR, 1));
        // Ties a user to a menu group; the join to WMENU_GRP below matches it together with the
        // company code.
        tbl.addField(new DaoSchemaField("WU_CODGRPMENU", "Codice gruppo menù", Types.VARCHAR, 10));

        // One user name per company: the same name may exist under different WU_FILTER values.
        DaoSchemaPK pk = new DaoSchemaPK("PK_WUSER");
        pk.addField(new DaoSchemaField("WU_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WU_USER", "", Types.VARCHAR, 20));
        tbl.setPK(pk);

        c.addTable(tbl);

        // join utenti applicazioni web builder con gruppi menu
        DaoSchemaJoin j = new DaoSchemaJoin("WUSER", "WMENU_GRP");
        j.addJoinFields("WU_FILTER", "WMG_FILTER");
        j.addJoinFields("WU_CODGRPMENU", "WMG_CODICE");
        c.addJoin(j);

        //  tabella utenti applicazioni web builder collegamento codice soggetto
        tbl = new DaoSchemaTable("WUSER_SOG", "Utenti web collegamento soggetti");
        tbl.setFilterField("WUS_FILTER");
        tbl.addField(new DaoSchemaField("WUS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WUS_USER", "Nome utente", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WUS_CODSOG", "Codice soggetto", Types.VARCHAR, 7));

        pk = new DaoSchemaPK("PK_WUSER_SOG");
        pk.addField(new DaoSchemaField("WUS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WUS_USER", "", Types.VARCHAR, 20));
        pk.addField(new DaoSchemaField("WUS_CODSOG", "", Types.VARCHAR, 7));
        tbl.setPK(pk);

        c.addTable(tbl);

        // join utenti web collegamento soggetti con soggetti
        j = new DaoSchemaJoin("WUSER_SOG", "SOGGETTI");
        j.addJoinFields("WUS_FILTER", "SO_FILTER");
        j.addJoinFields("WUS_CODSOG", "SO_CODICE");
        c.addJoin(j);

        // join utenti web collegamento soggetti con utenti web
        j = new DaoSchemaJoin("WUSER_SOG", "WUSER");
        j.addJoinFields("WUS_FILTER", "WU_FILTER");
        j.addJoinFields("WUS_USER", "WU_USER");
        c.addJoin(j);

        //  tabella utenti applicazioni web builder collegamento agenti
        tbl = new DaoSchemaTable("WUSER_AGE", "Utenti web collegamento agenti");
        tbl.setFilterField("WUA_FILTER");
        tbl.addField(new DaoSchemaField("WUA_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WUA_USER", "Nome utente", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WUA_CODAGE", "Codice agente", Types.VARCHAR, 6));

        pk = new DaoSchemaPK("PK_WUSER_AGE");
        pk.addField(new DaoSchemaField("WUA_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WUA_USER", "", Types.VARCHAR, 20));
        pk.addField(new DaoSchemaField("WUA_CODAGE", "", Types.VARCHAR, 6));
        tbl.setPK(pk);

        c.addTable(tbl);

        // join utenti web collegamento agenti con agenti
        j = new DaoSchemaJoin("WUSER_AGE", "AGENTI");
        j.addJoinFields("WUA_FILTER", "AG_FILTER");
        j.addJoinFields("WUA_CODAGE", "AG_CODICE");
        c.addJoin(j);

        // join utenti web collegamento agenti con utenti web
        j = new DaoSchemaJoin("WUSER_AGE", "WUSER");
        j.addJoinFields("WUA_FILTER", "WU_FILTER");
        j.addJoinFields("WUA_USER", "WU_USER");
        c.addJoin(j);

        // tabella menu
        tbl = new DaoSchemaTable("WMENU", "Menu Web");

        tbl.addField(new DaoSchemaField("WM_LIV1", "Codice Livello 1", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WM_LIV2", "Codice Livello 2", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WM_LIV3", "Codice Livello 3", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WM_LIV4", "Codice Livello 4", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WM_LIV5", "Codice Livello 5", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WM_LIV6", "Codice Livello 6", Types.VARCHAR, 4));
        // The code the group rules refer to; the rebuild dialog matches it either exactly or as a
        // prefix, for example 01 against 0103.
        tbl.addField(new DaoSchemaField("WM_CODICE", "Codice Voce menu", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WM_DESCR", "Descrizione", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("WM_NODO", "Flag nodo", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("WM_LIVELLO", "N. Livello", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("WM_ALIAS", "Alias per modulo web", Types.VARCHAR, 15));

        // The key is made of the six level codes, not of WM_CODICE, so uniqueness of WM_CODICE
        // does not follow from this key.
        pk = new DaoSchemaPK("PK_WMENU");
        pk.addField(new DaoSchemaField("WM_LIV1", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WM_LIV2", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WM_LIV3", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WM_LIV4", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WM_LIV5", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WM_LIV6", "", Types.VARCHAR, 4));
        tbl.setPK(pk);

        c.addTable(tbl);

        // tabella gruppi menu
        tbl = new DaoSchemaTable("WMENU_GRP", "Gruppi Menu Web");
        tbl.setFilterField("WMG_FILTER");

        tbl.addField(new DaoSchemaField("WMG_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WMG_CODICE", "Codice gruppo menù", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("WMG_DESCR", "Descrizione", Types.VARCHAR, 30));

        pk = new DaoSchemaPK("PK_WMENU_GRP");
        pk.addField(new DaoSchemaField("WMG_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WMG_CODICE", "", Types.VARCHAR, 10));
        tbl.setPK(pk);

        c.addTable(tbl);

        // tabella gruppi menu dettaglio
        tbl = new DaoSchemaTable("WMENU_GRP_DETT", "Gruppi Menu Web Dettaglio");
        tbl.setFilterField("WMGC_FILTER");

        tbl.addField(new DaoSchemaField("WMGC_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WMGC_CODICE", "Codice gruppo menù", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("WMGC_CODMENU", "Codice Voce menu", Types.VARCHAR, 20));
        // In the rebuild, only "N" as exclusion flag adds codes, and only "N" as sub-menu flag
        // restricts the match to the exact code.
        tbl.addField(new DaoSchemaField("WMGC_FLGSOTTOMENU", "Considera voci sottomenù (S/N)", Types.CHAR, 1));
        tbl.addField(new DaoSchemaField("WMGC_FLGESCL", "Flag escludi (S/N)", Types.CHAR, 1));

        pk = new DaoSchemaPK("PK_WMENU_GRP_DETT");
        pk.addField(new DaoSchemaField("WMGC_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WMGC_CODICE", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("WMGC_CODMENU", "", Types.VARCHAR, 20));
        tbl.setPK(pk);

        c.addTable(tbl);

        // join dettaglio con testata
        j = new DaoSchemaJoin("WMENU_GRP_DETT", "WMENU_GRP");
        j.addJoinFields("WMGC_FILTER", "WMG_FILTER");
        j.addJoinFields("WMGC_CODICE", "WMG_CODICE");
        c.addJoin(j);

        // tabella gruppi menu esplosi
        tbl = new DaoSchemaTable("WMENU_GRP_ESPL", "Esploso gruppo menù");
        tbl.setFilterField("WMS_FILTER");

        tbl.addField(new DaoSchemaField("WMS_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("WMS_CODICE", "Codice gruppo menù", Types.VARCHAR, 10));
        tbl.addField(new DaoSchemaField("WMS_CODMENU", "Codice Voce menu", Types.VARCHAR, 20));
        tbl.addField(new DaoSchemaField("WMS_DESCR", "Descrizione", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("WMS_LIVELLO", "N. Livello", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("WMS_ALIAS", "Alias per modulo web", Types.VARCHAR, 15));

        pk = new DaoSchemaPK("PK_WMENU_GRP_ESPL");
        pk.addField(new DaoSchemaField("WMS_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("WMS_CODICE", "", Types.VARCHAR, 10));
        pk.addField(new DaoSchemaField("WMS_CODMENU", "", Types.VARCHAR, 20));
        tbl.setPK(pk);

        c.addTable(tbl);

        // The container passed in is returned, after the seven tables and six joins have been
        // added.
        return c;
    }
}
