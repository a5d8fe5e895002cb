/*
 * Loads one ART_VAR row of an article, keyed by setup filter, article code and the four variant
 * values AV_CODVARV1 to AV_CODVARV4. Every constructor passes the variant codes through
 * DaoString.getNotNullString before init binds them. The private aggiungiValoreVariante works from
 * the same connection, filter and article and searches one variant column for a given value within
 * a structure code.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloVarianti extends DaoEntity {
	private final String p_codiceArt;
	private final String p_codiceVar1;
	private final String p_codiceVar2;
	private final String p_codiceVar3;
	private final String p_codiceVar4;

	public MaEnArticoloVarianti(Connection conn, String ditta, String codiceArticolo, String codVar1, String codVar2,
			String codVar3, String codVar4) {
		super(conn, ditta);
		p_codiceArt = codiceArticolo;
		p_codiceVar1 = DaoString.getNotNullString(codVar1);
		p_codiceVar2 = DaoString.getNotNullString(codVar2);
		p_codiceVar3 = DaoString.getNotNullString(codVar3);
		p_codiceVar4 = DaoString.getNotNullString(codVar4);
		init();
	}

	public MaEnArticoloVarianti(Connection conn, String codiceArticolo, String codVar1, String codVar2, String codVar3,
			String codVar4) {
		super(conn);
		p_codiceArt = codiceArticolo;
		p_codiceVar1 = DaoString.getNotNullString(codVar1);
		p_codiceVar2 = DaoString.getNotNullString(codVar2);
		p_codiceVar3 = DaoString.getNotNullString(codVar3);
		p_codiceVar4 = DaoString.getNotNullString(codVar4);
		init();
	}

	public MaEnArticoloVarianti(String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4) {
		super();
		p_codiceArt = codiceArticolo;
		p_codiceVar1 = DaoString.getNotNullString(codVar1);
		p_codiceVar2 = DaoString.getNotNullString(codVar2);
		p_codiceVar3 = DaoString.getNotNullString(codVar3);
		p_codiceVar4 = DaoString.getNotNullString(codVar4);
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AV_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AV_CODART", Types.VARCHAR, p_codiceArt));
		v.add(new KeyValue("AV_CODVARV1", Types.VARCHAR, p_codiceVar1));
		v.add(new KeyValue("AV_CODVARV2", Types.VARCHAR, p_codiceVar2));
		v.add(new KeyValue("AV_CODVARV3", Types.VARCHAR, p_codiceVar3));
		v.add(new KeyValue("AV_CODVARV4", Types.VARCHAR, p_codiceVar4));

		setup("ART_VAR",
				"SELECT * FROM ART_VAR WHERE AV_FILTER = [PAR:AV_FILTER] AND AV_CODART = [PAR:AV_CODART] AND AV_CODVARV1 = [PAR:AV_CODVARV1] AND AV_CODVARV2 = [PAR:AV_CODVARV2] AND AV_CODVARV3 = [PAR:AV_CODVARV3] AND AV_CODVARV4 = [PAR:AV_CODVARV4]",
				v);
	}
	
	private void aggiungiValoreVariante(String valore, int idx, String codStrutt) {
		// After trimming, an empty structure code is replaced by the article's AR_CODVAR, read
		// through MaEnArticolo with an empty-string default.
		codStrutt = DaoString.getNotNullString(codStrutt).trim();
		if ( codStrutt.equals("") ) {
			MaEnArticolo enArt = new MaEnArticolo(p_connection,p_setupFilter,p_codiceArt);
			codStrutt = (String) enArt.GetField("AR_CODVAR", "");
		}
		
		// idx is concatenated into the column name AV_CODVARV<idx>, so only 1 to 4 name a real
		// column; for idx 2 the condition reads AV_CODVARV2 = ?, and any other idx makes the
		// method do nothing.
		if ( idx > 0 && idx <= 4 ) {
		
			// Cerca se il valore è già presente per la variante idx
			DaoQuery dq = new DaoQuery(p_connection, "SELECT AV_CODART FROM ART_VAR WHERE AV_FILTER = ? AND AV_CODART = ? AND AV_CODSTRU = ? AND AV_CODVARV" + idx + " = ? ");
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, p_codiceArt);
			dq.addParameter(3, codStrutt);
			// The column is compared against the upper-cased value, so 'red' is looked up as
			// 'RED'.
			dq.addParameter(4, valore.toUpperCase());
			
			// The code treats a null row as the value not yet being present for this article,
			// structure and variant column.
			Object row[] = dq.getRow();
			
			if ( row == null) {
				
				String s = "SELECT DISTINCT" +
					"        AV_RIGAV1," +
					"        AV_CODVARV1" +
					" FROM ART_VAR" +
					" WHERE AV_FILTER = ?" +
					" AND   AV_CODART = ?" +
					" AND   AV_CODSTRU = ?" +
					" ORDER BY AV_RIGAV1";
				
			}

		}
	}

	
}
