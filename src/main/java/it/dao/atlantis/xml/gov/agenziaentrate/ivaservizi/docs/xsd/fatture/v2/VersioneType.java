package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Version of the communication format.
 */
@XmlType(name = "VersioneType")
@XmlEnum
public enum VersioneType {

    /**
     * The single version constant. fromValue rejects any other Versione text.
     */
    @XmlEnumValue("DAT20")
    DAT_20("DAT20");
    private final String value;

    VersioneType(String v) {
        value = v;
    }

    /**
     * Returns "DAT20", the text that is written.
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static VersioneType fromValue(String v) {
        for (VersioneType c: VersioneType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
