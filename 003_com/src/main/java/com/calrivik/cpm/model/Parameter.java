package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One parameter of a validation Message, e.g. the id of the part that the message is about.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter")
public class Parameter {

    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String value;

    public String getValue() {
        return value;
    }

}
