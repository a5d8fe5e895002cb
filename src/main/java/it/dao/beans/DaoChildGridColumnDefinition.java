package it.dao.beans;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Colonna della griglia di un DaoChild: il componente della riga che ne da' il valore
 * (per nome colonna), intestazione, larghezza, tipo dato e decimali (0 = quelli della
 * ditta per AMOUNT/PRICE/QTA/PERCENT).
 */
public class DaoChildGridColumnDefinition {

	private final JComponent p_component;
	private final String p_caption;
	private int p_width;
	private final String p_dataType;
	private final int p_numDecimal;
	private final boolean p_grouping;
	private boolean p_showComboValue = false;
	private int p_horizontalAlignment = -1;

	public DaoChildGridColumnDefinition(JComponent component, String caption, int width, String dataType, int numDecimal) {
		// The short constructor always turns grouping on.
		this(component, caption, width, dataType, numDecimal, true);
	}

	/**
	 * @param grouping separatore delle migliaia per i numeri
	 */
	public DaoChildGridColumnDefinition(JComponent component, String caption, int width, String dataType, int numDecimal, boolean grouping) {
		p_component = component;
		p_caption = caption;
		p_width = width;
		p_dataType = dataType;
		p_numDecimal = numDecimal;
		p_grouping = grouping;
	}

	public JComponent getComponent() {
		return p_component;
	}

	/** il nome colonna del componente */
	public String getFieldName() {
		// Components bound to the database are found by their column name. Any other component
		// uses its Swing name, which is null unless setName was called.
		return p_component instanceof DaoDbComponent ? ((DaoDbComponent) p_component).getDbFieldName() : p_component.getName();
	}

	public String getCaption() {
		return p_caption;
	}

	public int getWidth() {
		return p_width;
	}

	public void setWidth(int width) {
		p_width = width;
	}

	public String getDataType() {
		return p_dataType;
	}

	public int getNumDecimal() {
		return p_numDecimal;
	}

	public boolean isGrouping() {
		return p_grouping;
	}

	/** per una lista mostra il valore memorizzato invece della descrizione */
	public void setShowComboValue(boolean b) {
		p_showComboValue = b;
	}

	public boolean isShowComboValue() {
		return p_showComboValue;
	}

	/** allineamento della cella (SwingConstants); senza impostazione dipende dal tipo */
	public void setHorizontalAlignment(int alignment) {
		p_horizontalAlignment = alignment;
	}

	public int getHorizontalAlignment() {
		// The test is >= 0, not > 0, because SwingConstants.CENTER is 0. Only the -1 default
		// counts as unset.
		if (p_horizontalAlignment >= 0) {
			return p_horizontalAlignment;
		}
		// An unset alignment depends on the type. TEXT, FREE, DATE and a null type go left; every
		// other type goes right, TIME and unknown types included.
		return p_dataType != null && !p_dataType.equals("TEXT") && !p_dataType.equals("FREE") && !p_dataType.equals("DATE") ? SwingConstants.RIGHT : SwingConstants.LEFT;
	}
}
