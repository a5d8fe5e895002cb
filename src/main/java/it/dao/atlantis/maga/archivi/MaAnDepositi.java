/*
 * Builds an internal window titled Depositi. Inside the content pane of daoAnagraficaML1 it lays
 * out DaoEdit fields for four level codes, a code, a description and a fiscal deposit code, plus
 * three S/N checkboxes, each bound to a DP_ column. The constructor calls initComponents before
 * giving daoAnagraficaML1 a MaDaDepositi as its DaoDataML. getDaoAnagrafica then exposes that same
 * daoAnagraficaML1 through DaoAnagraficaInterface. The layout uses the org.jdesktop.layout
 * GroupLayout, whose add calls take the place of addComponent, addGroup and addGap.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaDepositi;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoDataML;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Classe implementazione ARCHIVIO-DEPOSITI
 * 
 * 
 */
public class MaAnDepositi extends JInternalFrame implements DaoAnagraficaInterface {
	private DaoCheckbox chkFittizio;
	private DaoCheckbox chkWeb;
	/**
	 * Owns the form and its data binding; getDaoAnagrafica returns it as a DaoAnagrafica, so
	 * DaoAnagraficaML must be assignable to that type.
	 */
	private DaoAnagraficaML daoAnagraficaML1;
	/**
	 * The DP_FISC checkbox, captioned Deposito fiscale.
	 */
	private DaoCheckbox daoCheckbox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private DaoEdit txtCodice;
	private DaoEdit txtDescrizione;
	/**
	 * Bound to DP_CODDEPFISC, not to a description column, whatever its name says.
	 */
	private DaoEdit txtDescrizione1;
	private DaoEdit txtLiv1;
	private DaoEdit txtLiv2;
	private DaoEdit txtLiv3;
	private DaoEdit txtLiv4;

	/**
	 * Costruttore
	 */
	public MaAnDepositi() {
		initComponents();

		// No table or key is configured inline here, unlike the DaoData built in MaAnCostiArt;
		// this frame passes a MaDaDepositi as it is. It must follow initComponents, which is where
		// daoAnagraficaML1 is created.
		DaoDataML dd = new MaDaDepositi();
		this.daoAnagraficaML1.setDaoData(dd);
		
	}

	/**
	 * Creates the widgets, binds each one to a DP_ column, builds a single layout for the content
	 * pane of daoAnagraficaML1, and adds that component to the frame before packing.
	 */
	private void initComponents() {
		
		this.daoAnagraficaML1 = new DaoAnagraficaML();
		this.jLabel1 = new JLabel();
		this.txtLiv1 = new DaoEdit();
		this.jLabel2 = new JLabel();
		this.txtLiv2 = new DaoEdit();
		this.jLabel3 = new JLabel();
		this.txtLiv3 = new DaoEdit();
		this.jLabel4 = new JLabel();
		this.txtCodice = new DaoEdit();
		this.jLabel5 = new JLabel();
		this.txtDescrizione = new DaoEdit();
		this.jLabel6 = new JLabel();
		this.txtLiv4 = new DaoEdit();
		this.daoCheckbox1 = new DaoCheckbox();
		this.chkFittizio = new DaoCheckbox();
		this.chkWeb = new DaoCheckbox();
		this.jLabel7 = new JLabel();
		// Every widget is created before any is configured, so the focus setters below can already
		// refer to txtLiv1 and txtDescrizione.
		this.txtDescrizione1 = new DaoEdit();

		

		this.daoAnagraficaML1.setContainerTitle("Depositi");
		// txtLiv1, the top field on screen, goes to setFocusFirstInterroga, and txtDescrizione
		// goes to setFocusFirstVaria.
		this.daoAnagraficaML1.setFocusFirstInterroga(this.txtLiv1);
		this.daoAnagraficaML1.setFocusFirstVaria(this.txtDescrizione);
		this.daoAnagraficaML1.setHeplId(6222);
		this.daoAnagraficaML1.setIdSearch("DEPOSITI");

		this.jLabel1.setText("Cod. Livello 1");

		// Every text field in this form sets the data type TEXT explicitly.
		this.txtLiv1.setDataType("TEXT");
		this.txtLiv1.setDbFieldName("DP_LIV1");

		this.jLabel2.setText("Cod. Livello 2");

		this.txtLiv2.setDataType("TEXT");
		this.txtLiv2.setDbFieldName("DP_LIV2");

		this.jLabel3.setText("Cod. Livello 3");

		this.txtLiv3.setDataType("TEXT");
		this.txtLiv3.setDbFieldName("DP_LIV3");

		this.jLabel4.setText("Codice");

		this.txtCodice.setDataType("TEXT");
		this.txtCodice.setDbFieldName("DP_CODICE");

		this.jLabel5.setText("Descrizione");

		this.txtDescrizione.setDataType("TEXT");
		this.txtDescrizione.setDbFieldName("DP_DESCR");

		this.jLabel6.setText("Cod. Livello 4");

		this.txtLiv4.setDataType("TEXT");
		this.txtLiv4.setDbFieldName("DP_LIV4");

		// All three checkboxes are given S as their selected value and N as their unselected value
		// for their columns DP_FISC, DP_FITTIZIO and DP_WEB.
		this.daoCheckbox1.setDbFieldName("DP_FISC");
		this.daoCheckbox1.setText("Deposito fiscale");
		this.daoCheckbox1
				.setToolTipText("<html>\nSe fiscale, i movimenti su tale deposito<br>\nconcorrono alla determinazione dei costi<br>\narticolo.\n</html>");
		this.daoCheckbox1.setValueSelected(new String("S"));
		this.daoCheckbox1.setValueUnselected(new String("N"));

		this.chkFittizio.setDbFieldName("DP_FITTIZIO");
		this.chkFittizio.setText("Deposito fittizio");
		this.chkFittizio
				.setToolTipText("<html>\nSe fittizio, non vengono scritti <br>\ni movimenti di magazzino e aggiornati<br>\ni saldi di magazzino.\n</html>");
		this.chkFittizio.setValueSelected(new String("S"));
		this.chkFittizio.setValueUnselected(new String("N"));

		this.chkWeb.setDbFieldName("DP_WEB");
		this.chkWeb.setText("Deposito per disponibilità Web");
		this.chkWeb
				.setToolTipText("<html>\nLa somma della disponibilità<br>\ndi magazzino di depositi web<br>\nè quella che viene sincronizzata/controllata<br>\ncon la giacenza del sito collegato (solo VirtueMart2).\n</html>");
		this.chkWeb.setValueSelected(new String("S"));
		this.chkWeb.setValueUnselected(new String("N"));
		
		
		this.jLabel7.setText("Codice deposito fiscale");

		// This is the only field that calls setAllCaps(false); every other field leaves that
		// property as DaoEdit sets it.
		this.txtDescrizione1.setAllCaps(false);
		this.txtDescrizione1.setDataType("TEXT");
		this.txtDescrizione1.setDbFieldName("DP_CODDEPFISC");
		this.txtDescrizione1
				.setToolTipText("Codice imposta deposito fiscale per generazione prospetti excel (gestione nicotina )");

		GroupLayout daoAnagraficaML1Layout = new GroupLayout(this.daoAnagraficaML1.getContentPane());

		this.daoAnagraficaML1.getContentPane().setLayout(daoAnagraficaML1Layout);
		// jLabel2, jLabel3 and jLabel6 are 113 wide and jLabel7 is 158, so the label column is 158
		// wide, and the 35 pixel gap puts the fields 193 pixels past the container gap. jLabel1,
		// jLabel4 and jLabel5 sit in a separate branch at the same left edge, each 113 wide, so
		// they fit within that column. txtDescrizione stretches, while txtCodice is fixed at 213
		// and txtDescrizione1 at 156. The 0 to 278 gap takes the spare width, and the checkboxes
		// share the field column.
		daoAnagraficaML1Layout
				.setHorizontalGroup(daoAnagraficaML1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(daoAnagraficaML1Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(daoAnagraficaML1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(daoAnagraficaML1Layout
												.createSequentialGroup()
												.add(daoAnagraficaML1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(this.jLabel2,
																GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
														.add(this.jLabel3,
																GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
														.add(this.jLabel6,
																GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
														.add(this.jLabel7,
																GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
												.add(35, 35, 35)
												.add(daoAnagraficaML1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(this.txtDescrizione,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(daoAnagraficaML1Layout
																.createSequentialGroup()
																.add(daoAnagraficaML1Layout
																		.createParallelGroup(
																				GroupLayout.LEADING)
																		.add(this.daoCheckbox1,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtLiv4,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtLiv3,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtLiv2,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtLiv1,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtCodice,
																				GroupLayout.PREFERRED_SIZE,
																				213,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.chkFittizio,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.chkWeb,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(this.txtDescrizione1,
																				GroupLayout.PREFERRED_SIZE,
																				156,
																				GroupLayout.PREFERRED_SIZE))
																.add(0,
																		278,
																		Short.MAX_VALUE))))
								.add(daoAnagraficaML1Layout
										.createSequentialGroup()
										.add(daoAnagraficaML1Layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(this.jLabel5, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
												.add(this.jLabel1, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
												.add(this.jLabel4, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
										.add(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		// Rows run in this order: levels 1 to 4 on baseline, a fixed 7 pixel gap, the code row
		// aligned on its leading edge, then the description row. After an unrelated gap come the
		// fiscal checkbox, then chkFittizio and chkWeb with a zero gap between them, then another
		// unrelated gap and the fiscal code row.
		daoAnagraficaML1Layout
				.setVerticalGroup(daoAnagraficaML1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(daoAnagraficaML1Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.jLabel1)
										.add(this.txtLiv1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.jLabel2)
										.add(this.txtLiv2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.jLabel3)
										.add(this.txtLiv3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.jLabel6)
										.add(this.txtLiv4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(7, 7, 7)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(this.txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(this.jLabel4))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.jLabel5)
										.add(this.txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(this.daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.chkFittizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, 0)
								.add(this.chkWeb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(daoAnagraficaML1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(this.txtDescrizione1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(this.jLabel7))
								.addContainerGap()));

		// Center places daoAnagraficaML1 in the middle of the content pane's BorderLayout, and
		// pack then sizes the frame from the layout built above.
		getContentPane().add(this.daoAnagraficaML1, "Center");

		pack();
	}

	/**
	 * Meets DaoAnagraficaInterface by returning the same container that received the MaDaDepositi
	 * in the constructor, so callers reach this form's data binding through it.
	 */
	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return this.daoAnagraficaML1;
	}

}
