package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;

import java.util.List;

/**
 * A saved option set of the module read in full, whichever its kind: a stored option set gives
 * its stored values; a saved variant rule (classic options) is applied to a copy of the window's
 * rule and gives its options' values in the rule's option order.
 */
public class HybridSavedConfiguration extends SavedConfiguration
{
    public HybridSavedConfiguration(TCVariantService service, TCComponentBOMLine line, TCComponent saved) throws TCException
    {
        super(saved);
        if (saved.getTypeComponent().isTypeOf("StoredOptionSet"))
        {
            TCVariantService.StoredOptionValue[] stored = service.askStoredConfiguration(saved, true);
            optionsAndValues = new OptionAndValue[stored == null ? 0 : stored.length];
            for (int i = 0; i < optionsAndValues.length; i++)
            {
                optionsAndValues[i] = new OptionAndValue(stored[i].option, stored[i].value, stored[i].howSet);
            }
            return;
        }
        List<TCComponentVariantRule> rules = line.window().askVariantRules();
        if (rules == null || rules.isEmpty())
        {
            optionsAndValues = new OptionAndValue[0];
            return;
        }
        TCComponentVariantRule copy = rules.get(0).copy();
        try
        {
            copy.applyFullVRule(saved);
            TCComponentVariantRule.OptionCompleteData[] data = copy.getCompleteOptionsData();
            optionsAndValues = new OptionAndValue[data == null ? 0 : data.length];
            for (int i = 0; i < optionsAndValues.length; i++)
            {
                optionsAndValues[i] = new OptionAndValue(data[i].optionName, data[i].value, data[i].howSetInt);
            }
        }
        finally
        {
            copy.destroy();
        }
    }
}
