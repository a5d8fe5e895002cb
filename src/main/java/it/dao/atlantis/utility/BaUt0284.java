package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0284 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0284.class);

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
        // No operation below assigns res, so a normal run always returns this initial true.
        boolean res = true;

        try {
            p_mainframe.showMessage(getName(), 3);

            DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
            aplSch.getSchemaContainer();
         
            // The id is the key the entity is opened with, the code the WebExtension module goes by.
            FrwEnSysModule en = new FrwEnSysModule(p_connection, "WEBEXT");
            en.SetField("MO_IDMODULE", "WEBEXT");
            en.SetField("MO_NAME", "Atlantis WebExtension");
            // Save is the only write in this step. An exception from the constructor, SetField or
            // Save skips the return and goes to the catch.
            en.Save();

            return res;
        } catch (Exception ex) {
            // The message alone is logged. The caller sees only false and cannot tell which of the
            // entity calls failed.
            p_log.error(ex.getMessage());
            return false;
        }
    }

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 4";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
