/*
 * Describes the module's database tables to the schema framework. The caller passes in a
 * DaoSchemaTableContainer, and getSchemaTableContainer adds two table definitions to it and
 * returns the same container. TMS_RIDMESE holds one row per invoice of a billing month, with
 * debtor, IBAN and mandate data and S/N flags for XML generation and posting. TMS_INCASSI holds
 * receipt movements, each with one debit and two credit account/amount pairs. Both tables use a
 * company code column as the filter field, and that column comes first in every key and index.
 */
package it.dao.atlantis.personal.tms.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Installazione schema database
 */
public class Schema implements DaoSchemaInterface {
	/**
	 * tbl, index and pk are reassigned for each table, so each definition is handed to its owner
	 * (setPK, addIndex, addTable) before the variable takes a new object.
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer container) {
		DaoSchemaTable tbl;
		DaoSchemaIndex index;
		DaoSchemaPK pk;

		// TMS_RIDMESE
		tbl=new DaoSchemaTable("TMS_RIDMESE", "RID TMS");
		// Marks TMS_FILTER as the company column, so rows of different companies share one table.
		tbl.setFilterField("TMS_FILTER");
		tbl.addField(new DaoSchemaField("TMS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		// Billing month and year are stored as a six-character string rather than a date, and they
		// are part of the key.
		tbl.addField(new DaoSchemaField("TMS_MESE", "Mese anno fatturazione", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("TMS_NFATT", "Numero fattura", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TMS_IMPFATT", "Importo fattura", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("TMS_DATAFATT", "Data fattura", Types.DATE, 10));
		tbl.addField(new DaoSchemaField("TMS_DATASCAD", "Data scandeza", Types.DATE, 10));
		tbl.addField(new DaoSchemaField("TMS_DESCR", "Descrizione", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("TMS_NOMEDEB", "Nome debitore", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TMS_CODCLIATL", "Codice cliente atlantis", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("TMS_CODCLIFATT", "Codice cliente fatturazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("TMS_INDIRDEB", "Indirizzo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TMS_CIVICODEB", "Civico debitore", Types.VARCHAR, 16));
		tbl.addField(new DaoSchemaField("TMS_CAPDEB", "Cap debitore", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TMS_CITTADEB", "Citta debitore", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TMS_ISOSTATODEB", "Iso stato debitore", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TMS_IBANCLI", "IBAN cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TMS_ABICLI", "ABI cliente", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("TMS_IDMANDATO", "ID Mandato", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TMS_DATMANDATO", "Data Mandato", Types.DATE, 10));
		tbl.addField(new DaoSchemaField("TMS_TIPSEQUENZA", "Tipo sequenza F=first, R=recurrent, E=End", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TMS_XMLGEN", "Flag che indica se XML generato o no S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TMS_CONTGEN", "Flag che indica se contabilizzato o no S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TMS_CONTO", "Conto sostitutivo cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TMS_COMMISSIONI", "Importo commissioni", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("TMS_CONTOCOMM", "Conto commissioni", Types.VARCHAR, 30));

		// The key is company, billing month and invoice number, so an invoice number can recur in
		// other months but only once per month per company.
		pk = new DaoSchemaPK("PK_TMS_RIDMESE");
		// Key and index fields repeat the type and length of the column definitions above, so a
		// change of column size has to be mirrored here.
		pk.addField(new DaoSchemaField("TMS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TMS_MESE", "", Types.VARCHAR, 6));
		pk.addField(new DaoSchemaField("TMS_NFATT", "", Types.VARCHAR, 10));
		tbl.setPK(pk);

		// Adds a lookup by mandate ID within one company; the IBAN index below follows the same
		// pattern.
		index = new DaoSchemaIndex("IDX_TMS_IDMANDATO", false);
		index.addField(new DaoSchemaField("TMS_FILTER", "", Types.VARCHAR, 4));
		index.addField(new DaoSchemaField("TMS_IDMANDATO", "", Types.VARCHAR, 30));
		tbl.addIndex(index);

		index = new DaoSchemaIndex("IDX_TMS_IBANCLI", false);
		index.addField(new DaoSchemaField("TMS_FILTER", "", Types.VARCHAR, 4));
		index.addField(new DaoSchemaField("TMS_IBANCLI", "", Types.VARCHAR, 30));
		tbl.addIndex(index);

		container.addTable(tbl);

		// TMS_INCASSI
		tbl=new DaoSchemaTable("TMS_INCASSI", "Incassi");
		tbl.setFilterField("TMI_FILTER");
		tbl.addField(new DaoSchemaField("TMI_FILTER", "Codice azienda", Types.VARCHAR, 4));
		// INTEGER, DATE and DOUBLE columns use the three-argument constructor with no length.
		tbl.addField(new DaoSchemaField("TMI_ID", "Id movimento", Types.INTEGER));
		tbl.addField(new DaoSchemaField("TMI_CAUSALE", "Causale", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TMI_NOTE", "Note", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("TMI_DTREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("TMI_DTFATT", "Data fattura", Types.DATE));
		tbl.addField(new DaoSchemaField("TMI_NFATT", "Num. fattura", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TMI_CONTO_DARE", "Conto dare", Types.VARCHAR, 50));
		// Amounts here are DOUBLE, while the invoice amounts in TMS_RIDMESE are DECIMAL.
		tbl.addField(new DaoSchemaField("TMI_IMP_DARE", "Importo dare", Types.DOUBLE));
		tbl.addField(new DaoSchemaField("TMI_CONTO_AVERE_1", "Conto avere 1", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TMI_IMP_AVERE_1", "Importo avere 1", Types.DOUBLE));
		tbl.addField(new DaoSchemaField("TMI_CONTO_AVERE_2", "Conto avere 2", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TMI_IMP_AVERE_2", "Importo avere 2", Types.DOUBLE));
		tbl.addField(new DaoSchemaField("TMI_ELABORATO", "Elaborato", Types.VARCHAR, 50));
		// Each movement is identified by company and ID only.
		pk = new DaoSchemaPK("PK_TMI_FILTER");
		pk.addField(new DaoSchemaField("TMI_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TMI_ID", "", Types.INTEGER));
		tbl.setPK(pk);

		container.addTable(tbl);

		// Returns the container received as argument, now holding both tables in the order they
		// were added.
		return container;
	}
}
