/*
 * Loads and creates SOGGETTI rows for one company filter and subject code through the DaoEntity
 * base class, which init configures with a parameterised SELECT. Static lookups find a subject by
 * VAT number or tax code, optionally limited to subjects with a CLIENTI or FORNITORI row and to
 * active ones. determinaSoggetto chains these lookups for one party of an electronic invoice.
 * creaSoggetto and creaSoggettoRapido insert a new subject whose code can come from the SOGGETTI
 * counter, which is advanced only after a successful Save. Instance methods replace tags inside a
 * transaction, list contact rows and lazily build the linked customer and supplier entities on the
 * same connection, filter and code.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.base.archivi.BaAnSogg;
import it.dao.atlantis.base.data.entity.exception.DuplicateCodFiscException;
import it.dao.atlantis.base.data.entity.exception.DuplicatePivaException;
import it.dao.atlantis.base.data.entity.exception.SoggettoNotFoundException;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.beans.DaoTag;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entity for one SOGGETTI row keyed by SO_FILTER and SO_CODICE. The code is final and goes into
 * every query this class runs, so one instance always refers to the same subject.
 */
public class BaEnSoggetto extends DaoEntity implements DaoCallbackInterface{
    
    /**
     * Picks which invoice party is read: FORNITORE reads the CedentePrestatore section and CLIENTE
     * reads the CessionarioCommittente section, both in creaSoggetto and in determinaSoggetto.
     */
    public enum TipoClienteFornitore{
        CLIENTE,
        FORNITORE
    }
    
    
    /**
     * Subject code used as the SO_CODICE key by init, by the linked entities, by the tag queries
     * and by the contact queries.
     */
    private final String p_codice;
    /**
     * Built on the first call to Cliente() and cached afterwards; null until then.
     */
    private BaEnCliente p_cliente;
    /**
     * Built on the first call to Fornitore() and cached afterwards; null until then.
     */
    private BaEnFornitore p_fornitore;
    
    /**
     * Uses the given company as the filter; the other constructors leave the filter to the
     * DaoEntity constructor they call.
     */
    public BaEnSoggetto(Connection conn, String ditta, String codice){
        super(conn,ditta);
        this.p_codice    = codice;
        init();
    }    
    
    public BaEnSoggetto(Connection conn, String codice){
        super(conn);
        this.p_codice    = codice;
        init();
    }    
    
    public BaEnSoggetto(String codice){
        this.p_codice    = codice;
        init();
    }    
    
    /**
     * Must run after p_codice is assigned, because the SO_CODICE parameter takes its value here.
     * p_setupFilter was already set by the superclass constructor, which runs first. The [PAR:...]
     * markers in the SQL are matched by name to the KeyValue list.
     */
    private void init() {
        this.p_implementClass = this;  
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("SO_FILTER", Types.VARCHAR, this.p_setupFilter));
        params.add(new KeyValue("SO_CODICE", Types.VARCHAR, this.p_codice));
        this.setup("SOGGETTI", 
                    "SELECT * "
                        + "FROM SOGGETTI "
                        + "WHERE SO_FILTER = [PAR:SO_FILTER] "
                        + "AND SO_CODICE = [PAR:SO_CODICE]",
                    params);
    }


    /**
     * Does nothing for this entity; it exists only to satisfy DaoCallbackInterface.
     */
    @Override
    public void callBack(Object source, String eventName) {
        
    }
    
    /**
     * Built once with this entity's connection, filter and code, then returned on each later call.
     * Fields set on the returned object therefore persist between calls until it is saved, as
     * creaSoggettoRapido relies on.
     */
    public BaEnCliente Cliente(){
        if (this.p_cliente==null) {
            this.p_cliente = new BaEnCliente(this.p_connection, this.p_setupFilter, this.p_codice);
        }
        return this.p_cliente;
    }

    /**
     * Same lazy caching as Cliente(), but for the FORNITORI side.
     */
    public BaEnFornitore Fornitore() {
        if (this.p_fornitore==null) {
            this.p_fornitore = new BaEnFornitore(this.p_connection, this.p_setupFilter, this.p_codice);
        }
        return this.p_fornitore;
    }
    
    /**
     * Returns one more than the numeric part of the highest code that starts with prefissoRicerca.
     * MAX compares codes as text, so the numerically highest code is found only when the codes
     * have equal length; for example, C9 sorts after C10.
     */
    public static int NuovoCodice(Connection conn, String ditta, String prefissoRicerca){
        // Only the prefix length is concatenated into the SQL, as a number; the company and the
        // prefix itself are bound parameters.
        String sql = "SELECT MAX(SO_CODICE) FROM SOGGETTI WHERE SO_FILTER = ? AND SUBSTR(SO_CODICE,1,"+prefissoRicerca.length()+") = ?";
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);
        dq.addParameter(2, prefissoRicerca);
        Object[] row = dq.getRow();
        dq.close();
        // When the query returns no row the result is 0, not 1.
        if (row==null) {
            return 0;
        }
        String max = DaoString.getNotNullString(row[0]).trim();
        // The prefix is handed to DaoString.lTrim, and the remainder is converted to an Integer
        // and incremented.
        max = DaoString.lTrim(max, prefissoRicerca);
        Integer result = DaoNumeric.toInteger(max);
        return result+1;
    }
    
    public int NuovoCodice(String ditta, String prefissoRicerca){
        return NuovoCodice(this.p_connection, ditta, prefissoRicerca);
    }
    
    /**
     * The cliente and fornitore flags each add an EXISTS filter, so with both true the subject
     * must appear in both CLIENTI and FORNITORI. soloAttivo excludes rows whose SO_NOATTIVO is
     * 'S'. Because of ORDER BY SO_CODICE, when several rows match and controlloUnico is false, the
     * subject with the lowest code is returned.
     */
    public static BaEnSoggetto getByPartitaIva(Connection conn, String ditta, String piva, boolean cliente, boolean fornitore, boolean soloAttivo, boolean controlloUnico) throws DuplicatePivaException, SoggettoNotFoundException {
        DaoQuery dq = new DaoQuery(conn, 
                "SELECT "
                        + " SO_CODICE "
                    + " FROM SOGGETTI "
                    + " WHERE 1=1 "
                    + " AND SO_FILTER = ? "
                    + " AND SO_PIVACOE = ? "
                    +   (cliente?
                        " AND EXISTS (SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = SO_FILTER AND CL_CODICE = SO_CODICE) "
                        :"")
                    +   (fornitore?
                        " AND EXISTS (SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER = SO_FILTER AND FR_CODICE = SO_CODICE) "
                        :"")                    
                    +   (soloAttivo?
                        " AND SO_NOATTIVO <> 'S' "
                        :"")
                    +   " ORDER BY SO_CODICE" );
        dq.addParameter(1, ditta);
        dq.addParameter(2, piva);
        // Only SO_CODICE is selected, so column 0 of each row holds the code.
        DaoList dl = dq.getDaoList();
        // No match always throws, whatever controlloUnico is, so callers must handle
        // SoggettoNotFoundException.
        if (dl.size()==0) {
            throw new SoggettoNotFoundException("Soggetto non trovato per p.iva: " + piva);
        }
        if (dl.size()>1) {
            if(controlloUnico){
                throw new DuplicatePivaException("Trovati più soggetti per p.iva: " + piva);
            }else{
               return new BaEnSoggetto(conn, ditta, DaoString.getNotNullString(dl.getValue(0, 0)));
            }
        }
        // The returned entity carries the caller's connection and company.
        return new BaEnSoggetto(conn, ditta, DaoString.getNotNullString(dl.getValue(0,0)));
    }
    
    /**
     * Same filters, ordering and duplicate handling as getByPartitaIva, but matches on SO_CODFISC
     * and throws DuplicateCodFiscException.
     */
    public static BaEnSoggetto getByCodFiscale(Connection conn, String ditta, String codFiscale, boolean cliente, boolean fornitore, boolean soloAttivo, boolean controlloUnico) throws DuplicateCodFiscException, SoggettoNotFoundException {
        DaoQuery dq = new DaoQuery(conn, 
                "SELECT "
                        + " SO_CODICE "
                    + " FROM SOGGETTI "
                    + " WHERE 1=1 "
                    + " AND SO_FILTER = ? "
                    + " AND SO_CODFISC = ? "
                    +   (cliente?
                        " AND EXISTS (SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = SO_FILTER AND CL_CODICE = SO_CODICE) "
                        :"")
                    +   (fornitore?
                        " AND EXISTS (SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER = SO_FILTER AND FR_CODICE = SO_CODICE) "
                        :"")                    
                    +   (soloAttivo?
                        " AND SO_NOATTIVO <> 'S' "
                        :"")
                    +   " ORDER BY SO_CODICE" );
        dq.addParameter(1, ditta);
        dq.addParameter(2, codFiscale);
        DaoList dl = dq.getDaoList();
        if (dl.size()==0) {
            throw new SoggettoNotFoundException("Soggetto non trovato per cod. fisc.: " + codFiscale);
        }
        if (dl.size()>1) {
            if(controlloUnico){
                throw new DuplicateCodFiscException("Trovati più soggetti per cod. fisc.: " + codFiscale);
            }else{
               return new BaEnSoggetto(conn, ditta, DaoString.getNotNullString(dl.getValue(0, 0)));
            }
        }
        return new BaEnSoggetto(conn, ditta, DaoString.getNotNullString(dl.getValue(0,0)));
    }    
    
     /**
      * Returns the e-mail of the first destination row flagged CLD_DISPAMM or FRD_DISPAMM = 'S',
      * reading the customer or the supplier destinations as chosen by the cliente flag. When that
      * yields nothing, it falls back to the subject's SO_EMAIL. It returns an empty string when
      * neither source gives a value.
      */
     public static String getEmailAmministrativa(Connection conn, String ditta, String codSogg, boolean cliente){
        String result = "";
        String sqlEmail = "";
        if (cliente) {
            sqlEmail = "SELECT CLD_EMAIL FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ? AND CLD_DISPAMM = 'S'";
        } else {
            sqlEmail = "SELECT FRD_EMAIL FROM FORNITORI_DESTINAZIONI WHERE FRD_FILTER = ? AND FRD_CODICE = ? AND FRD_DISPAMM = 'S'";
        }
        DaoQuery dq = new DaoQuery(conn, sqlEmail);
        dq.addParameter(1, ditta);
        dq.addParameter(2, codSogg);
        DaoList dl = dq.getDaoList();
        // Only the first matching destination is read, in the order the database returns it, since
        // the query has no ORDER BY.
        if (dl.size()>0) {
            result = DaoString.getNotNullString(dl.getValue(0,0)).trim();
        }
        // Because the value is trimmed first, a blank e-mail on the first destination row also
        // triggers the fallback to SO_EMAIL.
        if (result.equals("")) {
            BaEnSoggetto enSogg = new BaEnSoggetto(conn, ditta, codSogg);
            // The fallback reads SO_EMAIL only when the SOGGETTI row exists; otherwise the empty
            // result is returned.
            if(enSogg.Exists()){
                result = (String)enSogg.GetField("SO_EMAIL", "");
            }
        }
        return result;
    }     
    
    /**
     * Creates a subject from one party of an electronic invoice and opens its form on the main
     * window so the user can complete the customer or supplier data. This makes the method usable
     * only where the desktop main frame is available. The new code comes from the SOGGETTI counter
     * plus one, left-padded with '0' to 7 characters; for example, a counter of 41 gives 0000042.
     */
    public static BaEnSoggetto creaSoggetto(Connection connection, String ditta, FatturaElettronicaType fattura, TipoClienteFornitore tipo) throws Exception{
        String piva     = "";
        String codFisc  = "";
        String ragsoc   = "";
        String cognome  = "";
        String nome     = "";
        
        if (tipo.equals(TipoClienteFornitore.FORNITORE)) {
            if (fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice()!=null) {
                piva = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice());
            }            
            if (fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getCodiceFiscale()!=null) {
                codFisc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getCodiceFiscale()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getDenominazione()!=null) {
                ragsoc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getDenominazione()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getCognome()!=null) {
                cognome = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getCognome()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getNome()!=null) {
                nome = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getNome()).trim();
            }
        }else{
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getIdFiscaleIVA()!=null) {
                piva = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice());
            }            
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getCodiceFiscale()!=null) {
                codFisc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getCodiceFiscale()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getDenominazione()!=null) {
                ragsoc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getDenominazione()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getCognome()!=null) {
                cognome = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getCognome()).trim();
            }
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getNome()!=null) {
                nome = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getAnagrafica().getNome()).trim();
            }
        }
        // The counter is only read here; it is written at the end, and only after Save succeeds,
        // so a failed creation leaves it unchanged.
        DaoCounter dc = new DaoCounter(connection, "", "SOGGETTI", ditta);
        int num = Long.valueOf(dc.getCounter()).intValue()+1;
        String codSoggCrea = DaoString.padl(String.valueOf(num), 7, '0');
        // This entity is built with the given connection and company filter, like the one built in
        // creaSoggettoRapido, so the existence check and the save use the same company as the
        // counter.
        BaEnSoggetto enSoggCrea = new BaEnSoggetto(connection, ditta, codSoggCrea);
        // A taken code stops creation without changing the counter, so retrying gives the same
        // code until the counter is corrected, for example with setNumeratore.
        if(enSoggCrea.Exists()){
            throw new Exception("Progressivo " + num + " già occupato, controllare il progressivo 'SOGGETTI'");
        }
        // Without a Denominazione the name is built as surname, a space and the given name; if
        // both are missing, it becomes a single space.
        String soggettoRagsoc = !ragsoc.equals("") ? ragsoc : cognome +" "+nome;
        // The overflow text starts at the column length, so no character is lost. For example,
        // with length 40 and a 45-character name, RAGSOC2 takes characters 40 to 44 (0-based),
        // and RAGSOC holds the first 40.
        String soggettoRagsoc2 = soggettoRagsoc.length()>enSoggCrea.GetLength("SO_RAGSOC") ? soggettoRagsoc.substring(enSoggCrea.GetLength("SO_RAGSOC")) : "";
        // The truncated value is cut to the SO_RAGSOC length computed by the entity, matching the
        // split point used for RAGSOC2 on the line above.
        soggettoRagsoc = soggettoRagsoc.length()>enSoggCrea.GetLength("SO_RAGSOC") ? DaoString.cutTo(soggettoRagsoc, enSoggCrea.GetLength("SO_RAGSOC")) : soggettoRagsoc;
        enSoggCrea.SetField("SO_CODICE", codSoggCrea);
        enSoggCrea.SetField("SO_RAGSOC", soggettoRagsoc);
        enSoggCrea.SetField("SO_RAGSOC2", soggettoRagsoc2);
        // Address fields are set only when the chosen party has a Sede; otherwise they keep the
        // entity's defaults.
        if(tipo.equals(TipoClienteFornitore.FORNITORE) && fattura.getFatturaElettronicaHeader().getCedentePrestatore().getSede()!=null){
            enSoggCrea.SetField("SO_INDIR", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getSede().getIndirizzo()).trim());
            enSoggCrea.SetField("SO_CAP", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getSede().getCAP()).trim());
            enSoggCrea.SetField("SO_CITTA", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getSede().getComune()).trim());
            enSoggCrea.SetField("SO_PROV", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getSede().getProvincia()).trim());
        }
        if(tipo.equals(TipoClienteFornitore.CLIENTE) && fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getSede()!=null){
            enSoggCrea.SetField("SO_INDIR", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getSede().getIndirizzo()).trim());
            enSoggCrea.SetField("SO_CAP", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getSede().getCAP()).trim());
            enSoggCrea.SetField("SO_CITTA", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getSede().getComune()).trim());
            enSoggCrea.SetField("SO_PROV", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getSede().getProvincia()).trim());
        }
        // Phone, fax and e-mail are copied only for a supplier; a customer created here gets none
        // of them.
        if(tipo.equals(TipoClienteFornitore.FORNITORE) && fattura.getFatturaElettronicaHeader().getCedentePrestatore().getContatti()!=null){
            enSoggCrea.SetField("SO_TELEFONO", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getContatti().getTelefono()).trim());
            enSoggCrea.SetField("SO_FAX", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getContatti().getFax()).trim());
            enSoggCrea.SetField("SO_EMAIL", DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getContatti().getEmail()).trim());
        }
        
        enSoggCrea.SetField("SO_PIVACOE", piva);
        enSoggCrea.SetField("SO_CODFISC", codFisc);
        // The currency comes from the main frame's current setting, not from the invoice.
        enSoggCrea.SetField("SO_VALUTA", UtSingletonObjectProvider.getMainframe().getValuta());
        // After a successful insert the counter is set to the code just used, and a BaAnSogg form
        // is opened on the desktop with the new code. The form then switches to the supplier or
        // customer tab that matches tipo.
        if(enSoggCrea.Save()){
            dc.setCounter(Integer.valueOf(num).longValue());
            Hashtable<String,Object> htSogg = new Hashtable<>();
            htSogg.put("SO_CODICE", codSoggCrea);
            BaAnSogg anSogg = new BaAnSogg(htSogg);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anSogg);
            anSogg.setVisible(true);
            if(tipo.equals(TipoClienteFornitore.FORNITORE)){
               anSogg.apriFornitore(codSoggCrea);
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Completare l'anagrafica impostando i dati fornitore.", 3, false, true);
            }
            if(tipo.equals(TipoClienteFornitore.CLIENTE)){
                anSogg.apriCliente(codSoggCrea);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Completare l'anagrafica impostando i dati cliente.", 3, false, true);
            }
            return enSoggCrea;
        }else{
            throw new Exception("Errore durante la creazione del fornitore (dati soggetto)");
        }
        
    }
    
     /**
      * Creates a subject from a map keyed by SOGGETTI and CLIENTI column names and returns its
      * code. SO_RAGSOC is required. When SO_CODICE is blank, the code comes from the counter,
      * which is then advanced after the save; when a code is given, the counter is left untouched.
      * Unlike creaSoggetto, this method opens no window.
      */
     public static String creaSoggettoRapido(Connection connection, String ditta, Map<String, Object> campi) throws Exception{
        int num = 0;
        DaoCounter dc = null;
        String ragSoc = DaoString.getNotNullString(campi.get("SO_RAGSOC")).trim();
        if (ragSoc.isEmpty()) {
            throw new Exception("Ragione sociale obbligatoria per la creazione rapida del soggetto");
        }
        String piva = DaoString.getNotNullString(campi.get("SO_PIVACOE")).trim();
        String codFisc = DaoString.getNotNullString(campi.get("SO_CODFISC")).trim();
        String codSoggCrea = DaoString.getNotNullString(campi.get("SO_CODICE")).trim();
        // dc stays null when the caller supplies a code, and that null later tells the method to
        // skip the counter update.
        if (codSoggCrea.length() == 0) {
            dc = new DaoCounter(connection, "", "SOGGETTI", ditta);
            num = Long.valueOf(dc.getCounter()).intValue() + 1;
            codSoggCrea = DaoString.padl(String.valueOf(num), 7, '0');
        }
        BaEnSoggetto enSoggCrea = new BaEnSoggetto(connection, ditta, codSoggCrea);
        // Applies to both given and generated codes; nothing is written when the code is taken.
        if (enSoggCrea.Exists()) {
            throw new Exception("Codice " + codSoggCrea + " gia' occupato, controllare il progressivo 'SOGGETTI'");
        }
        enSoggCrea.SetField("SO_CODICE", codSoggCrea);
        // The name is cut to the column length and nothing is moved to SO_RAGSOC2, unlike in
        // creaSoggetto.
        enSoggCrea.SetField("SO_RAGSOC", DaoString.cutTo(ragSoc, enSoggCrea.GetLength("SO_RAGSOC")));
        enSoggCrea.SetField("SO_INDIR", DaoString.getNotNullString(campi.get("SO_INDIR")).trim());
        enSoggCrea.SetField("SO_CAP", DaoString.getNotNullString(campi.get("SO_CAP")).trim());
        enSoggCrea.SetField("SO_CITTA", DaoString.getNotNullString(campi.get("SO_CITTA")).trim());
        enSoggCrea.SetField("SO_PROV", DaoString.getNotNullString(campi.get("SO_PROV")).trim());
        enSoggCrea.SetField("SO_NAZIONE", DaoString.getNotNullString(campi.get("SO_NAZIONE")).trim());
        enSoggCrea.SetField("SO_TELEFONO", DaoString.getNotNullString(campi.get("SO_TELEFONO")).trim());
        enSoggCrea.SetField("SO_FAX", DaoString.getNotNullString(campi.get("SO_FAX")).trim());
        enSoggCrea.SetField("SO_CELL", DaoString.getNotNullString(campi.get("SO_CELL")).trim());
        enSoggCrea.SetField("SO_EMAIL", DaoString.getNotNullString(campi.get("SO_EMAIL")).trim());
        enSoggCrea.SetField("SO_EMAILPEC", DaoString.getNotNullString(campi.get("SO_EMAILPEC")).trim());
        enSoggCrea.SetField("SO_CODFISC", codFisc);
        enSoggCrea.SetField("SO_PIVACOE", piva);
        enSoggCrea.SetField("SO_VALUTA", UtSingletonObjectProvider.getMainframe().getValuta());
        if (!enSoggCrea.Save()) {
            throw new Exception("Errore durante la creazione del soggetto");
        }
        // The counter moves only after the subject row is saved, so a failed save never consumes a
        // number.
        if (dc!=null) {dc.setCounter(Integer.valueOf(num).longValue());}
        // A non-empty CL_PDC also creates the linked CLIENTI row, using the cached Cliente()
        // entity and the same code. The subject and the counter are already saved by this point,
        // so a failure here leaves the subject without its customer row.
        String codConto = DaoString.getNotNullString(campi.get("CL_PDC")).trim();
        if (!codConto.isEmpty()) {
            BaEnCliente enCliente = enSoggCrea.Cliente();
            enCliente.SetField("CL_CODICE", codSoggCrea);
            enCliente.SetField("CL_PDC", codConto);
            // CL_CODPAG is set only when provided; otherwise the customer keeps the entity's
            // default value.
            String codPag = DaoString.getNotNullString(campi.get("CL_CODPAG")).trim();
            if (!codPag.isEmpty()) {
                enCliente.SetField("CL_CODPAG", codPag);
            }
            if (!enCliente.Save()) {
                throw new Exception("Errore durante la creazione del cliente collegato al soggetto");
            }
        }
        return codSoggCrea;
    }
    
    /**
     * Overwrites the SOGGETTI counter for the company; the next generated code will be numero plus
     * one.
     */
    public static void setNumeratore(Connection conn, String ditta, Long numero){
        DaoCounter dc = new DaoCounter(conn, "", "SOGGETTI", ditta);
        dc.setCounter(numero);
    }

    /**
     * Returns the last value stored in the counter, which is the number of the most recently
     * generated code rather than the next one.
     */
    public static long getNumeratore(Connection conn, String ditta) {
        DaoCounter dc = new DaoCounter(conn, "", "SOGGETTI", ditta);
        return dc.getCounter();
    }
     
    /**
     * Finds the existing subject for one invoice party. It first looks up the VAT code alone, then
     * the VAT code prefixed with IdPaese (for example, IT and 01234567890 give IT01234567890), and
     * only if both miss does it look up the tax code. Every lookup is restricted to active
     * subjects of the matching kind and requires a unique match.
     */
    public static BaEnSoggetto determinaSoggetto(Connection connection, String ditta, FatturaElettronicaType fattura, TipoClienteFornitore tipo) throws DuplicatePivaException, SoggettoNotFoundException, DuplicateCodFiscException{
        String piva     = "";
        String codFisc  = "";
        String idPaese  = "";
        if (tipo.equals(TipoClienteFornitore.FORNITORE)) {
            idPaese = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getIdFiscaleIVA().getIdPaese());
            piva    = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice());
            codFisc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getCodiceFiscale()).trim();
        }else{
            //IGNORING SEDE RAPPRESENTATE/DESIGNATO
            if (fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getIdFiscaleIVA()!=null) {
                idPaese = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getIdFiscaleIVA().getIdPaese());
                piva    = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice());
            }
            codFisc = DaoString.getNotNullString(fattura.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici().getCodiceFiscale()).trim();
        }
        BaEnSoggetto enSogg = null;
        boolean soggFound           = false;
        boolean soggDuplicatoPiva   = false;
        boolean soggDuplicatoCf     = false;
        // An empty VAT code skips both VAT lookups and goes straight to the tax code.
        if(!piva.equals("")){
            try {
                enSogg = BaEnSoggetto.getByPartitaIva(connection, ditta, piva, tipo.equals(TipoClienteFornitore.CLIENTE), tipo.equals(TipoClienteFornitore.FORNITORE), true, true);
                soggFound = true;
            }catch (DuplicatePivaException ex) {
                soggDuplicatoPiva = true;
                throw ex;
            }catch (SoggettoNotFoundException ex) {
                // A miss is only logged; the same search is then repeated with the country prefix.
                new DaoLogger().getLogger(BaEnSoggetto.class).error(ex.getMessage());
                try {
                    enSogg = BaEnSoggetto.getByPartitaIva(connection, ditta, idPaese+piva, tipo.equals(TipoClienteFornitore.CLIENTE), tipo.equals(TipoClienteFornitore.FORNITORE), true, true);
                    soggFound = true;
                }catch (DuplicatePivaException ex2) {
                    soggDuplicatoPiva = true;
                    throw ex2;
                }catch (SoggettoNotFoundException ex2) {
                    new DaoLogger().getLogger(BaEnSoggetto.class).error(ex2.getMessage());
                }
            }
        }
        // The tax code is searched only when no VAT lookup found a subject and a tax code is
        // present.
        if(!codFisc.equals("") && !soggFound){
            try {
                enSogg = BaEnSoggetto.getByCodFiscale(connection, ditta, codFisc, tipo.equals(TipoClienteFornitore.CLIENTE), tipo.equals(TipoClienteFornitore.FORNITORE), true, true);
                soggFound = true;
            }catch (SoggettoNotFoundException exNotFound) {
                new DaoLogger().getLogger(BaEnSoggetto.class).error(exNotFound.getMessage());
            }catch (DuplicateCodFiscException exDuplicateCf) {
                new DaoLogger().getLogger(BaEnSoggetto.class).error(exDuplicateCf.getMessage());
                soggDuplicatoCf = true;
            }catch(Exception exc){
                new DaoLogger().getLogger(BaEnSoggetto.class).error(exc.getMessage());
                throw exc;
            }
        }
        if(soggFound){
            return enSogg;
        }else{
            if (soggDuplicatoPiva) {
                throw new DuplicatePivaException("Trovati più soggetti con la stessa P.IVA: " + piva);
            }
            if (soggDuplicatoCf) {
                throw new DuplicateCodFiscException("Trovati più soggetti con lo stesso codice ficale: " + codFisc);
            }
            // Reached when every attempted lookup missed, or when both the VAT code and the tax
            // code are empty.
            throw new SoggettoNotFoundException("Soggetto non trovato");
        }
    }
    
    /**
     * True when a CLIENTI row exists for this filter and code; the check goes through the cached
     * Cliente() entity.
     */
    public boolean isCliente(){
        return this.Cliente().Exists();
    }
    
    public boolean isFornitore(){
        return this.Fornitore().Exists();
    }
    
    /**
     * Reads the tags joined from SOGGETTI_TAG to TAG on the same filter. The numeric TA_CODICE is
     * turned into text to become the DaoTag id. A LinkedHashSet keeps the order in which rows
     * arrive, and the query has no ORDER BY.
     */
    public LinkedHashSet<DaoTag> getTags() {
        DaoQuery dq = new DaoQuery(this.p_connection,
                "SELECT TA_CODICE, TA_NOME, TA_COLORE FROM SOGGETTI_TAG INNER JOIN "+
                "TAG ON TA_FILTER = STA_FILTER AND STA_CODTAG = TA_CODICE "+
                "WHERE STA_FILTER = ? AND STA_CODSOGG = ?");
        dq.addParameter(1, this.p_setupFilter);
        dq.addParameter(2, this.p_codice);
        DaoList dl = dq.getDaoList();
        LinkedHashSet<DaoTag> result = new LinkedHashSet<>();
        for (int z = 0; z < dl.size(); z++) {
            result.add(new DaoTag("" + dl.getLongValue(z, "TA_CODICE"), dl.getStringValue(z, "TA_NOME"), dl.getStringValue(z, "TA_COLORE")));
        }
        return result;
    }

    /**
     * Replaces the whole tag set: the existing links are deleted before the given tags are
     * inserted.
     */
    public void setTags(Set<DaoTag> tags) throws Exception {
        //remove old
        this.setTags(tags, false);
    }

    /**
     * Runs on its own connection from DaoSafeTransaction rather than on this entity's connection,
     * so the changes become visible only at commit. With add false, existing links are deleted
     * first. Each tag id must parse as a long; a non-numeric id throws, which rolls back the
     * delete as well as any earlier inserts.
     */
    public void setTags(Set<DaoTag> tags, boolean add) throws Exception {
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if(tr.beginTransaction()){
            Connection conn = tr.getConnection();
            try{
                if(!add){
                    DaoQuery dq = new DaoQuery(conn, "DELETE FROM SOGGETTI_TAG WHERE STA_FILTER = ? AND STA_CODSOGG = ?");
                    dq.addParameter(1, this.p_setupFilter);
                    dq.addParameter(2, this.p_codice);
                    dq.executeCommand();
                }
                //set new
                for(DaoTag tag : tags){
                    // Each tag gets its own DaoQueryDML with the full three-column key and the
                    // same three values as fields.
                    DaoQueryDML ins = new DaoQueryDML(conn, "SOGGETTI_TAG");
                    ins.addKey(new KeyValue("STA_FILTER",   Types.VARCHAR, this.p_setupFilter));
                    ins.addKey(new KeyValue("STA_CODSOGG",  Types.VARCHAR, this.p_codice));
                    ins.addKey(new KeyValue("STA_CODTAG",   Types.BIGINT, Long.valueOf(tag.getId())));
                    ins.addField(new FieldValue("STA_FILTER", Types.VARCHAR, this.p_setupFilter));
                    ins.addField(new FieldValue("STA_CODSOGG", Types.VARCHAR, this.p_codice));
                    ins.addField(new FieldValue("STA_CODTAG", Types.BIGINT, Long.valueOf(tag.getId())));
                    ins.executeUpdate(true);
                }
                tr.commit();
            }catch(Exception ex){
                tr.rollback();
                throw ex;
            }
        }else{
            // Reached when beginTransaction reports failure; no tag has been touched at this
            // point.
            throw new Exception("Impossibile creare transazione per aggiornamento tag");
        }
    }

    /**
     * Returns one BaEnSoggettoContatto per SOGGETTI_CONTATTI row, ordered by SC_RIGA. Each one is
     * built with this entity's connection, filter and code, and the empty list means the subject
     * has no contacts.
     */
    public ArrayList<BaEnSoggettoContatto> getContatti() {
        ArrayList<BaEnSoggettoContatto> result = new ArrayList<>();
        String sql = "SELECT SC_RIGA FROM SOGGETTI_CONTATTI WHERE SC_FILTER = [PAR:SC_FILTER] AND SC_CODICE = [PAR:SC_CODICE] ORDER BY 1";
        DaoQuery dqCon = new DaoQuery(this.p_connection, sql);
        dqCon.addParameter("SC_FILTER", this.p_setupFilter, Types.VARCHAR);
        dqCon.addParameter("SC_CODICE", this.p_codice, Types.VARCHAR);
        DaoList dl = dqCon.getDaoList();
        for (int z = 0; z < dl.size(); z++) {
            Integer riga = dl.getIntegerValue(z, "SC_RIGA");
            BaEnSoggettoContatto enConn = new BaEnSoggettoContatto(this.p_connection, this.p_setupFilter, this.p_codice, riga);
            result.add(enConn);
        }
        return result;
    }
    
}
