package it.dao.atlantis;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * For the tests of the jobs whose host the code fixes (HTTPS on 443): a key store for the host, a trust store with
 * its certificate and a hosts file that maps the host to a loopback address. The JVM reads -Djdk.net.hosts.file only
 * at its start, so the job (the main of the test class) runs in a second JVM started with them; skipped without a
 * display or when port 443 of the address can't be bound (not root).
 */
public final class HttpsStandIn {

	private HttpsStandIn() {
	}

	/**
	 * Runs the main of the class in a second JVM that finds host at ip and trusts the key store made for it, which is
	 * also its default key store (the stand-ins serve HTTPS with it) and args[0]; returns what it wrote.
	 */
	public static String esegui(Class<?> classe, String host, String ip) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// Binding 443 first checks that the port is free and that this user may bind it;
		// try-with-resources closes the socket before the second JVM binds it.
		try (ServerSocket s = new ServerSocket()) {
			s.bind(new InetSocketAddress(ip, 443));
		} catch (Exception e) {
			assumeTrue(false, "port 443 of " + ip + " not free: " + e);
		}
		File dir = new File("target/test-" + host + "-tls").getAbsoluteFile();
		// Clears an earlier run, since keytool -genkeypair fails when the alias already exists in
		// the key store.
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		comando(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=standin", "-storetype", "PKCS12", "-ext",
				"SAN=dns:" + host, "-keystore", dir + "/key.p12", "-storepass", "changeit");
		comando(keytool, "-exportcert", "-alias", "standin", "-keystore", dir + "/key.p12", "-storepass", "changeit", "-file", dir + "/s.cer");
		comando(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", dir + "/s.cer", "-storetype", "PKCS12", "-keystore",
				dir + "/trust.p12", "-storepass", "changeit");
		// The JVM then resolves names only from this file, so localhost is kept next to the
		// mapping of host.
		Files.writeString(dir.toPath().resolve("hosts"), "127.0.0.1 localhost\n" + ip + " " + host + "\n");
		// surefire.test.class.path is used under Surefire, java.class.path otherwise. The last
		// argument becomes args[0] of the main.
		return comando(System.getProperty("java.home") + "/bin/java", "-Djdk.net.hosts.file=" + dir + "/hosts",
				"-Djavax.net.ssl.trustStore=" + dir + "/trust.p12", "-Djavax.net.ssl.trustStorePassword=changeit",
				"-Djavax.net.ssl.keyStore=" + dir + "/key.p12", "-Djavax.net.ssl.keyStorePassword=changeit", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), classe.getName(), dir + "/key.p12");
	}

	private static String comando(String... comando) throws Exception {
		Process p = new ProcessBuilder(comando).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so the child never blocks on a full pipe;
		// stderr is merged into it.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// exitValue is read only after waitFor returned true; after 120 s without exit the
		// assertion fails, with the command and its output.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS) && p.exitValue() == 0, String.join(" ", comando) + "\n" + out);
		return out;
	}
}
