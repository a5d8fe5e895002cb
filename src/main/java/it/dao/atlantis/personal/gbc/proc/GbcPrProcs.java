/*
 * Helpers for exchanging commands with an external GBC endpoint, which is reached in one of two
 * ways. getConnection parses the JSON kept in the "GBC_SETUP" registry row into a
 * GbcWebSocketConnectionData. sendCommand uses that data to open a TCP socket, send one line and
 * collect reply lines until a deadline. sendPyCommand instead runs a Python script and exchanges
 * data through gbc/request.xml and gbc/response.xml. Both senders append diagnostics to the
 * StringBuilder log supplied by the caller.
 */
package it.dao.atlantis.personal.gbc.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class GbcPrProcs {
	
	/**
	 * When the registry row does not exist, no exception is thrown and the result keeps its
	 * defaults: an empty address, port 0 and timeout 0.
	 */
	public static GbcWebSocketConnectionData getConnection(Connection conn, String ditta) throws Exception {
		GbcWebSocketConnectionData result = new GbcWebSocketConnectionData();
		
		BaEnRegistroAz enReg = new BaEnRegistroAz(conn, ditta, "GBC_SETUP");
		if (enReg.Exists()) {
			String json = (String) enReg.GetField("RZ_VALORE", "");
			ObjectMapper mapper = new ObjectMapper();
	    	HashMap<String, String> map = mapper.readValue(json, HashMap.class);
	    	// Missing "indirizzo" or "porta" keys raise an exception, while "timeout" is optional.
	    	if (!map.containsKey("indirizzo")) {
	    		throw new Exception("Indirizzo connessione non definito");
	    	} else if (!map.containsKey("porta")) {
	    		throw new Exception("Porta connessione non definita");
	    	}
	    	result.address = DaoString.getNotNullString(map.get("indirizzo"));
	    	// Integer.valueOf throws NumberFormatException if the port text is blank or
	    	// non-numeric.
	    	result.port = Integer.valueOf(DaoString.getNotNullString(map.get("porta")));
	    	String timeOut = DaoString.getNotNullString(map.get("timeout")).trim();
	    	// The timeout is in milliseconds: for {"indirizzo":"h","porta":"9000"} it becomes
	    	// 15000, and for "timeout":" 500 " the trimmed value gives 500.
	    	result.timeout = timeOut.length() == 0 ? 15000 : Integer.valueOf(timeOut);
	    }
		return result;
	}

	/**
	 * Returns "" whenever the script exits non-zero, in which case the script's output is appended
	 * to the log, or when an IOException or InterruptedException occurs, in which case only a
	 * stack trace is printed and the log is left untouched.
	 */
	public static String sendPyCommand(String commando, StringBuilder log) {
        ProcessBuilder processBuilder;
        String result = "";
		// The script path is built from user.dir, and the relative gbc/ file paths also resolve
		// against user.dir, so both refer to the same folder.
		processBuilder = new ProcessBuilder("python", System.getProperty("user.dir")+"\\gbc\\client.py");
		// Merging stderr into stdout lets a single reader drain all the output before waitFor, so
		// the child process never blocks on a full pipe.
		processBuilder.redirectErrorStream(true);
        try {
        	// Old files are deleted first, so a run whose script writes no response fails on the
        	// read below instead of returning a stale reply.
        	FileUtils.deleteQuietly(new File("gbc/request.xml"));
        	FileUtils.deleteQuietly(new File("gbc/response.xml"));
        	FileUtils.writeStringToFile(new File("gbc/request.xml"), commando, StandardCharsets.UTF_8);
			Process process = processBuilder.start();

			BufferedReader reader = new BufferedReader(
		        new InputStreamReader(process.getInputStream()));
			String output = "";
			String line;
			while ((line = reader.readLine()) != null) {
				output += line + System.lineSeparator();
			}
			int exitCode = process.waitFor();
			if (exitCode == 0) {
				// The response is read with the platform default charset, while the request above
				// is written as UTF-8.
				result = FileUtils.readFileToString(new File("gbc/response.xml"));
			} else {
				log.append(output);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The connect timeout from the registry is reused as the total budget for reading the reply,
	 * and every exception reaches the caller after being logged.
	 */
	public static String sendCommand(String ditta, String commando, StringBuilder log) throws IOException, Exception {
		Socket s = new Socket();
		PrintWriter sockWriter = null;
		BufferedReader sockReader = null;
		String fullResponse = "";
		try {
			// If the registry row is absent, the timeout is 0, so endTime equals startTime, the
			// read loop never runs and the response is empty.
			GbcWebSocketConnectionData conn = GbcPrProcs.getConnection(DaoSingletonObjectProvider.getJMainFrame().getConnection(), ditta);
			try {
				s.connect(new InetSocketAddress(conn.address, conn.port), conn.timeout);
				log.append("Connected").append(System.lineSeparator());
				// The writer is built on the raw stream with the platform default encoding, while
				// replies are decoded as UTF-8; println appends a line separator after the
				// command.
				sockWriter = new PrintWriter(s.getOutputStream(), true);
				sockReader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				log.append("Message:").append(System.lineSeparator()).append(commando).append(System.lineSeparator());
				sockWriter.println(commando);
				sockWriter.flush();
				log.append("Message send").append(System.lineSeparator());
				long startTime = System.currentTimeMillis();
				// For example, with a timeout of 15000 reading stops at most about 15 seconds
				// after the message has been sent.
				long endTime = startTime + conn.timeout;
				String response;
				// Each read waits at most until the deadline, so a silent peer ends the loop.
				// The lines are joined without separators.
				while (System.currentTimeMillis() < endTime) {
					// Math.max keeps the value at 1 or more, because setSoTimeout(0) would mean an
					// unlimited wait when the remaining time rounds down to zero.
					s.setSoTimeout((int) Math.max(1, endTime - System.currentTimeMillis()));
					try {
						response = sockReader.readLine();
					} catch (SocketTimeoutException te) {
						break;
					}
					// A null line means the peer has closed its output, so the reply is complete.
					if (response == null) {
						break;
					}
					fullResponse += response;
				}
				log.append("Response:").append(System.lineSeparator()).append(fullResponse);
				return fullResponse;
			} catch (IOException ex) {
				log.append(ex.getMessage()).append(System.lineSeparator());
				throw ex;
			} finally {
				if (sockReader != null) {
					sockReader.close();
				}
				if (sockWriter != null) {
					sockWriter.close();
				}
				if (s != null) {
					if (!s.isClosed()) {
						s.close();
					}
				}
			}
		} catch (ConnectException ex) {
			// The outer handlers pass every exception on unchanged, including any failure from
			// getConnection, which runs outside the inner try.
			throw ex;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
    }
}
