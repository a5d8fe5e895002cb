/*
 * Defines a channel that sends text or documents to a recipient and reports each send as an
 * EsitoInvio; only the readiness and recipient checks may throw.
 */
package it.dao.atlantis.base.util.whatsapp;

import java.io.File;

public interface CanaleMessaggi {

    EsitoInvio inviaTesto(String destinatario, String messaggio);

    EsitoInvio inviaDocumento(String destinatario, File documento, String rappresentazione, String didascalia);

    EsitoInvio inviaDocumentoBase64(String destinatario, String documentoBase64, String nomeFile, String mimeType, String didascalia);

    boolean isPronto() throws Exception;

    boolean destinatarioValido(String destinatario) throws Exception;

}
