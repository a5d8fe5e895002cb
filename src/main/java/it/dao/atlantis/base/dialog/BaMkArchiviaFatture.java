/*
 * Internal frame that lists outgoing invoices (FA, from FATT_OUT) or incoming ones (FP, from
 * FATT_IN_FE), filtered by document date range and archiving status. It opens an invoice on double
 * click and sends the selected rows to an archiving gateway. The mask's load event adds a list
 * button that runs elenca, which builds a type-specific query returning the same twelve columns
 * and hands the rows to setData. p_tipo is set only by elenca and tells apriFattura and archivia
 * how to read the grid's hidden key columns. archivia asks for options, archives row by row on a
 * SwingWorker with its own connection, builds an HTML log, and can relist the grid when finished.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnFattElePass;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaMkArchiviaFatture extends JInternalFrame {

    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
    /**
     * Document type of the rows now in the grid, FA or FP. elenca sets it from the combo, and
     * apriFattura and archivia read it, so changing the combo without relisting does not change
     * how the existing rows are opened or archived. It stays empty until the first listing; then
     * both switches fall to default and act on no row.
     */
    private String p_tipo = "";

    /**
     * Creates new form BaMkArchiviaFatture
     */
    public BaMkArchiviaFatture() {
        // Sorting is enabled once the generated code has built the table; the load event sets it
        // again together with the selection settings.
        initComponents();
        tblFatture.setSortable(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel1 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel2 = new JLabel();
        cmbStato = new DaoCombobox();
        jScrollPane2 = new JScrollPane();
        tblFatture = new DaoTable();

        // The frame's own close button does nothing; the window closes through the mask's cancel
        // action, whose handler calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The cancel caption reads Chiudi and closes the frame, while the Ok caption reads
        // Archivia and reaches archivia through the after-ok event.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Archivia");
        daoMask1.setContainerTitle("Pannello archiviazione fatture");
        // Only the cancel, load and after-ok events are forwarded to handlers; the other mask
        // events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Da data documento");

        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTINI");
        txtDtDocIni.setKeyMaskType("DATE");
        // An obligatory message is set, but elenca adds a date condition only when a value is
        // present and treats a null value as no bound.
        txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data documento");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

        jLabel1.setText("Tipo documento");

        // Labels and values pair by position: "Fatture attive" yields FA and "Fatture passive"
        // yields FP, the two codes that elenca, apriFattura and archivia switch on.
        cmbTipoDoc.setListData(new String[]{"Fatture attive", "Fatture passive"});
        cmbTipoDoc.setListValue(new String[]{"FA", "FP"});

        jLabel2.setText("Stato archiviazione");

        // Also paired by position: N lists rows with an empty archive id, S rows that have one,
        // and T applies no archive filter.
        cmbStato.setListData(new String[]{"Non archiviate", "Archiviate", "Tutte"});
        cmbStato.setListValue(new String[]{"N", "S", "T"});

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel3)
                        .addComponent(jLabel1))
                    .addGap(37, 37, 37)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel2)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cmbStato, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(jLabel4)
                        .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // A double click opens the selected invoice; single clicks only change the selection,
        // which archivia reads later.
        tblFatture.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblFattureMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblFatture);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        )
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                    .addContainerGap())
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs when the mask loads. It adds the list button to the mask, sets up multi-row selection
     * so several invoices can be archived in one run, and preselects FA with no status filter.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        JButton butElenca = new JButton();
        butElenca.setText("Elenca Fatture");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elenca le fatture");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); // NOI18N
        daoMask1.addButton(butElenca, true);
        butElenca.addActionListener(e -> {
            try {
                // Commits pending edits in the mask's fields first so elenca reads the dates and
                // combo values just typed. Any exception from either step is shown in the main
                // frame instead of propagating out of the listener.
                daoMask1.commitDaoEdit();
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });

        this.tblFatture.setRowSelectionAllowed(true);
        this.tblFatture.setColumnSelectionAllowed(false);
        this.tblFatture.getSelectionModel().setSelectionInterval(0, 0);
        this.tblFatture.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Multiple interval selection lets archivia process several non-adjacent rows together.
        this.tblFatture.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.tblFatture.setSortable(true);

        // These defaults are applied on each load, so the first listing shows outgoing invoices
        // whatever their archive state.
        cmbTipoDoc.setValue("FA");
        cmbStato.setValue("T");

    }

    private void tblFattureMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriFattura();
        }
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Runs after the mask's Ok (Archivia) action; every check and all archiving work happen inside
     * archivia.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        archivia();
    }

    /**
     * Builds and runs the listing query for the chosen type. Both branches select twelve columns
     * in the same order: 0 id, 1-3 number, series and year, 10 archive id. That way setData and
     * the fixed column indices used elsewhere fit either type, and the key columns a type does not
     * use are empty one-character strings.
     */
    private void elenca() {
        Date dtDocIni = (Date)txtDtDocIni.getValue();
        Date dtDocFin = (Date)txtDtDocFin.getValue();
        p_tipo = (String)cmbTipoDoc.getValue();
        String stato = (String)cmbStato.getValue();
        String where = "";
        String sql = "";

        switch (p_tipo) {
            case "FA":
                if (dtDocIni != null) {
                    where += " AND FO.DC_DATDOC >= [PAR:DTDOC_INI]";
                }
                if (dtDocFin != null) {
                    where += " AND FO.DC_DATDOC <= [PAR:DTDOC_FIN]";
                }
                // Example: stato N with only a start date gives where = " AND FO.DC_DATDOC >=
                // [PAR:DTDOC_INI] AND COALESCE(FOS.DCS_ID_ARC,'') = '' ", so only unarchived
                // invoices from that date on are listed. COALESCE makes a null archive id count as
                // not archived.
                if (!stato.equals("T")) {
                    if (stato.equals("S")) {
                        where += " AND COALESCE(FOS.DCS_ID_ARC,'') <> '' ";
                    } else {
                        where += " AND COALESCE(FOS.DCS_ID_ARC,'') = '' ";
                    }
                }
                // Outgoing invoices join SOGGETTI for name and VAT number and FATT_OUT_SPEC for
                // file name, type and archive data. The inner joins and the DCS_FE_STATO test keep
                // only invoices with a specific row whose state is non-empty. Column 0 is an empty
                // ID because these rows are keyed by number, series and year.
                sql = "SELECT CAST('' AS VARCHAR(1)) ID,"
                        + "        FO.DC_NUMDOC NDOC,"
                        + "        FO.DC_SERIEDOC SERIE,"
                        + "        FO.DC_ESERCIZIO ESERCIZIO,"
                        + "        (FO.DC_NUMDOC || '/' || FO.DC_SERIEDOC) NDOC_SERIE,"
                        + "        FO.DC_DATDOC,"
                        + "        S.SO_RAGSOC,"
                        + "        S.SO_PIVACOE,"
                        + "        FOS.DCS_FE_NOMEFILE,"
                        + "        FOS.DCS_TIPO,"
                        + "        FOS.DCS_ID_ARC,"
                        + "        FOS.DCS_DATA_ARC"
                        + " FROM FATT_OUT FO"
                        + "   INNER JOIN SOGGETTI S"
                        + "           ON (FO.DC_FILTER = S.SO_FILTER"
                        + "          AND FO.DC_SOGGETTO = S.SO_CODICE)"
                        + "   INNER JOIN FATT_OUT_SPEC FOS"
                        + "           ON (FO.DC_FILTER = FOS.DCS_FILTER"
                        + "          AND FO.DC_NUMDOC = FOS.DCS_NUMDOC"
                        + "          AND FO.DC_SERIEDOC = FOS.DCS_SERIEDOC"
                        + "          AND FO.DC_ESERCIZIO = FOS.DCS_ESERCIZIO)"
                        + " WHERE 1 = 1"
                        + " AND   FO.DC_FILTER = [PAR:FILTER]"
                        + " AND   COALESCE(FOS.DCS_FE_STATO,'') <> '' "
                        + where
                        + "ORDER BY FO.DC_DATDOC,"
                        + "          (FO.DC_NUMDOC || '/' || FO.DC_SERIEDOC),"
                        + "          S.SO_RAGSOC ";
                break;
            case "FP":
                if (dtDocIni != null) {
                    where += " AND FIF.DCFR_DTDOC >= [PAR:DTDOC_INI]";
                }
                if (dtDocFin != null) {
                    where += " AND FIF.DCFR_DTDOC <= [PAR:DTDOC_FIN]";
                }
                if (!stato.equals("T")) {
                    if (stato.equals("S")) {
                        where += " AND COALESCE(FIF.DCFR_ID_ARC,'') <> '' ";
                    } else {
                        where += " AND COALESCE(FIF.DCFR_ID_ARC,'') = '' ";
                    }
                }
                // Incoming invoices come from one table keyed by DCFR_ID_FATTURA in column 0.
                // Number, series and year are empty here, and for FP apriFattura and archivia read
                // only the id.
                sql = "SELECT     FIF.DCFR_ID_FATTURA,"
                        + "        CAST('' AS VARCHAR(1)) NDOC,"
                        + "        CAST('' AS VARCHAR(1)) SERIE,"
                        + "        CAST('' AS VARCHAR(1)) ESERCIZIO,"
                        + "        FIF.DCFR_NDOC,"
                        + "        FIF.DCFR_DTDOC,"
                        + "        FIF.DCFR_RAGSOC,"
                        + "        FIF.DCFR_ID_FISCALE,"
                        + "        FIF.DCFR_FILENAME,"
                        + "        FIF.DCFR_TIPODOC,"
                        + "        FIF.DCFR_ID_ARC,"
                        + "        FIF.DCFR_DATA_ARC"
                        + " FROM FATT_IN_FE FIF"
                        + " WHERE 1=1"
                        + " AND DCFR_FILTER = [PAR:FILTER] "
                        + where
                        + " ORDER BY FIF.DCFR_DTDOC,"
                        + "          FIF.DCFR_NDOC,"
                        + "          FIF.DCFR_RAGSOC ";
                break;

            default:
                break;
        }

        // All three parameters are added for both types. FILTER comes from the mask's setup
        // filter, and the date placeholders appear in the SQL only when the matching date was
        // entered.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("DTDOC_INI", dtDocIni, Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, Types.DATE);
        DaoList dl = dq.getDaoList();
        setData(tblFatture, dl);

    }

    /**
     * Installs the rows in the table and lays out the twelve columns. The fixed header array must
     * follow the query's column order, and widths and renderers are set by index, so adding or
     * reordering a query column means updating both places.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = new String[]{"ID", "NDOC", "SERIE", "ESERC", "N. Doc.", "Data Doc.", "Rag. sociale", "P.Iva", "Nome file", "Tipo", "Cod. archivio", "Data arch."};
        model.setColumnsName(colName);
        // Setting a new model replaces the whole grid content, so any earlier selection does not
        // carry over to the new rows.
        table.setModel(model);
        // With no rows, the model is swapped for an empty DefaultTableModel with the same headers.
        // The grid still shows the twelve headers, and the column model below has twelve columns
        // to size.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }
        // One renderer, set to DATE and using the system setup for the main frame's filter, is
        // shared by the document date and archive date columns.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(
                DaoSingletonObjectProvider.getConnection(),
                DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        // PRPOIETA' COLONNE
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        // Columns 0-3 are squeezed to zero width rather than removed. They stay in the model,
        // where apriFattura and archivia read the invoice keys by index.
        colModel.getColumn(0).setMinWidth(0);
        colModel.getColumn(0).setMaxWidth(0);
        colModel.getColumn(0).setPreferredWidth(0);  // ID FATTURA
        colModel.getColumn(1).setMinWidth(0);
        colModel.getColumn(1).setMaxWidth(0);
        colModel.getColumn(1).setPreferredWidth(0); // NDOC
        colModel.getColumn(2).setMinWidth(0);
        colModel.getColumn(2).setMaxWidth(0);
        colModel.getColumn(2).setPreferredWidth(0); // SERIE
        colModel.getColumn(3).setMinWidth(0);
        colModel.getColumn(3).setMaxWidth(0);
        colModel.getColumn(3).setPreferredWidth(0); // ESERCIZIO
        colModel.getColumn(4).setMinWidth(90);
        colModel.getColumn(4).setMaxWidth(120);
        colModel.getColumn(4).setPreferredWidth(90); // NDOC SERIE
        colModel.getColumn(5).setMinWidth(80);
        colModel.getColumn(5).setMaxWidth(110);
        colModel.getColumn(5).setPreferredWidth(100); // DTDOC
        colModel.getColumn(5).setCellRenderer(tbrDate);
        colModel.getColumn(6).setMinWidth(200);
        colModel.getColumn(6).setMaxWidth(600);
        colModel.getColumn(6).setPreferredWidth(250);  // RAGSOC
        colModel.getColumn(7).setMinWidth(50);
        colModel.getColumn(7).setMaxWidth(300);
        colModel.getColumn(7).setPreferredWidth(150); // PIVA
        colModel.getColumn(8).setMinWidth(90);
        colModel.getColumn(8).setMaxWidth(300);
        colModel.getColumn(8).setPreferredWidth(200); // NOME FILE
        colModel.getColumn(9).setMinWidth(50);
        colModel.getColumn(9).setMaxWidth(200);
        colModel.getColumn(9).setPreferredWidth(140); // TIPO
        colModel.getColumn(10).setMinWidth(50);
        colModel.getColumn(10).setMaxWidth(150);
        colModel.getColumn(10).setPreferredWidth(100); // ID ARCHIVIAZIONE
        colModel.getColumn(11).setMinWidth(50);
        colModel.getColumn(11).setMaxWidth(150);
        colModel.getColumn(11).setPreferredWidth(100); // DATA ARCHIVAZIONE
        colModel.getColumn(11).setCellRenderer(tbrDate);
        table.repaint();
    }

    /**
     * Opens the selected invoice with the viewer that matches p_tipo. FA opens in the main desktop
     * by year, number and series; FP opens by its id. Both read the keys from the hidden model
     * columns 0-3.
     */
    private void apriFattura() {
        // -1 means no row is selected; the user gets a message and nothing opens.
        if (tblFatture.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 3, false, true);
            return;
        }
        String idFattura = DaoString.getNotNullString(tblFatture.getModel().getValueAt(tblFatture.getSelectedRow(), 0));
        String nDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(tblFatture.getSelectedRow(), 1));
        String serieDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(tblFatture.getSelectedRow(), 2));
        String esercDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(tblFatture.getSelectedRow(), 3));

        switch (p_tipo) {
            case "FA":
                UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "FATT_OUT", esercDoc, nDoc, serieDoc);
                break;
            case "FP":
                BaAnFattElePass.apriFattura(idFattura);
                break;
            default:
                break;
        }
    }

    /**
     * Archives the selected rows. It first warns when any selected row already has an archive id
     * in column 10, then asks for options in a separate mask. Only then does it start a background
     * worker that processes each row and collects an HTML log.
     */
    private void archivia() {
        int[] rows = tblFatture.getSelectedRows();
        boolean giaArchiviate = false;
        // The scan stops at the first row with a non-blank archive id, since one such row is
        // enough to ask for confirmation. Example: with three rows selected where only the second
        // has an id, the flag is set after two iterations.
        for (int idx : rows) {
            if (!DaoString.getNotNullString(tblFatture.getModel().getValueAt(idx, 10)).trim().equals("")){
                giaArchiviate = true;
                break;
            }
        }
        if (giaArchiviate){
            int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! Sono state selezionate fatture da archiviare che sono gi\u00e0 state archiviate in precedenza.\n\nContinuare?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only an explicit No stops here; closing the dialog returns a different code, and the
            // run continues.
            if (resp == JOptionPane.NO_OPTION){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta", 1, false, true);
                return;
            }
        }

        // Chiede le opzioni
        BaMkArchiviaFattureOptions opt = new BaMkArchiviaFattureOptions(p_tipo.equals("FP"));

        // Apro la DaoMask
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(opt);
        // The options frame is told whether the run is for incoming invoices. Once it has been
        // shown, archiving goes on only if its mask reports confirmation, and its bypass setting
        // is later passed to the gateway.
        opt.setVisible(true);
        if (!opt.getDaoMask().isConfirmed()){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, true);
            return;
        }

        // The log is built as HTML, with <br> line breaks and highlighted spans for failures,
        // because done shows it in HTML mode.
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("ARCHIVIAZIONE DEL ")
                .append(UtSingletonObjectProvider.getDateFormatter().format(new Date()))
                .append("<br><br>");
        // The worker captures the selected indices, p_tipo and the options object. While it runs,
        // the loop reads cell values from the table model at those indices.
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                // The worker opens its own connection, and try-with-resources closes it when the
                // loop ends or throws; the mask's connection is not used here.
                try (Connection conn = DatabaseManager.getConnection()) {
                    VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                    // Each row adds one log line. Exceptions from the gateway are caught per row
                    // and logged, so one failure does not stop the rest. Exceptions outside those
                    // inner try blocks end the whole loop.
                    for (int idx : rows) {
                        switch (p_tipo) {
                            case "FA":
                                String nDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(idx, 1));
                                String serieDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(idx, 2));
                                String esercDoc = DaoString.getNotNullString(tblFatture.getModel().getValueAt(idx, 3));
                                sbLog.append("Doc n. ").append(nDoc).append("/").append(serieDoc);
                                // The outgoing invoice is loaded again from the database by year,
                                // number and series; a row with no matching record is logged as
                                // not found.
                                VeEnFattOut enFattAtt = new VeEnFattOut(conn, DaoSingletonObjectProvider.getSetupFilter(), esercDoc, nDoc, serieDoc);
                                if (enFattAtt.Exists()) {
                                    sbLog.append(" del ").append(UtSingletonObjectProvider.getDateFormatter().format(enFattAtt.GetFieldDate("DC_DATDOC")));
                                    try {
                                        // When isFatturaServiziRSM is true, the bypass is fixed to
                                        // BYPASS_ATTIVA_RICEVUTA_SDI and the user's option is
                                        // ignored; otherwise the option chosen in the options mask
                                        // is passed.
                                        if (hs.inviaArchivio(VePrHostSolutionGateway.ArchiviaTipoDoc.FATT_ATTIVA, enFattAtt, enFattAtt.isFatturaServiziRSM() ? VePrHostSolutionGateway.BYPASS_ATTIVA_RICEVUTA_SDI : opt.getByPassFilesArchiviazione())) {
                                            // The specific data is reloaded after a successful
                                            // send so the log shows the DCS_ID_ARC value now
                                            // stored, not the one read before the call.
                                            enFattAtt.Specifici().load();
                                            sbLog.append(" - OK documento archiviato correttamente. Progressivo archiviazione: ")
                                                    .append(enFattAtt.Specifici().GetFieldString("DCS_ID_ARC"))
                                                    .append("<br>");
                                        } else {
                                            sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non archiviato</span><br>");
                                        }
                                    } catch (Exception ex) {
                                        sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non archiviato: ")
                                                .append(ex.getMessage())
                                                .append("</span><br>");
                                    }
                                } else {
                                    sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non trovato!</span><br>");
                                }
                                break;
                            case "FP":
                                String idFattura = DaoString.getNotNullString(tblFatture.getModel().getValueAt(idx, 0));
                                sbLog.append("Identificativo documento ").append(idFattura);
                                // Incoming invoices are loaded by the id taken from hidden column
                                // 0.
                                BaEnFattEletrPassiva enFattPass = new BaEnFattEletrPassiva(conn, idFattura);
                                if (enFattPass.Exists()) {
                                    sbLog.append(" Doc n. ").append(enFattPass.GetFieldString("DCFR_NDOC"));
                                    sbLog.append(" del ").append(UtSingletonObjectProvider.getDateFormatter().format(enFattPass.GetFieldDate("DCFR_DTDOC")));

                                    try {
                                        if (hs.inviaArchivio(VePrHostSolutionGateway.ArchiviaTipoDoc.FATT_PASSIVA, enFattPass, opt.getByPassFilesArchiviazione())) {
                                            // Reloading reads back the DCFR_ID_ARC value stored
                                            // during archiving so the log can show it.
                                            enFattPass.load();
                                            sbLog.append(" - OK documento archiviato correttamente. Progressivo archiviazione: ")
                                                    .append(enFattPass.GetFieldString("DCFR_ID_ARC"))
                                                    .append("<br>");
                                        } else {
                                            sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non archiviato</span><br>");
                                        }
                                    } catch (Exception ex) {
                                        sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non archiviato: ")
                                                .append(ex.getMessage())
                                                .append("</span><br>");
                                    }

                                } else {
                                    sbLog.append(" - <span style=\"background-color:#FF6385\">ERR documento non trovato!</span><br>");
                                }
                                break;

                            default:
                                break;
                        }

                    }

                } finally {
                    // Called whether the loop finishes or throws.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                DaoLogForm dlLog = new DaoLogForm(true);
                dlLog.setText(sbLog.toString());
                dlLog.setHtmlMode(true);
                dlLog.setTitle("Log archiviazione fatture");
                dlLog.setVisible(true);
                // Relisting calls elenca, which reads the filter fields and combos again and
                // resets p_tipo, so the grid shows archive ids written during the run.
                int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Aggiorno griglia fatture?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (resp == JOptionPane.YES_OPTION) {
                    elenca();
                }

            }

        };
        // execute returns at once, so archivia ends while the worker is still running.
        w.execute();

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCombobox cmbStato;
    private DaoCombobox cmbTipoDoc;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblFatture;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;
    // End of variables declaration//GEN-END:variables
}
