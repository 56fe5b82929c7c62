package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Typed view over the session's property store. It holds no fields, and its one getter reads the
 * named property each time it is called.
 */
public class
Cfg0AbsValueThread
    extends
        Cfg0AbsConfiguratorWSOThrd
{
    /**
     * This constructor is used by the TCSession to instantiate this
     * class.
     *
     * @param   type
     *          The
     *          <code>Type</code>
     *          object associated with this
     *          <code>ModelObject</code>.
     * @param   uid
     *          The Teamcenter UID for this object.
     */
    public Cfg0AbsValueThread( Type type, String uid )
    {
        // Passes type and uid to the parent unchanged. All state lives there; this class adds only
        // a typed getter.
        super( type, uid );
    }

    /**
     * Gets the Pseudofolder Abstract Family Overview Thread object pointer.
     *
     * @return the cfg0FamilyThread
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0AbsFamilyThread
    get_cfg0FamilyThread()
        throws NotLoadedException
    {
        // Throws NotLoadedException unless cfg0FamilyThread was loaded for this object. A value of
        // another class fails the cast with ClassCastException.
        return (Cfg0AbsFamilyThread)
        getPropertyObject( "cfg0FamilyThread" ).getModelObjectValue();
    }

}
