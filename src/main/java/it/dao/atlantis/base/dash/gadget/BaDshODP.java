/*
 * Shows the newest production-order rows of table ODP_T for the company filter of the main frame,
 * in a dashboard gadget. Every setting lives in the parent collapsible pane: getSettings and
 * setSettings pass straight through to it. refresh runs the query on a SwingWorker thread and
 * hands the title, background, table model, column widths and count label to the event thread.
 * Each row carries two flags telling whether matching CARICO_PROD or IMPEGNO_COMP rows exist. A
 * double-click on a row opens that order, and showCofiguration edits the settings and reloads.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkODP;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaDshODP extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Owner of the settings map and target of setTitle; it is used by every settings accessor, so
     * it must not be null.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Only stored by setScheduler and returned by getScheduler; nothing in this class schedules on
     * it.
     */
    private ScheduledExecutorService p_service;
    private javax.swing.Icon p_icon = new javax.swing.ImageIcon(getClass().getResource(
	    "/it/dao/atlantis/base/risorse/famfam/page_lorry.png"));
    private Main p_main;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblNumDoc;
    private DaoTable table;

    /**
     * Creates new form BaDshODP
     */
    public BaDshODP(CollapsiblePaneGadgetComponent parent) {
	// Must run first, because the table configured on the next lines is created inside
	// initComponents.
	initComponents();
	p_parent = parent;
	p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();

	table.setSortable(true);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initComponents() {
	jPanel1 = new javax.swing.JPanel();
	jLabel1 = new javax.swing.JLabel();
	lblNumDoc = new javax.swing.JLabel();
	jScrollPane2 = new javax.swing.JScrollPane();
	table = new DaoTable();

	jPanel1.setLayout(new java.awt.GridLayout(1, 2));

	jLabel1.setText("Num. ordini :");
	jPanel1.add(jLabel1);

	lblNumDoc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	lblNumDoc.setText("jLabel2");
	jPanel1.add(lblNumDoc);

	table.setShowHorizontalLines(false);
	table.setShowVerticalLines(false);
	table.addMouseListener(new java.awt.event.MouseAdapter() {
	    public void mouseClicked(java.awt.event.MouseEvent evt) {
		tableMouseClicked(evt);
	    }
	});
	jScrollPane2.setViewportView(table);

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
			.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
	layout.setVerticalGroup(
		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addComponent(jPanel1,
					javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)));
    }

    private void tableMouseClicked(java.awt.event.MouseEvent evt) {
	// Only a double-click acts. Column 0 holds the OP_NUMODP value from the first SELECT column,
	// and it is converted to long before opening the order.
	if (evt.getClickCount() == 2) {
	    int selRow = table.getSelectedRow();
	    if (selRow != -1) {
		DbPrUtil.openODP(DaoNumeric.toLong(table.getModel().getValueAt(selRow, 0)));
	    }
	}
    }

     @Override
    public void showCofiguration() {
	BaDshMkODP setup = new BaDshMkODP((HashMap<String, String>) getSettings());
	DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
	DaoMask dm = DaoBeansUtil.getDaoMask(setup);
	setup.setVisible(true);

	// The confirmation is read as soon as setVisible returns. Only a confirmed mask replaces the
	// settings and triggers a reload.
	if (dm.isConfirmed()) {
	    setSettings(setup.getSettings());
	    refresh();
	}
    }

    @Override
    public void refresh() {
	SwingWorker<Object, Object> w = new SwingWorker<Object, Object>() {

	    @Override
	    protected Object doInBackground() throws Exception {
		// Runs off the Swing thread; the title, model, widths and label are all handed to the
		// event thread.
		final String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
		// A blank "titolo" setting leaves the parent's current title unchanged.
		if (!titolo.equals("")) {
		    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
		}

		try (Connection conn = DatabaseManager.getConnection()){
		    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		    if (conn == null) {
			throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
		    }

		    Integer nDoc = DaoNumeric.toInteger(getSettings().get("ndoc"));
		    // A stored 0 means unset and falls back to 10 rows. The value is concatenated into
		    // FETCH FIRST, so "25" gives FETCH FIRST 25 ROW ONLY.
		    if (nDoc == 0) {
			nDoc = new Integer(10);
		    }

		    Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
		    // A stored 0 is treated as unset and becomes white. Color(int) drops the alpha byte,
		    // so only the RGB part of a stored value counts.
		    if (colore == 0) {
			colore = new java.awt.Color(255, 255, 255).getRGB();
		    }
		    final java.awt.Color sfondo = new java.awt.Color(colore);
		    SwingUtilities.invokeLater(() -> table.setBackground(sfondo));

		    StringBuilder sb = new StringBuilder();
		    sb.append("SELECT T.OP_NUMODP, ");
		    sb.append("       T.OP_DATODP, ");
		    sb.append("       T.OP_DESCR, ");
		    // Each CASE yields 'S' when at least one row in the related table has the same filter
		    // and order number, and a single space otherwise.
		    sb.append("       CASE ");
		    sb.append("         WHEN EXISTS (SELECT C.CP_NUMCAR ");
		    sb.append("                      FROM CARICO_PROD C ");
		    sb.append("                      WHERE C.CP_FILTER = ? ");
		    sb.append("                      AND   C.CP_NUMODP = T.OP_NUMODP) THEN 'S' ");
		    sb.append("         ELSE ' ' ");
		    sb.append("       END PROD, ");
		    sb.append("       CASE ");
		    sb.append("         WHEN EXISTS (SELECT I.IC_NUMIMP ");
		    sb.append("                      FROM IMPEGNO_COMP I ");
		    sb.append("                      WHERE I.IC_FILTER = ? ");
		    sb.append("                      AND   I.IC_NUMODP = T.OP_NUMODP) THEN 'S' ");
		    sb.append("         ELSE ' ' ");
		    sb.append("       END IMP ");
		    sb.append(" FROM ODP_T T   ");
		    sb.append(" WHERE T.OP_FILTER = ? ");
		    // Sorting on column 1 descending and then fetching the first n rows keeps the n
		    // highest order numbers.
		    sb.append(" ORDER BY 1 DESC");
		    sb.append(" FETCH FIRST " + nDoc + " ROW ONLY");

		    DaoQuery dq = new DaoQuery(conn, sb.toString());
		    // Three placeholders, all bound to the same filter: the first two are in the
		    // CARICO_PROD and IMPEGNO_COMP subqueries, the third is in the outer WHERE, in that
		    // textual order.
		    dq.addParameter(1, ditta, Types.VARCHAR);
		    dq.addParameter(2, ditta, Types.VARCHAR);
		    dq.addParameter(3, ditta, Types.VARCHAR);
		    DaoList dl = dq.getDaoList();
		    DaoVectorTableModel model = new DaoVectorTableModel(dl);
		    String[] colName = { "N.", "Data", "Descrizione", "Prod.", "Imp." };
		    model.setColumnsName(colName);
		    // Both renderers are built here on the worker thread, each with its own setup provider
		    // for the same connection and filter.
		    DaoTableCellRenderer tbrNumeric = new DaoTableCellRenderer(conn);
		    tbrNumeric.setColDataType("NUMERIC_LONG");
		    tbrNumeric.setSysSetupProvider(new it.dao.util.DaoSysSetupProvider(conn, ditta));
		    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
		    tbrDate.setColDataType("DATE");
		    tbrDate.setSysSetupProvider(new it.dao.util.DaoSysSetupProvider(conn, ditta));
		    // invokeAndWait keeps the worker inside the try block, which closes the connection,
		    // until the event thread has finished setting up the table.
		    SwingUtilities.invokeAndWait(() -> {
		    table.setModel(model);
		    // With no rows, a plain model with the same five headers replaces the list model, so
		    // the header still shows.
		    if (dl.size() == 0) {
			table.setModel(new DefaultTableModel(colName, 0));
		    }

		    // Auto-resize is off, so the widths below are kept as set and extra width scrolls
		    // inside jScrollPane2.
		    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		    TableColumnModel colModel = table.getColumnModel();

		    // Numero ordine
		    colModel.getColumn(0).setMinWidth(20);
		    colModel.getColumn(0).setMaxWidth(120);
		    colModel.getColumn(0).setPreferredWidth(55);
		    colModel.getColumn(0).setCellRenderer(tbrNumeric);

		    // Data Ordine
		    colModel.getColumn(1).setMinWidth(70);
		    colModel.getColumn(1).setMaxWidth(90);
		    // TableColumn clamps the preferred width into the min–max range, so this 100 takes
		    // effect as 90.
		    colModel.getColumn(1).setPreferredWidth(100);
		    colModel.getColumn(1).setCellRenderer(tbrDate);

		    // Descrizione
		    colModel.getColumn(2).setMinWidth(50);
		    colModel.getColumn(2).setMaxWidth(400);
		    colModel.getColumn(2).setPreferredWidth(250);

		    // Prod.
		    colModel.getColumn(3).setMinWidth(30);
		    colModel.getColumn(3).setMaxWidth(120);
		    colModel.getColumn(3).setPreferredWidth(35);

		    // Imp.
		    colModel.getColumn(4).setMinWidth(30);
		    colModel.getColumn(4).setMaxWidth(120);
		    colModel.getColumn(4).setPreferredWidth(35);

		    // The count comes from the list model even when the empty DefaultTableModel is the one
		    // displayed.
		    lblNumDoc.setText(String.valueOf(model.getRowCount()));
		    });

		} catch (Exception ex) {
		    // Any failure is reported to the user as a warning; this covers a null connection, the
		    // query and the event-thread work.
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
		} finally {
		    // Runs whether the load succeeded or failed.
		    UtSingletonObjectProvider.removeEnFissi();
		}
		return null;
	    }

	    @Override
	    protected void done() {
		// Runs on the event thread after doInBackground returns, so the panel is laid out again
		// with the new table contents.
		revalidate();
	    }
	};
	w.execute();
    }

     @Override
    public String getTitle() {
	// Reads the "title" key; an empty or missing value gives the fixed label "Ordini di
	// produzione".
	String data = DaoString.getNotNullString(getSettings().get("title"));
	if (!data.equals("")) {
	    return data;
	} else {
	    return "Ordini di produzione";
	}
    }

     @Override
    public Dimension getDimension() {
	// Fixed size, independent of settings or row count.
	return new Dimension(200, 200);
    }

     @Override
    public javax.swing.Icon getIcon() {
	return p_icon;
    }

     @Override
    public int getRefreshInterval() {
	// Only a positive number is used: "60" returns 60, while "0" or "-5" fall through to 30. A
	// non-numeric value makes parseInt throw NumberFormatException.
	String data = DaoString.getNotNullString(getSettings().get("refresh"));
	if (!data.equals("")) {
	    if (Integer.parseInt(data) > 0) {
		return Integer.parseInt(data);
	    }
	}
	return 30;
    }

     @Override
    public Gadget getGadget() {
	return null;
    }

     @Override
    public Map<String, String> getSettings() {
	// No local copy is kept, so every read sees whatever the parent holds at that moment.
	return p_parent.getSettings();
    }

     @Override
    public void setSettings(Map<String, String> settings) {
	p_parent.setSettings(settings);
    }

     @Override
    public ScheduledExecutorService getScheduler() {
	return p_service;
    }

     @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
	p_service = scheduler;
    }
}
