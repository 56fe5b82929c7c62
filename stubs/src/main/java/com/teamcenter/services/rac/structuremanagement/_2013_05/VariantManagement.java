/*
 * Plain field holders for a BOM variant rule request and its response, whose arrays start empty
 * and whose strings start empty except whereSet, which starts null.
 */
package com.teamcenter.services.rac.structuremanagement._2013_05;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class BOMVariantOptionValueEntry
    {
        public Object optionName;
        public VariantManagement.VariantOptionValue[] variantOptionValue = new VariantManagement.VariantOptionValue[0];
    }

    public class BOMVariantRuleContents
    {
        public VariantManagement.BOMVariantOptionValueEntry[] bomVariantOptionValueEntry = new VariantManagement.BOMVariantOptionValueEntry[0];
        public boolean isSVRModified;
        public TCComponent svr;
    }

    public class BOMVariantRuleOutput
    {
        public VariantManagement.BOMVariantRuleContents[] rules = new VariantManagement.BOMVariantRuleContents[0];
    }

    public class BOMVariantRulesResponse
    {
        public VariantManagement.BOMVariantRuleOutput[] variantRuleData = new VariantManagement.BOMVariantRuleOutput[0];
    }

    public class GetBOMVariantRuleInput
    {
        public int svrActionMode;
        public TCComponentBOMWindow window;
    }

    public class VariantOptionValue
    {
        public String howSet = "";
        public boolean isConfiguredOptionValue;
        public String value = "";
        public String whereSet;
    }
}
