package it.dao.util.schedule;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Schedulatore dei processi pianificati (SYS_SCHEDULE): legge le righe attive dell'azienda, crea
 * ogni processo dalla sua classe (DaoScheduledProcessInterface) con nome, parametro e notifica
 * della riga e lo esegue all'ora indicata (senza ora: subito) e poi a ogni intervallo in minuti
 * (0: una volta al giorno). I processi girano uno alla volta in un proprio thread; l'esito va nel
 * log e nella barra dei messaggi della finestra principale.
 */
public class DaoScheduler
{
	private static final Logger p_log = new DaoLogger().getLogger(DaoScheduler.class);
	/**
	 * Replaced by each avvia; only read and written inside the synchronized methods.
	 */
	private static ScheduledExecutorService p_executor;

	/**
	 * Avvia la pianificazione dell'azienda, fermando quella avviata prima. Torna il numero dei
	 * processi pianificati; una riga con una classe che non e' un processo viene segnalata e
	 * saltata.
	 */
	public static synchronized int avvia(Connection conn, String ditta)
	{
		// The previous executor is shut down first, so reloading never doubles the schedules.
		ferma();
		p_executor = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "DaoScheduler");
			// Daemon thread, so a pending schedule does not keep the JVM alive at exit.
			t.setDaemon(true);
			return t;
		});
		int n = 0;
		String sql = "SELECT SCH_ID, SCH_CLASS, SCH_PARAM, SCH_NOTIFY, SCH_ORA, SCH_INTERVALLO FROM SYS_SCHEDULE "
				+ "WHERE SCH_FILTER = ? AND SCH_ATTIVO = 'S' ORDER BY SCH_ORA, SCH_ID";
		try (PreparedStatement ps = conn.prepareStatement(sql))
		{
			ps.setString(1, ditta);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					String nome = rs.getString("SCH_ID");
					DaoScheduledProcessInterface proc;
					try
					{
						// The class needs an accessible no-argument constructor; a null or unknown
						// class, a wrong type or a LinkageError skips only this row.
						proc = (DaoScheduledProcessInterface) Class.forName(rs.getString("SCH_CLASS").trim()).getDeclaredConstructor().newInstance();
					}
					catch (Exception | LinkageError ex)
					{
						messaggio("Processo pianificato " + nome + " non avviato: classe " + rs.getString("SCH_CLASS") + " non valida.", 2);
						continue;
					}
					proc.setName(nome);
					proc.setParam(rs.getString("SCH_PARAM") == null ? "" : rs.getString("SCH_PARAM"));
					proc.setNotifySuccess(rs.getInt("SCH_NOTIFY"));
					Time ora = rs.getTime("SCH_ORA");
					// Minutes turned into seconds: 15 gives 900 s; zero or negative gives 86400 s,
					// once a day.
					long passo = rs.getInt("SCH_INTERVALLO") > 0 ? rs.getInt("SCH_INTERVALLO") * 60L : 24L * 60L * 60L;
					long ritardo = ritardo(ora == null ? null : ora.toLocalTime(), passo, LocalDateTime.now());
					// Fixed rate on a single thread: a run longer than the period delays the next,
					// and runs never overlap.
					p_executor.scheduleAtFixedRate(() -> esegui(proc), ritardo, passo * 1000L, TimeUnit.MILLISECONDS);
					// Seconds are truncated in the log, e.g. 1999 ms is shown as 1.
					p_log.info("Processo pianificato " + nome + " fra " + ritardo / 1000 + " secondi, poi ogni " + passo / 60 + " minuti");
					n++;
				}
			}
		}
		catch (SQLException ex)
		{
			// A read error still returns the count so far; processes already scheduled stay
			// active.
			messaggio("Lettura processi pianificati: " + ex.getMessage(), 2);
		}
		return n;
	}

	/**
	 * Ferma la pianificazione; il processo in corso termina.
	 */
	public static synchronized void ferma()
	{
		if (p_executor != null)
		{
			// The running task may finish; with default executor settings, periodic runs still
			// pending are cancelled.
			p_executor.shutdown();
			p_executor = null;
		}
	}

	/**
	 * Millisecondi da adesso alla prima esecuzione: l'ora indicata di oggi, o la prima ora successiva
	 * a passi dell'intervallo (secondi) se e' gia' passata.
	 */
	private static long ritardo(LocalTime ora, long passo, LocalDateTime adesso)
	{
		if (ora == null)
		{
			return 0;
		}
		// Example: time 08:00, step 3600 s, now 10:30 → 09:00, 10:00, 11:00, so the delay is 30
		// minutes.
		LocalDateTime prima = adesso.toLocalDate().atTime(ora);
		// A time equal to now counts as not past and gives a delay of 0; with the daily step a
		// past time moves to tomorrow.
		while (prima.isBefore(adesso))
		{
			prima = prima.plusSeconds(passo);
		}
		return Duration.between(adesso, prima).toMillis();
	}

	/**
	 * Only Exception is caught; an Error escaping here cancels the later runs of this process.
	 */
	private static void esegui(DaoScheduledProcessInterface proc)
	{
		p_log.info("Processo pianificato " + proc.getName() + " avviato");
		try
		{
			proc.start();
			messaggio("Processo pianificato " + proc.getName() + " eseguito.", 3);
		}
		catch (Exception ex)
		{
			p_log.error("Processo pianificato " + proc.getName(), ex);
			messaggio("Processo pianificato " + proc.getName() + " non eseguito: " + ex.getMessage(), 2);
		}
	}

	/**
	 * L'esito nel log e nella barra dei messaggi, un errore anche in una finestra (showMessage
	 * scrive nel log gli errori).
	 */
	private static void messaggio(String testo, int tipo)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		// Type 2 is handled as an error: not logged as info here, but by showMessage or, without a
		// main frame, below.
		if (tipo != 2)
		{
			p_log.info(testo);
		}
		if (mf != null)
		{
			// A window appears only for errors and only while the main frame is showing.
			mf.showMessage(testo, tipo, false, tipo == 2 && mf.isShowing());
		}
		else if (tipo == 2)
		{
			p_log.error(testo);
		}
	}
}
