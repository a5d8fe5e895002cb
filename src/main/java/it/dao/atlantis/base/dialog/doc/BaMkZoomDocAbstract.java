/*
 * Builds a modal search form for document lookups; each field is tagged with a column name, and
 * the caller reads the values through getDaoMask once the user confirms. The constructor lays out
 * the widgets and wires four of the mask's events. Load seeds the defaults, before-search is an
 * empty hook, cancel closes the frame, and after-ok fills blank range ends before closing. The
 * three static helpers only assemble GroupLayout groups for the horizontal and vertical layouts.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.Main;
import it.dao.beans.DaoCombobox;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoDate;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Maschera di selezione delle ricerche documenti (zoom dei documenti): raccoglie i filtri che lo
 * zoom passa alla sua query come parametri [PAR:NOME] con il nome colonna dei campi.
 * <p>Filtri comuni: DTDOCINI/DTDOCFIN, NDOCINI/NDOCFIN, SERIEINI/SERIEFIN (sempre valorizzati:
 * un estremo lasciato vuoto diventa il piu' largo possibile), CAUDOC, SOGGETTO, CODART, CODDEP,
 * CODCAUMAG, CODVETT, CODCOMM, STATO ("___" = tutti), NOME_DEST, DESCR_ART.
 * Le maschere dei singoli documenti riempiono la combo degli stati in {@link #eventLoad()},
 * aggiungono schede a {@link #daoTabbedPane1} e limitano le causali in {@link #beforeSearch}.</p>
 */
public class BaMkZoomDocAbstract extends DaoModalInternalFrame {

	private static final long serialVersionUID = 1L;

	/** Estremi degli intervalli quando il campo e' lasciato vuoto. */
	private static final String NUM_MIN = "0000000";
	/**
	 * Seven digits each, matching the seven-character limit set on both number fields, so
	 * "0000000" to "9999999" spans every number those fields accept.
	 */
	private static final String NUM_MAX = "9999999";
	/**
	 * Ten letters as the upper series bound; no lower series constant is needed because the start
	 * series defaults to an empty string.
	 */
	private static final String SERIE_MAX = "ZZZZZZZZZZ";

	/**
	 * Builds the whole form before making the frame modal; no values are loaded here, since the
	 * defaults arrive when the mask fires its load event.
	 */
	public BaMkZoomDocAbstract() {
		initComponents();
		setModal(true);
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		txtDtDocIni = new DaoEdit();
		jLabel2 = new JLabel();
		txtDtDocFin = new DaoEdit();
		jLabel3 = new JLabel();
		txtNumIni = new DaoEdit();
		jLabel4 = new JLabel();
		txtNumFin = new DaoEdit();
		jLabel5 = new JLabel();
		txtSerieIni = new DaoEdit();
		jLabel6 = new JLabel();
		txtSerieFin = new DaoEdit();
		jLabel7 = new JLabel();
		txtCauDoc = new DaoEdit();
		lblDescCauDoc = new DaoLabel();
		jLabel8 = new JLabel();
		cmbStato = new DaoCombobox();
		jLabel9 = new JLabel();
		txtSogg = new DaoEdit();
		lblDescSogg = new DaoLabel();
		jLabel10 = new JLabel();
		txtNomeDest = new DaoEdit();
		jLabel11 = new JLabel();
		txtArticolo = new DaoEdit();
		lblDescArt = new DaoLabel();
		jLabel12 = new JLabel();
		txtDescrArt = new DaoEdit();
		jLabel13 = new JLabel();
		txtCodDep = new DaoEdit();
		lblDescDep = new DaoLabel();
		jLabel14 = new JLabel();
		txtCodCausMag = new DaoEdit();
		lblDescCauMag = new DaoLabel();
		jLabel15 = new JLabel();
		txtVettCod = new DaoEdit();
		lblVettDescr = new DaoLabel();
		jLabel16 = new JLabel();
		txtCommessa = new DaoEdit();
		lblCommessa = new DaoLabel();

		setResizable(true);
		// Closing from the title bar is ignored; the cancel and after-ok handlers below dispose
		// the frame, so a confirmed search always goes through the range filling first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionOk("Cerca");
		daoMask1.setCaptionCancel("Annulla");
		daoMask1.setContainerTitle("Ricerca documenti");
		// Focus starts on the start date, the top field of the form.
		daoMask1.setFirstComponentFocus(txtDtDocIni);
		// The listener must implement all seven callbacks; the after-search, before-ok and ready
		// callbacks do nothing here.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
				// This is a virtual call, so a subclass override runs here, for example to
				// restrict the causal search to its document type.
				beforeSearch(evt);
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				dispose();
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				eventLoad();
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				// Runs after the mask accepts the confirmation; the values written back here are
				// what the caller later reads from getDaoMask.
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		jLabel1.setText("Da data doc.");
		// Data type and key mask are both DATE, which is why afterOk tests the date fields' values
		// against null instead of their text.
		txtDtDocIni.setDataType("DATE");
		txtDtDocIni.setDbFieldName("DTDOCINI");
		txtDtDocIni.setKeyMaskType("DATE");

		jLabel2.setText("A data doc.");
		txtDtDocFin.setDataType("DATE");
		txtDtDocFin.setDbFieldName("DTDOCFIN");
		txtDtDocFin.setKeyMaskType("DATE");

		jLabel3.setText("Da num. doc.");
		txtNumIni.setDbFieldName("NDOCINI");
		txtNumIni.setKeyMaskType("NUMERIC_INT");
		// Seven characters are fixed here rather than taken from the database, so NUM_MIN and
		// NUM_MAX fit exactly; zero fill is on, like the seven-digit bounds.
		txtNumIni.setMaxLength(7);
		txtNumIni.setMaxLengthFromDb(false);
		txtNumIni.setZeroFill(true);

		jLabel4.setText("A num. doc.");
		txtNumFin.setDbFieldName("NDOCFIN");
		txtNumFin.setKeyMaskType("NUMERIC_INT");
		txtNumFin.setMaxLength(7);
		txtNumFin.setMaxLengthFromDb(false);
		txtNumFin.setZeroFill(true);

		jLabel5.setText("Da serie");
		// Series fields get only a column name, with no search, type or length limit; SERIE_MAX
		// closes the range above when the end is left blank.
		txtSerieIni.setDbFieldName("SERIEINI");
		jLabel6.setText("A serie");
		txtSerieFin.setDbFieldName("SERIEFIN");

		jLabel7.setText("Causale doc.");
		txtCauDoc.setDataType("TEXT");
		txtCauDoc.setDbFieldName("CAUDOC");
		// Coded fields combine a search id, a decode query id and the description label passed as
		// link component; the same pattern repeats for txtSogg, txtArticolo, txtCodDep,
		// txtCodCausMag, txtVettCod and txtCommessa.
		txtCauDoc.setIdSearch("CAUSALI_DOC");
		txtCauDoc.setLinkComponent(new JComponent[] { lblDescCauDoc });
		txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

		jLabel8.setText("Stato");
		// Only the column name is set; the combo is given no items here.
		cmbStato.setDbFieldName("STATO");

		jLabel9.setText("Soggetto");
		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("SOGGETTO");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new JComponent[] { lblDescSogg });
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		// Subject codes are also fixed at seven zero-filled characters, independent of the
		// database column length.
		txtSogg.setMaxLength(7);
		txtSogg.setMaxLengthFromDb(false);
		txtSogg.setZeroFill(true);

		jLabel10.setText("Destinatario (contiene)");
		txtNomeDest.setDbFieldName("NOME_DEST");
		// A free-text filter capped at 80 characters instead of the database length; txtDescrArt
		// below has the same cap.
		txtNomeDest.setMaxLength(80);
		txtNomeDest.setMaxLengthFromDb(false);

		jLabel11.setText("Articolo");
		txtArticolo.setDbFieldName("CODART");
		txtArticolo.setIdSearch("ART_ANAG");
		txtArticolo.setLinkComponent(new JComponent[] { lblDescArt });
		txtArticolo.setLinkQueryId("ART_ANAG_DEC");

		jLabel12.setText("Descr. riga (contiene)");
		txtDescrArt.setDbFieldName("DESCR_ART");
		txtDescrArt.setMaxLength(80);
		txtDescrArt.setMaxLengthFromDb(false);

		jLabel13.setText("Deposito");
		txtCodDep.setDbFieldName("CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new JComponent[] { lblDescDep });
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

		jLabel14.setText("Causale mag.");
		txtCodCausMag.setDataType("TEXT");
		txtCodCausMag.setDbFieldName("CODCAUMAG");
		txtCodCausMag.setIdSearch("CAUSALI_MAG");
		txtCodCausMag.setLinkComponent(new JComponent[] { lblDescCauMag });
		txtCodCausMag.setLinkQueryId("CAUSALI_MAG_DEC");

		jLabel15.setText("Cod. Vettore");
		txtVettCod.setDbFieldName("CODVETT");
		txtVettCod.setIdSearch("VETTORI");
		txtVettCod.setLinkComponent(new JComponent[] { lblVettDescr });
		txtVettCod.setLinkQueryId("VETTORI_DEC");

		jLabel16.setText("Commessa");
		txtCommessa.setDataType("NUMERIC");
		txtCommessa.setDbFieldName("CODCOMM");
		txtCommessa.setIdSearch("COMMESSE");
		txtCommessa.setKeyMaskType("NUMERIC_INT");
		txtCommessa.setLinkComponent(new JComponent[] { lblCommessa });
		txtCommessa.setLinkQueryId("COMMESSE_DEC");

		// Two columns: every caption on the left, an 18-pixel gap, then the inputs built by the
		// helpers below. The vertical group must place the same components row by row, because
		// GroupLayout refuses a component that appears in only one direction.
		GroupLayout l = new GroupLayout(jPanel1);
		jPanel1.setLayout(l);
		l.setHorizontalGroup(
				l.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(l.createSequentialGroup()
						.addContainerGap()
						.addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel3)
								.addComponent(jLabel5)
								.addComponent(jLabel7)
								.addComponent(jLabel8)
								.addComponent(jLabel9)
								.addComponent(jLabel10)
								.addComponent(jLabel11)
								.addComponent(jLabel12)
								.addComponent(jLabel13)
								.addComponent(jLabel14)
								.addComponent(jLabel15)
								.addComponent(jLabel16))
						.addGap(18, 18, 18)
						.addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(intervallo(l, txtDtDocIni, jLabel2, txtDtDocFin))
								.addGroup(intervallo(l, txtNumIni, jLabel4, txtNumFin))
								.addGroup(intervallo(l, txtSerieIni, jLabel6, txtSerieFin))
								.addGroup(codiceDescrizione(l, txtCauDoc, lblDescCauDoc))
								.addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
								.addGroup(codiceDescrizione(l, txtSogg, lblDescSogg))
								.addComponent(txtNomeDest, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
								.addGroup(codiceDescrizione(l, txtArticolo, lblDescArt))
								.addComponent(txtDescrArt, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
								.addGroup(codiceDescrizione(l, txtCodDep, lblDescDep))
								.addGroup(codiceDescrizione(l, txtCodCausMag, lblDescCauMag))
								.addGroup(codiceDescrizione(l, txtVettCod, lblVettDescr))
								.addGroup(codiceDescrizione(l, txtCommessa, lblCommessa)))
						.addContainerGap())
				);
		// Rows are baseline-aligned with related gaps, except an unrelated gap after the series
		// row that sets the three ranges apart. The trailing flexible gap takes any extra height,
		// so rows keep their size when the frame grows.
		l.setVerticalGroup(
				l.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(l.createSequentialGroup()
						.addContainerGap()
						.addGroup(riga(l, jLabel1, txtDtDocIni, jLabel2, txtDtDocFin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel3, txtNumIni, jLabel4, txtNumFin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel5, txtSerieIni, jLabel6, txtSerieFin))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(riga(l, jLabel7, txtCauDoc, lblDescCauDoc))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel8, cmbStato))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel9, txtSogg, lblDescSogg))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel10, txtNomeDest))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel11, txtArticolo, lblDescArt))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel12, txtDescrArt))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel13, txtCodDep, lblDescDep))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel14, txtCodCausMag, lblDescCauMag))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel15, txtVettCod, lblVettDescr))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(riga(l, jLabel16, txtCommessa, lblCommessa))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		// The filters form the first tab; any tab added later comes after it.
		daoTabbedPane1.addTab("Dati documento", jPanel1);
		daoMask1.getContentPane().setLayout(new BorderLayout());
		daoMask1.getContentPane().add(daoTabbedPane1, BorderLayout.CENTER);
		// The mask, holding the tabbed pane, fills the frame; pack then sizes the frame to the
		// layout's preferred sizes.
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}

	/**
	 * A range row places the start field and the end field at a fixed 100 pixels each, with the
	 * end caption between them after an 18-pixel gap. For the dates this gives [start date][18][A
	 * data doc.][gap][end date].
	 */
	private static GroupLayout.SequentialGroup intervallo(GroupLayout l, JComponent da, JComponent etichetta, JComponent a) {
		return l.createSequentialGroup()
				.addComponent(da, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(etichetta)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(a, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE);
	}

	/**
	 * The code field stays at a fixed 100 pixels, and its description starts at 300 and widens
	 * with the frame.
	 */
	private static GroupLayout.SequentialGroup codiceDescrizione(GroupLayout l, JComponent codice, JComponent descrizione) {
		return l.createSequentialGroup()
				.addComponent(codice, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(descrizione, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE);
	}

	private static GroupLayout.ParallelGroup riga(GroupLayout l, JComponent... componenti) {
		GroupLayout.ParallelGroup g = l.createParallelGroup(GroupLayout.Alignment.BASELINE);
		for (JComponent c : componenti) {
			// Plain captions keep GroupLayout's default sizing. Every other component, DaoLabel
			// descriptions included, is pinned to its preferred height, so a row never stretches
			// vertically.
			if (c instanceof JLabel && !(c instanceof DaoLabel)) {
				g.addComponent(c);
			} else {
				g.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			}
		}
		return g;
	}

	/**
	 * Caricamento della maschera: valori iniziali dei filtri (date dell'esercizio corrente, tutti i
	 * numeri e tutte le serie). Le maschere dei documenti lo estendono per riempire la combo degli
	 * stati, chiamando prima questo.
	 */
	public void eventLoad() {
		// The dates from getDtIniEsercizio and getDtFinEsercizio are used only when the main frame
		// is a Main. Otherwise both date fields keep what they held, and afterOk fills them if
		// they are still empty.
		if (DaoSingletonObjectProvider.getJMainFrame() instanceof Main) {
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			txtDtDocIni.setValue(mn.getDtIniEsercizio());
			txtDtDocFin.setValue(mn.getDtFinEsercizio());
		}
		// Number and series bounds are reset on every load, so each opening starts with the full
		// range: 0000000 to 9999999, and empty to SERIE_MAX.
		txtNumIni.setValue(NUM_MIN);
		txtNumFin.setValue(NUM_MAX);
		txtSerieIni.setValue("");
		txtSerieFin.setValue(SERIE_MAX);
	}

	/**
	 * Prima di una ricerca da un campo della maschera: le maschere dei documenti aggiungono i
	 * filtri della ricerca (il tipo documento delle causali).
	 */
	public void beforeSearch(DaoMaskEventBeforeSearch evt) {
	}

	/**
	 * Conferma: gli estremi lasciati vuoti diventano i piu' larghi possibili (la query li usa
	 * sempre), poi la finestra si chiude; lo zoom legge i valori dalla maschera.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// Dates are tested for null and text fields for blank after trim, so a number field
		// holding only spaces also gets its bound. For example, an empty "A num. doc." becomes
		// 9999999, and with the default start the range reads 0000000 to 9999999.
		if (txtDtDocIni.getValue() == null) {
			// An empty start becomes a date in 1900 and an empty end a date in 2999, so the date
			// range the query receives is closed at both ends.
			txtDtDocIni.setValue(DaoDate.buildDate(1900, 0, 1), true);
		}
		if (txtDtDocFin.getValue() == null) {
			txtDtDocFin.setValue(DaoDate.buildDate(2999, 11, 31), true);
		}
		if (txtNumIni.getString().trim().equals("")) {
			txtNumIni.setValue(NUM_MIN, true);
		}
		if (txtNumFin.getString().trim().equals("")) {
			txtNumFin.setValue(NUM_MAX, true);
		}
		// The start series is not checked, because blank is its normal value, the same one
		// eventLoad sets.
		if (txtSerieFin.getString().trim().equals("")) {
			txtSerieFin.setValue(SERIE_MAX, true);
		}
		// The frame closes only after every empty bound has been written.
		dispose();
	}

	/** La maschera di selezione (lo zoom ne legge i valori alla conferma). */
	public DaoMask getDaoMask() {
		return daoMask1;
	}

	/**
	 * The inputs and the tabbed pane are protected so subclasses can read, fill and extend them;
	 * captions and description labels stay private.
	 */
	protected DaoMask daoMask1;
	protected DaoTabbedPane daoTabbedPane1;
	protected DaoCombobox cmbStato;
	protected DaoEdit txtCauDoc;
	protected DaoEdit txtDtDocIni;
	protected DaoEdit txtDtDocFin;
	protected DaoEdit txtNumIni;
	protected DaoEdit txtNumFin;
	protected DaoEdit txtSerieIni;
	protected DaoEdit txtSerieFin;
	protected DaoEdit txtSogg;
	protected DaoEdit txtNomeDest;
	protected DaoEdit txtArticolo;
	protected DaoEdit txtDescrArt;
	protected DaoEdit txtCodDep;
	protected DaoEdit txtCodCausMag;
	protected DaoEdit txtVettCod;
	protected DaoEdit txtCommessa;
	private JPanel jPanel1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private DaoLabel lblDescCauDoc;
	private DaoLabel lblDescSogg;
	private DaoLabel lblDescArt;
	private DaoLabel lblDescDep;
	private DaoLabel lblDescCauMag;
	private DaoLabel lblVettDescr;
	private DaoLabel lblCommessa;
}
