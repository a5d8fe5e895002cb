/*
 * Imports a delimited text file of subjects (anagrafiche) into the SOGGETTI table for one ditta,
 * plus their client and supplier rows and the nations, categories and zones they refer to. The
 * layout comes from a BaEnImportSogg setting: quote, delimiter, line ending, header flag, optional
 * scripts, and a field-definition list whose entry z describes file column z. execute runs
 * everything in one DaoSafeTransaction, so any failing row rolls back the whole file. getMapFields
 * is the shared catalogue that turns a column label into a {table, column} pair, used by both the
 * reader setup and the row loop.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnCategoriaClienti;
import it.dao.atlantis.base.data.entity.BaEnCategoriaFornitori;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnImportSogg;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnZonaClienti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoArray;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.apache.commons.lang3.math.NumberUtils;
import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Each instance holds one import request; execute reads the file once to count lines and once to
 * import it.
 */
public class BaPrImportSogg {

    /**
     * Company code passed to every entity constructor and to the SOGGETTI counter.
     */
    private String p_ditta;
    /**
     * Key of the BaEnImportSogg setting that describes the file layout.
     */
    private Long   p_codImport;
    /**
     * Path of the file; an empty value makes execute fall back to the setting's IS_DEF_FILE.
     */
    private String p_file;
    /**
     * Physical line of the last row read, or -1 before any row; appended to the error message when
     * the import fails.
     */
    private int p_line=-1;

    /**
     * Null or blank paths become "" after trimming, which execute treats as "use the default
     * file".
     */
    public BaPrImportSogg(String ditta,Long codImport,String file) {
       this.p_ditta=ditta;
       this.p_codImport=codImport;
       this.p_file=DaoString.getNotNullString(file).trim();
    }
    
    /**
     * If beginTransaction returns false, nothing is read and no exception is raised.
     */
    public void execute() throws Exception {
        DaoSafeTransaction tr=new DaoSafeTransaction();
        if (tr.beginTransaction()) {
            Connection conn=tr.getConnection();
            try {
                // Fails before any file access when the setting key does not exist.
                BaEnImportSogg enImp=new BaEnImportSogg(p_codImport);
                if (!enImp.Exists()) throw new Exception("Impostazione importazione non trovata: "+p_codImport);
                if (p_file.equals(""))
                    p_file=(String)enImp.GetField("IS_DEF_FILE","");
                if (p_file.equals("")) 
                    throw new Exception("File import non definito.");
                
                // Existence is checked up front so a missing file gives a readable message instead
                // of a reader exception.
                File processFile=new File(p_file);
                if (!processFile.exists())
                    throw new Exception("File "+p_file+" non trovato.");
                
                String quoteChar=(String)enImp.GetField("IS_QUOTECHAR","");
                String delimChar=(String)enImp.GetField("IS_DELIMITER","");
                String eol=(String)enImp.GetField("IS_EOL","");
                String scriptPreRec=(String)enImp.GetField("IS_SCRIPT_PREREC","");
                String scriptPreFile=(String)enImp.GetField("IS_SCRIPT_PREFILE","");
                String scriptPostFile=(String)enImp.GetField("IS_SCRIPT_POST","");
                
                // An empty quote setting maps to '\0'; the delimiter "t" means tab (9), otherwise
                // its first character is used, so an empty delimiter throws
                // StringIndexOutOfBoundsException, which the outer catch wraps; the line ending
                // accepts CRLF, LF or CR, and anything else becomes "\r\n".
                CsvPreference prefs = new CsvPreference.Builder(quoteChar.isEmpty() ? '\0' : quoteChar.charAt(0),
                                                                delimChar.equals("t") ? 9 : (int) delimChar.charAt(0),
                                                                eol.equals("CRLF") ? "\r\n" : eol.equals("LF") ? "\n" :
                                                                (eol.equals("CR") ? "\r" : "\r\n")).build();
                // Declared outside the try so the finally block can close it even when a script or
                // row fails.
                ICsvListReader listReader = null;
                try {
                    //Script su file
                    if (!scriptPreFile.equals("")) {
                        // The pre-file script runs before the file is opened for reading, with the
                        // File bound as "_file".
                        FrwEnScript sc=new FrwEnScript(scriptPreFile);
                        if (!sc.Exists())
                            throw new Exception("Errore. Script '"+scriptPreFile+"' non trovato!");
                        String source=DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));

                        ScriptEngine scriptEngine=DaoSingletonObjectProvider.getScriptEngine();
                        try {
                            // The catch below only rethrows, so a script error reaches the outer
                            // handler and rolls back the transaction.
                            scriptEngine.put("_file", processFile);
                            scriptEngine.eval(source);
                        } catch (ScriptException ex) {
                            throw ex;
                        }
                    }

                    // When IS_INTESTAZ is "S" the next line consumes the header, so data rows
                    // start at the second physical line.
                    listReader = new CsvListReader(new FileReader(processFile), prefs);
                    //Leggo intestazione
                    if (enImp.GetField("IS_INTESTAZ").equals("S")) listReader.getHeader(true);
                    //Leggo impostazioni importazione campi
                    DaoList dlFields=enImp.getFieldsDefs();
                    // Built from the same field definitions as the column indexes, so processor z
                    // applies to file column z; SuperCSV rejects rows whose column count differs
                    // from the array length.
                    CellProcessor[] processors=getProcessors(dlFields);
                    // -1 means the column is not mapped; only the subject code is required, and
                    // the description indexes decide whether nation, category and zone
                    // descriptions are written.
                    int idxCodSogg=-1;
                    int idxCodNaz=-1;
                    int idxDesNaz=-1;
                    int idxCodCatCli=-1;
                    int idxDesCatCli=-1;
                    int idxCodCatFor=-1;
                    int idxDesCatFor=-1;
                    int idxCodZona=-1;
                    int idxDesZona=-1;
                    // Matching is by exact label; if a label appears twice, the later column wins.
                    for (int z=0;z<dlFields.size();z++) {
                        if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Cod. soggetto"))
                            idxCodSogg=z;
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Cod. nazione"))
                            idxCodNaz=z;
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Descrizione nazione"))
                            idxDesNaz=z;
                        
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Cliente - Cod. categoria"))
                            idxCodCatCli=z;
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Descrizione categoria cliente"))
                            idxDesCatCli=z;
                        
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Fornitore - Cod. categoria"))
                            idxCodCatFor=z;
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Descrizione categoria fornitore"))
                            idxDesCatFor=z;
                        
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Cliente - Cod. zona"))
                            idxCodZona=z;
                        else if (DaoString.getNotNullString(dlFields.getValue(z,"ISC_CAMPO")).equals("Descrizione zona"))
                            idxDesZona=z;
                    }
                    if (idxCodSogg==-1)
                        throw new Exception("Codice soggetto non definito nei campi di importazione.");
                    
                    //Righe da elaborare
                    final int pbCount=DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Conteggio righe", 0, 1);
                    // A second, independent reader walks the whole file only to size the progress
                    // bar.
                    int nMaxRow=0;
                    CsvListReader readerCount = new CsvListReader(new FileReader(processFile),prefs);
                    
                    // The last row's line number is kept, so nMaxRow counts physical lines,
                    // including the header and any lines inside quoted multi-line fields.
                    while (readerCount.read() != null) {
                        int lineNum=readerCount.getLineNumber();
                        nMaxRow=lineNum;
                    }
                    readerCount.close();
                    
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pbCount,1);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pbCount);
                    //Procedo con importazione
                    final int pb=DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione anagrafiche", 0, nMaxRow);
                    int kPb=0;
                    
                    List<Object> dataRow;
                    // Each row is a List of column values after the processors ran; mapped columns
                    // arrive as trimmed strings, unmapped ones unprocessed.
                    while ((dataRow = listReader.read(processors)) != null) {
                        int lineNum=listReader.getLineNumber();
                        listReader.getRowNumber();
                        // Stored before any work on the row so an exception raised anywhere below
                        // reports this line.
                        p_line=lineNum;
                        
                        // Updated before the row is processed, so the first row shows 0.
                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);
                        // Set to false only by an empty value in a column flagged
                        // ISC_REMOVE_IFEMPTY, which skips the row without error.
                        boolean importRow=true;
                        //Script pre riga
                        if (!scriptPreRec.equals("")) {
                            // The script entity is looked up and the engine fetched again for
                            // every row; the row list is bound as "_datarow" before evaluation.
                            FrwEnScript sc=new FrwEnScript(scriptPreRec);
                            if (!sc.Exists())
                                throw new Exception("Errore. Script '"+scriptPreRec+"' non trovato!");
                            String source=DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
                            
                            ScriptEngine scriptEngine=DaoSingletonObjectProvider.getScriptEngine();
                            try {
                                scriptEngine.put("_datarow", dataRow);
                                scriptEngine.eval(source);
                            } catch (ScriptException ex) {
                               throw ex; 
                            }
                        }
                        //Inserisco Soggetti
                        String codSogg=DaoString.getNotNullString(dataRow.get(idxCodSogg)).trim().toUpperCase();
                        // The code is trimmed, upper-cased and then padded through DaoString.padl
                        // to width 7 with '0'; the length check below still rejects codes longer
                        // than 7.
                        if (!codSogg.equals("")) codSogg=DaoString.padl(codSogg,7,'0');
                        // Loaded before validation; an empty code is rejected just below, after
                        // this lookup.
                        BaEnSoggetto enSogg=new BaEnSoggetto(conn,p_ditta,codSogg);
                        // Insert mode holds for a code not yet in SOGGETTI; it selects which
                        // "I"/"U" columns are written and whether the counter is raised.
                        boolean insertMode=true;
                        // Ensures the subject is saved at most once before the first client or
                        // supplier field in insert mode.
                        boolean savedInInsertMode=false;
                        if (enSogg.Exists() && !codSogg.equals(""))
                            insertMode=false;
                              
                        //Verifico codice soggetto
                        if (codSogg.equals(""))
                            throw new Exception("Codice soggetto non impostato su file.");
                        else if (codSogg.length()>7)
                            throw new Exception("Codice soggetto più lungo di 7 caratteri.");

                        //Descrizione nazione
                        String descNazione=(idxDesNaz!=-1?DaoString.getNotNullString(dataRow.get(idxDesNaz)).trim():"");
                        //Descrizione categoria clienti
                        String descCateCli=(idxDesCatCli!=-1 ? DaoString.getNotNullString(dataRow.get(idxDesCatCli)).trim() : "");
                        //Descrizione categoria fornitori
                        String descCateFor=(idxDesCatFor!=-1 ? DaoString.getNotNullString(dataRow.get(idxDesCatFor)).trim() : "");
                        //Descrizione zona clienti
                        String descZona=(idxDesZona!=-1 ? DaoString.getNotNullString(dataRow.get(idxDesZona)).trim() : "");

                        // The keys are the String[] arrays that getMapFields creates anew on each
                        // call, so HashMap compares them by identity and two columns mapped to the
                        // same target stay separate entries.
                        HashMap<String[],Object> saveData=new HashMap<>();
                        int nField=0;
                        // nField walks the field definitions in step with the row's columns, so
                        // definition z must describe column z.
                        for (final Object fieldValue : dataRow) {
                            String fieldName=DaoString.getNotNullString(dlFields.getValue(nField,"ISC_CAMPO"));
                            // getMapFields reruns its custom-field query on each call, here and
                            // again in the put below, once per column per row.
                            String[] mappedField=getMapFields().get(fieldName);
                            //Verifico che il campo sia da importare
                            if (mappedField!=null && !mappedField[0].equals("")) {
                                // Breaking out leaves saveData partly filled, but importRow=false
                                // stops it from being written.
                                if (DaoString.getNotNullString(dlFields.getValue(nField,"ISC_REMOVE_IFEMPTY")).equals("S") && isEmpty(fieldValue)) {
                                    importRow=false;
                                    break; //Salto riga su campo vuoto
                                }
                                // ISC_TIPO_IMPORT "S" writes in both modes, "I" only when
                                // inserting and "U" only when updating; any other value drops the
                                // column.
                                String tipoImport=DaoString.getNotNullString(dlFields.getValue(nField,"ISC_TIPO_IMPORT"));
                                // The subject code column always stores the normalised code, not
                                // the raw file value.
                                if (tipoImport.equals("S") ||
                                    (tipoImport.equals("I") && insertMode) ||
                                    (tipoImport.equals("U") && !insertMode))
                                    saveData.put(getMapFields().get(fieldName),(fieldName.equals("Cod. soggetto") ? codSogg: fieldValue));
                            }
                            nField++;
                        }
                        // Skipped rows still advanced the progress bar and p_line but save
                        // nothing.
                        if (importRow) {
                            //Aggiorno contatore
                            if (insertMode) {
                                // The SOGGETTI counter only moves up: with counter 120, code
                                // "0000150" sets it to 150, while "0000100" leaves 120.
                                if (NumberUtils.isNumber(codSogg)) {
                                    DaoCounter dc=new DaoCounter(conn,"","SOGGETTI",p_ditta);
                                    long curProgSogg=dc.getCounter();
                                    long progSogg=Long.valueOf(codSogg);
                                    if (progSogg>curProgSogg) dc.setCounter(progSogg);
                                }                            
                            }
                            //Salvo soggetto
                            enSogg.SetField("SO_CODICE", codSogg);
                            // Only SOGGETTI, CLIENTI and FORNITORI entries are handled; NAZIONI,
                            // CAT_CLI, CAT_FOR and ZONE entries are ignored here because their
                            // descriptions are written through the nation, category and zone
                            // branches.
                            Iterator<String[]> itSave=saveData.keySet().iterator();
                            while (itSave.hasNext()) {
                                String[] key=itSave.next();
                                Object value=saveData.get(key);
                                String tabella=DaoString.getNotNullString(key[0]);
                                String campo=DaoString.getNotNullString(key[1]);

                                // SOGGETTI values only set fields on enSogg; the row is saved
                                // after the loop, or earlier by a client or supplier field in
                                // insert mode.
                                if (tabella.equals("SOGGETTI")) {
                                    //Maiuscolo e senza spazi
                                    if (DaoArray.findInArray(new String[]{"SO_CODICE","SO_NAZIONE"}, campo)!=-1)
                                        value=DaoString.getNotNullString(value).trim().toUpperCase();
                                    //Solo senza spazi
                                    switch (campo) {
                                        // These text columns are trimmed only, keeping their case;
                                        // every other column keeps its value as read.
                                        case "SO_RAGSOC":
                                        case "SO_RAGSOC2":
                                        case "SO_SIGLARIC":
                                        case "SO_INDIR":
                                        case "SO_CAP":
                                        case "SO_CITTA":
                                        case "SO_PROV":
                                        case "SO_TELEFONO":
                                        case "SO_FAX":
                                        case "SO_CELL":
                                        case "SO_WEB":
                                        case "SO_EMAIL":
                                        case "SO_EMAILPEC":
                                        case "SO_CODFISC":
                                        case "SO_PIVACOE":
                                            value=DaoString.getNotNullString(value).trim();
                                            break;
                                        default:
                                            
                                    }

                                    enSogg.SetField(campo, value);
                                    //Nazioni
                                    if (campo.equals("SO_NAZIONE")) {
                                        // The nation code is normalised the same way as the
                                        // SO_NAZIONE value set just above.
                                        String codNazione=DaoString.getNotNullString(value).trim().toUpperCase();
                                        BaEnNazione enNaz=new BaEnNazione(conn, p_ditta, codNazione);
                                        enNaz.SetField("NA_CODICE", codNazione);
                                        // A nation is created when missing, or updated when a
                                        // description column is mapped and its text differs, e.g.
                                        // code "IT" stored as "Italy" with file text "Italia" is
                                        // rewritten; without a description column an existing
                                        // nation is left untouched.
                                        if (!enNaz.Exists() || (enNaz.Exists() && idxDesNaz!=-1 && !descNazione.equals(enNaz.GetField("NA_NOME","")))) {
                                            if (idxDesNaz!=-1) enNaz.SetField("NA_NOME", descNazione);
                                            if (!enNaz.Save())
                                                throw new Exception("Errore su salvataggio nazione con codice: "+DaoString.getNotNullString(value));
                                        }
                                    }
                                } else if (tabella.equals("CLIENTI")) {
                                    // In insert mode the subject is stored before its first client
                                    // field, so it exists before any client row is saved for it.
                                    if (insertMode && !savedInInsertMode) {
                                        savedInInsertMode=true;
                                        if (!enSogg.Save())
                                            throw new Exception("Errore su salvataggio soggetto.");
                                    }
                                    if (codSogg.equals(""))
                                        throw new Exception("Codice soggetto non definito su record");
                                    // A ledger account (sottoconto) value must already exist in
                                    // the chart of accounts; otherwise the whole import fails.
                                    if (campo.equals("CL_PDC") || campo.equals("FR_PDC")) {
                                        BaEnPdc enPdc=new BaEnPdc(conn, p_ditta, DaoString.getNotNullString(value));
                                        if (!enPdc.Exists())
                                            throw new Exception("Codice sottoconto "+(campo.equals("CL_PDC") ? "cliente":"fornitore")+" inesistente: "+DaoString.getNotNullString(value));
                                    }
                                    // A new entity is built and saved for each CLIENTI column, so
                                    // a row with several client columns saves the client once per
                                    // column.
                                    BaEnCliente enCli=new BaEnCliente(conn,p_ditta,codSogg);
                                    if (enCli==null)
                                        enCli.SetField("CL_CODICE", codSogg);
                                    
                                    enCli.SetField(campo, value);
                                    //Categoria clienti
                                    if (campo.equals("CL_CODCAT")) {
                                        // Categories are stored as single-level leaf nodes: level
                                        // 1 holds the code, levels 2 to 6 are empty, CT_NODO is
                                        // "N" and CT_LIVELLO is 1.
                                        String codCateg=DaoString.getNotNullString(value).trim().toUpperCase();
                                        BaEnCategoriaClienti enCat=new BaEnCategoriaClienti(conn, p_ditta, codCateg);
                                        enCat.SetField("CT_LIV1", codCateg);
                                        enCat.SetField("CT_LIV2", "");
                                        enCat.SetField("CT_LIV3", "");
                                        enCat.SetField("CT_LIV4", "");
                                        enCat.SetField("CT_LIV5", "");
                                        enCat.SetField("CT_LIV6", "");
                                        enCat.SetField("CT_CODICE", codCateg);
                                        enCat.SetField("CT_NODO", "N");
                                        enCat.SetField("CT_LIVELLO", new Integer(1));
                                        // Same rule as for nations: create when missing, rewrite
                                        // the description only when a description column is mapped
                                        // and differs.
                                        if (!enCat.Exists() || (enCat.Exists() && idxDesCatCli!=-1 && !descCateCli.equals(enCat.GetField("CT_DESCR","")))) {
                                            if (idxDesCatCli!=-1) enCat.SetField("CT_DESCR", descCateCli);
                                            if (!enCat.Save())
                                                throw new Exception("Errore su salvataggio categoria cliente con codice: "+DaoString.getNotNullString(value));
                                        }
                                    }
                                    //Zone clienti
                                    if (campo.equals("CL_CODZONA")) {
                                        // Zones use the same single-level leaf layout as client
                                        // categories, with their own description column.
                                        String codZona=DaoString.getNotNullString(value).trim().toUpperCase();
                                        BaEnZonaClienti enZona=new BaEnZonaClienti(conn, p_ditta, codZona);
                                        enZona.SetField("ZO_LIV1", codZona);
                                        enZona.SetField("ZO_LIV2", "");
                                        enZona.SetField("ZO_LIV3", "");
                                        enZona.SetField("ZO_LIV4", "");
                                        enZona.SetField("ZO_LIV5", "");
                                        enZona.SetField("ZO_LIV6", "");
                                        enZona.SetField("ZO_CODICE", codZona);
                                        enZona.SetField("ZO_NODO", "N");
                                        enZona.SetField("ZO_LIVELLO", new Integer(1));
                                        if (!enZona.Exists() || (enZona.Exists() && idxDesZona!=-1 && !descZona.equals(enZona.GetField("ZO_DESCR","")))) {
                                            if (idxDesZona!=-1) enZona.SetField("ZO_DESCR", descZona);
                                            if (!enZona.Save())
                                                throw new Exception("Errore su salvataggio zona cliente con codice: "+DaoString.getNotNullString(value));
                                        }
                                    }
                                    
                                    // Saving follows the category and zone handling, so they are
                                    // stored before the client that refers to them.
                                    if (!enCli.Save())
                                        throw new Exception("Errore durante il salvataggio dei dati cliente per cliente "+codSogg);
                                } else if (tabella.equals("FORNITORI")) {
                                    // Same one-time subject save as in the client branch, shared
                                    // through savedInInsertMode.
                                    if (insertMode && !savedInInsertMode) {
                                        savedInInsertMode=true;
                                        if (!enSogg.Save())
                                            throw new Exception("Errore su salvataggio soggetto.");
                                    }
                                    if (codSogg.equals(""))
                                        throw new Exception("Codice soggetto non definito su record");
                                    // As for clients, one supplier entity is built and saved per
                                    // FORNITORI column.
                                    BaEnFornitore enFor=new BaEnFornitore(conn,p_ditta,codSogg);
                                    if (enFor==null)
                                        enFor.SetField("FR_CODICE", codSogg);
                                    // FR_CODZONA is only set on the supplier; zones are created
                                    // only from client columns.
                                    enFor.SetField(campo, value);
                                    //Categoria fornitori
                                    if (campo.equals("FR_CODCAT")) {
                                        // Supplier categories use the same single-level leaf
                                        // layout, under CF_ columns.
                                        String codCateg=DaoString.getNotNullString(value).trim().toUpperCase();
                                        BaEnCategoriaFornitori enCat=new BaEnCategoriaFornitori(conn, p_ditta, codCateg);
                                        enCat.SetField("CF_LIV1", codCateg);
                                        enCat.SetField("CF_LIV2", "");
                                        enCat.SetField("CF_LIV3", "");
                                        enCat.SetField("CF_LIV4", "");
                                        enCat.SetField("CF_LIV5", "");
                                        enCat.SetField("CF_LIV6", "");
                                        enCat.SetField("CF_CODICE", codCateg);
                                        enCat.SetField("CF_NODO", "N");
                                        enCat.SetField("CF_LIVELLO", new Integer(1));
                                        // Created when missing; the description is rewritten only
                                        // when a supplier category description column is mapped
                                        // and differs.
                                        if (!enCat.Exists() || (enCat.Exists() && idxDesCatFor!=-1 && !descCateFor.equals(enCat.GetField("CF_DESCR","")))) {
                                            if (idxDesCatFor!=-1) enCat.SetField("CF_DESCR", descCateFor);
                                            if (!enCat.Save())
                                                throw new Exception("Errore su salvataggio categoria fornitore con codice: "+DaoString.getNotNullString(value));
                                        }
                                    }
                                    
                                    if (!enFor.Save())
                                        throw new Exception("Errore durante il salvataggio dei dati fornitore per fornitore "+codSogg);
                                }
                            }
                            
                            // Final save of the subject with every SOGGETTI field applied; in
                            // insert mode this can follow the earlier save.
                            if (!enSogg.Save())
                                throw new Exception("Errore su salvataggio soggetti.");
                        }
                    }
                    // The post-file script runs after every row is processed but before the
                    // commit, so its failure also rolls back the import.
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
                    
                    //Script su file
                    if (!scriptPostFile.equals("")) {
                        FrwEnScript sc=new FrwEnScript(scriptPostFile);
                        if (!sc.Exists())
                            throw new Exception("Errore. Script '"+scriptPostFile+"' non trovato!");
                        String source=DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));

                        ScriptEngine scriptEngine=DaoSingletonObjectProvider.getScriptEngine();
                        try {
                            scriptEngine.put("_file", processFile);
                            scriptEngine.eval(source);
                        } catch (ScriptException ex) {
                            throw ex;
                        }
                    }
                } finally {
                    // Closed before the commit whether the rows succeeded or not.
                    if (listReader != null) listReader.close();
                }
                // A failed commit raises an error, and the handler below rolls everything back.
                if (!tr.commit())
                    throw new Exception("Errore su commit transazione.");
            } catch (Exception ex) {
                // Any failure, including a failed commit, discards every row written so far.
                tr.rollback();
                // Only the message survives the wrapping; p_line is added when a row was reached,
                // e.g. "... - linea n.12".
                throw new Exception(ex.getMessage()+(p_line!=-1 ? " - linea n."+p_line : ""));
            }
        }
    }
    
    /**
     * Columns whose label is a known field (other than the placeholder) get the trimming
     * processor; the remaining entries stay null, which SuperCSV treats as no processing.
     */
    private CellProcessor[] getProcessors(DaoList dl) {
        CellProcessor[] result=new CellProcessor[dl.size()];
        for (int z=0;z<dl.size();z++) {
            String campo=DaoString.getNotNullString(dl.getValue(z,"ISC_CAMPO"));
            // Each call builds a fresh map and reruns the custom-field query, once per field
            // definition.
            String fields[]=getCampi(true);
            if (DaoArray.findInArray(fields,campo)!=-1) {
                result[z]=new StringCellProcesor();
            }
        }
        return result;
    }

    /**
     * Turns a cell into a trimmed string, with null becoming "", and does not call any further
     * processor.
     */
    private class StringCellProcesor extends CellProcessorAdaptor {
        public Object execute(Object value, CsvContext cntxt) {
            return DaoString.getNotNullString(value).trim();
        }
    }    

    /**
     * Returns every label, placeholder included, in catalogue order.
     */
    public static String[] getCampi() {
        return getCampi(false);
    }
    
    public static String[] getCampi(boolean removeFirst) {
        // The key set belongs to a freshly built map, so removing the placeholder does not affect
        // other callers.
        Set<String> keys=getMapFields().keySet();
        if (removeFirst)
            keys.remove("-non definito-");
        // The LinkedHashMap keeps insertion order, so the array lists built-in labels first, then
        // custom fields.
        return keys.toArray(new String [keys.size()]);
    }
    
    /**
     * Maps each label to {table, column}; the placeholder maps to empty strings, which execute
     * treats as "do not import".
     */
    public static LinkedHashMap<String,String[]> getMapFields() {
        LinkedHashMap<String,String[]> result=new LinkedHashMap<>();
        // Always first, so callers listing labels show the placeholder before real fields.
        result.put("-non definito-",new String[]{"",""});
        result.put("Cod. soggetto",new String[]{"SOGGETTI","SO_CODICE"});
        result.put("Ragione sociale",new String[]{"SOGGETTI","SO_RAGSOC"});
        result.put("Ragione sociale 2 (estensione)",new String[]{"SOGGETTI","SO_RAGSOC2"});
        result.put("Indirizzo",new String[]{"SOGGETTI","SO_INDIR"});
        result.put("CAP",new String[]{"SOGGETTI","SO_CAP"});
        result.put("Città",new String[]{"SOGGETTI","SO_CITTA"});
        result.put("Provincia",new String[]{"SOGGETTI","SO_PROV"});
        result.put("Cod. nazione",new String[]{"SOGGETTI","SO_NAZIONE"});
        result.put("Descrizione nazione",new String[]{"NAZIONI","NA_NOME"});
        result.put("Num. telefono",new String[]{"SOGGETTI","SO_TELEFONO"});
        result.put("Num. fax",new String[]{"SOGGETTI","SO_FAX"});
        result.put("Num. cellulare",new String[]{"SOGGETTI","SO_CELL"});
        result.put("Indirizzo sito web",new String[]{"SOGGETTI","SO_WEB"});
        result.put("Indirizzo email",new String[]{"SOGGETTI","SO_EMAIL"});
        result.put("Indirizzo email PEC",new String[]{"SOGGETTI","SO_EMAILPEC"});
        result.put("Cod. fiscale/cod. ISS",new String[]{"SOGGETTI","SO_CODFISC"});
        result.put("P.IVA/ Cod. Oper. Econ.",new String[]{"SOGGETTI","SO_PIVACOE"});
        result.put("Codice SDI",new String[]{"SOGGETTI","SO_FTEL_UFF"});
        result.put("Codice valuta",new String[]{"SOGGETTI","SO_VALUTA"});
        result.put("Codice lingua",new String[]{"SOGGETTI","SO_LINGUA"});
        result.put("Cognome",new String[]{"SOGGETTI","SO_COGNOME"});
        result.put("Nome",new String[]{"SOGGETTI","SO_NOME"});
        result.put("Sesso",new String[]{"SOGGETTI","SO_SESSO"});
        result.put("Note",new String[]{"SOGGETTI","SO_NOTE"});
        result.put("Cliente - Sottoconto",new String[]{"CLIENTI","CL_PDC"});
        result.put("Cliente - Codice esenzione IVA",new String[]{"CLIENTI","CL_CODESEIVA"});
        result.put("Cliente - Codice pagamento",new String[]{"CLIENTI","CL_CODPAG"});
        result.put("Cliente - Codice listino",new String[]{"CLIENTI","CL_CODLIST"});
        result.put("Cliente - Codice listino personalizzato",new String[]{"CLIENTI","CL_CODLISTPERS"});
        result.put("Cliente - Codice classe sconto",new String[]{"CLIENTI","CL_CODSCON"});
        result.put("Cliente - Codice classe sconto personalizzata",new String[]{"CLIENTI","CL_CODSCONPERS"});
        result.put("Cliente - Codice ABI",new String[]{"CLIENTI","CL_CODABI"});
        result.put("Cliente - Codice CAB",new String[]{"CLIENTI","CL_CODCAB"});
        result.put("Cliente - Codice IBAN",new String[]{"CLIENTI","CL_IBAN"});
        result.put("Cliente - Numero C/C",new String[]{"CLIENTI","CL_NUMCC"});
        result.put("Cliente - CIN",new String[]{"CLIENTI","CL_CIN"});
        result.put("Cliente - Prefisso IBAN",new String[]{"CLIENTI","CL_PREFIBAN"});
        result.put("Cliente - BIC",new String[]{"CLIENTI","CL_BIC"});
        result.put("Cliente - Codice conto banca azienda",new String[]{"CLIENTI","CL_BANCAZI"});
        result.put("Cliente - Codice agente 1",new String[]{"CLIENTI","CL_CODAGE1"});
        result.put("Cliente - Codice agente 2",new String[]{"CLIENTI","CL_CODAGE2"});
        result.put("Cliente - Cod. categoria",new String[]{"CLIENTI","CL_CODCAT"});
        result.put("Cliente - Cod. zona",new String[]{"CLIENTI","CL_CODZONA"});
        result.put("Cliente - Partite (S/N)",new String[]{"CLIENTI","CL_PARTITE"});
        result.put("Fornitore - Sottoconto",new String[]{"FORNITORI","FR_PDC"});
        result.put("Fornitore - Codice pagamento",new String[]{"FORNITORI","FR_CODPAG"});
        result.put("Fornitore - Codice ABI",new String[]{"FORNITORI","FR_CODABI"});
        result.put("Fornitore - Codice CAB",new String[]{"FORNITORI","FR_CODCAB"});
        result.put("Fornitore - Codice IBAN",new String[]{"FORNITORI","FR_IBAN"});
        result.put("Fornitore - Numero C/C",new String[]{"FORNITORI","FR_NUMCC"});
        result.put("Fornitore - CIN",new String[]{"FORNITORI","FR_CIN"});
        result.put("Fornitore - Prefisso IBAN",new String[]{"FORNITORI","FR_PREFIBAN"});
        result.put("Fornitore - BIC",new String[]{"FORNITORI","FR_BIC"});
        result.put("Fornitore - Cod. categoria",new String[]{"FORNITORI","FR_CODCAT"});
        result.put("Fornitore - Cod. zona",new String[]{"FORNITORI","FR_CODZONA"});
        result.put("Fornitore - Partite (S/N)",new String[]{"FORNITORI","FR_PARTITE"});
        result.put("Descrizione categoria cliente",new String[]{"CAT_CLI","CT_DESCR"});
        result.put("Descrizione categoria fornitore",new String[]{"CAT_FOR","CF_DESCR"});
        result.put("Descrizione zona",new String[]{"ZONE","ZO_DESCR"});

        //Aggiungo campi personalizzati dei soggetti
        DaoQuery dq=new DaoQuery(UtSingletonObjectProvider.getMainframe().getConnection(),
                                 "SELECT SCFC_NOME,SCFC_DESCRIZIONE FROM SYS_CUSTOMFIELD_C WHERE SCFC_TABLE=? ORDER BY SCFC_NRIGA");
        // Custom fields come from SYS_CUSTOMFIELD_C rows for SOGGETTI, read through the main
        // frame's connection rather than the import transaction's.
        dq.addParameter(1,"SOGGETTI");
        DaoList dl=dq.getDaoList();
        // Rows arrive ordered by SCFC_NRIGA, which fixes their order after the built-in labels.
        for (int z=0;z<dl.size();z++) {
            // Labels get a "*" prefix; a label equal to an earlier key replaces its mapping but
            // keeps that key's original position.
            result.put(DaoString.getNotNullString("*"+dl.getValue(z,"SCFC_DESCRIZIONE")).trim(),
                       new String[]{"SOGGETTI",DaoString.getNotNullString(dl.getValue(z,"SCFC_NOME"))});
        }
        
        return result;
    }
    
    /**
     * Null, "", numeric zero and the epoch-zero date count as empty; any other type is never
     * empty.
     */
    public boolean isEmpty(Object value) {
        boolean result=false;
        // A null cell counts as empty through the else branch.
        if (value!=null) {
            if (value instanceof String && DaoString.getNotNullString(value).equals(""))
                result=true;
            // Both 0.0 and -0.0 compare equal to zero here.
            if (value instanceof Double && DaoNumeric.toDouble(value)==0)
                result=true;
            // BigDecimal.equals also compares scale, so a value such as 0.00 does not match 0 in
            // this test.
            if (value instanceof BigDecimal && DaoNumeric.toDecimal(value).equals(new BigDecimal("0")))
                result=true;
            if (value instanceof Integer && DaoNumeric.toInteger(value)==0)
                result=true;
            if (value instanceof Integer && DaoNumeric.toLong(value)==0)
                result=true;
            // A date counts as empty only when it equals java.sql.Date(0L), the epoch instant.
            if (value instanceof Date && (value.equals(new java.sql.Date(0L)) || value==null))
                result=true;
        } else
            result=true;
        return result;
    }
}
