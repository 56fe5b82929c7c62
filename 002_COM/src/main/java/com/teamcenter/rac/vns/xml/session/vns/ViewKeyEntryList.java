/*
 * Holds ViewKeyEntry pairs as repeated Entry elements. The list may be empty and duplicates are
 * not removed, so the same key can appear more than once.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewKeyEntryList", propOrder = {
	"entry"
})
public class ViewKeyEntryList {

    @XmlElement(name = "Entry")
    protected List<ViewKeyEntry> entry;

    // Creates the list on first use and returns the live instance, so it can be edited in place.
    public List<ViewKeyEntry> getEntry() {
        if (entry == null) {
            entry = new ArrayList<ViewKeyEntry>();
        }
        return this.entry;
    }

    public boolean isSetEntry() {
        return ((this.entry != null) && (!this.entry.isEmpty()));
    }

    public void unsetEntry() {
        this.entry = null;
    }

}
