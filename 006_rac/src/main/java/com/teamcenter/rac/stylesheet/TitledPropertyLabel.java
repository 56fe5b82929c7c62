/*
 * Pairs a PropertyLabel with a title by handing a new one to the generic titled base class;
 * getLabel returns that inner label with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A property label with its title.
 */
public class TitledPropertyLabel extends AbstractTitledPropertyComponent<PropertyLabel>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLabel()
    {
        super(new PropertyLabel());
    }

    public PropertyLabel getLabel()
    {
        return component;
    }
}
