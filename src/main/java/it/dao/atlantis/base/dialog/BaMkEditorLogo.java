/*
 * Provides a modal internal-frame editor in which a logo image is composed from text, image and
 * graphic objects held in a LogoModello, drawn and edited through a LogoCanvas, and written to
 * disk through LogoIO. The constructor builds the model, either sized from an existing file or at
 * the default size, then the canvas, the properties panel and the toolbars, and registers itself
 * as listener of both canvas and model. User actions from toolbar buttons, the context menu and
 * canvas callbacks all change the model, call commit(true) where needed and then aggiornaStato to
 * refresh the undo/redo buttons and the status bar. The flag p_zoomAdatta is shared by the zoom
 * combo, the resize listener and the canvas-resize dialog to decide whether the zoom follows the
 * viewport size. Saving updates the saved flag, the saved path and the current file, which feed
 * the title and the two public getters.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.util.logo.LogoCanvas;
import it.dao.atlantis.base.util.logo.LogoElemento;
import it.dao.atlantis.base.util.logo.LogoElementoGrafico;
import it.dao.atlantis.base.util.logo.LogoElementoImmagine;
import it.dao.atlantis.base.util.logo.LogoElementoTesto;
import it.dao.atlantis.base.util.logo.LogoIO;
import it.dao.atlantis.base.util.logo.LogoModello;
import it.dao.atlantis.base.util.logo.LogoProprietaPanel;
import it.dao.atlantis.base.util.logo.LogoStrumento;
import it.dao.atlantis.base.util.logo.LogoTestoDialog;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterBmp;
import it.dao.util.filefilter.DaoFileFilterJpg;
import it.dao.util.filefilter.DaoFileFilterPng;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.commons.io.FilenameUtils;

/**
 * Editor grafico del logo dell'azienda.<br>
 * Finestra interna modale che permette di comporre il logo con testi, immagini e grafiche,
 * con annulla/ripeti, selezione degli oggetti, menu contestuale, griglia, ingrandimento (zoom)
 * e colore di sfondo.<br>
 * Il risultato e' un'immagine salvata come logo dell'azienda o in un file a scelta.
 */
public class BaMkEditorLogo extends DaoModalInternalFrame implements LogoCanvas.CanvasListener,
        LogoModello.Listener {
    public static final long serialVersionUID = 1L;

    /**
     * Canvas size in pixels used when no readable file is given, and offered again as the standard
     * preset in the canvas-size dialog.
     */
    public static final int LARGHEZZA_DEFAULT = 1602;
    public static final int ALTEZZA_DEFAULT   = 303;

    /**
     * Key under which UtDialogPath remembers the last folders used by the open and save choosers
     * of this editor.
     */
    private static final String CLASSE_PATH = "BaMkEditorLogo";

    private final LogoModello p_modello;
    private final LogoCanvas p_canvas;
    private final LogoProprietaPanel p_proprieta;
    private final JScrollPane p_scroll;
    private final JLabel p_stato = new JLabel(" ");
    private final JLabel p_posizione = new JLabel(" ");
    /**
     * One toggle button per drawing tool, kept in tool order so tornaASelezione can reselect the
     * selection tool's button after the canvas switches tool by code.
     */
    private final Map<LogoStrumento, JToggleButton> p_bottoniStrumento
            = new LinkedHashMap<LogoStrumento, JToggleButton>();

    /** filtro setup corrente: definisce a quale azienda appartiene il logo salvato */
    private String p_setupFilter = "";
    /** file corrente del logo (caricato o ultimo salvato) */
    private File p_fileCorrente = null;
    /** true dopo un salvataggio riuscito */
    private boolean p_salvato = false;
    /** percorso dell'ultimo salvataggio riuscito */
    private String p_percorsoSalvato = "";
    /** true finche' lo zoom si adatta automaticamente al pannello */
    private boolean p_zoomAdatta = true;

    private JButton p_butAnnulla;
    private JButton p_butRipeti;
    private JButton p_butColoreTratto;
    private JButton p_butColoreRiempimento;
    private JComboBox p_cmbZoom;

    /**
     * Costruisce l'editor.<br>
     * @param setupFilter Filtro del setup (azienda) al quale appartiene il logo
     * (null equivale a stringa vuota)
     * @param file File del logo da modificare, oppure null per partire da una tela nuova
     * @throws IOException Errore di lettura del file
     */
    public BaMkEditorLogo(String setupFilter, File file) throws IOException {
        super();
        // A null filter is turned into an empty string so later calls to
        // LogoIO.percorsoLogoAzienda never receive null from this class.
        p_setupFilter = setupFilter == null ? "" : setupFilter;
        BufferedImage immagine = null;
        // A missing or null file leaves p_fileCorrente null, so the title reads "nuovo logo" and
        // the save-as dialog proposes the company logo path.
        if (file != null && file.exists()) {
            immagine = LogoIO.leggi(file);
            p_fileCorrente = file;
        }
        // If reading yields null, the canvas falls back to the default size while the file still
        // counts as the current file; otherwise the canvas takes the image's exact size and the
        // image becomes the background.
        if (immagine != null) {
            p_modello = new LogoModello(immagine.getWidth(), immagine.getHeight());
            p_modello.impostaSfondoDaImmagine(immagine);
        } else {
            p_modello = new LogoModello(LARGHEZZA_DEFAULT, ALTEZZA_DEFAULT);
        }
        p_canvas = new LogoCanvas(p_modello);
        p_canvas.setCanvasListener(this);
        // The model listener is registered before the toolbars exist, which is why aggiornaStato
        // checks the undo button for null.
        p_modello.addListener(this);
        p_proprieta = new LogoProprietaPanel(p_modello, this);
        p_scroll = new JScrollPane(p_canvas);
        costruisciInterfaccia();
        aggiornaTitolo();
        aggiornaStato();
        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        setIconifiable(false);
        // Closing is routed through chiudi so the user can be asked about unsaved changes; with
        // the default close operation the frame would close before that question.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent evt) {
                chiudi();
            }
        });
        setModal(true);
    }

    /**
     * Apre l'editor nel desktop.
     * @param setupFilter Filtro del setup (azienda) del logo
     * @param file File del logo da modificare, oppure null
     * @return L'editor, oppure null in caso di errore (gia' segnalato a interfaccia)
     */
    public static BaMkEditorLogo apri(String setupFilter, File file) {
        try {
            BaMkEditorLogo ed = new BaMkEditorLogo(setupFilter, file);
            Dimension desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSize();
            // The frame fills the desktop minus a 60-pixel margin but never goes below 900 x 560;
            // a 1280 x 720 desktop gives 1220 x 660, while an 800 x 500 desktop still gives 900 x
            // 560.
            ed.setSize(Math.max(900, desktop.width - 60), Math.max(560, desktop.height - 60));
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ed);
            ed.setVisible(true);
            return ed;
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                    2, false, true);
            return null;
        }
    }

    /**
     * @return true se l'utente ha salvato almeno una volta
     */
    public boolean isSalvato() {
        return p_salvato;
    }

    /**
     * @return Percorso dell'ultimo salvataggio, oppure stringa vuota
     */
    public String getPercorsoSalvato() {
        return p_percorsoSalvato;
    }

    /**
     * Lays out the two toolbars on top, the scrollable canvas in the centre, the properties panel
     * on the right and the status bar below, then wires automatic zoom fitting.
     */
    private void costruisciInterfaccia() {
        getContentPane().setLayout(new BorderLayout());
        JPanel barre = new JPanel();
        barre.setLayout(new BoxLayout(barre, BoxLayout.PAGE_AXIS));
        barre.add(costruisciBarraStrumenti());
        barre.add(costruisciBarraComandi());
        getContentPane().add(barre, BorderLayout.NORTH);
        // A unit increment of 16 pixels makes wheel and arrow scrolling move the canvas in useful
        // steps instead of one pixel at a time.
        p_scroll.getVerticalScrollBar().setUnitIncrement(16);
        p_scroll.getHorizontalScrollBar().setUnitIncrement(16);
        getContentPane().add(p_scroll, BorderLayout.CENTER);
        getContentPane().add(p_proprieta, BorderLayout.EAST);
        p_stato.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        p_posizione.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        JPanel barraStato = new JPanel(new BorderLayout());
        barraStato.add(p_stato, BorderLayout.WEST);
        barraStato.add(p_posizione, BorderLayout.EAST);
        getContentPane().add(barraStato, BorderLayout.SOUTH);
        /* quando cambia la dimensione del pannello e lo zoom e' adattivo, si riadatta */
        p_scroll.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // Manual zoom levels are left untouched on resize; only the adaptive mode chosen
                // with "Adatta" is recomputed.
                if (p_zoomAdatta) {
                    p_canvas.adattaZoom(p_scroll.getViewport().getExtentSize());
                }
            }
        });
        /* adatta lo zoom alla dimensione effettiva del viewport dopo il primo layout */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p_canvas.adattaZoom(p_scroll.getViewport().getExtentSize());
            }
        });
    }

    private JToolBar costruisciBarraStrumenti() {
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        ButtonGroup gruppo = new ButtonGroup();
        // Each tool gets a toggle in a shared ButtonGroup so only one is pressed at a time; the
        // icon is used when LogoIO finds it, otherwise the tool's label is shown as text.
        for (final LogoStrumento s : LogoStrumento.values()) {
            JToggleButton b = new JToggleButton();
            ImageIcon icona = LogoIO.icona(s.getIcona());
            if (icona != null) {
                b.setIcon(icona);
            } else {
                b.setText(s.getEtichetta());
            }
            b.setToolTipText(s.getEtichetta() + " - " + s.getSuggerimento());
            b.setFocusable(false);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    p_canvas.setStrumento(s);
                }
            });
            gruppo.add(b);
            barra.add(b);
            p_bottoniStrumento.put(s, b);
            // The selection tool starts pressed, matching the canvas's initial tool, and is
            // visually separated from the drawing tools that follow it.
            if (s == LogoStrumento.SELEZIONE) {
                b.setSelected(true);
                barra.addSeparator();
            }
        }
        barra.addSeparator();
        /* colore del tratto e dei nuovi oggetti */
        p_butColoreTratto = new JButton();
        p_butColoreTratto.setPreferredSize(new Dimension(34, 22));
        p_butColoreTratto.setMaximumSize(new Dimension(34, 22));
        p_butColoreTratto.setToolTipText("Colore del tratto e dei nuovi oggetti");
        p_butColoreTratto.setOpaque(true);
        p_butColoreTratto.setBackground(p_canvas.getColoreTratto());
        p_butColoreTratto.setFocusable(false);
        p_butColoreTratto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color c = JColorChooser.showDialog(BaMkEditorLogo.this, "Colore del tratto",
                        p_canvas.getColoreTratto());
                // A cancelled color dialog returns null, in which case both the canvas color and
                // the button swatch are kept as they were.
                if (c != null) {
                    p_canvas.setColoreTratto(c);
                    p_butColoreTratto.setBackground(c);
                }
            }
        });
        barra.add(new JLabel(" Tratto "));
        barra.add(p_butColoreTratto);
        /* colore di riempimento dei nuovi rettangoli ed ellissi; "Trasp." = nessuno */
        p_butColoreRiempimento = new JButton("Trasp.");
        p_butColoreRiempimento.setPreferredSize(new Dimension(58, 22));
        p_butColoreRiempimento.setMaximumSize(new Dimension(58, 22));
        p_butColoreRiempimento.setToolTipText("Riempimento dei nuovi rettangoli ed ellissi; clic destro per toglierlo");
        p_butColoreRiempimento.setOpaque(true);
        p_butColoreRiempimento.setFocusable(false);
        p_butColoreRiempimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color c = JColorChooser.showDialog(BaMkEditorLogo.this, "Colore di riempimento",
                        p_canvas.getColoreRiempimento() == null ? Color.WHITE : p_canvas.getColoreRiempimento());
                if (c != null) {
                    p_canvas.setColoreRiempimento(c);
                    p_butColoreRiempimento.setBackground(c);
                    // Clearing the text leaves only the colored background as the swatch.
                    p_butColoreRiempimento.setText("");
                }
            }
        });
        p_butColoreRiempimento.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                // A right press resets the fill to none and restores the "Trasp." label, the only
                // way to return to a transparent fill after choosing a color.
                if (SwingUtilities.isRightMouseButton(evt)) {
                    p_canvas.setColoreRiempimento(null);
                    p_butColoreRiempimento.setBackground(null);
                    p_butColoreRiempimento.setText("Trasp.");
                }
            }
        });
        barra.add(new JLabel(" Riemp. "));
        barra.add(p_butColoreRiempimento);
        /* spessore del tratto */
        JSpinner spessore = new JSpinner(new SpinnerNumberModel((int) p_canvas.getSpessoreTratto(),
                1, 100, 1));
        spessore.setPreferredSize(new Dimension(56, 22));
        spessore.setMaximumSize(new Dimension(56, 22));
        spessore.setToolTipText("Spessore del tratto");
        spessore.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                p_canvas.setSpessoreTratto(((Number) spessore.getValue()).intValue());
            }
        });
        barra.add(new JLabel(" Spessore "));
        barra.add(spessore);
        /* corpo (dimensione font) dei nuovi testi */
        JSpinner corpo = new JSpinner(new SpinnerNumberModel(p_canvas.getCorpoTesto(), 1, 500, 2));
        corpo.setPreferredSize(new Dimension(60, 22));
        corpo.setMaximumSize(new Dimension(60, 22));
        corpo.setToolTipText("Corpo dei nuovi testi");
        corpo.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                p_canvas.setCorpoTesto(((Number) corpo.getValue()).intValue());
            }
        });
        barra.add(new JLabel(" Corpo "));
        barra.add(corpo);
        return barra;
    }

    /**
     * Builds the command bar: undo and redo, object ordering, delete, fuse, canvas size,
     * background color, grid, zoom and the two save commands.
     */
    private JToolBar costruisciBarraComandi() {
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        /* undo / redo */
        p_butAnnulla = bottone("Annulla", "arrow_undo.png", "Annulla l'ultima operazione",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p_modello.undo();
                aggiornaStato();
            }
        });
        p_butRipeti = bottone("Ripeti", "arrow_redo.png", "Ripeti l'operazione annullata",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p_modello.redo();
                aggiornaStato();
            }
        });
        barra.add(p_butAnnulla);
        barra.add(p_butRipeti);
        barra.addSeparator();
        /* ordinamento degli oggetti */
        barra.add(bottone("In primo piano", "shape_move_front.png", "Porta l'oggetto in primo piano",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Codes for ordina: 3 brings to front, 1 moves forward one step, 2 moves back one
                // step, 4 sends to the back.
                ordina(3);
            }
        }));
        barra.add(bottone("Avanti", "shape_move_forwards.png", "Porta l'oggetto avanti di una posizione",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ordina(1);
            }
        }));
        barra.add(bottone("Indietro", "shape_move_backwards.png", "Porta l'oggetto indietro di una posizione",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ordina(2);
            }
        }));
        barra.add(bottone("In fondo", "shape_move_back.png", "Porta l'oggetto in fondo",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ordina(4);
            }
        }));
        barra.add(bottone("Elimina", "delete.png", "Elimina gli oggetti selezionati",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Deletes every selected object, then refreshes the status so the object count and
                // the undo button reflect the removal.
                p_modello.rimuoviSelezione();
                aggiornaStato();
            }
        }));
        /* "secchiello": fonde gli oggetti nello sfondo raster */
        barra.add(bottone("Fondi", "paintcan.png", "Fonde gli oggetti nello sfondo: dopo si possono ritoccare con matita e gomma",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fondiNelloSfondo();
            }
        }));
        barra.addSeparator();
        /* dimensione della tela */
        barra.add(bottone("Dimensione tela", "layout.png", "Cambia la dimensione della tela",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cambiaDimensioneTela();
            }
        }));
        /* colore di sfondo */
        barra.add(bottone("Colore sfondo", "palette.png", "Colore di sfondo della tela",
                new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color c = JColorChooser.showDialog(BaMkEditorLogo.this, "Colore di sfondo",
                        p_modello.getColoreSfondo());
                if (c != null) {
                    // The new background color is committed as its own step, so it can be undone
                    // like any other change.
                    p_modello.setColoreSfondo(c);
                    p_modello.commit(true);
                    aggiornaStato();
                }
            }
        }));
        barra.addSeparator();
        /* griglia e aggancio alla griglia */
        final JToggleButton griglia = new JToggleButton("Griglia");
        griglia.setToolTipText("Mostra la griglia");
        griglia.setFocusable(false);
        griglia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p_canvas.setMostraGriglia(griglia.isSelected());
            }
        });
        barra.add(griglia);
        final JToggleButton aggancio = new JToggleButton("Aggancio");
        // The tooltip promises that holding Alt suspends snapping for a moment; that behaviour is
        // up to the canvas.
        aggancio.setToolTipText("Aggancia alla griglia (Alt lo disattiva momentaneamente)");
        aggancio.setFocusable(false);
        aggancio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                p_canvas.setAgganciaGriglia(aggancio.isSelected());
            }
        });
        barra.add(aggancio);
        /* ingrandimento */
        p_cmbZoom = new JComboBox(new String[] {"Adatta", "25%", "50%", "75%", "100%", "150%", "200%", "400%"});
        p_cmbZoom.setPreferredSize(new Dimension(90, 22));
        p_cmbZoom.setMaximumSize(new Dimension(90, 22));
        p_cmbZoom.setToolTipText("Ingrandimento");
        p_cmbZoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The selected text is turned into a zoom factor by stripping the percent sign and
                // dividing by 100, so "150%" becomes 1.5 and "25%" becomes 0.25; "Adatta" instead
                // switches back to adaptive fitting on the current viewport.
                String v = String.valueOf(p_cmbZoom.getSelectedItem());
                if (v.equals("Adatta")) {
                    p_zoomAdatta = true;
                    p_canvas.adattaZoom(p_scroll.getViewport().getExtentSize());
                } else {
                    p_zoomAdatta = false;
                    // Every entry other than "Adatta" is a number followed by "%", so the ignored
                    // NumberFormatException only guards against unexpected items.
                    try {
                        p_canvas.setZoom(Integer.parseInt(v.replace("%", "")) / 100.0);
                    } catch (NumberFormatException ignorata) {
                    }
                }
                aggiornaStato();
            }
        });
        barra.add(new JLabel(" Zoom "));
        barra.add(p_cmbZoom);
        barra.addSeparator();
        /* salvataggi */
        barra.add(bottone("Salva come logo azienda", "disk.png",
                "Salva nel file di logo dell'azienda corrente", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvaComeLogoAzienda();
            }
        }));
        barra.add(bottone("Salva con nome...", "disk_multiple.png",
                "Salva in un file a scelta", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvaConNome();
            }
        }));
        return barra;
    }

    /**
     * Creates a command button that shows the named icon when LogoIO can load it and the text
     * otherwise; the tooltip always combines text and hint.
     */
    private JButton bottone(String testo, String icona, String suggerimento, ActionListener azione) {
        JButton b = new JButton();
        ImageIcon ic = LogoIO.icona(icona);
        if (ic != null) {
            b.setIcon(ic);
        } else {
            b.setText(testo);
        }
        b.setToolTipText(testo + " - " + suggerimento);
        b.setFocusable(false);
        b.addActionListener(azione);
        return b;
    }

    /** "secchiello": fonde gli oggetti nello sfondo raster, ritoccabile poi con matita e gomma */
    private void fondiNelloSfondo() {
        // With no objects there is nothing to fuse, so the command does nothing and asks nothing.
        if (p_modello.getElementi().isEmpty()) {
            return;
        }
        // With nothing selected the prompt warns that every object will be fused and will stop
        // being editable one by one; only an explicit Yes lets the fusion go on.
        if (p_modello.getSelezione().isEmpty()) {
            int risp = DaoDialog.showInternalConfirmDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Nessun oggetto selezionato: vengono fusi tutti nello sfondo e non saranno "
                            + "piu' modificabili singolarmente. Procedere?", "Domanda",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (risp != JOptionPane.YES_OPTION) {
                return;
            }
        }
        p_modello.fondiNelloSfondo();
        aggiornaStato();
    }

    /** esegue il riordinamento dell'oggetto primario */
    private void ordina(int verso) {
        LogoElemento el = p_modello.getPrimario();
        if (el == null) {
            return;
        }
        switch (verso) {
            case 1:
                p_modello.portaAvanti(el);
                break;
            case 2:
                p_modello.portaIndietro(el);
                break;
            case 3:
                p_modello.portaInPrimoPiano(el);
                break;
            default:
                p_modello.portaInFondo(el);
                break;
        }
        // The reorder is committed after the switch so each move is a single undo step.
        p_modello.commit(true);
        aggiornaStato();
    }

    private void cambiaDimensioneTela() {
        JPanel pannello = new JPanel();
        pannello.setLayout(new BoxLayout(pannello, BoxLayout.PAGE_AXIS));
        // Both spinners start from the current canvas size and accept 50 to 6000 pixels in steps
        // of 10.
        JSpinner larghezza = new JSpinner(new SpinnerNumberModel(p_modello.getLarghezza(), 50, 6000, 10));
        JSpinner altezza = new JSpinner(new SpinnerNumberModel(p_modello.getAltezza(), 50, 6000, 10));
        JComboBox preset = new JComboBox(new String[] {"Personalizzata",
                "Standard documenti (" + LARGHEZZA_DEFAULT + " x " + ALTEZZA_DEFAULT + ")",
                "Largo (2000 x 400)", "Quadrato (800 x 800)"});
        preset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Choosing a preset only fills the spinners; the user can still edit them before
                // confirming, and index 0, "Personalizzata", leaves the values as they are.
                switch (preset.getSelectedIndex()) {
                    case 1:
                        larghezza.setValue(LARGHEZZA_DEFAULT);
                        altezza.setValue(ALTEZZA_DEFAULT);
                        break;
                    case 2:
                        larghezza.setValue(2000);
                        altezza.setValue(400);
                        break;
                    case 3:
                        larghezza.setValue(800);
                        altezza.setValue(800);
                        break;
                    default:
                        break;
                }
            }
        });
        pannello.add(new JLabel("Misure predefinite"));
        pannello.add(preset);
        pannello.add(new JLabel("Larghezza in pixel"));
        pannello.add(larghezza);
        pannello.add(new JLabel("Altezza in pixel"));
        pannello.add(altezza);
        int esito = JOptionPane.showConfirmDialog(this, pannello, "Dimensione della tela",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Any answer other than OK, including closing the dialog, leaves the canvas unchanged.
        if (esito != JOptionPane.OK_OPTION) {
            return;
        }
        p_modello.ridimensionaTela(((Number) larghezza.getValue()).intValue(),
                ((Number) altezza.getValue()).intValue());
        // After resizing, an adaptive zoom is refitted so the whole new canvas stays in view; a
        // fixed zoom is kept.
        if (p_zoomAdatta) {
            p_canvas.adattaZoom(p_scroll.getViewport().getExtentSize());
        }
        aggiornaStato();
    }

    /**
     * Builds a chooser for jpg, png and bmp images; salvataggio selects whether the remembered
     * folder is the save folder or the open folder.
     */
    private JFileChooser creaSelettore(boolean salvataggio) {
        JFileChooser chooser = new JFileChooser();
        /* parte dall'ultima cartella usata */
        String ultimo = UtDialogPath.getPath(null, null, null, CLASSE_PATH, salvataggio ? "SALVA" : "APRI");
        // A remembered folder is used only if it still exists; otherwise the chooser starts in
        // ./report when present, else in the user's home folder.
        if (ultimo != null && !ultimo.isEmpty() && new File(ultimo).exists()) {
            chooser.setCurrentDirectory(new File(ultimo));
        } else {
            File report = new File("./report");
            chooser.setCurrentDirectory(report.exists() ? report : new File(System.getProperty("user.home")));
        }
        /* solo immagini jpg, png e bmp; bmp preselezionato */
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new DaoFileFilterJpg());
        chooser.addChoosableFileFilter(new DaoFileFilterPng());
        DaoFileFilterBmp bmp = new DaoFileFilterBmp();
        chooser.addChoosableFileFilter(bmp);
        chooser.setFileFilter(bmp);
        return chooser;
    }

    /**
     * Remembers the parent folder of the chosen file under the open or save key; any error is
     * swallowed so failing to store the folder never stops an import or save.
     */
    private void ricordaCartella(File file, boolean salvataggio) {
        try {
            File cartella = file.getParentFile();
            if (cartella != null) {
                UtDialogPath.savePath(null, null, null, CLASSE_PATH,
                        salvataggio ? "SALVA" : "APRI", cartella.getAbsolutePath());
            }
        } catch (Exception ignorata) {
        }
    }

    /** importa un'immagine come nuovo elemento raster */
    private void importaImmagine(Point posizione) {
        // Opens the image chooser; on cancel the canvas goes back to the selection tool so the
        // insert tool does not stay active.
        JFileChooser chooser = creaSelettore(false);
        chooser.setDialogTitle("Seleziona l'immagine da inserire");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            tornaASelezione();
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            BufferedImage img = LogoIO.leggi(file);
            /* riduce le immagini piu' grandi del triplo della tela */
            img = LogoIO.riduciA(img, p_modello.getLarghezza() * 3, p_modello.getAltezza() * 3);
            // The source path is stored with the element together with the requested position,
            // which is null when the command comes from the context menu.
            p_canvas.inserisciImmagine(img, file.getAbsolutePath(), posizione);
            // The folder is remembered only after the image has been read and inserted.
            ricordaCartella(file, false);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                    2, false, true);
        }
        // Reached after success and after a read error alike, so the tool is reset and the status
        // refreshed in both cases.
        tornaASelezione();
        aggiornaStato();
    }

    /** sostituisce l'immagine di un elemento esistente */
    private void sostituisciImmagine(LogoElementoImmagine el) {
        // Unlike an import, cancelling here returns at once because no tool switch needs undoing.
        JFileChooser chooser = creaSelettore(false);
        chooser.setDialogTitle("Seleziona la nuova immagine");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            BufferedImage img = LogoIO.leggi(file);
            // The replacement image is subject to the same three-times-canvas limit as an imported
            // one.
            img = LogoIO.riduciA(img, p_modello.getLarghezza() * 3, p_modello.getAltezza() * 3);
            el.setImmagine(img);
            el.setPercorsoOrigine(file.getAbsolutePath());
            // The new image and its path are set on the element first and then committed as a
            // single change.
            p_modello.commit(true);
            ricordaCartella(file, false);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                    2, false, true);
        }
    }

    private void salvaComeLogoAzienda() {
        // Always writes the company logo path for the current setup filter in bmp format, asking
        // first whether to overwrite an existing file.
        File file = LogoIO.percorsoLogoAzienda(p_setupFilter);
        if (file.exists()) {
            int risp = DaoDialog.showInternalConfirmDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Logo già presente, si desidera sovrascrivere?", "Domanda",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (risp != JOptionPane.YES_OPTION) {
                return;
            }
        }
        salva(file, "bmp");
    }

    private void salvaConNome() {
        JFileChooser chooser = creaSelettore(true);
        chooser.setDialogTitle("Salva il logo");
        chooser.setSelectedFile(p_fileCorrente != null ? p_fileCorrente
                : LogoIO.percorsoLogoAzienda(p_setupFilter));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // A name without extension gets ".bmp" appended, so "logo" is saved as "logo.bmp" and
        // matches the filter preselected in the chooser.
        String estensione = FilenameUtils.getExtension(file.getName());
        if (estensione == null || estensione.isEmpty()) {
            file = new File(file.getAbsolutePath() + ".bmp");
        }
        /* se il file esistente non e' il logo dell'azienda corrente, avvisa che si tratta
           di un logo condiviso da tutte le aziende */
        File logoAzienda = LogoIO.percorsoLogoAzienda(p_setupFilter);
        // The comparison ignores case so the company logo path is recognised even when typed with
        // different letter case.
        boolean eLogoAzienda = file.getAbsolutePath().equalsIgnoreCase(logoAzienda.getAbsolutePath());
        if (file.exists()) {
            // Overwriting the company logo gets the plain question; overwriting any other existing
            // file gets a longer warning that the file is a logo shared by all companies.
            String domanda = eLogoAzienda ? "Logo già presente, si desidera sovrascrivere?"
                    : "Il file è un logo condiviso da tutte le aziende. Per modificare solo "
                        + "l'azienda corrente usare \"Salva come logo azienda\".\n"
                        + "Sovrascrivere comunque " + file.getName() + "?";
            int risp = DaoDialog.showInternalConfirmDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    domanda, "Domanda", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (risp != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // The folder is remembered before writing, so it is kept even when the save then fails.
        ricordaCartella(file, true);
        // The format follows the chosen file, while the company logo command always uses bmp.
        salva(file, LogoIO.formatoDa(file));
    }

    /**
     * Renders the model to an image and writes it; only on success are the model marked saved and
     * the saved flag, path, current file and title updated.
     */
    private void salva(File file, String formato) {
        try {
            LogoIO.salva(p_modello.rendiImmagine(), file, formato);
            p_modello.setSaved();
            p_salvato = true;
            p_percorsoSalvato = file.getAbsolutePath();
            p_fileCorrente = file;
            aggiornaTitolo();
            aggiornaStato();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",
                    3, false, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                    2, false, true);
        }
    }

    /**
     * Disposes the frame, asking for confirmation first when the model reports unsaved changes;
     * any answer other than Yes keeps the editor open.
     */
    private void chiudi() {
        if (p_modello.isDirty()) {
            int risp = DaoDialog.showInternalConfirmDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Ci sono modifiche non salvate. Chiudere ugualmente?", "Domanda",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (risp != JOptionPane.YES_OPTION) {
                return;
            }
        }
        dispose();
    }

    private void tornaASelezione() {
        p_canvas.setStrumento(LogoStrumento.SELEZIONE);
        // The button is looked up so the pressed toggle in the toolbar matches the tool set on the
        // canvas.
        JToggleButton b = p_bottoniStrumento.get(LogoStrumento.SELEZIONE);
        if (b != null) {
            b.setSelected(true);
        }
    }

    /**
     * The title shows the current file's name, which changes after each successful save.
     */
    private void aggiornaTitolo() {
        String nome = p_fileCorrente == null ? "nuovo logo" : p_fileCorrente.getName();
        setTitle("Editor logo - " + nome);
    }

    private void aggiornaStato() {
        // Calls can arrive before the command toolbar is built, for example from model
        // notifications after the constructor registers the listener, so the undo and redo buttons
        // are updated only once they exist.
        if (p_butAnnulla != null) {
            p_butAnnulla.setEnabled(p_modello.canUndo());
            p_butRipeti.setEnabled(p_modello.canRedo());
        }
        // The zoom is shown as a rounded percentage, so a factor of 0.375 appears as 38%; the
        // unsaved-changes note is added only while the model is dirty.
        p_stato.setText("Tela " + p_modello.getLarghezza() + " x " + p_modello.getAltezza()
                + " pixel   -   oggetti: " + p_modello.getElementi().size()
                + "   -   zoom " + (Math.round(p_canvas.getZoom() * 100)) + "%"
                + (p_modello.isDirty() ? "   -   modifiche non salvate" : ""));
    }

    // ---- CanvasListener ----

    public void modificaElemento(final LogoElemento el) {
        if (el instanceof LogoElementoTesto) {
            if (LogoTestoDialog.modifica(this, (LogoElementoTesto) el)) {
                p_modello.commit(true);
            }
        } else if (el instanceof LogoElementoImmagine) {
            sostituisciImmagine((LogoElementoImmagine) el);
        } else if (el instanceof LogoElementoGrafico) {
            LogoElementoGrafico g = (LogoElementoGrafico) el;
            Color c = JColorChooser.showDialog(this, "Colore", g.getColore());
            if (c != null) {
                g.setColore(c);
                p_modello.commit(true);
            }
        }
        aggiornaStato();
    }

    /**
     * With an object under the mouse the menu offers editing, ordering, deletion and fusion; on
     * empty canvas it offers only image insertion.
     */
    public void mostraPopup(MouseEvent evt, final LogoElemento el) {
        JPopupMenu menu = new JPopupMenu();
        if (el != null) {
            JMenuItem modifica = new JMenuItem("Modifica...");
            modifica.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    modificaElemento(el);
                }
            });
            menu.add(modifica);
            menu.addSeparator();
            menu.add(voce("Porta in primo piano", 3));
            menu.add(voce("Porta avanti", 1));
            menu.add(voce("Porta indietro", 2));
            menu.add(voce("Porta in fondo", 4));
            menu.addSeparator();
            JMenuItem elimina = new JMenuItem("Elimina");
            elimina.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Deletion acts on the model's current selection, not directly on the element
                    // passed to the menu.
                    p_modello.rimuoviSelezione();
                    aggiornaStato();
                }
            });
            menu.add(elimina);
            JMenuItem fondi = new JMenuItem("Fondi nello sfondo");
            fondi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fondiNelloSfondo();
                }
            });
            menu.add(fondi);
        } else {
            JMenuItem importa = new JMenuItem("Inserisci immagine...");
            importa.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A null position is passed on to the canvas for images inserted from the
                    // menu.
                    importaImmagine(null);
                }
            });
            menu.add(importa);
        }
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Creates a menu item that calls ordina with the given code, using the same codes as the
     * ordering buttons.
     */
    private JMenuItem voce(String testo, final int verso) {
        JMenuItem v = new JMenuItem(testo);
        v.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ordina(verso);
            }
        });
        return v;
    }

    /**
     * Called when a drawing tool finishes; a newly created text immediately opens the text dialog
     * and is committed only if that dialog reports a change.
     */
    public void strumentoTerminato(LogoElemento creato) {
        if (creato instanceof LogoElementoTesto) {
            if (LogoTestoDialog.modifica(this, (LogoElementoTesto) creato)) {
                p_modello.commit(true);
            }
        }
        // Each finished tool hands control back to the selection tool.
        tornaASelezione();
        aggiornaStato();
    }

    public void richiediImmagine(Point posizione) {
        importaImmagine(posizione);
    }

    /**
     * Shows the mouse coordinates received from the canvas in the right part of the status bar.
     */
    public void posizioneMouse(int x, int y) {
        p_posizione.setText(x + ", " + y + " ");
    }

    // ---- LogoModello.Listener ----

    public void modelloCambiato(boolean struttura) {
        aggiornaStato();
    }

    public void selezioneCambiata() {
    }
}
