package it.dao.atlantis.maga.proc.riordino.model;

import java.util.Objects;

/**
 * Fornitore di riferimento di un prodotto, con il lead time tipico e la relativa variabilita'.
 *
 * <p>Il lead time e la sua deviazione standard ({@link #getStdDevLeadTimeGiorni()}) sono
 * espressi in giorni e non possono essere negativi.
 */
public final class Fornitore {

    private final String codiceFornitore;
    private final String ragioneSociale;
    /**
     * Days, never negative; zero is allowed.
     */
    private final int leadTimeGiorni;
    private final int stdDevLeadTimeGiorni;

    public Fornitore(String codiceFornitore, String ragioneSociale, int leadTimeGiorni) {
        // Without a stated variability the standard deviation is 0, meaning a fixed lead time.
        this(codiceFornitore, ragioneSociale, leadTimeGiorni, 0);
    }

    public Fornitore(String codiceFornitore, String ragioneSociale, int leadTimeGiorni, int stdDevLeadTimeGiorni) {
        this.codiceFornitore = Objects.requireNonNull(codiceFornitore, "codiceFornitore non può essere null");
        // The company name is optional and may be null.
        this.ragioneSociale = ragioneSociale;
        // Checked before assignment so an invalid object is never built; both values reject only
        // negatives.
        if (leadTimeGiorni < 0) {
            throw new IllegalArgumentException("leadTimeGiorni non può essere negativo");
        }
        this.leadTimeGiorni = leadTimeGiorni;
        if (stdDevLeadTimeGiorni < 0) {
            throw new IllegalArgumentException("stdDevLeadTimeGiorni non può essere negativo");
        }
        this.stdDevLeadTimeGiorni = stdDevLeadTimeGiorni;
    }

    public String getCodiceFornitore() {
        return codiceFornitore;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public int getLeadTimeGiorni() {
        return leadTimeGiorni;
    }

    public int getStdDevLeadTimeGiorni() {
        return stdDevLeadTimeGiorni;
    }
}
