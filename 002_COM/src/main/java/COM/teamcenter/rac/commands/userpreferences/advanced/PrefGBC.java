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
}
