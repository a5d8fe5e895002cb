/*
 * Plain filter panel for print selections: three combo boxes that each map a visible label to a
 * value, and a date range made of two date fields. No field carries a database column name, so
 * nothing is bound automatically, and callers read the public fields directly.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri comuni delle stampe degli impegni clienti e degli ordini fornitori: scarico di
 * magazzino, conferma, evasione ("" = tutti, S, N) e intervallo delle date di consegna. Le stampe
 * leggono i campi e ne passano i valori al report.
 */
public class OrPanelStdFilter extends JPanel {

	public DaoCombobox cmbScarMag;
	public DaoCombobox cmbConfermato;
	public DaoCombobox cmbEvaso;
	public DaoEdit txtDtConsIni;
	public DaoEdit txtDtConsFin;

	public OrPanelStdFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScarMag = new DaoCombobox();
		cmbConfermato = new DaoCombobox();
		cmbEvaso = new DaoCombobox();
		txtDtConsIni = new DaoEdit();
		txtDtConsFin = new DaoEdit();

		// setListData and setListValue are parallel arrays matched by position, so Tutti gives the
		// empty value, Si gives S and No gives N; changing one array without the other shifts
		// every mapping.
		cmbScarMag.setListData(new String[] { "Tutti", "Si", "No" });
		cmbScarMag.setListValue(new String[] { "", "S", "N" });
		cmbConfermato.setListData(new String[] { "Tutti", "Confermati", "Non confermati" });
		cmbConfermato.setListValue(new String[] { "", "S", "N" });
		cmbEvaso.setListData(new String[] { "Tutti", "Evasi", "Non evasi" });
		cmbEvaso.setListValue(new String[] { "", "S", "N" });
		// The two ends of the range are separate date fields, and nothing here ties one to the
		// other.
		txtDtConsIni.setDataType("DATE");
		txtDtConsIni.setKeyMaskType("DATE");
		txtDtConsFin.setDataType("DATE");
		txtDtConsFin.setKeyMaskType("DATE");

		JLabel l1 = new JLabel("Scarica magazzino");
		JLabel l2 = new JLabel("Confermato");
		JLabel l3 = new JLabel("Evaso");
		JLabel l4 = new JLabel("Data consegna da");
		JLabel l5 = new JLabel("a");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Labels in one column and controls in the other; the combos range from 180 to 300 wide,
		// preferring 220, and the date row puts the label "a" between two fixed 90-wide fields.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4))
				.addGroup(layout.createParallelGroup().addComponent(cmbScarMag, 180, 220, 300).addComponent(cmbConfermato, 180, 220, 300)
						.addComponent(cmbEvaso, 180, 220, 300)
						.addGroup(layout.createSequentialGroup().addComponent(txtDtConsIni, 90, 90, 90).addComponent(l5)
								.addComponent(txtDtConsFin, 90, 90, 90))));
		// Four baseline rows; the last holds both dates and the "a" label between them.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(cmbScarMag))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(cmbConfermato))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(cmbEvaso))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtDtConsIni)
						.addComponent(l5).addComponent(txtDtConsFin)));
	}
}
