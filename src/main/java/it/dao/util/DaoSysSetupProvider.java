package it.dao.util;

import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Setup di sistema di una ditta (tabella SYS_SETUP: SU_FILTER, SU_ID, SU_NAME, SU_VALUE): numero
 * di cifre intere e decimali di importi, prezzi, quantita' e percentuali, formati di data e ora.
 * Un valore mancante prende il default indicato.
 */
public class DaoSysSetupProvider
{
	public static final int ID_INT_AMOUNT = 1;
	public static final int ID_DEC_AMOUNT = 2;
	public static final int ID_INT_PRICE = 3;
	public static final int ID_DEC_PRICE = 4;
	public static final int ID_INT_PERCENT = 5;
	public static final int ID_DEC_PERCENT = 6;
	public static final int ID_DISP_DATE_FORMAT = 7;
	public static final int ID_DB_DATE_FORMAT = 8;
	public static final int ID_DISP_TIME_FORMAT = 9;
	public static final int ID_MAX_ZOOM_ROW = 10;
	public static final int ID_INT_QTA = 15;
	public static final int ID_DEC_QTA = 16;
	public static final int ID_RESET_WORKING_PATH = 18;
	public static final int ID_POS_ALT_RICERCHE = 23;

	private final HashMap<Integer, String> p_values = new HashMap<>();

	public DaoSysSetupProvider(Connection connection, String setupFilter)
	{
		if (connection != null)
		{
			try (PreparedStatement ps = connection.prepareStatement("SELECT SU_ID, SU_VALUE FROM SYS_SETUP WHERE SU_FILTER = ?"))
			{
				ps.setString(1, DaoString.getNotNullString(setupFilter));
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
					{
						p_values.put(rs.getInt(1), rs.getString(2));
					}
				}
			}
			catch (SQLException e)
			{
				new DaoLogger().getLogger(DaoSysSetupProvider.class).error("Lettura SYS_SETUP: " + e.getMessage());
			}
		}
	}

	/**
	 * Il valore di un setup, o defaultValue se non presente o vuoto.
	 */
	public String getValue(int id, String defaultValue)
	{
		String v = p_values.get(id);
		return (v == null || v.trim().equals("")) ? defaultValue : v.trim();
	}

	private int getInt(int id, int defaultValue)
	{
		try
		{
			return Integer.parseInt(getValue(id, String.valueOf(defaultValue)));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public int getNumIntegerAmount()
	{
		return getInt(ID_INT_AMOUNT, 13);
	}

	public int getNumDecimalAmount()
	{
		return getInt(ID_DEC_AMOUNT, 2);
	}

	public int getNumIntegerPrice()
	{
		return getInt(ID_INT_PRICE, 13);
	}

	public int getNumDecimalPrice()
	{
		return getInt(ID_DEC_PRICE, 2);
	}

	public int getNumDecimalPercent()
	{
		return getInt(ID_DEC_PERCENT, 2);
	}

	public int getNumDecimalQta()
	{
		return getInt(ID_DEC_QTA, 2);
	}

	/** Formato delle date a video, es. dd/MM/yyyy. */
	public String getDispDataFormat()
	{
		return getValue(ID_DISP_DATE_FORMAT, "dd/MM/yyyy");
	}

	/** Formato delle date memorizzate come testo nel database, es. yyyy-MM-dd. */
	public String getDbDataFormat()
	{
		return getValue(ID_DB_DATE_FORMAT, "yyyy-MM-dd");
	}

	/** Formato delle ore a video, es. HH:mm:ss. */
	public String getDispTimeFormat()
	{
		return getValue(ID_DISP_TIME_FORMAT, "HH:mm:ss");
	}

	/** Pattern DecimalFormat delle quantita' a video, con i decimali del setup. */
	public String getDispQtaFormat()
	{
		return getNumberPattern(getNumDecimalQta());
	}

	/** Pattern DecimalFormat degli importi a video, con i decimali del setup. */
	public String getDispAmountFormat()
	{
		return getNumberPattern(getNumDecimalAmount());
	}

	/** Numero massimo di righe caricate dalle ricerche e dagli elenchi. */
	public int getMaxZoomRow()
	{
		return getInt(ID_MAX_ZOOM_ROW, 10000);
	}

	private static String getNumberPattern(int nDec)
	{
		StringBuilder sb = new StringBuilder("#,##0");
		if (nDec > 0)
		{
			sb.append('.');
			for (int i = 0; i < nDec; i++)
			{
				sb.append('0');
			}
		}
		return sb.toString();
	}
}
