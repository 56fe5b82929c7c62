/**
 * Puts every XML element of this package's model classes in this namespace, since elements are
 * qualified; the attributes in these classes each name the namespace themselves.
 */
@XmlSchema(namespace = "http://pe-international.com/cpm/model", elementFormDefault = XmlNsForm.QUALIFIED)
package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
