package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3 package.
 * <p>JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3") finds the package's classes through
 * this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace ends in v1.2 although the package is for 1.2.3, since the 1.2.x schemas share
     * it, as package-info states. It must stay equal to the namespace in package-info and in
     * XmlElementDecl below, or the root element is not recognised.
     */
    private final static QName _FatturaElettronica_QNAME = new QName("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2", "FatturaElettronica");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FatturaElettronicaType }
     * 
     */
    public FatturaElettronicaType createFatturaElettronicaType() {
        // Each create method returns a bare instance. Every field is null, and list fields are
        // only created on first get.
        return new FatturaElettronicaType();
    }

    /**
     * Create an instance of {@link FatturaElettronicaHeaderType }
     * 
     */
    public FatturaElettronicaHeaderType createFatturaElettronicaHeaderType() {
        return new FatturaElettronicaHeaderType();
    }

    /**
     * Create an instance of {@link CedentePrestatoreType }
     * 
     */
    public CedentePrestatoreType createCedentePrestatoreType() {
        // A create method here makes the class known to a context built from the package name,
        // even if no field refers to it.
        return new CedentePrestatoreType();
    }

    /**
     * Create an instance of {@link DatiAnagraficiCedenteType }
     * 
     */
    public DatiAnagraficiCedenteType createDatiAnagraficiCedenteType() {
        return new DatiAnagraficiCedenteType();
    }

    /**
     * Create an instance of {@link CessionarioCommittenteType }
     * 
     */
    public CessionarioCommittenteType createCessionarioCommittenteType() {
        return new CessionarioCommittenteType();
    }

    /**
     * Create an instance of {@link DatiAnagraficiCessionarioType }
     * 
     */
    public DatiAnagraficiCessionarioType createDatiAnagraficiCessionarioType() {
        return new DatiAnagraficiCessionarioType();
    }

    /**
     * Create an instance of {@link IdFiscaleType }
     * 
     */
    public IdFiscaleType createIdFiscaleType() {
        return new IdFiscaleType();
    }

    /**
     * Create an instance of {@link AnagraficaType }
     * 
     */
    public AnagraficaType createAnagraficaType() {
        return new AnagraficaType();
    }

    /**
     * Create an instance of {@link IndirizzoType }
     * 
     */
    public IndirizzoType createIndirizzoType() {
        return new IndirizzoType();
    }

    /**
     * Create an instance of {@link ContattiType }
     * 
     */
    public ContattiType createContattiType() {
        return new ContattiType();
    }

    /**
     * Create an instance of {@link FatturaElettronicaBodyType }
     * 
     */
    public FatturaElettronicaBodyType createFatturaElettronicaBodyType() {
        return new FatturaElettronicaBodyType();
    }

    /**
     * Create an instance of {@link DatiGeneraliType }
     * 
     */
    public DatiGeneraliType createDatiGeneraliType() {
        return new DatiGeneraliType();
    }

    /**
     * Create an instance of {@link DatiGeneraliDocumentoType }
     * 
     */
    public DatiGeneraliDocumentoType createDatiGeneraliDocumentoType() {
        return new DatiGeneraliDocumentoType();
    }

    /**
     * Create an instance of {@link DatiBeniServiziType }
     * 
     */
    public DatiBeniServiziType createDatiBeniServiziType() {
        return new DatiBeniServiziType();
    }

    /**
     * Create an instance of {@link DettaglioLineeType }
     * 
     */
    public DettaglioLineeType createDettaglioLineeType() {
        return new DettaglioLineeType();
    }

    /**
     * Create an instance of {@link CodiceArticoloType }
     * 
     */
    public CodiceArticoloType createCodiceArticoloType() {
        return new CodiceArticoloType();
    }

    /**
     * Create an instance of {@link ScontoMaggiorazioneType }
     * 
     */
    public ScontoMaggiorazioneType createScontoMaggiorazioneType() {
        return new ScontoMaggiorazioneType();
    }

    /**
     * Create an instance of {@link AltriDatiGestionaliType }
     * 
     */
    public AltriDatiGestionaliType createAltriDatiGestionaliType() {
        return new AltriDatiGestionaliType();
    }

    /**
     * Create an instance of {@link DatiPagamentoType }
     * 
     */
    public DatiPagamentoType createDatiPagamentoType() {
        return new DatiPagamentoType();
    }

    /**
     * Create an instance of {@link DettaglioPagamentoType }
     * 
     */
    public DettaglioPagamentoType createDettaglioPagamentoType() {
        return new DettaglioPagamentoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FatturaElettronicaType }{@code >}
     * 
     * <p>The root element carries no XmlRootElement on its type: documents are read as a
     * JAXBElement and written through this wrapper.
     */
    @XmlElementDecl(namespace = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2", name = "FatturaElettronica")
    public JAXBElement<FatturaElettronicaType> createFatturaElettronica(FatturaElettronicaType value) {
        // A null scope makes this a global element declaration, usable as the document root.
        // Unmarshalling through this package's context returns a JAXBElement, and getValue() on it
        // holds the invoice.
        return new JAXBElement<FatturaElettronicaType>(_FatturaElettronica_QNAME, FatturaElettronicaType.class, null, value);
    }

}
