package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Adds a single element-thread reference to Cfg0AbsAssociation.
 */
public class
Cfg1AbsApsAdmissibility
    extends
        Cfg0AbsAssociation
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
    public Cfg1AbsApsAdmissibility( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Reference to Element Thread. This property is used to set the reference to an Element Overview Thread.
     *
     * @return the cfg1ElementThread
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Mdl0ElementThread
    get_cfg1ElementThread()
        throws NotLoadedException
    {
        // Same property name and cast as in Cfg1AbsApsAdmissibilityThrd, so a change to either
        // should be made in both. Throws NotLoadedException until the property is loaded.
        return (Mdl0ElementThread)
        getPropertyObject( "cfg1ElementThread" ).getModelObjectValue();
    }

}
