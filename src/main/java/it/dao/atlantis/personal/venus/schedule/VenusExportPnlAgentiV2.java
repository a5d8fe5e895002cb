/*
 * Scheduled job that parses seven whitespace-separated parameters, opens one database connection
 * and drives VenusPrSincroWpAgentiV2 through master-data exports followed by DDT and invoice
 * exports. setParam must supply the parameter string before start() runs; the remaining accessors
 * only store and return values. Parsing and validation work as in VenusExportPnlAgenti. The first
 * exception stops every later export and is reported according to the bit flags set through
 * setNotifySuccess. UtSingletonObjectProvider.removeEnFissi runs in all cases.
 */
package it.dao.atlantis.personal.venus.schedule;

import it.dao.atlantis.personal.venus.proc.VenusPrSincroWpAgentiV2;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Scheduled export to the agents panel, v2.
 * 
 * Differences from V1:
 * - also exports the brands (marche)
 * - DDT and Fatture are exported head and body together
 */
public class VenusExportPnlAgentiV2 implements DaoScheduledProcessInterface {

	private String p_param = "";
	private String p_name = "";
	/**
	 * Bit 1 selects a warning dialog and bit 2 a log mail, so 3 gives both; the value is consulted
	 * only when start() fails.
	 */
	private int p_notifyMode = 0;

	public void start() {
		p_param = p_param.trim();
		try {
			try (Connection conn = DatabaseManager.getConnection()) {
				String url = "", token = "", ditta = "", inizioFatt = "", causaliFatt = "", causaliDDT = "";
				int nMesi = 0;
				Date dtInizioFatt = null;
				// The first six groups stop at the earliest whitespace and the anchored last group
				// takes the rest, e.g. "u t A1 2024-01-01 FATVEN DDTVEN 0" yields ditta A1 and
				// nMesi 0.
				Pattern pattern = Pattern.compile("^(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)$");
				Matcher matcher = pattern.matcher(p_param);
				// If fewer than seven tokens are given the pattern does not match, the defaults
				// remain and the causaliFatt check throws.
				if (matcher.find() && matcher.groupCount() == 7) {
					url = DaoString.getNotNullString(matcher.group(1)).trim();
					token = DaoString.getNotNullString(matcher.group(2)).trim();
					ditta = DaoString.getNotNullString(matcher.group(3)).trim().toUpperCase();
					inizioFatt = DaoString.getNotNullString(matcher.group(4)).trim();
					causaliFatt = DaoString.getNotNullString(matcher.group(5)).trim().toUpperCase();
					causaliDDT = DaoString.getNotNullString(matcher.group(6)).trim().toUpperCase();
					// Extra tokens land in group 7, so Integer.valueOf throws
					// NumberFormatException and the run ends in the catch block.
					nMesi = Integer.valueOf(DaoString.getNotNullString(matcher.group(7)).trim().toUpperCase());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					// SimpleDateFormat.parse throws ParseException for text it cannot read, which
					// also aborts the run.
					dtInizioFatt = formatter.parse(inizioFatt);
				}
				if (causaliFatt.length() == 0) throw new Exception("Causali fatture non definite");
				// causaliDDT is left unchecked and can be passed on empty.
				if (dtInizioFatt == null) throw new Exception("Data inizio export fatture non definita");
				VenusPrSincroWpAgentiV2 sinc = new VenusPrSincroWpAgentiV2(conn, ditta);
				
				// Anagrafiche
				sinc.exportAgenti(url, token);
				sinc.exportClienti(url, token);
				// Brands are exported after customers and before articles, on the same connection
				// and ditta given to the constructor.
				sinc.exportMarche(url, token);
				sinc.exportArticoli(url, token);
				
				// DDT e Fatture (testata con corpo)
				sinc.exportDDTTestaConCorpo(url, token, dtInizioFatt, causaliDDT, nMesi);
				// Runs only if the DDT export returned without throwing; a failure there leaves
				// invoices unexported for this run.
				sinc.exportFattureTestaConCorpo(url, token, dtInizioFatt, causaliFatt, nMesi);
			}
		} catch (Exception ex) {
			if ((p_notifyMode & 1) != 0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore durante l'esecuzione schedulata export pannello agenti (v2)." + "\n\n" + ex.getMessage() + "\n\n" + ExceptionUtils.getStackTrace(ex), "Attenzione", JOptionPane.WARNING_MESSAGE);
			if ((p_notifyMode & 2) != 0) {
				DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
				UtSendLogMail m = new UtSendLogMail(mn.getConnection(), mn.getUsername());
				m.send("Errore durante l'esecuzione schedulata export pannello agenti (v2).", ex.getMessage() + "\n\n" + ExceptionUtils.getStackTrace(ex));
			}
		} finally {
			// Executed after success or failure, after the connection has been closed.
			UtSingletonObjectProvider.removeEnFissi();
		}
	}

	@Override
	public void setParam(String param) {
		this.p_param = param;
	}

	@Override
	public void setNotifySuccess(int mode) {
		this.p_notifyMode = mode;
	}

	@Override
	public String getParam() {
		return this.p_param;
	}

	@Override
	public void setName(String name) {
		this.p_name = name;
	}

	@Override
	public String getName() {
		return this.p_name;
	}

	@Override
	public String getClassDescription() {
		return "Esportazione dati a pannello agenti (v2 - delta sync)";
	}

	@Override
	public String getParamInfo() {
		return "par1: url servizio" +
				"\npar2: token" +
				"\npar3: codice ditta" +
				"\npar4: data inizio fatture (es. 2024-01-01)" +
				"\npar5: causali fatt. separate da virgola (es. FATVEN,FATRF)" +
				"\npar6: causali DDT separate da virgola (es. DDTVEN,DDTNOL)" +
				"\npar7: nr mesi da sincronizzare (0 = tutto)";
	}

}
