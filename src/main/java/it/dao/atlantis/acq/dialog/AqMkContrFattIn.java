/*
 * Builds an internal frame for checking purchase invoices: the user picks a subject plus date,
 * number and series ranges, lists the incoming delivery notes (DDT_IN) still marked to invoice,
 * and selects rows to pass on to an invoicing frame. The mask's load event must run first, because
 * it sets the defaults, builds the table model and captures the connection and filter that later
 * queries use. elencaDDT runs the query, keeps the full rows in p_dataList and shows a subset of
 * columns through setData. The mask's OK event hands the selected rows to elabora, while apriDDT
 * opens the document behind the first selected row.
 */
package it.dao.atlantis.acq.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.acq.archivi.AqAnFattDdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Extends JInternalFrame and places a single DaoMask in its content pane; all user actions arrive
 * as mask events or as the extra buttons added on load.
 */
public class AqMkContrFattIn extends javax.swing.JInternalFrame {
    /**
     * Table model built in eventLoad and reused by every later setData call; it holds only the
     * displayed columns.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * Taken from the mask on load; every DaoQuery in elencaDDT and the cell renderers run on it,
     * so nothing can be listed before the load event.
     */
    private java.sql.Connection p_connection;
    /**
     * Value bound to SYS_FILTER, so the query and every join only see rows with this DC_FILTER.
     */
    private String p_filter = "";
    private String p_esercizio = "";
    /**
     * Full result rows of the last listing, with every selected column, not just the displayed
     * ones; stays null until the first query returns a result set.
     */
    private DaoList p_dataList;
    /**
     * True until the first non-null data reaches setData, which then sets column widths and
     * renderers once and clears it.
     */
    private boolean p_gridSetup = true;
    /**
     * Whether foreign-currency columns are shown; decides between 14 and 11 columns in both the
     * header names and the query column list.
     */
    private boolean p_valute = true;
    
    /** Creates new form AqMkContrFattIn */
    public AqMkContrFattIn() {
        // The components must exist before anything else reads or configures them.
        initComponents();
        // Only an exact "S" in the FS2_VALUTE_ESTERE setting turns currency columns on; an empty
        // or missing value falls back to "" and leaves them off.
        p_valute = UtSingletonObjectProvider.getEnFissi().GetField("FS2_VALUTE_ESTERE", "").equals("S");
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new it.dao.beans.DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtDtDocIni = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtNumIni = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtSerieIni = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtNumFin = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtSerieFin = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtDocFin = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The mask's OK button is captioned "Fattura", so pressing it fires daoEventAfterOk and
        // starts invoicing the selected rows.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Fattura");
        daoMask1.setContainerTitle("Controllo fatture acquisto");
        // The subject field gets focus first, since listing refuses to run without a subject.
        daoMask1.setFirstComponentFocus(txtSogg);
        daoMask1.setHorizontalDimension(90.0);
        // Only cancel, load and after-OK are routed to handlers; the search, before-OK and ready
        // events are received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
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

        jScrollPane1.setViewportView(daoTable1);

        jLabel1.setText("Da data doc.");

        // Start and end dates are DATE fields, bound later as java.sql.Types.DATE in the query.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // Document numbers are at most seven digits and zero-filled, matching the "0000001" to
        // "9999999" defaults set on load.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        // The subject field searches the SOGGETTI lookup and fills lblDescSogg through the
        // SOGGETTI_DEC query, so the label shows the decoded subject next to the code.
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new javax.swing.JComponent[] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setZeroFill(true);

        // The selection panel has three rows: subject with its description, the date range, and
        // the number/series range with a "/" between number and series.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel7))
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtDtDocIni, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtNumFin, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        daoTabbedPane1.addTab("Selezioni", jPanel1);

        // The selection tabs sit on top at preferred height and the scrollable table below takes
        // all remaining vertical space.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(jScrollPane1)
                .addGap(12, 12, 12))
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The mask fills the frame through BorderLayout.CENTER, and pack then sizes the frame to
        // the layout's preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Invoicing needs at least one selected row; with none, a warning names the missing DDT
     * selection and nothing else happens.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        if (daoTable1.getSelectedRows().length > 0) elabora();
        else
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
                    "Nessun DDT selezionato!",
                    "Attenzione",
                    JOptionPane.WARNING_MESSAGE);
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        eventLoad();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Cancel ("Esci") just closes the frame; no query or state is cleaned up here beyond what
     * dispose does.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel
    
    /**
     * Runs on the mask's load event and prepares everything later actions depend on: defaults,
     * table behaviour, model, buttons, connection, filter and the popup entry.
     */
    private void eventLoad() {
        Main mn = (Main)daoMask1.getMainFrame();
        // The end date defaults to the main frame's working date and the start date to the first
        // day of its month, e.g. a working date of 15 March gives 1 March to 15 March.
        txtDtDocFin.setValue(mn.getData());
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(mn.getData());
        gr.set(java.util.Calendar.DATE,1);
        txtDtDocIni.setValue(gr.getTime());
        // Defaults cover the whole seven-digit number range and series from "" up to "ZZZZZZZZZZ",
        // so the first listing is limited only by subject and dates.
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // Multiple-interval row selection lets the user pick any set of notes to invoice; setData
        // later selects every row by default.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        p_model = new DaoVectorResultSetTableModel();
        String[] colNames = {"Esercizio","N.Doc.","/","Data Doc.","F. N.Doc","F. /","F. Data Doc.","Valuta","Impon.","Iva","Tot.Doc.","Impon.Val.","Iva Val.","Tot.Doc.Val."};
        // With currency off the header array drops the three currency-value names, and it must
        // stay aligned with the column list chosen in elencaDDT.
        if (!p_valute) colNames = new String[]{"Esercizio","N.Doc.","/","Data Doc.","F. N.Doc","F. /","F. Data Doc.","Valuta","Impon.","Iva","Tot.Doc."};
        p_model.setColumnsName(colNames);
        JButton but = new JButton();
        but.setText("Elenca DDT");
        but.setMaximumSize(new java.awt.Dimension(110,32));
        but.setToolTipText("Elenca DDT in base ai criteri impostati");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); // NOI18N
        // Button "Elenca DDT" lists with the re-run check on, so an existing non-empty list asks
        // for confirmation before being replaced.
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				elencaDDT(true);
			}
		});
        but = new JButton();
        but.setText("Apri DDT");
        but.setMaximumSize(new java.awt.Dimension(110,32));
        but.setToolTipText("Apre il documento della riga selezionata");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				apriDDT();
			}
		});
        // Captured here rather than in the constructor because the mask only supplies its
        // connection and setup filter once loaded.
        p_connection = daoMask1.getConnection();
        p_filter = daoMask1.getSetupFilter();
        p_esercizio = mn.getEsercizio();
        // The table's popup menu gets the same open action as the "Apri DDT" button.
        javax.swing.JMenuItem apri = new javax.swing.JMenuItem("Apri DDT");
        apri.addActionListener( new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent e) {
                apriDDT();
            }
        });
        daoTable1.getPopupMenu().add(apri);
    }
    
    /**
     * Lists the subject's delivery notes that match the ranges; with controllaSeGiaElaborata true
     * and a non-empty previous list, answering No keeps the current list untouched.
     */
    public void elencaDDT(boolean controllaSeGiaElaborata) {
        // A blank subject stops the listing with an informational message, so the SOGGETTO
        // parameter is never bound empty.
        if (DaoString.getNotNullString(txtSogg.getValue()).equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un soggetto.", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
            return;
        }
        if (controllaSeGiaElaborata && p_dataList != null && p_dataList.size() > 0) {
            int res = JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista dei DDT?", "Informazioni", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION) return;
        }
        // Only notes with DCS_FATTURARE 'S' and a DCS_NREGQUADRA that is null or zero are listed;
        // because those tests sit in WHERE, notes with no matching DDT_IN_SPEC row are excluded
        // despite the outer join, and rows come out ordered by referenced date, series and number.
        String sql = "SELECT DDT_IN.*, DDT_IN_SPEC.*, DDT_IN_TOT.*, SO_RAGSOC,SO_PIVACOE,SO_CODFISC, VA_NOME,CDC_DESCR " +
                    "FROM DDT_IN " +
                    "LEFT OUTER JOIN DDT_IN_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO " +
                    "LEFT OUTER JOIN DDT_IN_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO " +
                    "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE " +
                    "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE " +
                    "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='DDT_IN' " +
                    "WHERE DDT_IN.DC_FILTER=[PAR:SYS_FILTER] AND " +
                    "DDT_IN.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] AND " +
                    "DDT_IN.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] AND " +
                    "DDT_IN.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] AND " +
                    "DDT_IN.DC_SOGGETTO=[PAR:SOGGETTO] AND DCS_FATTURARE = 'S' AND " +
                    "COALESCE(DCS_NREGQUADRA,0) = 0 " +
                    "ORDER BY DCS_RIFDATDOC,DCS_RIFSERIEDOC,DCS_RIFNUMDOC";
        // Each [PAR:NAME] placeholder in the SQL is bound by name; numbers and series go in as
        // VARCHAR, so their BETWEEN tests compare text, which the seven-digit zero-fill keeps in
        // line with numeric order.
        DaoQuery dq = new DaoQuery(p_connection,sql);
        dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
        dq.addParameter("NDOCINI", txtNumIni.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("NDOCFIN", txtNumFin.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
        dq.addParameter("SERIEINI", txtSerieIni.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("SERIEFIN", txtSerieFin.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("SOGGETTO", txtSogg.getValue(), java.sql.Types.VARCHAR);
        ResultSet rs = dq.executeQuery();
        // When the query returns no result set, p_dataList and the table keep their previous
        // content.
        if (rs != null) {
            // The full rows are kept so apriDDT can read columns that are not shown, while the
            // table gets only the projection built from cols.
            p_dataList = new DaoListDb(rs);
            String[] cols = {"DC_ESERCIZIO","DC_NUMDOC","DC_SERIEDOC","DC_DATDOC",
            "DCS_RIFNUMDOC","DCS_RIFSERIEDOC","DCS_RIFDATDOC","VA_NOME","DCTT_TOTIMP","DCTT_TOTIVA","DCTT_TOTDOC",
            "DCTT_TOTIMPV","DCTT_TOTIVAV","DCTT_TOTDOCV"};
            // The column list shrinks to the first eleven names when currency is off, matching the
            // header names set on load, so setData's column indexes stay valid.
            if (!p_valute) cols = new String[] {"DC_ESERCIZIO","DC_NUMDOC","DC_SERIEDOC","DC_DATDOC",
            "DCS_RIFNUMDOC","DCS_RIFSERIEDOC","DCS_RIFDATDOC","VA_NOME","DCTT_TOTIMP","DCTT_TOTIVA","DCTT_TOTDOC"};
            DaoList showList = p_dataList.getDaoList(cols);
            setData(showList);
        }
        // The query is closed after the rows have been copied into the list.
        dq.close();
    }
    
    /**
     * Opens only the first selected row; p_dataList rows are the full query rows, and elements 3,
     * 1 and 2 are passed to UtUtilDoc.openDoc with the "DDT_IN" type.
     */
    private void apriDDT() {
        java.util.Vector<Object[]> vt = new java.util.Vector<Object[]>();
        int[] sel = daoTable1.getSelectedRows();
        // With no selected row nothing opens; the list is read by the table's selected index, so a
        // selection before any listing would read a null p_dataList.
        if (sel.length>0) {
            vt.add(p_dataList.get(sel[0]));
            if (vt.size()>0) {
                Object row[] = vt.get(0);
                UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(), "DDT_IN", DaoString.getNotNullString(row[3]),DaoString.getNotNullString(row[1]),DaoString.getNotNullString(row[2]));
            }
        }
    }
    
    /**
     * Loads rows into the shared model; column widths and renderers are applied only on the first
     * non-null call, since p_gridSetup is cleared right away.
     */
    private void setData(Vector<Object[]> data) {
        if (data!=null) {
            p_model.setData(data);
            daoTable1.setModel(p_model);
            if (p_gridSetup) {
                p_gridSetup = false;
                // One date renderer serves both the note date (3) and the referenced invoice date
                // (6), using the mask's system setup for formatting.
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                //Col 0 (Esercizio)
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
                //Col 1 (Numero Doc.)
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
                //Col 2 (Serie)
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
                //Col 3 (Data Doc.)
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrDate);
                //Col 4 (Numero Doc.)
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(70);
                //Col 5 (Serie)
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
                //Col 6 (Data Doc.)
                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(6).setCellRenderer(tbrDate);
                //Col 7 (Valuta)
                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(80);
                // One amount renderer covers taxable, VAT and total columns 8 to 10, and columns
                // 11 to 13 only when currency columns exist.
                DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
                tbrAmount.setColDataType("AMOUNT");
                tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
                //Col 8 (Imponibile)
                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
                //Col 9 (Iva)
                daoTable1.getColumnModel().getColumn(9).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
                //Col 10 (Totale Doc.)
                daoTable1.getColumnModel().getColumn(10).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrAmount);
                if (p_valute) {
                    //Col 11 (Imponibile Val.)
                    daoTable1.getColumnModel().getColumn(11).setPreferredWidth(110);
                    daoTable1.getColumnModel().getColumn(11).setCellRenderer(tbrAmount);
                    //Col 12 (Iva Val.)
                    daoTable1.getColumnModel().getColumn(12).setPreferredWidth(110);
                    daoTable1.getColumnModel().getColumn(12).setCellRenderer(tbrAmount);
                    //Col 13 (Totale Doc. Val.)
                    daoTable1.getColumnModel().getColumn(13).setPreferredWidth(110);
                    daoTable1.getColumnModel().getColumn(13).setCellRenderer(tbrAmount);
                }
            }
            // Every listed note starts selected, so pressing "Fattura" straight after listing
            // invoices them all unless the user narrows the selection.
            daoTable1.selectAll();
        } else {
            // For null data the model receives a vector holding one blank row of eleven cells,
            // which is then removed from that same vector after setModel.
            java.util.Vector<Object[]> vt = new java.util.Vector<Object[]>();
            vt.add(new String[11]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }
    }
    
    /**
     * Collects one {number, series, fiscal year} triple per selected row, read from displayed
     * columns 1, 2 and 0, and hands them with the subject to a new AqAnFattDdt frame.
     */
    private void elabora() {
        int sel[] = daoTable1.getSelectedRows();
        ArrayList<String[]> ddt = new ArrayList<String[]>();
        for (int row : sel) {
            String nDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row,1));
            String serieDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row,2));
            String eserDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row,0));
            ddt.add(new String[] {nDoc,serieDoc,eserDoc});
        }
        AqAnFattDdt fatt = new AqAnFattDdt();
        fatt.setDDT(ddt);
        fatt.setSoggetto(DaoString.getNotNullString(txtSogg.getValue()));
        // The invoicing frame is added to the main desktop before the mask is put in its waiting
        // state and the frame is linked back to this window through setParentMask.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(fatt);
        daoMask1.setWaitProcessVisibile(true);
        fatt.setParentMask(this);
        fatt.setVisible(true);
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    /**
     * Shows the listed notes; its selection drives elabora and apriDDT.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    /**
     * Caption of the subject row, used with txtSogg and lblDescSogg in the same layout row.
     */
    protected javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Filled from the SOGGETTI_DEC query linked to txtSogg.
     */
    protected it.dao.beans.DaoLabel lblDescSogg;
    protected it.dao.beans.DaoEdit txtDtDocFin;
    protected it.dao.beans.DaoEdit txtDtDocIni;
    protected it.dao.beans.DaoEdit txtNumFin;
    protected it.dao.beans.DaoEdit txtNumIni;
    protected it.dao.beans.DaoEdit txtSerieFin;
    protected it.dao.beans.DaoEdit txtSerieIni;
    /**
     * The subject code; required by elencaDDT and passed on to the invoicing frame.
     */
    protected it.dao.beans.DaoEdit txtSogg;
    // End of variables declaration//GEN-END:variables
    
    public DaoMask getDaoMask() {
        // Returns the mask that holds the frame's connection, setup filter and buttons.
        return daoMask1;
    }
    
}
