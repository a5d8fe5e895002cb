// Stand-in for JIDE's commercial com.jidesoft.pivot.PivotTablePane (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.jidesoft.grid.CellStyle;

/**
 * Shows a PivotDataModel as a table: the column header rows on top, the row header columns on
 * the left, the summarized data in the middle, all scrolling together. Above the table are the
 * field areas (filter, row, column, data fields): clicking a field opens a menu that moves it
 * to another area, removes it, or (filter fields) chooses the values kept. The field list on
 * the right holds the fields not in use. Every change calculates the model again.
 */
public class PivotTablePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int CELL_PADDING = 8;

	private final PivotDataModel p_model;
	private final JTable p_dataTable;
	private final JTable p_rowHeaderTable;
	private final JTable p_columnHeaderTable;
	private final JScrollPane p_scrollPane;
	private final JPanel p_filterArea = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
	private final JPanel p_rowArea = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
	private final JPanel p_columnArea = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
	private final JPanel p_dataArea = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
	private final JPanel p_fieldChooser = new JPanel(new BorderLayout());
	private final DefaultListModel<PivotField> p_chooserModel = new DefaultListModel<PivotField>();
	private final JList<PivotField> p_chooserList = new JList<PivotField>(p_chooserModel);
	private boolean p_columnAutoResizable;
	private boolean p_fieldChooserEnabled = true;
	private boolean p_fieldChooserVisible;

	public PivotTablePane(PivotDataModel model) {
		super(new BorderLayout());
		p_model = model;

		p_dataTable = new HeaderlessTable(model.getDataTableModel());
		p_dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		p_dataTable.setDefaultRenderer(Object.class, new PivotCellRenderer(PivotCellRenderer.DATA));
		p_dataTable.setCellSelectionEnabled(true);

		p_columnHeaderTable = new HeaderlessTable(model.getColumnHeaderTableModel());
		p_columnHeaderTable.setColumnModel(p_dataTable.getColumnModel());
		p_columnHeaderTable.setAutoCreateColumnsFromModel(false);
		p_columnHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		p_columnHeaderTable.setDefaultRenderer(Object.class, new PivotCellRenderer(PivotCellRenderer.COLUMN_HEADER));
		p_columnHeaderTable.setRowSelectionAllowed(false);
		p_columnHeaderTable.setFocusable(false);

		p_rowHeaderTable = new HeaderlessTable(model.getRowHeaderTableModel());
		p_rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		p_rowHeaderTable.setDefaultRenderer(Object.class, new PivotCellRenderer(PivotCellRenderer.ROW_HEADER));
		p_rowHeaderTable.setSelectionModel(p_dataTable.getSelectionModel());
		p_rowHeaderTable.setFocusable(false);
		p_rowHeaderTable.getTableHeader().setReorderingAllowed(false);
		p_rowHeaderTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			@Override
			public void columnMarginChanged(ChangeEvent e) {
				fitRowHeaderViewport();
			}

			@Override
			public void columnAdded(TableColumnModelEvent e) {
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e) {
			}

			@Override
			public void columnMoved(TableColumnModelEvent e) {
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
			}
		});

		p_scrollPane = new JScrollPane(p_dataTable);
		p_scrollPane.setColumnHeaderView(p_columnHeaderTable);
		p_scrollPane.setRowHeaderView(p_rowHeaderTable);
		p_scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, p_rowHeaderTable.getTableHeader());

		JPanel areas = new JPanel();
		areas.setLayout(new BoxLayout(areas, BoxLayout.Y_AXIS));
		addArea(areas, p_filterArea, "Filtri:");
		addArea(areas, p_columnArea, "Colonne:");
		addArea(areas, p_rowArea, "Righe:");
		addArea(areas, p_dataArea, "Dati:");

		p_chooserList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				PivotField field = (PivotField) value;
				super.getListCellRendererComponent(list, field.getTitle(), index, isSelected, cellHasFocus);
				setToolTipText(field.getDescription());
				return this;
			}
		});
		p_chooserList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showChooserMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showChooserMenu(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) showChooserMenu(e);
			}
		});
		p_fieldChooser.setBorder(BorderFactory.createTitledBorder("Elenco campi"));
		p_fieldChooser.add(new JScrollPane(p_chooserList), BorderLayout.CENTER);
		p_fieldChooser.setPreferredSize(new Dimension(180, 100));
		p_fieldChooser.setVisible(false);

		add(areas, BorderLayout.NORTH);
		add(p_scrollPane, BorderLayout.CENTER);
		add(p_fieldChooser, BorderLayout.EAST);

		p_model.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				refresh();
			}
		});
		if (!p_model.isCalculated())
			p_model.calculate();
		else
			refresh();
	}

	public PivotDataModel getPivotDataModel() {
		return p_model;
	}

	/**
	 * The table of the summarized values; its row and column indexes are those of the data
	 * table model and the header models.
	 */
	public JTable getDataTable() {
		return p_dataTable;
	}

	/**
	 * True fits every column to its content now and after each calculation.
	 */
	public void setColumnAutoResizable(boolean columnAutoResizable) {
		p_columnAutoResizable = columnAutoResizable;
		if (columnAutoResizable) autoResizeAllColumns();
	}

	/**
	 * Fits the data columns and the row header columns to their content. A row field with a
	 * preferred width (for example restored from a saved layout) keeps it.
	 */
	public void autoResizeAllColumns() {
		for (int c = 0; c < p_dataTable.getColumnCount(); c++) {
			int width = 20;
			for (int r = 0; r < p_columnHeaderTable.getRowCount(); r++)
				width = Math.max(width, cellWidth(p_columnHeaderTable, r, c));
			for (int r = 0; r < p_dataTable.getRowCount(); r++)
				width = Math.max(width, cellWidth(p_dataTable, r, c));
			setWidth(p_dataTable.getColumnModel().getColumn(c), width);
		}
		sizeRowHeaderColumns();
	}

	/**
	 * Takes over changes of totals and subtotals: the model is calculated again.
	 */
	public void bothHeadersUpdated() {
		p_model.calculate();
	}

	/**
	 * Takes over changes of the fields (titles, areas): the model is calculated again.
	 */
	public void fieldsUpdated() {
		p_model.calculate();
	}

	public void setFieldChooserVisible(boolean visible) {
		p_fieldChooserVisible = visible;
		p_fieldChooser.setVisible(visible && p_fieldChooserEnabled);
		revalidate();
	}

	public boolean isFieldChooserVisible() {
		return p_fieldChooserVisible;
	}

	/**
	 * False hides the field list and keeps the user from moving fields.
	 */
	public void setFieldChooserEnabled(boolean enabled) {
		p_fieldChooserEnabled = enabled;
		setFieldChooserVisible(p_fieldChooserVisible);
	}

	public void setFilterFieldAreaVisible(boolean visible) {
		p_filterArea.setVisible(visible);
	}

	public void setColumnFieldAreaVisible(boolean visible) {
		p_columnArea.setVisible(visible);
	}

	public void setRowFieldAreaVisible(boolean visible) {
		p_rowArea.setVisible(visible);
	}

	public void setDataFieldAreaVisible(boolean visible) {
		p_dataArea.setVisible(visible);
	}

	/**
	 * Copies the current widths of the row header columns into their row fields, so that a
	 * saved layout keeps them.
	 */
	void storeRowFieldWidths() {
		PivotField[] rowFields = p_model.getRowAxis() == null ? new PivotField[0] : p_model.getRowAxis().fields;
		for (int i = 0; i < rowFields.length && i < p_rowHeaderTable.getColumnCount(); i++)
			rowFields[i].setPreferredWidth(p_rowHeaderTable.getColumnModel().getColumn(i).getWidth());
	}

	private void refresh() {
		refreshArea(p_filterArea, PivotField.AREA_FILTER);
		refreshArea(p_rowArea, PivotField.AREA_ROW);
		refreshArea(p_columnArea, PivotField.AREA_COLUMN);
		refreshArea(p_dataArea, PivotField.AREA_DATA);
		p_chooserModel.clear();
		for (PivotField f : p_model.getFieldsIn(PivotField.AREA_NONE))
			if (f.isVisible()) p_chooserModel.addElement(f);
		p_rowHeaderTable.setRowHeight(p_dataTable.getRowHeight());
		// the header viewport is as tall as the header rows
		p_columnHeaderTable.setPreferredScrollableViewportSize(p_columnHeaderTable.getPreferredSize());
		if (p_columnAutoResizable)
			autoResizeAllColumns();
		else
			sizeRowHeaderColumns();
		revalidate();
		repaint();
	}

	private void sizeRowHeaderColumns() {
		PivotField[] rowFields = p_model.getRowAxis() == null ? new PivotField[0] : p_model.getRowAxis().fields;
		for (int c = 0; c < p_rowHeaderTable.getColumnCount(); c++) {
			TableColumn column = p_rowHeaderTable.getColumnModel().getColumn(c);
			if (c < rowFields.length && rowFields[c].getPreferredWidth() > 0) {
				setWidth(column, rowFields[c].getPreferredWidth());
				continue;
			}
			TableCellRenderer hr = p_rowHeaderTable.getTableHeader().getDefaultRenderer();
			int width = hr.getTableCellRendererComponent(p_rowHeaderTable, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width + CELL_PADDING;
			for (int r = 0; r < p_rowHeaderTable.getRowCount(); r++)
				width = Math.max(width, cellWidth(p_rowHeaderTable, r, c));
			setWidth(column, width);
		}
		fitRowHeaderViewport();
	}

	private void fitRowHeaderViewport() {
		p_rowHeaderTable.setPreferredScrollableViewportSize(new Dimension(p_rowHeaderTable.getPreferredSize().width, 100));
		p_columnHeaderTable.setPreferredScrollableViewportSize(p_columnHeaderTable.getPreferredSize());
		if (p_scrollPane != null) p_scrollPane.revalidate();
	}

	private static int cellWidth(JTable table, int row, int column) {
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getPreferredSize().width + CELL_PADDING;
	}

	private static void setWidth(TableColumn column, int width) {
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	private static void addArea(JPanel parent, JPanel area, String title) {
		JLabel label = new JLabel(title);
		label.setPreferredSize(new Dimension(label.getFontMetrics(label.getFont()).stringWidth("Colonne:") + 8, label.getPreferredSize().height));
		area.add(label);
		area.setAlignmentX(Component.LEFT_ALIGNMENT);
		parent.add(area);
	}

	private void refreshArea(JPanel area, int areaType) {
		while (area.getComponentCount() > 1)
			area.remove(1);
		for (final PivotField f : p_model.getFieldsIn(areaType)) {
			final JButton chip = new JButton(f.getTitle());
			chip.setMargin(new Insets(0, 4, 0, 4));
			chip.setFocusable(false);
			chip.setToolTipText(f.getDescription());
			chip.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (p_fieldChooserEnabled) fieldMenu(f).show(chip, 0, chip.getHeight());
				}
			});
			area.add(chip);
		}
		area.revalidate();
	}

	private void showChooserMenu(MouseEvent e) {
		if (!(e.isPopupTrigger() || (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2))) return;
		int index = p_chooserList.locationToIndex(e.getPoint());
		if (index < 0) return;
		p_chooserList.setSelectedIndex(index);
		fieldMenu(p_chooserModel.get(index)).show(p_chooserList, e.getX(), e.getY());
	}

	private JPopupMenu fieldMenu(final PivotField field) {
		JPopupMenu menu = new JPopupMenu();
		int[] areas = { PivotField.AREA_ROW, PivotField.AREA_COLUMN, PivotField.AREA_DATA, PivotField.AREA_FILTER };
		String[] names = { "Sposta in righe", "Sposta in colonne", "Sposta in dati", "Sposta in filtri" };
		for (int i = 0; i < areas.length; i++) {
			final int area = areas[i];
			if (area == field.getAreaType() || !field.isAllowedIn(area)) continue;
			JMenuItem item = new JMenuItem(names[i]);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveField(field, area);
				}
			});
			menu.add(item);
		}
		if (field.getAreaType() == PivotField.AREA_FILTER) {
			JMenuItem item = new JMenuItem("Seleziona valori...");
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					chooseFilterValues(field);
				}
			});
			menu.add(item);
		}
		if (field.getAreaType() != PivotField.AREA_NONE) {
			JMenuItem item = new JMenuItem("Rimuovi");
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveField(field, PivotField.AREA_NONE);
				}
			});
			menu.add(item);
		}
		return menu;
	}

	private void moveField(PivotField field, int areaType) {
		int last = 0;
		for (PivotField f : p_model.getFieldsIn(areaType))
			last = Math.max(last, f.getAreaIndex());
		field.setAreaType(areaType);
		field.setAreaIndex(last + 1);
		p_model.calculate();
	}

	private void chooseFilterValues(PivotField field) {
		List<Object> values = p_model.getDistinctValues(field);
		JPanel boxes = new JPanel(new GridLayout(0, 1));
		JCheckBox[] checks = new JCheckBox[values.size()];
		for (int i = 0; i < checks.length; i++) {
			Object v = values.get(i);
			checks[i] = new JCheckBox(v == null ? "(vuoto)" : HeaderTableModel.format(v, field), !field.getExcludedValues().contains(v));
			boxes.add(checks[i]);
		}
		JScrollPane scroll = new JScrollPane(boxes);
		scroll.setPreferredSize(new Dimension(260, Math.min(300, boxes.getPreferredSize().height + 4)));
		if (JOptionPane.showConfirmDialog(this, scroll, field.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		field.getExcludedValues().clear();
		for (int i = 0; i < checks.length; i++)
			if (!checks[i].isSelected()) field.getExcludedValues().add(values.get(i));
		p_model.calculate();
	}

	/**
	 * A table whose own header is never put in the scroll pane: the pane places the header
	 * tables itself.
	 */
	private static class HeaderlessTable extends JTable {
		private static final long serialVersionUID = 1L;

		HeaderlessTable(TableModel model) {
			super(model);
		}

		/**
		 * An empty body, unlike JTable, which installs its own table header as the column header
		 * view of an enclosing JScrollPane. Without this override, the data table's header would
		 * replace the column header table that the constructor sets on the pane.
		 */
		@Override
		protected void configureEnclosingScrollPane() {
		}
	}

	/**
	 * Paints the cells of the three tables: data values through their field's converter and
	 * right-aligned when numeric, totals in bold, headers on the header background; a cell
	 * style from the model's PivotCellStyleProvider overrides background and font style.
	 */
	private class PivotCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		static final int DATA = 0;
		static final int ROW_HEADER = 1;
		static final int COLUMN_HEADER = 2;

		private final int p_kind;
		private final Border p_headerBorder = UIManager.getBorder("TableHeader.cellBorder");

		PivotCellRenderer(int kind) {
			p_kind = kind;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			int modelColumn = table.convertColumnIndexToModel(column);
			HeaderTableModel rowHeader = p_model.getRowHeaderTableModel();
			HeaderTableModel columnHeader = p_model.getColumnHeaderTableModel();
			PivotCellStyleProvider provider = p_model.getCellStyleProvider();
			boolean data = p_kind == DATA;
			Object shown = value;
			boolean total;
			CellStyle style = null;
			if (data) {
				PivotField field = p_model.getDataTableModel().getDataFieldAt(row, modelColumn);
				if (value != null && field != null) shown = HeaderTableModel.format(value, field);
				total = isTotal(rowHeader, row) || isTotal(columnHeader, modelColumn);
				if (provider != null)
					style = provider.getDataTableCellStyleAt(p_model.getDataTableModel(), rowHeader, columnHeader, row, modelColumn);
			} else if (p_kind == ROW_HEADER) {
				total = isTotal(rowHeader, row);
				if (provider != null) style = provider.getRowHeaderCellStyleAt(rowHeader, row, modelColumn);
			} else {
				total = isTotal(columnHeader, modelColumn);
				if (provider != null) style = provider.getColumnHeaderCellStyleAt(columnHeader, row, modelColumn);
			}
			super.getTableCellRendererComponent(table, shown, data && isSelected, data && hasFocus, row, column);
			setHorizontalAlignment(data && value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
			Font font = table.getFont();
			if (style != null && style.getFontStyle() >= 0)
				font = font.deriveFont(style.getFontStyle());
			else if (total)
				font = font.deriveFont(Font.BOLD);
			setFont(font);
			if (!(data && isSelected)) {
				Color background = data ? table.getBackground() : UIManager.getColor("TableHeader.background");
				if (style != null && style.getBackground() != null) background = style.getBackground();
				setBackground(background);
			}
			if (!data && p_headerBorder != null) setBorder(p_headerBorder);
			return this;
		}

		private boolean isTotal(HeaderTableModel header, int index) {
			return index >= 0 && (header.isGrandTotalRowOrColumn(index) || header.isSubtotalRowOrColumn(index));
		}
	}
}
