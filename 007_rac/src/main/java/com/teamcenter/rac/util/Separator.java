package com.teamcenter.rac.util;

import javax.swing.JSeparator;

/**
 * A horizontal line that divides the parts of a panel, e.g. panel.add("top", new Separator()).
 */
public class Separator extends JSeparator
{
    public Separator()
    {
        super(HORIZONTAL);
    }
}
