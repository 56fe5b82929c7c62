/*
 * Holds a status, starting at READY, and a display message for the ID given at construction.
 * updateStatus picks the message, then on the SWT display thread fires a "statusChanged" event
 * with the old and new status and stores the new one; listeners register by property name.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Display;

public class MRMExtractHolderDataForICOsProgressDataInfoContainer {


	public enum ExtractHolderData {
		READY,
		STARTED,
		COMPLETED,
		CANCELLED,
		ERROR;
	}

	private String m_icoID; 
	/**
	 * Changed only by updateStatus, inside the display-thread runnable.
	 */
	private ExtractHolderData m_status = ExtractHolderData.READY;
	protected PropertyChangeSupport m_propertyChangeSupport;
	public static final String EVENT_STATUSCHANGE = "statusChanged";
	private String m_extractHolderDataForICOsMessage = ""; //$NON-NLS-1$



	public MRMExtractHolderDataForICOsProgressDataInfoContainer(String icoID){
		m_icoID = icoID;
		m_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public String getICOID() {
		return m_icoID;
	}

	public ExtractHolderData getStatus() {
		return m_status;
	}

	protected void setMessage(String message) {
		m_extractHolderDataForICOsMessage = message;
	}

	public String getMessage() {
		return m_extractHolderDataForICOsMessage;
	}

	public void updateStatus(final ExtractHolderData theNewstatus, String message) {
		// STARTED and COMPLETED use fixed localized text and ignore the message argument; only
		// ERROR stores it, and READY or CANCELLED keep the previous message.
		switch (theNewstatus){
		case STARTED : 
			setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusStarted_TEXT);
			break;
		case COMPLETED : 
			setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
			break;
		case ERROR :
			setMessage(message);
			break;
		default:
			break;
		}
		
		// Listeners are notified on the UI thread before the new status is stored
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				m_propertyChangeSupport.firePropertyChange(EVENT_STATUSCHANGE,
						m_status,theNewstatus);
				m_status = theNewstatus;
			}
		};
		// syncExec blocks the caller until the listeners have run; PropertyChangeSupport skips the
		// event when the old and new status are equal, such as ERROR reported twice.
		Display.getDefault().syncExec(runnable);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener){
		m_propertyChangeSupport.addPropertyChangeListener(propertyName, listener); 
	}

	public void removePropertyChangeListener(PropertyChangeListener listener){
		m_propertyChangeSupport.removePropertyChangeListener(listener); 
	}

}
