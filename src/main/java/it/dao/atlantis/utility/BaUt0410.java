/*
 * Rewrites FS_DOC_BASEDIR in COD_FISSI so that paths ending in /docs or /docs/ get the literal
 * [PAR:AZIENDA] appended. The two UPDATEs run in order and cannot both touch the same row. Once a
 * value has been rewritten it matches neither pattern again, so a rerun changes nothing. Call
 * setConnection before start.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Replace del campo FS_DOC_BASEDIR nella tabella COD_FISSI
 * 
 */
public class BaUt0410 implements DaoUtility {

	/**
	 * Stays null until setConnection runs, and both queries use it.
	 */
	private Connection p_connection;

	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

	private Logger p_log = new DaoLogger().getLogger(BaUt0410.class);

	public BaUt0410() {
		super();
	}

	public void setConnection(final Connection connection) {
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		try {
			p_mainframe.showMessage(this.getName(), 3);

			// recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			aplSch.getSchemaContainer();

			// 1.Solo se finisce con il /docs aggiungo /[PAR:AZIENDA]
			DaoQuery dq = new DaoQuery(p_connection,  "UPDATE COD_FISSI SET FS_DOC_BASEDIR = FS_DOC_BASEDIR || '/[PAR:AZIENDA]' WHERE LOWER(FS_DOC_BASEDIR) LIKE '%/docs' ", true, ResultSet.TYPE_SCROLL_SENSITIVE, true);
			dq.executeUpdate();
			
			//2. Se finisce con /docs/ aggiungo [PAR:AZIENDA] ... non serve la / perche' c'e' gia'
			dq = new DaoQuery(p_connection,  "UPDATE COD_FISSI SET FS_DOC_BASEDIR = FS_DOC_BASEDIR || '[PAR:AZIENDA]' WHERE LOWER(FS_DOC_BASEDIR) LIKE '%/docs/' ", true, ResultSet.TYPE_SCROLL_SENSITIVE, true);
			// For example, '/srv/docs/' becomes '/srv/docs/[PAR:AZIENDA]'. Values ending in
			// anything else, such as '/srv/docs2', are left unchanged.
			dq.executeUpdate();

		} catch (Exception ex) {
			p_log.error(ex.getMessage());
			return false;
		}
		// res is never changed, so the result is false only when an exception reaches the catch.
		return res;
	}

	public String getName() {
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 6 - Percorso archiviazione documenti";
	}

	public boolean isRepeatable() {
		return true;
	}

}
