package com.teamcenter.rac.stylesheet;

/**
 * A link to the object a property references with its title.
 */
public class TitledPropertyObjectLink extends AbstractTitledPropertyComponent<PropertyObjectLink>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyObjectLink()
    {
        super(new PropertyObjectLink());
    }

    public PropertyObjectLink getObjectLink()
    {
        return component;
    }
}
