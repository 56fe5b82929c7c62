package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Thread-side class that repeats the cfp0PlanIsFor reference of Cfp0AbsTargetPlan.
 */
public class
Cfp0AbsTargetPlanThread
    extends
        Fnd0WSOThread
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
    public Cfp0AbsTargetPlanThread( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Relation to the the client that has the plan as target.  This can be either a Line
     * , a group of lines or Products.
     *
     * @return the cfp0PlanIsFor
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
POM_object
    get_cfp0PlanIsFor()
        throws NotLoadedException
    {
        // Same property name and cast as Cfp0AbsTargetPlan.get_cfp0PlanIsFor, so keep the two in
        // step. Narrow the POM_object with instanceof.
        return (POM_object)
        getPropertyObject( "cfp0PlanIsFor" ).getModelObjectValue();
    }

}
