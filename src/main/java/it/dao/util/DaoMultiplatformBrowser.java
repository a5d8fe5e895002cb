/*
 * Opens an address in the system browser, through the desktop browse action when available,
 * otherwise by a command chosen from the os.name property.
 */
package it.dao.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Apre un indirizzo nel browser di sistema, su Windows, macOS e Linux.
 */
public class DaoMultiplatformBrowser
{
	public static void openBrowser(String url) throws IOException
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		}
		catch (URISyntaxException e)
		{
			// A malformed address fails only on the desktop path; the command fallback passes it
			// on unchecked.
			throw new IOException("Indirizzo non valido: " + url, e);
		}
		String os = System.getProperty("os.name", "").toLowerCase();
		String[] cmd;
		if (os.startsWith("win"))
		{
			cmd = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		}
		else if (os.contains("mac"))
		{
			cmd = new String[] { "open", url };
		}
		else
		{
			cmd = new String[] { "xdg-open", url };
		}
		// The process is started but not awaited, so a failing command is not reported.
		new ProcessBuilder(cmd).start();
	}
}
