/*
 * Turns a record key into fake but repeatable Italian master data: company names, people,
 * addresses, contacts, tax and bank codes, and product texts. seme hashes the key into a
 * non-negative int. Each generator then calls idx with that seed and its own fixed salt to pick
 * from the constant word tables or to build digit strings. Because the salts are fixed, the same
 * key always gives the same values, and fields built from one seed agree with each other. Most
 * public generators end in tronca, so callers can pass a column length; 0 means no limit.
 */
package it.dao.atlantis.util;

import java.sql.Date;
import java.util.Calendar;

/** Dizionario interno di dati generici italiani, usato dalla procedura di "anonimizzazione". */
public class UtDizionarioAnonimo {

	/**
	 * A private constructor, because every member is static.
	 */
	private UtDizionarioAnonimo() { }

	// ------------------------------------------------------------------
	//  DATI DI BASE  (stringhe italiane generiche. La sequenza viene fissa
	//  per garantire la deterministicita dell'anonimizzazione)
	// ------------------------------------------------------------------
	private static final String[] PREFISSI_AZIENDA = {
		"", "", "", "", "Nuova ", "Gruppo ", "F.lli ", "Industria ", "Officine ", "Centro ", "Tecno", "Euro", "Italo", "Nord ", "Sud "
	};
	/**
	 * This list is also the pool of surnames that cognome draws from, so people and companies
	 * share the same roots.
	 */
	private static final String[] RADICI_AZIENDA = {
		"Albertini","Baldini","Bassani","Bellini","Benedetti","Bernardi","Bertoni","Bianchi","Boschetti","Brambilla",
		"Bruni","Calvi","Cantoni","Carletti","Casagrande","Castelli","Cattaneo","Cavalli","Ceccarelli","Colombo",
		"Conti","Corradi","Costa","Cremonesi","Dalla Valle","De Angelis","De Marchi","Donati","Fabbri","Falcone",
		"Farina","Ferrari","Ferretti","Fiorentini","Fontana","Franceschini","Fumagalli","Galli","Gallo","Gatti",
		"Gentile","Giordano","Grassi","Greco","Guidi","Landini","Leone","Lombardi","Longhi","Lorenzi",
		"Magni","Mancini","Marchetti","Mariani","Marini","Martelli","Martini","Mazzola","Melis","Merlo",
		"Milani","Monti","Morandi","Moretti","Nardi","Negri","Neri","Orlandi","Pagani","Palmieri",
		"Parisi","Pellegrini","Perini","Pesenti","Piazza","Pinna","Pozzi","Prandi","Quaglia","Ranieri",
		"Riva","Rizzo","Romano","Ronchi","Rossetti","Rossi","Ruggeri","Salvi","Sanna","Santini",
		"Sartori","Scarpa","Serra","Silvestri","Sorrentino","Spinelli","Tagliaferri","Testa","Tosi","Trevisan",
		"Valenti","Vanoli","Vecchi","Ventura","Verdi","Vergani","Villa","Vitali","Zanetti","Zanini",
		"Zoppi"
	};
	private static final String[] SETTORI_AZIENDA = {
		"Utensili","Arredamenti","Impianti","Componenti","Materiali","Forniture","Imballaggi","Serramenti","Costruzioni","Meccanica",
		"Elettronica","Logistica","Distribuzione","Alimentari","Tessile","Calzature","Carta","Plastica","Vetro","Ceramiche",
		"Legnami","Metalli","Vernici","Chimica","Automazione","Termotecnica","Idraulica","Illuminazione","Trasporti","Servizi",
		"Informatica","Grafica","Stampa","Ricambi","Attrezzature","Macchine","Antinfortunistica","Giardinaggio","Sportiva","Ottica"
	};
	private static final String[] FORME_GIURIDICHE = {
		" S.r.l."," S.p.A."," S.n.c."," S.a.s."," & C. S.n.c.",
		" & Figli S.r.l."," Soc. Coop."," S.r.l.s."," Group S.r.l."," Italia S.p.A."
	};
	private static final String[] NOMI_M = {
		"Alberto","Alessandro","Andrea","Angelo","Antonio","Bruno","Carlo","Claudio","Corrado","Daniele",
		"Davide","Diego","Domenico","Emanuele","Enrico","Fabio","Federico","Filippo","Francesco","Franco",
		"Gabriele","Giacomo","Gianluca","Giorgio","Giovanni","Giuseppe","Ivan","Lorenzo","Luca","Luigi",
		"Marco","Mario","Massimo","Matteo","Maurizio","Michele","Nicola","Paolo","Pietro","Riccardo",
		"Roberto","Sandro","Sergio","Simone","Stefano","Tommaso","Umberto","Valerio","Vincenzo","Vittorio"
	};
	private static final String[] NOMI_F = {
		"Alessia","Alice","Anna","Antonella","Barbara","Beatrice","Carla","Caterina","Chiara","Cristina",
		"Daniela","Elena","Eleonora","Elisa","Emanuela","Federica","Francesca","Gabriella","Giada","Giulia",
		"Ilaria","Irene","Laura","Letizia","Lucia","Manuela","Marta","Martina","Michela","Monica",
		"Nadia","Nicoletta","Paola","Patrizia","Roberta","Rossella","Sabrina","Sara","Serena","Silvia",
		"Simona","Sonia","Stefania","Susanna","Teresa","Valentina","Valeria","Veronica","Vittoria","Viviana"
	};
	private static final String[] TITOLI = {
		"Titolare","Responsabile acquisti","Responsabile vendite","Amministrazione","Ufficio tecnico",
		"Magazzino","Direzione","Segreteria","Ufficio commerciale","Assistenza tecnica","Contabilit\u00e0",
		"Logistica"
	};
	private static final String[] TIPI_VIA = {
		"Via","Via","Via","Viale","Corso","Piazza","Largo","Strada","Vicolo","Piazzale"
	};
	private static final String[] NOMI_VIA = {
		"Adige","Aurelia","Bologna","Brennero","Cadore","Carducci","Cavour","Dante","Diaz","Don Minzoni",
		"Einaudi","Emilia","Europa","Foscolo","Galilei","Garibaldi","Gramsci","Guglielmo Marconi","Isonzo","Kennedy",
		"Leopardi","Lombardia","Manzoni","Marche","Mazzini","Michelangelo","Milano","Monte Bianco","Monte Grappa","Nazionale",
		"Newton","Palladio","Pascoli","Petrarca","Piave","Pisacane","Po","Puccini","Quasimodo","Repubblica",
		"Risorgimento","Roma","Salaria","Sauro","Segantini","Tasso","Tevere","Ticino","Torino","Toscana",
		"Trento","Trieste","Umbria","Vecchia","Veneto","Verdi","Vittoria","Volta","Zanella","Industria"
	};
	/**
	 * Each row holds the city, province code, postal code and a fourth code. codiceFiscale appends
	 * that fourth code. localita, citta, provincia and cap read from the same row.
	 */
	private static final String[][] LOCALITA = {
		{ "Milano","MI","20121","F205" }, { "Roma","RM","00184","H501" }, { "Torino","TO","10121","L219" },
		{ "Napoli","NA","80121","F839" }, { "Bologna","BO","40121","A944" }, { "Firenze","FI","50122","D612" },
		{ "Genova","GE","16121","D969" }, { "Venezia","VE","30121","L736" }, { "Verona","VR","37121","L781" },
		{ "Padova","PD","35121","G224" }, { "Brescia","BS","25121","B157" }, { "Bergamo","BG","24121","A794" },
		{ "Parma","PR","43121","G337" },  { "Modena","MO","41121","F257" }, { "Bari","BA","70121","A662" },
		{ "Palermo","PA","90133","G273" },{ "Catania","CT","95121","C351" },{ "Trieste","TS","34121","L424" },
		{ "Ancona","AN","60121","A271" }, { "Perugia","PG","06121","G478" },{ "Rimini","RN","47921","H294" },
		{ "Pescara","PE","65121","G482" },{ "Cagliari","CA","09121","B354" },{ "Udine","UD","33100","L483" }
	};
	private static final String[] PRODOTTI_OGGETTO = {
		"Armadio","Astuccio","Barra","Bilancia","Boccola","Borsa","Bracciale","Bullone","Cacciavite","Cassetta",
		"Cavo","Cerniera","Chiave","Cinghia","Coltello","Contenitore","Cuscinetto","Dado","Elettrovalvola","Filtro",
		"Flangia","Foglio","Fresa","Gancio","Giunto","Guaina","Guanto","Guarnizione","Interruttore","Lampada",
		"Lastra","Maniglia","Manometro","Molla","Morsetto","Motore","Nastro","Pannello","Perno","Pinza",
		"Piastra","Profilo","Puleggia","Punta","Raccordo","Rondella","Rotella","Rubinetto","Ruota","Scaffale",
		"Scatola","Sedia","Sensore","Serratura","Spazzola","Staffa","Supporto","Tappo","Telaio","Tubo",
		"Valvola","Ventola","Vite","Zoccolo"
	};
	private static final String[] PRODOTTI_MATERIALE = {
		"acciaio inox","acciaio zincato","alluminio","ottone","rame","bronzo","ghisa","nylon","PVC","ABS",
		"policarbonato","gomma","silicone","teflon","legno di faggio","legno di rovere","multistrato","cartone","vetro temperato","ceramica",
		"fibra di carbonio","acciaio armonico","lega leggera","PET","polipropilene"
	};
	private static final String[] PRODOTTI_QUALITA = {
		"","","rinforzato","regolabile","componibile","universale","professionale","ad alta resistenza","per uso industriale","autobloccante",
		"antiscivolo","per esterni","per interni","isolato","verniciato","cromato","satinato","a norma CE","reversibile","con attacco rapido"
	};
	private static final String[] PRODOTTI_MISURA = {
		"","","M6","M8","M10","M12","1/2\"","3/4\"","10x20","20x40",
		"30x50","40x60","50 mm","80 mm","100 mm","120 mm","200 mm","diam. 25","diam. 40","diam. 60",
		"taglia S","taglia M","taglia L","cf. 10 pz","cf. 50 pz","cf. 100 pz"
	};
	private static final String[] NOTE_GENERICHE = {
		"Nota interna non significativa.","Dato sostituito in fase di anonimizzazione.","Testo di prova generato automaticamente.",
		"Riferimento archiviato.","Informazione non disponibile."
	};
	private static final String[] DOMINI = { "example.com","example.net","example.org","esempio.invalid","test.invalid" };

	// ------------------------------------------------------------------
	//  UTILITA' DI BASE
	// ------------------------------------------------------------------

	/** Calcola un seme deterministico (FNV-1a) a partire da un qualsiasi valore costituente il "sale" del record. */
	public static int seme(String chiave) {
		// The starting constant and the multiplier on the next line are the 32-bit FNV-1a
		// parameters. Multiplication wraps on overflow, which the hash relies on.
		int h = 0x811C9DC5;
		// Trimming and upper-casing make keys such as " abc" and "ABC" give the same seed. A null
		// key is hashed as the empty string.
		String s = chiave == null ? "" : chiave.trim().toUpperCase();
		for (int z = 0; z < s.length(); z++) { h ^= s.charAt(z); h *= 0x01000193; }
		// Masking the sign bit keeps the seed non-negative, so it can be passed directly to idx.
		return h & 0x7FFFFFFF;
	}

	/** Mescola il seme con un "sale" intero per ottenere un indice pseudocasuale nel range 0..modulo-1. */
	private static int idx(int seme, int sale, int modulo) {
		// Guards against division by zero. An empty range always yields index 0.
		if (modulo <= 0) return 0;
		// Multiplying the salt spreads small consecutive salts (1, 2, 3...) across all bits. This
		// gives each field a different index from the same seed.
		int h = seme ^ (sale * 0x9E3779B9);
		h ^= (h >>> 15); h *= 0x85EBCA6B; h ^= (h >>> 13);
		// The mask makes the value non-negative before the modulo, so the result always falls
		// within 0..modulo-1.
		return (h & 0x7FFFFFFF) % modulo;
	}

	/** Genera una sequenza di cifre lunga 'cifre'. */
	private static String numero(int seme, int sale, int cifre) {
		StringBuilder sb = new StringBuilder();
		// Each digit uses salt sale + z*31, so the positions vary independently. For example,
		// numero(s, 60, 10) draws its ten digits with salts 60, 91, 122 and so on.
		for (int z = 0; z < cifre; z++) sb.append((char)('0' + idx(seme, sale + z * 31, 10)));
		return sb.toString();
	}

	/** Tronca la stringa al massimo di 'maxLen' caratteri (0 = nessun troncamento). */
	private static String tronca(String v, int maxLen) {
		if (v == null) return "";
		// A maxLen of 0 or below leaves the text whole. A null input becomes "", so callers never
		// receive null.
		return (maxLen > 0 && v.length() > maxLen) ? v.substring(0, maxLen) : v;
	}

	// ------------------------------------------------------------------
	//  AZIENDA
	// ------------------------------------------------------------------

	public static String ragioneSociale(int seme, int maxLen) {
		// Some prefixes carry no trailing space and fuse with the root, giving results like
		// "TecnoRossi Vetro S.r.l.". The four empty entries make names without a prefix more
		// frequent.
		String s = PREFISSI_AZIENDA[idx(seme, 1, PREFISSI_AZIENDA.length)]
				+ RADICI_AZIENDA[idx(seme, 2, RADICI_AZIENDA.length)] + " "
				+ SETTORI_AZIENDA[idx(seme, 3, SETTORI_AZIENDA.length)]
				+ FORME_GIURIDICHE[idx(seme, 4, FORME_GIURIDICHE.length)];
		return tronca(s, maxLen);
	}

	public static String ragioneSociale2(int seme, int maxLen) {
		// Only seeds whose salt-5 index is 0 (one value out of four) get a second company line.
		// All others get an empty string.
		if (idx(seme, 5, 4) != 0) return "";
		return tronca("Divisione " + SETTORI_AZIENDA[idx(seme, 6, SETTORI_AZIENDA.length)], maxLen);
	}

	public static String siglaRicerca(String ragSoc, int maxLen) {
		// Keeps only ASCII capitals and digits after upper-casing. For example, "F.lli Rossi
		// Meccanica S.r.l." becomes "FLLIROSSIMECCANICASRL". Accented letters are dropped.
		String s = DaoStringUpper(ragSoc).replaceAll("[^A-Z0-9]", "");
		return tronca(s, maxLen);
	}

	/**
	 * Upper-cases with the JVM default locale and maps null to "".
	 */
	private static String DaoStringUpper(String v) { return v == null ? "" : v.toUpperCase(); }

	// ------------------------------------------------------------------
	//  PERSONA
	// ------------------------------------------------------------------

	public static String nome(int seme, String sesso) {
		// Only "F", in either case, selects the female list. Null or any other value falls through
		// to male names. Both lists share salt 7.
		if ("F".equalsIgnoreCase(sesso)) return NOMI_F[idx(seme, 7, NOMI_F.length)];
		return NOMI_M[idx(seme, 7, NOMI_M.length)];
	}

	public static String cognome(int seme) {
		return RADICI_AZIENDA[idx(seme, 8, RADICI_AZIENDA.length)];
	}

	public static String nominativo(int seme, int maxLen) {
		// Salt 9 picks the gender: index 0 gives female, 1 gives male. The result is surname
		// first, for example "Rossi Anna".
		return tronca(cognome(seme) + " " + nome(seme, (idx(seme, 9, 2) == 0) ? "F" : "M"), maxLen);
	}

	public static String titolo(int seme, int maxLen) {
		return tronca(TITOLI[idx(seme, 10, TITOLI.length)], maxLen);
	}

	// ------------------------------------------------------------------
	//  INDIRIZZO / RECAPITI
	// ------------------------------------------------------------------

	public static String indirizzo(int seme, int maxLen) {
		// The street type list repeats "Via" three times, so it is picked more often than the
		// other types.
		String s = TIPI_VIA[idx(seme, 11, TIPI_VIA.length)] + " "
				+ NOMI_VIA[idx(seme, 12, NOMI_VIA.length)] + ", "
				+ (idx(seme, 13, 180) + 1);
		return tronca(s, maxLen);
	}

	/**
	 * City, province and postal code all use salt 14, so the three fields of one seed describe the
	 * same place.
	 */
	public static String[] localita(int seme) { return LOCALITA[idx(seme, 14, LOCALITA.length)]; }

	public static String citta(int seme, int maxLen)      { return tronca(localita(seme)[0], maxLen); }
	public static String provincia(int seme, int maxLen)  { return tronca(localita(seme)[1], maxLen); }
	public static String cap(int seme, int maxLen)        { return tronca(localita(seme)[2], maxLen); }

	/**
	 * Fax uses salt 30 instead of 20, so its six digits differ from the phone number for the same
	 * seed.
	 */
	public static String telefono(int seme, int maxLen)   { return tronca("0555" + numero(seme, 20, 6), maxLen); }
	public static String fax(int seme, int maxLen)        { return tronca("0555" + numero(seme, 30, 6), maxLen); }
	public static String cellulare(int seme, int maxLen)  { return tronca("355" + numero(seme, 40, 7), maxLen); }

	/** Ricava uno "slug" dalla ragione sociale per costruire email/URL plausibili. */
	private static String slug(String ragSoc, int seme) {
		// Example: "Rossi Anna" becomes "rossianna". Anything longer than 20 characters is cut at
		// 20.
		String s = DaoStringUpper(ragSoc).replaceAll("[^A-Z0-9]", "").toLowerCase();
		if (s.length() > 20) s = s.substring(0, 20);
		// If no letters or digits are left, four seed digits keep the local part non-empty.
		if (s.length() == 0) s = "soggetto" + numero(seme, 50, 4);
		return s;
	}

	public static String email(String ragSoc, int seme, int maxLen) {
		return tronca("info@" + slug(ragSoc, seme) + "." + DOMINI[idx(seme, 51, DOMINI.length)], maxLen);
	}

	public static String emailPersona(String nominativo, int seme, int maxLen) {
		return tronca(slug(nominativo, seme) + "@" + DOMINI[idx(seme, 52, DOMINI.length)], maxLen);
	}

	public static String pec(String ragSoc, int seme, int maxLen) {
		// Unlike email and sitoWeb, the domain here is fixed and does not depend on the seed.
		return tronca("pec@" + slug(ragSoc, seme) + ".esempio.invalid", maxLen);
	}

	public static String sitoWeb(String ragSoc, int seme, int maxLen) {
		return tronca("www." + slug(ragSoc, seme) + "." + DOMINI[idx(seme, 53, DOMINI.length)], maxLen);
	}

	// ------------------------------------------------------------------
	//  DATI FISCALI
	// ------------------------------------------------------------------

	/** Genera una partita IVA italiana di 11 cifre con il corretto carattere di controllo. */
	public static String partitaIva(int seme) {
		// The first ten digits are pseudorandom. The eleventh is computed below.
		String base = numero(seme, 60, 10);
		int somma = 0;
		for (int z = 0; z < 10; z++) {
			int c = base.charAt(z) - '0';
			// Digits at even index are added as they are. Digits at odd index are doubled and
			// reduced by 9 if they exceed 9. For example, an odd-index 7 becomes 14, then 5.
			if (z % 2 == 0) somma += c;
			else { c *= 2; somma += (c > 9) ? (c - 9) : c; }
		}
		// The outer % 10 turns a total ending in 0 into check digit 0 instead of 10. For example,
		// somma 43 gives 7.
		int check = (10 - (somma % 10)) % 10;
		return base + String.valueOf(check);
	}

	/**
	 * Builds 16 characters: 3 from the surname, 3 from the first name, 2 for the year, 1 for the
	 * month, 2 for the day, 4 for the place code, and 1 check letter. Pass the same seed used for
	 * dataNascita and comuneNascita so the code agrees with them.
	 */
	public static String codiceFiscale(String cognome, String nome, String sesso, int seme) {
		StringBuilder cf = new StringBuilder();
		cf.append(consonantiVocali(cognome, true));
		cf.append(consonantiVocali(nome, false));
		// The year is 40..84 and is written as two digits. dataNascita adds 1900 to the same draw.
		int anno = 40 + idx(seme, 70, 45);
		cf.append(String.valueOf((anno % 100) < 10 ? ("0" + (anno % 100)) : String.valueOf(anno % 100)));
		int mesi = idx(seme, 71, 12);
		// The month index 0..11 selects one letter from the twelve-letter table below.
		cf.append(CF_MESI_LETTERE.charAt(mesi));
		int gg = 1 + idx(seme, 72, 28);
		// The day is 1..28, and for female holders 40 is added, giving 41..68. For example, day 5
		// becomes "45".
		if ("F".equalsIgnoreCase(sesso)) gg += 40;
		cf.append(gg < 10 ? ("0" + gg) : String.valueOf(gg));
		// Salt 73 picks a row of the place table. comuneNascita and provinciaNascita use the same
		// salt, so the birthplace matches this code.
		cf.append(LOCALITA[idx(seme, 73, LOCALITA.length)][3]);
		cf.append(carattereControlloCf(cf.toString()));
		return cf.toString();
	}

	private static final String CF_MESI_LETTERE = "ABCDEHLMPRST";

	private static String consonantiVocali(String v, boolean isCognome) {
		// Only A-Z is kept, so spaces, apostrophes and accented letters do not count as consonants
		// or vowels.
		String s = DaoStringUpper(v).replaceAll("[^A-Z]", "");
		StringBuilder cons = new StringBuilder();
		StringBuilder voc = new StringBuilder();
		for (int z = 0; z < s.length(); z++) {
			char c = s.charAt(z);
			if ("AEIOU".indexOf(c) >= 0) voc.append(c); else cons.append(c);
		}
		StringBuilder res = new StringBuilder();
		// Example: "Francesco" has consonants F, R, N, C, S, C, so the result is "FNC". Surnames,
		// and names with three or fewer consonants, use the consonants in order followed by the
		// vowels: "Rossi" gives "RSS" and "Ivan" gives "VNI".
		if (!isCognome && cons.length() > 3) {
			// per il nome si prende prima, terza e quarta consonante
			res.append(cons.charAt(0)).append(cons.charAt(2)).append(cons.charAt(3));
		} else {
			res.append(cons);
		}
		res.append(voc);
		while (res.length() < 3) res.append('X');
		return res.substring(0, 3);
	}

	// valori dei caratteri in posizione dispari per il calcolo del carattere di controllo del codice fiscale
	private static final int[] CF_DISPARI = { 1,0,5,7,9,13,15,17,19,21, 2,4,18,20,11,3,6,8,12,14, 16,10,22,25,24,23 };

	private static char carattereControlloCf(String cf15) {
		int somma = 0;
		for (int z = 0; z < 15; z++) {
			char c = cf15.charAt(z);
			int val;
			// Digits weigh 0..9 and letters A..Z weigh 0..25, so a digit and the letter at the
			// same index count the same. A character outside both sets counts as 0.
			if (c >= '0' && c <= '9') val = c - '0';
			else val = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ").indexOf(c);
			if (val < 0) val = 0;
			// Even indexes (the 1st, 3rd, 5th... characters) are looked up in CF_DISPARI, which
			// has one entry per value 0..25. The others are added as they are.
			if (z % 2 == 0) somma += CF_DISPARI[val]; else somma += val;
		}
		// The remainder 0..25 maps directly to a letter, for example 3 becomes 'D'.
		return ("ABCDEFGHIJKLMNOPQRSTUVWXYZ").charAt(somma % 26);
	}

	public static Date dataNascita(int seme) {
		Calendar c = Calendar.getInstance();
		// clear() resets the time fields, so the date falls at midnight in the default time zone.
		c.clear();
		// Uses the same salts (70, 71 and 72) as codiceFiscale. The month draw 0..11 matches
		// Calendar's zero-based months, and the day 1..28 is valid in every month.
		c.set(1940 + idx(seme, 70, 45), idx(seme, 71, 12), 1 + idx(seme, 72, 28));
		return new Date(c.getTimeInMillis());
	}

	public static String comuneNascita(int seme, int maxLen)    { return tronca(LOCALITA[idx(seme, 73, LOCALITA.length)][0], maxLen); }
	public static String provinciaNascita(int seme, int maxLen) { return tronca(LOCALITA[idx(seme, 73, LOCALITA.length)][1], maxLen); }

	/** Codice destinatario SDI a 7 caratteri alfanumerici. */
	public static String codiceDestinatario(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		for (int z = 0; z < 7; z++) {
			// Each position uses its own salt 80..86. A value below 10 becomes a digit, and higher
			// values become letters: 12 gives 'C'.
			int v = idx(seme, 80 + z, 36);
			sb.append(v < 10 ? (char)('0' + v) : "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(v - 10));
		}
		return tronca(sb.toString(), maxLen);
	}

	// ------------------------------------------------------------------
	//  DATI BANCARI
	// ------------------------------------------------------------------

	public static String abi(int seme)            { return numero(seme, 90, 5); }
	public static String cab(int seme)            { return numero(seme, 91, 5); }
	public static String contoCorrente(int seme)  { return numero(seme, 92, 12); }
	public static String cin(int seme)            { return String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(idx(seme, 93, 26))); }

	/** Genera un IBAN italiano (IT + check + CIN + ABI + CAB + conto) con check digits ISO 7064 mod-97. */
	public static String iban(int seme, int maxLen) {
		// The BBAN is 1 letter + 5 + 5 + 12 digits = 23 characters, so the full IBAN is 27
		// characters.
		String bban = cin(seme) + abi(seme) + cab(seme) + contoCorrente(seme);
		String check = checkMod97("IT", bban);
		return tronca("IT" + check + bban, maxLen);
	}

	public static String bic(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		// 4 lettere di banca
		for (int z = 0; z < 4; z++) sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(idx(seme, 100+z, 26)));
		// The four bank letters and the fixed middle part give 8 characters. With three branch
		// letters the total is 11.
		sb.append("ITMM");
		// 3 lettere di filiale
		sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(idx(seme, 110, 26)));
		sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(idx(seme, 111, 26)));
		sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(idx(seme, 112, 26)));
		return tronca(sb.toString(), maxLen);
	}

	/** Calcolo del check ISO 7064 mod-97-10 per l'IBAN. */
	private static String checkMod97(String paese, String bban) {
		StringBuilder sb = new StringBuilder();
		// Moves the country code and a "00" placeholder to the end before converting, following
		// the IBAN check method.
		String s = bban + paese + "00";
		for (int z = 0; z < s.length(); z++) {
			char c = s.charAt(z);
			if (c >= '0' && c <= '9') sb.append(c);
			else sb.append(10 + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(Character.toUpperCase(c)));
		}
		int resto = 0;
		// Reduces the long digit string one digit at a time, so no big integer type is needed.
		for (int z = 0; z < sb.length(); z++) resto = (resto * 10 + (sb.charAt(z) - '0')) % 97;
		// resto is 0..96, so the check is 2..98. Values below 10 are padded, for example resto 95
		// gives "03".
		int check = 98 - resto;
		return (check < 10) ? ("0" + check) : String.valueOf(check);
	}

	public static String idMandato(int seme, int maxLen) {
		return tronca("MND" + numero(seme, 120, 10), maxLen);
	}

	// ------------------------------------------------------------------
	//  DESCRIZIONI / TESTI (ARTICOLI)
	// ------------------------------------------------------------------

	public static String descrizioneArticolo(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		sb.append(PRODOTTI_OGGETTO[idx(seme, 130, PRODOTTI_OGGETTO.length)]);
		sb.append(" in ").append(PRODOTTI_MATERIALE[idx(seme, 131, PRODOTTI_MATERIALE.length)]);
		String qual = PRODOTTI_QUALITA[idx(seme, 132, PRODOTTI_QUALITA.length)];
		// Entries that are empty strings in the qualifier and size tables are skipped, so no
		// double spaces appear. An example result is "Vite in ottone M8".
		if (qual.length() > 0) sb.append(" ").append(qual);
		String misura = PRODOTTI_MISURA[idx(seme, 133, PRODOTTI_MISURA.length)];
		if (misura.length() > 0) sb.append(" ").append(misura);
		return tronca(sb.toString(), maxLen);
	}

	public static String descrizioneArticolo2(int seme, int maxLen) {
		// Only one seed in three (salt 134 index 0) gets a second description line. The others get
		// "".
		if (idx(seme, 134, 3) != 0) return "";
		return tronca("Confezione " + PRODOTTI_MISURA[idx(seme, 135, PRODOTTI_MISURA.length)] + " - "
				+ PRODOTTI_QUALITA[idx(seme, 136, PRODOTTI_QUALITA.length)], maxLen);
	}

	public static String descrizioneEstesa(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		// Calls descrizioneArticolo with maxLen 0 to get the full first sentence, and truncates
		// only the final text.
		sb.append(descrizioneArticolo(seme, 0)).append(". ");
		// Reuses salt 131, so the material matches the one already named in the first sentence.
		// The qualifier uses salt 140 and may differ from the one in the first sentence.
		sb.append("Prodotto realizzato in ").append(PRODOTTI_MATERIALE[idx(seme, 131, PRODOTTI_MATERIALE.length)])
			.append(", adatto all'impiego ").append(PRODOTTI_QUALITA[idx(seme, 140, PRODOTTI_QUALITA.length)]).append(". ");
		sb.append("Testo descrittivo generato automaticamente in fase di anonimizzazione.");
		return tronca(sb.toString(), maxLen);
	}

	public static String tags(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		// Salts 141 and 143 are independent, so the two object tags can coincide.
		sb.append(PRODOTTI_OGGETTO[idx(seme, 141, PRODOTTI_OGGETTO.length)].toLowerCase());
		sb.append(",").append(PRODOTTI_MATERIALE[idx(seme, 142, PRODOTTI_MATERIALE.length)]);
		sb.append(",").append(PRODOTTI_OGGETTO[idx(seme, 143, PRODOTTI_OGGETTO.length)].toLowerCase());
		return tronca(sb.toString(), maxLen);
	}

	public static String gruppoMerceologico(int seme, int maxLen) {
		StringBuilder sb = new StringBuilder();
		sb.append(SETTORI_AZIENDA[idx(seme, 170, SETTORI_AZIENDA.length)]);
		// 0 gives the sector alone, 1 appends a material, and 2 appends an object, for example
		// "Meccanica - Vite".
		int qual = idx(seme, 171, 3);
		if (qual == 1)      sb.append(" - ").append(PRODOTTI_MATERIALE[idx(seme, 172, PRODOTTI_MATERIALE.length)]);
		else if (qual == 2) sb.append(" - ").append(PRODOTTI_OGGETTO[idx(seme, 173, PRODOTTI_OGGETTO.length)]);
		return tronca(sb.toString(), maxLen);
	}

	public static String note(int seme, int maxLen) {
		return tronca(NOTE_GENERICHE[idx(seme, 150, NOTE_GENERICHE.length)], maxLen);
	}

	public static String barcode(int seme, int maxLen) {
		// "200" plus nine seed digits gives the 12 digits that carry weights. The 13th digit is
		// the check.
		String base = "200" + numero(seme, 160, 9); // 12 cifre
		int somma = 0;
		for (int z = 0; z < 12; z++) {
			int c = base.charAt(z) - '0';
			// Digits at even index weigh 1 and those at odd index weigh 3. For example, a total of
			// 47 gives check digit 3 below.
			somma += (z % 2 == 0) ? c : c * 3;
		}
		int check = (10 - (somma % 10)) % 10;
		return tronca(base + String.valueOf(check), maxLen); // EAN-13
	}
}
