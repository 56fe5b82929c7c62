/*
 * Pairs a PropertyLogicalPanel with a title by handing a new one to the generic titled base class;
 * getLogicalPanel returns that inner panel with its own type.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A logical property panel with its title.
 */
public class TitledPropertyLogicalPanel extends AbstractTitledPropertyComponent<PropertyLogicalPanel>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyLogicalPanel()
    {
        super(new PropertyLogicalPanel());
    }

    public PropertyLogicalPanel getLogicalPanel()
    {
        return component;
    }
}
