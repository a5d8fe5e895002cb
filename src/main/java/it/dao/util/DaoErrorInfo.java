package it.dao.util;

import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Errore da mostrare all'utente: il messaggio e, sotto, lo stack trace.
 */
public class DaoErrorInfo {

	private final String p_message;
	private final StackTraceElement[] p_stackTrace;

	public DaoErrorInfo(String message, StackTraceElement[] stackTrace) {
		p_message = DaoString.getNotNullString(message);
		// Null becomes an empty array, so getStackTraceText gives "" instead of failing.
		p_stackTrace = stackTrace == null ? new StackTraceElement[0] : stackTrace;
	}

	public String getMessage() {
		return p_message;
	}

	/** Lo stack trace come testo, una riga per elemento. */
	public String getStackTraceText() {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement e : p_stackTrace)
			sb.append("at ").append(e).append('\n');
		return sb.toString();
	}

	/** Scrive l'errore nel log e lo mostra in una finestra modale. */
	public void showErrorDialog() {
		// Logged before the modal dialog blocks, so the error is recorded even if the dialog is
		// never closed.
		new DaoLogger().getLogger(DaoErrorInfo.class).error(p_message + "\n" + getStackTraceText());
		JPanel pnl = new JPanel(new BorderLayout(0, 8));
		pnl.add(new JLabel(p_message), BorderLayout.NORTH);
		JTextArea txt = new JTextArea(getStackTraceText());
		txt.setEditable(false);
		// Caret at the start so the text area opens scrolled to the top of the trace.
		txt.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(txt);
		// Fixed size so a long trace scrolls instead of stretching the dialog.
		scroll.setPreferredSize(new Dimension(600, 250));
		pnl.add(scroll, BorderLayout.CENTER);
		JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), pnl, "Errore", JOptionPane.ERROR_MESSAGE);
	}
}
