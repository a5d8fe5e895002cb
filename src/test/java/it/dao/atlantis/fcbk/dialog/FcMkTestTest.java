/*
 * The JUnit test runs main in a second JVM through HttpsStandIn and passes only if that JVM's
 * output holds the success line. main starts a GraphServer with one user token and two pages,
 * opens FcMkTest on a new database, and posts two texts by clicking the form's button. It then
 * reads each page's feed over HTTPS, swaps the stored token and expects the OAuth refusal.
 */
package it.dao.atlantis.fcbk.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.HttpsStandIn;
import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEditArea;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.restfb.exception.FacebookOAuthException;

import standin.GraphServer;

/**
 * Facebook through FcMkTest (Graph API by RestFB) against the Graph stand-in at graph.facebook.com (127.0.0.3:443,
 * main below in a second JVM, HttpsStandIn): with the user token of the register two texts are posted on the page
 * the code names and not on the other page of the user; a wrong token is refused with Graph's OAuth error.
 */
class FcMkTestTest {

	private static final String PAGINA = "1145442145466258";

	@Test
	void postPubblicati() throws Exception {
		// The second JVM's output is both the pass signal and the failure message, since main
		// prints any error's stack trace to it.
		String uscita = HttpsStandIn.esegui(getClass(), "graph.facebook.com", "127.0.0.3");
		assertTrue(uscita.contains("FACEBOOK OK"), uscita);
	}

	/**
	 * Every path ends in System.exit(0), so the result reaches the test only through the printed
	 * text, never through the exit code.
	 */
	public static void main(String[] args) {
		try {
			GraphServer.main(new String[] { "127.0.0.3:443", "utente", PAGINA + ":Negozio,222:Altra" });
			// The database directory is removed first so the register holds just the token
			// inserted below.
			FileUtils.deleteDirectory(new File("target/test-facebook"));
			RemoteTestMain main = RemoteTestMain.open("test-facebook");
			Statement st = main.getConnection().createStatement();
			st.executeUpdate("INSERT INTO REGISTRO (RE_CODICE, RE_VALORE) VALUES ('FB_ACCESS_TOKEN', 'utente')");
			FcMkTest w = (FcMkTest) main.apri("it.dao.atlantis.fcbk.dialog.FcMkTest");
			DaoEditArea testo = RemoteTestMain.campo(w, "daoEditArea1");
			DaoButton post = RemoteTestMain.campo(w, "daoButton2");
			for (String s : new String[] { "Saldi di gennaio", "Nuovi arrivi" }) {
				// Setting the text and clicking run in one event-thread task, so each click posts
				// the text just set.
				SwingUtilities.invokeAndWait(() -> {
					testo.setText(s);
					post.doClick();
				});
			}
			// the edit area writes capitals
			assertEquals("{\"data\":[{\"id\":\"" + PAGINA + "_2\",\"message\":\"NUOVI ARRIVI\"},{\"id\":\"" + PAGINA
					+ "_1\",\"message\":\"SALDI DI GENNAIO\"}]}", leggi(PAGINA));
			assertEquals("{\"data\":[]}", leggi("222"));
			// The form reports the page it posted to, by name and id, through the main window's
			// messages.
			assertTrue(main.messaggi.contains("Negozio") && main.messaggi.contains(PAGINA), main.messaggi.toString());
			st.executeUpdate("UPDATE REGISTRO SET RE_VALORE = 'scaduto' WHERE RE_CODICE = 'FB_ACCESS_TOKEN'");
			// invokeAndWait wraps an exception thrown on the event thread in
			// InvocationTargetException, so the OAuth error is read from its cause.
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(post::doClick));
			assertTrue(e.getCause() instanceof FacebookOAuthException && e.getCause().getMessage().contains("Invalid OAuth access token"),
					String.valueOf(e.getCause()));
			SwingUtilities.invokeAndWait(main::dispose);
			System.out.println("FACEBOOK OK");
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			System.exit(0);
		}
	}

	/**
	 * Reads a page's feed from graph.facebook.com, the host the form posts to, which here answers
	 * from the GraphServer started in main.
	 */
	private static String leggi(String pagina) throws Exception {
		try (InputStream in = new URL("https://graph.facebook.com/v2.5/" + pagina + "/feed").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
