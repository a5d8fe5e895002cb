/*
 * Declares two tables, PROFIS_FISSI and PROFIS_CASI, in a container that the caller supplies. Each
 * table is built, given its columns and a primary key, and then added to the container.
 */
package it.dao.atlantis.pfis.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/*
Classe che definisce lo schema database del plugin Profis
*/
public class Schema implements DaoSchemaInterface
{
  /**
   * Adds both tables to c and returns that same container, so c must not be null.
   */
  public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c)
  {
    // Both tables reuse tbl and pk. Each variable is reassigned before the second table is built,
    // so the first table is not altered after it is added.
    DaoSchemaTable tbl;
    DaoSchemaPK pk;

    //-------------------------------------------
    //------------PROFIS_FISSI--------------
    //-------------------------------------------
    tbl = new DaoSchemaTable("PROFIS_FISSI", "Codici fissi Profis");
    //add filter field
    tbl.setFilterField("PF_FILTER");
    //add columns
    tbl.addField(new DaoSchemaField("PF_FILTER", "Codice azienda", Types.VARCHAR, 4));
    tbl.addField(new DaoSchemaField("PF_CODDITTA", "Codice ditta PROFIS", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("PF_CODATT", "Codice attività", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("PF_CODATECO", "Codice ATECO", Types.VARCHAR, 6));
    tbl.addField(new DaoSchemaField("PF_CODATECOFIN", "Codice ATECOFIN", Types.VARCHAR, 5));
    tbl.addField(new DaoSchemaField("PF_CODPDC", "Codice Piano dei conti", Types.VARCHAR, 6));
    tbl.addField(new DaoSchemaField("PF_ATT_IVA", "Num. attività IVA", Types.INTEGER, 1));
    tbl.addField(new DaoSchemaField("PF_CODATECO_IVA", "Codice ATECO IVA", Types.VARCHAR, 6));
    tbl.addField(new DaoSchemaField("PF_CODATECOFIN_IVA", "Codice ATECOFIN IVA", Types.VARCHAR, 5));
    //add primary key
    pk = new DaoSchemaPK("PK_PROFIS_FISSI");
    // The key field repeats the PF_FILTER column's name, type and size, with an empty description.
    // This makes the filter code the only key column.
    pk.addField(new DaoSchemaField("PF_FILTER", "", Types.VARCHAR, 4));
    tbl.setPK(pk);
    //add table to container
    c.addTable(tbl);

    //-------------------------------------------
    //------------PROFIS_CASI--------------
    //-------------------------------------------
    tbl = new DaoSchemaTable("PROFIS_CASI", "Casistiche Profis");
    //add columns
    tbl.addField(new DaoSchemaField("CF_CODICE", "Codice casistica", Types.INTEGER, 10));
    tbl.addField(new DaoSchemaField("CF_DESCR", "Descrizione casistica", Types.VARCHAR, 150));
    //add primary key
    pk = new DaoSchemaPK("PK_PROFIS_CASI");
    // The single key column CF_CODICE matches the column definition above it.
    pk.addField(new DaoSchemaField("CF_CODICE", "", Types.INTEGER, 10));
    tbl.setPK(pk);
    //add table to container
    c.addTable(tbl);

    // The container that was passed in comes back.
    return c;
  }
}
