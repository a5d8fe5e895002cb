/*
 * Maps one PRI_NOTA_T row, found by filter, fiscal year, registration number and registration
 * date, onto a DaoEntity whose Save and Delete are overridden to refuse. The constructors store
 * the key and then call init, which gives setup the key values and a parameterized SELECT. Righe
 * and getDettaglioPartita reuse that key to reach the registration's lines and its linked PARTITE
 * rows. The static duplicate checks first count conflicting registrations with a closed query, and
 * on a hit list the matches in a DaoShowData grid before returning. The static lookups rebuild an
 * entity from a single matching row and throw when none is found.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class BaEnRegistrazionePN extends DaoEntity {
    
    private final String p_esercizio;
    private final Long p_numReg;
    private final Date p_datReg;
    /**
     * Null until the first call to Righe, which creates it once and then returns the same
     * instance.
     */
    private BaEnRegistrazionePNRighe p_righe;
    
    /**
     * Only this constructor passes ditta to the superclass. All three assign the key fields before
     * calling init, because init reads them.
     */
    public BaEnRegistrazionePN(Connection conn, String ditta, String esercizio, Date datReg, Long numreg) {
        super(conn, ditta);
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        init();
    }
    
    public BaEnRegistrazionePN(Connection conn, String esercizio, Date datReg, Long numreg) {
        super(conn);
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        init();
    }

    /**
     * Takes no connection and stores the key in the same way.
     */
    public BaEnRegistrazionePN(String esercizio, Date datReg, Long numreg) {
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        init();
    }    
    
    /**
     * Each KeyValue name must match a [PAR:...] placeholder in the query. The filter value comes
     * from the inherited p_setupFilter, not from a constructor argument.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PNT_FILTER", java.sql.Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PNT_ESERCIZIO", java.sql.Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PNT_NUMREG", java.sql.Types.BIGINT, p_numReg));
        v.add(new KeyValue("PNT_DATREG", java.sql.Types.DATE, p_datReg));
        setup(
            "PRI_NOTA_T", 
            "SELECT * FROM PRI_NOTA_T WHERE PNT_FILTER = [PAR:PNT_FILTER] AND "
            + "PNT_ESERCIZIO = [PAR:PNT_ESERCIZIO] AND "
            + "PNT_NUMREG = [PAR:PNT_NUMREG] AND "
            + "PNT_DATREG = [PAR:PNT_DATREG]", 
            v
        );
    }

    /**
     * Returns false without writing anything.
     */
    @Override
    public boolean Save() {
        return false;
    }

    /**
     * Returns false without deleting anything.
     */
    @Override
    public boolean Delete() {
        return false;
    }    
    
    /**
     * Warns about other registrations that carry the same SDI protocol number.
     */
    public static boolean controlloDocAcquistoProtocolloSDI(Connection conn,String ditta,String nProtSDI,Long nReg,Date dtReg) {

    boolean result=false;

    // The NOT clause leaves out the registration identified by nReg and dtReg, so saving it again
    // does not count as a duplicate of itself.
    String sql = "SELECT COUNT(T.PNT_FILTER) FROM PRI_NOTA_T T WHERE "+
    "T.PNT_FILTER = ? AND   "+  
    "T.PNT_PROT_SDI = ? AND   "+
    "NOT (T.PNT_NUMREG = ? AND T.PNT_DATREG = ?)";
    DaoQuery dq = new DaoQuery(conn,sql);
    dq.addParameter(1, ditta);
    dq.addParameter(2, nProtSDI, Types.VARCHAR);
    dq.addParameter(3, nReg, Types.BIGINT);
    dq.addParameter(4, dtReg, Types.DATE);
    long count = dq.getCountFromQuery();
    // The count query is closed before the listing query is built.
    dq.close();

    if (count > 0) {

        // The listing query has no exclusion clause, so it shows every registration with this
        // protocol, including the current one if it is already stored.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT PNT_NUMREG,PNT_DATREG,PNC_SOGGETTO,SO_RAGSOC,PNT_CAUSALE,PNT_TOTDOC ");
        sb.append("FROM PRI_NOTA_T INNER JOIN PRI_NOTA_C ON PNT_FILTER = PNC_FILTER AND ");
        sb.append("PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND ");
        sb.append("PNT_DATREG = PNC_DATREG INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER AND ");
        sb.append("PNC_SOGGETTO = SO_CODICE WHERE PNT_FILTER = ? AND ");
        sb.append("PNT_PROT_SDI = ? ");

        dq = new DaoQuery(conn, sb.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, nProtSDI, Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            // The column definitions follow the SELECT order: number, date, subject code, business
            // name, causal, total. With the Cancel button hidden, Ok is the only way to close the
            // grid.
            DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,conn,ditta);
            s.setTitle("Registrazioni contabili con lo stesso protocollo SDI");
            s.getDaoMask().setShowCancelButton(false);
            s.getDaoMask().setCaptionOk("Ok");
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.", 60,"NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.", 80,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Cod.For.", 80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag.Soc. Fornitore", 200,"TEXT"));            
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80,"TEXT"));            
            s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80,"AMOUNT"));
            s.setRecordSet(rs);
            s.setMultiselect(false);
            s.setVisible(true, true);
        }
        // Closed only after setVisible, once the grid has been given rs.
        dq.close();

            // result is false on every path, so the caller gets no signal to stop. The only effect
            // is the grid shown to the user.
            result=false;
        }    
    
    return result;         
    
    }    
    
    /**
     * codSogg must not be null, because equals is called on it. When it is empty, both the join to
     * PRI_NOTA_C and the subject condition are left out, so only number, date and series are
     * compared.
     */
    public static boolean controlloDocAcquistoRiferimentiDoppi(Connection conn,String ditta,String nDoc,String serieDoc,Date dtDoc,String codSogg,Long nReg,Date dtReg) {

    boolean result=false;
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT COUNT(T.PNT_FILTER)");
    sb.append(" FROM PRI_NOTA_T T");
    // The join matches all four key columns, so each line of a registration with a matching
    // subject can add one to the count. Only whether the count is above zero is used.
    sb.append(!codSogg.equals("") ? " INNER JOIN PRI_NOTA_C C ON T.PNT_FILTER = C.PNC_FILTER AND T.PNT_NUMREG = C.PNC_NUMREG AND T.PNT_DATREG = C.PNC_DATREG AND T.PNT_ESERCIZIO = C.PNC_ESERCIZIO " : "");
    sb.append(" WHERE T.PNT_FILTER = ? ");
    sb.append(" AND   T.PNT_NUMDOC = ? ");
    sb.append(" AND   T.PNT_DATDOC = ? ");
    sb.append(" AND   T.PNT_SERIEDOC = ? ");
    sb.append(" AND   NOT (T.PNT_NUMREG = ? AND T.PNT_DATREG = ?)");
    sb.append(!codSogg.equals("") ? " AND PNC_SOGGETTO = ? " : "");
    DaoQuery dq = new DaoQuery(conn,sb.toString());
    dq.addParameter(1, ditta);
    dq.addParameter(2, nDoc, Types.VARCHAR);
    dq.addParameter(3, dtDoc, Types.DATE);
    dq.addParameter(4, serieDoc, Types.VARCHAR);
    dq.addParameter(5, nReg, Types.BIGINT);
    dq.addParameter(6, dtReg, Types.DATE);
    dq.addParameter(7, codSogg, Types.VARCHAR);
    long count = dq.getCountFromQuery();
    dq.close();

    if (count > 0) {

        sb = new StringBuilder();
        sb.append("SELECT PNT_NUMREG,PNT_DATREG,PNC_SOGGETTO,SO_RAGSOC,PNT_CAUSALE,PNT_TOTDOC ");
        sb.append("FROM PRI_NOTA_T INNER JOIN PRI_NOTA_C ON PNT_FILTER = PNC_FILTER AND ");
        sb.append("PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND ");
        sb.append("PNT_DATREG = PNC_DATREG INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER AND ");
        sb.append("PNC_SOGGETTO = SO_CODICE WHERE PNT_FILTER = ? AND ");
        // Unlike the count query, the listing ignores codSogg and the current registration, so it
        // can show rows that did not trigger the warning.
        sb.append("PNT_NUMDOC = ? AND PNT_DATDOC = ? AND PNT_SERIEDOC = ? ");

        dq = new DaoQuery(conn, sb.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, nDoc, Types.VARCHAR);
        dq.addParameter(3, dtDoc, Types.DATE);
        dq.addParameter(4, serieDoc, Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,conn,ditta);
            s.setTitle("Registrazioni contabili con gli stessi estremi del documento");
            s.getDaoMask().setShowCancelButton(false);
            s.getDaoMask().setCaptionOk("Ok");
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.", 60,"NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.", 80,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Cod.For.", 80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag.Soc. Fornitore", 200,"TEXT"));            
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80,"TEXT"));            
            s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80,"AMOUNT"));
            s.setRecordSet(rs);
            s.setMultiselect(false);
            s.setVisible(true, true);
        }
        dq.close();

        // Returns true only when a subject was given and the fixed-setup field FS2_BLOCCA_REGACQ,
        // read with default "N", equals "S". For example, with codSogg "F001" and the field unset,
        // the default "N" applies and the result is false, so the duplicate is shown but allowed.
        if (!codSogg.equals("") && (UtSingletonObjectProvider.getEnFissi().GetField("FS2_BLOCCA_REGACQ", "N").equals("S"))) {

            result=true;
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione già presente, impossibile procedere, verificare estremi documento e/o fornitore. Codice fornitore azzerato.", 1, false, false);

        } else {

            result=false;
        }
    }           
    
    return result;     
    
    }    
    
    /**
     * Differs from the purchase check in two ways: it has no subject filter, and any match blocks.
     * After the grid, a message is shown and true is returned.
     */
    public static boolean controlloDocVenditaRiferimentiDoppi(Connection conn,String ditta,String nDoc,String serieDoc,Date dtDoc,Long nReg,Date dtReg) {

    boolean result=false;
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT COUNT(T.PNT_FILTER)");
    sb.append(" FROM PRI_NOTA_T T");
    sb.append(" WHERE T.PNT_FILTER = ? ");
    sb.append(" AND   T.PNT_NUMDOC = ? ");
    sb.append(" AND   T.PNT_DATDOC = ? ");
    sb.append(" AND   T.PNT_SERIEDOC = ? ");
    sb.append(" AND   NOT (T.PNT_NUMREG = ? AND T.PNT_DATREG = ?)");

    DaoQuery dq = new DaoQuery(conn,sb.toString());
    dq.addParameter(1, ditta);
    dq.addParameter(2, nDoc, Types.VARCHAR);
    dq.addParameter(3, dtDoc, Types.DATE);
    dq.addParameter(4, serieDoc, Types.VARCHAR);
    dq.addParameter(5, nReg, Types.BIGINT);
    dq.addParameter(6, dtReg, Types.DATE);
    long count = dq.getCountFromQuery();
    dq.close();

    if (count > 0) {

        sb = new StringBuilder();
        // Adds the document number, series and date columns, so the nine column definitions below
        // match these columns in order.
        sb.append("SELECT PNT_NUMREG,PNT_DATREG,PNC_SOGGETTO,SO_RAGSOC,PNT_CAUSALE,PNT_NUMDOC,PNT_SERIEDOC,PNT_DATDOC,PNT_TOTDOC ");
        sb.append("FROM PRI_NOTA_T INNER JOIN PRI_NOTA_C ON PNT_FILTER = PNC_FILTER AND ");
        sb.append("PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND ");
        sb.append("PNT_DATREG = PNC_DATREG INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER AND ");
        sb.append("PNC_SOGGETTO = SO_CODICE WHERE PNT_FILTER = ? AND ");
        sb.append("PNT_NUMDOC = ? AND PNT_DATDOC = ? AND PNT_SERIEDOC = ?");

        dq = new DaoQuery(conn, sb.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, nDoc, Types.VARCHAR);
        dq.addParameter(3, dtDoc, Types.DATE);
        dq.addParameter(4, serieDoc, Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {

            DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,conn,ditta);
            s.setTitle("Registrazioni contabili con gli stessi estremi del documento");

            s.getDaoMask().setShowCancelButton(false);
            s.getDaoMask().setCaptionOk("Ok");

            s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.", 60,"NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.", 80,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Cli.", 80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag.Soc. Cliente", 200,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80,"TEXT"));            
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 100,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Serie Doc.", 80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data Doc.", 100,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80,"AMOUNT"));

            s.setRecordSet(rs);
            s.setMultiselect(false);
            s.setVisible(true, true);

        }
        dq.close();

        // Set only inside the count > 0 branch, so false means no other registration has the same
        // document number, date and series.
        result=true;
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione già presente, verificare estremi documento.", 1, false, false);
    } 
    
    return result;        
    
    }
    
    /**
     * Builds the lines object on first use from this entity's connection and key, then returns the
     * cached one. Later key changes cannot occur, since the key fields are final.
     */
    public BaEnRegistrazionePNRighe Righe(){
        if (p_righe==null)
            p_righe = new BaEnRegistrazionePNRighe(p_connection,p_esercizio,p_datReg,p_numReg);
        return p_righe;
    }
    /**
     * Returns an empty DaoList when the registration does not exist, so callers never receive
     * null. Otherwise it returns every PARTITE_T row linked by the full key, each joined to its
     * PARTITE_C header.
     */
    public DaoList getDettaglioPartita(){
        if (Exists()){
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT P.*, PC.* ");
            sb.append(" FROM PRI_NOTA_T T ");
            sb.append("  INNER JOIN PARTITE_T P ");
            sb.append("         ON T.PNT_FILTER = P.PA_FILTER ");
            sb.append("        AND T.PNT_ESERCIZIO = P.PA_ESERCIZIO ");
            sb.append("        AND T.PNT_DATREG = P.PA_DATREG ");
            sb.append("        AND T.PNT_NUMREG = P.PA_NUMREG ");
            sb.append("  INNER JOIN PARTITE_C PC ");
            sb.append("         ON P.PA_FILTER = PC.PAC_FILTER ");
            sb.append("        AND P.PA_CODICE = PC.PAC_CODICE ");
            sb.append(" WHERE T.PNT_FILTER = ? ");
            sb.append(" AND   T.PNT_ESERCIZIO = ? ");
            sb.append(" AND   T.PNT_DATREG = ? ");
            sb.append(" AND   T.PNT_NUMREG = ? ");            
            DaoQuery dq = new DaoQuery(p_connection,sb.toString());
            dq.addParameter(1, p_setupFilter);
            dq.addParameter(2, p_esercizio);
            dq.addParameter(3, p_datReg);
            dq.addParameter(4, p_numReg);
            return dq.getDaoList();
        }
        return new DaoList();
    }
    
    /**
     * Uses 999999 as the row limit. Since the query returns at most 31 rows, the limit marker
     * never appears through this overload.
     */
    public static String getHtmlRighe(Connection conn, String ditta, Long nReg, Date dataReg, String esercizio){
        return getHtmlRighe(conn, ditta, nReg, dataReg, esercizio, 999999);
    }
    
    /**
     * Returns an empty string when the registration has no lines. Otherwise it returns one
     * five-cell table row per line, ordered by PNC_RIGA. Lines whose subject is missing still
     * appear, because of the LEFT JOIN, with an empty name cell.
     */
    public static String getHtmlRighe(Connection conn, String ditta, Long nReg, Date dataReg, String esercizio,int maxRow){
        String result = "";
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT C.PNC_CONTO,P.PC_DESCR,S.SO_RAGSOC,C.PNC_IMPDAR,C.PNC_IMPAVE,C.PNC_CHECKED FROM PRI_NOTA_C C ");
        sql.append("INNER JOIN PDC P ON C.PNC_FILTER = P.PC_FILTER  AND C.PNC_CONTO = P.PC_CODICE ");
        sql.append("LEFT JOIN SOGGETTI S ON C.PNC_FILTER = S.SO_FILTER AND C.PNC_SOGGETTO = S.SO_CODICE ");
        sql.append("WHERE ");
        sql.append("C.PNC_FILTER = ? AND ");
        sql.append("C.PNC_NUMREG = ? AND ");
        sql.append("C.PNC_DATREG = ? AND ");
        sql.append("C.PNC_ESERCIZIO = ? ");
        sql.append("ORDER BY PNC_RIGA ");
        // The database returns at most 31 lines whatever maxRow is.
        sql.append("FETCH FIRST 31 ROWS ONLY");
        
        DaoQuery dq = new DaoQuery(conn,sql.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, nReg);
        dq.addParameter(3, dataReg);
        dq.addParameter(4, esercizio);
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        if (nRow > 0) {
            StringBuilder sb = new StringBuilder();
            // The number of decimals for amounts comes from the company's system setup, so the
            // formatting follows the ditta passed in.
            int nDec = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount();            
            DaoNumberFormatter f = new  DaoNumberFormatter(nDec,15,true);
            sb.append("<table width=\"100%\" style=\"border: 0px solid #AAAAAA;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
            for (int k = 0; k < nRow; k++) {
                String bkg = "#EEEEEE";
                // Column 5 is PNC_CHECKED. A value of "S" gives the row the green background, and
                // anything else, including null, keeps it grey.
                if (DaoString.getNotNullString(dl.getValue(k, 5)).equals("S")){
                    bkg = "#84FFAF";
                }
                sb.append("<tr>");
                Double dare = DaoNumeric.toDouble(dl.getValue(k, 3));
                Double avere = DaoNumeric.toDouble(dl.getValue(k, 4));                
                sb.append("<td width=\"15%\" style=\"background-color: "+bkg+"\">").append(DaoString.getNotNullString(dl.getValue(k, 0))).append("</td>");
                sb.append("<td width=\"30%\" style=\"background-color: "+bkg+"\">").append(DaoString.getNotNullString(dl.getValue(k, 1))).append("</td>");
                sb.append("<td width=\"25%\" style=\"background-color: "+bkg+"\">").append(DaoString.getNotNullString(dl.getValue(k, 2))).append("</td>");
                // A zero amount leaves its cell blank, so each line shows only its debit or its
                // credit.
                sb.append("<td width=\"15%\" align=\"right\" style=\"background-color: "+bkg+"\">").append(dare.doubleValue()==0?"":f.getFormatter().format(dare)).append("</td>");
                sb.append("<td width=\"15%\" align=\"right\" style=\"background-color: "+bkg+"\">").append(avere.doubleValue()==0?"":f.getFormatter().format(avere)).append("</td>");
                sb.append("</tr>");
                // With maxRow 5 and 8 lines, rows 0 to 4 are written, then a red row reading
                // "RAGGIUNTO LIMITE RIGHE: 5", and the loop stops. A maxRow of zero or less never
                // matches k, so every line is written.
                if (k==maxRow-1){
                   sb.append("<tr>");
                   sb.append("<td colspan=\"5\" style=\"background-color: "+bkg+";color:red\">RAGGIUNTO LIMITE RIGHE: ").append(maxRow).append("</td>");
                   sb.append("</tr>");
                   break; 
                }
            }
            sb.append("</table>");
            result = sb.toString();
        }
        return result;
    }
    
    /**
     * Finds a registration by its PNT_RIF_SMAC reference and throws when no row matches. The
     * returned entity uses the constructor without ditta.
     */
    public static BaEnRegistrazionePN getByRifSmac(Connection conn, String ditta, String rifSmac) throws Exception{
       DaoQuery dq = new DaoQuery(conn, "SELECT PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG FROM PRI_NOTA_T WHERE PNT_FILTER = ? AND PNT_RIF_SMAC = ? ");
       dq.addParameter(1, ditta);
       dq.addParameter(2, rifSmac);
       Object[] row = dq.getRow();
       if (row != null){
           String eserc = DaoString.getNotNullString(row[0]);
           Long nReg = DaoNumeric.toLong(row[1]);
           // Cast directly, so the driver must return PNT_DATREG as a java.util.Date or a subclass
           // of it.
           Date dtReg = (Date) row[2];
           return new BaEnRegistrazionePN(conn, eserc, dtReg, nReg);
       }
       throw new Exception("Registrazione non trovata.");
    }
    
    /**
     * Finds a registration from document number, series and date. When docVendita is true, only
     * causals whose CC_REG_AV is 'V' are accepted. It throws when nothing matches.
     */
    public static BaEnRegistrazionePN getRifDocumento(Connection conn, String ditta, String nDoc, String serieDoc, Date dtDoc, boolean docVendita) throws Exception{
       StringBuilder sql = new StringBuilder();
       sql.append("SELECT PNT.PNT_ESERCIZIO,  ");
       sql.append("       PNT.PNT_DATREG,  ");
       sql.append("       PNT.PNT_NUMREG,  ");
       sql.append("       CC.CC_REG_AV  ");
       sql.append(" FROM PRI_NOTA_T PNT  ");
       sql.append("  INNER JOIN CAU_CONT CC  ");
       sql.append("          ON (PNT.PNT_FILTER = CC.CC_FILTER  ");
       sql.append("         AND PNT.PNT_CAUSALE = CC.CC_CODICE)  ");
       sql.append(" WHERE 1=1  ");
       sql.append(" AND   PNT.PNT_FILTER = ? ");
       sql.append(" AND   PNT.PNT_NUMDOC = ? ");       
       sql.append(" AND   PNT.PNT_SERIEDOC = ? ");
       // dtDoc is compared with PNT_DATCOMP, not with PNT_DATDOC.
       sql.append(" AND   PNT.PNT_DATCOMP = ? ");
       sql.append(docVendita?" AND CC_REG_AV = 'V' ":"");
       DaoQuery dq = new DaoQuery(conn, sql.toString());
       dq.addParameter(1, ditta);
       dq.addParameter(2, nDoc);
       dq.addParameter(3, serieDoc);
       dq.addParameter(4, dtDoc);
       Object[] row = dq.getRow();
       if (row != null){
           String eserc = DaoString.getNotNullString(row[0]);
           // The SELECT order is year, date, number, so the number is read from index 2 and the
           // date from index 1.
           Long nReg = DaoNumeric.toLong(row[2]);
           Date dtReg = (Date) row[1];
           return new BaEnRegistrazionePN(conn, eserc, dtReg, nReg);
       }
       throw new Exception("Registrazione non trovata.");           
    }

}
