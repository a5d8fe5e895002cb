/*
 * Shows a modal settings dialog that edits a caller-owned string map of gadget options: title,
 * soggetto code, esercizio, sale state, refresh minutes and a pipe-separated list of causale
 * codes. The caller passes the map to the constructor. When the mask raises its load event, the
 * fields are filled from that map, the causali table is queried from CAUSALI_DOC_C and the saved
 * codes are selected again. Confirming writes the fields back into the same map under titolo,
 * soggetto, esercizio, stato, refresh and caudoc and then disposes the frame. Cancelling disposes
 * without touching the map, and afterwards getSettings hands back that same map object.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * Modal internal frame whose only model state is the settings map and the minimum refresh value;
 * every other field is a component built by initComponents.
 */
public class BaDshMkPosMens extends DaoModalInternalFrame {
    
    /**
     * Shared by reference with the caller: the load handler reads from it and the OK handler
     * writes into it, so the caller sees changes without any copy being made. It must be non-null
     * by the time the load event fires.
     */
    private HashMap<String,String> p_settings;
    /**
     * Passed to txtMinuti.setMinValue during load as the lower bound of the refresh field.
     */
    private int p_minRefresh = 1;  // <-- Refresh minimo DB ogni [n] Minuti
    
    private DaoCombobox cmbStato;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescSogg;
    private DaoEdit txtEserc;
    private DaoEdit txtMinuti;
    protected DaoEdit txtSogg;
    private DaoEdit txtTitolo;

    
    /**
     * Builds the components first, then marks the frame modal and stores the map; the map is only
     * read later, in the load handler.
     */
    public BaDshMkPosMens(HashMap<String,String> settings) {
        initComponents();
        this.setModal( true );
        p_settings = settings;
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        txtSogg = new DaoEdit();
        lblDescSogg = new DaoLabel();
        jLabel1 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel10 = new JLabel();
        cmbStato = new DaoCombobox();
        jLabel11 = new JLabel();
        txtMinuti = new DaoEdit();

        // The window's own close control does nothing, so the frame goes away only through the
        // mask's cancel or OK handlers, both of which call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Only the cancel, load and after-OK events are forwarded to handlers; the other mask
        // events are ignored.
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
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        daoTable1.setShowSelectNone(true);
        jScrollPane1.setViewportView(daoTable1);

        jLabel4.setText("Causali");

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("(CTRL + click per selezione/deselezione righe)");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        // The description label is tied to the code through the SOGGETTI_DEC link query; the load
        // handler calls executeLink after setting the code so the label matches the restored
        // value.
        txtSogg.setLinkComponent(new JComponent[]{lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setZeroFill(true);

        jLabel1.setText("Esercizio");

        txtEserc.setDataType("TEXT");
        txtEserc.setIdSearch("ESERCIZI");
        // Same link pattern as the soggetto field, with ESERCIZI_DEC filling daoLabel1.
        txtEserc.setLinkComponent(new JComponent[]{daoLabel1});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setToolTipText(
         "<html>\nForza statistica su esercizio indicato\n</html>");

        jLabel10.setText("Stato vendita");

        cmbStato.setDbFieldName("STATO");
        // Labels and values are parallel arrays: Tutti maps to an empty value, Normale to 0 and
        // Sospeso to 1, and that value is what the OK handler stores under stato.
        cmbStato.setListData(new String[]{"Tutti", "Normale", "Sospeso"});
        cmbStato.setListValue(new String[]{"", "0", "1"});

        jLabel11.setText("Aggiorna ogni n. minuti");

        // Integer-only input; the OK handler reads it back with DaoNumeric.toInteger and stores it
        // as a string.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText(
         "<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        // Labels sit in a left column and editors in a right column, while the minutes row and the
        // CTRL-click hint span the full width below.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel3)
                                .addComponent(jLabel4)
                                .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE))
                            .addComponent(jLabel10))
                        .addGap(73, 73, 73)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jScrollPane1)
                            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel5, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Rows run top to bottom as title, soggetto, esercizio, state, then the causali table at a
        // fixed 162 px with the hint under it, and finally minutes.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                .addComponent(jLabel5)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Places the mask in the center region of the content pane so that it fills the frame.
        getContentPane().add(daoMask1, "Center");

        // Sizes the frame to the preferred sizes computed by the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel leaves p_settings untouched, so the caller's map keeps its previous values.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Text values are trimmed before being stored. State is stored as the combo's list value,
        // so Sospeso becomes 1. Refresh is stored as an integer string, so a typed 15 becomes
        // "15".
        p_settings.put("titolo", txtTitolo.getString().trim());
        p_settings.put("soggetto", txtSogg.getString().trim());
        p_settings.put("esercizio", txtEserc.getString().trim());
        p_settings.put("stato", DaoString.getNotNullString(cmbStato.getValue()));
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        // Get Causali //
        ArrayList<String> causali = new ArrayList();
        // Collects the column 0 code of each selected row, in the order getSelectedRows returns
        // them.
        int[] selRow = daoTable1.getSelectedRows();
        int idx;
        String causale;
        for (int z=0; z<selRow.length; z++){
            idx = selRow[ z ];
            causale = DaoString.getNotNullString(daoTable1.getModel().getValueAt(idx, 0));
            causali.add( causale );
        }
        // The pipe separator matches the split in the load handler: codes A01 and B02 are stored
        // as A01|B02. With no rows selected, StringUtils.join yields an empty string.
        p_settings.put( "caudoc", StringUtils.join(causali,"|") );
        // Disposes only after every key has been written, so the map is complete when the caller
        // reads it.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        Integer nDoc = DaoNumeric.toInteger(p_settings.get("nreg"));
        if (nDoc==0) nDoc=10;
        // Restores title, soggetto and esercizio from the map, trimming each value before putting
        // it into its field.
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        txtTitolo.setValue(titolo);
        // Soggetto //
        String soggetto = DaoString.getNotNullString(p_settings.get("soggetto")).trim();
        txtSogg.setValue(soggetto);
        // Runs the link query so the description label reflects the restored code; esercizio does
        // the same just below.
        txtSogg.executeLink();
        // Esercizio //
        String esercizio = DaoString.getNotNullString(p_settings.get("esercizio")).trim();
        txtEserc.setValue( esercizio );
        txtEserc.executeLink();
        // Stato //
        String stato = p_settings.get("stato")==null ? "0" : DaoString.getNotNullString(p_settings.get("stato")).trim();
        cmbStato.setValue(stato);
        // Refresh //
        Integer refresh = DaoNumeric.toInteger( p_settings.get("refresh") );
        // A stored refresh that converts to 0 is shown as 60 minutes; a stored 15 is shown as 15.
        txtMinuti.setValue( refresh==0 ? 60 : refresh );
        txtMinuti.setMinValue( new BigDecimal(p_minRefresh) );
        // Setup Dettaglio //
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // This initial selection does not survive: the selection is cleared further down, before
        // the saved causali are selected.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Load //
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // Load DB //
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),"SELECT C.CDC_CODICE, C.CDC_DESCR FROM CAUSALI_DOC_C C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'POS' ORDER BY 1");
        dq.addParameter(1,daoMask1.getSetupFilter());
        ResultSet rs = dq.executeQuery();
        // If no result set comes back, the model stays empty but still gets its column names and
        // is installed on the table.
        if (rs!=null) model.setRecordSet(rs);
        dq.close();        
        model.setColumnsName(new String[]{"Codice","Descrizione"});
        daoTable1.setModel(model);
        // Widths are set by index, relying on the two columns named just above.
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(   90 );
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(  320 );
        // Setup Causali Default //
        String causali = DaoString.getNotNullString(p_settings.get("caudoc")).trim();
        // Set Causali //
        String[] arrCaus = causali.split("[\\|]");
        ListSelectionModel selModel = daoTable1.getSelectionModel();
        selModel.clearSelection();
        String cau;
        // For each saved code, scans every row and adds each row whose column 0 equals that code.
        // Codes not in the table select nothing, and a repeated code just reselects the same row.
        for (String arrCau : arrCaus) {
            cau = arrCau;
            for (int z=0; z<daoTable1.getModel().getRowCount(); z++) {
                if (DaoString.getNotNullString(daoTable1.getModel().getValueAt(z,0)).equals(cau)) selModel.addSelectionInterval( z , z );
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Returns the same map passed to the constructor; it has been updated in place if OK was
     * confirmed.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }
    
}
