package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ITCSessionCredentials;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.pjl.PJLTag;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * <p>The job that does TC logins.</p>
 * 
 * <p>The job ends after the login is accomplished and reports the result
 * to the login authenticator.</p>
 * 
 */

@PJLTag(tag = "LOGIN")
public class TCLoginJob extends Job
{

	private ITCSessionCredentials info;
	private TCSession tcSession;
	private ILoginAuthenticator loginAuthenticator;
    

    /**
     * Creates a job for login.
     * @param session the session within login would take place
     * @param info contains the credentials to be used for the login
     * @param loginAuthenticator the authenticator responsible for the login process
     */
    public TCLoginJob(TCSession session, ITCSessionCredentials info, ILoginAuthenticator loginAuthenticator) 
    {
		super(Messages.getString("TCLoginJob.JOB.TITLE")); //$NON-NLS-1$
		
		Assert.isNotNull(session);
        Assert.isNotNull(info);
        Assert.isNotNull(loginAuthenticator);
        
		this.info = info;
        this.tcSession = session;
        this.loginAuthenticator = loginAuthenticator;
	}

    /**
     * {@inheritDoc}
     */
	protected IStatus run(IProgressMonitor monitor) 
	{
		
		// Without a connection string, no login is attempted. The outcome then depends only on
		// whether the session is already logged in.
		if (info.getServerConnection() != null)
		{
            InterfaceServerConnection server = OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class).getServerForString(info.getServerConnection());
            
            if(server == null)
            {
                // Reported through loginPerformed and returned to the job framework.
                loginAuthenticator.loginPerformed(this.getNoServerStatus());
                return this.getNoServerStatus();
            }
            
            try
            {
                // Cancellation is checked only here, before login. The authenticator is not
                // notified.
                if (monitor.isCanceled())
					return Status.CANCEL_STATUS;
                
                tcSession.login(server, info.getUserName(), info.getPassword(),  info.getGroup(), info.getRole());
                
            }
            catch(FMSException fmsError)
            {
                TcLogger.getLogger(TCLoginJob.class).error(fmsError.getLocalizedMessage() + ": " + fmsError.getMessage(), fmsError); //$NON-NLS-1$
                // The job still ends OK. The failure reaches the caller only through
                // loginPerformed.
                loginAuthenticator.loginPerformed(this.getLoginErrorsStatus(fmsError));
                return Status.OK_STATUS;
            }
            catch(Exception somethingBadHappened)
            {
                // Return a cancel status here so that the error is handled a bit differently. 
                TcLogger.getLogger(TCLoginJob.class).error(somethingBadHappened.getLocalizedMessage() + ": " + somethingBadHappened.getMessage(), somethingBadHappened); //$NON-NLS-1$
                loginAuthenticator.loginPerformed(this.getLoginErrorsStatus(somethingBadHappened));
                return Status.CANCEL_STATUS;
            }   
            catch (Throwable e)
            {
                TcLogger.getLogger(TCLoginJob.class).error(e.getLocalizedMessage(), e);
                loginAuthenticator.loginPerformed(this.getLoginErrorsStatus(e));
                return Status.CANCEL_STATUS;
            }
		}
				
		if (tcSession.isLoggedIn())
        {
			// The first exception becomes the main status and the rest become children. All have
			// severity 0, so the combined status is isOK() even though it carries the exceptions.
			List exceptions = tcSession.isLoggedInWithExceptions();
			
			if (!exceptions.isEmpty())
			{
				TCJobStatus status = new TCJobStatus(0, KernelPlugin.getDefault().getBundleSymbolicName(), "", (Throwable) exceptions.get(0));
				
				for (int i = 1; i < exceptions.size(); i++)
					status.addChild(new Status(0, KernelPlugin.getDefault().getBundleSymbolicName(), "", (Throwable) exceptions.get(i))); 

                loginAuthenticator.loginPerformed(status);
			}
			else if(info.getRole() != null && !info.getRole().isEmpty() && !tcSession.getCurrentRole().toString().equals(info.getRole()))
			{
				// Checked only when a role was requested and it differs from the session's current
				// role.
				loginAuthenticator.loginPerformed(this.getInvalidRoleStatus());
			}
			else 
			{
               loginAuthenticator.loginPerformed(Status.OK_STATUS); 
			}

            // Always OK here. The real outcome is passed only through loginPerformed.
            return Status.OK_STATUS;
            
        }
        else // if not logged in
		{
           loginAuthenticator.loginPerformed(this.getLoginUnsuccessfulStatus());
           return Status.OK_STATUS;
        }
	}


	/**
	 * @return the status related to an invalid server  
	 */
    private Status getNoServerStatus() 
	{
        String message =
        Messages.getString("TCLoginJob.SERVER_CONNECTION_BEGIN") + this.info.getServerConnection() + Messages.getString("TCLoginJob.SERVER_CONNECTION_END");  //$NON-NLS-1$ //$NON-NLS-2$
		return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message);
	}
    

    /**
     * @return the status related to entering a role not available for the user
     */
    private Status getInvalidRoleStatus()
    {
        String message = Messages.getString("TCLoginJob.INVALID_ROLE_LOGIN") + this.info.getServerConnection(); //$NON-NLS-1$

        // Severity is OK, so a caller that tests isOK() sees success. Only the message reports the
        // role.
        return new Status(IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), message);

    }
    
	/**
	 * @return the status related to any kind of error (exception) 
	 */
	private Status getLoginErrorsStatus(Throwable e) 
	{
        String message = e.toString();
		return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message);
	}
    

    private Status getLoginErrorsStatus(FMSException e)
    {
        // The message is the localized text, a blank line, then the registry detail text.
        StringBuffer s = new StringBuffer();
        s.append(e.getLocalizedMessage());
        s.append("\n\n"); //$NON-NLS-1$
        Registry reg = Registry.getRegistry(this);
        s.append(reg.getString("terminalFCCResourceError.DETAIL")); //$NON-NLS-1$
        String message = s.toString();
        return new Status(IStatus.ERROR, KernelPlugin.getDefault().getBundleSymbolicName(), message);
    }
	
	
	private Status getLoginUnsuccessfulStatus()
	{
        String message = Messages.getString("TCLoginJob.COULDNT_LOG_INTO"); //$NON-NLS-1$

		// A failed login with no exception is reported as a WARNING, not an ERROR.
		return new Status(IStatus.WARNING, KernelPlugin.getDefault().getBundleSymbolicName(), message);
    }
	
	
}
