package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.util.openapi.OpenApiBrokerClient;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerException;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerFile;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerResult;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaScontrinoLog;
import it.dao.atlantis.pos.data.PoDaScontrinoRighe;
import it.dao.atlantis.pos.util.PoUtResoRiga;
import it.dao.atlantis.pos.util.PoUtScontrinoDoc;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.pos.util.PoUtScontrinoStato;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;

import org.apache.log4j.Logger;

//------------------------------------------------------------------------------

/**
 * Trasmissione degli scontrini elettronici al fornitore tramite il broker.
 * Un'implementazione per fornitore (ad esempio {@link PoPrScontrinoEReceipts}).
 *
 * <p>Un metodo = un'operazione del servizio:</p>
 * <ul>
 *   <li>{@link #emetti(String, String, String)}: vendita ({@code insert});</li>
 *   <li>{@link #reso(String, String, String, String, java.util.List)}: reso
 *       parziale o totale ({@code return});</li>
 *   <li>{@link #annulla(String, String, String, String)}: annullo di un
 *       documento trasmesso ({@code void});</li>
 *   <li>{@link #pdf(String)} / {@link #consulta(String)}: ristampa e stato.</li>
 * </ul>
 *
 * <p>Ogni operazione restituisce un {@link PoUtScontrinoEsito}, riuscito o no;
 * richiesta e risposta di ogni trasmissione vengono scritte nel log.</p>
 */
public abstract class PoPrScontrinoElettronico {
	/** Servizio scontrini smart (non piu' attivo). */
	public static final String SERVIZIO_SMART = "R";
	/** Servizio corrispettivi. */
	public static final String SERVIZIO_CORRISPETTIVI = "E";

	public static final String TIPO_VENDITA = "sale";
	public static final String TIPO_RESO = "return";
	public static final String TIPO_ANNULLO = "void";

	protected final Logger p_log = new DaoLogger().getLogger(PoPrScontrinoElettronico.class);
	protected final Connection p_connection;
	protected final String p_ditta;
	protected final OpenApiBrokerClient p_broker;

	protected PoPrScontrinoElettronico(Connection conn, String ditta)
	{
		p_connection = conn;
		p_ditta = ditta;
		p_broker = new OpenApiBrokerClient(conn);
	}

	/** Codice servizio ({@code "R"} o {@code "E"}). */
	abstract public String getServizio();

	/** Descrizione breve del servizio, per l'operatore. */
	abstract public String getDescrizioneServizio();

	/** Codice del servizio sul broker. */
	abstract protected String getServiceCode();

	/** Indicazione passata al lettore dei documenti. */
	abstract protected boolean isNuovoServizio();

	/** Costruisce il corpo dell'emissione (op insert). Implementazione
	    dipendente dal fornitore. */
	abstract protected java.util.Map<String, java.lang.Object> corpoEmissione(PoUtScontrinoDoc doc) throws Exception;

	/** Righe della vendita di origine ancora rendibili. */
	abstract public java.util.List<PoUtResoRiga> righeRendibili(String nDocOriginale) throws Exception;

	/** Costruisce il corpo del reso (op return) sulle sole righe indicate. */
	abstract protected java.util.Map<String, java.lang.Object> corpoReso(java.util.List<PoUtResoRiga> righe)
	        throws Exception;

	/** Default: manutenzione PEM non supportata dal servizio. */
	public boolean supportaManutenzionePem()
	{
		return false;
	}

	// ----------------------------------------------------------- operazioni

	/**
	 * Legge il documento da trasmettere e ne risolve il punto vendita.
	 */
	public PoUtScontrinoDoc preparaDocumento(String nDoc, String serieDoc, String eserDoc) throws Exception
	{
		PoUtScontrinoDoc doc = new PoPrScontrinoDocReader(p_connection, p_ditta, isNuovoServizio())
				.leggi(nDoc, serieDoc, eserDoc);
		risolviPuntoVendita(doc);
		return doc;
	}

	/** Emette lo scontrino (op insert). Registra l'esito sul documento e l'intera
	    trasmissione nel log; ritorna l'esito, riuscito o no. */
	public PoUtScontrinoEsito emetti(String nDoc, String serieDoc, String eserDoc)
	{
		PoDaScontrinoLog.Voce v = new PoDaScontrinoLog.Voce();
		v.servizio = getServizio();
		v.operazione = "insert";
		v.numDoc = nDoc;
		v.serieDoc = serieDoc;
		v.esercizio = eserDoc;
		v.tipo = TIPO_VENDITA;

		PoUtScontrinoEsito esito;
		try
		{
			PoUtScontrinoDoc doc = preparaDocumento(nDoc, serieDoc, eserDoc);
			if (doc.reso)
			{
				throw new Exception("Il documento e' un reso: va emesso con la funzione di reso, collegandolo alla vendita di origine.");
			}
			v.codPuntoVendita = doc.codPuntoVendita;
			v.storeId = doc.storeId;
			v.crId = doc.crId;
			v.totale = doc.getTotaleRighe();

			java.util.Map<String, java.lang.Object> payload = new java.util.LinkedHashMap<>();
			payload.put("op", "insert");
			payload.put("data", corpoEmissione(doc));
			v.richiesta = DaoNestedMapHelper.toJson(payload);

			OpenApiBrokerResult res = p_broker.chiama(getServiceCode(), payload);
			v.risposta = res.getRaw();

			esito = esitoDaRisposta(res, TIPO_VENDITA);
			// The broker call returned without throwing, so the operation counts as done; later
			// failures in saving rows or the outcome are only logged and never turn it into an
			// error.
			esito.success = true;

			// un errore nel salvataggio delle righe non blocca l'emissione
			try
			{
				// Saved only after a successful insert, so the rows of the sale are on hand later
				// for returns; failure here is logged and the receipt still counts as emitted.
				new PoDaScontrinoRighe(p_connection, p_ditta).salva(nDoc, serieDoc, eserDoc, doc.righe);
			}
			catch (Exception ex)
			{
				p_log.warn("Righe scontrino non salvate per " + nDoc + "/" + serieDoc + "/" + eserDoc, ex);
			}
			registraEsito(nDoc, serieDoc, eserDoc, esito);

			// numero documento non ancora assegnato: si rilegge lo stato dal
			// servizio
			if (esito.numeroDocumento.isEmpty() && !esito.id.isEmpty())
			{
				aggiornaDaServizio(nDoc, serieDoc, eserDoc, esito);
			}

			// Set only when every step above succeeded; any exception goes to the catch and the
			// log entry is marked failed.
			v.ok = true;
			v.scoId = esito.id;
			v.stato = esito.stato;
			v.numDocFiscale = esito.numeroDocumento;
		}
		catch (Exception ex)
		{
			// On failure the outcome is still written on the document, so it carries the error
			// instead of a stale earlier result.
			esito = errore(ex);
			v.ok = false;
			v.codiceErrore = esito.codiceErrore;
			v.messaggioErrore = esito.error;
			registraEsito(nDoc, serieDoc, eserDoc, esito);
		}
		// Written on both paths, so every transmission, successful or not, leaves one log entry
		// with request and response when they exist.
		scriviLog(v);
		return esito;
	}

	/**
	 * Emette un reso (op return) sulle sole righe indicate, associato alla
	 * vendita di origine. {@code nDocReso} e' opzionale: se indicato, l'esito
	 * viene registrato anche sul documento del reso.
	 */
	public PoUtScontrinoEsito reso(String nDocReso, String serieReso, String eserReso, String idOriginale,
	        java.util.List<PoUtResoRiga> righe)
	{
		PoDaScontrinoLog.Voce v = new PoDaScontrinoLog.Voce();
		v.servizio = getServizio();
		v.operazione = "return";
		v.numDoc = nDocReso;
		v.serieDoc = serieReso;
		v.esercizio = eserReso;
		v.parentId = idOriginale;
		v.tipo = TIPO_RESO;

		PoUtScontrinoEsito esito;
		try
		{
			// controlli: la quantita' da rendere non puo' superare quella
			// ancora rendibile
			if (DaoString.getNotNullString(idOriginale).trim().isEmpty())
			{
				throw new Exception("Vendita di origine non indicata: impossibile emettere il reso.");
			}
			if (righe == null || righe.isEmpty())
			{
				throw new Exception("Nessuna riga da rendere.");
			}
			boolean qualcosa = false;
			for (PoUtResoRiga r : righe)
			{
				// Rows with null, zero or negative quantity are skipped, not rejected, so a caller
				// can pass every row of the sale and fill in only some.
				if (r.qtaDaRendere != null && r.qtaDaRendere.signum() > 0)
				{
					qualcosa = true;
					BigDecimal residua = r.getQtaResidua();
					// Example: 3 sold, 1 already returned, residual 2; asking for 2.5 stops the
					// whole return before anything is sent.
					if (r.qtaDaRendere.compareTo(residua) > 0)
					{
						throw new Exception("Riga " + r.item + " (" + r.descrizione + "): la quantita' da rendere " +
							"supera quella ancora rendibile (" +
							residua.stripTrailingZeros().toPlainString() + ").");
					}
				}
			}
			// Every row present but none with a positive quantity is rejected as well.
			if (!qualcosa)
			{
				throw new Exception("Nessuna quantita' da rendere indicata.");
			}

			java.util.Map<String, java.lang.Object> payload = new java.util.LinkedHashMap<>();
			payload.put("op", "return");
			payload.put("id", idOriginale);
			payload.put("data", corpoReso(righe));
			v.richiesta = DaoNestedMapHelper.toJson(payload);

			OpenApiBrokerResult res = p_broker.chiama(getServiceCode(), payload);
			v.risposta = res.getRaw();

			esito = esitoDaRisposta(res, TIPO_RESO);
			esito.success = true;
			esito.parentId = idOriginale;
			// Without a return document number the outcome is kept only in the result and in the
			// log.
			if (!DaoString.getNotNullString(nDocReso).trim().isEmpty())
			{
				registraEsito(nDocReso, serieReso, eserReso, esito);
			}
			// aggiorna le quantita' gia' rese sulle righe della vendita di origine
			aggiornaQtaRese(idOriginale, righe);
			v.ok = true;
			v.scoId = esito.id;
			v.stato = esito.stato;
			v.numDocFiscale = esito.numeroDocumento;
		}
		catch (Exception ex)
		{
			esito = errore(ex);
			esito.parentId = idOriginale;
			v.ok = false;
			v.codiceErrore = esito.codiceErrore;
			v.messaggioErrore = esito.error;
			if (!DaoString.getNotNullString(nDocReso).trim().isEmpty())
			{
				registraEsito(nDocReso, serieReso, eserReso, esito);
			}
		}
		// senza documento del reso, il log fa riferimento alla vendita di origine
		if (DaoString.getNotNullString(v.numDoc).trim().isEmpty())
		{
			String[] origine = getDocumentoDaId(idOriginale);
			if (origine != null)
			{
				v.numDoc = origine[0];
				v.serieDoc = origine[1];
				v.esercizio = origine[2];
			}
		}
		scriviLog(v);
		return esito;
	}

	/** Somma le quantita' rese alle righe salvate della vendita di origine; un
	    errore viene solo registrato nel log. */
	private void aggiornaQtaRese(String idOriginale, java.util.List<PoUtResoRiga> righe)
	{
		// If the original sale cannot be found by id, the returned quantities are not recorded and
		// later returns may allow them again.
		String[] origine = getDocumentoDaId(idOriginale);
		if (origine == null)
		{
			return;
		}
		try
		{
			for (PoUtResoRiga r : righe)
			{
				if (r.qtaDaRendere != null && r.qtaDaRendere.signum() > 0)
				{
					// Adds to the row objects passed in, so the caller's list also shows the new
					// totals after the call.
					r.qtaGiaResa = r.qtaGiaResa.add(r.qtaDaRendere);
				}
			}
			new PoDaScontrinoRighe(p_connection, p_ditta)
					.aggiornaItemId(origine[0], origine[1], origine[2], righe);
		}
		catch (Exception ex)
		{
			p_log.warn("Quantita' rese non aggiornate su " +
				origine[0] + "/" + origine[1] + "/" + origine[2], ex);
		}
	}

	/** Numero, serie ed esercizio del documento trasmesso con l'id indicato;
	 * null se non trovato. */
	public String[] getDocumentoDaId(String id)
	{
		// A blank id returns null without querying; read errors also return null, so callers
		// cannot tell "not found" from a failed read.
		String chiave = DaoString.getNotNullString(id).trim();
		if (chiave.isEmpty())
		{
			return null;
		}
		it.dao.data.DaoQuery dq = new it.dao.data.DaoQuery(p_connection,
				"SELECT DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO FROM POS_SPEC " +
				"WHERE DCS_FILTER=? AND DCS_SCO_ID=?");
		try
		{
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, chiave);
			it.dao.util.DaoList dl = dq.getDaoList();
			if (dl.size() == 0)
			{
				return null;
			}
			// Takes the first matching row only.
			return new String[]
			{
				DaoString.getNotNullString(dl.getValue(0, "DCS_NUMDOC")).trim(),
				DaoString.getNotNullString(dl.getValue(0, "DCS_SERIEDOC")).trim(),
				DaoString.getNotNullString(dl.getValue(0, "DCS_ESERCIZIO")).trim()
			};
		}
		catch (Exception ex)
		{
			return null;
		}
		finally
		{
			dq.close();
		}
	}

	/**
	 * Annulla un documento trasmesso (op void), indicato con l'id di
	 * {@link PoUtScontrinoEsito#id}. Esito e log registrati come per le altre
	 * operazioni.
	 */
	public PoUtScontrinoEsito annulla(String nDoc, String serieDoc, String eserDoc, String id)
	{
		PoDaScontrinoLog.Voce v = new PoDaScontrinoLog.Voce();
		v.servizio = getServizio();
		v.operazione = "void";
		v.numDoc = nDoc;
		v.serieDoc = serieDoc;
		v.esercizio = eserDoc;
		v.parentId = id;
		v.tipo = TIPO_ANNULLO;

		PoUtScontrinoEsito esito;
		try
		{
			// senza id il documento non e' stato trasmesso
			if (DaoString.getNotNullString(id).trim().isEmpty())
			{
				throw new Exception("Il documento non risulta trasmesso: non c'e' nulla da annullare.");
			}
			java.util.Map<String, java.lang.Object> payload = new java.util.LinkedHashMap<>();
			payload.put("op", "void");
			payload.put("id", id);
			v.richiesta = DaoNestedMapHelper.toJson(payload);

			OpenApiBrokerResult res = p_broker.chiama(getServiceCode(), payload);
			v.risposta = res.getRaw();

			esito = esitoDaRisposta(res, TIPO_ANNULLO);
			esito.success = true;
			esito.parentId = id;
			// The outcome goes on the document only on success; a failed void leaves the previous
			// outcome registered.
			registraEsito(nDoc, serieDoc, eserDoc, esito);
			v.ok = true;
			v.scoId = esito.id;
			v.stato = esito.stato;
			v.numDocFiscale = esito.numeroDocumento;
		}
		catch (Exception ex)
		{
			esito = errore(ex);
			esito.parentId = id;
			v.ok = false;
			v.codiceErrore = esito.codiceErrore;
			v.messaggioErrore = esito.error;
		}
		scriviLog(v);
		return esito;
	}

	/** Rilegge lo stato del documento dal servizio (op get). */
	public PoUtScontrinoStato consulta(String id) throws Exception
	{
		java.util.Map<String, java.lang.Object> payload = new java.util.LinkedHashMap<>();
		payload.put("op", "get");
		payload.put("id", id);
		OpenApiBrokerResult res = p_broker.chiama(getServiceCode(), payload);
		return statoDaDati(res.getData());
	}

	/** Scarica il PDF dello scontrino (op pdf). */
	public OpenApiBrokerFile pdf(String id) throws OpenApiBrokerException
	{
		java.util.Map<String, java.lang.Object> payload = new java.util.LinkedHashMap<>();
		payload.put("op", "pdf");
		payload.put("id", id);
		return p_broker.chiamaFile(getServiceCode(), payload);
	}

	// ------------------------------------------------------------ interno

	/**
	 * Rilegge lo stato dal servizio e lo registra sul documento (stato, numero e
	 * data documento) e nell'esito. Ritorna lo stato letto, oppure null se l'id
	 * manca o la lettura non riesce.
	 */
	public PoUtScontrinoStato aggiornaDaServizio(String nDoc, String serieDoc, String eserDoc, PoUtScontrinoEsito esito)
	{
		// A null outcome or one with a blank id returns null without calling the service.
		String id = (esito == null) ? "" : DaoString.getNotNullString(esito.id).trim();
		if (id.isEmpty())
		{
			return null;
		}
		try
		{
			PoUtScontrinoStato stato = consulta(id);
			new PoDaPosOut(p_connection, p_ditta).setStatoScontrinoElettronico(
					nDoc, serieDoc, eserDoc, stato.stato, stato.numeroDocumento, stato.dataDocumento);
			esito.stato = stato.stato;
			esito.numeroDocumento = stato.numeroDocumento;
			esito.dataDocumento = stato.dataDocumento;
			// The receipt number is kept equal to the fiscal document number, as in
			// esitoDaRisposta.
			esito.nrScontrino = stato.numeroDocumento;
			return stato;
		}
		catch (Exception ex)
		{
			p_log.warn("Rilettura stato scontrino " + id + " non riuscita: " + ex.getMessage());
			return null;
		}
	}

	/** Esito dell'operazione dai dati della risposta del servizio. */
	protected PoUtScontrinoEsito esitoDaRisposta(OpenApiBrokerResult res, String tipoAtteso)
	{
		PoUtScontrinoStato stato = statoDaDati(res.getData());
		PoUtScontrinoEsito esito = new PoUtScontrinoEsito();
		esito.servizio = getServizio();
		esito.id = stato.id;
		esito.parentId = stato.parentId;
		// Il tipo riportato dal fornitore, se presente, prevale.
		esito.tipo = stato.tipo.isEmpty() ? tipoAtteso : stato.tipo;
		esito.stato = stato.stato;
		esito.numeroDocumento = stato.numeroDocumento;
		esito.dataDocumento = stato.dataDocumento;
		esito.nrScontrino = stato.numeroDocumento;
		return esito;
	}

	/**
	 * Risolve il punto vendita del documento, specifico del fornitore. Per
	 * default non interviene.
	 */
	protected void risolviPuntoVendita(PoUtScontrinoDoc doc) throws Exception
	{
		// nessun completamento di default
	}

	/** Stato del documento dai dati restituiti dal servizio. */
	protected PoUtScontrinoStato statoDaDati(java.util.Map<String, java.lang.Object> data)
	{
		PoUtScontrinoStato s = new PoUtScontrinoStato();
		s.id = testo(data, "id");
		s.parentId = testo(data, "parent_receipt_id");
		s.tipo = testo(data, "type");
		s.stato = testo(data, "status");
		s.numeroDocumento = testo(data, "document_number");
		s.dataDocumento = testo(data, "document_date");
		s.codiceErrore = testo(data, "error_code");
		s.messaggioErrore = testo(data, "error_message");
		// The amount goes through a double and is then rounded to 2 decimals half up, e.g. 12.345
		// becomes 12.35.
		s.totale = new BigDecimal(DaoNumeric.toDouble(
				DaoNestedMapHelper.get(data, "total_amount")).doubleValue()).setScale(2, RoundingMode.HALF_UP);

		// se il servizio non indica annullabile/rendibile, si ricavano dallo
		// stato
		Boolean annullabile = DaoNestedMapHelper.get(data, "is_voidable", Boolean.class);
		Boolean rendibile = DaoNestedMapHelper.get(data, "is_returnable", Boolean.class);
		// When the flag is missing, voidable and returnable are both true only for status "ready"
		// or "sent".
		s.annullabile = (annullabile != null) ? annullabile.booleanValue() :
				("ready".equals(s.stato) || "sent".equals(s.stato));
		s.rendibile = (rendibile != null) ? rendibile.booleanValue() :
				("ready".equals(s.stato) || "sent".equals(s.stato));
		return s;
	}

	protected static String testo(java.util.Map<String, java.lang.Object> mappa, String chiave)
	{
		// Missing keys and null values become an empty trimmed string, so callers test isEmpty
		// rather than null.
		return DaoString.getNotNullString(DaoNestedMapHelper.get(mappa, chiave)).trim();
	}

	private void registraEsito(String nDoc, String serieDoc, String eserDoc, PoUtScontrinoEsito esito)
	{
		try
		{
			// The service code is forced here, so every stored outcome carries this
			// implementation's service.
			esito.servizio = getServizio();
			new PoDaPosOut(p_connection, p_ditta).setEsitoScontrinoElettronico(nDoc, serieDoc, eserDoc, esito);
		}
		catch (Exception ex)
		{
			p_log.error("Esito scontrino non registrato su " + nDoc + "/" + serieDoc + "/" + eserDoc, ex);
		}
	}

	private void scriviLog(PoDaScontrinoLog.Voce v)
	{
		try
		{
			new PoDaScontrinoLog(p_connection, p_ditta).scrivi(v);
		}
		catch (Exception ex)
		{
			p_log.warn("Log trasmissione scontrino non scritto", ex);
		}
	}

	/** Eccezione -> esito d'errore. Per gli errori del broker il codice e' quello
	    d'errore o, se assente, lo stato HTTP. */
	private PoUtScontrinoEsito errore(Exception ex)
	{
		String codice = "";
		if (ex instanceof OpenApiBrokerException)
		{
			OpenApiBrokerException be = (OpenApiBrokerException) ex;
			// Error code 0 is treated as absent and the HTTP status is used instead; other
			// exceptions get an empty code.
			codice = (be.getErrorCode() != 0) ? String.valueOf(be.getErrorCode()) : String.valueOf(be.getHttpStatus());
		}
		PoUtScontrinoEsito esito = PoUtScontrinoEsito.errore(DaoString.getNotNullString(ex.getMessage()), codice);
		esito.servizio = getServizio();
		// Every error outcome is marked "failed", whatever the cause.
		esito.stato = "failed";
		return esito;
	}
}
