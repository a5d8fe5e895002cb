/*
 * Lists ledger registrations in a grid, read in three groups that the query labels Apertura,
 * Chiusura and Causale, and lets the user open any listed registration. When the mask fires its
 * ready event, a SwingWorker opens a connection and calls elenca. elenca runs one UNION ALL query,
 * sorts the rows into p_dataList and hands them to setData on the event thread, which fills the
 * shared p_model and sizes the columns on the first non-empty load. The Elenca button repeats the
 * same path after asking for confirmation. The Primanota button and a double click both read the
 * selected row and pass its year, number and date to UtUtilDoc.openPN.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Verifica apertura e chiusura partite
 *
 */
public class BaMkStpApeChiuPartite extends javax.swing.JInternalFrame {

    // <editor-fold desc="Dichiarazioni">

    private DaoList p_dataList;
    /**
     * Table model built once in the load handler with nine column names and reused by every
     * setData call, so setData relies on the load handler having run before any data arrives.
     */
    private DaoVectorResultSetTableModel p_model;

    /**
     * Stays true until the first non-empty result is shown, so the column widths and the numeric
     * and date renderers are applied once and not again on each refresh.
     */
    private boolean p_gridSetup = true;

    // </editor-fold>
    /**
     * Costruttore classe
     */
    public BaMkStpApeChiuPartite() {
        // The constructor only builds the components; no data is read until the mask fires its
        // ready event.
        initComponents();
    }

    //<editor-fold defaultstate="collapsed" desc="Basic Code Generator">
    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new DaoTable();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // Only the cancel button, captioned "Chiudi", is kept from the mask's standard buttons; OK
        // and search are hidden and the screen's own buttons are added in the load handler.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo registrazioni apertura/chiusura partite");
        daoMask1.setHeplId(1308);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        // Of the mask events, only cancel, load and ready are forwarded to handlers; the search
        // and OK events are received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }
            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        // Clicks on the grid go to daoTable1MouseClicked, which reacts only to a double click.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        // The scroll pane fills the mask's content pane with the standard container gaps on each
        // side, preferring 746 by 345 inside a 770 by 369 area, and grows with the frame.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 770, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 746, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 369, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Dao Ui Code">
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {

        // "Elenca" button: runs the listing again on demand, with the confirmation step enabled.
        JButton but = new JButton();
        but.setText("Elenca");
        but.setMaximumSize(new Dimension(110, 48));
        but.setToolTipText("Elenca dati");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);

        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The query runs in a SwingWorker so the event thread stays free; the wait
                // indicator is switched on in doInBackground and off in done, which Swing runs on
                // the event thread whether the work finished normally or threw.
                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {

                        daoMask1.setWaitProcessVisibile(true);
                        try {
                            // try-with-resources closes the connection when elenca returns or
                            // throws.
                            try (Connection conn = DatabaseManager.getConnection()) {
                                // true makes elenca ask before replacing a list that already has
                                // rows.
                                elenca(conn, true);
                            }
                        } finally {
                            // removeEnFissi runs in finally, so it is called after every listing,
                            // including a failed one.
                            UtSingletonObjectProvider.removeEnFissi();
                        }

                        return null;
                    }

                    @Override
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                w.execute();
            }
        });

        //Apri registrazione
        but = new JButton();
        // "Primanota" button: opens the ledger registration of the selected grid row.
        but.setText("Primanota");
        but.setMaximumSize(new Dimension(110, 48));
        but.setToolTipText("Apre registrazione primanota");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png")));
        daoMask1.addButton(but, true);

        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing happens when no row is selected; primanota repeats the same check, so it
                // is also guarded on the double-click path.
                if (daoTable1.getSelectedRows().length > 0) {
                    primanota();
                }
            }
        });

        //Sistemo la grid
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // Row 0 is selected before any model is set, so a row is preselected as soon as the table
        // has rows.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection means getSelectedRow in primanota refers to the only selected row.
        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        daoTable1.setSortable(true);
        // Default renderer for cells of class Object: in column 0, "Chiusura" is shown bold in
        // blue and "Apertura" bold in dark red, compared ignoring case, while "Causale" keeps the
        // default look; every other column is forced to black text. Columns 2, 3 and 4 get their
        // own renderers in setData and skip this one.
        daoTable1.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The super call resets the font and colours on each call, so the bold font and
                // colours set for one cell do not carry over to the next.
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                if (column == 0) {
                    if (DaoString.getNotNullString(value).equalsIgnoreCase("chiusura")) {
                        comp.setForeground(new Color(61, 50, 255));
                        comp.setFont(comp.getFont().deriveFont(Font.BOLD));
                    } else if (DaoString.getNotNullString(value).equalsIgnoreCase("apertura")) {
                        comp.setForeground(new Color(181, 18, 0));
                        comp.setFont(comp.getFont().deriveFont(Font.BOLD));
                    }

                } else {
                    comp.setForeground(new Color(0, 0, 0));
                }

                return comp;
            }
        });

        // The column names follow the SELECT list of elenca in order: type, year, number, date,
        // protocol number and series, causal, subject code and name. primanota depends on year,
        // number and date being at indexes 1, 2 and 3.
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]{"Tipo Err.", "Esercizio", "N. Reg.", "Data Reg.", "Num. Prot.", "Serie Prot.", "Causale", "Cod. Cli/For", "Rag. Sociale"});
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Cancel closes the frame and releases its resources.
        this.dispose();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // Automatic first load when the mask is ready; it passes false, so no confirmation is
        // asked even if a list exists.
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {

                daoMask1.setWaitProcessVisibile(true);
                try {
                    try (Connection conn = DatabaseManager.getConnection()) {
                        elenca(conn, false);
                    }
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        w.execute();
    }

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {

        // Only a click count of exactly 2 opens the registration; single clicks just select, and a
        // third rapid click (count 3) is ignored.
        if (evt.getClickCount() == 2) {
            primanota();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Altro Code">
    /**
     * Elenco dati
     */
    public void elenca(Connection conn, boolean controllaSeGiaElaborata) throws Exception {

        // When the user starts the listing and results are already shown, a confirmation is asked;
        // answering No keeps the current list unchanged. The question is asked on the event thread
        // while the worker waits. The automatic load on ready passes false and skips this question.
        if (controllaSeGiaElaborata) {
            // On the first run p_dataList is still null and an empty earlier result has size 0, so
            // in both cases the list is built without asking.
            if (p_dataList != null && p_dataList.size() > 0) {
                int res = UtEdt.eseguiEAttendi(() -> JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista?", "Informazioni", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
                // Only an explicit No stops the run; closing the dialog returns CLOSED_OPTION,
                // which is not NO_OPTION, so the list is rebuilt.
                if (res == JOptionPane.NO_OPTION) {
                    return;
                }
            }
        }

        //Variabili locali
        DaoQuery dq = null;
        // Three SELECTs, each with nine columns in the grid's order, are joined by UNION ALL.
        // Apertura takes causals with CC_PARTITE 'A' whose registration has no PARTITE_T row, and
        // Chiusura takes causals with 'C' that have no PRI_NOTA_PART row, both found through a
        // LEFT JOIN tested with IS NULL. Causale takes every 'N' causal line, with no such test.
        // All three need a non-empty subject and, through the CASE, an account of type 'C' whose
        // customer has CL_PARTITE 'S', or of type 'F' whose supplier has FR_PARTITE 'S'. For any
        // other account type the CASE yields NULL and the row is dropped. One row is produced per
        // matching counterpart line, so a registration with two such lines is listed twice.
        String sql = "SELECT 'Apertura' DESCR, "
                + "       T.PNT_ESERCIZIO, "
                + "       T.PNT_NUMREG, "
                + "       T.PNT_DATREG, "
                + "       T.PNT_NPROT, "
                + "       T.PNT_SERIEPROT, "
                + "       T.PNT_CAUSALE, "
                + "       C.PNC_SOGGETTO, "
                + "       S.SO_RAGSOC "
                + " FROM PRI_NOTA_T T "
                + "  INNER JOIN CAU_CONT CC "
                + "          ON T.PNT_FILTER = CC.CC_FILTER "
                + "         AND T.PNT_CAUSALE = CC.CC_CODICE "
                + "  INNER JOIN PRI_NOTA_C C "
                + "          ON T.PNT_FILTER = C.PNC_FILTER "
                + "         AND T.PNT_NUMREG = C.PNC_NUMREG "
                + "         AND T.PNT_DATREG = C.PNC_DATREG "
                + "         AND T.PNT_ESERCIZIO = C.PNC_ESERCIZIO "
                + "  LEFT JOIN PARTITE_T PT "
                + "         ON T.PNT_FILTER = PT.PA_FILTER "
                + "        AND T.PNT_NUMREG = PT.PA_NUMREG "
                + "        AND T.PNT_DATREG = PT.PA_DATREG "
                + "        AND T.PNT_ESERCIZIO = PT.PA_ESERCIZIO "
                + "  INNER JOIN SOGGETTI S "
                + "          ON C.PNC_FILTER = S.SO_FILTER "
                + "         AND C.PNC_SOGGETTO = S.SO_CODICE "
                + "  INNER JOIN PDC "
                + "          ON C.PNC_FILTER = PDC.PC_FILTER "
                + "         AND C.PNC_CONTO = PDC.PC_CODICE "
                + "  LEFT JOIN CLIENTI CL "
                + "         ON C.PNC_FILTER = CL.CL_FILTER "
                + "        AND C.PNC_SOGGETTO = CL.CL_CODICE "
                + "  LEFT JOIN FORNITORI FR "
                + "         ON C.PNC_FILTER = FR.FR_FILTER "
                + "        AND C.PNC_SOGGETTO = FR.FR_CODICE "
                + " WHERE PNT_FILTER = ? "
                + " AND   CC.CC_PARTITE = 'A' "
                + " AND   PT.PA_FILTER IS NULL "
                + " AND   COALESCE(C.PNC_SOGGETTO,'') <> '' "
                + " AND   CASE WHEN PDC.PC_TIPO = 'C' THEN CL.CL_PARTITE = 'S' "
                + "WHEN PDC.PC_TIPO = 'F' THEN FR.FR_PARTITE = 'S' END "
                + " UNION ALL "
                + " SELECT 'Chiusura' DESCR, "
                + "       T.PNT_ESERCIZIO, "
                + "       T.PNT_NUMREG, "
                + "       T.PNT_DATREG, "
                + "       T.PNT_NPROT, "
                + "       T.PNT_SERIEPROT, "
                + "       T.PNT_CAUSALE, "
                + "       C.PNC_SOGGETTO, "
                + "       S.SO_RAGSOC "
                + " FROM PRI_NOTA_T T "
                + "  INNER JOIN CAU_CONT CC "
                + "          ON T.PNT_FILTER = CC.CC_FILTER "
                + "         AND T.PNT_CAUSALE = CC.CC_CODICE "
                + "  INNER JOIN PRI_NOTA_C C "
                + "          ON T.PNT_FILTER = C.PNC_FILTER "
                + "         AND T.PNT_NUMREG = C.PNC_NUMREG "
                + "         AND T.PNT_DATREG = C.PNC_DATREG "
                + "         AND T.PNT_ESERCIZIO = C.PNC_ESERCIZIO "
                + "  LEFT JOIN PRI_NOTA_PART PP "
                + "         ON T.PNT_FILTER = PP.PP_FILTER "
                + "        AND T.PNT_NUMREG = PP.PP_NUMREG "
                + "        AND T.PNT_DATREG = PP.PP_DATREG "
                + "        AND T.PNT_ESERCIZIO = PP.PP_ESERCIZIO "
                + "  INNER JOIN SOGGETTI S "
                + "          ON C.PNC_FILTER = S.SO_FILTER "
                + "         AND C.PNC_SOGGETTO = S.SO_CODICE "
                + "  INNER JOIN PDC "
                + "          ON C.PNC_FILTER = PDC.PC_FILTER "
                + "         AND C.PNC_CONTO = PDC.PC_CODICE "
                + "  LEFT JOIN CLIENTI CL "
                + "         ON C.PNC_FILTER = CL.CL_FILTER "
                + "        AND C.PNC_SOGGETTO = CL.CL_CODICE "
                + "  LEFT JOIN FORNITORI FR "
                + "         ON C.PNC_FILTER = FR.FR_FILTER "
                + "        AND C.PNC_SOGGETTO = FR.FR_CODICE "
                + " WHERE PNT_FILTER = ? "
                + " AND   CC.CC_PARTITE = 'C' "
                + " AND   PP_FILTER IS NULL "
                + " AND   COALESCE(C.PNC_SOGGETTO,'') <> '' "
                + " AND   CASE WHEN PDC.PC_TIPO = 'C' THEN CL.CL_PARTITE = 'S' "
                + "WHEN PDC.PC_TIPO = 'F' THEN FR.FR_PARTITE = 'S' END "
                + " UNION ALL "
                + "SELECT 'Causale' DESCR, "
                + "      T.PNT_ESERCIZIO, "
                + "      T.PNT_NUMREG, "
                + "      T.PNT_DATREG, "
                + "      T.PNT_NPROT, "
                + "      T.PNT_SERIEPROT, "
                + "      T.PNT_CAUSALE, "
                + "      C.PNC_SOGGETTO, "
                + "      S.SO_RAGSOC "
                + "FROM PRI_NOTA_T T "
                + " INNER JOIN PRI_NOTA_C C "
                + "         ON t.PNT_FILTER = c.PNC_FILTER "
                + "        AND t.PNT_NUMREG = c.PNC_NUMREG "
                + "        AND t.PNT_DATREG = c.PNC_DATREG "
                + "        AND t.PNT_ESERCIZIO = c.PNC_ESERCIZIO "
                + " INNER JOIN CAU_CONT CC "
                + "         ON t.PNT_FILTER = cc.CC_FILTER "
                + "        AND t.PNT_CAUSALE = cc.CC_CODICE "
                + " LEFT JOIN clienti CL "
                + "        ON c.PNC_FILTER = cl.CL_FILTER "
                + "       AND c.PNC_SOGGETTO = cl.CL_CODICE "
                + " LEFT JOIN FORNITORI FR "
                + "        ON c.PNC_FILTER = fr.FR_FILTER "
                + "       AND c.PNC_SOGGETTO = fr.FR_CODICE "
                + " INNER JOIN pdc "
                + "         ON c.PNC_FILTER = pdc.PC_FILTER "
                + "        AND c.PNC_CONTO = pdc.PC_CODICE "
                + " INNER JOIN soggetti S "
                + "         ON c.PNC_FILTER = s.SO_FILTER "
                + "        AND c.PNC_SOGGETTO = s.SO_CODICE "
                + "WHERE c.PNC_FILTER = ? "
                + " AND   cc.CC_PARTITE = 'N' "
                + "AND   COALESCE(C.PNC_SOGGETTO,'') <> '' "
                + "AND   CASE WHEN PDC.PC_TIPO = 'C' THEN CL.CL_PARTITE = 'S' "
                + "WHEN PDC.PC_TIPO = 'F' THEN FR.FR_PARTITE = 'S' END";


        //Valorizzo dati
        dq = new DaoQuery(conn, sql);
        // The three positional parameters are the filter placeholders of the three SELECTs, in
        // order, and all take the mask's setup filter.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoMask1.getSetupFilter());
        dq.addParameter(3, daoMask1.getSetupFilter());
        ResultSet rs = dq.executeQuery();

        // When executeQuery gives no result set, p_dataList and the grid are left as they were.
        if (rs != null) {

            p_dataList = new DaoListDb(rs);

            // Sort keys in priority order: type text, year, registration date, then registration
            // number; for example, two Apertura rows of the same year are ordered by date and then
            // by number.
            p_dataList.addSortCol(0);
            p_dataList.addSortCol(1);
            p_dataList.addSortCol(3);
            p_dataList.addSortCol(2);

            p_dataList.sort(true);

            // The grid is set on the event thread, with this run's finished list.
            DaoList dati = p_dataList;
            SwingUtilities.invokeLater(() -> setData(dati));
        }

        dq.close();

    }

    /**
     * Takes the rows as a Vector of Object arrays; elenca passes its DaoList here, so each element
     * is one nine-value result row.
     */
    private void setData(Vector<Object[]> data) {

        if (data != null && data.size() > 0) {

            // The same model instance is filled with the new rows and set on the table again on
            // each call.
            p_model.setData(data);
            daoTable1.setModel(p_model);

            if (p_gridSetup) {

                p_gridSetup = false;


                // The widths and renderers address columns by position 0 to 8, so they depend on
                // the nine columns named in the load handler.
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(80);

                // One numeric renderer, using the mask's connection and setup provider, is shared
                // by column 2 (registration number) and column 4 (protocol number).
                DaoTableCellRenderer tbrNum = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrNum.setColDataType("NUMERIC");
                tbrNum.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(2).setCellRenderer(tbrNum);

                // Date renderer for column 3, the registration date.
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrDate);

                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrNum);

                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(60);

                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(80);

                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(80);

                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(350);
            }
            daoTable1.selectAll();

        } else {
            // Null or empty data: the grid is given p_model over a vector holding one blank row of
            // nine cells, matching the nine column names, and that row is removed from the vector
            // after setModel.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[9]);
            p_model.setData(vt);

            daoTable1.setModel(p_model);
            vt.remove(0);
        }
    }

    /**
     * Opens the registration of the selected row: column 1 is read as the year string (null
     * becomes a non-null string), column 2 is converted to a Long number and column 3 is cast to
     * java.util.Date. The three are passed with the main frame's desktop pane to UtUtilDoc.openPN.
     */
    private void primanota() {

        if (daoTable1.getSelectedRows().length > 0) {
            // Under single selection this is the only selected row; the index is used directly on
            // the model.
            int row = daoTable1.getSelectedRow();
            Long num = DaoNumeric.toLong(daoTable1.getModel().getValueAt(row, 2));
            String eserc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 1));
            java.util.Date datReg = (java.util.Date) daoTable1.getModel().getValueAt(row, 3);

            UtUtilDoc.openPN(daoMask1.getMainFrame().getDesktopPane(), eserc, num, datReg);
        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Generated Variable Declarations">
    private it.dao.beans.DaoMask daoMask1;
    /**
     * Grid showing the listing; sortable, single-row selection, with a double click opening the
     * registration.
     */
    private DaoTable daoTable1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>
}
