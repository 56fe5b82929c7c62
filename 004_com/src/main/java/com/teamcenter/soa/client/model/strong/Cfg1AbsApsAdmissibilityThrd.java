package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Thread-side counterpart of Cfg1AbsApsAdmissibility, built on Cfg0AbsAssociationThread.
 */
public class
Cfg1AbsApsAdmissibilityThrd
    extends
        Cfg0AbsAssociationThread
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
    public Cfg1AbsApsAdmissibilityThrd( Type type, String uid )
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
        // Mirrors Cfg1AbsApsAdmissibility.get_cfg1ElementThread. Keep the property name and the
        // cast in step with it.
        return (Mdl0ElementThread)
        getPropertyObject( "cfg1ElementThread" ).getModelObjectValue();
    }

}
