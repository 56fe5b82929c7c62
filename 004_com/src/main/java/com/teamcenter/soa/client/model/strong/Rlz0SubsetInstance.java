package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0SubsetInstance' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0ModelRealization
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0SubsetInstance extends Rlz0ModelRealization
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0SubsetInstance(Type type, String uid)
    {
        super(type, uid);
    }

    public  Rlz0Subset get_rlz0OwningObject() throws NotLoadedException
    {
        // Same property name as in Rlz0Subset, but cast to Rlz0Subset rather than POM_object. A
        // reference of another type therefore raises ClassCastException here, while null passes
        // through.
        return (Rlz0Subset)getPropertyObject("rlz0OwningObject").getModelObjectValue();
    }

    public  ApprSearchCriteria get_rlz0SearchCriteria() throws NotLoadedException
    {
        return (ApprSearchCriteria)getPropertyObject("rlz0SearchCriteria").getModelObjectValue();
    }

}
