package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}MDSValue" maxOccurs="unbounded"/>
 *         &lt;element ref="{}object_desc"/>
 *         &lt;element ref="{}mds4_data_source"/>
 *         &lt;element ref="{}mds4_data_identity"/>
 *         &lt;element ref="{}mds4_ListOfCurves" minOccurs="0"/>
 *         &lt;element ref="{}mds4_ListOfRefParameters" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mdsValue", "objectDesc", "mds4DataSource",
		"mds4DataIdentity", "mds4ListOfCurves", "mds4ListOfRefParameters" })
public class MDSProperty {

	// The schema requires at least one MDSValue. The list is null until read or unmarshalled, and
	// a null or empty list writes none.
	@XmlElement(name = "MDSValue", required = true)
	protected List<MDSValue> mdsValue;
	// object_desc, mds4_data_source and mds4_data_identity are child elements in this class, while
	// MDSMaterial carries the same names as attributes.
	@XmlElement(name = "object_desc", required = true)
	protected String objectDesc;
	@XmlElement(name = "mds4_data_source", required = true)
	protected String mds4DataSource;
	@XmlElement(name = "mds4_data_identity", required = true)
	protected String mds4DataIdentity;
	// The curve and reference-parameter lists are optional elements. Null fields are left out on
	// output, and their getters return null rather than creating them.
	@XmlElement(name = "mds4_ListOfCurves")
	protected Mds4ListOfCurves mds4ListOfCurves;
	@XmlElement(name = "mds4_ListOfRefParameters")
	protected Mds4ListOfRefParameters mds4ListOfRefParameters;
	// KeyList is a single string attribute, not a parsed list. It is stored and written unchanged.
	@XmlAttribute(name = "KeyList", required = true)
	protected String keyList;
	// The Java name mds4DisplayName maps to the attribute mds4_DisplayName_Attr here, while
	// MDSCurve maps the same field name to mds4_DisplayName. The XML names are what documents must
	// contain.
	@XmlAttribute(name = "mds4_DisplayName_Attr", required = true)
	protected String mds4DisplayName;
	@XmlAttribute(name = "object_name", required = true)
	protected String objectName;
	@XmlAttribute(name = "object_type", required = true)
	protected String objectType;
	// This field is transient and excluded from the XML. Each instance starts with MDSProperty.
	@XmlTransient
	public String tagName = "MDSProperty";

	/**
	 * Gets the value of the mdsValue property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mdsValue property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMDSValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MDSValue }
	 * 
	 * 
	 */
	public List<MDSValue> getMDSValue() {
		// The list is created lazily so callers always get a live, non-null list to add to; there
		// is no setter.
		if (mdsValue == null) {
			mdsValue = new ArrayList<MDSValue>();
		}
		return this.mdsValue;
	}

	/**
	 * Gets the value of the objectDesc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObjectDesc() {
		return objectDesc;
	}

	/**
	 * Sets the value of the objectDesc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setObjectDesc(String value) {
		this.objectDesc = value;
	}

	/**
	 * Gets the value of the mds4DataSource property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMds4DataSource() {
		return mds4DataSource;
	}

	/**
	 * Sets the value of the mds4DataSource property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMds4DataSource(String value) {
		this.mds4DataSource = value;
	}

	/**
	 * Gets the value of the mds4DataIdentity property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMds4DataIdentity() {
		return mds4DataIdentity;
	}

	/**
	 * Sets the value of the mds4DataIdentity property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMds4DataIdentity(String value) {
		this.mds4DataIdentity = value;
	}

	/**
	 * Gets the value of the mds4ListOfCurves property.
	 * 
	 * @return possible object is {@link Mds4ListOfCurves }
	 * 
	 */
	public Mds4ListOfCurves getMds4ListOfCurves() {
		return mds4ListOfCurves;
	}

	/**
	 * Sets the value of the mds4ListOfCurves property.
	 * 
	 * @param value
	 *            allowed object is {@link Mds4ListOfCurves }
	 * 
	 */
	public void setMds4ListOfCurves(Mds4ListOfCurves value) {
		this.mds4ListOfCurves = value;
	}

	/**
	 * Gets the value of the mds4ListOfRefParameters property.
	 * 
	 * @return possible object is {@link Mds4ListOfRefParameters }
	 * 
	 */
	public Mds4ListOfRefParameters getMds4ListOfRefParameters() {
		return mds4ListOfRefParameters;
	}

	/**
	 * Sets the value of the mds4ListOfRefParameters property.
	 * 
	 * @param value
	 *            allowed object is {@link Mds4ListOfRefParameters }
	 * 
	 */
	public void setMds4ListOfRefParameters(Mds4ListOfRefParameters value) {
		this.mds4ListOfRefParameters = value;
	}

	/**
	 * Gets the value of the keyList property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKeyList() {
		return keyList;
	}

	/**
	 * Sets the value of the keyList property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKeyList(String value) {
		this.keyList = value;
	}

	/**
	 * Gets the value of the mds4DisplayName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMds4DisplayName() {
		return mds4DisplayName;
	}

	/**
	 * Sets the value of the mds4DisplayName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMds4DisplayName(String value) {
		this.mds4DisplayName = value;
	}

	/**
	 * Gets the value of the objectName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * Sets the value of the objectName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setObjectName(String value) {
		this.objectName = value;
	}

	/**
	 * Gets the value of the objectType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * Sets the value of the objectType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setObjectType(String value) {
		this.objectType = value;
	}

}
