/*
 * Typed view of a memory record whose one getter reads the ccd0ParmDefRevision reference and
 * returns it as a ParmDefRevision.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Ccd0ParmMemRecord extends Mem0MemoryRecord
{

    public Ccd0ParmMemRecord( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for ccd0ParmDefRevision
    public ParmDefRevision get_ccd0ParmDefRevision() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("ccd0ParmDefRevision").getModelObjectValue();
        // Null passes the cast, and an object of another class throws ClassCastException.
        ParmDefRevision value = (ParmDefRevision)mo;
        return value;
    }

}
