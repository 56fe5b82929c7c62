/*
 * JAXB-bound request carrying one ModelObject element, the group member to use for the session.
 */
package com.teamcenter.schemas.core._2006_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "groupMember"
})
@XmlRootElement(name = "SetSessionGroupMemberInput")
public class SetSessionGroupMemberInput
    implements Serializable
{

    // Marked required in the schema, yet the setter accepts null; isSetGroupMember is the way to
    // check whether one has been given.
    @XmlElement(required = true)
    protected ModelObject groupMember;

    public ModelObject getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(ModelObject value) {
        this.groupMember = value;
    }

    public boolean isSetGroupMember() {
        return (this.groupMember!= null);
    }

}
