package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;

/**
 * There are situations where it is preferred to create heavy GUI panels only when needed,
 * not when they are added to some component. This abstract class should be used as a parent for
 * delayed panels: {@link #createPanel()} is called the first time this panel is shown, after
 * which {@link #getChildPanel()} supplies the created child panel.<br>
 * If the child panel implements <code>InterfacePanelShown</code>, it is told whenever it
 * is shown or hidden.
 *
 */
public abstract class AbstractDelayedPanel extends JPanel
{
    /**
     * Whether this panel is currently showing on the screen.
     * <ul><li>if it is true, the child panel is created when missing and marked as shown</li>
     * 	<li>If it is false, the child panel is marked as hidden.</li>
     * </ul>
     */
    private boolean onTop = false;

    //if the child panel was shown or hidden, that requires a call to reload form data or to release
    //resources
    private boolean lastTime = false;

    /**
     * Stays null until this panel first shows on screen; after that it is never created again.
     */
    private JPanel childPanel;

    /**
     * Since this abstract panel should wrap a child panel that will be created later, it is meaningful
     * to set the layout of this panel to be borderLayout.
     */
    public AbstractDelayedPanel()
    {
        super(new BorderLayout());
        addHierarchyListener(new HierarchyHandler());
        onTop = false;
    }

    /**
     * Tells an InterfacePanelShown child about onTop only when the value differs from the last one
     * sent. Repeated hierarchy events therefore do not reload or release twice.
     */
    private void setOnTop(JPanel t)
    {
        //if we didn't create the child to begin with, there's not reason to set it to be on top
    	if(t != null)
    	{
        	if (childPanel!=null)
        	{
            	if (childPanel instanceof InterfacePanelShown)
            	{
            	    //only notify when the value has changed
                    if (lastTime!=onTop)
                    {
                        ((InterfacePanelShown)childPanel).setShown(onTop);
                        lastTime = onTop;
                    }
            	}
        	}
    	}
    }

    public boolean isOnTop()
    {
        return onTop;
    }

    protected abstract void createPanel();

    public abstract JPanel getChildPanel();

    private class HierarchyHandler implements HierarchyListener
    {

        public void hierarchyChanged(HierarchyEvent e)
        {
            if ( !(e.getSource() instanceof JPanel)) {return;}
            Component w = e.getComponent();

            try
            {
                // SHOWING_CHANGED also fires when an ancestor becomes visible, which is how first
                // display inside a split pane is caught.
                if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED )!=0) // split pane creation case
                {
                    if (isShowing())
                    {
                        onTop = true;
                        if (childPanel==null)
                        {
                            //the method for creating this will add itself to the parent
                            //and that will cause this hierarchy too change
                            createPanel();
                            //set a reference to the new child, so we don't indefinitely
                            //create this child panel over and over
                            childPanel = getChildPanel();
                        }
                    }
                    else
                    {
                        onTop = false;
                    }
                }
                else if((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED )!=0) // tab pane case
                {
                    if (isShowing())
                    {
                        onTop = true;
                    }
                    else
                    {
                        onTop = false;
                    }
                }
                // This cast cannot fail: getComponent returns the event source, which was already
                // checked to be a JPanel.
                setOnTop((JPanel) w);

            }
            // exceptions are reported and not propagated further
            catch (Exception e1) { e1.printStackTrace(); }
        }
    }
}
