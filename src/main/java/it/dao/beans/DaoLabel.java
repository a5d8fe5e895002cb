package it.dao.beans;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Etichetta che mostra un valore (ad esempio la descrizione decodificata da un DaoEdit
 * collegato): setValue lo scrive con il formato del tipo dati (setDataType), getValue lo
 * restituisce cosi' come e' stato impostato.
 */
public class DaoLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private String p_dataType = "TEXT";
	private Object p_value;
	private boolean p_autoAbbreviate = false;
	private boolean p_tooltipAsText = false;
	/**
	 * Lets setText tell formatted output from setValue apart from text set directly, so the raw
	 * value is not overwritten by its formatted form.
	 */
	private boolean p_settingValue = false;
	private DaoSysSetupProvider p_setupProvider;

	public DaoLabel() {
		super();
	}

	/** TEXT, DATE, TIME, AMOUNT, PRICE, QTA, PERCENT, NUMERIC... come DaoEdit */
	public void setDataType(String dataType) {
		// A null type means TEXT. Numeric types right-align, but switching back to another type
		// does not restore the alignment.
		p_dataType = dataType == null ? "TEXT" : dataType.trim().toUpperCase();
		if (DaoEdit.isNumberType(p_dataType)) {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		// The current value is reformatted with the new type.
		if (p_value != null) {
			setValue(p_value);
		}
	}

	/** mostra il valore con il formato del tipo dati (null: etichetta vuota) */
	public void setValue(Object value) {
		p_value = value;
		p_settingValue = true;
		try {
			super.setText(DaoEdit.formatValue(p_dataType, getDecimals(), value));
		} finally {
			p_settingValue = false;
		}
	}

	/** il valore impostato con setValue (o il testo impostato con setText) */
	public Object getValue() {
		return p_value;
	}

	@Override
	public void setText(String text) {
		if (!p_settingValue) {
			// Text set directly becomes the value, as a String.
			p_value = text;
		}
		super.setText(text);
	}

	/** un testo piu' lungo dell'etichetta e' accorciato con "..." e mostrato intero nel suggerimento */
	public void setAutoAbbreviate(boolean autoAbbreviate) {
		p_autoAbbreviate = autoAbbreviate;
		if (autoAbbreviate) {
			// registra l'etichetta presso il gestore dei suggerimenti
			setToolTipText(getToolTipText());
		}
	}

	/** il suggerimento mostra il testo dell'etichetta */
	public void setTooltipAsText(boolean tooltipAsText) {
		p_tooltipAsText = tooltipAsText;
		if (tooltipAsText) {
			setToolTipText(getToolTipText());
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String t = getText();
		boolean hasText = t != null && t.trim().length() > 0;
		if (p_tooltipAsText && hasText) {
			return t;
		}
		// With abbreviation on, the full text is offered only when it does not fit.
		if (p_autoAbbreviate && hasText && isTruncated()) {
			return t;
		}
		return super.getToolTipText(event);
	}

	/** true se il testo non entra nella larghezza dell'etichetta (e viene mostrato accorciato) */
	boolean isTruncated() {
		String t = getText();
		if (t == null || getWidth() <= 0) {
			return false;
		}
		FontMetrics fm = getFontMetrics(getFont());
		Insets in = getInsets();
		// Example: width 100, insets 2+2, a 16 px icon and a gap of 4 leave 76 px for the text.
		int room = getWidth() - in.left - in.right - (getIcon() != null ? getIcon().getIconWidth() + getIconTextGap() : 0);
		return fm.stringWidth(t) > room;
	}

	private int getDecimals() {
		if (!DaoEdit.isSetupDecimalsType(p_dataType)) {
			return DaoEdit.getTypeDecimals(p_dataType, null);
		}
		// The provider is cached. The fallback with no connection is not cached, so a later call
		// can still find a real one.
		DaoSysSetupProvider sp = p_setupProvider;
		if (sp == null) {
			DaoPane pane = DaoPane.getDaoPane(this);
			if (pane != null) {
				sp = p_setupProvider = pane.getSysSetupProvider();
			} else if (DaoSingletonObjectProvider.getConnection() != null) {
				sp = p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(
						DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
			} else {
				sp = new DaoSysSetupProvider(null, null);
			}
		}
		return DaoEdit.getTypeDecimals(p_dataType, sp);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (DaoEdit.isSetupDecimalsType(p_dataType)) {
			// il setup del contenitore in cui l'etichetta e' stata messa
			p_setupProvider = null;
			// String values came from setText and are left as they are; other values are
			// reformatted with the setup of the new container.
			if (p_value != null && !(p_value instanceof String)) {
				setValue(p_value);
			}
		}
	}
}
