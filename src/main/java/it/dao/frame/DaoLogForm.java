package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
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
		// Owned by the main frame, on which the dialog is centred below.
		super(DaoSingletonObjectProvider.getJMainFrame(), "Log", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_panel, BorderLayout.CENTER);
		setSize(700, 500);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Mostra o nasconde la finestra nel thread degli eventi anche quando la chiama il thread di
	 * una procedura (che, se la finestra e' modale, attende la sua chiusura): mostrata dal thread
	 * della procedura, la finestra si disporrebbe tenendo il lock dei componenti mentre il thread
	 * degli eventi scrive il testo, e i due si bloccherebbero a vicenda.
	 */
	@Override
	public void setVisible(final boolean visible)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			super.setVisible(visible);
			return;
		}
		try
		{
			// invokeAndWait keeps the caller blocked until setVisible returns on the event thread,
			// which for a modal dialog is when the dialog is closed.
			SwingUtilities.invokeAndWait(() -> super.setVisible(visible));
		}
		catch (InterruptedException e)
		{
			// The caller returns early with the interrupt flag set, and the dialog may still be
			// open.
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			// The cause is what setVisible threw on the event thread; rethrowing it gives the
			// caller the real failure.
			throw new RuntimeException(e.getCause());
		}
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
