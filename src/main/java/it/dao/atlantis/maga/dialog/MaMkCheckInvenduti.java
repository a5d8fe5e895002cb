/*
 * Builds an internal window that lists, for the current setup filter, the articles with non-zero
 * total stock and the days passed since their last sale. The mask's load event adds the Elenca,
 * Articolo and Excel buttons and the header-sort listener, and its ready event starts a first
 * background run of elenca. elenca runs three queries, merges them into one DaoList and hands it
 * to setData on the event thread, which fills the shared table model and configures the columns.
 * Header sorting, the article window and the export then read the table model or the last stored
 * list.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.archivi.MaAnArt;
import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class MaMkCheckInvenduti extends JInternalFrame
{
    /**
     * Last list completed by elenca, assigned only inside the event-thread task; the Excel export
     * reads it, and elenca checks its size to decide whether to ask before a rerun.
     */
    private DaoList p_dataList;
    /**
     * Created once in the load handler and passed to the table again on every load, so each run
     * replaces its data rather than building a new model.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * True until the first load that has rows; setData then sets column widths and renderers and
     * clears it, so later loads skip that setup.
     */
    private boolean p_gridSetup = true;
    /**
     * Model index of the column sorted by the last header click, -1 before any click; it decides
     * whether the next click toggles the direction or starts a new ascending sort.
     */
    private int p_lastColSort = -1;
    /**
     * Direction of the last header sort; reset to true whenever a different column is clicked.
     */
    private boolean p_lastSortIsAscending = true;

    /**
     * Constructor
     *
     */
    public MaMkCheckInvenduti()
    {
        initComponents();
    }

    /**
     * Builds the mask with OK and search hidden, so cancel ("Chiudi") and the buttons added on
     * load are the only actions, puts the table in a scroll pane stretched by GroupLayout with
     * container gaps, and places the mask at the centre of the frame.
     */
    private void initComponents() //GEN-BEGIN:initComponents
    {
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();

        setMaximizable(true);
        setResizable(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo vendite articoli - giorni invenduto");
        daoMask1.setHeplId(1575);
        daoMask1.setHorizontalDimension(90.0);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        // Only cancel, load and ready are forwarded; the other mask events are no-ops.
        daoMask1.addDaoListener(new DaoMaskEventListener()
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
            }

            public void daoEventReady(DaoMaskEventReady evt)
            {
                daoMask1DaoEventReady(evt);
            }
        });
        // A double click on a row opens that article, the same action as the Articolo button.
        daoTable1.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                daoTable1MouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(daoTable1);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 770, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 746, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 369, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    } //GEN-END:initComponents

    /**
     * Runs on the mask's load event: adds the three buttons, sets the table's selection and resize
     * modes, creates the model with its eleven headers and installs the header listener; the rows
     * arrive later through setData.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        JButton but = new JButton();
        but.setText("Elenca");
        but.setMaximumSize(new Dimension(110, 48));
        but.setToolTipText("Elenca dati");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The query work runs off the event thread; the wait indicator is shown before
                // execute and hidden in done, which SwingWorker calls on the event thread whether
                // elenca returned or threw.
                SwingWorker w = new SwingWorker()
                {
                    @Override
                    protected Object doInBackground() throws Exception
                    {
                        try
                        {
                            elenca(true);
                        } finally
                        {
                            // Runs on the worker thread after elenca, both on normal return and on
                            // exception.
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }

                    @Override
                    protected void done()
                    {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                daoMask1.setWaitProcessVisibile(true);
                w.execute();
            }
        });

        // Opens the article of the selected row, as a double click does.
        JButton butArt = new JButton();
        butArt.setText("Articolo");
        butArt.setMaximumSize(new Dimension(110, 48));
        butArt.setToolTipText("Apri articolo di magazzino");
        butArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick.png")));
        daoMask1.addButton(butArt, true);
        butArt.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                apriArt();
            }
        });

        but = new JButton();
        but.setText("Esporta Excel");
        but.setMaximumSize(new Dimension(110, 48));
        but.setToolTipText("Esportazione in Excel");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Exports the last list produced by elenca, with the list's own column names
                // rather than the table headers, into a new temporary xlsx file from the main
                // frame; the file is opened once generated and a message follows.
                DaoExporter exp = new DaoExporter(p_dataList);
                exp.setOpenAfterGeneration(true);
                exp.setColumnsName(p_dataList.getColumnName());
                exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
            }
        });
        // One row at a time with no column selection; auto-resize is off so the fixed widths set
        // in setData are kept and the table scrolls horizontally.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Eleven headers in the order of the main query's columns; "/" heads the document series
        // column.
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]
                {
                    "Cod. art.", "Descrizione", "UM", "Documento", "Data doc.", "N. doc.", "/", "Prezzo", "Qta. vend.", "Giorni", "Esistenza"
        });
        // ordinamento al click sull'intestazione di colonna
        daoTable1.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // The click's x position is mapped to a view column and then to a model index, so
                // sorting still targets the right data after columns are dragged; a click outside
                // every column gives -1 and is ignored.
                JTable table = ((JTableHeader) evt.getSource()).getTable();
                TableColumnModel colModel = table.getColumnModel();
                int vColIndex = colModel.getColumnIndexAtX(evt.getX());
                int mColIndex = table.convertColumnIndexToModel(vColIndex);
                if (vColIndex == -1)
                {
                    return;
                }
                // Example: clicking "Giorni" (index 9) sorts ascending, clicking it again sorts
                // descending, then clicking "Descrizione" (index 1) sorts ascending again.
                if (mColIndex == p_lastColSort)
                {
                    p_lastSortIsAscending = !p_lastSortIsAscending;
                    sortAllRowsBy(mColIndex, p_lastSortIsAscending);
                } else
                {
                    sortAllRowsBy(mColIndex, true);
                    p_lastSortIsAscending = true;
                }
                p_lastColSort = mColIndex;
            }
        });
    }

    /**
     * Cancel closes and releases the internal frame.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    /**
     * Loads the list once automatically when the mask is ready, passing false so no confirmation
     * is asked; same worker and wait-indicator pattern as the Elenca button.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt)
    {
        SwingWorker w = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                try
                {
                    elenca(false);
                } finally
                {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done()
            {
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        daoMask1.setWaitProcessVisibile(true);
        w.execute();
    }

    /**
     * Only double clicks open the article; single clicks just move the selection.
     */
    private void daoTable1MouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            apriArt();
        }
    }

    /**
     * Builds the list on the calling thread, normally a SwingWorker: main sales query, then the
     * stock and purchase maps, then day counts and the extra rows, then one sort and the handoff
     * to the event thread, with the progress bar advancing from 1 to 6 along these steps. An
     * SQLException while reading the stock or purchase result set is shown as a message and the
     * merge goes on with what was read.
     */
    public void elenca(boolean controllaSeGiaElaborata) throws Exception
    {
        // The confirmation is asked only when the user presses the button and a list already
        // exists, on the event thread while the worker waits; the automatic load on ready passes
        // false and always runs.
        if (controllaSeGiaElaborata && p_dataList != null && p_dataList.size() > 0)
        {
            int res = UtEdt.eseguiEAttendi(() -> JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista?", "Informazioni", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
            // Only an explicit No stops; closing the dialog returns CLOSED_OPTION, so the list is
            // rebuilt as with Yes.
            if (res == JOptionPane.NO_OPTION)
            {
                return;
            }
        }
        // The main query takes, for each article, the one sales movement with the highest
        // MM_PK_AUTO among movements whose cause has type 'V', joins the article record and all
        // its ART_SALDI rows, keeps articles with AR_ARTDESCR 'N' and a non-zero summed stock, and
        // returns 0 for GIORNI, filled in below. Both parameters are the setup filter.
        DaoQuery dq = null;

        // ESTRAE TUTTI GLI ARTICOLI PRESENTI IN ART_SALDI CHE HANNO UN ESISTENZA <> 0, E DAI MOVIMENTI DI VENDITA
        // DI RIFERIMENTO LA DATA E IL VALORE DEL DOCUMENTO DI PROVENIENZA
        String sql = "SELECT MM.MM_CODART ARTICOLO, "
                + "       A.AR_DESCR DESCRIZIONE, "
                + "       MM.MM_UM UM, "
                + "       MM.MM_DOCTABLE DOCUMENTO, "
                + "       MM.MM_DATDOC DATA_DOC, "
                + "       MM.MM_NUMDOC NUM_DOC, "
                + "       MM.MM_SERIEDOC SERIE_DOC, "
                + "       MM.MM_PRZ_NETTO PREZZO, "
                + "       MM.MM_QTA QTA, "
                + "       0 GIORNI, "
                + "       SUM(SA.AS_ESISTATT) ESISTENZA "
                + "  FROM MOV_MAG MM "
                + "  INNER JOIN (SELECT C_MM.MM_FILTER, "
                + "                     MAX(C_MM.MM_PK_AUTO) MX "
                + "              FROM MOV_MAG C_MM "
                + "                INNER JOIN CAUSALI_MAG CM "
                + "                        ON C_MM.MM_FILTER = CM_FILTER "
                + "                       AND C_MM.MM_CODCAUMAG = CM_CODICE "
                + "              WHERE C_MM.MM_FILTER = ? "
                + "               AND   CM_TIPOMOV = 'V' "
                + "              GROUP BY C_MM.MM_FILTER, "
                + "                       C_MM.MM_CODART) TBLMAX "
                + "          ON MM.MM_FILTER = TBLMAX.MM_FILTER "
                + "         AND MM.MM_PK_AUTO = TBLMAX.MX "
                + "  INNER JOIN ART_ANAG A "
                + "          ON MM.MM_FILTER = A.AR_FILTER "
                + "         AND MM.MM_CODART = A.AR_CODICE "
                + "  INNER JOIN ART_SALDI SA "
                + "          ON A.AR_FILTER = SA.AS_FILTER "
                + "         AND A.AR_CODICE = SA.AS_CODART "
                + "WHERE A.AR_ARTDESCR = 'N' AND MM.MM_FILTER = ? "
                + " GROUP BY MM.MM_CODART, "
                + "         A.AR_DESCR, "
                + "         MM.MM_UM, "
                + "         MM.MM_DOCTABLE, "
                + "         MM.MM_DATDOC, "
                + "         MM.MM_NUMDOC, "
                + "         MM.MM_SERIEDOC, "
                + "         MM.MM_ESERCIZIO, "
                + "         MM.MM_PRZ_NETTO, "
                + "         MM.MM_QTA "
                + "HAVING SUM(SA.AS_ESISTATT) <> 0";
        int q1 = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Calcolo risultato", 0, 6);
        dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoMask1.getSetupFilter());
        // The new list is built apart and replaces the previous one on the event thread when it
        // is complete; the Excel export and later sorts then work on this new list object.
        DaoList dati = dq.getDaoList();
        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 1);
        // The stock-only additions and the completion of the progress bar run also when the
        // sales query returns no rows.
        if (dati != null)
        {
            for (int xx = 0; xx < dati.size(); xx++)
            {
                dati.setValue(xx, "ESISTENZA", DaoNumeric.toDouble(dati.getValue(xx, "ESISTENZA")));
            }

            // ESTRAE TUTTI GLI ARTICOLI CON SOMMA DEGLI ESISTATT <> 0
            // ---------------------------------------------------------------------------------------
            HashMap<String, Object[]> articoliMov = new HashMap<>();
            // Every article of the filter with non-zero total stock, keyed by code as
            // {description, unit, stock}; after the sales rows and purchase entries are removed
            // from it, what remains has stock but no row from either movement query.
            String sqlArt = "SELECT AR_CODICE,AR_DESCR,AR_UM,SUM(S.AS_ESISTATT) "
                    + "FROM ART_ANAG A "
                    + "  INNER JOIN ART_SALDI S "
                    + "          ON A.AR_FILTER = S.AS_FILTER "
                    + "         AND A.AR_CODICE = S.AS_CODART "
                    + "WHERE A.AR_FILTER = ? "
                    + "GROUP BY A.AR_CODICE,A.AR_DESCR,A.AR_UM "
                    + "HAVING SUM(S.AS_ESISTATT) <> 0";
            DaoQuery dqArt = new DaoQuery(daoMask1.getConnection(), sqlArt);
            dqArt.addParameter(1, daoMask1.getSetupFilter());
            ResultSet rs = dqArt.executeQuery();
            if (rs != null)
            {
                try
                {
                    while (rs.next())
                    {
                        String art = DaoString.getNotNullString(rs.getString(1));
                        String des = DaoString.getNotNullString(rs.getString(2));
                        String um = DaoString.getNotNullString(rs.getString(3));
                        Double es = DaoNumeric.toDouble(rs.getDouble(4));
                        // put keeps the last row read for a code, so a repeated code overwrites
                        // the earlier entry.
                        articoliMov.put(art, new Object[]
                        {
                            des, um, es
                        });
                    }
                } catch (SQLException ex)
                {
                    // The rows read before the error stay in the map and the run continues.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
            dqArt.close();
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 2);
            // FINE ESTRAZIONE ----------------------------------------------------------------------

            // ESTRAE TUTTI GLI ARTICOLI PRESENTI IN ART_SALDI CHE HANNO UN ESISTENZA <> 0, E DAI MOVIMENTI DI ACQUISTO
            // DI RIFERIMENTO LA DATA DI ACQUISTO
            HashMap<String, Object[]> articoliAcq = new HashMap<>();
            // Same shape as the main query but for causes of type 'A': the latest purchase per
            // article by MM_PK_AUTO with its document date, stored as {description, unit, stock,
            // date}.
            String sqlAcq = "SELECT MM.MM_CODART ARTICOLO, "
                    + "       A.AR_DESCR DESCRIZIONE, "
                    + "       MM.MM_UM UM, "
                    + "       MM.MM_DATDOC DATA_DOC, "
                    + "       SUM(SA.AS_ESISTATT) ESISTENZA "
                    + "FROM MOV_MAG MM "
                    + "  INNER JOIN (SELECT C_MM.MM_FILTER, "
                    + "                     MAX(C_MM.MM_PK_AUTO) MX "
                    + "              FROM MOV_MAG C_MM "
                    + "                INNER JOIN CAUSALI_MAG CM "
                    + "                        ON C_MM.MM_FILTER = CM_FILTER "
                    + "                       AND C_MM.MM_CODCAUMAG = CM_CODICE "
                    + "              WHERE C_MM.MM_FILTER = ? "
                    + "               AND   CM_TIPOMOV = 'A' "
                    + "              GROUP BY C_MM.MM_FILTER, "
                    + "                       C_MM.MM_CODART) TBLMAX "
                    + "          ON MM.MM_FILTER = TBLMAX.MM_FILTER "
                    + "         AND MM.MM_PK_AUTO = TBLMAX.MX "
                    + "  INNER JOIN ART_ANAG A "
                    + "          ON MM.MM_FILTER = A.AR_FILTER "
                    + "         AND MM.MM_CODART = A.AR_CODICE "
                    + "  INNER JOIN ART_SALDI SA "
                    + "          ON A.AR_FILTER = SA.AS_FILTER "
                    + "         AND A.AR_CODICE = SA.AS_CODART "
                    + "WHERE A.AR_ARTDESCR = 'N' "
                    + "GROUP BY MM.MM_CODART, "
                    + "         A.AR_DESCR, "
                    + "         MM.MM_UM, "
                    + "         MM.MM_DATDOC "
                    + "HAVING SUM(SA.AS_ESISTATT) <> 0";
            DaoQuery dqAcq = new DaoQuery(daoMask1.getConnection(), sqlAcq);
            dqAcq.addParameter(1, daoMask1.getSetupFilter());
            ResultSet rsAcq = dqAcq.executeQuery();
            if (rsAcq != null)
            {
                try
                {
                    while (rsAcq.next())
                    {
                        String art = DaoString.getNotNullString(rsAcq.getString(1));
                        String des = DaoString.getNotNullString(rsAcq.getString(2));
                        String um = DaoString.getNotNullString(rsAcq.getString(3));
                        Date dt = rsAcq.getDate(4);
                        Double es = DaoNumeric.toDouble(rsAcq.getDouble(5));
                        articoliAcq.put(art, new Object[]
                        {
                            des, um, es, dt
                        });
                    }
                } catch (SQLException ex)
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
            dqAcq.close();
            // FINE ESTRAZIONE ----------------------------------------------------------------------
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 3);
            // tutte le righe sono state caricate nel primo resultset (dati)
            // quindi inizio a calcolare i giorni trascorsi fino a oggi
            int n = dati.size();
            // Taken once, so every day count in a run is measured from the same instant.
            long now = new Date().getTime();
            int nColDoc = dati.getColumnIndex("DATA_DOC");
            int nColDay = dati.getColumnIndex("GIORNI");
            int nColArt = dati.getColumnIndex("ARTICOLO");
            // For each sales row the days since its document date are stored as an int, and its
            // code is dropped from both maps so the additions below never repeat an article that
            // already has a sale.
            for (int k = 0; k < n; k++)
            {
                Date dtDoc = (Date) dati.getValue(k, nColDoc);
                long diff = now - dtDoc.getTime();
                // TimeUnit.DAYS.convert truncates: a document 45 days and 20 hours old gives 45,
                // one 23 hours old gives 0.
                long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                dati.setValue(k, nColDay, Long.valueOf(days).intValue());
                // ricavo l'articolo
                String codArt = DaoString.getNotNullString(dati.getValue(k, nColArt));
                // tolgo l'articolo dal secondo e dal terzo resultset  
                articoliMov.remove(codArt);
                articoliAcq.remove(codArt);
            }
            // aggiungo gli articoli con esistenza presente ma che non sono stati mai venduti
            // (HashMap articoliAcq)
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 4);
            Calendar cal = Calendar.getInstance();
            // Midnight on 1 January 1980, the document date shown for the rows of the last group
            // below.
            cal.set(1980, Calendar.JANUARY, 1, 0, 0, 0);
            Date dateDoc = cal.getTime();
            // recupero data ACQUISTO
            Iterator it = articoliAcq.keySet().iterator();
            // Articles with a purchase but no sale get one row with the purchase date, empty
            // document fields, zero price and quantity and days counted from the purchase;
            // removing the code from articoliMov keeps them out of the last group.
            while (it.hasNext())
            {
                String key = (String) it.next();
                Object[] data = articoliAcq.get(key);
                articoliMov.remove(key);
                // creo una hash con tutti i valori da tabella
                Hashtable row = new Hashtable();
                row.put("ARTICOLO", key);
                row.put("DESCRIZIONE", data[0]);
                row.put("UM", data[1]);
                row.put("DOCUMENTO", "");
                row.put("DATA_DOC", data[3]);
                row.put("NUM_DOC", "");
                row.put("SERIE_DOC", "");
                row.put("PREZZO", new Double(0));
                row.put("QTA", new Double(0));
                row.put("GIORNI", new Integer(99999));
                row.put("ESISTENZA", DaoNumeric.toDouble(data[2]));
                // calcolo i giorni da oggi
                long diff = now - ((Date) data[3]).getTime();
                long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                row.put("GIORNI", Long.valueOf(days).intValue());
                // aggiungo tutto alla lista
                dati.rowAdd(row);
            }
            // aggiungo gli articoli rimasti, con esistenza ma senza vendite ne' acquisti (HashMap articoliMov)
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 5);
            // What is left in articoliMov has stock but no movement row from either query; each
            // becomes a row with the fixed 1980 date.
            it = articoliMov.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                Object[] data = articoliMov.get(key);
                // creo una hash con tutti i valori da tabella
                Hashtable row = new Hashtable();
                row.put("ARTICOLO", key);
                row.put("DESCRIZIONE", data[0]);
                row.put("UM", data[1]);
                row.put("DOCUMENTO", "");
                row.put("DATA_DOC", dateDoc);
                row.put("NUM_DOC", "");
                row.put("SERIE_DOC", "");
                row.put("PREZZO", new Double(0));
                row.put("QTA", new Double(0));
                // These rows keep 99999 as day count instead of a value computed from the fixed
                // date.
                row.put("GIORNI", new Integer(99999));
                row.put("ESISTENZA", DaoNumeric.toDouble(data[2]));
                // aggiungo tutto alla lista
                dati.rowAdd(row);
            }
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(q1, 6);
            // The merged list is sorted once on the days column before it is shown; header clicks
            // later re-sort the table's data with DaoColumnSorter.
            dati.sort(nColDay, false);
            SwingUtilities.invokeLater(() ->
            {
                p_dataList = dati;
                setData(dati);
            });
            // Called from the worker thread, so it can run before the invokeLater task has shown
            // the rows.
            DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(q1);
        }
    }

    /**
     * Fills the shared model and sets it on the table; the first call with rows also sets widths
     * and cell renderers by position, so indices 0 to 10 must match the eleven headers given in
     * the load handler.
     */
    private void setData(Vector<Object[]> data)
    {
        if (data != null && data.size() > 0)
        {
            p_model.setData(data);
            daoTable1.setModel(p_model);
            if (p_gridSetup)
            {
                p_gridSetup = false;
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(350);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                // data
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(daoMask1.getConnection());
                // Each renderer gets the mask's connection and setup provider; the price and
                // quantity renderers are set with setShowZeroValue(false), and they also serve the
                // zero price and quantity of rows added without a sale.
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrDate);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
                // prezzo
                DaoTableCellRenderer tbrPrezzo = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrPrezzo.setColDataType("PRICE");
                tbrPrezzo.setSysSetupProvider(daoMask1.getSysSetupProvider());
                tbrPrezzo.setShowZeroValue(false);
                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrPrezzo);
                // qta
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
                tbrQta.setShowZeroValue(false);
                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrQta);

                // giorni
                DaoTableCellRenderer tbrDays = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrDays.setColDataType("NUMERIC_INTEGER");
                tbrDays.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(9).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrDays);
                // esistenza articolo
                daoTable1.getColumnModel().getColumn(10).setPreferredWidth(80);
                // The stock column reuses the quantity renderer instance, so both columns share
                // its settings.
                daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrQta);
            }
            daoTable1.selectAll();
        } else
        {
            // With no rows, a vector holding one all-null 10-element row is given to the model and
            // the table, then that row is removed from the vector.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[10]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.removeElementAt(0);
        }
    }

    /**
     * Sorts the model's data vector in place with DaoColumnSorter and fires a structure change so
     * the table redraws in the new order.
     */
    public void sortAllRowsBy(int colIndex, boolean ascending)
    {
        // Turning off column auto-creation first keeps the structure-change event from rebuilding
        // the columns, which would drop the widths and renderers set in setData.
        daoTable1.setAutoCreateColumnsFromModel(false);
        Vector data = ((DaoVectorResultSetTableModel) daoTable1.getModel()).getData();
        Collections.sort(data, new DaoColumnSorter(colIndex, ascending));
        ((DaoVectorResultSetTableModel) daoTable1.getModel()).fireTableStructureChanged();
    }

    /**
     * Opens the article window for the selected row's code, read from model column 0; nothing
     * happens without a selection.
     */
    private void apriArt()
    {
        // The view row is used directly as a model row, which matches because sorting rearranges
        // the model data itself and the table has no row sorter.
        int row = daoTable1.getSelectedRow();
        if (row != -1)
        {
            String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0));
            Hashtable<String, Object> start = new Hashtable();
            start.put("AR_CODICE", codArt);
            // The code is passed under key AR_CODICE in the start table; the new window is added
            // to the main frame's desktop pane and shown.
            MaAnArt anArt = new MaAnArt(start);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anArt);
            anArt.setVisible(true);
        }
    }

    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JScrollPane jScrollPane1;
}
