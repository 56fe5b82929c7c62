package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Crt0GDERef Business Object.
 * 
 *
 */
public class Crt0GDERef extends POM_object
{
    /**
    * Crt0GDERef constructor. This constructor is used internally to instantiate an
    * object of type Crt0GDERef that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Crt0GDERef(Type type, String uid)
    {
        // Only forwards type and UID; this class adds no state of its own.
        super(type, uid);
    }

    /**
    * Property crt0GDEThread is initialized for this object. 
    * @return Property crt0GDEThread as a PSOccurrenceThread
    */
    public PSOccurrenceThread get_crt0GDEThread() throws NotLoadedException
    {
        // Casts to PSOccurrenceThread. A reference of any other type throws ClassCastException,
        // while null passes unchanged.
        return (PSOccurrenceThread)getPropertyObject("crt0GDEThread").getModelObjectValue();
    }
    /**
    * Property crt0IntfSpecRev is initialized for this object. 
    * @return Property crt0IntfSpecRev as a WorkspaceObject
    */
    public WorkspaceObject get_crt0IntfSpecRev() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("crt0IntfSpecRev").getModelObjectValue();
    }
    /**
    * Property crt0AnalysisElement is initialized for this object. 
    * @return Property crt0AnalysisElement as a ModelObject
    */
    public ModelObject get_crt0AnalysisElement() throws NotLoadedException
    {
        // Not cast, so the element may be of any model type.
        return getPropertyObject("crt0AnalysisElement").getModelObjectValue();
    }
}
