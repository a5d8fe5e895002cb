/*
 * Lists the packing types, each with a display description and a three-letter code. fromCodice and
 * fromNome turn text back into a constant, and toString shows the description.
 */
package it.dao.atlantis.base.util.packinglist;

public enum TipoImballo {
    PALLET("Pallet", "PAL"),
    SCATOLA("Scatola", "SCA"),
    CASSA("Cassa", "CAS"),
    BUSTA("Busta", "BUS"),
    ROTOLO("Rotolo", "ROT"),
    FUSTO("Fusto", "FUS"),
    GABBIA("Gabbia", "GAB"),
    ALTRO("Altro", "ALT");

    private final String descrizione;
    private final String codice;

    TipoImballo(String descrizione, String codice) {
        this.descrizione = descrizione;
        this.codice = codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getCodice() {
        return codice;
    }

    /**
     * Trims the input and compares it to each code ignoring case, so " pal " gives PALLET. Null or
     * an unmatched code falls back to ALTRO instead of returning null.
     */
    public static TipoImballo fromCodice(String codice) {
        if (codice != null) {
            String cod = codice.trim();
            for (TipoImballo tipo : values()) {
                if (tipo.codice.equalsIgnoreCase(cod)) {
                    return tipo;
                }
            }
        }
        return ALTRO;
    }

    /**
     * Matches the constant name rather than the description, so "scatola" gives SCATOLA. Null or
     * no match yields ALTRO.
     */
    public static TipoImballo fromNome(String nome) {
        if (nome != null) {
            String nom = nome.trim();
            for (TipoImballo tipo : values()) {
                if (tipo.name().equalsIgnoreCase(nom)) {
                    return tipo;
                }
            }
        }
        return ALTRO;
    }

    @Override
    public String toString() {
        return descrizione;
    }
}
