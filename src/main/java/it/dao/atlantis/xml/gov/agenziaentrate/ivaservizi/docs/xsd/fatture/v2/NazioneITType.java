package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Country code restricted to Italy.
 */
@XmlType(name = "NazioneITType")
@XmlEnum
public enum NazioneITType {

    /**
     * The only constant. Any field typed with this enum can hold no country but IT.
     */
    @XmlEnumValue("IT")
    IT("IT");
    private final String value;

    NazioneITType(String v) {
        value = v;
    }

    /**
     * Returns "IT", the text JAXB writes.
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static NazioneITType fromValue(String v) {
        for (NazioneITType c: NazioneITType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
