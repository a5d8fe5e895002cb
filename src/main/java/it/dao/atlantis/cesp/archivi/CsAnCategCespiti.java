/*
 * Sets up a frame for maintaining asset categories. A DaoAnagrafica master bound to
 * CsDaCategCespiti holds the header fields (code, description, type), a general tab of default
 * accounts and percentages, and two DaoChild grids for the civil and fiscal depreciation plans.
 * initComponents builds every component and must run first, because the constructor then attaches
 * DaoDataChild definitions to grids and editors that only exist after it. Each plan row is keyed
 * by category code plus year number and linked to the master through CC_CODICE. pianoLayout gives
 * both plan tabs the same single line of editors followed by a confirm button.
 */
package it.dao.atlantis.cesp.archivi;

import it.dao.atlantis.cesp.data.CsDaCategCespiti;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.data.DaoDataChild;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Categorie cespiti (CESP_CATEG) con i piani di ammortamento civile (CESP_CATEG_CIV) e fiscale
 * (CESP_CATEG_FIS) che l'anagrafica cespiti propone ai cespiti della categoria.
 */
public class CsAnCategCespiti extends JInternalFrame {

	private DaoAnagrafica daoAnagrafica1;
	/**
	 * Civil plan grid; its rows are stored in CESP_CATEG_CIV and edited through txtCivNumEserc and
	 * txtCivPerc.
	 */
	private DaoChild cldPianoCivile;
	/**
	 * Fiscal plan grid over CESP_CATEG_FIS, edited through txtFisNumEserc, cmbFisTipo and
	 * txtFisPerc.
	 */
	private DaoChild cldPianoFiscale;
	private DaoEdit txtCodice;
	private DaoEdit txtDescrizione;
	private DaoEdit txtCivNumEserc;
	private DaoEdit txtCivPerc;
	private DaoEdit txtFisNumEserc;
	private DaoCombobox cmbFisTipo;
	private DaoEdit txtFisPerc;

	/**
	 * Opens the frame with no starting key by passing null to the Hashtable constructor.
	 */
	public CsAnCategCespiti() {
		this(null);
	}

	/**
	 * When startvalue is not null it becomes the master's starting key, and only after both plans
	 * are configured; null leaves the frame empty.
	 */
	public CsAnCategCespiti(Hashtable startvalue) {
		initComponents();

		// The data object is set after initComponents because daoAnagrafica1 is created inside
		// that method.
		daoAnagrafica1.setDaoData(new CsDaCategCespiti());

		DaoDataChild ddcCiv = new DaoDataChild();
		ddcCiv.setTable("CESP_CATEG_CIV");
		// The key is category code plus year number, so a category holds at most one row per year,
		// and rows are read in year order.
		ddcCiv.setPrimaryKeyFld(new String[] { "CCC_CODICE", "CCC_NUM_ESERC" });
		ddcCiv.setOrderField(new String[] { "CCC_NUM_ESERC" });
		// The grid supplies CCC_NUM_ESERC for new rows, which is why txtCivNumEserc is made
		// read-only in initComponents.
		ddcCiv.setNumeratorField("CCC_NUM_ESERC");
		// The master's CC_CODICE is copied into CCC_CODICE, which ties each plan row to the
		// category on screen.
		ddcCiv.addLinkField("CC_CODICE", "CCC_CODICE");
		ddcCiv.setSetupFilterField("CCC_FILTER");
		cldPianoCivile.setDataChild(ddcCiv);
		// The grid shows the year as NUMERIC and the percentage as PERCENT.
		cldPianoCivile.addGridColumnDef(new DaoChildGridColumnDefinition(txtCivNumEserc, "N. esercizio", 100, "NUMERIC", 0));
		cldPianoCivile.addGridColumnDef(new DaoChildGridColumnDefinition(txtCivPerc, "% ammortamento", 120, "PERCENT", 0));

		// Same setup as the civil plan, over CESP_CATEG_FIS with CCF_ columns, plus one extra
		// column for the quota type.
		DaoDataChild ddcFis = new DaoDataChild();
		ddcFis.setTable("CESP_CATEG_FIS");
		ddcFis.setPrimaryKeyFld(new String[] { "CCF_CODICE", "CCF_NUM_ESERC" });
		ddcFis.setOrderField(new String[] { "CCF_NUM_ESERC" });
		ddcFis.setNumeratorField("CCF_NUM_ESERC");
		ddcFis.addLinkField("CC_CODICE", "CCF_CODICE");
		ddcFis.setSetupFilterField("CCF_FILTER");
		cldPianoFiscale.setDataChild(ddcFis);
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(txtFisNumEserc, "N. esercizio", 100, "NUMERIC", 0));
		// The type column is built separately so that setShowComboValue(true) can be set on it
		// before it is added.
		DaoChildGridColumnDefinition colTipo = new DaoChildGridColumnDefinition(cmbFisTipo, "Tipo", 120, "TEXT", 0);
		colTipo.setShowComboValue(true);
		cldPianoFiscale.addGridColumnDef(colTipo);
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(txtFisPerc, "% ammortamento", 120, "PERCENT", 0));

		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	/**
	 * Creates all editors, binds each one to its database column, and lays out the header, the
	 * general tab and the two plan tabs. cmbTipo, chkRateoCivPrimo and the general panel stay
	 * local because nothing outside this method refers to them.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		cldPianoCivile = new DaoChild();
		cldPianoFiscale = new DaoChild();
		txtCodice = new DaoEdit();
		txtDescrizione = new DaoEdit();
		txtCivNumEserc = new DaoEdit();
		txtCivPerc = new DaoEdit();
		txtFisNumEserc = new DaoEdit();
		cmbFisTipo = new DaoCombobox();
		txtFisPerc = new DaoEdit();
		DaoCombobox cmbTipo = new DaoCombobox();
		DaoCheckbox chkRateoCivPrimo = new DaoCheckbox();
		DaoTabbedPane daoTabbedPane1 = new DaoTabbedPane();
		JPanel pnlGenerale = new JPanel();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Categorie cespiti");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
		daoAnagrafica1.setIdSearch("CESP_CATEG");

		txtCodice.setDbFieldName("CC_CODICE");
		txtCodice.setObligatory(true);
		txtDescrizione.setDbFieldName("CC_DESCR");
		cmbTipo.setDbFieldName("CC_TIPO");
		// setListData and setListValue are parallel arrays: "Materiali" is stored as M and
		// "Immateriali" as I.
		cmbTipo.setListData(new String[] { "Materiali", "Immateriali" });
		cmbTipo.setListValue(new String[] { "M", "I" });
		chkRateoCivPrimo.setDbFieldName("CC_RATEOCIV_PRIMO");
		chkRateoCivPrimo.setText("Rateo utilizzo primo esercizio (civile)");
		// The checkbox stores S when ticked and N otherwise.
		chkRateoCivPrimo.setValueSelected("S");
		chkRateoCivPrimo.setValueUnselected("N");

		// conti della categoria, percentuali e valori proposti nell'anagrafica cespiti
		String[][] conti = { { "CC_PDCCONTO", "Conto cespite" }, { "CC_PDCQUOTA", "Conto quota ammortamento" },
				{ "CC_PDCQUOTA_RID", "Conto quota ammortamento ridotto" }, { "CC_PDCFONDO", "Conto fondo ammortamento" },
				{ "CC_PDCMANUT", "Conto manutenzioni e riparazioni" } };
		// Each entry is column, caption and data type. All four fields use a NUMERIC_REAL key
		// mask, and only the deductible maximum is typed AMOUNT.
		String[][] valori = { { "CC_PERC_CIVILE", "% ammortamento civile", "PERCENT" }, { "CC_PERC_DEDUC", "% deducibilit\u00e0 fiscale", "PERCENT" },
				{ "CC_MAX_DEDUC", "Valore max deducibile", "AMOUNT" }, { "CC_PERC_MANUT", "% manutenzioni deducibili", "PERCENT" } };
		GroupLayout gl = new GroupLayout(pnlGenerale);
		pnlGenerale.setLayout(gl);
		gl.setAutoCreateContainerGaps(true);
		gl.setAutoCreateGaps(true);
		GroupLayout.ParallelGroup colEtichette = gl.createParallelGroup();
		GroupLayout.ParallelGroup colCampi = gl.createParallelGroup();
		GroupLayout.SequentialGroup righe = gl.createSequentialGroup();
		// One row per account, one per value and a last row for the checkbox: 5 + 4 + 1 = 10 rows.
		JComponent[][] campi = new JComponent[conti.length + valori.length + 1][];
		// Account rows have three cells: the caption, a code field searched in PDC_SOTCONT, and a
		// DaoLabel that receives the description decoded through the PDC_SOTCONT_DEC link query.
		for (int z = 0; z < conti.length; z++) {
			DaoEdit txt = new DaoEdit();
			DaoLabel lbl = new DaoLabel();
			txt.setDbFieldName(conti[z][0]);
			txt.setIdSearch("PDC_SOTCONT");
			txt.setLinkQueryId("PDC_SOTCONT_DEC");
			txt.setLinkComponent(new DaoLabel[] { lbl });
			campi[z] = new JComponent[] { new JLabel(conti[z][1]), txt, lbl };
		}
		// Value rows have only a caption and a field; the layout loop tells the two row kinds
		// apart by array length.
		for (int z = 0; z < valori.length; z++) {
			DaoEdit txt = new DaoEdit();
			txt.setDataType(valori[z][2]);
			txt.setDbFieldName(valori[z][0]);
			txt.setKeyMaskType("NUMERIC_REAL");
			campi[conti.length + z] = new JComponent[] { new JLabel(valori[z][1]), txt };
		}
		// The checkbox row gets an empty caption so that it still occupies the label column and
		// lines up with the fields.
		campi[campi.length - 1] = new JComponent[] { new JLabel(""), chkRateoCivPrimo };
		// All captions share one parallel column, so every field starts at the same x, and each
		// row is one baseline-aligned vertical group. Account code fields are fixed at 120, while
		// value fields and the checkbox may grow; the decode label starts at 300 and takes the
		// remaining width.
		for (JComponent[] riga : campi) {
			colEtichette.addComponent(riga[0]);
			GroupLayout.SequentialGroup h = gl.createSequentialGroup().addComponent(riga[1], 120, 120, riga.length > 2 ? 120 : Short.MAX_VALUE);
			GroupLayout.ParallelGroup v = gl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(riga[0]).addComponent(riga[1]);
			if (riga.length > 2) {
				h.addComponent(riga[2], 0, 300, Short.MAX_VALUE);
				v.addComponent(riga[2]);
			}
			colCampi.addGroup(h);
			righe.addGroup(v);
		}
		// Horizontally the label column is followed by the field column; vertically the rows are
		// stacked in array order.
		gl.setHorizontalGroup(gl.createSequentialGroup().addGroup(colEtichette).addGroup(colCampi));
		gl.setVerticalGroup(righe);

		txtCivNumEserc.setDataType("NUMERIC");
		txtCivNumEserc.setDbFieldName("CCC_NUM_ESERC");
		txtCivNumEserc.setKeyMaskType("NUMERIC_INT");
		// Read-only because the grid numbers the year.
		txtCivNumEserc.setEditable(false);
		txtCivPerc.setDataType("PERCENT");
		txtCivPerc.setDbFieldName("CCC_PERC");
		txtCivPerc.setKeyMaskType("NUMERIC_REAL");
		pianoLayout(cldPianoCivile, new JComponent[] { new JLabel("N. esercizio"), txtCivNumEserc, new JLabel("% ammortamento"), txtCivPerc });

		txtFisNumEserc.setDataType("NUMERIC");
		txtFisNumEserc.setDbFieldName("CCF_NUM_ESERC");
		txtFisNumEserc.setKeyMaskType("NUMERIC_INT");
		txtFisNumEserc.setEditable(false);
		cmbFisTipo.setDbFieldName("CCF_TIPO");
		// O = quota ordinaria, R = quota ridotta, come nel piano fiscale del cespite
		cmbFisTipo.setListData(new String[] { "Ordinario", "Ridotto" });
		cmbFisTipo.setListValue(new String[] { "O", "R" });
		txtFisPerc.setDataType("PERCENT");
		txtFisPerc.setDbFieldName("CCF_PERC");
		txtFisPerc.setKeyMaskType("NUMERIC_REAL");
		pianoLayout(cldPianoFiscale, new JComponent[] { new JLabel("N. esercizio"), txtFisNumEserc, new JLabel("Tipo"), cmbFisTipo,
				new JLabel("% ammortamento"), txtFisPerc });

		// Tabs in order: general data, civil plan, fiscal plan.
		daoTabbedPane1.addTab("Dati generali", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlGenerale);
		daoTabbedPane1.addTab("Piano civile", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")), cldPianoCivile);
		daoTabbedPane1.addTab("Piano fiscale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")), cldPianoFiscale);

		JLabel jLabel1 = new JLabel("Codice categoria"), jLabel2 = new JLabel("Descrizione"), jLabel3 = new JLabel("Tipo");
		// Header layout: code, the type caption and the type combo on the first line, the
		// description underneath, and the tab pane below spanning the full width.
		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		al.setHorizontalGroup(al.createParallelGroup()
			.addGroup(al.createSequentialGroup()
				.addGroup(al.createParallelGroup().addComponent(jLabel1).addComponent(jLabel2))
				.addGroup(al.createParallelGroup()
					.addGroup(al.createSequentialGroup().addComponent(txtCodice, 100, 100, 100).addComponent(jLabel3).addComponent(cmbTipo, 120, 120, 120))
					.addComponent(txtDescrizione, 0, 400, Short.MAX_VALUE)))
			.addComponent(daoTabbedPane1, 0, 640, Short.MAX_VALUE));
		al.setVerticalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtCodice).addComponent(jLabel3).addComponent(cmbTipo))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtDescrizione))
			.addComponent(daoTabbedPane1, 0, 380, Short.MAX_VALUE));

		// The master fills the centre of the frame, and pack sizes the frame from the preferred
		// sizes set above.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		pack();
	}

	/** I campi della riga del piano in fila, con il pulsante che conferma la riga. */
	private void pianoLayout(final DaoChild piano, JComponent[] campi) {
		// campi alternates caption and editor, so index 3 is the second editor. For the civil plan
		// that is the percentage; for the fiscal plan it is the type combo. That editor is handed
		// to setFirstComponentRow.
		piano.setDividerLocation(200);
		piano.setFirstComponentRow(campi[3]);
		DaoButton cmdSalva = new DaoButton();
		cmdSalva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalva.setText("Conferma riga");
		// The lambda captures piano, so each button saves the current row of its own grid.
		cmdSalva.addActionListener(evt -> piano.saveCurrentRow());
		GroupLayout l = new GroupLayout(piano.getContentPane());
		piano.getContentPane().setLayout(l);
		l.setAutoCreateContainerGaps(true);
		l.setAutoCreateGaps(true);
		GroupLayout.SequentialGroup h = l.createSequentialGroup();
		GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.Alignment.BASELINE);
		// Even indexes are captions at their natural size, and odd indexes are editors between 80
		// and 120 wide. The fiscal array of six, for example, puts three captions and three
		// editors on one line.
		for (int z = 0; z < campi.length; z++) {
			if (z % 2 == 0)
				h.addComponent(campi[z]);
			else
				h.addComponent(campi[z], 80, 120, 120);
			v.addComponent(campi[z]);
		}
		// The confirm button is appended after the loop, so it comes last on the line and shares
		// the row's baseline.
		l.setHorizontalGroup(h.addComponent(cmdSalva));
		l.setVerticalGroup(v.addComponent(cmdSalva));
	}
}
