package com.teamcenter.rac.stylesheet;

/**
 * A panel of the object a property references with its title.
 */
public class TitledPropertyPanel extends AbstractTitledPropertyComponent<PropertyPanel>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyPanel()
    {
        super(new PropertyPanel());
    }

    public PropertyPanel getPanel()
    {
        return component;
    }
}
