package it.dao.atlantis.util.file.sync;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sincronizzazione di una cartella di destinazione con una cartella sorgente: i file nuovi o
 * modificati (dimensione o data diverse) nella sorgente sono copiati nella destinazione, i file
 * presenti solo nella destinazione sono cancellati (se non si chiede di ignorarli).
 * Con {@link Options#listOnly} le differenze sono soltanto elencate.
 */
public class FileSyncProcessor {

	/** Differenza di data di modifica tollerata (i file system FAT registrano a 2 secondi). */
	private static final long TOLLERANZA_DATA_MS = 2000L;

	/** Ogni quanti elementi letti si segnala l'avanzamento all'interfaccia. */
	private static final int PASSO_TICKER = 500;

	/** Tipo di differenza di un file, con il codice mostrato negli elenchi. */
	public enum DiffStatus {
		/** presente solo nella sorgente: da copiare */
		ADD("+"),
		/** diverso tra sorgente e destinazione: da ricopiare */
		MODIFY("*"),
		/** presente solo nella destinazione: da cancellare */
		DELETE("-");

		public final String code;

		DiffStatus(String code) {
			this.code = code;
		}
	}

	/** Dove la sincronizzazione scrive informazioni, avanzamento ed elenco delle differenze. */
	public interface UserInterface {
		void writeInfo(String message);

		void writeInfoTicker();

		void endInfoTicker();

		void writeDebug(String message);

		void listItem(String relativePath, DiffStatus diffStatus);
	}

	/** Opzioni della sincronizzazione. */
	public static class Options {
		/** true: elenca soltanto le differenze, senza copiare ne' cancellare */
		public boolean listOnly = false;
		/** true: i file nascosti o di sistema non sono considerati */
		public boolean ignoreSystemHiddenFiles = false;
		/** true: i file presenti solo nella destinazione non sono ne' elencati ne' cancellati */
		public boolean ignoreDelete = false;
		/**
		 * Percorsi da non considerare, relativi alla cartella: con "/" finale una cartella e
		 * tutto il suo contenuto (es. "data/"), altrimenti un file per nome (es. "Thumbs.db") o
		 * per percorso relativo.
		 */
		public String[] ignorePaths = new String[0];
		/** true: i nomi sono confrontati senza distinguere maiuscole e minuscole (default: come il sistema) */
		public boolean ignoreCase = isSistemaCaseInsensitive();
	}

	/** Conteggi di una sincronizzazione. */
	public static class Statistics {
		/** numero di differenze trovate (file da copiare, ricopiare o cancellare) */
		public int totalDiffs = 0;
	}

	/** Un elemento di una delle due cartelle. */
	private static final class Voce {
		private final String relPath;
		private final Path path;
		private final boolean directory;
		private final long size;
		private final long lastModified;

		private Voce(String relPath, Path path, BasicFileAttributes attr) {
			this.relPath = relPath;
			this.path = path;
			this.directory = attr.isDirectory();
			this.size = attr.size();
			this.lastModified = attr.lastModifiedTime().toMillis();
		}
	}

	private Options p_options;
	private UserInterface p_ui;
	private int p_letti;

	public FileSyncProcessor() {
	}

	/**
	 * Confronta (e, se non listOnly, sincronizza) la cartella target con la cartella source.
	 * @param source cartella sorgente (deve esistere)
	 * @param target cartella di destinazione (creata se manca)
	 * @param options opzioni
	 * @param ui interfaccia che riceve messaggi ed elenco delle differenze
	 * @param statistics riceve i conteggi
	 * @throws Exception se la sorgente non e' una cartella leggibile o una copia/cancellazione fallisce
	 */
	public void main(Path source, Path target, Options options, UserInterface ui, Statistics statistics) throws Exception {
		// Kept in fields because the recursive reading and the key and ignore helpers use them, so
		// one instance must not run two syncs at once.
		p_options = options;
		p_ui = ui;
		if (!Files.isDirectory(source)) {
			throw new IOException("Cartella sorgente non trovata: " + source);
		}
		if (Files.exists(target) && !Files.isDirectory(target)) {
			throw new IOException("La destinazione non e' una cartella: " + target);
		}

		ui.writeInfo("Confronto " + source + " -> " + target);
		// One counter covers both folders: the ticker fires every 500 items read in total.
		p_letti = 0;
		Map<String, Voce> vociSorgente = leggi(source);
		// A missing target counts as empty: every source file is ADD, and the folder is created at
		// copy time by createDirectories.
		Map<String, Voce> vociDestinazione = Files.isDirectory(target) ? leggi(target) : new TreeMap<String, Voce>();
		ui.endInfoTicker();

		List<Voce> daCopiare = new ArrayList<Voce>();
		List<Voce> daCancellare = new ArrayList<Voce>();

		for (Map.Entry<String, Voce> e : vociSorgente.entrySet()) {
			Voce s = e.getValue();
			// Folders are never listed themselves; they are created as needed when their files are
			// copied.
			if (s.directory) {
				continue;
			}
			Voce t = vociDestinazione.get(e.getKey());
			if (t == null || t.directory) {
				statistics.totalDiffs++;
				ui.listItem(s.relPath, DiffStatus.ADD);
				daCopiare.add(s);
			}
			else if (s.size != t.size || Math.abs(s.lastModified - t.lastModified) > TOLLERANZA_DATA_MS) {
				// Either the size differs or the times are more than 2000 ms apart; 10:00:00.000
				// against 10:00:01.500 (1500 ms) counts as equal.
				statistics.totalDiffs++;
				ui.listItem(s.relPath, DiffStatus.MODIFY);
				daCopiare.add(s);
			}
		}
		if (!options.ignoreDelete) {
			for (Map.Entry<String, Voce> e : vociDestinazione.entrySet()) {
				Voce t = e.getValue();
				if (t.directory) {
					continue;
				}
				Voce s = vociSorgente.get(e.getKey());
				if (s == null || s.directory) {
					statistics.totalDiffs++;
					ui.listItem(t.relPath, DiffStatus.DELETE);
					daCancellare.add(t);
				}
			}
		}
		ui.writeInfo("Differenze trovate: " + statistics.totalDiffs);
		// Returns after listing, so nothing is created, copied or deleted, and the target may
		// still not exist.
		if (options.listOnly) {
			return;
		}

		for (Voce s : daCopiare) {
			// Looked up by key, so with ignoreCase a source "Doc.txt" overwrites an existing
			// "doc.txt" under its target name.
			Voce t = vociDestinazione.get(chiave(s.relPath));
			// con ignoreCase si riscrive il file con il nome che ha gia' nella destinazione
			Path dest = (t != null && !t.directory) ? t.path : target.resolve(s.relPath);
			if (dest.getParent() != null) {
				Files.createDirectories(dest.getParent());
			}
			ui.writeDebug("Copia " + s.relPath);
			// COPY_ATTRIBUTES carries the modification time over, so the next run finds the two
			// files equal within the tolerance.
			Files.copy(s.path, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		}
		for (Voce t : daCancellare) {
			ui.writeDebug("Cancella " + t.relPath);
			// Deletes come after all copies; deleteIfExists does not fail on a file that is
			// already gone.
			Files.deleteIfExists(t.path);
		}
		if (!options.ignoreDelete) {
			// cartelle presenti solo nella destinazione, dalla piu' interna, se rimaste vuote
			List<Voce> cartelle = new ArrayList<Voce>();
			for (Map.Entry<String, Voce> e : vociDestinazione.entrySet()) {
				// Only folders absent from the source; a folder present on both sides is never
				// removed.
				if (e.getValue().directory && !vociSorgente.containsKey(e.getKey())) {
					cartelle.add(e.getValue());
				}
			}
			// TreeMap order puts a folder before its contents, so walking backwards empties inner
			// folders before their parents are checked.
			for (int i = cartelle.size() - 1; i >= 0; i--) {
				Path dir = cartelle.get(i).path;
				try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
					// A folder still holding ignored or skipped entries is left in place.
					if (ds.iterator().hasNext()) {
						continue;
					}
				}
				ui.writeDebug("Cancella cartella " + cartelle.get(i).relPath);
				Files.deleteIfExists(dir);
			}
		}
		ui.writeInfo("Sincronizzazione completata: " + daCopiare.size() + " file copiati, " + daCancellare.size() + " file cancellati");
	}

	/**
	 * Gli elementi della cartella (file e sottocartelle, esclusi quelli da ignorare) per chiave di
	 * confronto, in ordine di percorso (una cartella prima del suo contenuto).
	 */
	private Map<String, Voce> leggi(Path base) throws IOException {
		Map<String, Voce> voci = new TreeMap<String, Voce>();
		leggi(base, base, voci);
		return voci;
	}

	private void leggi(Path base, Path dir, Map<String, Voce> voci) throws IOException {
		List<Path> figli = new ArrayList<Path>();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
			for (Path p : ds) {
				figli.add(p);
			}
		}
		for (Path p : figli) {
			// NOFOLLOW_LINKS together with the skip below keeps links and special files out of
			// both maps: they are never followed, copied or deleted.
			BasicFileAttributes attr = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			if (attr.isSymbolicLink() || attr.isOther()) {
				continue;
			}
			// Windows separators become "/" so keys and ignorePaths compare the same way on every
			// system.
			String rel = base.relativize(p).toString().replace('\\', '/');
			if (daIgnorare(rel, p, attr.isDirectory())) {
				continue;
			}
			// With ignoreCase, two names that differ only by case share one key, and the one read
			// last replaces the other.
			voci.put(chiave(rel), new Voce(rel, p, attr));
			if (++p_letti % PASSO_TICKER == 0) {
				p_ui.writeInfoTicker();
			}
			if (attr.isDirectory()) {
				// Descending after the put keeps a folder ahead of its contents; an ignored folder
				// is never entered.
				leggi(base, p, voci);
			}
		}
	}

	/** La chiave di confronto di un percorso relativo. */
	private String chiave(String relPath) {
		return p_options.ignoreCase ? relPath.toLowerCase(Locale.ROOT) : relPath;
	}

	private boolean daIgnorare(String relPath, Path path, boolean directory) throws IOException {
		String nome = path.getFileName().toString();
		String[] ignora = p_options.ignorePaths == null ? new String[0] : p_options.ignorePaths;
		for (String ig : ignora) {
			if (ig == null || ig.trim().length() == 0) {
				continue;
			}
			String i = ig.trim().replace('\\', '/');
			if (i.endsWith("/")) {
				String cartella = i.substring(0, i.length() - 1);
				// "data/" matches the folder "data" and everything under "data/", but not
				// "database".
				if (uguali(relPath, cartella) || inizia(relPath, i)) {
					return true;
				}
			}
			else if (uguali(nome, i) || uguali(relPath, i)) {
				// A plain entry matches a file name at any depth or a full relative path.
				return true;
			}
		}
		if (p_options.ignoreSystemHiddenFiles) {
			if (Files.isHidden(path)) {
				return true;
			}
			DosFileAttributes dos = null;
			try {
				dos = Files.readAttributes(path, DosFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			}
			catch (UnsupportedOperationException | IOException e) {
				// file system senza attributi DOS: basta il controllo dei file nascosti
			}
			if (dos != null && (dos.isHidden() || dos.isSystem())) {
				return true;
			}
		}
		return false;
	}

	private boolean uguali(String a, String b) {
		return p_options.ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	private boolean inizia(String s, String prefisso) {
		// Locale.ROOT lowercasing keeps the default locale's rules from changing which paths
		// match.
		return p_options.ignoreCase ? s.toLowerCase(Locale.ROOT).startsWith(prefisso.toLowerCase(Locale.ROOT)) : s.startsWith(prefisso);
	}

	/** Windows e macOS confrontano i nomi dei file senza distinguere maiuscole e minuscole. */
	private static boolean isSistemaCaseInsensitive() {
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		// Any other system is treated as case-sensitive.
		return os.startsWith("windows") || os.startsWith("mac");
	}
}
