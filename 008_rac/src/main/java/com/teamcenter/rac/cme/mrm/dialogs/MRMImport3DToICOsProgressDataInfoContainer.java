package com.teamcenter.rac.cme.mrm.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Display;

/**
 * Container for a progress dialog step. Holds the data for the given step.
 * 
 * 
 */
public class MRMImport3DToICOsProgressDataInfoContainer
{
    /**
     * The ID for the ICO that should be created
     */
    private String                    m_icoID;
    /**
     * The status data for the given ICO ID
     */
    private Import3DToICOStatus       m_status                    = Import3DToICOStatus.READY;
    /**
     * The protected PropertyChangeSupport.
     */
    protected PropertyChangeSupport   m_propertyChangeSupport;
    /**
     * The event status changed
     */
    public static final String        EVENT_STATUSCHANGE          = "statusChanged";                                          //$NON-NLS-1$

    /**
     * The message for the client about the actual state of the import3DToICOs procedure
     */
    private String                    m_import3DToICOsMessage = "";

    /**
     * Enumeration specifying the status of the import for an ICO
     */
    public enum Import3DToICOStatus
    {
        /**
         * New containers start as READY.
         */
        READY, STARTED, COMPLETED, CANCELLED, ERROR;
    }

    /**
     * Constructor for class
     * 
     * @param theIcoID
     *            The ID for the related ICO to this container.
     */
    public MRMImport3DToICOsProgressDataInfoContainer(String theIcoID)
    {
        m_icoID = theIcoID;
        // Events fired from here name this container as their source.
        m_propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Gets the ICO ID.
     * 
     * @return The ICO ID.
     */
    public String getICOID()
    {
        return m_icoID;
    }

    /**
     * Gets the status of the import3DToICO.
     * 
     * @return The status of the import3DToICO.
     */
    public Import3DToICOStatus getStatus()
    {
        return m_status;
    }

    /**
     * Sets the message with the actual state of the procedure. This will be displayed in the progress
     * dialog.
     * 
     * @param theMessage
     *            The message to be set.
     */
    protected void setMessage(String theMessage)
    {
        m_import3DToICOsMessage = theMessage;
    }

    /**
     * Gets the latest message with the actual state of the procedure. This will be displayed in the
     * progress dialog.
     * 
     * @return The latest message. If not set, it will be an empty string.
     */
    public String getMessage()
    {
        return m_import3DToICOsMessage;
    }

    /**
     * Method to update the status of the import.
     * 
     * @param theNewstatus
     *            The new status.
     * @param theMessage
     *            The error message in case of the error state. If not of the ERROR type, the message will
     *            be ignored.
     */
    public void updateStatus(Import3DToICOStatus theNewstatus, String theMessage)
    {
        // Only STARTED, COMPLETED and ERROR change the message. READY and CANCELLED keep the
        // previous one. A null status throws NullPointerException from the switch.
        switch (theNewstatus)
        {
            case STARTED:
                // The message is set on the calling thread, before the event is fired on the
                // display thread.
                setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusStarted_TEXT);
                break;
            case COMPLETED:
                setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
                break;
            case ERROR:
                setMessage(theMessage);
                break;
        }

        // Runnable task
        Runnable taskToDo = new Runnable()
        {

            @Override
            public void run()
            {
                // Fire the event
                m_propertyChangeSupport.firePropertyChange(EVENT_STATUSCHANGE, m_status, theNewstatus);

                // Assigned after firing, so listeners get the previous status as the old value.
                // PropertyChangeSupport fires nothing when old and new are equal, so repeating a
                // status sends no event, although ERROR still replaces the message. syncExec
                // blocks the caller until this has run.
                m_status = theNewstatus;
            }
        };

        // Run the task synchronously on the display thread
        Display.getDefault().syncExec(taskToDo);
    }

    /**
     * Adds a property changes listener.
     * 
     * @param propertyName
     *            The name of the property to listen on.
     * @param propertyChangeListener
     *            The PropertyChangeListener to be added.
     */
    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener propertyChangeListener)
    {
        // A listener added with a name hears only events with that name, here EVENT_STATUSCHANGE.
        m_propertyChangeSupport.addPropertyChangeListener(propertyName, propertyChangeListener);
    }

    /**
     * Removes a property changes listener.
     * 
     * @param propertyChangeListener
     *            The PropertyChangeListener to be removed.
     */
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener)
    {
        // This call does not remove a listener that was added with a property name through the
        // method above.
        m_propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }
}
