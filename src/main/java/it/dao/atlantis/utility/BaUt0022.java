/*
 * Inserts one SYS_SETUP row for each filter in the main frame's list, each with setting 18, a
 * description and the flag 'N'. It returns true only if every insert succeeds.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Inserisce impostazione di sistema per il reset della current working directory dopo ogni stampa.<br>
 * ID impostazione = 18.
 * 
 */
public class BaUt0022 implements DaoUtility {
	
	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0022 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() {
		boolean res = true;
		// If the list is empty, no insert runs and start returns true.
		ArrayList<String> list = DaoSingletonObjectProvider.getJMainFrame().getListFilter();
		Iterator<String> i = list.iterator();
		while(i.hasNext()) {
			String curFilter = i.next();
			// Without a column list, the four values fill the SYS_SETUP columns by position. They
			// must therefore follow the table's column order: filter, ID, description, flag.
			String sql = "INSERT INTO SYS_SETUP VALUES ('" + curFilter  + "',18,'Reset working path dopo ogni report','N')";
			DaoQuery di = new DaoQuery(p_connection, sql);
			// &= keeps the loop going after a failed insert, so later filters still get their row.
			res &= di.executeUpdate();
		}
		return res;
	}

	@Override
	public String getName() {
		return "Aggiunta impostazione sistema per reset working directory dopo ogni stampa";
	}
	@Override
	public boolean isRepeatable() {
		return false;
	}
	
}
