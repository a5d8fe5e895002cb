package it.dao.beans.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Azione del tasto F12 di un campo (registrata nella ActionMap come "actionF12"): esegue
 * l'azione personalizzata che la finestra imposta con setCustomAction.
 */
public class ActionF12 extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private ActionCustomInterface p_customAction;

	public ActionF12() {
		super("actionF12");
		// It starts disabled, so F12 does nothing until a custom action is set.
		setEnabled(false);
	}

	/** l'azione eseguita da F12 (null la toglie) */
	public void setCustomAction(ActionCustomInterface action) {
		p_customAction = action;
		setEnabled(action != null);
	}

	public void actionPerformed(ActionEvent e) {
		// Still checked, because actionPerformed can be called directly even while the action is
		// disabled.
		if (p_customAction != null) {
			p_customAction.action();
		}
	}
}
