/*
 * Builds a one-row Swing filter panel with a label and a DaoCombobox bound to field SCAMAG, whose
 * three choices carry the stored values "", "S" and "N"; a GroupLayout places the two side by
 * side.
 */
package it.dao.atlantis.maga.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri dei documenti di magazzino nella ricerca documenti (MaMkZoomDocDocMag): i campi passano allo zoom con il loro nome.
 */
public class MaPnlDocMagZoomFilter extends JPanel {

	protected DaoCombobox cmbScamag;

	public MaPnlDocMagZoomFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScamag = new DaoCombobox();
		cmbScamag.setDbFieldName("SCAMAG");
		// "Tutti" vale "": nessun filtro
		cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
		// Values are paired with the labels by position, so "Si" stores "S" and "No" stores "N";
		// both arrays must keep the same length and order.
		cmbScamag.setListValue(new String[]{ "", "S", "N" });

		JLabel lbl0 = new JLabel("Scarica magazzino");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// The combo may size between 200 and 320 pixels and prefers 240, while the label keeps its
		// natural size.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(lbl0))
				.addGroup(layout.createParallelGroup().addComponent(cmbScamag, 200, 240, 320)));
		// Baseline alignment keeps the label text level with the text inside the combo.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl0).addComponent(cmbScamag)));
	}
}
