/*
 * Internal frame that gathers the parameters for a balance-sheet print, runs a set of checks when
 * OK is pressed, and then builds temporary balance data on a background worker before opening a
 * report. The mask's load and ready events fill in defaults, and the ready event closes the frame
 * when the CONT module is absent. The calculation-type combo and the two exercise fields keep the
 * editable dates and the stored exercise bounds in step. On OK, BaPrCreaTmpSaldi fills TMP_SALDI
 * under session key p_id, or also p_id2 for a comparison exercise. The synthetic option folds
 * excluded accounts into per-section totals, creaTempBilancio pairs sections side by side in
 * TMP_BILANCIO, and the worker's done step shows the report, wires its hyperlinks to the account
 * ledger and deletes the temporary rows.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.proc.BaPrCalcRisultatoEsercizio;
import it.dao.atlantis.base.proc.BaPrCalcSaldi;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.base.proc.BaPrPrimanota;
import it.dao.atlantis.base.proc.BaPrRegimeCassa;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DatabaseManager;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkStpBilancio extends JInternalFrame {
	
	/**
	 * Session key under which the first exercise's rows are written to TMP_SALDI and TMP_BILANCIO;
	 * it is replaced with a new value on each OK, so a run addresses only its own rows.
	 */
	private String p_id = "";
	/**
	 * Session key for the comparison exercise's TMP_SALDI rows, passed to the report as
	 * ID_SESSIONE2; it only matters when txtEserc2 is filled.
	 */
	private String p_id2 = "";
	/**
	 * Exercise start and end dates, captured right after txtEserc's link has run; they stay the
	 * exercise bounds even when the user edits the date fields in Periodo mode.
	 */
	private Date p_dtIni = null;
	private Date p_dtFin = null;
	
	/**
	 * Same captured bounds for the comparison exercise, read from the hidden txtDtIniEs2 and
	 * txtDtFinEs2 fields after txtEserc2's link.
	 */
	private Date p_dtIniEs2 = null;
	private Date p_dtFinEs2 = null;
	
	/**
	 * Number of decimals for amounts, read from system setup on load; saldi and synthetic totals
	 * are rounded to it before they are written or passed to the report.
	 */
	private int p_nDec;
	private DaoCheckbox chkCompCont;
	private DaoCheckbox chkDopoBil;
	private DaoCheckbox chkNoOrdine;
	private DaoCheckbox chkStpSintetico;
	private DaoCheckbox chkStpVariabili;
	private DaoCombobox cmbTipoCalc;
	private DaoCombobox cmbTipoReg;
	private DaoLabel daoLabel1;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private DaoLabel lblDescrEserc2;
	private DaoEdit txtDtFin;
	private DaoEdit txtDtFinEs2;
	private DaoEdit txtDtIni;
	private DaoEdit txtDtIniEs2;
	private DaoEdit txtEserc;
	private DaoEdit txtEserc2;

	public BaMkStpBilancio() {
		initComponents();
		// Initial key only; daoMask1DaoEventAfterOk replaces it before any temporary data is
		// written.
		p_id = DaoString.getUID(this);
		// The accounting-competence option is only usable when the fixed setting
		// COMPETENZA_CONTABILE is S; a missing setting falls back to the empty default and so
		// disables it.
		if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE","").equals("S")) {
			this.chkCompCont.setEnabled(false);
		}

		// The second exercise's dates are never shown; they exist as link targets of txtEserc2 so
		// their values can feed saldi2, the non-effective check and the report.
		txtDtIniEs2.setVisible(false);
		txtDtFinEs2.setVisible(false);
	}
	
	/**
	 * Builds the widgets, routes mask and edit events to the handlers below, and lays out the
	 * form; the mask's search and before-OK events are left empty.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtEserc = new DaoEdit();
		daoLabel1 = new DaoLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		txtDtIni = new DaoEdit();
		txtDtFin = new DaoEdit();
		jLabel8 = new JLabel();
		cmbTipoReg = new DaoCombobox();
		chkNoOrdine = new DaoCheckbox();
		chkDopoBil = new DaoCheckbox();
		cmbTipoCalc = new DaoCombobox();
		jLabel4 = new JLabel();
		chkStpSintetico = new DaoCheckbox();
		chkCompCont = new DaoCheckbox();
		jPanel1 = new JPanel();
		jLabel5 = new JLabel();
		txtEserc2 = new DaoEdit();
		lblDescrEserc2 = new DaoLabel();
		txtDtIniEs2 = new DaoEdit();
		txtDtFinEs2 = new DaoEdit();
		chkStpVariabili = new DaoCheckbox();

		daoMask1.setContainerTitle("Stampa Bilancio");
		daoMask1.setFirstComponentFocus(txtEserc);
		daoMask1.setHeplId(1274);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(DaoMaskEventReady evt) {
				daoMask1DaoEventReady(evt);
			}
		});

		jLabel1.setText("Esercizio");

		txtEserc.setDataType("TEXT");
		txtEserc.setIdSearch("ESERCIZI");
		// The link fills the description label and both date fields;
		// txtEsercDaoEventAfterExecutelink reads the dates back right after the link runs, which
		// is how p_dtIni and p_dtFin get set.
		txtEserc.setLinkComponent(new JComponent[] {daoLabel1,txtDtIni,txtDtFin});
		txtEserc.setLinkQueryId("ESERCIZI_DEC");
		txtEserc.setMaxLength(4);
		// The exercise is required, and so are both dates; the second exercise further down is
		// optional.
		txtEserc.setObligatory(true);
		txtEserc.addDaoListener(new DaoEditEventListener() {
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtEsercDaoEventAfterExecutelink(evt);
			}
		});

		jLabel2.setText("Da Data");

		jLabel3.setText("A Data");

		txtDtIni.setDataType("DATE");
		txtDtIni.setKeyMaskType("DATE");
		txtDtIni.setObligatory(true);
		txtDtIni.setObligatoryMessage("Impostare la data iniziale del periodo");

		txtDtFin.setDataType("DATE");
		txtDtFin.setKeyMaskType("DATE");
		txtDtFin.setObligatory(true);
		txtDtFin.setObligatoryMessage("Impostare la data finale del periodo");

		jLabel8.setText("Tipo Reg.");

		cmbTipoReg.setDataType("TEXT");
		cmbTipoReg.setDbFieldName("TIPOREG");
		cmbTipoReg.setListDataValueQueryId("TIPI_REG_CMB");

		chkNoOrdine.setText("Nascondi Conti d'ordine");
		// Checkboxes in this form report S or N through getValue, and later code compares against
		// those strings.
		chkNoOrdine.setValueSelected(new String("S"));
		chkNoOrdine.setValueUnselected(new String("N"));

		chkDopoBil.setText("Ristampa bilancio dopo chiusure");
		chkDopoBil.setValueSelected(new String("S"));
		chkDopoBil.setValueUnselected(new String("N"));

		// Values E, D and P drive which date fields are editable and whether the total or the
		// period saldo column is read later.
		cmbTipoCalc.setDbFieldName("TIPOCALC");
		cmbTipoCalc.setListData(new String[] {"Esercizio", "Fino a data", "Periodo"});
		cmbTipoCalc.setListValue(new String[] {"E","D","P"});
		cmbTipoCalc.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				cmbTipoCalcItemStateChanged(evt);
			}
		});

		jLabel4.setText("Tipo calcolo");

		chkStpSintetico.setText("Stampa bilancio sintetico");
		chkStpSintetico.setToolTipText("<html>\nStampa il bilancio riportando i conti determinati tramite<br>\nil flag \"Stampa sottoconti\" in ogni conto del piano dei conti.\n</html>");
		chkStpSintetico.setValueSelected(new String("S"));
		chkStpSintetico.setValueUnselected(new String("N"));

		chkCompCont.setText("Date di competenza contabile");
		chkCompCont.setValueSelected("S");
		chkCompCont.setValueUnselected("N");

		jPanel1.setBorder(BorderFactory.createTitledBorder("Confronta con altro esercizio"));

		jLabel5.setText("Esercizio");

		txtEserc2.setDataType("TEXT");
		txtEserc2.setIdSearch("ESERCIZI");
		// Same link as the first exercise, but its date targets are the hidden fields, so a
		// comparison always covers the whole second exercise as the link fills it.
		txtEserc2.setLinkComponent(new JComponent[] {lblDescrEserc2,txtDtIniEs2,txtDtFinEs2});
		txtEserc2.setLinkQueryId("ESERCIZI_DEC");
		txtEserc2.setMaxLength(4);
		txtEserc2.addDaoListener(new DaoEditEventListener() {
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtEserc2DaoEventAfterExecutelink(evt);
			}
		});

		// Comparison panel: label, exercise code and description on a single row.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabel5, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(txtEserc2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(lblDescrEserc2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel5)
					.add(txtEserc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(lblDescrEserc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		txtDtIniEs2.setDataType("DATE");
		txtDtIniEs2.setKeyMaskType("DATE");
		// Obligatory messages are set, but these fields are not marked obligatory, so an empty
		// second exercise does not block OK.
		txtDtIniEs2.setObligatoryMessage("Impostare la data iniziale del periodo");

		txtDtFinEs2.setDataType("DATE");
		txtDtFinEs2.setKeyMaskType("DATE");
		txtDtFinEs2.setObligatoryMessage("Impostare la data finale del periodo");

		chkStpVariabili.setText("Stampa a sezioni variabili");
		chkStpVariabili.setToolTipText("<html>\nLa stampa a sezioni variabli permette di cambiare<br>\nla sezione in cui il conto viene riportato nel caso<br>\nil saldo sia in negativi.<br>\nE' necessario impostare il relativo conto nel piano dei conti.\n</html>");
		chkStpVariabili.setValueSelected(new String("S"));
		chkStpVariabili.setValueUnselected(new String("N"));

		// Main layout: labels in a left column and inputs in a right column, with the hidden
		// second-exercise dates next to the synthetic checkbox and the comparison panel at the
		// bottom.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(daoMask1Layout.createSequentialGroup()
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabel1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
							.add(jLabel2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
							.add(jLabel3, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.add(jLabel8, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
							.add(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
						.add(20, 20, 20)
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(daoMask1Layout.createSequentialGroup()
								.add(txtEserc, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.add(daoMask1Layout.createSequentialGroup()
								.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
									.add(chkNoOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.add(cmbTipoReg, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
									.add(chkDopoBil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.add(daoMask1Layout.createSequentialGroup()
										.add(chkStpSintetico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(18, 18, 18)
										.add(txtDtIniEs2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(txtDtFinEs2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
									.add(chkStpVariabili, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.add(daoMask1Layout.createSequentialGroup()
										.add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING, false)
											.add(GroupLayout.LEADING, txtDtFin, 0, 1, Short.MAX_VALUE)
											.add(GroupLayout.LEADING, txtDtIni, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(chkCompCont, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE))
									.add(cmbTipoCalc, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE))
								.add(0, 163, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(cmbTipoCalc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel4))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel8)
					.add(cmbTipoReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(chkNoOrdine, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(daoMask1Layout.createSequentialGroup()
						.add(chkDopoBil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(chkStpSintetico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(GroupLayout.TRAILING, daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
						.add(txtDtFinEs2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(txtDtIniEs2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(chkStpVariabili, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		getContentPane().add(daoMask1, BorderLayout.CENTER);
		setSize(new Dimension(673, 422));
	}

	/**
	 * Validates the request and starts the background calculation; each blocking check returns
	 * before the worker is created and leaves this frame open, while the warnings on non-effective
	 * registrations never stop the run.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// Synthetic printing is switched off when a comparison exercise is set; the synthetic fold
		// below only reads rows under p_id.
		if (!txtEserc2.getString().trim().equals("") && chkStpSintetico.getValue().equals("S")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Stampa bilancio sintetico non disponibile nel caso sia selezionato un secondo esercizio.",3,false,true);
			chkStpSintetico.setValue("N");
		}

		// With cash-basis accounting active, unreconciled receipt or payment registrations in the
		// selected period ask for confirmation; answering No opens the reconciliation frame
		// instead of printing.
		if (UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_ATTIVO","N").equals("S")) {
			DaoList dl = BaPrRegimeCassa.getRegistrazioniIncassoDaRiconciliare(daoMask1.getConnection(),daoMask1.getSetupFilter(),txtEserc.getString(),(Date)txtDtIni.getValue(),(Date)txtDtFin.getValue());
			if (dl.size() > 0) {
				int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),"Attenzione! Sono presenti registrazioni di incasso / pagamento da riconciliare.\n\nProseguire ugualmente?","Attenzione",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				if (res == JOptionPane.NO_OPTION) {
					BaMkRiconciliazioneRegimeCassa chk = new BaMkRiconciliazioneRegimeCassa();
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
					chk.setVisible(true);
					return; // esco senza chiudere la form principale
				}
			}
		}

		// Customers or suppliers whose ledger subaccount changed under existing registrations use
		// the same confirm pattern, opening the check frame on No.
		if (BaPrCalcSaldi.controlloSottocontoCliFor(daoMask1.getConnection(),daoMask1.getSetupFilter()).size() > 0) {
			int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),"Attenzione! Sono stati rilevati clienti/fornitori per cui è stato modificato il sottoconto contabile\nsenza modificare le registrazioni in essere.\n\nProseguire ugualmente?","Attenzione",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (res == JOptionPane.NO_OPTION) {
				BaMkCheckPdcCliFor chk = new BaMkCheckPdcCliFor();
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
				chk.setVisible(true);
				return; // esco senza chiudere la form principale
			}

		}

		// Registrations posted on parent accounts are a hard stop with no option to continue: the
		// message is shown, the list of such registrations is opened and the method returns.
		if (BaPrCalcSaldi.controlloRegistrazioniSuMastri(daoMask1.getConnection(),daoMask1.getSetupFilter()).size() > 0) {
			DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),"Attenzione! Sono presenti registrazioni contabili su conti di tipo mastro, cioè su conti che hanno dei sottoconti.\n\nIl bilancio non può essere calcolato: correggere le registrazioni elencate portandole su un sottoconto.","Attenzione",JOptionPane.WARNING_MESSAGE);
			BaMkCheckPdcMastro chk = new BaMkCheckPdcMastro();
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
			chk.setVisible(true);
			return; // esco senza chiudere la form principale
		}

		// Held in a final local so the worker's done step can read the user name for the report.
		final Main mn = (Main)daoMask1.getMainFrame();
		// Re-running both links before the checks lets the after-link handlers refresh the stored
		// exercise bounds used by the worker.
		txtEserc.executeLink();
		txtEserc2.executeLink();
		
		//Controllo presenza registrazioni NON EFFETTIVE
		if (BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtDtIni.getDate(), txtDtFin.getDate())) {
			// Only a message; the print still goes ahead.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel periodo.", 3, true, true); 
		}
		// The second check uses the hidden comparison dates and only runs when a second exercise
		// is set.
		if (!txtEserc2.getString().equals("")) {
			if (BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtDtIniEs2.getDate(), txtDtFinEs2.getDate())) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel secondo esercizio selezionato.", 3, true, true); 
			}
		}

		// New keys for this run; TMP_SALDI and TMP_BILANCIO rows are written and later deleted
		// under these values.
		p_id = DaoString.getAlfaNumUid(30);
		p_id2 = DaoString.getAlfaNumUid(30);

		// The calculation runs off the event thread in doInBackground, and done() then runs on the
		// event thread to show the report. Fields of this anonymous worker carry results from one
		// step to the other. ok defaults to false, so an exception thrown in doInBackground leads
		// done() to the error message.
		SwingWorker w = new SwingWorker() {
			boolean ok;
			double risEsercPrecedente;
			double risEsercPrecedente2;
			double risEserc1;
			double risEserc2;
			BaPrCreaTmpSaldi saldi;
			BaPrCreaTmpSaldi saldi2;
			// Totals of the accounts left out of the synthetic print, keyed by section code.
			final HashMap<String, Double> sinte = new HashMap<String, Double>();

			@Override
			protected Object doInBackground() throws Exception {

				// Shows the wait indicator; done() hides it whether the run succeeded or not.
				daoMask1.setWaitProcessVisibile(true);
				// A separate connection from DatabaseManager, closed by try-with-resources when
				// the calculation ends; the cleanup in done() uses the mask's connection instead.
				try (Connection conn = DatabaseManager.getConnection()) {
					// Preloading the five section keys with zero lets the fold add to them and
					// lets done() round them even when the synthetic option is off.
					sinte.put("A",0.0);
					sinte.put("P",0.0);
					sinte.put("C",0.0);
					sinte.put("R",0.0);
					sinte.put("O",0.0);
					Date dtIniEs1 = (Date)txtDtIni.getValue();
					Date dtFinEs1 = (Date)txtDtFin.getValue();
					Date dtIniEs2 = (Date)txtDtIniEs2.getValue();
					Date dtFinEs2 = (Date)txtDtFinEs2.getValue();
					// First exercise's saldi under p_id, built from the form dates, the chosen
					// registration type and the competence flag.
					saldi = new BaPrCreaTmpSaldi(p_id,conn,daoMask1.getSetupFilter(),txtEserc.getString(),dtIniEs1,dtFinEs1,"","zzzzzzz","","",(String)cmbTipoReg.getValue(),chkCompCont.getValue().equals("S"));
					saldi.setDataInizioEsercizio(p_dtIni);
					// In Fino a data mode the saldi span the form dates; since that mode disables
					// txtDtIni, the start stays the exercise start the link wrote and only the end
					// is the user's. In the other modes they span the stored exercise bounds,
					// while the form dates were already given to the constructor.
					if (cmbTipoCalc.getValue().equals("D")) {
						saldi.setDataInizioEsercizio(dtIniEs1);
						saldi.setDataFineEsercizio(dtFinEs1);
					} else {
						saldi.setDataInizioEsercizio(p_dtIni);
						saldi.setDataFineEsercizio(p_dtFin);
					}
					saldi.setSegnoSaldoPerSezione(true);
					saldi.setTipoCalcolo(0);
					// Closing entries are processed unless the reprint-after-closings box is
					// ticked; the comparison exercise never processes them.
					saldi.setElaboraChiusura(! chkDopoBil.isSelected());
					saldi.setSezioniVariabili(chkStpVariabili.getValue().equals("S"));
					saldi.setShowProgress(true);

					// Exercise results are computed from the same parameters and kept for the
					// report's result parameters; they are read before creaSaldi runs.
					BaPrCalcRisultatoEsercizio ris = new BaPrCalcRisultatoEsercizio(p_id,conn,daoMask1.getSetupFilter(),txtEserc.getString(),dtIniEs1,dtFinEs1,"","zzzzzzz","","",(String)cmbTipoReg.getValue(),chkCompCont.getValue().equals("S"));
					ris.setTipoCalcolo(1);

					risEsercPrecedente = ris.getRisultatoEsercizioPrecedente();
					risEserc1 = ris.getRisultatoEsercizioCorrente();

					// ok stays true only while creaSaldi returns non-null; a null skips the second
					// exercise, the synthetic fold and creaTempBilancio, and done() shows the
					// error.
					ok = true;
					ok = ok && saldi.creaSaldi() != null;

					// The comparison exercise is calculated only after the first succeeded, with
					// the same options apart from closing entries.
					if (ok && ! txtEserc2.getString().trim().equals("")) {
						saldi2 = new BaPrCreaTmpSaldi(p_id2,conn,daoMask1.getSetupFilter(),txtEserc2.getString(),dtIniEs2,dtFinEs2,"","zzzzzzz","","",(String)cmbTipoReg.getValue(),chkCompCont.getValue().equals("S"));
						saldi2.setDataInizioEsercizio(p_dtIniEs2);
						if (cmbTipoCalc.getValue().equals("D")) {
							saldi2.setDataInizioEsercizio(dtIniEs2);
							saldi2.setDataFineEsercizio(dtFinEs2);
						} else {
							saldi2.setDataInizioEsercizio(p_dtIniEs2);
							saldi2.setDataFineEsercizio(p_dtFinEs2);
						}
						saldi2.setSegnoSaldoPerSezione(true);
						saldi2.setTipoCalcolo(0);
						saldi2.setElaboraChiusura(false);
						saldi2.setSezioniVariabili(chkStpVariabili.getValue().equals("S"));
						saldi2.setShowProgress(true);

						BaPrCalcRisultatoEsercizio ris2 = new BaPrCalcRisultatoEsercizio(p_id,conn,daoMask1.getSetupFilter(),
								txtEserc2.getString(),dtIniEs2,dtFinEs2,"","zzzzzzz","","",
								(String)cmbTipoReg.getValue(),chkCompCont.getValue().equals("S"));
						// These results feed risultato_esercizio_prec2 and risultato_esercizio_2;
						// with no comparison exercise those stay 0.
						ris2.setTipoCalcolo(1);
						risEsercPrecedente2 = ris2.getRisultatoEsercizioPrecedente();
						risEserc2 = ris2.getRisultatoEsercizioCorrente();

						ok = ok && saldi2.creaSaldi() != null;
					}

					if (ok && chkStpSintetico.getValue().equals("S")) {
						// The total saldo column is read for Esercizio and Fino a data and the
						// period column for Periodo, the same choice creaTempBilancio makes for
						// its rows.
						String campoSaldo = cmbTipoCalc.getValue().equals("E") || cmbTipoCalc.getValue().equals("D") ? "SA_TOT_SALDO" : "SA_PER_SALDO";
						// somma per sezione i sottoconti dei conti esclusi dal bilancio sintetico e li elimina dai saldi
						DaoQuery dq = new DaoQuery(conn,"SELECT PC_CODICE, PC_SEZIONE FROM PDC WHERE PC_FILTER = ? AND PC_STPBILSINT = 'N'");
						dq.addParameter(1, daoMask1.getSetupFilter());
						DaoList dlDel = dq.getDaoList();
						// For each account flagged out of the synthetic print, for example code 05
						// in section C, the leaf rows matching 05.% under p_id are summed, rounded
						// and added to the C total. Then every TMP_SALDI row whose code starts
						// with 05. is deleted, so only the sum reaches the report.
						for (int z = 0; z < dlDel.size(); z++) {
							String cod = DaoString.getNotNullString(dlDel.getValue(z,0));
							String sez = DaoString.getNotNullString(dlDel.getValue(z,1));

							// The account code goes into the LIKE pattern with its quotes doubled;
							// the filter and the session key are bound as parameters.
							DaoQuery dqVal = new DaoQuery(conn,"SELECT SUM(" + campoSaldo + ") FROM TMP_SALDI INNER JOIN PDC ON PC_CODICE = SA_CONTO AND PC_FILTER = ? "+
								"WHERE SA_UID = ? AND SA_CONTO LIKE '" +cod.replaceAll("'","''")+ ".%' AND PC_NODO = 'N' ");
							dqVal.addParameter(1,daoMask1.getSetupFilter());
							dqVal.addParameter(2,p_id);
							Object[] row = dqVal.getRow();
							// When no row comes back, the section total is left unchanged.
							if (row != null) {
								double saldo = DaoMath.round(DaoNumeric.toDouble(row[0]),p_nDec);
								// sez has to be one of the five preloaded keys for get() to return
								// a number to add to.
								sinte.put(sez,sinte.get(sez) + saldo);
							}

							DaoQuery dqDel = new DaoQuery(conn,"DELETE FROM TMP_SALDI WHERE SA_UID = ? AND SA_CONTO LIKE '" +cod.replaceAll("'","''")+ ".%' ");
							dqDel.addParameter(1,p_id);
							dqDel.executeCommand();
						}
					}

					// The side-by-side table is only built for a single exercise; the column
					// report gets both session keys instead.
					if (ok && txtEserc2.getString().trim().equals("")) {
						ok = ok && creaTempBilancio(conn,cmbTipoCalc.getValue().equals("E") || cmbTipoCalc.getValue().equals("D"));
					}

				} finally {
					// The fixed-settings object is removed from the provider when the calculation
					// ends, whether it succeeded or threw.
					UtSingletonObjectProvider.removeEnFissi();;
				}
				return null;
			}

			@Override
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);

				// A comparison exercise switches to the column report; both reports receive the
				// same parameters.
				String nomeReport = "BILANCIO";
				if (!txtEserc2.getString().trim().equals("")) {
					nomeReport = "BILANCIO_COL"; // stampa a colonne
				}

				if (ok) {
					// Both exercises' dates and results are always passed, so the report
					// definitions can rely on every parameter being present.
					final UtReport dr = new UtReport(daoMask1,nomeReport,daoMask1.getSetupFilter(),mn.getUsername());
					dr.addParameter("esercizio",txtEserc.getString());
					dr.addParameter("esercizio2",txtEserc2.getString());
					dr.addParameter("data_ini",txtDtIni.getDate());
					dr.addParameter("data_fin",txtDtFin.getDate());
					dr.addParameter("data_ini2",txtDtIniEs2.getDate());
					dr.addParameter("data_fin2",txtDtFinEs2.getDate());
					dr.addParameter("risultato_esercizio_prec",new Double(risEsercPrecedente));
					dr.addParameter("risultato_esercizio_prec2",new Double(risEsercPrecedente2));
					dr.addParameter("risultato_esercizio_1",new Double(risEserc1));
					dr.addParameter("risultato_esercizio_2",new Double(risEserc2));

					// The synthetic totals are rounded again to p_nDec and are 0 when the
					// synthetic option is off.
					dr.addParameter("sint_a",DaoMath.round(sinte.get("A"),p_nDec));
					dr.addParameter("sint_p",DaoMath.round(sinte.get("P"),p_nDec));
					dr.addParameter("sint_c",DaoMath.round(sinte.get("C"),p_nDec));
					dr.addParameter("sint_r",DaoMath.round(sinte.get("R"),p_nDec));
					dr.addParameter("sint_o",DaoMath.round(sinte.get("O"),p_nDec));

					// The report's queries select their data by setup filter and by the two
					// session keys of this run.
					dr.addQueryParameter(new DaoFilterParam("SYS_FILTER",daoMask1.getSetupFilter(),Types.VARCHAR));
					dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE",p_id,Types.VARCHAR));
					dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE2",p_id2,Types.VARCHAR));

					// Clicks in the report open the ledger of the clicked account, using the
					// exercise and dates of the column it came from.
					dr.setLinkListener(new JRHyperlinkListener() {
						public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
							HashMap<String, Object> params = dr.getLinkParameter(jrph);
							String codConto = DaoString.getNotNullString(params.get("conto"));
							String tipo = DaoString.getNotNullString(params.get("tipo"));
							int ese = DaoNumeric.toInteger(params.get("ese"));

							// Only links with tipo N open a ledger; ese 0 or 1 selects the first
							// exercise and any other value the second. Dates restrict the ledger
							// only in Periodo mode, and null is passed otherwise.
							if (tipo.equals("N")) {
								if (ese == 0 || ese == 1) {
									BaAnPdc.showMastrino(codConto,"",DaoString.getNotNullString(txtEserc.getValue()),cmbTipoCalc.getValue().equals("P") ? (Date)txtDtIni.getValue() : null,cmbTipoCalc.getValue().equals("P") ? (Date)txtDtFin.getValue() : null);
								} else {
									BaAnPdc.showMastrino(codConto,"",DaoString.getNotNullString(txtEserc2.getValue()),cmbTipoCalc.getValue().equals("P") ? (Date)txtDtIniEs2.getValue() : null,cmbTipoCalc.getValue().equals("P") ? (Date)txtDtFinEs2.getValue() : null);
								}
							}
						}
					});
					dr.showPrintDialog();
				} else {
					// Shown when creaSaldi returned null, creaTempBilancio reported a failure, or
					// the background step threw.
					JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Errore durante il calcolo dei saldi!","Errore",JOptionPane.ERROR_MESSAGE);
				}
				// elimina l'archivio temporaneo dei bilanci, se esistente
				if (saldi != null) {
					// Cleanup runs after both success and failure; saldi and saldi2 are null when
					// the worker stopped before creating them.
					saldi.cancellaSaldi(daoMask1.getConnection());
				}
				if (saldi2 != null) {
					saldi2.cancellaSaldi(daoMask1.getConnection());
				}
				
				// TMP_BILANCIO rows under p_id are removed as well; with a comparison exercise
				// none were written, so the delete matches nothing.
				DaoQuery del = new DaoQuery(daoMask1.getConnection(),"DELETE FROM TMP_BILANCIO WHERE BI_UID=? ");
				del.addParameter(1,p_id);
				del.executeUpdate();

			}
		};
		// Returns at once; the OK handler ends while the worker runs, and the frame stays open for
		// another print.
		w.execute();  
	}

	/**
	 * Runs after every txtEserc link, including the ones fired on load, on calculation-type
	 * changes and on OK, so p_dtIni and p_dtFin follow the dates the link wrote.
	 */
	private void txtEsercDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		p_dtIni = (Date)txtDtIni.getValue();
		p_dtFin = (Date)txtDtFin.getValue();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		// Cancel closes the frame without touching any temporary table.
		this.dispose();
	}

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		Main mn = (Main)daoMask1.getMainFrame();
		// Starts from the exercise currently selected in the main frame.
		txtEserc.setValue(mn.getEsercizio());
		txtEserc.executeLink(true);

		// Adds an entry labelled TUTTE with an empty value, then preselects E; the chosen value is
		// passed as the registration type to every saldi and result calculation.
		cmbTipoReg.addItem("TUTTE","");
		cmbTipoReg.setValue("E");

		// Both dates start locked; cmbTipoCalcItemStateChanged unlocks them according to the mode.
		txtDtIni.setEnabled(false);
		txtDtFin.setEnabled(false);

		chkStpSintetico.setValue("N");
		
		// The competence option starts ticked exactly when the fixed setting enables it.
		chkCompCont.setValue(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE","").equals("S") ? "S" : "N");

		// The comparison exercise starts empty, and running its link also clears the stored second
		// bounds through its after-link handler.
		txtEserc2.setEnabled(true);
		txtEserc2.setValue("");
		txtEserc2.executeLink();

		// Read on load, before any OK, so rounding in the worker and in creaTempBilancio uses the
		// setup's amount decimals.
		p_nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();    
	}

	/**
	 * Keeps the form consistent with the calculation type; the comparison exercise is only
	 * available in Esercizio mode, and switching away clears it.
	 */
	private void cmbTipoCalcItemStateChanged(ItemEvent evt) {
		// The link runs first, so each mode starts from the exercise's own dates and refreshed
		// stored bounds.
		txtEserc.executeLink(true);
		// Periodo: both dates are editable, and the saldi later read the period column.
		if (DaoString.getNotNullString(cmbTipoCalc.getValue()).equals("P")) {
			txtDtIni.setEnabled(true);
			txtDtFin.setEnabled(true);
			txtEserc2.setEnabled(false);
			txtEserc2.setValue("");
			txtEserc2.executeLink();
		} else if (cmbTipoCalc.getValue().equals("E")) {
			txtDtIni.setEnabled(false);
			txtDtFin.setEnabled(false);
			txtEserc2.setEnabled(true);
		} else {
			txtDtIni.setEnabled(false);
			txtDtFin.setEnabled(true);
			txtEserc2.setEnabled(false);
			txtEserc2.setValue("");
			txtEserc2.executeLink();
		}
	}

	private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
		// Se non risulta il modulo della contabilità non deve essere possibile
		// accedere alla form, pertanto la chiudo alla comparsa
		if (! DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("CONT")) {
			dispose();
		}
	}

	private void txtEserc2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		// Captures the comparison exercise's bounds, which saldi2 uses outside Fino a data mode.
		p_dtIniEs2 = (Date)txtDtIniEs2.getValue();
		p_dtFinEs2 = (Date)txtDtFinEs2.getValue();
	}

	/**
	 * Fills TMP_BILANCIO under p_id as a two-column layout. Attivo rows on the D side and Passivo
	 * rows on the A side share row numbers in group A. Costi on D and Ricavi on A share the rows
	 * after them in group B, then conti d'ordine follow in group C. A failure in any section shows
	 * its message, sets the result to false and moves on to the next section.
	 */
	private boolean creaTempBilancio(Connection cnn, boolean esercizio) {
		boolean result = true;
		DaoQuery tmp,leggi;
		ResultSet rsLeggi;
		// esercizio true selects the total saldo column, false the period column, matching the
		// column the synthetic fold read.
		String tipoSaldo = "SA_TOT_SALDO";
		if (! esercizio) {
			tipoSaldo = "SA_PER_SALDO";
		}
		int nRiga = 0;
		int maxRigaP = 0;
		int maxRigaE = 0;

		double saldo = 0;
		//cancella la tabella di appoggio
		tmp = new DaoQuery(cnn,"DELETE FROM TMP_BILANCIO WHERE BI_UID=? ");
		// Clears rows left under this key before numbering restarts from 1, so row numbers cannot
		// collide.
		tmp.addParameter(1,p_id);
		tmp.executeUpdate();
		//legge e scrive ATTIVO
		leggi = new DaoQuery(cnn,"SELECT SA_CONTO,PC_DESCR," + tipoSaldo + " SALDO,PC_NODO FROM TMP_SALDI "+
				"INNER JOIN PDC ON SA_CONTO=PC_CODICE "+
				"WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE=? AND "+ tipoSaldo + "<>0 ORDER BY SA_CONTO");
		leggi.addParameter(1,p_id);
		leggi.addParameter(2,daoMask1.getSetupFilter());
		leggi.addParameter(3,"A");
		rsLeggi = leggi.executeQuery();
		if (rsLeggi != null) {
			try {
				while (rsLeggi.next()) {
					// The query already drops zero saldi, but rounding to p_nDec can still give 0,
					// for example 0.004 with 2 decimals; such rows are skipped without using a row
					// number.
					saldo = DaoMath.round(DaoNumeric.toDouble(rsLeggi.getObject(3)),p_nDec);
					if (saldo != 0) {
						nRiga++;
						tmp = new DaoQuery(cnn,"INSERT INTO TMP_BILANCIO (BI_UID,BI_RIGA,BI_CONTO_D,BI_SALDO_D,BI_GRUPPO,BI_DESCR_D,BI_NODO_D) VALUES (?,?,?,?,?,?,?)");
						tmp.addParameter(1,p_id);
						tmp.addParameter(2,new Integer(nRiga));
						tmp.addParameter(3,rsLeggi.getString(1));
						tmp.addParameter(4,saldo,Types.DOUBLE);
						tmp.addParameter(5,"A");
						tmp.addParameter(6,rsLeggi.getString(2));
						tmp.addParameter(7,rsLeggi.getString(4));
						tmp.executeUpdate();
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
				result = false;
			}
		}
		leggi.close();

		//legge e scrive PASSIVO
		maxRigaP = nRiga;
		// Passivo restarts at row 1 so its accounts sit beside the Attivo ones; maxRigaP holds how
		// many rows already exist.
		nRiga = 0;
		leggi = new DaoQuery(cnn,"SELECT SA_CONTO,PC_DESCR," + tipoSaldo + " SALDO,PC_NODO FROM TMP_SALDI "+
				"INNER JOIN PDC ON SA_CONTO=PC_CODICE "+
				"WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE=? AND "+ tipoSaldo + "<>0 ORDER BY SA_CONTO");
		leggi.addParameter(1,p_id);
		leggi.addParameter(2,daoMask1.getSetupFilter());
		leggi.addParameter(3,"P");
		rsLeggi = leggi.executeQuery();
		if (rsLeggi != null) {
			try {
				while (rsLeggi.next()) {
					saldo = DaoMath.round(DaoNumeric.toDouble(rsLeggi.getObject(3)),p_nDec);
					if (saldo != 0) {
						nRiga++;
						// Existing rows get their A-side columns filled; past them, new rows are
						// inserted with only the A side, still in group A.
						if (nRiga <= maxRigaP) {
							tmp = new DaoQuery(cnn,"UPDATE TMP_BILANCIO SET BI_CONTO_A=?,BI_SALDO_A=?,BI_DESCR_A=?,BI_NODO_A=? WHERE BI_UID=? AND BI_RIGA=? ");
							tmp.addParameter(1,rsLeggi.getString(1));
							tmp.addParameter(2,saldo,Types.DOUBLE);
							tmp.addParameter(3,rsLeggi.getString(2));
							tmp.addParameter(4,rsLeggi.getString(4));
							tmp.addParameter(5,p_id);
							tmp.addParameter(6,new Integer(nRiga));
							tmp.executeUpdate();
						} else {
							tmp = new DaoQuery(cnn,"INSERT INTO TMP_BILANCIO (BI_UID,BI_RIGA,BI_CONTO_A,BI_SALDO_A,BI_GRUPPO,BI_DESCR_A,BI_NODO_A) VALUES (?,?,?,?,?,?,?)");
							tmp.addParameter(1,p_id);
							tmp.addParameter(2,new Integer(nRiga));
							tmp.addParameter(3,rsLeggi.getString(1));
							tmp.addParameter(4,saldo,Types.DOUBLE);
							tmp.addParameter(5,"A");
							tmp.addParameter(6,rsLeggi.getString(2));
							tmp.addParameter(7,rsLeggi.getString(4));
							tmp.executeUpdate();
						}
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
				result = false;
			}
		}
		leggi.close();

		// Example: 3 Attivo and 5 Passivo rows give rows 1-3 shared and 4-5 Passivo only, so
		// maxRigaP becomes 5; with 5 Attivo and 3 Passivo it stays 5.
		if (nRiga > maxRigaP)
			maxRigaP = nRiga;

		//legge e scrive COSTI
		nRiga = maxRigaP;
		// Costi start right after the last Attivo or Passivo row, for example at row 6 when
		// maxRigaP is 5, and insert D-side rows in group B.
		leggi = new DaoQuery(cnn,"SELECT SA_CONTO,PC_DESCR," + tipoSaldo + " SALDO,PC_NODO FROM TMP_SALDI "+
				"INNER JOIN PDC ON SA_CONTO=PC_CODICE "+
				"WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE=? AND "+tipoSaldo+"<>0 ORDER BY SA_CONTO");
		leggi.addParameter(1,p_id);
		leggi.addParameter(2,daoMask1.getSetupFilter());
		
		leggi.addParameter(3,"C");
		rsLeggi = leggi.executeQuery();
		if (rsLeggi != null) {
			try {
				while (rsLeggi.next()) {
					saldo = DaoMath.round(DaoNumeric.toDouble(rsLeggi.getObject(3)),p_nDec);
					if (saldo != 0) {
						nRiga++;
						tmp = new DaoQuery(cnn,"INSERT INTO TMP_BILANCIO (BI_UID,BI_RIGA,BI_CONTO_D,BI_SALDO_D,BI_GRUPPO,BI_DESCR_D,BI_NODO_D) VALUES (?,?,?,?,?,?,?)");
						tmp.addParameter(1,p_id);
						tmp.addParameter(2,new Integer(nRiga));
						tmp.addParameter(3,rsLeggi.getString(1));
						tmp.addParameter(4,saldo,Types.DOUBLE);
						tmp.addParameter(5,"B");
						tmp.addParameter(6,rsLeggi.getString(2));
						tmp.addParameter(7,rsLeggi.getString(4));
						tmp.executeUpdate();
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
				result = false;
			}
		}
		leggi.close();

		maxRigaE = nRiga;

		//legge e scrive RICAVI
		nRiga = maxRigaP;
		// Ricavi restart from the same row as Costi so the two pair up; maxRigaE holds the last
		// Costi row.
		leggi = new DaoQuery(cnn,"SELECT SA_CONTO,PC_DESCR," + tipoSaldo + " SALDO,PC_NODO FROM TMP_SALDI "+
				"INNER JOIN PDC ON SA_CONTO=PC_CODICE "+
				"WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE=? AND "+tipoSaldo+"<>0 ORDER BY SA_CONTO");
		leggi.addParameter(1,p_id);
		leggi.addParameter(2,daoMask1.getSetupFilter());
		leggi.addParameter(3,"R");
		rsLeggi = leggi.executeQuery();
		if (rsLeggi != null) {
			try {
				while (rsLeggi.next()) {
					saldo = DaoMath.round(DaoNumeric.toDouble(rsLeggi.getObject(3)),p_nDec);
					if (saldo != 0) {
						nRiga++;
						// Same update-or-insert rule as Passivo, measured against the last Costi
						// row instead.
						if (nRiga <= maxRigaE) {
							tmp = new DaoQuery(cnn,"UPDATE TMP_BILANCIO SET BI_CONTO_A=?,BI_SALDO_A=?,BI_DESCR_A=?,BI_NODO_A=? WHERE BI_UID=? AND BI_RIGA=? ");
							tmp.addParameter(1,rsLeggi.getString(1));
							tmp.addParameter(2,saldo,Types.DOUBLE);
							tmp.addParameter(3,rsLeggi.getString(2));
							tmp.addParameter(4,rsLeggi.getString(4));
							tmp.addParameter(5,p_id);
							tmp.addParameter(6,new Integer(nRiga));
							tmp.executeUpdate();
						} else {
							tmp = new DaoQuery(cnn,"INSERT INTO TMP_BILANCIO (BI_UID,BI_RIGA,BI_CONTO_A,BI_SALDO_A,BI_GRUPPO,BI_DESCR_A,BI_NODO_A) VALUES (?,?,?,?,?,?,?)");
							tmp.addParameter(1,p_id);
							tmp.addParameter(2,new Integer(nRiga));
							tmp.addParameter(3,rsLeggi.getString(1));
							tmp.addParameter(4,saldo,Types.DOUBLE);
							tmp.addParameter(5,"B");
							tmp.addParameter(6,rsLeggi.getString(2));
							tmp.addParameter(7,rsLeggi.getString(4));
							tmp.executeUpdate();
						}
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
				result = false;
			}
		}
		leggi.close();
		// Example: with maxRigaP 5, 2 Costi use rows 6-7, and 4 Ricavi fill 6-7 and add 8-9, so
		// maxRigaE ends at 9.
		if (nRiga > maxRigaE) {
			maxRigaE = nRiga;
		}

		//legge e scrive conti d'ordine
		if (chkNoOrdine.getValue().equals("N")) {
			// Conti d'ordine are only written when the hide box is unticked; they start after the
			// last Costi or Ricavi row, on the D side in group C.
			nRiga = maxRigaE;
			leggi = new DaoQuery(cnn,"SELECT SA_CONTO,PC_DESCR," + tipoSaldo + " SALDO,PC_NODO FROM TMP_SALDI "+
					"INNER JOIN PDC ON SA_CONTO=PC_CODICE "+
					"WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE=? AND "+tipoSaldo+"<>0 ORDER BY SA_CONTO");
			leggi.addParameter(1,p_id);
			leggi.addParameter(2,daoMask1.getSetupFilter());
			leggi.addParameter(3,"O");
			rsLeggi = leggi.executeQuery();
			if (rsLeggi != null) {
				try {
					while (rsLeggi.next()) {
						// Here the row number advances before the zero check, so a saldo that
						// rounds to 0 leaves a gap in BI_RIGA instead of reusing the number.
						nRiga++;
						saldo = DaoMath.round(DaoNumeric.toDouble(rsLeggi.getObject(3)),p_nDec);
						if (saldo != 0) {
							tmp = new DaoQuery(cnn,"INSERT INTO TMP_BILANCIO (BI_UID,BI_RIGA,BI_CONTO_D,BI_SALDO_D,BI_GRUPPO,BI_DESCR_D,BI_NODO_D) VALUES (?,?,?,?,?,?,?)");
							tmp.addParameter(1,p_id);
							tmp.addParameter(2,new Integer(nRiga));
							tmp.addParameter(3,rsLeggi.getString(1));
							tmp.addParameter(4,saldo,Types.DOUBLE);
							tmp.addParameter(5,"C");
							tmp.addParameter(6,rsLeggi.getString(2));
							tmp.addParameter(7,rsLeggi.getString(4));
							tmp.executeUpdate();
						}
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(null,ex.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
					result = false;
				}
			}
			leggi.close();
			maxRigaE = nRiga;
		}
		// False when any section's read or write threw; rows written before the failure remain
		// until done() deletes them under p_id.
		return result;
	}
}
