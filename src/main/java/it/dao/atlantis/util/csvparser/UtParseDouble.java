package it.dao.atlantis.util.csvparser;

import it.dao.util.DaoString;

import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.util.CsvContext;

/**
 * Converte una stringa in double
 */
public class UtParseDouble extends ParseDouble {

    /**
     * Converte un oggetto in double; null o stringa vuota valgono 0.
     *
     * @param pValore oggetto valore
     * @param pContext contesto
     * @return oggett valore
     */
    @Override
    public Object execute(Object pValore, CsvContext pContext) {

        // Null and blank cells both become 0.0, so the base ParseDouble always receives a Double
        // and never sees an empty cell.
        if (pValore != null) {
            String tmpPrezzo = pValore.toString().trim();
            if (tmpPrezzo.equals("")) {
                tmpPrezzo = "0";
            } else {
                // A decimal comma is turned into a point, so "3,5" parses as 3.5; a value with a
                // thousands separator such as "1.234,5" would become "1.234.5" and fail.
                tmpPrezzo = DaoString.replace(tmpPrezzo, ",", ".");
            }
            // Non-numeric text throws NumberFormatException here, before the base processor's own
            // error handling can run.
            pValore = Double.parseDouble(tmpPrezzo);
        } else {
            pValore = 0.0;
        }
        Object obj = super.execute(pValore, pContext);

        return obj;
    }
}
