/*
 * Imports a bank statement CSV file into MOV_BANCA using a layout stored in IMPORT_RICBAN_T (file
 * settings) and IMPORT_RICBAN_C (one row per column, ordered by IBC_RIGA). process loads that
 * layout and reads the file as UTF-8. It drops header and trailer lines and everything from an
 * optional end sentinel onward, then parses the rest with SuperCSV using per-column cell
 * processors from getProcessors. Each CSV row is mapped by column position to an RbUtMovRecord and
 * inserted by scriviRecord, which tags it with the user in MB_TMP_UTE and counts it for
 * getNRigheImportate. The static getCampi and getMapFields list the column names a layout may use.
 */
package it.dao.atlantis.ricbank.proc;

import it.dao.atlantis.ricbank.util.RbUtMovRecord;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Types;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

public class RbPrImportCsv implements RbImporterProcessorInterface{
	private Connection p_connection;
	private String p_ditta;
	private String p_utente;
	private Long p_codImport;
	private DaoList p_list;
	/**
	 * Column names in IBC_RIGA order; CSV cell z is interpreted by the name at index z, and
	 * getProcessors builds its array in the same order from p_list.
	 */
	private ArrayList<String> p_campi = new ArrayList<String>();
	/**
	 * Every reader created by getListReaderString is kept here so closeAllReaders can close it at
	 * the end of process.
	 */
	private ArrayList<CsvListReader> p_readerList = new ArrayList<CsvListReader>();
	private String p_importFile;
	private String p_pdcBanca;
	/**
	 * Decimal places for amounts, read once from the company's system setup and used when rounding
	 * imported amounts.
	 */
	private int p_nDecAmount;
	/**
	 * Rows inserted so far; only scriviRecord increments it.
	 */
	private int p_nRighe = 0;
	
	public RbPrImportCsv(Connection conn,String ditta,String utente,Long codImport,String file,String codPdbBanca) {
		this.p_connection=conn;
		this.p_ditta=ditta;
		this.p_codImport=codImport;
		this.p_importFile=file;
		this.p_pdcBanca = codPdbBanca;
		this.p_utente=utente;
		this.p_nDecAmount=new DaoSysSetupProvider(conn,ditta).getNumDecimalAmount();
	}
	
	public void process() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT IRT.IB_NRIGHE_INTESTA, ");
		sb.append("       IRT.IB_NRIGHE_CODA, ");
		sb.append("       IRT.IB_QUOTECHAR, ");
		sb.append("       IRT.IB_DELIMITER, ");
		sb.append("       IRT.IB_EOL, ");
		sb.append("       IRT.IB_EOF, ");
		sb.append("       IRT.IB_EOF_REGEX, ");
	    sb.append("       IRC.IBC_CAMPO ");
	    sb.append(" FROM IMPORT_RICBAN_T IRT ");
	    sb.append("  INNER JOIN IMPORT_RICBAN_C IRC ");
	    sb.append("          ON (IRT.IB_FILTER = IRC.IBC_FILTER ");
	    sb.append("         AND IRT.IB_CODICE = IRC.IBC_CODICE) ");
	    sb.append(" WHERE IRT.IB_FILTER = ? ");
	    sb.append(" AND   IRT.IB_CODICE = ? ");
	    sb.append(" ORDER BY IRC.IBC_RIGA ASC ");

		DaoQuery dq = new DaoQuery(this.p_connection,sb.toString());
        dq.addParameter(1, this.p_ditta);
        dq.addParameter(2, this.p_codImport);
		// Parameter 1 is the company code compared with IB_FILTER and parameter 2 the import code
		// compared with IB_CODICE; each result row is one column definition, with the file
		// settings repeated on every row.
		this.p_list = dq.getDaoList();
		if (this.p_list.size() > 0) {
			//Costruisco la lista che contiene i nomi dei campi
			for(int z = 0;z < this.p_list.size(); z++) {
				this.p_campi.add(DaoString.getNotNullString(this.p_list.getValue(z,"IBC_CAMPO")));
			}
			//Dai campi prendo eol
			File file = new File(this.p_importFile);
			// The file settings are the same on every joined row, so row 0 is read.
			String eol = DaoString.getNotNullString(this.p_list.getValue(0,"IB_EOL"));
			Integer nRigaIntestazione = this.p_list.getIntegerValue(0,"IB_NRIGHE_INTESTA");
			Integer nRigaCoda = this.p_list.getIntegerValue(0,"IB_NRIGHE_CODA");
			String eof = DaoString.getNotNullString(this.p_list.getValue(0,"IB_EOF")).trim();
			String eofRegex = DaoString.getNotNullString(this.p_list.getValue(0,"IB_EOF_REGEX")).trim();
			
			String fileContent = FileUtils.readFileToString(file, "utf-8");
	        // Only the literal value CRLF selects \r\n as separator; anything else splits on \n.
	        // String.split drops trailing empty strings, so a file ending with a line break yields
	        // no empty last line: a\nb\n gives [a, b].
	        List<String> allLines = Arrays.asList(fileContent.split(eol.equals("CRLF") ? "\r\n" : "\n"));

	        //Escludo le righe di intestazione e di coda
	        List<String> relevantLines = allLines.subList(nRigaIntestazione, allLines.size() - nRigaCoda.intValue());
	        // The sublist above keeps indices from nRigaIntestazione up to size minus nRigaCoda,
	        // exclusive: 10 lines with 1 header and 2 trailer lines keep indices 1 to 7; if header
	        // plus trailer exceed the line count, subList throws.
	        List<String> relevantLinesFinal = relevantLines;
	        // Lines are compared trimmed; the first line equal to eof or fully matching eofRegex
	        // ends the data, and that line and everything after it are dropped.
	        if (eof.length() > 0 || eofRegex.length() > 0) {
	            ArrayList<String> relevantLinesStep2= new ArrayList<String>(); 
		        // Tiene solo le righe prima del marker "EOF"
		        for  (String row : relevantLines) {
		        	if (eof.length() > 0 && row.trim().equals(eof))  {
		                break;  // Stop dove la linea è uguale alla stringa sentinella
		        	}
		        	if (eofRegex.length() > 0 && row.trim().matches(eofRegex))  {
		                break;  // Stop dove la linea corrisponde alla regex sentinella
		        	}
		        	relevantLinesStep2.add(row);
		        }
		        relevantLinesFinal = relevantLinesStep2;
	        }
	        
	        // Unisci le righe filtrate in un'unica stringa CSV
	        String relevantCsvData = String.join(eol.equals("CRLF") ? "\r\n" : "\n", relevantLinesFinal);

	        CsvListReader csvReader = this.getListReaderString(relevantCsvData);
			RbUtMovRecord record = null;
			// SuperCSV requires each row to have exactly as many cells as processors, so every
			// data row must have one cell per layout column.
			CellProcessor[] processors = this.getProcessors();
			List<Object> row;
			while ((row = csvReader.read(processors)) != null) {
			       csvReader.getRowNumber();
			       // Each row starts from a fresh record holding the bank account from the
			       // constructor, empty reference strings and a zero amount, so columns missing
			       // from the layout leave these defaults.
			       record = new RbUtMovRecord();
			       record.setPdc(this.p_pdcBanca);
			       record.setNumAssegno("");
			       record.setRifBanca("");
			       record.setRifCliente("");
			       record.setCro("");
			       record.setImporto(BigDecimal.ZERO);
				   // Null cells are skipped, and column names with no case below, such as -non
				   // definito-, are ignored; cells are applied left to right, so later columns can
				   // overwrite earlier ones.
				   for(int z=0;z < row.size(); z++) {
					   Object v = row.get(z);
					   if (v != null) {
						   switch(this.getNomeCampo(z)) {
						   		case "Data contabile":
						   			record.setDataReg(this.processData(((String)v).trim()));
					   				break;
						   		case "Data valuta":
						   			record.setDataValuta(this.processData(((String)v).trim()));
					   				break;
						   		case "Descrizione":
						   			record.setDescr(((String)v).trim());
					   				break;
						   		case "Descrizione 2":
						   			// Appends to the current description with a space, so it only
						   			// extends Descrizione when that column comes earlier in the
						   			// layout; a later Descrizione replaces the combined text.
						   			record.setDescr(record.getDescr() + " " + ((String)v).trim());
					   				break;
						   		case "Causale":
						   			record.setCausBanca(((String)v).trim());
						   			record.setCausCBI(((String)v).trim());
					   				break;
						   		// A zero amount leaves sign and amount untouched, so with separate
						   		// income and expense columns the nonzero one decides: Entrate 0
						   		// and Uscite 12.50 give sign D and amount 12.50.
						   		case "Entrate":
						   		case "Entrate (eng)":
						   			// The Double comes from the amount processors; new
						   			// BigDecimal(double) keeps the full binary expansion (0.1
						   			// becomes 0.1000000000000000055...), which the DaoMath.round
						   			// call with p_nDecAmount then reduces.
						   			BigDecimal tmpVal = new BigDecimal((Double)v);
						   			tmpVal = DaoMath.round(tmpVal, this.p_nDecAmount);
						   			if (tmpVal.compareTo(BigDecimal.ZERO) != 0) {
						   				//Ha un importo valido
						   				record.setSegno("C");
						   				record.setImporto(tmpVal);
						   			}
					   				break;
						   		case "Uscite":
						   		case "Uscite (eng)":
						   			tmpVal = new BigDecimal((Double)v);
						   			tmpVal = DaoMath.round(tmpVal, this.p_nDecAmount);
						   			if (tmpVal.compareTo(BigDecimal.ZERO) != 0) {
						   				//Ha un importo valido
						   				record.setSegno("D");
						   				record.setImporto(tmpVal);
						   			}
					   				break;
						   		case "Uscite (negativo)":
						   			tmpVal = new BigDecimal((Double)v);
						   			if (tmpVal.compareTo(BigDecimal.ZERO) != 0) {
						   				// Negative means outgoing (D), positive incoming (C); the
						   				// stored amount is the absolute value, and a zero cell
						   				// changes nothing.
						   				if (tmpVal.compareTo(BigDecimal.ZERO) < 0) {
							   				record.setSegno("D");
						   				} else {
							   				record.setSegno("C");
						   				}
						   				tmpVal = tmpVal.abs();
						   				tmpVal = DaoMath.round(tmpVal, this.p_nDecAmount);
						   				record.setImporto(tmpVal.abs());
						   			}
					   				break;
						   		case "Entrate/Uscite (negativo)":
						   		case "Entrate/Uscite (negativo) (eng)":
						   			tmpVal = new BigDecimal((Double)v);
					   				// Here zero is not skipped: an empty or zero cell sets sign C
					   				// with amount 0, replacing whatever an earlier column set.
					   				// Example: -45,30 gives D and 45.30.
					   				if (tmpVal.compareTo(BigDecimal.ZERO) < 0) {
						   				record.setSegno("D");
					   				} else {
						   				record.setSegno("C");
					   				}
					   				tmpVal = tmpVal.abs();
					   				tmpVal = DaoMath.round(tmpVal, this.p_nDecAmount);
					   				record.setImporto(tmpVal.abs());
					   				break;
						   }
					   }
				   }
				  //Scrivo la bbanck transaction
				  this.scriviRecord(record);
			}
			// Reached only when the read loop finishes without an exception.
			this.closeAllReaders();
		} else {
			// No column definitions exist for this company and import code.
			throw(new Exception("Definizione parametri importazione non trovati"));
		}
	}
	
	//Gestione delle date
	private Date processData(String data) throws Exception {
		// Every non-digit becomes a separator, so the text must contain exactly three digit groups
		// in day, month, year order: 05/03/24 becomes 05-03-24 and gives 5 March 2024. Adjacent
		// separators create empty parts, so 05 / 03 / 24 yields seven parts and is rejected.
		data = DaoString.getNotNullString(data);
		String tmpData = this.replaceNonNumeric(data);
		String parts[] = tmpData.split("\\-");
        if (parts.length != 3) {
            throw new Exception("Formato data non riconosciuto: "+ data);
        }
        // Converte le parti della data in interi
        int day = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        // A two-digit year is placed in the 2000s; a year of any other length is used as written.
        int year = Integer.parseInt(parts[2].length() == 2 ? "20" + parts[2] : parts[2]); // Supporta anno a 2 cifre
        LocalDate localDate = LocalDate.of(year, month, day);
        // The date is taken at midnight in the JVM default time zone.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
	private String replaceNonNumeric(String input) {
        if (input == null || input.isEmpty()) {
            return input; // Ritorna la stringa vuota o null se input è null o vuota
        }

        StringBuilder result = new StringBuilder();

        // Itera su ogni carattere della stringa
        for (char c : input.toCharArray()) {
            if (Character.isDigit(c)) {
                // Mantiene i numeri
                result.append(c);
            } else {
                // Sostituisce con il delimitatore '-'
                result.append('-');
            }
        }

        return result.toString();
    }
		
	//Crea il lettore CSV per i dati passati.
	private CsvListReader getListReaderString(String data) throws Exception{
		this.p_list.getIntegerValue(0,"IB_NRIGHE_INTESTA");
		String quoteChar = DaoString.getNotNullString(this.p_list.getValue(0,"IB_QUOTECHAR"));
		String delimChar = DaoString.getNotNullString(this.p_list.getValue(0,"IB_DELIMITER"));
		String eol = DaoString.getNotNullString(this.p_list.getValue(0,"IB_EOL"));
		// An empty quote setting gives quote character 0; the delimiter value t selects tab (9),
		// otherwise its first character is used; the end-of-line rule matches the one used to
		// split the file.
		CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? 0 : quoteChar.charAt(0), delimChar.equals("t") ? 9 : (int) delimChar.charAt(0), eol.equals("CRLF") ? "\r\n" : "\n").build();
		CsvListReader listReader;
		listReader = new CsvListReader(new StringReader(data), prefs);
		this.p_readerList.add(listReader);
		return listReader;
	}
	
	private void scriviRecord(RbUtMovRecord record) {
		if (record != null) {
			// MB_ID gets a new value from DaoString.getAlfaNumUid(20) for each row; MB_HASH from
			// the record is what RbPrMovDoppi joins on to find rows already present.
			DaoQueryDML ins = new DaoQueryDML(this.p_connection,"MOV_BANCA");
			ins.addField(new FieldValue("MB_FILTER",Types.VARCHAR,this.p_ditta));
			ins.addField(new FieldValue("MB_ID",Types.VARCHAR,DaoString.getAlfaNumUid(20)));
			ins.addField(new FieldValue("MB_CODPDC",Types.VARCHAR,this.p_pdcBanca));
			ins.addField(new FieldValue("MB_HASH",Types.VARCHAR,record.getHash()));
			ins.addField(new FieldValue("MB_DTREG",Types.DATE,record.getDataReg()));
			ins.addField(new FieldValue("MB_DTVALUTA",Types.DATE,record.getDataValuta()));
			// Sign C fills MB_IMP_DARE and sign D fills MB_IMP_AVERE; the other column gets zero.
			ins.addField(new FieldValue("MB_IMP_DARE",Types.DECIMAL,record.getSegno().equals("C") ? record.getImporto() : new BigDecimal(BigInteger.ZERO)));
			ins.addField(new FieldValue("MB_IMP_AVERE",Types.DECIMAL,record.getSegno().equals("D") ? record.getImporto() : new BigDecimal(BigInteger.ZERO)));
			ins.addField(new FieldValue("MB_COD_CAU_CBI",Types.VARCHAR,record.getCausCBI()));
			ins.addField(new FieldValue("MB_COD_CAU_BANCA",Types.VARCHAR,record.getCausBanca()));
			ins.addField(new FieldValue("MB_NR_ASS",Types.VARCHAR,record.getNumAssegno()));
			ins.addField(new FieldValue("MB_CRO",Types.VARCHAR,record.getCro()));
			ins.addField(new FieldValue("MB_RIF_CLI",Types.VARCHAR,record.getRifCliente()));
			ins.addField(new FieldValue("MB_DESCR",Types.VARCHAR,record.getDescr()));
			// MB_TMP_UTE holds the importing user; RbPrMovDoppi treats rows with this user as new
			// and rows with an empty value as existing.
			ins.addField(new FieldValue("MB_TMP_UTE",Types.VARCHAR,this.p_utente));
			ins.executeInsert();
			this.p_nRighe++;
		}
	}
	
	private void closeAllReaders() {
		// A failed close is ignored so the remaining readers are still closed.
		p_readerList.forEach(el -> {
			try {
				el.close();
			} catch (IOException e) {
			}
		});
	}
	
	/**
	 * Throws IndexOutOfBoundsException when idx is beyond the layout columns; a null name becomes
	 * an empty string, which matches no case in process.
	 */
	private String getNomeCampo(int idx) {
		if (this.p_campi.get(idx) != null) {
			return this.p_campi.get(idx);
		} else {
			return "";
		}
	}
	/**
	 * Returns the first position of the name in layout order, or -1 when it is absent.
	 */
	private int getIdxCampo(String nomeCampo) {
		int idx = -1;
		for(int z = 0;z < this.p_campi.size(); z++) {
			if (this.p_campi.get(z).equals(nomeCampo)) {
				idx = z;
				break;
			}
		}
		return idx;
	}
	
	/**
	 * Builds one processor per layout row, in the same order as p_campi. Text columns are trimmed,
	 * amount columns are normalised to a Double, and any other name gets null, which SuperCSV
	 * treats as passing the cell through unchanged.
	 */
	private CellProcessor[] getProcessors() {
		CellProcessor[] result = new CellProcessor[this.p_list.size()];
		for(int z = 0;z < this.p_list.size(); z++) {
			String campo = DaoString.getNotNullString(this.p_list.getValue(z,"IBC_CAMPO"));
			if (DaoArray.findInArray(new String[] {"-non definito-","Data contabile","Data contabile (formato gg/mm/aa)","Data valuta","Data valuta (formato gg/mm/aa)","Descrizione","Descrizione 2","Causale"}, campo) != -1) {
				//Campi testuali: solo trim
				result[z] = new CellProcessorAdaptor() {
					public Object execute(Object value, CsvContext context) {
						// Null cells become an empty string here, so text cells reach process as
						// non-null values.
						return DaoString.getNotNullString(value).trim();
					}
				};
			} else if (DaoArray.findInArray(new String[] {"Entrate","Uscite","Uscite (negativo)","Entrate/Uscite (negativo)"}, campo) != -1) {
				//Importi con punto per le migliaia e virgola decimale
				result[z] = new ParseDouble() {
					@Override
					public Object execute(Object value, CsvContext context) {
						if (value != null) {
							// Italian format: dots are thousands separators and the comma is the
							// decimal mark, so 1.234,56 becomes 1234.56; an empty or null cell
							// becomes 0, so amount cells are never null in process.
							String tmpValore = value.toString().trim();
							if (tmpValore.equals("")) {
								tmpValore="0";
							} else {
								//Operazioni da fare sul valore
								tmpValore = DaoString.replace(tmpValore, ".", "");
								tmpValore = DaoString.replace(tmpValore, ",", ".");
							}
							value = Double.parseDouble(tmpValore);
						} else {
							value = new Double(0d);
						}
						// Call base class to do the work
						Object obj = super.execute(value, context);
						return obj;
					}
				};
			} else if (DaoArray.findInArray(new String[] {"Entrate (eng)","Uscite (eng)","Entrate/Uscite (negativo) (eng)"}, campo) != -1) {
				result[z] = new ParseDouble() {
					@Override
					public Object execute(Object value, CsvContext context) {
						if (value != null) {
							// English format: commas are thousands separators and the dot is the
							// decimal mark, so 1,234.56 becomes 1234.56.
							String tmpValore = value.toString().trim();
							if (tmpValore.equals("")) {
								tmpValore="0";
							} else {
								//Operazioni da fare sul valore
								tmpValore = DaoString.replace(tmpValore, ",", "");
							}
							value = Double.parseDouble(tmpValore);
						} else {
							value = new Double(0d);
						}
						// Call base class to do the work
						Object obj = super.execute(value, context);
						return obj;
					}
				};
			} else {
				result[z] = null;
			}
		}
		return result;
	}
	
	public static String[] getCampi() {
		// The names come out in the insertion order of getMapFields.
		Set<String> keys = RbPrImportCsv.getMapFields().keySet();
		return keys.toArray(new String[keys.size()]);
	}
	
	public static LinkedHashMap<String, String> getMapFields(){
		// Keys are column names recognised by the layout; each maps to itself except -non
		// definito-, which maps to an empty string.
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		result.put("-non definito-","");
		result.put("Data contabile","Data contabile");
		result.put("Data valuta","Data valuta");
		result.put("Entrate","Entrate");
		result.put("Entrate (eng)","Entrate (eng)");
		result.put("Uscite","Uscite");
		result.put("Uscite (eng)","Uscite (eng)");
		result.put("Uscite (negativo)","Uscite (negativo)");
		result.put("Entrate/Uscite (negativo)","Entrate/Uscite (negativo)");
		result.put("Entrate/Uscite (negativo) (eng)","Entrate/Uscite (negativo) (eng)");
		result.put("Descrizione","Descrizione");
		result.put("Descrizione 2","Descrizione 2");
		result.put("Causale","Causale");
		return result;
	}

	/**
	 * Meaningful after process; counts the rows inserted by scriviRecord.
	 */
	@Override
	public int getNRigheImportate() {
		return this.p_nRighe;
	}
	
}
