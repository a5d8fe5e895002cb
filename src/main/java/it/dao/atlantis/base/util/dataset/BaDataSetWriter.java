package it.dao.atlantis.base.util.dataset;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 * Scrittore di un archivio dataset .zip streaming sul formato BaDataSet: un file d'intestazione
 * (manifest) e, per ogni tabella, una entry JSON scritta riga per riga direttamente nello stream
 * dello zip.
 *
 */
public class BaDataSetWriter implements Closeable
{
	private final ZipOutputStream zos;
	/**
	 * Each element is {table name, Long row count}, added only after a table's entry is fully
	 * written, so the manifest lists only completed tables.
	 */
	private final List<Object[]> tabelleScritte = new ArrayList<Object[]>();

	/**
	 *
	 * Apre l'archivio dataset sullo stream di destinazione.
	 *
	 */
	public BaDataSetWriter(OutputStream os)
	{
		this.zos = new ZipOutputStream(os);
	}

	/**
	 *
	 * Esporta una tabella con la query e il parametro (opzionale) forniti. Vengono esportati i campi
	 * ritornati da {@link BaDataSet#getCampiEsportabili} effettivamente presenti nel result set.
	 * Ritorna il numero di righe esportate.
	 *
	 */
	public long writeTable(Connection conn, DaoSchemaTable tbl, String sql, String param) throws Exception
	{
		String tableName = tbl.getTableName();
		long numRec = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JsonGenerator g = null;
		try
		{
			ps = conn.prepareStatement(sql);
			// A fetch size hint lets the driver stream large tables instead of loading the whole
			// result.
			ps.setFetchSize(1000);
			if (param != null)
			{
				// The SQL may have at most one parameter, and it is bound only when param is
				// non-null.
				ps.setString(1, param);
			}
			rs = ps.executeQuery();
			// Fields missing from the query result are dropped before the header is written, so
			// the header and every row carry the same columns in the same order.
			List<DaoSchemaField> campi = filtraCampiPresenti(BaDataSet.getCampiEsportabili(tbl), rs.getMetaData());
			zos.putNextEntry(new ZipEntry(BaDataSet.getNomeEntryTabella(tableName)));
			g = BaDataSet.getJsonFactory().createGenerator(zos, JsonEncoding.UTF8);
			// The generator writes straight into the shared zip stream. Closing it must not close
			// zos, or later entries and the manifest could not be written.
			g.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
			// A newline between root values puts the header and each row array on their own line.
			g.setRootValueSeparator(new SerializedString("\n"));
			scriviIntestazione(g, tbl, campi);
			int numCampi = campi.size();
			while (rs.next())
			{
				g.writeStartArray();
				for (int f = 0; f < numCampi; f++)
				{
					DaoSchemaField field = campi.get(f);
					Object value = BaDataSet.readFromResultSet(rs, field.getFieldName(), field.getFieldType());
					BaDataSet.writeValue(g, field.getFieldType(), value);
				}
				g.writeEndArray();
				numRec++;
			}
			g.flush();
			g.close();
			// Set to null so the finally block does not close it a second time.
			g = null;
			zos.closeEntry();
			tabelleScritte.add(new Object[] { tableName, Long.valueOf(numRec) });
		}
		catch (Exception ex)
		{
			// On failure tabelleScritte is not updated, so the table is left out of the manifest.
			throw new Exception("Errore su tabella: " + tableName + " - " + ex.getMessage(), ex);
		}
		finally
		{
			if (g != null)
			{
				try { g.close(); } catch (IOException e) { }
			}
			if (rs != null)
			{
				try { rs.close(); } catch (Exception e) { }
			}
			if (ps != null)
			{
				try { ps.close(); } catch (Exception e) { }
			}
		}
		return numRec;
	}

	/**
	 *
	 * Scrive il manifest (intestazione) con le informazioni di tabelle e righe esportate. Deve
	 * essere chiamato per ultimo, dopo tutte le tabelle.
	 *
	 */
	public void writeManifest(String azienda, String versione) throws IOException
	{
		zos.putNextEntry(new ZipEntry("manifest.json"));
		JsonGenerator g = BaDataSet.getJsonFactory().createGenerator(zos, JsonEncoding.UTF8);
		g.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
		g.writeStartObject();
		g.writeNumberField("formato", 1);
		g.writeStringField("applicazione", "Atlantis Evo");
		g.writeStringField("versione", versione == null ? "" : versione);
		// The manifest keys written here must match the ones readManifest parses. "applicazione"
		// is skipped by the reader.
		g.writeStringField("azienda", azienda);
		g.writeStringField("dataExport", BaDataSet.formatTimestamp(new Date()));
		g.writeArrayFieldStart("tabelle");
		for (Object[] t : tabelleScritte)
		{
			g.writeStartObject();
			g.writeStringField("nome", (String) t[0]);
			g.writeNumberField("righe", ((Long) t[1]).longValue());
			g.writeEndObject();
		}
		g.writeEndArray();
		g.writeEndObject();
		g.flush();
		g.close();
		zos.closeEntry();
	}

	@Override
	public void close() throws IOException
	{
		zos.close();
	}

	/**
	 *
	 * Tiene solo i campi esportabili che sono effettivamente presenti nel result set.
	 *
	 */
	private List<DaoSchemaField> filtraCampiPresenti(List<DaoSchemaField> campi, ResultSetMetaData md) throws Exception
	{
		Set<String> presenti = new HashSet<String>();
		int numCol = md.getColumnCount();
		for (int c = 1; c <= numCol; c++)
		{
			presenti.add(md.getColumnLabel(c).toUpperCase());
		}
		List<DaoSchemaField> result = new ArrayList<DaoSchemaField>(campi.size());
		for (DaoSchemaField field : campi)
		{
			if (presenti.contains(field.getFieldName().toUpperCase()))
			{
				result.add(field);
			}
		}
		return result;
	}

	/**
	 *
	 * Scrive l'oggetto iniziale di ogni file tabella: la tabella, il campo filtro e l'elenco dei
	 * campi con nome e tipo.
	 *
	 */
	private void scriviIntestazione(JsonGenerator g, DaoSchemaTable tbl, List<DaoSchemaField> campi) throws IOException
	{
		g.writeStartObject();
		g.writeStringField("t", tbl.getTableName());
		g.writeStringField("f", tbl.getFilterField() == null ? "" : tbl.getFilterField());
		g.writeArrayFieldStart("c");
		for (DaoSchemaField field : campi)
		{
			g.writeStartArray();
			g.writeString(field.getFieldName());
			g.writeNumber(field.getFieldType());
			g.writeEndArray();
		}
		g.writeEndArray();
		g.writeEndObject();
	}

}
