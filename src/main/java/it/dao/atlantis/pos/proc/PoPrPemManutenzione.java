/*
 * Asks a broker service, under one fixed service code, to close the day for a store. Both public
 * methods trim the store id, reject a blank one with an exception before any call is made, and
 * send the same two-entry payload. One discards the broker's result and the other returns it. The
 * broker client is built once per instance from the given connection and reused by every call.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.util.openapi.OpenApiBrokerClient;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerException;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerResult;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manutenzione giornaliera: chiusura della giornata tramite il servizio
 * ESCO_STORE del broker OpenAPI.
 */
public class PoPrPemManutenzione {

    public static final String SERVICE_CODE = "ESCO_STORE";

    private final OpenApiBrokerClient p_broker;

    public PoPrPemManutenzione(Connection conn) {
        p_broker = new OpenApiBrokerClient(conn);
    }

    /**
     * Chiede al broker la chiusura della giornata per lo store {@code storeId}.
     */
    public void chiudiGiornata(String storeId) throws OpenApiBrokerException {
        String id = DaoString.getNotNullString(storeId).trim();
        // An id made only of spaces also fails here because it is trimmed first, so no request
        // reaches the broker.
        if (id.isEmpty()) {
            throw new OpenApiBrokerException(0, 0,
                    "Punto vendita non ancora registrato presso il servizio: inviarlo e attendere che diventi ONLINE prima di chiudere la giornata.", "");
        }
        // LinkedHashMap keeps insertion order, so "op" comes before "store_id" whenever the
        // payload is iterated.
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "close");
        payload.put("store_id", id);
        p_broker.chiama(SERVICE_CODE, payload);
    }

    /**
     * Come {@link #chiudiGiornata(String)} ma restituisce il risultato del broker.
     */
    public OpenApiBrokerResult chiudiGiornataConEsito(String storeId) throws OpenApiBrokerException {
        // Same check and payload as chiudiGiornata, with a shorter message; change both together
        // if the request format changes.
        String id = DaoString.getNotNullString(storeId).trim();
        if (id.isEmpty()) {
            throw new OpenApiBrokerException(0, 0, "Punto vendita non registrato presso il servizio.", "");
        }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "close");
        payload.put("store_id", id);
        return p_broker.chiama(SERVICE_CODE, payload);
    }
}
