/*
 * Pairs a PropertyDateButton with a title by handing a new one to the generic titled base class;
 * getDateButton returns that inner component with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A date property button with its title.
 */
public class TitledPropertyDateButton extends AbstractTitledPropertyComponent<PropertyDateButton>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyDateButton()
    {
        super(new PropertyDateButton());
    }

    public PropertyDateButton getDateButton()
    {
        return component;
    }
}
