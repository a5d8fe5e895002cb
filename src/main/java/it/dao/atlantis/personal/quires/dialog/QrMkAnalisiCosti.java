/*
 * Builds a dialog where the user picks an exercise year and one or more outgoing-invoice causal
 * codes, then computes which stock loads each selected invoice line consumed, using FIFO matching.
 * initComponents lays out the mask and routes its load, confirm and cancel events to handler
 * methods. On load, the causal table is filled. On confirm, elabora reads warehouse movements,
 * keeps a FIFO queue of loads per article and lot, and matches each unload against it. The result
 * is filtered and shown in a DaoShowData window. The mask's connection and setup filter scope
 * every query.
 */
package it.dao.atlantis.personal.quires.dialog;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;

public class QrMkAnalisiCosti extends javax.swing.JInternalFrame {

    /**
     * Only builds the components. The causal table stays empty until the mask fires its load
     * event.
     */
    public QrMkAnalisiCosti() {
        initComponents();
    }

    /**
     * Creates the mask, the year field with its linked description label, and the multi-select
     * causal table. It connects three mask events (cancel, load, after-ok) to handlers and leaves
     * the other four empty.
     */
    @SuppressWarnings("unchecked")
 // <editor-fold defaultstate="collapsed" desc="Generated Code">
 private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtEsercizio = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new DaoTable();
        jLabel8 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        // The frame ignores the window close button, so it is closed only through the mask's
        // cancel action, which disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Elaborazione documenti / costi");
        // The mask owns the dialog's lifecycle. Cancel closes the frame, load fills the causal
        // table, and the event after confirmation runs the elaboration.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio");

        // The year is handled as text and passed unchanged to the BaEnEsercizio constructor and to
        // the exercise comparison in elabora.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        // The linked label receives the text found through the ESERCIZI_DEC query for the entered
        // year.
        txtEsercizio.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel1});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        daoTable1.setShowSelectNone(true);
        jScrollPane1.setViewportView(daoTable1);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("(CTRL + click per selezione/deselezione righe)");

        jLabel2.setText("Causali fatture");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(36, 36, 36)
                        .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
                    .addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Dispose is the only path that closes the frame, because the default close operation is set
     * to do nothing.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * DettaglioMov implements Cloneable, so Object.clone will not throw here. The catch exists
     * because the checked exception is declared along the clone call chain.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        try {
            elabora();
        } catch (CloneNotSupportedException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Sets the table to multi-interval row selection, so CTRL+click can pick several causal codes.
     * It then loads the invoice causal codes for the current setup filter.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // Only causal codes whose document type is FATT_OUT are listed, ordered by code. This
        // table is the set the user filters the output against.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT C.CDC_CODICE, C.CDC_DESCR FROM CAUSALI_DOC_C C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'FATT_OUT' ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        ResultSet rs = dq.executeQuery();
        // When the query yields no result set, the model keeps no records, but the column names
        // below are still applied.
        if (rs != null)  {
            model.setRecordSet(rs);
        }
        dq.close();

        model.setColumnsName(new String[] {
            "Codice", "Descrizione"
        });
        daoTable1.setModel(model);

        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(320);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Confirm handler workflow. It checks the selection, builds the date range, and replays
     * movements through per-article/lot FIFO queues to link each unload to the loads it consumed.
     * It then keeps only unloads that resolve to an existing invoice of a selected causal in the
     * chosen year, and expands each into display rows.
     */
    private void elabora() throws CloneNotSupportedException {
        // Without at least one selected causal, nothing could pass the output filter, so the
        // method stops after a message.
        if (daoTable1.getSelectedRows().length == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna causale selezionata.", 1, false, true);
            return;
        }

        // The range end comes from the selected year's ES_DTFIN, with the current date passed as
        // the fallback argument.
        BaEnEsercizio enEse = new BaEnEsercizio(txtEsercizio.getString());
        Date dtFin = (Date) enEse.GetField("ES_DTFIN", new Date());
        // The range start comes from FS_STORMAG of the fixed-settings entity, not from the year's
        // start. Movements of earlier years are therefore read too, so loads made before the
        // selected year are in the queues when that year's unloads consume them.
        Date dtIni = (Date) UtSingletonObjectProvider.getEnFissi().GetField("FS_STORMAG", new Date());


        ArrayList<String> causali = new ArrayList<>();

        // Column 0 of each selected row holds the causal code. Codes are trimmed before use
        // because the later check compares them with the invoice's DC_CODCAU using exact string
        // equality.
        int[] selRow = daoTable1.getSelectedRows();
        for(int idx : selRow) {
            String causale = DaoString.getNotNullString(daoTable1.getModel().getValueAt(idx, 0)).trim();
            causali.add(causale);
        }


        StringUtils.join(causali, "','");

        
        // Only movements whose causal changes stock ('+' or '-') and whose type is 'A' or 'V' are
        // read, joined to deposit and article data. The ORDER BY on date, then CM_NORDGIORNO, sets
        // the order in which loads enter and leave the FIFO queues. Changing it changes which
        // loads an unload consumes.
        String sql = "SELECT MM.MM_DOCTABLE, "
                + "       MM.MM_NUMDOC, "
                + "       MM.MM_SERIEDOC, "
                + "       MM.MM_ESERCIZIO, "
                + "       MM.MM_DATDOC, "
                + "       MM.MM_UID_RIGA, "
                + "       MM.MM_CODART, "
                + "       MM.MM_CODLOTTO, "
                + "       MM.MM_UM, "
                + "       MM.MM_QTA_UMB, "
                + "       MM.MM_PRZ_NETTO, "
                + "       MM.MM_IMPORTO, "
                + "       CM.CM_TIPOMOV, "
                + "       CM.CM_FLGESIST, "
                + "       D.DP_CODICE, "
                + "       A.AR_NOGIAC "
                + "FROM MOV_MAG MM " 
                + "  INNER JOIN CAUSALI_MAG CM "
                + "          ON (MM.MM_FILTER = CM.CM_FILTER "
                + "         AND MM.MM_CODCAUMAG = CM.CM_CODICE) "
                + "  INNER JOIN DEPOSITI D "
                + "          ON (MM.MM_FILTER = D.DP_FILTER "
                + "         AND MM.MM_CODDEP = D.DP_CODICE) "
                + "  INNER JOIN ART_ANAG A " 
                + "          ON MM.MM_FILTER = A.AR_FILTER "
                + "         AND MM.MM_CODART = A.AR_CODICE "
                + "WHERE 1 = 1 "
                + "AND   MM.MM_FILTER = ? " 
                + "AND   MM.MM_DATDOC BETWEEN ? AND ? " // range date movimenti/fatture
                + "AND   CM.CM_FLGESIST IN ('+','-') "
                + "AND   CM.CM_TIPOMOV IN ('A','V') "
                + "AND   A.AR_ARTDESCR <> 'S' " // escludo i materiali descrittivi
                + "ORDER BY MM.MM_DATDOC, CM.CM_NORDGIORNO ";
        
        DaoQuery dqMov = new DaoQuery(daoMask1.getConnection(), sql);
        dqMov.addParameter(1, daoMask1.getSetupFilter(), Types.VARCHAR);
        dqMov.addParameter(2, dtIni, Types.DATE);
        dqMov.addParameter(3, dtFin, Types.DATE);

        // The list is read into memory in full before the loop. Each row is a single movement
        // line.
        DaoList dlMov = dqMov.getDaoList();
        int nMov = dlMov.size();

        // result collects every unload, in movement order. fifoArt maps an article/lot key to its
        // queue of loads that still have quantity left.
        ArrayList<DettaglioMov> result = new ArrayList<>();
        
        HashMap<String, LinkedList<DettaglioMov>> fifoArt = new HashMap<>();
        
        // A single pass over the ordered movements. Loads are appended to their queue, and unloads
        // take quantity from the head of it.
        for (int z = 0; z < nMov; z++) {
            String docTable = DaoString.getNotNullString(dlMov.getValue(z, "MM_DOCTABLE")).trim();
            String nDoc = DaoString.getNotNullString(dlMov.getValue(z, "MM_NUMDOC")).trim();
            String serieDoc = DaoString.getNotNullString(dlMov.getValue(z, "MM_SERIEDOC")).trim();
            String esercDoc = DaoString.getNotNullString(dlMov.getValue(z, "MM_ESERCIZIO")).trim();
            Date dtDoc = (Date) dlMov.getValue(z, "MM_DATDOC");
            String uidRiga = DaoString.getNotNullString(dlMov.getValue(z, "MM_UID_RIGA")).trim();
            String flgEsist = DaoString.getNotNullString(dlMov.getValue(z, "CM_FLGESIST")).trim();
            DaoString.getNotNullString(dlMov.getValue(z, "CM_TIPOMOV")).trim();
            String codArt = DaoString.getNotNullString(dlMov.getValue(z, "MM_CODART")).trim();
            // Articles flagged AR_NOGIAC = 'S' never get loads queued. Their unloads therefore
            // always end with an empty purchase list.
            boolean noGiac = DaoString.getNotNullString(dlMov.getValue(z, "AR_NOGIAC")).trim().equals("S");
            String codLotto = DaoString.getNotNullString(dlMov.getValue(z, "MM_CODLOTTO")).trim();
            BigDecimal qta = DaoNumeric.toBigDecimal(dlMov.getValue(z, "MM_QTA_UMB"));
            BigDecimal importo = DaoNumeric.toBigDecimal(dlMov.getValue(z, "MM_IMPORTO"));


            // Article and lot together form the queue key, so each lot is matched separately. A
            // movement with no lot uses a key such as "A01||", shared by all lot-less movements of
            // that article.
            String artLotto = codArt + "||" + codLotto;

            // Outgoing delivery notes are looked up in DDT_OUT_SPEC. When a row is found, the
            // movement is reattributed to the invoice that billed the note, so the later FATT_OUT
            // filter can match it. Without a row, the movement keeps its DDT_OUT identity and is
            // dropped from the output.
            if (docTable.equals("DDT_OUT")) {
                DaoQuery dqFatt = new DaoQuery(daoMask1.getConnection(), "SELECT DCS_NUMFATT,DCS_SERIEFATT,DCS_ESERFATT,DCS_DATFATT FROM DDT_OUT_SPEC WHERE DCS_FILTER = ? AND DCS_NUMDOC = ? AND DCS_SERIEDOC = ? AND DCS_ESERCIZIO = ? ");
                dqFatt.addParameter(1, daoMask1.getSetupFilter());
                dqFatt.addParameter(2, nDoc);
                dqFatt.addParameter(3, serieDoc);
                dqFatt.addParameter(4, esercDoc);
                Object[] rowFatt = dqFatt.getRow();
                if (rowFatt != null) {
                    docTable = "FATT_OUT";
                    nDoc = DaoString.getNotNullString(rowFatt[0]);
                    serieDoc = DaoString.getNotNullString(rowFatt[1]);
                    esercDoc = DaoString.getNotNullString(rowFatt[2]);
                    dtDoc = (Date)rowFatt[3];
                }
            }

            // This step creates the queue on the first movement of a key, so an unload seen before
            // any load finds an empty queue rather than no queue.
            if (!fifoArt.containsKey(artLotto)) {
                fifoArt.put(artLotto, new LinkedList<>());
            }

            switch (flgEsist) {
                case "+":
                    // A load is queued with its full quantity. The queued object's qta is then
                    // lowered in place as later unloads consume part of it.
                    if (!noGiac) {
                        DettaglioMov dett = new DettaglioMov();
                        dett.docTable = docTable;
                        dett.nDoc = nDoc;
                        dett.serieDoc = serieDoc;
                        dett.esercDoc = esercDoc;
                        dett.dataDoc = dtDoc;
                        dett.uidRiga = uidRiga;
                        dett.qta = qta;
                        dett.codArticolo = codArt;
                        dett.codLotto = codLotto;
                        dett.importo = importo;
                        
                        fifoArt.get(artLotto).add(dett);
                    }
                    break;

                // Every unload is recorded in result, matched or not. dettRes.qta keeps the full
                // unloaded quantity, because the local qta below is reassigned to new BigDecimal
                // objects rather than changed in place.
                case "-":
                    LinkedList<DettaglioMov> lista = fifoArt.get(artLotto);
                    DettaglioMov dettRes = new DettaglioMov();
                    dettRes.docTable = docTable;
                    dettRes.nDoc = nDoc;
                    dettRes.serieDoc = serieDoc;
                    dettRes.esercDoc = esercDoc;
                    dettRes.dataDoc = dtDoc;
                    dettRes.uidRiga = uidRiga;
                    dettRes.qta = qta;
                    dettRes.codArticolo = codArt;
                    dettRes.codLotto = codLotto;
                    dettRes.importo = importo;

                    dettRes.listaMovAcquisto = new ArrayList<>();
                    result.add(dettRes);

                    // Zero or negative unload quantities skip matching. If the queue runs out
                    // while qta is still positive, the remaining quantity is left unmatched and
                    // the purchase list shows only what was covered.
                    if ((lista != null && !lista.isEmpty()) && (qta.compareTo(BigDecimal.ZERO) > 0)) {
                        while ((qta.compareTo(BigDecimal.ZERO) > 0) && (!lista.isEmpty())) {
                            DettaglioMov curCar = lista.getFirst();

                            // compareTo is used rather than equals, so a quantity of 5.00 matches
                            // a load of 5 even though their scales differ.
                            if (qta.compareTo(curCar.qta) == 0) {
                                dettRes.listaMovAcquisto.add(curCar.clone());
                                lista.removeFirst(); // remove first
                                qta = new BigDecimal(BigInteger.ZERO);
                            } else {
                                // se il residuo è maggiore del lotto devo scaricare dai successivi
                                if (qta.compareTo(curCar.qta) > 0) {
                                    // scarico tutto il lotto corrente
                                    DettaglioMov dettSca = curCar.clone();

                                    dettRes.listaMovAcquisto.add(dettSca);
                                    lista.removeFirst(); // remove first

                                    qta = qta.subtract(dettSca.qta);
                                } else {
                                    // The clone is shallow, but setting dettSca.qta assigns a new
                                    // reference. Reducing curCar.qta afterwards therefore does not
                                    // change the quantity recorded on the clone.
                                    DettaglioMov dettSca = curCar.clone();
                                    dettSca.qta = qta;

                                    dettRes.listaMovAcquisto.add(dettSca);

                                    // The partly used load stays at the head of the queue with its
                                    // leftover, ready for the next unload of the same key.
                                    curCar.qta = curCar.qta.subtract(qta);
                                    qta = new BigDecimal(BigInteger.ZERO);
                                }
                            }
                        }
                    }
                    break;
            }
        }    
            
        DaoList dlResult = new DaoList();
        // The columns prefixed with A_ describe the consumed load. A_MONOF holds the DCCO_CODMONO
        // value found on that load's document line.
        dlResult.setColumnName(new String[]{
            "ART", "LOTTO", "NDOC", "SERIEDOC", "DTDOC", "IMPORTO", "A_ART", "A_LOTTO", "A_NDOC", "A_SERIEDOC", "A_DTDOC", "A_IMPORTO", "A_MONOF"
        });

        for (DettaglioMov curDett : result) {
            // The invoice entity is built from the unload's own number, series and year. For
            // unloads reattributed from delivery notes, these are the invoice's values taken from
            // DDT_OUT_SPEC.
            BaEnDoc enDoc = new BaEnDoc(daoMask1.getConnection(), daoMask1.getSetupFilter(), "FATT_OUT", curDett.esercDoc, curDett.nDoc, curDett.serieDoc);
            // An unload is kept only if it resolves to FATT_OUT, the invoice exists, its DC_CODCAU
            // is among the selected causals, and its year equals the one typed. Earlier-year
            // unloads still shaped the queues but produce no rows.
            if (curDett.docTable.equals("FATT_OUT") && enDoc.Exists()) {
                if (causali.contains((String) enDoc.GetField("DC_CODCAU", ""))) {
                    if (curDett.esercDoc.equals(txtEsercizio.getString())) {
                        
                        // An unload with no consumed loads still gets a row, with empty or null
                        // purchase columns, so that sales without matched cost stay visible.
                        if (curDett.listaMovAcquisto.isEmpty()) {
                            HashMap<String, Object> row = new HashMap<>();
                            row.put("ART", curDett.codArticolo);
                            row.put("LOTTO", curDett.codLotto);
                            row.put("NDOC", curDett.nDoc);
                            row.put("SERIEDOC", curDett.serieDoc);
                            row.put("DTDOC", curDett.dataDoc);
                            row.put("IMPORTO", curDett.importo);

                            row.put("A_ART", "");
                            row.put("A_LOTTO", "");
                            row.put("A_NDOC", "");
                            row.put("A_SERIEDOC", "");
                            row.put("A_DTDOC", null);
                            row.put("A_IMPORTO", null);
                            row.put("A_MONOF", "");

                            dlResult.rowAdd(row);
                        } else {
                            int nAcq = 0;
                            for (DettaglioMov acq : curDett.listaMovAcquisto) {
                                HashMap<String, Object> row = new HashMap<>();
                                // Only the first purchase row of an unload carries IMPORTO. Later
                                // rows repeat the document keys but leave the sale amount unset,
                                // so the amount appears once per unload.
                                if (nAcq == 0) {
                                    row.put("ART", curDett.codArticolo);
                                    row.put("LOTTO", curDett.codLotto);
                                    row.put("NDOC", curDett.nDoc);
                                    row.put("SERIEDOC", curDett.serieDoc);
                                    row.put("DTDOC", curDett.dataDoc);
                                    row.put("IMPORTO", curDett.importo);
                                } else {
                                    row.put("ART", curDett.codArticolo);
                                    row.put("LOTTO", curDett.codLotto);
                                    row.put("NDOC", curDett.nDoc);
                                    row.put("SERIEDOC", curDett.serieDoc);
                                    row.put("DTDOC", curDett.dataDoc);
                                }

                                // The purchase line table is chosen from the load's document table
                                // plus "_CORPO". The lot comparison treats a null DCCO_CODLOTTO as
                                // an empty string, so it matches lot-less loads whose lot was read
                                // as an empty string.
                                DaoQuery dqMono = new DaoQuery(daoMask1.getConnection(), "SELECT DCCO_CODMONO FROM " + acq.docTable + "_CORPO WHERE DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND DCCO_ESERCIZIO = ? AND DCCO_CODART = ? AND COALESCE(DCCO_CODLOTTO,'') = ? ");
                                dqMono.addParameter(1, daoMask1.getSetupFilter());
                                dqMono.addParameter(2, acq.nDoc);
                                dqMono.addParameter(3, acq.serieDoc);
                                dqMono.addParameter(4, acq.esercDoc);
                                dqMono.addParameter(5, acq.codArticolo);
                                dqMono.addParameter(6, acq.codLotto);
                                String codMono = "";
                                Object[] rowMono = dqMono.getRow();
                                // When no line matches, A_MONOF stays an empty string.
                                if (rowMono != null) {
                                    codMono = DaoString.getNotNullString(rowMono[0]).trim();
                                }

                                row.put("A_ART", acq.codArticolo);
                                row.put("A_LOTTO", acq.codLotto);
                                row.put("A_NDOC", acq.nDoc);
                                row.put("A_SERIEDOC", acq.serieDoc);
                                row.put("A_DTDOC", acq.dataDoc);
                                row.put("A_IMPORTO", acq.importo);
                                row.put("A_MONOF", codMono);

                                nAcq++;
                                dlResult.rowAdd(row);
                            }
                        }
                    }                  
                }
            }
        }

        // The rows are sorted on date, then series, then number. This groups the rows of each
        // invoice and keeps their purchase rows in the order they were appended.
        dlResult.addSortCol("DTDOC");
        dlResult.addSortCol("SERIEDOC");
        dlResult.addSortCol("NDOC");
        dlResult.sort(true);

        // The viewer is opened with the connection and setup filter from
        // DaoSingletonObjectProvider, not those of the mask. Column names are copied from the
        // result list, and automatic column definition is switched on before it is shown.
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
        s.setData(dlResult);
        s.setSortable(true);
        s.setTitle("Dettaglio documenti");
        s.setColumnsName(dlResult.getColumnName());
    
        s.setAutomaticColumnDefinition(true);
        
        s.setVisible(true);
    }
    
    /**
     * Holds a single movement line. For loads, qta is the quantity not yet consumed. For unloads,
     * listaMovAcquisto holds clones of the loads consumed, each clone's qta being the part taken.
     * clone copies fields shallowly through Object.clone, so a load's clone shares its BigDecimal,
     * Date and list references until a field is reassigned.
     */
    class DettaglioMov implements Cloneable {
        BigDecimal qta;
        String docTable;
        String nDoc;
        String serieDoc;
        String esercDoc;
        Date dataDoc;
        String uidRiga;
        String codArticolo;
        String codLotto;
        BigDecimal importo;

        ArrayList<DettaglioMov> listaMovAcquisto;

        @Override
        protected DettaglioMov clone() throws CloneNotSupportedException {
            return (DettaglioMov) super.clone();
        }
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private DaoLabel daoLabel1;
    /**
     * The mask supplies the connection and setup filter used by every query in this frame, and
     * drives its lifecycle through events.
     */
    private DaoMask daoMask1;
    /**
     * Row 0 is the causal code read in elabora, and row 1 is its description.
     */
    private DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private DaoEdit txtEsercizio;
    // End of variables declaration//GEN-END:variables
}
