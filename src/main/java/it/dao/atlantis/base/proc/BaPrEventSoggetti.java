/*
 * Shows every open note of one subject that is valid today as an HTML notice in the main window.
 * build must run first, because it stores the connection and company code that execute uses in its
 * query. The subject code arrives as execute's value.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.Main;
import it.dao.data.DaoQuery;
import it.dao.util.DaoEventClassInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;

/**
 * Mostra in Home tutte le note presenti nell'anagrafica dei soggetti
 */
public class BaPrEventSoggetti implements DaoEventClassInterface{
  private Connection p_connection = null;
  private String p_ditta = null;
  
  @Override
  public void execute(Object value) {
    //lettura note
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT N.*, ");
    sb.append("       S.SO_RAGSOC ");
    sb.append(" FROM SOGGETTI_NOTIFICHE N ");
    sb.append("  INNER JOIN SOGGETTI S ");
    sb.append("          ON N.SN_FILTER = S.SO_FILTER ");
    sb.append("         AND N.SN_CODICE = S.SO_CODICE ");
    sb.append(" WHERE N.SN_FILTER = ? "); 
    sb.append(" AND   N.SN_CODICE = ? ");
    sb.append(" AND   N.SN_CHIUSA = 'N' ");
    // A null start or end date leaves that side of the window open, and both bounds are compared
    // with today's date.
    sb.append(" AND   ((N.SN_DTDA IS NULL OR N.SN_DTDA <= ?) AND (N.SN_DTA IS NULL OR N.SN_DTA >= ?)) ");
    sb.append(" ORDER BY N.SN_RIGA ");
    DaoQuery dq = new DaoQuery(p_connection,sb.toString());
    dq.addParameter(1,p_ditta);
    dq.addParameter(2, value,Types.VARCHAR);
    dq.addParameter(3,new Date(),Types.DATE);
    dq.addParameter(4,new Date(),Types.DATE);
    DaoList dl = dq.getDaoList();
    
    //elaborazione del dataset
    for(int z = 0;z < dl.size(); z++) {
        String text = "<font size=\"3\"><b>" + DaoString.getNotNullString(dl.getValue(z,"SO_RAGSOC")).trim() + " (" + value + ")" + "</b></font><br>" +
                      DaoString.getNotNullString(dl.getValue(z,"SC_NOTE")).trim();
        Integer riga = DaoNumeric.toInteger(dl.getValue(z,"SN_RIGA"));
        //visualizzazione
        if(!text.equals("")) {
          // The key joins the prefix, the subject code and the note row, for example
          // "SOGGETTI|C001|3", so each note row gets its own notice.
          String key = "SOGGETTI" + "|" + DaoString.getNotNullString(value) + "|" + riga.toString();  
          Main jMainFrame = (Main)DaoSingletonObjectProvider.getJMainFrame();
          jMainFrame.showNotifica(key,text);
        }  
    }
  }
  

  @Override
  public void build(Connection conn, String setupfilter) {
    p_connection = conn;
    // The setup filter is the company code bound to SN_FILTER in execute's query.
    p_ditta = setupfilter;        
  }

  @Override
  public void setParams(String[] value) {
    //non utilizzata
  }  
}
