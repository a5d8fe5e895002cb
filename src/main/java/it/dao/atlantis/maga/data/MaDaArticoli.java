/*
 * Maps the ART_ANAG article table, keyed by AR_CODICE and scoped by the AR_FILTER setup filter,
 * and adds article rules to the generic DaoData record operations. Deleting an article first
 * clears its rows from fifteen dependent tables, then lets the superclass remove the ART_ANAG row.
 * When a certain module is installed, saving counts the existing articles and may be refused or
 * show a notice page. Saving also fills a zero department number from the article's group before
 * delegating. Two helpers read one article as a column map and list the units of measure an
 * article can use.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

public class MaDaArticoli extends DaoData {
	public MaDaArticoli() {
		super();
		setTable("ART_ANAG");
		setPrimaryKeyFld(new String[] { "AR_CODICE" });
		setSetupFilterField("AR_FILTER");
	}

	/**
	 * Every child delete matches the setup filter and the article code. Their outcomes are
	 * ignored, so the returned value reflects only the superclass delete of the ART_ANAG row.
	 */
	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		// Cancello le varianti
		DaoQueryDML del = new DaoQueryDML(p_connection, "ART_VAR");
		del.addKey(new KeyValue("AV_FILTER", Types.VARCHAR, p_setupFilter));

		String articolo = "";
		// The article code comes from the AR_CODICE entry of the key list. If several entries are
		// present the last one wins; if none is present the child deletes run with an empty code.
		for (Iterator it1 = keyValue.iterator(); it1.hasNext();) {
			KeyValue kv = (KeyValue) it1.next();
			if (kv.fieldName.equals("AR_CODICE"))
				articolo = DaoString.getNotNullString(kv.fieldValue);
		}

		del.addKey(new KeyValue("AV_CODART", Types.VARCHAR, articolo));

		del.executeDelete();

		// Cancello i dati di default
		del = new DaoQueryDML(p_connection, "ART_DATA");
		del.addKey(new KeyValue("AD_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AD_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i costi
		del = new DaoQueryDML(p_connection, "ART_COSTI");
		del.addKey(new KeyValue("AC_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AC_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello il barcode
		del = new DaoQueryDML(p_connection, "ART_BCODE");
		del.addKey(new KeyValue("AB_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AB_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i codici esterni
		del = new DaoQueryDML(p_connection, "ART_CODEST");
		del.addKey(new KeyValue("AS_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AS_CODART", Types.VARCHAR, articolo));
		del.executeDelete();
		
		// Cancello le lingue e le traduzioni
		del = new DaoQueryDML(p_connection, "ART_ANAG_WLANG");
		del.addKey(new KeyValue("AL_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AL_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i dettagli
		del = new DaoQueryDML(p_connection, "ART_DETT");
		del.addKey(new KeyValue("AT_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AT_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i saldi
		del = new DaoQueryDML(p_connection, "ART_SALDI");
		del.addKey(new KeyValue("AS_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AS_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i saldi lotto/seriale
		del = new DaoQueryDML(p_connection, "SALDI_LOTTO");
		del.addKey(new KeyValue("SL_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("SL_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello le UM aggiuntive
		del = new DaoQueryDML(p_connection, "ART_UM");
		del.addKey(new KeyValue("AU_FILTER", Types.VARCHAR, p_setupFilter));
		// ART_UM names its article column AU_CODICE rather than following the _CODART pattern of
		// the other child tables.
		del.addKey(new KeyValue("AU_CODICE", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i gruppi di articolo
		del = new DaoQueryDML(p_connection, "ART_GRUPPI");
		del.addKey(new KeyValue("AG_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AG_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i prezzi
		del = new DaoQueryDML(p_connection, "ART_PRZ");
		del.addKey(new KeyValue("AP_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("AP_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello eventuali inventari
		del = new DaoQueryDML(p_connection, "INVENTARI_C");
		del.addKey(new KeyValue("INC_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("INC_CODART", Types.VARCHAR, articolo));
		del.executeDelete();
		
		// Cancello i costi di inventario
		del = new DaoQueryDML(p_connection, "INVENTARI_COSTI");
		del.addKey(new KeyValue("INS_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("INS_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// Cancello i listini relativi all'articolo
		del = new DaoQueryDML(p_connection, "LISTINI_ART");
		del.addKey(new KeyValue("LA_FILTER", Types.VARCHAR, p_setupFilter));
		del.addKey(new KeyValue("LA_CODART", Types.VARCHAR, articolo));
		del.executeDelete();

		// The ART_ANAG row is removed last, after every listed table holding its code has been
		// cleared.
		boolean retValue = super.recDelete(filtroWhere, keyValue);

		return retValue;
	}

	/**
	 * Returns the base unit from ART_ANAG together with the extra units from ART_UM. UNION drops
	 * duplicates, so a unit present in both tables appears once. Nulls become empty strings,
	 * values are trimmed, and a null result set yields an empty list.
	 */
	public ArrayList<String> getListaUM(String codArt) {
		ArrayList<String> result = new ArrayList<String>();
		String sql = "SELECT AR_UM FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? UNION SELECT AU_UM FROM ART_UM WHERE AU_FILTER=? AND AU_CODICE=? ";
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, codArt);
		dq.addParameter(3, p_setupFilter);
		dq.addParameter(4, codArt);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			for (int z = 0; z < dl.size(); z++) {
				result.add(DaoString.getNotNullString(dl.getValue(z, 0)).trim());
			}
		}
		dq.close();
		return result;
	}

	/**
	 * Filters by the given company code rather than this instance's setup filter. Throws instead
	 * of returning null when no row matches, so callers get either a full row or an exception.
	 */
	public Hashtable<String, Object> getArticolo(String ditta, String codArt) throws Exception {
		String sql = "SELECT * FROM ART_ANAG WHERE AR_FILTER = ? AND AR_CODICE = ? ";
		DaoQuery dq = new DaoQuery(this.getConnection(), sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, codArt);
		Hashtable<String, Object> res = dq.getRowHasHashtable();
		if ( res == null )
			throw new Exception("Articolo non trovato!");
		return res;
	}

	@Override
	public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo) {
		// Controllo del limite sul numero di articoli
		if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445"))){
			// With the module installed, a save is refused and a message shown once more than
			// 10000 articles exist for this setup filter. The count is taken before writing and is
			// applied in every save mode, including updates.
			int limit = 10000;
			DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(AR_FILTER) FROM ART_ANAG WHERE AR_FILTER=? ");
			dq.addParameter(1, p_setupFilter);
			long n = dq.getCountFromQuery();
			if ( n > limit ) {
				String m = DaoString.decodeHex("5261676769756e746f20696c206c696d6974652064656c6c612076657273696f6e65204c697465");
				DaoSingletonObjectProvider.getJMainFrame().showMessage(m, 2, false, false);
				return false;
			} else {
				int alert = 9000;
				// From 9000 articles up to the limit, nextInt(0, 2) yields 0 or 1, so about every
				// other save opens a notice web page. A malformed URI is silently ignored and the
				// save continues.
				if ( n >= alert ) {
					try {
						int r = ThreadLocalRandom.current().nextInt(0, 2);
						if ( r == 1 ) 
							DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI("https://www.product-site.example/limite-lite"), false);
					} catch (URISyntaxException e) {
					}
				}
			}
		}
		int kk = 0;
		// Maps each field name to its position in values, so fields can be read and replaced by
		// name; a repeated name keeps its last index.
		HashMap<String, Integer> fldIdx = new HashMap<>();
		for (String fName : fields) {
			fldIdx.put(fName, kk);
			kk++;
		}
		// When AR_NUMREP is saved as null or zero and AR_CODGRP is also present, the department
		// number is taken from the group through MaDaGrupMerc. For example, fields {AR_CODICE,
		// AR_CODGRP, AR_NUMREP} with values {"A1", "G1", 0} get values[2] replaced by
		// getNumReparto("G1"). The caller's values array is changed in place.
		if ( fldIdx.get("AR_NUMREP") != null ) {
			int numRep = (Integer) DaoNumeric.getNotNullNumber(values[fldIdx.get("AR_NUMREP").intValue()], 0);
			if ( numRep == 0 ) {
				MaDaGrupMerc gr = new MaDaGrupMerc();
				if ( fldIdx.get("AR_CODGRP") != null ) {
					Integer nRep = gr.getNumReparto(DaoString.getNotNullString(values[fldIdx.get("AR_CODGRP").intValue()]));
					values[fldIdx.get("AR_NUMREP").intValue()] = nRep;
				}
			}
		}
		return super.recSave(fields, values, filtroWhere, keyValue, modo);
	}
}
