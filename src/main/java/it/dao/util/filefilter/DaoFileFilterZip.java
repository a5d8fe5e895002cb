package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro per JFileChooser: mostra le cartelle e i file del tipo Archivi ZIP (*.zip).
 */
public class DaoFileFilterZip extends FileFilter {

	@Override
	public boolean accept(File f) {
		// Directories stay visible so the user can browse into them.
		if (f.isDirectory())
			return true;
		String ext = DaoFileUtil.getExtension(f);
		// A null extension is refused; only the exact text "zip" is accepted.
		return ext != null && ("zip".equals(ext));
	}

	@Override
	public String getDescription() {
		return "Archivi ZIP (*.zip)";
	}
}
