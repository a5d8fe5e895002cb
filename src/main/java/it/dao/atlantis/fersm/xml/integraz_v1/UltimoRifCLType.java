package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per UltimoRifCLType.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * <pre>&lt;simpleType name="UltimoRifCLType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SI"/&gt;
 *     &lt;enumeration value="NO"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;</pre>
 *
 */
@XmlType(name = "UltimoRifCLType")
@XmlEnum
public enum UltimoRifCLType {

    /**
     * The constant names are the XML values, so renaming one changes the accepted text.
     */
    SI,
    NO;

    public String value() {
        return name();
    }

    public static UltimoRifCLType fromValue(String v) {
        // valueOf is case-sensitive and throws IllegalArgumentException for anything other than
        // "SI" or "NO", and NullPointerException for null.
        return valueOf(v);
    }

}
