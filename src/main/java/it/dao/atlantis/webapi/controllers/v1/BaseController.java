package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.webapi.ApiRequest;
import it.dao.data.DatabaseManager;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

/**
 * Classe base astratta per tutti i controller.
 * Fornisce i metodi di utilità centralizzati.
 */
public abstract class BaseController {

    /** Callback a connessione per {@link #withConnection(ConnectionCallback)}. */
    @FunctionalInterface
    protected interface ConnectionCallback<T> {
        T execute(Connection conn) throws Exception;
    }

    /** Apre una connessione, esegue il blocco e garantisce la chiusura (inclusa l'eccezione primaria). */
    protected <T> T withConnection(ConnectionCallback<T> callback) throws Exception {
        Connection conn = DatabaseManager.getConnection();
        // Remembers whether the callback failed, so that a failure while closing is attached to
        // that error instead of replacing it.
        Throwable primaryException = null;
        try {
            return callback.execute(conn);
        } catch (Throwable t) {
            primaryException = t;
            // Rethrows the same object; since the callback can only throw Exception or unchecked
            // types, the method still needs to declare only Exception.
            throw t;
        } finally {
            if (conn != null) {
                if (primaryException != null) {
                    try {
                        conn.close(); // mantiene l'eccezione primaria come root cause
                    } catch (Throwable closeException) {
                        primaryException.addSuppressed(closeException);
                    }
                } else {
                    // On success a close failure is still thrown, and the callback's result is
                    // then lost.
                    conn.close(); // propaga eventuale eccezione di chiusura
                }
            }
        }
    }

    /**
     * Logga la richiesta in input (metodo, path, query e body).
     */
    public void logCall(ApiRequest req) {
        new DaoLogger().getLogger(this.getClass())
                .info(req.getMethod() + " " + req.getPath() + " " + req.getQuery().toString() + " " + req.getBody().toString());
    }
}
