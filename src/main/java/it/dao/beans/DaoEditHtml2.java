/*
 * HTML editor panel bound to a database column, built from an external editor pane in a scroll
 * pane with two toolbars above it. The toolbars hold named buttons for clipboard, undo/redo,
 * formatting and image insertion; whether each bar shows depends on its flag, preview mode and the
 * names given to setRemovedToolbarItems, combined in updateBars. Loads through setText run under
 * p_internal and clear the undo history, while any other document change, including insertContent
 * and undo, sets the changed flag. getText reports a document without text or images as "", which
 * getValue and isEmpty rely on.
 */
package it.dao.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.UndoManager;

import sferyx.administration.editors.CustomEditorPane;

/**
 * Editor HTML legato ad una colonna: barra dei comandi (file, appunti, annulla), barra di
 * formattazione e area di scrittura. getText() restituisce l'HTML ("" se non c'e' testo).
 */
public class DaoEditHtml2 extends JPanel implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	private final CustomEditorPane p_pane = new CustomEditorPane();
	private final JToolBar p_shortcutToolbar = new JToolBar();
	private final JToolBar p_formattingToolbar = new JToolBar();
	/**
	 * Receives the undoable edits of the document the pane holds when the constructor runs.
	 */
	private final UndoManager p_undo = new UndoManager();
	private String p_dbFieldName;
	private boolean p_allCaps = false;
	private boolean p_embedImages = false;
	private boolean p_previewModeOnly = false;
	/**
	 * Requested editability, kept apart from preview mode so that leaving preview restores it.
	 */
	private boolean p_editable = true;
	private boolean p_shortcutVisible = true;
	private boolean p_formattingVisible = true;
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	private boolean p_changed = false;
	private boolean p_internal = false;
	/**
	 * Button names hidden by setRemovedToolbarItems, for example cutButton or insertImageButton.
	 */
	private final Set<String> p_removed = new HashSet<String>();

	public DaoEditHtml2() {
		super(new BorderLayout());
		p_pane.setContentType("text/html");
		p_pane.setEditorKit(new HTMLEditorKit());
		p_pane.getDocument().addUndoableEditListener(p_undo);
		p_pane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				userEdit();
			}

			public void removeUpdate(DocumentEvent e) {
				userEdit();
			}

			// Unlike in DaoEditArea, attribute changes such as applying bold also count as edits
			// here.
			public void changedUpdate(DocumentEvent e) {
				userEdit();
			}
		});
		buildToolbars();
		JPanel bars = new JPanel(new BorderLayout());
		bars.add(p_shortcutToolbar, BorderLayout.NORTH);
		bars.add(p_formattingToolbar, BorderLayout.SOUTH);
		add(bars, BorderLayout.NORTH);
		add(new JScrollPane(p_pane), BorderLayout.CENTER);
	}

	private void buildToolbars() {
		p_shortcutToolbar.setFloatable(false);
		p_formattingToolbar.setFloatable(false);
		addButton(p_shortcutToolbar, "cutButton", "Taglia", new DefaultEditorKit.CutAction());
		addButton(p_shortcutToolbar, "copyButton", "Copia", new DefaultEditorKit.CopyAction());
		addButton(p_shortcutToolbar, "pasteButton", "Incolla", new DefaultEditorKit.PasteAction());
		addButton(p_shortcutToolbar, "undoButton", "Annulla", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (p_undo.canUndo()) {
					p_undo.undo();
				}
			}
		});
		addButton(p_shortcutToolbar, "redoButton", "Ripeti", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (p_undo.canRedo()) {
					p_undo.redo();
				}
			}
		});
		addButton(p_formattingToolbar, "boldButton", "G", new StyledEditorKit.BoldAction());
		addButton(p_formattingToolbar, "italicButton", "C", new StyledEditorKit.ItalicAction());
		addButton(p_formattingToolbar, "underlineButton", "S", new StyledEditorKit.UnderlineAction());
		addButton(p_formattingToolbar, "alignLeftButton", "Sx", new StyledEditorKit.AlignmentAction("left", javax.swing.text.StyleConstants.ALIGN_LEFT));
		addButton(p_formattingToolbar, "alignCenterButton", "Centro", new StyledEditorKit.AlignmentAction("center", javax.swing.text.StyleConstants.ALIGN_CENTER));
		addButton(p_formattingToolbar, "alignRightButton", "Dx", new StyledEditorKit.AlignmentAction("right", javax.swing.text.StyleConstants.ALIGN_RIGHT));
		addButton(p_formattingToolbar, "insertImageButton", "Immagine", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				inserisciImmagine();
			}
		});
	}

	/**
	 * The explicit text replaces the action's own name as the label, and the name is the key
	 * matched by setRemovedToolbarItems; buttons cannot take the focus, so clicking one leaves the
	 * focus and selection in the pane, which the cut, copy, paste and style actions work on.
	 */
	private void addButton(JToolBar bar, String name, String text, Action action) {
		JButton b = new JButton(action);
		b.setName(name);
		b.setText(text);
		b.setFocusable(false);
		bar.add(b);
	}

	// ------------------------------------------------------------------ testo

	/** HTML del documento, "" se non contiene testo ne' immagini */
	public String getText() {
		Document d = p_pane.getDocument();
		String plain;
		try {
			plain = d.getText(0, d.getLength());
		} catch (BadLocationException e) {
			plain = "";
		}
		String html = p_pane.getText();
		// An empty HTML document still contains markup, so emptiness is judged on the plain text:
		// blank paragraphs only give "", while a document holding just an image, found by a
		// case-insensitive <img search, returns its HTML.
		if (plain.trim().length() == 0 && (html == null || !html.toLowerCase().contains("<img"))) {
			return "";
		}
		return html;
	}

	/** imposta l'HTML del documento (null o "" lo svuotano) */
	public void setText(String text) {
		boolean old = p_internal;
		p_internal = true;
		try {
			p_pane.setText(text == null ? "" : text);
			p_pane.setCaretPosition(0);
			// Clearing the history keeps the user from undoing a load back to the previous
			// record's content.
			p_undo.discardAllEdits();
		} finally {
			p_internal = old;
		}
	}

	public String getString() {
		return getText();
	}

	/**
	 * Inserisce il contenuto alla posizione del cursore: HTML se contiene tag, altrimenti testo.
	 */
	public void insertContent(String content) throws BadLocationException, IOException {
		if (content == null) {
			return;
		}
		// Not run under p_internal, so inserted content marks the component as changed.
		int pos = p_pane.getCaretPosition();
		// Content counts as HTML as soon as it holds a '<', and only when the document is an
		// HTMLDocument; insertHTML gets zero pop and push depths and no insert tag.
		if (content.indexOf('<') >= 0 && p_pane.getDocument() instanceof HTMLDocument) {
			HTMLEditorKit kit = (HTMLEditorKit) p_pane.getEditorKit();
			kit.insertHTML((HTMLDocument) p_pane.getDocument(), pos, content, 0, 0, null);
		} else {
			// Within this class the all-caps flag is applied only on this plain-text branch.
			p_pane.getDocument().insertString(pos, p_allCaps ? content.toUpperCase() : content, null);
		}
	}

	public Document getDocument() {
		return p_pane.getDocument();
	}

	public int getCaretPosition() {
		return p_pane.getCaretPosition();
	}

	public void setEditable(boolean editable) {
		p_editable = editable;
		p_pane.setEditable(editable && !p_previewModeOnly);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		p_pane.setEnabled(enabled);
		// Toolbar buttons follow the enabled state, so a disabled editor offers no commands.
		for (Component c : p_shortcutToolbar.getComponents()) {
			c.setEnabled(enabled);
		}
		for (Component c : p_formattingToolbar.getComponents()) {
			c.setEnabled(enabled);
		}
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// p_pane is assigned by a field initializer, so it is null only if this override runs
		// during the superclass constructor.
		if (p_pane != null) {
			p_pane.setToolTipText(text);
		}
	}

	public void setAllCaps(boolean allCaps) {
		p_allCaps = allCaps;
	}

	// ------------------------------------------------------------------ barre

	/** nomi (separati da virgola) dei comandi da togliere dalle barre */
	public void setRemovedToolbarItems(String items) {
		// Each call replaces the earlier list; items are trimmed and blanks skipped, so "
		// undoButton, ,redoButton" hides exactly those two buttons.
		p_removed.clear();
		if (items != null) {
			for (String s : items.split(",")) {
				if (s.trim().length() > 0) {
					p_removed.add(s.trim());
				}
			}
		}
		for (JToolBar bar : new JToolBar[] { p_shortcutToolbar, p_formattingToolbar }) {
			for (Component c : bar.getComponents()) {
				// Components without a name are never hidden by this list.
				c.setVisible(c.getName() == null || !p_removed.contains(c.getName()));
			}
		}
		updateBars();
	}

	public void setShortcutToolbarVisible(boolean visible) {
		p_shortcutVisible = visible;
		updateBars();
	}

	public void setFormattingToolbarVisible(boolean visible) {
		p_formattingVisible = visible;
		updateBars();
	}

	/** solo visualizzazione: niente barre, documento non modificabile */
	public void setPreviewModeOnly(boolean previewModeOnly) {
		p_previewModeOnly = previewModeOnly;
		p_pane.setEditable(p_editable && !previewModeOnly);
		updateBars();
	}

	/** true: le immagini inserite sono incorporate nel documento (data:) invece di collegate al file */
	public void setEmbedAllImagesInsideTheDocument(boolean embed) {
		p_embedImages = embed;
	}

	private void updateBars() {
		// A bar shows only when its flag is on, preview mode is off and at least one of its
		// buttons is visible, so removing all of a bar's buttons hides the bar itself.
		p_shortcutToolbar.setVisible(p_shortcutVisible && !p_previewModeOnly && hasVisibleItems(p_shortcutToolbar));
		p_formattingToolbar.setVisible(p_formattingVisible && !p_previewModeOnly && hasVisibleItems(p_formattingToolbar));
		revalidate();
	}

	private static boolean hasVisibleItems(JToolBar bar) {
		for (Component c : bar.getComponents()) {
			if (c.isVisible()) {
				return true;
			}
		}
		return false;
	}

	private void inserisciImmagine() {
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = fc.getSelectedFile();
		try {
			String src;
			if (p_embedImages) {
				// The MIME type is probed from the file, falling back to image/png when it cannot
				// be determined, and the whole file is read into memory to build the data: URI.
				String mime = Files.probeContentType(f.toPath());
				src = "data:" + (mime == null ? "image/png" : mime) + ";base64,"
						+ Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
			} else {
				// Otherwise the HTML stores only a reference to the file's URI.
				src = f.toURI().toString();
			}
			insertContent("<img src=\"" + src + "\">");
		} catch (IOException | BadLocationException ex) {
			// Read or insertion errors are shown in a dialog rather than thrown.
			javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), "Errore", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	// ------------------------------------------------------------------ DaoDbComponent

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	public Object getValue() {
		return getText();
	}

	public void setValue(Object value) {
		setText(value == null ? "" : value.toString());
	}

	public boolean isChanged() {
		return p_changed;
	}

	public void setChanged(boolean changed) {
		p_changed = changed;
	}

	public void setObligatory(boolean obligatory) {
		p_obligatory = obligatory;
	}

	public boolean isObligatory() {
		return p_obligatory;
	}

	public void setObligatoryMessage(String obligatoryMessage) {
		p_obligatoryMessage = obligatoryMessage;
	}

	public String getObligatoryMessage() {
		return p_obligatoryMessage;
	}

	public boolean isEmpty() {
		// An image-only document is not empty, since getText keeps its HTML.
		return getText().length() == 0;
	}

	public void clear() {
		setText("");
		// setText already keeps the load from counting as a change, but a true flag from earlier
		// edits must be reset here.
		p_changed = false;
	}

	private void userEdit() {
		// No focus check, unlike DaoEditArea, so undo, redo and insertContent count as changes
		// too.
		if (!p_internal) {
			p_changed = true;
		}
	}
}
