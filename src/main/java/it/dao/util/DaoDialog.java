package it.dao.util;

import it.dao.frame.DaoJMainFrame;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finestre di messaggio e di conferma interne al desktop del programma. Il componente indicato
 * puo' essere la finestra principale, il suo desktop o un componente di una finestra interna; se
 * non si trova un desktop la finestra di messaggio e' una normale finestra modale. Chiamabili
 * anche fuori dal thread della grafica.
 */
public class DaoDialog
{
	public static void showInternalMessageDialog(Component parent, Object message, String title, int messageType)
	{
		show(new Show()
		{
			@Override
			public int run(Component p, boolean internal)
			{
				if (internal)
				{
					JOptionPane.showInternalMessageDialog(p, message, title, messageType);
				}
				else
				{
					JOptionPane.showMessageDialog(p, message, title, messageType);
				}
				// A message box has no answer; the value returned is only there to fit Show.
				return JOptionPane.CLOSED_OPTION;
			}
		}, parent);
	}

	public static int showInternalConfirmDialog(Component parent, Object message, String title, int optionType)
	{
		return showInternalConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showInternalConfirmDialog(Component parent, Object message, String title, int optionType, int messageType)
	{
		return show(new Show()
		{
			@Override
			public int run(Component p, boolean internal)
			{
				return internal ? JOptionPane.showInternalConfirmDialog(p, message, title, optionType, messageType)
						: JOptionPane.showConfirmDialog(p, message, title, optionType, messageType);
			}
		}, parent);
	}

	public static int showInternalOptionDialog(Component parent, Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue)
	{
		return show(new Show()
		{
			@Override
			public int run(Component p, boolean internal)
			{
				return internal ? JOptionPane.showInternalOptionDialog(p, message, title, optionType, messageType, icon, options, initialValue)
						: JOptionPane.showOptionDialog(p, message, title, optionType, messageType, icon, options, initialValue);
			}
		}, parent);
	}

	/**
	 * One dialog call, run on the event thread, showing either an internal frame or a normal modal
	 * window.
	 */
	private interface Show
	{
		int run(Component parent, boolean internal);
	}

	/**
	 * Il componente su cui aprire la finestra: il desktop della finestra principale al posto della
	 * finestra principale stessa o di nessun componente.
	 */
	private static Component resolveParent(Component parent)
	{
		// Internal dialogs must sit on the desktop; the main frame itself would make them normal
		// windows.
		if (parent instanceof DaoJMainFrame)
		{
			return ((DaoJMainFrame) parent).getDesktopPane();
		}
		// With no parent and no main frame, null is kept and the dialog is a normal window with no
		// owner.
		if (parent == null && DaoSingletonObjectProvider.getJMainFrame() != null)
		{
			return DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
		}
		return parent;
	}

	private static int show(final Show show, Component parent)
	{
		final Component p = resolveParent(parent);
		// Internal dialogs need a parent that is showing inside a JDesktopPane; otherwise
		// JOptionPane cannot place them, so a normal modal window is used.
		final boolean internal = p != null && p.isShowing()
				&& (p instanceof JDesktopPane || SwingUtilities.getAncestorOfClass(JDesktopPane.class, p) != null);
		// invokeAndWait cannot be called from the event thread itself, so there the dialog runs
		// directly.
		if (SwingUtilities.isEventDispatchThread())
		{
			return show.run(p, internal);
		}
		// Initial value stays if the wait is interrupted: the caller then sees CLOSED_OPTION, as
		// if the dialog were closed.
		final AtomicInteger res = new AtomicInteger(JOptionPane.CLOSED_OPTION);
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					res.set(show.run(p, internal));
				}
			});
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is set again so the calling thread can still see it.
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			// An exception thrown by the dialog reaches the caller unchecked, with its original
			// cause.
			throw new RuntimeException(e.getCause());
		}
		return res.get();
	}
}
