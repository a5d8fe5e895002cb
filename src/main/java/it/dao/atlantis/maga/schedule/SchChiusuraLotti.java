/*
 * Closes product lots as a scheduled process, by setting each lot's state field to "C".
 * MaPrChiusuraLotti supplies the candidate lots, and the notify bit mask decides what happens
 * next. With bit 1 set, the user picks lots in a confirmable multi-select table and only those are
 * closed. Otherwise, with bit 2 set, every candidate is closed and the list is e-mailed. With
 * neither bit set, nothing is closed.
 */
package it.dao.atlantis.maga.schedule;

import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.proc.MaPrChiusuraLotti;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.sql.SQLException;

public class SchChiusuraLotti implements DaoScheduledProcessInterface{

  /**
   * Stored and returned by getParam, but start() does not read it.
   */
  private String p_param="";
  private String p_name="";
  /**
   * Bit 1 takes precedence: when both bits are set, only the interactive path runs and no e-mail
   * is sent.
   */
  private int p_notifyMode = 0;
  
  public SchChiusuraLotti()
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
    try (Connection conn = DatabaseManager.getConnection())
    {
      String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      MaPrChiusuraLotti cl = new MaPrChiusuraLotti(conn, ditta);
      // Each row carries AL_CODART and AL_CODLOTTO, which together identify a lot; an empty list
      // returns at once, and the finally cleanup still runs.
      DaoList dl = cl.process();
      if(dl.size()<=0)
      {
        return;
      }
          
      // bit 1: let the user pick the lots to close
      if((p_notifyMode&1)!=0)
      {
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, conn, ditta);
        s.getDaoMask().setCaptionCancel("Annulla");
        s.getDaoMask().setCaptionOk("Conferma");
        s.addColumnDefinition(new DaoTableColumnDefinition("Cod. Articolo", 120, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione Articolo", 350, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Cod. lotto", 100, "TEXT"));
        s.setData(dl);
        s.setMultiselect(true);
        s.setTitle("Seleziona lotti da chiudere");
        s.setVisible(true, true);
            
        if(s.isConfirmed())
        {
          // Selected row indexes are used directly as indexes into dl, so the table must keep the
          // list's row order.
          int[] sel = s.getSelectedRows();
          for(int z=0; z<sel.length; z++)
          {
            String codArt = DaoString.getNotNullString(dl.getValue(sel[z], "AL_CODART"));
            String codLotto = DaoString.getNotNullString(dl.getValue(sel[z], "AL_CODLOTTO"));
            MavEnLotti en = new MavEnLotti(codArt, codLotto);
            if(en.Exists())
            {
              // The state is changed only for a lot that exists, while Save is called for every
              // selected row.
              en.SetField("AL_STATO", "C");
            }
            en.Save();            
          }
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        }
        else
        {
          // Cancelling closes no lots.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata", 1, false, true);
        }
      }
      // bit 2: close all lots and report them by e-mail
      else if((p_notifyMode&2)!=0)
      {
        // Without confirmation, every candidate row is processed the same way as a selected row in
        // the popup path.
        for(int z=0; z<dl.size(); z++)
        {
          String codArt = DaoString.getNotNullString(dl.getValue(z, "AL_CODART"));
          String codLotto = DaoString.getNotNullString(dl.getValue(z, "AL_CODLOTTO"));
          MavEnLotti en = new MavEnLotti(codArt, codLotto);
          if(en.Exists())
          {
            en.SetField("AL_STATO", "C");
          }
          en.Save();            
        }
          
        StringBuilder msg = new StringBuilder();
        msg.append("<html>");
        msg.append("<body>");
        // The body lists every candidate lot as an HTML table, exactly as returned by process().
        msg.append(dl.getHtmlTable());
        msg.append("</body>");
        msg.append("</html>");
             
        // Sent through the main frame's connection and user name rather than the connection opened
        // for this run.
        UtSendLogMail m = new UtSendLogMail(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getUsername());
        m.send("Informazioni Atlantis - Elenco lotti chiusi automaticamente perchè a giacenza zero", msg.toString(), true); 
      }
    }
    catch (SQLException ex)
    {
      new DaoLogger().getLogger(SchChiusuraLotti.class).error(ex.getMessage());
    }
    finally
    {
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
    // Warns that popup and e-mail modes are exclusive, which start() enforces by checking bit 1
    // first.
    return("Nessun parametro\n\nL'operazione può avvenire solo con modalità notifica popup o invio email, non entrame le modalità");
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
    return "Chiusura lotti (TODO)";
  }
  
}
