/*
 * Builds a window that shows point-of-sale totals over a date range. A selection tab collects the
 * workstation, the dates, the sale state, the user and the document reason. When the mask loads it
 * adds an Elabora button, which checks those fields and then calls elabora. elabora runs four
 * queries that share the same optional filters: one fills the read-only payment fields, and three
 * fill the tables of per-sale rows, totals per VAT code and totals per department. A double click
 * on a detail row, or the Apri vendita button, reads that row's hidden document keys and opens the
 * sale.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Internal frame that hosts a single DaoMask. Every event the mask raises is sent to a private
 * handler in this class, so the mask's lifecycle drives all the behaviour.
 */
public class PoMkTotGg extends JInternalFrame {
	/**
	 * Main frame, cast from the shared provider when the mask fires its load event. It stays null
	 * until then.
	 */
	private Main p_main;
	/**
	 * Sale-state filter whose selected value is written straight into the SQL text. The empty
	 * value leaves the state clause out of all four queries.
	 */
	private DaoCombobox cmbStato;
	private DaoButton daoButton1;
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoTabbedPane daoTabbedPane2;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private DaoLabel lblCauDoc;
	private DaoLabel lblNomeUtente;
	private JLabel lblResto;
	/**
	 * Per-sale table. Its model has eleven columns, and the last two hold the document number and
	 * the year at zero width so that apriVendita can read them.
	 */
	private DaoTable tblDett;
	/**
	 * Totals per VAT code, with a TOTALE row appended in Java after the grouped rows.
	 */
	private DaoTable tblImposta;
	/**
	 * Totals per department number, with a TOTALE row appended in Java after the grouped rows.
	 */
	private DaoTable tblReparti;
	private DaoEdit txtAssegni;
	private DaoEdit txtBancomat;
	private DaoEdit txtCarteCred;
	/**
	 * Document-reason filter. Both its link lookup and its search popup are limited to POS reasons
	 * by the two handlers below.
	 */
	protected DaoEdit txtCauDoc;
	private DaoEdit txtCodPost;
	private DaoEdit txtCodUtente;
	/**
	 * Shows cash net of change: the summed cash minus the summed change.
	 */
	private DaoEdit txtContanti;
	private DaoEdit txtCredito;
	private DaoEdit txtData;
	private DaoEdit txtDataA;
	/**
	 * Shows the summed change as a negative number. It is filled on every run even though the
	 * constructor hides it.
	 */
	private DaoEdit txtResto;
	private DaoEdit txtTotale;

	/**
	 * Builds the components first, then hides the change label and field so that only the net cash
	 * and the total carry the change.
	 */
	public PoMkTotGg() {
		this.initComponents();
		// This must follow initComponents, because the label and field are only created there.
		this.lblResto.setVisible(false);
		this.txtResto.setVisible(false);
	}

	/**
	 * Creates every component, wires the listeners to the private handlers and lays out the
	 * window. The selection tab goes on top, and below it sit the totals column and the tabbed
	 * result tables; pack then sizes the frame from the preferred sizes.
	 */
	private void initComponents() {
		this.daoMask1 = new DaoMask();
		this.daoTabbedPane1 = new DaoTabbedPane();
		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.txtData = new DaoEdit();
		this.jLabel1 = new JLabel();
		this.txtCodPost = new DaoEdit();
		this.jLabel10 = new JLabel();
		this.cmbStato = new DaoCombobox();
		this.jLabel11 = new JLabel();
		this.txtCodUtente = new DaoEdit();
		this.lblNomeUtente = new DaoLabel();
		this.jLabel12 = new JLabel();
		this.txtCauDoc = new DaoEdit();
		this.lblCauDoc = new DaoLabel();
		this.jLabel13 = new JLabel();
		this.txtDataA = new DaoEdit();
		this.jPanel2 = new JPanel();
		this.jPanel3 = new JPanel();
		this.jLabel3 = new JLabel();
		this.txtContanti = new DaoEdit();
		this.jLabel4 = new JLabel();
		this.txtBancomat = new DaoEdit();
		this.jLabel5 = new JLabel();
		this.txtAssegni = new DaoEdit();
		this.jLabel6 = new JLabel();
		this.txtCarteCred = new DaoEdit();
		this.jLabel7 = new JLabel();
		this.txtCredito = new DaoEdit();
		this.lblResto = new JLabel();
		this.txtResto = new DaoEdit();
		this.jLabel9 = new JLabel();
		this.txtTotale = new DaoEdit();
		this.daoTabbedPane2 = new DaoTabbedPane();
		this.jPanel4 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.tblDett = new DaoTable();
		this.daoButton1 = new DaoButton();
		this.jScrollPane2 = new JScrollPane();
		this.tblReparti = new DaoTable();
		this.jScrollPane3 = new JScrollPane();
		this.tblImposta = new DaoTable();

		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.daoMask1.setCaptionCancel("Chiudi");
		this.daoMask1.setContainerTitle("Totali giornalieri");
		// The OK button is hidden, so the only actions are closing through Cancel and the Elabora
		// button added in daoMask1DaoEventLoad.
		this.daoMask1.setShowOkButton(false);
		// Only three events do anything here: before-search, cancel and load. The other callbacks
		// are left empty on purpose.
		this.daoMask1.addDaoListener(new DaoMaskEventListener() {
			@Override
			public void daoEventAfterSearch(final DaoMaskEventAfterSearch evt) {
			}

			@Override
			public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch evt) {
				PoMkTotGg.this.daoMask1DaoEventBeforeSearch(evt);
			}

			@Override
			public void daoEventCancel(final DaoMaskEventCancel evt) {
				PoMkTotGg.this.daoMask1DaoEventCancel(evt);
			}

			@Override
			public void daoEventLoad(final DaoMaskEventLoad evt) {
				PoMkTotGg.this.daoMask1DaoEventLoad(evt);
			}

			@Override
			public void daoEventAfterOk(final DaoMaskEventAfterOk evt) {
			}

			@Override
			public void daoEventBeforeOk(final DaoMaskEventBeforeOk evt) {
			}

			@Override
			public void daoEventReady(final DaoMaskEventReady evt) {
			}
		});

		this.jLabel2.setText("Da Data");

		// Start date. It is obligatory, so the mask's obligatory check blocks Elabora while it is
		// empty.
		this.txtData.setDataType("DATE");
		this.txtData.setDbFieldName("GG");
		this.txtData.setObligatory(true);
		// On focus loss the start date is copied into the end date (see txtDataFocusLost), which
		// gives a one-day range by default.
		this.txtData.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				PoMkTotGg.this.txtDataFocusLost(evt);
			}
		});

		this.jLabel1.setText("Postazione / Cassa");

		// Workstation code. A blank value drops the workstation clause; otherwise the code is
		// compared case-insensitively, because the queries apply UPPER to the column and the
		// parameter is upper-cased too.
		this.txtCodPost.setDbFieldName("POSTAZIONE");
		this.txtCodPost.setIdSearch("COD_FISSI_POST");

		this.jLabel10.setText("Stato vendita");

		this.cmbStato.setDbFieldName("STATO");
		// The display list and the value list are matched by index: "Tutti" maps to the empty
		// value (no filter), and the other two entries map to "0" and "1".
		this.cmbStato.setListData(new String[] { "Tutti", "Normale", "Sospeso" });
		this.cmbStato.setListValue(new String[] { "", "0", "1" });

		this.jLabel11.setText("Utente");

		// User codes keep their case as typed. The link query fills lblNomeUtente, and a non-blank
		// code counts as valid only when isLinkOk reports a successful link.
		this.txtCodUtente.setAllCaps(false);
		this.txtCodUtente.setDbFieldName("UTENTE");
		this.txtCodUtente.setIdSearch("SYS_USER");
		this.txtCodUtente.setLinkComponent(new JComponent[] { this.lblNomeUtente });
		this.txtCodUtente.setLinkQueryId("SYS_USER_DEC");

		this.jLabel12.setText("Causale doc.");

		this.txtCauDoc.setDataType("TEXT");
		this.txtCauDoc.setDbFieldName("CAUDOC");
		this.txtCauDoc.setIdSearch("CAUSALI_DOC");
		// The reason's description is filled by the link query. The listener below adds the TIPDOC
		// parameter before every link runs, so that lookup sees only POS reasons.
		this.txtCauDoc.setLinkComponent(new JComponent[] { this.lblCauDoc });
		this.txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
		this.txtCauDoc.addDaoListener(new DaoEditEventListener() {
			@Override
			public void daoEventAfterExecutelink(final DaoEditEventAfterExecutelink evt) {
			}

			@Override
			public void daoEventBeforeExecutelink(final DaoEditEventBeforeExecutelink evt) {
				PoMkTotGg.this.txtCauDocDaoEventBeforeExecutelink(evt);
			}
		});

		this.jLabel13.setText("A Data");

		// End date. It is obligatory like the start date and shares the same db field name, so the
		// two only take part in the query through their separate DATA_DA and DATA_A parameters.
		this.txtDataA.setDataType("DATE");
		this.txtDataA.setDbFieldName("GG");
		this.txtDataA.setObligatory(true);

		// The selection panel puts two label/field column pairs side by side: workstation and
		// start date on the left with user and end date on the right, then the sale state and the
		// reason on full-width rows.
		final GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(this.jLabel1).addComponent(this.jLabel2).addComponent(this.jLabel12)
								.addComponent(this.jLabel10))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(this.txtCauDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.txtCodPost, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
								.addComponent(this.txtData, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.cmbStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(this.lblCauDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(this.jLabel11).addComponent(this.jLabel13))
										.addGap(49, 49, 49)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(this.txtCodUtente, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
												.addComponent(this.txtDataA, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.lblNomeUtente, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel1).addComponent(this.txtCodPost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.jLabel11).addComponent(this.txtCodUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.lblNomeUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel2).addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.jLabel13).addComponent(this.txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel10).addComponent(this.cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel12).addComponent(this.txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		// The selection panel is the only tab of the upper tabbed pane.
		this.daoTabbedPane1.addTab("Selezione", this.jPanel1);

		this.jPanel2.setBorder(BorderFactory.createTitledBorder("Totali giornalieri"));

		this.jLabel3.setText("Contanti");

		// Every totals field is an AMOUNT that the user cannot edit; only elabora writes to them.
		this.txtContanti.setDataType("AMOUNT");
		this.txtContanti.setEditable(false);
		this.txtContanti.setKeyMaskType("NUMERIC_REAL");

		this.jLabel4.setText("Bancomat");

		this.txtBancomat.setDataType("AMOUNT");
		this.txtBancomat.setEditable(false);
		this.txtBancomat.setKeyMaskType("NUMERIC_REAL");

		this.jLabel5.setText("Assegni");

		this.txtAssegni.setDataType("AMOUNT");
		this.txtAssegni.setEditable(false);
		this.txtAssegni.setKeyMaskType("NUMERIC_REAL");

		this.jLabel6.setText("Carte credito");

		this.txtCarteCred.setDataType("AMOUNT");
		this.txtCarteCred.setEditable(false);
		this.txtCarteCred.setKeyMaskType("NUMERIC_REAL");

		this.jLabel7.setText("A credito");

		this.txtCredito.setDataType("AMOUNT");
		this.txtCredito.setEditable(false);
		this.txtCredito.setKeyMaskType("NUMERIC_REAL");

		this.lblResto.setText("Resto");

		this.txtResto.setDataType("AMOUNT");
		this.txtResto.setEditable(false);
		this.txtResto.setKeyMaskType("NUMERIC_REAL");

		this.jLabel9.setText("TOTALE");

		this.txtTotale.setDataType("AMOUNT");
		this.txtTotale.setEditable(false);
		this.txtTotale.setKeyMaskType("NUMERIC_REAL");

		// Each row puts its label on the left and its amount field at preferred size on the right,
		// with a stretchable gap between them, so the amounts line up in one column.
		final GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(
						jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
								jPanel3Layout.createSequentialGroup().addContainerGap()
										.addGroup(jPanel3Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel3)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtContanti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel4)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtBancomat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel5)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtAssegni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel6)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 34,
																Short.MAX_VALUE)
														.addComponent(this.txtCarteCred, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel7)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.lblResto)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtResto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(jPanel3Layout
														.createSequentialGroup().addComponent(
																this.jLabel9)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(this.txtTotale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanel3Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel3).addComponent(this.txtContanti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel4).addComponent(this.txtBancomat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel5).addComponent(this.txtAssegni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel6).addComponent(this.txtCarteCred, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel7).addComponent(this.txtCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.lblResto).addComponent(this.txtResto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel3Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabel9).addComponent(this.txtTotale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(124, Short.MAX_VALUE)));

		// A mouse listener on the detail table lets a double click open the sale, just like the
		// button below.
		this.tblDett.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent evt) {
				PoMkTotGg.this.tblDettMouseClicked(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.tblDett);

		// The icon is loaded from the classpath relative to this class, so the resource has to be
		// on the same classpath.
		this.daoButton1.setIcon(new ImageIcon(this.getClass()
				.getResource("/it/dao/atlantis/base/risorse/famfam/folder_table.png")));
		this.daoButton1.setText("Apri vendita");
		this.daoButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				PoMkTotGg.this.daoButton1ActionPerformed(evt);
			}
		});

		// The detail tab stacks the scrollable table above the Apri vendita button; the table
		// takes the extra height.
		final GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
		this.jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE).addGroup(jPanel4Layout
						.createSequentialGroup().addComponent(this.daoButton1, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE).addGap(0, 0,
								Short.MAX_VALUE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel4Layout.createSequentialGroup().addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 233,
						Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		// The result tabs in order: per-sale details, totals per department, totals per VAT code.
		// elabora fills the tables in a different order (details, VAT, departments).
		this.daoTabbedPane2.addTab("Dettaglio vendite", this.jPanel4);

		this.jScrollPane2.setViewportView(this.tblReparti);

		this.daoTabbedPane2.addTab("Totali per reparto", this.jScrollPane2);

		this.jScrollPane3.setViewportView(this.tblImposta);

		this.daoTabbedPane2.addTab("Totali per imposta", this.jScrollPane3);

		// The totals column keeps its preferred width on the left, and the result tabs fill the
		// rest of the width.
		final GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout.createSequentialGroup().addComponent(this.jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(this.daoTabbedPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addContainerGap()));

		// The mask's content pane puts the selection tabs at their preferred height on top, and
		// the results panel takes all the remaining space.
		final GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				daoMask1Layout.createSequentialGroup().addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
						.addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				daoMask1Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

		// The mask is added at BorderLayout centre of the frame, so it fills the whole internal
		// frame.
		this.getContentPane().add(this.daoMask1, "Center");

		this.pack();
	}

	/**
	 * The mask's Chiudi (cancel) button closes the frame by disposing it.
	 */
	private void daoMask1DaoEventCancel(final DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * Runs when the mask loads. It sets the defaults and adds the Elabora toolbar button. The sale
	 * state starts at "0" (Normale), both dates start at today, and the workstation starts at this
	 * machine's host name in upper case.
	 */
	private void daoMask1DaoEventLoad(final DaoMaskEventLoad evt) {
		this.p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();

		// The state is set here and not in initComponents, because the mask load is where the
		// defaults are applied.
		this.cmbStato.setValue("0");

		final JButton but = new JButton();
		but.setText("Elabora");
		but.setMaximumSize(new Dimension(110, 32));
		but.setToolTipText("Elabora prospetto calcoli giornalieri");
		but.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
		// The second argument passed to addButton is true. Only DaoMask defines what that flag
		// does.
		this.daoMask1.addButton(but, true);
		but.addActionListener(e -> {
			// A value typed into the focused field may not be committed yet. This commits it and
			// runs its link, so the check below sees the current text and the current link state.
			if (PoMkTotGg.this.daoMask1.getCurrentFocusComponent() instanceof DaoEdit) {
				try {
					((DaoEdit) PoMkTotGg.this.daoMask1.getCurrentFocusComponent()).commitEdit();
					((DaoEdit) PoMkTotGg.this.daoMask1.getCurrentFocusComponent()).executeLink();
				} catch (final ParseException ex) {
					// A commit that fails to parse shows an error but does not stop the flow. The
					// deferred check still runs, and the obligatory and link tests there decide
					// whether elabora happens.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false,
							true);
				}
			}
			// The check is queued with invokeLater, so it runs after events already waiting on the
			// Swing event thread, such as those raised by the commit and link calls above.
			SwingUtilities.invokeLater(() -> {
				// The check passes only when no obligatory field is empty, and the user and the
				// reason are each either blank or linked to an existing record. For example, if
				// the user field holds a code whose link failed, isLinkOk is false and a warning
				// appears instead of the report.
				if (PoMkTotGg.this.daoMask1.obligatoryComponentNotSet() == null
						&& (PoMkTotGg.this.txtCodUtente.getString().trim().equals("")
								|| PoMkTotGg.this.txtCodUtente.isLinkOk())
						&& (PoMkTotGg.this.txtCauDoc.getString().trim().equals("")
								|| PoMkTotGg.this.txtCauDoc.isLinkOk())) {
					PoMkTotGg.this.elabora();
				} else {
					JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
							"Impostare correttamente i campi della selezione", "Attenzione", JOptionPane.WARNING_MESSAGE);
				}
			});
		});

		// The dates are set after the button is added. The end date is set on its own because
		// setValue does not fire the focus-lost handler that copies the start date.
		this.txtData.setValue(new Date());
		this.txtDataA.setValue(new Date());
		this.txtCodPost.setValue(DaoSingletonObjectProvider.getJMainFrame().getHostName().toUpperCase());
	}

	/**
	 * The Apri vendita button goes through the same path as a double click.
	 */
	private void daoButton1ActionPerformed(final ActionEvent evt) {
		this.apriVendita();
	}

	/**
	 * Only an exact click count of 2 opens the sale. Single clicks just select the row, which
	 * apriVendita then reads.
	 */
	private void tblDettMouseClicked(final MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			this.apriVendita();
		}
	}

	/**
	 * This adds the TIPDOC parameter with value "POS" to the link query of the reason field before
	 * it runs, so a reason typed in is decoded only among POS reasons.
	 */
	private void txtCauDocDaoEventBeforeExecutelink(final DaoEditEventBeforeExecutelink evt) {
		evt.getDaoQuery().addParameter("TIPDOC", "POS", Types.VARCHAR);
	}

	/**
	 * Adds a TIPDOC = POS filter to the search dialog when the search was opened from the reason
	 * field. This matches the link filter above, so the search and the link accept the same
	 * reasons.
	 */
	private void daoMask1DaoEventBeforeSearch(final DaoMaskEventBeforeSearch evt) {
		final DaoSearch src = this.daoMask1.getCurrentDaoSearch();
		// The mask may have no current search. In that case nothing is added and the search runs
		// unchanged.
		if (src != null) {
			final Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

			if (evt.getSource().equals(this.txtCauDoc)) {
				// Filtro causali tipo POS
				vtsrc.add(new DaoFilterParam("TIPDOC", "POS", Types.VARCHAR));
			}
		}
	}

	/**
	 * When the start date has been changed, it is copied into the end date. For example, typing 10
	 * into the start date resets the end date to 10 as well, so a wider range needs the end date
	 * edited afterwards.
	 */
	private void txtDataFocusLost(final FocusEvent evt) {
		if (this.txtData.isChanged()) {
			this.txtDataA.setValue(this.txtData.getValue());
		}
	}

	/**
	 * Recomputes every result from the current selection. It runs four queries on the mask's
	 * connection, one for the payment totals, the per-sale detail, the VAT totals and the
	 * department totals, each followed by its own model and column setup. The table models are
	 * replaced each time, so earlier results never mix with new ones.
	 */
	private void elabora() {
		// The totals are zeroed first, so values from an earlier run do not stay on screen when
		// the first query returns no row.
		this.txtContanti.setValue(0D);
		this.txtBancomat.setValue(0D);
		this.txtCarteCred.setValue(0D);
		this.txtCredito.setValue(0D);
		this.txtAssegni.setValue(0D);
		this.txtResto.setValue(0D);
		this.txtTotale.setValue(0D);

		// One aggregate row of payment sums over the sales that match the filters. POS is joined
		// to POS_TOT and POS_SPEC on the four-part key: filter, year, document number and series.
		// Each optional clause is added only when its field is not blank, and the [PAR:name]
		// placeholders are bound by DaoQuery below.
		String sql = "SELECT SUM(S.DCS_CASH) CASSA, " +
				"      SUM(S.DCS_POS) BANCOM, " +
				"      SUM(S.DCS_CHEQ) ASSEGNI, " +
				"      SUM(S.DCS_CARD) CARD, " +
				"       SUM(S.DCS_CRED) CRED, " +
				"       SUM(S.DCS_RESTO) RESTO " +
				" FROM POS P " +
				"  INNER  JOIN POS_TOT T " +
				"           ON P.DC_FILTER = T.DCTT_FILTER " +
				"           AND P.DC_ESERCIZIO = T.DCTT_ESERCIZIO " +
				"           AND P.DC_NUMDOC = T.DCTT_NUMDOC " +
				"           AND P.DC_SERIEDOC = T.DCTT_SERIEDOC " +
				"  INNER JOIN POS_SPEC S " +
				"          ON P.DC_FILTER = S.DCS_FILTER " +
				"         AND P.DC_ESERCIZIO = S.DCS_ESERCIZIO " +
				"         AND P.DC_NUMDOC = S.DCS_NUMDOC " +
				"         AND P.DC_SERIEDOC = S.DCS_SERIEDOC " +
				" WHERE 1=1 " +
				" AND S.DCS_FILTER = [PAR:FILTER] " +
				(this.txtCodPost.getString().trim().length() > 0
						? " AND UPPER(S.DCS_POSTAZIONE) = [PAR:POSTAZIONE] "
						: "") +
				" AND P.DC_DATDOC BETWEEN [PAR:DATA_DA] AND [PAR:DATA_A] " +
				(!this.txtCodUtente.getString().trim().equals("") ? " AND S.DCS_UTENTE = [PAR:UTENTE] "
						: "") +
				(!this.txtCauDoc.getString().trim().equals("") ? " AND P.DC_CODCAU = [PAR:CAUSALE] "
						: "") +
				(!this.cmbStato.getValue().equals("")
						? " AND S.DCS_STATO = '" + DaoString.getNotNullString(this.cmbStato.getValue()) + "'"
						: "");
		// All six parameters are added whether or not their clause made it into the SQL. The state
		// value is not a parameter, because it was put into the text directly.
		DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);
		dq.addParameter("FILTER", this.daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("POSTAZIONE", this.txtCodPost.getString().toUpperCase().trim(), Types.VARCHAR);
		dq.addParameter("DATA_DA", this.txtData.getDate(), Types.DATE);
		dq.addParameter("DATA_A", this.txtDataA.getDate(), Types.DATE);
		dq.addParameter("UTENTE", this.txtCodUtente.getString().trim(), Types.VARCHAR);
		dq.addParameter("CAUSALE", this.txtCauDoc.getString().trim(), Types.VARCHAR);
		// getRow gives back the single aggregate row. When it is null the totals stay at the zeros
		// set above.
		Object[] row = dq.getRow();
		if (row != null) {
			final double contanti = DaoNumeric.toDouble(row[0]);
			final double bancomat = DaoNumeric.toDouble(row[1]);
			final double assegni = DaoNumeric.toDouble(row[2]);
			final double carte = DaoNumeric.toDouble(row[3]);
			final double credito = DaoNumeric.toDouble(row[4]);
			final double resto = DaoNumeric.toDouble(row[5]);
			// Change is taken out of the total and out of the cash figure. For example, with cash
			// 120, card 30 and change 20, the fields show Contanti 100, Resto -20 and Totale 130.
			final double totale = contanti + bancomat + assegni + carte + credito - resto;

			this.txtContanti.setValue(contanti - resto);
			this.txtBancomat.setValue(bancomat);
			this.txtAssegni.setValue(assegni);
			this.txtCarteCred.setValue(carte);
			this.txtCredito.setValue(credito);
			this.txtResto.setValue(resto * (-1d));
			this.txtTotale.setValue(totale);
		}

		// Sales one row per match, with the same joins and filters as the totals query. The
		// payment columns are coalesced to 0 so that every cell holds an amount. The last two
		// columns, document number and year, feed apriVendita.
		sql = "SELECT S.DCS_ORA_CREA, " +
				"       P.DC_SERIEDOC, " +
				"       T.DCTT_TOTDOC, " +
				"       COALESCE(S.DCS_CASH,0), " +
				"       COALESCE(S.DCS_POS,0), " +
				"       COALESCE(S.DCS_CHEQ,0), " +
				"       COALESCE(S.DCS_CARD,0), " +
				"       COALESCE(S.DCS_CRED,0), " +
				"       COALESCE(S.DCS_RESTO,0), " +
				"       P.DC_NUMDOC, " +
				"       P.DC_ESERCIZIO " +
				" FROM POS P " +
				"  INNER   JOIN POS_TOT T " +
				"            ON P.DC_FILTER = T.DCTT_FILTER " +
				"           AND P.DC_ESERCIZIO = T.DCTT_ESERCIZIO " +
				"           AND P.DC_NUMDOC = T.DCTT_NUMDOC " +
				"           AND P.DC_SERIEDOC = T.DCTT_SERIEDOC " +
				"  INNER JOIN POS_SPEC S " +
				"          ON P.DC_FILTER = S.DCS_FILTER " +
				"         AND P.DC_ESERCIZIO = S.DCS_ESERCIZIO " +
				"         AND P.DC_NUMDOC = S.DCS_NUMDOC " +
				"         AND P.DC_SERIEDOC = S.DCS_SERIEDOC " +
				" WHERE 1=1 " +
				" AND   S.DCS_FILTER = [PAR:FILTER] " +
				(this.txtCodPost.getString().trim().length() > 0
						? " AND   UPPER(S.DCS_POSTAZIONE) = [PAR:POSTAZIONE] "
						: "") +
				" AND   P.DC_DATDOC BETWEEN [PAR:DATA_DA] AND [PAR:DATA_A] " +
				(!this.txtCodUtente.getString().trim().equals("") ? " AND S.DCS_UTENTE = [PAR:UTENTE] "
						: "") +
				(!this.txtCauDoc.getString().trim().equals("") ? " AND P.DC_CODCAU = [PAR:CAUSALE] "
						: "") +
				(!this.cmbStato.getValue().equals("")
						? " AND S.DCS_STATO = '" + DaoString.getNotNullString(this.cmbStato.getValue()) + "'"
						: "") +
				"";
		dq = new DaoQuery(this.daoMask1.getConnection(), sql);
		dq.addParameter("FILTER", this.daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("POSTAZIONE", this.txtCodPost.getString().toUpperCase().trim(), Types.VARCHAR);
		dq.addParameter("DATA_DA", this.txtData.getDate(), Types.DATE);
		dq.addParameter("DATA_A", this.txtDataA.getDate(), Types.DATE);
		dq.addParameter("UTENTE", this.txtCodUtente.getString().trim(), Types.VARCHAR);
		dq.addParameter("CAUSALE", this.txtCauDoc.getString().trim(), Types.VARCHAR);
		// The detail rows come back as a DaoList, which becomes the table model with the Italian
		// column headers set below.
		DaoList dl = dq.getDaoList();
		final DaoVectorTableModel model = new DaoVectorTableModel(dl);
		final String[] colName = { "Orario", "/", "Totale", "Contanti", "Bancomat", "Assegni", "Carte", "Credito",
				"Resto", "N.Doc", "Esercizio" };
		model.setColumnsName(colName);
		this.tblDett.setModel(model);
		// With no rows, an empty DefaultTableModel with the same eleven headers takes its place.
		// The column model then still has eleven columns, so the width loops below find every
		// index they use.
		if (dl.size() == 0) {
			this.tblDett.setModel(new DefaultTableModel(colName, 0));
		}
		// Automatic resizing is turned off, so the fixed widths below are kept and the table
		// scrolls sideways when the columns are wider than the view.
		this.tblDett.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		final TableColumnModel colModel = this.tblDett.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		column.setMinWidth(70);
		column.setMaxWidth(70);
		column.setPreferredWidth(70);
		// Column 1 holds the document series, under the header "/".
		column = colModel.getColumn(1);
		column.setMinWidth(40);
		column.setMaxWidth(40);
		column.setPreferredWidth(40);
		// Impostiamo formato importo per le colonne
		final DaoTableCellRenderer tbrImp = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
		tbrImp.setColDataType("AMOUNT");
		tbrImp.setSysSetupProvider(
				DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
						DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
		// Columns 2 to 8 are the document total and the six payment amounts, each drawn by the
		// amount renderer at a fixed 80 px.
		for (int z = 2; z <= 8; z++) {
			column = colModel.getColumn(z);
			column.setCellRenderer(tbrImp);
			column.setMinWidth(80);
			column.setMaxWidth(80);
			column.setPreferredWidth(80);
		}
		// Document number and year get zero width, which hides them while apriVendita can still
		// read them from the model at indexes 9 and 10.
		for (int z = 9; z <= 10; z++) {
			column = colModel.getColumn(z);
			column.setMinWidth(0);
			column.setMaxWidth(0);
			column.setPreferredWidth(0);
		}

		// IMPOSTA
		sql = "SELECT I.DCIM_CODIVA, " +
				"       CI.CI_DESCR, " +
				"       SUM(I.DCIM_IMPON) IMPON, " +
				"       SUM(I.DCIM_IVA) IVA, " +
				"       SUM(I.DCIM_IMPON + I.DCIM_IVA) TOT " +
				" FROM POS P " +
				"  INNER JOIN POS_IMPON I " +
				"          ON P.DC_FILTER = I.DCIM_FILTER " +
				"         AND P.DC_ESERCIZIO = I.DCIM_ESERCIZIO " +
				"         AND P.DC_NUMDOC = I.DCIM_NUMDOC " +
				"         AND P.DC_SERIEDOC = I.DCIM_SERIEDOC " +
				"  INNER JOIN POS_SPEC S " +
				"          ON P.DC_FILTER = S.DCS_FILTER " +
				"         AND P.DC_ESERCIZIO = S.DCS_ESERCIZIO " +
				"         AND P.DC_NUMDOC = S.DCS_NUMDOC " +
				"         AND P.DC_SERIEDOC = S.DCS_SERIEDOC " +
				"  INNER JOIN COD_IVA CI " +
				"          ON I.DCIM_FILTER = CI.CI_FILTER " +
				"         AND I.DCIM_CODIVA = CI.CI_CODICE " +
				" WHERE 1=1 " +
				"AND   S.DCS_FILTER = [PAR:FILTER] " +
				(this.txtCodPost.getString().trim().length() > 0
						? " AND   UPPER(S.DCS_POSTAZIONE) = [PAR:POSTAZIONE] "
						: "") +
				" AND   P.DC_DATDOC BETWEEN [PAR:DATA_DA] AND [PAR:DATA_A] " +
				(!this.cmbStato.getValue().equals("")
						? " AND S.DCS_STATO = '" + DaoString.getNotNullString(this.cmbStato.getValue()) + "'"
						: "") +
				(!this.txtCodUtente.getString().trim().equals("") ? " AND S.DCS_UTENTE = [PAR:UTENTE] "
						: "") +
				(!this.txtCauDoc.getString().trim().equals("") ? " AND P.DC_CODCAU = [PAR:CAUSALE] "
						: "") +
				" GROUP BY I.DCIM_CODIVA, " +
				"         CI.CI_DESCR " +
				" ORDER BY 1 ";
		dq = new DaoQuery(this.daoMask1.getConnection(), sql);
		dq.addParameter("FILTER", this.daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("POSTAZIONE", this.txtCodPost.getString().toUpperCase().trim(), Types.VARCHAR);
		dq.addParameter("DATA_DA", this.txtData.getDate(), Types.DATE);
		dq.addParameter("DATA_A", this.txtDataA.getDate(), Types.DATE);
		dq.addParameter("UTENTE", this.txtCodUtente.getString().trim(), Types.VARCHAR);
		dq.addParameter("CAUSALE", this.txtCauDoc.getString().trim(), Types.VARCHAR);
		// The grouped VAT rows are read into the DaoList that receives the total row appended
		// below.
		dl = dq.getDaoList();

		// Calcolo i totali al volo
		double impon;
		double iva;
		double tot;
		double totaleImp = 0d;
		double totaleIva = 0d;
		double totale = 0d;
		// The totals are summed in Java from the grouped rows: columns 2, 3 and 4 are taxable
		// amount, tax and gross. For example, rows of 100+22 and 50+5 give a total row of 150, 27
		// and 177.
		for (int z = 0; z < dl.size(); z++) {
			impon = DaoNumeric.toDouble(dl.getValue(z, 2));
			iva = DaoNumeric.toDouble(dl.getValue(z, 3));
			tot = DaoNumeric.toDouble(dl.getValue(z, 4));

			totaleImp = totaleImp + impon;
			totaleIva = totaleIva + iva;
			totale = totale + tot;
		}
		// The map keys match the query's column names and aliases, so rowAdd places each total
		// under the right column, and the code column is left empty on the TOTALE row.
		final HashMap<String, Object> data = new HashMap<>();
		data.put("DCIM_CODIVA", "");
		data.put("CI_DESCR", "TOTALE");
		data.put("IMPON", totaleImp);
		data.put("IVA", totaleIva);
		data.put("TOT", totale);
		dl.rowAdd(data);

		final DaoVectorTableModel modelIva = new DaoVectorTableModel(dl);
		final String[] colNameIva = { "Cod. IVA", "Descr. IVA", "Imponibile", "Imposta", "Totale" };
		modelIva.setColumnsName(colNameIva);
		// The VAT table gets a model with five headers built on the list that now ends with the
		// TOTALE row.
		this.tblImposta.setModel(modelIva);
		if (dl.size() == 0) {
			this.tblImposta.setModel(new DefaultTableModel(colNameIva, 0));
		}
		// Fixed widths: 70 px for the code, 200 px for the description, and 90 px for the three
		// amount columns, which use the shared renderer.
		this.tblImposta.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		final TableColumnModel colModelIva = this.tblImposta.getColumnModel();
		TableColumn colImp = colModelIva.getColumn(0);
		colImp.setMinWidth(70);
		colImp.setMaxWidth(70);
		colImp.setPreferredWidth(70);
		colImp = colModelIva.getColumn(1);
		colImp.setMinWidth(200);
		colImp.setMaxWidth(200);
		colImp.setPreferredWidth(200);
		for (int z = 2; z <= 4; z++) {
			colImp = colModelIva.getColumn(z);
			colImp.setCellRenderer(tbrImp);
			colImp.setMinWidth(90);
			colImp.setMaxWidth(90);
			colImp.setPreferredWidth(90);
		}

		// REPARTI
		sql = "SELECT A.AR_NUMREP, " +
				"       SUM(DCCO_IMPORTO) VEN " +
				"FROM POS P " +
				"  INNER JOIN POS_SPEC S " +
				"          ON P.DC_FILTER = S.DCS_FILTER " +
				"         AND P.DC_ESERCIZIO = S.DCS_ESERCIZIO " +
				"         AND P.DC_NUMDOC = S.DCS_NUMDOC " +
				"         AND P.DC_SERIEDOC = S.DCS_SERIEDOC " +
				"  INNER JOIN POS_CORPO C " +
				"          ON P.DC_FILTER = C.DCCO_FILTER " +
				"         AND P.DC_ESERCIZIO = C.DCCO_ESERCIZIO " +
				"         AND P.DC_NUMDOC = C.DCCO_NUMDOC " +
				"         AND P.DC_SERIEDOC = C.DCCO_SERIEDOC " +
				"  INNER JOIN ART_ANAG A " +
				"          ON C.DCCO_FILTER = A.AR_FILTER " +
				"         AND C.DCCO_CODART = A.AR_CODICE " +
				" WHERE 1=1 " +
				"AND   S.DCS_FILTER = [PAR:FILTER] " +
				(this.txtCodPost.getString().trim().length() > 0
						? " AND   UPPER(S.DCS_POSTAZIONE) = [PAR:POSTAZIONE] "
						: "") +
				" AND   P.DC_DATDOC BETWEEN [PAR:DATA_DA] AND [PAR:DATA_A] " +
				(!this.cmbStato.getValue().equals("")
						? " AND S.DCS_STATO = '" + DaoString.getNotNullString(this.cmbStato.getValue()) + "'"
						: "") +
				(!this.txtCodUtente.getString().trim().equals("") ? " AND S.DCS_UTENTE = [PAR:UTENTE] "
						: "") +
				(!this.txtCauDoc.getString().trim().equals("") ? " AND P.DC_CODCAU = [PAR:CAUSALE] "
						: "") +
				" GROUP BY AR_NUMREP ";
		dq = new DaoQuery(this.daoMask1.getConnection(), sql);
		dq.addParameter("FILTER", this.daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("POSTAZIONE", this.txtCodPost.getString().toUpperCase().trim(), Types.VARCHAR);
		dq.addParameter("DATA_DA", this.txtData.getDate(), Types.DATE);
		dq.addParameter("DATA_A", this.txtDataA.getDate(), Types.DATE);
		dq.addParameter("UTENTE", this.txtCodUtente.getString().trim(), Types.VARCHAR);
		dq.addParameter("CAUSALE", this.txtCauDoc.getString().trim(), Types.VARCHAR);
		dl = dq.getDaoList();

		// Calcolo i totali al volo
		double totaleRep = 0d;
		// The department total is summed in Java from column 1 and appended as a row whose
		// department cell reads TOTALE. For example, departments at 40 and 60 give a TOTALE row of
		// 100.
		for (int z = 0; z < dl.size(); z++) {
			tot = DaoNumeric.toDouble(dl.getValue(z, 1));
			totaleRep = totaleRep + tot;
		}
		final HashMap<String, Object> dataRep = new HashMap<>();
		dataRep.put("AR_NUMREP", "TOTALE");
		dataRep.put("VEN", totaleRep);
		dl.rowAdd(dataRep);

		final DaoVectorTableModel modelRep = new DaoVectorTableModel(dl);
		final String[] colNameRep = { "N. Reparto", "Totale" };
		modelRep.setColumnsName(colNameRep);
		// The department table gets a two-column model built on the list that now ends with the
		// TOTALE row.
		this.tblReparti.setModel(modelRep);
		if (dl.size() == 0) {
			this.tblReparti.setModel(new DefaultTableModel(colNameRep, 0));
		}
		// The department number gets 70 px and the amount 100 px, using the same shared amount
		// renderer.
		this.tblReparti.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		final TableColumnModel colModelRep = this.tblReparti.getColumnModel();
		TableColumn colRep = colModelRep.getColumn(0);
		colRep.setMinWidth(70);
		colRep.setMaxWidth(70);
		colRep.setPreferredWidth(70);
		colRep = colModelRep.getColumn(1);
		colRep.setCellRenderer(tbrImp);
		colRep.setMinWidth(100);
		colRep.setMaxWidth(100);
		colRep.setPreferredWidth(100);

		// A status message reports that the run has finished; 3 is the message type passed to
		// showMessage.
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Elaborazione terminata.", 3, false, true);

	}

	/**
	 * Opens the sale on the selected detail row. It reads the document number from model column 9,
	 * the series from column 1 and the year from column 10, then passes them with document type
	 * "POS" to UtUtilDoc.openDoc.
	 */
	private void apriVendita() {
		final int selRow = this.tblDett.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected, and then a message asks the user to
		// select a document.
		if (selRow != -1) {
			// Each key passes through getNotNullString before it is handed to openDoc.
			final String nDoc = DaoString.getNotNullString(this.tblDett.getModel().getValueAt(selRow, 9));
			final String serieDoc = DaoString.getNotNullString(this.tblDett.getModel().getValueAt(selRow, 1));
			final String esercizio = DaoString.getNotNullString(this.tblDett.getModel().getValueAt(selRow, 10));

			UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "POS", esercizio, nDoc,
					serieDoc);
		} else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un documento.", 1, false, true);
		}
	}
}
