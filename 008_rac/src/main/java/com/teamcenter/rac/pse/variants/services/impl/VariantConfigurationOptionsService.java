/*
 * Compares and copies the variant configuration of Teamcenter BOM windows.
 * isVariantConfigOptionsEqual reads the first window's configuration mode and picks a path. For
 * single-rule single-value it fetches configured options through the internal variant service and
 * compares them pairwise through the compareOptions, classicOptionsEqual, modularOptionsEqual and
 * baseOnOptionInfoEqual chain. For single-rule multi-value or overlay it fetches variant rules and
 * passes them to compareVariants. Service errors are logged and leave data null, which ends in
 * false. copyVariantConfiguration rebuilds the source window's rules on the destination, following
 * the source mode; the class holds no state beyond two constants.
 */
package com.teamcenter.rac.pse.variants.services.impl;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;
import com.teamcenter.rac.kernel.variants.BOMVariantSOAHelper;
import com.teamcenter.rac.services.IVariantConfigurationOptionsService;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement.VariantManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantOptionValueEntry;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantRuleContents;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantRuleOutput;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.BOMVariantRulesResponse;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.GetBOMVariantRuleInput;
import com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.VariantOptionValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class VariantConfigurationOptionsService implements IVariantConfigurationOptionsService {
	/**
	 * Matched against an option's variantType to select modular comparison, including the extra
	 * defaultSet check.
	 */
	public static final String BOM_MODULAR = "BOM_MODULAR";
    /**
     * The value matched is BOM_LEGACY; an option whose variantType equals it is compared through
     * its classic sub-option.
     */
    public static final String BOM_CLASSIC = "BOM_LEGACY";
    public VariantConfigurationOptionsService()
    {
    }

    /**
     * Only the first window's mode is read, and the second window is queried the same way. A null
     * mode (lookup failed) or any mode other than the three handled gives false. The windows are
     * never compared by identity.
     */
    public boolean isVariantConfigOptionsEqual(TCComponentBOMWindow first, TCComponentBOMWindow second)
    {
        TCComponentBOMWindow.VariantConfigurationMode firstConfigurationMode = null;
        try
        {
            // If this throws, the mode stays null, no branch below matches, and the method returns
            // false.
            firstConfigurationMode = first.getVariantConfigurationMode();
        }
        catch(TCException e)
        {
        	Logger.getLogger(VariantConfigurationOptionsService.class).error(e.getLocalizedMessage(), e);
        }
        if(firstConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue)
        {
            
            // The service from the first window's session is used for both windows' queries.
            VariantManagementService variantManagementServiceFirst = VariantManagementService.getService(first.getSession());
            VariantManagement.BOMVariantConfigurationOption firstOption[] = null;
            VariantManagement.BOMVariantConfigOptionResponse firstOutput = null;
            VariantManagement.BOMVariantConfigOutput firstOutputData = null;
            try
            {
                // The options are requested for the window together with its top BOM line. A
                // failure is logged and leaves firstOutputData and firstOption null, so the result
                // becomes false.
                firstOutput = variantManagementServiceFirst.getBOMVariantConfigOptions(first, first.getTopBOMLine());
                if(firstOutput != null)
                {
                    firstOutputData = firstOutput.output;
                    if(firstOutputData != null)
                        firstOption = firstOutputData.configuredOptions;
                }
            }
            catch(TCException e)
            {
            	Logger.getLogger(VariantConfigurationOptionsService.class).error(e.getClass().getName(), e);
            }
            
            VariantManagement.BOMVariantConfigurationOption secondOption[] = null;
            VariantManagement.BOMVariantConfigOptionResponse secondOutput = null;
            VariantManagement.BOMVariantConfigOutput secondOutputData = null;
            try
            {
                secondOutput = variantManagementServiceFirst.getBOMVariantConfigOptions(second, second.getTopBOMLine());
                if(secondOutput != null)
                {
                    secondOutputData = secondOutput.output;
                    if(secondOutputData != null)
                        secondOption = secondOutputData.configuredOptions;
                }
            }
            catch(TCException e)
            {
            	Logger.getLogger(VariantConfigurationOptionsService.class).error(e.getClass().getName(), e);
            }
            
            boolean isOptionsEqual = false;
            // The dbSOSOrSVR objects act as a gate. Option lists are compared only when both are
            // null, or both are non-null and equal. A missing output on either side gives false.
            if(firstOutputData == null || secondOutputData == null)
            {
                isOptionsEqual = false;
            } else
            if(firstOutputData.dbSOSOrSVR == null && secondOutputData.dbSOSOrSVR == null)
            {
                isOptionsEqual = true;
            } else
            if(firstOutputData.dbSOSOrSVR != null && secondOutputData.dbSOSOrSVR != null && 
                    firstOutputData.dbSOSOrSVR.equals(secondOutputData.dbSOSOrSVR))
            {
                isOptionsEqual = true;
            }
            // If either option array is null or the lengths differ, control falls to the final
            // return false. Options are matched by index. For example, with three options each,
            // pairs 0..2 are compared, so the same options in another order count as unequal.
            if(isOptionsEqual && firstOption != null && secondOption != null)
            {
                if(firstOption.length == secondOption.length)
                {
                    for(int i = 0; i < firstOption.length; i++)
                    {
                        // This resolves to the BOMVariantConfigurationOption overload, which
                        // compares type, how/where set, value set, default and the type-specific
                        // sub-option.
                        if(!compareOptions(firstOption[i], secondOption[i]))
                            return false;
                    }

                    return true;
                }
            }
        } else
        if(firstConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue || firstConfigurationMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay)
        {
            
            // This public structure-management service is a different type from the internal one
            // used in the single-value branch.
            com.teamcenter.services.rac.structuremanagement.VariantManagementService variantManagementService = com.teamcenter.services.rac.structuremanagement.VariantManagementService.getService(first.getSession());
            GetBOMVariantRuleInput fGetBOMVariantRuleInput = new GetBOMVariantRuleInput();
            fGetBOMVariantRuleInput.window = first;
            // Both requests are built the same way except for the window, with action mode 0 each
            // time.
            fGetBOMVariantRuleInput.svrActionMode = 0;
            BOMVariantRuleOutput firstOutputs[] = null;
            BOMVariantRulesResponse fBOMVariantRuleResponse = null;
            try
            {
                // Each call sends a single input, so compareVariants looks only at the first entry
                // of each variantRuleData array.
                fBOMVariantRuleResponse = variantManagementService.getBOMVariantRules(new GetBOMVariantRuleInput[] {
                    fGetBOMVariantRuleInput
                });
                if(fBOMVariantRuleResponse != null)
                    firstOutputs = fBOMVariantRuleResponse.variantRuleData;
            }
            catch(ServiceException e)
            {
            	Logger.getLogger(VariantConfigurationOptionsService.class).error(e.getLocalizedMessage(), e);
            }
            GetBOMVariantRuleInput sGetBOMVariantRuleInput = new GetBOMVariantRuleInput();
            sGetBOMVariantRuleInput.window = second;
            sGetBOMVariantRuleInput.svrActionMode = 0;
            BOMVariantRuleOutput secondOutputs[] = null;
            BOMVariantRulesResponse sBOMVariantRuleResponse = null;
            try
            {
                sBOMVariantRuleResponse = variantManagementService.getBOMVariantRules(new GetBOMVariantRuleInput[] {
                    sGetBOMVariantRuleInput
                });
                if(sBOMVariantRuleResponse != null)
                    secondOutputs = sBOMVariantRuleResponse.variantRuleData;
            }
            catch(ServiceException e)
            {
            	Logger.getLogger(VariantConfigurationOptionsService.class).error(e.getLocalizedMessage(), e);
            }
            // If either call failed or returned no response, its array is null, and
            // compareVariants returns false.
            return compareVariants(firstOutputs, secondOutputs);
        }
        return false;
    }

    /**
     * Compares only the first rule output of each window. Both rule arrays null counts as equal; a
     * single null array or a length mismatch does not. Several rules are compared by their saved
     * rules alone. A single rule is compared by its saved rule when both are present and
     * unmodified, and otherwise by its option value entries.
     */
    private boolean compareVariants(BOMVariantRuleOutput firstOutputs[], BOMVariantRuleOutput secondOutputs[])
    {
        if(firstOutputs != null && secondOutputs != null && firstOutputs.length > 0 && secondOutputs.length > 0)
        {
            BOMVariantRuleContents firstVal[] = firstOutputs[0].rules;
            BOMVariantRuleContents secondVal[] = secondOutputs[0].rules;
            if(firstVal == null && secondVal == null)
                return true;
            if(firstVal == null || secondVal == null || firstVal.length != secondVal.length)
                return false;
            // With several rules, modification flags and option entries are ignored. For example,
            // saved rules [A,B] against [A,B] give true, but [A,B] against [B,A] give false,
            // because position matters.
            if(firstVal.length > 1)
            {
                TCComponent f[] = new TCComponent[firstVal.length];
                TCComponent s[] = new TCComponent[firstVal.length];
                for(int i = 0; i < firstVal.length; i++)
                {
                    f[i] = firstVal[i].svr;
                    s[i] = secondVal[i].svr;
                }

                // Arrays.equals compares elements with equals and treats two nulls at the same
                // index as equal. On a mismatch, control falls to the final return false.
                if(Arrays.equals(f, s))
                    return true;
            } else
            if(firstVal[0].svr != null && secondVal[0].svr != null && !firstVal[0].isSVRModified && !secondVal[0].isSVRModified)
            {
                // This runs only when both single rules have a saved rule and neither is marked
                // modified. Different saved rules give false here rather than falling through to
                // an option-by-option check.
                if(firstVal[0].svr.equals(secondVal[0].svr))
                    return true;
            } else
            {
                // This is reached when either side lacks a saved rule or either is marked
                // modified. Entries must appear in the same order with the same option names, and
                // null or different-length arrays give false.
                BOMVariantOptionValueEntry firstValue[] = firstVal[0].bomVariantOptionValueEntry;
                BOMVariantOptionValueEntry secondValue[] = secondVal[0].bomVariantOptionValueEntry;
                if(firstValue != null && secondValue != null && firstValue.length == secondValue.length)
                {
                    for(int k = 0; k < firstValue.length; k++)
                    {
                        if(!firstValue[k].optionName.equals(secondValue[k].optionName))
                            return false;
                        if(!compareOptions(firstValue[k], secondValue[k]))
                            return false;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares two option value entries. Both value arrays must be non-empty and of equal length.
     * Only the values flagged as configured are then compared, by position. For example, [a*, b]
     * and [a*, c] (where * marks configured) reduce to [a] and [a], so the result is true when
     * howSet and whereSet also match.
     */
    private boolean compareOptions(BOMVariantOptionValueEntry first, BOMVariantOptionValueEntry second)
    {
        if(first == null && second == null)
            return true;
        if(first == null || second == null)
            return false;
        VariantOptionValue fOptionValue[] = first.variantOptionValue;
        VariantOptionValue sOptionValue[] = second.variantOptionValue;
        // Two empty value arrays are treated as unequal, not as a match.
        if(fOptionValue == null || sOptionValue == null || fOptionValue.length <= 0 || sOptionValue.length <= 0 || fOptionValue.length != sOptionValue.length)
            return false;
        ArrayList firstConfiguredOptionValue = getConfiguredVariantOptionValue(fOptionValue);
        ArrayList secondConfiguredOptionValue = getConfiguredVariantOptionValue(sOptionValue);
        if(firstConfiguredOptionValue == null || secondConfiguredOptionValue == null || firstConfiguredOptionValue.size() != secondConfiguredOptionValue.size())
            return false;
        for(int k = 0; k < firstConfiguredOptionValue.size(); k++)
        {
            // The configured values are compared by position, each with its howSet and whereSet.
            if(!((VariantOptionValue)firstConfiguredOptionValue.get(k)).value.equals(((VariantOptionValue)secondConfiguredOptionValue.get(k)).value))
                return false;
            // howSet must be equal. whereSet must be null on both sides or equal.
            if(!((VariantOptionValue)firstConfiguredOptionValue.get(k)).howSet.equals(((VariantOptionValue)secondConfiguredOptionValue.get(k)).howSet) || 
                    ((VariantOptionValue)firstConfiguredOptionValue.get(k)).whereSet == null && ((VariantOptionValue)secondConfiguredOptionValue.get(k)).whereSet != null || 
                    ((VariantOptionValue)firstConfiguredOptionValue.get(k)).whereSet != null && (((VariantOptionValue)secondConfiguredOptionValue.get(k)).whereSet == null || 
                    !((VariantOptionValue)firstConfiguredOptionValue.get(k)).whereSet.equals(((VariantOptionValue)secondConfiguredOptionValue.get(k)).whereSet)))
                return false;
        }
        return true;
    }

    /**
     * Keeps the values flagged isConfiguredOptionValue, in their input order, in a new list. It
     * returns null for null or empty input and an empty list when nothing is flagged.
     */
    private ArrayList<VariantOptionValue> getConfiguredVariantOptionValue(VariantOptionValue variantOptionValue[])
    {
        if(variantOptionValue != null && variantOptionValue.length > 0)
        {
            ArrayList newOptionValue = new ArrayList();
            for(int i = 0; i < variantOptionValue.length; i++)
            {
                if(variantOptionValue[i].isConfiguredOptionValue)
                    newOptionValue.add(variantOptionValue[i]);
            }

            return newOptionValue;
        }
        return null;
    }

    /**
     * Overload for options from the internal single-value service. variantType, valueSet, whereSet
     * and defaultValue must each be null on both sides or equal, and howSet is compared with ==.
     * After that, the type decides which sub-option is compared.
     */
    private boolean compareOptions(com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BOMVariantConfigurationOption firstOption, com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BOMVariantConfigurationOption secondOption)
    {
        if(firstOption == null && secondOption == null)
            return true;
        if(firstOption == null || secondOption == null)
            return false;
        if(firstOption.variantType == null && secondOption.variantType != null || firstOption.variantType != null && (secondOption.variantType == null || !firstOption.variantType.equals(secondOption.variantType)) || firstOption.howSet != secondOption.howSet || firstOption.valueSet == null && secondOption.valueSet != null || firstOption.valueSet != null && (secondOption.valueSet == null || !firstOption.valueSet.equals(secondOption.valueSet)) || firstOption.whereSet == null && secondOption.whereSet != null || firstOption.whereSet != null && (secondOption.whereSet == null || !firstOption.whereSet.equals(secondOption.whereSet)) || firstOption.defaultValue == null && secondOption.defaultValue != null || firstOption.defaultValue != null && (secondOption.defaultValue == null || !firstOption.defaultValue.equals(secondOption.defaultValue)))
            return false;
        // defaultSet is checked only for modular options; legacy options are never compared on it.
        if(BOM_MODULAR.equals(firstOption.variantType) && firstOption.defaultSet != secondOption.defaultSet)
            return false;
        if(BOM_MODULAR.equals(firstOption.variantType))
            return modularOptionsEqual(firstOption.modularOption, secondOption.modularOption);
        // A legacy option compares its classic sub-options. Any other type, including a null type
        // on both sides, makes the options unequal.
        return BOM_CLASSIC.equals(firstOption.variantType) && classicOptionsEqual(firstOption.classicOption, secondOption.classicOption);
    }

    /**
     * Two null classic options are equal, and one null is not. Otherwise every field must match.
     */
    private boolean classicOptionsEqual(com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ClassicOption firstClassicOption, com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ClassicOption secondClassicOption)
    {
        if(firstClassicOption == null && secondClassicOption == null)
            return true;
        if(firstClassicOption == null || secondClassicOption == null)
            return false;
        // Each pair of tests of the form (a != null || b == null) && (a == null || b != null &&
        // a.equals(b)) holds only when both are null or both are non-null and equal. optionValues
        // is compared element by element with Arrays.equals.
        return (firstClassicOption.optionName != null || secondClassicOption.optionName == null) && (firstClassicOption.optionName == null || secondClassicOption.optionName != null && firstClassicOption.optionName.equals(secondClassicOption.optionName)) && (firstClassicOption.optionDescription != null || secondClassicOption.optionDescription == null) && (firstClassicOption.optionDescription == null || secondClassicOption.optionDescription != null && firstClassicOption.optionDescription.equals(secondClassicOption.optionDescription)) && (firstClassicOption.itemId != null || secondClassicOption.itemId == null) && (firstClassicOption.itemId == null || secondClassicOption.itemId != null && firstClassicOption.itemId.equals(secondClassicOption.itemId)) && Arrays.equals(firstClassicOption.optionValues, secondClassicOption.optionValues) && (firstClassicOption.variant != null || secondClassicOption.variant == null) && (firstClassicOption.variant == null || secondClassicOption.variant != null && firstClassicOption.variant.equals(secondClassicOption.variant)) && (firstClassicOption.variantRev != null || secondClassicOption.variantRev == null) && (firstClassicOption.variantRev == null || secondClassicOption.variantRev != null && firstClassicOption.variantRev.equals(secondClassicOption.variantRev));
    }

    /**
     * Two null modular options are equal, and one null is not. Name, description and default use
     * the null-safe equality pattern. Value type, option type and scope are compared with ==. The
     * allowed, min, max, operation and mvl arrays are compared element by element.
     */
    private boolean modularOptionsEqual(com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ModularOption firstModularOption, com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ModularOption secondModularOption)
    {
        if(firstModularOption == null && secondModularOption == null)
            return true;
        if(firstModularOption == null || secondModularOption == null)
            return false;
        if((firstModularOption.optionName != null || secondModularOption.optionName == null) && (firstModularOption.optionName == null || secondModularOption.optionName != null && firstModularOption.optionName.equals(secondModularOption.optionName)) && (firstModularOption.optionDescription != null || secondModularOption.optionDescription == null) && (firstModularOption.optionDescription == null || secondModularOption.optionDescription != null && firstModularOption.optionDescription.equals(secondModularOption.optionDescription)) && firstModularOption.optionValueType == secondModularOption.optionValueType && firstModularOption.optionType == secondModularOption.optionType && Arrays.equals(firstModularOption.allowedValues, secondModularOption.allowedValues) && (firstModularOption.defaultValue != null || secondModularOption.defaultValue == null) && (firstModularOption.defaultValue == null || secondModularOption.defaultValue != null && firstModularOption.defaultValue.equals(secondModularOption.defaultValue)) && firstModularOption.optionScope == secondModularOption.optionScope && Arrays.equals(firstModularOption.minValues, secondModularOption.minValues) && Arrays.equals(firstModularOption.maxValues, secondModularOption.maxValues) && Arrays.equals(firstModularOption.operationTypes, secondModularOption.operationTypes) && Arrays.equals(firstModularOption.mvlDefinitions, secondModularOption.mvlDefinitions))
        {
            // When optionType is 0 the basedOnOption fields are not compared at all. For any other
            // type they must also match.
            if(firstModularOption.optionType == 0)
                return true;
            return baseOnOptionInfoEqual(firstModularOption.basedOnOption, secondModularOption.basedOnOption);
        } else
        {
            return false;
        }
    }

    /**
     * Two null infos are equal, and one null is not. basedOnType is compared with ==, and path,
     * owningModuleKey and owningOptionName must each be null on both sides or equal.
     */
    private boolean baseOnOptionInfoEqual(com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BasedOnOptionInfo firstBasedOnOption, com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BasedOnOptionInfo secondBasedOnOption)
    {
        if(firstBasedOnOption == null && secondBasedOnOption == null)
            return true;
        if(firstBasedOnOption == null || secondBasedOnOption == null)
            return false;
        return firstBasedOnOption.basedOnType == secondBasedOnOption.basedOnType && (firstBasedOnOption.path != null || secondBasedOnOption.path == null) && (firstBasedOnOption.path == null || secondBasedOnOption.path != null && firstBasedOnOption.path.equals(secondBasedOnOption.path)) && (firstBasedOnOption.owningModuleKey != null || secondBasedOnOption.owningModuleKey == null) && (firstBasedOnOption.owningModuleKey == null || secondBasedOnOption.owningModuleKey != null && firstBasedOnOption.owningModuleKey.equals(secondBasedOnOption.owningModuleKey)) && (firstBasedOnOption.owningOptionName != null || secondBasedOnOption.owningOptionName == null) && (firstBasedOnOption.owningOptionName == null || secondBasedOnOption.owningOptionName != null && firstBasedOnOption.owningOptionName.equals(secondBasedOnOption.owningOptionName));
    }

    /**
     * Reproduces the source window's variant configuration on the destination, based on the source
     * mode and rule models. Single-value and multi-value need exactly one source rule, and overlay
     * needs more than one. Any other combination leaves the destination unchanged. TCException
     * from any step propagates to the caller.
     */
    public void copyVariantConfiguration(TCComponentBOMWindow src, TCComponentBOMWindow dest)
        throws TCException
    {
        TCComponentBOMWindow.VariantConfigurationMode srcVariantMode = src.getVariantConfigurationMode();
        // Each element is a BOMVariantRuleModel for one rule on the source window. The branches
        // below cast elements to that type.
        List srcSVRList = BOMVariantSOAHelper.getVariantRules(src);

        if(srcVariantMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue && srcSVRList.size() == 1)
        {
            TCVariantService variantService = dest.getSession().getVariantService();
            // The destination mode is set before its window configuration is created, so that the
            // configuration belongs to the single-value mode.
            dest.setVariantConfigurationMode(TCComponentBOMWindow.VariantConfigurationMode.SingleRuleSingleValue);

            // Transfer the source configuration through a temporary stored configuration
            TCComponent srcWindowVariantConfig = variantService.createWindowVariantConfig(src, 0);
            // The source configuration is written to a stored configuration under this fixed name,
            // read into the destination, and the stored object is deleted afterwards.
            String name = "temp_name";
            TCComponent configObject = variantService.writeStoredConfiguration(name, srcWindowVariantConfig);
            // Once the stored copy exists, the source window configuration is no longer needed.
            variantService.deleteVariantConfig(srcWindowVariantConfig);

            TCComponent dstWindowVariantConfig = variantService.createWindowVariantConfig(dest, 0);
            // The destination configuration is cleared first, so only the values read from the
            // stored configuration end up in it.
            variantService.clearVariantConfig(dstWindowVariantConfig);
            variantService.readStoredConfiguration(configObject, dstWindowVariantConfig);
            // The read values take effect only once applied. The configuration object is deleted
            // afterwards.
            variantService.applyVariantConfig(dstWindowVariantConfig);
            variantService.deleteVariantConfig(dstWindowVariantConfig);

            configObject.delete();

            // The destination takes both the source's current name and its modified flag.
            dest.setCurrentSOSName(src.getCurrentSOSName(), src.isCurrentSOSModified());

            dest.setVariantRuleNames(new String[] {
                    src.getCurrentSOSName()
                });

            // After the values are applied, the destination's current rule is overridden with the
            // source's saved rule.
            TCComponentVariantRule newRule = dest.askVariantRule();
            BOMVariantSOAHelper.overrideVariantRule(dest, newRule, ((BOMVariantRuleModel)srcSVRList.get(0)).getSavedVariantRule());
        } else
        {
            if(srcVariantMode == TCComponentBOMWindow.VariantConfigurationMode.SingleRuleMultiValue && srcSVRList != null && srcSVRList.size() == 1)
            {
                dest.setVariantConfigurationMode(srcVariantMode);
                TCComponentVariantRule tempVariantRule = ((BOMVariantRuleModel)srcSVRList.get(0)).getVariantRule();
                TCComponentSavedVariantRule optionsVarRule = ((BOMVariantRuleModel)srcSVRList.get(0)).getSavedVariantRule();
                boolean isModifiedCheckSaveSOS = ((BOMVariantRuleModel)srcSVRList.get(0)).isSavedVariantRuleModified();
                // Read before any change. Only the else branch uses it, and there it must hold at
                // least one rule.
                List rulesList = dest.askVariantRules();

                // If the source's saved rule is modified or absent, its in-memory variant rule is
                // copied into the destination and applied. Otherwise the destination's first
                // existing rule is overridden with the saved rule and then applied.
                if(isModifiedCheckSaveSOS || optionsVarRule == null)
                {
                	TCComponentVariantRule vr = tempVariantRule.copy(dest); 
           	        List applyRules = new ArrayList();
           	        applyRules.add(vr);
           	        BOMVariantSOAHelper.applyVariantRules(dest, applyRules);
                } else
                {
                		BOMVariantSOAHelper.overrideVariantRule(dest, (TCComponentVariantRule)rulesList.get(0), optionsVarRule);
     		       List temp = new ArrayList();
     		       temp.add((TCComponentVariantRule)rulesList.get(0));
     		       BOMVariantSOAHelper.applyVariantRules(dest, temp);
                }
                // The current name and modified flag are copied after the rule is applied. The
                // single rule name shown is the source's current name.
                dest.setCurrentSOSName(src.getCurrentSOSName(), src.isCurrentSOSModified());
                dest.setVariantRuleNames(new String[] {
                    src.getCurrentSOSName()
                });
            }
            // The modes are distinct, so at most one of this branch and the multi-value branch
            // runs.
            if(srcVariantMode == TCComponentBOMWindow.VariantConfigurationMode.Overlay && srcSVRList != null && srcSVRList.size() > 1)
            {
                dest.setVariantConfigurationMode(srcVariantMode);
                List srcSVRListOverride = new ArrayList();
                List srcSVListOverride = new ArrayList();
                String srcOverLayNames[] = new String[srcSVRList.size()];
                for(int i = 0; i < srcSVRList.size(); i++)
                {
                    srcSVRListOverride.add(((BOMVariantRuleModel)srcSVRList.get(i)).getSavedVariantRule());
                    srcSVListOverride.add(((BOMVariantRuleModel)srcSVRList.get(i)).getVariantRule());
                    // Every source model must have a saved rule, because its name is read here.
                    // The names keep source order.
                    srcOverLayNames[i] = ((BOMVariantRuleModel)srcSVRList.get(i)).getSavedVariantRule().getName();
                }

                // The destination's overlay rules are overridden with the source saved rules. The
                // resulting rules are read back and applied together.
                BOMVariantSOAHelper.overrideVariantRulesInOverlay(dest, srcSVRListOverride);
                List dstVariantRules = dest.askVariantRules();
                BOMVariantSOAHelper.applyVariantRules(dest, dstVariantRules);
                dest.setCurrentSOSName(src.getCurrentSOSName(), src.isCurrentSOSModified());
                // The overlay branch lists every saved rule name, whereas the single-rule branches
                // list only the current name.
                dest.setVariantRuleNames(srcOverLayNames);
            }
        }
    }

	
}
