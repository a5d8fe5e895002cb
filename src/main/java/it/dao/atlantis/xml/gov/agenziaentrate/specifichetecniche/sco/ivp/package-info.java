/**
 * Periodic VAT settlement communication (Comunicazione liquidazioni periodiche IVA),
 * supply IVP17: every element is qualified with the ivp namespace.
 */
@XmlSchema(namespace = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:ivp", elementFormDefault = XmlNsForm.QUALIFIED)
package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
