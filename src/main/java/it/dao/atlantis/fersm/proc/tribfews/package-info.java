/**
 * Sets the default XML namespace for the JAXB mappings of this package's classes.
 */
@XmlSchema(namespace = "http://api.tribfews.ciscoop.sm/")
package it.dao.atlantis.fersm.proc.tribfews;

import javax.xml.bind.annotation.XmlSchema;
