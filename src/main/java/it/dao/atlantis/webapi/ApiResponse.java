package it.dao.atlantis.webapi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Risposta di un endpoint: stato HTTP e dati (serializzati in JSON da
 * {@link SecureProxyConnector} nel campo "data" della risposta al proxy).
 * Le risposte di errore hanno come dati l'oggetto {"error": messaggio}.
 */
public class ApiResponse {

	private final int status;
	private final Object data;

	/**
	 * The status is taken as given, with no range check; data may be null.
	 */
	public ApiResponse(int status, Object data) {
		this.status = status;
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}

	/** 200 con i dati. */
	public static ApiResponse ok(Object data) {
		return new ApiResponse(200, data);
	}

	/** 201: risorsa creata. */
	public static ApiResponse created(Object data) {
		return new ApiResponse(201, data);
	}

	/** Errore con lo stato indicato e il messaggio nel campo "error". */
	public static ApiResponse error(int status, String message) {
		// The message is stored as given, so a null message serializes as {"error": null}.
		Map<String, Object> err = new LinkedHashMap<String, Object>();
		err.put("error", message);
		return new ApiResponse(status, err);
	}

	/** 400: richiesta non valida. */
	public static ApiResponse badRequest(String message) {
		return error(400, message);
	}

	/** 403: accesso negato. */
	public static ApiResponse forbidden(String message) {
		return error(403, message);
	}

	/** 404: risorsa o endpoint non trovati. */
	public static ApiResponse notFound(String message) {
		return error(404, message);
	}
}
