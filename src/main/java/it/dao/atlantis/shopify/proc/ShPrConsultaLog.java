package it.dao.atlantis.shopify.proc;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Consultazione del LOG DI SINCRONIZZAZIONE e della CODA ELEMENTI IN ERRORE,
 * dalla quale si possono ritentare o togliere gli elementi.
 */
public final class ShPrConsultaLog {

    /** Limite di righe caricate nella lista del log. */
    public static final int RIGHE_MAX = 5000;

    /** Indici nelle righe di log, nell'ordine del SELECT di {@link #elencaLog}. */
    public static final int LOG_ID = 0;
    public static final int LOG_DATA = 1;
    public static final int LOG_ORA = 2;
    public static final int LOG_FLUSSO = 3;
    public static final int LOG_ESITO = 4;
    public static final int LOG_RIFERIMENTO = 5;
    public static final int LOG_MESSAGGIO = 6;
    public static final int LOG_UTENTE = 7;

    /** Indici nelle righe della coda restituite da {@link #elencaCoda}. */
    public static final int CODA_TIPO = 0;
    public static final int CODA_RIFERIMENTO = 1;
    public static final int CODA_STATO = 2;
    public static final int CODA_TENTATIVI = 3;
    public static final int CODA_ESAURITO = 4;
    public static final int CODA_DATA = 5;
    public static final int CODA_ORA = 6;
    public static final int CODA_ERRORE = 7;
    /** Chiave dell'elemento (GID dell'ordine o idLoc): serve a ritentare / togliere. */
    public static final int CODA_IDLOC = 8;
    /** Tipo "in chiaro" (ORDINE/GIACENZA): serve a ritentare / togliere. */
    public static final int CODA_TIPO_CODICE = 9;

    /** Estrae il numero ordine ("#1234") dai messaggi del flusso ordini. */
    private static final Pattern NOME_ORDINE = Pattern.compile("#\\S+");

    private ShPrConsultaLog() {
    }

    // ------------------------------------------------------------------
    // Log di sincronizzazione
    // ------------------------------------------------------------------

    /**
     * Legge il log filtrato per ditta/azienda e per i criteri indicati (date, flusso,
     * esito, testo libero), dal piu' recente al piu' vecchio. Ogni riga è un array di
     * oggetti nell'ordine {@code SHG_ID, SHG_DATA, SHG_ORA, SHG_FLUSSO, SHG_ESITO,
     * SHG_IDLOC, SHG_MSG, SHG_IDUSER}; per l'elenco è indicativo (il messaggio completo
     * si legge col dettaglio, su richiesta).
     *
     * @param dal inizio del periodo (data inclusa), o null
     * @param al fine del periodo (data inclusa), o null
     * @param flusso filtro sul flusso, o vuoto per tutti
     * @param esito filtro sull'esito (OK/ERRORE/...), o vuoto per tutti
     * @param testo testo cercato nel messaggio, nell'idLoc e nel GID Shopify
     */
    public static Vector<Object[]> elencaLog(Connection conn, String ditta, int sito,
            Date dal, Date al, String flusso, String esito, String testo) throws SQLException {
        StringBuilder sql = new StringBuilder(
                "SELECT SHG_ID, SHG_DATA, SHG_ORA, SHG_FLUSSO, SHG_ESITO, SHG_IDLOC, "
                        + "SHG_MSG, SHG_IDUSER FROM SHOPIFY_SYNC_LOG WHERE SHG_FILTER = ? AND SHG_SITO = ?");
        // Parameters are added in the same order as their placeholders are appended; setObject
        // binds them by position.
        List<Object> par = new ArrayList<>();
        par.add(ditta);
        par.add(sito);
        if (dal != null) {
            sql.append(" AND SHG_DATA >= ?");
            // Only the day is kept when binding, and both bounds are inclusive, so a period from
            // one day to the same day covers that whole day.
            par.add(new java.sql.Date(dal.getTime()));
        }
        if (al != null) {
            sql.append(" AND SHG_DATA <= ?");
            par.add(new java.sql.Date(al.getTime()));
        }
        if (flusso != null && flusso.trim().length() > 0) {
            sql.append(" AND SHG_FLUSSO = ?");
            par.add(flusso.trim());
        }
        if (esito != null && esito.trim().length() > 0) {
            sql.append(" AND SHG_ESITO = ?");
            par.add(esito.trim());
        }
        if (testo != null && testo.trim().length() > 0) {
            // The LIKE pattern is upper-cased to match the UPPER() columns, so the search ignores
            // case. Any '%' or '_' typed by the user still acts as a wildcard.
            String t = "%" + testo.trim().toUpperCase() + "%";
            // The same pattern is bound three times, once for each placeholder, so the three
            // par.add calls must stay in step with this clause.
            sql.append(" AND (UPPER(SHG_MSG) LIKE ? OR UPPER(SHG_IDLOC) LIKE ? OR UPPER(SHG_GID) LIKE ?)");
            par.add(t);
            par.add(t);
            par.add(t);
        }
        // SHG_ID comes last as a tiebreak, so rows with the same date and time keep a stable
        // newest-first order.
        sql.append(" ORDER BY SHG_DATA DESC, SHG_ORA DESC, SHG_ID DESC");
        // At most RIGHE_MAX rows are loaded. Older matches beyond that limit are silently left out
        // of the list.
        return righe(conn, sql.toString(), par, RIGHE_MAX);
    }

    /** Compone il testo completo di una voce del log (dettaglio multilinea), a richiesta. */
    public static String dettaglioLog(Connection conn, String ditta, long id) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT SHG_SITO, SHG_DATA, SHG_ORA, SHG_FLUSSO, SHG_ENTITA, SHG_ESITO, "
                        + "SHG_IDLOC, SHG_GID, SHG_IDUSER, SHG_MSG, SHG_DETTAGLIO FROM SHOPIFY_SYNC_LOG "
                        + "WHERE SHG_FILTER = ? AND SHG_ID = ?")) {
            ps.setString(1, ditta);
            ps.setLong(2, id);
            try (ResultSet rs = ps.executeQuery()) {
                // An unknown id, or one belonging to another company, gives an empty string
                // instead of an exception.
                if (!rs.next()) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                // Prints the date and time separated by a blank; if both are null, the value is a
                // single blank that riga then trims.
                riga(sb, "Data", data(rs.getDate(2)) + " " + (rs.getTime(3) == null ? "" : rs.getTime(3).toString()));
                riga(sb, "Sito", String.valueOf(rs.getInt(1)));
                riga(sb, "Flusso", rs.getString(4));
                riga(sb, "Esito", rs.getString(6));
                riga(sb, "Entita'", rs.getString(5));
                riga(sb, "Riferimento", rs.getString(7));
                riga(sb, "Id Shopify", rs.getString(8));
                riga(sb, "Utente", rs.getString(9));
                riga(sb, "Messaggio", rs.getString(10));
                // The long detail text is added only when it is not blank, after the fixed fields.
                String dettaglio = rs.getString(11);
                if (dettaglio != null && dettaglio.trim().length() > 0) {
                    sb.append("\nDettaglio:\n").append(dettaglio.trim()).append('\n');
                }
                return sb.toString();
            }
        }
    }

    // ------------------------------------------------------------------
    // Pulizia del log
    // ------------------------------------------------------------------

    /**
     * Conta le righe di log di una ditta/azienda con data antecedente alla cutoff.
     */
    public static int contaLogPrecedenti(Connection conn, String ditta, int sito, Date cutoff)
            throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT COUNT(*) FROM SHOPIFY_SYNC_LOG WHERE SHG_FILTER = ? AND SHG_SITO = ? AND SHG_DATA < ?")) {
            ps.setString(1, ditta);
            ps.setInt(2, sito);
            ps.setDate(3, new java.sql.Date(cutoff.getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                // An empty result counts as 0.
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    /**
     * Cancella le righe di log con data antecedente alla cutoff, e lascia traccia
     * dell'operazione in coda al log.
     *
     * @return le righe eliminate
     */
    public static int eliminaLogPrecedenti(Connection conn, String ditta, int sito, Date cutoff)
            throws SQLException {
        int n;
        try (PreparedStatement ps = conn.prepareStatement(
                "DELETE FROM SHOPIFY_SYNC_LOG WHERE SHG_FILTER = ? AND SHG_SITO = ? AND SHG_DATA < ?")) {
            ps.setString(1, ditta);
            ps.setInt(2, sito);
            ps.setDate(3, new java.sql.Date(cutoff.getTime()));
            n = ps.executeUpdate();
        }
        // The audit row is written after the delete and is dated now, so this cleanup does not
        // remove it.
        ShPrLog.scrivi(conn, ditta, sito, "CONNESSIONE", "", "", "", "AVVISO",
                "Log eliminato fino al " + data(cutoff) + " escluso" + utente() + ": " + n + " righe",
                null);
        return n;
    }

    // ------------------------------------------------------------------
    // Coda degli elementi in errore
    // ------------------------------------------------------------------

    /**
     * Legge la coda filtrata per ditta/azienda (e per tipo, se indicato). Ogni riga è
     * nell'ordine:
     * <ol>
     *   <li>tipo leggibile (Ordine / Giacenza)</li>
     *   <li>riferimento leggibile dell'elemento</li>
     *   <li>stato</li>
     *   <li>tentativi</li>
     *   <li>esaurito: "S" se ha raggiunto il massimo tentativi (altrimenti vuoto)</li>
     *   <li>data di inserimento (SHQ_DTINS)</li>
     *   <li>ora di inserimento (SHQ_ORAINS)</li>
     *   <li>messaggio di errore</li>
     *   <li>chiave tecnica (idLoc / GID dell'ordine)</li>
     *   <li>tipo tecnico in chiaro (ORDINE / GIACENZA)</li>
     * </ol>
     */
    public static Vector<Object[]> elencaCoda(Connection conn, String ditta, int sito, String tipo)
            throws SQLException {
        StringBuilder sql = new StringBuilder(
                "SELECT SHQ_TIPO, SHQ_IDLOC, SHQ_STATO, SHQ_TENTATIVI, SHQ_DTINS, SHQ_ORAINS, "
                        + "SHQ_ERRORE FROM SHOPIFY_CODA WHERE SHQ_FILTER = ? AND SHQ_SITO = ?");
        List<Object> par = new ArrayList<>();
        par.add(ditta);
        par.add(sito);
        if (tipo != null && tipo.trim().length() > 0) {
            sql.append(" AND SHQ_TIPO = ?");
            par.add(tipo.trim());
        }
        sql.append(" ORDER BY SHQ_TIPO, SHQ_DTINS, SHQ_ORAINS");
        // Passing 0 means no row limit, so the whole queue is read, unlike the log list.
        Vector<Object[]> letti = righe(conn, sql.toString(), par, 0);
        Vector<Object[]> result = new Vector<>();
        for (Object[] r : letti) {
            String t = testo(r[0]);
            String idLoc = testo(r[1]);
            // A null attempt count counts as 0, so such a row is never exhausted.
            int tentativi = r[3] == null ? 0 : ((Number) r[3]).intValue();
            // Un ordine è esaurito dopo 20 tentativi; una giacenza dopo 10, se in stato ERRORE.
            boolean ordine = "ORDINE".equals(t);
            // Orders use a fixed limit of 20 and every other type a limit of 10. Changing either
            // value changes which rows show "S" in CODA_ESAURITO.
            int max = ordine ? 20 : 10;
            // An order is exhausted on attempts alone, while any other type must also be in state
            // ERRORE. A row with 12 attempts in another state stays unmarked.
            boolean esaurito = tentativi >= max
                    && (ordine || "ERRORE".equals(testo(r[2])));
            Object[] riga = new Object[10];
            riga[0] = ordine
                    ? "Ordine"
                    : "GIACENZA".equals(t) ? "Giacenza" : t;
            // Each order row runs one more query against the log, so the cost grows with the
            // number of orders in the queue.
            riga[1] = ordine ? riferimentoOrdine(conn, ditta, sito, idLoc) : riferimentoVariante(idLoc);
            riga[2] = testo(r[2]);
            riga[3] = tentativi;
            riga[4] = esaurito ? "S" : "";
            riga[5] = r[4];
            riga[6] = r[5];
            riga[7] = testo(r[6]);
            riga[8] = idLoc;
            riga[9] = t;
            result.add(riga);
        }
        return result;
    }

    /**
     * Rimette un elemento da ritentare azzerandone i tentativi. Per le giacenze riporta
     * anche lo stato ad ACCODATO.
     *
     * @return true se l'elemento è stato trovato e aggiornato
     */
    public static boolean ritenta(Connection conn, String ditta, int sito, String tipo, String idLoc)
            throws SQLException {
        boolean giacenza = "GIACENZA".equals(tipo);
        // Only stock items are moved back to ACCODATO. Orders keep their state and only have their
        // attempts reset to 0.
        String sql = giacenza
                ? "UPDATE SHOPIFY_CODA SET SHQ_TENTATIVI = 0, SHQ_STATO = 'ACCODATO' "
                        + "WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_IDLOC = ?"
                : "UPDATE SHOPIFY_CODA SET SHQ_TENTATIVI = 0 "
                        + "WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_IDLOC = ?";
        // Nothing is logged when no row matches, for example a key already removed, and the method
        // then returns false.
        boolean fatto = aggiorna(conn, sql, ditta, sito, tipo, idLoc);
        if (fatto) {
            ShPrLog.scrivi(conn, ditta, sito,
                    giacenza ? "GIACENZE" : "ORDINI",
                    "", giacenza ? idLoc : "", giacenza ? "" : idLoc, "AVVISO",
                    "Elemento in coda rimesso da ritentare" + utente(), null);
        }
        return fatto;
    }

    /** Toglie definitivamente un elemento dalla coda.
     *
     * @return true se l'elemento e' stato trovato e tolto
     */
    public static boolean togli(Connection conn, String ditta, int sito, String tipo, String idLoc)
            throws SQLException {
        boolean giacenza = "GIACENZA".equals(tipo);
        boolean fatto = aggiorna(conn,
                "DELETE FROM SHOPIFY_CODA WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_IDLOC = ?",
                ditta, sito, tipo, idLoc);
        if (fatto) {
            ShPrLog.scrivi(conn, ditta, sito,
                    giacenza ? "GIACENZE" : "ORDINI",
                    "", giacenza ? idLoc : "", giacenza ? "" : idLoc, "AVVISO",
                    "Elemento tolto dalla coda" + utente(), null);
        }
        return fatto;
    }

    /**
     * Riferimento leggibile di un ordine in coda: "#1234 (id ...)" se nel log si riesce a
     * risalire al nome dal messaggio della sincronizzazione, altrimenti solo l'id Shopify.
     */
    static String riferimentoOrdine(Connection conn, String ditta, int sito, String gid)
            throws SQLException {
        // Keeps only the part after the last '/'; a key with no '/' is kept whole, because
        // lastIndexOf gives -1 and the substring starts at 0.
        String id = gid.substring(gid.lastIndexOf('/') + 1);
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT SHG_MSG FROM SHOPIFY_SYNC_LOG WHERE SHG_FILTER = ? AND SHG_SITO = ? AND SHG_GID = ? "
                        + "ORDER BY SHG_ID DESC")) {
            // Only the 20 most recent log messages for this GID are scanned for an order name; if
            // none of them contains "#...", only the id is returned.
            ps.setMaxRows(20);
            ps.setString(1, ditta);
            ps.setInt(2, sito);
            ps.setString(3, gid);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Returns the first "#" token in the newest matching message. The token is any
                    // run of non-blank characters, so "#1234," keeps the comma.
                    Matcher m = NOME_ORDINE.matcher(testo(rs.getString(1)));
                    if (m.find()) {
                        return m.group() + " (id " + id + ")";
                    }
                }
            }
        }
        return "id " + id;
    }

    /** Riferimento leggibile di una giacenza in coda: le parti della chiave idLoc separate da spazi. */
    static String riferimentoVariante(String chiave) {
        StringBuilder sb = new StringBuilder();
        // The limit -1 keeps empty fields, which are then dropped by the check below. For example
        // "A| |B|" becomes "A B".
        for (String p : chiave.split("\\|", -1)) {
            if (p.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p.trim());
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------
    // Utilità
    // ------------------------------------------------------------------

    /** Esegue un UPDATE/DELETE sulla chiave di una riga di coda: vero se ha toccato almeno una riga. */
    private static boolean aggiorna(Connection conn, String sql, String ditta, int sito,
            String tipo, String idLoc) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, ditta);
            ps.setInt(2, sito);
            ps.setString(3, tipo);
            ps.setString(4, idLoc);
            // True even if several rows matched. The filter, site, type and key are expected to
            // identify a single queue row.
            return ps.executeUpdate() > 0;
        }
    }

    /** Esegue un SELECT a parametri (oggetti) e ne raccoglie le righe, al massimo max se max > 0. */
    private static Vector<Object[]> righe(Connection conn, String sql, List<Object> par, int max)
            throws SQLException {
        Vector<Object[]> result = new Vector<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // A max of 0 or less reads all rows.
            if (max > 0) {
                ps.setMaxRows(max);
            }
            for (int i = 0; i < par.size(); i++) {
                // Positions are 1-based in JDBC, hence i + 1.
                ps.setObject(i + 1, par.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                while (rs.next()) {
                    // The array is sized from the result metadata, so each row follows the SELECT
                    // column order that the LOG_ and index constants rely on.
                    Object[] r = new Object[n];
                    for (int c = 0; c < n; c++) {
                        r[c] = rs.getObject(c + 1);
                    }
                    result.add(r);
                }
            }
        }
        return result;
    }

    private static void riga(StringBuilder sb, String etichetta, String valore) {
        sb.append(etichetta).append(": ").append(valore == null ? "" : valore.trim()).append('\n');
    }

    private static String data(Date d) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(d);
    }

    private static String testo(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    /** " da <utente>" se disponibile, altrimenti stringa vuota. */
    private static String utente() {
        try {
            String u = DaoSingletonObjectProvider.getJMainFrame().getUsername();
            return u == null || u.length() == 0 ? "" : " da " + u;
        } catch (Exception ex) {
            return "";
        }
    }
}
