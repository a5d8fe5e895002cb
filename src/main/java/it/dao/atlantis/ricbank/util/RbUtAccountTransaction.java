/*
 * Account-side transaction that adds the registration identifiers pnEsercizio, pnNumReg, pnDtReg
 * and pnNRiga to the inherited date, amounts and reconciled flag. It keeps the bank transactions
 * matched to it in a list that callers read and fill through the getter.
 */
package it.dao.atlantis.ricbank.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class RbUtAccountTransaction extends RbUtAbstractTransaction {
	private String p_pnEsercizio;
	private Long p_pnNumReg;
	private Date p_pnDtReg;
	private Integer p_pnNRiga;
	
	/**
	 * Starts as an empty list, so getMatchedBankTransaction returns null only after
	 * setMatchedBankTransaction is given null.
	 */
	private ArrayList<RbUtBankTransaction> p_matchedBankTransaction=new ArrayList<RbUtBankTransaction>();

	
	/**
	 * The argument order differs from the field order: pnDtReg comes before pnNumReg, and the
	 * inherited date sits between pnNumReg and pnNRiga.
	 */
	public RbUtAccountTransaction(String pnEsercizio, Date pnDtReg, Long pnNumReg, Date date, Integer pnNRiga, BigDecimal amountDare, BigDecimal amountAvere) {
		super(date, amountDare, amountAvere);
		this.p_pnEsercizio = pnEsercizio;
		this.p_pnDtReg = pnDtReg;
		this.p_pnNumReg = pnNumReg;
		this.p_pnNRiga = pnNRiga;
	}
	public Long getPnNumreg() {
		return p_pnNumReg;
	}

	public void setPnNumreg(Long pnNumreg) {
		this.p_pnNumReg = pnNumreg;
	}

	public String getPnEsercizio() {
		return p_pnEsercizio;
	}

	public void setPnEsercizio(String pnEsercizio) {
		this.p_pnEsercizio = pnEsercizio;
	}

	public Date getPnDtReg() {
		return p_pnDtReg;
	}

	public void setPnDtReg(Date pnDtReg) {
		this.p_pnDtReg = pnDtReg;
	}

	public Integer getPnNRiga() {
		return p_pnNRiga;
	}

	public void setPnNRiga(Integer pnNRiga) {
		this.p_pnNRiga = pnNRiga;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this transaction's matches.
	 */
	public ArrayList<RbUtBankTransaction> getMatchedBankTransaction(){
		return this.p_matchedBankTransaction;
	}
	
	public void setMatchedBankTransaction(ArrayList<RbUtBankTransaction> matchedBankTransaction){
		this.p_matchedBankTransaction=matchedBankTransaction;
	}
	
}
