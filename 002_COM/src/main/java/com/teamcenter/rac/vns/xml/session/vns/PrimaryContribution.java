/*
 * Binds a primary contribution: a required identifier attribute plus any number of LocalInput
 * child elements. The list is created on first access, and the identifier is held as a plain
 * string.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrimaryContribution", propOrder = {
	"localInput"
})
public class PrimaryContribution {

    @XmlElement(name = "LocalInput")
    protected List<LocalInput> localInput;
    // CollapsedStringAdapter trims the identifier and collapses inner whitespace runs into single
    // spaces when it is read from XML, so " A  B " arrives as "A B".
    @XmlAttribute(name = "PrimaryUpId", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String primaryUpId;

    // Returns the live list and creates it if it is null, so items added to the result become part
    // of this object.
    public List<LocalInput> getLocalInput() {
        if (localInput == null) {
            localInput = new ArrayList<LocalInput>();
        }
        return this.localInput;
    }

    public boolean isSetLocalInput() {
        return ((this.localInput != null) && (!this.localInput.isEmpty()));
    }

    public void unsetLocalInput() {
        this.localInput = null;
    }

    public String getPrimaryUpId() {
        return primaryUpId;
    }

    public void setPrimaryUpId(String value) {
        primaryUpId = value;
    }

    public boolean isSetPrimaryUpId() {
        return primaryUpId != null;
    }

}
