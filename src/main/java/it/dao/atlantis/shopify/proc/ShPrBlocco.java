package it.dao.atlantis.shopify.proc;

import it.dao.util.DaoSingletonObjectProvider;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Blocco di sincronizzazione per la coppia (ditta, sito).
 *
 * <p>Il blocco vive sulla riga di {@code SITI_SHOPIFY} del sito, in tre campi:
 * <ul>
 *   <li>{@code SHY_BLOCCO_SYNCRO} (S/N) — un blocco è in corso</li>
 *   <li>{@code SHY_BLOCCO_DAL} — quando è stato preso o rinfrescato l'ultima volta</li>
 *   <li>{@code SHY_BLOCCO_DA} — chi lo ha preso (utente@host)</li>
 * </ul>
 * L'acquisizione è un singolo UPDATE condizionale (compare-and-set): solo una
 * istanza ottiene la riga aggiornata. Il blocco è implicitamente a scadenza:
 * se {@code SHY_BLOCCO_DAL} e' più vecchio di {@link #SCADENZA_MS}, chiunque
 * può riprenderlo. Il titolare, in lavori lunghi, lo rinnova periodicamente con
 * {@link Blocco#rinnova()} (anche tramite l'avanzamento del lavoro): niente
 * thread dedicati, si rinfresca quando si fa altro.
 */
public final class ShPrBlocco
{
    private ShPrBlocco() {}

    /** Oltre questo tempo senza rinfresco il blocco è considerato scaduto. */
    public static final long SCADENZA_MS = 30L * 60L * 1000L;

    /** Ogni quanto rinfrescare il blocco durante il lavoro. */
    public static final long RINNOVO_MS = 5L * 60L * 1000L;

    /**
     * Chi sta oggi tenendo il blocco, o null se libero o scaduto. Solo lettura.
     */
    public static Stato stato(Connection p_conn, String p_ditta, int p_sito) throws SQLException
    {
        try (PreparedStatement ps = p_conn.prepareStatement(
            "SELECT SHY_BLOCCO_SYNCRO, SHY_BLOCCO_DAL, SHY_BLOCCO_DA FROM SITI_SHOPIFY " +
            "WHERE SHY_FILTER = ? AND SHY_CODICE = ?"))
        {
            ps.setString(1, p_ditta);
            ps.setInt(2, p_sito);
            try (ResultSet rs = ps.executeQuery())
            {
                if (rs.next() == false) return null;
                if ("S".equals(rs.getString(1)) == false) return null;
                final long dal = rs.getLong(2);
                // A missing timestamp, or one older than SCADENZA_MS, is reported as free, the
                // same rule prendi uses to allow a takeover.
                if (rs.wasNull() || dal < System.currentTimeMillis() - SCADENZA_MS) return null;
                String da = rs.getString(3);
                // An empty string here means the owner could not be identified when the lock was
                // taken.
                return new Stato(da == null ? "" : da.trim(), dal);
            }
        }
    }

    /** Chi e da quando tiene il blocco. */
    public static final class Stato
    {
        /** utente@host come registrato dal titolare. */
        public final String da;
        /** Quando e' stato preso o rinfrescato (epoch ms). */
        public final long dal;

        Stato(String da, long dal)
        {
            this.da = da;
            this.dal = dal;
        }

        /** Quando scade se non rinfrescato (epoch ms). */
        public long getScadenza()
        {
            return dal + SCADENZA_MS;
        }
    }

    /**
     * Prende il blocco su (ditta, sito).
     *
     * @return il blocco, o null se non è stato possibile prenderlo (gia' preso
     * e non scaduto)
     */
    public static Blocco prendi(Connection p_conn, String p_ditta, int p_sito) throws SQLException
    {
        final long adesso = System.currentTimeMillis();
        String da = "";
        try
        {
            // Failing to read the user or host name must not prevent taking the lock, so the owner
            // stays an empty string.
            da = DaoSingletonObjectProvider.getJMainFrame().getUsername()
               + "@" + InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e) { /* chi non importa */ }
        // The identity is cut to 100 characters, matching the length written to SHY_BLOCCO_DA.
        if (da.length() > 100) da = da.substring(0, 100);

        // Compare-and-set: si prende solo cio' che non e' di nessuno o e' scaduto.
        try (PreparedStatement ps = p_conn.prepareStatement(
            "UPDATE SITI_SHOPIFY SET SHY_BLOCCO_SYNCRO = 'S', SHY_BLOCCO_DAL = ?, SHY_BLOCCO_DA = ? " +
            "WHERE SHY_FILTER = ? AND SHY_CODICE = ? AND (" +
            "SHY_BLOCCO_SYNCRO IS NULL OR SHY_BLOCCO_SYNCRO <> 'S' " +
            "OR SHY_BLOCCO_DAL IS NULL OR SHY_BLOCCO_DAL < ?)"))
        {
            ps.setLong(1, adesso);
            ps.setString(2, da);
            ps.setString(3, p_ditta);
            ps.setInt(4, p_sito);
            // The cutoff uses the same clock as SHY_BLOCCO_DAL; taken at 10:40, a lock stamped
            // before 10:10 counts as expired and can be taken over.
            ps.setLong(5, adesso - SCADENZA_MS);
            // Exactly one updated row means this instance won; zero means the site row is missing
            // or the lock is held and fresh.
            return ps.executeUpdate() == 1 ? new Blocco(p_conn, p_ditta, p_sito, adesso) : null;
        }
    }

    /**
     * Rilascia il blocco forzatamente, senza controllare chi lo tiene.
     */
    public static void sblocca(Connection p_conn, String p_ditta, int p_sito) throws SQLException
    {
        // Only the flag is reset; SHY_BLOCCO_DAL and SHY_BLOCCO_DA keep their old values, which
        // stato ignores once the flag is not 'S'.
        try (PreparedStatement ps = p_conn.prepareStatement(
            "UPDATE SITI_SHOPIFY SET SHY_BLOCCO_SYNCRO = 'N' WHERE SHY_FILTER = ? AND SHY_CODICE = ?"))
        {
            ps.setString(1, p_ditta);
            ps.setInt(2, p_sito);
            ps.executeUpdate();
        }
    }

    /**
     * Un blocco preso. Si rilascia con {@link #rilascia()} nel finally del
     * lavoro; mentre il lavoro va, {@link #rinnova()} (lo fa anche il wrapper
     * dell'avanzamento) tiene viva la scadenza.
     */
    public static final class Blocco
    {
        private final Connection p_conn;
        private final String p_ditta;
        private final int p_sito;
        private long p_dal;

        Blocco(Connection p_conn, String p_ditta, int p_sito, long p_dal)
        {
            this.p_conn = p_conn;
            this.p_ditta = p_ditta;
            this.p_sito = p_sito;
            this.p_dal = p_dal;
        }

        /**
         * Rinfresca la scadenza se il blocco non e' stato preso da qualcun altro,
         * al massimo ogni {@link #RINNOVO_MS}.
         * Se la connessione e' in transazione il rinfresco viene saltato.
         *
         * @return false se il blocco risulta perso
         */
        public boolean rinnova()
        {
            final long adesso = System.currentTimeMillis();
            // Throttles writes: with RINNOVO_MS at 5 minutes and SCADENZA_MS at 30, up to five
            // renewals can be skipped or fail before the lock expires.
            if (adesso - p_dal < RINNOVO_MS) return true;
            try
            {
                // With autocommit off, the new timestamp would stay uncommitted, so other
                // instances could still see the lock as expired, and a later rollback would undo
                // it. Skipping keeps p_dal equal to what is actually stored.
                if (p_conn.getAutoCommit() == false) return true;
                try (PreparedStatement ps = p_conn.prepareStatement(
                    "UPDATE SITI_SHOPIFY SET SHY_BLOCCO_DAL = ? " +
                    "WHERE SHY_FILTER = ? AND SHY_CODICE = ? AND SHY_BLOCCO_SYNCRO = 'S' AND SHY_BLOCCO_DAL = ?"))
                {
                    ps.setLong(1, adesso);
                    ps.setString(2, p_ditta);
                    ps.setInt(3, p_sito);
                    // Matching on the last written timestamp makes renewal a compare-and-set: if
                    // someone else took the expired lock, they wrote a different SHY_BLOCCO_DAL,
                    // zero rows match and false is returned.
                    ps.setLong(4, p_dal);
                    if (ps.executeUpdate() == 1)
                    {
                        p_dal = adesso;
                        return true;
                    }
                    return false;
                }
            }
            catch (SQLException ex)
            {
                // A transient error is reported as still held; the lock is only declared lost when
                // the update positively matches no row.
                return true; // errore: si riprova al giro successivo
            }
        }

        /** Rilascia il blocco. Da chiamare sempre nel finally. */
        public void rilascia() throws SQLException
        {
            try (PreparedStatement ps = p_conn.prepareStatement(
                "UPDATE SITI_SHOPIFY SET SHY_BLOCCO_SYNCRO = 'N' " +
                "WHERE SHY_FILTER = ? AND SHY_CODICE = ? AND SHY_BLOCCO_SYNCRO = 'S' AND SHY_BLOCCO_DAL = ?"))
            {
                ps.setString(1, p_ditta);
                ps.setInt(2, p_sito);
                ps.setLong(3, p_dal); // se nel frattempo qualcuno ci ha rubato il blocco, non si tocca
                ps.executeUpdate();
            }
        }

        /**
         * Avanzamento che tiene vivo il blocco e inoltra il messaggio
         * all'altro avanzamento (se presente).
         */
        public ShPrPubblicaProdotti.Avanzamento avanzamento(final ShPrPubblicaProdotti.Avanzamento p_altro)
        {
            return new ShPrPubblicaProdotti.Avanzamento()
            {
                @Override
                public void messaggio(String p_parte)
                {
                    // Every progress message is also a chance to renew; the result is ignored, so
                    // losing the lock does not stop the work here.
                    rinnova();
                    if (p_altro != null) p_altro.messaggio(p_parte);
                }
            };
        }
    }
}
