/*
 * Holds the collection of MOV_PROV_C rows that belong to one MP_NUMREG. It returns
 * AgEnProvvProvvigione entities by position and creates new ones with the next free row number.
 */
package it.dao.atlantis.age.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class AgEnProvvRighe extends DaoEntityCollection implements DaoEntityCollectionInterface
{
	private final Long p_codice;

	public AgEnProvvRighe(Connection conn, Long codice)
	{
		super(conn);
		this.p_codice = codice;
		init();
	}

	public AgEnProvvRighe(Long codice)
	{
		this.p_codice = codice;
		init();
	}

	/**
	 * Inits Entity Setup
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("MPC_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("MPC_NUMREG", Types.BIGINT, p_codice));
		// Only MPC_FILTER and MPC_NUMREG are supplied in v, and WHERE_FILTER and SORT have no
		// entry here.
		setup("MOV_PROV_C",
				"SELECT * FROM MOV_PROV_C WHERE MPC_FILTER = [PAR:MPC_FILTER]"+ " AND MPC_NUMREG = [PAR:MPC_NUMREG]" + " AND [PAR:WHERE_FILTER] [PAR:SORT]",
				v);
	}

	@Override
	public AgEnProvvProvvigione Item(int riga)
	{
		// Positions are one-based for callers, so riga 1 maps to index 0. The MPC_NUMREG and
		// MPC_RIGA values of the row identify the entity to build.
		return (AgEnProvvProvvigione) getRowInstance(AgEnProvvProvvigione.class, riga - 1, new String[] { "MPC_NUMREG", "MPC_RIGA" });
	}

	@Override
	public AgEnProvvProvvigione AddItem()
	{
		// The next row number is one past the highest existing MPC_RIGA for this record, or 1 when
		// it has none. For example, rows 1, 2 and 5 give 6.
		DaoQuery dq = new DaoQuery(
				p_connection,"SELECT COALESCE(MAX(MPC_RIGA),0)+1 FROM MOV_PROV_C WHERE MPC_FILTER = ? AND MPC_NUMREG = ? ");
		dq.addParameter(1, p_setupFilter);
		dq.addParameter(2, p_codice);
		Object rsRow[] = dq.getRow();
		// The query is closed before the new entity is built on the same connection.
		dq.close();
		AgEnProvvProvvigione row = new AgEnProvvProvvigione(p_connection, p_codice, DaoNumeric.toInteger(rsRow[0]));
		// The key fields are set on the new entity as well, and AddItem does not save it.
		row.SetField("MPC_FILTER", p_setupFilter);
		row.SetField("MPC_NUMREG", p_codice);
		row.SetField("MPC_RIGA", DaoNumeric.toInteger(rsRow[0]));
		return row;
	}
}
