package com.teamcenter.rac.stylesheet;

/**
 * The list of values of a property offered from a button (the "lovbutton" rendering hint of the
 * stylesheets): the value picked from the list is shown beside the button and saved like the
 * list of values displayer does.
 */
public class PropertyLOVButton extends PropertyLOVDisplayer
{
    private static final long serialVersionUID = 1L;

    public PropertyLOVButton()
    {
        super();
    }
}
