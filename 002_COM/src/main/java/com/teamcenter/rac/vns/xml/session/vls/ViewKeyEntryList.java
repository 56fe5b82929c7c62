package com.teamcenter.rac.vns.xml.session.vls;

import java.util.ArrayList;
import java.util.List;
import com.teamcenter.rac.vns.xml.session.vns.ViewKeyEntry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ViewKeyEntryList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ViewKeyEntryList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ViewKeyEntry" type="{}ViewKeyEntry" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewKeyEntryList", propOrder = {
    "viewKeyEntry"
})
public class ViewKeyEntryList {

    // Zero or more entries. A null list and an empty list marshal the same way, with no
    // ViewKeyEntry elements.
    @XmlElement(name = "ViewKeyEntry")
    protected List<ViewKeyEntry> viewKeyEntry;

    /**
     * Gets the value of the viewKeyEntry property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the viewKeyEntry property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     * getViewKeyEntry().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link ViewKeyEntry }
     *
     * @return List of objects
     */
    public List<ViewKeyEntry> getViewKeyEntry() {
        // Created on first access so callers never receive null. Calling this getter therefore
        // allocates and keeps an empty list on this object.
        if (viewKeyEntry == null) {
            viewKeyEntry = new ArrayList<ViewKeyEntry>();
        }
        // Returns the live list. Additions and removals through it change what is marshalled.
        return this.viewKeyEntry;
    }

}
