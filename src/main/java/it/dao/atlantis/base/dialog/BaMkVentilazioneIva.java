/*
 * Computes the split of a total of receipts ("corrispettivo") across VAT rates, in proportion to
 * purchases flagged for this purpose, and can post the result as a journal entry. Loading the mask
 * restores the last used exercise, activity, causal and accounts, then lists the VAT settlement
 * periods of that exercise and activity. The OK event (elabora) sums the taxable purchase amounts
 * per VAT code over the selected periods, passes them to VentilazioneIVA together with the entered
 * amount, and renders both tables as HTML. The "Contabilizza" button (contabilizza) then writes a
 * primanota entry from p_risultato inside one transaction, and saves causal and accounts as JSON
 * for the next load. p_risultato is assigned only in elabora, so posting always uses the result of
 * the last calculation.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.base.proc.VentilazioneIVA;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoHtmlTableBuilder;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;

public class BaMkVentilazioneIva extends javax.swing.JInternalFrame {

	/**
	 * Database connection taken from the mask on load; elencaPeriodi, the VAT-code lookup in
	 * elabora and the start of contabilizza use it, while the posting itself runs on the
	 * transaction's own connection.
	 */
	private Connection p_connection;
	/**
	 * Company filter from the mask setup; it is bound as the first parameter of every query in
	 * this frame.
	 */
	private String p_filter = "";
	/**
	 * Rows of the last period query, kept as read; the table is fed from a four-column projection
	 * of it.
	 */
	private DaoList p_dataList;
	/**
	 * Table model reused for every refresh of the period list, so setData only swaps its rows.
	 */
	private DaoVectorResultSetTableModel p_model;
	/**
	 * Outcome of the last calculation, written by elabora and read by contabilizza to build the
	 * VAT rows of the entry.
	 */
	private VentilazioneIVA.RisultatoVentilazione p_risultato;
	/**
	 * Configured VAT settlement periodicity read on load; elencaPeriodi compares "M" against it to
	 * choose which progressive type to warn about.
	 */
	private String p_perIva = "";
	//<editor-fold defaultstate="collapsed" desc="Variables declaration">                        
	private javax.swing.JButton cmdContab;
	private it.dao.beans.DaoCombobox cmbAttivita;
	private it.dao.beans.DaoMask daoMask1;
	private it.dao.beans.DaoTabbedPane daoTabbedPane1;
	private it.dao.beans.DaoTable daoTable1;
	private it.dao.beans.DaoEditHtml2 htmlPaneAcquisti;
	private it.dao.beans.DaoEditHtml2 htmlPaneVentilazione;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JScrollPane jScrollPane1;
	private it.dao.beans.DaoLabel lblDescCauCont;
	private it.dao.beans.DaoLabel lblDescContoAvere;
	private it.dao.beans.DaoLabel lblDescContoDare;
	private it.dao.beans.DaoLabel lblEsercizio;
	private it.dao.beans.DaoEdit txtCauCont;
	private it.dao.beans.DaoEdit txtContoAvere;
	private it.dao.beans.DaoEdit txtContoDare;
	private it.dao.beans.DaoEdit txtCorrispettivo;
	private it.dao.beans.DaoEdit txtData;
	private it.dao.beans.DaoEdit txtEsercizio;
	// End of variables declaration                   
	//</editor-fold>

	/**
	 * Creates new form BaMkVentilazioneIva
	 */
	public BaMkVentilazioneIva() {
		// Only builds the widgets; connection, filter and data are set later in the load event,
		// which the mask fires.
		initComponents();
	}

	/**
	 * Builds a two-tab layout: tab 0 holds the exercise and activity selection, the amount to
	 * split and the period table; tab 1 holds the two result panes above the posting panel with
	 * date, causal, accounts and the "Contabilizza" button.
	 */
	private void initComponents() {

		daoMask1 = new it.dao.beans.DaoMask();
		daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
		jPanel5 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		txtEsercizio = new it.dao.beans.DaoEdit();
		lblEsercizio = new it.dao.beans.DaoLabel();
		jLabel7 = new javax.swing.JLabel();
		cmbAttivita = new it.dao.beans.DaoCombobox();
		jScrollPane1 = new javax.swing.JScrollPane();
		daoTable1 = new it.dao.beans.DaoTable();
		jLabel8 = new javax.swing.JLabel();
		txtCorrispettivo = new it.dao.beans.DaoEdit();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		htmlPaneAcquisti = new it.dao.beans.DaoEditHtml2();
		htmlPaneVentilazione = new it.dao.beans.DaoEditHtml2();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		txtData = new it.dao.beans.DaoEdit();
		jLabel13 = new javax.swing.JLabel();
		txtCauCont = new it.dao.beans.DaoEdit();
		lblDescCauCont = new it.dao.beans.DaoLabel();
		cmdContab = new javax.swing.JButton();
		jLabel6 = new javax.swing.JLabel();
		txtContoDare = new it.dao.beans.DaoEdit();
		lblDescContoDare = new it.dao.beans.DaoLabel();
		jLabel9 = new javax.swing.JLabel();
		txtContoAvere = new it.dao.beans.DaoEdit();
		lblDescContoAvere = new it.dao.beans.DaoLabel();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Elabora calcolo");
		daoMask1.setContainerTitle("Ventilazione IVA");
		daoMask1.setHeplId(6044);
		// Only the cancel, load and after-OK events are routed to handlers; the other callbacks
		// are left empty on purpose of the listener interface.
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
			}
		});

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Selezione"));

		jLabel3.setText("Esercizio");

		// The exercise field is mandatory and linked to a description label, so its link state is
		// what elencaPeriodi checks before listing periods.
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new it.dao.beans.DaoLabel[]{lblEsercizio});
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

		jLabel7.setText("Attività");

		// Mandatory so the mask refuses OK while no activity is chosen; elabora and elencaPeriodi
		// both bind the combo value as a parameter.
		cmbAttivita.setObligatory(true);
		cmbAttivita.setObligatoryMessage("Selezionare un'attività");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(cmbAttivita, javax.swing.GroupLayout.PREFERRED_SIZE, 273, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 247, Short.MAX_VALUE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblEsercizio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7)
					.addComponent(cmbAttivita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		jScrollPane1.setViewportView(daoTable1);

		jLabel8.setText("Corrispettivo da ventilare");

		// Typed as an amount with numeric input; the load handler also sets its database type to
		// DECIMAL so getDecimal returns the typed value for the calculation.
		txtCorrispettivo.setDataType("AMOUNT");
		txtCorrispettivo.setKeyMaskType("NUMERIC_REAL");

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
					.addGroup(jPanel5Layout.createSequentialGroup()
						.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtCorrispettivo, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel5Layout.setVerticalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel8)
					.addComponent(txtCorrispettivo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
				.addContainerGap())
		);

		// Tab index 0; elabora switches to index 1 after its checks pass.
		daoTabbedPane1.addTab("Selezione periodi", jPanel5);

		htmlPaneAcquisti.setEditable(false);
		htmlPaneAcquisti.setFormattingToolbarVisible(false);
		htmlPaneAcquisti.setPreviewModeOnly(true);
		htmlPaneAcquisti.setShortcutToolbarVisible(false);

		htmlPaneVentilazione.setEditable(false);
		htmlPaneVentilazione.setFormattingToolbarVisible(false);
		htmlPaneVentilazione.setPreviewModeOnly(true);
		htmlPaneVentilazione.setShortcutToolbarVisible(false);

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(htmlPaneAcquisti, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(htmlPaneVentilazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(htmlPaneAcquisti, javax.swing.GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(htmlPaneVentilazione, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
				.addContainerGap())
		);

		jLabel2.setText("Del");

		txtData.setDataType("DATE");
		txtData.setKeyMaskType("DATE");

		jLabel13.setText("Causale");

		// The causal code is limited to five characters regardless of the database column; it is
		// not marked mandatory here, the check is done in cmdContabActionPerformed.
		txtCauCont.setDataType("TEXT");
		txtCauCont.setDbFieldName("CD_CAUCONT");
		txtCauCont.setIdSearch("CAU_CONT");
		txtCauCont.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescCauCont});
		txtCauCont.setLinkQueryId("CAU_CONT_DEC");
		txtCauCont.setMaxLength(5);
		txtCauCont.setMaxLengthFromDb(false);
		txtCauCont.setObligatoryMessage("Impostare la causale contabile");

		cmdContab.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
		cmdContab.setText("Contabilizza");
		cmdContab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdContabActionPerformed(evt);
			}
		});

		jLabel6.setText("Controp. dare");

		// Both contra-account fields search the same sub-account list and resolve their
		// description through the linked label, which makes isLinkOk usable as a validity test.
		txtContoDare.setDataType("TEXT");
		txtContoDare.setIdSearch("PDC_SOTCONT");
		txtContoDare.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescContoDare});
		txtContoDare.setLinkQueryId("PDC_SOTCONT_DEC");

		jLabel9.setText("Controp. avere");

		txtContoAvere.setDataType("TEXT");
		txtContoAvere.setIdSearch("PDC_SOTCONT");
		txtContoAvere.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescContoAvere});
		txtContoAvere.setLinkQueryId("PDC_SOTCONT_DEC");

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(cmdContab))
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabel13)
							.addComponent(jLabel2)
							.addComponent(jLabel6))
						.addGap(35, 35, 35)
						.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(jPanel4Layout.createSequentialGroup()
								.addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE))
							.addGroup(jPanel4Layout.createSequentialGroup()
								.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
									.addComponent(txtContoDare, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtCauCont, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtContoAvere, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(lblDescCauCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(lblDescContoDare, javax.swing.GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
									.addComponent(lblDescContoAvere, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)))))
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addComponent(jLabel9)
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(txtCauCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel13)
					.addComponent(lblDescCauCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtContoDare, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescContoDare, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel9)
					.addComponent(txtContoAvere, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescContoAvere, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cmdContab)
				.addContainerGap())
		);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		// Tab index 1, the one elabora selects so the user sees the computed tables.
		daoTabbedPane1.addTab("Risultato elaborazione", jPanel2);

		javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		pack();
	}// </editor-fold>                        

	/**
	 * Runs once when the mask opens; the steps depend on order, because elencaPeriodi binds the
	 * combo value and must run only after the activities are loaded.
	 */
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
		p_connection = daoMask1.getConnection();
		p_filter = daoMask1.getSetupFilter();
		// Settlement periodicity from the fixed settings, empty when not set.
		p_perIva = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_PERIODIVA", "");
		txtCorrispettivo.setDbFieldType(Types.DECIMAL);

		// Adds a toolbar button that reruns the period query, needed after the user changes
		// exercise or activity since nothing else refreshes the table.
		JButton but = new JButton();
		but.setText("Elenca Periodi");
		but.setMaximumSize(new java.awt.Dimension(180, 32));
		but.setToolTipText("Elenca periodi con liquidazioni generate");
		but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); // NOI18N
		daoMask1.addButton(but, true);

		but.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				elencaPeriodi();
			}
		});

		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(false);
		// Multiple interval selection lets the user pick any subset of periods; elabora reads
		// every selected row.
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		p_model = new DaoVectorResultSetTableModel();
		// Only three headings are named; the fourth column, the activity code, is hidden by
		// setData.
		String[] colNames = {"Esercizio", "Cod. periodo", "Descr. periodo"};
		p_model.setColumnsName(colNames);

		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		BaEnEsercizio enEser = new BaEnEsercizio(mn.getEsercizio());
		// When the current exercise is missing the method stops here, so the combo stays empty, no
		// periods are listed and no saved configuration is restored.
		if (!enEser.Exists()) {
			DaoSingletonObjectProvider.getJMainFrame().
				showMessage("Esercizio " + mn.getEsercizio() + " non trovato!", 1, false, true);
			return;
		}

		java.util.Date dtFinEser = (java.util.Date) enEser.GetField("ES_DTFIN");

		// executeLink resolves the description and sets the link state that elencaPeriodi tests.
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();

		// "S" enables multiple activities: every activity is listed plus a summary entry;
		// otherwise only the activity flagged AI_ATTPRINC = "S" is offered.
		boolean multiAtt = UtSingletonObjectProvider.getEnFissi().GetField("FS2_IVA_MULTIATT", "").equals("S");
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
			"SELECT AI_CODICE,AI_DESCR,AI_ATTPRINC FROM ATTIVITA_IVA WHERE AI_FILTER=? ");
		dq.addParameter(1, daoMask1.getSetupFilter());
		DaoList dl = dq.getDaoList();

		// A null list skips both the combo filling and the warning, leaving the combo empty.
		if (dl != null) {
			// impostare solo la principale?
			if (dl.size() > 0) {
				if (multiAtt) {
					for (int z = 0; z < dl.size(); z++) {
						cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
					}
				} else {
					for (int z = 0; z < dl.size(); z++) {
						if (DaoString.getNotNullString(dl.getValue(z, "AI_ATTPRINC")).equals("S")) {
							cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
						}
					}
				}

				// aggiunge riepilogativo
				if (multiAtt) {
					// Summary entry: elabora recognises RIEPILOGO_ATTIVITA and drops the activity
					// condition, so all activities are summed together.
					cmbAttivita.addItem("Riepilogativo attività", BaPrRegIvaUtil.RIEPILOGO_ATTIVITA);
				}
			} else {
				// With no activity defined the OK button is disabled, which blocks elabora
				// entirely.
				JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessuna attività definita.", "Attenzione", JOptionPane.WARNING_MESSAGE);
				daoMask1.getOkButton().setEnabled(false);
			}
		}

		elencaPeriodi();

		// Restores causal and accounts saved by contabilizza under "CONF_VENTILAZIONE"; a missing
		// key gives an empty field, and executeLink(true) refreshes each description label.
		BaEnRegistroAz enReg = new BaEnRegistroAz(daoMask1.getConnection(), daoMask1.getSetupFilter(), "CONF_VENTILAZIONE");
		if (enReg.Exists()) {
			String strConf = enReg.getValore();
			Map<String, Object> conf = DaoNestedMapHelper.fromJson(strConf);
			// Imposta i valori nei campi
			txtCauCont.setValue(DaoNestedMapHelper.exists(conf, "CAUS") ? DaoNestedMapHelper.get(conf, "CAUS", String.class) : "");
			txtCauCont.executeLink(true);
			
			txtContoDare.setValue(DaoNestedMapHelper.exists(conf, "C_DARE") ? DaoNestedMapHelper.get(conf, "C_DARE", String.class) : "");
			txtContoDare.executeLink(true);
			
			txtContoAvere.setValue(DaoNestedMapHelper.exists(conf, "C_AVERE") ? DaoNestedMapHelper.get(conf, "C_AVERE", String.class) : "");
			txtContoAvere.executeLink(true);
		}

	}

	/**
	 * Runs the calculation only after the mask has validated its mandatory fields.
	 */
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {

		elabora();
	}

	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * All four checks run even after the first failure, so the user sees every missing item;
	 * posting starts only when date, both accounts and causal are set and their links resolve.
	 */
	private void cmdContabActionPerformed(java.awt.event.ActionEvent evt) {

		boolean ok = true;

		if (txtData.getDate() == null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare una data contabilizzazione.", 1, false, true);
			ok = false;
		}
		
		if (txtContoDare.getString().trim().length() == 0 || !txtContoDare.isLinkOk()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare contropartita dare", 1, false, true);
			ok = false;
		}
		
		if (txtContoAvere.getString().trim().length() == 0 || !txtContoAvere.isLinkOk()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare contropartita avere", 1, false, true);
			ok = false;
		}

		if (txtCauCont.getString().trim().length() == 0 || !txtCauCont.isLinkOk()) {
			ok = false;
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare una causale contabile.", 1, false, true);
		}

		if (ok) {
			contabilizza();
		}
	}

	/**
	 * Refills the period table from the settlements generated for the chosen exercise and
	 * activity, then warns about progressives of the other periodicity.
	 */
	private void elencaPeriodi() {

		// The message does not end the method; the query below still runs with the current
		// exercise text.
		if (!txtEsercizio.isLinkOk()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un esercizio", 1, false, true);
		}

		// CREA LISTA PERIODI
		String sql = ""
			+ "SELECT LI.LQ_ESERCIZIO, "
			+ "       LI.LQ_PERIODO, "
			+ "       PI.PI_DESCR,"
			+ "       LI.LQ_ATTIVITA "
			+ "FROM LIQ_IVA LI "
			+ "  INNER JOIN PERIODI_IVA PI ON LI.LQ_PERIODO = PI.PI_CODICE "
			+ "WHERE LI.LQ_FILTER = ? "
			+ "AND   LI.LQ_ESERCIZIO = ? "
			+ "AND   LI.LQ_ATTIVITA = ? "
			+ "ORDER BY 1, 2";

		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_filter, Types.VARCHAR);
		dq.addParameter(2, txtEsercizio.getString(), Types.VARCHAR);
		// The combo value is bound as an integer; with the summary entry selected it is that value
		// that is compared with LQ_ATTIVITA.
		dq.addParameter(3, cmbAttivita.getValue(), Types.INTEGER);

		ResultSet rs = dq.executeQuery();

		// A null result set leaves the table as it was; the connection-level query is still closed
		// below.
		if (rs != null) {
			p_dataList = new DaoListDb(rs);
			String cols[] = {"LQ_ESERCIZIO", "LQ_PERIODO", "PI_DESCR", "LQ_ATTIVITA"};

			// Projects the four columns in the order setData expects, with the activity last so it
			// can be hidden.
			DaoList showList = p_dataList.getDaoList(cols);

			setData(showList);

			// seleziona tutti i record dati
			daoTable1.selectAll();
		}

		dq.close();
		// verifica la presenza di progressivi IVA con periodicità diversa da quella impostata
		DaoQuery dqChk = new DaoQuery(p_connection,
					"SELECT COUNT(*) "
					+ "FROM PROG_IVA_T "
					+ "INNER JOIN PERIODI_IVA ON PV_PERIODO = PI_CODICE "
					+ "WHERE PV_FILTER = ? "
					+ "AND PI_TIPO = ? "
					+ "AND PV_ESERCIZIO = ? ");
		dqChk.addParameter(1, p_filter); 
		// Looks for progressives of the opposite type: with p_perIva "M" it counts type "T"; any
		// other value, including empty, counts type "M".
		dqChk.addParameter(2, p_perIva.equals("M") ? "T" : "M"); 
		dqChk.addParameter(3, txtEsercizio.getString());
		// A count above zero only warns; the listing stays as loaded and elabora is not blocked.
		if (dqChk.getCountFromQuery() > 0) {
			String msg = "";
			if (p_perIva.equals("M")) {
				msg = "Sono presenti dei progressivi IVA di tipo 'Trimestrale' quando il tipo liquidazione è definito come 'Mensile'";
			} else {
				msg = "Sono presenti dei progressivi IVA di tipo 'Mensile' quando il tipo liquidazione è definito come 'Trimestrale'";
			}
			JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), msg, "Attenzione", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Loads rows into the shared model and fixes column widths; widths are reapplied on every call
	 * because setModel rebuilds the column model.
	 */
	private void setData(Vector<Object[]> data) {

		if (data != null) {
			p_model.setData(data);
			daoTable1.setModel(p_model);
			daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			daoTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			daoTable1.getColumnModel().getColumn(2).setPreferredWidth(250);
			// Minimum, maximum and preferred width all set to zero hide the activity column while
			// keeping its value in the model.
			daoTable1.getColumnModel().getColumn(3).setMinWidth(0);	// nascondo colonna 3
			daoTable1.getColumnModel().getColumn(3).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(3).setPreferredWidth(0);

		} else {
			// With no data, a single four-cell row is set so the model is installed with four
			// columns, then the row is removed from the vector.
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[4]);
			p_model.setData(vt);
			daoTable1.setModel(p_model);
			vt.remove(0);
		}
	}

	/**
	 * Computes the split: validates input, builds a grouped query over the selected periods, fills
	 * the purchases table and VentilazioneIVA, then renders the split result and stores it in
	 * p_risultato.
	 */
	private void elabora() {
		Main mn = (Main) daoMask1.getMainFrame();
		// Both panes are cleared first, so a run that stops on a check or finds no data leaves
		// them empty.
		htmlPaneAcquisti.setText("");
		htmlPaneVentilazione.setText("");

		if (daoTable1.getSelectedRows().length == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun periodo selezionato!", 1, false, true);
			return;
		}

		// The amount to split must be non-zero before any query is made.
		if (txtCorrispettivo.getDecimal().equals(BigDecimal.ZERO)) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare il valore del corrispettivo da ventilare!", 1, false, true);
			return;
		}

		daoTabbedPane1.setSelectedIndex(1);

		// cerco i periodi da includere
		ArrayList<String> periodiSel = new ArrayList<>();

		// The period code comes from model column 1 of each selected row.
		for (int i = 0; i < daoTable1.getSelectedRows().length; i++) {
			periodiSel.add((String) daoTable1.getModel().getValueAt(daoTable1.getSelectedRows()[i], 1));
		}

		daoMask1.getConnection();
		String ditta = daoMask1.getSetupFilter();
		String esercizio = DaoString.getNotNullString(txtEsercizio.getValue());

		DaoList data = new DaoList();
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ");
		sb.append("AIR_CODATT, AI_DESCR, AIR_CODREG, AIR_DESCR, AIR_TIPO, ");
		sb.append("PVC_CODIVA, CI_DESCR, CI_SPLITPAY, CI_PERC, ");
		sb.append("SUM(PVC_IMPONIB) C1 ");
		sb.append("FROM ATTIVITA_IVA_REGISTRI ");
		sb.append("INNER JOIN ATTIVITA_IVA ON AIR_FILTER = AI_FILTER AND AIR_CODATT = AI_CODICE ");
		sb.append("INNER JOIN PROG_IVA_T ON AIR_FILTER = PV_FILTER AND PV_TIPOREG = AIR_TIPO AND PV_NREGIVA = AIR_CODREG ");
		sb.append("INNER JOIN PROG_IVA_C ON PV_FILTER = PVC_FILTER AND PVC_NREGIVA = PV_NREGIVA AND PVC_ESERCIZIO = PV_ESERCIZIO AND PVC_TIPOREG = PV_TIPOREG AND PVC_PERIODO = PV_PERIODO ");
		sb.append("INNER JOIN COD_IVA ON PVC_FILTER = CI_FILTER AND CI_CODICE = PVC_CODIVA ");
		sb.append("WHERE 1=1 ");
		sb.append("AND PV_FILTER = ? ");
		sb.append("AND PV_ESERCIZIO = ? ");
		sb.append("AND AIR_TIPO = 'A' ");
		sb.append("AND CI_MONTEACQ_VENT = 'S' ");
		// One placeholder per selected period: with three periods this yields "?,?,?".
		sb.append("AND PVC_PERIODO IN (" + StringUtils.repeat("?", ",", periodiSel.size()) + ") ");
		// With the summary entry the condition becomes 1=1 and no activity parameter is bound,
		// keeping placeholders and parameters in step.
		sb.append("AND ").append(cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA) ? "1=1" : "AIR_CODATT = ? ").append(" ");
		sb.append("GROUP BY AIR_CODATT, AI_DESCR, AIR_CODREG, AIR_DESCR, AIR_TIPO, PVC_CODIVA, CI_DESCR, CI_SPLITPAY, CI_PERC ");
		sb.append("ORDER BY AIR_CODATT, AIR_TIPO, AIR_CODREG,PVC_CODIVA");

		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sb.toString());
		dq.addParameter(1, ditta);
		dq.addParameter(2, esercizio);
		// un parametro per ciascun periodo selezionato
		int paramIdx = 3;
		for (String periodo : periodiSel) {
			dq.addParameter(paramIdx++, periodo, Types.VARCHAR);
		}
		if (!cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA)) {
			dq.addParameter(paramIdx, cmbAttivita.getValue(), Types.INTEGER);
		}
		data = dq.getDaoList();

		// In develop mode the raw grouped rows are shown in a modal grid before the calculation.
		if (DaoSingletonObjectProvider.getDevelopMode()) {
			DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
			s.setTitle("Movimenti per liquidazione iva");
			s.setData(data);
			s.setAutomaticColumnDefinition(true);
			s.setVisible(true, false);
		}

		if (data.size() > 0) {
			// estraggo codici iva
			HashMap<String, String> mappaCodiciIva = new HashMap<String, String>();

			DaoHtmlTableBuilder builderAcq = new DaoHtmlTableBuilder();

			builderAcq.appendStyle("table{font-family: Dialog, Arial, Geneva, Helvetica, sans-serif; font-size:13px;width:100%}");
			builderAcq.setDimensions(0, 4)
				.withHeader()
				.setCellPadding("3px")
				.setBorderStyle("1px solid #ccc")
				.setHeaderContent(0, "Cod. iva")
				.setHeaderContent(1, "Descrizione iva")
				.setHeaderContent(2, "%")
				.setHeaderContent(3, "Imponibile");

			// Both constructor arguments use the amount decimals from the system setup.
			VentilazioneIVA ventilazione = new VentilazioneIVA(
				daoMask1.getSysSetupProvider().getNumDecimalAmount(),
				daoMask1.getSysSetupProvider().getNumDecimalAmount());

			for (int i = 0; i < data.size(); i++) {
				String codIva = data.getStringValue(i, "PVC_CODIVA");
				// Rate and taxable are rebuilt from doubles and both rounded HALF_UP to the
				// percent decimals; with two decimals a sum of 1234.567 becomes 1234.57.
				BigDecimal percIva = new BigDecimal(data.getDoubleValue(i, "CI_PERC")).setScale(daoMask1.getSysSetupProvider().getNumDecimalPercent(), RoundingMode.HALF_UP);
				BigDecimal impon = new BigDecimal(data.getDoubleValue(i, "C1")).setScale(daoMask1.getSysSetupProvider().getNumDecimalPercent(), RoundingMode.HALF_UP);

				if (!mappaCodiciIva.containsKey(codIva)) {
					BaEnCodiceIva enCod = new BaEnCodiceIva(p_connection, p_filter, codIva);
					if (enCod.Exists()) {
						mappaCodiciIva.put(codIva, enCod.GetFieldString("CI_DESCR"));
					}
				}

				// Every query row is added, so a VAT code appearing in several registers or
				// activities is passed once per row.
				ventilazione.aggiungiAliquota(percIva, impon, codIva);

				// The builder starts with zero rows, so after addRow the new row index equals the
				// data index i.
				builderAcq.addRow();
				builderAcq.setCellContent(i, 0, codIva);
				builderAcq.setCellContent(i, 1, mappaCodiciIva.get(codIva));
				builderAcq.setCellContent(i, 2, UtSingletonObjectProvider.getPercentNumberFormatter().getFormatter().format(percIva)).setCellAlignment(i, 2, DaoHtmlTableBuilder.Alignment.RIGHT);
				builderAcq.setCellContent(i, 3, UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(impon)).setCellAlignment(i, 3, DaoHtmlTableBuilder.Alignment.RIGHT);
			}
			htmlPaneAcquisti.setText("<strong>Acquisti</strong>" + builderAcq.build());

			// esegue la ventilazione
			p_risultato = ventilazione.eseguiVentilazione(txtCorrispettivo.getDecimal());

			DaoHtmlTableBuilder builderVent = new DaoHtmlTableBuilder();

			builderVent.appendStyle("table{font-family: Dialog, Arial, Geneva, Helvetica, sans-serif; font-size:13px;width:100%}");
			builderVent.setDimensions(0, 6)
				.withHeader()
				.setCellPadding("3px")
				.setBorderStyle("1px solid #ccc")
				.setHeaderContent(0, "Cod. iva")
				.setHeaderContent(1, "Descrizione iva")
				.setHeaderContent(2, "%")
				.setHeaderContent(3, "Imponibile")
				.setHeaderContent(4, "IVA")
				.setHeaderContent(5, "Totale");

			// Separate counter for the result rows, since their count depends on what
			// VentilazioneIVA returns rather than on the query rows.
			int i = 0;
			for (VentilazioneIVA.RisultatoAliquota cur : p_risultato.getRisultatiPerAliquota()) {
				builderVent.addRow();
				builderVent.setCellContent(i, 0, cur.getCodiceIva());
				builderVent.setCellContent(i, 1, mappaCodiciIva.get(cur.getCodiceIva()));
				builderVent.setCellContent(i, 2, UtSingletonObjectProvider.getPercentNumberFormatter().getFormatter().format(cur.getAliquota())).setCellAlignment(i, 2, DaoHtmlTableBuilder.Alignment.RIGHT);
				builderVent.setCellContent(i, 3, UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(cur.getImponibile())).setCellAlignment(i, 3, DaoHtmlTableBuilder.Alignment.RIGHT);
				builderVent.setCellContent(i, 4, UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(cur.getIva())).setCellAlignment(i, 4, DaoHtmlTableBuilder.Alignment.RIGHT);
				builderVent.setCellContent(i, 5, UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(cur.getTotale())).setCellAlignment(i, 5, DaoHtmlTableBuilder.Alignment.RIGHT);
				i++;
			}
			htmlPaneVentilazione.setText("<strong>Corrispettivi ventilati</strong>" + builderVent.build());
		} else {
			// No matching purchases: p_risultato keeps whatever an earlier run stored.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.", 1, false, true);
		}
	}

	/**
	 * Posts the last computed split as one journal entry: a dare row for the whole amount, one VAT
	 * row per rate on the causal's VAT account, and an avere row for the total taxable.
	 */
	private void contabilizza() {

		String ditta = daoMask1.getSetupFilter();
		Main mn = UtSingletonObjectProvider.getMainframe();
		// The exercise of the entry is derived from the posting date, with the current exercise
		// also passed to the lookup; it must exist or nothing is posted.
		String esercizio = BaEnEsercizio.getEsercizioByDate(p_connection, ditta, txtData.getDate(), mn.getEsercizio(), null);
		BaEnEsercizio enEse = new BaEnEsercizio(p_connection, ditta, esercizio);
		if (!enEse.Exists()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Esercizio non trovato", 2, false, true);
			return;
		}

		// The entry's currency is the exercise currency, and the exchange rate below is taken for
		// that currency at the posting date.
		int valuta = enEse.GetFieldInteger("ES_VALUTA");

		// estraggo causale contabile e relativo conto iva
		BaEnCauCont enCau = new BaEnCauCont(p_connection, ditta, txtCauCont.getString());
		if (!enCau.Exists()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Causale contabile non trovata!", 2, false, true);
			return;
		} else {
			// The causal must carry a VAT account, because every VAT row is posted on CC_CONTOIVA.
			if (enCau.GetFieldString("CC_CONTOIVA").trim().length() == 0) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Conto iva non definito su causale contabile!", 2, false, true);
				return;
			}
		}

		// estraggo il cambio riferito alla data impostata
		BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_connection, ditta, valuta, txtData.getDate());
		// All writes use the transaction's connection; when beginTransaction fails the method ends
		// without posting and without a message.
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (tr.beginTransaction()) {
			Connection conn = tr.getConnection();
			try {

				BaDaPrimanota pnt = new BaDaPrimanota(conn, esercizio, ditta);

				// imposta testata
				pnt.setDatReg(txtData.getDate());
				pnt.setDatComp(txtData.getDate());
				pnt.setCausale(txtCauCont.getString());
				pnt.setNote("Corrispettivi ventilazione");
				// Header values: registration and competence dates both equal the entered date,
				// type "E", and no document number, date or series.
				pnt.setTipoRegistrazione("E");	// tipo registrazione
				pnt.setNumDoc("");
				pnt.setDatDoc(null);
				pnt.setSerieDoc("");
				pnt.setTipoMerce(enCau.GetFieldString("CC_TIPMERC"));
				pnt.setTotDoc(new Double(0));
				pnt.setTotDocValuta(new Double(0));
				pnt.setValuta(valuta);		// valuta registrazione come da esercizio
				pnt.setCambio(calcCambio.getCambio());
				pnt.setBloccata(false);
				pnt.setDescrizioneBlocco("");
				pnt.setNoteInterne("");
				pnt.setNDistVend(0);	// distinta

				// contropartita dare
				Hashtable<String, Object> ht = new Hashtable<String, Object>();
				ht = new Hashtable<String, Object>();
				ht.put("PNC_CONTO", txtContoDare.getString());
				ht.put("PNC_IMPON", new Double(0));
				ht.put("PNC_IMPONV", new Double(0));
				ht.put("PNC_TIPMERCE", enCau.GetFieldString("CC_TIPMERC"));
				ht.put("PNC_NOTE", "");
				ht.put("PNC_NUMGIO", new Long(0));
				// The whole amount entered is posted in dare, both in account currency and in the
				// currency columns.
				ht.put("PNC_IMPDAR", txtCorrispettivo.getDouble());
				ht.put("PNC_IMPDARV", txtCorrispettivo.getDouble());
				ht.put("PNC_IMPAVE", new Double(0));
				ht.put("PNC_IMPAVEV", new Double(0));
				pnt.rowAddCorpo(ht);

				// inserisce tutti i codici iva su riga
				BigDecimal totImpon = new BigDecimal(BigInteger.ZERO);

				// For each rate the taxable goes in PNC_IMPON and the VAT both in avere and in
				// PNC_IMPOSTA; with a rate giving taxable 100 and VAT 22, this row has avere 22
				// and adds 100 to totImpon.
				for (VentilazioneIVA.RisultatoAliquota cur : p_risultato.getRisultatiPerAliquota()) {
					ht = new Hashtable<String, Object>();
					ht.put("PNC_CONTO", enCau.GetFieldString("CC_CONTOIVA"));
					ht.put("PNC_CODIVA", cur.getCodiceIva());
					ht.put("PNC_IMPON", cur.getImponibile().doubleValue());
					ht.put("PNC_IMPONV", cur.getImponibile().doubleValue());
					ht.put("PNC_TIPMERCE", enCau.GetFieldString("CC_TIPMERC"));
					ht.put("PNC_NOTE", "");
					ht.put("PNC_NUMGIO", new Long(0));
					ht.put("PNC_IMPDAR", new Double(0));
					ht.put("PNC_IMPDARV", new Double(0));
					ht.put("PNC_IMPAVE", cur.getIva().doubleValue());
					ht.put("PNC_IMPAVEV", cur.getIva().doubleValue());
					ht.put("PNC_IMPOSTA", cur.getIva().doubleValue());
					ht.put("PNC_IMPOSTAV", cur.getIva().doubleValue());
					pnt.rowAddCorpo(ht);

					// The running total is rounded to the amount decimals after each addition.
					totImpon = totImpon
						.add(cur.getImponibile())
						.setScale(daoMask1.getSysSetupProvider().getNumDecimalAmount(), RoundingMode.HALF_UP);
				}

				// contropartita avere
				ht = new Hashtable<String, Object>();
				ht.put("PNC_CONTO", txtContoAvere.getString());
				ht.put("PNC_IMPON", new Double(0));
				ht.put("PNC_IMPONV", new Double(0));
				ht.put("PNC_TIPMERCE", enCau.GetFieldString("CC_TIPMERC"));
				ht.put("PNC_NOTE", "");
				ht.put("PNC_NUMGIO", new Long(0));
				ht.put("PNC_IMPDAR", new Double(0));
				ht.put("PNC_IMPDARV", new Double(0));
				ht.put("PNC_IMPAVE", totImpon.doubleValue());
				ht.put("PNC_IMPAVEV", totImpon.doubleValue());
				pnt.rowAddCorpo(ht);

				// A failed save is turned into an exception so the catch block rolls everything
				// back.
				if (!pnt.recAdd()) {
					throw new Exception("Errore su salvataggio registrazione");
				}

				// Opens the new registration in the desktop; if it cannot be found only a message
				// is shown and the method goes on to commit.
				if (UtUtilDoc.openPN(daoMask1.getMainFrame().getDesktopPane(), esercizio, pnt.getNumReg(), txtData.getDate()) == null) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione non trovata.", 1, false, true);
				}

				// The completion message is shown before the settings are saved and before commit.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);

				// salvo impostazioni registrazione
				BaEnRegistroAz enReg = new BaEnRegistroAz(conn, ditta, "CONF_VENTILAZIONE");

				Map<String, Object> map = new HashMap<>();
				
				DaoNestedMapHelper.set(map, "CAUS", txtCauCont.getString());
				DaoNestedMapHelper.set(map, "C_DARE", txtContoDare.getString());
				DaoNestedMapHelper.set(map, "C_AVERE", txtContoAvere.getString());
				
				enReg.setValore(DaoNestedMapHelper.toJson(map));
				enReg.Save();
				
				tr.commit();

			} catch (Exception ex) {
				tr.rollback();

				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
				return;
			}
		}

	}
}
