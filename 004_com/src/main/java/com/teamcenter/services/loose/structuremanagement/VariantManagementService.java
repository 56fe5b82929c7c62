/*
 * Abstract front for variant-management calls: getService chooses an implementation from the
 * connection's binding, and the five abstract methods fix the signatures that implementation must
 * provide. The signatures mix versions, with 2019_06 rule types for apply, get and set, 2012_09
 * types for item creation, and a 2013_05 input for getBOMVariantRules2.
 */
package com.teamcenter.services.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class VariantManagementService
{
    public static VariantManagementService getService(Connection connection)
    {
        // The binding comparison ignores case, and each call constructs a new stub, so no instance
        // is shared between callers.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new VariantManagementRestBindingStub(connection);
        // Any other binding name fails here with IllegalArgumentException naming the binding; a
        // null binding already fails at equalsIgnoreCase with NullPointerException.
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract VariantManagement.ApplyBOMVariantRulesResponse2 applyBOMVariantRules2(ModelObject modelObject, VariantManagement.BOMVariantRuleContents2[] bOMVariantRuleContents2s);

    public abstract com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateAndSubsVIResponse createAndSubstituteVariantItem(com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateAndSubsVIInput[] createAndSubsVIInputs);

    public abstract com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateVIResponse createVariantItem(com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateVIInput[] createVIInputs);

    public abstract VariantManagement.BOMVariantRulesResponse2 getBOMVariantRules2(com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.GetBOMVariantRuleInput[] getBOMVariantRuleInputs);

    public abstract VariantManagement.SetBOMVariantRulesResponse2 setBOMVariantRules2(VariantManagement.SetBOMVariantRuleData2[] setBOMVariantRuleData2s);
}
