package it.dao.util.log;

import org.apache.log4j.Logger;

/**
 * Log applicativo delle procedure (pubblicazioni, sincronizzazioni, connessioni remote):
 * scrive sul logger log4j "DaoAppLogger".
 */
public class DaoAppLogger {

	/**
	 * Obtained through DaoLogger so its static setup gives log4j a console appender when none is
	 * configured.
	 */
	private static final Logger LOG = new DaoLogger().getLogger(DaoAppLogger.class);

	private DaoAppLogger() {
	}

	public static void info(String msg) {
		LOG.info(msg);
	}

	public static void warn(String msg) {
		LOG.warn(msg);
	}

	public static void error(String msg) {
		LOG.error(msg);
	}
}
