package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.data.DaoDataChild;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Incoming DDT document built in memory (header, body, taxable amounts, expenses, totals, specific
 * and destination data) and then written in one recAdd call.
 */
public class AqDaDdtIn extends BaDaDoc implements BaDaDocGenerateInterface {
	
	private Hashtable<String, Object> p_htTesta;
	/**
	 * Row counters for body, taxable amounts and expenses; they start at 0 and are reset after
	 * every save, so each document numbers its rows 1, 2, 3...
	 */
	private int p_nRigaCorpo = 0;
	private int p_nRigaImp = 0;
	private int p_nRigaScad = 0;
	private int p_nRigaSpese = 0;
	private AqDaDdtInTot p_datTot = new AqDaDdtInTot();
	private AqDaDdtInSpec p_datSpec = new AqDaDdtInSpec();
	private AqDaDdtInDest p_datDest = new AqDaDdtInDest();
	private DaoDataChild p_childImpon;
	private DaoDataChild p_childCorpo; 
	private DaoDataChild p_childSpese;
	private Vector<Object> p_corpo;
	private Vector<Object> p_spese = new Vector<Object>();
	private Vector<Object> p_impon;
	private boolean p_recSetCreated = false;
	
	public AqDaDdtIn() {
		setTable("DDT_IN");
	}
	
	/**
	 * The header map is only created here; after the no-argument constructor setCampoTestata and
	 * getCampoTestata would hit a null map until setTesta is called.
	 */
	public AqDaDdtIn(Connection connection, String azienda) { //imposto connessione e filtro su creazione classe e creo la nuova testata che dovrò aggiungere
		this();
		setConnection(connection);
		setSetupFilter(azienda);
		p_htTesta = new Hashtable<String, Object>(); //nuova testata che dovrà essere salvata	
	}
	
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		boolean retValue = true;
		String numDoc = "";
		String serieDoc = "";
		String eserDoc = "";
		KeyValue kv;
		// The document number, series and year are read from the keys but not used; deletion goes
		// straight to the parent class.
		for (Iterator it1 = keyValue.iterator(); it1.hasNext();) {
			kv = (KeyValue) it1.next();
			if (kv.fieldName.equals("DC_NUMDOC"))
				numDoc = (String) kv.fieldValue;
			if (kv.fieldName.equals("DC_SERIEDOC"))
				serieDoc = (String) kv.fieldValue;
			if (kv.fieldName.equals("DC_ESERCIZIO"))
				eserDoc = (String) kv.fieldValue;
		}
		
		if (retValue) {
			retValue = super.recDelete(filtroWhere, keyValue);
		}
		return retValue;
	}


	/** Imposta i campi di testata del DDT.
	 * 
	 * @param hash
	 * es.
	 * htTesta = new Hashtable<String,Object>(); <br>
		htTesta.put("DC_TIPCF", "C"); <br>
		htTesta.put("DC_CODCF", "A0001"); <br>
		htTesta.put("DC_NUMDOC", "F001"); <br>
		htTesta.put("DC_SERIEDOC", ""); <br>
		htTesta.put("DC_TIPCLI", new Integer(1));<br>
		htTesta.put("DC_DATADOC", DaoDate.currentDate()); <br>
		htTesta.put("DC_TIPODOC", "DDT"); //rif.DocConsts <br>
	 */
	@Override
	public void setTesta(Hashtable<String, Object> hash) { //imposto tutta la tesata entrante del doc	
		// A DC_VALUTA given as Long is narrowed to Integer in the caller's own map, which is then
		// kept as the header; for example 5L becomes 5.
		if (hash.keySet().contains("DC_VALUTA")) {
			if (hash.get("DC_VALUTA") instanceof Long) {
				Long l = (Long) hash.get("DC_VALUTA");
				hash.put("DC_VALUTA", l.intValue());
			}
		}
		// The caller's map is stored, not copied, so later changes by the caller show up in the
		// saved header.
		p_htTesta = hash;	
	}
	
	/** Imposta il singolo campo della testata. */
	@Override
	public void setCampoTestata(String chiave, Object valore) {
		p_htTesta.put(chiave, valore);
	}
	
	/** Ritorna il valore del singolo campo della testata. */
	@Override
	public Object getCampoTestata(String chiave) {
		return p_htTesta.get(chiave);
	}
	
	/** Imposta i totali del DDT.
	 * 
	 * @param dati
	 * Vengono fornite le coppie campo/valore
	 * es.
	 * Vector<FieldValue> v = new Vector<FieldValue>(); <br>
		v.add(new FieldValue("DCTT_TOTIMP",10000,0)); <br>
		v.add(new FieldValue("DCTT_TOTIVA",2200,0)); <br>
		v.add(new FieldValue("DCTT_TOTDOC",12200,0)); <br>
		dc.setTotali(v);
	 */
	@Override
	public void setTotali(Vector<FieldValue> dati) {
		// The key values are read from the header at call time, so setTesta must come first or the
		// keys are null.
		p_datTot.setData(dati);
		addLinkPCEmb(p_datTot);
		//setto key
		p_datTot.addKeyValue("DCTT_FILTER", getSetupFilter(), Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);		
	}
	/** Aggiunge una riga alla tabella del corpo del documento.
	 * 
	 * @param row
	 * es. aggiungo una riga <br>
		 * htRow = new Hashtable<String, Object>(); <br>
		 * htRow.put("DCCO_DESART", "Monitor 22\"" ); <br>
		 * htRow.put("DCCO_QUANTITA", new Double(100)); <br>
		 * htRow.put("DCCO_PREZUNI", new Double(1000)); <br>
		 * htRow.put("DCCO_IMPON", new Double(100000)); <br>
		 * htRow.put("DCCO_ALIIVA", new Double(22)); <br>
	 * @return
	 */
	@Override
	public boolean rowAddCorpo(Hashtable<String, Object> row) { //imposto il corpo, passando una riga per volta (uno hash)
		// The body child is created and attached on the first row only, so later rows reuse the
		// same child.
		if (p_childCorpo == null) {
			p_childCorpo = new AqDaDdtInCorpo();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
		}
		if (p_corpo == null)
			p_corpo = new Vector<Object>();			
		p_nRigaCorpo++;
		// The row number is written into the caller's map before transformation; the first row
		// gets 1.
		row.put("DCCO_RIGA", new Integer(p_nRigaCorpo));
		Object[] obj = p_childCorpo.rowArrayTransform(row);			
		p_corpo.add(obj);
		return true;
	}

	/** Ritorna il vettore con il corpo del documento.
	 * 
	 * @return
	 */
	@Override
	public Vector<Object> getCorpo() {
		return p_corpo;
	}
	
	/** Ritorna il vettore con le spese del documento.
	 *
	 * @return
	 */
	@Override
	public Vector<Object> getSpese() {
		return p_spese;
	}
	
	/** Imposta i dati specifici della testata del DDT.
	 * 
	 * @param dati
		 * es. <br>
		 * Vector<FieldValue> v = new Vector<FieldValue>(); <br>
		 * v.add(new FieldValue("DCS_PMT","BB",0)); //id banca <br>
		 * dc.setDatiTestaSpecifici(v);
	 */
	@Override
	public void setDatiTestaSpecifici(Vector<FieldValue> dati) { //imposto DatiTestaSpecifici di ciò che andrò a caricare
		// Same rule as setTotali: the header must already hold number, series and year.
		p_datSpec.setData(dati);
		addLinkPCEmb(p_datSpec);
		p_datSpec.addKeyValue("DCS_FILTER", getSetupFilter(), Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
	}

	
	/** Imposta i dati di destinazione specifici del DDT.
	 * 
	 * @param dati
		 * es. <br>
		 * Vector<FieldValue> v = new Vector<FieldValue>(); <br>
		 * v.add(new FieldValue("DCDE_CAP","10010",12)); <br>
		 * v.add(new FieldValue("DCDE_CITTA","SOMEWHERE",12)); <br>
		 * v.add(new FieldValue("DCDE_INDIRIZ","VIA QUAL COSA",12)); <br>
		 * dc.setDatiDest(v);
	 */
	@Override
	public void setDatiDest(Vector<FieldValue> dati) { 
		// Same rule as setTotali: the header must already hold number, series and year.
		p_datDest.setData(dati);
		addLinkPCEmb(p_datDest);
		p_datDest.addKeyValue("DCDE_FILTER", getSetupFilter(), Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_NUMDOC", p_htTesta.get("DC_NUMDOC"), Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_SERIEDOC", p_htTesta.get("DC_SERIEDOC"), Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_ESERCIZIO", p_htTesta.get("DC_ESERCIZIO"), Types.VARCHAR);
	}
	

	/** Inserisce i dati nel db.
	 * Devono essere stati effettuati in precedenza i vari "rowAddCorpo", "rowAddImponibili","setTotali",
	 * "setDatiTestaSpecifici", "setDatiDest"
	 * @return
	 */
	@Override
	public boolean recAdd() { // addObject

		// Any mode other than 2 inserts; 3 is the default insert.
		return recAdd(3);
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public boolean recAdd(int modo) {  //salvo il dato con gli oggetti che sono già entrati (2 = aggiornamento, altrimenti inserimento)
		///Crea struttura record set se non già stata creata
		if (!p_recSetCreated)
			p_recSetCreated = createRecordset();	
		
		if (p_corpo != null) {
			if (p_childCorpo != null) {
				p_childCorpo.setManualData(p_corpo);
			}
		}
		if (p_impon != null) {
			if (p_childImpon != null) {
				p_childImpon.setManualData(p_impon);
			}
		}
		// p_spese starts as an empty vector, so it is never null here; it is emptied after every
		// save, so it is checked for elements before firstElement is read.
		if (p_spese != null) { //se sono state aggiunte
			if (p_childSpese != null) {  //se non è stata aggiunta nessuna spesa viene salvata la testata senza spese
				// Expenses are stored as raw maps and turned into record arrays only now, after
				// all rows are known; rows that are already arrays are passed through unchanged.
				if (!p_spese.isEmpty() && p_spese.firstElement() != null && p_spese.firstElement() instanceof Hashtable) { //se ne conteniamo almeno una e se è un oggetto hashtable allora andiamo a prenderla..
					Vector<Object[]> spese = new Vector<Object[]>();	
					for (Iterator it1 = p_spese.iterator(); it1.hasNext();) { //spesa (riga)
						Hashtable<String,Object> row = (Hashtable<String, Object>) it1.next(); 
						Object[] obj = p_childSpese.rowArrayTransform(row); //associao l'hash alle linee del recordset
						spese.add(obj); //ne creo il recordset con le spese
					}
					p_childSpese.setManualData(spese);
				} else {
					p_childSpese.setManualData(p_spese); //altrimenti passo direttamente tutte le spese in unico raw
				}
			}
		}
		boolean result;
		// An update matches the stored header on filter, number, series and year taken from the
		// current header.
		if (modo == 2) {
			String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? "; //aggiornare testata
			Vector<KeyValue> vtKey = new Vector<KeyValue>();
			vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
			vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, p_htTesta.get("DC_NUMDOC")));
			vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_htTesta.get("DC_SERIEDOC")));
			vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, p_htTesta.get("DC_ESERCIZIO")));			
			
			result = recSave(p_htTesta, filtroWhere, vtKey, modo);
		} else { //inserire nuovo DDT
			result = recSave(p_htTesta, "", new Vector(), modo);
		}
		// The header is replaced after every save, even a failed one, so the next document starts
		// empty; body, taxable and expense lists and row counters are cleared as well.
		p_htTesta = new Hashtable<String, Object>();		//Pulisco per un secondo giro
		if (p_corpo != null)
			p_corpo.clear();
		if (p_impon != null)
			p_impon.clear();
		p_spese.clear();
		p_nRigaCorpo = 0;
		p_nRigaImp = 0;
		p_nRigaSpese = 0;
		return result;
	}
	
	/** Cancella l'oggetto in esame.
	 * 
	 * @param nDoc numero documento
	 * @param serieDoc serie documento
	 * @param eserDoc esercizio documento
	 * @return
	 */
	@Override
	public boolean recDelete(String nDoc, String serieDoc, String eserDoc) { //cancellazione esatta di un documento
		// Every child and linked table is attached before loading so that the delete reaches all
		// related rows.
		AqDaDdtInCorpo corpo = new AqDaDdtInCorpo(); //corpo documento
		corpo.setManualUse(true);
		addChild(corpo);
		
		AqDaDdtInImpon impo = new AqDaDdtInImpon(); //imponibile documento
		impo.setManualUse(true);
		addChild(impo);

		AqDaDdtInSpese spese = new AqDaDdtInSpese(); //spese documento
		spese.setManualUse(true);
		addChild(spese);
		
		AqDaDdtInVettori vett = new AqDaDdtInVettori(); //vettori
		vett.setManualUse(true);
		addChild(vett);

		addLinkPCEmb(new AqDaDdtInDest());
		addLinkPCEmb(new AqDaDdtInSpec());
		addLinkPCEmb(new AqDaDdtInTot());
 	
		createRecordset();
		Vector<KeyValue> key = new Vector<KeyValue>();
		key.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter())); //solo i miei documenti
		key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, nDoc)); //è una chiave univoca
		key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
 		key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserDoc));
 		// A document that cannot be loaded counts as already deleted and gives true.
 		if (recLoad(setupWhereFilterString(), key)) {
 			return recDelete(key);
 		} else {
 			return true;
 		}
 	}
	
	/** Aggiunge una riga di imponibili.
	 * @param row
	 * @return
	 */
	@Override
	public boolean rowAddImponibili(Hashtable<String, Object> row) {
		if (p_childImpon == null) {
			p_childImpon = new AqDaDdtInImpon();
			addChild(p_childImpon);
			p_childImpon.setManualUse(true);
		}
		if (p_impon == null)
			p_impon = new Vector<Object>();			
		p_nRigaImp++;
		// Same numbering as the body rows, with its own counter starting at 1.
		row.put("DCIM_RIGA", new Integer(p_nRigaImp));
		Object[] obj = p_childImpon.rowArrayTransform(row);			
		p_impon.add(obj);
		return true;
	}

	/** Aggiunge una scadenza. Non serve per il ddt
	 * @param row
	 * @return
	 */
	@Override
	public boolean rowAddScadenze(Hashtable<String, Object> row) {
		// DDTs have no due dates, so rows are ignored and always accepted.
		return true;
	}

	/** Aggiunge una spesa 
	 * @param row
	 * @return
	 */
	@Override
	public boolean rowAddSpese(Hashtable<String, Object> row) { //numera la/le spese e le imposta in un unico vettore
		if (p_childSpese == null) {
			p_childSpese = new AqDaDdtInSpese();
			addChild(p_childSpese);
			p_childSpese.setManualUse(true);
		}
		if (p_spese == null)
			p_spese = new Vector<Object>();			
		p_nRigaSpese++;
		// The row stays a map and is transformed in recAdd.
		row.put("DCSP_RIGA", new Integer(p_nRigaSpese));
		//la riga viene trasformata in recAdd
		p_spese.add(row);
		return true;
	}

}
