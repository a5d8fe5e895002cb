package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0292 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0292.class);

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
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	aplSch.getSchemaContainer();
		
	    	// The key passed to the constructor and the value set in MO_IDMODULE are the same
	    	// string.
	    	FrwEnSysModule en = new FrwEnSysModule(p_connection, "FERSM");
	    	en.SetField("MO_IDMODULE", "FERSM");
	    	en.SetField("MO_NAME", "Fattura Elettronica RSM");
	    	// Save is the single write. An exception from it, or from the lines above, sends
	    	// control to the catch.
	    	en.Save();    	

            return res;
        } catch (Exception ex) {
            // Only the exception message is logged before the step reports false.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 12";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
