/**
 * Maps this package to its namespace, and QUALIFIED also places child elements such as infos,
 * files and dataset in it.
 */
@XmlSchema(namespace = "http://teamcenter.com/Schemas/Internal/Core/2014-10/FileManagement", elementFormDefault = XmlNsForm.QUALIFIED)
package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
