/*
 * Describes one table, VALLOC_PORTALE, adds it to the container it is given and returns that same
 * container. The table holds per-company site records: an identifying code and description, an
 * active flag, FTP connection settings, subject prefix, account codes and document defaults. Rows
 * are keyed by the composite VL_FILTER plus VL_CODICE. The caller must pass a non-null container,
 * since the method adds to it directly rather than creating one.
 */
package it.dao.atlantis.personal.valorelocale.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

public class Schema implements DaoSchemaInterface {
	
    /** 
     * @see DaoSchemaInterface.getSchemaTableContainer()
     */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c)
    {
    	DaoSchemaTable tbl = null;
    	DaoSchemaPK    pk  = null;
    	
        tbl = new DaoSchemaTable("VALLOC_PORTALE", "Portale Valore Locale");
        // VL_FILTER is named as the filter column and is also the first key column, so rows are
        // scoped by company code.
        tbl.setFilterField("VL_FILTER");
        tbl.addField(new DaoSchemaField("VL_FILTER", "Codice azienda", 12, 4));
        tbl.addField(new DaoSchemaField("VL_CODICE", "Codice sito", 4, 10));
        tbl.addField(new DaoSchemaField("VL_DESCR", "Descrizione sito", 12, 50));
        tbl.addField(new DaoSchemaField("VL_ATTIVO", "Attivo S/N", 12, 1));
        tbl.addField(new DaoSchemaField("VL_URL", "Url", 12, 200));
        tbl.addField(new DaoSchemaField("VL_TIPO_CONN", "Tipo connessione Ftp / SFtp", 12, 1));
        tbl.addField(new DaoSchemaField("VL_FTPHOST", "Ftp Host", 12, 200));
        tbl.addField(new DaoSchemaField("VL_FTPPORT", "Ftp porta", 4, 10));
        tbl.addField(new DaoSchemaField("VL_FTPPASSIVE", "Ftp passivo S/N", 12, 1));
        tbl.addField(new DaoSchemaField("VL_FTUSER", "Ftp User", 12, 50));
        tbl.addField(new DaoSchemaField("VL_FTUPWD", "Ftp Password", 12, 50));
        tbl.addField(new DaoSchemaField("VL_FTPFOLDER", "Ftp cartella", 12, 200));
        tbl.addField(new DaoSchemaField("VL_PREF_NSOGG", "Prefisso soggetti", 12, 2));
        tbl.addField(new DaoSchemaField("VL_PDCCLI", "Conto contabilie clienti", 12, 30));
        tbl.addField(new DaoSchemaField("VL_PDC_CIRCUITO", "Conto circuito", 12, 30));
        tbl.addField(new DaoSchemaField("VL_PDC_ASSOCIATI", "Mastro associati", 12, 30));
        tbl.addField(new DaoSchemaField("VL_CAUDOC_FATT", "Causale documento fattura", 12, 8));
        tbl.addField(new DaoSchemaField("VL_CODART_FATT", "Codice articolo fattura", 12, 20));
        tbl.addField(new DaoSchemaField("VL_CAU_RIC", "Codice causale per rilevaz. ricariche", 12, 5));
        // The key repeats VL_FILTER and VL_CODICE with the same trailing arguments as their column
        // declarations above, so a change to either column's definition has to be made in both
        // places.
        pk = new DaoSchemaPK("PK_VALLOC_PORTALE");
        pk.addField(new DaoSchemaField("VL_FILTER", "", 12, 4));
        pk.addField(new DaoSchemaField("VL_CODICE", "", 4, 10));
        tbl.setPK(pk);
        // The passed-in container is changed in place; the return value is that same object, not a
        // copy.
        c.addTable(tbl);
        
        return c;
    }
}
