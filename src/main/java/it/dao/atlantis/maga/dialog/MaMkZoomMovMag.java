/*
 * Builds a modal dialog that collects the criteria for the warehouse item ledger titled "Mastrino
 * articoli magazzino": a date range, deposit, article, warehouse causal, subject, movement type
 * and lot on one tab, and four variant codes on a second. A DaoMask (daoMask1) hosts the fields
 * and forwards its events to the private handlers. Load fills defaults, cancel and after-OK close
 * the frame, and before-search replaces the variant lookups with a separate window and limits lot
 * lookups to the chosen article. The variant and lot link queries take the article code, and each
 * variant takes the variants before it, so those fields depend on txtCodArt (and on lower
 * variants) being set first. Extra article data read through txtCodArt's link lands in labels on a
 * tab that is removed in the constructor.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MaMkZoomMovMag extends DaoModalInternalFrame
{

    /**
     * Builds the components, then makes the frame modal and trims what the user sees. The order
     * matters: every field used here is created by initComponents.
     */
    public MaMkZoomMovMag()
    {
        initComponents();
        setModal(true);
        // Index 2 is "tab3" (pnlHidden), added third in initComponents after "Selezioni" (0) and
        // "Selezione varianti" (1). Adding a tab before it would shift the index and remove the
        // wrong tab.
        daoTabbedPane1.removeTabAt(2);
        // The panel keeps its labels as fields, so txtCodArt can still list them as link
        // components and daoMask1DaoEventBeforeSearch can read lblCodStruVar, even though nothing
        // of them is shown.
        pnlHidden.setVisible(false);
        // Without the "MAGAV" module the lot code becomes read-only. Its search and link handlers
        // stay registered either way.
        if(!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV"))
            txtLotto.setEditable(false);
    }

    /**
     * Creates every component, configures the fields' database names, search ids and link queries,
     * registers the mask and edit listeners, lays out the two visible tabs plus the hidden holder
     * panel, and sizes the frame. It must run before any handler touches a field, which the
     * constructor guarantees by calling it first.
     */
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtDtIni = new it.dao.beans.DaoEdit();
        jLabel2 = new JLabel();
        txtDtFin = new it.dao.beans.DaoEdit();
        jLabel26 = new JLabel();
        txtCodDep = new it.dao.beans.DaoEdit();
        lblDescDeposito = new it.dao.beans.DaoLabel();
        jLabel27 = new JLabel();
        txtCodArt = new it.dao.beans.DaoEdit();
        lblDescArt = new it.dao.beans.DaoLabel();
        jLabel22 = new JLabel();
        txtCauMag = new it.dao.beans.DaoEdit();
        lblDescCauMag = new it.dao.beans.DaoLabel();
        jLabel7 = new JLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();
        jLabel8 = new JLabel();
        cmbTipoMov = new it.dao.beans.DaoCombobox();
        jLabel9 = new JLabel();
        txtLotto = new it.dao.beans.DaoEdit();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        txtVar1 = new it.dao.beans.DaoEdit();
        lblDescVar1 = new it.dao.beans.DaoLabel();
        jLabel4 = new JLabel();
        txtVar2 = new it.dao.beans.DaoEdit();
        lblDescVar2 = new it.dao.beans.DaoLabel();
        jLabel5 = new JLabel();
        txtVar3 = new it.dao.beans.DaoEdit();
        lblDescVar3 = new it.dao.beans.DaoLabel();
        jLabel6 = new JLabel();
        txtVar4 = new it.dao.beans.DaoEdit();
        lblDescVar4 = new it.dao.beans.DaoLabel();
        pnlHidden = new JPanel();
        lblIdControp = new it.dao.beans.DaoLabel();
        lblUm = new it.dao.beans.DaoLabel();
        lblUmb = new it.dao.beans.DaoLabel();
        lblCodIva = new it.dao.beans.DaoLabel();
        lblArtDescr = new it.dao.beans.DaoLabel();
        lblCodStruVar = new it.dao.beans.DaoLabel();
        lblEliminato = new it.dao.beans.DaoLabel();
        lblObsoleto = new it.dao.beans.DaoLabel();
        lblNewCodArt = new it.dao.beans.DaoLabel();
        txtDtObsol = new it.dao.beans.DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Mastrino articoli magazzino");
        daoMask1.setFirstComponentFocus(txtDtIni);
        // Four of the seven mask events reach this class: before-search, cancel, load and
        // after-OK. After-search, before-OK and ready are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        jLabel1.setText("Da data");

        // Both bounds of the date range use DATE as data type and as key mask type, bound to DTINI
        // and DTFIN.
        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DTINI");
        txtDtIni.setKeyMaskType("DATE");

        jLabel2.setText("A data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DTFIN");
        txtDtFin.setKeyMaskType("DATE");

        jLabel26.setText("Deposito");

        // The deposit decode goes to lblDescDeposito. The field is obligatory, and
        // daoMask1DaoEventLoad prefills it from the shared settings object.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new javax.swing.JComponent [] {lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Impostare il codice magazzino da movimentare");

        jLabel27.setText("Cod. Articolo");

        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        // Eleven components receive the article decode. Only lblDescArt is on a visible tab; the
        // other ten sit in pnlHidden. lblCodStruVar is among them and is what
        // daoMask1DaoEventBeforeSearch tests before opening the variant window.
        txtCodArt.setLinkComponent(new javax.swing.JComponent [] {lblDescArt,lblUm,lblUmb,lblCodIva,lblIdControp,lblArtDescr,lblCodStruVar,lblEliminato,lblObsoleto,txtDtObsol,lblNewCodArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);
        txtCodArt.setObligatoryMessage("Il codice articolo è un campo obbligatorio");

        jLabel22.setText("Caus. magazz.");

        txtCauMag.setDbFieldName("CAUMAG");
        txtCauMag.setIdSearch("CAUSALI_MAG");
        txtCauMag.setLinkComponent(new javax.swing.JComponent [] {lblDescCauMag});
        txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new javax.swing.JComponent [] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        // The subject code is capped at 7 characters with zero fill set, and its decode goes to
        // lblDescSogg.
        txtSogg.setMaxLength(7);
        txtSogg.setZeroFill(true);

        jLabel8.setText("Tipo movimenti");

        cmbTipoMov.setDbFieldName("TIPO_MOV");
        // The list data and list value arrays are paired by index: "Esistenza" maps to "E",
        // "Ordinato" to "O", "Impegnato" to "I" and "Riservato" to "R". Both must change together,
        // and "E" must stay, since daoMask1DaoEventLoad selects it.
        cmbTipoMov.setListData(new String [] {"Esistenza", "Ordinato", "Impegnato", "Riservato"});
        cmbTipoMov.setListValue(new String [] {"E", "O", "I", "R"});

        jLabel9.setText("Cod. Lotto");

        txtLotto.setDbFieldName("LOTTO");
        txtLotto.setIdSearch("ANAG_LOTTO_GEN");
        txtLotto.setLinkQueryId("ANAG_LOTTO_GEN_DEC");
        // Only the before-link event is forwarded. It adds the article code to the lot decode
        // query.
        txtLotto.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtLottoDaoEventBeforeExecutelink(evt);
            }
        });

        // The layout has a label column, a fixed 24-pixel gap and a field column. Each field is
        // followed by its description label, which stretches to Short.MAX_VALUE.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel26)
                    .addComponent(jLabel27)
                    .addComponent(jLabel22)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addGap(24, 24, 24)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCauMag, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtDtIni, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbTipoMov, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtLotto, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 248, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // GroupLayout gives linked components one shared width, the largest of their preferred
        // widths. Here that is 119 from txtDtIni, txtCauMag and txtSogg, so the 90 set for
        // txtCodDep and the 40 for txtDtFin do not hold on their own.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {txtCauMag, txtCodDep, txtDtFin, txtDtIni, txtSogg});

        // The rows stack in label order, each aligned on baseline, with 14 pixels or more left at
        // the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(cmbTipoMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // getResource returns null when the image is not on the classpath, and ImageIcon's URL
        // constructor then throws, so the frame could not be built.
        daoTabbedPane1.addTab("Selezioni", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1); // NOI18N

        jLabel3.setText("Cod. variante 1");

        txtVar1.setDbFieldName("VAR1");
        // The search id "DUMMY" is shared by all four variants. Their before-search events are
        // cancelled in daoMask1DaoEventBeforeSearch, which opens a dedicated variant window
        // instead.
        txtVar1.setIdSearch("DUMMY");
        txtVar1.setLinkComponent(new javax.swing.JComponent [] {lblDescVar1});
        txtVar1.setLinkQueryId("COD_VAR1_DEC");
        // The forwarded before-link event adds COD_ART to this variant's decode query. The next
        // three fields add the preceding variant codes as well.
        txtVar1.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtVar1DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel4.setText("Cod. variante 2");

        txtVar2.setDbFieldName("VAR2");
        txtVar2.setIdSearch("DUMMY");
        txtVar2.setLinkComponent(new javax.swing.JComponent [] {lblDescVar2});
        txtVar2.setLinkQueryId("COD_VAR2_DEC");
        // Variant 2's decode also needs variant 1's current value, added in
        // txtVar2DaoEventBeforeExecutelink.
        txtVar2.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtVar2DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel5.setText("Cod. variante 3");

        txtVar3.setDbFieldName("VAR3");
        txtVar3.setIdSearch("DUMMY");
        txtVar3.setLinkComponent(new javax.swing.JComponent [] {lblDescVar3});
        txtVar3.setLinkQueryId("COD_VAR3_DEC");
        // Variant 3's decode carries the article plus variants 1 and 2.
        txtVar3.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtVar3DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel6.setText("Cod. variante 4");

        txtVar4.setDbFieldName("VAR4");
        txtVar4.setIdSearch("DUMMY");
        txtVar4.setLinkComponent(new javax.swing.JComponent [] {lblDescVar4});
        txtVar4.setLinkQueryId("COD_VAR4_DEC");
        // Variant 4's decode carries the article plus variants 1 through 3.
        txtVar4.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtVar4DaoEventBeforeExecutelink(evt);
            }
        });

        // Each row lays out label, code field at its preferred width, and a description label that
        // starts at 450 and can grow.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(18, 18, 18)
                        .addComponent(txtVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescVar1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescVar2, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(txtVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescVar3, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(18, 18, 18)
                        .addComponent(txtVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescVar4, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Becomes tab index 1, so "tab3" below lands at index 2, the index the constructor
        // removes.
        daoTabbedPane1.addTab("Selezione varianti", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_color_swatch_2.png")), jPanel2); // NOI18N

        // CardLayout shows one child at a time. The panel only holds the values written through
        // txtCodArt's link, and the constructor hides it and removes its tab.
        pnlHidden.setLayout(new java.awt.CardLayout());
        pnlHidden.add(lblIdControp, "card2");
        pnlHidden.add(lblUm, "card2");
        pnlHidden.add(lblUmb, "card2");
        pnlHidden.add(lblCodIva, "card2");
        pnlHidden.add(lblArtDescr, "card2");
        pnlHidden.add(lblCodStruVar, "card2");
        pnlHidden.add(lblEliminato, "card2");
        pnlHidden.add(lblObsoleto, "card2");
        pnlHidden.add(lblNewCodArt, "card2");

        // The DATE type is set on txtDtObsol, the one DaoEdit among txtCodArt's link components.
        txtDtObsol.setDataType("DATE");
        pnlHidden.add(txtDtObsol, "card11");

        // Added only so the hidden components have a parent. The constructor removes this tab
        // right after initComponents.
        daoTabbedPane1.addTab("tab3", pnlHidden);

        // The mask's content pane holds just the tabbed pane, with container gaps on every side.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame's center, so its events drive the dialog's lifetime through the
        // cancel and after-OK handlers.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 747, 359);
    }

    /**
     * Cancelling the mask closes this frame; nothing is read from the fields first.
     */
    private void daoMask1DaoEventCancel (DaoMaskEventCancel evt)
    {
        dispose();
    }

    /**
     * After a confirmed OK the frame closes too. Any use of the entered values has to happen in
     * the mask before this event.
     */
    private void daoMask1DaoEventAfterOk (DaoMaskEventAfterOk evt)
    {
        dispose();
    }

    /**
     * Runs before a field opens its search. The event source is the field being searched, cast to
     * JComponent. The variant and lot branches are separate ifs, so the source is checked against
     * both groups.
     */
    private void daoMask1DaoEventBeforeSearch (DaoMaskEventBeforeSearch evt)
    {
        JComponent srcComp = (JComponent)evt.getSource();        
        if(srcComp.equals(txtVar1)||srcComp.equals(txtVar2)||
           srcComp.equals(txtVar3)||srcComp.equals(txtVar4))
        {
            // The default variant search is always cancelled for the four variant fields, even
            // when no variant window opens below.
            evt.setCancelEvent(true);
            // Opens the variant window only when the article decode left non-blank text in
            // lblCodStruVar. For example, text "  " trims to length 0, so nothing opens and the
            // cancelled search does nothing.
            if(DaoString.getNotNullString(lblCodStruVar.getText()).trim().length()>0)
            {
                // Hashtable rejects null values, so a null from txtCodArt.getValue() or
                // lblDescArt.getText() would make put throw NullPointerException here.
                Hashtable<String, Object> ht = new Hashtable<String, Object>();
                ht.put("CODART", txtCodArt.getValue());
                ht.put("DESCART", lblDescArt.getText());
                ht.put("CODSTRU", lblCodStruVar.getText());
                // The window class is named by string and launched on the main frame's desktop
                // pane, with the article code, its description and the structure code as inputs.
                Object jd = DaoLaunchClass.launchGenericWindowClass(daoMask1.getMainFrame(), daoMask1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);
                // The chosen variants are read from the launched window's DaoMask field values. If
                // either the mask or its values are null, the four fields are left untouched.
                DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                if(dm!=null)
                {
                    Hashtable htRes = dm.getFieldValue();
                    if(htRes!=null)
                    {
                        // The fields are filled and linked in order 1 to 4 because each higher
                        // variant's link query reads the lower variants' current values. Setting
                        // VAR2 and linking it before VAR1 would send an outdated COD_VAR1.
                        txtVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                        txtVar1.executeLink();
                        txtVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                        txtVar2.executeLink();
                        txtVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                        txtVar3.executeLink();
                        txtVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                        txtVar4.executeLink();
                    }             
                }                    
            }
        }
        // Lot searches get a CODART filter, typed VARCHAR, appended to the vector returned by the
        // current DaoSearch's getSearchFilter. This ties the lot list to the article in txtCodArt
        // through getString, matching txtLottoDaoEventBeforeExecutelink.
        if(srcComp.equals(txtLotto))
        {            
            DaoSearch src = daoMask1.getCurrentDaoSearch();
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            vtsrc.add(new DaoFilterParam("CODART",txtCodArt.getString(),java.sql.Types.VARCHAR));
        }        
    }

    /**
     * Variant 1's decode depends only on the article. COD_ART is passed as txtCodArt.getValue()
     * without the getNotNullString wrapping used for the variant codes.
     */
    private void txtVar1DaoEventBeforeExecutelink (DaoEditEventBeforeExecutelink evt)
    {
        evt.getDaoQuery().addParameter("COD_ART", txtCodArt.getValue(), java.sql.Types.VARCHAR);
    }

    /**
     * Variant 2 is decoded within the article and variant 1. For example, article A with variant 1
     * "RED" sends COD_ART=A and COD_VAR1=RED.
     */
    private void txtVar2DaoEventBeforeExecutelink (DaoEditEventBeforeExecutelink evt)
    {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodArt.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR1",DaoString.getNotNullString(txtVar1.getValue()),java.sql.Types.VARCHAR);
    }

    /**
     * Variant 3 adds the two lower variant codes to the article, in the same order as the fields.
     */
    private void txtVar3DaoEventBeforeExecutelink (DaoEditEventBeforeExecutelink evt)
    {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodArt.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR1",DaoString.getNotNullString(txtVar1.getValue()),java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR2",DaoString.getNotNullString(txtVar2.getValue()),java.sql.Types.VARCHAR);
    }

    /**
     * Variant 4 carries the full chain: the article and variants 1, 2 and 3.
     */
    private void txtVar4DaoEventBeforeExecutelink (DaoEditEventBeforeExecutelink evt)
    {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodArt.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR1",DaoString.getNotNullString(txtVar1.getValue()),java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR2",DaoString.getNotNullString(txtVar2.getValue()),java.sql.Types.VARCHAR);
        dq.addParameter("COD_VAR3",DaoString.getNotNullString(txtVar3.getValue()),java.sql.Types.VARCHAR);
    }

    /**
     * Sets defaults when the mask loads. The movement type starts on "E", the first list value,
     * and the deposit is taken from the FS_CODDEP field of UtSingletonObjectProvider.getEnFissi(),
     * which can satisfy the deposit's obligatory check without user input.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        cmbTipoMov.setValue("E");
        txtCodDep.setValue(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP",""));
    }

    /**
     * The lot decode gets the same CODART parameter as the lot search filter, both read with
     * getString.
     */
    private void txtLottoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {
        evt.getDaoQuery().addParameter("CODART",txtCodArt.getString(),java.sql.Types.VARCHAR);
    }

    /**
     * The mask that owns the fields. It raises the events handled above and supplies the current
     * search and the main frame used to launch the variant window.
     */
    private it.dao.beans.DaoMask daoMask1;
    /**
     * After construction it holds two tabs, since the third was removed by index.
     */
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private it.dao.beans.DaoCombobox cmbTipoMov;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel22;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * The few protected fields (this label, lblDescSogg, txtDtIni, txtDtFin and txtSogg) are the
     * only components a subclass can reach directly; all others are private.
     */
    protected JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private it.dao.beans.DaoLabel lblArtDescr;
    private it.dao.beans.DaoLabel lblCodIva;
    /**
     * Filled through txtCodArt's link. Non-blank text is the condition that opens the variant
     * window.
     */
    private it.dao.beans.DaoLabel lblCodStruVar;
    private it.dao.beans.DaoLabel lblDescArt;
    private it.dao.beans.DaoLabel lblDescCauMag;
    private it.dao.beans.DaoLabel lblDescDeposito;
    protected it.dao.beans.DaoLabel lblDescSogg;
    private it.dao.beans.DaoLabel lblDescVar1;
    private it.dao.beans.DaoLabel lblDescVar2;
    private it.dao.beans.DaoLabel lblDescVar3;
    private it.dao.beans.DaoLabel lblDescVar4;
    private it.dao.beans.DaoLabel lblEliminato;
    private it.dao.beans.DaoLabel lblIdControp;
    private it.dao.beans.DaoLabel lblNewCodArt;
    private it.dao.beans.DaoLabel lblObsoleto;
    private it.dao.beans.DaoLabel lblUm;
    private it.dao.beans.DaoLabel lblUmb;
    /**
     * Parent of the article link targets. It is hidden and its tab removed in the constructor.
     */
    private JPanel pnlHidden;
    private it.dao.beans.DaoEdit txtCauMag;
    /**
     * The article code that the variant and lot queries and the lot search filter all read, so
     * those lookups follow whatever article is entered here.
     */
    private it.dao.beans.DaoEdit txtCodArt;
    private it.dao.beans.DaoEdit txtCodDep;
    protected it.dao.beans.DaoEdit txtDtFin;
    protected it.dao.beans.DaoEdit txtDtIni;
    private it.dao.beans.DaoEdit txtDtObsol;
    /**
     * Read-only when the "MAGAV" module is missing. Its search and decode are both limited by the
     * article code.
     */
    private it.dao.beans.DaoEdit txtLotto;
    protected it.dao.beans.DaoEdit txtSogg;
    /**
     * The first of four variant codes. Each higher one's decode query reads the values of those
     * below it, which is why they are filled in order.
     */
    private it.dao.beans.DaoEdit txtVar1;
    private it.dao.beans.DaoEdit txtVar2;
    private it.dao.beans.DaoEdit txtVar3;
    private it.dao.beans.DaoEdit txtVar4;

}
