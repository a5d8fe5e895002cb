package it.dao.util;

import it.dao.beans.DaoLabel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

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

	/**
	 * Disabling a Swing container does not disable its children, so each child is visited
	 * recursively.
	 */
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

	/** Il componente con la larghezza fissa indicata nella disposizione per righe di {@link #griglia}. */
	public static JComponent dim(JComponent c, int larghezza)
	{
		// The width is stored as a client property that griglia reads. Only components marked this
		// way get a fixed width.
		c.putClientProperty("larghezza", Integer.valueOf(larghezza));
		return c;
	}

	/**
	 * Dispone i componenti per righe: ogni riga e' una sequenza di etichette e campi allineati
	 * sulla linea di base; i campi senza larghezza fissa (descrizioni, note) prendono lo spazio
	 * che resta, le aree con barra di scorrimento anche in altezza.
	 */
	public static void griglia(JPanel pannello, JComponent[][] righe)
	{
		GroupLayout l = new GroupLayout(pannello);
		pannello.setLayout(l);
		GroupLayout.ParallelGroup orizzontale = l.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.SequentialGroup verticale = l.createSequentialGroup().addContainerGap();
		for (JComponent[] riga : righe)
		{
			GroupLayout.SequentialGroup h = l.createSequentialGroup();
			GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.Alignment.BASELINE);
			for (int i = 0; i < riga.length; i++)
			{
				JComponent c = riga[i];
				if (i > 0)
				{
					h.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
				}
				Object larghezza = c.getClientProperty("larghezza");
				// Plain labels keep their preferred size even if marked with dim. DaoLabel falls
				// through to the other rules.
				if (c instanceof JLabel && !(c instanceof DaoLabel))
				{
					h.addComponent(c);
					v.addComponent(c);
				}
				else if (larghezza instanceof Integer)
				{
					int w = ((Integer) larghezza).intValue();
					// Minimum, preferred and maximum are all w, so the field never stretches.
					h.addComponent(c, GroupLayout.PREFERRED_SIZE, w, GroupLayout.PREFERRED_SIZE);
					v.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
				}
				else if (c instanceof JScrollPane)
				{
					// Scroll panes start at 400x80 and take the spare space in both directions.
					h.addComponent(c, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
					v.addComponent(c, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE);
				}
				else
				{
					// Other fields start 150 wide and take the remaining width, while their height
					// stays preferred.
					h.addComponent(c, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE);
					v.addComponent(c, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
				}
			}
			orizzontale.addGroup(h);
			// Each row is baseline-aligned, and rows are stacked with a related gap between them.
			verticale.addGroup(v).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
		}
		verticale.addContainerGap();
		l.setHorizontalGroup(l.createSequentialGroup().addContainerGap().addGroup(orizzontale).addContainerGap());
		l.setVerticalGroup(verticale);
	}
}
