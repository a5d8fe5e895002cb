/*
 * Child table FATTACQ_CHK_SPESE holding the expenses of an invoice-check record, linked from
 * QF_NREG to QFS_NREG and numbered by QFS_RIGA.
 */
package it.dao.atlantis.acq.data;

import it.dao.data.DaoDataChild;

/** Progressivi Spese da fatturare.
 */
public class AqDaFattDdtSpese extends DaoDataChild {

	public AqDaFattDdtSpese() {
		setTable("FATTACQ_CHK_SPESE");
		setPrimaryKeyFld(new String[] {"QFS_NREG", "QFS_RIGA"});
		setOrderField(new String[] {"QFS_RIGA"});
		setNumeratorField("QFS_RIGA");
		addLinkField("QF_NREG", "QFS_NREG");
		setSetupFilterField("QFS_FILTER");
	}

}
