/*
 * Shows a document in a dialog: HTML or plain text from a string, an image from a file, or a Word
 * document loaded into the pane beforehand. The state p_text, p_docType and p_file is re-rendered
 * by showContent(), which puts either the HTML pane or an image label into the scroll pane.
 * Printing and saving act on whichever is shown. Printing draws a single scaled page for an image
 * and uses the pane's own printing otherwise. Saving copies the file for images and Word documents
 * and writes the text otherwise. Activated links load the target page into the same pane.
 */
package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * Visualizzatore di un documento: HTML, testo, immagine o documento Word (DOCX), con stampa,
 * salvataggio e apertura con il programma di sistema.
 */
public class DaoSimpleHtmlViewer extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	/** Larghezza di una pagina A4 a 96 dpi. */
	private static final int A4_WIDTH = 794;

	public enum DocType
	{
		HTML, TXT, IMAGE, DOC
	}

	/**
	 * Il riquadro che mostra il documento; sa anche caricare un documento Word.
	 */
	public static class HtmlPane extends JEditorPane
	{
		private static final long serialVersionUID = 1L;

		public HtmlPane()
		{
			super("text/html", "");
			setEditable(false);
		}

		/**
		 * Mostra il testo e le tabelle di un documento Word (DOCX) come HTML.
		 */
		public void openDocxFile(File file) throws IOException
		{
			// Paragraphs and tables are converted in body order; table cells contribute only their
			// paragraphs, and other body elements are skipped. The stream and document are closed
			// by try-with-resources even on failure.
			StringBuilder sb = new StringBuilder("<html><body>");
			try (InputStream in = new FileInputStream(file); XWPFDocument doc = new XWPFDocument(in))
			{
				for (IBodyElement el : doc.getBodyElements())
				{
					if (el instanceof XWPFParagraph)
					{
						appendParagraph(sb, (XWPFParagraph) el);
					}
					else if (el instanceof XWPFTable)
					{
						sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">");
						for (XWPFTableRow row : ((XWPFTable) el).getRows())
						{
							sb.append("<tr>");
							for (XWPFTableCell cell : row.getTableCells())
							{
								sb.append("<td>");
								for (XWPFParagraph p : cell.getParagraphs())
								{
									appendParagraph(sb, p);
								}
								sb.append("</td>");
							}
							sb.append("</tr>");
						}
						sb.append("</table>");
					}
				}
			}
			sb.append("</body></html>");
			setContentType("text/html");
			setText(sb.toString());
			setCaretPosition(0);
		}

		private static void appendParagraph(StringBuilder sb, XWPFParagraph p)
		{
			sb.append("<p>");
			for (XWPFRun r : p.getRuns())
			{
				// Text is escaped before tags are added, so document characters show literally,
				// e.g. "a<b" becomes "a&lt;b"; a bold italic run becomes "<i><b>text</b></i>".
				String t = escape(r.text());
				if (r.isBold())
				{
					t = "<b>" + t + "</b>";
				}
				if (r.isItalic())
				{
					t = "<i>" + t + "</i>";
				}
				sb.append(t);
			}
			sb.append("</p>");
		}

		private static String escape(String s)
		{
			// "&" is replaced first so the entities made by the later replacements are not escaped
			// again; null gives "".
			return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		}
	}

	private final HtmlPane p_htmlPane = new HtmlPane();
	private final JScrollPane p_scroll = new JScrollPane(p_htmlPane);
	private String p_text = "";
	private DocType p_docType = DocType.HTML;
	private File p_file = null;

	/**
	 * @param modal true: setVisible(true) ritorna alla chiusura
	 */
	public DaoSimpleHtmlViewer(boolean modal)
	{
		super(DaoSingletonObjectProvider.getJMainFrame(), "", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		p_htmlPane.addHyperlinkListener(e -> {
			// Only a click (ACTIVATED) with a resolvable URL navigates; hovering is ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
			{
				setPage(e.getURL());
			}
		});

		JButton print = new JButton("Stampa");
		JButton save = new JButton("Salva");
		JButton open = new JButton("Apri con programma");
		JButton close = new JButton("Chiudi");
		print.addActionListener(e -> print());
		save.addActionListener(e -> save());
		open.addActionListener(e -> {
			// Does nothing when no file was set or there is no main frame.
			if (p_file != null && DaoSingletonObjectProvider.getJMainFrame() != null)
			{
				DaoSingletonObjectProvider.getJMainFrame().openFile(p_file, null);
			}
		});
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(print);
		buttons.add(save);
		buttons.add(open);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(900, 700);
		setLocationRelativeTo(getOwner());
	}

	public HtmlPane getHtmlPane()
	{
		return p_htmlPane;
	}

	/**
	 * Il contenuto: HTML o testo secondo il tipo di documento.
	 */
	public void setText(String text)
	{
		// Each setter re-renders immediately, so setText and setDocType may be called in either
		// order.
		p_text = text != null ? text : "";
		showContent();
	}

	public void setDocType(DocType docType)
	{
		p_docType = docType != null ? docType : DocType.HTML;
		showContent();
	}

	/**
	 * Il file mostrato, per salvarlo o aprirlo con il programma di sistema.
	 */
	public void setFile(File file)
	{
		p_file = file;
		// Only an image is rendered from the file; the other types are rendered from the text or
		// from the already loaded pane.
		if (p_docType == DocType.IMAGE)
		{
			showContent();
		}
	}

	/**
	 * La finestra larga come un foglio A4.
	 */
	public void setA4(boolean a4)
	{
		if (a4)
		{
			// The extra 60 pixels leave room for the border and scroll bar, giving 854; the height
			// is kept.
			setSize(A4_WIDTH + 60, getHeight());
			setLocationRelativeTo(getOwner());
		}
	}

	/**
	 * Mostra una pagina web (con i suoi collegamenti).
	 */
	public void setPage(URL url)
	{
		try
		{
			// The type becomes HTML so that saving writes the pane's HTML; on failure the pane
			// shows the error as plain text.
			p_docType = DocType.HTML;
			p_scroll.setViewportView(p_htmlPane);
			p_htmlPane.setPage(url);
		}
		catch (IOException e)
		{
			p_htmlPane.setContentType("text/plain");
			p_htmlPane.setText("Pagina non disponibile: " + url + "\n" + e.getMessage());
		}
	}

	private void showContent()
	{
		switch (p_docType)
		{
			case IMAGE:
				if (p_file != null)
				{
					// An image type without a file falls back to showing the text as HTML.
					p_scroll.setViewportView(new JLabel(new ImageIcon(p_file.getAbsolutePath())));
				}
				else
				{
					p_htmlPane.setContentType("text/html");
					p_htmlPane.setText(p_text);
					p_scroll.setViewportView(p_htmlPane);
				}
				break;
			case TXT:
				p_htmlPane.setContentType("text/plain");
				p_htmlPane.setText(p_text);
				p_scroll.setViewportView(p_htmlPane);
				break;
			case DOC:
				// il documento e' gia' stato caricato con getHtmlPane().openDocxFile(...)
				p_scroll.setViewportView(p_htmlPane);
				break;
			default:
				p_htmlPane.setContentType("text/html");
				p_htmlPane.setText(p_text);
				p_scroll.setViewportView(p_htmlPane);
		}
		// Scrolls to the top only when the pane is shown and not empty.
		if (p_scroll.getViewport().getView() == p_htmlPane && p_htmlPane.getDocument().getLength() > 0)
		{
			p_htmlPane.setCaretPosition(0);
		}
	}

	private void print()
	{
		try
		{
			Component view = p_scroll.getViewport().getView();
			// A view other than the pane is printed as one page, scaled to fit but never enlarged.
			if (view != null && view != p_htmlPane)
			{
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintable((g, pf, page) -> {
					if (page > 0)
					{
						return Printable.NO_SUCH_PAGE;
					}
					Graphics2D g2 = (Graphics2D) g;
					g2.translate(pf.getImageableX(), pf.getImageableY());
					// E.g. a label 1600 wide on an area 468 wide and 1000 high on a taller page
					// gives s = min(1, 0.2925, ...) = 0.2925.
					double s = Math.min(1.0, Math.min(pf.getImageableWidth() / view.getWidth(), pf.getImageableHeight() / view.getHeight()));
					g2.scale(s, s);
					view.printAll(g2);
					return Printable.PAGE_EXISTS;
				});
				if (job.printDialog())
				{
					job.print();
				}
				return;
			}
			p_htmlPane.print();
		}
		catch (Exception e)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
		}
	}

	private void save()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Salva");
		// The extension only matters for the proposed name when no file is set.
		String ext = p_docType == DocType.TXT ? ".txt" : ".html";
		if (p_file != null)
		{
			fc.setSelectedFile(new File(p_file.getName()));
		}
		else
		{
			fc.setSelectedFile(new File("documento" + ext));
		}
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		try
		{
			File dest = fc.getSelectedFile();
			// An image or Word document with a file is copied byte for byte, overwriting the
			// target. Otherwise TXT writes the raw text, and every other case writes the pane's
			// HTML, all as UTF-8.
			if (p_file != null && (p_docType == DocType.IMAGE || p_docType == DocType.DOC))
			{
				Files.copy(p_file.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			else
			{
				Files.write(dest.toPath(), (p_docType == DocType.TXT ? p_text : p_htmlPane.getText()).getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (IOException e)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
		}
	}
}
