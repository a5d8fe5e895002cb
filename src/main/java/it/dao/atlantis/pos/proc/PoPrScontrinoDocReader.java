/*
 * Reads one POS document from the database and builds the PoUtScontrinoDoc receipt model: item
 * rows at gross prices, fee rows, free text and payments. leggi runs the body query once and
 * checks the document as a whole: the company VAT number, no mix of sale and return quantities,
 * and no down payment. It then turns each body row into an item, a text fragment or part of the
 * closing discount. leggiSpese appends fee rows and continues the same item counter, and
 * leggiPagamenti maps the payment columns and reconciles them against the row total. Header and
 * payment values come from the first joined row, and any blocking problem ends in an exception.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.pos.util.PoUtScontrinoDoc;
import it.dao.atlantis.pos.util.PoUtScontrinoRiga;
import it.dao.atlantis.pos.util.PoUtVatRateCode;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;

/**
 * Legge un documento (tabelle POS_CORPO/POS_SPEC/POS_SPESE) e costruisce
 * il modello PoUtScontrinoDoc da trasmettere.
 * Regole proprie dello scontrino:
 *  - si puo' documentare un reso, ma non insieme alle vendite;
 *  - i prezzi sono LORDI: se DC_SCORPOROIVA non e' "S" l'iva viene
 *    aggiunta all'importo, e lo sconto di riga si ricava per differenza.
 */

@SuppressWarnings("ucd")
public class PoPrScontrinoDocReader {

    /**
     * Base for percentage arithmetic in lordo, so that gross = amount * (100 + rate) / 100.
     */
    private static final BigDecimal CENTO = new BigDecimal("100");

    /** tolleranza sulla quadratura pagamenti/totale */
    private static final BigDecimal TOLLERANZA = new BigDecimal("0.02");

    /**
     * Shared by the company lookup and both queries; this class never closes it.
     */
    private final Connection p_connection;

    /**
     * Company code bound as the FILTER parameter of both queries and passed to BaEnAzienda.
     */
    private final String p_ditta;

    /** true = servizio nuovo: genera MAGGIORAZIONE */
    private final boolean p_nuovoServizio;

    /**
     * Runs no query; each call to leggi reads the database afresh and builds a new model, so one
     * reader can serve several documents.
     */
    public PoPrScontrinoDocReader(Connection conn, String ditta, boolean nuovoServizio) {
        this.p_connection = conn;
        this.p_ditta = ditta;
        this.p_nuovoServizio = nuovoServizio;
    }
    
    /**
     * Costruisce il modello del documento.
     *  - se mancano dati necessari (partita iva, codici iva) o il documento
     *    non e' trasmissibile viene sollevata un'eccezione
     */
    public PoUtScontrinoDoc leggi(String nDoc, String serieDoc, String eserDoc) throws Exception {
        PoUtScontrinoDoc doc = new PoUtScontrinoDoc();
        doc.numDoc = nDoc;
        doc.serieDoc = serieDoc;
        doc.esercizio = eserDoc;
        // With eserDoc "X", serieDoc "A" and nDoc "15", the reference is "POS|X|A|15".
        doc.riferimentoDocumento = "POS|" + eserDoc + "|" + serieDoc + "|" + nDoc;

        BaEnAzienda enAz = new BaEnAzienda(p_connection, p_ditta);
        // The value is trimmed, so a VAT number made only of spaces counts as missing.
        doc.partitaIva = DaoString.getNotNullString(enAz.GetFieldString("AZ_PIVACOE")).trim();
        if (doc.partitaIva.isEmpty()) {
            // errore bloccante: la partita IVA dell'azienda e' obbligatoria
            throw new Exception("Partita IVA dell'azienda non impostata: lo scontrino non puo' essere trasmesso.");
        }

        // --- testata: tutte le righe, anche quelle descrittive
        DaoList dl = leggiCorpo(nDoc, serieDoc, eserDoc);
        // POS and POS_SPEC are inner joins, so a body whose header or specific row is absent also
        // reads as empty here.
        if (dl.size() == 0)
            throw new Exception("Documento " + nDoc + "/" + serieDoc + "/" + eserDoc + " senza righe.");

        // Header columns repeat on every joined row, so row 0 is read. Only an exact "S" means
        // prices already include VAT; anything else makes lordo add VAT.
        boolean scorporo = DaoString.getNotNullString(dl.getValue(0, "DC_SCORPOROIVA")).trim().equals("S");

        boolean negative = false, positive = false;
        // Scans every row, descriptive and discount rows too. Zero quantities count as neither
        // sale nor return, so an all-zero document is not a return.
        for (int z = 0; z < dl.size(); z++) {
            double qta = DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA"));
            if (qta < 0)
                negative = true;
            else if (qta > 0)
                positive = true;
        }
        if (negative && positive) {
            throw new Exception("Il documento contiene sia righe di vendita sia righe di reso. "
                    + "Per lo scontrino elettronico il reso va fatto su un documento a parte.");
        }
        // Reached only when no nonzero quantity is positive, so reso means that every nonzero row
        // is a return.
        doc.reso = negative;

        // l'acconto non e' gestito su questo percorso
        double acconto = DaoNumeric.toDouble(dl.getValue(0, "DC_ACCONTO"));
        // Any nonzero value aborts, negative ones included.
        if (acconto != 0)
            throw new Exception("Il documento ha un acconto: la gestione dell'acconto non e' prevista "
                    + "sullo scontrino elettronico.");

        // The setting is read once per document rather than once per row.
        boolean saltaRigheDescr = isSaltaRigheDescrittive();

        // sconto a chiusura: il lordo delle righe con prezzo negativo
        // va nello sconto a pagare, NON nel totale righe
        BigDecimal scontoChiusura = BigDecimal.ZERO;
        StringBuilder testo = new StringBuilder();
        // Counts only emitted rows. It later continues through the fee rows, so it can differ from
        // DCCO_RIGA.
        int item = 0;

        // --- corpo: articoli; descrittive -> testo aggiuntivo
        for (int z = 0; z < dl.size(); z++) {
            String descr = DaoString.getNotNullString(dl.getValue(z, "DCCO_DESCR")).trim();
            // The descriptive flag is checked first, so descriptive rows skip the price and VAT
            // checks. A row without a matching ART_ANAG record yields "" and is treated as an
            // article.
            if (DaoString.getNotNullString(dl.getValue(z, "AR_ARTDESCR")).equals("S")) {
                if (saltaRigheDescr || descr.isEmpty()) continue;
                // Fragments are joined by a single space, in DCCO_RIGA order.
                if (testo.length() > 0) testo.append(" ");
                testo.append(descr);
                continue;
            }
            double qta = DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA"));
            double prz = DaoNumeric.toDouble(dl.getValue(z, "DCCO_PRZ_LORDO"));
            double imp = DaoNumeric.toDouble(dl.getValue(z, "DCCO_IMPORTO"));
            String codIva = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODIVA")).trim();
            double perc = DaoNumeric.toDouble(dl.getValue(z, "CI_PERC"));
            String natura = DaoString.getNotNullString(dl.getValue(z, "CI_NATURA")).trim();

            // Tested before the VAT check, so a discount row without a VAT code passes. For
            // example, an amount of -10 at 22% without scorporo adds 12.20 to the closing
            // discount.
            if (prz < 0) {
                // riga di sconto: il suo lordo si somma allo sconto a chiusura
                scontoChiusura = scontoChiusura.add(lordo(new BigDecimal(imp).abs(), perc, scorporo));
                continue;
            }
            if (codIva.isEmpty()) {
                // errore bloccante: senza l'aliquota la riga non si inquadra
                throw new Exception("Riga " + DaoString.getNotNullString(dl.getValue(z, "DCCO_RIGA"))
                        + " (" + descr + "): codice IVA mancante.");
            }

            String omaggio = DaoString.getNotNullString(dl.getValue(z, "DCCO_OMAGGIO")).trim();

            PoUtScontrinoRiga r = new PoUtScontrinoRiga();
            // Pre-increment, so the first emitted row gets item 1.
            r.item = ++item;
            r.riga = DaoNumeric.toDouble(dl.getValue(z, "DCCO_RIGA")).intValue();
            r.uidRiga = DaoString.getNotNullString(dl.getValue(z, "DCCO_UID_RIGA")).trim();
            // "A" marks body articles; leggiSpese uses "S".
            r.tipoOrigine = "A";
            r.codArt = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODART")).trim();
            r.descrizione = descrizioneValida(descr, r.codArt);
            // qta e prezzi puliti a 2 decimali: il prezzo e' LORDO
            r.qta = new BigDecimal(Math.abs(qta)).setScale(2, RoundingMode.HALF_UP);
            r.codIva = codIva;
            r.percIva = perc;
            r.natura = natura;
            r.vatRateCode = PoUtVatRateCode.risolvi(perc, natura, p_nuovoServizio, codIva);
            // Only the flags "O" and "C" mark a free item.
            r.omaggio = omaggio.equals("O") || omaggio.equals("C");

            // The price is never negative here, because negative prices left the loop above.
            r.prezzoLordo = lordo(new BigDecimal(prz), perc, scorporo).setScale(2, RoundingMode.HALF_UP);
            r.totaleLordo = lordo(new BigDecimal(Math.abs(imp)), perc, scorporo).setScale(2, RoundingMode.HALF_UP);

            // sconto o maggiorazione di riga, calcolati sul lordo totale:
            //  - differenza positiva: sconto
            //  - differenza negativa: servizio nuovo -> maggiorazione,
            //    altrimenti il prezzo lordo unitario si ricava dal totale
            BigDecimal differenza = r.prezzoLordo.multiply(r.qta).setScale(2, RoundingMode.HALF_UP).subtract(r.totaleLordo);
            // Example: a gross unit price of 12.20 with qta 3 and a total of 33.00 gives 36.60 -
            // 33.00 = 3.60 as a line discount.
            if (differenza.signum() > 0) {
                r.scontoEuro = differenza;
            } else if (differenza.signum() < 0) {
                // Example: a unit price of 10.00 with qta 2 and a total of 21.00 gives a
                // difference of -1.00. The new service records a surcharge of 1.00; otherwise the
                // unit price becomes 21.00 / 2 = 10.50. A zero quantity skips the division and
                // keeps its price.
                if (p_nuovoServizio)
                    r.maggiorazioneEuro = differenza.negate();
                else if (r.qta.signum() != 0)
                    r.prezzoLordo = r.totaleLordo.divide(r.qta, 2, RoundingMode.HALF_UP);
            }
            // Rows are added in DCCO_RIGA order, before the fee rows.
            doc.righe.add(r);
        }

        // --- spese
        item = leggiSpese(doc, nDoc, serieDoc, eserDoc, scorporo, item);
        // Checked after the fees, so a document with only descriptive or discount rows still
        // passes when it has a nonzero fee.
        if (doc.righe.isEmpty()) {
            throw new Exception("Il documento non contiene righe da trasmettere.");
        }

        doc.testoAggiuntivo = testo.toString().trim();

        // --- parte specifica: pagamenti e dati accessori
        doc.codiceLotteria = DaoString.getNotNullString(dl.getValue(0, "DCS_CODLOTTERIA")).trim();
        // Falls back from the receipt field to the customer record.
        doc.codFiscaleCliente = codiceFiscaleCliente(dl);
        doc.postazione = DaoString.getNotNullString(dl.getValue(0, "DCS_POSTAZIONE")).trim();
        doc.codDeposito = DaoString.getNotNullString(dl.getValue(0, "DC_CODDEP1")).trim();
        doc.utente = DaoString.getNotNullString(dl.getValue(0, "DCS_UTENTE")).trim();

        // Called last, so the row total already includes the fee rows.
        leggiPagamenti(doc, dl, scontoChiusura);

        return doc;
    }

    /**
     * Pagamenti: contanti + assegni -> contanti, carta + pos -> elettronico,
     * credito -> non riscosso beni; una differenza entro la tolleranza
     * rispetto al totale righe va nello sconto a pagare.
     */
    private void leggiPagamenti(PoUtScontrinoDoc doc, DaoList dl, BigDecimal scontoChiusura) throws Exception {
        // Each amount goes through importo and is rounded to 2 decimals before it is summed.
        BigDecimal cash = importo(dl.getValue(0, "DCS_CASH"));
        BigDecimal cheq = importo(dl.getValue(0, "DCS_CHEQ"));
        BigDecimal card = importo(dl.getValue(0, "DCS_CARD"));
        BigDecimal pos = importo(dl.getValue(0, "DCS_POS"));
        BigDecimal cred = importo(dl.getValue(0, "DCS_CRED"));

        // Cheques are counted together with cash.
        doc.pagamenti.contanti = cash.add(cheq);
        doc.pagamenti.elettronico = card.add(pos);
        doc.pagamenti.nonRiscossoBeni = cred;
        // Deferred invoicing requires a positive credit amount and DCS_FATTURARE exactly "S".
        doc.pagamenti.fatturaDifferita = cred.signum() > 0
                && DaoString.getNotNullString(dl.getValue(0, "DCS_FATTURARE")).equals("S");
        doc.pagamenti.scontoAPagare = scontoChiusura.setScale(2, RoundingMode.HALF_UP);

        // quadratura tra totale righe e totale pagamenti: la differenza
        // entro la tolleranza diventa sconto a pagare
        BigDecimal totaleRighe = doc.getTotaleRighe();
        // Example: rows totalling 50.00 and payments of 49.99 give 0.01, which is added to the
        // discount. Payments of 50.05 give -0.05, which is outside the tolerance and aborts.
        BigDecimal differenza = totaleRighe.subtract(doc.pagamenti.getTotale());
        // The bound is inclusive, so a gap of exactly 0.02 is still accepted.
        if (differenza.abs().compareTo(TOLLERANZA) <= 0) {
            if (differenza.signum() != 0)
                doc.pagamenti.scontoAPagare = doc.pagamenti.scontoAPagare.add(differenza);
        } else {
            throw new Exception("I pagamenti non quadrano con il totale delle righe: totale righe "
                    + totaleRighe.toPlainString() + ", dichiarato "
                    + doc.pagamenti.getTotale().toPlainString()
                    + ". Correggere i pagamenti prima di trasmettere lo scontrino.");
        }
        // uno sconto a pagare non puo' essere negativo
        if (doc.pagamenti.scontoAPagare.signum() < 0)
            throw new Exception("L'importo incassato supera il totale del documento: "
                    + "controllare i pagamenti prima di trasmettere lo scontrino.");

        // codice lotteria: 8 caratteri alfanumerici, totale almeno 1 e
        // pagamento solo elettronico; altrimenti viene scartato
        if (!doc.codiceLotteria.isEmpty()) {
            // The code must be exactly 8 ASCII letters or digits, and the row total must be at
            // least 1.00.
            boolean valido = doc.codiceLotteria.matches("[a-zA-Z0-9]{8}")
                    && totaleRighe.compareTo(BigDecimal.ONE) >= 0
                    && doc.pagamenti.isSoloElettronico();
            // An invalid lottery code is dropped silently instead of stopping the transmission.
            if (!valido) doc.codiceLotteria = "";
        }
    }

    // --- selezioni -------------------------------------------------------

    private DaoList leggiCorpo(String nDoc, String serieDoc, String eserDoc) throws Exception {
        // The left joins leave the article, customer and VAT columns empty when no match exists,
        // so the caller must handle blanks.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_QTA, DCCO_PRZ_LORDO, DCCO_IMPORTO, ");
        sb.append("       DCCO_CODIVA, DCCO_UID_RIGA, DCCO_OMAGGIO, ");
        sb.append("       DC_SCORPOROIVA, DC_ACCONTO, DC_SERIEDOC, DC_CODDEP1, ");
        sb.append("       DCS_CASH, DCS_CHEQ, DCS_CARD, DCS_CRED, DCS_POS, DCS_RESTO, ");
        sb.append("       DCS_CODLOTTERIA, DCS_CODFISC_PIVA, DCS_FATTURARE, DCS_POSTAZIONE, DCS_UTENTE, ");
        sb.append("       AR_ARTDESCR, SO_CODFISC, SO_PIVACOE, CI_PERC, CI_NATURA ");
        sb.append("FROM POS_CORPO ");
        sb.append("INNER JOIN POS ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO ");
        sb.append("INNER JOIN POS_SPEC ON DCS_FILTER=DCCO_FILTER AND DCS_NUMDOC=DCCO_NUMDOC AND DCS_SERIEDOC=DCCO_SERIEDOC AND DCS_ESERCIZIO=DCCO_ESERCIZIO ");
        sb.append("LEFT JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
        sb.append("LEFT JOIN SOGGETTI ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE ");
        sb.append("LEFT JOIN COD_IVA ON DCCO_FILTER=CI_FILTER AND DCCO_CODIVA=CI_CODICE ");
        sb.append("WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? ");
        // The ordering fixes the item numbering and the order of the descriptive text.
        sb.append("ORDER BY DCCO_RIGA");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        // Binding order follows the placeholders: company, number, series, year.
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, nDoc);
        dq.addParameter(3, serieDoc);
        dq.addParameter(4, eserDoc);
        try {
            return dq.getDaoList();
        } finally {
            // Closed in finally, whether the read succeeds or throws.
            dq.close();
        }
    }

    /**
     * Returns the updated item counter, so numbering continues after the body rows.
     */
    private int leggiSpese(PoUtScontrinoDoc doc, String nDoc, String serieDoc, String eserDoc,
                           boolean scorporo, int item) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DCSP_RIGA, DCSP_CODICE, SP_DESCR, DCSP_IMPORTO, DCSP_CODIVA, CI_PERC, CI_NATURA ");
        sb.append("FROM POS_SPESE ");
        // Inner join: a fee whose code has no SPESE record is not read.
        sb.append("INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
        sb.append("LEFT JOIN COD_IVA ON DCSP_FILTER=CI_FILTER AND DCSP_CODIVA=CI_CODICE ");
        sb.append("WHERE DCSP_FILTER=? AND DCSP_ESERCIZIO=? AND DCSP_NUMDOC=? AND DCSP_SERIEDOC=? ");
        sb.append("ORDER BY DCSP_RIGA");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        // Here the year comes second, matching this query's WHERE order, which differs from
        // leggiCorpo.
        dq.addParameter(2, eserDoc);
        dq.addParameter(3, nDoc);
        dq.addParameter(4, serieDoc);
        DaoList dl;
        try {
            dl = dq.getDaoList();
        } finally {
            dq.close();
        }

        for (int z = 0; z < dl.size(); z++) {
            BigDecimal imp = importo(dl.getValue(z, "DCSP_IMPORTO"));
            // Only zero fees are skipped; negative amounts stay and are not made absolute.
            if (imp.signum() == 0) continue;

            String codIva = DaoString.getNotNullString(dl.getValue(z, "DCSP_CODIVA")).trim();
            if (codIva.isEmpty()) {
                throw new Exception("Spesa " + DaoString.getNotNullString(dl.getValue(z, "DCSP_CODICE"))
                        + ": codice IVA mancante.");
            }
            double perc = DaoNumeric.toDouble(dl.getValue(z, "CI_PERC"));
            String natura = DaoString.getNotNullString(dl.getValue(z, "CI_NATURA")).trim();

            PoUtScontrinoRiga r = new PoUtScontrinoRiga();
            r.item = ++item;
            r.riga = DaoNumeric.toDouble(dl.getValue(z, "DCSP_RIGA")).intValue();
            r.tipoOrigine = "S";
            r.servizio = true;
            r.codArt = DaoString.getNotNullString(dl.getValue(z, "DCSP_CODICE")).trim();
            r.descrizione = descrizioneValida(DaoString.getNotNullString(dl.getValue(z, "SP_DESCR")).trim(), r.codArt);
            // The quantity is fixed at 1.00 and the total equals the price, so fee rows never get
            // a discount or surcharge.
            r.qta = BigDecimal.ONE.setScale(2);
            r.codIva = codIva;
            r.percIva = perc;
            r.natura = natura;
            r.vatRateCode = PoUtVatRateCode.risolvi(perc, natura, p_nuovoServizio, codIva);
            r.prezzoLordo = lordo(imp, perc, scorporo).setScale(2, RoundingMode.HALF_UP);
            r.totaleLordo = r.prezzoLordo;
            doc.righe.add(r);
        }
        return item;
    }

    /**
     * Priority: receipt field, then customer fiscal code, then customer VAT number. The result is
     * empty when all three are blank.
     */
    private String codiceFiscaleCliente(DaoList dl) {
        String cf = DaoString.getNotNullString(dl.getValue(0, "DCS_CODFISC_PIVA")).trim();
        if (cf.isEmpty()) cf = DaoString.getNotNullString(dl.getValue(0, "SO_CODFISC")).trim();
        if (cf.isEmpty()) cf = DaoString.getNotNullString(dl.getValue(0, "SO_PIVACOE")).trim();
        return cf;
    }

    // --- utilita' --------------------------------------------------------

    /** Prezzo lordo (IVA compresa) a partire dall'imponibile del documento */
    private static BigDecimal lordo(BigDecimal importo, double perc, boolean scorporo) {
        // Without scorporo, 10.00 at 22% gives 10.00 * 122 / 100 = 12.200000 at scale 6, and
        // callers round it to 2 decimals. A zero rate returns the input unchanged.
        if (scorporo || perc == 0) return importo;
        return importo.multiply(CENTO.add(new BigDecimal(perc)))
                .divide(CENTO, 6, RoundingMode.HALF_UP);
    }

    private static boolean isSaltaRigheDescrittive() {
        // Any failure, including an unavailable settings provider, means descriptive rows are
        // kept.
        try {
            return DaoString.getNotNullString(
                    UtSingletonObjectProvider.getEnFissi().GetField("POS_NO_RIGHE_DESCR", "")).equals("S");
        } catch (Throwable t) {
            return false;
        }
    }

    private static BigDecimal importo(Object valore) {
        // The value passes through a double, so the BigDecimal carries the binary expansion until
        // HALF_UP rounds it to 2 decimals.
        return new BigDecimal(DaoNumeric.toDouble(valore)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Descrizione mai vuota, su una sola riga e al massimo di 1000 caratteri. */
    private static String descrizioneValida(String descr, String codArt) {
        String d = descr == null ? "" : descr.trim();
        // Fallback order: description, then article code, then the fixed word.
        if (d.isEmpty()) d = codArt == null ? "" : codArt.trim();
        if (d.isEmpty()) d = "Articolo";
        // Tabs and line breaks become spaces and runs of whitespace collapse, so "Box\n\tred"
        // becomes "Box red".
        d = d.replaceAll("[\\r\\n\\t]", " ").replaceAll("\\s{2,}", " ").trim();
        // The cut keeps the first 1000 characters.
        if (d.length() > 1000) d = d.substring(0, 1000);
        return d;
    }
}
