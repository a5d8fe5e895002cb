/*
 * A dialog holding a word-wrapped 15x60 text area with Conferma and Annulla buttons. Callers fill
 * it with setText, show it, then read getConfirmed and getText after it closes. Only Conferma sets
 * the flag before disposing, so Annulla or closing the window leaves it false.
 */
package it.dao.frame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Finestra per scrivere un testo su piu' righe: getConfirmed() dice se e' stato confermato.
 */
public class DaoTextEditor extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	private final JTextArea p_text = new JTextArea(15, 60);
	private boolean p_confirmed = false;

	public DaoTextEditor(Frame parent, boolean modal)
	{
		super(parent, "Modifica testo", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		p_text.setLineWrap(true);
		p_text.setWrapStyleWord(true);

		JButton ok = new JButton("Conferma");
		JButton cancel = new JButton("Annulla");
		ok.addActionListener(e -> {
			p_confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(p_text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setText(String text)
	{
		p_text.setText(text != null ? text : "");
		// Null is shown as empty text. The caret goes back to the start so a long text opens
		// scrolled to its top.
		p_text.setCaretPosition(0);
	}

	public String getText()
	{
		return p_text.getText();
	}

	/**
	 * true se il testo e' stato confermato.
	 */
	public boolean getConfirmed()
	{
		return p_confirmed;
	}
}
