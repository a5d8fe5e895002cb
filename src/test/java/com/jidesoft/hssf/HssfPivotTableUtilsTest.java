/*
 * Builds a four-row sales table and lays it out as a pivot with a grand-total row. It exports the
 * pivot with HssfPivotTableUtils.export to an .xls file in a temporary folder, then reads the file
 * back with POI. The test checks the sheet name, headers, sums, empty cells, number format and
 * total row.
 */
package com.jidesoft.hssf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jidesoft.pivot.PivotDataModel;
import com.jidesoft.pivot.PivotTablePane;

class HssfPivotTableUtilsTest {

	@Test
	void exportsThePivotAsShownToAnXlsSheet(@TempDir Path dir) throws Exception {
		DefaultTableModel source = new DefaultTableModel(new Object[] { "CLIENTE", "ANNO", "VENDUTO" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnIndex == 2 ? Number.class : String.class;
			}
		};
		// Rossi has two 2024 rows (5.0 and 1.0), which the sheet must show summed as 6.0.
		// Bianchi's 2.5 brings the 2024 grand total to 8.5, while 2023 holds only Rossi's 10.25.
		source.addRow(new Object[] { "Rossi", "2023", 10.25 });
		source.addRow(new Object[] { "Rossi", "2024", 5.0 });
		source.addRow(new Object[] { "Bianchi", "2024", 2.5 });
		source.addRow(new Object[] { "Rossi", "2024", 1.0 });
		PivotDataModel model = new PivotDataModel(source);
		model.getField("CLIENTE").setAreaType(0);
		// The header cell above the client names must show this title, not the column name
		// CLIENTE.
		model.getField("CLIENTE").setTitle("Cliente");
		model.getField("ANNO").setAreaType(1);
		model.getField("VENDUTO").setAreaType(3);
		model.setShowGrandTotalForRow(true);
		PivotTablePane pane = new PivotTablePane(model);
		File file = dir.resolve("statistica.xls").toFile();

		// The converter returns format 2 for every cell; the test expects the exported numeric
		// cells to carry the pattern "#,##0.00".
		HssfPivotTableUtils.export(pane, file.getAbsolutePath(), "Statistica", false, new HssfTableUtils.DefaultCellValueConverter() {
			@Override
			public int getDataFormat(JTable table, Object value, int rowIndex, int columnIndex) {
				return 2;
			}
		});

		try (InputStream in = new FileInputStream(file); Workbook wb = WorkbookFactory.create(in)) {
			assertInstanceOf(HSSFWorkbook.class, wb);
			Sheet sheet = wb.getSheet("Statistica");
			Row header = sheet.getRow(0);
			assertEquals("Cliente", header.getCell(0).getStringCellValue());
			assertEquals("2023", header.getCell(1).getStringCellValue());
			assertEquals("2024", header.getCell(2).getStringCellValue());
			// Bianchi comes before Rossi on the sheet, and because Bianchi has no 2023 sale that
			// cell is absent rather than zero.
			Row bianchi = sheet.getRow(1);
			assertEquals("Bianchi", bianchi.getCell(0).getStringCellValue());
			assertEquals(null, bianchi.getCell(1));
			assertEquals(2.5, bianchi.getCell(2).getNumericCellValue(), 1e-9);
			Row rossi = sheet.getRow(2);
			assertEquals(10.25, rossi.getCell(1).getNumericCellValue(), 1e-9);
			assertEquals(6.0, rossi.getCell(2).getNumericCellValue(), 1e-9);
			assertEquals("#,##0.00", rossi.getCell(2).getCellStyle().getDataFormatString());
			Row total = sheet.getRow(3);
			assertEquals("Totale generale", total.getCell(0).getStringCellValue());
			assertEquals(8.5, total.getCell(2).getNumericCellValue(), 1e-9);
		}
	}
}
