/**
 * Maps this package's JAXB classes to one XML namespace, and namespace-qualifies their child
 * elements.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2015-10/Session", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.core._2015_10.session;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
