/**
 * Elements bound in this package take this namespace unless their annotation names another one.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Core/2017-05/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.core._2017_05.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
