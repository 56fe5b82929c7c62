/*
 * Runs a Teamcenter session login as an Eclipse job and reports the outcome to an
 * ILoginAuthenticator through loginPerformed. run first resolves the credentials' server string
 * through ITCServerService and, if that works, logs the session in, turning each kind of failure
 * into a status. It then reads the session state: exceptions gathered during login, a role
 * mismatch or a failed login each produce a different status. The job's own return value mostly
 * stays OK, so callers must read the authenticator's status for the real result.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ITCSessionCredentials;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.pjl.PJLTag;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * An Eclipse Job for login to a TCSession in Teamcenter.
 * <br><br>
 * The result of the login is reported to the given ILoginAuthenticator
 * through its loginPerformed method.
 */
@PJLTag(tag="LOGIN")
public class TCLoginJob extends Job {

	private ITCSessionCredentials info = null;
	private TCSession tcSession = null;
	private ILoginAuthenticator loginAuthenticator = null;
	
	private static final Logger logger = Logger.getLogger(TCLoginJob.class);

	
	/**
	 * The asserts reject null arguments at construction, so run can dereference all three fields
	 * without further checks.
	 */
	public TCLoginJob( TCSession tcSession, 
					   ITCSessionCredentials info, 
					   ILoginAuthenticator loginAuthenticator) {
		
		super(Messages.getString("TCLoginJob.JOB.TITLE") );		
		Assert.isNotNull(tcSession);
		Assert.isNotNull(info);
		Assert.isNotNull(loginAuthenticator);
		
		this.info = info;
		this.tcSession = tcSession;
		this.loginAuthenticator = loginAuthenticator;
	}

	
    protected IStatus run(IProgressMonitor monitor) {
    	
    	// With no server string, the login step is skipped and the result comes only from the
    	// session's current state.
    	if (info.getServerConnection() != null) {
    		InterfaceServerConnection connection = ((ITCServerService)OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class))
    				.getServerForString(info.getServerConnection());
    		
    		// An unknown server ends the job with ERROR, reported through loginPerformed too.
    		if (connection == null) {
    			// An unknown server is reported to the authenticator and also ends the job with
    			// ERROR, the only ERROR job result here.
    			loginAuthenticator.loginPerformed(getNoServerStatus());
    			return getNoServerStatus();
    		}
	        try
	        {
        		// check for cancel
    			if (monitor.isCanceled()) {
    				// Cancelling before login returns CANCEL without calling loginPerformed, so
    				// the authenticator is not notified in this case.
    				return Status.CANCEL_STATUS;
    			}
	        	
	            tcSession.login(connection, info.getUserName(), 
	            		info.getPassword(), info.getGroup(), info.getRole() );
	            
	        }
	        catch (FMSException e) {
	        	logger.error(e.getLocalizedMessage() + ": " + e.getMessage(), e);
	        	// The FMSException overload is chosen by the static type, adding the file-cache
	        	// detail text; the job still returns OK here, unlike the CANCEL returned for other
	        	// exceptions.
	        	loginAuthenticator.loginPerformed(getLoginErrorsStatus(e));			
				return Status.OK_STATUS;
	        }
	        catch (Exception e)
	        {
	        	logger.error(e.getLocalizedMessage() + ": " + e.getMessage(), e);
	        	loginAuthenticator.loginPerformed(getLoginErrorsStatus(e));			
				return Status.CANCEL_STATUS;
	        }
	        catch(Throwable e) {
	        	logger.error(e.getLocalizedMessage(), e);
	        	loginAuthenticator.loginPerformed(new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), e.toString()));
				return Status.CANCEL_STATUS;
	        }
    	}
    	
        
        // Check if something bad happened during login 
        if (tcSession.isLoggedIn()) {
            // The first exception becomes the root status and the rest become children, all with
            // OK severity. For example, three exceptions give a TCJobStatus whose list holds three
            // entries, so isMultiStatus is true. A single exception leaves one entry, so
            // getChildren returns an empty array.
            List v = tcSession.isLoggedInWithExceptions();
        	if(!v.isEmpty()) {
            	TCJobStatus status = new TCJobStatus(IStatus.OK,
    					KernelPlugin.getDefault().getBundleSymbolicName(), "",
    					(Throwable)v.get(0));
    			for (int i = 1; i<v.size(); i++) {
    				Status s = new Status(IStatus.OK,
    						KernelPlugin.getDefault().getBundleSymbolicName(), "",
    						(Throwable)v.get(i));
    				status.addChild(s);
    			}
    			loginAuthenticator.loginPerformed(status);    			
            }
        	else if(info.getRole() != null && !info.getRole().isEmpty() && !tcSession.getCurrentRole().toString().equals(info.getRole())) {
        		// A role was requested but the session's current role differs from it.
        		loginAuthenticator.loginPerformed(getInvalidRoleStatus());
        	}
        	else  {
				loginAuthenticator.loginPerformed(Status.OK_STATUS);			
        	}    			
        	return Status.OK_STATUS;
        }
        else
        {
        	// login unsuccessfull
        	loginAuthenticator.loginPerformed(
        			getLoginUnsuccessfulStatus());			
			return Status.OK_STATUS;        
        }
        
    }
    
    private Status getNoServerStatus() {
		// The server string sits between the begin and end message texts.
		String message = Messages.getString("TCLoginJob.SERVER_CONNECTION_BEGIN") + 
				info.getServerConnection() + 
				Messages.getString("TCLoginJob.SERVER_CONNECTION_END");     
        return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message);
    }
    
    private Status getInvalidRoleStatus() {
		String message = Messages.getString("TCLoginJob.INVALID_ROLE_LOGIN")+ 
				info.getServerConnection();
        // The role mismatch is reported with OK severity, so the login still counts as successful.
        return new Status(IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), message);
    }
    
    private Status getLoginErrorsStatus(Exception e) {
        String message = e.toString();
        return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message);
    }
    
    private Status getLoginErrorsStatus(FMSException e) {
    	// The message is the localized exception text, a blank line, then the registry's
    	// file-cache detail text.
    	StringBuffer buffer = new StringBuffer();			
		buffer.append(e.getLocalizedMessage() );       
		buffer.append( "\n\n");
		buffer.append( Registry.getRegistry(this).getString( "terminalFCCResourceError.DETAIL") );
		String message = buffer.toString();
        return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message );
    }
    

    private Status getLoginUnsuccessfulStatus() {        
        String msg = Messages.getString("TCLoginJob.COULDNT_LOG_INTO");        
        // WARNING rather than ERROR marks a login that raised nothing but left the session logged
        // out.
        return new Status(IStatus.WARNING, KernelPlugin.getDefault().getBundleSymbolicName(), msg);
    }
}
