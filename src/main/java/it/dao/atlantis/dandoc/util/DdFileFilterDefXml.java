/*
 * Swing file chooser filter that lists directories and files whose extension matches DefXml in any
 * letter case, described as "File Danea XML".
 */
package it.dao.atlantis.dandoc.util;

import it.dao.util.DaoFileUtil;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DdFileFilterDefXml extends FileFilter {
	// Accept all directories and all files with extension "DefXml".
	@Override
	public boolean accept(File f) {
		// Keeps folders visible so the user can browse into them.
		if (f.isDirectory()) return true;

		String extension = DaoString.getNotNullString(DaoFileUtil.getExtension(f));

		if (extension.equalsIgnoreCase("DefXml")) {
			return true;
		}

		return false;
	}

	@Override
	public String getDescription() {
		return "File Danea XML";
	}
}
