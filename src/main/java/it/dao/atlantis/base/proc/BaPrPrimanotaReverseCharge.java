package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnPartitaScadenza;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePnPart;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Builds the reverse-charge postings for a purchase registration: the VAT-clearing entry between
 * supplier and customer, and the self-invoice on the sales register. Every method reads the
 * original registration again from V_PRI_NOTA filtered by the company given to the constructor.
 */
public class BaPrPrimanotaReverseCharge 
{
	private Connection p_connection;
	private String p_azienda;
	private int p_nDecImporti = 0;
	private boolean p_partite;
	
	
	
	public BaPrPrimanotaReverseCharge(Connection connection,String azienda)
	{
		p_connection = connection;
		p_azienda = azienda;
		
		// carica i dati di sistema
		DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_azienda);
		p_nDecImporti = pr.getNumDecimalAmount();
		// Open items are handled only when the fixed setting FS_PARTITE is "S"; a missing value
		// counts as "N".
		p_partite = UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "N").equals("S");
	}
	
	/**
	 * Registra lo storno dell'iva di una fattura di acquisto. Questo metodo 
	 * viene invocato automaticamente sia in causali acquisto che in vendita 
	 * quando è attiva la voce "con registrazione di storno iva
	 * 
	 * @param cauStorno
	 * @param causRegVend
	 * @param codCli
	 * @param esercizio
	 * @param numReg
	 * @param dtReg
	 * @return Il numero della registrazione effettuata.
	 */
	public Long registraStornoIva(String cauStorno, String causRegVend,String codCli,String esercizio,Long numReg, Date dtReg ) throws Exception
	{
		// Stays 0 only if no exception is thrown before recAdd; every failure path throws instead
		// of returning.
		Long nReg = new Long(0);
		
		// ripesca tata la registrazione su primanota
		String sql = "SELECT * FROM V_PRI_NOTA "
				+ "WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? "
				+ "AND PNT_DATREG = ? AND PNT_NUMREG = ? ";
		
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, dtReg);
		dq.addParameter(4, numReg);
		DaoList dl = dq.getDaoList();
		
		// No rows means the purchase registration does not exist, and the method throws rather
		// than posting an empty entry.
		if (dl.size() > 0)
		{
			// carica i dati del registro vendita
			BaEnCauCont enCauVend = new BaEnCauCont(causRegVend);
			if (!enCauVend.Exists())
				throw new Exception("Errore su lettura causale registro vendita durante storno fornitore");
			// "F" (invoice) and "N" (credit note) choose the side: for "F" VAT is read from
			// PNC_IMPDAR, otherwise from PNC_IMPAVE.
			String tipoDocumento = ((String)enCauVend.GetField("CC_TIPDOC","")).trim();
			
			// carica i dati della causale di storno
			BaEnCauCont enCau = new BaEnCauCont(cauStorno);
			if (enCau.Exists())
			{
				// carica la tipologia merce dalla causale di storno			
				String tipoMerce = ((String)enCau.GetField("CC_TIPMERC","")).trim();
				
				// crea il dao di primanota
				BaDaPrimanota pnt = new BaDaPrimanota(p_connection,esercizio,p_azienda);
				pnt.setDatReg(dtReg);
				pnt.setDatComp(dtReg);
				pnt.setCausale(DaoString.getNotNullString(cauStorno));
				pnt.setTipoRegistrazione("E");
				pnt.setNumDoc(DaoString.getNotNullString(dl.getValue(0, "PNT_NUMDOC")));
				pnt.setDatDoc((Date)dl.getValue(0, "PNT_DATDOC"));
				pnt.setSerieDoc((String)enCau.GetField("CC_SERIEDOC",""));
				pnt.setTipoMerce(tipoMerce);
				pnt.setTotDoc(0.0);
				pnt.setTotDocValuta(0.0);
				pnt.setValuta(DaoNumeric.toInteger(dl.getValue(0, "PNT_VALUTA")));
				pnt.setCambio(DaoNumeric.toDouble(dl.getValue(0, "PNT_CAMBIO")));
				pnt.setNote("GIROCONTO IVA");
				pnt.setNDistVend(0);
				pnt.setNDistMono(0);
				pnt.setSerieProt("");
				pnt.setNumProt("");
				
				// addendeb iva presente sulla registrazione divisa per tipo
				Double totIva = new Double(0);
				String codFor = "";
				// Only rows with a VAT code add to the total; the supplier is the last non-empty
				// PNC_SOGGETTO, unlike getCodFornitore, which takes the first.
				for(int z = 0; z < dl.size(); z++)
				{
					String codIva = DaoString.getNotNullString(dl.getValue(z,"PNC_CODIVA")).trim();
					String tmpSogg = DaoString.getNotNullString(dl.getValue(z,"PNC_SOGGETTO")).trim();
					if (!codIva.equals(""))
						totIva += DaoNumeric.toDouble(dl.getValue(z,tipoDocumento.equals("F") ? "PNC_IMPDAR" : "PNC_IMPAVE"));
					if (!tmpSogg.equals(""))
						codFor = tmpSogg;
				}
				// arrotonda
				totIva = DaoMath.round(totIva.doubleValue(), p_nDecImporti);
				
				// corpo - riga fornitore
				if (codFor.equals(""))
					throw new Exception("Fornitore non trovato su registrazione acquisto");
				BaEnFornitore enFor = new BaEnFornitore(codFor);
				Hashtable<String,Object> ht = new Hashtable<String,Object>();
				ht.put("PNC_CONTO", (String)enFor.GetField("FR_PDC",""));
				ht.put("PNC_SOGGETTO", DaoString.getNotNullString(codFor));
				ht.put("PNC_CODIVA","");
				ht.put("PNC_IMPON", new Double(0.0));
				ht.put("PNC_IMPONV", new Double(0.0));
				ht.put("PNC_TIPMERCE", tipoMerce);
				ht.put("PNC_NOTE","");
				ht.put("PNC_NUMGIO", new Long(0));
				// The supplier gets the amount in debit for "F" and credit for "N"; any other
				// document type leaves both sides at zero.
				ht.put("PNC_IMPDAR",tipoDocumento.equals("F") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPDARV",tipoDocumento.equals("F") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPAVE",tipoDocumento.equals("N") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPAVEV",tipoDocumento.equals("N") ? totIva.doubleValue() : 0.0);
				pnt.rowAddCorpo(ht);
				// Read right after adding the supplier row, so the open-item link points at that
				// row and not at the customer row added next.
				String uidRiga = pnt.getRowId();
				
				// corpo - riga cliente
				codCli = getCodCliente(codCli, dl);
				BaEnCliente enCli = new BaEnCliente(codCli);
				ht = new Hashtable<String,Object>();
				ht.put("PNC_CONTO", (String)enCli.GetField("CL_PDC",""));
				ht.put("PNC_SOGGETTO", DaoString.getNotNullString(codCli));
				ht.put("PNC_CODIVA","");
				ht.put("PNC_IMPON", new Double(0.0));
				ht.put("PNC_IMPONV", new Double(0.0));
				ht.put("PNC_TIPMERCE", tipoMerce);
				ht.put("PNC_NOTE","");
				ht.put("PNC_NUMGIO", new Long(0));
				// The customer row mirrors the supplier row on the opposite side, so the entry
				// balances at totIva.
				ht.put("PNC_IMPDAR",tipoDocumento.equals("N") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPDARV",tipoDocumento.equals("N") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPAVE",tipoDocumento.equals("F") ? totIva.doubleValue() : 0.0);
				ht.put("PNC_IMPAVEV",tipoDocumento.equals("F") ? totIva.doubleValue() : 0.0);
				pnt.rowAddCorpo(ht);
				
				// The entry is saved before any open-item change; if a later step throws, this
				// registration stays saved.
				if (!pnt.recAdd())
					throw new Exception("Errore su salvataggio registraz. storno iva");
				nReg = pnt.getNumReg();
				
				// carica la registrazione originale per vedere se è collegata
				// ad una partita di saldo
				BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(esercizio,dtReg,numReg);
				DaoList dlPart = enReg.getDettaglioPartita();

				// se presente la partita, crea la riga sulla partita
				if (p_partite)
					if ((enCau.GetField("CC_PARTITE", "N").equals("C"))&&(enFor.GetField("FR_PARTITE", "N").equals("S"))&&(dlPart.size() > 0))
					{
						// apre la partita associata al fornitore
						BaEnPartitaScadenza enPartRiga = new BaEnPartitaScadenza(
								DaoNumeric.toLong(dlPart.getValue(0,"PA_CODICE")),
								1);
						if (!enPartRiga.Exists())
							throw new Exception("Errore durante la chiusura della partita fornitore (step 1)");
						
						// modifica l'importo dell'importo del dare/avere
						// della partita (in base al tipo registrazione
						switch (tipoDocumento)
						{
						case "F": // fattura
							enPartRiga.SetField("PAC_DARE",totIva);
							// Balance is debit minus credit, e.g. totIva 22.00 against credit
							// 100.00 gives -78.00.
							enPartRiga.SetField("PAC_SALDO", 
									DaoMath.round( (totIva.doubleValue() - DaoNumeric.toDouble(enPartRiga.GetField("PAC_AVERE")).doubleValue()), p_nDecImporti) );
							break;
						case "N": // nota di credito
							enPartRiga.SetField("PAC_AVERE",totIva);
							enPartRiga.SetField("PAC_SALDO", 
									DaoMath.round( (DaoNumeric.toDouble(enPartRiga.GetField("PAC_DARE")).doubleValue() - totIva.doubleValue()), p_nDecImporti) );
							break;
						}
						if (!enPartRiga.Save())
							throw new Exception("Errore durante la chiusura della partita fornitore (step 2)");
							
						// aggiunge un nuovo record chiuso con il totale esatto
						// del record della partita
						BaEnRegistrazionePnPart enPart = new BaEnRegistrazionePnPart(null);
						enPart.SetField("PP_ESERCIZIO",esercizio);
						enPart.SetField("PP_NUMREG",nReg);
						enPart.SetField("PP_DATREG", dtReg);
						enPart.SetField("PP_UID_RIGA", uidRiga);
						enPart.SetField("PP_SOGGETTO", codFor);		
						// Links the new registration's supplier row to the same item and due date
						// the original was linked to.
						enPart.SetField("PP_CODPART", DaoNumeric.toLong(dlPart.getValue(0,"PA_CODICE")));
						enPart.SetField("PP_UID_SCAD", DaoString.getNotNullString(dlPart.getValue(0,"PAC_UID_SCAD")));
						
						// se segno originale è D, pone A
						// se segno originale è A, pone D						
						enPart.SetField("PP_SEGNO", tipoDocumento.equals("F") ? "D" : "A");
						
						enPart.SetField("PP_PAGATO", totIva);
						enPart.SetField("PP_PAGATOVAL", new Double(0.0));
						
						// salva il collegamento
						if (!enPart.Save())
							throw new Exception("Errore durante la chiusura della partita fornitore (step 3)");
					}
			}
			else
				throw new Exception("Causale storno " + cauStorno + " non trovata!");
		}
		else
			throw new Exception("Registrazione acquisto non trovata durante registrazione storno iva.");
		
		return nReg;
	}
	
	/**
	 * Crea la registrazione sul registro delle vendite per l'autofattura
	 * di una registrazione di acquisto.
	 * 
	 * @param cauRegVen
	 * @param esercizio
	 * @param numReg 
	 * @param dtReg
	 * @return Il numero della registrazione effettuata.
	 */
	public Long registraRegistroVendite(String cauRegVen,String esercizio,Long numReg, Date dtReg ) throws Exception
	{
		Long nReg = new Long(0);
		
		// ripesca tata la registrazione su primanota
		String sql = "SELECT * FROM V_PRI_NOTA "													// 0
				+ "WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? "										// 1,2
				+ "AND PNT_DATREG = ? AND PNT_NUMREG = ? ";											// 3,4
		
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, dtReg);
		dq.addParameter(4, numReg);
		DaoList dl = dq.getDaoList();
		
		if (dl.size() > 0)
		{
			// carica i dati della causale originale di primanota
			BaEnCauCont enCauRegAcq = new BaEnCauCont(DaoString.getNotNullString(dl.getValue(0, "PNT_CAUSALE")));
			
			// carica i dati della causale di vendita
			BaEnCauCont enCau = new BaEnCauCont(cauRegVen);
			if (enCau.Exists())
			{
				String tipoDocumento = ((String)enCau.GetField("CC_TIPDOC","")).trim();
				String contoIvaVend = ((String)enCau.GetField("CC_CONTOIVA","")).trim();
				String tipoMerce = ((String)enCau.GetField("CC_TIPMERC","")).trim();
				
				// se il canale iva vendite non è compilato, esce
				// con errore (dovrebbe essere obbligatorio)
				if (contoIvaVend.equals(""))
					throw new Exception("Conto iva vendite non definito su causale: " + cauRegVen);
				
				// ripesca la ragione sociale dal fornitore
				// di origine (serve per le note)
				String codForOrig = getCodFornitore(dl);
				String rsForn = "";
				BaEnSoggetto enSogFor = new BaEnSoggetto(codForOrig);
				if (enSogFor.Exists())
					rsForn = (String)enSogFor.GetField("SO_RAGSOC", "");
				
				// crea il dao di primanota
				BaDaPrimanota pnt = new BaDaPrimanota(p_connection,esercizio,p_azienda);
				pnt.setDatReg(dtReg);
				pnt.setDatComp(dtReg);
				pnt.setCausale(DaoString.getNotNullString(cauRegVen));
				pnt.setTipoRegistrazione("E");
				// Reserves the next FATT_OUT number for the sales series before the entry is
				// saved, so a failed save still consumes it.
				long numDoc = getProgressivoNumDoc(esercizio, (String)enCau.GetField("CC_SERIEDOC",""));
				// Left-padded to 7 digits, e.g. 42 becomes "0000042".
				pnt.setNumDoc(DaoString.padl(String.valueOf(numDoc), 7, '0'));
				pnt.setDatDoc((Date)dl.getValue(0, "PNT_DATDOC"));
				// Overwrites the document date just set from the purchase, so the self-invoice is
				// dated on the registration date.
				pnt.setDatDoc(dtReg);
				pnt.setSerieDoc((String)enCau.GetField("CC_SERIEDOC",""));
				pnt.setTipoMerce(tipoMerce);
				pnt.setTotDoc(DaoNumeric.toDouble(dl.getValue(0, "PNT_TOTDOC")));
				pnt.setTotDocValuta(DaoNumeric.toDouble(dl.getValue(0, "PNT_TOTDOCV")));
				pnt.setValuta(DaoNumeric.toInteger(dl.getValue(0, "PNT_VALUTA")));
				pnt.setCambio(DaoNumeric.toDouble(dl.getValue(0, "PNT_CAMBIO")));
				// The note is cut to 50 characters, so a long supplier name may be truncated.
				pnt.setNote(DaoString.cutTo("AUTOFATTURA PER DOC. " + DaoString.getNotNullString(dl.getValue(0, "PNT_NUMDOC")).trim() + " " + rsForn,50));
				pnt.setNDistVend(0);
				pnt.setNDistMono(0);

				String nDoc = DaoString.getNotNullString(dl.getValue(0, "PNT_NUMDOC"));
				// A numeric purchase number becomes the protocol with leading zeros dropped, e.g.
				// "00123" becomes "123"; otherwise the first letter run is the series and the
				// first digit run the number, e.g. "AB12" gives "AB" and "12".
				if (DaoString.isNumeric(nDoc))
				{
					pnt.setSerieProt("");
					pnt.setNumProt(Integer.valueOf(DaoString.getNotNullString(dl.getValue(0, "PNT_NUMDOC"))).toString() );
				}
				else
				{
					String numericPart = DaoString.extractByRegex(nDoc, "([0-9]{1,})", 1);
					String alphaPart = DaoString.extractByRegex(nDoc, "([a-zA-Z]{1,})", 1);
					pnt.setSerieProt(alphaPart);
					pnt.setNumProt(Integer.valueOf(numericPart).toString() );
				}
				
				// carica addendeb iva presente sulla registrazione divisa per tipo
				// di aliquota (come appare dal registro vendite) in ArrayList
				// (tipo iva,imponibile,imposta)
				ArrayList<Object[]> dettIva = new ArrayList<Object[]>();
				Double totIva = new Double(0);
				for(int z = 0; z < dl.size(); z++)
				{
					String codIva = DaoString.getNotNullString(dl.getValue(z,"PNC_CODIVA")).trim();
					if (!codIva.equals(""))
					{
						totIva += DaoNumeric.toDouble(dl.getValue(z,tipoDocumento.equals("F") ? "PNC_IMPDAR" : "PNC_IMPAVE"));
						dettIva.add(new Object[] 
								{
									codIva,
									dl.getValue(z, "PNC_IMPON"),
									dl.getValue(z,tipoDocumento.equals("F") ? "PNC_IMPDAR" : "PNC_IMPAVE")
								}
								);
					}
				}
				// arrotonda
				totIva = DaoMath.round(totIva.doubleValue(), p_nDecImporti);
				
				// corpo - riga cliente
				String codCli = ((String)enCauRegAcq.GetField("CC_CODSOGGVEN","")).trim();
				codCli = getCodCliente(codCli, dl);
				BaEnCliente enCli = new BaEnCliente(codCli);
				Hashtable<String,Object> ht = new Hashtable<String,Object>();
				ht.put("PNC_CONTO", (String)enCli.GetField("CL_PDC",""));
				ht.put("PNC_SOGGETTO", DaoString.getNotNullString(codCli));
				ht.put("PNC_CODIVA","");
				ht.put("PNC_IMPON", new Double(0.0));
				ht.put("PNC_IMPONV", new Double(0.0));
				ht.put("PNC_TIPMERCE", tipoMerce);
				ht.put("PNC_NOTE","");
				ht.put("PNC_NUMGIO", new Long(0));
				// The customer row carries the rounded total; VAT rows below take the opposite
				// side so the entry balances.
				ht.put("PNC_IMPDAR",tipoDocumento.equals("F") ? totIva : new Double(0));
				ht.put("PNC_IMPDARV",tipoDocumento.equals("F") ? totIva : new Double(0));
				ht.put("PNC_IMPAVE",tipoDocumento.equals("N") ? totIva : new Double(0));
				ht.put("PNC_IMPAVEV",tipoDocumento.equals("N") ? totIva : new Double(0));
				pnt.rowAddCorpo(ht);
				
				// addeb tutte le righe iva automaticamente (prese da registrazione originale acquisto)
				for(Object[] dett: dettIva)
				{
					String codIva = (String)dett[0];
					// Casts assume the view returns Double for these columns.
					Double impon = (Double)dett[1];
					Double imposta = (Double)dett[2];
					
					// Currency amounts are copied from the base amounts unchanged, with no
					// exchange rate applied.
					Double imponV = impon;
					Double impostaV = imposta;
					
					ht = new Hashtable<String,Object>();
					ht.put("PNC_CONTO", contoIvaVend);
					ht.put("PNC_SOGGETTO", "");
					ht.put("PNC_CODIVA",codIva);
					ht.put("PNC_IMPON", impon);
					ht.put("PNC_IMPONV", imponV);
					ht.put("PNC_TIPMERCE", tipoMerce);
					ht.put("PNC_NOTE","");
					ht.put("PNC_NUMGIO", new Long(0));
					ht.put("PNC_IMPDAR",tipoDocumento.equals("F") ? new Double(0) : imposta);
					ht.put("PNC_IMPDARV",tipoDocumento.equals("F") ? new Double(0) : impostaV);
					ht.put("PNC_IMPAVE",tipoDocumento.equals("N") ? new Double(0) : imposta);
					ht.put("PNC_IMPAVEV",tipoDocumento.equals("N") ? new Double(0) : impostaV);
					ht.put("PNC_IMPOSTA",imposta);
					ht.put("PNC_IMPOSTAV",impostaV);
					pnt.rowAddCorpo(ht);
				}
				
				// salva la registraz.
				if (!pnt.recAdd())
					throw new Exception("Errore su salvataggio registraz. su registro vendite");
				nReg = pnt.getNumReg();
			}
			else
				throw new Exception("Causale " + cauRegVen + " non trovata!");
		}
		else
			throw new Exception("Registrazione acquisto non trovata.");
		
		return nReg;
	}
	
	/**
	* Ritorna il progressivo del numero documento di una registrazione
	* in un certo esercizio.
	* 
	* @param esercizio Esercizio di cui ricercare l'ultimo numero documento.
    * @param serie Serie.
	* @return
	*/
	private long getProgressivoNumDoc(String esercizio,String serie)
	{
		long result = 0;
		DaoCounter counter = new DaoCounter(p_connection,esercizio,serie,"FATT_OUT",p_azienda);
		// Read-increment-write on the counter: the first number in an empty series is 1.
		result = counter.getCounter() + 1;
	    counter.setCounter(result);
		return result;
	}
	
	/**
	* Data la lista delle registrazioni fiscali della registrazione
	* di acquisto originale, ritorna in codice cliente. Se il
	* cliente è ancora vuoto, utilizza il fornitore nella registrazione
	* per identificare il cliente. Se fornitore e cliente possono
	* essere la stessa persona.
	*
	* @param codCli
	* @param dlReg
	* @return
	*/
	private String getCodCliente(String codCli,DaoList dlReg) throws Exception
	{
		boolean clienteEFornitore = false;
		
		// tenta di per identificare il cliente in base al fornitore
		if (codCli.equals(""))
		{
			// compone il codice del fornitore in base alla registrazione
			String codFor = "";
			for(int z = 0; z < dlReg.size(); z++)
			{
				String tmpSogg = DaoString.getNotNullString(dlReg.getValue(z,"PNC_SOGGETTO")).trim();
				if (!tmpSogg.equals(""))
						codFor = tmpSogg;
			}
			if (codFor.equals(""))
				throw new Exception("Fornitore non trovato su registrazione acquisto");
			
			// carica i dati del fornitore da anagrafica
			BaEnSoggetto enSogg = new BaEnSoggetto(codFor);
			if (!enSogg.Exists())
				throw new Exception("Fornitore " + codFor + " non trovato.");
			
			// trova il cliente corrispondente al fornitore
			if (enSogg.Cliente().Exists())
			{
				// The supplier's code is used as the customer code only when the same subject also
				// exists as a customer.
				codCli = codFor;
				clienteEFornitore = true;
			}
			
			// se sul soggetto anagrafico non sono valorizzati sia il codice
			// cliente che fornitore, mostra un messaggio di errore
			if (codCli.equals(""))
				throw new Exception("Cliente non specificato su causale e fornitore non è anche cliente");
		}
		
		return codCli;
	}
	
	/**
	* Ritorna il codice fornitore della registrazione
	* originale.
	*
	* @param dlReg
	* @return
	*/
	private String getCodFornitore(DaoList dlReg) throws Exception
	{
		String codFor = "";
		// Stops at the first non-empty subject, whereas registraStornoIva keeps the last one
		// found.
		for(int z = 0; z < dlReg.size(); z++)
		{
			String tmpSogg = DaoString.getNotNullString(dlReg.getValue(z,"PNC_SOGGETTO")).trim();
			if (!tmpSogg.equals(""))
			{
				codFor = tmpSogg;
				break;
			}
		}
		if (codFor.equals(""))
			throw new Exception("Fornitore non trovato su registrazione acquisto");
		return codFor;
	}
	
}
