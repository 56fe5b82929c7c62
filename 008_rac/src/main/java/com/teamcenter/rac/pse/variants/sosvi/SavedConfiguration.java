package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;

/**
 * A saved option set (a stored option set, or a saved variant rule) of a module. The light form
 * knows only the object; its option values are read on first use.
 */
public class SavedConfiguration
{
    private final TCComponent component;

    /** The saved option values, null until read. */
    public OptionAndValue[] optionsAndValues;

    public SavedConfiguration(TCComponent component)
    {
        this.component = component;
    }

    public TCComponent getComponent()
    {
        return component;
    }

    /** The name of the saved option set. */
    public String getName()
    {
        try
        {
            String name = component.getProperty("object_name");
            return name == null || name.length() == 0 ? component.toString() : name;
        }
        catch (TCException e)
        {
            return component.toString();
        }
    }

    /** The description of the saved option set. */
    public String getDescription()
    {
        try
        {
            return component.getProperty("object_desc");
        }
        catch (TCException e)
        {
            return "";
        }
    }

    /**
     * The saved option values (read from the server on first use).
     */
    public OptionAndValue[] getOptionsAndValues() throws TCException
    {
        if (optionsAndValues == null)
        {
            TCVariantService service = component.getSession().getVariantService();
            TCVariantService.StoredOptionValue[] stored = service.askStoredConfiguration(component, true);
            OptionAndValue[] values = new OptionAndValue[stored == null ? 0 : stored.length];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = new OptionAndValue(stored[i].option, stored[i].value, stored[i].howSet);
            }
            optionsAndValues = values;
        }
        return optionsAndValues;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
