/*
 * Registers four table definitions, with their columns, composite primary keys and joins, into the
 * container passed to getSchemaTableContainer, and returns that same container. SITI_O2 holds one
 * row per company code and site code; SITI_O2_ART, SITI_O2_DEPGIAC and SITI_O2_LANG each attach
 * further rows to a site by repeating its filter and code columns. Every table names its *_FILTER
 * column as the filter field and puts it first in its key, and every join pairs the filter columns
 * of both sides. Each table is added to the container before the joins that start from it.
 */
package it.dao.atlantis.open2b.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

public class Schema implements DaoSchemaInterface 
{

    /**
     * Genera le strutture e ritorna il container
     */
    @Override
    public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) 
    {
        // These three locals are reused for every table, key and join; each object is handed to
        // the container before its variable is reassigned, otherwise the earlier definition would
        // be lost.
        DaoSchemaTable tbl = null;
        DaoSchemaJoin j = null;
        DaoSchemaPK pk = null;


        tbl = new DaoSchemaTable("SITI_O2", "Siti e-commerce (WC)");
        // O2_FILTER is the company code column; each of the four tables sets its own *_FILTER
        // column as the filter field in the same way.
        tbl.setFilterField("O2_FILTER");
        
        // Each field gives the column name, a description, a java.sql.Types code and a length; the
        // filter column is a 4-character VARCHAR in all four tables.
        tbl.addField(new DaoSchemaField("O2_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("O2_CODICE", "Codice sito", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("O2_DESCR", "Descrizione sito", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("O2_URL", "Url", Types.VARCHAR, 200));
        // Columns described as S/N are single-character VARCHAR flags, like this one and the
        // O2_ART_* options below.
        tbl.addField(new DaoSchemaField("O2_ATTIVO", "Attivo S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_KEY_PUBB", "Chiave per metodi pubblici", Types.VARCHAR, 200));
        tbl.addField(new DaoSchemaField("O2_KEY_PRIV", "Chiave per metodi privati", Types.VARCHAR, 200));
        // One character selects the connection type, FTP or SFTP according to its description; the
        // columns that follow hold host, port, passive flag, user, password and folder for that
        // connection.
        tbl.addField(new DaoSchemaField("O2_TIPO_CONN", "Tipo connessione Ftp / SFtp", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_FTPHOST", "Ftp Host", Types.VARCHAR, 200));
        tbl.addField(new DaoSchemaField("O2_FTPPORT", "Ftp porta", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("O2_FTPPASSIVE", "Ftp passivo S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_FTUSER", "Ftp User", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("O2_FTUPWD", "Ftp Password", Types.VARCHAR, 50));
        tbl.addField(new DaoSchemaField("O2_FTPFOLDER", "Ftp cartella", Types.VARCHAR, 200));
        
        // Single character choosing which quantity is synchronized, E or D as listed in its
        // description.
        tbl.addField(new DaoSchemaField("O2_TIPOQTA", "Tipo quantità da sincronizzare (E)Esistenza/(D)disponibilità", Types.VARCHAR, 1));
        // Default stock depot, 20 characters long like O2D_CODDEP, and joined to DEPOSITI below.
        tbl.addField(new DaoSchemaField("O2_CODDEP", "Codice deposito giacenze", Types.VARCHAR, 20));
        
        tbl.addField(new DaoSchemaField("O2_ART_CODGRP", "Gruppo Merceologico default creazione articoli", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("O2_ART_VISIBILE", "Visibile in negozio S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_NOVITA", "Pubblica come novità S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_EVIDENZIA", "Evidenzia in homepage S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_PREZZO", "Mostra prezzo S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_ORDINABILE", "Ordinabile S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_PREVENTIVO", "Su preventivo S/N", Types.VARCHAR, 1));
        tbl.addField(new DaoSchemaField("O2_ART_ORDINANODISP", "Ordinabili articoli non disponibili S/N", Types.VARCHAR, 1));
        
        tbl.addField(new DaoSchemaField("O2_ART_CANCELLA", "Cancella articoli impostati come 'Eliminati' S/N", Types.VARCHAR, 1));
        
        tbl.addField(new DaoSchemaField("O2_ART_POSIZIONE", "Posizione", Types.VARCHAR, 1));
        // The only DOUBLE column in these four tables; every other column is VARCHAR or INTEGER.
        tbl.addField(new DaoSchemaField("O2_ART_QTA_MIN", "Quantità minima", Types.DOUBLE, 10));
        
        tbl.addField(new DaoSchemaField("O2_CODCAT_IMGPRI", "Codice Categoria immagine principale", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("O2_CODCAT_IMGALTRE", "Codice Categoria altre immagini", Types.VARCHAR, 30));
        
        // Paired costing settings: a cost code of up to 15 characters and the 30-character site
        // list code it is applied to.
        tbl.addField(new DaoSchemaField("O2_CODCOSTO_LISTINO", "Codice costo da impostare su listino", Types.VARCHAR, 15));
        tbl.addField(new DaoSchemaField("O2_CODCOSTO_LISTINO_COD", "Codice listino sito per impostazione costo", Types.VARCHAR, 30));
        
        /* Primary Key */
        pk = new DaoSchemaPK("PK_SITI_O2");
        // Key columns repeat the table column's name, type and length with an empty description;
        // together O2_FILTER and O2_CODICE identify one site within one company.
        pk.addField(new DaoSchemaField("O2_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("O2_CODICE", "", Types.INTEGER, 10));
        tbl.setPK(pk);

        // Once c holds this table, tbl and pk can be reassigned for the next table.
        c.addTable(tbl); 
        
        
        /*Deposito*/
        j = new DaoSchemaJoin("SITI_O2", "DEPOSITI");
        // Join columns are given in pairs, first from SITI_O2 and then from DEPOSITI, matching the
        // constructor order; the filter pair keeps the join inside one company code.
        j.addJoinFields("O2_FILTER", "DP_FILTER");
        j.addJoinFields("O2_CODDEP", "DP_CODICE");
        c.addJoin(j);
        
        
        // Per-site article list settings: one row per site and list code, with O2A_ESCLUDI
        // flagging whether that list's articles are excluded.
        tbl = new DaoSchemaTable("SITI_O2_ART", "Impostazioni Siti e-commerce (Open2B) - Articoli");
        tbl.setFilterField("O2A_FILTER");
        
        tbl.addField(new DaoSchemaField("O2A_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("O2A_CODICE", "Codice sito", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("O2A_CODLISTA", "Codice lista", Types.VARCHAR, 30));
        tbl.addField(new DaoSchemaField("O2A_ESCLUDI", "Escludi articoli da lista S/N", Types.VARCHAR, 1));
        
        /* Primary Key */
        pk = new DaoSchemaPK("PK_SITI_O2_ART");
        pk.addField(new DaoSchemaField("O2A_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("O2A_CODICE", "", Types.INTEGER, 10));
        // Putting O2A_CODLISTA in the key lets one site carry several lists, each of them only
        // once.
        pk.addField(new DaoSchemaField("O2A_CODLISTA", "", Types.VARCHAR, 30));
        tbl.setPK(pk);

        c.addTable(tbl); 
        
        
        /* Sito */
        j = new DaoSchemaJoin("SITI_O2_ART", "SITI_O2");
        // Links each row back to its site through the same two columns that form the SITI_O2 key.
        j.addJoinFields("O2A_FILTER", "O2_FILTER");
        j.addJoinFields("O2A_CODICE", "O2_CODICE");
        c.addJoin(j);
        /* Lista */
        j = new DaoSchemaJoin("SITI_O2_ART", "LISTA_ART_T");
        // Joins to LISTA_ART_T on company and list code.
        j.addJoinFields("O2A_FILTER", "LA_FILTER");
        j.addJoinFields("O2A_CODLISTA", "LA_CODICE");
        c.addJoin(j);
        
        
        // Extra stock depots for a site beyond O2_CODDEP, one row per site and depot.
        tbl = new DaoSchemaTable("SITI_O2_DEPGIAC", "Impostazioni Siti e-commerce (Open2B) - Altri depositi giacenze");
        tbl.setFilterField("O2D_FILTER");
        
        tbl.addField(new DaoSchemaField("O2D_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("O2D_CODICE", "Codice sito", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("O2D_CODDEP", "Codice deposito", Types.VARCHAR, 20));
        
        /* Primary Key */
        pk = new DaoSchemaPK("PK_SITI_O2_DEPGIAC");
        pk.addField(new DaoSchemaField("O2D_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("O2D_CODICE", "", Types.INTEGER, 10));
        // With the depot in the key, a depot can be listed only once for a given site.
        pk.addField(new DaoSchemaField("O2D_CODDEP", "", Types.VARCHAR, 20));
        tbl.setPK(pk);

        c.addTable(tbl); 
        
        
        /* Sito */
        j = new DaoSchemaJoin("SITI_O2_DEPGIAC", "SITI_O2");
        j.addJoinFields("O2D_FILTER", "O2_FILTER");
        j.addJoinFields("O2D_CODICE", "O2_CODICE");
        c.addJoin(j);
        /* Deposito */
        j = new DaoSchemaJoin("SITI_O2_DEPGIAC", "DEPOSITI");
        // Has the same join shape as the SITI_O2 link to its default depot: filter plus depot code
        // to DEPOSITI.
        j.addJoinFields("O2D_FILTER", "DP_FILTER");
        j.addJoinFields("O2D_CODDEP", "DP_CODICE");
        c.addJoin(j);
        
        
        // Languages enabled for a site: one row per site and language code of up to 3 characters.
        tbl = new DaoSchemaTable("SITI_O2_LANG", "Impostazioni Siti e-commerce (Open2B) - Lingue");
        tbl.setFilterField("O2L_FILTER");
        
        tbl.addField(new DaoSchemaField("O2L_FILTER", "Codice azienda", Types.VARCHAR, 4));
        tbl.addField(new DaoSchemaField("O2L_CODICE", "Codice sito", Types.INTEGER, 10));
        tbl.addField(new DaoSchemaField("O2L_CODLINGUA", "Codice lingua", Types.VARCHAR, 3));
        
        /* Primary Key */
        pk = new DaoSchemaPK("PK_SITI_O2_LANG");
        pk.addField(new DaoSchemaField("O2L_FILTER", "", Types.VARCHAR, 4));
        pk.addField(new DaoSchemaField("O2L_CODICE", "", Types.INTEGER, 10));
        // The language code completes the key, so each language appears at most once per site.
        pk.addField(new DaoSchemaField("O2L_CODLINGUA", "", Types.VARCHAR, 3));
        tbl.setPK(pk);

        c.addTable(tbl); 
        
        
        /* Sito */
        j = new DaoSchemaJoin("SITI_O2_LANG", "SITI_O2");
        j.addJoinFields("O2L_FILTER", "O2_FILTER");
        j.addJoinFields("O2L_CODICE", "O2_CODICE");
        c.addJoin(j);
        /* Lingua */
        j = new DaoSchemaJoin("SITI_O2_LANG", "LINGUE");
        // Joins the language code to LINGUE within the same company.
        j.addJoinFields("O2L_FILTER", "LG_FILTER");
        j.addJoinFields("O2L_CODLINGUA", "LG_CODICE");
        c.addJoin(j);
        
        
        // Returns the caller's container c, which now holds four more tables and seven joins; a
        // null c would already have failed with a NullPointerException at the first addTable.
        return c;
    }
}
