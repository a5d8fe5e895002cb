/*
 * Exports a list of rows to an XLS or XLSX workbook, an HTML table or a CSV file, with an optional
 * header row. The constructor takes the rows, and the setters adjust headers, column widths,
 * forced cell types, CSV format and opening the file afterwards. selectFile asks for a destination
 * and stores the chosen type in p_selectedFileType, which the caller reads and passes to export.
 * export then hands off to one writer per format; each writer reads rows through getRow, and any
 * failure is logged and shown and turns into a false result.
 */
package it.dao.util;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.log.DaoLogger;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * Esporta righe (una DaoList o un Vector di righe Object[]/Vector) in un file Excel (XLS o
 * XLSX), HTML o CSV, con la riga delle intestazioni.
 */
public class DaoExporter
{
	/**
	 * These values are also indexes into EXTENSIONS, DESCRIPTIONS and the filter array built in
	 * selectFile, so their order must match those arrays.
	 */
	public static final int TYPE_XLS = 0;
	public static final int TYPE_XLSX = 1;
	public static final int TYPE_HTML = 2;
	public static final int TYPE_CSV = 3;

	private static final String[] EXTENSIONS = { "xls", "xlsx", "html", "csv" };
	private static final String[] DESCRIPTIONS = { "Excel 97-2003 (*.xls)", "Excel (*.xlsx)", "Pagina HTML (*.html)", "File CSV (*.csv)" };

	private final Logger p_log = new DaoLogger().getLogger(DaoExporter.class);

	private final List<?> p_data;
	private String[] p_columnsName = null;
	private int[] p_columnsWidth = null;
	private CellType[] p_xlsCellType = null;
	private CsvPreference p_csvPreference = CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE;
	private boolean p_openAfterGeneration = false;
	/**
	 * It only changes when selectFile approves a file, so it stays TYPE_XLSX if selectFile was
	 * never called or was cancelled.
	 */
	private int p_selectedFileType = TYPE_XLSX;

	public DaoExporter(Vector<?> data)
	{
		// A null vector becomes an empty one, so the writers never check p_data for null and write
		// at most the header.
		p_data = data != null ? data : new Vector<>();
		// Headers come from the list only when it reports at least one column. Otherwise they stay
		// null and no header row is written unless setColumnsName is called.
		if (data instanceof DaoList && ((DaoList) data).getColumnCount() > 0)
		{
			p_columnsName = ((DaoList) data).getColumnName();
		}
	}

	/**
	 * Le intestazioni delle colonne (la prima riga del file).
	 */
	public void setColumnsName(String[] columnsName)
	{
		p_columnsName = columnsName;
	}

	/**
	 * La larghezza delle colonne nei fogli Excel (in 1/256 di carattere).
	 */
	public void setColumnsWidth(int[] columnsWidth)
	{
		p_columnsWidth = columnsWidth;
	}

	/**
	 * Il tipo delle celle di ciascuna colonna nei fogli Excel (senza: secondo il valore).
	 */
	public void setXlsCellType(CellType[] xlsCellType)
	{
		p_xlsCellType = xlsCellType;
	}

	/**
	 * Il formato dei file CSV (senza: separatore ';').
	 */
	public void setCustomCsvPreference(CsvPreference preference)
	{
		p_csvPreference = preference;
	}

	/**
	 * Apre il file con il programma di sistema dopo averlo scritto.
	 */
	public void setOpenAfterGeneration(boolean open)
	{
		p_openAfterGeneration = open;
	}

	/**
	 * Il tipo di file scelto con selectFile (TYPE_*).
	 */
	public int getSelectedFileType()
	{
		return p_selectedFileType;
	}

	/**
	 * Chiede il file in cui esportare, e il suo tipo secondo il filtro scelto. Null se annullato.
	 */
	public File selectFile(Component parent)
	{
		return selectFile(parent, null);
	}

	/**
	 * Chiede il file in cui esportare, proponendo il nome indicato.
	 */
	public File selectFile(Component parent, String defaultName)
	{
		JFileChooser fc = new JFileChooser();
		if (defaultName != null)
		{
			// The proposed name is placed in the chooser's current directory.
			fc.setSelectedFile(new File(fc.getCurrentDirectory(), defaultName));
		}
		fc.setDialogTitle("Esporta");
		// With the accept-all filter turned off, the active filter is always one of the four built
		// below, so the lookup of the file type always finds a match.
		fc.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter[] filters = new FileNameExtensionFilter[EXTENSIONS.length];
		for (int i = 0; i < EXTENSIONS.length; i++)
		{
			filters[i] = new FileNameExtensionFilter(DESCRIPTIONS[i], EXTENSIONS[i]);
			fc.addChoosableFileFilter(filters[i]);
		}
		fc.setFileFilter(filters[TYPE_XLSX]);
		// The dialog reopens when the user declines to overwrite, so the method leaves only on
		// cancel or on a confirmed file.
		while (true)
		{
			if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			{
				return null;
			}
			int type = TYPE_XLSX;
			// The type comes from which filter object is active, compared by identity.
			for (int i = 0; i < filters.length; i++)
			{
				if (fc.getFileFilter() == filters[i])
				{
					type = i;
				}
			}
			File f = fc.getSelectedFile();
			// The comparison ignores case. With the CSV filter, "report" becomes "report.csv" and
			// "REPORT.CSV" is kept as it is. With the XLSX filter, "data.xls" becomes
			// "data.xls.xlsx".
			if (!f.getName().toLowerCase().endsWith("." + EXTENSIONS[type]))
			{
				f = new File(f.getParentFile(), f.getName() + "." + EXTENSIONS[type]);
			}
			// The existence check runs on the name after the extension is added, which is the file
			// that will actually be written.
			if (!f.exists() || JOptionPane.showConfirmDialog(parent, "Il file " + f.getName() + " esiste. Sostituirlo?", "Esporta",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				p_selectedFileType = type;
				return f;
			}
		}
	}

	/**
	 * Same as the four-argument export, without asking before replacing an existing file.
	 */
	public boolean export(File file, int fileType, boolean header)
	{
		return export(file, fileType, header, false);
	}

	/**
	 * Scrive le righe nel file.
	 *
	 * @param file         il file
	 * @param fileType     TYPE_XLS, TYPE_XLSX, TYPE_HTML o TYPE_CSV
	 * @param header       con la riga delle intestazioni
	 * @param askOverwrite se il file esiste, chiede prima di sostituirlo
	 * @return true se il file e' stato scritto
	 */
	public boolean export(File file, int fileType, boolean header, boolean askOverwrite)
	{
		if (file == null)
		{
			return false;
		}
		// The question is asked only for an existing, non-empty file, so an existing empty file is
		// replaced without asking.
		if (askOverwrite && file.exists() && file.length() > 0 && JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),
				"Il file " + file.getName() + " esiste. Sostituirlo?", "Esporta", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return false;
		}
		try
		{
			switch (fileType)
			{
				case TYPE_XLS:
				case TYPE_XLSX:
					exportExcel(file, fileType == TYPE_XLSX, header);
					break;
				case TYPE_HTML:
					exportHtml(file, header);
					break;
				case TYPE_CSV:
					exportCsv(file, header);
					break;
				default:
					// An unknown type takes the same logging and message path as a write failure
					// and returns false.
					throw new IOException("Tipo di file non previsto: " + fileType);
			}
		}
		catch (IOException | RuntimeException e)
		{
			p_log.error("Esportazione " + file + ": " + e.getMessage(), e);
			DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
			if (mf != null)
			{
				mf.showMessage("Errore durante l'esportazione: " + e.getMessage(), 2, false, true);
			}
			return false;
		}
		// Opening happens only after a successful write, and only when a main frame exists.
		if (p_openAfterGeneration && DaoSingletonObjectProvider.getJMainFrame() != null)
		{
			DaoSingletonObjectProvider.getJMainFrame().openFile(file, p_log);
		}
		return true;
	}

	/**
	 * An Object[] row is used as it is and a List is turned into an array. Any other object
	 * becomes a single-cell row, so a row holding "abc" fills one column.
	 */
	private Object[] getRow(int i)
	{
		Object r = p_data.get(i);
		if (r instanceof Object[])
		{
			return (Object[]) r;
		}
		if (r instanceof List)
		{
			return ((List<?>) r).toArray();
		}
		return new Object[] { r };
	}

	/**
	 * The count is the larger of the header count and the longest row. It is used only to size the
	 * Excel columns, so shorter rows just leave cells uncreated.
	 */
	private int getColumnCount()
	{
		int n = p_columnsName != null ? p_columnsName.length : 0;
		for (int i = 0; i < p_data.size(); i++)
		{
			n = Math.max(n, getRow(i).length);
		}
		return n;
	}

	private void exportExcel(File file, boolean xlsx, boolean header) throws IOException
	{
		// Both the workbook and the stream are closed even when building or writing fails. The
		// file is created or truncated as soon as the stream opens, before the sheet is built.
		try (Workbook wb = xlsx ? new XSSFWorkbook() : new HSSFWorkbook(); OutputStream out = new FileOutputStream(file))
		{
			Sheet sheet = wb.createSheet("Foglio1");
			CellStyle dateStyle = wb.createCellStyle();
			// A single date style is created and shared by every date cell instead of one style
			// per cell.
			dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
			int r = 0;
			int nCol = getColumnCount();
			if (header && p_columnsName != null)
			{
				CellStyle hs = wb.createCellStyle();
				Font f = wb.createFont();
				f.setBold(true);
				hs.setFont(f);
				// Because of r++, data starts at row 1 when a header is written and at row 0
				// otherwise.
				Row row = sheet.createRow(r++);
				for (int c = 0; c < p_columnsName.length; c++)
				{
					Cell cell = row.createCell(c);
					cell.setCellValue(DaoString.getNotNullString(p_columnsName[c]));
					cell.setCellStyle(hs);
				}
			}
			for (int i = 0; i < p_data.size(); i++)
			{
				Object[] values = getRow(i);
				Row row = sheet.createRow(r++);
				for (int c = 0; c < values.length; c++)
				{
					// The column index is passed so setCell can look up a forced type from
					// p_xlsCellType.
					setCell(row.createCell(c), values[c], c, dateStyle);
				}
			}
			for (int c = 0; c < nCol; c++)
			{
				if (p_columnsWidth != null && c < p_columnsWidth.length)
				{
					// Widths are capped at 255 characters (255*256 units). For example, 70000
					// becomes 65280.
					sheet.setColumnWidth(c, Math.min(p_columnsWidth[c], 255 * 256));
				}
				else
				{
					// Auto-sizing measures the cells already written, so it must run after all
					// rows are filled.
					sheet.autoSizeColumn(c);
				}
			}
			wb.write(out);
		}
	}

	/**
	 * A null value leaves the cell blank. A forced STRING type wins over everything else, and a
	 * forced NUMERIC type parses values that are neither numbers nor dates. All other values are
	 * stored according to their Java type.
	 */
	private void setCell(Cell cell, Object v, int col, CellStyle dateStyle)
	{
		if (v == null)
		{
			return;
		}
		CellType type = p_xlsCellType != null && col < p_xlsCellType.length ? p_xlsCellType[col] : null;
		if (type == CellType.STRING)
		{
			// A date is written as text, for example "05/03/2024", and anything else through
			// toString.
			cell.setCellValue(v instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) v) : v.toString());
		}
		else if (type == CellType.NUMERIC && !(v instanceof Number) && !(v instanceof Date))
		{
			try
			{
				// Surrounding spaces are trimmed and a comma becomes the decimal point, so " 12,50
				// " gives 12.5. "1.234,5" becomes "1.234.5", which fails to parse and is stored as
				// text.
				cell.setCellValue(new BigDecimal(v.toString().trim().replace(',', '.')).doubleValue());
			}
			catch (NumberFormatException e)
			{
				cell.setCellValue(v.toString());
			}
		}
		else if (v instanceof Number)
		{
			// Every Number is stored as a double, so BigDecimal digits beyond double precision are
			// lost.
			cell.setCellValue(((Number) v).doubleValue());
		}
		else if (v instanceof Date)
		{
			cell.setCellValue((Date) v);
			// The shared style makes the numeric date value display as dd/mm/yyyy.
			cell.setCellStyle(dateStyle);
		}
		else if (v instanceof Boolean)
		{
			cell.setCellValue((Boolean) v);
		}
		else
		{
			cell.setCellValue(v.toString());
		}
	}

	/**
	 * Used for CSV and HTML. Double, Float and BigDecimal values are written in plain notation
	 * with a decimal comma and no trailing zeros, so 12.50 gives "12,5" and 1.0E7 gives
	 * "10000000". Integers and other types go through toString.
	 */
	private static String toText(Object v)
	{
		if (v == null)
		{
			return "";
		}
		if (v instanceof Date)
		{
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) v);
		}
		if (v instanceof Double || v instanceof Float || v instanceof BigDecimal)
		{
			return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString().replace('.', ',');
		}
		return v.toString();
	}

	private void exportCsv(File file, boolean header) throws IOException
	{
		// Closing happens in reverse order, the CSV writer first and then the underlying UTF-8
		// writer.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
				CsvListWriter csv = new CsvListWriter(w, p_csvPreference))
		{
			if (header && p_columnsName != null)
			{
				// Header names are written as they are, without passing through toText.
				csv.write((Object[]) p_columnsName);
			}
			for (int i = 0; i < p_data.size(); i++)
			{
				Object[] values = getRow(i);
				ArrayList<String> row = new ArrayList<>();
				for (Object v : values)
				{
					// Every value goes through toText, so numbers get the decimal comma that fits
					// the default ';' separator.
					row.add(toText(v));
				}
				csv.write(row);
			}
		}
	}

	/**
	 * The whole page is built in memory and the file is opened only once the content is ready.
	 */
	private void exportHtml(File file, boolean header) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta charset=\"UTF-8\"></head><body><table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n");
		if (header && p_columnsName != null)
		{
			sb.append("<tr>");
			for (String c : p_columnsName)
			{
				sb.append("<th>").append(escape(DaoString.getNotNullString(c))).append("</th>");
			}
			sb.append("</tr>\n");
		}
		for (int i = 0; i < p_data.size(); i++)
		{
			sb.append("<tr>");
			for (Object v : getRow(i))
			{
				// Only Number values are right-aligned. Each value is turned into text and then
				// escaped.
				sb.append(v instanceof Number ? "<td align=\"right\">" : "<td>").append(escape(toText(v))).append("</td>");
			}
			sb.append("</tr>\n");
		}
		sb.append("</table></body></html>\n");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			w.write(sb.toString());
		}
	}

	/**
	 * The "&" is replaced first so the entities produced by the later replacements are not escaped
	 * again; "a<b&c" becomes "a&lt;b&amp;c". Quotes are left unchanged because values only appear
	 * as element content.
	 */
	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
