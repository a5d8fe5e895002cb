package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo per individuare la natura dell'operazione senza applicazione dell'IVA o con applicazione a stregua di altro Paese. Qualora i dati sulla natura siano presenti, va valorizzato l'elemento AliquotaIVA al valore zero (0).
 * 
 * <p>Classe Java per NaturaType.
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.
 * <pre>
 * &lt;simpleType name="NaturaType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="N1"/>
 *     &lt;enumeration value="N2"/>
 *     &lt;enumeration value="N2.1"/>
 *     &lt;enumeration value="N2.2"/>
 *     &lt;enumeration value="N3"/>
 *     &lt;enumeration value="N3.1"/>
 *     &lt;enumeration value="N3.2"/>
 *     &lt;enumeration value="N3.3"/>
 *     &lt;enumeration value="N3.4"/>
 *     &lt;enumeration value="N3.5"/>
 *     &lt;enumeration value="N3.6"/>
 *     &lt;enumeration value="N4"/>
 *     &lt;enumeration value="N5"/>
 *     &lt;enumeration value="N6"/>
 *     &lt;enumeration value="N6.1"/>
 *     &lt;enumeration value="N6.2"/>
 *     &lt;enumeration value="N6.3"/>
 *     &lt;enumeration value="N6.4"/>
 *     &lt;enumeration value="N6.5"/>
 *     &lt;enumeration value="N6.6"/>
 *     &lt;enumeration value="N6.7"/>
 *     &lt;enumeration value="N6.8"/>
 *     &lt;enumeration value="N6.9"/>
 *     &lt;enumeration value="N7"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "NaturaType")
@XmlEnum
public enum NaturaType {


    /**
     * escluse ex art. 15, DPR 633/72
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
     * non soggette - altri casi
     * 
     */
    @XmlEnumValue("N2.1")
    N_2_1("N2.1"),

    /**
     * non soggette - operazioni IVA non rilevanti
     * 
     */
    @XmlEnumValue("N2.2")
    N_2_2("N2.2"),

    /**
     * non imponibili
     * 
     */
    @XmlEnumValue("N3")
    N_3("N3"),

    /**
     * non imponibili - esportazioni
     * 
     */
    @XmlEnumValue("N3.1")
    N_3_1("N3.1"),

    /**
     * non imponibili - cessioni intracomunitarie
     * 
     */
    @XmlEnumValue("N3.2")
    N_3_2("N3.2"),

    /**
     * non imponibili - cessioni verso San Marino
     * 
     */
    @XmlEnumValue("N3.3")
    N_3_3("N3.3"),

    /**
     * non imponibili - operazioni assimilate alle cessioni all'esportazione
     * 
     */
    @XmlEnumValue("N3.4")
    N_3_4("N3.4"),

    /**
     * non imponibili - a seguito di dichiarazioni d'intento
     * 
     */
    @XmlEnumValue("N3.5")
    N_3_5("N3.5"),

    /**
     * non imponibili - altre operazioni che non concorrono a formare il plafond
     * 
     */
    @XmlEnumValue("N3.6")
    N_3_6("N3.6"),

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
     * inversione contabile - cessione di rottami
     * 
     */
    @XmlEnumValue("N6.1")
    N_6_1("N6.1"),

    /**
     * inversione contabile - cessione di oro e argento o di oro da investimento
     * 
     */
    @XmlEnumValue("N6.2")
    N_6_2("N6.2"),

    /**
     * inversione contabile - subappalto nel settore edile
     * 
     */
    @XmlEnumValue("N6.3")
    N_6_3("N6.3"),

    /**
     * inversione contabile - cessione di fabbricati
     * 
     */
    @XmlEnumValue("N6.4")
    N_6_4("N6.4"),

    /**
     * inversione contabile - cessione di telefoni cellulari
     * 
     */
    @XmlEnumValue("N6.5")
    N_6_5("N6.5"),

    /**
     * inversione contabile - cessione di prodotti elettronici
     * 
     */
    @XmlEnumValue("N6.6")
    N_6_6("N6.6"),

    /**
     * inversione contabile - prestazioni comparto edile e settori connessi
     * 
     */
    @XmlEnumValue("N6.7")
    N_6_7("N6.7"),

    /**
     * inversione contabile - operazioni settore energetico
     * 
     */
    @XmlEnumValue("N6.8")
    N_6_8("N6.8"),

    /**
     * inversione contabile - altri casi
     * 
     */
    @XmlEnumValue("N6.9")
    N_6_9("N6.9"),

    /**
     * IVA assolta in altro stato UE
     * (vendite a distanza ex art. 40 c. 3 e 4 e art. 41 c. 1 lett. b,
     * DL 331/93; prestazione di servizi di telecomunicazioni,
     * tele-radiodiffusione ed elettronici ex art. 7-sexies lett. f, g, DPR 633/72)
     * 
     */
    @XmlEnumValue("N7")
    N_7("N7");
    /**
     * The dotted wire code, for example "N3.2", which cannot be a Java identifier, so the constant
     * name is N_3_2.
     */
    private final String value;

    NaturaType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the full code exactly, so "N3" and "N3.1" are distinct and a bare prefix never
     * matches a subcode. An unknown or null code throws IllegalArgumentException.
     */
    public static NaturaType fromValue(String v) {
        for (NaturaType c: NaturaType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected code itself.
        throw new IllegalArgumentException(v);
    }

}
