/*
 * Draws a link-styled button that, when clicked, builds a key from the setup filter and the
 * current values of the registered record and row fields. It loads the matching row through the
 * DaoDataLinkPCChild, adding the row first if absent. It then instantiates the class named by
 * setLaunchClass by reflection and finds the first DaoMask inside it. A listener fills the mask
 * with the loaded row on Load and, on AfterOk, saves the merged values under the same key. Clicks
 * do nothing until both the data link and the launch class are set.
 */
package it.dao.beans;

import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoDataLinkPCChild;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Collegamento ai dati specifici di una riga: la chiave e' fatta dal campo ditta, dai
 * campi della testata (addRecordLinkField) e della riga (addRowLinkField). Il clic apre
 * la maschera indicata con setLaunchClass con i dati letti per quella chiave e, alla
 * conferma, li salva.
 */
public class DaoLinkPCChild extends JButton {

	private static final long serialVersionUID = 1L;

	private DaoDataLinkPCChild p_dataLink;
	private String p_launchClass;
	/**
	 * LinkedHashMap keeps registration order; registering the same field name again replaces its
	 * component.
	 */
	private final Map<String, JComponent> p_recordLinkFields = new LinkedHashMap<String, JComponent>();
	private final Map<String, JComponent> p_rowLinkFields = new LinkedHashMap<String, JComponent>();

	public DaoLinkPCChild() {
		super();
		setBorderPainted(false);
		setContentAreaFilled(false);
		setForeground(java.awt.Color.BLUE);
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		addActionListener(e -> openLink());
	}

	public void setDataLinkPC(DaoDataLinkPCChild dataLink) {
		p_dataLink = dataLink;
	}

	public DaoDataLinkPCChild getDataLinkPC() {
		return p_dataLink;
	}

	/** classe della maschera (con una DaoMask) dei dati specifici */
	public void setLaunchClass(String className) {
		p_launchClass = className;
	}

	public void addRecordLinkField(String field, JComponent component) {
		p_recordLinkFields.put(field, component);
	}

	public void addRowLinkField(String field, JComponent component) {
		p_rowLinkFields.put(field, component);
	}

	/** la chiave dei dati specifici dai valori correnti dei campi collegati */
	private Hashtable<String, Object> buildKey() {
		Hashtable<String, Object> key = new Hashtable<String, Object>();
		DaoPane pane = DaoPane.getDaoPane(this);
		// The enclosing pane's filter, or the global one when the button is not inside a DaoPane.
		String filter = pane != null ? pane.getSetupFilter() : DaoSingletonObjectProvider.getSetupFilter();
		String sf = p_dataLink.getSetupFilterField();
		// The filter goes into the key only when the data link names a field for it.
		if (sf != null && sf.length() > 0) {
			key.put(sf, filter);
		}
		// Record fields are written first, then row fields, so a name present in both takes the
		// row field's value.
		for (Map<String, JComponent> m : java.util.Arrays.asList(p_recordLinkFields, p_rowLinkFields)) {
			for (Map.Entry<String, JComponent> e : m.entrySet()) {
				// Every registered component must implement DaoDbComponent, or this cast fails.
				Object v = ((DaoDbComponent) e.getValue()).getValue();
				// A null value becomes an empty string, since Hashtable does not accept null
				// values.
				key.put(e.getKey(), v == null ? "" : v);
			}
		}
		return key;
	}

	private void openLink() {
		if (p_dataLink == null || p_launchClass == null) {
			return;
		}
		DaoPane pane = DaoPane.getDaoPane(this);
		// Connection and filter are refreshed on every click from the current container.
		p_dataLink.setConnection(pane != null ? pane.getConnection() : DaoSingletonObjectProvider.getConnection());
		p_dataLink.setSetupFilter(pane != null ? pane.getSetupFilter() : DaoSingletonObjectProvider.getSetupFilter());
		final Hashtable<String, Object> key = buildKey();
		Hashtable<?, ?> row = p_dataLink.rowLoad(key);
		if (row == null || row.isEmpty()) {
			// When no row exists one is added and then reloaded, so the mask shows what rowAdd
			// stored.
			p_dataLink.rowAdd(key);
			row = p_dataLink.rowLoad(key);
		}
		final Object frame;
		try {
			// The class needs an accessible no-argument constructor; reflective failures are shown
			// as a message and abort the click.
			frame = Class.forName(p_launchClass).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore apertura " + p_launchClass + ": " + ex.getMessage(), 2, false, true);
			return;
		}
		// Anything that is not an internal frame is assumed to be a Container.
		Container root = frame instanceof JInternalFrame ? ((JInternalFrame) frame).getContentPane() : (Container) frame;
		final DaoMask mask = findMask(root);
		if (mask == null) {
			return;
		}
		// Effectively final copy so the anonymous listener can read the loaded row.
		final Hashtable<?, ?> loaded = row;
		mask.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				// Merge order matters: loaded row, then mask values overwrite it, then the key
				// overwrites both, so the row is saved under the key it was loaded with even if
				// the mask changed a key field.
				Hashtable<String, Object> values = new Hashtable<String, Object>();
				if (loaded != null) {
					for (Map.Entry<?, ?> e : loaded.entrySet()) {
						values.put(String.valueOf(e.getKey()), e.getValue());
					}
				}
				values.putAll(mask.getFieldValue());
				values.putAll(key);
				if (!p_dataLink.rowSave(key, values)) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici non salvati", 2, false, true);
				}
				// Only internal frames are closed here; other windows are left open.
				if (frame instanceof JInternalFrame) {
					((JInternalFrame) frame).dispose();
				}
			}

			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
				// ricerche sui campi: gestite dalla maschera
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
				// controlli della maschera
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
				// ricerche sui campi: gestite dalla maschera
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				// nessun salvataggio
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				// A null row leaves the mask fields as they were built.
				if (loaded != null) {
					mask.setFieldValue(loaded);
				}
			}

			public void daoEventReady(DaoMaskEventReady evt) {
				// valori gia' impostati al Load
			}
		});
		// The listener is registered before the frame is shown, so the Load event that DaoMask
		// posts after being added still reaches it.
		if (frame instanceof JInternalFrame) {
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add((JInternalFrame) frame);
			((JInternalFrame) frame).setVisible(true);
		}
		else if (frame instanceof java.awt.Window) {
			((java.awt.Window) frame).setVisible(true);
		}
	}

	/**
	 * Depth-first search returning the first DaoMask in component order, or null.
	 */
	private static DaoMask findMask(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoMask) {
				return (DaoMask) c;
			}
			if (c instanceof Container) {
				DaoMask m = findMask((Container) c);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}
}
