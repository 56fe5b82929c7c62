/*
 * Pairs a PropertyDateComponent with a title by handing a new one to the generic titled base
 * class; getDateButton returns that inner component, typed as PropertyDateComponent.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A date property component with its title.
 */
public class TitledPropertyDateComponent extends AbstractTitledPropertyComponent<PropertyDateComponent>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyDateComponent()
    {
        super(new PropertyDateComponent());
    }

    public PropertyDateComponent getDateButton()
    {
        return component;
    }
}
