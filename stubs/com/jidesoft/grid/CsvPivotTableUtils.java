// Stand-in for JIDE's commercial com.jidesoft.grid.CsvPivotTableUtils (not served by any registry): only the members this program calls.
package com.jidesoft.grid;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.pivot.DataTableModel;
import com.jidesoft.pivot.HeaderTableModel;
import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;

/**
 * Writes a pivot as it is shown to a CSV file (UTF-8, ";" separated as the Excel of Italian
 * and northern European locales reads it): the column header rows with the row field titles
 * in the corner, then one line per data row with its row header labels and its values in the
 * data fields' display format.
 */
public class CsvPivotTableUtils {
	private CsvPivotTableUtils() {
	}

	public static void export(PivotTablePane pane, String fileName) throws IOException {
		HeaderTableModel rowHeader = pane.getPivotDataModel().getRowHeaderTableModel();
		HeaderTableModel columnHeader = pane.getPivotDataModel().getColumnHeaderTableModel();
		DataTableModel data = pane.getPivotDataModel().getDataTableModel();
		int rowHeaderColumns = rowHeader.getColumnCount();
		try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8))) {
			for (int r = 0; r < columnHeader.getRowCount(); r++) {
				StringBuilder line = new StringBuilder();
				for (int c = 0; c < rowHeaderColumns; c++)
					append(line, c, r == columnHeader.getRowCount() - 1 ? rowHeader.getColumnName(c) : "");
				for (int c = 0; c < columnHeader.getColumnCount(); c++)
					append(line, rowHeaderColumns + c, columnHeader.getValueAt(r, c));
				out.write(line.append("\r\n").toString());
			}
			for (int r = 0; r < data.getRowCount(); r++) {
				StringBuilder line = new StringBuilder();
				for (int c = 0; c < rowHeaderColumns; c++)
					append(line, c, rowHeader.getValueAt(r, c));
				for (int c = 0; c < data.getColumnCount(); c++)
					append(line, rowHeaderColumns + c, display(data.getValueAt(r, c), data.getDataFieldAt(r, c)));
				out.write(line.append("\r\n").toString());
			}
		}
	}

	private static String display(Object value, PivotField field) {
		if (value == null) return "";
		if (field != null) {
			String text = ObjectConverterManager.toString(value, field.getType(), field.getConverterContext());
			if (text != null) return text;
		}
		return value.toString();
	}

	private static void append(StringBuilder line, int column, Object value) {
		if (column > 0) line.append(';');
		String text = value == null ? "" : value.toString();
		if (text.indexOf(';') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0)
			text = '"' + text.replace("\"", "\"\"") + '"';
		line.append(text);
	}
}
