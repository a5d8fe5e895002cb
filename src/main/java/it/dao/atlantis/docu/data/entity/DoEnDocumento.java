package it.dao.atlantis.docu.data.entity;

import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class DoEnDocumento extends DaoEntity implements DaoCallbackInterface 
{
	// codice documento
	private final Long p_codice;
	/**
	 * @param conn : connessione
	 * @param codice : codice documento
	 */
	public DoEnDocumento(Connection conn,Long codice) {
		super(conn);
        p_codice = codice;
        init();
	}
	/**
	 * @param codice : codice documento
	 */
	public DoEnDocumento(Long codice) {
		super();
        p_codice = codice;
        init();
	}
	/**
	 * inizializza
	 */
	private void init(){
		// Registers this entity as its own callback target; callBack does nothing.
		p_implementClass = this;
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    	v.add(new KeyValue("DO_FILTER", Types.VARCHAR, p_setupFilter));
    	v.add(new KeyValue("DO_CODICE", Types.BIGINT, p_codice));
        setup("DOCU_DOCUMENTI","SELECT * FROM DOCU_DOCUMENTI WHERE DO_FILTER = [PAR:DO_FILTER] AND DO_CODICE = [PAR:DO_CODICE]",v );
	}
	
	@Override
	public void callBack(Object source, String eventName) {}
	
	/**
	 * restituisce il file associato al documento 
	 * @return get il file documento
	 * @exception FileNotFoundException se il file non esite
	 */
	public File File() throws Exception {
		// A null from getDocFile is reported as FileNotFoundException, so callers get an exception
		// rather than null.
		File f = DoStaticFunction.getDocFile(p_codice);
		if (f != null){
			return f;
		}
		throw new FileNotFoundException("File non found");		
	}
	/**
	 * restituisce il path fisico dove risiede il file evelntualmente collegato 
	 */
	public String FilePath(){
		String fileName = DoStaticFunction.getDocFileName(p_codice);
		// The path is built from the stored file name and the archive for the current setup
		// filter, even if no file exists there.
		String basePath = DoStaticFunction.getPathArchivioDocumenti(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		return FilenameUtils.concat(basePath,fileName);
	}
	/**
	 * file associato al documento esite oppure no 
	 * @return true/false
	 */
	public boolean FileExists(){
		File f = DoStaticFunction.getDocFile(p_codice);
		if (f != null){
			return true;
		}
		return false;
	}
	@Override
	public boolean Delete() 
	{
		// cancella gli attributi del documento
		DaoQuery dq = new DaoQuery(p_connection,"DELETE FROM DOCU_DOCUMENTI_ATTR WHERE DOA_FILTER = ? AND DOA_CODDOC = ? ");
		dq.addParameter(1, p_setupFilter);
		// A row with no DO_CODICE falls back to 0, which deletes only rows with code 0.
		dq.addParameter(2, (Long)GetField("DO_CODICE",new Long(0)));
		dq.executeCommand();
		// cancella i link
		dq = new DaoQuery(p_connection,"DELETE FROM DOCU_LINK WHERE DL_FILTER = ? AND DL_CODDOC = ? ");
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, (Long)GetField("DO_CODICE",new Long(0)));
		dq.executeCommand();
		// cancella il master
		return super.Delete();
	}
	
}
