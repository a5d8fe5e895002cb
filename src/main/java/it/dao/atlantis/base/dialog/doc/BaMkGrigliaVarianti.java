/*
 * Shows a modal quantity grid for one article's variant combinations, with first-level variants as
 * columns and second-level variants as rows. When the mask loads, eventLoad uses the mask's
 * connection and setup filter to run three queries: the two variant lists and a map of the row and
 * column pairs the article actually has. It then builds the model, renderers and editor from their
 * results. Cells missing from the map cannot be edited and are painted red. getSelezioneVarianti
 * reads the grid back, turning each non-zero cell into article code, the two variant codes parsed
 * from the bracketed labels, and the quantity.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class BaMkGrigliaVarianti extends DaoModalInternalFrame {

	/**
	 * Article code, bound as the second parameter of all three queries and copied into every
	 * result map.
	 */
	private String p_codArt;
	/**
	 * First-level variants (R1, VAR1, DES1), one per grid column; the row at index i feeds column
	 * i + 1, because column 0 holds the labels.
	 */
	private DaoList p_var1;
	/**
	 * Second-level variants (R2, VAR2, DES2), one per grid row; after eventLoad it is never empty,
	 * because a blank placeholder row is added when the article has none.
	 */
	private DaoList p_var2;

	/**
	 * Written by the cell editor's isCellEditable and read later in the focus callback, so it
	 * reflects how the most recent edit was started.
	 */
	private boolean p_editByMouseEvent = false;
	/**
	 * Counts the levels whose first row number is not zero, so a single run of eventLoad brings it
	 * to 0, 1 or 2; it is only ever incremented.
	 */
	private int p_nLivelli = 0;
	/**
	 * Rows of (COLONNA, RIGA) that exist for the article, ordered by RIGA then COLONNA;
	 * isVariantPresent scans it on every render and edit check.
	 */
	private DaoList p_mappaPresenzaVarianti;

	private BaAnDoc p_doc;

	private DaoMask daoMask1;
	private DaoTable daoTable1;
	private JScrollPane jScrollPane1;

	public BaMkGrigliaVarianti(BaAnDoc doc, String codArt) {
		initComponents();

		setModal(true);
		p_doc = doc;
		p_codArt = codArt;
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		this.daoMask1 = new DaoMask();
		this.jScrollPane1 = new JScrollPane();
		this.daoTable1 = new DaoTable();

		setMaximizable(true);
		setResizable(true);

		this.daoMask1.setCaptionCancel("Annulla");
		this.daoMask1.setCaptionOk("Genera righe su documento");
		this.daoMask1.setContainerTitle("Seleziona quantità");
		// Only the cancel, load and after-OK events are forwarded; the other mask events are left
		// empty.
		this.daoMask1.addDaoListener(new DaoMaskEventListener() {

			@Override
			public void daoEventCancel(DaoMaskEventCancel evt) {
				BaMkGrigliaVarianti.this.daoMask1DaoEventCancel(evt);
			}

			@Override
			public void daoEventLoad(DaoMaskEventLoad evt) {
				BaMkGrigliaVarianti.this.daoMask1DaoEventLoad(evt);
			}

			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				BaMkGrigliaVarianti.this.daoMask1DaoEventAfterOk(evt);
			}

			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			@Override
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		this.jScrollPane1.setViewportView(this.daoTable1);

		// The scroll pane fills the mask inside standard container gaps, with a preferred size of
		// 621 x 279 and unlimited growth.
		GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE)
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
				.addContainerGap())
		);

		getContentPane().add(this.daoMask1, BorderLayout.CENTER);
		this.setBounds(0, 0, 661, 414);
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		eventLoad();
	}

	/**
	 * The edit is stopped before disposing, so that a quantity still in the editor can reach the
	 * model that getSelezioneVarianti reads.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		daoTable1.stopCellEdit();
		this.dispose();
	}

	public DaoMask getDaoMask() {
		return this.daoMask1;
	}

	@SuppressWarnings("unchecked")
	private void eventLoad() {
		String sql = """
				     SELECT S.SV1_RIGA R1,
				            S.SV1_CODVAR VAR1,
				            S.SV1_DESCRVAR DES1 
				      FROM ART_ANAG A 
				 	 INNER JOIN STRUT_VAR_1 S 
				           ON A.AR_FILTER = S.SV1_FILTER 
				          AND A.AR_CODVAR = S.SV1_CODSTRU 
				  WHERE 1 = 1
				  AND   S.SV1_FILTER = ?
				  AND   A.AR_CODICE = ?
				  ORDER BY 1""";

		DaoQuery dq1 = new DaoQuery(daoMask1.getConnection(), sql);
		dq1.addParameter(1, daoMask1.getSetupFilter());
		dq1.addParameter(2, p_codArt);
		p_var1 = dq1.getDaoList();
		// The count rises only when the first row, the lowest R1 after ORDER BY 1, has a non-zero
		// number; an empty result leaves it unchanged.
		if (p_var1.size() > 0 && DaoNumeric.toInteger(p_var1.getValue(0, 0)) != 0) p_nLivelli++;

		sql = """
				SELECT S.SV2_RIGA R2,
				       S.SV2_CODVAR VAR2,
				       S.SV2_DESCRVAR DES2
				FROM ART_ANAG A 
				  INNER JOIN STRUT_VAR_2 S 
				          ON A.AR_FILTER = S.SV2_FILTER 
				         AND A.AR_CODVAR = S.SV2_CODSTRU
				WHERE 1 = 1
				AND   S.SV2_FILTER = ?
				AND   A.AR_CODICE = ?
				ORDER BY 1""";

		DaoQuery dq2 = new DaoQuery(daoMask1.getConnection(), sql);
		dq2.addParameter(1, daoMask1.getSetupFilter());
		dq2.addParameter(2, p_codArt);
		p_var2 = dq2.getDaoList();

		// Without a second level, a single row with R2 = 0 and a blank code and description stands
		// in, so the grid still has one row of quantities. Because its number is 0, it is not
		// counted as a level below.
		if (p_var2.size() == 0) {
			HashMap<String, Object> row = new HashMap<>();
			row.put("R2", new Integer(0));
			row.put("VAR2", "");
			row.put("DES2", "");
			p_var2.rowAdd(row);
		}

		if (p_var2.size() > 0 && DaoNumeric.toInteger(p_var2.getValue(0, 0)) != 0) p_nLivelli++;

		StringBuilder sb = new StringBuilder();
		sb.append("SELECT AV_RIGAV1 COLONNA, ");
		// A zero second-level row number becomes 1, so the variants of single-level articles land
		// on grid row 0, which isVariantPresent looks up as RIGA 1.
		sb.append("       CASE WHEN AV_RIGAV2 = 0 THEN 1 ELSE AV_RIGAV2 END RIGA ");
		sb.append(" FROM ART_VAR ");
		sb.append("  LEFT OUTER JOIN STRUT_VAR_1 ");
		sb.append("               ON ART_VAR.AV_FILTER = STRUT_VAR_1.SV1_FILTER ");
		sb.append("              AND ART_VAR.AV_CODSTRU = STRUT_VAR_1.SV1_CODSTRU ");
		sb.append("              AND ART_VAR.AV_CODVARV1 = STRUT_VAR_1.SV1_CODVAR ");
		sb.append("  LEFT OUTER JOIN STRUT_VAR_2 ");
		sb.append("               ON ART_VAR.AV_FILTER = STRUT_VAR_2.SV2_FILTER ");
		sb.append("              AND ART_VAR.AV_CODSTRU = STRUT_VAR_2.SV2_CODSTRU ");
		sb.append("              AND ART_VAR.AV_CODVARV2 = STRUT_VAR_2.SV2_CODVAR ");
		sb.append(" WHERE AV_FILTER = ? ");
		sb.append(" AND   AV_CODART = ? ");
		sb.append(" ORDER BY 2, 1 ");

		DaoQuery dqMappa = new DaoQuery(daoMask1.getConnection(), sb.toString());
		dqMappa.addParameter(1, daoMask1.getSetupFilter());
		dqMappa.addParameter(2, p_codArt);
		p_mappaPresenzaVarianti = dqMappa.getDaoList();

		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(true);
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// A quantity cell is editable only when its combination appears in the map. JTable checks
		// this before calling the editor's own isCellEditable, so the editor accepting every event
		// does not open missing cells.
		DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel() {
			@Override
			public boolean isCellEditable(int row, int col) {
				if (col == 0) return false;
				return isVariantPresent(row, col);
			}
		};

		Vector<Object[]> v = new Vector<>();
		for (int z = 0; z < p_var2.size(); z++) {
			// Each row gets one slot per first-level variant, plus the label slot, and every slot
			// starts at 0.
			Object[] row = new Object[p_var1.size() + 1];
			Arrays.fill(row, new Double(0));
			// The label is the description followed by the code in brackets: DES2 "Red" with VAR2
			// "R01" gives "Red [R01]". A blank code leaves just the description, and the
			// placeholder row becomes an empty label.
			row[0] = p_var2.getValue(z, 2) +
					(DaoString.getNotNullString(p_var2.getValue(z, 1)).trim().equals("") ? "" : " [" + DaoString.getNotNullString(p_var2.getValue(z, 1)) + "]");
			v.add(row);
		}
		model.setData(v);
		daoTable1.setModel(model);

		DaoTableCellRenderer cellRender = new DaoTableCellRenderer(daoMask1.getConnection()) {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				// Zero quantities are displayed as empty cells.
				if (DaoNumeric.toDouble(value) == 0) super.setText(null);

				// Combinations the article lacks are painted red, or blue while selected.
				if (!isVariantPresent(row, column)) {
					if (isSelected) {
						super.setBackground(Color.BLUE);
					} else {
						super.setBackground(Color.red);
					}
				}

				return comp;
			}
		};

		cellRender.setColDataType("QTA");
		cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
		cellRender.setHorizontalAlignment(SwingConstants.RIGHT);

		DaoEditTableCellEditor cellEditor = new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "QTA", 8, "NUMERIC_REAL") {
			@Override
			public boolean isCellEditable(EventObject e) {
				// Records whether a mouse started the edit; the property listener below uses this
				// to choose the editor's auto-select mode.
				p_editByMouseEvent = e instanceof MouseEvent;
				return true;
			}
		};

		// JTable fires "tableCellEditor" when it installs an editor; at that point the editing
		// component gets its text selected and receives focus. Setting auto-select and requesting
		// focus are deferred with invokeLater, so they run after the events already queued.
		daoTable1.addPropertyChangeListener(evt -> {
			if (evt.getPropertyName().equals("tableCellEditor")) {
				if (daoTable1.isEditing()) {
					DaoEdit de = (DaoEdit) daoTable1.getEditorComponent();
					de.selectAll();
					SwingUtilities.invokeLater(() -> {
						if (!p_editByMouseEvent) {
							de.setAutoSelect(false);
						} else {
							de.setAutoSelect(true);
						}
						DaoClassInfo.requestFocus(de);
					});
				}
			}
		});

		for (int z = 1; z <= p_var1.size(); z++) {
			daoTable1.getColumnModel().getColumn(z).setCellRenderer(cellRender);
			daoTable1.getColumnModel().getColumn(z).setPreferredWidth(80);
			// Column headers always carry brackets, for example "Size M [M]" from DES1 and VAR1,
			// and getSelezioneVarianti parses the code back out of them.
			daoTable1.getColumnModel().getColumn(z).setHeaderValue(DaoString.getNotNullString(
					p_var1.getValue(z - 1, 2) + " [" + DaoString.getNotNullString(p_var1.getValue(z - 1, 1)) + "]"));
			daoTable1.getColumnModel().getColumn(z).setCellEditor(cellEditor);
		}

		// Column 0 is drawn with the header's colours, font and cell border, so the row labels
		// look like a second header.
		daoTable1.getColumnModel().getColumn(0).setCellRenderer((table, value, isSelected, hasFocus, row, column) -> {
			JLabel lbl = new JLabel();
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				lbl.setOpaque(true);
				lbl.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				lbl.setForeground(header.getForeground());
				lbl.setBackground(header.getBackground());
				lbl.setFont(header.getFont());
			}
			if (value != null) {
				lbl.setText(value.toString());
			} else {
				lbl.setText("");
			}
			return lbl;
		});
		daoTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
		// The grid starts with its first quantity cell selected: row 0, column 1.
		daoTable1.setRowSelectionInterval(0, 0);
		daoTable1.setColumnSelectionInterval(1, 1);
	}

	// Looks up the grid cell in the article's variant map (map rows are 1-based, columns match the grid)
	private boolean isVariantPresent(int row, int col) {
		// Columns need no shift because grid column z pairs with COLONNA z. So grid row 0, column
		// 2 is present only if the map holds RIGA 1, COLONNA 2. This lines up only when the
		// first-level row numbers run 1, 2, 3 in R1 order.
		int idxRow = row + 1;
		int idxcol = col;

		boolean found = false;

		for (int r = 0; r < p_mappaPresenzaVarianti.size(); r++) {

			// Map rows with a different RIGA are skipped. The loop ends at the first entry whose
			// COLONNA equals the column, and the method returns false when there is none.
			if (DaoNumeric.toInteger(p_mappaPresenzaVarianti.getValue(r, "RIGA")) != idxRow) continue;

			int vRiga = DaoNumeric.toInteger(p_mappaPresenzaVarianti.getValue(r, "RIGA"));
			int vColonna = DaoNumeric.toInteger(p_mappaPresenzaVarianti.getValue(r, "COLONNA"));

			if (vRiga != idxRow) break;

			if (vColonna == idxcol) {
				found = true;
				break;
			}

			if (found) break;
		}

		return found;
	}

	/**
	 * Builds one map per non-zero cell, negative quantities included, ordered by column and then
	 * by row, with the keys CODART, V1, V2 and QTA, the last holding a double.
	 */
	public LinkedList<HashMap<String, Object>> getSelezioneVarianti() {

		LinkedList<HashMap<String, Object>> result = new LinkedList<>();

		DaoVectorResultSetTableModel model = (DaoVectorResultSetTableModel) daoTable1.getModel();

		int nRow = daoTable1.getRowCount();
		int nCol = daoTable1.getColumnCount();

		for (int c = 1; c < nCol; c++) {
			for (int r = 0; r < nRow; r++) {
				double qta = DaoNumeric.toDouble(model.getValueAt(r, c));
				if (qta != 0) {
					HashMap<String, Object> articolo = new HashMap<>();
					articolo.put("CODART", p_codArt);
					// The model column index is converted to its view position before the header
					// is read, so the header matches the data column even after columns are
					// dragged. The regex keeps the text inside the first pair of brackets, so
					// "Size M [M]" gives "M".
					String codV1 = DaoString.extractByRegex(DaoString.getNotNullString(daoTable1.getColumnModel().getColumn(daoTable1.convertColumnIndexToView(c)).getHeaderValue()), ".*?\\[(.*?)]", 1);
					// V2 is taken from the row label in the same way; labels built without
					// brackets, such as the placeholder row, have no bracketed part to extract.
					String codV2 = DaoString.extractByRegex(DaoString.getNotNullString(model.getValueAt(r, 0)), ".*?\\[(.*?)]", 1);
					articolo.put("V1", codV1);
					articolo.put("V2", codV2);
					articolo.put("QTA", qta);

					result.add(articolo);
				}
			}
		}

		return result;
	}
}
