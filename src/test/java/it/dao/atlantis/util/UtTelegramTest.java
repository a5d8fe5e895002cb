/*
 * Sends images to Telegram through VenusPrProcs and checks what arrives. The JUnit test runs main
 * in a second JVM through HttpsStandIn, with api.telegram.org directed to a local server, and
 * passes only if that JVM prints TELEGRAM OK. main starts TelegramServer, which saves the received
 * photos in target/test-telegram-foto. It then sends two images with the accepted token and one
 * with a different token, and checks the saved files and the messages the program showed.
 */
package it.dao.atlantis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.HttpsStandIn;
import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.personal.venus.proc.VenusPrProcs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import standin.TelegramServer;

/**
 * Telegram through UtTelegram as VenusPrProcs sends a document's image, against the Bot API stand-in at
 * api.telegram.org (127.0.0.2:443, main below in a second JVM, HttpsStandIn): two photos to two chats arrive as
 * PNG, a wrong bot token gives the code's error message with Telegram's refusal.
 */
class UtTelegramTest {

	@Test
	void fotoInviate() throws Exception {
		// The second JVM's output, which the assertion message shows when the test fails.
		String uscita = HttpsStandIn.esegui(getClass(), "api.telegram.org", "127.0.0.2");
		assertTrue(uscita.contains("TELEGRAM OK"), uscita);
	}

	/**
	 * Every Throwable, including failed assertions, is printed to standard output, and the JVM
	 * always exits with 0. The parent can therefore detect success only by the printed line.
	 */
	public static void main(String[] args) {
		try {
			File dir = new File("target/test-telegram-foto");
			FileUtils.deleteDirectory(dir);
			FileUtils.deleteDirectory(new File("target/test-telegram"));
			// The address to listen on, the token it accepts, and the folder for the photos.
			TelegramServer.main(new String[] { "127.0.0.2:443", "123:bot", dir.getPath() });
			RemoteTestMain main = RemoteTestMain.open("test-telegram");
			VenusPrProcs.sendImageToTelegram("123:bot", "-100", new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), 1f);
			VenusPrProcs.sendImageToTelegram("123:bot", "@ufficio", new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), 1f);
			// No message may be shown for the two accepted sends.
			assertEquals("[]", main.messaggi.toString());
			String[] foto = dir.list();
			Arrays.sort(foto);
			// Sorted, the saved names are a running number followed by the chat.
			assertEquals("[1_-100.png, 2_@ufficio.png]", Arrays.toString(foto));
			// The second photo keeps its width of 40, so the image arrives unchanged.
			assertEquals(40, ImageIO.read(new File(dir, foto[1])).getWidth());
			VenusPrProcs.sendImageToTelegram("999:altro", "-100", new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), 1f);
			assertEquals(1, main.messaggi.size());
			// The rejected send shows one message that starts with "Errore. " and contains the
			// server's Unauthorized, and saves no file.
			assertTrue(main.messaggi.get(0).startsWith("Errore. ") && main.messaggi.get(0).contains("Unauthorized"), main.messaggi.toString());
			assertEquals(2, dir.list().length);
			SwingUtilities.invokeAndWait(main::dispose);
			System.out.println("TELEGRAM OK");
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			System.exit(0);
		}
	}
}
