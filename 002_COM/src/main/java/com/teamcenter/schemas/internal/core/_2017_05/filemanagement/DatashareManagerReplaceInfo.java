package com.teamcenter.schemas.internal.core._2017_05.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 * 				Details required to get the ticket for replacements operations.
 * 				
 * 
 * <p>Java class for DatashareManagerReplaceInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DatashareManagerReplaceInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataset" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *         &lt;element name="imanFile" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="namedReferenceName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="absoluteFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatashareManagerReplaceInfo", propOrder = {
    "dataset",
    "imanFile"
})
public class DatashareManagerReplaceInfo implements Serializable
{
	/**	 * Usage : IMAN_specification dataset;
			DESCRIPTION: The Dataset or a normal file containing the named reference.	 	 */	
	@XmlElement(required = true)
	protected ModelObject dataset;
	/**	 * Usage : ImanFile imanFile;
			DESCRIPTION : The ImanFile containing the absolute file path.	 	 */	
	@XmlElement(required = true)
	protected ModelObject imanFile;
	/**	 * Usage : string namedReferenceName;
			DESCRIPTION : The dataset named reference to replace.	 	 */	
	@XmlAttribute(name = "namedReferenceName", required = true)
		@XmlJavaTypeAdapter(Adapter1 .class)
	protected String namedReferenceName;
	/**	 * Usage : string absoluteFilePath;
			DESCRIPTION: The absolute file path.	 	 */	
	@XmlAttribute(name = "absoluteFilePath", required = true)
		@XmlJavaTypeAdapter(Adapter1 .class)
	protected String absoluteFilePath;

	// propOrder writes dataset before imanFile in the XML sequence. Renaming a field or reordering
	// propOrder changes the element order on the wire.
	public ModelObject getDataset() {
		return dataset;
	}
  
	// The schema requires this element, but null is not rejected here.
	public void setDataset(ModelObject dataset) {
		this.dataset = dataset;
	}
  
	 // Only a null check, regardless of what the ModelObject holds.
	 public boolean isSetDataset() {
	   if (dataset != null) return true;
	   return false;
	 }
  
	public ModelObject getImanFile() {
		return imanFile;
	}
  
	// This element is also required, and nothing here checks it.
	public void setImanFile(ModelObject imanFile) {
		this.imanFile = imanFile;
	}
  
	 public boolean isSetImanFile() {
	   if (imanFile != null) return true;
	   return false;
	 }
	// This and absoluteFilePath are XML attributes, not sequence elements, so propOrder does not
	// list them.
	public String getNamedReferenceName() {
		return namedReferenceName;
	}
  
	// Stored as given. Adapter1 applies when the value is marshalled.
	public void setNamedReferenceName(String namedReferenceName) {
		this.namedReferenceName = namedReferenceName;
	}
  
	 public boolean isSetNamedReferenceName() {
	   if (namedReferenceName != null) return true;
	   return false;
	 }
	public String getAbsoluteFilePath() {
		return absoluteFilePath;
	}
  
	// The path is stored as given, with no check that it is absolute.
	public void setAbsoluteFilePath(String absoluteFilePath) {
		this.absoluteFilePath = absoluteFilePath;
	}
  
	 // Only a null check, so an empty path counts as set.
	 public boolean isSetAbsoluteFilePath() {
	   if (absoluteFilePath != null) return true;
	   return false;
	 }
}
