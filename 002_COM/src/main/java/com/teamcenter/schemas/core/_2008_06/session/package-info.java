/**
 * Binds every class in this package to the 2008-06 Session namespace, and qualifies local elements
 * such as info and output with that namespace.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2008-06/Session", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.core._2008_06.session;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
