/*
 * Client wrapper for a variant rule that delegates almost every operation to
 * TCComponentVariantRuleType. The nested data classes carry option data returned from there.
 * Multi-value option strings are split with a delimiter read from the preference
 * "PS_option_value_delimiter", with "(OR)" as the fallback. askOption resolves an option by name
 * through askOptions and askName, and the name-based askOptionValue builds on it. askSameAs
 * combines askVRule with the complete option data to decide whether the rule matches a given
 * component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.BooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentVariantRule extends TCComponent
{
    public static class OptionCompleteData
    {
        public TCComponent option;
        public TCComponent optionRev;
        public String optionName;
        public String optionDescription;
        public String itemID;
        /**
         * Keeps the raw joined string; values holds the same text split by splitValues.
         */
        @Deprecated
        public String value;
        public String values[];
        public String howSet;
        public String whereSet;
        public int howSetInt;

        /**
         * Building this reads the delimiter preference through splitValues, so the preference
         * service must be available. A null whereSet is stored as "".
         */
        public OptionCompleteData(TCComponent option, TCComponent optionRev, String itemID, String optionName, String optionDescription, String value, String howSet, String whereSet, int howSetInt)
        {
            this.option = option;
            this.optionRev = optionRev;
            this.optionName = optionName;
            this.optionDescription = optionDescription;
            this.itemID = itemID;
            this.value = value;
            values = TCComponentVariantRule.splitValues(value);
            this.howSet = howSet;
            if(whereSet == null)
                this.whereSet = "";
            else
                this.whereSet = whereSet;
            this.howSetInt = howSetInt;
        }
    }

    public static class OptionAndRev
    {
        public TCComponentVariantOption option;
        public TCComponent optionRev;

        public OptionAndRev(TCComponentVariantOption option, TCComponent optionRev)
        {
            this.option = option;
            this.optionRev = optionRev;
        }
    }

    public static class OptionValueData
    {
        public TCComponent optionRev;
        @Deprecated
        public String value;
        public String values[];
        public int howSetValue;
        public String howSet;
        public String whereSet;

        /**
         * Unlike OptionCompleteData, a null whereSet is kept as null here.
         */
        public OptionValueData(TCComponent optionRev, String value, int howSetValue, String howSet, String whereSet)
        {
            this.optionRev = optionRev;
            this.value = value;
            this.howSetValue = howSetValue;
            this.howSet = howSet;
            this.whereSet = whereSet;
            values = TCComponentVariantRule.splitValues(value);
        }
    }


    /**
     * Preference key for the delimiter; getDelimiter uses the same literal.
     */
    private static final String PREF_VALUES_DELIM = "PS_option_value_delimiter";
    public static final String DEFAULT_PREF_VALUES_DELIM = "(OR)";


    public TCComponentVariantRule()
    {
    }

    public void apply(TCComponentBOMWindow bomWindow) throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).apply(this);
        // The event is fired only after apply succeeds, so listeners on the component manager see
        // "variant_rule" change on the given window; if apply throws, no event is sent.
        AIFComponentChangeEvent evt = new AIFComponentChangeEvent(bomWindow, "variant_rule");
        getComponentManager().fireAIFComponentEvent(evt);
    }

    public TCComponentVariantRule copy() throws TCException
    {
        // Passes a null window to the type's copy.
        return ((TCComponentVariantRuleType)getTypeComponent()).copy(this, null);
    }

    public TCComponentVariantRule copy(TCComponentBOMWindow bomWindow) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).copy(this, bomWindow);
    }

    public void destroy() throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).destroy(this);
    }

    public TCComponent askVRule(BooleanHolder booleanHolder) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).askVRule(this, booleanHolder);
    }

    public OptionCompleteData[] getCompleteOptionsData() throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).getCompleteOptionsData(this);
    }

    /**
     * Uses "(OR)" when the preference returns null or a blank value.
     */
    static String getDelimiter()
    {
        String pref_values_delim = "(OR)";
        // The service is looked up on every call, so each split rereads the current preference.
        TCPreferenceService pService = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
        String prefValue = pService.getStringValue("PS_option_value_delimiter");
        // The value is trimmed only for the blank test; a non-blank value is used untrimmed,
        // including any surrounding spaces.
        if(prefValue != null && prefValue.trim().length() > 0)
            pref_values_delim = prefValue;
        return pref_values_delim;
    }

    public static String[] splitValues(String values)
    {
        // Null or empty input yields a single empty string, never an empty array.
        if(values == null || values.length() == 0)
            return (new String[] {
                ""
            });
        List list = new ArrayList(0);
        String delimiter = getDelimiter();
        do
        {
            // Example with "(OR)": "red(OR)blue" adds "red", leaves "blue", then adds "blue".
            // "red(OR)" adds "red", and then the empty remainder stops the loop here, so a
            // trailing empty piece is dropped. "(OR)red" gives "" and then "red".
            if(values.length() <= 0)
                break;
            int nStrPos = values.indexOf(delimiter);
            if(nStrPos != -1)
            {
                list.add(values.substring(0, nStrPos));
                values = values.substring(nStrPos + delimiter.length());
            } else
            {
                list.add(values);
                break;
            }
        } while(true);
        return (String[])list.toArray(new String[list.size()]);
    }

    public OptionAndRev[] askOptions() throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).askOptions(this);
    }

    public OptionAndRev askOption(String optionName) throws TCException
    {
        // Fetches every option and scans them in order; the first whose askName equals optionName
        // exactly wins.
        OptionAndRev options[] = askOptions();
        OptionAndRev options1[] = options;
        int optionCount = options.length;
        for(int j = 0; j < optionCount; j++)
        {
            OptionAndRev optionAndRev = options1[j];
            if(optionAndRev.option.askName().equals(optionName))
                return optionAndRev;
        }

        // When no name matches, this throws a TCException whose message is the registry text
        // followed by the quoted name.
        throw TCComponent.handleException((new StringBuilder(String.valueOf(Registry.getRegistry(this).getString("variantRule.noOptionForName")))).append(" '").append(optionName).append("'").toString());
    }

    public void setOptionValue(TCComponent option, String value) throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).setOptionValue(this, option, value);
    }

    public OptionValueData askOptionValue(TCComponent option) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).askOptionValue(this, option);
    }

    public OptionValueData askOptionValue(String s) throws TCException
    {
        // Throws from askOption if the name matches no option.
        OptionAndRev optionAndRev = askOption(s);
        return askOptionValue(optionAndRev.option);
    }

    public void unsetOptionValue(TCComponent option) throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).unsetOptionValue(this, option);
    }

    public void clearOptionValues() throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).clearOptionValues(this);
    }

    public void saveExistingRule(TCComponent component, boolean flag, TCComponent components[]) throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).saveExistingRule(this, component, flag, components);
    }

    public void saveNewRule(String s, String s1, TCComponent components[], TCComponentItemRevision itemRevision, String s2) throws TCException
    {
        ((TCComponentVariantRuleType)getTypeComponent()).saveNewRule(this, s, s1, components, itemRevision, s2);
    }

    public boolean applyFullVRule(TCComponent component) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).applyFullVRule(this, component);
    }

    public boolean applyPartialVRule(TCComponent component) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).applyPartialVRule(this, component);
    }

    public boolean askSameAs(TCComponent component) throws TCException
    {
        // The type fills booleanHolder as an output flag alongside the returned rule.
        BooleanHolder booleanHolder = new BooleanHolder();
        TCComponent vRule = askVRule(booleanHolder);
        // A true flag means not the same, whatever the other data shows.
        if(booleanHolder.value)
            return false;
        // When a component is given, the result is simply whether it equals the rule returned by
        // askVRule.
        if(component != null)
            return component.equals(vRule);
        // With no component, any returned rule means not the same.
        if(vRule != null)
            return false;
        OptionCompleteData completeData[] = getCompleteOptionsData();
        if(completeData != null)
        {
            OptionCompleteData completeData1[] = completeData;
            int i = completeData.length;
            for(int j = 0; j < i; j++)
            {
                OptionCompleteData optionCompleteData = completeData1[j];
                // With no component and no rule, any option whose howSetInt is 4 makes the result
                // false; otherwise, including when there are no options, it is true.
                if(optionCompleteData.howSetInt == 4)
                    return false;
            }

        }
        return true;

    }

    public int askOptionValueIndex(TCComponent opRev, String value) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).askOptionValueIndex(this, opRev, value);
    }

    public String askOptionIndexValue(TCComponent opRev, int index) throws TCException
    {
        return ((TCComponentVariantRuleType)getTypeComponent()).askOptionIndexValue(this, opRev, index);
    }
}
