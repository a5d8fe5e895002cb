package it.dao.atlantis.utility;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0287 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0287.class);

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
     */
    public void setConnection(Connection connection) {
        this.p_connection = connection;
    }

    /* (non-Javadoc)
     * @see it.dao.util.DaoUtility#start()
     */
    public boolean start() throws Exception {
        // res ends true only if all five generate calls return true.
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

	    	// The order of these calls is the order in which the tables are generated. Moving a
	    	// line changes which tables have already been generated when a later call throws.
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_1", false);
	    	// &= does not short-circuit. If STRUT_VAR_2 returns false, STRUT_VAR_3, STRUT_VAR_4
	    	// and ART_VAR are still generated, and res stays false.
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_2", false);
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_3", false);
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "STRUT_VAR_4", false);
	    	res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ART_VAR", false);

            return res;
        } catch (Exception ex) {
            // An exception here means some earlier tables may already be generated while later
            // ones were never attempted.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 7";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
