package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A regulation that a BOM is graded against, named by id, name and version. The service lists
 * them in a RegulationList; a ComplianceState names the one it holds the value for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Regulation")
public class Regulation {

    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String id;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String name;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model")
    protected String version;

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
