/*
 * Typed view of an override record whose one getter reads the ccd0ParmDefRev reference and narrows
 * it to ParmDefRevision; Ccd0ConvOverrideRecord extends this class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Ccd0ParmDefOverrideRecord extends Ccd0OverrideRecord
{

    public Ccd0ParmDefOverrideRecord( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for ccd0ParmDefRev
    public ParmDefRevision get_ccd0ParmDefRev() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("ccd0ParmDefRev").getModelObjectValue();
        // Null stays null, and any other class throws ClassCastException.
        ParmDefRevision value = (ParmDefRevision)mo;
        return value;
    }

}
