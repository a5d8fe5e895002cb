/*
 * Builds and saves one partita, a header row in PARTITE_T with detail rows (scadenze) in
 * PARTITE_C, scoped to a company through the setup filter. The two-argument constructor takes the
 * next number from the "PARTITE" counter and writes it back. The setters fill the header fields,
 * and rowAddCorpo buffers detail rows with their keys and defaults filled in. recAdd then hands
 * the buffer to the child and saves header and rows together. canDelete refuses deletion when a
 * scadenza is referenced by a distinta effetti, unless the caller bypasses it with "DEL_DIST_EFF".
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoDataCustomChild;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <strong>Gestisce il dato per l'anagrafica di Partite.</strong>
 * <p>
 * Cancellazione: 
 * <blockquote> Quando si deve cancellare una partita sia
 * che sia manuale sia automatica occorre verificare che non sia presente in una distinta effetti.
 * <br>In caso affermativo sollevare eccezioni.</blockquote>
 */

public class BaDaPartite extends DaoData
implements DaoDataCustom, DaoDataCustomChild
{
	// TIPO CLIENTE o FORNITORE
	public final String TIPO_CLIENTE = "C";
	public final String TIPO_FORNITORE = "F";
	/**
	 * Created lazily by the first rowAddCorpo call; while it is null, recAdd saves the header
	 * alone.
	 */
	private DaoDataChild p_childCorpo;
	/**
	 * Buffer of rows already converted by rowArrayTransform; set to null after each recAdd.
	 */
	private Vector<Object> p_corpo;
	
	/**
	 * Key of the header and PAC_CODICE of every row; only the two-argument constructor sets it, so
	 * after the no-argument constructor it stays null.
	 */
	private Long p_numPartita;
	/**
	 * Last row number handed out; it is pre-incremented, so the first row gets 1.
	 */
	private int p_nRiga = 0;

	private String p_tipoCliFor = "C"; // Cliente, Fornitore
	private String p_tipoManualeAutomatico = "A"; // Manuale, Automatico
	private String p_esercizio;
	private Long p_numReg = new Long(0);
	private Date p_datReg;
	private String p_descr = "";
	private String p_codPag = "";
	private String p_codSogg = "";
	private String p_numDoc = "";
	private String p_serieDoc = "";
	private Date p_datDoc;
	private String p_abi = "";
	private String p_cab = "";
	private String p_iban = "";
	private Integer p_valuta = new Integer(0); 
	private Double p_cambio = new Double(1);
	private Double p_totDoc = new Double(0);
	private Double p_totDocVal = new Double(0);
	private String p_chiusa = "N";
	
	/**
	 * createRecordset is called once per instance; if it returns false, the next recAdd tries
	 * again.
	 */
	private boolean p_recSetCreated = false;
	
	public BaDaPartite()
	{
		super();
		setTable("PARTITE_T");
		setPrimaryKeyFld(new String[]{"PA_CODICE"});
		setSetupFilterField("PA_FILTER");
	}
	
	/**
	 * Crea un nuovo dato vuoto di partite e nuovo numeratore per la registrazione del nuovo dato.
	 * @param connection connessione database.
	 * @param azienda chiave azienda.
	 */
	public BaDaPartite(Connection connection, String azienda)
	{
		this();
		setConnection(connection);
		setSetupFilter(azienda);

		DaoCounter dc = new DaoCounter(getConnection(), "", "", "PARTITE", azienda);
		// Example: a stored counter of 41 gives partita 42, and 42 is written back at once, so the
		// number is used up even if recAdd never runs or fails.
		p_numPartita = new Long(dc.getCounter()+1);
		dc.setCounter(p_numPartita);
		p_nRiga = 0;
	}
	
	public boolean recAdd()
	{
		if(! p_recSetCreated)
		{
			p_recSetCreated = createRecordset();
		}
		
		
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("PA_CODICE", p_numPartita);
		ht.put("PA_TIPO", p_tipoCliFor);
		ht.put("PA_MANUALE", p_tipoManualeAutomatico);
		// Hashtable rejects null values, so the nullable esercizio and dates are put only when
		// set.
		if(p_esercizio != null)ht.put("PA_ESERCIZIO", p_esercizio);
		ht.put("PA_NUMREG", p_numReg);
		if(p_datReg !=null)ht.put("PA_DATREG", p_datReg);
		ht.put("PA_DESCR", p_descr);
		ht.put("PA_CODPAG", p_codPag);
		ht.put("PA_CODSOGG", p_codSogg);
		ht.put("PA_NUMDOC", p_numDoc);
		ht.put("PA_SERIEDOC", p_serieDoc);
		if(p_datDoc!=null)ht.put("PA_DATDOC", p_datDoc);
		ht.put("PA_VALUTA", p_valuta);
		ht.put("PA_CAMBIO", p_cambio);
		ht.put("PA_TOTDOC", p_totDoc);
		ht.put("PA_TOTDOCV", p_totDocVal);
		ht.put("PA_CHIUSA", p_chiusa);
		ht.put("PA_CODABI", p_abi);
		ht.put("PA_CODCAB", p_cab);
		ht.put("PA_IBAN", p_iban);
		
		// The buffered rows must reach the child before recSave so that they are stored with this
		// header.
		if(p_childCorpo!=null)
		{
			p_childCorpo.setManualData(p_corpo);
		}

		boolean result = recSave(ht, "", new Vector(), 3);

		// Clearing the buffer and row number lets the next recAdd start again from row 1, but
		// p_numPartita is not renewed, so the same key would be reused.
		p_corpo = null;
		p_nRiga = 0;
		
		return result;
	}
	/**
	 * Changes the caller's map in place, adding key fields and defaults before converting it;
	 * returns true on every path that does not throw.
	 */
	public boolean rowAddCorpo(Hashtable<String, Object> row)
	{
		if(p_childCorpo==null)
		{
			p_childCorpo = new BaDaPartiteChild();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
		}
		if(p_corpo==null)p_corpo = new Vector<Object>();
		
		// IMPOSTA AUTOMATICAMENTE CHIAVE A -> CELLA NUMERATORE NELLA CHIAVE
		row.put("PAC_FILTER", getSetupFilter());
		row.put("PAC_CODICE", p_numPartita);
		// Row numbers follow call order: the first call after construction or after recAdd gets 1.
		row.put("PAC_RIGA", new Integer(++p_nRiga));
		
		// SE MANCA SALDO LO CALCOLA
		if(row.get("PAC_SALDO")==null)
		{
			// A missing saldo becomes dare minus avere; for example, dare 100.5 and avere 30 give
			// 70.5.
			double dare = (Double)DaoNumeric.getNotNullNumber(row.get("PAC_DARE"), 2);
			double avere = (Double)DaoNumeric.getNotNullNumber(row.get("PAC_AVERE"), 2);
			row.put("PAC_SALDO", new Double( dare-avere ) );
		}
		// SE MANCA SALDO VALUTA LO CALCOLA
		if(row.get("PAC_SALDOV")==null)
		{
			double dare = (Double)DaoNumeric.getNotNullNumber(row.get("PAC_DAREV"), 2);
			double avere = (Double)DaoNumeric.getNotNullNumber(row.get("PAC_AVEREV"), 2);
			row.put("PAC_SALDOV", new Double(dare-avere));
		}
		
		// SE MANCA UID LO CALCOLA
		if(row.get("PAC_UID_SCAD")==null)
		{
			// The UID is the partita number padded to 6 digits, "_", then current milliseconds
			// plus the row number padded to 18; adding the row number keeps rows created in the
			// same millisecond distinct.
			Long idPartita = (Long)DaoNumeric.getNotNullNumber(p_numPartita, 1);
			long idTime = new Date().getTime() + p_nRiga;
			row.put("PAC_UID_SCAD", DaoString.padl(idPartita.toString(), 6, '0')+"_"+DaoString.padl(new Long(idTime).toString(), 18, '0'));
		}
		
		// SE MANCA NOTE CORPO IMPOSTA STRINGA VUOTA
		if(row.get("PAC_NOTE")==null)
		{
			row.put("PAC_NOTE", "");
		}

		Object[] obj = p_childCorpo.rowArrayTransform(row); 
		p_corpo.add(obj);

		return true;
	}
	
	public void setTipo(String tipoCliFor)
	{
		p_tipoCliFor = tipoCliFor;
	}
	public void setManuale(boolean manuale)
	{
		// Stored as "M" for manual and "A" for automatic; the default is "A".
		p_tipoManualeAutomatico = (manuale) ? "M": "A";
	}
	public void setEsercizio(String esercizio)
	{
		p_esercizio = esercizio;
	}
	public void setNumRegistrazione(Long numReg)
	{
		p_numReg = numReg;
	}
	public void setDataRegistrazione(Date dataReg)
	{
		p_datReg = dataReg;
	}
	public void setDescrizione(String descrizione)
	{
		p_descr = descrizione;
	}
	public void setCodPagamento(String codPagamento)
	{
		p_codPag = codPagamento;
	}
	public void setSoggetto(String codSoggetto)
	{
		p_codSogg = codSoggetto;
	}
	public void setNumDocumento(String numDocumento)
	{
		p_numDoc = numDocumento;
	}
	public void setSerieDocumento(String serie)
	{
		p_serieDoc = serie;
	}
	public void setDataDocumento(Date dataDoc)
	{
		p_datDoc = dataDoc;
	}
	public void setValuta(Integer valuta)
	{
		p_valuta = valuta;		
	}
	public void setCambio(Double cambio)
	{
		p_cambio = cambio;
	}
	public void setTotDocumento(Double totDoc)
	{
		p_totDoc = totDoc;
	}
	public void setTotDocumentoVal(Double totDocVal)
	{
		p_totDocVal = totDocVal;
	}
	public void setChiusa(boolean chiusa)
	{
		// Stored as "S" or "N"; the default is "N".
		p_chiusa = (chiusa) ? "S" : "N";
	}
	public void setAbi(String abi)
	{
		p_abi = abi;
	}
	public void setCab(String cab)
	{
		p_cab = cab;
	}
	public void setIban(String iban)
	{
		p_iban = iban;
	}

	/**
	 * Restituisce i dati della scadenza con la chiave indicata.
	 * @param uid chiave scadenza specificato.
	 * @return chiave/valori record di partita in database.
	 */
	public Hashtable<String, Object> getByRowUId(Object uid)
	{
		// Looks up by UID within this company's filter through p_connection, joining the header to
		// return its PA_CODSOGG along with the scadenza's date and balances.
		String uidScad = DaoString.getNotNullString(uid);
		DaoQuery dq = new DaoQuery(p_connection, 
				"SELECT PAC_CODICE,PAC_DTSCAD,PAC_SALDO,PAC_SALDOV, PA_CODSOGG FROM PARTITE_C " + 
				"INNER JOIN PARTITE_T ON PA_FILTER = PAC_FILTER AND PAC_CODICE = PA_CODICE " +
				"WHERE PAC_FILTER=? AND PAC_UID_SCAD=? ");
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, uidScad);
			Hashtable<String, Object> rowScad = dq.getRowHasHashtable();
		dq.close();
		return rowScad;
	}

	/**
	 * Cancella la partita.
	 * @return lo stato dell' operazione.
	 *
	 */
	@Override
	public boolean recDelete(String filtroWhere,Vector keyValue)
	{
		// The result comes only from the parent delete; this method does not call canDelete, so
		// the distinta check has to be run before it.
		boolean retValue = true;
		// TROVA CAMPI CHIAVE
		String azienda = "";
		Long numPart = new Long(0);
		Iterator it1 =  keyValue.iterator();
		for(; it1.hasNext();)
		{
			KeyValue key = (KeyValue)it1.next();
			if(key.fieldName.equals("PA_FILTER"))azienda = (String)key.fieldValue;
			if(key.fieldName.equals("PA_CODICE"))numPart = (Long)key.fieldValue;
		}
		
		// ESEGUE LA CANCELLAZIONE DELLA PARTITA 
		//DERIVAZIONE PADRE
		retValue = retValue && super.recDelete(filtroWhere, keyValue);
		return retValue;
	}
	
	/**
	 * Returns true or throws; a null bypass list is treated as empty, and nPart is the partita
	 * number matched against PAC_CODICE.
	 */
	public boolean canDelete(ArrayList<String> bypassException, Long nPart) throws Exception {
		if (bypassException == null) bypassException = new ArrayList<String>();
		boolean result = true;
		
		// CONTA LE SCADENZE DELLA PARTITA PRESENTI IN UNA DISTINTA EFFETTI
		String sql = "SELECT COUNT(*) CN FROM PARTITE_C C WHERE PAC_FILTER = ? AND PAC_CODICE = ? AND EXISTS (SELECT DEC_UID_SCAD FROM DIST_EFF_C WHERE DEC_FILTER = ? AND DEC_UID_SCAD = C.PAC_UID_SCAD)";
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_setupFilter); 
		dq.addParameter(2, nPart); 
		dq.addParameter(3, p_setupFilter); 
		// Counts this partita's rows whose PAC_UID_SCAD appears in DIST_EFF_C under the same
		// company filter.
		long nrec = dq.getCountFromQuery();
		if (nrec > 0) {
			// The "DEL_DIST_EFF" entry lets the caller skip this check and still get true.
			if (!bypassException.contains("DEL_DIST_EFF")) {
				throw new BaDaPrimanotaDistintaVendDeleteException("La partita è presente in una distinta effetti banca. Impossibile cancellare.");
			}
		}
		

		
		return result;
	}

}
