/*
 * Child table FATTACQ_CHK_IMPON holding the taxable amounts of an invoice-check record, linked
 * from QF_NREG to QFI_NREG and numbered by QFI_RIGA.
 */
package it.dao.atlantis.acq.data;

import it.dao.data.DaoDataChild;

/** Progressivi Imponibili da fatturare.
 */
public class AqDaFattDdtImp extends DaoDataChild {

	public AqDaFattDdtImp() {
		setTable("FATTACQ_CHK_IMPON");
		setPrimaryKeyFld(new String[] {"QFI_NREG", "QFI_RIGA"});
		setOrderField(new String[] {"QFI_RIGA"});
		setNumeratorField("QFI_RIGA");
		addLinkField("QF_NREG", "QFI_NREG");
		setSetupFilterField("QFI_FILTER");
	}

}
