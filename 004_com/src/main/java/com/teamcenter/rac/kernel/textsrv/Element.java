package com.teamcenter.rac.kernel.textsrv;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One text of a text server file: <code>&lt;element key="name"&gt;text&lt;/element&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "value" })
public class Element implements Serializable
{
    private final static long serialVersionUID = 58243L;

    @XmlValue
    protected String value;

    @XmlAttribute(name = "key", required = true)
    protected String key;

    /**
     * @return the key the text is looked up by
     */
    public String getKey()
    {
        return this.key;
    }

    /**
     * @return the text
     */
    public String getValue()
    {
        return this.value;
    }
}
