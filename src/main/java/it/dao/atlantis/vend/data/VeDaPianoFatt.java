package it.dao.atlantis.vend.data;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCounter;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoDataCustomChild;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Invoice plan header on PIANOFATT_T, keyed by fiscal year and code. Body rows are buffered in
 * memory by rowAddCorpo and written together with the header by recAdd.
 */
public class VeDaPianoFatt extends DaoData implements DaoDataCustom,
		DaoDataCustomChild {
	private DaoDataChild p_childCorpo = null;
	private Vector<Object> p_corpo = null;
	private boolean p_recSetCreated = false;
	/**
	 * Last row number handed out in the current body buffer. It is reset to 0 after each recAdd,
	 * so row numbers restart from 1 for every plan.
	 */
	private int p_nRiga = 0;
	private String p_esercizio = "";
	private String p_descrizione = "";
	private Date p_data = null;
	private long p_codice = 0;
	private boolean p_cancellaFatture = false;
	private boolean p_ripristinaNumeratore = false;
	private Logger p_log = new DaoLogger().getLogger(VeDaPianoFatt.class);

	/**
	 * Costruttore dell'oggetto
	 */

	public VeDaPianoFatt() {
		setTable("PIANOFATT_T");
		setPrimaryKeyFld(new String[] { "PF_ESERCIZIO", "PF_CODICE" });
		setSetupFilterField("PF_FILTER");
	}

	/**
	 * Costruttore dell'oggetto
	 * 
	 * @param connection
	 *            Connection Connessione da utilizzare
	 * @param azienda
	 *            String Azienda usata come filtro di setup
	 */

	public VeDaPianoFatt(Connection connection, String azienda) {
		this();
		setConnection(connection);
		setSetupFilter(azienda);
		p_nRiga = 0;
	}

	/**
	 * Assegnazione del codice del piano
	 * 
	 * @param codice
	 *            long Codice del piano
	 */

	public void setCodice(long codice) {
		p_codice = codice;
	}

	/**
	 * Restituisce il codice del piano utilizzato
	 * 
	 * @return long Codice del piano
	 */

	public long getCodice() {
		return p_codice;
	}

	/**
	 * Assegnazione dell'esercizio di riferimento per il piano fatture
	 * 
	 * @param esercizio
	 *            String Esercizio di riferimento per il piano fatture
	 */

	public void setEsercizio(String esercizio) {
		p_esercizio = esercizio;
	}

	/**
	 * Impostazione descrizione del piano
	 * 
	 * @param descrizione
	 *            String Descrizione del piano fatture
	 */

	public void setDescrizione(String descrizione) {
		p_descrizione = descrizione;
	}

	/**
	 * Assegnazione della data di creazione del piano
	 * 
	 * @param data
	 *            Date Data di creazione del piano
	 */

	public void setData(Date data) {
		p_data = data;
	}

	/**
	 * Saves the header together with any buffered body rows. Set the year before adding rows,
	 * because each buffered row copies it when it is added.
	 */
	public boolean recAdd() {
		// The recordset is created once and reused on later saves.
		if (!p_recSetCreated)
			p_recSetCreated = createRecordset();
		// Costruzione del dataset per la testata
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("PF_ESERCIZIO", p_esercizio);
		ht.put("PF_DESCR", p_descrizione);
		ht.put("PF_DATA", p_data);
		// Assegna il codice
		if (p_codice == 0) {
			DaoCounter dc = new DaoCounter(p_connection, p_esercizio, "",
					"PIANO_FATT", getSetupFilter());
			// Read and write are two separate calls, so two sessions working at the same moment
			// could read the same value.
			p_codice = dc.getCounter() + 1;
			dc.setCounter(p_codice);
		}
		ht.put("PF_CODICE", new Long(p_codice));
		// Assegna il dataset "passato" al figlio
		if (p_childCorpo != null)
			p_childCorpo.setManualData(p_corpo);
		// Salva il record
		boolean result = recSave(ht, "", new Vector(), 3);
		// Azzera il dataset delle righe del corpo
		p_corpo = null;
		p_nRiga = 0;
		// Restituisce il risultato
		return result;
	}

	/**
	 * Buffers one body row. The child object is created and linked only on the first call, then
	 * reused.
	 */
	public boolean rowAddCorpo(Hashtable<String, Object> row) {
		// Se non esiste un link con l'oggetto delle righe del corpo
		if (p_childCorpo == null) {
			p_childCorpo = new VeDaPianoFattChild();
			// Collega l'oggetto delle righe del corpo a questo
			addChild(p_childCorpo);
			// Imposta l'uso manuale
			p_childCorpo.setManualUse(true);
		}
		// Se il dataset per le righe del corpo non è stato creato
		if (p_corpo == null)
			p_corpo = new Vector<Object>();
		// The key fields are copied from the header as it stands now. A code that recAdd assigns
		// later will not reach rows that are already buffered, so set the code first if the rows
		// must carry it.
		row.put("PFC_FILTER", getSetupFilter());
		row.put("PFC_ESERCIZIO", p_esercizio);
		row.put("PFC_CODICE", p_codice);
		// Pre-increment makes rows numbered 1, 2, 3 and so on within the plan.
		row.put("PFC_RIGA", new Integer(++p_nRiga));
		// Trasforma l'ordinamento della tabella del corpo
		Object[] obj = p_childCorpo.rowArrayTransform(row);
		// Aggiunge il vettore al dataset del corpo
		p_corpo.add(obj);
		// Restituisce il risultato a chi ha chiamato il metodo
		return true;
	}

	public void setCancellaFatture(boolean cancellaFatture) {
		p_cancellaFatture = cancellaFatture;
	}

	public void setRipristinaNumeratore(boolean ripristina) {
		p_ripristinaNumeratore = ripristina;
	}

	/**
	 * When p_cancellaFatture is set, this also deletes the sales invoices listed in the plan body.
	 * It can also rewind the outgoing invoice counter.
	 */
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		// The invoice list has to be read before the plan is deleted, because the body rows
		// disappear with it.
		DaoListDb lista = null;
		// Se viene deciso di cancellare le fatture di vendita corrispondenti
		if (p_cancellaFatture) {
			String eserc = "";
			Long codice = new Long(0);
			// Memorizza la lista delle fatture
			DaoQuery dq = new DaoQuery(
					p_connection,
					"SELECT * FROM PIANOFATT_C "
							+ "WHERE PFC_FILTER=? AND PFC_ESERCIZIO=? AND PFC_CODICE=? "
							+ "ORDER BY PFC_ESERFATT, PFC_SERIEFATT, PFC_NUMFATT");
			// Rintraccia i codici e l'esercizio di riferimento del piano
			Iterator it = keyValue.iterator();
			// Year and code are taken from the key values. If the code is missing it stays 0, and
			// the query then matches no rows.
			while (it.hasNext()) {
				KeyValue kv = (KeyValue) it.next();
				if (kv.fieldName.equals("PF_CODICE"))
					codice = (Long) kv.fieldValue;
				if (kv.fieldName.equals("PF_ESERCIZIO"))
					eserc = (String) kv.fieldValue;
			}
			// Esegue la query
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, eserc);
			dq.addParameter(3, codice);
			ResultSet rs = dq.executeQuery();
			if (rs != null)
				lista = new DaoListDb(rs);
			dq.close();
		}
		// Cancella i record
		boolean retValue = super.recDelete(filtroWhere, keyValue);
		// Se deve cancellare anche le fatture collegate
		if (retValue && p_cancellaFatture && lista != null) {
			// Svolge le attività richieste
			for (int z = 0; z < lista.size(); z++) {
				String nDoc = (String) lista.getValue(z, "PFC_NUMFATT");
				String serieDoc = (String) lista.getValue(z, "PFC_SERIEFATT");
				String eserDoc = (String) lista.getValue(z, "PFC_ESERFATT");
				// Cancella le fatture legate alle righe
				VeDaFattOut daFatt = new VeDaFattOut(p_connection,
						p_setupFilter);
				// Short-circuit: once one deletion fails, the later invoices are not deleted at
				// all.
				retValue = retValue && daFatt.deleteDoc(nDoc, serieDoc, eserDoc);
			}
			// Se deve ripristinare anche il numeratore delle fatture in uscita
			// (NB: deve essere stato impostato a TRUE un altro flag)
			if (p_ripristinaNumeratore) {
				String oldRecord = "@@@";
				DaoDataCounter dc = new DaoDataCounter(p_connection);
				for (int z = 0; z < lista.size(); z++) {
					String nDoc = (String) lista.getValue(z, "PFC_NUMFATT");
					String serieDoc = (String) lista.getValue(z,
							"PFC_SERIEFATT");
					String eserDoc = (String) lista.getValue(z, "PFC_ESERFATT");
					// Rows are sorted by year, series and number, so the first row of each
					// year-series pair holds its lowest invoice number.
					String curRecord = eserDoc + "-" + serieDoc;
					if (!curRecord.equals(oldRecord)){
						oldRecord = curRecord;
						try {
							// Imposta il numeratore al valore del primo
							// documento di esercizio e serie sottratto di 1
							long num = Long.valueOf(nDoc);
							num--;
							// Imposta il nuovo valore nel contatore
							dc.setCounter("FATT_OUT", eserDoc, serieDoc, num);
							
						} catch (Exception ex) {
							// Errore nell'operazione
							String msg = "Errore nella reimpostazione del numeratore";
							// A failure is shown to the user and logged. It does not change the
							// value returned.
							JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), msg, "Errore", JOptionPane.ERROR_MESSAGE);
							p_log.error(msg);
						}
					}
				}
			}
		}
		// Restituisce il risultato
		return retValue;
	}
}
