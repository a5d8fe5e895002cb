/*
 * Shows a dialog that brings every table of the application schema in line with the database, on a
 * background worker. The work starts the first time the log area becomes part of a shown window.
 * Each table's outcome is appended to the log and the progress bar advances. When the worker
 * finishes, a summary line is written and the dialog can be closed.
 */
package it.dao.util;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Allinea al database tutte le tabelle dello schema applicativo (le crea o ne aggiunge colonne,
 * indici e chiavi mancanti). L'elaborazione parte all'apertura della finestra, che si puo' chiudere
 * al termine.
 */
public class DaoGenerateSchemas extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	private final DaoJMainFrame p_mainFrame;
	private final JTextArea p_log = new JTextArea(20, 60);
	private final JProgressBar p_progress = new JProgressBar();
	private final JButton p_cmdClose = new JButton("Chiudi");
	/**
	 * Guards against starting twice, because ancestorAdded can fire again if the component is
	 * added to a new parent.
	 */
	private boolean p_started = false;
	/**
	 * Starts true and is cleared by the first failed table. It is written on the worker thread and
	 * read in done().
	 */
	private boolean p_result = true;

	public DaoGenerateSchemas(DaoJMainFrame mainFrame, boolean modal)
	{
		super(mainFrame, "Allineamento tabelle database", modal);
		p_mainFrame = mainFrame;
		// The window cannot be closed while tables are being processed; done() switches the close
		// operation to DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		p_log.setEditable(false);
		p_progress.setStringPainted(true);
		p_cmdClose.setEnabled(false);
		p_cmdClose.addActionListener(e -> dispose());

		JPanel south = new JPanel(new BorderLayout());
		south.add(p_progress, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(p_cmdClose);
		south.add(buttons, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(p_log), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(mainFrame);

		// Starting from ancestorAdded, rather than in the constructor, means the work begins once
		// the dialog is displayed, even when setVisible blocks for a modal dialog.
		p_log.addAncestorListener(new AncestorListener()
		{
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				if (!p_started)
				{
					p_started = true;
					start();
				}
			}

			@Override
			public void ancestorRemoved(AncestorEvent event)
			{
			}

			@Override
			public void ancestorMoved(AncestorEvent event)
			{
			}
		});
	}

	private void start()
	{
		// The connection is read once on the event thread and shared by the whole loop.
		final Connection conn = p_mainFrame.getConnection();
		new SwingWorker<Void, String>()
		{
			@Override
			protected Void doInBackground()
			{
				DaoSchemaTableContainer container = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
				String[] tables = container.getTableNameArray();
				for (int i = 0; i < tables.length; i++)
				{
					boolean ok;
					// An exception on one table is caught and logged, so it marks that table as
					// failed and the remaining tables are still processed.
					try
					{
						ok = DaoSchemaGenerateTable.generate(conn, p_mainFrame.getCatalog(), p_mainFrame.getSchema(), container, tables[i], false);
					}
					catch (RuntimeException e)
					{
						ok = false;
						publish("*** " + tables[i] + ": " + e.getMessage());
					}
					p_result &= ok;
					publish(tables[i] + (ok ? " - OK" : " - ERRORE"));
					// The value is the percentage of tables done; with 8 tables, after the third
					// it is 3*100/8 = 37.
					setProgress(Math.min(100, (i + 1) * 100 / Math.max(1, tables.length)));
				}
				return null;
			}

			@Override
			protected void process(List<String> lines)
			{
				// process receives batched lines on the event thread, so updating the Swing
				// components here is allowed.
				for (String l : lines)
				{
					p_log.append(l + "\n");
				}
				p_progress.setValue(getProgress());
			}

			@Override
			protected void done()
			{
				// done runs on the event thread after doInBackground ends. It fills the bar and
				// enables closing both through the button and through the window frame.
				p_progress.setValue(100);
				p_log.append(p_result ? "\nAllineamento terminato.\n" : "\nAllineamento terminato con errori.\n");
				p_cmdClose.setEnabled(true);
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}
		}.execute();
	}

}
