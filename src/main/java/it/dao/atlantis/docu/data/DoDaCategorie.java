package it.dao.atlantis.docu.data;

import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.ResultSet;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * categorie di un documento 
 *
 */
public class DoDaCategorie extends DaoDataML {
	
	/**
	 * costruttore
	 */
	public 	DoDaCategorie() {
		super();
		setTable("DOCU_CATEGORIE");
		// Six hierarchy level columns form the primary key, while lookups in this class go by
		// filter plus code instead.
		String[] pk = {"DC_LIV1","DC_LIV2","DC_LIV3","DC_LIV4","DC_LIV5","DC_LIV6"};
		setPrimaryKeyFld(pk);
		setSetupFilterField("DC_FILTER");
		setFlagNodeField("DC_NODO");
		setCodeField("DC_CODICE");
		setDescriptionField("DC_DESCR");
		setLevelField("DC_LIVELLO");
	}
	/**
	 * restituisce la singola categoria
	 * @param categoria : codice categoria
	 * @return la categoria oppure null 
	 */
	public Hashtable<String,Object> getCategoria(String categoria) {
		// The lookup is scoped by the current setup filter, so the same category code under
		// another filter is never returned.
		DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(),"SELECT * FROM DOCU_CATEGORIE WHERE DC_FILTER = ? AND DC_CODICE = ? ");
		dq.addParameter(1,DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		dq.addParameter(2,categoria);	
		return dq.getRowHasHashtable();
	}
	/**
	 * restituisce gli attributi di una data categoria in ordine di riga
	 * @param categoria : codice categoria
	 * @return lista delle caratteristiche
	 */
	public DaoList getAttributi(String categoria) {
		DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(),"SELECT DCA_NOME,DCA_TIPO,DCA_REQUIRED FROM DOCU_CATEGORIE_ATTR WHERE DCA_FILTER = ? AND DCA_CODICE = ? ORDER BY DCA_RIGA");
		dq.addParameter(1,DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		dq.addParameter(2,categoria);
		ResultSet rs = dq.executeQuery();
		// A null result set yields null rather than an empty list, so callers must check for it.
		if (rs != null){
			return new DaoListDb(rs);	
		}
		return null;
	}
	/**
	 * restituisce i valori della singola lista di un attributo
	 * @param categoria: codice categoria
	 * @param attributo: codice attributo
	 * @return array di dati
	 */
	public String[] getListValues(String categoria,String attributo){
		// An empty array, never null, is returned when the query fails or no attribute row
		// matches.
		String[] result = new String[0];
		DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(),"SELECT DCA_LISTVALUES FROM DOCU_CATEGORIE_ATTR WHERE DCA_FILTER = ? AND DCA_CODICE = ? AND DCA_NOME = ? ");
		dq.addParameter(1,DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		dq.addParameter(2,categoria);
		dq.addParameter(3,attributo);	
		ResultSet rs = dq.executeQuery();
		if (rs != null){
			Object[] row = dq.getRow();
			if (row != null){
				String val = DaoString.getNotNullString(row[0]);
				// The stored list is pipe separated; StringUtils.split drops empty tokens, so
				// "A||B" gives two values and an empty or null column gives an empty array.
				return StringUtils.split(val,"|");
			}
			return result;
		}
		return result;
	}
}
