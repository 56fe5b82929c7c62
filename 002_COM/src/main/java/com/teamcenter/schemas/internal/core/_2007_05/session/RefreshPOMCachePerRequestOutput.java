package com.teamcenter.schemas.internal.core._2007_05.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="out" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RefreshPOMCachePerRequestOutput")
public class RefreshPOMCachePerRequestOutput
    implements Serializable
{

    /**
     * This is a primitive attribute. It reads as false when it has not been set or when it is
     * missing from the input.
     */
    @XmlAttribute(name = "out", required = true)
    protected boolean out;

    /**
     * Gets the value of the out property.
     * 
     */
    public boolean isOut() {
        return out;
    }

    /**
     * Sets the value of the out property.
     * 
     */
    public void setOut(boolean value) {
        this.out = value;
    }

    /**
     * Returns true if out is set
     * 
     */
    public boolean isSetOut() {
        // This always returns true, because a primitive boolean has no unset state.
        return true;
    }

}
