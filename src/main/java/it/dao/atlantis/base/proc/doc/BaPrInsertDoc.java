/*
 * Builds a customer commitment or an outgoing invoice from a caller-supplied header map and row
 * maps, then saves it. Missing fields are filled with defaults taken from the customer or
 * supplier, the document reason, the fiscal year and the articles. Both public add methods follow
 * the same order: validaInputComune, resolveCliFor, buildTestaComune, the specific DCS_ data,
 * buildRighe through a RowAdder bound to the target data object, expense rows, totals, then
 * recAdd. State is shared through the p_ fields, so p_docInOut must be set before the header is
 * built, and setScadenze and setSpese must be called before an add method for them to take effect.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.data.DaoEntity;
import it.dao.data.FieldValue;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoArray;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Inserisce automaticamente un documento nel DB.
 */
public class BaPrInsertDoc {
    
    /**
     * Connection and company code used for every entity, lookup and calculator created by this
     * class; both are fixed at construction.
     */
    private Connection               p_connection;
    private String                   p_ditta;
    /**
     * Document direction passed to the bank lookup; it stays empty until an add method sets it to
     * "O", before buildTestaComune reads it.
     */
    private String                   p_docInOut          = "";
    /**
     * Caller's header map, keyed by column names (DC_ for the header, DCS_ for specific data);
     * buildTestaComune works on a copy, so the map itself is only read.
     */
    private HashMap<String, Object>  p_testa;
    /**
     * Caller's row maps; addImpegnoCliente writes DCCO_DTCONS into them directly, while buildRighe
     * copies each one before filling defaults.
     */
    private ArrayList<HashMap<String, Object>> p_righe;
    /**
     * Decimal places from the company setup: prices are used for the discounted net price, and
     * amounts for row amounts, the totals calculator and due dates.
     */
    private int                      p_numDecPrezzi;
    private int                      p_numDecImporti;
    private int                      p_numDecQta;
    /**
     * When left null, addFattura computes due dates itself; a non-null list, even an empty one, is
     * added as-is and the automatic computation is skipped.
     */
    private ArrayList<Hashtable<String, Object>> p_scadenze;
    /**
     * Extra expense rows, empty by default; each row is added to the document and the whole list
     * also goes to BaPrCalcDoc, so totals include them. Both add methods iterate it directly, so
     * it must not be null when they run.
     */
    private ArrayList<Hashtable<String, Object>> p_spese = new ArrayList<>();

    // -------------------------------------------------------------------------
    //  Costruttore
    // -------------------------------------------------------------------------

    public BaPrInsertDoc(Connection conn, String ditta,
                         HashMap<String, Object> testa,
                         ArrayList<HashMap<String, Object>> righe) {
        // The setup provider is queried three times here, so the connection and company must
        // already be usable at construction, not only when an add method runs.
        p_connection  = conn;
        p_ditta       = ditta;
        p_testa       = testa;
        p_righe       = righe;
        p_numDecPrezzi  = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalPrice();
        p_numDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalAmount();
        p_numDecQta     = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalQta();
    }

    // -------------------------------------------------------------------------
    //  Setter
    // -------------------------------------------------------------------------

    /** Non supportato. */
    public void setVettori(ArrayList<HashMap<String, Object>> vettori) {
        throw new UnsupportedOperationException();
    }

    /**
     * Rows are passed to rowAddScadenze unchanged; the automatic path builds rows with
     * DCSC_DATSCAD, DCSC_IMPSCAD and DCSC_IMPSCADV.
     */
    public void setScadenze(ArrayList<Hashtable<String, Object>> scadenze) {
        p_scadenze = scadenze;
    }

    /**
     * Replaces the default empty list; both add methods use it for expense rows and for the totals
     * calculation.
     */
    public void setSpese(ArrayList<Hashtable<String, Object>> spese) {
        p_spese = spese;
    }

    // -------------------------------------------------------------------------
    //  Impegno Cliente
    // -------------------------------------------------------------------------

    /**
     * Inserisce un impegno cliente.
     */
    public void addImpegnoCliente() throws Exception {
        // Must be set before buildTestaComune, which passes the direction to CalcBanca when the
        // header has no DC_BANCAAZI.
        p_docInOut = "O";

        // --- 1. Validazione input comune ---
        ValidazioneDoc val = validaInputComune("IMP_CLI");

        // --- 2. Instanzia strutture dati ---
        OrDaImpCli ord = new OrDaImpCli(p_connection, p_ditta);
        // The subject kind comes from DC_TIPOANA or the reason's CDC_TIPOANAGR; only "C" and "F"
        // resolve, and any other value stops here with an exception.
        DaoEntity  enCliFor = resolveCliFor(val.codSoggetto, val.tipoAnag);

        // --- 3. Testa ---
        Hashtable<String, Object> htTesta = buildTestaComune(val, enCliFor, "C", val.cambio);

        // --- 4. Dati specifici ---
        Vector<FieldValue> datiSpec   = buildDatiSpecImpegno(htTesta);
        
        // The header delivery date is copied into each caller row that has none, before buildRighe
        // copies the rows, so every commitment row carries a DCCO_DTCONS; rows that set their own
        // keep it.
        if (htTesta.get("DCS_DTCONS") != null) {
            for (HashMap<String, Object> riga : p_righe) {
                riga.putIfAbsent("DCCO_DTCONS", htTesta.get("DCS_DTCONS"));
            }
        }

        // The header is passed through removeByPrefix for the DCS_ prefix, because the specific
        // values travel separately through setDatiTestaSpecifici.
        ord.setTesta(DaoCollectionUtil.removeByPrefix(htTesta, "DCS_", false));
        ord.setDatiTestaSpecifici(datiSpec);

        // --- 5. Righe ---
        RigheConfig righeConf = new RigheConfig(false, false, "");
        // Commitments get no lot handling, no variant check and no exemption code. This call must
        // come after buildDatiSpecImpegno, which puts DCS_SCAMAG into htTesta for the
        // DCCO_MUOVIMAG row default.
        Vector<Hashtable> corpoCalcoli = buildRighe(ord::rowAddCorpo, htTesta, val, righeConf);
        
        // --- 5b. Spese ---
        for (Hashtable<String, Object> rowSpesa : p_spese) {
            // Expense rows are added unchanged; no defaults are filled for them.
            ord.rowAddSpese(rowSpesa);
        }

        // --- 6. Calcoli totali ---
        BaPrCalcDoc calcDoc = buildCalcDoc(htTesta);
        // If calcola fails, the totals step raises an error, and recAdd below is not reached.
        calcolaTotaliImpegno(calcDoc, ord, htTesta, corpoCalcoli);

        // --- 7. Salvataggio ---
        if (!ord.recAdd())
            throw new Exception("Impegno cliente non generato: " + val.nDoc + "/" + val.serieDoc);
    }

    // -------------------------------------------------------------------------
    //  Fattura
    // -------------------------------------------------------------------------

    /**
     * Inserisce una fattura; la testa passa anche per arricchisceTestaFattura(...).
     */
    public void addFattura() throws Exception {
        // Must be set before buildTestaComune, where it drives the bank lookup.
        p_docInOut = "O";

        // --- 1. Validazione input comune ---
        ValidazioneDoc val = validaInputComune("FATT_OUT");
        
        // --- 2. Instanzia strutture dati ---
        VeDaFattOut fat = new VeDaFattOut(p_connection, p_ditta);
        // Only "C" or "F" resolve here; the chosen kind also selects the CL_ or FR_ fields read in
        // buildTestaComune.
        DaoEntity   enCliFor = resolveCliFor(val.codSoggetto, val.tipoAnag);

        // --- 3. Testa ---
        Hashtable<String, Object> htTesta = buildTestaComune(val, enCliFor, val.tipoAnag, val.cambio);
        // Runs after the common header, so it sees every default already filled; its body is
        // empty, so the header is unchanged.
        arricchisceTestaFattura(htTesta, enCliFor, val);
        
        // --- 4. Dati specifici ---
        Vector<FieldValue> datiSpec = buildDatiSpecFattura(htTesta, val);

        // As for the commitment, the DCS_ entries are routed through removeByPrefix and passed
        // separately as datiSpec.
        fat.setTesta(DaoCollectionUtil.removeByPrefix(htTesta, "DCS_", false));
        fat.setDatiTestaSpecifici(datiSpec);

        // --- 5. Righe ---
        String codEseIva = DaoString.getNotNullString(htTesta.get("DC_CODESEIVA")).trim();
        // Invoice rows enforce lots and variants, and a header exemption code (given by the caller
        // or taken from the subject's CL_/FR_CODESEIVA) replaces the article VAT code on rows that
        // have none.
        RigheConfig righeConf = new RigheConfig(true, true, codEseIva);
        // Runs after buildDatiSpecFattura, so DCS_SCAMAG, defaulted from the reason's
        // CD_FTO_SCAMAG, is already in htTesta for the rows' DCCO_MUOVIMAG.
        Vector<Hashtable> corpoCalcoli = buildRighe(fat::rowAddCorpo, htTesta, val, righeConf);

        // --- 5b. Spese ---
        for (Hashtable<String, Object> rowSpesa : p_spese) {
            fat.rowAddSpese(rowSpesa);
        }

        // --- 6. Calcoli totali e scadenze ---
        BaPrCalcDoc calcDoc = buildCalcDoc(htTesta);
        // Totals, taxable lines and due dates are written into fat here; a failed calculation
        // throws, so recAdd is never reached.
        calcolaTotaliFattura(calcDoc, fat, htTesta, corpoCalcoli, enCliFor, val);

        // --- 7. Salvataggio ---
        fat.setForcedNumDoc(Long.valueOf(val.nDoc));
        // The document number was forced from DC_NUMDOC through Long.valueOf just before, so a
        // non-numeric number fails with NumberFormatException before saving; a false recAdd
        // becomes an exception naming number, series and date.
        if (!fat.recAdd())
            throw new Exception("Documento non generato: " + val.nDoc + "/" + val.serieDoc
                    + " del " + UtSingletonObjectProvider.getDateFormatter().format(val.dtDoc));
    }

    // -------------------------------------------------------------------------
    //  Strutture interne
    // -------------------------------------------------------------------------

    /** Dati di validazione comuni a tutti i tipi di documento. */
    private static class ValidazioneDoc {
        String   codSoggetto;
        String   cauDoc;
        String   nDoc;
        String   serieDoc;
        /**
         * Subject kind used by resolveCliFor and by the CL_/FR_ field choices.
         */
        String   tipoAnag;
        Date     dtDoc;
        BaEnSoggetto  enSogg;
        BaEnCausDoc   enCauDoc;
        BaEnEsercizio enEse;
        /**
         * Fiscal year code, taken from DC_ESERCIZIO or, when that is empty, derived from the
         * document date.
         */
        String   esercizio;
        /**
         * Set by buildTestaComune, not by validaInputComune, so it stays null until the header has
         * been built.
         */
        Double   cambio;
    }

    /**
     * Flag di comportamento che differiscono tra flusso addImpegnoCliente
     * (false) e flusso addFattura (true).
     */
    private static class RigheConfig {
        /** Gestisci il lotto della riga in base al tipo lotto dell'articolo. */
        final boolean gestisciLotti;
        /** Richiedi la variante se l'articolo ha una struttura varianti. */
        final boolean validaVarianti;
        /** Codice esenzione IVA del documento (solo fatture). */
        final String  codEseIva;

        /**
         * Commitments use (false, false, "") and invoices use (true, true, header exemption code).
         */
        RigheConfig(boolean gestisciLotti, boolean validaVarianti, String codEseIva) {
            this.gestisciLotti    = gestisciLotti;
            this.validaVarianti   = validaVarianti;
            this.codEseIva        = codEseIva;
        }
    }

    // -------------------------------------------------------------------------
    //  Validazione input comune
    // -------------------------------------------------------------------------

    private ValidazioneDoc validaInputComune(String tipoTabCausale) throws Exception {
        // Checks run in a fixed order and stop at the first failure, so a header missing both
        // subject and reason reports only the subject. The text fields are trimmed, so a value of
        // only spaces counts as missing.
        ValidazioneDoc v = new ValidazioneDoc();

        v.codSoggetto = DaoString.getNotNullString(p_testa.get("DC_SOGGETTO")).trim();
        if (v.codSoggetto.isEmpty())
            throw new Exception("Soggetto non impostato");

        v.cauDoc = DaoString.getNotNullString(p_testa.get("DC_CODCAU")).trim();
        if (v.cauDoc.isEmpty())
            throw new Exception("Causale documento non impostata");

        v.nDoc = DaoString.getNotNullString(p_testa.get("DC_NUMDOC")).trim();
        if (v.nDoc.isEmpty())
            throw new Exception("Numero documento non impostato");

        v.serieDoc = DaoString.getNotNullString(p_testa.get("DC_SERIEDOC")).trim();
        if (v.serieDoc.isEmpty())
            throw new Exception("Serie documento non impostata");

        // DC_DATDOC must already be a java.util.Date; any other type fails this cast with
        // ClassCastException.
        v.dtDoc = (Date) p_testa.get("DC_DATDOC");
        if (v.dtDoc == null)
            throw new Exception("Data documento non impostata");

        // The subject is loaded without an existence check; an unknown code is rejected later in
        // resolveCliFor.
        v.enSogg   = new BaEnSoggetto(p_connection, p_ditta, v.codSoggetto);

        // The reason is looked up in the table family named by the caller, "IMP_CLI" or
        // "FATT_OUT", so a code valid for one document type can be missing for the other.
        v.enCauDoc = new BaEnCausDoc(p_connection, p_ditta, tipoTabCausale, v.cauDoc);
        if (!v.enCauDoc.Exists())
            throw new Exception("Causale documento '" + v.cauDoc + "' non presente.");

        // Esercizio
        v.esercizio = DaoString.getNotNullString(p_testa.get("DC_ESERCIZIO"));
        // An explicit DC_ESERCIZIO is used untrimmed and is not checked here. Example: with
        // DC_ESERCIZIO absent, getEsercizioByDate gives the year found for DC_DATDOC, and an empty
        // result raises the error below.
        if (v.esercizio.isEmpty()) {
            v.esercizio = BaEnEsercizio.getEsercizioByDate(p_connection, p_ditta, v.dtDoc, "", null);
            if (v.esercizio.isEmpty())
                throw new Exception("Esercizio non trovato per data documento: "
                        + UtSingletonObjectProvider.getDateFormatter().format(v.dtDoc));
        }
        // Loaded whatever the source of the code; its existence is checked only when
        // buildTestaComune needs the year's currency.
        v.enEse   = new BaEnEsercizio(p_connection, p_ditta, v.esercizio);

        // Tipo anagrafica
        v.tipoAnag = DaoString.getNotNullString(
                p_testa.getOrDefault("DC_TIPOANA", v.enCauDoc.GetField("CDC_TIPOANAGR", "C")));

        // The tipoAnag set just above prefers the caller's DC_TIPOANA and otherwise uses the
        // reason's CDC_TIPOANAGR, with "C" as default.
        return v;
    }

    // -------------------------------------------------------------------------
    //  Costruzione testa comune
    // -------------------------------------------------------------------------

    private Hashtable<String, Object> buildTestaComune(ValidazioneDoc v,
                                                       DaoEntity enCliFor,
                                                       String tipoAnag,
                                                       Double cambioIn) throws Exception {
        // Works on a copy of p_testa and mostly uses putIfAbsent, so caller values win. DC_CAMBIO
        // is the exception: it is overwritten unless DC_CAMBIOFISSO is "S". The copy is a
        // Hashtable, so a null value in p_testa throws NullPointerException on put.
        Hashtable<String, Object> ht = new Hashtable<>();
        p_testa.forEach((kk, vv) -> ht.put(kk, vv));
        // DC_FILTER is dropped from the copy, so it never reaches the stored header.
        ht.remove("DC_FILTER");

        ht.putIfAbsent("DC_ESERCIZIO", v.esercizio);
        ht.putIfAbsent("DC_TIPOANA",   tipoAnag);

        // Valuta
        if (!ht.containsKey("DC_VALUTA")) {
            // The fiscal year must exist only when the caller gives no DC_VALUTA; the currency is
            // then the year's ES_VALUTA.
            if (!v.enEse.Exists())
                throw new Exception("Esercizio non trovato: " + v.esercizio);
            ht.put("DC_VALUTA", DaoNumeric.toInteger(v.enEse.GetField("ES_VALUTA")));
        }

        // Cambio
        ht.putIfAbsent("DC_CAMBIOFISSO", "N");
        Double cambio;
        // Example: DC_CAMBIOFISSO "S" with DC_CAMBIO 1.1 keeps 1.1. With "N" or no flag, the rate
        // comes from BaPrCalcCambio for DC_VALUTA on the document date and replaces any DC_CAMBIO
        // the caller sent.
        if ("S".equals(ht.get("DC_CAMBIOFISSO"))) {
            cambio = DaoNumeric.toDouble(ht.get("DC_CAMBIO"));
        } else {
            BaPrCalcCambio cc = new BaPrCalcCambio(p_connection, p_ditta,
                    DaoNumeric.toInteger(ht.get("DC_VALUTA")), v.dtDoc);
            cambio = cc.getCambio();
            ht.put("DC_CAMBIO", cambio);
        }
        // Memorizza il cambio determinato nei dati di validazione
        v.cambio = cambio;

        // The language comes from the subject record, with an empty default.
        ht.putIfAbsent("DC_LINGUA",  v.enSogg.GetField("SO_LINGUA", ""));

        // Controparte
        if (!ht.containsKey("DC_CODCONTROP")) {
            // The counterpart uses the customer's or supplier's code and falls back to the
            // fixed-data FS_CODCONTROP when that code is empty.
            String pfx = tipoAnag.equals("C") ? "CL_CODCONTROP" : "FR_CODCONTROP";
            String cp  = DaoString.getNotNullString(enCliFor.GetField(pfx, ""));
            if (cp.isEmpty())
                cp = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP", ""));
            ht.put("DC_CODCONTROP", cp);
        }

        // Pagamento
        String pfxPag = tipoAnag.equals("C") ? "CL_CODPAG" : "FR_CODPAG";
        // pfxPag is CL_CODPAG for customers and FR_CODPAG otherwise; the same CL_/FR_ choice is
        // repeated for the fields below.
        ht.putIfAbsent("DC_CODPAG", DaoString.getNotNullString(enCliFor.GetField(pfxPag, "")).trim());

        ht.putIfAbsent("DC_NOSPESEPAG",
                DaoString.getNotNullString(enCliFor.GetField(
                        tipoAnag.equals("C") ? "CL_NOSPESEPAG" : "FR_NOSPESEPAG", "N")).trim());

        if (!ht.containsKey("DC_SCONTOPAG")) {
            BaEnPagamento enPag = new BaEnPagamento(p_connection, p_ditta,
                    DaoString.getNotNullString(enCliFor.GetField(pfxPag, "")).trim());
            ht.put("DC_SCONTOPAG", DaoNumeric.toDouble(enPag.GetField("PG_SCONTO")));
        }

        // Acconto
        ht.putIfAbsent("DC_ACCONTO",  0.0);
        ht.putIfAbsent("DC_ACCONTOV", 0.0);

        // IVA esenzione
        ht.putIfAbsent("DC_CODESEIVA",
                DaoString.getNotNullString(enCliFor.GetField(
                        tipoAnag.equals("C") ? "CL_CODESEIVA" : "FR_CODESEIVA", "")));

        // Dati bancari
        if (!ht.containsKey("DC_BANCAAZI")) {
            // Bank data is fetched only when DC_BANCAAZI is absent. The lookup receives the
            // direction in p_docInOut, tipoAnag passed through DaoArray.findInArray over C, F and
            // N, the subject code and the resolved DC_CODPAG.
            CalcBanca ban = new CalcBanca(p_connection, p_ditta);
            Hashtable banca = ban.getDatiBanca(p_docInOut,
                    DaoArray.findInArray(new String[]{"C", "F", "N"}, tipoAnag),
                    v.codSoggetto,
                    DaoString.getNotNullString(ht.get("DC_CODPAG")), false);
            // When the lookup returns data, DC_BANCAAZI takes its TIPO and the coordinates fill
            // only absent keys; with no result DC_BANCAAZI becomes "N" and no coordinates are
            // added.
            if (banca != null) {
                ht.put("DC_BANCAAZI",   DaoString.getNotNullString(banca.get("TIPO")));
                ht.putIfAbsent("DC_CODABI",    DaoString.getNotNullString(banca.get("ABI")));
                ht.putIfAbsent("DC_CODCAB",    DaoString.getNotNullString(banca.get("CAB")));
                ht.putIfAbsent("DC_NUMCC",     DaoString.getNotNullString(banca.get("NUMCC")));
                ht.putIfAbsent("DC_CIN",       DaoString.getNotNullString(banca.get("CIN")));
                ht.putIfAbsent("DC_PREFIBAN",  DaoString.getNotNullString(banca.get("PREFIBAN")));
                ht.putIfAbsent("DC_IBAN",      DaoString.getNotNullString(banca.get("IBAN")));
                ht.putIfAbsent("DC_BBAN",      DaoString.getNotNullString(banca.get("BBAN")));
                ht.putIfAbsent("DC_IBANEST",   DaoString.getNotNullString(banca.get("IBANEST")));
                ht.putIfAbsent("DC_BIC",       DaoString.getNotNullString(banca.get("BIC")));
            } else {
                ht.put("DC_BANCAAZI", "N");
            }
        }

        // Campi comuni minori
        ht.putIfAbsent("DC_GENODP", "N");

        // Price list, discount and agent codes copy the subject's values, trimmed; for a
        // non-customer the agent lookups ask for a placeholder field name with an empty default.
        ht.putIfAbsent("DC_CODLIST",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODLIST" : "FR_CODLIST", "")));
        ht.putIfAbsent("DC_CODLISTPERS",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODLISTPERS" : "FR_CODLISTPERS", "")));
        ht.putIfAbsent("DC_CODSCON",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODSCON" : "FR_CODSCON", "")));
        ht.putIfAbsent("DC_CODSCONPERS",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODSCONPERS" : "FR_CODSCONPERS", "")));
        ht.putIfAbsent("DC_CODAGE1",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODAGE1" : "_DUMMY_", "")));
        ht.putIfAbsent("DC_CODAGE2",
                trim(enCliFor.GetField(tipoAnag.equals("C") ? "CL_CODAGE2" : "_DUMMY_", "")));

        // Magazzino
        ht.putIfAbsent("DC_CODCAUMAG", trim(v.enCauDoc.GetField("CDC_CODCAUMAG", "")));
        // The warehouse reason and depots come from the document reason, and depot 1 falls back to
        // the fixed-data FS_CODDEP when the reason has none; buildRighe uses these header values
        // as row defaults.
        if (!ht.containsKey("DC_CODDEP1")) {
            String dep1 = trim(v.enCauDoc.GetField("CDC_CODDEP1", ""));
            if (dep1.isEmpty())
                dep1 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP", ""));
            ht.put("DC_CODDEP1", dep1);
        }
        ht.putIfAbsent("DC_CODDEP2", trim(v.enCauDoc.GetField("CDC_CODDEP2", "")));

        // Valori di default fissi
        ht.putIfAbsent("DC_PESO",         0.0);
        // The remaining header fields get fixed neutral defaults: zero weights, volume and value
        // discounts, empty notes, withholding and state codes, and "N" for the VAT-inclusive
        // flags.
        ht.putIfAbsent("DC_PESONETTO",    0.0);
        ht.putIfAbsent("DC_VOLUME",       0.0);
        ht.putIfAbsent("DC_NOTETRASP",    "");
        ht.putIfAbsent("DC_NOTESTAMPA",   "");
        ht.putIfAbsent("DC_NOTEINTERNE",  "");
        ht.putIfAbsent("DC_SCORPOROIVA",  "N");
        ht.putIfAbsent("DC_SCORPMONOF",   "N");
        ht.putIfAbsent("DC_SCONTOVAL",    0.0);
        ht.putIfAbsent("DC_SCONTOVALV",   0.0);
        ht.putIfAbsent("DC_CODRITENUTA",  "");
        ht.putIfAbsent("DC_CODRITENUTA2", "");
        ht.putIfAbsent("DC_CODRITENUTA3", "");
        ht.putIfAbsent("DC_CODSTATO",     "");

        // The returned map still holds every DCS_ key copied from p_testa; the callers filter them
        // before setTesta.
        return ht;
    }

    // -------------------------------------------------------------------------
    //  Hook: arricchimento testa fattura
    // -------------------------------------------------------------------------

    /**
     * Hook per campi specifici della fattura.
     * Chiamato dopo buildTestaComune nel solo flusso fattura.
     */
    private void arricchisceTestaFattura(Hashtable<String, Object> ht,
                                         DaoEntity enCliFor,
                                         ValidazioneDoc v) throws Exception {
        // Nessuna logica aggiuntiva
    }

    // -------------------------------------------------------------------------
    //  Costruzione dati specifici
    // -------------------------------------------------------------------------

    /** Dati specifici impegno cliente — da tabella IMP_CLI_SPEC. */
    private Vector<FieldValue> buildDatiSpecImpegno(Hashtable<String, Object> htTesta) {
        // Starts from the DCS_ values of p_testa that exist in IMP_CLI_SPEC, then adds defaults
        // only for keys the header lacks.
        Vector<FieldValue> ds = buildDatiSpecDaCampiDCS("IMP_CLI_SPEC");

        // Defaults
        if (!htTesta.containsKey("DCS_SCAMAG")) {
            // DCS_SCAMAG also goes into htTesta because buildRighe reads it as the DCCO_MUOVIMAG
            // default; the other defaults below go only into ds.
            htTesta.put("DCS_SCAMAG", "S");
            ds.add(new FieldValue("DCS_SCAMAG",   Types.VARCHAR, "S"));
        }
        // Example: with no DCS_GENPROV in the header, ds gets "N"; when the header has it, ds
        // already holds the caller's value from buildDatiSpecDaCampiDCS, provided the column
        // exists in the table.
        ifAbsent(htTesta, "DCS_GENPROV",      () -> ds.add(new FieldValue("DCS_GENPROV",      Types.VARCHAR,  "N")));
        ifAbsent(htTesta, "DCS_NREGPROV",     () -> ds.add(new FieldValue("DCS_NREGPROV",     Types.BIGINT,  0L)));
        ifAbsent(htTesta, "DCS_ESERCACC",     () -> ds.add(new FieldValue("DCS_ESERCACC",     Types.VARCHAR,  "")));
        ifAbsent(htTesta, "DCS_NUMREGACC",    () -> ds.add(new FieldValue("DCS_NUMREGACC",    Types.BIGINT,  0L)));
        ifAbsent(htTesta, "DCS_DATREGACC",    () -> ds.add(new FieldValue("DCS_DATREGACC",    Types.DATE,  null)));

        return ds;
    }

    /** Dati specifici fattura — da tabella FATT_OUT_SPEC con valori default da causale. */
    private Vector<FieldValue> buildDatiSpecFattura(Hashtable<String, Object> htTesta,
                                                    ValidazioneDoc v) {
        // Same start as for the commitment, against FATT_OUT_SPEC; many defaults here come from
        // the reason's specific record through Specifici().
        Vector<FieldValue> ds = buildDatiSpecDaCampiDCS("FATT_OUT_SPEC");

        // DCS_SCAMAG — default da causale specifici
        if (!htTesta.containsKey("DCS_SCAMAG")) {
            // The value is cast to String, so the reason's CD_FTO_SCAMAG must hold text; it also
            // goes into htTesta for the rows' DCCO_MUOVIMAG.
            String val = (String) v.enCauDoc.Specifici().GetField("CD_FTO_SCAMAG", "S");
            htTesta.put("DCS_SCAMAG", val);
            ds.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, val));
        }

        // Registrazione contabile
        ifAbsent(htTesta, "DCS_REGCONT",    () -> ds.add(new FieldValue("DCS_REGCONT",    Types.VARCHAR,  "N")));
        ifAbsent(htTesta, "DCS_ESERCONT",   () -> ds.add(new FieldValue("DCS_ESERCONT",   Types.VARCHAR,  "")));
        ifAbsent(htTesta, "DCS_NUMREGCONT", () -> ds.add(new FieldValue("DCS_NUMREGCONT", Types.BIGINT,  0L)));
        ifAbsent(htTesta, "DCS_DATREGCONT", () -> ds.add(new FieldValue("DCS_DATREGCONT", Types.DATE,  null)));

        if (!htTesta.containsKey("DCS_TIPMERCE")) {
            // The goods type depends on the caller's DC_CODESEIVA in p_testa: an empty value picks
            // CD_FTO_TIPMERCE, otherwise CD_FTO_TIPMERCEES, and both fall back to the fixed-data
            // FS_TIPMERCE.
            Object tipmerce = DaoString.getNotNullString(p_testa.get("DC_CODESEIVA")).trim().isEmpty()
                    ? v.enCauDoc.Specifici().GetField("CD_FTO_TIPMERCE",
                                UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE", ""))
                    : v.enCauDoc.Specifici().GetField("CD_FTO_TIPMERCEES",
                                UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE", ""));
            ds.add(new FieldValue("DCS_TIPMERCE", Types.VARCHAR, tipmerce));
        }

        ifAbsent(htTesta, "DCS_TIPO", () ->
                ds.add(new FieldValue("DCS_TIPO", Types.VARCHAR,
                        v.enCauDoc.Specifici().GetField("CD_FTO_TIPO", "S"))));

        ifAbsent(htTesta, "DCS_SCADMAN",    () -> ds.add(new FieldValue("DCS_SCADMAN",    Types.VARCHAR,  "N")));
        ifAbsent(htTesta, "DCS_ACCCONT",    () -> ds.add(new FieldValue("DCS_ACCCONT",    Types.VARCHAR,  "N")));
        ifAbsent(htTesta, "DCS_ESERCACC",   () -> ds.add(new FieldValue("DCS_ESERCACC",   Types.VARCHAR,  "")));
        ifAbsent(htTesta, "DCS_NUMREGACC",  () -> ds.add(new FieldValue("DCS_NUMREGACC",  Types.BIGINT,  0L)));
        ifAbsent(htTesta, "DCS_DATREGACC",  () -> ds.add(new FieldValue("DCS_DATREGACC",  Types.DATE,  null)));

        // RAPPFISC
        boolean fattDiff = false;
        // An absent DCS_FATTDIFF adds "N" and leaves fattDiff false; when it is present, only the
        // exact value "S" marks the invoice as deferred.
        if (!htTesta.containsKey("DCS_FATTDIFF")) {
            ds.add(new FieldValue("DCS_FATTDIFF", Types.VARCHAR, "N"));
        } else {
            fattDiff = "S".equals(DaoString.getNotNullString(htTesta.get("DCS_FATTDIFF")));
        }
        boolean fattDifferita = fattDiff;
        if (!htTesta.containsKey("DCS_RAPPFISC")) {
            String rappCau = DaoString.getNotNullString(v.enCauDoc.Specifici().GetFieldString("CD_FTO_RAPPFISC"));
            String rappVal;
            // Example: reason code "CDS" gives "S" when deferred and "" otherwise; "CDN" gives "N"
            // or ""; "S" and "RSM" map to "S" and "R"; any other code, including empty, gives "N".
            switch (rappCau) {
                case "S":   rappVal = "S";           break;
                case "CDS": rappVal = fattDifferita ? "S" : ""; break;
                case "CDN": rappVal = fattDifferita ? "N" : ""; break;
                case "RSM": rappVal = "R";           break;
                default:    rappVal = "N";           break;
            }
            ds.add(new FieldValue("DCS_RAPPFISC", Types.VARCHAR, rappVal));
        }

        // DCS_DACONTAB and DCS_GENPROV default from the reason's CD_FTO_ fields with "S" as
        // fallback, whereas the commitment defaults DCS_GENPROV to "N".
        ifAbsent(htTesta, "DCS_DACONTAB",  () -> ds.add(new FieldValue("DCS_DACONTAB",   Types.VARCHAR,  v.enCauDoc.Specifici().GetField("CD_FTO_DACONTAB", "S"))));
        ifAbsent(htTesta, "DCS_NREGPROV",  () -> ds.add(new FieldValue("DCS_NREGPROV",   Types.BIGINT,  0L)));
        ifAbsent(htTesta, "DCS_GENPROV",   () -> ds.add(new FieldValue("DCS_GENPROV",    Types.VARCHAR,  v.enCauDoc.Specifici().GetField("CD_FTO_GENPROV", "S"))));

        // Fattura elettronica
        ifAbsent(htTesta, "DCS_NLETT",          () -> ds.add(new FieldValue("DCS_NLETT",          Types.INTEGER,  0)));
        // The electronic-invoice fields default to empty or zero, with stamp duty "N"; DCS_FE_XML
        // is declared LONGVARCHAR.
        ifAbsent(htTesta, "DCS_ANNOLETT",       () -> ds.add(new FieldValue("DCS_ANNOLETT",       Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_CAUS",        () -> ds.add(new FieldValue("DCS_FE_CAUS",        Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_TIPORIF",     () -> ds.add(new FieldValue("DCS_FE_TIPORIF",     Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_NDOC",        () -> ds.add(new FieldValue("DCS_FE_NDOC",        Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_CIG",         () -> ds.add(new FieldValue("DCS_FE_CIG",         Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_CUP",         () -> ds.add(new FieldValue("DCS_FE_CUP",         Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_STATO",       () -> ds.add(new FieldValue("DCS_FE_STATO",       Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_XML",         () -> ds.add(new FieldValue("DCS_FE_XML",         Types.LONGVARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_NOMEFILE",    () -> ds.add(new FieldValue("DCS_FE_NOMEFILE",    Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_HASH",        () -> ds.add(new FieldValue("DCS_FE_HASH",        Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_MEDIA",       () -> ds.add(new FieldValue("DCS_FE_MEDIA",       Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_BOLLO_SN",    () -> ds.add(new FieldValue("DCS_FE_BOLLO_SN",    Types.VARCHAR, "N")));
        ifAbsent(htTesta, "DCS_FE_BOLLO_IMP",   () -> ds.add(new FieldValue("DCS_FE_BOLLO_IMP",   Types.DOUBLE,  0)));
        ifAbsent(htTesta, "DCS_FE_ALTRI",       () -> ds.add(new FieldValue("DCS_FE_ALTRI",       Types.VARCHAR, "")));
        ifAbsent(htTesta, "DCS_FE_TIPODOC",     () -> ds.add(new FieldValue("DCS_FE_TIPODOC",     Types.VARCHAR, "")));

        return ds;
    }

    // -------------------------------------------------------------------------
    //  Costruzione e aggiunta righe
    // -------------------------------------------------------------------------

    /**
     * Costruisce le righe del documento e le aggiunge al documento
     * tramite il rowAdder; aggiorna corpoCalcoli per il calcolo totali.
     */
    private Vector<Hashtable> buildRighe(RowAdder rowAdder,
                                         Hashtable<String, Object> htTesta,
                                         ValidazioneDoc v,
                                         RigheConfig conf) throws Exception {

        BaPrCalcDoc calcDoc = buildCalcDoc(htTesta);
        // The same Hashtable instance is given to rowAdder and kept in corpoCalcoli, so the
        // document and the totals see identical values in input order.
        Vector<Hashtable> corpoCalcoli = new Vector<>();

        // This is the header rate already resolved by buildTestaComune; it feeds
        // calcoloImportoRiga for the currency amount.
        double cambio = DaoNumeric.toDouble(htTesta.get("DC_CAMBIO"));
        // 1-based and used in every error message, so errors point to the row's position in
        // p_righe.
        int nRiga = 1;

        for (HashMap<String, Object> riga : p_righe) {
            // Each caller row is copied into a Hashtable, so defaults never touch p_righe; a null
            // value in a row throws NullPointerException here.
            Hashtable<String, Object> htRiga = new Hashtable<>(riga);

            // Verifica presenza campi obbligatori
            if (!htRiga.containsKey("DCCO_CODART"))
                throw new Exception("Codice articolo non definito nella riga n. " + nRiga);
            if (!htRiga.containsKey("DCCO_QTA"))
                throw new Exception("Quantità non definita nella riga n. " + nRiga);

            // The code is trimmed and upper-cased for the lookup, while the row's DCCO_CODART
            // keeps the caller's spelling.
            String codArt = DaoString.getNotNullString(htRiga.get("DCCO_CODART")).trim().toUpperCase();
            MaEnArticolo enArt = new MaEnArticolo(p_connection, p_ditta, codArt);

            if (!enArt.Exists())
                throw new Exception("Articolo inesistente '" + codArt + "' nella riga n. " + nRiga);

            // Campi riga obbligatori (default da articolo)
            htRiga.putIfAbsent("DCCO_DESCR",    trim(enArt.GetField("AR_DESCR", "")));
            htRiga.putIfAbsent("DCCO_UM",        trim(enArt.GetField("AR_UM", "")));
            htRiga.putIfAbsent("DCCO_UM_UMB",    trim(enArt.GetField("AR_UM", "")));
            // The base-unit quantity comes from calcolaQtaUmBase, using the row unit (possibly the
            // article's AR_UM just defaulted) and the quantity, unless the caller supplies it.
            htRiga.putIfAbsent("DCCO_QTA_UMB",
                    UtDocUtil.calcolaQtaUmBase(p_connection, p_ditta, codArt,
                            DaoString.getNotNullString(htRiga.get("DCCO_UM")),
                            DaoNumeric.toDouble(htRiga.get("DCCO_QTA")), null));
            htRiga.putIfAbsent("DCCO_CODSTRUVAR", trim(enArt.GetField("AR_CODVAR", "")));

            // Example: an article with a variant structure on an invoice row without DCCO_CODVAR1
            // throws; on a commitment row the check is skipped and the four variant codes default
            // to "".
            if (conf.validaVarianti
                    && !htRiga.get("DCCO_CODSTRUVAR").equals("")
                    && !htRiga.containsKey("DCCO_CODVAR1"))
                throw new Exception("Variante articolo non definita su riga n. " + nRiga);

            htRiga.putIfAbsent("DCCO_CODVAR1", "");
            htRiga.putIfAbsent("DCCO_CODVAR2", "");
            htRiga.putIfAbsent("DCCO_CODVAR3", "");
            htRiga.putIfAbsent("DCCO_CODVAR4", "");

            // Gestione lotti
            if (conf.gestisciLotti)
                elaboraLotto(htRiga, enArt, v.dtDoc, nRiga);

            // Prezzi
            if (!htRiga.containsKey("DCCO_PRZ_LORDO"))
                throw new Exception("Prezzo non definito su riga n. " + nRiga);

            // The currency gross price always mirrors DCCO_PRZ_LORDO, replacing any
            // DCCO_PRZ_LORDOV from the caller.
            htRiga.put("DCCO_PRZ_LORDOV", htRiga.get("DCCO_PRZ_LORDO"));
            htRiga.putIfAbsent("DCCO_PRZMANUALE", "N");

            // Sconti
            htRiga.putIfAbsent("DCCO_SC1", 0.0);
            htRiga.putIfAbsent("DCCO_SC2", 0.0);
            htRiga.putIfAbsent("DCCO_SC3", 0.0);
            htRiga.putIfAbsent("DCCO_SC4", 0.0);
            htRiga.putIfAbsent("DCCO_SC5", 0.0);
            htRiga.putIfAbsent("DCCO_SCONTOMANUALE", "N");

            // Net prices are computed only when the caller gave no net price. A given
            // DCCO_PRZ_NETTO without DCCO_PRZ_NETTOV is copied into the currency net price.
            if (!htRiga.containsKey("DCCO_PRZ_NETTO")) {
                // DaoMath.discount receives the gross price, the five discounts SC1 to SC5
                // (defaulted to 0 above) and the price decimals; the result fills both base and
                // currency net prices.
                double netto = DaoMath.discount(
                        DaoNumeric.toDouble(htRiga.get("DCCO_PRZ_LORDO")),
                        new double[]{
                                DaoNumeric.toDouble(htRiga.get("DCCO_SC1")),
                                DaoNumeric.toDouble(htRiga.get("DCCO_SC2")),
                                DaoNumeric.toDouble(htRiga.get("DCCO_SC3")),
                                DaoNumeric.toDouble(htRiga.get("DCCO_SC4")),
                                DaoNumeric.toDouble(htRiga.get("DCCO_SC5"))
                        }, p_numDecPrezzi);
                htRiga.put("DCCO_PRZ_NETTO",  netto);
                htRiga.put("DCCO_PRZ_NETTOV", netto);
            }
            htRiga.putIfAbsent("DCCO_PRZ_NETTOV", htRiga.get("DCCO_PRZ_NETTO"));

            // Importi
            htRiga.putIfAbsent("DCCO_OMAGGIO", "N");

            // Amounts are computed only without a caller DCCO_IMPORTO; calcoloImportoRiga gets the
            // gift flag, both net prices, the quantity, the header rate and the amount decimals,
            // and its two results fill base and currency amounts.
            if (!htRiga.containsKey("DCCO_IMPORTO")) {
                Double[] calc = UtDocUtil.calcoloImportoRiga(
                        false, cambio,
                        DaoString.getNotNullString(htRiga.get("DCCO_OMAGGIO")),
                        DaoNumeric.toDouble(htRiga.get("DCCO_PRZ_NETTO")),
                        DaoNumeric.toDouble(htRiga.get("DCCO_PRZ_NETTOV")),
                        DaoNumeric.toDouble(htRiga.get("DCCO_QTA")),
                        p_numDecImporti);
                htRiga.put("DCCO_IMPORTO",  DaoNumeric.toDouble(calc[0]));
                htRiga.put("DCCO_IMPORTOV", DaoNumeric.toDouble(calc[1]));
            }

            // Campi fiscali (default = netto)
            htRiga.putIfAbsent("DCCO_IMPORTOFISC",  DaoNumeric.toDouble(htRiga.get("DCCO_IMPORTO")));
            // The fiscal amounts and prices default to the net values just computed or given, so
            // by default fiscal and commercial figures match.
            htRiga.putIfAbsent("DCCO_IMPORTOFISCV", DaoNumeric.toDouble(htRiga.get("DCCO_IMPORTOV")));
            htRiga.putIfAbsent("DCCO_PRZNETTOFISC",  DaoNumeric.toDouble(htRiga.get("DCCO_PRZ_NETTO")));
            htRiga.putIfAbsent("DCCO_PRZNETTOFISCV", DaoNumeric.toDouble(htRiga.get("DCCO_PRZ_NETTOV")));

            // IVA
            if (!htRiga.containsKey("DCCO_CODIVA")) {
                // Example: a header DC_CODESEIVA of "E1" sets DCCO_CODIVA "E1" on every invoice
                // row without one; an empty exemption code, always the case for commitments, uses
                // the article's AR_CODIVA.
                String codIva = conf.codEseIva.isEmpty()
                        ? DaoString.getNotNullString(enArt.GetField("AR_CODIVA"))
                        : conf.codEseIva;
                htRiga.put("DCCO_CODIVA", codIva);
            }

            // Monofase e conto
            htRiga.putIfAbsent("DCCO_CODMONO", DaoString.getNotNullString(enArt.GetField("AR_CODMONO")));
            // The sales account is derived from the header counterpart and the article's
            // AR_IDCONTR, with 1 as default.
            htRiga.putIfAbsent("DCCO_CONTO",
                    DaoString.getNotNullString(UtDocUtil.calcolaContropartitaVendita(p_connection, p_ditta,
                            DaoString.getNotNullString(htTesta.get("DC_CODCONTROP")),
                            DaoNumeric.toInteger(enArt.GetField("AR_IDCONTR", 1)))));

            // Listini e sconti
            if (!htRiga.containsKey("DCCO_CODLIST") && htTesta.get("DC_CODLIST") != null)
                htRiga.put("DCCO_CODLIST", htTesta.get("DC_CODLIST"));
            // Copied only when the header value is non-null; after buildTestaComune the header
            // always holds these codes, possibly empty.
            if (!htRiga.containsKey("DCCO_CODSCON") && htTesta.get("DC_CODSCON") != null)
                htRiga.put("DCCO_CODSCON", htTesta.get("DC_CODSCON"));

            // Note e riferimenti
            htRiga.putIfAbsent("DCCO_NOTESTAMPA",  "");
            htRiga.putIfAbsent("DCCO_NOTEINTERNE",  "");
            // Warehouse reason, depots and stock-movement flag default from DC_CODCAUMAG,
            // DC_CODDEP1, DC_CODDEP2 and DCS_SCAMAG, so those must be in htTesta before this loop.
            htRiga.putIfAbsent("DCCO_CODCAUMAG",    DaoString.getNotNullString(htTesta.get("DC_CODCAUMAG")));
            htRiga.putIfAbsent("DCCO_CODCAUMAGCOL", "");
            htRiga.putIfAbsent("DCCO_CODDEP",       DaoString.getNotNullString(htTesta.get("DC_CODDEP1")));
            htRiga.putIfAbsent("DCCO_CODDEPCOL",    DaoString.getNotNullString(htTesta.get("DC_CODDEP2")));
            htRiga.putIfAbsent("DCCO_MUOVIMAG",     DaoString.getNotNullString(htTesta.get("DCS_SCAMAG")));
            htRiga.putIfAbsent("DCCO_RIF",          "");
            // Each row without a UID gets a newly generated 18-character alphanumeric one.
            htRiga.putIfAbsent("DCCO_UID_RIGA",     DaoString.getAlfaNumUid(18));
            // The document date is always forced onto the row, replacing any caller value.
            htRiga.put("DCCO_DATDOC", v.dtDoc);
            htRiga.putIfAbsent("DCCO_SCORPIVA",     DaoString.getNotNullString(htTesta.get("DC_SCORPOROIVA")));
            htRiga.putIfAbsent("DCCO_COLLIRIGA",    0);
            // Origin references and evasion flags are always reset, so rows created here never
            // point to a source document even if the caller set those keys.
            htRiga.put("DCCO_DOCTABLE_OR",  "");
            htRiga.put("DCCO_NUMDOC_OR",    "");
            htRiga.put("DCCO_SERIEDOC_OR",  "");
            htRiga.put("DCCO_ESERCIZIO_OR", "");
            htRiga.put("DCCO_UID_RIGA_OR",  "");
            htRiga.put("DCCO_EVASO",        "N");
            htRiga.put("DCCO_EVADI_OR",     "N");
            htRiga.putIfAbsent("DCCO_PROV1",        0.0);
            htRiga.putIfAbsent("DCCO_MANUAL_PROV1", "N");
            htRiga.putIfAbsent("DCCO_PROV2",        0.0);
            htRiga.putIfAbsent("DCCO_MANUAL_PROV2", "N");
            htRiga.putIfAbsent("DCCO_RITENUTA",     "N");

            // The row is added to the document first; if rowAdder throws, the loop stops and the
            // row is not kept for totals.
            rowAdder.add(htRiga);
            corpoCalcoli.add(htRiga);
            nRiga++;
        }

        return corpoCalcoli;
    }

    /**
     * Gestisce il tipo di lotto per una riga:
     * verifica esistenza, creazione automatica se il tipo lo prevede, verifica stato.
     */
    private void elaboraLotto(Hashtable<String, Object> htRiga,
                               MaEnArticolo enArt,
                               java.util.Date dtDoc,
                               int nRiga) throws Exception {
        // An article without AR_CODLOTTO has no lot handling, and the row is left unchanged.
        String tipoLotto = DaoString.getNotNullString(enArt.GetField("AR_CODLOTTO", "")).trim();
        if (tipoLotto.isEmpty()) return;

        htRiga.put("DCCO_TIPOLOTTO", tipoLotto);

        // For a lot-managed article the caller must supply DCCO_CODLOTTO; no code is generated.
        if (!htRiga.containsKey("DCCO_CODLOTTO"))
            throw new Exception("Lotto non impostato su riga n. " + nRiga);

        String codLotto = DaoString.getNotNullString(htRiga.get("DCCO_CODLOTTO"));
        // The lot counts as pre-existing unless the creation branch below switches the flag to
        // "S".
        htRiga.putIfAbsent("DCCO_LOTTOCREATO", "N");

        MavEnTipiLotto enTipoLotto = new MavEnTipiLotto(p_connection, p_ditta, tipoLotto);
        if (!enTipoLotto.Exists())
            throw new Exception("Tipo lotto inesistente '" + tipoLotto + "' su riga n. " + nRiga);

        // The lot key uses the article record's AR_CODART rather than the row's code.
        MavEnLotti enLotto = new MavEnLotti(p_connection, p_ditta,
                DaoString.getNotNullString(enArt.GetField("AR_CODART")), codLotto);

        if (!enLotto.Exists()) {
            // Missing lots are created only when the lot type's TL_MODOCREA is "C"; the default
            // "M" or any other mode raises an error. Example: mode "C" and an unknown lot code
            // lead to creaLotto with the document date and DCCO_LOTTOCREATO "S".
            if (!"C".equals(enTipoLotto.GetField("TL_MODOCREA", "M")))
                throw new Exception("Lotto inesistente '" + codLotto + "' su riga n. " + nRiga);
            MavPrLotti.creaLotto(p_connection, p_ditta, tipoLotto,
                    DaoString.getNotNullString(enArt.GetField("AR_CODART")),
                    codLotto, dtDoc);
            htRiga.put("DCCO_LOTTOCREATO", "S");
        }

        // A lot whose AL_STATO is "C" is rejected; the default "A" lets the row through.
        if ("C".equals(enLotto.GetField("AL_STATO", "A")))
            throw new Exception("Lotto chiuso '" + codLotto + "' su riga n. " + nRiga);
    }

    // -------------------------------------------------------------------------
    //  Calcoli totali e scadenze
    // -------------------------------------------------------------------------

    private void calcolaTotaliImpegno(BaPrCalcDoc calcDoc,
                                      OrDaImpCli ord,
                                      Hashtable<String, Object> htTesta,
                                      Vector<Hashtable> corpo) throws Exception {
        // preparaCalcDoc loads the header subset, rows and expenses; the monofase flag is then
        // taken from the commitment's own header field.
        preparaCalcDoc(calcDoc, htTesta, corpo);
        calcDoc.setUsaMonofase(ord.getCampoTestata("DC_SCORPMONOF").equals("S"));

        // A false result becomes an exception, so nothing is saved.
        if (!calcDoc.calcola())
            throw new Exception("Calcolo totali impegno cliente non riuscito");

        ord.setTotali(new java.util.Vector<>(calcDoc.getTotaliDocumento()));

        Hashtable<String, Double[]> impon  = calcDoc.getImponibiliImposta();
        Hashtable<String, Double[]> imponV = calcDoc.getImponibiliImpostaV();
        // Without taxable figures the commitment gets totals but no DCIM_ rows.
        if (impon == null) return;

        // One DCIM_ row is added per VAT code, with index 0 as taxable and 1 as tax. Example:
        // impon {"22": [100.0, 22.0]} with no currency entry gives DCIM_IMPON 100.0, DCIM_IVA 22.0
        // and zero currency values.
        for (String codIva : impon.keySet()) {
            Double[] r  = impon.get(codIva);
            Double[] rV = (imponV != null && imponV.containsKey(codIva))
                    ? imponV.get(codIva) : new Double[]{0.0, 0.0};
            Hashtable<String, Object> rigaImp = new Hashtable<>();
            rigaImp.put("DCIM_CODIVA", codIva);
            rigaImp.put("DCIM_IMPON",  r[0]);
            rigaImp.put("DCIM_IVA",    r[1]);
            rigaImp.put("DCIM_IMPONV", rV[0]);
            rigaImp.put("DCIM_IVAV",   rV[1]);
            ord.rowAddImponibili(rigaImp);
        }
    }

    /**
     * Unlike the commitment, taxable lines are written by calcDoc.setImponibiliDocumento(fat), and
     * due dates are added afterwards.
     */
    private void calcolaTotaliFattura(BaPrCalcDoc calcDoc,
                                      VeDaFattOut fat,
                                      Hashtable<String, Object> htTesta,
                                      Vector<Hashtable> corpo,
                                      DaoEntity enCliFor,
                                      ValidazioneDoc v) throws Exception {
        preparaCalcDoc(calcDoc, htTesta, corpo);
        calcDoc.setUsaMonofase(fat.getCampoTestata("DC_SCORPMONOF").equals("S"));

        if (!calcDoc.calcola())
            throw new Exception("Calcolo totali documento non riuscito");

        fat.setTotali(new Vector<>(calcDoc.getTotaliDocumento()));
        // Taxable lines go into the invoice through BaPrCalcDoc itself, not through a loop here.
        calcDoc.setImponibiliDocumento(fat);

        // A null list triggers the automatic computation; a list set by setScadenze, even an empty
        // one, is used as it is.
        if (p_scadenze == null) {
            // Calcola scadenze automaticamente
            String tipoAnag = DaoString.getNotNullString(htTesta.get("DC_TIPOANA"));
            // The excluded months and day for due dates come from the subject's CL_ or FR_ NOSCAD
            // fields, chosen by DC_TIPOANA.
            int meseEscl1  = DaoNumeric.toInteger(enCliFor.GetField(tipoAnag.equals("C") ? "CL_NOSCAD1" : "FR_NOSCAD1"));
            int meseEscl2  = DaoNumeric.toInteger(enCliFor.GetField(tipoAnag.equals("C") ? "CL_NOSCAD2" : "FR_NOSCAD2"));
            int gioScad    = DaoNumeric.toInteger(enCliFor.GetField(tipoAnag.equals("C") ? "CL_NOSCADGG" : "FR_NOSCADGG"));
            int valuta     = DaoNumeric.toInteger(fat.getCampoTestata("DC_VALUTA"));
            int valutaEserc = DaoNumeric.toInteger(v.enEse.GetField("ES_VALUTA"));
            double cambio  = DaoNumeric.toDouble(htTesta.get("DC_CAMBIO"));
            // True when the invoice currency equals the fiscal year's currency; it selects which
            // totals feed the due-date calculation.
            boolean inValuta = (valutaEserc == valuta);

            // If calcola returns false or the result list is null, the invoice is saved without
            // due dates and no error is raised.
            BaPrCalcScadenze scad = new BaPrCalcScadenze(p_connection, p_ditta);
            if (scad.calcola(valuta, valutaEserc, cambio,
                    DaoString.getNotNullString(fat.getCampoTestata("DC_CODPAG")),
                    v.dtDoc,
                    calcDoc.getTotAPagare(inValuta),
                    calcDoc.getTotImponibile(inValuta),
                    calcDoc.getTotIva(inValuta),
                    calcDoc.getTotSpese(inValuta),
                    p_numDecImporti, meseEscl1, meseEscl2, gioScad)) {
                DaoList result = scad.getScadenze();
                if (result != null) {
                    // Each result row's DATA, IMPORTO and IMPORTOV become one DCSC_ row, in the
                    // order returned.
                    for (int z = 0; z < result.size(); z++) {
                        Hashtable<String, Object> rigaScad = new Hashtable<>();
                        rigaScad.put("DCSC_DATSCAD",  result.getValue(z, "DATA"));
                        rigaScad.put("DCSC_IMPSCAD",  result.getValue(z, "IMPORTO"));
                        rigaScad.put("DCSC_IMPSCADV", result.getValue(z, "IMPORTOV"));
                        fat.rowAddScadenze(rigaScad);
                    }
                }
            }
        } else {
            //Aggiungo le scadenze impostate tramite setScadenze
            p_scadenze.forEach(fat::rowAddScadenze);
        }
    }
    
    // -------------------------------------------------------------------------
    //  Helper condivisi
    // -------------------------------------------------------------------------

    private BaPrCalcDoc buildCalcDoc(Hashtable<String, Object> htTesta) {
        // A fresh calculator per call, bound to the document currency and the amount decimals;
        // DC_VALUTA must already be resolved by buildTestaComune.
        return new BaPrCalcDoc(p_connection, p_ditta,
                DaoNumeric.toInteger(htTesta.get("DC_VALUTA")), p_numDecImporti);
    }

    private void preparaCalcDoc(BaPrCalcDoc calcDoc,
                                Hashtable<String, Object> htTesta,
                                Vector<Hashtable> corpo) {
        // Only the fields the totals need are copied; the withholding codes are turned into
        // strings, and because tp is a Hashtable, each other copied header value must be non-null.
        Hashtable<String, Object> tp = new Hashtable<>();
        tp.put("DC_CAMBIO",        htTesta.get("DC_CAMBIO"));
        tp.put("DC_VALUTA",        htTesta.get("DC_VALUTA"));
        tp.put("DC_SCONTOPAG",     htTesta.get("DC_SCONTOPAG"));
        tp.put("DC_SCONTOVAL",     htTesta.get("DC_SCONTOVAL"));
        tp.put("DC_SCONTOVALV",    htTesta.get("DC_SCONTOVALV"));
        tp.put("DC_ACCONTO",       htTesta.get("DC_ACCONTO"));
        tp.put("DC_ACCONTOV",      htTesta.get("DC_ACCONTOV"));
        tp.put("DC_SCORPOROIVA",   htTesta.get("DC_SCORPOROIVA"));
        tp.put("DC_CODRITENUTA",   DaoString.getNotNullString(htTesta.get("DC_CODRITENUTA")));
        tp.put("DC_CODRITENUTA2",  DaoString.getNotNullString(htTesta.get("DC_CODRITENUTA2")));
        tp.put("DC_CODRITENUTA3",  DaoString.getNotNullString(htTesta.get("DC_CODRITENUTA3")));

        calcDoc.setTestaPiede(tp);
        calcDoc.setCorpo(corpo);
        // The expense list is copied into a new Vector for the calculator.
        calcDoc.setSpese(new Vector<>(p_spese));
        calcDoc.setUsaMonofase(
                DaoString.getNotNullString(htTesta.get("DC_SCORPMONOF")).equals("S"));
    }

    /**
     * Costruisce il vettore di campi specifici semplici (tipo-dichiarato dalla tabella)
     * a partire dai campi DCS_ della testa p_testa.
     */
    private Vector<FieldValue> buildDatiSpecDaCampiDCS(String nomeTabella) {
        Vector<FieldValue> ds = new Vector<>();
        // The table schema supplies each column's SQL type, so a DCS_ key with no matching column,
        // or with a null value, is left out. The keys come from p_testa, so defaults added later
        // to the enriched header are not included here.
        DaoSchemaTable schTbl = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection).getSchemaContainer().getTable(nomeTabella);
        p_testa.forEach((campo, valore) -> {
            if (campo.startsWith("DCS_") && schTbl.getField(campo) != null && valore != null)
                ds.add(new FieldValue(campo, schTbl.getField(campo).getFieldType(), valore));
        });
        return ds;
    }

    /**
     * Risolve l'oggetto anagrafico (BaEnCliente o BaEnFornitore).
     */
    private DaoEntity resolveCliFor(String codSoggetto, String tipoAnag) throws Exception {
        // Only "C" and "F" are accepted, and the subject must exist in the matching customer or
        // supplier table.
        if ("C".equals(tipoAnag)) {
            BaEnCliente c = new BaEnCliente(p_connection, p_ditta, codSoggetto);
            if (!c.Exists())
                throw new Exception("Soggetto non definito come cliente: " + codSoggetto);
            return c;
        } else if ("F".equals(tipoAnag)) {
            BaEnFornitore f = new BaEnFornitore(p_connection, p_ditta, codSoggetto);
            if (!f.Exists())
                throw new Exception("Soggetto non definito come fornitore: " + codSoggetto);
            return f;
        } else {
            throw new Exception("Tipo anagrafica non gestito: " + tipoAnag);
        }
    }

    // -------------------------------------------------------------------------
    //  Helper privati e funzionale
    // -------------------------------------------------------------------------

    @FunctionalInterface
    private interface RowAdder {
        /**
         * Lets buildRighe feed rows to either ord::rowAddCorpo or fat::rowAddCorpo while keeping
         * the checked exception, which Runnable would not allow.
         */
        void add(Hashtable<String, Object> row) throws Exception;
    }

    private static String trim(Object val) {
        // Turns null and non-string values into trimmed text through DaoString.getNotNullString.
        return DaoString.getNotNullString(val).trim();
    }

    private static void ifAbsent(Hashtable<String, Object> ht, String key, Runnable action) {
        // Example: if "DCS_NLETT" is in the header with any value, the default is not added; a
        // Hashtable holds no nulls, so presence always means a non-null caller value.
        if (!ht.containsKey(key)) action.run();
    }
}
