package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0M2MSubsetRealization' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0ModelRealization
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0M2MSubsetRealization extends Rlz0ModelRealization
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0M2MSubsetRealization(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Property names are matched as exact strings, so the camel-case spelling must stay as
     * written. The cast throws ClassCastException for any other referenced type; null passes
     * through.
     */
    public  Rlz0RealizationContainer get_rlz0RealizationContainer() throws NotLoadedException
    {
        return (Rlz0RealizationContainer)getPropertyObject("rlz0RealizationContainer").getModelObjectValue();
    }

    /**
     * Same lookup and cast as in Rlz0M2MSubsetInstantiation and Rlz0SubsetInstance, each declaring
     * it separately.
     */
    public  ApprSearchCriteria get_rlz0SearchCriteria() throws NotLoadedException
    {
        return (ApprSearchCriteria)getPropertyObject("rlz0SearchCriteria").getModelObjectValue();
    }

}
