/**
 * Binds this package's JAXB types to the SDI messages namespace.
 */
@XmlSchema(namespace = "http://www.fatturapa.gov.it/sdi/messaggi/v1.0")
package it.dao.atlantis.xml.gov.fatturapa.sdi.messaggi.v1;

import javax.xml.bind.annotation.XmlSchema;
