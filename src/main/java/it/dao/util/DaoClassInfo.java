package it.dao.util;

import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Accesso uniforme ai componenti legati a una colonna (DaoDbComponent): nome colonna, valore,
 * messaggio di obbligatorieta', esecuzione del link, focus.
 */
public class DaoClassInfo {

	private DaoClassInfo() {
	}

	/** Nome della colonna del componente; "" se non e' un componente legato a una colonna. */
	public static String getDbFieldName(Component c) {
		// Never null for a column component: a missing name becomes "".
		return c instanceof DaoDbComponent ? DaoString.getNotNullString(((DaoDbComponent) c).getDbFieldName()) : "";
	}

	/** Valore del componente; null se non e' un componente legato a una colonna. */
	public static Object getDbFieldValue(Component c) {
		return c instanceof DaoDbComponent ? ((DaoDbComponent) c).getValue() : null;
	}

	/** Imposta il valore del componente e lo segna come modificato (nulla se il componente e' null). */
	public static void setDbFieldValue(Component c, Object valore) {
		if (c == null)
			return;
		// Unlike clearValue, a component not tied to a column is an error here rather than
		// ignored.
		if (!(c instanceof DaoDbComponent))
			throw new IllegalArgumentException("Componente non legato a una colonna: " + (c.getName()));
		DaoDbComponent dc = (DaoDbComponent) c;
		dc.setValue(valore);
		// Marked as changed so the new value counts as a user edit even when set from code.
		dc.setChanged(true);
	}

	/** Svuota il componente e lo segna come modificato (nulla se non e' legato a una colonna). */
	public static void clearValue(Component c) {
		// Any other component, null included, is silently ignored.
		if (c instanceof DaoDbComponent) {
			DaoDbComponent dc = (DaoDbComponent) c;
			dc.clear();
			dc.setChanged(true);
		}
	}

	/** Messaggio da mostrare quando il componente obbligatorio e' vuoto. */
	public static String getObligatoryMessage(Component c) {
		// Null also when the component is null.
		return c instanceof DaoDbComponent ? ((DaoDbComponent) c).getObligatoryMessage() : null;
	}

	/** Esegue il link (decodifica) del campo; true se riuscito o se il componente non ha link. */
	public static boolean executeLink(Component c) {
		if (c instanceof DaoEdit)
			return ((DaoEdit) c).executeLink();
		return true;
	}

	/** Come executeLink(Component), passando il flag al link del campo. */
	public static boolean executeLink(Component c, boolean flag) {
		if (c instanceof DaoEdit)
			return ((DaoEdit) c).executeLink(flag);
		return true;
	}

	/** Porta il focus sul componente, selezionando prima le schede che lo contengono. */
	public static void requestFocus(JComponent c) {
		if (c == null)
			return;
		Component figlio = c;
		// Walks from the component up to the window, so every nesting level of tabs gets the right
		// tab selected, not just the nearest one.
		for (Container p = c.getParent(); p != null; figlio = p, p = p.getParent()) {
			if (p instanceof JTabbedPane) {
				JTabbedPane tab = (JTabbedPane) p;
				int idx = tab.indexOfComponent(figlio);
				if (idx >= 0)
					tab.setSelectedIndex(idx);
			}
		}
		// Done last: a component on a hidden tab is not showing and cannot take the focus.
		c.requestFocusInWindow();
	}
}
