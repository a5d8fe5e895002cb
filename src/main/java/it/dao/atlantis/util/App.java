/*
 * A static facade that lets callers create the application's entity objects through short factory
 * methods. Most methods pass their arguments unchanged to a constructor, usually in pairs: one
 * overload takes a java.sql.Connection and one does not. DocumentoLinks(conn, classe, key) instead
 * queries DOCU_LINK and builds one link entity for each matching row. LeggiCsv loads a
 * semicolon-separated file with a header row into a DaoList. The class has no fields, so calls
 * share no state and can be made in any order.
 */
package it.dao.atlantis.util;

import it.dao.atlantis.acq.data.entity.AqEnDdtIn;
import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnCap;
import it.dao.atlantis.base.data.entity.BaEnCauDist;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDistTributi;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissiEsercizio;
import it.dao.atlantis.base.data.entity.BaEnLingua;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnPartita;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnSoggetti;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.atlantis.base.data.entity.BaEnTipoTributo;
import it.dao.atlantis.base.data.entity.BaEnTributo;
import it.dao.atlantis.base.data.entity.BaEnUm;
import it.dao.atlantis.docu.data.entity.DoEnDocumenti;
import it.dao.atlantis.docu.data.entity.DoEnDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLink;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLinks;
import it.dao.atlantis.ecom.data.entity.EcEnSito;
import it.dao.atlantis.ecom.data.entity.EcEnSitoArticoliPubblicati;
import it.dao.atlantis.ecom.data.entity.EcEnSitoArticoloPubblicato;
import it.dao.atlantis.ecom.data.entity.EcEnSitoData;
import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.lav.data.entity.LaEnMacchinario;
import it.dao.atlantis.lav.data.entity.LaEnTecnico;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnGruppoMerc;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.open2b.data.entity.O2EnSito;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.data.entity.FrwEnUser;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Every member is a public static method and the class declares no fields, so callers use it as
 * App.Azienda(...) and so on without an instance; each call returns a newly constructed object
 * rather than a cached one.
 */
public class App {

    /**
     * A new DateUtils is created on every call, so two calls never return the same object.
     */
    public static DateUtils DateUtility() {
        return new DateUtils();
    }

    public static BaEnAzienda Azienda() {
        return new BaEnAzienda();
    }

    public static BaEnAzienda Azienda(String codice) {
        return new BaEnAzienda(codice);
    }

    public static BaEnAzienda Azienda(Connection conn, String codice) {
        return new BaEnAzienda(conn, codice);
    }

    /**
     * The four keys reach the BaEnDoc constructor in the order received (tipo, esercizio, num,
     * serie); swapping arguments at the call site is not detected here.
     */
    public static BaEnDoc Doc(Connection conn, String tipo, String esercizio, String num, String serie) {
        return new BaEnDoc(conn, tipo, esercizio, num, serie);
    }

    public static BaEnDoc Doc(String tipo, String esercizio, String num, String serie) {
        return new BaEnDoc(tipo, esercizio, num, serie);
    }

    /**
     * Takes the same keys as Doc without tipo, in the order esercizio, num, serie.
     */
    public static AqEnDdtIn DDTIn(Connection conn, String esercizio, String num, String serie) {
        return new AqEnDdtIn(conn, esercizio, num, serie);
    }

    public static AqEnDdtIn DDTIn(String esercizio, String num, String serie) {
        return new AqEnDdtIn(esercizio, num, serie);
    }

    public static BaEnSoggetto Soggetto(String codice) {
        return new BaEnSoggetto(codice);
    }

    public static BaEnSoggetto Soggetto(Connection conn, String codice) {
        return new BaEnSoggetto(conn, codice);
    }

    /**
     * Unlike Soggetto, this takes no code, so the returned BaEnSoggetti is built from the
     * connection alone or from nothing.
     */
    public static BaEnSoggetti Soggetti(Connection conn) {
        return new BaEnSoggetti(conn);
    }

    public static BaEnSoggetti Soggetti() {
        return new BaEnSoggetti();
    }

    public static MaEnArticolo Articolo(Connection conn, String codice) {
        return new MaEnArticolo(conn, codice);
    }

    public static MaEnArticolo Articolo(String codice) {
        return new MaEnArticolo(codice);
    }

    public static VeEnListino Listino(Connection conn, String codice) {
        return new VeEnListino(conn, codice);
    }

    public static VeEnListino Listino(String codice) {
        return new VeEnListino(codice);
    }

    /**
     * Key types differ across the document factories: Documento and DocumentoLink take a Long,
     * while DocumentoLinks and the site factories take an Integer, so callers must pass the
     * matching wrapper type.
     */
    public static DoEnDocumento Documento(Connection conn, Long codice) {
        return new DoEnDocumento(conn, codice);
    }

    public static DoEnDocumento Documento(Long codice) {
        return new DoEnDocumento(codice);
    }

    /**
     * This overload and the three-argument DocumentoLinks further down share a name but are chosen
     * by argument count. This one returns a DoEnDocumentoLinks object; the other returns a list of
     * individual DoEnDocumentoLink objects.
     */
    public static DoEnDocumentoLinks DocumentoLinks(Connection conn, Integer codice) {
        return new DoEnDocumentoLinks(conn, codice);
    }

    public static DoEnDocumentoLinks DocumentoLinks(Integer codice) {
        return new DoEnDocumentoLinks(codice);
    }

    public static DoEnDocumentoLink DocumentoLink(Long codice) {
        return new DoEnDocumentoLink(codice);
    }

    public static DoEnDocumentoLink DocumentoLink(Connection conn, Long codice) {
        return new DoEnDocumentoLink(conn, codice);
    }

    /**
     * Runs a parameterised SELECT on DOCU_LINK and turns each returned DL_CODICE into its own
     * DoEnDocumentoLink through DocumentoLink(conn, Long), reusing the same connection. The query
     * has no ORDER BY, so the list follows whatever row order the database returns.
     */
    public static ArrayList<DoEnDocumentoLink> DocumentoLinks(Connection conn, String classe, String key) {
        ArrayList<DoEnDocumentoLink> result = new ArrayList<>();
        DaoQuery dq = new DaoQuery(conn, "SELECT DL_CODICE FROM DOCU_LINK WHERE DL_FILTER=? AND DL_CLASS=? AND DL_KEY=? ");
        // The first placeholder, DL_FILTER, is filled from the setup filter of the main frame held
        // by DaoSingletonObjectProvider, so this method depends on that frame being available when
        // it is called.
        dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
        dq.addParameter(2, classe);
        dq.addParameter(3, key);
        DaoList dl = dq.getDaoList();
        // When the query matches no rows the loop is skipped and the empty list is returned, never
        // null.
        if (dl.size() > 0) {
            for (int z = 0; z < dl.size(); z++) {
                // Column 0 of each row is converted with DaoNumeric.toLong before the lookup. For
                // example, rows holding 5 and 9 produce two link objects built from 5L and 9L, in
                // that order.
                result.add(DocumentoLink(conn, DaoNumeric.toLong(dl.getValue(z, 0))));
            }
        }

        return result;
    }

    public static FrwEnUser Utente(Connection conn, String codice) {
        return new FrwEnUser(conn, codice);
    }

    public static FrwEnUser Utente(String codice) {
        return new FrwEnUser(codice);
    }

    /**
     * Licenza takes no code, only an optional connection.
     */
    public static FrwEnLicenza Licenza(Connection conn) {
        return new FrwEnLicenza(conn);
    }

    public static FrwEnLicenza Licenza() {
        return new FrwEnLicenza();
    }

    /**
     * Three site factories exist, each keyed by an Integer code: Sito builds EcEnSito, SitoWc
     * builds WcEnSito and SitoO2 builds O2EnSito.
     */
    public static EcEnSito Sito(Connection conn, Integer codice) {
        return new EcEnSito(conn, codice);
    }

    public static WcEnSito SitoWc(Connection conn, Integer codice) {
        return new WcEnSito(conn, codice);
    }

    public static WcEnSito SitoWc(Integer codice) {
        return new WcEnSito(codice);
    }

    public static O2EnSito SitoO2(Connection conn, Integer codice){
        return new O2EnSito(conn, codice);
    }
    public static O2EnSito SitoO2(Integer codice){
        return new O2EnSito(codice);
    }

    public static EcEnSito Sito(Integer codice) {
        return new EcEnSito(codice);
    }

    /**
     * This is the only Sito overload with neither a connection nor a code.
     */
    public static EcEnSito Sito() {
        return new EcEnSito();
    }

    public static EcEnSitoData SitoData(Connection conn, Integer codice) {
        return new EcEnSitoData(conn, codice);
    }

    public static EcEnSitoData SitoData(Integer codice) {
        return new EcEnSitoData(codice);
    }

    public static MaEnListaArticoli ListaArticoli(Connection conn, String codice) {
        return new MaEnListaArticoli(conn, codice);
    }

    public static MaEnListaArticoli ListaArticoli(String codice) {
        return new MaEnListaArticoli(codice);
    }

    public static EcEnSitoArticoliPubblicati SitoArticoliPubblicati(Integer codice) {
        return new EcEnSitoArticoliPubblicati(codice);
    }

    public static EcEnSitoArticoliPubblicati SitoArticoliPubblicati(Connection conn, Integer codice) {
        return new EcEnSitoArticoliPubblicati(conn, codice);
    }

    public static EcEnSitoArticoloPubblicato SitoArticoloPubblicato(Integer codiceSito, String codiceArt) {
        return new EcEnSitoArticoloPubblicato(codiceSito, codiceArt);
    }

    public static EcEnSitoArticoloPubblicato SitoArticoloPubblicato(Connection conn, Integer codiceSito, String codiceArt) {
        return new EcEnSitoArticoloPubblicato(conn, codiceSito, codiceArt);
    }

    /**
     * The three-argument form adds ditta ahead of the code; the two shorter forms pass only the
     * code. Marca follows the same pattern.
     */
    public static MaEnGruppoMerc GruppoMerceologico(Connection conn, String ditta, String codice) {
        return new MaEnGruppoMerc(conn, ditta, codice);
    }

    public static MaEnGruppoMerc GruppoMerceologico(Connection conn, String codice) {
        return new MaEnGruppoMerc(conn, codice);
    }

     public static MaEnGruppoMerc GruppoMerceologico(String codice) {
        return new MaEnGruppoMerc(codice);
    }

    public static BaEnLingua Lingua(Connection conn, String codice) {
        return new BaEnLingua(conn, codice);
    }

    public static BaEnLingua Lingua(String codice) {
        return new BaEnLingua(codice);
    }
    
     public static BaEnNazione Nazione(Connection conn, String codice) {
        return new BaEnNazione(conn, codice);
    }

    public static BaEnNazione Nazione(String codice) {
        return new BaEnNazione(codice);
    }

    /**
     * The key map is a LinkedHashMap, so its entries keep their insertion order when handed to
     * DoEnDocumenti.
     */
    public static DoEnDocumenti Documenti(Connection conn, String classString, String table, LinkedHashMap<String, Object> key, String category) {
        return new DoEnDocumenti(conn, classString, table, key, category);
    }

    public static DoEnDocumenti Documenti(String classString, String table, LinkedHashMap<String, Object> key, String category) {
        return new DoEnDocumenti(classString, table, key, category);
    }

    public static MaEnMarca Marca(Connection conn, String ditta, String codice) {
        return new MaEnMarca(conn, ditta, codice);
    }

    public static MaEnMarca Marca(Connection conn, String codice) {
        return new MaEnMarca(conn, codice);
    }

    public static MaEnMarca Marca(String codice) {
        return new MaEnMarca(codice);
    }

    public static LaEnTecnico Tecnico(Connection conn, String codice) {
        return new LaEnTecnico(conn, codice);
    }

    public static LaEnTecnico Tecnico(String codice) {
        return new LaEnTecnico(codice);
    }

    public static LaEnMacchinario Macchinario(Connection conn, String codice) {
        return new LaEnMacchinario(conn, codice);
    }

    public static LaEnMacchinario Macchinario(String codice) {
        return new LaEnMacchinario(codice);
    }

    /**
     * A document cause is identified by both the document type and its code, passed in that order.
     */
    public static BaEnCausDoc CausaleDocumento(Connection conn, String tipoDoc, String codice) {
        return new BaEnCausDoc(conn, tipoDoc, codice);
    }

    public static BaEnCausDoc CausaleDocumento(String tipoDoc, String codice) {
        return new BaEnCausDoc(tipoDoc, codice);
    }

    public static BaEnCap Cap(Connection conn, String cap) {
        return new BaEnCap(conn, cap);
    }

    public static BaEnCap Cap(String cap) {
        return new BaEnCap(cap);
    }

    public static BaEnTributo Tributo(Connection conn, Long codice) {
        return new BaEnTributo(conn, codice);
    }

    public static BaEnTributo Tributo(Long codice) {
        return new BaEnTributo(codice);
    }

    /**
     * Tributo can be identified either by a single Long code or by the triple esercizio,
     * registration date and registration number. The date is a java.util.Date.
     */
    public static BaEnTributo Tributo(String esercizio, Date dtReg, Long nReg) {
        return new BaEnTributo(esercizio, dtReg, nReg);
    }

    public static BaEnTributo Tributo(Connection conn, String esercizio, Date dtReg, Long nReg) {
        return new BaEnTributo(conn,esercizio, dtReg, nReg);
    }
    
    public static BaEnPdc ContoPDC(Connection conn, String codice) {
        return new BaEnPdc(conn, codice);
    }

    public static BaEnPdc ContoPDC(String codice) {
        return new BaEnPdc(codice);
    }
    
    public static BaEnDistTributi DistintaTributi(Connection conn, Integer codice) {
        return new BaEnDistTributi(conn, codice);
    }

    public static BaEnDistTributi DistintaTributi(Integer codice) {
        return new BaEnDistTributi(codice);
    }
    
    public static BaEnTipoTributo TipoTributo(Connection conn, String codice){
        return new BaEnTipoTributo(conn, codice);
    }
    
    public static BaEnTipoTributo TipoTributo(String codice){
        return new BaEnTipoTributo(codice);
    }
    
    public static BaEnCodiceIva CodiceIva(Connection conn, String codice) {
        return new BaEnCodiceIva(conn, codice);
    }

    public static BaEnCodiceIva CodiceIva(String codice) {
        return new BaEnCodiceIva(codice);
    }
    
    /**
     * Returns exactly what DaoString.getNotNullString gives for the input; no other processing
     * happens here.
     */
    public static String ToString(String data){
        return DaoString.getNotNullString(data);
    }
    
    /**
     * Returns the DaoString Class object itself, not an instance, so callers receive the type
     * rather than a value. The return type is the raw Class.
     */
    public static Class Stringhe(){
        return DaoString.class;
    }
    
    /**
     * Keyed by the same esercizio string that Esercizio takes below, but it builds a
     * BaEnFissiEsercizio rather than a BaEnEsercizio.
     */
    public static BaEnFissiEsercizio ImpostazioniEsercizio(Connection conn, String esercizio){
        return new BaEnFissiEsercizio(conn, esercizio);
    }
    
    public static BaEnFissiEsercizio ImpostazioniEsercizio(String esercizio){
        return new BaEnFissiEsercizio(esercizio);
    }
    
    public static BaEnPagamento Pagamento(String codice){
        return new BaEnPagamento(codice);
    }
    
    public static BaEnPagamento Pagamento(Connection conn, String codice){
        return new BaEnPagamento(conn, codice);
    }
    
    public static BaEnUm UnitaMisura(String codice){
        return new BaEnUm(codice);
    }
    
    public static BaEnUm UnitaMisura(Connection conn, String codice){
        return new BaEnUm(conn, codice);
    }
    
    public static BaEnPartita Partita(Connection conn, Long codice){
        return new BaEnPartita(conn, codice);
    }
    
    public static BaEnPartita Partita(Long codice){
        return new BaEnPartita(codice);
    }
    
    public static BaEnRegistro Registro(String codice) {
        return new BaEnRegistro(codice);
    }

    public static BaEnRegistro Registro(Connection conn, String codice) {
        return new BaEnRegistro(conn, codice);
    }
    
    public static BaEnTipoMerceRSM TipoMerceRSM(Connection conn, String codice){
        return new BaEnTipoMerceRSM(conn, codice);
    }
    
    public static BaEnTipoMerceRSM TipoMerceRSM(String codice){
        return new BaEnTipoMerceRSM(codice);
    }
    
    /**
     * Reads the file in two phases: the first line becomes the column names, then every later line
     * is stored as a DaoList row starting at index 0. For example, a header "a;b" followed by
     * "1;2" and "3;4" gives columns a and b, with rows 0 and 1 holding "1","2" and "3","4". A
     * missing path does not reach the reader; it ends in the exception thrown at the end of the
     * method.
     */
    public static DaoList LeggiCsv(String filename) throws Exception {
       DaoList result = new DaoList();
        File f = new File(filename);
        // Only existence is checked. A path to a directory passes this test and then fails in
        // FileReader with a FileNotFoundException, which is rethrown.
        if (f.exists()) {
            ICsvListReader listReader = null;
            int nLine = 0;
            try {
                // FileReader decodes with the platform default charset.
                // EXCEL_NORTH_EUROPE_PREFERENCE expects ';' as the separator and '"' as the quote
                // character.
                listReader = new CsvListReader(new FileReader(f), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                // The header must be read before the loop; otherwise the first line would be
                // stored as data row 0.
                final String[] colNames = listReader.getHeader(true);
                DaoList dl = new DaoList();
                dl.setColumnName(colNames);
                CellProcessor[] processors = null;
                // read() returns null once the input is exhausted, and each non-null call moves
                // the reader to the next line.
                while (listReader.read() != null) {
                    // The processor array is sized from the current data row and rebuilt whenever
                    // a row has a different number of columns. All entries are null, which Super
                    // CSV treats as no processing, so every cell is kept as read.
                    if (processors == null || processors.length != listReader.length()) {
                        int nCol = listReader.length();
                        processors = new CellProcessor[nCol];
                    }
                    final List<Object> row = listReader.executeProcessors(processors);
                    // Only the cells present in the current line are written, so a line shorter
                    // than the header leaves its later columns unset for that row.
                    for (int col = 0; col < row.size(); col++) {
                        dl.setValue(nLine, col, row.get(col));
                    }
                    // nLine counts data lines only, because the header was consumed before the
                    // loop.
                    nLine++;
                }
                // The result is assigned only after the whole file has been read. Any exception
                // leaves the method instead of returning a partly filled list.
                result= dl;
            } catch (SuperCsvCellProcessorException ex) {
               throw ex;
            } catch (FileNotFoundException ex) {
            throw ex;
            } catch (IOException ex) {
               throw ex;
            } finally {
                // Closing the CsvListReader also closes the FileReader it wraps. If close itself
                // throws, that IOException replaces any exception already leaving the try block.
                if (listReader != null) {
                    try {
                        listReader.close();
                    } catch (IOException ex) {
                       throw ex;
                    }
                }
            }
          return result;
        }
        // Reached only when the file does not exist. The caller gets a plain Exception whose
        // message is "File non trovato: " followed by the path exactly as passed.
        throw new Exception("File non trovato: " + filename);
    }
    
    /**
     * Identified by the same triple as the second form of Tributo: esercizio, registration date
     * and registration number.
     */
    public static BaEnRegistrazionePN RegistrazionePn(Connection conn, String esercizio, Date datReg, Long numreg){
        return new BaEnRegistrazionePN(conn, esercizio, datReg, numreg);
    }
    
    public static BaEnRegistrazionePN RegistrazionePn(String esercizio, Date datReg, Long numreg){
        return new BaEnRegistrazionePN(esercizio, datReg, numreg);
    }
    
    public static BaEnEsercizio Esercizio(Connection conn, String esercizio){
        return new BaEnEsercizio(conn, esercizio);
    }
    
    public static BaEnEsercizio Esercizio(String esercizio){
        return new BaEnEsercizio(esercizio);
    }
    
    /**
     * Builds a BaEnCauDist from the code alone or with a connection; the method name and the
     * returned type differ, and callers receive BaEnCauDist.
     */
    public static BaEnCauDist DistintaEffetti(Connection conn, String codice){
        return new BaEnCauDist(conn, codice);
    }
    
    public static BaEnCauDist DistintaEffetti( String codice){
        return new BaEnCauDist( codice);
    }
}
