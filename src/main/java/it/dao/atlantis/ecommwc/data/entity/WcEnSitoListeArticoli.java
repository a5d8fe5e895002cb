/*
 * Loads every SITI_WC_ART row for one code and the setup filter, and hands out those rows as
 * WcEnSitoListaArticoli entities. Item converts a 1-based position to the base class's 0-based
 * index and builds the entity from the row's WCA_CODICE and WCA_CODLISTA values. AddItem creates a
 * new entity with only the filter and code preset.
 */
package it.dao.atlantis.ecommwc.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class WcEnSitoListeArticoli extends DaoEntityCollection implements DaoEntityCollectionInterface {
	
	private final Integer p_codiceSito;

	public WcEnSitoListeArticoli(Connection conn, Integer codiceSito) {
		super(conn);
		p_codiceSito = codiceSito;
		init();		
	}	

	public WcEnSitoListeArticoli(Integer codice) {
		p_codiceSito = codice;		
		init();
	}	

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("WCA_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WCA_CODICE", Types.INTEGER, p_codiceSito));
			
		setup("SITI_WC_ART", 
				"SELECT * FROM SITI_WC_ART "
				+ "WHERE WCA_FILTER = [PAR:WCA_FILTER] AND "
				+ "WCA_CODICE = [PAR:WCA_CODICE]", v);
					
	}	

	@Override
	public WcEnSitoListaArticoli Item(int nRow) {
		// Position 1 maps to row 0, so Item(1) reads the first row; this is why ElencoArticoli
		// counts from 1 to Count().
		return (WcEnSitoListaArticoli) getRowInstance(WcEnSitoListaArticoli.class, nRow-1, 
				new String[] { "WCA_CODICE", "WCA_CODLISTA"} );
	}
	
	@Override
	public WcEnSitoListaArticoli AddItem() {
		// The entity is built with null keys, and the filter and code are set afterwards as
		// fields, leaving WCA_CODLISTA for the caller to fill.
		WcEnSitoListaArticoli row = new WcEnSitoListaArticoli(p_connection, null, null);
		
		row.SetField("WCA_FILTER", p_setupFilter);
		row.SetField("WCA_CODICE", p_codiceSito);
					
		return row;
	}

}
