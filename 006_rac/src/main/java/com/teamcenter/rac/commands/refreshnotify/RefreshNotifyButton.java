package com.teamcenter.rac.commands.refreshnotify;

import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

/**
 * RefreshNotifyButton is the button that watches for changes for the refresh
 * notify hasAny flag and listens for the refresh notify start and stop events.
 * The button on/off state and icon are set accordingly.
 * 
 */
public class RefreshNotifyButton implements PropertyChangeListener
{

    /**
     * The SWT toggle button this listener drives. Image and visibility changes for it are always
     * posted to the UI thread, never set directly from propertyChange.
     */
    private final Button m_refreshNotifyButton;
    /**
     * The <code>Image</code> object retrieved from the proper registry.
     */
    private final Image m_noneEventIcon;
    /**
     * The <code>Image</code> object retrieved from the proper registry.
     */
    private final Image m_newEventIcon;
    /**
     * The <code>Image</code> object retrieved from the proper registry.
     */
    private final Image m_waitingEventIcon;

    /**
     * 
     * Creates an instance of class RefreshNotifyButton .
     * 
     */
    public RefreshNotifyButton(final Button button)
    {
        m_refreshNotifyButton = button;

        // The registry is looked up for this class. The three icons are loaded once here and
        // reused for every later event.
        final Registry registry = Registry.getRegistry(this);
        m_noneEventIcon = registry.getImage("refreshNotifyActionNoneEvents.ICON");
        m_newEventIcon = registry.getImage("refreshNotifyActionNewEvents.ICON");
        m_waitingEventIcon = registry.getImage("refreshNotifyActionWaitingEvents.ICON");

        m_refreshNotifyButton.setToolTipText(registry.getString("refreshNotifyAction.TIP"));
        // Initial state - no events.
        m_refreshNotifyButton.setImage(m_noneEventIcon);
        // Set the data of refresh notify button
        final RowData data = new RowData();
        m_refreshNotifyButton.setLayoutData(data);
    }

    /**
     * This method is called when the property changes.
     * 
     * @param event
     *            a <code>PropertyChangeEvent</code> object describes the event
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event)
    {
        final String propertyName = event.getPropertyName();
        if ("Refresh Notify None".equals(propertyName))
        {
            setImage(m_noneEventIcon);
        }
        else if ("Refresh Notify New".equals(propertyName))
        {
            setImage(m_newEventIcon);
        }
        else if ("Refresh Notify Remaining".equals(propertyName))
        {
            setImage(m_waitingEventIcon);
        }
        else if ("Refresh Notify Is On".equals(propertyName))
        {
            setVisible(true);
        }
        else if ("Refresh Notify Is Off".equals(propertyName))
        {
            setVisible(false);
        }
        else
        {
            // Only the five property names above are accepted. Any other name throws back into the
            // caller that fired the event, so a new event name must get a branch here.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Sets the button image on the UI thread.
     * 
     * @param image
     *            an <code>Image</code> object
     */

    private void setImage(final Image image)
    {
        // SWT widgets may only be touched on the UI thread. asyncExec returns at once, so the
        // button may already be disposed when the runnable runs, and the check avoids an
        // SWTException.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if (!m_refreshNotifyButton.isDisposed())
                {
                    m_refreshNotifyButton.setImage(image);
                }
            }
        });
    }

    /**
     * Shows or hides the button on the UI thread.
     * 
     * @param show
     *            a <code>boolean</code> flag: true if display a button; false
     *            if hide a button
     */

    private void setVisible(final boolean show)
    {
        // This is posted the same way as setImage. Runnables posted to one display run in posting
        // order, so the last on/off event wins.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if (!m_refreshNotifyButton.isDisposed())
                {
                    m_refreshNotifyButton.setVisible(show);
                }
            }
        });
    }

    /**
     * Return the refresh notify button
     * 
     * @return it is refresh notify button
     */
    public Button getRefreshNotifyButton()
    {
        return m_refreshNotifyButton;
    }

}
