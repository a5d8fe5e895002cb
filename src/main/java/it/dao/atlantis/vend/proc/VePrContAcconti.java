/*
 * Posts the down payment recorded on an outgoing invoice, delivery note or customer commitment as
 * a two-row journal entry, then marks the document as posted. contabilizzaAcconto stores the
 * document key and date in the p_ fields, loads the header and passes the rows to registra.
 * registra reads those same fields to fill a BaDaPrimanota and saves the new registration number
 * in p_numReg, which the update of the matching _SPEC table then writes back. The causal and
 * counter-account come from the constructor or the setters and must be set before
 * contabilizzaAcconto runs.
 */
package it.dao.atlantis.vend.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 *  Contabilizzazione acconti di doceumenti in uscita
 */
public class VePrContAcconti {

    /**
     * registra uses this connection for the journal entry, while the header query and the _SPEC
     * update use the conn argument of contabilizzaAcconto.
     */
    private Connection p_connection;

    private String p_ditta;
    private String p_esercizio;
    private String p_numDoc;
    private String p_serieDoc;
    private Date p_dataCont;
    /**
     * Assigned by registra as soon as recAdd returns, whatever it returned, and read by the _SPEC
     * update. It keeps its previous value when registra is skipped or throws before that point.
     */
    private Long p_numReg;
    private String p_contropartita;
    private String p_causale;
    private String p_tipoDoc;

    /**
     * Read once in the constructor from the setup provider for p_ditta.
     */
    private int p_nDecImporti = 0;

    /**
     * @param connection Connection
     * @param ditta String
     * @param causale String
     * @param contropartita String
     */
    public VePrContAcconti(Connection connection, String ditta, String causale,
                             String contropartita) {
        this.p_connection = connection;
        this.p_ditta = ditta;
        this.p_contropartita = contropartita;
        this.p_causale = causale;
        DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(
            this.p_connection, this.p_ditta);
        p_nDecImporti = pr.getNumDecimalAmount();
    }

    public void setCausale(String causale) {
        this.p_causale = causale;
    }

    public void setContropartita(String contropartita) {
        this.p_contropartita = contropartita;
    }

    /**
     * contabilizzaAcconto
     * @param conn Connection
     * @param tipoDoc String
     * @param esercizio String
     * @param numDoc String
     * @param serieDoc String
     * @param dataContab Date
     * @return boolean
     */
    public boolean contabilizzaAcconto(Connection conn, String tipoDoc,
                                       String esercizio, String numDoc,
                                       String serieDoc, Date dataContab) {
        p_esercizio = esercizio;
        p_numDoc = numDoc;
        p_serieDoc = serieDoc;
        p_dataCont = dataContab;
        p_tipoDoc = tipoDoc;
        String docSpec = "";
        boolean result = true;
        String sql = "";
        // Only FATT_OUT, DDT_OUT and IMP_CLI choose a query and a _SPEC table; any other value
        // leaves sql and docSpec empty. tipoDoc must not be null, because equals is called on it.
        if (p_tipoDoc.equals("FATT_OUT")) {
            docSpec = "FATT_OUT_SPEC";
            // The joins bring in both the CLIENTI and FORNITORI account fields for DC_SOGGETTO, so
            // registra can choose between them by DC_TIPOANA without a second query.
            sql = "SELECT DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_ACCONTO, DC_ACCONTOV, CL_PDC, CL_PARTITE, FR_PDC, FR_PARTITE, FATT_OUT_SPEC.* FROM FATT_OUT LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO LEFT OUTER JOIN CLIENTI ON DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE LEFT OUTER JOIN FORNITORI ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE " +
            "WHERE FATT_OUT.DC_FILTER=? AND FATT_OUT.DC_ESERCIZIO=? AND FATT_OUT.DC_NUMDOC=? AND FATT_OUT.DC_SERIEDOC=? ";
        }
        if (p_tipoDoc.equals("DDT_OUT")) {
            docSpec = "DDT_OUT_SPEC";
            sql = "SELECT DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_ACCONTO, DC_ACCONTOV, CL_PDC, CL_PARTITE, FR_PDC, FR_PARTITE, DDT_OUT_SPEC.* FROM DDT_OUT LEFT OUTER JOIN DDT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO LEFT OUTER JOIN CLIENTI ON DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE LEFT OUTER JOIN FORNITORI ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE " +
            "WHERE DDT_OUT.DC_FILTER=? AND DDT_OUT.DC_ESERCIZIO=? AND DDT_OUT.DC_NUMDOC=? AND DDT_OUT.DC_SERIEDOC=? ";
        }
        if (p_tipoDoc.equals("IMP_CLI")) {
            docSpec = "IMP_CLI_SPEC";
            sql = "SELECT DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, DC_TIPOANA, DC_SOGGETTO, DC_VALUTA, DC_CAMBIO, DC_ACCONTO, DC_ACCONTOV, CL_PDC, CL_PARTITE, FR_PDC, FR_PARTITE, IMP_CLI_SPEC.* FROM IMP_CLI LEFT OUTER JOIN IMP_CLI_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO LEFT OUTER JOIN CLIENTI ON DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE LEFT OUTER JOIN FORNITORI ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE " +
            "WHERE IMP_CLI.DC_FILTER=? AND IMP_CLI.DC_ESERCIZIO=? AND IMP_CLI.DC_NUMDOC=? AND IMP_CLI.DC_SERIEDOC=? ";
        }
        // The parameters follow the placeholder order shared by all three queries: p_ditta filter,
        // year, number, series.
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, esercizio);
        dq.addParameter(3, numDoc);
        dq.addParameter(4, serieDoc);
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            // With no matching row registra is skipped and result stays true, so the update below
            // still runs and writes whatever p_numReg already holds. Only a null result set counts
            // as failure.
            if (dl.size() > 0) {
                result &= registra(dl);
            }
        } else {
            result = false;
        }
        // Closed only after registra has read the list built on this result set.
        dq.close();

        // update sul documento
        if (result) {
            // The flag S, the year and the registration number and date are written only when the
            // entry was saved. The update outcome is combined into result, so true means both
            // steps succeeded.
            DaoQueryDML qr = new DaoQueryDML(conn, docSpec);
            qr.addKey(new KeyValue("DCS_FILTER", Types.VARCHAR, p_ditta));
            qr.addKey(new KeyValue("DCS_NUMDOC", Types.VARCHAR, numDoc));
            qr.addKey(new KeyValue("DCS_SERIEDOC", Types.VARCHAR, serieDoc));
            qr.addKey(new KeyValue("DCS_ESERCIZIO", Types.VARCHAR, esercizio));
            qr.addField(new FieldValue("DCS_ACCCONT", Types.VARCHAR, "S"));
            qr.addField(new FieldValue("DCS_ESERCACC", Types.VARCHAR, esercizio));
            qr.addField(new FieldValue("DCS_NUMREGACC", Types.BIGINT, p_numReg));
            qr.addField(new FieldValue("DCS_DATREGACC", Types.DATE, dataContab));
            result &= qr.executeUpdate();
        }

        return result;
    }

    /**
     * Builds a balanced entry from the first row only: the subject's account is credited and
     * p_contropartita is debited by the same amounts. Example: DC_ACCONTO 150.0 gives PNC_IMPAVE
     * 150.0 on the first row and PNC_IMPDAR 150.0 on the second, with every other amount zero. Any
     * exception is shown in an error dialog and turns into false.
     */
    private boolean registra(DaoList dati) {
        boolean result = true;
        try {
            Double acconto = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,
                "DC_ACCONTO"), 2);
            Double accontoV = (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,
                "DC_ACCONTOV"), 2);

            BaDaPrimanota pnt = new BaDaPrimanota(p_connection, p_esercizio,
                                                  p_ditta);
            pnt.setDatReg(p_dataCont);
            pnt.setDatComp(p_dataCont);
            pnt.setCausale(p_causale);
            if (p_tipoDoc.equals("DDT_OUT"))
                pnt.setNote("Ricevuto acconto di DDT");
            if (p_tipoDoc.equals("FATT_OUT"))
                pnt.setNote("Ricevuto acconto su Fattura");
            if (p_tipoDoc.equals("IMP_CLI"))
                pnt.setNote("Ricevuto acconto su Impegno cliente");

            pnt.setTipoRegistrazione("E");

            pnt.setNumDoc(p_numDoc);
            pnt.setDatDoc( (java.util.Date) dati.getValue(0, "DC_DATDOC"));
            pnt.setSerieDoc(p_serieDoc);
            pnt.setTipoMerce("");
            // The document totals stay zero; the amounts appear only on the journal rows.
            pnt.setTotDoc(new Double(0));
            pnt.setTotDocValuta(new Double(0));
            pnt.setValuta( (Integer) DaoNumeric.getNotNullNumber(dati.getValue(
                0, "DC_VALUTA"), 0));
            pnt.setCambio( (Double) DaoNumeric.getNotNullNumber(dati.getValue(0,
                "DC_CAMBIO"), 2));

            // corpo 1 (soggetto avere)
            Hashtable<String, Object> ht = new Hashtable<String, Object> ();
            String tipoAna = DaoString.getNotNullString( dati.getValue(
                0, "DC_TIPOANA"));

            // DC_TIPOANA "C" selects CL_PDC; any other value selects FR_PDC.
            ht.put("PNC_CONTO",
                   tipoAna.equals("C") ?
                   DaoString.getNotNullString( dati.getValue(0, "CL_PDC")) :
                   DaoString.getNotNullString( dati.getValue(0, "FR_PDC")));
            ht.put("PNC_SOGGETTO",
                   DaoString.getNotNullString( dati.getValue(0,
                "DC_SOGGETTO")));

            ht.put("PNC_CODIVA", "");
            ht.put("PNC_IMPON", new Double(0));
            ht.put("PNC_IMPONV", new Double(0));

            ht.put("PNC_TIPMERCE", "");
            ht.put("PNC_NOTE", "");
            ht.put("PNC_NUMGIO", new Long(0));
            ht.put("PNC_IMPDAR", new Double(0));
            ht.put("PNC_IMPDARV", new Double(0));
            ht.put("PNC_IMPAVE", acconto);
            ht.put("PNC_IMPAVEV", accontoV);
            pnt.rowAddCorpo(ht);

            // corpo 2 (contropartita dare)
            ht = new Hashtable<String, Object> ();
            // This counter-row carries no subject and debits the counter-account with the same
            // pair of amounts credited above.
            ht.put("PNC_CONTO", p_contropartita);
            ht.put("PNC_SOGGETTO", "");
            ht.put("PNC_CODIVA", "");
            ht.put("PNC_IMPON", new Double(0));
            ht.put("PNC_IMPONV", new Double(0));
            ht.put("PNC_TIPMERCE", "");
            ht.put("PNC_NOTE", "");
            ht.put("PNC_NUMGIO", new Long(0));
            ht.put("PNC_IMPDAR", acconto);
            ht.put("PNC_IMPDARV", accontoV);
            ht.put("PNC_IMPAVE", new Double(0));
            ht.put("PNC_IMPAVEV", new Double(0));
            pnt.rowAddCorpo(ht);

            result = pnt.recAdd();
            // Read even when recAdd returns false, so p_numReg holds whatever the entry object
            // reports.
            p_numReg = pnt.getNumReg();
        } catch (Exception e) {
            // The dialog has no parent window and is modal, so it blocks until dismissed; the
            // caller sees only false.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Errore",
                                          JOptionPane.ERROR_MESSAGE);
            result = false;
        }

        return result;
    }

}
