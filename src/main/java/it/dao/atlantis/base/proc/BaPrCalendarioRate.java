/*
 * Splits a calendar entry (the mother) into a series of rates. Static helpers turn a periodicity
 * code into a month or day step and a label. genera validates the request, then inside one
 * transaction makes the mother rate 1 and inserts rates 2..n as children linked through
 * CAL_CODMADRE. Counting and deleting helpers work on those children and read closing states from
 * CALENDARIO_STATO. descrizioneBase strips the " - rata i/n" suffix, so splitting a mother that
 * was already split doesn't stack suffixes.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnCalendario;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

public class BaPrCalendarioRate {

	private final Connection p_connection;
	private final String p_azienda;

	public static final String SETTIMANALE = "SET";

	public BaPrCalendarioRate(Connection conn, String azienda) {
		p_connection = conn;
		p_azienda = azienda;
	}


	/**
	 * The code is trimmed and upper-cased first, so " tri" gives 3; anything unknown, null
	 * included, gives 0.
	 */
	public static int passoMesi(String periodicita) {
		String p = normalizza(periodicita);
		if (p.equals("MEN"))
			return 1;
		if (p.equals("BIM"))
			return 2;
		if (p.equals("TRI"))
			return 3;
		if (p.equals("SEM"))
			return 6;
		if (p.equals("ANN"))
			return 12;
		return 0;
	}

	public static int passoGiorni(String periodicita) {
		return normalizza(periodicita).equals(SETTIMANALE) ? 7 : 0;
	}

	/**
	 * Valid means a non-zero step in months or in days; the codes don't overlap, so only one of
	 * the two steps drives genera's dates.
	 */
	public static boolean isPeriodicitaValida(String periodicita) {
		return passoMesi(periodicita) > 0 || passoGiorni(periodicita) > 0;
	}

	private static String normalizza(String periodicita) {
		return DaoString.getNotNullString(periodicita).trim().toUpperCase();
	}

	public static String descrizionePeriodicita(String periodicita) {
		if (passoGiorni(periodicita) == 7)
			return "settimanale";
		switch (passoMesi(periodicita)) {
		case 1:
			return "mensile";
		case 2:
			return "bimestrale";
		case 3:
			return "trimestrale";
		case 6:
			return "semestrale";
		case 12:
			return "annuale";
		default:
			return "";
		}
	}


	public int contaFiglie(long codMadre) {
		return conta("SELECT COUNT(*) FROM CALENDARIO WHERE CAL_FILTER=? AND CAL_CODMADRE=?", codMadre);
	}

	public int contaFiglieChiuse(long codMadre) {
		return conta("SELECT COUNT(*) FROM CALENDARIO C "
				+ " INNER JOIN CALENDARIO_STATO S ON S.CALS_FILTER = C.CAL_FILTER AND S.CALS_CODICE = C.CAL_CODSTATO "
				+ " WHERE C.CAL_FILTER=? AND C.CAL_CODMADRE=? AND S.CALS_CHIUDE='S'", codMadre);
	}

	/**
	 * Both count queries bind the company and the mother code at the same positions. The single
	 * COUNT column is read as the row's first value, and a missing row or a null count gives 0.
	 */
	private int conta(String sql, long codMadre) {
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_azienda);
		dq.addParameter(2, codMadre);
		Hashtable<String, Object> ht = dq.getRowHasHashtable();
		dq.close();
		if (ht == null || ht.isEmpty())
			return 0;
		Integer n = DaoNumeric.toInteger(ht.elements().nextElement());
		return n == null ? 0 : n;
	}

	public int eliminaFiglie(long codMadre, boolean soloAperte) {
		StringBuilder sb = new StringBuilder(
				"DELETE FROM CALENDARIO WHERE CAL_FILTER=? AND CAL_CODMADRE=? ");
		// With soloAperte, children with no state or with a state whose CALS_CHIUDE isn't 'S' are
		// deleted and closed ones are kept; the result is the deleted row count.
		if (soloAperte) {
			sb.append(" AND (CAL_CODSTATO IS NULL OR CAL_CODSTATO NOT IN (")
			  .append("SELECT CALS_CODICE FROM CALENDARIO_STATO ")
			  .append(" WHERE CALS_FILTER=CAL_FILTER AND CALS_CHIUDE='S')) ");
		}
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, p_azienda);
		dq.addParameter(2, codMadre);
		int n = dq.executeCommand();
		dq.close();
		return n;
	}


	public int genera(long codMadre, Date dtPrimaRata, String periodicita, int nRate,
			boolean ripartisciImporto, Integer codStatoIniziale) throws Exception {

		// Every check runs before the transaction starts: a valid periodicity, at least two rates,
		// a first date, an existing mother that isn't itself a child, and no closed children.
		if (!isPeriodicitaValida(periodicita)) {
			throw new Exception("Periodicita' non valida.");
		}
		int passoMesi = passoMesi(periodicita);
		int passoGiorni = passoGiorni(periodicita);
		if (nRate < 2) {
			throw new Exception("Il numero di rate deve essere almeno 2.");
		}
		if (dtPrimaRata == null) {
			throw new Exception("Indicare la data della prima rata.");
		}

		BaEnCalendario madre = new BaEnCalendario(p_connection, p_azienda, Long.valueOf(codMadre));
		if (!madre.Exists()) {
			throw new Exception("Scadenza non trovata.");
		}
		Long codMadreDiMadre = DaoNumeric.toLong(madre.GetField("CAL_CODMADRE", Long.valueOf(0)));
		if (codMadreDiMadre != null && codMadreDiMadre.longValue() != 0) {
			throw new Exception("La scadenza selezionata e' gia' una rata di un'altra scadenza.");
		}
		if (contaFiglieChiuse(codMadre) > 0) {
			throw new Exception(
					"Esistono gia' delle rate chiuse: rigenerazione non consentita.");
		}

		int nDec = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_azienda).getNumDecimalAmount();
		Double importoTotale = DaoNumeric.toDouble(madre.GetField("CAL_IMPORTO", Double.valueOf(0)));
		if (importoTotale == null)
			importoTotale = Double.valueOf(0);
		// Splitting rounds each rate and gives the remainder to the last one: 100 over 3 rates
		// with 2 decimals gives 33.33, 33.33 and 33.34. Without splitting, every rate repeats the
		// full amount.
		Double importoRata = ripartisciImporto
				? DaoMath.round(importoTotale / nRate, nDec)
				: importoTotale;
		Double importoUltima = ripartisciImporto
				? DaoMath.round(importoTotale - importoRata * (nRate - 1), nDec)
				: importoTotale;

		String descrBase = descrizioneBase(DaoString.getNotNullString(madre.GetField("CAL_DESCR", "")));

		int create = 0;
		DaoSafeTransaction trans = new DaoSafeTransaction();
		if (!trans.beginTransaction()) {
			throw new Exception("Impossibile creare la transazione sul database.");
		}
		Connection conn = trans.getConnection();
		boolean result = true;
		try {
			// A second instance bound to the transaction's connection puts the delete in the same
			// transaction, so a rollback restores the old children.
			BaPrCalendarioRate proc = new BaPrCalendarioRate(conn, p_azienda);

			// Only open children are deleted here, but the contaFiglieChiuse check above has
			// already refused the call if any closed child exists.
			proc.eliminaFiglie(codMadre, true);

			// The mother is reloaded on the transaction connection and becomes rate 1, with the
			// first date and the per-rate amount in place of its total.
			BaEnCalendario en = new BaEnCalendario(conn, p_azienda, Long.valueOf(codMadre));
			en.SetField("CAL_DTSCAD", dtPrimaRata);
			en.SetField("CAL_DESCR", testoRata(descrBase, 1, nRate));
			en.SetField("CAL_IMPORTO", importoRata);
			en.SetField("CAL_RICORRENTE", "S");
			en.SetField("CAL_PERIODICITA", periodicita);
			en.SetField("CAL_NRATE", nRate);
			en.SetField("CAL_RATA", 1);
			en.SetField("CAL_CODMADRE", 0L);
			result = result && en.Save();

			// The loop stops at the first failed save; create counts only saved children, never
			// the mother.
			for (int rata = 2; rata <= nRate && result; rata++) {
				Date dtRata;
				// Each date is offset from the first rate rather than from the previous one, so
				// rate 3 of a monthly series is addMonths(first date, 2).
				if (passoGiorni > 0) {
					dtRata = DaoDate.addDays(dtPrimaRata, passoGiorni * (rata - 1));
				} else {
					dtRata = DaoDate.addMonths(dtPrimaRata, passoMesi * (rata - 1));
				}

				// The CALENDARIO counter is read and advanced through the transaction connection
				// once per child, giving each child a new code.
				DaoCounter dc = new DaoCounter(conn, "", "CALENDARIO", p_azienda);
				long nuovoCodice = dc.getCounter() + 1;
				dc.setCounter(nuovoCodice);

				BaEnCalendario figlia = new BaEnCalendario(conn, p_azienda, Long.valueOf(nuovoCodice));
				figlia.SetField("CAL_FILTER", p_azienda);
				figlia.SetField("CAL_CODICE", nuovoCodice);
				figlia.SetField("CAL_DTSCAD", dtRata);
				figlia.SetField("CAL_DESCR", testoRata(descrBase, rata, nRate));
				if (madre.GetField("CAL_ORAINIZIO") != null)
					figlia.SetField("CAL_ORAINIZIO", madre.GetField("CAL_ORAINIZIO"));
				if (madre.GetField("CAL_ORAFINE") != null)
					figlia.SetField("CAL_ORAFINE", madre.GetField("CAL_ORAFINE"));
				figlia.SetField("CAL_NOTE", madre.GetField("CAL_NOTE", ""));
				figlia.SetField("CAL_IMPORTO", rata == nRate ? importoUltima : importoRata);
				figlia.SetField("CAL_CODTIPO", madre.GetField("CAL_CODTIPO"));
				figlia.SetField("CAL_CODSTATO", codStatoIniziale);
				figlia.SetField("CAL_CODSOGG", madre.GetField("CAL_CODSOGG", ""));
				figlia.SetField("CAL_DOC_TIPO", madre.GetField("CAL_DOC_TIPO", ""));
				figlia.SetField("CAL_DOC_ESERCIZIO", madre.GetField("CAL_DOC_ESERCIZIO", ""));
				figlia.SetField("CAL_DOC_NUMDOC", madre.GetField("CAL_DOC_NUMDOC", ""));
				figlia.SetField("CAL_DOC_SERIEDOC", madre.GetField("CAL_DOC_SERIEDOC", ""));
				figlia.SetField("CAL_RIFESTERNO", madre.GetField("CAL_RIFESTERNO", ""));
				figlia.SetField("CAL_RICORRENTE", "N");
				figlia.SetField("CAL_PERIODICITA", periodicita);
				figlia.SetField("CAL_NRATE", nRate);
				figlia.SetField("CAL_RATA", rata);
				figlia.SetField("CAL_CODMADRE", codMadre);
				figlia.SetField("CAL_GGPREAVVISO", madre.GetField("CAL_GGPREAVVISO", Integer.valueOf(0)));
				figlia.SetField("CAL_IMPPAGATO", 0.0);
				figlia.SetField("CAL_DTCREAZ", new Date());
				figlia.SetField("CAL_CODUSER",
						DaoSingletonObjectProvider.getJMainFrame().getUsername());

				result = result && figlia.Save();
				if (result)
					create++;
			}

			if (!result) {
				trans.rollback();
				throw new Exception("Errore nella generazione delle rate. Operazione non eseguita.");
			}
			trans.commit();
			return create;
		} catch (Exception ex) {
			// Any exception, including the one thrown just above, triggers a rollback if the
			// transaction is still active and is then rethrown.
			if (trans.isTransactionActive())
				trans.rollback();
			throw ex;
		}
	}


	public static String descrizioneBase(String descrizione) {
		String d = DaoString.getNotNullString(descrizione).trim();
		// The search ignores case, and pos must be above 0, so a text that starts with the suffix
		// is kept whole; "Rent - rata 2/12" gives "Rent".
		int pos = d.toLowerCase().lastIndexOf(" - rata ");
		if (pos > 0) {
			return d.substring(0, pos).trim();
		}
		return d;
	}

	private static String testoRata(String descrBase, int rata, int nRate) {
		String testo = descrBase + " - rata " + rata + "/" + nRate;
		// The text is cut at 100 characters, so a long base text can lose part of the rate suffix.
		if (testo.length() > 100) {
			return testo.substring(0, 100);
		}
		return testo;
	}

}
