/*
 * Pairs a PropertyButton with a title by handing a new one to the generic titled base class;
 * getButton returns that inner button with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A property button with its title.
 */
public class TitledPropertyButton extends AbstractTitledPropertyComponent<PropertyButton>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyButton()
    {
        super(new PropertyButton());
    }

    public PropertyButton getButton()
    {
        return component;
    }
}
