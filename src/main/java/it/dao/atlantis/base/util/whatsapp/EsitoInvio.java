/*
 * Holds the immutable outcome of one message send and is built only through the inviato and errore
 * factories. A success keeps the message id; a failure keeps the HTTP status, error code, text,
 * retry flag and wait time.
 */
package it.dao.atlantis.base.util.whatsapp;

public class EsitoInvio {

    private final boolean ok;
    private final String idMessaggio;
    private final int httpCode;
    private final String codice;
    private final String errore;
    private final boolean ritentabile;
    private final long attesaSecondi;

    private EsitoInvio(boolean ok, String idMessaggio, int httpCode, String codice, String errore,
            boolean ritentabile, long attesaSecondi) {
        this.ok = ok;
        this.idMessaggio = idMessaggio;
        this.httpCode = httpCode;
        this.codice = codice;
        this.errore = errore;
        this.ritentabile = ritentabile;
        this.attesaSecondi = attesaSecondi;
    }

    public static EsitoInvio inviato(String idMessaggio, int httpCode) {
        // A success leaves the code and error empty and is marked not retryable, with zero wait.
        return new EsitoInvio(true, idMessaggio, httpCode, "", "", false, 0);
    }

    public static EsitoInvio errore(int httpCode, String codice, String errore, boolean ritentabile, long attesaSecondi) {
        // Nulls become empty strings, so toString can call codice.length() without a null check.
        return new EsitoInvio(false, "", httpCode, codice == null ? "" : codice,
                errore == null ? "" : errore, ritentabile, attesaSecondi);
    }

    public static EsitoInvio errore(OpenWaException ex) {
        // Copies every failure field from the exception and uses its message as the error text.
        return errore(ex.getHttpCode(), ex.getCodice(), ex.getMessage(), ex.isRitentabile(), ex.getRetryAfterSeconds());
    }

    public boolean isOk() {
        return ok;
    }

    public String getIdMessaggio() {
        return idMessaggio;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getCodice() {
        return codice;
    }

    public String getErrore() {
        return errore;
    }

    public boolean isRitentabile() {
        return ritentabile;
    }

    public long getAttesaSecondi() {
        return attesaSecondi;
    }

    @Override
    public String toString() {
        if (ok) {
            return "Inviato, id messaggio " + idMessaggio;
        }
        // Drops the http part when the status is zero or negative and the brackets when the code
        // is empty, e.g. status 503, code "X" and text "busy" give "Errore http 503 [X] - busy".
        return "Errore" + (httpCode > 0 ? " http " + httpCode : "") +
                (codice.length() > 0 ? " [" + codice + "]" : "") + " - " + errore;
    }
}
