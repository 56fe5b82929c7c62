package com.teamcenter.rac.stylesheet;

/**
 * A list of values displayer with its title.
 */
public class TitledPropertyLOVDisplayer extends AbstractTitledPropertyComponent<PropertyLOVDisplayer>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLOVDisplayer()
    {
        super(new PropertyLOVDisplayer());
    }

    public PropertyLOVDisplayer getLOVDisplayer()
    {
        return component;
    }
}
