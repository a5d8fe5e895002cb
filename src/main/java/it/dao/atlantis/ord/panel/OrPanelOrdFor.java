/*
 * Supplier order header panel built like the customer commitment one, but holding only the
 * delivery date, the confirmed box and the warehouse-unload box, each bound to its column name so
 * the enclosing container can load and save it. Toggling the unload box forwards its S or N value
 * to the enclosing OrAnOrdFor, if there is one. Everything sits on a single baseline-aligned row.
 */
package it.dao.atlantis.ord.panel;

import it.dao.atlantis.ord.archivi.OrAnOrdFor;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Dati specifici della testata di un ordine a fornitore (ORD_FOR_SPEC): data di consegna prevista,
 * conferma e scarico di magazzino.
 */
public class OrPanelOrdFor extends DaoLinkPCEmb {

	/**
	 * Public, as is chkConfermato, so other code can read or set them; chkScaMag is reached
	 * through getScaricaMag.
	 */
	public DaoEdit txtDataCons;
	public DaoCheckbox chkConfermato;
	protected DaoCheckbox chkScaMag;

	public OrPanelOrdFor() {
		initComponents();
	}

	/** Scarica magazzino (S/N). */
	public DaoCheckbox getScaricaMag() {
		return chkScaMag;
	}

	private void initComponents() {
		txtDataCons = new DaoEdit();
		chkConfermato = new DaoCheckbox();
		chkScaMag = new DaoCheckbox();

		txtDataCons.setDataType("DATE");
		txtDataCons.setKeyMaskType("DATE");
		txtDataCons.setDbFieldName("DCS_DTCONS");
		chkConfermato.setDbFieldName("DCS_CONFERMATO");
		chkConfermato.setText("Confermato");
		chkConfermato.setValueSelected("S");
		chkConfermato.setValueUnselected("N");
		chkScaMag.setDbFieldName("DCS_SCAMAG");
		chkScaMag.setText("Scarica magazzino");
		chkScaMag.setValueSelected("S");
		chkScaMag.setValueUnselected("N");
		// il cambio si riporta sulle righe del documento
		chkScaMag.addActionListener(e -> {
			// Null while the panel is outside an OrAnOrdFor, and the change is then not forwarded.
			OrAnOrdFor doc = (OrAnOrdFor) SwingUtilities.getAncestorOfClass(OrAnOrdFor.class, this);
			if (doc != null) {
				doc.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
			}
		});

		JLabel l1 = new JLabel("Data consegna");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// One row: the label, the date field fixed at 90 wide, then the two boxes.
		layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(l1).addComponent(txtDataCons, 90, 90, 90)
				.addComponent(chkConfermato).addComponent(chkScaMag));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtDataCons)
				.addComponent(chkConfermato).addComponent(chkScaMag));
	}
}
