package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

public class BaPrImportRigheDoc {
	private Connection p_connection;
	private String p_ditta;
	private Long p_codImport;
	private int p_nDecPrezzi;
	private DaoList p_list;
	private ArrayList<String> p_campi = new ArrayList<>();
	private ArrayList<CsvListReader> p_readerList = new ArrayList<>();

	public BaPrImportRigheDoc(Connection conn, String ditta, Long codImport) {
		p_connection = conn;
		p_ditta = ditta;
		p_codImport = codImport;
		p_nDecPrezzi = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
				p_ditta).getNumDecimalPrice();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT IRT.IR_INTESTAZ, ");
		sb.append("       IRT.IR_QUOTECHAR, ");
		sb.append("       IRT.IR_DELIMITER, ");
		sb.append("       IRT.IR_EOL, ");
		sb.append("       IRC.IRC_CAMPO ");
		sb.append(" FROM APP.IMPORT_RIGHE_T IRT ");
		sb.append("  INNER JOIN APP.IMPORT_RIGHE_C IRC ");
		sb.append("          ON (IRT.IR_FILTER = IRC.IRC_FILTER ");
		sb.append("         AND IRT.IR_CODICE = IRC.IRC_CODICE) ");
		sb.append(" WHERE IRT.IR_FILTER = ? ");
		sb.append(" AND   IRT.IR_CODICE = ? ");
		sb.append(" ORDER BY IRC.IRC_RIGA ASC ");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		dq.addParameter(1, ditta);
		dq.addParameter(2, codImport);
		p_list = dq.getDaoList();
		if (p_list.size() > 0) {
			for (int z = 0; z < p_list.size(); z++) {
				p_campi.add(DaoString.getNotNullString(p_list.getValue(z, "IRC_CAMPO")));
			}
		}
	}

	public CsvListReader getListReader(File file) throws FileNotFoundException, IOException, Exception {
		CsvListReader listReader = null;
		// se lista definizioni campi vuota non è possibile proseguire
		if (p_list.size() == 0)
			throw new Exception("Definizione righe import vuota o non trovata");
		// lettura parametri import righe
		String instazione = DaoString.getNotNullString(p_list.getValue(0, "IR_INTESTAZ"));
		String quoteChar = DaoString.getNotNullString(p_list.getValue(0, "IR_QUOTECHAR"));
		String delimChar = DaoString.getNotNullString(p_list.getValue(0, "IR_DELIMITER"));
		String eol = DaoString.getNotNullString(p_list.getValue(0, "IR_EOL"));
		CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? '\u0000' : quoteChar.charAt(0),
				delimChar.equals("t") ? '\t' : delimChar.charAt(0), eol.equals("CRLF") ? "\r\n" : "\n").build();
		// lista reader
		listReader = new CsvListReader(new FileReader(file), prefs);
		// se presente l'intestazione va letta
		if (instazione.equals("S"))
			listReader.getHeader(true);
		// aggiunta reader alla lista interna
		p_readerList.add(listReader);
		return listReader;
	}

	public void closeAllReaders() {
		p_readerList.forEach(el -> {
			try {
				el.close();
			} catch (IOException e) {
			}
		});
	}

	public String getNomeCampo(int idx) {
		if (p_campi.get(idx) != null)
			return p_campi.get(idx);
		return "";
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo indicato, -1 se assente
	 */
	private int getIdxCampo(String nomeCampo) {
		int idx = -1;
		for (int z = 0; z < p_campi.size(); z++) {
			if (p_campi.get(z).equals(nomeCampo)) {
				idx = z;
				break;
			}
		}
		return idx;
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo descizione
	 */
	public int getIdxCampoDescrizione() {
		return getIdxCampo("Descriz. articolo");
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo variante 1
	 */
	public int getIdxCampoVariante1() {
		return getIdxCampo("Variante 1");
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo variante 2
	 */
	public int getIdxCampoVariante2() {
		return getIdxCampo("Variante 2");
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo variante 3
	 */
	public int getIdxCampoVariante3() {
		return getIdxCampo("Variante 3");
	}

	/*
	 * Restituisce l'indice dell'array di campi correpondente al campo variante 4
	 */
	public int getIdxCampoVariante4() {
		return getIdxCampo("Variante 4");
	}

	public CellProcessor[] getProcessors() {
		CellProcessor[] result = new CellProcessor[p_list.size()];
		for (int z = 0; z < p_list.size(); z++) {
			String campo = DaoString.getNotNullString(p_list.getValue(z, "IRC_CAMPO"));
			// valori strings
			if (DaoArray.findInArray(new String[] { "Cod. articolo", "Variante 1", "Variante 2", "Variante 3",
					"Variante 4", "Descriz. articolo", "Unità misura", "Codice iva", "Codice lotto" }, campo) != -1) {
				result[z] = new CellProcessorAdaptor() {
					public Object execute(Object value, CsvContext context) {
						return DaoString.getNotNullString(value).trim();
					}
				};
			}
			// valori quantita,prezzi, sconti
			else if (DaoArray.findInArray(new String[] { "Quantità", "Sconto 1", "Sconto 2", "Sconto 3", "Sconto 4",
					"Sconto 5", "Prezzo" }, campo) != -1) {
				result[z] = new ParseDouble() {
					public Object execute(Object value, CsvContext context) {
						if (value != null) {
							String tmpPrezzo = value.toString().trim();
							if (tmpPrezzo.equals(""))
								tmpPrezzo = "0";
							else
								tmpPrezzo = DaoString.replace(tmpPrezzo, ",", ".");
							value = Double.parseDouble(tmpPrezzo);
						} else {
							value = new Double(0D);
						}
						Object obj;
						obj = super.execute(value, context);
						return obj;
					}
				};
			}
			// valori codice commessa
			else if (DaoArray.findInArray(new String[] { "Codice commessa" }, campo) != -1) {
				result[z] = new ParseInt() {
					public Object execute(Object value, CsvContext context) {
						if (value != null) {
							String tmpValue = value.toString().trim();
							value = Integer.parseInt(tmpValue);
						} else {
							value = new Integer(0);
						}
						Object obj;
						obj = super.execute(value, context);
						return obj;
					}
				};
			}
			// campo non gestito
			else {
				result[z] = null;
			}
		}
		return result;
	}

	/*
	 * Restituisce un array con i campi gestiti dall'import
	 */
	public static String[] getCampi() {
		Set<String> keys = getMapFields().keySet();
		return keys.toArray(new String[keys.size()]);
	}

	/*
	 * Restituisce una LinkedHashMap con i campi gestiti dall'import
	 */
	public static LinkedHashMap<String, String> getMapFields() {
		LinkedHashMap<String, String> result = new LinkedHashMap<>();
		result.put("-non definito-", "");
		result.put("Cod. articolo", "Cod. articolo");
		result.put("Variante 1", "Variante 1");
		result.put("Variante 2", "Variante 2");
		result.put("Variante 3", "Variante 3");
		result.put("Variante 4", "Variante 4");
		result.put("Descriz. articolo", "Descriz. articolo");
		result.put("Unità misura", "Unità misura");
		result.put("Quantità", "Quantità");
		result.put("Sconto 1", "Sconto 1");
		result.put("Sconto 2", "Sconto 2");
		result.put("Sconto 3", "Sconto 3");
		result.put("Sconto 4", "Sconto 4");
		result.put("Sconto 5", "Sconto 5");
		result.put("Prezzo", "Prezzo");
		result.put("Codice iva", "Codice iva");
		result.put("Codice lotto", "Codice lotto");
		result.put("Codice commessa", "Codice commessa");
		return result;
	}

}
