/*
 * Multi-line text field bound to a database column by name. A document filter uppercases and
 * truncates typed or pasted text, and a document listener sets the changed flag for edits made
 * while the area owns the focus. setValue and clear load text under p_internal, which both the
 * filter and the listener check, so loaded text is stored as given and is not a user change.
 * getValue turns the text back into the column value, and paintComponent draws a gray placeholder
 * over an empty area.
 */
package it.dao.beans;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Area di testo su piu' righe legata ad una colonna (note, descrizioni lunghe).
 * getValue() restituisce il testo ("" se vuota).
 */
public class DaoEditArea extends JTextArea implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	private String p_dbFieldName;
	/**
	 * Normalized to trimmed upper case by setDataType; only the exact value TEXT keeps blank text
	 * as "" in getValue.
	 */
	private String p_dataType = "TEXT";
	private boolean p_allCaps = true;
	private int p_maxLength = 0;
	private boolean p_maxLengthFromDb = true;
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	private String p_placeHolder;
	private boolean p_autoSelect = false;
	private boolean p_changed = false;
	private boolean p_internal = false;

	public DaoEditArea() {
		super();
		((AbstractDocument) getDocument()).setDocumentFilter(new DaoEditAreaFilter());
		// changedUpdate is left empty, so attribute-only changes never mark the area as changed.
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				userEdit();
			}

			public void removeUpdate(DocumentEvent e) {
				userEdit();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	/** TEXT (predefinito): vuota vale ""; con un altro tipo vuota vale null */
	public void setDataType(String dataType) {
		p_dataType = dataType == null ? "TEXT" : dataType.trim().toUpperCase();
	}

	public void setAllCaps(boolean allCaps) {
		p_allCaps = allCaps;
	}

	public boolean getAllCaps() {
		return p_allCaps;
	}

	/** lunghezza massima del testo (0 = nessun limite) */
	public void setMaxLength(int maxLength) {
		p_maxLength = maxLength;
	}

	public int getMaxLength() {
		return p_maxLength;
	}

	/** true (predefinito): il contenitore imposta la lunghezza massima dalla colonna del db */
	public void setMaxLengthFromDb(boolean maxLengthFromDb) {
		p_maxLengthFromDb = maxLengthFromDb;
	}

	public boolean isMaxLengthFromDb() {
		return p_maxLengthFromDb;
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

	/** testo di suggerimento mostrato in grigio quando l'area e' vuota */
	public void setPlaceHolder(String placeHolder) {
		p_placeHolder = placeHolder;
		repaint();
	}

	/** seleziona tutto il testo quando l'area riceve il fuoco */
	public void setAutoSelect(boolean autoSelect) {
		p_autoSelect = autoSelect;
	}

	public String getString() {
		String t = getText();
		return t == null ? "" : t;
	}

	public Object getValue() {
		String t = getString();
		// Blank means only whitespace: for example "  " with data type DATE gives null, while with
		// TEXT it is returned as "  ".
		if (t.trim().length() == 0 && !"TEXT".equals(p_dataType)) {
			return null;
		}
		return t;
	}

	/** mostra il valore come testo (null svuota) */
	public void setValue(Object value) {
		// The previous flag is restored rather than cleared, so a nested call does not end an
		// outer load early; caret 0 shows long text from its start.
		boolean old = p_internal;
		p_internal = true;
		try {
			setText(value == null ? "" : value.toString());
			setCaretPosition(0);
		} finally {
			p_internal = old;
		}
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

	/** considera il testo cambiato anche se impostato dal programma */
	public void setForceValueChanged(boolean forceValueChanged) {
		// Passing false leaves the flag as it is; only setChanged clears it.
		if (forceValueChanged) {
			p_changed = true;
		}
	}

	public boolean isEmpty() {
		return getString().trim().length() == 0;
	}

	public void clear() {
		setValue(null);
		p_changed = false;
	}

	private void userEdit() {
		// The focus test keeps changes made by code while another component holds the focus from
		// counting as user edits.
		if (!p_internal && isFocusOwner()) {
			p_changed = true;
		}
	}

	@Override
	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		// Temporary focus gains do not select; selectAll is queued to run after events already
		// waiting, and the focus is checked again because it may have moved by then.
		if (p_autoSelect && !e.isTemporary() && e.getID() == FocusEvent.FOCUS_GAINED) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (isFocusOwner()) {
						selectAll();
					}
				}
			});
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (p_placeHolder != null && p_placeHolder.length() > 0 && getText().length() == 0) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setColor(Color.GRAY);
				g2.setFont(getFont().deriveFont(java.awt.Font.ITALIC));
				Insets in = getInsets();
				FontMetrics fm = g2.getFontMetrics();
				// The hint is drawn on one line at the top-left inside the border, with its
				// baseline one font ascent below the top inset.
				g2.drawString(p_placeHolder, in.left, in.top + fm.getAscent());
			} finally {
				g2.dispose();
			}
		}
	}

	/** maiuscole e lunghezza massima sul testo digitato */
	private class DaoEditAreaFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			if (p_internal || text == null) {
				fb.replace(offset, length, text, attrs);
				return;
			}
			String s = p_allCaps ? text.toUpperCase() : text;
			if (p_maxLength > 0) {
				// Room is the limit minus the text left after the replaced span is removed: with
				// limit 10, length 8 and 2 chars selected, room is 4, so typing "abcde" with caps
				// on inserts "ABCD" and beeps.
				int room = p_maxLength - (fb.getDocument().getLength() - length);
				if (room < s.length()) {
					// Math.max guards a negative room, possible when text loaded by setValue is
					// already longer than the limit; then nothing is inserted.
					s = s.substring(0, Math.max(0, room));
					Toolkit.getDefaultToolkit().beep();
				}
			}
			fb.replace(offset, length, s, attrs);
		}
	}
}
