package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of a ScontoMaggiorazione: discount or markup.
 */
@XmlType(name = "TipoScontoMaggiorazioneType")
@XmlEnum
public enum TipoScontoMaggiorazioneType {

    /**
     * sconto
     * 
     */
    @XmlEnumValue("SC")
    SC("SC"),
    /**
     * maggiorazione
     * 
     */
    @XmlEnumValue("MG")
    MG("MG");
    /**
     * This is the same string as the constant's XmlEnumValue, and fromValue matches against it.
     */
    private final String value;

    TipoScontoMaggiorazioneType(String v) {
        value = v;
    }

    /**
     * Returns the wire code, for example "SC". This is the value to write out, since it is the one
     * tied to XmlEnumValue.
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of a wire code; an unknown or null code throws
     * IllegalArgumentException.
     */
    public static TipoScontoMaggiorazioneType fromValue(String v) {
        for (TipoScontoMaggiorazioneType c: TipoScontoMaggiorazioneType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
