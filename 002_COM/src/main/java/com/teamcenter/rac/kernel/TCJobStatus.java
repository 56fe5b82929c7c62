package com.teamcenter.rac.kernel;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * <b>A common IStatus implementation.</b>
 * <p>
 * To make it easier to build the status hierarchy, it is possible to add children
 * to a given status.
 * </p>
 */
public class TCJobStatus extends Status implements IStatus {

    /**
     * Worst severity seen so far. addChild raises it and nothing lowers it. The getters below read
     * these fields rather than the values held by Status, so the setters take effect only through
     * this class's methods.
     */
    protected int m_severity = IStatus.OK;
    protected String m_pluginId;
    protected int m_code;
    protected String m_message;
    protected Throwable m_throwable;
    protected ArrayList<IStatus> m_statusList;
    
	/**
	 * Creates a new status object. The status has the given severity, plugin
	 * identifier, and message.  This is a convenience method,
	 * equivalent to calling the four-arg constructor with a
	 * <code>null</code> exception.
	 * 
	 * @param severity The severity of the status.  Use
	 * <code>OK</code> to create a status that represents
	 * a successful operation.
	 * 
	 * @param pluginId unique identifier of the reporting plug-in
	 * 
	 * @param message human-readable message, localized to the
	 * 	current locale
	 */
    public TCJobStatus(int severity, String pluginId, String message) {
        
        super(severity, pluginId, message);
        
        m_severity = severity;
        m_pluginId = pluginId;
        m_message = message;
        m_code = 0;
        m_throwable = null;
        
        // Every constructor records the status itself as the first child, so the list is never
        // empty after construction.
        this.addChild(new Status(severity, pluginId, message));
    }
    
    
	/**
	 * Creates a new status object with the given severity, plugin identifier,
	 * code, message and exception.
	 *
	 * @param severity The severity of the status.
	 * @param pluginId unique identifier of the reporting plug-in
	 * @param code unspecified plug-in specific status code
	 * @param message a human-readable message, localized to the 
	 *		current locale
	 * @param exception a low-level exception, or <code>null</code>
	 *		if not applicable
	 */
    public TCJobStatus(int severity, String pluginId, int code, String message,
			Throwable exception) {
    	
    	super(severity, pluginId, code, message, exception);
		
		m_severity = severity;
		m_pluginId = pluginId;
		m_code = code;
		m_message = message;
		m_throwable = exception;
		
		this.addChild(new Status(m_severity, m_pluginId, m_code, m_message, m_throwable));

	}

    /**
	 * Creates a new status object. The status has the given severity, plugin
	 * identifier, message and exception.
	 * 
	 * @param severity The severity of the status.  Use
	 * <code>OK</code> to create a status that represents
	 * a successful operation.
	 * 
	 * @param pluginId unique identifier of the reporting plug-in
	 * 
	 * @param message human-readable message, localized to the
	 * 	current locale
	 * 
	 * @param exception a low-level exception, or <code>null</code>
	 *		if not applicable
	 */
    public TCJobStatus(int severity, String pluginId, String message, Throwable exception) {
        
        super(severity, pluginId, message, exception);
        
        m_severity = severity;
        m_pluginId = pluginId;
        m_message = message;
        m_code = 0;
        m_throwable = exception ;
        
        this.addChild(new Status(severity, pluginId, message, exception));
    }

    /**
     * Adds new status child to current one.
     * 
     * @param childStatus New status object to add
     */
    public void addChild(Status childStatus) {

    	// Set new severity
        if (childStatus.getSeverity() > m_severity) {
            // Severities compare by numeric value, so with the IStatus constants CANCEL (8)
            // outranks ERROR (4) and WARNING (2).
            m_severity = childStatus.getSeverity();
        }
        
        // Add status to list
        if (m_statusList == null) {
            m_statusList = new ArrayList<IStatus>();
        }
        
        m_statusList.add(childStatus);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getChildren()
     */
    public IStatus[] getChildren() {
        // A single entry is the status itself, reported as no children. Once another child is
        // added, that self entry is returned as the first child.
        if (m_statusList.size() == 1)
         	return new IStatus[0];
        IStatus[] iStatus = new IStatus[m_statusList.size()];
        for (int i = 0; i < m_statusList.size(); i ++) {
        	IStatus status = (IStatus)m_statusList.get(i);
        	iStatus[i] = status;
        }
        return iStatus;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getSeverity()
     */
    public int getSeverity(){
        return m_severity;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#isMultiStatus()
     */
    public boolean isMultiStatus() {
    	// True as soon as one child beyond the self entry has been added.
    	if (m_statusList.size() > 1)
    		return true;
    	else
    		return false;
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getCode()
     */
    public int getCode(){
        return m_code;
    }
    
    /**
     * Sets new error code.
     */
    public void setCode(int code) {
    	m_code = code;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getException()
     */
    public Throwable getException(){
        return m_throwable;
    }
   
    /**
     * Sets exception
     */
    public void setException(Throwable exception) {
    	m_throwable = exception;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getMessage()
     */
    public String getMessage(){
        return m_message;
    }
    
    /**
     * Sets new message.
     */
    public void setMessage(String message) {
    	m_message = message;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IStatus#getPlugin()
     */
    public String getPlugin(){
        return m_pluginId;
    }
    
	/*
	 * @see IStatus#isOK()
	 */
	public boolean isOK() {
		if (m_severity == IStatus.OK)
			return true;
		else
			return false;
	}

	/*
	 * @see IStatus#matches(int)
	 */
	public boolean matches(int severityMask) {
		// Tests only the aggregated severity, which is the highest among the children.
		if ((m_severity & severityMask) != 0)
			return true;
		else
			return false;
	}
    
}
