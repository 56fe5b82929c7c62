package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.SessionService;
import com.teamcenter.services.rac.core._2008_03.Session;

import java.awt.Window;

import org.eclipse.swt.widgets.Display;

public class SchMgrLicenseCheck {
	/**
	 * Cached result shared by every session. It stays null until a check runs with a non-null
	 * session.
	 */
	static private Boolean hasLicense = null;
	static private Registry registry = Registry.getRegistry(SchMgrLicenseCheck.class);
	
	/**
	 * Check if the current user has schedule manager license 
	 * @param aSession - TcSession used for the check.
	 * @return true if user has a schedule manager license, false if not, or there is a problem in the check.
	 */
	public static boolean checkLicense(TCSession aSession){
		return checkLicense(aSession, null);
	}

	/**
	 * Check if the current user has schedule manager license
	 * @param aSession TcSession used for the check.
	 * @param window window used to display a <code>MessageBox</code> if the
	 *               user does not have the proper license. If this value is
	 *               null, a <code>MessageBox</code> will be displayed instead
	 *               by using <code>Display.asyncExec()</code> to invoke a runnable.
	 * @return boolean true indicates that the user has a schedule manager license
	 */
	
	public static boolean checkLicense(TCSession aSession, Window window){
		boolean result;
		
		// A null session yields false without caching, so the next call checks again.
		if (hasLicense == null){
			result = determineLicense(aSession);
        }
		else
		{
				result = hasLicense.booleanValue();
		}
		
		// The message is posted on every call that finds no license, including calls answered from
		// the cached false.
		if (!result)
		{
			if(window != null)
			{
				MessageBox.post(window, registry.getString("noLicense.MSG"), registry.getString("noLicense.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        MessageBox.post(registry.getString("noLicense.MSG"), registry.getString("noLicense.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                };
                // Runs later on the SWT display thread, so this method returns false without
                // waiting for the message box.
                Display.getDefault().asyncExec(runnable);
			}
		}
		return result;
	}
	
	private static boolean determineLicense(TCSession aSession){
		boolean result = false;
		if (aSession != null) {
			SessionService sessionService = SessionService.getService(aSession);
			Session.ConnectResponse packet = sessionService.connect("prog_exec_user", "check"); //$NON-NLS-1$ //$NON-NLS-2$
	        // An output value below 1 from the user check falls back to the author check. Only a
	        // positive value counts as licensed.
	        if(packet.outputVal < 1)
	        {
	        	packet = sessionService.connect("prog_exec_author", "check");		//$NON-NLS-1$ //$NON-NLS-2$     
	        }
	        hasLicense = (packet.outputVal > 0) ? Boolean.TRUE : Boolean.FALSE;
			result = hasLicense;
		} 
		return result;
	}

}
