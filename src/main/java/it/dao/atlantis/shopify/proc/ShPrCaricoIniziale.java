/*
 * Builds and saves a warehouse initial-load document from a list of article/quantity rows. crea
 * reads the series, warehouse cause and linked deposit from the document cause, and takes the next
 * number from the series counter. It fills the header and one zero-priced body row per Riga, using
 * articolo for each article's master data, then runs BaPrCalcDoc for the totals and the tax
 * summary. It saves the document and only after a successful save advances the counter. Both
 * methods use the connection and company code given to the constructor.
 */
package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.data.FieldValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Genera il documento di magazzino di <u>carico iniziale</u> creato al primo
 * allineamento con Shopify.
 * <p>
 * Il documento viene costruito con {@link MaDaDocMag} e i totali sono calcolati
 * con il motore di calcolo {@link BaPrCalcDoc}.
 */
public class ShPrCaricoIniziale {

	/**
	 * Shared by every query and passed to each collaborator; p_ditta filters every lookup by
	 * company.
	 */
	private final Connection p_conn;
	private final String p_ditta;

	/** Riga del carico iniziale: articolo + quantità da caricare. */
	public static class Riga {
		/** codice articolo di magazzino */
		public final String codArt;
		/** codici delle quattro varianti */
		public final String[] var;
		/** quantità di carico */
		public final double qta;

		/**
		 * var is kept as given; crea reads indexes 0 to 3, so the array needs at least four
		 * elements.
		 */
		public Riga(String codArt, String[] var, double qta) {
			this.codArt = codArt;
			this.var = var;
			this.qta = qta;
		}
	}

	public ShPrCaricoIniziale(Connection conn, String ditta) {
		this.p_conn = conn;
		this.p_ditta = ditta;
	}

	/**
	 * Crea e salva il documento di carico iniziale.
	 *
	 * @param causale_mag causale del documento di magazzino del carico iniziale
	 * @param codDep1 deposito del documento
	 * @param righe articoli/quantità da caricare
	 * @return il numero del documento nella forma serie/numero/esercizio
	 * @throws Exception il documento non è stato salvato o dati mancanti
	 */
	public String crea(String causale_mag, String codDep1, List<Riga> righe) throws Exception {
		Date dtDoc = new Date();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dtDoc);
		// The year of the current date, as a string, serves both as DC_ESERCIZIO and as the key of
		// the numbering counter.
		String codEserc = String.valueOf(cal.get(Calendar.YEAR));
		// The currency valid on the document date drives both the exchange rate and the
		// calculation engine.
		Integer codValuta = BaEnValuta.getByDate(p_conn, dtDoc, p_ditta);

		// serie, causale di magazzino e deposito collegato vengono dalla causale del documento
		String serie, codCauMag, codDep2;
		String sql = "SELECT CDC_CODSERIE, CDC_CODCAUMAG, CDC_CODDEP2 "
				+ "FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'DOC_MAG' AND CDC_CODICE = ?";
		try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
			ps.setString(1, p_ditta);
			ps.setString(2, causale_mag);
			try (ResultSet rs = ps.executeQuery()) {
				// A missing cause stops here, before the counter is read or any document is built.
				if (!rs.next()) {
					throw new ShopifyException("Causale del carico iniziale '" + causale_mag
							+ "' non trovata fra le causali dei documenti di magazzino");
				}
				// Null columns become empty strings before trimming, so an unset linked deposit is
				// stored as "".
				serie = DaoString.getNotNullString(rs.getString(1)).trim();
				codCauMag = DaoString.getNotNullString(rs.getString(2)).trim();
				codDep2 = DaoString.getNotNullString(rs.getString(3)).trim();
			}
		}

		// numero documento dal contatore della serie
		MaDaDocMag doc = new MaDaDocMag(p_conn, p_ditta);
		BaPrCalcDoc calc = new BaPrCalcDoc(p_conn, p_ditta, codValuta,
				DaoSingletonObjectProvider.getSysSetupProvider(p_conn, p_ditta).getNumDecimalAmount());
		DaoCounter docCounter = new DaoCounter(p_conn, codEserc, serie, "DOC_MAG", p_ditta);
		// The number is counter + 1 left-padded with zeros to seven characters, e.g. counter 41
		// gives "0000042". The counter itself is not advanced until after the save.
		String codNumero = DaoString.padl(Long.toString(docCounter.getCounter() + 1), 7, '0');

		// ---- testa
		Hashtable<String, Object> testa = new Hashtable<>();
		testa.put("DC_NUMDOC", codNumero);
		testa.put("DC_SERIEDOC", serie);
		testa.put("DC_ESERCIZIO", codEserc);
		testa.put("DC_DATDOC", dtDoc);
		testa.put("DC_CODCAU", causale_mag);
		testa.put("DC_TIPOANA", "C");
		testa.put("DC_VALUTA", codValuta);
		testa.put("DC_CAMBIOFISSO", "N");
		// Exchange rate for the resolved currency on the document date.
		testa.put("DC_CAMBIO", new BaPrCalcCambio(p_conn, p_ditta, codValuta, dtDoc).getCambio());
		testa.put("DC_CODCONTROP", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));
		testa.put("DC_NOSPESEPAG", "N");
		testa.put("DC_SCONTOPAG", 0.0);
		testa.put("DC_ACCONTO", 0.0);
		testa.put("DC_ACCONTOV", 0.0);
		testa.put("DC_NUMCC", "");
		testa.put("DC_CIN", "");
		testa.put("DC_PREFIBAN", "");
		testa.put("DC_BBAN", "");
		testa.put("DC_IBAN", "");
		testa.put("DC_IBANEST", "");
		testa.put("DC_CODCAUMAG", codCauMag);
		testa.put("DC_CODDEP1", codDep1);
		testa.put("DC_CODDEP2", codDep2);
		testa.put("DC_NCOLLI", 0);
		testa.put("DC_PESO", 0.0);
		testa.put("DC_PESONETTO", 0.0);
		testa.put("DC_VOLUME", 0.0);
		testa.put("DC_NOTETRASP", "");
		testa.put("DC_NOTESTAMPA", "");
		testa.put("DC_NOTEINTERNE", "Carico iniziale dal primo allineamento con Shopify");
		testa.put("DC_SCORPOROIVA", "N");
		testa.put("DC_SCORPMONOF", "N");
		// The header must be set before the rows, because each row reads DC_CODCONTROP back from
		// doc to derive its account.
		doc.setTesta(testa);

		// ---- corpo + input per il calcolo
		Vector<Hashtable> corpo = new Vector<>();
		// One shared zero value fills every price, discount and amount field, so rows carry
		// quantities only.
		Double zero = 0.0;
		for (Riga r : righe) {
			// One query per row; an unknown article throws and aborts the whole document before
			// anything is saved.
			Hashtable<String, Object> art = articolo(r.codArt);
			Double qta = r.qta;
			Hashtable<String, Object> riga = new Hashtable<>();
			riga.put("DCCO_CODART", r.codArt);
			riga.put("DCCO_DESCR", DaoString.getNotNullString(art.get("AR_DESCR")));
			riga.put("DCCO_UM", DaoString.getNotNullString(art.get("AR_UM")));
			// The same quantity goes into the document unit and the base unit, both set to the
			// article's unit, so no conversion is applied.
			riga.put("DCCO_QTA", qta);
			riga.put("DCCO_UM_UMB", DaoString.getNotNullString(art.get("AR_UM")));
			riga.put("DCCO_QTA_UMB", qta);
			riga.put("DCCO_CODSTRUVAR", DaoString.getNotNullString(art.get("AR_CODVAR")));
			riga.put("DCCO_CODVAR1", r.var[0]);
			riga.put("DCCO_CODVAR2", r.var[1]);
			riga.put("DCCO_CODVAR3", r.var[2]);
			riga.put("DCCO_CODVAR4", r.var[3]);
			riga.put("DCCO_PRZ_LORDO", zero);
			riga.put("DCCO_PRZ_LORDOV", zero);
			riga.put("DCCO_PRZMANUALE", "N");
			riga.put("DCCO_SC1", zero);
			riga.put("DCCO_SC2", zero);
			riga.put("DCCO_SC3", zero);
			riga.put("DCCO_SC4", zero);
			riga.put("DCCO_SC5", zero);
			riga.put("DCCO_SCONTOMANUALE", "N");
			riga.put("DCCO_PRZ_NETTO", zero);
			riga.put("DCCO_PRZ_NETTOV", zero);
			riga.put("DCCO_IMPORTO", zero);
			riga.put("DCCO_IMPORTOV", zero);
			riga.put("DCCO_IMPORTOFISC", zero);
			riga.put("DCCO_IMPORTOFISCV", zero);
			riga.put("DCCO_PRZNETTOFISC", zero);
			riga.put("DCCO_PRZNETTOFISCV", zero);
			riga.put("DCCO_CODIVA", DaoString.getNotNullString(art.get("AR_CODIVA")));
			riga.put("DCCO_CODMONO", DaoString.getNotNullString(art.get("AR_CODMONO")));
			// Sales counterpart account derived from the header counterpart and the article's
			// AR_IDCONTR, which defaults to 0 when the column was null.
			riga.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(p_conn, p_ditta, DaoString.getNotNullString(doc.getCampoTestata("DC_CODCONTROP")), (Integer) DaoNumeric.getNotNullNumber(art.get("AR_IDCONTR"),0)));
			riga.put("DCCO_CODLIST", "");
			riga.put("DCCO_CODSCON", "");
			riga.put("DCCO_NOTESTAMPA", "");
			riga.put("DCCO_NOTEINTERNE", "");
			riga.put("DCCO_OMAGGIO", "N");
			riga.put("DCCO_CODCAUMAG", codCauMag);
			riga.put("DCCO_CODDEP", codDep1);
			riga.put("DCCO_CODDEPCOL", codDep2);
			riga.put("DCCO_MUOVIMAG", "S");
			riga.put("DCCO_RIF", "");
			// A fresh 18-character alphanumeric uid is generated for every row.
			riga.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
			riga.put("DCCO_DATDOC", dtDoc);
			riga.put("DCCO_SCORPIVA", "N");
			// The same Hashtable goes into the document and into corpo, which is the row input for
			// the calculation.
			doc.rowAddCorpo(riga);
			corpo.add(riga);
		}

		// ---- totali del documento
		Hashtable<String, Object> testaPiede = new Hashtable<>();
		// Calculation inputs are read back from the header held by doc, so they match what will be
		// saved.
		testaPiede.put("DC_CAMBIO", doc.getCampoTestata("DC_CAMBIO"));
		testaPiede.put("DC_VALUTA", doc.getCampoTestata("DC_VALUTA"));
		testaPiede.put("DC_SCONTOPAG", doc.getCampoTestata("DC_SCONTOPAG"));
		testaPiede.put("DC_ACCONTO", doc.getCampoTestata("DC_ACCONTO"));
		testaPiede.put("DC_ACCONTOV", doc.getCampoTestata("DC_ACCONTOV"));
		testaPiede.put("DC_SCORPOROIVA", doc.getCampoTestata("DC_SCORPOROIVA"));
		calc.setTestaPiede(testaPiede);
		calc.setCorpo(corpo);
		// With no expenses and single-phase tax disabled, the totals depend only on the body rows.
		calc.setSpese(new Vector<Hashtable>());
		calc.setUsaMonofase(false);
		// If calcola returns false, totals and the tax summary are skipped, but the document is
		// still saved below.
		if (calc.calcola()) {
			Vector<FieldValue> tot = new Vector<>();
			// Each total is asked for with true and with false and stored in the plain column and
			// in the V-suffixed column respectively.
			tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, Double.valueOf(calc.getTotMerce(true))));
			tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, Double.valueOf(calc.getTotMerce(false))));
			tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, Double.valueOf(calc.getTotSpese(true))));
			tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, Double.valueOf(calc.getTotSpese(false))));
			tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, Double.valueOf(calc.getTotImponibile(true))));
			tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, Double.valueOf(calc.getTotImponibile(false))));
			tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, Double.valueOf(calc.getTotIva(true))));
			tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, Double.valueOf(calc.getTotIva(false))));
			tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, Double.valueOf(calc.getTotSconto(true))));
			tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, Double.valueOf(calc.getTotSconto(false))));
			tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, Double.valueOf(calc.getTotDocumento(true))));
			tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, Double.valueOf(calc.getTotDocumento(false))));
			tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, Double.valueOf(calc.getAcconto(true))));
			tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, Double.valueOf(calc.getAcconto(false))));
			tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, Double.valueOf(calc.getTotAPagare(true))));
			tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, Double.valueOf(calc.getTotAPagare(false))));
			tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, Double.valueOf(calc.getTotOmaggi(true))));
			tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, Double.valueOf(calc.getTotOmaggi(false))));
			tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, Double.valueOf(calc.getIvaOmaggi(true))));
			tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, Double.valueOf(calc.getIvaOmaggi(false))));
			doc.setTotali(tot);

			// ---- riepilogo imposte
			Hashtable impon = calc.getImponibiliImposta();
			Hashtable imponV = calc.getImponibiliImpostaV();
			// One summary row is added per VAT code key. In each Double[] index 0 is the taxable
			// amount and index 1 the tax, and the V map is looked up with the same code.
			Iterator it = impon.keySet().iterator();
			while (it.hasNext()) {
				String codIva = (String) it.next();
				Double[] r = (Double[]) impon.get(codIva);
				Double[] rV = (Double[]) imponV.get(codIva);
				Hashtable<String, Object> rigaImp = new Hashtable<>();
				rigaImp.put("DCIM_CODIVA", codIva);
				rigaImp.put("DCIM_IMPON", r[0]);
				rigaImp.put("DCIM_IVA", r[1]);
				rigaImp.put("DCIM_IMPONV", rV[0]);
				rigaImp.put("DCIM_IVAV", rV[1]);
				doc.rowAddImponibili(rigaImp);
			}
		}

		// A failed save throws, so the counter stays unchanged and the number is reused on the
		// next attempt.
		if (!doc.docSave(3)) {
			throw new ShopifyException("Documento di carico iniziale non salvato");
		}

		// The counter is re-read and incremented only after a successful save. The result joins
		// series, number and year, e.g. series "A" and number "0000042" give "A/0000042/" followed
		// by the year.
		docCounter.setCounter(docCounter.getCounter() + 1);
		return serie + "/" + codNumero + "/" + codEserc;
	}

	/**
	 * Dati anagrafici del singolo articolo necessari a costruire la riga del carico iniziale.
	 */
	private Hashtable<String, Object> articolo(String codArt) throws Exception {
		// Only non-null columns are stored; callers read through getNotNullString and
		// getNotNullNumber, so a missing key becomes "" or 0.
		Hashtable<String, Object> ret = new Hashtable<>();
		String sql = "SELECT AR_DESCR, AR_UM, AR_CODVAR, AR_CODIVA, AR_CODMONO, AR_IDCONTR FROM ART_ANAG "
				+ "WHERE AR_FILTER = ? AND AR_CODICE = ?";
		try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
			ps.setString(1, p_ditta);
			ps.setString(2, codArt);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					throw new ShopifyException("Articolo " + codArt + " non trovato per il carico iniziale");
				}
				String[] nomi = {"AR_DESCR", "AR_UM", "AR_CODVAR", "AR_CODIVA", "AR_CODMONO", "AR_IDCONTR"};
				for (int i = 0; i < nomi.length; i++) {
					// Column i + 1 matches nomi[i] because the array lists the names in the same
					// order as the SELECT.
					Object v = rs.getObject(i + 1); 
					if (v != null) {
						// String values are trimmed; values of other types are stored as the
						// driver returns them.
						ret.put(nomi[i], v instanceof String ? ((String) v).trim() : v);
					}
				}
			}
		}
		// Only the first matching row is used, since the result set is advanced just once.
		return ret;
	}
}
