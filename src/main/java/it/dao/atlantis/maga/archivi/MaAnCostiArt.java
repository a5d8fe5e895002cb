/*
 * Builds an internal window for editing rows of the ART_COSTI table, each holding one cost amount
 * and one date for a combination of cost code, article code and four variant codes. The
 * constructor calls initComponents first. That method creates every widget, binds each DaoEdit to
 * a column through setDbFieldName, and lays the widgets out inside the content pane of
 * daoAnagrafica1. Only after that does the constructor give daoAnagrafica1 a DaoData that
 * describes the table and its six-column key. daoAnagrafica1 is the only component added to the
 * frame, so every visible field lives inside it.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Classe implementazione ARCHIVIO-COSTI-ARTICOLI
 * 
 * 
 */
public class MaAnCostiArt extends JInternalFrame {

	/**
	 * Container that owns the form: it receives the title, the two focus targets, the search id
	 * and the DaoData, and its content pane holds every field of this frame.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel4;
	/**
	 * Has no db field name of its own; its only tie to data in this class is being the link
	 * component of txtCodArt.
	 */
	private DaoLabel lblDescArt;
	/**
	 * This field and the five below map one to one onto the primary key columns listed in the
	 * constructor: AC_CODART, AC_CODCOSTO and AC_CODVAR1 to AC_CODVAR4.
	 */
	private DaoEdit txtCodArt;
	private DaoEdit txtCodCosto;
	private DaoEdit txtCodVar1;
	private DaoEdit txtCodVar2;
	private DaoEdit txtCodVar3;
	private DaoEdit txtCodVar4;
	/**
	 * These two fields hold the non-key columns AC_DTCOSTO and AC_COSTO and sit in the bordered
	 * jPanel1 below the key fields.
	 */
	private DaoEdit txtData;
	private DaoEdit txtImporto;

	/**
	 * Costruttore
	 */
	public MaAnCostiArt() {
		// Must run first, because daoAnagrafica1 is created only inside initComponents; calling
		// setDaoData before it would dereference a null field.
		initComponents();

		DaoData dd = new DaoData();
		// ART_COSTI is both the table set here and the search id given to daoAnagrafica1 in
		// initComponents.
		dd.setTable("ART_COSTI");
		// The key has six columns, so a row is identified by cost, article and all four variant
		// codes together; two rows with the same cost and article can therefore differ only in
		// their variant codes.
		dd.setPrimaryKeyFld(new String[] { "AC_CODCOSTO", "AC_CODART",
				"AC_CODVAR1", "AC_CODVAR2", "AC_CODVAR3", "AC_CODVAR4" });
		// AC_FILTER is passed as the setup filter column, and no field of this form is bound to
		// it.
		dd.setSetupFilterField("AC_FILTER");

		this.daoAnagrafica1.setDaoData(dd);
	}

	/**
	 * Creates the widgets and sets their bindings and captions, then builds two GroupLayouts, one
	 * for the bordered cost panel and one for the content pane of daoAnagrafica1. Last, it adds
	 * daoAnagrafica1 to this frame and packs the frame.
	 */
	private void initComponents() {
		this.jPanel4 = new JPanel();
		this.daoAnagrafica1 = new DaoAnagrafica();
		this.jLabel8 = new JLabel();
		this.txtCodCosto = new DaoEdit();
		this.jLabel10 = new JLabel();
		this.txtCodArt = new DaoEdit();
		this.lblDescArt = new DaoLabel();
		this.jLabel11 = new JLabel();
		this.txtCodVar1 = new DaoEdit();
		this.jLabel12 = new JLabel();
		this.txtCodVar2 = new DaoEdit();
		this.jLabel13 = new JLabel();
		this.txtCodVar3 = new DaoEdit();
		this.jLabel14 = new JLabel();
		this.txtCodVar4 = new DaoEdit();
		this.jPanel1 = new JPanel();
		this.jLabel16 = new JLabel();
		this.jLabel17 = new JLabel();
		this.txtData = new DaoEdit();
		this.txtImporto = new DaoEdit();

		GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);

		this.jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		setResizable(true);
		this.daoAnagrafica1.setContainerTitle("Archivio Costi Articoli");
		// The first key field goes to setFocusFirstInterroga, and txtImporto, a field outside the
		// key, goes to setFocusFirstVaria.
		this.daoAnagrafica1.setFocusFirstInterroga(this.txtCodCosto);
		this.daoAnagrafica1.setFocusFirstVaria(this.txtImporto);
		this.daoAnagrafica1.setIdSearch("ART_COSTI");

		this.jLabel8.setText("Cod. Costo");

		this.txtCodCosto.setDbFieldName("AC_CODCOSTO");
		// Only the cost code and the article code are marked obligatory; the four variant fields
		// set no such flag here.
		this.txtCodCosto.setObligatory(true);
		this.txtCodCosto
				.setObligatoryMessage("Impostare il codice costo");

		this.jLabel10.setText("Cod. Articolo");

		this.txtCodArt.setDbFieldName("AC_CODART");
		// txtCodArt is wired to two lookup ids: ART_ANAG for its search and ART_ANAG_DEC as the
		// link query, with lblDescArt as the link component.
		this.txtCodArt.setIdSearch("ART_ANAG");
		this.txtCodArt.setLinkComponent(new JComponent[] { this.lblDescArt });

		this.txtCodArt.setLinkQueryId("ART_ANAG_DEC");
		this.txtCodArt.setObligatory(true);
		this.txtCodArt
				.setObligatoryMessage("Impostare il codice articolo");

		this.jLabel11.setText("Cod. Variante 1");

		this.txtCodVar1.setDbFieldName("AC_CODVAR1");

		this.jLabel12.setText("Cod. Variante 2");

		this.txtCodVar2.setDbFieldName("AC_CODVAR2");

		this.jLabel13.setText("Cod. Variante 3");

		this.txtCodVar3.setDbFieldName("AC_CODVAR3");

		this.jLabel14.setText("Cod. Variante 4");

		this.txtCodVar4.setDbFieldName("AC_CODVAR4");

		this.jPanel1.setBorder(BorderFactory.createEtchedBorder());

		this.jLabel16.setText("Costo");

		this.jLabel17.setText("Data aggiornamento");

		// DATE is used here as both data type and key mask, while txtImporto below pairs the data
		// type AMOUNT with the mask NUMERIC_REAL.
		this.txtData.setDataType("DATE");
		this.txtData.setDbFieldName("AC_DTCOSTO");
		this.txtData.setKeyMaskType("DATE");
		this.txtData
				.setObligatoryMessage("Impostare la data fino alla quale considerare i movimenti di magazzino");

		this.txtImporto.setDataType("AMOUNT");
		this.txtImporto.setDbFieldName("AC_COSTO");
		this.txtImporto.setKeyMaskType("NUMERIC_REAL");

		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);

		this.jPanel1.setLayout(jPanel1Layout);
		// The cost panel has two columns: the two captions, a fixed 30 pixel gap, then a
		// non-resizable group holding both fields. Each field has Short.MAX_VALUE as its maximum,
		// so both stretch to the width of the wider preferred one, and amount and date line up
		// with equal width.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																this.jLabel16)
														.addComponent(
																this.jLabel17))
										.addGap(30, 30, 30)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																this.txtImporto,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(
																this.txtData,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Stacks two baseline-aligned rows, Costo above Data aggiornamento, each field held at its
		// preferred height; the closing container gap may grow without limit, so extra height ends
		// up below the rows.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel16)
														.addComponent(
																this.txtImporto,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel17)
														.addComponent(
																this.txtData,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The content pane of daoAnagrafica1 is laid out here, not this frame's own, because
		// daoAnagrafica1 is the component added to the frame at the end.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1
				.getContentPane());

		this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		// jPanel1 spans the full width. Above it, a label column (Cod. Costo, Cod. Articolo, Cod.
		// Variante 1 and 3) is followed by an unrelated gap and the field column. txtCodVar1 and
		// txtCodVar3 share a non-resizable group, so they get equal width, and jLabel12 with
		// txtCodVar2 and jLabel14 with txtCodVar4 sit to their right. The 0 to 169 gap after that
		// grid absorbs spare width. txtCodArt is fixed at 188, and lblDescArt takes the remaining
		// width beside it.
		daoAnagrafica1Layout
				.setHorizontalGroup(daoAnagrafica1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								daoAnagrafica1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoAnagrafica1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																this.jPanel1,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(
																daoAnagrafica1Layout
																		.createSequentialGroup()
																		.addGroup(
																				daoAnagrafica1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								this.jLabel8)
																						.addComponent(
																								this.jLabel10)
																						.addComponent(
																								this.jLabel11)
																						.addComponent(
																								this.jLabel13))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				daoAnagrafica1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								daoAnagrafica1Layout
																										.createSequentialGroup()
																										.addGroup(
																												daoAnagrafica1Layout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																this.txtCodCosto,
																																GroupLayout.PREFERRED_SIZE,
																																GroupLayout.DEFAULT_SIZE,
																																GroupLayout.PREFERRED_SIZE)
																														.addGroup(
																																daoAnagrafica1Layout
																																		.createSequentialGroup()
																																		.addGroup(
																																				daoAnagrafica1Layout
																																						.createParallelGroup(
																																								GroupLayout.Alignment.TRAILING,
																																								false)
																																						.addComponent(
																																								this.txtCodVar3,
																																								GroupLayout.DEFAULT_SIZE,
																																								GroupLayout.DEFAULT_SIZE,
																																								Short.MAX_VALUE)
																																						.addComponent(
																																								this.txtCodVar1,
																																								GroupLayout.DEFAULT_SIZE,
																																								GroupLayout.DEFAULT_SIZE,
																																								Short.MAX_VALUE))
																																		.addPreferredGap(
																																				LayoutStyle.ComponentPlacement.RELATED)
																																		.addGroup(
																																				daoAnagrafica1Layout
																																						.createParallelGroup(
																																								GroupLayout.Alignment.LEADING)
																																						.addGroup(
																																								daoAnagrafica1Layout
																																										.createSequentialGroup()
																																										.addComponent(
																																												this.jLabel12)
																																										.addPreferredGap(
																																												LayoutStyle.ComponentPlacement.RELATED)
																																										.addComponent(
																																												this.txtCodVar2,
																																												GroupLayout.PREFERRED_SIZE,
																																												GroupLayout.DEFAULT_SIZE,
																																												GroupLayout.PREFERRED_SIZE))
																																						.addGroup(
																																								daoAnagrafica1Layout
																																										.createSequentialGroup()
																																										.addComponent(
																																												this.jLabel14)
																																										.addPreferredGap(
																																												LayoutStyle.ComponentPlacement.RELATED)
																																										.addComponent(
																																												this.txtCodVar4,
																																												GroupLayout.PREFERRED_SIZE,
																																												GroupLayout.DEFAULT_SIZE,
																																												GroupLayout.PREFERRED_SIZE)))))
																										.addGap(0,
																												169,
																												Short.MAX_VALUE))
																						.addGroup(
																								daoAnagrafica1Layout
																										.createSequentialGroup()
																										.addComponent(
																												this.txtCodArt,
																												GroupLayout.PREFERRED_SIZE,
																												188,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												this.lblDescArt,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)))))
										.addContainerGap()));

		// The rows run in this order: cost, article with description, variants 1 and 2, variants 3
		// and 4, then jPanel1 at preferred height. The variant 1 row aligns jLabel11 on its
		// trailing edge against a baseline group of the other three widgets. The last gap prefers
		// 13 pixels but may grow.
		daoAnagrafica1Layout
				.setVerticalGroup(daoAnagrafica1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								daoAnagrafica1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoAnagrafica1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel8)
														.addComponent(
																this.txtCodCosto,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoAnagrafica1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel10)
														.addComponent(
																this.txtCodArt,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																this.lblDescArt,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoAnagrafica1Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																this.jLabel11)
														.addGroup(
																daoAnagrafica1Layout
																		.createParallelGroup(
																				GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				this.txtCodVar1,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				this.jLabel12)
																		.addComponent(
																				this.txtCodVar2,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoAnagrafica1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.txtCodVar3,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																this.jLabel14)
														.addComponent(
																this.txtCodVar4,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																this.jLabel13))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addContainerGap(13, Short.MAX_VALUE)));

		// Center is the BorderLayout constraint string, and a JInternalFrame content pane uses
		// BorderLayout by default, so daoAnagrafica1 fills the frame.
		getContentPane().add(this.daoAnagrafica1, "Center");

		// pack sizes the frame from the preferred sizes the layouts above compute, so it has to
		// come after all the layout setup.
		pack();
	}
}
