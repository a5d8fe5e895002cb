/*
 * Collects all the output of a file synchronisation run as text in one StringBuilder, one line per
 * message, instead of printing it. The caller reads the whole log through getResult once the run
 * has ended.
 */
package it.dao.atlantis.util.file.sync;

/**
 * Implementazione della user interface sincronizzazione file.
 *
 */
public class FileSyncProcessorUserInterface implements FileSyncProcessor.UserInterface {

    /**
     * Set by writeInfoTicker and cleared by endInfoTicker, so the closing line break is added only
     * after at least one ticker dot.
     */
    boolean tickerStarted;
    private StringBuilder p_result = new StringBuilder();

    @Override
    public void writeInfo(String message) {
        p_result.append(message).append(System.lineSeparator());
    }

    @Override
    public void writeInfoTicker() {
        p_result.append(".").append(System.lineSeparator());
        tickerStarted = true;
    }

    @Override
    public void endInfoTicker() {
        if (!tickerStarted) {
            return;
        }
        p_result.append(System.lineSeparator());
        tickerStarted = false;
    }

    @Override
    public void writeDebug(String message) {
        p_result.append(message).append(System.lineSeparator());
    }

    @Override
    public void listItem(String relativePath, FileSyncProcessor.DiffStatus diffStatus) {
        p_result.append(diffStatus.code + "  " + relativePath).append(System.lineSeparator());
    }

    public StringBuilder getResult() {
        return p_result;
    }
}
