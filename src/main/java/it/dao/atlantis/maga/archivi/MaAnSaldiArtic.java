/*
 * Builds a Swing internal frame for the table ART_SALDI. The constructor first builds every widget
 * through initComponents, then gives the DaoAnagrafica a DaoData that names the table, its six key
 * columns and the AS_FILTER setup field. Each DaoEdit carries the column it stands for: six
 * editors carry the key columns and nine carry AS_ quantity columns with data type QTA and mask
 * NUMERIC_REAL. The layout puts three quantity panels inside jPanel1, places jPanel1 under the key
 * rows in the DaoAnagrafica content pane, and puts that DaoAnagrafica in the centre of this frame.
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
 * MaAnSaldiArtic
 * </p> Class contenitore relativo al file ART_SALDI. </p>
 */
public class MaAnSaldiArtic extends JInternalFrame {
	/**
	 * Container for every editor and label shown by this frame. It is assigned only in
	 * initComponents, so any code that uses it must run after that call.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel19;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	/**
	 * Passed as link components of txtCodDep and txtCodArt, next to which they are laid out; they
	 * get no column name of their own.
	 */
	private DaoLabel lblDescArt;
	private DaoLabel lblDescDeposito;
	/**
	 * Key editors: txtCodDep, txtCodArt and txtCodVar1 to txtCodVar4 carry AS_CODDEP, AS_CODART
	 * and AS_CODVAR1 to AS_CODVAR4, the same six names the constructor passes as the primary key.
	 */
	private DaoEdit txtCodArt;
	private DaoEdit txtCodDep;
	private DaoEdit txtCodVar1;
	private DaoEdit txtCodVar2;
	private DaoEdit txtCodVar3;
	private DaoEdit txtCodVar4;
	/**
	 * Quantity editors; the digit in the name does not follow the column or screen order. txtQta
	 * and txtQta1 carry AS_ESISTINI and AS_ESISTATT. txtQta3, txtQta4, txtQta5 and txtQta9 carry
	 * AS_QTACQ, AS_QTVEN, AS_QTCAR and AS_QTSCAR. txtQta6 to txtQta8 carry AS_ORDFOR, AS_IMPCLI
	 * and AS_RISERV.
	 */
	private DaoEdit txtQta;
	private DaoEdit txtQta1;
	private DaoEdit txtQta3;
	private DaoEdit txtQta4;
	private DaoEdit txtQta5;
	private DaoEdit txtQta6;
	private DaoEdit txtQta7;
	private DaoEdit txtQta8;
	private DaoEdit txtQta9;

	/**
	 * Order matters here: initComponents creates daoAnagrafica1, so calling setDaoData before it
	 * would throw a NullPointerException.
	 */
	public MaAnSaldiArtic() {
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("ART_SALDI");
		// A row is identified by deposit, article and all four variant codes together. If a key
		// column is renamed, this array and the matching setDbFieldName call must change together.
		dd.setPrimaryKeyFld(new String[] { "AS_CODDEP", "AS_CODART",
				"AS_CODVAR1", "AS_CODVAR2", "AS_CODVAR3", "AS_CODVAR4" });
		dd.setSetupFilterField("AS_FILTER");
		daoAnagrafica1.setDaoData(dd);
	}

	/**
	 * Creates all widgets first, then sets their properties, then builds each GroupLayout from the
	 * inner panels outward: jPanel4, jPanel2, jPanel3, jPanel5, jPanel1 and finally the
	 * DaoAnagrafica content pane. Last, it adds the container to this frame and packs it. A panel
	 * must be created before its layout is built and before an outer layout refers to it, which is
	 * why construction comes first.
	 */
	private void initComponents() {
		jPanel4 = new JPanel();
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel8 = new JLabel();
		txtCodDep = new DaoEdit();
		lblDescDeposito = new DaoLabel();
		jLabel10 = new JLabel();
		txtCodArt = new DaoEdit();
		lblDescArt = new DaoLabel();
		jLabel11 = new JLabel();

		txtCodVar1 = new DaoEdit();
		jLabel12 = new JLabel();
		txtCodVar2 = new DaoEdit();
		jLabel13 = new JLabel();
		txtCodVar3 = new DaoEdit();
		jLabel14 = new JLabel();
		txtCodVar4 = new DaoEdit();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel19 = new JLabel();
		txtQta3 = new DaoEdit();
		jLabel20 = new JLabel();
		txtQta4 = new DaoEdit();
		jLabel21 = new JLabel();
		txtQta5 = new DaoEdit();
		jLabel25 = new JLabel();
		txtQta9 = new DaoEdit();
		jPanel3 = new JPanel();
		jLabel16 = new JLabel();
		txtQta = new DaoEdit();
		jLabel17 = new JLabel();
		txtQta1 = new DaoEdit();
		jPanel5 = new JPanel();
		jLabel22 = new JLabel();
		txtQta6 = new DaoEdit();
		jLabel23 = new JLabel();
		txtQta7 = new DaoEdit();
		jLabel24 = new JLabel();
		txtQta8 = new DaoEdit();

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		// The title, help id 2566 and search id ART_SALDI are handed to the container. txtCodDep,
		// the first key row on screen, is named by setFocusFirstInterroga, and txtQta, the first
		// quantity editor, by setFocusFirstVaria.
		daoAnagrafica1.setContainerTitle("Archivio Saldi Articoli");
		daoAnagrafica1.setFocusFirstInterroga(txtCodDep);
		daoAnagrafica1.setFocusFirstVaria(txtQta);
		daoAnagrafica1.setHeplId(2566);
		daoAnagrafica1.setIdSearch("ART_SALDI");
		jLabel8.setText("Cod. deposito");
		// txtCodDep is tied to lblDescDeposito through the link query id DEPOSITI_ID_DEC and the
		// search id DEPOSITI_ID, and it is flagged obligatory with its own message. txtCodArt
		// below follows the same pattern with ART_ANAG, ART_ANAG_DEC and lblDescArt.
		txtCodDep.setDbFieldName("AS_CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new JComponent[] { lblDescDeposito });
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
		txtCodDep.setObligatory(true);
		txtCodDep.setObligatoryMessage("Impostare il deposito da movimentare");
		jLabel10.setText("Cod. Articolo");
		txtCodArt.setDbFieldName("AS_CODART");
		txtCodArt.setIdSearch("ART_ANAG");
		txtCodArt.setLinkComponent(new JComponent[] { lblDescArt });
		txtCodArt.setLinkQueryId("ART_ANAG_DEC");
		txtCodArt.setObligatory(true);
		txtCodArt.setObligatoryMessage("Impostare il codice articolo");
		jLabel11.setText("Cod. Variante 1");
		// The variant editors get only a column name, with no search id, link or obligatory flag,
		// unlike the deposit and article editors.
		txtCodVar1.setDbFieldName("AS_CODVAR1");
		jLabel12.setText("Cod. Variante 2");
		txtCodVar2.setDbFieldName("AS_CODVAR2");
		jLabel13.setText("Cod. Variante 3");
		txtCodVar3.setDbFieldName("AS_CODVAR3");
		jLabel14.setText("Cod. Variante 4");
		txtCodVar4.setDbFieldName("AS_CODVAR4");
		// Only jPanel1 gets the etched border; the three quantity panels inside it have none.
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel19.setText("Qta. Acquistata");
		// Every quantity editor in this method repeats these three settings: data type QTA, its
		// AS_ column and the NUMERIC_REAL key mask.
		txtQta3.setDataType("QTA");
		txtQta3.setDbFieldName("AS_QTACQ");
		txtQta3.setKeyMaskType("NUMERIC_REAL");
		jLabel20.setText("Qta. Venduta");
		txtQta4.setDataType("QTA");
		txtQta4.setDbFieldName("AS_QTVEN");
		txtQta4.setKeyMaskType("NUMERIC_REAL");
		jLabel21.setText("Qta. Carichi");
		txtQta5.setDataType("QTA");
		txtQta5.setDbFieldName("AS_QTCAR");
		txtQta5.setKeyMaskType("NUMERIC_REAL");
		jLabel25.setText("Qta. Scarichi");
		txtQta9.setDataType("QTA");
		txtQta9.setDbFieldName("AS_QTSCAR");
		txtQta9.setKeyMaskType("NUMERIC_REAL");

		// The horizontal group holds two sequential label/editor groups that share the left edge.
		// The pair jLabel21/jLabel25 has a 37 px gap before txtQta5 and txtQta9, and txtQta5 asks
		// for a preferred width of 128. The pair jLabel20/jLabel19 has a 23 px gap before txtQta3
		// and txtQta4. Every editor may stretch up to Short.MAX_VALUE.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel2Layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addGroup(
								jPanel2Layout.createSequentialGroup().addGroup(
										jPanel2Layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(jLabel21).addComponent(jLabel25))
										.addGap(37, 37, 37).addGroup(
										jPanel2Layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(txtQta5,
														GroupLayout.DEFAULT_SIZE,
														128, Short.MAX_VALUE).addComponent(
														txtQta9,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))).addGroup(
								jPanel2Layout.createSequentialGroup().addGroup(
										jPanel2Layout.createParallelGroup(
												GroupLayout.Alignment.LEADING).addComponent(
												jLabel20).addComponent(jLabel19))
										.addGap(23, 23, 23).addGroup(
										jPanel2Layout.createParallelGroup(
												GroupLayout.Alignment.LEADING).addComponent(
												txtQta3,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addComponent(
												txtQta4,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)))).addContainerGap()));
		// Rows run top to bottom jLabel19, jLabel20, jLabel21, jLabel25, so the vertical group
		// alone sets the on-screen order. Each row is a BASELINE group, so the label text lines up
		// with the editor text, and editors stay at preferred height. The final container gap, at
		// least 15 and unbounded, takes any extra height.
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel2Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel19).addComponent(
								txtQta3, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel2Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel20).addComponent(
								txtQta4, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel2Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel21).addComponent(
								txtQta5, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel2Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel25).addComponent(
								txtQta9, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addContainerGap(
						15, Short.MAX_VALUE)));
		// The initial and current stock editors go into jPanel3, the leftmost quantity panel.
		jLabel16.setText("Esis. iniziale");
		txtQta.setDataType("QTA");
		txtQta.setDbFieldName("AS_ESISTINI");
		txtQta.setKeyMaskType("NUMERIC_REAL");
		jLabel17.setText("Esist. attuale");
		txtQta1.setDataType("QTA");
		txtQta1.setDbFieldName("AS_ESISTATT");
		txtQta1.setKeyMaskType("NUMERIC_REAL");

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The editor column is a parallel group created with resizable false, and both editors
		// have maximum Short.MAX_VALUE, so txtQta and txtQta1 take one shared width. The gap
		// before them runs from 12 to unbounded, so when the panel grows, that space widens
		// instead of the editors.
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel3Layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(jLabel16).addComponent(
								jLabel17)).addGap(12, 12, Short.MAX_VALUE).addGroup(
						jPanel3Layout.createParallelGroup(
								GroupLayout.Alignment.LEADING,
								false).addComponent(txtQta1,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addComponent(txtQta,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)).addContainerGap()));
		// txtQta sits above txtQta1. The trailing gap is unbounded, so when jPanel1 stretches this
		// panel vertically, the two rows stay at the top.
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel3Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel16).addComponent(
								txtQta, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel3Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel17).addComponent(
								txtQta1, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addContainerGap(
						GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
		// The order, commitment and reservation editors go into jPanel5, the middle quantity
		// panel.
		jLabel22.setText("Ord. Fornitori");
		txtQta6.setDataType("QTA");
		txtQta6.setDbFieldName("AS_ORDFOR");
		txtQta6.setKeyMaskType("NUMERIC_REAL");
		jLabel23.setText("Imp. Clienti");
		txtQta7.setDataType("QTA");
		txtQta7.setDbFieldName("AS_IMPCLI");
		txtQta7.setKeyMaskType("NUMERIC_REAL");
		jLabel24.setText("Riserv. Clienti");
		txtQta8.setDataType("QTA");
		txtQta8.setDbFieldName("AS_RISERV");
		txtQta8.setKeyMaskType("NUMERIC_REAL");

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// The three labels share one column, followed by a fixed 37 px gap and one editor column.
		// txtQta7 asks for a preferred width of 116, which sets the column's preferred width, and
		// all three editors may stretch to fill it.
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel5Layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(jLabel24).addComponent(
								jLabel23).addComponent(jLabel22)).addGap(37, 37, 37).addGroup(
						jPanel5Layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(txtQta6,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addComponent(txtQta7,
								GroupLayout.DEFAULT_SIZE, 116,
								Short.MAX_VALUE).addComponent(txtQta8,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)).addContainerGap()));
		jPanel5Layout.setVerticalGroup(jPanel5Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel5Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel22).addComponent(
								txtQta6, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel5Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel23).addComponent(
								txtQta7, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jPanel5Layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(jLabel24).addComponent(
								txtQta8, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)).addContainerGap(
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Places jPanel3, jPanel5 and jPanel2 left to right with related gaps. Only jPanel5 has an
		// unbounded maximum width, so any extra width of jPanel1 goes to the middle panel while
		// the outer two keep their preferred width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel1Layout.createSequentialGroup().addComponent(jPanel3,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel5,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)));
		// Vertically the three panels sit in one parallel group, each with an unbounded maximum
		// height, so all three stretch to the full height of jPanel1.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanel3,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
				jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE).addComponent(jPanel5, GroupLayout.Alignment.TRAILING,
				GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// In the key area, jLabel8, jLabel10, jLabel11 and jLabel13 form one label column. The
		// deposit and article rows each put their description label right of the editor, and
		// txtCodArt is held at 188 px. txtCodVar1 and txtCodVar3 share a non-resizable column,
		// with jLabel12/txtCodVar2 and jLabel14/txtCodVar4 to their right, giving a two-by-two
		// grid of variant fields. jPanel1 spans the full width beneath.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(
				daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(
						daoAnagrafica1Layout.createParallelGroup(
								GroupLayout.Alignment.TRAILING).addComponent(jPanel1,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addGroup(
								daoAnagrafica1Layout.createSequentialGroup().addGroup(
										daoAnagrafica1Layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(jLabel8).addComponent(jLabel10).addComponent(jLabel11)
												.addComponent(jLabel13)).addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
												daoAnagrafica1Layout.createParallelGroup(
														GroupLayout.Alignment.LEADING)
														.addGroup(
																daoAnagrafica1Layout.createSequentialGroup().addComponent(
																		txtCodDep,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE).addGap(
																		8, 8, 8).addComponent(
																		lblDescDeposito,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
														.addGroup(
																daoAnagrafica1Layout.createSequentialGroup().addComponent(
																		txtCodArt,
																		GroupLayout.PREFERRED_SIZE,
																		188,
																		GroupLayout.PREFERRED_SIZE).addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED).addComponent(
																		lblDescArt,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
														.addGroup(
																daoAnagrafica1Layout.createSequentialGroup().addGroup(
																		daoAnagrafica1Layout.createParallelGroup(
																				GroupLayout.Alignment.TRAILING,
																				false).addComponent(
																				txtCodVar3,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																				.addComponent(
																						txtCodVar1,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)).addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED).addGroup(
																		daoAnagrafica1Layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						daoAnagrafica1Layout.createSequentialGroup().addComponent(
																								jLabel12).addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED).addComponent(
																								txtCodVar2,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						daoAnagrafica1Layout.createSequentialGroup().addComponent(
																								jLabel14).addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED).addComponent(
																								txtCodVar4,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))).addGap(
																		0, 0, Short.MAX_VALUE))))).addContainerGap()));
		// Rows run deposit, article, variants 1 and 2, variants 3 and 4, and then jPanel1. jPanel1
		// is the only component with an unbounded height, so it takes all the remaining height of
		// the content pane. In the third row, jLabel11 is aligned TRAILING against a BASELINE
		// subgroup holding txtCodVar1, jLabel12 and txtCodVar2.
		daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(
								daoAnagrafica1Layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE).addComponent(jLabel8)
										.addComponent(txtCodDep,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addComponent(
												lblDescDeposito,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addGroup(
								daoAnagrafica1Layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE).addComponent(jLabel10)
										.addComponent(txtCodArt,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addComponent(
												lblDescArt,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addGroup(
								daoAnagrafica1Layout.createParallelGroup(
										GroupLayout.Alignment.TRAILING).addComponent(jLabel11)
										.addGroup(daoAnagrafica1Layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE).addComponent(
												txtCodVar1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addComponent(
												jLabel12).addComponent(txtCodVar2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addGroup(
								daoAnagrafica1Layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE).addComponent(txtCodVar3,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(
										jLabel14).addComponent(txtCodVar4,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(
										jLabel13)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel1,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addContainerGap()));
		// A JInternalFrame content pane uses BorderLayout by default, so CENTER makes the
		// container fill the frame. pack then sizes the frame from the preferred sizes the layouts
		// above produce, which is why it comes after them.
		getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);
		pack();
	}
}
