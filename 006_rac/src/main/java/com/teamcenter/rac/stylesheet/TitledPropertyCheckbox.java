package com.teamcenter.rac.stylesheet;

/**
 * A logical property check box with its title.
 */
public class TitledPropertyCheckbox extends AbstractTitledPropertyComponent<PropertyCheckbox>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyCheckbox()
    {
        super(new PropertyCheckbox());
    }

    public PropertyCheckbox getCheckbox()
    {
        return component;
    }
}
