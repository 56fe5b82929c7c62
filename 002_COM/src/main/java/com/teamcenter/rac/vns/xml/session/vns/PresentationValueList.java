/*
 * Holds a list of PresentationValue items, each marshalled as an Entry child element and created
 * on first access.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentationValueList", propOrder = {
	"entry"
})
public class PresentationValueList {

    @XmlElement(name = "Entry")
    protected List<PresentationValue> entry;

    public List<PresentationValue> getEntry() {
        if (entry == null) {
            entry = new ArrayList<PresentationValue>();
        }
        return this.entry;
    }

    // An empty list counts as unset, the same as a null one, so to this check a cleared list looks
    // just like one removed with unsetEntry.
    public boolean isSetEntry() {
        return ((this.entry != null) && (!this.entry.isEmpty()));
    }

    public void unsetEntry() {
        this.entry = null;
    }

}
