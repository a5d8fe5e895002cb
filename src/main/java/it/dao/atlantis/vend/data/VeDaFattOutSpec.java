/*
 * Extends the inherited document rows with an update of the linked intent-declaration state
 * through VePrDichIntento. The update runs after each successful save or delete, unless the
 * FS_NAZIONE setting is SM. Save reads the declaration number and year from this row's own fields,
 * while delete takes them from the master. Any failure in that update turns the result false.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocSpec;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.exception.VeExDichIntentoSupertoImporto;
import it.dao.atlantis.vend.proc.VePrDichIntento;
import it.dao.data.FieldValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

public class VeDaFattOutSpec extends BaDaDocSpec {

	public VeDaFattOutSpec() {
		super();
		setTable("FATT_OUT_SPEC");
	}

	/*
	 * delete dichiarazione d'intento
	 */
	@Override
	public boolean recDelete() {
		boolean result = super.recDelete();
		if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM") && result) {
			// The cast requires the master to be a VeDaFattOut. The true passed below marks the
			// delete path; recSave passes false instead.
			VeDaFattOut dataFatt = (VeDaFattOut) p_master;
			/*
			 * Cancellazione della dichiarazione di intento: campi vuoti = 0
			 */
			if (dataFatt.getNDichIntento() != 0) {
				try {
					VePrDichIntento.aggiornaStatoDichiarazioneIntento(p_master.getConnection(),p_master.getSetupFilter(), true,
							dataFatt.getNDichIntento(), dataFatt.getAnnoDichIntento());
				} catch (Exception ex) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public boolean recSave(int mode) {
		boolean result = super.recSave(mode);
		/* San Marino escluso */
		if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM") && result) {

			// recupero i dati della dichiarazione d'intento
			Object[] dich = getDatiDichiarazione();

			// aggiornamento solo se la dichiarazione e' valorizzata
			if (DaoNumeric.toInteger(dich[0]) != 0) {
				try {
					VePrDichIntento.aggiornaStatoDichiarazioneIntento(p_master.getConnection(),
							p_master.getSetupFilter(), false, (Integer) dich[0], (String) dich[1]);
				} catch (VeExDichIntentoSupertoImporto ex) {
					// An exceeded-amount error is also shown to the user, while any other error
					// only makes the save return false.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
							2, false, false);
					result = false;
				} catch (Exception ex) {
					result = false;
				}
			}
		}
		return result;
	}

	/*
	 * recupero dati dichiarazione
	 */
	private Object[] getDatiDichiarazione() {
		// Returns {number, year}, and both stay null unless both DCS_NLETT and DCS_ANNOLETT are
		// found among the row fields. The loop stops as soon as both are set, so later fields are
		// not examined.
		Object[] result = new Object[] { null, null };
		Integer num = null;
		String anno = null;
		for (FieldValue f: this.getData()) {
			if (f.fieldName.equals("DCS_NLETT")) {
				num = DaoNumeric.toInteger(f.fieldValue);
			}
			if (f.fieldName.equals("DCS_ANNOLETT")) {
				anno = DaoString.getNotNullString(f.fieldValue);
			}
			if (num != null && anno != null) {
				result[0] = num;
				result[1] = anno;
				break;
			}
		}
		return result;
	}

}
