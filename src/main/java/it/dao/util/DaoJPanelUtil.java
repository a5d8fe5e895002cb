package it.dao.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Operazioni sui pannelli.
 */
public class DaoJPanelUtil
{
	/**
	 * Abilita o disabilita il pannello e tutti i componenti che contiene, a qualunque livello.
	 */
	public static void setEnabled(JPanel panel, boolean enabled)
	{
		setEnabledAll(panel, enabled);
	}

	private static void setEnabledAll(Component comp, boolean enabled)
	{
		comp.setEnabled(enabled);
		if (comp instanceof Container)
		{
			for (Component c : ((Container) comp).getComponents())
			{
				setEnabledAll(c, enabled);
			}
		}
	}
}
