/*
 * Uploads one image to Shopify in three steps. It asks the GraphQL client for a staged upload
 * target, PUTs the bytes to that target through the HTTP transport, then registers the file with
 * fileCreate using the staged resourceUrl, and returns the new file id. Every failed step throws
 * ShopifyException, so later steps do not run on incomplete data. The static mime check decides
 * which file names are accepted at all.
 */
package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.shopify.client.HttpTrasporto;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Caricamento delle immagini: area di staging, upload via PUT, registrazione
 * del file su Shopify.
 *
 * <p>L'id restituito è quello del file creato, da passare a productSet.
 */
public class ShopifyImmagini {

	private final ShopifyGraphQLClient client;

	private final HttpTrasporto http;

	public ShopifyImmagini(ShopifyGraphQLClient client, HttpTrasporto http) {
		this.client = client;
		this.http = http;
	}

	/**
	 * Carica il contenuto e restituisce l'id del file creato.
	 *
	 * @param contenuto i byte dell'immagine
	 * @param nomeFile il nome originale: determina il mime
	 * @param alt testo alternativo; troncato a 512 caratteri
	 * @throws ShopifyException alla prima fase fallita
	 */
	public String carica(byte[] contenuto, String nomeFile, String alt) throws ShopifyException {
		// The format check comes before any network call, so an unsupported name such as
		// "logo.bmp" fails without contacting Shopify.
		String mime = mime(nomeFile);
		if (mime == null) {
			throw new ShopifyException("Formato immagine non gestito: " + nomeFile + " (ammessi jpg, png, gif, webp)");
		}
		Map<String, Object> input = new LinkedHashMap<>();
		input.put("filename", nomeFile);
		input.put("mimeType", mime);
		input.put("resource", "IMAGE");
		input.put("httpMethod", "PUT");
		List<Object> lista = new ArrayList<>();
		lista.add(input);
		Map<String, Object> variabili = new HashMap<>();
		variabili.put("input", lista);
		JsonNode r = client.execute("StagedUploadsCreate", variabili).path("stagedUploadsCreate");
		String errori = ShopifyGraphQLClient.userErrors(r);
		if (errori.length() > 0) {
			throw new ShopifyException("Area di caricamento non ottenuta per " + nomeFile + ": " + errori);
		}
		// Only the first staged target is read, because exactly one input was sent in the list.
		JsonNode target = r.path("stagedTargets").path(0);
		String url = target.path("url").asText("");
		String resourceUrl = target.path("resourceUrl").asText("");
		if (url.length() == 0 || resourceUrl.length() == 0) {
			throw new ShopifyException("Risposta di stagedUploadsCreate senza indirizzi per " + nomeFile);
		}
		Map<String, String> intestazioni = new LinkedHashMap<>();
		// The name/value parameters returned with the target become headers of the PUT. The
		// LinkedHashMap keeps them in response order.
		for (JsonNode p : target.path("parameters")) {
			intestazioni.put(p.path("name").asText(), p.path("value").asText());
		}
		HttpTrasporto.Risposta caricamento;
		try {
			caricamento = http.put(url, intestazioni, mime, contenuto);
		} catch (IOException ex) {
			throw new ShopifyException("Caricamento di " + nomeFile + " non riuscito: " + ex.getMessage(), ex);
		}
		// Any status outside 200–299, for example 403 or 500, counts as a rejection. The status is
		// passed into the exception.
		if (caricamento.getStato() < 200 || caricamento.getStato() >= 300) {
			throw new ShopifyException("Caricamento di " + nomeFile + " rifiutato (HTTP " + caricamento.getStato()
					+ "): " + abbrevia(caricamento.getCorpo()), caricamento.getStato(), null, null);
		}
		Map<String, Object> file = new LinkedHashMap<>();
		// The file is registered from the staged resourceUrl, not from the PUT url used for the
		// upload.
		file.put("originalSource", resourceUrl);
		file.put("contentType", "IMAGE");
		file.put("filename", nomeFile);
		// A null or empty alt leaves the field out. A 600-character alt is sent as its first 512
		// characters.
		if (alt != null && alt.length() > 0) {
			file.put("alt", alt.length() > 512 ? alt.substring(0, 512) : alt);
		}
		List<Object> files = new ArrayList<>();
		files.add(file);
		variabili = new HashMap<>();
		variabili.put("files", files);
		JsonNode fc = client.execute("FileCreate", variabili).path("fileCreate");
		errori = ShopifyGraphQLClient.userErrors(fc);
		if (errori.length() > 0) {
			throw new ShopifyException("Registrazione di " + nomeFile + " non riuscita: " + errori);
		}
		// An error-free response that still has no id is treated as a failure rather than
		// returning an empty id.
		String id = fc.path("files").path(0).path("id").asText("");
		if (id.length() == 0) {
			throw new ShopifyException("fileCreate non ha restituito l'id per " + nomeFile);
		}
		return id;
	}

	/** I formati gestiti come immagine; {@code null} fuori elenco. */
	public static String mime(String nomeFile) {
		// Lowercasing with Locale.ROOT lets "FOTO.JPG" match ".jpg". A null name becomes empty and
		// yields null.
		String n = nomeFile == null ? "" : nomeFile.toLowerCase(Locale.ROOT);
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".webp")) {
			return "image/webp";
		}
		return null;
	}

	/**
	 * Limits the response body quoted in an error. A 450-character body becomes its first 300
	 * characters plus "...", and null gives an empty string.
	 */
	private static String abbrevia(String testo) {
		if (testo == null) {
			return "";
		}
		return testo.length() > 300 ? testo.substring(0, 300) + "..." : testo;
	}
}
