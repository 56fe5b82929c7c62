package com.teamcenter.rac.stylesheet;

/**
 * The toggle buttons of the values of a property's list with its title.
 */
public class TitledPropertyToggleButtonOptionLov extends AbstractTitledPropertyComponent<PropertyToggleButtonOptionLov>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyToggleButtonOptionLov()
    {
        super(new PropertyToggleButtonOptionLov());
    }

    public PropertyToggleButtonOptionLov getToggleButtonOptionLov()
    {
        return component;
    }
}
