/*
 * Loads one SITI_WC row, selected by the setup filter and an integer code, and builds from it the
 * related collections and clients. The deposit and article-list collections are created on first
 * request and reused afterwards, both bound to the same connection and code. ElencoArticoli walks
 * the article lists, merging each list's rows into an included or an excluded set according to
 * WCA_ESCLUDI. It can then collapse both sets to distinct codes, and finally drops included codes
 * found among the excluded ones. getOpzione parses the JSON in WC_OPZ1 once and serves named
 * values from that map.
 */
package it.dao.atlantis.ecommwc.data.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.ecommwc.util.UtFtp;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoString;
import it.dao.util.SFTPClient;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class WcEnSito extends DaoEntity {

	/**
	 * Integer key bound to WC_CODICE; it is also passed to the FTP client and to both child
	 * collections.
	 */
	private Integer p_codice = null;

	private WcEnSitoListeArticoli p_listeArt = null;

	private WcEnSitoDepositi p_depositi = null;
	
	/**
	 * Options map parsed from WC_OPZ1 by getOpzione; it stays null until a non-blank value has
	 * been parsed.
	 */
	private HashMap<String, Object> p_opz = null;

	public WcEnSito() {
	}

	public WcEnSito(Connection conn, String ditta, Integer codice) {
		super(conn, ditta);
		p_codice = codice;
		init();
	}

	public WcEnSito(Connection conn, Integer codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public WcEnSito(Integer codice) {
		p_codice = codice;
		init();
	}

	/**
	 * Builds the query parameters from p_setupFilter and p_codice, so each constructor assigns the
	 * code first and calls this last.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("WC_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WC_CODICE", Types.INTEGER, p_codice));

		setup("SITI_WC",
				"SELECT * FROM SITI_WC "
						+ "WHERE WC_FILTER = [PAR:WC_FILTER] AND "
						+ "WC_CODICE = [PAR:WC_CODICE]", v);

	}

	public UtFtp FtpClient() {
		return new UtFtp(p_codice);
	}

	@SuppressWarnings("resource")
	public SFTPClient FTPSClient() {
		// Connection settings come from the loaded row, with an empty string or port 0 as the
		// fallback values passed to GetField.
		String host = (String) GetField("WC_FTPHOST", "");
		Integer port = (Integer) GetField("WC_FTPPORT", new Integer(0));
		String user = (String) GetField("WC_FTUSER", "");
		String pwd = (String) GetField("WC_FTUPWD", "");
		String folder = (String) GetField("WC_FTPFOLDER", "");
		
		return new SFTPClient(host, port, user, pwd);
	}

	public WcEnSitoDepositi Depositi() {
		// Built once and cached, so later calls return the same collection.
		if (p_depositi == null)
			p_depositi = new WcEnSitoDepositi(p_connection, p_codice);
		return p_depositi;
	}
	
	public WcEnSitoListeArticoli ListeArticoli() {
		if (p_listeArt == null)
			p_listeArt = new WcEnSitoListeArticoli(p_connection, p_codice);
		return p_listeArt;
	}

	public DaoList ElencoArticoli(boolean distinctVariants) {
		DaoList dl = new DaoList();
		DaoList dlEscl = new DaoList();

		// Item is 1-based, so the loop runs from 1 to the count inclusive.
		int nListe = ListeArticoli().Count();

		for (int z = 1; z <= nListe; z++) {
			WcEnSitoListaArticoli enListaArtSito = ListeArticoli().Item(z);
			MaEnListaArticoli enLista = new MaEnListaArticoli(p_connection, 
					p_setupFilter, DaoString.getNotNullString(enListaArtSito.GetField("WCA_CODLISTA")).trim());
			DaoList curLista = enLista.Lista();
			// A missing WCA_ESCLUDI counts as N, and any other value sends the list to the
			// exclusion set. Each merge also copies the current list's column names, so the last
			// list merged decides the headers.
			if (enListaArtSito.GetField("WCA_ESCLUDI", "N").equals("N")) {
				dl.merge(curLista);
				dl.setColumnName(curLista.getColumnName());
			} else {
				dlEscl.merge(curLista);
				dlEscl.setColumnName(curLista.getColumnName());
			}
		}

		// Without variants, only the first column of each row is kept and duplicates collapse
		// through a HashSet, giving a single CODICE column in no fixed order; for example,
		// included rows X, X, Y become X and Y.
		if (!distinctVariants) {
			HashSet<String> set = new HashSet<>();
			int nRow = dl.size();
			for (int z = 0; z < nRow; z++)
				set.add(DaoString.getNotNullString(dl.getValue(z, 0)));
			DaoList dlTmp = new DaoList();
			dlTmp.setColumnName(new String[] { "CODICE" });
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				HashMap<String, String> row = new HashMap<>();
				row.put("CODICE", it.next());
				dlTmp.rowAdd(row);
			}

			dl = dlTmp;

			// The excluded rows are reduced the same way, so both sides share the CODICE column
			// used by the lookup below.
			set = new HashSet<>();
			nRow = dlEscl.size();
			for (int z = 0; z < nRow; z++)
				set.add(DaoString.getNotNullString(dlEscl.getValue(z, 0)));
			dlTmp = new DaoList();
			dlTmp.setColumnName(new String[] { "CODICE" });
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				HashMap<String, String> row = new HashMap<>();
				row.put("CODICE", it.next());
				dlTmp.rowAdd(row);
			}
			dlEscl = dlTmp;
		}

		// Scanning from the end means deleting row z never shifts rows still to be checked;
		// continuing the example, an excluded Y leaves only X.
		if (dlEscl.size() > 0) {
			int nRow = dl.size();
			for (int z = nRow - 1; z >= 0; z--) {
				Hashtable<String, Object> ht = new Hashtable<>();
				ht.put("CODICE", DaoString.getNotNullString(dl.getValue(z, "CODICE")));
				int idx = dlEscl.findRow(ht);
				if (idx != -1)
					dl.remove(z);
			}
		}

		return dl;
	}
	
	/**
	 * A blank WC_OPZ1 returns an empty string without caching, so the field is read again on the
	 * next call. A missing option also yields an empty string, and malformed JSON surfaces as an
	 * IOException from Jackson.
	 */
	public String getOpzione(String nome) throws IOException {
		if (p_opz == null) {
			ObjectMapper mapper = new ObjectMapper();
			if (GetFieldString("WC_OPZ1").trim().length()>0)
				p_opz = mapper.readValue(GetFieldString("WC_OPZ1"), HashMap.class);
			else
				return "";
		}
		
		return DaoString.getNotNullString(p_opz.get(nome)).trim();
	}
}
