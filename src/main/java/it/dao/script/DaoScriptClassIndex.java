/*
 * Maps a simple class name from a script to its full name. resolve tries the fixed imports first,
 * then an index of classes under it/dao, then a short list of JDK packages, and returns null when
 * all three miss. indice builds the index from jar entries or directory trees, both passed through
 * aggiungi, and keeps it for later calls.
 */
package it.dao.script;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Risolve il nome semplice di una classe usata in uno script nel nome completo: prima le
 * importazioni fisse (DaoScriptImports), poi le classi del programma (package it.dao, indicizzate
 * una volta dal classpath: un nome presente in piu' package vale per il framework, fuori da
 * it.dao.atlantis, o resta irrisolto), poi i package piu' comuni del JDK.
 */
public class DaoScriptClassIndex {

	/**
	 * Resource path, with slashes, where the classpath scan starts. Entries outside it are
	 * ignored.
	 */
	private static final String RADICE = "it/dao";
	private static final String[] PACKAGE_JDK = { "java.lang", "java.util", "java.math", "java.sql", "java.text", "java.io",
			"java.time", "javax.swing" };

	/**
	 * Simple name to full name. It stays null until indice finishes without an exception.
	 */
	private static Map<String, String> p_indice;

	private DaoScriptClassIndex() {
	}

	/** Il nome completo della classe; null se non si trova o e' ambiguo. */
	public static String resolve(String nomeSemplice) {
		if (nomeSemplice == null || nomeSemplice.isEmpty())
			return null;
		String imp = DaoScriptImports.getClasses().get(nomeSemplice);
		if (imp != null)
			return imp;
		String prog = indice().get(nomeSemplice);
		if (prog != null)
			return prog;
		ClassLoader cl = DaoScriptClassIndex.class.getClassLoader();
		for (String p : PACKAGE_JDK) {
			try {
				// initialize is false, so the probe does not run static initializers. LinkageError
				// is caught, so a class that fails to link counts as missing.
				Class.forName(p + "." + nomeSemplice, false, cl);
				return p + "." + nomeSemplice;
			} catch (ClassNotFoundException | LinkageError ex) {
				// non in questo package
			}
		}
		return null;
	}

	/**
	 * synchronized so that concurrent first calls build the index only once. If the scan throws,
	 * p_indice stays null and the next call scans again.
	 */
	private static synchronized Map<String, String> indice() {
		if (p_indice != null)
			return p_indice;
		Map<String, Set<String>> trovati = new HashMap<String, Set<String>>();
		try {
			Enumeration<URL> urls = DaoScriptClassIndex.class.getClassLoader().getResources(RADICE);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				URLConnection conn = url.openConnection();
				if (conn instanceof JarURLConnection) {
					try (JarFile jar = ((JarURLConnection) conn).getJarFile()) {
						for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();)
							aggiungi(en.nextElement().getName(), trovati);
					}
				} else if ("file".equals(url.getProtocol())) {
					scan(new File(url.toURI()), RADICE, trovati);
				}
			}
		} catch (IOException | URISyntaxException ex) {
			throw new IllegalStateException("Indice classi per gli script non riuscito: " + ex.getMessage(), ex);
		}
		Map<String, String> res = new HashMap<String, String>();
		// For a name found in several packages, candidates under it.dao.atlantis are dropped and
		// the name is kept only if one candidate is left. Example: it.dao.util.Foo and
		// it.dao.atlantis.x.Foo give it.dao.util.Foo. With it.dao.a.Foo and it.dao.b.Foo, Foo is
		// left out and resolve falls through to the JDK packages.
		for (Map.Entry<String, Set<String>> e : trovati.entrySet()) {
			String scelto = null;
			if (e.getValue().size() == 1) {
				scelto = e.getValue().iterator().next();
			} else {
				Set<String> framework = new HashSet<String>();
				for (String n : e.getValue()) {
					if (!n.startsWith("it.dao.atlantis"))
						framework.add(n);
				}
				if (framework.size() == 1)
					scelto = framework.iterator().next();
			}
			if (scelto != null)
				res.put(e.getKey(), scelto);
		}
		p_indice = res;
		return res;
	}

	private static void scan(File dir, String path, Map<String, Set<String>> trovati) {
		File[] files = dir.listFiles();
		// listFiles returns null for something that is not a directory or that cannot be read, and
		// that entry is skipped.
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				scan(f, path + "/" + f.getName(), trovati);
			else
				aggiungi(path + "/" + f.getName(), trovati);
		}
	}

	private static void aggiungi(String risorsa, Map<String, Set<String>> trovati) {
		// Keeps only top-level classes under it/dao/. Nested classes have '$' in their class file
		// name.
		if (!risorsa.startsWith(RADICE + "/") || !risorsa.endsWith(".class") || risorsa.contains("$"))
			return;
		// Example: it/dao/util/DaoString.class becomes it.dao.util.DaoString and is stored under
		// DaoString.
		String nome = risorsa.substring(0, risorsa.length() - ".class".length()).replace('/', '.');
		String semplice = nome.substring(nome.lastIndexOf('.') + 1);
		trovati.computeIfAbsent(semplice, k -> new HashSet<String>()).add(nome);
	}
}
