/*
 * Pairs a PropertyGdtPanel with a title by handing a new one to the generic titled base class;
 * getGdtPanel returns that inner panel with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A GD&amp;T property panel with its title.
 */
public class TitledPropertyGdtPanel extends AbstractTitledPropertyComponent<PropertyGdtPanel>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyGdtPanel()
    {
        super(new PropertyGdtPanel());
    }

    public PropertyGdtPanel getGdtPanel()
    {
        return component;
    }
}
