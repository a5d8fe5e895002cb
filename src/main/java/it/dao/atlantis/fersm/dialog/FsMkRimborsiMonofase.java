/*
 * Shows monofase refunds for the chosen state in a read-only table and sends the selected one to
 * the tax office, optionally with an analytic tax amount. The mask's load event and the refresh
 * button both run caricaElenco. It asks FsPrTribfeGateway for one pipe-separated string per refund
 * and splits each string into the seven table columns. trasmetti reads year and number from the
 * selected row, calls the gateway's send method, then reloads the list. Each gateway call opens a
 * new gateway on the shared connection and ends with UtSingletonObjectProvider.removeEnFissi in a
 * finally block. The OK button, captioned "Chiudi", only disposes the frame.
 */
package it.dao.atlantis.fersm.dialog;

import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoDate;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 Lista rimborsi monofase con filtro per stato e per date, e possibilita'
 di trasmissione all'Ufficio Tributario.
 */
public class FsMkRimborsiMonofase extends DaoModalInternalFrame {
	/**
	 * Column headers and row width: caricaElenco fills exactly COLONNE.length cells per row, and
	 * trasmetti reads year and number from model columns 0 and 1, so moving "Anno" or "Numero"
	 * would break transmission.
	 */
	private static final String[] COLONNE     = {"Anno","Numero","Data creazione","Allegati","Tipo cessione","Descrizione","Informazioni"};
	/**
	 * Parallel by index to FILTRI_DESCR; the selected value is parsed as an integer in
	 * caricaElenco, where "5" and "6" are the states that require a date range.
	 */
	private static final String[] FILTRI_VALORE = {"1","2","3","4","5","6"};
	private static final String[] FILTRI_DESCR = {"Da trasmettere all'Ufficio Tributario","Rettifica richiesta dall'Ufficio Tributario","Trasmessi, in attesa di esame","In corso di valutazione","Finalizzati con registrazione su conto fiscale","Finalizzati senza registrazione su conto fiscale"};

	public FsMkRimborsiMonofase() {
		initComponents();
		setModal(true);
		cmbFiltro.setListData(FILTRI_DESCR);
		cmbFiltro.setListValue(FILTRI_VALORE);
		// Starts on state "1", the first description, which is the state the load event lists
		// first.
		cmbFiltro.setValue("1");
		// Empty model whose cells are never editable, so the table is only for display and row
		// selection.
		tblRimborsi.setModel(new DefaultTableModel(new Object[][] {}, COLONNE) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		tblRimborsi.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Default range is the last 365 days up to today; the dates are sent to the gateway only
		// for states 5 and 6.
		txtDataDa.setValue(DaoDate.addDays(new Date(),-365));
		txtDataA.setValue(new Date());
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		cmbFiltro = new DaoCombobox();
		jLabel2 = new JLabel();
		txtDataDa = new DaoEdit();
		jLabel3 = new JLabel();
		txtDataA = new DaoEdit();
		cmdAggiorna = new JButton();
		jScrollPane1 = new JScrollPane();
		tblRimborsi = new JTable();
		jLabel4 = new JLabel();
		txtImpAnalitica = new DaoEdit();
		cmdTrasmetti = new JButton();

		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionOk("Chiudi");
		daoMask1.setContainerTitle("Rimborsi monofase FE RSM");
		// With no cancel button, OK is the only way to close through the mask.
		daoMask1.setShowCancelButton(false);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
			@Override
			public void daoEventCancel(DaoMaskEventCancel evt) {}
			@Override
			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
			@Override
			public void daoEventReady(DaoMaskEventReady evt) {}
		});

		jLabel1.setText("Stato");

		jLabel2.setText("Dal");

		txtDataDa.setDataType("DATE");
		txtDataDa.setKeyMaskType("DATE");
		txtDataDa.setMaxLength(30);
		txtDataDa.setMaxLengthFromDb(false);

		jLabel3.setText("Al");

		txtDataA.setDataType("DATE");
		txtDataA.setKeyMaskType("DATE");
		txtDataA.setMaxLength(30);
		txtDataA.setMaxLengthFromDb(false);

		cmdAggiorna.setText("Aggiorna elenco");
		cmdAggiorna.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cmdAggiornaActionPerformed(evt);
			}
		});

		jScrollPane1.setViewportView(tblRimborsi);

		jLabel4.setText("Imposta analitica");

		txtImpAnalitica.setDataType("AMOUNT");
		// Read by trasmetti; an empty or zero value means no amount is sent.
		txtImpAnalitica.setKeyMaskType("NUMERIC_REAL");

		cmdTrasmetti.setText("Trasmetti all'Ufficio Tributario");
		cmdTrasmetti.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cmdTrasmettiActionPerformed(evt);
			}
		});

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1)
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(daoMask1Layout.createSequentialGroup()
								.addComponent(jLabel1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cmbFiltro, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel3)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cmdAggiorna))
							.addGroup(daoMask1Layout.createSequentialGroup()
								.addComponent(jLabel4)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtImpAnalitica, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cmdTrasmetti)))
						.addGap(0, 50, Short.MAX_VALUE)))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(cmbFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2)
					.addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3)
					.addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdAggiorna))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtImpAnalitica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdTrasmetti))
				.addContainerGap())
		);

		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Fills the table when the mask opens, using the default state "1".
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		caricaElenco();
	}

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		dispose();
	}

	private void cmdAggiornaActionPerformed(ActionEvent evt) {
		caricaElenco();
	}

	private void cmdTrasmettiActionPerformed(ActionEvent evt) {
		trasmetti();
	}

	/** Popola l'elenco in base al filtro di stato e agli eventuali estremi di date */
	private void caricaElenco() {
		DefaultTableModel model = (DefaultTableModel)tblRimborsi.getModel();
		// Rows are cleared first, so a validation return or an exception leaves an empty table
		// rather than rows from the previous filter.
		model.setRowCount(0);
		try {
			int filtro = DaoNumeric.toInteger(cmbFiltro.getValue());
			// Only the two finalized states use the date range. For example, value "5" gives
			// serveIntervallo true and both dates must be present, while value "3" skips the
			// check.
			boolean serveIntervallo = (filtro == 5 || filtro == 6);
			if (serveIntervallo && (txtDataDa.getDate() == null || txtDataA.getDate() == null)) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Per questo stato e' necessario indicare l'intervallo di date.",1,false,true);
				return;
			}
			Connection conn = DaoSingletonObjectProvider.getConnection();
			FsPrTribfeGateway gate = new FsPrTribfeGateway(conn,DaoSingletonObjectProvider.getSetupFilter());
			// For states 1 to 4 both dates are passed as null even when the fields are filled, so
			// the range never narrows those lists.
			ArrayList<String> lista = gate.listaRimborsiMonofase(filtro,
				serveIntervallo ? txtDataDa.getDate() : null,
				serveIntervallo ? txtDataA.getDate() : null);
			for (String riga : lista) {
				// "[|]" is a character class, so the pipe is matched literally rather than as
				// regex alternation. String.split drops trailing empty fields: "2024|15||" yields
				// two cells, and the loop below pads the other five columns with "". Fields beyond
				// the seventh are ignored.
				String[] arr = DaoString.getNotNullString(riga).split("[|]");
				Object[] row = new Object[COLONNE.length];
				for (int c = 0; c < COLONNE.length; c++) {
					row[c] = (c < arr.length ? arr[c].trim() : "");
				}
				model.addRow(row);
			}
			// The table has already been cleared, so this message simply explains the empty view.
			if (lista.isEmpty()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun rimborso monofase per lo stato selezionato.",3,false,true);
			}
		}
		catch(Exception ex) {
			// Any failure, including a non-numeric filter value or a gateway error, ends here and
			// leaves whatever rows were added before it.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
		}
		finally {
			// Runs on every exit path, including the early return for a missing date range.
			UtSingletonObjectProvider.removeEnFissi();
		}
	}

	/** Trasmette all'Ufficio Tributario il rimborso selezionato in elenco */
	private void trasmetti() {
		// The index is in view coordinates, and -1 means nothing is selected.
		int riga = tblRimborsi.getSelectedRow();
		if (riga < 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare il rimborso da trasmettere.",1,false,true);
			return;
		}
		try {
			// getValueAt expects view indexes, so model column 0 ("Anno") is converted to its view
			// position in case the user has dragged columns. This keeps the lookup on the right
			// column.
			Integer anno = DaoNumeric.toInteger(tblRimborsi.getValueAt(riga,tblRimborsi.convertColumnIndexToView(0)));
			Integer numero = DaoNumeric.toInteger(tblRimborsi.getValueAt(riga,tblRimborsi.convertColumnIndexToView(1)));
			BigDecimal impAnalitica = null;
			// The amount is left null when the field is empty or equals zero. For example, 0 sends
			// null, while 12.50 is sent as a BigDecimal.
			if (txtImpAnalitica.getValue() != null && txtImpAnalitica.getDouble() != null && txtImpAnalitica.getDouble() != 0) {
				impAnalitica = DaoNumeric.toBigDecimal(txtImpAnalitica.getValue());
			}
			Connection conn = DaoSingletonObjectProvider.getConnection();
			FsPrTribfeGateway gate = new FsPrTribfeGateway(conn,DaoSingletonObjectProvider.getSetupFilter());
			gate.inviaRimborsoMonofase(anno,numero,impAnalitica);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Rimborso monofase trasmesso all'Ufficio Tributario.",3,false,true);
			// Reloads with the current filter so the table reflects the state after sending.
			// caricaElenco has its own finally, so removeEnFissi runs twice on this path: once
			// inside and once below.
			caricaElenco();
		}
		catch(Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
		}
		finally {
			// Runs whether the send succeeded, failed, or returned early after the
			// missing-selection message.
			UtSingletonObjectProvider.removeEnFissi();
		}
	}

	private DaoCombobox cmbFiltro;
	private JButton cmdAggiorna;
	private JButton cmdTrasmetti;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JScrollPane jScrollPane1;
	private JTable tblRimborsi;
	private DaoEdit txtDataA;
	private DaoEdit txtDataDa;
	private DaoEdit txtImpAnalitica;

	/**
	 * Gives callers the mask that holds the buttons and events.
	 */
	public DaoMask getDaoMask() {
		return daoMask1;
	}
}
