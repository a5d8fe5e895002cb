/*
 * Shows a panel that filters fixed assets (cespiti) by code, category and description, lists each
 * one with its depreciation percentage, and shows per-year and cumulative progressive amounts for
 * the highlighted one. refreshLista is fired by the refresh button, Enter in the description
 * field, a change of either toolbar combo, or switching to the second tab. It defers process,
 * which queries CESP_ANAG joined with CESP_CATEG and fills each row's percentage through
 * CsPrCalcoli. setData loads that result into the grid and, on its first call only, sizes columns
 * and installs renderers. Selecting a row loads both progressive grids for that code, movement
 * type and year. The load handler builds the three table models before enabling refreshes, so
 * earlier refresh requests are ignored.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.archivi.CsAnCespite;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrCalcoli.TipoAmmortamento;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtilAnag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.ArrayUtils;

public class CsMkSelCespiti extends javax.swing.JInternalFrame

{
    /**
     * Movement type selector shown as Fiscale/Civile with values "F"/"C"; that value picks
     * TipoAmmortamento.CIVILE for "C" and FISCALE otherwise in the selection listener, and in
     * process "F" maps to FISCALE while any other value leaves the type null.
     */
    private DaoCombobox p_cmbTipoMov;
    /**
     * Year selector whose value is both the year passed to the percentage calculation in process
     * and the year the cumulative totals are read up to.
     */
    private DaoCombobox p_cmbTotaliAl;
    private String p_codCespite;
    /**
     * Year requested by the caller; when null the load handler falls back to the main frame's
     * current year.
     */
    private String p_codEsercizio;
    /**
     * Full query result from the last process run, which keeps every column of the query rather
     * than only the four shown in the grid.
     */
    private DaoList p_data;
    private DaoVectorTableModel p_modelCesp;
    private DaoVectorTableModel p_modelProgEse;
    private DaoVectorTableModel p_modelProgTot;
    /**
     * True until the first setData call, which sizes the columns and installs the cell renderers
     * once and then clears it.
     */
    private boolean p_gridSetup = true;
    /**
     * Filled from the grid's selected rows in the before-OK handler; starts as an empty array so
     * it is never null.
     */
    private int[] p_selectedRows = new int[0];
    private Hashtable<String, String> p_costi = new Hashtable<String, String>();
    /**
     * Gate read by refreshLista; it stays false until the load handler has created all three table
     * models, so refreshes triggered while the combos are being set up cannot reach models that
     * are still null.
     */
    private boolean p_refreshEventActive = false;

    public CsMkSelCespiti()
    {
	// Delegates with no cespite and no year, so the filters start empty and the year comes from
	// the main frame at load time.
	this(null, null);
    }

    public CsMkSelCespiti(String codCespite, String esercizio)
    {
	// Components must exist first because every following step adds to daoMask1, its toolbar or
	// the edits.
	initComponents();
	p_data = new DaoList();

	// Abilita il menu' popup
	tblCesp.setEnableInnerPopupMenu(true);
	// Aggiunge bottone aggiorna lista
	JButton but = new JButton();
	but.setMaximumSize(new java.awt.Dimension(32, 32));
	but.setToolTipText("Aggiorna lista articoi");
	but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
	daoMask1.addButton(but, true);
	// Each toolbar button only forwards to a method here; the two "Cambio aliq." buttons differ
	// only in the flag passed to cambioAliqCespite.
	but.addActionListener(a ->
	{
	    // Refresh lista
	    refreshLista();
	});
	// Apri cespite
	but = new JButton();
	but.setMaximumSize(new java.awt.Dimension(200, 32));
	but.setText("Cespite");
	but.setToolTipText("Aprice cespite");
	but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/building.png")));
	daoMask1.addButton(but, true);
	but.addActionListener(a ->
	{
	    // Apri cespite
	    apriCespite();
	});
	// Cambio di una aliquota
	but = new JButton();
	but.setMaximumSize(new java.awt.Dimension(200, 32));
	but.setText("Cambio aliq.");
	but.setToolTipText("Cambio aliquota ammortamento cespito evidenziato");
	but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")));
	daoMask1.addButton(but, true);
	but.addActionListener((a) ->
	{
	    cambioAliqCespite(false);
	});
	// Cambio di tutte le aliquote
	but = new JButton();
	but.setMaximumSize(new java.awt.Dimension(200, 32));
	but.setText("<html>Cambio aliq. <b>selezionati</b></html>");
	but.setToolTipText("Cambio aliquota ammortamento di tutti i cespiti selezionati");
	but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")));
	daoMask1.addButton(but, true);
	but.addActionListener((a) ->
	{
	    cambioAliqCespite(true);
	});
	// Combobox per la selezione del tipo di movimento da visualizzare
	p_cmbTipoMov = new DaoCombobox();
	// Display texts and stored values are parallel arrays, so "Fiscale" stores "F" and "Civile"
	// stores "C".
	p_cmbTipoMov.setListData(new String[]
	{ "Fiscale", "Civile" });
	p_cmbTipoMov.setListValue(new String[]
	{ "F", "C" });
	p_cmbTipoMov.setObligatoryMessage("Seleziona un tipo movimento");
	p_cmbTipoMov.setMinimumSize(new java.awt.Dimension(30, 32));
	p_cmbTipoMov.setMaximumSize(new java.awt.Dimension(100, 32));
	daoMask1.getToolBar().add(new JLabel(" Tipo "));
	daoMask1.getToolBar().add(p_cmbTipoMov);
	p_cmbTipoMov.addItemListener((e) ->
	{
	    // Item listeners fire for both deselection and selection; reacting only to SELECTED avoids
	    // running the query twice per change.
	    if (e.getStateChange() == ItemEvent.SELECTED)
	    {
		refreshLista();
	    }
	});
	// Combobox per la selezione dei totali al... esercizio
	ArrayList<String> listaEserc = BaEnEsercizio.getLista(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
	String[] arrEsercizi = listaEserc.toArray(new String[0]);
	// The year list is shown in the reverse of the order returned by BaEnEsercizio.getLista;
	// display and stored values are the same strings.
	ArrayUtils.reverse(arrEsercizi);
	p_cmbTotaliAl = new DaoCombobox();
	p_cmbTotaliAl.setListData(arrEsercizi);
	// Values match the displayed texts, so setValue in the load handler can take a year string as
	// it is.
	p_cmbTotaliAl.setListValue(arrEsercizi);
	p_cmbTotaliAl.setMinimumSize(new java.awt.Dimension(30, 32));
	p_cmbTotaliAl.setMaximumSize(new java.awt.Dimension(100, 32));
	daoMask1.getToolBar().add(new JLabel(" Totali al  "));
	daoMask1.getToolBar().add(p_cmbTotaliAl);
	p_cmbTotaliAl.addItemListener((e) ->
	{
	    if (e.getStateChange() == ItemEvent.SELECTED)
	    {
		refreshLista();
	    }
	});
	// Se previsto il codice cespite lo imposta
	if (codCespite != null)
	{
	    // The code is placed in the filter edit and its link lookup is executed, whose linked
	    // component is lblDescCesp; process later filters on this edit.
	    p_codCespite = codCespite;
	    txtCodCesp.setValue(codCespite);
	    txtCodCesp.executeLink();
	}
	// Se previsto l'esercizio
	if (esercizio != null)
	{
	    // Only stored here; it is applied to the year combo in the load handler, after the combo
	    // already exists.
	    p_codEsercizio = esercizio;
	}

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

	// Layout builder for the form: a mask holding a two-tab pane, with filter edits on the first
	// tab and, on the second, a vertical split of the cespiti grid over a second split of the
	// per-year and total progressive grids.
	daoMask1 = new DaoMask();
	daoTabbedPane1 = new DaoTabbedPane();
	jPanel1 = new javax.swing.JPanel();
	jLabel3 = new javax.swing.JLabel();
	txtCodDescCesp = new DaoEdit();
	jLabel4 = new javax.swing.JLabel();
	txtCodCat = new DaoEdit();
	lblDescrCat = new DaoLabel();
	jLabel5 = new javax.swing.JLabel();
	txtCodCesp = new DaoEdit();
	lblDescCesp = new DaoLabel();
	jSplitPane1 = new javax.swing.JSplitPane();
	jScrollPane1 = new javax.swing.JScrollPane();
	tblCesp = new DaoTable();
	jSplitPane2 = new javax.swing.JSplitPane();
	pnlTotali = new javax.swing.JPanel();
	jScrollPane3 = new javax.swing.JScrollPane();
	tblProgrTot = new DaoTable();
	jLabel2 = new javax.swing.JLabel();
	pnlProgressiviEserc = new javax.swing.JPanel();
	jScrollPane2 = new javax.swing.JScrollPane();
	tblProgrEse = new DaoTable();
	jLabel1 = new javax.swing.JLabel();

	setIconifiable(true);
	setMaximizable(true);
	setResizable(true);

	// The mask shows only a "Chiudi" button because OK is hidden below; its cancel event disposes
	// the frame.
	daoMask1.setCaptionCancel("Chiudi");
	daoMask1.setContainerTitle("Pannello cespiti");
	daoMask1.setHeplId(4822);
	daoMask1.setHorizontalDimension(90.0);
	daoMask1.setShowOkButton(false);
	// Only cancel, load, before-OK and ready are forwarded to handlers; the search and after-OK
	// callbacks do nothing.
	daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
	{
	    public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
	    {
	    }

	    public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
	    {
	    }

	    public void daoEventCancel(DaoMaskEventCancel evt)
	    {
		daoMask1DaoEventCancel(evt);
	    }

	    public void daoEventLoad(DaoMaskEventLoad evt)
	    {
		daoMask1DaoEventLoad(evt);
	    }

	    public void daoEventAfterOk(DaoMaskEventAfterOk evt)
	    {
	    }

	    public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
	    {
		daoMask1DaoEventBeforeOk(evt);
	    }

	    public void daoEventReady(DaoMaskEventReady evt)
	    {
		daoMask1DaoEventReady(evt);
	    }
	});

	daoTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener()
	{
	    public void stateChanged(javax.swing.event.ChangeEvent evt)
	    {
		daoTabbedPane1StateChanged(evt);
	    }
	});

	jLabel3.setText("Descrizione cespite");

	txtCodDescCesp.setAllCaps(false);
	// The description filter is matched with LIKE and wrapped in % signs by process, so any part
	// of the description is enough.
	txtCodDescCesp.setDbFieldName("DESC_CESP");
	txtCodDescCesp.setPlaceHolder("Filtra su descrizione cespite");
	txtCodDescCesp.addKeyListener(new java.awt.event.KeyAdapter()
	{
	    public void keyPressed(java.awt.event.KeyEvent evt)
	    {
		txtCodDescCespKeyPressed(evt);
	    }
	});

	jLabel4.setText("Categoria");

	txtCodCat.setDbFieldName("CODCAT");
	// Category and cespite edits carry a search id and a link query that fills the adjacent
	// description label.
	txtCodCat.setIdSearch("CESP_CATEG");
	txtCodCat.setLinkComponent(new DaoLabel[]
	{ lblDescrCat });
	txtCodCat.setLinkQueryId("CESP_CATEG_DEC");

	jLabel5.setText("Cespite");

	txtCodCesp.setDbFieldName("CODCESP");
	txtCodCesp.setIdSearch("CESP_ANAG");
	txtCodCesp.setLinkComponent(new DaoLabel[]
	{ lblDescCesp });
	txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");

	javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	jPanel1Layout.setHorizontalGroup(
	jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(txtCodCesp, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(lblDescCesp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(txtCodCat, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(lblDescrCat, javax.swing.GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE)).addComponent(txtCodDescCesp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
	);

	jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]
	{ txtCodCat, txtCodCesp });

	jPanel1Layout.setVerticalGroup(
	jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(txtCodCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(lblDescCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtCodDescCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtCodCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(lblDescrCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(313, Short.MAX_VALUE))
	);

	daoTabbedPane1.addTab("Selezioni", jPanel1);

	jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
	// Gives the cespiti grid about 45% of extra height and the progressive splits the rest.
	jSplitPane1.setResizeWeight(0.45);

	tblCesp.addMouseListener(new java.awt.event.MouseAdapter()
	{
	    public void mouseClicked(java.awt.event.MouseEvent evt)
	    {
		tblCespMouseClicked(evt);
	    }
	});
	jScrollPane1.setViewportView(tblCesp);

	jSplitPane1.setLeftComponent(jScrollPane1);

	jSplitPane2.setDividerSize(5);
	jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
	// Within the lower area the per-year grid takes 80% of extra height and the totals grid 20%.
	jSplitPane2.setResizeWeight(0.8);

	pnlTotali.setLayout(new java.awt.BorderLayout());

	jScrollPane3.setViewportView(tblProgrTot);

	pnlTotali.add(jScrollPane3, java.awt.BorderLayout.CENTER);

	jLabel2.setBackground(new java.awt.Color(255, 204, 204));
	jLabel2.setText("Progressivi totali");
	jLabel2.setOpaque(true);
	pnlTotali.add(jLabel2, java.awt.BorderLayout.PAGE_START);

	jSplitPane2.setRightComponent(pnlTotali);

	pnlProgressiviEserc.setLayout(new java.awt.BorderLayout());

	jScrollPane2.setViewportView(tblProgrEse);

	pnlProgressiviEserc.add(jScrollPane2, java.awt.BorderLayout.CENTER);

	jLabel1.setBackground(new java.awt.Color(204, 255, 204));
	jLabel1.setText("Progressivi per esercizio");
	jLabel1.setOpaque(true);
	pnlProgressiviEserc.add(jLabel1, java.awt.BorderLayout.PAGE_START);

	jSplitPane2.setLeftComponent(pnlProgressiviEserc);

	jSplitPane1.setRightComponent(jSplitPane2);

	// Added second, so this tab is index 1, the index used by the tab change handler, the ready
	// handler and refreshLista.
	daoTabbedPane1.addTab("Cespiti selezionati", jSplitPane1);

	javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
	daoMask1.getContentPane().setLayout(daoMask1Layout);
	daoMask1Layout.setHorizontalGroup(
	daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
	);
	daoMask1Layout.setVerticalGroup(
	daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE).addContainerGap())
	);

	getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

	setBounds(0, 0, 934, 551);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
	// Closing the mask disposes the internal frame rather than hiding it.
	this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_daoTabbedPane1StateChanged
    {//GEN-HEADEREND:event_daoTabbedPane1StateChanged
	// Only switching to the results tab (index 1) reruns the query; returning to the filters tab
	// does nothing.
	if (daoTabbedPane1.getSelectedIndex() == 1)
	{
	    refreshLista();
	}
    }//GEN-LAST:event_daoTabbedPane1StateChanged

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
	// Imposta l'esercizio dei totali
	if (p_codEsercizio == null)
	{
	    // Without a caller-supplied year the totals default to the year held by the main frame.
	    Main mn = ((Main) DaoSingletonObjectProvider.getJMainFrame());
	    p_cmbTotaliAl.setValue(mn.getEsercizio());
	}
	else
	{
	    p_cmbTotaliAl.setValue(p_codEsercizio);
	}
	// Configura la tabella dei cespiti
	tblCesp.setRowSelectionAllowed(true);
	tblCesp.setColumnSelectionAllowed(false);
	// Setting the year above fires the combo's item listener, but refreshLista returns at once
	// because p_refreshEventActive is still false at this point.
	tblCesp.getSelectionModel().setSelectionInterval(0, 0);
	tblCesp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Single selection means the progressive grids always describe exactly one cespite.
	tblCesp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	tblCesp.setSortable(true);
	// Column names are set here once; setData later relies on their count and order, such as
	// column 3 being the percentage.
	p_modelCesp = new DaoVectorTableModel(null);
	p_modelCesp.setColumnsName(new String[]
	{ "Codice", "Descrizione", "Categoria", "% Ammort." });

	// Each time a row becomes selected the listener queries both progressive grids; clearing the
	// selection (row -1) leaves them unchanged.
	tblCesp.getSelectionModel().addListSelectionListener((e) ->
	{
	    if (tblCesp.getSelectedRow() >= 0)
	    {
		// The code is read from column 0 of the displayed table, the "Codice" column.
		String codCesp = DaoString.getNotNullString(tblCesp.getValueAt(tblCesp.getSelectedRow(), 0));
		// Legge progressivi per esercizio
		CsPrCalcoli calc = new CsPrCalcoli();
		// Per-year progressives use the movement type from the combo, "C" giving CIVILE and any
		// other value FISCALE.
		DaoList dlEse = calc.getProgressiviLista(codCesp, (p_cmbTipoMov.getValue().equals("C") ? CsPrCalcoli.TipoAmmortamento.CIVILE : CsPrCalcoli.TipoAmmortamento.FISCALE));
		p_modelProgEse.setData(dlEse);

		// Legge progressivi totali
		DaoList dlTot = null;

		try
		{
		    // Cumulative totals are computed up to the year chosen in the totals combo, an empty
		    // string when the combo has no value.
		    dlTot = calc.getProgressiviTotaliLista(codCesp, (p_cmbTipoMov.getValue().equals("C") ? CsPrCalcoli.TipoAmmortamento.CIVILE : CsPrCalcoli.TipoAmmortamento.FISCALE), DaoString.getNotNullString(p_cmbTotaliAl.getValue()));
		}
		catch (Exception ex)
		{
		    Vector<Object[]> vt = new Vector<Object[]>();
		    vt.add(new String[p_modelProgTot.getColumnsName().length]);
		}
		// A failure leaves dlTot null, and that null is what the totals model receives.
		p_modelProgTot.setData(dlTot);

	    }
	});

	// Configura la tabella progressivi per esercizio
	tblProgrEse.setRowSelectionAllowed(true);
	tblProgrEse.setColumnSelectionAllowed(false);
	tblProgrEse.getSelectionModel().setSelectionInterval(0, 0);
	tblProgrEse.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	tblProgrEse.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	tblProgrEse.setSortable(true);
	p_modelProgEse = new DaoVectorTableModel(null);
	// Eleven per-year columns, indices 0 to 10, matching the renderer setup in setData.
	p_modelProgEse.setColumnsName(new String[]
	{ "Esercizio", "Incremento", "Oneri/spese", "Rivalut.", "Svalutaz.", "Decrementi", "F.do ammort.", "Quote perse", "Plusv.", "Minusv.", "Quota inded." });

	// Configura la tabella progressivi totali
	tblProgrTot.setRowSelectionAllowed(true);
	tblProgrTot.setColumnSelectionAllowed(false);
	tblProgrTot.getSelectionModel().setSelectionInterval(0, 0);
	tblProgrTot.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	tblProgrTot.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	tblProgrTot.setSortable(true);
	p_modelProgTot = new DaoVectorTableModel(null);
	// Thirteen total columns, indices 0 to 12, where 0 and 1 get the highlighted renderer and 12
	// the percentage renderer in setData.
	p_modelProgTot.setColumnsName(new String[]
	{ "Tot. ammortiz.", "Residuo", "Incremento", "Oneri/spese", "Rivalut.", "Svalutaz.", "Decrementi", "F.do ammort.", "Quote perse", "Plusv.", "Minusv.", "Quota inded.", "Perc. ammort." });
	// Set last, after all three models exist, so the first allowed refresh can call setData
	// without finding a null model.
	p_refreshEventActive = true;

    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void tblCespMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblCespMouseClicked
    {//GEN-HEADEREND:event_tblCespMouseClicked
	// Two clicks on a row open the cespite record, the same action as the toolbar button.
	if (evt.getClickCount() == 2)
	{
	    apriCespite();
	}
    }//GEN-LAST:event_tblCespMouseClicked

    private void txtCodDescCespKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodDescCespKeyPressed
    {//GEN-HEADEREND:event_txtCodDescCespKeyPressed
	// Refresh lista cespiti
	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
	{
	    refreshLista();
	}
    }//GEN-LAST:event_txtCodDescCespKeyPressed

    private void daoMask1DaoEventReady(DaoMaskEventReady evt)//GEN-FIRST:event_daoMask1DaoEventReady
    {//GEN-HEADEREND:event_daoMask1DaoEventReady
	// Si posiziona sui cespiti
	daoTabbedPane1.setSelectedIndex(1);

	// Cerca il parametro impostato come tipo default
	CsEnParametri enPar = new CsEnParametri(daoMask1.getConnection());
	// The default movement type comes from the CP_DEF_TIPO parameter, "F" when unset; a change of
	// value fires the combo listener and another refresh.
	p_cmbTipoMov.setValue(enPar.GetField("CP_DEF_TIPO", "F"));
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)//GEN-FIRST:event_daoMask1DaoEventBeforeOk
    {//GEN-HEADEREND:event_daoMask1DaoEventBeforeOk
	// Captures the selected rows while the grid still holds them.
	p_selectedRows = tblCesp.getSelectedRows();
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    /**
     * Builds and runs the cespiti query from the filter edits, shows the result with computed
     * percentages through setData and returns the unprojected list.
     */
    private DaoList process()
    {
	String where = "";
	// Each non-empty filter appends its own AND condition; all four parameters are bound below
	// whether or not their placeholder appears in the SQL.
	if (!txtCodCesp.getString().equals(""))
	{
	    where += " AND C.CE_CODICE = [PAR:CODCESP] ";
	}
	if (!txtCodCat.getString().equals(""))
	{
	    where += " AND C.CE_CODCAT = [PAR:CODCAT] ";
	}
	if (!txtCodDescCesp.getString().equals(""))
	{
	    where += " AND C.CE_DESCR LIKE [PAR:DESCCESP] ";
	}
	StringBuilder sb = new StringBuilder();
	sb.append("SELECT C.CE_CODICE CODICE, ");
	sb.append("       C.CE_DESCR DESCR, ");
	sb.append("       CA.CC_DESCR CATEG, ");
	// PERC is a constant 0 column that the loop below overwrites with each cespite's computed
	// percentage.
	sb.append("       0 PERC ");
	sb.append("FROM CESP_ANAG C ");
	sb.append("  INNER JOIN CESP_CATEG CA ");
	sb.append("          ON CA.CC_FILTER = C.CE_FILTER ");
	sb.append("         AND CA.CC_CODICE = C.CE_CODCAT ");
	sb.append("WHERE CE_FILTER = [PAR:DITTA] ");
	sb.append(where);
	// Sorts by the second column, the cespite description.
	sb.append("ORDER BY 2 ");
	DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sb.toString());
	dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
	dq.addParameter("CODCESP", txtCodCesp.getString(), Types.VARCHAR);
	dq.addParameter("CODCAT", txtCodCat.getString(), Types.VARCHAR);
	// The text is wrapped for a contains match: typing "AUTO" binds "%AUTO%", matching any
	// description that includes it.
	dq.addParameter("DESCCESP", "%" + txtCodDescCesp.getString() + "%", Types.VARCHAR);
	DaoList dl = dq.getDaoList();
	if (dl.size() > 0)
	{
	    // Projects only the four columns shown in the grid, in the order of the column names set
	    // at load.
	    DaoList showList = dl.getDaoList(new String[]
	    { "CODICE", "DESCR", "CATEG", "PERC" });
	    // Calcola le aliquote di ammortamento per ciascun cespite
	    int nRow = dl.size();
	    // A single calculator, built on the mask's connection and setup filter, serves every row
	    // in the loop.
	    CsPrCalcoli calc = new CsPrCalcoli(daoMask1.getConnection(), daoMask1.getSetupFilter());
	    for (int z = 0; z < nRow; z++)
	    {
		// Trimmed because the grid code is later used as a key for the calculations.
		String codCesp = DaoString.getNotNullString(showList.getValue(z, "CODICE")).trim();
		String tipo = (String) p_cmbTipoMov.getValue();
		TipoAmmortamento tipoAmm = null;
		switch (tipo)
		{
		    case "C":
			tipoAmm = TipoAmmortamento.CIVILE;
			break;
		    case "F":
			tipoAmm = TipoAmmortamento.FISCALE;
			break;
		    default:
			// Tipo non riconosciuto
			break;
		}
		try
		{
		    // The percentage is for the year chosen in the totals combo and the type from the
		    // movement combo, so changing either combo refreshes and recomputes all rows.
		    BigDecimal perc = calc.getPercentualeAmmortamento(codCesp, DaoString.getNotNullString(p_cmbTotaliAl.getValue()), tipoAmm);
		    showList.setValue(z, "PERC", perc);
		}
		catch (Exception ex)
		{
		    // Errore nel calcolo
		    showList.setValue(z, "PERC", new BigDecimal(BigInteger.ZERO));
		}
	    }
	    setData(showList);
	}
	else
	{
	    // An empty result still goes through setData so the grid is reset with just its column
	    // headers.
	    setData(new DaoList());
	}
	return dl;
    }

    /**
     * Each call empties both progressive grids, because a new list has no selected row yet, and
     * then loads the cespiti grid.
     */
    private void setData(Vector<Object[]> data)
    {
	// Crea righe vuote per avere le colonne
	Vector<Object[]> vt = new Vector<Object[]>();
	// Gives the model a blank row whose width equals the number of column names so the grid gets
	// its column layout before any cespite is selected.
	vt.add(new String[p_modelProgEse.getColumnsName().length]);
	p_modelProgEse.setData(vt);
	tblProgrEse.setModel(p_modelProgEse);
	vt.remove(0);
	vt = new Vector<Object[]>();
	vt.add(new String[p_modelProgTot.getColumnsName().length]);
	p_modelProgTot.setData(vt);
	tblProgrTot.setModel(p_modelProgTot);
	vt.remove(0);
	// Imposta i dati della griglia cespiti
	if (data != null && data.size() > 0)
	{
	    // Only a non-empty list is loaded directly; null or empty falls to the blank-row branch
	    // below.
	    p_modelCesp.setData(data);
	    tblCesp.setModel(p_modelCesp);
	}
	else
	{
	    // Crea righe vuote per avere le colonne
	    vt = new Vector<Object[]>();
	    vt.add(new String[p_modelCesp.getColumnsName().length]);
	    p_modelCesp.setData(vt);
	    tblCesp.setModel(p_modelCesp);
	    vt.remove(0);
	}
	// Renderers and widths are installed once, on the first call, since the column indices stay
	// fixed afterwards.
	if (p_gridSetup)
	{
	    p_gridSetup = false;
	    // *************************************************** GRIGLIA CESPITI ****************************************************************
	    // Renderer percentuale
	    DaoTableCellRenderer tbrPerc = new DaoTableCellRenderer(daoMask1.getConnection());
	    tbrPerc.setColDataType("PERCENT");
	    tbrPerc.setSysSetupProvider(daoMask1.getSysSetupProvider());
	    // Hides zeros, so cespiti whose percentage is 0 or could not be computed show an empty
	    // cell.
	    tbrPerc.setShowZeroValue(false);
	    tblCesp.getColumnModel().getColumn(0).setPreferredWidth(120);
	    tblCesp.getColumnModel().getColumn(1).setPreferredWidth(350);
	    tblCesp.getColumnModel().getColumn(2).setPreferredWidth(350);
	    tblCesp.getColumnModel().getColumn(3).setPreferredWidth(100);
	    tblCesp.getColumnModel().getColumn(3).setCellRenderer(tbrPerc);

	    // *************************************************** GRIGLIA PROGRESSIVI ****************************************************************
	    // Renderer importi
	    DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(daoMask1.getConnection());
	    tbrImporti.setColDataType("AMOUNT");
	    tbrImporti.setSysSetupProvider(daoMask1.getSysSetupProvider());
	    tbrImporti.setShowZeroValue(false);
	    // Renderer importi riga totali
	    DaoTableCellRenderer tbrImportiTotali = new DaoTableCellRenderer(daoMask1.getConnection())
	    {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
		    DaoLabel c = (DaoLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    c.setBackground(new Color(186, 255, 195));
		    c.setFont(new Font("Dialog", Font.BOLD, 12));
		    return c;
		}
	    };
	    tbrImportiTotali.setColDataType("AMOUNT");
	    tbrImportiTotali.setSysSetupProvider(daoMask1.getSysSetupProvider());
	    // Unlike the per-year renderer, the totals renderers show zero values so the summary cells
	    // are never blank.
	    tbrImportiTotali.setShowZeroValue(true);
	    // Renderer percentuale riga totali
	    DaoTableCellRenderer tbrPercTotali = new DaoTableCellRenderer(daoMask1.getConnection());
	    tbrPercTotali.setColDataType("PERCENT");
	    tbrPercTotali.setSysSetupProvider(daoMask1.getSysSetupProvider());
	    tbrPercTotali.setShowZeroValue(true);
	    // Column 0 of the per-year grid, the year, keeps the default renderer; columns 1 to 10 are
	    // amounts.
	    tblProgrEse.getColumnModel().getColumn(0).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(1).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(1).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(2).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(2).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(3).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(3).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(4).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(4).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(5).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(5).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(6).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(6).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(7).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(7).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(8).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(8).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(9).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(9).setCellRenderer(tbrImporti);
	    tblProgrEse.getColumnModel().getColumn(10).setPreferredWidth(100);
	    tblProgrEse.getColumnModel().getColumn(10).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(0).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(0).setCellRenderer(tbrImportiTotali);
	    tblProgrTot.getColumnModel().getColumn(1).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(1).setCellRenderer(tbrImportiTotali);
	    tblProgrTot.getColumnModel().getColumn(2).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(2).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(3).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(3).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(4).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(4).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(5).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(5).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(6).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(6).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(7).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(7).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(8).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(8).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(9).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(9).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(10).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(10).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(11).setPreferredWidth(100);
	    tblProgrTot.getColumnModel().getColumn(11).setCellRenderer(tbrImporti);
	    tblProgrTot.getColumnModel().getColumn(12).setPreferredWidth(100);
	    // The last totals column is the depreciation percentage, so it gets the percentage
	    // renderer instead of the amount one.
	    tblProgrTot.getColumnModel().getColumn(12).setCellRenderer(tbrPercTotali);
	}
    }

    /**
     * Opens the record editor for the highlighted cespite, passing its code under the CE_CODICE
     * key; does nothing when no row is selected.
     */
    private void apriCespite()
    {
	if (tblCesp.getSelectedRow() >= 0)
	{
	    int row = tblCesp.getSelectedRow();
	    String codCesp = DaoString.getNotNullString(p_modelCesp.getValueAt(row, 0));
	    Hashtable<String, Object> dataValue = new Hashtable<String, Object>();
	    dataValue.put("CE_CODICE", codCesp);
	    DaoUtilAnag.openAnag(CsAnCespite.class, dataValue);
	}
    }

    private void refreshLista()
    {
	// Requests that arrive before the load handler finishes, for example from setting the combos,
	// are dropped rather than queued.
	if (!p_refreshEventActive)
	{
	    // Impedice il refresh se non possibile
	    return;
	}
	// Commits the mask's edits before the deferred query, which reads the filters through
	// getString.
	daoMask1.commitDaoEdit();
	// Chiama subito dopo la fine del processo la funzione di processo
	SwingUtilities.invokeLater(
	new Runnable()
	{
	    @Override
	    public void run()
	    {
		// Runs after pending events, so the query sees the combo value that has just been chosen.
		p_data = process();
		// Si posiziona sui cespiti
		daoTabbedPane1.setSelectedIndex(1);
		// Seleziona la prima riga
		SwingUtilities.invokeLater(() ->
		{
		    // Selecting row 0 in a later event, after the new model is in place, fires the
		    // selection listener and fills both progressive grids for the first cespite.
		    if (tblCesp.getRowCount() > 0)
		    {
			tblCesp.setRowSelectionInterval(0, 0);
		    }
		});
	    }
	});
    }

    /**
     * Collects cespite codes and opens CsMkChangeAliq on them: with tutti it takes every row of
     * the current list, otherwise only the highlighted row.
     */
    private void cambioAliqCespite(boolean tutti)
    {
	ArrayList<String> arrLista = new ArrayList<>();
	if (tutti)
	{
	    // Aggiunge tutti i cespiti
	    for (int z = 0; z < p_modelCesp.getRowCount(); z++)
	    {
		// Walks the model rows, so all listed cespiti are included whatever is selected in the
		// grid.
		arrLista.add(DaoString.getNotNullString(p_modelCesp.getValueAt(z, 0)));
	    }
	}
	else
	{
	    // Aggiunge il cespite evidenziato
	    if (tblCesp.getSelectedRow() >= 0)
	    {
		int row = tblCesp.getSelectedRow();
		arrLista.add(DaoString.getNotNullString(p_modelCesp.getValueAt(row, 0)));
	    }
	}
	// With no grid rows, or no highlighted row in single mode, only an information message is
	// shown and no dialog is opened.
	if (!arrLista.isEmpty())
	{
	    CsMkChangeAliq ch = new CsMkChangeAliq(arrLista);
	    // The dialog is added to the main frame's desktop pane as a separate internal frame; this
	    // panel keeps its own list and does not refresh.
	    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ch);
	    ch.setVisible(true);
	}
	else
	{
	    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun cespite selezionato.", JOptionPane.INFORMATION_MESSAGE, false, true);
	}
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    /**
     * Tab 0 holds the filter edits and tab 1 the result grids; code elsewhere uses index 1 for the
     * results.
     */
    private DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private DaoLabel lblDescCesp;
    private DaoLabel lblDescrCat;
    private javax.swing.JPanel pnlProgressiviEserc;
    private javax.swing.JPanel pnlTotali;
    /**
     * Grid of the filtered cespiti whose selection drives tblProgrEse and tblProgrTot.
     */
    private DaoTable tblCesp;
    private DaoTable tblProgrEse;
    private DaoTable tblProgrTot;
    private DaoEdit txtCodCat;
    /**
     * Cespite code filter, also pre-filled by the two-argument constructor.
     */
    private DaoEdit txtCodCesp;
    private DaoEdit txtCodDescCesp;
    // End of variables declaration//GEN-END:variables
}
