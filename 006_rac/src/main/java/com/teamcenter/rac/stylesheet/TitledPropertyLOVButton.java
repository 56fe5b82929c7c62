package com.teamcenter.rac.stylesheet;

/**
 * A list of values button with its title.
 */
public class TitledPropertyLOVButton extends AbstractTitledPropertyComponent<PropertyLOVButton>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLOVButton()
    {
        super(new PropertyLOVButton());
    }

    public PropertyLOVButton getLOVButton()
    {
        return component;
    }
}
