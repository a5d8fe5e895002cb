/*
 * Filter panel for the customer commitment search. Each control carries the key it filters on,
 * SCAMAG, EVASO, CONFERMA or RIFCLI, through setDbFieldName, and the three combo boxes turn their
 * visible choice into empty, S or N. The fields are protected, so they are reached from this
 * class, its package or a subclass. The four labelled rows are laid out in two columns.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri degli impegni clienti nella ricerca documenti (OrMkZoomDocImpCli, zoom OrZoDocImpCli): SCAMAG, EVASO, CONFERMA e riferimento del cliente (RIFCLI, contenuto).
 */
public class OrPanerImpCliZoomFilter extends JPanel {

	protected DaoCombobox cmbScamag;
	protected DaoCombobox cmbEvaso;
	protected DaoCombobox cmbConferma;
	protected DaoEdit txtRifCli;

	public OrPanerImpCliZoomFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScamag = new DaoCombobox();
		cmbScamag.setDbFieldName("SCAMAG");
		// "Tutti" vale "": nessun filtro
		cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
		// Values line up with labels by position: Si gives S and No gives N.
		cmbScamag.setListValue(new String[]{ "", "S", "N" });
		cmbEvaso = new DaoCombobox();
		cmbEvaso.setDbFieldName("EVASO");
		// "Tutti" vale "": nessun filtro
		cmbEvaso.setListData(new String[]{ "Tutti", "Evaso", "Non evaso" });
		cmbEvaso.setListValue(new String[]{ "", "S", "N" });
		cmbConferma = new DaoCombobox();
		cmbConferma.setDbFieldName("CONFERMA");
		// "Tutti" vale "": nessun filtro
		cmbConferma.setListData(new String[]{ "Tutti", "Confermato", "Non confermato" });
		cmbConferma.setListValue(new String[]{ "", "S", "N" });
		txtRifCli = new DaoEdit();
		// Free text bound to RIFCLI; its value is taken as typed, with no list mapping.
		txtRifCli.setDbFieldName("RIFCLI");

		JLabel lbl0 = new JLabel("Scarica magazzino");
		JLabel lbl1 = new JLabel("Evaso");
		JLabel lbl2 = new JLabel("Confermato");
		JLabel lbl3 = new JLabel("Riferimento cliente");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Every control ranges from 200 to 320 wide, preferring 240, so the four rows line up.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(lbl0).addComponent(lbl1).addComponent(lbl2).addComponent(lbl3))
				.addGroup(layout.createParallelGroup().addComponent(cmbScamag, 200, 240, 320).addComponent(cmbEvaso, 200, 240, 320).addComponent(cmbConferma, 200, 240, 320).addComponent(txtRifCli, 200, 240, 320)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl0).addComponent(cmbScamag))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl1).addComponent(cmbEvaso))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl2).addComponent(cmbConferma))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl3).addComponent(txtRifCli)));
	}
}
