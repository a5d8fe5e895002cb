/*
 * Entity holding the year, number and series key of a DDT_IN document's specific data; the first
 * constructor hands the connection to DaoEntity.
 */
package it.dao.atlantis.acq.data.entity;

import it.dao.data.DaoEntity;

import java.sql.Connection;

public class AqEnDdtInSpec extends DaoEntity {

	private String p_esercizio;
	private String p_num;
	private String p_serie;

	public AqEnDdtInSpec(Connection c, String esercizio, String num, String serie) {
		super(c);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
	}

	public AqEnDdtInSpec(String esercizio, String num, String serie) {
		super();
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
	}

}
