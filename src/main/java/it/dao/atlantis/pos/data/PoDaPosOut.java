/*
 * Saves a document as a header row in table POS together with its body, taxable, schedule and
 * expense child rows and three embedded parts, and deletes it again with all of these. Callers
 * fill the header map first, then add rows with the rowAdd methods and embedded data with
 * setTotali, setDatiTestaSpecifici and setDatiDest, which copy DC_NUMDOC, DC_SERIEDOC and
 * DC_ESERCIZIO from the header as their keys. recAdd hands the buffered rows to the child objects,
 * saves the whole document and then resets all buffers for the next one. Deleting loads the
 * document by setup filter, number, series and year, removes it with every child table and then
 * blanks the references to it in IMP_CLI_SPEC. The remaining methods update receipt-print and
 * electronic-receipt fields of POS_SPEC directly.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class PoDaPosOut extends BaDaDoc implements BaDaDocGenerateInterface {

	/**
	 * Each child object is created on the first row of its kind, registered with addChild and set
	 * to manual use, so its data comes only from the vectors handed over in recAdd.
	 */
	private DaoDataChild p_childCorpo;
	/**
	 * p_corpo, p_impon and p_scad hold rows already converted to arrays and stay null until their
	 * first row; p_spese starts non-null and holds the raw maps, which are converted only at save
	 * time.
	 */
	private Vector<Object> p_corpo;
	private DaoDataChild p_childImpon;
	private Vector<Object> p_impon;
	private DaoDataChild p_childScad;
	private Vector<Object> p_scad;
	private DaoDataChild p_childSpese;
	private Vector<Object> p_spese = new Vector<>();

	/**
	 * The three embedded parts are created once with this object and reused for every document;
	 * each setter replaces their data, adds four key values and calls addLinkPCEmb on every call.
	 */
	private PoDaPosOutSpec p_datSpec = new PoDaPosOutSpec();
	private PoDaPosOutTot p_datTot = new PoDaPosOutTot();
	private PoDaPosOutDest p_datDest = new PoDaPosOutDest();

	/**
	 * Row counters are reset by recAdd after every save, so each document saved through the same
	 * object numbers its rows from 1.
	 */
	private int p_nRigaCorpo = 0;
	private int p_nRigaImp = 0;
	private int p_nRigaScad = 0;
	private int p_nRigaSpese = 0;

	/**
	 * Header fields of the document being built, read for DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO
	 * by every key-building method. The no-argument constructor leaves it null, so setTesta must
	 * supply a map before anything reads or writes it.
	 */
	private Hashtable<String, Object> p_htTesta;
	/**
	 * Holds the result of createRecordset, so a failed creation is tried again on the next recAdd,
	 * while a successful one is not repeated for this object.
	 */
	private boolean p_recSetCreated = false;

	/**
	 * Costruttore
	 */
	public PoDaPosOut() {
		super();
		setTable("POS");
	}

	/**
	 * Costruttore
	 *
	 * @param connection
	 * @param azienda
	 */
	public PoDaPosOut(Connection connection, String azienda) {
		super(connection, azienda);
		setTable("POS");
		setConnection(connection);
		// The company code becomes the setup filter, read back through getSetupFilter as the
		// *_FILTER value of every key built here.
		setSetupFilter(azienda);

		p_htTesta = new Hashtable<String, Object>();
	}

	@Override
	public void setTesta(Hashtable<String, Object> hash) {
		// The caller's map is kept itself, not copied, so later changes on either side are shared
		// until recAdd replaces it with a new one.
		p_htTesta = hash;
	}

	@Override
	public void setCampoTestata(String chiave, Object valore) {
		p_htTesta.put(chiave, valore);
	}

	@Override
	public Object getCampoTestata(String chiave) {
		return p_htTesta.get(chiave);
	}

	@Override
	public void setTotali(Vector<FieldValue> dati) {
		p_datTot.setData(dati);
		addLinkPCEmb(p_datTot);

		// Key values are read from the header at this moment, so DC_NUMDOC, DC_SERIEDOC and
		// DC_ESERCIZIO must already be there; a missing key gives a null key value, and after
		// recAdd the header is empty, so the setter must be called again for the next document.
		p_datTot.addKeyValue("DCTT_FILTER",
				getSetupFilter(),
				Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_NUMDOC",
				p_htTesta.get("DC_NUMDOC"),
				Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_SERIEDOC",
				p_htTesta.get("DC_SERIEDOC"),
				Types.VARCHAR);
		p_datTot.addKeyValue("DCTT_ESERCIZIO",
				p_htTesta.get("DC_ESERCIZIO"),
				Types.VARCHAR);

	}

	@Override
	public boolean rowAddCorpo(Hashtable<String, Object> row) {
		if (p_childCorpo == null) {
			p_childCorpo = new PoDaPosOutCorpo();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
		}
		if (p_corpo == null) {
			p_corpo = new Vector<Object>();
		}

		// Numbering restarts at 1 for each document: the third body row added gets DCCO_RIGA 3.
		// The caller's map is changed in place before conversion, so the array carries the number.
		p_nRigaCorpo++;
		row.put("DCCO_RIGA", Integer.valueOf(p_nRigaCorpo));
		Object[] obj = p_childCorpo.rowArrayTransform(row);
		p_corpo.add(obj);
		return true;
	}

	@Override
	public Vector<Object> getCorpo() {
		// Returns the live buffer: null before the first body row and empty after a save.
		return p_corpo;
	}

	@Override
	public Vector<Object> getSpese() {
		// Unlike getCorpo this returns raw maps, not converted arrays, and is never null.
		return p_spese;
	}

	@Override
	public void setDatiTestaSpecifici(Vector<FieldValue> dati) {
		p_datSpec.setData(dati);
		addLinkPCEmb(p_datSpec);

		// Same four keys as setTotali, under the DCS_ names.
		p_datSpec.addKeyValue("DCS_FILTER",
				getSetupFilter(),
				Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_NUMDOC",
				p_htTesta.get("DC_NUMDOC"),
				Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_SERIEDOC",
				p_htTesta.get("DC_SERIEDOC"),
				Types.VARCHAR);
		p_datSpec.addKeyValue("DCS_ESERCIZIO",
				p_htTesta.get("DC_ESERCIZIO"),
				Types.VARCHAR);
	}

	@Override
	public void setDatiDest(Vector<FieldValue> dati) {
		p_datDest.setData(dati);
		addLinkPCEmb(p_datDest);

		// Same four keys as setTotali, under the DCDE_ names.
		p_datDest.addKeyValue("DCDE_FILTER",
				getSetupFilter(),
				Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_NUMDOC",
				p_htTesta.get("DC_NUMDOC"),
				Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_SERIEDOC",
				p_htTesta.get("DC_SERIEDOC"),
				Types.VARCHAR);
		p_datDest.addKeyValue("DCDE_ESERCIZIO",
				p_htTesta.get("DC_ESERCIZIO"),
				Types.VARCHAR);
	}

	/**
	 * Override di recAdd()
	 * Richiama recAdd(3)
	 *
	 * @return
	 */
	@Override
	public boolean recAdd() {
		return recAdd(3);
	}

	/**
	 * Override di recAdd()
	 *
	 * @param modo
	 *           tipo di operazione, 2 = update, 3 = insert
	 * @return boolean con esito operazione
	 */
	@Override
	public boolean recAdd(int modo) {
		if (!p_recSetCreated) {
			p_recSetCreated = createRecordset();
		}
		// Buffered rows reach their children only here, just before the save, so rows added after
		// a save wait for the next recAdd.
		if ((p_corpo != null)
				&& (p_childCorpo != null)) {
			p_childCorpo.setManualData(p_corpo);
		}
		if ((p_impon != null)
				&& (p_childImpon != null)) {
			p_childImpon.setManualData(p_impon);
		}
		if ((p_scad != null)
				&& (p_childScad != null)) {
			p_childScad.setManualData(p_scad);
		}
		if ((p_spese != null)
				&& (p_childSpese != null)) {
			// Expense rows are kept as raw maps and converted only here; the vector is emptied after
			// every save, so it is checked for elements before firstElement is read.
			if (!p_spese.isEmpty() && (p_spese.firstElement() != null)
					&& (p_spese.firstElement() instanceof Hashtable)) {
				Vector<Object> spese = new Vector<>();
				Iterator it = p_spese.iterator();
				while (it.hasNext()) {
					Hashtable<String, Object> row = (Hashtable<String, Object>) it.next();
					Object[] obj = p_childSpese.rowArrayTransform(row);
					spese.add(obj);
				}
				p_childSpese.setManualData(spese);
			}
			else {
				// When the first element is not a map, the vector is passed as it is; an empty
				// vector takes this branch too and gives the child no rows.
				p_childSpese.setManualData(p_spese);
			}
		}

		boolean result;
		// Mode 2 updates the header matched by setup filter, number, series and year; any other
		// mode, such as the default 3, saves with an empty filter and no keys and passes the mode
		// on to recSave.
		if (modo == 2) {
			String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ";
			Vector<KeyValue> vtKey = new Vector<>();
			vtKey.add(new KeyValue("DC_FILTER",
					Types.VARCHAR,
					getSetupFilter()));
			vtKey.add(new KeyValue("DC_NUMDOC",
					Types.VARCHAR,
					p_htTesta.get("DC_NUMDOC")));
			vtKey.add(new KeyValue("DC_SERIEDOC",
					Types.VARCHAR,
					p_htTesta.get("DC_SERIEDOC")));
			vtKey.add(new KeyValue("DC_ESERCIZIO",
					Types.VARCHAR,
					p_htTesta.get("DC_ESERCIZIO")));

			result = recSave(p_htTesta, filtroWhere, vtKey, modo);
		}
		else {
			result = recSave(p_htTesta, "", new Vector<KeyValue>(), modo);
		}
		// The header is replaced and the rows and row counters cleared after every save, successful
		// or not, so later key lookups on this object see an empty map and the next document starts empty.
		p_htTesta = new Hashtable<>();
		if (p_corpo != null) {
			p_corpo.clear();
		}
		if (p_impon != null) {
			p_impon.clear();
		}
		if (p_scad != null) {
			p_scad.clear();
		}
		p_spese.clear();
		p_nRigaCorpo = 0;
		p_nRigaImp = 0;
		p_nRigaScad = 0;
		p_nRigaSpese = 0;
		return result;
	}

	@Override
	public boolean recDelete(final String nDoc,
			final String serieDoc,
			final String eserDoc) {

		// Fresh child and embedded objects for every part of the document are attached before
		// loading, so the inherited delete reaches all tables, including POS_VETTORI, which recAdd
		// never attaches.
		final PoDaPosOutCorpo corpo = new PoDaPosOutCorpo();
		corpo.setManualUse(true);
		addChild(corpo);

		final PoDaPosOutImpon impo = new PoDaPosOutImpon();
		impo.setManualUse(true);
		addChild(impo);

		final PoDaPosOutScad scad = new PoDaPosOutScad();
		scad.setManualUse(true);
		addChild(scad);

		final PoDaPosOutSpese spese = new PoDaPosOutSpese();
		spese.setManualUse(true);
		addChild(spese);

		final PoDaPosOutVettori vett = new PoDaPosOutVettori();
		vett.setManualUse(true);
		addChild(vett);

		addLinkPCEmb(new PoDaPosOutDest());
		addLinkPCEmb(new PoDaPosOutSpec());
		addLinkPCEmb(new PoDaPosOutTot());

		createRecordset();
		Vector<KeyValue> key = new Vector<>();
		key.add(new KeyValue("DC_FILTER",
				Types.VARCHAR,
				getSetupFilter()));
		key.add(new KeyValue("DC_NUMDOC",
				Types.VARCHAR,
				nDoc));
		key.add(new KeyValue("DC_SERIEDOC",
				Types.VARCHAR,
				serieDoc));
		key.add(new KeyValue("DC_ESERCIZIO",
				Types.VARCHAR,
				eserDoc));
		// When no document matches the key, true is returned without deleting anything.
		if (this.recLoad(setupWhereFilterString(), key)) {
			return this.recDelete(key);
		}
		return true;

	}

	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		// Number, series and year are picked from the key list by field name; any that is absent
		// stays empty, and an empty number skips the IMP_CLI_SPEC step.
		String numDoc = "";
		String serieDoc = "";
		String eserDoc = "";
		Iterator itKey = keyValue.iterator();
		while (itKey.hasNext()) {
			KeyValue kv = (KeyValue) itKey.next();
			if (kv.fieldName.equals("DC_NUMDOC")) {
				numDoc = DaoString.getNotNullString(kv.fieldValue);
			}
			if (kv.fieldName.equals("DC_SERIEDOC")) {
				serieDoc = DaoString.getNotNullString(kv.fieldValue);
			}
			if (kv.fieldName.equals("DC_ESERCIZIO")) {
				eserDoc = DaoString.getNotNullString(kv.fieldValue);
			}
		}

		boolean retValue = super.recDelete(filtroWhere, keyValue);

		// ripulisco i riferimenti allo scontrino su IMP_CLI_SPEC
		if (retValue
				&& !numDoc.equals("")) {
			// Rows pointing at the deleted document get their three reference fields set to empty
			// and DCS_DATPOS set to null; the update's result is ANDed in, so a failed update
			// turns a successful delete into false.
			DaoQueryDML qry = new DaoQueryDML(p_connection, "IMP_CLI_SPEC");
			qry.addField(new FieldValue("DCS_NUMPOS",
					Types.VARCHAR,
					""));
			qry.addField(new FieldValue("DCS_SERIEPOS",
					Types.VARCHAR,
					""));
			qry.addField(new FieldValue("DCS_ESERPOS",
					Types.VARCHAR,
					""));
			qry.addField(new FieldValue("DCS_DATPOS",
					Types.DATE,
					null));
			qry.addKey(new KeyValue("DCS_FILTER",
					Types.VARCHAR,
					this.p_setupFilter));
			qry.addKey(new KeyValue("DCS_NUMPOS",
					Types.VARCHAR,
					numDoc));
			qry.addKey(new KeyValue("DCS_SERIEPOS",
					Types.VARCHAR,
					serieDoc));
			qry.addKey(new KeyValue("DCS_ESERPOS",
					Types.VARCHAR,
					eserDoc));
			retValue &= qry.executeUpdate();
		}
		return retValue;
	}

	@Override
	public boolean rowAddImponibili(Hashtable<String, Object> row) {
		if (p_childImpon == null) {
			p_childImpon = new PoDaPosOutImpon();
			addChild(p_childImpon);
			p_childImpon.setManualUse(true);
		}
		if (p_impon == null) {
			p_impon = new Vector<Object>();
		}

		p_nRigaImp++;
		row.put("DCIM_RIGA", Integer.valueOf(p_nRigaImp));
		Object[] obj = p_childImpon.rowArrayTransform(row);
		p_impon.add(obj);
		return true;
	}

	@Override
	public boolean rowAddScadenze(Hashtable<String, Object> row) {
		if (p_childScad == null) {
			p_childScad = new PoDaPosOutScad();
			addChild(p_childScad);
			p_childScad.setManualUse(true);
		}
		if (p_scad == null) {
			p_scad = new Vector<Object>();
		}

		p_nRigaScad++;
		row.put("DCSC_RIGA", Integer.valueOf(p_nRigaScad));
		Object[] obj = p_childScad.rowArrayTransform(row);
		p_scad.add(obj);
		return true;
	}

	@Override
	public boolean rowAddSpese(Hashtable<String, Object> row) {
		if (p_childSpese == null) {
			p_childSpese = new PoDaPosOutSpese();
			addChild(p_childSpese);
			p_childSpese.setManualUse(true);
		}
		if (p_spese == null) {
			p_spese = new Vector<Object>();
		}

		p_nRigaSpese++;
		row.put("DCSP_RIGA", Integer.valueOf(p_nRigaSpese));
		p_spese.add(row);
		return true;
	}

	public void setStampaCassa(final String nDoc, final String serieDoc, final String eserDoc, final boolean stampaCassa, final String nrScontrino) {
		// Writes S when stampaCassa is true, otherwise N, together with the receipt number, into
		// the POS_SPEC row of the given document; the method returns nothing.
		final String val = stampaCassa ? "S" : "N";
		DaoQueryDML upd = new DaoQueryDML(p_connection, "POS_SPEC");
		upd.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
		upd.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, nDoc));
		upd.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
		upd.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, eserDoc));
		upd.addField(new FieldValue("DCS_STPCASSA", Types.VARCHAR, val));
		upd.addField(new FieldValue("DCS_NR_SCONTRINO", Types.VARCHAR, it.dao.util.DaoString.getNotNullString(nrScontrino)));
		upd.executeUpdate();
	}

	public void setEsitoScontrinoElettronico(final String nDoc, final String serieDoc, final String eserDoc, final PoUtScontrinoEsito esito) {
		// One timestamp feeds both DCS_SCO_DTINVIO and DCS_SCO_ORAINVIO, so send date and send
		// time come from the same instant.
		final Date adesso = new Date();
		final DaoQueryDML upd = new DaoQueryDML(p_connection, "POS_SPEC");
		upd.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
		upd.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, nDoc));
		upd.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
		upd.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, eserDoc));
		upd.addField(new FieldValue("DCS_STPCASSA", Types.VARCHAR, esito.success ? "S" : "N"));
		upd.addField(new FieldValue("DCS_SCO_SERVIZIO", Types.VARCHAR, DaoString.getNotNullString(esito.servizio)));
		upd.addField(new FieldValue("DCS_SCO_ID", Types.VARCHAR, DaoString.getNotNullString(esito.id)));
		upd.addField(new FieldValue("DCS_SCO_PARENT", Types.VARCHAR, DaoString.getNotNullString(esito.parentId)));
		upd.addField(new FieldValue("DCS_SCO_TIPO", Types.VARCHAR, DaoString.getNotNullString(esito.tipo)));
		upd.addField(new FieldValue("DCS_SCO_STATO", Types.VARCHAR, DaoString.getNotNullString(esito.stato)));
		upd.addField(new FieldValue("DCS_SCO_NUMDOC", Types.VARCHAR, DaoString.getNotNullString(esito.numeroDocumento)));
		upd.addField(new FieldValue("DCS_SCO_ERRCODE", Types.VARCHAR, DaoString.getNotNullString(esito.codiceErrore)));
		upd.addField(new FieldValue("DCS_SCO_ERRMSG", Types.VARCHAR, DaoString.getNotNullString(esito.error)));
		upd.addField(new FieldValue("DCS_SCO_DTINVIO", Types.DATE, new java.sql.Date(adesso.getTime())));
		upd.addField(new FieldValue("DCS_SCO_ORAINVIO", Types.VARCHAR, new java.text.SimpleDateFormat("HH:mm:ss").format(adesso)));
		// DCS_NR_SCONTRINO is overwritten only on success, so a failed send keeps any number
		// already stored.
		if (esito.success) {
			upd.addField(new FieldValue("DCS_NR_SCONTRINO", Types.VARCHAR, DaoString.getNotNullString(esito.numeroDocumento)));
		}
		// DCS_SCO_DATDOC is left unchanged when the outcome's date is missing or cannot be parsed.
		final java.sql.Date dataDoc = toDate(esito.dataDocumento);
		if (dataDoc != null) {
			upd.addField(new FieldValue("DCS_SCO_DATDOC", Types.DATE, dataDoc));
		}
		upd.executeUpdate();
	}

	public void setStatoScontrinoElettronico(final String nDoc, final String serieDoc, final String eserDoc, final String stato, final String numeroDocumento, final String dataDocumento) {
		final DaoQueryDML upd = new DaoQueryDML(p_connection, "POS_SPEC");
		upd.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_setupFilter));
		upd.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, nDoc));
		upd.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
		upd.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, eserDoc));
		upd.addField(new FieldValue("DCS_SCO_STATO", Types.VARCHAR, DaoString.getNotNullString(stato)));
		// A blank or whitespace-only number leaves both stored number fields untouched, while the
		// state is always written.
		final String numDocFisc = DaoString.getNotNullString(numeroDocumento).trim();
		if (!numDocFisc.isEmpty()) {
			upd.addField(new FieldValue("DCS_SCO_NUMDOC", Types.VARCHAR, numDocFisc));
			upd.addField(new FieldValue("DCS_NR_SCONTRINO", Types.VARCHAR, numDocFisc));
		}
		final java.sql.Date dataDoc = toDate(dataDocumento);
		if (dataDoc != null) {
			upd.addField(new FieldValue("DCS_SCO_DATDOC", Types.DATE, dataDoc));
		}
		upd.executeUpdate();
	}

	// converte i primi 10 caratteri (yyyy-mm-dd) in data, null se non validi
	private static java.sql.Date toDate(final String valore) {
		final String v = DaoString.getNotNullString(valore).trim();
		// A value shorter than ten characters after trimming gives no date; longer values keep
		// only their first ten characters, so text with a time part still parses, and a malformed
		// date makes valueOf throw, which is caught and turned into null.
		if (v.length() < 10) {
			return null;
		}
		try {
			return java.sql.Date.valueOf(v.substring(0, 10));
		} catch (final Exception ex) {
			return null;
		}
	}

}
