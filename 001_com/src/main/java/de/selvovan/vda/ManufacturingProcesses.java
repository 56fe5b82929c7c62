package de.selvovan.vda;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="Path" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ManufacturingProcesses")
@SuppressWarnings("all")
public class ManufacturingProcesses {
	/**
	 * Path is required by the schema but not enforced without validation, so it may still be null
	 * after reading.
	 */
	@XmlAttribute(name = "Path", required = true)
	protected String path;

	/**
	 * Name is optional. A null value means the attribute is not written.
	 */
	@XmlAttribute(name = "Name")
	protected String name;

	/*
	 * Gets the value of the path property. possible object is {@link String }
	 */
	public String getPath() {
		return path;
	}

	/*
	 * Sets the value of the path property. allowed object is {@link String }
	 */
	public void setPath(final String value) {
		path = value;
	}

	/*
	 * Gets the value of the name property. possible object is {@link String }
	 */
	public String getName() {
		return name;
	}

	/*
	 * Sets the value of the name property. allowed object is {@link String }
	 */
	public void setName(final String value) {
		name = value;
	}
}
