/*
 * Declares the WEB_API table and its fields into the schema container passed in, then returns that
 * same container. The table is split per company through the WS_FILTER filter field. Its primary
 * key pairs WS_FILTER with WS_CODICE.
 */
package it.dao.atlantis.webapi.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

public class Schema implements DaoSchemaInterface {
	
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		
		tbl = new DaoSchemaTable("WEB_API", "Web API");
		tbl.setFilterField("WS_FILTER");
		tbl.addField(new DaoSchemaField("WS_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("WS_CODICE", "Codice", java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("WS_DESCR", "Descrizione APP", java.sql.Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("WS_ATTIVA", "Attiva S/N", java.sql.Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("WS_UID", "ID APP", java.sql.Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("WS_SERVICE_TOKEN", "Token per Service", java.sql.Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("WS_GG_DURATA_TOKEN", "Nr. giorni durata token", java.sql.Types.INTEGER, 10));
		// WaEnAPI.getOption reads this column as JSON text and looks up a single key in it.
		tbl.addField(new DaoSchemaField("WS_OPT", "Opzioni", java.sql.Types.CLOB, 10));
		// The key includes WS_FILTER, so the same WS_CODICE may appear once under each company
		// code.
		pk = new DaoSchemaPK("PK_WEB_APP");
		pk.addField(new DaoSchemaField("WS_FILTER", "", java.sql.Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("WS_CODICE", "", java.sql.Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The container is changed in place and handed back, not copied.
		return c;
	}
	
}
