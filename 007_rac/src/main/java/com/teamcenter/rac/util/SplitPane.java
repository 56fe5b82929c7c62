package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A panel that shows two components split by a movable divider. It is a JPanel (callers place it
 * and return it as one) holding a JSplitPane.
 * <p>
 * The orientation follows the callers of this class, not JSplitPane: HORIZONTAL_SPLIT (0) puts
 * the components side by side (left / right), VERTICAL_SPLIT (1) puts them one above the other
 * (top / bottom). setLeftComponent and setTopComponent both set the first component,
 * setRightComponent and setBottomComponent the second, whatever the orientation.
 * <p>
 * The divider location may be given as a proportion before the pane has a size: it is applied
 * when the pane is first laid out. A value above 1 is taken as pixels.
 */
public class SplitPane extends JPanel
{
    /** The components side by side: first on the left, second on the right. */
    public static final int HORIZONTAL_SPLIT = 0;

    /** The components one above the other: first on top, second below. */
    public static final int VERTICAL_SPLIT = 1;

    private final JSplitPane m_split;

    /** A proportional location that waits for the pane's size, or a negative value. */
    private double m_pendingProportion = -1.0;

    /** A split pane with the components side by side (HORIZONTAL_SPLIT). */
    public SplitPane()
    {
        this(HORIZONTAL_SPLIT);
    }

    /**
     * @param orientation HORIZONTAL_SPLIT (0) or VERTICAL_SPLIT (1)
     */
    public SplitPane(int orientation)
    {
        this(orientation, null, null);
    }

    /**
     * @param orientation HORIZONTAL_SPLIT (0) or VERTICAL_SPLIT (1)
     * @param first the left or top component
     * @param second the right or bottom component
     */
    public SplitPane(int orientation, Component first, Component second)
    {
        super(new BorderLayout());
        m_split = new JSplitPane(toSwing(orientation), first, second)
        {
            @Override
            public void doLayout()
            {
                applyPendingProportion();
                super.doLayout();
            }
        };
        m_split.setContinuousLayout(true);
        super.addImpl(m_split, BorderLayout.CENTER, -1);
    }

    private static int toSwing(int orientation)
    {
        return orientation == VERTICAL_SPLIT ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
    }

    private void applyPendingProportion()
    {
        if (m_pendingProportion >= 0.0 && extent() > 0)
        {
            double proportion = m_pendingProportion;
            m_pendingProportion = -1.0;
            m_split.setDividerLocation(proportion);
        }
    }

    private int extent()
    {
        return m_split.getOrientation() == JSplitPane.VERTICAL_SPLIT ? m_split.getHeight() : m_split.getWidth();
    }

    /**
     * @return HORIZONTAL_SPLIT (side by side) or VERTICAL_SPLIT (one above the other)
     */
    public int getOrientation()
    {
        return m_split.getOrientation() == JSplitPane.VERTICAL_SPLIT ? VERTICAL_SPLIT : HORIZONTAL_SPLIT;
    }

    /**
     * @param orientation HORIZONTAL_SPLIT (0) or VERTICAL_SPLIT (1)
     */
    public void setOrientation(int orientation)
    {
        m_split.setOrientation(toSwing(orientation));
    }

    /**
     * Places the divider: a value from 0 to 1 is the share of the first component, a larger
     * value is pixels. A share given before the pane has a size is applied at its first layout.
     */
    public void setDividerLocation(double location)
    {
        if (location > 1.0)
        {
            setDividerLocation((int) location);
        }
        else if (extent() <= 0)
        {
            m_pendingProportion = Math.max(0.0, location);
        }
        else
        {
            m_pendingProportion = -1.0;
            m_split.setDividerLocation(Math.max(0.0, location));
        }
    }

    /** Places the divider this many pixels from the left or top edge. */
    public void setDividerLocation(int location)
    {
        m_pendingProportion = -1.0;
        m_split.setDividerLocation(location);
    }

    public int getDividerLocation()
    {
        return m_split.getDividerLocation();
    }

    public void setDividerSize(int size)
    {
        m_split.setDividerSize(size);
    }

    public int getDividerSize()
    {
        return m_split.getDividerSize();
    }

    /** How extra space is shared: 0 gives it all to the second component, 1 to the first. */
    public void setResizeWeight(double weight)
    {
        m_split.setResizeWeight(weight);
    }

    public void setOneTouchExpandable(boolean expandable)
    {
        m_split.setOneTouchExpandable(expandable);
    }

    public void setContinuousLayout(boolean continuous)
    {
        m_split.setContinuousLayout(continuous);
    }

    /** Lays the components out again at their preferred sizes. */
    public void resetToPreferredSizes()
    {
        m_split.resetToPreferredSizes();
    }

    public void setLeftComponent(Component component)
    {
        m_split.setLeftComponent(component);
    }

    public void setTopComponent(Component component)
    {
        m_split.setTopComponent(component);
    }

    public void setRightComponent(Component component)
    {
        m_split.setRightComponent(component);
    }

    public void setBottomComponent(Component component)
    {
        m_split.setBottomComponent(component);
    }

    public Component getLeftComponent()
    {
        return m_split.getLeftComponent();
    }

    public Component getTopComponent()
    {
        return m_split.getTopComponent();
    }

    public Component getRightComponent()
    {
        return m_split.getRightComponent();
    }

    public Component getBottomComponent()
    {
        return m_split.getBottomComponent();
    }

    /**
     * The divider component, or null with a look and feel that has none.
     */
    public Component getDivider()
    {
        return m_split.getUI() instanceof BasicSplitPaneUI ? ((BasicSplitPaneUI) m_split.getUI()).getDivider() : null;
    }

    /**
     * Adds a component as the first or second one of the split: the constraint "left" or "top"
     * names the first, "right" or "bottom" the second; without one the free place is taken.
     */
    @Override
    protected void addImpl(Component component, Object constraints, int index)
    {
        m_split.add(component, constraints, index);
    }

    /** Removes the split components; the split itself stays. */
    @Override
    public void removeAll()
    {
        m_split.setLeftComponent(null);
        m_split.setRightComponent(null);
    }

    @Override
    public void remove(Component component)
    {
        if (component == m_split)
        {
            return;
        }
        m_split.remove(component);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_split.setEnabled(enabled);
    }
}
