package it.dao.beans;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Pannello a schede che puo' nascondere una scheda (la toglie mantenendone il componente).
 */
public class DaoTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public DaoTabbedPane() {
		super();
	}

	/** toglie la scheda che contiene il pannello */
	public void hideTab(JPanel panel) {
		// indexOfComponent gives -1 when the panel is not a tab, so hiding it twice does nothing.
		int idx = indexOfComponent(panel);
		if (idx >= 0) {
			removeTabAt(idx);
		}
	}
}
