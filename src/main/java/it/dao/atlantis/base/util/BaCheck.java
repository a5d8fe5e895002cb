/*
 * Decides whether a date falls within the expiry date stored in the licence entity's LT_SCADENZA
 * field, which both constructors read once. For check type "PNT", when the module named by a
 * hex-encoded string is installed, the limit moves to December 31 of the expiry year. Otherwise
 * the stored date itself is the limit. When no expiry is stored, every date passes.
 */
package it.dao.atlantis.base.util;

import it.dao.atlantis.Main;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoDate;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

public class BaCheck extends FrwEnLicenza {
    /**
     * Null when the entity has no LT_SCADENZA value, which turns okDate into an unconditional
     * true.
     */
    private final Date p_dtCheck;

    public BaCheck(Connection conn) {
        super(conn);
        p_dtCheck = (Date) GetField("LT_SCADENZA");
    }

    public BaCheck() {
        p_dtCheck = (Date) GetField("LT_SCADENZA");
    }

    public boolean okDate(Date dt, String tipoControllo) {
        boolean result = true;
        // A switch on a null String throws NullPointerException, so the check type is normalised
        // before the switch.
        tipoControllo = DaoString.getNotNullString(tipoControllo);

        if (p_dtCheck!=null) {
            switch (tipoControllo) {
                case "PNT":
                    if (((it.dao.atlantis.Main)DaoSingletonObjectProvider.getJMainFrame()).	isModuleInstalled(DaoString.decodeHex("4e4f4c4f"))) {
                        // Scadenza estesa al 31 dicembre dell'anno di scadenza
                        int year = DaoDate.getYear(p_dtCheck);
                        // Only year, month and day are set, so the limit keeps the current time of
                        // day; an expiry in March of a year becomes December 31 of that same year.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, Calendar.DECEMBER, 31);
                        if (DaoDate.after(dt, calendar.getTime(), true)) {
                            result = false;
                        }
                    } else {
                        if (DaoDate.after(dt,p_dtCheck,true)) {
                            result = false;
                        }
                    }
                    break;
                default:
                    if (DaoDate.after(dt, p_dtCheck,true)) {
                        result = false;
                    }
                    break;
            }
        }
        return result;
    }
}
