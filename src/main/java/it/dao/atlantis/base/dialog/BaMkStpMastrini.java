/*
 * Builds an internal frame with a form for printing accounting ledgers over a range of accounts
 * and dates, and optionally a range of clients or suppliers. The DaoMask drives the flow. Its load
 * event fills the defaults, its ready event proposes the first and last leaf account, its OK event
 * calls okEvent, and its cancel event disposes the frame. If send-PDF is off, okEvent computes
 * temporary balances keyed by p_id in a SwingWorker, then opens the MASTRINI_CONT report preview
 * and deletes the balances. If it is on, printEmail loops over the clients or suppliers of the
 * starting account, builds one PDF each under its own random id, and mails it. Mail subject, body
 * and interval persist as JSON in a registry entry: loadEvent reads it and printEmail writes it.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoLogInternalForm;
import it.dao.mail.DaoMailSender;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.sf.jasperreports.engine.JRPrintHyperlink;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;

/**
 * Internal frame whose whole content is daoMask1. Every field below is bound to the mask through a
 * db field name, and the mask supplies the connection, the setup filter and the main frame used
 * throughout.
 */
public class BaMkStpMastrini extends javax.swing.JInternalFrame {

	// <editor-fold defaultstate="collapsed" desc=" Parametri in input ">
	protected String p_id = "";
	//</editor-fold>
	
	public javax.swing.JLabel jLabel1;
	/**
	 * Per client/supplier detail switch ("S"/"N"). Turning it on enables the subject range and the
	 * send-PDF option, and adds the PNC_SOGGETTO = SA_SOGGETTO join to the report query.
	 */
	public DaoCheckbox daoCheckbox1;
	/**
	 * Hosts the form and fires the load, ready, OK and cancel events. It also provides the
	 * connection and setup filter that every query and report in this frame uses.
	 */
	public DaoMask daoMask1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel17;
	public javax.swing.JLabel jLabel2;
	public javax.swing.JLabel jLabel3;
	public javax.swing.JLabel jLabel4;
	public javax.swing.JLabel jLabel5;
	public javax.swing.JLabel jLabel6;
	public javax.swing.JLabel jLabel7;
	public javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	protected javax.swing.JTabbedPane jTabbedPane1;
	
	
	//<editor-fold defaultstate="collapsed" desc=" Dichiarazione campi ">
	public DaoCheckbox chkCompCont;
	/**
	 * "S" excludes closing entries. In preview mode this turns off closing processing in the
	 * balance calculation and filters out the causale read from FS_CAUBILCHI. The email path does
	 * not read this box.
	 */
	protected DaoCheckbox chkEscludiChiusure;
	/**
	 * "S" adds a non-zero balance filter to the report. The preview uses SA_TOT_SALDO when a
	 * fiscal year is set and SA_PER_SALDO otherwise. The email path always uses SA_TOT_SALDO.
	 */
	DaoCheckbox chkSaldoNoZero;
	/**
	 * Chooses the branch in okEvent: "N" gives the on-screen preview and "S" gives the
	 * per-recipient PDF mailing. It is enabled only while the detail checkbox is on, and it makes
	 * the mail subject obligatory.
	 */
	protected DaoCheckbox chkSendPdf;
	/**
	 * When "S", the mailing loop builds the PDFs and writes OK log lines without calling send, and
	 * it still pauses between recipients.
	 */
	private DaoCheckbox chkSimula;
	DaoCheckbox chkSoloMovim;
	DaoCheckbox chkStpControp;
	protected DaoCheckbox chkStpNumReg;
	/**
	 * Registration type filter. An empty value means no filter, because loadEvent adds a TUTTE
	 * item with value "".
	 */
	public DaoCombobox cmbTipoReg;
	public DaoLabel lblContoFin;
	public DaoLabel lblContoIni;
	private DaoLabel lblDescCauStorno;
	public DaoLabel lblEserc;
	public DaoLabel lblSoggFin;
	public DaoLabel lblSoggIni;
	/**
	 * Hidden labels filled by the account link query. lblTipoIni carries the account type that
	 * txtContoIniFocusLost tests for "C" or "F".
	 */
	private DaoLabel lblTipoFin;
	private DaoLabel lblTipoIni;
	protected javax.swing.JPanel pnlEmail;
	/**
	 * Optional causale. When non-empty it adds a PNT_CAUSALE filter to the report query in both
	 * modes.
	 */
	private DaoEdit txtCausale;
	public DaoEdit txtContoFin;
	public DaoEdit txtContoIni;
	private DaoEditArea txtCorpo;
	public DaoEdit txtDtFin;
	public DaoEdit txtDtIni;
	/**
	 * Fiscal year. Its link also fills lblEserc and both date fields, so picking a year resets the
	 * date range. Left empty, no PNT_ESERCIZIO filter is applied.
	 */
	public DaoEdit txtEserc;
	private DaoEdit txtOggetto;
	/**
	 * Pause between mails in seconds. printEmail treats 0 as 2 seconds.
	 */
	private DaoEdit txtSecondi;
	/**
	 * Subject range bounds. They are zero-filled and hold at most 7 characters, so "ZZZZZZZ" fills
	 * the field entirely as an upper bound.
	 */
	public DaoEdit txtSoggFin;
	public DaoEdit txtSoggIni;
	//</editor-fold>
	
	public BaMkStpMastrini() {
		// Must run first, because every field used below is created here.
		initComponents();
		// Session id for this frame instance. The preview path passes it to the balance
		// calculation and as the report's ID_SESSIONE, so the report reads only the rows computed
		// for this frame.
		this.p_id = DaoString.getUID(this);
		
		// Setup campi 
		lblTipoIni.setVisible(false);
		lblTipoFin.setVisible(false);
		// Competence dates can be chosen only when the fixed setting COMPETENZA_CONTABILE is "S".
		// A missing field reads as "" and leaves the box disabled.
		if(!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"))
			chkCompCont.setEnabled(false);
	}
	
	/**
	 * Creates every widget, binds each one to its db field name, search id and link query, wires
	 * the listeners, and lays out the two tabs, Generale and Invio per E-mail, inside the mask.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		daoMask1 = new DaoMask();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel1 = new javax.swing.JPanel();
		lblTipoIni = new DaoLabel();
		lblTipoFin = new DaoLabel();
		cmbTipoReg = new DaoCombobox();
		jLabel8 = new javax.swing.JLabel();
		chkSoloMovim = new DaoCheckbox();
		jLabel1 = new javax.swing.JLabel();
		txtContoIni = new DaoEdit();
		lblContoIni = new DaoLabel();
		jLabel2 = new javax.swing.JLabel();
		txtContoFin = new DaoEdit();
		lblContoFin = new DaoLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		txtSoggIni = new DaoEdit();
		txtSoggFin = new DaoEdit();
		lblSoggIni = new DaoLabel();
		lblSoggFin = new DaoLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		txtDtIni = new DaoEdit();
		txtDtFin = new DaoEdit();
		jLabel7 = new javax.swing.JLabel();
		txtEserc = new DaoEdit();
		lblEserc = new DaoLabel();
		daoCheckbox1 = new DaoCheckbox();
		jLabel17 = new javax.swing.JLabel();
		txtCausale = new DaoEdit();
		lblDescCauStorno = new DaoLabel();
		jPanel2 = new javax.swing.JPanel();
		chkStpControp = new DaoCheckbox();
		chkSaldoNoZero = new DaoCheckbox();
		chkStpNumReg = new DaoCheckbox();
		chkSendPdf = new DaoCheckbox();
		chkCompCont = new DaoCheckbox();
		chkEscludiChiusure = new DaoCheckbox();
		pnlEmail = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		txtOggetto = new DaoEdit();
		jLabel10 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		txtCorpo = new DaoEditArea();
		jLabel11 = new javax.swing.JLabel();
		jLabel12 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		txtSecondi = new DaoEdit();
		chkSimula = new DaoCheckbox();
		
		// Closing goes through the mask's cancel event, which disposes the frame, instead of the
		// window default.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		daoMask1.setContainerTitle("Stampa Mastrini");
		daoMask1.setHeplId(1278);
		// Routes the mask events to the handlers below. The search and before-OK events are left
		// empty.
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
				daoMask1DaoEventReady(evt);
			}
		});
		
		cmbTipoReg.setDataType("TEXT");
		cmbTipoReg.setDbFieldName("TIPOREG");
		// Items are loaded from the query id TIPI_REG_CMB. loadEvent later adds the TUTTE entry.
		cmbTipoReg.setListDataValueQueryId("TIPI_REG_CMB");
		
		jLabel8.setText("Tipo Reg.");
		
		chkSoloMovim.setDbFieldName("STP_MOVIM");
		chkSoloMovim.setText("Stampa solo movimentati");
		// Checked maps to "S" and unchecked to "N". Every "equals" test in this class relies on
		// these two values.
		chkSoloMovim.setValueSelected(new java.lang.String("S"));
		chkSoloMovim.setValueUnselected(new java.lang.String("N"));
		
		jLabel1.setText("Da Sottoconto");
		
		txtContoIni.setDataType("TEXT");
		txtContoIni.setDbFieldName("CONTO_INI");
		txtContoIni.setDisableLinkCheck(true);
		txtContoIni.setIdSearch("PDC_SOTCONT");
		// The link query PDC_SOTCONT_DEC fills both the description label and the hidden type
		// label.
		txtContoIni.setLinkComponent(new DaoLabel[] {lblContoIni, lblTipoIni});
		txtContoIni.setLinkQueryId("PDC_SOTCONT_DEC");
		txtContoIni.setMaxLength(30);
		txtContoIni.setObligatory(true);
		txtContoIni.setObligatoryMessage("Impostare il conto iniziale");
		// Only the starting account reacts to focus loss, because it drives the ending account and
		// the detail switch.
		txtContoIni.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtContoIniFocusLost(evt);
			}
		});
		
		jLabel2.setText("A Sottoconto");
		
		txtContoFin.setDataType("TEXT");
		txtContoFin.setDbFieldName("CONTO_FIN");
		txtContoFin.setDisableLinkCheck(true);
		txtContoFin.setIdSearch("PDC_SOTCONT");
		txtContoFin.setLinkComponent(new DaoLabel[] {lblContoFin, lblTipoFin});
		txtContoFin.setLinkQueryId("PDC_SOTCONT_DEC");
		txtContoFin.setMaxLength(30);
		txtContoFin.setObligatory(true);
		txtContoFin.setObligatoryMessage("Impostare il conto finale");
		
		jLabel3.setText("Da Cli./For.");
		
		jLabel4.setText("A Cli./For.");
		
		txtSoggIni.setDataType("TEXT");
		txtSoggIni.setDbFieldName("SOGGETTO_INI");
		txtSoggIni.setDisableLinkCheck(true);
		// Subject bounds start disabled. daoCheckbox1ActionPerformed turns them on.
		txtSoggIni.setEnabled(false);
		txtSoggIni.setIdSearch("SOGGETTI");
		txtSoggIni.setLinkComponent(new DaoLabel[] {lblSoggIni});
		txtSoggIni.setLinkQueryId("SOGGETTI_DEC");
		txtSoggIni.setMaxLength(7);
		txtSoggIni.setMaxLengthFromDb(false);
		txtSoggIni.setObligatoryMessage("Impostare il soggetto iniziale");
		// Zero fill pads the typed subject codes, so they compare correctly in the BETWEEN on
		// CL_CODICE or FR_CODICE.
		txtSoggIni.setZeroFill(true);
		
		txtSoggFin.setDataType("TEXT");
		txtSoggFin.setDbFieldName("SOGGETTO_FIN");
		txtSoggFin.setDisableLinkCheck(true);
		txtSoggFin.setEnabled(false);
		txtSoggFin.setIdSearch("SOGGETTI");
		txtSoggFin.setLinkComponent(new DaoLabel[] {lblSoggFin});
		txtSoggFin.setLinkQueryId("SOGGETTI_DEC");
		txtSoggFin.setMaxLength(7);
		txtSoggFin.setMaxLengthFromDb(false);
		txtSoggFin.setObligatoryMessage("Impostare il soggetto finale");
		txtSoggFin.setZeroFill(true);
		
		jLabel5.setText("Da Data");
		
		jLabel6.setText("A Data");
		
		txtDtIni.setDataType("DATE");
		txtDtIni.setDbFieldName("DT_INI");
		txtDtIni.setKeyMaskType("DATE");
		txtDtIni.setObligatory(true);
		txtDtIni.setObligatoryMessage("Impostare la data iniziale");
		
		txtDtFin.setDataType("DATE");
		txtDtFin.setDbFieldName("DT_FIN");
		txtDtFin.setKeyMaskType("DATE");
		txtDtFin.setObligatory(true);
		txtDtFin.setObligatoryMessage("Impostare la data finale");
		
		jLabel7.setText("Esercizio");
		
		txtEserc.setDataType("TEXT");
		txtEserc.setDbFieldName("ESERCIZIO");
		txtEserc.setIdSearch("ESERCIZI");
		// The fiscal year link decodes into the label and also writes the period dates into
		// txtDtIni and txtDtFin.
		txtEserc.setLinkComponent(new javax.swing.JComponent[] {lblEserc, txtDtIni, txtDtFin});
		txtEserc.setLinkQueryId("ESERCIZI_DEC");
		txtEserc.setMaxLength(4);
		txtEserc.setMaxLengthFromDb(false);
		txtEserc.setToolTipText("vuoto=Non filtra per esercizio");
		
		daoCheckbox1.setDataType("TEXT");
		daoCheckbox1.setDbFieldName("DETT_CLIFOR");
		daoCheckbox1.setText("Dettaglio Clienti/fornitori");
		daoCheckbox1.setValueSelected(new java.lang.String("S"));
		daoCheckbox1.setValueUnselected(new java.lang.String("N"));
		// Reacts to user clicks only. loadEvent sets the value to "N" without going through this
		// listener.
		daoCheckbox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				daoCheckbox1ActionPerformed(evt);
			}
		});
		
		jLabel17.setText("Causale");
		
		txtCausale.setDataType("TEXT");
		txtCausale.setDbFieldName("CAU_CONT");
		txtCausale.setIdSearch("CAU_CONT");
		txtCausale.setLinkComponent(new javax.swing.JComponent[] {lblDescCauStorno});
		txtCausale.setLinkQueryId("CAU_CONT_DEC");
		txtCausale.setMaxLength(5);
		txtCausale.setMaxLengthFromDb(false);
		
		// A 2x2 grid for four option checkboxes. chkCompCont and chkEscludiChiusure are placed in
		// the main layout instead.
		jPanel2.setLayout(new java.awt.GridLayout(2, 2));
		
		chkStpControp.setDbFieldName("STP_CONTROP");
		chkStpControp.setText("Stampa Contropartite");
		chkStpControp.setValueSelected(new java.lang.String("S"));
		chkStpControp.setValueUnselected(new java.lang.String("N"));
		jPanel2.add(chkStpControp);
		
		chkSaldoNoZero.setDbFieldName("STP_SALDI_NOZERO");
		chkSaldoNoZero.setText("Stampa se saldo diverso da zero");
		chkSaldoNoZero.setValueSelected(new java.lang.String("S"));
		chkSaldoNoZero.setValueUnselected(new java.lang.String("N"));
		jPanel2.add(chkSaldoNoZero);
		
		chkStpNumReg.setDbFieldName("SEND_PDF");
		chkStpNumReg.setText("Stampa numero registrazione");
		chkStpNumReg.setValueSelected("S");
		chkStpNumReg.setValueUnselected("N");
		jPanel2.add(chkStpNumReg);
		
		chkSendPdf.setDbFieldName("SEND_PDF");
		chkSendPdf.setText("Invia in PDF (clienti / fornitori)");
		chkSendPdf.setValueSelected("S");
		chkSendPdf.setValueUnselected("N");
		// Keeps the mail subject's obligatory flag in step with the send-PDF choice.
		chkSendPdf.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chkSendPdfItemStateChanged(evt);
			}
		});
		jPanel2.add(chkSendPdf);
		
		chkCompCont.setDbFieldName("DTCOMP");
		chkCompCont.setText("Date di competenza contabile");
		chkCompCont.setValueSelected("S");
		chkCompCont.setValueUnselected("N");
		
		chkEscludiChiusure.setDbFieldName("FILTRO_CHIUSURE");
		chkEscludiChiusure.setText("Escludi registrazione di chiusura conti");
		chkEscludiChiusure.setValueSelected("S");
		chkEscludiChiusure.setValueUnselected("N");
		
		// Generated GroupLayout for the Generale tab, with labels in one column and fields in the
		// next. It only sets positions and sizes.
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(jLabel7)
						.add(jLabel5)
						.add(jLabel1)
						.add(jLabel2)
						.add(jLabel3)
						.add(jLabel4)
						.add(jLabel8)
						.add(jLabel17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.add(27, 27, 27)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(jPanel1Layout.createSequentialGroup()
							.add(txtEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(lblEserc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
						.add(jPanel1Layout.createSequentialGroup()
							.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
								.add(org.jdesktop.layout.GroupLayout.LEADING, txtContoFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(txtContoIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
								.add(txtDtIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)
							.add(20, 20, 20)
							.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup()
									.add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(txtDtFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
									.add(chkCompCont, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
								)
								.add(lblContoIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(lblContoFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)
						)
						.add(jPanel1Layout.createSequentialGroup()
							.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
								.add(txtCausale, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(txtSoggFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
								.add(txtSoggIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
							)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, lblSoggFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, lblSoggIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(lblDescCauStorno, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)
						)
						.add(jPanel1Layout.createSequentialGroup()
							.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(jPanel1Layout.createSequentialGroup()
									.add(cmbTipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 192, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(lblTipoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(lblTipoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
									.add(chkSoloMovim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								)
								.add(chkEscludiChiusure, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 251, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							)
							.add(0, 0, Short.MAX_VALUE)
						)
						.add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					)
					.addContainerGap())
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel7)
						.add(txtEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(lblEserc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel5)
						.add(txtDtIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel6)
						.add(txtDtFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(chkCompCont, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel1)
						.add(txtContoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(lblContoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel2)
						.add(txtContoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(lblContoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel3)
						.add(lblSoggIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(txtSoggIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel4)
						.add(lblSoggFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(txtSoggFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(txtCausale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel17)
						.add(lblDescCauStorno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel8)
						.add(cmbTipoReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(lblTipoIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(lblTipoFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(chkSoloMovim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.add(18, 18, 18)
					.add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(chkEscludiChiusure, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
				);
		
		// First tab, holding all the filter fields.
		jTabbedPane1.addTab("Generale", jPanel1);
		
		jLabel9.setText("Oggetto");
		
		// Mail subject and body keep the case the user types, instead of the default upper case.
		txtOggetto.setAllCaps(false);
		txtOggetto.setObligatoryMessage("Impostare oggetto mail");
		
		jLabel10.setText("Corpo");
		
		txtCorpo.setAllCaps(false);
		txtCorpo.setColumns(20);
		txtCorpo.setRows(5);
		jScrollPane1.setViewportView(txtCorpo);
		
		// Placeholder labels. Clicking one inserts its token into the focused text field.
		jLabel11.setText("[PAR:RAGSOC]");
		jLabel11.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// Non-focusable, so a click does not take focus away from the subject or body field where
		// addToken inserts the token.
		jLabel11.setFocusable(false);
		jLabel11.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel11MouseClicked(evt);
			}
		});
		
		jLabel12.setText("Segnaposto:");
		
		jLabel13.setText("[PAR:EMAIL]");
		jLabel13.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		jLabel13.setFocusable(false);
		jLabel13.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel13MouseClicked(evt);
			}
		});
		
		jLabel14.setText("Intervallo fra mail (sec.):");
		
		// Integer-only entry. printEmail reads it through DaoNumeric.toInteger.
		txtSecondi.setDataType("NUMERIC_INTEGER");
		txtSecondi.setDbFieldName("SECONDI");
		txtSecondi.setKeyMaskType("NUMERIC_INT");
		
		// Not bound to a db field. It is read directly by printEmail.
		chkSimula.setText("Simula invio");
		chkSimula.setToolTipText("La procedura esegue il processo senza eseguire nessun invio via email");
		chkSimula.setValueSelected("S");
		chkSimula.setValueUnselected("N");
		
		// Generated layout for the mail tab, with the subject, a scrollable body, then the
		// placeholders, the simulation box and the interval.
		org.jdesktop.layout.GroupLayout pnlEmailLayout = new org.jdesktop.layout.GroupLayout(pnlEmail);
		pnlEmail.setLayout(pnlEmailLayout);
		pnlEmailLayout.setHorizontalGroup(
				pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(pnlEmailLayout.createSequentialGroup()
					.addContainerGap()
					.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(txtOggetto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jScrollPane1)
						.add(pnlEmailLayout.createSequentialGroup()
							.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(jLabel9)
								.add(jLabel10)
							).add(0, 0, Short.MAX_VALUE)
						)
						.add(org.jdesktop.layout.GroupLayout.TRAILING, pnlEmailLayout.createSequentialGroup()
							.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(pnlEmailLayout.createSequentialGroup()
									.add(jLabel11)
									.add(18, 18, 18)
									.add(jLabel13)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 231, Short.MAX_VALUE)
									.add(chkSimula, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								)
								.add(jLabel12)
							)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
								.add(jLabel14, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(txtSecondi, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)
						)
					)
					.addContainerGap())
				);
		pnlEmailLayout.setVerticalGroup(
				pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(pnlEmailLayout.createSequentialGroup()
					.addContainerGap()
					.add(jLabel9)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(txtOggetto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jLabel10)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
					.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel12)
						.add(jLabel14)
					)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(pnlEmailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel11)
						.add(jLabel13)
						.add(txtSecondi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(chkSimula, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					)
					.addContainerGap())
				);
		
		// Second tab, holding the mail settings used only when send-PDF is on.
		jTabbedPane1.addTab("Invio per E-mail", pnlEmail);
		
		// The tabbed pane fills the mask's content pane with standard container gaps.
		org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.add(jTabbedPane1)
					.addContainerGap())
				);
		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.add(jTabbedPane1)
					.addContainerGap())
				);
		
		// The mask is the only component in the frame.
		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
		
		// Initial frame bounds.
		setBounds(0, 0, 703, 487);
	}//GEN-END:initComponents

	/**
	 * Runs after the mask has accepted OK. Field checks such as the obligatory flags have already
	 * been made by the mask.
	 */
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		okEvent();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * With detail on, the subject range opens as "" to "ZZZZZZZ", which covers every code, and
	 * only the end bound is obligatory. With detail off, the fields are cleared, unlocked from
	 * their obligatory flags and disabled, and send-PDF is forced to "N" so okEvent takes the
	 * preview path.
	 */
	private void daoCheckbox1ActionPerformed(java.awt.event.ActionEvent evt) {
		if(daoCheckbox1.getValue().equals("S")){
			txtSoggIni.setEnabled(true);
			txtSoggFin.setEnabled(true);
			txtSoggIni.setObligatory(false);
			txtSoggFin.setObligatory(true);
			txtSoggIni.setValue("");
			txtSoggFin.setValue("ZZZZZZZ");
			chkSendPdf.setEnabled(true);
		}
		else{
			txtSoggIni.setEnabled(false);
			txtSoggFin.setEnabled(false);
			txtSoggIni.setValue("");
			txtSoggFin.setValue("");
			txtSoggIni.setObligatory(false);
			txtSoggFin.setObligatory(false);
			chkSendPdf.setEnabled(false);
			chkSendPdf.setValue("N");
		}
	}

	/**
	 * Cancel closes the frame.
	 */
	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * Defaults are applied on the mask load event.
	 */
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
		loadEvent();
	}

	/**
	 * Runs only when the mask has no current field value, so defaults never overwrite loaded data.
	 * It proposes the full leaf account range of the setup filter. For example, with leaf codes
	 * 01.01, 05.20 and 09.99, the range becomes 01.01 to 09.99.
	 */
	private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
		// Leggo il primo e l'ultimo sottoconto del piano dei conti
		if(daoMask1.getFieldValue() == null || daoMask1.getFieldValue().isEmpty()){
			Connection conn = daoMask1.getConnection();
			// PC_NODO = 'N' limits the range to non-node accounts.
			DaoQuery dq = new DaoQuery(conn, "SELECT MIN(PC_CODICE) INI, MAX(PC_CODICE) FIN FROM PDC WHERE PC_FILTER = ? AND PC_NODO = 'N'");
			dq.addParameter(1, daoMask1.getSetupFilter());
			Object[] row = dq.getRow();
			// MIN and MAX on an empty table give null columns, which getNotNullString turns into
			// "".
			if(row != null){
				txtContoIni.setValue(DaoString.getNotNullString(row[0]));
				// Runs the link so the description and type labels match the proposed code.
				txtContoIni.executeLink();
				txtContoFin.setValue(DaoString.getNotNullString(row[1]));
				txtContoFin.executeLink();
			}
			// The query is closed whether or not a row came back.
			dq.close();
		}
	}

	/**
	 * Acts only when the starting account was actually changed.
	 */
	private void txtContoIniFocusLost(java.awt.event.FocusEvent evt) {
		if(txtContoIni.isChanged()){
			// Controllo se tipo conto iniziale è cliente/fornitore
			String tipoIni = lblTipoIni.getText();
			// For a client or supplier account, the end account is copied from the start and
			// locked, because the subject range and the PDF mailing work within one account. For
			// example, start 04.01 of type C gives end 04.01, disabled.
			if(tipoIni.equals("C") || tipoIni.equals("F")){
				// Stesso conto
				txtContoFin.setValue(txtContoIni.getValue());
				txtContoFin.executeLink(true);
				txtContoFin.setEnabled(false);
				daoCheckbox1.setEnabled(true);
			}
			else{
				// For any other type, the start value is proposed as the end bound but stays
				// editable. The subject detail is switched off and cleared, since it only applies
				// to client or supplier accounts.
				txtContoFin.setValue(txtContoIni.getValue(), true);
				txtContoFin.executeLink();
				txtContoFin.setEnabled(true);
				// Disabilito i soggetti
				daoCheckbox1.setEnabled(false);
				daoCheckbox1.setValue("N");
				txtSoggIni.setEnabled(false);
				txtSoggFin.setEnabled(false);
				txtSoggIni.setValue("");
				txtSoggFin.setValue("");
				txtSoggIni.setObligatory(false);
				txtSoggFin.setObligatory(false);
			}
		}
	}

	/**
	 * Inserts the company name placeholder that printEmail replaces per recipient.
	 */
	private void jLabel11MouseClicked(java.awt.event.MouseEvent evt) {
		addToken("[PAR:RAGSOC]");
	}

	/**
	 * Inserts the email placeholder that printEmail replaces per recipient.
	 */
	private void jLabel13MouseClicked(java.awt.event.MouseEvent evt) {
		addToken("[PAR:EMAIL]");
	}

	private void chkSendPdfItemStateChanged(java.awt.event.ItemEvent evt) {
		// getNotNullString makes a null value count as not "S", so the subject is then optional.
		if(DaoString.getNotNullString(chkSendPdf.getValue()).equals("S"))
			txtOggetto.setObligatory(true);
		else
			txtOggetto.setObligatory(false);
	}
	
	/**
	 * Starts the chosen job on a SwingWorker so the long work runs off the event thread. The
	 * preview branch uses the mask connection, and the email branch opens its own connection.
	 */
	public void okEvent(){
		// Captured as final so done() can read the username after the background work.
		final Main mn = (Main) daoMask1.getMainFrame();
		// Se non è stato scelto invia in pdf lancio il processo per l'anteprima 
		if(chkSendPdf.getValue().equals("N")){
			// The balance calculation gets the full form filters and the session key p_id. The
			// subject bounds are "" when detail is off.
			final BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(p_id, daoMask1.getConnection(),
					daoMask1.getSetupFilter(), (String)txtEserc.getValue(), (java.util.Date)txtDtIni.getValue(),
					(java.util.Date)txtDtFin.getValue(), (String)txtContoIni.getValue(), (String)txtContoFin.getValue(),
					(String)txtSoggIni.getValue(), (String)txtSoggFin.getValue(), (String)cmbTipoReg.getValue(),
					chkCompCont.getValue().equals("S"));
			// Same calculation type as the email path.
			saldi.setTipoCalcolo(1);
			// Closing entries are processed only when the user did not ask to exclude them.
			saldi.setElaboraChiusura(chkEscludiChiusure.getValue().equals("N"));
			SwingWorker w = new SwingWorker(){
				// Set in the background and read in done(). It stays false if creaSaldi throws,
				// which leads to the error dialog.
				boolean okSaldi;
				@Override
				protected Object doInBackground() throws Exception {
					// Shows the wait indicator before the balance calculation starts.
					daoMask1.setWaitProcessVisibile(true);
					try{
						// A null result from creaSaldi counts as failure.
						okSaldi = saldi.creaSaldi() != null;
					}
					finally{
						// Drops the cached fixed settings even when creaSaldi throws. The next
						// getEnFissi call, as in the closing filter below, goes back to the
						// provider.
						UtSingletonObjectProvider.removeEnFissi();
					}
					return null;
				}

				@Override
				protected void done() {
					// On the event thread, the report is built from the same form values used for
					// the balances. The temporary balances are deleted at the end of done()
					// whether the report opened or the error dialog showed.
					daoMask1.setWaitProcessVisibile(false);
					if(okSaldi){
						// MASTRINI_CONT report under the setup filter and current user. The plain
						// parameters feed the report, and the pre-query parameters are text
						// fragments spliced into its query.
						UtReport dr = new UtReport(daoMask1, "MASTRINI_CONT", daoMask1.getSetupFilter(),
								mn.getUsername());
						dr.addParameter("data_ini", txtDtIni.getValue());
						dr.addParameter("data_fin", txtDtFin.getValue());
						dr.addParameter("connection", daoMask1.getConnection());
						dr.addParameter("stp_contropartite", chkStpControp.getValue());
						dr.addParameter("stp_nreg", chkStpNumReg.getValue());
						// Ties the report query to the balance rows just computed under p_id.
						dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", p_id, Types.VARCHAR));
						// Picks the date column filtered by DTINI and DTFIN: the competence date
						// when chkCompCont is "S", otherwise the registration date.
						if (chkCompCont.getValue().equals("S"))
							dr.addPreQueryParameter("FILTRO_DATE", "PNT_DATCOMP_CNT");
						else
							dr.addPreQueryParameter("FILTRO_DATE", "PNT_DATREG");
						// With a year such as 2023, the fragment " AND
						// PNT_ESERCIZIO=[PAR:ESERCIZIO]" is added, and its placeholder is bound by
						// the ESERCIZIO parameter. An empty year gives an empty fragment.
						if (!txtEserc.getValue().equals("")) {
							dr.addPreQueryParameter("FILTRO_ESERCIZIO", " AND PNT_ESERCIZIO=[PAR:ESERCIZIO]");
							dr.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEserc.getValue(), Types.VARCHAR));
							dr.addParameter("selezionato_esercizio", "S");
						} else {
							dr.addPreQueryParameter("FILTRO_ESERCIZIO", "");
							dr.addParameter("selezionato_esercizio", "N");
						}
						// Each optional filter sets its fragment to "" when unused, so the
						// placeholder in the query is always replaced.
						if (!txtCausale.getValue().equals("")) {
							dr.addPreQueryParameter("FILTRO_CAUSALE", " AND PNT_CAUSALE=[PAR:CAUSALE]");
							dr.addQueryParameter(new DaoFilterParam("CAUSALE", txtCausale.getValue(), Types.VARCHAR));
						} else
							dr.addPreQueryParameter("FILTRO_CAUSALE", "");
						// An empty combo value, the TUTTE item, leaves the registration type
						// unfiltered.
						if (!cmbTipoReg.getValue().equals("")) {
							dr.addPreQueryParameter("TIPO_REG", " AND PNT_TIPREG=[PAR:TIPOREG]");
							dr.addQueryParameter(new DaoFilterParam("TIPOREG", cmbTipoReg.getValue(), Types.VARCHAR));
						} else
							dr.addPreQueryParameter("TIPO_REG", "");
						// The excluded causale comes from the fixed setting FS_CAUBILCHI, which
						// defaults to "" if absent.
						if (chkEscludiChiusure.getValue().equals("S")) {
							dr.addPreQueryParameter("FILTRO_CHIUSURE", " AND PNT_CAUSALE<>[PAR:CAU_CHIUS]");
							dr.addQueryParameter(new DaoFilterParam("CAU_CHIUS",
									(String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILCHI", ""), Types.VARCHAR));
						} else
							dr.addPreQueryParameter("FILTRO_CHIUSURE", "");
						// The join on subject splits the balances per client or supplier when
						// detail is on.
						if (daoCheckbox1.getValue().equals("S")) {
							dr.addPreQueryParameter("JOIN_SALDI", " AND PNC_SOGGETTO=SA_SOGGETTO ");
							dr.addParameter("dettaglio_clifor", "S");
						} else {
							dr.addPreQueryParameter("JOIN_SALDI", "");
							dr.addParameter("dettaglio_clifor", "N");
						}
						// With a fiscal year, the total balance column is tested. Without one, the
						// period balance column is tested.
						if (chkSaldoNoZero.getValue().equals("S")) {
							if (!txtEserc.getValue().equals(""))
								dr.addPreQueryParameter("SALDO_NOZERO", " AND SA_TOT_SALDO <> 0 ");
							else
								dr.addPreQueryParameter("SALDO_NOZERO", " AND SA_PER_SALDO <> 0 ");
						} else
							dr.addPreQueryParameter("SALDO_NOZERO", "");
						// Parametri per la query
						dr.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
						dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtIni.getValue(), Types.DATE));
						dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtFin.getValue(), Types.DATE));
						dr.addQueryParameter(new DaoFilterParam("C_INI", txtContoIni.getValue(), Types.VARCHAR));
						dr.addQueryParameter(new DaoFilterParam("C_FIN", txtContoFin.getValue(), Types.VARCHAR));

						// Handles clicks on report hyperlinks. Type REG opens the accounting entry
						// given by year, number and date. Types CONTO and SOGG open the ledger of
						// the account, and of one subject for SOGG, over the same date range.
						dr.setLinkListener((JRPrintHyperlink jrph) -> {
							HashMap<String, Object> params = dr.getLinkParameter(jrph);
							String tipo = DaoString.getNotNullString(params.get("tipo_link"));
							if (tipo.equals("REG")) {
								String eserc = DaoString.getNotNullString(params.get("esercizio"));
								// The number arrives as a generic object and is converted to Long
								// for openPN.
								Long numReg = DaoNumeric.toLong(params.get("numreg"));
								Date dtReg = (Date) params.get("datreg");
								UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg, dtReg);
							} else if (tipo.equals("CONTO")) {
								String conto = DaoString.getNotNullString(params.get("conto"));
								BaAnPdc.showMastrino(conto, "", null, (java.util.Date) txtDtIni.getValue(), (java.util.Date) txtDtFin.getValue());
							} else if (tipo.equals("SOGG")) {
								String conto = DaoString.getNotNullString(params.get("conto"));
								String sogg = DaoString.getNotNullString(params.get("soggetto"));
								BaAnPdc.showMastrino(conto, sogg, null, (java.util.Date) txtDtIni.getValue(), (java.util.Date) txtDtFin.getValue());
							}
						});
						// Opens the report in the print dialog from the event thread.
						dr.showPrintDialog();
					}
					else{
						// Errore
						JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
								"Errore durante il calcolo dei saldi!", "Errore", JOptionPane.ERROR_MESSAGE);
					}
					// Cancello saldi
					saldi.cancellaSaldi();
				}
			};
			// Starts the preview job.
			w.execute();
		}
		else{
			// Diversamente mi limito ad inviare il pdf ai clienti / fornitori
			SwingWorker w = new SwingWorker(){
				// Uses a connection from DatabaseManager instead of the mask's, and
				// try-with-resources closes it after printEmail. The fixed settings cache is
				// dropped in every case.
				@Override
				protected Object doInBackground() throws Exception {
					try{
						try(Connection conn = DatabaseManager.getConnection()){
							printEmail(conn);
						}
					}
					finally{
						UtSingletonObjectProvider.removeEnFissi();
					}
					return null;
				}

				@Override
				protected void done() {
					// Shown after the background work ends. printEmail reports its own failures,
					// so this message appears after errors too.
					JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Invio email terminato.",
							"Informazioni", JOptionPane.INFORMATION_MESSAGE);
				}
			};
			w.execute();
		}
	}
	
	/**
	 * Fills the form defaults and the saved mail settings. It runs on the mask load event, before
	 * the ready event proposes the account range.
	 */
	public void loadEvent(){
		Main mn = (Main) daoMask1.getMainFrame();

		// Esercizio corrente
		txtEserc.setValue(mn.getEsercizio());
		// The forced link also loads the fiscal year's dates into the date fields.
		txtEserc.executeLink(true);
		
		// Setup combo tipi di registrazione
		cmbTipoReg.addItem("TUTTE", "");

		// Preselects registration type "E". TUTTE remains available as "".
		cmbTipoReg.setValue("E");	
		
		// Disattivo il dettaglio clienti/fornitori
		daoCheckbox1.setValue("N");
		
		// Impostazioni per controlli utente
		chkSoloMovim.setVisible(false);
		// The registration number is printed by default, and send-PDF starts disabled until the
		// detail checkbox is turned on.
		chkStpNumReg.setValue("S");
		chkSendPdf.setEnabled(false);
		
		// Preparo gli informazioni di invio
		BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase()+"_MASTR_EMAIL");
		if(enRegistro.Exists()){
			String data = (String)enRegistro.GetField("RE_VALORE", "");
			// An empty stored value leaves the mail fields untouched.
			if(!data.equals("")){
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Missing keys fall back to defaults. For example,
					// {"oggetto":"X","intervallo":5} gives subject X, an empty body and 5 seconds.
					JsonNode node = mapper.readTree(data);
					String oggetto = "";
					if(node.has("oggetto")) oggetto = node.get("oggetto").asText("");
					String corpo = "";
					if(node.has("corpo")) corpo = node.get("corpo").asText("");
					int secondi = 0;
					if(node.has("intervallo")) secondi = node.get("intervallo").asInt(0);
					txtOggetto.setValue(oggetto);
					txtCorpo.setText(corpo);
					txtSecondi.setValue(secondi);
				} 
				catch (IOException ex) {
					// A JSON read error is shown as a message, and loading continues with the
					// other defaults already set.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), JOptionPane.INFORMATION_MESSAGE, false, true);
				}
			} 
		}
	}

	// <editor-fold defaultstate="collapsed" desc=" Utility ">
	public DaoMask getDaoMask() {
		// Exposes the mask to callers outside this frame.
		return daoMask1;
	}
	
	/**
	 * Runs on the worker thread. It saves the mail settings, reads the recipients of the starting
	 * account's type within the subject range, and builds, mails and deletes one PDF per
	 * recipient, writing each outcome to a log frame.
	 */
	private void printEmail(Connection conn){
		// Salvo le impostazioni di invio
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		String oggetto = txtOggetto.getString();
		String corpo = txtCorpo.getText();
		// The interval read here also sets the pause between mails further down.
		int secondi = DaoNumeric.toInteger(txtSecondi.getValue());
		node.put("oggetto", oggetto);
		node.put("corpo", corpo);
		node.put("intervallo", secondi);
		BaEnRegistro enRegistro = new BaEnRegistro(conn, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase()+"_MASTR_EMAIL");
		// Settings are saved before any check on the account, so they persist even if the run then
		// stops on an error.
		enRegistro.SetField("RE_VALORE", node.toString());
		enRegistro.Save();
		
		Main mn = (Main) daoMask1.getMainFrame();
		// Only the starting account decides the recipient list and type.
		BaEnPdc enPdc = new BaEnPdc(conn, DaoString.getNotNullString(txtContoIni.getValue()));
		FrwEnUser enUser = new FrwEnUser(conn, DaoSingletonObjectProvider.getJMainFrame().getUsername());
		try{
			// Every check failure inside this try ends in the catch below, which shows the message
			// and stops the run.
			if(!enPdc.Exists()) throw new Exception("Conto non valido.");
			String tipo = (String)enPdc.GetField("PC_TIPO", "");
			String sql = "";
			// Type C reads CLIENTI and type F reads FORNITORI, each joined to SOGGETTI for name
			// and email. Any other type stops with an error.
			if(tipo.equals("C")){
				sql = 
						"SELECT CL_CODICE CODICE,       S.SO_RAGSOC,       S.SO_RAGSOC2,       S.SO_EMAIL FROM CLIENTI C  INNER JOIN SOGGETTI S          ON C.CL_FILTER = S.SO_FILTER         AND C.CL_CODICE = S.SO_CODICE WHERE C.CL_FILTER = ?  AND   CL_PDC = ?  AND   C.CL_CODICE BETWEEN ? AND ? "+
						" ORDER BY C.CL_CODICE";
			}
			else if(tipo.equals("F")){
				sql = 
						"SELECT FR_CODICE CODICE,       S.SO_RAGSOC,       S.SO_RAGSOC2,       S.SO_EMAIL FROM FORNITORI F  INNER JOIN SOGGETTI S          ON F.FR_FILTER = S.SO_FILTER         AND F.FR_CODICE = S.SO_CODICE WHERE F.FR_FILTER = ?  AND   FR_PDC = ?  AND   F.FR_CODICE BETWEEN ? AND ? "+
						" ORDER BY F.FR_CODICE";
			}
			else throw new Exception("Tipo conto non valido.");
			// Parameters are positional. The causale, when set, filters the report movements
			// below, not the recipient list.
			DaoQuery dq = new DaoQuery(conn, sql);
			// These bind, in order, the setup filter, the account, and the lower and upper subject
			// bounds of the BETWEEN.
			dq.addParameter(1, daoMask1.getSetupFilter());
			dq.addParameter(2, DaoString.getNotNullString(txtContoIni.getValue()));
			dq.addParameter(3, DaoString.getNotNullString(txtSoggIni.getValue()));
			dq.addParameter(4, DaoString.getNotNullString(txtSoggFin.getValue()));
			DaoList dl = dq.getDaoList();
			// Zero recipients skip the loop, and only the closing log line is written.
			int nSogg = dl.size();
			// Opens a log window on the main desktop. Each recipient adds one line to it.
			DaoLogInternalForm log = new DaoLogInternalForm("Log invio mastrini");
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(log);
			log.setVisible(true);
			for(int n = 0; n < nSogg; n++){
				// A fresh 20-character random id for each recipient keeps that recipient's
				// temporary balance rows apart from the others.
				String id = RandomStringUtils.random(20, "0123456789abcdefghilmnopqrstuvz");
				// The name joins SO_RAGSOC and SO_RAGSOC2 with a space. For example, "ALFA" plus
				// "" gives "ALFA ".
				String sogg = DaoString.getNotNullString(dl.getValue(n, "CODICE")),
					   rs = DaoString.getNotNullString(dl.getValue(n, "SO_RAGSOC"))+" "+
						   DaoString.getNotNullString(dl.getValue(n, "SO_RAGSOC2")),
					   email = DaoString.getNotNullString(dl.getValue(n, "SO_EMAIL"));
				// Costruisco saldi
				final BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(id, conn,
						daoMask1.getSetupFilter(), (String)txtEserc.getValue(), (java.util.Date)txtDtIni.getValue(),
						(java.util.Date)txtDtFin.getValue(), (String)txtContoIni.getValue(), (String)txtContoIni.getValue(),
						sogg, sogg, (String)cmbTipoReg.getValue(),
						chkCompCont.getValue().equals("S"));
				// The balance for this one subject, used as both lower and upper bound, also gets
				// the fiscal year dates from the main frame.
				saldi.setDataInizioEsercizio(mn.getDtIniEsercizio());
				saldi.setDataFineEsercizio(mn.getDtFinEsercizio());
				saldi.setTipoCalcolo(1);
				// Calcolo mastrino
				if(saldi.creaSaldi() != null){
					// Procedo a stampare
					UtReport dr = new UtReport(daoMask1, "MASTRINI_CONT", daoMask1.getSetupFilter(),
							DaoSingletonObjectProvider.getJMainFrame().getUsername());
					// Report setup mirrors the preview path, but it is keyed by this recipient's
					// id and generated to a file.
					dr.addParameter("data_ini", txtDtIni.getValue());
					dr.addParameter("data_fin", txtDtFin.getValue());
					dr.addParameter("connection", daoMask1.getConnection());
					dr.addParameter("stp_contropartite", chkStpControp.getValue());
					// The report reads only this recipient's balance rows.
					dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", id, Types.VARCHAR));
					if (!txtEserc.getValue().equals("")) {
						dr.addPreQueryParameter("FILTRO_ESERCIZIO", " AND PNT_ESERCIZIO=[PAR:ESERCIZIO]");
						dr.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEserc.getValue(), Types.VARCHAR));
						dr.addParameter("selezionato_esercizio", "S");
					} else {
						dr.addPreQueryParameter("FILTRO_ESERCIZIO", "");
						dr.addParameter("selezionato_esercizio", "N");
					}
					if (daoCheckbox1.getValue().equals("S")) {
						dr.addPreQueryParameter("JOIN_SALDI", " AND PNC_SOGGETTO=SA_SOGGETTO ");
						dr.addParameter("dettaglio_clifor", "S");
					} else {
						dr.addPreQueryParameter("JOIN_SALDI", "");
						dr.addParameter("dettaglio_clifor", "N");
					}
					// An empty causale string leaves the movements unfiltered.
					if (!txtCausale.getString().equals("")) {
						dr.addPreQueryParameter("FILTRO_CAUSALE", " AND PNT_CAUSALE=[PAR:CAUSALE]");
						dr.addQueryParameter(new DaoFilterParam("CAUSALE", txtCausale.getString(), Types.VARCHAR));
					} else
						dr.addPreQueryParameter("FILTRO_CAUSALE", "");
					// Email mode always tests the total balance column, whether or not a fiscal
					// year is set.
					if (chkSaldoNoZero.getValue().equals("S"))
						dr.addPreQueryParameter("SALDO_NOZERO", " AND SA_TOT_SALDO <> 0 ");
					else
						dr.addPreQueryParameter("SALDO_NOZERO", "");
					// Parametri per la query
					dr.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
					dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtIni.getValue(), Types.DATE));
					dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtFin.getValue(), Types.DATE));
					dr.addQueryParameter(new DaoFilterParam("C_INI", txtContoIni.getValue(), Types.VARCHAR));
					dr.addQueryParameter(new DaoFilterParam("C_FIN", txtContoFin.getValue(), Types.VARCHAR));
					// Temp file named with prefix "mast_" plus the subject code, with a pdf
					// extension.
					File f = DaoSingletonObjectProvider.getJMainFrame().getTempFile("mast_"+sogg+"_", "pdf");
					// When generatePdf returns false, no mail is sent and no log line is written.
					// The file is still deleted below.
					if(dr.generatePdf("STAMPA MASTRINI CONTABILI", f.getAbsolutePath())){
						// Invio email  se presente
						if(!email.equals("")){
							try{
								// The sender is built from the current user's record.
								DaoMailSender send = new DaoMailSender(enUser);
								send.addARecipient(email);
								// The PDF is attached under the fixed name mastrino.pdf.
								send.addAttachment(f.getAbsolutePath(), "mastrino.pdf");
								// Each placeholder is replaced by this recipient's value in both
								// the subject and the body. For example, "Gentile [PAR:RAGSOC]"
								// becomes "Gentile ALFA ".
								ArrayList<String[]> tokens = new ArrayList<>();
								tokens.add(new String[]{"[PAR:RAGSOC]", rs});
								tokens.add(new String[]{"[PAR:EMAIL]", email});
								// Reread from the fields for each recipient, so the previous
								// recipient's replacements never carry over.
								oggetto = txtOggetto.getString();
								corpo = txtCorpo.getText();
								for(final  String[] t : tokens){
									oggetto = DaoString.replace(oggetto, t[0], t[1]);
									corpo = DaoString.replace(corpo, t[0], t[1]);
								}
								// In simulation the mail is skipped, but the log still reports OK.
								if(chkSimula.getValue().equals("N"))
									send.send(oggetto, corpo);
								log.addText("Cod. "+sogg+" - "+rs+" - email: "+email+" - OK\n");
								// Pauses after each OK line. An interval of 5 waits 5000 ms, and 0
								// waits 2000 ms. The exception path skips the pause.
								Thread.sleep((secondi == 0 ? 2 : secondi)*1000);
							}
							catch(Exception ex){
								// A mail error is logged with "***" and the loop moves on to the
								// next recipient.
								log.addText("*** Cod. "+sogg+" - "+rs+" - email: "+email+" - "+ex.getMessage()+"\n");
							}
						}
						else{
							// Recipients without an email are logged and skipped.
							log.addText("*** Cod. "+sogg+" - "+rs+" - E-MAIL NON PRESENTE\n");
						}
					}
					// Deletes the PDF whether or not it was sent. deleteQuietly does not throw on
					// failure.
					FileUtils.deleteQuietly(f);
				}
				// Cancello dati di elaborazione 
				saldi.cancellaSaldi();
			}
			// Written once the loop has gone through every recipient.
			log.addText("\nProcedura terminata.");
		}
		catch(Exception ex){
			// An exception from the checks, the query or the balance calculation stops the whole
			// loop, and the remaining recipients get nothing.
			DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), JOptionPane.INFORMATION_MESSAGE, false, true);
		}
	}
	
	/**
	 * Inserts the token at the caret of the mask's focused component. A DaoEdit goes through its
	 * document and a DaoEditArea through insert. Any other component is ignored.
	 */
	private void addToken(String token){
		Component comp = daoMask1.getCurrentFocusComponent();
		if(comp instanceof DaoEdit){
			DaoEdit edit = (DaoEdit) comp;
			Document doc = edit.getDocument();
			try {
				// A caret outside the document raises BadLocationException, which is swallowed, so
				// nothing is inserted.
				doc.insertString(edit.getCaretPosition(), token, null);
			}
			catch (BadLocationException ex) {}
		}
		else if(comp instanceof DaoEditArea){
			DaoEditArea area = (DaoEditArea)comp;
			// The area inserts at its own caret, so the body keeps the text on both sides of the
			// token.
			area.insert(token, area.getCaretPosition());
		}
	}
	// </editor-fold>
}
