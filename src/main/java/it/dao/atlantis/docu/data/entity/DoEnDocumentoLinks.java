package it.dao.atlantis.docu.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DoEnDocumentoLinks extends DaoEntityCollection implements DaoEntityCollectionInterface {
	// codice documento
	private Integer p_codice;
	/**
	 * carica la lista dei link di un dato documento
	 * @param conn : connessione
	 * @param codice : codice documento
	 */
	public DoEnDocumentoLinks(Connection conn,Integer codice) {
		super(conn);
		p_codice = codice;
		init();
	}
	/**
	 * carica la lista dei link di un dato documento
	 * @param codice : codice documento
	 */
	public DoEnDocumentoLinks(Integer codice) {
		super();
		p_codice = codice;
		init();
	}
	private void init(){
		// array
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DL_FILTER",Types.VARCHAR,p_setupFilter));
		// The document code is bound as INTEGER here, while DoEnDocumento binds it as BIGINT.
		v.add(new KeyValue("DL_CODDOC",Types.INTEGER,p_codice));
		// condizione
		String sql = "SELECT * FROM DOCU_LINK WHERE DL_FILTER = [PAR:DL_FILTER] AND DL_CODDOC = [PAR:DL_CODDOC] AND [PAR:WHERE_FILTER] [PAR:SORT]";
		// setup
		setup("DOCU_LINK",sql,v);		
	}
	@Override
	public DoEnDocumentoLink Item(int nRow) {
		// restituisce l'istanza
		return (DoEnDocumentoLink)getRowInstance(DoEnDocumentoLink.class, nRow - 1,new String [] {"DL_CODICE"});
	}

	@Override
	public DoEnDocumentoLink AddItem() {
		// The new link starts with a null code and is tied to this collection's filter and
		// document; it is only stored if the caller saves it.
		DoEnDocumentoLink row = new DoEnDocumentoLink(p_connection,null);
		row.SetField("DL_FILTER", p_setupFilter);
		row.SetField("DL_CODDOC", p_codice);
		return row;
	}

}
