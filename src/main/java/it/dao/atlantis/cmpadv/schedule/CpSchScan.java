/*
 * Runs a competitor site scan when scheduled and reports the result according to a notify bitmask.
 * The scheduler supplies a parameter string with a site code and a scan type; start splits it,
 * builds a CpPrScan on the main frame's connection and setup filter, and passes this object as its
 * callback. When callBack gets "end_scan", the same mask decides whether to open a CpMkAnalisi
 * window dated now, mail the analysis, or both. p_sito is set in start and read in callBack, so
 * start must run first.
 */
package it.dao.atlantis.cmpadv.schedule;

import it.dao.atlantis.cmpadv.dialog.CpMkAnalisi;
import it.dao.atlantis.cmpadv.proc.CpPrAnalisi;
import it.dao.atlantis.cmpadv.proc.CpPrScan;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class CpSchScan implements DaoScheduledProcessInterface, DaoCallbackInterface {
  // parametri
  private String p_param = "", p_name = "";
  /**
   * Bitmask read in both start and callBack: bit 1 selects on-screen notices and bit 2 selects
   * email, so 3 enables both and 0 only logs.
   */
  private int p_notifyMode = 0;
  /**
   * Parsed from the first token in start; callBack uses it without parsing it again.
   */
  private Integer p_sito;
  private Logger p_log = new DaoLogger().getLogger(CpSchScan.class);

  public CpSchScan() {
  }

  public void setParam(String s) {
    p_param = s;
  }

  public void start() {
    // An empty parameter shows only the expected format, and no scan runs.
    if (p_param.equals(""))
      JOptionPane.showMessageDialog(
        DaoSingletonObjectProvider.getJMainFrame(),
        "Manca impostazione parametri per procedura schedulata 'Scansione Competitor Adv':\n<codice sito> <N=nuova scansione|A=aggiorna>");
    else {
      p_param = p_param.trim();
      final Connection conn =
        DaoSingletonObjectProvider.getJMainFrame().getConnection();
      final String ditta =
        DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      // With fewer than two tokens, the second nextToken throws NoSuchElementException before the
      // try, so nothing is logged or notified here; "12 N" gives sito "12" and tipoScan "N".
      final StringTokenizer st = new StringTokenizer(p_param, " ");
      final String sito = st.nextToken();
      final String tipoScan = st.nextToken();
      p_sito = DaoNumeric.toInteger(sito);
      // Passing this as the callback lets the scan report events back to callBack.
      final CpPrScan scan =
        new CpPrScan(
          conn, ditta, p_sito, DaoString.getNotNullString(tipoScan), this);
      try {
        scan.process();
      } catch (Exception ex) {
        p_log.error(ex.getMessage());
        if ((p_notifyMode & 1) != 0)
          JOptionPane.showInternalMessageDialog(
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
            "Errore su scansione sito " + sito + "\n" + ex.getMessage(),
            "Attenzione",
            JOptionPane.ERROR_MESSAGE);
        if ((p_notifyMode & 2) != 0) {
          // The mail helper takes the main frame's connection and username as they are when the
          // error occurs.
          final UtSendLogMail m =
            new UtSendLogMail(
              DaoSingletonObjectProvider.getJMainFrame().getConnection(),
              DaoSingletonObjectProvider.getJMainFrame().getUsername());
          m.send(
            "Errore su scansione sito",
            "Errore su scansione sito " + sito + "\n" + ex.getMessage(),
            false);
        }
      }
    }
  }

  public void setNotifySuccess(int mode) {
    p_notifyMode = mode;
  }

  public String getParamInfo() {
    return "parametro 1: codice sito\nparametro 2: tipo scansione (N=nuova scansione, A=aggiornamento)";
  }

  @Override
  public void callBack(Object source, String eventName) {
    // Any other event name is ignored.
    if (eventName.equals("end_scan")) {
      final Connection conn =
        DaoSingletonObjectProvider.getJMainFrame().getConnection();
      final String ditta =
        DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      // Failures while showing or mailing the analysis are only logged.
      try {
        if ((p_notifyMode & 1) != 0) {
          final CpMkAnalisi anal = new CpMkAnalisi();
          anal.setSito(p_sito);
          anal.setData(new Date());
          DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(
            anal);
          anal.setVisible(true);
        }
        if ((p_notifyMode & 2) != 0)
          CpPrAnalisi.sendViaMail(conn, ditta, p_sito);
      } catch (Exception ex) {
        p_log.error(ex.getMessage());
      }
    }
  }

  public String getParam() {
    return p_param;
  }

  public void setName(String s) {
    p_name = s;
  }

  public String getName() {
    return p_name;
  }

  public String getClassDescription() {
    return "Scansione siti";
  }
}
