/*
 * Shows a Swing internal frame for editing records of the CAUSALI_MAG table through a
 * DaoAnagrafica form component. The constructor first builds and lays out every widget in
 * initComponents, then hands the form a DaoData that names the table, its key column CM_CODICE and
 * CM_FILTER. Each Dao widget is tied to one column through setDbFieldName, and each combo box maps
 * its visible labels to stored codes by matching array positions. The header fields sit above a
 * tabbed pane that holds the four balance flags. Of all the listener callbacks, only the one fired
 * after a record is cleared does any work: it resets the movement type to "N".
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Internal frame that can be iconified, maximized and resized. Every field below is created and
 * configured only inside initComponents, so none may be used before the constructor has called it.
 */
public class MaAnCauMag extends JInternalFrame {
    /**
     * Check box bound to CM_AGG_SALDIVM. It stores "S" when ticked and "N" when not, rather than a
     * boolean.
     */
    private DaoCheckbox chkCambioFix;
    /**
     * Main movement type, bound to CM_TIPOMOV. The clear handler puts it back to "N" after every
     * record clear.
     */
    private DaoCombobox cmbTipoMov;
    /**
     * Movement type for commesse, bound to CM_TIPOMOV_COMM. Unlike cmbTipoMov, it offers an extra
     * first entry that stores an empty string.
     */
    private DaoCombobox cmbTipoMov1;
    /**
     * Form container that receives the DaoData in the constructor. All header widgets and the
     * tabbed pane are laid out on its content pane, not on the frame's own pane.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Bound to CM_FLGESIST. Stores "", "+" or "-".
     */
    private DaoCombobox daoCombobox1;
    /**
     * Bound to CM_FLGORD. Stores "", "+" or "-".
     */
    private DaoCombobox daoCombobox2;
    /**
     * Bound to CM_FLGIMP. Stores "", "+" or "-".
     */
    private DaoCombobox daoCombobox3;
    /**
     * Bound to CM_FLGRIS. Stores "", "+" or "-".
     */
    private DaoCombobox daoCombobox4;
    /**
     * Integer field bound to CM_NORDGIORNO. It is limited to two characters, so the largest value
     * it can hold is 99.
     */
    private DaoEdit daoEdit1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private DaoLabel lblDescCauCol;
    /**
     * Bound to CM_CAUCOL. It searches the same CAUSALI_MAG table this form edits, so one record
     * can point at another record of the same table.
     */
    private DaoEdit txtCauCol;
    /**
     * Key field bound to CM_CODICE. This name must stay equal to the primary key passed to DaoData
     * in the constructor.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtDesc;

    /**
     * The order matters here. daoAnagrafica1 is only created inside initComponents, so calling
     * setDaoData before it would dereference a null field.
     */
    public MaAnCauMag() {
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("CAUSALI_MAG");
        // The key is a one-column array. Adding a column here would also need a widget bound to
        // that column for the key to be entered.
        dd.setPrimaryKeyFld(new String[]{"CM_CODICE"});
        dd.setSetupFilterField("CM_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Creates every widget first, then sets the form properties and the listener, then binds each
     * widget to its column, then builds the two GroupLayouts. Finally it places the form in the
     * frame and sets the frame's size.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDesc = new DaoEdit();
        jLabel3 = new JLabel();
        cmbTipoMov = new DaoCombobox();
        jLabel4 = new JLabel();
        txtCauCol = new DaoEdit();
        lblDescCauCol = new DaoLabel();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel6 = new JLabel();
        daoCombobox2 = new DaoCombobox();
        jLabel7 = new JLabel();
        daoCombobox3 = new DaoCombobox();
        jLabel8 = new JLabel();
        daoCombobox4 = new DaoCombobox();
        chkCambioFix = new DaoCheckbox();
        jLabel9 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel10 = new JLabel();
        cmbTipoMov1 = new DaoCombobox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The container title and the search id are plain strings. The search id is the same table
        // name that txtCauCol also uses for its own search.
        daoAnagrafica1.setContainerTitle("Causali di Magazzino");
        // txtCodice is passed to setFocusFirstInterroga and txtDesc to setFocusFirstVaria. Both
        // must be widgets that are laid out on this form.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDesc);
        daoAnagrafica1.setHeplId(2549);
        daoAnagrafica1.setIdSearch("CAUSALI_MAG");
        // The listener interface needs every callback to be implemented, so the unused ones are
        // left with empty bodies. Only daoEventAfterRecClear forwards to a handler in this class.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                // Passes the event on to the private handler, which does not read it.
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {}
        });
        jLabel1.setText("Codice");
        // The column name here is the same one declared as the primary key. The field is marked
        // obligatory, and its message is the text used when the code is empty.
        txtCodice.setDbFieldName("CM_CODICE");
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Impostare il codice");
        jLabel2.setText("Descrizione");
        txtDesc.setDbFieldName("CM_DESCR");
        jLabel3.setText("Tipo movimento");
        cmbTipoMov.setDbFieldName("CM_TIPOMOV");
        // Labels and codes are parallel arrays, matched by index: "Nessuno" goes with "N",
        // "Acquisti" with "A" and "Vendite" with "V". Both arrays must keep the same length and
        // order.
        cmbTipoMov.setListData(new String[]{"Nessuno", "Acquisti", "Vendite"});
        cmbTipoMov.setListValue(new String[]{"N", "A", "V"});
        jLabel4.setText("Causale collegata");
        txtCauCol.setDbFieldName("CM_CAUCOL");
        txtCauCol.setIdSearch("CAUSALI_MAG");
        // lblDescCauCol is registered as the label linked to this field, and CAUSALI_MAG_DEC is
        // set as the query id for that link.
        txtCauCol.setLinkComponent(new DaoLabel[]{lblDescCauCol});
        txtCauCol.setLinkQueryId("CAUSALI_MAG_DEC");
        jLabel5.setText("Esistenza");
        daoCombobox1.setDbFieldName("CM_FLGESIST");
        daoCombobox1.setListData(new String[]{"Nessuno", "Aumenta", "Diminuisce"});
        // "Nessuno" is stored as an empty string, "Aumenta" as "+" and "Diminuisce" as "-". The
        // three combos below repeat this same mapping for their own columns.
        daoCombobox1.setListValue(new String[]{"", "+", "-"});
        jLabel6.setText("Ordinato");
        daoCombobox2.setDbFieldName("CM_FLGORD");
        daoCombobox2.setListData(new String[]{"Nessuno", "Aumenta", "Diminuisce"});
        daoCombobox2.setListValue(new String[]{"", "+", "-"});
        jLabel7.setText("Impegnato");
        daoCombobox3.setDbFieldName("CM_FLGIMP");
        daoCombobox3.setListData(new String[]{"Nessuno", "Aumenta", "Diminuisce"});
        daoCombobox3.setListValue(new String[]{"", "+", "-"});
        jLabel8.setText("Riservato");
        daoCombobox4.setDbFieldName("CM_FLGRIS");
        daoCombobox4.setListData(new String[]{"Nessuno", "Aumenta", "Diminuisce"});
        daoCombobox4.setListValue(new String[]{"", "+", "-"});
        chkCambioFix.setDbFieldName("CM_AGG_SALDIVM");
        chkCambioFix.setText("Aggiorna saldi e-Commerce");
        // The selected and unselected values are the stored codes "S" and "N".
        chkCambioFix.setValueSelected(new String("S"));
        chkCambioFix.setValueUnselected(new String("N"));
        // A zero margin lets the check box share the baseline row with daoCombobox1 without adding
        // extra padding.
        chkCambioFix.setMargin(new Insets(0, 0, 0, 0));

        // Uses the GroupLayout from org.jdesktop.layout on the balances tab. Labels sit in one
        // column, followed by a fixed 40-pixel gap, then the combos at 188 pixels each. The check
        // box sits right of daoCombobox1, after a gap that starts at 126 and can stretch.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(jLabel7)
                            .add(jLabel6))
                        .add(40, 40, 40)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoCombobox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 126, Short.MAX_VALUE)
                                .add(chkCambioFix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(daoCombobox4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(daoCombobox3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jLabel8))
                .addContainerGap())
        );
        // Places one baseline-aligned row per flag, in this order: Esistenza with the check box,
        // then Ordinato, Impegnato and Riservato. The bottom gap starts at 65 and absorbs any
        // extra height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkCambioFix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(daoCombobox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(daoCombobox3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(daoCombobox4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(65, Short.MAX_VALUE))
        );
        // The balances panel is the only tab added to the tabbed pane.
        daoTabbedPane1.addTab("Aggiornamento saldi", jPanel2);

        jLabel9.setText("N. ordinamento");
        // The data type and the key mask are both integer, and setMaxLength(2) caps the input at
        // two digits.
        daoEdit1.setDataType("NUMERIC_INTEGER");
        daoEdit1.setDbFieldName("CM_NORDGIORNO");
        daoEdit1.setKeyMaskType("NUMERIC_INT");
        daoEdit1.setMaxLength(2);
        jLabel10.setText("Tipo movim. commesse");
        cmbTipoMov1.setDbFieldName("CM_TIPOMOV_COMM");
        // "Non impostato" is stored as an empty string. The other three entries reuse the codes
        // "N", "A" and "V" from cmbTipoMov, again matched by index.
        cmbTipoMov1.setListData(new String[]{"Non impostato (usa tipo movimento)", "Nessuno", "Acquisti (costo su commessa)", "Vendite (ricavo su commessa)"});
        cmbTipoMov1.setListValue(new String[]{"", "N", "A", "V"});
        // This layout manages daoAnagrafica1's content pane, which is the pane where every header
        // widget is placed.
        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Header labels form one column, followed by an 18-pixel gap and then the fields column.
        // txtCodice is fixed at 83 pixels. daoEdit1 and txtCauCol share a width in a group that
        // does not resize, while lblDescCauCol takes the rest of that width. The tabbed pane spans
        // the full width.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel1)
                            .add(jLabel2)
                            .add(jLabel4)
                            .add(jLabel9)
                            .add(jLabel10))
                        .add(18, 18, 18)
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtDesc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(cmbTipoMov, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, daoEdit1, 0, 1, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtCauCol, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblDescCauCol, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(txtCodice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(cmbTipoMov1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Stacks the rows in this order: Codice, Descrizione, a 20-pixel gap, Tipo movimento,
        // Causale collegata, N. ordinamento and Tipo movim. commesse. After an unrelated gap comes
        // the tabbed pane, which takes any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtCodice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtDesc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(cmbTipoMov, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtCauCol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblDescCauCol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(cmbTipoMov1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The form fills the frame. The frame's content pane uses BorderLayout by default, so
        // CENTER gives the form all of the available space.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sets the frame's position to the top-left corner of its parent and its starting size to
        // 654 by 466 pixels.
        setBounds(0, 0, 654, 466);
    }

    /**
     * Called only from the listener after a clear. It sets a stored code rather than a label, so
     * "N" has to appear in cmbTipoMov's value array, where it matches the label at index 0.
     */
    private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        // A cleared record defaults to movement type "Nessuno"
        cmbTipoMov.setValue("N");
    }
}
