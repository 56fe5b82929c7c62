/*
 * A JDialog whose root pane hides the dialog when Escape is pressed. The constructors all end in
 * the JDialog frame, title and modal constructor. The Escape action checks cancelled() before
 * hiding.
 */
package com.teamcenter.rac.schedule.commands.print;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class PrintJDialog extends JDialog
{
   
    public PrintJDialog()
    {
        this((Frame) null, false);
    }

    public PrintJDialog(Frame aFrame)
    {
        this(aFrame, false);
    }

    public PrintJDialog(Frame aFrame, boolean modal)
    {
        this(aFrame, (String) null, modal);
    }

    public PrintJDialog(Frame aFrame, String title)
    {
        this(aFrame, title, false);
    }

    public PrintJDialog(Frame aFrame, String title, boolean modal) {
        super(aFrame, title, modal); 
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Always true here, so Escape always hides the dialog.
     */
    public boolean cancelled()
    {
       
        return true;
    }

    protected JRootPane createRootPane()
    {
        // hides the dialog when Escape is pressed
        ActionListener listener = 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (cancelled()) 
                    {
                        setVisible(false);
                    }
                }
            };

        JRootPane root = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                  0);
        
        // Registering for both focus conditions lets Escape act whether focus is on the root pane
        // itself or on anything in the window.
        root.registerKeyboardAction(listener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW); 
        root.registerKeyboardAction(listener, stroke, JComponent.WHEN_FOCUSED);
        return root;
    }    

}
