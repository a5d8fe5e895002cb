/*
 * Child table FATTACQ_CHK_DDT listing the DDTs of an invoice-check record, linked from QF_NREG to
 * QFD_NREG and numbered by QFD_RIGA.
 */
package it.dao.atlantis.acq.data;

import it.dao.data.DaoDataChild;

/** Progressivi DDT da fatturare.
 */
public class AqDaFattDdtDdt extends DaoDataChild {

	public AqDaFattDdtDdt() {
		setTable("FATTACQ_CHK_DDT");
		setPrimaryKeyFld(new String[] {"QFD_NREG", "QFD_RIGA"});
		setOrderField(new String[] {"QFD_RIGA"});
		setNumeratorField("QFD_RIGA");
		addLinkField("QF_NREG", "QFD_NREG");
		setSetupFilterField("QFD_FILTER");
	}

}
