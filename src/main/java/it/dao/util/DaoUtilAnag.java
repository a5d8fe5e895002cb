package it.dao.util;

import it.dao.beans.DaoAnagrafica;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.log.DaoLogger;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Apertura delle schede anagrafiche.
 */
public class DaoUtilAnag
{
	/**
	 * Apre la scheda anagrafica della classe indicata sul desktop, posizionata sul record con i
	 * valori chiave dati (es. SO_CODICE).
	 *
	 * @return la finestra aperta, o null se non e' stato possibile aprirla
	 */
	public static JInternalFrame openAnag(String className, Hashtable<String, Object> keyValue)
	{
		try
		{
			return openAnag(Class.forName(className), keyValue);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			return failed(className, e);
		}
	}

	public static JInternalFrame openAnag(Class<?> anagClass, Hashtable<String, Object> keyValue)
	{
		JInternalFrame frm;
		try
		{
			Object obj;
			try
			{
				// le schede che accettano i valori iniziali nel costruttore
				obj = anagClass.getConstructor(Hashtable.class).newInstance(keyValue);
			}
			catch (NoSuchMethodException e)
			{
				obj = anagClass.getDeclaredConstructor().newInstance();
				if (keyValue != null)
				{
					ArrayList<Component> anag = DaoBeansUtil.getAllComponents((JInternalFrame) obj, DaoAnagrafica.class);
					if (!anag.isEmpty())
					{
						((DaoAnagrafica) anag.get(0)).setStartKeyValue(keyValue);
					}
				}
			}
			frm = (JInternalFrame) obj;
		}
		catch (Exception e)
		{
			return failed(anagClass.getName(), e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
		}
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			JDesktopPane desktop = mf.getDesktopPane();
			desktop.add(frm);
			frm.setLocation(Math.max(0, (desktop.getWidth() - frm.getWidth()) / 2), Math.max(0, (desktop.getHeight() - frm.getHeight()) / 2));
		}
		frm.setVisible(true);
		try
		{
			if (!frm.isClosed())
			{
				frm.setSelected(true);
			}
		}
		catch (PropertyVetoException e)
		{
			// la scheda resta aperta anche se non selezionata
		}
		return frm;
	}

	private static JInternalFrame failed(String className, Throwable e)
	{
		new DaoLogger().getLogger(DaoUtilAnag.class).error("Scheda " + className + " non aperta", e);
		if (DaoSingletonObjectProvider.getJMainFrame() != null)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile aprire la scheda: " + e, 2, false, true);
		}
		return null;
	}
}
