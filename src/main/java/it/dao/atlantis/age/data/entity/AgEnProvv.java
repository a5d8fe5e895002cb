/*
 * Represents one MOV_PROV_T record, identified by MP_NUMREG within the setup filter, with lazy
 * access to its MOV_PROV_C rows. A code that converts to zero means a new record. In that case the
 * constructor draws the next number from the MOV_PROV counter, sets up the query and stores the
 * number in MP_NUMREG. isCancellabile scans the detail rows with its own query instead of going
 * through Righe.
 */
package it.dao.atlantis.age.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class AgEnProvv extends DaoEntity
{
	private final Long p_codice;
	private AgEnProvvRighe p_righe;

	public AgEnProvv(Connection conn, String ditta, Long codice)
	{
		super(conn, ditta);
		if (DaoNumeric.toInteger(codice).equals(0))
		{
			// The number is computed before init because the setup query binds p_codice, and
			// SetField follows init so that it runs on an entity that is already set up.
			p_codice = calcCodice();
			init();
			SetField("MP_NUMREG", p_codice);
		}
		else
		{
			p_codice = codice;
			init();
		}
	}

	public AgEnProvv(Connection conn, Long codice)
	{
		super(conn);
		if (DaoNumeric.toInteger(codice).equals(0))
		{
			p_codice = calcCodice();
			init();
			SetField("MP_NUMREG", p_codice);
		}
		else
		{
			p_codice = codice;
			init();
		}
	}

	public AgEnProvv(Long codice)
	{
		if (DaoNumeric.toInteger(codice).equals(0))
		{
			p_codice = calcCodice();
			init();
			SetField("MP_NUMREG", p_codice);
		}
		else
		{
			p_codice = codice;
			init();
		}
	}

	/**
	 * Inits Entity Setup
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("MP_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("MP_NUMREG", Types.BIGINT, p_codice));
		setup(
				"MOV_PROV_T",
				"SELECT * FROM MOV_PROV_T WHERE MP_FILTER = [PAR:MP_FILTER]"+ " AND MP_NUMREG = [PAR:MP_NUMREG]",
				v);
	}

	/**
	 * Calcola numero per nuovo record
	 */
	private Long calcCodice()
	{
		DaoCounter dc = new DaoCounter(p_connection, "", "MOV_PROV", p_setupFilter);
		// Reads the stored counter and writes back its successor, so a counter at 41 yields and
		// saves 42.
		Long codice = dc.getCounter() + 1L;
		dc.setCounter(codice);

		return codice;
	}

	public AgEnProvvRighe Righe()
	{
		// The collection is created on the first request and reused afterwards, and it shares this
		// entity's connection.
		if (p_righe == null)
			p_righe = new AgEnProvvRighe(p_connection, p_codice);
		return p_righe;
	}

	public boolean isCancellabile()
	{
		boolean result = true;
		// deletion is allowed only if no row has a status set
		DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM MOV_PROV_C WHERE MPC_FILTER = ? AND MPC_NUMREG = ? ");
		dq.addParameter(1, p_setupFilter);
		// The number is read from the MP_NUMREG field, not from p_codice.
		dq.addParameter(2, DaoNumeric.toLong(GetField("MP_NUMREG")));
		DaoList dl = dq.getDaoList();
		for (int z = 0; z < dl.size(); z++)
		{
			// A status made only of spaces counts as empty because of the trim.
			if (!(DaoString.getNotNullString(dl.getValue(z, "MPC_STATO"))).trim().equals(""))
			{
				result = false;
				break;
			}
		}
		return result;
	}
}
