/*
 * Holds the log text in a StringBuilder whose monitor guards it, so worker threads can set or
 * append text while the Swing event thread displays it. Each change schedules at most one pending
 * refresh on the event thread, and that refresh copies the whole buffer into the read-only editor
 * pane. The Save button writes the same buffer to a user-chosen file in UTF-8. The Close button
 * runs the callback given by the owning window.
 */
package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Il contenuto delle finestre di log (DaoLogForm, DaoLogInternalForm): il testo, a cui i processi
 * aggiungono righe anche da un altro thread, in chiaro o in HTML, e il salvataggio su file.
 */
class DaoLogPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * This buffer is the only copy of the text the pane shows and save() writes. Its monitor also
	 * guards p_refreshPending.
	 */
	private final StringBuilder p_text = new StringBuilder();
	private final JEditorPane p_pane = new JEditorPane("text/plain", "");
	private final ArrayList<FileFilter> p_fileFilters = new ArrayList<>();
	private boolean p_htmlMode = false;
	/**
	 * True from the moment a refresh is queued until that refresh starts. A burst of addText calls
	 * made before the event thread runs therefore produces a single redisplay.
	 */
	private boolean p_refreshPending = false;

	DaoLogPanel(final Runnable onClose)
	{
		super(new BorderLayout());
		p_pane.setEditable(false);
		add(new JScrollPane(p_pane), BorderLayout.CENTER);

		JButton save = new JButton("Salva");
		JButton close = new JButton("Chiudi");
		save.addActionListener(e -> save());
		// The owning window supplies its own dispose, so the panel does not depend on whether it
		// sits in a dialog or an internal frame.
		close.addActionListener(e -> onClose.run());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
	}

	void setHtmlMode(boolean htmlMode)
	{
		p_htmlMode = htmlMode;
		// The content type change and the redisplay touch the pane, so they run on the event
		// thread; the flag itself is set at once on the calling thread.
		runOnEdt(() -> {
			p_pane.setContentType(htmlMode ? "text/html" : "text/plain");
			// The pane is refilled from the buffer after the content type switch, so existing text
			// is shown in the new mode.
			refresh();
		});
	}

	void setText(String text)
	{
		synchronized (p_text)
		{
			p_text.setLength(0);
			p_text.append(text != null ? text : "");
		}
		scheduleRefresh();
	}

	void addText(String text)
	{
		synchronized (p_text)
		{
			p_text.append(text != null ? text : "");
		}
		scheduleRefresh();
	}

	String getText()
	{
		synchronized (p_text)
		{
			return p_text.toString();
		}
	}

	void addFileFilter(FileFilter filter)
	{
		p_fileFilters.add(filter);
	}

	/**
	 * The flag is tested and set under the lock, so only the first caller after a refresh posts a
	 * task. Later callers return, and their text, already in the buffer, is picked up by the
	 * pending refresh.
	 */
	private void scheduleRefresh()
	{
		synchronized (p_text)
		{
			if (p_refreshPending)
			{
				return;
			}
			p_refreshPending = true;
		}
		runOnEdt(this::refresh);
	}

	private void refresh()
	{
		synchronized (p_text)
		{
			// The flag is cleared before the buffer is read. Text appended after this point
			// schedules a new refresh, so no append is left undisplayed.
			p_refreshPending = false;
		}
		p_pane.setText(getText());
		if (!p_htmlMode)
		{
			// In plain mode the caret moves to the end, which scrolls to the newest lines; in HTML
			// mode the view is left where it is.
			p_pane.setCaretPosition(p_pane.getDocument().getLength());
		}
	}

	private static void runOnEdt(Runnable r)
	{
		// On the event thread the task runs inline, so the change takes effect before the call
		// returns; from other threads it is queued.
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	private void save()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Salva log");
		for (FileFilter f : p_fileFilters)
		{
			fc.addChoosableFileFilter(f);
		}
		if (!p_fileFilters.isEmpty())
		{
			fc.setFileFilter(p_fileFilters.get(0));
		}
		Component parent = SwingUtilities.getWindowAncestor(this);
		if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File f = fc.getSelectedFile();
		// A name without a dot gets an extension that depends on the mode: "log" becomes
		// "log.txt", or "log.html" in HTML mode, while "log.old" is kept as is.
		if (f.getName().indexOf('.') < 0)
		{
			f = new File(f.getParentFile(), f.getName() + (p_htmlMode ? ".html" : ".txt"));
		}
		try
		{
			// With no options, Files.write creates the file or truncates an existing one, so a
			// chosen existing file is overwritten.
			Files.write(f.toPath(), getText().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			// When there is no main frame, the write error is not shown.
			if (DaoSingletonObjectProvider.getJMainFrame() != null)
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			}
		}
	}
}
