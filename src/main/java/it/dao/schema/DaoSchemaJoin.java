package it.dao.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Relazione tra due tabelle: coppie di colonne (della prima e della seconda tabella) che devono
 * coincidere. Un record della seconda tabella a cui fanno riferimento righe della prima non si
 * cancella (DaoData) e, con l'integrita' referenziale del database attiva (DaoDbIntegrity), la
 * relazione diventa una foreign key dalla prima alla seconda tabella, salvo
 * setCreateForeignKeyConstraint(false); setForeignKeyConstraintCheckEnabled(false) esclude la
 * relazione da entrambi i controlli.
 */
public class DaoSchemaJoin {

	private final String p_table1;
	private final String p_table2;
	/**
	 * The two lists are parallel: fields1[z] pairs with fields2[z]. Only addJoinFields keeps them
	 * in step.
	 */
	private final List<String> p_fields1 = new ArrayList<String>();
	private final List<String> p_fields2 = new ArrayList<String>();
	/**
	 * Both flags start true, so a new join is checked and becomes a foreign key unless turned off.
	 */
	private boolean p_createForeignKeyConstraint = true;
	private boolean p_foreignKeyConstraintCheckEnabled = true;

	public DaoSchemaJoin(String table1, String table2) {
		p_table1 = table1;
		p_table2 = table2;
	}

	public void addJoinFields(String field1, String field2) {
		p_fields1.add(field1);
		p_fields2.add(field2);
	}

	public String getTable1() {
		return p_table1;
	}

	public String getTable2() {
		return p_table2;
	}

	/**
	 * These are live lists. Adding to one directly breaks the pairing with the other.
	 */
	public List<String> getFields1() {
		return p_fields1;
	}

	public List<String> getFields2() {
		return p_fields2;
	}

	public boolean isCreateForeignKeyConstraint() {
		return p_createForeignKeyConstraint;
	}

	public void setCreateForeignKeyConstraint(boolean createForeignKeyConstraint) {
		p_createForeignKeyConstraint = createForeignKeyConstraint;
	}

	/**
	 * false: la relazione resta solo descrittiva, senza controllo dei record collegati (ne' foreign
	 * key del database ne' controllo prima della cancellazione).
	 */
	public void setForeignKeyConstraintCheckEnabled(boolean enabled) {
		p_foreignKeyConstraintCheckEnabled = enabled;
	}

	public boolean isForeignKeyConstraintCheckEnabled() {
		return p_foreignKeyConstraintCheckEnabled;
	}
}
