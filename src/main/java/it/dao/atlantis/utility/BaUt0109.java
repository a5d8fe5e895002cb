/*
 * Fills the RICLASS_BILANCIO table with a fixed reclassification layout for every company listed
 * in AZIENDE, as a DaoUtility step. The caller must hand over a connection through setConnection
 * before calling start, because start and every query it builds use that connection. start shows
 * the step name on the main frame and fetches the application schema container for the connection.
 * It then reads every AZ_CODICE and, for each company, walks a built-in table of code, description
 * and reference triples, turning each triple into one keyed DML statement. A failed statement is
 * logged and skipped, and isRepeatable reports true, so the same keys may be written again on a
 * later run.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Utility step that writes one set of reclassification rows per company; it keeps the connection,
 * the shared main frame and a class logger as instance state, and reads that state only in start,
 * so one instance can be run again once a connection is set.
 */
public class BaUt0109 implements DaoUtility {

    /**
     * Connection used for the company query, the schema container lookup and every
     * RICLASS_BILANCIO statement; it stays null until setConnection is called, so setConnection
     * has to run before start.
     */
    private Connection p_connection;

    /**
     * Main frame taken from the singleton provider when the object is built, not when start runs;
     * start uses it only to show the step name.
     */
    private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /**
     * Logger bound to this class, created when the instance is built.
     */
    private Logger p_log = new DaoLogger().getLogger(BaUt0109.class);

    /**
     * Stores the connection for later use by start; nothing is opened, checked or closed here, and
     * ownership of the connection stays with the caller.
     */
    public void setConnection(Connection connection) {
        p_connection = connection;                      
    }

    /**
     * Runs the whole alignment: one query for the company codes, then a nested loop that issues
     * one statement per company and layout row. Per-row errors are caught inside the loop, so only
     * exceptions raised outside that try, such as from the company query, end the method early.
     * When it completes it returns true.
     */
    public boolean start() throws SQLException {
        // Result flag; nothing in the method sets it to false, so a completed run always reports
        // true even if some rows failed and were only logged.
        boolean res = true;

        // Shows the text returned by getName on the main frame, with the fixed second argument 3,
        // before any database work starts.
        p_mainframe.showMessage(this.getName(), 3);

        // Looks up the application schema container for the same connection that the later
        // statements use, before the AZIENDE query runs.
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);        
        aplSch.getSchemaContainer();

        // Each entry is {code, description, reference}. The codes step by 10 from V_0010 to
        // V_3440, giving 344 rows. The reference holds the civil-code style heading path, for
        // example "B III 2 A1". Entries with an empty reference are section titles, totals or
        // blank spacer lines. The reference is stored as a plain string and is not checked for
        // uniqueness. Entries may share a reference, for example "C II 4B".
        String[][] arrays =
        {{"V_0010", "STATO PATRIMONIALE ATTIVO", ""},
         {"V_0020", "A) CREDITI V/SOCI PER VERSAMENTI ANCORA DOVUTI", "A"},
         {"V_0030", "1) Capitale sottoscritto non richiamato", "A 1"},
         {"V_0040", "2) Capitale sottoscritto richiamato non versato", "A 2"},
         {"V_0050", "", ""},
         {"V_0060", "TOTALE CREDITI VERSO SOCI (A)", ""},
         {"V_0070", "B) IMMOBILIZZAZIONI", "B"},
         {"V_0080", "I - Immobilizzazioni immateriali", "B I"},
         {"V_0090", "1) Costi di Impianto e di Ampliamento", "B I 1"},
         {"V_0100", "2) Costi di Ricerca, di Sviluppo e Pubblicit" + '\u00E0', "B I 2"},
         {"V_0110", "3) Diritti di Brevetto Industriale", "B I 3"},
         {"V_0120", "4) Concessioni, Licenze, Marchi e diritti", "B I 4"},
         {"V_0130", "5) Avviamento", "B I 5"},
         {"V_0140", "6) Immobilizzazioni in corso e acconti", "B I 6"},
         {"V_0150", "7) Altre Immobilizzazioni Immateriali", "B I 7"},
         {"V_0160", "", ""},
         {"V_0170", "Totale Immobilizzazioni Immateriali", ""},
         {"V_0180", "II - Immobilizzazioni Materiali", "B II"},
         {"V_0190", "1) Terreni e Fabbricati", "B II 1"},
         {"V_0200", "2) Impianti e Macchinario", "B II 2"},
         {"V_0210", "3) Attrezzature industriali e commerciali", "B II 3"},
         {"V_0220", "4) Altri beni Materiali", "B II 4"},
         {"V_0230", "5) Immobilizzazioni in corso e acconti", "B II 5"},
         {"V_0240", "", ""},
         {"V_0250", "Totale Immobilizzazioni Materiali", ""},
         {"V_0260", "III - Immobilizzazioni Finanziarie", "B III"},
         {"V_0270", "1) Partecipazioni", "B III 1"},
         {"V_0280", "a) Partecipazioni in imprese Controllate", "B III 1 A"},
         {"V_0290", "b) Partecipazioni in imprese Collegate", "B III 1 B"},
         {"V_0300", "c) Partecipazioni in imprese Controllanti", "B III 1 C"},
         {"V_0310", "d) Partecipazioni in altre imprese", "B III 1 D"},
         {"V_0320", "2) Crediti", "B III 2"},
         {"V_0330", "a1) Crediti v/Controllate entro 12 mesi", "B III 2 A1"},
         {"V_0340", "a2) Crediti v/Controllate oltre 12 mesi", "B III 2 A2"},
         {"V_0350", "b1) Crediti v/Collegate entro 12 mesi", "B III 2 B1"},
         {"V_0360", "b2) Crediti v/Collegate oltre 12 mesi", "B III 2 B2"},
         {"V_0370", "c1) Crediti v/Controllanti entro 12 mesi", "B III 2 C1"},
         {"V_0380", "c2) Crediti v/Controllanti oltre 12 mesi", "B III 2 C2"},
         {"V_0390", "d1) Crediti verso Altri entro 12 mesi", "B III 2 D1"},
         {"V_0400", "d2) Crediti verso Altri oltre 12 mesi", "B III 2 D2"},
         {"V_0410", "3) Altri Titoli", "B III 3"},
         {"V_0420", "4) Azioni Proprie", "B III 4"},
         {"V_0430", "", ""},
         {"V_0440", "Totale Immobilizzazioni Finanziarie", ""},
         {"V_0450", "", ""},
         {"V_0460", "TOTALE IMMOBILIZZAZIONI (B)", ""},
         {"V_0470", "C) ATTIVO CIRCOLANTE", "C"},
         {"V_0480", "I - Rimanenze", "C I"},
         {"V_0490", "1) Materie prime, sussidiarie e di consumo", "C I 1"},
         {"V_0500", "2) Prodotti in corso di lav. e semilavorati", "C I 2"},
         {"V_0510", "3) Lavori in corso su ordinazione", "C I 3"},
         {"V_0520", "4) Prodotti finiti e merci", "C I 4"},
         {"V_0530", "5) Acconti", "C I 5"},
         {"V_0540", "", ""},
         {"V_0550", "Totale Rimanenze", ""},
         {"V_0560", "II - Crediti", "C II"},
         {"V_0570", "1) Crediti verso Clienti", "C II 1"},
         {"V_0580", "a) Crediti verso Clienti entro 12 mesi", "C II 1A"},
         {"V_0590", "b) Crediti verso Clienti oltre 12 mesi", "C II 1B"},
         {"V_0600", "", ""},
         {"V_0610", "Totale Crediti verso Clienti", ""},
         {"V_0620", "2) Crediti verso imprese Controllate", "C II 2"},
         {"V_0630", "a) Crediti v/Controllate entro 12 mesi", "C II 2A"},
         {"V_0640", "b) Crediti v/Controllate oltre 12 mesi", "C II 2B"},
         {"V_0650", "", ""},
         {"V_0660", "Totale Crediti verso imprese Controllate", ""},
         {"V_0670", "3) Crediti verso imprese Collegate", "C II 3"},
         {"V_0680", "a) Crediti v/Collegate entro 12 mesi", "C II 3A"},
         {"V_0690", "b) Crediti v/Collegate oltre 12 mesi", "C II 3B"},
         {"V_0700", "", ""},
         {"V_0710", "Totale Crediti verso imprese Collegate", ""},
         {"V_0720", "4) Crediti verso imprese Controllanti", "C II 4"},
         {"V_0730", "a) Crediti v/Controllanti entro 12 mesi", "C II 4A"},
         {"V_0740", "b) Crediti v/Controllanti oltre 12 mesi", "C II 4B"},
         {"V_0750", "", ""},
         {"V_0760", "Totale Crediti verso imprese Controllanti", ""},
         {"V_0770", "4 bis) Crediti Tributari", "C II 4B"},
         {"V_0780", "a) Crediti Tributari entro 12 mesi", "C II 4BA"},
         {"V_0790", "b) Crediti Tributari oltre 12 mesi", "C II 4BB"},
         {"V_0800", "", ""},
         {"V_0810", "Totale Crediti Tributari", ""},
         {"V_0820", "4 ter) Imposte Anticipate", "C II 4T"},
         {"V_0830", "a) Imposte Anticipate entro 12 mesi", "C II 4TA"},
         {"V_0840", " b) Imposte Anticipate oltre 12 mesi", "C II 4TB"},
         {"V_0850", "", ""},
         {"V_0860", "Totale Imposte Anticipate", ""},
         {"V_0870", "5) Crediti verso Altri", "C II 5"},
         {"V_0880", "a) Crediti verso Altri entro 12 mesi", "C II 5A"},
         {"V_0890", "b) Crediti verso Altri oltre 12 mesi", "C II 5B"},
         {"V_0900", "", ""},
         {"V_0910", "Totale Crediti verso Altri", ""},
         {"V_0920", "", ""},
         {"V_0930", "Totale Crediti", ""},
         {"V_0940", "III - Attivit" + '\u00E0' + " finanziarie non Immobilizzate", "C III"},
         {"V_0950", "1) Partecipazioni in imprese Controllate", "C III 1"},
         {"V_0960", "2) Partecipazioni in imprese Collegate", "C III 2"},
         {"V_0970", "3) Partecipazioni in imprese Controllanti", "C III 3"},
         {"V_0980", "4) Altre Partecipazioni", "C III 4"},
         {"V_0990", "5) Azioni Proprie", "C III 5"},
         {"V_1000", "6) Altri Titoli", "C III 6"},
         {"V_1010", "", ""},
         {"V_1020", "Totale Attivit" + '\u00E0' + " Finanziarie non Immobilizzate", ""},
         {"V_1030", "IV - Disponibilit" + '\u00E0' + " Liquide", "C IV"},
         {"V_1040", "1) Depositi Bancari e Postali", "C IV 1"},
         {"V_1050", "2) Assegni", "C IV 2"},
         {"V_1060", "3) Danaro e Valori in Cassa", "C IV 3"},
         {"V_1070", "", ""},
         {"V_1080", "Totale Disponibilit" + '\u00E0' + " Liquide", ""},
         {"V_1090", "", ""},
         {"V_1100", "TOTALE ATTIVO CIRCOLANTE (C)", ""},
         {"V_1110", "D) RATEI E RISCONTI ATTIVI", "D"},
         {"V_1120", "1) Disaggio su Prestiti", "D 1"},
         {"V_1130", "2) Altri Ratei e Risconti Attivi", "D 2"},
         {"V_1140", "", ""},
         {"V_1150", "TOTALE RATEI E RISCONTI ATTIVI (D)", ""},
         {"V_1160", "", ""},
         {"V_1170", "TOTALE ATTIVO", ""},
         {"V_1180", "STATO PATRIMONIALE PASSIVO", ""},
         {"V_1190", "A) PATRIMONIO NETTO", "A"},
         {"V_1200", "I - Capitale", "A I"},
         {"V_1210", "II - Riserva da Sovrapprezzo delle Azioni", "A II"},
         {"V_1220", "III - Riserva di Rivalutazione", "A III"},
         {"V_1230", "IV - Riserva Legale", "A IV"},
         {"V_1240", "V - Riserve Statutarie", "A V"},
         {"V_1250", "VI - Riserva per Azioni Proprie in portafoglio", "A VI"},
         {"V_1260", "VII - Altre Riserve, distintamente indicate", "A VII"},
         {"V_1270", "1) Riserve facoltative", "A VII 1"},
         {"V_1280", "2) Contributi in c/capitale per investimenti", "A VII 2"},
         {"V_1290", "3) Riserve a regimi fiscali speciali", "A VII 3"},
         {"V_1300", "4) Riserva per utili non distribuibili", "A VII 4"},
         {"V_1310", "5) Riserva di trasformazione", "A VII 5"},
         {"V_1320", "6) Riserva per azioni proprie da acquistare", "A VII 6"},
         {"V_1330", "7) Altre riserve", "A VII 7"},
         {"V_1340", "8) Riserve di arrotondamento", "A VII 8"},
         {"V_1350", "9) Riserva acc. Sopravvenienze Attive", "A VII 9"},
         {"V_1360", "", ""},
         {"V_1370", "Totale Altre Riserve", ""},
         {"V_1380", "VIII - Utili (Perdite) portati a nuovo", "A VIII"},
         {"V_1390", "IX - Utile (Perdita) dell'esercizio", "A IX"},
         {"V_1400", "", ""},
         {"V_1410", "TOTALE PATRIMONIO NETTO (A)", ""},
         {"V_1420", "B) FONDI PER RISCHI E ONERI", "B"},
         {"V_1430", "1) Fondo per Trattamento di quiescenza e simili", "B 1"},
         {"V_1440", "2) Fondo per Imposte, anche differite", "B 2"},
         {"V_1450", "3) Altri Fondi", "B 3"},
         {"V_1460", "", ""},
         {"V_1470", "TOTALE FONDI PER RISCHI E ONERI (B)", ""},
         {"V_1480", "", ""},
         {"V_1490", "C) TRATTAMENTO DI FINE RAPPORTO DI LAVORO", "C"},
         {"V_1500", "D) DEBITI", "D"},
         {"V_1510", "1) Debiti per Obbligazioni Ordinarie", "D 1"},
         {"V_1520", "a) Debiti per Obbligazioni Ord. entro 12 mesi", "D 1A"},
         {"V_1530", "b) Debiti per Obbligazioni Ord. oltre 12 mesi", "D 1B"},
         {"V_1540", "", ""},
         {"V_1550", "Totale Debiti per Obbligazioni Ordinarie", ""},
         {"V_1560", "2) Debiti per Obbligazioni Convertibili", "D 2"},
         {"V_1570", "a) Debiti per Obbligazioni Conv. entro 12 mesi", "D 2A"},
         {"V_1580", "b) Debiti per Obbligazioni Conv. oltre 12 mesi", "D 2B"},
         {"V_1590", "", ""},
         {"V_1600", "Totale Debiti per Obbligazioni Convertibili", ""},
         {"V_1610", "3) Debiti v/Soci per Finanziamenti", "D 3"},
         {"V_1620", "a) Debiti v/Soci per Finanziam. entro 12 mesi", "D 3A"},
         {"V_1630", "b) Debiti v/Soci per Finanziam. oltre 12 mesi", "D 3B"},
         {"V_1640", "", ""},
         {"V_1650", "Totale Debiti v/Soci per Finanziamenti", ""},
         {"V_1660", "4) Debiti verso Banche", "D 4"},
         {"V_1670", "a) Debiti verso Banche entro 12 mesi", "D 4A"},
         {"V_1680", "b) Debiti verso Banche oltre 12 mesi", "D 4B"},
         {"V_1690", "", ""},
         {"V_1700", "Totale Debiti verso Banche", ""},
         {"V_1710", "5) Debiti v/altri Finanziatori", "D 5"},
         {"V_1720", "a) Debiti v/altri Finanziatori entro 12 mesi", "D 5A"},
         {"V_1730", "b) Debiti v/altri Finanziatori oltre 12 mesi", "D 5B"},
         {"V_1740", "", ""},
         {"V_1750", "Totale Debiti v/altri Finanziatori", ""},
         {"V_1760", "6) Debiti per Acconti", "D 6"},
         {"V_1770", "a) Debiti per Acconti entro 12 mesi", "D 6A"},
         {"V_1780", "b) Debiti per Acconti oltre 12 mesi", "D 6B"},
         {"V_1790", "", ""},
         {"V_1800", "Totale Debiti per Acconti", ""},
         {"V_1810", "7) Debiti verso Fornitori", "D 7"},
         {"V_1820", "a) Debiti verso Fornitori entro 12 mesi", "D 7A"},
         {"V_1830", "b) Debiti verso Fornitori oltre 12 mesi", "D 7B"},
         {"V_1840", "", ""},
         {"V_1850", "Totale Debiti verso Fornitori", ""},
         {"V_1860", "8) Debiti da Titoli di Credito", "D 8"},
         {"V_1870", "a) Debiti da Titoli di Credito entro 12 mesi", "D 8A"},
         {"V_1880", "b) Debiti da Titoli di Credito oltre 12 mesi", "D 8B"},
         {"V_1890", "", ""},
         {"V_1900", "Totale Debiti da Titoli di Credito", ""},
         {"V_1910", "9) Debiti v/Imprese Controllate", "D 9"},
         {"V_1920", "a) Debiti v/Imprese Controllate entro 12 mesi", "D 9A"},
         {"V_1930", "b) Debiti v/Imprese Controllate oltre 12 mesi", "D 9B"},
         {"V_1940", "", ""},
         {"V_1950", "Totale Debiti v/Imprese Controllate", ""},
         {"V_1960", "10) Debiti v/Imprese Collegate", "D 10"},
         {"V_1970", "a) Debiti v/Imprese Collegate entro 12 mesi", "D 10A"},
         {"V_1980", "b) Debiti v/Imprese Collegate oltre 12 mesi", "D 10B"},
         {"V_1990", "", ""},
         {"V_2000", "Totale Debiti v/Imprese Collegate", ""},
         {"V_2010", "11) Debiti verso Controllanti", "D 11"},
         {"V_2020", "a) Debiti verso Controllanti entro 12 mesi", "D 11A"},
         {"V_2030", "b) Debiti verso Controllanti oltre 12 mesi", "D 11B"},
         {"V_2040", "", ""},
         {"V_2050", "Totale Debiti verso Controllanti", ""},
         {"V_2060", "12) Debiti Tributari", "D 12"},
         {"V_2070", "a) Debiti Tributari entro 12 mesi", "D 12A"},
         {"V_2080", "b) Debiti Tributari oltre 12 mesi", "D 12B"},
         {"V_2090", "", ""},
         {"V_2100", "Totale Debiti Tributari", ""},
         {"V_2110", "13) Debiti v/Istituti di Previdenza", "D 13"},
         {"V_2120", "a) Debiti v/Istituti Previdenza entro 12 mesi", "D 13A"},
         {"V_2130", "b) Debiti v/Istituti Previdenza oltre 12 mesi", "D 13B"},
         {"V_2140", "", ""},
         {"V_2150", "Totale Debiti v/Istituti di Previdenza", ""},
         {"V_2160", "14) Atri Debiti", "D 14"},
         {"V_2170", "a) Atri Debiti entro 12 mesi", "D 14A"},
         {"V_2180", "b) Atri Debiti oltre 12 mesi", "D 14B"},
         {"V_2190", "", ""},
         {"V_2200", "Totale Atri Debiti", ""},
         {"V_2210", "", ""},
         {"V_2220", "TOTALE DEBITI (D)", ""},
         {"V_2230", "E) RATEI E RISCONTI PASSIVI", "E"},
         {"V_2240", "1) Aggio su Prestiti", "E 1"},
         {"V_2250", "2) Altri Ratei e Risconti Passivi", "E 2"},
         {"V_2260", "", ""},
         {"V_2270", "TOTALE RATEI E RISCONTI PASSIVI (E)", ""},
         {"V_2280", "", ""},
         {"V_2290", "TOTALE PASSIVO", ""},
         {"V_2300", "CONTO ECONOMICO", ""},
         {"V_2310", "A) VALORE DELLA PRODUZIONE", "A"},
         {"V_2320", "1) Ricavi delle Vendite e delle Prestazioni", "A 1"},
         {"V_2330", "2) Var. rim. prod. in corso di lav.,semilav. PF", "A 2"},
         {"V_2340", "3) Variazioni dei lavori in corso su ordinaz.", "A 3"},
         {"V_2350", "4) Incrementi di Immobilizz. per lav. interni", "A 4"},
         {"V_2360", "5) Altri Ricavi e Proventi", "A 5"},
         {"V_2370", "a) Ricavi e proventi diversi", "A 5A"},
         {"V_2380", "b) Contributi in Conto Esercizio", "A 5B"},
         {"V_2390", "", ""},
         {"V_2400", "TOTALE VALORE DELLA PRODUZIONE (A)", ""},
         {"V_2410", "B) COSTI DELLA PRODUZIONE", "B"},
         {"V_2420", "6) Costi mat. prime, sussid., di consumo e merci", "B 6"},
         {"V_2430", "7) Costi per Servizi", "B 7"},
         {"V_2440", "8) Costi per godimento di beni di terzi", "B 8"},
         {"V_2450", "9) Costi per il Personale", "B 9"},
         {"V_2460", "a) Salari e Stipendi", "B 9 A"},
         {"V_2470", "b) Oneri Sociali", "B 9 B"},
         {"V_2480", "c) Trattamento di Fine Rapporto", "B 9 C"},
         {"V_2490", "d) Trattamento di quiescenza e simili", "B 9 D"},
         {"V_2500", "e) Altri costi per il personale", "B 9 E"},
         {"V_2510", "", ""},
         {"V_2520", "Totale Costi per il Personale", ""},
         {"V_2530", "10) Ammortamenti e Svalutazioni", "B 10"},
         {"V_2540", "a) Amm.to Immobilizzazioni Immateriali", "B 10 A"},
         {"V_2550", "b) Amm.to Immobilizzazioni Materiali", "B 10 B"},
         {"V_2560", "c) Altre svalutazioni delle immobilizzazioni", "B 10 C"},
         {"V_2570", "d1) Svalutazione crediti attivo circolante", "B 10 D1"},
         {"V_2580", "d2) Svalutazioni disponibilit" + '\u00E0' + " liquide", "B 10 D2"},
         {"V_2590", "", ""},
         {"V_2600", "Totale Ammortamenti e Svalutazioni", ""},
         {"V_2610", "11) Variazioni delle rimanenze Materie e Merci", "B 11"},
         {"V_2620", "12) Accantonamenti per Rischi", "B 12"},
         {"V_2630", "13) Altri Accantonamenti", "B 13"},
         {"V_2640", "14) Oneri diversi di gestione", "B 14"},
         {"V_2650", "", ""},
         {"V_2660", "TOTALE COSTI DELLA PRODUZIONE (B)", ""},
         {"V_2670", "", ""},
         {"V_2680", "DIFFERENZA TRA VALORE E COSTI DELLA PRODUZIONE", ""},
         {"V_2690", "C) PROVENTI E ONERI FINANZIARI", "C"},
         {"V_2700", "15) Proventi da Partecipazioni", "C 15"},
         {"V_2710", "a) in Imprese Controllate", "C 15 A"},
         {"V_2720", "b) in imprese Collegate", "C 15 B"},
         {"V_2730", "c) in altre imprese", "C 15 C"},
         {"V_2740", "", ""},
         {"V_2750", "Totale Proventi da Partecipazioni", ""},
         {"V_2760", "16) Altri Proventi Finanziari", "C 16"},
         {"V_2770", "a) da crediti iscritti nelle Immobilizzazioni", "C 16 A"},
         {"V_2780", "1) verso imprese Controllate", "C 16 A1"},
         {"V_2790", "2) verso imprese Collegate", "C 16 A2"},
         {"V_2800", "3) verso imprese Controllanti", "C 16 A3"},
         {"V_2810", "4) verso altre imprese", "C 16 A4"},
         {"V_2820", "", ""},
         {"V_2830", "Totale proventi da crediti iscritti nelle immob.", ""},
         {"V_2840", "b) da titoli iscritti nelle immobilizzazioni", "C 16 B"},
         {"V_2850", "c) da titoli iscritti nell'attivo circolante", "C 16 C"},
         {"V_2860", "d) Proventi diversi dai precedenti", "C 16 D"},
         {"V_2870", "1) da imprese Controllate", "C 16 D1"},
         {"V_2880", "2) da imprese Collegate", "C 16 D2"},
         {"V_2890", "3) da imprese Controllanti", "C 16 D3"},
         {"V_2900", "4) da altre imprese", "C 16 D4"},
         {"V_2910", "", ""},
         {"V_2920", "Totale proventi diversi", ""},
         {"V_2930", "", ""},
         {"V_2940", "Totale Altri Proventi Finanziari", ""},
         {"V_2950", "", ""},
         {"V_2960", "17) Interessi e altri oneri finanziari", "C 17"},
         {"V_2970", "a) verso imprese Controllate", "C 17 A"},
         {"V_2980", "b) verso imprese Collegate", "C 17 B"},
         {"V_2990", "c) verso imprese Controllanti", "C 17 C"},
         {"V_3000", "d) Verso altri", "C 17 D"},
         {"V_3010", "", ""},
         {"V_3020", "Totale interessi e altri oneri finanziari", ""},
         {"V_3030", "17 bis) Utili e Perdite su Cambi", "C 17 BIS"},
         {"V_3040", "", ""},
         {"V_3050", "TOTALE PROVENTI E ONERI FINANZIARI (C)", ""},
         {"V_3060", "D) RETTIFICHE DI VALORE DI ATTIVITA' FINANZIARIE", "D"},
         {"V_3070", "18) Rivalutazioni", "D 18"},
         {"V_3080", "a) Rivalutazioni di Partecipazione", "D 18 A"},
         {"V_3090", "b) Rivalutazioni di Immobilizz. Finanziarie", "D 18 B"},
         {"V_3100", "c) Rivalutazioni titoli in attivo circolante", "D 18 C"},
         {"V_3110", "", ""},
         {"V_3120", "Totale Rivalutazioni", ""},
         {"V_3130", "19) Svalutazioni", "D 19"},
         {"V_3140", "a) Svalutazioni di Partecipazioni", "D 19 A"},
         {"V_3150", "b) Svalutazioni di Immobilizz. Finanziarie", "D 19 B"},
         {"V_3160", "c) Svalutazioni titoli in attivo circolante", "D 19 C"},
         {"V_3170", "", ""},
         {"V_3180", "Totale Svalutazioni", ""},
         {"V_3190", "", ""},
         {"V_3200", "TOTALE RETTIFICHE ATTIVITA' FINANZIARIE (D)", ""},
         {"V_3210", "E) PROVENTI E ONERI STRAORDINARI", "E"},
         {"V_3220", "20) Proventi Straordinari", "E 20"},
         {"V_3230", "a) Plusvalenze da alienazione", "E 20 A"},
         {"V_3240", "b) Altri proventi straordinari", "E 20 B"},
         {"V_3250", "c) Differenze di arrotondamento", "E 20 C"},
         {"V_3260", "", ""},
         {"V_3270", "Totale Proventi Straordinari", ""},
         {"V_3280", "21) Oneri Straordinari", "E 21"},
         {"V_3290", "a) Minusvalenze da alienazione", "E 21 A"},
         {"V_3300", "b) Imposte relative ad esercizi precedenti", "E 21 B"},
         {"V_3310", "c) Altri oneri straordinari", "E 21 C"},
         {"V_3320", "d) Differenze di arrotondamento", "E 21 D"},
         {"V_3330", "", ""},
         {"V_3340", "Totale Oneri Straordinari", ""},
         {"V_3350", "", ""},
         {"V_3360", "TOTALE DELLE PARTITE STRAORDINARIE (E)", ""},
         {"V_3370", "", ""},
         {"V_3380", "RISULTATO PRIMA DELLE IMPOSTE", ""},
         {"V_3390", "", ""},
         {"V_3400", "22.a) Imposte Correnti", "22 A"},
         {"V_3410", "22.b) Imposte Differite", "22 B"},
         {"V_3420", "22) IMPOSTE SUL REDDITO DELL'ESERCIZIO", ""},
         {"V_3430", "", ""},
         {"V_3440", "23) UTILE (PERDITE) DELL'ESERCIZIO", ""}};

        // Selects AZ_CODICE from every row of AZIENDE with no WHERE clause, so the layout is
        // written for each company in the table. If the table is empty, the outer loop runs zero
        // times and nothing is written.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT AZ_CODICE FROM AZIENDE");
        // Materialises the query result as a DaoList; each row holds one column, so column index 0
        // is the company code read in the loop.
        DaoList dlAzi = dq.getDaoList();

        // Insert or update every reclassification row for each company
        for (int nAzi = 0; nAzi < dlAzi.size(); nAzi++) {
            // Reads column 0 of row nAzi and passes it through DaoString.getNotNullString. The
            // result becomes the RB_FILTER key for all rows written for this company.
            String azienda = DaoString.getNotNullString(dlAzi.getValue(nAzi, 0));
            // Walks every layout triple for the current company, so the statement count is
            // companies times rows. For example, 3 companies and 344 triples give 1032
            // executeUpdate calls, all on the one connection.
            for (String[] row : arrays) {
                // The try wraps a single row, so an exception from building or running one
                // statement skips only that row. The loop then goes on to the next triple and,
                // after the last one, to the next company.
                try {
                    // A fresh DaoQueryDML is built for every row, so keys and fields from the
                    // previous row never carry over into the next statement; the target table is
                    // always RICLASS_BILANCIO.
                    DaoQueryDML insUpd = new DaoQueryDML(p_connection, "RICLASS_BILANCIO");
                    // RB_FILTER carries the company code, so each company owns its own copy of the
                    // layout in the same table, and rows of different companies never share a key
                    // pair.
                    insUpd.addKey(new KeyValue("RB_FILTER", Types.VARCHAR, azienda));
                    // RB_CODICE carries the row code, such as V_0580. Paired with RB_FILTER it
                    // forms the key, and because each code appears once in the array, no two
                    // statements for one company use the same key pair.
                    insUpd.addKey(new KeyValue("RB_CODICE", Types.VARCHAR, row[0]));

                    // The description is passed exactly as written in the array, including empty
                    // strings for spacer rows and the leading space on the V_0840 text; accented
                    // letters come from the Unicode escapes joined into the string literals.
                    insUpd.addField(new FieldValue("RB_DESCR", Types.VARCHAR, row[1]));
                    // The reference is written verbatim and may be the empty string for titles,
                    // totals and spacers. For V_0330 it is "B III 2 A1", and V_0740 and V_0770
                    // both carry "C II 4B".
                    insUpd.addField(new FieldValue("RB_RIF", Types.VARCHAR, row[2]));
                    // Every row written by this utility gets the same RB_TIPO constant "V".
                    insUpd.addField(new FieldValue("RB_TIPO", Types.VARCHAR, "V"));

                    // Runs the keyed statement built from the two keys and three fields, with the
                    // flag fixed at true for every row. Because the keys repeat on each run,
                    // calling start a second time targets the same RB_FILTER and RB_CODICE pairs
                    // again.
                    insUpd.executeUpdate(true);
                } catch (Exception ex) {
                    // Records only ex.getMessage() at error level through a logger fetched for
                    // this class, then falls through to the next iteration. The failing company
                    // and row code are not part of the logged text.
                    new DaoLogger().getLogger(BaUt0109.class).error(ex.getMessage());
                }

            }
        }

        // Returns the flag, which is still true whenever execution reaches this line.
        return res;
    }

    /**
     * Supplies the display text that start shows on the main frame at the beginning of a run.
     */
    public String getName() {
        // Fixed label for this alignment step; the same text is returned on every call.
        return "Allineamenti per riclassificazione 2 - v. 17.0";
    }

    /**
     * Reports that the step may be run again. Repeated runs rebuild one statement per company and
     * layout row using the same key pairs as before.
     */
    public boolean isRepeatable() {
        return true;
    }
    
}
