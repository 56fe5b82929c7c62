/**
 * Puts the package's types in the Core 2011-06 Session namespace and namespace-qualifies their
 * local elements.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2011-06/Session", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.core._2011_06.session;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
