package com.teamcenter.rac.util;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane whose divider location may be given as a proportion before the pane has a size: it
 * is applied when the pane is first laid out. A value above 1 is taken as pixels.
 */
public class SplitPane extends JSplitPane
{
    /** A proportional location that waits for the pane's size, or a negative value. */
    private double m_pendingProportion = -1.0;

    public SplitPane(int orientation)
    {
        super(orientation);
    }

    public SplitPane(int orientation, Component first, Component second)
    {
        super(orientation, first, second);
    }

    @Override
    public void setDividerLocation(double location)
    {
        if (location > 1.0)
        {
            m_pendingProportion = -1.0;
            setDividerLocation((int) location);
        }
        else if ((getOrientation() == VERTICAL_SPLIT ? getHeight() : getWidth()) <= 0)
        {
            m_pendingProportion = Math.max(0.0, location);
        }
        else
        {
            m_pendingProportion = -1.0;
            super.setDividerLocation(Math.max(0.0, location));
        }
    }

    @Override
    public void doLayout()
    {
        if (m_pendingProportion >= 0.0 && (getOrientation() == VERTICAL_SPLIT ? getHeight() : getWidth()) > 0)
        {
            double proportion = m_pendingProportion;
            m_pendingProportion = -1.0;
            super.setDividerLocation(proportion);
        }
        super.doLayout();
    }

    /**
     * The divider component, or null with a look and feel that has none.
     */
    public Component getDivider()
    {
        return getUI() instanceof BasicSplitPaneUI ? ((BasicSplitPaneUI) getUI()).getDivider() : null;
    }
}
