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

public class BaUt0283 implements DaoUtility {

	/** Connection */
    private Connection p_connection = null;

	/** Main Frame */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

    /** Logger */
    private Logger p_log = new DaoLogger().getLogger(BaUt0283.class);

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
        // res stays true only if every generate call below returns true.
        boolean res = true;

        try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
	    	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
	    	// &= evaluates its right side even when res is already false. So if DIST_EFF_C returns
	    	// false, RID_MANDATI and SITI_WC are still generated, and res ends false.
	    	res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(), p_mainframe.getSchema(),schema, "DIST_EFF_C",false);
	    	res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(), p_mainframe.getSchema(),schema, "RID_MANDATI",false);
	    	res &= DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(), p_mainframe.getSchema(),schema, "SITI_WC",false);
       	
	    	return res;
	    } 
        catch (Exception ex) 
    	{
        	// If RID_MANDATI throws, SITI_WC is never attempted, while DIST_EFF_C has already run.
        	p_log.error(ex.getMessage());
        	return false;
	    }
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() {
		return "Allineamento tabelle versione 20.0 - Allineamento tabelle 3";
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() {
		return true;
	}

}
