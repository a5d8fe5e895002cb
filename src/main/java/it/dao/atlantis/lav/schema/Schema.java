/*
 * Describes four company-scoped tables (construction sites, their service lines, machinery and
 * technicians) by building table, column and primary-key descriptors and adding each finished
 * table to a caller-supplied container. Each table is fully built (columns, filter field, primary
 * key) before being added, and the shared local variables are then reassigned to fresh objects for
 * the next table. The first column of every table is the company code, used both as the filter
 * field and as the leading primary-key column.
 */
package it.dao.atlantis.lav.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Implements DaoSchemaInterface with a single method that fills the given container rather than
 * creating one.
 */
public class Schema implements DaoSchemaInterface {
	
	/**
	 * Mutates and returns the same container; a null argument throws NullPointerException at the
	 * first addTable call.
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		
		// Anagarfica cantieri
		tbl = new DaoSchemaTable("CANTIERI", "Anagrafica cantieri");
		// The filter field is always the company-code column, which also leads the primary key, so
		// rows of different companies can share the same site code.
		tbl.setFilterField("CA_FILTER"); 
		tbl.addField(new DaoSchemaField("CA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CA_CODICE", "Codice cantiere", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CA_DESCR", "Descrizione cantiere", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("CA_CLIENTE", "Codice cliente", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CA_DATAAPER", "Data apertura cantiere", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("CA_DATACHIUS", "Data chiusura cantiere", Types.DATE, -1));
		tbl.addField(new DaoSchemaField("CA_PATHIMG", "Percorso immagini", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("CA_NOTE", "Note", Types.VARCHAR, 8192));

		pk = new DaoSchemaPK("PK_CANTIERI");
		// Primary-key columns are separate descriptors with an empty description that repeat the
		// name, type and size of the columns declared above, so a change to a key column's type or
		// size has to be made in both places.
		pk.addField(new DaoSchemaField("CA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CA_CODICE", "", Types.VARCHAR, 8));
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		// Prestazioni cantieri
		tbl = new DaoSchemaTable("CANTIERI_PREST", "Prestazioni cantieri");
		tbl.setFilterField("CAP_FILTER"); 
		tbl.addField(new DaoSchemaField("CAP_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CAP_CODCANT", "Codice cantiere", Types.VARCHAR, 8));
		// The integer row number lets one site hold many service lines, keyed by company, site and
		// row.
		tbl.addField(new DaoSchemaField("CAP_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CAP_DATA", "Data prestazione", Types.DATE, -1));
		// Technician and machinery codes are 8 characters wide like TC_CODICE and MA_CODICE, but
		// the schema declares only primary keys, with no link between these tables.
		tbl.addField(new DaoSchemaField("CAP_CODTEC", "Codice tecnico", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CAP_CODMACCH", "Codice macchinario", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CAP_DESCR", "Descrizione prestazione", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("CAP_TEMPO", "Tempo prestazione", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CAP_COSTO", "Costo orario", Types.DECIMAL, 52));
		// The S/N flags are declared as one-character VARCHAR, while CAP_FATT below uses CHAR.
		tbl.addField(new DaoSchemaField("CAP_COSTOMAN", "Costo manuale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CAP_COSTOFISSO", "Costo fisso", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("CAP_COSTOFISSOMAN", "Costo fisso manuale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CAP_SCONTOPERC", "Sconto percenuale", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CAP_TOTALE", "Totale prestazione", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("CAP_FATT", "Riga fatturata S/N", Types.CHAR, 1));

		pk = new DaoSchemaPK("PK_CANTIERI_PREST");
		pk.addField(new DaoSchemaField("CAP_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CAP_CODCANT", "", Types.VARCHAR, 8));
		// Key order here is company, site, row, matching the column order declared above.
		pk.addField(new DaoSchemaField("CAP_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		// Macchinari
		tbl = new DaoSchemaTable("MACCHINARI", "Anagrafica macchinari");
		tbl.setFilterField("MA_FILTER"); 
		tbl.addField(new DaoSchemaField("MA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MA_CODICE", "Codice macchinario", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("MA_DESCR", "Descrizione macchinario", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("MA_COSTO", "Costo orario", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("MA_COSTOFISSO", "Costo fisso", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("MA_NOTE", "Note", Types.VARCHAR, 8192));

		pk = new DaoSchemaPK("PK_MACCHINARI");
		pk.addField(new DaoSchemaField("MA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MA_CODICE", "", Types.VARCHAR, 8));
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		// Tecnici
		tbl = new DaoSchemaTable("TECNICI", "Anagrafica tecnici");
		tbl.setFilterField("TC_FILTER"); 
		tbl.addField(new DaoSchemaField("TC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TC_CODICE", "Codice tecnico", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("TC_NOME", "Nome tecnico", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("TC_COSTO", "Costo orario", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("TC_COSTOFISSO", "Costo fisso", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("TC_NOTE", "Note", Types.VARCHAR, 8192));

		pk = new DaoSchemaPK("PK_TECNICI");
		pk.addField(new DaoSchemaField("TC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TC_CODICE", "", Types.VARCHAR, 8));
		tbl.setPK(pk);
		
		c.addTable(tbl);
		
		// Returns the argument itself, so callers may chain further schema definitions onto the
		// same container.
		return c;
	}

}
