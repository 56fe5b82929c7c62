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
 * This is an anonymous type. propOrder fixes the child element order on output and must list every
 * bound element field by its Java name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mdsValue",
    "objectDesc",
    "mds4DataSource",
    "mds4DataIdentity",
    "mds4ListOfRefParameters"
})
public class MDSCurve {

    // The list is null until getMDSValue is first called or unmarshalling fills it. A null or
    // empty list writes no MDSValue elements, even though the element is marked required.
    @XmlElement(name = "MDSValue", required = true)
    protected List<MDSValue> mdsValue;
    @XmlElement(name = "object_desc", required = true)
    protected String objectDesc;
    @XmlElement(name = "mds4_data_source", required = true)
    protected String mds4DataSource;
    @XmlElement(name = "mds4_data_identity", required = true)
    protected String mds4DataIdentity;
    @XmlElement(name = "mds4_ListOfRefParameters", required = true)
    protected Mds4ListOfRefParameters mds4ListOfRefParameters;
    // In this class the display name maps to the attribute mds4_DisplayName and the type to
    // object_typ, while MDSProperty uses mds4_DisplayName_Attr and object_type. These XML names
    // are what each document must contain, so they cannot be aligned across classes freely.
    @XmlAttribute(name = "mds4_DisplayName", required = true)
    protected String mds4DisplayName;
    @XmlAttribute(name = "object_name", required = true)
    protected String objectName;
    @XmlAttribute(name = "object_typ", required = true)
    protected String objectTyp;
    // This field is transient and excluded from binding. Each instance starts with the element
    // name MDSCurve.
    @XmlTransient
    public String tagName = "MDSCurve";
    
    /**
     * Gets the value of the mdsValue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMDSValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MDSValue }
     * 
     * 
     */
    public List<MDSValue> getMDSValue() {
        // The list is created lazily so the caller always gets a live list and adds to it
        // directly, since there is no setter.
        if (mdsValue == null) {
            mdsValue = new ArrayList<MDSValue>();
        }
        return this.mdsValue;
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
     * Gets the value of the mds4DataSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMds4DataSource() {
        return mds4DataSource;
    }

    /**
     * Sets the value of the mds4DataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMds4DataSource(String value) {
        this.mds4DataSource = value;
    }

    /**
     * Gets the value of the mds4DataIdentity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMds4DataIdentity() {
        return mds4DataIdentity;
    }

    /**
     * Sets the value of the mds4DataIdentity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMds4DataIdentity(String value) {
        this.mds4DataIdentity = value;
    }

    /**
     * Gets the value of the mds4ListOfRefParameters property.
     * 
     * @return
     *     possible object is
     *     {@link Mds4ListOfRefParameters }
     *     
     */
    public Mds4ListOfRefParameters getMds4ListOfRefParameters() {
        return mds4ListOfRefParameters;
    }

    /**
     * Sets the value of the mds4ListOfRefParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link Mds4ListOfRefParameters }
     *     
     */
    public void setMds4ListOfRefParameters(Mds4ListOfRefParameters value) {
        this.mds4ListOfRefParameters = value;
    }

    /**
     * Gets the value of the mds4DisplayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMds4DisplayName() {
        return mds4DisplayName;
    }

    /**
     * Sets the value of the mds4DisplayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMds4DisplayName(String value) {
        this.mds4DisplayName = value;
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
     * Gets the value of the objectTyp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectTyp() {
        return objectTyp;
    }

    /**
     * Sets the value of the objectTyp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectTyp(String value) {
        this.objectTyp = value;
    }

}
