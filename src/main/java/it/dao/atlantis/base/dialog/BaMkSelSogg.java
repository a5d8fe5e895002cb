/*
 * Builds an internal window where soggetti (contacts, customers, suppliers) are filtered and the
 * matches are listed in a grid. From the grid a row can be opened, the list exported, rows deleted
 * in bulk, or their codes handed on for mass updates. Filter components on the first three tabs
 * are DaoMask components keyed by database field names. getSelections gathers them into a map,
 * process hands that map to BaPrSelSogg, and setData shows the returned list on the fourth tab.
 * The mask's Load event creates the table model that every refresh fills, so it must run before
 * the first refresh. When a DaoCallbackInterface is supplied, Ok runs the selection, stores it in
 * p_data and calls back so the caller can read getData.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnSogg;
import it.dao.atlantis.base.data.BaDaSoggetti;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.proc.BaPrSelSogg;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.KeyValue;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtilAnag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.JSplitButton;

/**
 * Extends JInternalFrame so it sits on the application's desktop. All visible content lives inside
 * daoMask1, which fills the frame. The mask's tool bar also hosts the refresh button, the export
 * button and the quick search panel that the constructor adds.
 */
public class BaMkSelSogg extends JInternalFrame {
    
    /**
     * Result of the last process run, replaced each time elabora or refreshLista runs it. It
     * starts as an empty DaoList, so getData has a list to return before the first run.
     */
    private DaoList p_data;
    /**
     * Receives callBack(this, "ok") at the end of elabora. It is null when the no-argument
     * constructor is used; the Ok button is then hidden and no callback is made.
     */
    private DaoCallbackInterface p_mainClass;
    /**
     * Grid model created in the mask's Load event with fourteen column names. setData reuses this
     * one instance for every result, so it has to exist before the first refresh fills it.
     */
    private DaoVectorResultSetTableModel p_modelSogg;
    /**
     * True until setData has applied the preferred column widths once; every later fill skips that
     * step.
     */
    private boolean p_gridSetup = true;
    
    /**
     * Tab indices follow the order of the addTab calls in initComponents: 0 holds the general
     * filters, 1 the customer filters, 2 the supplier filters and 3 the result grid. If the tabs
     * are reordered, these constants must change with them.
     */
    private static final int TAB_CLI = 1;
    private static final int TAB_FOR = 2;
    private static final int TAB_LIST = 3;

    /**
     * Standalone use with no one to notify: it delegates with null, which hides the Ok button.
     */
    public BaMkSelSogg() {
        this(null);
    }
    
    /**
     * Costruttore
     * @param mainClass oggetto chiamate per eseguire operazioni su elaborazione terminata
     */
    public BaMkSelSogg(DaoCallbackInterface mainClass) {
        
        // Must come first, because every following step touches components it creates (the mask,
        // the table, the tabs and the quick search panel).
        initComponents();
        
        // Crea la lista dove si memorizza la selezione
        p_data = new DaoList();
        
        // Se non e' settata la classe nasconde il pulsante di ok
        p_mainClass = mainClass;
        // With no callback there is nobody to hand the result to, so the Seleziona button is
        // hidden. Browsing, opening, exporting and the grid operations stay available.
        if (mainClass == null) daoMask1.getOkButton().setVisible(false);
        
        tblSogg.setEnableInnerPopupMenu(true);
        
        // Disabilita le pagine di soggetto, abilitate in funzione del tipo
        daoTabbedPane1.setEnabledAt(TAB_CLI, false);
        daoTabbedPane1.setEnabledAt(TAB_FOR, false);
        
        // Aggiunge pulsante di refresh
        JButton but = new JButton();
        but.setMaximumSize(new Dimension(32, 32));
        but.setToolTipText("Aggiorna lista anagrafiche");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        daoMask1.addButton(but, true);
        // Reruns the current filters through refreshLista. Unlike Ok, this stores the result and
        // shows it but never calls the caller back.
        but.addActionListener((ActionEvent e) -> {
            refreshLista();
        });
        
        // Aggiunge pulsante per esportazione
        but = new JButton();
        but.setMaximumSize(new Dimension(32, 32));
        but.setToolTipText("Esporta");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog_go.png")));
        daoMask1.addButton(but, true);
        // Exports what the grid model currently holds; it does not run a fresh query first.
        but.addActionListener((ActionEvent e) -> {
            esportaLista();
        });
        
        // The quick search button stays hidden, so the field is driven by Enter in
        // txtRicercaVeloceKeyPressed. The whole panel is moved out of the form into the mask tool
        // bar, with a maximum size of 350 by 42 pixels.
        cmdRicercaVeloce.setVisible(false);
        pnlRicercaVeloce.setMaximumSize(new Dimension(350, 42));
        daoMask1.getToolBar().add(pnlRicercaVeloce);
    }
    
    /** Inizializza i componenti dell'interfaccia */
    private void initComponents() {
        // Creates every component first, then configures listeners and values, and finally builds
        // the GroupLayout for each panel and adds the panels as tabs.
        jPopupMenu1 = new JPopupMenu();
        mnuImposta = new JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        mnuDelete = new JMenuItem();
        pnlRicercaVeloce = new JPanel();
        txtRicercaVeloce = new DaoEdit();
        cmdRicercaVeloce = new DaoButton();
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel30 = new JLabel();
        cmbTipo = new DaoCombobox();
        jLabel31 = new JLabel();
        txtRagSoc = new DaoEdit();
        jLabel27 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel6 = new JLabel();
        txtNazione = new DaoEdit();
        lblNazione = new DaoLabel();
        jLabel3 = new JLabel();
        txtCap = new DaoEdit();
        jLabel4 = new JLabel();
        txtCitta = new DaoEdit();
        jLabel5 = new JLabel();
        txtProv = new DaoEdit();
        chkNazione = new DaoCheckbox();
        chkCap = new DaoCheckbox();
        chkProv = new DaoCheckbox();
        chkCitta = new DaoCheckbox();
        jLabel33 = new JLabel();
        cmbAttivo = new DaoCombobox();
        daoTagSelector1 = new DaoTagSelector();
        jLabel36 = new JLabel();
        pnlCli = new JPanel();
        daoLabel8 = new DaoLabel();
        chkSottoconto = new DaoCheckbox();
        chkIva = new DaoCheckbox();
        jLabel28 = new JLabel();
        chkControp = new DaoCheckbox();
        txtControp = new DaoEdit();
        lblDescControp = new DaoLabel();
        jLabel14 = new JLabel();
        txtSottoconto = new DaoEdit();
        daoLabel4 = new DaoLabel();
        jLabel7 = new JLabel();
        txtIva = new DaoEdit();
        jLabel29 = new JLabel();
        chkListino = new DaoCheckbox();
        txtListino = new DaoEdit();
        lblDescListino = new DaoLabel();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        daoLabel5 = new DaoLabel();
        chkPagamento = new DaoCheckbox();
        jLabel32 = new JLabel();
        txtSconti = new DaoEdit();
        lblDescSconto = new DaoLabel();
        chkSconti = new DaoCheckbox();
        jLabel34 = new JLabel();
        txtCodAge1 = new DaoEdit();
        lblDesAge1 = new DaoLabel();
        chkCodAge1 = new DaoCheckbox();
        jLabel2 = new JLabel();
        txtCategoria = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel8 = new JLabel();
        txtZona = new DaoEdit();
        daoLabel6 = new DaoLabel();
        chkCategoria = new DaoCheckbox();
        chkZona = new DaoCheckbox();
        jLabel16 = new JLabel();
        cmbPartite = new DaoCombobox();
        jLabel18 = new JLabel();
        cmbSpesePag = new DaoCombobox();
        jLabel19 = new JLabel();
        cmbScorpoIVA = new DaoCombobox();
        jLabel43 = new JLabel();
        txtCatProvCli = new DaoEdit();
        lblDesProvv = new DaoLabel();
        chkCatProvCli = new DaoCheckbox();
        jLabel35 = new JLabel();
        txtCodAge2 = new DaoEdit();
        chkCodAge2 = new DaoCheckbox();
        lblDesAge2 = new DaoLabel();
        jLabel24 = new JLabel();
        txtCliBancazi = new DaoEdit();
        chkCliBancazi = new DaoCheckbox();
        lblDescBancazi = new DaoLabel();
        jLabel20 = new JLabel();
        cmbDocEmail = new DaoCombobox();
        pnlFor = new JPanel();
        jLabel15 = new JLabel();
        txtForSottoconto = new DaoEdit();
        chkForSottoconto = new DaoCheckbox();
        daoLabel7 = new DaoLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblSogg = new DaoTable();
        jPanel3 = new JPanel();
        daoButton1 = new DaoButton();
        cmdAggiungi = new DaoButton();
        jSplitButton1 = new JSplitButton();
        
        // Both popup items act on the rows currently selected in tblSogg. The menu is opened
        // through jSplitButton1, which is configured near the end of this method.
        mnuImposta.setText("Imposta valori...");
        mnuImposta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImpostaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuImposta);
        jPopupMenu1.add(jSeparator1);
        
        mnuDelete.setText("Cancella soggetti");
        mnuDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDeleteActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuDelete);
        
        // Case is kept as typed. getSelections reads this text directly and sends it, trimmed,
        // under the RAGSOC key; Enter in the field triggers a reload.
        txtRicercaVeloce.setAllCaps(false);
        txtRicercaVeloce.setDbFieldName("TXT_RICERCA");
        txtRicercaVeloce.setPlaceHolder("Filtro su ragione sociale 1 e 2, e su sigla di ricerca");
        txtRicercaVeloce.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRicercaVeloceKeyPressed(evt);
            }
        });
        
        cmdRicercaVeloce.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh_small.png")));
        cmdRicercaVeloce.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRicercaVeloceActionPerformed(evt);
            }
        });
        
        GroupLayout pnlRicercaVeloceLayout = new GroupLayout(pnlRicercaVeloce);
        pnlRicercaVeloce.setLayout(pnlRicercaVeloceLayout);
        // One row holding the edit and its button. The edit stretches and the button keeps its
        // preferred size. Vertical gaps of 1 and 4 pixels line the two controls up inside the tool
        // bar.
        pnlRicercaVeloceLayout.setHorizontalGroup(
            pnlRicercaVeloceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txtRicercaVeloce, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdRicercaVeloce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlRicercaVeloceLayout.setVerticalGroup(
            pnlRicercaVeloceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(cmdRicercaVeloce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(txtRicercaVeloce, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
        );
        

        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        // Ok is captioned Seleziona and Cancel Chiudi. The listener below wires them to elabora
        // and dispose.
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Seleziona");
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Pannello selezione soggetti", new String[] {}));
        daoMask1.setHeplId(1136);
        // Only Cancel, Load, AfterOk and Ready are forwarded. The search events and BeforeOk are
        // left empty, so this listener adds no check before Ok runs elabora.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearchBaPraAnagGen) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearchBaPraAnagGen) {
            }
            public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancelBaPraAnagGen) {
                daoMask1DaoEventCancel(daoMaskEventCancelBaPraAnagGen);
            }
            public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoadBaPraAnagGen) {
                daoMask1DaoEventLoad(daoMaskEventLoadBaPraAnagGen);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOkBaPraAnagGen) {
                daoMask1DaoEventAfterOk(daoMaskEventAfterOkBaPraAnagGen);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOkBaPraAnagGen) {
            }
            public void daoEventReady(DaoMaskEventReady daoMaskEventReadyBaPraAnagGen) {
                daoMask1DaoEventReady(daoMaskEventReadyBaPraAnagGen);
            }
        });
        
        // Selecting the result tab reloads the grid with the current filters each time it is
        // shown; changing between filter tabs does nothing.
        daoTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                daoTabbedPane1StateChanged(evt);
            }
        });
        
        jLabel30.setText("Tipo");
        
        // Labels and values are parallel arrays: Tutti maps to an empty value, Contatto to N,
        // Cliente to C and Fornitore to F. cmbTipoItemStateChanged switches on these values to
        // enable the customer or supplier tab.
        cmbTipo.setDbFieldName("TIPO");
        cmbTipo.setListData(new String[]{"Tutti", "Contatto", "Cliente", "Fornitore"});
        cmbTipo.setListValue(new String[]{"", "N", "C", "F"});
        cmbTipo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoItemStateChanged(evt);
            }
        });
        
        jLabel31.setText("Ragione Sociale");
        
        // Sent under RAGSOC. A non-blank quick search text overwrites this entry in getSelections,
        // because it is put into the map afterwards.
        txtRagSoc.setDbFieldName("RAGSOC");
        txtRagSoc.setPlaceHolder("Filtro su ragione sociale 1 e 2, e su sigla di ricerca");
        
        jLabel27.setText("Cod. Articolo");
        
        // Article code with its own lookup and a linked label for the decoded description. It has
        // no activation checkbox, so its value goes into the map as typed.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setPlaceHolder("Ha movimentato...");
        
        jLabel6.setText("Nazione");
        
        // Country code limited to 3 characters, with a lookup and a linked label that shows the
        // decoded name.
        txtNazione.setDataType("TEXT");
        txtNazione.setDbFieldName("NAZIONE");
        txtNazione.setIdSearch("NAZIONI");
        txtNazione.setLinkComponent(new DaoLabel[]{lblNazione});
        txtNazione.setLinkQueryId("NAZIONI_DEC");
        txtNazione.setMaxLength(3);
        txtNazione.setMaxLengthFromDb(false);
        // The listener ticks chkNazione once the value changes, so a filled-in country becomes an
        // active filter without a separate click.
        txtNazione.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtNazionePropertyChange(evt);
            }
        });
        
        jLabel3.setText("CAP");
        
        txtCap.setDataType("TEXT");
        txtCap.setDbFieldName("CAP");
        txtCap.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCapPropertyChange(evt);
            }
        });
        
        jLabel4.setText("Città");
        
        txtCitta.setDataType("TEXT");
        txtCitta.setDbFieldName("CITTA");
        // City is limited to 30 characters and has no lookup. Its checkbox is ticked through
        // txtCittaPropertyChange.
        txtCitta.setMaxLength(30);
        txtCitta.setMaxLengthFromDb(false);
        txtCitta.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCittaPropertyChange(evt);
            }
        });
        
        jLabel5.setText("Provincia");
        
        txtProv.setDataType("TEXT");
        txtProv.setDbFieldName("PROV");
        txtProv.setDisableLinkCheck(true);
        txtProv.setIdSearch("PROVINCE");
        txtProv.setLinkQueryId("PROVINCE_DEC");
        txtProv.setMaxLength(3);
        txtProv.setMaxLengthFromDb(false);
        txtProv.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtProvPropertyChange(evt);
            }
        });
        
        // Each F_ checkbox stores S when ticked and N otherwise, and it travels in the selection
        // map next to its field, for example F_NAZIONE with NAZIONE. The map therefore carries
        // both the value and whether that filter is switched on.
        chkNazione.setDbFieldName("F_NAZIONE");
        chkNazione.setText("");
        chkNazione.setToolTipText("Attiva filtro");
        chkNazione.setValueSelected("S");
        chkNazione.setValueUnselected("N");
        
        chkCap.setDbFieldName("F_CAP");
        chkCap.setText("");
        chkCap.setToolTipText("Attiva filtro");
        chkCap.setValueSelected("S");
        chkCap.setValueUnselected("N");
        
        chkProv.setDbFieldName("F_PROV");
        chkProv.setText("");
        chkProv.setToolTipText("Attiva filtro");
        chkProv.setValueSelected("S");
        chkProv.setValueUnselected("N");
        
        chkCitta.setDbFieldName("F_CITTA");
        chkCitta.setText("");
        chkCitta.setToolTipText("Attiva filtro");
        chkCitta.setValueSelected("S");
        chkCitta.setValueUnselected("N");
        
        jLabel33.setText("Stato attivazione");
        
        // Tutti maps to an empty value, Non Attivo to N and Attivo to S, so an empty value stands
        // for no restriction on the active state.
        cmbAttivo.setDbFieldName("ATTIVO");
        cmbAttivo.setListData(new String[]{"Tutti", "Non Attivo","Attivo"});
        cmbAttivo.setListValue(new String[]{"", "N","S"});
        
        jLabel36.setText("Etichetta");
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels sit in a first column and inputs in a second column 44 pixels to the right. The
        // CAP row also carries Città and Provincia with their own checkboxes, so three filters
        // share one line.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel30)
                    .addComponent(jLabel31)
                    .addComponent(jLabel6)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel27)
                    .addComponent(jLabel33)
                    .addComponent(jLabel36))
                .addGap(44, 44, 44)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtRagSoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCap, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
                            .addComponent(txtNazione, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblNazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkCap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCitta, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkCitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(48, 48, 48)
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtProv, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 5, Short.MAX_VALUE))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbAttivo, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(txtNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkCap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(chkCitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtCap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(txtCitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel27)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(cmbAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel36))
                .addContainerGap())
        );
        
        // Index 0. This tab is never disabled in this class, and it holds the filters that apply
        // whatever the type.
        daoTabbedPane1.addTab("Selezioni", jPanel1);
        
        // The customer-tab checkboxes follow the same S/N pattern under F_CLI_ names. Each one is
        // ticked by the property listener of the edit it belongs to.
        chkSottoconto.setDbFieldName("F_CLI_PDC");
        chkSottoconto.setText("");
        chkSottoconto.setToolTipText("Attiva filtro");
        chkSottoconto.setValueSelected("S");
        chkSottoconto.setValueUnselected("N");
        
        chkIva.setDbFieldName("F_CLI_CODESEIVA");
        chkIva.setText("");
        chkIva.setToolTipText("Attiva filtro");
        chkIva.setValueSelected("S");
        chkIva.setValueUnselected("N");
        
        jLabel28.setText("Cod. contropartite");
        
        chkControp.setDbFieldName("F_CLI_CODCONTROP");
        chkControp.setText("");
        chkControp.setToolTipText("Attiva filtro");
        chkControp.setValueSelected("S");
        chkControp.setValueUnselected("N");
        
        // Contropartita code with lookup and decoded label. Its listener ticks chkControp when the
        // value changes.
        txtControp.setDataType("TEXT");
        txtControp.setDbFieldName("CLI_CODCONTROP");
        txtControp.setIdSearch("CONTROP_AV");
        txtControp.setLinkComponent(new JComponent[]{lblDescControp});
        txtControp.setLinkQueryId("CONTROP_AV_DEC");
        txtControp.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtContropPropertyChange(evt);
            }
        });
        
        jLabel14.setText("Sottoconto");
        
        txtSottoconto.setDataType("TEXT");
        txtSottoconto.setDbFieldName("CLI_PDC");
        txtSottoconto.setIdSearch("PDC_CLI");
        txtSottoconto.setLinkComponent(new DaoLabel[]{daoLabel4});
        txtSottoconto.setLinkQueryId("PDC_CLI_DEC");
        txtSottoconto.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtSottocontoPropertyChange(evt);
            }
        });
        
        jLabel7.setText("Cod. Esenz. IVA");
        
        // VAT exemption code. It has no setDataType call, unlike the TEXT-typed neighbours, and
        // its decoded text goes to daoLabel8.
        txtIva.setDbFieldName("CLI_CODESEIVA");
        txtIva.setIdSearch("COD_IVA");
        txtIva.setLinkComponent(new JComponent[]{daoLabel8});
        txtIva.setLinkQueryId("COD_IVA_DEC");
        txtIva.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtIvaPropertyChange(evt);
            }
        });
        
        jLabel29.setText("Listino");
        
        chkListino.setDbFieldName("F_CLI_CODLIST");
        chkListino.setText("");
        chkListino.setToolTipText("Attiva filtro");
        chkListino.setValueSelected("S");
        chkListino.setValueUnselected("N");
        
        txtListino.setDataType("TEXT");
        txtListino.setDbFieldName("CLI_CODLIST");
        // Sales price list, with its lookup and decoded label. The listener ticks chkListino.
        txtListino.setIdSearch("LISTINI_VEN_ID");
        txtListino.setLinkComponent(new JComponent[]{lblDescListino});
        txtListino.setLinkQueryId("LISTINI_VEN_DEC");
        txtListino.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtListinoPropertyChange(evt);
            }
        });
        
        jLabel17.setText("Pagamento");
        
        txtPagamento.setDataType("TEXT");
        txtPagamento.setDbFieldName("CLI_CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new DaoLabel[]{daoLabel5});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamento.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtPagamentoPropertyChange(evt);
            }
        });
        
        chkPagamento.setDbFieldName("F_CLI_CODPAG");
        chkPagamento.setText("");
        chkPagamento.setToolTipText("Attiva filtro");
        chkPagamento.setValueSelected("S");
        chkPagamento.setValueUnselected("N");
        
        jLabel32.setText("Sconti");
        
        txtSconti.setDataType("TEXT");
        txtSconti.setDbFieldName("CLI_CODSCON");
        txtSconti.setIdSearch("SCONTI_VEN_ID");
        txtSconti.setLinkComponent(new JComponent[]{lblDescSconto});
        txtSconti.setLinkQueryId("SCONTI_VEN_DEC");
        txtSconti.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtScontiPropertyChange(evt);
            }
        });
        
        chkSconti.setDbFieldName("F_CLI_CODSCON");
        chkSconti.setText("");
        chkSconti.setToolTipText("Attiva filtro");
        chkSconti.setValueSelected("S");
        chkSconti.setValueUnselected("N");
        
        jLabel34.setText("Agente 1");
        
        // Agents 1 and 2 share the AGENTI lookup but are stored under separate keys, CLI_CODAGE1
        // and CLI_CODAGE2, each with its own checkbox.
        txtCodAge1.setDataType("TEXT");
        txtCodAge1.setDbFieldName("CLI_CODAGE1");
        txtCodAge1.setIdSearch("AGENTI");
        txtCodAge1.setLinkComponent(new DaoLabel[]{lblDesAge1});
        txtCodAge1.setLinkQueryId("AGENTI_DEC");
        txtCodAge1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCodAge1PropertyChange(evt);
            }
        });
        
        chkCodAge1.setDbFieldName("F_CLI_CODAGE1");
        chkCodAge1.setText("");
        chkCodAge1.setToolTipText("Attiva filtro");
        chkCodAge1.setValueSelected("S");
        chkCodAge1.setValueUnselected("N");
        
        jLabel2.setText("Categoria");
        
        txtCategoria.setDbFieldName("CLI_CODCAT");
        txtCategoria.setIdSearch("CAT_CLI_ALL_ID");
        txtCategoria.setLinkComponent(new JComponent[]{daoLabel3});
        txtCategoria.setLinkQueryId("CAT_CLI_ALL_DEC");
        txtCategoria.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCategoriaPropertyChange(evt);
            }
        });
        
        jLabel8.setText("Zona");
        
        txtZona.setDbFieldName("CLI_CODZONA");
        txtZona.setIdSearch("ZONE_ALL_ID");
        txtZona.setLinkComponent(new JComponent[]{daoLabel6});
        txtZona.setLinkQueryId("ZONE_ALL_DEC");
        txtZona.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtZonaPropertyChange(evt);
            }
        });
        
        chkCategoria.setDbFieldName("F_CLI_CODCAT");
        chkCategoria.setText("");
        chkCategoria.setToolTipText("Attiva filtro");
        chkCategoria.setValueSelected("S");
        chkCategoria.setValueUnselected("N");
        
        chkZona.setDbFieldName("F_CLI_CODZONA");
        chkZona.setText("");
        chkZona.setToolTipText("Attiva filtro");
        chkZona.setValueSelected("S");
        chkZona.setValueUnselected("N");
        
        jLabel16.setText("Partite gestite");
        
        // The --- entry maps to an empty value, meaning no choice. Partite gestite maps to S and
        // Partite non gestite to N.
        cmbPartite.setDbFieldName("CLI_PARTITE");
        cmbPartite.setListData(new String[]{"---", "Partite gestite", "Partite non gestite"});
        cmbPartite.setListValue(new String[]{"", "S", "N"});
        
        jLabel18.setText("Addebito spese pagam.");
        
        // The field is CLI_NOSPESEPAG, so the label Non addebita maps to S and Addebita to N. The
        // values follow the field name, not the wording of the labels.
        cmbSpesePag.setDbFieldName("CLI_NOSPESEPAG");
        cmbSpesePag.setListData(new String[]{"---", "Non addebita", "Addebita"});
        cmbSpesePag.setListValue(new String[]{"", "S", "N"});
        
        jLabel19.setText("Scorporo IVA");
        
        // Scorpora maps to S and Non scorporare to N; the --- entry leaves the value empty.
        cmbScorpoIVA.setDbFieldName("CLI_SCORPOROIVA");
        cmbScorpoIVA.setListData(new String[]{"---", "Scorpora", "Non scorporare"});
        cmbScorpoIVA.setListValue(new String[]{"", "S", "N"});
        
        jLabel43.setText("Categ. Provv.");
        
        txtCatProvCli.setDbFieldName("CLI_CODCATP");
        txtCatProvCli.setIdSearch("CAT_PROV_CLI");
        txtCatProvCli.setLinkComponent(new JComponent[]{lblDesProvv});
        txtCatProvCli.setLinkQueryId("CAT_PROV_CLI_DEC");
        txtCatProvCli.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCatProvCliPropertyChange(evt);
            }
        });
        
        chkCatProvCli.setDbFieldName("F_CLI_CODCATP");
        chkCatProvCli.setText("");
        chkCatProvCli.setToolTipText("Attiva filtro");
        chkCatProvCli.setValueSelected("S");
        chkCatProvCli.setValueUnselected("N");
        
        jLabel35.setText("Agente 2");
        
        txtCodAge2.setDataType("TEXT");
        txtCodAge2.setDbFieldName("CLI_CODAGE2");
        txtCodAge2.setIdSearch("AGENTI");
        txtCodAge2.setLinkComponent(new DaoLabel[]{lblDesAge2});
        txtCodAge2.setLinkQueryId("AGENTI_DEC");
        txtCodAge2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCodAge2PropertyChange(evt);
            }
        });
        
        chkCodAge2.setDbFieldName("F_CLI_CODAGE2");
        chkCodAge2.setText("");
        chkCodAge2.setToolTipText("Attiva filtro");
        chkCodAge2.setValueSelected("S");
        chkCodAge2.setValueUnselected("N");
        
        jLabel24.setText("Banca azienda");
        
        // Company bank account, looked up from the PDC_BAN search. Its checkbox tooltip reads
        // differently from the others, but it stores S/N the same way.
        txtCliBancazi.setDbFieldName("CLI_BANCAZI");
        txtCliBancazi.setIdSearch("PDC_BAN");
        txtCliBancazi.setLinkComponent(new JComponent[]{lblDescBancazi});
        txtCliBancazi.setLinkQueryId("PDC_BAN_DEC");
        txtCliBancazi.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtCliBancaziPropertyChange(evt);
            }
        });
        
        chkCliBancazi.setDbFieldName("F_CLI_BANCAZI");
        chkCliBancazi.setText("");
        chkCliBancazi.setToolTipText("Attiva modifica campo");
        chkCliBancazi.setValueSelected("S");
        chkCliBancazi.setValueUnselected("N");
        
        jLabel20.setText("Invio documenti email");
        
        // Whether customers are included in the mass email sending of documents: S for included, N
        // for not, empty for no choice.
        cmbDocEmail.setDbFieldName("CLI_MASS_EMAIL");
        cmbDocEmail.setListData(new String[]{"---", "Inclusi in invio massivo documenti per email", "Non inclusi"});
        cmbDocEmail.setListValue(new String[]{"", "S", "N"});
        
        GroupLayout pnlCliLayout = new GroupLayout(pnlCli);
        pnlCli.setLayout(pnlCliLayout);
        // Labels in one column and inputs beside them. Each code edit is followed by its checkbox
        // and then its decoded label, which stretches; the four combos share a column at least 330
        // pixels wide.
        pnlCliLayout.setHorizontalGroup(
            pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCliLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel14)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel29)
                    .addComponent(jLabel32)
                    .addComponent(jLabel34)
                    .addComponent(jLabel2)
                    .addComponent(jLabel8)
                    .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel35)
                    .addComponent(jLabel24))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addComponent(txtCodAge2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCodAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDesAge2, GroupLayout.PREFERRED_SIZE, 529, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtControp, GroupLayout.Alignment.LEADING, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtIva, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(chkIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(chkControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescControp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addComponent(txtSottoconto, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(chkSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtSconti, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtPagamento, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtListino, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(chkListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(chkPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(chkSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSconto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCatProvCli, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodAge1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(chkCodAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDesAge1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(chkCatProvCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDesProvv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(txtZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addComponent(txtCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescBancazi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(cmbPartite, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                            .addComponent(cmbSpesePag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbScorpoIVA, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbDocEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCliLayout.setVerticalGroup(
            pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCliLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(chkCodAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(pnlCliLayout.createSequentialGroup()
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(chkSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(pnlCliLayout.createSequentialGroup()
                                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(pnlCliLayout.createSequentialGroup()
                                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel14)
                                                .addComponent(txtSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addComponent(chkSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel7)
                                                .addComponent(txtIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addComponent(chkIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel28)
                                                .addComponent(txtControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblDescControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addComponent(chkControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel17)
                                            .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addComponent(chkPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel29)
                                            .addComponent(txtListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(chkListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel32)
                                    .addComponent(txtSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblDescSconto, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel34)
                            .addComponent(txtCodAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDesAge1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel35)
                        .addComponent(txtCodAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkCodAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel43)
                        .addComponent(txtCatProvCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkCatProvCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesProvv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(txtZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel24)
                        .addComponent(txtCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblDescBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbPartite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(cmbSpesePag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(cmbScorpoIVA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbDocEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20))
                .addContainerGap())
        );
        
        // Index 1. It is enabled only while cmbTipo holds C.
        daoTabbedPane1.addTab("Selezioni Cliente", pnlCli);
        
        jLabel15.setText("Sottoconto");
        
        // Supplier ledger account. It is the only filter on the supplier tab, with lookup PDC_FOR
        // and decoded label daoLabel7.
        txtForSottoconto.setDataType("TEXT");
        txtForSottoconto.setDbFieldName("FOR_PDC");
        txtForSottoconto.setIdSearch("PDC_FOR");
        txtForSottoconto.setLinkComponent(new DaoLabel[]{daoLabel7});
        txtForSottoconto.setLinkQuery("");
        txtForSottoconto.setLinkQueryId("PDC_FOR_DEC");
        txtForSottoconto.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtForSottocontoPropertyChange(evt);
            }
        });
        
        chkForSottoconto.setDbFieldName("F_FOR_PDC");
        chkForSottoconto.setText("");
        chkForSottoconto.setToolTipText("Attiva filtro");
        chkForSottoconto.setValueSelected("S");
        chkForSottoconto.setValueUnselected("N");
        
        GroupLayout pnlForLayout = new GroupLayout(pnlFor);
        pnlFor.setLayout(pnlForLayout);
        pnlForLayout.setHorizontalGroup(
            pnlForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlForLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel15)
                .addGap(102, 102, 102)
                .addComponent(txtForSottoconto, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(chkForSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoLabel7, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlForLayout.setVerticalGroup(
            pnlForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlForLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlForLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlForLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel15)
                        .addComponent(txtForSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkForSottoconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        // Index 2. It is enabled only while cmbTipo holds F.
        daoTabbedPane1.addTab("Selezioni Fornitori", pnlFor);
        
        // Double-click opens the soggetto under the selection; a single click only changes the
        // selection.
        tblSogg.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblSoggMouseClicked(evt);
            }
        });
        
        jScrollPane1.setViewportView(tblSogg);
        
        daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/user.png")));
        daoButton1.setText("Apri Soggetto");
        daoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });
        
        cmdAggiungi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/user.png")));
        cmdAggiungi.setText("Aggiungi...");
        cmdAggiungi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAggiungiActionPerformed(evt);
            }
        });
        
        
        jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        // Always-drop-down makes a click on any part of the button open jPopupMenu1, so Imposta
        // valori and Cancella soggetti are reached only through the menu.
        jSplitButton1.setAlwaysDropDown(true);
        jSplitButton1.setFocusPainted(false);
        jSplitButton1.setFocusable(false);
        jSplitButton1.setPopupMenu(jPopupMenu1);
        jSplitButton1.setText("Operazioni");
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmdAggiungi, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitButton1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        
        // Gives the three buttons the same width, that of the widest among them.
        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cmdAggiungi, daoButton1, jSplitButton1});

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdAggiungi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSplitButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 861, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        
        // Index 3, TAB_LIST. Selecting it reaches refreshLista through the change listener
        // registered above.
        daoTabbedPane1.addTab("Soggetti selezionati", jPanel2);
        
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
        
        // The mask fills the frame's content pane, whose default layout in a JInternalFrame is
        // BorderLayout.
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        
        // Initial size of 900 by 602 pixels at the desktop origin.
        setBounds(0, 0, 900, 602);
    }

    /** Chiude la finestra alla pressione del pulsante Chiudi */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel daoMaskEventCancelBaPraAnagGen) {
        // Only the window is disposed. p_data keeps the last result, and no callback is made on
        // Chiudi.
        this.dispose();
    }

    private void daoTabbedPane1StateChanged(ChangeEvent evt) {
        // Only the result tab triggers a query; moving between the filter tabs keeps the grid as
        // it is.
        if (daoTabbedPane1.getSelectedIndex() == TAB_LIST ) refreshLista();
    }

    /** Esegue la selezione alla pressione del pulsante Ok */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        elabora();
    }
    
    /** Imposta la griglia dei soggetti e carica le etichette disponibili */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Rows only, with multiple-interval selection, so several soggetti can be deleted or
        // updated at once. With auto-resize off, the columns keep the widths setData gives them
        // and the scroll pane scrolls horizontally instead of squeezing them.
        tblSogg.setRowSelectionAllowed(true);
        tblSogg.setColumnSelectionAllowed(false);
        tblSogg.getSelectionModel().setSelectionInterval(0,0);
        tblSogg.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblSogg.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblSogg.setSortable(true);
        
        // The model is created here, not in the constructor, so every refresh depends on Load
        // having run first. The fourteen names must match the column order of the rows returned by
        // BaPrSelSogg.
        p_modelSogg = new DaoVectorResultSetTableModel();
        p_modelSogg.setColumnsName(new String[] {"Codice","Rag. Sociale", "Telefono", "eMail", "Cellulare", "Indirizzo", "CAP", "Città", "Prov.", "Nazione", "P.IVA", "Cod.Fisc.", "Cliente", "Fornitore"});
        
        // Available tags are read once, using the mask's connection and setup filter; nothing else
        // in this class reloads them.
        daoTagSelector1.setAvailableTags(BaEnTag.getSoggettiTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));
    }

    private void tblSoggMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriSoggetto();
        }
    }

    private void daoButton1ActionPerformed(ActionEvent evt) {
        // Same path as a double click on the grid.
        apriSoggetto();
    }

    private void txtNazionePropertyChange(PropertyChangeEvent evt) {
        // Only value events with the changed flag set tick the box. Clearing the field later
        // leaves the box ticked, because these handlers only ever set S; the user has to untick
        // it.
        if (evt.getPropertyName().equals("value") && txtNazione.getChanged()) {
            chkNazione.setValue("S");
        }
    }

    private void txtCapPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtCap.getChanged()) {
            chkCap.setValue("S");
        }
    }

    private void txtCittaPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtCitta.getChanged()) {
            chkCitta.setValue("S");
        }
    }

    private void txtProvPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtProv.getChanged()) {
            chkProv.setValue("S");
        }
    }

    private void txtSottocontoPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtSottoconto.getChanged()) {
            chkSottoconto.setValue("S");
        }
    }

    private void txtIvaPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtIva.getChanged()) {
            chkIva.setValue("S");
        }
    }

    private void txtContropPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtControp.getChanged()) {
            chkControp.setValue("S");
        }
    }

    private void txtListinoPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtListino.getChanged()) {
            chkListino.setValue("S");
        }
    }

    private void cmbTipoItemStateChanged(ItemEvent evt) {
        // The value passes through DaoString.getNotNullString before the switch, because switching
        // on a null String throws NullPointerException. For example, choosing Cliente yields C,
        // which enables TAB_CLI and disables TAB_FOR. Disabling a tab does not clear its fields or
        // checkboxes, and getSelections reads every mask component, so ticked customer filters
        // still travel after switching back to Tutti.
        String tipo = DaoString.getNotNullString(cmbTipo.getValue());
        
        switch (tipo) {
            // Tutti and Contatto both disable the two type-specific tabs; only C and F enable one.
            case "":
            case "N":
                daoTabbedPane1.setEnabledAt(TAB_CLI, false);
                daoTabbedPane1.setEnabledAt(TAB_FOR, false);
                break;
            case "C":
                daoTabbedPane1.setEnabledAt(TAB_CLI, true);
                daoTabbedPane1.setEnabledAt(TAB_FOR, false);
                break;
            case "F":
                daoTabbedPane1.setEnabledAt(TAB_CLI, false);
                daoTabbedPane1.setEnabledAt(TAB_FOR, true);
                break;
        }
    }

    private void txtPagamentoPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtPagamento.getChanged()) {
            chkPagamento.setValue("S");
        }
    }

    private void txtScontiPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtSconti.getChanged()) {
            chkSconti.setValue("S");
        }
    }

    private void txtCodAge1PropertyChange(PropertyChangeEvent evt) {
        // Same rule as the other filter edits, using isChanged here in place of getChanged.
        if (evt.getPropertyName().equals("value") && txtCodAge1.isChanged()) {
            chkCodAge1.setValue("S");
        }
    }

    private void txtCategoriaPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtCategoria.getChanged()) {
            chkCategoria.setValue("S");
        }
    }

    private void txtZonaPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtZona.getChanged()) {
            chkZona.setValue("S");
        }
    }

    private void txtForSottocontoPropertyChange(PropertyChangeEvent evt) {
        // The supplier account behaves like the customer fields: a changed value ticks
        // chkForSottoconto.
        if (evt.getPropertyName().equals("value") && txtForSottoconto.getChanged()) {
            chkForSottoconto.setValue("S");
        }
    }

    private void txtCatProvCliPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value") && txtCatProvCli.getChanged()) {
            chkCatProvCli.setValue("S");
        }
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // Opens on the result tab and loads it at once, using whatever values the fields hold at
        // that point, including any set through setSelections before the window became ready.
        daoTabbedPane1.setSelectedIndex(TAB_LIST);
        refreshLista();
    }

    private void cmdAggiungiActionPerformed(ActionEvent evt) {
        // The new soggetto window is added to the main frame's desktop, independently of this
        // frame. This grid does not change until the next refresh.
        BaAnSogg anSogg = new BaAnSogg();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anSogg);
        anSogg.setVisible(true);
        anSogg.getDaoAnagrafica().azione_carica();
        SwingUtilities.invokeLater(() -> {
            anSogg.getDaoAnagrafica().azione_carica();
        });
    }
    
    private void mnuDeleteActionPerformed(ActionEvent evt) {                                            
        // Confirmation is asked inside cancellaSoggetti, so the menu item needs no check of its
        // own.
        cancellaSoggetti();
    }                                           

    private void mnuImpostaActionPerformed(ActionEvent evt) {                                           
        // impostaValori checks that at least one row is selected.
        impostaValori();
    }                                          

    private void txtCodAge2PropertyChange(PropertyChangeEvent evt) {                                          
        if (evt.getPropertyName().equals("value") && txtCodAge2.isChanged()) {
            chkCodAge2.setValue("S");
        }
    }                                         

    private void txtCliBancaziPropertyChange(PropertyChangeEvent evt) {                                             
        if (evt.getPropertyName().equals("value") && txtCliBancazi.isChanged()) {
            chkCliBancazi.setValue("S");
        }
    }                                            

    private void txtRicercaVeloceKeyPressed(KeyEvent evt) {                                            
        // Enter is consumed so the mask does not also handle it, and the list
        // is reloaded with the quick search text.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            refreshLista();
        }
    }                                           

    private void cmdRicercaVeloceActionPerformed(ActionEvent evt) {                                                 
        // Unlike Enter in the quick search field, this path goes through eseguiRicerca, so it also
        // notifies the caller through elabora.
        eseguiRicerca();
    }                                                
    
    // Gestione della selezione
    private DaoList process() {
        // A new processor is built for each run, bound to the mask's connection and setup filter.
        // The map from getSelections is the only filter input, so a filter has effect only as a
        // mask component, the tag selector or the quick search text.
        BaPrSelSogg sel = new BaPrSelSogg(daoMask1.getConnection(), daoMask1.getSetupFilter());

        DaoList dl = sel.process(getSelections());
        // The same list is shown in the grid and returned, so p_data and the grid rows come from
        // one result.
        setData(dl);
        return dl;
    }
    
    // Esegue la selezione e richiama la classe chiamante
    private void elabora() {
        
        // Esegue elaborazione e salva dati
        p_data = process();
        
        // Se esiste una classe da eseguire on OK lo fa
        if (p_mainClass != null) {
            // The caller receives this frame and the string ok, and can then call getData. p_data
            // is assigned before this call, so the callback sees the new result.
            p_mainClass.callBack(this, "ok");
        }
    }
    
    /** Restituisce l'elenco selezionato */
    public DaoList getData() {
        // Returns the list object from the last process run. It changes only when Ok, a refresh,
        // eseguiRicerca or a tab switch runs process again.
        return p_data;
    }
    
    /** Mostra i dati sulla griglia */
    private void setData(Vector<Object[]> data) {
        // A null or empty result still installs the model, so the grid shows its headers even when
        // no soggetto matches.
        if (data != null && data.size() > 0) {
            p_modelSogg.setData(data);
            tblSogg.setModel(p_modelSogg);
        }
        else {
            // The placeholder row has one empty cell per column name when the model is installed,
            // and it is taken out of the same vector right after.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[p_modelSogg.getColumnsName().length]);
            p_modelSogg.setData(vt);
            tblSogg.setModel(p_modelSogg);
            vt.remove(0);
        }
        // Preferred widths in pixels for columns 0 to 11, applied on the first fill only; Cliente
        // and Fornitore, columns 12 and 13, keep the default width. If the column list in
        // daoMask1DaoEventLoad changes, these indices must be checked against it.
        if (p_gridSetup) {
            p_gridSetup = false;
            tblSogg.getColumnModel().getColumn(0).setPreferredWidth(90);
            tblSogg.getColumnModel().getColumn(1).setPreferredWidth(350);
            tblSogg.getColumnModel().getColumn(2).setPreferredWidth(100);
            tblSogg.getColumnModel().getColumn(3).setPreferredWidth(170);
            tblSogg.getColumnModel().getColumn(4).setPreferredWidth(100);
            tblSogg.getColumnModel().getColumn(5).setPreferredWidth(200);
            tblSogg.getColumnModel().getColumn(6).setPreferredWidth(60);
            tblSogg.getColumnModel().getColumn(7).setPreferredWidth(150);
            tblSogg.getColumnModel().getColumn(8).setPreferredWidth(50);
            tblSogg.getColumnModel().getColumn(9).setPreferredWidth(140);
            tblSogg.getColumnModel().getColumn(10).setPreferredWidth(110);
            tblSogg.getColumnModel().getColumn(11).setPreferredWidth(140);
        }
    }
    
    /** @param map Elenco coppie chiave/valore da applicare alle selezioni */
    public void setSelections(HashMap<String, Object> map) {
        // Keys must be database field names of mask components; for example, TIPO with C sets
        // cmbTipo to Cliente's value. Each value is written to its component, and the component's
        // link is executed so linked description labels follow the new code, as with a country
        // code and lblNazione.
        Iterator it1 = map.keySet().iterator();
        while (it1.hasNext()) {
            String k = (String) it1.next();
            Object v = map.get(k);
            
            JComponent comp = daoMask1.getDaoComponent(k);
            DaoClassInfo.setDbFieldValue(comp, v);
            DaoClassInfo.executeLink(comp, false);
        }
    }
    
    /** @return  Elenco coppie chiave/valore basati su campi select */
    public HashMap<String, Object> getSelections() {
        // Walks the mask components by index and keeps those with a non-empty database field name,
        // so components without one are skipped. A typical map holds TIPO, RAGSOC, NAZIONE,
        // F_NAZIONE and the other field and checkbox pairs, with the F_ entries set to S or N.
        HashMap<String, Object> result = new HashMap<>();
        
        int nComp = daoMask1.getNumDaoComponent();
        for (int z = 0; z < nComp; z++) {
            JComponent comp = daoMask1.getDaoComponent(z);
            String fldName = DaoClassInfo.getDbFieldName(comp);
            if (!DaoString.getNotNullString(fldName).equals("")) {
            
                Object fldValue = DaoClassInfo.getDbFieldValue(comp);
                result.put(fldName, fldValue);
            }
        }
        
        // Selected tag ids are joined with commas; for example, ids 4 and 9 become 4,9. With no
        // tag selected the TAG key is left out rather than sent empty.
        if (daoTagSelector1.getSelectedTagIds().size() > 0) {
            result.put("TAG", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
        }
        
        // Put after the loop, so a non-blank quick search replaces whatever the RAGSOC field
        // placed in the map. For example, a quick search text of "  abc " is sent as abc, while a
        // blank quick search leaves the field's own value.
        if (txtRicercaVeloce.getString().trim().length() > 0) {
            result.put("RAGSOC", txtRicercaVeloce.getString().trim());
        }
        
        return result;
    }

    private void apriSoggetto() {
        // Works on the first selected row only, even when several are selected. Column 0 holds the
        // code, which is passed as SO_CODICE to open BaAnSogg by class name.
        if (tblSogg.getSelectedRow() >= 0) {
            int row = tblSogg.getSelectedRow();
            String codSogg = DaoString.getNotNullString(p_modelSogg.getValueAt(row, 0));

            Hashtable<String, Object> dataValue = new Hashtable<String, Object>();
            dataValue.put("SO_CODICE", codSogg);
            
            DaoUtilAnag.openAnag("it.dao.atlantis.base.archivi.BaAnSogg", dataValue);            
        }
    }
    
    /**
     * Reloads the grid with the current filters without calling the caller back. It is reached
     * from the refresh button, Enter in the quick search, the tab change, the Ready event and
     * after deletions.
     */
    private void refreshLista() {
        
        // Esegue commit dei campi
        daoMask1.commitDaoEdit();
        
        // Deferred with invokeLater, so process runs after the events already queued on the Swing
        // event thread, such as those raised by the commit above. Only then is the result tab
        // selected.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p_data = process();
                // When another tab was showing, this selection also goes through
                // daoTabbedPane1StateChanged, which can queue one more refresh.
                daoTabbedPane1.setSelectedIndex(TAB_LIST);
        }});
        
    }
    
    private void esportaLista() {
        
        // Exports the rows held by the grid model, with its column names as headers. An empty grid
        // only produces a message.
        if (tblSogg.getModel().getRowCount() > 0) {
            
            // Crea exporter e seleziona file di export
            DaoExporter exp = new DaoExporter(((DaoVectorResultSetTableModel) tblSogg.getModel()).getData());
            exp.setColumnsName(((DaoVectorResultSetTableModel) tblSogg.getModel()).getColumnsName());
            // A null file ends the export with no message.
            File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());

            // Esegue export
            if (file != null) {
                // The file type chosen in the dialog is passed along, and the boolean result
                // decides between the completion message and the failure message.
                if (exp.export(file, exp.getSelectedFileType(), true)) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
                }
                else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita", 2, false, false);
                }
            }
        }
        else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato selezionato.", 1, false, true);
        }
    }

    // Cancella i dati selezionati in griglia
    private void cancellaSoggetti() {
        
        // The options are Cancella and No, with No as the default. With a custom option array the
        // returned value is the index of the chosen option, so YES_OPTION, which is 0, corresponds
        // to Cancella.
        if (DaoDialog.showInternalOptionDialog(getDesktopPane(), "Cancellare soggetti selezionati?", "Attezione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {"Cancella", "No"}, "No") == JOptionPane.YES_OPTION) {
            
            // Rows are read after the confirmation, so the rows deleted are those selected when
            // the user confirms.
            int[] select = tblSogg.getSelectedRows();
            
            if (select.length > 0) {
                HashMap<String, Object> headMap;
                Vector<KeyValue> key;

                String codSogg;
                headMap = new HashMap<>();
                for (int z = 0; z < select.length; z++) {
                    // Cancella il soggetto selezionato
                    codSogg = DaoString.getNotNullString(tblSogg.getModel().getValueAt(select[z], 0));

                    BaDaSoggetti dataSogg = new BaDaSoggetti();
                    key = new Vector<>();
                    // The key pairs the setup filter with the soggetto code, both as VARCHAR, and
                    // recDelete applies them with the where clause from setupWhereFilterString. A
                    // new BaDaSoggetti is built for each row.
                    key.add(new KeyValue("SO_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
                    key.add(new KeyValue("SO_CODICE", Types.VARCHAR, codSogg));

                    dataSogg.recDelete(dataSogg.setupWhereFilterString(), key);
                }
                // Shown once after the whole loop, then the grid is reloaded from the same
                // filters.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                
                // Aggiorna lista
                refreshLista();
            }
            else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun soggetto selezionato", 3, false, true);
            }
        }
    }

    private void impostaValori() {
        // Collects the code in column 0 of each selected row, in the order getSelectedRows returns
        // them.
        int[] select = tblSogg.getSelectedRows();
        
        if (select.length > 0) {
            ArrayList<String> lista = new ArrayList<>();
            String codSogg;
            for (int z = 0; z < select.length; z++) {
                // Raccoglie il codice del soggetto selezionato
                codSogg = DaoString.getNotNullString(tblSogg.getModel().getValueAt(select[z], 0));
                
                lista.add(codSogg);
            }
            
            // Apre dialogo impostazioni dati
            BaMkSetCliForData setData = new BaMkSetCliForData();
            // The codes are handed over before the frame is shown. The frame goes on the main
            // desktop, and this grid is not refreshed when it closes.
            setData.setListaSoggetti(lista);
            
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setData);
            setData.setVisible(true);
        }
        else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna anagrafica selezionata", 1, false, true);
        }
        
    }
    
    /**
     * Public entry point that commits pending edits and runs the selection synchronously, unlike
     * refreshLista. It also notifies the caller through elabora.
     */
    public void eseguiRicerca() {
        try {
            // Forza il commit se in modifica
            daoMask1.commitDaoEdit();
            daoTabbedPane1.setSelectedIndex(TAB_CLI);
            elabora();
        }
        catch (Exception ex) {
            // Any exception from the commit, the selection or the caller's callBack is shown as a
            // message starting with Errore. instead of propagating.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }
    
    // Variabili di classe
    private DaoCheckbox chkCap;
    private DaoCheckbox chkCatProvCli;
    private DaoCheckbox chkCategoria;
    private DaoCheckbox chkCitta;
    private DaoCheckbox chkCliBancazi;
    private DaoCheckbox chkCodAge1;
    private DaoCheckbox chkCodAge2;
    private DaoCheckbox chkControp;
    private DaoCheckbox chkForSottoconto;
    private DaoCheckbox chkIva;
    private DaoCheckbox chkListino;
    private DaoCheckbox chkNazione;
    private DaoCheckbox chkPagamento;
    private DaoCheckbox chkProv;
    private DaoCheckbox chkSconti;
    private DaoCheckbox chkSottoconto;
    private DaoCheckbox chkZona;
    private DaoCombobox cmbAttivo;
    private DaoCombobox cmbDocEmail;
    private DaoCombobox cmbPartite;
    private DaoCombobox cmbScorpoIVA;
    private DaoCombobox cmbSpesePag;
    private DaoCombobox cmbTipo;
    private DaoButton cmdAggiungi;
    private DaoButton cmdRicercaVeloce;
    private DaoButton daoButton1;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel8;
    /**
     * Supplies the connection, the setup filter, the registry of field components and the Ok and
     * Cancel buttons used throughout the class.
     */
    private DaoMask daoMask1;
    /**
     * Tabs indexed by the TAB_ constants; the general filter tab at index 0 has no constant.
     */
    private DaoTabbedPane daoTabbedPane1;
    /**
     * Its selected tag ids reach the map as the comma-joined TAG entry, not through the component
     * loop in getSelections.
     */
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel24;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel4;
    private JLabel jLabel43;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private JSplitButton jSplitButton1;
    private DaoLabel lblDesAge1;
    private DaoLabel lblDesAge2;
    private DaoLabel lblDesProvv;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescBancazi;
    private DaoLabel lblDescControp;
    private DaoLabel lblDescListino;
    private DaoLabel lblDescSconto;
    private DaoLabel lblNazione;
    private JMenuItem mnuDelete;
    private JMenuItem mnuImposta;
    private JPanel pnlCli;
    private JPanel pnlFor;
    private JPanel pnlRicercaVeloce;
    /**
     * Shows p_modelSogg. Column 0 holds the soggetto code that apriSoggetto, cancellaSoggetti and
     * impostaValori read from the selected rows.
     */
    private DaoTable tblSogg;
    private DaoEdit txtCap;
    private DaoEdit txtCatProvCli;
    private DaoEdit txtCategoria;
    private DaoEdit txtCitta;
    private DaoEdit txtCliBancazi;
    private DaoEdit txtCodAge1;
    private DaoEdit txtCodAge2;
    private DaoEdit txtCodArt;
    private DaoEdit txtControp;
    private DaoEdit txtForSottoconto;
    private DaoEdit txtIva;
    private DaoEdit txtListino;
    private DaoEdit txtNazione;
    private DaoEdit txtPagamento;
    private DaoEdit txtProv;
    private DaoEdit txtRagSoc;
    /**
     * Sits in the mask tool bar, outside the tabs. getSelections reads it directly and sends it
     * under RAGSOC when it is not blank.
     */
    private DaoEdit txtRicercaVeloce;
    private DaoEdit txtSconti;
    private DaoEdit txtSottoconto;
    private DaoEdit txtZona;
    // Fine delle variabili definite
    
}
