package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per VariazioniContrattualiType.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * <pre>&lt;simpleType name="VariazioniContrattualiType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="SI"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;</pre>
 *
 */
@XmlType(name = "VariazioniContrattualiType")
@XmlEnum
public enum VariazioniContrattualiType {

    SI;

    public String value() {
        return name();
    }

    /**
     * Only "SI" is accepted. Any other text throws IllegalArgumentException.
     */
    public static VariazioniContrattualiType fromValue(String v) {
        return valueOf(v);
    }

}
