/*
 * Hooks into one popup menu through listeners. When the menu opens with more components than
 * fittingCount allows, they are snapshotted into m_items, and layout rebuilds the popup as the up
 * arrow, then a window of m_visible items starting at m_first, then the down arrow. The arrow
 * timers and the wheel both go through scroll, which clamps m_first and lays out again. Closing or
 * cancelling calls restore. A non-empty m_items marks the scrolled state, so open, scroll and
 * restore each test it first.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Makes a long popup menu scrollable: when it opens with more items than fit (at most the count
 * given, and no more than the screen holds), only a window of them is shown between an up and a
 * down arrow item; holding the mouse on an arrow or turning the wheel moves the window. The
 * menu's own items are kept and put back when it closes.
 */
public class MenuScroller
{
    /**
     * Delay between scroll steps while the mouse rests on an arrow; each tick moves the window by
     * one item.
     */
    private static final int SCROLL_INTERVAL_MS = 100;

    private JPopupMenu jPopupMenu;
    /**
     * Upper bound on the rows the popup shows, arrows included; clamped to at least 1.
     */
    private int index;
    /**
     * The menu's own components in their original order while scrolled, empty otherwise; for items
     * outside the window this is the only place they are held.
     */
    private final List<Component> m_items = new ArrayList<Component>();
    private final JMenuItem m_up = new JMenuItem("\u25B2"); //$NON-NLS-1$
    private final JMenuItem m_down = new JMenuItem("\u25BC"); //$NON-NLS-1$
    /**
     * Index into m_items of the first shown item; m_visible is how many are shown at once.
     */
    private int m_first;
    private int m_visible;

    public MenuScroller(JPopupMenu jPopupMenu, int index)
    {
        this.jPopupMenu = jPopupMenu;
        this.index = Math.max(1, index);
        m_up.setHorizontalAlignment(JMenuItem.CENTER);
        m_down.setHorizontalAlignment(JMenuItem.CENTER);
        // Up steps back one item, down steps forward one.
        attachArrow(m_up, -1);
        attachArrow(m_down, 1);
        jPopupMenu.addPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                open();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                // Puts the items back before the menu is reused, so the next opening snapshots the
                // full, unmodified menu.
                restore();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e)
            {
                restore();
            }
        });
        jPopupMenu.addMouseWheelListener(new MouseWheelListener()
        {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                scroll(e.getWheelRotation());
                // Consumed so the wheel only moves the window.
                e.consume();
            }
        });
        // The listener only sees later openings, so a menu that is already showing is scrolled
        // now.
        if (jPopupMenu.isVisible())
            open();
    }

    private void attachArrow(final JMenuItem arrow, final int step)
    {
        final Timer timer = new Timer(SCROLL_INTERVAL_MS, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                scroll(step);
            }
        });
        arrow.getModel().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Armed while the mouse is over the arrow, so the timer repeats scroll every 100
                // ms until the mouse leaves; the isRunning checks keep repeated change events from
                // restarting or re-stopping it.
                if (arrow.getModel().isArmed() && !timer.isRunning())
                    timer.start();
                else if (!arrow.getModel().isArmed() && timer.isRunning())
                    timer.stop();
            }
        });
    }

    private void open()
    {
        // Already scrolled; a second snapshot would capture the arrows and the window instead of
        // the real items.
        if (!m_items.isEmpty())
            return;
        Component[] components = jPopupMenu.getComponents();
        int fit = fittingCount(components);
        // Everything fits, so the menu is left as is and m_items stays empty, which keeps scroll
        // and restore idle.
        if (components.length <= fit)
            return;
        for (Component c : components)
            m_items.add(c);
        // Two rows go to the arrows: fit 20 shows 18 items between them.
        m_visible = Math.max(1, fit - 2);
        m_first = 0;
        layout();
    }

    /**
     * How many items the popup may show: the count given, fewer where the screen is lower.
     */
    private int fittingCount(Component[] components)
    {
        int itemHeight = 0;
        for (Component c : components)
            itemHeight = Math.max(itemHeight, c.getPreferredSize().height);
        // No item reports a height, so nothing can be measured against the screen and the given
        // count is used.
        if (itemHeight == 0)
            return index;
        GraphicsConfiguration gc = jPopupMenu.getGraphicsConfiguration();
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        if (gc != null)
        {
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            // Usable height of the popup's own screen without its insets; the default toolkit size
            // is the fallback when the popup has no configuration yet.
            screenHeight = gc.getBounds().height - insets.top - insets.bottom;
        }
        // One row is kept spare, and the floor of 3 keeps at least one item between the arrows.
        // Example: usable height 1000, item height 25, index 30 gives min(30, 39) = 30; a usable
        // height of 200 gives 7.
        return Math.max(3, Math.min(index, screenHeight / itemHeight - 1));
    }

    private void scroll(int step)
    {
        if (m_items.isEmpty())
            return;
        // Clamped so the window never runs past either end. With 40 items and 18 visible, m_first
        // ranges from 0 to 22, and a wheel turn of 5 from 20 stops at 22.
        int first = Math.max(0, Math.min(m_items.size() - m_visible, m_first + step));
        if (first != m_first)
        {
            m_first = first;
            layout();
        }
    }

    private void layout()
    {
        // Everything is removed and re-added in order, because the window contents change on each
        // step.
        jPopupMenu.removeAll();
        jPopupMenu.add(m_up);
        for (int i = m_first; i < m_first + m_visible && i < m_items.size(); i++)
            jPopupMenu.add(m_items.get(i));
        jPopupMenu.add(m_down);
        // Each arrow is enabled only when there are items beyond it in its direction.
        m_up.setEnabled(m_first > 0);
        m_down.setEnabled(m_first + m_visible < m_items.size());
        // pack resizes the popup to fit the new rows before it repaints.
        jPopupMenu.pack();
        jPopupMenu.revalidate();
        jPopupMenu.repaint();
    }

    private void restore()
    {
        // Nothing was taken out when the menu fit, so its items are still in place.
        if (m_items.isEmpty())
            return;
        jPopupMenu.removeAll();
        for (Component c : m_items)
            jPopupMenu.add(c);
        // Cleared so the next opening takes a fresh snapshot and starts again from the top.
        m_items.clear();
    }
}
