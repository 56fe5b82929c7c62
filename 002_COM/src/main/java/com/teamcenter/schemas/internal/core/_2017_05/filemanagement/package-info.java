/**
 * Sets this package's JAXB namespace and qualifies local elements such as infos and dataset with
 * it.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2017-05/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.internal.core._2017_05.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
