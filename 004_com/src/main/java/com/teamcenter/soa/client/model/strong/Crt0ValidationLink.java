package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Crt0ValidationLink Business Object.
 * 
 *
 */
public class Crt0ValidationLink extends FND_TraceLink
{
    /**
    * Crt0ValidationLink constructor. This constructor is used internally to instantiate an
    * object of type Crt0ValidationLink that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Crt0ValidationLink(Type type, String uid)
    {
        // Adds only getters on top of FND_TraceLink. The constructor keeps nothing beyond what the
        // superclass stores.
        super(type, uid);
    }

    /**
    * Property crt0GroupPath is initialized for this object. 
    * @return Property crt0GroupPath as a String
    */
    public String get_crt0GroupPath() throws NotLoadedException
    {
        return getPropertyObject("crt0GroupPath").getStringValue();
    }
    /**
    * Property crt0Result is initialized for this object. 
    * @return Property crt0Result as a String
    */
    public String get_crt0Result() throws NotLoadedException
    {
        return getPropertyObject("crt0Result").getStringValue();
    }
    /**
    * Property crt0SourceObject is initialized for this object. 
    * @return Property crt0SourceObject as a WorkspaceObject
    */
    public WorkspaceObject get_crt0SourceObject() throws NotLoadedException
    {
        // Throws ClassCastException if the source is not a WorkspaceObject. A null reference
        // passes the cast.
        return (WorkspaceObject)getPropertyObject("crt0SourceObject").getModelObjectValue();
    }
}
