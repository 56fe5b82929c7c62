package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One entry of a presentation value list: an available colour value or pattern path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentationValue")
public class PresentationValue {

    @XmlAttribute(name = "Value", required = true)
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return value != null;
    }

}
