package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * When the VAT becomes due.
 */
@XmlType(name = "EsigibilitaIVAType")
@XmlEnum
public enum EsigibilitaIVAType {

    /**
     * esigibilita' differita
     * 
     */
    @XmlEnumValue("D")
    D("D"),
    /**
     * esigibilita' immediata
     * 
     */
    @XmlEnumValue("I")
    I("I"),
    /**
     * scissione dei pagamenti
     * 
     */
    @XmlEnumValue("S")
    S("S");
    private final String value;

    EsigibilitaIVAType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static EsigibilitaIVAType fromValue(String v) {
        for (EsigibilitaIVAType c: EsigibilitaIVAType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
