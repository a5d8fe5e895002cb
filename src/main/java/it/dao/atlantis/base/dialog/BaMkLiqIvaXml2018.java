/*
 * Builds the periodic VAT settlement XML file from a Swing internal frame, then stores the form
 * settings and opens a print report. On load, the mask fills its combos, restores earlier
 * front-page settings as JSON from a registry entry, computes the next file progressive and lists
 * the settlement periods for the chosen year and activity. On OK, each selected table row is read
 * back through its hidden activity column and turned into one JAXB module. The module totals come
 * from the settlement entity, under group and quarter rules. Warnings are gathered in a log form.
 * The marshalled file is named from the company ISO code, the tax code and the zero-padded
 * progressive.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissiEsercizio;
import it.dao.atlantis.base.data.entity.BaEnLiquidazioneIva;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.ComunicazioneIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.DatiContabiliIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.Fornitura;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.FrontespizioIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018.IntestazioneIVPType;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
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
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoArray;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

/**
 * Internal frame holding the whole form; all state lives in instance fields shared between the
 * load handler, the period listing and the generation step, so load must run before generation.
 */
public class BaMkLiqIvaXml2018 extends JInternalFrame {
	/**
	 * Connection taken from the mask on load; used by the period query and the settlement
	 * entities, so it is null until the load event fires.
	 */
	private Connection p_connection;
	/**
	 * Setup filter from the mask; it scopes the period query and forms the registry key prefix for
	 * saved settings, as filter plus "_TELEM_LIQIVA".
	 */
	private String p_filter = "";
	/**
	 * Full result of the last period query, kept alongside the four-column view handed to the
	 * table.
	 */
	private DaoList p_dataList;
	/**
	 * Table model shared by the listing and generation; rows hold year, period code, description
	 * and the hidden activity number at index 3.
	 */
	private DaoVectorResultSetTableModel p_model;
	/**
	 * Counter for "LIQ_TRIM", rebuilt by impostaProgressivo whenever the year changes; generation
	 * writes the used progressive back to it after a successful save.
	 */
	private DaoCounter p_counter;
	private DaoCheckbox chkFirma;
	private DaoCheckbox chkFirmaInc;
	private DaoCheckbox chkSufForn;
	private DaoCheckbox chkTrim5;
	private DaoCombobox cmbAttivita;
	private DaoCombobox cmbCarica;
	private DaoCombobox cmbLiqGrp;
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoTabbedPane daoTabbedPane2;
	private DaoTable daoTable1;
	private JLabel jLabel1;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel27;
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel3;
	private JLabel jLabel30;
	private JLabel jLabel31;
	private JLabel jLabel32;
	private JLabel jLabel33;
	private JLabel jLabel4;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane4;
	private DaoLabel lblEsercizio;
	private DaoJList lstPredisposta;
	private DaoEdit txtAnno;
	private DaoEdit txtCodFisc;
	private DaoEdit txtCodFisc1;
	private DaoEdit txtCodFiscContrib;
	private DaoEdit txtCodFiscIntermed;
	private DaoEdit txtDtImpegno;
	private DaoEdit txtEsercizio;
	private DaoEdit txtPivaContrib;
	private DaoEdit txtPivaControl;
	private DaoEdit txtProgressivo;
	private DaoEdit txtUltMese;

	/**
	 * All wiring is done in initComponents; runtime data arrives later through the mask load
	 * event.
	 */
	public BaMkLiqIvaXml2018() {
		initComponents();
	}

	/**
	 * Builds the two-tab layout: period selection with the year, activity and progressive, and the
	 * front page with general data and the filing-commitment subtab. Fields with a db field name
	 * become keys of the mask's field map read at generation.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel5 = new JPanel();
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		txtEsercizio = new DaoEdit();
		lblEsercizio = new DaoLabel();
		jLabel7 = new JLabel();
		cmbAttivita = new DaoCombobox();
		jLabel4 = new JLabel();
		txtProgressivo = new DaoEdit();
		jScrollPane1 = new JScrollPane();
		daoTable1 = new DaoTable();
		jPanel6 = new JPanel();
		daoTabbedPane2 = new DaoTabbedPane();
		jPanel7 = new JPanel();
		jLabel9 = new JLabel();
		txtAnno = new DaoEdit();
		jPanel8 = new JPanel();
		jLabel1 = new JLabel();
		txtPivaContrib = new DaoEdit();
		jLabel24 = new JLabel();
		txtPivaControl = new DaoEdit();
		jLabel25 = new JLabel();
		txtUltMese = new DaoEdit();
		jLabel32 = new JLabel();
		txtCodFiscContrib = new DaoEdit();
		cmbLiqGrp = new DaoCombobox();
		jLabel33 = new JLabel();
		jPanel9 = new JPanel();
		jLabel26 = new JLabel();
		txtCodFisc = new DaoEdit();
		jLabel27 = new JLabel();
		txtCodFisc1 = new DaoEdit();
		jLabel28 = new JLabel();
		cmbCarica = new DaoCombobox();
		chkFirma = new DaoCheckbox();
		chkTrim5 = new DaoCheckbox();
		chkSufForn = new DaoCheckbox();
		jPanel10 = new JPanel();
		jLabel29 = new JLabel();
		txtCodFiscIntermed = new DaoEdit();
		jLabel30 = new JLabel();
		jLabel31 = new JLabel();
		txtDtImpegno = new DaoEdit();
		jScrollPane4 = new JScrollPane();
		lstPredisposta = new DaoJList();
		chkFirmaInc = new DaoCheckbox();

		// The OK button is labelled as the file-generation action; the after-OK event below routes
		// to generazioneXML.
		daoMask1.setCaptionCancel("Annulla");
		daoMask1.setCaptionOk("Genera file");
		daoMask1.setContainerTitle("Generazione file liquidazione telematica");
		// Focus starts on the tax-year field of the front page rather than on the selection tab.
		daoMask1.setFirstComponentFocus(txtAnno);
		daoMask1.setHeplId(2778);
		// Only load, after-OK and cancel are handled; the search, before-OK and ready callbacks
		// are intentionally empty bodies.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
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
			}
		});

		jPanel1.setBorder(BorderFactory.createTitledBorder("Selezione"));
		jLabel3.setText("Esercizio");

		// The year is looked up via the "ESERCIZI" search and decoded into lblEsercizio; a
		// successful link triggers a progressive refresh through the listener below.
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new DaoLabel[] { lblEsercizio });
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
		txtEsercizio.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtEsercizioDaoEventAfterExecutelink(evt);
			}

			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
		});
		jLabel7.setText("Attivit\u00e0");
		cmbAttivita.setObligatory(true);
		cmbAttivita.setObligatoryMessage("Selezionare un'attivit\u00e0");

		jLabel4.setText("Progressivo");
		// Progressive is stored as a long but typed with an integer key mask; it is the number
		// padded to five digits in the output file name.
		txtProgressivo.setDataType("NUMERIC_LONG");
		txtProgressivo.setKeyMaskType("NUMERIC_INT");
		txtProgressivo.setObligatory(true);
		txtProgressivo.setObligatoryMessage("Impostare un progressivo");
		// Generated GroupLayout code; sizes are fixed pixel preferences and carry no business
		// rule.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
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
																jLabel7,
																GroupLayout.PREFERRED_SIZE,
																88,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel3)
														.addComponent(jLabel4))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				cmbAttivita,
																				GroupLayout.PREFERRED_SIZE,
																				273,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING,
																								false)
																						.addComponent(
																								txtProgressivo,
																								GroupLayout.PREFERRED_SIZE,
																								1,
																								Short.MAX_VALUE)
																						.addComponent(
																								txtEsercizio,
																								GroupLayout.DEFAULT_SIZE,
																								75,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				lblEsercizio,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel7)
														.addComponent(
																cmbAttivita, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel3)
														.addComponent(
																txtEsercizio,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblEsercizio,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel4)
														.addComponent(
																txtProgressivo,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));
		jScrollPane1.setViewportView(daoTable1);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel5Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel5Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jPanel1,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(
																jScrollPane1,
																GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
										.addContainerGap()));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
						.addContainerGap()));
		daoTabbedPane1.addTab("Selezione periodi", jPanel5);
		jLabel9.setText("Anno d'imposta");

		// Each db field name below is the key under which getFieldValue returns the value, and
		// under which the saved JSON restores it.
		txtAnno.setDbFieldName("XML_ANNO");
		txtAnno.setKeyMaskType("NUMERIC_INT");
		txtAnno.setMaxLength(4);
		txtAnno.setObligatory(true);
		txtAnno.setObligatoryMessage("Indicare l'anno d'imposta");
		txtAnno.setToolTipText("Anno solare cui si riferisce la comunicazione");
		// Four digits with zero fill; the value is copied into the AnnoImposta element as a
		// string.
		txtAnno.setZeroFill(true);
		jPanel8.setBorder(BorderFactory.createTitledBorder("Contribuente"));
		jLabel1.setText("Partita Iva");
		jLabel1.setToolTipText("N. partita iva del soggetto d'imposta");

		// Contributor VAT number, at most 11 characters; it is defaulted from the company record
		// when no saved settings exist.
		txtPivaContrib.setDbFieldName("XML_PIVA");
		txtPivaContrib.setMaxLength(11);
		txtPivaContrib.setObligatory(true);
		txtPivaContrib
				.setObligatoryMessage("Indicare la partita iva del contribuente");
		jLabel24.setText("Partita Iva della controllante");

		txtPivaControl.setDbFieldName("XML_PIVA_GRP");
		txtPivaControl.setMaxLength(11);
		txtPivaControl
				.setToolTipText("<html>\npartita IVA dell'ente o societ&agrave;<br>\ncontrollante nel caso in<br>\ncui la comunicazione &egrave; presentata<br>\nda parte di un ente o societ&agrave;<br>\ncommerciale che si sia avvalso&comma; nel<br>\ntrimestre, della procedura di<br>\nliquidazione dell'IVA di gruppo di cui<br>\nall'ultimo comma dell'art. 73.<br>\n</html>");
		jLabel25.setText("Ultimo mese");

		// Last-month field for the group settlement; generation compares it as a trimmed string
		// against period codes.
		txtUltMese.setDbFieldName("XML_MESE_GRP");
		txtUltMese.setKeyMaskType("NUMERIC_INT");
		txtUltMese.setMaxLength(2);
		txtUltMese
				.setToolTipText("ultimo mese di controllo nel caso di\nsopravvenuta\nmancanza dei requisiti per avvalersi\ndella procedura di liquidazione\ndell'IVA di gruppo. \nDa 1 a 13 o 99");
		txtUltMese.setZeroFill(true);
		jLabel32.setText("Cod. Fiscale");
		jLabel32.setToolTipText("N. partita iva del soggetto d'imposta");

		txtCodFiscContrib.setDbFieldName("XML_CODFISC");
		txtCodFiscContrib.setMaxLength(16);
		txtCodFiscContrib.setObligatory(true);
		txtCodFiscContrib
				.setObligatoryMessage("Indicare il codice fiscale del contribuente");
		// Display labels and stored values are parallel arrays: "Non impostato" maps to "", "Si"
		// to "S" and "No" to "N". An empty value leaves LiquidazioneGruppo out of the XML.
		cmbLiqGrp.setDbFieldName("XML_LIQ_GRP");
		cmbLiqGrp.setListData(new String[] { "Non impostato", "Si", "No" });
		cmbLiqGrp.setListValue(new String[] { "", "S", "N" });

		jLabel33.setText("Liquidazione del gruppo");
		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout
				.setHorizontalGroup(jPanel8Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel8Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jLabel1,
																GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel24,
																GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel33,
																GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel8Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel8Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING,
																								false)
																						.addGroup(
																								GroupLayout.Alignment.LEADING,
																								jPanel8Layout
																										.createSequentialGroup()
																										.addComponent(
																												txtPivaContrib,
																												GroupLayout.PREFERRED_SIZE,
																												116,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												jLabel32,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addGroup(
																								GroupLayout.Alignment.LEADING,
																								jPanel8Layout
																										.createSequentialGroup()
																										.addComponent(
																												txtPivaControl,
																												GroupLayout.PREFERRED_SIZE,
																												116,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												jLabel25,
																												GroupLayout.PREFERRED_SIZE,
																												92,
																												GroupLayout.PREFERRED_SIZE)))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanel8Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanel8Layout
																										.createSequentialGroup()
																										.addComponent(
																												txtUltMese,
																												GroupLayout.PREFERRED_SIZE,
																												42,
																												GroupLayout.PREFERRED_SIZE)
																										.addGap(0,
																												0,
																												Short.MAX_VALUE))
																						.addComponent(
																								txtCodFiscContrib,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)))
														.addGroup(
																jPanel8Layout
																		.createSequentialGroup()
																		.addComponent(
																				cmbLiqGrp,
																				GroupLayout.PREFERRED_SIZE,
																				116,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		jPanel8Layout
				.setVerticalGroup(jPanel8Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel8Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1)
														.addComponent(
																txtPivaContrib,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel32)
														.addComponent(
																txtCodFiscContrib,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel24)
														.addComponent(
																txtPivaControl,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel25)
														.addComponent(
																txtUltMese, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																cmbLiqGrp, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel33))
										.addContainerGap()));
		jPanel9.setBorder(BorderFactory.createTitledBorder(
				"Dichiarante (compilare se diverso dal contribuente)"));
		jLabel26.setText("Cod. Fiscale");

		txtCodFisc.setDbFieldName("XML_CODFISC_DIC");
		// Leaving the declarant tax-code field toggles whether the role combo is mandatory.
		txtCodFisc.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodFiscFocusLost(evt);
			}
		});
		jLabel27.setText("Cod. Fiscale soc. dichiarante");

		txtCodFisc1.setDbFieldName("XML_CODFISC_SOCDIC");
		jLabel28.setText("Codice carica");

		cmbCarica.setDbFieldName("XML_CARICA");
		GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
		jPanel9.setLayout(jPanel9Layout);
		jPanel9Layout
				.setHorizontalGroup(jPanel9Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel9Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel9Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel9Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel27,
																				GroupLayout.PREFERRED_SIZE,
																				180,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				txtCodFisc1,
																				GroupLayout.PREFERRED_SIZE,
																				188,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPanel9Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel9Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel26,
																								GroupLayout.PREFERRED_SIZE,
																								180,
																								GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								jPanel9Layout
																										.createSequentialGroup()
																										.addGap(12,
																												12,
																												12)
																										.addComponent(
																												jLabel28)))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanel9Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								txtCodFisc,
																								GroupLayout.PREFERRED_SIZE,
																								188,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								cmbCarica,
																								GroupLayout.PREFERRED_SIZE,
																								375,
																								GroupLayout.PREFERRED_SIZE))))
										.addContainerGap(36, Short.MAX_VALUE)));
		jPanel9Layout
				.setVerticalGroup(jPanel9Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel9Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel9Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel26)
														.addComponent(txtCodFisc,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel9Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel28)
														.addComponent(
																cmbCarica, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel9Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel27)
														.addComponent(
																txtCodFisc1, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Checkboxes store "S" or "N" through their selected and unselected values; generation
		// turns "S" into byte 1 and anything else into byte 0.
		chkFirma.setDbFieldName("XML_FIRMA");
		chkFirma.setText("Firma");
		chkFirma.setToolTipText(
				"<html>Spuntare se su dichiarazione<br>cartacea è stata apposta la firma</html>");
		chkFirma.setValueSelected("S");
		chkFirma.setValueUnselected("N");
		// When checked, a T4 period is written as trimester 5 in the modules.
		chkTrim5.setDbFieldName("XML_TRIM5");
		chkTrim5.setText(
				"Liquidazione trimestrale ai sensi dell'art. 7 del D.P.R. n. 542/99 ");
		chkTrim5.setToolTipText(
				"<html>\nPer i contribuenti che hanno optato per la liquidazione<br>\ntrimestrale ai sensi dell?art. 7 del D.P.R. n. 542/99<br>\nindicano \"5\" per il quarto trimestre.\n</html>");
		chkTrim5.setValueSelected("S");
		chkTrim5.setValueUnselected("N");
		// This box is saved with the settings, but the per-module subcontracting flag is read from
		// the settlement record's LQ_SUBFORN, not from this field.
		chkSufForn.setDbFieldName("XML_SUBFORN");
		chkSufForn.setText(
				"Subfornitori che si avvalgono di agevolazioni art. 74 comma 5");
		chkSufForn.setValueSelected("S");
		chkSufForn.setValueUnselected("N");
		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout
				.setHorizontalGroup(jPanel7Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel7Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel7Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(jPanel8,
																GroupLayout.Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jPanel9,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(
																GroupLayout.Alignment.LEADING,
																jPanel7Layout
																		.createSequentialGroup()
																		.addComponent(
																				chkFirma,
																				GroupLayout.PREFERRED_SIZE,
																				94,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.LEADING,
																jPanel7Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel9)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				txtAnno,
																				GroupLayout.PREFERRED_SIZE,
																				87,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(18,
																				18,
																				18)
																		.addGroup(
																				jPanel7Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanel7Layout
																										.createSequentialGroup()
																										.addGap(21,
																												21,
																												21)
																										.addComponent(
																												chkSufForn,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addComponent(
																								chkTrim5,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))))
										.addContainerGap()));
		jPanel7Layout
				.setVerticalGroup(jPanel7Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel7Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel7Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel9)
														.addComponent(txtAnno,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(chkTrim5,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(chkSufForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(16, 16, 16)
										.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(chkFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		daoTabbedPane2.addTab("Dati Generali", jPanel7);
		jLabel29.setText("Codice fiscale incaricato");

		// Intermediary tax code; written only when the filing-commitment choice is "1" or "2".
		txtCodFiscIntermed.setDbFieldName("XML_CODFISC_INC");
		txtCodFiscIntermed.setMaxLength(16);
		jLabel30.setText("Impegno alla presentazione");
		jLabel31.setText("Data impegno");

		// Stored as a java.util.Date; generation casts it directly and formats it as ddMMyyyy.
		txtDtImpegno.setDataType("DATE");
		txtDtImpegno.setDbFieldName("XML_DTIMPEGNO");
		txtDtImpegno.setKeyMaskType("DATE");
		// Item values for this list are added in the load handler, since the list starts empty
		// here.
		lstPredisposta.setDbFieldName("XML_PREDISPOSTA");
		jScrollPane4.setViewportView(lstPredisposta);

		chkFirmaInc.setDbFieldName("XML_FIRMA_INC");
		chkFirmaInc.setText("Firma");
		chkFirmaInc.setToolTipText(
				"<html>Spuntare se su dichiarazione<br>cartacea è stata apposta la firma</html>");
		chkFirmaInc.setValueSelected("S");
		chkFirmaInc.setValueUnselected("N");
		GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		jPanel10Layout
				.setHorizontalGroup(jPanel10Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel10Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel10Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jLabel29)
														.addComponent(jLabel30)
														.addComponent(jLabel31))
										.addGap(18, 18, 18)
										.addGroup(
												jPanel10Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jScrollPane4,
																GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
														.addGroup(
																jPanel10Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel10Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								chkFirmaInc,
																								GroupLayout.PREFERRED_SIZE,
																								94,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								txtCodFiscIntermed,
																								GroupLayout.PREFERRED_SIZE,
																								201,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								txtDtImpegno,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		jPanel10Layout
				.setVerticalGroup(jPanel10Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel10Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel10Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel29)
														.addComponent(
																txtCodFiscIntermed,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel10Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jScrollPane4,
																GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel30))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel10Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jLabel31)
														.addComponent(
																txtDtImpegno,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(chkFirmaInc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		daoTabbedPane2.addTab("Impegno alla presentazione telematica",
				jPanel10);
		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout
				.setHorizontalGroup(jPanel6Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel6Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel6Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		daoTabbedPane1.addTab("Frontespizio", jPanel6);
		// The mask fills the frame's content pane, and the tabbed pane fills the mask.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout
				.setHorizontalGroup(daoMask1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		getContentPane().add(daoMask1, "Center");
		pack();
	}

	/**
	 * The role combo is mandatory only when a declarant tax code is entered, matching generation,
	 * which writes the role only alongside that code. Null or blank-free empty input clears the
	 * requirement.
	 */
	private void txtCodFiscFocusLost(FocusEvent evt) {
		if (DaoString.getNotNullString(txtCodFisc.getValue()).equals("")) {
			cmbCarica.setObligatory(false);
		} else {
			cmbCarica.setObligatory(true);
		}
	}

	/**
	 * Runs once the mask has a connection. It fetches shared state, adds the listing button, fills
	 * the fixed lists and restores saved settings. It then sets the year and progressive, loads
	 * activities and finally lists the periods; elencaPeriodi runs last because it reads the
	 * activity combo.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {

		// Connection and filter must be captured before impostaProgressivo and elencaPeriodi,
		// which both use them.
		p_connection = daoMask1.getConnection();
		p_filter = daoMask1.getSetupFilter();
		// Extra toolbar button that reruns the period query after the user changes year or
		// activity.
		JButton but = new JButton();
		but.setText("Elenca Periodi");
		but.setMaximumSize(new Dimension(180, 32));
		but.setToolTipText("Elenca periodi con liquidazioni generate");
		but.setIcon(new ImageIcon(getClass().getResource(
				"/it/dao/atlantis/base/risorse/i_funnel.png")));
		daoMask1.addButton(but, true);

		but.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				elencaPeriodi();
			}
		});
		// Multiple interval selection allows several periods in one file; each selected row
		// becomes one module.
		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(false);
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Three column names are declared, while the data carries four columns; the fourth is the
		// activity, hidden by width in setData.
		p_model = new DaoVectorResultSetTableModel();

		String[] colNames = { "Esercizio", "Cod. periodo", "Descr. periodo" };
		p_model.setColumnsName(colNames);

		// Impegno alla presentazione
		lstPredisposta.addItem("-- non impostato --", "");
		lstPredisposta.addItem("Comunicazione prodisposta dal contribuente",
				"1");
		lstPredisposta.addItem(
				"Comunicazione predisposta da chi effettua l'invio", "2");
		// Carica
		cmbCarica.addItem("-- non selezionata --", "");
		cmbCarica.addItem(
				"Rappresentante legale, negoziale o di fatto, socio amministratore",
				"1");
		cmbCarica.addItem(
				"Rappresentante di minore, inabilitato o interdetto, ovvero curatore ....",
				"2");
		cmbCarica.addItem("Curatore fallimentare", "3");
		cmbCarica.addItem("Commissario liquidatore", "4");
		cmbCarica.addItem("Commissario giudiziale", "5");
		cmbCarica.addItem(
				"Rappresentante fiscale di soggetto non residente", "6");
		cmbCarica.addItem("Erede", "7");
		cmbCarica.addItem("Liquidatore (liquidazione volontaria)", "8");
		cmbCarica
				.addItem(
						"Soggetto tenuto a presentare la dichiarazione in caso di operazioni straordinarie",
						"9");
		cmbCarica
				.addItem(
						"Soggetto esercente l'attività tutoria del minore o interdetto in relazione...",
						"11");
		cmbCarica
				.addItem(
						"Liquidatore (liquidazione volontaria di ditta individuale - periodo ante messa...",
						"12");
		cmbCarica.addItem("Amministratore di condominio", "13");
		cmbCarica
				.addItem(
						"Soggetto che sottoscrive la dichiarazione per conto di una pubblica amministrazione",
						"14");
		cmbCarica.addItem(
				"Commissario liquidatore di una pubblica amministrazione ",
				"15");

		// Starts the filing-commitment list on the empty value, so the intermediary block is
		// omitted unless the user or saved settings choose "1" or "2".
		lstPredisposta.setValue("");
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		BaEnEsercizio enEser = new BaEnEsercizio(mn.getEsercizio());
		// Without the current year record the handler stops here, leaving the combos without
		// activities and the table unfilled.
		if (!enEser.Exists()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Esercizio " + mn.getEsercizio() + " non trovato!",
					JOptionPane.INFORMATION_MESSAGE, false, true);
			return;
		}
		// The tax year defaults to the calendar year of the accounting year's end date, for
		// example an end date in December 2018 gives 2018.
		Date dtFinEser = (Date) enEser.GetField("ES_DTFIN");
		if (dtFinEser != null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(dtFinEser);
			txtAnno.setValue(String.valueOf(cal.get(java.util.Calendar.YEAR)));
		}
		// Si prova a vedere se c'è un'impostazione precedente
		BaEnRegistro enRegistro = App.Registro(p_filter + "_TELEM_LIQIVA");
		// No saved entry means a first run, so only the VAT number and tax code are taken from the
		// company record.
		if (!enRegistro.Exists()) {
			BaEnAzienda enAzienda = App.Azienda();
			txtPivaContrib.setValue(enAzienda.GetField("AZ_PIVACOE",
					""));
			txtCodFiscContrib.setValue(enAzienda.GetField("AZ_CODFISC",
					""));
		} else {
			// The saved value is a JSON map of field keys to values, written at the end of a
			// successful generation.
			String json = (String) enRegistro.GetField("RE_VALORE", "");
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Jackson reads into a raw Hashtable, hence the unchecked suppression; the map is
				// handed straight to the mask to repopulate matching fields. A parse failure only
				// shows a warning and the load continues.
				@SuppressWarnings("unchecked")
				Hashtable<String, Object> impostazioni = mapper.readValue(json,
						Hashtable.class);
				daoMask1.setFieldValue(impostazioni);
			} catch (IOException ex) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Errore. " + ex.getMessage(),
						JOptionPane.WARNING_MESSAGE, false, true);
			}
		}
		// The year is forced to the application's current year after the settings restore, and its
		// link is run so the description label is filled.
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();
		impostaProgressivo();

		// The multi-activity flag decides which activities appear: every activity plus a summary
		// entry when "S", otherwise only rows flagged as principal.
		boolean multiAtt = UtSingletonObjectProvider.getEnFissi()
				.GetField("FS2_IVA_MULTIATT", "").equals("S");
		// Activities are limited to the current setup filter; the item value is the integer code
		// later used as the ATTIVITA parameter.
		DaoQuery dq = new DaoQuery(
				daoMask1.getConnection(),
				"SELECT AI_CODICE,AI_DESCR,AI_ATTPRINC FROM ATTIVITA_IVA WHERE AI_FILTER=? ");
		dq.addParameter(1, daoMask1.getSetupFilter());
		DaoList dl = dq.getDaoList();
		// A null list adds nothing and shows nothing; an empty list warns and disables OK, so no
		// file can be generated.
		if (dl != null) {
			if (dl.size() > 0) {
				if (multiAtt) {
					for (int z = 0; z < dl.size(); z++) {
						cmbAttivita.addItem(
								DaoString.getNotNullString(dl.getValue(z,
										"AI_DESCR")),
								DaoNumeric.toInteger(dl.getValue(z,
										"AI_CODICE")));
					}
				} else {
					for (int z = 0; z < dl.size(); z++) {
						if (DaoString.getNotNullString(dl.getValue(z,
								"AI_ATTPRINC")).equals("S")) {
							cmbAttivita.addItem(
									DaoString.getNotNullString(dl.getValue(z,
											"AI_DESCR")),
									DaoNumeric.toInteger(dl.getValue(
											z, "AI_CODICE")));
						}
					}
				}
				// The summary entry uses the constant from BaPrRegIvaUtil as its value and is
				// added only in multi-activity mode.
				if (multiAtt) {
					cmbAttivita.addItem("Riepilogativo attività",
							BaPrRegIvaUtil.RIEPILOGO_ATTIVITA);
				}
			} else {
				JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
						"Nessuna attività definita.", "Attenzione",
						JOptionPane.WARNING_MESSAGE);
				daoMask1.getOkButton().setEnabled(false);
			}
		}
		// Lists periods now that the year and the activity combo are both set.
		elencaPeriodi();

		// Controllo se il modulo è installato
		if (((Main) DaoSingletonObjectProvider.getJMainFrame())
				.isModuleInstalled(DaoString.decodeHex("4c495445"))) {
			// The module name and message are stored hex-encoded and decoded at run time; here the
			// message is only shown and the form stays usable.
			DaoSingletonObjectProvider
					.getJMainFrame()
					.showMessage(
							DaoString
									.decodeHex("46756e7a696f6e65206e6f6e20646973706f6e6962696c65206e656c6c612076657273696f6e65204c697465"),
							JOptionPane.INFORMATION_MESSAGE, false, true);
		}
	}

	/**
	 * Same module check as on load, but here it returns early, so generazioneXML never runs while
	 * that module is installed.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		if (((Main) DaoSingletonObjectProvider.getJMainFrame())
				.isModuleInstalled(DaoString.decodeHex("4c495445"))) {
			DaoSingletonObjectProvider
					.getJMainFrame()
					.showMessage(
							DaoString
									.decodeHex("46756e7a696f6e65206e6f6e20646973706f6e6962696c65206e656c6c612076657273696f6e65204c697465"),
							JOptionPane.INFORMATION_MESSAGE, false, true);
			return;
		}

		generazioneXML();
	}

	/**
	 * Cancel closes the frame without saving settings or touching the counter.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * A new year means a different counter key, so the progressive is recomputed after each
	 * successful link.
	 */
	private void txtEsercizioDaoEventAfterExecutelink(
			DaoEditEventAfterExecutelink evt) {
		impostaProgressivo();
	}

	/**
	 * Builds the Fornitura tree: the header, then the front page from the mask's field map, then
	 * one module per selected row with amounts read from the settlement entity. It then asks for a
	 * target file, marshals it, saves settings and the counter, and opens the report. Rule
	 * warnings go to the log form and never stop generation; ISO code, save and marshal errors
	 * abort inside the try.
	 */
	private void generazioneXML() {
		// With no row selected, the method stops before any XML is built.
		if (daoTable1.getSelectedRow() == -1) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Selezionare un periodo iva", JOptionPane.INFORMATION_MESSAGE,
					false, true);
			return;
		}
		// Collects rule warnings during the module loop; it is shown before the file chooser only
		// when text was added.
		DaoLogForm lf = new DaoLogForm(true);
		lf.setTitle("Errori su generazione file telematico.");
		String esercizio = txtEsercizio.getString().trim();
		// 2. DATI GENERALI
		Hashtable<String, Object> htData = daoMask1.getFieldValue();
		// Each value is read through getNotNullString, so absent keys become "" and the emptiness
		// checks below work without null tests.
		String annoImposta = DaoString.getNotNullString(htData.get("XML_ANNO"));
		String piva = DaoString.getNotNullString(htData.get("XML_PIVA"));
		String codFisc = DaoString
				.getNotNullString(htData.get("XML_CODFISC"));
		String pivaGrp = DaoString.getNotNullString(
				htData.get("XML_PIVA_GRP")).trim();
		String meseGrp = DaoString.getNotNullString(
				htData.get("XML_MESE_GRP")).trim();
		String liqGrp = DaoString.getNotNullString(htData.get("XML_LIQ_GRP"));
		String codFiscDic = DaoString.getNotNullString(htData
				.get("XML_CODFISC_DIC"));
		String codCarica = DaoString.getNotNullString(htData
				.get("XML_CARICA"));
		String firma = DaoString.getNotNullString(htData.get("XML_FIRMA"));
		String codFiscSocDic = DaoString.getNotNullString(htData
				.get("XML_CODFISC_SOCDIC"));
		String codFiscIncar = DaoString.getNotNullString(htData
				.get("XML_CODFISC_INC"));
		String predisposta = DaoString.getNotNullString(
				htData.get("XML_PREDISPOSTA"));
		// The date is not null-guarded here; the date-format call further down checks it for null.
		java.util.Date dataImpegno = (java.util.Date) htData
				.get("XML_DTIMPEGNO");
		String firmaInc = DaoString.getNotNullString(htData
				.get("XML_FIRMA_INC"));

		// Fiscal constants for the year scope the minimum-payment value; a stored zero keeps the
		// default of 25.82.
		BaEnFissiEsercizio enFissiEse = new BaEnFissiEsercizio(p_connection,
				daoMask1.getSetupFilter(), esercizio);
		BigDecimal versMinimo = new BigDecimal(25.82);
		if (enFissiEse.Exists()) {
			BigDecimal tmpVMin = DaoNumeric.toDecimal(enFissiEse
					.GetField("FE_VERSMINIVA"));
			if (tmpVMin.compareTo(BigDecimal.ZERO) != 0)
				versMinimo = tmpVMin;
		}
		// ddMMyyyy turns, for example, a date of 5 March 2018 into "05032018" for DataImpegno.
		SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
		DaoNumberFormatter nf = new DaoNumberFormatter(2, 15, false);

		// The Fornitura root takes one header and one communication; the communication holds the
		// front page and the accounting data.
		Fornitura f = new Fornitura();
		IntestazioneIVPType intesta = new IntestazioneIVPType();
		// The supply code is fixed; the declarant and role go into the header only when a
		// declarant tax code is given.
		intesta.setCodiceFornitura("IVP18");
		if (!codFiscDic.equals("")) {
			intesta.setCodiceFiscaleDichiarante(codFiscDic);
			intesta.setCodiceCarica(codCarica);
		}
		f.setIntestazione(intesta);

		// The communication identifier is fixed at "00001", since each file carries exactly one
		// communication.
		ComunicazioneIVPType comun = new ComunicazioneIVPType();
		comun.setIdentificativo("00001");
		FrontespizioIVPType fronte = new FrontespizioIVPType();
		fronte.setCodiceFiscale(codFisc);
		fronte.setAnnoImposta(String.valueOf(annoImposta));
		fronte.setPartitaIVA(piva);
		// A controlling VAT number is always written when given; a 16-character contributor tax
		// code only adds a log warning.
		if (!pivaGrp.equals("")) {
			if (codFisc.length() == 16)
				lf.addText("PIVAControllante Non può essere presente se l'elemento CodiceFiscale è lungo 16 caratteri");
			fronte.setPIVAControllante(pivaGrp);
		}
		if (!meseGrp.equals("")) {
			fronte.setUltimoMese(meseGrp);
		}
		// "S" maps to byte 1 and "N" to byte 0; the empty choice omits the element.
		if (!liqGrp.equals("")) {
			if (liqGrp.equals("S"))
				fronte.setLiquidazioneGruppo(new Byte("1"));
			else
				fronte.setLiquidazioneGruppo(new Byte("0"));
		}
		if (!codFiscDic.equals("")) {
			fronte.setCFDichiarante(codFiscDic);
			fronte.setCodiceCaricaDichiarante(codCarica);
		}
		if (!codFiscSocDic.equals("")) {
			fronte.setCodiceFiscaleSocieta(codFiscSocDic);
		}
		// The signature is always written, as 1 for "S" and otherwise 0, including when the
		// settings were never saved.
		fronte.setFirmaDichiarazione(firma.equals("S") ? new Byte(
				"1") : new Byte("0"));
		// The intermediary tax code, commitment date, intermediary signature and commitment type
		// are written only for values "1" or "2"; the empty choice omits them all.
		if (predisposta.equals("2") || predisposta.equals("1")) {
			if (!codFiscIncar.equals("")) {
				fronte.setCFIntermediario(codFiscIncar);
			}
			if (dataImpegno != null) {
				fronte.setDataImpegno(df.format(dataImpegno));
			}
			fronte.setFirmaIntermediario(firmaInc.equals("S") ? new Byte(
					"1") : new Byte("0"));
			fronte.setImpegnoPresentazione(predisposta);
		}
		// fornitura
		// ... Comunicazione
		// ... ... Famiglia moduli
		comun.setFrontespizio(fronte);
		// Dati contabili
		DatiContabiliIVPType contab = new DatiContabiliIVPType();
		// Moduli contabili
		int[] rows = daoTable1.getSelectedRows();
		// getSelectedRows returns view indices in ascending order, so modules are numbered 1..n in
		// table order, for example rows 2 and 5 give modules 1 and 2. The indices are used
		// directly on the model, which works because the table has no sorter set here.
		for (int z = 0; z < rows.length; z++) {
			int idx = rows[z];
			// Year and period come from model columns 0 and 1, and the activity from the hidden
			// column 3, so each row loads its own settlement record.
			String eserc = DaoString.getNotNullString(p_model.getValueAt(idx,
					0));
			String periodo = DaoString.getNotNullString(p_model.getValueAt(idx,
					1));
			Integer nAttivita = DaoNumeric
					.toInteger(p_model.getValueAt(idx, 3));
			// Settlement record keyed by year, activity and period; GetField with a default
			// returns that default when a column is missing, which keeps the amount casts below
			// from seeing null.
			BaEnLiquidazioneIva enLiq = new BaEnLiquidazioneIva(p_connection,
					eserc, nAttivita, periodo);
			// 7.2.2 Regole campo PIVAControllante
			if (meseGrp.equals("12") && periodo.equals("T1"))
				lf.addText("PIVAControllante Non deve essere presente per ultimo mese 12 e trimestre T1");
			// These checks only log; they do not remove PIVAControllante, which was already set on
			// the front page.
			if (meseGrp.equals("3") && periodo.equals("T2"))
				lf.addText("PIVAControllante Non deve essere presente per ultimo mese 3 e trimestre T2");
			if (meseGrp.equals("6") && periodo.equals("T3"))
				lf.addText("PIVAControllante Non deve essere presente per ultimo mese 6 e trimestre T3");
			if (meseGrp.equals("9") && periodo.equals("T4"))
				lf.addText("PIVAControllante Non deve essere presente per ultimo mese 9 e trimestre T4");
			// Quarto trimestre con opzione art. 7 D.P.R. 542/99: esposto come trimestre 5
			if (periodo.equals("T4") && chkTrim5.getValue().equals("S"))
			{
				periodo = "T5";
			}
			// mensile stays true for numeric periods; it later triggers the interest warning for
			// monthly periods.
			DatiContabiliIVPType.Modulo mod = new DatiContabiliIVPType.Modulo();
			boolean mensile = true;
			mod.setNumeroModulo(String.valueOf(z + 1));
			// "T" periods yield the trimester number by stripping the letter, for example "T5"
			// gives "5". Other codes must parse as integers, for example "03" gives month "3"; a
			// non-numeric code throws here, outside the try block below.
			if (periodo.startsWith("T")) {
				mod.setTrimestre(DaoString.replace(periodo, "T", ""));
				mensile = false;
			} else {
				Integer p = Integer.parseInt(periodo);
				mod.setMese(String.valueOf(p.intValue()));
			}
			// Subfornitura
			if (enLiq.GetField("LQ_SUBFORN", "").equals("S")) {
				// The subcontracting flag is written only when the record says "S" and the group
				// settlement is not "S". Later rules test getSubfornitura against null, so this
				// flag also drives the T5 handling.
				if (!liqGrp.equals("S"))
					mod.setSubfornitura(new Byte("1"));
			}
			// Exceptional-events code is copied as a string only when the record has a value.
			if (!enLiq.GetField("LQ_EVT_ECC", "").equals(""))
				mod.setEventiEccezionali((String) enLiq.GetField("LQ_EVT_ECC", ""));
			// OPERAZIONI ATTIVE
			if (!liqGrp.equals("S"))
				mod.setTotaleOperazioniAttive(nf
						.getFormatter()
						.format(((BigDecimal) enLiq.GetField("LQ_OPATTIVE",
								new BigDecimal(0))).doubleValue()));
			// OPERAZIONI PASSIVE
			if (!liqGrp.equals("S"))
				mod.setTotaleOperazioniPassive(nf
						.getFormatter()
						.format(((BigDecimal) enLiq.GetField("LQ_OPPASSIVE",
								new BigDecimal(0))).doubleValue()));
			// IVA ESIGIBILE
			mod.setIvaEsigibile(nf
					.getFormatter()
					.format(((BigDecimal) enLiq.GetField("LQ_IVAESIG",
							new BigDecimal(0))).doubleValue()));
			// Iva detratta
			mod.setIvaDetratta(nf
					.getFormatter()
					.format(((BigDecimal) enLiq.GetField("LQ_IVADETRA",
							new BigDecimal(0))).doubleValue()));
			// Iva Debito/credito
			double ivaDovuta = 0;
			// A negative balance means VAT due and a positive one means credit, for example -150
			// sets IvaDovuta to 150 and ivaDovuta to 150, while +150 sets IvaCredito only. Zero
			// writes neither element.
			double debCred = ((BigDecimal) enLiq.GetField("LQ_IVADEBCRED",
					new BigDecimal(0))).doubleValue();
			if (debCred < 0) {
				ivaDovuta = debCred * -1;
				mod.setIvaDovuta(nf.getFormatter().format(Math.abs(debCred)));
			} else if (debCred > 0) {
				mod.setIvaCredito(nf.getFormatter().format(Math.abs(debCred)));
			}

			// Riporto credito/debito periodo precedente
			double debitoPrecedente = 0;
			// These locals feed the tax-credit check later, and they hold the carried amount even
			// when the rules below leave the element out of the XML.
			double creditoPeriodoPrecedente = 0;
			double debCredRiportato = ((BigDecimal) enLiq.GetField(
					"LQ_RIP_DEBCRED", new BigDecimal(0))).doubleValue();
			// A negative carried balance is a previous debt. It is omitted when a controlling VAT
			// number is set and either no last month is given or the period sorts at or before it.
			// The comparison is lexicographic on strings, for example "05" is before "06", while
			// any "T" code sorts after any digit string.
			if (debCredRiportato < 0) {
				debitoPrecedente = debCredRiportato * -1;
				if (!((pivaGrp.length() > 0 && meseGrp.length() > 0 && periodo
						.compareTo(meseGrp) <= 0)
						|| (pivaGrp.length() > 0 && meseGrp.length() == 0))) {
					// 7.2.2 Regole campo Debito periodo precedente
					mod.setDebitoPrecedente(nf.getFormatter().format(
							Math.abs(debCredRiportato)));
				}
			} else if (debCredRiportato > 0) {
				creditoPeriodoPrecedente = debCredRiportato;
				// A positive carried balance is a previous credit. It is omitted when a
				// controlling VAT number is set and either the last month is empty or the last
				// month sorts at or before the period, which is the mirror of the debt rule.
				if (!((pivaGrp.length() > 0 && meseGrp.length() == 0)
						|| (pivaGrp.length() > 0 && meseGrp.length() > 0 && meseGrp
						.compareTo(periodo) <= 0))) {
					// 7.2.2 Regole campo Credito periodo precedente
					mod.setCreditoPeriodoPrecedente(nf.getFormatter().format(
							Math.abs(debCredRiportato)));
				}
			}
			// Crediti anno precedente
			double creditAnnoPrec = ((BigDecimal) enLiq.GetField(
					"LQ_CRED_COMP", new BigDecimal(0))).doubleValue();
			if (creditAnnoPrec != 0) {
				// Same gate as the previous debt, except the last month is read back from the
				// front page element rather than from meseGrp; the two match because UltimoMese
				// was set from meseGrp when it was non-empty.
				if (!((pivaGrp.length() > 0 && DaoString
						.getNotNullString(fronte.getUltimoMese()).length() == 0)
						|| (pivaGrp.length() > 0
								&& DaoString.getNotNullString(
										fronte.getUltimoMese()).length() > 0 && periodo
								.compareTo(DaoString.getNotNullString(fronte
										.getUltimoMese())) <= 0))) {
					mod.setCreditoAnnoPrecedente(nf.getFormatter().format(creditAnnoPrec));
				}
			}
			// Versamenti auto/ue
			double versAutoUe = ((BigDecimal) enLiq.GetField("LQ_VERS_AUTOUE",
					new BigDecimal(0))).doubleValue();
			// Auto/EU payments are written only when non-zero and outside group settlement, but
			// the value still feeds the tax-credit check below.
			if (versAutoUe != 0) {
				if (!liqGrp.equals("S"))
					mod.setVersamentiAutoUE(nf.getFormatter().format(versAutoUe));
			}
			// Crediti d'imposta: confrontati con la somma di IVA dovuta, debito e credito riportato,
			// credito anno precedente e versamenti auto/UE
			if (!liqGrp.equals("S")
					&& !(periodo.equals("T5") && mod.getSubfornitura() == null)) {
				// Skipped under group settlement and for T5 without subcontracting.
				// mod.getSubfornitura is already final here because the flag was set near the top
				// of the loop.
				double varCredDeb = ((BigDecimal) enLiq.GetField("LQ_VAR_DEBCRED",
						new BigDecimal(0))).doubleValue();
				// Net amount = ivaDovuta + debitoPrecedente - creditoPeriodoPrecedente -
				// creditAnnoPrec - versAutoUe. For example 1000 + 0 - 200 - 100 - 0 gives 700, so
				// a variation of 300 is written and 800 is not. A net of zero or less writes
				// nothing.
				if (ivaDovuta + debitoPrecedente - creditoPeriodoPrecedente - creditAnnoPrec - versAutoUe > 0) {
					if (varCredDeb <= ivaDovuta + debitoPrecedente - creditoPeriodoPrecedente - creditAnnoPrec - versAutoUe)
						mod.setCreditiImposta(nf.getFormatter().format(varCredDeb));
				}
			}
			// Interessi
			if (!liqGrp.equals("S") && !periodo.equals("T4")
					&& !periodo.equals("T5")) {
				// Interest is considered only outside group settlement and for periods other than
				// T4 and T5; a non-zero amount is always written, and for monthly periods a
				// warning is also logged.
				double interessi = ((BigDecimal) enLiq.GetField("LQ_INTERESSI",
						new BigDecimal(0))).doubleValue();
				if (interessi != 0) {
					mod.setInteressiDovuti(nf.getFormatter().format(interessi));
					if (mensile) {
						lf.addText("Specificati interessi per periodo "
								+ periodo + " non trimestrale.\n");
					}
				}
			}
			// Acconto
			double acconto = ((BigDecimal) enLiq.GetField("LQ_ACCONTO",
					new BigDecimal(0))).doubleValue();
			// A non-zero advance is always written; the check runs on the period after the T5
			// remap, so "12", "T4" and "T5" pass while "T2" or "06" log a warning.
			if (acconto != 0) {
				mod.setAcconto(nf.getFormatter().format(acconto));
				if (DaoArray.findInArray(new String[] { "12", "T4", "T5" },
						periodo) == -1) {
					lf.addText(" Il campo acconto può essere presente solo per periodo mensile 12 o per trimestrali 4 o 5.\n");
				}
			}
			// Metodo
			String metodoAcconto = ((String) enLiq.GetField("LQ_ACCONTO_METODO",
					"")).trim();
			// The advance method is written only when non-blank after trim.
			if (!metodoAcconto.equals(""))
				mod.setMetodo(metodoAcconto);
			// Campo Importo da versare risultante dalla liquidazione
			if (!periodo.equals("T5") || mod.getSubfornitura() != null) {
				// Runs for every period except T5 without subcontracting. A negative amount is
				// written as ImportoACredito and a positive one as ImportoDaVersare, both as
				// absolute values, for example -80 gives ImportoACredito 80.
				double ivaVersare = ((BigDecimal) enLiq.GetField("LQ_DA_VERSARE",
						new BigDecimal(0))).doubleValue();
				if (ivaVersare < 0) {
					mod.setImportoACredito(nf.getFormatter().format(
							Math.abs(ivaVersare)));
				} else if (ivaVersare > 0) {
					mod.setImportoDaVersare(nf.getFormatter().format(
							Math.abs(ivaVersare)));
				}
			}
			// The module list is live JAXB content, so adding to it is how modules reach the XML.
			contab.getModulo().add(mod);
		}
		comun.setDatiContabili(contab);
		f.setComunicazione(comun);

		// Everything from here on can abort through the single catch, which shows the message as a
		// warning.
		try {
			BaEnAzienda enAz = App.Azienda();
			// The log is shown but does not block, so the user sees the warnings and still goes on
			// to choose a file.
			if (lf.getText().length() > 0) {
				lf.setVisible(true);
			}

			// Exactly two characters are required because the code prefixes the default file name.
			String isoStato = ((String) enAz.GetField("AZ_ISOSTATO", "")).trim();
			if (isoStato.length() != 2) {
				throw new Exception(
						"Codice ISO stato azienda non impostato correttamente in dati azienda (Archivi -> Impostazioni -> Azienda)");
			}

			// Default name = ISO code + contributor tax code + "_LI_" + progressive padded to 5
			// digits + ".xml", for example progressive 8 gives "..._LI_00008.xml".
			JFileChooser jFileChooser1 = new JFileChooser();
			jFileChooser1.setDialogTitle("Salvataggio file...");
			jFileChooser1
					.setSelectedFile(new File(isoStato
							+ txtCodFiscContrib.getString() + "_LI_"
							+ DaoString.padl(Long.toString(
									txtProgressivo.getLong().longValue()), 5,
									'0') + ".xml"));
			DaoFileFilterXml filXml = new DaoFileFilterXml();
			jFileChooser1.setFileFilter(filXml);
			if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File fileDich = jFileChooser1.getSelectedFile();
				// A name without an extension gets ".xml" appended, for example "dich" becomes
				// "dich.xml"; a name with any other extension is kept as is.
				if (DaoString.getNotNullString(
						DaoFileUtil.getExtension(fileDich)).equals("")) {
					fileDich = new File(fileDich.getPath() + ".xml");
				}
				if (fileDich.exists()) {
					int risposta = JOptionPane.showInternalConfirmDialog(
							DaoSingletonObjectProvider.getJMainFrame()
									.getDesktopPane(),
							"File gia presente. Sovrascrivere?",
							"Attenzione",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					// Only an explicit Yes overwrites; No or closing the dialog cancels without
					// writing.
					if (risposta != JOptionPane.YES_OPTION) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(
								"Generazione annullata.",
								JOptionPane.INFORMATION_MESSAGE, false, true);
						return;
					}
				}
				// The context is built from the generated package name, and the root is wrapped in
				// a JAXBElement with an explicit qualified name "Fornitura" in the namespace given
				// below.
				JAXBContext jc = JAXBContext
						.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018");
				Marshaller marshaller = jc.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
						Boolean.valueOf(true));

				marshaller
						.marshal(new JAXBElement(
								new QName(
										"urn:www.agenziaentrate.gov.it:specificheTecniche:sco:ivp",
										"Fornitura"), Fornitura.class, f),
								fileDich);
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione terminata.", 3,
						false, true);

				// Settings are saved only after the file is written, so a failed save leaves the
				// file on disk but reports an error. The commitment date and tax year are removed
				// so they are not restored on the next load, where the year comes from the
				// accounting year.
				Hashtable<String, Object> campi = daoMask1.getFieldValue();
				campi.remove("XML_DTIMPEGNO");
				campi.remove("XML_ANNO");
				ObjectMapper mapper = new ObjectMapper();
				String json = mapper.writeValueAsString(campi);
				// The same registry key is read on load; RE_CODICE is set each time so a new entry
				// gets its key.
				BaEnRegistro enReg = App.Registro(p_filter + "_TELEM_LIQIVA");
				enReg.SetField("RE_CODICE", p_filter + "_TELEM_LIQIVA");
				enReg.SetField("RE_VALORE", json);
				if (!enReg.Save()) {
					throw new Exception("Errore sul salvataggio impostazioni.");
				}
				// Saves the used progressive, so the next impostaProgressivo for this year
				// proposes that value plus one; p_counter was created during load.
				p_counter.setCounter(txtProgressivo.getLong());
				// -- Lancio report
				String[] selPeriodi = new String[daoTable1.getSelectedRowCount()];
				// The report filter uses the original period codes from the model, so a T4 written
				// as trimester 5 still filters as 'T4'. Codes are quoted and comma-joined, for
				// example 'T1','T2'.
				for (int z = 0; z < rows.length; z++) {
					int idx = rows[z];
					String periodo = DaoString.getNotNullString(p_model
							.getValueAt(idx, 1));
					selPeriodi[z] = "'" + periodo + "'";
				}
				Main mn = (Main) daoMask1.getMainFrame();
				UtReport rep = new UtReport(daoMask1, "LIQ_IVA_VP", mn
						.getSetupFilter(), mn.getUsername());
				rep.addParameter("anno_imposta", annoImposta);
				rep.addParameter("p_iva", piva);
				rep.addParameter("cod_fiscale", codFisc);
				rep.addParameter("p_iva_grp", pivaGrp);
				rep.addParameter("mese_grp", meseGrp);
				rep.addParameter("liq_grp", liqGrp);
				rep.addParameter("cod_fisc_dic", codFiscDic);
				rep.addParameter("cod_fisc_socdic", codFiscSocDic);
				rep.addParameter("cod_fisc_inc", codFiscIncar);
				rep.addParameter("cod_carica", codCarica);
				rep.addParameter("data_impegno", dataImpegno);
				// The numeric SQL types follow java.sql.Types: 12 is VARCHAR and 4 is INTEGER.
				rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(),
						12));
				rep.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEsercizio.getString(), Types.VARCHAR));
				rep.addQueryParameter(new DaoFilterParam("ATTIVITA", DaoNumeric
						.toInteger(cmbAttivita.getValue()), 4));
				rep.addPreQueryParameter("FILTRO_PERIODI",
						StringUtils.join(selPeriodi, ","));
				rep.showPrintDialog();
				// The frame closes only after the report dialog returns, and only on the path
				// where the file was saved.
				dispose();
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione annullata.", JOptionPane.INFORMATION_MESSAGE, false, true);
			}
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE,
					false, true);
		}

	}

	/**
	 * Reloads the table with settlements for the current filter, year and selected activity,
	 * ordered by year and then period code.
	 */
	private void elencaPeriodi() {
		// An unlinked year only shows a message; the query still runs with the field's current
		// text.
		if (!txtEsercizio.isLinkOk())
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Seleziona un esercizio", JOptionPane.INFORMATION_MESSAGE,
					false, true);
		String sql = "SELECT LI.LQ_ESERCIZIO, "
				+ "       LI.LQ_PERIODO, "
				+ "       PI.PI_DESCR, "
				+ "      LI.LQ_ATTIVITA"
				+ " FROM LIQ_IVA LI "
				+ "  INNER JOIN PERIODI_IVA PI ON LI.LQ_PERIODO = PI.PI_CODICE"
				+ " WHERE LI.LQ_FILTER = ? AND "
				+ "  LI.LQ_ESERCIZIO = ? AND "
				+ "  LI.LQ_ATTIVITA = ?" + " ORDER BY 1, 2";
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_filter, Types.VARCHAR);
		dq.addParameter(2, txtEsercizio.getString(), Types.VARCHAR);
		// The activity value comes from the combo, so this must run after the activities are
		// loaded; the summary entry passes its own constant as the integer.
		dq.addParameter(3, cmbAttivita.getValue(), Types.INTEGER);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			// Only the four listed columns are handed to the table, in the order the model and
			// generazioneXML expect.
			p_dataList = new DaoListDb(rs);
			String[] cols = { "LQ_ESERCIZIO", "LQ_PERIODO", "PI_DESCR",
					"LQ_ATTIVITA" };
			DaoList showList = p_dataList.getDaoList(cols);
			setData(showList);
		}
		dq.close();
	}

	/**
	 * Binds the rows to the shared model. With data, columns get fixed widths and the activity
	 * column is shrunk to zero width so it stays readable but unseen. With null, a single
	 * four-column placeholder row is bound and then removed from the local vector.
	 */
	private void setData(Vector<Object[]> data) {
		if (data != null) {
			p_model.setData(data);
			daoTable1.setModel(p_model);
			daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			daoTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			daoTable1.getColumnModel().getColumn(2).setPreferredWidth(250);
			daoTable1.getColumnModel().getColumn(3).setMinWidth(0);
			daoTable1.getColumnModel().getColumn(3).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(3).setPreferredWidth(0);
		} else {
			Vector<Object[]> vt = new Vector<Object[]>();
			vt.add(new String[4]);
			p_model.setData(vt);
			daoTable1.setModel(p_model);
			vt.remove(0);
		}
	}

	/**
	 * The counter is keyed by the year text, the "LIQ_TRIM" code and the setup filter, so each
	 * year and filter has its own sequence. The proposed progressive is the stored value plus one,
	 * for example 7 gives 8.
	 */
	private void impostaProgressivo() {
		p_counter = new DaoCounter(daoMask1.getConnection(),
				txtEsercizio.getString(), "", "LIQ_TRIM",
				daoMask1.getSetupFilter());
		txtProgressivo.setValue(Long.valueOf(p_counter.getCounter() + 1L));
	}
}
