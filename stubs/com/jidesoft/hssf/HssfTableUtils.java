// Stand-in for JIDE's commercial com.jidesoft.hssf.HssfTableUtils (not served by any registry): only the members this program calls.
package com.jidesoft.hssf;

import javax.swing.JTable;

/**
 * Settings shared by the Excel exports of tables.
 */
public class HssfTableUtils {
	private HssfTableUtils() {
	}

	/**
	 * Decides how a numeric cell is formatted in the Excel file: getDataFormat gives the number
	 * of decimal places shown (with thousands separator), or -1 to leave the cell in Excel's
	 * General format, which is what this default does.
	 */
	public static class DefaultCellValueConverter {
		/**
		 * @param table       the table the value is shown in
		 * @param rowIndex    row of the cell in the table's model
		 * @param columnIndex column of the cell in the table's model
		 */
		public int getDataFormat(JTable table, Object value, int rowIndex, int columnIndex) {
			return -1;
		}
	}
}
