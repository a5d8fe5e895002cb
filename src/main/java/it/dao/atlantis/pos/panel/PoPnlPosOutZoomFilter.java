/*
 * Filter panel for the counter sale search, with two combo boxes carrying the keys SCAMAG and
 * FATTURARE through setDbFieldName. Each maps its visible choice, by position, to empty, S or N.
 * The fields are protected and sit in two labelled rows.
 */
package it.dao.atlantis.pos.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri delle vendite al banco nella ricerca documenti (PoMkZoomDocPosOut, zoom PoZoDocPosOut): SCAMAG e FATTURARE.
 */
public class PoPnlPosOutZoomFilter extends JPanel {

	protected DaoCombobox cmbScamag;
	protected DaoCombobox cmbFatturare;

	public PoPnlPosOutZoomFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScamag = new DaoCombobox();
		cmbScamag.setDbFieldName("SCAMAG");
		// "Tutti" vale "": nessun filtro
		cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
		cmbScamag.setListValue(new String[]{ "", "S", "N" });
		cmbFatturare = new DaoCombobox();
		cmbFatturare.setDbFieldName("FATTURARE");
		// "Tutti" vale "": nessun filtro
		cmbFatturare.setListData(new String[]{ "Tutti", "Da fatturare", "Non da fatturare" });
		// By position, Da fatturare gives S and Non da fatturare gives N.
		cmbFatturare.setListValue(new String[]{ "", "S", "N" });

		JLabel lbl0 = new JLabel("Scarica magazzino");
		JLabel lbl1 = new JLabel("Da fatturare");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Both combos range from 200 to 320 wide, preferring 240, matching the order search
		// filters.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(lbl0).addComponent(lbl1))
				.addGroup(layout.createParallelGroup().addComponent(cmbScamag, 200, 240, 320).addComponent(cmbFatturare, 200, 240, 320)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl0).addComponent(cmbScamag))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl1).addComponent(cmbFatturare)));
	}
}
