package de.selvovan.vda;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SourceEntry" maxOccurs="unbounded"/>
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
    "sourceEntry"
})
@XmlRootElement(name = "Source")
@SuppressWarnings("all")
public class Source {
	// The schema expects at least one SourceEntry. Without validation, an empty Source reads as an
	// empty list.
	@XmlElement(name = "SourceEntry", required = true)
	protected List<SourceEntry> sourceEntry;

	/**
	 * Gets the value of the sourceEntry property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the sourceEntry property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSourceEntry().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SourceEntry }
	 * 
	 * 
	 */
	public List<SourceEntry> getSourceEntry() {
		// Never returns null. The list is created and kept on first access, and an empty list
		// writes no SourceEntry elements.
		if (sourceEntry == null) {
			sourceEntry = new ArrayList<SourceEntry>();
		}
		return sourceEntry;
	}
}
