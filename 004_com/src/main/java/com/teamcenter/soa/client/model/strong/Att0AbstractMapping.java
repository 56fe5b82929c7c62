package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A Att0AbstractMapping holds a context object and a list of attribute alignments.
 *
 */
public class Att0AbstractMapping extends WorkspaceObject
{
    /**
     * Create an instance of Att0AbstractMapping.
     * @param type
     * @param uid
     */
    public Att0AbstractMapping( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * The context object of the mapping
     */
    public POM_object get_att0ContextObject() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of any other class throws
        // ClassCastException here rather than at the caller.
        return((POM_object)getPropertyObject( "att0ContextObject").getModelObjectValue());
    }

    /**
     * The list of attribute alignments of the mapping
     */
    public ModelObject[] get_att0Alignments() throws NotLoadedException
    {
        // Elements come back as plain ModelObject, not a typed alignment array, so callers test
        // and cast each one themselves.
        return getPropertyObject ( "att0Alignments").getModelObjectArrayValue();
    }

}
