/**
 * Binds this package's JAXB elements, nested ones included, to one XML namespace.
 */
@XmlSchema(namespace = "http://selvovan.de/vda", elementFormDefault = XmlNsForm.QUALIFIED)
package de.selvovan.vda;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
