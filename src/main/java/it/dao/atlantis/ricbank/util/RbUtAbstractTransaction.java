/*
 * Holds the date, the two amounts (dare and avere) and a reconciled flag shared by the
 * account-side and bank-side transaction types; getAmount folds the two amounts into one signed
 * figure.
 */
package it.dao.atlantis.ricbank.util;

import it.dao.util.DaoNumeric;

import java.math.BigDecimal;
import java.util.Date;

public abstract class RbUtAbstractTransaction {

	private Date p_date;
	private BigDecimal p_amountDare;
	private BigDecimal p_amountAvere;
	private boolean p_isReconciled;
	
	public RbUtAbstractTransaction(Date date, BigDecimal amountDare, BigDecimal amountAvere) {
		this.p_date = date;
		this.p_amountDare = amountDare;
		this.p_amountAvere = amountAvere;
		// Every transaction starts unreconciled; only setReconciled changes that.
		this.p_isReconciled=false;
	}

	public Date getDate() {
		return p_date;
	}

	public void setDate(Date date) {
		this.p_date = date;
	}

	public BigDecimal getAmountDare() {
		return p_amountDare;
	}

	public void setAmountDare(BigDecimal amount) {
		this.p_amountDare = amount;
	}
	public BigDecimal getAmountAvere() {
		return p_amountAvere;
	}

	public void setAmountAvere(BigDecimal amount) {
		this.p_amountAvere = amount;
	}

	public boolean isReconciled() {
		return p_isReconciled;
	}

	public void setReconciled(boolean isReconciled) {
		this.p_isReconciled=isReconciled;
	}
	
	public BigDecimal getAmount() {
		// The result is dare minus avere after each is passed through DaoNumeric.toBigDecimal, so
		// a positive value means dare exceeds avere.
		return DaoNumeric.toBigDecimal(this.p_amountDare).subtract(DaoNumeric.toBigDecimal(this.p_amountAvere));
	}
}
