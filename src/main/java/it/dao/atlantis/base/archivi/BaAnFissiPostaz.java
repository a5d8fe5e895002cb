/*
 * Edits one record of per-workstation fixed settings, keyed by the workstation code, through a
 * DaoAnagrafica form component backed by a BaDaFissiPostaz data object. initComponents creates
 * every widget and binds each editable one to a database column with setDbFieldName. It spreads
 * the widgets over five tabs and registers a form listener, of which three callbacks do work. The
 * constructor must run initComponents before it attaches the data object, because the form
 * component and the hidden panel are created there. After a save, the main frame is asked to reset
 * its fixed-data settings and the global animation flag is taken from the saved checkbox. New
 * records get animations switched on. The zoom button fills the workstation code from the host
 * name, but only while a new record is being entered.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaFissiPostaz;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Every widget is kept as a field so that the event handlers below can read and write it after
 * initComponents has created it. Each field is null until initComponents runs.
 */
@SuppressWarnings("serial")
public class BaAnFissiPostaz extends JInternalFrame {

	/**
	 * Its value is read after a save to set the global animation flag, and it is set to "S"
	 * whenever a new record is started.
	 */
	private DaoCheckbox chkAnimazioni;
	private DaoCheckbox chkBrowserSistema;
	private DaoCheckbox chkFTP;
	private DaoCheckbox chkWebAutoStart;
	private DaoCombobox cmbModoRicerca;
	/**
	 * An icon-only button that copies the uppercased host name into the workstation code field
	 * while a new record is being entered.
	 */
	private JButton cmdGetNome;
	/**
	 * The form engine that holds the bound fields. Its content pane hosts the code row and the tab
	 * pane, and it is itself placed in the centre of this frame.
	 */
	private DaoAnagrafica daoAnagrafica;
	private DaoCheckbox chkSincronizzazioneAttiva;
	private DaoCombobox cmbTipoStampa;
	private DaoCombobox cmbIgnoreCase;
	private DaoCombobox cmbModoEsecuzione;
	private DaoEdit txtCodiceSblocco;
	private DaoTabbedPane tabbedPane;
	private JLabel lblCodPostazione;
	private JLabel lblGeneraFileFtp;
	private JLabel lblFtpPort;
	private JLabel lblFtpPwd;
	private JLabel lblFtpUser;
	private JLabel lblFtpHost;
	private JLabel lblStampantePredefinita;
	private JLabel lblNumeroCom;
	private JLabel lblModalitaEsecuzione;
	private JLabel lblWebAutostart;
	private JLabel lblWebPorta;
	private JLabel lblCodiceSblocco;
	private JLabel lblPercorsoServer;
	private JLabel lblCodAttivazioneDriver;
	private JLabel lblNotaPostazione;
	private JLabel lblPercorsoFiles;
	private JLabel lblIgnoraMaiuscole;
	private JLabel lblDirectoryDefault;
	private JLabel lblModoRicerca;
	private JLabel lblTipoStampa;
	private JPanel pnlCassa;
	private JPanel pnlArchiviazione;
	private JPanel pnlConnessioneFtp;
	private JPanel pnlWebServer;
	private JPanel pnlVarie;
	private JPanel pnlSincronizzazione;
	/**
	 * Holds the execution-mode label and combo. It is laid out inside the synchronisation tab, but
	 * the constructor hides it, so the user never sees those two widgets even though the combo
	 * still gets a column name.
	 */
	private JPanel pnlHidden;
	/**
	 * The record key, bound to FP_NOME. It also receives first focus in query mode.
	 */
	private DaoEdit txtCodPostazione;
	private DaoEdit txtDocDefDir;
	private DaoEdit txtPercorsoServer;
	private DaoEdit txtFTPHost;
	private DaoEdit txtFTPPort;
	private DaoEdit txtFTPPwd;
	private DaoEdit txtFTPUSer;
	private DaoEdit txtRCNCom;
	private DaoEdit txtRCPath;
	/**
	 * Receives first focus in edit mode and is bound to FP_ATT_DRIVER.
	 */
	private DaoEdit txtRCPwdDriver;
	/**
	 * Despite its name, it holds the default printer name and is bound to FP_PRINTER_CASSA.
	 */
	private DaoEdit txtRCPwdDriver1;
	private DaoEdit txtWebPort;

	// End of variables declaration

	/**
	 * Creates new form
	 */
	public BaAnFissiPostaz() {
		// Must come first: daoAnagrafica and pnlHidden are created inside initComponents, and the
		// next lines would throw NullPointerException without it.
		initComponents();
		// GroupLayout by default gives no space to an invisible component, so hiding this panel
		// also removes its 54-pixel trailing gap and rows from the synchronisation tab.
		pnlHidden.setVisible(false);
		// Attaching the data object gives the form engine the record source that every column name
		// set in initComponents refers to.
		BaDaFissiPostaz dd = new BaDaFissiPostaz();
		daoAnagrafica.setDaoData(dd);

	}

	/**
	 * Creates all components and configures the form engine and its listener. It binds and labels
	 * each field and builds one GroupLayout per panel, with horizontal and vertical groups that
	 * must each mention every component. The panels are added as tabs, the code row and tab pane
	 * go into the engine's content pane, and the engine goes into this frame before pack sizes it.
	 */
	private void initComponents() {

		// All components are created before any of them is configured, because the listener and
		// the layouts below refer to fields that must already be non-null.
		daoAnagrafica = new DaoAnagrafica();
		lblCodPostazione = new JLabel();
		txtCodPostazione = new DaoEdit();
		tabbedPane = new DaoTabbedPane();
		pnlCassa = new JPanel();
		lblCodAttivazioneDriver = new JLabel();
		txtRCPwdDriver = new DaoEdit();
		lblPercorsoFiles = new JLabel();
		txtRCPath = new DaoEdit();
		lblNumeroCom = new JLabel();
		txtRCNCom = new DaoEdit();
		lblGeneraFileFtp = new JLabel();
		chkFTP = new DaoCheckbox();
		pnlConnessioneFtp = new JPanel();
		lblFtpHost = new JLabel();
		txtFTPHost = new DaoEdit();
		lblFtpUser = new JLabel();
		txtFTPUSer = new DaoEdit();
		lblFtpPwd = new JLabel();
		txtFTPPwd = new DaoEdit();
		lblFtpPort = new JLabel();
		txtFTPPort = new DaoEdit();
		lblStampantePredefinita = new JLabel();
		txtRCPwdDriver1 = new DaoEdit();
		lblTipoStampa = new JLabel();
		cmbTipoStampa = new DaoCombobox();
		lblModoRicerca = new JLabel();
		cmbModoRicerca = new DaoCombobox();
		pnlArchiviazione = new JPanel();
		lblDirectoryDefault = new JLabel();
		txtDocDefDir = new DaoEdit();
		pnlWebServer = new JPanel();
		lblWebPorta = new JLabel();
		txtWebPort = new DaoEdit();
		lblWebAutostart = new JLabel();
		chkWebAutoStart = new DaoCheckbox();
		pnlSincronizzazione = new JPanel();
		lblPercorsoServer = new JLabel();
		txtPercorsoServer = new DaoEdit();
		lblIgnoraMaiuscole = new JLabel();
		cmbIgnoreCase = new DaoCombobox();
		chkSincronizzazioneAttiva = new DaoCheckbox();
		pnlHidden = new JPanel();
		lblModalitaEsecuzione = new JLabel();
		cmbModoEsecuzione = new DaoCombobox();
		pnlVarie = new JPanel();
		chkBrowserSistema = new DaoCheckbox();
		chkAnimazioni = new DaoCheckbox();
		lblCodiceSblocco = new JLabel();
		txtCodiceSblocco = new DaoEdit();
		cmdGetNome = new JButton();
		lblNotaPostazione = new JLabel();

		// The caption shown by the form engine for this archive.
		daoAnagrafica.setContainerTitle("Codici fissi per postazione");
		// The field that takes focus when the form is in query mode, so the user can type a
		// workstation code straight away.
		daoAnagrafica.setFocusFirstInterroga(txtCodPostazione);
		daoAnagrafica.setFocusFirstVaria(txtRCPwdDriver);
		// The help identifier and the search identifier below are passed to the engine as they
		// are.
		daoAnagrafica.setHeplId(1083);
		daoAnagrafica.setIdSearch("COD_FISSI_POST");
		// The listener must implement every callback of the interface, so most bodies are empty.
		// Only after-add, after-save and before-new-add delegate to the private handlers at the
		// end of the class.
		daoAnagrafica
				.addDaoListener(new DaoAnagraficaEventListener() {
					public void daoEventAfterFieldFind(
							DaoAnagEventAfterFieldFind evt) {
					}

					// Re-applies the new-record defaults once the engine has added the record.
					public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
						daoAnagraficaDaoEventAfterRecAdd(evt);
					}

					public void daoEventAfterRecChange(
							DaoAnagEventAfterRecChange evt) {
					}

					public void daoEventAfterRecClear(
							DaoAnagEventAfterRecClear evt) {
					}

					public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
					}

					public void daoEventAfterRecFindByZoom(
							DaoAnagEventAfterRecFindByZoom evt) {
					}

					public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
					}

					// The saved settings must be pushed to the running application, which is done
					// in the after-save handler.
					public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
						daoAnagraficaDaoEventAfterRecSave(evt);
					}

					public void daoEventAfterSaveCopy(
							DaoAnagEventAfterSaveCopy evt) {
					}

					public void daoEventBeforeFieldFind(
							DaoAnagEventBeforeFieldFind evt) {
					}

					// Applies the new-record defaults before the engine adds the record as well,
					// so they are set on both paths.
					public void daoEventBeforeNewRecAdd(
							DaoAnagEventBeforeNewRecAdd evt) {
						daoAnagraficaDaoEventBeforeNewRecAdd(evt);
					}

					public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
					}

					public void daoEventBeforeRecDelete(
							DaoAnagEventBeforeRecDelete evt) {
					}

					public void daoEventBeforeRecFind(
							DaoAnagEventBeforeRecFind evt) {
					}

					public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
					}

					public void daoEventBeforeSaveCopy(
							DaoAnagEventBeforeSaveCopy evt) {
					}

					public void daoEventLoad(DaoAnagEventLoad evt) {
					}

					public void daoEventUnload(DaoAnagEventUnload evt) {
					}

					public void daoEventAfterRecDelete(
							DaoAnagEventAfterRecDelete evt) {
					}
				});

		lblCodPostazione.setText("Cod. Postazione");

		// Binding the code field to FP_NOME makes it the value the record is looked up by.
		txtCodPostazione.setDbFieldName("FP_NOME");

		lblCodAttivazioneDriver.setText("Codice attivazione Driver");

		// Mixed case is kept here (allCaps off), and the text is limited to 40 characters.
		txtRCPwdDriver.setAllCaps(false);
		txtRCPwdDriver.setDbFieldName("FP_ATT_DRIVER");
		txtRCPwdDriver.setMaxLength(40);

		lblPercorsoFiles.setText("Percorso generazione files");

		txtRCPath.setAllCaps(false);
		txtRCPath.setDbFieldName("FP_PATH_FILES");

		lblNumeroCom.setText("Numero COM");

		// The integer data type and the integer key mask together restrict the COM number to whole
		// numbers.
		txtRCNCom.setDataType("NUMERIC_INTEGER");
		txtRCNCom.setDbFieldName("FP_N_COM");
		txtRCNCom.setKeyMaskType("NUMERIC_INT");

		lblGeneraFileFtp.setText("Genera file su server FTP");

		// Checkboxes store text codes rather than booleans: ticked writes "S", unticked writes
		// "N". Any code that reads them must compare against these strings.
		chkFTP.setDbFieldName("FD_USA_FTP");
		chkFTP.setName("chk_partite_gestite");
		chkFTP.setText("");
		// The explicit String copies hold the same characters as the literals. Later checks use
		// equals, so they compare by content.
		chkFTP.setValueSelected(new String("S"));
		chkFTP.setValueUnselected(new String("N"));

		// The titled border visually groups the FTP connection fields under the FTP checkbox.
		pnlConnessioneFtp.setBorder(BorderFactory
				.createTitledBorder("Connessione FTP"));

		lblFtpHost.setText("Host");

		txtFTPHost.setAllCaps(false);
		txtFTPHost.setDbFieldName("FP_FTP_HOST");

		lblFtpUser.setText("Utente");

		txtFTPUSer.setAllCaps(false);
		txtFTPUSer.setDbFieldName("FP_FTP_USER");

		lblFtpPwd.setText("Password");

		txtFTPPwd.setAllCaps(false);
		txtFTPPwd.setDbFieldName("FP_FTP_PWD");
		// Masks the typed FTP password on screen. It stays bound to FP_FTP_PWD like the other
		// fields.
		txtFTPPwd.setPasswordField(true);

		lblFtpPort.setText("Porta");

		txtFTPPort.setDataType("NUMERIC_INTEGER");
		txtFTPPort.setDbFieldName("FP_FTP_PORT");
		txtFTPPort.setKeyMaskType("NUMERIC_INT");

		// Three labels form the left column. A stretchable gap follows, then a column of host,
		// user and password fields, with the port label and field sitting to the right on the
		// first row.
		GroupLayout pnlConnessioneFtpLayout = new GroupLayout(pnlConnessioneFtp);
		pnlConnessioneFtp.setLayout(pnlConnessioneFtpLayout);
		// The gap after the labels prefers 139 pixels and may grow without limit. The field column
		// is a non-resizable parallel group (false), so its width is fixed at its preferred size,
		// set by the 200-pixel user field. Host and password fields stretch to that same width.
		// The port field is fixed at 57 pixels and followed by a fixed 53-pixel gap.
		pnlConnessioneFtpLayout
				.setHorizontalGroup(pnlConnessioneFtpLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlConnessioneFtpLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlConnessioneFtpLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(lblFtpHost)
														.addComponent(lblFtpUser)
														.addComponent(lblFtpPwd))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED,
												139, Short.MAX_VALUE)
										.addGroup(
												pnlConnessioneFtpLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																txtFTPUSer,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																200,
																Short.MAX_VALUE)
														.addComponent(
																txtFTPHost,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																txtFTPPwd,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblFtpPort)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtFTPPort,
												GroupLayout.PREFERRED_SIZE, 57,
												GroupLayout.PREFERRED_SIZE)
										.addGap(53, 53, 53)));
		// Host and port share the first baseline row, and user and password follow on their own
		// rows. The bottom gap prefers 13 pixels and can grow, so extra height goes below the
		// fields.
		pnlConnessioneFtpLayout
				.setVerticalGroup(pnlConnessioneFtpLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlConnessioneFtpLayout
										.createSequentialGroup()
										.addGap(8, 8, 8)
										.addGroup(
												pnlConnessioneFtpLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lblFtpHost)
														.addComponent(
																txtFTPHost,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblFtpPort)
														.addComponent(
																txtFTPPort,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlConnessioneFtpLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lblFtpUser)
														.addComponent(
																txtFTPUSer,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlConnessioneFtpLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lblFtpPwd)
														.addComponent(
																txtFTPPwd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(13, Short.MAX_VALUE)));

		// Label for the printer name field below, whose placeholder tells the user to type the
		// name shown in the system printer panel.
		lblStampantePredefinita.setText("Stampante Predefinita (Pos web)");

		txtRCPwdDriver1.setAllCaps(false);
		txtRCPwdDriver1.setDbFieldName("FP_PRINTER_CASSA");
		txtRCPwdDriver1.setMaxLength(40);
		txtRCPwdDriver1.setPlaceHolder("Nome stampante (da pannello stampanti)");

		lblTipoStampa.setText("Tipo stampa predifinta  (Pos web)");

		cmbTipoStampa.setDbFieldName("FP_PRINTER_CASSA_REP");
		// The shown texts and the stored values are paired by index, so both arrays must keep the
		// same length and order. Picking "Documento" (index 2) stores "doc", while "Nessuna"
		// (index 0) stores the empty string.
		cmbTipoStampa.setListData(new String[] { "Nessuna",
				"Scontrino non fiscale", "Documento" });
		cmbTipoStampa.setListValue(new String[] { "", "nofisc", "doc" });

		lblModoRicerca.setText("Modalità ricerca su descrizione (Pos web)");

		// Same pairing: "Ricerca solo all'inizio" stores "I", the exact-code option stores "E",
		// and the default "Ricerca per contenuto" stores the empty string.
		cmbModoRicerca.setDbFieldName("FP_RICERC_POSWEB");
		cmbModoRicerca.setListData(new String[] { "Ricerca per contenuto",
				"Ricerca solo all'inizio",
				"Ricerca codice esatto poi all'inizio" });
		cmbModoRicerca.setListValue(new String[] { "", "I", "E" });

		// The Cassa tab has a label column and a field column separated by a fixed 37-pixel gap.
		// Most labels are fixed at 195 pixels wide. The fields stretch, except the COM field,
		// which is fixed at 59 pixels with a growing gap after it. The FTP panel is indented 12
		// pixels on its own full-width row.
		GroupLayout pnlCassaLayout = new GroupLayout(pnlCassa);
		pnlCassa.setLayout(pnlCassaLayout);
		pnlCassaLayout
				.setHorizontalGroup(pnlCassaLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								pnlCassaLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addGroup(
																GroupLayout.Alignment.LEADING,
																pnlCassaLayout
																		.createSequentialGroup()
																		.addGap(12,
																				12,
																				12)
																		.addComponent(
																				pnlConnessioneFtp,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.LEADING,
																pnlCassaLayout
																		.createSequentialGroup()
																		.addGroup(
																				pnlCassaLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								lblStampantePredefinita,
																								GroupLayout.PREFERRED_SIZE,
																								195,
																								GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								pnlCassaLayout
																										.createSequentialGroup()
																										.addComponent(
																												lblGeneraFileFtp)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												chkFTP,
																												GroupLayout.PREFERRED_SIZE,
																												30,
																												GroupLayout.PREFERRED_SIZE))
																						.addComponent(
																								lblTipoStampa)
																						.addComponent(
																								lblCodAttivazioneDriver,
																								GroupLayout.PREFERRED_SIZE,
																								195,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblPercorsoFiles,
																								GroupLayout.PREFERRED_SIZE,
																								195,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblNumeroCom,
																								GroupLayout.PREFERRED_SIZE,
																								195,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblModoRicerca))
																		.addGap(37,
																				37,
																				37)
																		.addGroup(
																				pnlCassaLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								txtRCPwdDriver1,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								cmbTipoStampa,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								txtRCPwdDriver,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								txtRCPath,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addGroup(
																								pnlCassaLayout
																										.createSequentialGroup()
																										.addComponent(
																												txtRCNCom,
																												GroupLayout.PREFERRED_SIZE,
																												59,
																												GroupLayout.PREFERRED_SIZE)
																										.addGap(0,
																												0,
																												Short.MAX_VALUE))
																						.addComponent(
																								cmbModoRicerca,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))))
										.addContainerGap()));
		// Rows run top to bottom: printer, print type, search mode, driver code, files path, COM
		// number, then the FTP checkbox row and the FTP panel. The checkbox row uses leading
		// alignment because the checkbox is forced to 21 pixels high rather than aligned on a text
		// baseline.
		pnlCassaLayout
				.setVerticalGroup(pnlCassaLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlCassaLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblStampantePredefinita)
														.addComponent(
																txtRCPwdDriver1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblTipoStampa)
														.addComponent(
																cmbTipoStampa,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblModoRicerca)
														.addComponent(
																cmbModoRicerca,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblCodAttivazioneDriver)
														.addComponent(
																txtRCPwdDriver,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblPercorsoFiles)
														.addComponent(
																txtRCPath,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblNumeroCom)
														.addComponent(
																txtRCNCom,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlCassaLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																lblGeneraFileFtp)
														.addComponent(chkFTP,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(pnlConnessioneFtp,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		// Tabs appear in the order addTab is called: Cassa, Archiviazione documenti, Web Server,
		// Sincronizzazione con server, Varie.
		tabbedPane.addTab("Cassa", pnlCassa);

		lblDirectoryDefault.setText("Directory default");
		// Swing renders the tooltip as HTML because it starts with an html tag. The line breaks
		// inside are ignored as whitespace, and only the br tag breaks the line.
		lblDirectoryDefault
				.setToolTipText("<html>\nDirectory default selezione documenti</br>da collagare\n</html>");

		// Free text with case kept. The placeholder is shown only while the field is empty.
		txtDocDefDir.setAllCaps(false);
		txtDocDefDir.setDataType("TEXT");
		txtDocDefDir.setDbFieldName("FP_DOC_DIRDEF");
		txtDocDefDir.setPlaceHolder("directory di default per selezione documento da archiviare");

		// A single row: a 111-pixel label and a field that prefers 473 pixels and stretches to
		// fill the width.
		GroupLayout pnlArchiviazioneLayout = new GroupLayout(pnlArchiviazione);
		pnlArchiviazione.setLayout(pnlArchiviazioneLayout);
		pnlArchiviazioneLayout
				.setHorizontalGroup(pnlArchiviazioneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlArchiviazioneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblDirectoryDefault,
												GroupLayout.PREFERRED_SIZE,
												111,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtDocDefDir,
												GroupLayout.DEFAULT_SIZE, 473,
												Short.MAX_VALUE)
										.addContainerGap()));
		// The bottom gap prefers 281 pixels and can grow, which keeps the single row at the top
		// and gives the tab its height.
		pnlArchiviazioneLayout
				.setVerticalGroup(pnlArchiviazioneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlArchiviazioneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlArchiviazioneLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblDirectoryDefault)
														.addComponent(
																txtDocDefDir,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(281, Short.MAX_VALUE)));

		tabbedPane.addTab("Archiviazione documenti", pnlArchiviazione);

		lblWebPorta.setText("Porta");

		// Like the FTP port, the web server port accepts integers only.
		txtWebPort.setDataType("NUMERIC_INTEGER");
		txtWebPort.setDbFieldName("FP_WEB_PORT");
		txtWebPort.setKeyMaskType("NUMERIC_INT");

		lblWebAutostart.setText("Autostart al login");

		// Stored as "S" or "N", like the other checkboxes.
		chkWebAutoStart.setDbFieldName("FP_WEB_AUTOSTART");
		chkWebAutoStart.setText("");
		chkWebAutoStart.setValueSelected(new String("S"));
		chkWebAutoStart.setValueUnselected(new String("N"));

		GroupLayout pnlWebServerLayout = new GroupLayout(pnlWebServer);
		pnlWebServer.setLayout(pnlWebServerLayout);
		// Labels sit in one column, then a fixed 33-pixel gap, then the 57-pixel port field and
		// the 30-pixel checkbox. A trailing gap that prefers 422 pixels and grows takes the rest
		// of the width.
		pnlWebServerLayout
				.setHorizontalGroup(pnlWebServerLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlWebServerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlWebServerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																lblWebAutostart)
														.addComponent(lblWebPorta))
										.addGap(33, 33, 33)
										.addGroup(
												pnlWebServerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																txtWebPort,
																GroupLayout.PREFERRED_SIZE,
																57,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																chkWebAutoStart,
																GroupLayout.PREFERRED_SIZE,
																30,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(422, Short.MAX_VALUE)));
		// The port row is leading-aligned with the field marked trailing. The checkbox row is
		// trailing-aligned so the 21-pixel checkbox lines up with the bottom of its label. A
		// growing bottom gap of 258 pixels pushes both rows to the top.
		pnlWebServerLayout
				.setVerticalGroup(pnlWebServerLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlWebServerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlWebServerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																lblWebPorta)
														.addComponent(
																txtWebPort,
																GroupLayout.Alignment.TRAILING,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlWebServerLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																lblWebAutostart)
														.addComponent(
																chkWebAutoStart,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(258, Short.MAX_VALUE)));

		tabbedPane.addTab("Web Server", pnlWebServer);

		lblPercorsoServer.setText("Percorso server");
		lblPercorsoServer
				.setToolTipText("<html>\nDirectory default selezione documenti</br>da collagare\n</html>");

		// Server path text with case kept, bound to FP_SYNC_SRVDIR.
		txtPercorsoServer.setAllCaps(false);
		txtPercorsoServer.setDataType("TEXT");
		txtPercorsoServer.setDbFieldName("FP_SYNC_SRVDIR");

		lblIgnoraMaiuscole.setText("Ignora maiuscole/minuscole");
		lblIgnoraMaiuscole
				.setToolTipText("<html>\nDirectory default selezione documenti</br>da collagare\n</html>");

		// A three-way choice rather than a checkbox: "Automatico" stores the empty string, "Si"
		// stores "S" and "No" stores "N", so an empty column means automatic.
		cmbIgnoreCase.setDbFieldName("FP_SYNC_IGNORECASE");
		cmbIgnoreCase.setListData(new String[] { "Automatico", "Si", "No" });
		cmbIgnoreCase.setListValue(new String[] { "", "S", "N" });

		chkSincronizzazioneAttiva.setDbFieldName("FP_SYNC_ACTIVE");
		chkSincronizzazioneAttiva
				.setText("Sincronizzazione con file su server attiva");
		// Plain literals are used here. They give the same "S"/"N" codes as the String copies used
		// on the other checkboxes.
		chkSincronizzazioneAttiva.setValueSelected("S");
		chkSincronizzazioneAttiva.setValueUnselected("N");

		lblModalitaEsecuzione.setText("Modalità esecuzione");
		lblModalitaEsecuzione
				.setToolTipText("<html>\nDirectory default selezione documenti</br>da collagare\n</html>");

		// "Automatico" stores the empty string and "Interattivo" stores "I". The combo sits inside
		// the hidden panel.
		cmbModoEsecuzione.setDbFieldName("FP_SYNC_MODE");
		cmbModoEsecuzione.setListData(new String[] { "Automatico",
				"Interattivo" });
		cmbModoEsecuzione.setListValue(new String[] { "", "I" });

		GroupLayout pnlHiddenLayout = new GroupLayout(pnlHidden);
		pnlHidden.setLayout(pnlHiddenLayout);
		// The label is fixed at 143 pixels with a gap that prefers 258 pixels and grows. The combo
		// stretches across the panel's full width below it.
		pnlHiddenLayout
				.setHorizontalGroup(pnlHiddenLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlHiddenLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlHiddenLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																pnlHiddenLayout
																		.createSequentialGroup()
																		.addComponent(
																				lblModalitaEsecuzione,
																				GroupLayout.PREFERRED_SIZE,
																				143,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				258,
																				Short.MAX_VALUE))
														.addComponent(
																cmbModoEsecuzione,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		// The label and the combo are stacked, and a bottom gap of at least 54 pixels follows
		// them.
		pnlHiddenLayout
				.setVerticalGroup(pnlHiddenLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlHiddenLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblModalitaEsecuzione)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cmbModoEsecuzione,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(54, Short.MAX_VALUE)));

		// The active checkbox and the path and case fields share a right-hand column after the
		// label column. The path and case fields sit in a non-resizable group, so the case combo
		// takes the path field's 401-pixel preferred width. The hidden panel sits below at its
		// preferred size.
		GroupLayout pnlSincronizzazioneLayout = new GroupLayout(
				pnlSincronizzazione);
		pnlSincronizzazione.setLayout(pnlSincronizzazioneLayout);
		pnlSincronizzazioneLayout
				.setHorizontalGroup(pnlSincronizzazioneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlSincronizzazioneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlSincronizzazioneLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																pnlSincronizzazioneLayout
																		.createSequentialGroup()
																		.addGroup(
																				pnlSincronizzazioneLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								pnlSincronizzazioneLayout
																										.createSequentialGroup()
																										.addComponent(
																												lblPercorsoServer,
																												GroupLayout.PREFERRED_SIZE,
																												111,
																												GroupLayout.PREFERRED_SIZE)
																										.addGap(0,
																												0,
																												Short.MAX_VALUE))
																						.addComponent(
																								lblIgnoraMaiuscole,
																								GroupLayout.DEFAULT_SIZE,
																								177,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				pnlSincronizzazioneLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								chkSincronizzazioneAttiva,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								pnlSincronizzazioneLayout
																										.createParallelGroup(
																												GroupLayout.Alignment.LEADING,
																												false)
																										.addComponent(
																												txtPercorsoServer,
																												GroupLayout.DEFAULT_SIZE,
																												401,
																												Short.MAX_VALUE)
																										.addComponent(
																												cmbIgnoreCase,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))))
														.addGroup(
																pnlSincronizzazioneLayout
																		.createSequentialGroup()
																		.addComponent(
																				pnlHidden,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// The active checkbox comes first, then the path row, then the case row. The hidden panel
		// follows after a fixed 18-pixel gap.
		pnlSincronizzazioneLayout
				.setVerticalGroup(pnlSincronizzazioneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlSincronizzazioneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(chkSincronizzazioneAttiva,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												pnlSincronizzazioneLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblPercorsoServer)
														.addComponent(
																txtPercorsoServer,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												pnlSincronizzazioneLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblIgnoraMaiuscole)
														.addComponent(
																cmbIgnoreCase,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(pnlHidden,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		// The synchronisation tab is added only after the hidden panel has been placed inside it
		// by the layout above.
		tabbedPane.addTab("Sincronizzazione con server", pnlSincronizzazione);

		// Both checkboxes on this tab store "S"/"N". The animation one is also read back after a
		// save.
		chkBrowserSistema.setDbFieldName("FP_BROWSER_SISTEMA");
		chkBrowserSistema.setText("Usa Browser di sistema");
		chkBrowserSistema.setValueSelected(new String("S"));
		chkBrowserSistema.setValueUnselected(new String("N"));

		chkAnimazioni.setDbFieldName("FP_ANIMAZIONI");
		chkAnimazioni.setText("Abilita animazioni finestre");
		chkAnimazioni.setValueSelected(new String("S"));
		chkAnimazioni.setValueUnselected(new String("N"));

		lblCodiceSblocco.setText("Codice sblocco");

		// Free text with case kept, bound to FP_UNLOCK_KEY.
		txtCodiceSblocco.setAllCaps(false);
		txtCodiceSblocco.setDataType("TEXT");
		txtCodiceSblocco.setDbFieldName("FP_UNLOCK_KEY");

		GroupLayout pnlVarieLayout = new GroupLayout(pnlVarie);
		pnlVarie.setLayout(pnlVarieLayout);
		// The unlock code row has a label and a field that prefers 491 pixels and stretches. Under
		// it, the two checkboxes are fixed at 216 pixels wide, with a growing gap to their right.
		pnlVarieLayout
				.setHorizontalGroup(pnlVarieLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlVarieLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlVarieLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																pnlVarieLayout
																		.createSequentialGroup()
																		.addComponent(
																				lblCodiceSblocco)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				txtCodiceSblocco,
																				GroupLayout.DEFAULT_SIZE,
																				491,
																				Short.MAX_VALUE))
														.addGroup(
																pnlVarieLayout
																		.createSequentialGroup()
																		.addGroup(
																				pnlVarieLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								chkBrowserSistema,
																								GroupLayout.PREFERRED_SIZE,
																								216,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								chkAnimazioni,
																								GroupLayout.PREFERRED_SIZE,
																								216,
																								GroupLayout.PREFERRED_SIZE))
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// The unlock row is followed by the two 21-pixel checkboxes, each separated by an
		// unrelated-size gap. A bottom gap that prefers 227 pixels and grows keeps them at the
		// top.
		pnlVarieLayout
				.setVerticalGroup(pnlVarieLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlVarieLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												pnlVarieLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																lblCodiceSblocco)
														.addComponent(
																txtCodiceSblocco,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(chkBrowserSistema,
												GroupLayout.PREFERRED_SIZE,
												21,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(chkAnimazioni,
												GroupLayout.PREFERRED_SIZE,
												21,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(227, Short.MAX_VALUE)));

		tabbedPane.addTab("Varie", pnlVarie);

		// The icon must exist on the classpath at this path: getResource returns null otherwise,
		// and the ImageIcon constructor then throws, which stops the frame from being built.
		cmdGetNome.setIcon(new ImageIcon(getClass().getResource(
				"/it/dao/atlantis/base/risorse/famfam/zoom.png"))); // NOI18N
		// The click is routed to cmdGetNomeActionPerformed, which checks the form mode before
		// touching the code field.
		cmdGetNome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdGetNomeActionPerformed(evt);
			}
		});

		// A smaller 10-point plain font so that the three-line HTML note fits beside the code
		// field.
		lblNotaPostazione.setFont(new Font("Dialog", Font.PLAIN, 10));
		// The note explains that multi-session setups use the workstation name plus an underscore
		// and the user name as the code. It gives PC-1_UTENTE as the example.
		lblNotaPostazione
				.setText("<html>\n(per gestire configurazioni in installazioni multisessione<br>\naccodare a nome postazione il nome dell'utente<br>\ncon simbolo di \"underscore\" .es: PC-1_UTENTE)\n</html>");

		// The top area holds one row with the code label, a 172-pixel code field, the zoom button
		// and a 262-pixel note. Under that row, the tab pane stretches to fill the rest of the
		// width.
		GroupLayout daoAnagraficaLayout = new GroupLayout(
				daoAnagrafica.getContentPane());
		daoAnagrafica.getContentPane().setLayout(daoAnagraficaLayout);
		daoAnagraficaLayout
				.setHorizontalGroup(daoAnagraficaLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								daoAnagraficaLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoAnagraficaLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																tabbedPane,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGroup(
																daoAnagraficaLayout
																		.createSequentialGroup()
																		.addComponent(
																				lblCodPostazione)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				txtCodPostazione,
																				GroupLayout.PREFERRED_SIZE,
																				172,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				cmdGetNome)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				lblNotaPostazione,
																				GroupLayout.PREFERRED_SIZE,
																				262,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// The button is bottom-aligned with the label and field baseline row, while the note takes
		// a fixed 60 pixels in parallel. The tab pane below absorbs all remaining height.
		daoAnagraficaLayout
				.setVerticalGroup(daoAnagraficaLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								daoAnagraficaLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoAnagraficaLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																daoAnagraficaLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(
																				cmdGetNome,
																				GroupLayout.Alignment.TRAILING)
																		.addGroup(
																				daoAnagraficaLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								lblCodPostazione)
																						.addComponent(
																								txtCodPostazione,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)))
														.addComponent(
																lblNotaPostazione,
																GroupLayout.PREFERRED_SIZE,
																60,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(tabbedPane,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));

		// The form engine fills the centre of the frame's content pane, so resizing the frame
		// resizes the form.
		getContentPane().add(daoAnagrafica, java.awt.BorderLayout.CENTER);

		// pack sizes the frame to the preferred sizes produced by the layouts above. Changing any
		// fixed width or gap there changes the frame's opening size.
		pack();
	}

	/**
	 * Runs after every successful save so the saved settings take effect in the running
	 * application without a restart.
	 */
	private void daoAnagraficaDaoEventAfterRecSave(
			DaoAnagEventAfterRecSave evt) {// GEN-FIRST:event_daoAnagraficaDaoEventAfterRecSave
		// The cast requires the application's main frame to be a Main instance. Any other frame
		// type makes it throw ClassCastException.
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		mn.resetImpostazioniDatiFissi();
		// The flag is set from the checkbox's stored code: "S" turns animations on, and "N" or any
		// other value turns them off.
		DaoSingletonObjectProvider.setAnimazioni(chkAnimazioni.getValue()
				.equals("S"));

	}// GEN-LAST:event_daoAnagraficaDaoEventAfterRecSave

	/**
	 * In new-record mode it takes the host name from the main frame, uppercases it and writes it
	 * into the code field, so host "pc-1" becomes "PC-1". In any other mode it shows a warning on
	 * the desktop pane and leaves the field untouched.
	 */
	private void cmdGetNomeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdGetNomeActionPerformed
		try {
			// mode 3: a new record is being entered
			if (daoAnagrafica.getModo() == 3) {
				// Uppercasing matches the uppercase workstation codes, such as PC-1 in the note
				// beside the field.
				String name = DaoSingletonObjectProvider.getJMainFrame()
						.getHostName().toUpperCase();
				txtCodPostazione.setValue(name);
			} else
				JOptionPane
						.showInternalMessageDialog(
								DaoSingletonObjectProvider
										.getJMainFrame().getDesktopPane(),
								"Funzione possibile sono in caricamento.",
								"Attenzione", JOptionPane.WARNING_MESSAGE);
		} catch (Exception e) {
			// Any exception, including one from reading the host name, is shown in an error dialog
			// with its message and stack trace instead of leaving the event handler.
			DaoErrorInfo er = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			er.showErrorDialog();
		}
	}// GEN-LAST:event_cmdGetNomeActionPerformed

	/**
	 * Runs after the engine adds a record. It shares its body with the before-add handler, so the
	 * defaults are applied on either path.
	 */
	private void daoAnagraficaDaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {// GEN-FIRST:event_daoAnagraficaDaoEventAfterRecAdd
		impostazioneValoriNuovoRecord();
	}// GEN-LAST:event_daoAnagraficaDaoEventAfterRecAdd

	/**
	 * Applies the defaults before the engine starts a new record as well.
	 */
	private void daoAnagraficaDaoEventBeforeNewRecAdd(
			DaoAnagEventBeforeNewRecAdd evt) {// GEN-FIRST:event_daoAnagraficaDaoEventBeforeNewRecAdd
		impostazioneValoriNuovoRecord();
	}// GEN-LAST:event_daoAnagraficaDaoEventBeforeNewRecAdd

	/**
	 * Only the animation checkbox gets a default. Every other field keeps whatever the form engine
	 * gives a new record.
	 */
	private void impostazioneValoriNuovoRecord() {
		// Switches animations on for each new workstation record. The after-save handler then
		// turns that into the global animation setting.
		chkAnimazioni.setValue("S");

	}
}
