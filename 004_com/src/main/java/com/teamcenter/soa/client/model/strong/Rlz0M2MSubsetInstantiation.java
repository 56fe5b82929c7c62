package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0M2MSubsetInstantiation' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0ModelRealization
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0M2MSubsetInstantiation extends Rlz0ModelRealization
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0M2MSubsetInstantiation(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * The cast throws ClassCastException if the reference is not an ApprSearchCriteria, while a
     * null value passes it. NotLoadedException comes from getPropertyObject when this property was
     * not loaded.
     */
    public  ApprSearchCriteria get_rlz0SearchCriteria() throws NotLoadedException
    {
        return (ApprSearchCriteria)getPropertyObject("rlz0SearchCriteria").getModelObjectValue();
    }

    /**
     * Typed POM_object here, but Rlz0RealizedItem reads the same property name as a
     * Rlz0RealizedItem.
     */
    public  POM_object get_rlz0ReuseElement() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("rlz0ReuseElement").getModelObjectValue();
    }

}
