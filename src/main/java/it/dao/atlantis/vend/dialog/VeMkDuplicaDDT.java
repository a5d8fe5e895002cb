/*
 * Internal frame that lets the user pick outgoing DDT documents by date, number, series and
 * causale, then copies each chosen one to a new document on a date asked for in a modal dialog.
 * The mask's load event sets default ranges and fills the causale table. The extra "Elenca DDT"
 * button runs elencaDDT, which fills the source table. The mask's OK event runs genera, which
 * copies the selected rows on a background worker and records each new document's key in
 * p_generated. After a run with no failure, aggiornaDDTDest loads those keys into the table on the
 * second tab. Both tables keep the esercizio in a hidden ninth column, which the open methods read
 * together with number and series to open a document.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoButton;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Both DDT tables share one column layout: 0 number, 1 series, 2 date, 3 subject code, 4 company
 * name, 5 causale code, 6 causale description, 7 total, 8 hidden esercizio; every getValueAt call
 * here depends on these positions.
 */
public class VeMkDuplicaDDT extends javax.swing.JInternalFrame {

    /**
     * Rows of the most recent listing from elencaDDT, used as the source table's data; each
     * listing replaces them.
     */
    private DaoList                 p_dataList;
    /**
     * Mask connection, captured on load and used for the listing queries and the cell renderers;
     * the copy loop opens a connection of its own instead.
     */
    private java.sql.Connection     p_connection;
    /**
     * Setup filter, captured on load and bound as SYS_FILTER in every listing query; it stays
     * empty until the load event has run.
     */
    private String                  p_filter     = "";
    /**
     * Set by the background worker only after every selected row was copied, and read by done() on
     * the event thread to decide whether to show the results.
     */
    private boolean                 p_generazioneOk = false;
    /**
     * Key of each generated document, one map per copy with the entries eser, ndoc and serie;
     * aggiornaDDTDest turns them into the filter for the generated table. Entries are only ever
     * appended, never removed.
     */
    private ArrayList<HashMap<String, String>> p_generated = new ArrayList<>();

    /**
     * Builds the components only; data is loaded later, when the mask fires its load event.
     */
    public VeMkDuplicaDDT() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc=" daoevent daoMask1 ">
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // The mask's cancel button, captioned "Chiudi", closes the frame with no further checks.
        this.dispose();
    }

    /**
     * Must run before any listing, because it fills p_connection and p_filter, which elencaDDT and
     * aggiornaDDTDest read.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        p_connection = daoMask1.getConnection();
        p_filter = daoMask1.getSetupFilter();
        // The default date range runs from today to today, so the first listing shows only
        // documents dated today.
        txtDtDocIni.setValue(new Date());
        txtDtDocFin.setValue(new Date());
        // Number bounds use seven digits to match the fields' maximum length and zero fill.
        // Because they are bound as text, padding keeps the order numeric: '0000009' sorts before
        // '0000010', while unpadded '9' would sort after '10'.
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        // Default series range runs from the empty string up to ten Z characters, a wide span for
        // the series BETWEEN filter.
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");
        // tabella causali
        tblCauDoc.setRowSelectionAllowed(true);
        tblCauDoc.setColumnSelectionAllowed(false);
        tblCauDoc.getSelectionModel().setSelectionInterval(0, 0);
        tblCauDoc.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblCauDoc.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // Loads the causali of type DDT_OUT for the current setup filter, ordered by code;
        // elencaDDT reads the code in column 0 of the selected rows.
        DaoQuery dqCau = new DaoQuery(daoMask1.getConnection(), "SELECT C.CDC_CODICE, "
                + "       C.CDC_DESCR "
                + "FROM CAUSALI_DOC_C C "
                + "WHERE C.CDC_FILTER = ? "
                + "AND   C.CDC_TIPDOC = 'DDT_OUT' "
                + "ORDER BY 1 ");
        dqCau.addParameter(1, daoMask1.getSetupFilter());
        //legge i dati
        ResultSet rs = dqCau.executeQuery();
        // A null result set leaves the model without data, so the table shows only its two
        // headers.
        if (rs != null) {
            model.setRecordSet(rs);
        }
        dqCau.close();
        // Header names are set after the data, matching the two selected columns, code and
        // description.
        model.setColumnsName(new String[]{"Codice", "Descrizione"});
        tblCauDoc.setModel(model);
        tblCauDoc.getColumnModel().getColumn(0).setPreferredWidth(90);
        tblCauDoc.getColumnModel().getColumn(1).setPreferredWidth(320);
        // seleziona tutte
        tblCauDoc.selectAll();
        // crea bottone
        JButton but = new JButton();
        // Extra mask button that runs elencaDDT with the current filter fields and causale
        // selection; it is created here, when the mask already has its connection.
        but.setText("Elenca DDT");
        but.setMaximumSize(new Dimension(110, 32));
        but.setToolTipText("Elenca i DDT da duplicare");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {  
                elencaDDT();
            }
        });
    }

    /**
     * The mask's OK button, captioned "Genera", reaches here after the before-OK event, which this
     * frame leaves empty, so each OK press starts genera.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        genera();
    }
    // </editor-fold>
        
    // <editor-fold defaultstate="collapsed" desc=" daoevent altro ">
    private void cmdApriDDTOrigActionPerformed(java.awt.event.ActionEvent evt) {
        apriDDTSorgente();
    }

    /**
     * Only double clicks open the document; single clicks just change the selection.
     */
    private void tblDDTSorgMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDDTSorgente();
        }
    }

    private void cmdApriDDTGenerActionPerformed(java.awt.event.ActionEvent evt) {
        apriDDTDestinazione();
    }

    /**
     * Same double-click rule as the source table, applied to the generated documents.
     */
    private void daoTable2MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDDTDestinazione();
        }
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" metodi ">
    private void elencaDDT() {
        String causaleDoc = "";
        String sql;
        // causali
        int[] selCauIdx = tblCauDoc.getSelectedRows();                
        // stringa array cauali selezionate
        String[] selCau = new String[selCauIdx.length];
        // Quotes each selected causale code for the IN list: for codes A1 and B2 the clause
        // becomes DC_CODCAU IN ('A1','B2').
        for (int z = 0; z < selCauIdx.length; z++) {
            String cau = "'" + DaoString.getNotNullString(tblCauDoc.getModel().getValueAt(selCauIdx[z], 0)) + "'";
            selCau[z] = cau;
        }        
        // crea testo
        causaleDoc = " DC_CODCAU IN (" + StringUtils.join(selCau, ",") + ") ";
        // query
        sql = "SELECT DC_NUMDOC,"
                + "DC_SERIEDOC,"
                + "DC_DATDOC,"
                + "SO_CODICE,"
                + "SO_RAGSOC,"
                + "DC_CODCAU,"
                + "CDC_DESCR,"
                + "DCTT_TOTDOC, "
                + "DC_ESERCIZIO FROM DDT_OUT "
                + "LEFT OUTER JOIN DDT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='DDT_OUT' "
                + "LEFT OUTER JOIN CAUSALI_DOC_DDT_OUT ON DC_FILTER=CD_DTO_FILTER AND DC_CODCAU=CD_DTO_CODICE AND CD_DTO_TIPDOC='DDT_OUT' "
            + "WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] "
            + "AND DDT_OUT.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] "
            + "AND DDT_OUT.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
            + "AND DDT_OUT.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] "
            + "AND NOT EXISTS (SELECT DCCO_FILTER FROM DDT_OUT_CORPO WHERE DCCO_FILTER = DC_FILTER AND DCCO_NUMDOC = DC_NUMDOC AND DCCO_SERIEDOC = DC_SERIEDOC AND DCCO_ESERCIZIO = DC_ESERCIZIO AND COALESCE(DCCO_CODLOTTO,'') <> '' ) "
            + "AND " + causaleDoc + " "
            + "ORDER BY SO_CODICE";
        // The SQL uses named placeholders such as [PAR:NDOCINI]; each addParameter below fills one
        // by name with its SQL type. The number and series bounds go in as text and the dates as
        // DATE.
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, Types.VARCHAR);
        dq.addParameter("NDOCINI", txtNumIni.getValue(), Types.VARCHAR);
        dq.addParameter("NDOCFIN", txtNumFin.getValue(), Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
        dq.addParameter("SERIEINI", txtSerieIni.getValue(), Types.VARCHAR);
        dq.addParameter("SERIEFIN", txtSerieFin.getValue(), Types.VARCHAR);
        // Runs the query and keeps the rows; the model reads from this list, so the table shows
        // exactly the rows it holds.
        p_dataList = dq.getDaoList();
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // There are eight header names for nine selected columns: the ninth, DC_ESERCIZIO, is
        // hidden below but still read by the open and copy code.
        model.setColumnsName(new String[]{"N. DDT", "/", "Data DDT", "Cod. Sogg.", "Rag. Sociale", "Cod.Caus.", "Causale", "Tot.DDT"});
        model.setData(p_dataList);
        tblDDTSorg.setModel(model);
        tblDDTSorg.repaint();
        tblDDTSorg.setRowSelectionAllowed(true);
        tblDDTSorg.setColumnSelectionAllowed(false);
        // Preselects the first row, so the open button has a target right after a listing.
        tblDDTSorg.getSelectionModel().setSelectionInterval(0, 0);
        tblDDTSorg.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblDDTSorg.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblDDTSorg.setSortable(true);
        tblDDTSorg.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblDDTSorg.getColumnModel().getColumn(1).setPreferredWidth(60);
        // Date renderer for column 2, formatted through the mask's system setup.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
        tblDDTSorg.getColumnModel().getColumn(2).setPreferredWidth(95);
        tblDDTSorg.getColumnModel().getColumn(2).setCellRenderer(tbrDate);
        tblDDTSorg.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblDDTSorg.getColumnModel().getColumn(4).setPreferredWidth(250);
        tblDDTSorg.getColumnModel().getColumn(5).setPreferredWidth(90);
        tblDDTSorg.getColumnModel().getColumn(6).setPreferredWidth(200);
        // Amount renderer for the document total in column 7; the total comes from a left join, so
        // it can be null for documents without a totals row.
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
        tblDDTSorg.getColumnModel().getColumn(7).setPreferredWidth(95);
        tblDDTSorg.getColumnModel().getColumn(7).setCellRenderer(tbrAmount);
        // NASCONDE ESERCIZIO
        tblDDTSorg.getColumnModel().getColumn(8).setMinWidth(0);
        // Zero minimum, maximum and preferred widths hide the esercizio column while keeping it in
        // the model for getValueAt(…, 8).
        tblDDTSorg.getColumnModel().getColumn(8).setMaxWidth(0);
        tblDDTSorg.getColumnModel().getColumn(8).setPreferredWidth(0);
        // verifica quali utilizzano la gestione lotti
        sql = "SELECT COUNT(DC_NUMDOC) FROM DDT_OUT "                
            + "WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] "
            + "AND DDT_OUT.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] "
            + "AND DDT_OUT.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
            + "AND DDT_OUT.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] "
            + "AND EXISTS (SELECT DCCO_FILTER FROM DDT_OUT_CORPO WHERE DCCO_FILTER = DC_FILTER AND DCCO_NUMDOC = DC_NUMDOC AND DCCO_SERIEDOC = DC_SERIEDOC AND DCCO_ESERCIZIO = DC_ESERCIZIO AND COALESCE(DCCO_CODLOTTO,'') <> '' ) "
            + "AND " + causaleDoc + " ";
        // Same filters and causali as the listing, but with EXISTS in place of NOT EXISTS: it
        // counts the documents the listing dropped because at least one of their body rows carries
        // a non-empty lot code.
        dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, Types.VARCHAR);
        dq.addParameter("NDOCINI", txtNumIni.getValue(), Types.VARCHAR);
        dq.addParameter("NDOCFIN", txtNumFin.getValue(), Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
        dq.addParameter("SERIEINI", txtSerieIni.getValue(), Types.VARCHAR);
        dq.addParameter("SERIEFIN", txtSerieFin.getValue(), Types.VARCHAR);
        // A count above zero only shows an information message; those documents still cannot be
        // listed or copied here.
        long n = dq.getCountFromQuery();
        if ( n > 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nell'intervallo selezionato sono stati riportati documenti con gestioni lotti.", 
                    javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }
    
    /**
     * Asks for a generation date, then copies every selected source row on a SwingWorker so the
     * window stays responsive; the results are shown only if the whole loop finished.
     */
    private void genera() {
        // With nothing selected, the dialog is skipped and only a message is shown.
        if(tblDDTSorg.getSelectedRows().length > 0) {
            // The dialog is modal, so setVisible blocks until the user closes it and the
            // confirmation check below sees the final choice.
            VeMkDuplicaDDTDialog dlgDate = new VeMkDuplicaDDTDialog(DaoSingletonObjectProvider.getJMainFrame(), true);
            dlgDate.setVisible(true);
            if (!dlgDate.getDaoMask().isConfirmed()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione annullata.",
                        3, false, true);
                return;
            }
            // recupera data di generazione
            final Date dtGen = (Date) dlgDate.getDaoMask().getFieldValue().get("DT_GEN"); 
            // Cost class list taken from the main frame, which has to be a Main instance for this
            // cast; the same array is passed to every copy.
            final String[] classiCosto = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getListaCosti();
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // Shows the mask's wait indicator; done() hides it again whatever the outcome.
                    daoMask1.setWaitProcessVisibile(true);
                    // recupera i DDT selezionati da duplicare
                    int[] selRows = tblDDTSorg.getSelectedRows();
                    // The progress bar runs from zero to the number of selected rows and advances
                    // by one per copied document, for example 3 of 5 after the third copy.
                    int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Generazione DDT", 0, selRows.length);
                    try {
                        // Copies run on a connection from DatabaseManager, separate from the
                        // mask's; try-with-resources closes it after the loop or when an exception
                        // leaves it.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            for (int z = 0; z < selRows.length;z++) {
                                // DDT origine
                                String eseDoc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(selRows[z], 8));
                                String nDoc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(selRows[z], 0));
                                String serDoc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(selRows[z], 1));
                                // recupera esercizio destinazione
                                String destEserDoc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtGen, eseDoc, null);
                                // crea DDT
                                String destNDoc = UtUtilDoc.copyDDT(conn,
                                        daoMask1.getSetupFilter(),
                                        eseDoc,
                                        nDoc,
                                        serDoc,
                                        dtGen,
                                        destEserDoc,                                        
                                        serDoc,
                                        classiCosto);
                                // salva doc generati
                                HashMap<String, String> rifDoc = new HashMap<>();
                                // Records the new document's key for aggiornaDDTDest, only after
                                // copyDDT has returned a number.
                                rifDoc.put("eser", destEserDoc);
                                rifDoc.put("ndoc", destNDoc);
                                rifDoc.put("serie", serDoc);
                                p_generated.add(rifDoc);
                                // avanza progress
                                DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, z + 1);
                            }
                            // Reached only if every row was copied; any exception skips it, so
                            // done() then shows no results.
                            p_generazioneOk = true;
                        }
                    } catch (Exception ex) {
                        // The first failure ends the loop and reports the exception message; rows
                        // after it are not copied.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);                                        
                    } finally {
                        // Runs on both success and failure, after the connection has been closed.
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    // The progress bar is completed and closed on both paths, because the catch
                    // does not rethrow.
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pb);
                    return null;
                }
                @Override
                protected void done() {
                    super.done();
                    daoMask1.setWaitProcessVisibile(false);
                    if (p_generazioneOk) {
                        // Disables Genera after a full run, so a second press cannot copy the same
                        // selection again.
                        daoMask1.getOkButton().setEnabled(false);
                        // esposizione
                        jTabbedPane1.setSelectedIndex(1);
                        // carica i DDT generati
                        aggiornaDDTDest();
                        // informazioni
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 
                                3, false, true);
                    }
                }
            };
            // Starts the worker and returns at once; genera ends before any copy is made.
            w.execute();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun DDT selezionato per le generazione.",
                    3, false, true);
        }
    }
    
    /**
     * Opens the first selected source document, with its key read from columns 8, 0 and 1 of the
     * model at the selected index.
     */
    private void apriDDTSorgente() {
        if (tblDDTSorg.getSelectedRow() != -1) {
            int idx = tblDDTSorg.getSelectedRow();
            String eserc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(idx, 8));
            String numDoc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(idx, 0));
            String serieDoc = DaoString.getNotNullString(tblDDTSorg.getModel().getValueAt(idx, 1));
            UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DDT_OUT", 
                    eserc, numDoc, serieDoc);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un DDT",
                    3, false, true);
        } 
    }    
    
    /**
     * Lists the generated documents by matching one combined key per row instead of three separate
     * conditions.
     */
    private void aggiornaDDTDest() {
        // recupera i riferimenti dei documenti generato
        String[] rifDocs = new String[p_generated.size()];
        int idx = 0;
        for (HashMap<String, String> doc : p_generated) {
            String ese = doc.get("eser");
            String ndoc = doc.get("ndoc");
            String serie = doc.get("serie");           
            // Builds keys in the same shape as the SQL concatenation below: number 0000012, series
            // A and esercizio E1 give '0000012-A-E1'.
            rifDocs[idx++] = "'" + ndoc + "-"+ serie + "-" + ese + "'";
        }
        // query dei dati
        String docGenerati = " DC_NUMDOC || '-' || DC_SERIEDOC || '-' || DC_ESERCIZIO IN (" + StringUtils.join(rifDocs, ",") + ") ";
        // Selects the same nine columns as the source listing, so the shared column layout and
        // renderers apply; the extra joins add no selected columns.
        String sql = "SELECT DC_NUMDOC,"
                + "DC_SERIEDOC,"
                + "DC_DATDOC,"
                + "SO_CODICE,"
                + "SO_RAGSOC,"
                + "DC_CODCAU,"
                + "CDC_DESCR,"
                + "DCTT_TOTDOC, "
                + "DC_ESERCIZIO FROM DDT_OUT "
                + "LEFT OUTER JOIN DDT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
                + "LEFT OUTER JOIN DDT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN DDT_OUT_DEST ON DC_FILTER=DCDE_FILTER AND DC_NUMDOC=DCDE_NUMDOC AND DC_SERIEDOC=DCDE_SERIEDOC AND DC_ESERCIZIO=DCDE_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "
                + "LEFT OUTER JOIN PAGAMENTI_T ON DC_FILTER=PG_FILTER AND DC_CODPAG=PG_CODICE "
                + "LEFT OUTER JOIN TIPI_MERCE ON DCS_FILTER=TM_FILTER AND DCS_TIPMERCE=TM_CODICE "
                + "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='DDT_OUT' "
                + "LEFT OUTER JOIN CAUSALI_DOC_DDT_OUT ON DC_FILTER=CD_DTO_FILTER AND DC_CODCAU=CD_DTO_CODICE AND CD_DTO_TIPDOC='DDT_OUT' "
            + "WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] "
            + "AND " + docGenerati + " "
            + "ORDER BY SO_CODICE";
        // SYS_FILTER is the only placeholder; the generated keys are already written into the SQL
        // text.
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, Types.VARCHAR);
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        model.setColumnsName(new String[]{"N. DDT", "/", "Data DDT", "Cod. Sogg.", "Rag. Sociale", "Cod.Caus.", "Causale", "Tot.DDT"});
        model.setData(dq.getDaoList());
        // Replaces any earlier model, so the table always reflects every key in p_generated.
        daoTable2.setModel(model);
        daoTable2.repaint();
        daoTable2.setRowSelectionAllowed(true);
        daoTable2.setColumnSelectionAllowed(false);
        daoTable2.getSelectionModel().setSelectionInterval(0, 0);
        daoTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        daoTable2.setSortable(true);
        daoTable2.getColumnModel().getColumn(0).setPreferredWidth(70);
        daoTable2.getColumnModel().getColumn(1).setPreferredWidth(60);
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
        daoTable2.getColumnModel().getColumn(2).setPreferredWidth(95);
        daoTable2.getColumnModel().getColumn(2).setCellRenderer(tbrDate);
        daoTable2.getColumnModel().getColumn(3).setPreferredWidth(80);
        daoTable2.getColumnModel().getColumn(4).setPreferredWidth(250);
        daoTable2.getColumnModel().getColumn(5).setPreferredWidth(90);
        daoTable2.getColumnModel().getColumn(6).setPreferredWidth(200);
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
        daoTable2.getColumnModel().getColumn(7).setPreferredWidth(95);
        daoTable2.getColumnModel().getColumn(7).setCellRenderer(tbrAmount);
        // NASCONDE ESERCIZIO
        daoTable2.getColumnModel().getColumn(8).setMinWidth(0);
        // Hides the esercizio column the same way as in the source table, keeping it readable at
        // index 8.
        daoTable2.getColumnModel().getColumn(8).setMaxWidth(0);
        daoTable2.getColumnModel().getColumn(8).setPreferredWidth(0);
    }
    
    /**
     * Opens the first selected generated document, reading the same column positions as the source
     * opener.
     */
    private void apriDDTDestinazione() {
        if (daoTable2.getSelectedRow() != -1) {
            int idx = daoTable2.getSelectedRow();
            String eserc = DaoString.getNotNullString(daoTable2.getModel().getValueAt(idx, 8));
            String numDoc = DaoString.getNotNullString(daoTable2.getModel().getValueAt(idx, 0));
            String serieDoc = DaoString.getNotNullString(daoTable2.getModel().getValueAt(idx, 1));
            UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DDT_OUT", 
                    eserc, numDoc, serieDoc);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un DDT",
                    3, false, true);
        }
    }
    // </editor-fold>
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblDDTSorg = new DaoTable();
        jPanel6 = new JPanel();
        cmdApriDDTOrig = new DaoButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        daoTable2 = new DaoTable();
        jPanel3 = new JPanel();
        cmdApriDDTGener = new DaoButton();
        jTabbedPane2 = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabel6 = new JLabel();
        txtSerieFin = new DaoEdit();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        txtDtDocFin = new DaoEdit();
        txtDtDocIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtNumIni = new DaoEdit();
        jLabel9 = new JLabel();
        txtSerieIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtNumFin = new DaoEdit();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblCauDoc = new DaoTable();

        setIconifiable(true);

        setMaximizable(true);

        setResizable(true);

        // Captions the mask's standard buttons, turning OK into the generate action and cancel
        // into the close action.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione / Duplicazione DDT");
        // Focus starts on the start date field.
        daoMask1.setFirstComponentFocus(txtDtDocIni);
        // Routes the mask's events to the handlers above; the search, before-OK and ready events
        // are ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        tblDDTSorg.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDDTSorgMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblDDTSorg);

        cmdApriDDTOrig.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        cmdApriDDTOrig.setText("Apri DDT");
        cmdApriDDTOrig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriDDTOrigActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdApriDDTOrig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(cmdApriDDTOrig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 12, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 857, Short.MAX_VALUE)
            .addComponent(jPanel6, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Tab order matters: done() selects index 1, which is the generated tab added next.
        jTabbedPane1.addTab("DDT sorgenti", jPanel1);

        daoTable2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                daoTable2MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(daoTable2);

        jPanel3.setPreferredSize(new Dimension(127, 38));

        cmdApriDDTGener.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        cmdApriDDTGener.setText("Apri DDT");
        cmdApriDDTGener.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriDDTGenerActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdApriDDTGener, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(cmdApriDDTGener, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 857, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 857, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jTabbedPane1.addTab("DDT Generati", jPanel2);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        jLabel1.setText("Da data doc.");

        // Both date fields use the DATE data type and key mask, matching the DATE binding of the
        // date bounds in the listing queries.
        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // The seven-digit limit and zero fill pair with the defaults set at load and with the text
        // comparison in the listing.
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

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(306, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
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

        jTabbedPane2.addTab("Selezionte date", jPanel4);

        // Empty placeholder model; the load event replaces it with the causale list.
        tblCauDoc.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblCauDoc);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 857, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
        );

        jTabbedPane2.addTab("Selezione causali", jPanel5);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jTabbedPane1)
                    .addComponent(jTabbedPane2))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1)
                .addContainerGap())
        );

        // The mask fills the frame's center, so pack() sizes the frame from the mask's layout.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }
    private DaoButton   cmdApriDDTGener;
    private DaoButton   cmdApriDDTOrig;
    private DaoMask     daoMask1;
    /**
     * Table of generated documents, filled only by aggiornaDDTDest after a run with no failure.
     */
    private DaoTable    daoTable2;
    private JLabel      jLabel1;
    private JLabel      jLabel2;
    private JLabel      jLabel3;
    private JLabel      jLabel4;
    private JLabel      jLabel6;
    private JLabel      jLabel9;
    private JPanel      jPanel1;
    private JPanel      jPanel2;
    private JPanel      jPanel3;
    private JPanel      jPanel4;
    private JPanel      jPanel5;
    private JPanel      jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    /**
     * Causale table; column 0 of its selected rows forms the IN list of both listing queries.
     */
    private DaoTable    tblCauDoc;
    /**
     * Source document table; its selected row indices drive both the copy loop and the source
     * opener.
     */
    private DaoTable    tblDDTSorg;
    /**
     * Range filter fields, given defaults in the load event and read again by elencaDDT on every
     * listing.
     */
    protected DaoEdit   txtDtDocFin;
    protected DaoEdit   txtDtDocIni;
    protected DaoEdit   txtNumFin;
    protected DaoEdit   txtNumIni;
    protected DaoEdit   txtSerieFin;
    protected DaoEdit   txtSerieIni;
}
