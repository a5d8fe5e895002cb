package it.dao.atlantis.ricbank.proc;

import it.dao.atlantis.base.data.entity.BaEnBancaAzienda;
import it.dao.atlantis.ricbank.util.RbUtMovRecord;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.util.DaoString;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Types;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Imports a CBI reconciliation (RH) flat file into the temporary MOV_BANCA table for one company,
 * user and bank account; each 62 line starts a movement, 63 lines extend its description, 61
 * checks the account, EF marks a complete file.
 */
public class RbPrImportCbiRH implements RbImporterProcessorInterface{
    
    private Connection          p_connection;
    private String              p_ditta;
    private String              p_utente;
    private String              p_importFile;
    private String              p_pdcBanca;
    
    private boolean             p_okRh = false;
    private boolean             p_okFine = false;
    
    private RbUtMovRecord       p_record = null;
    private int                 p_nRighe = 0;
    // Crea un DateTimeFormatter con il formato ddMMyy
    private DateTimeFormatter   p_formatter = DateTimeFormatter.ofPattern("ddMMyy");
    
    public RbPrImportCbiRH(Connection conn, String ditta, String utente, String file, String codPdbBanca) {
       
        p_connection = conn;
        p_ditta = ditta;
        p_utente = utente;
        p_importFile = file;
        p_pdcBanca = codPdbBanca;
        
    }
    
    public static void cancellaMovimentiTemporanei(Connection conn, String ditta, String utente) {
        DaoQuery dq = new DaoQuery(conn, "DELETE FROM MOV_BANCA WHERE MB_FILTER = ? AND MB_TMP_UTE = ? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, utente);
        dq.executeCommand();
    }
    
    public void process() throws IOException, Exception {

        try (BufferedReader br = new BufferedReader(new FileReader(p_importFile))) {
            // cancello i record dei movimenti presenti nella tabella TEMPORANEA
            cancellaMovimentiTemporanei(p_connection, p_ditta, p_utente);
        
            String linea;

            while ((linea = br.readLine()) != null) {
                // padding della linea
                linea = linea + DaoString.string(120, " ");
                // ottengo il tipo di linea (RH, 61, 62, 63, 64, EF)
                String tipo = linea.substring(1, 3).trim();
                // Unknown types, including a blank one, fall through and are ignored.
                switch(tipo) {
                    case "RH":
                        // Inizio lettura file di tipo CBI Riconciliazione
                        p_okRh = true;
                        break;
                    case "62":
                        // valido solo se sono nel tipo RH altrimenti esco con una Exception
                        if ( ! p_okRh ) throw new Exception("File non corretto, non di tipo RH");
                        // prima di resettare l'oggetto record salvo su DB
                        if ( p_record != null ) scriviRecord();
                        // --------------------------------------
                        // Leggo i valori dalla linea
                        // --------------------------------------
                        String dataReg = linea.substring(19, 25);
                        // The value date sits before the registration date in the line: columns
                        // 13-19 versus 19-25, both ddMMyy.
                        String dataValuta = linea.substring(13, 19);
                        // converto la data da Stringa a Date
                        Date dtReg = Date.from(LocalDate.parse(dataReg, p_formatter)
                                                        .atStartOfDay(ZoneId.systemDefault())
                                                        .toInstant());
                        Date dtValuta = Date.from(LocalDate.parse(dataValuta, p_formatter)
                                                        .atStartOfDay(ZoneId.systemDefault())
                                                        .toInstant());
                        String importo = linea.substring(26, 41);
                        // Leading zeros are dropped and the decimal comma becomes a point, so
                        // "000000001234,56" becomes "1234.56" for BigDecimal; an all-zero field
                        // passed to BigDecimal depends on what lTrim returns.
                        importo = DaoString.lTrim(importo, "0", true);
                        importo = DaoString.replace(importo, ",", ".");
                        
                        // segno del movimento (C / D)
                        String segno = linea.substring(25, 26);
                        String causCbi = linea.substring(41, 43);
                        String causBanca = linea.substring(43, 45);
                        // The trimmed free fields lose their padding; the description keeps
                        // columns 86-120 only.
                        String numAssegno = linea.substring(45, 61).trim();
                        String rifBanca = linea.substring(61, 77).trim();
                        String rifCliente = linea.substring(77, 86).trim();
                        String descr = linea.substring(86, 120).trim();
                        // resetto l'oggetto record
                        p_record = new RbUtMovRecord();
                        // popolo i campi con i dati letti al riga
                        p_record.setPdc(p_pdcBanca);
                        p_record.setDataReg(dtReg);
                        p_record.setDataValuta(dtValuta);
                        p_record.setSegno(segno);
                        p_record.setImporto(new BigDecimal(importo));
                        p_record.setCausCBI(causCbi);
                        p_record.setCausBanca(causBanca);
                        p_record.setNumAssegno(numAssegno);
                        p_record.setRifBanca(rifBanca);
                        p_record.setRifCliente(rifCliente);
                        p_record.setDescr(descr);
                        break;
                    case "63":
                        // valido solo se sono nel tipo RH altrimenti esco con una Exception
                        if ( ! p_okRh ) throw new Exception("File non corretto, non di tipo RH");
                        // scrivo solo se l'oggetto non è vuoto/empty
                        if ( p_record != null ) {
                            // se la causale è Z1, 34, ZL, ZI non prendo la descrizione presente a partire dalla col13
                            switch(p_record.getCausCBI()) {
                                // For these CBI reasons the 63 line is not appended to the
                                // description.
                                case "Z1":
                                case "34":
                                case "ZL":
                                case "ZI":
                                    break;
                                    // recupero la descrizione partire dalla col13
                                default:
                                    // Text is appended as-is, padding included, so the description
                                    // can end with trailing spaces.
                                    String descr63 = linea.substring(13, 120);
                                    // completo la descrizione del record precedentemente salvato
                                    p_record.setDescr(p_record.getDescr() + descr63);
                            }
                        };
                        break;
                    case "64":
                        // valido solo se sono nel tipo RH altrimenti esco con una Exception
                        if ( ! p_okRh ) throw new Exception("File non corretto, non di tipo RH");
                        break;
                    case "EF":
                        // valido solo se sono nel tipo RH altrimenti esco con una Exception
                        if ( ! p_okRh ) throw new Exception("File non corretto, non di tipo RH");
                        p_okFine = true;
                        break;
                    case "61":
                        // valido solo se sono nel tipo RH altrimenti esco con una Exception
                        if ( ! p_okRh ) throw new Exception("File non corretto, non di tipo RH");
                        // controlliamo se il CBI information corrisponde con il PdcBanca corrispondente
                        BaEnBancaAzienda enPdc = new BaEnBancaAzienda(p_pdcBanca);
                        // The account must exist before its ABI, CAB and account number are
                        // compared with the file.
                        if ( ! enPdc.Exists() ) throw new Exception("Banca azienda non trovata!");
                        // recupero dalla banca i dati per abi/cab/num.cc
                        String abiBanca = enPdc.GetFieldString("BZ_CODABI");
                        String cabBanca = enPdc.GetFieldString("BZ_CODCAB");
                        String numBanca = enPdc.GetFieldString("BZ_NUMCC");
                        // tolgo gli zeri iniziali
                        String numBancaNoZeri = DaoString.lTrim(numBanca, "0", true);
                        // leggo i dati ABI dal file/linea
                        String abiRiga = linea.substring(52, 57);
                        String cabRiga = linea.substring(57, 62);
                        String numRiga = linea.substring(62, 74);
                        // tolgo gli zeri iniziali
                        String numRigaNoZeri = DaoString.lTrim(numRiga, "0", true);
                        // ABI and CAB must match exactly; account numbers are compared without
                        // leading zeros, so "000012345" equals "12345".
                        if ( ! abiBanca.equals(abiRiga) ||
                             ! cabBanca.equals(cabRiga) ||
                             ! numBancaNoZeri.equals(numRigaNoZeri) ) throw new Exception("Dati bancari presenti nel file (ABI / CAB / NUM. CC) non corrispondenti con la banca selezionata");
                        break;
                }   // end switch 
                
            }   // end while
            // se p_okFine è false significa che non è presente il tracciato di fine quindi il file non è valido/troncato
            if ( ! p_okFine ) throw new Exception("File non corretto o troncato!");
            // scrivo l'ultimo record
            scriviRecord();
        } catch(IOException ioe) {
            throw ioe;
        }
    }
    
    /**
     * Inserts the current movement and counts it; with no movement pending nothing is written.
     */
    private void scriviRecord() {
        // oggetto con valori null quindi non va scritto
        if ( p_record == null ) return;
        // creo la entity su cui scriverò il movimento
        DaoQueryDML ins = new DaoQueryDML(p_connection, "MOV_BANCA");
        ins.addField(new FieldValue("MB_FILTER", Types.VARCHAR, p_ditta));
        // Each row gets a new random 20-character id, so importing the same file twice yields
        // distinct rows.
        ins.addField(new FieldValue("MB_ID", Types.VARCHAR, DaoString.getAlfaNumUid(20)));
        ins.addField(new FieldValue("MB_CODPDC", Types.VARCHAR, p_pdcBanca));
        ins.addField(new FieldValue("MB_HASH", Types.VARCHAR, p_record.getHash()));
        ins.addField(new FieldValue("MB_DTREG", Types.DATE, p_record.getDataReg()));
        ins.addField(new FieldValue("MB_DTVALUTA", Types.DATE, p_record.getDataValuta()));
        // Sign C goes to MB_IMP_DARE and D to MB_IMP_AVERE; any other sign leaves both at zero.
        ins.addField(new FieldValue("MB_IMP_DARE", Types.DECIMAL, p_record.getSegno().equals("C") ? p_record.getImporto() : new BigDecimal(BigInteger.ZERO)));
        ins.addField(new FieldValue("MB_IMP_AVERE", Types.DECIMAL, p_record.getSegno().equals("D") ? p_record.getImporto() : new BigDecimal(BigInteger.ZERO)));
        ins.addField(new FieldValue("MB_COD_CAU_CBI", Types.VARCHAR, p_record.getCausCBI()));
        ins.addField(new FieldValue("MB_COD_CAU_BANCA", Types.VARCHAR, p_record.getCausBanca()));
        ins.addField(new FieldValue("MB_NR_ASS", Types.VARCHAR, p_record.getNumAssegno()));
        ins.addField(new FieldValue("MB_CRO", Types.VARCHAR, p_record.getRifBanca()));
        ins.addField(new FieldValue("MB_RIF_CLI", Types.VARCHAR, p_record.getRifCliente()));
        ins.addField(new FieldValue("MB_DESCR", Types.VARCHAR, p_record.getDescr()));
        ins.addField(new FieldValue("MB_TMP_UTE", Types.VARCHAR, p_utente));
        ins.executeInsert();
        // Counts only rows actually inserted.
        p_nRighe++;
    }

    @Override
    public int getNRigheImportate() {
        return p_nRighe;
    }
}
