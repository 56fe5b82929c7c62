package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0PopulateInstantiation' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0ItemRealization
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0PopulateInstantiation extends Rlz0ItemRealization
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0PopulateInstantiation(Type type, String uid)
    {
        // Adds no state; type and uid go straight to Rlz0ItemRealization.
        super(type, uid);
    }

    /**
     * Cast to Mdl0ModelElement: another type raises ClassCastException, null passes through, and
     * an unloaded property raises NotLoadedException.
     */
    public  Mdl0ModelElement get_rlz0OwningElement() throws NotLoadedException
    {
        return (Mdl0ModelElement)getPropertyObject("rlz0OwningElement").getModelObjectValue();
    }

}
