package com.teamcenter.rac.imm.io.mdsxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an anonymous type whose only child element is MDSParameters. The descriptive fields that
 * MDSProperty and MDSCurve hold as child elements are attributes here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mdsParameters"
})
public class MDSMaterial {

    @XmlElement(name = "MDSParameters", required = true)
    protected MDSParameters mdsParameters;
    // All six attributes are marked required, but the setters accept null. A null attribute is
    // simply left out when writing.
    @XmlAttribute(name = "UID", required = true)
    protected String uid;
    @XmlAttribute(name = "object_desc", required = true)
    protected String objectDesc;
    @XmlAttribute(name = "object_name", required = true)
    protected String objectName;
    @XmlAttribute(name = "object_type", required = true)
    protected String objectType;
    @XmlAttribute(name = "mds4_data_source", required = true)
    protected String mds4DataSource;
    @XmlAttribute(name = "mds4_data_identity", required = true)
    protected String mds4DataIdentity;
    // This field is transient, so it is not part of the XML. Every instance starts with
    // MDSMaterial.
    @XmlTransient
    public String tagName = "MDSMaterial";


    /**
     * Gets the value of the mdsParameters property.
     * 
     * @return
     *     possible object is
     *     {@link MDSParameters }
     *     
     */
    public MDSParameters getMDSParameters() {
        // Returns null until the field is set or unmarshalled. Unlike the list getters, this
        // getter creates nothing.
        return mdsParameters;
    }

    /**
     * Sets the value of the mdsParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link MDSParameters }
     *     
     */
    public void setMDSParameters(MDSParameters value) {
        this.mdsParameters = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUID() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUID(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the objectDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectDesc() {
        return objectDesc;
    }

    /**
     * Sets the value of the objectDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectDesc(String value) {
        this.objectDesc = value;
    }

    /**
     * Gets the value of the objectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * Sets the value of the objectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectName(String value) {
        this.objectName = value;
    }

    /**
     * Gets the value of the objectType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

	/**
	 * @return the mds4DataSource
	 */
	public String getMds4DataSource() {
		return mds4DataSource;
	}

	/**
	 * @param mds4DataSource the mds4DataSource to set
	 */
	public void setMds4DataSource(String mds4DataSource) {
		this.mds4DataSource = mds4DataSource;
	}

	/**
	 * @return the mds4DataIdentity
	 */
	public String getMds4DataIdentity() {
		return mds4DataIdentity;
	}

	/**
	 * @param mds4DataIdentity the mds4DataIdentity to set
	 */
	public void setMds4DataIdentity(String mds4DataIdentity) {
		this.mds4DataIdentity = mds4DataIdentity;
	}

}
