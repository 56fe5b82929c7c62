package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the SSS0JobCardRevision business object.
* @see     SSS0JobCard
*/
public class SSS0JobCardRevision extends SSS0JobActivityRevision
{
    /**
     * Repeats the getters of SSS0JobCard except sss0isRebase, and adds CMHasImpactedItem. Passes
     * the Type and uid to SSS0JobActivityRevision.
     */
    public SSS0JobCardRevision(Type SSS0JobCardRevisionType, String uid)
    {
        super(SSS0JobCardRevisionType,uid);
    }

    /**
     * Gets the sss0upgradedConfiguration property.
     * @return property value.
     */
    public StructureContext get_sss0upgradedConfiguration() throws NotLoadedException
    {
        // The cast throws ClassCastException if the reference points at anything other than a
        // StructureContext. A null value passes through.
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
        return getPropertyObject("sss0JobCardAsset").getModelObjectValue();
    }

    /**
     * Gets the CMHasImpactedItem property.
     * @return property list.
     */
    public ModelObject[] get_CMHasImpactedItem() throws NotLoadedException
    {
        // Entries are untyped ModelObject values.
        return getPropertyObject("CMHasImpactedItem").getModelObjectArrayValue();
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
