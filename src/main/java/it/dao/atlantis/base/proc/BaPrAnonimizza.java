package it.dao.atlantis.base.proc;

import it.dao.atlantis.util.UtCambioCodArt;
import it.dao.atlantis.util.UtDizionarioAnonimo;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Esegue, per una singola ditta e direttamente su database, l'anonimizzazione
 * dei dati: sostituisce cioe' i dati personali, aziendali e bancari con valori
 * fittizi generati da {@link UtDizionarioAnonimo}.
 * <p>
 * L'assegnazione dei valori fittizi e' guidata dai dati stessi e resa
 * deterministica tramite un seme (vedi {@link UtDizionarioAnonimo}). In questo
 * modo, rieseguendo la procedura sulla stessa ditta, ai medesimi codici
 * corrisponde sempre il medesimo dato anonimizzato.
 * </p>
 * <p>
 * Vengono aggiornati solo le tabelle e i campi effettivamente presenti nel
 * database.
 * </p>
 * <p>
 * I singoli passi sono attivabili/disattivabili tramite i metodi
 * <code>setXxx</code> (anagrafiche, dati bancari, destinazioni, articoli,
 * codici articolo, azienda, fatture ricevute).
 * </p>
 */
public class BaPrAnonimizza {

  //----------------------------------------------------------------------------
  // Definizioni (lunghezze campi e tabelle)
  //----------------------------------------------------------------------------

  private static final int LEN_RAGSOC        = 100;
  private static final int LEN_SIGLARIC      = 40;
  private static final int LEN_INDIR         = 80;
  private static final int LEN_CAP           = 10;
  private static final int LEN_CITTA         = 30;
  private static final int LEN_PROV          = 3;
  private static final int LEN_TELEFONO      = 100;
  private static final int LEN_EMAIL         = 120;
  private static final int LEN_CODFISC       = 20;
  private static final int LEN_PIVA          = 15;
  private static final int LEN_COGNOME       = 25;
  private static final int LEN_NOME          = 20;
  private static final int LEN_FTEL_UFF      = 7;
  private static final int LEN_NOTE          = 2000;
  private static final int LEN_IBAN          = 27;
  private static final int LEN_IBANEST       = 40;
  private static final int LEN_BIC           = 11;
  private static final int LEN_DESCART       = 1024;
  private static final int LEN_DESCART2      = 2048;
  private static final int LEN_DESCR_EXT     = 32000;
  private static final int LEN_DESCR_DOC     = 2048;
  private static final int LEN_DESCR_GRUPPO  = 100;

  /** Prefisso di riassegnazione del codice articolo. */
  private static final String PREFISSO_CODART     = "ART";
  /** Prefisso dei codici articolo temporanei. */
  private static final String PREFISSO_CODART_TMP = "~ANO";
  /** Numero di cifre del codice articolo riassegnato. */
  private static final int CIFRE_CODART = 6;

  /** Tabelle contenenti i corpi di documento con riferimenti all'articolo. */
  private static final String[] TABELLE_CORPO = new String[] {
    "FATT_OUT_CORPO", "DDT_OUT_CORPO", "DDT_IN_CORPO", "IMP_CLI_CORPO",
    "ORD_FOR_CORPO", "DOC_MAG_CORPO", "POS_CORPO"
  };

  /** Tabelle contenenti destinazioni su documenti (prefisso DCDE_). */
  private static final String[] TABELLE_DEST = new String[] {
    "FATT_OUT_DEST", "DDT_OUT_DEST", "DDT_IN_DEST", "IMP_CLI_DEST",
    "ORD_FOR_DEST", "DOC_MAG_DEST", "POS_DEST"
  };

  //----------------------------------------------------------------------------
  // Dati membro
  //----------------------------------------------------------------------------

  private final Connection     p_connection;
  private final String         p_ditta;
  private final DaoJMainFrame  p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private final Logger         p_log = new DaoLogger().getLogger(BaPrAnonimizza.class);

  /** Cache locale per l'esistenza delle tabelle. */
  private final HashMap<String,Boolean> p_tabelleEsistenti = new HashMap<String,Boolean>();
  /** Cache locale per l'esistenza dei campi (chiave tabella.campo). */
  private final HashMap<String,Boolean> p_campiEsistenti = new HashMap<String,Boolean>();

  // Flag di esecuzione dei singoli passi
  private boolean p_soggetti      = true;
  private boolean p_bancari       = true;
  private boolean p_destinazioni  = true;
  private boolean p_articoli      = true;
  private boolean p_codiciArticolo= false;
  private boolean p_azienda       = false;
  private boolean p_fattureRicevute = false;

  //----------------------------------------------------------------------------
  // Costruttore
  //----------------------------------------------------------------------------

  /**
   * Costruttore.
   *
   * @param connection  connessione al database.
   * @param ditta       ditta su cui eseguire l'anonimizzazione.
   */
  public BaPrAnonimizza(Connection connection, String ditta) {
    p_connection = connection;
    p_ditta = ditta;
  }

  /**
   * Abilita/disabilita l'anonimizzazione dei soggetti, dei contatti e delle notifiche.
   * @param value true per eseguire l'elaborazione.
   */
  public void setSoggetti(boolean value) {
    p_soggetti = value;
  }

  /**
   * Abilita/disabilita l'anonimizzazione dei dati bancari e dei mandati RID.
   * @param value true per eseguire l'elaborazione.
   */
  public void setBancari(boolean value) {
    p_bancari = value;
  }

  /**
   * Abilita/disabilita l'anonimizzazione delle destinazioni (anagraficamente
   * e sui documenti).
   * @param value true per eseguire l'elaborazione.
   */
  public void setDestinazioni(boolean value) {
    p_destinazioni = value;
  }

  /**
   * Abilita/disabilita l'anonimizzazione degli articoli e dei gruppi merceologici.
   * @param value true per eseguire l'elaborazione.
   */
  public void setArticoli(boolean value) {
    p_articoli = value;
  }

  /**
   * Abilita/disabilita la riassegnazione dei codici articolo.
   * @param value true per eseguire l'elaborazione.
   */
  public void setCodiciArticolo(boolean value) {
    p_codiciArticolo = value;
  }

  /**
   * Abilita/disabilita l'anonimizzazione dei dati dell'azienda e delle sue banche.
   * @param value true per eseguire l'elaborazione.
   */
  public void setAzienda(boolean value) {
    p_azienda = value;
  }

  /**
   * Abilita/disabilita l'anonimizzazione delle fatture ricevute.
   * @param value true per eseguire l'elaborazione.
   */
  public void setFattureRicevute(boolean value) {
    p_fattureRicevute = value;
  }

  //----------------------------------------------------------------------------
  // Esecuzione completa
  //----------------------------------------------------------------------------

  /**
   * Esegue tutti i passi di anonimizzazione abilitati.
   * @throws Exception in caso di errore.
   */
  public void esegui() throws Exception {
    // Each enabled group runs in a fixed order. If a step throws, the steps after it do not run,
    // and the updates already made stay in place.
    if (p_soggetti) {
      soggetti();
      contatti();
      notifiche();
    }
    if (p_bancari) {
      bancari();
    }
    if (p_destinazioni) {
      destinazioni();
      destinazioniDocumenti();
    }
    if (p_articoli) {
      articoli();
      gruppiMerceologici();
    }
    // This step runs after the article step on purpose. Article descriptions are seeded from the
    // original AR_CODICE. Renaming first would seed them from ART000001 and so on, and repeated
    // runs would no longer give the same descriptions.
    if (p_codiciArticolo) {
      codiciArticolo();
    }
    if (p_azienda) {
      azienda();
    }
    if (p_fattureRicevute) {
      fattureRicevute();
    }
  }

  //============================================================================
  //  SOGGETTI E CONTATTI
  //============================================================================

  /**
   * Anonimizza anagrafica soggetti, indirizzi, recapiti e dati anagrafici.
   */
  private void soggetti() throws Exception {
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT SO_CODICE, SO_TIPO, SO_SESSO FROM SOGGETTI " +
      "WHERE SO_FILTER = ? ORDER BY SO_CODICE ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione soggetti...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        // Null codes become empty strings, so a null code and an empty one produce the same seed.
        String codice = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE"));
        String tipo   = DaoString.getNotNullString(dl.getValue(z, "SO_TIPO"));
        String sesso  = DaoString.getNotNullString(dl.getValue(z, "SO_SESSO"));
        int seme = UtDizionarioAnonimo.seme(codice);
        // A missing sex is derived from the seed's parity. An even seed gives M. An odd seed gives
        // F, and this includes negative odd seeds, where the remainder is -1. The same sex is then
        // passed to the first name and to the tax code, so the two stay consistent.
        if (sesso.length() == 0) sesso = ((seme % 2) == 0) ? "M" : "F";
        String cognome = UtDizionarioAnonimo.cognome(seme);
        String nome = UtDizionarioAnonimo.nome(seme, sesso);
        String ragSoc;
        // Type "3" is treated as a natural person, and the company name is built as surname plus
        // first name. Every other type gets a generated company name.
        if ("3".equals(tipo)) { // persona fisica
          ragSoc = DaoString.getNotNullString(cognome + " " + nome);
        } else {
          ragSoc = UtDizionarioAnonimo.ragioneSociale(seme, LEN_RAGSOC);
        }
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, "SO_RAGSOC", ragSoc);
        aggiungi(campi, "SO_RAGSOC2", UtDizionarioAnonimo.ragioneSociale2(seme, LEN_RAGSOC));
        // The search acronym, web site, e-mail and PEC are all derived from the new company name,
        // so they stay consistent with it.
        aggiungi(campi, "SO_SIGLARIC", UtDizionarioAnonimo.siglaRicerca(ragSoc, LEN_SIGLARIC));
        aggiungi(campi, "SO_INDIR", UtDizionarioAnonimo.indirizzo(seme, LEN_INDIR));
        aggiungi(campi, "SO_CAP", UtDizionarioAnonimo.cap(seme, LEN_CAP));
        aggiungi(campi, "SO_CITTA", UtDizionarioAnonimo.citta(seme, LEN_CITTA));
        aggiungi(campi, "SO_PROV", UtDizionarioAnonimo.provincia(seme, LEN_PROV));
        aggiungi(campi, "SO_TELEFONO", UtDizionarioAnonimo.telefono(seme, LEN_TELEFONO));
        aggiungi(campi, "SO_FAX", UtDizionarioAnonimo.fax(seme, LEN_TELEFONO));
        aggiungi(campi, "SO_CELL", UtDizionarioAnonimo.cellulare(seme, LEN_TELEFONO));
        aggiungi(campi, "SO_WEB", UtDizionarioAnonimo.sitoWeb(ragSoc, seme, 100));
        aggiungi(campi, "SO_EMAIL", UtDizionarioAnonimo.email(ragSoc, seme, LEN_EMAIL));
        aggiungi(campi, "SO_EMAILPEC", UtDizionarioAnonimo.pec(ragSoc, seme, LEN_EMAIL));
        aggiungi(campi, "SO_CODFISC", UtDizionarioAnonimo.codiceFiscale(cognome, nome, sesso, seme));
        aggiungi(campi, "SO_PIVACOE", tronca(UtDizionarioAnonimo.partitaIva(seme), LEN_PIVA));
        aggiungi(campi, "SO_COGNOME", tronca(cognome, LEN_COGNOME));
        aggiungi(campi, "SO_NOME", tronca(nome, LEN_NOME));
        aggiungi(campi, "SO_SESSO", sesso);
        aggiungi(campi, "SO_COMUNENAS", UtDizionarioAnonimo.comuneNascita(seme, 30));
        aggiungi(campi, "SO_PROVNAS", UtDizionarioAnonimo.provinciaNascita(seme, 2));
        aggiungi(campi, "SO_DATANAS", Types.DATE, UtDizionarioAnonimo.dataNascita(seme));
        aggiungi(campi, "SO_SMAC", "");
        aggiungi(campi, "SO_FTEL_UFF", UtDizionarioAnonimo.codiceDestinatario(seme, LEN_FTEL_UFF));
        aggiungi(campi, "SO_FTEL_RIFAMM", "");
        aggiungi(campi, "SO_NOTE", UtDizionarioAnonimo.note(seme, LEN_NOTE));
        // The coordinates are set to null, not to an empty string. This is why the DECIMAL type is
        // given explicitly.
        aggiungi(campi, "SO_COORD_LAT", Types.DECIMAL, (Object)null);
        aggiungi(campi, "SO_COORD_LONG", Types.DECIMAL, (Object)null);
        aggiorna("SOGGETTI", campi, "SO_FILTER = ? AND SO_CODICE = ? ", new Object[] {p_ditta, codice});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Anonimizza i contatti (persone di riferimento) dei soggetti. */
  private void contatti() throws Exception {
    // Without the table the step does nothing.
    if (!tabellaEsiste("SOGGETTI_CONTATTI")) return;
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT SC_CODICE, SC_RIGA FROM SOGGETTI_CONTATTI " +
      "WHERE SC_FILTER = ? ORDER BY SC_CODICE, SC_RIGA ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione contatti...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        String codice = DaoString.getNotNullString(dl.getValue(z, "SC_CODICE"));
        String riga   = DaoString.getNotNullString(dl.getValue(z, "SC_RIGA"));
        // The seed joins the subject code and the row, so each contact of the same subject gets a
        // different person. Subject 100, row 2 is seeded from "100/2".
        int seme = UtDizionarioAnonimo.seme(codice + "/" + riga);
        String nominativo = UtDizionarioAnonimo.nominativo(seme, 40);
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, "SC_NOME", nominativo);
        aggiungi(campi, "SC_TELEFONO", UtDizionarioAnonimo.telefono(seme, 25));
        aggiungi(campi, "SC_FAX", UtDizionarioAnonimo.fax(seme, 25));
        aggiungi(campi, "SC_CELL", UtDizionarioAnonimo.cellulare(seme, 25));
        aggiungi(campi, "SC_EMAIL", UtDizionarioAnonimo.emailPersona(nominativo, seme, 100));
        aggiungi(campi, "SC_TITOLO", UtDizionarioAnonimo.titolo(seme, 20));
        // The row value is bound exactly as it was read, not as the string used for the seed, so
        // the column type in the comparison is preserved.
        aggiorna("SOGGETTI_CONTATTI", campi, "SC_FILTER = ? AND SC_CODICE = ? AND SC_RIGA = ? ", new Object[] {p_ditta, codice, dl.getValue(z, "SC_RIGA")});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Sostituisce le note delle notifiche dei soggetti. */
  private void notifiche() throws Exception {
    // aggiornamento massivo: una sola UPDATE che sostituisce i testi notifica
    updateMassivo("SOGGETTI_NOTIFICHE", "SN_FILTER", new String[] {"SC_NOTE"},
      new Object[] {UtDizionarioAnonimo.note(0, LEN_NOTE)});
  }

  //============================================================================
  //  DATI BANCARI E MANDATI
  //============================================================================

  /** Anonimizza i dati bancari delle anagrafiche (clienti, fornitori), dei mandati RID e delle partite. */
  private void bancari() throws Exception {
    // Missing CLIENTI or FORNITORI tables are skipped inside the helper, so the mandate step and
    // the partite step still run.
    bancariSoggetto("CLIENTI", "CL");
    bancariSoggetto("FORNITORI", "FR");
    mandati();
    // IBAN riportato sulle partite
    updateMassivo("PARTITE_T", "PA_FILTER", new String[] {"PA_IBAN"}, new Object[] {""});
  }

  /**
   * Anonimizza i dati bancari di clienti/fornitori.
   * @param tabella     nome tabella (CLIENTI/FORNITORI).
   * @param prefisso    prefisso colonne (CL/FR).
   */
  private void bancariSoggetto(String tabella, String prefisso) throws Exception {
    if (!tabellaEsiste(tabella)) return;
    String campoFilter = prefisso + "_FILTER";
    String campoCodice = prefisso + "_CODICE";
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT " + campoCodice + " FROM " + tabella + " WHERE " + campoFilter + " = ? ORDER BY " + campoCodice + " ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione dati bancari (" + tabella + ")...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        String codice = DaoString.getNotNullString(dl.getValue(z, campoCodice));
        int seme = UtDizionarioAnonimo.seme(codice);
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, prefisso + "_CODABI", UtDizionarioAnonimo.abi(seme));
        aggiungi(campi, prefisso + "_CODCAB", UtDizionarioAnonimo.cab(seme));
        aggiungi(campi, prefisso + "_NUMCC", UtDizionarioAnonimo.contoCorrente(seme));
        aggiungi(campi, prefisso + "_CIN", UtDizionarioAnonimo.cin(seme));
        // The country prefix is fixed at IT, matching the Italian ABI, CAB and CIN generated
        // above.
        aggiungi(campi, prefisso + "_PREFIBAN", "IT");
        // colonne derivate dall'IBAN per garantire coerenza
        aggiungi(campi, prefisso + "_BBAN", tronca(UtDizionarioAnonimo.iban(seme, 0).substring(4), 23));
        aggiungi(campi, prefisso + "_IBAN", UtDizionarioAnonimo.iban(seme, LEN_IBAN));
        aggiungi(campi, prefisso + "_IBANEST", UtDizionarioAnonimo.iban(seme, LEN_IBANEST));
        aggiungi(campi, prefisso + "_BIC", UtDizionarioAnonimo.bic(seme, LEN_BIC));
        aggiungi(campi, prefisso + "_NOTECONS", UtDizionarioAnonimo.note(seme, LEN_NOTE));
        aggiorna(tabella, campi, campoFilter + " = ? AND " + campoCodice + " = ? ", new Object[] {p_ditta, codice});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Anonimizza IBAN e riferimenti dei mandati RID. */
  private void mandati() throws Exception {
    if (!tabellaEsiste("RID_MANDATI")) return;
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT RM_CODICE, RM_CODCLI FROM RID_MANDATI WHERE RM_FILTER = ? ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++) {
      String codice = DaoString.getNotNullString(dl.getValue(z, "RM_CODICE"));
      // The seed comes from the customer code, not the mandate code. All mandates of one customer
      // get IBAN data from the same seed as that customer's row in CLIENTI.
      int seme = UtDizionarioAnonimo.seme(DaoString.getNotNullString(dl.getValue(z, "RM_CODCLI")));
      List<FieldValue> campi = new ArrayList<FieldValue>();
      aggiungi(campi, "RM_IBAN", UtDizionarioAnonimo.iban(seme, 30));
      aggiungi(campi, "RM_IDMANDATO", UtDizionarioAnonimo.idMandato(seme, 50));
      // The mandate description is rebuilt from the mandate code alone, so no free text from the
      // original record survives.
      aggiungi(campi, "RM_DESCR", "Mandato " + codice);
      aggiungi(campi, "RM_NOTE", UtDizionarioAnonimo.note(seme, LEN_NOTE));
      aggiorna("RID_MANDATI", campi, "RM_FILTER = ? AND RM_CODICE = ? ", new Object[] {p_ditta, codice});
    }
  }

  //============================================================================
  //  DESTINAZIONI
  //============================================================================

  /** Anonimizza le destinazioni di clienti e fornitori. */
  private void destinazioni() throws Exception {
    destinazioniSoggetto("CLIENTI_DESTINAZIONI", "CLD");
    destinazioniSoggetto("FORNITORI_DESTINAZIONI", "FRD");
  }

  /**
   * Anonimizza le destinazioni di un tipo di soggetto.
   * @param tabella     nome tabella (CLIENTI_DESTINAZIONI/FORNITORI_DESTINAZIONI).
   * @param prefisso    prefisso colonne (CLD/FRD).
   */
  private void destinazioniSoggetto(String tabella, String prefisso) throws Exception {
    if (!tabellaEsiste(tabella)) return;
    String campoFilter = prefisso + "_FILTER";
    String campoCodice = prefisso + "_CODICE";
    String campoCodDes = prefisso + "_CODDES";
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT " + campoCodice + ", " + campoCodDes + " FROM " + tabella + " WHERE " + campoFilter + " = ? ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione destinazioni (" + tabella + ")...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        String codice = DaoString.getNotNullString(dl.getValue(z, campoCodice));
        Object codDes = dl.getValue(z, campoCodDes);
        // The destination code is kept as a raw object so that the WHERE clause below binds it
        // with its original type.
        int seme = semeDestinazione(codDes);
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, prefisso + "_NOME", UtDizionarioAnonimo.ragioneSociale(seme, LEN_INDIR));
        aggiungi(campi, prefisso + "_INDIR", UtDizionarioAnonimo.indirizzo(seme, LEN_INDIR));
        aggiungi(campi, prefisso + "_CAP", UtDizionarioAnonimo.cap(seme, LEN_CAP));
        aggiungi(campi, prefisso + "_CITTA", UtDizionarioAnonimo.citta(seme, LEN_CITTA));
        aggiungi(campi, prefisso + "_PROV", UtDizionarioAnonimo.provincia(seme, LEN_PROV));
        aggiungi(campi, prefisso + "_TELEFONO", UtDizionarioAnonimo.telefono(seme, 15));
        aggiungi(campi, prefisso + "_FAX", UtDizionarioAnonimo.fax(seme, 15));
        aggiungi(campi, prefisso + "_EMAIL", UtDizionarioAnonimo.email("dest" + seme, seme, 100));
        aggiungi(campi, prefisso + "_CONTATTO", UtDizionarioAnonimo.nominativo(seme, 100));
        aggiungi(campi, prefisso + "_FTEL_UFF", UtDizionarioAnonimo.codiceDestinatario(seme, LEN_FTEL_UFF));
        aggiorna(tabella, campi, campoFilter + " = ? AND " + campoCodice + " = ? AND " + campoCodDes + " = ? ", new Object[] {p_ditta, codice, codDes});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Anonimizza i dati della destinazione merce riportata sui documenti. */
  private void destinazioniDocumenti() throws Exception {
    int pr = p_mainframe.progressBarAdd("Anonimizzazione destinazioni sui documenti...", 0, TABELLE_DEST.length);
    try {
      for (int t = 0; t < TABELLE_DEST.length; t++) {
        p_mainframe.progressBarValue(pr, t);
        String tabella = TABELLE_DEST[t];
        if (!tabellaEsiste(tabella)) continue;
        DaoQuery dq = new DaoQuery(p_connection,
          "SELECT DCDE_NUMDOC, DCDE_SERIEDOC, DCDE_ESERCIZIO, DCDE_DESTCOD FROM " + tabella + " WHERE DCDE_FILTER = ? ");
        dq.addParameter(1, p_ditta);
        DaoList dl = dq.getDaoList();
        for (int z = 0; z < dl.size(); z++) {
          // This uses the same seed helper as the master-data destinations, so a document that
          // points at destination code X shows the same fictitious address as destination X in the
          // master tables.
          int seme = semeDestinazione(dl.getValue(z, "DCDE_DESTCOD"));
          List<FieldValue> campi = new ArrayList<FieldValue>();
          aggiungi(campi, "DCDE_DESTNOME", UtDizionarioAnonimo.ragioneSociale(seme, LEN_INDIR));
          aggiungi(campi, "DCDE_DESTINDIR", UtDizionarioAnonimo.indirizzo(seme, LEN_INDIR));
          aggiungi(campi, "DCDE_DESTCAP", UtDizionarioAnonimo.cap(seme, LEN_CAP));
          aggiungi(campi, "DCDE_DESTCITTA", UtDizionarioAnonimo.citta(seme, LEN_CITTA));
          aggiungi(campi, "DCDE_DESTPROV", UtDizionarioAnonimo.provincia(seme, LEN_PROV));
          aggiungi(campi, "DCDE_DESTTELEFONO", UtDizionarioAnonimo.telefono(seme, 25));
          aggiungi(campi, "DCDE_DESTFAX", UtDizionarioAnonimo.fax(seme, 25));
          aggiungi(campi, "DCDE_EMAIL", UtDizionarioAnonimo.email("dest" + seme, seme, 100));
          aggiungi(campi, "DCDE_CONTATTO", UtDizionarioAnonimo.nominativo(seme, 100));
          // The WHERE clause uses only the document key, not the destination code. If a document
          // has more than one destination row, all of them receive the values computed for the row
          // being processed.
          aggiorna(tabella, campi, "DCDE_FILTER = ? AND DCDE_NUMDOC = ? AND DCDE_SERIEDOC = ? AND DCDE_ESERCIZIO = ? ",
            new Object[] {p_ditta, dl.getValue(z, "DCDE_NUMDOC"), dl.getValue(z, "DCDE_SERIEDOC"), dl.getValue(z, "DCDE_ESERCIZIO")});
        }
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Calcola il seme per una destinazione; codice vuoto o 0 indica destinazione generica. */
  private int semeDestinazione(Object codDes) {
    String s = DaoString.getNotNullString(codDes);
    if ((s.length() == 0) || "0".equals(s)) {
      return UtDizionarioAnonimo.seme("DEST-GENERICA");
    }
    return UtDizionarioAnonimo.seme("DEST-" + s);
  }

  //============================================================================
  //  ARTICOLI
  //============================================================================

  /** Anonimizza le descrizioni degli articoli e dei dati collegati. */
  private void articoli() throws Exception {
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT AR_CODICE, AR_ARTDESCR FROM ART_ANAG WHERE AR_FILTER = ? ORDER BY AR_CODICE ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione articoli...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
        // Rows flagged with S in AR_ARTDESCR get generic note text in place of an article-like
        // description.
        boolean descrittivo = "S".equalsIgnoreCase(DaoString.getNotNullString(dl.getValue(z, "AR_ARTDESCR")));
        int seme = UtDizionarioAnonimo.seme(codArt);
        String descr = descrittivo ? UtDizionarioAnonimo.note(seme, LEN_DESCART)
                                    : UtDizionarioAnonimo.descrizioneArticolo(seme, LEN_DESCART);
        // Every table linked to the article receives the description computed here, so the master
        // data, translations, external codes, bill of materials and document lines all show the
        // same text.
        anagraficaArticolo(codArt, seme, descr);
        traduzioniArticolo(codArt, seme, descr);
        codiciEsterniArticolo(codArt, seme, descr);
        barcodeArticolo(codArt, seme);
        distintaBase(codArt, descr);
        corpiDocumento(codArt, descr);
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
    // rimozione delle note e sostituzione delle descrizioni libere sui documenti
    for (int t = 0; t < TABELLE_CORPO.length; t++) {
      String tabella = TABELLE_CORPO[t];
      if (!tabellaEsiste(tabella)) continue;
      List<FieldValue> cn = new ArrayList<FieldValue>();
      aggiungi(cn, "DCCO_NOTESTAMPA", "");
      aggiungi(cn, "DCCO_NOTEINTERNE", "");
      aggiorna(tabella, cn, "DCCO_FILTER = ? ", new Object[] {p_ditta});
      // righe che NON fanno riferimento all'articolo: la descrizione libera viene sostituita
      List<FieldValue> cd = new ArrayList<FieldValue>();
      aggiungi(cd, "DCCO_DESCR", UtDizionarioAnonimo.note(0, LEN_DESCART2));
      // COALESCE makes a null article code and an empty one equivalent, so both count as lines
      // without an article.
      aggiorna(tabella, cd, "DCCO_FILTER = ? AND COALESCE(DCCO_CODART,'') = '' ", new Object[] {p_ditta});
    }
  }

  /** Anonimizza le descrizioni dei gruppi merceologici. */
  private void gruppiMerceologici() throws Exception {
    if (!tabellaEsiste("GRUPPI_MERC")) return;
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT GR_LIV1, GR_LIV2, GR_LIV3, GR_LIV4, GR_LIV5, GR_LIV6, GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER = ? ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione gruppi merceologici...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        String codGrp = DaoString.getNotNullString(dl.getValue(z, "GR_CODICE"));
        // The prefix keeps group seeds apart from article or subject seeds that use the same code.
        int seme = UtDizionarioAnonimo.seme("GRUPPO-" + codGrp);
        String descr = UtDizionarioAnonimo.gruppoMerceologico(seme, LEN_DESCR_GRUPPO);
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, "GR_DESCR", descr);
        aggiungi(campi, "GR_CODIMPORT", "");
        // A group row is matched by its six level columns. The translation rows are matched by the
        // group code instead.
        aggiorna("GRUPPI_MERC", campi,
          "GR_FILTER = ? AND GR_LIV1 = ? AND GR_LIV2 = ? AND GR_LIV3 = ? AND GR_LIV4 = ? AND GR_LIV5 = ? AND GR_LIV6 = ? ",
          new Object[] {p_ditta, dl.getValue(z, "GR_LIV1"), dl.getValue(z, "GR_LIV2"),
                         dl.getValue(z, "GR_LIV3"), dl.getValue(z, "GR_LIV4"),
                         dl.getValue(z, "GR_LIV5"), dl.getValue(z, "GR_LIV6")});
        List<FieldValue> cl = new ArrayList<FieldValue>();
        // The translated titles reuse the group description, cut to 50 and 80 characters.
        aggiungi(cl, "GL_DESCR", tronca(descr, 50));
        aggiungi(cl, "GL_DESCR_EXT", UtDizionarioAnonimo.descrizioneEstesa(seme, LEN_DESCART2));
        aggiungi(cl, "GL_DESCR_TITLE", tronca(descr, 80));
        aggiorna("GRUPPI_MERC_WLANG", cl, "GL_FILTER = ? AND GL_CODGRP = ? ", new Object[] {p_ditta, codGrp});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /** Aggiorna l'anagrafica articolo. */
  private void anagraficaArticolo(String codArt, int seme, String descr) throws Exception {
    List<FieldValue> campi = new ArrayList<FieldValue>();
    aggiungi(campi, "AR_DESCR", descr);
    aggiungi(campi, "AR_DESCR2", UtDizionarioAnonimo.descrizioneArticolo2(seme, LEN_DESCART2));
    aggiungi(campi, "AR_NOTE", UtDizionarioAnonimo.note(seme, LEN_NOTE));
    aggiungi(campi, "AR_PCODE", "");
    aggiungi(campi, "AR_CODPROD", "");
    aggiungi(campi, "AR_HSCODE", "");
    aggiorna("ART_ANAG", campi, "AR_FILTER = ? AND AR_CODICE = ? ", new Object[] {p_ditta, codArt});
  }

  /** Aggiorna le descrizioni multilingua degli articoli. */
  private void traduzioniArticolo(String codArt, int seme, String descr) throws Exception {
    List<FieldValue> campi = new ArrayList<FieldValue>();
    aggiungi(campi, "AL_DESCR", descr);
    aggiungi(campi, "AL_DESCR_EXT", UtDizionarioAnonimo.descrizioneEstesa(seme, LEN_DESCR_EXT));
    aggiungi(campi, "AL_TITLE", tronca(descr, 180));
    aggiungi(campi, "AL_META_DESCR", UtDizionarioAnonimo.descrizioneEstesa(seme, 1024));
    aggiungi(campi, "AL_META_KEYS", UtDizionarioAnonimo.tags(seme, 1024));
    aggiungi(campi, "AL_TAGS", UtDizionarioAnonimo.tags(seme, 1024));
    aggiorna("ART_ANAG_WLANG", campi, "AL_FILTER = ? AND AL_CODART = ? ", new Object[] {p_ditta, codArt});
  }

  /** Aggiorna le descrizioni dei codici esterni dell'articolo. */
  private void codiciEsterniArticolo(String codArt, int seme, String descr) throws Exception {
    List<FieldValue> campi = new ArrayList<FieldValue>();
    aggiungi(campi, "AS_DESCREST", tronca(descr, 255));
    aggiorna("ART_CODEST", campi, "AS_FILTER = ? AND AS_CODART = ? ", new Object[] {p_ditta, codArt});
  }

  /** Aggiorna i codici a barre: il valore viene rigenerato deterministicamente dal seme. */
  private void barcodeArticolo(String codArt, int seme) throws Exception {
    List<FieldValue> campi = new ArrayList<FieldValue>();
    // Barcodes are regenerated from the article seed, so every barcode row of one article receives
    // the same value.
    aggiungi(campi, "AB_CODBAR", UtDizionarioAnonimo.barcode(seme, 50));
    aggiorna("ART_BCODE", campi, "AB_FILTER = ? AND AB_CODART = ? ", new Object[] {p_ditta, codArt});
  }

  /** Aggiorna le descrizioni della distinta base dell'articolo. */
  private void distintaBase(String codArt, String descr) throws Exception {
    List<FieldValue> campi = new ArrayList<FieldValue>();
    // The bill-of-materials text is capped to the longer description length.
    aggiungi(campi, "DBC_DESCR", tronca(descr, LEN_DESCART2));
    aggiorna("DIS_BASE_C", campi, "DBC_FILTER = ? AND DBC_CODART = ? ", new Object[] {p_ditta, codArt});
  }

  /** Allinea le descrizioni riportate sui corpi di documento agli articoli modificati. */
  private void corpiDocumento(String codArt, String descr) throws Exception {
    for (int t = 0; t < TABELLE_CORPO.length; t++) {
      String tabella = TABELLE_CORPO[t];
      if (!tabellaEsiste(tabella)) continue;
      List<FieldValue> campi = new ArrayList<FieldValue>();
      aggiungi(campi, "DCCO_DESCR", tronca(descr, LEN_DESCART2));
      aggiorna(tabella, campi, "DCCO_FILTER = ? AND DCCO_CODART = ? ", new Object[] {p_ditta, codArt});
    }
  }

  /**
   * Riassegna i codici articolo in forma sintetica sequenziale (es. ART000001).
   * <p>
   * Ogni riassegnazione passa per {@link UtCambioCodArt} ed e' eseguita in una
   * propria unita' di transazione.
   * </p>
   * <p>
   * La riassegnazione non puo' scegliere direttamente il codice finale se
   * questo esiste gia' per un altro articolo: in tal caso i codici vengono
   * prima spostati su codici temporanei (~ANO...) e poi portati a quelli
   * definitivi.
   * </p>
   */
  private void codiciArticolo() throws Exception {
    // estrae i codici attuali in ordine
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? ORDER BY AR_CODICE ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    String[] originali = new String[dl.size()];
    String[] definitivi = new String[dl.size()];
    HashSet<String> esistenti = new HashSet<String>();
    for (int z = 0; z < dl.size(); z++) {
      originali[z] = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
      definitivi[z] = PREFISSO_CODART + DaoString.padl(String.valueOf(z + 1), CIFRE_CODART, '0');
      esistenti.add(originali[z]);
    }
    // passata intermedia solo se necessaria (un codice di destinazione esiste
    // come codice di partenza e verrebbe sovrascritto)
    boolean passataTemporanea = false;
    // The temporary pass is needed only if some final code is already held by a different original
    // article. An article whose code already equals its own final code (ART000005 at position 5)
    // does not force the extra pass.
    for (int z = 0; z < definitivi.length && !passataTemporanea; z++) {
      if (esistenti.contains(definitivi[z]) && !definitivi[z].equals(originali[z])) {
        passataTemporanea = true;
      }
    }
    int passate = passataTemporanea ? 2 : 1;
    // The bar runs over both passes. With 10 articles and a temporary pass the maximum is 20: the
    // first pass uses positions 0 to 9 and the second uses 10 to 19.
    int pr = p_mainframe.progressBarAdd("Rigenerazione codici articolo...", 0, originali.length * passate);
    try {
      String[] partenza = originali;
      if (passataTemporanea) {
        String[] temporanei = new String[originali.length];
        for (int z = 0; z < originali.length; z++) {
          p_mainframe.progressBarValue(pr, z);
          // Temporary codes use the ~ANO prefix, which is different from ART, so they cannot
          // collide with the final codes. They are numbered in the same order, so the second pass
          // still maps row z to final code z.
          temporanei[z] = PREFISSO_CODART_TMP + DaoString.padl(String.valueOf(z + 1), CIFRE_CODART, '0');
          cambiaCodiceArticolo(originali[z], temporanei[z]);
        }
        partenza = temporanei;
      }
      for (int z = 0; z < partenza.length; z++) {
        // In the second pass the position is shifted by one full pass, so the bar keeps moving
        // forward instead of starting again from zero.
        p_mainframe.progressBarValue(pr, (originali.length * (passate - 1)) + z);
        // A rename is skipped only when the source already equals the final code. That can happen
        // only in a single pass, because a temporary code never matches an ART code.
        if (!partenza[z].equals(definitivi[z])) {
          cambiaCodiceArticolo(partenza[z], definitivi[z]);
        }
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  /**
   * Esegue il cambio di codice articolo tramite UtCambioCodArt in una propria
   * unita' di transazione, annullando l'operazione in caso di errore.
   * @param daCodice    codice articolo di partenza.
   * @param aCodice     codice articolo di destinazione.
   */
  private void cambiaCodiceArticolo(String daCodice, String aCodice) throws Exception {
    // Each rename is its own unit of work. If a rename fails, only that rename is rolled back, and
    // renames already committed stay in place. After a failure in the first pass, some articles
    // can be left with ~ANO codes.
    if (!DaoTransaction.setAutocommitOff(p_connection)) {
      throw new Exception("Impossibile aprire la transazione per il cambio del codice articolo.");
    }
    try {
      UtCambioCodArt.cambiaCodice(p_connection, p_ditta, daCodice, aCodice);
      // A commit that reports failure is rolled back explicitly and turned into an exception, so
      // the caller never continues after a rename that was only half applied.
      if (!DaoTransaction.commit(p_connection)) {
        DaoTransaction.rollback(p_connection);
        throw new Exception("Errore durante il cambio del codice articolo " + daCodice + ".");
      }
    } catch (Exception ex) {
      DaoTransaction.rollback(p_connection);
      throw ex;
    } finally {
      // Autocommit is switched back on on every path, including failures. The other steps rely on
      // it: their updates run with no transaction of their own.
      DaoTransaction.setAutocommitOn(p_connection);
    }
  }

  //============================================================================
  //  AZIENDA
  //============================================================================

  /** Anonimizza la denominazione, i recapiti e le banche dell'azienda della ditta. */
  private void azienda() throws Exception {
    // The company is seeded from the company code with its own prefix, so it never shares data
    // with a subject that has the same code.
    int seme = UtDizionarioAnonimo.seme("AZIENDA-" + p_ditta);
    String ragSoc = UtDizionarioAnonimo.ragioneSociale(seme, LEN_RAGSOC);
    String cognome = UtDizionarioAnonimo.cognome(seme);
    // The company's person is always generated as male, and the same M is passed to the tax code
    // so that name and code agree.
    String nome = UtDizionarioAnonimo.nome(seme, "M");
    List<FieldValue> campi = new ArrayList<FieldValue>();
    aggiungi(campi, "AZ_NOME", tronca(ragSoc, 80));
    aggiungi(campi, "AZ_NOME_PF", nome);
    aggiungi(campi, "AZ_COGNOME_PF", cognome);
    aggiungi(campi, "AZ_INDIR", UtDizionarioAnonimo.indirizzo(seme, 50));
    aggiungi(campi, "AZ_CAP", UtDizionarioAnonimo.cap(seme, LEN_CAP));
    aggiungi(campi, "AZ_CITTA", UtDizionarioAnonimo.citta(seme, LEN_CITTA));
    aggiungi(campi, "AZ_PROV", UtDizionarioAnonimo.provincia(seme, LEN_PROV));
    aggiungi(campi, "AZ_TELEFONO", UtDizionarioAnonimo.telefono(seme, 15));
    aggiungi(campi, "AZ_CELL", UtDizionarioAnonimo.cellulare(seme, 15));
    aggiungi(campi, "AZ_WEB", UtDizionarioAnonimo.sitoWeb(ragSoc, seme, 100));
    aggiungi(campi, "AZ_EMAIL", UtDizionarioAnonimo.email(ragSoc, seme, 100));
    aggiungi(campi, "AZ_CODFISC", UtDizionarioAnonimo.codiceFiscale(cognome, nome, "M", seme));
    aggiungi(campi, "AZ_PIVACOE", tronca(UtDizionarioAnonimo.partitaIva(seme), 12));
    // trasmissione fatture elettroniche
    aggiungi(campi, "AZ_FETRASM_CODFISC", UtDizionarioAnonimo.codiceFiscale(cognome, nome, "M", seme));
    aggiungi(campi, "AZ_FETRASM_TEL", UtDizionarioAnonimo.telefono(seme, 30));
    aggiungi(campi, "AZ_FETRASM_EMAIL", UtDizionarioAnonimo.email(ragSoc, seme, 128));
    aggiungi(campi, "AZ_FEINTERM_CODFISC", "");
    aggiungi(campi, "AZ_RF_CODFISC", "");
    aggiungi(campi, "AZ_NOME_AMM_LIQUID", UtDizionarioAnonimo.nominativo(seme, 80));
    // AZIENDE is matched on AZ_CODICE, not on a filter column, so exactly the current company's
    // row is updated.
    aggiorna("AZIENDE", campi, "AZ_CODICE = ? ", new Object[] {p_ditta});

    if (!tabellaEsiste("BANCHE_AZI")) return;
    DaoQuery dq = new DaoQuery(p_connection, "SELECT BZ_CODPDC FROM BANCHE_AZI WHERE BZ_FILTER = ? ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++) {
      Object codPdc = dl.getValue(z, "BZ_CODPDC");
      // Each bank is seeded from its BZ_CODPDC with a prefix, so every bank of the company gets
      // different coordinates.
      int semeBanca = UtDizionarioAnonimo.seme("BANCA-" + DaoString.getNotNullString(codPdc));
      List<FieldValue> cb = new ArrayList<FieldValue>();
      aggiungi(cb, "BZ_CODABI", UtDizionarioAnonimo.abi(semeBanca));
      aggiungi(cb, "BZ_CODCAB", UtDizionarioAnonimo.cab(semeBanca));
      aggiungi(cb, "BZ_NUMCC", UtDizionarioAnonimo.contoCorrente(semeBanca));
      aggiungi(cb, "BZ_CIN", UtDizionarioAnonimo.cin(semeBanca));
      aggiungi(cb, "BZ_PREFIBAN", "IT");
      // As for customers and suppliers, the BBAN is cut from the IBAN produced by the same seed.
      aggiungi(cb, "BZ_BBAN", tronca(UtDizionarioAnonimo.iban(semeBanca, 0).substring(4), 23));
      aggiungi(cb, "BZ_IBAN", UtDizionarioAnonimo.iban(semeBanca, LEN_IBAN));
      aggiungi(cb, "BZ_BIC", UtDizionarioAnonimo.bic(semeBanca, LEN_BIC));
      aggiungi(cb, "BZ_SIA", "");
      aggiungi(cb, "BZ_CUC", "");
      aggiorna("BANCHE_AZI", cb, "BZ_FILTER = ? AND BZ_CODPDC = ? ", new Object[] {p_ditta, codPdc});
    }
  }

  //============================================================================
  //  FATTURE RICEVUTE
  //============================================================================

  /** Anonimizza le anagrafiche delle fatture elettroniche ricevute. */
  private void fattureRicevute() throws Exception {
    if (!tabellaEsiste("FATT_IN_FE")) return;
    DaoQuery dq = new DaoQuery(p_connection, "SELECT DCFR_ID_FATTURA FROM FATT_IN_FE WHERE DCFR_FILTER = ? ");
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();
    int pr = p_mainframe.progressBarAdd("Anonimizzazione fatture ricevute...", 0, dl.size());
    try {
      for (int z = 0; z < dl.size(); z++) {
        p_mainframe.progressBarValue(pr, z);
        Object idFattura = dl.getValue(z, "DCFR_ID_FATTURA");
        // Each received invoice is seeded from its own identifier, so the same sender appears with
        // different data on different invoices.
        int seme = UtDizionarioAnonimo.seme("FE-" + DaoString.getNotNullString(idFattura));
        String ragSoc = UtDizionarioAnonimo.ragioneSociale(seme, 80);
        List<FieldValue> campi = new ArrayList<FieldValue>();
        aggiungi(campi, "DCFR_RAGSOC", ragSoc);
        aggiungi(campi, "DCFR_INDIR", UtDizionarioAnonimo.indirizzo(seme, 60));
        aggiungi(campi, "DCFR_CAP", UtDizionarioAnonimo.cap(seme, 6));
        aggiungi(campi, "DCFR_CITTA", UtDizionarioAnonimo.citta(seme, 60));
        aggiungi(campi, "DCFR_PROV", UtDizionarioAnonimo.provincia(seme, 3));
        aggiungi(campi, "DCFR_ID_FISCALE", tronca(UtDizionarioAnonimo.partitaIva(seme), 20));
        // The file name, the original data and the XML and metadata columns are emptied rather
        // than regenerated.
        aggiungi(campi, "DCFR_FILENAME", "");
        aggiungi(campi, "DCFR_ORIG_DATA", "");
        aggiungi(campi, "DCFR_META_FE", "");
        aggiungi(campi, "DCFR_META_SOGEI", "");
        aggiungi(campi, "DCFR_XML_RSM", "");
        aggiorna("FATT_IN_FE", campi, "DCFR_FILTER = ? AND DCFR_ID_FATTURA = ? ", new Object[] {p_ditta, idFattura});
      }
      p_mainframe.progressBarComplete(pr);
    } catch (Exception ex) {
      p_mainframe.progressBarClose(pr);
      throw ex;
    }
  }

  //============================================================================
  //  Utilita' interne
  //============================================================================

  /**
   * Tronca una stringa alla lunghezza massima del campo di destinazione,
   * evitando errori di troncamento in inserimento/aggiornamento.
   * @param value     stringa sorgente.
   * @param maxLen    lunghezza massima (0 = nessun troncamento).
   * @return stringa troncata.
   */
  private static String tronca(String value, int maxLen) {
    // A null value becomes an empty string. A maxLen of 0 or less returns the string unchanged.
    String s = DaoString.getNotNullString(value);
    if ((maxLen > 0) && (s.length() > maxLen)) {
      // The cut is made on characters, not bytes. For example, "ABCDEF" with maxLen 4 gives
      // "ABCD".
      return s.substring(0, maxLen);
    }
    return s;
  }

  /** Aggiunge un campo alla lista di aggiornamento. */
  private void aggiungi(List<FieldValue> campi, String campo, Object valore) {
    aggiungi(campi, campo, Types.VARCHAR, valore);
  }

  /** Aggiunge un campo alla lista di aggiornamento, con tipo esplicito. */
  private void aggiungi(List<FieldValue> campi, String campo, int tipo, Object valore) {
    campi.add(new FieldValue(campo, tipo, valore));
  }

  /**
   * Aggiorna i soli campi effettivamente presenti nella tabella.
   * @param tabella     nome tabella.
   * @param campi       valori da aggiornare.
   * @param where       condizione di aggiornamento.
   * @param parWhere    parametri della condizione.
   */
  private void aggiorna(String tabella, List<FieldValue> campi, String where, Object[] parWhere) throws Exception {
    // Every update goes through here. A missing table or a missing column is skipped silently, so
    // one list of fields can serve databases whose schemas differ.
    if (!tabellaEsiste(tabella)) return;
    StringBuilder sql = new StringBuilder();
    List<FieldValue> parametri = new ArrayList<FieldValue>();
    for (int z = 0; z < campi.size(); z++) {
      FieldValue fv = campi.get(z);
      if (campoEsiste(tabella, fv.fieldName)) {
        sql.append((sql.length() == 0) ? "" : ", ").append(fv.fieldName).append(" = ?");
        parametri.add(fv);
      }
    }
    // If none of the listed columns exists, no statement is run at all. This avoids an UPDATE with
    // an empty SET clause.
    if (sql.length() == 0) return;
    DaoQuery upd = new DaoQuery(p_connection, "UPDATE " + tabella + " SET " + sql.toString() + " WHERE " + where);
    // The parameter order must follow the placeholder order: first the SET values in the order
    // they were filtered, then the WHERE values in the order given by the caller.
    int idx = 1;
    for (int z = 0; z < parametri.size(); z++) {
      FieldValue fv = parametri.get(z);
      // The SET values keep their declared SQL type. This is what lets null be bound for the
      // DECIMAL coordinates and a DATE be bound for the birth date.
      upd.addParameter(idx++, fv.fieldValue, fv.fieldType);
    }
    for (int z = 0; z < parWhere.length; z++) {
      upd.addParameter(idx++, parWhere[z]);
    }
    esegui(upd, tabella);
  }

  /**
   * Esegue l'aggiornamento massivo di una tabella per l'intera ditta corrente.
   * @param tabella     nome tabella.
   * @param campoFilter nome del campo filtro.
   * @param campi       campi da impostare.
   * @param valori      nuovi valori.
   */
  private void updateMassivo(String tabella, String campoFilter, String[] campi, Object[] valori) throws Exception {
    List<FieldValue> lc = new ArrayList<FieldValue>();
    for (int z = 0; z < campi.length; z++) {
      // The field names and the values are parallel arrays, matched by index. The value array must
      // be at least as long as the name array.
      aggiungi(lc, campi[z], valori[z]);
    }
    // The only condition is the company filter, so every row of the company gets the same value.
    aggiorna(tabella, lc, campoFilter + " = ? ", new Object[] {p_ditta});
  }

  /** Esegue la query di aggiornamento verificandone l'esito. */
  private void esegui(DaoQuery query, String tabella) throws Exception {
    // If an update fails, the failure is logged and the whole run stops with an exception. Updates
    // already executed are not undone here.
    if (!query.executeUpdate(false)) {
      p_log.error("Anonimizzazione: errore aggiornamento tabella " + tabella);
      throw new Exception("Errore durante l'aggiornamento della tabella " + tabella + ".");
    }
  }

  /** Verifica l'esistenza della tabella (risultato memorizzato in cache). */
  private boolean tabellaEsiste(String tabella) {
    // The cache lives as long as this instance. A table created or dropped during the run is not
    // noticed after its first lookup.
    Boolean res = p_tabelleEsistenti.get(tabella);
    if (res == null) {
      res = Boolean.valueOf(DaoDbTableUtils.tableExist(p_connection, p_mainframe.getCatalog(),
                                                         p_mainframe.getSchema(), tabella,
                                                         0));
      p_tabelleEsistenti.put(tabella, res);
    }
    return res.booleanValue();
  }

  /** Verifica l'esistenza del campo (risultato memorizzato in cache). */
  private boolean campoEsiste(String tabella, String campo) {
    // The key joins the table and the column, so columns with the same name in different tables
    // are cached separately.
    String chiave = tabella + "." + campo;
    Boolean res = p_campiEsistenti.get(chiave);
    if (res == null) {
      res = Boolean.valueOf(DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(),
                                                         p_mainframe.getSchema(), tabella, campo,
                                                         0));
      p_campiEsistenti.put(chiave, res);
    }
    return res.booleanValue();
  }
}
