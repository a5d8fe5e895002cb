/*
 * A Swing internal frame that edits one settings record, kept as JSON in the registry entry with
 * code TMS_SETUP. When the mask fires its load event, the JSON is read into p_impostazioni, the
 * scalar settings are copied into the form fields, and four list sections are drawn as HTML
 * tables. The Aggiungi buttons put entries into those sections, and each row's Canc. link removes
 * its entry; both redraw the matching table. The test buttons open and close a MySQL or Access
 * connection from the current field values. OK sorts the lists, rebuilds the scalar section from
 * the fields, writes the JSON back and closes the frame; Cancel closes it without writing.
 */
package it.dao.atlantis.personal.tms.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.io.FilenameUtils;

/**
 * The frame holds a single DaoMask (daoMask1) that fills its content pane. All behaviour is driven
 * by three mask events and by the buttons and hyperlinks wired in the constructor and in
 * initComponents.
 */
public class TmsMkImpostazioni extends javax.swing.JInternalFrame {
	/**
	 * Holds the whole settings document, keyed by section name, and each value is an
	 * insertion-ordered string map. "setup" holds the scalar form values. "ins_conti" maps year to
	 * account, "fatt_conti" maps row number to account, and "cli_tms" and "banche_rid" map a code
	 * to itself. load replaces this map with the parsed JSON. The add methods, the link listeners
	 * and save all change it in place, and nothing is written to the database until save runs.
	 */
	private HashMap<String, LinkedHashMap<String, String>> p_impostazioni = new HashMap<String, LinkedHashMap<String, String>>();
	private DaoButton butTest;
	private DaoButton cmdAddBancaAz;
	private DaoButton cmdConnectAccess;
	private DaoButton cmdConnectAccessFissi;
	private DaoButton cmdInsAdd;
	private DaoButton cmdRigaAdd;
	private DaoButton cmdTMSAdd;
	private DaoLabel daoLabel2;
	private DaoLabel daoLabel3;
	private DaoLabel daoLabel4;
	private DaoLabel daoLabel5;
	private DaoLabel daoLabel6;
	private DaoLabel daoLabel7;
	private DaoLabel daoLabel8;
	private DaoLabel daoLabel9;
	private DaoLabel daoLabelRid;
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoTabbedPane daoTabbedPane2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel37;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel55;
	private javax.swing.JLabel jLabel57;
	private javax.swing.JLabel jLabel58;
	private javax.swing.JLabel jLabel59;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel60;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JPanel pnlMySql;
	private DaoEdit txtBancaAz;
	public DaoEdit txtCausaleRegFatture;
	public DaoEdit txtCausaleRegInsol;
	public DaoEdit txtCausaleRegRID;
	private DaoEdit txtCodPag;
	private DaoEdit txtContoCli;
	private DaoEdit txtContoFattEmet;
	private DaoEdit txtContoRiga;
	private DaoEdit txtEmail;
	/**
	 * Read-only HTML views, one per list section. Each row's Canc. link carries the section key as
	 * its href, which the constructor's listeners use to find the entry to delete.
	 */
	private javax.swing.JEditorPane txtHtmlPaneIns;
	private javax.swing.JEditorPane txtHtmlPanelConti;
	private javax.swing.JEditorPane txtHtmlPanelRID;
	private javax.swing.JEditorPane txtHtmlPanelTMS;
	private DaoEdit txtInsAnno;
	private DaoEdit txtInsConto;
	private DaoEdit txtMyDriver;
	/**
	 * The password is held as a char array. save and testConnessioneMySql each turn it into a
	 * String when they need it.
	 */
	private javax.swing.JPasswordField txtMyPwd;
	private DaoEdit txtMyUrl;
	private DaoEdit txtMyUser;
	private DaoEdit txtNRiga;
	private DaoEdit txtPathAccess;
	private DaoEdit txtPathAccessFissi;
	private DaoEdit txtTMSCli;

	/**
	 * Creates new form TmsMkImpostazioni
	 */
	public TmsMkImpostazioni() {
		// Must come first, because the four editor panes that the listeners below attach to are
		// only created inside initComponents.
		initComponents();

		// Listener sui links
		this.txtHtmlPaneIns.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String anno = DaoString.getNotNullString(e.getDescription());
					// Removing the last year leaves an empty "ins_conti" map. renderInsoluti then
					// draws a table with no rows, and save writes an empty object for the section.
					p_impostazioni.get("ins_conti").remove(anno);
					renderInsoluti();
				}
			}
		});
		// Same pattern for the client code list: the href is the code, which is both key and value
		// in "cli_tms".
		this.txtHtmlPanelTMS.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String codice = DaoString.getNotNullString(e.getDescription());
					p_impostazioni.get("cli_tms").remove(codice);
					renderCliTMS();
				}
			}
		});
		// Same pattern for invoice rows: the href is the row number string written by
		// renderContiFatture, the key in "fatt_conti".
		this.txtHtmlPanelConti.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String riga = DaoString.getNotNullString(e.getDescription());
					p_impostazioni.get("fatt_conti").remove(riga);
					renderContiFatture();
				}
			}
		});
		// Same pattern for the bank list: the href is the bank code, the key in "banche_rid".
		this.txtHtmlPanelRID.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String codice = DaoString.getNotNullString(e.getDescription());
					p_impostazioni.get("banche_rid").remove(codice);
					renderBanche();
				}
			}
		});
	}

	/**
	 * Questo metodo viene richiamato dal costruttore per inizializzare il form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every component is created before any is configured or laid out, because the layout
		// calls below refer to many of them at once.
		this.daoMask1 = new DaoMask();
		this.daoTabbedPane1 = new DaoTabbedPane();
		this.jPanel2 = new javax.swing.JPanel();
		this.jLabel7 = new javax.swing.JLabel();
		this.txtCausaleRegInsol = new DaoEdit();
		this.daoLabel6 = new DaoLabel();
		this.jLabel14 = new javax.swing.JLabel();
		this.txtContoCli = new DaoEdit();
		this.daoLabel4 = new DaoLabel();
		this.jLabel17 = new javax.swing.JLabel();
		this.txtCodPag = new DaoEdit();
		this.daoLabel5 = new DaoLabel();
		this.jLabel8 = new javax.swing.JLabel();
		this.txtCausaleRegFatture = new DaoEdit();
		this.daoLabel7 = new DaoLabel();
		this.jLabel15 = new javax.swing.JLabel();
		this.txtContoFattEmet = new DaoEdit();
		this.daoLabel8 = new DaoLabel();
		this.jLabel9 = new javax.swing.JLabel();
		this.txtCausaleRegRID = new DaoEdit();
		this.daoLabel9 = new DaoLabel();
		this.jLabel16 = new javax.swing.JLabel();
		this.txtEmail = new DaoEdit();
		this.jPanel1 = new javax.swing.JPanel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.txtHtmlPaneIns = new javax.swing.JEditorPane();
		this.jLabel1 = new javax.swing.JLabel();
		this.txtInsAnno = new DaoEdit();
		this.jLabel2 = new javax.swing.JLabel();
		this.txtInsConto = new DaoEdit();
		this.daoLabel2 = new DaoLabel();
		this.cmdInsAdd = new DaoButton();
		this.jPanel3 = new javax.swing.JPanel();
		this.jScrollPane2 = new javax.swing.JScrollPane();
		this.txtHtmlPanelConti = new javax.swing.JEditorPane();
		this.jLabel3 = new javax.swing.JLabel();
		this.txtNRiga = new DaoEdit();
		this.jLabel4 = new javax.swing.JLabel();
		this.txtContoRiga = new DaoEdit();
		this.daoLabel3 = new DaoLabel();
		this.cmdRigaAdd = new DaoButton();
		this.jPanel5 = new javax.swing.JPanel();
		this.jScrollPane3 = new javax.swing.JScrollPane();
		this.txtHtmlPanelTMS = new javax.swing.JEditorPane();
		this.jLabel5 = new javax.swing.JLabel();
		this.txtTMSCli = new DaoEdit();
		this.cmdTMSAdd = new DaoButton();
		this.jPanel6 = new javax.swing.JPanel();
		this.jScrollPane4 = new javax.swing.JScrollPane();
		this.txtHtmlPanelRID = new javax.swing.JEditorPane();
		this.jLabel6 = new javax.swing.JLabel();
		this.txtBancaAz = new DaoEdit();
		this.cmdAddBancaAz = new DaoButton();
		this.daoLabelRid = new DaoLabel();
		this.daoTabbedPane2 = new DaoTabbedPane();
		this.jPanel4 = new javax.swing.JPanel();
		this.jLabel59 = new javax.swing.JLabel();
		this.txtPathAccess = new DaoEdit();
		this.cmdConnectAccess = new DaoButton();
		this.jLabel60 = new javax.swing.JLabel();
		this.txtPathAccessFissi = new DaoEdit();
		this.cmdConnectAccessFissi = new DaoButton();
		this.pnlMySql = new javax.swing.JPanel();
		this.txtMyDriver = new DaoEdit();
		this.txtMyUrl = new DaoEdit();
		this.butTest = new DaoButton();
		this.jLabel57 = new javax.swing.JLabel();
		this.jLabel37 = new javax.swing.JLabel();
		this.txtMyUser = new DaoEdit();
		this.jLabel55 = new javax.swing.JLabel();
		this.txtMyPwd = new javax.swing.JPasswordField();
		this.jLabel58 = new javax.swing.JLabel();

		// Closable is left at its default of false, so the frame goes away only through dispose,
		// called on cancel or after a successful save.
		setIconifiable(true);
		setResizable(true);

		daoMask1.setContainerTitle("Impostazioni");
		// Only three mask events do anything here. Cancel closes, Load reads the settings and
		// AfterOk saves them; search, BeforeOk and Ready are empty.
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

		this.jLabel7.setText("Causale reg. insoluti");

		// The three causale fields share the same search id and decode query and a length of 5.
		// Each is paired with its own label, which the layout places beside it.
		this.txtCausaleRegInsol.setDataType("TEXT");
		this.txtCausaleRegInsol.setDbFieldName("CAU_REGINSOL");
		this.txtCausaleRegInsol.setIdSearch("CAU_CONT");
		this.txtCausaleRegInsol.setLinkComponent(new DaoLabel[] { this.daoLabel6 });
		this.txtCausaleRegInsol.setLinkQueryId("CAU_CONT_DEC");
		this.txtCausaleRegInsol.setMaxLength(5);
		this.txtCausaleRegInsol.setMaxLengthFromDb(false);

		this.jLabel14.setText("Sottoconto Clienti");

		// The client account field searches with PDC_CLI and fills daoLabel4. load calls
		// executeLink on it after setting a saved value.
		this.txtContoCli.setDataType("TEXT");
		this.txtContoCli.setDbFieldName("PDC_CLI");
		this.txtContoCli.setIdSearch("PDC_CLI");
		this.txtContoCli.setLinkComponent(new DaoLabel[] { this.daoLabel4 });
		this.txtContoCli.setLinkQueryId("PDC_CLI_DEC");

		this.jLabel17.setText("Pagamento Clienti");

		// Payment code field; its saved value goes under "pag_cli" in the setup section.
		this.txtCodPag.setDataType("TEXT");
		this.txtCodPag.setDbFieldName("CL_CODPAG");
		this.txtCodPag.setIdSearch("PAGAMENTI");
		this.txtCodPag.setLinkComponent(new DaoLabel[] { this.daoLabel5 });
		this.txtCodPag.setLinkQueryId("PAGAMENTI_DEC");

		this.jLabel8.setText("Causale reg. fatture");

		this.txtCausaleRegFatture.setDataType("TEXT");
		this.txtCausaleRegFatture.setDbFieldName("CAU_REGFATT");
		this.txtCausaleRegFatture.setIdSearch("CAU_CONT");
		this.txtCausaleRegFatture.setLinkComponent(new DaoLabel[] { this.daoLabel7 });
		this.txtCausaleRegFatture.setLinkQueryId("CAU_CONT_DEC");
		this.txtCausaleRegFatture.setMaxLength(5);
		this.txtCausaleRegFatture.setMaxLengthFromDb(false);

		this.jLabel15.setText("Conto fatt. emettere");

		// Account field with the generic sub-account search, the same search and query used by the
		// two account fields on the list tabs.
		this.txtContoFattEmet.setDataType("TEXT");
		this.txtContoFattEmet.setDbFieldName("PDC_FATTEMET");
		this.txtContoFattEmet.setIdSearch("PDC_SOTCONT");
		this.txtContoFattEmet.setLinkComponent(new DaoLabel[] { this.daoLabel8 });
		this.txtContoFattEmet.setLinkQueryId("PDC_SOTCONT_DEC");

		this.jLabel9.setText("Causale reg. dist. RID");

		this.txtCausaleRegRID.setDataType("TEXT");
		this.txtCausaleRegRID.setDbFieldName("CAU_REGFATT");
		this.txtCausaleRegRID.setIdSearch("CAU_CONT");
		this.txtCausaleRegRID.setLinkComponent(new DaoLabel[] { this.daoLabel9 });
		this.txtCausaleRegRID.setLinkQueryId("CAU_CONT_DEC");
		this.txtCausaleRegRID.setMaxLength(5);
		this.txtCausaleRegRID.setMaxLengthFromDb(false);

		this.jLabel16.setText("Email notifiche");

		// AllCaps is turned off so the addresses keep their case. The whole text, with its
		// separators, is stored as one string under "emails".
		this.txtEmail.setAllCaps(false);
		this.txtEmail.setPlaceHolder("email1; email2; ...");

		// Three columns: captions, input fields, then the decode labels. The email field spans the
		// last two columns, since it has no decode label.
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel2Layout.createSequentialGroup()
												.addGroup(jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(this.jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE,
																130, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(this.jLabel14).addComponent(this.jLabel17,
																javax.swing.GroupLayout.PREFERRED_SIZE, 116,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(this.jLabel15)
														.addComponent(this.jLabel8,
																javax.swing.GroupLayout.PREFERRED_SIZE, 130,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(this.jLabel9,
																javax.swing.GroupLayout.PREFERRED_SIZE, 130,
																javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGap(29, 29, 29))
								.addGroup(jPanel2Layout.createSequentialGroup().addComponent(this.jLabel16).addGap(76, 76,
										76)))
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addGroup(jPanel2Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
												.addComponent(this.txtCausaleRegRID, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.txtCausaleRegInsol, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.txtContoCli, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.txtCodPag, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.txtContoFattEmet, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.txtCausaleRegFatture,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.daoLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, 346,
														Short.MAX_VALUE)
												.addComponent(this.daoLabel6, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.daoLabel4, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.daoLabel5, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.daoLabel8, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.daoLabel9, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
								.addComponent(this.txtEmail, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		// Vertical order differs from the horizontal declaration: insoluti, fatture, RID, clients,
		// payment, fatture da emettere, then email after a larger 18-pixel gap.
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel7)
								.addComponent(this.txtCausaleRegInsol, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel6, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel8)
								.addComponent(this.txtCausaleRegFatture, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel7, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel9)
								.addComponent(this.txtCausaleRegRID, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel9, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel14)
								.addComponent(this.txtContoCli, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel4, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel17)
								.addComponent(this.txtCodPag, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel5, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel15)
								.addComponent(this.txtContoFattEmet, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel8, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel16)
								.addComponent(this.txtEmail, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(134, Short.MAX_VALUE)));

		// First tab; the following tabs each hold one list section or the database settings.
		this.daoTabbedPane1.addTab("Principale", this.jPanel2);

		// A JEditorPane sends hyperlink events only while it is not editable, so this line is what
		// makes the Canc. links in the table clickable. The same pair of settings is repeated for
		// the other three panes.
		this.txtHtmlPaneIns.setEditable(false);
		this.txtHtmlPaneIns.setContentType("text/html");
		this.jScrollPane1.setViewportView(this.txtHtmlPaneIns);

		this.jLabel1.setText("Anno");

		// Integer input for the year. aggiungiImpostazioneInsoluto reads it through
		// DaoNumeric.toInteger and stores the result as a decimal string key.
		this.txtInsAnno.setDataType("NUMERIC_INTEGER");
		this.txtInsAnno.setDbFieldName("ANNO");
		this.txtInsAnno.setKeyMaskType("NUMERIC_INT");

		this.jLabel2.setText("Sottoconto");

		// Account for the year entry. aggiungiImpostazioneInsoluto checks isLinkOk on this field
		// before it accepts the value.
		this.txtInsConto.setDataType("TEXT");
		this.txtInsConto.setDbFieldName("CONTO");
		this.txtInsConto.setIdSearch("PDC_SOTCONT");
		this.txtInsConto.setLinkComponent(new DaoLabel[] { this.daoLabel2 });
		this.txtInsConto.setLinkQueryId("PDC_SOTCONT_DEC");
		this.txtInsConto.setMaxLength(30);

		this.cmdInsAdd.setText("Aggiungi");
		// Aggiungi on this tab adds a year-to-account entry to "ins_conti".
		this.cmdInsAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdInsAddActionPerformed(evt);
			}
		});

		// The pane sits on top at full width. Year and account rows follow with captions aligned,
		// and the button is right-aligned below them.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(this.jScrollPane1)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 82,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(this.jLabel1))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(this.txtInsConto, javax.swing.GroupLayout.PREFERRED_SIZE,
																154, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(this.daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE,
																369, Short.MAX_VALUE))
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(this.txtInsAnno, javax.swing.GroupLayout.PREFERRED_SIZE,
																81, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE))))
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
												.addComponent(this.cmdInsAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 176,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel1)
								.addComponent(this.txtInsAnno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel2)
								.addComponent(this.txtInsConto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.cmdInsAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		this.daoTabbedPane1.addTab("Conti insoluti", this.jPanel1);

		this.txtHtmlPanelConti.setEditable(false);
		this.txtHtmlPanelConti.setContentType("text/html");
		this.jScrollPane2.setViewportView(this.txtHtmlPanelConti);

		this.jLabel3.setText("Riga");

		// Integer row number. aggiungiContiRighe turns it into a string key, and save sorts
		// "fatt_conti" numerically on that key.
		this.txtNRiga.setDataType("NUMERIC_INTEGER");
		this.txtNRiga.setDbFieldName("ANNO");
		this.txtNRiga.setKeyMaskType("NUMERIC_INT");

		this.jLabel4.setText("Sottoconto");

		// Account for the invoice row. Its link is checked before the entry is stored, as with the
		// year tab.
		this.txtContoRiga.setDataType("TEXT");
		this.txtContoRiga.setDbFieldName("CONTO");
		this.txtContoRiga.setIdSearch("PDC_SOTCONT");
		this.txtContoRiga.setLinkComponent(new DaoLabel[] { this.daoLabel3 });
		this.txtContoRiga.setLinkQueryId("PDC_SOTCONT_DEC");
		this.txtContoRiga.setMaxLength(30);

		this.cmdRigaAdd.setText("Aggiungi");
		// Aggiungi on this tab adds a row-to-account entry to "fatt_conti".
		this.cmdRigaAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdRigaAddActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(this.jScrollPane2)
								.addGroup(jPanel3Layout.createSequentialGroup()
										.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 82,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(this.jLabel3))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel3Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(jPanel3Layout.createSequentialGroup()
														.addComponent(this.txtContoRiga, javax.swing.GroupLayout.PREFERRED_SIZE,
																154, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(this.daoLabel3, javax.swing.GroupLayout.DEFAULT_SIZE,
																369, Short.MAX_VALUE))
												.addGroup(jPanel3Layout.createSequentialGroup()
														.addComponent(this.txtNRiga, javax.swing.GroupLayout.PREFERRED_SIZE,
																81, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE))))
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel3Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
												.addComponent(this.cmdRigaAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 176,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel3)
								.addComponent(this.txtNRiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel4)
								.addComponent(this.txtContoRiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.cmdRigaAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		this.daoTabbedPane1.addTab("Conti fatture / righe", this.jPanel3);

		// Pane for the "cli_tms" list. renderCliTMS shows only codes, with no description column.
		this.txtHtmlPanelTMS.setEditable(false);
		this.txtHtmlPanelTMS.setContentType("text/html");
		this.jScrollPane3.setViewportView(this.txtHtmlPanelTMS);

		this.jLabel5.setText("Codice Cliente GETELNET");

		// Free-text code with no search or decode label. aggiungiRigheTMS stores the trimmed text
		// as both key and value.
		this.txtTMSCli.setDbFieldName("CLITMS");

		this.cmdTMSAdd.setText("Aggiungi");
		// Aggiungi on this tab adds the typed client code to "cli_tms".
		this.cmdTMSAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdTMSAddActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(this.jPanel5);
		this.jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(this.jScrollPane3)
								.addGroup(jPanel5Layout.createSequentialGroup().addComponent(this.jLabel5)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.txtTMSCli, javax.swing.GroupLayout.PREFERRED_SIZE, 123,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.cmdTMSAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 251, Short.MAX_VALUE)))
						.addContainerGap()));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 196,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel5)
								.addComponent(this.txtTMSCli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.cmdTMSAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(87, Short.MAX_VALUE)));

		this.daoTabbedPane1.addTab("Codici TMS", this.jPanel5);

		// Pane for the "banche_rid" list. renderBanche looks up a description for each code.
		this.txtHtmlPanelRID.setEditable(false);
		this.txtHtmlPanelRID.setContentType("text/html");
		this.jScrollPane4.setViewportView(this.txtHtmlPanelRID);

		this.jLabel6.setText("Banca azienda");

		// Bank code field with its own search and decode label. The code typed here becomes both
		// key and value in "banche_rid".
		this.txtBancaAz.setDbFieldName("BANCARID");
		this.txtBancaAz.setIdSearch("PDC_BAN");
		this.txtBancaAz.setLinkComponent(new DaoLabel[] { this.daoLabelRid });
		this.txtBancaAz.setLinkQueryId("PDC_BAN_DEC");

		this.cmdAddBancaAz.setText("Aggiungi");
		// Aggiungi on this tab adds the bank code to "banche_rid".
		this.cmdAddBancaAz.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAddBancaAzActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(this.jPanel6);
		this.jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(this.jScrollPane4)
								.addGroup(jPanel6Layout.createSequentialGroup().addComponent(this.jLabel6)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.txtBancaAz, javax.swing.GroupLayout.PREFERRED_SIZE, 123,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.daoLabelRid, javax.swing.GroupLayout.DEFAULT_SIZE, 298,
												Short.MAX_VALUE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.cmdAddBancaAz, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 196,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel6)
								.addComponent(this.txtBancaAz, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.daoLabelRid, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(this.cmdAddBancaAz, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(87, Short.MAX_VALUE)));

		this.daoTabbedPane1.addTab("Banche RID", this.jPanel6);

		this.jLabel59.setText("Percorso DB Mese");

		// Case is kept so the directory path reaches Paths.get and FilenameUtils.concat as typed.
		this.txtPathAccess.setAllCaps(false);
		this.txtPathAccess.setDataType("TEXT");
		this.txtPathAccess.setDbFieldName("ACCESS");
		this.txtPathAccess.setMaxLength(200);
		this.txtPathAccess.setMaxLengthFromDb(false);
		this.txtPathAccess.setPlaceHolder("c:\\path\\to\\access_directory");

		this.cmdConnectAccess.setText("Test Connessione");
		// Tests the folder path by connecting to the first .mdb file found in it.
		this.cmdConnectAccess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdConnectAccessActionPerformed(evt);
			}
		});

		this.jLabel60.setText("Percorso DB Fissi");

		// Second folder path, case kept. testConnessioneAccessFissi looks for a file with a fixed
		// name inside it.
		this.txtPathAccessFissi.setAllCaps(false);
		this.txtPathAccessFissi.setDataType("TEXT");
		this.txtPathAccessFissi.setDbFieldName("ACCESS");
		this.txtPathAccessFissi.setMaxLength(200);
		this.txtPathAccessFissi.setMaxLengthFromDb(false);
		this.txtPathAccessFissi.setPlaceHolder("c:\\path\\to\\access_directory");

		this.cmdConnectAccessFissi.setText("Test Connessione");
		// Tests the fixed-name database file inside the second folder.
		this.cmdConnectAccessFissi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdConnectAccessFissiActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(this.jPanel4);
		this.jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel4Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel4Layout.createSequentialGroup()
										.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.jLabel59).addComponent(this.jLabel60))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.txtPathAccess, javax.swing.GroupLayout.DEFAULT_SIZE, 500,
														Short.MAX_VALUE)
												.addComponent(this.txtPathAccessFissi, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel4Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
												.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(this.cmdConnectAccess,
																GroupLayout.Alignment.TRAILING,
																javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(this.cmdConnectAccessFissi,
																GroupLayout.Alignment.TRAILING,
																javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))))
						.addContainerGap()));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel4Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel59)
								.addComponent(this.txtPathAccess, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.cmdConnectAccess, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel60)
								.addComponent(this.txtPathAccessFissi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.cmdConnectAccessFissi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		this.daoTabbedPane2.addTab("Access", this.jPanel4);

		// Fully qualified JDBC driver class name, passed straight to Class.forName by the MySQL
		// test.
		this.txtMyDriver.setAllCaps(false);
		this.txtMyDriver.setDataType("TEXT");
		this.txtMyDriver.setDbFieldName("FS_SS_MYSQLDRIVER");
		this.txtMyDriver.setMaxLength(80);
		this.txtMyDriver.setMaxLengthFromDb(false);
		this.txtMyDriver.setPlaceHolder("com.mysql.jdbc.Driver");

		// JDBC URL passed to DriverManager.getConnection together with the user and password
		// fields.
		this.txtMyUrl.setAllCaps(false);
		this.txtMyUrl.setDataType("TEXT");
		this.txtMyUrl.setDbFieldName("FS_SS_MYSQLURL");
		this.txtMyUrl.setMaxLength(200);
		this.txtMyUrl.setMaxLengthFromDb(false);
		this.txtMyUrl.setPlaceHolder("jdbc: mysql://hostname:port/dbname?useOldAliasMetadataBehavior=true");

		this.butTest.setText("Test Connessione");
		// Runs the MySQL test with whatever is in the four fields now, so settings can be checked
		// before OK is pressed.
		this.butTest.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butTestActionPerformed(evt);
			}
		});

		this.jLabel57.setText("Driver");

		this.jLabel37.setText("Utente");

		this.txtMyUser.setAllCaps(false);
		this.txtMyUser.setDataType("TEXT");
		this.txtMyUser.setDbFieldName("FS_SS_USER");
		this.txtMyUser.setMaxLength(30);
		this.txtMyUser.setMaxLengthFromDb(false);

		this.jLabel55.setText("Password");

		this.jLabel58.setText("Url");

		javax.swing.GroupLayout pnlMySqlLayout = new javax.swing.GroupLayout(this.pnlMySql);
		this.pnlMySql.setLayout(pnlMySqlLayout);
		pnlMySqlLayout.setHorizontalGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnlMySqlLayout.createSequentialGroup().addContainerGap()
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(pnlMySqlLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addComponent(this.jLabel55, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(this.jLabel37, javax.swing.GroupLayout.DEFAULT_SIZE, 84,
												Short.MAX_VALUE))
								.addComponent(this.jLabel57).addComponent(this.jLabel58))
						.addGap(29, 29, 29)
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(this.butTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(this.txtMyUser, javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
										.addComponent(this.txtMyPwd).addComponent(this.txtMyUrl,
												javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
										.addComponent(this.txtMyDriver, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addContainerGap(84, Short.MAX_VALUE)));
		pnlMySqlLayout.setVerticalGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnlMySqlLayout.createSequentialGroup().addContainerGap()
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel37)
								.addComponent(this.txtMyUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel55)
								.addComponent(this.txtMyPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel57)
								.addComponent(this.txtMyDriver, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlMySqlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(this.jLabel58)
								.addComponent(this.txtMyUrl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.butTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		// The Database tab nests a second tabbed pane, holding the Access and MySql panels.
		this.daoTabbedPane2.addTab("MySql", this.pnlMySql);

		this.daoTabbedPane1.addTab("Database", this.daoTabbedPane2);

		// The outer tabbed pane fills the mask's content pane, with container gaps on every side.
		javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// The mask goes in the centre of the frame's BorderLayout content pane. pack then sizes
		// the frame to the preferred layout sizes computed above.
		this.getContentPane().add(this.daoMask1, java.awt.BorderLayout.CENTER);

		this.pack();
	}// </editor-fold>//GEN-END:initComponents

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
		// Closes without calling save. Entries added or removed in the lists since load live only
		// in p_impostazioni and are lost.
		this.dispose();
	}// GEN-LAST:event_daoMask1DaoEventCancel

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {// GEN-FIRST:event_daoMask1DaoEventLoad
		// Fills the form from the stored record when the mask fires its load event.
		load();
	}// GEN-LAST:event_daoMask1DaoEventLoad

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
		// Persists the form after the mask's OK processing. On success save also disposes the
		// frame.
		save();
	}// GEN-LAST:event_daoMask1DaoEventAfterOk

	private void cmdInsAddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdInsAddActionPerformed
		// Adds the typed year and account to the insoluti list and redraws it.
		aggiungiImpostazioneInsoluto();
	}// GEN-LAST:event_cmdInsAddActionPerformed

	private void butTestActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_butTestActionPerformed
		// Checks the MySQL settings without storing them.
		testConnessioneMySql();
	}// GEN-LAST:event_butTestActionPerformed

	private void cmdConnectAccessActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdConnectAccessActionPerformed
		// Checks the first .mdb file in the folder path.
		testConnessioneAccess();
	}// GEN-LAST:event_cmdConnectAccessActionPerformed

	private void cmdRigaAddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdRigaAddActionPerformed
		// Adds the typed row number and account to the invoice-row list and redraws it.
		aggiungiContiRighe();
	}// GEN-LAST:event_cmdRigaAddActionPerformed

	private void cmdTMSAddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdTMSAddActionPerformed
		// Adds the typed client code and redraws its list.
		aggiungiRigheTMS();
	}// GEN-LAST:event_cmdTMSAddActionPerformed

	private void cmdConnectAccessFissiActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdConnectAccessFissiActionPerformed
		// Checks the fixed-name database file in the second folder.
		testConnessioneAccessFissi();
	}// GEN-LAST:event_cmdConnectAccessFissiActionPerformed

	private void cmdAddBancaAzActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdAddBancaAzActionPerformed
		// Adds the typed bank code and redraws the bank list.
		aggiungiRigheBanche();
	}// GEN-LAST:event_cmdAddBancaAzActionPerformed

	// <editor-fold defaultstate="collapsed" desc="Others Functions">
	/**
	 * Load
	 */
	private void load() {
		// The same registry code is used by save, so both methods read and write one record. If
		// the record does not exist, nothing happens: the map stays empty, the fields keep their
		// defaults and no table is drawn.
		BaEnRegistro enReg = new BaEnRegistro("TMS_SETUP");
		if (enReg.Exists()) {
			// The whole settings document is this one JSON string stored in the RE_VALORE column.
			String json = (String) enReg.GetField("RE_VALORE", "");

			 ObjectMapper mapper = new ObjectMapper();
			try {
				 // Parsing into a raw HashMap makes Jackson build each nested JSON object as a
				 // LinkedHashMap with String keys and the string values that save wrote. That is
				 // why the section lookups below can be typed as LinkedHashMap and still keep the
				 // order the entries had in the JSON. The field is reassigned only if parsing
				 // succeeds.
				 p_impostazioni = mapper.readValue(json, HashMap.class);

				 // A record saved by this class always contains "setup", but the null check lets a
				 // record without it load its list sections anyway.
				 LinkedHashMap<String, String> setup = p_impostazioni.get("setup");
				 if (setup != null) {
					 if (setup.containsKey("reg_insol")) {
						 // Setting the value alone leaves the decode label untouched. executeLink
						 // is called right after so the label beside each coded field matches the
						 // loaded code.
						 txtCausaleRegInsol.setValue(setup.get("reg_insol"));
						 txtCausaleRegInsol.executeLink();
					 }
					 if (setup.containsKey("reg_fatt")) {
						 txtCausaleRegFatture.setValue(setup.get("reg_fatt"));
						 txtCausaleRegFatture.executeLink();
					 }
					 if (setup.containsKey("reg_rid")) {
						 txtCausaleRegRID.setValue(setup.get("reg_rid"));
						 txtCausaleRegRID.executeLink();
					 }
					 if (setup.containsKey("pdc_cli")) {
						 txtContoCli.setValue(setup.get("pdc_cli"));
						 txtContoCli.executeLink();
					 }
					 if (setup.containsKey("pdc_fattemett")) {
						 txtContoFattEmet.setValue(setup.get("pdc_fattemett"));
						 txtContoFattEmet.executeLink();
					 }
					 if (setup.containsKey("pag_cli")) {
						 txtCodPag.setValue(setup.get("pag_cli"));
						 txtCodPag.executeLink();
					 }

					 // These plain-text settings have no decode label, so they are only trimmed
					 // and set. A key missing from the record leaves the field as initComponents
					 // created it.
					 if (setup.containsKey("access_path")) txtPathAccess.setValue(DaoString.getNotNullString(setup.get("access_path")).trim());
					 if (setup.containsKey("access_path_fissi")) txtPathAccessFissi.setValue(DaoString.getNotNullString(setup.get("access_path_fissi")).trim());
					 if (setup.containsKey("mysq_user")) txtMyUser.setValue(DaoString.getNotNullString(setup.get("mysq_user")).trim());
					 // The password goes in through setText, because JPasswordField is a plain
					 // Swing field and not a DaoEdit.
					 if (setup.containsKey("mysq_pwd")) txtMyPwd.setText(DaoString.getNotNullString(setup.get("mysq_pwd")).trim());
					 if (setup.containsKey("mysq_url")) txtMyUrl.setValue(DaoString.getNotNullString(setup.get("mysq_url")).trim());
					 if (setup.containsKey("mysq_driver")) txtMyDriver.setValue(DaoString.getNotNullString(setup.get("mysq_driver")).trim());
					 if (setup.containsKey("emails")) txtEmail.setValue(DaoString.getNotNullString(setup.get("emails")).trim());
				 }

				 // Each render method draws only if its section exists in the loaded map, so
				 // missing sections leave their panes empty.
				 renderInsoluti();
				 renderContiFatture();
				 renderCliTMS();
				 renderBanche();
			} catch (IOException ex) {
				// JsonProcessingException is a subclass of IOException, so malformed JSON ends up
				// here. The message is shown, and the previous map and the field values stay as
				// they were.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}

		}
	}

	/**
	 * Salvataggio
	 */
	private void save() {
		// Steps run in order: sort the four lists, rebuild "setup" from the fields, serialise,
		// write, then close. Any exception stops the sequence and leaves the frame open.
		try {
			// Ordina per codice banca
			if (p_impostazioni.containsKey("banche_rid")) {
				// The entries are copied into a list and sorted by String.compareTo on the key. A
				// new LinkedHashMap is then filled in that order, so the JSON and the next load
				// show the banks sorted by code.
				List<java.util.Map.Entry<String, String>> entries = new ArrayList<java.util.Map.Entry<String, String>>(p_impostazioni.get("banche_rid").entrySet());
				Collections.sort(entries, new Comparator<java.util.Map.Entry<String, String>>() {
					public int compare(java.util.Map.Entry<String, String> a, java.util.Map.Entry<String, String> b) {
						return a.getKey().compareTo(b.getKey());
					}
				});

				// A LinkedHashMap keeps the sorted order through serialisation, and the cast
				// further down depends on it being that class.
				Map<String, String> sortedMap = new LinkedHashMap<String, String>();
				for (java.util.Map.Entry<String, String> entry : entries) {
					sortedMap.put(entry.getKey(), entry.getValue());
				}
				// Replaces the section with the sorted copy; keys and values are unchanged, only
				// their order.
				p_impostazioni.put("banche_rid", (LinkedHashMap<String, String>) sortedMap);
			}

			// Ordina per cliente
			if (p_impostazioni.containsKey("cli_tms")) {
				// Client codes are compared as plain strings, so "10" sorts before "9".
				List<java.util.Map.Entry<String, String>> entries = new ArrayList<java.util.Map.Entry<String, String>>(p_impostazioni.get("cli_tms").entrySet());
				Collections.sort(entries, new Comparator<java.util.Map.Entry<String, String>>() {
					public int compare(java.util.Map.Entry<String, String> a, java.util.Map.Entry<String, String> b) {
						return a.getKey().compareTo(b.getKey());
					}
				});

				Map<String, String> sortedMap = new LinkedHashMap<String, String>();
				for (java.util.Map.Entry<String, String> entry : entries) {
					sortedMap.put(entry.getKey(), entry.getValue());
				}
				p_impostazioni.put("cli_tms", (LinkedHashMap<String, String>) sortedMap);
				
			}

			// Ordina per anno
			if (p_impostazioni.containsKey("ins_conti")) {
				// Year keys are compared as strings. For keys of equal length, such as "2021" and
				// "2023", that order matches the numeric one.
				List<java.util.Map.Entry<String, String>> entries = new ArrayList<java.util.Map.Entry<String, String>>(p_impostazioni.get("ins_conti").entrySet());
				Collections.sort(entries, new Comparator<java.util.Map.Entry<String, String>>() {
					public int compare(java.util.Map.Entry<String, String> a, java.util.Map.Entry<String, String> b) {
						return a.getKey().compareTo(b.getKey());
					}
				});

				Map<String, String> sortedMap = new LinkedHashMap<String, String>();
				for (java.util.Map.Entry<String, String> entry : entries) {
					sortedMap.put(entry.getKey(), entry.getValue());
				}
				p_impostazioni.put("ins_conti", (LinkedHashMap<String, String>) sortedMap);
			}

			// Ordina per riga
			if (p_impostazioni.containsKey("fatt_conti")) {
				// Row numbers are not sorted the same way as years: a string sort of "1", "10",
				// "2" would give that same order, while this comparator gives 1, 2, 10.
				List<java.util.Map.Entry<String, String>> entries = new ArrayList<java.util.Map.Entry<String, String>>(p_impostazioni.get("fatt_conti").entrySet());
				Collections.sort(entries, new Comparator<java.util.Map.Entry<String, String>>() {
					public int compare(java.util.Map.Entry<String, String> a, java.util.Map.Entry<String, String> b) {
						// Both keys are converted with DaoNumeric.toInteger and compared as
						// Integer values. Keys come from aggiungiContiRighe as integer strings,
						// for example "3" against "12" yields -1, so row 3 comes first.
						return DaoNumeric.toInteger(a.getKey()).compareTo(DaoNumeric.toInteger(b.getKey()));
					}
				});

				Map<String, String> sortedMap = new LinkedHashMap<String, String>();
				for (java.util.Map.Entry<String, String> entry : entries) {
					sortedMap.put(entry.getKey(), entry.getValue());
				}
				p_impostazioni.put("fatt_conti", (LinkedHashMap<String, String>) sortedMap);
			}
			// Set-Up
			LinkedHashMap<String, String> setup = new LinkedHashMap<String, String>();
			// The setup section is rebuilt from the fields on every save rather than edited in
			// place, so all 13 keys that load reads are written each time.
			setup.put("reg_insol", txtCausaleRegInsol.getString());
			setup.put("reg_fatt", txtCausaleRegFatture.getString());
			setup.put("reg_rid", txtCausaleRegRID.getString());
			setup.put("pdc_cli", txtContoCli.getString());
			setup.put("pdc_fattemett", txtContoFattEmet.getString());
			setup.put("access_path", txtPathAccess.getString());
			setup.put("access_path_fissi", txtPathAccessFissi.getString());
			setup.put("pag_cli", txtCodPag.getString());
			setup.put("mysq_user", txtMyUser.getString());
			// The char array from the password field becomes a String here, so it is stored in the
			// JSON like every other setting.
			setup.put("mysq_pwd", new String(txtMyPwd.getPassword())  );
			setup.put("mysq_url", txtMyUrl.getString());
			setup.put("mysq_driver", txtMyDriver.getString());
			setup.put("emails", txtEmail.getString());
			// Overwrites the "setup" entry in the shared map; the four list sections stay as the
			// user left them.
			p_impostazioni.put("setup", setup);

			ObjectMapper mapper = new ObjectMapper();
			// Serialises the whole map, with its "setup" section and the four sorted lists, into
			// the string stored in RE_VALORE.
			String json = mapper.writeValueAsString(p_impostazioni);

			// A fresh entity for the same code; setting RE_CODICE and RE_VALORE and then calling
			// Save writes the record that load reads.
			BaEnRegistro enReg = new BaEnRegistro("TMS_SETUP");
			enReg.SetField("RE_CODICE", "TMS_SETUP");
			enReg.SetField("RE_VALORE", json);
			boolean bRet = enReg.Save();
			if (bRet == false) {
				// Turns a false return from Save into an exception so that the generic catch below
				// reports it and the frame stays open.
				throw new Exception("Errore sul salvataggio impostazioni.");
			}
			else {
				// The frame closes only after a successful write, so a failed save lets the user
				// retry without retyping.
				dispose();
			}
		} catch (JsonProcessingException ex) {
			// Serialisation failure; nothing has been written to the record at this point.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		} catch (Exception ex) {
			// Covers the failed Save and any other exception raised during the steps above.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Aggiungi impostazione anno-conto per conti insoluti
	 */
	private void aggiungiImpostazioneInsoluto() {
		// Anno
		String anno = DaoNumeric.toInteger(txtInsAnno.getValue()).toString();

		// Conto
		String conto = DaoString.getNotNullString(txtInsConto.getValue()).trim();
		// The account link is checked before the emptiness check. If the link is not ok, this
		// message is shown and the year and empty-account message is not reached.
		if (txtInsConto.isLinkOk() == false) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto non corretto.", 1, false, true);
			return;
		}

		// Controlla
		if ((DaoNumeric.toInteger(anno) == 0) || (conto.equals(""))) {
			// A year that converts to 0, or an account that trims to empty, is rejected and
			// nothing is stored.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Anno o conto non impostato.", 1, false, true);
			return;
		}

		// Memorizza
		if (p_impostazioni.get("ins_conti") == null) {
			// The section is created on first use, so a record without "ins_conti" gains one as
			// soon as an entry is added.
			p_impostazioni.put("ins_conti", new LinkedHashMap<String, String>());
		}
		// The year is the key, so each year holds one account. Adding 2023→A and then 2023→B
		// leaves a single 2023 row holding B, in the position the first 2023 entry had.
		p_impostazioni.get("ins_conti").put(anno, conto);

		// Pulisce campi
		txtInsAnno.setValue(new Integer(0));
		// Clearing the account and calling executeLink resets its decode label. Focus then goes
		// back to the year so the next entry can be typed at once.
		txtInsConto.setValue("");
		txtInsConto.executeLink();
		DaoClassInfo.requestFocus(txtInsAnno);

		// Renderizzazione
		renderInsoluti();
	}

	/**
	 * Aggiungi conti righe per fatture
	 */
	private void aggiungiContiRighe() {
		// N. riga
		String nRiga = DaoNumeric.toInteger(txtNRiga.getValue()).toString();

		// Conto
		String conto = DaoString.getNotNullString(txtContoRiga.getValue()).trim();
		
		// Verifica
		if (txtContoRiga.isLinkOk() == false) {
			// Same order as the year tab: an account whose link is not ok stops the method before
			// the row-number check.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto non corretto.", 1, false, true);
			return;
		}

		// Controlla
		if ((DaoNumeric.toInteger(nRiga) == 0) || (conto.equals(""))) {
			// A row number of 0 or an empty account stops the method without storing anything.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("N. riga o conto non impostato.", 1, false, true);
			return;
		}

		// Memorizza
		if (p_impostazioni.get("fatt_conti") == null) {
			// Creates the section on first use.
			p_impostazioni.put("fatt_conti", new LinkedHashMap<String, String>());
		}
		// The row number is the key, so adding an existing row replaces its account instead of
		// adding a second row.
		p_impostazioni.get("fatt_conti").put(nRiga, conto);

		// Pulisce campi
		txtNRiga.setValue(new Integer(0));
		// Resets the account field and its decode label, then returns focus to the row number.
		txtContoRiga.setValue("");
		txtContoRiga.executeLink();
		DaoClassInfo.requestFocus(txtNRiga);

		// Renderizzazione
		renderContiFatture();
	}

	/**
	 * Rendering delle impostazioni insoluti 
	 */
	private void renderInsoluti() {
		// Intestazione tabella
		StringBuilder sb = new StringBuilder();
		// The outer table has a grey background and the cells have white ones, so the grey shows
		// between cells as grid lines. No header row is written.
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

		// Ciclo sugli anni
		if (p_impostazioni.containsKey("ins_conti")) {
			// Rows come out in the map's order: insertion order while editing, and sorted order
			// after a save and reload.
			Iterator<String> it = p_impostazioni.get("ins_conti").keySet().iterator();
			while(it.hasNext()) {
				String anno = it.next();
				// The value for each key is the account code chosen for that year.
				String conto = p_impostazioni.get("ins_conti").get(anno);
			
				// Descrizione
				String desConto = "???";
				
				// One account lookup per row gives the description column. If no account is found,
				// "???" is shown.
				BaEnPdc enPdc = new BaEnPdc(conto);
				if (enPdc.Exists()) {
					desConto = (String)enPdc.GetField("PC_DESCR",  "");
				}		

				// ***************************** Righe conti *****************************
				sb.append("<tr>");

				// Anno
				sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">").append(anno).append("</td>");
				
				// Codice
				sb.append("<td width=\"25%\" style=\"background-color: #FFFFFF\">").append(conto).append("</td>");
	
				// Descrizione
				sb.append("<td width=\"55%\" style=\"background-color: #FFFFFF\">").append(desConto).append("</td>");
	
				// Canc
				sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\""+ anno + "\">Canc.<a/></center>").append("</td>");
	
				// Each row has four cells: year, account, description, and the Canc. link whose
				// href is the year.
				sb.append("</tr>");
			}

			// Closing the table and setting the text happen only inside the check. Without the
			// section, the pane keeps what it showed before and the opened table tag is discarded.
			sb.append("</table>");

			// Memorizza nel campo
			this.txtHtmlPaneIns.setText(sb.toString());
		}
	}

	/**
	 * Rendering della tabella clienti per TMS
	 */
	private void renderCliTMS() {
		// Intestazione tabella
		StringBuilder sb = new StringBuilder();
		// Same outer table as the other lists. This one has two columns, since client codes have
		// no description.
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

		// Ciclo sui clienti
		if (p_impostazioni.containsKey("cli_tms")) {
			// Keys and values are the same in "cli_tms", so only the key is read.
			Iterator<String> it = p_impostazioni.get("cli_tms").keySet().iterator();
			while (it.hasNext()) {
				String codice = it.next();

				// ***************************** Righe clienti *****************************
				sb.append("<tr>");

				// Codice
				sb.append("<td width=\"80%\" style=\"background-color: #FFFFFF\">").append(codice).append("</td>");

				// Canc
				sb.append("<td width=\"20%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + codice + "\">Canc.<a/></center>").append("</td>");

				// Two cells per row: the code and the Canc. link whose href is that code.
				sb.append("</tr>");
			}

			// As in renderInsoluti, the pane is updated only when the section exists.
			sb.append("</table>");

			// Memorizza nel campo
			this.txtHtmlPanelTMS.setText(sb.toString());
		}
	}

	/**
	 * Verifica la connessione al database MySql
	 */
	private void testConnessioneMySql() {
		// Loads the driver class named in the field, opens a connection, and closes it again at
		// once. Reaching the success message is the whole test.
		try {
			// Load driver mysql
			Class.forName(DaoString.getNotNullString(txtMyDriver.getValue()));

			// Apre la connessione
			Connection conn = null;
			// Uses the current field values, not the saved setup, so unsaved settings can be
			// checked.
			conn = DriverManager.getConnection(DaoString.getNotNullString(txtMyUrl.getValue()), DaoString.getNotNullString(txtMyUser.getValue()), DaoString.getNotNullString(String.valueOf(txtMyPwd.getPassword())));
			// The connection is used only to prove that it can be opened.
			conn.close();
			
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Connessione avvenuta con successo.", 3, false, true);
		}
		catch (SQLException ex) {
			// Wrong URL, credentials or unreachable server end up here.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
		catch (ClassNotFoundException ex) {
			// Reached when the driver class in the field cannot be loaded, including an empty
			// field.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}		 
	}

	/**
	 * Verifica la connessione al database Access della cartella mese
	 */
	private void testConnessioneAccess() {
		// Lists the folder, picks one .mdb file, loads the UCanAccess driver and opens a
		// connection to that file to prove it can be read.
		try {
			// Ottiene i files mdb della cartella mese
	        Path dir = Paths.get(txtPathAccess.getString());
		    // The glob "*.mdb" limits the listing to files with that extension in the folder
		    // itself, without looking into subfolders.
		    DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.mdb");
		    String mdbFile = "";
			// Only the first entry is used, and the loop breaks after it. A directory stream has
			// no defined order, so with several .mdb files the one tested is not fixed.
			for (Iterator iterator = stream.iterator(); iterator.hasNext();) {
				Path mdb = (Path) iterator.next();
				String mdbName = mdb.getFileName().toString();
				// Rebuilds the full path from the folder text and the file name, which is the form
				// the JDBC URL below needs.
				mdbFile = FilenameUtils.concat(txtPathAccess.getString(), mdbName);
				break;
			}

			// Controlla che sia stato trovato un database
			if (mdbFile.equals("")) throw new Exception("Nessun database trovato nella cartella");
			
			// Load driver ucanaccess con jdbc
		    Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
	
			// Apre la connessione
			Connection conn = null;
			// The UCanAccess URL is the prefix followed by the file's path.
			conn = DriverManager.getConnection("jdbc:ucanaccess://" + mdbFile);
			conn.close();
			
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Connessione avvenuta con successo.", 3, false, true);
		}
		catch (SQLException ex) {
			// The connection was refused or the file could not be opened as a database.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
		catch (IOException ex) {
			// A folder that does not exist or cannot be listed ends up here.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
		catch (Exception ex) {
			// Catches the "no database found" exception thrown above, an invalid path string, and
			// a missing driver class.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Rendering della tabella fatture / conti
	 */
	private void renderContiFatture() {
		// Intestazione tabella
		StringBuilder sb = new StringBuilder();
		// Same table layout as renderInsoluti, with the row number right-aligned in the first
		// column.
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

		// Ciclo sulle righe
		if (p_impostazioni.containsKey("fatt_conti")) {
			// Iterates "fatt_conti" in map order: insertion order while editing, numeric row order
			// after a save and reload.
			Iterator<String> it = p_impostazioni.get("fatt_conti").keySet().iterator();
			while (it.hasNext()) {
				String riga = it.next();
				// The value is the account code chosen for that invoice row.
				String conto = p_impostazioni.get("fatt_conti").get(riga);

				// Descrizione
				String desConto = "???";

				// One account lookup per row gives the description column. If no account is found,
				// "???" is shown.
				BaEnPdc enPdc = new BaEnPdc(conto);
				if (enPdc.Exists()) {
					desConto = (String) enPdc.GetField("PC_DESCR", "");
				}

				// ***************************** Righe conti *****************************
				sb.append("<tr>");

				// Riga
				sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF;text-align:right\">").append(riga).append("</td>");

				// Codice
				sb.append("<td width=\"25%\" style=\"background-color: #FFFFFF\">").append(conto).append("</td>");

				// Descrizione
				sb.append("<td width=\"55%\" style=\"background-color: #FFFFFF\">").append(desConto).append("</td>");

				// Canc
				sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + riga + "\">Canc.<a/></center>").append("</td>");

				// Four cells per row: row number, account, description and the Canc. link whose
				// href is the row number.
				sb.append("</tr>");
			}

			// The pane changes only when "fatt_conti" exists, as in the other render methods.
			sb.append("</table>");

			// Memorizza nel campo
			this.txtHtmlPanelConti.setText(sb.toString());
		}
	}

	/**
	 * Aggiungi riga clienti per tms
	 */
	private void aggiungiRigheTMS() {
		// Codice
		String codice = DaoString.getNotNullString(txtTMSCli.getValue()).trim();

		// Memorizza
		if (p_impostazioni.get("cli_tms") == null) {
			// Creates the client section on first use.
			p_impostazioni.put("cli_tms", new LinkedHashMap<String, String>());
		}
		// The trimmed text is stored as both key and value, with no link or emptiness check on
		// this tab. Adding the same code again keeps a single row.
		p_impostazioni.get("cli_tms").put(codice, codice);

		// Pulisce campi
		txtTMSCli.setValue("");
		// Clears the code field and puts focus back in it for the next entry.
		txtTMSCli.requestFocus();

		// Renderizzazione
		renderCliTMS();
	}

	/**
	 * Verifica la connessione al database Access dei fissi
	 */
	private void testConnessioneAccessFissi() {
		// Unlike the folder test, no directory listing is made. The file name "fissi.mdb" is
		// joined to the folder text, and the connection attempt itself shows whether the file is
		// there and readable.
		try {
			// Ottiene il path del file access dei db fissi
			String mdbFile = FilenameUtils.concat(txtPathAccessFissi.getString(), "fissi.mdb");

			// Load driver ucanaccess con jdbc
		    Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
	
			// Apre la connessione
			Connection conn = null;
			// Opens and at once closes a UCanAccess connection to that file.
			conn = DriverManager.getConnection("jdbc:ucanaccess://" + mdbFile);
			conn.close();
			
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Connessione avvenuta con successo.", 3, false, true);
		}
		catch (SQLException ex) {
			// Missing or unreadable file, or a failed connection.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
		catch (Exception ex) {
			// A missing driver class or any other exception from building the path.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Aggiungi riga banche rid
	 */
	private void aggiungiRigheBanche() {
		// Codice
		String codice = DaoString.getNotNullString(txtBancaAz.getValue()).trim();

		// Memorizza
		if (p_impostazioni.get("banche_rid") == null) {
			// Creates the bank section on first use.
			p_impostazioni.put("banche_rid", new LinkedHashMap<String, String>());
		}
		// The code is both key and value, so adding a bank twice keeps one row. No link check is
		// made before storing it.
		p_impostazioni.get("banche_rid").put(codice, codice);

		// Pulisce campi
		txtBancaAz.setValue("");
		// Clears the field and returns focus to it. executeLink is not called here, unlike the
		// account tabs.
		DaoClassInfo.requestFocus(txtBancaAz);

		// Renderizzazione
		renderBanche();
	}

	/**
	 * Rendering delle banche rid
	 */
	private void renderBanche() {
		// Intestazione tabella
		StringBuilder sb = new StringBuilder();
		// Same outer table as the other lists, with code, description and link columns at 30%, 50%
		// and 20%.
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

		// Ciclo sulle banche
		if (p_impostazioni.containsKey("banche_rid")) {
			// Rows follow the map's order, which becomes sorted by code after a save and reload.
			Iterator<String> it = p_impostazioni.get("banche_rid").keySet().iterator();
			while (it.hasNext()) {
				String codice = it.next();
				
				// Descrizione
				String desConto = "???";

				// The bank code is looked up as an account to get its description. If nothing is
				// found, "???" is shown.
				BaEnPdc enPdc = new BaEnPdc(codice);
				if (enPdc.Exists()) {
					desConto = (String) enPdc.GetField("PC_DESCR", "");
				}
				
				// ***************************** Righe banche *****************************
				sb.append("<tr>");

				// Codice
				sb.append("<td width=\"30%\" style=\"background-color: #FFFFFF\">").append(codice).append("</td>");

				// Descrizione
				sb.append("<td width=\"50%\" style=\"background-color: #FFFFFF\">").append(desConto).append("</td>");
				
				// Canc
				sb.append("<td width=\"20%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + codice + "\">Canc.<a/></center>").append("</td>");

				// Three cells per row; the Canc. link's href is the bank code that the
				// constructor's listener removes.
				sb.append("</tr>");
			}

			// As in the other render methods, the pane is replaced only when "banche_rid" exists.
			sb.append("</table>");

			// Memorizza nel campo
			this.txtHtmlPanelRID.setText(sb.toString());
		}
	}
	// </editor-fold>
}
