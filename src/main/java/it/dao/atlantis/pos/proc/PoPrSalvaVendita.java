/*
 * Saves a point-of-sale sale as a POS document. It checks the licence expiry against the sale date
 * and reserves a free document number. It then fills the header from the default POS causal, the
 * client record and the request map, and builds one body row per request row with cascaded
 * discounts. It runs the document calculator for totals, VAT lines and payment schedules, and
 * spreads the document discount over the fiscal row amounts. Finally it writes everything with one
 * recAdd call and processes the document messages. The two static helpers read the default POS
 * causal and its default client for a company code.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnContropartiteVenAcq;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.pos.util.PoUtSalvaVenditaResult;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.data.DaoQuery;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds a connection, company, workstation, user and rounding settings, and can save
 * any number of sales through salva; it keeps no state between calls.
 */
public class PoPrSalvaVendita {

    /**
     * Shared by every query and entity built in salva; the class never opens, commits or closes
     * it.
     */
    private final Connection p_conn;
    /**
     * Company code, passed as the filter value to every query, counter and entity lookup.
     */
    private final String p_ditta;
    private final String p_postazione;
    private final String p_utente;
    /**
     * Decimals used to round the net unit price after each discount step in salva.
     */
    private final int p_nDecPrezzi;
    /**
     * Decimals handed to the document calculator, the schedule calculator and the fiscal discount
     * rounding.
     */
    private final int p_nDecImporti;

    public PoPrSalvaVendita(Connection conn, String ditta, String postazione, String utente, int nDecPrezzi, int nDecImporti) {
        this.p_conn = conn;
        this.p_ditta = ditta;
        this.p_postazione = postazione;
        this.p_utente = utente;
        this.p_nDecPrezzi = nDecPrezzi;
        this.p_nDecImporti = nDecImporti;
    }

    /**
     * Reads the company's default POS causal (CDC_DEFAULT = 'S') joined with its POS settings, and
     * returns the series, transport and warehouse causals, deposits, counterpart, the
     * warehouse-movement flag and the accounting flag. When no row matches, the map is empty, and
     * salva then works with empty strings for all of these.
     */
    public static HashMap<String, Object> getDatiCausale(Connection conn, String ditta) {
        HashMap<String, Object> result = new HashMap<>();

        String sql = "SELECT C.CDC_CODICE, C.CDC_CODSERIE, C.CDC_CODCAUTRASP, C.CDC_CODCAUMAG, "
                + "C.CDC_CODDEP1, C.CDC_CODDEP2, C.CDC_CODCONTROP, S.CD_POS_SCAMAG, S.CD_POS_DACONTAB "
                + " FROM CAUSALI_DOC_C C "
                + " INNER JOIN CAUSALI_DOC_POS S "
                + "         ON C.CDC_FILTER = S.CD_POS_FILTER "
                + "        AND C.CDC_CODICE = S.CD_POS_CODICE"
                + " WHERE C.CDC_TIPDOC = 'POS' AND "
                + "   C.CDC_FILTER = ? AND "
                + "   C.CDC_DEFAULT = 'S'";

        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);

        // Only the single row given back by getRow is read, so the result describes one default
        // causal even if the company had several.
        Object row[] = dq.getRow();
        if (row != null) {
            // Every value goes through getNotNullString, so callers can compare entries with
            // equals("") without a null check.
            result.put("cau", DaoString.getNotNullString(row[0]));
            result.put("serie", DaoString.getNotNullString(row[1]));
            result.put("cautrasp", DaoString.getNotNullString(row[2]));
            result.put("caumag", DaoString.getNotNullString(row[3]));
            result.put("coddep1", DaoString.getNotNullString(row[4]));
            result.put("coddep2", DaoString.getNotNullString(row[5]));
            result.put("controp", DaoString.getNotNullString(row[6]));
            result.put("scamag", DaoString.getNotNullString(row[7]));
            result.put("da_contab", DaoString.getNotNullString(row[8]));
        }

        return result;
    }

    /**
     * Returns the client set on the default POS causal, with its business name, price lists and
     * payment terms. Every join is an inner join, so a missing client, subject or payment record
     * yields an empty map, just like a missing causal.
     */
    public static HashMap<String, Object> getDefaultCli(Connection conn, String ditta) {
        HashMap<String, Object> result = new HashMap<>();

        String sql = "SELECT S.CD_POS_CODCLI, "
                + "      SO.SO_RAGSOC, "
                + "      CL.CL_CODLIST, "
                + "      CL.CL_CODLISTPERS, "
                + "      CL.CL_CODPAG, "
                + "      P.PG_DESCR "
                + "FROM CAUSALI_DOC_C C "
                + " INNER JOIN CAUSALI_DOC_POS S "
                + "         ON C.CDC_FILTER = S.CD_POS_FILTER "
                + "        AND C.CDC_CODICE = S.CD_POS_CODICE "
                + " INNER JOIN CLIENTI CL "
                + "         ON S.CD_POS_FILTER = CL.CL_FILTER "
                + "        AND S.CD_POS_CODCLI = CL.CL_CODICE "
                + " INNER JOIN SOGGETTI SO "
                + "         ON S.CD_POS_FILTER = SO.SO_FILTER "
                + "        AND S.CD_POS_CODCLI = SO.SO_CODICE "
                + " INNER JOIN PAGAMENTI_T P "
                + "         ON P.PG_FILTER = CL.CL_FILTER "
                + "        AND P.PG_CODICE = CL.CL_CODPAG "
                + "WHERE C.CDC_TIPDOC = 'POS' AND "
                + "   C.CDC_FILTER = ? AND "
                + "   C.CDC_DEFAULT = 'S'";

        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);

        Object row[] = dq.getRow();
        if (row != null) {
            result.put("codcli", DaoString.getNotNullString(row[0]));
            result.put("rs", DaoString.getNotNullString(row[1]));
            result.put("list", DaoString.getNotNullString(row[2]));
            result.put("list_pers", DaoString.getNotNullString(row[3]));
            result.put("pagamento", DaoString.getNotNullString(row[4]));
            result.put("pagamento_descr", DaoString.getNotNullString(row[5]));
        }

        return result;
    }

    /**
     * Builds and saves one sale; testa holds header values such as dataVendita, codCli, codPag,
     * discounts and payment amounts, and righe holds the article rows. It returns the number,
     * series and year that were assigned, and throws on a missing date, an expired licence, an
     * undefined department article or a failed save.
     */
    public PoUtSalvaVenditaResult salva(Map<String, Object> testa, List<Map<String, Object>> righe) throws Exception {
        // The cast needs a java.util.Date under dataVendita; any other type fails here with
        // ClassCastException.
        Date dtDoc = (Date)testa.get("dataVendita");

        if( dtDoc==null)
            throw new Exception("Data vendita non valida");

        FrwEnLicenza enLic = new FrwEnLicenza(p_conn);
        // The flag is cleared before the check, so a sale dated past the expiry throws and leaves
        // the flag false; the check only narrows the state the key gave, it never widens it.
        boolean licOk = DaoSingletonObjectProvider.isLicOk();
        // With no expiry date stored, the flag is set true and the AND below leaves the earlier
        // state unchanged.
        if (enLic.GetFieldDate("LT_SCADENZA") != null) {
            DaoSingletonObjectProvider.setLicOk(false);
            if (DaoDate.after(dtDoc,enLic.GetFieldDate("LT_SCADENZA"),true)) {
                throw new Exception("Licenza scaduta");
            }
            else
              DaoSingletonObjectProvider.setLicOk(true);
        }
        else
          DaoSingletonObjectProvider.setLicOk(true);
        // The final value is true only if the flag was already true before this call and the
        // expiry check passed.
        DaoSingletonObjectProvider.setLicOk(licOk && DaoSingletonObjectProvider.isLicOk());


        // Company fixed settings, read later for the default deposit and for the articles mapped
        // to department keys.
        BaEnFissi fissi = new BaEnFissi(p_conn, p_ditta);

        HashMap<String, Object> datiCausale = getDatiCausale(p_conn, p_ditta);

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(dtDoc);
        // The fiscal year is taken as the calendar year of the sale date, as a plain decimal
        // string, and keys both the counter and the document lookup.
        String eserc = String.valueOf(cal.get(Calendar.YEAR));

        BaDaDocGenerateInterface documentData = null;
        String serieDoc = DaoString.getNotNullString(datiCausale.get("serie"));
        String docNumber = "";

        String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=?";
        Vector<KeyValue> vtKey;

        // avanza il contatore finché il numero documento non risulta libero
        boolean recLoaded = true;
        // Each pass takes the next value of the POS counter for this year and series and stores it
        // back, then looks for an existing document with that number. For example, with the
        // counter at 41 the pass tries 0000042; if 42 is taken, the next pass tries 43. The loop
        // ends at the first number that loads nothing.
        while (recLoaded) {

            DaoCounter dc = new DaoCounter(p_conn, eserc, serieDoc, "POS", p_ditta);
            long nDoc = dc.getCounter() + 1;
            dc.setCounter(nDoc);

            // Numbers are left-padded with zeros to seven characters, so 42 becomes 0000042;
            // longer numbers are not cut.
            docNumber = DaoString.padl(Long.toString(nDoc), 7, '0');

            vtKey = new Vector();
            vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, p_ditta));
            vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, docNumber));
            vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
            vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserc));

            // A fresh document object is made on each pass, so the one left after the loop is the
            // one whose lookup found nothing, and it receives the new sale.
            documentData = new PoDaPosOut(p_conn, p_ditta);

            recLoaded = documentData.recLoad(filtroWhere, vtKey);
        }

        String codCli = DaoString.getNotNullString(testa.get("codCli"));
        String cauDoc = DaoString.getNotNullString(datiCausale.get("cau"));
        String codPag = DaoString.getNotNullString(testa.get("codPag"));

        // Subject and client data for the client sent in the request, not the causal's default
        // client.
        BaEnSoggetto datiSogg = new BaEnSoggetto(p_conn, p_ditta, codCli);
        BaEnCliente datiCli = datiSogg.Cliente();

        // The currency valid on the sale date drives the calculator, the exchange rate and the
        // schedules.
        Integer valuta = BaEnValuta.getByDate(p_conn, dtDoc, p_ditta);
        BaPrCalcDoc calcDoc = new BaPrCalcDoc(p_conn, p_ditta, valuta, p_nDecImporti);
        // Collects the same row tables passed to rowAddCorpo, so the calculator sees the
        // pre-fiscal values of each row.
        Vector<Hashtable> corpo = new Vector();

        // Created here but only used after the totals are computed, and only when calcola
        // succeeds.
        BaPrCalcScadenze scad = new BaPrCalcScadenze(p_conn, p_ditta);

        Hashtable fldTesta = new Hashtable();
        fldTesta.put("DC_NUMDOC", docNumber);
        fldTesta.put("DC_SERIEDOC", serieDoc);
        fldTesta.put("DC_ESERCIZIO", eserc);

        fldTesta.put("DC_DATDOC", dtDoc);
        fldTesta.put("DC_CODCAU", cauDoc);
        // The analysis type is always C here, which picks the client branch when the schedule data
        // is read below.
        fldTesta.put("DC_TIPOANA", "C");
        fldTesta.put("DC_SOGGETTO", codCli);
        fldTesta.put("DC_VALUTA", valuta);
        fldTesta.put("DC_CAMBIOFISSO", "N");

        // The rate for the document currency on the sale date; the same object supplies the rate
        // again to the schedule calculation.
        BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_conn, p_ditta, valuta.intValue(), dtDoc);

        fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));

        // Optional client fields are copied only when present, because Hashtable rejects null
        // values with NullPointerException.
        if (datiSogg.GetField("SO_LINGUA") != null) {
            fldTesta.put("DC_LINGUA", datiSogg.GetField("SO_LINGUA"));
        }

        if (datiCli.GetField("CL_CODESEIVA") != null) {
            fldTesta.put("DC_CODESEIVA", datiCli.GetField("CL_CODESEIVA"));
        }

        if (datiCli.GetField("CL_CODCONTROP") != null) {
            fldTesta.put("DC_CODCONTROP", datiCli.GetField("CL_CODCONTROP"));
        }

        // A non-empty counterpart on the causal replaces the client's one set just above.
        if (!DaoString.getNotNullString(datiCausale.get("controp")).equals("")) {
            fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(datiCausale.get("controp")));
        }

        fldTesta.put("DC_CODPAG", codPag);

        // lettura dati banca
        CalcBanca cb = new CalcBanca(p_conn, p_ditta);
        // Only the TIPO entry of the bank data is used, and DC_BANCAAZI is left unset when no bank
        // data comes back.
        Hashtable htBanca = cb.getDatiBanca("O", 0, codCli, codPag, false);
        if (htBanca != null) {
            fldTesta.put("DC_BANCAAZI", DaoString.getNotNullString(htBanca.get("TIPO")));
        }

        fldTesta.put("DC_NOSPESEPAG", DaoString.getNotNullString(datiCli.GetField("CL_NOSPESEPAG")));

        // The percentage discount from the request becomes the payment discount, and scontoImp
        // below becomes the value discount.
        fldTesta.put("DC_SCONTOPAG", DaoNumeric.toDouble(testa.get("scontoPerc")));
        fldTesta.put("DC_ACCONTO", new Double(0));
        fldTesta.put("DC_ACCONTOV", new Double(0));

        fldTesta.put("DC_CODLIST", DaoString.getNotNullString(testa.get("codList")));

        if (datiCli.GetField("CL_CODLISTPERS") != null) {
            fldTesta.put("DC_CODLISTPERS", datiCli.GetField("CL_CODLISTPERS"));
        }

        if (datiCli.GetField("CL_CODSCON") != null) {
            fldTesta.put("DC_CODSCON", datiCli.GetField("CL_CODSCON"));
        }

        if (datiCli.GetField("CL_CODSCONPERS") != null) {
            fldTesta.put("DC_CODSCONPERS", datiCli.GetField("CL_CODSCONPERS"));
        }

        if (datiCli.GetField("CL_CODAGE1") != null) {
            fldTesta.put("DC_CODAGE1", datiCli.GetField("CL_CODAGE1"));
        }

        if (datiCli.GetField("CL_CODAGE2") != null) {
            fldTesta.put("DC_CODAGE2", datiCli.GetField("CL_CODAGE2"));
        }

        fldTesta.put("DC_CODABI", DaoString.getNotNullString(datiCli.GetField("CL_CODABI")));
        fldTesta.put("DC_CODCAB", DaoString.getNotNullString(datiCli.GetField("CL_CODCAB")));
        fldTesta.put("DC_NUMCC", DaoString.getNotNullString(datiCli.GetField("CL_NUMCC")));
        fldTesta.put("DC_CIN", DaoString.getNotNullString(datiCli.GetField("CL_CIN")));
        fldTesta.put("DC_PREFIBAN", DaoString.getNotNullString(datiCli.GetField("CL_PREFIBAN")));
        fldTesta.put("DC_BBAN", DaoString.getNotNullString(datiCli.GetField("CL_BBAN")));
        fldTesta.put("DC_IBAN", DaoString.getNotNullString(datiCli.GetField("CL_IBAN")));
        fldTesta.put("DC_IBANEST", DaoString.getNotNullString(datiCli.GetField("CL_IBANEST")));

        if (datiCli.GetField("CL_CODTRASP") != null) {
            fldTesta.put("DC_CODTRASP", datiCli.GetField("CL_CODTRASP"));
        }

        if (datiCli.GetField("CL_CODPORTO") != null) {
            fldTesta.put("DC_CODPORTO", datiCli.GetField("CL_CODPORTO"));
        }

        if (datiCli.GetField("CL_CODASPETTO") != null) {
            fldTesta.put("DC_CODASPETTO", datiCli.GetField("CL_CODASPETTO"));
        }

        fldTesta.put("DC_CODCAUTRASP", DaoString.getNotNullString(datiCausale.get("cautrasp")));
        fldTesta.put("DC_CODCAUMAG", DaoString.getNotNullString(datiCausale.get("caumag")));

        // An empty first deposit on the causal falls back to the company default FS_CODDEP, with
        // "" if that is missing too.
        if (DaoString.getNotNullString(datiCausale.get("coddep1")).equals("")) {
            fldTesta.put("DC_CODDEP1", fissi.GetField("FS_CODDEP", ""));
        } else {
            fldTesta.put("DC_CODDEP1", DaoString.getNotNullString(datiCausale.get("coddep1")));
        }

        fldTesta.put("DC_CODDEP2", DaoString.getNotNullString(datiCausale.get("coddep2")));

        fldTesta.put("DC_NCOLLI", new Integer(0));
        fldTesta.put("DC_PESO", new Double(0));
        fldTesta.put("DC_PESONETTO", new Double(0));
        fldTesta.put("DC_VOLUME", new Double(0));

        fldTesta.put("DC_NOTETRASP", "");
        fldTesta.put("DC_NOTESTAMPA", "");
        fldTesta.put("DC_NOTEINTERNE", "");

        fldTesta.put("DC_SCORPOROIVA", DaoString.getNotNullString(datiCli.GetField("CL_SCORPOROIVA")));

        fldTesta.put("DC_SCORPMONOF", "N");

        fldTesta.put("DC_SCONTOVAL",DaoNumeric.toDouble(testa.get("scontoImp")));
        fldTesta.put("DC_SCONTOVALV", new Double(0));

        // The header must be set before the rows, because the row loop reads the exemption code,
        // counterpart, list, deposits and warehouse causal back from the header.
        documentData.setTesta(fldTesta);

        // The tender amounts are only stored in the POS-specific data; they do not feed the
        // document totals computed below.
        double contanti =DaoNumeric.toDouble(testa.get("contanti"));
        double assegno = DaoNumeric.toDouble(testa.get("assegno"));
        double pos = DaoNumeric.toDouble(testa.get("pos"));
        double cartaCredito = DaoNumeric.toDouble(testa.get("carta"));
        double aCredito = DaoNumeric.toDouble(testa.get("acredito"));
        double resto = DaoNumeric.toDouble(testa.get("resto"));

        // dati specifici
        Vector<FieldValue> datiSpec = new Vector();
        datiSpec.add(new FieldValue("DCS_SCADMAN", Types.VARCHAR, "N"));
        datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, DaoString.getNotNullString(datiCausale.get("scamag"))));
        datiSpec.add(new FieldValue("DCS_STPCASSA", Types.VARCHAR, "N"));
        datiSpec.add(new FieldValue("DCS_CASH", Types.DOUBLE, contanti));
        datiSpec.add(new FieldValue("DCS_CHEQ", Types.DOUBLE, assegno));
        datiSpec.add(new FieldValue("DCS_POS", Types.DOUBLE, pos));
        datiSpec.add(new FieldValue("DCS_CARD", Types.DOUBLE, cartaCredito));
        datiSpec.add(new FieldValue("DCS_CRED", Types.DOUBLE, aCredito));
        datiSpec.add(new FieldValue("DCS_RESTO", Types.DOUBLE, resto));

        // Only a real Boolean.TRUE gives S; a string such as "true" or a missing key gives N.
        datiSpec.add(new FieldValue("DCS_FATTURARE", Types.VARCHAR, Boolean.TRUE.equals(testa.get("fatturare"))?"S":"N"));

        datiSpec.add(new FieldValue("DCS_POSTAZIONE", Types.VARCHAR, p_postazione));
        datiSpec.add(new FieldValue("DCS_UTENTE", Types.VARCHAR, p_utente));
        datiSpec.add(new FieldValue("DCS_DACONTAB", Types.VARCHAR, DaoString.getNotNullString(datiCausale.get("da_contab"))));
        // One 24-hour HH:mm:ss stamp from the current clock is used for both creation and
        // modification time.
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        datiSpec.add(new FieldValue("DCS_ORA_CREA", Types.VARCHAR, time));
        datiSpec.add(new FieldValue("DCS_ORA_MOD", Types.VARCHAR, time));
        datiSpec.add(new FieldValue("DCS_STATO", Types.VARCHAR, "0"));
        documentData.setDatiTestaSpecifici(datiSpec);

        // matches() needs the whole code to fit, so _REP_3 matches while _REP_12 or X_REP_3 do
        // not; the code is uppercased first, so _rep_3 matches too.
        Pattern patternReparto = Pattern.compile("_REP_([0-9])");

        int nRiga = 0;
        if (righe != null) {
            for (Map<String, Object> row : righe) {
                nRiga++;

                String codArt = DaoString.getNotNullString(row.get("codart")).toUpperCase();
                String descrArt = DaoString.getNotNullString(row.get("descr")).trim();

                Matcher m = patternReparto.matcher(codArt);
                if (m.matches()) {
                    String nRep = m.group(1);
                    // A department key is swapped for the article set in the field FS2_REP<n>_ART;
                    // with no article set there, the whole save stops with an exception.
                    codArt = DaoString.getNotNullString(fissi.GetField("FS2_REP" + nRep + "_ART"));
                    if (codArt.equals(""))
                        throw new Exception("Articolo non definito per reparto n. " + nRep);
                }

                MaEnArticolo enArt = new MaEnArticolo(p_conn, p_ditta, codArt);

                double qta = DaoNumeric.toDouble(row.get("qta"));
                double prezzo = DaoNumeric.toDouble(row.get("prezzo"));
                double[] sconti = new double[]{DaoNumeric.toDouble(row.get("sc1")), DaoNumeric.toDouble(row.get("sc2")), DaoNumeric.toDouble(row.get("sc3"))};

                // Discounts are applied one after another, with rounding after each step. With
                // price 100, discounts 10, 5 and 0 and two decimals: 100 becomes 90.00, then
                // 85.50, then stays 85.50. A zero discount leaves the price unchanged.
                double prezzoNetto = prezzo;
                for (int i = 0; i < sconti.length; i++) {
                    prezzoNetto *= (100.0 - sconti[i]) / 100;
                    prezzoNetto = DaoMath.round(prezzoNetto, p_nDecPrezzi);
                }
                // The amount is quantity times the rounded net price and is not rounded itself: 3
                // × 85.50 = 256.5.
                Double importo = new Double(qta * prezzoNetto);

                // generazione dao documento
                Hashtable rowCorpo = new Hashtable();
                // Row numbers start at 1 and follow the order of righe.
                rowCorpo.put("DCCO_RIGA", nRiga);

                rowCorpo.put("DCCO_CODART", codArt);
                // A blank description from the request falls back to the article's stored
                // description.
                rowCorpo.put("DCCO_DESCR", descrArt.length()!=0?descrArt:enArt.GetField("AR_DESCR"));
                // The unit defaults to PZ, and the base-unit quantity is the same quantity with
                // the same unit, so no unit conversion happens here.
                rowCorpo.put("DCCO_UM", enArt.GetField("AR_UM", "PZ"));
                rowCorpo.put("DCCO_QTA", new Double(qta));

                rowCorpo.put("DCCO_UM_UMB", enArt.GetField("AR_UM", "PZ"));
                rowCorpo.put("DCCO_QTA_UMB", new Double(qta));

                rowCorpo.put("DCCO_CODSTRUVAR", DaoString.getNotNullString(row.get("codStruVar")));
                rowCorpo.put("DCCO_CODVAR1", DaoString.getNotNullString(row.get("var1")));
                rowCorpo.put("DCCO_CODVAR2", DaoString.getNotNullString(row.get("var2")));
                rowCorpo.put("DCCO_CODVAR3", DaoString.getNotNullString(row.get("var3")));
                rowCorpo.put("DCCO_CODVAR4", DaoString.getNotNullString(row.get("var4")));
                // The base and V columns get the same values throughout the row.
                rowCorpo.put("DCCO_PRZ_LORDO", new Double(prezzo));
                rowCorpo.put("DCCO_PRZ_LORDOV", new Double(prezzo));
                rowCorpo.put("DCCO_PRZMANUALE", "N");

                rowCorpo.put("DCCO_SC1", new Double(sconti[0]));
                rowCorpo.put("DCCO_SC2", new Double(sconti[1]));
                rowCorpo.put("DCCO_SC3", new Double(sconti[2]));
                rowCorpo.put("DCCO_SC4", new Double(0));
                rowCorpo.put("DCCO_SC5", new Double(0));
                rowCorpo.put("DCCO_SCONTOMANUALE", "N");

                rowCorpo.put("DCCO_PRZ_NETTO", prezzoNetto);
                rowCorpo.put("DCCO_PRZ_NETTOV", prezzoNetto);

                rowCorpo.put("DCCO_IMPORTO", importo);
                rowCorpo.put("DCCO_IMPORTOV", importo);
                // The fiscal amount and fiscal net price start equal to the plain ones; after the
                // calculation they may be lowered by the header discount.
                rowCorpo.put("DCCO_IMPORTOFISC", importo);
                rowCorpo.put("DCCO_IMPORTOFISCV", importo);

                rowCorpo.put("DCCO_PRZNETTOFISC", prezzoNetto);
                rowCorpo.put("DCCO_PRZNETTOFISCV", prezzoNetto);

                // When the header has a VAT exemption code, it replaces the article's own VAT code
                // on every row.
                if(DaoString.getNotNullString(documentData.getCampoTestata("DC_CODESEIVA")).equals(""))
                   rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(enArt.GetField("AR_CODIVA")));
                else
                   rowCorpo.put("DCCO_CODIVA", documentData.getCampoTestata("DC_CODESEIVA"));


                rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(enArt.GetField("AR_CODMONO")));

                //RICERCA CONTROPARTITA
                String controp = BaEnContropartiteVenAcq.calcolaContropartitaVendita(p_conn, p_ditta, DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCONTROP")), DaoNumeric.toInteger(enArt.GetField("AR_IDCONTR")));

                rowCorpo.put("DCCO_CONTO", controp);
                rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODLIST")));
                rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODSCON")));
                rowCorpo.put("DCCO_NOTESTAMPA", "");
                rowCorpo.put("DCCO_NOTEINTERNE", "");
                rowCorpo.put("DCCO_OMAGGIO", "N");
                rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCAUMAG")));
                rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP1")));
                rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP2")));
                // Whether the row moves stock comes from the causal's scamag flag, the same value
                // stored as DCS_SCAMAG.
                rowCorpo.put("DCCO_MUOVIMAG", DaoString.getNotNullString(datiCausale.get("scamag")));

                rowCorpo.put("DCCO_RIF", "");

                // Every row gets a new 18-character alphanumeric id.
                rowCorpo.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                rowCorpo.put("DCCO_DATDOC", dtDoc);

                rowCorpo.put("DCCO_SCORPIVA", "N");

                // The row goes both into the document and into corpo for the calculator; the
                // fiscal step below changes the document's own row arrays, not these tables.
                documentData.rowAddCorpo(rowCorpo);

                // calcolo documento
                corpo.add(rowCorpo);
            }
        }

        // Passes the calculator only the header values it needs: rate, currency, discounts,
        // deposits and VAT-included flag.
        Hashtable testaPiede = new Hashtable();
        testaPiede.put("DC_CAMBIO", documentData.getCampoTestata("DC_CAMBIO"));
        testaPiede.put("DC_VALUTA", documentData.getCampoTestata("DC_VALUTA"));

        testaPiede.put("DC_SCONTOPAG", documentData.getCampoTestata("DC_SCONTOPAG"));
        testaPiede.put("DC_ACCONTO", documentData.getCampoTestata("DC_ACCONTO"));
        testaPiede.put("DC_ACCONTOV", documentData.getCampoTestata("DC_ACCONTOV"));

        testaPiede.put("DC_SCORPOROIVA", documentData.getCampoTestata("DC_SCORPOROIVA"));

        testaPiede.put("DC_SCONTOVAL", documentData.getCampoTestata("DC_SCONTOVAL"));
        testaPiede.put("DC_SCONTOVALV", documentData.getCampoTestata("DC_SCONTOVALV"));

        calcDoc.setTestaPiede(testaPiede);
        calcDoc.setCorpo(corpo);

        calcDoc.setSpese(documentData.getSpese());
        // DC_SCORPMONOF is set to N above, so this always passes false.
        calcDoc.setUsaMonofase(documentData.getCampoTestata("DC_SCORPMONOF").equals("S"));

        // When calcola returns false, the totals, VAT lines and schedules are skipped, but the
        // document is still saved below.
        if (calcDoc.calcola()) {

            //CONVERSIONE FISCALE
            double totSconto = calcDoc.getTotSconto(true);
            double totMerce = calcDoc.getTotMerce(true);
            double aliqScontoFisc = 0;
            if(totMerce != 0)//evito divisione zero
                aliqScontoFisc = totSconto * 100 / totMerce;

            if(aliqScontoFisc != 0){
                // The rows from getCorpo are Object arrays, so the POS_CORPO schema gives the
                // array position of each fiscal column.
                DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
                DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable("POS_CORPO");

                int[] campiFisc = new int[4];
                campiFisc[0] = schTable.getField("DCCO_IMPORTOFISC").getFieldIndex();
                campiFisc[1] = schTable.getField("DCCO_IMPORTOFISCV").getFieldIndex();
                campiFisc[2] = schTable.getField("DCCO_PRZNETTOFISC").getFieldIndex();
                campiFisc[3] = schTable.getField("DCCO_PRZNETTOFISCV").getFieldIndex();

                Iterator itFisc = documentData.getCorpo().iterator();
                while (itFisc.hasNext()) {
                    Object rowFisc[] = (Object[]) itFisc.next();
                    for (int campo : campiFisc) {
                        double importo = DaoNumeric.toDouble(rowFisc[campo]);
                        // Each value gets the single percentage through DaoMath.discount and is
                        // rounded to the amount decimals.
                        importo = DaoMath.discount(importo, new double[]{aliqScontoFisc}, p_nDecImporti);
                        rowFisc[campo] = importo;
                    }
                }
            }

            // Each total is stored in pairs, filled from the two variants of the same calculator
            // getter.
            Vector tot = new Vector();
            tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calcDoc.getTotMerce(true)));
            tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calcDoc.getTotMerce(false)));
            tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calcDoc.getTotSpese(true)));
            tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calcDoc.getTotSpese(false)));
            tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calcDoc.getTotImponibile(true)));
            tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calcDoc.getTotImponibile(false)));
            tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calcDoc.getTotIva(true)));
            tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calcDoc.getTotIva(false)));
            tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calcDoc.getTotSconto(true)));
            tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calcDoc.getTotSconto(false)));
            tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calcDoc.getTotDocumento(true)));
            tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calcDoc.getTotDocumento(false)));
            tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calcDoc.getAcconto(true)));
            tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calcDoc.getAcconto(false)));
            tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calcDoc.getTotAPagare(true)));
            tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calcDoc.getTotAPagare(false)));
            tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calcDoc.getTotOmaggi(true)));
            tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calcDoc.getTotOmaggi(false)));
            tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calcDoc.getIvaOmaggi(true)));
            tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calcDoc.getIvaOmaggi(false)));
            documentData.setTotali(tot);

            // One VAT line is added per VAT code; in each array index 0 holds the taxable amount
            // and index 1 the tax, and both maps are read with the same code.
            Hashtable impon = calcDoc.getImponibiliImposta();
            Hashtable imponV = calcDoc.getImponibiliImpostaV();

            Iterator it1 = impon.keySet().iterator();
            while (it1.hasNext()) {
                String codIva = (String) it1.next();
                Double riga[] = (Double[]) impon.get(codIva);
                Double rigaV[] = (Double[]) imponV.get(codIva);

                Hashtable rigaImp = new Hashtable();
                rigaImp.put("DCIM_CODIVA", codIva);
                rigaImp.put("DCIM_IMPON", riga[0]);
                rigaImp.put("DCIM_IVA", riga[1]);
                rigaImp.put("DCIM_IMPONV", rigaV[0]);
                rigaImp.put("DCIM_IVAV", rigaV[1]);
                documentData.rowAddImponibili(rigaImp);
            }

            String codSogg = DaoString.getNotNullString(documentData.getCampoTestata("DC_SOGGETTO"));
            String tipoAna = DaoString.getNotNullString(documentData.getCampoTestata("DC_TIPOANA"));

            // The exclusion months and day stay 0 unless the analysis type is C or F.
            int meseEscl1 = 0;
            int meseEscl2 = 0;
            int gioScad = 0;

            if (tipoAna.equals("C")) {
                BaEnCliente enCli = new BaEnCliente(p_conn, p_ditta, codSogg);
                meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
            } else if (tipoAna.equals("F")) {
                BaEnFornitore enFor = new BaEnFornitore(p_conn, p_ditta, codSogg);
                meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
            }

            // The schedule gets the currency as both document and schedule currency, the rate, the
            // payment code, the sale date and the computed totals. It yields one schedule row per
            // due date, with date and amounts.
            if (scad.calcola(valuta, valuta, calcCambio.getCambio(), codPag, dtDoc, calcDoc.getTotAPagare(true), calcDoc.getTotImponibile(true), calcDoc.getTotIva(true), calcDoc.getTotSpese(true), p_nDecImporti, meseEscl1, meseEscl2, gioScad)) {
                DaoList resultScad = scad.getScadenze();
                if (resultScad != null) {
                    for (int z = 0; z < resultScad.size(); z++) {
                        Hashtable rigaScad = new Hashtable();
                        rigaScad.put("DCSC_DATSCAD", resultScad.getValue(z, "DATA"));
                        rigaScad.put("DCSC_IMPSCAD", resultScad.getValue(z, "IMPORTO"));
                        rigaScad.put("DCSC_IMPSCADV", resultScad.getValue(z, "IMPORTOV"));
                        documentData.rowAddScadenze(rigaScad);
                    }
                }
            }
        }

        ((PoDaPosOutCorpo) documentData.getDaoDataChild("POS_CORPO")).setSoggettoMovimentiMagazzino(codCli);

        // The header, POS data, rows, totals, VAT lines and schedules are all written by this one
        // call; a false result throws.
        if (documentData.recAdd(3)) {

            // Messages are set up for the causal, client, date and the subject's language after
            // the document exists.
            UtMsgDoc msg = new UtMsgDoc(p_conn, p_ditta, "POS", docNumber,serieDoc,eserc);
            UtMsgDoc.MsgData[] messaggiCorpo = msg.getMessaggio(cauDoc, codCli, null, null, dtDoc,DaoString.getNotNullString(datiSogg.GetField("SO_LINGUA")));

            // A failing message is printed to standard error and skipped, so it neither stops the
            // remaining messages nor fails the save.
            for (UtMsgDoc.MsgData msgCorpo : messaggiCorpo) {
                try {
                    msg.processRigaCorpo(3, msgCorpo);
                }catch (Exception ex) {
                    System.err.println(ex.getMessage());
                }
            }
        } else
            throw new Exception("Errore su salvataggio documento");

        // Returns the assigned number, series and year, the same values that keyed the free-number
        // search.
        return new PoUtSalvaVenditaResult(docNumber, serieDoc, eserc);
    }
}
