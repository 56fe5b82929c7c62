/*
 * Pairs a PropertySlider with a title by handing a new one to the generic titled base class;
 * getSlider returns that inner slider with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A number property slider with its title.
 */
public class TitledPropertySlider extends AbstractTitledPropertyComponent<PropertySlider>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertySlider()
    {
        super(new PropertySlider());
    }

    public PropertySlider getSlider()
    {
        return component;
    }
}
