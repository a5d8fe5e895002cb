package it.dao.table;

import it.dao.beans.DaoLabel;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer che formatta il valore secondo il tipo dato della colonna: AMOUNT, PRICE, QTA,
 * PERCENT con i decimali della ditta (DaoSysSetupProvider), NUMERIC/NUMERIC_* con i
 * decimali impostati, DATE come dd/MM/yyyy; i numeri allineati a destra.
 * <p>
 * E' una DaoLabel (le sottoclassi dell'applicazione trattano come DaoLabel il componente
 * restituito) che dipinge le celle come il renderer standard di Swing: colori di selezione,
 * bordo della cella con il fuoco, e i colori impostati con setForeground/setBackground per le
 * celle non selezionate.
 */
public class DaoTableCellRenderer extends DaoLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

	private Color p_unselectedForeground;
	private Color p_unselectedBackground;

	private final Connection p_connection;
	private DaoSysSetupProvider p_setupProvider;
	private String p_colDataType = "TEXT";
	private int p_numDecimal = -1;
	private boolean p_showZeroValue = true;
	private boolean p_grouping = true;

	public DaoTableCellRenderer(Connection connection) {
		p_connection = connection;
		setOpaque(true);
		setBorder(NO_FOCUS_BORDER);
		setName("Table.cellRenderer");
	}

	/** colore del testo delle celle non selezionate (null: quello della tabella) */
	@Override
	public void setForeground(Color c) {
		super.setForeground(c);
		p_unselectedForeground = c;
	}

	/** colore di fondo delle celle non selezionate (null: quello della tabella) */
	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		p_unselectedBackground = c;
	}

	/** il look and feel non fissa i colori: senza setForeground/setBackground valgono quelli della tabella */
	@Override
	public void updateUI() {
		super.updateUI();
		setForeground(null);
		setBackground(null);
	}

	public void setColDataType(String dataType) {
		p_colDataType = dataType == null ? "TEXT" : dataType.toUpperCase();
	}

	public String getColDataType() {
		return p_colDataType;
	}

	/** decimali dei valori numerici (prevale su quelli della ditta) */
	public void setNumDecimal(int n) {
		p_numDecimal = n;
	}

	/** false per lasciare vuote le celle con valore zero */
	public void setShowZeroValue(boolean b) {
		p_showZeroValue = b;
	}

	/** separatore delle migliaia nei numeri (default true) */
	public void setGrouping(boolean b) {
		p_grouping = b;
	}

	public void setSysSetupProvider(DaoSysSetupProvider provider) {
		p_setupProvider = provider;
	}

	private DaoSysSetupProvider getSetupProvider() {
		if (p_setupProvider == null && p_connection != null) {
			p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, DaoSingletonObjectProvider.getSetupFilter());
		}
		return p_setupProvider;
	}

	/** decimali per il tipo dato */
	protected int getDecimals() {
		if (p_numDecimal >= 0 && !(p_numDecimal == 0 && isSetupType())) {
			return p_numDecimal;
		}
		DaoSysSetupProvider sp = getSetupProvider();
		switch (p_colDataType) {
			case "AMOUNT":
				return sp != null ? sp.getNumDecimalAmount() : 2;
			case "PRICE":
				return sp != null ? sp.getNumDecimalPrice() : 2;
			case "QTA":
				return sp != null ? sp.getNumDecimalQta() : 2;
			case "PERCENT":
				return sp != null ? sp.getNumDecimalPercent() : 2;
			default:
				return p_numDecimal >= 0 ? p_numDecimal : 0;
		}
	}

	private boolean isSetupType() {
		return p_colDataType.equals("AMOUNT") || p_colDataType.equals("PRICE") || p_colDataType.equals("QTA") || p_colDataType.equals("PERCENT");
	}

	/** il testo mostrato per il valore */
	public String format(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof java.util.Date) {
			return new SimpleDateFormat(p_colDataType.equals("DATETIME") ? "dd/MM/yyyy HH:mm" : p_colDataType.equals("TIME") ? "HH:mm:ss" : "dd/MM/yyyy").format((java.util.Date) value);
		}
		if (value instanceof Number) {
			if (!p_showZeroValue && ((Number) value).doubleValue() == 0) {
				return "";
			}
			if (p_colDataType.equals("TEXT") || p_colDataType.equals("FREE")) {
				return value.toString();
			}
			int dec = getDecimals();
			StringBuilder pat = new StringBuilder(p_grouping ? "#,##0" : "0");
			if (dec > 0) {
				pat.append('.');
				for (int z = 0; z < dec; z++) {
					pat.append('0');
				}
			}
			return new DecimalFormat(pat.toString()).format(value);
		}
		return value.toString();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (table == null) {
			return this;
		}
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else {
			Color bg = p_unselectedBackground != null ? p_unselectedBackground : table.getBackground();
			if (bg == null || bg instanceof UIResource) {
				Color alternate = UIManager.getColor("Table.alternateRowColor");
				if (alternate != null && row % 2 != 0) {
					bg = alternate;
				}
			}
			super.setForeground(p_unselectedForeground != null ? p_unselectedForeground : table.getForeground());
			super.setBackground(bg);
		}
		setFont(table.getFont());
		if (hasFocus) {
			Border border = isSelected ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : null;
			setBorder(border != null ? border : UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (!isSelected && table.isCellEditable(row, column)) {
				Color col = UIManager.getColor("Table.focusCellForeground");
				if (col != null) {
					super.setForeground(col);
				}
				col = UIManager.getColor("Table.focusCellBackground");
				if (col != null) {
					super.setBackground(col);
				}
			}
		}
		else {
			setBorder(NO_FOCUS_BORDER);
		}
		setText(format(value));
		setHorizontalAlignment(value instanceof Number && !p_colDataType.equals("TEXT") && !p_colDataType.equals("FREE") ? SwingConstants.RIGHT : SwingConstants.LEFT);
		return this;
	}
}
