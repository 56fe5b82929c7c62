/**
 * Binds this package's classes to the 2009-04 Session namespace and leaves the element form unset.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2009-04/Session")
package com.teamcenter.schemas.core._2009_04.session;

import javax.xml.bind.annotation.XmlSchema;
