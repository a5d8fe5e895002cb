package it.dao.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Costruisce il codice HTML di una tabella: dimensioni, intestazione, contenuto e allineamento
 * delle celle, stili.
 */
public class DaoHtmlTableBuilder
{
	public enum Alignment
	{
		LEFT, CENTER, RIGHT
	}

	private int p_cols = 0;
	private boolean p_header = false;
	private String[] p_headerContent = new String[0];
	private final ArrayList<String[]> p_cells = new ArrayList<>();
	private final ArrayList<Alignment[]> p_alignments = new ArrayList<>();
	private String p_cellPadding = null;
	private String p_borderStyle = null;
	private final StringBuilder p_style = new StringBuilder();

	/**
	 * Righe e colonne iniziali (le righe si possono aggiungere con addRow()).
	 */
	public DaoHtmlTableBuilder setDimensions(int rows, int cols)
	{
		p_cols = cols;
		p_headerContent = new String[cols];
		p_cells.clear();
		p_alignments.clear();
		for (int r = 0; r < rows; r++)
		{
			addRow();
		}
		return this;
	}

	/**
	 * La tabella ha una riga di intestazione.
	 */
	public DaoHtmlTableBuilder withHeader()
	{
		p_header = true;
		return this;
	}

	/**
	 * col must be below the count given to setDimensions. Setting any content also turns the
	 * header on.
	 */
	public DaoHtmlTableBuilder setHeaderContent(int col, String content)
	{
		p_header = true;
		p_headerContent[col] = content;
		return this;
	}

	public DaoHtmlTableBuilder addRow()
	{
		p_cells.add(new String[p_cols]);
		p_alignments.add(new Alignment[p_cols]);
		return this;
	}

	public DaoHtmlTableBuilder setCellContent(int row, int col, String content)
	{
		p_cells.get(row)[col] = content;
		return this;
	}

	public DaoHtmlTableBuilder setCellAlignment(int row, int col, Alignment alignment)
	{
		p_alignments.get(row)[col] = alignment;
		return this;
	}

	/**
	 * Lo spazio interno delle celle, es. "3px".
	 */
	public DaoHtmlTableBuilder setCellPadding(String padding)
	{
		p_cellPadding = padding;
		return this;
	}

	/**
	 * Il bordo delle celle, es. "1px solid #ccc".
	 */
	public DaoHtmlTableBuilder setBorderStyle(String borderStyle)
	{
		p_borderStyle = borderStyle;
		return this;
	}

	/**
	 * Regole CSS per la tabella, es. "table{font-size:13px}": build() ne scrive le dichiarazioni
	 * nell'attributo style della tabella; le regole per altri selettori non si applicano.
	 */
	public DaoHtmlTableBuilder appendStyle(String css)
	{
		p_style.append(css).append('\n');
		return this;
	}

	/**
	 * Il codice HTML della sola tabella, con bordo e regole di appendStyle() nel suo attributo
	 * style: un blocco &lt;style&gt; nel corpo del chiamante l'HTML di Swing lo mostrerebbe come testo.
	 */
	public String build()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<table cellspacing=\"0\"");
		if (p_cellPadding != null)
		{
			// The attribute keeps only the digits, so "3px" becomes "3". The full value is also
			// written into each cell's padding style.
			sb.append(" cellpadding=\"").append(p_cellPadding.replaceAll("[^0-9]", "")).append('"');
		}
		StringBuilder st = new StringBuilder();
		if (p_borderStyle != null)
		{
			st.append("border-collapse:collapse;border:").append(p_borderStyle).append(';');
		}
		// Only declarations inside "table{...}" rules are collected. For example,
		// "table{font-size:13px}" adds "font-size:13px;".
		Matcher m = Pattern.compile("table\\s*\\{([^}]*)\\}").matcher(p_style);
		while (m.find())
		{
			st.append(m.group(1).trim()).append(';');
		}
		if (st.length() > 0)
		{
			sb.append(" style=\"").append(st).append('"');
		}
		sb.append(">\n");
		if (p_header)
		{
			sb.append("<tr>");
			for (int c = 0; c < p_cols; c++)
			{
				// Header cells get no alignment. Content that was never set prints as empty.
				sb.append("<th").append(cellStyle(null)).append('>').append(escape(p_headerContent[c])).append("</th>");
			}
			sb.append("</tr>\n");
		}
		for (int r = 0; r < p_cells.size(); r++)
		{
			sb.append("<tr>");
			for (int c = 0; c < p_cols; c++)
			{
				sb.append("<td").append(cellStyle(p_alignments.get(r)[c])).append('>').append(escape(p_cells.get(r)[c])).append("</td>");
			}
			sb.append("</tr>\n");
		}
		sb.append("</table>\n");
		return sb.toString();
	}

	private String cellStyle(Alignment alignment)
	{
		StringBuilder st = new StringBuilder();
		if (p_borderStyle != null)
		{
			st.append("border:").append(p_borderStyle).append(';');
		}
		if (p_cellPadding != null)
		{
			st.append("padding:").append(p_cellPadding).append(';');
		}
		// For example, RIGHT becomes align="right". A null alignment adds no attribute.
		String align = alignment != null ? " align=\"" + alignment.name().toLowerCase() + "\"" : "";
		return align + (st.length() > 0 ? " style=\"" + st + "\"" : "");
	}

	private static String escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
