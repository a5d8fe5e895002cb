/*
 * Declares the four tables behind the production lists, each with a 4-character company code
 * column registered as its filter field. Machines, list headers and list body rows have composite
 * primary keys that start with that filter column. Production records use an auto-increment key
 * plus a secondary index for lookups by list and row UID. The tables are appended to the container
 * passed in, and that same container is returned.
 */
package it.dao.atlantis.personal.plazzotta.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

public class Schema implements DaoSchemaInterface
{

    @Override
    public DaoSchemaTableContainer getSchemaTableContainer( DaoSchemaTableContainer _c )
    {
	DaoSchemaTable tbl;
	DaoSchemaPK pk;


	tbl = new DaoSchemaTable( "PLZ_MACCHINE", "MACCHINE" );
	// The filter column is the one every query in PlzPrUtil binds the setup filter to, and it
	// leads each composite key.
	tbl.setFilterField( "MC_FILTER" );
	tbl.addField( new DaoSchemaField( "MC_FILTER", "Codice azienda", Types.VARCHAR, 4 ) );
	// Despite its description, MC_CODICE holds the machine code that list headers reference
	// through LI_CODMACCHINA.
	tbl.addField( new DaoSchemaField( "MC_CODICE", "Codice lista", Types.INTEGER ) );
	tbl.addField( new DaoSchemaField( "MC_NOME", "Nome macchina", Types.VARCHAR, 50 ) );
	tbl.addField( new DaoSchemaField( "MC_PATH_PROD", "Percorso file produzione", Types.VARCHAR, 250 ) );
	tbl.addField( new DaoSchemaField( "MC_PATH_RESULT", "Percorso file risultato", Types.VARCHAR, 250 ) );
	pk = new DaoSchemaPK( "PK_PLZ_MACCHINE" );
	pk.addField( new DaoSchemaField( "MC_FILTER", "", Types.VARCHAR, 4 ) );
	pk.addField( new DaoSchemaField( "MC_CODICE", "", Types.INTEGER ) );
	tbl.setPK( pk );
	_c.addTable( tbl );

	tbl = new DaoSchemaTable( "PLZ_LISTA_T", "LISTA PIANIFICAZIONE (TESTA)" );
	tbl.setFilterField( "LI_FILTER" );
	tbl.addField( new DaoSchemaField( "LI_FILTER", "Codice azienda", Types.VARCHAR, 4 ) );
	tbl.addField( new DaoSchemaField( "LI_CODICE", "Codice lista", Types.INTEGER ) );
	tbl.addField( new DaoSchemaField( "LI_NOME", "Nome lista", Types.VARCHAR, 80 ) );
	// The states listed in the description are the ones the code uses: 'A' selects active lists,
	// and 'C' is written when every body row is completed.
	tbl.addField( new DaoSchemaField( "LI_STATO", "Stato ''=non attiva ,A=attiva, C=Completata", Types.VARCHAR, 80 ) );
	tbl.addField( new DaoSchemaField( "LI_CODMACCHINA", "Codice macchina", Types.INTEGER ) );
	pk = new DaoSchemaPK( "PK_PLZ_LISTA_T" );
	pk.addField( new DaoSchemaField( "LI_FILTER", "", Types.VARCHAR, 4 ) );
	pk.addField( new DaoSchemaField( "LI_CODICE", "", Types.INTEGER ) );
	tbl.setPK( pk );
	_c.addTable( tbl );

	// A body row is keyed by filter, list code and row number; LIC_UID is not part of the key, so
	// uniqueness per list is only checked at runtime when a production row is processed.
	tbl = new DaoSchemaTable( "PLZ_LISTA_C", "LISTA PIANIFICAZIONE (CORPO)" );
	tbl.setFilterField( "LIC_FILTER" );
	tbl.addField( new DaoSchemaField( "LIC_FILTER", "Codice azienda", Types.VARCHAR, 4 ) );
	tbl.addField( new DaoSchemaField( "LIC_CODICE", "Codice", Types.INTEGER ) );
	tbl.addField( new DaoSchemaField( "LIC_RIGA", "Numero riga", Types.INTEGER ) );
	tbl.addField( new DaoSchemaField( "LIC_CODART", "Codice articolo", Types.VARCHAR, 20 ) );
	tbl.addField( new DaoSchemaField( "LIC_QTA", "Quantità", Types.DOUBLE, 52 ) );
	tbl.addField( new DaoSchemaField( "LIC_DESCR", "Descrizione commessa", Types.VARCHAR, 100 ) );
	// An empty string means open; only open rows are returned by the detail query, and 'C' is set
	// once enough quantity has been produced.
	tbl.addField( new DaoSchemaField( "LIC_STATO", "Stato ''=default, C=completato", Types.VARCHAR, 100 ) );
	tbl.addField( new DaoSchemaField( "LIC_UID", "ID univoco", Types.VARCHAR, 10 ) );
	pk = new DaoSchemaPK( "PK_PLZ_LISTA_C" );
	pk.addField( new DaoSchemaField( "LIC_FILTER", "", Types.VARCHAR, 4 ) );
	pk.addField( new DaoSchemaField( "LIC_CODICE", "", Types.INTEGER ) );
	pk.addField( new DaoSchemaField( "LIC_RIGA", "", Types.INTEGER ) );
	tbl.setPK( pk );
	_c.addTable( tbl );

	// Each production event is stored as its own record with an auto-increment key, so repeated
	// events for one row add up rather than overwrite.
	tbl = new DaoSchemaTable( "PLZ_LISTA_DATA", "LISTA PIANIFICAZIONE (DETTAGLIO PRODUZIONE)" );
	tbl.setFilterField( "LID_FILTER" );
	tbl.addField( new DaoSchemaField( "LID_PK_AUTO", "ID Autoincrement", Types.INTEGER, 10, true ) );
	tbl.addField( new DaoSchemaField( "LID_FILTER", "Codice azienda", Types.VARCHAR, 4 ) );
	tbl.addField( new DaoSchemaField( "LID_CODICE", "Codice lista", Types.INTEGER ) );
	tbl.addField( new DaoSchemaField( "LID_UID", "ID univoco riga", Types.VARCHAR, 10 ) );
	tbl.addField( new DaoSchemaField( "LID_DATA", "Data produzione", Types.DATE, 10 ) );
	tbl.addField( new DaoSchemaField( "LID_ORA", "Ora produzione", Types.VARCHAR, 8 ) );
	tbl.addField( new DaoSchemaField( "LID_CODART", "Codice articolo", Types.VARCHAR, 20 ) );
	tbl.addField( new DaoSchemaField( "LID_QTA", "Quantità", Types.DOUBLE, 52 ) );
	pk = new DaoSchemaPK( "PK_PLZ_LISTA_DATA" );
	pk.addField( new DaoSchemaField( "LID_PK_AUTO", "", Types.INTEGER, 4 ) );
	tbl.setPK( pk );
	_c.addTable( tbl );
	DaoSchemaIndex i;
	// The index covers the filter, list and UID columns that the quantity-sum query filters on (it
	// filters on article code as well).
	i = new DaoSchemaIndex( "IDX_PLZ_LISTA_DATA_UID" );
	i.addField( new DaoSchemaField( "LID_FILTER", "", Types.VARCHAR, 4 ) );
	i.addField( new DaoSchemaField( "LID_CODICE", "", Types.INTEGER ) );
	i.addField( new DaoSchemaField( "LID_UID", "", Types.VARCHAR, 10 ) );
	tbl.addIndex( i );

	return(_c);
    }

}
