/**
 * Maps this package to its namespace, and QUALIFIED also places child elements such as commitInfos
 * and flags in it.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2010-09/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.internal.core._2010_09.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
