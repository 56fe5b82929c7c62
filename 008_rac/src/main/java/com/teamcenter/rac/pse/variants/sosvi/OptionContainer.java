package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The options of a module (a BOM line) with the selected option set (SOS) the line is configured
 * by. The options are kept in their display order and by key (the uid of a classic option, the id
 * of a modular option).
 */
public class OptionContainer
{
    private TCComponentBOMLine bomLine;

    private TCVariantService variantService;

    private TCComponent sosComponent;

    private ModuleOption[] options = new ModuleOption[0];

    private final LinkedHashMap<Object, ModuleOption> optionMap = new LinkedHashMap<Object, ModuleOption>();

    protected OptionContainer()
    {
    }

    /**
     * Works on the line and reads its selected option set.
     */
    protected void initialize(TCComponentBOMLine line, TCVariantService service) throws TCException
    {
        bomLine = line;
        variantService = service;
        sosComponent = line == null ? null : service.getSos(line);
    }

    /**
     * Reads the selected option set of the line again (after the server replaced it).
     */
    protected void reInitialize(TCComponentBOMLine line) throws TCException
    {
        bomLine = line;
        sosComponent = variantService.getSos(line);
    }

    public TCComponentBOMLine getBomLine()
    {
        return bomLine;
    }

    public TCVariantService getVariantService()
    {
        return variantService;
    }

    /** The selected option set of the line. */
    public TCComponent getSosComponent()
    {
        return sosComponent;
    }

    /** The options by key. */
    public java.util.HashMap getOptionMap()
    {
        return optionMap;
    }

    /** The option of the key, or null. */
    public ModuleOption getOption(Object key)
    {
        return optionMap.get(key);
    }

    /** All options, in display order. */
    public ModuleOption[] getAllOptions()
    {
        return options.clone();
    }

    /** The options other modules see. */
    public ModuleOption[] getPublicOptions()
    {
        List<ModuleOption> list = new ArrayList<ModuleOption>();
        for (ModuleOption option : options)
        {
            if (option.isPublic())
            {
                list.add(option);
            }
        }
        return list.toArray(new ModuleOption[list.size()]);
    }

    /**
     * The options worth showing: the public ones, and the private ones that have a value.
     */
    public ModuleOption[] getFilteredOptions()
    {
        List<ModuleOption> list = new ArrayList<ModuleOption>();
        for (ModuleOption option : options)
        {
            if (option.isPublic() || (option instanceof ValueSelection && ((ValueSelection) option).howSet != 0))
            {
                list.add(option);
            }
        }
        return list.toArray(new ModuleOption[list.size()]);
    }

    /**
     * Replaces the options (in this order).
     */
    public void setOptions(ModuleOption[] newOptions)
    {
        options = newOptions == null ? new ModuleOption[0] : newOptions.clone();
        optionMap.clear();
        for (ModuleOption option : options)
        {
            optionMap.put(option.getKey(), option);
        }
    }

    /**
     * The options that have an entry in the selected option set (modular options set on it).
     */
    public ValueSelection[] getSosEntries() throws TCException
    {
        List<ValueSelection> list = new ArrayList<ValueSelection>();
        if (sosComponent == null)
        {
            return new ValueSelection[0];
        }
        TCVariantService.SosEntry[] entries = variantService.getSosEntries(sosComponent);
        if (entries != null)
        {
            for (TCVariantService.SosEntry entry : entries)
            {
                ModuleOption option = optionMap.get(Integer.valueOf(entry.option));
                if (option instanceof ValueSelection)
                {
                    list.add((ValueSelection) option);
                }
            }
        }
        return list.toArray(new ValueSelection[list.size()]);
    }
}
