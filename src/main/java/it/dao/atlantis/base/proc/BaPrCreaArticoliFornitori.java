package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnCreaArticoliFornitori;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCodEsterni;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.AltriDatiGestionaliType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.CodiceArticoloType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioLineeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaBodyType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.zip.DaoZipUtils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class BaPrCreaArticoliFornitori {
	// ===========================================================================
	// variabili
	private Connection p_conn;
	private String p_ditta;
	private StringBuilder p_log;

	public static int LOG_ALL = 3;
	public static int LOG_INFO = 1;
	public static int LOG_ERROR = 2;

	// ===========================================================================
	// metodi
	public BaPrCreaArticoliFornitori(final Connection conn, final String ditta) {
		this.p_conn = conn;
		this.p_ditta = ditta;
	}

	/**
	 * Se la fattura esiste, determina se è stato salvato il file XML o se è compresso
	 * poi effettua il processo di creazione articoli fornitori
	 */
	public void processFatturaPassiva(final String codSogg, final String idFattura, final int tipoLog) throws Exception {
		final BaEnFattEletrPassiva enPass = new BaEnFattEletrPassiva(p_conn, p_ditta, idFattura);
		if (!enPass.Exists()) {
			throw new Exception("Fattura non trovata!");
		}

		// The stored data is either plain XML or compressed text. Compressed text is recognised
		// only by the missing "<?xml" header.
		String xml = enPass.GetFieldString("DCFR_ORIG_DATA");
		// se è vuoto non posso elaborare
		if (!xml.trim().equals("")) {
			// se non contiene xml applica uncompressString
			if (!xml.contains("<?xml"))
				xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);

			// This marker means the lines were stripped from the stored copy, so the full XML is
			// read from the file system instead.
			if (xml.contains("<Descrizione>*** Linee documento rimosse ***</Descrizione>")) {
				xml = enPass.getXmlFatturaPassivaDaFileSystem();
			}

			this.processXml(codSogg, xml, tipoLog);
		} else
			throw new Exception("Dati XML fattura elettronica non trovati.");
	}

	/**
	 * Creazione degli articoli del fornitore
	 */
	public void processXml(final String codSogg, final String xmlFattura, final int tipoLog) throws JAXBException, Exception {
		FatturaElettronicaType fatt;

		// The log is reset on every call, so getLog returns only the last run. Calling getLog
		// before any run fails because the builder is still null.
		p_log = new StringBuilder();

		// codice soggetto da cui viene letto il setup (specifico o generico)
		String codSoggSetup = codSogg;

		final JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
		final Unmarshaller jun = jc.createUnmarshaller();
		// Casts to JAXBElement; any other root type makes the cast fail and the method throws
		// before anything is written.
		JAXBElement obj = (JAXBElement) jun.unmarshal(new StringReader(xmlFattura));
		fatt = (FatturaElettronicaType) obj.getValue();

		BaEnCreaArticoliFornitori enCrea = new BaEnCreaArticoliFornitori(p_conn, p_ditta, codSogg);
		// la definizione è specifica per fornitore?
		if (!enCrea.Exists()) {
			// se la definizione specifica per fornitore non esiste, vedo se esiste quella
			// generica
			final BaEnSoggetto enSogg = new BaEnSoggetto(p_conn, p_ditta, codSogg);
			if (enSogg.Exists() == false) {
				throw new Exception("Soggetto non trovato: " + codSogg);
			}

			final DaoQuery dqDef = new DaoQuery(p_conn, "SELECT CRA_COSOGG FROM CREAZ_ART_FORN WHERE CRA_FILTER=? AND CRA_TUTTI='S'");
			dqDef.addParameter(1, p_ditta);
			final Object[] rowDef = dqDef.getRow();
			if (rowDef == null) {
				throw new Exception("Impostazioni creazione articoli fornitori non trovata per fornitore: " + codSogg + " "
						+ enSogg.GetFieldString("SO_RAGSOC"));
			} else {
				codSoggSetup = DaoString.getNotNullString(rowDef[0]).trim();
				enCrea = new BaEnCreaArticoliFornitori(p_conn, p_ditta, codSoggSetup);
			}
		}

		String tipoCodiceArt = enCrea.GetFieldString("CRA_TIPO_CODICEART").trim();
		String altriDatiGest = enCrea.GetFieldString("CRA_TIPO_ALTRIDATIGEST").trim();
		String modoMaschera = enCrea.GetFieldString("CRA_MODO_MASCHERA").trim();
		String maschera = enCrea.GetFieldString("CRA_MASCHERA").trim();
		String artOver20 = enCrea.GetFieldString("CRA_ART_OVER").trim();
		String um = enCrea.GetFieldString("CRA_DEF_UM").trim();
		String codGrp = enCrea.GetFieldString("CRA_DEF_CODGRP").trim();
		String codIva = enCrea.GetFieldString("CRA_DEF_CODIVA").trim();
		String codMono = enCrea.GetFieldString("CRA_DEF_CODMONO").trim();
		String modoCodProdOriginale = enCrea.GetFieldString("CRA_CODPROD_ORI").trim();
		String regexpCodArt = enCrea.GetFieldString("CRA_REGEX_CODART").trim();
		String regexpDescr = enCrea.GetFieldString("CRA_REGEX_DESCR").trim();
		Integer codControp = enCrea.GetFieldInteger("CRA_DEF_IDCONTR");
		boolean setCodFornitore = enCrea.GetFieldString("CRA_SET_CODFOR").equals("S");

		int nBody = 0;
		// Only the first invoice body is processed; further bodies in a batch file are ignored.
		for (DettaglioLineeType dett : fatt.getFatturaElettronicaBody().get(nBody).getDatiBeniServizi().getDettaglioLinee()) {
			Integer nLinea = DaoNumeric.getNotNullNumber(dett.getNumeroLinea());

			String codArt = "";
			try {
				// A line with no code gets an empty result here: the exception is logged and the
				// line falls through to the "not determined" message.
				codArt = getCodiceArticolo(p_conn, p_ditta, codSogg, dett, enCrea);
			} catch (Exception ex) {
				new DaoLogger().getLogger(BaPrCreaArticoliFornitori.class).error(ex.getMessage(), ex);
			}

			if (codArt.length() > 0) {

				// determina se articolo già esiste con tabella ART_CODEST
				DaoQuery dq = new DaoQuery(p_conn,
						"SELECT AS_CODART FROM ART_CODEST WHERE AS_FILTER=? AND AS_CODSOGG=? AND AS_CODARTEST=? ");
				dq.addParameter(1, p_ditta);
				dq.addParameter(2, codSogg);
				dq.addParameter(3, codArt);

				Object[] rowCodEst = dq.getRow();
				// A supplier code already mapped in ART_CODEST is never created again, so running
				// the same invoice twice adds nothing.
				if (rowCodEst == null) {

					boolean codArtExist = false;
					// non ho trovato il codice nei codici esterni ma devo verificare che non sia
					// già stato fatto
					// e stampare un messaggio alternativo se i codici coincidono
					MaEnArticolo enArt = new MaEnArticolo(p_conn, p_ditta, codArt);
					if (enArt.Exists()) {
						codArtExist = true;
					}

					if (codArtExist) {
						// An existing article code can only be replaced through the mask, so
						// without a mask the line is skipped.
						if (maschera.length() == 0) {
							// tipoLog is a bit mask: LOG_ALL (3) turns on both LOG_INFO (1) and
							// LOG_ERROR (2).
							if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
								p_log.append("<span style=\"background-color:red\">");
								p_log.append("Nr. linea ").append(nLinea).append(" - non è possibile creare l'articolo '").append(escapeHtml(codArt))
										.append("' in quanto codice già presente e non è possibile creare articolo per: maschera creazione articono non definita").append("<br>");
								p_log.append("</span>");
							}
							continue;
						}
					} else {
						// se non esiste, verifico se devo usare la maschera
						if (modoMaschera.equals("S")) {
							if (maschera.length() == 0) {
								if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
									p_log.append("<span style=\"background-color:red\">");
									p_log.append("Nr. linea ").append(nLinea).append(" - non è possibile creare l'articolo '").append(escapeHtml(codArt))
											.append("' in quanto: maschera creazione articono non definita").append("<br>");
									p_log.append("</span>");
								}
								continue;
							}
						}
					}

					// verifica se devo usare la maschera
					String newCodArt = codArt; // se non devo usare la maschera
					// e non devo nemmeno ottenere un codice non utilizzato, tengo il codice articolo originale
					if (modoMaschera.equals("S") 													// codice deve essere sempre composto usando la maschera oppure..
							|| (codArtExist && modoMaschera.equals(""))) {   // l'articolo esiste ed inoltre non è stata definita la modalità maschera

						String codArtElaborazione = codArt;  // CODICE ARTICOLO IN ELABORAZIONE
						newCodArt = maschera;   // MASCHERA
						int nTentativi = 0 ;
						boolean scartaCreazioneArticolo = false;
						boolean nuovoTentativoPerTroncamento = false;
						// Retries up to 1000 times while the generated code already exists;
						// truncation resets the count and forces another pass, and a code over 20
						// chars with CRA_ART_OVER empty stops the loop and drops the line.
						do {
							nuovoTentativoPerTroncamento = false;
							// ripristino maschera ad ogni tentativo
							newCodArt = maschera;
							// sostituzione parti della maschera
							// [PAR:CODICE]
							newCodArt = newCodArt.replaceAll("\\[PAR\\:CODICE\\]", codArtElaborazione );
							// [PAR:PROGn] progressivo decimale su n cifre
							Pattern pattern = Pattern.compile("\\[PAR\\:PROG(\\d{1,2})\\]");
							Matcher matcher = pattern.matcher(newCodArt);
							if (matcher.find()) {
								// The counter is reread and saved on every match, so each attempt
								// uses up one value even when the code is then rejected as
								// existing. Both PROGn and PROGEXn share CRA_PROGR of the setup
								// subject, not of the invoice supplier.
								BaEnCreaArticoliFornitori enCreaProgr = new BaEnCreaArticoliFornitori(p_conn, p_ditta, codSoggSetup);
								int nCifre = DaoNumeric.toInteger(matcher.group(1));
								// ottieni progressivo utilizzato
								Long progr = DaoNumeric.toLong( enCreaProgr.GetField("CRA_PROGR", "0") ) ;
								progr++ ;
								// replaceAll swaps every PROGn placeholder for the same padded
								// value, using only the first placeholder's digit count. With
								// progr 42 and [PAR:PROG5] the result is "00042"; padding never
								// cuts, so a longer number comes out at full length.
								newCodArt = newCodArt.replaceAll("\\[PAR\\:PROG(\\d{1,2})\\]",
										DaoString.padl(String.valueOf(progr), nCifre, '0'));
								enCreaProgr.SetField("CRA_PROGR" ,progr );
								enCreaProgr.Save();
							}
							// [PAR:PROGEXn] progressivo in base 36 su n cifre
							Pattern pattern36 = Pattern.compile("\\[PAR\\:PROGEX(\\d{1,2})\\]");
							Matcher matcher36 = pattern36.matcher(newCodArt);
							if (matcher36.find()) {
								BaEnCreaArticoliFornitori enCreaProgr = new BaEnCreaArticoliFornitori(p_conn, p_ditta, codSoggSetup);
								int nCifre = DaoNumeric.toInteger(matcher36.group(1));
								// ottieni progressivo utilizzato
								Long progr = DaoNumeric.toLong( enCreaProgr.GetField("CRA_PROGR", "0") ) ;
								progr++ ;
								newCodArt = newCodArt.replaceAll("\\[PAR\\:PROGEX(\\d{1,2})\\]",
										DaoString.padl( String.valueOf(DaoNumeric.toBase36(progr)), nCifre, '0').toUpperCase() );
								enCreaProgr.SetField("CRA_PROGR" ,progr );
								enCreaProgr.Save();
							}

							// trasforma in maiuscolo
							newCodArt = newCodArt.toUpperCase() ;

							// codice più lungo di 20 caratteri
							if (newCodArt.length() > 20) {
								if (artOver20.equals("")) {
									if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
										p_log.append("<span style=\"background-color:red\">");
										p_log.append("Nr. linea ").append(nLinea).append(" - codice articolo non creato: superata la lunghezza massima di 20 caratteri (").append(escapeHtml(newCodArt)).append(")").append("<br>");
										p_log.append("</span>");
									}
									scartaCreazioneArticolo = true;
									break;
								}
								if (artOver20.equals("T")) {
									// riduzione del codice di partenza dei caratteri in eccesso
									codArtElaborazione = DaoString.cutTo(codArt, codArt.length() - (newCodArt.length()- 20));
									// ripristino maschera
									newCodArt = maschera;
									nuovoTentativoPerTroncamento = true;
									nTentativi = 0;
								}
							}
							nTentativi++;
						// ripete se troncato o se il codice generato esiste già (max 1000 tentativi)
						} while (nuovoTentativoPerTroncamento || ( (new MaEnArticolo(p_conn, p_ditta, newCodArt)).Exists() && nTentativi <= 1000) );

						if (scartaCreazioneArticolo)
							continue ;
					}
					
					// controllare che il codice non sia già utilizzato
					MaEnArticolo enCheck = new MaEnArticolo(p_conn, p_ditta, newCodArt);
					// Catches both a plain supplier code that is already in use and a loop that
					// gave up after too many attempts.
					if (enCheck.Exists()) {
						if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
							p_log.append("<span style=\"background-color:red\">");
							p_log.append("Nr. linea ").append(nLinea).append(" - codice articolo non creato: impossibile determinare un codice articolo non già utilizzato").append("<br>");
							p_log.append("</span>");
						}
						continue;
					}

					// calcolo descrizione, che può eliminare una parte della descrizione di fornitura
					String descriz = DaoString.getNotNullString(dett.getDescrizione()).trim();
					if (regexpDescr.length() > 0) {
						// Group 1 of the regex becomes the description.
						descriz = DaoString.extractByRegex(descriz, regexpDescr,	1) ;
					}

					// creare codice articolo e descrizione codice articolo originale
					MaEnArticolo enNewArt = new MaEnArticolo(p_conn, p_ditta, newCodArt);
					enNewArt.SetField("AR_CODICE", newCodArt);
					// With mode "D" the original supplier code is added to the description, only
					// when it differs from the new code.
					enNewArt.SetField("AR_DESCR", descriz + (modoCodProdOriginale.equals("D") && !newCodArt.equals(codArt) ? " (" + codArt + ")" : ""));
					enNewArt.SetField("AR_UM", um);
					enNewArt.SetField("AR_CODGRP", codGrp);
					enNewArt.SetField("AR_CODIVA", codIva);
					enNewArt.SetField("AR_CODMONO", codMono);
					enNewArt.SetField("AR_IDCONTR", codControp);
					if (newCodArt.equals(codArt)) {
						// non ho generato un nuovo codice, quindi non è il caso di scrivere 
						// il codice originale in pcode
					} else {
						// se ho generato un nuovo codice, posso decidere se salvare il codice di partenza su AR_PCODE
						// oppure sul campo AR_CODPROD
						if (modoCodProdOriginale.equals("O")) {
							// valore originale fornitura inserito in codice produttore
							enNewArt.SetField("AR_PCODE", codArt);
						} else if (modoCodProdOriginale.equals("P")) {
							// valore originale fornitura inserito in part number codice produttore
							enNewArt.SetField("AR_CODPROD", codArt);
						} 
					}

					// metti anche codice fornitore?
					if (setCodFornitore ) {
						enNewArt.SetField("AR_CODFORN", codSogg);
					}
					enNewArt.Save();

					// codici esterni: codice soggetto, codice articolo e descrizione di fornitura
					MaEnArticoloCodEsterni enCodEst = new MaEnArticoloCodEsterni(p_conn, p_ditta, newCodArt, "", "", "", "", codSogg, codArt);
					enCodEst.SetField("AS_CODART", newCodArt);
					enCodEst.SetField("AS_CODVAR1", "");
					enCodEst.SetField("AS_CODVAR2", "");
					enCodEst.SetField("AS_CODVAR3", "");
					enCodEst.SetField("AS_CODVAR4", "");
					enCodEst.SetField("AS_CODSOGG", codSogg);
					enCodEst.SetField("AS_CODARTEST", codArt);
					// Unlike the description above, this value has no null guard.
					enCodEst.SetField("AS_DESCREST", dett.getDescrizione().trim());
					enCodEst.SetField("AS_STAMPA", "S");
					enCodEst.Save();

					if ((tipoLog & LOG_INFO) == LOG_INFO) {
						p_log.append("<span style=\"background-color:#ffffff\">");
						p_log.append("Nr. linea ").append(nLinea).append(" - codice articolo fornitore creato correttamente: ").append(escapeHtml(codArt))
								.append(" -> ").append(escapeHtml(newCodArt)).append("  con descrizione: ")
								.append(escapeHtml(dett.getDescrizione())).append("<br>");
						p_log.append("</span>");
					}

				} else {
					if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
						p_log.append("<span style=\"background-color:yellow\">");
						p_log.append("Nr. linea ").append(nLinea).append(" - codice ").append(escapeHtml(codArt)).append(" già presente con codice ")
								.append(escapeHtml(DaoString.getNotNullString(rowCodEst[0]))).append("<br>");
						p_log.append("</span>");
					}
				}
			} else {
				if ((tipoLog & LOG_ERROR) == LOG_ERROR) {
					p_log.append("<span style=\"background-color:red\">");
					p_log.append("Nr. linea ").append(nLinea).append(" - codice articolo non determinato: ")
							.append(escapeHtml(DaoString.getNotNullString(dett.getDescrizione()))).append("<br>");
					p_log.append("</span>");
				}
			}

		}
	}

	/**
	 * Ottiene log del processo di creazione articoli
	 */
	public String getLog() {
		return p_log.toString();
	}

	private static String escapeHtml(final String s) {
		// null becomes the text "null" rather than failing, because some callers pass descriptions
		// that may be null.
		final String src = String.valueOf(s);
		final StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			final char c = src.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	// ===========================================================================
	// statici

	/**
	 * Determina il codice dell'articolo in base alle impostazioni: CodiceArticolo,
	 * Altri dati gestionali oppure Descrizione
	 */
	public static String getCodiceArticolo(final Connection conn, final String ditta, final String codSogg, final DettaglioLineeType dett,
			BaEnCreaArticoliFornitori enCrea) throws Exception {

		// ottenere codice articolo
		String codArt = "";

		// Without a preloaded setup, only the supplier's own setup is looked up here; there is no
		// generic fallback.
		if (enCrea == null) {
			enCrea = new BaEnCreaArticoliFornitori(conn, ditta, codSogg);
			if (enCrea.Exists() == false) {
				throw new Exception("Impostazione per fornitore " + codSogg + " non trovata");
			}
		}

		final String tipoCodiceArt = enCrea.GetFieldString("CRA_TIPO_CODICEART").trim();
		final String altriDatiGest = enCrea.GetFieldString("CRA_TIPO_ALTRIDATIGEST").trim();
		final String regexpCodArt = enCrea.GetFieldString("CRA_REGEX_CODART").trim();

		// If any CodiceArticolo is present, AltriDatiGestionali and the description are never
		// tried. With an empty type the first entry is taken; with a type that matches no entry
		// the result is empty.
		if (dett.getCodiceArticolo().size() > 0) {
			for (int nCodArt = 0; nCodArt < dett.getCodiceArticolo().size(); nCodArt++) {
				if (tipoCodiceArt.length() > 0 && dett.getCodiceArticolo().get(nCodArt).getCodiceTipo().equalsIgnoreCase(tipoCodiceArt)) {
					codArt = dett.getCodiceArticolo().get(nCodArt).getCodiceValore();
					break;
				} else {
					if (tipoCodiceArt.length() == 0) {
						codArt = dett.getCodiceArticolo().get(nCodArt).getCodiceValore();
						break;
					}
				}
			}
		} else {
			// The description regex is tried only when AltriDatiGestionali is not configured or
			// the line has none of them. A configured type that matches nothing gives an empty
			// code.
			if (altriDatiGest.length() > 0 && dett.getAltriDatiGestionali().size() > 0) {
				for (int nCodArt = 0; nCodArt < dett.getAltriDatiGestionali().size(); nCodArt++) {
					if (dett.getAltriDatiGestionali().get(nCodArt).getTipoDato().equalsIgnoreCase(altriDatiGest)) {
						codArt = dett.getAltriDatiGestionali().get(nCodArt).getRiferimentoTesto();
						break;
					}
				}
			} else {
				// determina il codice articolo dalla descrizione e dalla REGEXP CODICE
				// ARTICOLO
				final String descr = DaoString.getNotNullString(dett.getDescrizione()).trim();
				if (regexpCodArt.length() > 0 && descr.length() > 0) {
					final String tmpCodArt = DaoString.extractByRegex(descr, regexpCodArt, 1);
					// If extraction returns the whole description, that is taken as no match, so
					// the code stays empty.
					if (!tmpCodArt.equals(descr))
						codArt = tmpCodArt;
				}
			}
		}
		// An empty code is always reported by throwing, so callers never get "".
		if (codArt.length() == 0) {
			throw new Exception("Codice articolo non determinato");
		}

		return codArt;
	}
}
