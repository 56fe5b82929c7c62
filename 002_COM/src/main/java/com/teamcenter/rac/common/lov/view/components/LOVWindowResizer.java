/*
 * Resizes an undecorated JWindow by dragging its right edge, its bottom edge, or the lower right
 * corner, as a mouse listener on the window's root pane. Moving the mouse sets a resize cursor
 * that matches the edge band under the pointer. A press in a band records which edges are held,
 * the screen point, and the window bounds. Each drag then rebuilds the bounds from that record,
 * not from the current size. Release clears the record. Only width and height change, so the
 * window's origin stays put.
 */
package com.teamcenter.rac.common.lov.view.components;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JWindow;

/**
 * Lets the user resize an undecorated window (the drop down of a list of values) by dragging its
 * right or bottom edge or its lower right corner; the window does not get smaller than the
 * minimum size.
 */
public class LOVWindowResizer extends MouseAdapter
{
    /**
     * Width in pixels of the grab band along each edge.
     */
    private static final int EDGE = 5;

    private Dimension m_minimumSize = new Dimension(20, 20);

    /**
     * Bit set of RIGHT and BOTTOM; 3 means the corner.
     */
    private int m_edges;

    private Point m_pressPoint;

    private Rectangle m_pressBounds;

    private static final int RIGHT = 1;

    private static final int BOTTOM = 2;

    public LOVWindowResizer(JWindow window)
    {
        registerComponent(window);
    }

    public void setMinimumSize(Dimension minimumSize)
    {
        m_minimumSize = minimumSize;
    }

    public void registerComponent(JWindow window)
    {
        JComponent rootPane = window.getRootPane();
        // Removing first keeps the listener registered once when this is called again for the same
        // window.
        rootPane.removeMouseListener(this);
        rootPane.removeMouseMotionListener(this);
        rootPane.addMouseListener(this);
        rootPane.addMouseMotionListener(this);
    }

    public void deregisterComponent(JWindow window)
    {
        JComponent rootPane = window.getRootPane();
        rootPane.removeMouseListener(this);
        rootPane.removeMouseMotionListener(this);
        // Restores the cursor so the root pane does not keep a resize arrow after deregistration.
        rootPane.setCursor(Cursor.getDefaultCursor());
    }

    private int edgesAt(JComponent component, Point point)
    {
        int edges = 0;
        // Example: for a width of 200, x from 195 upward is in the right band.
        if (point.x >= component.getWidth() - EDGE)
        {
            edges |= RIGHT;
        }
        if (point.y >= component.getHeight() - EDGE)
        {
            edges |= BOTTOM;
        }
        return edges;
    }

    private static Cursor cursorFor(int edges)
    {
        switch (edges)
        {
        case RIGHT:
            return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        case BOTTOM:
            return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        case RIGHT | BOTTOM:
            return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
        default:
            return Cursor.getDefaultCursor();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        JComponent component = (JComponent) e.getComponent();
        component.setCursor(cursorFor(edgesAt(component, e.getPoint())));
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // During a drag the resize cursor stays on even when the pointer leaves the window.
        if (m_pressPoint == null)
        {
            e.getComponent().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        JComponent component = (JComponent) e.getComponent();
        m_edges = edgesAt(component, e.getPoint());
        // A press outside the bands records nothing, so the following drag returns at once.
        if (m_edges != 0)
        {
            m_pressPoint = e.getLocationOnScreen();
            m_pressBounds = component.getTopLevelAncestor().getBounds();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        if (m_pressPoint == null)
        {
            return;
        }
        Point point = e.getLocationOnScreen();
        // Example: width 300 at press, pressed at screen x 500, dragged to 460 gives 260; dragged
        // to 150 gives -50, raised to the minimum of 20.
        Rectangle bounds = new Rectangle(m_pressBounds);
        if ((m_edges & RIGHT) != 0)
        {
            bounds.width = Math.max(m_minimumSize.width, m_pressBounds.width + point.x - m_pressPoint.x);
        }
        if ((m_edges & BOTTOM) != 0)
        {
            bounds.height = Math.max(m_minimumSize.height, m_pressBounds.height + point.y - m_pressPoint.y);
        }
        java.awt.Container window = ((JComponent) e.getComponent()).getTopLevelAncestor();
        window.setBounds(bounds);
        window.validate();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        m_pressPoint = null;
        m_pressBounds = null;
    }
}
