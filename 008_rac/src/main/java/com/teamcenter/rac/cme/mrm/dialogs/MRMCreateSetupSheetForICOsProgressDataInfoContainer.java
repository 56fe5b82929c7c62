package com.teamcenter.rac.cme.mrm.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Display;

/**
 * Container for one step of the create-setup-sheets progress dialog: the ICO a setup sheet is
 * created for and the state of that creation.
 */
public class MRMCreateSetupSheetForICOsProgressDataInfoContainer
{
    /**
     * The event fired when the status changes.
     */
    public static final String EVENT_STATUSCHANGE = "statusChanged"; //$NON-NLS-1$

    /**
     * Status of the setup sheet creation for one ICO.
     */
    public enum CreateSetupSheet
    {
        READY, STARTED, COMPLETED, CANCELLED, ERROR;
    }

    private final String m_icoID;
    private CreateSetupSheet m_status = CreateSetupSheet.READY;
    private String m_message = "";
    protected PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);

    public MRMCreateSetupSheetForICOsProgressDataInfoContainer(String icoID)
    {
        m_icoID = icoID;
    }

    public String getICOID()
    {
        return m_icoID;
    }

    public CreateSetupSheet getStatus()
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
    public void updateStatus(final CreateSetupSheet newStatus, String message)
    {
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
