package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no root element and no named type. The element name is fixed by the field that holds
 * this object, not by this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mdsProperty"
})
@SuppressWarnings("all")
public class Mds4ListOfRefParameters {
	@XmlElement(name = "MDSProperty", required = true)
	protected List<MDSProperty> mdsProperty;

	@XmlTransient
	public String tagName;

	public Mds4ListOfRefParameters() {
		// This value differs from the class name and is transient to JAXB, so it never appears in
		// the XML.
		tagName = "mat1ListOfRefParameters";
	}

	/**
	 * Gets the value of the mdsProperty property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the mdsProperty property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMDSProperty().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MDSProperty }
	 * 
	 * 
	 */
	public List<MDSProperty> getMDSProperty() {
		// Never returns null. Absent MDSProperty elements give an empty list that is kept on the
		// object.
		if (mdsProperty == null) {
			mdsProperty = new ArrayList<MDSProperty>();
		}
		return mdsProperty;
	}
}
