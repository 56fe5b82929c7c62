/**
 * Qualifies this package's XML elements, including local ones such as key, value and files, with
 * the FileManagement namespace.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2015-10/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.core._2015_10.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
