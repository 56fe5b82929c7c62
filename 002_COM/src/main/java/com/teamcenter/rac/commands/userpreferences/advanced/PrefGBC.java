package com.teamcenter.rac.commands.userpreferences.advanced;

import java.awt.GridBagConstraints;

/**
 * Grid bag constraints of the preference panels for the cell at a column and row; the callers
 * set anchor, fill, spans and insets as each widget needs.
 */
public class PrefGBC extends GridBagConstraints
{
    public PrefGBC(int gridx, int gridy)
    {
        this.gridx = gridx;
        this.gridy = gridy;
    }

    public void setFill(int fill)
    {
        this.fill = fill;
    }

    public void setWeight(double weightx, double weighty)
    {
        this.weightx = weightx;
        this.weighty = weighty;
    }

    /** The number of cells the widget spans across and down (REMAINDER = 0 for the rest of the row or column). */
    public void setSpan(int gridwidth, int gridheight)
    {
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
    }
}
