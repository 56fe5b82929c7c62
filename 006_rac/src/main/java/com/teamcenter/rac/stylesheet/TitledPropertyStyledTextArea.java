/*
 * Pairs a PropertyStyledTextArea with a title by handing a new one to the generic titled base
 * class, and passes column and row counts straight to that inner area.
 */
package com.teamcenter.rac.stylesheet;

/**
 * A styled text area with its title.
 */
public class TitledPropertyStyledTextArea extends AbstractTitledPropertyComponent<PropertyStyledTextArea>
{
    private static final long serialVersionUID = 1L;

    public TitledPropertyStyledTextArea()
    {
        super(new PropertyStyledTextArea());
    }

    public PropertyStyledTextArea getStyledTextArea()
    {
        return component;
    }

    /**
     * Only the inner area's column count is set here; the title is not touched.
     */
    public void setColumns(int columns)
    {
        component.setColumns(columns);
    }

    public void setRows(int rows)
    {
        component.setRows(rows);
    }
}
