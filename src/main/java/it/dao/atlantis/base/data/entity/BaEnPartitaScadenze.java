/*
 * Represents all PARTITE_C instalments of one entry as a collection. init registers a query whose
 * WHERE_FILTER and SORT placeholders are left for the base collection to fill. Item maps a row
 * position to a BaEnPartitaScadenza keyed by PAC_CODICE and PAC_RIGA. AddItem prepares a new
 * instalment with the next row number after the highest one in use.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Provvede a scrivere su tabella PARTITE_C (Scadenze delle partite)
 */
public class BaEnPartitaScadenze extends DaoEntityCollection implements DaoEntityCollectionInterface {

	private final Long p_codice;

	public BaEnPartitaScadenze(Connection connection, Long codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPartitaScadenze(Long codice) {
		p_codice= codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PAC_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PAC_CODICE", Types.BIGINT, p_codice));
		setup("PARTITE_C", "SELECT * FROM PARTITE_C WHERE PAC_FILTER = [PAR:PAC_FILTER] AND PAC_CODICE = [PAR:PAC_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
	}

	// Metodi pubblici
	
	@Override
	public BaEnPartitaScadenza Item(int riga) {
		// Positions are 1-based for callers: Item(1) asks the base collection for row index 0.
		return (BaEnPartitaScadenza) getRowInstance(BaEnPartitaScadenza.class, riga - 1, new String[] { "PAC_CODICE", "PAC_RIGA" });
	}

	@Override
	public BaEnPartitaScadenza AddItem() {
		// Calcola il prossimo numero di riga
		DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(PAC_RIGA),0)+1 FROM PARTITE_C WHERE PAC_FILTER = ? AND PAC_CODICE = ? ");
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, p_codice);
		// COALESCE makes the query return one value even when the entry has no rows. No
		// instalments gives 1, and rows 1, 2 and 5 give 6, so gaps are not reused.
		Object[] rsRow = dq.getRow();
		dq.close();

		BaEnPartitaScadenza row = new BaEnPartitaScadenza(p_connection, p_codice, DaoNumeric.toInteger(rsRow[0]));
		row.SetField("PAC_FILTER", p_setupFilter);
		row.SetField("PAC_CODICE", p_codice);
		row.SetField("PAC_RIGA", DaoNumeric.toInteger(rsRow[0]));
		return row;
	}
}
