/*
 * Immutable key for a catalogue product, made of an article code and four variant levels. It can
 * serve as a map key because equals and hashCode both use all five strings. The constructor
 * rejects a null article code and turns null variants into empty strings, so later methods can
 * call isEmpty and equals on the variants without null checks. toString prints only the article
 * code when every variant is empty, otherwise all five parts joined by slashes.
 */
package it.dao.atlantis.maga.proc.riordino.model;

import java.util.Objects;

/**
 * Chiave che univoca un prodotto del catalogo.
 *
 * <p>Composta da codice articolo e quattro livelli di variante; le varianti null diventano
 * stringhe vuote. Per gli articoli semplici le 4 varianti restano vuote.
 */
public final class ChiaveProdotto {

    private final String codiceArticolo;
    private final String variante1;
    private final String variante2;
    private final String variante3;
    private final String variante4;

    public ChiaveProdotto(String codiceArticolo, String variante1, String variante2, String variante3, String variante4) {
        this.codiceArticolo = Objects.requireNonNull(codiceArticolo, "codiceArticolo non puÃ² essere null");
        // Normalising here makes a key built with null variants equal to one built with empty
        // strings, e.g. ("A1", null, null, null, null) equals ("A1", "", "", "", "").
        this.variante1 = normalizza(variante1);
        this.variante2 = normalizza(variante2);
        this.variante3 = normalizza(variante3);
        this.variante4 = normalizza(variante4);
    }

    private static String normalizza(String variante) {
        return variante == null ? "" : variante;
    }

    public String getCodiceArticolo() {
        return codiceArticolo;
    }

    public String getVariante1() {
        return variante1;
    }

    public String getVariante2() {
        return variante2;
    }

    public String getVariante3() {
        return variante3;
    }

    public String getVariante4() {
        return variante4;
    }

    /** True se l'articolo non e' una variante (tutti i livelli vuoti). */
    public boolean isArticoloSemplice() {
        return variante1.isEmpty() && variante2.isEmpty() && variante3.isEmpty() && variante4.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChiaveProdotto)) return false;
        ChiaveProdotto that = (ChiaveProdotto) o;
        // Exact, case-sensitive comparison of all five fields; variants are never null after
        // construction, so this cannot throw.
        return codiceArticolo.equals(that.codiceArticolo)
                && variante1.equals(that.variante1)
                && variante2.equals(that.variante2)
                && variante3.equals(that.variante3)
                && variante4.equals(that.variante4);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal keys always give equal hash
        // codes.
        return Objects.hash(codiceArticolo, variante1, variante2, variante3, variante4);
    }

    @Override
    public String toString() {
        if (isArticoloSemplice()) {
            return codiceArticolo;
        }
        // For article "A1" with variante1 "RED" and the other levels empty this gives "A1/RED///";
        // empty levels still keep their slash.
        return codiceArticolo + "/" + variante1 + "/" + variante2 + "/" + variante3 + "/" + variante4;
    }
}
