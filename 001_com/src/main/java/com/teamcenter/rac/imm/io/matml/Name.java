/*
 * Binds a text name with an optional authority reference. The name string is the element's text
 * content, and the authority attribute holds the id of another object in the same document.
 */
package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Name", propOrder = { "value" })
public class Name
{

    @XmlValue
    protected String value;
    // On unmarshal this IDREF resolves to whichever bound object declared that XmlID, such as a
    // Material or ComponentDetails; on marshal, that object's id is written out.
    @XmlAttribute(name = "authority")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object authority;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public Object getAuthority()
    {
        return authority;
    }

    public void setAuthority(Object value)
    {
        this.authority = value;
    }
}
