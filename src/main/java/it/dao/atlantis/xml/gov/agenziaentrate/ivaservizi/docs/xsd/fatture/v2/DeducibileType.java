package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Flag of a deductible cost (only SI).
 */
@XmlType(name = "DeducibileType")
@XmlEnum
public enum DeducibileType {

    @XmlEnumValue("SI")
    SI("SI");
    /**
     * SI is the only code. A deductible cost is marked by setting this value, and an unmarked one
     * by leaving the field null in DatiRiepilogoType.
     */
    private final String value;

    DeducibileType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static DeducibileType fromValue(String v) {
        for (DeducibileType c: DeducibileType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
