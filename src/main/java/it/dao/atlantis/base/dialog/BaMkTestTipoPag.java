/*
 * A modal test dialog for payment terms: the user enters a payment code, start date, document
 * total and breakdown amounts, excluded months and a day, then presses "Calcola" to see the
 * resulting due dates and amounts in a table. Pressing OK on the mask calls calcola, which hands
 * every field value to a new BaPrCalcScadenze. On success the returned list is loaded into the
 * single p_model created in the constructor, and the table is rebuilt with date and amount
 * renderers. Cancel disposes the dialog; the dialog stays open between calculations, so each run
 * replaces the table contents.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Maschera di test condizioni di pagamento. Consente di calcolare a video le condizioni
 * di pagamento.
 */
public class BaMkTestTipoPag extends DaoModalInternalFrame 
{
	// Funzioni ---------------------------------------------------------------

	/** Costruttore. Crea una maschera di test condizioni di pagamento. */
	public BaMkTestTipoPag() 
	{
		// initComponents creates daoTable1 and every other widget, so it must run before the table
		// settings below.
		initComponents();
		setModal(true);

		daoTable1.setRowSelectionAllowed(false);
		daoTable1.setColumnSelectionAllowed(false);
		// With both row and column selection turned off, the table does not highlight cells, so
		// this interval and the multiple-interval mode have no visible effect.
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		// Turning auto-resize off lets the 150-pixel preferred widths set in calcola hold; a wider
		// result scrolls horizontally in jScrollPane1 instead of being squeezed.
		daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// One model is reused by every calcola, whose setData replaces the previous schedule.
		p_model = new DaoVectorResultSetTableModel();
	}

	/**
	 * Builds the widgets, routes only the mask's cancel and after-OK events (the other listener
	 * hooks are empty), and lays the fields out above the result table.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtCodPag = new DaoEdit();
		daoLabel1 = new DaoLabel();
		jLabel2 = new JLabel();
		txtDtInizio = new DaoEdit();
		jLabel3 = new JLabel();
		txtImporto = new DaoEdit();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		daoTable1 = new DaoTable();
		jLabel4 = new JLabel();
		txtImponibile = new DaoEdit();
		jLabel5 = new JLabel();
		txtImposta = new DaoEdit();
		jLabel6 = new JLabel();
		txtSpese = new DaoEdit();
		jLabel7 = new JLabel();
		txtMescl1 = new DaoEdit();
		txtMescl2 = new DaoEdit();
		jLabel8 = new JLabel();
		txtGioScad = new DaoEdit();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The mask's OK button serves as the calculate action and its cancel button closes the
		// dialog.
		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Calcola");
		daoMask1.setContainerTitle("Test Condizioni di pagamento");
		daoMask1.setFirstComponentFocus(txtCodPag);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		jLabel1.setText("Codice Pag.");

		txtCodPag.setDataType("TEXT");
		txtCodPag.setIdSearch("PAGAMENTI");
		// The payment code field is tied to daoLabel1 through the query id PAGAMENTI_DEC, and
		// PAGAMENTI is used for its search.
		txtCodPag.setLinkComponent(new DaoLabel[] {daoLabel1});
		txtCodPag.setLinkQueryId("PAGAMENTI_DEC");
		txtCodPag.setMaxLength(10);
		// The 10-character limit is fixed here rather than taken from the database column.
		txtCodPag.setMaxLengthFromDb(false);

		jLabel2.setText("Data inizio");

		txtDtInizio.setDataType("DATE");

		jLabel3.setText("Totale doc.");

		txtImporto.setDataType("AMOUNT");

		jPanel1.setLayout(new BorderLayout());

		jScrollPane1.setViewportView(daoTable1);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		jLabel4.setText("Imponibile");

		txtImponibile.setDataType("AMOUNT");

		jLabel5.setText("Imposta");

		txtImposta.setDataType("AMOUNT");

		jLabel6.setText("Spese");

		txtSpese.setDataType("AMOUNT");

		jLabel7.setText("Mesi Escl.");

		// The two excluded-month fields and the day field are integers; calcola converts them with
		// DaoNumeric.toInteger rather than a cast.
		txtMescl1.setDataType("NUMERIC_INTEGER");

		txtMescl2.setDataType("NUMERIC_INTEGER");

		jLabel8.setText("Giorno");

		txtGioScad.setDataType("NUMERIC_INTEGER");

		// Rows from top to bottom: code with its description, date with excluded months and day,
		// total with imponibile, imposta with spese, then the result panel, which takes any extra
		// height (preferred 137).
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel1, GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE)
					.add(GroupLayout.TRAILING, daoMask1Layout.createSequentialGroup()
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabel1)
							.add(jLabel2)
							.add(jLabel3))
						.add(30, 30, 30)
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(daoMask1Layout.createSequentialGroup()
								.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
									.add(txtDtInizio, 0, 1, Short.MAX_VALUE)
									.add(txtImporto, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
									.add(GroupLayout.TRAILING, txtImposta, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
									.add(daoMask1Layout.createSequentialGroup()
										.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
											.add(jLabel4)
											.add(jLabel6))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
											.add(txtImponibile, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
											.add(txtSpese, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)))
									.add(daoMask1Layout.createSequentialGroup()
										.add(jLabel7)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(txtMescl1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(txtMescl2, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jLabel8)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(txtGioScad, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
								.add(0, 0, Short.MAX_VALUE))
							.add(daoMask1Layout.createSequentialGroup()
								.add(txtCodPag, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.add(jLabel5))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtCodPag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(txtDtInizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel7)
					.add(txtMescl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(txtMescl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel8)
					.add(txtGioScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel4)
					.add(txtImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel5)
					.add(txtImposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel6)
					.add(txtSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
				.addContainerGap())
		);
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		// Fixed initial size in pixels.
		setSize(new Dimension(674, 372));
	}//GEN-END:initComponents

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		// Runs a fresh calculation on every press of Calcola, replacing the previous table
		// contents.
		calcola();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		// Closing only disposes the frame; no result is returned to the caller.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Reads the fields, runs the due-date calculation and shows its list in daoTable1. If the
	 * calculation returns false or yields no list, the table keeps its previous contents.
	 */
	private void calcola()
	{
		/** Riferimento al programma principale. */
		Main mn = (Main)daoMask1.getMainFrame();

		// A new calculator is built on each run from the mask's current connection and setup
		// filter.
		BaPrCalcScadenze scad = new BaPrCalcScadenze(daoMask1.getConnection(), daoMask1.getSetupFilter());
		// The same currency from the main frame is passed as both of the first two arguments, with
		// 1.0 as the third. Date and amount fields are cast directly, so they must hold a Date or
		// Double (or null). The decimal count comes from the system setup.
		if (scad.calcola(mn.getValuta(), mn.getValuta(), 1.0, (String)txtCodPag.getValue(), (Date)txtDtInizio.getValue(), 
					(Double)txtImporto.getValue(), (Double)txtImponibile.getValue(), (Double)txtImposta.getValue(),
					(Double)txtSpese.getValue(), daoMask1.getSysSetupProvider().getNumDecimalAmount(),
					DaoNumeric.toInteger(txtMescl1.getValue()), DaoNumeric.toInteger(txtMescl2.getValue()),
					DaoNumeric.toInteger(txtGioScad.getValue())))
		{
			DaoList result = scad.getScadenze();
			// A null list leaves the table untouched, just like a false return.
			if (result != null)
			{
				p_model.setData(result);
				// Only the first two columns are named; the third is hidden further down.
				p_model.setColumnsName(new String[] {"Data", "Importo"});
				// The model is set before renderers and widths, so they are applied to the columns
				// created for it.
				daoTable1.setModel(p_model);
				// Column 0 shows due dates, formatted by a renderer of type DATE that uses the
				// system setup.
				DaoTableCellRenderer cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
				cellRender.setColDataType("DATE");
				cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
				daoTable1.getColumnModel().getColumn(0).setCellRenderer(cellRender);
				daoTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
				// A separate renderer instance is needed because each one carries its own column
				// data type, here AMOUNT for column 1.
				cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
				cellRender.setColDataType("AMOUNT");
				cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
				daoTable1.getColumnModel().getColumn(1).setCellRenderer(cellRender);
				daoTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
				// The minimum is lowered to 0 first, because a column's preferred width cannot go
				// below its minimum; together the two calls collapse the third column so only date
				// and amount are visible.
				daoTable1.getColumnModel().getColumn(2).setMinWidth(0);
				daoTable1.getColumnModel().getColumn(2).setPreferredWidth(0);
			}
		}
	}

	/** Maschera. */
	private DaoMask daoMask1;
	/** Etichette. */
	private JLabel jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8;
	/**
	 * Fields labelled "Mesi Escl." (the two month fields) and "Giorno", each converted to Integer
	 * in calcola.
	 */
	private DaoEdit txtMescl1, txtMescl2, txtGioScad;
	/**
	 * Start date of the calculation, cast to Date in calcola.
	 */
	private DaoEdit txtDtInizio;
	/** Campo importo iniziale. */
	private DaoEdit txtImporto;
	/** Codice Pagamento. */
	private DaoEdit txtCodPag;
	/** Descrizione del pagamento. */
	private DaoLabel daoLabel1;
	/**
	 * Holds jScrollPane1 in its centre, which in turn shows daoTable1.
	 */
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private DaoTable daoTable1;
	/** Imponibile */
	private DaoEdit txtImponibile;
	/** Imposta */
	private DaoEdit txtImposta;
	/** Spese */
	private DaoEdit txtSpese;
	/** Insieme di dati attualmente in memoria. */
	private DaoVectorResultSetTableModel p_model;

}
