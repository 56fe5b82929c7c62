package com.teamcenter.rac.stylesheet;

/**
 * A long text property panel with its title.
 */
public class TitledPropertyLongTextPanel extends AbstractTitledPropertyComponent<PropertyLongTextPanel>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLongTextPanel()
    {
        super(new PropertyLongTextPanel());
    }

    public PropertyLongTextPanel getLongTextPanel()
    {
        return component;
    }
}
