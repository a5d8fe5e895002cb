/*
 * Shows the stock position of a single article in an internal frame. It covers totals per deposit,
 * totals per variant combination, a two-level variant pivot for one deposit, totals converted into
 * the article's other units of measure, lot balances with one tab per deposit, and a reorder
 * report built from sales and open supplier orders. The caller must set the article code and
 * description before the mask's load event. That event reads the article, removes the tabs that do
 * not apply, fills the supplier fields and then calls caricaDati, which runs the queries. The row
 * lists p_data and p_dataVar are kept so that double clicks and the Movimenti button can map a
 * selected row back to deposit and variant codes. Balance rebuilding and the reorder computation
 * run in SwingWorker threads.
 */
package it.dao.atlantis.maga.dialog;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.pivot.PivotDataModel;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloPesoDimensione;
import it.dao.atlantis.maga.data.entity.MaEnArticoloSaldi;
import it.dao.atlantis.maga.data.entity.MaEnDeposito;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.maga.proc.riordino.ReportHtml;
import it.dao.atlantis.maga.proc.riordino.calcolo.MotoreRiordino;
import it.dao.atlantis.maga.proc.riordino.model.ChiaveProdotto;
import it.dao.atlantis.maga.proc.riordino.model.Fornitore;
import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.Movimento;
import it.dao.atlantis.maga.proc.riordino.model.Prodotto;
import it.dao.atlantis.maga.proc.riordino.model.RiepilogoArticoloMagazzino;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.statv.proc.SaPrStats;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

/**
 * Internal frame whose content is a single DaoMask. Every field read during the load event must
 * already hold its value when the frame becomes visible, so setArticolo and setDescArticolo belong
 * before setVisible.
 */
public class MaMkGiacenze extends javax.swing.JInternalFrame {

	/**
	 * Connection taken from the mask in caricaDati. It is used by the per-deposit and per-variant
	 * total queries and by the quantity renderers, so it has to be set before any totVariante
	 * method runs.
	 */
	private Connection p_connection;
	/**
	 * Trimmed article code, empty until setArticolo is called. It is bound as a parameter in every
	 * query of this frame and is also shown in the title.
	 */
	private String p_articolo = "";
	/**
	 * Article entity read in the load event. caricaDati reads its lot code and elaboraScorte reads
	 * its description and supplier code.
	 */
	private MaEnArticolo p_enArt;
	private String p_descArticolo = "";
	/**
	 * Table model behind tblGiaArt, created anew on each caricaDati call with the eight
	 * per-deposit column headers.
	 */
	private DaoVectorResultSetTableModel p_modelArt;
	/**
	 * Table model behind tblGiaVar, carrying the four variant code columns between the deposit
	 * columns and the quantities.
	 */
	private DaoVectorResultSetTableModel p_modelVar;
	/**
	 * Stays true until the first non-empty fill of tblGiaArt. Column widths and renderers are then
	 * applied once and not again on later refills.
	 */
	private boolean p_gridSetupArt = true;
	/**
	 * Same one-time column setup flag for tblGiaVar.
	 */
	private boolean p_gridSetupVar = true;
	/**
	 * Rows behind tblGiaArt, read by position in mastrinoMagazzino to find the deposit code of the
	 * selected row.
	 */
	private DaoList p_data;
	/**
	 * Merged rows of all four variant levels behind tblGiaVar. mastrinoMagazzino reads the deposit
	 * and the four variant codes from it.
	 */
	private DaoList p_dataVar;
	/**
	 * True when the lot module is installed. Without it the lot tab is hidden at construction and
	 * no lot query ever runs.
	 */
	private boolean p_lotti = false;
	/**
	 * Lot table for each deposit code, rebuilt by elaboraGiacenzeLotto and read by setDataGiaLotto
	 * under the same key.
	 */
	private HashMap<String, DaoTable> p_mapTblDepo;
	/**
	 * Lot table model for each deposit code, kept in step with p_mapTblDepo so that both maps
	 * always hold the same keys.
	 */
	private HashMap<String, DaoVectorResultSetTableModel> p_mapModelDepo;
	private boolean p_articoloVarianti; // True=è un articolo variantato
	/**
	 * Set only when the variant structure has one or two levels. In that case the deposit combo of
	 * the pivot tab is loaded, and only then does the pivot get built.
	 */
	private boolean p_pivotVarianti;
	/**
	 * Variant structure of the article. It supplies the level count checked in the load event and
	 * the titles of the two pivot axes.
	 */
	private MaEnStrutVarianti p_enStru;
	/**
	 * Stays null until a deposit with at least one variant row is chosen. The availability
	 * checkbox handler does nothing while it is null.
	 */
	private PivotDataModel p_pivotDataModel;

	/**
	 * Creates new form MaMkGiacenze
	 */
	public MaMkGiacenze() {
		// The maps are created before the components so that they exist before any handler can
		// reach them.
		p_mapTblDepo = new HashMap<>();
		p_mapModelDepo = new HashMap<>();
		p_articoloVarianti = false;
		p_pivotVarianti = false;
		initComponents();
		// Module check through the main frame. The result decides whether the lot tab survives.
		p_lotti = DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV");
		// Adding pnlLotti to pnlHide detaches it from the tabbed pane, because a Swing component
		// has only one parent. pnlHide is never placed in the frame, so this hides the lot tab
		// without removing it in code.
		if (!p_lotti) {
			pnlHide.add(pnlLotti);
		}
		// Sorting is enabled on both total tables. mastrinoMagazzino still reads p_data and
		// p_dataVar by the selected row index.
		tblGiaArt.setSortable(true);
		tblGiaVar.setSortable(true);
	}

	/**
	 * Builds a sortable, single-selection table inside a scroll pane and adds it as a new tab of
	 * tabLotti. cmdOpenAnagLottoActionPerformed takes the first DaoTable found under the selected
	 * tab, so each tab must hold exactly one table.
	 */
	private DaoTable addTblDeposito(String title) {
		JScrollPane scrl = new JScrollPane();
		DaoTable tbl = new DaoTable();
		tbl.setSortable(true);
		tbl.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		scrl.setViewportView(tbl);
		tabLotti.addTab(title, scrl);
		return tbl;
	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Panel that is never added to the frame. Code elsewhere parks unwanted tabs in it to take
        // them off screen.
        pnlHide = new javax.swing.JPanel();
        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        panelGiacVar = new it.dao.beans.DaoTabbedPane();
        pnlGiacTgCol = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        cmbDepositi = new it.dao.beans.DaoCombobox();
        jLabel1 = new javax.swing.JLabel();
        chkShowDispon = new it.dao.beans.DaoCheckbox();
        pnlPivot = new javax.swing.JPanel();
        scrollGiacVar = new javax.swing.JScrollPane();
        tblGiaVar = new it.dao.beans.DaoTable();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        scrollGiac = new javax.swing.JScrollPane();
        tblGiaArt = new it.dao.beans.DaoTable();
        pnlGiacAltreUM = new javax.swing.JPanel();
        scrollGiacAltreUM = new javax.swing.JScrollPane();
        tblGiaArtAltreUM = new it.dao.beans.DaoTable();
        pnlLotti = new javax.swing.JPanel();
        tabLotti = new it.dao.beans.DaoTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        chkLottiAttivi = new it.dao.beans.DaoCheckbox();
        cmdOpenAnagLotto = new it.dao.beans.DaoButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        htmlPane = new it.dao.beans.DaoEditHtml2();
        jPanel6 = new javax.swing.JPanel();
        cmbPeriodo = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtDtDocIni = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtDtDocFin = new it.dao.beans.DaoEdit();
        daoButton1 = new it.dao.beans.DaoButton();
        jLabel5 = new javax.swing.JLabel();
        cmbDepositiScorte = new it.dao.beans.DaoCombobox();
        jLabel6 = new javax.swing.JLabel();
        lblFornitore = new it.dao.beans.DaoLabel();
        jLabel7 = new javax.swing.JLabel();
        txtLeadTime = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtLeadTimeVar = new it.dao.beans.DaoEdit();

        // pnlHide gets a plain 100-pixel layout. Its content is never displayed.
        javax.swing.GroupLayout pnlHideLayout = new javax.swing.GroupLayout(pnlHide);
        pnlHide.setLayout(pnlHideLayout);
        pnlHideLayout.setHorizontalGroup(
            pnlHideLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pnlHideLayout.setVerticalGroup(
            pnlHideLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // The frame can be closed, iconified, maximised and resized from the desktop.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The mask centres itself, takes its sizes as proportions and has no cancel button. The
        // title set here is later prefixed to the article code in the load event.
        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Giacenze");
        daoMask1.setHorizontalDimension(60.0);
        daoMask1.setShowCancelButton(false);
        daoMask1.setVerticalDimension(50.0);
        // Only the load and after-ok events do any work. The other callbacks are empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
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

        pnlGiacTgCol.setLayout(new java.awt.BorderLayout());

        // A change of deposit rebuilds the variant pivot for the newly selected deposit.
        cmbDepositi.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbDepositiItemStateChanged(evt);
            }
        });

        jLabel1.setText("Deposito");

        // The checkbox reports S or N through getValue. caricaGiacenzaVarianti compares that value
        // with S to decide whether the availability fields start in the pivot.
        chkShowDispon.setText("Disponibilità");
        chkShowDispon.setValueSelected("S");
        chkShowDispon.setValueUnselected("N");
        chkShowDispon.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkShowDisponItemStateChanged(evt);
            }
        });

        // The deposit label, combo and availability checkbox sit on one baseline above the pivot
        // area.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbDepositi, javax.swing.GroupLayout.PREFERRED_SIZE, 500, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkShowDispon, javax.swing.GroupLayout.PREFERRED_SIZE, 98, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(56, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbDepositi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkShowDispon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlGiacTgCol.add(jPanel1, java.awt.BorderLayout.NORTH);

        // pnlPivot holds at most one PivotTablePane, which caricaGiacenzaVarianti removes and
        // replaces.
        pnlPivot.setLayout(new java.awt.BorderLayout());
        pnlGiacTgCol.add(pnlPivot, java.awt.BorderLayout.CENTER);

        // The pivot sub-tab comes first inside panelGiacVar. The load event removes it when the
        // structure does not have one or two levels.
        panelGiacVar.addTab("Giacenza taglie / colori", pnlGiacTgCol);

        // A double click on the variant list opens the movement ledger for that deposit and
        // variant combination.
        tblGiaVar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGiaVarMouseClicked(evt);
            }
        });
        scrollGiacVar.setViewportView(tblGiaVar);

        // The variant list tab is always kept while panelGiacVar is present, whatever the number
        // of levels.
        panelGiacVar.addTab("Lista varianti", scrollGiacVar);

        // The variant tab is the first tab of the main tabbed pane and is removed entirely for
        // articles without a variant structure.
        daoTabbedPane1.addTab("Giacenza per varianti", panelGiacVar);

        // The top half shows totals per deposit and the bottom half shows the other units of
        // measure. The 0.5 weight becomes 1.0 when the bottom panel is hidden.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // A double click on a per-deposit row opens the ledger for that deposit without variant
        // codes.
        tblGiaArt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGiaArtMouseClicked(evt);
            }
        });
        scrollGiac.setViewportView(tblGiaArt);

        jPanel3.add(scrollGiac, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel3);

        // Bordered panel for the converted quantities. It is hidden when the article has no other
        // unit rows.
        pnlGiacAltreUM.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Giacenza altre UM", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 10)));
        pnlGiacAltreUM.setLayout(new java.awt.BorderLayout());
        scrollGiacAltreUM.setViewportView(tblGiaArtAltreUM);

        pnlGiacAltreUM.add(scrollGiacAltreUM, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(pnlGiacAltreUM);

        daoTabbedPane1.addTab("Giacenza", jSplitPane1);

        // The lot panel places the per-deposit lot tabs in the centre and the lot buttons above
        // them.
        pnlLotti.setLayout(new java.awt.BorderLayout());
        pnlLotti.add(tabLotti, java.awt.BorderLayout.CENTER);

        // S restricts the lot query to lots whose state is A. Every change of this checkbox
        // rebuilds all lot tabs.
        chkLottiAttivi.setText("Mostra solo lotti attivi");
        chkLottiAttivi.setValueSelected("S");
        chkLottiAttivi.setValueUnselected("N");
        chkLottiAttivi.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkLottiAttiviItemStateChanged(evt);
            }
        });

        // Opens the lot record of the row selected in the current lot tab.
        cmdOpenAnagLotto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); // NOI18N
        cmdOpenAnagLotto.setText("Anagr. lotto");
        cmdOpenAnagLotto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOpenAnagLottoActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdOpenAnagLotto, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 397, Short.MAX_VALUE)
                .addComponent(chkLottiAttivi, javax.swing.GroupLayout.PREFERRED_SIZE, 165, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdOpenAnagLotto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkLottiAttivi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlLotti.add(jPanel4, java.awt.BorderLayout.NORTH);

        // The lot tab is the one moved into pnlHide when lots do not apply.
        daoTabbedPane1.addTab("Giacenza lotti", pnlLotti);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        // Read-only HTML preview that receives the reorder report produced by elaboraScorte.
        htmlPane.setEditable(false);
        htmlPane.setFormattingToolbarVisible(false);
        htmlPane.setPreviewModeOnly(true);
        htmlPane.setShortcutToolbarVisible(false);
        jPanel5.add(htmlPane, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        // The labels and codes in these two arrays are matched by position, so entry i of the
        // labels maps to entry i of the codes. The codes are the cases of the switch in
        // cmbPeriodoItemStateChanged, so adding a period means extending both arrays and the
        // switch.
        cmbPeriodo.setListData(new String [] {"Tutti documenti", "Oggi", "Questa settimana", "Questo mese", "Questo trimestre", "Quest'anno", "Mese precedente", "Trimestre precedente", "Anno precedente", "Primo trimestre", "Secondo trimestre", "Terzo trimestre", "Quarto trimestre"});
        cmbPeriodo.setListValue(new String [] {"", "O", "S", "M", "T", "A", "MP", "TP", "AP", "T1", "T2", "T3", "T4"});
        cmbPeriodo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbPeriodoItemStateChanged(evt);
            }
        });

        jLabel2.setText("Periodo");

        jLabel3.setText("Da data");

        // Start and end of the document date window. Both are read as java.util.Date values by
        // elaboraScorte, and either may be left empty.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel4.setText("a data");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setKeyMaskType("DATE");

        // The Elabora button runs the reorder computation in the background.
        daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog.png"))); // NOI18N
        daoButton1.setText("Elabora");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel5.setText("Deposito");

        jLabel6.setText("Fornitore");

        jLabel7.setText("Lead time");

        // Lead time fields are filled from the supplier record on load but stay editable.
        // elaboraScorte reads whatever integers they hold at run time.
        txtLeadTime.setDataType("NUMERIC_INTEGER");
        txtLeadTime.setKeyMaskType("NUMERIC_INT");

        jLabel8.setText("Variabilità Lead time");

        txtLeadTimeVar.setDataType("NUMERIC_INTEGER");
        txtLeadTimeVar.setKeyMaskType("NUMERIC_INT");

        // Deposit, period, dates, supplier, lead times and the Elabora button are stacked in that
        // order above the report.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.LEADING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(txtLeadTime, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 101, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtLeadTimeVar, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmbDepositiScorte, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbPeriodo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblFornitore, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(169, 169, 169))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbDepositiScorte, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(lblFornitore, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtLeadTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtLeadTimeVar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The parameter form sits at the top of the stock tab and the HTML report fills the rest.
        jPanel2.add(jPanel6, java.awt.BorderLayout.NORTH);

        daoTabbedPane1.addTab("Informazioni scorte", jPanel2);

        // The main tabbed pane fills the mask apart from the container gaps.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask is the frame's only content.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes the frame when the mask's confirm action completes.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Entry point that fills the frame. It reads p_articolo and p_descArticolo, so both setters
     * must have run by now.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad

		setTitle(daoMask1.getContainerTitle() + " - " + p_articolo + " - " + p_descArticolo);
		// The lot filter defaults to active lots before any lot query is run.
		chkLottiAttivi.setValue("S");

		// Extra toolbar button that opens the ledger. Passing null makes mastrinoMagazzino use the
		// row selected in tblGiaArt.
		JButton but = new JButton();
		but.setText("Movimenti");
		but.setMaximumSize(new Dimension(130, 32));
		but.setToolTipText("Visualizza mastrino movimenti articolo");
		but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png")));
		daoMask1.addButton(but, true);
		but.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mastrinoMagazzino(null);
			}
		});

		// Extra toolbar button that starts the balance rebuild after a confirmation.
		JButton butRicos = new JButton();
		butRicos.setText("Ricostr. saldi");
		butRicos.setMaximumSize(new Dimension(130, 32));
		butRicos.setToolTipText("Ricorstruzione saldi articolo");
		butRicos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
		daoMask1.addButton(butRicos, true);
		butRicos.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ricostruzioneSaldi();
			}
		});

		// When the article does not exist a warning is shown, but loading continues with the empty
		// entity.
		p_enArt = new MaEnArticolo(p_articolo);
		if (!p_enArt.Exists()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Articolo non presente in archivio:" + p_articolo, JOptionPane.WARNING_MESSAGE, false, true);
		}

		// A blank variant structure code removes the whole variant tab. Otherwise
		// p_articoloVarianti is set, which also skips the other units of measure panel in
		// caricaDati.
		if (((String) p_enArt.GetField("AR_CODVAR", "")).trim().equals("")) {
			daoTabbedPane1.remove(panelGiacVar);
		} else {
			p_articoloVarianti = true;
			String codStru = DaoString.getNotNullString(p_enArt.GetField("AR_CODVAR")).trim();
			p_enStru = new MaEnStrutVarianti(codStru);
			// A null level count becomes 0 through the default, and 0 falls into the branch that
			// drops the pivot sub-tab.
			int nLiv = DaoNumeric.toInteger(p_enStru.GetField("SV_NLIV", new Integer(0)));
			// For example, a two-level structure keeps the pivot, while a three-level one leaves
			// only the variant list.
			if (nLiv == 1 || nLiv == 2) {
				p_pivotVarianti = true;
			} else {
				panelGiacVar.remove(pnlGiacTgCol);
			}
		}

		// Scorte
		String codForn = p_enArt.GetFieldString("AR_CODFORN");
		// The supplier is looked up by the article's supplier code through the subject entity, and
		// the supplier-specific data comes from its Fornitore view.
		BaEnSoggetto enSog = new BaEnSoggetto(daoMask1.getConnection(), daoMask1.getSetupFilter(), codForn);
		BaEnFornitore enFor = enSog.Fornitore();
		// The company name and both lead times are copied into the stock tab. elaboraScorte later
		// reads them back from these fields.
		this.lblFornitore.setText(enSog.GetFieldString("SO_RAGSOC"));
		this.txtLeadTime.setValue(enFor.GetFieldInteger("FR_LEADTIME_GG"));
		this.txtLeadTimeVar.setValue(enFor.GetFieldInteger("FR_LEADTIME_VAR_GG"));

		// CARICO I DATI DI BASE (GENERALI DELL'ARTICOLO) SIA SU LEFT CHE SU RIGHT
		caricaDati();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void tblGiaArtMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGiaArtMouseClicked
		// Single clicks only select rows. The ledger opens on a double click.
		if (evt.getClickCount() == 2) {
			mastrinoMagazzino(tblGiaArt);
		}
    }//GEN-LAST:event_tblGiaArtMouseClicked

    private void cmbDepositiItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbDepositiItemStateChanged
		// A combo change fires both a deselect and a select event. Reacting only to SELECTED
		// builds the pivot once per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			caricaGiacenzaVarianti();
		}
    }//GEN-LAST:event_cmbDepositiItemStateChanged

    private void chkShowDisponItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkShowDisponItemStateChanged
		// Before any deposit has produced pivot rows there is nothing to update.
		if (p_pivotDataModel == null) {
			return;
		}
		// Moves both availability fields to area type 3, the one given to ESIST, or to -1, then
		// recalculates so the grid shows the change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			p_pivotDataModel.getField("DISPON").setAreaType(3);
			p_pivotDataModel.getField("DISPON_NETTA").setAreaType(3);
			p_pivotDataModel.calculate();
		} else {
			p_pivotDataModel.getField("DISPON").setAreaType(-1);
			p_pivotDataModel.getField("DISPON_NETTA").setAreaType(-1);
			p_pivotDataModel.calculate();
		}
    }//GEN-LAST:event_chkShowDisponItemStateChanged

    private void cmdOpenAnagLottoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOpenAnagLottoActionPerformed
		// Recupero la table del tab selezionato
		int idxTab = tabLotti.getSelectedIndex();
		// Collects the DaoTable components under the selected tab. The first one is the lot table
		// created by addTblDeposito.
		ArrayList lst = DaoBeansUtil.getAllComponents((Container) tabLotti.getComponent(idxTab), DaoTable.class);
		DaoTable tbl = (DaoTable) lst.get(0);

		// Column 0 of the lot model holds SL_CODLOTTO. Together with the article code it selects
		// the lot record to open.
		if (tbl.getSelectedRow() != -1) {
			Hashtable<String, Object> startvalue = new Hashtable<>();
			startvalue.put("AL_CODART", p_articolo);
			startvalue.put("AL_CODLOTTO", DaoString.getNotNullString(tbl.getModel().getValueAt(tbl.getSelectedRow(), 0)));
			// The lot record frame is opened on the same desktop as this frame.
			MavAnLotti anLotto = new MavAnLotti(startvalue);
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anLotto);
			anLotto.setVisible(true);
		} else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un lotto", 3, false, true);
		}
    }//GEN-LAST:event_cmdOpenAnagLottoActionPerformed

    private void chkLottiAttiviItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkLottiAttiviItemStateChanged
		// Each checkbox change clears the tabs and queries every deposit again with or without the
		// active-lot filter.
		elaboraGiacenzeLotto();
    }//GEN-LAST:event_chkLottiAttiviItemStateChanged

    private void tblGiaVarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGiaVarMouseClicked
		// Double click on a variant row opens the ledger with the row's four variant codes.
		if (evt.getClickCount() == 2) {
			mastrinoMagazzino(tblGiaVar);
		}
    }//GEN-LAST:event_tblGiaVarMouseClicked

    /**
     * Turns the chosen period code into start and end dates in the system zone. Apart from O,
     * every date falls at the start of its day. On a day in May, for example, T gives April 1 to
     * June 30 and TP gives January 1 to March 31 of the same year.
     */
    private void cmbPeriodoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbPeriodoItemStateChanged
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			LocalDate today = LocalDate.now();
			ZoneId zoneId = ZoneId.systemDefault();

			switch (cmbPeriodo.getValue().toString()) {
				// The empty code clears both dates. elaboraScorte then uses fixed far past and far
				// future bounds instead.
				case "":
					txtDtDocIni.setValue(null);
					txtDtDocFin.setValue(null);
					break;

				// Today uses the current instant including the time of day, unlike every other
				// case, which uses midnight.
				case "O":
					txtDtDocIni.setValue(new Date());
					txtDtDocFin.setValue(new Date());
					break;

				// Monday to Sunday of the current week. previousOrSame and nextOrSame return today
				// itself when it is already Monday or Sunday.
				case "S":
					txtDtDocIni.setValue(Date.from(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				// First and last day of the current month, which takes care of months of 28 to 31
				// days.
				case "M":
					txtDtDocIni.setValue(Date.from(today.with(TemporalAdjusters.firstDayOfMonth()).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(today.with(TemporalAdjusters.lastDayOfMonth()).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "T":
					LocalDate startOfQuarter;
					LocalDate endOfQuarter;

					// The quarter is chosen from the month number. Months 1-3, 4-6, 7-9 and 10-12
					// map to the four fixed ranges.
					if (today.getMonthValue() >= 1 && today.getMonthValue() <= 3) {
						startOfQuarter = LocalDate.of(today.getYear(), Month.JANUARY, 1);
						endOfQuarter = LocalDate.of(today.getYear(), Month.MARCH, 31);
					} else if (today.getMonthValue() >= 4 && today.getMonthValue() <= 6) {
						startOfQuarter = LocalDate.of(today.getYear(), Month.APRIL, 1);
						endOfQuarter = LocalDate.of(today.getYear(), Month.JUNE, 30);
					} else if (today.getMonthValue() >= 7 && today.getMonthValue() <= 9) {
						startOfQuarter = LocalDate.of(today.getYear(), Month.JULY, 1);
						endOfQuarter = LocalDate.of(today.getYear(), Month.SEPTEMBER, 30);
					} else {
						startOfQuarter = LocalDate.of(today.getYear(), Month.OCTOBER, 1);
						endOfQuarter = LocalDate.of(today.getYear(), Month.DECEMBER, 31);
					}

					txtDtDocIni.setValue(Date.from(startOfQuarter.atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(endOfQuarter.atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "A":
					LocalDate startOfYear = LocalDate.of(today.getYear(), Month.JANUARY, 1);
					LocalDate endOfYear = LocalDate.of(today.getYear(), Month.DECEMBER, 31);

					txtDtDocIni.setValue(Date.from(LocalDate.of(today.getYear(), Month.JANUARY, 1).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(LocalDate.of(today.getYear(), Month.DECEMBER, 31).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "MP":
					// minusMonths clamps the day, so March 31 becomes the last day of February.
					// Only the month matters, because both ends are then moved to its first and
					// last day.
					LocalDate stessoGGMesePrec = today.minusMonths(1);
					LocalDate primGGMese = stessoGGMesePrec.with(TemporalAdjusters.firstDayOfMonth());
					LocalDate ultimGGMese = stessoGGMesePrec.with(TemporalAdjusters.lastDayOfMonth());

					txtDtDocIni.setValue(Date.from(primGGMese.atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(ultimGGMese.atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "TP":
					LocalDate inizioTrimestrePrec;
					LocalDate fineTrimestrePrec;

					// In January to March the previous quarter is October to December of the year
					// before, hence getYear() - 1.
					if (today.getMonthValue() >= 1 && today.getMonthValue() <= 3) {
						inizioTrimestrePrec = LocalDate.of(today.getYear() - 1, Month.OCTOBER, 1);
						fineTrimestrePrec = LocalDate.of(today.getYear() - 1, Month.DECEMBER, 31);
					} else if (today.getMonthValue() >= 4 && today.getMonthValue() <= 6) {
						inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.JANUARY, 1);
						fineTrimestrePrec = LocalDate.of(today.getYear(), Month.MARCH, 31);
					} else if (today.getMonthValue() >= 7 && today.getMonthValue() <= 9) {
						inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.APRIL, 1);
						fineTrimestrePrec = LocalDate.of(today.getYear(), Month.JUNE, 30);
					} else {
						inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.JULY, 1);
						fineTrimestrePrec = LocalDate.of(today.getYear(), Month.SEPTEMBER, 30);
					}

					txtDtDocIni.setValue(Date.from(inizioTrimestrePrec.atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(fineTrimestrePrec.atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "AP":
					// The whole previous calendar year, from January 1 to December 31.
					LocalDate inizioAnnoPrecedente = LocalDate.of(today.getYear() - 1, 1, 1);
					LocalDate fineAnnoPrecedente = LocalDate.of(today.getYear() - 1, 12, 31);

					txtDtDocIni.setValue(Date.from(inizioAnnoPrecedente.atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(fineAnnoPrecedente.atStartOfDay().atZone(zoneId).toInstant()));
					break;

				// T1 to T4 are always quarters of the current year, even when they lie in the
				// future.
				case "T1":
					txtDtDocIni.setValue(Date.from(LocalDate.of(today.getYear(), Month.JANUARY, 1).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(LocalDate.of(today.getYear(), Month.MARCH, 31).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "T2":
					txtDtDocIni.setValue(Date.from(LocalDate.of(today.getYear(), Month.APRIL, 1).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(LocalDate.of(today.getYear(), Month.JUNE, 30).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "T3":
					txtDtDocIni.setValue(Date.from(LocalDate.of(today.getYear(), Month.JULY, 1).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(LocalDate.of(today.getYear(), Month.SEPTEMBER, 30).atStartOfDay().atZone(zoneId).toInstant()));
					break;

				case "T4":
					txtDtDocIni.setValue(Date.from(LocalDate.of(today.getYear(), Month.OCTOBER, 1).atStartOfDay().atZone(zoneId).toInstant()));
					txtDtDocFin.setValue(Date.from(LocalDate.of(today.getYear(), Month.DECEMBER, 31).atStartOfDay().atZone(zoneId).toInstant()));
					break;
			}
		}
    }//GEN-LAST:event_cmbPeriodoItemStateChanged

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
		elaboraScorte();
    }//GEN-LAST:event_daoButton1ActionPerformed

	private void ricostruzioneSaldi() {

		// Nothing runs unless the user answers yes.
		if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(), "Eseguire ricostruzione saldi di magazzino per l'articolo '" + p_articolo + "'?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			SwingWorker w = new SwingWorker() {
				@Override
				protected Object doInBackground() throws Exception {
					daoMask1.setWaitProcessVisibile(true);
					try {
						try (Connection conn = DatabaseManager.getConnection()) {
							MaPrSaldiArt sal = new MaPrSaldiArt(conn, daoMask1.getSetupFilter(), true, false);
							// The rebuild is limited to this article by putting only its code in
							// the rebuild list.
							sal.getListaRicostruzioneSaldi().add(p_articolo);
							sal.ricorstruzioneSaldi(null);
						}
					} finally {
						// Clears the cached fixed entities even when the rebuild fails, so later
						// readers load fresh data.
						UtSingletonObjectProvider.removeEnFissi();
					}
					return null;
				}

				@Override
				protected void done() {
					super.done();
					daoMask1.setWaitProcessVisibile(false);
					// get() rethrows any exception from doInBackground. A failure shows its
					// message and leaves this frame open with the old figures.
					try {
						get();
					} catch (Exception ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
						return;
					}

					// On success the frame is replaced with a new one for the same article, so
					// every tab is filled again from the rebuilt balances.
					MaMkGiacenze.this.dispose();

					MaMkGiacenze giac = new MaMkGiacenze();
					giac.setArticolo(p_articolo);
					giac.setDescArticolo(p_descArticolo);
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(giac);
					giac.setVisible(true);

					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
				}
			};
			w.execute();
		}
	}

	/**
	 * A null article becomes an empty string, and surrounding spaces are removed before the code
	 * is used as a query parameter.
	 */
	public void setArticolo(String articolo) {
		p_articolo = DaoString.getNotNullString(articolo).trim();
	}

	public void setDescArticolo(String descArticolo) {
		p_descArticolo = descArticolo;
	}

	/**
	 * Fills every tab apart from the pivot, which waits for a deposit choice, and the stock
	 * report, which waits for Elabora. The connection is taken from the mask first because the
	 * queries and renderers below use it.
	 */
	private void caricaDati() {
		p_connection = daoMask1.getConnection();

		tblGiaArt.setRowSelectionAllowed(true);
		tblGiaArt.setColumnSelectionAllowed(false);
		// Row 0 is selected up front so that the toolbar ledger button has a row to read when the
		// user has not clicked anything yet.
		tblGiaArt.getSelectionModel().setSelectionInterval(0, 0);
		tblGiaArt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblGiaArt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		p_modelArt = new DaoVectorResultSetTableModel();
		// The header order must match the SELECT order below. setDataGiaArt styles columns by
		// index.
		p_modelArt.setColumnsName(new String[]{"Deposito", "Descrizione", "Esistenza", "Esistenza netta", "Disponibilità", "Ordinato for.", "Impegnato", "Riservato"});
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("AS_CODDEP,");
		sb.append("DP_DESCR,");
		// For one deposit with AS_ESISTINI 10, AS_ESISTATT 5, AS_RISERV 3, AS_ORDFOR 4 and
		// AS_IMPCLI 6, the columns are ESISTENZA 15, ESISTNETTA 12, DISPON 10, ORDFOR 4, IMPCLI 6
		// and RISERV 3, each summed over all variants of that deposit.
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA,");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON,");
		sb.append("SUM(AS_ORDFOR) ORDFOR, ");
		sb.append("SUM(AS_IMPCLI) IMPCLI, ");
		sb.append("SUM(AS_RISERV) RISERV ");
		// The LEFT JOIN keeps balances whose deposit has no record, with a null description.
		sb.append("FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE ");
		sb.append("WHERE AS_FILTER=? AND AS_CODART=? ");
		sb.append("GROUP BY AS_CODDEP,DP_DESCR ");
		sb.append("ORDER BY AS_CODDEP");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, p_articolo);
		ResultSet rs = dq.executeQuery();
		// With no result set, p_data stays unset and the table keeps its previous model.
		if (rs != null) {
			p_data = new DaoListDb(rs);
			setDataGiaArt(p_data);
		}
		dq.close();

		tblGiaVar.setRowSelectionAllowed(true);
		tblGiaVar.setColumnSelectionAllowed(false);
		tblGiaVar.getSelectionModel().setSelectionInterval(0, 0);
		tblGiaVar.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblGiaVar.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		p_modelVar = new DaoVectorResultSetTableModel();
		// Four variant code columns sit between the deposit columns and the six quantities. The
		// totVariante methods pad their rows to this layout.
		p_modelVar.setColumnsName(new String[]{"Deposito", "Descrizione", "Variante 1", "Variante 2", "Variante 3", "Variante 4", "Esistenza", "Esistenza netta", "Disponibilità", "Ordinato for.", "Impegnato", "Riservato"});

		// Rows of all four grouping depths are stacked into one list. Rows whose deposit and four
		// variant codes are equal are then reduced to one, so a level that adds no new code does
		// not repeat the same totals.
		p_dataVar = totVariante1();
		p_dataVar.merge(totVariante2());
		p_dataVar.merge(totVariante3());
		p_dataVar.merge(totVariante4());
		p_dataVar = p_dataVar.deleteDuplicateRow(p_dataVar, new String[]{"AS_CODDEP", "AS_CODVAR1", "AS_CODVAR2", "AS_CODVAR3", "AS_CODVAR4"});
		setDataGiaVar(p_dataVar);

		if (p_lotti) {
			boolean articoloLotto = true;
			// Without a lot code the lot tab is parked in pnlHide. With one, lot balances are
			// loaded right away.
			if (((String) p_enArt.GetField("AR_CODLOTTO", "")).equals("")) {
				articoloLotto = false;
				pnlHide.add(pnlLotti);
			}
			if (articoloLotto) {
				elaboraGiacenzeLotto();
			}
		}

		if (p_pivotVarianti) {
			// The pivot deposit combo lists only deposits whose node flag is N, for the current
			// company filter.
			cmbDepositi.setListDataValueQuery("SELECT DP_CODICE, '(' || DP_CODICE || ') ' || DP_DESCR DESCR FROM DEPOSITI WHERE DP_NODO = 'N' AND DP_FILTER = '" + daoMask1.getSetupFilter() + "' ORDER BY 1");
			cmbDepositi.loadCombo();
		}

		//
		// Carico eventuale giacenza altre UM
		//
		if (p_articoloVarianti == false) {
			// Inner joins return one row per deposit and alternative unit. An article with no
			// ART_UM rows gives an empty list and the panel is hidden.
			String sql = "SELECT AS_CODDEP,        DP_DESCR,        UM.AU_UM,        SUM(AS_ESISTINI + AS_ESISTATT) ESISTENZA,        SUM(AS_ESISTINI + AS_ESISTATT - AS_RISERV) ESISTNETTA,        SUM(AS_ESISTINI + AS_ESISTATT - AS_RISERV + AS_ORDFOR - AS_IMPCLI) DISPON,        SUM(AS_ORDFOR) ORDFOR,        SUM(AS_IMPCLI) IMPCLI,        SUM(AS_RISERV) RISERV,        UM.AU_COEFF,        UM.AU_NDEC FROM APP.ART_SALDI SA   INNER JOIN APP.DEPOSITI D           ON (SA.AS_FILTER = D.DP_FILTER          AND SA.AS_CODDEP = D.DP_CODICE)   INNER JOIN APP.ART_ANAG AR           ON (SA.AS_FILTER = AR.AR_FILTER          AND SA.AS_CODART = AR.AR_CODICE)   INNER JOIN APP.ART_UM UM           ON (AR.AR_FILTER = UM.AU_FILTER          AND AR.AR_CODICE = UM.AU_CODICE) WHERE 1 = 1 AND   SA.AS_FILTER = ? AND   SA.AS_CODART = ? GROUP BY AS_CODDEP,          DP_DESCR,          AU_UM,          UM.AU_COEFF,          UM.AU_NDEC ORDER BY AS_CODDEP, AU_UM ";
			DaoQuery dqAltre = new DaoQuery(daoMask1.getConnection(), sql);
			dqAltre.addParameter(1, daoMask1.getSetupFilter());
			dqAltre.addParameter(2, p_articolo);
			DaoList dlAltreUm = dqAltre.getDaoList();
			int nRowUm = dlAltreUm.size();

			if (nRowUm > 0) {
				for (int zz = 0; zz < nRowUm; zz++) {

					// Each quantity is multiplied by the unit's coefficient and rounded to that
					// unit's decimals. With ESISTENZA 12, AU_COEFF 0.5 and AU_NDEC 1 the stored
					// value becomes 6.0, and a DISPON of 3 with coefficient 2.5 becomes 7.5.
					Double coeff = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "AU_COEFF"));
					Integer nDecQta = DaoNumeric.toInteger(dlAltreUm.getValue(zz, "AU_NDEC"));
					Double esist = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "ESISTENZA"));
					Double esistNetta = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "ESISTNETTA"));
					Double dispon = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "DISPON"));
					Double ordFor = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "ORDFOR"));
					Double impCli = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "IMPCLI"));
					Double riserv = DaoNumeric.toDouble(dlAltreUm.getValue(zz, "RISERV"));

					dlAltreUm.setValue(zz, "ESISTENZA", DaoMath.round(esist * coeff, nDecQta));
					dlAltreUm.setValue(zz, "ESISTNETTA", DaoMath.round(esistNetta * coeff, nDecQta));
					dlAltreUm.setValue(zz, "DISPON", DaoMath.round(dispon * coeff, nDecQta));
					dlAltreUm.setValue(zz, "ORDFOR", DaoMath.round(ordFor * coeff, nDecQta));
					dlAltreUm.setValue(zz, "IMPCLI", DaoMath.round(impCli * coeff, nDecQta));
					dlAltreUm.setValue(zz, "RISERV", DaoMath.round(riserv * coeff, nDecQta));
				}

				tblGiaArtAltreUM.setRowSelectionAllowed(true);
				tblGiaArtAltreUM.setColumnSelectionAllowed(false);
				tblGiaArtAltreUM.getSelectionModel().setSelectionInterval(0, 0);
				tblGiaArtAltreUM.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				// Single selection, because this table has no double-click action.
				tblGiaArtAltreUM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				DaoVectorResultSetTableModel modelArtAltreUm = new DaoVectorResultSetTableModel();
				modelArtAltreUm.setColumnsName(new String[]{"Deposito", "Descrizione", "UM", "Esistenza", "Esistenza netta", "Disponibilità", "Ordinato for.", "Impegnato", "Riservato", "coeff.", "n.dec."});
				setDataGiaArtAltreUM(modelArtAltreUm, dlAltreUm);
			} else {
				// Hiding the bottom panel and setting the resize weight to 1.0 gives all the split
				// space to the per-deposit table.
				pnlGiacAltreUM.setVisible(false);
				jSplitPane1.setResizeWeight(1.0);
			}
		}

		// Carico solo i depositi che non sono un nodo in DEPOSITI
		cmbDepositiScorte.setListDataValueQuery("SELECT DP_CODICE, '(' || DP_CODICE || ') ' || DP_DESCR DESCR FROM DEPOSITI WHERE DP_NODO = 'N' AND DP_FILTER = '" + daoMask1.getSetupFilter() + "' ORDER BY 1");
		cmbDepositiScorte.loadCombo();

	}

	/**
	 * Builds the pivot for the selected deposit, with rows and columns taken from the first two
	 * variant levels. ESIST takes AS_ESISTATT alone. DISPON is initial plus current stock minus
	 * reserved plus ordered minus committed. DISPON_NETTA leaves the ordered quantity out: with
	 * 10, 5, 3, 4 and 6 they give 10 and 6.
	 */
	private void caricaGiacenzaVarianti() {

		// A variant label is its short code when present, otherwise its description followed by
		// the code in brackets. The second level must belong to the article's structure or be
		// absent, so one-level structures also return rows.
		String sql = "SELECT      CASE WHEN TRIM(COALESCE(SV1_SIGLA,'')) <>'' THEN SV1_SIGLA ELSE SV1_DESCRVAR||' ['||AS_CODVAR1||']' END VAR1,      CASE WHEN TRIM(COALESCE(SV2_SIGLA,'')) <>'' THEN SV2_SIGLA ELSE SV2_DESCRVAR||' ['||AS_CODVAR2||']' END VAR2,      AS_ESISTATT ESIST,      AS_ESISTINI + AS_ESISTATT - AS_RISERV + AS_ORDFOR - AS_IMPCLI DISPON,      AS_ESISTINI + AS_ESISTATT - AS_RISERV + 0 - AS_IMPCLI DISPON_NETTA FROM ART_SALDI INNER JOIN ART_ANAG ON AS_FILTER = AR_FILTER AND AS_CODART = AR_CODICE LEFT JOIN STRUT_VAR_1 ON AS_FILTER = SV1_FILTER AND AS_CODVAR1 = SV1_CODVAR LEFT JOIN STRUT_VAR_2 ON AS_FILTER = SV2_FILTER AND AS_CODVAR2 = SV2_CODVAR WHERE AS_FILTER = ? AND   AS_CODDEP = ? AND   AS_CODART = ? AND   SV1_CODSTRU = AR_CODVAR AND   COALESCE(SV2_CODSTRU,'') IN (AR_CODVAR,'') ";

		// This query uses the main frame's connection rather than the mask's connection.
		DaoQuery dqGiacVar = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sql);
		dqGiacVar.addParameter(1, daoMask1.getSetupFilter());
		dqGiacVar.addParameter(2, DaoString.getNotNullString(cmbDepositi.getValue()));
		dqGiacVar.addParameter(3, p_articolo);
		DaoList dl = dqGiacVar.getDaoList();

		// Any previous pivot pane is removed first, so a deposit with no rows leaves the area
		// empty instead of showing old data.
		if (pnlPivot.getComponentCount() != 0) {
			pnlPivot.remove(0);
		}
		if (dl.size() > 0) {

			// Initialised before CONVERT_QTY is used for the quantity converters below.
			SaPrStats.init();

			DaoVectorTableModel model = new DaoVectorTableModel(dl);
			p_pivotDataModel = new PivotDataModel(model);
			// Static JIDE setting that affects every PivotDataModel in the application, not only
			// this one.
			PivotDataModel.setValueImmutable(true);

			p_pivotDataModel.getField("ESIST").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
			// ESIST always goes into area type 3 at index 1. Both availability fields share index
			// 2 and join it only when the checkbox value is S.
			p_pivotDataModel.getField("ESIST").setAreaType(3);
			p_pivotDataModel.getField("ESIST").setSummaryType(0);
			p_pivotDataModel.getField("ESIST").setAreaIndex(1);
			p_pivotDataModel.getField("ESIST").setTitle("Esist.");
			p_pivotDataModel.getField("ESIST").setDescription("Esistenza corrente deposito");
			p_pivotDataModel.getField("ESIST").setType(Number.class);

			p_pivotDataModel.getField("DISPON").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
			if (chkShowDispon.getValue().equals("S")) {
				p_pivotDataModel.getField("DISPON").setAreaType(3);
			}
			p_pivotDataModel.getField("DISPON").setAreaIndex(2);
			p_pivotDataModel.getField("DISPON").setSummaryType(0);
			p_pivotDataModel.getField("DISPON").setTitle("Dispon.");
			p_pivotDataModel.getField("DISPON").setDescription("Disponibilità deposito");
			p_pivotDataModel.getField("DISPON").setType(Number.class);

			p_pivotDataModel.getField("DISPON_NETTA").setConverterContext(new ConverterContext(SaPrStats.CONVERT_QTY));
			if (chkShowDispon.getValue().equals("S")) {
				p_pivotDataModel.getField("DISPON_NETTA").setAreaType(3);
			}
			p_pivotDataModel.getField("DISPON_NETTA").setAreaIndex(2);
			p_pivotDataModel.getField("DISPON_NETTA").setSummaryType(0);
			p_pivotDataModel.getField("DISPON_NETTA").setTitle("Dispon. netta");
			p_pivotDataModel.getField("DISPON_NETTA").setDescription("Disponibilità deposito");
			p_pivotDataModel.getField("DISPON_NETTA").setType(Number.class);	
			
			// The first level goes to area type 1 and the second to area type 0. Each axis is
			// titled with its level description from the structure.
			p_pivotDataModel.getField("VAR1").setAreaType(1);
			p_pivotDataModel.getField("VAR1").setTitle(DaoString.getNotNullString(p_enStru.GetField("SV_DESVAR1")));

			p_pivotDataModel.getField("VAR2").setAreaType(0);
			p_pivotDataModel.getField("VAR2").setTitle(DaoString.getNotNullString(p_enStru.GetField("SV_DESVAR2")));
			p_pivotDataModel.getField("VAR2").setGrandTotalSummaryType(0);

			// Grand totals are shown for both rows and columns. For VAR2 the grand total uses
			// summary type 0, the same type set on the data fields.
			p_pivotDataModel.setShowGrandTotalForColumn(true);
			p_pivotDataModel.setShowGrandTotalForRow(true);

			// Every field area is hidden and the field chooser is disabled, so the user sees the
			// computed grid but cannot rearrange it.
			PivotTablePane pivotTablePane = new PivotTablePane(p_pivotDataModel);
			pivotTablePane.setFieldChooserEnabled(false);
			pivotTablePane.setFilterFieldAreaVisible(false);
			pivotTablePane.setColumnFieldAreaVisible(false);
			pivotTablePane.setRowFieldAreaVisible(false);
			pivotTablePane.setDataFieldAreaVisible(false);
			pivotTablePane.setColumnAutoResizable(true);
			pivotTablePane.setColumnAutoResizable(true);
			pivotTablePane.autoResizeAllColumns();
			pnlPivot.add(pivotTablePane);

		}
		// Repaint so that removing the old pane shows even when no new pane was added.
		pnlPivot.repaint();
	}

	/**
	 * Puts rows into tblGiaArt. Non-empty data replaces the model rows, and on the first fill
	 * only, columns 2 to 7 get a width of 110 and the quantity renderer. Null or empty data
	 * installs a one-row placeholder of seven cells and then removes that row from the vector.
	 */
	private void setDataGiaArt(Vector<Object[]> data) {
		if (data != null && data.size() > 0) {
			p_modelArt.setData(data);
			tblGiaArt.setModel(p_modelArt);
			if (p_gridSetupArt) {
				p_gridSetupArt = false;
				tblGiaArt.getColumnModel().getColumn(0).setPreferredWidth(120);
				tblGiaArt.getColumnModel().getColumn(1).setPreferredWidth(250);

				// A single renderer is shared by the six quantity columns. It formats values as
				// quantities using the mask's system setup.
				DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
				tbrQta.setColDataType("QTA");
				tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
				tblGiaArt.getColumnModel().getColumn(2).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(2).setCellRenderer(tbrQta);
				tblGiaArt.getColumnModel().getColumn(3).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(3).setCellRenderer(tbrQta);
				tblGiaArt.getColumnModel().getColumn(4).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(4).setCellRenderer(tbrQta);
				tblGiaArt.getColumnModel().getColumn(5).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
				tblGiaArt.getColumnModel().getColumn(6).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(6).setCellRenderer(tbrQta);
				tblGiaArt.getColumnModel().getColumn(7).setPreferredWidth(110);
				tblGiaArt.getColumnModel().getColumn(7).setCellRenderer(tbrQta);
			}
		} else {
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[7]);
			p_modelArt.setData(vt);
			tblGiaArt.setModel(p_modelArt);
			vt.remove(0);
		}
	}

	/**
	 * Same fill logic for tblGiaVar. The four variant code columns, 2 to 5, get width 120 and the
	 * six quantity columns, 6 to 11, get the quantity renderer.
	 */
	private void setDataGiaVar(Vector<Object[]> data) {
		if (data != null && data.size() > 0) {
			p_modelVar.setData(data);
			tblGiaVar.setModel(p_modelVar);
			if (p_gridSetupVar) {
				p_gridSetupVar = false;
				tblGiaVar.getColumnModel().getColumn(0).setPreferredWidth(120);
				tblGiaVar.getColumnModel().getColumn(1).setPreferredWidth(250);
				tblGiaVar.getColumnModel().getColumn(2).setPreferredWidth(120);
				tblGiaVar.getColumnModel().getColumn(3).setPreferredWidth(120);
				tblGiaVar.getColumnModel().getColumn(4).setPreferredWidth(120);
				tblGiaVar.getColumnModel().getColumn(5).setPreferredWidth(120);

				DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
				tbrQta.setColDataType("QTA");
				tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
				tblGiaVar.getColumnModel().getColumn(6).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(6).setCellRenderer(tbrQta);
				tblGiaVar.getColumnModel().getColumn(7).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(7).setCellRenderer(tbrQta);
				tblGiaVar.getColumnModel().getColumn(8).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(8).setCellRenderer(tbrQta);
				tblGiaVar.getColumnModel().getColumn(9).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(9).setCellRenderer(tbrQta);
				tblGiaVar.getColumnModel().getColumn(10).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(10).setCellRenderer(tbrQta);
				tblGiaVar.getColumnModel().getColumn(11).setPreferredWidth(110);
				tblGiaVar.getColumnModel().getColumn(11).setCellRenderer(tbrQta);
			}
		} else {
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[11]);
			p_modelVar.setData(vt);
			tblGiaVar.setModel(p_modelVar);
			vt.remove(0);
		}
	}

	/**
	 * Totals per deposit and first-level variant code. Blank columns for levels 2 to 4 are
	 * inserted at positions 3, 4 and 5 so the row layout matches the other three levels and the
	 * p_modelVar headers. When there is no result set an empty list comes back, so the merge in
	 * caricaDati still works.
	 */
	private DaoList totVariante1() {
		DaoList result = new DaoList();
		String sql = "SELECT AS_CODDEP,DP_DESCR,AS_CODVAR1, SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA, SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON, SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI, SUM(AS_RISERV) RISERV FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE WHERE AS_FILTER=? AND AS_CODART=? GROUP BY AS_CODDEP,DP_DESCR,AS_CODVAR1";
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, p_articolo);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			result = new DaoListDb(rs);
			result.insertColumn(3, "AS_CODVAR2", "");
			result.insertColumn(4, "AS_CODVAR3", "");
			result.insertColumn(5, "AS_CODVAR4", "");
		}
		dq.close();
		return result;
	}

	/**
	 * Totals per deposit and first two variant codes, padded with blank level 3 and 4 columns at
	 * positions 4 and 5.
	 */
	private DaoList totVariante2() {
		DaoList result = new DaoList();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON, ");
		sb.append("SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI, SUM(AS_RISERV) RISERV ");
		sb.append("FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE ");
		sb.append("WHERE AS_FILTER=? AND AS_CODART=? ");
		sb.append("GROUP BY AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, p_articolo);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			result = new DaoListDb(rs);
			result.insertColumn(4, "AS_CODVAR3", "");
			result.insertColumn(5, "AS_CODVAR4", "");
		}
		dq.close();
		return result;
	}

	/**
	 * Totals per deposit and first three variant codes, padded with a blank level 4 column at
	 * position 5.
	 */
	private DaoList totVariante3() {
		DaoList result = new DaoList();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON, ");
		sb.append("SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI, SUM(AS_RISERV) RISERV ");
		sb.append("FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE ");
		sb.append("WHERE AS_FILTER=? AND AS_CODART=? ");
		sb.append("GROUP BY AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, p_articolo);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			result = new DaoListDb(rs);
			result.insertColumn(5, "AS_CODVAR4", "");
		}
		dq.close();
		return result;
	}

	/**
	 * Totals per deposit and all four variant codes. This already has the full layout, so no
	 * padding is needed.
	 */
	private DaoList totVariante4() {
		DaoList result = new DaoList();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON, ");
		sb.append("SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI, SUM(AS_RISERV) RISERV ");
		sb.append("FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE ");
		sb.append("WHERE AS_FILTER=? AND AS_CODART=? ");
		sb.append("GROUP BY AS_CODDEP,DP_DESCR,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, p_articolo);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			result = new DaoListDb(rs);
		}
		dq.close();
		return result;
	}

	/**
	 * Opens the movement ledger for a selected row. A null table or tblGiaArt uses the deposit
	 * from p_data with empty variant codes and variant mode off. tblGiaVar uses the deposit and
	 * all four codes from p_dataVar with variant mode on.
	 */
	private void mastrinoMagazzino(DaoTable tbl) {
		int row;
		boolean mastrinoVarianti = false;
		if (tbl == null || tbl.equals(tblGiaArt)) {
			mastrinoVarianti = false;
			row = tblGiaArt.getSelectedRow();
			UtUtilMag.mastrinoArticolo(DaoString.getNotNullString(p_data.getValue(row, "AS_CODDEP")), mastrinoVarianti, p_articolo, "", "", "", "");
		} else if (tbl.equals(tblGiaVar)) {
			mastrinoVarianti = true;
			row = tblGiaVar.getSelectedRow();
			UtUtilMag.mastrinoArticolo(DaoString.getNotNullString(p_dataVar.getValue(row, "AS_CODDEP")), mastrinoVarianti, p_articolo, DaoString.getNotNullString(p_dataVar.getValue(row, "AS_CODVAR1")), DaoString.getNotNullString(p_dataVar.getValue(row, "AS_CODVAR2")), DaoString.getNotNullString(p_dataVar.getValue(row, "AS_CODVAR3")), DaoString.getNotNullString(p_dataVar.getValue(row, "AS_CODVAR4")));
		}
	}

	/**
	 * Fills the lot table of one deposit. Both the model and the table must already be registered
	 * under codDep by elaboraGiacenzeLotto. Column 0 is the lot code, columns 1 and 2 are
	 * quantities, column 3 is the expiry date, and columns 4 to 8 are the supplier lot and the
	 * four variant codes.
	 */
	private void setDataGiaLotto(String codDep, DaoList data) {
		DaoVectorResultSetTableModel model = p_mapModelDepo.get(codDep);
		DaoTable table = p_mapTblDepo.get(codDep);
		if (data != null && data.size() > 0) {

			model.setData(data);
			table.setModel(model);

			table.getColumnModel().getColumn(0).setPreferredWidth(150);

			// New renderers are created on each call because every deposit has its own table.
			DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
			tbrDate.setColDataType("DATE");
			tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());

			DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
			tbrQta.setColDataType("QTA");
			tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());

			table.getColumnModel().getColumn(1).setPreferredWidth(110);
			table.getColumnModel().getColumn(1).setCellRenderer(tbrQta);
			table.getColumnModel().getColumn(2).setPreferredWidth(110);
			table.getColumnModel().getColumn(2).setCellRenderer(tbrQta);
			table.getColumnModel().getColumn(3).setPreferredWidth(100);
			table.getColumnModel().getColumn(3).setCellRenderer(tbrDate);

			table.getColumnModel().getColumn(4).setPreferredWidth(130);
			table.getColumnModel().getColumn(5).setPreferredWidth(90);
			table.getColumnModel().getColumn(6).setPreferredWidth(90);
			table.getColumnModel().getColumn(7).setPreferredWidth(90);
			table.getColumnModel().getColumn(8).setPreferredWidth(90);

		} else {
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[7]);
			model.setData(vt);
			table.setModel(model);
			vt.remove(0);
		}
	}

	/**
	 * Fills the converted-unit table. Columns 3 to 8 get the quantity renderer. Coefficient and
	 * decimals, columns 9 and 10, are held at zero width: they stay in the model but take no room
	 * on screen.
	 */
	private void setDataGiaArtAltreUM(DaoVectorResultSetTableModel modelArtAltreUm, DaoList data) {
		if (data != null && data.size() > 0) {
			modelArtAltreUm.setData(data);
			tblGiaArtAltreUM.setModel(modelArtAltreUm);

			tblGiaArtAltreUM.getColumnModel().getColumn(0).setPreferredWidth(120);
			tblGiaArtAltreUM.getColumnModel().getColumn(1).setPreferredWidth(250);

			DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
			tbrQta.setColDataType("QTA");
			tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
			tblGiaArtAltreUM.getColumnModel().getColumn(3).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(3).setCellRenderer(tbrQta);
			tblGiaArtAltreUM.getColumnModel().getColumn(4).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(4).setCellRenderer(tbrQta);
			tblGiaArtAltreUM.getColumnModel().getColumn(5).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
			tblGiaArtAltreUM.getColumnModel().getColumn(6).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(6).setCellRenderer(tbrQta);
			tblGiaArtAltreUM.getColumnModel().getColumn(7).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(7).setCellRenderer(tbrQta);
			tblGiaArtAltreUM.getColumnModel().getColumn(8).setPreferredWidth(110);
			tblGiaArtAltreUM.getColumnModel().getColumn(8).setCellRenderer(tbrQta);

			tblGiaArtAltreUM.getColumnModel().getColumn(9).setMinWidth(0);
			tblGiaArtAltreUM.getColumnModel().getColumn(9).setMaxWidth(0);
			tblGiaArtAltreUM.getColumnModel().getColumn(9).setPreferredWidth(0);
			tblGiaArtAltreUM.getColumnModel().getColumn(10).setMinWidth(0);
			tblGiaArtAltreUM.getColumnModel().getColumn(10).setMaxWidth(0);
			tblGiaArtAltreUM.getColumnModel().getColumn(10).setPreferredWidth(0);

		} else {
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[10]);
			modelArtAltreUm.setData(vt);
			tblGiaArtAltreUM.setModel(modelArtAltreUm);
			vt.remove(0);
		}
	}

	/**
	 * Rebuilds the lot tabs from scratch. The tabs and both maps are cleared first so that no tab
	 * or map entry survives from the previous filter. One tab is made for each distinct deposit
	 * found in the lot balances, titled with the code plus its description when the deposit
	 * exists, then filled by setDataGiaLotto.
	 */
	private void elaboraGiacenzeLotto() {
		// Svuoto il tabbedpane dei lotti
		tabLotti.removeAll();
		p_mapTblDepo.clear();
		p_mapModelDepo.clear();

		// Recupero i depositi per i quali l'articolo ha una giacenza
		DaoQuery dqLot = new DaoQuery(daoMask1.getConnection(), "SELECT DISTINCT SL_CODDEP FROM SALDI_LOTTO WHERE SL_FILTER = ? AND SL_CODART = ? ORDER BY SL_CODDEP");
		dqLot.addParameter(1, daoMask1.getSetupFilter());
		dqLot.addParameter(2, p_articolo);
		DaoList dlLot = dqLot.getDaoList();
		for (int z = 0; z < dlLot.size(); z++) {

			// Each deposit code is read by column position 0, the only column the DISTINCT query
			// returns.
			String codDep = DaoString.getNotNullString(dlLot.getValue(z, 0));
			// Recupero la descrizione del deposito
			MaEnDeposito enDep = new MaEnDeposito(codDep);
			String descrDep = "";
			if (enDep.Exists()) {
				descrDep = " - " + (String) enDep.GetField("DP_DESCR", "");
			}

			DaoTable tbl = addTblDeposito(codDep + descrDep);
			DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
			// Both maps are filled under the same code before setDataGiaLotto runs, because it
			// reads them back by that code.
			p_mapTblDepo.put(codDep, tbl);
			p_mapModelDepo.put(codDep, model);

			tbl.setRowSelectionAllowed(true);
			tbl.setColumnSelectionAllowed(false);
			tbl.getSelectionModel().setSelectionInterval(0, 0);
			tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tbl.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

			model.setColumnsName(new String[]{"Codice Lotto", "Esistenza", "Esistenza netta", "Data scad.", "Lotto forn.", "Var.1", "Var.2", "Var.3", "Var.4"});

			// Existence is initial plus current lot stock, and net existence subtracts the
			// reserved quantity. With the active filter on, a deposit whose lots are all inactive
			// still gets a tab, but with an empty table.
			String sqlLotti = "SELECT SL_CODLOTTO,        SL_ESISTINI + SL_ESISTATT ESISTENZA,        SL_ESISTINI + SL_ESISTATT - SL_RISERV ESISTNETTA,        AL_DTSCAD,        AL_LOTTO_FORN,        SL_CODVAR1,        SL_CODVAR2,        SL_CODVAR3,        SL_CODVAR4 FROM SALDI_LOTTO INNER JOIN ANAG_LOTTO ON SL_FILTER = ANAG_LOTTO.AL_FILTER AND SL_CODART = ANAG_LOTTO.AL_CODART AND SL_CODLOTTO = ANAG_LOTTO.AL_CODLOTTO WHERE SL_FILTER = ? AND   SL_CODART = ? AND   SL_CODDEP = ? " + (chkLottiAttivi.getValue().equals("S") ? " AND   ANAG_LOTTO.AL_STATO = 'A' " : "") + "ORDER BY SL_CODLOTTO ";

			DaoQuery dqEsis = new DaoQuery(daoMask1.getConnection(), sqlLotti);
			dqEsis.addParameter(1, daoMask1.getSetupFilter());
			dqEsis.addParameter(2, p_articolo);
			dqEsis.addParameter(3, codDep);

			setDataGiaLotto(codDep, dqEsis.getDaoList());
		}
	}

	/**
	 * Runs the reorder computation on a worker thread and puts the HTML report in htmlPane. Any
	 * exception is caught inside doInBackground and shown as a message, so done() only hides the
	 * wait indicator.
	 */
	private void elaboraScorte() {

		SwingWorker w = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {

				daoMask1.setWaitProcessVisibile(true);
				try {
					// A separate connection, closed by try-with-resources, keeps this work off the
					// mask's connection.
					try (Connection conn = DatabaseManager.getConnection()) {
						BigDecimal scoMin = BigDecimal.ZERO;

						// Scorta minima
						String codDep = cmbDepositiScorte.getValue().toString();
						MaEnArticoloDataArticolo enArtData = new MaEnArticoloDataArticolo(conn, daoMask1.getSetupFilter(), p_articolo, codDep);
						if (enArtData.Exists()) {
							// Missing article data for the deposit leaves the minimum stock at
							// zero. The same zero default applies to stock and dimensions below.
							scoMin = new BigDecimal(enArtData.GetFieldDouble("AD_SCOMIN"));
						}

						// Giacenza
						BigDecimal giac = BigDecimal.ZERO;
						MaEnArticoloSaldi enSaldi = new MaEnArticoloSaldi(conn, daoMask1.getSetupFilter(), p_articolo, codDep);
						if (enSaldi.Exists()) {
							giac = enSaldi.getEsistenza();
						}

						// Dimensioni
						BigDecimal h = BigDecimal.ZERO;
						BigDecimal lun = BigDecimal.ZERO;
						BigDecimal lar = BigDecimal.ZERO;
						// Dimensions are read for the article with all four variant codes empty.
						MaEnArticoloPesoDimensione enPesoDim = new MaEnArticoloPesoDimensione(conn, daoMask1.getSetupFilter(), p_articolo, "", "", "", "");
						if (enPesoDim.Exists()) {
							h = new BigDecimal(enPesoDim.GetFieldDouble("AT_ALTEZZA"));
							lun = new BigDecimal(enPesoDim.GetFieldDouble("AT_LUNG"));
							lar = new BigDecimal(enPesoDim.GetFieldDouble("AT_LARGH"));
						}

						// Fornitore
						String codForn = p_enArt.GetFieldString("AR_CODFORN");
						// An empty supplier code becomes "-". The product and the single supplier
						// entry must carry the same code, and the placeholder keeps that code
						// non-empty.
						if (codForn.length() == 0) {
							codForn = "-";
						}

						// The product key carries only the article code, with empty variant codes,
						// so the computation treats the article as a single product.
						ChiaveProdotto chiaveProd = new ChiaveProdotto(p_articolo, "", "", "", "");
						Prodotto prod = new Prodotto(chiaveProd, p_enArt.GetFieldString("AR_DESCR"), scoMin, giac, h, lar, lun, codForn);
						List<Prodotto> prodotti = Arrays.asList(prod);

						// The supplier name and lead times come from the on-screen fields, so
						// values the user has edited take effect here.
						List<Fornitore> fornitori = Arrays.asList(new Fornitore(codForn, DaoString.getNotNullString(lblFornitore.getText()), txtLeadTime.getInteger(), txtLeadTimeVar.getInteger()));

						// Parametri di configurazione
						int giorniExtraSicurezza = 5;
						double livelloServizio = 0.95;

						//
						// Motore di calcolo
						//
						MotoreRiordino motore = new MotoreRiordino();

						Date dtIni = (Date) txtDtDocIni.getValue();
						Date dtFin = (Date) txtDtDocFin.getValue();
						// Missing dates are replaced by fixed far past and far future bounds, so
						// an empty period takes in every sales movement.
						if (dtIni == null) {
							dtIni = DaoDate.buildDate(1980, Calendar.JANUARY, 1);
						}
						if (dtFin == null) {
							dtFin = DaoDate.buildDate(3000, Calendar.JANUARY, 1);
						}

						// Recupero i movimenti di magazzino per articolo relativi alle vendite
						List<Movimento> movimenti = elaboraMovimentiVendite(conn, daoMask1.getSetupFilter(), chiaveProd, dtIni, dtFin, codDep);

						// Recupero i movimenti di magazzino per articolo relativi alle merce in arrivo (acquisti)
						List<MerceInArrivo> arrivi = elaboraMovimentiOrdini(conn, daoMask1.getSetupFilter(), chiaveProd, dtIni, dtFin, codDep);

						// The engine receives the product, the sales, the expected arrivals, the
						// supplier and the date window converted to LocalDate in the system zone,
						// and returns summaries keyed by string.
						Map<String, RiepilogoArticoloMagazzino> perArticolo = motore.elaboraPerArticolo(prodotti, movimenti, arrivi, fornitori, giorniExtraSicurezza, livelloServizio, dtIni.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), dtFin.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());

						// Report in HTML
						for (Map.Entry<String, RiepilogoArticoloMagazzino> e : perArticolo.entrySet()) {
							// ReportHtml.genera receives the whole summary map, and the resulting
							// HTML replaces the pane's text.
							String html = ReportHtml.genera("Dati magazzino", perArticolo, LocalDate.now());
							htmlPane.setText(html);
						}
					}
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
				}
				return null;
			}

			@Override
			protected void done() {
				// Hides the wait indicator that doInBackground turned on.
				super.done();
				daoMask1.setWaitProcessVisibile(false);
			}
		};
		w.execute();
	}

	/**
	 * Collects the sales movements of the article in one deposit. Only lines whose causal type is
	 * V and whose document date lies between the bounds, inclusive of both, are kept. Each becomes
	 * a Movimento with its date and MM_QTA_UMB quantity.
	 */
	private ArrayList<Movimento> elaboraMovimentiVendite(Connection conn, String ditta, ChiaveProdotto prod, Date dtIni, Date dtFin, String codDep) {

		ArrayList<Movimento> result = new ArrayList<>();

		String codArt = prod.getCodiceArticolo();

		String sql = "SELECT MM.MM_DATDOC, MM.MM_QTA_UMB FROM MOV_MAG MM   INNER JOIN CAUSALI_MAG CM           ON (CM.CM_FILTER = MM.MM_FILTER          AND CM.CM_CODICE = MM.MM_CODCAUMAG) WHERE MM.MM_FILTER = ? AND   MM.MM_DATDOC BETWEEN ? AND ? AND   MM.MM_CODDEP = ? AND   MM.MM_CODART = ? AND   CM.CM_TIPOMOV = 'V' ";

		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, dtIni);
		dq.addParameter(3, dtFin);
		dq.addParameter(4, codDep);
		dq.addParameter(5, codArt);

		DaoList dl = dq.getDaoList();

		int n = dl.size();
		for (int z = 0; z < n; z++) {
			// Building a java.util.Date from the milliseconds lets toInstant work even when the
			// stored value is a java.sql.Date, whose toInstant throws.
			Date dtMov = new Date(dl.getDateValue(z, "MM_DATDOC").getTime());
			Movimento m = new Movimento(prod, dtMov.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), dl.getBigDecimalValue(z, "MM_QTA_UMB"));
			result.add(m);
		}

		return result;
	}

	/**
	 * Turns the open supplier order lines of the article in one deposit into expected arrivals.
	 * The query takes lines not flagged S as evaso and has no date condition. Each line's residual
	 * quantity is computed from its evasion details, and only lines with something still to arrive
	 * are returned.
	 */
	private ArrayList<MerceInArrivo> elaboraMovimentiOrdini(Connection conn, String ditta, ChiaveProdotto prod, Date dtIni, Date dtFin, String codDep) {

		ArrayList<MerceInArrivo> result = new ArrayList<>();

		String codArt = prod.getCodiceArticolo();

		String sql = "SELECT C.DCCO_NUMDOC, C.DCCO_SERIEDOC, C.DCCO_ESERCIZIO, C.DCCO_DTCONS, C.DCCO_QTA_UMB, C.DCCO_UID_RIGA FROM ORD_FOR_CORPO C WHERE 1 = 1 AND   C.DCCO_FILTER = ? AND   C.DCCO_CODART = ? AND   C.DCCO_CODDEP = ? AND   C.DCCO_EVASO <> 'S' ";

		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, codArt);
		dq.addParameter(3, codDep);

		DaoList dl = dq.getDaoList();

		int n = dl.size();
		for (int z = 0; z < n; z++) {
			String nDoc = dl.getStringValue(z, "DCCO_NUMDOC");
			String serieDoc = dl.getStringValue(z, "DCCO_SERIEDOC");
			String eserDoc = dl.getStringValue(z, "DCCO_ESERCIZIO");
			String uidRiga = dl.getStringValue(z, "DCCO_UID_RIGA");
			double qtaOrd = dl.getDoubleValue(z, "DCCO_QTA_UMB");

			// A new evasion manager is created for every order line, looked up with number,
			// series, fiscal year, the ORD_FOR document type and the line's unique id.
			BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe(conn, ditta);
			DaoList dlEva = eva.getDettagliEvasione(nDoc, serieDoc, eserDoc, "ORD_FOR", uidRiga);
			
			// Every evasion reduces the residual, which is clamped at zero. A detail flagged S in
			// DCCO_EVADI_OR closes the line outright. With 100 ordered and evasions of 30 and 50,
			// 20 remain; a third evasion of 40 would clamp the residual to 0.
			for (int kk = 0; kk < dlEva.size(); kk++) {
				double qtaEva = dlEva.getDoubleValue(kk, "DCCO_QTA");
				qtaOrd -= qtaEva;
				if (qtaOrd < 0) {
					qtaOrd = 0;
				}
				if (dlEva.getStringValue(kk, "DCCO_EVADI_OR").equals("S")) {
					qtaOrd = 0;
				}
			}

			// Only a positive residual becomes an arrival on the line's delivery date. The
			// reference is built as fiscal year, series and number joined by dashes.
			if (qtaOrd > 0) {
				Date dtMov = new Date(dl.getDateValue(z, "DCCO_DTCONS").getTime());
				MerceInArrivo m = new MerceInArrivo(prod, new BigDecimal(qtaOrd), dtMov.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), eserDoc+"-"+serieDoc+"-"+nDoc);
				result.add(m);
			}
		}

		return result;
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkLottiAttivi;
    private it.dao.beans.DaoCheckbox chkShowDispon;
    /**
     * Deposit selector of the pivot tab. It is loaded only when p_pivotVarianti is true.
     */
    private it.dao.beans.DaoCombobox cmbDepositi;
    /**
     * Deposit selector of the stock report tab, loaded in caricaDati for every article.
     */
    private it.dao.beans.DaoCombobox cmbDepositiScorte;
    private it.dao.beans.DaoCombobox cmbPeriodo;
    private it.dao.beans.DaoButton cmdOpenAnagLotto;
    private it.dao.beans.DaoButton daoButton1;
    /**
     * Central mask that supplies the connection, company filter, system setup and wait indicator
     * used throughout.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private it.dao.beans.DaoEditHtml2 htmlPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JSplitPane jSplitPane1;
    private it.dao.beans.DaoLabel lblFornitore;
    private it.dao.beans.DaoTabbedPane panelGiacVar;
    private javax.swing.JPanel pnlGiacAltreUM;
    private javax.swing.JPanel pnlGiacTgCol;
    /**
     * Off-screen holder for the tabs that must not be shown.
     */
    private javax.swing.JPanel pnlHide;
    private javax.swing.JPanel pnlLotti;
    private javax.swing.JPanel pnlPivot;
    private javax.swing.JScrollPane scrollGiac;
    private javax.swing.JScrollPane scrollGiacAltreUM;
    private javax.swing.JScrollPane scrollGiacVar;
    /**
     * Holds one tab per deposit with lot balances, recreated by elaboraGiacenzeLotto.
     */
    private it.dao.beans.DaoTabbedPane tabLotti;
    private it.dao.beans.DaoTable tblGiaArt;
    private it.dao.beans.DaoTable tblGiaArtAltreUM;
    private it.dao.beans.DaoTable tblGiaVar;
    private it.dao.beans.DaoEdit txtDtDocFin;
    private it.dao.beans.DaoEdit txtDtDocIni;
    private it.dao.beans.DaoEdit txtLeadTime;
    private it.dao.beans.DaoEdit txtLeadTimeVar;
    // End of variables declaration//GEN-END:variables

}
