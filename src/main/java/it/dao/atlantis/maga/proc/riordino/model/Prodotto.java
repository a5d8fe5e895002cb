/*
 * Immutable master record for one catalogue product, keyed by a ChiaveProdotto so that the simple
 * article and each of its variants are separate instances. The constructor requires the key,
 * minimum stock, current stock and the three dimensions, and throws NullPointerException if any of
 * them is null. Description and supplier code may be null. No range checks apply, so zero or
 * negative quantities and sizes are kept unchanged.
 */
package it.dao.atlantis.maga.proc.riordino.model;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Anagrafica di un prodotto del catalogo.
 *
 * <p>Ogni prodotto e' identificato da una {@link ChiaveProdotto}: l'articolo
 * semplice ed ognuna delle sue varianti sono record distinti, ciascuno con la
 * propria giacenza, scorta minima e dimensioni.
 */
public final class Prodotto {

    private final ChiaveProdotto chiave;
    private final String descrizione;
    private final BigDecimal scortaMinima;
    private final BigDecimal giacenzaAttuale;
    private final BigDecimal altezzaCm;
    private final BigDecimal larghezzaCm;
    private final BigDecimal profonditaCm;
    private final String codiceFornitore;

    public Prodotto(
            ChiaveProdotto chiave,
            String descrizione,
            BigDecimal scortaMinima,
            BigDecimal giacenzaAttuale,
            BigDecimal altezzaCm,
            BigDecimal larghezzaCm,
            BigDecimal profonditaCm,
            String codiceFornitore) {
        this.chiave = Objects.requireNonNull(chiave, "chiave non puÃ² essere null");
        // The description is optional and stays null when none is given.
        this.descrizione = descrizione;
        this.scortaMinima = Objects.requireNonNull(scortaMinima, "scortaMinima non puÃ² essere null");
        this.giacenzaAttuale = Objects.requireNonNull(giacenzaAttuale, "giacenzaAttuale non puÃ² essere null");
        // The three dimensions are stored as separate centimetre values; nothing here combines
        // them into a volume.
        this.altezzaCm = Objects.requireNonNull(altezzaCm, "altezzaCm non puÃ² essere null");
        this.larghezzaCm = Objects.requireNonNull(larghezzaCm, "larghezzaCm non puÃ² essere null");
        this.profonditaCm = Objects.requireNonNull(profonditaCm, "profonditaCm non puÃ² essere null");
        // The supplier is kept only as a plain code string, not as a Fornitore object, and may be
        // null.
        this.codiceFornitore = codiceFornitore;
    }

    public ChiaveProdotto getChiave() {
        return chiave;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public BigDecimal getScortaMinima() {
        return scortaMinima;
    }

    public BigDecimal getGiacenzaAttuale() {
        return giacenzaAttuale;
    }

    public BigDecimal getAltezzaCm() {
        return altezzaCm;
    }

    public BigDecimal getLarghezzaCm() {
        return larghezzaCm;
    }

    public BigDecimal getProfonditaCm() {
        return profonditaCm;
    }

    public String getCodiceFornitore() {
        return codiceFornitore;
    }
}
