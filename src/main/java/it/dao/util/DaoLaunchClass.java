package it.dao.util;

import it.dao.beans.DaoMask;
import it.dao.util.log.DaoLogger;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * Apre una classe indicata per nome: una finestra (interna sul desktop, o finestra di dialogo)
 * con i suoi parametri, oppure un oggetto qualsiasi.
 */
public class DaoLaunchClass
{
	private static final Logger p_log = new DaoLogger().getLogger(DaoLaunchClass.class);

	/**
	 * Crea un oggetto della classe indicata con il costruttore senza argomenti. Null se la classe
	 * non esiste o non si puo' creare.
	 */
	public static Object launchClass(String className)
	{
		try
		{
			// LinkageError is caught as well, for example a failing static initializer or a
			// missing dependency, so the method returns null instead of throwing.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception | LinkageError e)
		{
			p_log.error("Classe " + className + " non avviata: " + e);
			return null;
		}
	}

	public static Object launchGenericWindowClass(Frame parent, JDesktopPane desktop, String className)
	{
		return launchGenericWindowClass(parent, desktop, className, null);
	}

	/**
	 * Apre la finestra della classe indicata: una finestra interna va sul desktop, al centro; una
	 * finestra di dialogo si apre sopra parent. I parametri vanno alla maschera (DaoMask) della
	 * finestra prima che venga mostrata. Una finestra modale ritorna alla chiusura.
	 *
	 * @return la finestra aperta, o null se non e' stato possibile aprirla (o se era gia' aperta)
	 */
	public static Object launchGenericWindowClass(Frame parent, JDesktopPane desktop, String className, Hashtable<String, Object> parameters)
	{
		Object obj;
		try
		{
			Class<?> c = Class.forName(className);
			if (JDialog.class.isAssignableFrom(c))
			{
				try
				{
					// A dialog is tried first with a public (Frame, boolean) constructor, as
					// non-modal, and otherwise with no arguments.
					obj = c.getConstructor(Frame.class, boolean.class).newInstance(parent, Boolean.FALSE);
				}
				catch (NoSuchMethodException e)
				{
					obj = c.getDeclaredConstructor().newInstance();
				}
			}
			else
			{
				obj = c.getDeclaredConstructor().newInstance();
			}
		}
		catch (InvocationTargetException e)
		{
			return failed(className, e.getCause());
		}
		catch (Exception | LinkageError e)
		{
			return failed(className, e);
		}
		// Parameters are set before the window is shown, so a modal dialog has its values when it
		// blocks.
		setParameters(obj, parameters);
		if (obj instanceof JInternalFrame)
		{
			JInternalFrame frm = (JInternalFrame) obj;
			// A frame already on a desktop is left where it is. The offset is kept at least 0, so
			// a frame larger than the desktop starts at the top-left corner.
			if (desktop != null && frm.getDesktopPane() == null)
			{
				desktop.add(frm);
				Dimension d = desktop.getSize();
				if (d.width > 0 && d.height > 0)
				{
					frm.setLocation(Math.max(0, (d.width - frm.getWidth()) / 2), Math.max(0, (d.height - frm.getHeight()) / 2));
				}
			}
			frm.setVisible(true);
			try
			{
				// A frame closed while being made visible is not selected.
				if (!frm.isClosed())
				{
					frm.setSelected(true);
				}
			}
			catch (PropertyVetoException e)
			{
				// la finestra resta aperta anche se non selezionata
			}
		}
		else if (obj instanceof Window)
		{
			Window w = (Window) obj;
			w.setLocationRelativeTo(parent);
			// For a modal window this call returns only when the window is closed.
			w.setVisible(true);
		}
		return obj;
	}

	/**
	 * Apre la finestra di dialogo della classe indicata (costruttore (Frame, boolean)) con i suoi
	 * parametri; se modale ritorna alla chiusura.
	 */
	public static JDialog launchJDialogClass(Frame parent, String className, Hashtable<String, Object> parameters, boolean modal)
	{
		JDialog dlg;
		try
		{
			// Unlike launchGenericWindowClass, this requires the (Frame, boolean) constructor. A
			// class that is not a JDialog fails the cast, which the Exception branch catches.
			dlg = (JDialog) Class.forName(className).getConstructor(Frame.class, boolean.class).newInstance(parent, modal);
		}
		catch (InvocationTargetException e)
		{
			failed(className, e.getCause());
			return null;
		}
		catch (Exception | LinkageError e)
		{
			failed(className, e);
			return null;
		}
		setParameters(dlg, parameters);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		return dlg;
	}

	private static void setParameters(Object window, Hashtable<String, Object> parameters)
	{
		if (parameters != null)
		{
			DaoMask dm = DaoBeansUtil.getDaoMask(window);
			if (dm != null)
			{
				dm.setFieldValue(parameters);
			}
		}
	}

	private static Object failed(String className, Throwable e)
	{
		// The user gets no message and nothing is logged in this case.
		if (e instanceof AlreadyOpenException)
		{
			// la finestra era gia' aperta ed e' stata portata in primo piano
			return null;
		}
		p_log.error("Finestra " + className + " non aperta", e);
		if (DaoSingletonObjectProvider.getJMainFrame() != null)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile aprire " + className + ": " + e, 2, false, true);
		}
		return null;
	}
}
