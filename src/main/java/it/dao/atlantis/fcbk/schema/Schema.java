/*
 * A schema hook that adds no tables: it returns the container it receives unchanged.
 */
package it.dao.atlantis.fcbk.schema;

import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaTableContainer;

public class Schema implements DaoSchemaInterface {
     public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
        return c;
    }
}
