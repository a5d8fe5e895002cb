/*
 * Filter panel for the supplier order search. The three combo boxes carry the keys SCAMAG, EVASO
 * and CONFERMA through setDbFieldName and map their visible choice to empty, S or N, like the
 * customer commitment filter but without the customer reference. The fields are protected and laid
 * out as three labelled rows in two columns.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filtri degli ordini fornitori nella ricerca documenti (OrMkZoomDocOrdFor, zoom OrZoDocOrdFor): SCAMAG, EVASO e CONFERMA.
 */
public class OrPanerOrdForZoomFilter extends JPanel {

	protected DaoCombobox cmbScamag;
	protected DaoCombobox cmbEvaso;
	protected DaoCombobox cmbConferma;

	public OrPanerOrdForZoomFilter() {
		initComponents();
	}

	private void initComponents() {
		cmbScamag = new DaoCombobox();
		cmbScamag.setDbFieldName("SCAMAG");
		// "Tutti" vale "": nessun filtro
		cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
		cmbScamag.setListValue(new String[]{ "", "S", "N" });
		cmbEvaso = new DaoCombobox();
		cmbEvaso.setDbFieldName("EVASO");
		// "Tutti" vale "": nessun filtro
		cmbEvaso.setListData(new String[]{ "Tutti", "Evaso", "Non evaso" });
		// By position in the two arrays, Evaso gives S and Non evaso gives N.
		cmbEvaso.setListValue(new String[]{ "", "S", "N" });
		cmbConferma = new DaoCombobox();
		cmbConferma.setDbFieldName("CONFERMA");
		// "Tutti" vale "": nessun filtro
		cmbConferma.setListData(new String[]{ "Tutti", "Confermato", "Non confermato" });
		cmbConferma.setListValue(new String[]{ "", "S", "N" });

		JLabel lbl0 = new JLabel("Scarica magazzino");
		JLabel lbl1 = new JLabel("Evaso");
		JLabel lbl2 = new JLabel("Confermato");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// The controls range from 200 to 320 wide, preferring 240.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(lbl0).addComponent(lbl1).addComponent(lbl2))
				.addGroup(layout.createParallelGroup().addComponent(cmbScamag, 200, 240, 320).addComponent(cmbEvaso, 200, 240, 320).addComponent(cmbConferma, 200, 240, 320)));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl0).addComponent(cmbScamag))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl1).addComponent(cmbEvaso))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl2).addComponent(cmbConferma)));
	}
}
