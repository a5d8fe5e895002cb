// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPFile (not served by any registry): only the members this program calls.
package it.sauronsoftware.ftp4j;

/**
 * One entry of a remote directory listing, as returned by FTPClient.list.
 */
public class FTPFile {
	private final String p_name;

	FTPFile(String name) {
		p_name = name;
	}

	public String getName() {
		return p_name;
	}
}
