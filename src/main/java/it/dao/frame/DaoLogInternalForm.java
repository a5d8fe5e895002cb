package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Finestra interna del desktop con il log di una procedura: il testo si aggiunge mentre la
 * procedura lavora, anche da un altro thread, e si puo' salvare su file.
 */
public class DaoLogInternalForm extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * The panel's close button disposes this frame.
	 */
	private final DaoLogPanel p_panel = new DaoLogPanel(this::dispose);
	/**
	 * Only the first show places the frame, so later shows keep a position the user chose.
	 */
	private boolean p_shown = false;

	public DaoLogInternalForm(String title)
	{
		super(title, true, true, true, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_panel, BorderLayout.CENTER);
		setSize(600, 400);
	}

	/**
	 * Mostrata la prima volta, la finestra va al centro del desktop (quello della finestra
	 * principale, se non e' stata aggiunta a un desktop).
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible && !p_shown)
		{
			p_shown = true;
			JDesktopPane desktop = getDesktopPane();
			if (desktop == null && DaoSingletonObjectProvider.getJMainFrame() != null)
			{
				desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
				desktop.add(this);
			}
			if (desktop != null)
			{
				// Centred and clamped at 0: a 1000x700 desktop and a 600x400 frame give (200,
				// 150), and a smaller desktop gives the top-left corner.
				setLocation(Math.max(0, (desktop.getWidth() - getWidth()) / 2), Math.max(0, (desktop.getHeight() - getHeight()) / 2));
			}
		}
		super.setVisible(visible);
	}

	public void setText(String text)
	{
		p_panel.setText(text);
	}

	public void addText(String text)
	{
		p_panel.addText(text);
	}

	public String getText()
	{
		return p_panel.getText();
	}
}
