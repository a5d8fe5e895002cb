/*
 * Builds a Swing internal frame that edits rules for automatic document charges: one header row of
 * table ADDEBITI_DOC plus three child grids holding article lists, subjects and document reasons.
 * The constructor first runs initComponents, which creates, binds and lays out every widget and
 * registers the listeners. It then attaches a DaoData to daoAnagrafica1 and a DaoDataChild to each
 * grid, linking every child table to the header through AD_CODICE. daoAnagrafica1 calls back into
 * this frame before a field search and before a save. The save hook cancels the save when the
 * charge item or calculation fields break their either-or rules, while the reason-code lookup and
 * its search both receive the document type from the same grid row.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Every widget is a field, so the constructor, the layout code in initComponents and the event
 * handlers all share the same instances. The frame can be iconified, maximized and resized, and
 * its content pane holds one component, daoAnagrafica1, in the BorderLayout centre.
 */
public class BaAnAddebitiDoc extends JInternalFrame {

    /**
     * initComponents must run first. It creates daoAnagrafica1, the three DaoChild grids and the
     * row editors that the column definitions below reference. Moving any data binding above it
     * would pass null fields to setDaoData, setDataChild and the DaoChildGridColumnDefinition
     * constructors.
     */
    public BaAnAddebitiDoc() {
        initComponents();
        // Header source: table ADDEBITI_DOC with the single key column AD_CODICE, the same column
        // txtCodice is bound to and that the counter set in initComponents feeds. AD_FILTER is
        // passed as the setup filter field, matching the pattern each child uses with its own
        // filter column.
        DaoData dd = new DaoData();
        dd.setTable("ADDEBITI_DOC");
        dd.setPrimaryKeyFld(new String[] { "AD_CODICE" });
        dd.setSetupFilterField("AD_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // Article-list child: rows are keyed by header code plus list code and sorted by list
        // code. addLinkField pairs the header column AD_CODICE with the child column ADA_CODICE,
        // which ties the grid's rows to the header record currently loaded.
        DaoDataChild ddcLang = new DaoDataChild();
        ddcLang.setTable("ADDEBITI_DOC_ART");
        ddcLang.setPrimaryKeyFld(new String[] { "ADA_CODICE", "ADA_CODLISTA" });
        ddcLang.setOrderField(new String[] { "ADA_CODLISTA" });
        ddcLang.addLinkField("AD_CODICE", "ADA_CODICE");
        ddcLang.setSetupFilterField("ADA_FILTER");
        cldListaArt.setDataChild(ddcLang);
        // The grid columns reuse the row editors shown in the grid's edit area: list code at width
        // 120, the looked-up description label at 400 and the exclusion checkbox at 80. All three
        // are declared with type TEXT and a trailing argument of 0.
        cldListaArt.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodListaArt,"Cod. lista", 120, "TEXT", 0));
        cldListaArt.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescListaArt, "Desc. lista", 400, "TEXT", 0));
        cldListaArt.addGridColumnDef(new DaoChildGridColumnDefinition(chkEscludiArt, "Escludi", 80, "TEXT", 0));
        
        // Subjects child: the key is header code plus subject code, but the order field is
        // ADS_RIGA, the column named by setNumeratorField. The grid therefore lists subjects in
        // their row-number order rather than by code.
        DaoDataChild ddcSogg = new DaoDataChild();
        ddcSogg.setTable("ADDEBITI_DOC_SOGG");
        ddcSogg.setPrimaryKeyFld(new String[] { "ADS_CODICE", "ADS_CODSOGG" });
        ddcSogg.setOrderField(new String[] { "ADS_RIGA" });
        ddcSogg.setNumeratorField("ADS_RIGA");
        ddcSogg.addLinkField("AD_CODICE", "ADS_CODICE");
        ddcSogg.setSetupFilterField("ADS_FILTER");
        cldSoggetti.setDataChild(ddcSogg);
        // Two columns only: subject code at width 120 and the business-name label filled by the
        // SOGGETTI_DEC link at width 400.
        cldSoggetti.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodSogg,"Cod.", 120, "TEXT", 0));
        cldSoggetti.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescSogg, "Rag. sociale", 400, "TEXT", 0));

        // Document-reason child: keyed by header code plus reason code ADC_CODCAU and ordered by
        // that code. Each row also carries ADC_TIPDOC through cmbTipoDoc, which both lookup
        // handlers read to narrow the reason code.
        DaoDataChild ddcCausali = new DaoDataChild();
        ddcCausali.setTable("ADDEBITI_DOC_CAUSDOC");
        ddcCausali.setPrimaryKeyFld(new String[] { "ADC_CODICE", "ADC_CODCAU" });
        ddcCausali.setOrderField(new String[] { "ADC_CODCAU" });
        ddcCausali.addLinkField("AD_CODICE", "ADC_CODICE");
        ddcCausali.setSetupFilterField("ADC_FILTER");
        cldCausali.setDataChild(ddcCausali);
        // The type column is built as a separate variable because setShowComboValue(false) has to
        // be called on the definition before addGridColumnDef adds it to the grid.
        DaoChildGridColumnDefinition comboTipoDoc = new DaoChildGridColumnDefinition(cmbTipoDoc,"Tipo doc.", 150, "TEXT", 0);
        comboTipoDoc.setShowComboValue(false);
        cldCausali.addGridColumnDef(comboTipoDoc);
        cldCausali.addGridColumnDef(new DaoChildGridColumnDefinition(txtCauDoc,"Cod.caus.", 120, "TEXT", 0));
        cldCausali.addGridColumnDef(new DaoChildGridColumnDefinition(lblCauDoc, "Descrizione", 400, "TEXT", 0));        
    }

    /**
     * Creates every widget, configures bindings and listeners, then builds nested GroupLayouts
     * from the inside out: grid panels, tab panels, the tabbed pane, and finally the header area
     * inside daoAnagrafica1. daoAnagrafica1 is added to the frame's content pane just before pack.
     * For each code editor, setDbFieldName ties it to a column, setIdSearch names the search used
     * to pick a value, and setLinkQueryId with setLinkComponent name the query and the label that
     * shows the decoded description.
     */
    private void initComponents() {
        daoChild1 = new DaoChild();
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel8 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel6 = new JLabel();
        txtCodCatCli = new DaoEdit();
        lblDescCatCli = new DaoLabel();
        jLabel9 = new JLabel();
        txtCodCatFor = new DaoEdit();
        lblDescCatFor = new DaoLabel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel62 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel5 = new JLabel();
        txtCodSpesa = new DaoEdit();
        lblDescSpesa = new DaoLabel();
        jLabel14 = new JLabel();
        jPanel7 = new JPanel();
        jLabel150 = new JLabel();
        txtScript = new DaoEdit();
        lblDescScript = new DaoLabel();
        jLabel151 = new JLabel();
        txtFormula = new DaoEdit();
        cmdInfoScript = new DaoButton();
        cmdInfoFormula = new DaoButton();
        jLabel152 = new JLabel();
        jLabel153 = new JLabel();
        txtFormulaQta = new DaoEdit();
        txtScriptQta = new DaoEdit();
        lblDescScriptQta = new DaoLabel();
        cmdInfoScriptQta = new DaoButton();
        cmdInfoFormulaQta = new DaoButton();
        jLabel3 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel16 = new JLabel();
        jLabel154 = new JLabel();
        txtScriptAttiva = new DaoEdit();
        lblDescScriptAttiva = new DaoLabel();
        cmdInfoScriptAttiva = new DaoButton();
        jPanel2 = new JPanel();
        cldListaArt = new DaoChild();
        txtCodListaArt = new DaoEdit();
        jLabel44 = new JLabel();
        cmdSalvaRigaArt = new DaoButton();
        lblDescListaArt = new DaoLabel();
        chkEscludiArt = new DaoCheckbox();
        jLabel13 = new JLabel();
        jLabel17 = new JLabel();
        jPanel1 = new JPanel();
        cldSoggetti = new DaoChild();
        cmdSalvaRigaSogg = new DaoButton();
        jLabel4 = new JLabel();
        txtCodSogg = new DaoEdit();
        lblDescSogg = new DaoLabel();
        jLabel10 = new JLabel();
        jPanel4 = new JPanel();
        cldCausali = new DaoChild();
        cmdSalvaRigaCaus = new DaoButton();
        jLabel11 = new JLabel();
        txtCauDoc = new DaoEdit();
        lblCauDoc = new DaoLabel();
        jLabel15 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel12 = new JLabel();
        chkAttiva = new DaoCheckbox();
        chkChiediConferma = new DaoCheckbox();
        chkChiediConferma1 = new DaoCheckbox();

        // Frame window options. Closing is not enabled here, so the frame keeps JInternalFrame's
        // default for it.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // Record-level settings: txtCodice serves both as the counter component fed by counter
        // ADDEBITI_DOC and as the setFocusFirstInterroga target, while txtDescr is the
        // setFocusFirstVaria target. The container title is the string shown for this record type,
        // and setIdSearch names the search for whole header records.
        daoAnagrafica1.setContainerTitle("Addebiti automatici");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("ADDEBITI_DOC");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(6226);
        daoAnagrafica1.setIdSearch("ADDEBITI_DOC");
        // An anonymous class has to implement every method of DaoAnagraficaEventListener. Only the
        // before-field-find and before-record-save events are forwarded to handlers in this frame;
        // every other method body is empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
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

            // Forwarded so that a search opened from a field can get the row's document type added
            // to its filter before the search runs.
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            // Forwarded to the validation that can block the save by calling
            // evt.setCancelEvent(true).
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The code is bound to AD_CODICE with data type NUMERIC_LONG but typed through a
        // NUMERIC_INT key mask, so input is limited by the integer mask while the value is held as
        // a long.
        txtCodice.setDataType("NUMERIC_LONG");
        txtCodice.setDbFieldName("AD_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("Descrizione");

        txtDescr.setDataType("TEXT");
        txtDescr.setDbFieldName("AD_DESCR");

        jLabel7.setText("Data inizio validità");

        // Validity start and end are two independent DATE editors bound to AD_DATAINI and
        // AD_DATAFIN, each with a DATE key mask.
        daoEdit1.setDataType("DATE");
        daoEdit1.setDbFieldName("AD_DATAINI");
        daoEdit1.setKeyMaskType("DATE");

        jLabel8.setText("Data fine validità");

        daoEdit2.setDataType("DATE");
        daoEdit2.setDbFieldName("AD_DATAFIN");
        daoEdit2.setKeyMaskType("DATE");

        jLabel6.setText("Categoria cliente");

        // Customer category pair: CAT_CLI_ID is the search for choosing a code and CAT_CLI_DEC is
        // the link query whose result goes into lblDescCatCli. The supplier pair on the following
        // lines uses CAT_FOR_ID, CAT_FOR_DEC and lblDescCatFor in the same way.
        txtCodCatCli.setDbFieldName("AD_CODCAT_CLI");
        txtCodCatCli.setIdSearch("CAT_CLI_ID");
        txtCodCatCli.setLinkComponent(new JComponent[]{lblDescCatCli});
        txtCodCatCli.setLinkQueryId("CAT_CLI_DEC");

        jLabel9.setText("Categoria fornitore");

        txtCodCatFor.setDbFieldName("AD_CODCAT_FOR");
        txtCodCatFor.setIdSearch("CAT_FOR_ID");
        txtCodCatFor.setLinkComponent(new JComponent[]{lblDescCatFor});
        txtCodCatFor.setLinkQueryId("CAT_FOR_DEC");

        jPanel5.setBorder(BorderFactory.createTitledBorder("Addebito automatico"));

        jPanel6.setBorder(BorderFactory.createTitledBorder("Voce di addebito"));

        jLabel62.setText("Articolo");

        // Article and expense code are the two alternative charge items. The save check in
        // daoAnagrafica1DaoEventBeforeRecSave requires exactly one of txtCodArt and txtCodSpesa to
        // be non-empty.
        txtCodArt.setDbFieldName("AD_CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");

        jLabel5.setText("Cod. spesa");

        txtCodSpesa.setDataType("TEXT");
        txtCodSpesa.setDbFieldName("AD_CODSPESA");
        txtCodSpesa.setIdSearch("SPESE");
        txtCodSpesa.setLinkComponent(new JComponent[]{lblDescSpesa});
        txtCodSpesa.setLinkQueryId("SPESE_DEC");

        // A notice in a smaller plain 11-point font, centred and stretched to the panel width by
        // the layout below it.
        jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel14.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel14.setText("Nel caso vengano creati più addebiti automatici, per le voci di addebito seguenti è consigliato siano univoche nel documento");

        // The labels share one column followed by a fixed 79-unit gap. The code fields have fixed
        // widths of 144 for article and 102 for expense, and each description label grows up to
        // Short.MAX_VALUE to fill the remaining width.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel62)
                            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                        .addGap(79, 79, 79)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(txtCodSpesa, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSpesa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically the notice sits above the two rows. Article row items align on their
        // baselines; in the expense row the label is trailing-aligned against a baseline group of
        // code and description.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel62)
                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5)
                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCodSpesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescSpesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The "Modalità calcolo" panel holds four calculation inputs: price script, price formula,
        // quantity script and quantity formula. Each has an info button that opens a help dialog.
        jPanel7.setBorder(BorderFactory.createTitledBorder("Modalità calcolo"));

        jLabel150.setText("Script di calcolo prezzo");

        // The price script is stored in AD_SCRIPT, chosen through search SYS_SCRIPT, and its
        // description is decoded by SYS_SCRIPT_DEC into lblDescScript. The save check rejects
        // filling both this field and txtFormula.
        txtScript.setDbFieldName("AD_SCRIPT");
        txtScript.setIdSearch("SYS_SCRIPT");
        txtScript.setLinkComponent(new JLabel[]{lblDescScript});
        txtScript.setLinkQueryId("SYS_SCRIPT_DEC");

        jLabel151.setText("Formula calcolo prezzo");

        // Free-text price formula with no search or link. Its expected syntax is described only by
        // the help text in cmdInfoFormulaActionPerformed.
        txtFormula.setDbFieldName("AD_FORMULA");

        // getResource returns null when the icon is not on the classpath, and new ImageIcon with a
        // null URL throws a NullPointerException. Every resource path used in initComponents must
        // therefore exist, or building the frame fails.
        cmdInfoScript.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png")));
        cmdInfoScript.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdInfoScriptActionPerformed(evt);
            }
        });

        cmdInfoFormula.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png")));
        cmdInfoFormula.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdInfoFormulaActionPerformed(evt);
            }
        });

        jLabel152.setText("Script di calcolo qta");

        jLabel153.setText("Formula calcolo qta");

        // The quantity pair mirrors the price pair. AD_FORMULA_QTA is free text, and AD_SCRIPT_QTA
        // uses the same SYS_SCRIPT search and SYS_SCRIPT_DEC link as the price script, with its
        // own description label.
        txtFormulaQta.setDbFieldName("AD_FORMULA_QTA");

        txtScriptQta.setDbFieldName("AD_SCRIPT_QTA");
        txtScriptQta.setIdSearch("SYS_SCRIPT");
        txtScriptQta.setLinkComponent(new JLabel[]{lblDescScriptQta});
        txtScriptQta.setLinkQueryId("SYS_SCRIPT_DEC");

        cmdInfoScriptQta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png")));
        cmdInfoScriptQta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdInfoScriptQtaActionPerformed(evt);
            }
        });

        cmdInfoFormulaQta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png")));
        cmdInfoFormulaQta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdInfoFormulaQtaActionPerformed(evt);
            }
        });        

        // Horizontally: a label column, an unrelated gap, then the editors with the info buttons
        // at a fixed width of 27. The price script description stretches, while the quantity
        // script description is fixed at 438 wide.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel151)
                    .addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel153))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(txtScript, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescScript, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtFormula, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmdInfoScript, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmdInfoFormula, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txtFormulaQta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(txtScriptQta, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescScriptQta, GroupLayout.PREFERRED_SIZE, 438, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmdInfoScriptQta, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmdInfoFormulaQta, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the four rows align on their baselines, with the info buttons at a fixed
        // height of 19. The trailing container gap has a minimum of 13 and can grow, which absorbs
        // any extra height.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel150)
                            .addComponent(txtScript, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescScript, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmdInfoScript, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel151)
                                    .addComponent(txtFormula, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(cmdInfoFormula, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel152)
                                    .addComponent(txtScriptQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblDescScriptQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(cmdInfoScriptQta, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel153)
                            .addComponent(txtFormulaQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(cmdInfoFormulaQta, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(13, Short.MAX_VALUE)
                )
        );

        // Nests the two titled panels: jPanel6 (charge item) above jPanel7 (calculation), both
        // stretching to the full width of jPanel5.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // jPanel6 keeps its preferred height, while jPanel7 may grow to take any extra vertical
        // space.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The accessible name differs from the border title, so screen readers get "Modalità
        // calcolo prezzo" while the visible title reads "Modalità calcolo".
        jPanel7.getAccessibleContext().setAccessibleName("Modalità calcolo prezzo");

        jLabel3.setText("Documento con lett. intento");

        // Display entries and stored values are paired by position: "-" stores "", "Si" stores "S"
        // and "No" stores "N" in AD_LETT_INT. Both arrays must keep the same length and order.
        daoCombobox1.setDbFieldName("AD_LETT_INT");
        daoCombobox1.setListData(new String[]{"-","Si","No"});
        daoCombobox1.setListValue(new String[]{"","S","N"});

        // A 10-point hint placed to the right of the combo. It states a scope for the combo, but
        // no code here enforces that scope.
        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jLabel16.setText("(solo DDT e fatture immediate)");

        jLabel154.setText("Script attivazione");

        // The activation script uses the same SYS_SCRIPT search and decode query as the two
        // calculation scripts and is stored in AD_SCRIPT_ATTIVAZIONE. The save check does not look
        // at this field.
        txtScriptAttiva.setDbFieldName("AD_SCRIPT_ATTIVAZIONE");
        txtScriptAttiva.setIdSearch("SYS_SCRIPT");
        txtScriptAttiva.setLinkComponent(new JLabel[]{lblDescScriptAttiva});
        txtScriptAttiva.setLinkQueryId("SYS_SCRIPT_DEC");
        txtScriptAttiva.setToolTipText("Attiva addebito sulla base di uno script");

        cmdInfoScriptAttiva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png")));
        cmdInfoScriptAttiva.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdInfoScriptAttivaActionPerformed(evt);
            }
        });

        // Main tab layout: five labels in one column, a fixed 24-unit gap, then rows for the
        // categories, the date pair, the combo with its hint, and the activation script with its
        // info button. jPanel5 spans the full width underneath.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel9)
                            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel154, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addGap(24, 24, 24)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtCodCatCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtCodCatFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                    .addComponent(lblDescCatFor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescCatCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel16)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtScriptAttiva, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescScriptAttiva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)    
                                .addComponent(cmdInfoScriptAttiva, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // Rows are stacked top to bottom. jPanel5 follows the activation-script row after a fixed
        // 14-unit gap, and a fixed 20-unit gap closes the panel.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtCodCatCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCatCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtCodCatFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCatFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)             
                    .addComponent(jLabel3)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel154)
                            .addComponent(txtScriptAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescScriptAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(14, 14, 14)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdInfoScriptAttiva, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        // Tabs appear in the order they are added: Principale, Liste articoli, Soggetti, Causali
        // documento.
        daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/asterisk_orange.png")), jPanel3);

        // Divider position 250 for this grid. txtCodListaArt is registered as the first component
        // of the row editor.
        cldListaArt.setDividerLocation(250);
        cldListaArt.setFirstComponentRow(txtCodListaArt);

        // The list code is TEXT bound to ADA_CODLISTA, which is the child's order field and part
        // of its key. LISTA_ART_ID is used for picking a code and LISTA_ART_DEC decodes it into
        // lblDescListaArt, which the grid also shows as a column.
        txtCodListaArt.setDataType("TEXT");
        txtCodListaArt.setDbFieldName("ADA_CODLISTA");
        txtCodListaArt.setIdSearch("LISTA_ART_ID");
        txtCodListaArt.setLinkComponent(new DaoLabel[]{lblDescListaArt});
        txtCodListaArt.setLinkQueryId("LISTA_ART_DEC");

        jLabel44.setText("Lista articoli");

        cmdSalvaRigaArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRigaArt.setText("Conferma riga");
        // Wired to cmdSalvaRigaArtActionPerformed, which commits only the row currently edited in
        // this grid.
        cmdSalvaRigaArt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSalvaRigaArtActionPerformed(evt);
            }
        });

        // Stores "S" when ticked and "N" when not in ADA_ESCLUDI. This is the value the grid's
        // "Escludi" column displays.
        chkEscludiArt.setDbFieldName("ADA_ESCLUDI");
        chkEscludiArt.setText("Escludi articoli di questa lista");
        chkEscludiArt.setValueSelected("S");
        chkEscludiArt.setValueUnselected("N");

        GroupLayout cldListaArtLayout = new GroupLayout(cldListaArt.getContentPane());
        cldListaArt.getContentPane().setLayout(cldListaArtLayout);
        cldListaArtLayout.setHorizontalGroup(
            cldListaArtLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, cldListaArtLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldListaArtLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cmdSalvaRigaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.LEADING, cldListaArtLayout.createSequentialGroup()
                        .addComponent(jLabel44, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldListaArtLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(cldListaArtLayout.createSequentialGroup()
                                .addComponent(chkEscludiArt, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(cldListaArtLayout.createSequentialGroup()
                                .addComponent(txtCodListaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescListaArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        cldListaArtLayout.setVerticalGroup(
            cldListaArtLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldListaArtLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldListaArtLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel44)
                    .addComponent(txtCodListaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkEscludiArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSalvaRigaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(50, Short.MAX_VALUE))
        );

        // These two labels give the rule for the list tab: the listed article lists select which
        // articles count toward the taxable base, and an empty list means all products count. No
        // code in this frame applies that rule.
        jLabel13.setText("Inserire le liste selezionate articoli per definire quali articoli devono essere considerati per il calcolo dell'addebito, per la determinazione dell'imponibile");

        jLabel17.setText("(se non vengono inserite delle liste, tutti i prodotti sono considerati nel calcolo dell'imponibile su cui effettuare il calcolo dell'addebito)");

        // The grid fills the full width, with a preferred width of 875, and takes all remaining
        // height below the two explanatory labels, with a preferred height of 399.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cldListaArt, GroupLayout.DEFAULT_SIZE, 875, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel17)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cldListaArt, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Liste articoli", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick.png")), jPanel2);

        // The subjects grid uses the same divider position of 250. Unlike the article grid, no
        // first component row is set for it.
        cldSoggetti.setDividerLocation(250);

        cmdSalvaRigaSogg.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRigaSogg.setText("Conferma riga");
        cmdSalvaRigaSogg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSalvaRigaSoggActionPerformed(evt);
            }
        });

        jLabel4.setText("Cliente/Fornitore");

        // The subject code is limited to 7 characters by setMaxLength, and
        // setMaxLengthFromDb(false) makes that fixed limit apply instead of one taken from the
        // column. Zero fill is enabled for the value.
        txtCodSogg.setDataType("TEXT");
        txtCodSogg.setDbFieldName("ADS_CODSOGG");
        txtCodSogg.setIdSearch("SOGGETTI");
        txtCodSogg.setLinkComponent(new DaoLabel[]{lblDescSogg});
        txtCodSogg.setLinkQueryId("SOGGETTI_DEC");
        txtCodSogg.setMaxLength(7);
        txtCodSogg.setMaxLengthFromDb(false);
        txtCodSogg.setZeroFill(true);

        // One row holds label, code and stretching description, with the description at a
        // preferred width of 587. The confirm button sits right-aligned below, pushed over by a
        // zero-minimum gap that can grow.
        GroupLayout cldSoggettiLayout = new GroupLayout(cldSoggetti.getContentPane());
        cldSoggetti.getContentPane().setLayout(cldSoggettiLayout);
        cldSoggettiLayout.setHorizontalGroup(
            cldSoggettiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldSoggettiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldSoggettiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(cldSoggettiLayout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(42, 42, 42)
                        .addComponent(txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, cldSoggettiLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cmdSalvaRigaSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        cldSoggettiLayout.setVerticalGroup(
            cldSoggettiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldSoggettiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldSoggettiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSalvaRigaSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // As on the other list tabs, the label states the rule that an empty subject list applies
        // the charge to all subjects. That rule is not evaluated in this frame.
        jLabel10.setText("Inserire nella lista i soggetti per cui applicare l'addebito, lasciare vuoto per applicare a tutti i soggetti");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cldSoggetti, GroupLayout.DEFAULT_SIZE, 875, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cldSoggetti, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Soggetti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/group.png")), jPanel1);

        // The reasons grid uses a smaller divider position of 230, compared with 250 for the other
        // two grids.
        cldCausali.setDividerLocation(230);

        cmdSalvaRigaCaus.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRigaCaus.setText("Conferma riga");
        cmdSalvaRigaCaus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSalvaRigaCausActionPerformed(evt);
            }
        });

        jLabel11.setText("Causale doc.");

        // The reason code is decoded by CAUSALI_DOC_DEC into lblCauDoc. Both that decode and the
        // CAUSALI_DOC search receive the row's document type through the handlers at the end of
        // this class.
        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("ADC_CODCAU");
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new JComponent[]{lblCauDoc});
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
        // Only the before-execute-link event is forwarded. It runs before the link query is
        // executed, which is the point where txtCauDocDaoEventBeforeExecutelink can still add
        // parameters to it.
        txtCauDoc.addDaoListener(new DaoEditEventListener(){
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCauDocDaoEventBeforeExecutelink(evt);
            }
            
        });

        jLabel15.setText("Tipo documento");

        // Document types come from query TIPI_DOC_CMB and are stored in ADC_TIPDOC.
        // cmbTipoDoc.getValue() is the value both reason-code handlers pass along as TIPDOC.
        cmbTipoDoc.setDbFieldName("ADC_TIPDOC");
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");

        GroupLayout cldCausaliLayout = new GroupLayout(cldCausali.getContentPane());
        cldCausali.getContentPane().setLayout(cldCausaliLayout);
        // The type combo has a fixed width of 350, the reason code field 114, and the description
        // stretches. The labels column is separated from the editors by a fixed 49-unit gap.
        cldCausaliLayout.setHorizontalGroup(
            cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldCausaliLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(cldCausaliLayout.createSequentialGroup()
                        .addGroup(cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel11))
                        .addGap(49, 49, 49)
                        .addGroup(cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(cldCausaliLayout.createSequentialGroup()
                                .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCauDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, cldCausaliLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cmdSalvaRigaCaus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The type row is placed above the code row. This order matches the data flow, since the
        // type is needed to resolve the code.
        cldCausaliLayout.setVerticalGroup(
            cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, cldCausaliLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCausaliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSalvaRigaCaus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The label states the rule that an empty reason list applies the charge for any reason.
        // That rule is not evaluated in this frame.
        jLabel12.setText("Inserire nella lista le causali documento per cui applicare l'addebito, lasciare vuoto per applicare per qualsiasi causale");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cldCausali, GroupLayout.DEFAULT_SIZE, 875, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, 851, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cldCausali, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Causali documento", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png")), jPanel4);

        // The three header flags each store "S" when ticked and "N" when not, in AD_ATTIVO,
        // AD_CHIEDI_CONF and AD_NOTIFICA respectively. Note that chkChiediConferma1 is the one
        // bound to AD_NOTIFICA.
        chkAttiva.setDbFieldName("AD_ATTIVO");
        chkAttiva.setText("Attiva");
        chkAttiva.setValueSelected("S");
        chkAttiva.setValueUnselected("N");

        chkChiediConferma.setDbFieldName("AD_CHIEDI_CONF");
        chkChiediConferma.setText("Chiedi conferma esecuzione");
        chkChiediConferma.setValueSelected("S");
        chkChiediConferma.setValueUnselected("N");

        chkChiediConferma1.setDbFieldName("AD_NOTIFICA");
        chkChiediConferma1.setText("Notifica esecuzione");
        chkChiediConferma1.setValueSelected("S");
        chkChiediConferma1.setValueUnselected("N");

        // Header area: the code field (87 wide) with the three flags in one baseline row separated
        // by fixed 18-unit gaps, the description on the next row, and the tabbed pane below taking
        // all remaining space.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, GroupLayout.Alignment.LEADING))
                        .addGap(18, 18, 18)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(chkChiediConferma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(chkChiediConferma1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(chkChiediConferma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkChiediConferma1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // daoAnagrafica1 has to be in the content pane before pack, because pack sizes the frame
        // from the preferred sizes of what it contains.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Commits the row being edited in the article-list grid through saveCurrentRow. The soggetti
     * and causali handlers that follow do the same for their own grids only.
     */
    private void cmdSalvaRigaArtActionPerformed(ActionEvent evt) {
        cldListaArt.saveCurrentRow();
    }

    private void cmdSalvaRigaSoggActionPerformed(ActionEvent evt) {
        cldSoggetti.saveCurrentRow();
    }

    private void cmdSalvaRigaCausActionPerformed(ActionEvent evt) {
        cldCausali.saveCurrentRow();
    }

    /**
     * Runs before txtCauDoc's link query executes. When the typed code is non-empty, it adds the
     * row's document type as VARCHAR parameter TIPDOC to the event's DaoQuery. For example, with
     * code V01 and type FT selected, the query receives TIPDOC=FT. With an empty code no parameter
     * is added.
     */
    private void txtCauDocDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        if(!txtCauDoc.getString().equals("")){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("TIPDOC",cmbTipoDoc.getValue(),Types.VARCHAR);
        }
    }

    /**
     * Fires before a search opened from any field of the record. It does nothing when no search is
     * current. When the event source is txtCauDoc, it appends a TIPDOC filter with the row's
     * document type to the vector returned by getSearchFilter, so the reason search uses the same
     * type as the decode. The cast requires the event source to be a JComponent.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch(); 
        JComponent srcComp = (JComponent)evt.getSource();
        if(src!=null){
            // The filter is added to this vector in place. Nothing is passed back to the search,
            // so the change takes effect only through the vector getSearchFilter returned.
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if(srcComp.equals(txtCauDoc)){
                vtsrc.add(new DaoFilterParam("TIPDOC", cmbTipoDoc.getValue(), Types.VARCHAR));
            }  
        }
    }

    /**
     * Each check runs independently, shows its own message and sets the cancel flag, so one save
     * attempt can show several messages. The flag is never set back to false, so one failure
     * blocks the save even when later checks pass. For example, with both article and expense
     * empty and all four calculation fields empty, two messages appear and the save is cancelled.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // Exactly one charge item is required. Article ART1 with an empty expense code passes;
        // filling both fails here, and leaving both empty fails at the next check.
        if(txtCodArt.getString().length()!=0 && txtCodSpesa.getString().length()!=0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' possibile impostare solo un'opzione fra articolo o servizio, non entrambi", 1, false, true);
            evt.setCancelEvent(true);
        }
        if(txtCodArt.getString().length()==0 && txtCodSpesa.getString().length()==0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' necessario impostare almeno uno fra articolo o servizio", 1, false, true);
            evt.setCancelEvent(true);
        }
        // Price script and price formula may not both be set. Leaving both empty is accepted here,
        // so a rule can rely on the quantity fields alone.
        if(txtScript.getString().length()!=0 && txtFormula.getString().length()!=0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' possibile impostare solo un'opzione fra script o formula per i prezzi, non entrambi", 1, false, true);
            evt.setCancelEvent(true);
        }  
        if(txtScriptQta.getString().length()!=0 && txtFormulaQta.getString().length()!=0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' possibile impostare solo un'opzione fra script o formula per le quantità, non entrambi", 1, false, true);
            evt.setCancelEvent(true);
        }         
        // At least one of the four calculation fields has to be non-empty. For example, a price
        // formula alone passes, and a quantity script alone also passes.
        if(txtScript.getString().length()==0 && txtFormula.getString().length()==0 && txtScriptQta.getString().length()==0 && txtFormulaQta.getString().length()==0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' necessario impostare almeno uno fra script o formula per quantità e prezzo", 1, false, true);
            evt.setCancelEvent(true);
        }        
    }

    /**
     * Opens a DaoLogForm titled "Informazioni script" with help text. The text lists the variables
     * _ditta, _IMPON, _TOT_DOC, _CORPO and _DOC and a sample process() that returns _IMPON * 0.05;
     * for a taxable base of 200, the sample returns 10.
     */
    private void cmdInfoScriptActionPerformed(ActionEvent evt) {
        DaoLogForm dl = new DaoLogForm(false);
        dl.setTitle("Informazioni script");
        dl.setText(
            "// _ditta: codice azienda \n" +
            "// _IMPON: imponibile derivante dalla righe del corpo documento (senza spese) \n" +
            "// _TOT_DOC: totale documento \n" +
            "// _CORPO: DaoList corpo documento \n" +
            "// _DOC: BaAnDoc anagrafica documento \n" +
            "\n" +
            "function process(){\n" +
            "    return _IMPON * 0.05;\n" +
            "}\n" +
            "process();"
        );
        dl.setVisible(true);
    }

    /**
     * Help for the free-text price formula. It lists the functions IMPON() and TOT_DOC() and gives
     * the example IMPON() * 0.05, which yields 10 for a taxable base of 200.
     */
    private void cmdInfoFormulaActionPerformed(ActionEvent evt) {
        DaoLogForm dl = new DaoLogForm(false);
        dl.setTitle("Informazioni formule");
        dl.setText(
            "Funzioni disponibili:\n" +
            "IMPON() - imponibile derivante dalla righe del corpo documento (senza spese)\n" +
            "TOT_DOC() - totale documento\n" +
            "\n" +
            "es.:\n" +
            "IMPON() * 0.05"
        );
        dl.setVisible(true);
    }

    /**
     * Shows the same help text as cmdInfoScriptActionPerformed, opened from the quantity script's
     * info button.
     */
    private void cmdInfoScriptQtaActionPerformed(ActionEvent evt) {
        DaoLogForm dl = new DaoLogForm(false);
        dl.setTitle("Informazioni script");
        dl.setText(
            "// _ditta: codice azienda \n" +
            "// _IMPON: imponibile derivante dalla righe del corpo documento (senza spese) \n" +
            "// _TOT_DOC: totale documento \n" +
            "// _CORPO: DaoList corpo documento \n" +
            "// _DOC: BaAnDoc anagrafica documento \n" +
            "\n" +
            "function process(){\n" +
            "    return _IMPON * 0.05;\n" +
            "}\n" +
            "process();"
        );
        dl.setVisible(true);
    }

    /**
     * Shows the same formula help text as cmdInfoFormulaActionPerformed, opened from the quantity
     * formula's info button.
     */
    private void cmdInfoFormulaQtaActionPerformed(ActionEvent evt) {
        DaoLogForm dl = new DaoLogForm(false);
        dl.setTitle("Informazioni formule");
        dl.setText(
            "Funzioni disponibili:\n" +
            "IMPON() - imponibile derivante dalla righe del corpo documento (senza spese)\n" +
            "TOT_DOC() - totale documento\n" +
            "\n" +
            "es.:\n" +
            "IMPON() * 0.05"
        );
        dl.setVisible(true);
    }

    /**
     * Help for the activation script. It lists only _ditta and _DOC and shows a sample controllo()
     * function that returns false.
     */
    private void cmdInfoScriptAttivaActionPerformed(ActionEvent evt) {
        DaoLogForm dl = new DaoLogForm(false);
        dl.setTitle("Informazioni formule");
        dl.setText(
                "Funzioni disponibili:\n" +
                "// _ditta: codice azienda \n" +
                "// _DOC: BaAnDoc anagrafica documento \n" +
                "\n" +
                "Esempio:\n" +
                "function controllo(){\n" +
                "    return false;\n" +
                "}\n" +
                "controllo();"            
        );
        dl.setVisible(true);
    }      

    private DaoChild daoChild1;
    private DaoCheckbox chkEscludiArt;
    private JLabel jLabel16;
    /**
     * Reasons grid. Its type combo and code field are read by both TIPDOC handlers.
     */
    private DaoChild cldCausali;
    private DaoButton cmdSalvaRigaCaus;
    private JLabel jLabel11;
    /**
     * The only public field. txtCauDoc is also the component daoAnagrafica1DaoEventBeforeFieldFind
     * compares the event source against.
     */
    public DaoEdit txtCauDoc;
    private DaoLabel lblCauDoc;
    private JLabel jLabel15;
    /**
     * Holds the current reasons row's document type. It supplies the TIPDOC value both to the link
     * query and to the search filter.
     */
    private DaoCombobox cmbTipoDoc;
    private DaoEdit txtCodListaArt;
    private DaoLabel lblDescListaArt;
    private JLabel jLabel44;
    private DaoButton cmdSalvaRigaArt;
    private DaoChild cldListaArt;
    private JPanel jPanel4;
    private JPanel jPanel1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private DaoEdit txtCodCatFor;
    private DaoLabel lblDescCatFor;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel3;
    private DaoCombobox daoCombobox1;
    private JPanel jPanel3;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel2;
    private DaoEdit txtDescr;
    private JLabel jLabel1;
    private DaoEdit txtCodice;
    /**
     * Owns the header DaoData set in the constructor, raises the before-field-find and before-save
     * events handled above, and is the only component added directly to the frame.
     */
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel10;
    private DaoChild cldSoggetti;
    private DaoButton cmdSalvaRigaSogg;
    private JLabel jLabel4;
    private DaoEdit txtCodSogg;
    private DaoLabel lblDescSogg;
    /**
     * Article and expense codes are read only by the save check, which requires exactly one of the
     * two to be non-empty.
     */
    private DaoEdit txtCodArt;
    private DaoLabel lblDescArt;
    private JLabel jLabel62;
    private JLabel jLabel5;
    private DaoLabel lblDescCatCli;
    private DaoEdit txtCodCatCli;
    private JLabel jLabel6;
    private DaoEdit txtCodSpesa;
    private DaoLabel lblDescSpesa;
    private JLabel jLabel17;
    private JLabel jLabel14;
    private JLabel jLabel12;
    private JLabel jLabel154;
    private JLabel jLabel13;
    private JPanel jPanel2;
    /**
     * The four calculation editors are read by the save check's pairing rules: script or formula
     * for price, script or formula for quantity, and at least one of the four.
     */
    private DaoEdit txtScript;
    private DaoLabel lblDescScript;
    private DaoEdit txtFormula;
    private DaoEdit txtScriptQta;
    private DaoLabel lblDescScriptQta;
    private DaoEdit txtScriptAttiva;
    private DaoLabel lblDescScriptAttiva;
    private JLabel jLabel152;
    private DaoEdit txtFormulaQta;
    private JLabel jLabel153;
    private JPanel jPanel6;
    private JPanel jPanel5;
    private DaoCheckbox chkAttiva;
    private JPanel jPanel7;
    private DaoCheckbox chkChiediConferma;
    /**
     * Bound to AD_NOTIFICA and labelled "Notifica esecuzione", not a second confirmation flag.
     */
    private DaoCheckbox chkChiediConferma1;
    private DaoButton cmdInfoScript;
    private DaoButton cmdInfoFormula;
    private DaoButton cmdInfoScriptQta;
    private DaoButton cmdInfoFormulaQta;
    private DaoButton cmdInfoScriptAttiva;
}
