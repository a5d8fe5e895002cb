/*
 * Reconciles accounting transactions with bank transactions. process sorts both lists in place by
 * date. For each accounting transaction in date order, it collects the unreconciled bank
 * transactions within p_nDays of it. It then looks for either one bank transaction with the same
 * amount or a subset whose amounts sum to it. Matches are marked reconciled on both sides, so
 * earlier accounting transactions claim bank transactions before later ones can.
 */
package it.dao.atlantis.ricbank.proc;

import it.dao.atlantis.ricbank.util.RbUtAccountTransaction;
import it.dao.atlantis.ricbank.util.RbUtBankTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RbPrReconcile {

	private int p_nDays;
	private int p_numDecimali;
	private BigDecimal p_valoreMinimo;

	public RbPrReconcile(int nDays,int numDecimali) {
		this.p_nDays=nDays;
		this.p_numDecimali=numDecimali;
		// The smallest amount at the configured precision, used as the equality tolerance: with 2
		// decimals it is 0.01, and a difference that rounds below it counts as zero.
		this.p_valoreMinimo = new BigDecimal(1 / Math.pow(10,this.p_numDecimali)).setScale(numDecimali, RoundingMode.HALF_UP);
	}

	public void process(List<RbUtAccountTransaction> accountingTransactions, List<RbUtBankTransaction> bankTransactions,boolean exactMatchOnly) {
		// Ordina le transazioni contabili e bancarie per data
		Collections.sort(accountingTransactions,Comparator.comparing(t -> t.getDate()));
		Collections.sort(bankTransactions,Comparator.comparing(t -> t.getDate()));

		for (RbUtAccountTransaction accTrans : accountingTransactions) {
			List<RbUtBankTransaction> candidateBankTrans = findCandidateTransactions(bankTransactions, accTrans.getDate());
			List<RbUtBankTransaction> matchedTrans;
			if (exactMatchOnly) {
				matchedTrans = findExactMatch(candidateBankTrans, accTrans.getAmount());
			} else {
				matchedTrans = findMatchingSum(candidateBankTrans, accTrans.getAmount());
			}
			if (matchedTrans != null) {
				// The cast holds because both search methods build their result as an ArrayList.
				accTrans.setMatchedBankTransaction((ArrayList<RbUtBankTransaction>) matchedTrans);
				for(RbUtBankTransaction t: matchedTrans) {
					t.setReconciled(true);
				}
				accTrans.setReconciled(true);
			}
		}
	}

	private List<RbUtBankTransaction> findCandidateTransactions(List<RbUtBankTransaction> bankTransactions, Date targetDate) {
		List<RbUtBankTransaction> candidates = new ArrayList<>();
		// Window width in milliseconds, inclusive on both sides: 5 days give 432,000,000.
		long fiveDaysInMillis = this.p_nDays * 24 * 60 * 60 * 1000L;

		for (RbUtBankTransaction t : bankTransactions) {
			if (Math.abs(t.getDate().getTime() - targetDate.getTime()) <= fiveDaysInMillis && !t.isReconciled()) {
				candidates.add(t);
			}
		}

		return candidates;
	}

	private List<RbUtBankTransaction> findExactMatch(List<RbUtBankTransaction> transactions, BigDecimal targetAmount) {
		for (RbUtBankTransaction t : transactions) {
			// Takes the first candidate in date order; with 2 decimals a difference of 0.004
			// rounds to 0.00 and matches, while 0.005 rounds to 0.01 and does not.
			if (t.getAmount().subtract(targetAmount).abs().setScale(this.p_numDecimali,RoundingMode.HALF_UP).compareTo(this.p_valoreMinimo) == -1) {
				ArrayList<RbUtBankTransaction> l = new ArrayList<RbUtBankTransaction>();
				l.add(t);
				return l;
			}
		}
		return null; // Nessuna corrispondenza esatta trovata
	}

	private List<RbUtBankTransaction> findMatchingSum(List<RbUtBankTransaction> transactions, BigDecimal targetSum) {
		return findMatchingSumRecursive(transactions, targetSum, 0, new ArrayList<>());
	}

	/**
	 * Include-or-exclude search in list order that returns the first subset found, trying up to
	 * 2^n selections for n candidates; negative amounts work because each amount is subtracted and
	 * the remainder compared by absolute value. A target already below the tolerance returns an
	 * empty list, so a zero accounting amount is reconciled with no bank transactions.
	 */
	private List<RbUtBankTransaction> findMatchingSumRecursive(List<RbUtBankTransaction> transactions, BigDecimal targetSum, int index, List<RbUtBankTransaction> currentSelection) {
		if (targetSum.abs().compareTo(this.p_valoreMinimo) == -1) {
			return new ArrayList<>(currentSelection);
		}

		if (index >= transactions.size()) {
			return null;
		}

		currentSelection.add(transactions.get(index));
		List<RbUtBankTransaction> withCurrent = findMatchingSumRecursive(transactions, targetSum.subtract(transactions.get(index).getAmount()).setScale(this.p_numDecimali, RoundingMode.HALF_UP), index + 1, currentSelection);
		if (withCurrent != null) {
			return withCurrent;
		}

		// Removes the transaction just tried so the shared selection list is restored before
		// exploring the branch without it.
		currentSelection.remove(currentSelection.size() - 1);
		return findMatchingSumRecursive(transactions, targetSum, index + 1, currentSelection);
	}
	
}
