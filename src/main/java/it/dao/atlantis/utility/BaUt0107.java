/*
 * Builds the balance-sheet reclassification setup for every company in the database. start first
 * has DaoSchemaGenerateTable create or align the RICLASS_BILANCIO table from the application
 * schema. It then marks rows whose RB_TIPO is null or empty with 'P'. Finally it writes a fixed
 * list of code/description pairs with type 'V' once per company code read from AZIENDE.
 * setConnection must be called before start, because every query and the schema lookup use the
 * stored connection. Only the table-generation outcome reaches the returned boolean, while
 * failures on single code rows are logged and skipped.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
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
 * Classe di procedura utility per la creazione della tabella di
 * riclassificazione del bilancio e dei relativi codici per ogni azienda.
 */
public class BaUt0107 implements DaoUtility {

	/**
	 * JDBC connection shared by the schema generator, the UPDATE, the AZIENDE query and every
	 * per-row write in start; it stays null until setConnection is called.
	 */
	private Connection p_connection;
	/**
	 * Logger for this class, created in the constructor.
	 */
	private Logger p_log;
	/**
	 * Main frame taken from the singleton provider when the object is built, since field
	 * initializers run before the constructor body; start uses it for the progress message and for
	 * the catalog and schema names handed to the table generator.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	/**
	 * Only prepares the logger; the connection is supplied separately through setConnection.
	 */
	public BaUt0107()
	{
		p_log = new DaoLogger().getLogger(BaUt0107.class);
	}

	/**
	 * Stores the connection to be used by start; nothing is opened, checked or closed here, so the
	 * caller keeps ownership of its lifecycle.
	 */
	public void setConnection(Connection c)
	{
		p_connection = c;
	}
	
	/**
	 * Runs the whole procedure in a fixed order: generate the table, tag untyped rows as 'P', then
	 * write the 'V' codes for each company. The order matters because the UPDATE must run before
	 * the inserts so that, within one run, it touches only rows that were already present.
	 * Exceptions thrown before the per-row loop are not caught here and end start early;
	 * exceptions inside the loop are swallowed row by row. The result reflects only the generate
	 * call.
	 */
	public boolean start() throws SQLException
	{
		// Starts true and is combined with &=, so a single false from a contributing step makes
		// the final result false. Only the table generation feeds into it.
		boolean res = true;
		// genera la tabella
		p_mainframe.showMessage(getName(), 3);
		// The application schema container is looked up for this connection, and its table
		// container holds the definition that the generator uses for RICLASS_BILANCIO.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		
		// Creates or aligns RICLASS_BILANCIO in the catalog and schema currently selected in the
		// main frame. Its boolean outcome is the only value that changes res. Execution continues
		// to the UPDATE and inserts even when it returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, 
				p_mainframe.getCatalog(), p_mainframe.getSchema(), 
				schema, "RICLASS_BILANCIO", false);
		// COALESCE(RB_TIPO,'')='' matches both NULL and empty-string types in one condition. For
		// example, a row with RB_TIPO NULL and one with RB_TIPO '' both become 'P', while rows
		// already set to 'V' are left alone. This means rows written with 'V' by an earlier run
		// are not re-tagged on a repeat run.
		DaoQuery upd = new DaoQuery(p_connection, 
				"UPDATE RICLASS_BILANCIO SET RB_TIPO='P'"+
				" WHERE COALESCE(RB_TIPO,'')=''");
		// Executed before the code rows are written, so the 'V' rows added below in this same run
		// are never affected by this UPDATE.
		upd.executeUpdate();
		
		// Each inner array is a pair: index 0 is the code stored in RB_CODICE and index 1 is the
		// description stored in RB_DESCR. Codes rise in steps of 10 from V_0010 to V_3440, and
		// rows whose description is a dash line act as separator entries with their own codes. The
		// trailing comma inside the V_0360 initializer is legal Java and still yields a
		// two-element row.
		String arrays[][] =
		{
				{ "V_0010" , "STATO PATRIMONIALE ATTIVO" 			},
				{ "V_0020" , "A) CREDITI V/SOCI PER VERSAMENTI ANCORA DOVUTI"	 			},
				{ "V_0030" , "A.1) Capitale sottoscritto non richiamato"	 			},
				{ "V_0040" , "A.2) Capitale sottoscritto richiamato non versato"	 			},
				{ "V_0050" , "----------"		 			},
				{ "V_0060" , "TOTALE CREDITI VERSO SOCI"	 			},
				{ "V_0070" , "B) IMMOBILIZZAZIONI"	 			},
				{ "V_0080" , "B.I) Immobilizzazioni immateriali"	 			},
				{ "V_0090" , "B.I.1) Costi di Impianto e di Ampliamento"	 			},
				{ "V_0100" , "B.I.2) Costi di Ricerca, di Sviluppo e Pubblicità"	 			},
				{ "V_0110" , "B.I.3) Diritti di Brevetto Industriale"	 			},
				{ "V_0120" , "B.I.4) Concessioni, Licenze, Marchi e diritti"	 			},
				{ "V_0130" , "B.I.5) Avviamento"	 			},
				{ "V_0140" , "B.I.6) Immobilizzazioni in corso e acconti"	 			},
				{ "V_0150" , "B.I.7) Altre Immobilizzazioni Immateriali"	 			},
				{ "V_0160" , "----------"	 			},
				{ "V_0170" , "Totale Immobilizzazioni Immateriali"	 			},
				{ "V_0180" , "B.II) Immobilizzazioni Materiali"	 			},
				{ "V_0190" , "B.II.1) Terreni e Fabbricati"	 			},
				{ "V_0200" , "B.II.2) Impianti e Macchinario"	 			},
				{ "V_0210" , "B.II.3) Attrezzature industriali e commerciali"	 			},
				{ "V_0220" , "B.II.4) Altri beni Materiali"	 			},
				{ "V_0230" , "B.II.5) Immobilizzazioni in corso e acconti"	 			},
				{ "V_0240" , "----------"	 			},
				{ "V_0250" , "Totale Immobilizzazioni Materiali"	 			},
				{ "V_0260" , "B.III) Immobilizzazioni Finanziarie"		 			},
				{ "V_0270" , "B.III.1) Partecipazioni"	 			},
				{ "V_0280" , "B.III.1.a) Partecipazioni in imprese Controllate"	 			},
				{ "V_0290" , "B.III.1.b) Partecipazioni in imprese Collegate"	 			},
				{ "V_0300" , "B.III.1.c) Partecipazioni in imprese Controllanti"	 			},
				{ "V_0310" , "B.III.1.d) Partecipazioni in altre imprese"	 			},
				{ "V_0320" , "B.III.2) Crediti"	 			},
				{ "V_0330" , "B.III.2.a.1) Crediti v/Controllate entro 12 mesi"	 			},
				{ "V_0340" , "B.III.2.a.2) Crediti v/Controllate oltre 12 mesi"	 			},
				{ "V_0350" , "B.III.2.b.1) Crediti v/Collegate entro 12 mesi"	 			},
				{ "V_0360" , "B.III.2.b.2) Crediti v/Collegate oltre 12 mesi",	 			},
				{ "V_0370" , "B.III.2.c.1) Crediti v/Controllanti entro 12 mesi"	 			},
				{ "V_0380" , "B.III.2.c.2) Crediti v/Controllanti oltre 12 mesi"	 			},
				{ "V_0390" , "B.III.2.d.1) Crediti verso Altri entro 12 mesi"	 			},
				{ "V_0400" , "B.III.2.d.2) Crediti verso Altri oltre 12 mesi"	 			},
				{ "V_0410" , "B.III.3) Altri Titoli"	 			},
				{ "V_0420" , "B.III.4) Azioni Proprie"	 			},
				{ "V_0430" , "----------"	 			},
				{ "V_0440" , "Totale Immobilizzazioni Finanziarie"	 			},
				{ "V_0450" , "----------"	 			},
				{ "V_0460" , "TOTALE IMMOBILIZZAZIONI"	 			},
				{ "V_0470" , "C) ATTIVO CIRCOLANTE"	 			},
				{ "V_0480" , "C.I) Rimanenze"	 			},
				{ "V_0490" , "C.I.1) Materie prime, sussidiarie e di consumo"	 			},
				{ "V_0500" , "C.I.2) Prodotti in corso di lav. e semilavorati"	 			},
				{ "V_0510" , "C.I.3) Lavori in corso su ordinazione"	 			},
				{ "V_0520" , "C.I.4) Prodotti finiti e merci"	 			},
				{ "V_0530" , "C.I.5) Acconti"	 			},
				{ "V_0540" , "----------"	 			},
				{ "V_0550" , "Totale Rimanenze"	 			},
				{ "V_0560" , "C.II) Crediti"	 			},
				{ "V_0570" , "C.II.1) Crediti verso Clienti"	 			},
				{ "V_0580" , "C.II.1.a) Crediti verso Clienti entro 12 mesi"	 			},
				{ "V_0590" , "C.II.1.b) Crediti verso Clienti oltre 12 mesi"	 			},
				{ "V_0600" , "----------"	 			},
				{ "V_0610" , "Totale Crediti verso Clienti"	 			},
				{ "V_0620" , "C.II.2) Crediti verso imprese Controllate"	 			},
				{ "V_0630" , "C.II.2.a) Crediti v/Controllate entro 12 mesi"	 			},
				{ "V_0640" , "C.II.2.b) Crediti v/Controllate oltre 12 mesi"	 			},
				{ "V_0650" , "----------"	 			},
				{ "V_0660" , "Totale Crediti verso imprese Controllate"	 			},
				{ "V_0670" , "C.II.3) Crediti verso imprese Collegate"	 			},
				{ "V_0680" , "C.II.3.a) Crediti v/Collegate entro 12 mesi"	 			},
				{ "V_0690" , "C.II.3.b) Crediti v/Collegate oltre 12 mesi"	 			},
				{ "V_0700" , "----------"	 			},
				{ "V_0710" , "Totale Crediti verso imprese Collegate"	 			},
				{ "V_0720" , "C.II.4) Crediti verso imprese Controllanti"	 			},
				{ "V_0730" , "C.II.4.a) Crediti v/Controllanti entro 12 mesi"	 			},
				{ "V_0740" , "C.II.4.b) Crediti v/Controllanti oltre 12 mesi"	 			},
				{ "V_0750" , "----------"	 			},
				{ "V_0760" , "Totale Crediti verso imprese Controllanti"	 			},
				{ "V_0770" , "C.II.4 bis) Crediti Tributari"	 			},
				{ "V_0780" , "C.II.4 bis.a) Crediti Tributari entro 12 mesi"	 			},
				{ "V_0790" , "C.II.4 bis.b) Crediti Tributari oltre 12 mesi"	 			},
				{ "V_0800" , "----------"	 			},
				{ "V_0810" , "Totale Crediti Tributari"	 			},
				{ "V_0820" , "C.II.4 ter) Imposte Anticipate"	 			},
				{ "V_0830" , "C.II.4 ter.a) Imposte Anticipate entro 12 mesi"	 			},
				{ "V_0840" , "C.II.4 ter.b) Imposte Anticipate oltre 12 mesi"	 			},
				{ "V_0850" , "----------"	 			},
				{ "V_0860" , "Totale Imposte Anticipate"	 			},
				{ "V_0870" , "C.II.5) Crediti verso Altri"	 			},
				{ "V_0880" , "C.II.5.a) Crediti verso Altri entro 12 mesi"	 			},
				{ "V_0890" , "C.II.5.b) Crediti verso Altri oltre 12 mesi"	 			},
				{ "V_0900" , "----------"	 			},
				{ "V_0910" , "Totale Crediti verso Altri"	 			},
				{ "V_0920" , "----------"	 			},
				{ "V_0930" , "Totale Crediti"	 			},
				{ "V_0940" , "C.III) Attività finanziarie non Immobilizzate"	 			},
				{ "V_0950" , "C.III.1) Partecipazioni in imprese Controllate"	 			},
				{ "V_0960" , "C.III.2) Partecipazioni in imprese Collegate"	 			},
				{ "V_0970" , "C.III.3) Partecipazioni in imprese Controllanti"	 			},
				{ "V_0980" , "C.III.4) Altre Partecipazioni"	 			},
				{ "V_0990" , "C.III.5) Azioni Proprie"	 			},
				{ "V_1000" , "C.III.6) Altri Titoli"	 			},
				{ "V_1010" , "----------"	 			},
				{ "V_1020" , "Totale Attività Finanziarie non Immobilizzate"	 			},
				{ "V_1030" , "C.IV) Disponibilità Liquide"	 			},
				{ "V_1040" , "C.IV.1) Depositi Bancari e Postali"	 			},
				{ "V_1050" , "C.IV.2) Assegni"	 			},
				{ "V_1060" , "C.IV.3) Danaro e Valori in Cassa"	 			},
				{ "V_1070" , "----------"	 			},
				{ "V_1080" , "Totale Disponibilità Liquide"	 			},
				{ "V_1090" , "----------"	 			},
				{ "V_1100" , "TOTALE ATTIVO CIRCOLANTE"	 			},
				{ "V_1110" , "D) RATEI E RISCONTI ATTIVI"	 			},
				{ "V_1120" , "D.1) Disaggio su Prestiti"	 			},
				{ "V_1130" , "D.2) Altri Ratei e Risconti Attivi"	 			},
				{ "V_1140" , "----------"	 			},
				{ "V_1150" , "TOTALE RATEI E RISCONTI ATTIVI"	 			},
				{ "V_1160" , "----------"	 			},
				{ "V_1170" , "TOTALE ATTIVO"	 			},
				{ "V_1180" , "STATO PATRIMONIALE PASSIVO"	 			},
				{ "V_1190" , "A) PATRIMONIO NETTO"	 			},
				{ "V_1200" , "A.I) Capitale"	 			},
				{ "V_1210" , "A.II) Riserva da Sovrapprezzo delle Azioni"	 			},
				{ "V_1220" , "A.III) Riserva di Rivalutazione"	 			},
				{ "V_1230" , "A.IV) Riserva Legale"	 			},
				{ "V_1240" , "A.V) Riserve Statutarie"	 			},
				{ "V_1250" , "A.VI) Riserva per Azioni Proprie in portafoglio"	 			},
				{ "V_1260" , "A.VII) Altre Riserve, distintamente indicate"	 			},
				{ "V_1270" , "A.VII.1) Riserve facoltative"	 			},
				{ "V_1280" , "A.VII.2) Contributi in c/capitale per investimenti"	 			},
				{ "V_1290" , "A.VII.3) Riserve a regimi fiscali speciali"	 			},
				{ "V_1300" , "A.VII.4) Riserva per utili non distribuibili"	 			},
				{ "V_1310" , "A.VII.5) Riserva di trasformazione"	 			},
				{ "V_1320" , "A.VII.6) Riserva per azioni proprie da acquistare"	 			},
				{ "V_1330" , "A.VII.7) Altre riserve"	 			},
				{ "V_1340" , "A.VII.8) Riserve di arrotondamento"	 			},
				{ "V_1350" , "A.VII.9) Riserva acc. Sopravvenienze Attive"	 			},
				{ "V_1360" , "----------"	 			},
				{ "V_1370" , "Totale Altre Riserve"	 			},
				{ "V_1380" , "A.VIII) Utili (Perdite) portati a nuovo"	 			},
				{ "V_1390" , "A.IX) Utile (Perdita) dell''esercizio"	 			},
				{ "V_1400" , "----------"	 			},
				{ "V_1410" , "TOTALE PATRIMONIO NETTO"	 			},
				{ "V_1420" , "B) FONDI PER RISCHI E ONERI"	 			},
				{ "V_1430" , "B.1) Fondo per Trattamento di quiescenza e simili"	 			},
				{ "V_1440" , "B.2) Fondo per Imposte, anche differite"	 			},
				{ "V_1450" , "B.3) Altri Fondi"	 			},
				{ "V_1460" , "----------"	 			},
				{ "V_1470" , "TOTALE FONDI PER RISCHI E ONERI"	 			},
				{ "V_1480" , "----------"	 			},
				{ "V_1490" , "C) TRATTAMENTO DI FINE RAPPORTO DI LAVORO"	 			},
				{ "V_1500" , "D) DEBITI"	 			},
				{ "V_1510" , "D.1) Debiti per Obbligazioni Ordinarie"	 			},
				{ "V_1520" , "D.1.a) Debiti per Obbligazioni Ord. entro 12 mesi"	 			},
				{ "V_1530" , "D.1.b) Debiti per Obbligazioni Ord. oltre 12 mesi"	 			},
				{ "V_1540" , "----------"	 			},
				{ "V_1550" , "Totale Debiti per Obbligazioni Ordinarie"	 			},
				{ "V_1560" , "D.2) Debiti per Obbligazioni Convertibili"	 			},
				{ "V_1570" , "D.2.a) Debiti per Obbligazioni Conv. entro 12 mesi"	 			},
				{ "V_1580" , "D.2.b) Debiti per Obbligazioni Conv. oltre 12 mesi"	 			},
				{ "V_1590" , "----------"	 			},
				{ "V_1600" , "Totale Debiti per Obbligazioni Convertibili"	 			},
				{ "V_1610" , "D.3) Debiti v/Soci per Finanziamenti"	 			},
				{ "V_1620" , "D.3.a) Debiti v/Soci per Finanziam. entro 12 mesi"	 			},
				{ "V_1630" , "D.3.b) Debiti v/Soci per Finanziam. oltre 12 mesi"	 			},
				{ "V_1640" , "----------"	 			},
				{ "V_1650" , "Totale Debiti v/Soci per Finanziamenti"	 			},
				{ "V_1660" , "D.4) Debiti verso Banche"		 			},
				{ "V_1670" , "D.4.a) Debiti verso Banche entro 12 mesi"	 			},
				{ "V_1680" , "D.4.b) Debiti verso Banche oltre 12 mesi"	 			},
				{ "V_1690" , "----------"	 			},
				{ "V_1700" , "Totale Debiti verso Banche"	 			},
				{ "V_1710" , "D.5) Debiti v/altri Finanziatori"		 			},
				{ "V_1720" , "D.5.a) Debiti v/altri Finanziatori entro 12 mesi"	 			},
				{ "V_1730" , "D.5.b) Debiti v/altri Finanziatori oltre 12 mesi"	 			},
				{ "V_1740" , "----------"	 			},
				{ "V_1750" , "Totale Debiti v/altri Finanziatori"	 			},
				{ "V_1760" , "D.6) Debiti per Acconti"		 			},
				{ "V_1770" , "D.6.a) Debiti per Acconti entro 12 mesi"	 			},
				{ "V_1780" , "D.6.b) Debiti per Acconti oltre 12 mesi"	 			},
				{ "V_1790" , "----------"	 			},
				{ "V_1800" , "Totale Debiti per Acconti"	 			},
				{ "V_1810" , "D.7) Debiti verso Fornitori"		 			},
				{ "V_1820" , "D.7.a) Debiti verso Fornitori entro 12 mesi"	 			},
				{ "V_1830" , "D.7.b) Debiti verso Fornitori oltre 12 mesi"	 			},
				{ "V_1840" , "----------"	 			},
				{ "V_1850" , "Totale Debiti verso Fornitori"	 			},
				{ "V_1860" , "D.8) Debiti da Titoli di Credito"		 			},
				{ "V_1870" , "D.8.a) Debiti da Titoli di Credito entro 12 mesi"	 			},
				{ "V_1880" , "D.8.b) Debiti da Titoli di Credito oltre 12 mesi"	 			},
				{ "V_1890" , "----------"	 			},
				{ "V_1900" , "Totale Debiti da Titoli di Credito"	 			},
				{ "V_1910" , "D.9) Debiti v/Imprese Controllate"		 			},
				{ "V_1920" , "D.9.a) Debiti v/Imprese Controllate entro 12 mesi"},
				{ "V_1930" , "D.9.b) Debiti v/Imprese Controllate oltre 12 mesi"},
				{ "V_1940" , "----------"	 			},
				{ "V_1950" , "Totale Debiti v/Imprese Controllate"	 			},
				{ "V_1960" , "D.10) Debiti v/Imprese Collegate"		 			},
				{ "V_1970" , "D.10.a) Debiti v/Imprese Collegate entro 12 mesi"	},
				{ "V_1980" , "D.10.b) Debiti v/Imprese Collegate oltre 12 mesi"	},
				{ "V_1990" , "----------"	 			},
				{ "V_2000" , "Totale Debiti v/Imprese Collegate"	 			},
				{ "V_2010" , "D.11) Debiti verso Controllanti"		 			},
				{ "V_2020" , "D.11.a) Debiti verso Controllanti entro 12 mesi"	},
				{ "V_2030" , "D.11.b) Debiti verso Controllanti oltre 12 mesi"	},
				{ "V_2040" , "----------"	 			},
				{ "V_2050" , "Totale Debiti verso Controllanti"	 			},
				{ "V_2060" , "D.12) Debiti Tributari"	 			},
				{ "V_2070" , "D.12.a) Debiti Tributari entro 12 mesi"	 			},
				{ "V_2080" , "D.12.b) Debiti Tributari oltre 12 mesi"	 			},
				{ "V_2090" , "----------"	 			},
				{ "V_2100" , "Totale Debiti Tributari"	 			},
				{ "V_2110" , "D.13) Debiti v/Istituti di Previdenza"		 			},
				{ "V_2120" , "D.13.a) Debiti v/Istituti Previdenza entro 12 mesi"	},
				{ "V_2130" , "D.13.b) Debiti v/Istituti Previdenza oltre 12 mesi"	},
				{ "V_2140" , "----------"	 			},
				{ "V_2150" , "Totale Debiti v/Istituti di Previdenza"	 			},
				{ "V_2160" , "D.14) Atri Debiti"	 			},
				{ "V_2170" , "D.14.a) Atri Debiti entro 12 mesi"	 			},
				{ "V_2180" , "D.14.b) Atri Debiti oltre 12 mesi"	 			},
				{ "V_2190" , "----------"	 			},
				{ "V_2200" , "Totale Atri Debiti"	 			},
				{ "V_2210" , "----------"	 			},
				{ "V_2220" , "TOTALE DEBITI"	 			},
				{ "V_2230" , "E) RATEI E RISCONTI PASSIVI"	 			},
				{ "V_2240" , "E.1) Aggio su Prestiti"	 			},
				{ "V_2250" , "E.2) Altri Ratei e Risconti Passivi"	 			},
				{ "V_2260" , "----------"	 			},
				{ "V_2270" , "TOTALE RATEI E RISCONTI PASSIVI"	 			},
				{ "V_2280" , "----------"	 			},
				{ "V_2290" , "TOTALE PASSIVO"	 			},
				{ "V_2300" , "CONTO ECONOMICO"	 			},
				{ "V_2310" , "A) VALORE DELLA PRODUZIONE"	 			},
				{ "V_2320" , "A.1) Ricavi delle Vendite e delle Prestazioni"	 			},
				{ "V_2330" , "A.2) Var. rim. prod. in corso di lav.,semilav. PF"	 			},
				{ "V_2340" , "A.3) Variazioni dei lavori in corso su ordinaz."	 			},
				{ "V_2350" , "A.4) Incrementi di Immobilizz. per lav. interni"	 			},
				{ "V_2360" , "A.5) Altri Ricavi e Proventi"	 			},
				{ "V_2370" , "A.5.a) Ricavi e proventi diversi"	 			},
				{ "V_2380" , "A.5.b) Contributi in Conto Esercizio"	 			},
				{ "V_2390" , "----------"	 			},
				{ "V_2400" , "TOTALE VALORE DELLA PRODUZIONE"	 			},
				{ "V_2410" , "B) COSTI DELLA PRODUZIONE"	 			},
				{ "V_2420" , "B.6) Costi mat. prime, sussid., di consumo e merci"	 			},
				{ "V_2430" , "B.7) Costi per Servizi"	 			},
				{ "V_2440" , "B.8) Costi per godimento di beni di terzi"	 			},
				{ "V_2450" , "B.9) Costi per il Personale"	 			},
				{ "V_2460" , "B.9.a) Salari e Stipendi"	 			},
				{ "V_2470" , "B.9.b) Oneri Sociali"	 			},
				{ "V_2480" , "B.9.c) Trattamento di Fine Rapporto"	 			},
				{ "V_2490" , "B.9.d) Trattamento di quiescenza e simili"	 			},
				{ "V_2500" , "B.9.e) Altri costi per il personale"	 			},
				{ "V_2510" , "----------"	 			},
				{ "V_2520" , "Totale Costi per il Personale"	 			},
				{ "V_2530" , "B.10) Ammortamenti e Svalutazioni"	 			},
				{ "V_2540" , "B.10.a) Amm.to Immobilizzazioni Immateriali"	 			},
				{ "V_2550" , "B.10.b) Amm.to Immobilizzazioni Materiali"	 			},
				{ "V_2560" , "B.10.c) Altre svalutazioni delle immobilizzazioni"	 			},
				{ "V_2570" , "B.10.d.1) Svalutazione crediti attivo circolante"	 			},
				{ "V_2580" , "B.10.d.2) Svalutazioni disponibilità liquide"	 			},
				{ "V_2590" , "----------"	 			},
				{ "V_2600" , "Totale Ammortamenti e Svalutazioni"	 			},
				{ "V_2610" , "B.11) Variazioni delle rimanenze Materie e Merci"	 			},
				{ "V_2620" , "B.12) Accantonamenti per Rischi"	 			},
				{ "V_2630" , "B.13) Altri Accantonamenti"	 			},
				{ "V_2640" , "B.14) Oneri diversi di gestione"	 			},
				{ "V_2650" , "----------"	 			},
				{ "V_2660" , "TOTALE COSTI DELLA PRODUZIONE"	 			},
				{ "V_2670" , "----------"	 			},
				{ "V_2680" , "DIFFERENZA TRA VALORE E COSTI DELLA PRODUZIONE"	 			},
				{ "V_2690" , "C) PROVENTI E ONERI FINANZIARI"	 			},
				{ "V_2700" , "C.15) Proventi da Partecipazioni"	 			},
				{ "V_2710" , "C.15.a) in Imprese Controllate"	 			},
				{ "V_2720" , "C.15.b) in imprese Collegate"	 			},
				{ "V_2730" , "C.15.c) in altre imprese"	 			},
				{ "V_2740" , "----------"	 			},
				{ "V_2750" , "Totale Proventi da Partecipazioni"	 			},
				{ "V_2760" , "C.16) Altri Proventi Finanziari"	 			},
				{ "V_2770" , "C.16.a) da crediti iscritti nelle Immobilizzazioni"	 			},
				{ "V_2780" , "C.16.a.1) verso imprese Controllate"	 			},
				{ "V_2790" , "C.16.a.2) verso imprese Collegate"	 			},
				{ "V_2800" , "C.16.a.3) verso imprese Controllanti"	 			},
				{ "V_2810" , "C.16.a.4) verso altre imprese"	 			},
				{ "V_2820" , "----------"	 			},
				{ "V_2830" , "Totale proventi da crediti iscritti nelle immob."	 			},
				{ "V_2840" , "C.16.b) da titoli iscritti nelle immobilizzazioni"	 			},
				{ "V_2850" , "C.16.c) da titoli iscritti nell''attivo circolante"	 			},
				{ "V_2860" , "C.16.d) Proventi diversi dai precedenti"	 			},
				{ "V_2870" , "C.16.d.1) da imprese Controllate"	 			},
				{ "V_2880" , "C.16.d.2) da imprese Collegate"	 			},
				{ "V_2890" , "C.16.d.3) da imprese Controllanti"	 			},
				{ "V_2900" , "C.16.d.4) da altre imprese"	 			},
				{ "V_2910" , "----------"	 			},
				{ "V_2920" , "Totale proventi diversi"	 			},
				{ "V_2930" , "----------"	 			},
				{ "V_2940" , "Totale Altri Proventi Finanziari"	 			},
				{ "V_2950" , "----------"	 			},
				{ "V_2960" , "C.17) Interessi e altri oneri finanziari"	 			},
				{ "V_2970" , "C.17.a) verso imprese Controllate"	 			},
				{ "V_2980" , "C.17.b) verso imprese Collegate"	 			},
				{ "V_2990" , "C.17.c) verso imprese Controllanti"	 			},
				{ "V_3000" , "C.17.d) Verso altri"	 			},
				{ "V_3010" , "----------"	 			},
				{ "V_3020" , "Totale interessi e altri oneri finanziari"  	},
				{ "V_3030" , "C.17 bis) Utili e Perdite su Cambi"  	},
				{ "V_3040" , "----------"	 			},
				{ "V_3050" , "TOTALE PROVENTI E ONERI FINANZIARI"	 			},
				{ "V_3060" , "D) RETTIFICHE DI VALORE DI ATTIVITA'' FINANZIARIE"	 			},
				{ "V_3070" , "D.18) Rivalutazioni"	 			},
				{ "V_3080" , "D.18.a) Rivalutazioni di Partecipazione"	 			},
				{ "V_3090" , "D.18.b) Rivalutazioni di Immobilizz. Finanziarie"	 			},
				{ "V_3100" , "D.18.c) Rivalutazioni titoli in attivo circolante"	 			},
				{ "V_3110" , "----------"	 			},
				{ "V_3120" , "Totale Rivalutazioni"	 			},
				{ "V_3130" , "D.19) Svalutazioni"	 			},
				{ "V_3140" , "D.19.a) Svalutazioni di Partecipazioni"	 			},
				{ "V_3150" , "D.19.b) Svalutazioni di Immobilizz. Finanziarie"	 			},
				{ "V_3160" , "D.19.c) Svalutazioni titoli in attivo circolante"	 			},
				{ "V_3170" , "----------"	 			},
				{ "V_3180" , "Totale Svalutazioni"	 			},
				{ "V_3190" , "----------"	 			},
				{ "V_3200" , "TOTALE RETTIFICHE ATTIVITA'' FINANZIARIE"	 			},
				{ "V_3210" , "E) PROVENTI E ONERI STRAORDINARI"	 			},
				{ "V_3220" , "E.20) Proventi Straordinari"	 			},
				{ "V_3230" , "E.20.a) Plusvalenze da alienazione"	 			},
				{ "V_3240" , "E.20.b) Altri proventi straordinari"	 			},
				{ "V_3250" , "E.20.c) Differenze di arrotondamento"	 			},
				{ "V_3260" , "----------"	 			},
				{ "V_3270" , "Totale Proventi Straordinari"	 			},
				{ "V_3280" , "E.21) Oneri Straordinari"	 			},
				{ "V_3290" , "E.21.a) Minusvalenze da alienazione"	 			},
				{ "V_3300" , "E.21.b) Imposte relative ad esercizi precedenti"	 			},
				{ "V_3310" , "E.21.c) Altri oneri straordinari"	 			},
				{ "V_3320" , "E.21.d) Differenze di arrotondamento"	 			},
				{ "V_3330" , "----------"	 			},
				{ "V_3340" , "Totale Oneri Straordinari"	 			},
				{ "V_3350" , "----------"	 			},
				{ "V_3360" , "TOTALE DELLE PARTITE STRAORDINARIE"	 			},
				{ "V_3370" , "----------"	 			},
				{ "V_3380" , "RISULTATO PRIMA DELLE IMPOSTE"	 			},
				{ "V_3390" , "----------"	 			},
				{ "V_3400" , "22.a) Imposte Correnti"	 			},
				{ "V_3410" , "22.b) Imposte Differite"	 			},
				{ "V_3420" , "22) IMPOSTE SUL REDDITO DELL'ESERCIZIO"	 			},
				{ "V_3430" , "----------"	 			},
				{ "V_3440" , "23) UTILE (PERDITE) DELL'ESERCIZIO"	 			}
		};
		
		// Reads every company code with no filter or ordering, so the codes are written for all
		// companies present when start runs.
		DaoQuery dq = new DaoQuery(p_connection, "SELECT AZ_CODICE FROM AZIENDE");
		// The result is held as a DaoList and read by row index and column 0, the only selected
		// column, AZ_CODICE.
		DaoList dlAzi = dq.getDaoList();
		// One pass per company. If AZIENDE is empty, no code rows are written and start still
		// returns the generation result.
		for (int nAzi=0; nAzi<dlAzi.size(); nAzi++) 
		{
			// Converts the company cell to a string through DaoString.getNotNullString before
			// using it as the RB_FILTER key value for every row of this company.
			String azienda = DaoString.getNotNullString(dlAzi.getValue(nAzi,0));
			// Every code is written for the current company, so the total number of writes is the
			// number of companies times the number of rows in arrays. For example, with 2
			// companies each code is written twice, once with each company code in RB_FILTER.
			for (String row[] : arrays) 
    		{
    			// inserisce o aggiorna la voce per l'azienda corrente
				try 
				{
					// A fresh DaoQueryDML is built for each row, so keys and fields from one code
					// never carry over to the next.
					DaoQueryDML insUpd = new DaoQueryDML(p_connection, "RICLASS_BILANCIO");
					// RB_FILTER and RB_CODICE together form the key of the write, which keeps each
					// code separate per company.
					insUpd.addKey(new KeyValue("RB_FILTER", Types.VARCHAR, azienda));
					insUpd.addKey(new KeyValue("RB_CODICE", Types.VARCHAR, row[0]));
					// The description and the type are passed as plain fields, not keys, so they
					// are the columns set by the write.
					insUpd.addField(new FieldValue("RB_DESCR", Types.VARCHAR, row[1]));
					// Type 'V' separates the rows written here from the pre-existing rows tagged
					// 'P' by the UPDATE above.
					insUpd.addField(new FieldValue("RB_TIPO" , Types.VARCHAR ,"V"));
					// Writes the row through DaoQueryDML, which the existing comment above
					// describes as an insert or update of the entry for the current company.
					insUpd.executeUpdate(true);					
				} 
				catch (Exception ex) 
				{
					// Only the exception message is logged, through a newly obtained logger for
					// this class. The loop then continues with the next code, so one failing row
					// neither stops the others nor changes the returned result.
					new DaoLogger().getLogger(BaUt0107.class).error(ex.getMessage());
				}
    		}
			
		}
			
		// Carries only the table-generation outcome; the number of rows written or skipped is not
		// reported back.
		return res;
	}
	
	/**
	 * Restituisce il nome dell'utility
	 * @return Nome dell'utility
	 */
	public String getName() {
		// Used as the text of the progress message shown at the start of start, and returned to
		// callers asking for the utility's name.
		return "Creazione codici riclassificazione - v. 17.0";
	}
	
	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		// Declares that the utility may be run more than once. A rerun regenerates the table, tags
		// any still-untyped rows 'P', and writes every code again for every company.
		return true;
	}
	
}
