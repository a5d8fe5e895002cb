/*
 * Posts the not-yet-registered effects of one distinta effetti (DIST_EFF with its rows in
 * DIST_EFF_C) into prima nota, marks those rows as registered and writes the matching closures in
 * the partitario. contabilizza loads one joined row per pending effect and stores the exercise,
 * distinta number and posting date in fields. It then hands the list to registrazioneUnica or
 * registrazioneMultipla, depending on the causale's CD_CONTTIPO. Both build each registration with
 * rigaSoggetto, which adds one subject line per effect and adds its rounded amount to p_totale,
 * and then rigaContropartita, which balances those lines with one line for that total. This means
 * p_totale must be reset before the subject lines and read only after them. Each distinta row is
 * then updated with the registration year, number and date, and
 * BaPrPrimanotaPartite.scriviChiusura closes the matching scadenza.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Contabilizzazione di una distinta effetti in prima nota.
 * 
 * @stored records lista<BR>
 *         DE_NUMDIST<BR>
 *         DE_ESERCIZIO<BR>
 *         DE_DATDIST<BR>
 *         DE_CAUDIST<BR>
 *         DE_PDCBANCA<BR>
 *         DE_DATAPRES<BR>
 *         DE_VALUTA<BR>
 *         DE_CAMBIO<BR>
 *         DE_TOTDIST<BR>
 *         DEC_UID_SCAD<BR>
 *         DEC_IMPORTO<BR>
 *         DEC_RIGA<BR>
 *         PAC_SALDO<BR>
 *         PAC_SALDOV<BR>
 *         CD_TIPOSCAD<BR>
 *         PA_CODICE<BR>
 *         PA_CODSOGG<BR>
 *         CL_PDC<BR>
 *         FR_PDC<BR>
 *         CD_DACONTAB<BR>
 *         CD_CONTSU<BR>
 *         CD_CONTOEFF<BR>
 *         CD_CONTTIPO<BR>
 *         CD_CAUCONT<BR>
 *         CC_TIPMERC<BR>
 * 
 */
public class BaPrContDistEff {
	/**
	 * Shared by the query, every BaDaPrimanota, the DIST_EFF_C updates and the partitario writer.
	 */
	private Connection p_connection;
	/**
	 * Company code, bound as the *_FILTER key in the query and in every update.
	 */
	private String p_ditta;
	/**
	 * These three fields are set by contabilizza on each call and read by the private methods, so
	 * those methods only work after contabilizza has filled them.
	 */
	private String p_esercizio;
	private Long p_numDist;
	private Date p_dtCont;
	/**
	 * Number of decimals for amounts, read once in the constructor; it is the scale of p_totale
	 * and the rounding applied to converted amounts.
	 */
	private int p_nDecImporti = 0;
	/**
	 * Currency of the exercise, compared with DE_VALUTA to decide whether an effect amount must be
	 * converted through DE_CAMBIO.
	 */
	private int p_valutaEser = 0;
	/**
	 * Running total of the subject lines of the current registration; rigaSoggetto adds to it and
	 * rigaContropartita reads it.
	 */
	private BigDecimal p_totale;
	
	/**
	 * The decimal count comes from the system setup at construction, so a later change in the
	 * setup is not seen by this instance.
	 */
	public BaPrContDistEff(Connection connection, String ditta, int valutaEsercizio) {
		p_connection = connection;
		p_ditta = ditta;
		p_valutaEser = valutaEsercizio;
		DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
		p_nDecImporti = pr.getNumDecimalAmount();
	}

	/**
	 * Contabilizza gli effetti non ancora registrati della distinta indicata.
	 * 
	 * @param esercizio
	 * @param numDoc
	 * @param dtContab
	 * @return ritorna true oppure false se la contabilizzazione è fallita.
	 */
	@SuppressWarnings("unchecked")
	public boolean contabilizza(String esercizio, Long numDoc, Date dtContab) {
		p_esercizio = esercizio;
		p_numDist = numDoc;
		p_dtCont = dtContab;

		boolean result = true;

		String sql = "";
		// Each returned row carries the distinta header, the effect row, its partita, the customer
		// or supplier account and the causale settings, so the posting needs no further queries.
		sql = "SELECT DIST_EFF.DE_NUMDIST,DIST_EFF.DE_ESERCIZIO,DIST_EFF.DE_DATDIST,DIST_EFF.DE_CAUDIST,DIST_EFF.DE_PDCBANCA";
		sql += ",DIST_EFF.DE_DATAPRES,DIST_EFF.DE_VALUTA,DIST_EFF.DE_CAMBIO,DIST_EFF.DE_TOTDIST";
		sql += ",DIST_EFF_C.DEC_UID_SCAD,DIST_EFF_C.DEC_IMPORTO,DIST_EFF_C.DEC_RIGA";
		sql += ",PARTITE_C.PAC_SALDO,PARTITE_C.PAC_SALDOV";
		sql += ",CAU_DIST.CD_TIPOSCAD,PARTITE_T.PA_CODICE, PARTITE_T.PA_CODSOGG, CLIENTI.CL_PDC,FORNITORI.FR_PDC";
		sql += ",CAU_DIST.CD_DACONTAB,CAU_DIST.CD_CONTSU,CAU_DIST.CD_CONTOEFF,CAU_DIST.CD_CONTTIPO,CAU_DIST.CD_CAUCONT";
		sql += ", CAU_CONT.CC_TIPMERC";

		sql += " FROM DIST_EFF";
		sql += " LEFT OUTER JOIN DIST_EFF_C ON DIST_EFF.DE_FILTER=DIST_EFF_C.DEC_FILTER AND DIST_EFF.DE_NUMDIST=DIST_EFF_C.DEC_NUMDIST AND DIST_EFF.DE_ESERCIZIO=DIST_EFF_C.DEC_ESERCIZIO";

		sql += " INNER JOIN CAU_DIST ON DIST_EFF.DE_FILTER=CAU_DIST.CD_FILTER AND DIST_EFF.DE_CAUDIST=CAU_DIST.CD_CODICE";
		// PARTITE_C is inner-joined on DIST_EFF_C columns and the WHERE clause filters on
		// DEC_REGCONT, so a distinta without pending rows returns nothing despite the left join
		// above.
		sql += " INNER JOIN PARTITE_C ON DIST_EFF_C.DEC_FILTER=PARTITE_C.PAC_FILTER AND DIST_EFF_C.DEC_UID_SCAD=PARTITE_C.PAC_UID_SCAD";

		sql += " INNER JOIN PARTITE_T ON PA_FILTER=PAC_FILTER AND PA_CODICE=PAC_CODICE";
		// Both CLIENTI and FORNITORI are joined on PA_CODSOGG; rigaSoggetto picks CL_PDC or FR_PDC
		// according to CD_TIPOSCAD.
		sql += " LEFT OUTER JOIN CLIENTI ON PA_FILTER=CL_FILTER AND PA_CODSOGG=CL_CODICE";
		sql += " LEFT OUTER JOIN FORNITORI ON PA_FILTER=FR_FILTER AND PA_CODSOGG=FR_CODICE";
		sql += " LEFT OUTER JOIN CAU_CONT ON CAU_DIST.CD_FILTER = CAU_CONT.CC_FILTER AND CAU_DIST.CD_CAUCONT=CAU_CONT.CC_CODICE";

		// Rows already flagged 'S' are skipped, so a second run posts only what the first left
		// out; under SQL rules a row whose DEC_REGCONT is NULL does not satisfy this comparison
		// either.
		sql += " WHERE DIST_EFF.DE_FILTER=? AND DIST_EFF.DE_NUMDIST=? AND DIST_EFF.DE_ESERCIZIO=? AND DIST_EFF_C.DEC_REGCONT<>'S'";

		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, numDoc);
		dq.addParameter(3, esercizio);

		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			if (dl.size() > 0) {
				// The new first column starts as "" on each row and receives the id of each
				// effect's subject line, which is later passed to scriviChiusura.
				dl.insertColumn(0, "PNC_UID_RIGA", "");

				// The mode is read from row 0 only, since all rows share the same distinta and
				// causale; "U" gives one registration, and any other value, including a null
				// turned into "", gives one registration per effect.
				String tipoCont = DaoString.getNotNullString(dl.getValue(0, "CD_CONTTIPO"));
				if (tipoCont.equals("U")) {
					result = registrazioneUnica(dl);
				} else {
					result = registrazioneMultipla(dl);
				}
			} else {
				// With no pending effects nothing is written, and the caller gets false after the
				// message.
				DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
						"Nessun effetto da contabilizzare.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
				result = false;
			}
		}
		dq.close();

		return result;
	}

	/**
	 * Each effect gets its own registration with one subject line and one counterpart line. The
	 * loop keeps going after a failure, and false is returned if any row failed.
	 */
	@SuppressWarnings("unchecked")
	private boolean registrazioneMultipla(DaoList dl) {
		// result holds the outcome of the current effect, while esito gathers the outcomes of the
		// earlier ones.
		boolean result = true;

		String tipoAna = DaoString.getNotNullString(dl.getValue(0, "CD_TIPOSCAD"));
		int valutaDist = (Integer) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_VALUTA"), 0);

		int nRow = dl.size();
		boolean esito = true;
		for (int z = 0; z < nRow; z++) {
			// At the top of each pass this folds in the previous effect's outcome, and the return
			// folds in the last one. For example, with three effects where the second fails, esito
			// turns false at the start of the third, so false is returned even if the third
			// succeeds.
			esito &= result;
			// Every registration gets the same header taken from row 0, with the posting date as
			// both registration and competence date, and is locked with a fixed description.
			BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio, p_ditta);
			pnt.setDatReg(p_dtCont);
			pnt.setDatComp(p_dtCont);
			pnt.setCausale(DaoString.getNotNullString(dl.getValue(0, "CD_CAUCONT")));
			pnt.setNote("");
			pnt.setTipoRegistrazione("E");
			pnt.setNumDoc(DaoString.getNotNullString(dl.getValue(0, "DE_NUMDIST")));
			pnt.setDatDoc((Date) dl.getValue(0, "DE_DATDIST"));
			pnt.setSerieDoc(DaoString.getNotNullString(dl.getValue(0, "DE_ESERCIZIO")));
			pnt.setTipoMerce(DaoString.getNotNullString(dl.getValue(0, "CC_TIPMERC")));
			pnt.setTotDoc(new Double(0.0));
			pnt.setTotDocValuta(new Double(0.0));
			pnt.setValuta((Integer) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_VALUTA"), 0));
			pnt.setCambio((Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_CAMBIO"), 2));

			pnt.setBloccata(true);
			pnt.setDescrizioneBlocco("Registrazione generata da contabilizzazione distinta effetti.");

			// The partita code goes into the subject line note and into the closure data.
			Long nPart = (Long) DaoNumeric.getNotNullNumber(dl.getValue(z, "PA_CODICE"), 1);

			// Reset for each effect, so the counterpart line equals only this effect's converted
			// amount.
			p_totale = new BigDecimal("0");
			p_totale = p_totale.setScale(p_nDecImporti, RoundingMode.HALF_UP);

			Hashtable<String, Object> ht = rigaSoggetto(dl, z, tipoAna, valutaDist);
			ht.put("PNC_NOTE", "Rif. partita N. " + nPart.toString());
			pnt.rowAddCorpo(ht);
			
			// Read right after the subject line is added and before the counterpart, so the stored
			// id belongs to the subject line.
			dl.setValue(z, "PNC_UID_RIGA", pnt.getRowId());

			// Must come after rigaSoggetto, because it takes its amount from p_totale.
			ht = rigaContropartita(dl, tipoAna);
			pnt.rowAddCorpo(ht);

			result = pnt.recAdd();

			Long numReg = pnt.getNumReg();
			Date dtReg = p_dtCont;
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(dtReg);
			// The year of the posting date, not p_esercizio, is stored in DEC_ESERCONT and passed
			// to scriviChiusura.
			int annoReg = cal.get(GregorianCalendar.YEAR);

			// The distinta row is marked only when its registration was written; the key is
			// company, exercise, distinta number and DEC_RIGA.
			if (result) {
				Integer riga = (Integer) DaoNumeric.getNotNullNumber(dl.getValue(z, "DEC_RIGA"), 0);

				DaoQueryDML upd = new DaoQueryDML(p_connection, "DIST_EFF_C");
				upd.addKey(new KeyValue("DEC_FILTER", Types.VARCHAR, p_ditta));
				upd.addKey(new KeyValue("DEC_ESERCIZIO", Types.VARCHAR, p_esercizio));
				upd.addKey(new KeyValue("DEC_NUMDIST", Types.BIGINT, p_numDist));
				upd.addKey(new KeyValue("DEC_RIGA", Types.INTEGER, riga));
				upd.addField(new FieldValue("DEC_REGCONT", Types.VARCHAR, "S"));
				upd.addField(new FieldValue("DEC_ESERCONT", Types.VARCHAR, new Integer(annoReg).toString()));
				upd.addField(new FieldValue("DEC_NUMREGCONT", Types.BIGINT, numReg));
				upd.addField(new FieldValue("DEC_DATREGCONT", Types.DATE, dtReg));
				result &= upd.executeUpdate();
			}

			// The partita is closed only when both the registration and the row update succeeded.
			if (result) {
				// Scrittura delle chiusure del partitario
				BaPrPrimanotaPartite part = new BaPrPrimanotaPartite(p_connection, p_ditta);
				double impEff = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DEC_IMPORTO"), 2);
				double cambio = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DE_CAMBIO"), 2);
				String uidScad = DaoString.getNotNullString(dl.getValue(z, "DEC_UID_SCAD"));

				DaoList data = new DaoList();
				data.insertColumn(0, "VALORE", new Double(0.0));
				data.insertColumn(0, "VALORE_VAL", new Double(0.0));
				data.insertColumn(0, "PAC_CODICE", new Long(0));
				data.insertColumn(0, "PAC_UID_SCAD", new Long(0));

				// The exercise-currency value is impEff / cambio, unrounded and computed whatever
				// the distinta currency; for example 100 with cambio 1.25 gives 80, and a cambio
				// of 0 gives 0.
				double impEffValEser = 0.00;
				if(cambio !=0) {
					impEffValEser = impEff / cambio;
				}
				data.setValue(0, "VALORE", new Double(impEff));
				data.setValue(0, "VALORE_VAL", new Double(impEffValEser));
				data.setValue(0, "PAC_CODICE", new Long(nPart));
				data.setValue(0, "PAC_UID_SCAD", uidScad);

				// "A" is used for customer scadenze and "D" otherwise, the same side as the
				// subject line.
				result &= part.scriviChiusura(new Integer(annoReg).toString(), numReg, dtReg,
						DaoString.getNotNullString(dl.getValue(z, "PNC_UID_RIGA")),
						DaoString.getNotNullString(dl.getValue(z, "PA_CODSOGG")),
						tipoAna.equals("C") ? "A" : "D", data);
			}
			
		}

		return esito && result;
	}
 
	/**
	 * Writes a single registration for the whole distinta: one subject line per effect and one
	 * counterpart line for their sum. The rows are updated only if the registration was written,
	 * and the closures are written only if every update succeeded.
	 */
	@SuppressWarnings("unchecked")
	private boolean registrazioneUnica(DaoList dl) {
		boolean result = true;

		String tipoAna = DaoString.getNotNullString(dl.getValue(0, "CD_TIPOSCAD"));
		int valutaDist = (Integer) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_VALUTA"), 0);

		BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio, p_ditta);
		pnt.setDatReg(p_dtCont);
		pnt.setDatComp(p_dtCont);
		pnt.setCausale(DaoString.getNotNullString(dl.getValue(0, "CD_CAUCONT")));
		pnt.setNote("");
		pnt.setTipoRegistrazione("E");
		pnt.setNumDoc(DaoString.getNotNullString(dl.getValue(0, "DE_NUMDIST")));
		pnt.setDatDoc((Date) dl.getValue(0, "DE_DATDIST"));
		pnt.setSerieDoc(DaoString.getNotNullString(dl.getValue(0, "DE_ESERCIZIO")));
		pnt.setTipoMerce(DaoString.getNotNullString(dl.getValue(0, "CC_TIPMERC")));
		pnt.setTotDoc(new Double(0.0));
		pnt.setTotDocValuta(new Double(0.0));
		pnt.setValuta((Integer) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_VALUTA"), 0));
		pnt.setCambio((Double) DaoNumeric.getNotNullNumber(dl.getValue(0, "DE_CAMBIO"), 2));

		pnt.setBloccata(true);
		pnt.setDescrizioneBlocco("Registrazione generata da contabilizzazione distinta effetti.");

		int nRow = dl.size();
		// Reset once before the loop, so it sums all the effects and the single counterpart
		// balances them all.
		p_totale = new BigDecimal("0");
		p_totale = p_totale.setScale(p_nDecImporti, RoundingMode.HALF_UP);
		for (int z = 0; z < nRow; z++) {
			Long nPart = (Long) DaoNumeric.getNotNullNumber(dl.getValue(z, "PA_CODICE"), 1);

			Hashtable<String, Object> ht = rigaSoggetto(dl, z, tipoAna, valutaDist);
			ht.put("PNC_NOTE", "Rif. partita N. " + nPart.toString());
			pnt.rowAddCorpo(ht);
			
			// Each effect remembers its own subject line id, so each closure points to its own
			// line of the shared registration.
			dl.setValue(z, "PNC_UID_RIGA", pnt.getRowId());
		}

		Hashtable<String, Object> ht = rigaContropartita(dl, tipoAna);
		pnt.rowAddCorpo(ht);
		
		result = pnt.recAdd();

		Long numReg = pnt.getNumReg();
		Date dtReg = p_dtCont;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(dtReg);
		int annoReg = cal.get(GregorianCalendar.YEAR);

		if (result) {
			// The &= lets the remaining rows be updated after a failed one, but any failure stops
			// the closures below.
			for (int z = 0; z < nRow; z++) {
				Integer riga = (Integer) DaoNumeric.getNotNullNumber(dl.getValue(z, "DEC_RIGA"), 0);

				DaoQueryDML upd = new DaoQueryDML(p_connection, "DIST_EFF_C");
				upd.addKey(new KeyValue("DEC_FILTER", Types.VARCHAR, p_ditta));
				upd.addKey(new KeyValue("DEC_ESERCIZIO", Types.VARCHAR, p_esercizio));
				upd.addKey(new KeyValue("DEC_NUMDIST", Types.BIGINT, p_numDist));
				upd.addKey(new KeyValue("DEC_RIGA", Types.INTEGER, riga));
				upd.addField(new FieldValue("DEC_REGCONT", Types.VARCHAR, "S"));
				upd.addField(new FieldValue("DEC_ESERCONT", Types.VARCHAR, new Integer(annoReg).toString()));
				upd.addField(new FieldValue("DEC_NUMREGCONT", Types.BIGINT, numReg));
				upd.addField(new FieldValue("DEC_DATREGCONT", Types.DATE, dtReg));
				result &= upd.executeUpdate();
			}
		}

		if (result) {
			// Scrittura delle chiusure del partitario
			BaPrPrimanotaPartite part = new BaPrPrimanotaPartite(p_connection, p_ditta);

			// A failed closure does not stop the later ones; it only makes the method return
			// false.
			for (int z = 0; z < nRow; z++) {
				double impEff = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DEC_IMPORTO"), 2);
				double cambio = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DE_CAMBIO"), 2);
				Long nPart = (Long) DaoNumeric.getNotNullNumber(dl.getValue(z, "PA_CODICE"), 1);
				String uidScad = DaoString.getNotNullString(dl.getValue(z, "DEC_UID_SCAD"));

				DaoList data = new DaoList();
				data.insertColumn(0, "VALORE", new Double(0.0));
				data.insertColumn(0, "VALORE_VAL", new Double(0.0));
				data.insertColumn(0, "PAC_CODICE", new Long(0));
				data.insertColumn(0, "PAC_UID_SCAD", new Long(0));

				double impEffValEser = 0.00;
				if(cambio !=0) {
					impEffValEser = impEff / cambio;
				}
				
				data.setValue(0, "VALORE", new Double(impEff));
				data.setValue(0, "VALORE_VAL", new Double(impEffValEser));
				data.setValue(0, "PAC_CODICE", new Long(nPart));
				data.setValue(0, "PAC_UID_SCAD", uidScad);

				result &= part.scriviChiusura(new Integer(annoReg).toString(), numReg, dtReg,
						DaoString.getNotNullString(dl.getValue(z, "PNC_UID_RIGA")),
						DaoString.getNotNullString(dl.getValue(z, "PA_CODSOGG")),
						tipoAna.equals("C") ? "A" : "D", data);
			}
		}

		return result;
	}

	/**
	 * Builds the prima nota line for one effect's customer or supplier and adds the line's amount,
	 * rounded to p_nDecImporti, to p_totale, which the counterpart line reads later.
	 */
	private Hashtable<String, Object> rigaSoggetto(DaoList dl, int z, String tipoAna, int valutaDist) {
		Hashtable<String, Object> ht = new Hashtable<>();
		// CD_TIPOSCAD "C" selects the customer account; any other value selects the supplier
		// account.
		ht.put("PNC_CONTO", tipoAna.equals("C") ? DaoString.getNotNullString(dl.getValue(z, "CL_PDC"))
				: DaoString.getNotNullString(dl.getValue(z, "FR_PDC")));
		ht.put("PNC_SOGGETTO", DaoString.getNotNullString(dl.getValue(z, "PA_CODSOGG")));
		ht.put("PNC_CODIVA", "");
		ht.put("PNC_IMPON",new Double(0.0));
		ht.put("PNC_IMPONV",new Double(0.0));
		ht.put("PNC_TIPMERCE", "");
		ht.put("PNC_NUMGIO",new Long(0));

		double impEff = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DEC_IMPORTO"), 2);
		double cambio = (Double) DaoNumeric.getNotNullNumber(dl.getValue(z, "DE_CAMBIO"), 2);
		BigDecimal vEff;
		
		// A customer effect goes on the credit (avere) side; a supplier effect goes on the debit
		// (dare) side.
		if (tipoAna.equals("C")) {
			ht.put("PNC_IMPDAR",new Double(0.0));
			ht.put("PNC_IMPDARV",new Double(0.0));
			// When the distinta is in the exercise currency, both amount fields take the effect
			// amount unchanged.
			if (p_valutaEser == valutaDist) {
				ht.put("PNC_IMPAVE",new Double(impEff));
				ht.put("PNC_IMPAVEV",new Double(impEff));
				// new BigDecimal(double) keeps the exact binary value before HALF_UP scaling; for
				// example 0.125 becomes 0.13 at two decimals.
				vEff = new BigDecimal(impEff);
				vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
				p_totale = p_totale.add(vEff);
			} else {
				// Converted case: 100 with cambio 1.2 gives 83.333..., so PNC_IMPAVE gets the
				// value rounded by DaoMath.round, PNC_IMPAVEV keeps it unrounded, and p_totale
				// grows by 83.33 at two decimals.
				double impEffValEser = 0.00;
				if(cambio !=0) {
					impEffValEser = impEff / cambio;
				}
				ht.put("PNC_IMPAVE",new Double(DaoMath.round(impEffValEser, p_nDecImporti)));
				ht.put("PNC_IMPAVEV",new Double(impEffValEser));
				vEff = new BigDecimal(impEffValEser);
				vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
				p_totale = p_totale.add(vEff);
			}
		} else {
			ht.put("PNC_IMPAVE",new Double(0.0));
			ht.put("PNC_IMPAVEV",new Double(0.0));
			if (p_valutaEser == valutaDist) {
				ht.put("PNC_IMPDAR",new Double(impEff));
				ht.put("PNC_IMPDARV",new Double(impEff));
				vEff = new BigDecimal(impEff);
				vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
				p_totale = p_totale.add(vEff);
			} else {
				// The same conversion as the customer branch, with the amount on the debit side.
				double impEffValEser = 0.00;
				if(cambio !=0) {
					impEffValEser = impEff / cambio;
				}
				ht.put("PNC_IMPDAR",new Double(DaoMath.round(impEffValEser, p_nDecImporti)));
				ht.put("PNC_IMPDARV",new Double(impEffValEser));
				vEff = new BigDecimal(impEffValEser);
				vEff = vEff.setScale(p_nDecImporti, RoundingMode.HALF_UP);
				p_totale = p_totale.add(vEff);
			}
		}

		return ht;
	}

	/**
	 * Builds the balancing line for the amount accumulated in p_totale, so it must be called after
	 * all the subject lines of the registration.
	 */
	private Hashtable<String, Object> rigaContropartita(DaoList dl, String tipoAna) {
		Hashtable<String, Object> ht = new Hashtable<>();
		
		// When CD_CONTSU is "B", the distinta's bank account DE_PDCBANCA is used; otherwise the
		// causale's effects account CD_CONTOEFF is used. Both values are read from row 0.
		String conto = (dl.getValue(0, "CD_CONTSU").equals("B") ? (String) dl.getValue(0, "DE_PDCBANCA")
				: (String) dl.getValue(0, "CD_CONTOEFF"));
		ht.put("PNC_CONTO", conto);
		ht.put("PNC_SOGGETTO", "");
		ht.put("PNC_CODIVA", "");
		ht.put("PNC_IMPON",new Double(0.0));
		ht.put("PNC_IMPONV",new Double(0.0));
		ht.put("PNC_TIPMERCE", "");
		ht.put("PNC_NOTE", "");
		ht.put("PNC_NUMGIO",new Long(0));
		// The counterpart takes the side opposite the subject lines, with the same total in both
		// the base and the currency field, so the registration balances.
		if (tipoAna.equals("C")) {
			ht.put("PNC_IMPDAR",new Double(p_totale.doubleValue()));
			ht.put("PNC_IMPDARV",new Double(p_totale.doubleValue()));
			ht.put("PNC_IMPAVE",new Double(0.0));
			ht.put("PNC_IMPAVEV",new Double(0.0));
		} else {
			ht.put("PNC_IMPDAR",new Double(0.0));
			ht.put("PNC_IMPDARV",new Double(0.0));
			ht.put("PNC_IMPAVE",new Double(p_totale.doubleValue()));
			ht.put("PNC_IMPAVEV",new Double(p_totale.doubleValue()));
		}
		return ht;
	}

}
