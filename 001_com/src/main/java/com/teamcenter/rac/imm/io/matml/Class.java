package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Class complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Class">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Name" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}ParentMaterial" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}ParentSubClass" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Class", propOrder =
{ "name", "parentMaterial", "parentSubClass" })
public class Class
{

    /**
     * The name
     */
    @XmlElement(name = "Name")
    protected Name name;
    /**
     * The parentMaterial
     */
    @XmlElement(name = "ParentMaterial")
    protected List<Class.ParentMaterial> parentMaterial;
    /**
     * The parentSubClass
     */
    @XmlElement(name = "ParentSubClass")
    protected List<Class> parentSubClass;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link Name }
     */
    public Name getName()
    {
        // Name is optional here, unlike in BulkDetails, so null means the Class element had no
        // Name.
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *            allowed object is {@link Name }
     */
    public void setName(Name value)
    {
        // Setting null omits Name when marshalling.
        this.name = value;
    }

    /**
     * Gets the value of the parentMaterial property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the parentMaterial property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getParentMaterial().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Class.ParentMaterial }
     *
     *
     */
    public List<Class.ParentMaterial> getParentMaterial()
    {
        // ParentMaterial entries hold only a reference to another object, not a copy of it. The
        // list is created on first use and never null.
        if (this.parentMaterial == null)
        {
            // The list is stored in the field, so items added through the returned reference are
            // marshalled.
            this.parentMaterial = new ArrayList<Class.ParentMaterial>();
        }
        return this.parentMaterial;
    }

    /**
     * Gets the value of the parentSubClass property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the parentSubClass property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getParentSubClass().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Class }
     *
     *
     */
    public List<Class> getParentSubClass()
    {
        // ParentSubClass holds Class objects, which can hold further ParentSubClass lists. Nesting
        // has no fixed depth, so code walking it recursively goes as deep as the XML does.
        if (this.parentSubClass == null)
        {
            // This list is also created lazily, so callers never see null.
            this.parentSubClass = new ArrayList<Class>();
        }
        return this.parentSubClass;
    }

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
     *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ParentMaterial
    {

        /**
         * The id
         */
        @XmlAttribute(name = "id", required = true)
        @XmlIDREF
        @XmlSchemaType(name = "IDREF")
        protected Object id;

        /**
         * Gets the value of the id property.
         *
         * @return possible object is {@link Object }
         */
        public Object getId()
        {
            // Because id is an IDREF, JAXB resolves the attribute to the object whose @XmlID field
            // has that value. This returns that object, not the id text. Its type is Object
            // because the target can be any class that has an @XmlID.
            return id;
        }

        /**
         * Sets the value of the id property.
         *
         * @param value
         *            allowed object is {@link Object }
         */
        public void setId(Object value)
        {
            // The value must be an object with an @XmlID. When marshalling, that object's id is
            // written into this attribute. The attribute is required, so null gives output that no
            // longer matches the schema.
            this.id = value;
        }

    }

}
