package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Plan with a validity window and a reference to what the plan is for.
 */
public class
Cfp0AbsTargetPlan
    extends
        WorkspaceObject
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
    public Cfp0AbsTargetPlan( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Date from which on the plan is valid.
     *
     * @return the cfp0ValidFrom
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_cfp0ValidFrom()
        throws NotLoadedException
    {
        // Nothing here checks that cfp0ValidFrom comes before cfp0ValidTo. Compare the two
        // Calendars in the caller.
        return getPropertyObject( "cfp0ValidFrom" ).getCalendarValue();
    }

    /**
     * Gets the Date to which on the plan is valid.
     *
     * @return the cfp0ValidTo
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
Calendar
    get_cfp0ValidTo()
        throws NotLoadedException
    {
        return getPropertyObject( "cfp0ValidTo" ).getCalendarValue();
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
        // Typed as POM_object because the target can be of several kinds. Test it with instanceof
        // before narrowing.
        return (POM_object)
        getPropertyObject( "cfp0PlanIsFor" ).getModelObjectValue();
    }

}
