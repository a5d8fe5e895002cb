/*
 * Brings PRI_NOTA_T and the PFIS export tables up to date. It adds two PRI_NOTA_T columns when
 * they are absent and writes a SYS_LAF look-and-feel row. It then rebuilds the application schema
 * container, regenerates five tables through DaoSchemaGenerateTable and loads the PROFIS_CASI code
 * list from an embedded text. setConnection has to be called before start, since every step uses
 * p_connection. The returned res reflects only the five table generations; the column additions,
 * the SYS_LAF write and the code-list writes do not change it.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0056 implements DaoUtility {
	/**
	 * Supplied by setConnection. start passes it to every check, query and generation, so it must
	 * be set first.
	 */
	private Connection p_connection;
	/**
	 * Taken from the singleton provider when the object is built. It supplies the catalog and
	 * schema names used by the column checks and generations, and shows the progress message.
	 */
	private DaoJMainFrame p_mainframe;

	public BaUt0056() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	public boolean start() throws SQLException {
		boolean res=true;
		p_mainframe.showMessage(getName(),3);
		//controllo se esiste il campo PNT_EXPORT nella tabella PRI_NOTA_T
		boolean exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "PRI_NOTA_T", "PNT_EXPORT", 0);
		// The existence check comes first so the ALTER is issued only when PNT_EXPORT is missing.
		// On a repeated run the column is already there and the statement is skipped.
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection,"ALTER TABLE PRI_NOTA_T ADD COLUMN PNT_EXPORT VARCHAR(1) DEFAULT 'N'");
			dq.executeCommand();
		}
		//controllo se esiste il campo PNT_PROFIS_CTRE nella tabella PRI_NOTA_T
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "PRI_NOTA_T", "PNT_PROFIS_CTRE", 0);
		// Same guard for PNT_PROFIS_CTRE, an INTEGER column with default 0.
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection,"ALTER TABLE PRI_NOTA_T ADD COLUMN PNT_PROFIS_CTRE INTEGER DEFAULT 0");
			dq.executeCommand();
		}
		//Look and feel
		DaoQueryDML laf = new DaoQueryDML(p_connection,"SYS_LAF");
		// The row is keyed by LA_NOME, with the class name stored in LA_CLASSE.
		laf.addKey(new KeyValue("LA_NOME",Types.VARCHAR,"Pgs"));
		laf.addField(new FieldValue("LA_CLASSE",Types.VARCHAR,"com.pagosoft.plaf.PgsLookAndFeel"));
		// Any exception from the SYS_LAF write is discarded, so a failure here neither stops start
		// nor changes res.
		try{
			laf.executeUpdate(true);
		}catch(Exception e) {}
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// The container fetched just above is discarded here and a fresh one obtained; the five
		// generate calls that follow use this new instance. Each uses &=, which always evaluates
		// its right side, so every table is generated even after an earlier one reports false.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		schema = aplSch.getSchemaContainer();
		//CAU_CONT
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAU_CONT", false);
		//PROFIS_CASI
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PROFIS_CASI", false);
		//PROFIS_FISSI
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PROFIS_FISSI", false);
		//PDC
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PDC", false);
		//COD_IVA
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_IVA", false);
		//PROFIS_CASI
		//inserisco i dati
		String data = "100,Prima nota\u00a0generica|"+
						   "101,Prima nota\u00a0ripresa saldiiniziali conti patrimoniali|"+
						   "102,Prima nota ripresa saldi annuali conti patrimoniali|"+
						   "103,Prima nota ripresa saldi annuali conti economici|"+
						   "104,Prima nota ripresa saldi finali conti patrimoniali|"+
						   "105,Prima nota ripresa saldi finali clienti/fornitori no partita|"+
						   "106,Prima nota ripresa saldi iniziali clienti/fornitori no partita|"+
						   "107,Prima nota ripresa saldi annuali clienti/fornitori no partita|"+
						   "110,PN incassi/pagamenti con riferimenti documento|"+
						   "113,Documenti no\u00a0IVAFornitori|"+
						   "115,Giroconto rettifiche esercizio precedente|"+
						   "116,Prima nota\u00a0saldaconto\u00a0di sola ritenuta|"+
						   "117,Prima nota retribuzioni dipendenti|"+
						   "118,Prima nota\u00a0contributisociali|"+
						   "119,Prima nota pagamento Retribuzioni|"+
						   "120,Prima nota pagamento Contributi|"+
						   "150,PN Chiusura\u00a0Conto Economico\u00a0- Costi|"+
						   "151,PN Chiusura Conto Economico - Ricavi|"+
						   "152,PN Chiusura Conto Economico - Utile d'esercizio|"+
						   "153,PN Chiusura Conto Economico - Perdita d'esercizio|"+
						   "154,PN Chiusura Conto Economico - Attivo|"+
						   "155,PN Chiusura Conto Economico - Passivo|"+
						   "156,PN Apertura\u00a0Stato Patrimoniale\u00a0- Attivo|"+
						   "157,PN Apertura Stato Patrimoniale - Passivo|"+
						   "158,PN\u00a0Compensi riscossi da strutture sanitarie private|"+
						   "200,Documento lavoratore autonomo/agente (PROFISPervasive)|"+
						   "201,Pagamento documento lavoratore autonomo/agente (PROFIS Pervasive - Servizi contabili)|"+
						   "202,Pagamento documento lavoratore autonomo/agente (SPRING/EDF)|"+
						   "203,Prima nota ripresa saldi iniziali conti clienti/fornitori|"+
						   "205,Pagamento documento lavoratore autonomo/agente (PROFIS Pervasive - Sostituti di imposta)|"+
						   "206,Ritenute Avvisi di\u00a0parcellalavoratore autonomo/agente|"+
						   "250,Redditi di capitale|"+
						   "251,Contratti di assicurazione (con\u00a0ritenuta a titolo d'imposta)|"+
						   "252,Altri redditi di capitale|"+
						   "253,Proventi O.I.C.V.M. (ritenuta d'acconto)|"+
						   "254,Proventi O.I.C.V.M. (ritenuta d'imposta)|"+
						   "255,Indennità di esproprio|"+
						   "256,Indennità di esproprio|"+
						   "257,Utili e proventi equiparati|"+
						   "270,Ripresa saldi inizio esercizio|"+
						   "271,Ripresa saldi in corso d'esercizio con gestione partite|"+
						   "272,Ripresa saldi fine esercizio con gestione partite|"+
						   "273,Ripresa saldi fine esercizio senza gestione partite|"+
						   "275,Ripresa saldi in corso d'esercizio senza gestione partite|"+
						   "0,Documento IVA con digit \"Escludi registrazione doppia annotazione\" impostato a \"SI\"|"+
						   "1,IVA sospesa art. 6 c.5 DPR 633/72|"+
						   "2,Scheda carburante|"+
						   "3,Autofattura\u00a0art. 17 c. 2|"+
						   "4,Documento San Marino|"+
						   "5,Documento Vaticano|"+
						   "6,Fuori ambito IVA|"+
						   "7,Acquisti/cessioni oro/argento|"+
						   "8,Cessioni oro/argento San Marino|"+
						   "9,Cessioni oro/argento Vaticano|"+
						   "10,Acquisto/cessioni rottami|"+
						   "11,Acquisto/cessioni rottami San Marino|"+
						   "12,Acquisto/cessioni rottami Vaticano|"+
						   "13,Ventilazione\u00a0libera|"+
						   "14,Passaggio interno|"+
						   "15,Autotrasportatori annotazione/esigibilità differita|"+
						   "16,Corrispettivi giorno|"+
						   "17,Corrispettivi passaggio interno|"+
						   "18,Corrispettivi con fatture|"+
						   "19,Autofattura ventilazione libera|"+
						   "20,San Marino ventilazione libera|"+
						   "21,Vaticano ventilazione libera|"+
						   "22,Prestazioni di servizi San Marino|"+
						   "23,Prestazioni di servizi Vaticano|"+
						   "24,Prestazioni di servizi|"+
						   "25,Documento Art.17 c.6|"+
						   "26,Bolla doganale|"+
						   "27,IVA sospesa art. 7 DL 185/2008|"+
						   "28,Fattura clienti già su corrispettivi|"+
						   "29,Omaggi beni rientranti att. impresa con rivalsa IVA|"+
						   "30,Omaggi beni rientranti att. impresa senza rivalsa IVA|"+
						   "31,Omaggi beni non rientranti nell'attività di impresa|"+
						   "32,Ft. integrata Servizi UE|"+
						   "33,Bolla doganale ventilazione libero|"+
						   "34,Autofattura art.17 c. 2 (Migrazioni da PROFIS - Autofatture registrate con codice operazione \"130\" (es.:PdC\u00a0\"O\")|"+
						   "35,Documento San Marino (Migrazioni da PROFIS - Autofatture registrate con codice operazione \"130\" (es.: PdC \"O\")|"+
						   "36,Documento Vaticano (Migrazioni da PROFIS - Autofatture registrate con codice operazione \"130\" (es.: PdC \"O\")|"+
						   "37,Documento riep. vendite < 154.94 - solo IVA - c. ordinaria|"+
						   "38,Documento riep. vendite < 154.94 - solo contabile - c. ordinaria|"+
						   "39,Documento riep. vendite < 154.94 - solo IVA - c. semplificata|"+
						   "40,Autofattura ventilazione libera|"+
						   "41,San Marino ventilazione libera|"+
						   "42,Vaticano ventilazione libera|"+
						   "43,Documenti di sola IVA (fattura fornitori)|"+
						   "44,Documenti di sola IVA (fattura clienti)|"+
						   "45,Documenti di sola IVA\u00a0(nota credito fornitori)|"+
						   "46,Documenti di sola IVA\u00a0(nota credito clienti)|"+
						   "47,Documento riep. acquisti < 154.94 - solo IVA - c. ordinaria|"+
						   "48,Documento riep. acquisti < 154.94 - solo contabile - c. ordinaria|"+
						   "49,Documento riep. acquisti < 154.94 - solo IVA - c. semplificata|"+
						   "50,Autofatture beni esteri già in Italia - art.17 c. 2|"+
						   "51,Autofatture beni esteri già in Italia ventilazione libera -\u00a0art.17 c.2|"+
						   "52,Documento vendita/cessioni Art. 17 c. 5|"+
						   "53,Documento Nc vendita/cessione Art. 17 c. 5|"+
						   "54,Bolla doganale - Depositi IVA|"+
						   "55,Fatture beni UE già in Italia - art.17 c.2|"+
						   "56,Fatture beni UE già in Italia ventilazione libera - art.17 c.2|"+
						   "57,Fatture di Acquisto da ricevere per cui è già avvenuta la cessione|"+
						   "58,Fatture di Acquisto Beni Usati|"+
						   "59,Cessione di Beni Usati|"+
						   "60,Nota Credito cessione di Beni Usati|"+
						   "61,Cessione di Beni Usati|"+
						   "62,Cessioni occasionali Beni Usati|"+
						   "108,Documenti di vendita annotati su registro corrispettivi (non attivo registro vendite in Gestione Ditte)|"+
						   "109,Documenti con totale a zero|"+
						   "112,Documenti autotrasportatori Ripresa saldi|"+
						   "121,Documento autotrasportatori\u00a0Split Payment\u00a0ex art. 17-ter Ripresa saldi|"+
						   "129,IVA in sospeso art. 32-bis DL 83/2012|"+
						   "160,Documento con IVA Split Payment|"+
						   "161,Documento autotrasportatori con IVA Split Payment|"+
						   "162,Documento con IVA Split Payment in sospensione";
		// data holds one entry per code: rows are separated by '|', and each code is separated
		// from its description by ','. The pattern [|] puts the pipe in a character class, so it
		// is matched literally instead of being read as regex alternation. A description therefore
		// must not contain '|' or ','. A comma would split it, and everything after the comma
		// would be dropped, since only fields[0] and fields[1] are read.
		String[] rows = data.split("[|]");
		for(String row:rows) {
			// For the row "250,Redditi di capitale", fields is {"250","Redditi di capitale"},
			// which gives CF_CODICE 250 with that description.
			String[] fields = row.split("[,]");
			// A new DaoQueryDML is built for each row, so keys and fields from one row never carry
			// into the next. Any exception is discarded and the loop moves on to the next row.
			// This includes a row with no comma, where fields[1] does not exist.
			try{
				DaoQueryDML ins = new DaoQueryDML(p_connection,"PROFIS_CASI");
				ins.addKey(new KeyValue("CF_CODICE",Types.INTEGER,DaoNumeric.toInteger(fields[0])));
				ins.addField(new FieldValue("CF_DESCR",Types.VARCHAR,DaoString.getNotNullString(fields[1])));
				// The boolean from each write is not folded into res, so a code row that is not
				// written does not make start return false.
				ins.executeUpdate(true);
			}catch(Exception e) {}
		}
		// res is true only if all five table generations returned true.
		return(res);
	}
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Export Profis 2";
	}
	/**
	 * The column checks let start run again without trying to add PNT_EXPORT or PNT_PROFIS_CTRE a
	 * second time.
	 */
	public boolean isRepeatable() {
		return true;
	}
}
