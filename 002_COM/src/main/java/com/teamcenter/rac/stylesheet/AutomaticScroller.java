package com.teamcenter.rac.stylesheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Makes a form scroll to the field that gets the keyboard focus: every component inside the
 * given root (also those added later) scrolls itself into the visible part of the enclosing
 * scroll pane when it is focused, e.g. while the user tabs through a long style sheet form.
 */
public class AutomaticScroller
{
    private final FocusListener scrollOnFocus = new FocusAdapter()
    {
        @Override
        public void focusGained(FocusEvent e)
        {
            Component c = e.getComponent();
            if (c instanceof JComponent && !e.isTemporary())
            {
                final JComponent jc = (JComponent) c;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        jc.scrollRectToVisible(new Rectangle(0, 0, jc.getWidth(), jc.getHeight()));
                    }
                });
            }
        }
    };

    private final ContainerAdapter followAdditions = new ContainerAdapter()
    {
        @Override
        public void componentAdded(ContainerEvent e)
        {
            autoScrollToChildren(e.getChild());
        }
    };

    /** Installs the scrolling on the root and everything inside it. */
    public void autoScrollToChildren(Component root)
    {
        if (root == null)
            return;
        if (root.isFocusable() && !contains(root.getFocusListeners(), scrollOnFocus))
            root.addFocusListener(scrollOnFocus);
        if (root instanceof Container)
        {
            Container container = (Container) root;
            if (!contains(container.getContainerListeners(), followAdditions))
                container.addContainerListener(followAdditions);
            for (Component child : container.getComponents())
                autoScrollToChildren(child);
        }
    }

    private static boolean contains(Object[] listeners, Object listener)
    {
        for (Object l : listeners)
            if (l == listener)
                return true;
        return false;
    }
}
