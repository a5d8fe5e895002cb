/*
 * Splits a VAT-inclusive total across several VAT rates in proportion to configured weights, then
 * breaks each share into taxable base and tax. Rates are registered with aggiungiAliquota and kept
 * in insertion order in a list owned by the instance. eseguiVentilazione reads that list and
 * computes a share for every rate but the last from the full total. The last rate gets whatever
 * remains, so the shares add up exactly to the input. Per-rate rows and running totals collect in
 * a RisultatoVentilazione, and pulisciAliquote empties the list so the instance can be reused.
 */
package it.dao.atlantis.base.proc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Classe per realizzare la ventilazione IVA su un importo complessivo
 * 
 * Permette di suddividere un totale in poste con diverse aliquote Iva
 * mantenendo inalterato l'importo complessivo
 * 
 * */

public class VentilazioneIVA {

	// Lista delle aliquote IVA configurate
	private List<AliquotaIVA> aliquote = new ArrayList<>();
	
	// Impostazioni di precisione
	private int decimaliImponibile;
	/**
	 * Scale of the tax part of each share; decimaliImponibile sets the scale of the taxable part,
	 * while the gross share itself is always rounded to 2 decimals.
	 */
	private int decimaliIva;
	
	/**
	 * Classe interna per rappresentare un'aliquota IVA
	 */
	public static class AliquotaIVA {
	    private BigDecimal aliquota;
	    /**
	     * Weight of this rate: only its ratio to the sum of all weights is used, so any unit works
	     * if every rate uses the same one.
	     */
	    private BigDecimal acquisti;
	    private String codiceIva;
	    
	    public AliquotaIVA(BigDecimal aliquota, BigDecimal acquisti, String codiceIva) {
	        this.aliquota = aliquota;
	        this.acquisti = acquisti;
	        this.codiceIva = codiceIva;
	    }
	    
	    // Getter
	    public BigDecimal getAliquota() { return aliquota; }
	    public BigDecimal getAcquisti() { return acquisti; }
	    public String getCodiceIva() { return codiceIva; }
	}

	
	/**
	 * Classe per il risultato della ventilazione di una singola aliquota
	 */
	public static class RisultatoAliquota {
        private String codiceIva;
	    private BigDecimal aliquota;
	    private BigDecimal imponibile;
	    private BigDecimal iva;
	    private BigDecimal totale;
	    
	    public RisultatoAliquota(String codiceIva, BigDecimal aliquota, BigDecimal imponibile, BigDecimal iva, BigDecimal totale) {
	    	this.codiceIva = codiceIva;
	        this.aliquota = aliquota;
	        this.imponibile = imponibile;
	        this.iva = iva;
	        this.totale = totale;
	    }
	    
	    // Getter
	    public String getCodiceIva() { return codiceIva; }
	    public BigDecimal getAliquota() { return aliquota; }
	    public BigDecimal getImponibile() { return imponibile; }
	    public BigDecimal getIva() { return iva; }
	    public BigDecimal getTotale() { return totale; }
	    
	    @Override
	    public String toString() {
	        return String.format("Codice: %s, Aliquota: %s%%, Imponibile: %s, IVA: %s, Totale: %s",
	                           codiceIva, aliquota, imponibile, iva, totale);
	    }
	}
	
	/**
	 * Classe per il risultato complessivo della ventilazione
	 */
	public static class RisultatoVentilazione {
	    /**
	     * Rows in the same order as the configured rates.
	     */
	    private List<RisultatoAliquota> risultatiPerAliquota;
	    private BigDecimal totaleImponibile;
	    private BigDecimal totaleIva;
	    private BigDecimal totaleLordo;
	    
	    public RisultatoVentilazione() {
	        this.risultatiPerAliquota = new ArrayList<>();
	        this.totaleImponibile = BigDecimal.ZERO;
	        this.totaleIva = BigDecimal.ZERO;
	        this.totaleLordo = BigDecimal.ZERO;
	    }
	    
	    /**
	     * Appends a row and adds its three amounts to the running totals, so the totals always
	     * match the rows added so far; after a full split totaleLordo equals the input total.
	     */
	    public void aggiungiRisultato(RisultatoAliquota risultato) {
	        this.risultatiPerAliquota.add(risultato);
	        this.totaleImponibile = this.totaleImponibile.add(risultato.getImponibile());
	        this.totaleIva = this.totaleIva.add(risultato.getIva());
	        this.totaleLordo = this.totaleLordo.add(risultato.getTotale());
	    }
	    
	    // Getter
	    public List<RisultatoAliquota> getRisultatiPerAliquota() { return risultatiPerAliquota; }
	    public BigDecimal getTotaleImponibile() { return totaleImponibile; }
	    public BigDecimal getTotaleIva() { return totaleIva; }
	    public BigDecimal getTotaleLordo() { return totaleLordo; }
	    
	    @Override
	    public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append("=== RISULTATO VENTILAZIONE IVA ===\n");
	        
	        for (RisultatoAliquota r : risultatiPerAliquota) {
	            sb.append(r.toString()).append("\n");
	        }
	        
	        sb.append("-----------------------------------\n");
	        sb.append(String.format("Totale Imponibile: %s\n", totaleImponibile));
	        sb.append(String.format("Totale IVA: %s\n", totaleIva));
	        sb.append(String.format("Totale Lordo: %s\n", totaleLordo));
	        
	        return sb.toString();
	    }
	}
	
	/**
	 * Costruttore
	 */
	public VentilazioneIVA(int decimaliImponibile, int decimaliIva) {
	    this.decimaliImponibile = decimaliImponibile;
	    this.decimaliIva = decimaliIva;
	}
	
	/**
	 * Aggiunge un'aliquota IVA
	 */
	public void aggiungiAliquota(BigDecimal aliquota, BigDecimal imponibile, String codiceIva) {
	    // Order matters: the rate added last absorbs the rounding remainder in eseguiVentilazione.
	    // The second argument becomes the weight returned by getAcquisti.
	    aliquote.add(new AliquotaIVA(aliquota, imponibile, codiceIva));
	}
	
	/**
	 * Esegue la ventilazione sull'importo complessivo
	 */
	public RisultatoVentilazione eseguiVentilazione(BigDecimal corrispettivo) {
	    
		// Checked first because the last-rate step below reads the final element of the list.
		if (aliquote.isEmpty()) {
            throw new IllegalStateException("Nessuna aliquota IVA configurata");
        }
        
        if (corrispettivo.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalArgumentException("Il corrispettivo deve essere positivo");
        }
        
        // Calcola la somma totale degli acquisti
        BigDecimal monteAcquisti = BigDecimal.ZERO;
        
        for (AliquotaIVA aliq : aliquote) {
            monteAcquisti = monteAcquisti.add(aliq.getAcquisti());
        }
        
        // A zero sum would break the proportional division below, so it is rejected here with a
        // message.
        if (monteAcquisti.compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalStateException("Il totale degli imponibili non può essere zero");
        }
        
	    RisultatoVentilazione risultato = new RisultatoVentilazione();
	    // Starts at the full total and loses each rounded share, leaving for the last rate the
	    // exact difference that rounding would otherwise drop or add.
	    BigDecimal corrispettivoResiduo = corrispettivo;
	    
	    // Applica la formula a tutte le aliquote tranne l'ultima
	    for (int i = 0; i < aliquote.size() - 1; i++) {
	        // Each share comes from the full corrispettivo, not from the residue, so rounding on
	        // one rate does not shift the next. In main: 180000 × 10000 / 100000 = 18000.00;
	        // divisor 1.04 gives imponibile 17307.69 and iva 692.31.
	        AliquotaIVA aliq = aliquote.get(i);
	        
	        // 1.1 Ventila il corrispettivo: parte il calcolo dal corrispettivo per evitare disallineamenti
	        BigDecimal totaleProporzionale = corrispettivo.multiply(aliq.getAcquisti())
	                .divide(monteAcquisti, 10, RoundingMode.HALF_UP);
	        
	        // 1.2 Arrotonda
            BigDecimal totale = totaleProporzionale.setScale(2, RoundingMode.HALF_UP);
            
            // 1.3 Calcola la quota imponibile
            BigDecimal divisore = BigDecimal.ONE.add(
                aliq.getAliquota().divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP)
            );
            
            // Divides the VAT-inclusive share by 1 plus rate/100. The iva is then taken as the
            // difference, not computed from the rate, so with both precisions at 2, imponibile
            // plus iva equals totale exactly.
            BigDecimal imponibile = totale.divide(divisore, decimaliImponibile, RoundingMode.HALF_UP);
            
            // 1.4 Calcola la quota iva
            BigDecimal iva = totale.subtract(imponibile).setScale(decimaliIva, RoundingMode.HALF_UP);
	        
	        // Aggiungi ai risultati
	        risultato.aggiungiRisultato(new RisultatoAliquota(
	            aliq.getCodiceIva(), aliq.getAliquota(), imponibile, iva, totale
	        ));
	        
	        // Sottrai dal corrispettivo residuo
	        corrispettivoResiduo = corrispettivoResiduo.subtract(totale);

	    }
	    
	    // Applica l'ultima aliquota al corrispettivo residuo che conterrà il risultato dei residui 
	    AliquotaIVA ultimaAliquota = aliquote.get(aliquote.size() - 1);
	    // No rounding here: the residue keeps the scale of the subtractions. In main it is 180000
	    // − 18000.00 − 54000.00 = 108000.00.
	    BigDecimal totaleUltimo = corrispettivoResiduo;
	    
        // Calcola la quota imponibile
        BigDecimal divisore = BigDecimal.ONE.add(
            ultimaAliquota.getAliquota().divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP)
        );
        
        // Same split as in the loop; in main 108000.00 / 1.22 gives 88524.59, leaving iva
        // 19475.41.
        BigDecimal imponibileUltimo = totaleUltimo.divide(divisore, decimaliImponibile, RoundingMode.HALF_UP);
        
        // Calcola la quota iva
        BigDecimal ivaUltima = totaleUltimo.subtract(imponibileUltimo).setScale(decimaliIva, RoundingMode.HALF_UP);
	    
	    risultato.aggiungiRisultato(new RisultatoAliquota(
	        ultimaAliquota.getCodiceIva(), ultimaAliquota.getAliquota(), imponibileUltimo, ivaUltima, totaleUltimo
	    ));
	    
	    return risultato;
	}
	
	/**
	 * Resetta tutte le aliquote
	 */
	public void pulisciAliquote() {
	    // Needed before configuring a new set of rates, since aggiungiAliquota only appends.
	    aliquote.clear();
	}
	
	/**
	 * Restituisce il numero di aliquote configurate
	 */
	public int getNumeroAliquote() {
	    return aliquote.size();
	}
	
	/**
	 * Main per il test
	 */
	public static void main(String[] args) {
	    
		// Esempio: tre aliquote IVA
	    VentilazioneIVA ventilazione1 = new VentilazioneIVA(2, 2);
	    // Weights 10000, 30000 and 60000 sum to 100000, so the shares are 10%, 30% and 60% of the
	    // total.
	    ventilazione1.aggiungiAliquota(new BigDecimal("4"), new BigDecimal("10000"), "I04");
	    ventilazione1.aggiungiAliquota(new BigDecimal("10"), new BigDecimal("30000"), "I10");
	    ventilazione1.aggiungiAliquota(new BigDecimal("22"), new BigDecimal("60000"), "I22");

	    BigDecimal corrispettivo1 = new BigDecimal("180000");
	    RisultatoVentilazione risultato1 = ventilazione1.eseguiVentilazione(corrispettivo1);
	    
	    // Expected totals: imponibile 154923.19, IVA 25076.81, lordo 180000.00.
	    System.out.println(risultato1);
	    
	}
	
}
