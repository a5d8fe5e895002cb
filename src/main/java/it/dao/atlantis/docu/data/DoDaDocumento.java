/*
 * Archives documents and manages their records in DOCU_DOCUMENTI: it stores a file in the archive
 * directory together with its database row, attribute values and a link to a registry record. It
 * also deletes a document with its attributes, loads and converts attribute values between display
 * and storage form, and searches documents by many criteria. Every query is scoped by the setup
 * filter, and most methods take the connection and filter from the main frame when they are unset.
 * addDocumento runs recSave, saveAttributi and addLink on one DaoSafeTransaction, then copies the
 * file, and rolls back when any step returns false or throws. Attribute values are stored as
 * strings, with numbers in a fixed zero-padded pattern and dates in the DB date format from the
 * setup provider, so SQL compares them as text.
 */
package it.dao.atlantis.docu.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.docu.data.entity.DoEnDocumentoLink;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLinks;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoAnagrafica;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class DoDaDocumento extends DaoData {

    private Logger p_log = new DaoLogger().getLogger(DoDaDocumento.class);
    /**
     * When true, recDelete and addDocumento keep the connection already set on this instance
     * instead of switching it to their own transaction's connection, so the caller must have set
     * one beforehand.
     */
    private boolean p_disableInnerTrasaction = false;

    /**
     * Deletes the document's attribute rows, touches each linked registry record, then deletes the
     * document row through the superclass, all inside one transaction. keyValue must carry
     * DO_CODICE, whose value is used both as the attribute delete key and for the link lookup.
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) {
        boolean result = true;
        DaoSafeTransaction trans = new DaoSafeTransaction();
        // If the transaction cannot begin, nothing is deleted and the initial true is returned.
        if (trans.beginTransaction()) {
            Integer codDocumento = new Integer(0);
            // Switching the instance connection makes super.recDelete below write on the
            // transaction's connection, so it commits or rolls back together with the attribute
            // delete.
            if (!p_disableInnerTrasaction) this.setConnection(trans.getConnection());
            try {
                DaoQueryDML delAttr = new DaoQueryDML((p_disableInnerTrasaction ? super.p_connection : trans.getConnection()), "DOCU_DOCUMENTI_ATTR");
                delAttr.addKey(new KeyValue("DOA_FILTER", Types.VARCHAR, this.p_setupFilter));
                for (Iterator<KeyValue> it = keyValue.iterator(); it.hasNext();) {
                    KeyValue kv = it.next();
                    if (kv.fieldName.equals("DO_CODICE")) {
                        codDocumento = DaoNumeric.toInteger(kv.fieldValue);
                        delAttr.addKey(new KeyValue("DOA_CODDOC", Types.BIGINT, kv.fieldValue));
                    }
                }
                // The attribute delete result gates both the link touching and the deletion of the
                // document row.
                result = result && delAttr.executeDelete();
                if (result) {
                    // Links are read while the document row still exists; the collection is
                    // 1-based, so indexes run from Item(1) to Item(Count()).
                    DoEnDocumentoLinks links = App.DocumentoLinks(codDocumento);
                    for (int z = 1; z <= links.Count(); z++) {
                        DoEnDocumentoLink link = links.Item(z);
                        link.TouchAnagrafica();
                    }
                }
                if (result) result = result && super.recDelete(filtroWhere, keyValue);
                if (result) // Se OK chiudo la transazione e salvo le modifiche
                trans.commit();
                else trans.rollback(); // Altrimenti annullo le modifiche
            } catch (Exception e) {
                // The exception is rethrown after the rollback, so the caller sees the error
                // rather than a false result.
                trans.rollback(); // In caso di errore annullo le modifiche
                throw e;
            }
        }
        return result;
    }

    /**
     * Costruttore, setta la tabella di riferimento.
     */
    public DoDaDocumento() {
        super();
        // Binds the instance to DOCU_DOCUMENTI, with DO_CODICE as the key and DO_FILTER as the
        // setup-filter column.
        setTable("DOCU_DOCUMENTI");
        setPrimaryKeyFld(new String[] { "DO_CODICE" });
        setSetupFilterField("DO_FILTER");
    }

    /**
     * Aggiunge un documento al database, copia il file fisico nella
     * sottodirectory di categoria ed eventualmente data della directory di base
     * indicata sul DB. Crea il collegamento tra documento ed anagrafica.
     *
     * @param DaoAnagrafica anag
     * @return boolean result
     */
    public boolean addDocumento(File file, DaoAnagrafica anag, String categoria, String descr, String note, java.util.Date data, String user, ArrayList<String[]> attributi)
            throws Exception {
        // Class.toString() yields "class " plus the qualified name, so stripping the prefix turns
        // "class a.b.Form" into "a.b.Form"; the same string goes into DL_CLASS.
        String classe = anag.getContainer().getClass().toString().replaceFirst("class ", "");
        return this.addDocumento(file, anag.buildKey(), classe, anag.setupWhereFilterKeyValue(), categoria, descr, note, data, user, attributi);
    }

    public boolean addDocumento(File file, String anagKey, String classe, Vector<KeyValue> keyValues, String categoria, String descr, String note, java.util.Date data, String user,
            ArrayList<String[]> attributi) throws Exception {
        // disableMoveFile is false here, so the category's DC_SPOSTA flag alone decides whether
        // the source file is deleted after the copy.
        return this.addDocumento(file, anagKey, classe, keyValues, categoria, descr, note, data, user, attributi, false);
    }

    public boolean addDocumento(File file, String anagKey, String classe, Vector<KeyValue> keyValues, String categoria, String descr, String note, java.util.Date data, String user,
            ArrayList<String[]> attributi, boolean disableMoveFile) throws Exception {
        // The setup filter is always reloaded from the main frame, overriding any filter set
        // earlier on this instance.
        super.setSetupFilter(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
        String filtro = "DO_FILTER=? AND DO_CODICE=? ";

        this.createRecordset();
        DaoCounter dc = new DaoCounter(DaoSingletonObjectProvider.getJMainFrame().getConnection(), "", "DOCU", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
        // The new code is the counter value plus one; the counter is stored only at the end, after
        // the commit, so a failed archive does not advance it.
        long codice = dc.getCounter() + 1;
        // The code is left-padded to ten digits: code 42 and file "a.pdf" give "0000000042_a.pdf",
        // which keeps archived names distinct even when original names repeat.
        String filename = DaoString.padl(String.valueOf(codice), 10, '0') + "_" + file.getName();
        DoDaCategorie daCat = new DoDaCategorie();
        String path = categoria;
        // With DC_BYDATE = "S" the path gains year and month subfolders; Calendar.MONTH is
        // zero-based, hence the +1, so category "FATT" and a date in month 3 of year Y give
        // "FATT/Y/03".
        Hashtable<String, Object> catData = daCat.getCategoria(categoria);
        if (catData != null) {
            boolean byDate = DaoString.getNotNullString(catData.get("DC_BYDATE")).equals("S");
            if (byDate) {
                Calendar calData = new GregorianCalendar();
                calData.setTime(data);
                path += "/" + String.valueOf(calData.get(Calendar.YEAR)) + "/" + DaoString.padl(String.valueOf(calData.get(Calendar.MONTH) + 1), 2, '0');
            }
        }

        Vector<KeyValue> k = new Vector<KeyValue>();
        k.add(new KeyValue("DO_FILTER", Types.VARCHAR, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        k.add(new KeyValue("DO_CODICE", Types.BIGINT, codice));
        // DO_FILENAME holds the archived name and DO_FILENAME_ORI the original one; DO_PATH is
        // relative to the archive base directory resolved below.
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("DO_CODICE", codice);
        ht.put("DO_CODCATEG", categoria);
        ht.put("DO_DATA", data);
        ht.put("DO_DESCR", descr);
        ht.put("DO_NOTE", note);
        ht.put("DO_IDUSER", user);
        ht.put("DO_FILENAME_ORI", file.getName());
        ht.put("DO_FILENAME", filename);
        ht.put("DO_PATH", path);

        DaoSafeTransaction tr = new DaoSafeTransaction();
        boolean result = true;
        if (tr.beginTransaction()) {
            try {

                if (!p_disableInnerTrasaction) this.setConnection(tr.getConnection());

                // The base directory depends on the setup filter; an empty value aborts with an
                // exception, which the catch below turns into a rollback.
                String baseDir = DoStaticFunction.getPathArchivioDocumenti(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
                if (baseDir.equals("")) {
                    result = false;
                    throw new Exception("Directory archivio documenti non definita");
                }
                // Each write runs only if the previous one succeeded; saveAttributi uses
                // getConnection() and addLink uses p_connection, which both point to the
                // transaction's connection unless inner transactions are disabled.
                if (result) result = this.recSave(ht, filtro, k, 3);
                if (result) result = result && saveAttributi(codice, attributi);
                if (result) result = result && this.addLink(codice, classe, anagKey, keyValues);
                if (result) {
                    // DC_SPOSTA = "S" turns the copy into a move by deleting the source
                    // afterwards, unless the caller passed disableMoveFile.
                    boolean sposta = DaoString.getNotNullString(catData.get("DC_SPOSTA")).equals("S");
                    if (disableMoveFile) sposta = false;
                    try {
                        File destDir = new File(FilenameUtils.concat(baseDir, path));
                        // mkdirs creates any missing category, year or month folders;
                        // createNewFile then returns false if the destination already exists,
                        // which stops the archive instead of overwriting a file.
                        destDir.mkdirs();
                        File destFile = new File(FilenameUtils.concat(baseDir, FilenameUtils.concat(path, filename)));
                        boolean check = destFile.createNewFile();
                        if (!check) {
                            result = false;
                            throw new Exception("Errore durante la copia/spostamento. Impossibile creare file di destinazione nell'archivio: " + destFile.getName());
                        }
                        // The copy runs after the inserts but before the commit, so a copy failure
                        // rolls back the rows; the source is deleted only once the copy has
                        // returned normally.
                        DaoFileUtil.copy(file, destFile);
                        if (sposta) file.delete();
                    } catch (Exception ex) {
                        result = false;
                        throw ex;
                    }
                }
                // A false result from any step throws here; the outer catch rolls back again and
                // passes the exception to the caller.
                if (!result) {
                    tr.rollback();
                    throw new Exception("Documento non archiviato.");
                }
                tr.commit();
            } catch (Exception e) {
                tr.rollback();
                throw e;
            }
        }
        // Stores the code just used, so the next call starts from codice + 1.
        if (result) dc.setCounter(codice);
        return result;

    }

    /**
     * Crea il collegamento tra il documento e l'anagrafica indicata e
     * aggiorna il campo di check dell'anagrafica.
     *
     * @param idDoc codice del documento
     * @param anag anagrafica da collegare
     * @return boolean result
     */
    public boolean addLink(long idDoc, DaoAnagrafica anag) {
        if (super.p_connection == null) super.p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        if (DaoString.getNotNullString(super.p_setupFilter).equals("")) super.p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();

        boolean result = true;
        Container c = anag.getContainer();
        try {
            // If buildKey throws JsonProcessingException, the outer catch shows the message and
            // returns false, with nothing inserted.
            String key = anag.buildKey();
            try {
                DaoQueryDML i = new DaoQueryDML(super.p_connection, "DOCU_LINK");
                i.addField(new FieldValue("DL_FILTER", Types.VARCHAR, super.p_setupFilter));
                i.addField(new FieldValue("DL_CODDOC", Types.BIGINT, idDoc));
                i.addField(new FieldValue("DL_CLASS", Types.VARCHAR, c.getClass().toString().replaceFirst("class ", "")));
                i.addField(new FieldValue("DL_KEY", Types.VARCHAR, key));
                result = i.executeInsert();
            } catch (Exception e) {
                // An insert error is shown as a warning and turned into false, which also skips
                // the check-column update.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                result = false;
            }
            if (result) {
                // Aggiorno il campo CHK_<tabella> dell'anagrafica con un valore casuale
                String tbl = anag.getDaoData().getTable();
                DaoQueryDML updCheck = new DaoQueryDML(super.p_connection, tbl);
                Vector<KeyValue> vk = anag.setupWhereFilterKeyValue();
                for (KeyValue curKeyValue : vk) {
                    updCheck.addKey(curKeyValue);
                }
                // The column name derives from the registry table, so table "CLIENTI" gets a
                // random value in "CHK_CLIENTI"; the update result does not affect the returned
                // value.
                updCheck.addField(new FieldValue("CHK_" + tbl, Types.VARCHAR, DaoString.getAlfaNumUid(10)));
                updCheck.executeUpdate();
            }
        } catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, false);
            result = false;
        }

        return result;

    }

    /**
     * Crea il collegamento tra il documento e l'anagrafica identificata da
     * classe e chiave e aggiorna il campo di check dell'anagrafica.
     *
     * @param idDoc codice del documento
     * @param classe classe dell'anagrafica
     * @param key chiave JSON dell'anagrafica
     * @param keyValues chiavi per l'aggiornamento dell'anagrafica
     * @return boolean result
     */
    public boolean addLink(long idDoc, String classe, String key, Vector<KeyValue> keyValues) {
        if (super.p_connection == null) super.p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        if (DaoString.getNotNullString(super.p_setupFilter).equals("")) super.p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();

        boolean result = true;
        try {
            DaoQueryDML i = new DaoQueryDML(super.p_connection, "DOCU_LINK");
            i.addField(new FieldValue("DL_FILTER", Types.VARCHAR, super.p_setupFilter));
            i.addField(new FieldValue("DL_CODDOC", Types.BIGINT, idDoc));
            i.addField(new FieldValue("DL_CLASS", Types.VARCHAR, classe));
            i.addField(new FieldValue("DL_KEY", Types.VARCHAR, key));
            result = i.executeInsert(false);
        } catch (Exception e) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
            result = false;
        }
        if (result) {
            try {
                // Aggiorno il campo CHK_<tabella> dell'anagrafica con un valore casuale
                ObjectMapper mapper = new ObjectMapper();
                // The registry table comes from the "table" property of the JSON key, so
                // {"table":"CLIENTI",...} updates CHK_CLIENTI on the row matched by keyValues.
                HashMap<String, Object> objJs = mapper.readValue(key, HashMap.class);
                String anagTable = DaoString.getNotNullString(objJs.get("table"));
                DaoQueryDML updCheck = new DaoQueryDML(super.p_connection, anagTable);
                for (KeyValue curKeyValue : keyValues) {
                    updCheck.addKey(curKeyValue);
                }
                updCheck.addField(new FieldValue("CHK_" + anagTable, Types.VARCHAR, DaoString.getAlfaNumUid(10)));
                updCheck.executeUpdate();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il documento viene collegato ma non sono stato in grado di aggiornare lo stato dell'angrafica collegata. " + ex.getMessage(),
                        javax.swing.JOptionPane.WARNING_MESSAGE, false, false);
            }
        }
        return result;
    }

    /**
     * Ritorna la categoria del documento a partire dal suo codice
     *
     * @param codDoc codice del documento
     * @return codice cat. del documento
     */
    public String getCategoria(long codDoc) {
        // Returns "" when no document matches the filter and code.
        String result = "";
        if (super.p_connection == null) super.p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        if (DaoString.getNotNullString(super.p_setupFilter).equals("")) super.p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        DaoQuery dq = new DaoQuery(super.p_connection, "SELECT DO_CODCATEG FROM DOCU_DOCUMENTI WHERE DO_FILTER = ? AND DO_CODICE = ? ");
        dq.addParameter(1, super.p_setupFilter);
        dq.addParameter(2, codDoc);
        Object[] row = dq.getRow();
        if (row != null) {
            result = DaoString.getNotNullString(row[0]);
        }
        return result;
    }

    /**
     * Ottiene gli attributi di un documento
     *
     * @param codDoc, codice documento della quale si vogliono ottenere gli
     * attributi
     * @param forShowOnly, se true fornisce gli attributi adatti alla
     * visualizzazione, altrimenti x l'edit
     * @return, DaoList contenente gli attributi. Array 4 campi [0] -> nome
     * Attr, [1]-> tipo attributo [2] -> valore [3] -> obbligatorio
     */
    public DaoList loadAttributi(long codDoc, boolean forShowOnly) {
        // The first UNION branch returns the attributes already valued, joined with their category
        // definition; the second adds category attributes with no value yet and an empty value. If
        // a category defines A and B and the document holds A="x", the rows are (A, type, "x",
        // req) and (B, type, "", req). The inner join leaves out stored attributes that the
        // category no longer defines.
        DaoList result = new DaoList();

        // getCategoria already fills the connection and filter when they are unset, so the two
        // checks below find them set.
        String codCateg = getCategoria(codDoc);
        if (super.p_connection == null) super.p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        if (DaoString.getNotNullString(super.p_setupFilter).equals("")) super.p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        // Attributi gia' valorizzati piu' quelli della categoria non ancora impostati
        String sql = "SELECT DOA_NOME, DCA_TIPO, DOA_VALUE, DCA_REQUIRED FROM DOCU_DOCUMENTI_ATTR " + "INNER JOIN DOCU_CATEGORIE_ATTR ON DCA_FILTER = DOA_FILTER AND DCA_CODICE = ? AND DCA_NOME = DOA_NOME "
                + "WHERE DOA_FILTER = ? AND DOA_CODDOC = ? UNION ALL " + "SELECT DCA_NOME, DCA_TIPO, '' VALUE , DCA_REQUIRED FROM DOCU_CATEGORIE_ATTR "
                + "WHERE DCA_FILTER = ? AND DCA_CODICE = ? AND NOT EXISTS " + "(SELECT DOA_NOME FROM DOCU_DOCUMENTI_ATTR WHERE DOA_FILTER = ? AND DOA_CODDOC = ? AND DOA_NOME = DCA_NOME)";
        DaoQuery dq = new DaoQuery(super.p_connection, sql);
        // Parameters follow the placeholders: 1 is the category for the join, 2–3 filter and
        // document, 4–5 filter and category, 6–7 filter and document inside NOT EXISTS.
        dq.addParameter(1, codCateg);
        dq.addParameter(2, super.p_setupFilter);
        dq.addParameter(3, codDoc);
        dq.addParameter(4, super.p_setupFilter);
        dq.addParameter(5, codCateg);
        dq.addParameter(6, super.p_setupFilter);
        dq.addParameter(7, codDoc);

        // When the query returns no result set, the empty DaoList is returned; close runs in both
        // cases.
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            result = new DaoListDb(rs);

            // Se forShowOnly, date e numerici vengono formattati per la
            // visualizzazione, altrimenti restano nel formato DB
            for (int z = 0; z < result.size(); z++) {
                String attrType = DaoString.getNotNullString(result.getValue(z, 1));
                if (forShowOnly) {
                    String attrValue = DaoString.getNotNullString(result.getValue(z, 2));
                    if (attrType.equals("DATE")) {
                        DaoSysSetupProvider prov = DaoSingletonObjectProvider.getSysSetupProvider(super.p_connection, super.p_setupFilter);
                        // The stored value is parsed with the DB format and rewritten with the
                        // display format; an unparseable value, including "", makes parse throw
                        // ParseException and is shown as "".
                        SimpleDateFormat df = new SimpleDateFormat(prov.getDbDataFormat());
                        try {
                            java.util.Date dt = df.parse(attrValue);
                            df = new SimpleDateFormat(prov.getDispDataFormat());
                            attrValue = df.format(dt);
                            result.setValue(z, 2, attrValue);
                        } catch (ParseException ex) {
                            result.setValue(z, 2, "");
                        }

                    }
                    // A stored "000000000000012.50000" becomes 12.5 and is formatted as "12,5": at
                    // least one decimal and at most five are shown, with trailing zeros dropped.
                    if (attrType.equals("NUMB") && !attrValue.equals("")) {
                        Double d = Double.valueOf(attrValue);
                        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                        dfs.setDecimalSeparator(',');
                        DecimalFormat df = new DecimalFormat("#,##0.0####", dfs);
                        attrValue = df.format(d);
                        result.setValue(z, 2, attrValue);
                    }
                }
            }
        }
        dq.close();
        return result;
    }

    /**
     * Writes each [name, value] pair with key filter, document and name, using this instance's
     * connection and filter. Because of the short-circuit &&, once a row returns false the later
     * rows are no longer written and false is returned. An exception is shown as a warning and
     * also gives false.
     */
    public boolean saveAttributi(long idDoc, ArrayList<String[]> attributi) {
        boolean result = true;
        try {
            for (String[] row : attributi) {
                DaoQueryDML i = new DaoQueryDML(this.getConnection(), "DOCU_DOCUMENTI_ATTR");
                i.addKey(new KeyValue("DOA_FILTER", Types.VARCHAR, this.getSetupFilter()));
                i.addKey(new KeyValue("DOA_CODDOC", Types.BIGINT, idDoc));
                i.addKey(new KeyValue("DOA_NOME", Types.VARCHAR, DaoString.getNotNullString(row[0])));
                i.addField(new FieldValue("DOA_VALUE", Types.VARCHAR, DaoString.getNotNullString(row[1])));
                result = result && i.executeUpdate(true);
            }

        } catch (Exception e) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
            result = false;
        }
        return result;
    }

    /**
     * Turns a table model with name in column 0, type in 1 and value in 2 into the [name, value]
     * pairs that saveAttributi expects, converting values to storage form. When the value cell is
     * null, NUMB defaults to the zero pattern, BOOL to "N", DATE to null and other types to "".
     */
    public ArrayList<String[]> prepareAttributeToSave(DaoVectorResultSetTableModel model) {
        if (super.p_connection == null) super.p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        if (DaoString.getNotNullString(super.p_setupFilter).equals("")) super.p_setupFilter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        // Per ogni riga del modello ricavo nome e valore dell'attributo,
        // convertito nel formato DB a seconda del tipo
        ArrayList<String[]> dataAttr = new ArrayList<String[]>();
        for (int z = 0; z < model.getRowCount(); z++) {
            String attrName = DaoString.getNotNullString(model.getValueAt(z, 0));
            String attrType = DaoString.getNotNullString(model.getValueAt(z, 1));
            String attrValue = "";
            if (attrType.equals("NUMB")) attrValue = "000000000000000.00000";
            if (attrType.equals("BOOL")) attrValue = "N";
            if (attrType.equals("DATE")) attrValue = null;
            if (model.getValueAt(z, 2) != null) {
                // Per i numerici, riporto il valore nel formato DB
                if (attrType.equals("NUMB") || attrType.equals("LIST") || attrType.equals("TEXT")) {
                    // Values are cut to 255 characters. For NUMB, "12.5" is reformatted to
                    // "000000000000012.50000", the fixed-width form that searchDoc compares as
                    // text; non-numeric text makes new BigDecimal throw NumberFormatException,
                    // which reaches the caller.
                    attrValue = DaoString.cutTo(model.getValueAt(z, 2).toString(), 255);
                    if (attrType.equals("NUMB")) {
                        BigDecimal d = new BigDecimal(attrValue);
                        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                        dfs.setDecimalSeparator('.');
                        DecimalFormat df = new DecimalFormat("000000000000000.00000", dfs);
                        attrValue = df.format(d.doubleValue());
                    }
                }
                if (attrType.equals("BOOL")) attrValue = DaoString.getNotNullString(model.getValueAt(z, 2));
                if (attrType.equals("BOOL")) {
                    attrValue = DaoString.getNotNullString(model.getValueAt(z, 2));
                }
                if (attrType.equals("DATE")) {
                    DaoSysSetupProvider prov = DaoSingletonObjectProvider.getSysSetupProvider(super.p_connection, super.p_setupFilter);
                    // A value already shaped as four digits, slash, two digits, slash, two digits
                    // is kept as it is; any other non-empty value is formatted with the DB format,
                    // which expects a Date object. A null or empty value leaves the attribute
                    // null.
                    SimpleDateFormat df = new SimpleDateFormat(prov.getDbDataFormat());
                    Object tmpVal = model.getValueAt(z, 2);
                    if (tmpVal != null && !tmpVal.equals(""))
                    // Se la data è nel formato default del DB uso così
                    // altrimenti formatto
                    if (DaoString.getNotNullString(tmpVal).matches("[\\d]{4}\\/[\\d]{2}\\/[\\d]{2}"))
                        attrValue = DaoString.getNotNullString(tmpVal);
                    else
                        attrValue = df.format(model.getValueAt(z, 2));
                }
            }
            // Each model row yields exactly one pair, in model order.
            dataAttr.add(new String[] { attrName, attrValue });
        }
        return dataAttr;
    }

    /**
     * Ricerca i documenti in base ai criteri passati. I criteri vuoti o nulli
     * vengono ignorati; descrizione, note, nome file e attributi testo/lista
     * vengono confrontati senza distinzione tra maiuscole e minuscole.
     *
     * @param codCate codice categoria (ricerca per prefisso)
     * @param atrText valore da cercare per il text
     * @param atrList valore da cercare per il lista
     * @param atrNumIni Valore iniziale del range da cercare per i numerici
     * (BigDecimal)
     * @param atrNumFin Valore finale del range da cercare per i numerici
     * (BigDecimal)
     * @param atrDtIni Valore iniziale del range da cercare per le date
     * (java.utils.Date)
     * @param atrDtFin Valore finale del range da cercare per le date
     * (java.utils.Date)
     * @param atrCheck valore da cercare per gli attributi booleani
     * @return DaoList contenente i dati cercati
     */
    public DaoList searchDoc(Object descrizione, Object note, Object nomeFile, Object dtArcIni, Object dtArcFin, Object codCate, Object atrText, Object atrList, Object atrNumIni, Object atrNumFin,
            Object atrDtIni, Object atrDtFin, Object atrCheck) {
        descrizione = DaoString.getNotNullString(descrizione);
        note = DaoString.getNotNullString(note);
        nomeFile = DaoString.getNotNullString(nomeFile);
        codCate = DaoString.getNotNullString(codCate);
        atrText = DaoString.getNotNullString(atrText);
        atrList = DaoString.getNotNullString(atrList);
        atrCheck = DaoString.getNotNullString(atrCheck);
        // The casts assume getNotNullNumber returns a BigDecimal for these arguments; the bounds
        // checks below compare against ±9999999999.
        atrNumIni = (BigDecimal) DaoNumeric.getNotNullNumber(atrNumIni, 3);
        atrNumFin = (BigDecimal) DaoNumeric.getNotNullNumber(atrNumFin, 3);
        DaoList result = new DaoList();
        String sql = "SELECT DISTINCT DOC.DO_CODICE, DOC.DO_DESCR, DOC.DO_FILENAME_ORI, DOC.DO_CODCATEG, DC_DESCR, DOC.DO_DATA, DOC.DO_NOTE, DOC.DO_FILENAME , DOC.DO_PATH " + "FROM DOCU_DOCUMENTI DOC "
                + "LEFT JOIN DOCU_DOCUMENTI_ATTR ATR ON DO_FILTER = DOA_FILTER AND DO_CODICE = DOA_CODDOC " + "INNER JOIN DOCU_CATEGORIE ON DO_FILTER = DC_FILTER AND DO_CODCATEG = DC_CODICE "
                + "LEFT JOIN DOCU_CATEGORIE_ATTR CATR ON DO_FILTER = DCA_FILTER AND DO_CODCATEG = DCA_CODICE AND DOA_NOME = DCA_NOME " + "WHERE DO_FILTER = [PAR:DITTA] ";
        // Text criteria are written into the SQL in upper case with single quotes doubled.
        // Description, notes and file name match anywhere (%x%), while category code, text and
        // list attributes match by prefix.
        if (!descrizione.equals("")) sql += " AND UPPER(DO_DESCR) LIKE '%" + descrizione.toString().toUpperCase().replaceAll("'", "''") + "%' ";
        if (!note.equals("")) sql += " AND UPPER(DO_NOTE) LIKE '%" + note.toString().toUpperCase().replaceAll("'", "''") + "%' ";
        if (!nomeFile.equals("")) sql += " AND UPPER(DO_FILENAME_ORI) LIKE '%" + nomeFile.toString().toUpperCase().replaceAll("'", "''") + "%' ";
        // Archive date bounds are named placeholders, bound further down only when the matching
        // value is not null.
        if (dtArcIni != null) sql += " AND DO_DATA >= [PAR:DTARCINI] ";
        if (dtArcFin != null) sql += " AND DO_DATA <= [PAR:DTARCFIN] ";
        if (!codCate.equals("")) sql += " AND DO_CODCATEG LIKE '" + codCate.toString().replaceAll("'", "''") + "%' ";
        if (!atrText.equals("")) sql += " AND DCA_TIPO='TEXT' AND UPPER(DOA_VALUE) LIKE '" + atrText.toString().toUpperCase().replaceAll("'", "''") + "%' ";
        if (!atrList.equals("")) sql += " AND DCA_TIPO='LIST' AND UPPER(DOA_VALUE) LIKE '" + atrList.toString().toUpperCase().replaceAll("'", "''") + "%' ";
        // A numeric bound is applied only when it differs from -9999999999 (upper: 9999999999). It
        // is formatted with the same fixed-width pattern used when saving, so 7 becomes
        // "000000000000007.00000" and compares against DOA_VALUE as text.
        if (!atrNumIni.equals(new BigDecimal("-9999999999"))) {
            BigDecimal d = (BigDecimal) DaoNumeric.getNotNullNumber(atrNumIni, 3);
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("000000000000000.00000", dfs);
            String attrValue = df.format(d.doubleValue());
            sql += " AND DCA_TIPO='NUMB' AND DOA_VALUE >= '" + attrValue + "' ";
        }
        if (!atrNumFin.equals(new BigDecimal("9999999999"))) {
            BigDecimal d = (BigDecimal) DaoNumeric.getNotNullNumber(atrNumFin, 3);
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("000000000000000.00000", dfs);
            String attrValue = df.format(d.doubleValue());
            sql += " AND DCA_TIPO='NUMB' AND DOA_VALUE <= '" + attrValue + "' ";
        }
        if (atrDtIni != null) {
            // Date bounds use the DB date format, the same one prepareAttributeToSave uses for
            // stored values, so the comparison on DOA_VALUE is textual.
            DaoSysSetupProvider prov = DaoSingletonObjectProvider.getSysSetupProvider(super.p_connection, super.p_setupFilter);
            SimpleDateFormat df = new SimpleDateFormat(prov.getDbDataFormat());
            String attrValue = df.format(atrDtIni);
            sql += " AND DCA_TIPO='DATE' AND DOA_VALUE >='" + attrValue + "' ";
        }
        if (atrDtFin != null) {
            DaoSysSetupProvider prov = DaoSingletonObjectProvider.getSysSetupProvider(super.p_connection, super.p_setupFilter);
            SimpleDateFormat df = new SimpleDateFormat(prov.getDbDataFormat());
            String attrValue = df.format(atrDtFin);
            sql += " AND DCA_TIPO='DATE' AND DOA_VALUE <='" + attrValue + "' ";
        }
        // atrCheck is null-normalised like the other criteria.
        if (!atrCheck.equals("")) sql += " AND DCA_TIPO='BOOL' AND DOA_VALUE = '" + atrCheck.toString().replaceAll("'", "''") + "' ";
        DaoQuery dq = new DaoQuery(super.p_connection, sql);
        // DITTA carries the setup filter; only the placeholders actually added to the SQL receive
        // a value.
        dq.addParameter("DITTA", super.p_setupFilter, Types.VARCHAR);
        if (dtArcIni != null) dq.addParameter("DTARCINI", dtArcIni, Types.DATE);
        if (dtArcFin != null) dq.addParameter("DTARCFIN", dtArcFin, Types.DATE);
        ResultSet rs = dq.executeQuery();
        // A null result set leaves the empty DaoList as the result.
        if (rs != null) result = new DaoListDb(rs);
        return result;
    }

    public boolean isDisableInnerTrasaction() {
        return p_disableInnerTrasaction;
    }

    /**
     * Set before calling recDelete or addDocumento; with true, the caller must have set the
     * connection these methods will write on.
     */
    public void setDisableInnerTrasaction(boolean disableInnerTrasaction) {
        this.p_disableInnerTrasaction = disableInnerTrasaction;
    }

}
