package de.selvovan.vda;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}RawMaterial" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ManufacturingProcesses" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Treatment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}SemiFinishedProduct" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Finish" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="MaterialEntryId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rawMaterial",
    "manufacturingProcesses",
    "treatment",
    "semiFinishedProduct",
    "finish"
})
@XmlRootElement(name = "MaterialEntry")
@SuppressWarnings("all")
public class MaterialEntry {
	// All five lists are optional and unbounded. Marshalling writes them grouped in propOrder
	// order, RawMaterial first and Finish last, so input that interleaves these elements comes
	// back out grouped.
	@XmlElement(name = "RawMaterial")
	protected List<RawMaterial> rawMaterial;

	@XmlElement(name = "ManufacturingProcesses")
	protected List<ManufacturingProcesses> manufacturingProcesses;

	@XmlElement(name = "Treatment")
	protected List<Treatment> treatment;

	@XmlElement(name = "SemiFinishedProduct")
	protected List<SemiFinishedProduct> semiFinishedProduct;

	@XmlElement(name = "Finish")
	protected List<Finish> finish;

	// Required by the schema but not checked when reading without validation. This may be null.
	@XmlAttribute(name = "MaterialEntryId", required = true)
	protected String materialEntryId;

	/**
	 * Gets the value of the rawMaterial property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the rawMaterial property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRawMaterial().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link RawMaterial }
	 * 
	 * 
	 */
	public List<RawMaterial> getRawMaterial() {
		// Every list getter in this class creates its list on first call. Absent elements give an
		// empty list rather than null, and the getter stores that list on the object.
		if (rawMaterial == null) {
			rawMaterial = new ArrayList<RawMaterial>();
		}
		return rawMaterial;
	}

	/**
	 * Gets the value of the manufacturingProcesses property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the manufacturingProcesses property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getManufacturingProcesses().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ManufacturingProcesses }
	 * 
	 * 
	 */
	public List<ManufacturingProcesses> getManufacturingProcesses() {
		// Same lazy creation. Entries added to the returned list are marshalled after all
		// RawMaterial elements.
		if (manufacturingProcesses == null) {
			manufacturingProcesses = new ArrayList<ManufacturingProcesses>();
		}
		return manufacturingProcesses;
	}

	/**
	 * Gets the value of the treatment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the treatment property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTreatment().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Treatment }
	 * 
	 * 
	 */
	public List<Treatment> getTreatment() {
		// Same lazy creation. Treatment elements are written between ManufacturingProcesses and
		// SemiFinishedProduct.
		if (treatment == null) {
			treatment = new ArrayList<Treatment>();
		}
		return treatment;
	}

	/**
	 * Gets the value of the semiFinishedProduct property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the semiFinishedProduct property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSemiFinishedProduct().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SemiFinishedProduct }
	 * 
	 * 
	 */
	public List<SemiFinishedProduct> getSemiFinishedProduct() {
		// Same lazy creation. These are written just before Finish elements.
		if (semiFinishedProduct == null) {
			semiFinishedProduct = new ArrayList<SemiFinishedProduct>();
		}
		return semiFinishedProduct;
	}

	/**
	 * Gets the value of the finish property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the finish property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFinish().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Finish }
	 * 
	 * 
	 */
	public List<Finish> getFinish() {
		// Same lazy creation. Finish elements are always written last in a MaterialEntry.
		if (finish == null) {
			finish = new ArrayList<Finish>();
		}
		return finish;
	}

	/*
	 * Gets the value of the materialEntryId property. possible object is {@link String }
	 */
	public String getMaterialEntryId() {
		return materialEntryId;
	}

	/*
	 * Sets the value of the materialEntryId property. allowed object is {@link String }
	 */
	public void setMaterialEntryId(final String value) {
		materialEntryId = value;
	}
}
