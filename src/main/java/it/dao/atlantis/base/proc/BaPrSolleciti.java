package it.dao.atlantis.base.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnTestoSollecito;
import it.dao.atlantis.util.UtSollecito;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Logica di business della procedura solleciti.
 *
 * <p>Dato un insieme di scadenze aperte (da {@code PARTITE_T/C/COMP_C})
 * calcola, applicando i parametri dei testi ({@link BaEnTestoSollecito}),
 * <b>quali</b> scadenze devono essere sollecitate o risollecitate e le
 * <b>raggruppa</b> per soggetto+livello. Non fa rendering né invio.</p>
 *
 * <p>Questa classe non scrive su {@code SOLLECITI_*}: scrive solo il livello
 * e la data dell'ultimo sollecito su {@code PARTITE_C}.</p>
 */
public class BaPrSolleciti {

	/**
	 * Parametri di filtraggio della proposta.
	 */
	public static class Filtro {
		private Date p_dataScadenza = new Date();   // scadenze fino a questa data
		private String p_categoria = "";            // CL_CODCAT; "" = tutte
		private String p_codSoggetto = "";          // "" = tutti, altrimenti solo questo cliente
		private int p_livelloMax = 0;               // <=0 nessun tetto; N = solo livelli fino a N
		private List<String> p_tipiPagamento = null; // PG_TIPO ammessi; null/vuoto = nessun filtro (Tutti)

		public Date getDataScadenza() {
			return p_dataScadenza != null ? p_dataScadenza : new Date();
		}
		public void setDataScadenza(Date dataScadenza) {
			this.p_dataScadenza = dataScadenza;
		}
		public String getCategoria() {
			return DaoString.getNotNullString(p_categoria).trim();
		}
		public void setCategoria(String categoria) {
			this.p_categoria = categoria;
		}
		public String getCodSoggetto() {
			return DaoString.getNotNullString(p_codSoggetto).trim();
		}
		public void setCodSoggetto(String codSoggetto) {
			this.p_codSoggetto = codSoggetto;
		}
		/** Tetto sul livello da raggiungere: 0 nessun tetto, N = solo livelli fino a N. */
		public int getLivelloMax() {
			return p_livelloMax;
		}
		public void setLivelloMax(int livelloMax) {
			this.p_livelloMax = livelloMax;
		}
		/** Codici PG_TIPO ammessi; null o vuoto = nessun filtro (solleciti per qualsiasi tipo di pagamento). */
		public List<String> getTipiPagamento() {
			return p_tipiPagamento;
		}
		public void setTipiPagamento(List<String> tipiPagamento) {
			this.p_tipiPagamento = tipiPagamento;
		}
	}

	/**
	 * Gruppo = tutte le scadenze aperte di un soggetto che vanno sollecitate
	 * insieme al livello target.
	 */
	public static class Gruppo {
		private String p_codSogg = "";
		private String p_ragSoc = "";
		private String p_indirizzo = "";
		private String p_piva = "";                 // P.IVA COE, o CF se vuota
		private String p_email = "";               // email amministrativa del soggetto
		private int p_livello = 0;                  // livello da raggiungere
		private String p_codTesto = "";             // codice lettera scelto (uguale per tutto il gruppo)
		private ArrayList<UtSollecito.RigaScadenza> p_scadenze = new ArrayList<>();

		public String getCodSogg() {
			return p_codSogg;
		}
		public String getRagSoc() {
			return p_ragSoc;
		}
		public String getIndirizzo() {
			return p_indirizzo;
		}
		public String getPiva() {
			return p_piva;
		}
		public String getEmail() {
			return p_email;
		}
		public int getLivello() {
			return p_livello;
		}
		public String getCodTesto() {
			return p_codTesto;
		}
		public ArrayList<UtSollecito.RigaScadenza> getScadenze() {
			return p_scadenze;
		}
		public double getTotale() {
			return UtSollecito.getTotale(p_scadenze);
		}
		/**
		 * Chiave logica del gruppo: "codsogg|livello".
		 */
		public String getChiave() {
			return getChiave(p_codSogg, p_livello);
		}
		public static String getChiave(String codSogg, int livello) {
			// A null subject code becomes "", so the key is then "|livello".
			return DaoString.getNotNullString(codSogg) + "|" + livello;
		}
	}

	private Connection p_connection;
	private String p_azienda;
	private int p_valutaAzienda; // 0 se la valuta non è disponibile

	/**
	 * @param connection connessione JDBC attiva
	 * @param azienda    codice ditta
	 */
	public BaPrSolleciti(Connection connection, String azienda) {
		p_connection = connection;
		p_azienda = azienda;
		// Read once at construction; setValutaAzienda overrides it for the residual currency
		// choice.
		p_valutaAzienda = leggiValutaAzienda();
	}

	/** Forza la valuta aziendale. */
	public void setValutaAzienda(int valutaAzienda) {
		p_valutaAzienda = valutaAzienda;
	}

	public int getValutaAzienda() {
		return p_valutaAzienda;
	}

	/** Valuta di conto esposta da Main; 0 se non disponibile. */
	private int leggiValutaAzienda() {
		DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
		if (mn instanceof Main) {
			Integer val = ((Main) mn).getValuta();
			if (val != null) {
				return val;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------------
	// Diagnostica setup
	// ------------------------------------------------------------------------

	/**
	 * Esiste almeno un testo in {@code SOLLECITI_TESTI} per la ditta?
	 */
	public static boolean esistonoTesti(Connection conn, String ditta) {
		boolean res = false;
		DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(*) FROM SOLLECITI_TESTI WHERE SOL_FILTER = ?");
		dq.addParameter(1, ditta);
		Object[] row = dq.getRow();
		dq.close();
		if (row != null && row.length > 0) {
			res = DaoNumeric.toInteger(row[0]).intValue() > 0;
		}
		return res;
	}

	// ------------------------------------------------------------------------
	// Costruzione proposta
	// ------------------------------------------------------------------------

	/**
	 * Frammento SQL che restringe le scadenze ai soli tipi pagamento scelti dall'operatore.
	 * Vuoto se nessun filtro impostato: in quel caso tutte le scadute.
	 */
	private String getFiltroTipiPagamento(Filtro f) {
		List<String> tipi = (f != null) ? f.getTipiPagamento() : null;
		if (tipi == null || tipi.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String t : tipi) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			// raddoppio degli apici per il letterale SQL
			sb.append("'").append(DaoString.getNotNullString(t).replace("'", "''")).append("'");
		}
		// The list is spliced into the SQL as quoted literals, not as parameters; a null PG_TIPO
		// compares as '' and so matches only an explicit empty code.
		return " AND COALESCE(PG_TIPO,'') IN (" + sb.toString() + ") ";
	}

	/**
	 * Legge le scadenze clienti scadute e non saldate da compensazioni,
	 * ordinate per soggetto e scadenza. I testi vengono applicati a valle, non qui.
	 *
	 * @param f                parametri della lista scelti dall'utente
	 * @param soloSollecitate  true = solo scadenze già sollecitate (livello &gt; 0);
	 *                         false = scadenze con saldo aperto di clienti non esclusi dai solleciti
	 */
	public DaoList leggiScadenze(Filtro f, boolean soloSollecitate) {
		if (f == null) {
			f = new Filtro();
		}

		// scadute fino alla data del filtro, escluse quelle compensate a saldo
		String sql =
				"SELECT PA_CODICE, PAC_RIGA, PA_NUMDOC, PA_SERIEDOC, PA_DATDOC, PAC_DTSCAD, " +
				"PAC_SALDO, PAC_SALDOV, PA_VALUTA, PAC_LIVSOLL, PAC_DTSOLL, " +
				"SO_CODICE, SO_RAGSOC, SO_RAGSOC2, SO_INDIR, SO_CAP, SO_CITTA, SO_PROV, SO_PIVACOE, SO_CODFISC, CL_CODCAT " +
				"FROM PARTITE_T " +
				"INNER JOIN SOGGETTI ON PA_FILTER = SO_FILTER AND PA_CODSOGG = SO_CODICE " +
				"INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER AND PA_CODICE = PAC_CODICE " +
				"LEFT OUTER JOIN CLIENTI ON PA_FILTER = CL_FILTER AND PA_CODSOGG = CL_CODICE " +
				"LEFT OUTER JOIN PAGAMENTI_T ON PA_FILTER = PG_FILTER AND PA_CODPAG = PG_CODICE " +
				"WHERE PA_FILTER = [PAR:DITTA] AND PA_TIPO = 'C' " +
					getFiltroTipiPagamento(f) +
					// senza "solo sollecitate": solo le scadenze con saldo aperto
					(soloSollecitate ? "" : "AND (COALESCE(PAC_SALDO,0) <> 0 OR COALESCE(PAC_SALDOV,0) <> 0) ") +
					"AND NOT EXISTS (SELECT PCC_UID_SCAD FROM PARTITE_COMP_C " +
					"                WHERE PCC_FILTER = PAC_FILTER AND PAC_CODICE = PCC_CODPART " +
					"                AND PCC_UID_SCAD = PAC_UID_SCAD AND PCC_CREASALDA = 'S') " +
					"AND PAC_DTSCAD <= [PAR:DTSCAD] " +
					(f.getCodSoggetto().length() > 0 ? "AND SO_CODICE = [PAR:SOGG_INI] " : "") +
					(soloSollecitate ? "AND COALESCE(PAC_LIVSOLL,0) > 0 " : "AND COALESCE(CL_ESCL_SOLLECITI,'N') <> 'S' ") +
					(f.getCategoria().equals("") ? "" : "AND COALESCE(CL_CODCAT,'') = [PAR:CATEGORIA] ") +
					"ORDER BY SO_CODICE, PAC_DTSCAD, PA_DATDOC, PA_SERIEDOC, PA_NUMDOC";

		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("DITTA", p_azienda, Types.VARCHAR);
		dq.addParameter("DTSCAD", f.getDataScadenza(), Types.DATE);
		// SOGG_INI is bound even when the subject condition is absent from the SQL, unlike
		// CATEGORIA which is bound only when used.
		dq.addParameter("SOGG_INI", f.getCodSoggetto(), Types.VARCHAR);
		if (!f.getCategoria().equals("")) {
			dq.addParameter("CATEGORIA", f.getCategoria(), Types.VARCHAR);
		}
		DaoList dl = dq.getDaoList();
		dq.close();
		return dl;
	}

	/** Scorciatoia: legge e raggruppa in un colpo. */
	public LinkedHashMap<String, Gruppo> getGruppi(Filtro f) {
		// Always reads the open balances (soloSollecitate = false), never the already-reminded
		// set.
		return costruisciGruppi(f, leggiScadenze(f, false));
	}

	/**
	 * Numero di gruppi da sollecitare con i filtri indicati.
	 */
	public int contaSolleciti(Filtro f) {
		// Runs the full read and grouping, including text and email lookups, just to count.
		return getGruppi(f).size();
	}

	/**
	 * Applica i parametri dei testi alla lista piatta e costruisce i gruppi.
	 * Una scadenza entra in un gruppo se ha residuo positivo, esiste un testo
	 * per il livello target e l'attesa del testo è maturata. Una cache
	 * livello+categoria→testo evita letture ripetute al DB.
	 */
	public LinkedHashMap<String, Gruppo> costruisciGruppi(Filtro f, DaoList dl) {
		LinkedHashMap<String, Gruppo> gruppi = new LinkedHashMap<String, Gruppo>();
		// Empty or null input returns an empty map, never null.
		if (dl == null || dl.size() == 0) return gruppi;
		if (f == null) f = new Filtro();

		// cache testi: chiave = livello+categoria (il testo dipende dalla categoria)
		LinkedHashMap<String, BaEnTestoSollecito> cacheTesti = new LinkedHashMap<String, BaEnTestoSollecito>();

		int livMax = f.getLivelloMax(); // tetto: <=0 nessuno
		Date oggi = DaoDate.getDate(new Date());

		for (int n = 0; n < dl.size(); n++) {
			// residuo: saldo in valuta se la partita non è nella valuta aziendale
			int valutaPartita = DaoNumeric.toInteger(dl.getValue(n, "PA_VALUTA", new Integer(0)));
			double residuo = DaoNumeric.toDouble(dl.getValue(n,
					(valutaPartita != p_valutaAzienda) ? "PAC_SALDOV" : "PAC_SALDO", new Double(0)));
			// Zero and negative residuals (credits, overpayments) are dropped here even when the
			// query let them through, as it does with "solo sollecitate".
			if (residuo <= 0) continue; // solo residui positivi

			int livCorrente = DaoNumeric.toInteger(dl.getValue(n, "PAC_LIVSOLL", new Integer(0)));
			// The target is always one level above the stored one: a never-reminded row
			// (PAC_LIVSOLL null or 0) aims at level 1.
			int livTarget = livCorrente + 1;
			String codSogg = DaoString.getNotNullString(dl.getStringValue(n, "SO_CODICE"));
			String ragSoc  = DaoString.getNotNullString(dl.getStringValue(n, "SO_RAGSOC"));

			// tetto sulla procedura (0 = nessuno): lascia fuori i livelli oltre N
			if (livMax > 0 && livTarget > livMax) continue;

			// testo del livello target, in funzione della categoria del cliente
			String categoria = DaoString.getNotNullString(dl.getStringValue(n, "CL_CODCAT")).trim();
			// Level and trimmed category form the cache key, e.g. level 2 of category "A" is
			// "2|A"; an empty category gives "2|".
			String chiaveTesto = livTarget + "|" + categoria;
			BaEnTestoSollecito enTesto = cacheTesti.get(chiaveTesto);
			if (enTesto == null) {
				enTesto = BaEnTestoSollecito.getTesto(p_connection, p_azienda, livTarget, categoria);
				// A missing text is not cached, so every later row with the same key queries the
				// database again.
				if (enTesto == null) continue; // nessun testo attivo per il livello: salta
				cacheTesti.put(chiaveTesto, enTesto);
			}

			// data di riferimento: ultimo sollecito o, per il primo,
			// la data di scadenza. giorni_attesa applicati qui.
			Date dtUltimoSoll = dl.getDateValue(n, "PAC_DTSOLL");
			Date dtScad = dl.getDateValue(n, "PAC_DTSCAD");
			// The wait counts from the last reminder if there is one, otherwise from the due date;
			// rows with neither are skipped.
			Date riferimento = (dtUltimoSoll != null) ? dtUltimoSoll : dtScad;
			if (riferimento == null) continue;

			Date dtPrevista = DaoDate.addDays(riferimento, enTesto.getGiorniAttesa());
			// Example: due date 1 March, last reminder none, 15 days of wait gives 16 March;
			// before that day the row is left out, from that day on it is included.
			if (DaoDate.getDayDifference(dtPrevista, oggi) < 0) continue; // attesa non ancora maturata

			// gruppo per soggetto+livello target
			String chiave = Gruppo.getChiave(codSogg, livTarget);
			Gruppo g = gruppi.get(chiave);
			// The group takes name, address, tax code, email and text code from the first row of
			// the subject at that level; later rows only add their deadline.
			if (g == null) {
				g = new Gruppo();
				g.p_codSogg = codSogg;
				g.p_ragSoc = ragSoc;
				g.p_livello = livTarget;
				g.p_codTesto = DaoString.getNotNullString((String) enTesto.GetField("SOL_CODICE", ""));
				g.p_indirizzo = buildIndirizzo(dl, n);
				String piva = DaoString.getNotNullString(dl.getStringValue(n, "SO_PIVACOE")).trim();
				// An empty VAT number falls back to the fiscal code, both trimmed.
				g.p_piva = piva.equals("") ? DaoString.getNotNullString(dl.getStringValue(n, "SO_CODFISC")).trim() : piva;
				// One email lookup per new group, not per row.
				g.p_email = BaEnSoggetto.getEmailAmministrativa(p_connection, p_azienda, codSogg, true);
				gruppi.put(chiave, g);
			}
			g.p_scadenze.add(new UtSollecito.RigaScadenza(
					DaoNumeric.toLong(dl.getValue(n, "PA_CODICE", new Long(0))).longValue(),
					DaoNumeric.toInteger(dl.getValue(n, "PAC_RIGA", new Integer(0))).intValue(),
					dl.getStringValue(n, "PA_NUMDOC"),
					dl.getStringValue(n, "PA_SERIEDOC"),
					dl.getDateValue(n, "PA_DATDOC"),
					dtScad,
					residuo,
					livCorrente));
		}
		return gruppi;
	}

	private String buildIndirizzo(DaoList dl, int n) {
		StringBuilder sb = new StringBuilder();
		sb.append(DaoString.getNotNullString(dl.getStringValue(n, "SO_INDIR")).trim());
		String cap = DaoString.getNotNullString(dl.getStringValue(n, "SO_CAP")).trim();
		String citta = DaoString.getNotNullString(dl.getStringValue(n, "SO_CITTA")).trim();
		String prov = DaoString.getNotNullString(dl.getStringValue(n, "SO_PROV")).trim();
		// The city part is added only if at least one of CAP, city or province is set, e.g. "Via
		// Roma 1 - 20100 Milano (MI)".
		if (!cap.equals("") || !citta.equals("") || !prov.equals("")) {
			if (sb.length() > 0) sb.append(" - ");
			sb.append(cap).append(cap.equals("") ? "" : " ").append(citta);
			if (!prov.equals("")) sb.append(" (").append(prov).append(")");
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	// Aggiornamento progresso
	// ------------------------------------------------------------------------

	/**
	 * Imposta {@code PAC_LIVSOLL = livello} e {@code PAC_DTSOLL = oggi} sulle
	 * scadenze del gruppo.
	 */
	public void aggiornaLivello(Gruppo g) {
		// Every row of the group gets the same timestamp and the group's target level.
		Date oggi = new Date();
		for (UtSollecito.RigaScadenza r : g.getScadenze()) {
			DaoQueryDML up = new DaoQueryDML(p_connection, "PARTITE_C");
			up.addKey(new KeyValue("PAC_FILTER", Types.VARCHAR, p_azienda));
			up.addKey(new KeyValue("PAC_CODICE", Types.BIGINT, Long.valueOf(r.getCodPartita())));
			up.addKey(new KeyValue("PAC_RIGA", Types.INTEGER, Integer.valueOf(r.getRiga())));
			up.addField(new FieldValue("PAC_LIVSOLL", Types.INTEGER, Integer.valueOf(g.getLivello())));
			up.addField(new FieldValue("PAC_DTSOLL", Types.DATE, oggi));
			// Each deadline is a separate update with no transaction handling here, so a failure
			// midway leaves earlier rows already advanced.
			up.executeUpdate();
		}
	}

	/**
	 * Riporta la scadenza al livello 0 (= mai sollecitata) e azzera la data
	 * dell'ultimo sollecito.
	 */
	public boolean azzeraLivello(long codPartita, int riga) {
		DaoQueryDML up = new DaoQueryDML(p_connection, "PARTITE_C");
		up.addKey(new KeyValue("PAC_FILTER", Types.VARCHAR, p_azienda));
		up.addKey(new KeyValue("PAC_CODICE", Types.BIGINT, Long.valueOf(codPartita)));
		up.addKey(new KeyValue("PAC_RIGA", Types.INTEGER, Integer.valueOf(riga)));
		up.addField(new FieldValue("PAC_LIVSOLL", Types.INTEGER, Integer.valueOf(0)));
		// A null date makes the next pass count the wait again from the due date.
		up.addField(new FieldValue("PAC_DTSOLL", Types.DATE, null));
		return up.executeUpdate();
	}

}
