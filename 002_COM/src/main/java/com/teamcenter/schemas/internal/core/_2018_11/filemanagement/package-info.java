/**
 * Sets this package's JAXB namespace and qualifies local elements such as tickets; ServiceData
 * names its own.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2018-11/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.internal.core._2018_11.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
