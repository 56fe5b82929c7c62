package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Named group of Cfg0VariantExpressionTerm objects, tied to a Cfg0AbsFamilyThread context.
 */
public class
Cfg0VariantExpressionGroup
    extends
        POM_object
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
    public Cfg0VariantExpressionGroup( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Gets the Name of the variant expression group WSO.
     *
     * @return the cfg0Name
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    public
String
    get_cfg0Name()
        throws NotLoadedException
    {
        return getPropertyObject( "cfg0Name" ).getStringValue();
    }

    /**
     * Gets the Associated terms as an extended vpopwrapper structure.
     *
     * @return the cfg0Terms
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0VariantExpressionTerm[]
    get_cfg0Terms()
        throws NotLoadedException
    {
       // Unchecked cast: the list's elements are not inspected here, so a wrong element type only
       // shows up in the toArray call below.
       List<Cfg0VariantExpressionTerm> temp_list = (List<Cfg0VariantExpressionTerm>)
        getPropertyObject( "cfg0Terms" ).getModelObjectListValue();
       // The array is sized to the list, so toArray fills and returns that same array. An empty
       // list gives a zero-length array, and an element that is not a Cfg0VariantExpressionTerm
       // throws ArrayStoreException.
       return temp_list.toArray( new Cfg0VariantExpressionTerm[temp_list.size()] );
    }  
        
    
    /**
     * Gets the Pseudofolder Abstract Family Overview Thread object pointer.
     *
     * @return the cfg0Context
     *
     * @throws com.teamcenter.soa.exceptions.NotLoadedException
     */
    @SuppressWarnings("unchecked")
    public
Cfg0AbsFamilyThread
    get_cfg0Context()
        throws NotLoadedException
    {
        return (Cfg0AbsFamilyThread)
        getPropertyObject( "cfg0Context" ).getModelObjectValue();
    }

}
