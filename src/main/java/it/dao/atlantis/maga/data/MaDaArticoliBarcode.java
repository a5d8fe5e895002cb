/*
 * Maps ART_BCODE, the barcode rows of an article, as a child of ART_ANAG linked through AB_CODART
 * and numbered by AB_RIGA. A row is identified by the article, four variant codes and the row
 * number. addWebBarcode and addBarcode both lead into addBarcodeVarianti, which either updates a
 * matching row or inserts a new one. delWebBarcode and delBarcodeVarianti remove rows by key. Web
 * barcodes are marked AB_WEB='S': adding one for a variant that already has a web row rewrites
 * that row instead of adding another.
 */
package it.dao.atlantis.maga.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

public class MaDaArticoliBarcode extends DaoDataChild {
	public MaDaArticoliBarcode() {
		super();
		setTable("ART_BCODE");
		setPrimaryKeyFld(new String[] { "AB_CODART", "AB_CODVAR1", "AB_CODVAR2", "AB_CODVAR3", "AB_CODVAR4", "AB_RIGA" });
		setOrderField(new String[] {"AB_CODVAR1", "AB_CODVAR2", "AB_CODVAR3", "AB_CODVAR4"});
	    /* Tell the relation table the name of linked field */
	    addLinkField("AR_CODICE","AB_CODART");
	    setSetupFilterField("AB_FILTER");
	    // AB_RIGA is the numbered column; addBarcodeVarianti computes its own row number when
	    // inserting.
	    setNumeratorField("AB_RIGA");
	}

	/**
	 * Removes every web-flagged barcode of the article, across all variants and types.
	 */
	public boolean delWebBarcode(String ditta, String codArt) {
		DaoQueryDML dqUpd = new DaoQueryDML(this.getConnection(), this.getTable());
		dqUpd.addKey(new KeyValue("AB_FILTER", Types.VARCHAR, ditta));
		dqUpd.addKey(new KeyValue("AB_CODART", Types.VARCHAR, codArt));
		dqUpd.addKey(new KeyValue("AB_WEB", Types.VARCHAR, "S"));
		return dqUpd.executeDelete();
	}
	
	public boolean addWebBarcode(String ditta, String codArt, String codBar) {
		// Web barcodes are always added as CODE39 with no variant codes.
		return addBarcode(ditta, codArt, codBar, true, "CODE39");
	}
	
	public boolean addBarcode(String ditta, String codArt, String codBar, boolean web, String tipo) {
		// Empty strings stand for no variant and match the COALESCE(...,'') comparisons in
		// addBarcodeVarianti.
		return addBarcodeVarianti(ditta, codArt, "", "", "", "", codBar, web, tipo);
	}

	/**
	 * Deletes only rows that match all four variants and the barcode type exactly.
	 */
	public boolean delBarcodeVarianti(String ditta, String codArt, String var1, String var2, String var3, String var4, String tipo) {
		DaoQueryDML dqUpd = new DaoQueryDML(this.getConnection(), this.getTable());
		dqUpd.addKey(new KeyValue("AB_FILTER", Types.VARCHAR, ditta));
		dqUpd.addKey(new KeyValue("AB_CODART", Types.VARCHAR, codArt));
		dqUpd.addKey(new KeyValue("AB_CODVAR1", Types.VARCHAR, var1));
		dqUpd.addKey(new KeyValue("AB_CODVAR2", Types.VARCHAR, var2));
		dqUpd.addKey(new KeyValue("AB_CODVAR3", Types.VARCHAR, var3));
		dqUpd.addKey(new KeyValue("AB_CODVAR4", Types.VARCHAR, var4));
		dqUpd.addKey(new KeyValue("AB_CODTIPO", Types.VARCHAR, tipo));
		return dqUpd.executeDelete();
	}
	
	public boolean addBarcodeVarianti(String ditta, String codArt, String var1, String var2, String var3, String var4, String codBar, boolean web, String tipo) {
		boolean result = true;
		// Null variants become empty strings so they compare equal to null columns through
		// COALESCE(...,'') in the lookup.
		var1 = DaoString.getNotNullString(var1);
		var2 = DaoString.getNotNullString(var2);
		var3 = DaoString.getNotNullString(var3);
		var4 = DaoString.getNotNullString(var4);
		// In web mode the lookup matches any web row of the variant, whatever its code. Otherwise
		// it matches only the exact barcode.
		DaoQuery dq = new DaoQuery(this.getConnection(), 
				"SELECT ART_BCODE.* FROM ART_BCODE "
				+ "WHERE 1=1 "
				+ "AND AB_FILTER = [PAR:DITTA]"
				+ " AND AB_CODART = [PAR:CODART]" 
				+ " AND COALESCE(AB_CODVAR1,'') = [PAR:VAR1]"
				+ " AND COALESCE(AB_CODVAR2,'') = [PAR:VAR2]"
				+ " AND COALESCE(AB_CODVAR3,'') = [PAR:VAR3]"
				+ " AND COALESCE(AB_CODVAR4,'') = [PAR:VAR4] "
				+ (web ? " AND AB_WEB='S'" : " AND AB_CODBAR=[PAR:CODBAR]")
			);
		dq.addParameter("DITTA", ditta, Types.VARCHAR);
		dq.addParameter("CODART", codArt, Types.VARCHAR);
		dq.addParameter("VAR1", var1, Types.VARCHAR);
		dq.addParameter("VAR2", var2, Types.VARCHAR);
		dq.addParameter("VAR3", var3, Types.VARCHAR);
		dq.addParameter("VAR4", var4, Types.VARCHAR);
		dq.addParameter("CODBAR", codBar, Types.VARCHAR);
		ResultSet rs = dq.executeQuery();
		// A null result set skips both branches, so the method returns true without writing
		// anything.
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			if (dl.size() > 0) {
				// Web mode replaces the code on the existing web row of the same type. A web row
				// of another type matches the lookup but not these keys, so it is not updated.
				if (web) {
					DaoQueryDML dqUpd = new DaoQueryDML(this.getConnection(), this.getTable());
					dqUpd.addKey(new KeyValue("AB_FILTER", Types.VARCHAR, ditta));
					dqUpd.addKey(new KeyValue("AB_CODART", Types.VARCHAR, codArt));
					dqUpd.addKey(new KeyValue("AB_CODVAR1", Types.VARCHAR, var1));
					dqUpd.addKey(new KeyValue("AB_CODVAR2", Types.VARCHAR, var2));
					dqUpd.addKey(new KeyValue("AB_CODVAR3", Types.VARCHAR, var3));
					dqUpd.addKey(new KeyValue("AB_CODVAR4", Types.VARCHAR, var4));
					dqUpd.addKey(new KeyValue("AB_CODTIPO", Types.VARCHAR, tipo));
					dqUpd.addKey(new KeyValue("AB_WEB", Types.VARCHAR, "S"));
					dqUpd.addField(new FieldValue("AB_CODBAR", Types.VARCHAR, codBar));
					result = result && dqUpd.executeUpdate();
				} else {
					// The non-web update keys on the same barcode it writes, so a found row keeps
					// its code.
					DaoQueryDML dqUpd = new DaoQueryDML(this.getConnection(), this.getTable());
					dqUpd.addKey(new KeyValue("AB_FILTER", Types.VARCHAR, ditta));
					dqUpd.addKey(new KeyValue("AB_CODART", Types.VARCHAR, codArt));
					dqUpd.addKey(new KeyValue("AB_CODVAR1", Types.VARCHAR, var1));
					dqUpd.addKey(new KeyValue("AB_CODVAR2", Types.VARCHAR, var2));
					dqUpd.addKey(new KeyValue("AB_CODVAR3", Types.VARCHAR, var3));
					dqUpd.addKey(new KeyValue("AB_CODVAR4", Types.VARCHAR, var4));
					dqUpd.addKey(new KeyValue("AB_WEB", Types.VARCHAR, "N"));
					dqUpd.addKey(new KeyValue("AB_CODBAR", Types.VARCHAR, codBar));
					dqUpd.addKey(new KeyValue("AB_CODTIPO", Types.VARCHAR, tipo));
					dqUpd.addField(new FieldValue("AB_CODBAR", Types.VARCHAR, codBar));
					result = result && dqUpd.executeUpdate();
				}
			} else {
				// Row numbers of 99999 and above are left out of MAX, so the new number follows
				// the highest lower one: existing rows 1, 2 and 99999 give 3.
				dq = new DaoQuery(getConnection(), "SELECT MAX(AB_RIGA) FROM ART_BCODE "
						+ "WHERE AB_FILTER = [PAR:DITTA]"
						+ " AND AB_CODART = [PAR:CODART]" 
						+ " AND AB_RIGA<99999");
				dq.addParameter("DITTA", ditta, Types.VARCHAR);
				dq.addParameter("CODART", codArt, Types.VARCHAR);
				Object[] row = dq.getRow();
				int nRow = DaoNumeric.toInteger(row[0]) + 1;
				MaDaArticoli art = new MaDaArticoli();
				try {
					// The article's base unit is copied into AB_UM. If getArticolo throws because
					// the article is missing, nothing is inserted and the method returns false.
					Hashtable<String, Object> artData = art.getArticolo(ditta, codArt);
					DaoQueryDML dqIns = new DaoQueryDML(this.getConnection(), this.getTable());
					dqIns.addField(new FieldValue("AB_FILTER", Types.VARCHAR, ditta));
					dqIns.addField(new FieldValue("AB_CODART", Types.VARCHAR, codArt));
					dqIns.addField(new FieldValue("AB_CODVAR1", Types.VARCHAR, var1));
					dqIns.addField(new FieldValue("AB_CODVAR2", Types.VARCHAR, var2));
					dqIns.addField(new FieldValue("AB_CODVAR3", Types.VARCHAR, var3));
					dqIns.addField(new FieldValue("AB_CODVAR4", Types.VARCHAR, var4));
					dqIns.addField(new FieldValue("AB_RIGA", Types.INTEGER, nRow));
					dqIns.addField(new FieldValue("AB_CODBAR", Types.VARCHAR, codBar));
					dqIns.addField(new FieldValue("AB_UM", Types.VARCHAR, artData.get("AR_UM")));
					dqIns.addField(new FieldValue("AB_CODTIPO", Types.VARCHAR, tipo));
					dqIns.addField(new FieldValue("AB_STAMPA", Types.VARCHAR, "N"));
					dqIns.addField(new FieldValue("AB_WEB", Types.VARCHAR, web ? "S" : "N"));
					result = result && dqIns.executeInsert();
				} catch (Exception ex) {
					result = false;
				}
			}
		}
		return result;
	}
}
