package com.teamcenter.rac.aif;

import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.util.Registry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Default implemenation of the IAuthenticator interface. It displays a login dialog and restricts
 * access to applications, group keys and actions when running in restricted mode.
 */
public class AIFAuthenticator implements IAuthenticator
{

	private boolean pvLicense = false;

	private boolean tcaeLicense = false;

	private boolean restrictedMode = false;

	private Set<String> restrictedModeActions;

	private String mode;
	private String userName;
	private String password;

	/**
	 * Built once from "ugmgr.COMMANDS". A missing key gives an empty set. Later
	 * setValidActionsInRestrictedMode calls add to this same set, so duplicates collapse.
	 */
	private Set<String> getRestrictedModeActions()
	{
		if (restrictedModeActions == null)
		{
			restrictedModeActions = new HashSet<String>();
			final Registry sReg = Registry.getRegistry(this);
			final String[] commands = sReg.getStringArray("ugmgr.COMMANDS");
			if (commands != null)
			{
				for (final String cmd : commands)
				{
                    restrictedModeActions.add(cmd);
                }
			}
		}
		return restrictedModeActions;
	}

	/**
	 * Display the login dialog, and get the authenticated login name and password.
	 */
	@Override
	public void authenticate() throws Exception
	{
		final AIFPortalLogin login = new AIFPortalLogin();
		login.setModal(true);
		login.setVisible(true); // Block until user presses OK or Cancel.
		userName = login.getUserName();
		password = login.getPassword();
	}

	/**
	 * Returns true if <code>authenticate()</code> successfully authenticated a login.
	 */
	@Override
	public boolean isAuthorized()
	{
		// Any non-null name counts, including one set through setUserName.
		return userName != null;
	}

	/**
	 * Checks if the <code>groupKey</code> is authorized. Any key is authorized outside restricted mode;
	 * in restricted mode only "TeamCenter" is.
	 */
	@Override
	public boolean isApplicationGroupAuthorized(final String groupKey)
	{
		return validateGroupKey(groupKey);
	}

	/**
	 * Checks if the application with the given class name is licensed.
	 */
	@Override
	public boolean isApplicationAuthorized(final AIFDesktop app, final String className)
	{
		return isLicensed(className);
	}

	@Override
	public boolean isActionAuthorized(final String actionKey)
	{
		// Outside restricted mode every action key is allowed.
		if (isRestrictedMode())
		{
			if (!getRestrictedModeActions().contains(actionKey))
            {
                return false;
            }
		}
		return true;
	}

	@Override
	public String getUserName()
	{
		return userName;
	}

	@Override
	public void setUserName(final String userName)
	{
		this.userName = userName;
	}

	@Override
	public String getPassword()
	{
		return password;
	}

	@Override
	public void setPassword(final String password)
	{
		this.password = password;
	}

	//
	// Utility methods.
	//

	private boolean isLicensed(final String classname)
	{
		boolean licensed = false;
		// classname must not be null. In restricted mode only the Explorer and default UI
		// applications are allowed.
		if (isRestrictedMode())
		{
			if (classname.equals("com.teamcenter.rac.explorer.ExplorerApplication") || classname.equals("com.teamcenter.rac.aif.DefaultAIFUIApplication"))
			{
				licensed = true;
			}
		}
		else
		{
			// Both license flags default to false, so these two applications stay unavailable
			// until their setters are called.
			if (classname.equals("com.teamcenter.rac.appearanceconfiguration.AppearanceConfigurationApplication"))
			{
				licensed = pvLicense;
			}
			else if (classname.equals("com.teamcenter.rac.databaseutilities.DatabaseUtilitiesApplication"))
			{
				licensed = tcaeLicense;
			}
			else
			{
				licensed = true;
			}
		}
		return licensed;
	}

	/**
	 * Enable or disable the PV license.
	 *
	 * @param flag
	 */
	@Override
	final public void setPVLicense(final boolean flag)
	{
		pvLicense = flag;
	}

	/**
	 * Enable or disable the licensing of Teamcenter AE.
	 *
	 * @param flag
	 */
	@Override
	final public void setTcAELicense(final boolean flag)
	{
		tcaeLicense = flag;
	}

	@Override
	public void setRestrictedMode(final boolean flag)
	{
		restrictedMode = flag;
	}

	@Override
	public void setRestrictedMode(final String mode, final boolean flag)
	{
		// A null mode is stored as "". The one-argument setter leaves mode untouched, so getMode()
		// returns null until this overload is called.
		this.mode = mode == null ? "" : mode;
		restrictedMode = flag;
	}

	@Override
	public boolean isRestrictedMode()
	{
		return restrictedMode;
	}

	@Override
	public String getMode()
	{
		return mode;
	}

	private boolean validateGroupKey(final String groupKey)
	{
		boolean isValid = false;
		if (!isRestrictedMode())
		{
			isValid = true;
		}
		else
		{
			// groupKey must not be null in restricted mode. The comparison is case-sensitive.
			if (groupKey.equals("TeamCenter"))
            {
                isValid = true;
            }
		}
		return isValid;
	}

	@Override
	public void setValidActionsInRestrictedMode(final String[] actions)
	{
		// Added entries stay in the set, and nothing here removes them.
		Collections.addAll(getRestrictedModeActions(), actions);
	}

}
