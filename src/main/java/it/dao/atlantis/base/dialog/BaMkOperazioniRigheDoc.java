/*
 * Shows the body rows of a document in a modal internal frame and lets the user select rows and
 * tick up to three operations: set a new unit price, set a price-list code, or remove row-origin
 * information. The constructor stores the document identity and options. From then on the mask
 * events drive the flow: Load fills the read-only header and sets the table's selection mode.
 * Ready calls elenca, which copies ten body fields into p_dlData and shows them through setData.
 * BeforeOk stops the action when no row is selected, while AfterOk and Cancel dispose the frame.
 * The public getters expose the ticked operations, the entered values and the selected rows; the
 * code here only reads the document and never writes it.
 */
package it.dao.atlantis.base.dialog;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.LEADING;
import static javax.swing.GroupLayout.Alignment.TRAILING;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;
import static javax.swing.LayoutStyle.ComponentPlacement.UNRELATED;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Each operation is enabled by its own S/N checkbox, and its value comes from the matching field,
 * so a caller must check both.
 */
public class BaMkOperazioniRigheDoc extends DaoModalInternalFrame {

    /**
     * Document whose body child supplies the rows; it is read only in elenca.
     */
    private BaAnDoc p_doc;
    /**
     * Header values passed by the caller; tipo, number, series and date are shown at load time.
     */
    private String p_tipoDoc;
    private String p_eserDoc;
    private String p_nDoc;
    private String p_serieDoc;
    /**
     * Optional settings; it may be null, and the constructor reads only the key ID_SEARCH_LISTINO
     * from it.
     */
    private HashMap<String, Object> p_options;
    private java.util.Date p_dtDoc;
    /**
     * Rows currently shown in the table; it starts empty and is replaced on each elenca call, and
     * getSelectedRowsIds looks up rows in it by the table's selected indices.
     */
    private DaoList p_dlData = new DaoList();
    /**
     * The ten headings follow the same order as the field list in elenca and the column indices 0
     * to 9 configured in setData, so all three must change together.
     */
    private String[] p_colName = {"Cod. articolo", "Descrizione", "UM", "Qta", "Prezzo", "Var. 1", "Var. 2", "Var. 3",
        "Var. 4", "DCCO_UID_RIGA"};
    /**
     * Computed once at construction: true only when the fixed setting FS_NAZIONE equals "SM", and
     * false when it is missing, because the default is an empty string.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

    /**
     * Creates new form BaMkOperazioniRigheDoc
     */
    public BaMkOperazioniRigheDoc(BaAnDoc doc, String tipoDoc, String eserDoc, String nDoc, String serieDoc,
            java.util.Date dtDoc, HashMap<String, Object> options) {
        // Must run before the lines below, because tblData, txtListino and the other widgets are
        // created inside initComponents.
        initComponents();
        p_doc = doc;
        p_tipoDoc = tipoDoc;
        p_eserDoc = eserDoc;
        p_nDoc = nDoc;
        p_serieDoc = serieDoc;
        p_dtDoc = dtDoc;
        p_options = options;
        tblData.setSortable(true);
        setModal(true);

        // The option replaces the default search id "LISTINI_ID" set in initComponents; the value
        // is converted to a non-null string and trimmed first.
        if (p_options != null && p_options.containsKey("ID_SEARCH_LISTINO")) {
            txtListino.setIdSearch(DaoString.getNotNullString(p_options.get("ID_SEARCH_LISTINO")).trim());
        }

    }

    /**
     * Builds the widgets and their layout and registers the mask listener; of the listener's seven
     * callbacks, the two search events do nothing and the other five forward to the handlers
     * below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel2 = new JLabel();
        txtNDoc = new DaoEdit();
        jLabel3 = new JLabel();
        txtDataDoc = new DaoEdit();
        jLabel4 = new JLabel();
        txtPrezzo = new DaoEdit();
        chkActPrezzo = new DaoCheckbox();
        jLabel5 = new JLabel();
        chkActCodList = new DaoCheckbox();
        txtListino = new DaoEdit();
        lblDescListinoRif = new DaoLabel();
        jLabel6 = new JLabel();
        chkActRmOrigine = new DaoCheckbox();

        // The frame is disposed only by the mask's cancel and after-ok handlers, not by the window
        // close button.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        // The mask's cancel button reads "Chiudi" and its ok button "Esegui"; these trigger the
        // cancel and before/after-ok handlers.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Operazioni sulle righe");
        daoMask1.setHorizontalDimension(90.0);
        // Event routing: Load fills fields, Ready loads rows, BeforeOk validates the selection,
        // and AfterOk and Cancel both close the frame.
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
                daoMask1DaoEventReady(evt);
            }
        });

        jScrollPane2.setViewportView(tblData);

        jLabel1.setText("Tipo documento");

        // Bound to the TIPI_DOC_CMB query so the type code is shown with its list entry; it is
        // locked and disabled because it only displays p_tipoDoc.
        cmbTipoDoc.setDbFieldName("CD_TIPDOC");
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");
        cmbTipoDoc.setLocked(true);
        cmbTipoDoc.setEnabled(false);

        jLabel2.setText("Documento");

        // The document number and date are display-only, filled in daoMask1DaoEventLoad.
        txtNDoc.setEditable(false);
        txtNDoc.setEnabled(false);

        jLabel3.setText("del");

        txtDataDoc.setDataType("DATE");
        txtDataDoc.setEditable(false);
        txtDataDoc.setEnabled(false);
        txtDataDoc.setKeyMaskType("DATE");

        jLabel4.setText("Imposta nuovo prezzo unitario");

        // Holds the new unit price that getPrezzo returns; it is used only when chkActPrezzo is
        // ticked.
        txtPrezzo.setDataType("PRICE");
        txtPrezzo.setKeyMaskType("NUMERIC_REAL");

        chkActPrezzo.setText("");
        // Each of the three checkboxes stores "S" when ticked and "N" otherwise; the is... getters
        // compare against "S".
        chkActPrezzo.setValueSelected("S");
        chkActPrezzo.setValueUnselected("N");

        jLabel5.setText("Imposta codice listino");

        chkActCodList.setText("");
        chkActCodList.setValueSelected("S");
        chkActCodList.setValueUnselected("N");

        txtListino.setDataType("TEXT");
        txtListino.setDbFieldName("CODLIST_RIF");
        // Default search id for price lists; the constructor may override it from p_options.
        txtListino.setIdSearch("LISTINI_ID");
        // Links the description label to the LISTINI_DEC query for the code typed in txtListino.
        txtListino.setLinkComponent(new JComponent[]{lblDescListinoRif});
        txtListino.setLinkQueryId("LISTINI_DEC");

        jLabel6.setText("Rimuovi informazioni origine riga");

        chkActRmOrigine.setText("");
        chkActRmOrigine.setValueSelected("S");
        chkActRmOrigine.setValueUnselected("N");
        chkActRmOrigine.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkActRmOrigineActionPerformed(evt);
            }

        });

        // Options panel: a header row with type, number and date, then three rows, each with a
        // label, a checkbox and, for price and price list, an input field.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                                .addComponent(jLabel4)
                                                .addComponent(jLabel5)
                                                .addComponent(jLabel6))
                                        .addGap(43, 43, 43)
                                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                                .addComponent(chkActPrezzo, PREFERRED_SIZE, 32, PREFERRED_SIZE)
                                                .addComponent(chkActCodList, PREFERRED_SIZE, 32, PREFERRED_SIZE)
                                                .addComponent(chkActRmOrigine, PREFERRED_SIZE, 32, PREFERRED_SIZE))
                                        .addPreferredGap(UNRELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(txtPrezzo, PREFERRED_SIZE, 170, PREFERRED_SIZE)
                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(txtListino, PREFERRED_SIZE, 142, PREFERRED_SIZE)
                                                        .addPreferredGap(RELATED)
                                                        .addComponent(lblDescListinoRif, DEFAULT_SIZE, 368, Short.MAX_VALUE))))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(cmbTipoDoc, PREFERRED_SIZE, 215, PREFERRED_SIZE)
                                        .addPreferredGap(RELATED)
                                        .addComponent(jLabel2)
                                        .addPreferredGap(UNRELATED)
                                        .addComponent(txtNDoc, PREFERRED_SIZE, 158, PREFERRED_SIZE)
                                        .addPreferredGap(UNRELATED)
                                        .addComponent(jLabel3)
                                        .addPreferredGap(UNRELATED)
                                        .addComponent(txtDataDoc, PREFERRED_SIZE, 114, PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(cmbTipoDoc, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(jLabel2)
                                .addComponent(txtNDoc, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(jLabel3)
                                .addComponent(txtDataDoc, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                .addComponent(chkActPrezzo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createParallelGroup(BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(txtPrezzo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
                        .addPreferredGap(RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                .addComponent(jLabel5)
                                .addComponent(chkActCodList, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createParallelGroup(BASELINE)
                                        .addComponent(txtListino, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(lblDescListinoRif, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
                        .addPreferredGap(RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(LEADING)
                                .addComponent(chkActRmOrigine, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(jLabel6))
                        .addContainerGap())
        );

        // The options panel sits on top at its preferred height and the table's scroll pane takes
        // the remaining space below.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane2, DEFAULT_SIZE, 893, Short.MAX_VALUE)
                        .addContainerGap())
                .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(LEADING)
                .addGroup(TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                        .addPreferredGap(RELATED)
                        .addComponent(jScrollPane2, DEFAULT_SIZE, 266, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // The mask's content pane holds the whole panel, and the mask itself fills the frame's
        // centre.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(LEADING)
                .addComponent(jPanel6, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(LEADING)
                .addComponent(jPanel6, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Runs before the rows are loaded; it allows multiple disjoint row selections and fills the
     * header, joining number and series, e.g. nDoc "15" and serieDoc "A" give "15 / A".
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        tblData.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        cmbTipoDoc.setValue(p_tipoDoc);
        txtNDoc.setValue(p_nDoc + " / " + p_serieDoc);
        txtDataDoc.setValue(p_dtDoc);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Closing without executing just disposes the frame; none of the fields are cleared.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Rows are loaded once the mask is ready; any failure is shown as a type-2 message instead of
     * being thrown, and the frame stays open with whatever table it already had.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        try {
            elenca();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                    2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Marks the ok event as cancelled when nothing is selected and shows a type-1 message;
     * otherwise the event continues to the after-ok handler, which disposes the frame.
     */
    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
        if (tblData.getSelectedRows().length == 0) {
            evt.setCancelEvent(true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna riga selezionata.",
                    1, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    private void chkActRmOrigineActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Takes the document's body data and keeps only code, description, unit, quantity, gross
     * price, four variant codes and the row uid, in the heading order of p_colName; the result
     * becomes p_dlData and is shown in tblData.
     */
    private void elenca() throws Exception {
        DaoList dl = p_doc.getChildCorpo().getData();
        p_dlData = dl.getDaoList(new String[]{"DCCO_CODART", "DCCO_DESCR", "DCCO_UM", "DCCO_QTA", "DCCO_PRZ_LORDO",
            "DCCO_CODVAR1", "DCCO_CODVAR2", "DCCO_CODVAR3", "DCCO_CODVAR4", "DCCO_UID_RIGA"});
        setData(tblData, p_dlData);
    }

    /**
     * Wraps the data in a DaoVectorTableModel with the ten headings, then configures widths and
     * renderers by fixed column index 0 to 9.
     */
    private void setData(DaoTable table, DaoList data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        model.setColumnsName(p_colName);
        table.setModel(model);

        // configurazione elenco -----
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(p_colName, 0));
        }

        // Price and quantity cells get separate renderers built on the mask's connection and the
        // main frame's setup filter, so they are formatted as PRICE and QTA types.
        DaoTableCellRenderer tbrPrice = new DaoTableCellRenderer(daoMask1.getConnection());
        tbrPrice.setColDataType("PRICE");
        tbrPrice.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(),
                DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(daoMask1.getConnection());
        tbrQta.setColDataType("QTA");
        tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(),
                DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // With auto-resize off, the preferred widths below are used as given and the scroll pane
        // shows a horizontal bar when the sum exceeds its width.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        TableColumnModel colModel = table.getColumnModel();
        // codice articolo
        colModel.getColumn(0).setMinWidth(100);
        colModel.getColumn(0).setMaxWidth(200);
        colModel.getColumn(0).setPreferredWidth(120);
        // descrizione
        colModel.getColumn(1).setMinWidth(50);
        colModel.getColumn(1).setMaxWidth(400);
        colModel.getColumn(1).setPreferredWidth(350);
        // UM
        colModel.getColumn(2).setMinWidth(10);
        colModel.getColumn(2).setMaxWidth(90);
        colModel.getColumn(2).setPreferredWidth(50);
        // quantita
        colModel.getColumn(3).setMinWidth(60);
        colModel.getColumn(3).setMaxWidth(120);
        colModel.getColumn(3).setPreferredWidth(80);
        // Only the quantity column (3) and the price column (4) get custom renderers; the other
        // columns use the table's default one.
        colModel.getColumn(3).setCellRenderer(tbrQta);
        // prezzo
        colModel.getColumn(4).setMinWidth(60);
        colModel.getColumn(4).setMaxWidth(130);
        colModel.getColumn(4).setPreferredWidth(100);
        colModel.getColumn(4).setCellRenderer(tbrPrice);
        // var1
        colModel.getColumn(5).setMinWidth(60);
        colModel.getColumn(5).setMaxWidth(150);
        colModel.getColumn(5).setPreferredWidth(100);
        // var2
        colModel.getColumn(6).setMinWidth(60);
        colModel.getColumn(6).setMaxWidth(150);
        colModel.getColumn(6).setPreferredWidth(100);
        // var3
        colModel.getColumn(7).setMinWidth(60);
        colModel.getColumn(7).setMaxWidth(150);
        colModel.getColumn(7).setPreferredWidth(100);
        // var4
        colModel.getColumn(8).setMinWidth(60);
        colModel.getColumn(8).setMaxWidth(150);
        colModel.getColumn(8).setPreferredWidth(100);
        // uid riga
        colModel.getColumn(9).setMinWidth(0);
        colModel.getColumn(9).setMaxWidth(0);
        colModel.getColumn(9).setPreferredWidth(0);

        table.repaint();
    }

    /**
     * Exposes the mask so a caller can reach its events and connection.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Returns the number held in the price field, whether or not chkActPrezzo is ticked.
     */
    public Double getPrezzo() {
        return txtPrezzo.getDouble();
    }

    /**
     * True only when the price checkbox holds "S".
     */
    public boolean isUpdatePrezzo() {
        return chkActPrezzo.getValue().equals("S");
    }

    /**
     * Price-list code with surrounding spaces removed, returned whether or not chkActCodList is
     * ticked.
     */
    public String getCodListino() {
        return txtListino.getString().trim();
    }

    /**
     * True only when the price-list checkbox holds "S".
     */
    public boolean isUpdateCodListino() {
        return chkActCodList.getValue().equals("S");
    }

    /**
     * True only when the remove-origin checkbox holds "S".
     */
    public boolean isRemoveInfoOrigini() {
        return chkActRmOrigine.getValue().equals("S");
    }

    // ritorna le righe da elaborare (0 based)
    public int[] getSelectedRows() {
        // Indices come from the table's own selection, in the order the table reports them.
        return tblData.getSelectedRows();
    }

    /**
     * Builds the list of row uids: for each selected index it reads DCCO_UID_RIGA from p_dlData at
     * that index, e.g. selection {0, 2} gives the uids of rows 0 and 2; with no selection the list
     * is empty.
     */
    public List<String> getSelectedRowsIds() {
        ArrayList<String> result = new ArrayList<String>();
        int[] sel = tblData.getSelectedRows();
        for (int idx : sel) {
            p_dlData.getStringValue(idx, "DCCO_CODART");
            String uid = p_dlData.getStringValue(idx, "DCCO_UID_RIGA");
            result.add(uid);
        }
        return result;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkActCodList;
    private DaoCheckbox chkActPrezzo;
    private DaoCheckbox chkActRmOrigine;
    private DaoCombobox cmbTipoDoc;
    /**
     * Mask that supplies the ok/cancel buttons, the event flow and the database connection used by
     * the renderers.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoLabel lblDescListinoRif;
    /**
     * Sortable, multi-select table showing p_dlData.
     */
    private DaoTable tblData;
    private DaoEdit txtDataDoc;
    private DaoEdit txtListino;
    private DaoEdit txtNDoc;
    private DaoEdit txtPrezzo;
    // End of variables declaration//GEN-END:variables

}
