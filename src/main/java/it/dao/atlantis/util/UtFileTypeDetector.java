package it.dao.atlantis.util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper per l'identificazione/riconoscimento tipologia file
 */
public class UtFileTypeDetector{
	/**
	 * Estensioni supportate visualizzazione
	 */
	private static final Set<String> VIEWABLE_EXTENSIONS = new HashSet<>(Arrays.asList("jpg","jpeg","png","gif","bmp","pdf","doc","docx","txt","ppt","pptx","xls","xlsx"));
	/**
	 * Estensioni di file immagine
	 */
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList("jpg","jpeg","png","gif","bmp"));
	/**
	 * Estensioni di file DOC / DOCX (word)
	 */
	private static final Set<String> DOCS_EXTENSIONS = new HashSet<>(Arrays.asList("doc","docx"));
	/**
	 * Estensioni di file testo semplice
	 */
	private static final Set<String> PLAIN_TEXT_EXTENSIONS = new HashSet<>(Arrays.asList("txt"));
	/**
	 * Estensioni di file HTML
	 */
	private static final Set<String> HTML_EXTENSIONS = new HashSet<>(Arrays.asList("html","htm"));
	
	/**
	 * Controlla se è un'immagine
	 * @param file
	 * @return
	 */
	public static boolean isImage(File file){
		// Only existing files qualify; the check is on the extension, not the content.
		if(file == null || !file.exists()) return(false);
		String fileName = file.getName();
		int lastDot = fileName.lastIndexOf('.');
		// Names with no dot or ending in a dot, like "foto.", have no extension and return false.
		if(lastDot == -1 || lastDot == fileName.length() - 1) return(false);
		// Lower-casing makes "IMG.JPG" match "jpg".
		String extension = fileName.substring(lastDot + 1).toLowerCase();
		return(IMAGE_EXTENSIONS.contains(extension));
	}
	
	/**
	 * Controlla se è un documento Word (DOC, DOCX)
	 * @param file
	 * @return
	 */
	public static boolean isWordDocument(File file){
		// Same extension rule as isImage, against doc and docx.
		if(file == null || !file.exists()) return(false);
		String fileName = file.getName();
		int lastDot = fileName.lastIndexOf('.');
		if(lastDot == -1 || lastDot == fileName.length() - 1) return(false);
		String extension = fileName.substring(lastDot + 1).toLowerCase();
		return(DOCS_EXTENSIONS.contains(extension));
	}
	
	/**
	 * Controlla se è testo semplice (TXT)
	 * @param file
	 * @return
	 */
	public static boolean isPlainText(File file){
		// Same extension rule as isImage, against txt only.
		if(file == null || !file.exists()) return(false);
		String fileName = file.getName();
		int lastDot = fileName.lastIndexOf('.');
		if(lastDot == -1 || lastDot == fileName.length() - 1) return(false);
		String extension = fileName.substring(lastDot + 1).toLowerCase();
		return(PLAIN_TEXT_EXTENSIONS.contains(extension));
	}
	
	/**
	 * Controlla se è un file HTML/HTM
	 * @param file
	 * @return
	 */
	public static boolean isHtml(File file){
		// Same extension rule as isImage, against html and htm.
		if(file == null || !file.exists()) return(false);
		String fileName = file.getName();
		int lastDot = fileName.lastIndexOf('.');
		if(lastDot == -1 || lastDot == fileName.length() - 1) return(false);
		String extension = fileName.substring(lastDot + 1).toLowerCase();
		return(HTML_EXTENSIONS.contains(extension));
	}
}
