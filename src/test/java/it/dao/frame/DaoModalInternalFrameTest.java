/*
 * Checks that a modal internal frame opens on the desktop of the registered main frame, in a layer
 * between palette and modal. It also checks that setVisible(true) returns only after the frame is
 * closed. A one-shot Swing timer, firing on the event thread while the modal call is still
 * running, records the desktop and layer and then disposes the frame. The test is skipped without
 * a display.
 */
package it.dao.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class DaoModalInternalFrameTest
{
	@Test
	void modalFrameOpensOnTheMainDesktopAndBlocksUntilClosed() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
		final AtomicReference<DaoJMainFrame> mf = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			DaoJMainFrame f = new DaoJMainFrame();
			f.setSize(800, 600);
			f.setVisible(true);
			// The modal frame is given no parent, so the desktop it appears on has to come from
			// this registration.
			DaoSingletonObjectProvider.setJMainFrame(f);
			mf.set(f);
		});

		final AtomicReference<JDesktopPane> desktopSeen = new AtomicReference<>();
		final AtomicReference<Integer> layerSeen = new AtomicReference<>();
		final AtomicBoolean returnedAfterClose = new AtomicBoolean(false);
		SwingUtilities.invokeAndWait(() -> {
			final DaoModalInternalFrame frm = new DaoModalInternalFrame();
			frm.setTitle("Prova");
			frm.setSize(200, 100);
			frm.setModal(true);
			Timer t = new Timer(300, e -> {
				desktopSeen.set(frm.getDesktopPane());
				layerSeen.set(JLayeredPane.getLayer(frm));
				frm.dispose();
			});
			t.setRepeats(false);
			t.start();
			// Blocks while the timer runs on the same event thread, so the values the timer stores
			// are set before this call returns.
			frm.setVisible(true);
			// ritorna solo dopo la chiusura
			returnedAfterClose.set(desktopSeen.get() != null && !frm.isVisible());
		});

		assertSame(mf.get().getDesktopPane(), desktopSeen.get());
		assertTrue(layerSeen.get() > JLayeredPane.PALETTE_LAYER && layerSeen.get() < JLayeredPane.MODAL_LAYER);
		assertTrue(returnedAfterClose.get());
		// Disposing removed the frame from the desktop.
		assertEquals(0, mf.get().getDesktopPane().getComponentCount());
		SwingUtilities.invokeAndWait(() -> {
			// Clears the shared singleton so later tests do not see this frame.
			DaoSingletonObjectProvider.setJMainFrame(null);
			mf.get().dispose();
		});
		assertFalse(mf.get().isDisplayable());
	}
}
