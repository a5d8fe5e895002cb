/*
 * Turns a list of payment rows, one row per instalment, into a bank file for one company, in one
 * of three forms: a fixed-width text batch built line by line, a transfer XML built by SepaSCT or
 * a direct debit XML built by SepaSDD. Each generator reads batch-level values such as totals,
 * dates and bank codes from row 0 and per-payment values from every row, then writes the result to
 * the file given to the constructor. The text batch is written to a temporary file first and
 * copied over the target only after all its records are written. The public methods report the
 * errors they catch to the user themselves and return false instead of throwing.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnMandatiRid;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.sepa.SepaSCT;
import it.dao.atlantis.util.banche.sepa.SepaSDD;
import it.dao.text.DaoDateFormatter;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * The three fields are set once by the constructor and only read afterwards, so one instance can
 * run any of the generators, each of which overwrites the same output file.
 */
public class BaPrDistEffFile {
    /**
     * Company code, used to look up the system setup and to load the company entity in the XML
     * generators.
     */
    private String  p_ditta;
    /**
     * Values are read by row index and column name; row 0 also supplies every batch header value.
     */
    private DaoList p_lista;
    private File p_file;
    
    public BaPrDistEffFile(String ditta, DaoList dl, File f) {
        p_ditta = ditta;
        p_lista = dl;
        p_file = f;
    }

    /**
     * Writes one IB header record, then seven records per row (14, 20, 30, 40, 50, 51, 70, each
     * tagged with the row's 1-based number), then one EF trailer after the last row. Each record
     * starts with a blank, its field widths add up to 120 characters, and it ends with CR LF.
     * Example: three rows give 1 + 21 + 1 = 23 records, the count written in the trailer.
     */
    public boolean generaRiba() {
        boolean result = true;
        try {
            // The temporary file is removed when the JVM exits; the target file is touched only by
            // the final copy, so a failure while the records are written leaves it as it was.
            File tmpDist = File.createTempFile("disteff", null);
            tmpDist.deleteOnExit();
            try (BufferedWriter write = new BufferedWriter(new FileWriter(tmpDist))) {
                DaoSingletonObjectProvider.getSysSetupProvider(
                        DaoSingletonObjectProvider.getJMainFrame().getConnection(),
                        p_ditta).getDispAmountFormat();
                DaoDateFormatter df = new DaoDateFormatter("ddMMyy");
                DaoDateFormatter tf = new DaoDateFormatter("HHmmss");
                String riga = "";
                String mittente, ricevente;
                // Sender and receiver codes come from row 0 only and are zero-padded to 5 digits;
                // they are reused in the header, in every 14 record and in the trailer.
                mittente = lPadStringValue(p_lista.getValue(0, "BZ_SIA"), 5, '0');
                ricevente = lPadStringValue(p_lista.getValue(0, "BZ_CODABI"), 5, '0');
                //nome supporto
                String dtDist = df.getFormatter().format(new Date()),
                        oraDist = tf.getFormatter().format(new Date());
                // The ddMMyy date, the HHmmss time and the SIA code padded with blanks to 5 are
                // right-padded to 20 characters; the same value is repeated unchanged in the EF
                // trailer.
                String nomeSupporto = rPadStringValue(dtDist + oraDist + lPadStringValue(p_lista.getValue(0, "BZ_SIA"), 5, ' '), 20, ' ');
                Date dtScad;
                int nRow = p_lista.size();
                // Counts every record written, header and trailer included, for the trailer's
                // total.
                int nRec = 0;
                for (int z = 0; z < nRow; z++) {
                    // The header is emitted inside the loop on the first pass, so it is written
                    // only when the list has at least one row.
                    if (z == 0) {
                        // aggiungo record iniziale
                        nRec = nRec + 1;
                        riga = " ";
                        riga = riga + "IB";
                        riga = riga + mittente;
                        riga = riga + ricevente;
                        riga = riga + lPadStringValue(dtDist, 6, '0');
                        riga = riga + nomeSupporto;
                        riga = riga + DaoString.string(6, " ");
                        riga = riga + DaoString.string(59, " ");
                        riga = riga + " ";
                        riga = riga + " ";
                        riga = riga + DaoString.string(5, " ");
                        riga = riga + DaoString.string(2, " ");
                        riga = riga + "E";
                        riga = riga + " ";
                        riga = riga + DaoString.string(5, " ");
                        write.write(riga);
                        write.write(13); //cr
                        write.write(10); //lf
                    }
                    //record 14
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "14";
                    // lPadStringValue takes an Object, so the int is boxed and turned to text
                    // before padding; row 0 becomes "0000001".
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    riga = riga + DaoString.string(12, " ");
                    // data scadenza
                    String dtScad1;
                    // The column must hold a java.util.Date; a null date makes format throw, which
                    // the inner catch turns into a false result.
                    dtScad = (Date) p_lista.getValue(z, "PAC_DTSCAD");
                    dtScad1 = df.getFormatter().format(dtScad);
                    riga = riga + lPadStringValue(dtScad1, 6, '0');
                    riga = riga + "30000";
                    BigDecimal totScad = (BigDecimal) DaoNumeric.getNotNullNumber(p_lista.getValue(z, "DEC_IMPORTO"), 3);
                    // Amount in cents: 12.34 gives 1234, padded to "0000000001234"; longValue
                    // drops any fraction below the cent, so 12.345 also gives 1234.
                    long totScadLong = totScad.multiply(new BigDecimal(100)).longValue();
                    riga = riga + lPadStringValue(String.valueOf(totScadLong), 13, '0');
                    riga = riga + "-";
                    riga = riga + ricevente;
                    // The receiver code comes from row 0, while CAB and account number come from
                    // the current row.
                    riga = riga + lPadStringValue(p_lista.getValue(z, "BZ_CODCAB"), 5, '0');
                    riga = riga + rPadStringValue(p_lista.getValue(z, "BZ_NUMCC"), 12, ' ');
                    riga = riga + lPadStringValue(p_lista.getValue(z, "PA_CODABI"), 5, '0');
                    riga = riga + lPadStringValue(p_lista.getValue(z, "PA_CODCAB"), 5, '0');
                    riga = riga + DaoString.string(12, " ");
                    riga = riga + mittente;
                    riga = riga + "4";
                    riga = riga + rPadStringValue(p_lista.getValue(z, "PA_CODSOGG"), 16, ' ');
                    riga = riga + " ";
                    riga = riga + DaoString.string(5, " ");
                    riga = riga + "E";
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    //record 20
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "20";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    riga = riga + rPadStringValue(p_lista.getValue(z, "AZ_NOME"), 24, ' ');
                    riga = riga + rPadStringValue(p_lista.getValue(z, "AZ_INDIR"), 24, ' ');
                    String cap = DaoString.getNotNullString(p_lista.getValue(z, "AZ_CAP")).trim(),
                            citta = DaoString.getNotNullString(p_lista.getValue(z, "AZ_CITTA")).trim(),
                            prov = DaoString.getNotNullString(p_lista.getValue(z, "AZ_PROV")).trim();
                    // Postcode, city and province are trimmed and joined by single blanks into one
                    // 24-character field; empty parts still leave their separating blanks.
                    riga = riga + rPadStringValue(cap + " " + citta + " " + prov, 24, ' ');
                    riga = riga + rPadStringValue("", 24, ' ');
                    riga = riga + DaoString.string(14, " ");
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    //record 30
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "30";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    String rs1 = DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC")).trim(),
                            rs2 = DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC2")).trim();
                    riga = riga + rPadStringValue(rs1 + " " + rs2, 60, ' ');
                    riga = riga + rPadStringValue(p_lista.getValue(z, "SO_PIVACOE"), 16, ' ');
                    // Only 86 characters are built up to this point, so the whole line is padded
                    // to 120 instead of adding a filler field.
                    riga = rPadStringValue(riga, 120, ' ');
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    //record 40
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "40";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    riga = riga + rPadStringValue(p_lista.getValue(z, "SO_INDIR"), 30, ' ');
                    String capDeb = DaoString.getNotNullString(p_lista.getValue(z, "SO_CAP")).trim(),
                            cittaDeb = DaoString.getNotNullString(p_lista.getValue(z, "SO_CITTA")).trim(),
                            provDeb = DaoString.getNotNullString(p_lista.getValue(z, "SO_PROV")).trim();
                    // The SO_ address is split here into fixed 5, 23 and 2 character fields,
                    // unlike the single joined field of record 20.
                    riga = riga + rPadStringValue(capDeb, 5, ' ');
                    riga = riga + rPadStringValue(cittaDeb, 23, ' ');
                    riga = riga + rPadStringValue(provDeb, 2, ' ');
                    String descAbi = DaoString.getNotNullString(p_lista.getValue(z, "BA_NOME")).trim(),
                    descCab = DaoString.getNotNullString(p_lista.getValue(z, "BC_AGENZIA")).trim();
                    // Bank name and agency are joined with a hyphen into one 50-character field.
                    riga = riga + rPadStringValue(descAbi + "-" + descCab, 50, ' ');

                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    
                    //record 50
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "50";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    String note = DaoString.getNotNullString(p_lista.getValue(z, "PAC_NOTE")).trim(),
                            noteDist = DaoString.getNotNullString(p_lista.getValue(z, "DEC_NOTE")).trim();
                    // Free text is chosen in order: PAC_NOTE, then DEC_NOTE, and only if both are
                    // blank a generated text; every branch fills exactly 80 characters.
                    if (!note.equals("")) {
                        riga = riga + rPadStringValue(note, 80, ' ');
                    } else if (!noteDist.equals("")) {
                        riga = riga + rPadStringValue(noteDist, 80, ' ');
                    } else {
                        DaoNumberFormatter nFor = new DaoNumberFormatter(2, 10, false);
                        DecimalFormat numForm = new DecimalFormat(nFor.getPattern());
                        String nDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_NUMDOC")).trim();
                        // With a document number the 80 characters are two 40-character halves,
                        // e.g. number 15 and series A give "PER FATT. N.15/A DEL " plus the
                        // dd/MM/yyyy date, then "IMP: " plus the formatted amount; without a
                        // series the slash is left out, and without a date nothing follows "DEL ".
                        if (!nDoc.equals("")) {
                            String serieDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_SERIEDOC")).trim();
                            Date dtDoc = (Date) p_lista.getValue(z, "PA_DATDOC");
                            DaoDateFormatter dfDoc = new DaoDateFormatter("dd/MM/yyyy");
                            riga = riga + rPadStringValue("PER FATT. N." + nDoc + (serieDoc.length() > 0 ? "/" + serieDoc : "")
                                    + " DEL " + (dtDoc != null ? dfDoc.getFormatter().format(dtDoc) : ""), 40, ' ');
                            riga = riga + rPadStringValue("IMP: " + numForm.format(totScad), 40, ' ');
                        } else {
                            // Without a document number, description and amount share a single
                            // 80-character field.
                            String descr = DaoString.getNotNullString(p_lista.getValue(z, "PA_DESCR")).trim();
                            riga = riga + rPadStringValue(descr + " - IMP: " + numForm.format(totScad), 80, ' ');
                        }
                    }
                    riga = riga + DaoString.string(10, " ");
                    // The company tax code is read from each row and placed after a 10-blank
                    // filler.
                    String azPivCoe = DaoString.getNotNullString(p_lista.getValue(z, "AZ_PIVACOE")).trim();
                    riga = riga + rPadStringValue(azPivCoe, 16, ' ');
                    riga = riga + DaoString.string(4, " ");
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf

                    //record 51
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "51";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    // Ten-digit reference from the payment code padded to 7 and the instalment row
                    // padded to 3, e.g. 42 and 1 give "0000042001".
                    String codRiba = lPadStringValue(p_lista.getValue(z, "PA_CODICE"), 7, '0')
                            + lPadStringValue(p_lista.getValue(z, "PAC_RIGA"), 3, '0');
                    riga = riga + codRiba;
                    riga = riga + rPadStringValue(p_lista.getValue(z, "AZ_NOME"), 20, ' ');
                    riga = riga + DaoString.string(80, " ");
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    //record 70
                    nRec = nRec + 1;
                    riga = " ";
                    riga = riga + "70";
                    riga = riga + lPadStringValue( (z + 1), 7, '0' );
                    // This record carries only its type and row number; the rest is blank filler.
                    riga = riga + DaoString.string(90, " ");
                    riga = riga + "   ";
                    riga = riga + DaoString.string(17, " ");
                    write.write(riga);
                    write.write(13); //cr
                    write.write(10); //lf
                    
                    // The trailer follows the last row's records and counts itself, because nRec
                    // is incremented before it is written.
                    if (z == (nRow - 1)) {
                        nRec = nRec + 1;
                        riga = " ";
                        riga = riga + "EF";
                        riga = riga + mittente;
                        riga = riga + ricevente;
                        riga = riga + lPadStringValue(dtDist, 6, '0');
                        riga = riga + nomeSupporto;
                        riga = riga + DaoString.string(6, " ");
                        // Number of rows, not of records.
                        riga = riga + lPadStringValue(String.valueOf(nRow), 7, '0');
                        // The batch total is taken from DE_TOTDIST of row 0 rather than summed
                        // from the 14 records; e.g. 1234.56 times 100, rounded to 0 decimals,
                        // gives 123456, padded to 15 digits.
                        double totDist = (Double) DaoNumeric.getNotNullNumber(p_lista.getValue(0, "DE_TOTDIST"), 2);
                        long totDistLong = Double.valueOf(DaoMath.round((totDist * 100), 0)).longValue();
                        riga = riga + lPadStringValue(String.valueOf(totDistLong), 15, '0');
                        riga = riga + DaoString.string(15, "0");
                        riga = riga + lPadStringValue(String.valueOf(nRec), 7, '0');
                        riga = riga + DaoString.string(24, " ");
                        riga = riga + "E";
                        riga = riga + DaoString.string(6, " ");
                        write.write(riga);
                        write.write(13); //cr
                        write.write(10); //lf
                    }
                }
                // Closing here flushes the buffer before the copy reads the temporary file; the
                // try-with-resources close that follows has nothing left to write.
                write.close();
                // A copy failure rethrown by copyFile lands in the catch below after copyFile has
                // already queued its own dialog.
                copyFile(tmpDist, p_file, false);
            } catch (Exception ex1) {
                // Errors while writing or copying are shown through the main frame and make the
                // method return false.
                result = false;
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                        + ex1.getMessage(), 2, false, true);
            }
        } catch (Exception ex) {
            // Reached when the temporary file cannot be created or when the inner handler itself
            // throws; the dialog is queued on the Swing event thread.
            result = false;
            SwingUtilities.invokeLater(() -> {
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            });
        }
        return result;
    }
    
    /**
     * Null values become text through getNotNullString before being padded on the left to len with
     * cara; used for zero-filled codes and numbers.
     */
    private String lPadStringValue(Object value, int len, char cara) {
        return DaoString.padl(DaoString.getNotNullString(value), len, cara);
    }

    /**
     * Right-padding counterpart of lPadStringValue, used for the text fields.
     */
    private String rPadStringValue(Object value, int len, char cara) {
        return DaoString.padr(DaoString.getNotNullString(value), len, cara);
    }

    /**
     * Overwrites out when append is false. Copy errors are shown in a dialog on the Swing event
     * thread and are then passed on to the caller.
     */
    private void copyFile(File in, File out, boolean append) throws Exception {
        // With append false the output stream truncates an existing file before writing.
        try (FileInputStream fis = new FileInputStream(in); FileOutputStream fos = new FileOutputStream(out, append) ) {
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read.
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            fis.close();
            fos.close();
        }catch(Exception ex){
            SwingUtilities.invokeLater(() -> {
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            });
            throw ex;
        }
    }

    /**
     * Transfer batches are produced as XML through generaSCT.
     */
    public boolean generaBon() {
        return generaSCT();
    }

    /**
     * Direct debit batches are produced as XML through generaSDD.
     */
    public boolean generaRID() {
        return generaSDD();
    }
    
    /**
     * Builds one SepaSCT message from row 0 and the company entity, adds one generic transfer per
     * row, and writes its XML over p_file as UTF-8. An empty list returns false without any
     * message; exceptions thrown before the write, such as a failed cast, are not caught here.
     */
    public boolean generaSCT() {
        boolean result = true;
        int nRow = p_lista.size();
        if (nRow == 0)
            return false;
        
        // The batch number is read as a long and narrowed to int.
        int nDist = DaoNumeric.toLong(p_lista.getValue(0, "DE_NUMDIST")).intValue();
        // recupero dati azienda
        BaEnAzienda enAzi = new BaEnAzienda(p_ditta);
        SepaSCT sct = new SepaSCT(nDist, 2);
        sct.setNomeAzienda(DaoString.getNotNullString(enAzi.GetField("AZ_NOME")));
        sct.setTotaleDistinta(DaoNumeric.toDecimal(p_lista.getValue(0, "DE_TOTDIST")));
        sct.setData((Date)p_lista.getValue(0, "DE_DATDIST"));
        sct.setCodiceCUC(DaoString.getNotNullString(p_lista.getValue(0, "BZ_CUC")));
        sct.setAbiAzienda(DaoString.getNotNullString(p_lista.getValue(0, "BZ_CODABI")));
        sct.setIbanAzienda(DaoString.getNotNullString(p_lista.getValue(0, "BZ_IBAN")));
        // Company address parts are trimmed and joined with " - ", so missing parts leave empty
        // segments between the separators.
        sct.setIndirAzienda(DaoString.getNotNullString(enAzi.GetField("AZ_INDIR")).trim()
                + " - " + DaoString.getNotNullString(enAzi.GetField("AZ_CAP")).trim()
                + " - " + DaoString.getNotNullString(enAzi.GetField("AZ_CITTA")).trim()
                + " - " + DaoString.getNotNullString(enAzi.GetField("AZ_PROV")).trim());
        sct.setIsoStatoAzienda(DaoString.getNotNullString(enAzi.GetField("AZ_ISOSTATO")).trim());
        SepaSCT.Disposizione disp;
        DaoDateFormatter dfDoc = new DaoDateFormatter("dd/MM/yyyy");
        for (int z=0; z<nRow; z++) {
            String nDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_NUMDOC")).trim();
            String serieDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_SERIEDOC")).trim();
            Date dtDoc = (Date)p_lista.getValue(z, "PA_DATDOC");
            // E.g. "FATT. N.15/A DEL " plus the dd/MM/yyyy date; as in the text batch, a missing
            // series drops the slash and a missing date leaves nothing after "DEL ".
            String descr = "FATT. N." + nDoc
                    + (serieDoc.length()>0 ? "/" + serieDoc : "")
                    + " DEL " + (dtDoc!=null ? dfDoc.getFormatter().format(dtDoc) : "");
            // Disposizione is an inner class, so each instance is created through the sct object
            // it is then added to.
            disp = sct.new Disposizione();
            disp.setTipoDisposizione(SepaSCT.TipoDisposizione.BONIFICO_GENERICO);
            disp.setDescrizione(descr);
            disp.setIbanCreditore(DaoString.getNotNullString(p_lista.getValue(z, "PA_IBAN")));
            disp.setIndirizzoCreditore(DaoString.getNotNullString(p_lista.getValue(z, "SO_INDIR")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_CAP")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_CITTA")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_PROV")).trim());
            // CLI_NAZ is passed as read, without trimming.
            disp.setIsoStatoCreditore(DaoString.getNotNullString(p_lista.getValue(z, "CLI_NAZ")));
            disp.setNomeCreditore(DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC")).trim()
                    + " " + DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC2")).trim());
            disp.setValore(DaoNumeric.toDecimal(p_lista.getValue(z, "DEC_IMPORTO")));
            sct.addDisposizione(disp);
        }
        // Only XML generation and the write are guarded; a failure shows a message and makes the
        // result false.
        try {
            String xml = sct.getXML();
            FileUtils.writeStringToFile(p_file, xml, "UTF-8");
        } catch (Exception ex) {
            result = false;
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                + ex.getMessage(), 1, false, false);
        }
        return result;
    }

    /**
     * Builds one SepaSDD message for the whole batch: the mandate referenced by row 0 decides the
     * scheme, row 0 and the company supply the header, and each row becomes one debit with its own
     * sequence type, mandate and due date. Returns false without a message when the list is empty
     * or that mandate record does not exist.
     */
    public boolean generaSDD() {
        boolean result = true;
        int nRow = p_lista.size();
        if (nRow == 0)
            return false;
        
        int nDist = DaoNumeric.toLong(p_lista.getValue(0, "DE_NUMDIST")).intValue();
        String esercizio = DaoString.getNotNullString(p_lista.getValue(0, "DE_ESERCIZIO"));
        // Only row 0's mandate code is checked, so its type applies to every row.
        Integer codMandato = DaoNumeric.toInteger(p_lista.getValue(0, "DEC_RID_CODMANDATO"));
        BaEnMandatiRid enMand = new BaEnMandatiRid(codMandato);
        if (!enMand.Exists())
            return false;
        
        SepaSDD.TipoDistinta tipoDist = SepaSDD.TipoDistinta.B2B;
        // RM_TIPO defaults to "B" when missing; only "C" selects CORE, any other value keeps B2B.
        if ((enMand.GetField("RM_TIPO", "B")).equals("C"))
            tipoDist = SepaSDD.TipoDistinta.CORE;
        BaEnAzienda enAz = new BaEnAzienda(p_ditta);
        Connection conn = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        int nDecimal = DaoSingletonObjectProvider.getSysSetupProvider(conn, p_ditta).getNumDecimalAmount();

        // The message id is the DE_ESERCIZIO text, a hyphen and the batch number, e.g. "E1" and 7
        // give "E1-7".
        SepaSDD s = new SepaSDD(esercizio + '-' + nDist, tipoDist, nDecimal);
        s.setNomeAzienda((String)enAz.GetField("AZ_NOME", ""));
        s.setData((Date)p_lista.getValue(0, "DE_DATDIST"));
        s.setTotaleDistinta(DaoNumeric.toDecimal(p_lista.getValue(0, "DE_TOTDIST")));
        s.setCodiceCUC(DaoString.getNotNullString(p_lista.getValue(0, "BZ_CUC")));
        s.setAbiAzienda(DaoString.getNotNullString(p_lista.getValue(0, "BZ_CODABI")));
        s.setIbanAzienda(DaoString.getNotNullString(p_lista.getValue(0, "BZ_IBAN")));
        s.setIndirAzienda((String)enAz.GetField("AZ_INDIR", ""));
        s.setCittaAzienda((String)enAz.GetField("AZ_CITTA", ""));
        s.setCapAzienda((String)enAz.GetField("AZ_CAP", ""));
        s.setIsoStatoAzienda((String)enAz.GetField("AZ_ISOSTATO", ""));
        // The creditor id comes from the fixed settings entity, not from the row data.
        s.setIdCreditore(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_SEPAIDCRED")));
        
        SepaSDD.Disposizione disp;
        for (int z=0; z<nRow; z++) {
            String nDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_NUMDOC")).trim();
            String serieDoc = DaoString.getNotNullString(p_lista.getValue(z, "PA_SERIEDOC")).trim();
            Date dtDoc = (Date)p_lista.getValue(z, "PA_DATDOC");
            disp = s.new Disposizione();
            // RCUR is the fallback, so a blank or unknown DEC_RID_MODO also yields RCUR; F, R, L
            // and O map to FRST, RCUR, FNAL and OOFF.
            SepaSDD.TipoSequenza sequenza = SepaSDD.TipoSequenza.RCUR;
            switch (DaoString.getNotNullString(p_lista.getValue(z, "DEC_RID_MODO")).trim()) {
                case "F":
                    sequenza = SepaSDD.TipoSequenza.FRST;
                    break;
                case "R":
                    sequenza = SepaSDD.TipoSequenza.RCUR;
                    break;
                case "L":
                    sequenza = SepaSDD.TipoSequenza.FNAL;
                    break;
                case "O":
                    sequenza = SepaSDD.TipoSequenza.OOFF;
                    break;
            }
            disp.setTipoSequenza(sequenza);
            String descr = "FATT. N." + nDoc
                    + (serieDoc.length()>0 ? "/" + serieDoc : "")
                    + " DEL " + (dtDoc!=null ? UtSingletonObjectProvider.getDateFormatter().format(dtDoc) : "");
            disp.setDescrizione(descr);
            disp.setIbanDebitore(DaoString.getNotNullString(p_lista.getValue(z, "IBAN_RID_CLIENTE")).trim());
            disp.setIndirizzoDebitore(DaoString.getNotNullString(p_lista.getValue(z, "SO_INDIR")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_CAP")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_CITTA")).trim()
                    + " - " + DaoString.getNotNullString(p_lista.getValue(z, "SO_PROV")).trim());
            disp.setIsoStatoDebitore(DaoString.getNotNullString(p_lista.getValue(z, "CLI_NAZ")));
            disp.setNomeDebitore(DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC")).trim()
                    + " " + DaoString.getNotNullString(p_lista.getValue(z, "SO_RAGSOC2")).trim());
            disp.setValore(DaoNumeric.toDecimal(p_lista.getValue(z, "DEC_IMPORTO")));
            // Each row carries its own mandate id and signing date, while the scheme was fixed
            // from row 0.
            disp.setIdMandato(DaoString.getNotNullString(p_lista.getValue(z, "MANDATO_RID")).trim());
            disp.setDataMandato((Date)p_lista.getValue(z, "MANDATO_RID_DATA"));
            disp.setScadenza((Date)p_lista.getValue(z, "PAC_DTSCAD"));
            s.addDisposizione(disp);
        }
        try {
            String xml = s.getXML();
            FileUtils.writeStringToFile(p_file, xml, "UTF-8");
        } catch (Exception ex) {
            result = false;
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                + ex.getMessage(), 1, false, false);
        }
        return result;
    }
}
