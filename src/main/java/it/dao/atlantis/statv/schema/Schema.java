/*
 * Declares the tables of the advanced statistics module to the DAO schema layer. These are a
 * definition table keyed by company and numeric code, a table of enabled users joined to it on
 * that key, and four temporary selection tables of identical shape. getSchemaTableContainer adds
 * them to the container it receives and returns that same container.
 */
package it.dao.atlantis.statv.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Tabelle del modulo statistiche avanzate (STATV): le statistiche definite, gli utenti abilitati
 * a ciascuna e le tabelle temporanee di selezione usate dalle analisi. Registrata in SYS_SCHEMA
 * dall'utility di installazione del modulo.
 */
public class Schema implements DaoSchemaInterface {

	public Schema() {}

	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		// Each helper adds its table to c. The user table also registers its join to STAT_AVANZ,
		// which is added just before it.
		tabStatAvanz(c);
		tabStatAvanzUser(c);
		tabTmpCatCli(c);
		tabTmpCatFor(c);
		tabTmpGrpMerc(c);
		tabTmpZone(c);
		return c;
	}

	/** Statistiche avanzate */
	private void tabStatAvanz(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("STAT_AVANZ", "Statistiche avanzate");
		// SA_FILTER is marked as the company filter column. The temporary tables below set no
		// filter field.
		tbl.setFilterField("SA_FILTER");
		tbl.addField(new DaoSchemaField("SA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SA_CODICE", "Codice statistica", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SA_CODCOSTO", "Codice costo", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("SA_DESCR", "Descrizione", Types.VARCHAR, 80));
		// SA_DTINI and SA_DTFIN are the optional date bounds that SaPrAnalisiCommesse reads
		// through GetField, adding no date condition when either is null.
		tbl.addField(new DaoSchemaField("SA_DTFIN", "A data", Types.DATE));
		tbl.addField(new DaoSchemaField("SA_DTINI", "Da data", Types.DATE));
		tbl.addField(new DaoSchemaField("SA_NOTE", "Note", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("SA_TIPO", "Tipo statistica VEN/ACQ/COM", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SA_XML_GRAF", "Configurazione grafico (XML)", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("SA_XML_STRUT", "Struttura analisi (XML)", Types.VARCHAR, 32000));
		// The key fields repeat the name, type and size of the columns declared above, with an
		// empty description.
		DaoSchemaPK pk = new DaoSchemaPK("PK_STAT_AVANZ");
		pk.addField(new DaoSchemaField("SA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SA_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Statistiche avanzate - utenti abilitati */
	private void tabStatAvanzUser(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("STAT_AVANZ_USER", "Statistiche avanzate - utenti abilitati");
		tbl.setFilterField("SAU_FILTER");
		tbl.addField(new DaoSchemaField("SAU_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SAU_CODICE", "Codice statistica", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SAU_CODUSER", "Codice utente", Types.VARCHAR, 20));
		// The composite key of company, statistic and user lets a user be enabled at most once per
		// statistic.
		DaoSchemaPK pk = new DaoSchemaPK("PK_STAT_AVANZ_USER");
		pk.addField(new DaoSchemaField("SAU_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SAU_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SAU_CODUSER", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The join pairs both key columns, so a user row links only to the statistic with the same
		// code in the same company.
		DaoSchemaJoin j0 = new DaoSchemaJoin("STAT_AVANZ_USER", "STAT_AVANZ");
		j0.addJoinFields("SAU_FILTER", "SA_FILTER");
		j0.addJoinFields("SAU_CODICE", "SA_CODICE");
		c.addJoin(j0);
	}

	/** Temporaneo selezione categorie clienti per statistiche */
	private void tabTmpCatCli(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_CAT_CLI", "Temporaneo selezione categorie clienti per statistiche");
		// This table is marked temporary and has no filter field, so the company is only the
		// TCC_FILTER column and part of the key.
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("TCC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TCC_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TCC_CODICE", "Codice categoria cliente", Types.VARCHAR, 30));
		// The key starts with the run identifier, so rows of runs with different identifiers never
		// collide. A category code can appear once per run and company.
		DaoSchemaPK pk = new DaoSchemaPK("PK_TMP_CAT_CLI");
		pk.addField(new DaoSchemaField("TCC_UID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("TCC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TCC_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Temporaneo selezione categorie fornitori per statistiche */
	private void tabTmpCatFor(DaoSchemaTableContainer c) {
		// Same layout and key order as TMP_CAT_CLI, with the TCF prefix, holding the selected
		// supplier categories of one run.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_CAT_FOR", "Temporaneo selezione categorie fornitori per statistiche");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("TCF_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TCF_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TCF_CODICE", "Codice categoria fornitore", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TMP_CAT_FOR");
		pk.addField(new DaoSchemaField("TCF_UID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("TCF_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TCF_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Temporaneo selezione gruppi merceologici per statistiche */
	private void tabTmpGrpMerc(DaoSchemaTableContainer c) {
		// Same layout and key order as the category tables, with the TGM prefix, holding the
		// selected product groups of one run.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_GRP_MERC", "Temporaneo selezione gruppi merceologici per statistiche");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("TGM_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TGM_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TGM_CODICE", "Codice gruppo merceologico", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TMP_GRP_MERC");
		pk.addField(new DaoSchemaField("TGM_UID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("TGM_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TGM_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Temporaneo selezione zone per statistiche */
	private void tabTmpZone(DaoSchemaTableContainer c) {
		// Same layout and key order as the other temporary tables, with the TZO prefix, holding
		// the selected zones of one run.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_ZONE", "Temporaneo selezione zone per statistiche");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("TZO_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TZO_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TZO_CODICE", "Codice zona", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TMP_ZONE");
		pk.addField(new DaoSchemaField("TZO_UID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("TZO_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TZO_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
	}
}
