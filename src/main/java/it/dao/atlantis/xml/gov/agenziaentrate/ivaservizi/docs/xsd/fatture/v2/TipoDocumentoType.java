package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of document.
 */
@XmlType(name = "TipoDocumentoType")
@XmlEnum
public enum TipoDocumentoType {

    /**
     * fattura
     * 
     */
    @XmlEnumValue("TD01")
    TD_01("TD01"),
    /**
     * nota di credito
     * 
     */
    @XmlEnumValue("TD04")
    TD_04("TD04"),
    /**
     * nota di debito
     * 
     */
    @XmlEnumValue("TD05")
    TD_05("TD05"),
    /**
     * fattura semplificata
     * 
     */
    @XmlEnumValue("TD07")
    TD_07("TD07"),
    /**
     * nota di credito semplificata
     * 
     */
    @XmlEnumValue("TD08")
    TD_08("TD08"),
    /**
     * fattura di acquisto intracomunitario beni
     * 
     */
    @XmlEnumValue("TD10")
    TD_10("TD10"),
    /**
     * fattura di acquisto intracomunitario servizi
     * 
     */
    @XmlEnumValue("TD11")
    TD_11("TD11");
    /**
     * The wire code, such as "TD04". TD_04.name() would give "TD_04" instead. Only seven codes
     * exist here, so fromValue throws for any other code read in.
     */
    private final String value;

    TipoDocumentoType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static TipoDocumentoType fromValue(String v) {
        // An exact match is required: "td04" or "TD04 " with surrounding blanks is rejected.
        for (TipoDocumentoType c: TipoDocumentoType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
