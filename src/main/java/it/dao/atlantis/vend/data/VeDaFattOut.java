/*
 * Stores outgoing invoices in FATT_OUT. A caller fills a header map, buffers body, taxable,
 * due-date and expense rows through the rowAdd methods, and attaches specific, totals and
 * destination records. It then calls recAdd. recAdd numbers the invoice from a counter or a forced
 * value, refuses a number that already exists, and saves the header and all child rows through one
 * recSave. Deletion goes through recDelete: it checks accounting and commission links, deletes the
 * document, then clears or removes references to the invoice in related tables. deleteDoc loads a
 * fresh instance with every child attached before deleting, and also removes the
 * electronic-invoice records.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.Main;
import it.dao.atlantis.age.data.AgDaMovProv;
import it.dao.atlantis.age.data.AgDaMovProvChild;
import it.dao.atlantis.age.data.entity.AgEnProvv;
import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettr;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettrRighe;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

public class VeDaFattOut extends BaDaDoc implements DaoDataCustom, BaDaDocGenerateInterface{

    /**
     * Each child data object is created lazily by its rowAdd method and registered with addChild
     * at most once. The Vector next to it holds that child's rows as arrays from rowArrayTransform
     * until recAdd passes them on with setManualData.
     */
    private DaoDataChild p_childCorpo;
    private Vector<Object> p_corpo;
    private DaoDataChild p_childImpon;
    private Vector<Object> p_impon;
    private DaoDataChild p_childScad;
    private Vector<Object> p_scad;
    private DaoDataChild p_childSpese;
    private Vector<Object> p_spese;
    private DaoSysSetupProvider p_setupProvider = null;
    /**
     * createRecordset runs once per instance; this keeps its result so later recAdd calls skip it.
     */
    private boolean p_recSetCreated = false;
    /**
     * Number given by the last recAdd, either counter plus one or the forced number. It is kept
     * after the save so getNumeroFatturaGenerata can return it.
     */
    private long p_numFatt = 0;
    /**
     * Header map shared by the header accessors and recAdd. The no-argument constructor leaves it
     * null, so setTesta must come before any other header call on such an instance.
     */
    private Hashtable<String, Object> p_htTesta;
    private VeDaFattOutSpec p_datSpec = new VeDaFattOutSpec();
    private VeDaFattOutTot p_datTot = new VeDaFattOutTot();
    private VeDaFattOutDest p_datDest = new VeDaFattOutDest();
    /**
     * Running row numbers, one per child. Each rowAdd call increments its own number first, so the
     * first row of each child is 1. They return to 0 only after a successful save.
     */
    private int p_nRigaSpese = 0;
    private int p_nRigaScad = 0;
    private int p_nRigaImp = 0;
    private int p_nRigaCorpo = 0;
    /**
     * Zero means the number comes from the counter; any other value is used as the invoice number
     * as is.
     */
    private long p_forcedNumDoc = 0;
    /**
     * Filled by recDelete from the linked specific and totals row, so callers can read them after
     * a delete attempt.
     */
    private Integer p_nDichIntento = 0;
    private String p_annoDichIntento = "";
    private Double p_totDocumento = 0.00;

    public VeDaFattOut() {
        setTable("FATT_OUT");
    }

    public VeDaFattOut(Connection connection, String azienda) {
        this();
        setConnection(connection);
        setSetupFilter(azienda);
        p_htTesta = new Hashtable<String, Object>();
    }

    @Override
    public void setTesta(Hashtable<String, Object> hash) {
        p_htTesta = hash;
    }

    @Override
    public void setCampoTestata(String chiave, Object valore) {
        p_htTesta.put(chiave, valore);
    }

    @Override
    public Object getCampoTestata(String chiave) {
        return p_htTesta.get(chiave);
    }

    /**
     * Scans the specific-data fields in order and returns the first FieldValue whose name matches
     * exactly. Null comes back when there is no data or no match. The returned object is the one
     * held in the list, so changing it changes what is saved.
     */
    public FieldValue getDatoTestaSpecifico(String nomeDato) {
        FieldValue f;
        if (p_datSpec != null) {
            Vector<FieldValue> v = p_datSpec.getData();
            if (v != null) {
                Iterator iterator = v.iterator();
                while (iterator.hasNext()) {
                    f = (FieldValue) iterator.next();
                    if (f.fieldName.equals(nomeDato)) {
                        return f;
            } } }
        }
        return null;
    }

    /**
     * Updates only the first field with that name. An unknown name adds nothing and reports
     * nothing.
     */
    public void setDatoTestaSpecifico(String nomeDato, Object valore) {
        FieldValue f;
        if (p_datSpec != null) {
            Vector<FieldValue> v = p_datSpec.getData();
            if (v != null) {
                Iterator iterator = v.iterator();
                while (iterator.hasNext()) {
                    f = (FieldValue) iterator.next();
                    if (f.fieldName.equals(nomeDato)) {
                        f.fieldValue = valore;
                        return;
            } } }
        }
    }

    /**
     * The key values given here are those of the header at call time; when saved, the record takes
     * the header's number, series and year as recAdd saves it.
     */
    @Override
    public void setDatiTestaSpecifici(Vector<FieldValue> dati) {
        p_datSpec.setData(dati);
        addLinkPCEmb(p_datSpec);
        p_datSpec.addKeyValue("DCS_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datSpec.addKeyValue("DCS_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    /**
     * Same rule as the specific data: the record is saved under the header's keys.
     */
    @Override
    public void setTotali(Vector<FieldValue> dati) {
        p_datTot.setData(dati);
        addLinkPCEmb(p_datTot);
        p_datTot.addKeyValue("DCTT_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datTot.addKeyValue("DCTT_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    /**
     * Same rule as the specific data: the record is saved under the header's keys.
     */
    @Override
    public void setDatiDest(Vector<FieldValue> dati) {
        p_datDest.setData(dati);
        addLinkPCEmb(p_datDest);
        p_datDest.addKeyValue("DCDE_FILTER", getSetupFilter(), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
        p_datDest.addKeyValue("DCDE_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
    }

    /**
     * The value is never reset, so it also applies to every later recAdd on this instance. The
     * counter is neither read nor advanced while it is set.
     */
    public void setForcedNumDoc(long numDoc) {
        p_forcedNumDoc = numDoc;
    }

    /**
     * The mode argument is ignored; both overloads behave the same.
     */
    @Override
    public boolean recAdd(int modo) {
        return recAdd();
    }

    @Override
    public boolean recAdd() {
        // The counter is keyed by year, series, table name and setup filter. With a stored value
        // of 41 the invoice gets 42.
        DaoCounter dc = null;
        if (p_forcedNumDoc == 0) {
            dc = new DaoCounter(getConnection(), (String) p_htTesta.get("DC_ESERCIZIO"),
                    (String) p_htTesta.get("DC_SERIEDOC"), "FATT_OUT", getSetupFilter());
            p_numFatt = dc.getCounter() + 1;
        } else {
            p_numFatt = p_forcedNumDoc;
        }
        // The number is left-padded to seven digits: 42 becomes "0000042". The existence check and
        // all saved keys use this padded form.
        p_htTesta.put("DC_NUMDOC", DaoString.padl("" + p_numFatt, 7, '0'));

        VeEnFattOut enFatt = new VeEnFattOut(p_connection, p_setupFilter,
                (String) p_htTesta.get("DC_ESERCIZIO"),
                (String) p_htTesta.get("DC_NUMDOC"),
                (String) p_htTesta.get("DC_SERIEDOC"));
        // On a duplicate number the message appears only when a main frame exists. The method
        // returns false with the header and row buffers untouched, so the caller can change the
        // series or the forced number and retry.
        if (enFatt.Exists()) {
            if (DaoSingletonObjectProvider.getJMainFrame() != null) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                        + "Fattura con numero " + (String) p_htTesta.get("DC_NUMDOC")
                        + "/" + (String) p_htTesta.get("DC_SERIEDOC") + " già presente.",
                        2, false, true);
            }
            return false;
        }
        if (!p_recSetCreated) {
            p_recSetCreated = createRecordset();
        }

        // Buffers are handed over only for children that received at least one row. Children that
        // were never used are not attached at all.
        if (p_corpo != null && p_childCorpo != null) {
            p_childCorpo.setManualData(p_corpo);
        }
        if (p_impon != null && p_childImpon != null) {
            p_childImpon.setManualData(p_impon);
        }
        if (p_scad != null && p_childScad != null) {
            p_childScad.setManualData(p_scad);
        }
        if (p_spese != null && p_childSpese != null) {
            p_childSpese.setManualData(p_spese);
        }

        // Saves the header with the buffered child rows. The row buffers and row numbers are
        // cleared only after a successful save.
        boolean result = recSave(p_htTesta, "", new Vector(), 3);

        // dc is non-null only on the counter path. The counter is written back only after a
        // successful save, so a failed save does not use up a number.
        if (result && p_forcedNumDoc == 0) {
            dc.setCounter(p_numFatt);
        }
        if (result) {
            if (p_corpo != null) p_corpo.clear();
            if (p_impon != null) p_impon.clear();
            if (p_scad != null) p_scad.clear();
            if (p_spese != null) p_spese.clear();
            p_nRigaCorpo = 0;
            p_nRigaImp = 0;
            p_nRigaScad = 0;
            p_nRigaSpese = 0;
        }
        // The header is replaced after every attempt that reaches the save, even a failed one. A
        // retry needs a refilled header, while a failed save leaves the buffered rows in place.
        p_htTesta = new Hashtable<String, Object>();
        return result;
    }

    /**
     * Creates and registers the body child on first use. The row number is written into the
     * caller's own map before conversion. The method always returns true.
     */
    @Override
    public boolean rowAddCorpo(Hashtable<String, Object> row) {
        if (p_childCorpo == null) {
            p_childCorpo = new VeDaFattOutCorpo();
            this.addChild(p_childCorpo);
            p_childCorpo.setManualUse(true);
        }
        if (p_corpo == null) {
            p_corpo = new Vector<Object>();
        }
        p_nRigaCorpo++;
        // Overwrites any DCCO_RIGA the caller supplied, so body rows are always numbered 1, 2, 3
        // in insertion order.
        row.put("DCCO_RIGA", new Integer(p_nRigaCorpo));
        Object[] obj = p_childCorpo.rowArrayTransform(row);
        p_corpo.add(obj);
        return true;
    }

    @Override
    public boolean rowAddImponibili(Hashtable<String, Object> row) {
        if (p_childImpon == null) {
            p_childImpon = new VeDaFattOutImpon();
            this.addChild(p_childImpon);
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

    @Override
    public boolean rowAddScadenze(Hashtable<String, Object> row) {
        if (p_childScad == null) {
            p_childScad = new VeDaFattOutScad();
            this.addChild(p_childScad);
            p_childScad.setManualUse(true);
        }
        if (p_scad == null) {
            p_scad = new Vector<Object>();
        }
        p_nRigaScad++;
        row.put("DCSC_RIGA", new Integer(p_nRigaScad));
        Object[] obj = p_childScad.rowArrayTransform(row);
        p_scad.add(obj);
        return true;
    }

    @Override
    public boolean rowAddSpese(Hashtable<String, Object> row) {
        if (p_childSpese == null) {
            p_childSpese = new VeDaFattOutSpese();
            this.addChild(p_childSpese);
            p_childSpese.setManualUse(true);
        }
        if (p_spese == null) {
            p_spese = new Vector<Object>();
        }
        // The four document-key fields are removed from the caller's map before conversion, so an
        // expense row is transformed without any keys of its own.
        row.remove("DCSP_FILTER");
        row.remove("DCSP_NUMDOC");
        row.remove("DCSP_SERIEDOC");
        row.remove("DCSP_ESERCIZIO");
        p_nRigaSpese++;
        row.put("DCSP_RIGA", new Integer(p_nRigaSpese));
        Object[] obj = p_childSpese.rowArrayTransform(row);
        p_spese.add(obj);
        return true;
    }
    
    public long getNumeroFatturaGenerata() {
        return p_numFatt;
    }

    /**
     * Deletion runs in this order: the accounting check, then commissions, then the base delete,
     * then the link cleanup. A block at any earlier step skips the base delete and the cleanup.
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) {
        boolean retValue = true;
        String numDoc = "";
        String serieDoc = "";
        String eserDoc = "";

        // A missing DC_NUMDOC, DC_SERIEDOC or DC_ESERCIZIO key stays as an empty string in the
        // lookup and in every later cleanup.
        Iterator it1 = keyValue.iterator();
        while (it1.hasNext()) {
            KeyValue kv = (KeyValue) it1.next();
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

        // Because of the inner join, a document without a totals row returns no row here. The
        // accounting and commission checks are then skipped and the delete goes ahead.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(" DCS_REGCONT, DCS_ACCCONT, DCS_FATTDIFF, DCS_NLETT, DCS_ANNOLETT, DCTT_TOTDOC, DCS_NREGPROV ");
        sb.append(" FROM FATT_OUT_SPEC ");
        sb.append(" INNER JOIN FATT_OUT_TOT ");
        sb.append("  ON DCTT_FILTER = DCS_FILTER ");
        sb.append("  AND DCTT_ESERCIZIO = DCS_ESERCIZIO ");
        sb.append("  AND DCTT_NUMDOC = DCS_NUMDOC ");
        sb.append("  AND DCTT_SERIEDOC = DCS_SERIEDOC");
        sb.append(" WHERE ");
        sb.append(" DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
        DaoQuery findCollegamenti = new DaoQuery(p_connection, sb.toString());
        findCollegamenti.addParameter(1, p_setupFilter);
        findCollegamenti.addParameter(2, numDoc);
        findCollegamenti.addParameter(3, serieDoc);
        findCollegamenti.addParameter(4, eserDoc);
        Object[] row = findCollegamenti.getRow();
        if (row != null) {
            //controllo se documento collegato a contabilita'
            if (DaoString.getNotNullString(row[0]).equals("S")
                    || (DaoString.getNotNullString(row[1]).equals("S") && !DaoString.getNotNullString(row[2]).equals("S") ) ) {
                retValue = false;
                String msg = "Documento con contabilizzazioni: "
                        + (DaoString.getNotNullString(row[0]).equals("S") ? " - DOCUMENTO" : "")
                        + (DaoString.getNotNullString(row[1]).equals("S") ? " - ACCONTO" : "")
                        + ". Impossibile eliminare.";
                DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1);
            }
            // controllo se ci sono provvigioni
            else if (DaoNumeric.toLong(row[6]) != 0) {
                AgEnProvv enProv = new AgEnProvv(p_connection, p_setupFilter, DaoNumeric.toLong(row[6]));
                if (enProv.Exists()) {
                    if (enProv.isCancellabile()) {
                        AgDaMovProv dataProvv = new AgDaMovProv();
                        dataProvv.setConnection(p_connection);
                        dataProvv.setSetupFilter(p_setupFilter);
                        dataProvv.addChild(new AgDaMovProvChild());
                        Vector<KeyValue> key = new Vector<KeyValue>();
                        key.add(new KeyValue("MP_FILTER", Types.VARCHAR, p_setupFilter));
                        key.add(new KeyValue("MP_NUMREG", Types.BIGINT, DaoNumeric.toLong(row[6])));
                        String sql = dataProvv.setupWhereFilterString();
                        // If the commission movement cannot be loaded, nothing is removed there
                        // and the result is unchanged. Otherwise the movement's delete result is
                        // combined into the overall result.
                        if (dataProvv.recLoad(sql, key)) {
                            retValue &= dataProvv.recDelete(key);
                        }
                    } else {
                        retValue = false;
                        String msg = "Documento con provvigioni collegate già maturate/liquidate. Impossibile eliminare.";
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1);
                    }
                }
            }
            // These three values are stored whether or not the delete was blocked, so the getters
            // reflect the last document checked.
            setNDichIntento(DaoNumeric.toInteger(row[3]));
            setAnnoDichIntento(DaoString.getNotNullString(row[4]));
            setTotDocumento(DaoNumeric.toDouble(row[5]));
        }
        findCollegamenti.close();

        // The base delete runs only when no check has blocked it.
        if (retValue) {
            retValue = super.recDelete(filtroWhere, keyValue);
        }
        // Each cleanup result is combined with &=, so one failure makes the method return false
        // but the following steps still run.
        if (retValue) {
            // Azzero collegamenti con eventuali riferimenti in ddt.
            DaoQueryDML qry = new DaoQueryDML(p_connection, "DDT_OUT_SPEC");
            // Rows that pointed to this invoice keep their own data; only the invoice number,
            // series and year are blanked and the invoice date is set to null.
            qry.addField(new FieldValue("DCS_NUMFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_SERIEFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_ESERFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_DATFATT", Types.DATE, null));
            qry.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
            qry.addKey(new KeyValue("DCS_NUMFATT", Types.VARCHAR, numDoc));
            qry.addKey(new KeyValue("DCS_SERIEFATT", Types.VARCHAR, serieDoc));
            qry.addKey(new KeyValue("DCS_ESERFATT", Types.VARCHAR, eserDoc));
            retValue &= qry.executeUpdate();

            // Azzero collegamenti con eventuali riferimenti in pos.
            qry = new DaoQueryDML(p_connection, "POS_SPEC");
            qry.addField(new FieldValue("DCS_NUMFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_SERIEFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_ESERFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_DATFATT", Types.DATE, null));
            qry.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
            qry.addKey(new KeyValue("DCS_NUMFATT", Types.VARCHAR, numDoc));
            qry.addKey(new KeyValue("DCS_SERIEFATT", Types.VARCHAR, serieDoc));
            qry.addKey(new KeyValue("DCS_ESERFATT", Types.VARCHAR, eserDoc));
            retValue &= qry.executeUpdate();

            // AZZERO RIFERIMENTO CONTROLLO IMPORTAZIONE
            qry = new DaoQueryDML(p_connection, "IMP_CLI_SPEC");
            qry.addField(new FieldValue("DCS_NUMFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_SERIEFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_ESERFATT", Types.VARCHAR, ""));
            qry.addField(new FieldValue("DCS_DATFATT", Types.DATE, null));
            qry.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
            qry.addKey(new KeyValue("DCS_NUMFATT", Types.VARCHAR, numDoc));
            qry.addKey(new KeyValue("DCS_SERIEFATT", Types.VARCHAR, serieDoc));
            qry.addKey(new KeyValue("DCS_ESERFATT", Types.VARCHAR, eserDoc));
            retValue &= qry.executeUpdate();

            // Rimuovo i collegamenti alle distinte di vendita
            qry = new DaoQueryDML(p_connection, "DIST_VEND_FATT");
            qry.addKey(new KeyValue("DVF_FILTER", Types.VARCHAR, p_setupFilter));
            qry.addKey(new KeyValue("DVF_NUMFATT", Types.VARCHAR, numDoc));
            qry.addKey(new KeyValue("DVF_SERIEFATT", Types.VARCHAR, serieDoc));
            qry.addKey(new KeyValue("DVF_ESERFATT", Types.VARCHAR, eserDoc));
            retValue &= qry.executeDelete();
            
            // Rimuovo il pianofattc
            qry = new DaoQueryDML(p_connection, "PIANOFATT_C");
            qry.addKey(new KeyValue("PFC_FILTER", Types.VARCHAR, p_setupFilter));
            qry.addKey(new KeyValue("PFC_NUMFATT", Types.VARCHAR, numDoc));
            qry.addKey(new KeyValue("PFC_SERIEFATT", Types.VARCHAR, serieDoc));
            qry.addKey(new KeyValue("PFC_ESERFATT", Types.VARCHAR, eserDoc));
            retValue &= qry.executeDelete();
        }
        return retValue;
    }
    
    /**
     * Buffered rows cannot be read back through these interface methods; both calls always throw.
     */
    @Override
    public Vector<Object> getCorpo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public Vector<Object> getSpese() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo) {
        // The check runs only when the module named by the hex-coded string is installed. The
        // count uses the year from the main frame, not the year in the header, and counts every
        // FATT_OUT row for this filter in that year.
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445"))) {
            String ese = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getEsercizio();
            DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(DC_FILTER) FROM " + getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? ");
            dq.addParameter(1, p_setupFilter);
            dq.addParameter(2, ese);
            long n = dq.getCountFromQuery();
            // The allowance is 40 rows, or 50 when the registered property is true. Unregistered,
            // 40 existing rows pass and 41 are refused.
            int nReg = UtSingletonObjectProvider.propertyGet(UtSingletonObjectProvider.PropertyName.LITE, "LITE", "REGISTERED").equals(new Boolean(true)) ? 10 : 0;
            if (n > 40 + nReg) {
                String m = DaoString.decodeHex("5261676769756e746f20696c206c696d6974652064656c6c612076657273696f"
                        + "6e65204c697465");
                DaoSingletonObjectProvider.getJMainFrame().showMessage(m, 2, false, false);
                return false;
            }
            int alert = 36;
            // From 36 rows up to the limit, the save still goes ahead, but half the time a web
            // page is opened first. A bad URI is ignored.
            if (n >= alert) {
                try {
                    int r = ThreadLocalRandom.current().nextInt(0, 2);
                    if (r == 1) {
                        DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI("https://www.vendor.example/limite-lite"), false);
                    }
                } catch (URISyntaxException ex) {
                    // ignore
                }
            }
        }
        return super.recSave(fields, values, filtroWhere, keyValue, modo);
    }

    public boolean deleteDoc(String nDoc, String serieDoc, String eserDoc) {
        return deleteDoc(nDoc, serieDoc, eserDoc, true);
    }

    /**
     * A separate instance is used so this object's header, buffers and counters are not touched.
     * All seven children and the three embedded records are attached so recLoad brings in the
     * whole document before it is deleted.
     */
    public boolean deleteDoc(String nDoc, String serieDoc, String eserDoc, boolean interactiveMode) {
        boolean result = false;
        VeDaFattOut data = new VeDaFattOut(p_connection, getSetupFilter());
        data.setInteractiveMode(interactiveMode);
        VeDaFattOutCorpo corpo = new VeDaFattOutCorpo();
        corpo.setManualUse(true);
        data.addChild(corpo);
        VeDaFattOutImpon impo = new VeDaFattOutImpon();
        impo.setManualUse(true);
        data.addChild(impo);
        VeDaFattOutScad scad = new VeDaFattOutScad();
        scad.setManualUse(true);
        data.addChild(scad);
        VeDaFattOutSpese spese = new VeDaFattOutSpese();
        spese.setManualUse(true);
        data.addChild(spese);
        VeDaFattOutIncassi incassi = new VeDaFattOutIncassi();
        incassi.setManualUse(true);
        data.addChild(incassi);
        VeDaFattOutCassaPrev cassaPrev = new VeDaFattOutCassaPrev();
        cassaPrev.setManualUse(true);
        data.addChild(cassaPrev);
        VeDaFattOutVettori vett = new VeDaFattOutVettori();
        vett.setManualUse(true);
        data.addChild(vett);
        data.addLinkPCEmb(new VeDaFattOutDest());
        data.addLinkPCEmb(new VeDaFattOutSpec());
        data.addLinkPCEmb(new VeDaFattOutTot());


        data.createRecordset();
        Vector<KeyValue> key = new Vector<KeyValue>();
        key.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
        key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, nDoc));
        key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
        key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserDoc));
        if (data.recLoad(data.setupWhereFilterString(), key)) {
            result = data.recDelete(key);
        }
        // Electronic-invoice records are removed only after the main delete succeeds. Lines are
        // deleted before their header, and because of the short-circuit the header is not deleted
        // if the lines could not be.
        if (result) {
            // ELIMINO FATTURA ELETTRONICA SE PRESENTE
            VeEnFattOutFattElettrRighe righe = new VeEnFattOutFattElettrRighe(p_connection, getSetupFilter(), eserDoc, nDoc, serieDoc);
            result = result && righe.DeleteAll();
            VeEnFattOutFattElettr enFattElettr = new VeEnFattOutFattElettr(p_connection, getSetupFilter(), eserDoc, nDoc, serieDoc);
            result = result && enFattElettr.Delete();
        }
        return result;
    }
    
    /**
     * The key holds no DC_FILTER. The overload it calls uses this instance's setup filter for its
     * own lookup and cleanup, and runs the same checks.
     */
    @Override
    public boolean recDelete(String nDoc, String serieDoc, String eserDoc) {
        Vector<KeyValue> v = new Vector<KeyValue>();
        v.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, nDoc));
        v.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
        v.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserDoc));

        return recDelete(setupWhereFilterString(), v);
    }
    
    /**
     * These getters return the values recDelete read last. Before any delete they return 0, an
     * empty string and 0.0.
     */
    public Integer getNDichIntento() {
        return p_nDichIntento;
    }
    
    public void setNDichIntento(Integer nDichIntento) {
        p_nDichIntento = nDichIntento;
    }
    
    public String getAnnoDichIntento() {
        return p_annoDichIntento;
    }
    
    public void setAnnoDichIntento(String annoDichIntento) {
        p_annoDichIntento = annoDichIntento;
    }
    
    public Double getTotDocumento() {
        return p_totDocumento;
    }
    
    public void setTotDocumento(Double totDocumento) {
        p_totDocumento = totDocumento;
    }
    
}
