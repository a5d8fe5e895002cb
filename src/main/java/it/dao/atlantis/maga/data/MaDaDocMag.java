/*
 * Builds and stores a warehouse document in DOC_MAG. Callers fill header fields in a hashtable,
 * then append body rows and taxable rows. Manually driven child objects number those rows and turn
 * them into arrays, and totals can be attached as well. docSave hands the buffered rows to their
 * children and saves the header, then replaces the header map with an empty one. Row buffers and
 * row counters are not reset by docSave. deleteDoc attaches every child and linked table before
 * loading and deleting by the four-part key, and the recSave override can refuse a save based on a
 * per-exercise document count.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

public class MaDaDocMag extends BaDaDoc {

	/**
	 * Body-row child, created on the first rowAddCorpo call and switched to manual use so it saves
	 * only the rows handed to it.
	 */
	private DaoDataChild p_childCorpo;
	/**
	 * Body rows already converted to arrays by the child; they are handed over in docSave.
	 */
	private Vector<Object> p_corpo;
	private DaoDataChild p_childImpon;
	private Vector<Object> p_impon;
	private DaoDataChild p_childSpese;
	private Vector<Object> p_spese;
	/**
	 * Totals record filled by setTotali and registered as an embedded link of the header.
	 */
	private MaDaDocMagTot p_datTot = new MaDaDocMagTot();
	/**
	 * Last body row number given out; the first added row gets 1.
	 */
	private int p_nRigaCorpo = 0;
	private int p_nRigaImp = 0;
	/**
	 * Header fields saved by docSave. The no-argument constructor leaves this null, so setTesta
	 * must be called before setCampoTestata or docSave.
	 */
	private Hashtable<String, Object> p_htTesta;
	/**
	 * Set once createRecordset returns true, so docSave keeps retrying it until it succeeds and
	 * then skips it.
	 */
	private boolean p_recSetCreated = false;

	public MaDaDocMag() {
		super();
		setTable("DOC_MAG");
	}

	/**
	 * Binds the connection and the setup filter used by every key and count query, and starts with
	 * an empty header.
	 */
	public MaDaDocMag(Connection aConnection, String ditta) {
		this();
		setConnection(aConnection);
		setSetupFilter(ditta);
		p_htTesta = new Hashtable<String, Object>();
	}

	public void setTesta(Hashtable<String, Object> testa) {
		p_htTesta = testa;
	}

	public void setCampoTestata(String campo, Object valore) {
		p_htTesta.put(campo, valore);
	}

	public Object getCampoTestata(String campo) {
		return p_htTesta.get(campo);
	}

	/**
	 * Stores the given total values in the shared totals record and links it to the header.
	 */
	public void setTotali(Vector<FieldValue> vTotali) {
		p_datTot.setData(vTotali);
		addLinkPCEmb(p_datTot);
	}

	/**
	 * Creates the manual body child on first use, then stamps DCCO_RIGA into the caller's own
	 * hashtable before converting it; for example the third call writes 3. It always returns true.
	 */
	public boolean rowAddCorpo(Hashtable<String, Object> rigaCorpo) {

		if (p_childCorpo == null) {
			p_childCorpo = new MaDaDocMagCorpo();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
		}

		if (p_corpo == null)
			p_corpo = new Vector<Object>();

		p_nRigaCorpo++;
		rigaCorpo.put("DCCO_RIGA", new Integer(p_nRigaCorpo));

		Object[] obj = p_childCorpo.rowArrayTransform(rigaCorpo);

		p_corpo.add(obj);

		return true;

	}

	public Vector<Object> getCorpo() {
		return p_corpo;
	}

	/**
	 * Before the normal save, checks whether a module identified by a hex-encoded name is
	 * installed. If it is, counts this filter's documents for the main frame's current exercise:
	 * above 200 the save is refused with an encoded message, and from 180 to 200 about every other
	 * save also opens a web page.
	 */
	@Override
	public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int saveMode) {
		// limite sul numero di documenti per esercizio
		if(DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445"))) {
			String ese = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getEsercizio();
			
			String count = "SELECT COUNT(DC_FILTER) FROM "+getTable()+" WHERE DC_FILTER=? AND DC_ESERCIZIO=? ";
			DaoQuery dQc = new DaoQuery(p_connection, count);
			dQc.addParameter(1, p_setupFilter);
			dQc.addParameter(2, ese);
			
			// The count covers documents already stored, excluding the one being saved.
			long n = dQc.getCountFromQuery();
			if (n > 200) {
				String m = DaoString.decodeHex("5261676769756e746f20696c206c696d6974652064656c6c612076657273696f6e65204c697465");
				DaoSingletonObjectProvider.getJMainFrame().showMessage(m, 2, false, false);
				
				return false;
			}else {
				int alert = 180;
				if (n >= alert) {
					try {
						// nextInt(0, 2) returns 0 or 1, so the page opens with roughly even odds;
						// a URISyntaxException is swallowed and the save still proceeds.
						int r = ThreadLocalRandom.current().nextInt(0, 2);
						if (r == 1)
							DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI("https://www.gestionale.example/limite-lite"), false);
					} catch (URISyntaxException e) {}
				}
			}
		}
		// Reached when the module is absent or the count is within the limit.
		return super.recSave(fields, values, filtroWhere, keyValue, saveMode);
	}

	/**
	 * Creates the recordset once, gives each row buffer to its child only when both the buffer and
	 * the child exist, then saves the header.
	 */
	public boolean docSave(int saveMode) {
		if (!p_recSetCreated)
			p_recSetCreated = createRecordset();

		if (p_corpo != null && p_childCorpo != null) {
			p_childCorpo.setManualData(p_corpo);
		}

		if (p_impon != null && p_childImpon != null) {
			p_childImpon.setManualData(p_impon);
		}

		if (p_spese != null && p_childSpese != null) {
			p_childSpese.setManualData(p_spese);
		}

		boolean result;
		// Mode 2 locates the existing header by filter, number, series and exercise taken from the
		// header map; other modes pass an empty filter and key.
		if (saveMode == 2) {
			String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ";

			Vector<KeyValue> vtKey = new Vector<KeyValue>();
			vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
			vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, p_htTesta.get("DC_NUMDOC")));
			vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_htTesta.get("DC_SERIEDOC")));
			vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, p_htTesta.get("DC_ESERCIZIO")));

			result = recSave(p_htTesta, filtroWhere, vtKey, saveMode);
		} else
			result = recSave(p_htTesta, "", new Vector(), saveMode);

		// The header is cleared whatever the result, so a failed save cannot be retried with the
		// same map.
		p_htTesta = new Hashtable<String, Object>();

		return result;
	}

	/**
	 * scrive una riga iva/spese/sconti <br>
	 * 
	 * @param rigaImp Dati della riga iva <br>
	 */
	public boolean rowAddImponibili(Hashtable<String, Object> rigaImp) {

		// Works like rowAddCorpo but with its own counter: DCIM_RIGA starts at 1 and is
		// independent of the body numbering.
		if (p_childImpon == null) {
			p_childImpon = new MaDaDocMagImpon();
			addChild(p_childImpon);
			p_childImpon.setManualUse(true);
		}

		if (p_impon == null)
			p_impon = new Vector<Object>();

		p_nRigaImp++;
		rigaImp.put("DCIM_RIGA", new Integer(p_nRigaImp));

		Object[] obj = p_childImpon.rowArrayTransform(rigaImp);

		p_impon.add(obj);

		return true;

	}

	/**
	 * Attaches fresh manual children and embedded links to this object so that the delete reaches
	 * every related table. It returns false when no document matches the filter, number, series
	 * and exercise.
	 */
	public boolean deleteDoc(String ntest, String aSerie, String aEsercizio) {
		boolean result = false;
		MaDaDocMag data = this;
		MaDaDocMagCorpo corpo = new MaDaDocMagCorpo();
		corpo.setManualUse(true);
		data.addChild(corpo);
		MaDaDocMagImpon impo = new MaDaDocMagImpon();
		impo.setManualUse(true);
		data.addChild(impo);
		MaDaDocMagSpese spese = new MaDaDocMagSpese();
		spese.setManualUse(true);
		data.addChild(spese);
		MaDaDocMagVettori vett = new MaDaDocMagVettori();
		vett.setManualUse(true);
		data.addChild(vett);
		data.addLinkPCEmb(new MaDaDocMagDest());
		data.addLinkPCEmb(new MaDaDocMagSpec());
		data.addLinkPCEmb(new MaDaDocMagTot());
		data.createRecordset();
		Vector<KeyValue> key = new Vector<KeyValue>();
		key.add(new KeyValue("DC_FILTER", Types.VARCHAR, getSetupFilter()));
		key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, ntest));
		key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, aSerie));
		key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, aEsercizio));
		if (data.recLoad(data.setupWhereFilterString(), key))
			result = data.recDelete(key);
		return result;
	}
}
