/**
 * Puts this package's root elements in the session namespace and leaves JAXB's default element
 * form.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2008-06/Session")
package com.teamcenter.schemas.internal.core._2008_06.session;

import javax.xml.bind.annotation.XmlSchema;
