/*
 * Edits a settings map for a dashboard gadget inside an internal frame: a title, an invoice date
 * range, an "impegno" date range, a colour, a refresh interval in minutes, a detail flag, and two
 * multi-selections of codes read from CAUSALI_DOC_C. The caller passes the map in. The mask's load
 * event copies its entries into the fields, fills both code tables and reselects the stored codes.
 * Before OK the four dates become mandatory together if any one is filled. After OK every value is
 * written back into the same map under fixed keys and the frame is disposed, while cancel disposes
 * without writing. Load and save must agree on the stored formats: yyyy-MM-dd dates, the signed
 * RGB integer for the colour, and '|'-joined code lists.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;

public class BaDshMkFattOrdini extends DaoModalInternalFrame {

    /**
     * Holds the caller's map itself, not a copy, so the after-OK handler changes the caller's data
     * in place. Keys used: titolo, fatt_dtini, fatt_dtfin, ord_dtini, ord_dtfin, colore, refresh,
     * caudoc_fatt, caudoc_imp, dettaglio.
     */
    private HashMap<String,String> p_settings;
    /**
     * Lower bound, in minutes, applied to the refresh field on load.
     */
    private int p_minRefresh = 1;

    /**
     * Creates new form BaDshMkFattOrdini
     * @param settings valori di setup di configurazione
     */
    public BaDshMkFattOrdini(HashMap<String,String> settings) {
        // The form is built before the map is stored, which works because nothing in
        // initComponents reads p_settings; only the mask event handlers do.
        initComponents();
        setModal(true);
        p_settings = settings;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        txtDtFattIni = new DaoEdit();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtDtFattFin = new DaoEdit();
        jLabel6 = new JLabel();
        txtDtOrdIni = new DaoEdit();
        jLabel7 = new JLabel();
        txtDtOrdFin = new DaoEdit();
        jLabel8 = new JLabel();
        lblColore = new JLabel();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblCauFatt = new DaoTable();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblCauImp = new DaoTable();
        chkDettaglio = new DaoCheckbox();
        jLabel9 = new JLabel();
        txtMinuti = new DaoEdit();

        // The window's close control does nothing, so the frame is only closed by the cancel and
        // after-OK handlers, both of which call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setContainerTitle("Impostazioni");
        // Only the cancel, load, before-OK and after-OK events are forwarded to handlers; the
        // search and ready callbacks are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel3.setText("Titolo");

        // Turns off forced capitals so the title keeps the case the user typed.
        txtTitolo.setAllCaps(false);

        txtDtFattIni.setDataType("DATE");
        txtDtFattIni.setKeyMaskType("DATE");
        // Each date field gets its own message here, but the fields only become mandatory through
        // controlloObbligatorieta.
        txtDtFattIni.setObligatoryMessage("Impostare data iniziale per fatture");

        jLabel4.setText("Da data fattura");

        jLabel5.setText("A data fattura");

        txtDtFattFin.setDataType("DATE");
        txtDtFattFin.setKeyMaskType("DATE");
        txtDtFattFin.setObligatoryMessage("Impostare data finale per fatture");

        jLabel6.setText("Da data impegno");

        txtDtOrdIni.setDataType("DATE");
        txtDtOrdIni.setKeyMaskType("DATE");
        txtDtOrdIni.setObligatoryMessage("Impostare data iniziale per impegni clienti");

        jLabel7.setText("A data impegno");

        txtDtOrdFin.setDataType("DATE");
        txtDtOrdFin.setKeyMaskType("DATE");
        txtDtOrdFin.setObligatoryMessage("Impostare data finale per impegni clienti");

        jLabel8.setText("Colore");

        // The label acts as a colour swatch. Opaque must be true, or a JLabel does not paint its
        // background. The run of spaces gives it a clickable width, and a click opens the colour
        // chooser.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        tblCauFatt.setShowSelectNone(true);
        jScrollPane1.setViewportView(tblCauFatt);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 576, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE))
        );

        // The first tab shows codes of document type FATT_OUT; the table is filled on load.
        daoTabbedPane1.addTab("Causali fatture", jPanel1);

        tblCauImp.setShowSelectNone(true);
        jScrollPane2.setViewportView(tblCauImp);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 576, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE))
        );

        // The second tab shows codes of document type IMP_CLI, filled on load the same way as the
        // first.
        daoTabbedPane1.addTab("Causali impegni", jPanel2);

        chkDettaglio.setText("Mostra dettaglio");
        // The checkbox value is the string "S" when ticked and "N" when not; these strings are
        // what is stored under "dettaglio" and read back on load.
        chkDettaglio.setValueSelected("S");
        chkDettaglio.setValueUnselected("N");

        jLabel9.setText("Aggiorna ogni n. minuti");

        // Whole minutes only. The tooltip says a change takes effect only after the program
        // restarts, so saving here does not reschedule anything.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Rows from top to bottom: title; invoice dates; impegno dates; the detail checkbox; the
        // tabbed tables, which take the spare height; and a bottom row with the colour swatch on
        // the left and the minutes field pushed to the right.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addGap(44, 44, 44)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(chkDettaglio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtDtFattIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel5))
                                            .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtDtOrdIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel7)))
                                        .addGap(41, 41, 41)
                                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(txtDtOrdFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtDtFattFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                            .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(44, 44, 44)
                        .addComponent(lblColore)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDtFattIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(txtDtFattFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtDtOrdIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtDtOrdFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDettaglio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(lblColore)))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closes without touching p_settings, so the caller's map keeps whatever it held before.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Uses the same pattern the load handler parses with, so a saved date reloads as the same
        // day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The title is trimmed before storing, and load trims it again.
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // An empty date removes any earlier value for that key from the map.
        if (txtDtFattIni.getValue() != null) {
            // When a date is empty its key is removed rather than set to an empty string; load
            // then skips it and leaves the field blank.
            p_settings.put("fatt_dtini", simpleDateFormat.format(txtDtFattIni.getValue()));
        } else {
            p_settings.remove("fatt_dtini");
        }
        if (txtDtFattFin.getValue() != null) {
            p_settings.put("fatt_dtfin", simpleDateFormat.format(txtDtFattFin.getValue()));
        } else {
            p_settings.remove("fatt_dtfin");
        }
        if (txtDtOrdIni.getValue() != null) {
            p_settings.put("ord_dtini", simpleDateFormat.format(txtDtOrdIni.getValue()));
        } else {
            p_settings.remove("ord_dtini");
        }
        if (txtDtOrdFin.getValue() != null) {
            p_settings.put("ord_dtfin", simpleDateFormat.format(txtDtOrdFin.getValue()));
        } else {
            p_settings.remove("ord_dtfin");
        }
        // Stores the signed ARGB int as decimal text; for example, opaque white is stored as "-1".
        // Load turns it back with new Color(int).
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        // The minutes are stored as their integer text; load maps a value of 0 to 30.
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        ArrayList<String> causaliFatt = new ArrayList<>();
        // Row indexes come from the view but are read from the model. This matches only because
        // nothing here sorts or filters these tables.
        int selRowFatt[] = tblCauFatt.getSelectedRows();
        for (int idx : selRowFatt) {
            String causale = DaoString.getNotNullString(tblCauFatt.getModel().getValueAt(idx, 0));
            causaliFatt.add(causale);
        }
        // Column 0 codes of the selected rows are joined in row order. For example, rows with
        // codes "F1" and "F3" give "F1|F3", and no selection gives an empty string. Load splits on
        // the same '|'.
        p_settings.put("caudoc_fatt", StringUtils.join(causaliFatt, "|"));
        ArrayList<String> causaliImp = new ArrayList<>();
        int selRowImp[] = tblCauImp.getSelectedRows();
        for (int idx : selRowImp) {
            String causale = DaoString.getNotNullString(tblCauImp.getModel().getValueAt(idx, 0));
            causaliImp.add(causale);
        }
        // Same format as caudoc_fatt, for the impegno codes table.
        p_settings.put("caudoc_imp", StringUtils.join(causaliImp, "|"));
        p_settings.put("dettaglio", DaoString.getNotNullString(chkDettaglio.getValue()));
        // The map is fully updated before dispose, so a caller that reads getSettings after the
        // frame closes sees the new values.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        SimpleDateFormat simpleDateParse = new SimpleDateFormat("yyyy-MM-dd");
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        // A value that converts to 0 counts as unset and falls back to white. For example, a
        // stored "-1" gives Color(-1), which is white, while an unset value gives getRGB() of
        // white, also -1.
        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        if (colore == 0) {
            colore = new Color(255, 255, 255).getRGB();
        }
        lblColore.setBackground(new Color(colore));
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A refresh that converts to 0 defaults to 30 minutes. The minimum value of p_minRefresh
        // (1) is set after the value.
        txtMinuti.setValue(refresh == 0 ? 30 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        // A date that fails to parse jumps straight to the catch. The later dates and the
        // mandatory check are then skipped, but the title, tables and checkbox below are still
        // loaded.
        try {
            String fattDtIni = DaoString.getNotNullString(p_settings.get("fatt_dtini")).trim();
            // Only non-blank strings are parsed, so a key that was removed on save leaves its
            // field empty.
            if (!fattDtIni.equals("")) {
                txtDtFattIni.setValue(simpleDateParse.parse(fattDtIni));
            }
            String fattDtFin = DaoString.getNotNullString(p_settings.get("fatt_dtfin")).trim();
            if (!fattDtFin.equals("")) {
                txtDtFattFin.setValue(simpleDateParse.parse(fattDtFin));
            }
            String ordDtIni = DaoString.getNotNullString(p_settings.get("ord_dtini")).trim();
            if (!ordDtIni.equals("")) {
                txtDtOrdIni.setValue(simpleDateParse.parse(ordDtIni));
            }
            String ordDtFin = DaoString.getNotNullString(p_settings.get("ord_dtfin")).trim();
            if (!ordDtFin.equals("")) {
                txtDtOrdFin.setValue(simpleDateParse.parse(ordDtFin));
            }
            // Runs after all four dates are set, so a reloaded form with any stored date opens
            // with all four marked mandatory.
            controlloObbligatorieta();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        txtTitolo.setValue(titolo);
        tblCauFatt.setRowSelectionAllowed(true);
        tblCauFatt.setColumnSelectionAllowed(false);
        tblCauFatt.getSelectionModel().setSelectionInterval(0, 0);
        tblCauFatt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblCauFatt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // Lists codes and descriptions for the mask's setup filter and document type FATT_OUT,
        // ordered by code. Column 0 holds the code that is saved and matched.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT C.CDC_CODICE, C.CDC_DESCR "
                + "FROM CAUSALI_DOC_C C "
                + "WHERE CDC_FILTER = ? "
                + "AND CDC_TIPDOC = 'FATT_OUT' "
                + "ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        ResultSet rs = dq.executeQuery();
        // If the query returns no result set, the model is left without rows, so no stored code
        // can be selected.
        if (rs != null) {
            model.setRecordSet(rs);
        }
        // The model is filled from the result set before the query is closed.
        dq.close();
        model.setColumnsName(new String[]{"Codice", "Descrizione"});
        tblCauFatt.setModel(model);
        // Widths only take effect after setModel, because the column model is rebuilt for the new
        // model; auto-resize was turned off above so these widths are kept.
        tblCauFatt.getColumnModel().getColumn(0).setPreferredWidth(90);
        tblCauFatt.getColumnModel().getColumn(1).setPreferredWidth(320);
        String causaliFatt = DaoString.getNotNullString(p_settings.get("caudoc_fatt")).trim();
        // Splits on a literal '|', the separator used on save. For example, "A|B" gives ["A","B"],
        // and an empty setting gives a single empty string, which selects only a row whose code is
        // empty.
        String[] arrCausFatt = causaliFatt.split("[\\|]");
        ListSelectionModel selModelFatt = tblCauFatt.getSelectionModel();
        // Starts from no selection, so only stored codes end up selected.
        selModelFatt.clearSelection();
        for (String cau : arrCausFatt) {
            // Each stored code is compared with the column 0 code of every row. Every matching row
            // is added, and a code with no matching row is ignored.
            for (int z = 0; z < tblCauFatt.getModel().getRowCount(); z++) {
                if (DaoString.getNotNullString(tblCauFatt.getModel().getValueAt(z, 0)).equals(cau)) {
                    selModelFatt.addSelectionInterval(z, z);
                }
            }
        }
        tblCauImp.setRowSelectionAllowed(true);
        tblCauImp.setColumnSelectionAllowed(false);
        tblCauImp.getSelectionModel().setSelectionInterval(0, 0);
        tblCauImp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblCauImp.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DaoVectorResultSetTableModel modelImp = new DaoVectorResultSetTableModel();
        // The same query as above, but for document type IMP_CLI, feeding the second tab.
        dq = new DaoQuery(daoMask1.getConnection(), "SELECT C.CDC_CODICE, C.CDC_DESCR "
                + "FROM CAUSALI_DOC_C C "
                + "WHERE CDC_FILTER = ? "
                + "AND CDC_TIPDOC = 'IMP_CLI' "
                + "ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        rs = dq.executeQuery();
        if (rs != null) {
            modelImp.setRecordSet(rs);
        }
        dq.close();
        modelImp.setColumnsName(new String[]{"Codice", "Descrizione"});
        tblCauImp.setModel(modelImp);
        tblCauImp.getColumnModel().getColumn(0).setPreferredWidth(90);
        tblCauImp.getColumnModel().getColumn(1).setPreferredWidth(320);
        // The stored impegno codes are restored the same way as the invoice codes, with the same
        // '|' separator.
        String causaliImp = DaoString.getNotNullString(p_settings.get("caudoc_imp")).trim();
        String[] arrCausImp = causaliImp.split("[\\|]");
        ListSelectionModel selModelImp = tblCauImp.getSelectionModel();
        selModelImp.clearSelection();
        for (String cau : arrCausImp) {
            for (int z = 0; z < tblCauImp.getModel().getRowCount(); z++) {
                if (DaoString.getNotNullString(tblCauImp.getModel().getValueAt(z, 0)).equals(cau)) {
                    selModelImp.addSelectionInterval(z, z);
                }
            }
        }
        // The raw stored value is passed on, so it must be "S" or "N" to tick or untick the box.
        chkDettaglio.setValue(p_settings.get("dettaglio"));
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void lblColoreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblColoreMouseClicked
        // The chooser opens on the swatch's current colour and is parented to the main frame.
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            // A cancelled chooser returns null, and the swatch is then reset to white instead of
            // keeping its previous colour.
            lblColore.setBackground(Color.WHITE);
        }
    }//GEN-LAST:event_lblColoreMouseClicked

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
        // Recomputes the mandatory flags from the dates as they are now, so clearing or filling a
        // date after load is taken into account before OK goes ahead.
        controlloObbligatorieta();
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    public HashMap<String,String> getSettings() {
        // Returns the constructor's map instance, which the after-OK handler has updated in place.
        return p_settings;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkDettaglio;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel lblColore;
    /**
     * Column 0 holds the CDC_CODICE values that are saved to and matched from "caudoc_fatt".
     */
    private DaoTable tblCauFatt;
    /**
     * Column 0 holds the codes that are saved to and matched from "caudoc_imp".
     */
    private DaoTable tblCauImp;
    private DaoEdit txtDtFattFin;
    private DaoEdit txtDtFattIni;
    private DaoEdit txtDtOrdFin;
    private DaoEdit txtDtOrdIni;
    private DaoEdit txtMinuti;
    private DaoEdit txtTitolo;
    // End of variables declaration//GEN-END:variables

    // Le date diventano tutte obbligatorie appena ne viene impostata almeno una
    private void controlloObbligatorieta() {
        // The four dates are all optional or all mandatory. For example, setting only the start
        // invoice date makes all four fields mandatory, and clearing all four makes them all
        // optional again.
        if (txtDtFattIni.getValue() == null
                && txtDtFattFin.getValue() == null
                && txtDtOrdIni.getValue() == null
                && txtDtOrdFin.getValue() == null) {
            txtDtFattIni.setObligatory(false);
            txtDtFattFin.setObligatory(false);
            txtDtOrdIni.setObligatory(false);
            txtDtOrdFin.setObligatory(false);
        } else {
            txtDtFattIni.setObligatory(true);
            txtDtFattFin.setObligatory(true);
            txtDtOrdIni.setObligatory(true);
            txtDtOrdFin.setObligatory(true);
        }
    }
}
