package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro per JFileChooser: mostra le cartelle e i file del tipo File Excel 97-2003 (*.xls).
 */
public class DaoFileFilterXlsStrict extends FileFilter {

	@Override
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still open them and move through the
		// tree.
		if (f.isDirectory())
			return true;
		String ext = DaoFileUtil.getExtension(f);
		// A null extension is refused; otherwise only the exact text "xls" passes.
		return ext != null && ("xls".equals(ext));
	}

	@Override
	public String getDescription() {
		return "File Excel 97-2003 (*.xls)";
	}
}
