package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.entity.BaEnCausDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnFissiPostazione;
import it.dao.atlantis.pos.util.PoUtGeneraScontrinoResult;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Classe per gestire il pagamento con macchina cambiamonete tramite file
 *
 * Il pagamento asincrono esegue il polling in background e non blocca l'interfaccia
 */
public class PoPrGeneraSNGDiretto {

    private java.sql.Connection p_connection = null;
    private String p_ditta;
    private String p_postazione;
    private BaEnDoc p_enDoc = null;
    private boolean p_quiet = false;
    private Logger p_log = new DaoLogger().getLogger(PoPrGeneraSNGDiretto.class);

    // File names
    private static final String FILE_INPUT = "in.txt";
    private static final String FILE_OUTPUT = "out.txt";
    private static final String FILE_CANCEL = "cancel.txt";

    // Esiti possibili
    public static final int ESITO_OK = 0;
    public static final int ESITO_ANNULLATO = 1;
    public static final int ESITO_RESTO_INSUFFICIENTE = 10;
    public static final int ESITO_ERRORE_GENERICO = 99;
    public static final int ESITO_ERRORE_MACCHINA = 100;

    private int p_tempoAttesa;

    // Intervallo di polling in millisecondi
    private static final int INTERVALLO_ATTESA_MS = 200;

    // Flag per gestione annullamento
    private AtomicBoolean annullamentoRichiesto = new AtomicBoolean(false);

    /**
     * Interfaccia per callback dell'operazione di pagamento
     */
    public interface PagamentoCallback {
        void onCompletato(PoUtGeneraScontrinoResult risultato);
    }

    /**
     * Costruttore
     *
     * @param connection       Connessione al database
     * @param ditta            Codice ditta
     * @param enDoc            Documento
     * @param postazione       Codice postazione
     * @param maxSec           Numero massimo di secondi da attendere per l'out.txt
     * @param quiet            Se true non mostra il dialog di attesa
     */
    public PoPrGeneraSNGDiretto(java.sql.Connection connection,
                                String ditta,
                                BaEnDoc enDoc,
                                String postazione,
                                int maxSec,
                                boolean quiet) {
        p_connection = connection;
        p_ditta = ditta;
        p_postazione = postazione;
        p_enDoc = enDoc;
        p_quiet = quiet;
        // A zero maxSec means 30 seconds; any other value, negative included, is used as given,
        // and a negative one makes the polling loops end at once with a timeout.
        p_tempoAttesa = maxSec == 0 ? 30 : maxSec; // Default 30 secondi
    }

    /**
     * Esegue il pagamento in modo asincrono (non blocca l'interfaccia)
     *
     * @param importo Importo da pagare
     * @param callback Callback per gestire il risultato
     */
    public void eseguiPagamentoAsync(BigDecimal importo, PagamentoCallback callback) {
        // The flag is reset before the worker starts so that a cancel left over from an earlier
        // payment does not stop this one at its first poll.
        annullamentoRichiesto.set(false);

        SwingWorker<PoUtGeneraScontrinoResult, Void> worker = new SwingWorker<PoUtGeneraScontrinoResult, Void>() {
            @Override
            protected PoUtGeneraScontrinoResult doInBackground() throws Exception {
                return eseguiPagamentoInterno(importo);
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows whatever doInBackground threw, wrapped in an
                    // ExecutionException, so the catch below still hands the callback a failed
                    // result.
                    PoUtGeneraScontrinoResult risultato = get();
                    if (callback != null) {
                        // done() runs on the EDT, so the callback may touch Swing components
                        // directly.
                        callback.onCompletato(risultato);
                    }
                } catch (Exception e) {
                    p_log.error("Errore nel worker di pagamento", e);
                    if (callback != null) {
                        callback.onCompletato(new PoUtGeneraScontrinoResult(false, "Errore: " + e.getMessage(), ""));
                    }
                }
            }
        };

        worker.execute();
    }

    /**
     * Esegue il pagamento e restituisce il risultato (blocca il thread chiamante)
     * ATTENZIONE: non chiamare da EDT, usa eseguiPagamentoAsync
     *
     * @param importo Importo da pagare
     * @return Risultato della generazione scontrino
     */
    public PoUtGeneraScontrinoResult eseguiPagamento(BigDecimal importo) {
        // This is only a warning; the call still runs and blocks the calling thread for up to
        // p_tempoAttesa seconds.
        if (SwingUtilities.isEventDispatchThread()) {
            p_log.warn("eseguiPagamento chiamato dall'EDT - questo bloccherà l'interfaccia! Usa eseguiPagamentoAsync invece.");
        }
        return eseguiPagamentoInterno(importo);
    }

    /**
     * Implementazione interna del pagamento
     */
    private PoUtGeneraScontrinoResult eseguiPagamentoInterno(BigDecimal importo) {
        boolean result = false;
        String errMsg = "";
        String nrScontr = "";
        RisultatoPagamento risultatoDettaglio = null;
        // Reset here as well because eseguiPagamento reaches this method without going through
        // eseguiPagamentoAsync.
        annullamentoRichiesto.set(false);

        try {
            // 1. Prelevo le info di collegamento della postazione
            BaEnFissiPostazione enPost = new BaEnFissiPostazione(p_connection, p_postazione);
            String path = DaoString.getNotNullString(enPost.GetField("FP_PATH_FILES"));
            // The flag is read from a field with the FD_ prefix, not FP_ like its neighbours; only
            // the exact value "S" turns FTP on.
            boolean usaFtp = DaoString.getNotNullString(enPost.GetField("FD_USA_FTP")).equals("S");
            String ftpHost = DaoString.getNotNullString(enPost.GetField("FP_FTP_HOST"));
            String ftpUser = DaoString.getNotNullString(enPost.GetField("FP_FTP_USER"));
            String ftpPwd = DaoString.getNotNullString(enPost.GetField("FP_FTP_PWD"));
            // A missing port becomes 0.
            Integer ftpPort = (Integer) DaoNumeric.getNotNullNumber(enPost.GetField("FP_FTP_PORT"), 0);

            // 2. Controllo se per la causale esiste un path specifico
            String codCau = p_enDoc.GetFieldString("DC_CODCAU");
            BaEnCausDocSpecifici enDocSpec = new BaEnCausDocSpecifici(p_connection, p_ditta, "POS", codCau);
            // A causal-specific path replaces the workstation path only when it is non-blank after
            // trimming.
            if (enDocSpec.Exists()) {
                String pathSpec = enDocSpec.GetFieldString("CD_POS_PATH_FILES").trim();
                if (pathSpec.length() > 0) {
                    path = pathSpec;
                }
            }

            // 3. Converto l'importo in centesimi (formato 0000000)
            String importoStr = convertiImportoInCentesimi(importo);

            // 4. Eseguo il pagamento
            if (usaFtp) {
                // The FTP branch also passes an empty local path, which makes the cancel file land
                // in the FTP working directory.
                result = eseguiPagamentoFTP(path, ftpHost, ftpPort, ftpUser, ftpPwd, importoStr);
            } else {
                result = eseguiPagamentoLocale(path, importoStr);
            }

            // 5. Se il file out.txt è stato ricevuto, ne leggo il contenuto
            if (result) {
                // Both branches return true only once out.txt has appeared, so this second read
                // expects to find it; with FTP it opens a fresh connection.
                String outputContent = leggiFileOutput(path, usaFtp, ftpHost, ftpPort, ftpUser, ftpPwd);

                if (!outputContent.equals("")) {
                    risultatoDettaglio = parseOutputFile(outputContent);
                    // Insufficient change still counts as a successful payment, but the message
                    // below reports the change that was not given back.
                    result = (risultatoDettaglio.esito == ESITO_OK || risultatoDettaglio.esito == ESITO_RESTO_INSUFFICIENTE);

                    if (risultatoDettaglio.esito == ESITO_OK) {
                        errMsg = "";
                    } else if (risultatoDettaglio.esito == ESITO_RESTO_INSUFFICIENTE) {
                        errMsg = risultatoDettaglio.getDescrizioneEsito() +
                                "\nImporto richiesto: " + String.format("%.2f", risultatoDettaglio.importoRichiesto) +
                                "\nImporto versato: " + String.format("%.2f", risultatoDettaglio.importoVersato) +
                                "\nResto non erogato: " + String.format("%.2f", risultatoDettaglio.resto);
                    } else {
                        result = false;
                        errMsg = risultatoDettaglio.getDescrizioneEsito();
                        if (risultatoDettaglio.importoVersato > 0) {
                            errMsg += "\nImporto versato: " + String.format("%.2f", risultatoDettaglio.importoVersato);
                        }
                    }

                    // The raw output line, not a receipt number, is what is returned as the third
                    // field of the result.
                    nrScontr = outputContent;
                } else {
                    // An empty or missing first line counts as a failure even though out.txt was
                    // found.
                    result = false;
                    errMsg = "File di output vuoto o non leggibile";
                }
            }

        } catch (AnnullamentoTransazioneException ex) {
            result = false;
            errMsg = "Transazione annullata dall'utente";
            p_log.info("Transazione annullata dall'utente");
        } catch (Exception ex) {
            result = false;
            errMsg = "Errore durante il pagamento: " + ex.getMessage();
            p_log.error(ex.getMessage(), ex);
        }

        return new PoUtGeneraScontrinoResult(result, errMsg, nrScontr);
    }

    /**
     * Esegue il pagamento su file locale
     */
    private boolean eseguiPagamentoLocale(String path, String importoStr) throws Exception {
        // Strategia:
        // 1. Controlla se esistono già out.txt, cancel.txt o in.txt
        // 2. Se esistono, li cancella
        // 3. Crea il nuovo file in.txt con l'importo da pagare
        // 4. Attende che la macchina e gli operatori facciano il proprio lavoro
        // 5. Monitora solo la presenza di out.txt per determinare quando la transazione è conclusa

        // 1 & 2. Cancella eventuali file precedenti (out.txt, cancel.txt, in.txt)
        deleteFilePrecedente(path, FILE_OUTPUT);
        // All three old files are removed first, so a leftover out.txt or cancel.txt from an
        // earlier transaction cannot end or cancel this one right away.
        deleteFilePrecedente(path, FILE_CANCEL);
        // The old in.txt is deleted last, after out.txt and cancel.txt, so the machine never sees
        // a new request while stale output is still there.
        deleteFilePrecedente(path, FILE_INPUT);

        // 3. Crea il nuovo file in.txt con l'importo
        File fileInput = new File(FilenameUtils.concat(path, FILE_INPUT));
        // The amount is written with no trailing newline.
        BufferedWriter writer = new BufferedWriter(new FileWriter(fileInput));
        writer.write(importoStr);
        writer.close();
        p_log.info("File input creato: " + fileInput.getAbsolutePath() + " con importo: " + importoStr);

        // 4. Mostra dialog di attesa (solo se non in modalità quiet)
        DialogAttesa dialogAttesa = new DialogAttesa(path, false, null, null, null, null);
        if (!p_quiet) {
            SwingUtilities.invokeLater(() -> dialogAttesa.mostra());
        }

        try {
            // 5. Attendi che la macchina e gli operatori facciano il proprio lavoro
            // Monitora solo la presenza del file out.txt
            int tentativi = 0;
            // The number of polls is the total wait divided by the interval: 30 s gives
            // 30*1000/200 = 150 polls of 200 ms each.
            while (tentativi < (p_tempoAttesa * 1000 / INTERVALLO_ATTESA_MS)) {
                tentativi++;
                Thread.sleep(INTERVALLO_ATTESA_MS);

                // Controlla se l'utente ha richiesto l'annullamento
                if (annullamentoRichiesto.get()) {
                    p_log.info("Annullamento richiesto dall'utente");
                    throw new AnnullamentoTransazioneException("Annullamento richiesto dall'utente");
                }

                // Controlla se esiste out.txt
                Optional<File> fileOutput = DaoFileUtil.findFileIgnoreCase(path, FILE_OUTPUT);
                if (fileOutput.isPresent()) {
                    p_log.info("File output ricevuto dopo " + tentativi + " tentativi");
                    return true;
                }
            }

            // Timeout
            String errMsg = "Timeout: file out.txt non trovato dopo " + p_tempoAttesa + " secondi";
            p_log.error(errMsg);
            throw new Exception(errMsg);

        } finally {
            // Chiudi dialog di attesa
            if (!p_quiet) {
                // Closing is queued on the EDT after the invokeLater that opens the dialog, so a
                // quick finish cannot close it before it has opened.
                SwingUtilities.invokeLater(() -> dialogAttesa.chiudi());
            }
        }
    }

    /**
     * Esegue il pagamento via FTP
     */
    private boolean eseguiPagamentoFTP(String path, String ftpHost, Integer ftpPort,
                                       String ftpUser, String ftpPwd, String importoStr) throws Exception {
        FTPClient ftpCli = null;

        // Mostra dialog di attesa (solo se non in modalità quiet)
        DialogAttesa dialogAttesa = new DialogAttesa(path, true, ftpHost, ftpPort, ftpUser, ftpPwd);
        if (!p_quiet) {
            SwingUtilities.invokeLater(() -> dialogAttesa.mostra());
        }

        try {
            // Connessione FTP
            ftpCli = new FTPClient();
            // Passive mode is used on every FTP connection in this class.
            ftpCli.setPassive(true);
            ftpCli.connect(ftpHost, ftpPort);
            ftpCli.login(ftpUser, ftpPwd);

            // Cambia directory se necessario
            if (path.length() > 0) {
                ftpCli.changeDirectory(path);
            }

            p_log.info("Connesso a FTP: " + ftpHost + ":" + ftpPort);

            // Cancella eventuali file precedenti (out.txt, cancel.txt, in.txt)
            try {
                ftpCli.deleteFile(FILE_OUTPUT);
            } catch (Exception ex) {
                // Ignora se non esiste
            }
            try {
                ftpCli.deleteFile(FILE_CANCEL);
            } catch (Exception ex) {
                // Ignora se non esiste
            }
            try {
                ftpCli.deleteFile(FILE_INPUT);
            } catch (Exception ex) {
                // Ignora se non esiste
            }

            // Crea file di input temporaneo e caricalo
            File tmpFile = File.createTempFile("sng_input_", ".txt");
            BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
            writer.write(importoStr);
            writer.close();
            // The file is uploaded under its temp name and renamed only after the upload ends, so
            // the machine never reads a half-written in.txt.
            ftpCli.upload(tmpFile);
            // Rinomina il file nel nome corretto
            ftpCli.rename(tmpFile.getName(), FILE_INPUT);
            tmpFile.delete();
            p_log.info("File input caricato via FTP con importo: " + importoStr);

            // Attendi il file output
            int tentativi = 0;
            // Same count of polls as the local loop; each poll is one download attempt over the
            // open connection.
            while (tentativi < (p_tempoAttesa * 1000 / INTERVALLO_ATTESA_MS)) {
                tentativi++;
                Thread.sleep(INTERVALLO_ATTESA_MS);

                // Controlla se l'utente ha richiesto l'annullamento
                if (annullamentoRichiesto.get()) {
                    p_log.info("Annullamento richiesto dall'utente (FTP)");
                    throw new AnnullamentoTransazioneException("Annullamento richiesto dall'utente");
                }

                try {
                    // Prova a scaricare il file output
                    File tmpOut = File.createTempFile("sng_output_", ".txt");
                    // Success means the download did not throw; its content is read again later by
                    // leggiFileOutput, not by this loop.
                    try {
                        ftpCli.download(FILE_OUTPUT, tmpOut);
                    } finally {
                        tmpOut.delete();
                    }

                    p_log.info("File output ricevuto via FTP dopo " + tentativi + " tentativi");
                    return true;

                } catch (FTPException nofile) {
                    p_log.info("Exception " + nofile.getMessage());
                    // Il file non esiste ancora, continua l'attesa
                    continue;
                }
            }

            // Timeout
            String errMsg = "Timeout FTP: file out.txt non trovato dopo " + p_tempoAttesa + " secondi";
            p_log.error(errMsg);
            throw new Exception(errMsg);

        } finally {
            // Chiudi dialog di attesa
            if (!p_quiet) {
                SwingUtilities.invokeLater(() -> dialogAttesa.chiudi());
            }

            // Assicura che la connessione FTP sia sempre chiusa
            if (ftpCli != null && ftpCli.isConnected()) {
                try {
                    ftpCli.disconnect(true);
                } catch (Exception e) {
                    p_log.warn("Errore durante disconnessione FTP", e);
                }
            }
        }
    }

    /**
     * Legge il contenuto del file di output (supporta sia locale che FTP)
     */
    private String leggiFileOutput(String path, boolean usaFtp, String ftpHost, Integer ftpPort,
                                   String ftpUser, String ftpPwd) throws Exception {
        String content = "";

        if (usaFtp) {
            FTPClient ftpCli = null;
            try {
                ftpCli = new FTPClient();
                ftpCli.setPassive(true);
                ftpCli.connect(ftpHost, ftpPort);
                ftpCli.login(ftpUser, ftpPwd);

                if (path.length() > 0) {
                    ftpCli.changeDirectory(path);
                }

                // Scarica il file in un temporaneo
                File tmpFile = File.createTempFile("sng_output_", ".txt");
                ftpCli.download(FILE_OUTPUT, tmpFile);

                // Legge il contenuto
                BufferedReader reader = new BufferedReader(new FileReader(tmpFile));
                // Only the first line is read; a missing line gives null, which becomes "" on
                // return.
                content = reader.readLine();
                reader.close();
                tmpFile.delete();

                // The disconnect in finally runs only if this one was skipped by an exception,
                // since a successful disconnect leaves the client unconnected.
                ftpCli.disconnect(true);
            } finally {
                if (ftpCli != null && ftpCli.isConnected()) {
                    try {
                        ftpCli.disconnect(true);
                    } catch (Exception e) {
                        // Ignora errori in disconnessione
                    }
                }
            }
        } else {
            // Lettura da file locale (case-insensitive)
            Optional<File> fileOutput = DaoFileUtil.findFileIgnoreCase(path, FILE_OUTPUT);
            if (fileOutput.isPresent()) {
                BufferedReader reader = new BufferedReader(new FileReader(fileOutput.get()));
                content = reader.readLine();
                reader.close();
            }
        }

        p_log.info("Contenuto file output: " + content);
        return DaoString.getNotNullString(content);
    }

    /**
     * Converte un importo in centesimi, come stringa con zeri a sinistra
     */
    private String convertiImportoInCentesimi(BigDecimal importo) {
        // The amount is in currency units: 12.345 becomes 1234.5 and longValue() truncates it to
        // 1234, giving "0001234".
        BigDecimal bd = importo.multiply(new BigDecimal(100));
        long centesimi = bd.longValue();

        // Formatta con zeri a sinistra (7 caratteri)
        return DaoString.padl(String.valueOf(centesimi), 7, '0');
    }

    /**
     * Parsifica il contenuto del file output
     * Formato: richiesto|versato|resto|esito (importi in centesimi)
     */
    private RisultatoPagamento parseOutputFile(String content) {
        RisultatoPagamento risultato = new RisultatoPagamento();

        try {
            String[] parts = content.split("\\|");
            // With fewer than four fields nothing is parsed and the result keeps its default
            // ESITO_ERRORE_GENERICO.
            if (parts.length >= 4) {
                // The fields are in cents: "1500|2000|500|0" means 15.00 asked, 20.00 paid in,
                // 5.00 change, and result OK.
                risultato.importoRichiesto = Double.parseDouble(parts[0]) / 100.0;
                risultato.importoVersato = Double.parseDouble(parts[1]) / 100.0;
                risultato.resto = Double.parseDouble(parts[2]) / 100.0;
                risultato.esito = Integer.parseInt(parts[3]);

                p_log.info("Parsing output - Richiesto: " + risultato.importoRichiesto +
                        ", Versato: " + risultato.importoVersato +
                        ", Resto: " + risultato.resto +
                        ", Esito: " + risultato.esito);
            }
        } catch (Exception e) {
            p_log.error("Errore durante parsing file output: " + content, e);
            // A non-numeric field also gives a generic error; values already parsed are kept.
            risultato.esito = ESITO_ERRORE_GENERICO;
        }

        return risultato;
    }

    /**
     * Crea il file cancel.txt per annullare la transazione
     */
    private void creaFileCancellazione(String path, boolean usaFtp, String ftpHost, Integer ftpPort,
                                       String ftpUser, String ftpPwd) {
        // Every failure is only logged; nothing tells the dialog or the polling loop, which then
        // waits until out.txt appears or the time runs out.
        try {
            if (usaFtp) {
                FTPClient ftpCli = new FTPClient();
                ftpCli.setPassive(true);
                ftpCli.connect(ftpHost, ftpPort);
                ftpCli.login(ftpUser, ftpPwd);

                if (path.length() > 0) {
                    ftpCli.changeDirectory(path);
                }

                // Crea file vuoto in temporaneo e caricalo
                File tmpFile = File.createTempFile("cancel_", ".txt");
                // createTempFile has already created the file, so the upload sends an empty file.
                tmpFile.createNewFile();
                ftpCli.upload(tmpFile);
                // Rinomina il file nel nome corretto
                ftpCli.rename(tmpFile.getName(), FILE_CANCEL);
                tmpFile.delete();

                ftpCli.disconnect(true);
            } else {
                // Crea file cancel.txt locale
                File fileCancel = new File(FilenameUtils.concat(path, FILE_CANCEL));
                // An empty cancel.txt is enough; the machine reacts to its presence.
                fileCancel.createNewFile();
            }

            p_log.info("File di annullamento creato");
        } catch (Exception e) {
            p_log.error("Errore durante creazione file di annullamento", e);
        }
    }

    /**
     * Cancella eventuali file precedenti
     */
    private void deleteFilePrecedente(String path, String nome) {
        Optional<File> ff = DaoFileUtil.findFileIgnoreCase(path, nome);
        if (ff.isPresent()) {
            ff.get().delete();
            p_log.debug("File precedente cancellato: " + nome);
        }
    }

    /**
     * Eccezione personalizzata per annullamento transazione
     */
    private static class AnnullamentoTransazioneException extends Exception {
        public AnnullamentoTransazioneException(String message) {
            super(message);
        }
    }

    /**
     * Classe per memorizzare il risultato del pagamento
     */
    private static class RisultatoPagamento {
        double importoRichiesto = 0.0;
        double importoVersato = 0.0;
        double resto = 0.0;
        /**
         * The default is the generic error, so a result that was never filled in is never taken as
         * a success.
         */
        int esito = ESITO_ERRORE_GENERICO;

        String getDescrizioneEsito() {
            switch (esito) {
                case ESITO_OK:
                    return "Transazione completata con successo";
                case ESITO_ANNULLATO:
                    return "Transazione annullata";
                case ESITO_RESTO_INSUFFICIENTE:
                    return "Resto insufficiente";
                case ESITO_ERRORE_MACCHINA:
                    return "Errore macchina - Uno o più moduli in errore";
                case ESITO_ERRORE_GENERICO:
                default:
                    return "Errore generico durante la transazione";
            }
        }
    }

    /**
     * Dialog di attesa durante il pagamento con feedback visivo
     */
    private class DialogAttesa {
        private JDialog dialog;
        private JLabel lblMessage;
        private JButton btnAnnulla;
        private final String path;
        private final boolean usaFtp;
        private final String ftpHost;
        private final Integer ftpPort;
        private final String ftpUser;
        private final String ftpPwd;
        private long tempoApertura = 0;
        private static final long TEMPO_MINIMO_VISUALIZZAZIONE_MS = 300; // Millisecondi minimi di visualizzazione

        public DialogAttesa(String path, boolean usaFtp, String ftpHost, Integer ftpPort,
                            String ftpUser, String ftpPwd) {
            this.path = path;
            this.usaFtp = usaFtp;
            this.ftpHost = ftpHost;
            this.ftpPort = ftpPort;
            this.ftpUser = ftpUser;
            this.ftpPwd = ftpPwd;
        }

        public void mostra() {
            // Repeated calls do nothing while the dialog is open; chiudi sets dialog back to null.
            if (dialog != null) {
                return; // Già visualizzato
            }

            tempoApertura = System.currentTimeMillis();
            p_log.info("Apertura dialog di attesa pagamento");

            // Dialog non modale
            dialog = new JDialog(DaoSingletonObjectProvider.getJMainFrame(), "Pagamento in corso", false);
            JPanel mainPanel = new JPanel(new BorderLayout(15, 15));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

            // Label con istruzioni
            lblMessage = new JLabel(
                    "<html><div style='text-align: center; width: 320px;'>" +
                            "<b style='font-size: 16px;'>Pagamento in corso</b><br><br>" +
                            "<span style='font-size: 13px;'>Inserire il denaro nella macchina<br>e attendere il completamento.</span>" +
                            "</div></html>",
                    SwingConstants.CENTER);
            mainPanel.add(lblMessage, BorderLayout.CENTER);

            // Pulsante Annulla
            btnAnnulla = new JButton("Annulla Pagamento");
            btnAnnulla.setPreferredSize(new Dimension(160, 40));
            btnAnnulla.setFont(btnAnnulla.getFont().deriveFont(13f));
            // The button only raises the flag and writes cancel.txt; the polling thread is what
            // actually ends the wait and throws.
            btnAnnulla.addActionListener(e -> annullaPagamento());

            JPanel btnPanel = new JPanel();
            btnPanel.add(btnAnnulla);
            mainPanel.add(btnPanel, BorderLayout.SOUTH);

            dialog.setContentPane(mainPanel);
            dialog.setSize(400, 380);
            dialog.setResizable(false);
            dialog.setLocationRelativeTo(DaoSingletonObjectProvider.getJMainFrame());

            // Previene chiusura con X (l'utente deve usare Annulla)
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

            // Mantiene il dialog in primo piano
            dialog.setAlwaysOnTop(true);

            // Mostra il dialog
            dialog.setVisible(true);

            p_log.info("Dialog di attesa mostrato");
        }

        private void annullaPagamento() {
            p_log.info("Richiesta annullamento pagamento dall'utente");
            annullamentoRichiesto.set(true);
            btnAnnulla.setEnabled(false);
            lblMessage.setText(
                    "<html><div style='text-align: center; width: 320px;'>" +
                            "<b style='font-size: 16px; color: #FF6600;'>Annullamento in corso...</b><br><br>" +
                            "<span style='font-size: 13px;'>Attendere il completamento.</span>" +
                            "</div></html>");

            // Crea il file di annullamento in background
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    // The cancel file is written off the EDT, since the FTP variant opens its own
                    // network connection.
                    creaFileCancellazione(path, usaFtp, ftpHost, ftpPort, ftpUser, ftpPwd);
                    return null;
                }
            }.execute();
        }

        public void chiudi() {
            if (dialog != null && dialog.isVisible()) {
                // Garantisce un tempo minimo di visualizzazione (evita lampeggi)
                long tempoTrascorso = System.currentTimeMillis() - tempoApertura;
                long attesaMinima = TEMPO_MINIMO_VISUALIZZAZIONE_MS - tempoTrascorso;

                if (attesaMinima > 0) {
                    try {
                        // This sleep runs on the EDT and freezes the interface for up to 300 ms.
                        Thread.sleep(attesaMinima);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }

                p_log.info("Chiusura dialog di attesa");
                dialog.dispose();
                dialog = null;
            }
        }
    }
}
