/*
 * Typed view of a revision object whose getters read named properties. Text fields come back as
 * strings, the two people fields as User references, and userData as an uncast ModelObject. Any
 * NotLoadedException from a property read passes up to the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class CalParmRevision extends ArchitectureRevision
{

    public CalParmRevision( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for specialist
    public User get_specialist() throws NotLoadedException
    {
        // Null stays null through the cast, and any non-User object throws ClassCastException.
        ModelObject mo = getPropertyObject("specialist").getModelObjectValue();
        User value = (User)mo;
        return value;
    }
    //Getter for comment
    public String get_comment() throws NotLoadedException
    {
        String value = getPropertyObject("comment").getStringValue();
        return value;
    }
    //Getter for controlEngineer
    public User get_controlEngineer() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("controlEngineer").getModelObjectValue();
        User value = (User)mo;
        return value;
    }
    //Getter for userData
    public ModelObject get_userData() throws NotLoadedException
    {
        // The value is returned as a plain ModelObject with no cast, so an object of any class is
        // accepted here.
        ModelObject value = getPropertyObject("userData").getModelObjectValue();
        return value;
    }
    //Getter for parmDescriptor
    public String get_parmDescriptor() throws NotLoadedException
    {
        String value = getPropertyObject("parmDescriptor").getStringValue();
        return value;
    }

}
