/*
 * Pairs a PropertyLOVUIComponent with a title by handing a new one to the generic titled base
 * class; getLOVUIComponent returns that inner component with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A list of values component with its title.
 */
public class TitledPropertyLOVUIComponent extends AbstractTitledPropertyComponent<PropertyLOVUIComponent>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLOVUIComponent()
    {
        super(new PropertyLOVUIComponent());
    }

    public PropertyLOVUIComponent getLOVUIComponent()
    {
        return component;
    }
}
