/*
 * Tracks the NX auto assembly update state of one ICO, named by the ID given at construction, and
 * reports changes to listeners. updateStatus first picks the message for the new status. It then
 * fires a statusChanged event with the old and new status on the SWT display thread, and only
 * afterwards stores the new status, so listeners still see the previous value from getStatus while
 * they handle the event.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Display;

public class MRMNXUpdateAutoAssemblyProgessDataInfoContainer{
	
	private String m_icoID;

	/**
	 * Starts at READY and is changed only through updateStatus.
	 */
	private NXUpdateAutoAssembly m_status = NXUpdateAutoAssembly.READY;
	
	 protected PropertyChangeSupport m_propertyChangeSupport;
	    
	 /**
		 * Status change property name
		 */
		public static final String EVENT_STATUSCHANGE = "statusChanged";
		
		/**
		 * Status of the NX auto assembly update
		 */
		public static enum NXUpdateAutoAssembly  {
			READY,	// initial value
			STARTED, 
			COMPLETED, 
			CANCELLED, 
			ERROR
		}
	
		 /**
		  * Stays empty until updateStatus gets STARTED, COMPLETED or ERROR.
		  */
		 private String m_nxUpdateAutoAssemblyForICOsMessage = "";
		 
	public MRMNXUpdateAutoAssemblyProgessDataInfoContainer(String icoID){
		m_icoID = icoID;
		m_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public String getICOID(){
		return m_icoID;
	}

	public NXUpdateAutoAssembly getStatus(){
		return m_status;
	}
	
	protected void setMessage(String message) {
		m_nxUpdateAutoAssemblyForICOsMessage = message;

	}

	public String getMessage() {
		return m_nxUpdateAutoAssemblyForICOsMessage;
	}
	
	/**
	 * The message argument is read only for ERROR. STARTED and COMPLETED take fixed texts, and
	 * READY or CANCELLED keep the current message. An update to the status already held fires no
	 * event, because PropertyChangeSupport skips equal old and new values, but the message still
	 * changes.
	 */
	public void updateStatus(final NXUpdateAutoAssembly theNewstatus,String message) {
		switch (theNewstatus) {
		case STARTED:
			setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusStarted_TEXT);
			break;
		case COMPLETED:
			setMessage(com.teamcenter.rac.classification.common.dialogs.Messages.ProgressDataInfoContainer_StatusCompleted_TEXT);
			break;
		case ERROR:
			setMessage(message);
			break;
		default:
			break;
		}
		
		Runnable runnable = new Runnable() {
			public void run() {
				m_propertyChangeSupport.firePropertyChange(EVENT_STATUSCHANGE, m_status, theNewstatus);
				m_status = theNewstatus;
			}
		};
		// syncExec runs the runnable at once when the caller is already on the display thread;
		// otherwise it blocks until the UI thread has run it. Either way m_status is written only
		// on the UI thread.
		Display.getDefault().syncExec(runnable);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		m_propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		m_propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
}
