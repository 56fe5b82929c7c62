/**
 * Places every JAXB-mapped class in this package, such as XJProperty, in the Base schema
 * namespace, and namespace-qualifies its child elements.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.soa._2006_03.base;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
