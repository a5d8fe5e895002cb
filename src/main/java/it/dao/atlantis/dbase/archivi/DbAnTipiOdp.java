/*
 * Builds an internal frame for editing TIPI_ODP records through a DaoAnagrafica, whose search id
 * and DbDaTipiOdp data object bind each field by its column name. Fixed fields hold code,
 * description and mode (C or I), and four document-reason codes each show their decoded
 * description in a label beside them. A cost combo is filled from the cost classes listed by the
 * main frame, and a checkbox stores S or N for the default type. Every field goes into a row array
 * that drives one GroupLayout: labels in one column, fields in the next, one baseline row each.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.dbase.data.DbDaTipiOdp;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Tipi ordini di produzione (TIPI_ODP): la modalita' (C carico del prodotto finito e scarico dei
 * componenti, I con impegno dei componenti prima del carico), le causali dei documenti di
 * magazzino che impegno e carico di produzione (DbPrUtil) generano, il costo proposto e il tipo
 * predefinito dei nuovi ordini.
 */
public class DbAnTipiOdp extends JInternalFrame {

	private DaoAnagrafica daoAnagrafica1;

	/**
	 * Passing null means no start key is applied.
	 */
	public DbAnTipiOdp() {
		this(null);
	}

	public DbAnTipiOdp(Hashtable startvalue) {
		daoAnagrafica1 = new DaoAnagrafica();
		// The components are locals; only their column names tie them to the record.
		DaoEdit txtCodice = new DaoEdit(), txtDescr = new DaoEdit();
		DaoCombobox cmbModo = new DaoCombobox(), cmbCosto = new DaoCombobox();
		DaoCheckbox chkDefault = new DaoCheckbox();

		setIconifiable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Tipi ordini di produzione");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("TIPI_ODP");

		txtCodice.setDbFieldName("TO_CODICE");
		txtCodice.setObligatory(true);
		txtDescr.setDbFieldName("TO_DESCR");
		txtDescr.setObligatory(true);
		cmbModo.setDbFieldName("TO_MODO");
		cmbModo.setListData(new String[] { "C - Carico prodotto finito e scarico componenti", "I - Impegno componenti, poi carico e scarico" });
		// Values pair with the texts above by index, so the first entry stores "C" and the second
		// "I".
		cmbModo.setListValue(new String[] { "C", "I" });
		cmbModo.setObligatory(true);
		cmbModo.setObligatoryMessage("Impostare la modalita' di gestione");
		chkDefault.setDbFieldName("TO_DEFAULT");
		chkDefault.setText("Tipo predefinito dei nuovi ordini");
		chkDefault.setValueSelected("S");
		chkDefault.setValueUnselected("N");
		// i costi delle procedure di calcolo, come li propongono impegno e carico di produzione
		cmbCosto.setDbFieldName("TO_CODCOSTO");
		// The first entry stores an empty string for no cost.
		cmbCosto.addItem("Nessun costo", "");
		// The cast assumes the main frame is a Main; any other frame throws ClassCastException
		// here.
		for (String classe : ((Main) DaoSingletonObjectProvider.getJMainFrame()).getListaCosti()) {
			Object costo = DaoLaunchClass.launchClass(classe);
			// Classes whose launch yields something other than MaPrCostiAbstract, null included,
			// are skipped silently. Each kept entry shows "id - description" and stores the id.
			if (costo instanceof MaPrCostiAbstract) {
				cmbCosto.addItem(((MaPrCostiAbstract) costo).getId() + " - " + ((MaPrCostiAbstract) costo).getDescripion(),
						((MaPrCostiAbstract) costo).getId());
			}
		}

		// Each pair is {column, label text}; adding a pair adds a row and an edit field with no
		// other change.
		String[][] causali = { { "TO_CAU_CARFIN", "Causale carico prodotto finito" }, { "TO_CAU_SCACOMP", "Causale scarico componenti" },
				{ "TO_CAU_ORDFIN", "Causale ordine prodotto finito" }, { "TO_CAU_IMPCOMP", "Causale impegno componenti" } };
		// Five fixed rows plus one per reason: with four reasons that is 9 rows, the reasons at
		// indexes 3 to 6, cost at 7 and the checkbox at 8.
		JComponent[][] righe = new JComponent[5 + causali.length][];
		// Each row is {label, field, description label or null}; the layout loop relies on this
		// shape.
		righe[0] = new JComponent[] { new JLabel("Codice"), txtCodice, null };
		righe[1] = new JComponent[] { new JLabel("Descrizione"), txtDescr, null };
		righe[2] = new JComponent[] { new JLabel("Modalita'"), cmbModo, null };
		for (int z = 0; z < causali.length; z++) {
			// Each reason gets its own edit, label and listener.
			DaoEdit txtCau = new DaoEdit();
			DaoLabel lblCau = new DaoLabel();
			txtCau.setDbFieldName(causali[z][0]);
			txtCau.setIdSearch("CAUSALI_DOC");
			// The link query decodes the typed code into lblCau.
			txtCau.setLinkQueryId("CAUSALI_DOC_DEC");
			txtCau.setLinkComponent(new JComponent[] { lblCau });
			// causali dei documenti di magazzino, quelli che la produzione genera
			txtCau.addDaoListener(new DaoEditEventListener() {
				public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				}

				public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
					// Runs before every decode of this field and adds TIPDOC = "DOC_MAG" as a
					// VARCHAR parameter to the query.
					evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", Types.VARCHAR);
				}
			});
			righe[3 + z] = new JComponent[] { new JLabel(causali[z][1]), txtCau, lblCau };
		}
		righe[3 + causali.length] = new JComponent[] { new JLabel("Costo proposto"), cmbCosto, null };
		// The empty label keeps the checkbox in the field column.
		righe[4 + causali.length] = new JComponent[] { new JLabel(""), chkDefault, null };

		// The layout belongs to the DaoAnagrafica's content pane, not to the frame's.
		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		GroupLayout.ParallelGroup etichette = al.createParallelGroup(), campi = al.createParallelGroup();
		GroupLayout.SequentialGroup verticale = al.createSequentialGroup();
		for (JComponent[] r : righe) {
			// GroupLayout needs every component in both axes, so each label goes into the
			// horizontal label column and into its row's vertical group.
			etichette.addComponent(r[0]);
			GroupLayout.ParallelGroup riga = al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r[0]).addComponent(r[1]);
			if (r[2] == null) {
				// Plain fields have a minimum of 0 and a preferred width of 400, and can grow
				// without limit.
				campi.addComponent(r[1], 0, 400, Short.MAX_VALUE);
			} else {
				// la causale e, accanto, la sua descrizione
				campi.addGroup(al.createSequentialGroup().addComponent(r[1], 100, 100, 100).addComponent(r[2], 0, 300, Short.MAX_VALUE));
				// The description joins the row's baseline group, so it is placed vertically as
				// well; horizontally the code keeps a fixed 100 and the description starts at 300
				// and grows.
				riga.addComponent(r[2]);
			}
			verticale.addGroup(riga);
		}
		al.setHorizontalGroup(al.createSequentialGroup().addGroup(etichette).addGroup(campi));
		al.setVerticalGroup(verticale);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		// Packing after the layout is complete sizes the frame to the rows' preferred sizes.
		pack();

		daoAnagrafica1.setDaoData(new DbDaTipiOdp());
		// The start key is set only after the data object is attached.
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}
}
