package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** This is a entity class for the table "COD_IVA".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnCodiceIva aCodiceIva = new BaEnCodiceIva(conn, codice);
 * </pre>
 * @category BaEnCodiceIva
 */
public class BaEnCodiceIva extends DaoEntity
{
	/** Private attribute */
	private final String p_codice;

	/** Codici natura mapped to {HTML description, "S" if it is an exemption otherwise "N"}.
	 */
	private static LinkedHashMap<String,String[]> naturaEsenzione = new LinkedHashMap<>();
	static {
		// The empty key is the taxable case with no exemption nature, and as the first entry it is
		// listed first, because a LinkedHashMap keeps insertion order. Its flag is "N", so it is
		// left out when only exemptions are requested.
		naturaEsenzione.put("", new String[] {"<html><span style=\"font-size:8px\">Imponibile / no esenzione</span></html>","N"});
		// Every other key is a nature code flagged "S". The insertion order here is the order of
		// the returned arrays, so inserting a code between existing ones changes the index of
		// every code after it.
		naturaEsenzione.put("N1", new String[] {"<html><span style=\"font-size:8px\"><strong>[N1]</strong> Escluse art. 15</span></html>","S"});
		naturaEsenzione.put("N2", new String[] {"<html><span style=\"font-size:8px\">[N2] Non soggette</span></html>","S"});
		naturaEsenzione.put("N2.1", new String[] {"<html><span style=\"font-size:8px\"><strong>[N2.1]</strong> Non soggette ad IVA ai sensi degli art. da 7 a 7-septies del DPR 633/72</span></html>","S"});
		naturaEsenzione.put("N2.2", new String[] {"<html><span style=\"font-size:8px\"><strong>[N2.2]</strong> Non soggette - altri casi</span></html>","S"});
		naturaEsenzione.put("N3", new String[] {"<html><span style=\"font-size:8px\">[N3] Non imponibili</span></html>","S"});
		naturaEsenzione.put("N3.1", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.1]</strong> Non Impon. - esportazioni</span></html>","S"});
		naturaEsenzione.put("N3.2", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.2]</strong> Non Impon. - cessioni intracomunitarie</span></html>","S"});
		naturaEsenzione.put("N3.3", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.3]</strong> Non Impon. - cessioni verso San Marino</span></html>","S"});
		naturaEsenzione.put("N3.4", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.4]</strong> Non Impon. - operazioni assimilate alle cessioni all'esportazione</span></html>","S"});
		naturaEsenzione.put("N3.5", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.5]</strong> Non Impon. - a seguito di dichiarazioni d'intento</span></html>","S"});
		naturaEsenzione.put("N3.6", new String[] {"<html><span style=\"font-size:8px\"><strong>[N3.6]</strong> Non Impon. - altre operazioni che non concorrono alla formazione del plafond</span></html>","S"});
		naturaEsenzione.put("N4", new String[] {"<html><span style=\"font-size:8px\"><strong>[N4]</strong> Esenti</html></span>","S"});
		naturaEsenzione.put("N5", new String[] {"<html><span style=\"font-size:8px\"><strong>[N5]</strong> Regime del margine / IVA non esposta in fattura</span></html>","S"});
		naturaEsenzione.put("N6", new String[] {"<html><span style=\"font-size:8px\">[N6] Inversione contabile</span></html>","S"});
		naturaEsenzione.put("N6.1", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.1]</strong> Inversione c. - Cessione di rottami e altri materiali di recupero</span></html>","S"});
		naturaEsenzione.put("N6.2", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.2]</strong> Inversione c. - Cessione di oro e argento puro.</span></html>","S"});
		naturaEsenzione.put("N6.3", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.3]</strong> Inversione c. - Prestazioni di subappalto nel settore edile</span></html>","S"});
		naturaEsenzione.put("N6.4", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.4]</strong> Inversione c. - Cessione di fabbricati</span></html>","S"});
		naturaEsenzione.put("N6.5", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.5]</strong> Inversione c. - Cessione di telefoni cellulari</span></html>","S"});
		naturaEsenzione.put("N6.6", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.6]</strong> Inversione c. - Cessione di prodotti elettronici</span></html>","S"});
		naturaEsenzione.put("N6.7", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.7]</strong> Inversione c. - Prestazioni rese nel comparto edile e settori connessi</span></html>","S"});
		naturaEsenzione.put("N6.8", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.8]</strong> Inversione c. - Operazioni effettuate nel settore energetico</span></html>","S"});
		naturaEsenzione.put("N6.9", new String[] {"<html><span style=\"font-size:8px\"><strong>[N6.9]</strong> Inversione c. - Altri casi</span></html>","S"});
		naturaEsenzione.put("N7", new String[] {"<html><span style=\"font-size:8px\"><strong>[N7]</strong> Iva assolta in altro stato UE</span></html>","S"});
	}

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param ditta (String) Company identifier (filter)
	 * @param codice (String) Primary key
	 */
		public BaEnCodiceIva(Connection conn, String ditta, String codice) {
			// The company identifier goes to the superclass, and init() then reads p_setupFilter
			// from it, so init() must run after super() and after p_codice is assigned.
			super(conn,ditta);
			p_codice = codice;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param codice (String) Primary key
	 */
	public BaEnCodiceIva(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (String) Primary key
	 */
	public BaEnCodiceIva(String codice) {
		super();
		p_codice = codice;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// The filter column limits the row to the current
		// company's setup.
		v.add(new KeyValue("CI_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("CI_CODICE",Types.VARCHAR,p_codice));
		String sql = "SELECT * FROM COD_IVA WHERE CI_FILTER = [PAR:CI_FILTER] AND CI_CODICE = [PAR:CI_CODICE]";
		setup("COD_IVA", sql, v);
	}
	/**
	 * Returns the nature codes in map order, or only those flagged "S" when soloEsenzioni is true.
	 * For example, true gives 24 codes starting at "N1", and false gives 25 starting with the
	 * empty code.
	 */
	public static String[] getCodiciNatura(boolean soloEsenzioni) {
		ArrayList<String> result = new ArrayList<>();
			Iterator<String> it = naturaEsenzione.keySet().iterator();
			while(it.hasNext()) {
				String k = it.next();
				if (soloEsenzioni) {
					// Column 1 holds the exemption flag. Comparing against "S" means any other
					// flag value counts as not an exemption.
					if (naturaEsenzione.get(k)[1].equals("S")) result.add(k);
				} else {
					result.add(k);
				}
			}
		// Passing a zero-length array lets toArray allocate an array of the right size.
		return result.toArray(new String[] {});
	}
	/**
	 * Returns the HTML descriptions with the same filter and order as getCodiciNatura. Index i of
	 * each array therefore refers to the same entry, as long as both calls pass the same flag.
	 */
	public static String[] getDescrizioniNatura(boolean soloEsenzioni) {
		ArrayList<String> result = new ArrayList<>();
			Iterator<String> it = naturaEsenzione.keySet().iterator();
			while(it.hasNext()) {
				String k = it.next();
				if (soloEsenzioni) {
					// Column 0 holds the HTML label, which is sized for display in a list cell.
					if (naturaEsenzione.get(k)[1].equals("S")) result.add(naturaEsenzione.get(k)[0]);
				} else {
					result.add(naturaEsenzione.get(k)[0]);
				}
			}
		return result.toArray(new String[] {});
	}	
}
