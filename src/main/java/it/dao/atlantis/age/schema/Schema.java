/*
 * Registers the commission tables into the container passed in: provision categories, commission
 * tables with header and body rows, and commission movements with header and body rows. Each table
 * gets its fields, its primary key and, where needed, a unique constraint. Each join is added
 * after the tables of this group that it links. Every table here names its "Codice azienda" column
 * as its filter field and puts it first in its key. Every join pairs those filter columns before
 * the code columns, so links never cross companies.
 */
package it.dao.atlantis.age.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

public class Schema implements DaoSchemaInterface {
	/**
	 * Fills the container that is passed in and returns that same object, not a copy, so the
	 * caller can keep using either reference. A null container throws NullPointerException at the
	 * first addTable, after the CAT_PROV definition has been built.
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		// These four locals are reused for each table, key, constraint and join. Each object is
		// handed to the container or the table before the variable is reassigned.
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaUniqueConstraint cos;
		DaoSchemaJoin j;
		
		tbl = new DaoSchemaTable("CAT_PROV", "Categorie provvigionali agenti/clienti/prodotti");
		// The filter column is also the first key column, so a category code only has to be unique
		// within one company.
		tbl.setFilterField("CP_FILTER");
		tbl.addField(new DaoSchemaField("CP_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CP_CODICE", "Codice Categoria", java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("CP_DESCR", "Descrizione", java.sql.Types.VARCHAR, 50));
		// One table holds the categories of all three kinds. CP_TIPO is the only column that tells
		// an agent category from a customer or product category.
		tbl.addField(new DaoSchemaField("CP_TIPO", "Tipo A/C/P",java.sql.Types.CHAR, 1));
		pk = new DaoSchemaPK("PK_CAT_PROV");
		pk.addField(new DaoSchemaField("CP_FILTER", "",java.sql.Types.VARCHAR, 4));
		// CP_CODICE is declared VARCHAR(10) in the key, as it is as a field. The joins from
		// TAB_PROV_T compare it with VARCHAR codes.
		pk.addField(new DaoSchemaField("CP_CODICE", "", java.sql.Types.VARCHAR,10));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("TAB_PROV_T", "Tabella provvigioni");
		tbl.setFilterField("TP_FILTER");
		tbl.addField(new DaoSchemaField("TP_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		// TP_CODTAB is declared here without a length and in the key with length 10.
		tbl.addField(new DaoSchemaField("TP_CODTAB", "Codice tabella", java.sql.Types.BIGINT));
		tbl.addField(new DaoSchemaField("TP_DESCR", "Descrizione", java.sql.Types.VARCHAR, 50, "''"));
		tbl.addField(new DaoSchemaField("TP_CODCATAG", "Codice categoria agente", java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TP_CODCATCL", "Codice categoria cliente", java.sql.Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TP_CODCATAR", "Codice categoria articolo", java.sql.Types.VARCHAR, 10));
		pk = new DaoSchemaPK("PK_TAB_PROV_T");
		pk.addField(new DaoSchemaField("TP_FILTER", "",java.sql.Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TP_CODTAB", "",java.sql.Types.BIGINT, 10));
		tbl.setPK(pk);
		// Allows at most one commission table per company for each combination of agent, customer
		// and article category. For example, two TAB_PROV_T rows for the same company with agent
		// category A1, customer category C1 and article category P1 break this constraint.
		cos = new DaoSchemaUniqueConstraint("COS_TAB_PROV_T_CATEG");
		cos.addField(new DaoSchemaField("TP_FILTER", "", java.sql.Types.VARCHAR,4));
		cos.addField(new DaoSchemaField("TP_CODCATAG", "", java.sql.Types.VARCHAR,10));
		cos.addField(new DaoSchemaField("TP_CODCATCL", "", java.sql.Types.VARCHAR,10));
		cos.addField(new DaoSchemaField("TP_CODCATAR", "", java.sql.Types.VARCHAR,10));
		tbl.addUniqueConstraint(cos);
		c.addTable(tbl);

		// The same pair of tables is joined three times, once for each category column. The three
		// joins differ only in which TP_CODCAT column is matched to CP_CODICE.
		j = new DaoSchemaJoin("TAB_PROV_T", "CAT_PROV");
		j.addJoinFields("TP_FILTER", "CP_FILTER");
		j.addJoinFields("TP_CODCATAG", "CP_CODICE");
		c.addJoin(j);
		j = new DaoSchemaJoin("TAB_PROV_T", "CAT_PROV");
		j.addJoinFields("TP_FILTER", "CP_FILTER");
		j.addJoinFields("TP_CODCATCL", "CP_CODICE");
		c.addJoin(j);
		j = new DaoSchemaJoin("TAB_PROV_T", "CAT_PROV");
		j.addJoinFields("TP_FILTER", "CP_FILTER");
		j.addJoinFields("TP_CODCATAR", "CP_CODICE");
		c.addJoin(j);

		// Body rows of a commission table. TPC_RIGA extends the header key, so one TP_CODTAB can
		// have many numbered rows.
		tbl = new DaoSchemaTable("TAB_PROV_C", "Tabella provvigioni corpo");
		tbl.setFilterField("TPC_FILTER");
		tbl.addField(new DaoSchemaField("TPC_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TPC_CODTAB", "Codice tabella", java.sql.Types.BIGINT));
		tbl.addField(new DaoSchemaField("TPC_RIGA", "Num. riga", java.sql.Types.INTEGER));
		tbl.addField(new DaoSchemaField("TPC_DTATT", "Data attivazione", java.sql.Types.DATE, 10));
		tbl.addField(new DaoSchemaField("TPC_SCONTO", "Sconto fino a %", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("TPC_PERCAGE1", "Percentuale agente 1", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("TPC_PERCAGE2", "Percentuale agente 2", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("TPC_CODCATAR", "Codice categoria articolo", java.sql.Types.VARCHAR,10));
		pk = new DaoSchemaPK("PK_TAB_PROV_C");
		pk.addField(new DaoSchemaField("TPC_FILTER", "",java.sql.Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TPC_CODTAB", "",java.sql.Types.BIGINT,10));
		pk.addField(new DaoSchemaField("TPC_RIGA", "",java.sql.Types.INTEGER,10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The body key starts with TPC_FILTER and TPC_CODTAB, which line up one to one with the
		// TAB_PROV_T key used here.
		j = new DaoSchemaJoin("TAB_PROV_C", "TAB_PROV_T");
		j.addJoinFields("TPC_FILTER", "TP_FILTER");
		j.addJoinFields("TPC_CODTAB","TP_CODTAB");
		c.addJoin(j);

		// Movement header, keyed by company and registration number. Its joins below point at
		// SOGGETTI, VALUTE and AGENTI, which this method does not define.
		tbl = new DaoSchemaTable("MOV_PROV_T", "Movimenti provvigioni testa");
		tbl.setFilterField("MP_FILTER");
		tbl.addField(new DaoSchemaField("MP_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MP_NUMREG", "Numero registrazione", java.sql.Types.BIGINT));
		tbl.addField(new DaoSchemaField("MP_DATREG", "Data registrazione", java.sql.Types.DATE,-1));
		tbl.addField(new DaoSchemaField("MP_TIPODOC", "Tipo documento", java.sql.Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("MP_NUMDOC", "Numero documento", java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("MP_SERIEDOC", "Serie documento", java.sql.Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("MP_ESERDOC", "Esercizio documento", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MP_DATDOC", "Data documento", java.sql.Types.DATE));
		tbl.addField(new DaoSchemaField("MP_SOGGETTO", "Codice soggetto", java.sql.Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("MP_CODAGE1", "Codice Agente 1", java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("MP_CODAGE2", "Codice Agente 2", java.sql.Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("MP_VALUTA",  "Valuta",  		 java.sql.Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("MP_CAMBIO",  "Cambio",  		 java.sql.Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("MP_NOTE",    "Codice soggetto", java.sql.Types.VARCHAR, 8192));
		pk = new DaoSchemaPK("PK_MOV_PROV_T");
		pk.addField(new DaoSchemaField("MP_FILTER", "",java.sql.Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MP_NUMREG", "",java.sql.Types.BIGINT));
		tbl.setPK(pk);
		c.addTable(tbl);

		j = new DaoSchemaJoin("MOV_PROV_T", "SOGGETTI");
		j.addJoinFields("MP_FILTER", "SO_FILTER");
		j.addJoinFields("MP_SOGGETTO","SO_CODICE");
		c.addJoin(j);
		j = new DaoSchemaJoin("MOV_PROV_T", "VALUTE");
		j.addJoinFields("MP_FILTER", "VA_FILTER");
		j.addJoinFields("MP_VALUTA","VA_CODICE");
		c.addJoin(j);
		// Two separate joins to AGENTI, one for each agent column. A movement can therefore
		// resolve both agents independently.
		j = new DaoSchemaJoin("MOV_PROV_T", "AGENTI");
		j.addJoinFields("MP_FILTER", "AG_FILTER"); 
		j.addJoinFields("MP_CODAGE1","AG_CODICE");
		c.addJoin(j);
		j = new DaoSchemaJoin("MOV_PROV_T", "AGENTI");
		j.addJoinFields("MP_FILTER", "AG_FILTER"); 
		j.addJoinFields("MP_CODAGE2","AG_CODICE");
		c.addJoin(j);

		// Movement body rows. Each row carries a taxable amount, a percentage and a commission for
		// each of the two agents named in the header.
		tbl = new DaoSchemaTable("MOV_PROV_C", "Movimenti provvigioni corpo");
		tbl.setFilterField("MPC_FILTER");
		tbl.addField(new DaoSchemaField("MPC_FILTER", "Codice azienda", java.sql.Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MPC_NUMREG", "Numero registrazione", java.sql.Types.BIGINT));
		tbl.addField(new DaoSchemaField("MPC_RIGA", "Num. riga", java.sql.Types.INTEGER));
		tbl.addField(new DaoSchemaField("MPC_IMPON1", "Imponibile agente 1", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("MPC_PERC1", "Percentuale agente 1", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("MPC_PROV1", "Provvigione agente 1", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("MPC_IMPON2", "Imponibile agente 2", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("MPC_PERC2", "Percentuale agente 2", java.sql.Types.DOUBLE,52));
		tbl.addField(new DaoSchemaField("MPC_PROV2", "Provvigione agente 2", java.sql.Types.DOUBLE,52));
		// The default is a single space, which the column description gives as the "generata"
		// state.
		tbl.addField(new DaoSchemaField("MPC_STATO", "Stato ' '=generata, 'M'=maturata, 'L'=liquidata, 'S'=sospesa", java.sql.Types.CHAR, 1,"' '"));
		// The key is the header key MPC_FILTER, MPC_NUMREG followed by MPC_RIGA to number the rows
		// of one registration.
		pk = new DaoSchemaPK("PK_MOV_PROV_C");
		pk.addField(new DaoSchemaField("MPC_FILTER","",java.sql.Types.VARCHAR,4));
		pk.addField(new DaoSchemaField("MPC_NUMREG","",java.sql.Types.BIGINT));
		pk.addField(new DaoSchemaField("MPC_RIGA","",java.sql.Types.INTEGER));
		tbl.setPK(pk);
		c.addTable(tbl);

		return c;
	}
}
