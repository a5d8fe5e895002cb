package it.dao.atlantis.pos.data;

import it.dao.util.DaoCounter;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Log tecnico delle trasmissioni scontrino ({@code POS_SCO_LOG}).
 *
 * <p>Un errore SQL in scrittura non viene rilanciato: {@link #scrivi(Voce)}
 * lo registra nel logger e restituisce 0.</p>
 *
 * <p>Connessione e ditta vengono passate dal chiamante, quindi il log usa la
 * stessa connessione dell'operazione.</p>
 *
 * <p>La chiave viene presa dal counter {@code POS_SCO_LOG}, con retry su chiave
 * duplicata nel caso due trasmissioni ottengano lo stesso id.</p>
 */
public class PoDaScontrinoLog
{
    public static final String TABELLA = "POS_SCO_LOG";

    public static final String ESITO_OK = "OK";
    public static final String ESITO_KO = "KO";

    private final Logger p_log = new DaoLogger().getLogger(PoDaScontrinoLog.class);

    private final Connection p_connection;
    private final String p_ditta;

    public PoDaScontrinoLog(Connection conn, String ditta)
    {
        p_connection = conn;
        p_ditta = ditta;
    }

    /** Dati di una singola trasmissione da tracciare. */
    public static class Voce
    {
        public String servizio = "";
        public String operazione = "";

        public String numDoc = "";
        public String serieDoc = "";
        public String esercizio = "";

        public String scoId = "";
        public String parentId = "";

        public String tipo = "";
        public String stato = "";
        public String numDocFiscale = "";
        public BigDecimal totale = BigDecimal.ZERO;

        public String codPuntoVendita = "";
        public String storeId = "";
        public String crId = "";

        public String richiesta = "";
        public String risposta = "";

        public boolean ok = false;
        public String codiceErrore = "";
        public String messaggioErrore = "";
    }

    /**
     * Scrive la riga di log.
     *
     * <p>Usa la stessa connessione del chiamante.</p>
     *
     * <p>Gli errori SQL non vengono rilanciati. In caso di chiave duplicata
     * ritenta con un id nuovo; dopo 5 tentativi rinuncia restituendo 0.</p>
     */
    public long scrivi(Voce v)
    {
        // Twenty-five columns and twenty-five placeholders, bound in this exact order by the
        // running index below; adding a column means changing all three in step.
        final String sql = "INSERT INTO " + TABELLA + " ("
                         + "PSL_FILTER,PSL_ID,PSL_SERVIZIO,PSL_OPERAZIONE,"
                         + "PSL_NUMDOC,PSL_SERIEDOC,PSL_ESERCIZIO,"
                         + "PSL_SCOID,PSL_PARENT,PSL_TIPO,PSL_STATO,PSL_NUMDOCFISC,PSL_TOTALE,"
                         + "PSL_PV,PSL_STOREID,PSL_CRID,"
                         + "PSL_REQUEST,PSL_RESPONSE,PSL_ESITO,PSL_ERRCODE,PSL_ERRMSG,"
                         + "PSL_DATA,PSL_ORA,PSL_UTENTE,PSL_POSTAZIONE"
                         + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Taken once before the loop, so every retry writes the same date and time even though the
        // id changes.
        final Date adesso = new Date();

        // Each pass takes a fresh id from the counter; after five duplicate keys in a row the
        // method gives up and returns 0.
        for(int tentativo = 0; tentativo < 5; tentativo++)
        {
            // The counter is read and advanced outside the try, so an id that fails to insert is
            // consumed and never reused.
            final long id = nuovoId();

            try(PreparedStatement ps = p_connection.prepareStatement(sql))
            {
                int i = 1;
                ps.setString(i++, p_ditta);
                ps.setLong(i++, id);
                ps.setString(i++, taglia(v.servizio, 1));
                ps.setString(i++, taglia(v.operazione, 25));
                ps.setString(i++, taglia(v.numDoc, 7));
                ps.setString(i++, taglia(v.serieDoc, 5));
                ps.setString(i++, taglia(v.esercizio, 4));
                ps.setString(i++, taglia(v.scoId, 40));
                ps.setString(i++, taglia(v.parentId, 40));
                ps.setString(i++, taglia(v.tipo, 6));
                ps.setString(i++, taglia(v.stato, 12));
                ps.setString(i++, taglia(v.numDocFiscale, 20));
                // A null total is written as 0; the amount passes through double, so BigDecimal
                // precision beyond double is not kept.
                ps.setDouble(i++, v.totale == null ? 0 : v.totale.doubleValue());
                ps.setString(i++, taglia(v.codPuntoVendita, 6));
                ps.setString(i++, taglia(v.storeId, 40));
                ps.setString(i++, taglia(v.crId, 40));
                ps.setString(i++, DaoString.getNotNullString(v.richiesta));
                ps.setString(i++, DaoString.getNotNullString(v.risposta));
                ps.setString(i++, v.ok ? "OK" : "KO");
                ps.setString(i++, taglia(v.codiceErrore, 20));
                ps.setString(i++, DaoString.getNotNullString(v.messaggioErrore));
                // Date and time go in separate columns: the date via java.sql.Date, the time as an
                // "HH:mm:ss" string of the same instant.
                ps.setDate(i++, new java.sql.Date(adesso.getTime()));
                ps.setString(i++, new SimpleDateFormat("HH:mm:ss").format(adesso));
                ps.setString(i++, taglia(getUtente(), 20));
                ps.setString(i++, taglia(getPostazione(), 40));

                ps.executeUpdate();
                return id;
            }
            catch(SQLException ex)
            {
                //--- se il conflitto non era la chiave non serve ritentare
                if(!esisteId(id))
                {
                    p_log.warn("Log trasmissione scontrino non scritto: " + ex.getMessage(), ex);
                    return 0;
                }
                //--- chiave duplicata: un'altra trasmissione ha preso lo stesso id, riprova
            }
        }

        p_log.warn("Log trasmissione scontrino non scritto: chiave duplicata dopo 5 tentativi");
        return 0;
    }

    /** Prossimo id dal counter della tabella, che viene aggiornato. */
    private long nuovoId()
    {
        // The counter is keyed by table name and company, so each company numbers its log rows on
        // its own sequence.
        DaoCounter dc = new DaoCounter(p_connection, "", TABELLA, p_ditta);

        // Read then write with no lock here: two callers can get the same value, which is the case
        // the retry in scrivi handles.
        long id = dc.getCounter() + 1;

        dc.setCounter(id);

        return id;
    }

    private boolean esisteId(long id)
    {
        // Looks up by company and id together, the same pair written as PSL_FILTER and PSL_ID.
        try(PreparedStatement ps = p_connection.prepareStatement(
                "SELECT PSL_ID FROM " + TABELLA
                + " WHERE PSL_FILTER = ? AND PSL_ID = ?"))
        {
            ps.setString(1, p_ditta);
            ps.setLong(2, id);

            try(ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
        catch(SQLException ex)
        {
            return false;
        }
    }

    /**
     * Any failure reaching the main frame, for example with no interface, yields an empty user
     * instead of an exception.
     */
    private static String getUtente()
    {
        try
        {
            return DaoSingletonObjectProvider.getJMainFrame().getUsername();
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    private static String getPostazione()
    {
        try
        {
            return DaoSingletonObjectProvider.getJMainFrame().getHostName();
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    /**
     * Null becomes empty, spaces are trimmed, then the text is cut to max characters: "  ABCDEFG "
     * with max 5 gives "ABCDE".
     */
    private static String taglia(String s, int max)
    {
        final String v = DaoString.getNotNullString(s).trim();

        return v.length() > max ? v.substring(0, max) : v;
    }
}
