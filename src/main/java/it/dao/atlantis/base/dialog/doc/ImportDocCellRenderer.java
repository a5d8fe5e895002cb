package it.dao.atlantis.base.dialog.doc;

import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;

import javax.swing.JTable;

/**
 * Renderer delle righe da importare (griglia del corpo di {@link BaMkImportDoc}): oltre a
 * formattare il valore secondo il tipo della colonna, colora la riga secondo l'evasione
 * scelta: verde se la riga e' da evadere per tutto il residuo, giallo se solo in parte.
 * <p>Colonne del modello: 0 Evadi (S/N), 5 Qta residua, 6 Qta da evadere.</p>
 */
public class ImportDocCellRenderer extends DaoTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The same model indexes as BarcodeDispatcher.
	 */
	private static final int COL_EVADI = 0;
	private static final int COL_QTA_RESIDUA = 5;
	private static final int COL_QTA_EVADERE = 6;

	/** riga da evadere per tutto il residuo */
	private static final Color SFONDO_COMPLETA = new Color(0xDFF0D8);
	/** riga da evadere solo in parte */
	private static final Color SFONDO_PARZIALE = new Color(0xFCF8E3);

	public ImportDocCellRenderer(Connection connection) {
		super(connection);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected rows keep the selection colour.
		if (isSelected) {
			return c;
		}
		// Reset on every call, because the renderer component is reused across cells and a
		// coloured background would otherwise carry over.
		Color sfondo = table.getBackground();
		int riga = table.convertRowIndexToModel(row);
		// Skips models without the quantity columns and view rows past the model's end.
		if (table.getModel().getColumnCount() > COL_QTA_EVADERE && riga < table.getModel().getRowCount()) {
			String evadi = DaoString.getNotNullString(table.getModel().getValueAt(riga, COL_EVADI));
			if (evadi.equals("S")) {
				double residua = DaoNumeric.toDouble(table.getModel().getValueAt(riga, COL_QTA_RESIDUA));
				double evadere = DaoNumeric.toDouble(table.getModel().getValueAt(riga, COL_QTA_EVADERE));
				// With a residual of 10, evading 10 gives green and evading 4 gives yellow.
				sfondo = evadere >= residua ? SFONDO_COMPLETA : SFONDO_PARZIALE;
			}
		}
		c.setBackground(sfondo);
		return c;
	}
}
