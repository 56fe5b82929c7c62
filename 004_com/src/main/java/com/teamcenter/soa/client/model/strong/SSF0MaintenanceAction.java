package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the SSF0MaintenanceAction business object.
*/
public class SSF0MaintenanceAction extends ServiceActivity
{
    /**
     * Built from a Type and a uid, both passed straight to ServiceActivity, so every getter
     * declared there also works on a maintenance action.
     */
    public SSF0MaintenanceAction(Type SSF0MaintenanceType, String uid)
    {
        super(SSF0MaintenanceType,uid);
    }

    /**
     * Gets the ssf0AutoComplete property.
     * @return property value.
     */
    public boolean get_ssf0AutoComplete() throws NotLoadedException
    {
        // The string literal is the lookup key. Renaming the method leaves the property read
        // unchanged, while editing the literal changes it. A boolean return cannot carry null.
        return getPropertyObject("ssf0AutoComplete").getBoolValue();
    }

    /**
     * Gets the ssf0Asset property.
     * @return property value.
     */
    public PhysicalElement get_ssf0Asset() throws NotLoadedException
    {
        // The cast throws ClassCastException when the referenced object is not a PhysicalElement.
        // A null value passes the cast and is returned as null.
        return (PhysicalElement)getPropertyObject("ssf0Asset").getModelObjectValue();
    }

    /**
     * Gets the ssf0ActionSource property.
     * @return property value.
     */
    public String get_ssf0ActionSource() throws NotLoadedException
    {
        return getPropertyObject("ssf0ActionSource").getStringValue();
    }

    /**
     * Gets the ssf0IsOverdue property.
     * @return property value.
     */
    public boolean get_ssf0IsOverdue() throws NotLoadedException
    {
        return getPropertyObject("ssf0IsOverdue").getBoolValue();
    }

    /**
     * Gets the STP0Voided property.
     * @return property list.
     */
    public ModelObject[] get_STP0Voided() throws NotLoadedException
    {
        // Elements come back typed only as ModelObject, so check the concrete type of an entry
        // before casting it.
        return getPropertyObject("STP0Voided").getModelObjectArrayValue();
    }

    /**
     * Gets the ssf0ExtensionPending property.
     * @return property value.
     */
    public String get_ssf0ExtensionPending() throws NotLoadedException
    {
        return getPropertyObject("ssf0ExtensionPending").getStringValue();
    }

    /**
     * Gets the SSF0RequirementActions property.
     * @return property list.
     */
    public ModelObject[] get_SSF0RequirementActions() throws NotLoadedException
    {
        return getPropertyObject("SSF0RequirementActions").getModelObjectArrayValue();
    }

    /**
     * Gets the CorrectiveAction property.
     * @return property list.
     */
    public ModelObject[] get_CorrectiveAction() throws NotLoadedException
    {
        // ServiceActivity itself declares no getter of this name, but ServiceDiscrepancy declares
        // one that reads the same property.
        return getPropertyObject("CorrectiveAction").getModelObjectArrayValue();
    }

    /**
     * Gets the SSF0ActionExtension property.
     * @return property list.
     */
    public ModelObject[] get_SSF0ActionExtension() throws NotLoadedException
    {
        return getPropertyObject("SSF0ActionExtension").getModelObjectArrayValue();
    }

    /**
     * Gets the SSF0ConfiguresServicePlan property.
     * @return property list.
     */
    public ModelObject[] get_SSF0ConfiguresServicePlan() throws NotLoadedException
    {
        return getPropertyObject("SSF0ConfiguresServicePlan").getModelObjectArrayValue();
    }

    /**
     * Gets the SSP0Satisfies property.
     * @return property list.
     */
    public ModelObject[] get_SSP0Satisfies() throws NotLoadedException
    {
        return getPropertyObject("SSP0Satisfies").getModelObjectArrayValue();
    }

    /**
     * Gets the SSP0Requires property.
     * @return property list.
     */
    public ModelObject[] get_SSP0Requires() throws NotLoadedException
    {
        return getPropertyObject("SSP0Requires").getModelObjectArrayValue();
    }

    /**
     * Gets the ssf0IsScheduled property.
     * @return property value.
     */
    public boolean get_ssf0IsScheduled() throws NotLoadedException
    {
        return getPropertyObject("ssf0IsScheduled").getBoolValue();
    }

    /**
     * Gets the ssf0discrepanciesonma property.
     * @return property list.
     */
    public ModelObject[] get_ssf0discrepanciesonma() throws NotLoadedException
    {
        return getPropertyObject("ssf0discrepanciesonma").getModelObjectArrayValue();
    }

}
