/*
 * Embeds in the customer commitment form a panel whose fields carry database column names, so the
 * enclosing container can fill and save them. Besides data entry it drives three actions. Toggling
 * the warehouse-unload box forwards its S or N value to the enclosing OrAnImpCli. The two open
 * buttons go through apri, which treats an empty number field as no document and otherwise opens
 * it by type, year, number and series. Generating a counter sale checks the mode, the loaded
 * record, an existing sale and the cause, asks for a date and runs PoPrGenPos. It then reloads the
 * record before opening the result, because apri reads the reloaded fields.
 */
package it.dao.atlantis.ord.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.pos.dialog.PoMkSelDtPos;
import it.dao.atlantis.pos.proc.PoPrGenPos;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Dati specifici della testata di un impegno cliente (IMP_CLI_SPEC): data di consegna prevista,
 * conferma, scarico di magazzino, generazione provvigioni, riferimento del cliente e riferimenti
 * (solo lettura, con apertura) della fattura e della vendita al banco generate dall'impegno; la
 * vendita al banco si genera dall'impegno con la causale vendita banco della sua causale.
 */
public class OrPanelImpCli extends DaoLinkPCEmb {

	/**
	 * Public, as is chkConfermato, unlike the other fields; other code can read or set them
	 * directly, while chkScaMag and chkGenProvv are reached through their getters.
	 */
	public DaoEdit txtDataCons;
	public DaoCheckbox chkConfermato;
	protected DaoCheckbox chkScaMag;
	protected DaoCheckbox chkGenProvv;
	protected DaoEdit txtRifCli;
	/**
	 * Invoice reference of number, series, year and date, made read-only below and filled only
	 * from the loaded record; apri reads the number, year and series.
	 */
	protected DaoEdit txtNumFatt;
	protected DaoEdit txtSerieFatt;
	protected DaoEdit txtEserFatt;
	protected DaoEdit txtDataFatt;
	/**
	 * Counter-sale reference in the same shape; an empty txtNumPos makes apri report that no sale
	 * exists and lets generaVenditaBanco proceed.
	 */
	protected DaoEdit txtNumPos;
	protected DaoEdit txtSeriePos;
	protected DaoEdit txtEserPos;
	protected DaoEdit txtDataPos;
	private DaoButton cmdApriFattura;
	private DaoButton cmdApriPos;
	private DaoButton cmdGeneraPos;

	public OrPanelImpCli() {
		initComponents();
	}

	/** Scarica magazzino (S/N). */
	public DaoCheckbox getScaricaMag() {
		return chkScaMag;
	}

	/** Genera provvigioni (S/N). */
	public DaoCheckbox getGenProvvigioni() {
		return chkGenProvv;
	}

	/**
	 * Builds every component before configuring any, because the listeners and the layout below
	 * refer to fields across the whole panel.
	 */
	private void initComponents() {
		txtDataCons = new DaoEdit();
		chkConfermato = new DaoCheckbox();
		chkScaMag = new DaoCheckbox();
		chkGenProvv = new DaoCheckbox();
		txtRifCli = new DaoEdit();
		txtNumFatt = new DaoEdit();
		txtSerieFatt = new DaoEdit();
		txtEserFatt = new DaoEdit();
		txtDataFatt = new DaoEdit();
		txtNumPos = new DaoEdit();
		txtSeriePos = new DaoEdit();
		txtEserPos = new DaoEdit();
		txtDataPos = new DaoEdit();
		cmdApriFattura = new DaoButton();
		cmdApriPos = new DaoButton();
		cmdGeneraPos = new DaoButton();

		txtDataCons.setDataType("DATE");
		txtDataCons.setKeyMaskType("DATE");
		txtDataCons.setDbFieldName("DCS_DTCONS");
		chkConfermato.setDbFieldName("DCS_CONFERMATO");
		chkConfermato.setText("Confermato");
		// The box stores S when ticked and N when not; the other two boxes use the same pair.
		chkConfermato.setValueSelected("S");
		chkConfermato.setValueUnselected("N");
		chkScaMag.setDbFieldName("DCS_SCAMAG");
		chkScaMag.setText("Scarica magazzino");
		chkScaMag.setValueSelected("S");
		chkScaMag.setValueUnselected("N");
		// il cambio si riporta sulle righe del documento
		chkScaMag.addActionListener(e -> {
			// getAncestorOfClass walks up the parent chain and yields null while the panel is not
			// inside an OrAnImpCli; the change is then not forwarded.
			OrAnImpCli doc = (OrAnImpCli) SwingUtilities.getAncestorOfClass(OrAnImpCli.class, this);
			if (doc != null) {
				// Passes the box's current stored value, S or N, as a String.
				doc.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
			}
		});
		chkGenProvv.setDbFieldName("DCS_GENPROV");
		chkGenProvv.setText("Genera provvigioni");
		chkGenProvv.setValueSelected("S");
		chkGenProvv.setValueUnselected("N");
		txtRifCli.setDbFieldName("DCS_RIFCLI");
		txtNumFatt.setDbFieldName("DCS_NUMFATT");
		txtSerieFatt.setDbFieldName("DCS_SERIEFATT");
		txtEserFatt.setDbFieldName("DCS_ESERFATT");
		txtDataFatt.setDataType("DATE");
		txtDataFatt.setDbFieldName("DCS_DATFATT");
		txtNumPos.setDbFieldName("DCS_NUMPOS");
		txtSeriePos.setDbFieldName("DCS_SERIEPOS");
		txtEserPos.setDbFieldName("DCS_ESERPOS");
		txtDataPos.setDataType("DATE");
		txtDataPos.setDbFieldName("DCS_DATPOS");
		// All eight reference fields are display-only; their values come only from the record, and
		// generaVenditaBanco refreshes them through recLoad.
		for (DaoEdit e : new DaoEdit[] { txtNumFatt, txtSerieFatt, txtEserFatt, txtDataFatt, txtNumPos, txtSeriePos, txtEserPos, txtDataPos }) {
			e.setEditable(false);
		}
		cmdApriFattura.setText("Apri fattura");
		cmdApriFattura.setAutoLockUnlock(false);
		// FATT_OUT is the document type handed on to UtUtilDoc.openDoc for the invoice; the sale
		// button below passes POS with its own fields and message.
		cmdApriFattura.addActionListener(e -> apri("FATT_OUT", txtEserFatt, txtNumFatt, txtSerieFatt, "Nessuna fattura generata."));
		cmdApriPos.setText("Apri vendita");
		cmdApriPos.setAutoLockUnlock(false);
		cmdApriPos.addActionListener(e -> apri("POS", txtEserPos, txtNumPos, txtSeriePos, "Nessuna vendita al banco generata."));
		cmdGeneraPos.setText("Genera vendita");
		cmdGeneraPos.setAutoLockUnlock(false);
		cmdGeneraPos.addActionListener(e -> generaVenditaBanco());

		JLabel l1 = new JLabel("Data consegna");
		JLabel l2 = new JLabel("Rif. cliente");
		JLabel l3 = new JLabel("Fattura");
		JLabel l4 = new JLabel("Vendita al banco");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Two columns, labels on the left and fields on the right; the reference fields have fixed
		// widths (number 70, series 50, year 50, date 90), while the customer reference grows from
		// 200, preferring 300, to any width.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4))
				.addGroup(layout.createParallelGroup()
						.addGroup(layout.createSequentialGroup().addComponent(txtDataCons, 90, 90, 90).addComponent(chkConfermato)
								.addComponent(chkScaMag).addComponent(chkGenProvv))
						.addComponent(txtRifCli, 200, 300, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addComponent(txtNumFatt, 70, 70, 70).addComponent(txtSerieFatt, 50, 50, 50)
								.addComponent(txtEserFatt, 50, 50, 50).addComponent(txtDataFatt, 90, 90, 90).addComponent(cmdApriFattura))
						.addGroup(layout.createSequentialGroup().addComponent(txtNumPos, 70, 70, 70).addComponent(txtSeriePos, 50, 50, 50)
								.addComponent(txtEserPos, 50, 50, 50).addComponent(txtDataPos, 90, 90, 90).addComponent(cmdApriPos).addComponent(cmdGeneraPos))));
		// Four baseline-aligned rows, one per label, in the same order as the label column.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtDataCons)
						.addComponent(chkConfermato).addComponent(chkScaMag).addComponent(chkGenProvv))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtRifCli))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtNumFatt)
						.addComponent(txtSerieFatt).addComponent(txtEserFatt).addComponent(txtDataFatt).addComponent(cmdApriFattura))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtNumPos)
						.addComponent(txtSeriePos).addComponent(txtEserPos).addComponent(txtDataPos).addComponent(cmdApriPos).addComponent(cmdGeneraPos)));
	}

	/**
	 * Only the number decides whether a document exists: when it is blank after trimming, nessuno
	 * is shown; series and year are passed trimmed even when blank, so a number of " 12 " with an
	 * empty series opens number "12" with series "".
	 */
	private void apri(String tipoDoc, DaoEdit eser, DaoEdit num, DaoEdit serie, String nessuno) {
		if (num.getString().trim().isEmpty()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(nessuno, 3, false, true);
			return;
		}
		// Opens in the main frame's desktop pane, with the arguments in the order year, number,
		// series.
		UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), tipoDoc, eser.getString().trim(),
				num.getString().trim(), serie.getString().trim());
	}

	/**
	 * Vendita al banco dall'impegno visualizzato (in interrogazione, se non ancora generata), alla data
	 * scelta (proposta quella di lavoro), con la causale vendita banco indicata nei dati specifici della sua causale
	 * (CD_IMP_CAUPOS); poi si apre.
	 */
	private void generaVenditaBanco() {
		// The container is cast before any check, so the panel must sit in a DaoAnagrafica for
		// this button to work.
		DaoAnagrafica anag = (DaoAnagrafica) getDaoContainer();
		OrAnImpCli doc = (OrAnImpCli) SwingUtilities.getAncestorOfClass(OrAnImpCli.class, this);
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		// Proceeds only with the commitment form found, mode 1 (the mode the message calls
		// interroga) and a loaded record, so the header fields read later belong to a loaded
		// document.
		if (doc == null || anag.getModo() != 1 || !anag.isRecordLoaded()) {
			mn.showMessage("Operazione eseguibile in modalità interroga.", 1, false, true);
			return;
		}
		// A non-empty sale number means a sale was already generated, so a second one is refused.
		if (!txtNumPos.getString().trim().isEmpty()) {
			mn.showMessage("Vendita al banco già generata.", 1, false, true);
			return;
		}
		// The sale cause comes from the specific data of the commitment's cause under
		// CD_IMP_CAUPOS, read through getNotNullString and then checked for empty.
		String cauPos = DaoString.getNotNullString(doc.caricaDatiSpecificiDocumento().get("CD_IMP_CAUPOS"));
		if (cauPos.isEmpty()) {
			mn.showMessage("Causale vendita al banco non impostata sulla causale dell'impegno.", 1, false, true);
			return;
		}
		// The date dialog opens on the main frame's date and is added to the desktop pane; only a
		// confirmed choice goes on, and a cancelled one returns with no message.
		PoMkSelDtPos selData = new PoMkSelDtPos(mn.getData());
		mn.getDesktopPane().add(selData);
		selData.setVisible(true);
		if (!selData.getDaoMask().isConfirmed()) {
			return;
		}
		// The generator works on this panel's connection and setup filter at the chosen date.
		PoPrGenPos gen = new PoPrGenPos(getConnection(), getSetupFilter(), selData.getDataSelezionata());
		try {
			// Passes the cause and the number, series, date and year of the loaded commitment,
			// read from the header components DC_NUMDOC, DC_SERIEDOC, DC_DATDOC and DC_ESERCIZIO;
			// the last argument is null.
			gen.generaDaSingoloImpegno(cauPos, ((DaoEdit) anag.getDaoComponent("DC_NUMDOC")).getString(),
					((DaoEdit) anag.getDaoComponent("DC_SERIEDOC")).getString(), (java.util.Date) ((DaoEdit) anag.getDaoComponent("DC_DATDOC")).getValue(),
					((DaoEdit) anag.getDaoComponent("DC_ESERCIZIO")).getString(), null);
		} catch (Exception ex) {
			// Any exception shows the failure with its message and returns before reloading, so
			// the panel keeps showing the old reference.
			mn.showMessage("Vendita al banco non generata. " + ex.getMessage(), 2, false, true);
			return;
		}
		// Reload first, because apri reads txtNumPos, txtEserPos and txtSeriePos, which only show
		// the new sale after recLoad; without it apri would report that no sale exists.
		anag.recLoad();
		apri("POS", txtEserPos, txtNumPos, txtSeriePos, "Nessuna vendita al banco generata.");
		// Generation warnings appear in a plain-text log window only when there is some text; the
		// sale has already been opened either way.
		if (gen.getAvvisiTxt().length() > 0) {
			DaoLogForm log = new DaoLogForm(false);
			log.setHtmlMode(false);
			log.setText(gen.getAvvisiTxt());
			log.setTitle("Avvisi su documento generato");
			log.setVisible(true);
		}
	}
}
