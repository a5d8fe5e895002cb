/*
 * Compares a server folder with a local folder. It first runs the sync processor in list-only mode
 * to count differences. If any are found, it opens a dialog that receives the same options, now
 * set for a real run that ignores deletions, together with the listed differences. Empty paths or
 * an unreadable server folder stop the process with an exception.
 */
package it.dao.atlantis.base.util;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dialog.BaMkSyncroServer;
import it.dao.atlantis.util.file.sync.FileSyncProcessor;
import it.dao.atlantis.util.file.sync.FileSyncProcessorUserInterface;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/// <summary>
/// Esegue il check con i file che si trovano in una cartella sul server
/// </summary>
public class BaSyncInstall {

	private String p_pathServer;
	private String p_pathLocale;

	public BaSyncInstall(String pathServer, String pathLocale) {
		p_pathServer = pathServer;
		p_pathLocale = pathLocale;
	}

	public void sync() throws Exception {

		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		// A null path fails here with NullPointerException instead of the message, since only
		// emptiness is tested.
		if (p_pathServer.length() == 0)
			throw new Exception("Cartella sincronizzazione files server non definita");

		if (p_pathLocale.length() == 0)
			throw new Exception("Cartella sincronizzazione locale non definita");

		// 1. Verifica disponibilita' server
		Path srvPath = new File(p_pathServer).toPath();
		if (!Files.isReadable(srvPath))
			throw new Exception("Cartella sincronizzazione files server non accessibile: " + p_pathServer);


		FileSyncProcessor fsp = new FileSyncProcessor();
		FileSyncProcessorUserInterface ui = new FileSyncProcessorUserInterface();
		FileSyncProcessor.Options options = new FileSyncProcessor.Options();

		// This first pass only collects differences; the dialog later receives this same options
		// object after these flags are changed, so the order of assignments matters.
		options.listOnly = true;
		options.ignoreSystemHiddenFiles = true;
		options.ignoreDelete = false;

		// Hard coded ignore list ...
		options.ignorePaths = new String[] { "data/", "backups/", "log/", "update/", ".DS_Store", "Thumbs.db" };

		// Opzione di configurazione
		String optIgnoreCase = DaoString.getNotNullString(mn.getImpostazioneDatiFissiPostazione(null, "FP_SYNC_IGNORECASE")).trim();
		// The station setting forces case handling with "S" or "N"; an empty value or any other
		// value leaves the Options default untouched.
		switch (optIgnoreCase) {
			case "S":
				options.ignoreCase = true;
				break;
			case "N":
				options.ignoreCase = false;
				break;
			case "":
				// Default automatico
				break;
		}		

		boolean diffFound = false;
		FileSyncProcessor.Statistics statistics = new FileSyncProcessor.Statistics();
		fsp.main(srvPath, Paths.get(p_pathLocale), options,	ui, statistics);
		// Only the total difference count decides whether the dialog opens; its description comes
		// from the UI collector filled during the same run.
		diffFound = statistics.totalDiffs > 0;

		String diffDescr = ui.getResult().toString();

		if (diffFound) {
			// The list-only run is over, so the shared options are switched to a real run that
			// ignores deletions before they are handed to the dialog.
			options.listOnly = false;
			options.ignoreDelete = true;
				
			BaMkSyncroServer sync = new BaMkSyncroServer(p_pathServer, p_pathLocale, options, diffDescr);
			// The dialog is added to the main frame's desktop and shown; sync returns without
			// waiting for the user.
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sync);
			sync.setVisible(true);
		} 
		

	}

}
