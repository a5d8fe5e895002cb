package it.dao.atlantis.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * Stream di scrittura che conta i byte scritti e, dopo ogni scrittura, avvisa un listener
 * (sorgente dell'evento: lo stream stesso, da cui leggere {@link #getByteCount()}).
 */
public class DownloadCountingOutputStream extends CountingOutputStream {

	private ActionListener p_listener = null;

	public DownloadCountingOutputStream(OutputStream out) {
		super(out);
	}

	/** Il listener avvisato dopo ogni blocco scritto (null: nessuno). */
	public void setListener(ActionListener listener) {
		p_listener = listener;
	}

	@Override
	protected void afterWrite(int n) throws IOException {
		// The superclass updates the count first, so the listener already sees this block in
		// getByteCount.
		super.afterWrite(n);
		// Zero-byte writes send no event. The listener runs on the writing thread, and its runtime
		// exceptions leave write.
		if (p_listener != null && n > 0) {
			p_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "write"));
		}
	}
}
