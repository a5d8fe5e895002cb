/*
 * Entity over table PROFIS_FISSI: both constructors call init, which registers a query selecting
 * rows whose PF_FILTER equals the inherited p_setupFilter, bound as a VARCHAR parameter.
 */
package it.dao.atlantis.pfis.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.util.ArrayList;

public class PfEnFissi extends DaoEntity {

	public PfEnFissi(Connection conn) {
		super(conn);
		init();
	}

	public PfEnFissi() {
		super();
		init();
	}
	

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("PF_FILTER", java.sql.Types.VARCHAR, p_setupFilter));
		setup("PROFIS_FISSI", "SELECT * FROM PROFIS_FISSI WHERE PF_FILTER = [PAR:PF_FILTER]", v);
	}

}
