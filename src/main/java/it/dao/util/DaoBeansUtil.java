package it.dao.util;

import it.dao.beans.DaoMask;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.RootPaneContainer;

/**
 * Ricerche di componenti dentro le finestre.
 */
public class DaoBeansUtil
{
	/**
	 * La maschera (DaoMask) contenuta nella finestra o nel contenitore indicato; null se non c'e'.
	 */
	public static DaoMask getDaoMask(Object container)
	{
		// A mask passed directly is returned as it is, without searching inside it.
		if (container instanceof DaoMask)
		{
			return (DaoMask) container;
		}
		if (!(container instanceof Container))
		{
			return null;
		}
		Container c = (Container) container;
		// For frames and internal frames only the content pane is searched, not the root pane's
		// other layers.
		if (c instanceof RootPaneContainer)
		{
			c = ((RootPaneContainer) c).getContentPane();
		}
		ArrayList<Component> list = getAllComponents(c, DaoMask.class);
		// With nested masks, the first in depth-first order is returned, so an outer mask wins
		// over the ones inside it.
		return list.isEmpty() ? null : (DaoMask) list.get(0);
	}

	/**
	 * Tutti i componenti della classe indicata (o sottoclassi) dentro il contenitore, a qualunque
	 * livello, nell'ordine in cui si trovano.
	 */
	public static ArrayList<Component> getAllComponents(Container container, Class<?> componentClass)
	{
		ArrayList<Component> result = new ArrayList<>();
		collect(container, componentClass, result);
		return result;
	}

	/**
	 * Depth-first pre-order: a matching container is listed before the components inside it. A
	 * null container adds nothing.
	 */
	private static void collect(Container container, Class<?> componentClass, ArrayList<Component> result)
	{
		if (container == null)
		{
			return;
		}
		for (Component comp : container.getComponents())
		{
			if (componentClass.isInstance(comp))
			{
				result.add(comp);
			}
			if (comp instanceof Container)
			{
				collect((Container) comp, componentClass, result);
			}
		}
	}
}
