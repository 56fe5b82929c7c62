package com.teamcenter.rac.common.cme;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane whose proportional divider location holds: setDividerLocation(double) given before
 * the pane has a size (where JSplitPane ignores it) is applied once the pane is laid out, and the
 * same proportion is kept when the pane is resized, until the user drags the divider (from then
 * on the new proportion is kept).
 */
public class FixedJSplitPane extends JSplitPane
{
    private static final long serialVersionUID = 1L;

    private double proportion = -1;
    private boolean applying;

    public FixedJSplitPane()
    {
        super();
    }

    public FixedJSplitPane(int orientation)
    {
        super(orientation);
    }

    public FixedJSplitPane(int orientation, Component left, Component right)
    {
        super(orientation, left, right);
    }

    @Override
    public void setDividerLocation(double proportionalLocation)
    {
        if (proportionalLocation < 0.0 || proportionalLocation > 1.0)
            throw new IllegalArgumentException("proportional location must be between 0.0 and 1.0");
        proportion = proportionalLocation;
        setResizeWeight(proportionalLocation);
        if (extent() > 0)
            applyProportion();
    }

    @Override
    public void setDividerLocation(int location)
    {
        super.setDividerLocation(location);
        // a location the user (or the UI) sets changes the proportion that is kept
        if (!applying && extent() > 0)
            proportion = Math.max(0.0, Math.min(1.0, location / (double) extent()));
    }

    /** The kept proportion, or -1 when none was set. */
    public double getProportionalDividerLocation()
    {
        return proportion;
    }

    private int extent()
    {
        int size = getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight();
        return size - getDividerSize();
    }

    private void applyProportion()
    {
        applying = true;
        try
        {
            super.setDividerLocation((int) Math.round(extent() * proportion));
        }
        finally
        {
            applying = false;
        }
    }

    @Override
    public void doLayout()
    {
        if (proportion >= 0 && extent() > 0)
            applyProportion();
        super.doLayout();
    }
}
