/*
 * Row-level panel for a supplier order, holding one date field bound to DCCO_DTCONS and marked
 * mandatory with its own message. Unlike the header panels it is a plain JPanel, and the field is
 * public so the row form can reach it.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoEdit;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dati di riga di un ordine a fornitore: la data di consegna prevista della riga (DCCO_DTCONS),
 * obbligatoria, proposta dalla testata.
 */
public class OrPanelOrdForCorpo extends JPanel {

	public DaoEdit txtDataConsCorpo;

	public OrPanelOrdForCorpo() {
		initComponents();
	}

	private void initComponents() {
		txtDataConsCorpo = new DaoEdit();
		txtDataConsCorpo.setDataType("DATE");
		txtDataConsCorpo.setKeyMaskType("DATE");
		txtDataConsCorpo.setDbFieldName("DCCO_DTCONS");
		txtDataConsCorpo.setDisableLinkCheck(true);
		txtDataConsCorpo.setObligatory(true);
		txtDataConsCorpo.setObligatoryMessage("Impostare una data di consegna");

		JLabel l1 = new JLabel("Data consegna");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// The label, then the date field at a fixed 90 wide, on one baseline.
		layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(l1).addComponent(txtDataConsCorpo, 90, 90, 90));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtDataConsCorpo));
	}
}
