/*
 * Describes the tables of a document archive: a category tree, the attribute definitions for each
 * category, the documents, the attribute values for each document, and links from documents to
 * other records. getSchemaTableContainer builds new table, key, constraint, join and index
 * objects, hands them to the caller's container and returns that container. Every table names a
 * column labelled as company code as its filter field. Every primary key starts with that column,
 * so all rows are kept per company.
 */
package it.dao.atlantis.docu.schema;

import java.sql.Types;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

public class Schema implements DaoSchemaInterface {

	/**
	 * Fills the container passed in and returns it. The container is used directly without a null
	 * check, so a null argument fails at the first addTable call.
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {

		// A category is one row. Its position in the tree is given by six 4-character level codes,
		// DC_LIV1 to DC_LIV6. DC_NODO and DC_LIVELLO are stored alongside them as plain columns.
		DaoSchemaTable tbl = new DaoSchemaTable("DOCU_CATEGORIE", "Categorie documenti");
		tbl.setFilterField("DC_FILTER");
		tbl.addField(new DaoSchemaField("DC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV1", "Codice Livello 1", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV2", "Codice Livello 2", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV3", "Codice Livello 3", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV4", "Codice Livello 4", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV5", "Codice Livello 5", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_LIV6", "Codice Livello 6", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DC_CODICE", "Codice Categoria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DC_DESCR", "Descrizione Categoria", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("DC_NODO", "Flag nodo", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DC_LIVELLO", "N. Livello", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DC_SPOSTA", "Sposta file (altrimenti copia)", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DC_BYDATE", "Organizza per anno/mese", Types.VARCHAR, 1));
		// The key is the filter plus all six level codes, so the same code path may appear once
		// per company. Key fields repeat each column's name, type and size with an empty label.
		DaoSchemaPK pk = new DaoSchemaPK("PK_DOCU_CATEGORIE");
		pk.addField(new DaoSchemaField("DC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV1", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV2", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV3", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV4", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV5", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DC_LIV6", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		// DC_CODICE is unique within a filter value as well. This lets the attribute table and the
		// document table refer to a category by (filter, code) instead of by the seven-column
		// primary key.
		DaoSchemaUniqueConstraint cos = new DaoSchemaUniqueConstraint("COS_DOCU_CATEGORIE_CODICE");
		cos.addField(new DaoSchemaField("DC_FILTER", "", Types.VARCHAR, 4));
		cos.addField(new DaoSchemaField("DC_CODICE", "", Types.VARCHAR, 30));
		tbl.addUniqueConstraint(cos);

		tbl = new DaoSchemaTable("DOCU_CATEGORIE_ATTR", "Categorie documenti - attributi");
		tbl.setFilterField("DCA_FILTER");
		tbl.addField(new DaoSchemaField("DCA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCA_CODICE", "Codice categoria", Types.VARCHAR, 30));
		// DCA_RIGA is part of the key, so a category can hold many attributes numbered by row.
		// DCA_NOME is not in the key, so two rows of one category could share a name.
		tbl.addField(new DaoSchemaField("DCA_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DCA_NOME", "Nome attributo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("DCA_TIPO", "Tipo attributo", Types.VARCHAR, 4));
		// DCA_LISTVALUES holds up to 2048 characters in a single column rather than in a child
		// table.
		tbl.addField(new DaoSchemaField("DCA_LISTVALUES", "Lista valori", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("DCA_REQUIRED", "Attributo obbligatorio S/N", Types.VARCHAR, 1));
		pk = new DaoSchemaPK("PK_DOCU_CATEGORIE_ATTR");
		pk.addField(new DaoSchemaField("DCA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCA_CODICE", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("DCA_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Ties each attribute row to its category through the unique pair (filter, code) declared
		// above, not through the category primary key.
		DaoSchemaJoin j = new DaoSchemaJoin("DOCU_CATEGORIE_ATTR", "DOCU_CATEGORIE");
		j.addJoinFields("DCA_FILTER", "DC_FILTER");
		j.addJoinFields("DCA_CODICE", "DC_CODICE");
		c.addJoin(j);

		tbl = new DaoSchemaTable("DOCU_DOCUMENTI", "Documenti");
		tbl.setFilterField("DO_FILTER");
		tbl.addField(new DaoSchemaField("DO_FILTER", "Codice azienda", Types.VARCHAR, 4));
		// Documents are keyed by filter plus a BIGINT code. DO_CODCATEG holds the category by its
		// code, with the same 30-character size as DC_CODICE.
		tbl.addField(new DaoSchemaField("DO_CODICE", "Codice documento", Types.BIGINT, 10));
		tbl.addField(new DaoSchemaField("DO_CODCATEG", "Codice Categoria", Types.VARCHAR, 30));
		// The date column is declared without a size argument, unlike the other fields.
		tbl.addField(new DaoSchemaField("DO_DATA", "Data archiviazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DO_DESCR", "Descrizione", Types.VARCHAR, 200));
		tbl.addField(new DaoSchemaField("DO_NOTE", "Note", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("DO_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DO_FILENAME_ORI", "Nome file originale", Types.VARCHAR, 200));
		tbl.addField(new DaoSchemaField("DO_FILENAME", "Nome file", Types.VARCHAR, 200));
		tbl.addField(new DaoSchemaField("DO_PATH", "Percorso", Types.VARCHAR, 512));
		pk = new DaoSchemaPK("PK_DOCU_DOCUMENTI");
		pk.addField(new DaoSchemaField("DO_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DO_CODICE", "", Types.BIGINT, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Attribute values are keyed by document and attribute name rather than by row number.
		// Each document therefore stores at most one value per name, capped at 255 characters.
		tbl = new DaoSchemaTable("DOCU_DOCUMENTI_ATTR", "Documenti attributi");
		tbl.setFilterField("DOA_FILTER");
		tbl.addField(new DaoSchemaField("DOA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DOA_CODDOC", "Codice documento", Types.BIGINT, 10));
		tbl.addField(new DaoSchemaField("DOA_NOME", "Nome attributo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("DOA_VALUE", "Valore attributo", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_DOCU_DOCUMENTI_ATTR");
		pk.addField(new DaoSchemaField("DOA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DOA_CODDOC", "", Types.BIGINT, 10));
		pk.addField(new DaoSchemaField("DOA_NOME", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("DOCU_LINK", "Documenti collegamenti");
		tbl.setFilterField("DL_FILTER");
		// DL_CODICE is the only field in this schema built with the extra boolean argument. It is
		// also listed before the filter column.
		tbl.addField(new DaoSchemaField("DL_CODICE", "Codice link", Types.BIGINT, 10, true));
		tbl.addField(new DaoSchemaField("DL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DL_CODDOC", "Codice documento", Types.BIGINT, 10));
		tbl.addField(new DaoSchemaField("DL_CLASS", "Classe collegata", Types.VARCHAR, 150));
		tbl.addField(new DaoSchemaField("DL_KEY", "Chiave record collegato", Types.VARCHAR, 250));
		// A link's identity is its own numeric code, not the document or the linked record. This
		// lets one document be linked to many records.
		pk = new DaoSchemaPK("PK_DOCU_LINK");
		pk.addField(new DaoSchemaField("DL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DL_CODICE", "", Types.BIGINT, 10));
		tbl.setPK(pk);
		// Covers filter, class and key, the three columns that together identify a linked record.
		// Links for one record therefore share a common index prefix.
		DaoSchemaIndex i = new DaoSchemaIndex("IDX_DOCU_LINK_DOC", false);
		i.addField(new DaoSchemaField("DL_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DL_CLASS", "", Types.VARCHAR, 150));
		i.addField(new DaoSchemaField("DL_KEY", "", Types.VARCHAR, 250));
		tbl.addIndex(i);
		// Adds DL_CODDOC to the same columns and is built with true instead of false. It spans
		// filter, document, class and key.
		i = new DaoSchemaIndex("IDX_DOCU_LINK_DOC_UNIQUE", true);
		i.addField(new DaoSchemaField("DL_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("DL_CODDOC", "", Types.BIGINT, 10));
		i.addField(new DaoSchemaField("DL_CLASS", "", Types.VARCHAR, 150));
		i.addField(new DaoSchemaField("DL_KEY", "", Types.VARCHAR, 250));
		tbl.addIndex(i);
		c.addTable(tbl);

		// The same container received as the argument is returned.
		return c;
	}

}
