package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Node of a volume tree. Each node points up to its parent and to its owning plan.
 */
public class
Cfp0AbsVolume
    extends
        Att0MeasurableAttributeDbl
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
    public Cfp0AbsVolume( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the This relation refers to the owning volume plan.
     *
     * @return the cfp0OwningPlan
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfp0AbsVolumePlan
    get_cfp0OwningPlan()
        throws NotLoadedException
    {
        // Cfp0AbsProductPlan extends Cfp0AbsVolumePlan, so a product plan may come back here. Test
        // with instanceof if product-plan data is needed.
        return (Cfp0AbsVolumePlan)
        getPropertyObject( "cfp0OwningPlan" ).getModelObjectValue();
    }

    /**
     * Gets the Optional reference to a parent volume. The volumes are organised as a tree.  This 
     * attribute refers to the parent.
     *
     * @return the cfp0Parent
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfp0AbsVolume
    get_cfp0Parent()
        throws NotLoadedException
    {
        // Walking to the root calls this once per level, and each object on the way must have
        // cfp0Parent loaded or NotLoadedException stops the walk. For example, going three levels
        // up needs three nodes with the property loaded.
        return (Cfp0AbsVolume)
        getPropertyObject( "cfp0Parent" ).getModelObjectValue();
    }

    /**
     * Gets the Attribute with the volume stored for this part of the tree.
     *
     * @return the cfp0Volume
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
double
    get_cfp0Volume()
        throws NotLoadedException
    {
        // Plain double as stored. No unit handling happens here.
        return getPropertyObject( "cfp0Volume" ).getDoubleValue();
    }

}
