package com.teamcenter.rac.common.architecturemodeler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The global option items (GOI) of a product and their variant options, as the RDV service
 * returns them (TCRDVService.getGOIOptionData): the name of each item, the name of each option,
 * the options of each item and the allowed values of each option.
 */
public class GOIOptionValueData
{
    public Map<TCComponentItem, String> goiItemNameHash = new HashMap<TCComponentItem, String>();
    public Map<TCComponentVariantOption, String> goiOptionNameHash = new HashMap<TCComponentVariantOption, String>();
    public Map<TCComponentItem, List<TCComponentVariantOption>> goiItemOptionsHash =
            new HashMap<TCComponentItem, List<TCComponentVariantOption>>();
    public Map<TCComponentVariantOption, String[]> goiOptionValuesHash = new HashMap<TCComponentVariantOption, String[]>();

    public GOIOptionValueData()
    {
    }

    /**
     * Takes the four maps of TCRDVService.getGOIOptionData (item to name, option to name, item to
     * its options, option to its values); a null or short list leaves the missing maps empty.
     */
    @SuppressWarnings("unchecked")
    public GOIOptionValueData(List<Object> goiOptionData)
    {
        if (goiOptionData == null)
            return;
        if (goiOptionData.size() > 0 && goiOptionData.get(0) instanceof Map)
            goiItemNameHash.putAll((Map<TCComponentItem, String>) goiOptionData.get(0));
        if (goiOptionData.size() > 1 && goiOptionData.get(1) instanceof Map)
            goiOptionNameHash.putAll((Map<TCComponentVariantOption, String>) goiOptionData.get(1));
        if (goiOptionData.size() > 2 && goiOptionData.get(2) instanceof Map)
            goiItemOptionsHash.putAll((Map<TCComponentItem, List<TCComponentVariantOption>>) goiOptionData.get(2));
        if (goiOptionData.size() > 3 && goiOptionData.get(3) instanceof Map)
            goiOptionValuesHash.putAll((Map<TCComponentVariantOption, String[]>) goiOptionData.get(3));
    }

    /** Reads the global option data of the session's server. */
    public static GOIOptionValueData load(TCSession session) throws TCException
    {
        return new GOIOptionValueData(session.getRDVService().getGOIOptionData());
    }

    public String getItemName(TCComponentItem item)
    {
        return goiItemNameHash.get(item);
    }

    public String getOptionName(TCComponentVariantOption option)
    {
        return goiOptionNameHash.get(option);
    }

    /** The options of the item (a copy; empty when it has none). */
    public List<TCComponentVariantOption> getOptions(TCComponentItem item)
    {
        List<TCComponentVariantOption> options = goiItemOptionsHash.get(item);
        return options == null ? new ArrayList<TCComponentVariantOption>() : new ArrayList<TCComponentVariantOption>(options);
    }

    /** The allowed values of the option (empty when none are known). */
    public String[] getValues(TCComponentVariantOption option)
    {
        String[] values = goiOptionValuesHash.get(option);
        return values == null ? new String[0] : values;
    }

    public boolean isEmpty()
    {
        return goiItemNameHash.isEmpty() && goiOptionNameHash.isEmpty() && goiItemOptionsHash.isEmpty()
                && goiOptionValuesHash.isEmpty();
    }
}
