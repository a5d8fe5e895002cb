/*
 * Static helpers for warehouse articles. Two of them open Swing internal frames on the main
 * desktop: the article form for a code, and the stock-movement zoom prefilled with article, depot
 * and optional variant values. The other two change article codes in the database, either
 * replacing one code with another in a given table or trimming codes in every table listed by
 * UtCambioCodArt.getRiferimenti. Each database helper first checks that the table exists and does
 * nothing when it is missing.
 */
package it.dao.atlantis.util;

import it.dao.atlantis.maga.archivi.MaAnArt;
import it.dao.atlantis.maga.zoom.MaZoMovMag;
import it.dao.beans.DaoZoom;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

import org.apache.log4j.Logger;

public class UtUtilMag {
    private static final Logger p_log=new DaoLogger().getLogger(UtUtilMag.class);

    /**
     * The form is built from a hashtable whose AR_CODICE entry carries the code, then added to the
     * desktop before it is shown.
     */
    public static void openArt(String codArt) {
        JDesktopPane desktop=DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        Hashtable<String,Object> ht=new Hashtable<String,Object>();
        ht.put("AR_CODICE",codArt);
        MaAnArt art=new MaAnArt(ht);
        desktop.add(art);
        art.show();
        art.repaint();
    }
    
    public static void sostituisciArticolo(Connection conn,String ditta,String table,String artField,String oldValue,String newValue) throws Exception {
        DaoApplicationSchemaContainer aplSch=DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
        // When the schema gives the table a filter field, the update is limited to rows where that
        // field equals ditta, which is bound as a third parameter; with an empty filter field only
        // two parameters are bound.
        String filterField=aplSch.getSchemaContainer().getTable(table).getFilterField();
        if (DaoDbTableUtils.tableExist(conn,DaoSingletonObjectProvider.getJMainFrame().getCatalog(),DaoSingletonObjectProvider.getJMainFrame().getSchema(),table,0)) {
            String sql="UPDATE "+table+
                     " SET "+artField+"=? "+
                     "WHERE "+artField+"=? "+(filterField.equals("") ? "" : " AND "+filterField+"=? ");
            DaoQuery upd=new DaoQuery(conn,sql);

            upd.addParameter(1,newValue);
            upd.addParameter(2,oldValue);
            if (!filterField.equals("")) upd.addParameter(3,ditta);
            // A false result from executeUpdate(true) is turned into an exception with no message.
            if (!upd.executeUpdate(true)) {
                throw new Exception();
            }
        }
    }

    public static void mastrinoArticolo(String codDep,boolean mastrinoVarianti,String codArt,String valVar1,String valVar2,String valVar3,String valVar4) {
        MaZoMovMag mm=new MaZoMovMag();
        DaoZoom zoom=mm.getDaoZoom();
        Hashtable<String,Object> value=new Hashtable<String,Object>();
        value.put("CODART",codArt);
        // Both branches set CODDEP; only the variant branch adds VAR1 to VAR4, and null inputs
        // become empty strings.
        if (!mastrinoVarianti) {
            value.put("CODDEP",DaoString.getNotNullString(codDep));
        }
        else {
            value.put("CODDEP",DaoString.getNotNullString(codDep));
            value.put("VAR1",DaoString.getNotNullString(valVar1));
            value.put("VAR2",DaoString.getNotNullString(valVar2));
            value.put("VAR3",DaoString.getNotNullString(valVar3));
            value.put("VAR4",DaoString.getNotNullString(valVar4));
        }
        // The mask values are set on the zoom before its frame is added to the desktop and shown.
        zoom.setSelectionMaskValue(value);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mm);
        mm.show();
        mm.repaint();
    }
    
    /**
     * esegue Trim sul codice articolo in tutte le tabelle di riferimento di UtCambioCodArt
     * @param conn
     */
    public static void trimCodArt(Connection conn) {
        // Each row of the reference table holds a table name at index 0 and its article field at
        // index 1.
        String[][] rif=UtCambioCodArt.getRiferimenti();
        for (int z=0;z<rif.length;z++) {
            processTrimCodArt(conn,rif[z][0],rif[z][1]);
        }
    }
    private static void processTrimCodArt(Connection conn,String table,String artField) {
        DaoApplicationSchemaContainer aplSch=DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
        aplSch.getSchemaContainer().getTable(table).getFilterField();
        if (DaoDbTableUtils.tableExist(conn,DaoSingletonObjectProvider.getJMainFrame().getCatalog(),DaoSingletonObjectProvider.getJMainFrame().getSchema(),table,0)) {
            // Rows whose field is null or empty are skipped by the COALESCE test; for example " A1
            // " becomes "A1".
            String sql="UPDATE "+table+
                     " SET "+artField+" = TRIM("+artField+") WHERE COALESCE("+artField+",'') <>''";
            DaoQuery upd=new DaoQuery(conn,sql);

            // The boolean result is not checked.
            upd.executeUpdate(true);
        }
    }

}
