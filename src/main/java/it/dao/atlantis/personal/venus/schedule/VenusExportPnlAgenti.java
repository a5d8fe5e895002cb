/*
 * Scheduled job that pushes agents, customers, articles, DDT heads and bodies and invoice heads
 * and bodies to a remote service through VenusPrSincroWpAgentiV1. start() splits the string given
 * to setParam into seven whitespace-separated values, checks them and runs the exports in a fixed
 * sequence on one database connection. A failure at any point stops the remaining exports.
 * Depending on the notify mode, the failure is then shown in a dialog, sent as a log mail, both,
 * or neither. UtSingletonObjectProvider.removeEnFissi is called whatever the outcome.
 */
package it.dao.atlantis.personal.venus.schedule;

import it.dao.atlantis.personal.venus.proc.VenusPrSincroWpAgentiV1;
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

public class VenusExportPnlAgenti implements DaoScheduledProcessInterface {

	private String p_param = "";
	private String p_name = "";
	/**
	 * Read only in start's catch block, as bit flags: 1 shows a warning dialog, 2 sends a log
	 * mail, 3 does both, 0 reports nothing; successful runs are not reported here.
	 */
	private int p_notifyMode = 0;

	public void start() {
		p_param = p_param.trim();
		try {
			try (Connection conn = DatabaseManager.getConnection()) {
				String url = "", token = "", ditta = "", inizioFatt = "", causaliFatt = "", causaliDDT = "";
				int nMesi = 0;
				Date dtInizioFatt = null;
				// Seven lazy groups split by single whitespace characters; because the first six
				// stop at the earliest separator, any surplus tokens fall into group 7, e.g. "u t
				// A1 2024-01-01 FATVEN,FATRF DDTVEN 3" gives url u, token t, ditta A1 and nMesi 3.
				Pattern pattern = Pattern.compile("^(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)\\s(.*?)$");
				Matcher matcher = pattern.matcher(p_param);
				// With fewer than seven tokens nothing matches, every value keeps its default and
				// the empty causaliFatt check below throws.
				if (matcher.find() && matcher.groupCount() == 7) {
					url = DaoString.getNotNullString(matcher.group(1)).trim();
					token = DaoString.getNotNullString(matcher.group(2)).trim();
					ditta = DaoString.getNotNullString(matcher.group(3)).trim().toUpperCase();
					inizioFatt = DaoString.getNotNullString(matcher.group(4)).trim();
					causaliFatt = DaoString.getNotNullString(matcher.group(5)).trim().toUpperCase();
					causaliDDT = DaoString.getNotNullString(matcher.group(6)).trim().toUpperCase();
					// A non-numeric or multi-token last group makes Integer.valueOf throw
					// NumberFormatException, which ends the run through the catch block.
					nMesi = Integer.valueOf(DaoString.getNotNullString(matcher.group(7)).trim().toUpperCase());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					dtInizioFatt = formatter.parse(inizioFatt);
				}
				// causaliDDT is not checked here and may reach the DDT exports as an empty string.
				if (causaliFatt.length() == 0) throw new Exception("Causali fatture non definite");
				if (dtInizioFatt == null) throw new Exception("Data inizio export fatture non definita");
				VenusPrSincroWpAgentiV1 sinc = new VenusPrSincroWpAgentiV1(conn, ditta);
				// An exception from any export skips all later ones; try-with-resources closes the
				// connection before the catch block runs.
				sinc.exportAgenti(url, token);
				sinc.exportClienti(url, token);
				sinc.exportArticoli(url, token);
				sinc.exportDDTTesta(url, token, dtInizioFatt, causaliDDT, nMesi);
				sinc.exportDdtCorpo(url, token, dtInizioFatt, causaliDDT, nMesi);
				sinc.exportFattureTesta(url, token, dtInizioFatt, causaliFatt, nMesi);
				sinc.exportFattureCorpo(url, token, dtInizioFatt, causaliFatt, nMesi);
			}
		} catch (Exception ex) {
			if ((p_notifyMode & 1) != 0) JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Errore durante l'esecuzione schedulata export pannello agenti." + "\n\n" + ex.getMessage() + "\n\n" + ExceptionUtils.getStackTrace(ex), "Attenzione", JOptionPane.WARNING_MESSAGE);
			if ((p_notifyMode & 2) != 0) {
				DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
				UtSendLogMail m = new UtSendLogMail(mn.getConnection(), mn.getUsername());
				m.send("Errore durante l'esecuzione schedulata export pannello agenti.", ex.getMessage() + "\n\n" + ExceptionUtils.getStackTrace(ex));
			}
		} finally {
			// Runs after both success and failure, so the call happens on every start().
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
		return "Esportazione dati a pannello agenti";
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
