/*
 * Builds an internal window that edits one table's records through a DaoAnagrafica form with a
 * code, a description, an hourly cost, a fixed cost and notes. The protected constructor forms
 * every column name from a prefix, so the same layout serves more than one table; LaAnTecnici
 * reuses it with prefix TC. The public constructors fix the MACCHINARI data object and search id.
 * The window is laid out and packed first; then the data object is attached and, when given, the
 * start key is applied.
 */
package it.dao.atlantis.lav.archivi;

import it.dao.atlantis.lav.data.LaDaMacchinari;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoData;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Anagrafica macchinari (MACCHINARI): descrizione, costo orario e costo fisso che le prestazioni
 * dei cantieri propongono.
 */
public class LaAnMacchinari extends JInternalFrame {

	/**
	 * The form that owns all the edit fields; the frame's content pane holds it at the centre.
	 */
	private DaoAnagrafica daoAnagrafica1;

	public LaAnMacchinari() {
		this(null);
	}

	public LaAnMacchinari(Hashtable startvalue) {
		// With prefix MA the columns become MA_CODICE, MA_DESCR, MA_COSTO, MA_COSTOFISSO and
		// MA_NOTE.
		this(new LaDaMacchinari(), "MA", "MACCHINARI", "Anagrafica macchinari", "DESCR", "Descrizione", startvalue);
	}

	/** La scheda di una tabella con codice, descrizione, costi orario e fisso e note (prefisso delle colonne). */
	protected LaAnMacchinari(DaoData dd, String prefisso, String idSearch, String titolo, String campoDescr, String etichettaDescr, Hashtable startvalue) {
		daoAnagrafica1 = new DaoAnagrafica();
		DaoEdit txtCodice = new DaoEdit(), txtDescr = new DaoEdit(), txtCosto = new DaoEdit(), txtCostoFisso = new DaoEdit();
		DaoEditArea txtNote = new DaoEditArea();

		setIconifiable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle(titolo);
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch(idSearch);

		// Column names are the prefix, an underscore and a suffix. For example, TC with NOME gives
		// TC_CODICE and TC_NOME. Only the code and the description are obligatory.
		txtCodice.setDbFieldName(prefisso + "_CODICE");
		txtCodice.setObligatory(true);
		txtDescr.setDbFieldName(prefisso + "_" + campoDescr);
		txtDescr.setObligatory(true);
		// Both costs use the PRICE type with a real-number key mask, so they accept decimals.
		txtCosto.setDataType("PRICE");
		txtCosto.setDbFieldName(prefisso + "_COSTO");
		txtCosto.setKeyMaskType("NUMERIC_REAL");
		txtCostoFisso.setDataType("PRICE");
		txtCostoFisso.setDbFieldName(prefisso + "_COSTOFISSO");
		txtCostoFisso.setKeyMaskType("NUMERIC_REAL");
		txtNote.setDataType("TEXT");
		txtNote.setDbFieldName(prefisso + "_NOTE");
		txtNote.setRows(5);
		// The scroll pane, not the text area, is what goes into the layout.
		JScrollPane scrNote = new JScrollPane(txtNote);

		JLabel l1 = new JLabel("Codice"), l2 = new JLabel(etichettaDescr), l3 = new JLabel("Costo orario"), l4 = new JLabel("Costo fisso"),
				l5 = new JLabel("Note");
		// The layout belongs to the form's content pane, not to the frame's.
		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		// Labels form one column and fields a second. Code and cost fields stay at 100 px, while
		// description and notes start at 400 and can grow.
		al.setHorizontalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4).addComponent(l5))
			.addGroup(al.createParallelGroup().addComponent(txtCodice, 100, 100, 100).addComponent(txtDescr, 0, 400, Short.MAX_VALUE)
				.addComponent(txtCosto, 100, 100, 100).addComponent(txtCostoFisso, 100, 100, 100).addComponent(scrNote, 0, 400, Short.MAX_VALUE)));
		// Rows align on the text baseline. The notes row uses the default alignment so the 100 px
		// scroll pane can stretch vertically.
		al.setVerticalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtCodice))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtDescr))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtCosto))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtCostoFisso))
			.addGroup(al.createParallelGroup().addComponent(l5).addComponent(scrNote, 0, 100, Short.MAX_VALUE)));

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		pack();

		// The start key is applied only when non-null, and only after the data object is set.
		daoAnagrafica1.setDaoData(dd);
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}
}
