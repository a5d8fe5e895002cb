/*
 * Moves a journal registration to a new registration date in every table that references it by
 * company, fiscal year, number and date. When the DOC module is installed, it first refuses the
 * move if archived documents exist for the registration. It also sets the journal page counter for
 * a year, and checks whether registrations of non-default types fall in a period. cambiaDataReg
 * stores the registration key in fields that update and updateDtComp read, so these helpers are
 * valid only after it has set them.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.data.DaoQuery;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

	public class BaPrPrimanota {
	
	  /**
	   * Key of the registration being moved, plus its new date, as set by cambiaDataReg.
	   */
	  private String p_azienda;
	  private String p_esercizio;
	  private Date p_dtReg;
	  private Long p_numReg;
	  private Date p_newDate;
	  
	  public BaPrPrimanota(){}
	  /**
	   * Cambia data registrazione.
	   * @param conn
	   * @param ditta
	   * @param dtReg
	   * @param numReg
	   * @param esercizio
	   * @param newDate
	   * @param compIvaUgualeDtReg
	   * @return
	   */
	  public boolean cambiaDataReg(Connection conn, String ditta, Date dtReg, Long numReg, String esercizio, Date newDate, boolean compIvaUgualeDtReg)
	      throws Exception
	  {
	    p_azienda = ditta;
	    p_esercizio = esercizio;
	    p_dtReg = dtReg;
	    p_numReg = numReg;
	    p_newDate = newDate;
	    // Controllo se ci sono documenti archiviati da DOC.
	    if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DOC")){
	      // The key uses the registration's current date, so the archive lookup must happen before
	      // any date is changed.
	      HashMap<String, Object> key = new HashMap<>();
	      key.put("PNT_FILTER", ditta);
	      key.put("PNT_ESERCIZIO", esercizio);
	      key.put("PNT_NUMREG", numReg);
	      key.put("PNT_DATREG", dtReg);
	      DaoList dl = DoStaticFunction.getArcDocs(conn, "it.dao.atlantis.base.archivi.BaAnPrimanota", new BaDaPrimanota(), key);
	      if (dl.size() > 0){
	        DaoDateFormatter df = new DaoDateFormatter("yyyy-MM-dd");
	        // Aborts before any update, so nothing has been changed when this exception is raised.
	        throw new Exception("Esistono documenti archiviati per la registrazione. Impossibile modificare data registrazione. N. " + numReg.toString() + " Del " + df.getFormatter().format(dtReg));
	      }
	    }
	    // Chained with &&, so once one update returns false, none of the later updates runs.
	    boolean result = true;
	    result = result && update(conn, "DDT_OUT_SPEC", "DCS_FILTER", "DCS_ESERCACC", "DCS_NUMREGACC", "DCS_DATREGACC", p_newDate);
	    result = result && update(conn, "DIST_EFF_C", "DEC_FILTER", "DEC_ESERCONT", "DEC_NUMREGCONT", "DEC_DATREGCONT", p_newDate);
	    result = result && update(conn, "DIST_MONO_C", "DMC_FILTER", "DMC_ESERCIZIO", "DMC_NUMREG", "DMC_DATREG", p_newDate);
	    result = result && update(conn, "DIST_VEND_C", "DVC_FILTER", "DVC_ESERCIZIO", "DVC_NUMREG", "DVC_DATREG", p_newDate);
	    result = result && update(conn, "FATT_OUT_SPEC", "DCS_FILTER", "DCS_ESERCONT", "DCS_NUMREGCONT", "DCS_DATREGCONT", p_newDate);
	    // The same table is updated twice because it holds two separate sets of registration
	    // columns.
	    result = result && update(conn, "FATT_OUT_SPEC", "DCS_FILTER", "DCS_ESERCACC", "DCS_NUMREGACC", "DCS_DATREGACC", p_newDate);
	    result = result && update(conn, "IMP_CLI_SPEC", "DCS_FILTER", "DCS_ESERCACC", "DCS_NUMREGACC", "DCS_DATREGACC", p_newDate);
	    result = result && update(conn, "PARTITE_T", "PA_FILTER", "PA_ESERCIZIO", "PA_NUMREG", "PA_DATREG", p_newDate);
	    result = result && update(conn, "PRI_NOTA_C", "PNC_FILTER", "PNC_ESERCIZIO", "PNC_NUMREG", "PNC_DATREG", p_newDate);
	    result = result && update(conn, "PRI_NOTA_M", "PNM_FILTER", "PNM_ESERCIZIO", "PNM_NUMREG", "PNM_DATREG", p_newDate);
	    result = result && update(conn, "PRI_NOTA_PART", "PP_FILTER", "PP_ESERCIZIO", "PP_NUMREG", "PP_DATREG", p_newDate);
	    // Must run before the PRI_NOTA_T date update, because it matches rows on the old
	    // PNT_DATREG. After that update it would find no row.
	    if (compIvaUgualeDtReg)
	      result = result && updateDtComp(conn, p_newDate);
	    result = result && update(conn, "PRI_NOTA_T", "PNT_FILTER", "PNT_ESERCIZIO", "PNT_NUMREG", "PNT_DATREG", p_newDate);
	    result = result && update(conn, "TRIBUTI_T", "TB_FILTER", "TB_ESERCIZIO", "TB_NUMREG", "TB_DATREG", p_newDate);
	    result = result && update(conn, "POLIVALENTE_SOGGDETT", "PLSD_FILTER", "PLSD_ESERCIZIO", "PLSD_NUMREG", "PLSD_DATREG", p_newDate);
	    result = result && update(conn, "REG_RETTIFICA_T", "RR_FILTER", "RR_ESERCIZIO", "RR_NUMREG", "RR_DTREG", p_newDate);
	    // The registration can appear either as the adjusted registration or as the following one,
	    // so both column sets are moved.
	    result = result && update(conn, "REG_RETTIFICA_T", "RR_FILTER", "RR_ESERCIZIO_SUCC", "RR_NUMREG_SUCC", "RR_DTREG_SUCC", p_newDate);
	    result = result && update(conn, "REG_RETTIFICA_C", "RRC_FILTER", "RRC_ESEREG", "RRC_NUMREG", "RRC_DTREG", p_newDate);
	    result = result && update(conn, "FATT_IN_FE", "DCFR_FILTER", "DCFR_ESERCIZIO", "DCFR_NUMREG", "DCFR_DATREG", p_newDate);
	    result = result && update(conn, "CNT_PRI_NOTA_C", "CPC_FILTER", "CPC_ESERCIZIO", "CPC_NUMREG", "CPC_DATREG", p_newDate);
	    result = result && update(conn, "PRI_NOTA_LINK", "PNTL_FILTER", "PNTL_ESERCIZIO", "PNTL_NUMREG", "PNTL_DATREG", p_newDate);
	    // PRI_NOTA_LINK references registrations through two column sets, PNTL and PNTLL, and both
	    // are updated.
	    result = result && update(conn, "PRI_NOTA_LINK", "PNTL_FILTER", "PNTLL_ESERCIZIO", "PNTLL_NUMREG", "PNTLL_DATREG", p_newDate);
	    result = result && update(conn, "MOV_BANCA_LINK_PN", "MBL_FILTER", "MBL_ESERCIZIO", "MBL_NUMREG", "MBL_DATREG", p_newDate);
	    return result;
	  }
	  
	  /**
	   * Builds the statement by concatenating the table and column names, and binds only values.
	   * It changes only rows that still carry the old date in p_dtReg, and returns the result of
	   * executeUpdate.
	   */
	  private boolean update(Connection conn, String tableName, String dittaName,
	      String esercName, String nRegName, String dtRegName,
	      Date newDtReg)
	  {
	    String sql = "UPDATE "+tableName+" SET "+dtRegName+" = ?"+
	                 " WHERE "+esercName+" = ?"+
	                 " AND "+nRegName+" = ?"+
	                 " AND "+dtRegName+" = ?"+
	                 " AND "+dittaName+" = ? ";
	    DaoQuery dq = new DaoQuery(conn, sql);
	    dq.addParameter(1, newDtReg);
	    dq.addParameter(2, p_esercizio);
	    dq.addParameter(3, p_numReg);
	    dq.addParameter(4, p_dtReg);
	    dq.addParameter(5, p_azienda);
	    return dq.executeUpdate(false);
	  }
	  
	  private boolean updateDtComp(Connection conn, Date newDate){
	    // Sets the competence date of the header row to the new date. It is called only when
	    // compIvaUgualeDtReg is true.
	    String sql = "UPDATE PRI_NOTA_T SET PNT_DATCOMP = ?"+
	                 " WHERE PNT_ESERCIZIO = ?"+
	                 " AND PNT_NUMREG = ?"+
	                 " AND PNT_DATREG = ?"+
	                 " AND PNT_FILTER = ? ";
	    DaoQuery dq = new DaoQuery(conn, sql);
	    dq.addParameter(1, newDate);
	    dq.addParameter(2, p_esercizio);
	    dq.addParameter(3, p_numReg);
	    dq.addParameter(4, p_dtReg);
	    dq.addParameter(5, p_azienda);
	    return dq.executeUpdate(false);
	  }
	  /**
	   * Setta il numero di pagina del giornale.
	   * @param conn
	   * @param ditta
	   * @param anno
	   * @param nPag
	   * @return
	   */
	  public static Boolean setPaginaGiornale(Connection conn, String ditta, Integer anno, Integer nPag){
	    // The counter is keyed by the year as text, the name GIORNALE_CONT and the company, and it
	    // is overwritten with nPag. The method returns true whatever happens.
	    DaoCounter dc = new DaoCounter(conn, String.valueOf(anno), "GIORNALE_CONT", ditta);
	    dc.setCounter(nPag.longValue());
	    return new Boolean(true);
	  }



	    /**
	     * Returns true when at least one registration of a type whose TIPI_REG row has TR_DEFAULT
	     * 'N' has a date from dtIni to dtFin inclusive.
	     */
	    public static boolean checkRegistrazioniNonEffettive(Connection conn, String ditta, Date dtIni, Date dtFin) {
	        boolean result = false;

	        // Recupero dei tipi di registrazione non effettivi
	        DaoQuery dq = new DaoQuery(conn, "SELECT TR_CODICE FROM TIPI_REG WHERE TR_DEFAULT='N' AND TR_FILTER = ? ");
	        dq.addParameter(1, ditta);
	        DaoList dl = dq.getDaoList();
	        String[] tipi = new String[dl.size()];
	        for (int z = 0; z < dl.size(); z++) {
	            tipi[z] = DaoString.getNotNullString(dl.getValue(z, "TR_CODICE"));
	        }

	        // Un segnaposto per ogni tipo; senza tipi la lista contiene solo ''
	        String inTipi = tipi.length == 0 ? "''" : String.join(",", java.util.Collections.nCopies(tipi.length, "?"));

	        // se esiste almeno una registrazione di uno dei tipi
	        dq = new DaoQuery(conn, "SELECT PNT_FILTER " +
	                "FROM PRI_NOTA_T " +
	                "WHERE PNT_FILTER = ? " +
	                "AND PNT_TIPREG IN ("+inTipi+") " +
	                "AND PNT_DATREG BETWEEN ? AND ? FETCH FIRST ROW ONLY");
	        dq.addParameter(1,ditta);
	        for (int z = 0; z < tipi.length; z++) {
	            // The company is parameter 1 and the types are 2 to n+1. The dates follow at n+2
	            // and n+3, so with three types they are at 5 and 6.
	            dq.addParameter(2 + z, tipi[z]);
	        }
	        dq.addParameter(2 + tipi.length,dtIni, Types.DATE);
	        dq.addParameter(3 + tipi.length,dtFin, Types.DATE);
	        DaoList dlCheck = dq.getDaoList();
	        // FETCH FIRST ROW ONLY limits the result to at most one row, so only its presence
	        // matters.
	        if(dlCheck.size()>0){
	            result = true;
	        }
	        return result;
	    }
	  
	}
