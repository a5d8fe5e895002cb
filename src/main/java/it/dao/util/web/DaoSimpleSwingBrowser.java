/*
 * Shows HTML pages in a resizable, closable internal frame. load normalises the address, fetches
 * the bytes on a SwingWorker background thread and, back on the event thread, hands them to the
 * JEditorPane with the page URL as base. Clicked links, and the address bar when shown, call load
 * again. A failed read shows an error page instead.
 */
package it.dao.util.web;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
 * Semplice browser HTML in una finestra interna (JEditorPane): apre la pagina indicata e segue i
 * link; con barraIndirizzo=true mostra in alto l'indirizzo, modificabile.
 */
public class DaoSimpleSwingBrowser extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The text field is created even without the address bar, so load can always write the current
	 * address into it.
	 */
	private final JEditorPane p_pane = new JEditorPane();
	private final JTextField p_txtUrl = new JTextField();

	public DaoSimpleSwingBrowser(String url, boolean barraIndirizzo) {
		super("Browser", true, true, true, true);
		p_pane.setEditable(false);
		p_pane.setContentType("text/html");
		// Only clicks count, not hover events; links whose URL could not be built are ignored.
		p_pane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
				load(e.getURL().toString());
		});
		getContentPane().setLayout(new BorderLayout());
		if (barraIndirizzo) {
			JPanel bar = new JPanel(new BorderLayout());
			JButton vai = new JButton("Vai");
			vai.addActionListener(e -> load(p_txtUrl.getText()));
			p_txtUrl.addActionListener(e -> load(p_txtUrl.getText()));
			bar.add(p_txtUrl, BorderLayout.CENTER);
			bar.add(vai, BorderLayout.EAST);
			getContentPane().add(bar, BorderLayout.NORTH);
		}
		getContentPane().add(new JScrollPane(p_pane), BorderLayout.CENTER);
		setSize(800, 600);
		load(url);
	}

	/** Carica la pagina (senza protocollo si intende http://) in background. */
	public void load(String url) {
		String u = url == null ? "" : url.trim();
		if (!u.isEmpty() && !u.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*"))
			u = "http://" + u;
		final String indirizzo = u;
		p_txtUrl.setText(indirizzo);
		setTitle(indirizzo);
		new SwingWorker<Void, Void>() {
			private IOException errore;
			private URL pagina;
			private String tipo;
			private byte[] contenuto;

			@Override
			protected Void doInBackground() {
				// la pagina si legge qui; il JEditorPane si aggiorna solo in done()
				try {
					pagina = new URL(indirizzo);
					URLConnection conn = pagina.openConnection();
					try (InputStream in = conn.getInputStream()) {
						contenuto = in.readAllBytes();
					}
					tipo = conn.getContentType();
				} catch (IOException ex) {
					errore = ex;
				}
				return null;
			}

			@Override
			protected void done() {
				if (errore == null) {
					try {
						// The content type must be set first because it replaces the editor kit.
						// createDefaultDocument then builds an HTMLDocument only for HTML pages,
						// and only that document gets the base for relative links.
						p_pane.setContentType(tipo == null ? "text/html" : tipo);
						Document doc = p_pane.getEditorKit().createDefaultDocument();
						if (doc instanceof HTMLDocument)
							((HTMLDocument) doc).setBase(pagina);
						p_pane.read(new ByteArrayInputStream(contenuto), doc instanceof HTMLDocument ? doc : pagina);
					} catch (IOException ex) {
						errore = ex;
					}
				}
				if (errore != null)
					p_pane.setText("<html><body><b>Pagina non disponibile:</b> " + indirizzo + "<br>" + errore.getMessage() + "</body></html>");
			}
		}.execute();
	}
}
