package it.dao.atlantis.acq.dialog;

import it.dao.atlantis.acq.archivi.AqAnDdtIn;
import it.dao.atlantis.acq.data.AqDaDdtIn;
import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.data.DaoQuery;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Pannello lista dei DDT ricevuti
 */
public class AqMkListaDocDDTIn extends BaMkListaDoc {

    /**
     * Costruttore 
     * @throws java.lang.Exception
     */
    public AqMkListaDocDDTIn() throws Exception {
        // "DDT_IN" is the document type code this list works on; the same code is used by the
        // print and search masks for received DDTs.
        super("DDT_IN");
    }

    /**
     * Ritorna il titolo del pannello
     * @return the titolo
     */
    @Override
    public String getTitolo() {
        return "Pannello DDT Ricevuti";
    }

    /**
     * Ritorna il tipo di dao appropriato
     * @return the documentClass
     */
    @Override
    public Class getDocumentClass() {
        return AqAnDdtIn.class;
    }

    /**
     * Adds no extra query parameters; the base list filters are used as they are.
     */
    @Override
    public void addQueryParameter(DaoQuery dq) {

    }

    @Override
    public JPanel getSpecificPanel() {
        // No extra filter panel is shown for this document type.
        return null;
    }

    @Override
    public String buildWhereSql(String where) {
        // The incoming WHERE clause is returned unchanged, so no extra conditions are added.
        return where;
    }

    @Override
    public String buildJoinSql() {
        // An empty string means no extra join is added to the base query.
        return "";
    }

    /**
     * Ritorna un HashMap di colonne specifiche per il pannello
     * @return the SpecificColumnField
     */
    @Override
    public HashMap<String, ColumnField> getSpecificColumnField() {
        // A new map is built on each call, so callers can change it without affecting later calls.
        HashMap<String, ColumnField> columnMap = new HashMap<String, ColumnField>();
        // The numbers 9000 to 9002 place these reference columns after the base columns. Each map
        // key is the name this panel uses for the column, and the first argument is the database
        // field.
        columnMap.put("RIF_N_DOC", new ColumnField("DCS_RIFNUMDOC", "Rif. n.doc.", "", 100, 9000, "Nr. documento di riferimento"));
        columnMap.put("DCS_RIFSERIEDOC", new ColumnField("DCS_RIFSERIEDOC", "Rif. serie.doc.", "", 100, 9001, "Serie documento di riferimento"));
        columnMap.put("DCS_RIFDATDOC", new ColumnField("DCS_RIFDATDOC", "Rif. data doc.", "DATE", 100, 9002, "Nr. documento di riferimento"));
        return columnMap;
    }

    /**
     * Ritorna un array di componenti della toolbar.
     * @return i componenti specifici della toolbar (nessuno)
     */
    @Override
    public Component[] getSpecificToolbarComponents() {
        // Null means no extra toolbar buttons; the base panel gets no components from here.
        return null;
    }

    /**
     * @param conn   connessione da utilizzare per l'operazione
     * @param nDoc   numero del documento da cancellare
     * @param serieDoc   serie del documento da cancellare
     * @param eserDoc   esercizio del documento da cancellare
     * @return true se la cancellazione ha avuto esito, altrimenti false
     */
    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc) {
        // Builds the data object on the caller's connection so the delete runs inside whatever
        // transaction that connection carries.
        AqDaDdtIn aqDoc = new AqDaDdtIn(conn, daoMask1.getSetupFilter());
        // Non-interactive mode is set before the delete, since this runs from the list rather than
        // from an open document mask.
        aqDoc.setInteractiveMode(false);
        // The document is identified by number, series and fiscal year together; the result is
        // passed back unchanged to the list.
        return aqDoc.recDelete(nDoc, serieDoc, eserDoc);
    }
}
