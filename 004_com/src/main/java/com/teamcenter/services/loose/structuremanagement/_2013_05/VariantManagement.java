/*
 * Types shared by the variant-rule calls. GetBOMVariantRuleInput is the input of
 * getBOMVariantRules2. BOMVariantOptionValueEntry, which groups an option with its
 * VariantOptionValue array, is nested inside the 2019_06 BOMVariantRuleContents2. Strings and
 * arrays start empty, and component fields start null.
 */
package com.teamcenter.services.loose.structuremanagement._2013_05;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantRule;

public interface VariantManagement
{
    public class BOMVariantOptionValueEntry
    {
        public TCComponentVariantOption option;
        public String optionDesc = "";
        public String optionName = "";
        public Object owningItem;
        public VariantManagement.VariantOptionValue[] variantOptionValue = new VariantManagement.VariantOptionValue[0];
    }

    public class GetBOMVariantRuleInput
    {
        public Object svrActionMode;
        public TCComponentSavedVariantRule[] svrs = new TCComponentSavedVariantRule[0];
        public TCComponentVariantRule variantRule;
        public TCComponentBOMWindow window;
    }

    public class VariantOptionValue
    {
        public String howSet = "";
        /**
         * Kept next to the howSet string; both are plain fields, and nothing here keeps them in
         * agreement.
         */
        public int howSetInt;
        public int index;
        public boolean isConfiguredOptionValue;
        public String value = "";
        public String whereSet = "";
    }
}
