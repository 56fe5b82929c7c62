/**
 * Places every element of this package's JAXB classes in one qualified XML namespace.
 */
@XmlSchema(namespace = "http://pe-international.com/cpm/regulationlist", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calrivik.cpm.regulationlist;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
