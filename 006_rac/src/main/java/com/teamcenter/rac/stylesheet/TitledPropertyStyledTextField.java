/*
 * Pairs a PropertyStyledTextField with a title by handing a new one to the generic titled base
 * class, and passes the column count straight to that inner field.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A styled text field with its title.
 */
public class TitledPropertyStyledTextField extends AbstractTitledPropertyComponent<PropertyStyledTextField>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyStyledTextField()
    {
        super(new PropertyStyledTextField());
    }

    public PropertyStyledTextField getStyledTextField()
    {
        return component;
    }

    public void setColumns(int columns)
    {
        component.setColumns(columns);
    }
}
