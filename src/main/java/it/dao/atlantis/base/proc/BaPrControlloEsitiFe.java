/*
 * Polls the outcomes of electronic invoices, both issued ones (FATT_OUT tables) and received ones
 * (FATT_IN_FE), and fetches HostSolution messages. Each invoice pass selects the pending rows
 * whose next-check date is due and dispatches on the state code to a handler. The handler queries
 * FsPrTribfeGateway, writes HTML lines into a per-document buffer and sets the next-check date.
 * Documents whose buffer is non-empty are counted and appended to a shared log read through getLog
 * and hasLog. The date-time formatter is built once from system setup and cached.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.data.DaoQuery;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Monitoraggio esiti FE attive/passive.
 */
public class BaPrControlloEsitiFe {

    private final Connection p_conn;
    private final String p_ditta;
    /**
     * HTML log shared by every process method of this instance and never cleared, so calling
     * processAttive and then processPassive yields one combined log.
     */
    private final StringBuilder p_log = new StringBuilder();
    /**
     * Stays null until the first call to getDateTimeFormat.
     */
    private SimpleDateFormat p_dateTimeFormat;

    public BaPrControlloEsitiFe(final Connection conn, final String ditta) {
        p_conn = conn;
        p_ditta = ditta;
    }

    public String getLog() {
        return p_log.toString();
    }

    public boolean hasLog() {
        return p_log.length() > 0;
    }

    /**
     * The pattern is the configured display date format and display time format joined by a space.
     * The setup is read only on first use.
     */
    private SimpleDateFormat getDateTimeFormat() {
        if (p_dateTimeFormat == null) {
            DaoSysSetupProvider ss = new DaoSysSetupProvider(p_conn, p_ditta);
            p_dateTimeFormat = new DaoDateFormatter(ss.getDispDataFormat() + " " + ss.getDispTimeFormat()).getFormatter();
        }
        return p_dateTimeFormat;
    }

    /**
     * Current time plus one day, used as the next check date so that a row becomes due again on
     * the following run a day later.
     */
    private static Date domani() {
        return DaoDate.addDays(new Date(), 1);
    }

    /**
     * getNotNullString wraps the message, so an exception whose message is null still yields a red
     * line instead of failing.
     */
    private static void appendErrore(final StringBuilder sb, final String messaggio) {
        sb.append(" -> <span style=\"background-color:#FF7777\">").append(DaoString.getNotNullString(messaggio)).append("</span><br>");
    }

    /**
     * The date segment is skipped when the document date is absent. The other fields go through
     * getNotNullString, so missing values never break the line.
     */
    private String descrDistinta(final Distinta distinta) {
        StringBuilder sb = new StringBuilder();
        sb.append(" -> OK, distinta n.:").append(distinta.getNumero()).append(" - anno: ").append(distinta.getAnno());
        if (distinta.getDtDoc() != null) {
            sb.append(" - data: ").append(getDateTimeFormat().format(distinta.getDtDoc().toGregorianCalendar().getTime()));
        }
        sb.append(" - tipo: ").append(DaoString.getNotNullString(distinta.getDesTipoDocumento()));
        sb.append(" - info: ").append(DaoString.getNotNullString(distinta.getInfo()));
        sb.append("<br>");
        return sb.toString();
    }

    /**
     * Returns how many issued invoices produced log output, not how many were selected.
     */
    public int processAttive() throws Exception {
        // Genera lista di fatture da controllare
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO, DC_DATDOC, SO_RAGSOC, DCS_FE_STATO ");
        sb.append(" FROM FATT_OUT_SPEC ");
        sb.append(" INNER JOIN FATT_OUT ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO ");
        sb.append(" INNER JOIN SOGGETTI ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE ");
        sb.append(" WHERE 1=1 ");
        sb.append(" AND DCS_FILTER = ? ");
        // States INV, ACC and LAV are the ones still waiting for an outcome. A row whose check
        // date is null never satisfies the <= comparison in SQL, so setting the date to null
        // removes the invoice from future runs.
        sb.append(" AND DCS_FE_STATO IN ('INV','ACC','LAV') ");
        sb.append(" AND DCS_DATA_CHKESITO <= ? ");
        DaoQuery dq = new DaoQuery(p_conn, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, new Date());
        DaoList dl = dq.getDaoList();
        // Controlla le fatture con stato FE in pending
        int nEsiti = 0;
        FsPrTribfeGateway trib = new FsPrTribfeGateway(p_conn, p_ditta);
        for (int z = 0; z < dl.size(); z++) {
            String nDoc = DaoString.getNotNullString(dl.getValue(z, "DCS_NUMDOC"));
            String serieDoc = DaoString.getNotNullString(dl.getValue(z, "DCS_SERIEDOC"));
            String eserDoc = DaoString.getNotNullString(dl.getValue(z, "DCS_ESERCIZIO"));
            Date dtDoc = (Date)dl.getValue(z, "DC_DATDOC");
            String ragSoc = DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC"));
            // getNotNullString keeps stato non-null, which matters because switching on a null
            // String throws NullPointerException.
            String stato = DaoString.getNotNullString(dl.getValue(z, "DCS_FE_STATO"));
            // La fattura
            VeEnFattOut enFatt = new VeEnFattOut(p_conn, p_ditta, eserDoc, nDoc, serieDoc);
            // Aggiorna lo stato
            StringBuilder sbDoc = new StringBuilder();
            // A state with no case leaves sbDoc empty, so the document is neither logged nor
            // counted.
            switch (stato) {
                case "INV":
                    processAttivaInviata(trib, enFatt, eserDoc, nDoc, serieDoc, sbDoc);
                    break;
                case "ACC":
                    processAttivaAccettata(trib, enFatt, eserDoc, nDoc, serieDoc, sbDoc);
                    break;
                case "LAV":
                    processAttivaLavorata(trib, enFatt, eserDoc, nDoc, serieDoc, sbDoc);
                    break;
            }
            // Logga
            if (sbDoc.length() > 0) {
                nEsiti++;
                p_log.append("Doc. n. ").append(nDoc).append("/").append(serieDoc);
                p_log.append(" del ").append(getDateTimeFormat().format(dtDoc));
                p_log.append(" - Cliente: ").append(ragSoc).append(sbDoc);
            }
        }
        return nEsiti;
    }

    /**
     * Every outcome reschedules for tomorrow, including acceptance and rejection. If the call
     * throws, the date is left unchanged, so the row stays due and is retried on the next run.
     */
    private void processAttivaInviata(final FsPrTribfeGateway trib, VeEnFattOut enFatt, final String eserDoc, final String nDoc, final String serieDoc, final StringBuilder sbDoc) {
        try {
            // Verifica l'esito
            FsPrTribfeGateway.EsitoInvioHubSM esito = trib.getEsitoFattura(eserDoc, nDoc, serieDoc, true);
            switch (esito) {
                case OK:
                    sbDoc.append(" -> Fattura acquisita correttamente da tributario").append("<br>");
                    setProxControllo(enFatt, domani());
                    break;
                case RIFIUTATO_SCARTATO:
                    sbDoc.append(" -> Fattura scartata").append("<br>");
                    ArrayList<String> listaErr = trib.listaErroriFattura(eserDoc, nDoc, serieDoc);
                    sbDoc.append("<span style=\"background-color:#FF7777\">");
                    sbDoc.append(StringUtils.join(listaErr, "<br>"));
                    sbDoc.append("</span>");
                    sbDoc.append("<br>");
                    setProxControllo(enFatt, domani());
                    break;
                // Any other outcome produces no log line and is simply checked again tomorrow.
                default:
                    setProxControllo(enFatt, domani());
            }
        } catch (Exception ex) {
            appendErrore(sbDoc, ex.getMessage());
        }
    }

    private void processAttivaAccettata(final FsPrTribfeGateway trib, VeEnFattOut enFatt, final String eserDoc, final String nDoc, final String serieDoc, final StringBuilder sbDoc) {
        try {
            // Determina il canale di invio
            if (trib.getCanaleFattura(eserDoc, nDoc, serieDoc) == FsPrTribfeGateway.CanaleHubSM.RSM) {
                if (trib.getRicevuta(eserDoc, nDoc, serieDoc, true)) {
                    sbDoc.append(" -> Quietanza HUB-SM recuperata").append("<br>");
                    // The receipt was retrieved, so the date is cleared and the invoice is not
                    // polled again.
                    setProxControllo(enFatt, null);
                } else {
                    setProxControllo(enFatt, domani());
                }
            } else {
                Distinta distinta = trib.getExportDistinta(eserDoc, nDoc, serieDoc, true);
                sbDoc.append(descrDistinta(distinta));
                setProxControllo(enFatt, domani());
            }
        } catch (Exception ex) {
            appendErrore(sbDoc, ex.getMessage());
            // Unlike processAttivaInviata, a failure here still pushes the check to tomorrow. An
            // exception thrown by this call propagates out of processAttive.
            setProxControllo(enFatt, domani());
        }
    }

    private void processAttivaLavorata(final FsPrTribfeGateway trib, VeEnFattOut enFatt, final String eserDoc, final String nDoc, final String serieDoc, final StringBuilder sbDoc) {
        try {
            // Recupera la RICEVUTA di consegna
            if (trib.getRicevuta(eserDoc, nDoc, serieDoc, true)) {
                sbDoc.append(" -> Ricevuta da SDI recuperata").append("<br>");
                setProxControllo(enFatt, null);
            } else {
                setProxControllo(enFatt, domani());
            }
        } catch (Exception ex) {
            appendErrore(sbDoc, ex.getMessage());
            setProxControllo(enFatt, domani());
        }
    }

    /**
     * Writes to the entity's specific-data record and saves at once, so each document is persisted
     * as soon as it is handled. Passing null clears the date.
     */
    private void setProxControllo(VeEnFattOut enFatt, Date data) {
        enFatt.Specifici().SetField("DCS_DATA_CHKESITO", data);
        enFatt.Specifici().Save();
    }

    // --- PASSIVE --- //

    public int processPassive() throws Exception {
        // The NULL check is needed because DCFR_CANALE <> 'RSM' alone is not true for a null
        // channel, which would drop those rows.
        String sql =
            "SELECT DCFR_ID_FATTURA, DCFR_STATO FROM FATT_IN_FE "
            + "WHERE 1 = 1 "
            + "AND   DCFR_FILTER = ? "
            + "AND   DCFR_STATO IN ('INV','ACC') "
            + "AND   (DCFR_CANALE IS NULL OR DCFR_CANALE <> 'RSM') "
            + "AND   DCFR_DATA_CHKESITO <= ? ";
        DaoQuery dq = new DaoQuery(p_conn, sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, new Date());
        DaoList dl = dq.getDaoList();
        int nEsiti = 0;
        FsPrTribfeGateway trib = new FsPrTribfeGateway(p_conn, p_ditta);
        for (int z = 0; z < dl.size(); z++) {
            String idFattura = DaoString.getNotNullString(dl.getValue(z, "DCFR_ID_FATTURA"));
            String stato = DaoString.getNotNullString(dl.getValue(z, "DCFR_STATO"));
            // La fattura
            BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(p_conn, p_ditta, idFattura);
            // Values are trimmed because the fields may be padded.
            String nDoc = enFatt.GetFieldString("DCFR_NDOC").trim();
            String ragSoc = enFatt.GetFieldString("DCFR_RAGSOC").trim();
            Date dtDoc = enFatt.GetFieldDate("DCFR_DTDOC");
            // Aggiorna lo stato
            StringBuilder sbDoc = new StringBuilder();
            switch (stato) {
                case "INV":
                    processPassivaInviata(trib, enFatt, sbDoc);
                    break;
                case "ACC":
                    processPassivaAccettata(trib, enFatt, sbDoc);
                    break;
            }
            // Logga
            if (sbDoc.length() > 0) {
                nEsiti++;
                p_log.append("Doc. n. ").append(nDoc);
                // A missing document date prints as empty instead of being formatted.
                p_log.append(" del ").append(dtDoc == null ? "" : getDateTimeFormat().format(dtDoc));
                p_log.append(" - Fornitore: ").append(ragSoc).append(sbDoc);
            }
        }
        return nEsiti;
    }

    /**
     * Unlike the issued case, a rejection clears the check date and polling stops. Exceptions go
     * both to the application logger and to the document's log line, and the date is left
     * untouched.
     */
    private void processPassivaInviata(final FsPrTribfeGateway trib, BaEnFattEletrPassiva enFatt, final StringBuilder sbDoc) {
        try {
            // Verifica l'esito
            FsPrTribfeGateway.EsitoInvioHubSM esito = trib.getImportEsito(enFatt, true);
            switch (esito) {
                case OK:
                    sbDoc.append(" -> Fattura acquisita correttamente da tributario").append("<br>");
                    setProxControllo(enFatt, domani());
                    break;
                case RIFIUTATO_SCARTATO:
                    sbDoc.append(" -> Fattura scartata").append("<br>");
                    ArrayList<String> listaErr = trib.listaImportErroriFattura(enFatt);
                    sbDoc.append("<span style=\"background-color:#FF7777\">");
                    sbDoc.append(StringUtils.join(listaErr, "<br>"));
                    sbDoc.append("</span>");
                    sbDoc.append("<br>");
                    setProxControllo(enFatt, null);
                    break;
                default:
                    setProxControllo(enFatt, domani());
            }
        } catch (Exception ex) {
            new DaoLogger().getLogger(BaPrControlloEsitiFe.class).error(ex.getMessage(), ex);
            appendErrore(sbDoc, ex.getMessage());
        }
    }

    /**
     * When the distinta is found, the invoice is logged and its polling ends. A failure is silent:
     * it adds no log line and no count, and only retries tomorrow.
     */
    private void processPassivaAccettata(final FsPrTribfeGateway trib, BaEnFattEletrPassiva enFatt, final StringBuilder sbDoc) {
        try {
            Distinta distinta = trib.getImportDistinta(enFatt, true);
            sbDoc.append(descrDistinta(distinta));
            setProxControllo(enFatt, null);
        } catch (Exception ex) {
            setProxControllo(enFatt, domani());
        }
    }

    /**
     * Passive invoices keep the check date on the main entity, not on a specific-data record. Save
     * writes it immediately.
     */
    private void setProxControllo(BaEnFattEletrPassiva enFatt, Date data) {
        enFatt.SetField("DCFR_DATA_CHKESITO", data);
        enFatt.Save();
    }

    // --- HOSTSOLUTION --- //

    public int processMessaggiHostSolution() throws Exception {
        // Requests the pending messages and links each one to an issued invoice found through
        // FATT_OUT_FE.
        VePrHostSolutionGateway hs = new VePrHostSolutionGateway(p_conn, p_ditta);
        ArrayList<VePrHostSolutionGateway.Message> lista = hs.richiediMessaggi(hs.getMsgRichiediMessaggi());
        for (VePrHostSolutionGateway.Message msg: lista) {
            DaoQuery dq = new DaoQuery(p_conn, "SELECT DCFE_NUMDOC,DCFE_SERIEDOC,DCFE_ESERCIZIO FROM FATT_OUT_FE WHERE DCFE_FILTER = ? AND DCFE_ID_FATTURA = ? ");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, msg.idFattura);
            Object[] row = dq.getRow();
            // Fallback for rows whose DCFE_ID_FATTURA holds a comma-separated list. Wrapping both
            // the column and the searched ID in commas matches whole items only. Example: column
            // "A1,B2" becomes ",A1,B2,", which matches "%,B2,%" but not "%,2,%".
            if (row == null) {
                dq = new DaoQuery(p_conn, "SELECT DCFE_NUMDOC,DCFE_SERIEDOC,DCFE_ESERCIZIO FROM FATT_OUT_FE WHERE DCFE_FILTER = ? AND (',' || DCFE_ID_FATTURA || ',') LIKE ? ");
                dq.addParameter(1, p_ditta);
                dq.addParameter(2, "%," + DaoString.getNotNullString(msg.idFattura) + ",%");
                row = dq.getRow();
            }
            // A message matching no invoice is skipped without any log entry.
            if (row != null) {
                VePrHostSolutionGateway.aggiungiMessaggioFattura(p_conn, p_ditta, DaoString.getNotNullString(row[0]), DaoString.getNotNullString(row[1]),DaoString.getNotNullString(row[2]),msg);
            }
        }
        // This is the number of messages received, including any that were skipped as unmatched.
        return lista.size();
    }

}
