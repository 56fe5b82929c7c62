package de.selvovan.vda;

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
 *         &lt;element ref="{}Source"/>
 *         &lt;element ref="{}MaterialEntry" minOccurs="0"/>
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
    "source",
    "materialEntry"
})
@XmlRootElement(name = "Reference")
@SuppressWarnings("all")
public class Reference {
	// Source is written before MaterialEntry, as set by propOrder. It is required, but without
	// validation a missing Source unmarshals as null.
	@XmlElement(name = "Source", required = true)
	protected Source source;

	// Optional. A null value means no MaterialEntry element is written.
	@XmlElement(name = "MaterialEntry")
	protected MaterialEntry materialEntry;

	/*
	 * Gets the value of the source property. possible object is {@link Source }
	 */
	public Source getSource() {
		return source;
	}

	/*
	 * Sets the value of the source property. allowed object is {@link Source }
	 */
	public void setSource(final Source value) {
		source = value;
	}

	/*
	 * Gets the value of the materialEntry property. possible object is {@link MaterialEntry }
	 */
	public MaterialEntry getMaterialEntry() {
		return materialEntry;
	}

	/*
	 * Sets the value of the materialEntry property. allowed object is {@link MaterialEntry }
	 */
	public void setMaterialEntry(final MaterialEntry value) {
		materialEntry = value;
	}
}
