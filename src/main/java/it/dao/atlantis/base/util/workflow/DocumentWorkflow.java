/*
 * Shows a graph of documents in a Swing panel, with zoom, pan, dragging, corner resizing and a
 * per-document action. Loading asks the data provider for a root and walks its linked and
 * predecessor documents recursively, filling the node and link lists. After loading, autoArrange
 * is posted to the event queue; it sorts nodes into columns by dependency level and centers the
 * view. Painting and every mouse handler share offset and zoomFactor: paintComponent maps world to
 * screen as world*zoom+offset, and trasformaCoordinate undoes it for hit tests. The hovered
 * document, set in mouseMoved, is the only one whose action button can be hit, so a press reaches
 * the button only after the mouse has moved over it.
 */
package it.dao.atlantis.base.util.workflow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Nodes and links are kept in two lists, and links refer to nodes only by id, so each link is
 * resolved against the node list whenever it is painted or laid out.
 */
public class DocumentWorkflow extends JPanel {
    /**
     * List order matters: hit tests return the first document containing the point, and painting
     * follows the same order.
     */
    private java.util.List<DocumentoVisuale> documenti;
    /**
     * Directed links by id; the private link method keeps at most one link per ordered pair (from,
     * to).
     */
    private java.util.List<Collegamento> collegamenti;
    /**
     * Set by a press on a document or by selezionaDocumento and kept after release; only this
     * document gets the thicker border and drawn resize handles.
     */
    private DocumentoVisuale documentoSelezionato;
    /**
     * Non-null only between a press on a document and the next release.
     */
    private DocumentoVisuale documentoTracinato;
    /**
     * Screen coordinates of the previous drag event, converted to world units when the next delta
     * is computed.
     */
    private Point ultimoClick;
    /**
     * Kept between 0.2 and 5.0 by zoomIn and zoomOut.
     */
    private double zoomFactor = 1.0;
    // Variabili per pan
    private Point offset = new Point(0, 0);
    /**
     * Updated on mouse move and cleared on exit; the action button is drawn and hit-tested only
     * for this document.
     */
    private DocumentoVisuale documentoHover;
    // Variabili per ridimensionamento
    private boolean modalitaRidimensionamento = false;

    /**
     * Document being resized; set together with the handle on press and cleared on release.
     */
    private DocumentoVisuale documentoRidimensionato;

    /**
     * Either "SE" or "NW", as returned by getHandleRidimensionamento.
     */
    private String handleRidimensionamento;

    /**
     * True only while a drag that began on empty space is in progress.
     */
    private boolean modalitaPan = false;

    /**
     * Screen point of the previous pan event; pan deltas are in screen pixels because offset is
     * applied before scaling.
     */
    private Point ultimoClickPan;



    //Interfaccia per gestire eventi personalizzati
    public interface DocumentoEventListener {
        /**
         * Receives the document's info object and its id when its action is triggered.
         */
        void onDocumentoAction(DocumentoInfo documento, String documentoId);
    }

    /**
     * When null, triggering an action opens a built-in information dialog instead.
     */
    private DocumentoEventListener documentoEventListener;
    /**
     * Must be set before loading; the loaders print an error and return when it is null.
     */
    private DocumentoDataProviderInterface documentoDataProvider;

    // Costruttore principale - può ricevere i dati direttamente
    public DocumentWorkflow(String documentoRadiceId, DocumentoDataProviderInterface dataProvider) {
        // The provider is stored first because the loading call below reads the field, not the
        // parameter.
        this.documentoDataProvider = dataProvider;
        documenti = new ArrayList<>();
        collegamenti = new ArrayList<>();
        setPreferredSize(new Dimension(1200, 800));
        setBackground(Color.WHITE);

        // Se abbiamo sia ID radice che provider, carica automaticamente
        if (documentoRadiceId != null && dataProvider != null) {
            // Depth 0 means no depth limit, and predecessors are included.
            caricaAlberoDocumenti(documentoRadiceId, true, 0);
        }

        setupMouseHandlers();
    }

    // Costruttore senza provider
    public DocumentWorkflow() {
        documenti = new ArrayList<>();
        collegamenti = new ArrayList<>();
        setPreferredSize(new Dimension(1200, 800));
        setBackground(Color.WHITE);

        setupMouseHandlers();
    }

    /**
     * One adapter is registered as mouse, motion and wheel listener, so every handler sees the
     * same field state. On press, the action button beats the resize handles, which beat dragging
     * a document, which beats panning.
     */
    private void setupMouseHandlers() {
        MouseAdapter mouseHandler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Hit tests compare against document fields in world units, so screen points are
                // converted first.
                Point realPoint = trasformaCoordinate(e.getPoint());

                // Prima controlla se hai cliccato sul bottone azione (ha priorità)
                DocumentoVisuale docConBottone = trovaDocumentoConBottoneAzione(realPoint);
                // Only matches when the pointer is over the hovered document's button, and it
                // returns before any drag or resize state is set.
                if (docConBottone != null) {
                    eseguiAzioneDocumento(docConBottone);
                    return;
                }

                // Controlla se hai cliccato su un handle di ridimensionamento
                for (DocumentoVisuale doc : documenti) {
                    // Handles are tested on every document, not only the selected one whose
                    // handles are drawn.
                    String handle = getHandleRidimensionamento(doc, realPoint);
                    if (handle != null) {
                        modalitaRidimensionamento = true;
                        documentoRidimensionato = doc;
                        handleRidimensionamento = handle;
                        setCursor(getCursorPerHandle(handle));
                        return;
                    }
                }

                // A press on a document both selects it and makes it the drag target.
                DocumentoVisuale docCliccato = trovaDocumento(realPoint);
                if (docCliccato != null) {
                    documentoTracinato = docCliccato;
                    documentoSelezionato = docCliccato;
                    ultimoClick = e.getPoint();
                    modalitaPan = false;
                } else {
                    // Clicked on empty space - enable pan mode
                    modalitaPan = true;
                    // A press on empty space keeps the current selection but starts panning.
                    ultimoClickPan = e.getPoint();
                    documentoTracinato = null;
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }

                repaint();

            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // Hover changes trigger a repaint only when the hovered document differs, so plain
                // movement over one document causes none.
                Point realPoint = trasformaCoordinate(e.getPoint());
                DocumentoVisuale nuovoHover = trovaDocumento(realPoint);

                if (nuovoHover != documentoHover) {
                    documentoHover = nuovoHover;
                    repaint();
                }

                // Controlla se siamo sopra un bottone azione
                DocumentoVisuale docConBottone = trovaDocumentoConBottoneAzione(realPoint);
                // Cursor priority mirrors the press order: button, then handle, then document
                // body, then default.
                if (docConBottone != null) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    return;
                }

                // Controlla se siamo sopra un handle
                boolean overHandle = false;
                for (DocumentoVisuale doc : documenti) {
                    String handle = getHandleRidimensionamento(doc, realPoint);
                    if (handle != null) {
                        setCursor(getCursorPerHandle(handle));
                        overHandle = true;
                        break;
                    }
                }

                if (!overHandle) {
                    // Set move cursor when over a document, default otherwise
                    setCursor(trovaDocumento(realPoint) != null ?
                            Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) :
                            Cursor.getDefaultCursor());
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // Resizing takes precedence; the new corner is the cursor position in world units.
                if (modalitaRidimensionamento && documentoRidimensionato != null) {
                    Point realPoint = trasformaCoordinate(e.getPoint());
                    ridimensionaDocumento(documentoRidimensionato, handleRidimensionamento, realPoint);
                    repaint();
                } else if (documentoTracinato != null && !modalitaPan) {
                    // Both points are converted to world units so the document follows the cursor
                    // at any scale. ultimoClick is reset after each event, so every delta is measured
                    // from the previous drag event and not from the press.
                    Point puntoAttuale = trasformaCoordinate(e.getPoint());
                    Point puntoPrecedente = trasformaCoordinate(ultimoClick);
                    int dx = puntoAttuale.x - puntoPrecedente.x;
                    int dy = puntoAttuale.y - puntoPrecedente.y;
                    documentoTracinato.x += dx;
                    documentoTracinato.y += dy;
                    ultimoClick = e.getPoint();
                    repaint();
                } else if (modalitaPan) {
                    // Pan the view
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
                // Leaving the panel removes the hover, which also hides the action button.
                if (documentoHover != null) {
                    documentoHover = null;
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Release clears every drag, resize and pan state but leaves the selection.
                modalitaRidimensionamento = false;
                modalitaPan = false;
                documentoRidimensionato = null;
                documentoTracinato = null;
                handleRidimensionamento = null;
                ultimoClickPan = null;
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
                // Zoom is anchored at the pointer so the world point under it stays put.
                Point mousePoint = e.getPoint();

                // Remember the zoom before zooming
                double oldZoom = zoomFactor;

                // Apply zoom
                if (e.getWheelRotation() < 0) {
                    // A negative rotation zooms in by one 1.2 step, a positive one zooms out.
                    zoomIn();
                } else {
                    zoomOut();
                }

                // Keep the mouse position fixed in world coordinates
                offset.x = (int)(mousePoint.x - (mousePoint.x - offset.x) * zoomFactor / oldZoom);
                offset.y = (int)(mousePoint.y - (mousePoint.y - offset.y) * zoomFactor / oldZoom);

                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Presses on the button already ran the action in mousePressed, so button clicks
                // are excluded here to avoid another run.
                if (e.getClickCount() == 2) {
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

    /**
     * Imposta listener per eventi personalizzati sui documenti
     */
    public void setDocumentoEventListener(DocumentoEventListener listener) {
        this.documentoEventListener = listener;
    }

    /**
     * Imposta il data provider
     */
    public void setDocumentoDataProvider(DocumentoDataProviderInterface provider) {
        this.documentoDataProvider = provider;
    }

    /**
     * CARICA L'ALBERO DOCUMENTI STARTING DA UN DOCUMENTO RADICE
     */
    public void caricaAlberoDocumenti(String documentoRadiceId, boolean includiPredecessori, int profonditaMassima) {
        // Delegates to the list form with one root.
        caricaAlberoDocumenti(Collections.singletonList(documentoRadiceId), includiPredecessori, profonditaMassima);
    }

    /**
     * CARICA L'ALBERO DOCUMENTI STARTING DA PIÙ DOCUMENTI RADICE
     */
    public void caricaAlberoDocumenti(List<String> radiciId, boolean includiPredecessori, int profonditaMassima) {
        if (documentoDataProvider == null) {
            System.err.println("DocumentoDataProvider non impostato!");
            return;
        }

        // Each load replaces the whole graph and clears selection and hover; zoom and pan are
        // kept.
        pulisciGrafo();

        // One processed set is shared by all roots, so a document reachable from several roots is
        // expanded only once.
        java.util.Set<String> documentiProcessati = new java.util.HashSet<>();

        // Carica ogni documento radice
        for (String radiceId : radiciId) {
            caricaDocumentiRicorsivo(radiceId, documentiProcessati, includiPredecessori, profonditaMassima, 0);
        }

        // Arrangia automaticamente tutto dopo aver caricato l'albero completo
        SwingUtilities.invokeLater(() -> autoArrange());
    }

    /**
     * Depth-first walk that adds the current document, then each successor and, if asked, each
     * predecessor, linking them and recursing with depth plus one.
     */
    private void caricaDocumentiRicorsivo(String documentoId, java.util.Set<String> processati,
                                          boolean includiPredecessori, int profonditaMassima, int profonditaCorrente) {

        // A limit of 0 or less means unlimited. With limit 2, the root (depth 0) and its
        // neighbours (depth 1) are expanded, and the depth-1 call still adds the depth-2 documents
        // and links before their own calls return here, so three levels are shown.
        if (profonditaMassima > 0 && profonditaCorrente >= profonditaMassima) {
            return;
        }

        // Stops cycles and repeated expansion; a document is expanded at most once per load.
        if (processati.contains(documentoId)) {
            return;
        }

        // Ottieni il documento
        DocumentoInfo docInfo = documentoDataProvider.ottieniDocumento(documentoId);
        // An id the provider cannot resolve adds nothing, but a node already added by its parent
        // stays.
        if (docInfo == null) {
            return;
        }

        // Aggiungi il documento se non presente
        if (trovaDocumentoPerId(documentoId) == null) {
            // The node may already exist because the parent's loop added it before recursing.
            aggiungiDocumentoSenzaAutoArrange(documentoId, docInfo);
        }

        // Marked before its neighbours are visited, so links that lead back to it stop
        // immediately.
        processati.add(documentoId);

        // Carica documenti collegati
        List<DocumentoInfo> collegati = documentoDataProvider.trovaDocumentiCollegati(documentoId);
        for (DocumentoInfo collegato : collegati) {
            String collegatoId = collegato.getId();

            // Aggiungi documento collegato se non esiste
            if (trovaDocumentoPerId(collegatoId) == null) {
                aggiungiDocumentoSenzaAutoArrange(collegatoId, collegato);
            }

            // Crea collegamento
            collegaDocumentiSenzaAutoArrange(documentoId, collegatoId);

            caricaDocumentiRicorsivo(collegatoId, processati, includiPredecessori, profonditaMassima, profonditaCorrente + 1);
        }

        // Carica documenti predecessori se richiesto
        if (includiPredecessori) {
            List<DocumentoInfo> predecessori = documentoDataProvider.trovaDocumentiPredecessori(documentoId);
            for (DocumentoInfo predecessore : predecessori) {
                String predecessoreId = predecessore.getId();

                if (trovaDocumentoPerId(predecessoreId) == null) {
                    aggiungiDocumentoSenzaAutoArrange(predecessoreId, predecessore);
                }

                // Predecessor links run from the predecessor to the current document, keeping one
                // direction for all links.
                collegaDocumentiSenzaAutoArrange(predecessoreId, documentoId);

                caricaDocumentiRicorsivo(predecessoreId, processati, includiPredecessori, profonditaMassima, profonditaCorrente + 1);
            }
        }
    }

    // ========== API PUBBLICA ==========

    /**
     * SELEZIONA UN DOCUMENTO PER ID
     */
    public void selezionaDocumento(String id) {
        // An unknown id gives null, which clears the selection.
        documentoSelezionato = trovaDocumentoPerId(id);
        repaint();
    }

    /**
     * OTTIENI TUTTI I DOCUMENTI
     */
    public List<DocumentoInfo> getDocumenti() {
        // Returns a new list each call, in node list order; the info objects themselves are the
        // ones the panel holds.
        List<DocumentoInfo> risultato = new ArrayList<>();
        for (DocumentoVisuale doc : documenti) {
            risultato.add(doc.info);
        }
        return risultato;
    }

    /**
     * OTTIENI I SUCCESSORI DI UN DOCUMENTO
     */
    public List<String> getSuccessori(String id) {
        // Successor ids in the order their links were added; the no-duplicate rule for links means
        // each id appears once.
        List<String> risultato = new ArrayList<>();
        for (Collegamento col : collegamenti) {
            if (col.daId.equals(id)) {
                risultato.add(col.aId);
            }
        }
        return risultato;
    }

    /**
     * OTTIENI I PREDECESSORI DI UN DOCUMENTO
     */
    public List<String> getPredecessori(String id) {
        List<String> risultato = new ArrayList<>();
        for (Collegamento col : collegamenti) {
            if (col.aId.equals(id)) {
                risultato.add(col.daId);
            }
        }
        return risultato;
    }

    /**
     * CENTRA LA VISTA SU TUTTI I DOCUMENTI
     */
    public void centaVistaSuTutto() {
        // Recomputes offset from the current documents and size without changing zoom.
        centaVista();
        repaint();
    }

    /**
     * RESETTA LA VISTA (ZOOM E PAN)
     */
    public void resetVista() {
        // The zeroed offset only survives when there are no documents, since centaVista overwrites
        // it otherwise.
        zoomFactor = 1.0;
        offset.x = 0;
        offset.y = 0;
        centaVista();
        repaint();
    }

    /**
     * INGRANDISCE LA VISTA
     */
    public void zoomIn() {
        // Each step multiplies by 1.2; from 1.0 the ninth step would reach about 5.16 and is
        // clamped to 5.0.
        zoomFactor *= 1.2;
        if (zoomFactor > 5.0) zoomFactor = 5.0;
        repaint();
    }

    /**
     * RIMPICCIOLISCE LA VISTA
     */
    public void zoomOut() {
        // Each step divides by 1.2; from 1.0 the ninth step would reach about 0.194 and is clamped
        // to 0.2.
        zoomFactor /= 1.2;
        if (zoomFactor < 0.2) zoomFactor = 0.2;
        repaint();
    }

    // ========== METODI PRIVATI (VERSIONI "SENZA ARRANGE") ==========

    /**
     * AGGIUNGE UN DOCUMENTO SENZA AUTOARRANGE
     */
    private void aggiungiDocumentoSenzaAutoArrange(String id, DocumentoInfo info) {
        // Appends without checking for an existing id; the loader checks with trovaDocumentoPerId
        // before calling.
        documenti.add(new DocumentoVisuale(id, info));
    }

    /**
     * CREA UN COLLEGAMENTO TRA DUE DOCUMENTI SENZA AUTOARRANGE
     */
    private void collegaDocumentiSenzaAutoArrange(String daId, String aId) {
        // Linear scan, so adding a link costs time proportional to the number of links.
        for (Collegamento col : collegamenti) {
            if (col.daId.equals(daId) && col.aId.equals(aId)) {
                return;
            }
        }
        collegamenti.add(new Collegamento(daId, aId));
    }

    /**
     * PULISCE IL GRAFO
     */
    public void pulisciGrafo() {
        // Also public; drag state, zoom and pan are left as they are.
        documenti.clear();
        collegamenti.clear();
        documentoSelezionato = null;
        documentoHover = null;
        repaint();
    }

    /**
     * ESEGUI L'AZIONE SUL DOCUMENTO
     */
    private void eseguiAzioneDocumento(DocumentoVisuale doc) {
        // The listener, when set, fully replaces the built-in dialog.
        if (documentoEventListener != null) {
            documentoEventListener.onDocumentoAction(doc.info, doc.id);
        } else {
            // Fallback con dialog predefinito
            StringBuilder message = new StringBuilder("EVENTO ATTIVATO!\n\n");
            // Dialog text lists title, type, id and then every data key with its value.
            message.append("Documento: ").append(doc.info.getTitoloVisualizzazione()).append("\n");
            message.append("Tipo: ").append(doc.info.getTipo()).append("\n");
            message.append("ID: ").append(doc.info.getId()).append("\n\n");

            for (String chiave : doc.info.getChiaviDati()) {
                Object valore = doc.info.getDato(chiave);
                message.append(chiave).append(": ").append(valore).append("\n");
            }

            message.append("\nQui implementerai la visualizzazione del tuo documento.");

            JOptionPane.showMessageDialog(this, message.toString(),
                    "Visualizza Documento", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * TROVA IL DOCUMENTO CON IL BOTTONE AZIONE SOTTO IL PUNTO
     */
    private DocumentoVisuale trovaDocumentoConBottoneAzione(Point p) {
        // Only the hovered document can have a hittable button.
        if (documentoHover == null) return null;

        // Size is 20 divided by zoom so the button stays about 20 screen pixels; at zoom 2 it is
        // 10 world units. This geometry must match disegnaBottoneAzione.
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
     * AUTO-ARRANGE - Organizza i documenti per livelli
     */
    public void autoArrange() {
        if (documenti.isEmpty()) return;


        // Adjacency sets per id, rebuilt from the link list on every layout.
        Map<String, Set<String>> predecessori = new HashMap<>();
        Map<String, Set<String>> successori = new HashMap<>();

        // Inizializza le mappe
        for (DocumentoVisuale doc : documenti) {
            predecessori.put(doc.id, new HashSet<>());
            successori.put(doc.id, new HashSet<>());
        }

        // Costruisci i collegamenti
        for (Collegamento col : collegamenti) {
            successori.get(col.daId).add(col.aId);
            predecessori.get(col.aId).add(col.daId);
        }

        // Trova livelli
        List<List<String>> livelli = new ArrayList<>();
        Set<String> processati = new HashSet<>();

        // Trova documenti senza predecessori (radici)
        List<String> primoLivello = new ArrayList<>();
        // Documents with no incoming links form the first column.
        for (DocumentoVisuale doc : documenti) {
            if (predecessori.get(doc.id).isEmpty()) {
                primoLivello.add(doc.id);
            }
        }

        if (!primoLivello.isEmpty()) {
            livelli.add(primoLivello);
            processati.addAll(primoLivello);
        }

        // Costruisci livelli successivi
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

            // In a cycle no document qualifies, so the first unprocessed one in list order is
            // forced in; with only B to C and C to B, B forms one level and C the next.
            if (livelloCorrente.isEmpty()) {
                // Aggiungi qualsiasi documento non processato (caso ciclo o errore)
                for (DocumentoVisuale doc : documenti) {
                    if (!processati.contains(doc.id)) {
                        livelloCorrente.add(doc.id);
                        break;
                    }
                }
            }

            // Nessun documento rimasto (ID duplicati): evita un ciclo infinito
            if (livelloCorrente.isEmpty()) {
                break;
            }

            if (!livelloCorrente.isEmpty()) {
                livelli.add(livelloCorrente);
                processati.addAll(livelloCorrente);
            }
        }

        // POSIZIONAMENTO
        int spaziaturaTraNodi = 200;
        int spaziaturaTraLivelli = 300;
        int startX = 100;
        int startY = 100;

        for (int livello = 0; livello < livelli.size(); livello++) {
            List<String> docsInLivello = livelli.get(livello);

            int x = startX + (livello * spaziaturaTraLivelli);

            // Calcola altezza totale per centrare verticalmente
            int altezzaTotale = docsInLivello.size() * spaziaturaTraNodi;
            // Only a single-document column is shifted: 300-200 gives 50, so it starts at y 150;
            // two or more documents start at y 100.
            int yStart = startY + Math.max(0, (300 - altezzaTotale) / 2);

            for (int i = 0; i < docsInLivello.size(); i++) {
                String docId = docsInLivello.get(i);
                // Positions are set by id lookup, so documents sharing an id resolve to the first
                // one.
                DocumentoVisuale doc = trovaDocumentoPerId(docId);
                if (doc != null) {
                    doc.x = x;
                    doc.y = yStart + (i * spaziaturaTraNodi);
                }
            }
        }

        // Centering runs after positioning so it sees the new bounding box.
        centaVista();
        repaint();
    }

    /**
     * CENTRA LA VISTA
     */
    private void centaVista() {
        // Bounding box of all documents in world units, including widths and heights.
        if (documenti.isEmpty()) return;

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

        for (DocumentoVisuale doc : documenti) {
            minX = Math.min(minX, doc.x);
            minY = Math.min(minY, doc.y);
            maxX = Math.max(maxX, doc.x + doc.width);
            maxY = Math.max(maxY, doc.y + doc.height);
        }

        int centerX = (minX + maxX) / 2;
        int centerY = (minY + maxY) / 2;

        Dimension viewSize = getSize();
        // Places the box center at the panel center: with size 1200x800, center (400, 250) and
        // zoom 1, offset becomes (200, 150). Before the panel has a size, the center maps to its
        // top-left corner instead.
        offset.x = (int)(viewSize.width / 2 - centerX * zoomFactor);
        offset.y = (int)(viewSize.height / 2 - centerY * zoomFactor);
    }

    /**
     * TRASFORMA LE COORDINATE
     */
    private Point trasformaCoordinate(Point screenPoint) {
        // Inverse of the paint transform: screen (300, 200) with offset (100, 0) and zoom 2 gives
        // world (100, 100); results are truncated to int.
        return new Point(
                (int)((screenPoint.x - offset.x) / zoomFactor),
                (int)((screenPoint.y - offset.y) / zoomFactor)
        );
    }

    /**
     * OTTIENI HANDLE DI RIDIMENSIONAMENTO - Solo angoli diagonali
     */
    private String getHandleRidimensionamento(DocumentoVisuale doc, Point p) {
        // Hit zone spans 8 screen pixels on each side of a corner; only the bottom-right and
        // top-left corners are tested, in that order.
        int handleSize = (int)(8 / zoomFactor);

        // Controlla angolo basso-destro
        if (p.x >= doc.x + doc.width - handleSize && p.x <= doc.x + doc.width + handleSize &&
                p.y >= doc.y + doc.height - handleSize && p.y <= doc.y + doc.height + handleSize) {
            return "SE";
        }
        // Controlla angolo alto-sinistro
        if (p.x >= doc.x - handleSize && p.x <= doc.x + handleSize &&
                p.y >= doc.y - handleSize && p.y <= doc.y + handleSize) {
            return "NW";
        }

        return null;
    }

    /**
     * OTTIENI CURSORE PER HANDLE
     */
    private Cursor getCursorPerHandle(String handle) {
        // Any other handle value yields the default cursor.
        switch (handle) {
            case "SE": return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
            case "NW": return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
            default: return Cursor.getDefaultCursor();
        }
    }

    /**
     * RIDIMENSIONA DOCUMENTO - Solo ridimensionamento diagonale
     */
    private void ridimensionaDocumento(DocumentoVisuale doc, String handle, Point nuovoPunto) {
        // SE keeps the top-left corner fixed and enforces a minimum of 100 by 80.
        if ("SE".equals(handle)) {
            doc.width = Math.max(100, nuovoPunto.x - doc.x);
            doc.height = Math.max(80, nuovoPunto.y - doc.y);
        } else if ("NW".equals(handle)) {
            // NW keeps the bottom-right corner fixed: with x 100 and width 150 (right edge 250),
            // dragging to x 200 gives width max(100, 50) = 100 and x 150.
            int nuovaWidth = Math.max(100, (doc.x + doc.width) - nuovoPunto.x);
            int nuovaHeight = Math.max(80, (doc.y + doc.height) - nuovoPunto.y);
            doc.x = (doc.x + doc.width) - nuovaWidth;
            doc.y = (doc.y + doc.height) - nuovaHeight;
            doc.width = nuovaWidth;
            doc.height = nuovaHeight;
        }
    }


    // ========== CLASSE PER I COLLEGAMENTI ==========

    private static class Collegamento {
        /**
         * Ids of the source and target documents.
         */
        String daId;
        String aId;

        Collegamento(String da, String a) {
            daId = da;
            aId = a;
        }
    }

    // ========== METODI PUBBLICI AGGIUNTIVI ==========

    /**
     * Aggiungi un singolo documento (con auto-arrange)
     */
    public void aggiungiDocumento(String id, DocumentoInfo info) {
        // Every call posts a full relayout, which repositions all documents and discards any
        // manual moves or resizes.
        aggiungiDocumentoSenzaAutoArrange(id, info);
        SwingUtilities.invokeLater(() -> autoArrange());
    }

    /**
     * Crea collegamento tra documenti (con auto-arrange)
     */
    public void collegaDocumenti(String daId, String aId) {
        collegaDocumentiSenzaAutoArrange(daId, aId);
        // Same relayout as for adding a document; the link is added once even if requested again.
        SwingUtilities.invokeLater(() -> autoArrange());
    }

    /**
     * TROVA DOCUMENTO AL PUNTO (coordinate reali)
     */
    private DocumentoVisuale trovaDocumento(Point p) {
        // First match in list order wins when documents overlap.
        for (DocumentoVisuale doc : documenti) {
            if (doc.contiene(p)) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Linear search used by loading, layout and every link during painting.
     */
    private DocumentoVisuale trovaDocumentoPerId(String id) {
        for (DocumentoVisuale doc : documenti) {
            if (doc.id.equals(id)) {
                return doc;
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Clears the background before the transform is applied.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // Translate then scale, so a world point maps to screen as world*zoom plus offset.
        g2.translate(offset.x, offset.y);
        g2.scale(zoomFactor, zoomFactor);

        // Disegna frecce
        g2.setStroke(new BasicStroke((float)(2 / zoomFactor)));
        g2.setColor(Color.GRAY);
        for (Collegamento col : collegamenti) {
            // Links whose ends are not both present are skipped rather than drawn.
            DocumentoVisuale da = trovaDocumentoPerId(col.daId);
            DocumentoVisuale a = trovaDocumentoPerId(col.aId);

            if (da != null && a != null) {
                Point centroDa = da.getCentro();
                Point centroA = a.getCentro();
                // Lines run center to center, and documents are painted afterwards so they lie on
                // top of the links.
                g2.drawLine(centroDa.x, centroDa.y, centroA.x, centroA.y);
                disegnaFreccia(g2, centroDa, centroA);
            }
        }

        // Disegna documenti
        for (DocumentoVisuale doc : documenti) {
            // Rettangolo riempimento
            g2.setColor(doc.getColore());
            g2.fillRoundRect(doc.x, doc.y, doc.width, doc.height, 10, 10);

            // Bordo
            g2.setStroke(new BasicStroke((float)((doc == documentoSelezionato ? 3 : 2) / zoomFactor)));
            g2.setColor(doc.getColoreBordo());
            g2.drawRoundRect(doc.x, doc.y, doc.width, doc.height, 10, 10);

            // Handle di ridimensionamento per documenti selezionati
            if (doc == documentoSelezionato) {
                disegnaHandleRidimensionamento(g2, doc);
            }

            // Bottone azione per documenti con hover
            if (doc == documentoHover) {
                disegnaBottoneAzione(g2, doc);
            }

            // Testo
            disegnaTesto(g2, doc);
        }
    }

    private void disegnaTesto(Graphics2D g2, DocumentoVisuale doc) {
        g2.setColor(Color.BLACK);
        Font font = new Font("SansSerif", Font.BOLD,
                Math.max(8, (int)(11 / zoomFactor)));
        g2.setFont(font);

        String[] righe = doc.info.getRigheVisualizzazione(5);
        FontMetrics fm = g2.getFontMetrics();
        int rigaH = fm.getHeight();
        // The block of lines is centered vertically, and the ascent is added because drawString
        // takes a baseline.
        int startY = doc.y + (doc.height - righe.length * rigaH) / 2 + fm.getAscent();

        for (int i = 0; i < righe.length; i++) {
            String testo = righe[i];
            // Tronca se troppo lungo
            int maxWidth = doc.width - 10;
            // Each pass drops four characters and appends "...", a net loss of one; "ABCDEFGH"
            // becomes "ABCD...", and the loop stops once text fits or is three characters long.
            while (fm.stringWidth(testo) > maxWidth && testo.length() > 3) {
                testo = testo.substring(0, testo.length() - 4) + "...";
            }

            Rectangle2D bounds = fm.getStringBounds(testo, g2);
            // Each line is centered horizontally inside the box.
            int x = doc.x + (doc.width - (int)bounds.getWidth()) / 2;
            g2.drawString(testo, x, startY + i * rigaH);
        }
    }

    /**
     * DISEGNA HANDLE DI RIDIMENSIONAMENTO - solo diagonali
     */
    private void disegnaHandleRidimensionamento(Graphics2D g2, DocumentoVisuale doc) {
        // Squares are 2*handleSize wide and centered on the corner, about 12 screen pixels, inside
        // the 16-pixel hit zone.
        int handleSize = (int)(6 / zoomFactor);
        g2.setColor(Color.BLUE);

        // Solo angoli diagonali per ridimensionamento intuitivo
        g2.fillRect(doc.x + doc.width - handleSize, doc.y + doc.height - handleSize, handleSize * 2, handleSize * 2); // SE
        g2.fillRect(doc.x - handleSize, doc.y - handleSize, handleSize * 2, handleSize * 2); // NW
    }

    /**
     * DISEGNA BOTTONE AZIONE - cerchietto verde in alto a destra
     */
    private void disegnaBottoneAzione(Graphics2D g2, DocumentoVisuale doc) {
        // Must match the hit test in trovaDocumentoConBottoneAzione, or clicks and drawing
        // disagree.
        int buttonSize = (int)(20 / zoomFactor);
        int buttonX = doc.x + doc.width - buttonSize - 5;
        int buttonY = doc.y + 5;

        // Cerchio verde
        g2.setColor(new Color(0, 150, 0, 200));
        g2.fillOval(buttonX, buttonY, buttonSize, buttonSize);

        // Bordo
        g2.setStroke(new BasicStroke((float)(1.5 / zoomFactor)));
        g2.setColor(new Color(0, 100, 0));
        g2.drawOval(buttonX, buttonY, buttonSize, buttonSize);

        // Triangolo bianco (play button)
        g2.setColor(Color.WHITE);
        // Right-pointing triangle inside the middle part of the circle.
        int[] xPoints = {
                buttonX + buttonSize / 3,
                buttonX + buttonSize * 2 / 3,
                buttonX + buttonSize / 3
        };
        int[] yPoints = {
                buttonY + buttonSize / 4,
                buttonY + buttonSize / 2,
                buttonY + buttonSize * 3 / 4
        };
        g2.fillPolygon(xPoints, yPoints, 3);
    }

    private void disegnaFreccia(Graphics2D g2, Point da, Point a) {
        // The two arrowhead strokes leave the tip at the link angle plus and minus 30 degrees, 15
        // screen pixels long, never under 8 world units.
        double angolo = Math.atan2(a.y - da.y, a.x - da.x);
        int lunghezza = Math.max(8, (int)(15 / zoomFactor));
        double angoloFreccia = Math.PI / 6;

        int x1 = (int)(a.x - lunghezza * Math.cos(angolo - angoloFreccia));
        int y1 = (int)(a.y - lunghezza * Math.sin(angolo - angoloFreccia));
        int x2 = (int)(a.x - lunghezza * Math.cos(angolo + angoloFreccia));
        int y2 = (int)(a.y - lunghezza * Math.sin(angolo + angoloFreccia));

        g2.drawLine(a.x, a.y, x1, y1);
        g2.drawLine(a.x, a.y, x2, y2);
    }
}
