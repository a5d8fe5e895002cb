/*
 * Lists the documents of one type in a filterable, configurable grid and runs bulk actions on the
 * selected rows, with each subclass supplying the type-specific parts. The type code in p_tipoDoc
 * is also the prefix of the tables the queries read: T, _TOT, _SPEC, _DEST and _CORPO. Setup runs
 * in three stages: the constructor builds the toolbar and column catalogue, the mask Load event
 * fills the pick lists and the settings key, and the Ready event applies saved settings and runs
 * the first elenca. elenca turns the selection fields and the sorted column map into one SQL
 * statement, and setData lays the result onto tblData using that same map. Column choice, widths,
 * window size, sort order and quick-search flags are saved as JSON in BaEnRegistro when the mask
 * is cancelled and read back when it becomes ready.
 */
package it.dao.atlantis.base.dialog.doc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.Main;
import it.dao.atlantis.acq.data.AqDaDdtIn;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocCorpoRiga;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.base.util.workflow.DocumentoDataProviderAtlDocs;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.base.util.workflow.DocumentoInfo.TipoDocumento;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.OrDaOrdFor;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtSingletonObjectProvider.PropertyName;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.VeDaDdtOut;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoJListCheckEventListener;
import it.dao.beans.event.DaoJListCheckSelected;
import it.dao.beans.event.DaoJListCheckUnselected;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.report.DaoReportDataWorker;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.AlreadyOpenException;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoAppLoggerDb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.Connection;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.JSplitButton;

/**
 * Abstract internal frame for one document type. Implementing DaoReportDataWorker lets stampaDoc
 * register this frame as the report's data worker, so report rows pass through processData before
 * printing.
 */
public abstract class BaMkListaDoc extends JInternalFrame implements DaoReportDataWorker {

    /**
     * Set once per instance from the fixed-settings field FS_NAZIONE, which must equal "SM". A
     * missing field falls back to "" and yields false. Subclasses read it through isRsm().
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
    /**
     * Follows the "show document lines" toggle button. While it is true, every settled selection
     * change in tblData reloads the line grid.
     */
    private boolean p_mostraRighe = false;
    /**
     * While false, mostraRigheDocumento applies widths and renderers to the line grid each time it
     * installs a model. A new model resets the columns, so these settings have to be applied
     * again.
     */
    private boolean p_grigliaRigaImpostata = false;
    /**
     * Document type code, set in the constructor. It is used as a table-name prefix in every
     * query, as the report name in stampaDoc, as the TipoDocumento constant name, and in the
     * settings key.
     */
    private String p_tipoDoc = "";
    /**
     * Active grid columns, keyed by result column name. A HashMap has no order, so the display
     * order comes only from each ColumnField's order value through sortColumn.
     */
    private HashMap<String, ColumnField> p_columnField = new HashMap<>();
    /**
     * Catalogue of optional columns the user can switch on from lstColonne. Insertion order is
     * kept, so the checkbox list shows the base extras first and the subclass extras after them.
     */
    private LinkedHashMap<String, ColumnField> p_specificColumnField = new LinkedHashMap<>();
    /**
     * Cache of p_columnField sorted by order, and null when stale. A key's position in this map is
     * the column position in the SELECT list, in the table model and in getColIndex, so those
     * three must always be built from the same cache.
     */
    private LinkedHashMap<String, ColumnField> p_sortedColumnField = null;
    /**
     * Registry key under which settings are saved and loaded. It is built in the Load event, so it
     * is null until that event has run.
     */
    private String p_settingCode = null;
    /**
     * Row cap appended as FETCH FIRST in elenca. The constructor always overwrites this initial
     * value with the setup's maximum zoom rows.
     */
    private long p_maxRows = 10000;
    /**
     * Decimal counts for amounts and prices, read from the system setup in the constructor and
     * made available to subclasses.
     */
    protected int p_nDecImporti;
    protected int p_nDecPrezzi;
    /**
     * Renderers for the line grid's quantity, price, amount and discount columns. They are created
     * in setupSettings, so they stay null until settings have been applied once; a null renderer
     * leaves the JTable default in place.
     */
    private DaoTableCellRenderer p_tbrAmount;
    private DaoTableCellRenderer p_tbrPrice;
    private DaoTableCellRenderer p_tbrQta;
    private DaoTableCellRenderer p_tbrPercent;
    private DaoCheckbox chkRicVelArticolo;
    private DaoCheckbox chkRicVelNDoc;
    private DaoCheckbox chkRicVelRagSoc;
    private DaoCombobox cmbOrdine;
    private DaoCombobox cmbPeriodo;
    private DaoButton cmdReimposta;
    private DaoButton cmdRicercaVeloce;
    /**
     * Protected so that subclasses can reach the mask's connection, setup filter and toolbar.
     */
    protected it.dao.beans.DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTabbedPane daoTabbedPane2;
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    protected JLabel jLabel135;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel36;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel93;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private DaoLabel lblCommessa;
    private DaoLabel lblDescAgente1;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescDep;
    private DaoLabel lblDescPagamento;
    private DaoLabel lblDescSogg;
    private JLabel lblDescrArtRiga;
    private DaoJList<String> lstCausali;
    private DaoJList<String> lstColonne;
    private DaoJList<String> lstStati;
    private JPopupMenu mnuAltreFunzioni;
    private JMenuItem mnuCambioStato;
    private JMenuItem mnuDeleteDoc;
    private JMenuItem mnuDeleteDocOrigine;
    private JPanel pnlRicercaVeloce;
    private JPanel pnlSelGenerali;
    private JPanel pnlSpecific;
    private JScrollPane scrollDocumenti;
    private JScrollPane scrollRighe;
    private JSplitPane splitRighe;
    private DaoTable tblData;
    private DaoTable tblRighe;
    private DaoEdit txtAgente;
    private DaoEdit txtArticolo;
    protected DaoEdit txtCodDep;
    private DaoEdit txtCommessa;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;
    private DaoEdit txtPagamento;
    private DaoEdit txtRicercaVeloce;
    protected DaoEdit txtSogg;
    private DaoEdit txtTotDoc;
    private DaoEdit txtTotImponibile;
    private DaoEdit txtTotIva;

    /**
     * Subclass hook, called in elenca after the base parameters are bound. It must bind every
     * [PAR:NAME] placeholder that its own buildWhereSql or buildJoinSql fragments introduced.
     */
    public abstract void addQueryParameter(DaoQuery query);

    /**
     * Subclass extra optional columns, merged once into p_specificColumnField at the end of the
     * constructor. It may return null, and a key already present replaces the base entry because
     * of putAll.
     */
    public abstract HashMap<String, ColumnField> getSpecificColumnField();

    /**
     * Title given to the mask in the Load event.
     */
    public abstract String getTitolo();

    /**
     * Class that creaDoc instantiates through its no-argument constructor. It must be a Component
     * and a BaAnDoc, because creaDoc casts the new instance to both.
     */
    public abstract Class getDocumentClass();

    /**
     * Panel placed in the "Specifiche documento" selection tab. Null leaves that tab empty.
     */
    public abstract JPanel getSpecificPanel();

    /**
     * Components appended to the mask toolbar after the quick-search panel. Null adds nothing.
     */
    public abstract Component[] getSpecificToolbarComponents();

    /**
     * Extra filter fragment. elenca calls it with "" and appends the result after the base
     * conditions, which already follow "T.DC_FILTER = ...", so any non-empty fragment must start
     * with AND.
     */
    public abstract String buildWhereSql(String basicWhere);

    /**
     * Extra join fragment, appended after the last base join and before WHERE. Aliases T, TOT, S,
     * SP, CD and the lookup aliases are already defined at that point.
     */
    public abstract String buildJoinSql();

    /**
     * Deletes one document and returns true on success. mnuDeleteDocActionPerformed calls it once
     * per selected row from a background worker, passing a connection it opened itself; false is
     * counted and listed as a failure.
     */
    public abstract boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc);

    /**
     * Report data hook: the dataset passes through the variant-grid processing using this mask's
     * connection and setup filter. repFile is not used.
     */
    @Override
    public DaoList processData(String repFile, DaoList data) {
        DaoList res = UtilVarianti.processGrigliaVariantiReport(daoMask1.getConnection(), daoMask1.getSetupFilter(), data);
        return res;
    }

    /**
     * Name and on-screen width of one visible grid column, captured by getVisibleColumnInfo so
     * buildSettings can save it.
     */
    private class TableColumInfo {

        String name;
        Integer width;
    }

    /**
     * Applies saved settings to the frame in this order: column order and widths, specific columns
     * to add, window size, sort order, and quick-search flags. It then rebuilds the line-grid
     * renderers. It does not run the query, so callers follow it with elenca.
     */
    private void setupSettings(Settings settings) {

        //Per prima cosa seleziona le colonne
        ArrayList<String> specsSel = new ArrayList<>();
        // Starts at -1 so the first saved column gets order 0, ahead of the built-in orders that
        // begin at 1. For example, saved [DC_DATDOC, DC_NUMDOC] gives orders 0 and 1. Active
        // columns missing from the settings keep their original order and can interleave with the
        // saved ones.
        int n = -1;

        for (SettingsCol curColumn : settings.getCols()) {
            n++;
            // A saved base column only has its width and position updated. A saved specific column
            // is also put into the active map and remembered, so its checkbox can be ticked below.
            if (p_columnField.containsKey(curColumn.name)) {
                //Aggiorna la larghezza e l'ordine
                ColumnField c = p_columnField.get(curColumn.name);
                c.setWidth(curColumn.width);
                c.setOrder(n);
            } else if (p_specificColumnField.containsKey(curColumn.name)) {
                //La colonna deve essere aggiunta visto che e' una colonna specifica
                ColumnField c = p_specificColumnField.get(curColumn.name);
                c.setWidth(curColumn.width);
                c.setOrder(n);
                // From here the optional column is part of the SELECT list. A saved name found in
                // neither map is silently dropped.
                p_columnField.put(curColumn.name, c);
                specsSel.add(curColumn.name);
            }
        }

        // The sort has to be rebuilt after the order changes, so that the SELECT list, the titles
        // and getColIndex all follow the saved layout.
        sortColumn();
        // Ticks only the specific columns read from the settings, so that the checkbox list
        // matches the active map.
        lstColonne.setSelectedValues(specsSel.toArray());

        //Setta la dimensione finestra
        Container cnt = daoMask1.getContainer();
        // Sizes the mask's container. A width or height of zero keeps the current size of that
        // side.
        Dimension dim = cnt.getSize();
        double width = dim.getWidth();
        double height = dim.getHeight();
        // A saved size is clamped to at least 300 wide and 150 high. For example, a saved height
        // of 90 becomes 150, while a saved height of 600 is used unchanged.
        if (DaoNumeric.toDouble(settings.getWindowHeight()) != 0) {
            height = Math.max(DaoNumeric.toDouble(settings.getWindowHeight()), 150);
        }
        if (DaoNumeric.toDouble(settings.getWindowWidth()) != 0) {
            width = Math.max(DaoNumeric.toDouble(settings.getWindowWidth()), 300);
        }

        dim.setSize(width, height);
        cnt.setSize(dim);

        //Imposta l'ordinamento
        cmbOrdine.setValue(settings.getOrder());

        //Imposta la ricerca veloce
        if (settings.getRicercaVeloce() == null) {
            // When the JSON has no ric_vel block, only the company-name quick search is enabled.
            chkRicVelRagSoc.setValue("S");
            chkRicVelNDoc.setValue("N");
            chkRicVelArticolo.setValue("N");
        } else {
            // Converts each saved boolean into the checkbox values "S" and "N" that the checkboxes
            // were set up with in initComponents.
            chkRicVelRagSoc.setValue((settings.getRicercaVeloce().getRicercaSoggetto()) ? "S" : "N");
            chkRicVelNDoc.setValue((settings.getRicercaVeloce().getRicercaNumeroDocumento()) ? "S" : "N");
            chkRicVelArticolo.setValue((settings.getRicercaVeloce().getRicercaArticolo()) ? "S" : "N");
        }

        // Each line-grid renderer gets its own setup provider. Because showZeroValue is off, zero
        // amounts, prices, quantities and percentages appear as blank cells.
        p_tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        p_tbrAmount.setColDataType("AMOUNT");
        p_tbrAmount.setShowZeroValue(false);
        p_tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        p_tbrPrice = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        p_tbrPrice.setColDataType("PRICE");
        p_tbrPrice.setShowZeroValue(false);
        p_tbrPrice.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        p_tbrQta = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        p_tbrQta.setColDataType("QTA");
        p_tbrQta.setShowZeroValue(false);
        p_tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        p_tbrPercent = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        p_tbrPercent.setColDataType("PERCENT");
        p_tbrPercent.setShowZeroValue(false);
        p_tbrPercent.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    }

    public String getTipoDoc() {
        return p_tipoDoc;
    }

    /**
     * Public entry point for refreshing the list. It commits pending edits so that elenca reads
     * current field values, switches to the list tab (index 1), re-applies settings and queries.
     * Errors are shown to the user rather than thrown.
     */
    public void eseguiRicerca() {
        try {
            daoMask1.commitDaoEdit();
            daoTabbedPane1.setSelectedIndex(1);

            // Round trip through buildSettings: widths and column positions the user dragged on
            // screen become the stored widths and orders, so the model that elenca installs keeps
            // them.
            setupSettings(buildSettings());
            elenca();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Loads the lines of the document in view row sel into tblRighe. When sel is -1 the three keys
     * stay empty, and the query still runs with those empty values.
     */
    private void mostraRigheDocumento(int sel) {
        String nDoc = "";
        String nSerie = "";
        String eserc = "";

        if (sel != -1) {
            // getColIndex turns the column key into its position in the model, which holds the
            // document keys even when the key columns are hidden.
            nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_NUMDOC")));
            nSerie = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_SERIEDOC")));
            eserc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_ESERCIZIO")));
        }

        // The line table name is p_tipoDoc + "_CORPO". The filter and the three key values are
        // bound by position, and lines come back in line-number order.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                "SELECT "
                + "       C.DCCO_CODART, "
                + "       C.DCCO_DESCR, "
                + "       C.DCCO_UM, "
                + "       C.DCCO_QTA, "
                + "       C.DCCO_CODVAR1, "
                + "       C.DCCO_CODVAR2, "
                + "       C.DCCO_CODVAR3, "
                + "       C.DCCO_CODVAR4, "
                + "       C.DCCO_PRZ_LORDO, "
                + "       C.DCCO_SC1, "
                + "       C.DCCO_SC2, "
                + "       C.DCCO_SC3, "
                + "       C.DCCO_SC4, "
                + "       C.DCCO_SC5, "
                + "       C.DCCO_PRZ_NETTO, "
                + "       C.DCCO_IMPORTO, "
                + "       C.DCCO_CODIVA "
                + "" + "FROM " + p_tipoDoc + "_CORPO C "
                + "WHERE 1=1 AND "
                + " C.DCCO_FILTER = ? AND "
                + " C.DCCO_NUMDOC = ? AND "
                + " C.DCCO_SERIEDOC = ? AND "
                + " C.DCCO_ESERCIZIO = ? "
                + "ORDER BY C.DCCO_RIGA");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, nDoc);
        dq.addParameter(3, nSerie);
        dq.addParameter(4, eserc);
        DaoList dl = dq.getDaoList();
        DaoVectorTableModel model = new DaoVectorTableModel(dl);

        // The 17 titles match the 17 selected columns in order. The fixed indexes 0 to 16 used
        // below depend on this.
        String[] colName
                = {"Codice", "Descrizione", "UM", "Qta", "V1", "V2", "V3", "V4",
                    "Prezzo", "Sc.1", "Sc.2", "Sc.3", "Sc.4", "Sc.5", "Prz.Netto", "Importo", "Iva"};
        model.setColumnsName(colName);
        // When there are no lines, a DefaultTableModel is installed with just the titles, so the
        // header still shows all 17 columns and getColumn(16) below still exists.
        if (dl.size() == 0) {
            tblRighe.setModel(new DefaultTableModel(colName, 0));
        } else {
            tblRighe.setModel(model);
        }

        // Sets minimum, maximum and preferred width per column. Quantity, price, discount and
        // amount columns get the renderers built in setupSettings.
        if (!p_grigliaRigaImpostata) {
            TableColumnModel colModel = tblRighe.getColumnModel();
            colModel.getColumn(0).setMinWidth(30);
            colModel.getColumn(0).setMaxWidth(300);
            colModel.getColumn(0).setPreferredWidth(150);

            colModel.getColumn(1).setMinWidth(30);
            colModel.getColumn(1).setMaxWidth(1000);
            colModel.getColumn(1).setPreferredWidth(350);

            colModel.getColumn(2).setMinWidth(20);
            colModel.getColumn(2).setMaxWidth(100);
            colModel.getColumn(2).setPreferredWidth(40);

            colModel.getColumn(3).setMinWidth(20);
            colModel.getColumn(3).setMaxWidth(200);
            colModel.getColumn(3).setPreferredWidth(80);
            colModel.getColumn(3).setCellRenderer(p_tbrQta);

            // Columns 4 to 7 (V1 to V4) are hidden by forcing minimum, maximum and preferred width
            // to 0. A zero preferred width alone would be raised back to the column's default
            // minimum.
            colModel.getColumn(4).setMinWidth(0);
            colModel.getColumn(4).setMaxWidth(0);
            colModel.getColumn(4).setPreferredWidth(0);

            colModel.getColumn(5).setMinWidth(0);
            colModel.getColumn(5).setMaxWidth(0);
            colModel.getColumn(5).setPreferredWidth(0);

            colModel.getColumn(6).setMinWidth(0);
            colModel.getColumn(6).setMaxWidth(0);
            colModel.getColumn(6).setPreferredWidth(0);

            colModel.getColumn(7).setMinWidth(0);
            colModel.getColumn(7).setMaxWidth(0);
            colModel.getColumn(7).setPreferredWidth(0);

            colModel.getColumn(8).setMinWidth(20);
            colModel.getColumn(8).setMaxWidth(200);
            colModel.getColumn(8).setPreferredWidth(100);
            colModel.getColumn(8).setCellRenderer(p_tbrPrice);

            // Columns 9 to 13 are the five discounts and share the percent renderer. Columns 8 and
            // 14 use the price renderer and column 15 the amount renderer.
            colModel.getColumn(9).setMinWidth(20);
            colModel.getColumn(9).setMaxWidth(200);
            colModel.getColumn(9).setPreferredWidth(60);
            colModel.getColumn(9).setCellRenderer(p_tbrPercent);

            colModel.getColumn(10).setMinWidth(20);
            colModel.getColumn(10).setMaxWidth(200);
            colModel.getColumn(10).setPreferredWidth(60);
            colModel.getColumn(10).setCellRenderer(p_tbrPercent);

            colModel.getColumn(11).setMinWidth(20);
            colModel.getColumn(11).setMaxWidth(200);
            colModel.getColumn(11).setPreferredWidth(60);
            colModel.getColumn(11).setCellRenderer(p_tbrPercent);

            colModel.getColumn(12).setMinWidth(20);
            colModel.getColumn(12).setMaxWidth(200);
            colModel.getColumn(12).setPreferredWidth(60);
            colModel.getColumn(12).setCellRenderer(p_tbrPercent);

            colModel.getColumn(13).setMinWidth(20);
            colModel.getColumn(13).setMaxWidth(200);
            colModel.getColumn(13).setPreferredWidth(60);
            colModel.getColumn(13).setCellRenderer(p_tbrPercent);

            colModel.getColumn(14).setMinWidth(20);
            colModel.getColumn(14).setMaxWidth(200);
            colModel.getColumn(14).setPreferredWidth(100);
            colModel.getColumn(14).setCellRenderer(p_tbrPrice);

            colModel.getColumn(15).setMinWidth(20);
            colModel.getColumn(15).setMaxWidth(200);
            colModel.getColumn(15).setPreferredWidth(100);
            colModel.getColumn(15).setCellRenderer(p_tbrAmount);

            colModel.getColumn(16).setMinWidth(20);
            colModel.getColumn(16).setMaxWidth(200);
            colModel.getColumn(16).setPreferredWidth(80);
        }
    }

    /**
     * Opens the document-workflow frame for the first selected row. It warns and returns when
     * nothing is selected.
     */
    private void flussoDoc() {
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento", 1, false, true);
            return;
        }

        HashMap<String, Object> dati = new HashMap<>();
        // getSelectedRows()[0] is the lowest selected view index, so with several rows selected
        // only that one document is used.
        dati.put("DC_NUMDOC", DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[0], getColIndex("DC_NUMDOC"))));
        dati.put("DC_SERIEDOC", DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[0], getColIndex("DC_SERIEDOC"))));
        dati.put("DC_ESERCIZIO", DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[0], getColIndex("DC_ESERCIZIO"))));
        // TipoDocumento.valueOf throws IllegalArgumentException when p_tipoDoc is not the exact
        // name of an enum constant.
        BaMkDocumentWorkFlow wf = new BaMkDocumentWorkFlow(TipoDocumento.valueOf(p_tipoDoc), dati);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
        wf.setVisible(true);
    }

    /**
     * Prints every selected document in one report run. The range parameters are set wide so they
     * do not limit anything; the actual selection comes from the FILTRO_MULTI_DOC pre-query
     * clause.
     */
    private void stampaDoc() {
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento", 1, false, true);
            return;
        }

        Main mn = UtSingletonObjectProvider.getMainframe();

        // The report is named by the document type code and runs with the main frame's setup
        // filter and user.
        UtReport report = new UtReport(null, p_tipoDoc, mn.getSetupFilter(), mn.getUsername());
        report.setDataWorker(this);
        // Number, date and series ranges are given wide bounds so they do not narrow the result
        // further than the composite-key IN list added below.
        report.addQueryParameter(new DaoFilterParam("NDOCINI", "", java.sql.Types.VARCHAR));
        report.addQueryParameter(new DaoFilterParam("NDOCFIN", "zzzzzzz", java.sql.Types.VARCHAR));
        report.addQueryParameter(new DaoFilterParam("DTINI", DaoDate.buildDate(1970, 0, 1), java.sql.Types.DATE));
        report.addQueryParameter(new DaoFilterParam("DTFIN", DaoDate.buildDate(3000, 11, 31), java.sql.Types.DATE));
        report.addQueryParameter(new DaoFilterParam("SERIEINI", "", java.sql.Types.VARCHAR));
        report.addQueryParameter(new DaoFilterParam("SERIEFIN", "zzzzz", java.sql.Types.VARCHAR));

        String rifDocs = "";
        ArrayList<String> listaDoc = new ArrayList<>();
        // For each selected row: logs the print request under the document class, with the key in
        // "exercise|series|number" order, and collects the key in "number|series|exercise" order
        // for the SQL filter.
        for (int z = 0; z < tblData.getSelectedRows().length; z++) {
            String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[z], getColIndex("DC_NUMDOC")));
            String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[z], getColIndex("DC_SERIEDOC")));
            String eserDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[z], getColIndex("DC_ESERCIZIO")));

            DaoAppLoggerDb.log(daoMask1.getConnection(), "INFO", UtUtilDoc.getClasseDocumento(p_tipoDoc), eserDoc + "|" + serieDoc + "|" + nDoc, "Richiesta stampa");

            listaDoc.add(nDoc + "|" + serieDoc + "|" + eserDoc);
            // The send-mail callback is attached only when exactly one row is selected, and only
            // on the first pass, so a multi-document print has no mail logging.
            if (tblData.getSelectedRowCount() == 1 && z == 0) {
                report.setOnSendMail(new Runnable() {
                    @Override
                    public void run() {
                        DaoAppLoggerDb.log(daoMask1.getConnection(), "INFO", getClass(), eserDoc + "|" + serieDoc + "|" + nDoc, "Invio email");
                    }
                });
            }
        }
        // Builds a quoted list. For example, rows 12/A/E and 13/A/E give "'12|A|E','13|A|E'",
        // which matches the concatenation DC_NUMDOC || '|' || DC_SERIEDOC || '|' || DC_ESERCIZIO
        // in the clause below.
        rifDocs = "'" + StringUtils.join(listaDoc, "','") + "'";
        report.addPreQueryParameter("FILTRO_MULTI_DOC", " AND (DC_NUMDOC || '|' || DC_SERIEDOC || '|' || DC_ESERCIZIO) IN (" + rifDocs + ") ");

        // Opens the print dialog; the report then reads data through processData.
        report.showPrintDialog();
    }

    /**
     * Find-and-replace over the line descriptions of every selected document. The dialog's
     * confirmation is read as soon as setVisible returns, and the edits run in a SwingWorker with
     * the wait indicator shown.
     */
    private void trovaSostituisci() {
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un documento", 1, false, true);
            return;
        }

        BaMkFindReplace f = new BaMkFindReplace();

        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(f);
        f.setVisible(true);
        // Nothing is changed unless the find/replace mask reports that it was confirmed.
        if (f.getDaoMask().isConfirmed()) {

            SwingWorker w = new SwingWorker() {

                @Override
                protected Object doInBackground() throws Exception {
                    daoMask1.setWaitProcessVisibile(true);
                    String find = f.getFind();
                    String replace = f.getReplace();

                    // A connection is opened for the batch and closed by try-with-resources when
                    // the loop ends or fails.
                    try (Connection conn = DatabaseManager.getConnection()) {
                        int nSost = 0;
                        for (int i = 0; i < tblData.getSelectedRows().length; i++) {
                            String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_NUMDOC")));
                            String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_SERIEDOC")));
                            String eserDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_ESERCIZIO")));

                            // Each document is loaded by type, exercise, number and series. Keys
                            // that no longer exist are skipped without counting.
                            BaEnDoc enDoc = new BaEnDoc(conn, daoMask1.getSetupFilter(), p_tipoDoc, eserDoc, nDoc, serieDoc);
                            if (enDoc.Exists()) {
                                // Lines in Corpo are numbered from 1 to Count() inclusive.
                                for (int r = 1; r <= enDoc.Corpo().Count(); r++) {
                                    BaEnDocCorpoRiga riga = enDoc.Corpo().Item(r);
                                    // The description is trimmed before matching, so leading and
                                    // trailing spaces are removed from every line that gets saved.
                                    String descArt = riga.GetFieldString("DCCO_DESCR").trim();

                                    descArt = sostituisci(descArt, find, replace, f.isCaseSensitive(), f.isOnlyWord());
                                    // sostituisci returns null when nothing matched, so lines
                                    // without a match are neither saved nor counted.
                                    if (descArt != null) {
                                        riga.SetField("DCCO_DESCR", descArt);
                                        riga.Save();                                                            
                                        // nSost counts changed lines, not occurrences. A line with
                                        // three matches adds 1.
                                        nSost++;
                                    }
                                }
                            }
                        }

                        // The completion message uses level 3, which this class also uses for
                        // success messages elsewhere.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata. Elaborate n. " + nSost + " sostituzioni.", 3, false, true);

                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                    return null;

                }

                @Override
                protected void done() {
                    // Hides the wait indicator after doInBackground finishes. Errors are caught
                    // inside doInBackground, so this also runs after a failure.
                    super.done();
                   daoMask1.setWaitProcessVisibile(false);            
                }
                
            };
            w.execute();
            
        }

    }

    /**
     * Replaces every occurrence of cerca in testo and returns the new text, or null when there is
     * no match. For example, "vite M8 Vite" with cerca "vite", replacement "bullone",
     * case-insensitive and whole-word gives "bullone M8 bullone".
     */
    public static String sostituisci(String testo, String cerca, String sostituisci, boolean caseSensitive, boolean parolaIntera) {
        // Pattern.quote makes characters such as "." or "(" in the search text match literally. An
        // empty cerca matches at every position, so the replacement is inserted between all
        // characters.
        String pattern = Pattern.quote(cerca);

        // \b needs a word character on one side, so whole-word mode only works as expected when
        // cerca starts and ends with letters, digits or underscore.
        if (parolaIntera) {
            pattern = "\\b" + pattern + "\\b";
        }

        // Case-insensitive mode uses Java's default ASCII-only case folding, because UNICODE_CASE
        // is not added.
        int flags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE;
        Pattern p = Pattern.compile(pattern, flags);
        Matcher m = p.matcher(testo);
        if (m.find()) {
            // Matcher.replaceAll gives special meaning to "$" and "\" in the replacement text, so
            // those characters are not copied literally.
            return (m.replaceAll(sostituisci));
        }
        return null;
    }

    /**
     * Reads the row cap and decimals, then allows at most one open list per concrete subclass. The
     * first instance registers itself and builds the UI. A second construction brings the existing
     * frame to front and throws AlreadyOpenException, which callers must handle.
     */
    public BaMkListaDoc(String tipoDoc) throws Exception {

        // Row cap from the system setup, used as FETCH FIRST in elenca and for the limit warning.
        p_maxRows = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()).getMaxZoomRow();

        DaoSysSetupProvider sp = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());

        p_nDecPrezzi = sp.getNumDecimalPrice();
        p_nDecImporti = sp.getNumDecimalAmount();

        //Genera l'identificativo univoco
        String curClass = this.getClass().toString();

        // The key is the concrete class's toString, so each subclass has its own slot.
        // formInternalFrameClosed clears the slot so the list can be opened again.
        if (UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "PANNELLO_DOC", curClass) == null) {
            //Il pannello non e' stato ancora aperto                 

            //Si ricorda che il pannello e' stato aperto!
            UtSingletonObjectProvider.propertySet(PropertyName.REGISTRO, "PANNELLO_DOC", curClass, this);

            // Builds the components. The toolbar buttons below are added to daoMask1, so they must
            // come after this call.
            initComponents();

            // Refresh button. It goes through eseguiRicerca so that the current column layout is
            // kept.
            JButton but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_generic_refresh_24.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                eseguiRicerca();
            });

            // Export button. esporta only declares CloneNotSupportedException, which is shown as
            // an error message.
            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Esporta");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/gfx/i_excel_t_24.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                try {
                    esporta();
                } catch (CloneNotSupportedException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            });

            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Crea nuovo documento");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/gfx/i_add.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                creaDoc();
            });

            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Apri documento");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_open_2.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                apriDoc();
            });

            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Stampa documento");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_printer_24.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                stampaDoc();
            });

            // Toggle for the line grid. Showing it loads the lines of the current row and sets the
            // divider 200 pixels above the bottom; hiding it moves the divider to the full height,
            // collapsing the line pane.
            JToggleButton butRighe = new JToggleButton();
            butRighe.setMaximumSize(new Dimension(32, 32));
            butRighe.setToolTipText("Mostra righe documento");
            butRighe.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_datail.png")));
            daoMask1.addButton(butRighe, true);
            butRighe.addActionListener((evt) -> {
                p_mostraRighe = butRighe.isSelected();
                if (p_mostraRighe) {
                    mostraRigheDocumento(tblData.getSelectedRow());

                    splitRighe.setDividerLocation(splitRighe.getHeight() - 200);
                } else {
                    splitRighe.setDividerLocation(splitRighe.getHeight() - 0);
                }
            });

            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Visualizza flusso documentale");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                flussoDoc();
            });

            but = new JButton();
            but.setMaximumSize(new Dimension(32, 32));
            but.setToolTipText("Trova e sostiuisci...");
            but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_search_replace.png")));
            daoMask1.addButton(but, true);
            but.addActionListener((evt) -> {
                trovaSostituisci();
            });

            JSplitButton butFunzioni = new JSplitButton();
            butFunzioni.setMaximumSize(new Dimension(54, 32));
            butFunzioni.setToolTipText("Funzioni aggiuntive...");
            butFunzioni.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_cog_24.png")));
            butFunzioni.setAlwaysDropDown(true);
            butFunzioni.setFocusPainted(false);
            butFunzioni.setFocusable(false);

            butFunzioni.setPopupMenu(mnuAltreFunzioni);
            daoMask1.addButton(butFunzioni, true);

            // The line grid allows single-row selection only, with no sorting and no auto-resize,
            // so the fixed widths from mostraRigheDocumento hold.
            tblRighe.setRowSelectionAllowed(true);
            tblRighe.setColumnSelectionAllowed(false);
            tblRighe.getSelectionModel().setSelectionInterval(0, 0);
            tblRighe.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tblRighe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tblRighe.setSortable(false);

            // Adjusting events are skipped, so lines load once per settled selection, and only
            // while the toggle is on.
            tblData.getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting() && p_mostraRighe) {
                    int selectedRow = tblData.getSelectedRow();
                    mostraRigheDocumento(selectedRow);
                }
            });

            // Shows the full description (column 1) of the selected line in the label under the
            // grid. The label is cleared when the toggle is off or no line is selected.
            tblRighe.getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting()) {
                    if (p_mostraRighe && tblRighe.getSelectedRow() != -1) {
                        lblDescrArtRiga.setText(DaoString.getNotNullString(tblRighe.getModel().getValueAt(tblRighe.getSelectedRow(), 1)));
                    } else {
                        lblDescrArtRiga.setText("");
                    }
                }
            });

            // The period combo and quick-search panel move into the mask toolbar. The refresh
            // button next to the field is hidden, so Enter in the field is what starts the search.
            daoMask1.getToolBar().addSeparator();
            cmbPeriodo.setMaximumSize(new Dimension(200, 32));
            daoMask1.getToolBar().add(cmbPeriodo);

            cmdRicercaVeloce.setVisible(false);
            pnlRicercaVeloce.setMaximumSize(new Dimension(250, 42));
            daoMask1.getToolBar().add(pnlRicercaVeloce);

            // Subclass toolbar components and panel are added before p_tipoDoc is set below, so
            // these hooks see getTipoDoc() as "".
            Component[] comps = getSpecificToolbarComponents();
            if (comps != null) {
                for (Component c : comps) {
                    daoMask1.getToolBar().add(c);
                }
            }

            JPanel pnlSpec = getSpecificPanel();
            if (pnlSpec != null) {
                pnlSpecific.add(pnlSpec);
            }

            // Null is turned into "". From here on every query uses this value as a table prefix.
            p_tipoDoc = DaoString.getNotNullString(tipoDoc);
            // Base columns with orders 1 to 10. The map key must equal the result column name,
            // because getColIndex and the totals lookup search by that key; the first value is the
            // SQL expression placed in the SELECT list.
            p_columnField.put("DC_NUMDOC", new ColumnField("T.DC_NUMDOC", "N.doc.", "", 90, 1, ""));
            p_columnField.put("DC_SERIEDOC", new ColumnField("T.DC_SERIEDOC", "/", "", 60, 2, ""));
            // Width 0 hides the exercise column in setData, but it is still fetched because every
            // action reads the document key from it.
            p_columnField.put("DC_ESERCIZIO", new ColumnField("T.DC_ESERCIZIO", "Esercizio", "", 0, 3, ""));
            p_columnField.put("DC_DATDOC", new ColumnField("T.DC_DATDOC", "Data", "DATE", 100, 4, ""));
            p_columnField.put("SO_RAGSOC", new ColumnField("S.SO_RAGSOC", "Soggetto", "", 300, 5, ""));

            p_columnField.put("DC_CODCAU", new ColumnField("T.DC_CODCAU", "Cod.cau.", "", 80, 6, ""));
            p_columnField.put("CDC_DESCR", new ColumnField("CD.CDC_DESCR", "Descr. Causale", "", 250, 7, ""));
            // The three total columns are also what elenca sums into the footer fields. If they
            // are removed from the list, the footers keep their old values.
            p_columnField.put("DCTT_TOTIMP", new ColumnField("TOT.DCTT_TOTIMP", "Imponibile", "AMOUNT", 120, 8, ""));
            p_columnField.put("DCTT_TOTIVA", new ColumnField("TOT.DCTT_TOTIVA", "Iva", "AMOUNT", 120, 9, ""));
            p_columnField.put("DCTT_TOTDOC", new ColumnField("TOT.DCTT_TOTDOC", "Totale", "AMOUNT", 120, 10, ""));

            // Optional columns get order 9000, so switching one on appends it after the base
            // columns. The alias in the expression, such as COD_ESE, names the result column the
            // driver returns.
            p_specificColumnField.put("COD_ESENZ", new ColumnField("CIVA.CI_DESCR COD_ESE", "Codice esenzione", "", 250, 9000, ""));
            p_specificColumnField.put("STATO_DOC", new ColumnField("STDOC.CDS_DESCSTATO STATO_DOC", "Stato documento", "", 250, 9000, ""));
            p_specificColumnField.put("PAGAMENTO", new ColumnField("PAGT.PG_DESCR DESC_PAG", "Pagamento", "", 250, 9000, ""));
            p_specificColumnField.put("LISTINO", new ColumnField("LISTT.LS_DESCR DESC_LIST", "Listino", "", 250, 9000, ""));
            p_specificColumnField.put("AGENTE1", new ColumnField("AGE1.AG_NOME AGE1_NOME", "Agente 1", "", 250, 9000, ""));
            p_specificColumnField.put("AGENTE2", new ColumnField("AGE2.AG_NOME AGE2_NOME", "Agente 2", "", 250, 9000, ""));
            p_specificColumnField.put("IBAN", new ColumnField("T.DC_IBAN", "IBan", "", 150, 9000, ""));
            p_specificColumnField.put("IBAN_EST", new ColumnField("T.DC_IBANEST", "IBan Estero", "", 150, 9000, ""));

            p_specificColumnField.put("CAUMAG", new ColumnField("CAUMA.CM_DESCR CAUM_DESR", "Causale magazzino", "", 250, 9000, ""));
            p_specificColumnField.put("DEP1", new ColumnField("DEP1.DP_DESCR DEP1_NOME", "Deposito 1", "", 250, 9000, ""));
            p_specificColumnField.put("DEP2", new ColumnField("DEP2.DP_DESCR DEP2_NOME", "Deposito 2", "", 250, 9000, ""));
            p_specificColumnField.put("NOME_DEST", new ColumnField("DEST.DCDE_DESTNOME DEST_NOME", "Destinazione merce", "", 250, 9000, ""));

            // These optional totals carry order 10, the same as DCTT_TOTDOC. Equal orders keep the
            // HashMap iteration order because Collections.sort is stable.
            p_specificColumnField.put("DCTT_TOTPAG", new ColumnField("TOT.DCTT_TOTPAG", "Totale a pagare", "AMOUNT", 120, 10, ""));
            p_specificColumnField.put("DCTT_ACCONTI", new ColumnField("TOT.DCTT_ACCONTI", "Acconto", "AMOUNT", 120, 10, ""));
            p_specificColumnField.put("DCTT_TOTSPESE", new ColumnField("TOT.DCTT_TOTSPESE", "Totale spese", "AMOUNT", 120, 10, ""));

            // Subclass extras are added last; a key already present replaces the base definition.
            HashMap<String, ColumnField> specField = getSpecificColumnField();
            if (specField != null) {
                p_specificColumnField.putAll(specField);
            }
        } else {
            // A list of this class is already open: it is brought to front and selected, and then
            // this constructor fails.
            BaMkListaDoc lista = (BaMkListaDoc) UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "PANNELLO_DOC", curClass);
            lista.moveToFront();
            lista.setSelected(true);
            throw new AlreadyOpenException();
        }
    }

    /**
     * Public hook that adds a component to the end of the mask toolbar.
     */
    public void addToolBarButton(Component c) {
        daoMask1.getToolBar().add(c);
    }

    protected boolean isRsm() {
        return p_isRSM;
    }

    /**
     * Clears only the active map. The sorted cache used by elenca, setData and getColIndex is
     * rebuilt only when sortColumn next runs, for example from setColumnOrder.
     */
    public void resetColumn() {
        p_columnField.clear();
    }

    /**
     * Comma-joined SQL expressions in sorted order, used as the SELECT list in elenca.
     */
    private String buildColumnFieldSql() {
        return StringUtils.join(buildColumnField(), ",");
    }

    /**
     * The sorted cache is built on first use. It is rebuilt lazily whenever a caller has set it
     * back to null.
     */
    private String[] buildColumnField() {
        if (p_sortedColumnField == null) {
            sortColumn();
        }
        ArrayList<String> lst = new ArrayList<>();
        for (String key : p_sortedColumnField.keySet()) {
            lst.add(p_sortedColumnField.get(key).getField());
        }
        return lst.toArray(new String[0]);
    }

    public DaoTable getTable() {
        return tblData;
    }

    /**
     * Returns the position of colName in the sorted map. When the key is absent, the loop ends on
     * the last index instead of -1; for example, an unknown name in a 10-column map returns 9.
     */
    public int getColIndex(String colName) {
        if (p_sortedColumnField == null) {
            sortColumn();
        }
        int idx = -1;
        for (String key : p_sortedColumnField.keySet()) {
            idx++;
            if (key.equals(colName)) {
                break;
            }
        }
        return idx;
    }

    /**
     * Maps a view column to its key and current width. The model index is used because the user
     * may have dragged columns: view column 0 can be model column 3, whose key is the fourth entry
     * of the sorted map.
     */
    private TableColumInfo getVisibleColumnInfo(int col) {
        if (p_sortedColumnField == null) {
            sortColumn();
        }

        TableColumnModel colModel = tblData.getColumnModel();
        int colIdx = colModel.getColumn(col).getModelIndex();

        int idx = -1;
        for (String key : p_sortedColumnField.keySet()) {
            idx++;
            if (idx == colIdx) {
                TableColumInfo colInfo = new TableColumInfo();
                colInfo.name = key;
                colInfo.width = colModel.getColumn(col).getWidth();
                return colInfo;
            }
        }
        // Returns null when the model index is past the end of the sorted map.
        return null;
    }

    /**
     * Column titles in sorted order, one per SELECT expression, used as the model header in
     * setData.
     */
    private String[] buildColumnTitle() {
        if (p_sortedColumnField == null) {
            sortColumn();
        }
        ArrayList<String> result = new ArrayList<>();
        for (String col : p_sortedColumnField.keySet()) {
            result.add(p_sortedColumnField.get(col).getTitle());
        }
        return result.toArray(new String[0]);
    }

    /**
     * Rebuilds p_sortedColumnField from p_columnField by ascending order value. Orders are
     * compared as Integer objects, so every ColumnField needs a non-null order.
     */
    private void sortColumn() {
        //Converte la mappa hashmap in una linkedhashmap ordinata
        // Create a list from elements of HashMap
        List<Map.Entry<String, ColumnField>> entries
                = new ArrayList<>(p_columnField.entrySet());

        // Collections.sort is stable, so columns with equal order keep the iteration order of the
        // HashMap.
        Collections.sort(entries, (entry1, entry2) -> entry1.getValue().getOrder().compareTo(entry2.getValue().getOrder()));

        // Create a new LinkedHashMap in the sorted order
        p_sortedColumnField = new LinkedHashMap<>();

        // Populate LinkedHashMap with sorted entries
        for (Map.Entry<String, ColumnField> entry : entries) {
            // A LinkedHashMap keeps the sorted insertion order, which every positional lookup
            // relies on.
            p_sortedColumnField.put(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Public way to move a column. It re-sorts at once and throws for a key that is not active.
     */
    public void setColumnOrder(String columnName, int order) throws Exception {
        if (p_columnField.containsKey(columnName)) {
            p_columnField.get(columnName).setOrder(order);
            sortColumn();
        } else {
            throw (new Exception("Colonna " + columnName + " non trovata!"));
        }

    }

    /**
     * Opens an empty editor of the subclass's document class through its no-argument constructor
     * and shows it on the desktop. It then asks the editor to load a new record on the next EDT
     * cycle, after the frame is visible.
     */
    private void creaDoc() {
        try {
            Class c = getDocumentClass();
            Object obj = c.newInstance();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add((Component) obj);
            ((Component) obj).setVisible(true);

            // The cast throws ClassCastException when getDocumentClass does not return a BaAnDoc
            // subclass. Only the two reflection exceptions below are caught.
            BaAnDoc processDoc = (BaAnDoc) obj;

            // invokeLater delays azione_carica until after the editor has been added and shown.
            SwingUtilities.invokeLater(() -> {
                processDoc.getDaoAnagrafica().azione_carica();
            });

        } catch (InstantiationException ex) {
            Logger.getLogger(BaMkListaDoc.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(BaMkListaDoc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * One grid column. field is the SQL expression, optionally with an alias. format chooses the
     * renderer in setData ("DATE", "AMOUNT", "HTML"), and esporta strips tags from "HTML" columns.
     * width 0 hides the column, and order is the sort key.
     */
    public class ColumnField {

        private String field;
        private String title;
        private String description;
        /**
         * Must be non-null, because setData switches on it and esporta calls equals on it. The
         * built-in columns use "" when no special format applies.
         */
        private String format;
        private Integer width;
        /**
         * Kept as Integer because sortColumn compares with compareTo.
         */
        private Integer order;

        public ColumnField(String field, String title, String format, Integer width, Integer order, String description) {
            this.field = field;
            this.title = title;
            this.format = format;
            this.width = width;
            this.order = order;
            this.description = description;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * Saved layout, serialized to JSON under short property names and stored in BaEnRegistro.
     * Jackson needs the no-argument constructor and setters to read it back.
     */
    public static class Settings {

        @JsonProperty("cols")
        private List<SettingsCol> cols;
        @JsonProperty("win_w")
        private Double windowWidth;
        @JsonProperty("win_h")
        private Double windowHeight;
        @JsonProperty("ord")
        private String order;
        @JsonProperty("ric_vel")
        private RicercaVeloce ricercaVeloce;

        /**
         * The column list is in visible order. setupSettings turns each column's index in this
         * list into its order.
         */
        public Settings(List<SettingsCol> cols) {
            this.cols = cols;
        }

        public Settings() {
        }

        public List<SettingsCol> getCols() {
            return cols;
        }

        public void setCols(List<SettingsCol> cols) {
            this.cols = cols;
        }

        public Double getWindowWidth() {
            return windowWidth;
        }

        public void setWindowWidth(Double windowWidth) {
            this.windowWidth = windowWidth;
        }

        public Double getWindowHeight() {
            return windowHeight;
        }

        public void setWindowHeight(Double windowHeight) {
            this.windowHeight = windowHeight;
        }

        /**
         * A missing or empty order is read as "dt_dec", which is one of the two codes cmbOrdine
         * offers, so the combo always receives a known value.
         */
        public String getOrder() {
            if (DaoString.getNotNullString(order).length() == 0) {
                return "dt_dec";
            } else {
                return order;
            }
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public RicercaVeloce getRicercaVeloce() {
            return ricercaVeloce;
        }

        public void setRicercaVeloce(RicercaVeloce ricercaVeloce) {
            this.ricercaVeloce = ricercaVeloce;
        }

    }

    /**
     * Saved column: name is the column key used in p_columnField, and width is in pixels as taken
     * from the view.
     */
    public static class SettingsCol {

        @JsonProperty("name")
        private String name;
        @JsonProperty("width")
        private int width;

        public SettingsCol() {
        }

        public SettingsCol(String name, int width) {
            this.name = name;
            this.width = width;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }

    /**
     * Saved quick-search flags: search by company name, by document number and by article.
     * buildSettings always writes all three.
     */
    public static class RicercaVeloce {

        @JsonProperty("rs_sog")
        private Boolean ricercaSoggetto;
        @JsonProperty("n_doc")
        private Boolean ricercaNumeroDocumento;
        @JsonProperty("art")
        private Boolean ricercaArticolo;

        public Boolean getRicercaSoggetto() {
            return ricercaSoggetto;
        }

        public void setRicercaSoggetto(Boolean ricercaSoggetto) {
            this.ricercaSoggetto = ricercaSoggetto;
        }

        public Boolean getRicercaNumeroDocumento() {
            return ricercaNumeroDocumento;
        }

        public void setRicercaNumeroDocumento(Boolean ricercaNumeroDocumento) {
            this.ricercaNumeroDocumento = ricercaNumeroDocumento;
        }

        public Boolean getRicercaArticolo() {
            return ricercaArticolo;
        }

        public void setRicercaArticolo(Boolean ricercaArticolo) {
            this.ricercaArticolo = ricercaArticolo;
        }

    }


    /**
     * Creates and lays out every widget, wires each listener to its handler method, and sets up
     * the three tabs: selections, document list and settings.
     */
    private void initComponents() {
        // Creates and lays out the form components
        cmbPeriodo = new DaoCombobox();
        pnlRicercaVeloce = new JPanel();
        txtRicercaVeloce = new DaoEdit();
        cmdRicercaVeloce = new DaoButton();
        mnuAltreFunzioni = new JPopupMenu();
        mnuCambioStato = new JMenuItem();
        mnuDeleteDoc = new JMenuItem();
        mnuDeleteDocOrigine = new JMenuItem();
        daoMask1 = new DaoMask();
        jPanel6 = new JPanel();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        daoTabbedPane2 = new DaoTabbedPane();
        pnlSelGenerali = new JPanel();
        jLabel93 = new JLabel();
        txtAgente = new DaoEdit();
        lblDescAgente1 = new DaoLabel();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();
        jLabel135 = new JLabel();
        txtCommessa = new DaoEdit();
        lblCommessa = new DaoLabel();
        jLabel1 = new JLabel();
        jLabel13 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel11 = new JLabel();
        jLabel7 = new JLabel();
        txtSogg = new DaoEdit();
        lblDescSogg = new DaoLabel();
        jLabel5 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDep = new DaoLabel();
        txtArticolo = new DaoEdit();
        lblDescArt = new DaoLabel();
        jScrollPane3 = new JScrollPane();
        lstStati = new DaoJList();
        jLabel12 = new JLabel();
        jScrollPane4 = new JScrollPane();
        lstCausali = new DaoJList();
        jLabel36 = new JLabel();
        daoTagSelector1 = new DaoTagSelector();
        pnlSpecific = new JPanel();
        jPanel2 = new JPanel();
        splitRighe = new JSplitPane();
        scrollDocumenti = new JScrollPane();
        tblData = new DaoTable();
        scrollRighe = new JScrollPane();
        tblRighe = new DaoTable();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        txtTotImponibile = new DaoEdit();
        jLabel4 = new JLabel();
        txtTotIva = new DaoEdit();
        jLabel6 = new JLabel();
        txtTotDoc = new DaoEdit();
        lblDescrArtRiga = new JLabel();
        jPanel5 = new JPanel();
        cmdReimposta = new DaoButton();
        jPanel7 = new JPanel();
        jLabel10 = new JLabel();
        jScrollPane5 = new JScrollPane();
        lstColonne = new DaoJList();
        jPanel10 = new JPanel();
        jLabel8 = new JLabel();
        cmbOrdine = new DaoCombobox();
        jPanel11 = new JPanel();
        chkRicVelRagSoc = new DaoCheckbox();
        chkRicVelNDoc = new DaoCheckbox();
        chkRicVelArticolo = new DaoCheckbox();

        // Display texts and codes line up by position. cmbPeriodoItemStateChanged switches on the
        // codes, and "" clears both dates.
        cmbPeriodo.setListData(new String[]{"Tutti documenti", "Oggi", "Questa settimana", "Questo mese", "Questo trimestre", "Quest'anno", "Mese precedente", "Trimestre precedente", "Anno precedente", "Primo trimestre", "Secondo trimestre", "Terzo trimestre", "Quarto trimestre"});
        cmbPeriodo.setListValue(new String[]{"", "O", "S", "M", "T", "A", "MP", "TP", "AP", "T1", "T2", "T3", "T4"});
        cmbPeriodo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbPeriodoItemStateChanged(evt);
            }
        });

        // Quick-search text keeps its case here, and elenca converts it to upper case before
        // building the filter.
        txtRicercaVeloce.setAllCaps(false);
        txtRicercaVeloce.setDbFieldName("TXT_RICERCA");
        txtRicercaVeloce.setPlaceHolder("Ricerca veloce....");
        // Enter in this field runs the search through txtRicercaVeloceKeyPressed.
        txtRicercaVeloce.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRicercaVeloceKeyPressed(evt);
            }
        });

        cmdRicercaVeloce.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh_small.png"))); // NOI18N
        cmdRicercaVeloce.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRicercaVeloceActionPerformed(evt);
            }
        });

        GroupLayout pnlRicercaVeloceLayout = new GroupLayout(pnlRicercaVeloce);
        pnlRicercaVeloce.setLayout(pnlRicercaVeloceLayout);
        pnlRicercaVeloceLayout.setHorizontalGroup(
                pnlRicercaVeloceLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(txtRicercaVeloce, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cmdRicercaVeloce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlRicercaVeloceLayout.setVerticalGroup(
                pnlRicercaVeloceLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(cmdRicercaVeloce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(pnlRicercaVeloceLayout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(txtRicercaVeloce, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
        );

        // The three "other functions" entries sit in a popup menu opened by the split button the
        // constructor adds to the toolbar.
        mnuCambioStato.setText("Cambio stato...");
        mnuCambioStato.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCambioStatoActionPerformed(evt);
            }
        });
        mnuAltreFunzioni.add(mnuCambioStato);

        mnuDeleteDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_delete_16.png"))); // NOI18N
        mnuDeleteDoc.setText("Elimina documento");
        mnuDeleteDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDeleteDocActionPerformed(evt);
            }
        });
        mnuAltreFunzioni.add(mnuDeleteDoc);

        mnuDeleteDocOrigine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_delete_16.png"))); // NOI18N
        mnuDeleteDocOrigine.setText("Elimina documento e documenti origine");
        mnuDeleteDocOrigine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDeleteDocOrigineActionPerformed(evt);
            }
        });
        mnuAltreFunzioni.add(mnuDeleteDocOrigine);

        // The frame does not close itself. daoMask1DaoEventCancel saves settings and disposes the
        // frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            // Only the closed event is handled; it frees the single-instance slot.
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
        });

        // The mask's OK button is labelled "Aggiorna" and leads, through the after-OK event, to
        // eseguiRicerca. Cancel is labelled "Chiudi".
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Aggiorna");
        daoMask1.setContainerTitle("Elenco documenti");
        // Mask lifecycle: Load fills lists and the settings key, Ready applies settings and runs
        // the first query, AfterOk refreshes, Cancel saves and closes.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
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
                daoMask1DaoEventReady(evt);
            }
        });
        daoMask1.getContentPane().setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jLabel93.setText("Agente");

        txtAgente.setDataType("TEXT");
        txtAgente.setDbFieldName("CODAGE");
        txtAgente.setIdSearch("AGENTI");
        txtAgente.setLinkComponent(new JComponent[]{lblDescAgente1});
        txtAgente.setLinkQueryId("AGENTI_DEC");

        jLabel17.setText("Pagamento");

        txtPagamento.setDbFieldName("CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[]{lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        jLabel135.setText("Commessa");

        // Order number field restricted to integers. elenca reads it with getInteger and skips the
        // filter when it is 0.
        txtCommessa.setDataType("NUMERIC");
        txtCommessa.setDbFieldName("CODCOMM");
        txtCommessa.setIdSearch("COMMESSE");
        txtCommessa.setKeyMaskType("NUMERIC_INT");
        txtCommessa.setLinkComponent(new DaoLabel[]{lblCommessa});
        txtCommessa.setLinkQueryId("COMMESSE_DEC");

        jLabel1.setText("Da data");

        jLabel13.setText("Articolo");

        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel2.setText("a data");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel11.setText("Causali doc.");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[]{lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        // The subject code has a fixed maximum of 7 characters with zero fill enabled, instead of
        // a length read from the database.
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel5.setText("Deposito");

        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[]{lblDescDep});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

        txtArticolo.setDbFieldName("ARTICOLO");
        txtArticolo.setIdSearch("ART_ANAG");
        txtArticolo.setLinkComponent(new DaoLabel[]{lblDescArt});
        txtArticolo.setLinkQueryId("ART_ANAG_DEC");

        // Checkbox-mode lists: their selected values become IN lists on DC_CODSTATO and DC_CODCAU
        // in elenca.
        lstStati.setCheckboxMode(true);
        jScrollPane3.setViewportView(lstStati);

        jLabel12.setText("Stati");

        lstCausali.setCheckboxMode(true);
        jScrollPane4.setViewportView(lstCausali);

        jLabel36.setText("Etichetta");

        GroupLayout pnlSelGeneraliLayout = new GroupLayout(pnlSelGenerali);
        pnlSelGenerali.setLayout(pnlSelGeneraliLayout);
        pnlSelGeneraliLayout.setHorizontalGroup(
                pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel7)
                        .addComponent(jLabel5)
                        .addComponent(jLabel11)
                        .addComponent(jLabel93)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13)
                        .addComponent(jLabel135)
                        .addComponent(jLabel1)
                        .addComponent(jLabel12)
                        .addComponent(jLabel36))
                        .addGap(42, 42, 42)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(txtCommessa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lblDescPagamento, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblDescAgente1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblCommessa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(txtCodDep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtArticolo, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblDescDep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(jScrollPane3)
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 617, Short.MAX_VALUE))
                        .addComponent(jScrollPane4)
                        .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        pnlSelGeneraliLayout.setVerticalGroup(
                pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlSelGeneraliLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel11)
                        .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(lblDescDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtArticolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel93)
                        .addComponent(txtAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescAgente1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel135)
                        .addComponent(txtCommessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblCommessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel12)
                        .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlSelGeneraliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel36))
                        .addContainerGap())
        );

        // Inner tabs: general filters first, then the subclass panel.
        daoTabbedPane2.addTab("Generali", pnlSelGenerali);

        pnlSpecific.setLayout(new BorderLayout());
        daoTabbedPane2.addTab("Specifiche documento", pnlSpecific);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // "Selezioni" is tab 0 of daoTabbedPane1. The list tab added later becomes index 1, which
        // eseguiRicerca and the Ready handler select by number.
        daoTabbedPane1.addTab("Selezioni", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")), jPanel1); // NOI18N

        // The upper part shows documents and the lower part their lines. The constructor's toggle
        // and the Ready handler move the divider to show or hide the lines.
        splitRighe.setDividerLocation(300);
        splitRighe.setOrientation(JSplitPane.VERTICAL_SPLIT);

        // A double click opens the document under the selection.
        tblData.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDataMouseClicked(evt);
            }
        });
        scrollDocumenti.setViewportView(tblData);

        splitRighe.setTopComponent(scrollDocumenti);

        scrollRighe.setViewportView(tblRighe);

        splitRighe.setBottomComponent(scrollRighe);

        jLabel3.setText("Tot. Imponibile");

        // The three footer totals are read-only and are filled only by elenca.
        txtTotImponibile.setDataType("AMOUNT");
        txtTotImponibile.setEditable(false);

        jLabel4.setText("Tot. Iva");

        txtTotIva.setDataType("AMOUNT");
        txtTotIva.setEditable(false);

        jLabel6.setText("Totale");

        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setEditable(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtTotImponibile, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtTotIva, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtTotImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtTotIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                        .addGap(0, 0, 0))
        );

        lblDescrArtRiga.setVerticalAlignment(SwingConstants.TOP);
        lblDescrArtRiga.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblDescrArtRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(lblDescrArtRiga, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(splitRighe, GroupLayout.DEFAULT_SIZE, 1072, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(splitRighe, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        daoTabbedPane1.addTab("Elenco documenti selezionati", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/documents.png")), jPanel2); // NOI18N

        // Restores the default layout by deleting the saved settings and reopening the frame.
        cmdReimposta.setText("Reimposta configurazione predefinita");
        cmdReimposta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdReimpostaActionPerformed(evt);
            }
        });

        jLabel10.setText("Colonne disponibili");

        // Ticking or unticking an entry adds or removes that optional column and queries again.
        lstColonne.setCheckboxMode(true);
        lstColonne.addDaoJListCheckEventListener(new DaoJListCheckEventListener() {
            public void checkElementSelected(DaoJListCheckSelected evt) {
                lstColonneCheckElementSelected(evt);
            }

            public void checkElementUnselected(DaoJListCheckUnselected evt) {
                lstColonneCheckElementUnselected(evt);
            }
        });
        jScrollPane5.setViewportView(lstColonne);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                        .addComponent(jLabel10))
                        .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel10)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                        .addContainerGap())
        );

        jLabel8.setText("Ordinamento");

        cmbOrdine.setListData(new String[]{"Data documento decrescente", "Data documento crescente"});
        // These codes are the values elenca switches on for ORDER BY and the values saved in
        // Settings.ord.
        cmbOrdine.setListValue(new String[]{"dt_dec", "dt_asc"});
        cmbOrdine.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbOrdineItemStateChanged(evt);
            }
        });

        jPanel11.setBorder(BorderFactory.createTitledBorder("Ricerca veloce su..."));

        chkRicVelRagSoc.setText("Ragione sociale");
        // The checkboxes carry "S" and "N" as values. buildSettings and setupSettings convert them
        // to and from booleans.
        chkRicVelRagSoc.setValueSelected("S");
        chkRicVelRagSoc.setValueUnselected("N");

        chkRicVelNDoc.setText("Numero documento");
        chkRicVelNDoc.setValueSelected("S");
        chkRicVelNDoc.setValueUnselected("N");

        chkRicVelArticolo.setText("Articolo");
        chkRicVelArticolo.setValueSelected("S");
        chkRicVelArticolo.setValueUnselected("N");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
                jPanel11Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel11Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(chkRicVelRagSoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(chkRicVelNDoc, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                        .addComponent(chkRicVelArticolo, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(
                jPanel11Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel11Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(chkRicVelRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(chkRicVelNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(chkRicVelArticolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(64, 64, 64)
                        .addComponent(cmbOrdine, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel10Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(cmbOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cmdReimposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel7, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cmdReimposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );

        // Settings tab, index 2, holding column choice, sort order and quick-search scope.
        daoTabbedPane1.addTab("Impostazioni", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")), jPanel5); // NOI18N

        jPanel6.add(daoTabbedPane1, BorderLayout.CENTER);

        daoMask1.getContentPane().add(jPanel6, BorderLayout.CENTER);

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // pack gives the preferred size. setupSettings may later resize the mask's container from
        // saved settings.
        pack();

    }

    /**
     * Runs when the mask loads. It fills the reason and state lists for this type, lists every
     * optional column as a checkbox, sets tblData to multi-row sortable selection, sets the title,
     * builds the settings key and loads the available tags.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Each reason's value is its code and its text is the description followed by the code.
        // The type code is placed in the SQL as a literal, while the setup filter is bound.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                "SELECT "
                + "C.CDC_CODICE, "
                + "C.CDC_DESCR || '    (cod. ' || C.CDC_CODICE || ')' DESCR  "
                + "FROM CAUSALI_DOC_C C "
                + "WHERE CDC_FILTER = ? AND CDC_TIPDOC = '" + p_tipoDoc + "' "
                + "ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        DaoList dl = dq.getDaoList();
        lstCausali.loadData(dl);

        // Fills the state list for this document type; the meaning of the two boolean flags lives
        // in BaPrStatiDoc.
        BaPrStatiDoc prStati = new BaPrStatiDoc(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter());
        prStati.fillDaoJList(lstStati, p_tipoDoc, true, false);

        // All optional columns are listed unticked. setupSettings ticks the saved ones later, in
        // the Ready event.
        if (p_specificColumnField != null) {
            for (String k : p_specificColumnField.keySet()) {
                ColumnField col = p_specificColumnField.get(k);
                lstColonne.addItem(col.getTitle(), k);
            }
        }

        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Multiple interval selection lets print, state change, find/replace and delete act on
        // several documents at once.
        tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblData.setSortable(true);

        daoMask1.setTitle(getTitolo());
        // Per type, user and setup filter, in upper case. For example, type "DDT_OUT", user
        // "user1" and filter "f1" give "LST_DDT_OUT_USER1_F1".
        p_settingCode = "LST_" + p_tipoDoc.toUpperCase() + "_" + DaoSingletonObjectProvider.getJMainFrame().getUsername().toUpperCase() + "_" + daoMask1.getSetupFilter().toUpperCase();

        daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));        

    }

    private void tblDataMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDoc();
        }
    }

    /**
     * Saves the layout before dispose, while the table and container still report their current
     * widths and size.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        salvaImpostazione();
        this.dispose();
    }

    /**
     * Runs when the mask is ready. It shows the list tab, applies saved settings if any, and runs
     * the first query. A settings error is reported and stops the first elenca from running.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        daoTabbedPane1.setSelectedIndex(1);
        try {
            BaEnRegistro enReg = new BaEnRegistro(p_settingCode);
            if (enReg.Exists()) {
                String val = enReg.getValore().trim();
                // The stored value is trimmed and parsed into Settings. Unknown JSON content
                // surfaces as an exception caught below.
                Settings settings = DaoJSonUtil.jsonStringToObject(val, Settings.class);
                setupSettings(settings);
                // Collapses the line pane by moving the divider to the full height. This only
                // happens when saved settings were found.
                splitRighe.setDividerLocation(splitRighe.getHeight() - 0);
            }
            elenca();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }

    }

    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = this.daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> filter = src.getSearchFilter();
        }
    }

    /**
     * Fills the date range for the chosen period from today's date in the system zone, then
     * queries again. Only SELECTED events (state 1) are handled, so the DESELECTED event that
     * accompanies each change is ignored.
     */
    private void cmbPeriodoItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == 1) {
            LocalDate today = LocalDate.now();
            ZoneId zoneId = ZoneId.systemDefault();
            // Every date except "O" is set to midnight at the start of the day in the default
            // zone. "O" uses new Date(), which keeps the current time of day.
            switch (cmbPeriodo.getValue().toString()) {
                case "":
                    txtDtDocIni.setValue(null);
                    txtDtDocFin.setValue(null);
                    break;

                case "O":
                    txtDtDocIni.setValue(new Date());
                    txtDtDocFin.setValue(new Date());
                    break;

                // Monday to Sunday of the current week: previousOrSame and nextOrSame return today
                // when today is already Monday or Sunday.
                case "S":
                    txtDtDocIni.setValue(Date.from(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay().atZone(zoneId).toInstant()));
                    txtDtDocFin.setValue(Date.from(today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).atStartOfDay().atZone(zoneId).toInstant()));
                    break;

                case "M":
                    txtDtDocIni.setValue(Date.from(today.with(TemporalAdjusters.firstDayOfMonth()).atStartOfDay().atZone(zoneId).toInstant()));
                    txtDtDocFin.setValue(Date.from(today.with(TemporalAdjusters.lastDayOfMonth()).atStartOfDay().atZone(zoneId).toInstant()));
                    break;

                // Current calendar quarter, chosen from the month. For example, month 5 falls in
                // the 4 to 6 branch and gives the range April 1 to June 30.
                case "T":
                    // Definizione delle date di inizio e fine per ciascun trimestre
                    LocalDate startOfQuarter;
                    LocalDate endOfQuarter;
                    if (today.getMonthValue() >= 1 && today.getMonthValue() <= 3) {
                        // Primo trimestre
                        startOfQuarter = LocalDate.of(today.getYear(), Month.JANUARY, 1);
                        endOfQuarter = LocalDate.of(today.getYear(), Month.MARCH, 31);
                    } else if (today.getMonthValue() >= 4 && today.getMonthValue() <= 6) {
                        // Secondo trimestre
                        startOfQuarter = LocalDate.of(today.getYear(), Month.APRIL, 1);
                        endOfQuarter = LocalDate.of(today.getYear(), Month.JUNE, 30);
                    } else if (today.getMonthValue() >= 7 && today.getMonthValue() <= 9) {
                        // Terzo trimestre
                        startOfQuarter = LocalDate.of(today.getYear(), Month.JULY, 1);
                        endOfQuarter = LocalDate.of(today.getYear(), Month.SEPTEMBER, 30);
                    } else {
                        // Quarto trimestre
                        startOfQuarter = LocalDate.of(today.getYear(), Month.OCTOBER, 1);
                        endOfQuarter = LocalDate.of(today.getYear(), Month.DECEMBER, 31);
                    }
                    // Impostazione delle date sui campi di input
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
                    // minusMonths clamps the day, so a 31st following a 30-day month becomes the
                    // 30th; that date is still in the previous month, whose first and last days
                    // are then taken.
                    LocalDate stessoGGMesePrec = today.minusMonths(1);
                    LocalDate primGGMese = stessoGGMesePrec.with(TemporalAdjusters.firstDayOfMonth());
                    LocalDate ultimGGMese = stessoGGMesePrec.with(TemporalAdjusters.lastDayOfMonth());
                    txtDtDocIni.setValue(Date.from(primGGMese.atStartOfDay().atZone(zoneId).toInstant()));
                    txtDtDocFin.setValue(Date.from(ultimGGMese.atStartOfDay().atZone(zoneId).toInstant()));
                    break;

                case "TP":
                    LocalDate inizioTrimestrePrec;
                    LocalDate fineTrimestrePrec;
                    // Previous quarter. From months 1 to 3 it goes back to October 1 to December
                    // 31 of the previous year; otherwise it stays in the current year.
                    if (today.getMonthValue() >= 1 && today.getMonthValue() <= 3) {
                        // Primo trimestre
                        inizioTrimestrePrec = LocalDate.of(today.getYear() - 1, Month.OCTOBER, 1);
                        fineTrimestrePrec = LocalDate.of(today.getYear() - 1, Month.DECEMBER, 31);
                    } else if (today.getMonthValue() >= 4 && today.getMonthValue() <= 6) {
                        // Secondo trimestre
                        inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.JANUARY, 1);
                        fineTrimestrePrec = LocalDate.of(today.getYear(), Month.MARCH, 31);
                    } else if (today.getMonthValue() >= 7 && today.getMonthValue() <= 9) {
                        // Terzo trimestre
                        inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.APRIL, 1);
                        fineTrimestrePrec = LocalDate.of(today.getYear(), Month.JUNE, 30);
                    } else {
                        // Quarto trimestre
                        inizioTrimestrePrec = LocalDate.of(today.getYear(), Month.JULY, 1);
                        fineTrimestrePrec = LocalDate.of(today.getYear(), Month.SEPTEMBER, 30);
                    }
                    // Impostazione delle date sui campi di input
                    txtDtDocIni.setValue(Date.from(inizioTrimestrePrec.atStartOfDay().atZone(zoneId).toInstant()));
                    txtDtDocFin.setValue(Date.from(fineTrimestrePrec.atStartOfDay().atZone(zoneId).toInstant()));
                    break;

                case "AP":
                    LocalDate inizioAnnoPrecedente = LocalDate.of(today.getYear() - 1, 1, 1);
                    LocalDate fineAnnoPrecedente = LocalDate.of(today.getYear() - 1, 12, 31);
                    txtDtDocIni.setValue(Date.from(inizioAnnoPrecedente.atStartOfDay().atZone(zoneId).toInstant()));
                    txtDtDocFin.setValue(Date.from(fineAnnoPrecedente.atStartOfDay().atZone(zoneId).toInstant()));
                    break;

                // Fixed quarters of the current year, whatever today's month is.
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

                default:
                    break;
            }
            // Queries even for "" (all documents), so clearing the period also refreshes the list.
            try {
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Frees the single-instance slot so the constructor will accept a new instance of this class.
     */
    private void formInternalFrameClosed(InternalFrameEvent evt) {
        UtSingletonObjectProvider.propertySet(PropertyName.REGISTRO, "PANNELLO_DOC", this.getClass().toString(), null);
    }

    /**
     * After a yes, deletes the saved settings, then disposes this frame and opens a fresh instance
     * through the subclass's no-argument constructor on the next EDT cycle.
     */
    private void cmdReimpostaActionPerformed(ActionEvent evt) {
        int resp = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Ripristinare la griglia alla configurazione predefinita?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (resp == JOptionPane.YES_OPTION) {
            BaEnRegistro enReg = new BaEnRegistro(p_settingCode);
            enReg.Delete();
            // dispose comes before newInstance because disposing fires the closed event that frees
            // the slot; otherwise the new constructor would throw AlreadyOpenException. dispose
            // does not call the cancel handler, so nothing is saved again and the new frame starts
            // from defaults.
            SwingUtilities.invokeLater(() -> {
                this.dispose();
                try {
                    Class clazz = this.getClass();
                    Object instance = clazz.newInstance();
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add((Component) instance);
                    ((BaMkListaDoc) instance).setVisible(true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }

            });
        }

    }

    /**
     * Adds the ticked optional column to the active map, clears the sorted cache and queries
     * again. With order 9000 the column appears at the far right.
     */
    private void lstColonneCheckElementSelected(DaoJListCheckSelected evt) {
        //Viene aggiunta la colonna specifica alla lista
        int idx = evt.getIndex();
        if (idx >= 0) {
            Object[] vals = lstColonne.getValues();
            // The event index points into the list values, which hold the column keys added in the
            // Load event.
            String v = DaoString.getNotNullString(vals[idx]);
            p_columnField.put(v, p_specificColumnField.get(v));
            //Forzo il riordinamento delle colonne
            p_sortedColumnField = null;
            //Riesegui Ricerca
            try {
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }

        }

    }

    /**
     * Removes the unticked column from the active map, clears the sorted cache and queries again.
     * A base column is never unticked here, because only optional columns are listed.
     */
    private void lstColonneCheckElementUnselected(DaoJListCheckUnselected evt) {
        //Viene rimossa la colonna specifica dalla lista
        int idx = evt.getIndex();
        if (idx >= 0) {
            Object[] vals = lstColonne.getValues();
            String v = DaoString.getNotNullString(vals[idx]);
            ColumnField removed = p_columnField.remove(v);

            //Forzo il riordinamento delle colonne
            p_sortedColumnField = null;
            //Riesegui Ricerca
            try {
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }

    }

    /**
     * Enter starts a full search. consume stops the key from also reaching other handlers, such as
     * a default button.
     */
    private void txtRicercaVeloceKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            eseguiRicerca();
        }
    }

    private void cmdRicercaVeloceActionPerformed(ActionEvent evt) {
        eseguiRicerca();
    }

    /**
     * A new sort order runs elenca straight away. Only SELECTED events (state 1) are handled.
     */
    private void cmbOrdineItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == 1) {
            //Riesegui Ricerca
            try {
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * The mask's "Aggiorna" button refreshes through eseguiRicerca, keeping the current layout.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        //Aggiorno i documenti
        eseguiRicerca();
    }

    /**
     * Sets a new state on all selected documents. The state dialog's confirmation is read after
     * setVisible returns, and the updates run in a SwingWorker.
     */
    private void mnuCambioStatoActionPerformed(ActionEvent evt) {

        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un documento", 1, false, true);
            return;
        }

        // The dialog is opened for this document type, and its second argument is passed as "".
        BaMkCambiaStatoDoc cambia = new BaMkCambiaStatoDoc(p_tipoDoc, "");
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cambia);
        cambia.setVisible(true);

        if (cambia.getDaoMask().isConfirmed()) {
            String nuovoStato = cambia.getNuovoStato();

            SwingWorker w = new SwingWorker() {

                @Override
                protected Object doInBackground() throws Exception {
                    daoMask1.setWaitProcessVisibile(true);

                    try (Connection conn = DatabaseManager.getConnection()) {
                        int nChange = 0;
                        String err = "";
                        for (int i = 0; i < tblData.getSelectedRows().length; i++) {
                            String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_NUMDOC")));
                            String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_SERIEDOC")));
                            String eserDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_ESERCIZIO")));

                            BaEnDoc enDoc = new BaEnDoc(conn, daoMask1.getSetupFilter(), p_tipoDoc, eserDoc, nDoc, serieDoc);
                            if (enDoc.Exists()) {
                                // Documents already in the new state are skipped. nChange counts
                                // attempted changes, including those whose Save failed.
                                if (!enDoc.GetFieldString("DC_CODSTATO").equals(nuovoStato)) {
                                    nChange++;
                                    enDoc.SetField("DC_CODSTATO", nuovoStato);
                                    // A failed save is added to the error text, which a log form
                                    // lists after the batch.
                                    if (!enDoc.Save()) {
                                        err += "Cambio stato non eseguito su documento " + nDoc + "/" + serieDoc + " esercizio " + eserDoc + "\n";
                                    }
                                }
                            }
                        }

                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata. Cambiato stato su n. " + nChange + " documenti.", 3, false, true);
                        if (err.length() != 0) {
                            DaoLogForm lf = new DaoLogForm(true);
                            lf.setTitle("Attenzione");
                            lf.setText(err);
                            lf.setVisible(true);

                        }
                        // Reloads the list so the state column shows the new values.
                        eseguiRicerca();

                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                    return null;

                }

                @Override
                protected void done() {
                    super.done();
                   daoMask1.setWaitProcessVisibile(false);            
                }
                
            };
            w.execute();
        
        }
    }

    /**
     * Deletes each selected document through the subclass's deleteDoc in a background worker.
     * Failures are collected and shown after all rows have been tried, and the list is then
     * reloaded.
     */
    private void mnuDeleteDocActionPerformed(ActionEvent evt) {
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un documento", 1, false, true);
            return;
        }

        // Only an explicit YES goes ahead; closing the dialog any other way cancels the
        // deletion.
        if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Procedere con la cancellazione dei " + tblData.getSelectedRowCount() + " documenti selezionati? \n\nAttenzione la cancellazione eseguita in questa modalit\u00e0 non corregge il numeratore dei documenti.", "Attenzione",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            // Declining or closing the confirmation leaves every document untouched.
            return;
        }

        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);

                try (Connection conn = DatabaseManager.getConnection()) {
                    int nDelete = 0;
                    String err = "";
                    boolean retValue = true;
                    for (int i = 0; i < tblData.getSelectedRows().length; i++) {
                        String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_NUMDOC")));
                        String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_SERIEDOC")));
                        String eserDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_ESERCIZIO")));

                        // Each deletion request is logged before the attempt, whatever its
                        // outcome.
                        DaoAppLoggerDb.log(conn, "INFO", UtUtilDoc.getClasseDocumento(p_tipoDoc), eserDoc + "|" + serieDoc + "|" + nDoc, "Richiesta eliminazione documento");

                        // Each document is deleted on its own, so a failure does not stop or undo
                        // the others.
                        boolean curResult = deleteDoc(conn, nDoc, serieDoc, eserDoc);
                        if (curResult) {
                            nDelete++;
                        } else {
                            err += "Documento non eliminato " + nDoc + "/" + serieDoc + " esercizio " + eserDoc + "\n";
                        }
                        retValue = retValue && curResult;
                    }

                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata. Eliminati n. " + nDelete + " documenti.", 3, false, true);
                    if (err.length() != 0) {
                        String errMsg = err;
                        // The failure list is shown on the EDT through invokeLater. errMsg is a
                        // final copy so the Runnable can capture it.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                DaoLogForm lf = new DaoLogForm(true);
                                lf.setTitle("Attenzione");
                                lf.setText(errMsg);
                                lf.setVisible(true);

                            }
                        });
                    }
                    eseguiRicerca();

                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                return null;

            }

            @Override
            protected void done() {
                super.done();
               daoMask1.setWaitProcessVisibile(false);            
            }
            
        };
        w.execute();
    }

    /**
     * Deletes the selected documents together with all their predecessor documents in one
     * transaction. Any failure rolls back everything, and an HTML report listing each document's
     * outcome is shown afterwards.
     */
    private void mnuDeleteDocOrigineActionPerformed(ActionEvent evt) {
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un documento", 1, false, true);
            return;
        }

        // Declining or closing the confirmation deletes nothing.
        if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Procedere con la cancellazione dei " + tblData.getSelectedRowCount() + " documenti selezionati e relativi documenti di origine? \n\nAttenzione la cancellazione eseguita in questa modalit\u00e0 non corregge il numeratore dei documenti.", "Attenzione",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }

        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);

                try (Connection conn = DatabaseManager.getConnection()) {
                    // Holds each selected document followed by its predecessor tree, in deletion
                    // order. There is no de-duplication, so a predecessor shared by two selected
                    // documents appears twice.
                    LinkedList<HashMap<String, Object>> lstAll = new LinkedList<>();

                    for (int i = 0; i < tblData.getSelectedRows().length; i++) {
                        String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_NUMDOC")));
                        String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_SERIEDOC")));
                        String eserDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(tblData.getSelectedRows()[i], getColIndex("DC_ESERCIZIO")));

                        DaoAppLoggerDb.log(conn, "INFO", UtUtilDoc.getClasseDocumento(p_tipoDoc), eserDoc + "|" + serieDoc + "|" + nDoc, "Richiesta eliminazione documento e documenti di origine");

                        HashMap<String, Object> doc = new HashMap<>();
                        doc.put("TIPO", p_tipoDoc);
                        doc.put("DC_NUMDOC", nDoc);
                        doc.put("DC_SERIEDOC", serieDoc);
                        doc.put("DC_ESERCIZIO", eserDoc);
                        lstAll.add(doc);

                        // The predecessor tree is read through the plain connection before the
                        // transaction starts, so it reflects the data before any deletion.
                        DocumentoDataProviderAtlDocs provider = new DocumentoDataProviderAtlDocs(conn, daoMask1.getSetupFilter());
                        HashMap<String, Object> dati = new HashMap<>();                        
                        dati.put("DC_NUMDOC", nDoc);
                        dati.put("DC_SERIEDOC", serieDoc);
                        dati.put("DC_ESERCIZIO", eserDoc);                        
                        // TipoDocumento.valueOf needs p_tipoDoc to be an exact constant name, or
                        // it throws, which the outer catch reports.
                        DocumentoInfo documentoRadice = new DocumentoInfo(TipoDocumento.valueOf(p_tipoDoc), dati);
                        List<DocumentoInfo> lst = provider.trovaAlberoPredecessori(documentoRadice.getId());

                        for (DocumentoInfo lstDoc : lst) {
                            String tipo = lstDoc.getTipo().toString();
                            String curNDoc = lstDoc.getString("DC_NUMDOC");
                            String curSerieDoc = lstDoc.getString("DC_SERIEDOC");
                            String curEserDoc = lstDoc.getString("DC_ESERCIZIO");

                            HashMap<String, Object> cur = new HashMap<>();
                            cur.put("TIPO", tipo);
                            cur.put("DC_NUMDOC", curNDoc);
                            cur.put("DC_SERIEDOC", curSerieDoc);
                            cur.put("DC_ESERCIZIO", curEserDoc);
                            lstAll.add(cur);

                        }
                    }

                    // ---- Transazione atomica ----
                    LinkedList<HashMap<String, Object>> lstDeleted = new LinkedList<>();
                    HashMap<String, Object> docFailed = null;
                    boolean success = false;

                    // If beginTransaction returns false, nothing is attempted: success stays false
                    // and every report row is marked as not processed.
                    DaoSafeTransaction tr = new DaoSafeTransaction();
                    if (tr.beginTransaction()) {
                        Connection conTr = tr.getConnection();
                        try {
                            // Deletes in list order, so each selected document is removed before
                            // its own predecessors.
                            for (HashMap<String, Object> doc : lstAll) {
                                String curTipo = (String) doc.get("TIPO");
                                String curNDoc = (String) doc.get("DC_NUMDOC");
                                String curSerieDoc = (String) doc.get("DC_SERIEDOC");
                                String curEserDoc = (String) doc.get("DC_ESERCIZIO");

                                DaoAppLoggerDb.log(conn, "INFO", UtUtilDoc.getClasseDocumento(curTipo), curEserDoc + "|" + curSerieDoc + "|" + curNDoc, "Richiesta eliminazione documento come documento di origine");

                                boolean curResult = false;
                                // The delete routine is chosen by type code. FATT_IN counts as
                                // done without deleting anything, and a type not listed leaves
                                // curResult false, which aborts the whole batch.
                                switch (curTipo) {
                                    case "DDT_OUT" -> {
                                        VeDaDdtOut daDdt = new VeDaDdtOut(conTr, daoMask1.getSetupFilter());
                                        curResult = daDdt.deleteDoc(curNDoc, curSerieDoc, curEserDoc, false);
                                    }
                                    case "FATT_OUT" -> {
                                        VeDaFattOut daFatt = new VeDaFattOut(conTr, daoMask1.getSetupFilter());
                                        curResult = daFatt.deleteDoc(curNDoc, curSerieDoc, curEserDoc, false);
                                    }
                                    case "FATT_IN" -> {
                                        curResult = true;
                                    }
                                    case "IMP_CLI" -> {
                                        OrDaImpCli daImp = new OrDaImpCli(conTr, daoMask1.getSetupFilter());
                                        daImp.setInteractiveMode(false);
                                        curResult = daImp.recDelete(curNDoc, curSerieDoc, curEserDoc);
                                    }
                                    case "ORD_FOR" -> {
                                        OrDaOrdFor daOrd = new OrDaOrdFor(conTr, daoMask1.getSetupFilter());
                                        daOrd.setInteractiveMode(false);
                                        curResult = daOrd.recDelete(curNDoc, curSerieDoc, curEserDoc);
                                    }
                                    case "DDT_IN" -> {
                                        AqDaDdtIn aqDoc = new AqDaDdtIn(conTr, daoMask1.getSetupFilter());
                                        aqDoc.setInteractiveMode(false);
                                        curResult = aqDoc.recDelete(curNDoc, curSerieDoc, curEserDoc);
                                    }
                                    case "DOC_MAG" -> {
                                        MaDaDocMag daDoc = new MaDaDocMag(conTr, daoMask1.getSetupFilter());
                                        daDoc.setInteractiveMode(false);
                                        curResult = daDoc.deleteDoc(curNDoc, curSerieDoc, curEserDoc);
                                    }
                                    case "POS" -> {
                                        PoDaPosOut daPos = new PoDaPosOut(conTr, daoMask1.getSetupFilter());
                                        curResult = daPos.recDelete(curNDoc, curSerieDoc, curEserDoc);
                                    }
                                }

                                // The first failure stops the loop and records the failing map by
                                // reference, so the report can find that exact entry even if a
                                // copy with the same values appears elsewhere.
                                if (!curResult) {
                                    docFailed = doc;
                                    break;
                                }
                                lstDeleted.add(doc);
                            }

                            // Committed only when every delete succeeded. A failed commit is
                            // rolled back and reported as an interruption.
                            if (docFailed == null) {
                                if (tr.commit()) {
                                    success = true;
                                } else {
                                    tr.rollback();
                                }
                            } else {
                                tr.rollback();
                            }
                        } catch (Exception ex) {
                            // Any exception rolls back and is rethrown to the outer catch, which
                            // shows the error; in that case no HTML report is built.
                            tr.rollback();
                            throw ex;
                        }
                    }
                    // ---- Report HTML ----
                    StringBuilder html = new StringBuilder();
                    // The report heading depends on success; rows are classified afterwards.
                    html.append("<html><body style='font-family:sans-serif'>");

                    if (success) {
                        html.append("<h3 style='color:#155724'>Operazione completata &mdash; ")
                                .append(lstDeleted.size()).append(" documenti eliminati</h3>");
                    } else {
                        html.append("<h3 style='color:#721c24'>Operazione interrotta &mdash; nessun documento eliminato (rollback eseguito)</h3>");
                    }

                    html.append("<table border='1' cellspacing='0' cellpadding='5' style='border-collapse:collapse;width:100%'>");
                    html.append("<tr style='background-color:#343a40;color:white'>");
                    html.append("<th>Tipo</th><th>Numero</th><th>Serie</th><th>Esercizio</th><th>Esito</th>");
                    html.append("</tr>");

                    // Rows are classified by position. The first lstDeleted.size() entries are
                    // those whose delete returned true inside the transaction, the docFailed entry
                    // is where processing stopped, and the rest were never attempted.
                    int idxDoc = 0;
                    for (HashMap<String, Object> doc : lstAll) {
                        String rowStyle;
                        String esito;

                        if (idxDoc < lstDeleted.size()) {
                            rowStyle = "background-color:#d4edda";
                            esito = "<td style='color:#155724'><b>&#10003; Eliminato</b></td>";
                        } else if (doc == docFailed) {
                            // Only the one entry identical to docFailed is marked as the stopping
                            // point.
                            rowStyle = "background-color:#f8d7da";
                            esito = "<td style='color:#721c24'><b>&#9888; ERRORE &mdash; Interrotto qui</b></td>";
                        } else {
                            rowStyle = "background-color:#e2e3e5";
                            esito = "<td style='color:#6c757d'><i>&#8212; Non elaborato</i></td>";
                        }

                        html.append("<tr style='").append(rowStyle).append("'>");
                        html.append("<td>").append(doc.get("TIPO")).append("</td>");
                        html.append("<td>").append(doc.get("DC_NUMDOC")).append("</td>");
                        html.append("<td>").append(doc.get("DC_SERIEDOC")).append("</td>");
                        html.append("<td>").append(doc.get("DC_ESERCIZIO")).append("</td>");
                        html.append(esito);
                        html.append("</tr>");

                        idxDoc++;
                    }

                    html.append("</table>");
                    html.append("</body></html>");

                    // The toast message repeats the outcome. The detailed HTML report opens in a
                    // log form on the EDT.
                    if (success) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata. Eliminati " + lstDeleted.size() + " documenti.", 3, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta. Nessun documento eliminato.", 2, false, true);
                    }

                    // Final copies so the anonymous Runnable can capture them.
                    boolean finalSuccess = success;
                    String htmlReport = html.toString();

                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            DaoLogForm lf = new DaoLogForm(true);
                            lf.setTitle(finalSuccess ? "Documenti eliminati" : "Errore - Operazione interrotta");
                            lf.setHtmlMode(true);
                            lf.setText(htmlReport);
                            lf.setVisible(true);

                        }
                    });

                    // Reloads the list, whatever the outcome, so deleted documents disappear.
                    eseguiRicerca();

                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                return null;

            }

            @Override
            protected void done() {
                super.done();
               daoMask1.setWaitProcessVisibile(false);            
            }
            
        };
        w.execute();
                
    }

    /**
     * Builds and runs the list query. It reads every filter field, turns non-empty ones into " AND
     * ..." conditions with named [PAR:NAME] placeholders, adds the subclass fragment, selects the
     * sorted columns across the fixed joins, sorts, caps the rows, fills the totals and installs
     * the result.
     */
    private void elenca() throws Exception {
        Date dtDocIni = (Date) txtDtDocIni.getValue();
        Date dtDocFin = (Date) txtDtDocFin.getValue();
        String codSoggetto = txtSogg.getString().trim();
        // Upper-cased to match the UPPER(...) comparisons below. The document-number condition
        // compares DC_NUMDOC without UPPER.
        String txtRicercaVeloce = this.txtRicercaVeloce.getString().trim().toUpperCase();
        String codDeposito = txtCodDep.getString().trim();
        String codArticolo = txtArticolo.getString().trim();
        String codAgente = txtAgente.getString().trim();
        String codPagamento = txtPagamento.getString().trim();
        Integer codCommessa = txtCommessa.getInteger();

        // Every condition starts with AND, because the WHERE clause opens with the setup-filter
        // condition.
        String where = "";
        // The selected reason codes are quoted into an IN list; none selected means no reason
        // filter.
        if (lstCausali.getSelectedValues().length > 0) {
            Object[] causaliSel = lstCausali.getSelectedValues();
            where += " AND T.DC_CODCAU IN ('" + StringUtils.join(causaliSel, "','") + "') ";
        }

        if (lstStati.getSelectedValues().length > 0) {
            Object[] statiSel = lstStati.getSelectedValues();
            where += " AND T.DC_CODSTATO IN ('" + StringUtils.join(statiSel, "','") + "') ";
        }

        // Each date bound applies only when set, so a single date gives an open-ended range.
        if (dtDocIni != null) {
            where += " AND T.DC_DATDOC >= [PAR:DTDOC_INI] ";
        }

        if (dtDocFin != null) {
            where += " AND T.DC_DATDOC <= [PAR:DTDOC_FIN] ";
        }

        // Subject filter on the document's own subject code, bound as a named parameter.
        if (codSoggetto.length() > 0) {
            where += " AND T.DC_SOGGETTO = [PAR:COD_SOGGETTO] ";
        }

        // Quick search ORs together the enabled conditions. Examples: only number ticked gives the
        // number condition; number and article ticked give both joined by OR.
        if (txtRicercaVeloce.length() > 0) {
            // Single quotes are doubled because the text goes into SQL literals. For example, O'K
            // becomes O''K.
            String filtroRicVeloce = txtRicercaVeloce.replaceAll("'", "''");
            String ricVeloce = "";

            if (chkRicVelNDoc.isSelected()) {
                ricVeloce += (ricVeloce.length() > 0 ? " OR " : "") + "T.DC_NUMDOC LIKE '%" + filtroRicVeloce + "%' ";
            }

            // Matches documents that have any line whose article code or description contains the
            // text, through a correlated EXISTS on the line table.
            if (chkRicVelArticolo.isSelected()) {
                ricVeloce += (ricVeloce.length() > 0 ? " OR " : "") + "EXISTS (SELECT DCCO_FILTER FROM " + p_tipoDoc + "_CORPO CPA WHERE T.DC_FILTER = CPA.DCCO_FILTER AND T.DC_NUMDOC = CPA.DCCO_NUMDOC AND T.DC_SERIEDOC = CPA.DCCO_SERIEDOC AND T.DC_ESERCIZIO = CPA.DCCO_ESERCIZIO AND (UPPER(CPA.DCCO_CODART) LIKE '%" + filtroRicVeloce + "%' OR UPPER(CPA.DCCO_DESCR) LIKE '%" + filtroRicVeloce + "%' ) ) ";
            }

            // The company-name and search-name condition is also the fallback when no box is
            // ticked, so a non-empty quick search always adds at least one condition.
            if (chkRicVelRagSoc.isSelected() || ricVeloce.isEmpty()) {
                ricVeloce += (ricVeloce.length() > 0 ? " OR " : "") + "(UPPER(S.SO_RAGSOC) LIKE '%" + filtroRicVeloce + "%' OR UPPER(S.SO_SIGLARIC) LIKE '%" + filtroRicVeloce + "%') ";
            }

            where += " AND (" + ricVeloce + ") ";
        }

        // A document matches when any of its lines uses the deposit, either as DCCO_CODDEP or as
        // DCCO_CODDEPCOL.
        if (codDeposito.length() > 0) {
            where += " AND EXISTS (SELECT DCCO_FILTER FROM " + p_tipoDoc + "_CORPO CPD WHERE T.DC_FILTER = CPD.DCCO_FILTER AND T.DC_NUMDOC = CPD.DCCO_NUMDOC AND T.DC_SERIEDOC = CPD.DCCO_SERIEDOC AND T.DC_ESERCIZIO = CPD.DCCO_ESERCIZIO AND [PAR:COD_DEPOSITO] IN (CPD.DCCO_CODDEP, CPD.DCCO_CODDEPCOL) )";
        }

        // Exact article code on any line, unlike the quick search's partial match.
        if (codArticolo.length() > 0) {
            where += " AND EXISTS (SELECT DCCO_FILTER FROM " + p_tipoDoc + "_CORPO CPA WHERE T.DC_FILTER = CPA.DCCO_FILTER AND T.DC_NUMDOC = CPA.DCCO_NUMDOC AND T.DC_SERIEDOC = CPA.DCCO_SERIEDOC AND T.DC_ESERCIZIO = CPA.DCCO_ESERCIZIO AND CPA.DCCO_CODART = [PAR:COD_ART] )";
        }

        // The agent may be in either agent slot of the header.
        if (codAgente.length() > 0) {
            where += " AND [PAR:COD_AGENTE] IN (T.DC_CODAGE1, T.DC_CODAGE2) ";
        }

        if (codPagamento.length() > 0) {
            where += " AND T.DC_CODPAG = [PAR:COD_PAGAMENTO] ";
        }

        // A zero order number means no order filter.
        if (codCommessa != 0) {
            where += " AND T.DC_CODCOMMESSA = [PAR:COD_COMMESSA] ";
        }

        // Selected tag ids are joined without quotes and matched through DOC_TAG rows of this
        // document type.
        if (daoTagSelector1.getSelectedTagIds().size()>0){
            String tags = StringUtils.join(daoTagSelector1.getSelectedTagIds(),",");
            where += " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE T.DC_FILTER = DOT_FILTER AND DOT_TIPO = '" + p_tipoDoc + "' AND T.DC_NUMDOC = DOT_NUMDOC AND T.DC_SERIEDOC = DOT_SERIEDOC AND T.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN ("+tags+") ) ";
            
        }
        
        
        where += buildWhereSql("");

        // The subclass's WHERE fragment has been appended last. The SELECT list comes from the
        // same sorted map that setData will use for titles and widths.
        String fld = buildColumnFieldSql();

        // The INNER joins to _TOT, _SPEC and CAUSALI_DOC_C mean a document missing any of those
        // rows is not listed. The LEFT joins supply the descriptions that the optional columns
        // select through aliases such as STDOC, PAGT or DEST, and documents with no subject still
        // appear.
        String sql ="SELECT " + fld + " "
                + "FROM " + p_tipoDoc + " T "
                + "  INNER JOIN " + p_tipoDoc + "_TOT TOT "
                + "          ON (TOT.DCTT_FILTER = T.DC_FILTER "
                + "         AND TOT.DCTT_NUMDOC = T.DC_NUMDOC "
                + "         AND TOT.DCTT_SERIEDOC = T.DC_SERIEDOC "
                + "         AND TOT.DCTT_ESERCIZIO = T.DC_ESERCIZIO) "
                + "  LEFT JOIN SOGGETTI S "
                + "          ON (S.SO_FILTER = T.DC_FILTER "
                + "         AND S.SO_CODICE = T.DC_SOGGETTO) "
                + "  INNER JOIN " + p_tipoDoc + "_SPEC SP "
                + "          ON (SP.DCS_FILTER = T.DC_FILTER "
                + "         AND SP.DCS_NUMDOC = T.DC_NUMDOC "
                + "         AND SP.DCS_SERIEDOC = T.DC_SERIEDOC "
                + "         AND SP.DCS_ESERCIZIO = T.DC_ESERCIZIO) "
                + "  INNER JOIN CAUSALI_DOC_C CD "
                + "          ON T.DC_FILTER = CD.CDC_FILTER "
                + "         AND CD.CDC_TIPDOC = '" + p_tipoDoc + "' "
                + "         AND T.DC_CODCAU = CD.CDC_CODICE "
                + "  LEFT JOIN COMMESSE COMM ON ( COMM.CO_FILTER = T.DC_FILTER AND COMM.CO_CODCOMM = T.DC_CODCOMMESSA  ) "
                + "   LEFT JOIN CAUSALI_DOC_STATI STDOC ON ( T.DC_FILTER = STDOC.CDS_FILTER AND STDOC.CDS_TIPDOC = '"+this.getTipoDoc()+"' AND T.DC_CODSTATO = STDOC.CDS_CODSTATO ) "
                + "   LEFT JOIN PAGAMENTI_T PAGT ON ( T.DC_FILTER = PAGT.PG_FILTER AND T.DC_CODPAG = PAGT.PG_CODICE ) "
                + "   LEFT JOIN LISTINI LISTT ON ( T.DC_FILTER = LISTT.LS_FILTER AND T.DC_CODLIST = LISTT.LS_CODICE ) "
                + "   LEFT JOIN AGENTI AGE1 ON ( T.DC_FILTER = AGE1.AG_FILTER AND T.DC_CODAGE1 = AGE1.AG_CODICE ) "
                + "   LEFT JOIN AGENTI AGE2 ON ( T.DC_FILTER = AGE2.AG_FILTER AND T.DC_CODAGE2 = AGE2.AG_CODICE ) "
                + "   LEFT JOIN COD_IVA CIVA ON ( T.DC_FILTER = CIVA.CI_FILTER AND T.DC_CODESEIVA = CIVA.CI_CODICE ) "
                + "   LEFT JOIN CAUSALI_MAG CAUMA ON ( T.DC_FILTER = CAUMA.CM_FILTER AND T.DC_CODCAUMAG = CAUMA.CM_CODICE ) "
                + "   LEFT JOIN DEPOSITI DEP1 ON ( T.DC_FILTER = DEP1.DP_FILTER AND T.DC_CODDEP1 = DEP1.DP_CODICE ) "
                + "   LEFT JOIN DEPOSITI DEP2 ON ( T.DC_FILTER = DEP2.DP_FILTER AND T.DC_CODDEP2 = DEP2.DP_CODICE ) "
                + "   LEFT JOIN " + p_tipoDoc + "_DEST DEST "
                + "          ON (T.DC_FILTER = DEST.DCDE_FILTER "
                + "         AND T.DC_NUMDOC = DEST.DCDE_NUMDOC "
                + "         AND T.DC_SERIEDOC = DEST.DCDE_SERIEDOC "
                + "         AND T.DC_ESERCIZIO = DEST.DCDE_ESERCIZIO) " ;
        
        //Estensione dell'SQL
        sql += buildJoinSql();
        
        // The setup-filter condition always comes first; the collected AND fragments follow it.
        sql += " WHERE T.DC_FILTER = [PAR:FILTER] "
                + where;

        //Ordinamento
        switch ((String) cmbOrdine.getValue()) {
            // Descending date, with series ascending and number descending within a date. A combo
            // value other than the two codes adds no ORDER BY.
            case "dt_dec":
                sql += " ORDER BY T.DC_DATDOC DESC, T.DC_SERIEDOC ASC, T.DC_NUMDOC DESC";
                break;
            case "dt_asc":
                sql += " ORDER BY T.DC_DATDOC, T.DC_SERIEDOC, T.DC_NUMDOC";
                break;
        }

        // Row cap from the system setup.
        sql += " FETCH FIRST " + p_maxRows + " ROWS ONLY ";

        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        // All nine base parameters are bound whether or not their placeholder was added to the
        // SQL. Subclass parameters are bound after them.
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR);
        dq.addParameter("DTDOC_INI", dtDocIni, java.sql.Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, java.sql.Types.DATE);
        dq.addParameter("COD_SOGGETTO", codSoggetto, java.sql.Types.VARCHAR);
        dq.addParameter("COD_DEPOSITO", codDeposito, java.sql.Types.VARCHAR);
        dq.addParameter("COD_ART", codArticolo, java.sql.Types.VARCHAR);
        dq.addParameter("COD_AGENTE", codAgente, java.sql.Types.VARCHAR);
        dq.addParameter("COD_PAGAMENTO", codPagamento, java.sql.Types.VARCHAR);
        dq.addParameter("COD_COMMESSA", codCommessa, java.sql.Types.INTEGER);
        addQueryParameter(dq);

        DaoList dl = dq.getDaoList();
        // The warning appears whenever the result size equals the cap, including when exactly that
        // many documents match.
        if (dl.size() == p_maxRows) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Raggiunto il limite di " + p_maxRows + " documenti. Non tutti i documenti presenti verranno elencati.", 1, false, true);
        }

        // Each footer total is filled only when its column is in the result. Without it, the field
        // keeps its previous value.
        int idxTotImp = dl.getColumnIndex("DCTT_TOTIMP");
        if (idxTotImp != -1) {
            txtTotImponibile.setValue(dl.sumColumn(idxTotImp, 2));
        }

        int idxTotIva = dl.getColumnIndex("DCTT_TOTIVA");
        if (idxTotIva != -1) {
            txtTotIva.setValue(dl.sumColumn(idxTotIva, 2));
        }

        int idxTot = dl.getColumnIndex("DCTT_TOTDOC");
        if (idxTot != -1) {
            txtTotDoc.setValue(dl.sumColumn(idxTot, 2));
        }

        // Installs the result with the titles, widths and renderers derived from
        // p_sortedColumnField.
        this.setData(tblData, dl);
    }

    /**
     * Installs data in table using titles, widths and renderers taken by position from
     * p_sortedColumnField. Column n of the data must match the n-th sorted entry, which holds when
     * the data came from buildColumnFieldSql.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {

        DaoVectorTableModel model = new DaoVectorTableModel(data);
        //Preparo la lista dei titoli colonna
        String[] colName = buildColumnTitle();
        model.setColumnsName(colName);
        table.setModel(model);

        // With no rows, a DefaultTableModel is installed with just the titles, so the header and
        // the column loop below still work. esporta checks the row count before casting the model
        // to DaoVectorTableModel.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }

        // New date and amount renderers are built on every call, each with its own setup provider.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // For "HTML" columns the cell text is set to the raw value, so a string starting with
        // <html> is rendered as HTML by the label. The value is cast to String.
        DefaultTableCellRenderer htmlRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ((JLabel) c).setText((String) value);
                return c;
            }
        };

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();

        int n = 0;
        for (String colKey : p_sortedColumnField.keySet()) {
            ColumnField col = p_sortedColumnField.get(colKey);

            // Width 0 also pins minimum and maximum to 0. TableColumn's default minimum of 15
            // would otherwise keep a visible strip.
            if (col.getWidth() == 0) {
                colModel.getColumn(n).setMinWidth(col.getWidth());
                colModel.getColumn(n).setMaxWidth(col.getWidth());
            }
            colModel.getColumn(n).setPreferredWidth(col.getWidth());

            // Formats without a case here, such as "", keep the table's default renderer.
            switch (col.getFormat()) {
                case "DATE":
                    colModel.getColumn(n).setCellRenderer(tbrDate);
                    break;
                case "AMOUNT":
                    colModel.getColumn(n).setCellRenderer(tbrAmount);
                    break;
                case "HTML":
                    colModel.getColumn(n).setCellRenderer(htmlRenderer);
                    break;
            }
            n++;
        }
        table.repaint();
    }

    /**
     * Opens the document in the lowest selected row through UtUtilDoc.openDoc, using its type,
     * exercise, number and series.
     */
    private void apriDoc() {

        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento", 3, false, true);
            return;
        }

        // With several rows selected, getSelectedRow gives the lowest selected view index.
        int sel = tblData.getSelectedRow();
        String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_NUMDOC")));
        String nSerie = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_SERIEDOC")));
        String eserc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_ESERCIZIO")));
        UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), this.p_tipoDoc, eserc, nDoc, nSerie);
    }

    /**
     * Exports the listed rows to a file the user picks. Any "HTML" columns have their markup
     * removed first, working on the clone so the original model is not touched.
     */
    private void esporta() throws CloneNotSupportedException {
        // The row-count guard also matters for the cast below: an empty result installs a
        // DefaultTableModel, which is not a DaoVectorTableModel.
        if (tblData.getModel().getRowCount() > 0) {

            DaoVectorTableModel tmp = (DaoVectorTableModel) ((DaoVectorTableModel) tblData.getModel()).clone();
            // Only active columns are checked. A column is found in the clone by its title, and
            // idx -1 skips a title that is not present.
            for (String key : p_columnField.keySet()) {
                if (p_columnField.get(key).format.equals("HTML")) {
                    String titolo = p_columnField.get(key).title;
                    int idx = tmp.getColumnIndex(titolo);
                    if (idx != -1) {
                        for (int z = 0; z < tmp.getRowCount(); z++) {
                            tmp.setValueAt(DaoString.cleanHtmlTags((String) tmp.getValueAt(z, idx)), z, idx);
                        }
                    }

                }

            }

            // Data and column names come from the cleaned clone.
            DaoExporter exp = new DaoExporter(tmp.getData());
            exp.setColumnsName(tmp.getColumnsName());
            // A null file means the user cancelled, and nothing is exported or reported.
            java.io.File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());
            if (file != null) {
                if (exp.export(file, exp.getSelectedFileType(), true)) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita", 2, false, false);
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato selezionato.", 1, false, true);
        }
    }

    /**
     * Captures the current layout as Settings: visible columns in on-screen order with their
     * current widths, the container size, the sort code and the three quick-search flags.
     */
    private Settings buildSettings() {
        Settings set = new Settings();

        ArrayList<SettingsCol> cols = new ArrayList<>();
        // Walks view columns, not model columns, so columns dragged on screen are saved in their
        // new positions and setupSettings restores that order.
        for (int z = 0; z < tblData.getColumnModel().getColumnCount(); z++) {

            TableColumInfo colInfo = getVisibleColumnInfo(z);
            SettingsCol col = new SettingsCol(colInfo.name, colInfo.width);
            cols.add(col);
        }
        set.setCols(cols);
        // The saved size is that of the mask's container, the same object setupSettings resizes.
        Container cnt = daoMask1.getContainer();
        set.setWindowHeight(cnt.getSize().getHeight());
        set.setWindowWidth(cnt.getSize().getWidth());

        set.setOrder((String) cmbOrdine.getValue());
        RicercaVeloce rv = new RicercaVeloce();

        // The flags are stored as booleans, true when the checkbox value is "S".
        rv.setRicercaSoggetto(chkRicVelRagSoc.getValue().equals("S"));
        rv.setRicercaNumeroDocumento(chkRicVelNDoc.getValue().equals("S"));
        rv.setRicercaArticolo(chkRicVelArticolo.getValue().equals("S"));

        set.setRicercaVeloce(rv);

        return set;
    }

    /**
     * Saves the current layout as JSON under p_settingCode, replacing the previous value.
     * Serialization and I/O errors are shown as messages.
     */
    private void salvaImpostazione() {

        Settings set = buildSettings();
        try {
            // BaEnRegistro is opened by key and its value replaced, so each type, user and setup
            // filter keeps one stored layout.
            BaEnRegistro enReg = new BaEnRegistro(p_settingCode);
            enReg.setValore(DaoJSonUtil.serializeAsJsonString(set));
            enReg.Save();
        } catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }

    }

}
