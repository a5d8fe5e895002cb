package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2 package.
 * <p>JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2") finds the package's classes through
 * this registry.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _DatiFattura_QNAME = new QName("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0", "DatiFattura");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DatiFatturaType }
     * 
     */
    public DatiFatturaType createDatiFatturaType() {
        // The create methods are plain constructors. This registry also lets a context built from
        // the package name find the classes, together with the types reachable through their
        // fields.
        return new DatiFatturaType();
    }

    /**
     * Create an instance of {@link DatiFatturaHeaderType }
     * 
     */
    public DatiFatturaHeaderType createDatiFatturaHeaderType() {
        return new DatiFatturaHeaderType();
    }

    /**
     * Create an instance of {@link DichiaranteType }
     * 
     */
    public DichiaranteType createDichiaranteType() {
        return new DichiaranteType();
    }

    /**
     * Create an instance of {@link DTEType }
     * 
     */
    public DTEType createDTEType() {
        return new DTEType();
    }

    /**
     * Create an instance of {@link CedentePrestatoreDTEType }
     * 
     */
    public CedentePrestatoreDTEType createCedentePrestatoreDTEType() {
        return new CedentePrestatoreDTEType();
    }

    /**
     * Create an instance of {@link CessionarioCommittenteDTEType }
     * 
     */
    public CessionarioCommittenteDTEType createCessionarioCommittenteDTEType() {
        return new CessionarioCommittenteDTEType();
    }

    /**
     * Create an instance of {@link DTRType }
     * 
     */
    public DTRType createDTRType() {
        return new DTRType();
    }

    /**
     * Create an instance of {@link CessionarioCommittenteDTRType }
     * 
     */
    public CessionarioCommittenteDTRType createCessionarioCommittenteDTRType() {
        return new CessionarioCommittenteDTRType();
    }

    /**
     * Create an instance of {@link CedentePrestatoreDTRType }
     * 
     */
    public CedentePrestatoreDTRType createCedentePrestatoreDTRType() {
        return new CedentePrestatoreDTRType();
    }

    /**
     * Create an instance of {@link ANNType }
     * 
     */
    public ANNType createANNType() {
        return new ANNType();
    }

    /**
     * Create an instance of {@link IdentificativiFiscaliITType }
     * 
     */
    public IdentificativiFiscaliITType createIdentificativiFiscaliITType() {
        return new IdentificativiFiscaliITType();
    }

    /**
     * Create an instance of {@link IdentificativiFiscaliType }
     * 
     */
    public IdentificativiFiscaliType createIdentificativiFiscaliType() {
        return new IdentificativiFiscaliType();
    }

    /**
     * Create an instance of {@link IdentificativiFiscaliNoIVAType }
     * 
     */
    public IdentificativiFiscaliNoIVAType createIdentificativiFiscaliNoIVAType() {
        return new IdentificativiFiscaliNoIVAType();
    }

    /**
     * Create an instance of {@link IdFiscaleType }
     * 
     */
    public IdFiscaleType createIdFiscaleType() {
        return new IdFiscaleType();
    }

    /**
     * Create an instance of {@link IdFiscaleITType }
     * 
     */
    public IdFiscaleITType createIdFiscaleITType() {
        return new IdFiscaleITType();
    }

    /**
     * Create an instance of {@link IdFiscaleITIvaType }
     * 
     */
    public IdFiscaleITIvaType createIdFiscaleITIvaType() {
        return new IdFiscaleITIvaType();
    }

    /**
     * Create an instance of {@link AltriDatiIdentificativiNoSedeType }
     * 
     */
    public AltriDatiIdentificativiNoSedeType createAltriDatiIdentificativiNoSedeType() {
        return new AltriDatiIdentificativiNoSedeType();
    }

    /**
     * Create an instance of {@link AltriDatiIdentificativiNoCAPType }
     * 
     */
    public AltriDatiIdentificativiNoCAPType createAltriDatiIdentificativiNoCAPType() {
        return new AltriDatiIdentificativiNoCAPType();
    }

    /**
     * Create an instance of {@link RappresentanteFiscaleITType }
     * 
     */
    public RappresentanteFiscaleITType createRappresentanteFiscaleITType() {
        return new RappresentanteFiscaleITType();
    }

    /**
     * Create an instance of {@link IndirizzoType }
     * 
     */
    public IndirizzoType createIndirizzoType() {
        return new IndirizzoType();
    }

    /**
     * Create an instance of {@link IndirizzoNoCAPType }
     * 
     */
    public IndirizzoNoCAPType createIndirizzoNoCAPType() {
        return new IndirizzoNoCAPType();
    }

    /**
     * Create an instance of {@link DatiFatturaBodyDTEType }
     * 
     */
    public DatiFatturaBodyDTEType createDatiFatturaBodyDTEType() {
        return new DatiFatturaBodyDTEType();
    }

    /**
     * Create an instance of {@link DatiFatturaBodyDTRType }
     * 
     */
    public DatiFatturaBodyDTRType createDatiFatturaBodyDTRType() {
        return new DatiFatturaBodyDTRType();
    }

    /**
     * Create an instance of {@link DatiGeneraliType }
     * 
     */
    public DatiGeneraliType createDatiGeneraliType() {
        return new DatiGeneraliType();
    }

    /**
     * Create an instance of {@link DatiGeneraliDTRType }
     * 
     */
    public DatiGeneraliDTRType createDatiGeneraliDTRType() {
        return new DatiGeneraliDTRType();
    }

    /**
     * Create an instance of {@link DatiRiepilogoType }
     * 
     */
    public DatiRiepilogoType createDatiRiepilogoType() {
        return new DatiRiepilogoType();
    }

    /**
     * Create an instance of {@link DatiIVAType }
     * 
     */
    public DatiIVAType createDatiIVAType() {
        return new DatiIVAType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DatiFatturaType }{@code >}
     * 
     * <p>The root element carries no XmlRootElement on its type: documents are read as a
     * JAXBElement and written through this wrapper.
     */
    @XmlElementDecl(namespace = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0", name = "DatiFattura")
    public JAXBElement<DatiFatturaType> createDatiFattura(DatiFatturaType value) {
        // Wrap a DatiFatturaType in this before marshalling. The type has no @XmlRootElement, so
        // marshalling the bare object fails for lack of a root element. The null scope makes
        // DatiFattura a global element. A null value gives a nil JAXBElement, which is written
        // with xsi:nil.
        return new JAXBElement<DatiFatturaType>(_DatiFattura_QNAME, DatiFatturaType.class, null, value);
    }

}
