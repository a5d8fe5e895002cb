/*
 * Lists warehouse documents of type DOC_MAG by plugging into the generic document list panel
 * BaMkListaDoc. It supplies MaAnDocMag as the document class and adds three columns for the
 * reference document's number, series and date. Deletion goes through MaDaDocMag. The other hooks
 * return neutral values: no extra query parameters, no join, the where clause unchanged, and no
 * specific panel or toolbar components.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.data.DaoQuery;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JPanel;

public class MaMkListaDocDocMag extends BaMkListaDoc
{
    
    /** Creates new form MaMkListaDocDocMag */
    public MaMkListaDocDocMag() throws Exception {
        // DOC_MAG is the same document type code that MaMkGeneraDocInv uses to filter causali by
        // TIPDOC.
        super("DOC_MAG");
    }
    
    @Override
    public String getTitolo() {
        return "Pannello Documenti di Magazzino";
    }
    
    @Override
    public Class getDocumentClass() {
        return MaAnDocMag.class;
    }
    
    @Override
    public void addQueryParameter(DaoQuery dq) {
        
    }
    
    @Override
    public JPanel getSpecificPanel() {
        return null;
    }
    
    @Override
    public String buildWhereSql(String baseSql) {
        // The base SQL is returned as is, so this list adds no conditions of its own.
        return baseSql;
    }
    
    @Override
    public String buildJoinSql() {
        return "";
    }
    
    @Override
    public HashMap<String, ColumnField> getSpecificColumnField() {
        // A new map is built on every call. Each entry pairs a DCS_ column with a caption, a type
        // hint ("DATE" only for the reference date, "" for the others) and a tooltip text.
        HashMap<String, ColumnField> columnMap = new HashMap<>();
        columnMap.put("RIF_N_DOC",
                new ColumnField("DCS_RIFNUMDOC",
                "Rif. n.doc.", "", 100, 9000, "Nr. documento di riferimento"));
        columnMap.put("DCS_RIFSERIEDOC",
                new ColumnField("DCS_RIFSERIEDOC",
                "Rif. serie.doc.", "", 100, 9001, "Serie documento di riferimento"));
        columnMap.put("DCS_RIFDATDOC",
                new ColumnField("DCS_RIFDATDOC",
                "Rif. data doc.", "DATE", 100, 9002, "Nr. documento di riferimento"));
        return columnMap;
    }
    
    @Override
    public Component[] getSpecificToolbarComponents() {
        return null;
    }
    
    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String esercizioDoc) {
        // The data object works on the connection passed in, filtered by the mask's setup filter,
        // and is switched to non-interactive mode before deleting. The boolean it returns becomes
        // this method's result.
        MaDaDocMag daDoc = new MaDaDocMag(conn, daoMask1.getSetupFilter());
        daDoc.setInteractiveMode(false);
        return daDoc.deleteDoc(nDoc, serieDoc, esercizioDoc);
    }
    
}
