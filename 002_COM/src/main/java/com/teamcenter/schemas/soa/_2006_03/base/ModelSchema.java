package com.teamcenter.schemas.soa._2006_03.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
    "types",
    "classes"
})
@XmlRootElement(name = "ModelSchema")
public class ModelSchema implements Serializable
{

    // Both lists are bound as elements through field access. propOrder writes every type element
    // before any class element, so renaming either field means updating propOrder too.
    protected List<ModelType> types;
    protected List<ModelClass> classes;

    /**
     * Gets the value of the types property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the types property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModelType }
     * 
     * 
     */
    public List<ModelType> getTypes()
    {
        // The list is created lazily so callers can add to it directly. An empty list still leaves
        // isSetTypes false.
        if(types == null)
        {
            types = new ArrayList<ModelType>();
        }
        return this.types;
    }

    /**
     * Returns <code>true</code> if the types property has been set.
     * 
     */
    public boolean isSetTypes()
    {
        boolean b = false;
        // An empty list counts as unset, the same as null.
        if((types != null) && ! types.isEmpty())
        {
            b = true;
        }
        return b;
    }

    /**
     * Unsets the value of the types property.
     * 
     */
    public void unsetTypes()
    {
        // Lists handed out earlier are detached from this object and are not marshalled.
        types = null;
    }

    /**
     * Gets the value of the classes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClasses().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModelClass }
     * 
     * 
     */
    public List<ModelClass> getClasses()
    {
        // The list is created lazily, so callers never get null. An empty list still leaves
        // isSetClasses false.
        if(classes == null)
        {
            classes = new ArrayList<ModelClass>();
        }
        return this.classes;
    }

    /**
     * Returns <code>true</code> if the classes property has been set.
     * 
     */
    public boolean isSetClasses()
    {
        boolean b = false;
        if((classes != null) && ! classes.isEmpty())
        {
            b = true;
        }
        return b;
    }

    /**
     * Unsets the value of the classes property.
     * 
     */
    public void unsetClasses()
    {
        // The next getClasses call starts a new empty list, and earlier references keep the old
        // contents.
        classes = null;
    }

}
