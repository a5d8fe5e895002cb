/*
 * Modal dialog for choosing open due items (scadenze) to add to a distinta. On load it sets a
 * default due-date range, configures the grid and adds two buttons. "Elenca Scadenze" builds a
 * parameterised query from the causale's payment types, the currency, an optional ABI and the UIDs
 * already in the distinta, then loads the rows into p_dataList and the grid with every row
 * selected. "Seleziona importo" reselects rows to approach a target amount, and the totals follow
 * the selection. On OK the UIDs of the selected rows go into the vector returned by getResult;
 * header sorts reorder the grid and p_dataList together so view row indices stay valid for both.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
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
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSimplePacking;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Callers pass the items to exclude through setEffettiInDistinta before a listing runs and read
 * the chosen UIDs from getResult after the dialog is disposed. The causale and currency fields are
 * non-editable, so the user cannot change them here.
 */
public class BaMkSelScad extends DaoModalInternalFrame {
    private Main p_mainFrame;
    private Connection p_connection;
    /**
     * Table model shared by every listing; it is created once in the load handler and refilled by
     * setData.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * Full rows of the last listing with every queried column, including PAC_UID_SCAD and both
     * balances. Its row order must match the grid's, because selected view row indices are used to
     * read UIDs and amounts from it. It is null until the first listing.
     */
    private DaoList p_dataList;
    /**
     * One-shot guard so that column widths and renderers are applied only on the first non-null
     * setData.
     */
    private boolean p_gridSetup = true;
    /**
     * True when the currency field differs from the main frame's currency. In that case PAC_SALDOV
     * replaces PAC_SALDO in the query filter, the grid's amount column and both totals.
     */
    private boolean p_valutaEstera = false;
    /**
     * Only riportaScadenze adds to this vector, so it stays empty when the dialog is cancelled.
     */
    private Vector<String> p_result = new Vector<>();
    /**
     * UIDs already in the distinta. The default empty array means no NOT IN clause is added to the
     * query.
     */
    private String[] p_effettiInDistinta = new String[0];
    /**
     * Header-click sorter. It is given both the full list and the projected list after every
     * listing so it can sort them in step.
     */
    private BaMkSelScad.ColumnHeaderListener p_colListener;
    private DaoLabel daoLabel7;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescCauDist;
    private DaoLabel lblDescValuta;
    private DaoEdit txtAbi;
    private DaoEdit txtCauDist;
    private DaoEdit txtScadFin;
    private DaoEdit txtScadIni;
    private DaoEdit txtTotSel;
    private DaoEdit txtTotale;
    private DaoEdit txtValuta;

    /**
     * Components and listeners are fully built before the frame is made modal.
     */
    public BaMkSelScad() {
        this.initComponents();
        this.setModal(true);
    }

    private void initComponents() {
        this.daoMask1 = new DaoMask();
        this.jLabel4 = new JLabel();
        this.txtCauDist = new DaoEdit();
        this.lblDescCauDist = new DaoLabel();
        this.jLabel1 = new JLabel();
        this.txtScadIni = new DaoEdit();
        this.jLabel2 = new JLabel();
        this.txtScadFin = new DaoEdit();
        this.jScrollPane1 = new JScrollPane();
        this.daoTable1 = new DaoTable();
        this.jLabel3 = new JLabel();
        this.txtTotale = new DaoEdit();
        this.jLabel5 = new JLabel();
        this.txtTotSel = new DaoEdit();
        this.jLabel8 = new JLabel();
        this.txtValuta = new DaoEdit();
        this.lblDescValuta = new DaoLabel();
        this.jLabel13 = new JLabel();
        this.txtAbi = new DaoEdit();
        this.daoLabel7 = new DaoLabel();
        // Closing with the window button does nothing. The dialog closes only through the
        // mask's cancel or OK handlers.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.daoMask1.setContainerTitle("Seleziona scadenze");
        this.daoMask1.setFirstComponentFocus(this.txtScadIni);
        // Only the cancel, load, before-OK and after-OK events are forwarded; the search and ready
        // events are ignored.
        this.daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                BaMkSelScad.this.daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                BaMkSelScad.this.daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                BaMkSelScad.this.daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                BaMkSelScad.this.daoMask1DaoEventBeforeOk(evt);
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        this.jLabel4.setText("Causale distinta");
        this.txtCauDist.setDbFieldName("CAUDIST");
        this.txtCauDist.setEditable(false);
        this.txtCauDist.setIdSearch("CAU_DIST");
        this.txtCauDist.setLinkComponent(new DaoLabel[]{this.lblDescCauDist});
        this.txtCauDist.setLinkQueryId("CAU_DIST_DEC");
        this.txtCauDist.setMaxLength(6);
        this.jLabel1.setText("Da data scad.");
        this.txtScadIni.setDataType("DATE");
        this.txtScadIni.setKeyMaskType("DATE");
        this.jLabel2.setText("a data scad.");
        this.txtScadFin.setDataType("DATE");
        this.txtScadFin.setKeyMaskType("DATE");
        // Both press and release recompute the selected total, so it follows whichever event
        // changes the table's selection.
        this.daoTable1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                BaMkSelScad.this.daoTable1MousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                BaMkSelScad.this.daoTable1MouseReleased(evt);
            }
        });
        // Select-all is reported through a SELECT_ALL property change rather than a mouse event,
        // so it needs its own hook to refresh the selected total.
        this.daoTable1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                BaMkSelScad.this.daoTable1PropertyChange(evt);
            }
        });
        this.jScrollPane1.setViewportView(this.daoTable1);
        this.jLabel3.setText("Totale effetti");
        this.txtTotale.setDataType("AMOUNT");
        this.txtTotale.setEditable(false);
        this.txtTotale.setKeyMaskType("NUMERIC_REAL");
        this.jLabel5.setText("Totale selezionati");
        this.txtTotSel.setDataType("AMOUNT");
        this.txtTotSel.setEditable(false);
        this.txtTotSel.setKeyMaskType("NUMERIC_REAL");
        this.jLabel8.setText("Valuta");
        this.txtValuta.setDataType("NUMERIC");
        this.txtValuta.setDbFieldName("VALUTA");
        this.txtValuta.setEditable(false);
        this.txtValuta.setIdSearch("VALUTE");
        this.txtValuta.setKeyMaskType("NUMERIC_INT");
        this.txtValuta.setLinkComponent(new DaoLabel[]{this.lblDescValuta});
        this.txtValuta.setLinkQueryId("VALUTE_DEC");
        this.jLabel13.setText("Abi");
        this.txtAbi.setDbFieldName("CODABI");
        this.txtAbi.setIdSearch("BANCHE_ABI");
        this.txtAbi.setLinkComponent(new JComponent[]{this.daoLabel7});
        this.txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
        this.txtAbi.setZeroFill(true);
        // Layout: the causale row, the currency row and the date/ABI row sit on top, the
        // scrollable grid stretches in the middle, and the two totals are right-aligned below it.
        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE).addContainerGap()).addGroup(Alignment.TRAILING, daoMask1Layout.createSequentialGroup().addComponent(this.jLabel3).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.txtTotale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel5).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.txtTotSel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(14, 14, 14)).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel4).addComponent(this.jLabel8).addComponent(this.jLabel1)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false).addComponent(this.txtScadIni, 0, 1, Short.MAX_VALUE).addComponent(this.txtValuta, Alignment.LEADING, 0, 1, Short.MAX_VALUE).addComponent(this.txtCauDist, Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.jLabel2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.txtScadFin, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel13).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.txtAbi, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.daoLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)).addComponent(this.lblDescValuta, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE).addComponent(this.lblDescCauDist, Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)).addContainerGap()))));
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel4).addComponent(this.lblDescCauDist, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.txtCauDist, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel8).addComponent(this.txtValuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescValuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.jLabel2).addComponent(this.txtScadIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.txtScadFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel13).addComponent(this.txtAbi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.daoLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel3).addComponent(this.txtTotale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel5).addComponent(this.txtTotSel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        this.getContentPane().add(this.daoMask1, "Center");
        this.setSize(new Dimension(745, 466));
    }

    /**
     * Refreshes the foreign-currency flag before OK. An empty currency field is read as 0, so with
     * an empty field the flag is true whenever the main frame's currency is not 0.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        if (this.p_mainFrame.getValuta().equals(DaoNumeric.getNotNullNumber(this.txtValuta.getValue(), 0))) {
            this.p_valutaEstera = false;
        } else {
            this.p_valutaEstera = true;
        }

    }

    /**
     * Of all table property changes, only SELECT_ALL triggers a recount.
     */
    private void daoTable1PropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("SELECT_ALL")) {
            this.totaleEffettiSel();
        }

    }

    private void daoTable1MouseReleased(MouseEvent evt) {
        this.selezioneRiga(evt);
    }

    private void daoTable1MousePressed(MouseEvent evt) {
        this.selezioneRiga(evt);
    }

    /**
     * The selected rows are turned into UIDs, and then the dialog closes.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        this.riportaScadenze();
    }

    /**
     * Cancel disposes without touching p_result.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Caches the main frame and connection that every later query and flag check relies on, so no
     * listing can work before this handler has run.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        this.p_mainFrame = (Main)this.daoMask1.getMainFrame();
        this.p_connection = this.daoMask1.getConnection();
        // The start of the due range defaults to the main frame's working date.
        this.txtScadIni.setValue(this.p_mainFrame.getData());
        // Default upper bound for the due date: practically open-ended
        GregorianCalendar gr = new GregorianCalendar();
        gr.set(2099, Calendar.DECEMBER, 31);
        this.txtScadFin.setValue(gr.getTime());
        String codCau = DaoString.getNotNullString(this.txtCauDist.getValue());
        DaoQuery dqDis = new DaoQuery(this.p_connection, "SELECT * FROM CAU_DIST WHERE CD_FILTER=? AND CD_CODICE=? ");
        dqDis.addParameter(1, this.p_mainFrame.getSetupFilter());
        dqDis.addParameter(2, codCau);
        ResultSet rs = dqDis.executeQuery();
        if (rs != null) {
            new DaoListDb(rs);
        }

        this.daoTable1.setRowSelectionAllowed(true);
        this.daoTable1.setColumnSelectionAllowed(false);
        // Row 0 is preselected before any model is set; setData later selects every listed row
        // anyway.
        this.daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        // Auto-resize off keeps the preferred widths and lets the grid scroll horizontally.
        this.daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // These twelve headers match, by position, the twelve columns projected into showList in
        // elencaEffetti.
        this.p_model = new DaoVectorResultSetTableModel();
        this.p_model.setColumnsName(new String[]{"N. Fatt.", "Data Fatt.", "Data Scad.", "Importo", "C/F", "Soggetto", "Ragione sociale", "Abi", "Nome banca", "Cab", "Agenzia", "N. Part"});
        // The table's own sorting is off; ColumnHeaderListener sorts instead, so that p_dataList
        // is reordered along with the grid.
        this.daoTable1.setSortable(false);
        this.p_colListener = this.new ColumnHeaderListener();
        this.daoTable1.getTableHeader().addMouseListener(this.p_colListener);
        // The hand cursor signals that headers are clickable for sorting.
        this.daoTable1.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        JButton but = new JButton();
        but.setText("Elenca Scadenze");
        but.setMaximumSize(new Dimension(130, 32));
        but.setToolTipText("Elenca le scadenze in base ai criteri impostati");
        but.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_refresh.png")));
        this.daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passing true makes a relisting ask for confirmation before replacing rows
                // already shown.
                BaMkSelScad.this.elencaEffetti(true);
            }
        });
        JButton butImp = new JButton();
        butImp.setText("Seleziona importo");
        butImp.setMaximumSize(new Dimension(200, 32));
        butImp.setToolTipText("Seleziona effetti fino ad importo...");
        butImp.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_euro.png")));
        this.daoMask1.addButton(butImp, true);
        butImp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BaMkSelScad.this.selezionaImporto();
            }
        });
    }

    /**
     * Takes effect only for listings run after this call. Each UID adds one placeholder to the NOT
     * IN clause.
     */
    public void setEffettiInDistinta(String[] effetti) {
        this.p_effettiInDistinta = effetti;
    }

    /**
     * Rebuilds the listing: reads the causale's payment types, assembles the SQL and its
     * parameters, loads p_dataList and the grid, and warns about customer RiBa rows that have no
     * bank. The confirmation appears only when a previous listing has rows. Answering No keeps
     * that listing, while closing the prompt returns CLOSED_OPTION, which is not NO_OPTION, so the
     * listing is rebuilt.
     */
    private void elencaEffetti(boolean controllaSeGiaElaborata) {
        boolean checkRiba = false;
        if (controllaSeGiaElaborata && this.p_dataList != null && this.p_dataList.size() > 0) {
            int res = JOptionPane.showConfirmDialog(this.daoMask1, "Rielaborare la lista delle scadenze?", "Informazioni", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // Recomputed here so that the query, the projected amount column and the totals all use
        // the same currency choice.
        this.p_valutaEstera = !this.p_mainFrame.getValuta().equals(DaoNumeric.getNotNullNumber(this.txtValuta.getValue(), 0));
        // Each CAU_DIST_SCAD row linked to the causale contributes one payment type.
        DaoQuery cDist = new DaoQuery(this.p_connection, "SELECT CD_TIPOSCAD, CDT_CODTIPPAG FROM CAU_DIST INNER JOIN CAU_DIST_SCAD ON CAU_DIST.CD_FILTER=CAU_DIST_SCAD.CDT_FILTER AND CAU_DIST.CD_CODICE=CAU_DIST_SCAD.CDT_CODICE WHERE CD_FILTER=? AND CD_CODICE=? ");
        cDist.addParameter(1, this.daoMask1.getSetupFilter());
        cDist.addParameter(2, DaoString.getNotNullString(this.txtCauDist.getValue()));
        ResultSet rsDist = cDist.executeQuery();
        // With no result set, nothing is listed and the grid keeps its previous rows.
        if (rsDist != null) {
            DaoList dist = new DaoListDb(rsDist);
            String cliFor = "";
            String tipi = "";
            ArrayList<String> tipiValori = new ArrayList<>();

            // Build the payment type filter from the types linked to the causale
            for (int z = 0; z < dist.size(); ++z) {
                if (z == 0) {
                    tipi = " AND PAGAMENTI_T.PG_TIPO IN (";
                    // Client/supplier side is taken from row 0 only and later picks the sign of
                    // the balances and the PA_TIPO filter.
                    cliFor = DaoString.getNotNullString(dist.getValue(z, "CD_TIPOSCAD"));
                }

                String curTipo = DaoString.getNotNullString(dist.getValue(z, "CDT_CODTIPPAG"));
                // A single RB type is enough to enable the bank check after listing.
                if (curTipo.equals("RB")) {
                    checkRiba = true;
                }

                tipi = tipi + "?,";
                tipiValori.add(DaoString.getNotNullString(curTipo));
            }

            // Example: types RB and RD build " AND PAGAMENTI_T.PG_TIPO IN (?,?,"; the substring
            // drops the trailing comma and closes it as " IN (?,?)". With no types the clause
            // stays empty and cliFor stays "", so PA_TIPO is compared with an empty string.
            tipi = DaoString.rTrim(tipi, ")");
            if (tipi.length() > 0) {
                tipi = tipi.substring(0, tipi.length() - 1) + ")";
            }
            String filtroAbi = "";
            // An empty ABI field adds no ABI condition and no parameter.
            String abi = DaoString.getNotNullString(this.txtAbi.getValue());
            if (!abi.equals("")) {
                filtroAbi = " AND PA_CODABI=?";
            }

            // Exclude the due items already present in the distinta
            String filtroEffettiInDistinta = "";

            // Same placeholder technique as for the types: three UIDs give " AND
            // PARTITE_C.PAC_UID_SCAD NOT IN (?,?,?)".
            for (int z = 0; z < this.p_effettiInDistinta.length; ++z) {
                if (z == 0) {
                    filtroEffettiInDistinta = " AND PARTITE_C.PAC_UID_SCAD NOT IN (";
                }

                filtroEffettiInDistinta = filtroEffettiInDistinta + "?,";
            }

            if (filtroEffettiInDistinta.length() > 0) {
                filtroEffettiInDistinta = filtroEffettiInDistinta.substring(0, filtroEffettiInDistinta.length() - 1) + ")";
            }

            // For supplier items ("F") both balances are multiplied by -1 under the same aliases,
            // so later column lookups work for either side. The nonzero test in WHERE uses the raw
            // column, so the sign flip does not affect it. Only items with PAC_NUMDIST=0 are
            // listed.
            String sql = "SELECT PARTITE_C.PAC_CODICE, PARTITE_C.PAC_DTSCAD, " + (cliFor.equals("F") ? "(PARTITE_C.PAC_SALDO * -1) AS PAC_SALDO, " : "PARTITE_C.PAC_SALDO, ") + (cliFor.equals("F") ? "(PARTITE_C.PAC_SALDOV * -1) AS PAC_SALDOV, " : "PARTITE_C.PAC_SALDOV, ") + "PARTITE_C.PAC_UID_SCAD, PARTITE_T.PA_CODSOGG, SOGGETTI.SO_RAGSOC, PARTITE_T.PA_NUMDOC, PARTITE_T.PA_SERIEDOC, PARTITE_T.PA_DATDOC, PARTITE_T.PA_VALUTA, PARTITE_T.PA_CODABI, PARTITE_T.PA_CODCAB, PARTITE_T.PA_CODPAG, PARTITE_T.PA_TIPO, PAGAMENTI_T.PG_TIPO, BANCHE_ABI.BA_NOME, BANCHE_CAB.BC_AGENZIA FROM PARTITE_T INNER JOIN PARTITE_C ON PARTITE_T.PA_FILTER=PARTITE_C.PAC_FILTER AND PARTITE_T.PA_CODICE=PARTITE_C.PAC_CODICE INNER JOIN SOGGETTI ON PARTITE_T.PA_FILTER=SOGGETTI.SO_FILTER AND PARTITE_T.PA_CODSOGG=SOGGETTI.SO_CODICE LEFT OUTER JOIN PAGAMENTI_T ON PARTITE_T.PA_FILTER=PAGAMENTI_T.PG_FILTER AND PARTITE_T.PA_CODPAG=PAGAMENTI_T.PG_CODICE LEFT OUTER JOIN BANCHE_ABI ON PARTITE_T.PA_FILTER=BANCHE_ABI.BA_FILTER AND PARTITE_T.PA_CODABI=BANCHE_ABI.BA_CODABI LEFT OUTER JOIN BANCHE_CAB ON PARTITE_T.PA_FILTER=BANCHE_CAB.BC_FILTER AND PARTITE_T.PA_CODABI=BANCHE_CAB.BC_CODABI AND PARTITE_T.PA_CODCAB=BANCHE_CAB.BC_CODCAB WHERE PARTITE_T.PA_FILTER=? AND PARTITE_C.PAC_DTSCAD BETWEEN ? AND ? AND PARTITE_T.PA_VALUTA=? AND PARTITE_T.PA_TIPO=? AND PARTITE_T.PA_CHIUSA=? AND PARTITE_C.PAC_NUMDIST=0 AND " + (this.p_valutaEstera ? "PARTITE_C.PAC_SALDOV<>0" : "PARTITE_C.PAC_SALDO<>0") + tipi + filtroAbi + filtroEffettiInDistinta;
            DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);
            // Parameter numbers must follow the placeholder order in sql. The six fixed ones come
            // first, then one per payment type, then the ABI if present, then one per excluded
            // UID. Reordering the appended fragments without reordering these calls would bind
            // values to the wrong placeholders.
            dq.addParameter(1, this.daoMask1.getSetupFilter());
            dq.addParameter(2, (Date)this.txtScadIni.getValue());
            dq.addParameter(3, (Date)this.txtScadFin.getValue());
            dq.addParameter(4, (Integer)DaoNumeric.getNotNullNumber(this.txtValuta.getText(), 0));
            dq.addParameter(5, cliFor);
            // Restricts the listing to items whose PA_CHIUSA flag is "N".
            dq.addParameter(6, "N");
            int nPar = 7;
            for (String curTipoPar : tipiValori) {
                dq.addParameter(nPar++, curTipoPar);
            }
            if (!abi.equals("")) {
                dq.addParameter(nPar++, abi);
            }
            for (int z = 0; z < this.p_effettiInDistinta.length; ++z) {
                dq.addParameter(nPar++, DaoString.getNotNullString(this.p_effettiInDistinta[z]));
            }
            ResultSet scad = dq.executeQuery();
            if (scad != null) {
                // The header sorter gets the new full list so that later sorts reorder it with the
                // grid.
                this.p_dataList = new DaoListDb(scad);
                this.p_colListener.setDataList(this.p_dataList);
                // The projection order must match the twelve headers set on load: index 3 is the
                // amount column chosen by the currency flag, and index 11 is PAC_CODICE.
                DaoList showList = this.p_dataList.getDaoList(new String[]{"PA_NUMDOC", "PA_DATDOC", "PAC_DTSCAD", this.p_valutaEstera ? "PAC_SALDOV" : "PAC_SALDO", "PA_TIPO", "PA_CODSOGG", "SO_RAGSOC", "PA_CODABI", "BA_NOME", "PA_CODCAB", "BC_AGENZIA", "PAC_CODICE"});
                // setData selects every listed row and recomputes the full total.
                this.setData(showList);
                this.p_colListener.setShowList(showList);
                // The not-found message appears only when the projection is null.
                if (showList != null) {
                    // Customer RiBa items need a bank: warn if any lacks ABI/CAB
                    if (cliFor.equals("C") && checkRiba) {
                        boolean foundError = false;

                        // Stops at the first row with an empty ABI or CAB, so one warning covers
                        // all such rows.
                        for (int row = 0; row < showList.size(); ++row) {
                            String curAbi = DaoString.getNotNullString(showList.getValue(row, "PA_CODABI"));
                            String curCab = DaoString.getNotNullString(showList.getValue(row, "PA_CODCAB"));
                            if (curAbi.equals("") || curCab.equals("")) {
                                foundError = true;
                                break;
                            }
                        }

                        if (foundError) {
                            JOptionPane.showMessageDialog(this.daoMask1.getMainFrame(), "Attenzione! Sono elencate delle scadenze senza banca (Abi/Cab)");
                        }
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna scandeza trovata!", 1, false, true);
                }
            }

            dq.close();
        }

        // cDist is closed even when it returned no result set; dq is closed only on the path that
        // created it.
        cDist.close();
    }

    /**
     * Selected view indices index p_dataList directly, which is correct only because header sorts
     * reorder p_dataList the same way as the grid. For example, selected rows {0, 2} append the
     * UIDs of list rows 0 and 2 in that order. The vector is appended to, not cleared first.
     */
    private void riportaScadenze() {
        int[] sel = this.daoTable1.getSelectedRows();

        for (int z = 0; z < sel.length; ++z) {
            this.p_result.add(DaoString.getNotNullString(this.p_dataList.getValue(sel[z], "PAC_UID_SCAD")));
        }

        this.dispose();
    }

    /**
     * Fills the shared model and refreshes the full total. The first non-null call also sets
     * column widths and renderers: dates on columns 1 and 2, amount on 3, numeric on 11.
     */
    private void setData(Vector<Object[]> data) {
        if (data != null) {
            this.p_model.setData(data);
            this.daoTable1.setModel(this.p_model);
            if (this.p_gridSetup) {
                this.p_gridSetup = false;
                DaoTableCellRenderer tbrLong = new DaoTableCellRenderer(this.p_connection);
                tbrLong.setColDataType("NUMERIC");
                tbrLong.setSysSetupProvider(this.daoMask1.getSysSetupProvider());
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(this.p_connection);
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(this.daoMask1.getSysSetupProvider());
                DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(this.p_connection);
                tbrAmount.setColDataType("AMOUNT");
                tbrAmount.setSysSetupProvider(this.daoMask1.getSysSetupProvider());
                this.daoTable1.getColumnModel().getColumn(0).setPreferredWidth(70);
                this.daoTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
                this.daoTable1.getColumnModel().getColumn(1).setCellRenderer(tbrDate);
                this.daoTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
                this.daoTable1.getColumnModel().getColumn(2).setCellRenderer(tbrDate);
                this.daoTable1.getColumnModel().getColumn(3).setPreferredWidth(110);
                this.daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrAmount);
                this.daoTable1.getColumnModel().getColumn(4).setPreferredWidth(30);
                this.daoTable1.getColumnModel().getColumn(5).setPreferredWidth(70);
                this.daoTable1.getColumnModel().getColumn(6).setPreferredWidth(300);
                this.daoTable1.getColumnModel().getColumn(7).setPreferredWidth(60);
                this.daoTable1.getColumnModel().getColumn(8).setPreferredWidth(200);
                this.daoTable1.getColumnModel().getColumn(9).setPreferredWidth(60);
                this.daoTable1.getColumnModel().getColumn(10).setPreferredWidth(300);
                this.daoTable1.getColumnModel().getColumn(11).setPreferredWidth(60);
                this.daoTable1.getColumnModel().getColumn(11).setCellRenderer(tbrLong);
            }

            // Every listed row starts selected.
            this.daoTable1.selectAll();
        } else {
            // Set a one-row placeholder so the model picks up the columns, then empty it
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[12]);
            this.p_model.setData(vt);
            this.daoTable1.setModel(this.p_model);
            vt.remove(0);
        }

        // Runs for both branches and reads p_dataList, which elencaEffetti assigns before it calls
        // setData.
        this.totaleEffetti();
    }

    /**
     * Needs a prior listing. Opens BaMkSelDistImp modally and reads its IMPORTO and OPZ values; if
     * it yields no mask or no values, the selection is left unchanged. Rows are fed to
     * DaoSimplePacking by their p_dataList index, which equals the grid row, so each solution
     * item's idx selects the matching grid row.
     */
    public void selezionaImporto() {
        if (this.p_dataList == null) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Elencare le scadenze prima di selezionare per importo.", 1, false, true);
        } else {
            JDialog jd = DaoLaunchClass.launchJDialogClass(this.daoMask1.getMainFrame(), "it.dao.atlantis.base.dialog.BaMkSelDistImp", null, true);
            DaoMask dm = DaoBeansUtil.getDaoMask(jd);
            if (dm != null) {
                Hashtable ht = dm.getFieldValue();
                if (ht != null) {
                    // The amount column follows the same currency flag used by the listing, so the
                    // target is compared with the amounts the grid shows.
                    String colImporto = this.p_valutaEstera ? "PAC_SALDOV" : "PAC_SALDO";
                    int idx = this.p_dataList.getColumnIndex(colImporto);
                    double valoreDaSel = (Double)DaoNumeric.getNotNullNumber(ht.get("IMPORTO"), 2);
                    // OPZ "+" sets the flag passed to getResult; any other value, including an
                    // empty one, passes false.
                    boolean inverse = DaoString.getNotNullString(ht.get("OPZ")).equals("+");
                    // Pick the rows whose amounts best fill the requested total
                    DaoSimplePacking sack = new DaoSimplePacking(valoreDaSel);

                    for (int z = 0; z < this.p_dataList.size(); ++z) {
                        sack.addItem(z, (Double)DaoNumeric.getNotNullNumber(this.p_dataList.getValue(z, idx), 2));
                    }

                    ArrayList<DaoSimplePacking.Item> solution = sack.getResult(inverse);
                    // The previous selection is cleared so that only solution rows remain
                    // selected; the selected total is then recomputed.
                    this.daoTable1.selectNone();

                    for (DaoSimplePacking.Item i : solution) {
                        this.daoTable1.selectRows(i.idx, i.idx, true);
                    }

                    this.totaleEffettiSel();
                }
            }

        }
    }

    /**
     * Sums the amount column over all rows of p_dataList, selected or not. It relies on p_dataList
     * being non-null, which holds on every call from setData.
     */
    private void totaleEffetti() {
        String colImporto = this.p_valutaEstera ? "PAC_SALDOV" : "PAC_SALDO";
        int idx = this.p_dataList.getColumnIndex(colImporto);
        Double somma = (Double)this.p_dataList.sumColumn(idx, 2);
        this.txtTotale.setValue(somma);
    }

    /**
     * Returns early before the first listing. Each selected amount is rounded to the setup's
     * number of amount decimals with rounding mode 4 (half up) before summing. For example, with 2
     * decimals, 12.5 and 7.254 are added as 12.50 and 7.25, giving 19.75.
     */
    private void totaleEffettiSel() {
        if (this.p_dataList == null) {
            return;
        }
        String colImporto = this.p_valutaEstera ? "PAC_SALDOV" : "PAC_SALDO";
        int idx = this.p_dataList.getColumnIndex(colImporto);
        int nDec = this.daoMask1.getSysSetupProvider().getNumDecimalAmount();
        BigDecimal tot = new BigDecimal("0");
        int[] sel = this.daoTable1.getSelectedRows();

        for (int z = 0; z < sel.length; ++z) {
            double curVal = (Double)DaoNumeric.getNotNullNumber(this.p_dataList.getValue(sel[z], idx), 2);
            BigDecimal val = new BigDecimal(curVal);
            val = val.setScale(nDec, 4);
            tot = tot.add(val);
        }

        this.txtTotSel.setValue(new Double(tot.doubleValue()));
    }

    /**
     * Popup-trigger clicks leave the total unchanged.
     */
    private void selezioneRiga(MouseEvent evt) {
        if (!evt.isPopupTrigger()) {
            this.totaleEffettiSel();
        }

    }

    /**
     * Returns the same vector the dialog fills, not a copy.
     */
    public Vector<String> getResult() {
        return this.p_result;
    }

    /**
     * Remembers the last sorted model column and its direction. p_lastColSort starts at 0 and the
     * direction at false, so a first click on column 0 flips to ascending, exactly like a first
     * click on any other column.
     */
    private class ColumnHeaderListener extends MouseAdapter {
        private int p_lastColSort;
        private boolean p_lastSortIsAscending;
        private DaoList p_dataList;
        private DaoList p_showList;

        public void setDataList(DaoList list) {
            this.p_dataList = list;
        }

        public void setShowList(DaoList list) {
            this.p_showList = list;
        }

        /**
         * Sorts the grid rows, and p_dataList by the same column name, so row indices stay aligned
         * for riportaScadenze, the totals and the amount selection. The names come from showList,
         * whose columns keep their query names, for example PAC_DTSCAD for model column 2.
         */
        public void mouseClicked(MouseEvent evt) {
            JTable table = ((JTableHeader)evt.getSource()).getTable();
            TableColumnModel colModel = table.getColumnModel();
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);
            // A click outside every column gives -1 and is ignored.
            if (vColIndex == -1) {
                return;
            }

            // Clicking the same column again toggles the sort direction
            String colName = this.p_showList.getColumnName(mColIndex);
            if (mColIndex == this.p_lastColSort) {
                this.p_lastSortIsAscending = !this.p_lastSortIsAscending;
                this.sortAllRowsBy(table, mColIndex, this.p_lastSortIsAscending);
                this.p_dataList.sort(colName, this.p_lastSortIsAscending);
            } else {
                this.p_lastSortIsAscending = true;
                this.sortAllRowsBy(table, mColIndex, this.p_lastSortIsAscending);
                this.p_dataList.sort(colName, this.p_lastSortIsAscending);
            }

            // Stored after sorting, so the next click on the same column toggles the direction.
            this.p_lastColSort = mColIndex;
        }

        /**
         * Turning off column auto-creation keeps the existing columns, with their widths and
         * renderers, when fireTableStructureChanged runs; with it on, JTable would rebuild default
         * columns. Sorting happens only when the model is a DaoVectorTableModel.
         */
        public void sortAllRowsBy(JTable table, int colIndex, boolean ascending) {
            table.setAutoCreateColumnsFromModel(false);
            if (table.getModel() instanceof DaoVectorTableModel) {
                DaoVectorTableModel data = (DaoVectorTableModel)table.getModel();
                Collections.sort(data.getData(), new DaoColumnSorter(colIndex, ascending));
                data.fireTableStructureChanged();
            }

        }
    }
}
