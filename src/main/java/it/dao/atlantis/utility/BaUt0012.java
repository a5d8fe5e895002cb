package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

import javax.swing.JOptionPane;

/**
 * Utility creazione query SYS_SEARCH per decodifica utenti e allineamento
 * tabella dati fissi.
 * 
 */
public class BaUt0012 implements DaoUtility {

	// Riferimenti utilizzati
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	/**
	 * Costruttore classe
	 */
	public BaUt0012() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}

	/**
	 * Imposto riferimento a classe per gestione connessione database utilizzata
	 * per aggiornare gli schemi database.
	 * 
	 * @param connection
	 *            connessione al database
	 */
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	/**
	 * Allinea la tabella COD_FISSI e inserisce la query di decodifica utenti
	 * 
	 * @return flag esecuzione.<br>
	 *         <i>true</i> se l'esecuzione dell'utility avviente con successo.<br>
	 *         <i>false</i> altrimenti
	 */
	public boolean start() {

		boolean res = true;
		// The schema container is looked up through the connection, so setConnection must be
		// called before start.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		try {

			p_mainframe.showMessage("Allineamento tabella dati fissi.", 3);
			// COD_FISSI is aligned before the insert, and its boolean result is combined with res,
			// so a false from the alignment is reported even if the insert succeeds.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),
					schema, "COD_FISSI", false);

			// The inserted row has key 'SYS_USER_DEC'. A second run would insert the same key
			// again, which is why isRepeatable returns false.
			DaoQuery dq = new DaoQuery(
					p_connection,
					"INSERT INTO SYS_SEARCH (IDRICERCA,NUMRICERCA,TITOLO,WINDOWSSTATE,RESULTFIELDS,DESCRICERCA,SQLSEARCH,COLWIDTH,COLFORMAT,COLNAME,GESTCLASS,FIRSTFILTERCOLNAME,PERSONAL) VALUES ('SYS_USER_DEC',1,'',0,'','',?,'','','','','','N')");
			// The SQL text is bound as a parameter rather than inlined. The [PAR:SYS_SELF]
			// placeholder is kept literally in the stored text.
			dq.addParameter(1, "SELECT US_NAME FROM SYS_USER WHERE US_ID=[PAR:SYS_SELF]");
			dq.executeCommand();

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			res = false;
		}

		return res;
	}

	/**
	 * @return descrizione dell'utility
	 */
	public String getName() {
		return "Crea query decodica utenti/Allinea tabella dati fissi";
	}

	/**
	 * @return flag che indica se si può ripetere esecuzione.<br>
	 *         <i>true</i> se si può ripetere l'esecuzione<br>
	 *         <i>false</i> altrimenti.
	 */
	public boolean isRepeatable() {
		return false;
	}

}
