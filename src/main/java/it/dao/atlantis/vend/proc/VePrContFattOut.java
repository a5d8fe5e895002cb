/*
 * Posts one outgoing sales document to the accounting ledger and then flags it as posted.
 * contabilizzaDoc loads the header, totals, VAT summary and party data with a single joined query.
 * It then calls registra, which builds and saves the journal entry and sets p_numReg. Next,
 * creaPartita opens an open-item record that carries that registration number. When the company
 * nation setting is "SM", inserisciInDistinta then links the registration to a sales schedule.
 * Each step returns a boolean, and a false result skips every later step, including the final
 * update of FATT_OUT_SPEC. Successful postings accumulate in a list that getListaRegistrazioni
 * exposes.
 */
package it.dao.atlantis.vend.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnTipiRitenuta;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * A single instance can post several documents one after another. Each contabilizzaDoc call
 * overwrites the document-key fields below, while the list of registration references keeps
 * growing across calls.
 */
public class VePrContFattOut {
    
    private Connection       p_connection;
    private String           p_ditta;
    private String           p_esercizio;
    /**
     * Document number of the document being posted. contabilizzaDoc sets it, and registra and
     * creaPartita reuse it as a query parameter and as the default document number of the entry
     * and of the open item.
     */
    private String           p_numDoc;
    private String           p_serieDoc;
    /**
     * Registration date. It is also the competence date of the entry when the document has no VAT
     * competence date, and the date stored on the open item and on the schedule row.
     */
    private java.util.Date   p_dataCont;
    /**
     * Registration number that pnt.getNumReg returns at the end of registra. creaPartita,
     * inserisciInDistinta and the FATT_OUT_SPEC update all read it, so they must run after
     * registra.
     */
    private Long             p_numReg;
    /**
     * Number of decimals used by every DaoMath.round call in this class. The constructor reads it
     * from the system setup for the company.
     */
    private int              p_nDecImporti           = 0;
    /**
     * When false, creaPartita writes nothing and reports success, so the posting never depends on
     * the open-item step.
     */
    private boolean          p_partiteAzienda;
    private Main             p_mainFrame;
    /**
     * Gift account, gift VAT account and passive discount account, read from the fixed settings
     * with "" as the default. A blank gift account only triggers a warning and the row is still
     * written, while a blank discount account aborts the entry.
     */
    private String           p_contoOmaggi           = "";
    private String           p_contoIvaOmaggi        = "";
    private String           p_contoAbbuoniScontiPassivi = "";
    /**
     * Currency of the fiscal year, compared with DC_VALUTA to decide how an unbalanced entry is
     * closed.
     */
    private Integer          p_valutaEsercizio;
    private ArrayList<RiferimentiReg> p_riferimentiReg;
    /**
     * Cash-accounting mode. When it is on, every revenue, pension-fund, expense and gift account
     * is replaced by its PC_CODPDC_REGCAS counterpart whenever that counterpart is set.
     */
    private boolean          p_isRegimeCassa         = false;

    
    /**
     * Reads the decimal count and the fixed account settings once and keeps them in fields for the
     * life of the instance. Settings changed after construction are therefore not seen by this
     * object.
     */
    public VePrContFattOut(Connection connection, String ditta, boolean partiteAzienda, Main mainFrame) {
        p_connection = connection;
        p_ditta = ditta;
        p_partiteAzienda = partiteAzienda;
        p_mainFrame = mainFrame;
        DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta);
        p_nDecImporti = pr.getNumDecimalAmount();
        p_contoOmaggi = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCOMAG", "");
        p_contoIvaOmaggi = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCIVAOMAG", "");
        p_contoAbbuoniScontiPassivi = (String)UtSingletonObjectProvider.getEnFissi().GetField("SCONTO_ABB_PASSIVO", "");
        p_riferimentiReg = new ArrayList<RiferimentiReg>();
        // Only the exact value "S" turns cash accounting on. A missing setting falls back to "N".
        p_isRegimeCassa = UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_ATTIVO", "N").equals("S");
    }

    /**
     * Returns true only if the entry, the open item, the optional schedule link and the posted
     * flag all succeed. The query returns one row per VAT summary line with the header columns
     * repeated on each, so header data is always read from row 0 and only the DCIM_ columns differ
     * from row to row.
     */
    public boolean contabilizzaDoc(String esercizio, String numDoc, String serieDoc, java.util.Date dataContab) {
        p_esercizio = esercizio;
        p_numDoc = numDoc;
        p_serieDoc = serieDoc;
        p_dataCont = dataContab;

        BaEnEsercizio enEser = new BaEnEsercizio(esercizio);
        // A missing ES_VALUTA becomes 0. The document is then treated as foreign currency whenever
        // its own DC_VALUTA differs from 0.
        p_valutaEsercizio = DaoNumeric.toInteger(enEser.GetField("ES_VALUTA", 0));

        boolean result = true;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("   DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_CODPAG, DC_CODABI, DC_CODCAB, DC_IBAN, DC_IBANEST, DC_SCORPOROIVA, ");
        sb.append("   DCIM_CODIVA, DCIM_IMPON, DCIM_IMPONV, DCIM_IVA, DCIM_IVAV, DC_CODRITENUTA, DCTT_RITENUTA, DC_CODRITENUTA2, DCTT_RITENUTA2, DC_CODRITENUTA3, DCTT_RITENUTA3, ");
        sb.append("   CL_PDC, CL_PARTITE, ");
        sb.append("   FR_PDC, FR_PARTITE, ");
        sb.append("   FATT_OUT_SPEC.*, ");
        sb.append("   FATT_OUT_TOT.*, ");
        sb.append("   CD_FTO_CAUCONT, CD_FTO_CODPDC_CONTROP, CD_FTO_CODSOGG_CONTROP, ");
        sb.append("   CC_CONTOIVA, DC_ACCONTO, DC_ACCONTOV ");
        sb.append(" FROM ");
        sb.append("   FATT_OUT ");
        sb.append(" LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
        sb.append(" LEFT OUTER JOIN FATT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO ");
        sb.append(" LEFT OUTER JOIN FATT_OUT_IMPON ON DC_FILTER=DCIM_FILTER AND DC_NUMDOC=DCIM_NUMDOC AND DC_SERIEDOC=DCIM_SERIEDOC AND DC_ESERCIZIO=DCIM_ESERCIZIO ");
        sb.append(" LEFT OUTER JOIN CLIENTI ON DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE ");
        sb.append(" LEFT OUTER JOIN FORNITORI ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE ");
        sb.append(" LEFT OUTER JOIN CAUSALI_DOC_FATT_OUT ON DC_FILTER=CD_FTO_FILTER AND DC_CODCAU=CD_FTO_CODICE ");
        sb.append(" LEFT OUTER JOIN CAU_CONT ON CD_FTO_FILTER=CC_FILTER AND CD_FTO_CAUCONT=CC_CODICE ");
        sb.append(" WHERE ");
        sb.append("   FATT_OUT.DC_FILTER=? AND ");
        sb.append("   FATT_OUT.DC_ESERCIZIO=? AND ");
        sb.append("   FATT_OUT.DC_NUMDOC=? AND ");
        sb.append("   FATT_OUT.DC_SERIEDOC=? ");
        // The four parameters must follow the order of the WHERE clause: company, fiscal year,
        // number, series. Every join is LEFT OUTER, so a document with no VAT lines or no matching
        // party still returns its header row, with nulls in the missing columns.
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, esercizio);
        dq.addParameter(3, numDoc);
        dq.addParameter(4, serieDoc);
        ResultSet rs = dq.executeQuery();
        // A null result set is treated as a failure. An empty list means the document was not
        // found and produces no entry.
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            if (dl.size() > 0) {
                // The VAT account of the accounting causal is required before anything is written.
                // Without it the user gets an error naming the causal and nothing is registered.
                if (!DaoString.getNotNullString(dl.getValue(0,"CC_CONTOIVA")).equals("")) {
                    // The order matters: creaPartita and inserisciInDistinta read p_numReg, which
                    // only registra sets, so each runs only while result is still true.
                    result &= registra(dl);
                    if (result)
                        result &= creaPartita(dl);
                    // The schedule step runs only for the "SM" nation code.
                    if ((result) && (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))) {
                        result &= inserisciInDistinta(dl);
                    }
                } else {
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),"Conto iva/esenzione non impostato su causale contabile: " +
                            DaoString.getNotNullString(dl.getValue(0, "CD_FTO_CAUCONT")),"Errore",JOptionPane.ERROR_MESSAGE);
                    result = false;
                }
            }
        } else {
            result = false;
        }
        dq.close();

        // Marks the document as posted by storing the flag "S", the fiscal year, the registration
        // number and the date in FATT_OUT_SPEC. The reference is then added to the list returned
        // by getListaRegistrazioni.
        if (result) {
            DaoQueryDML qr = new DaoQueryDML(p_connection, "FATT_OUT_SPEC");
            qr.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_ditta));
            qr.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, numDoc));
            qr.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
            qr.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, esercizio));
            qr.addField(new FieldValue("DCS_REGCONT", Types.VARCHAR, "S"));
            qr.addField(new FieldValue("DCS_ESERCONT", Types.VARCHAR, esercizio));
            qr.addField(new FieldValue("DCS_NUMREGCONT", Types.BIGINT, p_numReg));
            qr.addField(new FieldValue("DCS_DATREGCONT", Types.DATE, dataContab));
            result &= qr.executeUpdate();
            p_riferimentiReg.add(new RiferimentiReg(esercizio, p_numReg, dataContab));
        }

        return result;
    }

    /**
     * Returns the field itself, not a copy, so the caller sees references added by later
     * contabilizzaDoc calls on this instance.
     */
    public ArrayList<RiferimentiReg> getListaRegistrazioni() {
        return p_riferimentiReg;
    }

    /**
     * Swaps the values stored under two keys so that a copied row flips from debit to credit or
     * back. The split payment section uses it to reverse VAT. Both keys must already be present,
     * because Hashtable.put rejects null values.
     */
    private void switchHashtableData(Hashtable<String, Object> source, String col1, String col2) {
        Object tmpData1 = source.get(col1);
        Object tmpData2 = source.get(col2);
        source.put(col2,tmpData1);
        source.put(col1,tmpData2);
    }

    /**
     * Builds the journal entry in this order: the party line (always row 0), one VAT row per VAT
     * summary line, revenue rows per account, pension-fund rows, expense rows, gifts, gift VAT and
     * the advance. It then corrects any imbalance, adds the split payment and withholding pairs,
     * and saves with recAdd. totDare and totAvere follow only the rows written before the
     * balancing step, in company currency. Any exception is shown in a dialog and makes the method
     * return false without calling recAdd.
     */
    private boolean registra(DaoList dati) {
        boolean result = true;
        int nRiga = 0;
        // nRiga counts the rows added so far, so its value just before a revenue row is written
        // equals that row's index. primaRigaRicavo keeps the first such index, or -1 if none
        // exists, and the balancing step uses it to delete and rewrite that row.
        int primaRigaRicavo = -1;
        
        // Il conto di contropartita impostato sulla causale, se valorizzato,
        // forza l'imputazione del movimento dei ricavi su tale conto.

        Hashtable<String, Object> htRigaPrimoRicavo = new Hashtable<String, Object>();
        // With ACCONTO_SCONTO set to "S", the document advance is taken off the party line and
        // booked on the passive discounts account further down.
        boolean accontoSconto = UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S");

        // Template for the split payment counter-line. It starts as a copy of the party line with
        // zero amounts and, VAT line by VAT line, gathers the mirrored split payment VAT.
        Hashtable<String, Object> soggettoSplit = new Hashtable<String, Object>();
        // Copies of the VAT rows whose code is flagged CI_SPLITPAY "S". They are appended again
        // with debit and credit swapped after the balancing step.
        ArrayList<Hashtable<String, Object>> lstIvaSplit = new ArrayList<Hashtable<String, Object>>();

        // Copy of the party line with zero amounts. The withholding section fills it with the
        // total withholding.
        Hashtable<String, Object> soggettoRitenuta = new Hashtable<String, Object>(); 
        
        try {
            String tipoDoc = DaoString.getNotNullString(dati.getValue(0,"DCS_TIPO"));
            String tipMerce = DaoString.getNotNullString(dati.getValue(0,"DCS_TIPMERCE"));
            java.util.Date dtCompIva = (java.util.Date) dati.getValue(0,"DCS_DTCOMPIVA");
            // DCTT_TOTDOC and DCTT_TOTDOCV are the document totals in company currency and in
            // document currency. Null values come through getNotNullNumber with type code 2, which
            // the later casts read as Double.
            Double totDoc = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTDOC"),2);
            Double totDocV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTDOCV"),2);
            Double accontoDoc = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_ACCONTO"),2);
            Double accontoDocV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_ACCONTOV"),2);
            // With VAT removal enabled ("S"), revenue comes from the fiscal amount columns and
            // expenses are stripped of VAT. Discount distribution is also skipped in that case.
            boolean scorporoIva = DaoString.getNotNullString(dati.getValue(0,"DC_SCORPOROIVA")).equals("S");
            // Optional account and subject set on the accounting causal. When filled, they replace
            // the account and subject of every revenue row.
            String forzaturaContoEconomico = DaoString.getNotNullString(dati.getValue(0, "CD_FTO_CODPDC_CONTROP")).trim();
            String forzaturaContoEconomicoSoggetto = DaoString.getNotNullString(dati.getValue(0, "CD_FTO_CODSOGG_CONTROP")).trim();
            String tipoRif = DaoString.getNotNullString(dati.getValue(0, "DCS_FE_TIPORIF")).trim();
            // The referenced invoice number is cut to 10 characters before it is used as a note or
            // as a document number.
            String rifNDoc = DaoString.cutTo(DaoString.getNotNullString(dati.getValue(0, "DCS_FE_NDOC")).trim(), 10);
            java.util.Date rifDtDoc = (java.util.Date) dati.getValue(0, "DCS_FE_DTDOC");

            String note = "";
            // A note is added only for an "FC" reference that has a number, for example "Rif.
            // fatt. Nr. 123", followed by " del " and the formatted date when a reference date
            // exists.
            if (tipoRif.equals("FC") && (rifNDoc.length() > 0)) {
                note += "Rif. fatt. Nr. " + rifNDoc;
                note += (rifDtDoc != null ? " del " + UtSingletonObjectProvider.getDateFormatter().format(rifDtDoc) : "");
            }

            double totDare = 0;
            double totAvere = 0;
            double totRicavi = 0;
            // Decides how an imbalance is closed. In foreign currency the party line is rewritten;
            // otherwise the first revenue row absorbs the difference.
            boolean valutaEstera = !DaoNumeric.toInteger(dati.getValue(0, "DC_VALUTA")).equals(p_valutaEsercizio);

            BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio,p_ditta);
            pnt.setDatReg(p_dataCont);
            // Without a VAT competence date, the competence date falls back to the registration
            // date.
            pnt.setDatComp(dtCompIva == null ? p_dataCont : dtCompIva);
            pnt.setCausale(DaoString.getNotNullString(dati.getValue(0,"CD_FTO_CAUCONT")));
            pnt.setTipoRegistrazione("E");
            // For an "AU" document that refers to an "FC" invoice, the entry takes the number and
            // date of the referenced invoice, with an empty series. Number and series switch only
            // when a reference number exists, while the date switches only when a reference date
            // exists, so either can change without the other.
            pnt.setNumDoc( tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifNDoc.length() > 0) ? rifNDoc : p_numDoc );
            pnt.setDatDoc( tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifDtDoc != null) ? rifDtDoc : (java.util.Date) dati.getValue(0,"DC_DATDOC"));
            pnt.setSerieDoc ( tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifNDoc.length() > 0) ? "" : p_serieDoc );
            pnt.setTipoMerce(tipMerce);
            pnt.setTotDoc(totDoc);
            pnt.setTotDocValuta(totDocV);
            pnt.setValuta((Integer) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_VALUTA"),0));
            pnt.setCambio((Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_CAMBIO"),2));
            pnt.setNote(note);
            // DCS_NUMELE is the same schedule number that inserisciInDistinta uses, with 0 when it
            // is null.
            pnt.setNDistVend((Integer) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCS_NUMELE"),0));

            Hashtable<String,Object> ht = new Hashtable<String,Object>();

            String tipoAna = DaoString.getNotNullString(dati.getValue(0,"DC_TIPOANA"));
            // The party account is the customer account when DC_TIPOANA is "C"; any other value
            // takes the supplier account.
            ht.put("PNC_CONTO", tipoAna.equals("C") ? DaoString.getNotNullString(dati.getValue(0,"CL_PDC")) : DaoString.getNotNullString(dati.getValue(0,"FR_PDC")));

            ht.put("PNC_SOGGETTO", DaoString.getNotNullString(dati.getValue(0,"DC_SOGGETTO")));
            ht.put("PNC_CODIVA", "");
            ht.put("PNC_IMPON", new Double(0));
            ht.put("PNC_IMPONV", new Double(0));
            ht.put("PNC_TIPMERCE", "");
            ht.put("PNC_NOTE", "");
            ht.put("PNC_NUMGIO", new Long(0));
            
            // FA and ND put the party on the debit side, and NA and AU put it on the credit side.
            // Any other document type leaves the amount keys unset on this row and adds nothing to
            // the totals.
            if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                // When ACCONTO_SCONTO is S the advance is taken off the party line and booked
                // later on the passive discounts account; totDare counts the party line as written.
                ht.put("PNC_IMPDAR", totDoc - (accontoSconto ? accontoDoc.doubleValue() : 0) );
                // Example with ACCONTO_SCONTO on: a total of 1220.00 with an advance of 200.00
                // gives a party debit of 1020.00, and totDare grows by 1020.00.
                ht.put("PNC_IMPDARV", totDocV - (accontoSconto ? accontoDocV.doubleValue() : 0));
                ht.put("PNC_IMPAVE", new Double(0));
                ht.put("PNC_IMPAVEV", new Double(0));
                totDare+=totDoc - (accontoSconto ? accontoDoc.doubleValue() : 0);
            }

            if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                ht.put("PNC_IMPDAR", new Double(0));
                ht.put("PNC_IMPDARV", new Double(0));
                ht.put("PNC_IMPAVE", totDoc - (accontoSconto ? accontoDoc.doubleValue() : 0));
                ht.put("PNC_IMPAVEV", totDocV - (accontoSconto ? accontoDocV.doubleValue() : 0));
                totAvere+=totDoc - (accontoSconto ? accontoDoc.doubleValue() : 0);
            }
            // The party line is row 0, so nRiga becomes 1 before the first VAT row.
            pnt.rowAddCorpo(ht);
            nRiga++;
            // The clones are shallow, but the values are immutable Strings, Doubles and Longs.
            // Resetting the amounts on the copies therefore leaves the party line already added
            // unchanged.
            soggettoSplit = (Hashtable<String, Object>)ht.clone();
            soggettoSplit.put("PNC_IMPDAR", new Double(0));
            soggettoSplit.put("PNC_IMPDARV", new Double(0));
            soggettoSplit.put("PNC_IMPAVE", new Double(0));
            soggettoSplit.put("PNC_IMPAVEV", new Double(0));
            soggettoRitenuta = (Hashtable<String, Object>)ht.clone();
            soggettoRitenuta.put("PNC_IMPDAR", new Double(0));
            soggettoRitenuta.put("PNC_IMPDARV", new Double(0));
            soggettoRitenuta.put("PNC_IMPAVE", new Double(0));
            soggettoRitenuta.put("PNC_IMPAVEV", new Double(0));

            // Runs once per row of the header query, which means once per VAT summary line. A
            // document without VAT lines still gives one pass, with null DCIM_ columns.
            for (int z=0; z < dati.size(); z++) {
                Double impon = (Double) DaoNumeric.getNotNullNumber(dati.getValue(z,"DCIM_IMPON"),2);
                Double imponV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(z,"DCIM_IMPONV"),2);
                Double imposta = (Double) DaoNumeric.getNotNullNumber(dati.getValue(z,"DCIM_IVA"),2);
                Double impostaV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(z,"DCIM_IVAV"),2);
                String codIva = DaoString.getNotNullString(dati.getValue(z,"DCIM_CODIVA"));

                ht = new Hashtable<String,Object>();

                // Every VAT row uses the VAT account of the accounting causal. The VAT code on the
                // row tells the rates apart.
                ht.put("PNC_CONTO", DaoString.getNotNullString(dati.getValue(z,"CC_CONTOIVA")));
                ht.put("PNC_SOGGETTO", "");
                ht.put("PNC_CODIVA", codIva);
                ht.put("PNC_IMPON", impon);
                ht.put("PNC_IMPONV", imponV);
                ht.put("PNC_TIPMERCE", tipMerce);
                ht.put("PNC_NOTE","");        
                ht.put("PNC_NUMGIO",new Long(0));
                
                // VAT sits opposite the party line: credit for FA and ND, debit for NA and AU. It
                // is added to the matching total.
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", imposta);
                    ht.put("PNC_IMPAVEV", impostaV);
                    totAvere += imposta;
                }

                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    ht.put("PNC_IMPDAR", imposta);
                    ht.put("PNC_IMPDARV", impostaV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV",new Double(0));
                    totDare += imposta;
                }

                // The tax amount is also stored in PNC_IMPOSTA, next to the debit or credit
                // columns.
                ht.put("PNC_IMPOSTA", imposta);
                ht.put("PNC_IMPOSTAV", impostaV);
                pnt.rowAddCorpo(ht);
                nRiga++;

                BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
                // A VAT code that is missing, or not flagged for split payment, leaves the split
                // structures untouched.
                if (enCodIva.Exists() && enCodIva.GetField("CI_SPLITPAY","N").equals("S")) {
                    // A copy is kept so that swapping its amounts later does not change the map
                    // already passed to rowAddCorpo.
                    lstIvaSplit.add((Hashtable<String, Object>) ht.clone());
                    // The split payment line collects the mirror of each split VAT row: its debit
                    // adds the VAT row's credit, and its credit adds the VAT row's debit. For
                    // example, an FA with split VAT of 220.00 gives the accumulated debit 220.00,
                    // rounded to p_nDecImporti.
                    soggettoSplit.put("PNC_IMPDAR", DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPDAR")) + DaoNumeric.toDouble(ht.get("PNC_IMPAVE")), p_nDecImporti));
                    soggettoSplit.put("PNC_IMPDARV", DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPDARV")) + DaoNumeric.toDouble(ht.get("PNC_IMPAVEV")), p_nDecImporti));
                    soggettoSplit.put("PNC_IMPAVE", DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPAVE")) + DaoNumeric.toDouble(ht.get("PNC_IMPDAR")), p_nDecImporti));
                    soggettoSplit.put("PNC_IMPAVEV", DaoMath.round(DaoNumeric.toDouble(soggettoSplit.get("PNC_IMPAVEV")) + DaoNumeric.toDouble(ht.get("PNC_IMPDARV")), p_nDecImporti));
                }
            }

            String curConto = "";
            String curSoggetto = "";
            double sumImporto = 0D;
            double sumImportoV = 0D;
            
            // Goods and discount totals used to spread the document discount over the revenue
            // rows. scontoRipartire holds the part of the discount not yet assigned.
            double totMerce = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTMERCE"),2);
            double totMerceV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTMERCEV"),2);
            double totSconto = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_SCONTO"),2);
            double totScontoV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_SCONTOV"),2);
            double scontoRipartire = totSconto;
            double scontoRipartireV = totScontoV;

            //********************************************************************************************
            //  RICAVI
            //********************************************************************************************
            DaoQuery dq = new DaoQuery(p_connection,
                    "SELECT "+
                    "DCCO_CONTO,"+
                    "SUM(" + ( !scorporoIva ? "DCCO_IMPORTO" : "DCCO_IMPORTOFISC" ) + ") IMP,"+
                    "SUM(" + ( !scorporoIva ? "DCCO_IMPORTOV" : "DCCO_IMPORTOFISCV" ) + ") IMPV "+
                    "FROM FATT_OUT_CORPO "+
                    "WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? "+
                    "GROUP BY DCCO_CONTO "+
                    "HAVING DCCO_CONTO<>''");
            // The parameter order here is company, number, series and fiscal year, as in this
            // WHERE clause, which differs from the header query. Revenue is summed per account,
            // and rows with an empty account are excluded by HAVING.
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, p_numDoc);
            dq.addParameter(3, p_serieDoc);
            dq.addParameter(4, p_esercizio);
            DaoList ricavi = dq.getDaoList();
            int idxConto = ricavi.getColumnIndex("DCCO_CONTO");
            int idxImp = ricavi.getColumnIndex("IMP");
            int idxImpV = ricavi.getColumnIndex("IMPV");

            for (int z=0; z < ricavi.size(); z++) {

                curConto = DaoString.getNotNullString(ricavi.getValue(z, idxConto)).trim();
                curSoggetto="";
                // A forced account collapses nothing: each grouped account still produces its own
                // row, but all of those rows post to the forced account and subject.
                if (!forzaturaContoEconomico.equals("")) 
                    curConto = forzaturaContoEconomico;
                if (!forzaturaContoEconomicoSoggetto.equals("")) 
                    curSoggetto = forzaturaContoEconomicoSoggetto;
                // In cash accounting the account must exist, or the exception aborts the whole
                // entry. A blank PC_CODPDC_REGCAS keeps the original account.
                if (p_isRegimeCassa) {
                    BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
                    if (!enPdc.Exists()) {
                        throw new Exception("Conto " + curConto + " inesistente.");
                    }
                    String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                    if (curContoRegCassa.length() > 0) {
                        curConto = curContoRegCassa;
                    }
                }
                
                sumImporto = (Double) DaoNumeric.getNotNullNumber(ricavi.getValue(z, idxImp), 2);
                sumImportoV = (Double) DaoNumeric.getNotNullNumber(ricavi.getValue(z, idxImpV), 2);
                // totRicavi collects revenue before the discount. The VAT-removal expense split
                // later uses it as the denominator.
                totRicavi += sumImporto;
                
                // The discount is spread only when VAT removal is off. Each row takes its
                // proportional share, and the last row takes what is left, so the shares add up
                // exactly to the discount. The currency columns are handled separately with their
                // own totals.
                if (((totSconto != 0) || (totScontoV != 0)) && (!scorporoIva)) {
                    double scoRip = ripartisciSconto(totMerce, sumImporto, totSconto, ricavi.size() == z + 1, scontoRipartire);
                    scontoRipartire -= scoRip;
                    sumImporto -= scoRip;
                    double scoRipV = ripartisciSconto(totMerceV, sumImportoV, totScontoV, ricavi.size() == z + 1,scontoRipartireV);
                    scontoRipartireV -= scoRipV;
                    sumImportoV -= scoRipV;
                }
                // Revenue rows pass false for SkipEmptyValue, so a zero row is still written. This
                // keeps nRiga equal to the row index.
                scriviRigaRicavoSpese(pnt, tipoDoc, curConto, curSoggetto, new Double(DaoMath.round(sumImporto,p_nDecImporti)), new Double(DaoMath.round(sumImportoV,p_nDecImporti)),false);
                // Only the first revenue row is remembered, with its discounted and rounded
                // amounts, as the row that absorbs any rounding difference.
                if (primaRigaRicavo == -1) {
                    primaRigaRicavo = nRiga;
                    htRigaPrimoRicavo = new Hashtable<String, Object>();
                    htRigaPrimoRicavo.put("CONTO",curConto);
                    htRigaPrimoRicavo.put("IMPORTO", new Double(DaoMath.round(sumImporto,p_nDecImporti)));
                    htRigaPrimoRicavo.put("IMPORTOV", new Double(DaoMath.round(sumImportoV,p_nDecImporti)));
                }
                nRiga++;
                // Revenue goes into the totals rounded, the same value written on the row, so the
                // balance check compares like with like.
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    totAvere += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                }
                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    totDare += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                }
                
            }

            //********************************************************************************************
            //  CASSA PREVIDENZIALE
            //********************************************************************************************
            DaoQuery dqCassa = new DaoQuery(p_connection,
                "SELECT " +
                "       TPC_CODPDC, " + 
                "       SUM(DCCP_IMPORTO) IMP_CASSA " +
                "FROM FATT_OUT_CASSA_PREV " + 
                "  LEFT OUTER JOIN TIPI_CASSA_PREV " +
                "               ON DCCP_FILTER = TPC_FILTER " + 
                "              AND DCCP_CODCASSPREV = TPC_CODICE " +
                "WHERE DCCP_FILTER = ? " + 
                "AND   DCCP_ESERCIZIO = ? " + 
                "AND   DCCP_NUMDOC = ? " + 
                "AND   DCCP_SERIEDOC = ? " +
                "GROUP BY TPC_CODPDC " + 
                "HAVING COALESCE(TPC_CODPDC,'') <> '' ");
            // Pension-fund amounts are summed per fund account. Funds with no account configured
            // are dropped by the HAVING clause and never posted.
            dqCassa.addParameter(1, p_ditta);
            dqCassa.addParameter(2, p_esercizio);
            dqCassa.addParameter(3, p_numDoc);
            dqCassa.addParameter(4, p_serieDoc);
            DaoList cassaPrevid = dqCassa.getDaoList();

            for (int z=0; z < cassaPrevid.size(); z++) {

                curConto = DaoString.getNotNullString(cassaPrevid.getValue(z, "TPC_CODPDC")).trim();
                if (p_isRegimeCassa) {
                    BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
                    if (!enPdc.Exists()) {
                        throw new Exception("Conto " + curConto + " inesistente.");
                    }
                    String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                    if (curContoRegCassa.length() > 0) {
                        curConto = curContoRegCassa;
                    }
                }
                
                sumImporto = (Double) DaoNumeric.getNotNullNumber(cassaPrevid.getValue(z, "IMP_CASSA"), 2);
                // The query returns only one amount, so the currency column repeats the company
                // amount.
                sumImportoV = sumImporto;
                totRicavi += sumImporto;
                
                // The remaining-discount counters carry over from the revenue loop, where the last
                // revenue row already took whatever was left. Here the last row is the last
                // pension-fund row.
                if (((totSconto != 0) || (totScontoV != 0)) && (!scorporoIva)) {
                    double scoRip = ripartisciSconto(totMerce, sumImporto, totSconto, cassaPrevid.size() == z + 1, scontoRipartire);
                    scontoRipartire -= scoRip;
                    sumImporto -= scoRip;
                    double scoRipV = ripartisciSconto(totMerceV, sumImportoV, totScontoV, cassaPrevid.size() == z + 1,scontoRipartireV);
                    scontoRipartireV -= scoRipV;
                    sumImportoV -= scoRipV;
                }
                scriviRigaRicavoSpese(pnt, tipoDoc, curConto, "", new Double(DaoMath.round(sumImporto,p_nDecImporti)), new Double(DaoMath.round(sumImportoV,p_nDecImporti)),false);
                // The first pension-fund row becomes the balancing row only when the document has
                // no revenue row.
                if (primaRigaRicavo == -1) {
                    primaRigaRicavo = nRiga;
                    htRigaPrimoRicavo = new Hashtable<String, Object>();
                    htRigaPrimoRicavo.put("CONTO",curConto);
                    htRigaPrimoRicavo.put("IMPORTO", new Double(DaoMath.round(sumImporto,p_nDecImporti)));
                    htRigaPrimoRicavo.put("IMPORTOV", new Double(DaoMath.round(sumImportoV,p_nDecImporti)));
                }
                nRiga++;
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    totAvere += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                }
                // Pension-fund and expense lines add to totDare for NA and AU, matching the
                // debit written for both.
                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    totDare += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                }
            }

            //********************************************************************************************
            //  SPESE
            //********************************************************************************************
            if (!scorporoIva) {
                // Without VAT removal, expenses are summed per account and posted at face value.
                // Rows with an empty account are skipped.
                dqCassa = new DaoQuery(p_connection,
                    "SELECT DCSP_CONTO,SUM(DCSP_IMPORTO) IMP,SUM(DCSP_IMPORTOV) IMPV "+
                    "FROM FATT_OUT_SPESE "+
                    "WHERE DCSP_FILTER=? AND DCSP_NUMDOC=? AND DCSP_SERIEDOC=? AND DCSP_ESERCIZIO=? "+
                    "GROUP BY DCSP_CONTO");
                dqCassa.addParameter(1, p_ditta);
                dqCassa.addParameter(2, p_numDoc);
                dqCassa.addParameter(3, p_serieDoc);
                dqCassa.addParameter(4, p_esercizio);
                DaoList spese = dqCassa.getDaoList();
    
                idxConto = spese.getColumnIndex("DCSP_CONTO");
                idxImp = spese.getColumnIndex("IMP");
                idxImpV = spese.getColumnIndex("IMPV");
    
                for (int z=0; z < spese.size(); z++) {
    
                    curConto = DaoString.getNotNullString(spese.getValue(z, idxConto)).trim();
                    if (curConto.equals("")) continue;
    
                    if (p_isRegimeCassa) {
                        BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
                        if (!enPdc.Exists()) {
                            throw new Exception("Conto " + curConto + " inesistente.");
                        }
                        String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                        if (curContoRegCassa.length() > 0) {
                            curConto = curContoRegCassa;
                        }
                    }
                    sumImporto = (Double) DaoNumeric.getNotNullNumber(spese.getValue(z, idxImp),2);
                    sumImportoV = (Double) DaoNumeric.getNotNullNumber(spese.getValue(z, idxImpV),2);
                    // Expense rows pass true for SkipEmptyValue, so a zero sum writes no row. The
                    // totals below receive the rounded amount, while the row keeps the unrounded
                    // sum.
                    scriviRigaRicavoSpese(pnt, tipoDoc, curConto, "", new Double(sumImporto), new Double(sumImportoV),true);
                    nRiga++;
                    if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                        totAvere += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                    }
                    if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                        totDare += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                    }
                }
            } else {
                // Caso di spese su cui viene scorporata l'iva (spese al netto)
                // Per redistribuire i costi sulle aliquote iva originali si ripartisce il costo
                // in base al'imponibile per aliquota rispetto all'imponibile totale
                dqCassa = new DaoQuery(p_connection,
                "SELECT " +
                "       DCSP_CONTO, " + 
                "       DCSP_CODIVA, " +
                "       SUM(DCSP_IMPORTO) IMP, " +
                "       SUM(DCSP_IMPORTOV) IMPV " +
                "FROM FATT_OUT_SPESE " + 
                "WHERE DCSP_FILTER = ? " + 
                "AND   DCSP_NUMDOC = ? " + 
                "AND   DCSP_SERIEDOC = ? " + 
                "AND   DCSP_ESERCIZIO = ? " +
                "GROUP BY DCSP_CONTO, " + 
                "         DCSP_CODIVA " +
                "ORDER BY DCSP_CODIVA");
                // Expenses are grouped by account and VAT code, so one account can produce several
                // rows, one per VAT code.
                dqCassa.addParameter(1, p_ditta);
                dqCassa.addParameter(2, p_numDoc);
                dqCassa.addParameter(3, p_serieDoc);
                dqCassa.addParameter(4, p_esercizio);
                DaoList spese = dqCassa.getDaoList();
    
                idxConto = spese.getColumnIndex("DCSP_CONTO");
                int idxCodIva = spese.getColumnIndex("DCSP_CODIVA");
                idxImp = spese.getColumnIndex("IMP");
                idxImpV = spese.getColumnIndex("IMPV");
                
                // Maps each VAT code of the document body to its fiscal amount. The amounts are
                // read by position: column 0 is the code and column 1 the summed amount.
                Hashtable<String, Double> impPerRipartizioneSpese = new Hashtable<String, Double>();
                DaoQuery dqRic = new DaoQuery(p_connection,
                "SELECT " +
                "       DCCO_CODIVA, " + 
                "       SUM(DCCO_IMPORTOFISC) IMP, " +
                "       SUM(DCCO_IMPORTOFISCV) IMPV " +
                "FROM FATT_OUT_CORPO " + 
                "WHERE DCCO_FILTER = ? " + 
                "AND   DCCO_NUMDOC = ? " + 
                "AND   DCCO_SERIEDOC = ? " + 
                "AND   DCCO_ESERCIZIO = ? " +
                "GROUP BY DCCO_CODIVA");
                dqRic.addParameter(1, p_ditta);
                dqRic.addParameter(2, p_numDoc);
                dqRic.addParameter(3, p_serieDoc);
                dqRic.addParameter(4, p_esercizio);
                DaoList ric = dqRic.getDaoList();
                for (int z=0; z < ric.size(); z++) {
                    impPerRipartizioneSpese.put(DaoString.getNotNullString(ric.getValue(z, 0)), DaoNumeric.toDouble(ric.getValue(z, 1)));
                }
    
                for (int z=0; z < spese.size(); z++) {
    
                    curConto = DaoString.getNotNullString(spese.getValue(z, idxConto)).trim();
                    if (curConto.equals("")) continue;
    
                    if (p_isRegimeCassa) {
                        BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curConto);
                        if (!enPdc.Exists()) {
                            throw new Exception("Conto " + curConto + " inesistente.");
                        }
                        String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                        if (curContoRegCassa.length() > 0) {
                            curConto = curContoRegCassa;
                        }
                    }
                    
                    String codIva = DaoString.getNotNullString(spese.getValue(z, idxCodIva));
                    sumImporto = (Double) DaoNumeric.getNotNullNumber(spese.getValue(z, idxImp),2);
                    sumImportoV = (Double) DaoNumeric.getNotNullNumber(spese.getValue(z, idxImpV),2);
                    
                    // An expense with no VAT code is split across the body's VAT codes in
                    // proportion to each code's fiscal amount over totRicavi, and VAT is removed
                    // at each code's rate. Example: an expense of 122.00, with every fiscal amount
                    // on a 22% code and totRicavi 1000.00, gives a share of 122.00 and a net of
                    // 100.00.
                    if (codIva.equals("")) {

                        double residuoDaRipartire = sumImporto;
                        double nettoSpese = 0.0D;
                        Iterator<String> itCodiva = impPerRipartizioneSpese.keySet().iterator();
                        while (itCodiva.hasNext()) {
                            String codIvaRip = itCodiva.next();
                            double curImpon = impPerRipartizioneSpese.get(codIvaRip);
                            BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIvaRip);
                            double aliquota = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC"));
                            double coeff = curImpon / totRicavi;
                            // When the code's amount and totRicavi are both zero, 0/0 gives NaN,
                            // which is turned into a zero share.
                            if (Double.isNaN(coeff)) coeff = 0D; 
                            double quotaPerImponibile = DaoMath.round(sumImporto * coeff, p_nDecImporti);
                            residuoDaRipartire -= quotaPerImponibile;
                            nettoSpese += DaoMath.round(quotaPerImponibile * 100/(100 + aliquota), p_nDecImporti, true);
                        }
                        // sumImporto is replaced by the net figure so that the totals below add
                        // the amount actually written. The same net value goes into both currency
                        // columns.
                        sumImporto = nettoSpese;
                        scriviRigaRicavoSpese(pnt, tipoDoc, curConto, "", new Double(nettoSpese), new Double(nettoSpese),true);
                        nRiga++;

                    } else {
                        // An expense with its own VAT code loses VAT at that code's CI_PERC. For
                        // example, 61.00 at 22% becomes 50.00, and the currency amount is handled
                        // the same way.
                        BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
                        double aliquota = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC"));
                        sumImporto = DaoMath.round(sumImporto * 100/(100 + aliquota), p_nDecImporti, true);
                        sumImportoV = DaoMath.round(sumImportoV * 100/(100 + aliquota), p_nDecImporti, true);
                        scriviRigaRicavoSpese(pnt, tipoDoc, curConto, "", new Double(sumImporto), new Double(sumImportoV),true);
                        nRiga++;
                    }

                    if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                        totAvere += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                    }
                    if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                        totDare += new Double(DaoMath.round(sumImporto,p_nDecImporti));
                    }
                    
                }
            }

            //********************************************************************************************
            //  OMAGGI
            //********************************************************************************************
            double totOmaggi = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTOMAGGI"),2);
            double totOmaggiV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_TOTOMAGGIV"),2);
            if (totOmaggi+totOmaggiV > 0) {

                // A missing gift account only produces a warning. The row is still built with an
                // empty account so that the user can correct the entry afterwards.
                if (p_contoOmaggi.equals("")) {
                    JOptionPane.showMessageDialog(p_mainFrame,"Conto omaggi non definito, controllare la registrazione generata.","Errore",JOptionPane.ERROR_MESSAGE);
                }
                
                String curContoOmaggi = p_contoOmaggi;
                if (p_isRegimeCassa) {
                    BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curContoOmaggi);
                    if (!enPdc.Exists()) {
                        throw new Exception("Conto " + curContoOmaggi + " inesistente.");
                    }
                    String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                    if (curContoRegCassa.length() > 0) {
                        curContoOmaggi = curContoRegCassa;
                    }
                }
                
                ht = new Hashtable<String,Object>();

                ht.put("PNC_CONTO", curContoOmaggi);
                ht.put("PNC_SOGGETTO", "");
                ht.put("PNC_CODIVA", "");
                ht.put("PNC_IMPON", new Double(0));
                ht.put("PNC_IMPONV", new Double(0));
                ht.put("PNC_TIPMERCE", "");
                ht.put("PNC_NOTE", "");
                ht.put("PNC_NUMGIO", new Long(0));
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    ht.put("PNC_IMPDAR", totOmaggi);
                    ht.put("PNC_IMPDARV", totOmaggiV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV", new Double(0));
                    totDare+=totOmaggi;
                } 

                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", totOmaggi);
                    ht.put("PNC_IMPAVEV",totOmaggiV);
                    totAvere+=totOmaggi;
                }
                pnt.rowAddCorpo(ht);
                nRiga++;
            }

            //********************************************************************************************
            //  IVA SU OMAGGI
            //********************************************************************************************
            double totIvaOmaggi = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_IVAOMAGGI"),2);
            double totIvaOmaggiV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_IVAOMAGGIV"),2);
            if (totIvaOmaggi + totIvaOmaggiV > 0) {

                if (p_contoIvaOmaggi.equals("")) {
                    JOptionPane.showMessageDialog(p_mainFrame,"Conto IVA omaggi non definito, controllare la registrazione generata.","Errore",JOptionPane.ERROR_MESSAGE);
                }
                
                String curContoOmaggi = p_contoIvaOmaggi;
                if (p_isRegimeCassa) {
                    BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, curContoOmaggi);
                    if (!enPdc.Exists()) {
                        throw new Exception("Conto " + curContoOmaggi + " inesistente.");
                    }
                    String curContoRegCassa = enPdc.GetFieldString("PC_CODPDC_REGCAS").trim();
                    if (curContoRegCassa.length() > 0) {
                        curContoOmaggi = curContoRegCassa;
                    }
                }
                
                ht = new Hashtable<String,Object>();

                ht.put("PNC_CONTO", curContoOmaggi);
                ht.put("PNC_SOGGETTO", "");
                ht.put("PNC_CODIVA", "");
                ht.put("PNC_IMPON", new Double(0));
                ht.put("PNC_IMPONV", new Double(0));
                ht.put("PNC_TIPMERCE", "");
                ht.put("PNC_NOTE", "");        
                ht.put("PNC_NUMGIO",new Long(0));

                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    ht.put("PNC_IMPDAR", totIvaOmaggi);
                    ht.put("PNC_IMPDARV", totIvaOmaggiV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV", new Double(0));
                    totDare+=totIvaOmaggi;
                } 

                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", totIvaOmaggi);
                    ht.put("PNC_IMPAVEV",totIvaOmaggiV);
                    totAvere += totIvaOmaggi;
                }

                pnt.rowAddCorpo(ht);
                nRiga++;
            }

            //********************************************************************************************
            //  ACCONTO
            //********************************************************************************************
            if (accontoSconto && (accontoDoc != 0 || accontoDocV != 0)) {
                if (p_contoAbbuoniScontiPassivi.equals("")) {
                    throw new Exception("Conto sconto abbbuoni passivi non definito");
                }
                
                ht = new Hashtable<String,Object>();
                ht.put("PNC_CONTO", p_contoAbbuoniScontiPassivi);
                ht.put("PNC_SOGGETTO", "");
                ht.put("PNC_CODIVA", "");
                ht.put("PNC_IMPON", new Double(0));
                ht.put("PNC_IMPONV", new Double(0));
                ht.put("PNC_TIPMERCE", "");
                ht.put("PNC_NOTE", "");        
                ht.put("PNC_NUMGIO", new Long(0));
                // With the party line of the earlier example at 1020.00, this row debits 200.00,
                // so the debit side again adds up to the full 1220.00.
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    ht.put("PNC_IMPDAR", accontoDoc);
                    ht.put("PNC_IMPDARV", accontoDocV);
                    ht.put("PNC_IMPAVE", new Double(0));
                    ht.put("PNC_IMPAVEV", new Double(0));
                    // The advance is added here, matching the amount left out of the party line.
                    totDare+=accontoDoc;
                } 
                if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                    ht.put("PNC_IMPDAR", new Double(0));
                    ht.put("PNC_IMPDARV", new Double(0));
                    ht.put("PNC_IMPAVE", accontoDoc);
                    ht.put("PNC_IMPAVEV",accontoDocV);
                    totAvere+=accontoDoc;
                }
                pnt.rowAddCorpo(ht);
                nRiga++;
            }

            //********************************************************************************************
            //  CHIUSURA RICAVI/SPESE / ARROTONDAMENTI
            //********************************************************************************************
            if (DaoMath.round(totDare,p_nDecImporti) != DaoMath.round(totAvere,p_nDecImporti)) {
                if (valutaEstera) {
                    // The party line at index 0 is removed and a new one is appended at the end.
                    // In company currency it carries the opposite side's total, and in the
                    // currency column it carries the document total. For example, credits adding
                    // up to 1219.99 on an FA give a party debit of 1219.99.
                    pnt.deleteRowCorpo(0);    
                    //  Se valuta diversa da quella dell'esercizio va imputato importo in valuta in contropartita
                    ht = new Hashtable<String,Object>();
                    ht.put("PNC_CONTO", tipoAna.equals("C") ? DaoString.getNotNullString(dati.getValue(0,"CL_PDC")) : DaoString.getNotNullString(dati.getValue(0,"FR_PDC")));
                    ht.put("PNC_SOGGETTO", DaoString.getNotNullString(dati.getValue(0,"DC_SOGGETTO")));
                    ht.put("PNC_CODIVA", "");
                    ht.put("PNC_IMPON", new Double(0));
                    ht.put("PNC_IMPONV", new Double(0));
                    ht.put("PNC_TIPMERCE", "");
                    ht.put("PNC_NOTE", "");              
                    ht.put("PNC_NUMGIO", new Long(0));
                    if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                        ht.put("PNC_IMPDAR", totAvere);
                        ht.put("PNC_IMPDARV", totDocV);
                        ht.put("PNC_IMPAVE", new Double(0));
                        ht.put("PNC_IMPAVEV", new Double(0));
                    } 
                    if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                        ht.put("PNC_IMPDAR", new Double(0));
                        ht.put("PNC_IMPDARV", new Double(0));
                        ht.put("PNC_IMPAVE", totDare);
                        ht.put("PNC_IMPAVEV", totDocV);
                    }
                    pnt.rowAddCorpo(ht);
                } else {
                    // se la valuta è la stessa assegno la differenza alla prima riga del ricavo
                    if (primaRigaRicavo != -1){
                    
                        // The first revenue row is removed and a corrected row is appended at the
                        // end, carrying the rounded difference. For example, on an FA with totDare
                        // 1220.00 and totAvere 1219.99, a first revenue of 600.00 becomes 600.01.
                        // The currency column receives the same corrected value.
                        pnt.deleteRowCorpo(primaRigaRicavo);
                        curConto = DaoString.getNotNullString(htRigaPrimoRicavo.get("CONTO"));
                        Double impoRic = DaoNumeric.toDouble(htRigaPrimoRicavo.get("IMPORTO"));
                        Double impoRicv = DaoNumeric.toDouble(htRigaPrimoRicavo.get("IMPORTOv"));
                        if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                            impoRic = impoRic + new Double(DaoMath.round(totDare - totAvere, p_nDecImporti));
                        }
                        if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                            impoRic = impoRic + new Double(DaoMath.round(totAvere - totDare, p_nDecImporti));
                        }
                        // Passing true means a correction that lands on exactly zero writes no
                        // row. When there is no revenue row at all, the imbalance is left as it
                        // is.
                        scriviRigaRicavoSpese(pnt, tipoDoc, curConto, "", impoRic, impoRic, true);
                    }
                }
            }

            //********************************************************************************************
            //  SPLIT PAYMENT
            //********************************************************************************************
            if (lstIvaSplit.size() > 0) {
                // After the swap, the party copy reverses the split VAT. With the earlier 220.00
                // example, the party gets a credit of 220.00 and each split VAT row copy gets a
                // matching debit, which cancels the VAT booked above.
                switchHashtableData(soggettoSplit,"PNC_IMPDAR","PNC_IMPAVE");
                switchHashtableData(soggettoSplit,"PNC_IMPDARV","PNC_IMPAVEV");
                pnt.rowAddCorpo(soggettoSplit);
                for (Hashtable<String, Object> rigaImp : lstIvaSplit) {
                    switchHashtableData(rigaImp,"PNC_IMPDAR","PNC_IMPAVE");
                    switchHashtableData(rigaImp,"PNC_IMPDARV","PNC_IMPAVEV");
                    // PNC_ESCL_IVA "S" marks these reversing VAT rows apart from the VAT rows
                    // already in the entry.
                    rigaImp.put("PNC_ESCL_IVA", "S");
                    pnt.rowAddCorpo(rigaImp);
                }        
            }

            //********************************************************************************************
            //  RITENUTE
            //********************************************************************************************
            double totRitenuta = 0;
            double ritenuta1 = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_RITENUTA"),2);
            double ritenuta2 = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_RITENUTA2"),2);
            double ritenuta3 = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DCTT_RITENUTA3"),2);
            // The three withholding amounts from the totals row are added up. A zero total skips
            // the whole section.
            totRitenuta = ritenuta1+ritenuta2+ritenuta3;
            
            if (totRitenuta != 0) {
                
                // The party copy takes the total withholding on the side opposite the party line
                // for FA and ND. Every other document type, not only NA and AU, takes it on the
                // debit side. Both currency columns get the rounded company amount.
                if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                    soggettoRitenuta.put("PNC_IMPDAR", 0D);
                    soggettoRitenuta.put("PNC_IMPDARV", 0D);
                    soggettoRitenuta.put("PNC_IMPAVE", DaoMath.round(totRitenuta, p_nDecImporti));
                    soggettoRitenuta.put("PNC_IMPAVEV", DaoMath.round(totRitenuta, p_nDecImporti));
                } else {
                    soggettoRitenuta.put("PNC_IMPDAR", DaoMath.round(totRitenuta, p_nDecImporti));
                    soggettoRitenuta.put("PNC_IMPDARV", DaoMath.round(totRitenuta, p_nDecImporti));
                    soggettoRitenuta.put("PNC_IMPAVE", 0D);
                    soggettoRitenuta.put("PNC_IMPAVEV", 0D);
                }

                pnt.rowAddCorpo(soggettoRitenuta);

                // Each non-zero withholding posts to the account of its withholding type. A type
                // without TPR_CODPDC aborts the entry with its code in the message. For example,
                // an FA withholding of 200.00 credits the party 200.00 and debits this account
                // 200.00.
                if (ritenuta1 != 0) {
                    String codRitenuta = DaoString.getNotNullString(dati.getValue(0,"DC_CODRITENUTA")).trim();
                    BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta, codRitenuta);            
                    String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC","")).trim();
                    if (contoRitenuta.equals("")) {
                        throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
                    }
                    
                    scriviRigaRitenuta(pnt, tipoDoc, contoRitenuta, ritenuta1, ritenuta1);
                }

                if (ritenuta2 != 0) {
                    String codRitenuta = DaoString.getNotNullString(dati.getValue(0,"DC_CODRITENUTA2")).trim();
                    BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta, codRitenuta);            
                    String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC","")).trim();
                    if (contoRitenuta.equals("")) {
                        throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
                    }
                    
                    scriviRigaRitenuta(pnt, tipoDoc, contoRitenuta, ritenuta2, ritenuta2);
                }

                if (ritenuta3 != 0) {
                    String codRitenuta = DaoString.getNotNullString(dati.getValue(0,"DC_CODRITENUTA3")).trim();
                    BaEnTipiRitenuta enTipoRitenuta = new BaEnTipiRitenuta(p_connection, p_ditta, codRitenuta);            
                    String contoRitenuta = ((String)enTipoRitenuta.GetField("TPR_CODPDC","")).trim();
                    if (contoRitenuta.equals("")) {
                        throw new Exception("Conto non definito su ritenuta con codice '" + codRitenuta + "'");
                    }
                    
                    scriviRigaRitenuta(pnt, tipoDoc, contoRitenuta, ritenuta3, ritenuta3);
                }
            }
            
            //********************************************************************************************
            //  REGISTRAZIONE
            //********************************************************************************************
            result = pnt.recAdd();
            p_numReg = pnt.getNumReg();
        } catch (Exception e) {
            // Covers the exceptions thrown above for missing accounts as well as failures inside
            // the library calls. Since recAdd is not reached, none of the rows built so far are
            // saved.
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            result = false;
        }

        return result;
    }

    /**
     * Writes a revenue or expense row on the side opposite the party line: credit for FA and ND,
     * debit for NA and AU. The skip test adds the two amounts together, so it also skips a pair
     * such as 5 and -5. Both amounts must be non-null.
     */
    private void scriviRigaRicavoSpese(BaDaPrimanota pnt, String tipoDoc, String conto, String codSoggetto, Double importo, Double importoV, boolean SkipEmptyValue) {
        if (SkipEmptyValue && (importo.doubleValue() + importoV.doubleValue() == 0D )) return;

        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("PNC_CONTO", conto);
        // codSoggetto is filled only for revenue rows whose subject is forced by the causal; every
        // other caller passes "".
        ht.put("PNC_SOGGETTO", DaoString.getNotNullString(codSoggetto));
        ht.put("PNC_CODIVA", "");
        ht.put("PNC_IMPON", new Double(0));
        ht.put("PNC_IMPONV", new Double(0));
        ht.put("PNC_TIPMERCE", "");
        ht.put("PNC_NOTE", "");
        ht.put("PNC_NUMGIO", new Long(0));

        if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
            ht.put("PNC_IMPDAR", new Double(0));
            ht.put("PNC_IMPDARV", new Double(0));
            ht.put("PNC_IMPAVE", importo);
            ht.put("PNC_IMPAVEV", importoV);
        }

        if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
            ht.put("PNC_IMPDAR", importo);
            ht.put("PNC_IMPDARV", importoV);
            ht.put("PNC_IMPAVE", new Double(0));
            ht.put("PNC_IMPAVEV",new Double(0));
        }
        
        pnt.rowAddCorpo(ht);
    }

    /**
     * Writes a withholding account row: debit for FA and ND, credit for NA and AU. This is the
     * side opposite the party withholding line built in registra.
     */
    private void scriviRigaRitenuta(BaDaPrimanota pnt, String tipoDoc, String conto, Double importo, Double importoV) {
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("PNC_CONTO", conto);
        ht.put("PNC_SOGGETTO", "");
        ht.put("PNC_CODIVA", "");
        ht.put("PNC_IMPON", new Double(0));
        ht.put("PNC_IMPONV", new Double(0));
        ht.put("PNC_TIPMERCE", "");
        ht.put("PNC_NOTE", "");        
        ht.put("PNC_NUMGIO",new Long(0));

        if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
            ht.put("PNC_IMPDAR", importo);
            ht.put("PNC_IMPDARV", importoV);
            ht.put("PNC_IMPAVE", 0D);
            ht.put("PNC_IMPAVEV",0D);
        } 

        // Withholding lines are written only for FA, ND, NA and AU. For any other type the row goes
        // out with no amounts.
        if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
            ht.put("PNC_IMPDAR", 0D);
            ht.put("PNC_IMPDARV", 0D);
            ht.put("PNC_IMPAVE", importo);
            ht.put("PNC_IMPAVEV", importoV);
        }
        pnt.rowAddCorpo(ht);
    }
    
    /**
     * Returns the discount share for one row as totSconto times totRicavo over totMerce, rounded
     * to p_nDecImporti. On the last row it returns the remaining discount instead, which absorbs
     * rounding. Example: totMerce 1000.00, rows of 600.00 and 400.00, discount 50.00: the first
     * share is 30.00, leaving 20.00, which the second row takes.
     */
    public double ripartisciSconto(double totMerce, double totRicavo, double totSconto, boolean ultimaRata, double scontoDaRipartire) {
        double result = 0D;
        double coeff = totRicavo / totMerce;
        result = DaoMath.round(totSconto * coeff, p_nDecImporti);
        if (ultimaRata) result = scontoDaRipartire;
        return result;
    }
    
    /**
     * Creates one open item for the document's customer or supplier, carrying p_numReg, with one
     * instalment per FATT_OUT_SCAD row. It returns true without writing anything when
     * company-level items are off, when the party has item tracking disabled, or when the amount
     * to pay is zero in both currencies.
     */
    private boolean creaPartita(DaoList dati) {
        boolean result = true;
        if (p_partiteAzienda) {
            boolean creaPartite = true;
            String tipoAna = DaoString.getNotNullString(dati.getValue(0,"DC_TIPOANA"));
            // The party flag decides only for "C" and "F". Any other DC_TIPOANA keeps item
            // creation on.
            if (tipoAna.equals("C")) creaPartite = DaoString.getNotNullString(dati.getValue(0,"CL_PARTITE")).equals("S");
            if (tipoAna.equals("F")) creaPartite = DaoString.getNotNullString(dati.getValue(0,"FR_PARTITE")).equals("S");
            // The item normally uses the amount to pay. With DCS_SCONTO121 "S" it switches to the
            // full document total.
            Double totDoc = DaoNumeric.toDouble(dati.getValue(0,"DCTT_TOTPAG"));
            Double totDocV = DaoNumeric.toDouble(dati.getValue(0,"DCTT_TOTPAGV"));
            
            if (creaPartite && (totDoc != 0 || totDocV != 0)) {
                if (DaoString.getNotNullString(dati.getValue(0,"DCS_SCONTO121")).equals("S")) {
                    totDoc = DaoNumeric.toDouble(dati.getValue(0,"DCTT_TOTDOC"));
                    totDocV = DaoNumeric.toDouble(dati.getValue(0,"DCTT_TOTDOCV"));
                }
                String tipoDoc = DaoString.getNotNullString(dati.getValue(0,"DCS_TIPO"));
                String tipoRif = DaoString.getNotNullString(dati.getValue(0, "DCS_FE_TIPORIF")).trim();
                String rifNDoc = DaoString.getNotNullString(dati.getValue(0, "DCS_FE_NDOC")).trim();
                java.util.Date rifDtDoc = (java.util.Date) dati.getValue(0, "DCS_FE_DTDOC");
                
                BaDaPartite part = new BaDaPartite(p_connection, p_ditta);

                part.setTipo(tipoAna);
                part.setManuale(false);
                part.setEsercizio(p_esercizio);
                part.setNumRegistrazione(p_numReg);
                part.setDataRegistrazione(p_dataCont);
                part.setDescrizione("");
                part.setCodPagamento(DaoString.getNotNullString(dati.getValue(0,"DC_CODPAG")));
                part.setSoggetto(DaoString.getNotNullString(dati.getValue(0,"DC_SOGGETTO")));
                // The same "AU" with "FC" reference rule as the journal entry picks the item's
                // number, series and date. Unlike registra, the reference number is not cut to 10
                // characters here.
                part.setNumDocumento(tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifNDoc.length() > 0) ? rifNDoc : p_numDoc);
                part.setSerieDocumento(tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifNDoc.length() > 0) ? "" : p_serieDoc);
                part.setDataDocumento(tipoDoc.equals("AU") && (tipoRif.equals("FC")) && (rifDtDoc != null) ? rifDtDoc : (java.util.Date) dati.getValue(0,"DC_DATDOC"));
                part.setValuta((Integer) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_VALUTA"),0));
                part.setCambio((Double) DaoNumeric.getNotNullNumber(dati.getValue(0,"DC_CAMBIO"),2));
                part.setTotDocumento(totDoc);
                part.setTotDocumentoVal(totDocV);
                part.setChiusa(false);
                part.setAbi(DaoString.getNotNullString(dati.getValue(0,"DC_CODABI")));
                part.setCab(DaoString.getNotNullString(dati.getValue(0,"DC_CODCAB")));
                String iban = DaoString.getNotNullString(dati.getValue(0,"DC_IBAN")).trim();
                String ibanEstero = DaoString.getNotNullString(dati.getValue(0,"DC_IBANEST")).trim();
                // The foreign IBAN is used only when the domestic IBAN is blank.
                part.setIban(iban.length() == 0 && ibanEstero.length() > 0 ? ibanEstero : iban);

                DaoQuery dq = new DaoQuery(p_connection, 
                        "SELECT * "+
                        "FROM FATT_OUT_SCAD "+
                        "WHERE DCSC_FILTER=? AND DCSC_NUMDOC=? AND DCSC_SERIEDOC=? AND DCSC_ESERCIZIO=? "+
                        "ORDER BY DCSC_RIGA");
                dq.addParameter(1, p_ditta);
                dq.addParameter(2, p_numDoc);
                dq.addParameter(3, p_serieDoc);
                dq.addParameter(4, p_esercizio);

                ResultSet rs = dq.executeQuery();
                DaoList scad = new DaoList();
                // A null result set leaves an empty list, so the item is written without
                // instalments.
                if (rs != null) scad = new DaoListDb(rs);
                dq.close();

                int idxData = scad.getColumnIndex("DCSC_DATSCAD");
                int idxImp = scad.getColumnIndex("DCSC_IMPSCAD");
                int idxImpV = scad.getColumnIndex("DCSC_IMPSCADV");

                double totDare=0;
                double totAvere=0;
                
                for (int z=0; z<scad.size(); z++) {

                    double impScad = (Double) DaoNumeric.getNotNullNumber(scad.getValue(z, idxImp),2);
                    double impScadV = (Double) DaoNumeric.getNotNullNumber(scad.getValue(z, idxImpV),2);
                    impScad = DaoMath.round(impScad, p_nDecImporti);
                    impScadV = DaoMath.round(impScadV, p_nDecImporti);
                    
                    Hashtable<String,Object> ht = new Hashtable<String,Object>();

                    ht.put("PAC_DTSCAD", scad.getValue(z, idxData));
                    // FA and ND instalments are debits with a positive balance, and NA and AU
                    // instalments are credits with a negative balance. For example, instalments of
                    // 500.00 and 520.00 on an FA give debits and balances of 500.00 and 520.00.
                    if ((tipoDoc.equals("FA")) || (tipoDoc.equals("ND"))) {
                        ht.put("PAC_DARE", new Double(impScad));
                        ht.put("PAC_DAREV", new Double(impScadV));
                        ht.put("PAC_AVERE", new Double(0));
                        ht.put("PAC_AVEREV", new Double(0));
                        ht.put("PAC_SALDO", new Double(impScad));
                        ht.put("PAC_SALDOV", new Double(impScadV));
                        totDare+=impScad;
                    }
                    if ((tipoDoc.equals("NA")) || (tipoDoc.equals("AU"))) {
                        ht.put("PAC_DARE", new Double(0));
                        ht.put("PAC_DAREV", new Double(0));
                        ht.put("PAC_AVERE", new Double(impScad));
                        ht.put("PAC_AVEREV", new Double(impScadV));
                        ht.put("PAC_SALDO", new Double(impScad * -1));
                        ht.put("PAC_SALDOV", new Double(impScadV * -1));
                        totAvere+=impScad;
                    }
                    part.rowAddCorpo(ht);
                }

                // Every instalment of one document falls on the same side, so the totals match
                // only when they round to zero, for example when there are no instalment rows.
                // Only then is the item marked closed.
                if (DaoMath.round(totDare,p_nDecImporti) == DaoMath.round(totAvere,p_nDecImporti)) {
                    part.setChiusa(true);
                }
                result = part.recAdd();
            }
        }    
        return result;
    }

    /**
     * Adds the registration to the sales schedule numbered in DCS_NUMELE, as the next row after
     * the highest existing one. It returns true without inserting when the number is not positive
     * or no schedule header matches the fiscal year and goods type.
     */
    private boolean inserisciInDistinta(DaoList dati) {
        boolean result = true;

        int nDist = (Integer)DaoNumeric.getNotNullNumber(dati.getValue(0,"DCS_NUMELE"),0);
        if (nDist > 0) {
            String tipoMerce = DaoString.getNotNullString(dati.getValue(0,"DCS_TIPMERCE"));
            // Row numbers are sorted in descending order, so row 0 holds the highest DVC_RIGA. A
            // schedule header with no rows yields a single row with a null RIGA, which becomes 0
            // and leads to the new row number 1.
            DaoQuery dq = new DaoQuery(p_connection,
                "SELECT "+
                "   DVT_NUMDIST,"+
                "   DVC_RIGA RIGA "+
                "FROM "+
                "   DIST_VEND_T "+
                "LEFT OUTER JOIN DIST_VEND_C ON DVT_FILTER=DVC_FILTER AND DVT_ESERCIZIO=DVC_ESERCIZIO AND DVT_NUMDIST=DVC_NUMDIST "+
                "WHERE "+
                "   DVT_FILTER=? AND "+
                "   DVT_ESERCIZIO=? AND "+
                "   DVT_NUMDIST=? AND "+
                "   DVT_TIPMERCE=? "+
                "ORDER BY "+
                "   DVC_RIGA DESC");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, p_esercizio);
            dq.addParameter(3, new Integer(nDist));
            dq.addParameter(4, tipoMerce);
            ResultSet rs = dq.executeQuery();
            DaoList dist = new DaoList();
            if (rs != null) dist = new DaoListDb(rs);

            if (dist.size() > 0) {
                int riga=(Integer)DaoNumeric.getNotNullNumber(dist.getValue(0,"RIGA"),0);
                DaoQueryDML ins = new DaoQueryDML(p_connection,"DIST_VEND_C");
                ins.addField(new FieldValue("DVC_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("DVC_ESERCIZIO",Types.VARCHAR,p_esercizio));
                ins.addField(new FieldValue("DVC_NUMDIST",Types.INTEGER,new Integer(nDist)));
                // The pre-increment stores one more than the highest existing row, for example row
                // 4 when rows 1 to 3 exist.
                ins.addField(new FieldValue("DVC_RIGA",Types.INTEGER,new Integer(++riga)));
                ins.addField(new FieldValue("DVC_NUMREG",Types.BIGINT,new Long(p_numReg)));
                ins.addField(new FieldValue("DVC_DATREG",Types.DATE,p_dataCont));
                // A failed insert is shown to the user through the main frame message method and
                // turns the result false. contabilizzaDoc then skips marking the document as
                // posted.
                try {
                    result = ins.executeInsert();
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    result = false;
                }
            }
        }
        return result;
    }
}
