package com.calrivik.cpm.regulationlist;

import com.calrivik.cpm.model.Regulation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of Regulation
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "regulations" })
@XmlRootElement(name = "RegulationList")
public class RegulationList {

	// Stays null until first read. An unmarshalled document with no regulations still gives
	// callers an empty list, never null.
	protected List<Regulation> regulations;

	/**
	 * Constructor
	 */
	public RegulationList() {
	}

	/**
	 * Gets the value of the regulations property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the RegulationList. For example, to add a new item, do
	 * as follows:
	 * 
	 * <pre>
	 * getRegulations().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Regulation }
	 * 
	 * @return A List of Regulation
	 * 
	 */
	public List<Regulation> getRegulations() {
		if (regulations == null) {
			regulations = new ArrayList<Regulation>();
		}
		// The live list is returned, so adding to or removing from it changes what is marshalled.
		return this.regulations;
	}

}
