/*
 * Reads the document states defined for a company and document type, in their configured order,
 * and offers them as a code-to-description map, as items for combo boxes and lists, and as a
 * single description lookup. getStati is the one query behind both fill methods.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoJList;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 * Classe per recuperare la lista degli stati documento 
 */
public class BaPrStatiDoc {
	private Connection p_connection;
	private String p_ditta = "";

	public BaPrStatiDoc(Connection connection, String ditta) {
		p_connection = connection;
		p_ditta = ditta;
	}

	/*
	 * Restuisce la lista degli stati in base alla causale tipo doc
	 */
	public LinkedHashMap<Object, Object> getStati(String tipoDoc, boolean aggiungiValorePredefinto,
			boolean aggiungiTuttiStati) {
		LinkedHashMap<Object, Object> result = new LinkedHashMap<>();

		StringBuilder sb = new StringBuilder();
		sb.append("SELECT CDS_CODSTATO, CDS_DESCSTATO FROM CAUSALI_DOC_STATI ");
		sb.append("WHERE 1=1 ");
		sb.append("AND CDS_FILTER = ? ");
		sb.append("AND CDS_TIPDOC = ? ");
		sb.append("ORDER BY CDS_ORDINE");

		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, tipoDoc);
		DaoList dl = dq.getDaoList();
		// Optional entries go in before the query rows so they head the insertion-ordered map: the
		// ___ key for all states first, then the empty key for the default.
		if (aggiungiTuttiStati)
			result.put("___", "-TUTTI-");
		if (aggiungiValorePredefinto)
			result.put("", "Predefinito");
		// A state code that repeats, or that equals one of the added keys, replaces the
		// description while keeping the earlier position in the map.
		for (int z = 0; z < dl.size(); z++)
			result.put(dl.getValue(z, "CDS_CODSTATO"),
					DaoString.getNotNullString(dl.getValue(z, "CDS_DESCSTATO")));
		return result;
	}

	/*
	 * Fillo il daocombobox
	 */
	public void fillCombo(DaoCombobox combo, String tipoDoc, boolean aggiungiValorePredefinto, boolean aggiungiTutti) {
		HashMap<Object, Object> stati = getStati(tipoDoc, aggiungiValorePredefinto, aggiungiTutti);
		// The map is a LinkedHashMap at runtime, so items are added in the order built by
		// getStati, passing the description before the code.
		stati.forEach((k, v) -> {
			combo.addItem(v, k);
		});
	}

	/*
	 * Fillo il daojlist
	 */
	public void fillDaoJList(DaoJList list, String tipoDoc, boolean aggiungiValorePredefinto,
			boolean aggiungiTuttiStati) {
		HashMap<Object, Object> stati = getStati(tipoDoc, aggiungiValorePredefinto, aggiungiTuttiStati);
		stati.forEach((k, v) -> {
			list.addItem(v, k);
		});
	}

	/*
	 * Restiuisce la descrizione dello stato
	 */
	public static String getDescrStato(Connection connection, String ditta, String tipoDoc, String codStato) {
		DaoQuery dq = new DaoQuery(connection,
				"SELECT CDS_DESCSTATO FROM CAUSALI_DOC_STATI WHERE CDS_FILTER = ? AND CDS_TIPDOC = ? AND CDS_CODSTATO = ? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, tipoDoc);
		dq.addParameter(3, codStato);

		Object[] row = dq.getRow();
		if (row != null) {
			return DaoString.getNotNullString(row[0]);
		}
		// A state with no matching row yields a dash rather than an empty string.
		return "-";
	}

}
