/*
 * Detects stalls of the Swing event dispatch thread (EDT) and writes thread dumps to the log and
 * console. install stores the threshold and logger, replaces the current RepaintManager, binds
 * Ctrl+Shift+D on the frame's root pane, starts a daemon watchdog and queues a startup message.
 * Every second the watchdog posts a ping to the EDT and measures how long ago the last ping ran.
 * Past the threshold, it logs the EDT's stack once, followed by a full dump. The watchdog and the
 * hotkey both build their dumps through generateThreadDumpText, which lists the EDT first and then
 * every other thread by name. These static fields are shared by all of this code, so install must
 * run before any of it.
 */
package it.dao.atlantis.base.util;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Monitor per rilevare blocchi nell'Event Dispatch Thread con watchdog.
 */
public class EDTMonitor extends RepaintManager {

    /**
     * Set only at the end of a completed install, so a second call returns early without touching
     * the threshold, the logger or the watchdog.
     */
    private static boolean installed = false;
    private static WatchdogThread watchdog;
    /**
     * Read only by the startup notification text; the watchdog keeps its own copy, passed at
     * construction.
     */
    private static long thresholdMs = 10000; // 10 secondi
    /**
     * Assigned in install before the watchdog starts, because the watchdog, the dump methods and
     * the hotkey action all log through it.
     */
    private static Logger logger;

    /**
     * Installa il monitor con soglia di default (10 secondi).
     */
    public static void install(JFrame frame) {
        // Delegates with 10000 ms, which matches the initial value of thresholdMs.
        install(frame, 10000);
    }

    /**
     * Installa il monitor con soglia personalizzata.
     * @param frame finestra principale
     * @param thresholdMillis soglia in ms (default: 10000)
     */
    public static void install(JFrame frame, long thresholdMillis) {
        if (installed) {
            System.out.println("? EDTMonitor già installato");
            return;
        }

        thresholdMs = thresholdMillis;
        logger = new DaoLogger().getLogger(EDTMonitor.class);

        // Installa RepaintManager
        RepaintManager.setCurrentManager(new EDTMonitor());

        // Installa hotkey globale
        installGlobalKey(frame);

        // Avvia watchdog thread
        watchdog = new WatchdogThread(thresholdMillis);
        // Started before installed is set; the logger and threshold are already assigned when its
        // run method logs the start message.
        watchdog.start();

        installed = true;
        logger.info("EDT Monitor installato - Soglia: " + (thresholdMillis) + "ms (" + (thresholdMillis/1000.0) + "s)");

        // Notifica visibile in GUI (Thread-safe)
        showStartupNotification();
    }

    /**
     * Mostra una notifica grafica non-bloccante quando il monitor è attivo.
     */
    private static void showStartupNotification() {
        // Queued on the EDT, so the frame is touched only from the EDT whichever thread called
        // install.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "EDT Monitor attivo! Watchdog attivo - Soglia blocco: " + (thresholdMs/1000.0) + " secondi - Thread dump manuale: Ctrl+Shift+D", 0, false, true
                );
            }
        });
    }

    /**
     * Installa hotkey globale su JRootPane.
     */
    private static void installGlobalKey(JFrame frame) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke("ctrl shift D");

        // WHEN_IN_FOCUSED_WINDOW makes the binding fire whenever focus is anywhere inside the
        // frame's window, not only on the root pane itself.
        frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(keyStroke, "manualThreadDump");

        frame.getRootPane().getActionMap().put("manualThreadDump", new AbstractAction() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        // actionPerformed runs on the EDT; building the dump on a separate thread leaves
		        // the EDT free to keep processing events while the stacks are collected and
		        // formatted.
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                logThreadDump(true);
		            }
		        }, "ManualDump").start();
		    }
		});
    }

    /**
     * Watchdog thread che monitora l'EDT con ping periodici.
     */
    private static class WatchdogThread extends Thread {
        /**
         * Starts at construction time, so the first threshold window counts from when the watchdog
         * is created; after that, only the ping running on the EDT updates it.
         */
        private final AtomicLong lastResponseTime = new AtomicLong(System.currentTimeMillis());
        /**
         * True while a ping is queued and has not yet run, so a blocked EDT never accumulates more
         * than one queued ping.
         */
        private final AtomicBoolean checkPending = new AtomicBoolean(false);
        /**
         * Volatile so a change made from another thread is seen by the loop; within this class
         * only the interrupt handler clears it.
         */
        private volatile boolean running = true;
        /**
         * Read and written only by the watchdog thread, and it limits logging to one report per
         * stall.
         */
        private boolean alreadyNotified = false;
        private final long threshold;

        public WatchdogThread(long thresholdMillis) {
            super("EDT-Watchdog");
            this.threshold = thresholdMillis;
            // As a daemon thread, it lets the JVM exit while this loop is still sleeping.
            setDaemon(true); // Non blocca shutdown applicazione
        }

        @Override
        public void run() {
            logger.info("EDT Watchdog avviato (soglia: " + (threshold/1000.0) + "s)");

            while (running) {
                try {
                    // Controlla ogni secondo
                    Thread.sleep(1000);

                    // Invia check all'EDT se non c'è già uno pending
                    if (!checkPending.get()) {
                        checkPending.set(true);

                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // This runs on the EDT only after the events queued ahead of it,
                                // so its timestamp marks the last moment the EDT was responsive.
                                lastResponseTime.set(System.currentTimeMillis());
                                checkPending.set(false);
                            }
                        });
                    }

                    // Controlla se l'EDT ha risposto entro la soglia
                    long timeSinceLastResponse = System.currentTimeMillis() - lastResponseTime.get();

                    // Example with a 10000 ms threshold. The EDT blocks right after a ping at t=0.
                    // The check at about t=11s sees 11000 > 10000 and logs. Later checks skip
                    // logging because alreadyNotified is set. Once the queued ping finally runs,
                    // the next check falls below the threshold and clears the flag.
                    if (timeSinceLastResponse > threshold) {
                        // EDT non risponde da troppo tempo!
                        if (!alreadyNotified) {
                            alreadyNotified = true;

                            // Cattura stack trace dell'EDT
                            Thread edtThread = findEDT();
                            // When no thread matches the EDT names, nothing is logged, yet
                            // alreadyNotified stays true until the EDT answers again.
                            if (edtThread != null) {
                                // Captured while the EDT is still stuck, so the trace shows where
                                // it is blocked.
                                StackTraceElement[] edtStack = edtThread.getStackTrace();
                                long blockDuration = timeSinceLastResponse;

                                logEDTBlock(blockDuration, edtStack);
                            }
                        }
                    } else {
                        // EDT ha risposto, reset flag
                        alreadyNotified = false;
                    }

                } catch (InterruptedException e) {
                    // Interruption is the only path in this class that ends the loop; any other
                    // exception is logged and the loop carries on with the next second.
                    running = false;
                } catch (Exception e) {
                    logger.error("Errore nel watchdog EDT", e);
                }
            }

            logger.info("EDT Watchdog terminato");
        }

        /**
         * Trova il thread EDT.
         */
        private Thread findEDT() {
            // Thread.getAllStackTraces covers every live thread; the method returns the first name
            // match in the set's iteration order, or null when none match.
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            for (Thread t : threads) {
                if (t.getName().contains("AWT-EventQueue") || t.getName().equals("AWT-EventDispatch")) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Log stack trace EDT quando rileva blocco.
     */
    private static void logEDTBlock(long elapsed, StackTraceElement[] edtStack) {
        try {
            StringBuilder logMessage = new StringBuilder();

            logMessage.append("\n");
            logMessage.append("================================================================================\n");
            logMessage.append("??? BLOCCO EDT RILEVATO ???\n");
            logMessage.append("================================================================================\n");
            logMessage.append("Durata blocco: ").append(elapsed).append("ms (")
                      .append(String.format("%.2f", elapsed/1000.0)).append(" secondi)\n");
            logMessage.append("Data/Ora: ").append(new Date()).append("\n");
            logMessage.append("================================================================================\n\n");

            // Stack trace EDT
            logMessage.append("STACK TRACE EDT:\n");
            logMessage.append("--------------------------------------------------------------------------------\n");

            if (edtStack != null && edtStack.length > 0) {
                for (int i = 0; i < edtStack.length; i++) {
                    StackTraceElement element = edtStack[i];
                    // JDK frames (java., javax., sun., com.sun.) get four spaces, the same width
                    // as the ">>> " marker, so application frames stand out while the columns stay
                    // aligned.
                    String className = element.getClassName();

                    // Evidenzia righe dell'applicazione
                    if (className.startsWith("java.") ||
                        className.startsWith("javax.") ||
                        className.startsWith("sun.") ||
                        className.startsWith("com.sun.")) {
                        logMessage.append("    ");
                    } else {
                        logMessage.append(">>> ");
                    }

                    logMessage.append(element).append("\n");
                }
            } else {
                logMessage.append("(Stack trace non disponibile)\n");
            }

            logMessage.append("\n");

            // Snapshot completo di tutti i thread
            logMessage.append("================================================================================\n");
            logMessage.append("THREAD DUMP COMPLETO\n");
            logMessage.append("================================================================================\n\n");

            // This dump is taken slightly after edtStack, so the EDT's entry here can differ if
            // the EDT has moved on in between.
            String fullDump = generateThreadDumpText();
            logMessage.append(fullDump);

            logMessage.append("\n");
            logMessage.append("================================================================================\n");
            logMessage.append("FINE BLOCCO EDT\n");
            logMessage.append("================================================================================\n");

            // The same text goes to the logger at error level and to standard error.
            logger.error(logMessage.toString());
            System.err.println(logMessage.toString());

        } catch (Exception e) {
            // Formatting failures are logged and printed rather than thrown, so they never
            // propagate to the caller.
            logger.error("Errore durante logging blocco EDT", e);
            e.printStackTrace();
        }
    }

    /**
     * Log completo thread dump.
     */
    private static void logThreadDump(boolean manual) {
        try {
            StringBuilder logMessage = new StringBuilder();

            logMessage.append("\n");
            logMessage.append("================================================================================\n");
            if (manual) {
                logMessage.append("THREAD DUMP MANUALE (Ctrl+Shift+D)\n");
            } else {
                logMessage.append("THREAD DUMP\n");
            }
            logMessage.append("================================================================================\n");
            logMessage.append("Data/Ora: ").append(new Date()).append("\n");
            logMessage.append("================================================================================\n\n");

            String fullDump = generateThreadDumpText();
            logMessage.append(fullDump);

            logMessage.append("\n");
            logMessage.append("================================================================================\n");
            logMessage.append("FINE THREAD DUMP\n");
            logMessage.append("================================================================================\n");

            // A manual dump is logged at warn level, any other at info.
            if (manual) {
                logger.warn(logMessage.toString());
            } else {
                logger.info(logMessage.toString());
            }

            System.out.println("Thread dump " + (manual ? "manuale " : "") + "completato - vedi log");

        } catch (Exception e) {
            logger.error("Errore durante generazione thread dump", e);
            e.printStackTrace();
        }
    }

    private static String generateThreadDumpText() {
        StringBuilder sb = new StringBuilder();

        // Ottieni tutti i thread e il loro stack trace
        java.util.Map<Thread, StackTraceElement[]> allThreads = Thread.getAllStackTraces();

        // Trova e mostra l'EDT per primo
        Thread edtThread = findEDT(allThreads.keySet());
        // The EDT is removed from the map after it is printed, so it is not repeated in the sorted
        // list and is not counted in the total below.
        if (edtThread != null) {
            appendThread(sb, edtThread, allThreads.get(edtThread), true);
            allThreads.remove(edtThread);
        } else {
            sb.append("? EDT NON TROVATO!\n\n");
        }

        // Mostra tutti gli altri thread
        sb.append("\n").append(repeatChar('-', 80)).append("\n");
        // This count covers only the remaining threads, because the EDT has already been removed.
        sb.append("ALTRI THREAD (").append(allThreads.size()).append(" totali):\n");
        sb.append(repeatChar('-', 80)).append("\n");

        // Ordina per nome per leggibilità
        java.util.List<Thread> sortedThreads = new java.util.ArrayList<Thread>(allThreads.keySet());
        // String.compareTo orders by UTF-16 code units, so names starting with uppercase letters
        // sort before lowercase ones.
        java.util.Collections.sort(sortedThreads, new java.util.Comparator<Thread>() {
            public int compare(Thread t1, Thread t2) {
                return t1.getName().compareTo(t2.getName());
            }
        });

        for (Thread t : sortedThreads) {
            appendThread(sb, t, allThreads.get(t), false);
        }

        return sb.toString();
    }

    /**
     * Trova il thread EDT.
     */
    private static Thread findEDT(Set<Thread> threads) {
        for (Thread t : threads) {
            // Applies the same name test as the watchdog's findEDT, but to the given set instead
            // of a fresh snapshot.
            if (t.getName().contains("AWT-EventQueue") || t.getName().equals("AWT-EventDispatch")) {
                return t;
            }
        }
        return null;
    }

    private static void appendThread(StringBuilder sb, Thread thread, StackTraceElement[] stack, boolean isEDT) {
        if (isEDT) {
            // The EDT's block sits between two 80-character banner lines so it can be found
            // quickly in a long dump.
            sb.append("\n").append(repeatChar('?', 80)).append("\n");
            sb.append(">>> EVENT DISPATCH THREAD (EDT) <<<\n");
            sb.append(repeatChar('?', 80)).append("\n");
        }

        sb.append("\nThread: ").append(thread.getName()).append("\n");
        sb.append("  ID: ").append(thread.getId()).append("\n");
        sb.append("  State: ").append(thread.getState()).append("\n");
        sb.append("  Priority: ").append(thread.getPriority()).append("\n");
        sb.append("  Daemon: ").append(thread.isDaemon()).append("\n");

        // A null or empty array prints as no stack trace instead of an empty section.
        if (stack != null && stack.length > 0) {
            sb.append("  Stack trace:\n");
            for (int i = 0; i < stack.length; i++) {
                sb.append("    at ").append(stack[i]).append("\n");
            }
        } else {
            sb.append("  (no stack trace)\n");
        }

        if (isEDT) {
            sb.append(repeatChar('?', 80)).append("\n");
        }
    }

    @Override
    public void paintDirtyRegions() {
        // Only delegates to the standard RepaintManager, so installing this manager leaves
        // painting unchanged.
        super.paintDirtyRegions();
    }

    private static String repeatChar(char c, int count) {
        // Builds a string of count copies of c; a negative count makes the array allocation throw.
        char[] chars = new char[count];
        java.util.Arrays.fill(chars, c);
        return new String(chars);
    }
}
