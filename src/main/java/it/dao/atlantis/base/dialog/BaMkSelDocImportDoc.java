/*
 * Shows a modal dialog where the user picks a subject, an optional date range and a document type,
 * lists the matching documents from the database and chooses one, whose reference is handed back
 * to the caller. The constructor fills in the subject. The mask's load handler adds a listing
 * button and preselects the type, and the ready handler shows a warning and then presses that
 * button, so the list loads at once. The button commits the edits and runs elencaDocumenti, which
 * builds the query from the chosen type, fills the table through setData and records the type it
 * listed. OK turns the selected row into a RiferimentoDoc that callers read through
 * getRiferimentoDoc once the dialog is gone; Cancel just disposes it.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCombobox;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.io.IOException;
import java.sql.Types;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

/**
 * Every widget sits inside daoMask2, and the mask's events drive the dialog; the frame itself only
 * hosts the mask in its centre.
 */
public class BaMkSelDocImportDoc extends DaoModalInternalFrame {

    /**
     * Reference to the chosen document, built only by the OK handler with non-null strings: tipo
     * is the type the list was run with, which is also the table name the query used, and numDoc,
     * serieDoc and esercDoc come from model columns 0, 1 and 2. As a non-static inner class it
     * needs an enclosing dialog instance.
     */
    public class RiferimentoDoc {
        public String tipo;
        public String numDoc;
        public String serieDoc;
        public String esercDoc;
    }

    /**
     * Holds the caller's subject code, with null turned into a string by getNotNullString and then
     * trimmed; it only seeds txtSogg, and listings read txtSogg instead.
     */
    private String p_codSogg = "";
    /**
     * Holds the type passed by the caller; it is used only to preselect cmbTipoDoc in the load
     * handler, so changing it after load has no effect.
     */
    private String p_tipoDoc = "";
    // the document type of the rows in the table, as it was when they were listed
    private String p_tipoElencato = "";
    /**
     * Created in the load handler; the ready handler clicks it, so it must already exist when
     * ready fires.
     */
    private JButton p_butElenca = null;

    /**
     * Stays null until OK is pressed with a row selected, so a caller that gets null knows no
     * document was chosen.
     */
    private RiferimentoDoc p_rifDoc = null;

    /**
     * initComponents must run first because it creates txtSogg and tblDoc. executeLink runs the
     * link set up there (query SOGGETTI_DEC, component daoLabel3) for the code just set.
     */
    public BaMkSelDocImportDoc(String codSoggetto, String tipoDoc) {
        initComponents();
        this.setModal(true);
        this.p_tipoDoc = tipoDoc;
        this.p_codSogg = DaoString.getNotNullString(codSoggetto).trim();
        this.txtSogg.setValue(this.p_codSogg);
        this.txtSogg.executeLink();

        // The load handler sets sorting again, after the mask has loaded.
        this.tblDoc.setSortable(true);
    }

    private void initComponents() {
        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtDocFin = new DaoEdit();
        cmbTipoDoc = new DaoCombobox();
        jLabel20 = new JLabel();
        jLabel14 = new JLabel();
        txtSogg = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jScrollPane2 = new JScrollPane();
        tblDoc = new DaoTable();

        // The frame's own close button does nothing, so the dialog goes away only through dispose
        // in the cancel or OK handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Importa");
        daoMask2.setContainerTitle("Importa documento");
        // Only the cancel, load, after-OK and ready events are forwarded; the search and before-OK
        // events are ignored.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask2DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask2DaoEventReady(evt);
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Da data documento");

        // Both dates are optional for the listing, because elencaDocumenti adds each bound to the
        // query only when its field holds a value.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTINI");
        txtDtDocIni.setKeyMaskType("DATE");
        txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data documento");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

        // The combo's value is spliced into elencaDocumenti's SQL as the document table name, and
        // with "_TOT" appended it names the totals table.
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");

        jLabel20.setText("Tipo documento");

        jLabel14.setText("Soggetto");

        // Subject field: at most 7 characters, zero-filled and obligatory; SOGGETTI is its search,
        // and the SOGGETTI_DEC link writes into daoLabel3.
        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("CODSOGG");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[]{daoLabel3});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setObligatory(true);
        txtSogg.setObligatoryMessage("Selezione un soggetto");
        txtSogg.setZeroFill(true);

        // The filter panel has three rows: subject with its linked label, the date range, then the
        // document type. The trailing gap of up to Short.MAX_VALUE takes the extra width, so the
        // dates and the combo keep their preferred size while the panel widens.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel20)
                                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel4)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(0, 420, Short.MAX_VALUE))
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                                .addGap(15, 15, 15)
                                                .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel14)
                                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel4)
                                        .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel20))
                                .addContainerGap())
        );

        jScrollPane2.setViewportView(tblDoc);

        // The filter panel sits above the table, and when the frame is resized only the scroll
        // pane, preferred 300 high, grows vertically.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2)
                                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                .addContainerGap())
        );

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask2Layout.createSequentialGroup()
                                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the frame, and pack sizes the frame from the layouts' preferred sizes.
        getContentPane().add(daoMask2, "Center");

        pack();
    }

    /**
     * Runs after OK. With no row selected it shows a message and returns, so the dialog stays open
     * and p_rifDoc is left unchanged. Otherwise it records the type the rows were listed with
     * (not the combo's, which may have changed since) and the row's number, series and year, then
     * closes.
     */
    private void daoMask2DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        if (tblDoc.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Selezionare un documento", 3, false, true
            );
            return;
        }
        p_rifDoc = new RiferimentoDoc();
        p_rifDoc.tipo = DaoString.getNotNullString(p_tipoElencato);
        p_rifDoc.numDoc = DaoString.getNotNullString(tblDoc.getModel().getValueAt(tblDoc.getSelectedRow(), 0));
        p_rifDoc.serieDoc = DaoString.getNotNullString(tblDoc.getModel().getValueAt(tblDoc.getSelectedRow(), 1));
        p_rifDoc.esercDoc = DaoString.getNotNullString(tblDoc.getModel().getValueAt(tblDoc.getSelectedRow(), 2));
        // dispose comes only after all four fields of p_rifDoc are set, so a caller reading it
        // after close sees a complete reference.
        this.dispose();
    }

    /**
     * Adds the listing button to the mask's own button bar, sets the table to single-row selection
     * and preselects the caller's type in the combo.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {
        p_butElenca = new JButton();
        p_butElenca.setText("Elenca documenti");
        p_butElenca.setMaximumSize(new Dimension(150, 32));
        // The icon is loaded from the classpath; if the resource were absent, getResource would
        // return null and ImageIcon would fail here, during load.
        p_butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        this.daoMask2.addButton(p_butElenca, true);
        // The edits are committed before listing so elencaDocumenti reads the values just typed.
        // Checked exceptions from the listing are shown as an error message with type 2 instead of
        // leaving the listener.
        p_butElenca.addActionListener(e -> {
            try {
                this.daoMask2.commitDaoEdit();
                elencaDocumenti();
            } catch (IOException | ParseException | ParserConfigurationException | XPathExpressionException | SAXException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                        "Errore. " + ex.getMessage(), 2, false, true
                );
            }
        });
        tblDoc.setRowSelectionAllowed(true);
        tblDoc.setColumnSelectionAllowed(false);
        tblDoc.getSelectionModel().setSelectionInterval(0, 0);
        // Columns keep their set widths and the table scrolls sideways rather than squeezing them;
        // setData applies this again after each model swap.
        tblDoc.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblDoc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblDoc.setSortable(true);

        // The combo is preselected here rather than in the constructor, so the value is applied
        // once the mask has loaded.
        cmbTipoDoc.setValue(p_tipoDoc);
    }

    /**
     * Closing without OK leaves p_rifDoc untouched, so getRiferimentoDoc still returns null.
     */
    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * invokeLater defers the warning until the current event has finished. After the dialog call,
     * doClick runs the listing button's listener, so documents for the preset subject and type
     * appear without a further click.
     */
    private void daoMask2DaoEventReady(DaoMaskEventReady evt) {
        SwingUtilities.invokeLater(() -> {
            String msg = "<html><p style=\"font-size: 13px\">La procedura permette di copiare le righe da un documento gi&agrave; presente in archvio.<br>\n" +
                    "I seguenti dati non vengono copiati e vanno quindi compilati/verificati:</p>\n" +
                    "<ul style=\"font-size: 13px\">\n" +
                    "<li>Codice lotto dell'articolo</li>\n" +
                    "<li>Codice conto contabile (per contabilizzazione)</li>\n" +
                    "<li>Codice listino</li>\n" +
                    "<li>Codice classe di sconto</li>\n" +
                    "<li>Codici causali di magazzino</li>\n" +
                    "<li>Codici di magazzino da movimentare</li>\n" +
                    "<li>Impostazione di scorporo IVA</li>\n" +
                    "<li>Dati relativi alle provvigioni agenti</li>\n" +
                    "<li>Dati relativi alla ritenute d'acconto</li>\n" +
                    "<li>Codice commessa</li>\n" +
                    "</ul><br><p style=\"font-size: 13px\">I controlli di fuori giacenza e fuori disponibilità vengono disattivati.</p></html>";
            JLabel label = new JLabel(msg);

            // The warning is shown on the main frame's desktop pane as an internal dialog, with
            // the HTML label as its message.
            DaoDialog.showInternalMessageDialog(daoMask2.getMainFrame().getDesktopPane(), label, "Attenzione", JOptionPane.WARNING_MESSAGE);
            p_butElenca.doClick();
        });
    }

    /**
     * Returns null unless OK was pressed with a row selected.
     */
    public RiferimentoDoc getRiferimentoDoc() {
        return p_rifDoc;
    }

    /**
     * Builds and runs the document query for the subject, the optional date bounds and the chosen
     * type, then replaces the table's rows.
     */
    private void elencaDocumenti() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException, ParseException {
        // An empty subject stops here with an info message, and the table and p_tipoElencato keep
        // their previous values.
        if (this.txtSogg.getString().length() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un soggetto.", 1, false, true);
            return;
        }

        Date dtDocIni = (Date) this.txtDtDocIni.getValue();
        Date dtDocFin = (Date) this.txtDtDocFin.getValue();
        String tipoDoc = (String) this.cmbTipoDoc.getValue();

        // Each bound adds its clause only when set, and both bounds are inclusive: with the same
        // start and end date, only documents of that one day are kept.
        String where = "";
        if (dtDocIni != null) where += " AND F.DC_DATDOC >= [PAR:DTDOC_INI]";
        if (dtDocFin != null) where += " AND F.DC_DATDOC <= [PAR:DTDOC_FIN]";

        // The type is spliced into the SQL text three times: as the document table, in the causal
        // filter and as the prefix of its totals table. The subject, filter and dates go in as
        // [PAR:...] parameters. The select order gives number, series, year, date, causal code,
        // causal description and total, which setData's headers follow by position.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT F.DC_NUMDOC, F.DC_SERIEDOC, F.DC_ESERCIZIO, F.DC_DATDOC, F.DC_CODCAU, CDC_DESCR, DCTT_TOTDOC ")
                .append(" FROM ").append(tipoDoc).append(" F ")
                .append("INNER JOIN CAUSALI_DOC_C ON CDC_FILTER = DC_FILTER AND CDC_TIPDOC = '").append(tipoDoc).append("' AND CDC_CODICE = DC_CODCAU ")
                .append("INNER JOIN " + tipoDoc + "_TOT ON F.DC_FILTER = DCTT_FILTER AND F.DC_NUMDOC = DCTT_NUMDOC AND F.DC_SERIEDOC = DCTT_SERIEDOC AND F.DC_ESERCIZIO = DCTT_ESERCIZIO ")
                .append("WHERE 1=1 AND F.DC_SOGGETTO = [PAR:SOGGETTO] AND F.DC_FILTER = [PAR:FILTER] ").append(where)
                .append("ORDER BY F.DC_DATDOC DESC ");

        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sb.toString());
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("DTDOC_INI", dtDocIni, Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, Types.DATE);
        dq.addParameter("TIPO_DOC", tipoDoc, Types.VARCHAR);
        dq.addParameter("SOGGETTO", this.txtSogg.getString(), Types.VARCHAR);
        // The result list is handed to setData as the table's row data.
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        // Replaces each row's DCFR_TIPODOC code with its entry in
        // VePrXmlFattElettronica12.tipiDoc. A code that has no entry is kept as it is. A null
        // value is first turned into a string by getNotNullString. A list without that column,
        // as this query's, is left as it is.
        if (dl.getColumnIndex("DCFR_TIPODOC") >= 0) {
            for (int z = 0; z < nRow; z++) {
                String tipoDocRow = DaoString.getNotNullString(dl.getValue(z, "DCFR_TIPODOC"));
                dl.setValue(z, "DCFR_TIPODOC", VePrXmlFattElettronica12.tipiDoc.containsKey(tipoDocRow) ? VePrXmlFattElettronica12.tipiDoc.get(tipoDocRow) : tipoDocRow);
            }
        }
        // p_tipoElencato changes only after the new rows are in the table, so if the query throws,
        // the old type still matches the rows on screen.
        this.setData(tblDoc, dl);
        p_tipoElencato = tipoDoc;
    }

    /**
     * Wraps the rows in a new model with seven fixed headers, then sets widths and renderers by
     * column index, so the query's column order must match colName.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = {"N. Doc.", "/", "Esercizio", "Data Doc.", "Causale", "Descrizione causale", "Totale"};
        model.setColumnsName(colName);
        table.setModel(model);

        // With no rows, an empty DefaultTableModel with the same headers replaces the model, so
        // the column model still has the seven columns configured below.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }

        // The date and amount renderers each get the system setup of the main frame's filter,
        // which they use to format column 3 as a date and column 6 as an amount.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(
                DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
                        DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()
                )
        );
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(
                DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
                        DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()
                )
        );

        // Each new model rebuilds the columns, so widths and renderers have to be set again on
        // every call.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(90);
        colModel.getColumn(0).setMaxWidth(120);
        colModel.getColumn(0).setPreferredWidth(90);

        colModel.getColumn(1).setMinWidth(90);
        colModel.getColumn(1).setMaxWidth(120);
        colModel.getColumn(1).setPreferredWidth(90);

        // Zero min, max and preferred widths hide the year column, but it stays in the model,
        // where the OK handler reads it at index 2.
        colModel.getColumn(2).setMinWidth(0);
        colModel.getColumn(2).setMaxWidth(0);
        colModel.getColumn(2).setPreferredWidth(0);

        colModel.getColumn(3).setMinWidth(80);
        colModel.getColumn(3).setMaxWidth(110);
        colModel.getColumn(3).setPreferredWidth(95);
        colModel.getColumn(3).setCellRenderer(tbrDate);

        colModel.getColumn(4).setMinWidth(90);
        colModel.getColumn(4).setMaxWidth(180);
        colModel.getColumn(4).setPreferredWidth(100);

        colModel.getColumn(5).setMinWidth(90);
        colModel.getColumn(5).setMaxWidth(450);
        colModel.getColumn(5).setPreferredWidth(300);

        colModel.getColumn(6).setMinWidth(90);
        colModel.getColumn(6).setMaxWidth(250);
        colModel.getColumn(6).setPreferredWidth(150);
        colModel.getColumn(6).setCellRenderer(tbrAmount);


        // Repaint so the new widths and renderers show at once.
        table.repaint();
    }

    /**
     * Gives callers access to the mask, for example to its connection or events.
     */
    public DaoMask getDaoMask() {
        return this.daoMask2;
    }

    private DaoCombobox cmbTipoDoc;
    private DaoLabel daoLabel3;
    private DaoMask daoMask2;
    private JLabel jLabel14;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblDoc;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;
    /**
     * The only public widget, so outside code can read or set the subject field directly.
     */
    public DaoEdit txtSogg;
    // End of variables declaration
}
