package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.filechooser.FileFilter;

/**
 * Finestra con il log di una procedura: il testo (in chiaro o HTML) si imposta o si aggiunge,
 * anche mentre la finestra e' aperta, e si puo' salvare su file.
 */
public class DaoLogForm extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	private final DaoLogPanel p_panel = new DaoLogPanel(this::dispose);

	/**
	 * @param modal true: setVisible(true) ritorna alla chiusura della finestra
	 */
	public DaoLogForm(boolean modal)
	{
		super(DaoSingletonObjectProvider.getJMainFrame(), "Log", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_panel, BorderLayout.CENTER);
		setSize(700, 500);
		setLocationRelativeTo(getOwner());
	}

	public void setText(String text)
	{
		p_panel.setText(text);
	}

	public void addText(String text)
	{
		p_panel.addText(text);
	}

	public String getText()
	{
		return p_panel.getText();
	}

	/**
	 * true: il testo e' HTML.
	 */
	public void setHtmlMode(boolean htmlMode)
	{
		p_panel.setHtmlMode(htmlMode);
	}

	/**
	 * Un tipo di file proposto nel salvataggio del log.
	 */
	public void addFileFilter(FileFilter filter)
	{
		p_panel.addFileFilter(filter);
	}
}
