package com.teamcenter.rac.stylesheet;

/**
 * A list of values combo box with its title.
 */
public class TitledPropertyLOVCombobox extends AbstractTitledPropertyComponent<PropertyLOVCombobox>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLOVCombobox()
    {
        super(new PropertyLOVCombobox());
    }

    public PropertyLOVCombobox getLOVCombobox()
    {
        return component;
    }
}
