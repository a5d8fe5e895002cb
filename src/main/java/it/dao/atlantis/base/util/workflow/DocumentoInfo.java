/*
 * Holds one workflow document as a type plus a free-form key/value map, and derives from them an
 * identity, typed views of values, display lines and colours. The id is built on the first getId
 * call from keys chosen by type and then cached; equals and hashCode rely on it alone. The Builder
 * collects the type and the data and builds only when both are present. Keys starting with "_"
 * feed the display lines, with "_titolo" used as the title, while "colore" and "coloreBordo"
 * override the default colours per type.
 */
package it.dao.atlantis.base.util.workflow;

import it.dao.util.DaoDate;

import java.awt.Color;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe che rappresenta un documento del workflow con dati flessibili
 * memorizzati in una mappa chiave/valore.
 *
 * Il builder richiede il tipo DocumentoInfo.TipoDocumento e almeno un dato.
 *
 * Opzionali: "_titolo" titolo visualizzato (in mancanza si usa il tipo).
 */
public class DocumentoInfo {

    // Enum to distinguish document types
    public enum TipoDocumento {
        DDT_OUT, FATT_OUT, FATT_IN, IMP_CLI, ORD_FOR, DOC_MAG, POS, DDT_IN, PN, SCAD
    }

    /**
     * Cached by getId on its first call; toString reads this field directly.
     */
    private String id;
    private final TipoDocumento tipo;
    private final Map<String, Object> dati;

    public DocumentoInfo(TipoDocumento tipo, Map<String, Object> dati) {
        this.tipo = tipo;
        // The map is copied, so later changes to the caller's map do not reach this instance, and
        // a null map gives an empty one. Iteration follows the order of the given map, which for
        // documents made by the Builder is HashMap order.
        this.dati = new LinkedHashMap<>(dati != null ? dati : new HashMap<>());
    }

    // Builder pattern per facilitare la creazione
    public static class Builder {

        private TipoDocumento tipo;
        private Map<String, Object> dati = new HashMap<>();

        public Builder tipo(TipoDocumento tipo) {
            this.tipo = tipo;
            return this;
        }

        /**
         * A repeated key overwrites the earlier value. A null value still counts as an entry when
         * build checks the data.
         */
        public Builder dato(String chiave, Object valore) {
            this.dati.put(chiave, valore);
            return this;
        }

        public Builder dati(Map<String, Object> dati) {
            if (dati != null) {
                // Merges into the collected data, replacing entries that have the same key; a null
                // map is ignored.
                this.dati.putAll(dati);
            }
            return this;
        }

        public DocumentoInfo build() {
            // For example builder().tipo(TipoDocumento.PN).build() throws because no data was
            // added. The constructor copies the map, so reusing the builder afterwards does not
            // change documents already built.
            if (tipo == null || dati.size() == 0) {
                throw new IllegalArgumentException("Tipo e dati sono obbligatori");
            }
            return new DocumentoInfo(tipo, dati);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    // Getter per l'id generato dinamicamente in base alle chiavi dati
    public String getId() {
        // Most types use the type name followed by DC_ESERCIZIO, DC_NUMDOC and DC_SERIEDOC. PN
        // uses PNT_ESERCIZIO, the ISO form of PNT_DATREG and PNT_NUMREG, and SCAD uses PAC_CODICE
        // and PAC_UID_SCAD. Absent keys appear as "null" in the text. Numeric parts go through
        // getLong, so an Integer 5, a Long 5 and the text "5" give the same id. A PNT_DATREG value
        // that is not a Date throws ClassCastException.
        if (id == null) {
            switch (tipo) {
                case DDT_IN:
                case DDT_OUT:
                case DOC_MAG:
                case FATT_OUT:
                case FATT_IN:
                case IMP_CLI:
                case ORD_FOR:
                case POS:
                    id = tipo.toString() + "|" + dati.get("DC_ESERCIZIO") + "|" + dati.get("DC_NUMDOC") + "|" + dati.get("DC_SERIEDOC");
                    break;
                case PN:
                    id = tipo.toString() + "|" + dati.get("PNT_ESERCIZIO") + "|" + DaoDate.getIsoDate((Date) dati.get("PNT_DATREG")) + "|" + this.getLong("PNT_NUMREG");
                    break;
                case SCAD:
                    id = tipo.toString() + "|" + this.getLong("PAC_CODICE") + "|" + dati.get("PAC_UID_SCAD");
                    break;
            }
        }
        return id;
    }

    public TipoDocumento getTipo() {
        return tipo;
    }

    public Map<String, Object> getDati() {
        // Returns a HashMap copy, so callers can change it freely, but the stored order is not
        // kept; getChiaviDati gives the keys in stored order.
        return new HashMap<>(dati); // Copia difensiva
    }

    // Metodi utility per accesso tipizzato
    public Object getDato(String chiave) {
        return dati.get(chiave);
    }

    public boolean hasDato(String chiave) {
        return dati.containsKey(chiave);
    }

    public Set<String> getChiaviDati() {
        // Unlike getDati, this returns the internal map's own key view, not a copy.
        return dati.keySet();
    }

    public String getString(String chiave) {
        Object valore = dati.get(chiave);
        // Any value type is turned into text with toString. Absent keys and null values both give
        // null.
        return valore != null ? valore.toString() : null;
    }

    public String getString(String chiave, String defaultValue) {
        String valore = getString(chiave);
        return valore != null ? valore : defaultValue;
    }

    public Integer getInteger(String chiave) {
        Object valore = dati.get(chiave);
        if (valore == null) {
            return null;
        }
        // Other numbers are narrowed with intValue, so a Double 7.9 gives 7. Anything else is
        // parsed as text: "12" gives 12 and "12.5" gives null.
        if (valore instanceof Integer) {
            return (Integer) valore;
        }
        if (valore instanceof Number) {
            return ((Number) valore).intValue();
        }
        try {
            return Integer.parseInt(valore.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getInteger(String chiave, int defaultValue) {
        Integer valore = getInteger(chiave);
        return valore != null ? valore : defaultValue;
    }

    public Long getLong(String chiave) {
        Object valore = dati.get(chiave);
        if (valore == null) {
            return null;
        }
        // Works like getInteger but for long: Number values go through longValue, text is parsed,
        // and unparsable text gives null.
        if (valore instanceof Long) {
            return (Long) valore;
        }
        if (valore instanceof Number) {
            return ((Number) valore).longValue();
        }
        try {
            return Long.parseLong(valore.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long getLong(String chiave, long defaultValue) {
        Long valore = getLong(chiave);
        return valore != null ? valore : defaultValue;
    }

    public Double getDouble(String chiave) {
        Object valore = dati.get(chiave);
        if (valore == null) {
            return null;
        }
        if (valore instanceof Double) {
            return (Double) valore;
        }
        if (valore instanceof Number) {
            return ((Number) valore).doubleValue();
        }
        try {
            return Double.parseDouble(valore.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Boolean getBoolean(String chiave) {
        Object valore = dati.get(chiave);
        if (valore == null) {
            return null;
        }
        if (valore instanceof Boolean) {
            return (Boolean) valore;
        }
        // Only text equal to "true", ignoring case, gives true; "yes" or "1" give false.
        return Boolean.parseBoolean(valore.toString());
    }

    public LocalDate getLocalDate(String chiave) {
        Object valore = dati.get(chiave);
        if (valore == null) {
            return null;
        }
        // Only LocalDate values or ISO-format strings convert. Other types such as java.util.Date,
        // and unparsable text, give null.
        if (valore instanceof LocalDate) {
            return (LocalDate) valore;
        }
        if (valore instanceof String) {
            try {
                return LocalDate.parse((String) valore);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // Metodi per il rendering grafico
    public String getTitoloVisualizzazione() {
        // A "_titolo" key holding null falls back to the type name, just like a missing key.
        String titolo = getString("_titolo"); // Chiave riservata per titolo
        if (titolo != null) {
            return titolo;
        }

        return tipo.toString();
    }

    /**
     * The result always holds the title, so even maxRighe 0 yields one line. Further lines come
     * from "_" keys other than "_titolo", in stored order, and null or blank values are skipped
     * without using a slot. With maxRighe 3 and non-empty "_num", "_data" and "_causale", the
     * result is the title followed by the first two of those keys in map order.
     */
    public String[] getRigheVisualizzazione(int maxRighe) {
        List<String> righe = new ArrayList<>();

        // Prima riga: sempre il titolo
        String primaRiga = getTitoloVisualizzazione();
        righe.add(primaRiga);

        // Righe aggiuntive basate sui dati disponibili
        if (righe.size() < maxRighe) {
            for (String chiave : this.getChiaviDati()) {
                if (righe.size() >= maxRighe) {
                    break;
                }

                if (!chiave.startsWith("_") || "_titolo".equals(chiave)) {
                    continue;
                }

                Object valore = this.getDato(chiave);
                if (valore != null) {
                    String testo = formatValue(chiave, valore);
                    if (testo != null && !testo.trim().isEmpty()) {
                        righe.add(testo);
                    }
                }
            }
        }

        return righe.toArray(new String[0]);
    }

    private String formatValue(String chiave, Object valore) {
        if (valore == null) {
            return null;
        }

        // LocalDate values become day/month/year text; values of other types fall through to
        // toString.
        if (valore instanceof LocalDate) {
            return ((LocalDate) valore).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }

        // An "importo" number is shown with two decimals followed by the "valuta" value, or EUR
        // when that is missing, so 12.5 becomes "12.50 EUR". String.format uses the default
        // locale, so the decimal separator may be a comma.
        if ("importo".equals(chiave) && valore instanceof Number) {
            String valuta = this.getString("valuta");
            if (valuta == null) {
                valuta = "EUR";
            }
            return String.format("%.2f %s", ((Number) valore).doubleValue(), valuta);
        }

        String testo = valore.toString();
        return testo;
    }

    public Color getColoreSfondo() {
        // Controlla chiave colore dedicata
        String coloreCustom = getString("colore");
        if (coloreCustom != null) {
            // A "colore" text that Color.decode accepts, such as a "#"-prefixed hex value,
            // overrides the type colour. Text it cannot parse falls back to the default for the
            // type.
            try {
                return Color.decode(coloreCustom);
            } catch (NumberFormatException e) {
                // Fallback ai colori di default
            }
        }

        // Colori di default per tipo
        switch (tipo) {
            case DDT_IN:
                return new Color(255, 248, 220);
            case DDT_OUT:
                return new Color(255, 243, 224);
            case DOC_MAG:
                return new Color(245, 245, 250);
            case FATT_OUT:
                return new Color(232, 245, 232);
            case FATT_IN:
                return new Color(255, 235, 235);
            case IMP_CLI:
                return new Color(227, 242, 253);
            case ORD_FOR:
                return new Color(240, 255, 240);
            case POS:
                return new Color(248, 238, 255);
            case PN:
                return new Color(240, 248, 248);
            case SCAD:
                return new Color(255, 250, 240);
            default:
                return Color.LIGHT_GRAY;
        }
    }

    public Color getColoreBordo() {

        // Controlla chiave coloreBordo dedicata
        String coloreBordoCustom = getString("coloreBordo");
        // Uses the same override rule as the background colour, but reads the "coloreBordo" key.
        if (coloreBordoCustom != null) {
            try {
                return Color.decode(coloreBordoCustom);
            } catch (NumberFormatException e) {
                // Fallback ai colori di default
            }
        }

        // Colori di default per tipo
        switch (tipo) {
            case DDT_IN:
                return new Color(255, 193, 7);
            case DDT_OUT:
                return new Color(245, 124, 0);
            case DOC_MAG:
                return new Color(96, 125, 139);
            case FATT_OUT:
                return new Color(56, 142, 60);
            case FATT_IN:
                return new Color(183, 28, 28);
            case IMP_CLI:
                return new Color(25, 118, 210);
            case ORD_FOR:
                return new Color(40, 167, 69);
            case POS:
                return new Color(142, 36, 170);
            case PN:
                return new Color(0, 131, 143);
            case SCAD:
                return new Color(160, 82, 45);
            default:
                return Color.DARK_GRAY;
        }
    }

    @Override
    public String toString() {
        // Prints the cached id field, which is null until getId has run, and gives only the number
        // of data entries.
        return "DocumentoInfo{"
                + "id='" + id + '\''
                + ", tipo='" + tipo + '\''
                + ", dati=" + dati.size() + " elementi"
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DocumentoInfo that = (DocumentoInfo) o;
        // Two documents are equal when they are of the same class and their computed ids match,
        // whatever their other data.
        return getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so documents with equal ids collapse to one entry in sets
        // and in map keys.
        return getId().hashCode();
    }
}
