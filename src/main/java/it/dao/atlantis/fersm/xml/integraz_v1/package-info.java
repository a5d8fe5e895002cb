/**
 * Assigns this package's JAXB types the schema's target namespace.
 */
@XmlSchema(namespace = "http://tribfe.ciscoop.cis/Schema_Fattura_SMImport.xsd")
package it.dao.atlantis.fersm.xml.integraz_v1;

import javax.xml.bind.annotation.XmlSchema;
