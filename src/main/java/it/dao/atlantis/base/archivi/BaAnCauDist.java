/*
 * Maintains the distinta-effetti causes in CAU_DIST through BaDaCauDist, with a child grid of
 * payment types stored in CAU_DIST_SCAD. Three static helpers build bound combos, S/N check boxes
 * and search fields with a linked label. initComponents lists the header controls as rows of
 * label, field and an optional third component, then lays them out in two aligned columns above
 * the child grid. The optional start key is applied only after both data objects are set.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.BaDaCauDist;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoDataChild;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Causali delle distinte effetti (CAU_DIST): tipo di distinta e di scadenze, file XML, modo di
 * contabilizzazione; nelle righe (CAU_DIST_SCAD) i tipi di pagamento delle scadenze da presentare.
 */
public class BaAnCauDist extends JInternalFrame {

	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	/**
	 * Payment type editor of the child row. It is kept as a field because the constructor needs it
	 * for the grid column after initComponents has created it.
	 */
	private DaoCombobox cmbTipoPag;

	public BaAnCauDist() {
		// Passing null makes the other constructor skip setStartKeyValue.
		this(null);
	}

	public BaAnCauDist(Hashtable startvalue) {
		initComponents();

		daoAnagrafica1.setDaoData(new BaDaCauDist());

		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("CAU_DIST_SCAD");
		// The key is the cause code plus the payment type, so each payment type can appear once
		// per cause; rows are listed by payment type.
		ddc.setPrimaryKeyFld(new String[] { "CDT_CODICE", "CDT_CODTIPPAG" });
		ddc.setOrderField(new String[] { "CDT_CODTIPPAG" });
		// Links the header's CD_CODICE to the child's CDT_CODICE, the first key field, so the rows
		// follow the cause being edited.
		ddc.addLinkField("CD_CODICE", "CDT_CODICE");
		ddc.setSetupFilterField("CDT_FILTER");
		daoChild1.setDataChild(ddc);
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoPag, "Tipo pagamento", 300, "TEXT", 0));

		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	/**
	 * Label and value arrays are paired by position; for example, "Bonifici" stores BB.
	 */
	private static DaoCombobox combo(String campo, String[] etichette, String[] valori) {
		DaoCombobox cmb = new DaoCombobox();
		cmb.setDataType("TEXT");
		cmb.setDbFieldName(campo);
		cmb.setListData(etichette);
		cmb.setListValue(valori);
		return cmb;
	}

	/**
	 * Checked stores S and unchecked stores N in the given TEXT column.
	 */
	private static DaoCheckbox check(String campo, String testo) {
		DaoCheckbox chk = new DaoCheckbox();
		chk.setDataType("TEXT");
		chk.setDbFieldName(campo);
		chk.setText(testo);
		chk.setValueSelected("S");
		chk.setValueUnselected("N");
		return chk;
	}

	/**
	 * The link query id is the search id plus "_DEC", so CAU_CONT gives CAU_CONT_DEC, and its
	 * result fills the given label.
	 */
	private static DaoEdit ricerca(String campo, String idSearch, DaoLabel lbl) {
		DaoEdit txt = new DaoEdit();
		txt.setDbFieldName(campo);
		txt.setIdSearch(idSearch);
		txt.setLinkQueryId(idSearch + "_DEC");
		txt.setLinkComponent(new DaoLabel[] { lbl });
		return txt;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		DaoEdit txtCodice = new DaoEdit();
		DaoLabel lblCauCont = new DaoLabel(), lblContoEff = new DaoLabel();

		setIconifiable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Causali distinte effetti");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setIdSearch("CAU_DIST");

		txtCodice.setDbFieldName("CD_CODICE");
		txtCodice.setObligatory(true);
		// il tipo distinta sceglie il file per la banca: RiBa, bonifici (SCT se XML), RID (SDD se XML)
		DaoCombobox cmbTipoDist = combo("CD_TIPODIST", new String[] { "Ricevute bancarie", "Bonifici", "R.I.D." }, new String[] { "RB", "BB", "RI" });
		DaoCombobox cmbTipoScad = combo("CD_TIPOSCAD", new String[] { "Clienti", "Fornitori" }, new String[] { "C", "F" });
		DaoCombobox cmbContSu = combo("CD_CONTSU", new String[] { "Banca della distinta", "Conto effetti" }, new String[] { "B", "E" });
		DaoCombobox cmbContTipo = combo("CD_CONTTIPO", new String[] { "Unica registrazione", "Una registrazione per effetto" }, new String[] { "U", "M" });
		DaoEdit txtCauCont = ricerca("CD_CAUCONT", "CAU_CONT", lblCauCont);
		DaoEdit txtContoEff = ricerca("CD_CONTOEFF", "PDC_SOTCONT", lblContoEff);
		// Each row holds a label, its field and an optional third component shown to the field's
		// right. The empty labels keep the check boxes in the field column.
		JComponent[][] righe = { { new JLabel("Codice causale"), txtCodice }, { new JLabel("Tipo distinta"), cmbTipoDist },
				{ new JLabel("Scadenze"), cmbTipoScad }, { new JLabel(""), check("CD_GENXML", "Genera file XML SEPA") },
				{ new JLabel(""), check("CD_DACONTAB", "Da contabilizzare") }, { new JLabel("Causale contabile"), txtCauCont, lblCauCont },
				{ new JLabel("Contabilizza su"), cmbContSu }, { new JLabel("Conto effetti"), txtContoEff, lblContoEff },
				{ new JLabel("Contabilizzazione"), cmbContTipo } };

		daoChild1.setDividerLocation(150);
		cmbTipoPag = new DaoCombobox();
		cmbTipoPag.setDataType("TEXT");
		cmbTipoPag.setDbFieldName("CDT_CODTIPPAG");
		// Both the choices and the stored values come from the TIPI_PAG_CMB query rather than from
		// fixed arrays.
		cmbTipoPag.setListDataValueQueryId("TIPI_PAG_CMB");
		cmbTipoPag.setObligatory(true);
		daoChild1.setFirstComponentRow(cmbTipoPag);
		DaoButton cmdSalva = new DaoButton();
		// The icon is loaded from the classpath, so the image must be present at that resource
		// path.
		cmdSalva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalva.setText("Conferma riga");
		cmdSalva.addActionListener(evt -> daoChild1.saveCurrentRow());
		JLabel lTipoPag = new JLabel("Tipo pagamento");
		GroupLayout cl = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(cl);
		cl.setAutoCreateContainerGaps(true);
		cl.setAutoCreateGaps(true);
		cl.setHorizontalGroup(cl.createSequentialGroup().addComponent(lTipoPag).addComponent(cmbTipoPag, 200, 250, 250).addComponent(cmdSalva));
		cl.setVerticalGroup(cl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lTipoPag).addComponent(cmbTipoPag).addComponent(cmdSalva));

		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		GroupLayout.ParallelGroup etichette = al.createParallelGroup(), campi = al.createParallelGroup();
		GroupLayout.SequentialGroup v = al.createSequentialGroup();
		// Each row adds its label to the shared label column and its fields to the field column,
		// plus one baseline-aligned vertical step. The field takes 100 to 220 pixels.
		for (JComponent[] riga : righe) {
			etichette.addComponent(riga[0]);
			GroupLayout.SequentialGroup h = al.createSequentialGroup().addComponent(riga[1], 100, 220, 220);
			GroupLayout.ParallelGroup r = al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(riga[0]).addComponent(riga[1]);
			// Only rows with a third element, the two search fields, get a linked label, which can
			// stretch from 0 to unlimited width with a preferred 300.
			if (riga.length > 2) {
				h.addComponent(riga[2], 0, 300, Short.MAX_VALUE);
				r.addComponent(riga[2]);
			}
			campi.addGroup(h);
			v.addGroup(r);
		}
		// The child grid spans the full width under both columns. Vertically it follows the last
		// row and takes any extra height beyond its preferred 250 pixels.
		al.setHorizontalGroup(al.createParallelGroup().addGroup(al.createSequentialGroup().addGroup(etichette).addGroup(campi))
			.addComponent(daoChild1, 0, 560, Short.MAX_VALUE));
		al.setVerticalGroup(v.addComponent(daoChild1, 0, 250, Short.MAX_VALUE));

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		// pack sizes the frame to the preferred sizes set above.
		pack();
	}
}
