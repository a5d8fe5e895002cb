package it.dao.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * Casella di spunta legata ad una colonna: spuntata vale getValueSelected() (di solito "S"),
 * non spuntata getValueUnselected() (di solito "N").
 */
public class DaoCheckbox extends JCheckBox implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	private String p_dbFieldName;
	private String p_dataType = "TEXT";
	private String p_valueSelected = "S";
	private String p_valueUnselected = "N";
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	private boolean p_changed = false;
	private boolean p_locked = false;

	public DaoCheckbox() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// solo un clic (dell'utente o doClick) genera l'azione, non setSelected
				p_changed = true;
			}
		});
	}

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	/** tipo del valore memorizzato: TEXT (predefinito) o numerico (i valori diventano Integer) */
	public void setDataType(String dataType) {
		// Null falls back to TEXT. The value is trimmed and upper-cased before isNumberType checks
		// it.
		p_dataType = dataType == null ? "TEXT" : dataType.trim().toUpperCase();
	}

	/** valore della colonna quando la casella e' spuntata */
	public void setValueSelected(String valueSelected) {
		p_valueSelected = valueSelected;
	}

	/** valore della colonna quando la casella non e' spuntata */
	public void setValueUnselected(String valueUnselected) {
		p_valueUnselected = valueUnselected;
	}

	/** getValueSelected() se spuntata, altrimenti getValueUnselected() */
	public Object getValue() {
		String v = isSelected() ? p_valueSelected : p_valueUnselected;
		// For numeric types "1" becomes Integer 1. A value that does not parse is returned as the
		// string.
		if (v != null && DaoEdit.isNumberType(p_dataType)) {
			try {
				return Integer.valueOf(v.trim());
			} catch (NumberFormatException e) {
				return v;
			}
		}
		return v;
	}

	/** spunta la casella se il valore e' getValueSelected() (null o altro: non spuntata) */
	public void setValue(Object value) {
		setSelected(isSelectedValue(value));
	}

	boolean isSelectedValue(Object value) {
		// A null value, or no selected value set, leaves the box unchecked.
		if (value == null || p_valueSelected == null) {
			return false;
		}
		// A Boolean sets the check directly, whatever the selected value is.
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		// Trimmed and case-insensitive, so " s" and Integer 1 match "S" and "1".
		return p_valueSelected.trim().equalsIgnoreCase(value.toString().trim());
	}

	public boolean isChanged() {
		return p_changed;
	}

	public boolean getChanged() {
		return p_changed;
	}

	public void setChanged(boolean changed) {
		p_changed = changed;
	}

	public void setObligatory(boolean obligatory) {
		p_obligatory = obligatory;
	}

	public boolean isObligatory() {
		return p_obligatory;
	}

	public void setObligatoryMessage(String obligatoryMessage) {
		p_obligatoryMessage = obligatoryMessage;
	}

	public String getObligatoryMessage() {
		return p_obligatoryMessage;
	}

	/** una casella ha sempre un valore */
	public boolean isEmpty() {
		// Always false, so the obligatory check never stops on a checkbox.
		return false;
	}

	/** toglie la spunta */
	public void clear() {
		setSelected(false);
		p_changed = false;
	}

	/** bloccata: l'utente non cambia la spunta, il programma si' */
	public void setLocked(boolean locked) {
		p_locked = locked;
	}

	public boolean isLocked() {
		return p_locked;
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		// Every mouse event is consumed while locked, so a click neither toggles the box nor marks
		// it changed.
		if (p_locked) {
			e.consume();
			return;
		}
		super.processMouseEvent(e);
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		// Only the space key is blocked; other keys are still processed while locked.
		if (p_locked && (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyChar() == ' ')) {
			e.consume();
			return;
		}
		super.processKeyEvent(e);
	}
}
