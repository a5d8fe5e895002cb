package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.util.DaoString;

//------------------------------------------------------------------------------

/**
 * Punto unico di scelta del servizio che trasmette gli scontrini. L'attivazione
 * sta nelle impostazioni della ditta (REG_CASSA_VIRTUALE).
 *
 * <p>Aggiunta di un fornitore: un'implementazione di
 * {@link PoPrScontrinoElettronico} e un caso in
 * {@link #get(java.sql.Connection, String, String)}.</p>
 */
public class PoPrScontrinoFactory
{
	public static final String CHIAVE_ATTIVO = "REG_CASSA_VIRTUALE";
	public static final String CHIAVE_SERVIZIO = "REG_CASSA_VIRT_SERVIZIO";

	private PoPrScontrinoFactory()
	{
	}

	public static boolean isAttivo(java.sql.Connection conn, String ditta)
	{
		// Only the exact value "S" activates the service; a missing setting or a read error reads
		// as "" and means off.
		return "S".equals(leggiImpostazione(conn, ditta, CHIAVE_ATTIVO));
	}

	/** Il servizio configurato: sempre corrispettivi ("E"), il servizio smart
	    ("R") non e' piu' attivo. */
	public static String getServizioConfigurato(java.sql.Connection conn, String ditta)
	{
		// Ignores both the connection and the company: any company gets the receipts service.
		return PoPrScontrinoElettronico.SERVIZIO_CORRISPETTIVI;
	}

	/** L'implementazione del servizio configurato per la ditta. Per un documento
	    gia' emesso usare {@link #perDocumento}. */
	public static PoPrScontrinoElettronico get(java.sql.Connection conn, String ditta)
	{
		return get(conn, ditta, getServizioConfigurato(conn, ditta));
	}

	/** L'implementazione del servizio indicato; per il servizio smart ("R"),
	    non piu' attivo, lancia IllegalStateException. */
	public static PoPrScontrinoElettronico get(java.sql.Connection conn, String ditta, String servizio)
	{
		// Only "R" is refused; any other code, known or not, gets the receipts implementation.
		if (PoPrScontrinoElettronico.SERVIZIO_SMART.equals(servizio))
		{
			throw new IllegalStateException(
					"Documento emesso con il servizio scontrini smart, che non e' " +
					"piu' attivo: reso, annullo e ristampa vanno fatti dal portale " +
					"del fornitore.");
		}
		return new PoPrScontrinoEReceipts(conn, ditta);
	}

	/** Il servizio del singolo documento, dalla sua spec (DCS_SCO_SERVIZIO).
	    Se il documento non ha servizio registrato: il servizio configurato. */
	public static PoPrScontrinoElettronico perDocumento(java.sql.Connection conn, String ditta,
	        String nDoc, String serieDoc, String eserDoc)
	{
		String servizio = "";
		it.dao.data.DaoQuery dq = new it.dao.data.DaoQuery(conn,
				"SELECT DCS_SCO_SERVIZIO FROM POS_SPEC " +
				"WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=?");
		try
		{
			dq.addParameter(1, ditta);
			dq.addParameter(2, nDoc);
			dq.addParameter(3, serieDoc);
			dq.addParameter(4, eserDoc);
			it.dao.util.DaoList dl = dq.getDaoList();
			if (dl.size() > 0)
			{
				servizio = DaoString.getNotNullString(dl.getValue(0, "DCS_SCO_SERVIZIO")).trim();
			}
		}
		catch (Exception ex)
		{
			// A read error is treated like a missing value and falls back to the configured
			// service.
			servizio = ""; // errore di lettura: si usa il servizio configurato
		}
		finally
		{
			dq.close();
		}
		// Documents without a recorded service, or not found, use the configured service.
		if (servizio.isEmpty())
		{
			return get(conn, ditta);
		}
		return get(conn, ditta, servizio);
	}

	private static String leggiImpostazione(java.sql.Connection conn, String ditta, String chiave)
	{
		try
		{
			BaEnRegistroAz reg = new BaEnRegistroAz(conn, ditta, chiave);
			return DaoString.getNotNullString(reg.GetFieldString("RZ_VALORE")).trim();
		}
		catch (Exception ex)
		{
			// Any failure reading the setting gives an empty string, which callers treat as "not
			// set".
			return "";
		}
	}
}
