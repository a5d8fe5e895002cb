/*
 * Wraps the UPDATE_DATA table with no key values; the select reads every row of the table.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;

import java.sql.Connection;

public class BaEnUpdata extends DaoEntity {



    public BaEnUpdata(Connection conn) {

        super(conn);

        init();

    }



    public BaEnUpdata() {

        init();

    }



    private void init() {

        setup("UPDATE_DATA", "SELECT * FROM UPDATE_DATA", null);

    }



}
