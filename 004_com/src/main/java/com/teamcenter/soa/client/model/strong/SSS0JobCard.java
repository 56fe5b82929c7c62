package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the SSS0JobCard business object.
*/
public class SSS0JobCard extends SSS0JobActivity
{
    /**
     * Passes the Type and uid to SSS0JobActivity. SSS0JobCardRevision reads the same property
     * names, except sss0isRebase.
     */
    public SSS0JobCard(Type SSS0JobCardType, String uid)
    {
        super(SSS0JobCardType,uid);
    }

    /**
     * Gets the sss0isRebase property.
     * @return property value.
     */
    public boolean get_sss0isRebase() throws NotLoadedException
    {
        return getPropertyObject("sss0isRebase").getBoolValue();
    }

    /**
     * Gets the sss0upgradedConfiguration property.
     * @return property value.
     */
    public StructureContext get_sss0upgradedConfiguration() throws NotLoadedException
    {
        // A target other than a StructureContext throws ClassCastException at this cast.
        return (StructureContext)getPropertyObject("sss0upgradedConfiguration").getModelObjectValue();
    }

    /**
     * Gets the SSS0WorkForAsset property.
     * @return property list.
     */
    public ModelObject[] get_SSS0WorkForAsset() throws NotLoadedException
    {
        return getPropertyObject("SSS0WorkForAsset").getModelObjectArrayValue();
    }

    /**
     * Gets the sss0JobCardAsset property.
     * @return property value.
     */
    public ModelObject get_sss0JobCardAsset() throws NotLoadedException
    {
        // Typed only as ModelObject, so no cast happens here and a reference of any type is
        // returned.
        return getPropertyObject("sss0JobCardAsset").getModelObjectValue();
    }

    /**
     * Gets the sss0JobCardImpPart property.
     * @return property value.
     */
    public ModelObject get_sss0JobCardImpPart() throws NotLoadedException
    {
        return getPropertyObject("sss0JobCardImpPart").getModelObjectValue();
    }

}
