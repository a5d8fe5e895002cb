/*
 * Stores the document's specific header data in POS_SPEC and, on each save, adds the user,
 * workstation, state and time fields that the caller did not supply.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.doc.BaDaDocSpec;
import it.dao.data.FieldValue;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;

public class PoDaPosOutSpec extends BaDaDocSpec {

	public PoDaPosOutSpec() {
		super();
		setTable("POS_SPEC");
	}

	/**
	 * Override di recSave()
	 * Imposto utente, postazione, stato e ora di creazione/modifica se mancanti
	 *
	 * @param modo
	 *           tipo di operazione - 2 = edit, 3 = adding
	 * @return boolean
	 */
	@Override
	public boolean recSave(int modo) {

		// A field counts as present by name alone, even with a null value, and is never
		// overwritten; only missing fields are added to the data list.
		if (this.getData() != null) {
			boolean foundStato = false;
			boolean foundOraCre = false;
			boolean foundOraMod = false;
			boolean foundUtente = false;
			boolean foundPostaz = false;
			for (FieldValue fld : getData()) {
				if (fld.fieldName.equals("DCS_ORA_CREA")) {
					foundOraCre = true;
				}
				if (fld.fieldName.equals("DCS_ORA_MOD")) {
					foundOraMod = true;
				}
				if (fld.fieldName.equals("DCS_STATO")) {
					foundStato = true;
				}
				if (fld.fieldName.equals("DCS_POSTAZIONE")) {
					foundPostaz = true;
				}
				if (fld.fieldName.equals("DCS_UTENTE")) {
					foundUtente = true;
				}
			}

			if (!foundUtente) {
				// User and workstation are added only when a main frame exists; the workstation is
				// its host name in upper case, so without a frame both stay unset.
				if (DaoSingletonObjectProvider.getJMainFrame() != null) {
					this.getData().add(new FieldValue("DCS_UTENTE",
							Types.VARCHAR,
							((Main) DaoSingletonObjectProvider.getJMainFrame()).getUsername()));
				}
			}

			if (!foundPostaz) {
				if (DaoSingletonObjectProvider.getJMainFrame() != null) {
					final String postazione = DaoSingletonObjectProvider.getJMainFrame().getHostName().toUpperCase();
					this.getData().add(new FieldValue("DCS_POSTAZIONE",
							Types.VARCHAR,
							postazione));
				}
			}

			if (!foundStato) {
				// se non e' valorizzato imposto lo stato "0"
				this.getData().add(new FieldValue("DCS_STATO",
						Types.VARCHAR,
						"0"));
			}
			// Creation time is added only on insert (mode 3) and modification time only on edit
			// (mode 2), both as 24-hour HH:mm:ss; any other mode adds neither.
			if (!foundOraCre) {
				if (modo == 3) {
					this.getData().add(new FieldValue("DCS_ORA_CREA",
							Types.VARCHAR,
							new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date())));
				}
			}
			if (!foundOraMod) {
				if (modo == 2) {
					this.getData().add(new FieldValue("DCS_ORA_MOD",
							Types.VARCHAR,
							new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date())));
				}
			}

		}
		return super.recSave(modo);
	}
}
