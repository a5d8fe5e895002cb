/*
 * Builds inventory balances from stock movements. genera first counts, then reads, the MOV_MAG
 * rows dated from the history start date to the given date. It takes one deposit plus optional
 * extra deposits, merged into the main one, and an optional article group, and skips articles
 * flagged AR_NOINV or AR_NOGIAC. Each movement goes to MaPrSaldiArt.aggiornaSaldiInventario, which
 * fills an in-memory INVENTARI_C table that is then copied to the main database.
 * calcInventarioGiacenze runs genera under a random temporary code, reads those rows back and
 * deletes them. Progress appears on the main frame's progress bar.
 */
package it.dao.atlantis.maga.proc;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoMemDbFactory;
import it.dao.data.DaoMemDbType;
import it.dao.data.DaoQuery;
import it.dao.data.IDaoMemDb;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;

public class MaPrGeneraInv 
{
    private final Connection p_connection;
    private final String     p_ditta;
    private final Date       p_dataStoric;
    
    /**
     * When dataStoric is null, the start date comes from the FS_STORMAG setting, or 1 January 1980
     * if that is unset. Movements dated before it are never read.
     */
    public MaPrGeneraInv(Connection connection,String ditta,Date dataStoric)
    {
    	p_connection = connection;
    	p_ditta      = ditta;
    	
    	if(dataStoric == null)
    	{
    		Date tmpDate = UtSingletonObjectProvider.getEnFissi().GetFieldDate("FS_STORMAG");
    		if(tmpDate == null)
    			tmpDate = new GregorianCalendar(1980,Calendar.JANUARY,1).getTime();

    		dataStoric = tmpDate;
    	}
    	p_dataStoric = dataStoric;
    }

    public MaPrGeneraInv(Connection connection,String ditta)
    {
    	this(connection,ditta,null);
    }

    public boolean genera(String codInv,Date data,String codDeposito,String codGrp,String[] altriDepositi)
    {
    	codGrp = DaoString.getNotNullString(codGrp);

    	MaPrSaldiArt saldi = new MaPrSaldiArt(p_connection,p_ditta,true,false);
    	
    	// deposit codes are inlined in the SQL: double the quotes to keep them literal
    	String[] depositiSql = new String[altriDepositi.length];
    	for(int i=0;i<altriDepositi.length;i++)
    		depositiSql[i] = StringUtils.replace(altriDepositi[i],"'","''");
    	
    	// "[xxx]" is replaced below, once with a count and once with "*", so both queries share
    	// exactly the same joins and filters.
    	String sql = "SELECT [xxx] FROM MOV_MAG "+
    	             "INNER JOIN CAUSALI_MAG ON MM_FILTER=CM_FILTER AND MM_CODCAUMAG=CM_CODICE "+
    	             "LEFT OUTER JOIN ART_ANAG ON MM_FILTER=AR_FILTER AND MM_CODART=AR_CODICE "+
    	             "WHERE MM_FILTER=? AND MM_DATDOC BETWEEN ? AND ? AND (MM_CODDEP=? "+(altriDepositi.length > 0 ? " OR MM_CODDEP IN ('"+StringUtils.join(depositiSql,"','")+"') " : "")+" ) "+
    			     "AND AR_NOINV<>'S' AND AR_NOGIAC<>'S' "+
    			     (codGrp.equals("") ? "" : " AND AR_CODGRP=? ");
    			     
    	String sqlCount = sql.replace("[xxx]","count(MM_FILTER)");
    	
    	DaoQuery dqCount = new DaoQuery(p_connection,sqlCount);
    	dqCount.addParameter(1,p_ditta);
    	dqCount.addParameter(2,p_dataStoric);
    	dqCount.addParameter(3,data);
    	dqCount.addParameter(4,codDeposito);
    	dqCount.addParameter(5,codGrp);
    	
    	// The count is used only to size the progress bar.
    	long max = dqCount.getCountFromQuery();
    	
    	dqCount.close();
    	
    	String sqlSelect = sql.replace("[xxx]","*");
    	DaoQuery dq = new DaoQuery(p_connection,sqlSelect);
    	dq.addParameter(1,p_ditta);
    	dq.addParameter(2,p_dataStoric);
    	dq.addParameter(3, data);
    	dq.addParameter(4, codDeposito);
    	dq.addParameter(5,codGrp);
    	
    	ResultSet rs = dq.executeQuery();
        
        DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
        
        boolean result = false;
        
        try
        {
	        // Picks H2 when the DB_MEMORY_H2 setting is "S" and Derby otherwise. It must be set
	        // before getMemDb creates the in-memory database.
	        DaoMemDbFactory.setDatabaseType(UtSingletonObjectProvider.getEnFissi().GetFieldString("DB_MEMORY_H2").trim().equals("S") ? DaoMemDbType.H2 : DaoMemDbType.DERBY);
	        
	        IDaoMemDb memDb = DaoMemDbFactory.getMemDb();
	        Connection connMem = memDb.getConnection();
	        
	        // Balances build up in this in-memory INVENTARI_C and reach the main connection only
	        // through the copy at the end.
	        memDb.generateTables(new String[]{"INVENTARI_C"});
        	
	        if (rs != null)
	        {
	            int z = 0;
	            int pr = mn.progressBarAdd("Inventario (fase 1 - calcolo saldi)",0,Long.valueOf(max).intValue());
	            while (rs.next())
	            {
	                z++;
	                mn.progressBarValue(pr,z);
	                
	                String causale = DaoString.getNotNullString(rs.getString("MM_CODCAUMAG"));
	                String deposito = DaoString.getNotNullString(rs.getString("MM_CODDEP"));
	                // With extra deposits, every movement is credited to codDeposito, so the
	                // inventory merges all of them under one deposit.
	                if (altriDepositi.length > 0)
	                    deposito = codDeposito;
	                
	                String articolo = DaoString.getNotNullString(rs.getString("MM_CODART"));
	                String var1 = DaoString.getNotNullString(rs.getString("MM_CODVAR1"));
	                String var2 = DaoString.getNotNullString(rs.getString("MM_CODVAR2"));
	                String var3 = DaoString.getNotNullString(rs.getString("MM_CODVAR3"));
	                String var4 = DaoString.getNotNullString(rs.getString("MM_CODVAR4"));
	                String um = DaoString.getNotNullString(rs.getString("MM_UM_UMB"));
	                // A null MM_QTA_UMB makes doubleValue throw. The catch below then shows the
	                // error, and genera returns false.
	                Double qta = new Double(rs.getBigDecimal("MM_QTA_UMB").doubleValue());
	                saldi.aggiornaSaldiInventario(connMem,codInv,false,causale,
	                		                      deposito,articolo,var1,var2,
	                		                      var3,var4,um,qta); 
	            }
	            mn.progressBarComplete(pr);
	        }
	        
	        // The return value reflects only whether the copy into the main database succeeded.
	        result = memDb.copyTable(connMem,p_connection,"INVENTARI_C");
	        memDb.closeAndDestroy();
        }
        catch(Exception e)
        {
        	DaoErrorInfo err = new DaoErrorInfo(e.getMessage(),e.getStackTrace());
        	err.showErrorDialog();
        }
        dq.close();
        
        return result;
    }

    public DaoList calcInventarioGiacenze(String codDep, Date aData, String codGrp)
    {
    	DaoList result = new DaoList();
    	
    	// A separate instance with the same history start date runs the generation.
    	MaPrGeneraInv inv = new MaPrGeneraInv(p_connection,p_ditta,p_dataStoric);
    	
    	// A random code, prefixed with "_", marks the rows of this call only so they can be read
    	// and deleted afterwards.
    	String codInv = "_"+DaoString.getAlfaNumUid(6);
    	
    	if(inv.genera(codInv,aData,codDep,codGrp,new String[]{}))
    	{
    		DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM INVENTARI_C "+
    		                           "WHERE INC_FILTER = ? AND INC_CODICE = ? ");
    		dq.addParameter(1,p_ditta);
    		dq.addParameter(2,codInv);
    		
    		// The rows are read before the delete, so the returned list outlives it. If genera
    		// fails, the list stays empty.
    		result = dq.getDaoList();
    		
    		DaoQuery dqDel = new DaoQuery(p_connection,"DELETE FROM INVENTARI_C "+
    				                      "WHERE INC_FILTER = ? AND INC_CODICE = ? ");
    		dqDel.addParameter(1,p_ditta);
    		dqDel.addParameter(2,codInv);
    		dqDel.executeCommand();
    	}
    	
    	return result;
    }
    
}
