/*
 * Reads the Co.ta.ri service settings (URL and token) from a JSON value kept in a registry record,
 * and imports invoice lines from that remote service into a document body. importRigheFattura
 * validates the document, posts the customer code to get_prospetti and lets the user pick a
 * prospetto. It then posts the prospetto id to a type-specific endpoint and turns the returned
 * rows into a DaoList. That list goes to a CotariSwingWorker, whose doInBackground inserts one
 * body row per entry and whose done reports the outcome. getUrlServizio and getTokenServizio each
 * re-read the registry through getImpostazioni on every call.
 */
package it.dao.atlantis.personal.cotari.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.personal.cotari.anag.CotariAnFattOut;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class CotariPrUtils {

    /**
     * FATTURA_TASSISTA differs from FATTURA_COTARI in four ways: it adds cod_azienda to both
     * requests, calls get_prospetti_fatturazione_tassista, always builds detailed line
     * descriptions and never asks for a VAT code.
     */
    public enum TipoImport { FATTURA_COTARI, FATTURA_TASSISTA };

    /**
     * Returns the "URL" entry of the settings, and throws if the key is absent. Callers strip
     * trailing slashes and append "/atlantis/" plus an endpoint name.
     */
    public static String getUrlServizio() throws Exception {
        LinkedHashMap<String,String> impostazioni = getImpostazioni();
        if (impostazioni != null && impostazioni.containsKey("URL")) {
            return impostazioni.get("URL");
        } else {
            throw new Exception("Url servizio non trovato");
        } 
    }
    
    /**
     * Returns the "TOKEN" entry, and throws if it is absent. The token is put into the body of
     * every request this class sends.
     */
    public static String getTokenServizio() throws Exception {
        LinkedHashMap<String,String> impostazioni = getImpostazioni();
        if (impostazioni != null && impostazioni.containsKey("TOKEN")) {
            return impostazioni.get("TOKEN");
        } else {
            throw new Exception("Token servizio non trovato");
        }         
    }
    
    /**
     * The settings live in the registry record keyed COTARI_FATTURAZIONE. A missing record is an
     * error, not a fallback to defaults.
     */
    private static BaEnRegistro getRegistro() throws Exception {
        BaEnRegistro enReg = new BaEnRegistro("COTARI_FATTURAZIONE");
        if (!enReg.Exists()) throw new Exception("Impostazioni Co.ta.ri non trovate");
        return enReg;
    }    
    
    /**
     * Parses RE_VALORE as a JSON object into an insertion-ordered map, and an empty value throws.
     * Jackson chooses each value's type from the JSON, so the entries are strings only when the
     * stored JSON uses strings.
     */
    public static LinkedHashMap<String,String> getImpostazioni() throws Exception {
        
        BaEnRegistro enReg = getRegistro();
        String json = (String) enReg.GetField("RE_VALORE","");
        if (json.equals("")) throw new Exception("Impostazioni non trovate");
        
        ObjectMapper mapper = new ObjectMapper();
        LinkedHashMap<String, String> impostazioni =  (LinkedHashMap<String,String>) mapper.readValue(json, LinkedHashMap.class);
        return impostazioni;
        
    }
    
    /**
     * Runs on the caller's thread and makes both HTTP calls synchronously. Only the line insertion
     * is handed to the worker. The checks come first, each showing a message and returning before
     * any network call: no prospetto already linked, a valid subject link, then a non-blank
     * subject code.
     */
    public static void importRigheFattura(CotariAnFattOut doc, TipoImport tipo) {
        
        // Parses the data_ini strings of the service rows when detailed descriptions are built.
        final SimpleDateFormat sp = new SimpleDateFormat("yyy-MM-dd");
             
        // A zero id means no prospetto is linked yet. Any other value blocks a second import into
        // the same document.
        if (!doc.getIdProspetto().equals(0)) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Un prospetto è già stato importato. Impossibile importare altri prospetti.", 3,false,true);
            return;            
        }
        
        final DaoAnagrafica daoAnagrafica = doc.getDaoAnagrafica();
        final DaoChild cldCorpo = doc.getChildCorpo();
        
        DaoEdit ediTtestaSogg = (DaoEdit) daoAnagrafica.getDaoComponent("DC_SOGGETTO");
        if (!ediTtestaSogg.isLinkOk()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Soggetto non valido",2,false,true);
            return;
        }
        // The trimmed subject code is sent as cod_cli to list the prospetti for this customer.
        String codSoggettoTesta = ediTtestaSogg.getString().trim();
        if (codSoggettoTesta.equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Soggetto non impostato",2,false,true);
            return;
        }
        
        // Worker che inserisce nel corpo documento le righe ricevute dal servizio
        CotariSwingWorker w;
        // The worker is built before the HTTP calls but executed only after the second call
        // returns rows. Its data and VAT-prompt flag are set just before execute.
        w = new CotariSwingWorker() {

                // Cleared on any aborted row or exception. done() reads it to choose between the
                // completed and interrupted messages.
                private boolean p_okImportRighe = true;
                public boolean richiediCodIva = false;
                
                @Override
                protected Object doInBackground() throws Exception {
                    
                    // The rows come from setData: an optional title row first, then one row per
                    // service row, with upper-cased keys.
                    DaoList dlData = getData();
                    
                    int nLines = dlData.size();
                    int pr = 0;
                    
                    try {            
                    
                        DaoEdit testaSogg = (DaoEdit) daoAnagrafica.getDaoComponent("DC_SOGGETTO");   
                        DaoEdit corpoCodArt = (DaoEdit) cldCorpo.getDaoComponent("DCCO_CODART");
                        DaoEditArea corpoDescrArt = (DaoEditArea) cldCorpo.getDaoComponent("DCCO_DESCR");
                        DaoEdit corpoQta = (DaoEdit) cldCorpo.getDaoComponent("DCCO_QTA");
                        DaoEdit corpoPrz = (DaoEdit) cldCorpo.getDaoComponent("DCCO_PRZ_LORDO");
                        DaoEdit corpoCodiva = (DaoEdit) cldCorpo.getDaoComponent("DCCO_CODIVA");
                        
                        // The progress bar id is kept so that the finally block can complete and
                        // close it, which it does only when the id is positive.
                        pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ",0,nLines);

                        // The wait indicator is switched on here and switched off in done(), which
                        // runs whether or not doInBackground throws.
                        daoAnagrafica.setWaitProcessVisibile(true);
                        
                        String codArt;
                        String descrArt;
                        BigDecimal qta;
                        BigDecimal prezzo;
                        
                        String descrServizio;
                        // Set by any failed check on the current row. It is tested only after the
                        // row has been inserted and filled, so the row is then deleted and the
                        // loop stops.
                        boolean interrompi = false;

                        int nRow = 0;
                        // Rows before a failing one stay saved. For example, with 5 rows and the
                        // third article missing, rows 1 and 2 are saved, row 3 is inserted and
                        // then deleted, and rows 4 and 5 are never processed.
                        while (nRow < dlData.size()) {
                            
                            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRow);
                            
           
                            // COD_ATLANTIS comes either from the service key "cod_atlantis",
                            // upper-cased when the list was built, or from the fixed article code
                            // of the title row.
                            codArt = DaoString.getNotNullString(dlData.getValue(nRow, "COD_ATLANTIS")).trim().toUpperCase();
                            descrArt = DaoString.getNotNullString(dlData.getValue(nRow,"DESCR_RIGA")).trim();
                            descrServizio = DaoString.getNotNullString(dlData.getValue(nRow, "DESCR_SERVIZIO")).trim();
                            
                            // There is no break here. Each failed check shows its own message, and
                            // the row is still filled until interrompi is tested further down.
                            if (codArt.equals("")) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Servizio senza 'codice Atlantis Evo' per servizio '" + descrServizio, 2, false, false);
                                interrompi = true;
                            }

                            // The article is read both to check that it exists and, later, to read
                            // its AR_ARTDESCR flag.
                            MaEnArticolo enArt = new MaEnArticolo(daoAnagrafica.getConnection(),daoAnagrafica.getSetupFilter(),codArt);

                            if (!enArt.Exists()) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + codArt + "' non presente", 2, false, false);
                                interrompi = true;
                            }

                            // The quantity is parsed from QTA, then rounded through a double by
                            // DaoMath.round to the number of quantity decimals set in the system
                            // setup.
                            qta = DaoNumeric.toBigDecimal(DaoString.getNotNullString(dlData.getValue(nRow, "QTA")).trim());
                            qta = new BigDecimal(DaoMath.round(qta.doubleValue(),daoAnagrafica.getSysSetupProvider().getNumDecimalQta()));

                            // TOTALE, the row total from the service, becomes the gross price of
                            // the line. It is rounded to the price decimals in the setup.
                            prezzo = DaoNumeric.toBigDecimal(DaoString.getNotNullString(dlData.getValue(nRow, "TOTALE")).trim());
                            prezzo = new BigDecimal(DaoMath.round(prezzo.doubleValue(),daoAnagrafica.getSysSetupProvider().getNumDecimalPrice()));
                            
                            // The new line is appended after the existing body rows. Its index is
                            // kept so that it can be saved or deleted later.
                            int nRowCorpo = cldCorpo.getRowCount();

                            cldCorpo.rowInsert(nRowCorpo);            

                            corpoCodArt.setValue(codArt);
                            // Resolves the article link in the body, so later fields start from
                            // the article's linked data. A failed link is checked just below.
                            corpoCodArt.executeLink(true);  
                            Thread.sleep(100);                 

                            // An article the body link cannot resolve also aborts the import,
                            // after the remaining fields of this row are set.
                            if (!corpoCodArt.isLinkOk()) {
                                // Articolo non trovato
                                String descr = descrArt;
                                String fieldA = "";
                                String fieldB = "";
                                String fieldC = "";
                                String fieldD = "";
                                
                                interrompi = true;
                            }

                            // The service text replaces whatever description the article link
                            // filled in.
                            corpoDescrArt.setText(descrArt);
                            
                            // When AR_ARTDESCR is "S", the line gets no quantity, price or VAT
                            // code, only a description. A missing value defaults to "N", so the
                            // line is then priced.
                            if (!enArt.GetField("AR_ARTDESCR","N").equals("S")) {

                                corpoQta.setValue(qta);
                                // Calls the document's handlers for the quantity and gross price
                                // fields directly, as a focus loss on those fields would.
                                doc.qtaLostFocus();
                                Thread.sleep(100);

                                corpoPrz.setValue(prezzo);
                                doc.przLordoLostFocus();
                                Thread.sleep(100);

                                // The flag is true only when the response had chiedi_codiva "S"
                                // and the type is FATTURA_COTARI. It asks the user for one VAT
                                // code per priced line.
                                if (isRichiediCodIva()) {

                                    // Lists only the VAT codes whose CI_FILTER matches the
                                    // document's setup filter.
                                    DaoQuery dq = new DaoQuery(daoAnagrafica.getConnection(),"SELECT CI_CODICE,CI_DESCR,CI_PERC FROM COD_IVA WHERE CI_FILTER = ? ");
                                    dq.addParameter(1, daoAnagrafica.getSetupFilter());
                                    DaoList dlIva = dq.getDaoList();

                                    DaoShowData s = new DaoShowData(daoAnagrafica.getMainFrame(),true,daoAnagrafica.getConnection(),daoAnagrafica.getSetupFilter());
                                    s.getDaoMask().setCaptionCancel("Annulla");
                                    s.getDaoMask().setCaptionOk("Seleziona codice iva");
                                    s.setPercentWindowsDimension(80, 50);
                                    s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 80, "TEXT"));
                                    s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione", 250, "TEXT"));
                                    s.addColumnDefinition(new DaoTableColumnDefinition("Percentuale", 100, "PERCENT"));
                                    s.setData(dlIva);
                                    s.setMultiselect(false);
                                    s.setEnterConferma(true); 
                                    // The dialog title shows the article, the description, the
                                    // formatted price and the VAT code the article link put on the
                                    // line, so the user can decide whether to change it.
                                    s.setTitle("Codice iva per: " + codArt + " " + descrArt + " - prezzo: " + UtSingletonObjectProvider.getPriceNumberFormatter().getFormatter().format(prezzo)+  ". Codice iva: " + corpoCodiva.getString());
                                    s.setVisible(true,true);

                                    // Starts from the linked code. A confirmed choice replaces it
                                    // with CI_CODICE of the first selected row, and a cancel keeps
                                    // it and says so.
                                    String codiceIvaRiga = corpoCodiva.getString();

                                    if (s.isConfirmed()) {
                                        codiceIvaRiga = DaoString.getNotNullString(dlIva.getValue(s.getSelectedRows()[0], "CI_CODICE"));                                    
                                        corpoCodiva.setValue(codiceIvaRiga);
                                        corpoCodiva.executeLink(true);
                                    } else {
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Uso codice iva collegato ad articolo: " + corpoCodiva.getString(),2,false,true);                                    
                                    }
                                }
                            } 

                            // The row was already inserted and partly filled, so it is deleted
                            // before leaving the loop.
                            if (interrompi) {
                                p_okImportRighe = false;
                                cldCorpo.rowDelete(nRowCorpo);
                                break;
                            }

                            // Only rows that passed every check reach this save.
                            cldCorpo.rowSave(nRowCorpo, true);
                            Thread.sleep(100);
                            
                            nRow++;
                        }
                        // Reached both after the last row and after a break, so the totals include
                        // the rows already saved. An exception skips it.
                        doc.calcolaTotaleDocumento();                    
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);                    
                        p_okImportRighe = false;
                    } finally {
                        if (pr > 0) {
                            DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                            DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                        }
                        // Runs after every import, whether it ends normally, by a break or by an
                        // exception.
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // Runs on the Swing event thread once doInBackground has returned or thrown.
                    super.done();
                    daoAnagrafica.setWaitProcessVisibile(false);
                    if (p_okImportRighe) DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",3,false,true);                                    
                        else DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.",1,false,false);                                    
                }

            };

        try { 

            // Request body for get_prospetti: the customer code, cod_azienda for FATTURA_TASSISTA,
            // and the token.
            LinkedHashMap<String, String> objStr = new LinkedHashMap<>();
            String baseUrlString = getUrlServizio().trim();
            // Trailing slashes are stripped before appending, so a base URL with or without a
            // final "/" gives the same endpoint URLs.
            baseUrlString = DaoString.rTrim(baseUrlString, "/") + "/atlantis/";
            String urlString = baseUrlString;
            urlString += "get_prospetti";
            objStr.put("cod_cli", codSoggettoTesta);  
            if (tipo.equals(TipoImport.FATTURA_TASSISTA)) { 
                objStr.put("cod_azienda", daoAnagrafica.getSetupFilter());
            }
            objStr.put("token", getTokenServizio());

            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(objStr);

            DaoHttpClient cli = new DaoHttpClient(urlString);
            // Certificates are left to normal validation. Both calls set this the same way.
            cli.setAcceptAllCertificates(false);
            cli.executePostJson(json);
            // A non-200 status shows the code. A 200 whose success field is not true shows the
            // service's msg text.
            if (cli.getResponseCode() == 200) {
                String jsonResp = cli.getResponseText();
                LinkedHashMap<String, Object> response = (LinkedHashMap<String, Object>) mapper.readValue(jsonResp, LinkedHashMap.class);
                // success must parse as the JSON boolean true. A string "true" or a missing key
                // counts as failure.
                if (response.containsKey("success") && response.get("success").equals(true)) {

                    // data is expected to be a JSON array of objects, each carrying an id and a
                    // nome.
                    ArrayList<LinkedHashMap> data = (ArrayList<LinkedHashMap>) response.get("data");

                    if (!data.isEmpty()) {

                        DaoList dl = new DaoList();
                        dl.setColumnName(new String[]{"ID","DESCR"});

                        for (LinkedHashMap<String, Object> row : data) {
                            HashMap<String, Object> dlRow = new HashMap<>();
                            dlRow.put("ID",row.get("id"));
                            dlRow.put("DESCR",row.get("nome"));
                            dl.rowAdd(dlRow);
                        }

                        DaoShowData s = new DaoShowData(daoAnagrafica.getMainFrame(),true,daoAnagrafica.getConnection(),daoAnagrafica.getSetupFilter());
                        s.getDaoMask().setCaptionCancel("Annulla");
                        s.getDaoMask().setCaptionOk("Conferma");
                        s.setMultiselect(false);
                        s.setTitle("Prospetti da fatturare");
                        s.addColumnDefinition(new DaoTableColumnDefinition("N.", 100, "NUMERIC_INTEGER"));
                        s.addColumnDefinition(new DaoTableColumnDefinition("Prospetto", 400, "TEXT"));
                        s.setData(dl);
                        // This later call leaves the grid in multiselect mode, but only the first
                        // selected row is used below.
                        s.setMultiselect(true);
                        s.setVisible(true,true);

                        if (s.isConfirmed()) {

                            Vector selrow = s.getSelectedData();

                            if (selrow.size() > 0) {

                                // Column 0 of the selected row is the ID, which is converted to an
                                // Integer and sent as id_prospetto.
                                Integer idProspettoSel = DaoNumeric.toInteger(((Object[])selrow.get(0))[0]);
                                
                                objStr = new LinkedHashMap<>();
                                
                                // The switch picks the endpoint and body for the type. Only the
                                // tassista body carries cod_azienda.
                                switch (tipo) {
                                    case FATTURA_COTARI:
                                        urlString = baseUrlString + "get_prospetti_fatturazione_cliente";
                                        objStr.put("id_prospetto", idProspettoSel.toString());
                                        objStr.put("token", getTokenServizio());
                                        break;
                                    case FATTURA_TASSISTA:
                                        urlString = baseUrlString + "get_prospetti_fatturazione_tassista";
                                        objStr.put("id_prospetto", idProspettoSel.toString()); 
                                        objStr.put("cod_azienda", daoAnagrafica.getSetupFilter());
                                        objStr.put("token", getTokenServizio());
                                        break;
                                };    
                                
                                json = mapper.writeValueAsString(objStr);

                                DaoHttpClient cliFatt = new DaoHttpClient(urlString);
                                cliFatt.setAcceptAllCertificates(false);
                                cliFatt.executePostJson(json);
                                if (cliFatt.getResponseCode() == 200) {
                                    jsonResp = cliFatt.getResponseText();
                                    response = (LinkedHashMap<String, Object>) mapper.readValue(jsonResp, LinkedHashMap.class);
                                    if (response.containsKey("success") && response.get("success").equals(true)) {

                                        data = (ArrayList<LinkedHashMap>) response.get("data");
                                        if (!data.isEmpty()) {

                                            DaoList dlFatt = new DaoList();
                                            // The worker reads these names, so the upper-cased
                                            // service keys must match them: for example
                                            // "cod_atlantis", "descr_servizio", "qta" and
                                            // "totale".
                                            dlFatt.setColumnName(new String[]{"DATA_INI","DA","A","COD_ATLANTIS","DESCR_RIGA","DESCR_SERVIZIO","NOME_TASSISTA","QTA","QTA_CLIENTE","TOTALE","VOUCHER"});

                                            // Detailed mode is on when the response has dettaglio
                                            // "S", and always on for FATTURA_TASSISTA.
                                            boolean dettaglio = DaoString.getNotNullString(response.get("dettaglio")).trim().equals("S");
                                            if (tipo.equals(TipoImport.FATTURA_TASSISTA)) dettaglio = true;

                                            // The prompt is enabled when the response has
                                            // chiedi_codiva "S", and always disabled for
                                            // FATTURA_TASSISTA.
                                            w.setRichiediCodIva(DaoString.getNotNullString(response.get("chiedi_codiva")).trim().equals("S"));
                                            if (tipo.equals(TipoImport.FATTURA_TASSISTA)) w.setRichiediCodIva(false);
                                            
                                            String title = DaoString.getNotNullString(response.get("title")).trim();
                                            // A non-blank title adds a first line with zero
                                            // quantity and price. Its code is the fixed
                                            // descriptive article FS_CODARTDESC, and its text is
                                            // the title.
                                            if (!title.equals("")) { // inserisco riga titolo
                                                HashMap<String, Object> dlRow = new HashMap<>();
                                                dlRow.put("DATA_INI","");
                                                dlRow.put("DA","");
                                                dlRow.put("A","");
                                                dlRow.put("DESCR_SERVIZIO","");
                                                dlRow.put("NOME_TASSISTA","");
                                                dlRow.put("QTA","0");
                                                dlRow.put("QTA_CLIENTE","0");
                                                dlRow.put("TOTALE","0");
                                                dlRow.put("COD_ATLANTIS",UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC",""));
                                                dlRow.put("DESCR_RIGA",title);
                                                dlRow.put("VOUCHER","");
                                                dlFatt.rowAdd(dlRow);
                                            }

                                            for (LinkedHashMap<String, Object> row : data) {
                                                HashMap<String, Object> dlRow = new HashMap<>();
                                                
                                                // Copies every key, upper-cased, so the raw service
                                                // fields stay available under the column names the
                                                // worker reads.
                                                for (String k : row.keySet()) {
                                                    dlRow.put(k.toUpperCase(),row.get(k));
                                                }
                                                
                                                // Builds the line text as the service, an optional "
                                                // del " plus the formatted data_ini, then " da ", "
                                                // a " and the voucher. With no data_ini, "Transfer",
                                                // "Centro", "Stazione" and "V12" give "Transfer da
                                                // Centro a Stazione V12".
                                                if (dettaglio) {
                                                    String txtDtIni = "";
                                                    String dtIni = DaoString.getNotNullString(row.get("data_ini")).trim();
                                                    if (!dtIni.equals("")) {
                                                        Date dateDtIni = sp.parse(dtIni);
                                                        txtDtIni = " del " + UtSingletonObjectProvider.getDateFormatter().format(dateDtIni);
                                                    }
                                                    dlRow.put("DESCR_RIGA",DaoString.getNotNullString(row.get("descr_servizio")) 
                                                            + txtDtIni + " da " 
                                                            + DaoString.getNotNullString(row.get("da")) 
                                                            + " a " 
                                                            + DaoString.getNotNullString(row.get("a")) 
                                                            + " " 
                                                            + DaoString.getNotNullString(row.get("voucher")));
                                                } else {
                                                    // In summary mode, qta_cliente 3 and descr_servizio
                                                    // "Corsa" give "N. 3 Corsa".
                                                    dlRow.put("DESCR_RIGA","N. " + DaoString.getNotNullString(row.get("qta_cliente")) + " " + DaoString.getNotNullString(row.get("descr_servizio")));
                                                }
                                                dlFatt.rowAdd(dlRow);
                                            }
                                            
                                            // The prospetto id and invoice type are stored on the
                                            // document only once its lines are read, so a failed
                                            // call leaves the document free for a new import.
                                            doc.setIdProspetto(idProspettoSel);
                                            doc.setTipoFattura(tipo);

                                            // execute returns at once. The lines are inserted on
                                            // the worker thread, and this method ends before the
                                            // import does.
                                            w.setData(dlFatt);
                                            w.execute();                            

                                        } 

                                    } else {
                                        // The service's msg text is shown when the second call
                                        // answers 200 but does not report success.
                                        String msg = DaoString.getNotNullString(response.get("msg")).trim();
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + msg,2,false,true);                                    
                                    }
                                } else {                     
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore chiamata. Codice errore: " + cliFatt.getResponseCode(),2,false,true);                                    
                                }

                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun prospetto selezionato.",1,false,true);
                            } 

                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata",1,false,true);
                        }
                    
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun prospetto da fatturare trovato.",1,false,true);
                    }
                } else {
                    String msg = DaoString.getNotNullString(response.get("msg")).trim();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + msg,2,false,true);                                    
                }
            } else {                     
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore chiamata. Codice errore: " + cli.getResponseCode(),2,false,true);                                    
            }            

        } catch (JsonProcessingException ex) {
            // Covers JSON that cannot be written or parsed. Other failures, such as missing
            // settings or a bad date, reach the general catch below.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);                                    
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);                                    
        }               
        
    }
    
}
