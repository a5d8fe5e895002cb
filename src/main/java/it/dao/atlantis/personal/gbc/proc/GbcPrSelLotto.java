/*
 * Implements MavSelectLottoInterface for a document body: execute reads the stanza, collection
 * date and count from four body components and preloads them into a modal GbcMkSelLotto. If the
 * dialog is confirmed, it builds a lot code from the stanza and the day of the year, then writes
 * the code and the three values back into the body. Each value written back to the stanza, date
 * and count fields is also flagged with setChanged(true).
 */
package it.dao.atlantis.personal.gbc.proc;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.magav.util.MavSelectLottoInterface;
import it.dao.atlantis.personal.gbc.dialog.GbcMkSelLotto;
import it.dao.beans.DaoEdit;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Calendar;
import java.util.Date;

public class GbcPrSelLotto implements MavSelectLottoInterface {

	@Override
	public void execute(BaAnDoc doc) {
		DaoEdit de = (DaoEdit) doc.getChildCorpo().getDaoComponent("DCCO_CODLOTTO");
		DaoEdit deNColli = (DaoEdit) doc.getChildCorpo().getDaoComponent("DCCO_COLLIRIGA");
		DaoEdit deNStanza = (DaoEdit) doc.getChildCorpo().getDaoComponent("N_STANZA");
		DaoEdit deDtRaccolta = (DaoEdit) doc.getChildCorpo().getDaoComponent("DT_RACCOLTA");
		
		// The dialog is modal, so setVisible blocks here until the user confirms or cancels.
		GbcMkSelLotto mk = new GbcMkSelLotto(DaoSingletonObjectProvider.getJMainFrame(), true);
		mk.setNStanza(deNStanza.getString());
		mk.setDtRaccolta((Date) deDtRaccolta.getValue());
		mk.setNColli(DaoNumeric.toInteger(deNColli.getValue()));
		mk.setVisible(true);
		if (mk.getDaoMask().isConfirmed()) {
			String nStanza = mk.getNStanza();
			Date dt = mk.getDtRaccolta();
			Integer nColli = mk.getNColli();
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);
			// The day of the year is taken in the default calendar: 1 February gives 32, and 31
			// December in a leap year gives 366.
			int d = cal.get(Calendar.DAY_OF_YEAR);
			// The code joins the stanza and the day of the year, passed through DaoString.padl
			// with widths 2 and 3 and the character '0', and then appends the fixed suffix "001".
			de.setValue(DaoString.padl(nStanza, 2, '0')+DaoString.padl(String.valueOf(d), 3, '0')+"001");
			deNStanza.setValue(nStanza);
			deNStanza.setChanged(true);
			deDtRaccolta.setValue(dt);
			deDtRaccolta.setChanged(true);
			deNColli.setValue(nColli);
			deNColli.setChanged(true);
		}
	}

}
