/*
 * Mutable holder filled by GbcPrProcs.getConnection; the timeout is in milliseconds.
 */
package it.dao.atlantis.personal.gbc.proc;

public class GbcWebSocketConnectionData {
	
	public String address = "";
	public int port = 0;
	public int timeout = 0;

}
