/**
 * Sets the XML namespace JAXB uses for this package's session classes.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2014-11/Session")
package com.teamcenter.schemas.internal.core._2014_11.session;

import javax.xml.bind.annotation.XmlSchema;
