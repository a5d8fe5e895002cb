/*
 * Builds the request bodies for an electronic receipt service and resolves, from local tables, the
 * store, register and cashier identifiers those bodies carry. risolviPuntoVendita fills storeId,
 * crId and cashierId on the document, and corpoEmissione copies them into the issue body only when
 * non-empty, so resolution must run first for them to be sent. righeRendibili asks the service
 * through p_broker for a document's returnable rows, and corpoReso turns the quantities then set
 * on those rows into a return body. Every database lookup goes through interroga, which binds
 * p_ditta as the first parameter, and only the first row of each result is read.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.util.openapi.OpenApiBrokerResult;
import it.dao.atlantis.pos.util.PoUtResoRiga;
import it.dao.atlantis.pos.util.PoUtScontrinoDoc;
import it.dao.atlantis.pos.util.PoUtScontrinoRiga;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver e-receipts per il nuovo servizio di scontrino elettronico
 * (corrispettivi).
 * <p>
 * Il driver supporta anche la manutenzione dei punti vendita presso il
 * servizio. Punto vendita, cassa e cassiere non vengono scelti
 * all'emissione ma derivati dal documento.
 */
public class PoPrScontrinoEReceipts extends PoPrScontrinoElettronico {

    /**
     * Returned by getServiceCode and passed to p_broker to address every call this driver makes.
     */
    public static final String SERVICE_CODE = "ESCO";

    public PoPrScontrinoEReceipts(Connection conn, String ditta) {
        super(conn, ditta);
    }

    @Override
    public String getServizio() {
        return "E";
    }

    @Override
    public String getDescrizioneServizio() {
        return "Corrispettivi";
    }

    @Override
    protected String getServiceCode() {
        return SERVICE_CODE;
    }

    @Override
    protected boolean isNuovoServizio() {
        return true;
    }

    @Override
    public boolean supportaManutenzionePem() {
        return true;
    }

    /**
     * Corpo della chiamata di emissione.
     */
    @Override
    protected Map<String, Object> corpoEmissione(PoUtScontrinoDoc doc) throws Exception {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("fiscal_id", doc.partitaIva);
        data.put("type", "sale");
        if (!doc.storeId.isEmpty()) {
            data.put("store_id", doc.storeId);
        }
        if (!doc.crId.isEmpty()) {
            data.put("cr_id", doc.crId);
        }
        if (!doc.cashierId.isEmpty()) {
            data.put("cashier_id", doc.cashierId);
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (PoUtScontrinoRiga r : doc.righe) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", r.item);
            item.put("type", r.servizio ? "service" : "goods");
            item.put("quantity", due(r.qta));
            item.put("description", r.descrizione);
            item.put("unit_price", due(r.prezzoLordo));
            // Simplified VAT allocation and an explicit VAT rate code are mutually exclusive: a
            // row carries exactly one of the two keys.
            if (r.ventilazione) {
                item.put("simplified_vat_allocation", true);
            } else {
                item.put("vat_rate_code", r.vatRateCode);
            }
            if (r.omaggio) {
                // le righe in omaggio non portano né sconti né maggiorazioni
                item.put("complimentary", true);
            } else {
                // Only strictly positive amounts are sent, so a zero or negative discount or
                // surcharge leaves the key out.
                if (r.scontoEuro.signum() > 0) {
                    item.put("discount", due(r.scontoEuro));
                }
                if (r.maggiorazioneEuro.signum() > 0) {
                    item.put("surcharge", due(r.maggiorazioneEuro));
                }
            }
            items.add(item);
        }
        data.put("items", items);
        data.put("cash_payment_amount", due(doc.pagamenti.contanti));
        data.put("electronic_payment_amount", due(doc.pagamenti.elettronico));
        // i ticket vanno dichiarati congiuntamente a quantità e importo
        if (doc.pagamenti.ticket.signum() != 0) {
            data.put("ticket_restaurant_payment_amount", due(doc.pagamenti.ticket));
            data.put("ticket_restaurant_quantity", doc.pagamenti.numeroTicket);
        }
        if (doc.pagamenti.nonRiscossoBeni.signum() != 0) {
            data.put("goods_uncollected_amount", due(doc.pagamenti.nonRiscossoBeni));
        }
        if (doc.pagamenti.nonRiscossoServizi.signum() != 0) {
            data.put("services_uncollected_amount", due(doc.pagamenti.nonRiscossoServizi));
        }
        if (doc.pagamenti.scontoAPagare.signum() > 0) {
            // Document-level discount reuses the "discount" key also used per row, but at the top
            // level of the body.
            data.put("discount", due(doc.pagamenti.scontoAPagare));
        }
        // l'arrotondamento richiede il solo contante
        if (doc.pagamenti.isSoloContanti()) {
            if (doc.pagamenti.arrotondamentoSu.signum() > 0) {
                data.put("rounding_up", due(doc.pagamenti.arrotondamentoSu));
            }
            if (doc.pagamenti.arrotondamentoGiu.signum() > 0) {
                data.put("rounding_down", due(doc.pagamenti.arrotondamentoGiu));
            }
        }
        // Always sent as a boolean, unlike the other optional keys.
        data.put("invoice_issuing", doc.pagamenti.fatturaDifferita);
        if (!doc.codFiscaleCliente.isEmpty()) {
            data.put("customer_tax_code", doc.codFiscaleCliente);
        }
        if (!doc.codiceLotteria.isEmpty()) {
            data.put("lottery_code", doc.codiceLotteria);
        }
        // il testo aggiuntivo viene troncato a 1000 caratteri
        if (!doc.testoAggiuntivo.isEmpty()) {
            data.put("additional_text", tronca(doc.testoAggiuntivo, 1000));
        }
        return data;
    }

    /**
     * Interroga il servizio per le righe rendibili del documento.
     */
    @Override
    public List<PoUtResoRiga> righeRendibili(String id) throws Exception {
        Map<String, Object> payload = new LinkedHashMap<String, Object>();
        payload.put("op", "returnable_items");
        payload.put("id", id);
        OpenApiBrokerResult res = p_broker.chiama(getServiceCode(), payload);
        List<PoUtResoRiga> righe = new ArrayList<PoUtResoRiga>();
        for (Map<String, Object> m : res.getDataList()) {
            PoUtResoRiga r = new PoUtResoRiga();
            // The id is read as a number and truncated to an int, so 7.0 becomes item 7 and itemId
            // "7".
            r.item = DaoNumeric.toDouble(DaoNestedMapHelper.get(m, "id")).intValue();
            r.itemId = String.valueOf(r.item);
            r.descrizione = testo(m, "description");
            r.qtaOriginale = numero(m, "quantity");
            r.qtaGiaResa = numero(m, "returned_quantity");
            r.prezzoLordo = numero(m, "unit_price");
            righe.add(r);
        }
        if (righe.isEmpty()) {
            throw new Exception("Il servizio non ha restituito righe rendibili per questo documento.");
        }
        return righe;
    }

    /**
     * Corpo del reso: solo le righe con una quantità da rendere positiva.
     */
    @Override
    protected Map<String, Object> corpoReso(List<PoUtResoRiga> righe) throws Exception {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (PoUtResoRiga r : righe) {
            if (r.qtaDaRendere == null || r.qtaDaRendere.signum() <= 0) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", r.item);
            item.put("quantity", due(r.qtaDaRendere));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("items", items);
        return data;
    }

    /**
     * Ricerca il punto vendita per postazione, poi per serie documento, poi
     * per deposito e infine quello predefinito.
     */
    @Override
    protected void risolviPuntoVendita(PoUtScontrinoDoc doc) throws Exception {
        // The && chain stops at the first lookup that succeeds. cercaPredefinito runs only when
        // the workstation, the document series and the warehouse all fail to match.
        if (!cercaPerPostazione(doc)
                && !cercaPerCriterio(doc, "PPV_SERIEDOC", doc.serieDoc)
                && !cercaPerCriterio(doc, "PPV_CODDEP", doc.codDeposito)) {
            cercaPredefinito(doc);
        }
        // punto vendita trovato ma non ancora attivato presso il servizio
        if (!doc.codPuntoVendita.isEmpty() && doc.storeId.isEmpty()) {
            throw new Exception("Il punto vendita " + doc.codPuntoVendita
                    + " non risulta ancora attivato presso il servizio: attendere"
                    + " il completamento dell'attivazione prima di emettere scontrini.");
        }
        // Resolved whatever the store outcome, and empty when the user is blank or not mapped.
        doc.cashierId = cercaCassiere(doc.utente);
    }

    /**
     * La cassa associata alla postazione porta all'identificativo assegnato
     * dal servizio e al punto vendita.
     */
    private boolean cercaPerPostazione(PoUtScontrinoDoc doc) {
        if (doc.postazione.isEmpty()) {
            return false;
        }
        DaoList dl = interroga(
                "SELECT PPV_CODICE, PPV_STOREID, PPC_CRID FROM POS_PV_CASSE"
                        + " INNER JOIN POS_PV ON PPC_FILTER=PPV_FILTER AND PPC_CODPV=PPV_CODICE"
                        + " WHERE PPC_FILTER=? AND PPC_POSTAZIONE=?",
                doc.postazione);
        if (dl == null || dl.size() == 0) {
            return false;
        }
        doc.codPuntoVendita = stringa(dl, "PPV_CODICE");
        doc.storeId = stringa(dl, "PPV_STOREID");
        doc.crId = stringa(dl, "PPC_CRID");
        return true;
    }

    /**
     * The campo argument is concatenated into the SQL as a column name, while valore is bound. A
     * blank value skips the query and returns false.
     */
    private boolean cercaPerCriterio(PoUtScontrinoDoc doc, String campo, String valore) {
        if (DaoString.getNotNullString(valore).trim().isEmpty()) {
            return false;
        }
        DaoList dl = interroga(
                "SELECT PPV_CODICE, PPV_STOREID FROM POS_PV"
                        + " WHERE PPV_FILTER=? AND " + campo + "=?", valore);
        if (dl == null || dl.size() == 0) {
            return false;
        }
        doc.codPuntoVendita = stringa(dl, "PPV_CODICE");
        doc.storeId = stringa(dl, "PPV_STOREID");
        // nessuna postazione: si usa la cassa predefinita del punto vendita
        doc.crId = cercaCassaPredefinita(doc.codPuntoVendita);
        return true;
    }

    private void cercaPredefinito(PoUtScontrinoDoc doc) {
        // The flag value "S" is bound as the second parameter, the same way the other lookups bind
        // their search value.
        DaoList dl = interroga(
                "SELECT PPV_CODICE, PPV_STOREID FROM POS_PV"
                        + " WHERE PPV_FILTER=? AND PPV_DEFAULT=?", "S");
        if (dl == null || dl.size() == 0) {
            return;
        }
        doc.codPuntoVendita = stringa(dl, "PPV_CODICE");
        doc.storeId = stringa(dl, "PPV_STOREID");
        doc.crId = cercaCassaPredefinita(doc.codPuntoVendita);
    }

    /**
     * Picks the register flagged 'S' for the given store, returning an empty string rather than
     * null when none is found.
     */
    private String cercaCassaPredefinita(String codPv) {
        DaoList dl = interroga(
                "SELECT PPC_CRID FROM POS_PV_CASSE"
                        + " WHERE PPC_FILTER=? AND PPC_CODPV=? AND PPC_DEFAULT='S'",
                codPv);
        if (dl == null || dl.size() == 0) {
            return "";
        }
        return stringa(dl, "PPC_CRID");
    }

    private String cercaCassiere(String utente) {
        if (DaoString.getNotNullString(utente).trim().isEmpty()) {
            return "";
        }
        DaoList dl = interroga(
                "SELECT PSC_CASHIERID FROM POS_SCO_CASSIERI"
                        + " WHERE PSC_FILTER=? AND PSC_UTENTE=?", utente);
        if (dl == null || dl.size() == 0) {
            return "";
        }
        return stringa(dl, "PSC_CASHIERID");
    }

    /**
     * Any exception is logged as a warning and turned into null, so callers treat a failed query
     * like an empty result. The finally block closes the query on both paths.
     */
    private DaoList interroga(String sql, String parametro) {
        DaoQuery dq = new DaoQuery(p_connection, sql);
        try {
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, parametro);
            return dq.getDaoList();
        } catch (Exception ex) {
            p_log.warn("Lettura punto vendita non riuscita: " + ex.getMessage());
            return null;
        } finally {
            dq.close();
        }
    }

    /**
     * Reads row 0 only, mapping null to an empty string and trimming, so callers can test with
     * isEmpty.
     */
    private static String stringa(DaoList dl, String campo) {
        return DaoString.getNotNullString(dl.getValue(0, campo)).trim();
    }

    /**
     * A null value becomes "0.00". Otherwise the value is rounded half-up to two decimals without
     * exponent notation, so 2.005 becomes "2.01" and 3 becomes "3.00".
     */
    private static String due(BigDecimal v) {
        return (v != null ? v : BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal numero(Map<String, Object> mappa, String chiave) {
        // The value passes through a double before becoming a BigDecimal, so it carries binary
        // rounding noise, which scale 6 with HALF_UP removes: 1.1 becomes 1.100000.
        return new BigDecimal(DaoNumeric.toDouble(
                DaoNestedMapHelper.get(mappa, chiave)).doubleValue())
                .setScale(6, RoundingMode.HALF_UP);
    }

    private static String tronca(String s, int max) {
        // Trims before measuring, so surrounding blanks do not count toward max: a 1200-character
        // text keeps its first 1000 characters.
        String v = DaoString.getNotNullString(s).trim();
        return v.length() > max ? v.substring(0, max) : v;
    }

}
