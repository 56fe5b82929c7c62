/*
 * Reads a form that ties a CPFreeTextRevision and a PSOccurrence to int stage and free-text ids,
 * along with a text String. Each getter fetches its named property from the inherited storage. The
 * same five getters exist on ISProcStageRevAttrStorage.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "ISProcStageRevAttr" form object.
 */
public class ISProcStageRevAttr extends Form
{
    /**
     * Forwards type and uid to the Form constructor.
     */
    public ISProcStageRevAttr( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * The cast throws ClassCastException if the reference is not a CPFreeTextRevision.
     */
    public CPFreeTextRevision get_freetext_obj() throws NotLoadedException
    {
        return (CPFreeTextRevision) getPropertyObject( "freetext_obj" ).getModelObjectValue();
    }


    public String get_text() throws NotLoadedException
    {
        return getPropertyObject( "text" ).getStringValue();
    }


    public PSOccurrence get_occurrence() throws NotLoadedException
    {
        return (PSOccurrence) getPropertyObject( "occurrence" ).getModelObjectValue();
    }


    /**
     * stage_id and freetext_id are plain ints, read separately from the object references above.
     */
    public int get_stage_id() throws NotLoadedException
    {
        return getPropertyObject( "stage_id" ).getIntValue();
    }


    public int get_freetext_id() throws NotLoadedException
    {
        return getPropertyObject( "freetext_id" ).getIntValue();
    }
}
