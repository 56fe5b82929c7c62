/*
 * Wraps an ordered sequence of PresentationStyle objects, written out as repeated StyleEntry child
 * elements.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentationStyleList", propOrder = {
	"styleEntry"
})
public class PresentationStyleList {

    @XmlElement(name = "StyleEntry", required = true)
    protected List<PresentationStyle> styleEntry;

    // Creates the backing list on first call and returns that live list, so callers add or remove
    // styles on the result instead of through a setter. After unsetStyleEntry, the next call
    // starts a fresh empty list.
    public List<PresentationStyle> getStyleEntry() {
        if (styleEntry == null) {
            styleEntry = new ArrayList<PresentationStyle>();
        }
        return this.styleEntry;
    }

    public boolean isSetStyleEntry() {
        return ((this.styleEntry != null) && (!this.styleEntry.isEmpty()));
    }

    public void unsetStyleEntry() {
        this.styleEntry = null;
    }

}
