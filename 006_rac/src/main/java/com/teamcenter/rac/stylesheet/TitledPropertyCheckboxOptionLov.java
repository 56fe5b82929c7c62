package com.teamcenter.rac.stylesheet;

/**
 * The check boxes of the values of a property's list with its title.
 */
public class TitledPropertyCheckboxOptionLov extends AbstractTitledPropertyComponent<PropertyCheckboxOptionLov>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyCheckboxOptionLov()
    {
        super(new PropertyCheckboxOptionLov());
    }

    public PropertyCheckboxOptionLov getCheckboxOptionLov()
    {
        return component;
    }
}
