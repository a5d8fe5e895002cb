/**
 * Invoice data communication (Dati Fattura) 2.0: the v2.0 namespace on the root element,
 * child elements unqualified as in the published schema.
 */
@XmlSchema(namespace = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0")
package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import javax.xml.bind.annotation.XmlSchema;
