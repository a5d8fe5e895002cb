package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.beans.PropertyVetoException;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Finestra interna del desktop che, se modale, blocca le altre finestre del desktop finche' non
 * viene chiusa: setVisible(true) ritorna solo alla chiusura, come per una JDialog modale.
 * Se non e' gia' stata aggiunta a un desktop, si apre su quello della finestra principale, al
 * centro.
 */
public class DaoModalInternalFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Le finestre modali stanno sopra le altre ma sotto le finestre di messaggio interne
	 * (JOptionPane, al livello MODAL_LAYER): livello BASE_LAYER + 2 * profondita', con il pannello
	 * di blocco un livello sotto.
	 */
	private static final int BASE_LAYER = JLayeredPane.PALETTE_LAYER;

	/** Finestre modali aperte una sopra l'altra. */
	private static int s_modalDepth = 0;

	/**
	 * Mentre una finestra modale e' aperta, le finestre interne aggiunte al desktop (anteprime,
	 * schede aperte dalla finestra modale) vanno al suo livello, sopra il pannello di blocco.
	 */
	private static final ContainerListener s_raiseListener = new ContainerAdapter()
	{
		@Override
		public void componentAdded(ContainerEvent e)
		{
			Component c = e.getChild();
			if (s_modalDepth > 0 && c instanceof JInternalFrame && e.getContainer() instanceof JLayeredPane)
			{
				int top = BASE_LAYER + 2 * s_modalDepth;
				if (JLayeredPane.getLayer((JComponent) c) < top)
				{
					((JLayeredPane) e.getContainer()).setLayer(c, top, 0);
				}
			}
		}
	};

	private boolean p_modal = false;
	private boolean p_open = false;
	private JComponent p_blocker = null;
	private SecondaryLoop p_loop = null;
	private CountDownLatch p_latch = null;

	public DaoModalInternalFrame()
	{
		super("", true, true, false, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosed(InternalFrameEvent e)
			{
				endModal();
			}
		});
	}

	public void setModal(boolean modal)
	{
		p_modal = modal;
	}

	public boolean isModal()
	{
		return p_modal;
	}

	@Override
	public void setVisible(final boolean visible)
	{
		if (!visible)
		{
			super.setVisible(false);
			endModal();
			return;
		}
		if (!p_modal)
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				open();
			}
			else
			{
				SwingUtilities.invokeLater(this::open);
			}
			return;
		}
		if (SwingUtilities.isEventDispatchThread())
		{
			// The secondary loop keeps dispatching events while this call waits, so the frame
			// stays usable and can be closed.
			p_loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			open();
			// Without a desktop, open() has already ended the modality, and entering the loop then
			// would never return.
			if (p_open)
			{
				// Smista gli eventi finche' la finestra non viene chiusa
				p_loop.enter();
			}
		}
		else
		{
			// Off the event thread the caller blocks on the latch, which endModal releases.
			p_latch = new CountDownLatch(1);
			SwingUtilities.invokeLater(this::open);
			try
			{
				p_latch.await();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Mette la finestra sul desktop (quello della finestra principale se non ne ha uno), al
	 * centro, sopra le altre; se modale copre le altre finestre con un pannello che ne blocca il
	 * mouse.
	 */
	private void open()
	{
		JDesktopPane desktop = getDesktopPane();
		if (desktop == null && DaoSingletonObjectProvider.getJMainFrame() != null)
		{
			desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
			desktop.add(this);
		}
		if (p_modal && desktop != null)
		{
			if (s_modalDepth == 0)
			{
				// One listener serves all nesting levels: it is added at the first modal frame and
				// removed when the depth returns to 0.
				desktop.addContainerListener(s_raiseListener);
			}
			s_modalDepth++;
			int layer = BASE_LAYER + 2 * s_modalDepth;
			p_blocker = new JComponent()
			{
				private static final long serialVersionUID = 1L;
			};
			p_blocker.setOpaque(false);
			// The empty listeners make the blocker take the mouse events, so frames below it get
			// no clicks.
			p_blocker.addMouseListener(new MouseAdapter()
			{
			});
			p_blocker.addMouseMotionListener(new MouseAdapter()
			{
			});
			p_blocker.setBounds(0, 0, Math.max(desktop.getWidth(), 1), Math.max(desktop.getHeight(), 1));
			// One layer below this frame: above every other frame and under this one.
			desktop.add(p_blocker, Integer.valueOf(layer - 1));
			desktop.setLayer(this, layer);
		}
		if (getWidth() == 0 || getHeight() == 0)
		{
			pack();
		}
		if (desktop != null)
		{
			Dimension d = desktop.getSize();
			// A desktop not yet laid out has size 0, and then the frame keeps its position.
			if (d.width > 0 && d.height > 0)
			{
				setLocation(Math.max(0, (d.width - getWidth()) / 2), Math.max(0, (d.height - getHeight()) / 2));
			}
		}
		// Set before showing, so a close while opening still reaches endModal.
		p_open = true;
		super.setVisible(true);
		toFront();
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			// la selezione puo' essere rifiutata: la finestra resta comunque aperta
		}
		if (desktop == null)
		{
			// Senza desktop la finestra non puo' essere mostrata: non si resta in attesa
			endModal();
		}
	}

	/**
	 * Toglie il blocco delle altre finestre e fa ritornare setVisible(true).
	 */
	private void endModal()
	{
		// endModal runs both from setVisible(false) and from internalFrameClosed, and this guard
		// makes the depth drop once per open.
		if (!p_open)
		{
			return;
		}
		p_open = false;
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				if (p_blocker != null)
				{
					java.awt.Container parent = p_blocker.getParent();
					if (parent != null)
					{
						parent.remove(p_blocker);
						parent.repaint();
					}
					p_blocker = null;
					s_modalDepth = Math.max(0, s_modalDepth - 1);
					if (s_modalDepth == 0 && parent != null)
					{
						parent.removeContainerListener(s_raiseListener);
					}
				}
				if (p_loop != null)
				{
					p_loop.exit();
					p_loop = null;
				}
				if (p_latch != null)
				{
					p_latch.countDown();
					p_latch = null;
				}
			}
		};
		if (EventQueue.isDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}
}
