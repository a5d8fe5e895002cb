package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the it.dao.atlantis.fersm.xml.integraz_v1 package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This namespace must match the one in package-info. Otherwise the root element would not be
     * recognized when unmarshalling.
     */
    private final static QName _FatturaElettronica_QNAME = new QName("http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd", "FatturaElettronica");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.fersm.xml.integraz_v1
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FatturaElettronicaType }
     *
     */
    public FatturaElettronicaType createFatturaElettronicaType() {
        return new FatturaElettronicaType();
    }

    /**
     * Create an instance of {@link DatiImportiType }
     *
     */
    public DatiImportiType createDatiImportiType() {
        return new DatiImportiType();
    }

    /**
     * Create an instance of {@link RifContoLavoroPrimaDiBeniType }
     *
     */
    public RifContoLavoroPrimaDiBeniType createRifContoLavoroPrimaDiBeniType() {
        return new RifContoLavoroPrimaDiBeniType();
    }

    /**
     * Create an instance of {@link DatiBeniServiziType }
     *
     */
    public DatiBeniServiziType createDatiBeniServiziType() {
        return new DatiBeniServiziType();
    }

    /**
     * Create an instance of {@link CessionarioCommittenteType }
     *
     */
    public CessionarioCommittenteType createCessionarioCommittenteType() {
        return new CessionarioCommittenteType();
    }

    /**
     * Create an instance of {@link AllegatiType }
     *
     */
    public AllegatiType createAllegatiType() {
        return new AllegatiType();
    }

    /**
     * Create an instance of {@link DatiGeneraliType }
     *
     */
    public DatiGeneraliType createDatiGeneraliType() {
        return new DatiGeneraliType();
    }

    /**
     * Create an instance of {@link DatiAnagraficiCedenteType }
     *
     */
    public DatiAnagraficiCedenteType createDatiAnagraficiCedenteType() {
        return new DatiAnagraficiCedenteType();
    }

    /**
     * Create an instance of {@link DatiDocumentiCorrelatiType }
     *
     */
    public DatiDocumentiCorrelatiType createDatiDocumentiCorrelatiType() {
        return new DatiDocumentiCorrelatiType();
    }

    /**
     * Create an instance of {@link DettaglioLineeType }
     *
     */
    public DettaglioLineeType createDettaglioLineeType() {
        return new DettaglioLineeType();
    }

    /**
     * Create an instance of {@link CedentePrestatoreType }
     *
     */
    public CedentePrestatoreType createCedentePrestatoreType() {
        return new CedentePrestatoreType();
    }

    /**
     * Create an instance of {@link DatiGeneraliDocumentoType }
     *
     */
    public DatiGeneraliDocumentoType createDatiGeneraliDocumentoType() {
        return new DatiGeneraliDocumentoType();
    }

    /**
     * Create an instance of {@link DatiAnagraficiCessionarioType }
     *
     */
    public DatiAnagraficiCessionarioType createDatiAnagraficiCessionarioType() {
        return new DatiAnagraficiCessionarioType();
    }

    /**
     * Create an instance of {@link AnagraficaType }
     *
     */
    public AnagraficaType createAnagraficaType() {
        return new AnagraficaType();
    }

    /**
     * Create an instance of {@link IdFiscaleType }
     *
     */
    public IdFiscaleType createIdFiscaleType() {
        return new IdFiscaleType();
    }

    /**
     * Create an instance of {@link DatiRiepilogoType }
     *
     */
    public DatiRiepilogoType createDatiRiepilogoType() {
        return new DatiRiepilogoType();
    }

    /**
     * Create an instance of {@link FatturaElettronicaHeaderType }
     *
     */
    public FatturaElettronicaHeaderType createFatturaElettronicaHeaderType() {
        return new FatturaElettronicaHeaderType();
    }

    /**
     * Create an instance of {@link FatturaElettronicaBodyType }
     *
     */
    public FatturaElettronicaBodyType createFatturaElettronicaBodyType() {
        return new FatturaElettronicaBodyType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FatturaElettronicaType }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd", name = "FatturaElettronica")
    public JAXBElement<FatturaElettronicaType> createFatturaElettronica(FatturaElettronicaType value) {
        // Wraps the type in the root element name FatturaElettronica. Marshalling needs this
        // wrapper, because FatturaElettronicaType carries no root element annotation here. The
        // null scope marks a global element.
        return new JAXBElement<FatturaElettronicaType>(_FatturaElettronica_QNAME, FatturaElettronicaType.class, null, value);
    }

}
