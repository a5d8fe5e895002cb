/*
 * Builds the internal window that edits a kit: a header record (KT_CODICE, KT_DESCR, KT_NOTE)
 * handled by a DaoAnagrafica bound to MaDaKit, and a grid of article rows handled by a DaoChild
 * bound to MaDaKitCorpo. Typing an article code runs its link query, which fills hidden labels;
 * those values then drive the variant handling. impostaVarianti sets the variant names and which
 * of the four variant codes are required. gestioneVarianti loads the variant structure into
 * p_struttVariante and moves to the Varianti tab, and before a new row is saved
 * elaboraDescrizioneVarianti appends variant text to the description. Each variant lookup gets the
 * article and the lower variants as parameters, and a header field search on a variant opens a
 * separate picker. A menu entry loads rows from a chosen DIS_BASE_C record on a SwingWorker, and
 * switching a kit with KIT_DOC rows to change mode closes it.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaKit;
import it.dao.atlantis.maga.data.MaDaKitCorpo;
import it.dao.atlantis.maga.dialog.MaMkStpKit;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Internal frame for the kit form: the constructor builds the components and attaches the data
 * objects, and all later behaviour runs from the listeners wired in initComponents.
 */
public class MaAnKit extends JInternalFrame {

    /**
     * STRUT_VAR columns for the current article, keyed by column name. Only gestioneVarianti
     * writes this table and only elaboraDescrizioneVarianti reads it. It is replaced by an empty
     * table on every gestioneVarianti call and is filled only for a new row whose article has a
     * structure code. For any other row the lookups in elaboraDescrizioneVarianti find nothing, so
     * no variant text is appended.
     */
    Hashtable<String, Object> p_struttVariante = new Hashtable<>();

    /**
     * Creates new form MaAnKit
     */
    public MaAnKit() {

        // initComponents must run first: every component field is null until it creates them, and
        // each call below configures those instances.
        initComponents();

        // The header bean gets MaDaKit and the row grid gets MaDaKitCorpo as their data objects.
        DaoData dd = new MaDaKit();
        daoAnagrafica1.setDaoData(dd);
        DaoDataChild ddc = new MaDaKitCorpo();
        cldCorpo.setDataChild(ddc);

        // Grid columns are bound to row components. The UM column shows lblUmb, one of the hidden
        // link targets, not the visible lblUm. Only the quantity column uses the QTA type and
        // passes the extra 1 and true arguments.
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodArt, "Codice", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescArt, "Descr. articolo", 250, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblUmb, "UM", 50, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtQta, "Qta", 100, "QTA", 1, true));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar1, "Var. 1", 80, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar2, "Var. 2", 80, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar3, "Var. 3", 80, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar4, "Var. 4", 80, "TEXT", 0));

        // pnlHidden was added as the tab "tab3" in initComponents. Removing that tab and hiding
        // the panel keeps its components as link targets the handlers can read, while never
        // showing them. This leaves tabCorpo with Principale at index 0, Varianti at 1 and Note at
        // 2, the indexes that gestioneVarianti and txtCorpoCodVar4FocusLost select.
        tabCorpo.remove(pnlHidden);
        pnlHidden.setVisible(false);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        lblCod = new JLabel();
        txtCod = new DaoEdit();
        lblDescr = new JLabel();
        txtDescr = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        cldCorpo = new DaoChild();
        jLabel1 = new JLabel();
        txtCorpoCodArt = new DaoEdit();
        tabCorpo = new JTabbedPane();
        pnlPrincipale = new JPanel();
        lblDescArt = new DaoLabel();
        jLabel2 = new JLabel();
        lblUm = new DaoLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtQta = new DaoEdit();
        pnlVarianti = new JPanel();
        jLabel103 = new JLabel();
        jLabel104 = new JLabel();
        jLabel105 = new JLabel();
        jLabel106 = new JLabel();
        lblCorpoNomeVar1 = new DaoLabel();
        lblCorpoNomeVar2 = new DaoLabel();
        lblCorpoNomeVar3 = new DaoLabel();
        lblCorpoNomeVar4 = new DaoLabel();
        txtCorpoCodVar1 = new DaoEdit();
        txtCorpoCodVar2 = new DaoEdit();
        txtCorpoCodVar3 = new DaoEdit();
        txtCorpoCodVar4 = new DaoEdit();
        lblCorpoDescVar1 = new DaoLabel();
        lblCorpoDescVar2 = new DaoLabel();
        lblCorpoDescVar3 = new DaoLabel();
        lblCorpoDescVar4 = new DaoLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        pnlHidden = new JPanel();
        lblIdControp = new DaoLabel();
        lblUmb = new DaoLabel();
        lblCodIva = new DaoLabel();
        lblArtDescr = new DaoLabel();
        lblCodStruVar = new DaoLabel();
        lblEliminato = new DaoLabel();
        lblObsoleto = new DaoLabel();
        lblNewCodArt = new DaoLabel();
        txtDtObsol = new DaoEdit();
        lblCorpoCodGrp = new DaoLabel();
        lblCorpoChkGiac = new DaoLabel();
        lblCorpoChkDispon = new DaoLabel();
        lblCorpoCodDepPref = new DaoLabel();
        txtCorpoCodMono = new DaoLabel();
        lblCodKit = new DaoLabel();
        lblNoGestGiac = new DaoLabel();
        txtCodTipoLotto = new DaoEdit();
        lblGestKit = new DaoLabel();
        pnlPiedeRiga = new JPanel();
        cmdSalvaRiga = new DaoButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        daoEditArea2 = new DaoEditArea();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuCaricaDbase = new JMenuItem();

        // With DO_NOTHING_ON_CLOSE, the close action by itself neither hides nor disposes the
        // frame.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Anagrafica KIT");
        daoAnagrafica1.setFocusFirstInterroga(txtCod);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("KIT");
        // Only three of the listener's methods forward to this class: after-record-change (the
        // KIT_DOC check), before-field-find (the variant picker) and before-print (the print
        // window). Every other method is left empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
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
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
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
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        lblCod.setText("Codice");

        // txtCod's trimmed text is also the kit key used by both queries in
        // daoAnagrafica1DaoEventAfterRecChange.
        txtCod.setDataType("TEXT");
        txtCod.setDbFieldName("KT_CODICE");

        lblDescr.setText("Descrizione");

        txtDescr.setDataType("TEXT");
        txtDescr.setDbFieldName("KT_DESCR");

        cldCorpo.setDividerLocation(130);
        cldCorpo.setFirstComponentRow(txtCorpoCodArt);
        cldCorpo.setLastComponentRow(txtQta);
        // Two row events are forwarded. After a row loads, gestioneVarianti refreshes the variant
        // state; before a row saves, a new row's description gets the variant text appended.
        cldCorpo.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
                cldCorpoDaoAfterRowLoad(evt);
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
                cldCorpoDaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            }
        });

        jLabel1.setText("Codice articolo");

        // The article link query ART_ANAG_DEC fills every component in the array below. lblDescArt
        // and lblUm are shown on the Principale tab and lblUmb is a grid column. The rest sit in
        // pnlHidden, where lblCodStruVar, lblGestKit and txtCodTipoLotto are read by this class's
        // handlers.
        txtCorpoCodArt.setDbFieldName("KC_CODART");
        txtCorpoCodArt.setIdSearch("ART_ANAG");
        txtCorpoCodArt.setLinkComponent(new JComponent[]{lblDescArt, lblUm, lblUmb, lblCodIva, lblIdControp, lblArtDescr, lblCodStruVar, lblEliminato, lblObsoleto, txtDtObsol, lblNewCodArt, lblCorpoCodGrp, lblCorpoChkGiac, lblCorpoChkDispon, lblCorpoCodDepPref, txtCorpoCodMono, lblCodKit, lblNoGestGiac, txtCodTipoLotto, lblGestKit});
        txtCorpoCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCorpoCodArt.setObligatory(true);
        txtCorpoCodArt.setObligatoryMessage("Il codice articolo è un campo obbligatorio");
        // After the link runs, txtCorpoCodArtDaoEventAfterExecutelink sets up the variants and
        // runs the kit and lot checks. Leaving the field separately calls gestioneVarianti, which
        // reads lblCodStruVar as the link left it.
        txtCorpoCodArt.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodArtDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });
        txtCorpoCodArt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCorpoCodArtFocusLost(evt);
            }
        });

        jLabel2.setText("Descrizione articolo");

        jLabel3.setText("UM");

        jLabel4.setText("Quantità");

        // txtQta is the last component of a row and the field that focus returns to after the
        // fourth variant.
        txtQta.setDataType("QTA");
        txtQta.setDbFieldName("KC_QTA");
        txtQta.setKeyMaskType("NUMERIC_REAL");
        txtQta.setObligatory(true);
        txtQta.setObligatoryMessage("Impostare la quantità");

        // Captions sit in one column and values in the next. txtQta is followed by a fixed
        // 489-pixel gap so it stays narrow, while lblDescArt stretches to the full width.
        GroupLayout pnlPrincipaleLayout = new GroupLayout(pnlPrincipale);
        pnlPrincipale.setLayout(pnlPrincipaleLayout);
        pnlPrincipaleLayout.setHorizontalGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                        .addComponent(txtQta, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                        .addGap(489, 489, 489))
                    .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                        .addComponent(lblUm, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlPrincipaleLayout.setVerticalGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(25, Short.MAX_VALUE))
        );

        tabCorpo.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlPrincipale); // NOI18N

        jLabel103.setText("Variante 1");

        jLabel104.setText("Variante 2");

        jLabel105.setText("Variante 3");

        jLabel106.setText("Variante 4");

        // Var1's link query COD_VAR1_DEC fills lblCorpoDescVar1. Whenever a current search exists,
        // daoAnagrafica1DaoEventBeforeFieldFind cancels field finds on the four variant fields, so
        // the DUMMY search id is not used then. Obligatory starts false and impostaVarianti sets
        // it per article.
        txtCorpoCodVar1.setDbFieldName("KC_CODVAR1");
        txtCorpoCodVar1.setIdSearch("DUMMY");
        txtCorpoCodVar1.setLinkComponent(new JComponent[]{lblCorpoDescVar1});
        txtCorpoCodVar1.setLinkQueryId("COD_VAR1_DEC");
        txtCorpoCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
        txtCorpoCodVar1.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar1DaoEventBeforeExecutelink(evt);
            }
        });

        // Var2 to Var4 are set up like Var1, each with its own link query and description label.
        // Their before-link handlers add the article code and every lower variant code as query
        // parameters.
        txtCorpoCodVar2.setDbFieldName("KC_CODVAR2");
        txtCorpoCodVar2.setIdSearch("DUMMY");
        txtCorpoCodVar2.setLinkComponent(new JComponent[]{lblCorpoDescVar2});
        txtCorpoCodVar2.setLinkQueryId("COD_VAR2_DEC");
        txtCorpoCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
        txtCorpoCodVar2.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar2DaoEventBeforeExecutelink(evt);
            }
        });

        txtCorpoCodVar3.setDbFieldName("KC_CODVAR3");
        txtCorpoCodVar3.setIdSearch("DUMMY");
        txtCorpoCodVar3.setLinkComponent(new JComponent[]{lblCorpoDescVar3});
        txtCorpoCodVar3.setLinkQueryId("COD_VAR3_DEC");
        txtCorpoCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
        txtCorpoCodVar3.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar3DaoEventBeforeExecutelink(evt);
            }
        });

        txtCorpoCodVar4.setDbFieldName("KC_CODVAR4");
        txtCorpoCodVar4.setIdSearch("DUMMY");
        txtCorpoCodVar4.setLinkComponent(new JComponent[]{lblCorpoDescVar4});
        txtCorpoCodVar4.setLinkQueryId("COD_VAR4_DEC");
        txtCorpoCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
        // Only Var4 has a focus listener: leaving the last variant sends the user back to the
        // Principale tab and the quantity.
        txtCorpoCodVar4.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCorpoCodVar4FocusLost(evt);
            }
        });
        txtCorpoCodVar4.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar4DaoEventBeforeExecutelink(evt);
            }
        });

        // Four rows, one per variant: caption, structure name label filled by impostaVarianti,
        // code field, and the description filled by the link.
        GroupLayout pnlVariantiLayout = new GroupLayout(pnlVarianti);
        pnlVarianti.setLayout(pnlVariantiLayout);
        pnlVariantiLayout.setHorizontalGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(jLabel106)
                        .addGap(18, 18, 18)
                        .addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar4, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(jLabel105)
                        .addGap(18, 18, 18)
                        .addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(jLabel104)
                        .addGap(18, 18, 18)
                        .addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(jLabel103)
                        .addGap(18, 18, 18)
                        .addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlVariantiLayout.setVerticalGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel103)
                    .addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel104)
                    .addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel105)
                    .addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel106)
                    .addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        tabCorpo.addTab("Varianti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_color_swatch_2.png")), pnlVarianti); // NOI18N

        // KC_NOTE is the row note on the row's Note tab; KT_NOTE further down is the header note.
        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("KC_NOTE");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 759, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabCorpo.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel1); // NOI18N

        // CardLayout shows only one card at a time, and the constructor removes this whole panel
        // from tabCorpo. These components therefore hold linked article data without taking space
        // on screen.
        pnlHidden.setLayout(new CardLayout());
        pnlHidden.add(lblIdControp, "card2");
        pnlHidden.add(lblUmb, "card2");
        pnlHidden.add(lblCodIva, "card2");
        pnlHidden.add(lblArtDescr, "card2");
        pnlHidden.add(lblCodStruVar, "card2");
        pnlHidden.add(lblEliminato, "card2");
        pnlHidden.add(lblObsoleto, "card2");
        pnlHidden.add(lblNewCodArt, "card2");

        txtDtObsol.setDataType("DATE");
        pnlHidden.add(txtDtObsol, "card11");
        pnlHidden.add(lblCorpoCodGrp, "card2");
        pnlHidden.add(lblCorpoChkGiac, "card2");
        pnlHidden.add(lblCorpoChkDispon, "card2");
        pnlHidden.add(lblCorpoCodDepPref, "card2");
        pnlHidden.add(txtCorpoCodMono, "card2");
        pnlHidden.add(lblCodKit, "card2");
        pnlHidden.add(lblNoGestGiac, "card2");

        txtCodTipoLotto.setDbFieldName("RC_TIPOLOTTO");
        pnlHidden.add(txtCodTipoLotto, "card11");
        pnlHidden.add(lblGestKit, "card2");

        tabCorpo.addTab("tab3", pnlHidden);

        // The confirm button goes through salvaRigaCorrente, which saves the row being edited and
        // puts focus back on the article code for the next row.
        cmdSalvaRiga.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdSalvaRiga.setText("Conferma riga");
        cmdSalvaRiga.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaActionPerformed(evt);
            }
        });

        GroupLayout pnlPiedeRigaLayout = new GroupLayout(pnlPiedeRiga);
        pnlPiedeRiga.setLayout(pnlPiedeRigaLayout);
        pnlPiedeRigaLayout.setHorizontalGroup(pnlPiedeRigaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlPiedeRigaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlPiedeRigaLayout.setVerticalGroup(pnlPiedeRigaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlPiedeRigaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The article code sits on top, the row tabs below it at a fixed 156-pixel height, and
        // then the footer, whose stretchable leading gap pushes the confirm button to the right.
        GroupLayout cldCorpoLayout = new GroupLayout(cldCorpo.getContentPane());
        cldCorpo.getContentPane().setLayout(cldCorpoLayout);
        cldCorpoLayout.setHorizontalGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tabCorpo)
                    .addGroup(cldCorpoLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(pnlPiedeRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        cldCorpoLayout.setVerticalGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabCorpo, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlPiedeRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The row editor becomes the header's Articoli tab, beside the header Note tab.
        daoTabbedPane1.addTab("Articoli", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_brick.png")), cldCorpo); // NOI18N

        daoEditArea2.setColumns(20);
        daoEditArea2.setDbFieldName("KT_NOTE");
        daoEditArea2.setRows(5);
        jScrollPane2.setViewportView(daoEditArea2);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel2); // NOI18N

        // The code and description sit above the tabbed pane, which takes all remaining height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblCod)
                            .addComponent(lblDescr))
                        .addGap(22, 22, 22)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, 441, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCod, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCod)
                    .addComponent(txtCod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDescr)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The DaoAnagrafica is the frame's only content, placed in the centre of the content
        // pane's BorderLayout.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        jMenu1.setText("Kit");

        // This menu entry runs caricaRigheDaDBase.
        mnuCaricaDbase.setText("Carica righe da distinta base...");
        mnuCaricaDbase.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCaricaDbaseActionPerformed(evt);
            }
        });
        jMenu1.add(mnuCaricaDbase);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // pack sizes the frame to the preferred sizes of the layouts built above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Var1 lookups are narrowed by the article code alone, passed as read. The variant values in
     * the later handlers go through getNotNullString first.
     */
    private void txtCorpoCodVar1DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar1DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar1DaoEventBeforeExecutelink

    /**
     * Each later variant passes the article and every lower variant: Var2 adds COD_VAR1, Var3 adds
     * COD_VAR2 too, and Var4 adds COD_VAR3 as well. A variant linked before the lower ones are set
     * is looked up with whatever those fields hold at that moment. The picker path in
     * daoAnagrafica1DaoEventBeforeFieldFind therefore sets them in order 1 to 4.
     */
    private void txtCorpoCodVar2DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar2DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar2DaoEventBeforeExecutelink

    private void txtCorpoCodVar3DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar3DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar3DaoEventBeforeExecutelink

    /**
     * This ends the variant pass that gestioneVarianti starts on the Varianti tab: tab 0 is
     * selected and txtQta focused. It fires on any focus loss from Var4, including a click
     * elsewhere in the window.
     */
    private void txtCorpoCodVar4FocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodVar4FocusLost
        tabCorpo.setSelectedIndex(0);
        DaoClassInfo.requestFocus(txtQta);
    }//GEN-LAST:event_txtCorpoCodVar4FocusLost

    private void txtCorpoCodVar4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar4DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar4DaoEventBeforeExecutelink

    private void cmdSalvaRigaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRigaActionPerformed
        salvaRigaCorrente();
    }//GEN-LAST:event_cmdSalvaRigaActionPerformed

    /**
     * Leaving the article code checks for a variant structure and, on a new row, moves on to the
     * variants.
     */
    private void txtCorpoCodArtFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodArtFocusLost
        gestioneVarianti();
    }//GEN-LAST:event_txtCorpoCodArtFocusLost

    /**
     * Variant text is appended only for a new row whose article has a structure code. A row's
     * description is therefore built once, and saving an existing row later does not extend it
     * again. The result replaces lblDescArt's text before the save goes on.
     */
    private void cldCorpoDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {//GEN-FIRST:event_cldCorpoDaoBeforeRowSave
        
        if (cldCorpo.isNewRow()) {
            String codStruVar = DaoString.getNotNullString(lblCodStruVar.getValue()).trim();
            if (codStruVar.length() > 0) {
                lblDescArt.setText(elaboraDescrizioneVarianti(lblDescArt.getText()));
            }
        }        
        
        
    }//GEN-LAST:event_cldCorpoDaoBeforeRowSave

    /**
     * Loading a row resets p_struttVariante. For a row that is not new, the table stays empty and
     * the selected tab does not change.
     */
    private void cldCorpoDaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {//GEN-FIRST:event_cldCorpoDaoAfterRowLoad
        gestioneVarianti();        
    }//GEN-LAST:event_cldCorpoDaoAfterRowLoad

    private void txtCorpoCodArtDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtCorpoCodArtDaoEventAfterExecutelink
        
        // impostaVarianti runs only when the link found the article. With a bad code, the previous
        // variant names and required flags stay in place.
        boolean ok_articolo = txtCorpoCodArt.isLinkOk();
        
        if (ok_articolo) {
            impostaVarianti();
        }      
        
        // The kit and lot checks read values the link put into hidden components and only show a
        // message. They neither clear the article code nor stop the row.
        if (!DaoString.getNotNullString(lblGestKit.getText()).trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articoli a kit non permessi.", 2, false, true);            
        }

        if (!DaoString.getNotNullString(txtCodTipoLotto.getText()).trim().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articoli a lotto non permessi.", 2, false, true);            
        }
        
    }//GEN-LAST:event_txtCorpoCodArtDaoEventAfterExecutelink

    /**
     * Intercepts field searches on the four variant fields. Any other field gets the normal
     * search, and so does every field when getCurrentDaoSearch returns null.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind

        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();

        JComponent srcComp = (JComponent) evt.getSource();
        
        if (src != null) {

            if (srcComp.equals(txtCorpoCodVar1)
                    || srcComp.equals(txtCorpoCodVar2)
                    || srcComp.equals(txtCorpoCodVar3)
                    || srcComp.equals(txtCorpoCodVar4)) {

                // The default search is cancelled even when the article has no variant structure;
                // then no picker opens and the field keeps its value.
                evt.setCancelEvent(true);

                if (DaoString.getNotNullString(lblCodStruVar.getText()).trim().length() > 0) {

                    // The picker receives the article code, its description and its structure code
                    // under the keys CODART, DESCART and CODSTRU.
                    Hashtable<String, Object> ht = new Hashtable<>();

                    ht.put("CODART", txtCorpoCodArt.getValue());
                    ht.put("DESCART", DaoString.getNotNullString(lblDescArt.getText()));
                    ht.put("CODSTRU", DaoString.getNotNullString(lblCodStruVar.getValue()));

                    // The picker class is named by a string, so the compiler does not catch a
                    // rename or move of that class.
                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);

                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);

                    // If the launched window yields no DaoMask, or the mask returns no values, the
                    // variant fields are left as they were.
                    if (dm != null) {

                        Hashtable htRes = dm.getFieldValue();

                        if (htRes != null) {

                            // Values are set and linked in order 1 to 4. Each variant's
                            // before-link handler thus already sees the lower variants just set by
                            // the picker.
                            txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                            txtCorpoCodVar1.executeLink();

                            txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                            txtCorpoCodVar2.executeLink();

                            txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                            txtCorpoCodVar3.executeLink();

                            txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                            txtCorpoCodVar4.executeLink();

                        }

                    }

                }

            }
        }
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
        stampa();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    private void mnuCaricaDbaseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaDbaseActionPerformed
        caricaRigheDaDBase();
    }//GEN-LAST:event_mnuCaricaDbaseActionPerformed

    /**
     * Runs when the header switches to change mode. The first query counts ART_ANAG rows linked to
     * this kit through AR_IDKIT whose AR_GESTKIT is not 'M'; COALESCE makes a null flag count too.
     */
    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
        
        // Controllo se il kit è già stato movimentato.
        DaoQuery dqArt = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(AR_GESTKIT) NUM FROM ART_ANAG WHERE AR_FILTER = ? AND AR_IDKIT = ? AND COALESCE(AR_GESTKIT,'') <> 'M'");
        dqArt.addParameter(1, daoAnagrafica1.getSetupFilter());
        dqArt.addParameter(2, txtCod.getString().trim());
        
        // KIT_DOC is checked only when such articles exist; a kit with no KIT_DOC rows stays
        // editable.
        if (dqArt.getCountFromQuery() > 0) {
        
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(K.KD_FILTER) NUM FROM KIT_DOC K WHERE K.KD_FILTER = ? AND K.KD_IDKIT = ? ");
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, txtCod.getString().trim());

            // Saving is switched off before azione_esci is called, so the exit runs with saving
            // disabled.
            if (dq.getCountFromQuery() > 0) {
                JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "ATTENZIONE! Kit già movimentato. Impossibile modificare", "Attenzione", JOptionPane.WARNING_MESSAGE);
                daoAnagrafica1.setSalvareDati(false);
                daoAnagrafica1.azione_esci();
            }
            
        }

    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

    /**
     * rowSave receives the grid's current row and true. The focus request is queued with
     * invokeLater, so it runs after the events already pending on the event thread and the save
     * completes before the cursor returns to the article code.
     */
    private void salvaRigaCorrente() {
        cldCorpo.rowSave(cldCorpo.getCurRow(), true);
        
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DaoClassInfo.requestFocus(txtCorpoCodArt);
            }
        });

    }


    /**
     * Called when the article code loses focus and after a row loads.
     */
    private void gestioneVarianti() {
        
        // Reset on every call, so a structure read for an earlier row never feeds the description
        // of the current one.
        p_struttVariante = new Hashtable<>();

        String codStruVar = DaoString.getNotNullString(lblCodStruVar.getText());

        if (codStruVar.trim().length() > 0) {

            // Only a new row reads STRUT_VAR. The row is stored with column names as keys, the
            // keys elaboraDescrizioneVarianti looks up. The structure code is passed untrimmed,
            // although the emptiness test above trims it.
            if (cldCorpo.isNewRow()) {

                // Leggo la struttura
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT SV_ACCODAV1,SV_ACCODAV2,SV_ACCODAV3,SV_ACCODAV4,SV_TXTACCODAV1,SV_TXTACCODAV2,SV_TXTACCODAV3,SV_TXTACCODAV4 FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, codStruVar);
                
                p_struttVariante = dq.getRowHasHashtable();

            }

            // For a new row, tab 1 (Varianti) is shown and Var1 focused. For example, typing an
            // article with a structure on a new row and tabbing out opens Varianti at Var1, and
            // txtCorpoCodVar4FocusLost brings the user back after Var4.
            if (cldCorpo.isNewRow()) {
                tabCorpo.setSelectedIndex(1);
                DaoClassInfo.requestFocus(txtCorpoCodVar1);
            }
            
        }

    }

    
    /**
     * For each of the four levels, flag C appends that level's prefix plus the variant code and
     * flag D appends the prefix plus the decoded description. Any other flag appends nothing, and
     * levels are added in order 1 to 4. Example: descArt "Shirt", level 1 flag C with prefix "-"
     * and code "RED", level 2 flag D with prefix " " and description "Large", gives "Shirt-RED
     * Large".
     */
    private String elaboraDescrizioneVarianti(String descArt) {

        String accodaV1 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV1"));
        String prefV1 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV1"));

        String accodaV2 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV2"));
        String prefV2 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV2"));

        String accodaV3 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV3"));
        String prefV3 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV3"));

        String accodaV4 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV4"));
        String prefV4 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV4"));

        if (accodaV1.equals("C")) {
            descArt += prefV1 + DaoString.getNotNullString(txtCorpoCodVar1.getValue());
        }

        if (accodaV1.equals("D")) {
            descArt += prefV1 + DaoString.getNotNullString(lblCorpoDescVar1.getText());
        }

        if (accodaV2.equals("C")) {
            descArt += prefV2 + DaoString.getNotNullString(txtCorpoCodVar2.getValue());
        }

        if (accodaV2.equals("D")) {
            descArt += prefV2 + DaoString.getNotNullString(lblCorpoDescVar2.getText());
        }

        if (accodaV3.equals("C")) {
            descArt += prefV3 + DaoString.getNotNullString(txtCorpoCodVar3.getValue());
        }

        if (accodaV3.equals("D")) {
            descArt += prefV3 + DaoString.getNotNullString(lblCorpoDescVar3.getText());
        }

        if (accodaV4.equals("C")) {
            descArt += prefV4 + DaoString.getNotNullString(txtCorpoCodVar4.getValue());
        }

        if (accodaV4.equals("D")) {
            descArt += prefV4 + DaoString.getNotNullString(lblCorpoDescVar4.getText());
        }

        return descArt;
        
    }
    
    
    /**
     * Reads the structure code that the article link put into lblCodStruVar, plus the setup
     * filter. If either is empty, the four name labels are cleared and no variant is required.
     */
    private void impostaVarianti() {

        String codStru = DaoString.getNotNullString(lblCodStruVar.getText()).trim();
        String ditta = DaoString.getNotNullString(daoAnagrafica1.getSetupFilter());

        // All four required flags are reset first. An article without a structure, or with a lower
        // level, then never keeps the previous article's required variants.
        txtCorpoCodVar1.setObligatory(false);
        txtCorpoCodVar2.setObligatory(false);
        txtCorpoCodVar3.setObligatory(false);
        txtCorpoCodVar4.setObligatory(false);

        if ((codStru.length() > 0) & (ditta.length() > 0)) {

            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");

            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);

            Object[] row = dq.getRow();

            // With no STRUT_VAR row, the name labels keep their previous text and every variant
            // stays optional.
            if (row != null) {
                lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));

                // SV_NLIV chooses the required variants, with 0 as the fallback passed to
                // getNotNullNumber. Traces: 1 requires Var1 only, 2 requires Var1 and Var2, 3
                // requires Var1 to Var3 and 4 requires all four. 0, or any value outside 0 to 4,
                // requires none.
                int nLiv = (Integer) DaoNumeric.getNotNullNumber(row[4], 0);

                // Levels fall through: each level also makes the lower variants mandatory
                switch (nLiv) {
                    case 0:
                        break;
                    case 1:
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                    case 4:
                        txtCorpoCodVar4.setObligatory(true);
                    case 3:
                        txtCorpoCodVar3.setObligatory(true);
                    case 2:
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                }

            }

            // The query is closed only in this branch; the else branch never opens one.
            dq.close();

        } else {
            lblCorpoNomeVar1.setText("");
            lblCorpoNomeVar2.setText("");
            lblCorpoNomeVar3.setText("");
            lblCorpoNomeVar4.setText("");
        }

    }

    
    /**
     * Called from the header's before-print event. An internal frame appears only once it is in a
     * container, so the print window is added to the main frame's desktop pane before it is made
     * visible.
     */
    private void stampa() {

        MaMkStpKit stp = new MaMkStpKit();

        // Aggiungo al desktop pane!
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(stp);
        stp.setVisible(true);

    }

    private void caricaRigheDaDBase() {

        // Only header modes 2 and 3 are accepted; in any other mode a message is shown and nothing
        // is loaded.
        if (daoAnagrafica1.getModo() != 3 && daoAnagrafica1.getModo() != 2) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in caricamento o in variazione", 3, false, true);
            return;
        }

        // The search definition DIS_BASE comes from SYS_SEARCH and is limited by SYS_FILTER to the
        // current setup filter. It does not run on opening and starts with an empty filter value.
        DaoSearchProvider srcProvider = new DaoSearchProvider(daoAnagrafica1.getConnection(), "SYS_SEARCH", "DIS_BASE");

        DaoSearch cerca = new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());

        Vector v = new Vector();

        v.add(new DaoFilterParam("SYS_FILTER", daoAnagrafica1.getSetupFilter(), Types.VARCHAR));

        cerca.setSearchFilter(v);
        cerca.setAutoExecuteFilter(false);
        cerca.setFilterValue("");
        cerca.setSearchProvider(srcProvider);
        cerca.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter()));

        Vector ret = cerca.start();

        // The first element of the vector returned by the search is taken as the chosen code. If
        // it is empty after trimming, the method ends with no rows added.
        String codDbase = DaoString.getNotNullString(ret.get(0)).trim();
        
        if (!codDbase.equals("")) {
            
            // The chosen record's rows are read in DBC_RIGA order, and the grid receives them in
            // that sequence.
            StringBuilder sb = new StringBuilder();
            
            sb.append("SELECT DBC_CODART, ");
            sb.append("       DBC_QTA_UMB, ");
            sb.append("       DBC_CODVAR1, ");
            sb.append("       DBC_CODVAR2, ");
            sb.append("       DBC_CODVAR3, ");
            sb.append("       DBC_CODVAR4 ");
            sb.append("FROM DIS_BASE_C ");
            sb.append("WHERE DBC_FILTER = ? ");
            sb.append("AND   DBC_CODICE = ? ");
            sb.append("ORDER BY DBC_RIGA ");
            
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sb.toString());

            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, codDbase);
        
            DaoList dl = dq.getDaoList();
            
            // With no rows, no worker starts and the wait indicator is never shown.
            if (dl.size () > 0) {
                
                        // Copied to a final local so the anonymous worker class can capture it.
                        final DaoList dl_param = dl;
			
			// The rows are read on a SwingWorker thread, while rowAdd runs on the event dispatch
			// thread and the wait indicator is shown before the worker starts. done() runs on the
			// event thread and hides the indicator.
			daoAnagrafica1.setWaitProcessVisibile(true);
			SwingWorker righe = new SwingWorker () {
				
				protected Object doInBackground() throws Exception {
					
					DaoList dl = dl_param;
					int nRow = dl.size();
					
					for (int z = 0; z < nRow; z++) {

						// A new table on each iteration, declared final so the Runnable below can
						// capture it.
						final Hashtable row = new Hashtable();
						
						row.put("KC_CODART", DaoString.getNotNullString(dl.getValue(z, "DBC_CODART")));                          
						row.put("KC_CODVAR1", DaoString.getNotNullString(dl.getValue(z, "DBC_CODVAR1")));                          
						row.put("KC_CODVAR2", DaoString.getNotNullString(dl.getValue(z, "DBC_CODVAR2")));                          
						row.put("KC_CODVAR3", DaoString.getNotNullString(dl.getValue(z, "DBC_CODVAR3")));                          
						row.put("KC_CODVAR4", DaoString.getNotNullString(dl.getValue(z, "DBC_CODVAR4")));                          
						row.put("KC_QTA", DaoNumeric.toDouble(dl.getValue(z, "DBC_QTA_UMB")));                          					
						
						// invokeAndWait blocks the worker until rowAdd returns. Rows are thus
						// added one at a time in query order, and the next row is not built until
						// the previous one is in the grid.
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								cldCorpo.rowAdd(row);
							}
						});
						
					}			
					
					return null;
				}
				
				protected void done () {
					daoAnagrafica1.setWaitProcessVisibile(false);
				}
			};

			// execute returns at once, so caricaRigheDaDBase finishes before the rows reach the
			// grid.
			righe.execute(); 
                                
            }
            
        }
        
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoChild cldCorpo;
    private DaoButton cmdSalvaRiga;
    /**
     * Header bean that supplies the connection, setup filter and mode used by every query and
     * check in this class.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoEditArea daoEditArea1;
    private DaoEditArea daoEditArea2;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private DaoLabel lblArtDescr;
    private JLabel lblCod;
    private DaoLabel lblCodIva;
    private DaoLabel lblCodKit;
    /**
     * Structure code filled by the article link. A non-empty value drives impostaVarianti,
     * gestioneVarianti, the description built before save and the variant picker.
     */
    private DaoLabel lblCodStruVar;
    private DaoLabel lblCorpoChkDispon;
    private DaoLabel lblCorpoChkGiac;
    private DaoLabel lblCorpoCodDepPref;
    private DaoLabel lblCorpoCodGrp;
    private DaoLabel lblCorpoDescVar1;
    private DaoLabel lblCorpoDescVar2;
    private DaoLabel lblCorpoDescVar3;
    private DaoLabel lblCorpoDescVar4;
    /**
     * Shows the structure's variant names, read from SV_CODVAR1 to SV_CODVAR4 by impostaVarianti.
     */
    private DaoLabel lblCorpoNomeVar1;
    private DaoLabel lblCorpoNomeVar2;
    private DaoLabel lblCorpoNomeVar3;
    private DaoLabel lblCorpoNomeVar4;
    /**
     * Article description from the link; on a new row with variants, the variant text is appended
     * to it before save.
     */
    private DaoLabel lblDescArt;
    private JLabel lblDescr;
    private DaoLabel lblEliminato;
    /**
     * Filled by the article link; any non-blank value brings up the kit warning once the link has
     * run.
     */
    private DaoLabel lblGestKit;
    private DaoLabel lblIdControp;
    private DaoLabel lblNewCodArt;
    private DaoLabel lblNoGestGiac;
    private DaoLabel lblObsoleto;
    private DaoLabel lblUm;
    private DaoLabel lblUmb;
    private JMenuItem mnuCaricaDbase;
    /**
     * Holds link targets out of view; the constructor removes it from tabCorpo.
     */
    private JPanel pnlHidden;
    private JPanel pnlPiedeRiga;
    private JPanel pnlPrincipale;
    private JPanel pnlVarianti;
    /**
     * Row tabs: after the constructor removes the hidden tab, Principale is 0, Varianti 1 and Note
     * 2.
     */
    private JTabbedPane tabCorpo;
    private DaoEdit txtCod;
    /**
     * Lot type from the article link; any non-blank value brings up the lot warning once the link
     * has run.
     */
    private DaoEdit txtCodTipoLotto;
    /**
     * Required article code whose link fills the article components. Its value is COD_ART in every
     * variant lookup and CODART for the picker.
     */
    private DaoEdit txtCorpoCodArt;
    private DaoLabel txtCorpoCodMono;
    /**
     * First of the four variant codes KC_CODVAR1 to KC_CODVAR4. SV_NLIV decides which are
     * required, and each is looked up with the article and the lower variants.
     */
    private DaoEdit txtCorpoCodVar1;
    private DaoEdit txtCorpoCodVar2;
    private DaoEdit txtCorpoCodVar3;
    private DaoEdit txtCorpoCodVar4;
    private DaoEdit txtDescr;
    private DaoEdit txtDtObsol;
    /**
     * Last component of a row; focus comes back here after the fourth variant.
     */
    private DaoEdit txtQta;
    // End of variables declaration//GEN-END:variables
}
