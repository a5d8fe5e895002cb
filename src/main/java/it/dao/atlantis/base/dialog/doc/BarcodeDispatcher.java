package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.beans.DaoTable;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Lettore di codici a barre della modalita' picking dell'importazione documenti: con la modalita'
 * attiva, i caratteri letti tra il carattere di inizio e quello di fine del lettore (codici fissi
 * FS2_BARCODE_START / FS2_BARCODE_END, "{enter}" per Invio) formano un codice a barre invece di
 * essere digitati. Ogni lettura cerca l'articolo (ART_BCODE) fra le righe del documento mostrato
 * e ne aumenta la quantita' da evadere della quantita' del codice (1 se non indicata),
 * spuntando la riga da evadere; "Chiudi" segue la quantita' come nella modifica a mano.
 * <p>Colonne del corpo: 0 Evadi, 1 Cod.Articolo, 5 Qta residua, 6 Qta da evadere, 7 Chiudi,
 * 14-17 varianti.</p>
 */
public class BarcodeDispatcher implements KeyEventDispatcher {

	/**
	 * These indexes must match the body table model; ImportDocCellRenderer uses the same ones for
	 * columns 0, 5 and 6.
	 */
	private static final int COL_EVADI = 0;
	private static final int COL_CODART = 1;
	private static final int COL_QTA_RESIDUA = 5;
	private static final int COL_QTA_EVADERE = 6;
	private static final int COL_CHIUDI = 7;
	/**
	 * First of four variant columns (14-17), compared with art[1] to art[4].
	 */
	private static final int COL_VAR1 = 14;

	private final Main p_mn;
	private final DaoTable p_tblTesta;
	private final DaoTable p_tblCorpo;
	private final Component p_mask;
	private final int p_nDecQta;

	private boolean p_isActive = false;
	private boolean p_inCodBar = false;
	private final StringBuilder p_codbar = new StringBuilder();

	/**
	 * @param mn la finestra principale (codici fissi del lettore, connessione, ditta)
	 * @param tblTesta documenti da importare (ne deve essere selezionato uno)
	 * @param tblCorpo righe del documento selezionato
	 * @param mask la finestra di importazione: si leggono solo i tasti premuti al suo interno
	 * @param nDecQta decimali delle quantita'
	 */
	public BarcodeDispatcher(Main mn, DaoTable tblTesta, DaoTable tblCorpo, Component mask, int nDecQta) {
		p_mn = mn;
		p_tblTesta = tblTesta;
		p_tblCorpo = tblCorpo;
		p_mask = mask;
		p_nDecQta = nDecQta;
	}

	/** Attiva o disattiva la lettura; disattivando si scarta un codice letto a meta'. */
	public void setActive(boolean active) {
		p_isActive = active;
		if (!active) {
			p_inCodBar = false;
			p_codbar.setLength(0);
		}
	}

	public boolean isActive() {
		return p_isActive;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only KEY_TYPED carries the character; pressed and released events pass through
		// untouched.
		if (!p_isActive || e.getID() != KeyEvent.KEY_TYPED) {
			return false;
		}
		// Keys typed outside the import window are left alone even while reading is active.
		if (!(e.getSource() instanceof Component) || !SwingUtilities.isDescendingFrom((Component) e.getSource(), p_mask)) {
			return false;
		}
		// The fixed codes are read on every key. If either one is blank, the reader is off and
		// keys are typed normally.
		String barCodeStart = DaoString.getNotNullString(p_mn.getImpostazioneDatiFissi("FS2_BARCODE_START"));
		String barCodeEnd = DaoString.getNotNullString(p_mn.getImpostazioneDatiFissi("FS2_BARCODE_END"));
		if (barCodeStart.equals("") || barCodeEnd.equals("")) {
			return false;
		}
		char charStart = barCodeStart.charAt(0);
		// "{enter}", in any case, means Enter, which arrives as '\n'. Otherwise only the first
		// character of each code counts.
		char charEnd = barCodeEnd.equalsIgnoreCase("{enter}") ? '\n' : barCodeEnd.charAt(0);

		// A start character restarts the buffer even in the middle of a code, dropping the partial
		// read.
		if (e.getKeyChar() == charStart) {
			e.consume();
			p_inCodBar = true;
			p_codbar.setLength(0);
			return true;
		}
		if (!p_inCodBar) {
			return false;
		}
		e.consume();
		if (e.getKeyChar() == charEnd) {
			p_inCodBar = false;
			final String codice = p_codbar.toString();
			p_codbar.setLength(0);
			// The code is copied and the buffer cleared first, so the next read can begin; the
			// lookup runs later on the event thread.
			SwingUtilities.invokeLater(() -> leggi(codice));
		} else {
			p_codbar.append(e.getKeyChar());
		}
		return true;
	}

	/** Una lettura completa: cerca l'articolo fra le righe e ne aumenta la quantita' da evadere. */
	void leggi(String codice) {
		if (p_tblTesta.getSelectedRow() == -1 || p_tblCorpo.getModel().getRowCount() == 0) {
			errore("Selezionare il documento da evadere prima di leggere i codici a barre");
			return;
		}
		UtCodiciBarre bar = new UtCodiciBarre(p_mn.getConnection(), null, p_mn.getSetupFilter());
		Object[] art = bar.getArticoloByCodBar(codice);
		if (art == null) {
			errore("Codice a barre non trovato: " + codice);
			return;
		}
		String codArt = DaoString.getNotNullString(art[0]).trim();
		// art[5] is the quantity packed in the code; zero or less counts as one piece.
		double qtaLetta = DaoNumeric.toDouble(art[5]);
		if (qtaLetta <= 0) {
			qtaLetta = 1;
		}

		TableModel model = p_tblCorpo.getModel();
		// First a matching row still below its residual, then any matching row. Repeated reads
		// therefore fill duplicate rows in turn, and a full row then fails the residual check with
		// a message.
		int riga = trovaRiga(model, codArt, art, true);
		if (riga == -1) {
			riga = trovaRiga(model, codArt, art, false);
		}
		if (riga == -1) {
			errore("Articolo " + codArt + " non presente nel documento");
			return;
		}
		double residua = DaoNumeric.toDouble(model.getValueAt(riga, COL_QTA_RESIDUA));
		double evadere = DaoNumeric.toDouble(model.getValueAt(riga, COL_QTA_EVADERE));
		// Rounded before comparing: with 2 decimals, 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
		double nuova = DaoMath.round(evadere + qtaLetta, p_nDecQta);
		if (nuova > residua) {
			errore("Articolo " + codArt + ": quantita' letta superiore alla quantita' residua ("
					+ DaoMath.round(residua, p_nDecQta) + ")");
			return;
		}

		// The view index is for selection and editing, while values use the model index, because
		// the table may be sorted.
		int vista = p_tblCorpo.convertRowIndexToView(riga);
		if (!DaoString.getNotNullString(model.getValueAt(riga, COL_EVADI)).equals("S")) {
			spunta(vista);
		}
		model.setValueAt(BigDecimal.valueOf(nuova), riga, COL_QTA_EVADERE);
		// Chiudi becomes "S" once the row reaches its residual, as with a manual edit.
		model.setValueAt(nuova >= residua ? "S" : "N", riga, COL_CHIUDI);
		if (vista >= 0) {
			p_tblCorpo.setRowSelectionInterval(vista, vista);
			p_tblCorpo.scrollRectToVisible(p_tblCorpo.getCellRect(vista, 0, true));
		}
	}

	/**
	 * La riga dell'articolo (e delle varianti del codice, se indicate); con soloResidue, solo fra
	 * quelle con quantita' ancora da leggere.
	 */
	private int trovaRiga(TableModel model, String codArt, Object[] art, boolean soloResidue) {
		for (int r = 0; r < model.getRowCount(); r++) {
			if (!DaoString.getNotNullString(model.getValueAt(r, COL_CODART)).trim().equals(codArt)) {
				continue;
			}
			boolean varianti = true;
			// A blank variant in the code, or a model without that column, matches any row value.
			for (int v = 0; v < 4 && varianti; v++) {
				String varCodice = DaoString.getNotNullString(art[1 + v]).trim();
				if (!varCodice.equals("") && model.getColumnCount() > COL_VAR1 + v) {
					varianti = varCodice.equals(DaoString.getNotNullString(model.getValueAt(r, COL_VAR1 + v)).trim());
				}
			}
			if (!varianti) {
				continue;
			}
			if (soloResidue && DaoNumeric.toDouble(model.getValueAt(r, COL_QTA_EVADERE))
					>= DaoNumeric.toDouble(model.getValueAt(r, COL_QTA_RESIDUA))) {
				continue;
			}
			return r;
		}
		return -1;
	}

	/**
	 * Spunta "Evadi" della riga con l'editor della colonna, come farebbe l'utente: la finestra di
	 * importazione segna cosi' anche il documento da evadere.
	 */
	private void spunta(int vista) {
		// When the cell cannot be edited, "S" is written straight into the model.
		if (vista < 0 || !p_tblCorpo.editCellAt(vista, COL_EVADI)) {
			p_tblCorpo.getModel().setValueAt("S", p_tblCorpo.convertRowIndexToModel(Math.max(0, vista)), COL_EVADI);
			return;
		}
		Component ed = p_tblCorpo.getEditorComponent();
		if (ed instanceof JCheckBox) {
			((JCheckBox) ed).setSelected(true);
		}
		TableCellEditor editor = p_tblCorpo.getCellEditor();
		if (editor != null) {
			// Stopping the edit commits the tick through the editor, so the table's listeners see
			// it as a user change.
			editor.stopCellEditing();
		}
	}

	private void errore(String messaggio) {
		Toolkit.getDefaultToolkit().beep();
		p_mn.showMessage(messaggio, JOptionPane.WARNING_MESSAGE, false, true);
	}
}
