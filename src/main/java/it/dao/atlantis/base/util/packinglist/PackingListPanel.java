/*
 * Swing panel for building a packing list, with a table of document lines still to be packed on
 * the left and a tree of packages (with sub-packages and packed lines) on the right. Every change
 * goes through the shared PackingListModel. After each change, aggiornaVista rebuilds the table
 * model and the tree from that model and restores expansion and selection by uid. Listeners are
 * then notified. Toolbar buttons, popup menus, keyboard shortcuts and the two drag&drop handlers
 * all call the same action methods, and the readOnly flag stops the mutating ones. Column names
 * must be configured before setCorpo runs, because they are read only while the rows are being
 * loaded.
 */
package it.dao.atlantis.base.util.packinglist;

import it.dao.atlantis.util.UtMath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoTable;
import it.dao.tree.DaoMutableTreeNode;
import it.dao.tree.DaoTreeUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Pannello per comporre la packing list: JTable (righe da imballare) + JTree (colli) affiancati. */
public class PackingListPanel extends JPanel {

	public static final long serialVersionUID = 1L;

	// ---------- nomi predefiniti delle colonne dei dati di riga ----------
	public static final String COL_UID_RIGA = "DCCO_UID_RIGA";
	/**
	 * Default column names read by setCorpo. The setNomeColonna... methods change the matching
	 * col... field, never these constants.
	 */
	public static final String COL_RIGA = "DCCO_RIGA";
	public static final String COL_CODART = "DCCO_CODART";
	public static final String COL_DESCR = "DCCO_DESCR";
	public static final String COL_UM = "DCCO_UM";
	public static final String COL_QTA = "DCCO_QTA";
	public static final String COL_CODLOTTO = "DCCO_CODLOTTO";
	public static final String COL_CODVAR1 = "DCCO_CODVAR1";
	public static final String COL_CODVAR2 = "DCCO_CODVAR2";
	public static final String COL_CODVAR3 = "DCCO_CODVAR3";
	public static final String COL_CODVAR4 = "DCCO_CODVAR4";
	public static final String COL_CODSTRUVAR = "DCCO_CODSTRUVAR";
	public static final String COL_PESO_UNIT = "PESO_UNITARIO";

	/** Cartella delle icone integrate nella libreria. */
	private static final String RISORSE = "/it/dao/atlantis/base/risorse/famfam/";

	/**
	 * Single source of truth for rows and packages: the table and the tree are only views rebuilt
	 * from it.
	 */
	private final PackingListModel modello = new PackingListModel();
	/**
	 * Produces codes for new packages; it is configured through setPrefissoCodiceCollo and the
	 * related setters, and it is passed to model creation and to the properties dialog.
	 */
	private final PackingCodiceGenerator generatore = new PackingCodiceGenerator();
	/**
	 * Table model for the left side, refilled from modello.getRighe() on every aggiornaVista.
	 */
	private final PackingRigheTableModel modelloRighe = new PackingRigheTableModel();
	/**
	 * Random identifier fixed for the panel's lifetime, exposed only package-wide to the drag&drop
	 * handlers through getIdPannello.
	 */
	private final String idPannello = DaoString.getUID();
	/**
	 * Every notification loops over a copy of this list, so a listener may add or remove listeners
	 * during its callback without breaking the iteration.
	 */
	private final List<PackingListListener> listeners = new ArrayList<PackingListListener>();

	// componenti grafici
	private DaoTable tblRighe;
	private JTree treColli;
	private JSplitPane splitPane;
	private JLabel lblTitoloSinistra;
	private JLabel lblTitoloDestra;
	private JLabel lblRiepilogo;
	private JLabel lblStato;
	private JPopupMenu popupRighe;
	private JPopupMenu popupAlbero;
	private JButton cmdNuovoCollo;
	private JButton cmdNuovoSottoCollo;
	private JButton cmdProprieta;
	private JButton cmdElimina;
	private JButton cmdImballa;
	private JButton cmdRimuovi;
	private JButton cmdEspandi;
	private JButton cmdComprimi;
	private JButton cmdVerifica;

	// nomi delle colonne e parametri
	private String colUidRiga = COL_UID_RIGA;
	/**
	 * Column names are used only inside setCorpo, so changing them afterwards does not reinterpret
	 * rows that are already loaded.
	 */
	private String colRiga = COL_RIGA;
	private String colCodArt = COL_CODART;
	private String colDescr = COL_DESCR;
	private String colUm = COL_UM;
	private String colQta = COL_QTA;
	private String colLotto = COL_CODLOTTO;
	private String colVar1 = COL_CODVAR1;
	private String colVar2 = COL_CODVAR2;
	private String colVar3 = COL_CODVAR3;
	private String colVar4 = COL_CODVAR4;
	private String colStruVar = COL_CODSTRUVAR;
	private String colPesoUnit = COL_PESO_UNIT;

	/**
	 * Passed to the table model and used to round quantities edited in the tree; it does not
	 * change formatoQta.
	 */
	private int decimaliQta = 3;
	/**
	 * The initial value 2 matches the initial pattern of formatoPeso; setDecimaliPeso keeps the
	 * two in step by rebuilding the pattern.
	 */
	private int decimaliPeso = 2;
	private boolean readOnly;
	/**
	 * Passed to modelloRighe.ricostruisci to decide whether fully packed rows stay listed.
	 */
	private boolean mostraRigheImballate;
	private TipoImballo tipoImballoDefault = TipoImballo.SCATOLA;
	/**
	 * Arrays.asList gives a fixed-size list, so callers must not try to add to the list they get
	 * back here.
	 */
	private List<TipoImballo> tipiImballoDisponibili = Arrays.asList(TipoImballo.values());

	/**
	 * Built during field initialisation, before the constructor body, so the renderers and dialogs
	 * created later all share this instance.
	 */
	private DecimalFormat formatoQta = creaFormatoQta();
	private DecimalFormat formatoPeso = new DecimalFormat("#,##0.00");

	/**
	 * True only while aggiornaVista rebuilds the tree; the tree selection listener reads it so
	 * that selection changes caused by the rebuild are not reported to listeners as user
	 * selections.
	 */
	private boolean aggiornamentoInCorso;

	/**
	 * The order matters: the decimals go to the table model first, then costruisci creates every
	 * component, and only then can aggiornaVista run, since it touches the tree, the labels and
	 * the buttons.
	 */
	public PackingListPanel() {
		modelloRighe.setDecimaliQta(decimaliQta);
		costruisci();
		aggiornaVista();
	}

	/**
	 * Prefers the application-wide quantity formatter. A null result or any Throwable (for example
	 * when the provider is not set up) falls back to a pattern with grouping and at most three
	 * decimals, so 1234.5 formats as 1,234.5 with the locale's separators.
	 */
	private DecimalFormat creaFormatoQta() {
		try {
			DecimalFormat formato = UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter();
			if (formato != null)
				return formato;
		} catch (Throwable t) {
			// fallback sul formato standard
		}
		return new DecimalFormat("#,##0.###");
	}

	// ==================================================================
	// Costruzione della gui
	// ==================================================================

	private void costruisci() {
		// Components are created before costruisciPopupMenu, which attaches the menus to tblRighe
		// and treColli and therefore needs them to exist.
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(900, 500));
		add(costruisciToolbar(), BorderLayout.NORTH);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, costruisciPannelloSinistro(), costruisciPannelloDestro());
		// When the panel is resized, the left table gets 55% of the extra space.
		splitPane.setResizeWeight(0.55);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);
		add(costruisciBarraStato(), BorderLayout.SOUTH);
		costruisciPopupMenu();
		registraScorciatoie();
	}

	/**
	 * Each button only delegates to an action method; whether it is enabled is decided later by
	 * aggiornaAbilitazioni from the current selection and readOnly.
	 */
	private JToolBar costruisciToolbar() {
		JToolBar barra = new JToolBar();
		barra.setFloatable(false);
		barra.setRollover(true);
		cmdNuovoCollo = creaBottone("Nuovo collo", "package_add.png", "Crea un nuovo collo di primo livello");
		cmdNuovoCollo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(false);
			}
		});
		barra.add(cmdNuovoCollo);
		cmdNuovoSottoCollo = creaBottone("Nuovo sotto collo", "box.png", "Crea un collo dentro il collo selezionato");
		cmdNuovoSottoCollo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(true);
			}
		});
		barra.add(cmdNuovoSottoCollo);
		cmdProprieta = creaBottone("Proprietà", "application_edit.png", "Modifica le proprietà del collo selezionato");
		cmdProprieta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneProprieta();
			}
		});
		barra.add(cmdProprieta);
		cmdElimina = creaBottone("Elimina", "package_delete.png", "Elimina il collo o rimuove la riga selezionata");
		cmdElimina.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneElimina();
			}
		});
		barra.add(cmdElimina);

		barra.addSeparator();
		cmdImballa = creaBottone("Imballa", "arrow_right.png", "Imballa le righe selezionate nel collo selezionato");
		cmdImballa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imballaSelezione();
			}
		});
		barra.add(cmdImballa);
		cmdRimuovi = creaBottone("Rimuovi", "arrow_left.png",
			"Riporta fra le righe da imballare quanto selezionato nell'albero");
		cmdRimuovi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rimuoviSelezione();
			}
		});
		barra.add(cmdRimuovi);

		barra.addSeparator();
		cmdEspandi = creaBottone("Espandi", "application_side_expand.png", "Espandi tutto l'albero");
		cmdEspandi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				espandiTutto();
			}
		});
		barra.add(cmdEspandi);
		cmdComprimi = creaBottone("Comprimi", "application_side_contract.png", "Comprimi tutto l'albero");
		cmdComprimi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comprimiTutto();
			}
		});
		barra.add(cmdComprimi);

		barra.addSeparator();
		cmdVerifica = creaBottone("Verifica", "accept.png", "Verifica che tutte le righe siano imballate");
		cmdVerifica.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passing true makes the check report its result in a dialog instead of only
				// returning it.
				validaCompletezza(true);
			}
		});
		barra.add(cmdVerifica);
		return barra;
	}

	/**
	 * A missing icon resource leaves a text-only button. Non-focusable buttons keep keyboard focus
	 * on the table or tree, so the panel's ancestor shortcuts keep working after a click.
	 */
	private JButton creaBottone(String testo, String icona, String tooltip) {
		JButton bottone = new JButton(testo);
		ImageIcon immagine = caricaIcona(RISORSE + icona);
		if (immagine != null)
			bottone.setIcon(immagine);
		bottone.setToolTipText(tooltip);
		bottone.setFocusable(false);
		return bottone;
	}

	/** Abilita o disabilita il trascinamento sulla tabella o sull'albero. */
	private void abilitaDrag(final JComponent componente, final boolean abilitato) {
		// JTable and JTree setDragEnabled(true) throw HeadlessException in a headless environment;
		// the catch swallows that and any other failure, leaving drag disabled.
		try {
			if (componente instanceof JTable)
				((JTable) componente).setDragEnabled(abilitato);
			else if (componente instanceof JTree)
				((JTree) componente).setDragEnabled(abilitato);
		} catch (Throwable t) {
			// drag non disponibile
		}
	}

	/**
	 * Resolves the path against this class's resources and returns null both for a missing
	 * resource and for any exception; callers treat null as "no icon".
	 */
	static ImageIcon caricaIcona(String risorsa) {
		try {
			URL url = PackingListPanel.class.getResource(risorsa);
			return url != null ? new ImageIcon(url) : null;
		} catch (Exception ex) {
			return null;
		}
	}

	// ----------------------- pannello sinistro: righe da imballare -----------------------

	private JPanel costruisciPannelloSinistro() {
		tblRighe = new DaoTable();
		tblRighe.setModel(modelloRighe);
		// DaoTable's own sorting is off and sorting is done in the model by the header listener,
		// so view row indices equal model row indices. The selection code relies on this, because
		// it passes getSelectedRows() to modelloRighe.getRighe without converting them.
		tblRighe.setSortable(false);
		tblRighe.setEnableInnerPopupMenu(false);
		tblRighe.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// With auto-resize off, the widths set in configuraColonne are kept, and the table scrolls
		// horizontally instead of squeezing columns.
		tblRighe.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblRighe.setRowHeight(20);
		abilitaDrag(tblRighe, true);
		// Drops onto the table are handled by PackingRigheTransferHandler, which receives this
		// panel so that it can call the package-private methods below.
		tblRighe.setDropMode(DropMode.ON);
		tblRighe.setTransferHandler(new PackingRigheTransferHandler(this));
		neutralizzaScorciatoieDaoTable();
		configuraColonne();

		// ordinamento cliccando sull'intestazione
		tblRighe.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				JTableHeader intestazione = (JTableHeader) evt.getSource();
				// getColumnIndexAtX returns -1 for a click past the last column, which is ignored.
				// The view index is converted because the user may have dragged columns into
				// another order.
				int colonnaVista = intestazione.getColumnModel().getColumnIndexAtX(evt.getX());
				if (colonnaVista >= 0)
					modelloRighe.ordinaPer(tblRighe.convertColumnIndexToModel(colonnaVista));
			}
		});
		tblRighe.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events of a mouse-drag selection, so the buttons are
				// updated once when the selection settles.
				if (!e.getValueIsAdjusting())
					aggiornaAbilitazioni();
			}
		});

		lblTitoloSinistra = creaTitolo("Righe da imballare");
		JPanel pannello = new JPanel(new BorderLayout());
		pannello.add(lblTitoloSinistra, BorderLayout.NORTH);
		pannello.add(new JScrollPane(tblRighe), BorderLayout.CENTER);
		return pannello;
	}

	/** Toglie dalla tabella alcune scorciatoie di {@code DaoTable} che in questa schermata non servono. */
	private void neutralizzaScorciatoieDaoTable() {
		// Only the table's WHEN_FOCUSED map is changed. InputMap.remove touches just this level,
		// so bindings in a parent map or in the panel's ancestor map still apply.
		InputMap mappa = tblRighe.getInputMap(JComponent.WHEN_FOCUSED);
		mappa.remove(KeyStroke.getKeyStroke("F6"));
		mappa.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK));
		mappa.remove(KeyStroke.getKeyStroke("F10"));
		mappa.remove(KeyStroke.getKeyStroke("F11"));
		mappa.remove(KeyStroke.getKeyStroke("F12"));
		mappa.remove(KeyStroke.getKeyStroke("ESCAPE"));
		mappa.remove(KeyStroke.getKeyStroke("HOME"));
		mappa.remove(KeyStroke.getKeyStroke("END"));
	}

	private void configuraColonne() {
		// The widths are indexed in model column order. The loop stops at the real column count,
		// so a model with fewer columns simply gets fewer widths.
		int[] larghezze = { 45, 110, 240, 100, 90, 45, 85, 85, 85, 95 };
		for (int i = 0; i < larghezze.length && i < tblRighe.getColumnModel().getColumnCount(); i++) {
			TableColumn colonna = tblRighe.getColumnModel().getColumn(i);
			colonna.setPreferredWidth(larghezze[i]);
		}
		RendererQta renderer = new RendererQta();
		// Columns 6 to 9 hold quantities and share one right-aligned renderer. Column 9 also gets
		// the numeric editor, and each index is checked against the column count first.
		int[] colonneQta = { 6, 7, 8, 9 };
		for (int i = 0; i < colonneQta.length; i++) {
			if (colonneQta[i] < tblRighe.getColumnModel().getColumnCount())
				tblRighe.getColumnModel().getColumn(colonneQta[i]).setCellRenderer(renderer);
		}
		if (9 < tblRighe.getColumnModel().getColumnCount())
			tblRighe.getColumnModel().getColumn(9)
				.setCellEditor(new EditorQta());
	}

	// ----------------------- pannello destro: l'albero dei colli -----------------------

	private JPanel costruisciPannelloDestro() {
		// This first model only shows the root; ricostruisciAlbero replaces the whole model on
		// every refresh.
		treColli = new JTree(new DefaultTreeModel(new DaoMutableTreeNode(modello.getRadice())));
		treColli.setRootVisible(true);
		treColli.setShowsRootHandles(true);
		treColli.setCellRenderer(new PackingTreeCellRenderer(formatoQta, formatoPeso));
		// Several nodes can be selected for rimuoviSelezione, but most other actions look only at
		// getSelectionPath, which is the first selected path.
		treColli.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		abilitaDrag(treColli, true);
		treColli.setDropMode(DropMode.ON);
		treColli.setTransferHandler(new PackingAlberoTransferHandler(this));
		treColli.setRowHeight(20);
		// Registering with the shared ToolTipManager is needed before a JTree shows the tooltips
		// its cell renderer sets.
		ToolTipManager.sharedInstance().registerComponent(treColli);

		treColli.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Button states are always refreshed, while listeners hear only about selections
				// made outside a rebuild.
				aggiornaAbilitazioni();
				if (!aggiornamentoInCorso)
					notificaSelezione(getOggettoSelezionato());
			}
		});
		treColli.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// A left double-click opens the same properties dialog as F2 and the Proprietà
				// button.
				if (evt.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(evt))
					azioneProprieta();
			}
		});

		lblTitoloDestra = creaTitolo("Colli");
		JPanel pannello = new JPanel(new BorderLayout());
		pannello.add(lblTitoloDestra, BorderLayout.NORTH);
		pannello.add(new JScrollPane(treColli), BorderLayout.CENTER);
		return pannello;
	}

	private JLabel creaTitolo(String testo) {
		JLabel etichetta = new JLabel(testo);
		etichetta.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		etichetta.setFont(etichetta.getFont().deriveFont(Font.BOLD));
		return etichetta;
	}

	/**
	 * Both labels start empty; aggiornaRiepilogo fills the summary text and the
	 * complete/incomplete icon on the right.
	 */
	private JPanel costruisciBarraStato() {
		lblRiepilogo = new JLabel();
		lblStato = new JLabel();
		JPanel pannello = new JPanel(new BorderLayout());
		pannello.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY),
			BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		pannello.add(lblRiepilogo, BorderLayout.CENTER);
		JPanel destra = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		destra.setOpaque(false);
		destra.add(lblStato);
		pannello.add(destra, BorderLayout.EAST);
		return pannello;
	}

	// ----------------------- menu contestuali ed azioni comuni -----------------------

	private void costruisciPopupMenu() {
		popupRighe = new JPopupMenu();
		popupRighe.add(creaVoce("Imballa nel collo selezionato", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imballaSelezione();
			}
		}));
		popupRighe.add(creaVoce("Imballa quantità...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneImballaQuantita();
			}
		}));
		popupRighe.addSeparator();
		popupRighe.add(creaVoce("Imballa tutto il residuo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneImpostaResiduo();
			}
		}));
		// The same action methods serve menus and buttons; the menu entries are never disabled,
		// because each action checks readOnly and the selection itself.
		tblRighe.setComponentPopupMenu(popupRighe);

		popupAlbero = new JPopupMenu();
		popupAlbero.add(creaVoce("Nuovo collo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(false);
			}
		}));
		popupAlbero.add(creaVoce("Nuovo sotto collo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(true);
			}
		}));
		popupAlbero.addSeparator();
		popupAlbero.add(creaVoce("Proprietà...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneProprieta();
			}
		}));
		popupAlbero.add(creaVoce("Modifica quantità...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneModificaQuantita();
			}
		}));
		popupAlbero.addSeparator();
		popupAlbero.add(creaVoce("Rimuovi", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rimuoviSelezione();
			}
		}));
		popupAlbero.add(creaVoce("Elimina collo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				azioneElimina();
			}
		}));
		treColli.setComponentPopupMenu(popupAlbero);
	}

	private JMenuItem creaVoce(String testo, ActionListener azione) {
		JMenuItem voce = new JMenuItem(testo);
		voce.addActionListener(azione);
		return voce;
	}

	/**
	 * Bindings in WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire while focus is anywhere inside the
	 * panel, but a key bound in the focused table's or tree's own WHEN_FOCUSED map is handled
	 * there first.
	 */
	private void registraScorciatoie() {
		InputMap mappa = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap azioni = getActionMap();
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "nuovoCollo");
		azioni.put("nuovoCollo", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(false);
			}
		});
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_DOWN_MASK), "nuovoSottoCollo");
		azioni.put("nuovoSottoCollo", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				azioneNuovoCollo(true);
			}
		});
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "elimina");
		azioni.put("elimina", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				azioneElimina();
			}
		});
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK), "imballa");
		azioni.put("imballa", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				imballaSelezione();
			}
		});
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK), "rimuovi");
		azioni.put("rimuovi", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				rimuoviSelezione();
			}
		});
		mappa.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "proprieta");
		azioni.put("proprieta", new AbstractAction() {
			public static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				azioneProprieta();
			}
		});
	}

	// ==================================================================
	// API pubbliche: i dati
	// ==================================================================

	/**
	 * Imposta le righe da imballare leggendole direttamente da una lista
	 * documento ({@link DaoList}), usando i nomi delle colonne configurati con
	 * i metodi {@code setNomeColonna...}. Le righe con quantità nulla o negativa
	 * vengono escluse, dato che non hanno nulla da imballare.
	 */
	public void setCorpo(DaoList corpo) {
		// Rows whose quantity is at most 1e-06 are skipped, so zero, negative values and
		// floating-point noise never become rows to pack.
		List<PackingRigaDocumento> lista = new ArrayList<PackingRigaDocumento>();
		if (corpo != null) {
			for (int z = 0; z < corpo.size(); z++) {
				double qta = leggiDouble(corpo, z, colQta);
				if (qta <= 1e-06)
					continue;
				PackingRigaDocumento riga = new PackingRigaDocumento();
				int numeroRiga = leggiIntero(corpo, z, colRiga);
				String uid = leggiStringa(corpo, z, colUidRiga);
				if (uid.length() == 0)
					uid = "R" + numeroRiga;
				riga.setUidRiga(uid);
				riga.setRiga(numeroRiga);
				riga.setCodArt(leggiStringa(corpo, z, colCodArt));
				riga.setDescrizione(leggiStringa(corpo, z, colDescr));
				riga.setUm(leggiStringa(corpo, z, colUm));
				riga.setQtaTotale(qta);
				riga.setCodLotto(leggiStringa(corpo, z, colLotto));
				riga.setCodVar1(leggiStringa(corpo, z, colVar1));
				riga.setCodVar2(leggiStringa(corpo, z, colVar2));
				riga.setCodVar3(leggiStringa(corpo, z, colVar3));
				riga.setCodVar4(leggiStringa(corpo, z, colVar4));
				riga.setCodStruVar(leggiStringa(corpo, z, colStruVar));
				riga.setPesoUnitario(leggiDouble(corpo, z, colPesoUnit));
				// The source row itself is kept alongside the extracted fields.
				riga.setDatiOriginali(corpo.rowGet(z));
				lista.add(riga);
			}
		}
		// Only the rows are replaced here; the existing package tree stays in the model.
		setRighe(lista);
	}

	/** Come {@link #setCorpo(DaoList)} ma prendendo il corpo dal {@link DaoChild} del documento. */
	public void setCorpo(DaoChild corpo) {
		// A null child is treated like a null list and yields an empty row set.
		setCorpo(corpo != null ? corpo.getData() : null);
	}

	/**
	 * A null column name or a column missing from the list yields "" here (0 in the numeric
	 * readers), so setting a column name to null switches that field off.
	 */
	private String leggiStringa(DaoList lista, int riga, String colonna) {
		if (colonna == null || lista.getColumnIndex(colonna) < 0)
			return "";
		return DaoString.getNotNullString(lista.getStringValue(riga, colonna));
	}

	private double leggiDouble(DaoList lista, int riga, String colonna) {
		if (colonna == null || lista.getColumnIndex(colonna) < 0)
			return 0d;
		return DaoNumeric.toDouble(lista.getDoubleValue(riga, colonna));
	}

	private int leggiIntero(DaoList lista, int riga, String colonna) {
		if (colonna == null || lista.getColumnIndex(colonna) < 0)
			return 0;
		return DaoNumeric.toInteger(lista.getIntegerValue(riga, colonna));
	}

	/** Imposta direttamente le righe da imballare. */
	public void setRighe(List<PackingRigaDocumento> righe) {
		// The model is updated before the residuals are copied, so each row's quantity to pack
		// starts from its residual against the current packing; the view is refreshed last.
		modello.setRighe(righe);
		impostaResiduoComeDaImballare();
		aggiornaVista();
	}

	/** Restituisce le righe da imballare e la rispettiva situazione di imballaggio. */
	public List<PackingRigaDocumento> getRighe() {
		return modello.getRighe();
	}

	/** Imposta una packing list già esistente. */
	public void setPackingList(PackingContenitore radice) {
		// The panel works on the object returned by copiaProfonda rather than the argument; a null
		// argument starts an empty root labelled "Packing list". A freshly loaded list counts as
		// unmodified.
		modello.setRadice(radice != null ? radice.copiaProfonda() : PackingContenitore.creaRadice("Packing list"));
		modello.setModificato(false);
		impostaResiduoComeDaImballare();
		aggiornaVista();
	}

	/** Restituisce la radice della packing list. */
	public PackingContenitore getPackingList() {
		// Returns the panel's live root; changes made through it are not shown until aggiornaVista
		// is called.
		return modello.getRadice();
	}

	public PackingListModel getModello() {
		return modello;
	}

	/** La packing list come JSON, da salvare nel documento. */
	public String getPackingListJson(boolean indentato) throws IOException {
		// Serialises the current root; I/O errors from the serializer reach the caller.
		return PackingListSerializer.toJson(modello.getRadice(), indentato);
	}

	public String getPackingListJson() throws IOException {
		return getPackingListJson(false);
	}

	/** Imposta la packing list da stringa JSON, ricollegandola alle righe documento correnti. */
	public void setPackingListJson(String json) throws IOException {
		// The current rows are handed to the deserializer to link packed lines back to document
		// rows, so setCorpo or setRighe should run first. The result then goes through
		// setPackingList, which copies it and clears the modified flag.
		setPackingList(PackingListSerializer.fromJson(json, modello.getRighe()));
	}

	/** Restituisce la stampa HTML della packing list. */
	public String getPackingListHtml(Map<String, String> datiIntestazione) {
		return creaHtmlBuilder(datiIntestazione).build();
	}

	public String getPackingListHtml() {
		return getPackingListHtml(null);
	}

	/** Fa creare un {@link PackingListHtmlBuilder} già configurato con i formati del panel. */
	public PackingListHtmlBuilder creaHtmlBuilder(Map<String, String> datiIntestazione) {
		// Returns the builder rather than the HTML, so a caller can configure more before calling
		// build; the formatters are the ones in use at this moment.
		return new PackingListHtmlBuilder(modello.getRadice())
			.setDatiIntestazione(datiIntestazione)
			.setFormatoQta(formatoQta)
			.setFormatoPeso(formatoPeso);
	}

	/** Azzera tutto: nuovo documento da imballare. */
	public void nuovaPackingList() {
		// Keeps the document rows and replaces only the package tree, then resets every row's
		// quantity to pack to its residual.
		modello.setRadice(PackingContenitore.creaRadice("Packing list"));
		modello.setModificato(false);
		impostaResiduoComeDaImballare();
		aggiornaVista();
	}

	public boolean isModificato() {
		return modello.isModificato();
	}

	public void setModificato(boolean modificato) {
		modello.setModificato(modificato);
	}

	/** In sola lettura non si possono più modificare colli e imballaggi. */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Read-only disables dragging on both views and editing in the table; every mutating action
	 * also checks the flag itself. The properties button stays enabled, and the dialog receives
	 * readOnly.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		modelloRighe.setReadOnly(readOnly);
		abilitaDrag(tblRighe, !readOnly);
		abilitaDrag(treColli, !readOnly);
		aggiornaAbilitazioni();
	}

	/** Controlla se tutte le righe sono completamente imballate. */
	public boolean validaCompletezza() {
		return validaCompletezza(false);
	}

	/** Come {@link #validaCompletezza()}, segnalando il risultato con un messaggio se richiesto. */
	public boolean validaCompletezza(boolean mostraMessaggio) {
		// An empty list of rows still to pack means complete, including when there are no rows at
		// all.
		List<PackingRigaDocumento> incomplete = modello.getRigheDaImballare();
		if (incomplete.isEmpty()) {
			if (mostraMessaggio)
				mostraMessaggio("Tutte le righe del documento sono state imballate.", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		if (mostraMessaggio) {
			StringBuilder sb = new StringBuilder();
			sb.append("Ci sono ").append(incomplete.size());
			sb.append(incomplete.size() == 1 ? " riga non imballata:" : " righe non imballate:");
			// At most 15 rows are listed: with 20 incomplete rows the message shows 15 of them and
			// ends with "... e altre 5".
			int mostrate = Math.min(incomplete.size(), 15);
			for (int i = 0; i < mostrate; i++) {
				PackingRigaDocumento riga = incomplete.get(i);
				sb.append("\n  - ").append(riga.getDescrizioneEstesa());
				sb.append(": residuo ").append(formatoQta.format(riga.getQtaResidua()));
				sb.append(" ").append(riga.getUm());
			}
			if (incomplete.size() > mostrate)
				sb.append("\n  ... e altre ").append(incomplete.size() - mostrate);
			mostraMessaggio(sb.toString(), JOptionPane.WARNING_MESSAGE);
		}
		return false;
	}

	public List<PackingRigaDocumento> getRigheNonImballate() {
		return modello.getRigheDaImballare();
	}

	public String getRiepilogo() {
		return modello.riepilogo(formatoQta, formatoPeso);
	}

	// ==================================================================
	// API pubbliche: configurazione
	// ==================================================================

	public void setNomeColonnaUidRiga(String nome) {
		colUidRiga = nome;
	}

	public void setNomeColonnaRiga(String nome) {
		colRiga = nome;
	}

	public void setNomeColonnaCodArt(String nome) {
		colCodArt = nome;
	}

	public void setNomeColonnaDescrizione(String nome) {
		colDescr = nome;
	}

	public void setNomeColonnaUm(String nome) {
		colUm = nome;
	}

	public void setNomeColonnaQta(String nome) {
		colQta = nome;
	}

	public void setNomeColonnaLotto(String nome) {
		colLotto = nome;
	}

	public void setNomeColonnaPesoUnitario(String nome) {
		colPesoUnit = nome;
	}

	public void setNomiColonneVarianti(String var1, String var2, String var3, String var4, String struVar) {
		colVar1 = var1;
		colVar2 = var2;
		colVar3 = var3;
		colVar4 = var4;
		colStruVar = struVar;
	}

	/** Prefisso dei codici collo generati. */
	public void setPrefissoCodiceCollo(String prefisso) {
		generatore.setPrefisso(prefisso);
	}

	public void setLunghezzaCodiceCollo(int lunghezza) {
		generatore.setLunghezzaNumero(lunghezza);
	}

	public void setCodiceColloGerarchico(boolean gerarchico) {
		generatore.setGerarchico(gerarchico);
	}

	public void setDecimaliQta(int decimali) {
		// Negative values are clamped to 0. The value affects the table model and the rounding of
		// edited quantities, not formatoQta.
		decimaliQta = decimali >= 0 ? decimali : 0;
		modelloRighe.setDecimaliQta(decimaliQta);
	}

	public void setDecimaliPeso(int decimali) {
		decimaliPeso = decimali >= 0 ? decimali : 0;
		// Builds the pattern from the count: 3 gives "#,##0.000" and 0 gives "#,##0" with no
		// decimal point.
		StringBuilder pattern = new StringBuilder("#,##0");
		if (decimaliPeso > 0) {
			pattern.append(".");
			for (int i = 0; i < decimaliPeso; i++)
				pattern.append("0");
		}
		formatoPeso = new DecimalFormat(pattern.toString());
		// The renderer is recreated because it keeps the formatter objects it was given; the tree
		// then has to be redrawn with the new weight format.
		treColli.setCellRenderer(new PackingTreeCellRenderer(formatoQta, formatoPeso));
		aggiornaVista();
	}

	/** Elenco dei tipi di imballo proposti nelle proprietà. */
	public void setTipiImballoDisponibili(List<TipoImballo> tipi) {
		// A null or empty list falls back to all TipoImballo values, so the dialog always has
		// something to offer.
		tipiImballoDisponibili = tipi != null && !tipi.isEmpty() ? tipi : Arrays.asList(TipoImballo.values());
	}

	public void setTipoImballoDefault(TipoImballo tipo) {
		// Null falls back to SCATOLA, so new packages always get a type.
		tipoImballoDefault = tipo != null ? tipo : TipoImballo.SCATOLA;
	}

	public void setTitoloPannelloSinistro(String titolo) {
		// The labels exist because the constructor built them, so this may be called at any time
		// after construction.
		lblTitoloSinistra.setText(titolo);
	}

	public void setTitoloPannelloDestro(String titolo) {
		lblTitoloDestra.setText(titolo);
	}

	/** Se {@code true} mostra anche le righe già completamente imballate. */
	public void setMostraRigheImballate(boolean mostra) {
		mostraRigheImballate = mostra;
		aggiornaVista();
	}

	/** Posizione divisore tra i due pannelli, fra 0 e 1. */
	public void setDividerLocation(double proporzione) {
		// As documented for JSplitPane, a proportional location has no effect until the split pane
		// is on screen and sized.
		splitPane.setDividerLocation(proporzione);
	}

	// ----------------------- listener -----------------------

	public void addPackingListListener(PackingListListener listener) {
		// Null and duplicate listeners are ignored; removing a listener that was never added does
		// nothing.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removePackingListListener(PackingListListener listener) {
		listeners.remove(listener);
	}

	private void notificaModifica() {
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.packingListModificata(this);
	}

	private void notificaSelezione(Object selezionato) {
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.selezioneCambiata(this, selezionato);
	}

	// ==================================================================
	// Operazioni sui contenitori
	// ==================================================================

	/**
	 * Crea un collo (o sotto collo) e lo seleziona.
	 */
	public PackingContenitore creaContenitore(PackingContenitore padre) {
		// Returns null in read-only mode. The view is refreshed before the selection is set,
		// because selection looks the new package up by uid in the rebuilt tree. Listeners receive
		// contenitoreCreato first and then packingListModificata.
		if (readOnly)
			return null;
		PackingContenitore nuovo = modello.creaContenitore(padre, generatore, tipoImballoDefault);
		aggiornaVista();
		selezionaContenitore(nuovo);
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.contenitoreCreato(this, nuovo);
		notificaModifica();
		return nuovo;
	}

	private void azioneNuovoCollo(boolean dentroSelezionato) {
		// A new package goes under the root unless a sub-package is requested. In that case a
		// selected packed line counts as its package, since getContenitoreSelezionato resolves a
		// line to its container.
		PackingContenitore padre = modello.getRadice();
		if (dentroSelezionato) {
			PackingContenitore selezionato = getContenitoreSelezionato();
			if (selezionato == null) {
				mostraMessaggio("Selezionare il collo dentro il quale creare il sotto collo.",
					JOptionPane.WARNING_MESSAGE);
				return;
			}
			padre = selezionato;
		}
		creaContenitore(padre);
	}

	private void azioneProprieta() {
		// The root has no editable properties. The dialog availability is checked before anything
		// changes, and a cancelled dialog leaves the model, the view and the listeners untouched.
		PackingContenitore contenitore = getContenitoreSelezionato();
		if (contenitore == null || contenitore.isRadice())
			return;
		if (!PackingContenitoreDialog.isDisponibile()) {
			mostraMessaggio("Le proprietà del collo si possono modificare solo dall'applicazione.",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		boolean confermato = PackingContenitoreDialog.mostra(modello.getRadice(), contenitore,
			tipiImballoDisponibili, generatore, formatoPeso, readOnly);
		if (confermato) {
			modello.setModificato(true);
			aggiornaVista();
			for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
				listener.contenitoreModificato(this, contenitore);
			notificaModifica();
		}
	}

	/** Elimina il collo selezionato, oppure rimuove la riga imballata selezionata. */
	private void azioneElimina() {
		// A selected packed line is handed to rimuoviSelezione, which unpacks every selected line,
		// not just the first one. Otherwise a non-root package is deleted, with a confirmation
		// when it is not empty.
		if (readOnly)
			return;
		PackingRigaImballata riga = getRigaImballataSelezionata();
		if (riga != null) {
			rimuoviSelezione();
			return;
		}
		PackingContenitore contenitore = getContenitoreSelezionato();
		if (contenitore == null || contenitore.isRadice())
			return;
		if (!contenitore.isVuoto()) {
			int risposta = chiedi("Il collo " + contenitore.getEtichetta()
				+ " non è vuoto.\nEliminarlo e riportare il contenuto fra le righe da imballare?");
			// Only an explicit yes continues; "no" and closing the dialog both abort.
			if (risposta != JOptionPane.YES_OPTION)
				return;
		}
		modello.eliminaContenitore(contenitore, true);
		aggiornaVista();
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.contenitoreEliminato(this, contenitore);
		notificaModifica();
	}

	// ==================================================================
	// Operazioni di imballaggio
	// ==================================================================

	/** Imballa le righe selezionate nella tabella di sinistra nel collo selezionato. */
	public void imballaSelezione() {
		if (readOnly)
			return;
		// Ends any edit in progress in the quantity column before the rows' quantities are read.
		tblRighe.stopCellEdit();
		PackingContenitore destinazione = getContenitoreSelezionato();
		// A selected packed line resolves to its package, so it can serve as the destination; only
		// the root is refused.
		if (destinazione == null || destinazione.isRadice()) {
			mostraMessaggio("Selezionare il collo nel quale imballare le righe.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		List<PackingRigaDocumento> righe = modelloRighe.getRighe(tblRighe.getSelectedRows());
		if (righe.isEmpty()) {
			mostraMessaggio("Selezionare almeno una riga da imballare.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		boolean qualcosa = false;
		for (PackingRigaDocumento riga : righe) {
			// Each row is packed with its own amount from quantitaDaTrasferire. A non-null result
			// from the model counts as packed, and the view is refreshed once after the loop.
			double qta = quantitaDaTrasferire(riga);
			if (modello.imballa(riga, destinazione, qta) != null) {
				qualcosa = true;
				notificaImballaggio(riga, destinazione, qta);
			}
		}
		if (qualcosa) {
			aggiornaVista();
			notificaModifica();
		}
	}

	/** Riporta fra le righe da imballare quanto selezionato nell'albero di destra. */
	public void rimuoviSelezione() {
		if (readOnly)
			return;
		// Every selected path is examined, but only packed lines are unpacked; selected packages
		// are skipped here.
		TreePath[] percorsi = treColli.getSelectionPaths();
		if (percorsi == null || percorsi.length == 0)
			return;
		boolean qualcosa = false;
		for (int i = 0; i < percorsi.length; i++) {
			Object oggetto = oggettoDiPercorso(percorsi[i]);
			if (oggetto instanceof PackingRigaImballata) {
				PackingRigaImballata riga = (PackingRigaImballata) oggetto;
				// The package is read before spacchetta, so listeners are told which package the
				// line came from.
				PackingContenitore origine = riga.getContenitore();
				modello.spacchetta(riga);
				qualcosa = true;
				notificaRimozione(riga, origine);
			}
		}
		if (qualcosa) {
			aggiornaVista();
			notificaModifica();
		}
	}

	public void espandiTutto() {
		DaoTreeUtil.expandAll(treColli, true);
	}

	public void comprimiTutto() {
		DaoTreeUtil.expandAll(treColli, false);
		// After everything is collapsed, the root is reopened so the first-level packages stay
		// visible.
		treColli.expandPath(new TreePath(radiceVista().getPath()));
	}

	private void azioneImballaQuantita() {
		if (readOnly)
			return;
		tblRighe.stopCellEdit();
		List<PackingRigaDocumento> righe = modelloRighe.getRighe(tblRighe.getSelectedRows());
		// The question is about one row's residual, so a multiple or empty selection is refused.
		if (righe.size() != 1) {
			mostraMessaggio("Selezionare una sola riga.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		PackingRigaDocumento riga = righe.get(0);
		Double qta = chiediQuantita("Quantità da imballare (residuo "
			+ formatoQta.format(riga.getQtaResidua()) + " " + riga.getUm() + "):", riga.getQtaResidua());
		if (qta == null)
			return;
		// The amount is capped at the residual: with a residual of 8, typing 12 packs 8. Typing 0
		// stores 0, and quantitaDaTrasferire then falls back to the full residual.
		// imballaSelezione reuses the same table selection.
		riga.setQtaDaImballare(Math.min(qta.doubleValue(), riga.getQtaResidua()));
		imballaSelezione();
	}

	private void azioneImpostaResiduo() {
		if (readOnly)
			return;
		// With no rows selected, the reset applies to every row.
		List<PackingRigaDocumento> righe = modelloRighe.getRighe(tblRighe.getSelectedRows());
		if (righe.isEmpty())
			righe = modello.getRighe();
		for (PackingRigaDocumento riga : righe)
			riga.setQtaDaImballare(riga.getQtaResidua());
		aggiornaVista();
	}

	/** Modifica la quantità della riga imballata selezionata. */
	private void azioneModificaQuantita() {
		if (readOnly)
			return;
		PackingRigaImballata riga = getRigaImballataSelezionata();
		if (riga == null)
			return;
		// The upper limit is the amount already in this package plus what is still unpacked: 5
		// here and 3 residual allow up to 8.
		double massimo = riga.getQta() + (riga.getRigaDocumento() != null ? riga.getRigaDocumento().getQtaResidua() : 0d);
		Double qta = chiediQuantita("Quantità in questo collo (massimo " + formatoQta.format(massimo)
			+ " " + riga.getUm() + "):", riga.getQta());
		if (qta == null)
			return;
		double nuova = Math.min(qta.doubleValue(), massimo);
		// A result at or below 1e-06 removes the line from the package entirely, instead of
		// keeping a zero-quantity line.
		if (nuova <= 1e-06) {
			PackingContenitore origine = riga.getContenitore();
			modello.spacchetta(riga);
			notificaRimozione(riga, origine);
		} else {
			// The new quantity is rounded to decimaliQta with UtMath.round, then the model
			// recomputes packed totals and is marked modified by hand, since setQta is called
			// directly on the line.
			riga.setQta(UtMath.round(Double.valueOf(nuova), decimaliQta).doubleValue());
			modello.ricalcolaImballate();
			modello.setModificato(true);
		}
		aggiornaVista();
		notificaModifica();
	}

	private Double chiediQuantita(String messaggio, double valoreIniziale) {
		String iniziale = formatoQta.format(valoreIniziale);
		String risposta = dentroDesktop()
			? (String) JOptionPane.showInternalInputDialog(this, messaggio, "Quantità",
				JOptionPane.QUESTION_MESSAGE, null, null, iniziale)
			: (String) JOptionPane.showInputDialog(this, messaggio, "Quantità",
				JOptionPane.QUESTION_MESSAGE, null, null, iniziale);
		if (risposta == null || risposta.trim().length() == 0)
			return null;
		try {
			// DecimalFormat.parse reads a leading number and ignores trailing characters, so "12
			// pz" is read as 12.
			return Double.valueOf(formatoQta.parse(risposta.trim()).doubleValue());
		} catch (Exception ex) {
			return DaoNumeric.toDouble(risposta.trim());
		}
	}

	// ==================================================================
	// Accesso per i gestori del drag&drop
	// ==================================================================

	String getIdPannello() {
		return idPannello;
	}

	PackingRigheTableModel getModelloRighe() {
		return modelloRighe;
	}

	/** Quanto può essere imballato di una riga: ciò che è stato editato, altrimenti il residuo. */
	double quantitaDaTrasferire(PackingRigaDocumento riga) {
		if (riga == null)
			return 0d;
		double qta = riga.getQtaDaImballare();
		if (qta <= 1e-06)
			qta = riga.getQtaResidua();
		return Math.min(qta, riga.getQtaResidua());
	}

	/** Recupera il payload durante le operazioni di trasferimento drag&drop. */
	PackingTransferable.Payload leggiPayload(TransferHandler.TransferSupport support) {
		// Any failure to read the custom flavour, or data of another type, yields null for the
		// calling handler.
		try {
			Object dati = support.getTransferable().getTransferData(PackingTransferable.FLAVOR_PACKING);
			return dati instanceof PackingTransferable.Payload ? (PackingTransferable.Payload) dati : null;
		} catch (Exception ex) {
			return null;
		}
	}

	/** Restituisce il contenitore implicito in un nodo dell'albero. */
	PackingContenitore contenitoreBersaglio(TreePath percorso) {
		// Dropping on a packed line targets the package that holds it; any other node gives null.
		Object oggetto = oggettoDiPercorso(percorso);
		if (oggetto instanceof PackingContenitore)
			return (PackingContenitore) oggetto;
		if (oggetto instanceof PackingRigaImballata)
			return ((PackingRigaImballata) oggetto).getContenitore();
		return null;
	}

	/** Imballa le righe del payload nel contenitore indicato. */
	boolean imballa(PackingTransferable.Payload payload, PackingContenitore destinazione) {
		// The payload's quantity at index i belongs to row i, so the two lists are read in step.
		List<PackingRigaDocumento> righe = payload.getRigheDocumento();
		boolean qualcosa = false;
		for (int i = 0; i < righe.size(); i++) {
			PackingRigaDocumento riga = righe.get(i);
			double qta = payload.getQuantita(i);
			if (modello.imballa(riga, destinazione, qta) != null) {
				qualcosa = true;
				notificaImballaggio(riga, destinazione, qta);
			}
		}
		if (qualcosa) {
			aggiornaVista();
			notificaModifica();
		}
		return qualcosa;
	}

	/** Sposta contenitori e righe imballate del payload nel contenitore indicato. */
	boolean sposta(PackingTransferable.Payload payload, PackingContenitore destinazione) {
		// Packages are moved before loose packed lines; the result is true if the model accepted
		// at least one move.
		boolean qualcosa = false;
		List<PackingContenitore> contenitori = payload.getContenitori();
		for (int i = 0; i < contenitori.size(); i++) {
			if (modello.sposta(contenitori.get(i), destinazione))
				qualcosa = true;
		}
		List<PackingRigaImballata> righe = payload.getRigheImballate();
		for (int i = 0; i < righe.size(); i++) {
			if (modello.sposta(righe.get(i), destinazione))
				qualcosa = true;
		}
		if (qualcosa) {
			aggiornaVista();
			notificaModifica();
		}
		return qualcosa;
	}

	/** Riporta fra le righe da imballare ciò che arriva dall'albero. */
	boolean spacchetta(PackingTransferable.Payload payload) {
		// Lines dragged on their own are unpacked first. For dragged packages every line they
		// contain is unpacked, while the packages themselves stay in the tree, now emptied.
		boolean qualcosa = false;
		List<PackingRigaImballata> righe = payload.getRigheImballate();
		for (int i = 0; i < righe.size(); i++) {
			PackingRigaImballata riga = righe.get(i);
			PackingContenitore origine = riga.getContenitore();
			modello.spacchetta(riga);
			notificaRimozione(riga, origine);
			qualcosa = true;
		}
		List<PackingContenitore> contenitori = payload.getContenitori();
		for (int i = 0; i < contenitori.size(); i++) {
			PackingContenitore contenitore = contenitori.get(i);
			for (PackingRigaImballata riga : contenitore.getTutteLeRighe()) {
				PackingContenitore origine = riga.getContenitore();
				modello.spacchetta(riga);
				notificaRimozione(riga, origine);
				qualcosa = true;
			}
		}
		if (qualcosa) {
			aggiornaVista();
			notificaModifica();
		}
		return qualcosa;
	}

	/** Piccola immagine che segue il cursore durante il trascinamento. */
	Image creaImmagineDrag(String testo) {
		// Draws a translucent pale-yellow 160x20 box with a grey border. Text wider than the box
		// is cut off, and any failure returns null so that the drag continues without an image.
		try {
			Font font = getFont() != null ? getFont() : new Font("SansSerif", Font.PLAIN, 11);
			BufferedImage immagine = new BufferedImage(160, 20, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = immagine.createGraphics();
			g.setColor(new Color(255, 255, 225, 220));
			g.fillRect(0, 0, 159, 19);
			g.setColor(Color.GRAY);
			g.drawRect(0, 0, 159, 19);
			g.setColor(Color.BLACK);
			g.setFont(font);
			g.drawString(testo, 5, 14);
			g.dispose();
			return immagine;
		} catch (Exception ex) {
			return null;
		}
	}

	private void notificaImballaggio(PackingRigaDocumento riga, PackingContenitore destinazione, double qta) {
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.rigaImballata(this, riga, destinazione, qta);
	}

	private void notificaRimozione(PackingRigaImballata riga, PackingContenitore origine) {
		for (PackingListListener listener : new ArrayList<PackingListListener>(listeners))
			listener.rigaRimossa(this, riga, origine);
	}

	// ==================================================================
	// Refresh
	// ==================================================================

	/**
	 * Ricostruisce le due viste (tabella delle righe, albero dei colli) mantenendo
	 * espansione e selezione dove possibili.
	 */
	public void aggiornaVista() {
		// The flag is cleared in finally, so an exception during the rebuild cannot leave
		// selection notifications suppressed for good. Expansion and selection are saved as uids
		// because the rebuild creates new node objects.
		aggiornamentoInCorso = true;
		try {
			Set<String> espansi = salvaEspansioni();
			String uidSelezionato = salvaSelezione();
			modelloRighe.ricostruisci(modello.getRighe(), mostraRigheImballate);
			ricostruisciAlbero();
			ripristinaEspansioni(espansi);
			ripristinaSelezione(uidSelezionato);
		} finally {
			aggiornamentoInCorso = false;
		}
		// The summary and button states are refreshed after the flag is cleared, so they reflect
		// the rebuilt tree and table.
		aggiornaRiepilogo();
		aggiornaAbilitazioni();
	}

	private void ricostruisciAlbero() {
		// A brand-new tree model replaces the old one on every refresh, and the root is expanded
		// so its children are visible.
		DaoMutableTreeNode radice = creaNodo(modello.getRadice());
		treColli.setModel(new DefaultTreeModel(radice));
		treColli.expandPath(new TreePath(radice.getPath()));
	}

	private DaoMutableTreeNode creaNodo(PackingContenitore contenitore) {
		// Under each package, sub-packages come first and then the packed lines; each node also
		// carries the object's uid.
		DaoMutableTreeNode nodo = new DaoMutableTreeNode(contenitore, contenitore.getUid());
		for (PackingContenitore figlio : contenitore.getContenitori())
			nodo.add(creaNodo(figlio));
		for (PackingRigaImballata riga : contenitore.getRighe())
			nodo.add(new DaoMutableTreeNode(riga, riga.getUid()));
		return nodo;
	}

	/** Salva l'insieme degli uid dei nodi espansi, così da ritrovarli dopo la ricostruzione. */
	private Set<String> salvaEspansioni() {
		Set<String> espansi = new HashSet<String>();
		DaoMutableTreeNode radice = radiceVista();
		if (radice == null)
			return espansi;
		Enumeration<TreePath> percorsi = treColli.getExpandedDescendants(new TreePath(radice.getPath()));
		if (percorsi != null) {
			while (percorsi.hasMoreElements()) {
				String uid = uidDiPercorso(percorsi.nextElement());
				if (uid != null)
					espansi.add(uid);
			}
		}
		return espansi;
	}

	private String salvaSelezione() {
		// JTree.getSelectionPath gives only the first selected path, so a multiple selection is
		// reduced to a single node after each refresh.
		return uidDiPercorso(treColli.getSelectionPath());
	}

	private void ripristinaEspansioni(Set<String> espansi) {
		if (espansi.isEmpty())
			return;
		DaoMutableTreeNode radice = radiceVista();
		for (String uid : espansi) {
			DaoMutableTreeNode nodo = trovaNodoPerUid(radice, uid);
			if (nodo != null)
				treColli.expandPath(new TreePath(nodo.getPath()));
		}
	}

	private void ripristinaSelezione(String uid) {
		if (uid == null)
			return;
		DaoMutableTreeNode nodo = trovaNodoPerUid(radiceVista(), uid);
		if (nodo != null) {
			TreePath percorso = new TreePath(nodo.getPath());
			treColli.setSelectionPath(percorso);
			treColli.scrollPathToVisible(percorso);
		}
	}

	/**
	 * Depth-first search that returns the first node whose object has this uid. Each call scans
	 * the tree again, so restoring k expanded nodes means k scans.
	 */
	private DaoMutableTreeNode trovaNodoPerUid(DaoMutableTreeNode da, String uid) {
		if (da == null || uid == null)
			return null;
		if (uid.equals(uidDiNodo(da)))
			return da;
		for (int i = 0; i < da.getChildCount(); i++) {
			Object figlio = da.getChildAt(i);
			if (figlio instanceof DaoMutableTreeNode) {
				DaoMutableTreeNode trovato = trovaNodoPerUid((DaoMutableTreeNode) figlio, uid);
				if (trovato != null)
					return trovato;
			}
		}
		return null;
	}

	private DaoMutableTreeNode radiceVista() {
		// Null unless the model root is a DaoMutableTreeNode; the search and save helpers accept
		// null.
		Object radice = treColli.getModel().getRoot();
		return radice instanceof DaoMutableTreeNode ? (DaoMutableTreeNode) radice : null;
	}

	private String uidDiPercorso(TreePath percorso) {
		if (percorso == null)
			return null;
		Object nodo = percorso.getLastPathComponent();
		return nodo instanceof DaoMutableTreeNode ? uidDiNodo((DaoMutableTreeNode) nodo) : null;
	}

	/**
	 * Only packages and packed lines have uids; any other user object returns null and is neither
	 * saved nor restored.
	 */
	private String uidDiNodo(DaoMutableTreeNode nodo) {
		Object oggetto = nodo.getUserObject();
		if (oggetto instanceof PackingContenitore)
			return ((PackingContenitore) oggetto).getUid();
		if (oggetto instanceof PackingRigaImballata)
			return ((PackingRigaImballata) oggetto).getUid();
		return null;
	}

	private Object oggettoDiPercorso(TreePath percorso) {
		if (percorso == null)
			return null;
		Object nodo = percorso.getLastPathComponent();
		return nodo instanceof DaoMutableTreeNode ? ((DaoMutableTreeNode) nodo).getUserObject() : null;
	}

	private void aggiornaRiepilogo() {
		lblRiepilogo.setText(getRiepilogo());
		// The icon and tooltip follow modello.isCompleto; a missing icon resource just leaves the
		// label without an image.
		boolean completo = modello.isCompleto();
		ImageIcon icona = caricaIcona(RISORSE + (completo ? "accept.png" : "exclamation.png"));
		lblStato.setIcon(icona);
		lblStato.setToolTipText(completo ? "Tutte le righe sono state imballate"
			: "Ci sono ancora righe da imballare");
	}

	private void aggiornaAbilitazioni() {
		// A selected packed line counts as its package here too. Imballa, Proprietà and Nuovo
		// sotto collo are therefore enabled with a line selected and act on the line's package.
		PackingContenitore contenitore = getContenitoreSelezionato();
		boolean colloSelezionato = contenitore != null && !contenitore.isRadice();
		boolean qualcosaNellAlbero = treColli.getSelectionCount() > 0;
		boolean righeSelezionate = tblRighe.getSelectedRowCount() > 0;
		cmdNuovoCollo.setEnabled(!readOnly);
		cmdNuovoSottoCollo.setEnabled(!readOnly && colloSelezionato);
		cmdProprieta.setEnabled(colloSelezionato);
		// Elimina stays enabled unless the first selected node is the root, even if other nodes
		// are selected too.
		cmdElimina.setEnabled(!readOnly && qualcosaNellAlbero && !isSelezionataSoloRadice());
		cmdImballa.setEnabled(!readOnly && righeSelezionate && colloSelezionato);
		cmdRimuovi.setEnabled(!readOnly && getRigaImballataSelezionata() != null);
	}

	/**
	 * Looks only at the first selected path.
	 */
	private boolean isSelezionataSoloRadice() {
		Object oggetto = getOggettoSelezionato();
		return oggetto instanceof PackingContenitore && ((PackingContenitore) oggetto).isRadice();
	}

	private Object getOggettoSelezionato() {
		return oggettoDiPercorso(treColli.getSelectionPath());
	}

	private PackingContenitore getContenitoreSelezionato() {
		return contenitoreBersaglio(treColli.getSelectionPath());
	}

	private PackingRigaImballata getRigaImballataSelezionata() {
		Object oggetto = getOggettoSelezionato();
		return oggetto instanceof PackingRigaImballata ? (PackingRigaImballata) oggetto : null;
	}

	private void selezionaContenitore(PackingContenitore contenitore) {
		if (contenitore != null)
			ripristinaSelezione(contenitore.getUid());
	}

	/**
	 * Overwrites every row's quantity to pack with its residual, discarding amounts typed into the
	 * table.
	 */
	private void impostaResiduoComeDaImballare() {
		for (PackingRigaDocumento riga : modello.getRighe())
			riga.setQtaDaImballare(riga.getQtaResidua());
	}

	private boolean dentroDesktop() {
// Detects whether the panel is inside a JDesktopPane, so that dialogs can be shown as internal
// frames of that desktop.
return SwingUtilities.getAncestorOfClass(JDesktopPane.class, this) != null;
	}

	private void mostraMessaggio(String messaggio, int tipo) {
		if (dentroDesktop())
			JOptionPane.showInternalMessageDialog(this, messaggio, "Packing list", tipo);
		else
			JOptionPane.showMessageDialog(this, messaggio, "Packing list", tipo);
	}

	/**
	 * Returns the JOptionPane constant for the button pressed; closing the dialog gives
	 * CLOSED_OPTION.
	 */
	private int chiedi(String messaggio) {
		if (dentroDesktop())
			return JOptionPane.showInternalConfirmDialog(this, messaggio, "Packing list",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		return JOptionPane.showConfirmDialog(this, messaggio, "Packing list",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	// ==================================================================
	// Renderer ed editor delle colonne quantità
	// ==================================================================

	/** Renderer numerico delle colonne quantità nella tabella delle righe. */
	private class RendererQta extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 1L;

		RendererQta() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		protected void setValue(Object valore) {
			setText(valore == null ? "" : formatoQta.format(DaoNumeric.toDouble(valore).doubleValue()));
		}
	}

	/** Editor numerico della colonna "quantità da imballare". */
	private class EditorQta extends DefaultCellEditor {
		public static final long serialVersionUID = 1L;

		/**
		 * The formatted field has no formatter, so it behaves as a plain text field; a single
		 * click starts editing.
		 */
		EditorQta() {
			super(new JFormattedTextField());
			JFormattedTextField campo = (JFormattedTextField) getComponent();
			campo.setHorizontalAlignment(SwingConstants.RIGHT);
			campo.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			setClickCountToStart(1);
		}

		public Component getTableCellEditorComponent(JTable tabella, Object valore, boolean selezionata,
				int riga, int colonna) {
			JFormattedTextField campo = (JFormattedTextField) getComponent();
			// The edit starts from the same formatted text the renderer shows, so what the user
			// sees is what gets parsed back.
			campo.setText(valore == null ? "" : formatoQta.format(DaoNumeric.toDouble(valore).doubleValue()));
			return campo;
		}

		public Object getCellEditorValue() {
			String testo = ((JFormattedTextField) getComponent()).getText();
			try {
				return Double.valueOf(formatoQta.parse(testo.trim()).doubleValue());
			} catch (Exception ex) {
				return DaoNumeric.toDouble(testo);
			}
		}
	}
}
