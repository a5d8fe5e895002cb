package it.dao.atlantis.base.util.dataset;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.dao.data.DaoId;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *
 * Lettore di un archivio dataset .zip streaming sul formato BaDataSet: legge il manifest senza
 * accedere ai dati e importa una tabella alla volta, riga per riga (batch JDBC), senza mai portare
 * un intero file dell'archivio in memoria.
 *
 * <p>
 * Le colonne presenti nel file vengono abbinate ai campi della tabella destinazione per nome
 * (case-insensitive); le colonne di destinazione assenti nel file prendono il valore di default per
 * tipo e la colonna filtro viene valorizzata con la ditta di destinazione.</p>
 *
 */
public class BaDataSetReader implements Closeable
{
	/**
	 * The archive is opened once at construction and kept until close(), so readManifest, hasTable
	 * and importTable can each open their own entry stream on it.
	 */
	private final ZipFile zip;

	/**
	 *
	 * Apre l'archivio dataset.
	 *
	 */
	public BaDataSetReader(File file) throws IOException
	{
		this.zip = new ZipFile(file);
	}

	/**
	 *
	 * Legge il manifest dell'archivio. Ritorna null se l'archivio non contiene il manifest.
	 *
	 */
	public Manifest readManifest() throws IOException
	{
		// The manifest is written last by BaDataSetWriter, yet it is found by name here, so its
		// position inside the zip does not matter.
		ZipEntry entry = zip.getEntry("manifest.json");
		if (entry == null)
		{
			return null;
		}
		Manifest m = new Manifest();
		InputStream is = null;
		JsonParser p = null;
		try
		{
			is = zip.getInputStream(entry);
			p = BaDataSet.getJsonFactory().createParser(is);
			if (p.nextToken() != JsonToken.START_OBJECT)
			{
				throw new IOException("Manifest non valido.");
			}
			// Each loop step reads a field name, then moves onto its value. Every branch must
			// leave the parser on the last token of that value, or the next name read will be off
			// by one.
			while (p.nextToken() != JsonToken.END_OBJECT)
			{
				String campo = p.getCurrentName();
				p.nextToken();
				if ("formato".equals(campo))
				{
					m.formato = p.getIntValue();
				}
				else if ("azienda".equals(campo))
				{
					m.azienda = p.getText();
				}
				else if ("versione".equals(campo))
				{
					m.versione = p.getText();
				}
				else if ("dataExport".equals(campo))
				{
					m.dataExport = p.getText();
				}
				else if ("tabelle".equals(campo))
				{
					// The first nextToken here is already inside the array, because the line above
					// moved onto START_ARRAY. Each element must be an object; its START_OBJECT is
					// consumed by this call.
					while (p.nextToken() != JsonToken.END_ARRAY)
					{
						String nome = null;
						long righe = 0;
						while (p.nextToken() != JsonToken.END_OBJECT)
						{
							String c = p.getCurrentName();
							p.nextToken();
							if ("nome".equals(c))
							{
								nome = p.getText();
							}
							else if ("righe".equals(c))
							{
								righe = p.getLongValue();
							}
						}
						// An entry without "nome" is dropped. An entry without "righe" is kept
						// with 0 rows. A repeated name keeps the last count.
						if (nome != null)
						{
							m.tabelle.put(nome, righe);
						}
					}
				}
				else
				{
					// Campi sconosciuti (es. "applicazione"): ignorati.
					p.skipChildren();
				}
			}
		}
		finally
		{
			if (p != null)
			{
				try { p.close(); } catch (IOException e) { }
			}
			if (is != null)
			{
				try { is.close(); } catch (IOException e) { }
			}
		}
		return m;
	}

	/**
	 *
	 * Indica se l'archivio contiene la tabella.
	 *
	 */
	public boolean hasTable(String tableName)
	{
		return zip.getEntry(BaDataSet.getNomeEntryTabella(tableName)) != null;
	}

	/**
	 *
	 * Importa la tabella dall'archivio nella connessione di destinazione. Ritorna il numero di righe
	 * importate, o -1 se la tabella non e' presente nell'archivio. I campi di destinazione assenti
	 * nel file vengono valorizzati con il default per tipo (o con la ditta se portano la colonna
	 * filtro); campi del file non piu' presenti in destinazione vengono ignorati.
	 *
	 */
	public long importTable(Connection destConn,
							DaoSchemaTableContainer schema,
							DaoSchemaTable tbl,
							String dittaDest,
							String forcedFilterField) throws Exception
	{
		String tableName = tbl.getTableName();
		// The absence of the table is reported as -1, not as an exception, so a caller can tell a
		// missing table from an empty one, which gives 0.
		ZipEntry entry = zip.getEntry(BaDataSet.getNomeEntryTabella(tableName));
		if (entry == null)
		{
			return -1;
		}
		InputStream is = null;
		JsonParser p = null;
		PreparedStatement ps = null;
		long numRec = 0;
		try
		{
			is = zip.getInputStream(entry);
			p = BaDataSet.getJsonFactory().createParser(is);
			// Legge l'intestazione (nomi e tipi delle colonne presenti nel file).
			Intestazione head = leggiIntestazione(p, tableName);
			// Mappa i campi di destinazione sulle colonne del file, per nome case-insensitive.
			List<DaoSchemaField> campiDest = BaDataSet.getCampiImportabili(tbl);
			int numDest = campiDest.size();
			String fldIdName = BaDataSet.getNomeCampoId(tableName);
			// A null filter field becomes "", and the checks below then treat "" as "no filter",
			// so a column named "" can never be marked as filter.
			String filterField = tbl.getFilterField() == null ? "" : tbl.getFilterField();
			String forced = forcedFilterField == null ? "" : forcedFilterField;
			String[] nomiDest = new String[numDest];
			int[] tipiDest = new int[numDest];
			int[] idxSorgente = new int[numDest]; // -1 = campo assente nel file
			boolean[] isId = new boolean[numDest];
			boolean[] isFiltro = new boolean[numDest];
			boolean[] isJoin = new boolean[numDest];
			StringBuilder sqlCampi = new StringBuilder();
			StringBuilder sqlPar = new StringBuilder();
			for (int f = 0; f < numDest; f++)
			{
				DaoSchemaField field = campiDest.get(f);
				String nome = field.getFieldName();
				nomiDest[f] = nome;
				tipiDest[f] = field.getFieldType();
				isId[f] = nome.equalsIgnoreCase(fldIdName);
				isFiltro[f] = (!filterField.equals("") && nome.equalsIgnoreCase(filterField))
					|| (!forced.equals("") && nome.equalsIgnoreCase(forced));
				isJoin[f] = schema.isJoinField(tableName, nome);
				// File columns are indexed by their upper-cased names. Two file columns that
				// differ only in case collapse to the later one.
				Integer idx = head.indiceColonne.get(nome.toUpperCase());
				idxSorgente[f] = idx == null ? -1 : idx.intValue();
				if (f > 0)
				{
					sqlCampi.append(",");
					sqlPar.append(",");
				}
				sqlCampi.append(nome);
				sqlPar.append("?");
			}
			// Insert parametrico su tutti i campi di destinazione.
			String sql = "INSERT INTO " + tableName + " (" + sqlCampi + ") VALUES (" + sqlPar + ")";
			ps = destConn.prepareStatement(sql);
			// A DaoId is created only when the target has the ID field. daoId stays null
			// otherwise, and isId is then false on every field, so getId is never called on null.
			DaoId daoId = null;
			for (int f = 0; f < numDest; f++)
			{
				if (isId[f])
				{
					daoId = new DaoId(destConn, dittaDest, tableName);
					break;
				}
			}
			// Legge le righe dati dell'archivio. Il valore del campo ID viene generato sulla
			// destinazione tramite DaoId.
			int numColonneFile = head.nomi.length;
			Object[] valori = new Object[numColonneFile];
			int inBatch = 0;
			// Every row after the header must be an array of exactly numColonneFile values. Any
			// other token, including end of input, ends the import quietly.
			while (p.nextToken() == JsonToken.START_ARRAY)
			{
				for (int c = 0; c < numColonneFile; c++)
				{
					p.nextToken();
					valori[c] = BaDataSet.readValue(p, head.tipi[c]);
				}
				// This consumes the row's closing bracket. A row with extra values would leave the
				// parser mid-row, and the next loop test would stop the import early.
				p.nextToken(); // END_ARRAY della riga
				for (int f = 0; f < numDest; f++)
				{
					Object v;
					// Order of precedence: a generated ID wins over the file value, the target
					// company wins over the filter column, then the type default applies when the
					// column is missing, and only then the file value is used.
					if (isId[f])
					{
						v = daoId.getId(head.nomi, valori);
					}
					else if (isFiltro[f])
					{
						v = dittaDest;
					}
					else if (idxSorgente[f] == -1)
					{
						v = BaDataSet.defaultValue(tipiDest[f]);
					}
					else
					{
						v = valori[idxSorgente[f]];
					}
					// On join fields an "empty" value for the type is stored as NULL rather than
					// as the empty value.
					if (v != null && isJoin[f] && DaoSchemaGenerateTable.isEmptyValue(v, tipiDest[f]))
					{
						v = null;
					}
					BaDataSet.bind(ps, f + 1, tipiDest[f], v);
				}
				ps.addBatch();
				numRec++;
				inBatch++;
				// Rows are flushed every 1000 batched inserts to bound driver memory. For example,
				// 2500 rows give two full batches here and a final batch of 500 below.
				if (inBatch >= 1000)
				{
					ps.executeBatch();
					inBatch = 0;
				}
			}
			if (inBatch > 0)
			{
				ps.executeBatch();
			}
			return numRec;
		}
		catch (Exception ex)
		{
			// Every failure is rewrapped with the table name, and the cause is kept. Rows from
			// batches already executed are not undone here.
			throw new Exception("Errore su tabella: " + tableName + " - " + ex.getMessage(), ex);
		}
		finally
		{
			if (ps != null)
			{
				try { ps.close(); } catch (Exception e) { }
			}
			if (p != null)
			{
				try { p.close(); } catch (IOException e) { }
			}
			if (is != null)
			{
				try { is.close(); } catch (IOException e) { }
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		zip.close();
	}

	/**
	 *
	 * Legge i campi dell'oggetto di intestazione della riga corrente ("t", "f", "c") e ritorna
	 * l'elenco delle colonne presenti nel file.
	 *
	 */
	private Intestazione leggiIntestazione(JsonParser p, String tableName) throws IOException
	{
		if (p.nextToken() != JsonToken.START_OBJECT)
		{
			throw new IOException("Intestazione mancante per la tabella " + tableName);
		}
		List<String> nomi = new ArrayList<String>();
		List<Integer> tipi = new ArrayList<Integer>();
		while (p.nextToken() != JsonToken.END_OBJECT)
		{
			String campo = p.getCurrentName();
			p.nextToken();
			if ("c".equals(campo))
			{
				// Each column is a two-element array [name, type]. The name and type lists stay
				// the same length, and their positions match the order of values in each data row.
				while (p.nextToken() != JsonToken.END_ARRAY) // coppie [nome, tipo]
				{
					p.nextToken();
					nomi.add(p.getText());
					p.nextToken();
					tipi.add(p.getIntValue());
					p.nextToken(); // END_ARRAY della coppia
				}
			}
			else
			{
				p.skipChildren(); // "t", "f" non utilizzati
			}
		}
		Intestazione head = new Intestazione();
		head.nomi = nomi.toArray(new String[nomi.size()]);
		head.tipi = new int[tipi.size()];
		for (int z = 0; z < tipi.size(); z++)
		{
			head.tipi[z] = tipi.get(z).intValue();
			// The index maps an upper-case name to its file position, and importTable looks it up
			// with an upper-cased destination name.
			head.indiceColonne.put(head.nomi[z].toUpperCase(), z);
		}
		return head;
	}

	/**
	 *
	 * Intestazione di colonne (nomi e tipi) della tabella corrente.
	 *
	 */
	private static class Intestazione
	{
		private String[] nomi = null;
		private int[] tipi = null;
		private final Map<String, Integer> indiceColonne = new HashMap<String, Integer>();
	}

	/**
	 *
	 * Manifest dell'archivio: informazioni preliminari (azienda di provenienza, tabelle con il
	 * numero di righe).
	 *
	 */
	public static class Manifest
	{
		private int formato = 0;
		private String azienda = "";
		private String versione = "";
		private String dataExport = "";
		private final Map<String, Long> tabelle = new HashMap<String, Long>();

		public int getFormato()
		{
			return formato;
		}

		public String getAzienda()
		{
			return azienda;
		}

		public String getVersione()
		{
			return versione;
		}

		public String getDataExport()
		{
			return dataExport;
		}

		public Map<String, Long> getTabelle()
		{
			return tabelle;
		}

	}

}
