package com.teamcenter.rac.stylesheet;

/**
 * A logical property radio button with its title.
 */
public class TitledPropertyRadioButton extends AbstractTitledPropertyComponent<PropertyRadioButton>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyRadioButton()
    {
        super(new PropertyRadioButton());
    }

    public PropertyRadioButton getRadioButton()
    {
        return component;
    }
}
