/*
 * Tracks one ICO mapping through the progress dialog. The source and target identification is
 * fixed at construction, while the created ICO's ID, the status and a message change as the
 * mapping job runs. updateStatus is the only way to move the status: it sets the message on the
 * calling thread, then switches to the SWT display thread to notify listeners and store the new
 * status, blocking the caller until that is done.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Display;

/**
 * Container for one step of the map-ICOs progress dialog: the source ICO, the target class it is
 * mapped to, the ICO created there and the state of the mapping.
 */
public class MRMMapICOsProgressDataInfoContainer
{
    /**
     * The event fired when the status changes.
     */
    public static final String EVENT_STATUSCHANGE = "statusChanged"; //$NON-NLS-1$

    /**
     * Status of the mapping of one ICO.
     */
    public enum MapICOStatus
    {
        READY, STARTED, COMPLETED, CANCELLED, ERROR;
    }

    private final String m_sourceICOID;
    private final String m_sourceICOUID;
    private final String m_sourceClassId;
    private final String m_sourceClassName;
    private final String m_selTargetClassId;
    private final String m_selTargetClassName;
    /**
     * Empty until setTargetICOId is called; that setter fires no event.
     */
    private String m_targetICOID = "";
    /**
     * Every container starts READY; only updateStatus changes the status.
     */
    private MapICOStatus m_status = MapICOStatus.READY;
    private String m_message = "";
    /**
     * Listeners are registered per property name, and EVENT_STATUSCHANGE is the only property this
     * class fires.
     */
    protected PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);

    public MRMMapICOsProgressDataInfoContainer(String sourceICOID, String sourceICOUID, String sourceClassId, String sourceClassName,
            String selTargetClassId, String selTargetClassName)
    {
        m_sourceICOID = sourceICOID;
        m_sourceICOUID = sourceICOUID;
        m_sourceClassId = sourceClassId;
        m_sourceClassName = sourceClassName;
        m_selTargetClassId = selTargetClassId;
        m_selTargetClassName = selTargetClassName;
    }

    public String getSourceICOID()
    {
        return m_sourceICOID;
    }

    public String getSourceICOUID()
    {
        return m_sourceICOUID;
    }

    public String getSourceClassId()
    {
        return m_sourceClassId;
    }

    public String getSourceClassName()
    {
        return m_sourceClassName;
    }

    public String getSelTargetClassId()
    {
        return m_selTargetClassId;
    }

    public String getSelTargetClassName()
    {
        return m_selTargetClassName;
    }

    public String getTargetICOID()
    {
        return m_targetICOID;
    }

    public void setTargetICOId(String targetICOID)
    {
        m_targetICOID = targetICOID;
    }

    public MapICOStatus getStatus()
    {
        return m_status;
    }

    public String getMessage()
    {
        return m_message;
    }

    /**
     * Sets the status and fires EVENT_STATUSCHANGE on the display thread. STARTED and COMPLETED
     * set their standard message, ERROR the given one; the others keep the previous message.
     */
    public void updateStatus(final MapICOStatus newStatus, String message)
    {
        // Example: updateStatus(ERROR, "x") sets the message to "x", while updateStatus(CANCELLED,
        // "x") ignores "x" and keeps whatever an earlier STARTED or COMPLETED left.
        switch (newStatus)
        {
            case STARTED:
                m_message = com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusStarted_TEXT;
                break;
            case COMPLETED:
                m_message = com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT;
                break;
            case ERROR:
                m_message = message;
                break;
            default:
                break;
        }
        // syncExec runs the block on the display thread and waits for it, so a background job
        // calling this continues only after the listeners have run.
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // The event fires before the field is updated, so listeners get the new status as
                // the event's new value while getStatus still returns the old one.
                // PropertyChangeSupport sends nothing when old and new status are equal, e.g. a
                // second COMPLETED.
                m_propertyChangeSupport.firePropertyChange(EVENT_STATUSCHANGE, m_status, newStatus);
                m_status = newStatus;
            }
        });
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        m_propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
