/**
 * FatturaPA 1.2.x invoices (schema 1.2.3): the v1.2 namespace on the root element,
 * child elements unqualified as in the published schema.
 */
@XmlSchema(namespace = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2")
package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import javax.xml.bind.annotation.XmlSchema;
