package it.dao.atlantis.webapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoAppLogger;
import it.dao.util.log.DaoLogger;

import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Client WebSocket per Secure API Proxy
 * Gestisce connessione, autenticazione e routing delle richieste API
 */
public class SecureProxyConnector extends WebSocketClient {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final RequestRouter router;
    private final String authToken;
    private final String clientId;
    private final String clientName;
    private final String serviceToken;
    private final Map<String, Object> settings;
    private final List<User> users;
    private final URI serverUri;
    private volatile boolean authenticated = false;
    private volatile boolean intentionalClose = false;
    private Timer clientPingTimer;
    private Logger log = new DaoLogger().getLogger(SecureProxyConnector.class);

    // Reconnessione con backoff esponenziale
    private static final long INITIAL_RETRY_DELAY_MS = 5000; // 5 secondi iniziali
    private static final long MAX_RETRY_DELAY_MS = 60000; // Max 1 minuto
    private static final long AUTH_RETRY_DELAY_MS = 300000; // 5 minuti per errori auth

    private static final int MAX_RECONNECT_ATTEMPTS = 0;
    private final AtomicInteger reconnectAttempts = new AtomicInteger(0);
    private final AtomicLong currentRetryDelay = new AtomicLong(INITIAL_RETRY_DELAY_MS);

    // Configurazioni timeout
    private static final long CLIENT_PING_INTERVAL_MS = 25000; // Ping ogni 25 secondi
    private static final long PONG_TIMEOUT_MS = 10000; // Timeout pong 10 secondi
    private static final int CONNECT_TIMEOUT_MS = 20000; // 20 sec connessione
    private static final int CONNECTION_LOST_TIMEOUT_S = 30; // Rilevamento zombie 30 sec

    // Tracking stato connessione
    private final AtomicLong lastPongReceived = new AtomicLong(System.currentTimeMillis());
    private final AtomicBoolean waitingForPong = new AtomicBoolean(false);

    // Listener per notifiche stato
    private ConnectionStateListener stateListener;
    private volatile ConnectionStateListener.ConnectionState currentState = ConnectionStateListener.ConnectionState.DISCONNECTED;

    // Thread di riconnessione singolo (evita multipli tentativi paralleli)
    private Thread reconnectThread;
    private final Object reconnectLock = new Object();

    // Executor dedicato per le richieste WebSocket (pool fisso, thread riutilizzati)
    private static final int REQUEST_MAX_THREADS = 6;
    private static final int REQUEST_QUEUE_SIZE = 200;
    private final ThreadPoolExecutor requestExecutor = createRequestExecutor();

    // Factory per riconnessione personalizzata
    private ReconnectFactory reconnectFactory;

    /**
     * Fixed pool of 6 threads with a queue of 200: further requests are rejected and answered with
     * 503 in onMessage. allowCoreThreadTimeOut lets idle threads exit after 60 s even though core
     * equals max.
     */
    private ThreadPoolExecutor createRequestExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                REQUEST_MAX_THREADS, REQUEST_MAX_THREADS,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(REQUEST_QUEUE_SIZE),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // clientId is read when the thread is created, not during field
                        // initialisation, so it is already set by the constructor.
                        Thread t = new Thread(r, "WsRequest-" + clientId);
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Imposta la factory per la riconnessione.
     * Quando impostata, viene usata al posto del reconnectBlocking() standard.
     */
    public void setReconnectFactory(ReconnectFactory factory) {
        this.reconnectFactory = factory;
    }

    /** Factory per la riconnessione. */
    @FunctionalInterface
    public interface ReconnectFactory {
        /** Tenta la riconnessione. Ritorna true se successo. */
        boolean reconnect();
    }

    public SecureProxyConnector(URI serverUri, String clientId, String clientName,
                                String authToken, String serviceToken, Map<String, Object> settings,
                                List<User> users, RequestRouter router) {
        // The WebSocket handshake waits at most CONNECT_TIMEOUT_MS (20 s).
        super(serverUri, new Draft_6455(), null, CONNECT_TIMEOUT_MS);
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.clientName = clientName;
        this.authToken = authToken;
        this.serviceToken = serviceToken;
        this.settings = settings != null ? settings : new HashMap<String, Object>();
        this.users = users;
        this.router = router;

        setupSSL();
        // The library's own ping/pong detection at 30 s is added to the JSON ping on the
        // application level handled by startClientPing.
        setConnectionLostTimeout(CONNECTION_LOST_TIMEOUT_S);
    }

    /**
     * Imposta il listener per le notifiche di stato
     */
    public void setStateListener(ConnectionStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Notifica cambio stato al listener
     */
    private void notifyStateChange(ConnectionStateListener.ConnectionState newState, String message) {
        // Notifies only real changes: repeated states are neither logged nor passed to the
        // listener. A listener exception is logged and does not interrupt the caller.
        if (currentState != newState) {
            currentState = newState;
            log.info("[" + clientId + "] Stato connessione: " + newState + (message != null ? " - " + message : ""));
            if (stateListener != null) {
                try {
                    stateListener.onStateChange(newState, message);
                } catch (Exception e) {
                    log.error("[" + clientId + "] Errore nel listener: " + e.getMessage());
                }
            }
        }
    }

    private void setupSSL() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null arguments use the default key managers, trust managers and random source of the
            // JVM.
            sslContext.init(null, null, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();
            this.setSocketFactory(factory);
        } catch (Exception e) {
            throw new RuntimeException("Errore setup SSL", e);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        log.info("[" + clientId + "] Connessione aperta, invio autenticazione...");
        notifyStateChange(ConnectionStateListener.ConnectionState.CONNECTED, "Connessione WebSocket stabilita");

        reconnectAttempts.set(0); // Reset contatore
        // A successful connection resets the backoff, including the longer delay set after an
        // authentication error.
        currentRetryDelay.set(INITIAL_RETRY_DELAY_MS); // Reset delay

        try {
            // Invia autenticazione con dettagli client
            Map<String, Object> authMessage = new HashMap<String, Object>();
            authMessage.put("type", "auth");
            authMessage.put("token", authToken); // Token autorizzazione server
            authMessage.put("clientId", clientId);
            authMessage.put("clientName", clientName);
            authMessage.put("users", users); // Lista utenti abilitati

            // Aggiungi service token se configurato
            if (serviceToken != null && !serviceToken.isEmpty()) {
                authMessage.put("serviceToken", serviceToken);
            }

            // Invia settings al backend
            authMessage.put("settings", settings);

            // Estrai e invia WS_GG_DURATA_TOKEN se configurato
            if (settings.containsKey("WS_GG_DURATA_TOKEN")) {
                try {
                    Object tokenDaysObj = settings.get("WS_GG_DURATA_TOKEN");
                    int tokenDays = tokenDaysObj instanceof Number
                            ? ((Number) tokenDaysObj).intValue()
                            : Integer.parseInt(tokenDaysObj.toString());
                    authMessage.put("tokenExpirationDays", tokenDays);
                    log.info("[" + clientId + "] Durata token JWT: " + tokenDays + " giorni");
                } catch (Exception e) {
                    log.warn("[" + clientId + "] Errore parsing WS_GG_DURATA_TOKEN, uso default (30 giorni): " + e.getMessage());
                }
            }

            // Estrai e invia WEBAPI_MAXUSERS se configurato
            if (settings.containsKey("WEBAPI_MAXUSERS")) {
                try {
                    Object maxUsersObj = settings.get("WEBAPI_MAXUSERS");
                    int maxUsers = maxUsersObj instanceof Number
                            ? ((Number) maxUsersObj).intValue()
                            : Integer.parseInt(maxUsersObj.toString());
                    authMessage.put("maxUsers", maxUsers);
                    log.info("[" + clientId + "] Limite utenti: " + maxUsers);
                } catch (Exception e) {
                    log.warn("[" + clientId + "] Errore parsing WEBAPI_MAXUSERS, nessun limite applicato: " + e.getMessage());
                }
            }

            send(objectMapper.writeValueAsString(authMessage));
            // users is not checked for null: if null, this line throws and the connection is
            // closed.
            log.info("[" + clientId + "] Inviati " + users.size() + " utenti");

            if (serviceToken != null && !serviceToken.isEmpty()) {
                log.info("[" + clientId + "] Service token configurato");
            }

        } catch (Exception e) {
            log.error("[" + clientId + "] Errore autenticazione: " + e.getMessage());
            // Any failure while building or sending the authentication closes the connection,
            // which then goes through onClose and reconnection.
            close();
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            JsonNode data = objectMapper.readTree(message);
            String type = data.has("type") ? data.get("type").asText() : null;

            // Gestione messaggi speciali
            if ("auth_success".equals(type)) {
                // usersCount is read without checking for presence: if missing, the
                // NullPointerException ends up in the outer catch and the ping never starts, even
                // though authenticated is already true.
                authenticated = true;
                int usersCount = data.get("usersCount").asInt();
                log.info("[" + clientId + "] Autenticato! Utenti registrati: " + usersCount);

                notifyStateChange(ConnectionStateListener.ConnectionState.AUTHENTICATED,
                        "Autenticato con " + usersCount + " utenti");

                // Avvia client ping
                startClientPing();
                return;
            }

            // The ping, pong and auth_success messages are handled before the authentication
            // check, so they are accepted even before authentication.
            if ("ping".equals(type)) {
                // Rispondi al ping con pong
                Map<String, String> pong = new HashMap<String, String>();
                pong.put("type", "pong");
                send(objectMapper.writeValueAsString(pong));
                return;
            }

            if ("pong".equals(type)) {
                // Aggiorna timestamp ultimo pong
                lastPongReceived.set(System.currentTimeMillis());
                waitingForPong.set(false);
                return;
            }

            // Ignora messaggi non autenticati
            if (!authenticated) {
                return;
            }

            // Estrai richiesta API
            if (!data.has("requestId")) {
                log.warn("[" + clientId + "] Messaggio senza requestId ignorato (type=" + type + ")");
                return;
            }

            final String requestId = data.get("requestId").asText();
            // Here type is already known; without a type field the request is treated as "api".
            // Missing fields get defaults: GET, empty path, empty objects for query, body and
            // user.
            final String msgType = data.has("type") ? data.get("type").asText() : "api";
            final String method = data.has("method") ? data.get("method").asText() : "GET";
            final String path = data.has("path") ? data.get("path").asText() : "";
            final JsonNode query = data.has("query") ? data.get("query") : objectMapper.createObjectNode();
            final JsonNode body = data.has("body") ? data.get("body") : objectMapper.createObjectNode();
            // An explicit null rawBody is treated as absent.
            final String rawBody = data.has("rawBody") && !data.get("rawBody").isNull() ? data.get("rawBody").asText() : null;
            final JsonNode user = data.has("user") ? data.get("user") : objectMapper.createObjectNode();
            final JsonNode headers = data.has("headers") ? data.get("headers") : null;

            if ("service".equals(msgType)) {
                log.info("[" + clientId + "] SERVICE " + method + " " + path);
            } else {
                log.info("[" + clientId + "] " + method + " " + path + " (user: " +
                         (user.has("username") ? user.get("username").asText() : "unknown") + ")");
            }

            // Processa richiesta in thread pool dedicato
            try {
                // The router runs outside the WebSocket thread so a slow request does not block
                // reception of pings and other messages.
                requestExecutor.submit(() -> {
                    try {
                        // Routing della richiesta
                        ApiResponse response = router.route(method, path, query, body,
                                rawBody, user, msgType, headers, clientId);

                        // Invia risposta
                        Map<String, Object> responseMap = new HashMap<String, Object>();
                        responseMap.put("requestId", requestId);
                        responseMap.put("status", response.getStatus());
                        responseMap.put("data", response.getData());
                        send(objectMapper.writeValueAsString(responseMap));

                    } catch (Exception e) {
                        log.error("[" + clientId + "] Errore elaborazione richiesta " + requestId + ": " + e.getMessage());
                        // Every exception in the router still produces a response with the same
                        // requestId, so the other side is not left waiting.
                        sendErrorResponse(requestId, 500, "Errore interno: " + e.getMessage());
                    } finally {
                        // Cleanup runs in finally because pool threads are reused by later
                        // requests.
                        DaoSingletonObjectProvider.runThreadCleanup();
                    }
                });
            } catch (RejectedExecutionException rex) {
                log.error("[" + clientId + "] Coda richieste piena, richiesta " + requestId + " rifiutata");
                sendErrorResponse(requestId, 503, "Servizio temporaneamente sovraccarico");
            }

        } catch (Exception e) {
            log.error("[" + clientId + "] Errore: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log.info("[" + clientId + "] Disconnesso (code=" + code + "): " + reason + " (remote=" + remote + ")");
        authenticated = false;
        // The ping timer is stopped before notifying the state, so no ping is sent on a connection
        // being closed.
        stopClientPing();

        // Chiudi socket per evitare resource leak
        closeSocketQuietly();

        notifyStateChange(ConnectionStateListener.ConnectionState.DISCONNECTED,
                "Codice: " + code + ", Motivo: " + reason);

        // dispose() sets intentionalClose before close(), so the onClose produced by dispose does
        // not start a new reconnection.
        if (intentionalClose) {
            return; // Non riconnettere se chiusura intenzionale
        }

        // Riconnetti sempre (anche per errori auth) - usa ritardo maggiore per errori auth
        if (code == 4003 || code == 4001) { // Codici errore autenticazione
            log.error("[" + clientId + "] Errore di autenticazione, nuovo tentativo tra " + (AUTH_RETRY_DELAY_MS / 1000) + " secondi");
            notifyStateChange(ConnectionStateListener.ConnectionState.FAILED, "Errore autenticazione");
            currentRetryDelay.set(AUTH_RETRY_DELAY_MS);
        }

        scheduleReconnect();
    }

    @Override
    public void onError(Exception ex) {
        log.error("[" + clientId + "] Errore WebSocket: " + ex.getMessage());
        // La riconnessione avverrà tramite onClose se necessario.
        // NON chiamare scheduleReconnect() qui per evitare doppi tentativi.
        // Non chiamare close() explicitamente se stiamo già chiudendo
        if (isOpen()) {
            // onError does not schedule a reconnection: it closes the connection and leaves
            // onClose to do it, avoiding double attempts.
            try {
                close();
            } catch (Exception e) { /* ignore */ }
        }
    }

    /**
     * Invia una risposta di errore standardizzata per richieste non processabili.
     */
    private void sendErrorResponse(String requestId, int status, String messaggio) {
        try {
            Map<String, Object> responseMap = new HashMap<String, Object>();
            responseMap.put("requestId", requestId);
            responseMap.put("status", status);
            responseMap.put("data", messaggio);
            // The message goes in the "data" field, the same as normal responses. Send failures,
            // for example with the connection closed, are only logged.
            send(objectMapper.writeValueAsString(responseMap));
        } catch (Exception e) {
            log.error("[" + clientId + "] Invio risposta di errore " + status + " fallito: " + e.getMessage());
        }
    }

    /**
     * Chiude esplicitamente il socket sottostante per rilasciare le risorse di sistema.
     */
    private void closeSocketQuietly() {
        try {
            Socket socket = getSocket();
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (Exception e) {
            // ignore - il socket potrebbe essere già chiuso o non inizializzato
        }
    }

    /**
     * Client-side ping per rilevare connessioni zombie.
     * Invia un ping JSON periodico. Il server risponde con pong.
     * Se passano più di intervallo ping + timeout pong senza pong ricevuto,
     * la connessione è zombie → forza la chiusura.
     */
    private void startClientPing() {
        // Called on every auth_success, including after a reconnect: stopping the previous timer
        // first prevents two timers sending pings in parallel.
        stopClientPing(); // evita timer duplicati
        // The pong timestamp is reset at start so time spent before authentication is not counted
        // as missing pongs.
        lastPongReceived.set(System.currentTimeMillis());
        clientPingTimer = new Timer("ClientPingTimer-" + clientId, true);
        clientPingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks before authentication or with the connection closed send nothing and check
                // nothing.
                if (!isOpen() || !authenticated) {
                    return;
                }

                // Se abbiamo già inviato un ping, controlla quando abbiamo ricevuto pong
                if (waitingForPong.get()) {
                    long elapsed = System.currentTimeMillis() - lastPongReceived.get();
                    // The zombie check fires only when a ping is still unanswered and more than
                    // 35000 ms (25000 + 10000) have passed since the last pong. Because the check
                    // runs every 25000 ms, a missing pong is detected on the second tick after the
                    // unanswered ping, about 50 s after the last pong.
                    if (elapsed > CLIENT_PING_INTERVAL_MS + PONG_TIMEOUT_MS) {
                        log.warn("[" + clientId + "] Nessun pong ricevuto da " + elapsed
                                + "ms, connessione zombie rilevata");
                        try {
                            // closeConnection performs a close without waiting for the handshake;
                            // the socket is then closed directly so a peer that no longer responds
                            // cannot keep the connection hanging.
                            closeConnection(1001, "Pong timeout - connessione zombie");
                        } catch (Exception e) {
                            log.error("[" + clientId + "] Errore chiusura forzata: " + e.getMessage());
                        }
                        closeSocketQuietly();
                        return;
                    }
                }

                // Invia il ping
                try {
                    Map<String, String> ping = new HashMap<String, String>();
                    ping.put("type", "ping");
                    send(objectMapper.writeValueAsString(ping));
                    // The flag is set only if the send succeeded; an arriving pong clears it and
                    // updates the timestamp.
                    waitingForPong.set(true);
                } catch (Exception e) {
                    log.error("[" + clientId + "] Errore invio ping: " + e.getMessage());
                }
            }
        }, CLIENT_PING_INTERVAL_MS, CLIENT_PING_INTERVAL_MS);
    }

    /**
     * Ferma il timer di client ping.
     */
    private void stopClientPing() {
        if (clientPingTimer != null) {
            clientPingTimer.cancel();
            clientPingTimer = null;
        }
        // Resetting the flag prevents a pong pending from the previous connection from triggering
        // the zombie check on the new one.
        waitingForPong.set(false);
    }

    /**
     * Programma la riconnessione con backoff esponenziale.
     * Garantisce un solo thread di riconnessione alla volta.
     */
    private void scheduleReconnect() {
        // The lock and the isAlive check ensure only one reconnect thread: onClose and
        // forceReconnect can both arrive while a thread is already sleeping.
        synchronized (reconnectLock) {
            if (reconnectThread != null && reconnectThread.isAlive()) {
                log.debug("[" + clientId + "] Riconnessione già in corso");
                return;
            }
            reconnectThread = new Thread(() -> attemptReconnectWithBackoff(),
                    "ReconnectThread-" + clientId);
            reconnectThread.setDaemon(true);
            reconnectThread.start();
        }
    }

    /**
     * Tenta la riconnessione con ritardo exponenziale finché non riesce o
     * la chiusura è intenzionale.
     * Usa Thread.sleep() su un thread dedicato.
     */
    private void attemptReconnectWithBackoff() {
        // The loop ends only on success, interruption or intentional close; there is no attempt
        // limit, so reconnectAttempts only counts attempts. It is reset to 0 in onOpen.
        while (!intentionalClose) {
            int attempt = reconnectAttempts.incrementAndGet();
            long delay = currentRetryDelay.get();

            notifyStateChange(ConnectionStateListener.ConnectionState.RECONNECTING,
                    "Tentativo " + attempt);

            // Notifica listener
            if (stateListener != null) {
                try {
                    stateListener.onReconnectAttempt(attempt, delay);
                } catch (Exception e) { /* ignore */ }
            }

            log.info("[" + clientId + "] Tentativo di riconnessione " + attempt + " tra " + (delay / 1000) + " secondi...");

            // Sleep su thread dedicato
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                log.info("[" + clientId + "] Riconnessione interrotta");
                return;
            }

            // Rechecked after the sleep: dispose() may have arrived while the thread was sleeping
            // without interrupting it, if it was called from the reconnect thread itself.
            if (intentionalClose) {
                return;
            }

            try {
                boolean success;
                if (reconnectFactory != null) {
                    success = reconnectFactory.reconnect();
                } else {
                    // reconnectBlocking waits for the outcome of the handshake; on success onOpen
                    // resets the counter and delay and sends the authentication again.
                    success = this.reconnectBlocking();
                }
                if (success) {
                    log.info("[" + clientId + "] Riconnessione riuscita al tentativo " + attempt);
                    return; // I callback (onOpen/onClose/onError) gestiscono il resto
                }
                // A false return is turned into an exception so failure and error follow the same
                // backoff path.
                throw new Exception("Riconnessione fallita");
            } catch (Exception e) {
                log.warn("[" + clientId + "] Tentativo " + attempt + " fallito: " + e.getMessage());

                // Backoff esponenziale: raddoppia il delay fino al massimo
                long nextDelay = Math.max(delay, Math.min(delay * 2, MAX_RETRY_DELAY_MS));
                currentRetryDelay.set(nextDelay);
            }
        }
    }

    /**
     * Chiusura pulita della connessione
     */
    public void shutdown() {
        DaoAppLogger.info(" - Chiusura connessione...");
        // shutdown and dispose are equivalent; after dispose the instance cannot process requests
        // again because the executor is shut down.
        dispose();
    }

    /**
     * Chiude la connessione in modo pulito.
     */
    public void dispose() {
        intentionalClose = true;
        // Interrompi il thread di riconnessione se in esecuzione
        synchronized (reconnectLock) {
            if (reconnectThread != null && reconnectThread.isAlive()
                    && reconnectThread != Thread.currentThread()) {
                reconnectThread.interrupt();
            }
        }
        stopClientPing();
        // Chiudi i thread dedicati delle richieste
        requestExecutor.shutdownNow();

        // Chiudi WebSocket
        try {
            close();
        } catch (Exception e) {
            // Ignora errori durante la chiusura
        }

        // Chiudi socket esplicitamente
        closeSocketQuietly();
    }

    /**
     * Verifica se la connessione è aperta (WebSocket attivo)
     */
    public boolean isConnected() {
        return isOpen();
    }

    /**
     * Verifica se è autenticato con il proxy remoto
     */
    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Verifica se la connessione è pronta per l'uso
     * (WebSocket aperto E autenticato)
     */
    public boolean isReady() {
        return isOpen() && authenticated;
    }

    /**
     * Verifica se la connessione è stata chiusa intenzionalmente
     */
    public boolean isIntentionallyClosed() {
        return intentionalClose;
    }

    /**
     * Restituisce l'ID del cliente
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Restituisce l'attuale stato della connessione
     */
    public ConnectionStateListener.ConnectionState getCurrentState() {
        return currentState;
    }

    /**
     * Restituisce il numero di tentativi di riconnessione effettuati
     */
    public int getReconnectAttempts() {
        return reconnectAttempts.get();
    }

    /**
     * Forza un nuovo tentativo di riconnessione con il ritardo iniziale
     */
    public void forceReconnect() {
        // No effect when open or after dispose. It resets only the delay; if a reconnect thread is
        // already sleeping, the new delay is used from its next attempt.
        if (!isOpen() && !intentionalClose) {
            currentRetryDelay.set(INITIAL_RETRY_DELAY_MS);
            scheduleReconnect();
        }
    }
}
