/*
 * Downloads a URL into a local file, optionally showing progress in the main frame. The
 * constructor only stores the URL and target file. download opens the connection through
 * openConnectionFollowingRedirects, which checks the HTTP status. It then copies the body through
 * a counting stream into the file. When a size is known and progress is requested,
 * ProgressListener turns the stream's byte count into kilobytes for a progress bar created
 * beforehand and completed afterwards.
 */
package it.dao.atlantis.util;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class UtDownloadFile{
	private String p_url;
	private String p_downFile;
	
	/**
	 * Costruttore
	 * @param url
	 * @param downFile
	 * @throws IOException
	 * @throws Exception
	 */
	public UtDownloadFile(String url, String downFile) throws IOException, Exception{
		// Nothing is checked here, so a bad URL or unwritable target only fails inside download.
		p_url = url;
		p_downFile = downFile;
	}
	
	/**
	 * Download
	 * @param showProgress
	 * @return
	 * @throws IOException
	 * @throws Exception
	 */
	public File download(boolean showProgress) throws IOException, Exception{

		File fl= new File(p_downFile);
		URL dl = new URL(p_url);

		// Segue fino a 5 redirect
		URLConnection conn = openConnectionFollowingRedirects(dl);

		long contentLength = conn.getContentLengthLong();
		// Bytes become whole kilobytes, e.g. 5,000,000 bytes gives 4882. An unknown length (-1) or
		// a body under 1024 bytes gives no usable range, so no bar is shown.
		int lengthKb = (contentLength > 0) ? (int)(contentLength / 1024) : -1;

		// Try-with-resources closes the counting stream, then the file stream, then the input,
		// even if the copy fails.
		try (InputStream is = conn.getInputStream();
		     OutputStream os = new FileOutputStream(fl);
		     DownloadCountingOutputStream dcount = new DownloadCountingOutputStream(os)) {

			int prBar = -1;
			boolean progress = showProgress && lengthKb > 0;
			if (progress) {
				prBar = DaoSingletonObjectProvider.getJMainFrame()
						.progressBarAdd("Download: " + fl.getName(), 0, lengthKb);
				dcount.setListener(new ProgressListener(prBar));
			}

			IOUtils.copy(is, dcount);
			dcount.flush();

			// The bar is completed only after a successful copy, because an exception skips this
			// step.
			if (progress) {
				DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prBar);
			}
		}

		return fl;
	}
	
	/**
	 * Segue fino a 5 redirect 3xx e ritorna la connessione alla URL finale.
	 * @param url
	 * @return
	 * @throws IOException
	 */
	private URLConnection openConnectionFollowingRedirects(URL url) throws IOException{
		final int maxRedirects = 5;
		URL current = url;
		// At most five connections are opened: a chain of four redirects still succeeds on the
		// fifth, while a fifth redirect ends in the exception below.
		for(int i = 0; i < maxRedirects; i++){
			URLConnection conn = current.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Non-HTTP URLs, such as file URLs, have no status code and are returned as they are.
			if(!(conn instanceof HttpURLConnection)) return conn;
			HttpURLConnection http = (HttpURLConnection)conn;
			// HttpURLConnection follows redirects only within the same protocol, so a switch such
			// as http→https still arrives here as a 3xx and is handled by the loop.
			http.setInstanceFollowRedirects(true);
			int code = http.getResponseCode();
			if(code==HttpURLConnection.HTTP_MOVED_PERM
				|| code==HttpURLConnection.HTTP_MOVED_TEMP
				|| code==HttpURLConnection.HTTP_SEE_OTHER
				|| code==307 || code==308){
				String loc = http.getHeaderField("Location");
				http.disconnect();
				if(loc==null) throw new IOException("Redirect senza header Location");
				// Resolving against the current URL lets a relative Location header work.
				current = new URL(current, loc);
				continue;
			}
			// Status codes of 400 and above fail. Any other non-redirect code is returned to the
			// caller.
			if(code>=400) throw new IOException("HTTP " + code + " scaricando " + current);
			return conn;
		}
		throw new IOException("Troppi redirect per " + url);
	}
	
	/**
	 * Listener
	 */
	private class ProgressListener implements ActionListener {

		/**
		 * Id of the main-frame progress bar returned by progressBarAdd.
		 */
		private int p_nProgress;

		/**
		 * Costruttore
		 * @param nProgress
		 */
		public ProgressListener(int nProgress) {
			p_nProgress = nProgress;
		}

		/**
		 * Listener
		 * @param e
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Expects events whose source is the counting stream, and reads its running byte
			// total.
			long count = ((DownloadCountingOutputStream)e.getSource()).getByteCount();
			// Converting to kilobytes matches the 0..lengthKb range the bar was created with.
			int kByte = (int)(count / 1024);
			DaoSingletonObjectProvider.getJMainFrame().progressBarValue(p_nProgress, kByte);
		}
	}
}
