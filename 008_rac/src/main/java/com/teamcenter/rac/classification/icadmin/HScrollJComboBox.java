/*
 * Widens the drop-down of a combo box after it opens. A popup-menu listener defers the work to the
 * event queue, where widenPopup finds the look-and-feel popup and its scroll pane, computes a
 * width from the list and its scroll bar, caps it, and repacks the popup.
 */
package com.teamcenter.rac.classification.icadmin;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A combo box whose drop-down list is as wide as its widest entry (key-LOV entries with long
 * texts), at least as wide as the box, and scrolls horizontally where the entries are wider than
 * the screen allows.
 */
public class HScrollJComboBox extends JComboBox
{
    public HScrollJComboBox()
    {
        addPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Deferring runs the resize after the popup is opened, not while it is still being
                // prepared.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        widenPopup();
                    }
                });
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
    }

    private void widenPopup()
    {
        // Child 0 of the accessible context is a BasicComboPopup only under look and feels built
        // on the basic UI; with any other popup nothing is changed.
        Object child = getAccessibleContext().getAccessibleChild(0);
        if (!(child instanceof BasicComboPopup))
            return;
        BasicComboPopup popup = (BasicComboPopup) child;
        JList list = popup.getList();
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        if (scroll == null)
            return;
        int screenWidth = getToolkit().getScreenSize().width;
        // Example: box 120, list 300 and scroll bar 17 give max(120, 321) = 321; a 1500-pixel list
        // gives 1521, cut to 960 on a 1920-pixel screen, and the horizontal scroll bar shows the
        // rest.
        int width = Math.max(getWidth(), list.getPreferredSize().width + scroll.getVerticalScrollBar().getPreferredSize().width + 4);
        width = Math.min(width, screenWidth / 2);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Dimension size = scroll.getPreferredSize();
        scroll.setPreferredSize(new Dimension(width, size.height));
        scroll.setMaximumSize(new Dimension(width, size.height));
        // The popup's own preferred width has to match the scroll pane's, and pack applies both;
        // the height is kept.
        popup.setPreferredSize(new Dimension(width, popup.getPreferredSize().height));
        popup.pack();
    }
}
