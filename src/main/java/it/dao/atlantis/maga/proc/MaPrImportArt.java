/*
 * Imports item master data from a delimited text file into the company's database, following an
 * import definition record whose ordered field list says what each column holds. The constructor
 * captures the company, the definition key, the file path and two setup values. execute reads the
 * definition and builds the CSV settings. It runs an optional pre-file script, counts lines for a
 * progress bar, then reads every record through the processors from getProcessors and routes each
 * column, via the label-to-table map from getMapFields, to the item record or to related records:
 * groups, brands, price list rows, costs, stock data, external codes, weights, barcodes and the
 * main image. All rows share one DaoSafeTransaction that is committed after the post-file script.
 * getLog returns the non-fatal warnings gathered during the run.
 */
package it.dao.atlantis.maga.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.age.data.entity.AgEnCatProvvigione;
import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLink;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCodEsterni;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCosto;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloPesoDimensione;
import it.dao.atlantis.maga.data.entity.MaEnGruppoMerc;
import it.dao.atlantis.maga.data.entity.MaEnImportArt;
import it.dao.atlantis.maga.data.entity.MaEnKit;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.VeDaListini;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.atlantis.vend.data.entity.VeEnListinoArticolo;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoArray;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.apache.commons.lang3.time.DateUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * One instance serves one import run: the price-list caches and the warning log below are filled
 * by execute and never reset within this class, so a second execute on the same instance starts
 * with them already populated.
 */
public class MaPrImportArt {
	
	/**
	 * Company code passed to every entity and data-access constructor that takes it, and used as
	 * the AR_FILTER key when linking images to an item.
	 */
	private String	   p_ditta;
	/**
	 * Key of the MaEnImportArt definition; execute fails at once if no such record exists.
	 */
	private Long	   p_codImport;
	/**
	 * File to import; when empty after trimming, execute falls back to the definition's
	 * IA_DEF_FILE.
	 */
	private String	   p_file;
	/**
	 * CSV line number of the record being processed; it stays -1 until the first record is read,
	 * so only errors raised after reading starts get the " - linea n." suffix.
	 */
	private int		   p_line = -1;
	/**
	 * Price list codes already confirmed to exist during this run, so each VeEnListino lookup is
	 * done once per code rather than once per row.
	 */
	private ArrayList<String> 	  p_lstListini  = new ArrayList();
	/**
	 * Per price list code, the row number returned by the last aggiungiRigaVuota call; the next
	 * new row for that list is requested at that number plus one (a first call returning 7 makes
	 * the next call pass 8).
	 */
	private HashMap<String,Integer> p_listiniRighe= new HashMap();
	/**
	 * Number of decimals allowed on prices, read from the system setup; cost values are scaled to
	 * it with HALF_UP, so with 2 decimals 12.3456 is stored as 12.35.
	 */
	private int 	   p_nDecPrezzi;
	/**
	 * Document category that marks an item's main image; if it is empty, any row that has a value
	 * in the main image column fails.
	 */
	private String 	   p_catImgPrinc; 
	
	/**
	 * Non-fatal problems, one per line using the platform line separator; currently only image
	 * files that cannot be found are added here.
	 */
	private StringBuilder  p_errorsLog;
	
	/**
	 * Setup values are read once here, so later changes to the price decimals or to the fixed
	 * image category are not seen by an instance already built; a null pFile becomes an empty
	 * string.
	 */
	public MaPrImportArt(String pDitta, Long pCodImport,String pFile) {
		p_ditta      = pDitta;
		p_codImport  = pCodImport;
		p_file	     = DaoString.getNotNullString(pFile).trim();
		//-----------------------------------------------------------------------------------------
		// Legge impostazione di quanti decimali sono ammessi sui prezzi
		//-----------------------------------------------------------------------------------------
		p_nDecPrezzi = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),p_ditta).getNumDecimalPrice();
		p_catImgPrinc = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI"));
		p_errorsLog  = new StringBuilder();
	}
	
	/**
	 * Runs the import with a transaction, so any failure rolls back every row written so far.
	 */
	public void execute(String umDef,String codGrpDef,String codIvaDef,Integer idContropDef) throws Exception {
		execute(umDef, codGrpDef, codIvaDef, idContropDef,true);
	}
	
	/**
	 * The four default arguments are applied only to newly inserted items whose unit, group, VAT
	 * code or contropartita was left empty (or zero) after the file's data was applied. With
	 * useTransaction false, entity work uses the shared singleton connection instead of the
	 * transaction's connection and no rollback is attempted on error, while tr.commit is still
	 * called at the end.
	 */
	public void execute(String umDef,String codGrpDef,String codIvaDef,Integer idContropDef,boolean useTransaction) throws Exception {
		DaoSafeTransaction tr = new DaoSafeTransaction();
		// When the transaction cannot be started the whole method does nothing and returns
		// normally, without reporting an error.
		if (tr.beginTransaction()) {
		    Connection conn = tr.getConnection();
		    if (!useTransaction) conn = DaoSingletonObjectProvider.getConnection();
		    try {
		    	//-----------------------------------------------------------------------------------------
		    	// Legge la definizione di import da file, se esiste....
		    	//-----------------------------------------------------------------------------------------
				MaEnImportArt enImp = new MaEnImportArt(p_codImport);
				if (!enImp.Exists()) throw new Exception("Impostazione importazione non trovata: "+p_codImport);
				// The file passed to the constructor takes precedence; the definition's default
				// file is used only when none was passed.
				if (p_file.equals(""))  p_file = (String)enImp.GetField("IA_DEF_FILE","");
				if (p_file.equals("")) throw new Exception("File import non definito.");
				File processFile = new File(p_file);
				if (!processFile.exists()) throw new Exception("File "+p_file+" non trovato.");
				
				// All definition settings below default to an empty string when the column is
				// null, and an empty script name means that script is skipped.
				String		 quoteChar      = (String)enImp.GetField("IA_QUOTECHAR","");
				String		 delimChar      = (String)enImp.GetField("IA_DELIMITER","");
				String		 eol      		= (String)enImp.GetField("IA_EOL","");
				String		 newArtMode     = (String)enImp.GetField("IA_NEWART_MODE","");
				String		 scriptPreRec   = (String)enImp.GetField("IA_SCRIPT_PREREC","");
				String		 scriptPreFile  = (String)enImp.GetField("IA_SCRIPT_PREFILE","");
				String		 scriptPostFile = (String)enImp.GetField("IA_SCRIPT_POST","");
				
				// An empty quote character becomes '\0'. The delimiter value "t" means tab,
				// otherwise its first character is used, so IA_DELIMITER must not be empty. For
				// line ends, "CRLF", "CR" and "LF" map to their characters and any other value
				// defaults to "\r\n".
				CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? '\0':quoteChar.charAt(0),
						            							delimChar.equals("t") ? '\t':delimChar.charAt(0),eol.equals("CRLF") ? "\r\n":eol.equals("CR") ? "\r":eol.equals("LF") ? "\n":"\r\n").build();
				
				ICsvListReader listReader = null;
				try {
					//-----------------------------------------------------------------------------------------
					// Lancia eventuale script pre file se non vuoto
					//-----------------------------------------------------------------------------------------
					if (!scriptPreFile.equals("")) {
				    	// The pre-file script runs before the reader is opened, with the File
				    	// bound as _file, so whatever it does to that file is seen by both reading
				    	// passes below.
				    	FrwEnScript sc = new FrwEnScript(scriptPreFile);
				    	if (!sc.Exists()) throw new Exception("Errore. Script '"+scriptPreFile+"' non trovato!");
				    	
				    	String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
				    	ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
				    	
				    	try {
				    		scriptEngine.put("_file", processFile);
				    		scriptEngine.eval(source);
				    	}
				    	catch(ScriptException ex) {
				    			// A script error is rethrown as is; the outer catch then replaces
				    			// it with a plain Exception carrying its message.
				    			throw ex;
				    	}
				    }
					
					//-----------------------------------------------------------------------------------------
			    	// Apre file in modalita' csv...
			    	//-----------------------------------------------------------------------------------------
					listReader = new CsvListReader(new FileReader(processFile), prefs);
					// Only the main reader skips the header; the counting pass below reads it as a
					// record, so the progress maximum includes it.
					if (enImp.GetField("IA_INTESTAZ").equals("S")) listReader.getHeader(true); // skip the header
					//-----------------------------------------------------------------------------------------
					// Carica le definizioni dei campi 
					//-----------------------------------------------------------------------------------------
					DaoList dlFields = enImp.getFieldsDefs();
					//-----------------------------------------------------------------------------------------
					// Recupero i tipi di processore da utilizzare per ogni campo 
					//-----------------------------------------------------------------------------------------
					final CellProcessor[] processors = getProcessors(dlFields);
							
					// Individua gli indici dei campi chiave....
					int idxCodArt  	  	   = -1;
					int idxCodGrp  	  	   = -1;
					int idxDescGrp 	  	   = -1;
					int idxCodMarca   	   = -1;
					int idxDescMarca	   = -1;
					int idxCodList	  	   = -1;
					int idxCodDeposito	   = -1;
					int idxCodSoggetto     = -1;
					int idxCodArtEsterno   = -1;
					int idxUmBase		   = -1;
					
					// If the same label is defined twice, the later column wins, because the loop
					// keeps overwriting the index.
					for (int z=0;z < dlFields.size();z++) {
						if (DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. articolo")) 							idxCodArt   	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. gruppo merceologico")) 			idxCodGrp   	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Descriz. gruppo merceologico")) 		idxDescGrp  	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. marca")) 						idxCodMarca 	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Descriz. marca")) 					idxDescMarca	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. listino")) 						idxCodList	 	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. deposito (dati scorte)")) 		idxCodDeposito	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. cli/for - Cod. soggetto")) 		idxCodSoggetto	 = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Cod. cli/for - Cod. articolo esterno")) 	idxCodArtEsterno = z;
						else if(DaoString.getNotNullString(dlFields.getValue(z, "IAC_CAMPO")).equals("Unità misura base")) 					idxUmBase        = z;
					}
					// The item code is the only column the import cannot run without.
					if (idxCodArt == -1) throw new Exception("Codice articolo non definito nei campi di importazione."); 
					
					//-----------------------------------------------------------------------------------------
					// determina righe totali del file ...
					//-----------------------------------------------------------------------------------------
					int pbCount = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Conteggio righe",0,1);
					int nMaxRow = 0;
					CsvListReader readerCount = new CsvListReader(new FileReader(processFile),prefs);
					while ((readerCount.read()) != null) {
						int lineNum = readerCount.getLineNumber();
						nMaxRow = lineNum;
					}
					readerCount.close();
					DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pbCount,1);
					DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pbCount);
										
					// kPb counts records read, while the maximum counts physical lines, so the bar
					// may not reach its end before progressBarComplete is called.
					int pb  = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione articoli",0,nMaxRow);
					int kPb = 0;
					List<Object> dataRow;
					// Each column passes through its processor, so dataRow holds trimmed Strings,
					// Doubles for prices, Integers for the integer fields, and raw Strings where
					// the processor is null.
					while (( dataRow = listReader.read(processors)) != null) {
						int lineNum = listReader.getLineNumber();
						listReader.getRowNumber();
						// Set before any processing so that every exception raised for this record
						// is reported with its line number.
						p_line 		= lineNum;
						DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb,kPb++);
						
						boolean importRow = true;
						//-----------------------------------------------------------------------------------------
						// Lancia eventuale script pre record se non vuoto
						//-----------------------------------------------------------------------------------------
						if (!scriptPreRec.equals("")) {
					    	// The script is loaded again for every record; a missing script aborts
					    	// the whole import on the first data record.
					    	FrwEnScript sc = new FrwEnScript(scriptPreRec);
					    	if (!sc.Exists()) throw new Exception("Errore. Script '"+scriptPreRec+"' non trovato!");
					    	String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
					    	ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
					    	try {
					    		// The record list is bound as _datarow before any value is taken
					    		// from it, so changes the script makes to that list are what the
					    		// rest of this row uses.
					    		scriptEngine.put("_datarow", dataRow);
					    		scriptEngine.eval(source);
					    	}
					    	catch(ScriptException ex) {
					    			throw ex;
					    	}
					    }
						
						// The item code is normalized to trimmed upper case; a missing value
						// becomes an empty string.
						String codArt      = DaoString.getNotNullString(dataRow.get(idxCodArt)).trim().toUpperCase();
						// In mode "F" an over-long code fails here; the check a few lines below
						// applies the same 20-character limit in every mode.
						if (codArt.length() > 20 && newArtMode.equals("F")) throw new Exception("Codice articolo troppo lungo. Lunghezza massima 20 caratteri. Codice: "+codArt);
						//-----------------------------------------------------------------------------------------
						// Istanzio l'articolo con il codice letto...
						//-----------------------------------------------------------------------------------------
						MaEnArticolo 	  enArt = new MaEnArticolo(conn,p_ditta,codArt);
						boolean	     	insertMode = true;
						boolean	     savedInInsertMode = false; // A true se l'articolo è già stato salvato in modalità insert
						// An existing item switches to update mode; an empty code always stays in
						// insert mode, even if a record with an empty key exists.
						if (enArt.Exists() && !codArt.equals("")) {
							insertMode = false; // Esiste quindi va a modificarlo.
						}
						
						// Only mode "F" rejects an empty item code; in the other modes the row
						// goes on with an empty AR_CODICE.
						if (codArt.equals("") && newArtMode.equals("F")) throw new Exception("Codice articolo non impostato su file.");
						if (codArt.length() > 20) throw new Exception("Codice articolo più lungo 20 caratteri.");
						// Values of the optional key columns are read straight from the record by
						// index, whatever their import type, and become empty strings when the
						// column is absent.
						String	   descGrp = idxDescGrp   != -1 ? DaoString.getNotNullString(dataRow.get(idxDescGrp)).trim():"";
						String	   descMarca = idxDescMarca   != -1 ? DaoString.getNotNullString(dataRow.get(idxDescMarca)).trim():"";
						String codList = idxCodList != -1 ? DaoString.getNotNullString(dataRow.get(idxCodList)).trim():"";
						String codDeposito = idxCodDeposito != -1 ? DaoString.getNotNullString(dataRow.get(idxCodDeposito)).trim():"";
						String codSoggetto = idxCodSoggetto != -1 ? DaoString.getNotNullString(dataRow.get(idxCodSoggetto)).trim():"";
						String codArticoloEsterno = idxCodArtEsterno != -1 ? DaoString.getNotNullString(dataRow.get(idxCodArtEsterno)).trim():"";
						String umBase = idxUmBase != -1 ? DaoString.getNotNullString(dataRow.get(idxUmBase)).trim():"";
						// Unit of measure fallback order is file column, then the existing item's
						// AR_UM, then umDef; for example, a new item with no unit column ends with
						// umDef.
						if (enArt.Exists() && umBase.equals("")) umBase = (String)enArt.GetField("AR_UM","");
						if (umBase.equals("")) umBase = umDef;
						// -----------------------------------------------------------------------------------------
						// Questo blocco riversa il contenuto del file alla struttura da salvare
						// -----------------------------------------------------------------------------------------
						HashMap<String[],Object> saveData = new HashMap();
						int nField = 0;
						for (Iterator<Object> it1 = dataRow.iterator(); it1.hasNext();) {
							Object fieldValue = it1.next();
							// Every IAC_CAMPO must be a key of getMapFields, otherwise get returns
							// null and the row fails. Each getMapFields call also rebuilds the map
							// and runs the custom-field query again, so this happens once per
							// column of every record.
							String fieldName  = DaoString.getNotNullString(dlFields.getValue(nField, "IAC_CAMPO"));
							// Columns whose label maps to an empty table are ignored.
							if (getMapFields().get(fieldName)[0].equals("")) {
								nField++;
								continue;
							}
							// A column flagged "remove if empty" discards the whole record when
							// its value is empty per isEmpty, which treats numeric zero as empty:
							// a blank price becomes 0.0 through its processor and so also discards
							// the record.
							if (DaoString.getNotNullString(dlFields.getValue(nField, "IAC_REMOVE_IFEMPTY")).equals("S") && isEmpty(fieldValue)) {
								importRow = false;
								break;
							}
							else {
								// Import type "S" always writes the column, "I" only when
								// inserting a new item, "U" only when updating an existing one;
								// any other value never writes it.
								String tipoImport = DaoString.getNotNullString(dlFields.getValue(nField, "IAC_TIPO_IMPORT"));
								if (tipoImport.equals("S") || (tipoImport.equals("I") && insertMode) || (tipoImport.equals("U") && !insertMode))
								saveData.put(getMapFields().get(fieldName), fieldValue);
							}
							nField++;
					    }
					    // A discarded record is not saved at all, and none of the related records
					    // for it are written.
					    if (!importRow) continue; // Record scartato perchè un campo da rimuovere se vuoto era vuoto
					    if (insertMode && newArtMode.equals("N")) {}
					    // ---------------------------------------------------------------------------------------
					    // Importa i dati dal file elaborato verso il record del database
					    // ---------------------------------------------------------------------------------------
					    enArt.SetField("AR_CODICE", codArt);
					    Iterator<String[]> itSave = saveData.keySet().iterator();
					    while (itSave.hasNext()) {
					    	String[] key = itSave.next();
					    	Object value = saveData.get(key);
					    	String tabella = DaoString.getNotNullString(key[0]);
					    	String campo = DaoString.getNotNullString(key[1]);
					    	if (tabella.equals("ART_ANAG")) {
					    		//------------------------------------------------
					    		// Importazione record articoli
					    		//-----------------------------------------------
					    		if (DaoArray.findInArray(new String[]{"AR_CODICE","AR_CODGRP","AR_IDMARCA","AR_CODCATP","AR_CHKGIAC","AR_CHKDISPON","AR_CODLOTTO","AR_IDKIT","AR_GESTKIT"}, campo) != -1) value = DaoString.getNotNullString(value).trim().toUpperCase();
					    		// The obsolescence date is converted from yyyy-MM-dd or
					    		// dd/MM/yyyy; a value in any other format is stored as the
					    		// original string.
					    		if (DaoArray.findInArray(new String[]{"AR_DTOBSOL"}, campo) != -1) {
					    			String tmpDate = DaoString.getNotNullString(value).trim();
					    			if (DaoDate.isIsoDate(tmpDate)) {
					    				value = DateUtils.parseDate(tmpDate,new String[]{"yyyy-MM-dd"});
					    			}
					    			else if (DaoDate.isItalianDate(tmpDate)) {
					    				value = DateUtils.parseDate(tmpDate,new String[]{"dd/MM/yyyy"});
					    			}
					    		}
					    		
					    		enArt.SetField(campo,value);
					    		// Setting a group code also creates the group if it is missing, or
					    		// rewrites its description when a description column exists and
					    		// differs.
					    		if (campo.equals("AR_CODGRP")) {
					    			String codGrp   = DaoString.getNotNullString(value).trim().toUpperCase();
					    			MaEnGruppoMerc enGrp = new MaEnGruppoMerc(conn,p_ditta,codGrp);
					    			enGrp.SetField("GR_CODICE", codGrp);
					    			//--------------------------------------------------------------
					    			// Se Il gruppo chè stato specificato non esiste o ha una
					    			// descrizione differente  .....
					    			//--------------------------------------------------------------
					    			if (!enGrp.Exists() || (idxDescGrp != -1 && !descGrp.equals(enGrp.GetField("GR_DESCR","")))) {
					    				if (idxDescGrp != -1) enGrp.SetField("GR_DESCR", descGrp);
					    				// Group codes are dot-separated levels. For "A.B.C" the
					    				// parent "A.B" must already exist and have no items,
					    				// GR_LIV1..GR_LIV3 become A, B and C, GR_LIV4..GR_LIV6 are
					    				// cleared, and GR_LIVELLO becomes 3.
					    				String[] livelli = codGrp.split("\\.");
					    				if (livelli.length > 1) {
					    					String livPadre    = "";
					    					// Joins every level but the last with dots and then
					    					// strips the trailing dot: "A.B.C" gives "A.B." and
					    					// then "A.B".
					    					for (int nLiv = 0;nLiv < (livelli.length -1);nLiv++)  livPadre+= livelli[nLiv]+".";
					    					livPadre = DaoString.rTrim(livPadre, ".");
					    					MaEnGruppoMerc enGrpPadre = App.GruppoMerceologico(conn, p_ditta, livPadre);
					    					if (!enGrpPadre.Exists()) throw new Exception("Impossibile creare gruppo "+codGrp+" perchè manca gruppo padre "+livPadre);
					    					if (enGrpPadre.ListaArticoli().size() > 0) throw new Exception("Impossibile creare sottogruppo "+codGrp+" se gruppo "+livPadre+" contiene articoli collegati-");
					    				}
					    				for (int nLiv = 0;nLiv < livelli.length;nLiv++)  enGrp.SetField("GR_LIV"+(nLiv+1), livelli[nLiv]);
					    				for (int nLiv = livelli.length;nLiv < 6;nLiv++)  enGrp.SetField("GR_LIV"+(nLiv+1), "");
					    				enGrp.SetField("GR_NODO", "N");
					    				enGrp.SetField("GR_LIVELLO", livelli.length);
					    				if (!enGrp.Save()) throw new Exception("Errore su salvataggio gruppo merceologico con codice: "+DaoString.getNotNullString(value));
					    			}
					    		}
					    		else if (campo.equals("AR_IDMARCA")) {
					    			// Brands work like groups: the code, at most 6 characters, is
					    			// created when missing, and its description is updated when a
					    			// description column exists and differs.
					    			String codMarca   = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (codMarca.length() > 6) throw new Exception("Codice marca troppo lungo. Lunghezza massima 6 caratteri. Codice: "+codMarca);
					    			MaEnMarca enMarc = new MaEnMarca(conn,p_ditta,codMarca);
					    			enMarc.SetField("MR_CODICE", codMarca);
					    			//--------------------------------------------------------------
					    			// Se la marca specificata non esiste o ha una
					    			// descrizione differente  .....
					    			//--------------------------------------------------------------
					    			if (!enMarc.Exists() || (idxDescMarca != -1 && !descMarca.equals(enMarc.GetField("MR_DESCR","")))) {
					    				if (idxDescMarca != -1) enMarc.SetField("MR_DESCR", descMarca);
					    				if (!enMarc.Save()) throw new Exception("Errore su salvataggio marca con codice: "+DaoString.getNotNullString(value));
					    			}
					    		}
					    		else if (campo.equals("AR_CODCATP")) {
					    			// Commission category, lot type and kit codes are validated
					    			// only for length and existence; they are never created here.
					    			String codCateg   = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (codCateg.length() > 10) throw new Exception("Codice categoria provvigioni troppo lungo. Lunghezza massima 10 caratteri. Codice: "+codCateg);
					    			AgEnCatProvvigione enCatPr = new AgEnCatProvvigione(codCateg);
					    			if (!enCatPr.Exists()) throw new Exception("Codice categoria provvigioni non presente in archivio. Codice: "+codCateg);
					    		}
					    		else if (campo.equals("AR_CODLOTTO")) {
					    			String codLotto   = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (codLotto.length() > 8) throw new Exception("Codice tipo lotto troppo lungo. Lunghezza massima 8 caratteri. Codice: "+codLotto);
					    			MavEnTipiLotto enTipi = new MavEnTipiLotto(codLotto);
					    			if (!enTipi.Exists()) throw new Exception("Codice tipo lotto non presente in archivio. Codice: "+codLotto);
					    		}
					    		else if (campo.equals("AR_IDKIT")) {
					    			String codKit   = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (codKit.length() > 20) throw new Exception("Codice KIT troppo lungo. Lunghezza massima 20 caratteri. Codice: "+codKit);
					    			MaEnKit enKit = new MaEnKit(codKit);
					    			if (!enKit.Exists()) throw new Exception("Codice KIT non presente in archivio. Codice: "+codKit);
					    		}
					    		else if (campo.equals("AR_CHKGIAC")) {
					    			// The value has already been placed on the item above, but an
					    			// invalid value throws, so the row is never saved with it.
					    			String	check = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (DaoArray.findInArray(new String[]{"N","A","B"}, check) == -1) throw new Exception("Valore non valido su campo controllo giacenza, valori validi N,A,B, valore corrente: "+check+"");
					    		}
					    		else if (campo.equals("AR_CHKDISPON")) {
					    			String	check = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (DaoArray.findInArray(new String[]{"N","A","B"}, check) == -1) throw new Exception("Valore non valido su campo controllo giacenza, valori validi N,A,B, valore corrente: "+check+"");
					    		}
					    		else if (campo.equals("AR_GESTKIT")) {
					    			String	kit = DaoString.getNotNullString(value).trim().toUpperCase();
					    			// Kit mode accepts only empty (as the label says, phantom) or
					    			// "S" (unload).
					    			if (DaoArray.findInArray(new String[]{"","S"}, kit) == -1) throw new Exception("Valore non valido su campo modalità KIT, valori validi '',S valore corrente: "+kit+"");
					    		}
					    		else if (campo.equals("AR_TUTTEVAR")) {
					    			String	tutteVar = DaoString.getNotNullString(value).trim().toUpperCase();
					    			if (DaoArray.findInArray(new String[]{"N","S"}, tutteVar) == -1) throw new Exception("Valore non valido su campo 'Usa tutte le varianti S/N'  valore corrente: "+tutteVar+"");
					    		}
					    	}
					    	else if (tabella.equals("LISTINI_ART")) {
					    		// Before the first dependent record of a new item, the item is
					    		// saved so it exists; savedInInsertMode stops later tables in the
					    		// same row from saving it again. The Save at the end of the row
					    		// still stores any item fields set after this point.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		//-----------------------------------------------------------------------------------------
								// Se trova campi di listino articoli deve procedere al salvataggio....
					    		//-----------------------------------------------------------------------------------------
					    		if (campo.equals("LA_PREZZO") || campo.equals("LA_SCONTO1") || campo.equals("LA_SCONTO2") || campo.equals("LA_SCONTO3")) {
					    			if (codList.equals("")) throw new Exception("Codice listino non definito su record");
					    			if (codArt.equals("")) throw new Exception("Codice articolo non definito su record");
					    			
					    			// The list's existence is checked once per code per run and
					    			// then cached in p_lstListini.
					    			if (!p_lstListini.contains(codList)) {
					    				//-----------------------------------------------------------------------------------------
					    				// se non esiste quel listino nel database va in errore	
					    				//-----------------------------------------------------------------------------------------
					    				VeEnListino enList = new VeEnListino(codList);
					    				if (!enList.Exists()) throw new Exception("Codice listino "+codList+" non presente");
					    				p_lstListini.add(codList);
					    			}
					    			if (umBase.equals("")) umBase = (String)enArt.GetField("AR_UM", "");
					    			// Looks up the price row for this list, item and unit with all
					    			// variant codes empty; decimal commas are then turned into
					    			// dots, so "12,50" is stored as 12.5.
					    			VeEnListinoArticolo enList = VeEnListinoArticolo.getRigaListinoByCodiceArticolo(conn,p_ditta,codList, codArt, "", "", "", "",umBase);
					    			if (enList != null) {
					    				value = DaoString.getNotNullString(value).replaceAll("[,]",".");
					    				if (campo.equals("LA_PREZZO")) enList.SetField("LA_PREZZO", DaoNumeric.toDouble(value));
					    				else if (campo.equals("LA_SCONTO1") || campo.equals("LA_SCONTO2") || campo.equals("LA_SCONTO3")) enList.SetField(campo, DaoNumeric.toDouble(value));
					    				if (!enList.Save()) throw new Exception("Errore durante il salvataggio del prezzo di listino /sconto per articolo "+codArt);
					    			}
					    			else {
					    				//-----------------------------------------------------------------------------------------
					    				// se esiste quel listino nel database ma non c'è relativa riga di articolo, va ad aggiungere
					    				// quell'articolo a quel listino..... con un calcolo automatico delle righe già esistenti
					    				//-----------------------------------------------------------------------------------------
					    				VeDaListini lis = new VeDaListini(conn);
					    				lis.setSetupFilter(p_ditta);
					    				Integer newRow = 1;
					    				if (!p_listiniRighe.containsKey(codList)) {
					    					newRow = lis.aggiungiRigaVuota(codList, codArt, umBase);
					    					p_listiniRighe.put(codList, newRow);
					    				}
					    				else {
					    					Integer tmRiga = p_listiniRighe.get(codList);
					    					int tmp2Riga = tmRiga;
					    					newRow = lis.aggiungiRigaVuota(codList, codArt, umBase,new Integer(++tmp2Riga));
					    					p_listiniRighe.put(codList, newRow);
					    				}
					    				// The row just added is reloaded by list and row number so
					    				// the price or discount can be set and saved on it.
					    				VeEnListinoArticolo enNewRow = new VeEnListinoArticolo(conn,p_ditta,codList,newRow);
					    				value = DaoString.getNotNullString(value).replaceAll("[,]",".");
					    				if (campo.equals("LA_PREZZO")) enNewRow.SetField("LA_PREZZO", DaoNumeric.toDouble(value));
					    				else if (campo.equals("LA_SCONTO1") || campo.equals("LA_SCONTO2") || campo.equals("LA_SCONTO3")) enNewRow.SetField(campo, DaoNumeric.toDouble(value));
					    				if (!enNewRow.Save()) throw new Exception("Errore durante il salvataggio del prezzo di listino / sconto per articolo "+codArt);
					    				
					    			}
					    		}
					    	}
					    	else if (tabella.equals("ART_COSTI")) {
					    		// The new item is saved first, as for price lists, before its cost
					    		// record is written.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		value = DaoString.getNotNullString(value).replaceAll("[,]",".");
					    		// The column name carries the cost code after the asterisk:
					    		// "AC_CODCOSTO*CUA" yields "CUA" and "AC_CODCOSTO*STD" yields
					    		// "STD". The value is converted to a double and rounded to
					    		// p_nDecPrezzi decimals.
					    		if (campo.equals("AC_CODCOSTO*CUA") || campo.equals("AC_CODCOSTO*STD")) {
					    			String codCosto = campo.split("\\*")[1];
					    			BigDecimal costo = new BigDecimal(DaoNumeric.toDouble(value).doubleValue()).setScale(p_nDecPrezzi, RoundingMode.HALF_UP);
					    			
					    			// The cost record is keyed by item and cost code with all
					    			// variant codes empty, and every import overwrites its amount
					    			// and date.
					    			MaEnArticoloCosto enCosto = new MaEnArticoloCosto(conn,codArt,codCosto);
				    				enCosto.SetField("AC_CODCOSTO", codCosto);
				    				enCosto.SetField("AC_CODART", codArt);
				    				enCosto.SetField("AC_CODVAR1", "");
				    				enCosto.SetField("AC_CODVAR2", "");
				    				enCosto.SetField("AC_CODVAR3", "");
				    				enCosto.SetField("AC_CODVAR4", "");
				    				enCosto.SetField("AC_COSTO", costo);
				    				enCosto.SetField("AC_DTCOSTO", new Date()); // imposta sempre a data giorno il campo per il costo standard e costo ultimo acquisto
				    				if (!enCosto.Save()) throw new Exception("Errore durante l'attribuzione del costo ultimo acquisto per articolo "+codArt);
					    		}
					    	}
					    	else if (tabella.equals("DOCU")) {
					    		// The new item is saved first so the image document can be linked
					    		// to it.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		if (campo.equals("IMG_PRINCIPALE")) {
					    			if (p_catImgPrinc.equals("")) throw new Exception("Categoria immagine non definita in impostazione 'Codici fissi'.");
					    			//-----------------------------------------------------------------------------------------
					    			// Questa sezione va a caricare l'immagine dal percorso indicato dentro il sistema di gestione documenti
					    			//-----------------------------------------------------------------------------------------
					    			String  path = DaoString.getNotNullString(value).trim();
					    			File imgFile = new File(path);
					    			if (!imgFile.isFile() || !imgFile.exists()) {
					    				p_errorsLog.append("Immagine non presente per articolo: "+codArt+" - File: "+path).append(System.getProperty("line.separator"));
					    			}
					    			else {
					    				// The JSON
					    				// {"table":"ART_ANAG","keys":{"AR_FILTER":...,"AR_CODICE":...}}
					    				// identifies the item in the document archive;
					    				// LinkedHashMap keeps the key order, so the string is the
					    				// same every time for the same item.
					    				LinkedHashMap<String,Object> obj = new LinkedHashMap();
					    				obj.put("table", "ART_ANAG");
					    				LinkedHashMap<String,String> k = new LinkedHashMap();
					    				k.put("AR_FILTER", p_ditta);
					    				k.put("AR_CODICE", codArt);
					          	    	obj.put("keys", k);
					          	    	ObjectMapper mapper = new ObjectMapper();
					          	    	String js = mapper.writeValueAsString(obj);
					          	    	Vector<KeyValue> keys = new Vector();
					          	    	keys.add(new KeyValue("AR_FILTER",Types.VARCHAR,p_ditta));
										keys.add(new KeyValue("AR_CODICE",Types.VARCHAR,codArt));
										
										// Only links whose document has the main image category
										// are removed; other documents linked to the item are left
										// alone.
										DaoList dlLink = DoStaticFunction.getArcDocs("it.dao.atlantis.maga.archivi.MaAnArt", js);
					    				if (dlLink.size() > 0) {
					    					//-----------------------------------------------------------------------------------------
											// Se l'articolo ha già una immagine deve cancellare quella vecchia, qualora fosse di tipo "immagine principale"
											//-----------------------------------------------------------------------------------------
					    					for (int zLink = 0;zLink < dlLink.size();zLink++) {
					    						String curCate = DaoString.getNotNullString(dlLink.getValue(zLink, "DO_CODCATEG"));
					    						long   idDoc   = DaoNumeric.toLong(dlLink.getValue(zLink, "DO_CODICE"));
					    						if (curCate.equals(p_catImgPrinc)) {
					    							//-----------------------------------------------------------------------------------------
													// deve rimuovere questa immagine di tipo principale e lo fa cancellando il link al documento
													//-----------------------------------------------------------------------------------------
					    							long idLink = DaoNumeric.toLong(dlLink.getValue(zLink, "DL_CODICE"));
					    							DoEnDocumentoLink enLink = new DoEnDocumentoLink(idLink);
					    							enLink.Delete();
					    							//-----------------------------------------------------------------------------------------
													// Se non c'è nessun altro link allora il documento diventa "non collegato" documentalmente
													// lo cancella direttamente dalla tabella documenti.
													//-----------------------------------------------------------------------------------------
													if (App.DocumentoLinks((int) idDoc).Count() == 0) {
														DoEnDocumento enDoc = new DoEnDocumento(idDoc);
														enDoc.Delete();
													}
					    						}
					    					}
					    				}
					    				DoDaDocumento doc = new DoDaDocumento();
										// The new image is stored under the main image category
										// and attributed to the current user.
										doc.addDocumento(imgFile, js, "it.dao.atlantis.maga.archivi.MaAnArt", keys, p_catImgPrinc, "Immagine prodotto", "", new Date(), DaoSingletonObjectProvider.getJMainFrame().getUsername(),new ArrayList<String[]>(),true);
					    			}
					    		}
					    	}
					    	else if (tabella.equals("ART_DATA")) {
					    		// The new item is saved first, and stock data then needs a depot
					    		// code on the record.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		if (codDeposito.equals("")) throw new Exception("Codice deposito non definito su record");
					    		
					    		value = DaoString.getNotNullString(value).replaceAll("[,]",".");
					    		// The column name carries the target field after the asterisk, for
					    		// example "ART_DATA*AD_SCOMIN" gives "AD_SCOMIN"; the depot column
					    		// itself matches none of the three cases and writes nothing.
					    		String campoRecord = campo.split("\\*")[1];
					    		if (campo.equals("ART_DATA*AD_SCOMIN") || campo.equals("ART_DATA*AD_SCOMAX") || campo.equals("ART_DATA*AD_CODUBIC")) {
					    			MaEnArticoloDataArticolo enData = new MaEnArticoloDataArticolo(conn,codArt,codDeposito);
					    			enData.SetField("AD_CODART", codArt);
					    			enData.SetField("AD_CODVAR1","");
					    			enData.SetField("AD_CODVAR2","");
					    			enData.SetField("AD_CODVAR3","");
					    			enData.SetField("AD_CODVAR4","");
					    			enData.SetField("AD_CODDEP", codDeposito);
					    			// value is always a String here because the comma replacement
					    			// above converts it; a blank minimum or maximum leaves the
					    			// stored quantity unchanged.
					    			if ((campoRecord.equals("AD_SCOMIN") || campoRecord.equals("AD_SCOMAX")) && !((String)value).trim().equals("")) 
					    				enData.SetField(campoRecord, Double.parseDouble(((String)value).trim()));
					    			if (campoRecord.equals("AD_CODUBIC")) {
					    				// Location codes longer than 10 characters abort the
					    				// import.
					    				if (((String)value).length() > 10) throw new Exception("Errore codice ubicazione troppo lungo (max 10 caratteri) per articolo "+codArt);
					    				enData.SetField(campoRecord, (String)value);
					    			}
					    			if (!enData.Save()) throw new Exception("Errore durante salvataggio scorta minima per articolo "+codArt);
					    		}
					    	}
					    	else if (tabella.equals("ART_CODEST")) {
					    		// The new item is saved first, and external codes then need both
					    		// the supplier/customer code and the external item code on the
					    		// record.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		if (codSoggetto.equals("")) throw new Exception("Codice soggetto cli/for non definito su record");
					    		if (codArticoloEsterno.equals("")) throw new Exception("Codice articolo cli/for non definito su record");
					    		String campoRecord = campo.split("\\*")[1];
					    		
				    			// Every column of this table, including the two key columns, loads
				    			// and saves the same record keyed by item, subject and external
				    			// code; only the description and print flag columns change a
				    			// field.
				    			MaEnArticoloCodEsterni enCodEst = new MaEnArticoloCodEsterni(conn,codArt,"","","","",codSoggetto,codArticoloEsterno);
				    				
				    			if (!enCodEst.Exists()) {
				    				enCodEst.SetField("AS_CODART", codArt);
				    				enCodEst.SetField("AS_CODVAR1","");
				    				enCodEst.SetField("AS_CODVAR2","");
				    				enCodEst.SetField("AS_CODVAR3","");
				    				enCodEst.SetField("AS_CODVAR4","");
				    				enCodEst.SetField("AS_CODSOGG", codSoggetto);
				    				enCodEst.SetField("AS_CODARTEST", codArticoloEsterno);
				    			}
				    			if (campoRecord.equals("AS_DESCREST")) 
				    				enCodEst.SetField(campoRecord, DaoString.getNotNullString(value));
				    			if (campoRecord.equals("AS_STAMPA")) {
				    				// The print flag is normalized: only an exact "S" is kept,
				    				// anything else becomes "N".
				    				enCodEst.SetField(campoRecord, DaoString.getNotNullString(value).equals("S") ? "S":"N");
				    			}
				    			if (!enCodEst.Save()) throw new Exception("Errore durante salvataggio dati dettaglio per articolo "+codArt);
					    	}
					    	else if (tabella.equals("ART_DETT")) {
					    		// The new item is saved first, before its weight and dimension
					    		// record is written.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		value = DaoString.getNotNullString(value).replaceAll("[,]",".");
					    		String campoRecord = campo.split("\\*")[1];
					    		if (campo.equals("ART_DETT*AT_PESONETTO") || campo.equals("ART_DETT*AT_PESOLORDO")) {
					    			MaEnArticoloPesoDimensione enData = new MaEnArticoloPesoDimensione(conn,codArt,"","","","");
					    			// A new weight record starts with all dimensions and weights
					    			// at zero, so a row that sets only the net weight still saves
					    			// with defined values.
					    			if (!enData.Exists()) {
					    				enData.SetField("AT_LUNG", 0.0);
					    				enData.SetField("AT_LARGH", 0.0);
					    				enData.SetField("AT_ALTEZZA", 0.0);
					    				enData.SetField("AT_PESONETTO", 0.0);
					    				enData.SetField("AT_PESOLORDO", 0.0);
					    			}
					    			enData.SetField("AT_CODART", codArt);
					    			enData.SetField("AT_CODVAR1","");
					    			enData.SetField("AT_CODVAR2","");
					    			enData.SetField("AT_CODVAR3","");
					    			enData.SetField("AT_CODVAR4","");
					    			// A blank weight leaves the stored value unchanged rather than
					    			// setting it to zero.
					    			if ((campoRecord.equals("AT_PESONETTO") || campoRecord.equals("AT_PESOLORDO")) && !((String)value).trim().equals("")) 
					    				enData.SetField(campoRecord, Double.parseDouble(((String)value).trim()));
					    			if (!enData.Save()) throw new Exception("Errore durante salvataggio dati dettaglio per articolo "+codArt);
					    		}
					    	}
					    	else if (tabella.equals("ART_BCODE")) {
					    		// The new item is saved first; each barcode column then adds one
					    		// code of its type, at most 25 characters, through
					    		// MaDaArticoliBarcode on the import connection.
					    		if (insertMode && !savedInInsertMode) {
					    			savedInInsertMode = true; // Settiamo che l'inserimento lo stiamo facendo in modalità insert e serve a tenerlo nelle successive tabelle
									if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
								}
					    		if (campo.equals("AB_CODBAR*CODE39")) {
					    			String codBar = DaoString.getNotNullString(value).trim();
					    			if (codBar.length() > 25) throw new Exception("Codice a barre troppo lungo. Lunghezza massima 25 caratteri. Codice: "+codBar);
					    			MaDaArticoliBarcode bar = new MaDaArticoliBarcode();
					    			bar.setConnection(conn);
					    			if (!bar.addBarcode(p_ditta, codArt, codBar, false,"CODE39")) throw new Exception("Errore durante l'impostazione del codice a barre per articolo "+codArt);
					    		}
					    		else if (campo.equals("AB_CODBAR*EAN13")) {
					    			String codBar = DaoString.getNotNullString(value).trim();
					    			if (codBar.length() > 25) throw new Exception("Codice a barre troppo lungo. Lunghezza massima 25 caratteri. Codice: "+codBar);
					    			MaDaArticoliBarcode bar = new MaDaArticoliBarcode();
					    			bar.setConnection(conn);
					    			if (!bar.addBarcode(p_ditta, codArt, codBar, false,"EAN13")) throw new Exception("Errore durante l'impostazione del codice a barre per articolo "+codArt);
					    		}
					    		else if (campo.equals("AB_CODBAR*ASIN")) {
					    			String codBar = DaoString.getNotNullString(value).trim();
					    			if (codBar.length() > 25) throw new Exception("Codice a barre troppo lungo. Lunghezza massima 25 caratteri. Codice: "+codBar);
					    			MaDaArticoliBarcode bar = new MaDaArticoliBarcode();
					    			bar.setConnection(conn);
					    			if (!bar.addBarcode(p_ditta, codArt, codBar, false,"ASIN")) throw new Exception("Errore durante l'impostazione del codice a barre per articolo "+codArt);
					    		}
					    	}
					    }
					    // Defaults apply only to new items and only where the field is still empty
					    // after the file's data; a blank contropartita reaches here as 0 through
					    // its processor, so it also gets the default.
					    if (insertMode) {
							//-----------------------------------------------------------------------------------------
							// Inserimento di un nuovo articolo che non era già presente in tabella
							// -----------------------------------------------------------------------------------------
							if (DaoString.getNotNullString(enArt.GetField("AR_UM","")).trim().equals("")) enArt.SetField("AR_UM", umDef);
							if (DaoString.getNotNullString(enArt.GetField("AR_CODGRP","")).trim().equals("")) enArt.SetField("AR_CODGRP", codGrpDef);
							if (DaoString.getNotNullString(enArt.GetField("AR_CODIVA","")).trim().equals("")) enArt.SetField("AR_CODIVA", codIvaDef);
							if ((enArt.GetField("AR_IDCONTR",new Integer(0)).equals(new Integer(0)))) enArt.SetField("AR_IDCONTR", idContropDef);
						}
						// Every imported row ends with this save, which also stores any item
						// fields set after an earlier save in insert mode.
						if (!enArt.Save()) throw new Exception("Errore su salvataggio articolo.");
					}
					DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
					
					//-----------------------------------------------------------------------------------------
					// Lancia eventuale script post file se non vuoto
					//-----------------------------------------------------------------------------------------
					if (!scriptPostFile.equals("")) {
				    	// The post-file script runs after every record has been processed, with
				    	// the same _file binding as the pre-file script, and before the commit, so
				    	// a failure in it rolls back the whole import.
				    	FrwEnScript sc = new FrwEnScript(scriptPostFile);
				    	if (!sc.Exists()) throw new Exception("Errore. Script '"+scriptPostFile+"' non trovato!");
				    	
				    	String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
				    	ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
				    	
				    	try {
				    		scriptEngine.put("_file", processFile);
				    		scriptEngine.eval(source);
				    	}
				    	catch(ScriptException ex) {
				    			throw ex;
				    	}
				    }
				    
				}
				finally {
					if( listReader != null ) {
						listReader.close();
					}
				}
				//-----------------------------------------------------------------------------------------
				// Va bene andiamo in commit senza problemi
				//-----------------------------------------------------------------------------------------
				if (!tr.commit()) {
					throw new Exception("Errore durante il commit dell'importazione articoli.");
				}
			} 
		    catch (Exception ex) {
				// The new exception carries only the message text, so callers get, for example,
				// "Codice listino non definito su record - linea n.12", without the original type
				// or stack trace.
				if (useTransaction) tr.rollback();
				throw new Exception(ex.getMessage()+(p_line  != -1 ? " - linea n."+p_line:""));
		    }
		}
	}
	
	/**
	 * Contains the warnings collected by execute, such as missing image files, and stays empty
	 * when there were none.
	 */
	public String getLog() {return p_errorsLog.toString();}
	
	/**
	 * Builds one processor per field definition, in the same order. Text fields become trimmed
	 * non-null strings, the price becomes a Double, the two integer fields become Integers, and
	 * every other label, including the obsolescence date, gets null, so SuperCSV passes the raw
	 * string through.
	 */
	private CellProcessor[] getProcessors(DaoList dl) {
		
		final CellProcessor[] result = new CellProcessor[dl.size()];
		for (int z=0;z < dl.size();z++) {
			String campo = DaoString.getNotNullString(dl.getValue(z, "IAC_CAMPO"));
			if (DaoArray.findInArray(new String[]{"Cod. articolo",
				"Descriz. articolo",
				"Unità misura base",
				"Cod. gruppo merceologico",
				"Descriz. gruppo merceologico",
				"Articolo descrittivo (S/N)",
				"Eliminato (S/N)",
				"Cod. IVA vendita",
				"Cod. IVA acquisto",
				"Cod. monofase",
				"Articolo obsoleto (S/N)",
				"Cod. articolo sostitutivo",
				"Cod. marca",
				"Descriz. marca",
				"Deposito preferenziale",
				"Cod. struttura varianti",
				"Usa tutte le varianti della struttura S/N",
				"Cod. a barre EAN13",
				"Cod. a barre CODE39",
				"Cod. ASIN",
				"Scorta minima",
				"Scorta massima",
				"Codice ubicazione",
				"Cod. prodotto 2",
				"Cod. produttore",
				"Cod. listino",
				"Categ. provvigioni",
				"Controllo giac. N=no, A=avvisa, B=blocca",
				"Controllo disp. N=no, A=avvisa, B=blocca",
				"Cod. tipo lotto",
				"Cod. KIT",
				"Modalità KIT (vuoto)=fantasma S=scarica"}, campo) != -1) result[z] = new StringCellProcesor();
			else if (campo.equals("Prezzo")) {
				// Price parsing accepts a decimal comma and treats blank or missing as zero: "
				// 12,5 " becomes 12.5 and "" becomes 0.0. The Double is then handed to
				// ParseDouble, which returns it unchanged.
				result[z] = new ParseDouble() {
		    		@Override
		    		public Object execute(Object value, CsvContext context) {
		    			if (value != null) {
		    				String tmpPrezzo = value.toString().trim();
		    				if (tmpPrezzo.equals("")) tmpPrezzo = "0";
		    				else tmpPrezzo = DaoString.replace(tmpPrezzo, ",", ".");
		    				value = Double.parseDouble(tmpPrezzo);
		    			}
		    			else value = new Double(0);
		    			Object obj = super.execute(value, context);
			    		return obj;
		    		}
		    	};
			}
			else if (DaoArray.findInArray(new String[]{"Cod. contropartita",
				"Num. reparto"}, campo) != -1) result[z] = new ParseInt() {
													    		@Override
													    		public Object execute(Object value, CsvContext context) {
													    			// Blank or missing becomes 0; any other value must
													    			// parse as an integer, or ParseInt throws and aborts
													    			// the import.
													    			if (value == null || value.toString().trim().equals("")) return new Integer(0);
													    			Object obj = super.execute(value, context);
														    		return obj;
													    		}
			};
			else if (DaoArray.findInArray(new String[]{"Data obsoleto (aaaa-mm-gg opp. gg/mm/aaaa)"}, campo) != -1) result[z] = null;
			else result[z] = null;
		}
		return result;
	}
	
	/**
	 * Turns null into an empty string and trims the result, so the row logic never sees null for
	 * these columns; it does not call a next processor.
	 */
	private class StringCellProcesor extends CellProcessorAdaptor {
		public Object execute(Object value, CsvContext context) {
			return DaoString.getNotNullString(value).trim();
		}
	
	};
	/***************************************************************************
	 * Funzioni statiche di supporto alla procedura
	 ***************************************************************************/
	public static String[]    			      getCampi() {
		Set<String> keys = getMapFields().keySet();
		return keys.toArray(new String[keys.size()]);
	}
	
	
	/**
	 * Maps each column label to {table, field}. For related tables the field is written
	 * "TABLE*FIELD", and execute reads the part after the asterisk. Labels for the group and brand
	 * descriptions and for the depot code map to tables or fields that execute does not write
	 * through this map; their values are only read by column index.
	 */
	public static LinkedHashMap<String,String[]> getMapFields() {
		LinkedHashMap<String,String[]> result = new LinkedHashMap();
		
		result.put("-non definito-",			new String[]{""      	 		 		,""});
		result.put("Cod. articolo",				new String[]{"ART_ANAG"      	 		,"AR_CODICE"});
		result.put("Descriz. articolo",			new String[]{"ART_ANAG"      	 		,"AR_DESCR"});
		result.put("Unità misura base",			new String[]{"ART_ANAG"      	 		,"AR_UM"});
		result.put("Note articolo",				new String[]{"ART_ANAG"      	 		,"AR_NOTE"});
		result.put("Cod. gruppo merceologico",  new String[]{"ART_ANAG"      	 		,"AR_CODGRP"});
		result.put("Descriz. gruppo merceologico",new String[]{"GRUPPI_MERC"			,"GR_DESCR"});
		result.put("Articolo descrittivo (S/N)",new String[]{"ART_ANAG"     	 		,"AR_ARTDESCR"});
		result.put("Eliminato (S/N)",			new String[]{"ART_ANAG"     	 		,"AR_ELIMINATO"});
		result.put("Controllo giac. N=no, A=avvisa, B=blocca",
											    new String[]{"ART_ANAG"     	 		,"AR_CHKGIAC"});
		result.put("Controllo disp. N=no, A=avvisa, B=blocca",
											    new String[]{"ART_ANAG"     	 		,"AR_CHKDISPON"});
		result.put("Deposito preferenziale",    new String[]{"ART_ANAG"     	 		,"AR_CODDEPPREF"});
		result.put("Cod. struttura varianti",   new String[]{"ART_ANAG"     	 		,"AR_CODVAR"});
		result.put("Usa tutte le varianti della struttura S/N",
				new String[]{"ART_ANAG"     	 		,"AR_TUTTEVAR"});
		result.put("Cod. IVA vendita",			new String[]{"ART_ANAG"     	 		,"AR_CODIVA"});
		result.put("Cod. IVA acquisto",			new String[]{"ART_ANAG"     	 		,"AR_CODIVAACQ"});
		result.put("Cod. monofase",				new String[]{"ART_ANAG"     	 		,"AR_CODMONO"});
		result.put("Cod. contropartita",		new String[]{"ART_ANAG"     	 		,"AR_IDCONTR"});
		result.put("Articolo obsoleto (S/N)"	,new String[]{"ART_ANAG"     	 		,"AR_OBSOLETO"});
		result.put("Data obsoleto (aaaa-mm-gg opp. gg/mm/aaaa)",new String[]{"ART_ANAG"     	 		,"AR_DTOBSOL"});
		result.put("Cod. articolo sostitutivo",new String[]{"ART_ANAG"     	 		,"AR_NEWCOD"});
		result.put("Cod. marca", 				new String[]{"ART_ANAG"     	 		,"AR_IDMARCA"});
		result.put("Cod. fornitore",			new String[]{"ART_ANAG"     	 		,"AR_CODFORN"});
		result.put("Cod. stagione",				new String[]{"ART_ANAG"     	 		,"AR_CODSTAG"});
		result.put("Categ. provvigioni",		new String[]{"ART_ANAG"     	 		,"AR_CODCATP"});
		result.put("Cod. tipo lotto",			new String[]{"ART_ANAG"     	 		,"AR_CODLOTTO"});
		result.put("Cod. KIT",					new String[]{"ART_ANAG"     	 		,"AR_IDKIT"});
		result.put("Modalità KIT (vuoto)=fantasma S=scarica",new String[]{"ART_ANAG"     	 		,"AR_GESTKIT"});
		result.put("Num. reparto",              new String[]{"ART_ANAG"     	 		,"AR_NUMREP"});
		result.put("Descriz. marca",            new String[]{"MARCHE"     	 		    ,"MR_DESCR"});
		result.put("Cod. a barre EAN13",        new String[]{"ART_BCODE"     	 		,"AB_CODBAR*EAN13"});
		result.put("Cod. a barre CODE39",       new String[]{"ART_BCODE"     	 		,"AB_CODBAR*CODE39"});
		result.put("Cod. ASIN",       			new String[]{"ART_BCODE"     	 		,"AB_CODBAR*ASIN"});
		result.put("Cod. deposito (dati scorte)",       			new String[]{"ART_DATA"     	 		,"ART_DATA*AD_CODDEP"});
		result.put("Scorta minima",       			new String[]{"ART_DATA"     	 		,"ART_DATA*AD_SCOMIN"});
		result.put("Scorta massima",       			new String[]{"ART_DATA"     	 		,"ART_DATA*AD_SCOMAX"});
		result.put("Codice ubicazione",       			new String[]{"ART_DATA"     	 		,"ART_DATA*AD_CODUBIC"});
		result.put("Peso lordo",       			new String[]{"ART_DETT"     	 		,"ART_DETT*AT_PESOLORDO"});
		result.put("Peso netto",       			new String[]{"ART_DETT"     	 		,"ART_DETT*AT_PESONETTO"});
		result.put("Cod. prodotto 2",       	new String[]{"ART_ANAG"     	 		,"AR_PCODE"});
		result.put("Cod. produttore",       	new String[]{"ART_ANAG"     	 		,"AR_CODPROD"});
		result.put("Cod. listino",              new String[]{"LISTINI_ART"     	 		,"LA_CODICE"});
		result.put("Prezzo",       			    new String[]{"LISTINI_ART"     	 		,"LA_PREZZO"});
		result.put("Sconto 1",       			new String[]{"LISTINI_ART"     	 		,"LA_SCONTO1"});
		result.put("Sconto 2",       			new String[]{"LISTINI_ART"     	 		,"LA_SCONTO2"});
		result.put("Sconto 3",       			new String[]{"LISTINI_ART"     	 		,"LA_SCONTO3"});
		result.put("Costo utl. acquisto",       			new String[]{"ART_COSTI"     	 		,"AC_CODCOSTO*CUA"});
		result.put("Costo standard",       			new String[]{"ART_COSTI"     	 		,"AC_CODCOSTO*STD"});
		result.put("Immagine principale",       			new String[]{"DOCU"     	 		,"IMG_PRINCIPALE"});
		result.put("Cod. cli/for - Cod. soggetto",       			new String[]{"ART_CODEST"     	 		,"ART_CODEST*AS_CODSOGG"});
		result.put("Cod. cli/for - Cod. articolo esterno",       			new String[]{"ART_CODEST"     	 		,"ART_CODEST*AS_CODARTEST"});
		result.put("Cod. cli/for - Descriz. articolo",       			new String[]{"ART_CODEST"     	 		,"ART_CODEST*AS_DESCREST"});
		result.put("Cod. cli/for - Stampa S/N",       			new String[]{"ART_CODEST"     	 		,"ART_CODEST*AS_STAMPA"});
		
		// Custom fields of the item table are read on the main frame's connection, not the import
		// connection, and appended after the fixed labels.
		DaoQuery dq = new DaoQuery(UtSingletonObjectProvider.getMainframe().getConnection(), "SELECT SCFC_NOME,SCFC_DESCRIZIONE FROM SYS_CUSTOMFIELD_C WHERE SCFC_TABLE=? ORDER BY SCFC_NRIGA");
		dq.addParameter(1,"ART_ANAG");
		DaoList dl = dq.getDaoList();
		for (int z=0;z < dl.size();z++) {
			// Each custom field's label is its description prefixed with "*", so it cannot collide
			// with a fixed label; two custom fields with the same description leave only the later
			// field name under that label.
			result.put(DaoString.getNotNullString("*"+dl.getValue(z, "SCFC_DESCRIZIONE")).trim(),new String[]{"ART_ANAG", DaoString.getNotNullString(dl.getValue(z,"SCFC_NOME"))});			
		}
		return result;
	}
	
	/**
	 * Treats null, an empty string, numeric zero and a date equal to time 0 as empty. BigDecimal
	 * uses equals, so only zero with scale 0 matches. A string "0" is not empty, while the Double
	 * 0.0 that a blank price becomes is empty.
	 */
	public boolean isEmpty(Object value) {
		boolean result = false;
		if (value != null) {
			if (value instanceof String) {
				if (DaoString.getNotNullString(value).equals("")) result = true;
			}
			if (value instanceof Double) {
				if (DaoNumeric.toDouble(value).doubleValue() == 0) result = true;
			}
			
			if (value instanceof BigDecimal) {
				if (DaoNumeric.toDecimal(value).equals(new BigDecimal("0"))) result = true;
			}
			if (value instanceof Integer) {
				if (DaoNumeric.toInteger(value).intValue() == 0) result = true;
			}
			if (value instanceof Integer) {
				if (DaoNumeric.toLong(value).longValue() == 0) result = true;
			}
			if (value instanceof Date) {
				if (value.equals(new java.sql.Date(0)) || value == null) result = true;
			}
		}
		else result = true; 
		return result;
	}
	
}
