package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro per JFileChooser: mostra le cartelle e i file del tipo Fatture firmate P7M (*.p7m).
 */
public class DaoFileFilterP7m extends FileFilter {

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String ext = DaoFileUtil.getExtension(f);
		return ext != null && ("p7m".equals(ext));
	}

	@Override
	public String getDescription() {
		return "Fatture firmate P7M (*.p7m)";
	}
}
