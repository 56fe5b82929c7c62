package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the SSP0WorkCardRevision business object.
*/
public class SSP0WorkCardRevision extends MEOPRevision
{
    /**
     * Passes the Type and uid unchanged to MEOPRevision. This class adds only read accessors.
     */
    public SSP0WorkCardRevision(Type SSP0WorkCardRevisionType, String uid)
    {
        super(SSP0WorkCardRevisionType,uid);
    }

    /**
     * Gets the ssp0ActivityExecutionType property.
     * @return property value.
     */
    public String get_ssp0ActivityExecutionType() throws NotLoadedException
    {
        return getPropertyObject("ssp0ActivityExecutionType").getStringValue();
    }

    /**
     * Gets the ssp0UpgradedConfiguration property.
     * @return property value.
     */
    public StructureContext get_ssp0UpgradedConfiguration() throws NotLoadedException
    {
        // A referenced object that is not a StructureContext fails this cast with
        // ClassCastException. A null value is returned as null.
        return (StructureContext)getPropertyObject("ssp0UpgradedConfiguration").getModelObjectValue();
    }

    /**
     * Gets the ssp0LongDescription property.
     * @return property value.
     */
    public String get_ssp0LongDescription() throws NotLoadedException
    {
        return getPropertyObject("ssp0LongDescription").getStringValue();
    }

    /**
     * Gets the ssp0LaborCost property.
     * @return property value.
     */
    public double get_ssp0LaborCost() throws NotLoadedException
    {
        // Labor and material cost are separate properties read by separate calls, so a total needs
        // both, e.g. 120.0 + 30.5 = 150.5.
        return getPropertyObject("ssp0LaborCost").getDoubleValue();
    }

    /**
     * Gets the ssp0MaterialCost property.
     * @return property value.
     */
    public double get_ssp0MaterialCost() throws NotLoadedException
    {
        return getPropertyObject("ssp0MaterialCost").getDoubleValue();
    }

    /**
     * Gets the SSP0CollectsData property.
     * @return property list.
     */
    public ModelObject[] get_SSP0CollectsData() throws NotLoadedException
    {
        return getPropertyObject("SSP0CollectsData").getModelObjectArrayValue();
    }

    /**
     * Gets the SSP0HasWarning property.
     * @return property list.
     */
    public ModelObject[] get_SSP0HasWarning() throws NotLoadedException
    {
        return getPropertyObject("SSP0HasWarning").getModelObjectArrayValue();
    }

    /**
     * Gets the SSP0RequiredResultingInfo property.
     * @return property list.
     */
    public ModelObject[] get_SSP0RequiredResultingInfo() throws NotLoadedException
    {
        return getPropertyObject("SSP0RequiredResultingInfo").getModelObjectArrayValue();
    }

    /**
     * Gets the ssp0Qualifications property.
     * @return property list.
     */
    public ModelObject[] get_ssp0Qualifications() throws NotLoadedException
    {
        // Returned as a plain ModelObject array like the SSP0 relation getters above, so entries
        // need a type check before any cast.
        return getPropertyObject("ssp0Qualifications").getModelObjectArrayValue();
    }

}
