/*
 * Represents a tribute header row of TRIBUTI_T and gives access to its lines in TRIBUTI_C. A
 * header is found either by its numeric code or by fiscal year, registration date and number,
 * which findCodice turns into a code before init builds the key. Delete removes the lines and then
 * the header in one transaction. Tributi returns a lines collection that is created once and then
 * cached, and Versato checks whether every line is marked as paid.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class BaEnTributo extends DaoEntity implements DaoCallbackInterface {



    private final Long p_codice;

    private BaEnTributoRighe p_righeTributo;



    public BaEnTributo(Connection conn, Long codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTributo(Long codice) {

        p_codice = codice;

        init();

    }



    /**
     * The connection is assigned before the lookup query runs.
     */
    public BaEnTributo(Connection conn, String esercizio, Date dtReg, Long nReg) {

        super(conn);

        // findCodice gives 0 when no header matches, so the entity is keyed on code 0 and finds no
        // row unless such a code exists.
        p_codice = findCodice(esercizio, dtReg, nReg);

        init();

    }



    public BaEnTributo(String esercizio, Date dtReg, Long nReg) {

        p_codice = findCodice(esercizio, dtReg, nReg);

        init();

    }



    /**
     * Uses p_connection and p_setupFilter, so it must run after the base constructor has set them.
     * The first column of the first row found is converted to long.
     */
    private long findCodice(String esercizio, Date dtReg, Long nReg) {

        long codice = 0;

        Object[] row;



        DaoQuery dq = new DaoQuery(p_connection,

              "SELECT TB_CODICE FROM TRIBUTI_T WHERE TB_FILTER = ? AND TB_ESERCIZIO = ? AND TB_NUMREG = ? AND TB_DATREG = ? ");

        dq.addParameter(1, p_setupFilter);

        dq.addParameter(2, esercizio);

        dq.addParameter(3, nReg);

        dq.addParameter(4, dtReg);

        row = dq.getRow();

        if (row != null) {

          codice = DaoNumeric.toLong(row[0]);

        }

        dq.close();

        return codice;

    }



    private void init() {



        // Registers this object as the callback target; callBack below takes no action on any
        // event.
        p_implementClass = this;



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("TB_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("TB_CODICE", Types.BIGINT, this.p_codice));

        setup("TRIBUTI_T", "SELECT * FROM TRIBUTI_T WHERE TB_FILTER = [PAR:TB_FILTER] AND TB_CODICE = [PAR:TB_CODICE]", v);



    }



    @Override

    public void callBack(Object source, String eventName) {



    }



    /**
     * Counts the lines of the given code whose TBC_VERSATO is not 'S' and returns true when the
     * count is zero. A header with no lines therefore returns true. In SQL a null TBC_VERSATO
     * fails the <> test and is not counted. The match is on code alone, not on TBC_FILTER.
     */
    public boolean Versato(Long codTributo) {



        String sql = "SELECT COUNT(TBC_CODICE) FROM APP.TRIBUTI_C T WHERE T.TBC_CODICE=? AND T.TBC_VERSATO <> 'S'";

        long n;

        DaoQuery dq;



        dq = new DaoQuery(p_connection, sql);

        dq.addParameter(1, codTributo);

        n = dq.getCountFromQuery();

        dq.close();

        return (n == 0L);



    }



    public boolean Versato() {



        return Versato(p_codice);



    }



    /**
     * Deletes the lines and then the header in one transaction; each step runs only if the
     * previous one succeeded, and any failure rolls back. If the transaction cannot begin, false is
     * returned without deleting anything.
     */
    @Override

    public boolean Delete() {

        boolean result = false;

        Connection conn;

        DaoSafeTransaction trans = new DaoSafeTransaction();

        if (trans.beginTransaction()) {

            try {

                conn = trans.getConnection();

                DaoQueryDML del = new DaoQueryDML(conn, "TRIBUTI_C");

                // The key holds only filter and code, with no line number, so every line of this
                // tribute is deleted.
                del.addKey(new KeyValue("TBC_FILTER", Types.VARCHAR, super.p_setupFilter));

                del.addKey(new KeyValue("TBC_CODICE", Types.BIGINT, p_codice));

                result = del.executeDelete();

                result = result && super.Delete();

                if (result) {

                    trans.commit();

                } else {

                    trans.rollback();

                }

            } catch (Exception e) {

                trans.rollback();

                throw e;

            }

        }

        return result;

    }



    public BaEnTributoRighe Tributi() {



        // The collection is created on the first call and the same instance is returned
        // afterwards.
        if (p_righeTributo == null) {

          p_righeTributo = new BaEnTributoRighe(p_connection, p_codice);

        }

        return p_righeTributo;



    }



}
