/*
 * Fills the table container it is given with three table definitions and returns that same
 * container: vehicles, vehicle holders and vehicle brands. Each table goes through the same steps.
 * It is created, its filter field is set, its columns are added, and a primary key is built from
 * field definitions that repeat the column arguments with empty labels. The key is then attached
 * and the table is added to the container.
 */
package it.dao.atlantis.autom.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

public class Schema implements DaoSchemaInterface {

	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer dstc) {
		// Both locals are reused for every table, so each table must be passed to dstc.addTable
		// before dst is reassigned; otherwise the earlier definition is lost.
		DaoSchemaTable dst;
		DaoSchemaPK dsvk;

		dst = new DaoSchemaTable("AUTOMEZZI", "Automezzi");
		dst.setFilterField("AM_FILTER");
		dst.addField(new DaoSchemaField("AM_FILTER", "Codice azienda", 12, 4));
		dst.addField(new DaoSchemaField("AM_CODICE", "Codice automezzo", 12, 10));
		dst.addField(new DaoSchemaField("AM_DESCR", "Descrizione automezzo", 12, 80));
		dst.addField(new DaoSchemaField("AM_CODMARCAAUTO", "Marca", 12, 10));
		dst.addField(new DaoSchemaField("AM_MODELLO", "Modello", 12, 80));
		dst.addField(new DaoSchemaField("AM_TARGA", "Targa", 12, 30));
		dst.addField(new DaoSchemaField("AM_TELAIO", "Nr. telaio", 12, 80));
		dst.addField(new DaoSchemaField("AM_KM", "Km percorsi", 4, 10));
		dst.addField(new DaoSchemaField("AM_DISMESSO", "Dismesso / rottmato", 12, 1));
		// Unlike every other field here, AM_NOTE is built without a length argument.
		dst.addField(new DaoSchemaField("AM_NOTE", "Note", -1));
		
		dsvk = new DaoSchemaPK("PK_AUTOMEZZI");
		dsvk.addField(new DaoSchemaField("AM_FILTER", "", 12, 4));
		dsvk.addField(new DaoSchemaField("AM_CODICE", "", 12, 10));
		dst.setPK(dsvk);
		dstc.addTable(dst);
		
		dst = new DaoSchemaTable("AUTOMEZZI_INTESTA", "Automezzi intestatari");
		dst.setFilterField("AMI_FILTER");
		dst.addField(new DaoSchemaField("AMI_FILTER", "Codice azienda", 12, 4));
		dst.addField(new DaoSchemaField("AMI_CODICE", "Codice automezzo", 12, 10));
		dst.addField(new DaoSchemaField("AMI_DTDA", "Data rilevazione", 91, -1));
		dst.addField(new DaoSchemaField("AMI_CODSOGG", "Codice soggetto", 12, 7));
		
		// The key has three fields, so one vehicle code under one filter can have several holder
		// rows that differ only by AMI_DTDA.
		dsvk = new DaoSchemaPK("PK_AUTOMEZZI_INTESTA");
		dsvk.addField(new DaoSchemaField("AMI_FILTER", "", 12, 4));
		dsvk.addField(new DaoSchemaField("AMI_CODICE", "", 12, 10));
		dsvk.addField(new DaoSchemaField("AMI_DTDA", "", 91, -1));
		dst.setPK(dsvk);
		dstc.addTable(dst);

		dst = new DaoSchemaTable("MARCHE_AUTOM", "Marche automezzi");
		dst.setFilterField("MU_FILTER");
		dst.addField(new DaoSchemaField("MU_FILTER", "Codice azienda", 12, 4));
		dst.addField(new DaoSchemaField("MU_CODICE", "Codice Marca", 12, 10));
		dst.addField(new DaoSchemaField("MU_DESCR", "Descrizione", 12, 50));
		
		dsvk = new DaoSchemaPK("PK_MARCHE_AUTOM");
		dsvk.addField(new DaoSchemaField("MU_FILTER", "", 12, 4));
		dsvk.addField(new DaoSchemaField("MU_CODICE", "", 12, 10));
		dst.setPK(dsvk);
		dstc.addTable(dst);
		
		// The caller gets back the instance it passed in, now holding the three added tables.
		return dstc;
	}
}
