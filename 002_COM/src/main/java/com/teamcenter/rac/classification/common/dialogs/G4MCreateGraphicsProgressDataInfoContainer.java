package com.teamcenter.rac.classification.common.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.eclipse.swt.widgets.Display;

/**
 * Container for one row of the create-graphics progress dialog: the ICO, its class, the part
 * family template file the graphics were made from, and the state of the creation.
 */
public class G4MCreateGraphicsProgressDataInfoContainer
{
    public static final String EVENT_STATUSCHANGE = "statusChanged"; //$NON-NLS-1$

    /**
     * Status of the graphics creation for one ICO.
     */
    public enum GraphicsCreationStatus
    {
        READY, STARTED, COMPLETED, CANCELLED, ERROR;
    }

    private final String m_icoID;
    private final String m_className;
    private File m_template;
    private GraphicsCreationStatus m_status = GraphicsCreationStatus.READY;
    private String m_message = "";
    protected PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);

    public G4MCreateGraphicsProgressDataInfoContainer(String icoID, String className)
    {
        m_icoID = icoID;
        m_className = className;
    }

    public String getICOID()
    {
        return m_icoID;
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * The template file the graphics were created from, or null when none was used.
     */
    public File getTemplateUsedToCreateGraphics()
    {
        return m_template;
    }

    public void setTemplateUsedToCreateGraphics(File template)
    {
        m_template = template;
    }

    public GraphicsCreationStatus getStatus()
    {
        return m_status;
    }

    public String getMessage()
    {
        return m_message;
    }

    /**
     * Sets the status and fires EVENT_STATUSCHANGE on the display thread. STARTED and COMPLETED
     * set their standard message, ERROR the given one.
     */
    public void updateStatus(final GraphicsCreationStatus newStatus, String message)
    {
        if (newStatus == GraphicsCreationStatus.STARTED)
            m_message = Messages.ProgressDataInfoContainer_StatusStarted_TEXT;
        else if (newStatus == GraphicsCreationStatus.COMPLETED)
            m_message = Messages.ProgressDataInfoContainer_StatusCompleted_TEXT;
        else if (newStatus == GraphicsCreationStatus.ERROR)
            m_message = message;
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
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
