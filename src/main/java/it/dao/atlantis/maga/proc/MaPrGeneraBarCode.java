/*
 * Builds the next barcode for a barcode type defined in TIPI_BCODE and advances that type's
 * counter. genera reads the type row into a BarcodeDefinition and branches on TB_TIPO. "N" yields
 * an empty code. "E13" yields an EAN-13 code: root, counter zero-padded to fill 12 digits, then a
 * mod-10 check digit. "C39" yields a Code 39 code: root, counter padded to TB_LUNPROG, then a
 * mod-43 check character. For the last two, the incremented counter is written back through
 * aggiornaProgressivo, and an error dialog appears if that update fails. An unknown type code
 * returns null, and any other TB_TIPO value returns an empty string.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import net.sourceforge.barbecue.linear.code39.Code39Barcode;
import net.sourceforge.barbecue.linear.ean.EAN13Barcode;

public class MaPrGeneraBarCode
{

    private Connection p_connection;
    private String     p_ditta;

    /**
     * Holds the values of one TIPI_BCODE row while genera builds the code. Each field starts empty
     * or zero, so an unhandled TB_TIPO leaves the barcode as "".
     */
    private class BarcodeDefinition
    {
        private String p_codice   = "";
        private String p_descr    = "";
        private String p_tipo     = "";
        private String p_radice   = "";
        private long   p_progr    = 0;
        private String p_barcode  = "";
        private int    p_lunghProgr = 0;

        public String getCodice()
        {
            return p_codice;
        }

        public void setCodice(String codice)
        {
            p_codice = codice;
        }

        public String getDescr()
        {
            return p_descr;
        }

        public void setDescr(String descr)
        {
            p_descr = descr;
        }

        public long getProgr()
        {
            return p_progr;
        }

        public void setProgr(long progr)
        {
            p_progr = progr;
        }

        public int getLungProgr()
        {
            return p_lunghProgr;
        }

        public void setLungProgr(int lungprogr)
        {
            p_lunghProgr = lungprogr;
        }

        public String getRadice()
        {
            return p_radice;
        }

        public void setRadice(String radice)
        {
            p_radice = radice;
        }

        public String getTipo()
        {
            return p_tipo;
        }

        public void setTipo(String tipo)
        {
            p_tipo = tipo;
        }

        public String getBarcode()
        {
            return p_barcode;
        }

        public void setBarcode(String barcode)
        {
            p_barcode = barcode;
        }
    }

    public MaPrGeneraBarCode(Connection connection, String ditta)
    {
        p_connection = connection;
        p_ditta = ditta;
    }

    public String genera(String codiceTipo)
    {
        String result = null;

        DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM TIPI_BCODE WHERE TB_FILTER=? AND TB_CODICE=? ");
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, codiceTipo);
        Hashtable<String, Object> row = dq.getRowHasHashtable();
        if (row != null)
        {
            BarcodeDefinition bc = new BarcodeDefinition();
            bc.setCodice(DaoString.getNotNullString(row.get("TB_CODICE")));
            bc.setDescr(DaoString.getNotNullString(row.get("TB_DESCR")));
            bc.setTipo(DaoString.getNotNullString(row.get("TB_TIPO")));
            bc.setRadice(DaoString.getNotNullString(row.get("TB_RADICE")));
            // TB_PROGR is the last counter used: each new code uses it plus one, and that new
            // value is what gets saved.
            bc.setProgr((Long) DaoNumeric.getNotNullNumber(row.get("TB_PROGR"),1));
            bc.setLungProgr((Integer)DaoNumeric.getNotNullNumber(row.get("TB_LUNPROG"),0));
            
            if (bc.getTipo().equals("N"))
            {
                bc.setBarcode("");
            }
            if (bc.getTipo().equals("E13"))
            {
                // Example: root "8001234" (7 chars) and stored counter 41 give 42 padded to 12-7=5
                // digits, "00042". That makes the 12-digit body "800123400042", and the check
                // digit appended below brings it to 13.
                int len = bc.getRadice().length();
                long progr = bc.getProgr();
                progr += 1;
                String progressivo = DaoString.padl(String.valueOf(progr), 12 - len, '0');
                String codBar = bc.getRadice() + progressivo;
                int chk = EAN13Barcode.getMod10CheckDigit(codBar);
                // Folds a result of 10 to 0 so the check stays a single digit.
                if (chk == 10)
                    chk = 0;
                codBar = codBar + String.valueOf(chk);
                bc.setBarcode(codBar);
                // The counter is saved only after the code is built. If the update fails the
                // dialog is shown, but the built code is still returned.
                if (!aggiornaProgressivo(bc.getCodice(), progr))
                {
                    JOptionPane.showMessageDialog(null, "Attenzione! Progressivo tipo codice a barre non aggiornato.",
                            "Errore", JOptionPane.ERROR_MESSAGE);
                }
            }
            if (bc.getTipo().equals("C39"))
            {
                long progr = bc.getProgr();
                progr += 1;
                // Example: root "LOT", TB_LUNPROG 6 and stored counter 9 give 10 padded to
                // "000010", so the body is "LOT000010" before the check character.
                String progressivo = DaoString.padl(String.valueOf(progr), bc.getLungProgr(), '0');
                String codBar = bc.getRadice() + progressivo;
                // calculateMod43 returns an index from 0 to 42. The array below lists the Code 39
                // characters in that order, so the index picks the check character.
                int chk = Code39Barcode.calculateMod43(codBar);
                String[] check =
                { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                        "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "-", ".", " ",
                        "$", "/", "+", "%" };
                codBar += check[chk];
                bc.setBarcode(codBar);
                if (!aggiornaProgressivo(bc.getCodice(), progr))
                {
                    JOptionPane.showMessageDialog(null, "Attenzione! Progressivo tipo codice a barre non aggiornato.",
                            "Errore", JOptionPane.ERROR_MESSAGE);
                }
            }

            result = bc.getBarcode();
        }
        dq.close();

        return result;
    }

    /**
     * Sets TB_PROGR on the row keyed by company and type code. genera reads the result of
     * executeUpdate as its success flag, and callers can also use it to reset a counter directly.
     */
    public boolean aggiornaProgressivo(String codice, long progressivo)
    {
        DaoQueryDML dq = new DaoQueryDML(p_connection, "TIPI_BCODE");
        dq.addKey(new KeyValue("TB_FILTER", Types.VARCHAR, p_ditta));
        dq.addKey(new KeyValue("TB_CODICE", Types.VARCHAR, codice));
        dq.addField(new FieldValue("TB_PROGR", Types.BIGINT, new Long(progressivo)));

        return dq.executeUpdate();
    }
}
