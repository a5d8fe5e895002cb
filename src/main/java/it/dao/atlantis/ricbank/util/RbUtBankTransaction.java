/*
 * Bank-side transaction made of the shared date, amounts and reconciled flag plus a string id.
 */
package it.dao.atlantis.ricbank.util;

import java.math.BigDecimal;
import java.util.Date;

public class RbUtBankTransaction extends RbUtAbstractTransaction {

	private String p_id;

	public RbUtBankTransaction(String id, Date date, BigDecimal amountDare, BigDecimal amountAvere) {
		super(date, amountDare, amountAvere);
		this.p_id = id;
	}

	public String getId() {
		return p_id;
	}

	public void setId(String id) {
		this.p_id = id;
	}

}
