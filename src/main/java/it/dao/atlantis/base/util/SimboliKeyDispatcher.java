package it.dao.atlantis.base.util;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.fife.ui.rtextarea.RTextArea;

/**
 * Dispatcher globale per l'inserimento rapido di caratteri speciali.
 * 
 * Intercetta Ctrl+Shift+S a livello di AWT KeyboardFocusManager e, se il
 * componente con il focus è un campo di testo editabile o una JTable, mostra
 * un popup con i simboli disponibili; il simbolo scelto viene inserito nel
 * campo (per le JTable nell'editor della cella selezionata).
 * 
 * I simboli sono letti dall'impostazione {@link #CHIAVE_IMPOSTAZIONE}
 * (caratteri concatenati senza separatori), con fallback su una lista base.
 * Il popup si chiude con Esc o clic esterno.
 */
public class SimboliKeyDispatcher implements KeyEventDispatcher {

	/** Chiave dell'impostazione con i simboli. */
	public static final String CHIAVE_IMPOSTAZIONE = "CARATTERI_SPECIALI";

	/** Default se la chiave non è impostata o è vuota. */
	private static final String SIMBOLI_DEFAULT =
			"Ø±°µ²³€×÷≤≥≈≠‰½¼¾ΩΔ→•";

	/** Il KEY_TYPED che segue un Ctrl+Shift+S consumato viene scartato. */
	private boolean p_scartaTyped = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Alt and AltGr are excluded so that layouts producing characters with AltGr+Shift+S still
		// type normally.
		if (e.getID() == KeyEvent.KEY_PRESSED
				&& e.getKeyCode() == KeyEvent.VK_S
				&& e.isControlDown() && e.isShiftDown()
				&& !e.isAltDown() && !e.isAltGraphDown()) {
			Component c = KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getFocusOwner();
			if (!isDestinazioneValida(c)) {
				// Not consumed, so Ctrl+Shift+S keeps its usual meaning outside valid fields.
				return false; // evento non consumato
			}
			p_scartaTyped = true;
			// The popup is deferred so it opens after this key event has finished dispatching.
			SwingUtilities.invokeLater(() -> mostra(c)); // fuori dall'handler della tastiera
			return true;
		}
		if (e.getID() == KeyEvent.KEY_TYPED && p_scartaTyped) {
			p_scartaTyped = false;
			// The flag is cleared on the first KEY_TYPED after the shortcut, but that event is
			// swallowed only while Ctrl is still held.
			if (e.isControlDown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Campo sorgente valido: mostrato ed abilitato, e inoltre campo di testo
	 * editabile (escluse le RTextArea) oppure JTable.
	 */
	private boolean isDestinazioneValida(Component c) {
		if (c == null || !c.isShowing() || !c.isEnabled()) {
			return false;
		}
		// RTextArea is excluded even though it is a JTextComponent; this check must stay before
		// the JTextComponent test.
		if (c instanceof RTextArea) {
			return false;
		}
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c).isEditable();
		}
		return (c instanceof JTable);
	}

	/** Simboli configurati, con fallback; ordine preservato, duplicati rimossi. */
	public static List<String> getSimboli() {
		String impostati = DaoString.getNotNullString(
				UtSingletonObjectProvider.fissoGet(CHIAVE_IMPOSTAZIONE, ""));
		// A setting made only of whitespace also falls back to the defaults.
		if (impostati.trim().length() == 0) {
			impostati = SIMBOLI_DEFAULT;
		}
		Set<String> simboli = new LinkedHashSet<>();
		// Works on code points, so a character outside the BMP stays one button instead of two
		// broken halves.
		impostati.codePoints()
				.filter(cp -> !Character.isWhitespace(cp) && !Character.isISOControl(cp))
				.forEach(cp -> simboli.add(new String(Character.toChars(cp))));
		return new ArrayList<>(simboli);
	}

	private static final int MAX_COLONNE = 10; // colonne massime della griglia

	private void mostra(Component invocante) {
		List<String> simboli = getSimboli();
		final JPopupMenu popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		JLabel titolo = new JLabel("Caratteri speciali (Esc per chiudere)");
		titolo.setBorder(BorderFactory.createEmptyBorder(2, 6, 4, 6));
		titolo.setFont(titolo.getFont().deriveFont(Font.PLAIN,
				titolo.getFont().getSize2D() - 1f));
		popup.add(titolo, BorderLayout.NORTH);
		// Example: 23 symbols give 10 columns and 3 rows, 4 symbols give 4 columns; the floor of 1
		// keeps GridLayout valid when the list is empty.
		int colonne = Math.max(1, Math.min(MAX_COLONNE, simboli.size()));
		JPanel griglia = new JPanel(new GridLayout(0, colonne, 2, 2));
		griglia.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
		Font font = invocante.getFont();
		font = font.deriveFont(Font.PLAIN, Math.max(16f, font.getSize2D() + 4f)); // glifo leggibile al volo
		for (String simbolo : simboli) {
			JButton btn = new JButton(simbolo);
			btn.setFont(font);
			btn.setFocusable(false); // mai ruba il focus: l'inserimento parte dopo
			btn.setMargin(new Insets(2, 2, 2, 2));
			btn.setPreferredSize(new Dimension(34, 30));
			btn.setToolTipText(String.format("U+%04X", simbolo.codePointAt(0)));
			btn.addActionListener(ev -> {
				popup.setVisible(false);
				final String s = simbolo;
				SwingUtilities.invokeLater(() -> inserisci(invocante, s)); // dopo la chiusura del popup
			});
			griglia.add(btn);
		}
		popup.add(griglia, BorderLayout.CENTER);
		int x = 0;
		int y = invocante.getHeight();
		if (invocante instanceof JTable) {
			JTable tbl = (JTable) invocante;
			// With no selection the popup is anchored under cell 0,0 instead of a negative index.
			int riga = Math.max(0, tbl.getSelectedRow());
			int col = Math.max(0, tbl.getSelectedColumn());
			Rectangle r = tbl.getCellRect(riga, col, true);
			x = r.x;
			y = r.y + r.height;
		}
		popup.show(invocante, x, y);
	}

	private void inserisci(Component invocante, String simbolo) {
		// Sulle celle di tabella la destinazione è l'editor della cella,
		// avviato se necessario, non la tabella stessa.
		Component destinazione = invocante;
		if (invocante instanceof JTable) {
			JTable tbl = (JTable) invocante;
			if (!tbl.isEditing()) {
				int riga = tbl.getSelectedRow();
				int col = tbl.getSelectedColumn();
				// Beeps and inserts nothing when no cell is selected or the cell cannot be edited.
				if (riga < 0 || col < 0 || !tbl.editCellAt(riga, col)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			destinazione = tbl.getEditorComponent();
			if (!(destinazione instanceof JTextComponent)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		// The field may have been hidden while the popup was open; in that case nothing is
		// inserted.
		if (!destinazione.isShowing()) {
			return;
		}
		destinazione.requestFocusInWindow();
		// AllCaps maiuscolizza ogni carattere: su DaoEdit e DaoEditArea si
		// spegne temporaneamente e poi si ripristina
		boolean capsDaRipristinare = false;
		// AllCaps is turned off around the insertion, otherwise it would upper-case the symbol;
		// the finally block turns it back on even if dispatch throws.
		if ((destinazione instanceof DaoEdit) && ((DaoEdit) destinazione).getAllCaps()) {
			((DaoEdit) destinazione).setAllCaps(false);
			capsDaRipristinare = true;
		} else if ((destinazione instanceof DaoEditArea) && ((DaoEditArea) destinazione).getAllCaps()) {
			((DaoEditArea) destinazione).setAllCaps(false);
			capsDaRipristinare = true;
		}
		try {
			// Sends one KEY_TYPED per UTF-16 char, so a supplementary symbol arrives as two events
			// carrying its surrogate pair.
			for (char ch : simbolo.toCharArray()) {
				KeyEvent ke = new KeyEvent(destinazione, KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch);
				destinazione.dispatchEvent(ke); // inserimento tramite un normale KEY_TYPED
			}
		} finally {
			if (capsDaRipristinare) {
				if (destinazione instanceof DaoEdit) {
					((DaoEdit) destinazione).setAllCaps(true);
				} else {
					((DaoEditArea) destinazione).setAllCaps(true);
				}
			}
		}
	}
}
