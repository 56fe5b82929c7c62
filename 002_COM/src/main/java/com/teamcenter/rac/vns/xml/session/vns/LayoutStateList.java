package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LayoutStateList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="LayoutStateList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LayoutState" type="{}LayoutState" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutStateList", propOrder = {
    "layoutState"
})
public class LayoutStateList {

    // Zero or more LayoutState entries. Stays null until the getter or unmarshalling creates it.
    @XmlElement(name = "LayoutState")
    protected List<LayoutState> layoutState;

    /**
     * Gets the value of the layoutState property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the layoutState property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLayoutState().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LayoutState }
     *
     *
     */
    public List<LayoutState> getLayoutState() {
        // Created on first access, so callers can add directly to the returned list.
        if (layoutState == null) {
            layoutState = new ArrayList<LayoutState>();
        }
        return this.layoutState;
    }

    /**
     * Returns true if the layoutState property is set.
     *
     */
    public boolean isSetLayoutState() {
        // Empty and null are both reported as unset, so a getter call alone does not change the
        // result.
        return ((this.layoutState != null)&&(!this.layoutState.isEmpty()));
    }

    /**
     * Unsets the layoutState property.
     *
     */
    public void unsetLayoutState() {
        // Detaches the current list. References obtained earlier no longer affect this object.
        this.layoutState = null;
    }

}
