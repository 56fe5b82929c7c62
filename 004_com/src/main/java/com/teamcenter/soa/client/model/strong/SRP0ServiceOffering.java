package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SRP0ServiceOffering' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- HierarchicalWSO
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SRP0ServiceOffering extends HierarchicalWSO
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SRP0ServiceOffering(Type type, String uid)
    {
        super(type, uid);
    }

    public  String get_SRP0ServiceCode() throws NotLoadedException
    {
        // SRP0ServiceCode and SRP0ServiceOfferingNumber are separate string properties, each
        // raising NotLoadedException on its own if not fetched.
        return getPropertyObject("SRP0ServiceCode").getStringValue();
    }

    public  String get_SRP0Narrative() throws NotLoadedException
    {
        return getPropertyObject("SRP0Narrative").getStringValue();
    }

    public  ActivityCost get_SRP0ActivityCost() throws NotLoadedException
    {
        // Same property name and cast as in SRP0RqstActivityRevision. A reference that is not an
        // ActivityCost raises ClassCastException, while null passes through.
        return (ActivityCost)getPropertyObject("SRP0ActivityCost").getModelObjectValue();
    }

    public  String get_SRP0ServiceOfferingNumber() throws NotLoadedException
    {
        return getPropertyObject("SRP0ServiceOfferingNumber").getStringValue();
    }

    public  ModelObject get_srp0ServiceCatalog() throws NotLoadedException
    {
        // Lower-case srp0 prefix, unlike the other names here, and no cast is applied.
        return getPropertyObject("srp0ServiceCatalog").getModelObjectValue();
    }

}
