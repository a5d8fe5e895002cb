// Stand-in for JIDE's commercial com.jidesoft.hssf.HssfPivotTableUtils (not served by any registry): only the members this program calls.
package com.jidesoft.hssf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.jidesoft.pivot.DataTableModel;
import com.jidesoft.pivot.HeaderTableModel;
import com.jidesoft.pivot.PivotTablePane;

/**
 * Writes a pivot as it is shown to an Excel sheet: the column header rows (bold, grey) with
 * the row field titles in the corner, then the rows with their header labels and the values
 * as numeric cells; totals in bold. The pane's client property "ExcelOutputFormat:" set to
 * "2007" asks for an .xlsx workbook (when POI's XSSF is present), otherwise an .xls one is
 * written. Data column widths follow those on screen, label columns fit their text.
 */
public class HssfPivotTableUtils {
	/** Client property of the pane choosing the workbook format. */
	private static final String OUTPUT_FORMAT = "ExcelOutputFormat:";

	private HssfPivotTableUtils() {
	}

	/**
	 * @param append    true adds the sheet to the workbook already in fileName, if any;
	 *                  false writes a new workbook
	 * @param converter decides the number format of each data cell
	 */
	public static void export(PivotTablePane pane, String fileName, String sheetName, boolean append, HssfTableUtils.DefaultCellValueConverter converter) throws IOException {
		File file = new File(fileName);
		Workbook workbook;
		if (append && file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				workbook = WorkbookFactory.create(in);
			} catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
				throw new IOException(e);
			}
		} else if ("2007".equals(pane.getClientProperty(OUTPUT_FORMAT)) && HssfUtils.isXssfInstalled()) {
			workbook = new XSSFWorkbook();
		} else {
			workbook = new HSSFWorkbook();
		}
		try {
			fillSheet(workbook, workbook.createSheet(WorkbookUtil.createSafeSheetName(sheetName)), pane, converter);
			try (OutputStream out = new FileOutputStream(file)) {
				workbook.write(out);
			}
		} finally {
			workbook.close();
		}
	}

	private static void fillSheet(Workbook workbook, Sheet sheet, PivotTablePane pane, HssfTableUtils.DefaultCellValueConverter converter) {
		HeaderTableModel rowHeader = pane.getPivotDataModel().getRowHeaderTableModel();
		HeaderTableModel columnHeader = pane.getPivotDataModel().getColumnHeaderTableModel();
		DataTableModel data = pane.getPivotDataModel().getDataTableModel();
		JTable table = pane.getDataTable();
		int rowHeaderColumns = rowHeader.getColumnCount();
		Styles styles = new Styles(workbook);

		int excelRow = 0;
		for (int r = 0; r < columnHeader.getRowCount(); r++) {
			Row row = sheet.createRow(excelRow++);
			for (int c = 0; c < rowHeaderColumns; c++)
				text(row, c, r == columnHeader.getRowCount() - 1 ? rowHeader.getColumnName(c) : "", styles.header);
			for (int c = 0; c < columnHeader.getColumnCount(); c++)
				text(row, rowHeaderColumns + c, columnHeader.getValueAt(r, c), styles.header);
		}
		for (int r = 0; r < data.getRowCount(); r++) {
			Row row = sheet.createRow(excelRow++);
			boolean totalRow = rowHeader.isGrandTotalRowOrColumn(r) || rowHeader.isSubtotalRowOrColumn(r);
			for (int c = 0; c < rowHeaderColumns; c++)
				text(row, c, rowHeader.getValueAt(r, c), totalRow ? styles.bold : null);
			for (int c = 0; c < data.getColumnCount(); c++) {
				Object value = data.getValueAt(r, c);
				if (value == null) continue;
				boolean total = totalRow || columnHeader.isGrandTotalRowOrColumn(c) || columnHeader.isSubtotalRowOrColumn(c);
				Cell cell = row.createCell(rowHeaderColumns + c);
				if (value instanceof Number) {
					cell.setCellValue(((Number) value).doubleValue());
					CellStyle style = styles.number(converter == null ? -1 : converter.getDataFormat(table, value, r, c), total);
					if (style != null) cell.setCellStyle(style);
				} else {
					cell.setCellValue(value.toString());
					if (total) cell.setCellStyle(styles.bold);
				}
			}
		}
		for (int c = 0; c < rowHeaderColumns; c++)
			sheet.autoSizeColumn(c);
		for (int c = 0; c < table.getColumnCount(); c++)
			sheet.setColumnWidth(rowHeaderColumns + table.convertColumnIndexToModel(c), excelWidth(table.getColumnModel().getColumn(c).getWidth()));
	}

	/**
	 * Screen pixels to Excel width units (1/256 of a character of about 7 pixels).
	 */
	private static int excelWidth(int pixels) {
		return Math.min(255 * 256, Math.max(1, pixels) * 256 / 7);
	}

	private static void text(Row row, int column, Object value, CellStyle style) {
		Cell cell = row.createCell(column);
		cell.setCellValue(value == null ? "" : value.toString());
		if (style != null) cell.setCellStyle(style);
	}

	/**
	 * The cell styles of one workbook, number styles made once per format.
	 */
	private static final class Styles {
		private final Workbook p_workbook;
		private final Font p_boldFont;
		final CellStyle header;
		final CellStyle bold;
		private final Map<String, CellStyle> p_numbers = new HashMap<String, CellStyle>();

		Styles(Workbook workbook) {
			p_workbook = workbook;
			p_boldFont = workbook.createFont();
			p_boldFont.setBold(true);
			bold = workbook.createCellStyle();
			bold.setFont(p_boldFont);
			header = workbook.createCellStyle();
			header.setFont(p_boldFont);
			header.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		/**
		 * Style of a number with the given decimal places (-1: General format); null when
		 * nothing differs from the default.
		 */
		CellStyle number(int decimals, boolean total) {
			if (decimals < 0) return total ? bold : null;
			String key = decimals + (total ? "B" : "");
			CellStyle style = p_numbers.get(key);
			if (style == null) {
				StringBuilder format = new StringBuilder("#,##0");
				if (decimals > 0) format.append('.');
				for (int i = 0; i < decimals; i++)
					format.append('0');
				style = p_workbook.createCellStyle();
				style.setDataFormat(p_workbook.createDataFormat().getFormat(format.toString()));
				if (total) style.setFont(p_boldFont);
				p_numbers.put(key, style);
			}
			return style;
		}
	}
}
