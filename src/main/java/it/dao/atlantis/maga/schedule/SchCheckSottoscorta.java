/*
 * Runs a below-minimum-stock check for one depot as a scheduled process and reports the affected
 * articles. start() splits the parameter into a depot code and a check type, then has
 * MaPrSottoScorta fill TMP_SCORTA rows tagged with its run id. It then reads back only that run's
 * rows whose quantity is at or below the minimum stock. Depending on the notify bit mask, it shows
 * them in a modal table, e-mails them as HTML, or both.
 */
package it.dao.atlantis.maga.schedule;

import it.dao.atlantis.maga.proc.MaPrSottoScorta;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class SchCheckSottoscorta implements DaoScheduledProcessInterface{

  /**
   * Raw scheduler parameter: a depot code and a check type ("E" or "D"), separated by spaces;
   * start() trims it before splitting.
   */
  private String p_param="";
  private String p_name="";
  /**
   * Bit mask set through setNotifySuccess: 1 shows a popup, 2 sends an e-mail, 3 does both, and 0
   * runs the check without any notification.
   */
  private int p_notifyMode = 0;
  
  public SchCheckSottoscorta()
  {
    super();
  }
  
  @Override
  public void setParam(String param)
  {
    p_param = param;
  }

  @Override
  public void start()
  {
    // An empty parameter only shows the usage message and returns before any connection is opened
    // or the cleanup in the finally block runs.
    if(p_param.equals(""))
    {
      JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Manca impostazione parametri per procedura schedulata 'Controllo sottoscorta': <codice deposito> <E=esistenza|D=dispon>");
      return;
    }
    p_param = p_param.trim();
    
    // The connection stays open until the notifications finish, because the popup also receives
    // it.
    try (Connection conn = DatabaseManager.getConnection())
    {
      String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      StringTokenizer st = new StringTokenizer(p_param, " ");
      // The first token is the depot code and the second is the check type; any further tokens are
      // ignored.
      String codDep = st.nextToken();
      String tipoControllo = st.nextToken();
      
      // Only "E" selects the stock-on-hand check; any other value, not just "D", selects the
      // availability check.
      MaPrSottoScorta scorta = new MaPrSottoScorta(conn, ditta, codDep, tipoControllo.equals("E")?MaPrSottoScorta.TipoControllo.TIPO_ESISTENZA:MaPrSottoScorta.TipoControllo.TIPO_DISPONIBILITA);
      scorta.process();
                 
      StringBuilder sb = new StringBuilder();
      sb.append("SELECT ");
      sb.append("TS_CODART, TS_CODVAR1, TS_CODVAR2, TS_CODVAR3, TS_CODVAR4, ");
      sb.append("AR_DESCR, AR_UM, TS_ESISTATT, TS_SCORTAMIN, DP_DESCR ");
      sb.append("FROM ");
      sb.append("TMP_SCORTA ");
      sb.append("INNER JOIN ART_ANAG ON TS_FILTER=AR_FILTER AND TS_CODART=AR_CODICE ");
      sb.append("INNER JOIN DEPOSITI ON TS_FILTER=DP_FILTER AND TS_CODDEP=DP_CODICE ");
      sb.append("WHERE ");
      sb.append("TS_UID=? AND ");
      // Keeps rows where quantity minus minimum is zero or less: with quantity 5 and minimum 5 the
      // row is included (0), while 6 and 5 gives 1 and is excluded.
      sb.append("TS_ESISTATT-TS_SCORTAMIN<=0 ");
      sb.append("ORDER BY ");
      sb.append("TS_CODART,TS_CODVAR1,TS_CODVAR2,TS_CODVAR3,TS_CODVAR4");
      
      DaoQuery dq = new DaoQuery(conn, sb.toString());
      // Binds TS_UID to the id of the run just processed, so rows left by other runs are not read;
      // process() must therefore run before this query.
      dq.addParameter(1, scorta.getId());
    
      ResultSet rs = dq.executeQuery();
      if(rs!=null)
      {
        DaoList dl = new DaoListDb(rs);
        // With no rows under minimum, neither notification is sent.
        if(dl.size()>0)
        {
          // bit 1: notify with popup
          if((p_notifyMode&1)!=0)
          {
            DaoShowData ds = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, conn, ditta);
            ds.setTitle("Articoli sottoscorta");
            ds.addColumnDefinition(new DaoTableColumnDefinition("Articolo", 150, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Var 1", 50, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Var 2", 50, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Var 3", 50, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Var 4", 50, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Descr. art.", 250, "TEXT"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("UM", 40, "TEXT"));
            // Columns follow the SELECT order, and the quantity header matches the check type
            // chosen above.
            ds.addColumnDefinition(new DaoTableColumnDefinition(tipoControllo.equals("E")?"Esist.":"Dispon.", 80, "QTA"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Scorta min.", 80, "QTA"));
            ds.addColumnDefinition(new DaoTableColumnDefinition("Deposito", 250, "TEXT"));
            ds.setData(dl);
            ds.setVisible(true, true);
          }
                
          // bit 2: notify by e-mail
          if((p_notifyMode&2)!=0)
          {
            StringBuilder msg = new StringBuilder();
            msg.append("<html>");
            msg.append("<body>");
            msg.append(dl.getHtmlTable());
            msg.append("</body>");
            msg.append("</html>");
               
            // The e-mail goes through the main frame's connection and user name, not the
            // connection opened for this run.
            UtSendLogMail m = new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
            m.send("Informazioni Atlantis - Articoli sottoscorta", msg.toString(), true);
          }            
        }
      }
      dq.close();     
    }
    catch (SQLException ex)
    {
      // Only SQLException is caught; its message is logged and any notification still pending is
      // skipped.
      new DaoLogger().getLogger(SchCheckSottoscorta.class).error(ex.getMessage());
    }
    finally
    {
      // Runs after every attempt that reached the try block, whether it succeeded or failed.
      UtSingletonObjectProvider.removeEnFissi();
    }
  }

  @Override
  public void setNotifySuccess(int mode)
  {
    p_notifyMode = mode;
  }
  
  @Override
  public String getParamInfo()
  {
    // Describes the two space-separated tokens that start() expects.
    return("parametro 1: codice deposito\nparametro 2: tipo controllo (E=controllo su esistenza, D=disponibilità)");
  }
  
  @Override
  public String getParam()
  {
    return p_param;
  }  

  @Override
  public void setName(String name)
  {
    p_name = name;
  }
  
  @Override
  public String getName()
  {
    return p_name;
  }
  
  @Override
  public String getClassDescription()
  {
    return "Controllo articoli sottoscorta";
  }
  
}
