package it.dao.atlantis.base.util.openapi;

/**
 * Documento restituito da un modulo OpenApi, con contenuto gia' decodificato
 * da base64.
 */
public class OpenApiBrokerFile {

	private final byte[] p_contenuto;
	private final String p_nomeFile;
	private final String p_mime;

	OpenApiBrokerFile(byte[] contenuto, String nomeFile, String mime) {
		// Nulls are replaced so getters never return null; the byte array is stored and returned
		// without copying, so changes by the caller are visible here.
		p_contenuto = contenuto == null ? new byte[0] : contenuto;
		p_nomeFile = nomeFile == null ? "" : nomeFile;
		p_mime = mime == null ? "" : mime;
	}

	public byte[] getContenuto() {
		return p_contenuto;
	}

	/**
	 * @return nome originale del documento (filename)
	 */
	public String getNomeFile() {
		return p_nomeFile;
	}

	/**
	 * @return MIME del documento (es. "application/pdf")
	 */
	public String getMime() {
		return p_mime;
	}

	/**
	 * @return true se il servizio non ha restituito alcun contenuto
	 */
	public boolean isVuoto() {
		return p_contenuto.length == 0;
	}
}
