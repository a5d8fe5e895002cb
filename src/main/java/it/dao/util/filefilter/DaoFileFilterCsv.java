package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro per JFileChooser: mostra le cartelle e i file del tipo File CSV (*.csv).
 */
public class DaoFileFilterCsv extends FileFilter {

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String ext = DaoFileUtil.getExtension(f);
		return ext != null && ("csv".equals(ext));
	}

	@Override
	public String getDescription() {
		return "File CSV (*.csv)";
	}
}
