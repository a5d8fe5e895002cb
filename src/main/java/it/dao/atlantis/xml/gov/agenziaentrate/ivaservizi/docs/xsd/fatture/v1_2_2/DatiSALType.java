package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo contenente i dati dello stato avanzamento lavori associati al documento.
 *
 * <p>Classe Java per DatiSALType complex type.
 *
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 *
 * <pre>
 * &lt;complexType name="DatiSALType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RiferimentoFase" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)

@XmlType(name = "DatiSALType", propOrder = {

	"riferimentoFase"

})

public class DatiSALType {

	// Held as an int even though the schema says integer, so out-of-range values cannot be stored.
	@XmlElement(name = "RiferimentoFase")

	@XmlSchemaType(name = "integer")

	protected int riferimentoFase;

	/**
	 * Riferimento della fase di Stato Avanzamento Lavori (SAL) cui i dati
	 * fanno riferimento.
	 *
	 */

	public int getRiferimentoFase() {

		// Returns 0 when RiferimentoFase was absent.
		return riferimentoFase;

	}

	/**
	 * Riferimento della fase di Stato Avanzamento Lavori (SAL) cui i dati
	 * fanno riferimento.
	 *
	 */

	public void setRiferimentoFase(int value) {

		// No range check is applied.
		this.riferimentoFase = value;

	}

}
