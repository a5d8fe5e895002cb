package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018 package.
 * <p>JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018") finds the package's classes through
 * this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Fornitura }
     * 
     */
    public Fornitura createFornitura() {
        // A JAXBContext built from the package name learns the bound classes from these create
        // methods' return types. A type reached by nothing else needs its method kept.
        return new Fornitura();
    }

    /**
     * Create an instance of {@link IntestazioneIVPType }
     * 
     */
    public IntestazioneIVPType createIntestazioneIVPType() {
        return new IntestazioneIVPType();
    }

    /**
     * Create an instance of {@link ComunicazioneIVPType }
     * 
     */
    public ComunicazioneIVPType createComunicazioneIVPType() {
        return new ComunicazioneIVPType();
    }

    /**
     * Create an instance of {@link FrontespizioIVPType }
     * 
     */
    public FrontespizioIVPType createFrontespizioIVPType() {
        return new FrontespizioIVPType();
    }

    /**
     * Create an instance of {@link DatiContabiliIVPType }
     * 
     */
    public DatiContabiliIVPType createDatiContabiliIVPType() {
        // Each call returns a new, empty instance; nothing is shared between calls.
        return new DatiContabiliIVPType();
    }

    /**
     * Create an instance of {@link DatiContabiliIVPType.Modulo }
     * 
     */
    public DatiContabiliIVPType.Modulo createDatiContabiliIVPTypeModulo() {
        // The nested Modulo class is registered through this method like the top-level types.
        return new DatiContabiliIVPType.Modulo();
    }

}
