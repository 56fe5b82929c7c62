package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no root element and no named type. The element name comes from the field that
 * references this class, not from the class itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mdsCurve"
})
@SuppressWarnings("all")
public class Mds4ListOfCurves {
	@XmlElement(name = "MDSCurve", required = true)
	protected List<MDSCurve> mdsCurve;

	@XmlTransient
	public String tagName;

	public Mds4ListOfCurves() {
		// This value differs from the class name and is not bound to XML, so changing it does not
		// alter marshalled output.
		tagName = "mat1ListOfCurves";
	}

	/**
	 * Gets the value of the mdsCurve property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the mdsCurve property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMDSCurve().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MDSCurve }
	 * 
	 * 
	 */
	public List<MDSCurve> getMDSCurve() {
		// Never returns null. Absent MDSCurve elements give an empty, stored list.
		if (mdsCurve == null) {
			mdsCurve = new ArrayList<MDSCurve>();
		}
		return mdsCurve;
	}
}
