/*
 * A modal Swing dialog creates a fixed asset and its first load movement, pre-filled from the data
 * of an accounting entry passed in as a hashtable. The constructor builds the widgets and keeps
 * the map. The mask's load event copies map values into the fields. Its before-OK event checks the
 * entered codes and the value. Its after-OK event runs CsPrCreaCespite.creaCespiteConCarico inside
 * one DaoSafeTransaction. The outcome is kept in p_creato and p_nMovimento, which the caller reads
 * through isCreato and getNumeroMovimento once the dialog has closed.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.cesp.data.entity.CsEnCategCespiti;
import it.dao.atlantis.cesp.data.entity.CsEnCausaliMov;
import it.dao.atlantis.cesp.data.entity.CsEnCespite;
import it.dao.atlantis.cesp.proc.CsPrCreaCespite;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Shares state between the mask event handlers and the caller only through the three p_ fields;
 * every widget is configured once, in initComponents.
 */
public class CsMkCreaCespitePN extends DaoModalInternalFrame
{
	/**
	 * Source data of the accounting entry, read by key: DTREG, DTDOC, SOGGETTO, DESCRIZIONE, NDOC,
	 * SERIEDOC and VALORE on load, then ESERCIZIO, NREG and DTREG again on OK; the constructor
	 * guarantees it is never null.
	 */
	private final Hashtable<String, Object> p_dati;
	/**
	 * Becomes true only after creaCespiteConCarico has run and the transaction has committed; a
	 * cancel or any failure leaves it false.
	 */
	private boolean p_creato = false;
	/**
	 * Holds the movement number returned by creaCespiteConCarico; stays null until a creation
	 * commits.
	 */
	private Integer p_nMovimento = null;

	private DaoCombobox cmbTipoAmm;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private DaoLabel lblDescCat;
	private DaoLabel lblDescCauMov;
	private DaoLabel lblDescSogg;
	private DaoEdit txtCauMov;
	private DaoEdit txtCodCat;
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoEdit txtDtAtt;
	private DaoEdit txtDtDoc;
	private DaoEdit txtDtMov;
	private DaoEdit txtNDoc;
	private DaoEdit txtSerieDoc;
	private DaoEdit txtSogg;
	private DaoEdit txtValore;

	/**
	 * Components are built before the map is stored, and a null map is replaced by an empty one,
	 * so later lookups return null instead of throwing.
	 */
	public CsMkCreaCespitePN(final Hashtable<String, Object> dati)
	{
		this.initComponents();
		this.setModal(true);
		this.p_dati = ((dati != null) ? dati : new Hashtable<>());
	}

	/**
	 * Meant to be read after the modal dialog has closed, to know whether the asset was saved.
	 */
	public boolean isCreato()
	{
		return this.p_creato;
	}

	/**
	 * Returns null whenever isCreato is false.
	 */
	public Integer getNumeroMovimento()
	{
		return this.p_nMovimento;
	}

	/**
	 * Creates every widget, sets each edit's data type, database field name, length limit and
	 * obligatory message, forwards the mask events to the private handlers, and lays out a
	 * two-column form.
	 */
	@SuppressWarnings("all")
	private void initComponents()
	{
		this.daoMask1 = new DaoMask();
		this.jLabel1 = new JLabel();
		this.txtCodice = new DaoEdit();
		this.jLabel2 = new JLabel();
		this.txtDescr = new DaoEdit();
		this.jLabel3 = new JLabel();
		this.txtCodCat = new DaoEdit();
		this.lblDescCat = new DaoLabel();
		this.jLabel4 = new JLabel();
		this.txtSogg = new DaoEdit();
		this.lblDescSogg = new DaoLabel();
		this.jLabel5 = new JLabel();
		this.txtNDoc = new DaoEdit();
		this.jLabel11 = new JLabel();
		this.txtSerieDoc = new DaoEdit();
		this.jLabel12 = new JLabel();
		this.txtDtDoc = new DaoEdit();
		this.jLabel6 = new JLabel();
		this.txtDtAtt = new DaoEdit();
		this.jLabel7 = new JLabel();
		this.txtValore = new DaoEdit();
		this.jLabel8 = new JLabel();
		this.txtCauMov = new DaoEdit();
		this.lblDescCauMov = new DaoLabel();
		this.jLabel9 = new JLabel();
		this.cmbTipoAmm = new DaoCombobox();
		this.jLabel10 = new JLabel();
		this.txtDtMov = new DaoEdit();
		// The OK button is captioned as the create action and focus starts on the asset code
		// field.
		this.daoMask1.setAutoCenter(true);
		this.daoMask1.setCaptionCancel("Annulla");
		this.daoMask1.setCaptionOk("Crea cespite");
		this.daoMask1.setContainerTitle("Creazione cespite da registrazione contabile");
		this.daoMask1.setFirstComponentFocus(this.txtCodice);
		// The search events are left empty; cancel, load, before-OK, after-OK and ready each
		// delegate to a private handler of this class.
		this.daoMask1.addDaoListener(new DaoMaskEventListener()
		{
			@Override
			public void daoEventAfterSearch(final DaoMaskEventAfterSearch evt)
			{
			}

			@Override
			public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch evt)
			{
			}

			@Override
			public void daoEventCancel(final DaoMaskEventCancel evt)
			{
				CsMkCreaCespitePN.this.daoMask1DaoEventCancel(evt);
			}

			@Override
			public void daoEventLoad(final DaoMaskEventLoad evt)
			{
				CsMkCreaCespitePN.this.daoMask1DaoEventLoad(evt);
			}

			@Override
			public void daoEventAfterOk(final DaoMaskEventAfterOk evt)
			{
				CsMkCreaCespitePN.this.daoMask1DaoEventAfterOk(evt);
			}

			@Override
			public void daoEventBeforeOk(final DaoMaskEventBeforeOk evt)
			{
				CsMkCreaCespitePN.this.daoMask1DaoEventBeforeOk(evt);
			}

			@Override
			public void daoEventReady(final DaoMaskEventReady evt)
			{
				CsMkCreaCespitePN.this.daoMask1DaoEventReady(evt);
			}
		});
		this.jLabel1.setText("Codice cespite");
		this.txtCodice.setDataType("TEXT");
		this.txtCodice.setDbFieldName("CE_CODICE");
		// Length is capped at 20 here rather than taken from the database, because
		// setMaxLengthFromDb is false; the other text fields follow the same pattern with their
		// own caps.
		this.txtCodice.setMaxLength(20);
		this.txtCodice.setMaxLengthFromDb(false);
		this.txtCodice.setObligatory(true);
		this.txtCodice.setObligatoryMessage("Impostare il codice del cespite");
		this.jLabel2.setText("Descrizione");
		this.txtDescr.setDataType("TEXT");
		this.txtDescr.setDbFieldName("CE_DESCR");
		this.txtDescr.setMaxLength(80);
		this.txtDescr.setMaxLengthFromDb(false);
		this.txtDescr.setObligatory(true);
		this.txtDescr.setObligatoryMessage("Impostare la descrizione del cespite");
		this.jLabel3.setText("Categoria cespite");
		this.txtCodCat.setDataType("TEXT");
		this.txtCodCat.setDbFieldName("CE_CODCAT");
		this.txtCodCat.setIdSearch("CESP_CATEG");
		// The category field is tied to lblDescCat and to the query id CESP_CATEG_DEC through its
		// link settings; the supplier and cause fields repeat the pattern with their own labels
		// and queries.
		this.txtCodCat.setLinkComponent(new JComponent[] { this.lblDescCat });
		this.txtCodCat.setLinkQueryId("CESP_CATEG_DEC");
		this.txtCodCat.setMaxLength(10);
		this.txtCodCat.setMaxLengthFromDb(false);
		this.txtCodCat.setObligatory(true);
		this.txtCodCat.setObligatoryMessage("Impostare la categoria del cespite");
		this.jLabel4.setText("Fornitore");
		// The supplier is the only coded field that is not obligatory, so an entry without a
		// subject can still be turned into an asset.
		this.txtSogg.setDataType("TEXT");
		this.txtSogg.setDbFieldName("CE_ACQ_CODSOGG");
		this.txtSogg.setIdSearch("SOGGETTI");
		this.txtSogg.setLinkComponent(new JComponent[] { this.lblDescSogg });
		this.txtSogg.setLinkQueryId("SOGGETTI_DEC");
		this.txtSogg.setMaxLength(7);
		this.txtSogg.setMaxLengthFromDb(false);
		this.txtSogg.setZeroFill(true);
		this.jLabel5.setText("Documento acquisto");
		this.txtNDoc.setDataType("TEXT");
		this.txtNDoc.setDbFieldName("CE_ACQ_NDOC");
		this.txtNDoc.setMaxLength(10);
		this.txtNDoc.setMaxLengthFromDb(false);
		this.jLabel11.setText("Serie");
		this.txtSerieDoc.setDataType("TEXT");
		this.txtSerieDoc.setDbFieldName("CE_ACQ_SERIEDOC");
		this.txtSerieDoc.setMaxLength(10);
		this.txtSerieDoc.setMaxLengthFromDb(false);
		this.jLabel12.setText("Data");
		this.txtDtDoc.setDataType("DATE");
		this.txtDtDoc.setDbFieldName("CE_ACQ_DTDOC");
		this.txtDtDoc.setKeyMaskType("DATE");
		this.jLabel6.setText("Data primo utilizzo");
		this.txtDtAtt.setDataType("DATE");
		this.txtDtAtt.setDbFieldName("CE_DTATT");
		this.txtDtAtt.setKeyMaskType("DATE");
		this.jLabel7.setText("Valore");
		// The value is bound to a movement column (CMC_IMPORTO), not an asset column, and beyond
		// being obligatory it must also pass the greater-than-zero check in
		// daoMask1DaoEventBeforeOk.
		this.txtValore.setDataType("AMOUNT");
		this.txtValore.setDbFieldName("CMC_IMPORTO");
		this.txtValore.setKeyMaskType("NUMERIC_REAL");
		this.txtValore.setObligatory(true);
		this.txtValore.setObligatoryMessage("Impostare il valore del cespite");
		this.jLabel8.setText("Causale movimento");
		this.txtCauMov.setDataType("TEXT");
		this.txtCauMov.setDbFieldName("CMC_CODCAU");
		this.txtCauMov.setIdSearch("CESP_CAUMOV");
		this.txtCauMov.setLinkComponent(new JComponent[] { this.lblDescCauMov });
		this.txtCauMov.setLinkQueryId("CESP_CAUMOV_DEC");
		this.txtCauMov.setMaxLength(5);
		this.txtCauMov.setMaxLengthFromDb(false);
		this.txtCauMov.setObligatory(true);
		this.txtCauMov.setObligatoryMessage("Impostare la causale del movimento cespite");
		this.jLabel9.setText("Tipo ammortamento");
		// Labels and values are matched by position, so "Fiscale e civile" maps to X, "Fiscale" to
		// F and "Civile" to C; both arrays must be reordered together.
		this.cmbTipoAmm.setListData(new String[] { "Fiscale e civile", "Fiscale", "Civile" });
		this.cmbTipoAmm.setListValue(new String[] { "X", "F", "C" });
		this.jLabel10.setText("Data movimento");
		this.txtDtMov.setDataType("DATE");
		this.txtDtMov.setDbFieldName("CMT_DTMOV");
		this.txtDtMov.setKeyMaskType("DATE");
		this.txtDtMov.setObligatory(true);
		this.txtDtMov.setObligatoryMessage("Impostare la data del movimento");
		// Horizontally, all labels share one leading column; the fields sit in a second column,
		// and a gap of 0 to 155 pixels soaks up extra width to the right of the short fields.
		final GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(this.jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(this.jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(this.jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(18, 18, 18)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtCodCat, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.lblDescCat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtSogg, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtCauMov, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.lblDescCauMov, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.txtCodice, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtNDoc, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel11).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel12).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtDtDoc, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
								.addComponent(this.txtDtAtt, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addComponent(this.txtValore, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).addComponent(this.cmbTipoAmm, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addComponent(this.txtDtMov, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
								.addGap(0, 155, Short.MAX_VALUE)))
						.addContainerGap()));
		// Vertically, each row aligns its label, field and description label on the baseline, in
		// the same order as the label column.
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2).addComponent(this.txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel3).addComponent(this.txtCodCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel4).addComponent(this.txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel5).addComponent(this.txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel11).addComponent(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel12).addComponent(this.txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel6).addComponent(this.txtDtAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel7).addComponent(this.txtValore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel8).addComponent(this.txtCauMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescCauMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel9).addComponent(this.cmbTipoAmm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel10).addComponent(this.txtDtMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// pack sizes the frame to the preferred size produced by the layout above.
		this.getContentPane().add(this.daoMask1, "Center");
		this.pack();
	}

	/**
	 * Only closes the dialog, so p_creato stays false and p_nMovimento stays null.
	 */
	private void daoMask1DaoEventCancel(final DaoMaskEventCancel evt)
	{
		this.dispose();
	}

	/**
	 * The values under DTREG and DTDOC must be Date or null, or the casts fail.
	 */
	private void daoMask1DaoEventLoad(final DaoMaskEventLoad evt)
	{
		final Date dtReg = (Date) this.p_dati.get("DTREG");
		final Date dtDoc = (Date) this.p_dati.get("DTDOC");
		final String soggetto = DaoString.getNotNullString(this.p_dati.get("SOGGETTO")).trim();
		// The asset code is always cleared and must be typed. Category and movement cause are not
		// taken from the map at all.
		this.txtCodice.setValue("");
		this.txtDescr.setValue(DaoString.getNotNullString(this.p_dati.get("DESCRIZIONE")).trim());
		this.txtSogg.setValue(soggetto);
		// The supplier link runs only for a non-blank code, after the trimmed value is in the
		// field.
		if (!soggetto.equals("")) this.txtSogg.executeLink();
		this.txtNDoc.setValue(DaoString.getNotNullString(this.p_dati.get("NDOC")).trim());
		this.txtSerieDoc.setValue(DaoString.getNotNullString(this.p_dati.get("SERIEDOC")).trim());
		this.txtDtDoc.setValue(dtDoc);
		// The first-use date falls back to the entry date when the document date is missing; with
		// DTDOC absent and DTREG set, both this field and the movement date get DTREG.
		this.txtDtAtt.setValue((dtDoc != null) ? dtDoc : dtReg);
		this.txtDtMov.setValue(dtReg);
		this.txtValore.setValue(DaoNumeric.toBigDecimal(this.p_dati.get("VALORE")));
		// Defaults the depreciation type to X, the first entry of the combo's value list.
		this.cmbTipoAmm.setValue("X");
	}

	/**
	 * Runs the checks in a fixed order and keeps only the first failure. Each later check starts
	 * with errore == null, so a duplicate code hides a missing category. A blank code skips its
	 * database lookup here.
	 */
	private void daoMask1DaoEventBeforeOk(final DaoMaskEventBeforeOk evt)
	{
		String errore = null;
		final String codice = this.txtCodice.getString().trim();
		final String codCat = this.txtCodCat.getString().trim();
		final String codCau = this.txtCauMov.getString().trim();
		final BigDecimal valore = this.txtValore.getDecimal();
		// The new asset code must not exist yet. For example, typing a code that CsEnCespite finds
		// makes this check fail and skips the remaining checks.
		if (!codice.equals(""))
		if (new CsEnCespite(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter(), codice).Exists())
			errore = "Codice cespite '" + codice + "' già esistente.";
		// Category and movement cause are the opposite case: they must already exist.
		if (errore == null && !codCat.equals(""))
		if (!(new CsEnCategCespiti(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter(), codCat).Exists()))
			errore = "Categoria cespite '" + codCat + "' non trovata.";
		if (errore == null && !codCau.equals(""))
		if (!(new CsEnCausaliMov(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter(), codCau).Exists()))
			errore = "Causale movimento cespite '" + codCau + "' non trovata.";
		// A null value and any value not strictly positive are refused; 0.00 compares equal to
		// ZERO, giving 0, so it is rejected like a negative amount.
		if (errore == null && (valore == null || valore.compareTo(BigDecimal.ZERO) <= 0))
			errore = "Il valore del cespite deve essere maggiore di zero.";
		if (errore != null)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage(errore, 1, false, true);
			// The OK event is marked cancelled only after the message, and only when a check
			// failed.
			evt.setCancelEvent(true);
		}
	}

	/**
	 * Re-reads every field, trimmed, into the procedure's parameters. The fiscal year comes from
	 * the map rather than from a field, and the depreciation type is the combo value (X, F or C),
	 * not its label.
	 */
	private void daoMask1DaoEventAfterOk(final DaoMaskEventAfterOk evt)
	{
		final CsPrCreaCespite.Parametri p = new CsPrCreaCespite.Parametri();
		p.codice = this.txtCodice.getString().trim();
		p.descrizione = this.txtDescr.getString().trim();
		p.codCategoria = this.txtCodCat.getString().trim();
		p.codSoggetto = this.txtSogg.getString().trim();
		p.numDoc = this.txtNDoc.getString().trim();
		p.serieDoc = this.txtSerieDoc.getString().trim();
		p.dataDoc = (Date) this.txtDtDoc.getValue();
		p.dataAttivazione = (Date) this.txtDtAtt.getValue();
		p.esercizio = DaoString.getNotNullString(this.p_dati.get("ESERCIZIO")).trim();
		p.dataMovimento = (Date) this.txtDtMov.getValue();
		p.codCausaleMov = this.txtCauMov.getString().trim();
		p.tipoAmm = DaoString.getNotNullString(this.cmbTipoAmm.getValue());
		p.valore = this.txtValore.getDecimal();
		// The note gets " n. <NREG>" only when NREG converts to a number, and " del <DTREG>" in
		// dd/MM/yyyy form only when DTREG is present. With NREG 123 and no date, the note is "Da
		// registrazione contabile n. 123".
		final Long nReg = DaoNumeric.toLong(this.p_dati.get("NREG"));
		final Date dtReg = (Date) this.p_dati.get("DTREG");
		final StringBuilder note = new StringBuilder("Da registrazione contabile");
		if (nReg != null) note.append(" n. " ).append(nReg);
		if (dtReg != null) note.append(" del ").append(new SimpleDateFormat("dd/MM/yyyy").format(dtReg));
		p.noteMovimento = note.toString();
		final DaoSafeTransaction tr = new DaoSafeTransaction();
		// When beginTransaction returns false, nothing is created, no message is shown here and
		// the dialog stays open.
		if (tr.beginTransaction())
		{
			try
			{
				// The procedure uses the transaction's connection, not the mask's, so the asset
				// and its load movement are written in the same transaction.
				final CsPrCreaCespite proc = new CsPrCreaCespite(tr.getConnection(), this.daoMask1.getSetupFilter());
				final Integer nMov = proc.creaCespiteConCarico(p);
				// A commit that returns false is turned into an exception, so it follows the same
				// rollback-and-message path as a failure inside the procedure.
				if (!tr.commit()) throw new Exception("Errore durante il salvataggio dei dati.");
				// The result fields are set only after a successful commit, so the caller never
				// sees a movement number that was rolled back.
				this.p_creato = true;
				this.p_nMovimento = nMov;
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Creato il cespite '" + p.codice + "' e il movimento di carico n. " + nMov + ".",
					3, false, true);
				this.dispose();
			}
			catch (final Exception ex)
			{
				// Any exception, including the failed-commit one, rolls back both writes. The
				// dialog is not disposed here, so the user can correct the data and press OK
				// again, and p_creato remains false.
				tr.rollback();
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Cespite non creato. " + ex.getMessage(),
					2, false, true);
			}
		}
	}

	private void daoMask1DaoEventReady(final DaoMaskEventReady evt)
	{
		// The focus request is queued behind the events already waiting on the Swing event thread,
		// so it takes effect after the mask's own ready handling.
		SwingUtilities.invokeLater(
		() ->
		{
			DaoClassInfo.requestFocus(CsMkCreaCespitePN.this.txtCodice);
		});
	}

}
