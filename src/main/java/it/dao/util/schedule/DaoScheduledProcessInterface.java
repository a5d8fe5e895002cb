package it.dao.util.schedule;

/**
 * Processo eseguibile dallo schedulatore: nome e parametro (testo, formato descritto da
 * getParamInfo) impostati dalla pianificazione, modalita' di notifica dell'esito, start esegue.
 */
public interface DaoScheduledProcessInterface {

	String getName();

	void setName(String name);

	String getParam();

	void setParam(String param);

	/** Descrizione del formato del parametro. */
	String getParamInfo();

	/** Descrizione del processo. */
	String getClassDescription();

	/** Modalita' di notifica dell'esito (flag a bit, secondo il processo). */
	void setNotifySuccess(int mode);

	/**
	 * When run by DaoScheduler, start runs on its single daemon thread; an Exception thrown here
	 * is logged and shown as a message, not rethrown.
	 */
	void start();
}
