package com.teamcenter.schemas.internal.core._2017_05.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Input structure for the getPlmdFileTicketForReplace operation.

The input is a vector of structure «DatashareManagerReplaceInfo».
 * 				
 * 
 * <p>Java class for GetPlmdFileTicketForReplaceInput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetPlmdFileTicketForReplaceInput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="infos" type="{http://teamcenter.com/Schemas/Internal/Core/2017-05/FileManagement}DatashareManagerReplaceInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "infos"
})
@XmlRootElement(name = "GetPlmdFileTicketForReplaceInput")
public class GetPlmdFileTicketForReplaceInput implements Serializable
{
	/**	 * 	 * Usage : vector<DatashareManagerReplaceInfo> infos;	 	 */	
	protected List<DatashareManagerReplaceInfo> infos;

	// Creates the list lazily and returns it live. There is no setter, so entries are added to the
	// returned list. Calling this makes the field non-null, but the list stays empty.
	public List<DatashareManagerReplaceInfo> getInfos() {
		if (infos == null)
		  infos = new ArrayList<DatashareManagerReplaceInfo>();
		return infos;
	}
  
	 // Both null and an empty list give false, so calling getInfos alone does not make this true.
	 public boolean isSetInfos() 
	 {
	   if (infos != null && !(infos.isEmpty() ) ) return true;
	   return false;
	 }
	 // After this, getInfos returns a new empty list. A list obtained earlier keeps its entries
	 // but is no longer part of this object.
	 public void unsetInfos()
	 {
	   infos = null;
	 }
}
