/*
 * Adds three titled pages to a PageBar, removes the page at index 1, then fires every mouse
 * listener of the third title with a null event, acting as a click. Afterwards the bar must hold
 * three components, the third page must be visible and the current page must be index 1.
 */
package com.teamcenter.rac.util;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A page bar with a page taken out: the title and its separator leave the bar, and a later title still shows its own
 * page.
 */
public class PageBarTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void laterTitleShowsItsPageAfterARemoval() throws Exception
    {
        JPanel bar = (JPanel) RunningClient.type("com.teamcenter.rac.util.PageBar").getConstructor().newInstance();
        call(bar, "addPage", "First", new JPanel());
        call(bar, "addPage", "Second", new JPanel());
        JPanel third = new JPanel();
        JLabel title = (JLabel) call(bar, "addPage", "Third", third);

        // removePage is looked up with a primitive int parameter; index 1 is the second page
        // added.
        bar.getClass().getMethod("removePage", int.class).invoke(bar, 1);
        for (MouseListener listener : title.getMouseListeners())
        {
            listener.mouseClicked(null);
        }

        assertEquals(3, bar.getComponentCount());
        assertTrue(third.isVisible());
        // After the removal the third page sits at index 1, so an index kept from before the
        // removal would give 2.
        assertEquals(1, call(bar, "getCurrentPage"));
    }
}
