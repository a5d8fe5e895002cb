package it.dao.util.log;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Accesso ai logger log4j del programma. Se log4j non e' configurato (nessun appender sul root
 * logger e nessun log4j.properties), i messaggi vanno sulla console.
 */
public class DaoLogger {

	static {
		// Runs once, when the class loads, and adds the console appender only if nothing
		// configured log4j first.
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			BasicConfigurator.configure();
	}

	/** Il logger della classe. */
	public Logger getLogger(Class<?> classe) {
		return Logger.getLogger(classe);
	}
}
