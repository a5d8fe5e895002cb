package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Nature of an operation without VAT.
 */
@XmlType(name = "NaturaType")
@XmlEnum
public enum NaturaType {

    /**
     * escluse ex art. 15
     * 
     */
    @XmlEnumValue("N1")
    N_1("N1"),
    /**
     * non soggette
     * 
     */
    @XmlEnumValue("N2")
    N_2("N2"),
    /**
     * non imponibili
     * 
     */
    @XmlEnumValue("N3")
    N_3("N3"),
    /**
     * esenti
     * 
     */
    @XmlEnumValue("N4")
    N_4("N4"),
    /**
     * regime del margine / IVA non esposta in fattura
     * 
     */
    @XmlEnumValue("N5")
    N_5("N5"),
    /**
     * inversione contabile
     * 
     */
    @XmlEnumValue("N6")
    N_6("N6"),
    /**
     * IVA assolta in altro stato UE
     * 
     */
    @XmlEnumValue("N7")
    N_7("N7");
    /**
     * The wire code, e.g. "N1" for N_1. The constant names differ from it, so use value() when
     * writing text, not name() or toString().
     */
    private final String value;

    NaturaType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static NaturaType fromValue(String v) {
        // Codes are unique, so the first match is the only match and the order of the constants
        // does not matter.
        for (NaturaType c: NaturaType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
