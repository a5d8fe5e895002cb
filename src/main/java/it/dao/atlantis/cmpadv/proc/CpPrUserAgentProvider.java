package it.dao.atlantis.cmpadv.proc;

import java.util.concurrent.ThreadLocalRandom;

/**
 * User-Agent delle richieste HTTP della scansione dei siti dei concorrenti: uno standard (per le
 * sessioni con login, che devono presentarsi sempre allo stesso modo) o uno scelto a caso fra
 * browser diffusi, perche' le pagine lette una dopo l'altra non arrivino tutte dallo stesso client.
 */
public class CpPrUserAgentProvider {

	/**
	 * STANDARD is also the first entry of USER_AGENTS, so the random choice can return it as well.
	 */
	private static final String STANDARD = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) "
			+ "Chrome/124.0.0.0 Safari/537.36";

	private static final String[] USER_AGENTS = { STANDARD,
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:125.0) Gecko/20100101 Firefox/125.0",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36 Edg/124.0.0.0",
			"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Safari/605.1.15",
			"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
			"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
			"Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:125.0) Gecko/20100101 Firefox/125.0" };

	/**
	 * There are only static members, so no instance is created.
	 */
	private CpPrUserAgentProvider() {
	}

	public static String getStandardUserAgent() {
		return STANDARD;
	}

	public static String getRandomUserAgent() {
		// With 7 entries, nextInt(7) picks an index from 0 to 6 with equal chance.
		// ThreadLocalRandom lets threads call this without sharing one generator.
		return USER_AGENTS[ThreadLocalRandom.current().nextInt(USER_AGENTS.length)];
	}
}
