package com.teamcenter.rac.stylesheet;

/**
 * A logical property toggle button with its title.
 */
public class TitledPropertyToggleButton extends AbstractTitledPropertyComponent<PropertyToggleButton>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyToggleButton()
    {
        super(new PropertyToggleButton());
    }

    public PropertyToggleButton getToggleButton()
    {
        return component;
    }
}
