/*
 * Builds a Swing internal frame that edits one row of the CESP_PARAM table, the row whose
 * CP_FILTER column equals the mask's setup filter. The constructor only builds and lays out the
 * editors inside a DaoMask and registers a listener on it. Data then flows through three handlers
 * the mask drives: the load handler reads the row and hands it to the mask as a column-to-value
 * map; the after-OK handler reads every editor back and writes them through a keyed DML statement;
 * the cancel handler closes the frame. The editor fields are the state shared between the layout
 * code and the save handler.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

/**
 * Internal frame whose whole content is daoMask1; every editor below is a field so the save
 * handler can read its value and column name after initComponents has run.
 */
public class CsMkParCespiti extends javax.swing.JInternalFrame {
    /**
     * Tipo contabilizzazione combo; it offers a single choice, so its stored value can only be "C"
     * or whatever the combo reports when nothing is chosen.
     */
    private DaoCombobox cmbTipoCont;
    /**
     * Default movement type combo; its display list and stored-value list are index-aligned, so
     * choosing "Civile" stores "C".
     */
    private DaoCombobox cmbTipoDef;
    private DaoLabel daoLabel1;
    /**
     * Mask that hosts every editor, owns the database connection and setup filter, and raises the
     * load, OK and cancel events handled below.
     */
    private DaoMask daoMask1;
    /**
     * Two tabs: "Fiscale" holds jPanel1 and "Civile" holds jPanel2.
     */
    private DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Description labels linked to code editors; they show the decoded text for the code typed
     * beside them and are never written to the table.
     */
    private DaoLabel lblCauCivile;
    private DaoLabel lblCauMovOrd;
    private DaoLabel lblCauMovRid;
    private DaoLabel lblCauQuoteInded;
    private DaoLabel lblCauQuotePerse;
    private DaoLabel lblDescCauContCiv;
    private DaoLabel lblDescCauContFis;
    /**
     * Code and amount editors; each carries its CP_* column name, which the save handler reads
     * back through getDbFieldName.
     */
    private DaoEdit txtArrotonda;
    private DaoEdit txtCauMovCiv;
    private DaoEdit txtCauMovOrd;
    private DaoEdit txtCauMovQuoteInded;
    private DaoEdit txtCauMovQuotePerse;
    private DaoEdit txtCauMovRid;
    private DaoEdit txtCauQuotaCiv;
    private DaoEdit txtCauQuotaFis;
    private DaoEdit txtEsercSaldi;
    private DaoEdit txtImpMax100;
    private DaoEdit txtPercOrdinario;
    
    /**
     * Only builds the UI; no query runs here, because the parameter row is read when the mask
     * raises its load event.
     */
    public CsMkParCespiti() {
        initComponents();
    }
    
    
    /**
     * Runs in four stages: create every component, configure the mask and each editor, lay out the
     * two tab panels and then the mask's content pane, and finally add the mask to the frame and
     * pack it. The tab panels must be laid out before being added to the tabbed pane, and the pane
     * must exist before the mask layout refers to it.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtEsercSaldi = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel17 = new javax.swing.JLabel();
        txtArrotonda = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        cmbTipoDef = new DaoCombobox();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoCont = new DaoCombobox();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        txtCauMovOrd = new DaoEdit();
        lblCauMovOrd = new DaoLabel();
        jLabel15 = new javax.swing.JLabel();
        txtCauMovRid = new DaoEdit();
        lblCauMovRid = new DaoLabel();
        jLabel16 = new javax.swing.JLabel();
        txtCauMovQuotePerse = new DaoEdit();
        lblCauQuotePerse = new DaoLabel();
        jLabel12 = new javax.swing.JLabel();
        txtPercOrdinario = new DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        txtCauMovQuoteInded = new DaoEdit();
        lblCauQuoteInded = new DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        txtCauQuotaFis = new DaoEdit();
        lblDescCauContFis = new DaoLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        txtCauMovCiv = new DaoEdit();
        lblCauCivile = new DaoLabel();
        jLabel4 = new javax.swing.JLabel();
        txtCauQuotaCiv = new DaoEdit();
        lblDescCauContCiv = new DaoLabel();
        jLabel20 = new javax.swing.JLabel();
        txtImpMax100 = new DaoEdit();

        // Lets the user minimise the internal frame; closing goes through the mask's cancel or OK
        // handlers, which call dispose.
        setIconifiable(true);

        // Title and help id shown by the mask container; setHeplId is the mask's own method name.
        daoMask1.setContainerTitle("Parametri cespiti");
        daoMask1.setHeplId(4843);
        // Of the seven mask events only cancel, load and after-OK do any work; the search,
        // before-OK and ready callbacks are left empty, so nothing is checked before OK.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                // Cancel closes the frame without writing anything.
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                // Load fills the editors from the stored parameter row.
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                // After-OK writes the editors back and closes the frame on success.
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio saldi consolidati");

        // Four-character year code, looked up with search id ESERCIZI; the ESERCIZI_DEC query
        // decodes it into daoLabel1.
        txtEsercSaldi.setDataType("TEXT");
        txtEsercSaldi.setDbFieldName("CP_CODESER_CONS");
        txtEsercSaldi.setIdSearch("ESERCIZI");
        txtEsercSaldi.setLinkComponent(new JComponent[] {daoLabel1});
        txtEsercSaldi.setLinkQueryId("ESERCIZI_DEC");
        txtEsercSaldi.setMaxLength(4);

        jLabel17.setText("Arrotonda quote amm.to a");

        // Rounding amount stored in CP_MM_ARROT; the numeric key mask accepts decimals and the
        // save handler sends it as Types.DOUBLE.
        txtArrotonda.setDataType("AMOUNT");
        txtArrotonda.setDbFieldName("CP_MM_ARROT");
        txtArrotonda.setKeyMaskType("NUMERIC_REAL");

        jLabel2.setText("Tipo ammortam. default movim.");

        cmbTipoDef.setDbFieldName("CP_DEF_TIPO");
        // Display texts and stored codes are paired by position: index 0 shows "Fiscale" and
        // stores "F", index 1 shows "Civile" and stores "C".
        cmbTipoDef.setListData(new String[] {"Fiscale", "Civile"});
        cmbTipoDef.setListValue(new String[] {"F", "C"});

        jLabel3.setText("Tipo contabilizzazione");

        cmbTipoCont.setDbFieldName("CP_TIPO_CONT");
        // Only one option is listed, so this column can only be saved as "C" from this form.
        cmbTipoCont.setListData(new String[] {"Civile"});
        cmbTipoCont.setListValue(new String[] {"C"});

        jLabel14.setText("Caus. mov. amm. to ordinario");

        // The four fiscal movement-cause editors share search id CESP_CAUMOV, decode query
        // CESP_CAUMOV_DEC and a five-character limit, and differ only in column and linked label.
        txtCauMovOrd.setDbFieldName("CP_MM_CAUORD");
        txtCauMovOrd.setIdSearch("CESP_CAUMOV");
        // These editors pass a DaoLabel[] as link component while the year and accounting-cause
        // editors pass a JComponent[]; both hold a single description label.
        txtCauMovOrd.setLinkComponent(new DaoLabel[] {lblCauMovOrd});
        txtCauMovOrd.setLinkQueryId("CESP_CAUMOV_DEC");
        txtCauMovOrd.setMaxLength(5);

        jLabel15.setText("Caus. mov. amm. to ridotto");

        txtCauMovRid.setDbFieldName("CP_MM_CAURID");
        txtCauMovRid.setIdSearch("CESP_CAUMOV");
        txtCauMovRid.setLinkComponent(new DaoLabel[] {lblCauMovRid});
        txtCauMovRid.setLinkQueryId("CESP_CAUMOV_DEC");
        txtCauMovRid.setMaxLength(5);

        jLabel16.setText("Caus. mov. amm. to quote perse");

        txtCauMovQuotePerse.setDbFieldName("CP_MM_CAUQP");
        txtCauMovQuotePerse.setIdSearch("CESP_CAUMOV");
        txtCauMovQuotePerse.setLinkComponent(new DaoLabel[] {lblCauQuotePerse});
        txtCauMovQuotePerse.setLinkQueryId("CESP_CAUMOV_DEC");
        txtCauMovQuotePerse.setMaxLength(5);

        jLabel12.setText("% limite riduzione amm.to");

        // Percentage stored in CP_PERC_RID_ORD and saved as Types.DOUBLE.
        txtPercOrdinario.setDataType("PERCENT");
        txtPercOrdinario.setDbFieldName("CP_PERC_RID_ORD");
        txtPercOrdinario.setKeyMaskType("NUMERIC_REAL");

        // Explanatory text that sits beside the percentage editor on its row, not a label for
        // another field.
        jLabel13.setText("(per calcolo minimo ammortizzabile e calc. quote perse)");

        jLabel19.setText("Caus. mov. amm.to quote indeduc.");

        // Indeductible-quota cause editor; it is placed on the Fiscale tab even though it is saved
        // right after the civil cause.
        txtCauMovQuoteInded.setDbFieldName("CP_MM_INDED");
        txtCauMovQuoteInded.setIdSearch("CESP_CAUMOV");
        txtCauMovQuoteInded.setLinkComponent(new DaoLabel[] {lblCauQuoteInded});
        txtCauMovQuoteInded.setLinkQueryId("CESP_CAUMOV_DEC");
        txtCauMovQuoteInded.setMaxLength(5);

        jLabel5.setText("Caus. contabile quota amm.to");

        // Accounting-cause code looked up with search id CAU_CONT and decoded by CAU_CONT_DEC into
        // lblDescCauContFis.
        txtCauQuotaFis.setDataType("TEXT");
        txtCauQuotaFis.setDbFieldName("CP_CAUCONT_FIS");
        txtCauQuotaFis.setIdSearch("CAU_CONT");
        txtCauQuotaFis.setLinkComponent(new JComponent[] {lblDescCauContFis});
        txtCauQuotaFis.setLinkQueryId("CAU_CONT_DEC");
        txtCauQuotaFis.setMaxLength(5);
        // Along with txtCauQuotaCiv this is one of only two editors that call setMaxLengthFromDb,
        // passing false after an explicit length of 5.
        txtCauQuotaFis.setMaxLengthFromDb(false);

        // Fiscale tab layout: a label column, a 21-pixel gap, then an editor column; each row's
        // description label stretches to the right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The five code and percent editors share one width group, and jLabel13 is placed to the
        // right of the percent editor instead of a description label.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel12, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE))
                    .addComponent(jLabel5))
                .addGap(21, 21, 21)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtCauMovQuoteInded, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtPercOrdinario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCauMovOrd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCauMovRid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCauMovQuotePerse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblCauQuotePerse, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                                    .addComponent(lblCauMovOrd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblCauMovRid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(4, 4, 4)
                                .addComponent(jLabel13)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCauQuoteInded, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCauQuotaFis, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCauContFis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Six rows top to bottom, each baseline-aligned: percent, ordinary, reduced, lost quotas,
        // indeductible quotas and accounting cause; the vertical order differs from the order the
        // horizontal groups list them.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtPercOrdinario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtCauMovOrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauMovOrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtCauMovRid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauMovRid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtCauMovQuotePerse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauQuotePerse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(txtCauMovQuoteInded, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauQuoteInded, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCauQuotaFis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauContFis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added first, so "Fiscale" is the first tab.
        daoTabbedPane1.addTab("Fiscale", jPanel1);

        jLabel18.setText("Caus. mov. amm. to civile");

        // Civil movement cause, sharing the search and decode queries of the fiscal movement
        // causes.
        txtCauMovCiv.setDbFieldName("CP_MM_CIV");
        txtCauMovCiv.setIdSearch("CESP_CAUMOV");
        txtCauMovCiv.setLinkComponent(new DaoLabel[] {lblCauCivile});
        txtCauMovCiv.setLinkQueryId("CESP_CAUMOV_DEC");
        txtCauMovCiv.setMaxLength(5);

        jLabel4.setText("Caus. contabile quota amm.to");

        // Civil accounting cause, configured like txtCauQuotaFis but saved into CP_CAUCONT_CIV.
        txtCauQuotaCiv.setDataType("TEXT");
        txtCauQuotaCiv.setDbFieldName("CP_CAUCONT_CIV");
        txtCauQuotaCiv.setIdSearch("CAU_CONT");
        txtCauQuotaCiv.setLinkComponent(new JComponent[] {lblDescCauContCiv});
        txtCauQuotaCiv.setLinkQueryId("CAU_CONT_DEC");
        txtCauQuotaCiv.setMaxLength(5);
        txtCauQuotaCiv.setMaxLengthFromDb(false);

        // Civile tab layout: a label column at 187 pixels, an unrelated gap, then two rows of code
        // editor plus stretching description label.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtCauMovCiv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCauCivile, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtCauQuotaCiv, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCauContCiv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtCauMovCiv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauCivile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCauQuotaCiv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauContCiv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Second tab, holding the civil movement cause and civil accounting cause.
        daoTabbedPane1.addTab("Civile", jPanel2);

        jLabel20.setText("Importo limite amm.to al 100% primo anno");

        // First-year 100% amount limit, saved as Types.DOUBLE; the placeholder shows a comma as
        // decimal separator.
        txtImpMax100.setDataType("AMOUNT");
        txtImpMax100.setDbFieldName("CP_IMPAMM100");
        txtImpMax100.setKeyMaskType("NUMERIC_REAL");
        txtImpMax100.setPlaceHolder("es.: 516,46");
        txtImpMax100.setToolTipText("Importo massimo ammortizzabile al 100% nel primo esercizio");

        // Mask layout: five label/editor rows above the tabbed pane, with the pane taking all
        // remaining width and height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // txtEsercSaldi pairs with its stretching description label, while the combos and amount
        // editors keep fixed or preferred widths followed by a flexible gap.
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel20))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEsercSaldi, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cmbTipoDef, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtImpMax100, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtArrotonda, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Rows run rounding, amount limit, year, default type and accounting type, then an
        // unrelated gap before the tabbed pane.
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtArrotonda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtImpMax100, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercSaldi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbTipoDef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the centre of the frame's content pane.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes worked out by the layouts above.
        pack();
    }

    /**
     * Closes the frame; since no DML is built here, edits made in the form are discarded.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {

        dispose();
        
    }

    /**
     * Reads the parameter row for the current setup filter and passes it to the mask in one call.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        
        // Selects all columns, so every CP_* column named by an editor is present in the returned
        // row map.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT * FROM CESP_PARAM WHERE CP_FILTER=? ");
        
        // Binds the mask's setup filter to the single placeholder; the same value is used as the
        // key when saving.
        dq.addParameter(1, daoMask1.getSetupFilter());
        Hashtable<String,Object> ht=dq.getRowHasHashtable();
        // When no row map is returned the editors keep whatever values they already had.
        if (ht!=null) {
            daoMask1.setFieldValue(ht);
        }
        // The query is closed once the row has been handed to the mask.
        dq.close();
        
    }

    /**
     * Writes all thirteen editors back to CESP_PARAM in one keyed DML call and closes the frame
     * only if that call reports success; any exception on the way is shown to the user and the
     * frame stays open for another try.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        
        try {
            // Starts true so the result of executeUpdate alone decides whether the save counts as
            // done.
            boolean okSave=true;

            DaoQueryDML dqu = new DaoQueryDML(daoMask1.getConnection(), "CESP_PARAM");
            // CP_FILTER is the only key column, so exactly the row read in the load handler is
            // targeted.
            dqu.addKey(new KeyValue("CP_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
            
            // Column names come from each editor's getDbFieldName, so renaming a column in
            // initComponents changes the saved column too; an editor added to the form is not
            // saved unless a FieldValue is added here.
            dqu.addField(new FieldValue(txtPercOrdinario.getDbFieldName(), Types.DOUBLE, txtPercOrdinario.getValue()));
            
            // Cause codes are sent as Types.VARCHAR.
            dqu.addField(new FieldValue(txtCauMovOrd.getDbFieldName(), Types.VARCHAR, txtCauMovOrd.getValue()));
            dqu.addField(new FieldValue(txtCauMovRid.getDbFieldName(), Types.VARCHAR, txtCauMovRid.getValue()));
            dqu.addField(new FieldValue(txtCauMovQuotePerse.getDbFieldName(), Types.VARCHAR, txtCauMovQuotePerse.getValue()));

            // The year code is sent as text, matching its TEXT data type.
            dqu.addField(new FieldValue(txtEsercSaldi.getDbFieldName(), Types.VARCHAR, txtEsercSaldi.getValue()));
            
            // Rounding and the 100% limit are sent as Types.DOUBLE, like the percentage above.
            dqu.addField(new FieldValue(txtArrotonda.getDbFieldName(), Types.DOUBLE, txtArrotonda.getValue()));
            
            dqu.addField(new FieldValue(txtImpMax100.getDbFieldName(), Types.DOUBLE, txtImpMax100.getValue()));
            
            // The civil movement cause and the indeductible-quota cause are written side by side
            // here although they sit on different tabs.
            dqu.addField(new FieldValue(txtCauMovCiv.getDbFieldName(), Types.VARCHAR, txtCauMovCiv.getValue()));
            dqu.addField(new FieldValue(txtCauMovQuoteInded.getDbFieldName(), Types.VARCHAR, txtCauMovQuoteInded.getValue()));
            
            // Combos contribute their stored codes such as "F" or "C", not the displayed texts.
            dqu.addField(new FieldValue(cmbTipoDef.getDbFieldName(), Types.VARCHAR, cmbTipoDef.getValue()));
            dqu.addField(new FieldValue(cmbTipoCont.getDbFieldName(), Types.VARCHAR, cmbTipoCont.getValue()));
            
            // Fiscal and civil accounting causes go to separate columns.
            dqu.addField(new FieldValue(txtCauQuotaFis.getDbFieldName(), Types.VARCHAR, txtCauQuotaFis.getValue()));
            dqu.addField(new FieldValue(txtCauQuotaCiv.getDbFieldName(), Types.VARCHAR, txtCauQuotaCiv.getValue()));
            
            // A false result is turned into an exception so that the catch block below is the
            // single place where failure is reported.
            okSave = okSave && dqu.executeUpdate(true);
            if (!okSave) {
                throw new Exception("Errore durante il salvataggio delle impostazioni");
            }

            // Reached only after a successful update.
            dispose();
        }
        catch (Exception ex) {
            // Shows "Errore. " followed by the exception message through the main frame, then
            // returns without disposing, so the user's edits remain in the form.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        }
        
    }
    
    
}
