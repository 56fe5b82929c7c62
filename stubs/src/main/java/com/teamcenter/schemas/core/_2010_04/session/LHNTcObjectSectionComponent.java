package com.teamcenter.schemas.core._2010_04.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;
import java.util.List;

/**
 * Stand-in for LHNTcObjectSectionComponent of the server's client library, outside code.
 */
public class LHNTcObjectSectionComponent
{
    protected List details;
    protected ModelObject tcObject;

    public List getDetails()
    {
        // Gives null here, as nothing in this stub fills the field, unlike a JAXB-generated list
        // getter, which creates an empty list.
        return details;
    }

    public ModelObject getTcObject()
    {
        return tcObject;
    }

    public void setTcObject(ModelObject modelObject)
    {
        this.tcObject = modelObject;
    }
}
