/*
 * Gives a JButton a flat look: its border stays hidden and is painted only while the mouse is over
 * the button. Every instance registers the same static mouse handler, which finds the button from
 * the event source and acts only while that button's flat look is on, so setFlatLook(false) leaves
 * the border painted at all times.
 */
package com.teamcenter.rac.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class iButton extends JButton
{
    private boolean flatLook;
    /**
     * Shared by every instance; it keeps no state of its own, so one listener serves all buttons.
     */
    private static MouseAdapter handler;
    
    public iButton()
    {
        flatLook = true;
        initializeComponent();
    }

    public iButton(Icon icon)
    {
        super(icon);
        flatLook = true;
        initializeComponent();
    }

    public iButton(String title)
    {
        super(title);
        flatLook = true;
        initializeComponent();
    }

    public iButton(Action action)
    {
        super(action);
        flatLook = true;
        initializeComponent();
    }

    public iButton(String title, Icon icon)
    {
        super(title, icon);
        flatLook = true;
        initializeComponent();
    }

    public void setFlatLook(boolean value)
    {
        flatLook = value;
        setBorderPainted(!value);
    }

    public boolean isFlatLook()
    {
        return flatLook;
    }

    private void initializeComponent()
    {
        addMouseListener(handler);
        // The border is set once here from flatLook. setFlatLook updates the border when the
        // look changes.
        setBorderPainted(!flatLook);
    }

    /**
     * Runs when the class is initialized, before any constructor, so initializeComponent never
     * adds a null listener.
     */
    static 
    {
        handler = new MouseAdapter() {

            public void mouseEntered(MouseEvent evt)
            {
                iButton btn = (iButton)evt.getSource();
                if(btn.isFlatLook())
                    btn.setBorderPainted(true);
            }

            public void mouseExited(MouseEvent evt)
            {
                iButton btn = (iButton)evt.getSource();
                if(btn.isFlatLook())
                    btn.setBorderPainted(false);
            }

        } ;
    }
}
