/*
 * Ties ORD_FOR documents to the BaDaDoc base and deletes them with their related data. recDelete
 * first registers OrDaOrdForCorpo, OrDaOrdForImpon, OrDaOrdForSpese and OrDaOrdForVettori as
 * manually used children. It then links OrDaOrdForDest, OrDaOrdForSpec and OrDaOrdForTot as
 * embedded records and builds the recordset. After that it loads the document by its four-part key
 * and deletes it only when the load finds it. The two-argument constructor supplies the connection
 * and the setup filter that the delete key starts with.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class OrDaOrdFor extends BaDaDoc implements BaDaDocGenerateInterface {

    public OrDaOrdFor() {
        setTable("ORD_FOR");
    }

    public OrDaOrdFor(Connection connection, String filter) {
        this();
        setConnection(connection);
        setSetupFilter(filter);
    }

    /**
     * The key is DC_FILTER from the setup filter, followed by number, series and year as given.
     * For example, document 15 of series A in year 2020 is looked up with four VARCHAR values:
     * filter, 15, A and 2020.
     */
    @Override
    public boolean recDelete(String nDoc, String serieDoc, String eserDoc) {
        OrDaOrdForCorpo corpo = new OrDaOrdForCorpo();
        corpo.setManualUse(true);
        addChild(corpo);
        OrDaOrdForImpon impo = new OrDaOrdForImpon();
        impo.setManualUse(true);
        addChild(impo);
        OrDaOrdForSpese spese = new OrDaOrdForSpese();
        spese.setManualUse(true);
        addChild(spese);
        OrDaOrdForVettori vett = new OrDaOrdForVettori();
        vett.setManualUse(true);
        addChild(vett);
        addLinkPCEmb(new OrDaOrdForDest());
        addLinkPCEmb(new OrDaOrdForSpec());
        addLinkPCEmb(new OrDaOrdForTot());

        this.createRecordset();

        Vector<KeyValue> key = new Vector<KeyValue>();
        key.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
        key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, nDoc));
        key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
        key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserDoc));

        // A document that does not load counts as already gone, so the method returns true without
        // deleting anything.
        if (this.recLoad(setupWhereFilterString(), key)) {
            return this.recDelete(key);
        }
        return true;
    }

    @Override
    public void setTesta(Hashtable<String, Object> hash) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCampoTestata(String chiave, Object valore) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getCampoTestata(String chiave) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setTotali(Vector<FieldValue> dati) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean rowAddCorpo(Hashtable<String, Object> row) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<Object> getCorpo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Vector<Object> getSpese() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDatiTestaSpecifici(Vector<FieldValue> dati) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDatiDest(Vector<FieldValue> dati) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean rowAddImponibili(Hashtable<String, Object> row) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean rowAddScadenze(Hashtable<String, Object> row) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean rowAddSpese(Hashtable<String, Object> row) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean recAdd(int modoSave) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean recAdd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
