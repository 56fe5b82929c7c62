package com.teamcenter.rac.util;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Provides a nice centered button panel with a variable gap.
 */
public class ButtonPanel extends JPanel
{
    //==================================================
    /**
     * Constructor
     * 
     * @param buttons
     *            JButton[]
     */
    public ButtonPanel(final JButton[] buttons)
    {
        // The default gap is 5 pixels.
        this(buttons, 5);
    }

    //==================================================
    /**
     * Constructor
     * 
     * @param buttons
     *            JButton[]
     * @param gap
     *            int
     */
    public ButtonPanel(final JButton[] buttons, final int gap)
    {
        this();
        doLayout(buttons, gap);
    }

    //==================================================
    /**
     * protected default (no-arg) constructor
     */
    protected ButtonPanel()
    {
        // Subclasses using this constructor add their buttons with doLayout.
        super(new GridBagLayout());
    }

    //==================================================
    /**
     * Adds the buttons with the specified gap.<br>
     * Calls the <code>add()</code> method for each button.
     * 
     * @param buttons
     *            JButton[]
     * @param gap
     *            int
     * @see java.awt.Container#add(Component)
     */
    protected void doLayout(final JButton[] buttons, final int gap)
    {
        // This method overloads, and does not override, Container.doLayout(). A one-row GridLayout
        // gives every button the same width, and the outer GridBagLayout centres that row at its
        // preferred size.
        final JPanel panel = new JPanel(new GridLayout(1, 0, gap, 0));
        for (int i = 0; i < buttons.length; i++)
        {
            panel.add(buttons[i]);
        }
        add(panel);
    }

    //==================================================
    /**
     * Adds the buttons.<br>
     * Calls the <code>add()</code> method for each button.<br>
     * Calls the two argument <code>doLayout()</code> method with a default gap.
     * 
     * @param buttons
     *            JButton[]
     * @see #doLayout(JButton[], int gap)
     */
    protected void doLayout(final JButton[] buttons)
    {
        doLayout(buttons, 5);
    }
}
