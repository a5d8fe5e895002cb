/*
 * Builds a small filter panel of three combo boxes, each bound to one database field name and
 * offering the same three choices, stored as an empty string, S or N. Labels sit in a left column
 * and combos in a right one, with each label and its combo on a shared baseline row. The combos
 * are protected, so code in the package or a subclass can read their selection.
 */
package it.dao.atlantis.acq.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri dei DDT ricevuti nella ricerca documenti (AqMkZoomDocDDTIn, zoom AqZoDocDDTIn): SCAMAG, FATTURABILE (DCS_FATTURARE) e FATTURARE (S = non ancora quadrati con la fattura, N = quadrati).
 */
public class AqPanelDdtInZoomFilter extends JPanel {

	protected DaoCombobox cmbScamag;
	protected DaoCombobox cmbFatturabile;
	protected DaoCombobox cmbQuadratura;

	public AqPanelDdtInZoomFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScamag = new DaoCombobox();
		cmbScamag.setDbFieldName("SCAMAG");
		// "Tutti" vale "": nessun filtro
		cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
		cmbScamag.setListValue(new String[]{ "", "S", "N" });
		cmbFatturabile = new DaoCombobox();
		cmbFatturabile.setDbFieldName("FATTURABILE");
		// "Tutti" vale "": nessun filtro
		cmbFatturabile.setListData(new String[]{ "Tutti", "Da fatturare", "Non da fatturare" });
		cmbFatturabile.setListValue(new String[]{ "", "S", "N" });
		cmbQuadratura = new DaoCombobox();
		cmbQuadratura.setDbFieldName("FATTURARE");
		// "Tutti" vale "": nessun filtro
		cmbQuadratura.setListData(new String[]{ "Tutti", "Da quadrare", "Quadrati" });
		cmbQuadratura.setListValue(new String[]{ "", "S", "N" });

		JLabel lbl0 = new JLabel("Scarica magazzino");
		JLabel lbl1 = new JLabel("Da fatturare");
		JLabel lbl2 = new JLabel("Quadratura con fattura");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Every combo gets a minimum of 200, a preferred 240 and a maximum of 320 pixels, so the
		// right column stops growing at 320 however wide the panel becomes.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(lbl0).addComponent(lbl1).addComponent(lbl2))
				.addGroup(layout.createParallelGroup().addComponent(cmbScamag, 200, 240, 320).addComponent(cmbFatturabile, 200, 240, 320).addComponent(cmbQuadratura, 200, 240, 320)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl0).addComponent(cmbScamag))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl1).addComponent(cmbFatturabile))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl2).addComponent(cmbQuadratura)));
	}
}
