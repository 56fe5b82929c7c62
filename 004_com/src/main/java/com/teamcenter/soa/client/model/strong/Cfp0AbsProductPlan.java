package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Volume plan that adds a root target. Volumes below the root point upward through cfp0Parent on
 * Cfp0AbsVolume; nothing here lists them downward.
 */
public class
Cfp0AbsProductPlan
    extends
        Cfp0AbsVolumePlan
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
    public Cfp0AbsProductPlan( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Root target volume according to the plan.  Note that this return the volume for the 
     * product, the product variants have there target pointing to a child of this root target.
     *
     * @return the cfp0RootTarget
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfp0AbsVolume
    get_cfp0RootTarget()
        throws NotLoadedException
    {
        // Returns only the root. Child volumes must be found from their own cfp0Parent links.
        return (Cfp0AbsVolume)
        getPropertyObject( "cfp0RootTarget" ).getModelObjectValue();
    }

}
