/*
 * Variant-rule data for the 2019-06 calls, built around BOMVariantRuleContents2.
 * applyBOMVariantRules2 takes and returns arrays of it, and SetBOMVariantRuleData2 pairs a window
 * with an array of it. Both the get and set responses carry BOMVariantRuleOutput2 entries, each a
 * window plus its rules.
 */
package com.teamcenter.services.loose.structuremanagement._2019_06;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.soa.client.model.ServiceData;

public interface VariantManagement
{
    public class ApplyBOMVariantRulesResponse2
    {
        public VariantManagement.BOMVariantRuleContents2[] rules = new VariantManagement.BOMVariantRuleContents2[0];
        public ServiceData serviceData;
    }

    public class BOMVariantRuleContents2
    {
        public com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.BOMVariantOptionValueEntry[] bomVariantOptionValueEntry = new com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.BOMVariantOptionValueEntry[0];
        public boolean isSVRModified;
        /**
         * svr and variantRule are typed Object, so any value type compiles here; isSVRModified
         * defaults to false.
         */
        public Object svr;
        public Object variantRule;
    }

    /**
     * The variant rules of one BOM window.
     */
    public class BOMVariantRuleOutput2
    {
        public TCComponentBOMWindow window;
        public VariantManagement.BOMVariantRuleContents2[] rules = new VariantManagement.BOMVariantRuleContents2[0];
    }

    public class BOMVariantRulesResponse2
    {
        public ServiceData serviceData;
        public VariantManagement.BOMVariantRuleOutput2[] variantRuleData = new VariantManagement.BOMVariantRuleOutput2[0];
    }

    public class SetBOMVariantRuleData2
    {
        public VariantManagement.BOMVariantRuleContents2[] rules = new VariantManagement.BOMVariantRuleContents2[0];
        public TCComponentBOMWindow window;
    }

    public class SetBOMVariantRulesResponse2
    {
        /**
         * SetBOMVariantRulesResponse2 has the same two fields as BOMVariantRulesResponse2, but the
         * classes are distinct and one cannot be cast to the other.
         */
        public ServiceData serviceData;
        public VariantManagement.BOMVariantRuleOutput2[] variantRuleData = new VariantManagement.BOMVariantRuleOutput2[0];
    }
}
