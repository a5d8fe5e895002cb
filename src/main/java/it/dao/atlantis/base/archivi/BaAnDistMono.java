/*
 * Swing internal frame for one distinta monofase record: a header (esercizio, number, dates,
 * "Presentata" flag, note) and a grid of rows, each linking a prima nota registration by number
 * and date, with document number, date, total, supplier and goods type filled in by a lookup. The
 * DaoAnagrafica component drives load, add, save and delete, and the handlers here hook into those
 * events. After a load the grid is copied into p_tempCorpo; after a save or before a delete, that
 * copy and the current grid are used to rewrite PNT_NDISTMONO on PRI_NOTA_T. Menu items open the
 * export, print, generation and totals windows. The split button runs invoice operations on the
 * BaEnFattEletrPassiva entities of the distinta, either through FsPrTribfeGateway in a SwingWorker
 * that builds an HTML log, or through preparaDatiRsm inside a DaoSafeTransaction.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaDistMono;
import it.dao.atlantis.base.data.BaDaDistMonoChild;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.dialog.BaMkGenMono;
import it.dao.atlantis.base.dialog.BaMkTotDistintaMono;
import it.dao.atlantis.fersm.dialog.FsMkSetCodIvaTipMerce;
import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DaoTransaction;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoCompare;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterHtml;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements DaoAnagraficaInterface so other windows, such as BaMkGenMono through
 * setParentDistMono, can reach the DaoAnagrafica form via getDaoAnagrafica.
 */
public class BaAnDistMono extends javax.swing.JInternalFrame
	implements DaoAnagraficaInterface
{
	/**
	 * No-argument constructor: opens the frame with no start key, so no record is preset.
	 */
	public BaAnDistMono()
	{
		this(null);
	}
	
	/** Creates new form BaAnDistMono */
	public BaAnDistMono(Hashtable startvalue) 
	{
		// initComponents must run first, because every line below uses the components it creates.
		initComponents();
		
		// BaDaDistMono supplies the header record, and BaDaDistMonoChild below supplies the body
		// rows shown in daoChild1.
		DaoData dd = new BaDaDistMono();
		this.daoAnagrafica1.setDaoData(dd);

		DaoDataChild ddc = new BaDaDistMonoChild();
		this.daoChild1.setDataChild(ddc);
		
		// Registers the grid columns in display order with their width and data type. The six
		// DaoLabel columns show the values that the RIGA_PN_DEC lookup writes into those labels.
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtNReg, "N. Reg.", 70, "NUMERIC", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtDtReg, "Data Reg.", 80, "DATE", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoLabel2, "N.Doc.", 80, "TEXT", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoLabel3, "/", 35, "TEXT", 0));
		// Dates and amounts are held as text in the grid, so these two columns are right-aligned
		// by hand to line up like numbers.
		DaoChildGridColumnDefinition col = new DaoChildGridColumnDefinition(this.daoLabel4, "Dt.Doc.", 80, "TEXT", 0);
		col.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.daoChild1.addGridColumnDef(col);
		col = new DaoChildGridColumnDefinition(this.daoLabel5, "Tot.Doc.", 100, "TEXT", 0);
		col.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.daoChild1.addGridColumnDef(col);
		
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoLabel6, "Fornitore", 300, "TEXT", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoLabel7, "Tipo Merce", 300, "TEXT", 0));
		
		// Turns off automatic locking/unlocking for the split button, as initComponents does for
		// cmdPN and cmdApriFE, so the component's lock/unlock handling does not change these
		// buttons.
		this.jSplitButton1.setAutoLockUnlock(false);
		
		// A non-null startvalue is handed to the form as its start key; with null, the frame opens
		// without a preset key.
		if (startvalue != null)
			this.daoAnagrafica1.setStartKeyValue(startvalue);
	}
    
	/**
	 * Builds and wires every component: the invoice popup menu, the DaoAnagrafica and DaoChild
	 * listeners, the data bindings of each field to its DB column, the GroupLayout panels and the
	 * "Distinta" menu bar.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        // Every field is created before any is configured, because later setters such as
        // setLinkComponent and setCounterComponent refer to other fields by reference.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuFEApriFE = new javax.swing.JMenuItem();
        mnuFEPrepara = new javax.swing.JMenuItem();
        mnuFEInvia = new javax.swing.JMenuItem();
        mnuFEEsito = new javax.swing.JMenuItem();
        mnuFEElimina = new javax.swing.JMenuItem();
        mnuFEListaErrori = new javax.swing.JMenuItem();
        mnuFEGetRifDistinta = new javax.swing.JMenuItem();
        daoAnagrafica1 = new DaoAnagrafica();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        daoChild1 = new DaoChild();
        jLabel7 = new javax.swing.JLabel();
        txtNReg = new DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtDtReg = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        daoLabel3 = new DaoLabel();
        jLabel10 = new javax.swing.JLabel();
        daoLabel4 = new DaoLabel();
        jLabel11 = new javax.swing.JLabel();
        daoLabel5 = new DaoLabel();
        jLabel12 = new javax.swing.JLabel();
        daoLabel6 = new DaoLabel();
        jLabel13 = new javax.swing.JLabel();
        daoLabel7 = new DaoLabel();
        jPanel2 = new javax.swing.JPanel();
        cmdPN = new DaoButton();
        cmdApriFE = new DaoButton();
        jLabel15 = new javax.swing.JLabel();
        lblStatoFE = new DaoLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoEditArea1 = new it.dao.beans.DaoEditArea();
        jLabel1 = new javax.swing.JLabel();
        txtEsercizio = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtNDist = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoEdit3 = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        jList1 = new javax.swing.JList<>();
        jLabel4 = new javax.swing.JLabel();
        daoEdit5 = new DaoEdit();
        daoEdit4 = new DaoEdit();
        daoCheckbox1 = new DaoCheckbox();
        jLabel14 = new javax.swing.JLabel();
        daoEdit6 = new DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jSplitButton1 = new org.gpl.JSplitButton.JSplitButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        mnuGenera = new javax.swing.JMenuItem();
        mnuExporta = new javax.swing.JMenuItem();
        mnuTotali = new javax.swing.JMenuItem();

        // Each popup item only forwards to a handler method. The split button below shows this
        // popup as its only action.
        mnuFEApriFE.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page_white.png"))); // NOI18N
        mnuFEApriFE.setText("Apri fattura elettronica passiva");
        mnuFEApriFE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEApriFEActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEApriFE);

        mnuFEPrepara.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png"))); // NOI18N
        mnuFEPrepara.setText("Inizia / reinizia lavorazione dati RSM");
        mnuFEPrepara.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEPreparaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEPrepara);

        mnuFEInvia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_go.png"))); // NOI18N
        mnuFEInvia.setText("Invia a tributario");
        mnuFEInvia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEInviaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEInvia);

        mnuFEEsito.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_gear.png"))); // NOI18N
        mnuFEEsito.setText("Controlla esito invio tributario");
        mnuFEEsito.setActionCommand("Controlla esito lavorazione tributario");
        mnuFEEsito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEEsitoActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEEsito);

        mnuFEElimina.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_delete.png"))); // NOI18N
        mnuFEElimina.setText("Elimina invio fatture");
        mnuFEElimina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEEliminaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEElimina);

        mnuFEListaErrori.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_error.png"))); // NOI18N
        mnuFEListaErrori.setText("Visualizza lista errori tributario");
        mnuFEListaErrori.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEListaErroriActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEListaErrori);

        mnuFEGetRifDistinta.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_attach.png"))); // NOI18N
        mnuFEGetRifDistinta.setText("Recupera riferimenti distinta");
        mnuFEGetRifDistinta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFEGetRifDistintaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuFEGetRifDistinta);

        // Closing is left to the DaoAnagrafica framework rather than to the frame's default close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The record number comes from counter DISTINTE_MONOFASE. txtNDist receives the value and
        // txtEsercizio is the hidden series, so numbering is kept per esercizio. The same counter
        // id and series are used again in daoAnagrafica1DaoEventAfterRecDelete to step the counter
        // back.
        daoAnagrafica1.setContainerTitle("Distinte monofase");
        daoAnagrafica1.setCounterComponent(this.txtNDist);
        daoAnagrafica1.setCounterHiddenSerieComponent(this.txtEsercizio);
        daoAnagrafica1.setCounterId("DISTINTE_MONOFASE");
        daoAnagrafica1.setFocusFirstInterroga(this.txtEsercizio);
        daoAnagrafica1.setFocusFirstVaria(this.daoEdit3);
        // Search id DIST_MONO is used for record searches. daoAnagrafica1DaoEventBeforeFieldFind
        // adds an ESERCIZIO filter to the current search before it runs.
        daoAnagrafica1.setIdSearch("DIST_MONO");
        // The listener must implement every event method. Only field find, record add, load, save,
        // print, before delete and after delete are forwarded; the rest are empty on purpose.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
                daoAnagrafica1DaoEventAfterFieldFind(evt);
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
                daoAnagrafica1DaoEventAfterRecDelete(evt);
            }
        });

        // txtNReg and txtDtReg are the first and last editable components of a grid row. The row
        // listener forwards only row load and before-save; the mouse listener opens prima nota on
        // a double click.
        daoChild1.setDividerLocation(150);
        daoChild1.setFirstComponentRow(this.txtNReg);
        daoChild1.setLastComponentRow(this.txtDtReg);
        daoChild1.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowDelete(it.dao.beans.event.DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt) {
                daoChild1DaoAfterRowLoad(evt);
            }
            public void daoAfterRowSave(it.dao.beans.event.DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(it.dao.beans.event.DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt) {
                daoChild1DaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {
            }
        });
        daoChild1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoChild1MouseClicked(evt);
            }
        });

        jLabel7.setText("N. Registr.");

        // Registration number: a required integer bound to DMC_NUMREG. It is searchable with
        // PN_DIST_MONO and linked through RIGA_PN_DEC to the six document labels.
        txtNReg.setColumns(7);
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("DMC_NUMREG");
        txtNReg.setIdSearch("PN_DIST_MONO");
        txtNReg.setKeyMaskType("NUMERIC_INT");
        // txtNReg and txtDtReg share the same link query and target labels, so the lookup can
        // start from either field. Each field's before-link handler adds the NUMREG, DTREG and
        // ESERCIZIO parameters, and the lookup fills document number, its second part, date,
        // total, supplier and goods type.
        txtNReg.setLinkComponent(new DaoLabel[] {this.daoLabel2, this.daoLabel3, this.daoLabel4, this.daoLabel5, this.daoLabel6, this.daoLabel7});
        txtNReg.setLinkQueryId("RIGA_PN_DEC");
        txtNReg.setObligatory(true);
        txtNReg.setObligatoryMessage("Impostare il numero registrazione");
        txtNReg.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtNRegDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel8.setText("Data Reg.");

        txtDtReg.setColumns(7);
        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("DMC_DATREG");
        txtDtReg.setIdSearch("PN_DIST_MONO");
        txtDtReg.setKeyMaskType("DATE");
        txtDtReg.setLinkComponent(new DaoLabel[] {this.daoLabel2, this.daoLabel3, this.daoLabel4, this.daoLabel5, this.daoLabel6, this.daoLabel7});
        txtDtReg.setLinkQueryId("RIGA_PN_DEC");
        txtDtReg.setObligatory(true);
        txtDtReg.setObligatoryMessage("Impostare la data di registrazione");
        txtDtReg.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtDtRegDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel6.setText("N. Doc.");

        jLabel9.setText("/");

        jLabel10.setText("Data Doc.");

        daoLabel4.setDataType("DATE");

        jLabel11.setText("Tot. Doc.");

        daoLabel5.setDataType("AMOUNT");

        jLabel12.setText("Fornitore");

        jLabel13.setText("Tipo Merce");

        cmdPN.setAutoLockUnlock(false);
        cmdPN.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        cmdPN.setText("Prima Nota");
        cmdPN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPNActionPerformed(evt);
            }
        });

        cmdApriFE.setAutoLockUnlock(false);
        cmdApriFE.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page_white.png"))); // NOI18N
        cmdApriFE.setText("Apri fatt. elettronica");
        cmdApriFE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdApriFEActionPerformed(evt);
            }
        });

        // GroupLayout for jPanel2, which stacks the "Prima Nota" and "Apri fatt. elettronica"
        // buttons vertically with a related gap.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(cmdPN, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(cmdApriFE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(cmdPN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmdApriFE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jLabel15.setText("Stato FE");

        // Row-editor layout: registration fields on the first line, the document number/date/total
        // labels on the second, then supplier, goods type and "Stato FE" on the following lines,
        // with the button panel to the right.
        org.jdesktop.layout.GroupLayout daoChild1Layout = new org.jdesktop.layout.GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoChild1Layout.createSequentialGroup()
                                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(jLabel12))
                                .add(31, 31, 31)
                                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(daoLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoChild1Layout.createSequentialGroup()
                                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(txtNReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(jLabel8)
                                            .add(jLabel10))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(txtDtReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(daoLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                    .add(lblStatoFE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(jLabel13))
                        .add(12, 12, 12)
                        .add(jLabel11))
                    .add(jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 123, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtNReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtDtReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(jLabel10)
                    .add(daoLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(daoLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(daoLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(daoLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(lblStatoFE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The "Corpo" tab holds the grid editor daoChild1, and the "Note" tab holds the DMT_NOTE
        // text area.
        daoTabbedPane1.addTab("Corpo", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1); // NOI18N

        jPanel1.setLayout(new java.awt.BorderLayout());

        daoEditArea1.setDataType("TEXT");
        daoEditArea1.setDbFieldName("DMT_NOTE");
        jScrollPane1.setViewportView(daoEditArea1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        daoTabbedPane1.addTab("Note", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel1);

        jLabel1.setText("Esercizio");

        // Esercizio is required text bound to DMT_ESERCIZIO. Its link through ESERCIZI_DEC fills
        // daoLabel1 with the description. Its value is also used as the counter series and as a
        // key in the PRI_NOTA_T updates.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("DMT_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[] {this.daoLabel1});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel2.setText("Numero distinta");

        // The distinta number, bound to DMT_NUMDIST, is the counter target set above. After a
        // save, its value is written into PNT_NDISTMONO of every linked registration.
        txtNDist.setDataType("NUMERIC_INTEGER");
        txtNDist.setDbFieldName("DMT_NUMDIST");
        txtNDist.setKeyMaskType("NUMERIC_INT");
        txtNDist.setObligatory(true);
        txtNDist.setObligatoryMessage("Impostare il numero distinta");

        jLabel3.setText("Data iniziale");

        daoEdit3.setDataType("DATE");
        daoEdit3.setDbFieldName("DMT_DTINI");
        daoEdit3.setKeyMaskType("DATE");
        daoEdit3.setMaxLengthFromDb(false);

        jLabel5.setText("Data presentaz.");

        jLabel4.setText("Data finale");

        daoEdit5.setDataType("DATE");
        daoEdit5.setDbFieldName("DMT_DTPRES");
        daoEdit5.setKeyMaskType("DATE");
        daoEdit5.setMaxLengthFromDb(false);

        daoEdit4.setDataType("DATE");
        daoEdit4.setDbFieldName("DMT_DTFIN");
        daoEdit4.setKeyMaskType("DATE");
        daoEdit4.setMaxLengthFromDb(false);

        // The checkbox stores "S" when ticked and "N" when not, in DMT_PRES.
        // mnuExportaActionPerformed passes that stored value on as STATO.
        daoCheckbox1.setDataType("TEXT");
        daoCheckbox1.setDbFieldName("DMT_PRES");
        daoCheckbox1.setText("Presentata");
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));

        jLabel14.setText("Rif. trib.");

        daoEdit6.setDbFieldName("DMT_RIFTRIB");

        // setAlwaysDropDown makes any click on the button open jPopupMenu1, so the button has no
        // action of its own.
        jSplitButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_zone_money.png"))); // NOI18N
        jSplitButton1.setAlwaysDropDown(true);
        jSplitButton1.setFocusPainted(false);
        jSplitButton1.setFocusable(false);
        jSplitButton1.setPopupMenu(jPopupMenu1);
        jSplitButton1.setText("Fattura elettronica...");

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 191, Short.MAX_VALUE)
            .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jSplitButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 47, Short.MAX_VALUE)
            .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .add(9, 9, 9)
                    .add(jSplitButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Header layout: jList1 at the top, then the esercizio, number/presentation, start/end
        // date and reference rows with the split-button panel at the right, and the tabbed pane
        // taking the remaining height.
        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jList1)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(txtEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                                .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .add(21, 21, 21))
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                                                .add(txtNDist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                                .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                                .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(jLabel14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jList1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel5)
                                .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(txtNDist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel2))))
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The whole DaoAnagrafica form fills the frame's content pane.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        jMenu1.setText("Distinta");

        // The "Distinta" menu offers Genera (Ctrl+G), Esporta (Ctrl+E) and Totali distinta
        // (Ctrl+T).
        mnuGenera.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuGenera.setText("Genera");
        mnuGenera.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuGeneraActionPerformed(evt);
            }
        });
        jMenu1.add(mnuGenera);

        mnuExporta.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuExporta.setText("Esporta");
        mnuExporta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExportaActionPerformed(evt);
            }
        });
        jMenu1.add(mnuExporta);

        mnuTotali.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuTotali.setText("Totali distinta");
        mnuTotali.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuTotaliActionPerformed(evt);
            }
        });
        jMenu1.add(mnuTotali);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // Initial size of the internal frame on the desktop.
        setBounds(0, 0, 801, 540);
    }//GEN-END:initComponents

    /**
     * Opens BaMkExpDistMono for the distinta on screen; the window is created by class name
     * through DaoLaunchClass.
     */
    private void mnuExportaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuExportaActionPerformed
    {//GEN-HEADEREND:event_mnuExportaActionPerformed
        Hashtable ht = new Hashtable();
		ht.put("ESERCIZIO", this.txtEsercizio.getValue());
		// NUM_INI and NUM_FIN both get the current number, so the export range covers just this
		// distinta. Example: distinta 12 gives the range 12 to 12.
		ht.put("NUM_INI", this.txtNDist.getValue());
		ht.put("NUM_FIN", this.txtNDist.getValue());
		// STATO carries the checkbox value ("S" or "N"), unlike the print handler, which passes
		// "T".
		ht.put("STATO", this.daoCheckbox1.getValue());
		
		// apro la maschera
		DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), 
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
			"it.dao.atlantis.base.dialog.BaMkExpDistMono", ht);
    }//GEN-LAST:event_mnuExportaActionPerformed

    /**
     * Runs before the framework prints and opens BaMkStpDistMono, limited to this distinta's
     * number in its esercizio, with STATO fixed to "T".
     */
    private void daoAnagrafica1DaoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforePrint
		Hashtable ht = new Hashtable();
		ht.put("ESERCIZIO", this.txtEsercizio.getValue());
		ht.put("NUM_INI", this.txtNDist.getValue());
		ht.put("NUM_FIN", this.txtNDist.getValue());
		ht.put("STATO", "T");
		
		// apro la maschera di stampa distinta monofase
		DaoLaunchClass.launchGenericWindowClass(this.daoAnagrafica1.getMainFrame(), 
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
			"it.dao.atlantis.base.dialog.BaMkStpDistMono", ht);
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    /**
     * Opens the prima nota registration of the current grid row; a double click on the grid does
     * the same.
     */
    private void cmdPNActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPNActionPerformed
	{//GEN-HEADEREND:event_cmdPNActionPerformed
		this.apriPN();
	}//GEN-LAST:event_cmdPNActionPerformed

    /**
     * Before the record is deleted, puts PNT_NDISTMONO back to 0 on every registration in the
     * snapshot taken at load time, inside one transaction. If autocommit cannot be turned off,
     * nothing is cleared and the delete is not stopped.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeRecDelete
		// Uses the form's own connection, the same one the DaoQueryDML updates inside setDistMono
		// use, so those updates belong to this transaction.
		Connection conn = this.daoAnagrafica1.getConnection();
		
		// imposto in autocommit off
		if (DaoTransaction.setAutocommitOff(conn))
		{
			// scancello tutti i riferimenti numero distinta dalla prima nota
			if (p_tempCorpo != null)
				this.setDistMono(p_tempCorpo, new Integer(0));
			
			// eseguo il commit della transazione
			if (!DaoTransaction.commit(conn))
				DaoTransaction.rollback(conn);
				
			// imposto in autocommit on
			if (!DaoTransaction.setAutocommitOn(conn)) {}
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

    /**
     * Records which registrations the distinta linked when it was read. The save and delete
     * handlers reset those registrations to 0 before writing the new links.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecLoad
		// Vector.clone makes a shallow copy of the list, so rows added to or removed from the grid
		// later do not change this snapshot.
		p_tempCorpo = (Vector)this.daoChild1.getBodyData().clone();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    /**
     * A new record starts with no linked registrations. Clearing the snapshot keeps the next save
     * from resetting registrations that belong to the previously loaded distinta.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecAdd
		p_tempCorpo = null;
		
		// imposto l'esercizio
		Main mn = (Main)this.daoAnagrafica1.getMainFrame();
		// Defaults the esercizio to the one selected in the Main frame, then runs its link so the
		// description label is filled.
		this.txtEsercizio.setValue(mn.getEsercizio());
		this.txtEsercizio.executeLink();
		// Marking the field changed makes the framework treat the preset value as user input for
		// saving.
		this.txtEsercizio.setChanged(true);
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    /**
     * After the header and body are saved, moves the PNT_NDISTMONO links from the old rows to the
     * current rows in one transaction. A failed commit is rolled back, and the result of switching
     * autocommit back on is ignored.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecSave
		Connection conn = this.daoAnagrafica1.getConnection();
		
		// imposto in autocommit off
		if (DaoTransaction.setAutocommitOff(conn))
		{
			// Order matters: the old links are cleared first, then the current rows are set.
			// Example: loaded rows 10 and 11, user removes 11 and adds 12. Clearing gives 10→0 and
			// 11→0, then setting gives 10→N and 12→N. Done the other way round, registration 10
			// would end at 0.
			if (p_tempCorpo != null)
				this.setDistMono(p_tempCorpo, new Integer(0));
			// The new value is the distinta number just saved. setDistMono skips rows whose
			// registration number is 0.
			this.setDistMono(this.daoChild1.getBodyData(), this.txtNDist.getValue());
			
			// eseguo il commit della transazione
			if (!DaoTransaction.commit(conn))
				DaoTransaction.rollback(conn);
			
			// imposto in autocommit on
			if (!DaoTransaction.setAutocommitOn(conn)) {}
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

    /**
     * Builds taxable and tax totals per goods type over the grid rows. Only when there is at least
     * one row does it open BaMkTotDistintaMono with the result.
     */
    private void mnuTotaliActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuTotaliActionPerformed
    {//GEN-HEADEREND:event_mnuTotaliActionPerformed
        // The setup filter is passed as the azienda argument. calcTotaliTipoMerce does not use
        // conn or azienda in its body.
        Hashtable sum = this.calcTotaliTipoMerce(this.daoAnagrafica1.getConnection(), this.daoChild1.getBodyData(), this.daoAnagrafica1.getSetupFilter(), (String)this.txtEsercizio.getValue());
        
        // calcTotaliTipoMerce returns null for a null or empty grid, so an empty distinta opens no
        // window.
        if (sum != null)
        {
            BaMkTotDistintaMono dist = new BaMkTotDistintaMono();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dist);
            dist.setData(sum);
            dist.setVisible(true);
        }
    }//GEN-LAST:event_mnuTotaliActionPerformed

    /**
     * Copies the search result into the row fields: element 0 is the registration number and
     * element 1 the registration date, in the order the PN_DIST_MONO search returns them.
     */
    private void daoAnagrafica1DaoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterFieldFind
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterFieldFind
        Vector ret = evt.getReturnValue();
        this.txtNReg.setValue(ret.get(0));
        this.txtDtReg.setValue(ret.get(1));
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterFieldFind

    /**
     * Validates a grid row before it is saved. An unresolved registration link blocks the save,
     * and so does a registration already present in the grid.
     */
    private void daoChild1DaoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt)//GEN-FIRST:event_daoChild1DaoBeforeRowSave
    {//GEN-HEADEREND:event_daoChild1DaoBeforeRowSave
        // The link check is first turned back on for both fields, so a value left by a previous
        // successful row does not carry over into this check.
        this.txtNReg.setDisableLinkCheck(false);
        this.txtDtReg.setDisableLinkCheck(false);
        
        // An empty supplier label means the RIGA_PN_DEC lookup found no registration. An unchanged
        // row is still let through, so moving across an untouched row does not cancel.
        if (this.daoLabel6.getText().trim().equals(""))
        {
            // se si tenta di confermare la riga quando l'aggancio e' fallito
            // si blocca il salvataggio
            if (this.daoChild1.isRowChanged())
                evt.setCancelEvent(true);
        }
        else
        {
            // disabilito il controllo sulla corrispondenza del numero registrazione e della data
            this.txtNReg.setDisableLinkCheck(true);
            // Once the link has resolved, the number/date match check is turned off, so the save
            // does not run the lookup again.
            this.txtDtReg.setDisableLinkCheck(true);
            
            // cerco sulla griglia se gia' presente la registrazione selezionata
            int num = 0;
            // Counts grid rows whose number (index 4) and date (index 5) equal the values being
            // saved. The same indexes are read by setDistMono and calcTotaliTipoMerce.
            Iterator it1 = this.daoChild1.getBodyData().iterator();
            while (it1.hasNext())
            {
                Object[] row = (Object[])it1.next();
                
                // DaoCompare.equal compares the registration number and date of each row with the
                // values in the row editor.
                if (DaoCompare.equal(row[4], this.txtNReg.getValue()) &&
                    DaoCompare.equal(row[5], this.txtDtReg.getValue()))
                    num += 1;
            }
            
            // blocco il salvataggio della riga se la registrazione ha gia' un collegamento con il documento
            // corrente
            if ((this.daoChild1.isNewRow() && num > 0) ||
                (!this.daoChild1.isNewRow() && num > 1))
            {
                // The row save is cancelled after the message, and the editor keeps the entered
                // values.
                JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(), "Registrazione già presente.", "Errore", JOptionPane.ERROR_MESSAGE);
                evt.setCancelEvent(true);
            }
        }
    }//GEN-LAST:event_daoChild1DaoBeforeRowSave

    /**
     * Adds the lookup parameters when the date is filled. With a null date the query runs with no
     * parameters added here.
     */
    private void txtDtRegDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)//GEN-FIRST:event_txtDtRegDaoEventBeforeExecutelink
    {//GEN-HEADEREND:event_txtDtRegDaoEventBeforeExecutelink
		// aggiungo i parametri alla query
		if (this.txtDtReg.getValue() != null)
		{
			// The parameters are typed for the driver: number as BIGINT, date as DATE and
			// esercizio as VARCHAR. They match the keys that setDistMono uses on PRI_NOTA_T.
			DaoQuery dq = evt.getDaoQuery();
			dq.addParameter("NUMREG", this.txtNReg.getValue(), Types.BIGINT);
			dq.addParameter("DTREG", this.txtDtReg.getValue(), Types.DATE);
			dq.addParameter("ESERCIZIO", this.txtEsercizio.getValue(), Types.VARCHAR);
		}
    }//GEN-LAST:event_txtDtRegDaoEventBeforeExecutelink

    /**
     * Same parameters as the date handler, but here they are added only when the registration
     * number differs from 0. The comparison is with a Long, so the field value has to be non-null.
     */
    private void txtNRegDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)//GEN-FIRST:event_txtNRegDaoEventBeforeExecutelink
    {//GEN-HEADEREND:event_txtNRegDaoEventBeforeExecutelink
        if (!this.txtNReg.getValue().equals(new Long(0)))
        {
			DaoQuery dq = evt.getDaoQuery();
			dq.addParameter("NUMREG", this.txtNReg.getValue(), Types.BIGINT);
			dq.addParameter("DTREG", this.txtDtReg.getValue(), Types.DATE);
			dq.addParameter("ESERCIZIO", this.txtEsercizio.getValue(), Types.VARCHAR);
        }
    }//GEN-LAST:event_txtNRegDaoEventBeforeExecutelink

    /**
     * Restricts a field search to the esercizio on screen by adding an ESERCIZIO filter to the
     * current search. Without an active DaoSearch nothing is added.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeFieldFind
        DaoSearch src = this.daoAnagrafica1.getCurrentDaoSearch();
		if (src != null)
		{
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			// The filter vector returned by getSearchFilter is changed in place, so the search
			// sees the extra parameter without being handed it back.
			vtsrc.add(new DaoFilterParam("ESERCIZIO", this.txtEsercizio.getValue(), Types.VARCHAR));
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    /**
     * Opens the generation window by class name with no parent frame, then casts it to BaMkGenMono
     * and passes this frame so it can reach this form.
     */
    private void mnuGeneraActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuGeneraActionPerformed
    {//GEN-HEADEREND:event_mnuGeneraActionPerformed
        // apro la maschera di generazione distinta monofase
        Object obj = DaoLaunchClass.launchGenericWindowClass(null, this.daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkGenMono");
        BaMkGenMono genMono = (BaMkGenMono)obj;
        genMono.setParentDistMono(this);
    }//GEN-LAST:event_mnuGeneraActionPerformed

    /**
     * After a delete, steps the DISTINTE_MONOFASE counter back for this esercizio. The message
     * appears only when revertCounter reports success.
     */
    private void daoAnagrafica1DaoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecDelete
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecDelete
        // A null esercizio becomes a not-null string, so the counter series is never null.
        String eser = DaoString.getNotNullString(this.txtEsercizio.getValue());
		DaoCounter dc = new DaoCounter(this.daoAnagrafica1.getConnection(), 
			eser,
			"", 
			this.daoAnagrafica1.getCounterId(),
			this.daoAnagrafica1.getSetupFilter());
		// The deleted record's number is the value passed to revertCounter. The fields still hold
		// it after the delete, because this handler reads them.
		long curCounter = ((Long)DaoNumeric.getNotNullNumber(this.txtNDist.getValue(), 1)).longValue();

        if (dc.revertCounter(curCounter))
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Decrementato contatore.", 3, false);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecDelete

    /**
     * A double click on the grid opens prima nota for the current row; single clicks only select.
     */
    private void daoChild1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_daoChild1MouseClicked
    {//GEN-HEADEREND:event_daoChild1MouseClicked
        if (evt.getClickCount() == 2)
			this.apriPN();
    }//GEN-LAST:event_daoChild1MouseClicked

    /**
     * Each of the following handlers forwards to one routine. The five gateway items pass a
     * different TipoFunzioneFeRsm to elaboraFunzioneFeRsm.
     */
    private void mnuFEPreparaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEPreparaActionPerformed
    {//GEN-HEADEREND:event_mnuFEPreparaActionPerformed
        this.preparaDatiRsm();
    }//GEN-LAST:event_mnuFEPreparaActionPerformed

    private void mnuFEInviaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEInviaActionPerformed
    {//GEN-HEADEREND:event_mnuFEInviaActionPerformed
        this.elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND);
    }//GEN-LAST:event_mnuFEInviaActionPerformed

    private void mnuFEEsitoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEEsitoActionPerformed
    {//GEN-HEADEREND:event_mnuFEEsitoActionPerformed
        this.elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ESITO);
    }//GEN-LAST:event_mnuFEEsitoActionPerformed

    private void mnuFEEliminaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEEliminaActionPerformed
    {//GEN-HEADEREND:event_mnuFEEliminaActionPerformed
        this.elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.DELETE);
    }//GEN-LAST:event_mnuFEEliminaActionPerformed

    private void mnuFEListaErroriActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEListaErroriActionPerformed
    {//GEN-HEADEREND:event_mnuFEListaErroriActionPerformed
        this.elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ERRORI);
    }//GEN-LAST:event_mnuFEListaErroriActionPerformed

    private void mnuFEGetRifDistintaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEGetRifDistintaActionPerformed
    {//GEN-HEADEREND:event_mnuFEGetRifDistintaActionPerformed
        this.elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA);
    }//GEN-LAST:event_mnuFEGetRifDistintaActionPerformed

    private void mnuFEApriFEActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFEApriFEActionPerformed
    {//GEN-HEADEREND:event_mnuFEApriFEActionPerformed
        this.apriFePassiva();
    }//GEN-LAST:event_mnuFEApriFEActionPerformed

    private void cmdApriFEActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdApriFEActionPerformed
    {//GEN-HEADEREND:event_cmdApriFEActionPerformed
        this.apriFePassiva();
    }//GEN-LAST:event_cmdApriFEActionPerformed

    /**
     * After a grid row is loaded, shows the state of its linked invoice in lblStatoFE. Errors are
     * reported as a message rather than stopping the row load.
     */
    private void daoChild1DaoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt)//GEN-FIRST:event_daoChild1DaoAfterRowLoad
    {//GEN-HEADEREND:event_daoChild1DaoAfterRowLoad
        try
        {
            // Clearing first keeps the state of the previous row from remaining when this row has
            // no registration or no invoice.
            this.lblStatoFE.setText("");

            // se alla distinta non corrisponde una registrazione struna il controllo non va fatto.
            if (this.txtNReg.getLong().longValue() == 0L)
                return;

            // carico l'entity fattura elettronica passiva associata
            BaEnFattEletrPassiva enFatt = BaEnFattEletrPassiva.getByRiferimentiPN(this.daoAnagrafica1.getConnection(), 
                this.daoAnagrafica1.getSetupFilter(), this.txtEsercizio.getString(), this.txtNReg.getLong(), this.txtDtReg.getDate());

            // se all'entity e' associata una fattura elettronica visualizzo lo stato
            if (enFatt.Exists())
            {
                // The raw state code is read with an empty default and trimmed.
                // VePrXmlFattElettronica12 turns it into a description for the invoice's channel.
                String stato = ((String)enFatt.GetField("DCFR_STATO", "")).trim();
                this.lblStatoFE.setText(VePrXmlFattElettronica12.getDescrStatoFatturaPassiva(stato, FsPrTribfeGateway.getCanaleFatturaPassiva(enFatt)));
            }
        }
        catch (Exception ex)
        {
            // Any error from loading the entity or describing the state is shown on the main
            // frame; the label stays empty.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoChild1DaoAfterRowLoad

	/**
	 * Metodo di utilita' per impostare sui record di prima nota il campo 
	 * contenente il riferimento alla distina monofase.
	 * 
	 * @param data the value of data
	 * @param value the value of value
	 */
	private void setDistMono(Vector data, Object value)
	{
		// Writes value into PNT_NDISTMONO of each PRI_NOTA_T registration referenced by data,
		// using filter, esercizio, number and date as the key. It is called with 0 to unlink and
		// with the distinta number to link.
		Object nReg = null;
		Date dtReg = null;
		
		// Rows are Object arrays holding the registration number at index 4 and its date at index
		// 5. The number is read through toString so that any numeric type is accepted.
		Iterator it1 = data.iterator();
		while (it1.hasNext())
		{
			Object[] row = (Object[])it1.next();
			
			// scarto le righe che non hanno una registrazione collegata
			nReg = row[4];
			// A registration number of 0 marks a row with no registration, so it has nothing to
			// update.
			if (new Long(nReg.toString()).longValue() == 0)
				continue;
			dtReg = (Date)row[5];
			
			// imposto al valore specificato il riferimento ala distinta monofase
			DaoQueryDML upd = new DaoQueryDML(this.daoAnagrafica1.getConnection(), "PRI_NOTA_T");
			// One DaoQueryDML per row runs on the form's connection, so inside the save/delete
			// handlers all updates share their transaction.
			upd.addField(new FieldValue("PNT_NDISTMONO", Types.INTEGER, value));
			upd.addKey(new KeyValue("PNT_FILTER", Types.VARCHAR, this.daoAnagrafica1.getSetupFilter()));
			upd.addKey(new KeyValue("PNT_ESERCIZIO", Types.VARCHAR, this.txtEsercizio.getValue()));
			upd.addKey(new KeyValue("PNT_NUMREG", Types.BIGINT, nReg));
			upd.addKey(new KeyValue("PNT_DATREG", Types.DATE, dtReg));
			
			// A failed update only shows a message naming the registration. The loop goes on with
			// the next row, and the caller still commits.
			if (!upd.executeUpdate())
				JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(), 
					"Errore sull'impostazione del riferimento numero distinta sulla registrazione di prima nota. Verificare la registrazione " + nReg.toString() + " del " + dtReg.toString(), 
					"Errore", 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Calcola i totali per tipo merce delle registrazioni della distinta.
	 * 
	 * @param conn the value of conn
	 * @param data the value of data
	 * @param azienda the value of azienda
	 * @param esercizio the value of esercizio
	 * @return the value of result
	 */
	private Hashtable calcTotaliTipoMerce(Connection conn, Vector data, String azienda, String esercizio)
	{
		// Sums taxable amount and tax per goods-type code over the prima nota totals of each
		// registration in data. Returns null for null or empty data; otherwise a Hashtable from
		// code to {taxable, tax}.
		Hashtable result = null;
		
		// se il corpo non e' vuoto elaboro
		if (data != null && data.size() > 0)
		{
			result = new Hashtable();
			
			Iterator it1 = data.iterator();
			while (it1.hasNext())
			{
				// numero e data registrazione
				Object[] row = (Object[])it1.next();
				
				// recupero i totali per tipo merce della registrazione
				BaDaPrimanota pn = new BaDaPrimanota();
				// Totals are fetched per registration (index 4 number, index 5 date) with
				// TipoDistinta.IMPORT, each through a new BaDaPrimanota. conn and azienda are not
				// used here.
				DaoList dl = pn.getTotaliTipoMerce(BaDaPrimanota.TipoDistinta.IMPORT, esercizio, row[4], row[5]);
				// An error on one registration shows a message and skips the rest of that
				// registration's lines. The totals already added stay, and the loop goes on with
				// the next row.
				try
				{
					// sommo i totali per codice tipo merce
					for (int kk = 0; kk < dl.size(); kk++)
					{
						// recupero i totali dalla hashtable
						Object[] totali = (Object[])result.get(dl.getValue(kk, "PNC_TIPMERCE"));
						
						// se i totali non sono stati trovati
						if (totali == null)
						{
							// creo i totali e inserisco la coppia contenente in posizione 0 l'imponibile
							// e in posizione 1 l'imposta
							totali = new Object[] { dl.getValue(kk, "PNC_IMPON"), dl.getValue(kk, "TAX") };
							// First line for a code: the pair is stored as the list values,
							// taxable at position 0 and tax at position 1.
							result.put(DaoString.getNotNullString(dl.getValue(kk, "PNC_TIPMERCE")), totali);
						}
						else
						{
							// sommo l'imponibile al precedente
							Double impon = (Double)totali[0];
							// Null amounts count as zero through getNotNullNumber. Example: the
							// code already holds {100.0, 5.0}; a line with 50.0 and 2.5 gives
							// {150.0, 7.5}.
							impon = new Double(impon.doubleValue() + ((Double)DaoNumeric.getNotNullNumber(dl.getValue(kk, "PNC_IMPON"), 2)).doubleValue());

							// sommo l'imposta monofasica al precedente
							Double monof = (Double)totali[1];
							monof = new Double(monof.doubleValue() + ((Double)DaoNumeric.getNotNullNumber(dl.getValue(kk, "TAX"), 2)).doubleValue());

							// inserisco la coppia con l'imponibile e l'imposta sommati a quelli precedenti
							totali = new Object[] { impon, monof };
							// A new array replaces the stored pair under the same key, so the map
							// always holds the running totals.
							result.put(DaoString.getNotNullString(dl.getValue(kk, "PNC_TIPMERCE")), totali);
						}
					}
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(), e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		// null here means there were no rows, which mnuTotaliActionPerformed checks before opening
		// the window.
		return result;
	}
	
	/**
	 * Gives BaMkGenMono and other callers the form, as DaoAnagraficaInterface requires.
	 */
	public DaoAnagrafica getDaoAnagrafica()
	{
		return daoAnagrafica1;
	}
	
	/**
	 * Opens prima nota for the row in the editor. The esercizio is passed as a not-null string,
	 * and the number goes through getNotNullNumber before the cast to Long.
	 */
	private void apriPN()
	{
		UtUtilDoc.openPN(this.daoAnagrafica1.getMainFrame().getDesktopPane(), 
			DaoString.getNotNullString(this.txtEsercizio.getValue()), 
			(Long)DaoNumeric.getNotNullNumber(this.txtNReg.getValue(), 1), 
			(Date)this.txtDtReg.getValue());
	}
	
	/**
	 * Elabora sulle fatture della distinta la chiamata al tribfe gateway a seconda del 
	 * tipo di operazione richiesta.
	 * Consigliato l'utilizzo con i tipi:
	 * 
	 * - SEND
	 * - GET_ESITO
	 * - GET_DISTINTA
	 * - DELETE
	 * - GET_ERRORI
	 * 
	 * @param tipo the value of tipo
	 */
	private void elaboraFunzioneFeRsm(final FsPrTribfeGateway.TipoFunzioneFeRsm tipo)
	{		
		// Gateway operations need a loaded record in mode 1; the message names this mode
		// 'Interroga'. This keeps the operation from running on unsaved or half-edited data.
		if (this.daoAnagrafica1.getModo() != 1 || !this.daoAnagrafica1.isRecordLoaded())
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("L'operazione deve essere eseguita in modalità 'Interroga'.", 1, false, true);
			return;
		}
		// The log is filled by doInBackground and by done, then shown in done. It collects
		// per-invoice lines and error spans as HTML.
		StringBuilder sb = new StringBuilder();
		
		// The gateway calls run off the event thread so the window does not freeze. done() reports
		// the outcome and shows the log.
		SwingWorker w = new SwingWorker()
		{
			// Starts true and is set to false on an interruption, a rejected or uncertain outcome,
			// error lines, a per-invoice exception or an exception seen in done. done picks the
			// final message from it.
			private boolean tuttoOk = true;
			
			@Override
			protected Object doInBackground() throws Exception
			{
				// The wait indicator is shown here and hidden in done, which runs whether the
				// background work ends normally or by exception.
				BaAnDistMono.this.daoAnagrafica1.setWaitProcessVisibile(true);
				// A separate connection from DatabaseManager serves the background work and is
				// closed by try-with-resources when the work ends.
				try (Connection conn = DatabaseManager.getConnection())
				{
					// carico il corpo distinta
					DaoQuery dq = new DaoQuery(conn, "SELECT * FROM DIST_MONO_C WHERE DMC_FILTER=? AND DMC_ESERCIZIO=? AND DMC_NUMDIST=? ORDER BY DMC_RIGA");
					// Reads the body rows again from DIST_MONO_C for this filter, esercizio and
					// number, so the check uses what is saved rather than the grid on screen.
					dq.addParameter(1, BaAnDistMono.this.daoAnagrafica1.getSetupFilter());
					dq.addParameter(2, BaAnDistMono.this.txtEsercizio.getString());
					dq.addParameter(3, BaAnDistMono.this.txtNDist.getInteger());
					DaoList dl = dq.getDaoList();

					// controllo la validita' dei riferimenti alle registrazioni
					for (int z = 0; z < dl.size(); z++)
					{
						// Any body row whose registration does not exist ends the whole operation
						// with an exception before any gateway call. done then shows it in the
						// log.
						String esercizio = BaAnDistMono.this.txtEsercizio.getString();
						Long nReg = DaoNumeric.toLong(dl.getValue(z, "DMC_NUMREG"));
						Date dtReg = (Date)dl.getValue(z, "DMC_DATREG");

						BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(conn, esercizio, dtReg, nReg);
						if (!enReg.Exists())
							throw new Exception("Registrazione non trovata. N. " + nReg + " del " + UtSingletonObjectProvider.getDateFormatter().format(dtReg));
					}

					/*
						Ogni operazione richiede che le fatture passive siano in uno stato preciso;
						se una o piu' fatture non lo sono si chiede all'utente se impostarlo e proseguire.
					*/
					boolean okStato = true;

					// The invoices come from FsPrProcs by distinta key. A missing entity or an
					// RSM-channel invoice throws and stops everything before any state change.
					ArrayList<BaEnFattEletrPassiva> lista = FsPrProcs.getFattureElettronicaPassivaEntitiesByDistMono(conn, BaAnDistMono.this.daoAnagrafica1.getSetupFilter(), BaAnDistMono.this.txtEsercizio.getString(), BaAnDistMono.this.txtNDist.getInteger());
					for (BaEnFattEletrPassiva enFatt : lista)
					{
						if (!enFatt.Exists())
							throw new Exception("Fattura elettronica passiva non presente. Verificare se le registrazioni in distinta corrispondo a fatture elettroniche.");

						// fattura
						String idFattura = ((String)enFatt.GetField("DCFR_ID_FATTURA", "")).trim();
						String ragSoc = ((String)enFatt.GetField("DCFR_RAGSOC", "")).trim();
						String nDoc = ((String)enFatt.GetField("DCFR_NDOC", "")).trim();
						Date dtDoc = (Date)enFatt.GetField("DCFR_DTDOC", "");
						String stato = ((String)enFatt.GetField("DCFR_STATO", "")).trim();

						// se è una fattura interna si solleva un messaggio di errore
						if (FsPrTribfeGateway.getCanaleFatturaPassiva(enFatt) == FsPrTribfeGateway.CanaleHubSM.RSM)
							throw new Exception("La distinta contiene una fattura interna San Marino (" + idFattura + "): le fatture interne non rientrano nelle distinte import.");
						
						// Required state per operation: SEND needs "SMK", GET_ESITO and DELETE
						// need "INV", GET_DISTINTA needs "LAV". GET_ERRORI has no requirement. One
						// invoice out of state is enough to clear okStato.
						if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND))
						{
							if (!stato.equals("SMK"))
								okStato = false;
						}
						else if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ESITO))
						{
							if (!stato.equals("INV"))
								okStato = false;
						}
						else if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.DELETE))
						{
							if (!stato.equals("INV"))
								okStato = false;
						}
						else if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA))
						{
							if (!stato.equals("LAV"))
								okStato = false;
						}
					}

					// The user is asked once for the whole list. Yes sets every invoice in the
					// list, not only those out of state, to the required state and saves each
					// entity. No logs "Operazione interrotta." and returns without calling the
					// gateway.
					if (!okStato)
					{
						// si chiede all'utente se impostare lo stato richiesto e andare avanti
						if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND))
						{
							// The dialog texts name the codes: "SMK" is 'Integrazione dati RSM
							// OK', "INV" is 'Inviata ad HUB RSM (FE RSM)' and "LAV" is 'Lavorata /
							// completata'.
							int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "<html>Una o più fatture non sono in stato <strong>'Integrazione dati RSM OK'</strong>.<br><br>Imposto automaticamente tutte le fatture in stato <strong>'Integrazione dati RSM OK'</strong> e procedo?</html>", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (resp == JOptionPane.YES_OPTION)
							{
								for (BaEnFattEletrPassiva enFatt : lista)
								{
									enFatt.SetField("DCFR_STATO", "SMK");
									enFatt.Save();
								}
							}
							else
							{
								sb.append("Operazione interrotta.");
								tuttoOk = false;
								return null;
							}
						}

						if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ESITO))
						{
							int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "<html>Una o più fatture non sono in stato <strong>'Inviata ad HUB RSM (FE RSM)'</strong>.<br><br>Imposto automaticamente tutte le fatture in stato <strong>'Inviata ad HUB RSM (FE RSM)'</strong> e procedo?</html>", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (resp == JOptionPane.YES_OPTION)
							{
								for (BaEnFattEletrPassiva enFatt : lista)
								{
									enFatt.SetField("DCFR_STATO", "INV");
									enFatt.Save();
								}
							}
							else
							{
								sb.append("Operazione interrotta.");
								tuttoOk = false;
								return null;
							}
						}

						if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.DELETE))
						{
							int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "<html>Una o più fatture non sono in stato <strong>'Inviata ad HUB RSM (FE RSM)'</strong>.<br><br>Imposto automaticamente tutte le fatture in stato <strong>'Inviata ad HUB RSM (FE RSM)'</strong> e procedo?</html>", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (resp == JOptionPane.YES_OPTION)
							{
								for (BaEnFattEletrPassiva enFatt : lista)
								{
									enFatt.SetField("DCFR_STATO", "INV");
									enFatt.Save();
								}
							}
							else
							{
								sb.append("Operazione interrotta.");
								tuttoOk = false;
								return null;
							}
						}

						if (tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA))
						{
							int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "<html>Una o più fatture non sono in stato <strong>'Lavorata / completata'</strong>.<br><br>Imposto automaticamente tutte le fatture in stato <strong>'Lavorata / completata'</strong> e procedo?</html>", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (resp == JOptionPane.YES_OPTION)
							{
								for (BaEnFattEletrPassiva enFatt : lista)
								{
									enFatt.SetField("DCFR_STATO", "LAV");
									enFatt.Save();
								}
							}
							else
							{
								sb.append("Operazione interrotta.");
								tuttoOk = false;
								return null;
							}
						}
					}

					// "costruisco" il tribfe gateway
					String ditta = BaAnDistMono.this.daoAnagrafica1.getSetupFilter();

					// A single gateway instance, built with the connection and the setup filter,
					// serves every invoice. getWarnings and getLastError are read from it right
					// after each call.
					FsPrTribfeGateway rsmFe = new FsPrTribfeGateway(conn, ditta);

					// Each invoice gets its own log line, starting with "Doc. n. <number> del
					// <date>". A failure on one invoice is logged and the loop moves on to the
					// next.
					for (BaEnFattEletrPassiva enFatt : lista)
					{
						try
						{
							String nDoc = ((String)enFatt.GetField("DCFR_NDOC", "")).trim();
							Date dtDoc = (Date)enFatt.GetField("DCFR_DTDOC");
							sb.append("Doc. n. ").append(nDoc).append(" del ").append(UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(" ");

							switch (tipo)
							{
								// SEND calls sendImportFattura and then lists any warnings it
								// returned.
								case SEND:
									rsmFe.sendImportFattura(enFatt, true);
									sb.append("<br>"); // A capo
									stampaWarnings(sb, rsmFe.getWarnings());

									break;

								case GET_ESITO:
									// GET_ESITO logs OK as plain text; a rejected or discarded
									// invoice gets a red span and an uncertain result a yellow
									// span, both with the gateway's last error and both clearing
									// tuttoOk.
									FsPrTribfeGateway.EsitoInvioHubSM esito = rsmFe.getImportEsito(enFatt, true);
									switch (esito)
									{
										case OK:
											sb.append("OK");
											break;
										case RIFIUTATO_SCARTATO:
											sb.append("<span style=\"background-color:#FF7777\">*** ATTENZIONE -> Rifiutata / scartata - ").append(rsmFe.getLastError()).append("</span>");
											if (this.tuttoOk)
												{}
											this.tuttoOk = false;
											break;
										case INDETERMINATO:
											sb.append("<span style=\"background-color:#FFFF44\">*** ATTENZIONE -> ").append(rsmFe.getLastError()).append("</span>");
											if (this.tuttoOk)
												{}
											this.tuttoOk = false;
											break;
									}
									sb.append("<br>"); // A capo
									stampaWarnings(sb, rsmFe.getWarnings());
									break;

								case DELETE:
									rsmFe.deleteImportTempFattura(enFatt, null, true);
									sb.append("OK").append("<br>"); // A capo
									stampaWarnings(sb, rsmFe.getWarnings());
									break;

								// GET_ERRORI writes "OK, nessun errore" for an empty list.
								// Otherwise all errors are joined with line breaks inside one red
								// span, and tuttoOk is cleared.
								case GET_ERRORI:
									ArrayList<String> listaErr = rsmFe.listaImportErroriFattura(enFatt);
									if (listaErr.isEmpty())
									{
										sb.append("OK, nessun errore").append("<br>"); // A capo
										if (this.tuttoOk)
											{}
									}
									else
									{
										if (this.tuttoOk)
											{}
										this.tuttoOk = false;
										sb.append("<span style=\"background-color:#FF7777\">");
										sb.append(StringUtils.join(listaErr, "<br>"));
										sb.append("</span>");
										sb.append("<br>"); // A capo
									}
									stampaWarnings(sb, rsmFe.getWarnings());
									break;

								// GET_DISTINTA logs the number, year, date, document type and info
								// of the distinta returned for the invoice. Warnings are not
								// printed for this case.
								case GET_DISTINTA:
									Distinta dist = rsmFe.getImportDistinta(enFatt, true);
									if (this.tuttoOk)
										{}
									sb.append("OK, distinta n.:").append(dist.getNumero()).
										append(" - anno: ").append(dist.getAnno()).
										append(" - data: ").append(UtSingletonObjectProvider.getDateFormatter().format(dist.getDtDoc().toGregorianCalendar().getTime())).
										append(" - tipo: ").append(dist.getDesTipoDocumento()).
										append(" - info: ").append(dist.getInfo());
									sb.append("<br>"); // A capo
									break;

								default:
									break;
							}
						}
						catch (Exception ex)
						{
							if (this.tuttoOk)
									{}
							// An exception thrown for a single invoice becomes a red error line
							// and clears tuttoOk; the remaining invoices are still processed.
							this.tuttoOk = false;
							sb.append("<span style=\"background-color:#FF7777\">*** ERRORE ").append(ex.getMessage()).append("</span><br>"); // A capo
						}
					}
				}
				finally
				{
					// Runs removeEnFissi whether the work ends normally or by exception.
					UtSingletonObjectProvider.removeEnFissi();
				}   
				// The result value is unused; done reads the outcome from tuttoOk and the log.
				return null;
			}

			// done() runs on the event dispatch thread and always shows the log, even after an
			// interruption. Exceptions from doInBackground are read here through get() and added
			// to the log, and "Verificare i messaggi" is shown.
			@Override
			protected void done()
			{
				// The wait indicator is hidden before get(), so it also disappears when the
				// background work failed.
				super.done();
				BaAnDistMono.this.daoAnagrafica1.setWaitProcessVisibile(false);
				try
				{
					get();
				}
				catch (Exception ex)
				{
					this.tuttoOk = false;
					// get() wraps background exceptions, so the wrapped cause carries the useful
					// message; without a cause the exception's own message is used.
					Throwable causa = ex.getCause() != null ? ex.getCause() : ex;
					sb.append("<span style=\"background-color:#FF7777\">*** ERRORE ").append(causa.getMessage()).append("</span><br>"); // A capo
				}
				if (this.tuttoOk)
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata correttamente", 3, false, true);
				else
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare i messaggi.", 1, false, false);

				// The log form is in HTML mode with an HTML file filter, to match the spans and
				// <br> tags written into the text.
				DaoLogForm log = new DaoLogForm(true);
				log.setHtmlMode(true);
				log.addFileFilter(new DaoFileFilterHtml());
				log.setText(sb.toString());
				log.setTitle("Informazioni elaborazione");
				log.setVisible(true);
			}
		};

		// execute starts the worker and returns at once; the method ends before any gateway call
		// completes.
		w.execute();
	}
	
	/**
	 * Appends warnings to the log inside one yellow span headed "Avvisi:", one per line. Example:
	 * ["a", "b"] gives Avvisi:<br>a<br>b<br> in the span. An empty list appends nothing.
	 */
	private void stampaWarnings(StringBuilder sb, ArrayList<String> warnings)
	{
		if (warnings.size() > 0)
		{
			sb.append("<span style=\"background-color:#FFFF44\">Avvisi:").append("<br>"); // A capo

			warnings.forEach(
				warn -> sb.append(warn).append("<br>")); // A capo
			sb.append("</span>");
		}
	}
	
	/**
	 * Replaces RSM integration data on every invoice of the distinta. It needs the same mode check
	 * as the gateway routine, a Yes to the deletion question and a confirmed FsMkSetCodIvaTipMerce
	 * mask supplying the default VAT code, goods type and determination type.
	 */
	private void preparaDatiRsm()
	{
		if (this.daoAnagrafica1.getModo() != 1 || !this.daoAnagrafica1.isRecordLoaded())
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalità 'interroga'.", 1, false, true);
			return;
		}

		// chiedo conferma per eliminare i dati già impostati, altrimenti non vado avanti
		if (JOptionPane.showInternalConfirmDialog(this.daoAnagrafica1.getMainFrame().getDesktopPane(), 
			"Eliminare eventuali dati integrazione presenti sulle fatture ed impostare nuovi valori?", 
			"Domanda", 
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return;
		
		// apro la maschera per l'impostazione dei valori predefiniti
		FsMkSetCodIvaTipMerce defDati = new FsMkSetCodIvaTipMerce();
		// The mask is added to the main desktop, and its confirmation is read as soon as
		// setVisible returns.
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(defDati);
		defDati.setVisible(true);
		
		// Without confirmation nothing is changed and "Operazione annullata." is shown.
		if (defDati.getDaoMask().isConfirmed())
		{
			String defCodIva = defDati.getCodIva();
			String defTipMerce = defDati.getTipMerce();
			
			// se l'utente ha confermato si avvia una transazione per ciclare sulle fatture
			DaoSafeTransaction tr = new DaoSafeTransaction();
			// If beginTransaction fails, nothing runs and no message is shown.
			if (tr.beginTransaction())
			{
				Connection conn = tr.getConnection();
				try
				{
					// The invoice list is read on the form's connection. impostaDatiRSM receives
					// the transaction connection, so the writes it makes go to tr.
					ArrayList<BaEnFattEletrPassiva> lista = FsPrProcs.getFattureElettronicaPassivaEntitiesByDistMono(this.daoAnagrafica1.getConnection(), this.daoAnagrafica1.getSetupFilter(), this.txtEsercizio.getString(), this.txtNDist.getInteger());
					for (BaEnFattEletrPassiva enFattura : lista)
						// richiamo la routine
						FsPrProcs.impostaDatiRSM(
							conn, 
							this.daoAnagrafica1.getSetupFilter(), 
							defTipMerce, 
							defCodIva, 
							defDati.getTipoDeterminazioneIvaConto(), 
							enFattura);
					
					// A failed commit is rolled back and reported. Any exception from the loop
					// rolls back all invoices done so far.
					if (!tr.commit())
					{
						tr.rollback();
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile completare transazione, dati non salvati.", 3, false, true);
					}
					else
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata", 3, false, true);
					
				}
				catch (Exception ex)
				{
					tr.rollback();
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
				}
			}
		}
		else
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
	}
	
	/**
	 * Opens the invoice linked to the current grid row by ID. Nothing happens when no record is
	 * loaded or no row is selected, and errors are shown as a message.
	 */
	private void apriFePassiva()
	{
		if (this.daoAnagrafica1.isRecordLoaded() && this.daoChild1.getCurRow() != -1)
		{
			try
			{
				// carico l'entity fattura elettronica passiva associata
				BaEnFattEletrPassiva enFatt = BaEnFattEletrPassiva.getByRiferimentiPN(this.daoAnagrafica1.getConnection(), 
					this.daoAnagrafica1.getSetupFilter(), this.txtEsercizio.getString(), this.txtNReg.getLong(), this.txtDtReg.getDate());
				
				// The ID is read with an empty default, and the invoice is opened through
				// BaAnFattElePass.apriFattura.
				String idFattura = (String)enFatt.GetField("DCFR_ID_FATTURA", "");
				BaAnFattElePass.apriFattura(idFattura);
			}
			catch (Exception ex)
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}
		}
	}
    
	/**
	 * Grid rows as they were at the last load, or null after a new record is added. The save and
	 * delete handlers use it to unlink registrations from this distinta.
	 */
	private Vector p_tempCorpo = null;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoButton cmdApriFE;
    private DaoButton cmdPN;
    /**
     * Record form that owns modes, the record counter, the connection and the setup filter used by
     * every handler in this frame.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    /**
     * Grid of the distinta's body rows. Its getBodyData rows are read at index 4 for the
     * registration number and index 5 for the date.
     */
    private DaoChild daoChild1;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEditArea daoEditArea1;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private DaoLabel daoLabel7;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JList<String> jList1;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private org.gpl.JSplitButton.JSplitButton jSplitButton1;
    private DaoLabel lblStatoFE;
    private javax.swing.JMenuItem mnuExporta;
    private javax.swing.JMenuItem mnuFEApriFE;
    private javax.swing.JMenuItem mnuFEElimina;
    private javax.swing.JMenuItem mnuFEEsito;
    private javax.swing.JMenuItem mnuFEGetRifDistinta;
    private javax.swing.JMenuItem mnuFEInvia;
    private javax.swing.JMenuItem mnuFEListaErrori;
    private javax.swing.JMenuItem mnuFEPrepara;
    private javax.swing.JMenuItem mnuGenera;
    private javax.swing.JMenuItem mnuTotali;
    private DaoEdit txtDtReg;
    private DaoEdit txtEsercizio;
    /**
     * Distinta number, the counter target and the value written into PNT_NDISTMONO.
     */
    private DaoEdit txtNDist;
    /**
     * Registration number of the row being edited; 0 means the row has no registration, and the
     * lookup, state label and setDistMono all check for that.
     */
    private DaoEdit txtNReg;
    // End of variables declaration//GEN-END:variables
    
}
