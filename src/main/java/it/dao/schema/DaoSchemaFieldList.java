package it.dao.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Elenco ordinato di colonne con un nome: base di chiave primaria, indice e vincolo di unicita'.
 */
public abstract class DaoSchemaFieldList {

	private String p_name;
	/**
	 * The order is the column order of the PRIMARY KEY, UNIQUE or INDEX clause built from it.
	 * Duplicates are not rejected.
	 */
	private final List<DaoSchemaField> p_fields = new ArrayList<DaoSchemaField>();

	DaoSchemaFieldList(String name) {
		p_name = name;
	}

	public String getName() {
		return p_name;
	}

	public void setName(String name) {
		p_name = name;
	}

	public void addField(DaoSchemaField field) {
		p_fields.add(field);
	}

	/**
	 * This is the live list, so changes made by the caller change this object.
	 */
	public List<DaoSchemaField> getFields() {
		return p_fields;
	}

	/** i nomi delle colonne, in ordine */
	public String[] getFieldNames() {
		String[] result = new String[p_fields.size()];
		for (int z = 0; z < result.length; z++) {
			result[z] = p_fields.get(z).getFieldName();
		}
		return result;
	}
}
