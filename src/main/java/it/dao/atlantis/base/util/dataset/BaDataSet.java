package it.dao.atlantis.base.util.dataset;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Formato dell'archivio dataset .zip condiviso da BaDataSetWriter e BaDataSetReader.
 *
 * <p>
 * L'archivio contiene "manifest.json" (formato, azienda, versione, data di esportazione, tabelle
 * con il numero di righe) e, per ogni tabella, l'entry {@link #getNomeEntryTabella}: una sequenza
 * di valori JSON separati da a capo, il primo l'intestazione {"t":tabella,"f":campo filtro,
 * "c":[[nome,tipo java.sql.Types],...]}, poi una riga per record, array dei valori nell'ordine
 * delle colonne dell'intestazione.</p>
 *
 * <p>
 * Valori per tipo: testo come stringa, numeri interi e decimali come numeri JSON (DECIMAL senza
 * perdita di precisione), DATE "yyyy-MM-dd", TIME "HH:mm:ss", TIMESTAMP "yyyy-MM-ddTHH:mm:ss[.n]",
 * BOOLEAN true/false, binari in base64, null come null.</p>
 *
 */
public class BaDataSet
{
	/** Cartella delle entry delle tabelle nell'archivio. */
	private static final String CARTELLA_TABELLE = "tabelle/";

	private static final JsonFactory p_jsonFactory = new JsonFactory();

	private BaDataSet()
	{
	}

	/**
	 *
	 * Factory Jackson (thread-safe) con cui writer e reader creano generatori e parser.
	 *
	 */
	public static JsonFactory getJsonFactory()
	{
		return p_jsonFactory;
	}

	/**
	 *
	 * Nome dell'entry dell'archivio che contiene la tabella (nome in maiuscolo, cosi' la ricerca
	 * non dipende da come e' scritto il nome nello schema).
	 *
	 */
	public static String getNomeEntryTabella(String tableName)
	{
		// Trimmed and upper-cased, so "clienti " and "CLIENTI" both map to "tabelle/CLIENTI.json".
		return CARTELLA_TABELLE + tableName.trim().toUpperCase() + ".json";
	}

	/**
	 *
	 * Data/ora dell'esportazione per il manifest, nel formato yyyy-MM-dd'T'HH:mm:ss.
	 *
	 */
	public static String formatTimestamp(Date data)
	{
		// A new formatter is built per call because SimpleDateFormat is not thread-safe. The
		// default time zone applies and no offset is written.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(data);
	}

	/**
	 *
	 * Campi della tabella da esportare, nell'ordine dello schema: tutti tranne il campo ID
	 * autoincrementale, il cui valore vale solo sul database di origine (in importazione viene
	 * generato sulla destinazione).
	 *
	 */
	public static List<DaoSchemaField> getCampiEsportabili(DaoSchemaTable tbl)
	{
		List<DaoSchemaField> result = new ArrayList<DaoSchemaField>();
		for (DaoSchemaField field : tbl.getFields())
		{
			if (!field.isAutoIncrement())
			{
				result.add(field);
			}
		}
		return result;
	}

	/**
	 *
	 * Campi della tabella di destinazione valorizzati dall'importazione: tutti i campi dello schema,
	 * compreso l'ID autoincrementale (valorizzato con il nuovo ID della destinazione).
	 *
	 */
	public static List<DaoSchemaField> getCampiImportabili(DaoSchemaTable tbl)
	{
		return new ArrayList<DaoSchemaField>(tbl.getFields());
	}

	/**
	 *
	 * Nome del campo ID (autoincrementale) della tabella secondo lo schema applicativo; stringa
	 * vuota se la tabella non ne ha.
	 *
	 */
	public static String getNomeCampoId(String tableName)
	{
		DaoSchemaTable tbl = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection())
			.getSchemaContainer().getTable(tableName);
		if (tbl != null)
		{
			for (DaoSchemaField field : tbl.getFields())
			{
				if (field.isAutoIncrement())
				{
					// Returns the first autoincrement field in schema order.
					return field.getFieldName();
				}
			}
		}
		return "";
	}

	/**
	 *
	 * Legge dalla riga corrente del result set il valore del campo, come oggetto del tipo (null se
	 * il campo e' NULL).
	 *
	 */
	public static Object readFromResultSet(ResultSet rs, String fieldName, int fieldType) throws SQLException
	{
		Object v;
		switch (fieldType)
		{
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				v = Integer.valueOf(rs.getInt(fieldName));
				break;
			case Types.BIGINT:
				v = Long.valueOf(rs.getLong(fieldName));
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				v = Double.valueOf(rs.getDouble(fieldName));
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				v = rs.getBigDecimal(fieldName);
				break;
			case Types.DATE:
				v = rs.getDate(fieldName);
				break;
			case Types.TIME:
				v = rs.getTime(fieldName);
				break;
			case Types.TIMESTAMP:
				v = rs.getTimestamp(fieldName);
				break;
			case Types.BOOLEAN:
			case Types.BIT:
				v = Boolean.valueOf(rs.getBoolean(fieldName));
				break;
			case Types.BLOB:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				v = rs.getBytes(fieldName);
				break;
			default:
				// CHAR, VARCHAR, LONGVARCHAR, CLOB
				v = rs.getString(fieldName);
				break;
		}
		// getInt, getLong, getDouble and getBoolean return 0 or false on SQL NULL, so wasNull is
		// what tells NULL apart. It refers to the last column read, so it must follow the getter
		// directly.
		return rs.wasNull() ? null : v;
	}

	/**
	 *
	 * Scrive il valore come valore JSON secondo il tipo del campo.
	 *
	 */
	public static void writeValue(JsonGenerator g, int fieldType, Object value) throws IOException
	{
		if (value == null)
		{
			g.writeNull();
			return;
		}
		switch (fieldType)
		{
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.BIGINT:
				// All integer types are written as long, so BIGINT values fit. readValue narrows
				// them back to Integer for the smaller types.
				g.writeNumber(((Number) value).longValue());
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				g.writeNumber(((Number) value).doubleValue());
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				g.writeNumber(toBigDecimal(value));
				break;
			case Types.DATE:
				// java.sql.Date.toString gives yyyy-MM-dd, which java.sql.Date.valueOf in
				// readValue reads back.
				g.writeString(toSqlDate(value).toString());
				break;
			case Types.TIME:
				g.writeString(toSqlTime(value).toString());
				break;
			case Types.TIMESTAMP:
				// LocalDateTime.toString keeps fractional seconds and omits zero seconds (HH:mm
				// only). LocalDateTime.parse in readValue accepts all these forms.
				g.writeString(toTimestamp(value).toLocalDateTime().toString());
				break;
			case Types.BOOLEAN:
			case Types.BIT:
				g.writeBoolean(((Boolean) value).booleanValue());
				break;
			case Types.BLOB:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				// writeBinary encodes the bytes as base64 text, which getBinaryValue decodes.
				g.writeBinary((byte[]) value);
				break;
			default:
				g.writeString(value.toString());
				break;
		}
	}

	/**
	 *
	 * Legge il valore sul quale e' posizionato il parser, scritto da writeValue con il tipo della
	 * colonna del file.
	 *
	 */
	public static Object readValue(JsonParser p, int fieldType) throws IOException
	{
		// The parser must already be on the value token; this method does not advance it.
		JsonToken tk = p.currentToken();
		if (tk == JsonToken.VALUE_NULL)
		{
			return null;
		}
		switch (fieldType)
		{
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return Integer.valueOf(p.getIntValue());
			case Types.BIGINT:
				return Long.valueOf(p.getLongValue());
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return Double.valueOf(p.getDoubleValue());
			case Types.DECIMAL:
			case Types.NUMERIC:
				return p.getDecimalValue();
			case Types.DATE:
				return java.sql.Date.valueOf(p.getText());
			case Types.TIME:
				return Time.valueOf(p.getText());
			case Types.TIMESTAMP:
				return Timestamp.valueOf(LocalDateTime.parse(p.getText()));
			case Types.BOOLEAN:
			case Types.BIT:
				return Boolean.valueOf(p.getBooleanValue());
			case Types.BLOB:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return p.getBinaryValue();
			default:
				return p.getText();
		}
	}

	/**
	 *
	 * Valore per un campo di destinazione assente nel file: stringa vuota per il testo, zero per i
	 * numeri, false per i booleani, null per date, orari e binari.
	 *
	 */
	public static Object defaultValue(int fieldType)
	{
		switch (fieldType)
		{
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
			case Types.NCLOB:
				return "";
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return Integer.valueOf(0);
			case Types.BIGINT:
				return Long.valueOf(0L);
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return Double.valueOf(0d);
			case Types.DECIMAL:
			case Types.NUMERIC:
				return BigDecimal.ZERO;
			case Types.BOOLEAN:
			case Types.BIT:
				return Boolean.FALSE;
			default:
				return null;
		}
	}

	/**
	 *
	 * Imposta il parametro dell'insert con il valore convertito al tipo del campo di destinazione
	 * (il tipo della colonna nel file puo' differire da quello attuale: numeri tra loro, date e
	 * timestamp tra loro, qualunque valore verso il testo).
	 *
	 */
	public static void bind(PreparedStatement ps, int index, int fieldType, Object value) throws SQLException
	{
		if (value == null)
		{
			// I testi lunghi (CLOB, LONG VARCHAR / TEXT su PostgreSQL) ricevono il NULL come
			// VARCHAR: il driver PostgreSQL tipizzerebbe un NULL CLOB come oid.
			boolean testoLungo = fieldType == Types.CLOB || fieldType == Types.NCLOB
				|| fieldType == Types.LONGVARCHAR || fieldType == Types.LONGNVARCHAR;
			ps.setNull(index, testoLungo ? Types.VARCHAR : fieldType);
			return;
		}
		switch (fieldType)
		{
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				// Going through BigDecimal accepts any numeric or text value from the file.
				// intValue drops the fraction (2.7 becomes 2) and keeps only the low 32 bits of
				// larger values.
				ps.setInt(index, toBigDecimal(value).intValue());
				break;
			case Types.BIGINT:
				ps.setLong(index, toBigDecimal(value).longValue());
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				ps.setDouble(index, toBigDecimal(value).doubleValue());
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				ps.setBigDecimal(index, toBigDecimal(value));
				break;
			case Types.DATE:
				ps.setDate(index, toSqlDate(value));
				break;
			case Types.TIME:
				ps.setTime(index, toSqlTime(value));
				break;
			case Types.TIMESTAMP:
				ps.setTimestamp(index, toTimestamp(value));
				break;
			case Types.BOOLEAN:
			case Types.BIT:
				// Non-Boolean values go through parseBoolean: only "true", in any letter case,
				// gives true.
				ps.setBoolean(index, value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString()));
				break;
			case Types.BLOB:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				ps.setBytes(index, (byte[]) value);
				break;
			default:
				ps.setString(index, value.toString());
				break;
		}
	}

	private static BigDecimal toBigDecimal(Object value)
	{
		if (value instanceof BigDecimal)
		{
			return (BigDecimal) value;
		}
		if (value instanceof Double || value instanceof Float)
		{
			// BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of
			// becoming its long binary expansion.
			return BigDecimal.valueOf(((Number) value).doubleValue());
		}
		if (value instanceof Number)
		{
			return BigDecimal.valueOf(((Number) value).longValue());
		}
		// Text is trimmed before parsing; non-numeric text throws NumberFormatException.
		return new BigDecimal(value.toString().trim());
	}

	private static java.sql.Date toSqlDate(Object value)
	{
		if (value instanceof java.sql.Date)
		{
			return (java.sql.Date) value;
		}
		if (value instanceof Timestamp)
		{
			// Goes through LocalDateTime, so the result is the local calendar day of the
			// timestamp, with the time dropped.
			return java.sql.Date.valueOf(((Timestamp) value).toLocalDateTime().toLocalDate());
		}
		return new java.sql.Date(((Date) value).getTime());
	}

	private static Time toSqlTime(Object value)
	{
		if (value instanceof Time)
		{
			return (Time) value;
		}
		return new Time(((Date) value).getTime());
	}

	private static Timestamp toTimestamp(Object value)
	{
		if (value instanceof Timestamp)
		{
			return (Timestamp) value;
		}
		// Any other java.util.Date keeps its milliseconds; a value that is not a Date fails with
		// ClassCastException.
		return new Timestamp(((Date) value).getTime());
	}

}
