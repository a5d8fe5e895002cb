/*
 * Shows a window for sending an e-mail with an optional attachment, using the mail settings of the
 * user read from the main frame's connection. The constructor builds the form and pre-fills the
 * body with that user's signature. Callers set the recipients, subject, attachment and callback
 * before the user presses Send. send() reads the form on the event thread and runs the actual
 * sending in a SwingWorker. done() then re-enables the button, reports the outcome, and on success
 * runs the callback and closes the window.
 */
package it.dao.frame;

import it.dao.data.entity.FrwEnUser;
import it.dao.mail.DaoMailSender;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Finestra di invio di un'e-mail con allegato, con le impostazioni di posta dell'utente corrente
 * (SYS_USER).
 */
public class DaoSendMail extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private final JTextField p_txtTo = new JTextField(40);
	private final JTextField p_txtSubject = new JTextField(40);
	private final JTextArea p_txtBody = new JTextArea(12, 40);
	private final JLabel p_lblAttachment = new JLabel(" ");
	private final JButton p_cmdSend = new JButton("Invia");
	/**
	 * Full path of the file to attach; null means no attachment, and the label shows only the
	 * file's name.
	 */
	private String p_attachment1 = null;
	/**
	 * Runs on the event thread only after a successful send, just before the window is disposed.
	 */
	private Runnable p_onSend = null;

	public DaoSendMail()
	{
		super("Invio e-mail", true, true, true, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		addRow(pnl, 0, "A", p_txtTo, 0);
		addRow(pnl, 1, "Oggetto", p_txtSubject, 0);
		addRow(pnl, 2, "Allegato", p_lblAttachment, 0);
		p_txtBody.setLineWrap(true);
		p_txtBody.setWrapStyleWord(true);
		addRow(pnl, 3, "Testo", new JScrollPane(p_txtBody), 1);

		JButton cancel = new JButton("Annulla");
		p_cmdSend.addActionListener(e -> send());
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(p_cmdSend);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnl, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		String firma = "";
		try
		{
			FrwEnUser user = getUser();
			if (user != null)
			{
				// A missing signature field becomes "" and surrounding blanks are removed, so a
				// blank signature counts as none.
				firma = DaoString.getNotNullString(user.GetFieldString("US_FIRMA_EMAIL")).trim();
			}
		}
		catch (RuntimeException e)
		{
			// senza impostazioni utente il testo parte vuoto
		}
		// The signature goes below two empty lines so the message can be typed above it, e.g.
		// signature "Regards" gives the body "\n\nRegards"; with no signature the body starts
		// empty.
		p_txtBody.setText(firma.equals("") ? "" : "\n\n" + firma);
		pack();
	}

	/**
	 * The label takes the first cell of the row and the component the second, stretched
	 * horizontally; only the body row passes weighty 1, so it alone grows when the window is
	 * resized vertically.
	 */
	private static void addRow(JPanel pnl, int row, String label, JComponent comp, double weighty)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.NORTHWEST;
		pnl.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = weighty;
		pnl.add(comp, c);
	}

	/**
	 * Returns null when there is no main frame; otherwise it builds a fresh user record from the
	 * main frame's connection and user name on every call, both on the event thread and on the
	 * worker thread.
	 */
	private static FrwEnUser getUser()
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf == null)
		{
			return null;
		}
		Connection conn = mf.getConnection();
		return new FrwEnUser(conn, mf.getUsername());
	}

	/**
	 * Il file da allegare.
	 */
	public void setAttachment1(String fileName)
	{
		p_attachment1 = fileName;
		p_lblAttachment.setText(fileName != null ? new File(fileName).getName() : " ");
	}

	/**
	 * I destinatari, separati da ';'.
	 */
	public void setTo(String to)
	{
		p_txtTo.setText(DaoString.getNotNullString(to));
	}

	public void setSubject(String subject)
	{
		p_txtSubject.setText(DaoString.getNotNullString(subject));
	}

	/**
	 * Eseguito dopo l'invio riuscito.
	 */
	public void setOnSend(Runnable onSend)
	{
		p_onSend = onSend;
	}

	private void send()
	{
		final String to = p_txtTo.getText().trim();
		// A blank recipient field stops here with a message, before anything is disabled or sent.
		if (to.equals(""))
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Indicare il destinatario.", 1, false, true);
			return;
		}
		// Subject and body are read here on the event thread, because Swing components should not
		// be read from the worker thread.
		final String subject = p_txtSubject.getText();
		final String body = p_txtBody.getText();
		// Blocks a second send while this one runs; done() re-enables it whatever the outcome.
		p_cmdSend.setEnabled(false);
		new SwingWorker<Void, Void>()
		{
			@Override
			protected Void doInBackground() throws Exception
			{
				FrwEnUser user = getUser();
				if (user == null)
				{
					throw new Exception("Utente non impostato");
				}
				DaoMailSender sender = new DaoMailSender(user);
				// Recipients are split on ';' and blank pieces are skipped, e.g. "a; ;b" adds "a"
				// and "b".
				for (String r : to.split(";"))
				{
					if (r.trim().length() > 0)
					{
						sender.addARecipient(r.trim());
					}
				}
				if (p_attachment1 != null)
				{
					// The attachment is given its file name only, without the directory.
					sender.addAttachment(p_attachment1, new File(p_attachment1).getName());
				}
				sender.send(subject, body);
				return null;
			}

			@Override
			protected void done()
			{
				p_cmdSend.setEnabled(true);
				try
				{
					get();
					DaoSingletonObjectProvider.getJMainFrame().showMessage("E-mail inviata.", 3);
					if (p_onSend != null)
					{
						p_onSend.run();
					}
					// The window closes only on success; after a failure it stays open with its
					// text, so the user can retry.
					dispose();
				}
				catch (Exception e)
				{
					// get() wraps an exception from doInBackground in another exception, so the
					// cause is shown when present, e.g. "Utente non impostato" rather than the
					// wrapper's text.
					Throwable t = e.getCause() != null ? e.getCause() : e;
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. E-mail non inviata: " + t.getMessage(), 2, false, true);
				}
			}
		}.execute();
	}
}
