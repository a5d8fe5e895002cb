/*
 * Collects one IMP_CLI document in memory and writes it through the BaDaDoc base in one recAdd
 * call. Callers fill the header map first. They then set the totals, specific and destination
 * records, whose setters copy DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO from the header into their
 * own keys. Last they add body, taxable and expense rows, each numbered from its own counter.
 * recAdd hands the buffered rows to the child tables, saves, and then empties the header, buffers
 * and counters for the next document. Deletion is refused when the document's IMP_CLI_SPEC row has
 * DCS_ACCCONT set to S.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class OrDaImpCli extends BaDaDoc implements BaDaDocGenerateInterface {

    /**
     * Header field values keyed by column name. recAdd replaces the map after each save. The
     * no-argument constructor leaves it null, so setTesta must come before setCampoTestata,
     * getCampoTestata or any setter that reads header keys.
     */
    private Hashtable<String, Object> p_htTesta;
    /**
     * Row counters start at zero and are reset after every save, so each document numbers its rows
     * 1, 2, 3...
     */
    private int p_nRigaCorpo = 0;
    private int p_nRigaImp = 0;
    private int p_nRigaScad = 0;
    private int p_nRigaSpese = 0;
    /**
     * Embedded records for totals, specific data and destination. Each is linked to this document
     * only when its setter runs.
     */
    private OrDaImpCliTot p_datTot = new OrDaImpCliTot();
    private OrDaImpCliSpec p_datSpec = new OrDaImpCliSpec();
    private OrDaImpCliDest p_datDest = new OrDaImpCliDest();
    /**
     * Each child table is created and registered on the first row of its kind, then reused for
     * later documents saved through this object.
     */
    private DaoDataChild p_childImpon;
    private DaoDataChild p_childCorpo;
    private DaoDataChild p_childSpese;
    /**
     * Buffered body and taxable rows are already arrays from rowArrayTransform. Expense rows stay
     * as Hashtables until recAdd converts them.
     */
    private Vector<Object> p_corpo;
    private Vector<Object> p_spese = new Vector<Object>();
    private Vector<Object> p_impon;
    /**
     * Records whether createRecordset succeeded, so recAdd builds the recordset once and tries
     * again on the next call if it failed.
     */
    private boolean p_recSetCreated = false;

    public OrDaImpCli() {
        setTable("IMP_CLI");
    }

    /**
     * Starts with an empty header map. The filter becomes the DC_FILTER key value on save and
     * delete.
     */
    public OrDaImpCli(Connection connection, String filter) {
        this();
        setConnection(connection);
        setSetupFilter(filter);
        p_htTesta = new Hashtable<String, Object>();
    }

    public void setTesta(Hashtable<String, Object> hash) {
        p_htTesta = hash;
    }

    public void setCampoTestata(String chiave, Object valore) {
        p_htTesta.put(chiave, valore);
    }

    public Object getCampoTestata(String chiave) {
        return p_htTesta.get(chiave);
    }

    /**
     * The header values are read at call time, so the header must already hold number, series and
     * year. A missing one gives a null key value.
     */
    public void setTotali(Vector<FieldValue> dati) {
        p_datTot.setData(dati);
        addLinkPCEmb(p_datTot);
        p_datTot.addKeyValue("DCTT_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    /**
     * Writes DCCO_RIGA into the caller's own map before converting it, so the third body row of a
     * document carries 3. Only the transformed array is kept.
     */
    public boolean rowAddCorpo(Hashtable<String, Object> row) {
        if (p_childCorpo == null) {
            p_childCorpo = new OrDaImpCliCorpo();
            addChild(p_childCorpo);
            p_childCorpo.setManualUse(true);
        }
        if (p_corpo == null) {
            p_corpo = new Vector<Object>();
        }
        p_nRigaCorpo++;
        row.put("DCCO_RIGA", new Integer(p_nRigaCorpo));
        Object[] obj = p_childCorpo.rowArrayTransform(row);
        p_corpo.add(obj);
        return true;
    }

    public Vector<Object> getCorpo() {
        return p_corpo;
    }

    public Vector<Object> getSpese() {
        return p_spese;
    }

    /**
     * Same key pattern as setTotali with the DCS_ prefix. setDatiDest repeats it with DCDE_, and
     * both need the header set first.
     */
    public void setDatiTestaSpecifici(Vector<FieldValue> dati) {
        p_datSpec.setData(dati);
        addLinkPCEmb(p_datSpec);
        p_datSpec.addKeyValue("DCS_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    public void setDatiDest(Vector<FieldValue> dati) {
        p_datDest.setData(dati);
        addLinkPCEmb(p_datDest);
        p_datDest.addKeyValue("DCDE_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    @Override
    public boolean recAdd() {
        return recAdd(3);
    }

    @Override
    public boolean recAdd(int modo) {
        if (!p_recSetCreated) {
            p_recSetCreated = createRecordset();
        }
        // Buffered rows go to their children as manual data before the save. A child that was
        // never created has had no rows added, so it is skipped.
        if (p_corpo != null) {
            if (p_childCorpo != null) {
                p_childCorpo.setManualData(p_corpo);
            }
        }
        if (p_impon != null) {
            if (p_childImpon != null) {
                p_childImpon.setManualData(p_impon);
            }
        }
        // p_spese is created at field initialisation, so it is never null here. It is emptied after
        // every save, so it is checked for elements before firstElement is read.
        if (p_spese != null) {
            if (p_childSpese != null) {
                // Rows stored by rowAddSpese are Hashtables and are converted to arrays here. A
                // buffer holding anything else is passed on unchanged.
                if (!p_spese.isEmpty() && p_spese.firstElement() != null && p_spese.firstElement() instanceof Hashtable) {
                    Vector<Object[]> spese = new Vector<Object[]>();
                    Iterator  it = p_spese.iterator();
                    while(it.hasNext()){
                        Hashtable<String,Object> row =(Hashtable<String,Object>)it.next();
                        Object[] obj = p_childSpese.rowArrayTransform(row);
                        spese.add(obj);
                    }
                    p_childSpese.setManualData(spese);
                } else {
                    p_childSpese.setManualData(p_spese);
                }
            }
        }
        boolean result;
        // Mode 2 saves with a where clause on the four key columns, filled from the setup filter
        // and the current header. Every other mode passes an empty clause and an empty key list.
        if (modo == 2) {
            String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ";
            Vector<KeyValue> vtKey = new Vector<KeyValue>();
            vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
            vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, p_htTesta.get("DC_NUMDOC")));
            vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_htTesta.get("DC_SERIEDOC")));
            vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, p_htTesta.get("DC_ESERCIZIO")));
            result = recSave(p_htTesta, filtroWhere, vtKey, modo);
        } else {
            result = recSave(p_htTesta, "", new Vector<KeyValue>(), modo);
        }
        // The header, the body, taxable and expense rows and the row counters are cleared after every
        // save, whatever the result, so each document starts empty.
        p_htTesta = new Hashtable<String, Object>();
        if (p_corpo != null)
            p_corpo.clear();
        if (p_impon != null)
            p_impon.clear();
        p_spese.clear();
        p_nRigaCorpo = 0;
        p_nRigaImp = 0;
        p_nRigaSpese = 0;
        return result;
    }

    @Override
    public boolean recDelete(String nDoc, String serieDoc, String eserDoc) {
        OrDaImpCliCorpo corpo = new OrDaImpCliCorpo();
        corpo.setManualUse(true);
        addChild(corpo);
        OrDaImpCliImpon impo = new OrDaImpCliImpon();
        impo.setManualUse(true);
        addChild(impo);
        OrDaImpCliSpese spese = new OrDaImpCliSpese();
        spese.setManualUse(true);
        addChild(spese);
        OrDaImpCliVettori vett = new OrDaImpCliVettori();
        vett.setManualUse(true);
        addChild(vett);
        addLinkPCEmb(new OrDaImpCliDest());
        addLinkPCEmb(new OrDaImpCliSpec());
        addLinkPCEmb(new OrDaImpCliTot());
        this.createRecordset();

        Vector<KeyValue> key = new Vector<KeyValue>();
        key.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
        key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, nDoc));
        key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
        key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserDoc));

        // Deletes only a document that loads. When nothing matches the key, nothing is deleted and
        // the call still returns true.
        if (this.recLoad(setupWhereFilterString(), key)) {
            return this.recDelete(key);
        }
        return true;
    }

    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) {
        boolean retValue = true;
        String numDoc = "";
        String serieDoc = "";
        String eserDoc = "";
        // Picks number, series and year out of the key by field name. One that is missing stays an
        // empty string and is queried as such.
        Iterator it = keyValue.iterator();
        while (it.hasNext()) {
            KeyValue kv = (KeyValue) it.next();
            if (kv.fieldName.equals("DC_NUMDOC")) {
                numDoc = (String) kv.fieldValue;
            }
            if (kv.fieldName.equals("DC_SERIEDOC")) {
                serieDoc = (String) kv.fieldValue;
            }
            if (kv.fieldName.equals("DC_ESERCIZIO")) {
                eserDoc = (String) kv.fieldValue;
            }
        }
        DaoQuery findCont = new DaoQuery(p_connection, "SELECT DCS_ACCCONT FROM IMP_CLI_SPEC WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
        findCont.addParameter(1, p_setupFilter);
        findCont.addParameter(2, numDoc);
        findCont.addParameter(3, serieDoc);
        findCont.addParameter(4, eserDoc);

        Object row[] = findCont.getRow();
        // A DCS_ACCCONT of S blocks the delete: the user sees a message and false is returned
        // without reaching the base delete.
        if (row != null && DaoString.getNotNullString(row[0]).equals("S")) {
            retValue = false;
            String msg = "Documento con acconto contabilizzato. Impossibile eliminare.";
            DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1);
        }
        // The query is closed on both paths before the base delete runs.
        findCont.close();
        if (retValue) {
            retValue = super.recDelete(filtroWhere, keyValue);
        }
        return retValue;
    }

    /**
     * Same scheme as rowAddCorpo, using DCIM_RIGA, the taxable child and its own counter.
     */
    public boolean rowAddImponibili(Hashtable<String, Object> row) {
        if (p_childImpon == null) {
            p_childImpon = new OrDaImpCliImpon();
            addChild(p_childImpon);
            p_childImpon.setManualUse(true);
        }
        if (p_impon == null) {
            p_impon = new Vector<Object>();
        }
        p_nRigaImp++;
        row.put("DCIM_RIGA", new Integer(p_nRigaImp));
        Object[] obj = p_childImpon.rowArrayTransform(row);
        p_impon.add(obj);
        return true;
    }

    public boolean rowAddScadenze(Hashtable<String, Object> row) {
        return true;
    }

    /**
     * Unlike body and taxable rows, expense rows are kept as the caller's map with DCSP_RIGA
     * added, so the second one carries 2. recAdd converts them when it saves.
     */
    public boolean rowAddSpese(Hashtable<String, Object> row) {
        if (p_childSpese == null) {
            p_childSpese = new OrDaImpCliSpese();
            addChild(p_childSpese);
            p_childSpese.setManualUse(true);
        }
        if (p_spese == null) {
            p_spese = new Vector<Object>();
        }
        p_nRigaSpese++;
        row.put("DCSP_RIGA", new Integer(p_nRigaSpese));
        p_spese.add(row);
        return true;
    }
}
