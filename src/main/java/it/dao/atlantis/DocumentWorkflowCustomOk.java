/*
 * Draws an interactive diagram of commercial documents as rounded boxes joined by arrowed links,
 * on a Swing panel the user can pan, zoom, drag and resize. Documents and links are kept in two
 * lists, and each add queues autoArrange on the event thread, which sorts the boxes into columns
 * by their chains of predecessors and then centres the view. A single mouse adapter turns presses,
 * drags and wheel turns into changes of box geometry in world units or of the shared offset and
 * zoomFactor. paintComponent applies offset and zoomFactor as a translate-then-scale transform,
 * and trasformaCoordinate inverts it for every hit test. Pressing a hovered box's action button,
 * or double-clicking a box, passes its data and id to a registered listener, or shows a dialog
 * when none is set.
 */
package it.dao.atlantis;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Boxes store positions in world units, and the screen shows world point w at offset + w *
 * zoomFactor, so every mouse handler first converts the mouse point back with trasformaCoordinate.
 */
public class DocumentWorkflowCustomOk extends JPanel {

	/**
	 * Plain data shown on a box; anno is computed once from data in the constructor, so data must
	 * be non-null there, and a later change to data leaves anno as it was.
	 */
	public static class DocumentoInfo {
		public String numero;
		public String serie;
		public String nomeCliente;
		public String tipo;
		public LocalDate data;
		public int anno;

		public DocumentoInfo(String numero, String serie, LocalDate data, String nomeCliente, String tipo) {
			this.numero = numero;
			this.serie = serie;
			this.data = data;
			this.nomeCliente = nomeCliente;
			this.tipo = tipo;
			this.anno = data.getYear();
		}
	}

	/**
	 * Receives the data and id of a box whose action button was pressed or which was
	 * double-clicked; it is set through setDocumentoEventListener.
	 */
	public interface DocumentoEventListener {
		void onDocumentoAction(DocumentoInfo documento, String documentoId);
	}

	private List<DocumentoVisuale> documenti;
	private List<Collegamento> collegamenti;
	/**
	 * Box last pressed; unlike documentoTracinato it stays set after release, and paintComponent
	 * gives it a thicker border and corner handles.
	 */
	private DocumentoVisuale documentoSelezionato;
	/**
	 * Box being dragged between a press and the next release; null while panning or resizing.
	 */
	private DocumentoVisuale documentoTracinato;
	/**
	 * Screen point of the last drag step, converted again at each step so the move follows the
	 * current zoom and offset.
	 */
	private Point ultimoClick;
	/**
	 * Scale from world to screen, kept between 0.2 and 5.0 by zoomIn and zoomOut.
	 */
	private double zoomFactor = 1.0;
	/**
	 * Screen-pixel translation applied before scaling; panning changes it by raw pixel deltas.
	 */
	private Point offset = new Point(0, 0);
	/**
	 * Box under the mouse; only this box shows the action button, and only this box is tested for
	 * a button hit.
	 */
	private DocumentoVisuale documentoHover;
	private boolean modalitaRidimensionamento = false;
	private DocumentoVisuale documentoRidimensionato;
	private String handleRidimensionamento; // "SE" o "NW"
	private boolean modalitaPan = false;
	/**
	 * Screen point of the last pan step.
	 */
	private Point ultimoClickPan;

	private DocumentoEventListener documentoEventListener;

	/**
	 * Geometry of one box in world units, 180 by 120 by default, sitting at 0,0 until autoArrange
	 * places it.
	 */
	private class DocumentoVisuale {
		DocumentoInfo info;
		int x, y;
		int width = 180;
		int height = 120;
		String id;

		DocumentoVisuale(String id, DocumentoInfo info) {
			this.id = id;
			this.info = info;
			this.x = 0; // Position will be set by autoArrange
			this.y = 0;
		}

		/**
		 * Edges count as inside, so a point on the border hits the box.
		 */
		boolean contiene(Point p) {
			return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
		}

		Point getCentro() {
			return new Point(x + width / 2, y + height / 2);
		}

		/**
		 * tipo is matched case-insensitively, and any other type falls back to grey;
		 * getColoreBordo uses the same three cases.
		 */
		Color getColore() {
			switch (info.tipo.toLowerCase()) {
				case "preventivo":
					return new Color(227, 242, 253);
				case "ddt":
					return new Color(255, 243, 224);
				case "fattura":
					return new Color(232, 245, 232);
				default:
					return Color.LIGHT_GRAY;
			}
		}

		Color getColoreBordo() {
			switch (info.tipo.toLowerCase()) {
				case "preventivo":
					return new Color(25, 118, 210);
				case "ddt":
					return new Color(245, 124, 0);
				case "fattura":
					return new Color(56, 142, 60);
				default:
					return Color.DARK_GRAY;
			}
		}
	}

	/**
	 * Directed link between two box ids, stored by id so it survives moves; paintComponent and
	 * autoArrange resolve the ids each time they run.
	 */
	private static class Collegamento {
		String daId;
		String aId;

		Collegamento(String da, String a) {
			this.daId = da;
			this.aId = a;
		}
	}

	/**
	 * Sets a 2000 by 1500 preferred size so an enclosing scroll pane has room, and registers one
	 * adapter as mouse, motion and wheel listener, since MouseAdapter implements all three.
	 */
	public DocumentWorkflowCustomOk() {
		this.documenti = new ArrayList<>();
		this.collegamenti = new ArrayList<>();

		setPreferredSize(new Dimension(2000, 1500));
		setBackground(Color.WHITE);

		MouseAdapter mouseHandler = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Hit tests run in world units and their order matters: the action button lies
				// inside a box and the handles reach past its corners, so testing the box body
				// first would start a drag instead.
				Point realPoint = trasformaCoordinate(e.getPoint());

				// Controlla prima i bottoni d'azione (hanno priorità più alta)
				DocumentoVisuale docConBottone = trovaDocumentoConBottoneAzione(realPoint);
				if (docConBottone != null) {
					// Click sul bottone d'azione - esegui l'azione personalizzata
					eseguiAzioneDocumento(docConBottone);
					return; // Non fare altro
				}

				// Controlla se è un handle di ridimensionamento
				for (DocumentoVisuale doc : documenti) {
					// The first box in list order whose corner zone holds the point wins; zones
					// are tested for every box in the list.
					String handle = getHandleRidimensionamento(doc, realPoint);
					if (handle != null) {
						modalitaRidimensionamento = true;
						documentoRidimensionato = doc;
						handleRidimensionamento = handle;
						setCursor(getCursorPerHandle(handle));
						return; // CRUCIALE: esci immediatamente
					}
				}

				// Se non è ridimensionamento, prova con i documenti normali
				DocumentoVisuale docCliccato = trovaDocumento(realPoint);
				if (docCliccato != null) {
					// Pressing a box both starts the drag and makes it the selection; ultimoClick
					// keeps screen coordinates.
					documentoTracinato = docCliccato;
					documentoSelezionato = documentoTracinato;
					ultimoClick = e.getPoint();
					modalitaPan = false;
				} else {
					// Inizia il pan del layout
					modalitaPan = true;
					// Empty space starts a pan; the pan works in screen pixels, so it stores the
					// untransformed point.
					ultimoClickPan = e.getPoint();
					documentoTracinato = null;
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
				repaint();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				Point realPoint = trasformaCoordinate(e.getPoint());
				boolean overHandle = false;

				// Aggiorna l'hover per mostrare/nascondere i bottoni
				DocumentoVisuale nuovoHover = trovaDocumento(realPoint);
				// Hover is refreshed before the button test because trovaDocumentoConBottoneAzione
				// looks only at documentoHover.
				if (nuovoHover != documentoHover) {
					documentoHover = nuovoHover;
					repaint(); // Ridisegna per mostrare/nascondere i bottoni
				}

				// Controlla prima i bottoni d'azione
				if (trovaDocumentoConBottoneAzione(realPoint) != null) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					return;
				}

				// Controlla se siamo su un handle di ridimensionamento
				for (DocumentoVisuale doc : documenti) {
					String handle = getHandleRidimensionamento(doc, realPoint);
					if (handle != null) {
						setCursor(getCursorPerHandle(handle));
						overHandle = true;
						break;
					}
				}

				// Se non siamo su un handle, controlla se siamo sopra un documento
				if (!overHandle) {
					if (trovaDocumento(realPoint) != null) {
						setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					} else {
						setCursor(Cursor.getDefaultCursor());
					}
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// Resize is checked first, then a box drag, then a pan; mousePressed sets at most
				// one of them.
				if (modalitaRidimensionamento && documentoRidimensionato != null) {
					Point realPoint = trasformaCoordinate(e.getPoint());
					ridimensionaDocumento(documentoRidimensionato, handleRidimensionamento, realPoint);
					repaint();
				} else if (documentoTracinato != null && !modalitaPan) {
					// Sposta solo il documento
					Point puntoAttuale = trasformaCoordinate(e.getPoint());
					// Both points are converted so the delta is in world units: at zoom 2 a
					// 10-pixel drag moves the box 5 units, which keeps it under the pointer.
					Point puntoPrecedente = trasformaCoordinate(ultimoClick);
					int dx = puntoAttuale.x - puntoPrecedente.x;
					int dy = puntoAttuale.y - puntoPrecedente.y;
					documentoTracinato.x += dx;
					documentoTracinato.y += dy;
					ultimoClick = e.getPoint();
					repaint();
				} else if (modalitaPan) {
					// Pan del layout completo
					int dx = e.getX() - ultimoClickPan.x;
					int dy = e.getY() - ultimoClickPan.y;
					offset.x += dx;
					offset.y += dy;
					ultimoClickPan = e.getPoint();
					repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Rimuovi l'hover quando il mouse esce dal componente
				if (DocumentWorkflowCustomOk.this.documentoHover != null) {
					DocumentWorkflowCustomOk.this.documentoHover = null;
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Release ends every mode but keeps documentoSelezionato, so the handles stay
				// drawn on the last pressed box.
				modalitaRidimensionamento = false;
				modalitaPan = false;
				documentoRidimensionato = null;
				documentoTracinato = null;
				handleRidimensionamento = null;
				ultimoClickPan = null;
				setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Zoom con rotella
				Point mousePoint = e.getPoint();
				double oldZoom = zoomFactor;

				// A negative rotation (wheel up) zooms in and anything else zooms out; the clamps
				// in zoomIn and zoomOut may leave zoomFactor unchanged.
				if (e.getWheelRotation() < 0) {
					zoomIn();
				} else {
					zoomOut();
				}

				// Mantieni il punto sotto il mouse fisso
				offset.x = (int) (mousePoint.x - (mousePoint.x - offset.x) * zoomFactor / oldZoom);
				offset.y = (int) (mousePoint.y - (mousePoint.y - offset.y) * zoomFactor / oldZoom);
				repaint();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// A press on the action button already ran the action in mousePressed, so a
				// double-click there is skipped to avoid running it again.
				if (e.getClickCount() == 2) {
					// Doppio click - esegui l'azione personalizzata (ma solo se non sopra un bottone)
					Point realPoint = trasformaCoordinate(e.getPoint());
					DocumentoVisuale doc = trovaDocumento(realPoint);
					if (doc != null && trovaDocumentoConBottoneAzione(realPoint) == null) {
						eseguiAzioneDocumento(doc);
					}
				}
			}
		};

		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
	}

	// Metodi di utilità e controllo vista
	public void centaVistaSuTutto() {
		// Keeps the current zoom and only recomputes the offset.
		centaVista();
		repaint();
	}

	public void resetVista() {
		// The offset is zeroed first because centaVista returns early when there are no documents;
		// otherwise centaVista overwrites both values.
		zoomFactor = 1.0;
		offset.x = 0;
		offset.y = 0;
		centaVista();
		repaint();
	}

	public void setDocumentoEventListener(DocumentoEventListener listener) {
		this.documentoEventListener = listener;
	}

	/**
	 * Hands the box to the listener if one is set, else shows a modal dialog with its type and
	 * number.
	 */
	private void eseguiAzioneDocumento(DocumentoVisuale doc) {
		// Chiama il listener se presente, altrimenti mostra un messaggio
		if (documentoEventListener != null) {
			documentoEventListener.onDocumentoAction(doc.info, doc.id);
		} else {
			JOptionPane.showMessageDialog(
					this,
					"Azione eseguita su: " + doc.info.tipo + " " + doc.info.numero,
					"Evento Documento",
					JOptionPane.INFORMATION_MESSAGE
			);
		}
	}

	/**
	 * Only the hovered box can have a button hit, matching paintComponent, which draws the button
	 * only on that box.
	 */
	private DocumentoVisuale trovaDocumentoConBottoneAzione(Point p) {
		if (documentoHover == null) return null;

		// Controlla solo il documento su cui siamo in hover
		int buttonSize = (int)(20 / zoomFactor);
		int buttonX = documentoHover.x + documentoHover.width - buttonSize - 5;
		int buttonY = documentoHover.y + 5;

		if (p.x >= buttonX && p.x <= buttonX + buttonSize &&
				p.y >= buttonY && p.y <= buttonY + buttonSize) {
			return documentoHover;
		}
		return null;
	}

	/**
	 * Steps by a factor of 1.2 up to 5.0; from 1.0, nine steps give about 5.16, which is clamped
	 * to 5.0.
	 */
	public void zoomIn() {
		zoomFactor *= 1.2;
		if (zoomFactor > 5.0) zoomFactor = 5.0;
		repaint();
	}

	/**
	 * Divides by 1.2 down to 0.2; from 1.0 the ninth step gives about 0.194, which is clamped to
	 * 0.2.
	 */
	public void zoomOut() {
		zoomFactor /= 1.2;
		if (zoomFactor < 0.2) zoomFactor = 0.2;
		repaint();
	}

	/**
	 * Places boxes in columns by dependency depth: a box goes in the first column after all its
	 * predecessors, each column 300 units right of the previous, and boxes in a column 200 units
	 * apart. With links A to B, B to C and B to D plus a lone E, the columns are A and E, then B,
	 * then C and D, at x 100, 400 and 700. Any manual moves are overwritten.
	 */
	public void autoArrange() {
		if (documenti.isEmpty()) return;

		// Crea una mappa delle relazioni
		Map<String, Set<String>> predecessori = new HashMap<>();
		Map<String, Set<String>> successori = new HashMap<>();

		// Inizializza
		for (DocumentoVisuale doc : documenti) {
			predecessori.put(doc.id, new HashSet<>());
			successori.put(doc.id, new HashSet<>());
		}

		// Popola le relazioni
		for (Collegamento col : collegamenti) {
			// Both ends are looked up in maps built from the document list, so a link must only
			// name ids already added when this runs.
			successori.get(col.daId).add(col.aId);
			predecessori.get(col.aId).add(col.daId);
		}

		// Trova i nodi radice (senza predecessori)
		List<List<String>> livelli = new ArrayList<>();
		Set<String> processati = new HashSet<>();

		// Primo livello: documenti senza predecessori
		List<String> primoLivello = new ArrayList<>();
		// The first column holds the boxes with no incoming link, in list order.
		for (DocumentoVisuale doc : documenti) {
			if (predecessori.get(doc.id).isEmpty()) {
				primoLivello.add(doc.id);
			}
		}
		if (!primoLivello.isEmpty()) {
			livelli.add(primoLivello);
			processati.addAll(primoLivello);
		}

		// Livelli successivi
		while (processati.size() < documenti.size()) {
			List<String> livelloCorrente = new ArrayList<>();
			for (DocumentoVisuale doc : documenti) {
				if (!processati.contains(doc.id)) {
					boolean tuttiPredecessoriProcessati = true;
					for (String pred : predecessori.get(doc.id)) {
						if (!processati.contains(pred)) {
							tuttiPredecessoriProcessati = false;
							break;
						}
					}
					if (tuttiPredecessoriProcessati) {
						livelloCorrente.add(doc.id);
					}
				}
			}
			// When a cycle leaves no box ready, the first unplaced box in list order is forced
			// into a column of its own so the passes can go on.
			if (livelloCorrente.isEmpty()) {
				// Evita loop infiniti in presenza di collegamenti circolari
				for (DocumentoVisuale doc : documenti) {
					if (!processati.contains(doc.id)) {
						livelloCorrente.add(doc.id);
						break;
					}
				}
			}
			if (!livelloCorrente.isEmpty()) {
				livelli.add(livelloCorrente);
				processati.addAll(livelloCorrente);
			}
		}

		// Posiziona i documenti
		int spaziaturaTraNodi = 200;
		int spaziaturaTraLivelli = 300;
		int startX = 100;
		int startY = 100;

		for (int livello = 0; livello < livelli.size(); livello++) {
			List<String> docsInLivello = livelli.get(livello);
			int x = startX + livello * spaziaturaTraLivelli;

			// Centra verticalmente i documenti nel livello
			int altezzaTotale = docsInLivello.size() * spaziaturaTraNodi;
			int yStart = startY + Math.max(0, (300 - altezzaTotale) / 2);

			for (int i = 0; i < docsInLivello.size(); i++) {
				String docId = docsInLivello.get(i);
				DocumentoVisuale doc = trovaDocumentoPerId(docId);
				if (doc != null) {
					doc.x = x;
					doc.y = yStart + i * spaziaturaTraNodi;
				}
			}
		}

		// Centra la vista dopo l'autoarrange
		centaVista();
		repaint();
	}

	/**
	 * Sets offset so the centre of all boxes' bounding box lands at the middle of the parent's
	 * size (the scroll viewport inside a scroll pane), or of 800 by 600 with no parent. Example:
	 * boxes spanning x 100 to 280 at zoom 1 in a 1000-wide view give centre 190 and offset.x 500 -
	 * 190 = 310. It does not repaint; callers do.
	 */
	private void centaVista() {
		if (documenti.isEmpty()) return;

		// Trova i bounds di tutti i documenti
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (DocumentoVisuale doc : documenti) {
			minX = Math.min(minX, doc.x);
			minY = Math.min(minY, doc.y);
			maxX = Math.max(maxX, doc.x + doc.width);
			maxY = Math.max(maxY, doc.y + doc.height);
		}

		// Centra il layout nella vista
		int centerX = (minX + maxX) / 2;
		int centerY = (minY + maxY) / 2;

		// Calcola l'offset necessario per centrare
		Dimension viewSize = getParent() != null ? getParent().getSize() : new Dimension(800, 600);
		offset.x = (int) (viewSize.width / 2 - centerX * zoomFactor);
		offset.y = (int) (viewSize.height / 2 - centerY * zoomFactor);
	}

	/**
	 * Inverse of the paint transform: at offset 310 and zoom 2, screen x 510 maps to world (510 -
	 * 310) / 2 = 100; the int cast truncates toward zero.
	 */
	private Point trasformaCoordinate(Point screenPoint) {
		return new Point(
				(int) ((screenPoint.x - offset.x) / zoomFactor),
				(int) ((screenPoint.y - offset.y) / zoomFactor)
		);
	}

	/**
	 * Returns SE or NW when the point lies within 8 screen pixels, converted to world units, of
	 * that corner, inside or outside the box; SE is tested first. The zone reaches further than
	 * the drawn handle, whose half-size is 6 pixels.
	 */
	private String getHandleRidimensionamento(DocumentoVisuale doc, Point p) {
		int handleSize = (int)(8 / zoomFactor);

		// Solo handle SE e NW (diagonali)
		// Handle SE (bottom-right)
		if (p.x >= doc.x + doc.width - handleSize && p.x <= doc.x + doc.width + handleSize &&
				p.y >= doc.y + doc.height - handleSize && p.y <= doc.y + doc.height + handleSize) {
			return "SE";
		}
		// Handle NW (top-left)
		else if (p.x >= doc.x - handleSize && p.x <= doc.x + handleSize &&
				p.y >= doc.y - handleSize && p.y <= doc.y + handleSize) {
			return "NW";
		}

		// Nessun altro handle
		return null;
	}

	/**
	 * Any value other than SE or NW gets the default cursor.
	 */
	private Cursor getCursorPerHandle(String handle) {
		switch (handle) {
			case "SE": return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
			case "NW": return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			default: return Cursor.getDefaultCursor();
		}
	}

	/**
	 * SE moves only the right and bottom edges to the pointer; NW moves the left and top edges
	 * while the bottom-right corner stays fixed. Both keep the box at least 100 by 80 units.
	 */
	private void ridimensionaDocumento(DocumentoVisuale doc, String handle, Point nuovoPunto) {
		if ("SE".equals(handle)) {
			// Solo ridimensionamento bottom-right
			doc.width = Math.max(100, nuovoPunto.x - doc.x);
			doc.height = Math.max(80, nuovoPunto.y - doc.y);
		} else if ("NW".equals(handle)) {
			// Solo ridimensionamento top-left
			int nuovaWidth = Math.max(100, (doc.x + doc.width) - nuovoPunto.x);
			int nuovaHeight = Math.max(80, (doc.y + doc.height) - nuovoPunto.y);

			// Aggiusta la posizione mantenendo l'ancoraggio in basso a destra
			doc.x = doc.x + doc.width - nuovaWidth;
			doc.y = doc.y + doc.height - nuovaHeight;
			doc.width = nuovaWidth;
			doc.height = nuovaHeight;
		}
	}

	/**
	 * The box starts at 0,0 until the arrange runs; the arrange is queued with invokeLater, so it
	 * runs later on the event thread, and each call queues its own arrange.
	 */
	public void aggiungiDocumento(String id, DocumentoInfo info) {
		DocumentoVisuale doc = new DocumentoVisuale(id, info);
		documenti.add(doc);
		// Auto-arrange dopo aver aggiunto un documento
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				autoArrange();
			}
		});
	}

	/**
	 * Stores the link without checking the ids; like aggiungiDocumento it queues a full rearrange,
	 * which resets any manual moves.
	 */
	public void collegaDocumenti(String daId, String aId) {
		collegamenti.add(new Collegamento(daId, aId));
		// Auto-arrange dopo aver aggiunto un collegamento
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				autoArrange();
			}
		});
	}

	/**
	 * Returns the first box in list order that contains the world point, or null.
	 */
	private DocumentoVisuale trovaDocumento(Point p) {
		for (DocumentoVisuale doc : documenti) {
			if (doc.contiene(p)) {
				return doc;
			}
		}
		return null;
	}

	private DocumentoVisuale trovaDocumentoPerId(String id) {
		for (DocumentoVisuale doc : documenti) {
			if (doc.id.equals(id)) {
				return doc;
			}
		}
		return null;
	}

	/**
	 * Translate then scale makes world point w appear at offset + w * zoomFactor, the inverse of
	 * trasformaCoordinate. Links are drawn first so the boxes paint over them; stroke widths and
	 * font size are divided by zoomFactor so they stay about the same size on screen.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Applica le trasformazioni
		g2.translate(offset.x, offset.y);
		g2.scale(zoomFactor, zoomFactor);

		// Disegna le linee di collegamento
		g2.setStroke(new BasicStroke((float)(2.0 / zoomFactor)));
		g2.setColor(Color.GRAY);
		for (Collegamento col : collegamenti) {
			DocumentoVisuale da = trovaDocumentoPerId(col.daId);
			DocumentoVisuale a = trovaDocumentoPerId(col.aId);
			if (da != null && a != null) {
				Point centroDa = da.getCentro();
				Point centroA = a.getCentro();
				g2.drawLine(centroDa.x, centroDa.y, centroA.x, centroA.y);
				disegnaFreccia(g2, centroDa, centroA);
			}
		}

		// Disegna i documenti
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		for (DocumentoVisuale doc : documenti) {
			// Colore di sfondo
			g2.setColor(doc.getColore());
			g2.fillRoundRect(doc.x, doc.y, doc.width, doc.height, 10, 10);

			// Bordo
			g2.setStroke(new BasicStroke((float)((doc == documentoSelezionato ? 3 : 2) / zoomFactor)));
			g2.setColor(doc.getColoreBordo());
			g2.drawRoundRect(doc.x, doc.y, doc.width, doc.height, 10, 10);

			// Disegna gli handle di ridimensionamento (quadratini blu)
			if (doc == documentoSelezionato) {
				disegnaHandleRidimensionamento(g2, doc);
			}

			// Disegna il bottone d'azione (solo per il documento su cui siamo in hover)
			if (doc == documentoHover) {
				disegnaBottoneAzione(g2, doc);
			}

			// Scrivi le informazioni
			g2.setColor(Color.BLACK);
			// The font size is 11 screen points in world units but never under 8 units, so at zoom
			// 5 it is 8 units, 40 pixels on screen.
			Font font = new Font("SansSerif", Font.BOLD, Math.max(8, (int)(11 / zoomFactor)));
			g2.setFont(font);

			// Five lines are shown. The client name is cut when it is longer than width / 8
			// characters: at width 180 the limit is 22, and a longer name keeps 19 characters plus
			// three dots. Math.max keeps at least one character.
			String[] righe = {
					doc.info.tipo.toUpperCase() + " " + doc.info.numero,
					doc.info.serie,
					doc.info.data.format(formatter),
					String.valueOf(doc.info.anno),
					doc.info.nomeCliente.length() > doc.width/8 ?
							doc.info.nomeCliente.substring(0, Math.max(1, doc.width/8 - 3)) + "..." :
							doc.info.nomeCliente
			};

			FontMetrics fm = g2.getFontMetrics();
			int rigaH = fm.getHeight();
			// Baseline of the first line, chosen so the block of five lines is centred vertically
			// in the box; each line is then centred horizontally from its measured width.
			int startY = doc.y + (doc.height - righe.length * rigaH) / 2 + fm.getAscent();

			for (int i = 0; i < righe.length; i++) {
				Rectangle2D bounds = fm.getStringBounds(righe[i], g2);
				int x = doc.x + (doc.width - (int)bounds.getWidth()) / 2;
				g2.drawString(righe[i], x, startY + i * rigaH);
			}
		}
	}

	/**
	 * Draws squares 12 screen pixels wide centred on the NW and SE corners; paintComponent calls
	 * this only for the selected box.
	 */
	private void disegnaHandleRidimensionamento(Graphics2D g2, DocumentoVisuale doc) {
		int handleSize = (int)(6 / zoomFactor);
		g2.setColor(Color.BLUE);

		// Solo 2 handle: NW e SE
		g2.fillRect(doc.x + doc.width - handleSize, doc.y + doc.height - handleSize,
				handleSize * 2, handleSize * 2); // SE (bottom-right)
		g2.fillRect(doc.x - handleSize, doc.y - handleSize,
				handleSize * 2, handleSize * 2); // NW (top-left)
	}

	/**
	 * The geometry matches trovaDocumentoConBottoneAzione, so the hit area is the drawn circle's
	 * bounding square; the white triangle points right inside it.
	 */
	private void disegnaBottoneAzione(Graphics2D g2, DocumentoVisuale doc) {
		int buttonSize = (int)(20 / zoomFactor);
		int buttonX = doc.x + doc.width - buttonSize - 5;
		int buttonY = doc.y + 5;

		// Sfondo del bottone
		g2.setColor(new Color(0, 150, 0, 200)); // Verde semi-trasparente
		g2.fillOval(buttonX, buttonY, buttonSize, buttonSize);

		// Bordo del bottone
		g2.setStroke(new BasicStroke((float)(1.5 / zoomFactor)));
		g2.setColor(new Color(0, 100, 0));
		g2.drawOval(buttonX, buttonY, buttonSize, buttonSize);

		// Icona del bottone (triangolo bianco)
		g2.setColor(Color.WHITE);
		int[] xPoints = {
				buttonX + buttonSize/3,
				buttonX + buttonSize*2/3,
				buttonX + buttonSize/3
		};
		int[] yPoints = {
				buttonY + buttonSize/4,
				buttonY + buttonSize/2,
				buttonY + buttonSize*3/4
		};
		g2.fillPolygon(xPoints, yPoints, 3);
	}

	/**
	 * Draws two barbs at 30 degrees either side of the line, running back from target point a
	 * toward da; their length is 15 screen pixels in world units, at least 8 units.
	 */
	private void disegnaFreccia(Graphics2D g2, Point da, Point a) {
		double angolo = Math.atan2(a.y - da.y, a.x - da.x);
		int lunghezza = Math.max(8, (int)(15 / zoomFactor));
		double angoloFreccia = Math.PI / 6;

		int x1 = (int) (a.x - lunghezza * Math.cos(angolo - angoloFreccia));
		int y1 = (int) (a.y - lunghezza * Math.sin(angolo - angoloFreccia));
		int x2 = (int) (a.x - lunghezza * Math.cos(angolo + angoloFreccia));
		int y2 = (int) (a.y - lunghezza * Math.sin(angolo + angoloFreccia));

		g2.drawLine(a.x, a.y, x1, y1);
		g2.drawLine(a.x, a.y, x2, y2);
	}

	// Test
	public static void main(String[] args) {
		// Builds a frame with a toolbar wired to the zoom, arrange, centre and reset methods, a
		// scroll pane around the panel and a help label, then loads five sample documents and
		// three links.
		JFrame frame = new JFrame("Workflow Documenti Commerciali");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Declared final so the anonymous listeners below can refer to it.
		final DocumentWorkflowCustomOk workflow = new DocumentWorkflowCustomOk();

		// Imposta il listener per gestire le azioni sui documenti
		workflow.setDocumentoEventListener(new DocumentoEventListener() {
			@Override
			public void onDocumentoAction(DocumentoInfo documento, String documentoId) {
				// Qui puoi mettere la tua logica personalizzata
				String messaggio = "EVENTO PERSONALIZZATO!\n\n" +
						"Documento: " + documento.tipo + " " + documento.numero + "\n" +
						"Cliente: " + documento.nomeCliente + "\n" +
						"ID: " + documentoId + "\n\n" +
						"Qui puoi aggiungere la tua logica personalizzata...";

				// Uses the frame as dialog parent, so the message is centred over the window.
				JOptionPane.showMessageDialog(
						frame,
						messaggio,
						"Azione Documento",
						JOptionPane.INFORMATION_MESSAGE
				);
			}
		});

		// Toolbar con controlli
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);

		JButton btnZoomIn = new JButton("?+");
		btnZoomIn.setToolTipText("Zoom Avanti");
		btnZoomIn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				workflow.zoomIn();
			}
		});

		JButton btnZoomOut = new JButton("?-");
		btnZoomOut.setToolTipText("Zoom Indietro");
		btnZoomOut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				workflow.zoomOut();
			}
		});

		JButton btnAutoArrange = new JButton("? Auto-Arrange");
		btnAutoArrange.setToolTipText("Disponi automaticamente gli elementi");
		btnAutoArrange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				workflow.autoArrange();
			}
		});

		JButton btnCentra = new JButton("? Centra");
		btnCentra.setToolTipText("Centra la vista su tutti i documenti");
		btnCentra.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				workflow.centaVistaSuTutto();
			}
		});

		JButton btnReset = new JButton("? Reset Vista");
		btnReset.setToolTipText("Reset zoom e posizione");
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				workflow.resetVista();
			}
		});

		toolbar.add(btnZoomIn);
		toolbar.add(btnZoomOut);
		toolbar.addSeparator();
		toolbar.add(btnAutoArrange);
		toolbar.add(btnCentra);
		toolbar.add(btnReset);

		// Esempio con documenti - le posizioni sono calcolate da autoArrange
		workflow.aggiungiDocumento("PREV001", new DocumentoInfo(
				"001", "PREV/2024", LocalDate.of(2024, 1, 15), "ACME Industries SpA", "preventivo"));

		workflow.aggiungiDocumento("DDT045", new DocumentoInfo(
				"045", "DDT/2024", LocalDate.of(2024, 2, 10), "ACME Industries SpA", "ddt"));

		workflow.aggiungiDocumento("FATT078", new DocumentoInfo(
				"078", "FATT/2024", LocalDate.of(2024, 2, 25), "ACME Industries SpA", "fattura"));

		workflow.aggiungiDocumento("FATT079", new DocumentoInfo(
				"079", "FATT/2024", LocalDate.of(2024, 3, 5), "Beta Corporation Ltd", "fattura"));

		workflow.aggiungiDocumento("PREV002", new DocumentoInfo(
				"002", "PREV/2024", LocalDate.of(2024, 4, 1), "Gamma Solutions", "preventivo"));

		// Each add and link queues its own autoArrange; the run queued by the last link comes
		// after every box and link exists and sets the final layout.
		workflow.collegaDocumenti("PREV001", "DDT045");
		workflow.collegaDocumenti("DDT045", "FATT078");
		workflow.collegaDocumenti("DDT045", "FATT079");

		// Panning and zoom change the panel's own offset, not the scroll position; the scroll bars
		// move the panel within its 2000 by 1500 preferred area.
		JScrollPane scrollPane = new JScrollPane(workflow);
		scrollPane.setPreferredSize(new Dimension(1000, 700));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		JLabel infoLabel = new JLabel("<html><div style='padding:10px;'>" +
				"<b>CONTROLLI:</b><br>" +
				"? Trascina spazio vuoto = Pan della visualizzazione ?<br>" +
				"? Trascina documento = Sposta documento<br>" +
				"? Doppio click su documento = Azione personalizzata<br>" +
				"? Hover su documento = Mostra bottone azione (?)<br>" +
				"? Quadratini blu = Ridimensiona documento<br>" +
				"? Rotella mouse = Zoom</div></html>");
		infoLabel.setBorder(BorderFactory.createEtchedBorder());

		frame.setLayout(new BorderLayout());
		frame.add(toolbar, BorderLayout.NORTH);
		frame.add(scrollPane, BorderLayout.CENTER);
		frame.add(infoLabel, BorderLayout.SOUTH);

		frame.setSize(1000, 800);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
