/*
 * Configures the document list for supplier orders. The constructor passes the "ORD_FOR" code to
 * the base list, and the overrides supply the title, the document class opened from the list, and
 * the deletion routine. The other hooks add nothing: the where clause passes through unchanged,
 * the join is empty, and the panel, column and toolbar hooks return null.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.ord.archivi.OrAnOrdFor;
import it.dao.atlantis.ord.data.OrDaOrdFor;
import it.dao.data.DaoQuery;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JPanel;

public class OrMkListaDocOrdFor extends BaMkListaDoc {



    public OrMkListaDocOrdFor() throws Exception {
        super("ORD_FOR");
    }

    @Override
    public String getTitolo() {
        return "Pannello Ordini Fornitori";
    }

    @Override
    public Class getDocumentClass() {
        return OrAnOrdFor.class;
    }

    @Override
    public void addQueryParameter(DaoQuery dq) {

    }

    @Override
    public JPanel getSpecificPanel() {
        return null;
    }



    @Override
    public String buildWhereSql(String where) {
        return where;
    }

    @Override
    public String buildJoinSql() {
        return "";
    }

    @Override
    public HashMap<String, ColumnField> getSpecificColumnField() {
        return null;
    }

    @Override
    public Component[] getSpecificToolbarComponents() {
        return null;
    }

    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc) {
        // Deletion goes through the order data class, built on the caller's connection and the
        // mask's setup filter with interactive mode off. Its boolean outcome is returned
        // unchanged.
        OrDaOrdFor daOrd = new OrDaOrdFor(conn, daoMask1.getSetupFilter());
        daOrd.setInteractiveMode(false);
        return daOrd.recDelete(nDoc, serieDoc, eserDoc);
    }




}
