package it.dao.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Cerca nel classpath (cartelle e jar) le classi di un package, e dei suoi sotto-package, che
 * estendono o implementano una classe base (base compresa).
 */
public class DaoClassFinder {

	private final Class<?> p_base;
	private final String p_package;

	public DaoClassFinder(Class<?> base, String pkg) {
		p_base = base;
		p_package = pkg;
	}

	/**
	 * I nomi completi delle classi trovate, ordinati; con sottoPercorsi non vuoto solo quelle il
	 * cui percorso contiene uno dei nomi dati (es. "atlantis").
	 */
	public TreeSet<String> getClasses(String[] sottoPercorsi) {
		TreeSet<String> res = new TreeSet<String>();
		// A class from the bootstrap loader has a null class loader, so the thread's context
		// loader is used instead.
		ClassLoader cl = p_base.getClassLoader() != null ? p_base.getClassLoader() : Thread.currentThread().getContextClassLoader();
		String path = p_package.replace('.', '/');
		try {
			Enumeration<URL> urls = cl.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				URLConnection conn = url.openConnection();
				if (conn instanceof JarURLConnection) {
					try (JarFile jar = ((JarURLConnection) conn).getJarFile()) {
						Enumeration<JarEntry> en = jar.entries();
						while (en.hasMoreElements()) {
							String n = en.nextElement().getName();
							// The trailing '/' keeps "it/dao" from also matching entries of a
							// sibling package such as "it/daox".
							if (n.startsWith(path + "/") && n.endsWith(".class"))
								candidate(cl, n, sottoPercorsi, res);
						}
					}
				} else if ("file".equals(url.getProtocol())) {
					// A class-path folder; subfolders are sub-packages, so scan extends path with
					// each folder name.
					File dir = new File(url.toURI());
					scan(cl, dir, path, sottoPercorsi, res);
				}
			}
		} catch (IOException | URISyntaxException ex) {
			throw new IllegalStateException("Ricerca classi non riuscita: " + ex.getMessage(), ex);
		}
		return res;
	}

	private void scan(ClassLoader cl, File dir, String path, String[] sottoPercorsi, TreeSet<String> res) {
		// listFiles gives null when dir is not a readable directory; that branch is skipped.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				scan(cl, f, path + "/" + f.getName(), sottoPercorsi, res);
			else if (f.getName().endsWith(".class"))
				candidate(cl, path + "/" + f.getName(), sottoPercorsi, res);
		}
	}

	private void candidate(ClassLoader cl, String risorsa, String[] sottoPercorsi, TreeSet<String> res) {
		// Inner and anonymous classes ("Outer$1.class") are never listed.
		if (risorsa.contains("$"))
			return;
		if (sottoPercorsi != null && sottoPercorsi.length > 0) {
			boolean ok = false;
			for (String s : sottoPercorsi)
				ok |= risorsa.contains("/" + s + "/");
			if (!ok)
				return;
		}
		String nome = risorsa.substring(0, risorsa.length() - ".class".length()).replace('/', '.');
		try {
			// initialize=false loads the class without running its static initializers.
			Class<?> c = Class.forName(nome, false, cl);
			if (p_base.isAssignableFrom(c))
				res.add(nome);
		} catch (ClassNotFoundException | LinkageError ex) {
			// classe non caricabile (dipendenze assenti): non e' un candidato
		}
	}
}
