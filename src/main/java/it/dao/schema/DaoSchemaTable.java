package it.dao.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tabella dello schema: nome, descrizione, colonne in ordine, chiave primaria, indici, vincoli di
 * unicita', colonna del filtro azienda (stringa vuota se la tabella non e' divisa per azienda) e
 * indicazione di tabella temporanea.
 */
public class DaoSchemaTable {

	private String p_tableName;
	private String p_tableDescription;
	/**
	 * Never null: setFilterField turns null into the empty string, which means the table has no
	 * company filter.
	 */
	private String p_filterField = "";
	private boolean p_temporaryTable = false;
	private final List<DaoSchemaField> p_fields = new ArrayList<DaoSchemaField>();
	/**
	 * null means no primary key, and DaoSchemaGenerateTable then creates and aligns the table
	 * without one.
	 */
	private DaoSchemaPK p_pk = null;
	private final List<DaoSchemaIndex> p_indexes = new ArrayList<DaoSchemaIndex>();
	private final List<DaoSchemaUniqueConstraint> p_uniqueConstraints = new ArrayList<DaoSchemaUniqueConstraint>();

	public DaoSchemaTable() {
		this("", "");
	}

	public DaoSchemaTable(String tableName, String tableDescription) {
		p_tableName = tableName;
		p_tableDescription = tableDescription;
	}

	public String getTableName() {
		return p_tableName;
	}

	public void setTableName(String tableName) {
		p_tableName = tableName;
	}

	public String getTableDescription() {
		return p_tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		p_tableDescription = tableDescription;
	}

	public String getFilterField() {
		return p_filterField;
	}

	public void setFilterField(String filterField) {
		p_filterField = filterField == null ? "" : filterField;
	}

	public boolean getTemporaryTable() {
		return p_temporaryTable;
	}

	public void setTemporaryTable(boolean temporaryTable) {
		p_temporaryTable = temporaryTable;
	}

	/**
	 * Aggiunge una colonna; una colonna con lo stesso nome sostituisce la precedente e ne prende la
	 * posizione. getFieldIndex() della colonna e' la sua posizione (da 0), che e' quella nelle righe
	 * di SELECT * delle tabelle create da DaoSchemaGenerateTable.
	 */
	public void addField(DaoSchemaField field) {
		// Replacing in place keeps the other indexes: re-adding the 2nd of 5 columns keeps index 1
		// and indexes 2 to 4 unchanged.
		for (int z = 0; z < p_fields.size(); z++) {
			if (p_fields.get(z).getFieldName().equalsIgnoreCase(field.getFieldName())) {
				field.setFieldIndex(z);
				p_fields.set(z, field);
				return;
			}
		}
		// New columns go at the end, so the index is the list size before the add.
		field.setFieldIndex(p_fields.size());
		p_fields.add(field);
	}

	/** la colonna con il nome indicato (senza distinzione maiuscole/minuscole), null se assente */
	public DaoSchemaField getField(String fieldName) {
		if (fieldName == null) {
			return null;
		}
		for (DaoSchemaField f : p_fields) {
			if (f.getFieldName().equalsIgnoreCase(fieldName)) {
				return f;
			}
		}
		return null;
	}

	/** la colonna in quella posizione (da 0, nell'ordine di addField) */
	public DaoSchemaField getField(int index) {
		// Throws IndexOutOfBoundsException outside 0 to getFieldCount()-1.
		return p_fields.get(index);
	}

	/**
	 * This is the live list. Adding to it directly skips setFieldIndex and leaves the index at -1.
	 */
	public List<DaoSchemaField> getFields() {
		return p_fields;
	}

	public int getFieldCount() {
		return p_fields.size();
	}

	public DaoSchemaPK getPK() {
		return p_pk;
	}

	public void setPK(DaoSchemaPK pk) {
		p_pk = pk;
	}

	public void addIndex(DaoSchemaIndex index) {
		p_indexes.add(index);
	}

	public List<DaoSchemaIndex> getIndexes() {
		return p_indexes;
	}

	public void addUniqueConstraint(DaoSchemaUniqueConstraint constraint) {
		p_uniqueConstraints.add(constraint);
	}

	public List<DaoSchemaUniqueConstraint> getUniqueConstraints() {
		return p_uniqueConstraints;
	}

	@Override
	public String toString() {
		// Upper case and never null.
		return p_tableName == null ? "" : p_tableName.toUpperCase(Locale.ROOT);
	}
}
