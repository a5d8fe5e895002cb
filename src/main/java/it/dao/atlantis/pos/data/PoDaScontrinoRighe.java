/*
 * Stores the item lines of an issued receipt and reads them back for a return, keyed by company
 * filter plus document number, series and fiscal year. salva deletes the document's lines and
 * inserts them again, with an empty item id and zero returned quantity. leggi loads those lines
 * ordered by item for the return flow. aggiornaItemId then writes the item id and the updated
 * returned quantity back line by line, matching on the item number. Every statement runs on the
 * connection and company given to the constructor.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.pos.util.PoUtResoRiga;
import it.dao.atlantis.pos.util.PoUtScontrinoRiga;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistenza delle righe scontrino all'emissione.
 *
 * <p>Una riga per ogni articolo emesso, con {@code itemId} e quantita' gia'
 * resa aggiornabili dal reso.</p>
 */
public class PoDaScontrinoRighe
{
    public static final String TABELLA = "POS_SCO_RIGHE";

    /**
     * Connection and company code come from the caller; the company code is bound as PSR_FILTER in
     * every statement, so each company sees only its own rows.
     */
    private final Connection p_connection;
    private final String p_ditta;

    public PoDaScontrinoRighe(Connection conn, String ditta)
    {
        p_connection = conn;
        p_ditta = ditta;
    }

    /**
     * Sostituisce le righe del documento (cancella e riscrive).
     *
     * <p>Cancellare prima rende la scrittura idempotente.</p>
     */
    public void salva(String nDoc, String serieDoc, String eserDoc, List<PoUtScontrinoRiga> righe) throws Exception
    {
        // Deleting first means saving the same document twice replaces its lines instead of
        // duplicating them; with an empty list the document ends up with no lines at all.
        cancella(nDoc, serieDoc, eserDoc);

        final String sql = "INSERT INTO " + TABELLA + " ("
                         + "PSR_FILTER,PSR_NUMDOC,PSR_SERIEDOC,PSR_ESERCIZIO,"
                         + "PSR_ITEM,PSR_RIGA,PSR_UID_RIGA,PSR_TIPO,PSR_CODART,PSR_DESCR,"
                         + "PSR_ITEMID,PSR_QTA,PSR_PRZ_LORDO,PSR_QTA_RESA"
                         + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // One prepared statement is reused for all lines, and each iteration overwrites every
        // parameter before executing.
        try(PreparedStatement ps = p_connection.prepareStatement(sql))
        {
            for(PoUtScontrinoRiga r : righe)
            {
                int i = 1;
                ps.setString(i++, p_ditta);
                ps.setString(i++, nDoc);
                ps.setString(i++, serieDoc);
                ps.setString(i++, eserDoc);
                ps.setInt(i++, r.item);
                ps.setInt(i++, r.riga);
                // Each text value is trimmed and cut to its column width, so a 20-character
                // uidRiga is stored as its first 18 characters.
                ps.setString(i++, taglia(r.uidRiga, 18));
                ps.setString(i++, taglia(r.tipoOrigine, 1));
                ps.setString(i++, taglia(r.codArt, 20));
                ps.setString(i++, taglia(r.descrizione, 1000));
                // The item id and the returned quantity start empty and zero; aggiornaItemId fills
                // them in later, after a return.
                ps.setString(i++, "");
                // A null quantity or price is stored as 0 rather than failing.
                ps.setDouble(i++, r.qta == null ? 0 : r.qta.doubleValue());
                ps.setDouble(i++, r.prezzoLordo == null ? 0 : r.prezzoLordo.doubleValue());
                ps.setDouble(i++, 0);

                ps.executeUpdate();
            }
        }
    }

    /**
     * Legge le righe dello scontrino originale per il reso, con la quantita' gia' resa.
     *
     * <p>Ordinate per {@code PSR_ITEM}.</p>
     */
    public List<PoUtResoRiga> leggi(String nDoc, String serieDoc, String eserDoc) throws Exception
    {
        DaoQuery dq = new DaoQuery(p_connection,
                "SELECT PSR_ITEM,PSR_ITEMID,PSR_DESCR,PSR_QTA,PSR_PRZ_LORDO,PSR_QTA_RESA"
                + " FROM " + TABELLA
                + " WHERE PSR_FILTER = ?"
                + " AND PSR_NUMDOC = ? AND PSR_SERIEDOC = ? AND PSR_ESERCIZIO = ?"
                + " ORDER BY PSR_ITEM");

        dq.addParameter(1, p_ditta);
        dq.addParameter(2, nDoc);
        dq.addParameter(3, serieDoc);
        dq.addParameter(4, eserDoc);

        final DaoList dl;
        // The query is closed in a finally block even when reading fails; the rows are then read
        // from dl after the close.
        try
        {
            dl = dq.getDaoList();
        }
        finally
        {
            dq.close();
        }

        final List<PoUtResoRiga> res = new ArrayList<>();

        for(int z = 0; z < dl.size(); z++)
        {
            final PoUtResoRiga r = new PoUtResoRiga();
            // The item number comes back as a number, goes through double and is truncated to int,
            // so 3.0 becomes 3.
            r.item = DaoNumeric.toDouble(dl.getValue(z, "PSR_ITEM")).intValue();
            r.itemId = DaoString.getNotNullString(dl.getValue(z, "PSR_ITEMID")).trim();
            r.descrizione = DaoString.getNotNullString(dl.getValue(z, "PSR_DESCR")).trim();
            // Quantities and price go through importo, so a stored 2.5 becomes 2.500000.
            r.qtaOriginale = importo(dl.getValue(z, "PSR_QTA"));
            r.qtaGiaResa = importo(dl.getValue(z, "PSR_QTA_RESA"));
            r.prezzoLordo = importo(dl.getValue(z, "PSR_PRZ_LORDO"));
            res.add(r);
        }

        return res;
    }

    /** Salva, sulle righe dell'originale, l'{@code itemId} e la quantita' resa aggiornati. */
    public void aggiornaItemId(String nDoc, String serieDoc, String eserDoc, List<PoUtResoRiga> righe) throws Exception
    {
        final String sql = "UPDATE " + TABELLA + " SET PSR_ITEMID=?, PSR_QTA_RESA=?"
                         + " WHERE PSR_FILTER=? AND PSR_NUMDOC=? AND PSR_SERIEDOC=? AND PSR_ESERCIZIO=? AND PSR_ITEM=?";

        try(PreparedStatement ps = p_connection.prepareStatement(sql))
        {
            // One UPDATE runs per line, matched on PSR_ITEM; a line whose item has no stored row
            // changes nothing and raises no error.
            for(PoUtResoRiga r : righe)
            {
                ps.setString(1, taglia(r.itemId, 40));
                // A null returned quantity is written as 0.
                ps.setDouble(2, r.qtaGiaResa == null ? 0 : r.qtaGiaResa.doubleValue());
                ps.setString(3, p_ditta);
                ps.setString(4, nDoc);
                ps.setString(5, serieDoc);
                ps.setString(6, eserDoc);
                ps.setInt(7, r.item);

                ps.executeUpdate();
            }
        }
    }

    private void cancella(String nDoc, String serieDoc, String eserDoc) throws Exception
    {
        final String sql = "DELETE FROM " + TABELLA
                         + " WHERE PSR_FILTER=? AND PSR_NUMDOC=? AND PSR_SERIEDOC=? AND PSR_ESERCIZIO=?";

        try(PreparedStatement ps = p_connection.prepareStatement(sql))
        {
            ps.setString(1, p_ditta);
            ps.setString(2, nDoc);
            ps.setString(3, serieDoc);
            ps.setString(4, eserDoc);

            ps.executeUpdate();
        }
    }

    /**
     * The value passes through double before becoming a BigDecimal; rounding HALF_UP to 6 decimals
     * turns the binary expansion of 0.1 back into 0.100000.
     */
    private static BigDecimal importo(Object valore)
    {
        return new BigDecimal(DaoNumeric.toDouble(valore).doubleValue()).setScale(6, RoundingMode.HALF_UP);
    }

    /**
     * Null becomes an empty string, which is trimmed and then cut to at most max characters.
     */
    private static String taglia(String s, int max)
    {
        final String v = DaoString.getNotNullString(s).trim();

        return v.length() > max ? v.substring(0, max) : v;
    }
}
