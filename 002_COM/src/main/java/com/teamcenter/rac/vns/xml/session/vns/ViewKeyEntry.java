/*
 * A single key-value pair carried as two required attributes, ViewKey and Value, each held as a
 * string.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewKeyEntry")
public class ViewKeyEntry {

    /**
     * On unmarshal the key passes through CollapsedStringAdapter, which trims leading and trailing
     * whitespace and collapses repeated whitespace. Value is kept exactly as read.
     */
    @XmlAttribute(name = "ViewKey", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String viewKey;
    @XmlAttribute(name = "Value", required = true)
    protected String value;

    public String getViewKey() {
        return viewKey;
    }

    public void setViewKey(String value) {
        viewKey = value;
    }

    public boolean isSetViewKey() {
        return viewKey != null;
    }

    public String getValue() {
        return value;
    }

    /**
     * The parameter shadows the field, which is why the assignment uses the explicit this
     * qualifier.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return value != null;
    }

}
